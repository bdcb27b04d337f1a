/*
 * Builds a vertical panel that stacks a state bar (mHqL2StateBar), a bar (mHqBlBar) and a main
 * control (mXxpkCtrl), and passes events between them. InitView wires three listeners on the
 * control. A price tap becomes a JSON callback to mOemListener. A data change feeds mHqBlBar. Each
 * control timer tick drives the state bar. SetZqInfo stores the code, name and set code, and price
 * taps are dropped until the code is non-empty. When activity changes, the state bar's right text
 * button is shown or hidden 100 ms later.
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
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.View.UIXxpkViewZszqEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIXxpkAreaViewExV3 extends UIHqggChildViewBase {
    /**
     * Compared against Message.what in OnParentNotify and then reused as the flag passed to the
     * control's OnCtrlNotify, so both sides must agree on this value.
     */
    private static final int CALLDLLMSG_DATAMAINTAIN_NOTIFY = 268464173;

    private LinearLayout mLayout;
    private UIXxpkViewZszqEx mXxpkCtrl;
    private UIHqL2StateBarExV3 mHqL2StateBar;
    private UIHqXxpkBlBarExV3 mHqBlBar;
    /**
     * Starts empty rather than null, and SetZqInfo keeps null out, so the TextUtils.isEmpty checks
     * can treat "no security set" the same way.
     */
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    /**
     * Used only for the "BackColor" lookup of the layout background in InitView.
     */
    private String mszColorDomain = "GGXXPK_ZSZQ";
    public UIXxpkAreaViewExV3 (Context context) {
        super(context);
    }

    @Override
    public View InitView(Handler hand, Context context) {
        // The base init runs first; nNativeViewPtr, handed to the control below, is a base-class
        // field.
        super.InitView(hand, context);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain, "BackColor"));
        SetShowView(mLayout);

        mHqL2StateBar = new UIHqL2StateBarExV3(hand, context, this, 0);
        mHqL2StateBar.SetID(View.generateViewId());
        // False puts the state bar in non-L2 mode.
        mHqL2StateBar.SetModeL2(false);

        mHqBlBar = new UIHqXxpkBlBarExV3(hand, context);
        mHqBlBar.SetID(View.generateViewId());

        mXxpkCtrl = new UIXxpkViewZszqEx(context, 5);
        mXxpkCtrl.setId(View.generateViewId());
        mXxpkCtrl.InitControl(1,nNativeViewPtr, hand, context,this);
        // A tap is routed to ProcessPriceClick, which builds the event from this view's stored
        // code, name and set code rather than from values the control supplies.
        mXxpkCtrl.SetOnPkClickListener(new UIXxpkViewZszqEx.OnPkClickListener() {
            @Override
            public void OnClick(String szPrice, String szDir) {
                ProcessPriceClick(szPrice, szDir);
            }
        });
        // Only mHqBlBar receives the data; strCode and nSetcode are ignored here.
        mXxpkCtrl.SetOnXxpkDataChangeListener(new UIXxpkViewZszqEx.OnXxpkDataChangeListener() {
            @Override
            public void OnDataChange(JSONArray jsonArrayData, double dClose, int nBuySellCount, String strCode, int nSetcode) {
                if (mHqBlBar != null)
                    mHqBlBar.SetDataChange(jsonArrayData, dClose, nBuySellCount);
            }
        });
        // The state bar's OnTimer is driven by the control's timer callback.
        mXxpkCtrl.SetOnTimerListener(new UIXxpkViewZszqEx.OnTimerListener() {
            @Override
            public void OnTimer() {
                if (mHqL2StateBar != null)
                    mHqL2StateBar.OnTimer();
            }
        });

        // Heights are scaled through GetValueByVRate: 42 units for the state bar and 30 for
        // mHqBlBar. The control uses MATCH_PARENT and is added last, so it fills the rest of the
        // column.
        LinearLayout.LayoutParams layoutParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(42));
        LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(30));
        LinearLayout.LayoutParams layoutParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The bars get 6 scaled units of side margin, the control only 1, and there is no vertical
        // margin.
        layoutParam1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6),0, tdxAppFuncs.getInstance().GetValueByVRate(6),0);
        layoutParam2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(6),0, tdxAppFuncs.getInstance().GetValueByVRate(6),0);
        layoutParam3.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(1),0, tdxAppFuncs.getInstance().GetValueByVRate(1),0);

        // The addView order fixes the top-to-bottom stacking.
        mLayout.addView(mHqL2StateBar.GetShowView(), layoutParam1);
        mLayout.addView(mHqBlBar.GetShowView(), layoutParam2);
        mLayout.addView(mXxpkCtrl, layoutParam3);

        return mLayout;
    }

    private void ProcessPriceClick(String szPrice, String szDir)
    {
        // With no listener or no code, the tap produces no callback at all.
        if (mOemListener == null || TextUtils.isEmpty(mszCode))
            return;
        JSONObject eventData = new JSONObject();
        try {
            // The price and direction go through as the strings the control gave, and the set code
            // as a JSON number, e.g. {"ZQSETCODE":1,"ZQPRICE":"10.25",...}.
            eventData.put("ZQCODE", mszCode);
            eventData.put("ZQNAME", mszZqmc);
            eventData.put("ZQSETCODE", mSetcode);
            eventData.put("ZQPRICE", szPrice);
            eventData.put("ZQDIR", szDir);
            // The message is tagged "GGWTJY" and carries the JSON text; the listener receives the
            // object from GetMsgObj.
            tdxCallBackMsg clickMsg = new tdxCallBackMsg("GGWTJY");
            clickMsg.SetParam(eventData.toString());
            this.mOemListener.onOemNotify(clickMsg.GetMsgObj());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void invalidateEx(int nVeliFlag)
    {
        if (mXxpkCtrl != null)
            mXxpkCtrl.invalidateEx(nVeliFlag);
    }

    public int OnCtrlNotify(int nFlag,tdxParam param){
        // Returns -1 when InitView has not yet created the control.
        if (mXxpkCtrl == null)
            return -1;
        return mXxpkCtrl.OnCtrlNotify(nFlag, param);
    }

    public void RefreshCtrl(){
        if (mXxpkCtrl != null)
            mXxpkCtrl.RefreshCtrl();
    }

    /**
     * InitView does not push stored values. If this runs before InitView, the control gets the
     * code only on a later SetZqInfo.
     */
    protected void SetZqInfo(int setCode, String szZqdm, String szName) {
        mSetcode = setCode;
        mszCode = szZqdm == null ? "" : szZqdm;
        mszZqmc = szName == null ? "" : szName;
        if (mXxpkCtrl != null)
            mXxpkCtrl.SetZqInfo(setCode, mszCode, mszZqmc);
    }

    public void tdxActivity()
    {
        super.tdxActivity();
    }

    protected void SetViewActivityFlag(boolean bActive)
    {
        // The state bar's activity follows this view's flag.
        super.SetViewActivityFlag(bActive);
        if ( mHqL2StateBar != null )
            mHqL2StateBar.SetViewActivityFlag(bActive);
        //延迟控制一下状态按钮显示
        PostDelayedStateBarBtn();
    }

    private void  PostDelayedStateBarBtn()
    {
        // With no app handler, the button visibility is left as it was.
        if (tdxAppFuncs.getInstance().GetHandler() == null)
            return;
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessStateBarBtn();
            }
        }, 100);
    }

    private void ProcessStateBarBtn()
    {
        if (mHqL2StateBar == null)
            return;
        // An empty code leaves the button unchanged instead of hiding it.
        if ( TextUtils.isEmpty(mszCode) )
            return;
        // The button is visible only when tdxProcessHq reports L2 support for this name, code and
        // set code.
        if ( tdxProcessHq.getInstance().GetHqggSupL2Flag(mszZqmc, mszCode, mSetcode ) )
            mHqL2StateBar.ShowRightTextBtn();
        else
            mHqL2StateBar.HideRightTextBtn();
    }

    public int onNotify(
            int wParam,
            tdxParam pParam,
            long nParam) {
        return super.onNotify(wParam, pParam, nParam);
    }

    @Override
    public int OnParentNotify(Message msg) {
        // Only the data-maintain id gets extra handling, and every message still reaches the base
        // class.
        if (msg.what == CALLDLLMSG_DATAMAINTAIN_NOTIFY)
            ProcessHQDataMaintainNotify(msg);
        return super.OnParentNotify(msg);
    }

    private void ProcessHQDataMaintainNotify(Message msg)
    {
        if (msg == null)
            return;

        // Only a String payload equal to "HQINFOUpdate" triggers a refresh; instanceof already
        // rules out null.
        if (msg.obj != null && msg.obj instanceof String) {
            String strKey = msg.obj.toString();
            if (strKey.equals("HQINFOUpdate"))
                GetXxpkUpdate();
        }
    }

    private void GetXxpkUpdate()
    {
        if (mXxpkCtrl == null)
            return;
        // Passes the message id as the control flag with a null param.
        mXxpkCtrl.OnCtrlNotify(CALLDLLMSG_DATAMAINTAIN_NOTIFY, null);
    }

    @Override
    protected void onInvalidate(){
        super.onInvalidate();
        if (mXxpkCtrl == null) {
            return;
        }
        // Redraws only when the control reports that it needs it, using flag 100.
        if (mXxpkCtrl.IsNeedDraw())
            mXxpkCtrl.invalidateEx(100);
    }

    public void ExitView() {
        // After the base exit only the state bar is exited; mHqBlBar and the control get no exit
        // call here.
        super.ExitView();

        if (mHqL2StateBar != null)
            mHqL2StateBar.ExitView();
    }

}
