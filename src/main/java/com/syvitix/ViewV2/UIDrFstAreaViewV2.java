/*
 * Holds one mobileDrFst and forwards to it the stock, indicator, redraw and message calls it
 * receives, so callers work with this control instead of the chart. The base control is
 * initialised before the chart is created, which is why each forwarding method checks mDrFst for
 * null. The stock's market code, code and name are kept in protected fields for subclasses.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileDrFst;

/**
 * Multi-day minute chart area: one mobileDrFst, every call forwarded to it (nothing happens before
 * it exists).
 */
public class UIDrFstAreaViewV2 extends baseContrlView {
    protected mobileDrFst mDrFst;
    /**
     * These are never null: they start empty, and SetZqInfo stores null inputs as empty strings.
     */
    protected String mszCode = "", mszZqmc = "";
    protected int mSetcode = 0;

    public UIDrFstAreaViewV2(int viewType, long nativeView, Handler handler, Context context, UIViewBase parent, Bundle bundle) {
        super(context);
        InitControl(viewType, nativeView, handler, context, parent);
        mDrFst = new mobileDrFst(context);
        mDrFst.InitControl(1, nativeView, handler, context, parent);
    }

    @Override
    public int onNotify(int nEventId, tdxParam pInParam, long pOutParam) {
        // Every notice from the native side is answered with 1 and is not passed on to the chart.
        return 1;
    }

    @Override
    public View GetAddView() {
        // The chart itself is the view added to the page. UIDrFstAreaViewLevel2 returns its own
        // layout instead, which holds the chart.
        return mDrFst;
    }

    @Override
    public void invalidateEx(int keyCode) {
        if (mDrFst != null) mDrFst.invalidateEx(keyCode);
    }

    @Override
    public int OnCtrlNotify(int nMsgId, tdxParam pInParam) {
        // Returns 0 when there is no chart to take the message.
        return mDrFst == null ? 0 : mDrFst.OnCtrlNotify(nMsgId, pInParam);
    }

    public void RefreshCtrl() {
        if (mDrFst != null) mDrFst.CtrlRefresh();
    }

    public void SetZqInfo(int setcode, String code, String name) {
        mSetcode = setcode;
        mszCode = code == null ? "" : code;
        mszZqmc = name == null ? "" : name;
        // The chart takes the code, the name and the market code, in that order.
        if (mDrFst != null) mDrFst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
    }

    @Override
    public void SetSupNdkDoubleTouch(boolean isOn) {
        if (mDrFst != null) mDrFst.SetSupNdkDoubleTouch(isOn);
    }

    public void SetZbAcCode(int nIndex, String acCode) {
        if (mDrFst != null) mDrFst.SetZbAcCode(nIndex, acCode);
    }

    public void ReCalcZb(int nIndex) {
        if (mDrFst != null) mDrFst.ReCalcZb(nIndex);
    }

    public void SetCheckZb() {
        if (mDrFst != null) mDrFst.SetCheckZb();
    }

    public void FixDayNum() {
        if (mDrFst != null) mDrFst.FixDayNum();
    }

    public void FixZbDifference() {
        if (mDrFst != null) mDrFst.FixZbDifference();
    }

    public void CheckUserSet() {
        if (mDrFst != null) mDrFst.CheckUserSet();
    }
}
