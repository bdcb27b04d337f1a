/*
 * Builds a vertical panel that stacks a state bar in L2 mode, a bar (mHqBlBar) and a main control
 * (mXxpkCtrl), and relays their events. The control is the hub. A price tap becomes a JSON
 * callback to mOemListener. A data change updates mHqBlBar and is also sent as a "xxpkdatachange"
 * web operation. Each timer tick drives the state bar. SetZqInfo stores the code, name and set
 * code, and taps are ignored until the code is non-empty. A parent message with the data-maintain
 * id and a "HQINFOUpdate" payload is forwarded to the control.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.View.UIXxpkViewZszqEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIXxpkAreaViewL2ExV3 extends UIHqggChildViewBase {
    /**
     * Matched against Message.what in OnParentNotify and reused as the control flag in
     * GetXxpkUpdate.
     */
    private static final int CALLDLLMSG_DATAMAINTAIN_NOTIFY = 268464173;

    private LinearLayout mLayout;
    private UIXxpkViewZszqEx mXxpkCtrl;
    private UIHqL2StateBarExV3 mHqL2StateBar;
    private UIHqXxpkBlBarExV3 mHqBlBar;
    /**
     * Starts empty rather than null, so ProcessPriceClick can reject taps with one isEmpty check.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    /**
     * Used only for the "BackColor" lookup of the background.
     */
    private String mszColorDomain = "GGXXPK_ZSZQ";

    public UIXxpkAreaViewL2ExV3(Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler hand, Context context) {
        super.InitView(hand, context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor"));
        SetShowView(mLayout);

        mHqL2StateBar = new UIHqL2StateBarExV3(hand, context, this, 0);
        mHqL2StateBar.SetID(View.generateViewId());
        // True puts the state bar in L2 mode.
        mHqL2StateBar.SetModeL2(true);

        mHqBlBar = new UIHqXxpkBlBarExV3(hand, context);
        mHqBlBar.SetID(View.generateViewId());

        // The second argument here is 10.
        mXxpkCtrl = new UIXxpkViewZszqEx(context, 10);
        mXxpkCtrl.InitControl(1, nNativeViewPtr, hand, context, this);
        mXxpkCtrl.SetOnPkClickListener(new UIXxpkViewZszqEx.OnPkClickListener() {
            @Override
            public void OnClick(String szPrice, String szDir) {
                ProcessPriceClick(szPrice, szDir);
            }
        });
        // Each change goes both to mHqBlBar and to the web notification, in that order.
        mXxpkCtrl.SetOnXxpkDataChangeListener(new UIXxpkViewZszqEx.OnXxpkDataChangeListener() {
            @Override
            public void OnDataChange(JSONArray jsonArrayData, double dClose, int nBuySellCount, String strCode, int nSetcode) {
                if (mHqBlBar != null)
                    mHqBlBar.SetDataChange(jsonArrayData, dClose, nBuySellCount);
                ProcessXxpkDataChange(jsonArrayData, dClose, nBuySellCount, strCode, nSetcode);
            }
        });
        mXxpkCtrl.SetOnTimerListener(new UIXxpkViewZszqEx.OnTimerListener() {
            @Override
            public void OnTimer() {
                if (mHqL2StateBar != null)
                    mHqL2StateBar.OnTimer();
            }
        });

        // Fixed scaled heights of 42 and 30 for the two bars. The control is added last with
        // MATCH_PARENT and takes the remaining height.
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(42));
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(30));
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Side margins are 6 scaled units for the bars and 1 for the control.
        layoutParam1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6), 0, tdxAppFuncs.getInstance().GetValueByVRate(6), 0);
        layoutParam2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6), 0, tdxAppFuncs.getInstance().GetValueByVRate(6), 0);
        layoutParam3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(1), 0, tdxAppFuncs.getInstance().GetValueByVRate(1), 0);

        mLayout.addView(mHqL2StateBar.GetShowView(), layoutParam1);
        mLayout.addView(mHqBlBar.GetShowView(), layoutParam2);
        mLayout.addView(mXxpkCtrl, layoutParam3);

        return mLayout;
    }

    private void ProcessXxpkDataChange(JSONArray jsonArrayData, double dClose, int nBuySellCount, String strCode, int nSetcode) {
        // With null data no web message is sent, although mHqBlBar has already been called with
        // the null.
        if (jsonArrayData == null)
            return;
        JSONObject jsonObj = new JSONObject();
        try
        {
            // The web payload uses lowercase keys except ZQCODE, e.g.
            // {"data":[...],"close":10.5,"num":5,"ZQCODE":...,"setcode":1}.
            jsonObj.put("data", jsonArrayData);
            jsonObj.put("close", dClose);
            jsonObj.put("num", nBuySellCount);
            jsonObj.put("ZQCODE", strCode);
            jsonObj.put("setcode", nSetcode);
        }
        catch(Exception e) { }
        // The catch is empty, so if a put fails, whatever keys were already added are still sent.
        tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "xxpkdatachange", jsonObj.toString());
    }

    private void ProcessPriceClick(String szPrice, String szDir) {
        // A tap with no listener or no code is dropped.
        if (mOemListener == null || TextUtils.isEmpty(mszCode))
            return;
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("ZQCODE", mszCode);
            eventData.put("ZQNAME", mszZqmc);
            eventData.put("ZQSETCODE", mSetcode);
            eventData.put("ZQPRICE", szPrice);
            eventData.put("ZQDIR", szDir);
            tdxCallBackMsg clickMsg = new tdxCallBackMsg("GGWTJY");
            clickMsg.SetParam(eventData.toString());
            this.mOemListener.onOemNotify(clickMsg.GetMsgObj());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateEx(int nVeliFlag) {
        if (mXxpkCtrl != null)
            mXxpkCtrl.invalidateEx(nVeliFlag);
    }

    public int OnCtrlNotify(int nFlag, tdxParam param) {
        // Returns -1 before InitView has created the control.
        if (mXxpkCtrl == null)
            return -1;
        return mXxpkCtrl.OnCtrlNotify(nFlag, param);
    }

    public void RefreshCtrl() {
        if (mXxpkCtrl != null)
            mXxpkCtrl.ForceRefresh();
    }

    /**
     * Null code or name is stored as "". InitView does not re-send these values, so a call made
     * before InitView never reaches the control.
     */
    protected void SetZqInfo(int setCode, String szZqdm, String szName) {
        mSetcode = setCode;
        mszCode = szZqdm == null ? "" : szZqdm;
        mszZqmc = szName == null ? "" : szName;
        if (mXxpkCtrl != null)
            mXxpkCtrl.SetZqInfo(setCode, mszCode, mszZqmc);
    }

    public void tdxActivity() {
        super.tdxActivity();
    }

    protected void SetViewActivityFlag(boolean bActive) {
        super.SetViewActivityFlag(bActive);
        // Only the state bar's activity flag is updated; the right text button is not shown or
        // hidden here.
        if (mHqL2StateBar != null)
            mHqL2StateBar.SetViewActivityFlag(bActive);
    }

    public int onNotify(
            int wParam,
            tdxParam pParam,
            long nParam) {
        return super.onNotify(wParam, pParam, nParam);
    }

    @Override
    public int OnParentNotify(Message msg) {
        // Extra handling applies only to the data-maintain id, and the base class still sees every
        // message.
        if (msg.what == CALLDLLMSG_DATAMAINTAIN_NOTIFY)
            ProcessHQDataMaintainNotify(msg);
        return super.OnParentNotify(msg);
    }

    private void ProcessHQDataMaintainNotify(Message msg) {
        if (msg == null)
            return;

        // Only a String payload equal to "HQINFOUpdate" asks the control to update.
        if (msg.obj != null && msg.obj instanceof String) {
            String strKey = msg.obj.toString();
            if (strKey.equals("HQINFOUpdate"))
                GetXxpkUpdate();
        }
    }

    private void GetXxpkUpdate() {
        if (mXxpkCtrl == null)
            return;
        mXxpkCtrl.OnCtrlNotify(CALLDLLMSG_DATAMAINTAIN_NOTIFY, null);
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        if (mXxpkCtrl == null) {
            return;
        }
        // Redraws with flag 100 only when the control reports that it needs drawing.
        if (mXxpkCtrl.IsNeedDraw())
            mXxpkCtrl.invalidateEx(100);
    }

    public void ExitView() {
        super.ExitView();

        // Only the state bar gets an exit call after the base class.
        if (mHqL2StateBar != null)
            mHqL2StateBar.ExitView();
    }
}
