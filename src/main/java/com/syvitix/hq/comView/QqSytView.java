/*
 * Hosts one native NativeQqSytCtrl inside a LinearLayout painted with the "BackColor" of the "GGK"
 * colour set, and keeps it pointed at the current security. SetZqInfo stores the set code, code
 * and name, and forwards them only once InitView has created the control. onNotify hands one
 * notification type to CallBackMsg, and every type still reaches the base class.
 */
package com.syvitix.hq.comView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.hq.rawNativeControl.NativeQqSytCtrl;

import org.json.JSONException;
import org.json.JSONObject;

public class QqSytView extends UIHqggChildViewBase {

    /**
     * Read once in the constructor, so it is ready before InitView paints the layout with it.
     */
    private int mBackColor;

    private NativeQqSytCtrl mHqSyt; //原生行情控件
    private String mszCode = "";
    private String mszName = "";
    private int mSetCode = 0;

    public QqSytView(Context context)
    {
        super(context);
        mPhoneTobBarTxt = "";
        mbUseZdyTitle = true;
        InitColor();
    }
    private void InitColor(){
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGK", "BackColor");
    }
    @Override
    protected void SetZqInfo(int SetCode, String ZqCode, String ZqName) {
        // Null code or name becomes "", so the control is never handed null strings.
        mszCode = ZqCode;
        if (mszCode == null)
            mszCode = "";
        mszName = ZqName;
        if (mszName == null)
            mszName = "";
        mSetCode = SetCode;

        // Before InitView the control is null, so the values are only stored and are not sent
        // until a later SetZqInfo call.
        if (mHqSyt != null) {
            mHqSyt.SetHqCtrlStkInfoEx(mszCode, mszName, mSetCode);
            mHqSyt.CtrlRefresh();
        }
    }
    @Override
    public View InitView(Handler handler, Context context)
    {
        // Runs first because the control below is initialised with the base's nNativeViewPtr,
        // mHandler and mContext.
        super.InitView(handler, context);

        mHqSyt = new NativeQqSytCtrl(mContext);
        mHqSyt.InitControl(1, nNativeViewPtr, mHandler, mContext, this);
        mHqSyt.setId(View.generateViewId());

        LinearLayout mlayout = new LinearLayout(mContext);
        mlayout.setBackgroundColor(mBackColor);
        mlayout.addView(mHqSyt);

        SetShowView(mlayout);
        return mlayout;
    }

    @Override
    public void setBundleData(Bundle bundle)
    {
        super.setBundleData(bundle);
        tdxItemInfo item = mTdxBaseItemInfo;
    }
    @Override
    public void tdxActivity()
    {
        super.tdxActivity();
    }

    @Override
    public int onNotify(int type, tdxParam param, long extra)
    {
        // Only this notification type is parsed here; all types, including this one, are then
        // passed on to the base class.
        if (type == 268496899){
            CallBackMsg(param);
        }
        return super.onNotify(type, param, extra);
    }
    private void CallBackMsg(tdxParam param){
        if (param == null)
            return;
        // Parameter number 1 is expected to be JSON text; a JSONException from malformed text or a
        // missing "MSGTYPE" key is caught so the base call still runs.
        String str =  param.getParamByNo(1);
        try {
            JSONObject jsonNode = new JSONObject(str);
            String msgType = jsonNode.getString("MSGTYPE");
        } catch (JSONException e) {

        }
    }
}
