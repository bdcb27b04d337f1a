/*
 * Shows a buy/sell queue panel as a vertical layout with a title bar above a queue control, both
 * bound to one security (set code, code and name). Invalidate, control-notify and refresh calls
 * from the host are forwarded to the queue control, and they do nothing until InitView has created
 * it. Three inbound paths drive it. A JSON callback whose MSGTYPE is HQTOMOREBSQUEUE opens a
 * fuller queue screen. A parent "QueueUpdate" message pushes an update into the queue.
 * Web-registry data under the key "xxpkdatachange" forces a refresh when it names the shown
 * security. The listener registered in the constructor is removed in ExitView.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.View.mobileBSQueueZszq;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import org.json.JSONObject;

public class UIBSQueueAreaViewZszqL2ExV3 extends UIHqggChildViewBase implements IRegWebInterface {
    private LinearLayout mLayout = null;
    private mobileBSQueueZszq mBSQueue = null;//买卖盘控件
    private UIHqBSQueueTitleBarExV3 mTitleBar = null;//标题栏
    /**
     * mSetcode, mszCode and mszZqmc hold the shown security; SetZqInfo maps null code and name to
     * "", so later equality and emptiness checks never see null.
     */
    private int mSetcode = 0;
    private String mszZqmc = "";
    private String mszCode = "";
    private String mszColorDomain = "GGBSQUEUE_ZSZQ";

    public UIBSQueueAreaViewZszqL2ExV3(Context context) {
        super(context);
        // Registration happens before InitView, so onSendOper can arrive while mBSQueue is still
        // null, which is why the refresh path checks it.
        RegisterMsgListener();
    }

    @Override
    public View InitView(Handler handler, Context context) {//初始化创建所有子控件
        super.InitView(handler, context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor"));
        SetShowView(mLayout);
        mTitleBar = new UIHqBSQueueTitleBarExV3(handler, context, this);
        mBSQueue = new mobileBSQueueZszq(context);
        // The queue control is wired to the same native parent pointer and handler as this view,
        // and this view is its owner.
        mBSQueue.InitControl(View.generateViewId(), nNativeViewPtr, handler, context, this);
        LinearLayout.LayoutParams lpTitleBar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(42));
        LinearLayout.LayoutParams lpBSQueue = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The title bar gets only a left margin, while the queue gets 6 scaled units on both
        // sides.
        lpTitleBar.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6), 0, tdxAppFuncs.getInstance().GetValueByVRate(0), 0);
        lpBSQueue.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6), 0, tdxAppFuncs.getInstance().GetValueByVRate(6), 0);
        mLayout.addView(mTitleBar.GetShowView(), lpTitleBar);
        mLayout.addView(mBSQueue, lpBSQueue);
        return mLayout;
    }

    @Override
    public void invalidateEx(int nFlag) {
        if (mBSQueue == null)
            return;
        mBSQueue.invalidateEx(nFlag);
    }

    /**
     * Returns -1 when the queue control does not exist yet; otherwise returns the queue's own
     * result.
     */
    public int OnCtrlNotify(int Code, tdxParam param) {
        if (mBSQueue == null) {
            return -1;
        } else {
            return mBSQueue.OnCtrlNotify(Code, param);
        }
    }

    @Override
    public void RefreshCtrl() {
        if (mBSQueue != null) {
            mBSQueue.RefreshCtrl();
        }
    }

    /**
     * Parameter 1 is parsed as JSON. Bad JSON or a missing MSGTYPE throws and is swallowed, so
     * only an exact HQTOMOREBSQUEUE message acts.
     */
    private void ProcessCallBackMsg(tdxParam param) {
        if (param == null) {
            return;
        }
        String szParam = param.getParamByNo(1);
        try {
            JSONObject jsonData = new JSONObject(szParam);
            String szMsgType = jsonData.getString("MSGTYPE");
            if (szMsgType.equals("HQTOMOREBSQUEUE")) {
                ProcessToMoreBSQueue();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Both branches target "Sec.L2MOREBSQUEUE" with the URL parameter "msgfrom=queue". Outside OEM
     * mode the screen is opened directly with a bundle holding the security JSON; in OEM mode the
     * same data goes to ProcessOemNotify with the OEM listener.
     */
    private void ProcessToMoreBSQueue() {
        if (!tdxAppFuncs.getInstance().IsOemMode()) {
            Bundle bundle = new Bundle();
            String szZqInfo = tdxStaticHqFuns.GetJsZqInfoStr(mszCode, mSetcode, mszZqmc);
            bundle.putString("zqinfo", szZqInfo);

            String szUrlParam = String.format("msgfrom=%s", "queue");
            bundle.putString("URLPARAM", szUrlParam);
            tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bundle);
        } else {
            String szUrlParam = "msgfrom=queue";
            tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE", "Sec.L2MOREBSQUEUE", GetOemListner(), mszCode, mSetcode, mszZqmc, szUrlParam);
        }

    }

    @Override
    protected void SetZqInfo(int nSetcode, String szCode, String szZqmc) {
        mSetcode = nSetcode;
        mszCode = (szCode == null) ? "" : szCode;
        mszZqmc = (szZqmc == null) ? "" : szZqmc;
        if (mBSQueue != null) {
            mBSQueue.SetHLNum(2, 5);
            mBSQueue.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }

        if (mTitleBar != null) {
            mTitleBar.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int nCode, tdxParam param, long nLen) {
        if (nCode == 268496899) {
            //处理回调消息
            ProcessCallBackMsg(param);
        }
        return super.onNotify(nCode, param, nLen);
    }

    @Override
    public int OnParentNotify(Message msg) {
        if (msg.what == 268464173) {
            ProcessHQDataMaintainNotify(msg);
        }

        return super.OnParentNotify(msg);
    }

    /**
     * Acts only when msg.obj is a String equal to "QueueUpdate"; any other object or text is
     * ignored.
     */
    private void ProcessHQDataMaintainNotify(Message msg) {
        if (msg == null) {
            return;
        }
        Object objContent = msg.obj;
        if ((objContent == null) || (!(objContent instanceof String))) {
            return;
        }
        String szContent = (String) objContent;
        if (szContent.equals("QueueUpdate")) {
            //盘口更新消息
            GetBSQueueUpdate();
        }
    }

    /**
     * Passes on the same code that OnParentNotify matched, with a null parameter.
     */
    private void GetBSQueueUpdate() {
        if (mBSQueue != null) {
            mBSQueue.OnCtrlNotify(268464173, null);
        }
    }

    protected void onInvalidate() {
        super.onInvalidate();
        // Redraws only when the queue reports IsNeedDraw, using flag 100.
        if ((mBSQueue != null) && (mBSQueue.IsNeedDraw())) {
            mBSQueue.invalidateEx(100);
        }
    }

    public void ExitView() {
        super.ExitView();
        UnRegisterMsgListener();
    }

    private void RegisterMsgListener() {
        tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(this, "xxpkdatachange", "");
    }

    private void UnRegisterMsgListener() {
        // When mAppCoreInterface is null, the unsubscribe step is skipped.
        if (mAppCoreInterface == null)
            return;
        mAppCoreInterface.UnRegisterSubscribeObj(this, "xxpkdatachange");
    }


    @Override
    public int GetRegWebType() {
        return 2;
    }

    /*
     * @brief   webview或者类webview对象发送数据
     * @param [in] szNode 发送数据的子类型
     * @param [in] szKey 接受者注册时的key
     * @param [in] szData 具体的json格式字符串
     */
    @Override
    public void onSendOper(String szNode, String szKey, String szData) {
        // Ignores a null key and any data arriving after the exit flag is set.
        if (szKey == null)
            return;
        if (mbViewExitFlag == true)
            return;

        if (szKey.contentEquals("xxpkdatachange") == true) {
            ProcessXxpkDataChange(szData);
        }
    }

    /**
     * Refreshes only when both codes are non-empty and both the set code and the code text match.
     * A missing "setcode" reads as 0, so with shown set 1 and code 600000, a message
     * {"ZQCODE":"600000"} is skipped.
     */
    private void ProcessXxpkDataChange(String szData) {
        if (TextUtils.isEmpty(szData))
            return;
        try {
            JSONObject object = new JSONObject(szData);
            String szCode = object.optString("ZQCODE", "");
            int nSetcode = object.optInt("setcode", 0);
            if (TextUtils.isEmpty(szCode) || TextUtils.isEmpty(mszCode))
                return;
            if (mSetcode != nSetcode)
                return;
            if (!TextUtils.equals(mszCode, szCode))
                return;
        } catch (Exception e) {

        }
        if (mBSQueue != null) {
            mBSQueue.FocusRefresh();
        }
    }
}
