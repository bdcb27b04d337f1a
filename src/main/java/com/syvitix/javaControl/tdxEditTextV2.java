package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;

import com.syvitix.AndroidCore.tdxAppFuncs;

/**
 * The edit box of the script pages (weex): a tdxEditText whose reports go to its listener rather
 * than to an owner view. It carries the keyboard's confirm title, the password keyboard kind and
 * the decimals of a price box.
 */
public class tdxEditTextV2 extends tdxEditText {
    public interface tdxEditTextV2Listener {
        void SendNotify(int iNotifyID, int iCol, String StrValue, int iRow);
    }

    private tdxEditTextV2Listener mListener;
    private String mSureTitle = "";
    private String mMMType = "";
    private int mPriceXsNum = 3;

    public tdxEditTextV2(Context context, Handler handler) {
        super(context, null, handler);
    }

    public void SetTdxEditV2Listener(tdxEditTextV2Listener listener) {
        mListener = listener;
    }

    @Override
    protected void SendNotify(int msgId, String param) {
        if (mListener != null) mListener.SendNotify(msgId, getId(), param == null ? "" : param, 0);
        else super.SendNotify(msgId, param);
    }

    public void setKeyBoardSureTitle(String title) {
        mSureTitle = title == null ? "" : title;
        if (tdxAppFuncs.getInstance().GetTdxKeyBoard() != null)
            tdxAppFuncs.getInstance().GetTdxKeyBoard().SetKeyBoardSureTitle(mSureTitle);
    }

    public void SetKeyBoadMMType(String type) {
        mMMType = type == null ? "" : type;
        if (!mMMType.isEmpty()) SetTypePassword();
    }

    public void SetPriceTypeXsNum(int xsNum) {
        mPriceXsNum = Math.max(0, xsNum);
    }

    public int GetPriceTypeXsNum() {
        return mPriceXsNum;
    }
}
