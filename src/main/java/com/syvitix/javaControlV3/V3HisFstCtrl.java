package com.syvitix.javaControlV3;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;

import org.json.JSONObject;

/**
 * Minute chart of a past day, shown under the K-line when a day of it is pressed: a mobileFst in
 * history mode for the stock given, tied to the K-line it belongs to.
 */
public class V3HisFstCtrl {
    private final mobileFst mHisFst;
    private mobileFxt mRelationFxt;

    public V3HisFstCtrl(int ctrlId, long nativeViewPtr, Handler handler, Context context, UIViewBase owner, JSONObject param) {
        mHisFst = new mobileFst(context);
        mHisFst.InitControl(ctrlId, nativeViewPtr, handler, context, owner);
        mHisFst.SetHistoryMode();
    }

    public View GetAddView() {
        return mHisFst;
    }

    public void SetZqInfo(String code, String name, int setcode) {
        mHisFst.SetHqCtrlStkInfoEx(code == null ? "" : code, name == null ? "" : name, setcode);
    }

    public void SetRelationFxt(mobileFxt fxt) {
        mRelationFxt = fxt;
    }

    public mobileFxt GetRelationFxt() {
        return mRelationFxt;
    }

    public void ResetCurStk() {
        mHisFst.ResetCurStk();
    }

    public void CtrlRefresh() {
        mHisFst.CtrlRefresh();
    }

    public void SetJyCccbx(String value) {
        mHisFst.SetJyCccbx(value);
    }

    public void SetJyBSTData(String data) {
        mHisFst.SetJyBSTData(data);
    }
}
