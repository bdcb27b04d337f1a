package com.syvitix.tdxoemjymodule.xcjyview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControlV2.tdxHorizontalListViewV2;
import com.syvitix.javaControlV3.JyLx;
import com.syvitix.javaControlV3.V3JylxAdapter;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxPermissions.tdxPermissionListener;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxoemjymodule.jyview.tdxJyLoginDialogBase;
import com.syvitix.tdxoemjymodule.xcfunction.xcPerMissionFunction;
import java.util.ArrayList;

/**
 * Trade login dialog built from a title bar with a close button, a trade-type switch and a login
 * button.
 */
public class V2JyLoginDialogV2 extends tdxJyLoginDialogBase implements IRegWebInterface {

    private tdxZdyTextView mOkBtn = null;
    private int mTitleHeight; // 标题部分高度;
    private int mBottomHeight; // 底部尺寸;
    private boolean mbLockLog = false;
    private V3JylxAdapter mJyAdapter;
    private int mHostType = 0;
    private int mBackColor = 0;
    private int mConfirmTxtColor = 0;
    private float mTitleSize = 0;
    private float mBottomTxtSize = 0;
    private boolean mbFullScreenMode = true;
    /**
     * -1 selects the LinearLayout list in getJyLxListView; only 1 selects the horizontal list.
     */
    private int mSwitchFlag = -1;

    private View initFullScreenTopView() {
        RelativeLayout mainLayout = new RelativeLayout(mContext);

        // The close button is a square of the title height, aligned right inside a right-aligned
        // box 100 scaled units wide.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mTitleHeight, mTitleHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // 16 is converted from px to dip before it is scaled by the view rate.
        lp.rightMargin = tdxAppFuncs.getInstance().GetValueByVRate(UtilFunc.Px2dip(mContext, 16));

        final tdxButton closebtn = new tdxButton(mContext);
        closebtn.setPadding(0, 0, 0, 0);
        closebtn.SetResName("btn_webdialogclose", "btn_webdialogclose");
        RelativeLayout midLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams midLayouLp = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().
                GetValueByVRate(100),
                mTitleHeight);
        midLayouLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        midLayout.addView(closebtn, lp);
        closebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The back key is forwarded only when an intent process exists; the dialog is
                // closed in either case.
                if (tdxIntentProcess.getTdxIntentProcess(null) != null) {
                    tdxIntentProcess.getTdxIntentProcess(null).processKeyBack();
                }
                CloseDialog();

            }
        });

        mainLayout.addView(midLayout, midLayouLp);

        return mainLayout;
    }

    private View initJySwitchView() {
        int jyWidth = tdxAppFuncs.getInstance().GetValueByVRate(200);
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams mainLayoutLp = new RelativeLayout.LayoutParams(jyWidth, mTitleHeight);
        mainLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        View jyLxView = getJyLxListView(jyWidth);
        // With HIDETRADETYPE set to 1 the list is GONE and takes no space, but its container is
        // still returned.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("HIDETRADETYPE", 0) == 1) {
            jyLxView.setVisibility(View.GONE);
        }
        mainLayout.addView(jyLxView, mainLayoutLp);
        return mainLayout;
    }

    private View getJyLxListView(int Width) {
        mJyAdapter = new V3JylxAdapter(mHandler, mContext, this);
        View listView = null;
        // Flag 1 shows a single entry for the current host type only; any other value, including
        // the default -1, adds one view for each entry in GetCurJyLxInfo.
        if (mSwitchFlag  == 1){
            listView = new tdxHorizontalListViewV2(mContext,mHandler);
            ArrayList<JyLx> jylxlist = new ArrayList<>();
            jylxlist.add(new JyLx(tdxV2QsTradeInfo.GetHosttypeJylxStr(mHostType),mHostType));
            mJyAdapter.setJylxArr(jylxlist);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
            ((tdxHorizontalListViewV2)(listView)).setAdapter(mJyAdapter);
            mJyAdapter.SetSelectedNoByJylx(mHostType);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
        }else{
            listView = new LinearLayout(mContext);
            ((LinearLayout)listView).setGravity(Gravity.NO_GRAVITY);
            mJyAdapter.SetWidth(Width);
            mJyAdapter.SetTxtColor(tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor_Sel"),
                    tdxColorSetV2.getInstance().GetTradeLoginColor("BtnTxtColor"));
            mJyAdapter.SetTxtSize(mTitleSize);
            mJyAdapter.SetFullScreenMode();
            for (int i = 0; i < tdxFWRootView.getInstance().GetCurJyLxInfo().size(); i++) {
                ((LinearLayout)listView).addView(mJyAdapter.getAdapterView(i));
            }
            mJyAdapter.SetSelectedNoByJylx1(mHostType);
        }
        return listView;
    }

    private View InitBottomView() {
        RelativeLayout.LayoutParams layoutlp;
        RelativeLayout mainLayout = new RelativeLayout(mContext);
        layoutlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight);

        layoutlp.setMargins(0, tdxAppFuncs.getInstance().GetValueByVRate(2), 0, 0);
        layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mOkBtn = new tdxZdyTextView(mContext);
        mOkBtn.setTextAlign(4352);
        mOkBtn.SetCommboxFlag(true);
        mOkBtn.setText("登录");
        mOkBtn.setTextSize(mBottomTxtSize);
        // Full screen gives a drawable background with white text; otherwise the configured text
        // and background colours are used.
        if (mbFullScreenMode){
            OkBtnDrawable(Color.rgb(255,255,255),Color.rgb(255,170,160));
            int edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance()
                    .GetJYLoginEdge("EdgeBtn"));
            if (tdxAppFuncs.getInstance().GetSeniorEditionFlag()==1){
                edge = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance()
                        .GetJYLoginEdge("EdgeBtnOld"));
            }

            // A zero edge from the size set falls back to 33 scaled units. With the senior edition
            // flag at 1 the edge comes from EdgeBtnOld instead of EdgeBtn.
            if (edge == 0) edge = tdxAppFuncs.getInstance().GetValueByVRate(33);
            // Full-screen mode replaces the zero side margins set above with the edge on both
            // sides and keeps the 2-unit top margin.
            layoutlp.setMargins(edge, tdxAppFuncs.getInstance().GetValueByVRate(2), edge, 0);
            mOkBtn.setTextColor(Color.WHITE);
        }else{
            mOkBtn.setTextColor(mConfirmTxtColor);
            mOkBtn.setBackgroundColor(mBackColor);
        }
        mOkBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // The permission check before login runs only when
                                          // XCSDKPERMISSIONFLAG is 1; any other value, including
                                          // the default 0, goes straight to ProcessBtnOk.
                                          if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("XCSDKPERMISSIONFLAG", 0) == 1) {
                                              xcPerMissionFunction test = new xcPerMissionFunction(mContext);
                                              test.CheckPhonePermission(new tdxPermissionListener() {
                                                  @Override
                                                  public void OnPermissionListener(boolean blnAllGet, int requestCode, String[] permissions, int[] grantResults) {
                                                      // On refusal the dialog is backed out first, then
                                                      // the permission request is repeated 500 ms later on
                                                      // the main thread, with the main activity as context
                                                      // instead of mContext; the result of that second
                                                      // request is ignored.
                                                      if (!blnAllGet) {
                                                          tdxStaticFuns.DoBack();
                                                          Handler handler = new Handler(Looper.getMainLooper());
                                                          handler.postDelayed(new Runnable() {
                                                              public void run() {
                                                                  xcPerMissionFunction test = new xcPerMissionFunction(tdxAppFuncs.getInstance().getMainActivity());
                                                                  test.CheckPhonePermission(new tdxPermissionListener() {
                                                                      @Override
                                                                      public void OnPermissionListener(boolean blnAllGet, int requestCode, String[] permissions, int[] grantResults) {
                                                                          //申请权限回调，结果不做处理
                                                                      }
                                                                  });
                                                              }
                                                          }, 500);
                                                      } else {
                                                          // On this path login runs only while mbLockLog is
                                                          // false; the branch without the permission check
                                                          // calls ProcessBtnOk without that test.
                                                          if (!mbLockLog) {
                                                              ProcessBtnOk();
                                                          }
                                                      }
                                                  }
                                              });
                                          } else {
                                              ProcessBtnOk();
                                          }
                                      }
                                  }
        );

        mainLayout.addView(mOkBtn, layoutlp);
        return mainLayout;
    }

    private Drawable GetJylxDrawable() {
        //按交易类型取对应图标;
        Drawable JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_pt");
        // Host type 1 picks jylx_xy, 4 picks jylx_qq, and any other value keeps jylx_pt.
        if (mHostType == 1) {
            JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_xy");
        }else if (mHostType == 4) {
            JyDrawable = tdxAppFuncs.getInstance().GetResDrawable("jylx_qq");
        }
        // A drawable has empty bounds until they are set; 50 by 25 scaled units gives a 2:1 icon.
        JyDrawable.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(50)
                , tdxAppFuncs.getInstance().GetValueByVRate(25));

        return JyDrawable;
    }
}
