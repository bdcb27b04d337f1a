/*
 * Shows a mobileFst control that fills a vertical LinearLayout, as a UIViewBase view. A
 * "refreshview" callback message supplies the stock code, name and domain; these are stored,
 * passed to the control, and the control is refreshed. The remaining overrides either defer to the
 * base class or do nothing.
 */
package com.syvitix.hq.weexView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONObject;

public class WeexFstView extends UIViewBase
{
    private LinearLayout mlayout = null;
    private mobileFst mCtrlFst = null;

    private String mszZqdm = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    public WeexFstView(Context context)
    {
        super(context);


    }

    @Override
    public View InitView(final Handler pHandler, final Context context) {
        super.InitView(pHandler, context);

        mHandler = pHandler;
        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        SetShowView(mlayout);

        mCtrlFst = new mobileFst(context);
        mCtrlFst.InitControl(View.generateViewId(), nNativeViewPtr, pHandler, context, this);
        mCtrlFst.SetPopMode();
        LinearLayout.LayoutParams clayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Match-parent parameters make the control fill the whole layout.
        mlayout.addView(mCtrlFst, clayoutParams);
        return mlayout;
    }

    @Override
    public int onNotify(final int eventId, final tdxParam param, final long pluginId)
    {
        return super.onNotify(eventId, param, pluginId);
    }

    @Override
    public int SendCallBackMsg(JSONObject jsonObject)
    {
        // Returns -1 only for null input. Every other message returns 1, whether or not it was
        // handled.
        if(jsonObject==null)
            return -1;
        String szMsgType = jsonObject.optString("MSGTYPE");
        if(UtilFunc.ContentEquals(szMsgType, "refreshview")==true)
        {
            // Missing fields default to "" for code and name and 0 for domain.
            mszZqdm = jsonObject.optString("zqdm", "");
            mszZqmc = jsonObject.optString("zqname", "");
            mSetcode = jsonObject.optInt("domain", 0);
            // Before InitView the control is null, so the values are stored but not applied.
            if (mCtrlFst != null) {
                mCtrlFst.SetHqCtrlStkInfoEx(mszZqdm, mszZqmc, mSetcode);
                mCtrlFst.CtrlRefresh();
            }

        }
        return 1;
    }

    @Override
    public View GetShowView()
    {
        return mlayout;
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    public void ExitView()
    {
        super.ExitView();
    }

    @Override
    public void onHqRefresh()
    {

    }

    @Override
    public void setBundleData(Bundle data)
    {

    }
}
