package com.syvitix.javaControl;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.EditText;

import com.syvitix.AndroidCore.UIViewBase;

/**
 * Edit box that reports to the view owning it. Every report is a notification to the owner with
 * this box's id as the first parameter and a text as the second: 1342177409 enter, 1342177310
 * cleared, and the position keys of the soft keyboard (1342177433..) or any key the keyboard
 * hands on through SendWarehouseInput.
 */
public class tdxEditTextBase extends EditText {
    public static final int NOTIFY_ENTER = 1342177409;
    public static final int NOTIFY_CLEAN = 1342177310;

    protected UIViewBase mOwnerView;
    protected Handler mHandler;
    protected int mKeyBoardType = 0;

    public tdxEditTextBase(Context context) {
        this(context, null, null);
    }

    public tdxEditTextBase(Context context, UIViewBase ownerView, Handler handler) {
        super(context);
        mOwnerView = ownerView;
        mHandler = handler;
    }

    /** A size in pixels, as the framework's sizes (GetFontSize1080, GetNormalSize) come. */
    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public int GetKeyBoardType() {
        return mKeyBoardType;
    }

    public void SetKeyBoardType(int type) {
        mKeyBoardType = type;
    }

    protected void SendNotify(int msgId, String param) {
        if (mOwnerView != null) mOwnerView.SendNotify(msgId, getId(), param == null ? "" : param, 0);
    }

    public void InputEnter() {
        SendNotify(NOTIFY_ENTER, getText().toString());
    }

    public void SendCleanMsg() {
        SendNotify(NOTIFY_CLEAN, "");
    }

    public void SendWarehouseInput(int msgId, String param) {
        SendNotify(msgId, param);
    }
}
