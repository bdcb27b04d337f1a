/*
 * Shows a tick-by-tick trade list (UIZhuBiView) under a header button, with a one-line description
 * pinned below the list. The constructor creates all views once through CreateMainView, and
 * FitMainView then places them: the button at a fixed height on top of a RelativeLayout in which
 * the list fills the space above the description. SetZqInfo passes the security to the list, asks
 * it for data and lays everything out again. Data arriving from outside reaches the list through
 * ProcessHQDataMaintainNotify and ProcessTdxPzxxRecHqdata.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.subRightView.RightBaseView;

public class UIFstRightViewL2ZhuBiExV3 extends RightBaseView{
    private LinearLayout mlayout = null;
    private LinearLayout mMainLayout = null;
    private RelativeLayout mZhuBiViewLayout = null;

    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    private UIZhuBiView mZhuBiView = null;
    private tdxZdyTextView mBtnZhuBi = null;
    private tdxZdyTextView mZhuBiDes = null;

    /**
     * Button caption; it is displayed after ConvertJT2FT, not as stored.
     */
    private String mszZhuBiBtnFlag = "逐笔明细";

    @Override
    public void GetTickUpdate(){

    }

    @Override
    public void GetXxpkUpdate(){

    }
    @Override
    public void SetOnPriceListener(UIFstRightViewL2LRExV3.OnPriceListener mOnPriceListener) {
    }

    /**
     * Native view handle handed to the list's InitControl.
     */
    private long nNativeViewPtr;
    private Handler mHandler;
    private Context mContext;
    private UIViewBase mViewBase;

    public UIFstRightViewL2ZhuBiExV3(int nctrl, long pView, Handler phandle, Context pContext, UIViewBase pViewBase) {
        super(pContext);
        nNativeViewPtr = pView;
        mHandler = phandle;
        mContext = pContext;
        mViewBase = pViewBase;
        InitView(mHandler, mContext);
    }

    @Override
    public View GetShowView()
    {
        return mlayout;
    }

    /**
     * Creates the views first so FitMainView has an mMainLayout to fill, then wraps it in a
     * horizontal LinearLayout with zero margins, which GetShowView returns.
     */
    public View InitView(Handler pHandler, Context pContext)
    {
        CreateMainView(pHandler, pContext);
        mlayout = new LinearLayout(pContext);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        LinearLayout.LayoutParams mparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mparam.setMargins(0, 0, 0, 0);
        mlayout.addView(FitMainView(), mparam);
        return mlayout;
    }

    /**
     * Clears mMainLayout before re-adding, so it can run from InitView and again on every
     * SetZqInfo without adding a child twice; the button gets GetValueByVRate(26) pixels and the
     * list area uses MATCH_PARENT to take the space below it.
     */
    private View FitMainView(){
        if(mMainLayout == null)
            return null;

        int nBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(26);

        LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nBtnHeight);
        LinearLayout.LayoutParams lpZhuBiView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        mMainLayout.removeAllViews();
        mMainLayout.addView(mBtnZhuBi, lpBtn);
        // ProcessZhuBiLayout is evaluated after removeAllViews, so mZhuBiViewLayout is already
        // detached from mMainLayout when it is added back.
        mMainLayout.addView(ProcessZhuBiLayout(), lpZhuBiView);
        return mMainLayout;
    }

    /**
     * Returns null only if CreateMainView has not run.
     */
    private View ProcessZhuBiLayout(){
        if(mZhuBiViewLayout == null)
            return null;

        RelativeLayout.LayoutParams LpZhuBiView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams LpZhuBiDes = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(25));

        LpZhuBiView.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The ABOVE rule needs mZhuBiDes to have an ID and to be a child of this same
        // RelativeLayout; CreateMainView gives it a generated ID and it is added just below.
        LpZhuBiView.addRule(RelativeLayout.ABOVE, mZhuBiDes.getId());
        // The description is GetValueByVRate(25) pixels tall at the bottom, and the list stretches
        // from the top down to it.
        LpZhuBiDes.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mZhuBiView.GetAddView().setLayoutParams(LpZhuBiView);
        mZhuBiDes.setLayoutParams(LpZhuBiDes);

        // Both children are removed and re-added with the params set above, so a repeated call
        // replaces them instead of duplicating them.
        mZhuBiViewLayout.removeAllViews();
        mZhuBiViewLayout.addView(mZhuBiView.GetAddView());
        mZhuBiViewLayout.addView(mZhuBiDes);
        return mZhuBiViewLayout;
    }

    /**
     * Returns at once if mMainLayout exists, so views are built only once; it creates and styles
     * them, while FitMainView and ProcessZhuBiLayout add them to layouts.
     */
    private void CreateMainView(Handler pHandler, Context pContext) {
        if(mMainLayout != null)
            return;

        //主界面布局
        mMainLayout = new LinearLayout(pContext);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        //逐笔布局
        mZhuBiViewLayout = new RelativeLayout(pContext);
        mZhuBiViewLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        //定义逐笔界面
        mZhuBiView = new UIZhuBiView(pContext);
        // The control ID given to the list is a freshly generated view ID, and the view returned
        // by GetAddView gets a separate generated ID.
        mZhuBiView.InitControl(View.generateViewId(), nNativeViewPtr, pHandler, pContext, mViewBase);
        mZhuBiView.GetAddView().setId(View.generateViewId());

        //定义按钮
        mBtnZhuBi = new tdxZdyTextView(mContext);
        mBtnZhuBi.setId(View.generateViewId());
        mBtnZhuBi.setTextAlign(4352);
        mBtnZhuBi.SetCommboxFlag(true);
        mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszZhuBiBtnFlag));
        mBtnZhuBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f));
        mBtnZhuBi.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));

        mBtnZhuBi.setBackground(tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel"));
        mBtnZhuBi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //定义逐笔界面描述
        mZhuBiDes = new tdxZdyTextView(mContext);
        mZhuBiDes.setId(View.generateViewId());
        mZhuBiDes.setTextAlign(4352);
        mZhuBiDes.SetCommboxFlag(true);
        mZhuBiDes.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击上面查看更多"));
        mZhuBiDes.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f));
        mZhuBiDes.setTextColor(tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor"));
        mZhuBiDes.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));

        mZhuBiDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void SetZqInfo(int nSetCode, String szCode, String szZqmc)
    {
        mSetcode = nSetCode;
        // A null code or name becomes an empty string before reaching the list.
        mszCode = szCode == null ? "": szCode;
        mszZqmc = szZqmc == null ? "": szZqmc;

        if(mZhuBiView != null) {
            mZhuBiView.SetZqInfo(mSetcode, mszCode, mszZqmc);
            // The list requests data right after receiving the new security.
            mZhuBiView.ReqData();
        }

        // Layout is rebuilt after each security change.
        FitMainView();
    }

    @Override
    public void ProcessHQDataMaintainNotify(String szType){
        // Null or empty types are ignored, and only "ZSTUpdate" is forwarded to the list; any
        // other type does nothing.
        if(TextUtils.isEmpty(szType))
            return;

        if(szType.equals("ZSTUpdate")){
            if(mZhuBiView != null){
                mZhuBiView.ProcessHQDataMaintainNotify();
            }
        }
    }

    @Override
    public void ProcessTdxPzxxRecHqdata(Message recvMsg) {
        // Incoming quote messages go straight to the list when it exists.
        if(mZhuBiView != null){
            mZhuBiView.ProcessTdxPzxxRecHqdata(recvMsg);
        }
    }
}
