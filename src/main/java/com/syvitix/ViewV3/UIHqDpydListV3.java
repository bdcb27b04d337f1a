package com.syvitix.ViewV3;

import android.content.Context;

import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.tdxNativeHqContrlBase;

/**
 * List of the market movements (in or after the session, SetPzxhType), filled by the core's
 * native list. When the list picks a date (notice 1) or a session type (notice 2), the listener
 * is told so the chart beside it follows.
 */
public class UIHqDpydListV3 extends tdxNativeHqContrlBase {
    public interface OnSetDateListener {
        void OnSetDate(int nCtrlSetDate);

        void OnSetType(int nPzxhType);
    }

    public static final int JAMSG_SETPZXHTYPE = 1, JAMSG_RESETTYPE = 2;
    public static final int NOTIFY_SETDATE = 1, NOTIFY_SETTYPE = 2;
    private OnSetDateListener mListener;
    private int mPzxhType = 0;

    public UIHqDpydListV3(Context context) {
        super(context);
        mszNativeCtrlClass = "CUMobileDpydList";
    }

    public void SetOnSetDateListener(OnSetDateListener listener) {
        mListener = listener;
    }

    public void SetPzxhType(int type) {
        mPzxhType = type;
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, String.valueOf(type));
        OnCtrlNotify(JAMSG_SETPZXHTYPE, p);
    }

    public void ResetType(int type) {
        mPzxhType = type;
        tdxParam p = new tdxParam();
        p.setTdxParam(0, 0, String.valueOf(type));
        OnCtrlNotify(JAMSG_RESETTYPE, p);
    }

    @Override
    public int onNotify(int notifyID, tdxParam param, long lParam) {
        if (mListener != null && param != null && (notifyID == NOTIFY_SETDATE || notifyID == NOTIFY_SETTYPE)) {
            int value = param.getIntParamByNo(0, 0);
            if (notifyID == NOTIFY_SETDATE) mListener.OnSetDate(value);
            else mListener.OnSetType(value);
            return 1;
        }
        return super.onNotify(notifyID, param, lParam);
    }
}
