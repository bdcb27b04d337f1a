/*
 * Hosts the indicator editor as a page. The constructor reads colors and the FXT list from
 * V3AllZbCtrl; InitView places a ZszqCyzbEditView above a fixed-height add-indicator bar and
 * connects its parameter callback; each tdxActivity reloads the list into the editor. The add bar
 * and a row's parameter tap both open another page: in OEM mode by sending a tdxCallBackMsg to
 * mOemListener, otherwise through OpenMainView.
 */
package com.syvitix.hq.zszq;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.javaControlV3.V3AllZbCtrl;

import org.json.JSONArray;

public class ZszqCyzbEditViewWrap extends UIViewBase {

    //背景色
    private int                         mBackColor                ;
    //背景色
    private int                         mDivideColor              ;
    //文字颜色
    private int                         mNoteTxtColor             ;
    //文字颜色
    private int                         mNoteBackColor            ;
    //常用指标
    private ZszqCyzbEditView            mCyzbEdit                 = null;
    //缓存的常用指标
    private JSONArray                   mCyZbJSArr                = null;

    //构造函数
    public ZszqCyzbEditViewWrap(Context context) {
        super(context);
        // Title text and top bar type are read by UIViewBase; the list is fetched here so that
        // InitView can fill the editor straight away.
        mPhoneTobBarTxt = "指标设置";
        mPhoneTopbarType = 23;
        mbUseZdyTitle = true;

        mBackColor = tdxColorSetV2.getInstance().GetHqFxZbSetColor("BackColor");
        mDivideColor              = tdxColorSetV2.getInstance().GetHqFxZbSetColor("DivideColor");
        mNoteTxtColor             = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteTxtColor");
        mNoteBackColor            = tdxColorSetV2.getInstance().GetHqFxZbSetColor("NoteBackColor");

        mCyZbJSArr                = V3AllZbCtrl.GetFtCyzbByType("FXT");
    }

    //重置常用指标View
    private void ResetCyzbView() {
        // Before InitView, mCyzbEdit is null and only the cached array is refreshed. An empty
        // result leaves a filled editor unchanged, because SetCyzb ignores it.
        mCyZbJSArr                = V3AllZbCtrl.GetFtCyzbByType("FXT");
        if(mCyzbEdit != null) {
            mCyzbEdit.SetCyzb(mCyZbJSArr);
        }
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        //修改页面背景色
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(mBackColor);
        //设置页面
        SetShowView(layout);
        //显示常用指标
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        //显示常用指标底部按钮
        RelativeLayout.LayoutParams botParam = new RelativeLayout.LayoutParams(-1, tdxAppFuncs.getInstance().GetValueByVRate(60));
        // The editor's bottom margin equals the bar height (both GetValueByVRate(60)), so the list
        // ends where the bar begins; the two values must change together.
        int nTemp = tdxAppFuncs.getInstance().GetValueByVRate(60);
        layoutParams.setMargins(0, 0, 0, nTemp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        botParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A new editor is created on each InitView call and its parameter taps are forwarded to
        // ProcessSetZbParam.
        mCyzbEdit = new ZszqCyzbEditView(mContext);
        mCyzbEdit.SetCyzb(mCyZbJSArr);
        mCyzbEdit.SetZbParamListener(new ZszqCyzbEditView.OnSetZbParamListener() {
            @Override
            public void OnSetZbParam(String szZbAcCode) {
                ProcessSetZbParam(szZbAcCode);
            }
        });
        layout.addView(mCyzbEdit.GetShowView(), layoutParams);
        layout.addView(GetBottomBtn(), botParam);
        return layout;
    }

    //底部的btn 添加指标
    public View GetBottomBtn () {
        // The whole row, icon and label together, is one click target that opens the all-indicator
        // page.
        LinearLayout lyBtn = new LinearLayout(mContext);
        lyBtn.setOrientation(LinearLayout.HORIZONTAL);
        lyBtn.setGravity(Gravity.CENTER);
        int nBtnImg = tdxAppFuncs.getInstance().GetValueByVRate(23);
        LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(nBtnImg, nBtnImg);
        ivParam.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(25), 0, 0, 0);
        LinearLayout.LayoutParams tvParam = new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100), -1);
        TextView ivAdd = new TextView(mContext);
        ivAdd.setBackground(tdxAppFuncs.getInstance().GetResDrawable("zb_set_more"));
        tdxZdyTextView tv = new tdxZdyTextView(mContext);
        tv.SetCommboxFlag(true);
        tv.setBackgroundColor(mNoteBackColor);
        tv.setTextAlign(257);
        tv.setTextColor(mNoteTxtColor);
        tv.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35));
        tv.setText("添加指标");
        lyBtn.addView(ivAdd, ivParam);
        lyBtn.addView(tv, tvParam);
        lyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAllZbView();
            }
        });
        lyBtn.setBackgroundColor(mNoteBackColor);
        return lyBtn;
    }
    //打开全部指标页面
    private void OpenAllZbView() {
        // In OEM mode the message reaches the host only through mOemListener; without a listener
        // the tap does nothing.
        if ( tdxAppFuncs.getInstance().IsOemMode() ) {
            tdxCallBackMsg cbMsg = new tdxCallBackMsg("ALLZBZSZQVIEW");
            if (null != mOemListener) {
                mOemListener.onOemNotify(cbMsg.GetMsgObj());
            }
        }
        else {
            Bundle bData = new Bundle();
            tdxAppFuncs.getInstance().OpenMainView(794755072, 2, bData);
        }
    }

    //处理指标参数设置
    private void ProcessSetZbParam(String szZbAcCode) {
        // Empty codes are ignored. Otherwise the code is sent as the message parameter in OEM
        // mode, or as the ZBACCODE bundle entry to OpenMainView.
        if (TextUtils.isEmpty(szZbAcCode)) {
            return;
        }
        if ( tdxAppFuncs.getInstance().IsOemMode() ) {
            tdxCallBackMsg cbMsg = new tdxCallBackMsg("SETZBPARAMVIEW");
            cbMsg.SetParam(szZbAcCode);
            if (null != mOemListener) {
                mOemListener.onOemNotify(cbMsg.GetMsgObj());
            }
        }
        else {
            Bundle bData = new Bundle();
            bData.putString("ZBACCODE" , szZbAcCode);
            tdxAppFuncs.getInstance().OpenMainView(794820608, 2, bData);
        }
    }

    @Override
    public int onNotify(int nRetCode, tdxParam cbParam, long lParam) {
        // Adds nothing to UIViewBase's handling.
        return super.onNotify(nRetCode, cbParam, lParam);
    }

    @Override
    public void setBundleData(Bundle bData) {
        super.setBundleData(bData);
    }

    @Override
    public void tdxActivity() {
        // The base activation runs first, and the reload follows it.
        super.tdxActivity();
        //每次激活Activity，重置常用指标
        ResetCyzbView();
    }

    @Override
    public void ExitView() {
        super.ExitView();
    }
}
