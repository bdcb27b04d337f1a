/*
 * Child view that hosts one ZszqPzxxCtrl, created in InitView, and passes lifecycle, refresh,
 * redraw and security changes to it; each of these does nothing while the control is still null.
 * Control notifications are either sent up to the parent as Messages or, for a 268496899 notice
 * whose JSON type is not one of three known types, handed back to the control that raised it. A
 * parent broadcast keyed "CombHQUpdate" restarts the control's refresh timer and notifies it.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.HqggV2.UIHqggChildViewBase;

import org.json.JSONObject;

public class ZszqPzxxViewBase extends UIHqggChildViewBase {

    private ZszqPzxxCtrl mHqPzxx;

    public ZszqPzxxViewBase(Context mContext) {
        super(mContext);
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);

        // The control is bound to the native class "CMobilePzxxZsEx" and to this view's native
        // pointer, so it exists only after InitView; null is returned instead of a View.
        mHqPzxx = new ZszqPzxxCtrl(context, "CMobilePzxxZsEx");
        mHqPzxx.InitControl(0, nNativeViewPtr, handler, context, this);
        return null;
    }

    @Override
    public void invalidateEx(int cmd) {
        if (mHqPzxx != null)
            mHqPzxx.invalidateEx(cmd);
    }

    public int OnCtrlNotify(int nMsg, tdxParam pntf) {
        // Returns -1 when InitView has not yet created the control.
        if (null == mHqPzxx)
            return -1;
        return mHqPzxx.OnCtrlNotify(nMsg, pntf);
    }

    @Override
    public void RefreshCtrl() {
        if (mHqPzxx != null)
            mHqPzxx.RefreshCtrl();
    }

    @Override
    public String GetChildViewType() {
        return "PZXXVIEW";
    }

    @Override
    protected void SetZqInfo(int setCode, String code, String name) {
        // The argument order differs between the two methods: this one takes set code first, the
        // control takes it last.
        if (mHqPzxx != null)
            mHqPzxx.SetHqCtrlStkInfoEx(code, name, setCode);
    }

    @Override
    public void CanShowMoreFlag() {
    }

    @Override
    public int onNotify(int nMsg, tdxParam pNtf, long lCtrlID) {
        switch (nMsg) {
            // These codes are forwarded unchanged to the parent, with what set to the code and obj
            // set to the parameter.
            case 268488771:
            case 268488772:
            case 268488773:
            case 268488784:
            case 268488788:
            case 268488796:
            case 268488797: {
                Message msg = new Message();
                msg.what = nMsg;
                msg.obj = pNtf;
                SendParentNotify(msg);
                break;
            }
            case 268496899:
                // A typed message goes to the parent. Otherwise the notice is sent back to the
                // control registered under lCtrlID, if there is one, with the same code.
                baseContrlView ctrlInter = mControlMap.get(lCtrlID);
                Message pMsg = CallBackMsgToParent(pNtf, lCtrlID, ctrlInter);
                if (pMsg != null) {
                    SendParentNotify(pMsg);
                } else {
                    if (ctrlInter != null) {
                        ctrlInter.SendTdxCtrlMsg(268496899, pNtf);
                    }

                }
                break;
        }
        return super.onNotify(nMsg, pNtf, lCtrlID);
    }

    @Override
    public int OnParentNotify(Message message) {
        // Only a String key equal to "CombHQUpdate" acts; the timer is reset before the control is
        // notified with the same code and a null parameter.
        if (message.what == 268464173) {
            if (message.obj != null && message.obj instanceof String) {
                String strKey = (String) message.obj;
                if (TextUtils.equals(strKey, "CombHQUpdate")) {
                    if (mHqPzxx != null) {
                        mHqPzxx.ResetRefreshTimer();
                        mHqPzxx.OnCtrlNotify(268464173, null);
                    }
                }
            }
        }

        return super.OnParentNotify(message);
    }

    // 生成需转发给父视图的消息
    private Message CallBackMsgToParent(tdxParam pNtf,
                                        long lCtrlID, baseContrlView ctrlInter) {
        // Reads parameter 1 as JSON and wraps the whole parameter under "tdxParam". Example:
        // {"MSGTYPE":"QQBARSTKINFO"} yields a message with what 268496899, while
        // {"MSGTYPE":"Other"}, text that is not JSON, or a missing MSGTYPE key (getString throws)
        // yields null.
        Message pMsg = null;
        if (pNtf == null) {
            return null;
        }
        try {
            String szMsg = pNtf.getParamByNo(1);
            JSONObject jsonObj = new JSONObject(szMsg);
            String szMsgType = jsonObj.getString("MSGTYPE");
            if (TextUtils.isEmpty(szMsgType)) {
                return null;
            }

            JSONObject jsonbh = new JSONObject();
            jsonbh.put("tdxParam", pNtf);
            pMsg = new Message();
            pMsg.what = 268496899;
            pMsg.obj = jsonbh;

            if (szMsgType.equals("QQBARSTKINFO")) {
                return pMsg;
            } else if (szMsgType.equals("AnswerRawPzxxInfo")) {
                return pMsg;
            } else if (szMsgType.equals("HKQZBARSTKINFO")) {
                return pMsg;
            }
        } catch (Exception e) {
        }

        return null;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
        // The activity flag is set before CtrlRefresh, so the refresh runs with the control
        // already marked active.
        if (mHqPzxx != null) {
            mHqPzxx.SetViewActivityFlag(true);
            mHqPzxx.CtrlRefresh();
        }
    }

    @Override
    public void tdxUnActivity() {
        super.tdxUnActivity();
        // Deactivation only clears the flag and does not refresh or clear the control.
        if (mHqPzxx != null)
            mHqPzxx.SetViewActivityFlag(false);
    }
}
