/*
 * Hosts a chart control (mobileFxt) in a FrameLayout and can lay a configurable button bar
 * (tdxZdyButtonBar) over it for picking chart periods and zooming. The starting period label in
 * mInitZQFlag comes from the constructor, setBundleData or the static shared period, goes to the
 * chart in InitView, and InitDataByFxtZq syncs bar and chart from InitState and on activation. Bar
 * clicks can write the static g_ItemInfoRunTagFxtZq, which other instances read when they are
 * activated. Native notifications arrive through onNotify, where FXTGNBARINFO positions the bar
 * locally and selected message types are repackaged for the parent view. Security info is set
 * through SetZqInfo with one delayed retry, and most public methods forward to mHqFxt only when it
 * has been created.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.processModule.HqIo;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIFxtAreaViewV3 extends UIHqggChildViewBase implements IRegWebInterface {

    /**
     * Default period label, used when FG0 style is active, when the bar has no button for the
     * stored period, and when a bundle asks for FirstOpenQjtj.
     */
    public static final String LAB_FXT = "LAB_FXT";

    /**
     * Static, so one value is shared by every instance; in bar style it holds the period last
     * chosen on the bar and is read again on activation.
     */
    public static String g_ItemInfoRunTagFxtZq = LAB_FXT;

    /**
     * Run-parameter key whose value is the ID of the toolbar item looked up in the current breed
     * label config.
     */
    private static final String ItemInfo_RunTagToolBar = "ToolBar";

    private mobileFxt mHqFxt = null;

    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    /**
     * Period label handed to the chart at init; it can be replaced by the FXTZQ run parameter, by
     * bar clicks, or by the shared static on activation.
     */
    private String mInitZQFlag = LAB_FXT;
    /**
     * Set true only in FG0 style, so the activation resync runs once there but on every activation
     * in bar style.
     */
    private boolean mbFirstRun = false;
    /**
     * Set by setBundleData when FXTZQ supplied a valid period, so the next activation keeps that
     * period instead of loading the shared one.
     */
    private boolean mbRunParamZq = false;

    /**
     * True when the hqgg style is FG0; then no period bar is built and chosen periods are not
     * remembered.
     */
    private boolean mbNothingnessFxtZqBar = true;

    /**
     * Kept as fields so onSetTdxBreedLabel and ProcessFxtGnBarInfo can resize the bar and chart
     * later and then call requestLayout.
     */
    private FrameLayout.LayoutParams mLP_Fxt, mLP_Bar;
    private tdxZdyButtonBar mButtonBar;
    private FrameLayout mLayout;
    private LinearLayout mBarLayout;
    /**
     * Read once in the constructor; the java middle bar flag also decides whether bar size comes
     * from config or from native FXTGNBARINFO messages.
     */
    private boolean mbShowFxtMiddleJavaGnBar, mbShowFxtNativeGnBar;

    public UIFxtAreaViewV3(Context context) {
        super(context);

        // In FG0 style the shared period is reset to LAB_FXT for every instance; otherwise this
        // instance starts on the shared period.
        mbNothingnessFxtZqBar = tdxProcessHq.getInstance().IsHqggStyleFG0();
        if (mbNothingnessFxtZqBar) {
            g_ItemInfoRunTagFxtZq = LAB_FXT;
            mInitZQFlag = LAB_FXT;
        } else {
            mInitZQFlag = g_ItemInfoRunTagFxtZq;
        }

        mbShowFxtMiddleJavaGnBar = tdxProcessHq.getInstance().IsShowFxtMiddleJavaGnBar();//fxt的功能按钮栏由java显示
        mbShowFxtNativeGnBar = tdxProcessHq.getInstance().IsShowFxtNativeGnBar();//fxt的功能按钮栏由native显示

        // Matched by the unsubscribe in ExitView; onSendOper receives this key and schedules a
        // delayed chart refresh.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxRefDataRefresh", "");
    }

    @Override
    public View InitView(Handler hlr, Context context) {
        super.InitView(hlr, context);

        mLayout = new FrameLayout(context);

        mHqFxt = new mobileFxt(context);
        mHqFxt.InitControl(1, nNativeViewPtr, hlr, context, this);
        mHqFxt.SetCanAutoRefresh();

        // The chart gets the starting period here; InitDataByFxtZq later applies the possibly
        // corrected label with ResetZq.
        mHqFxt.InitZq(mInitZQFlag);

        if (!tdxAppFuncs.getInstance().IsOemMode()) {
            // Outside OEM mode the chart is told whether sub-indicator info is supported;
            // CheckUserSet repeats this without the OEM check.
            mHqFxt.SetSupSubZbInfo(tdxProcessHq.getInstance().GetFxtSubZbInfoSupState() != 0);
        }

        if (mbShowFxtMiddleJavaGnBar) mHqFxt.SetShowExternalGnBar();
        if (mbShowFxtNativeGnBar) mHqFxt.SetShowNativeGnBar();

        SetShowView(mLayout);

        mLP_Fxt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The chart is added first and fills the frame, so the bar layout added afterwards is
        // drawn on top of it.
        mLayout.addView(mHqFxt.GetAddView(), mLP_Fxt);

        mBarLayout = new LinearLayout(context);
        mBarLayout.setOrientation(LinearLayout.VERTICAL);
        mBarLayout.setGravity(Gravity.CENTER);
        mBarLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("AxisColor"));
        mLP_Bar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(0.0F));//初始高度为0，实际高度在onSetTdxBreedLabel或ProcessFxtGnBarInfo中设置
        mLayout.addView(mBarLayout, mLP_Bar);

        return mLayout;
    }

    @Override
    public void InitState() {
        super.InitState();

        InitDataByFxtZq();
    }

    @Override
    protected void onSetTdxBreedLabel() {
        super.onSetTdxBreedLabel();
        // Returns early in FG0 style or without config, so the bar layout keeps its zero height
        // and the chart stays full size.
        if (mbNothingnessFxtZqBar || mTdxBaseItemInfo == null || mCurTdxBreedLabelCfg == null)
            return;
        String szToolBarID = mTdxBaseItemInfo.getRunParamValue(ItemInfo_RunTagToolBar);
        if (TextUtils.isEmpty(szToolBarID)) return;

        tdxItemInfo toolBarItemInfo = mCurTdxBreedLabelCfg.FindTdxItemByID(szToolBarID);
        if (toolBarItemInfo == null) return;

        // Built only when the run parameter names an item in the breed config; the security passed
        // here may still be empty until setCtrlZqInfo updates the bar.
        mButtonBar = new tdxZdyButtonBar(mContext, toolBarItemInfo);
        mButtonBar.SetZqInfo(mSetcode, mszCode, mszZqmc);

        mButtonBar.SetOnClickListener(new tdxZdyButtonBar.tdxZdyButtonBarClickListener() {
            @Override
            public void onClick(tdxItemInfo item) {
                ProcessClickItemInfo(item);
            }

            @Override
            public void onClick(tdxItemInfo item, PopupWindow popup) {
                // Popup variant handles the item exactly like a plain click, then closes the popup
                // if it is still showing.
                ProcessClickItemInfo(item);
                if (popup != null && popup.isShowing()) popup.dismiss();
            }
        });

        mButtonBar.SetOnLongClickListener(new tdxZdyButtonBar.tdxZdyButtonBarLongClickListener() {
            @Override
            public void onLongClick(tdxItemInfo item) {
                ProcessLongClickItemInfo(item);
            }
        });

        mButtonBar.SetBarOnTouchListener(new tdxZdyButtonBar.tdxZdyButtonBarOnTouchListener() {
            @Override
            public void onBarTouch(int nTouchType) {
                ProcessBarTouch(nTouchType);
            }
        });

        //add bar to linearlayout
        mBarLayout.addView(mButtonBar.GetShowView());

        // With the java middle bar shown, position and height come from ProcessFxtGnBarInfo
        // instead; otherwise, for example, a scaled BarHeight of 120 px places a 120 px bar at the
        // bottom and gives the chart a 120 px bottom margin.
        if (!mbShowFxtMiddleJavaGnBar) {
            //工具栏放在底部，分析图让出工具栏的高度
            String szSizeDomain = toolBarItemInfo.mSizeDomain;
            float fBarHeight = tdxSizeSetV2.getInstance().GetTdxEdge(szSizeDomain, "BarHeight");
            int nHeightVal = tdxAppFuncs.getInstance().GetValueByVRate(fBarHeight);
            mLP_Bar.height = nHeightVal;
            mLP_Bar.gravity = Gravity.BOTTOM;
            mLP_Fxt.bottomMargin = nHeightVal;
            if (mLayout != null) mLayout.requestLayout();
        }
    }

    private void InitDataByFxtZq() {
        // In bar style, selects the button for mInitZQFlag in the "SetZQ" group; if no button
        // matches, the period falls back to LAB_FXT and that button is selected instead.
        if (!mbNothingnessFxtZqBar && mButtonBar != null) {
            if (!mButtonBar.SetSelGroupBtn(mInitZQFlag, "SetZQ")) {
                mInitZQFlag = LAB_FXT;
                mButtonBar.SetSelGroupBtn(mInitZQFlag, "SetZQ");
            }
        }

        // The chart is reset to the final label, so bar and chart end up showing the same period.
        if (mHqFxt != null) mHqFxt.ResetZq(mInitZQFlag);
    }

    private void ProcessClickItemInfo(tdxItemInfo pItem) {
        if (pItem == null) return;
        if (TextUtils.isEmpty(pItem.mstrRunTag)) return;

        // Period labels recognized by IsShowFxt switch the chart period after hiding interval
        // statistics; the FD and SX buttons instead call SetToBigOrSmall with modes 1 and 2.
        if (mobileFxt.IsShowFxt(pItem.mstrRunTag)) {
            SetShowFxtQjtj(false, "");
            if (mHqFxt != null) mHqFxt.ResetZq(pItem.mstrRunTag);
            // Only in bar style is the choice stored, both here and in the shared static, so other
            // instances take it up on their next activation.
            if (!mbNothingnessFxtZqBar) {
                //记住所选周期
                g_ItemInfoRunTagFxtZq = pItem.mstrRunTag;
                mInitZQFlag = pItem.mstrRunTag;
            }
        } else if (pItem.mstrRunTag.contentEquals("BTN_FXT_FD")) {
            if (mHqFxt != null) mHqFxt.SetToBigOrSmall(1);
        } else if (pItem.mstrRunTag.contentEquals("BTN_FXT_SX")) {
            if (mHqFxt != null) mHqFxt.SetToBigOrSmall(2);
        }
    }

    private void ProcessLongClickItemInfo(tdxItemInfo pItem) {
        if (pItem == null) return;
        if (TextUtils.isEmpty(pItem.mstrRunTag)) return;

        // Long clicks on the same FD and SX buttons use modes 3 and 4 rather than the 1 and 2 used
        // for plain clicks.
        if (pItem.mstrRunTag.contentEquals("BTN_FXT_FD")) {
            if (mHqFxt != null) mHqFxt.SetToBigOrSmall(3);
        } else if (pItem.mstrRunTag.contentEquals("BTN_FXT_SX")) {
            if (mHqFxt != null) mHqFxt.SetToBigOrSmall(4);
        }
    }

    private void ProcessBarTouch(int touchType) {
        // Down, cancel and up all send mode 0 to the chart, while move events are ignored.
        switch (touchType) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mHqFxt != null) mHqFxt.SetToBigOrSmall(0);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
    }

    @Override
    public void ExitView() {
        super.ExitView();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxRefDataRefresh");
    }

    @Override
    public void invalidateEx(int nTimerID) {
        if (mHqFxt != null) {
            mHqFxt.invalidateEx(nTimerID);
        }
    }

    public int OnCtrlNotify(int nNotifyCode, tdxParam pParam) {
        // Returns -1 before InitView has created the chart; otherwise it returns the chart's own
        // result.
        if (mHqFxt == null) return -1;
        return mHqFxt.OnCtrlNotify(nNotifyCode, pParam);
    }

    public void SetDjZqInfo(JSONObject zqInfo) {
        if (mHqFxt != null) {
            mHqFxt.SetDjZqInfo(zqInfo);
        }
    }

    @Override
    public void RefreshCtrl() {
        if (mHqFxt != null) {
            mHqFxt.RefreshCtrl();
        }
    }

    private void forceRefresh() {
        if (mHqFxt != null) {
            // Immediate refresh, used after the delayed security retry in SetZqInfo.
            mHqFxt.CtrlRefresh();
        }
    }

    private void delayRefresh() {
        // Deferred refresh, used when a TdxRefDataRefresh notification arrives.
        if (mHqFxt != null) mHqFxt.SetCtrlDelayRefresh();
    }

    public void ResetZb(int nModel, String szCode) {
        if (mHqFxt != null) {
            mHqFxt.ResetZb(nModel, szCode);
        }
    }

    public void ReCalcZb(int nModel) {
        if (mHqFxt != null) {
            mHqFxt.ReCalcZb(nModel);
        }
    }

    public void ResetHisZstInfo() {
        if (mHqFxt != null) {
            mHqFxt.ResetHisZstInfo();
        }
    }

    public void SetCheckZb() {
        if (mHqFxt != null) {
            mHqFxt.SetCheckZb();
        }
    }

    public void SetShowFxtCmfb(boolean bIsHisZst) {
        if (mHqFxt != null) {
            mHqFxt.SetShowCmfb(bIsHisZst);
        }
    }

    /**
     * 设置分析图区间统计的显示状态
     */
    public void SetShowFxtQjtj(boolean bShow, String szFxtQjtjCfgInfo) {
        if (mHqFxt != null) {
            mHqFxt.SetShowQjtj(bShow, szFxtQjtjCfgInfo);
        }
    }

    public void SetJyCccbx(String szJyCoreInfo) {
        if (mHqFxt != null) {
            mHqFxt.SetJyCccbx(szJyCoreInfo);
        }
    }

    public void SetJyBSTData(String stockinfos) {
        if (mHqFxt != null) {
            mHqFxt.SetJyBSTData(stockinfos);
        }
    }

    public void MoveCross(int nMoveType) {
        if (mHqFxt != null) {
            mHqFxt.MoveCross(nMoveType);
        }
    }

    public void CheckUserSetByKey(String key, String value) {
        if (mHqFxt != null) {
            mHqFxt.CheckUserSetByKey(key, value);
        }
    }

    public void ResetFq(int newFq) {
        if (mHqFxt != null) {
            mHqFxt.ResetFq(newFq);
        }
    }

    public void ResetZq(String szZqLabel) {
        if (mHqFxt != null) {
            mHqFxt.ResetZq(szZqLabel);
        }
    }

    public void FixZbDifference() {
        if (mHqFxt != null) {
            mHqFxt.FixZbDifference();
        }
    }

    public void CheckUserSet() {
        if (mHqFxt != null) {
            mHqFxt.CheckUserSet();
            // Re-reads the sub-indicator support state after user settings change; unlike InitView
            // this happens in OEM mode too.
            mHqFxt.SetSupSubZbInfo(tdxProcessHq.getInstance().GetFxtSubZbInfoSupState() != 0);
        }
    }

    public void CheckDjZq() {
        if (mHqFxt != null) {
            mHqFxt.CheckDjZq();
        }
    }

    public void SetCanAutoRefresh() {
        if (mHqFxt != null) {
            mHqFxt.SetCanAutoRefresh();
        }
    }

    @Override
    protected void SetZqInfo(final int setcode, final String code, final String name) {
        // ProcessZqInfo returns the raw arguments except in QQBD mode, where its result comes from
        // GetQqBdZqxx; a null result there triggers one retry after 1000 ms if a handler exists.
        tdxGgxxUtil pGgxx = ProcessZqInfo(setcode, code, name);
        if (pGgxx == null) {
            if (mHandler != null) {
                //证券信息暂未取到时延迟重试
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry passes its result on even if it is still null; setCtrlZqInfo
                        // then skips the field update and only runs processExternalZb before the
                        // forced refresh.
                        tdxGgxxUtil ggxx = ProcessZqInfo(setcode, code, name);
                        setCtrlZqInfo(ggxx);
                        forceRefresh();
                    }
                }, 1000);
            }
        } else {
            setCtrlZqInfo(pGgxx);
        }
    }

    private void setCtrlZqInfo(tdxGgxxUtil pGgxx) {
        if (pGgxx != null) {
            // The cached security fields feed the bar, the external indicator request, and any bar
            // created later in onSetTdxBreedLabel.
            mSetcode = pGgxx.mSetCode;
            mszCode = pGgxx.mszZqdm;
            mszZqmc = pGgxx.mszZqmc;

            if (mHqFxt != null) {
                mHqFxt.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
            }

            if (mButtonBar != null) {
                mButtonBar.SetZqInfo(mSetcode, mszCode, mszZqmc);
            }
        }

        // Runs even when pGgxx is null, so the external indicator is checked against whatever
        // security is currently cached.
        processExternalZb();
    }

    private void processExternalZb() {
        if (mHqFxt == null) return;

        int ZbIndex = 0;
        // Slot 0 of the external indicator setting is read from the ini file; only the one
        // recognized name is installed, and its line data is requested with a delay for the cached
        // security.
        String newZbName = IniFileFunc.GetFxtZbExternal(ZbIndex);
        if (TextUtils.equals(newZbName, "技术擒牛")) {
            mHqFxt.setExternalZb(ZbIndex, newZbName);
            HqIo.reqZbhcLineDelayed(mHandler, mSetcode, mszCode);
        } else {
            // Any other stored name, including an empty one, is cleared both in the chart and in
            // the ini file.
            mHqFxt.setExternalZb(ZbIndex, "");
            IniFileFunc.WriteFxtZbExternal("", ZbIndex);
        }
    }

    private tdxGgxxUtil ProcessZqInfo(int setcode, String code, String name) {
        tdxGgxxUtil data = new tdxGgxxUtil();
        data.mSetCode = setcode;
        // Null code or name become empty strings, so callers never get null text fields in the
        // non-QQBD result.
        data.mszZqdm = code == null ? "" : code;
        data.mszZqmc = name == null ? "" : name;

        if (!IsFxtForQQBD()) {
            return data;
        }

        return tdxProcessHq.getInstance().GetQqBdZqxx(code, setcode);
    }

    public void SetSupNdkDoubleTouch(boolean bSupState) {
        if (mHqFxt != null) {
            mHqFxt.SetSupNdkDoubleTouch(bSupState);
        }
    }

    @Override
    public void tdxActivity() {
        super.tdxActivity();
    }

    @Override
    protected void SetViewActivityFlag(boolean bAtyOn) {
        super.SetViewActivityFlag(bAtyOn);

        // In FG0 style this runs once. In bar style mbFirstRun stays false, so every activation
        // except the first one after a run-parameter period reloads the shared period and picks up
        // a period chosen in another instance.
        if (bAtyOn && !mbFirstRun) {
            // FG0 style only marks the first run; bar style leaves mbFirstRun false so this block
            // runs on every activation.
            if (mbNothingnessFxtZqBar) {
                mbFirstRun = true;
            } else {
                mbFirstRun = false;
                if (mbRunParamZq) {
                    mbRunParamZq = false;
                } else {
                    mInitZQFlag = g_ItemInfoRunTagFxtZq;
                }
            }
            // Resyncs the bar selection and chart period with whichever label was chosen above.
            InitDataByFxtZq();
        }
    }

    @Override
    public int onNotify(int uID, tdxParam pParam, long nViewPtr) {
        switch (uID) {
            // These four IDs are forwarded to the parent with what set to the ID and obj set to
            // the param, then the base class also handles them.
            case 268488766:
            case 268488767:
            case 268488785:
            case 268488802:
                Message msg = new Message();
                msg.what = uID;
                msg.obj = pParam;
                SendParentNotify(msg);
                break;
            case 268496899: {
                // FXTGNBARINFO is handled locally and returns 1 without reaching the parent or the
                // base class.
                if (ProcessCallBackMsgNow(pParam)) {
                    return 1;
                }
                baseContrlView ctrlView = mControlMap.get(nViewPtr);
                // Listed message types go to the parent; anything else is sent back to the control
                // view registered under nViewPtr, if one exists.
                Message msg2Parent = CallBackMsgToParent(pParam, nViewPtr, ctrlView);
                if (msg2Parent != null) {
                    SendParentNotify(msg2Parent);
                } else if (ctrlView != null) {
                    ctrlView.SendTdxCtrlMsg(uID, pParam);
                }
            }
            break;
            default:
                break;
        }
        return super.onNotify(uID, pParam, nViewPtr);
    }


    /**
     * Parses the second param as JSON and reads MSGTYPE; for the listed types it returns a Message
     * with what 268496899 whose obj holds the original tdxParam under "tdxParam", for example
     * {"MSGTYPE":"HISZST"} also adds the control under "baseContrl".
     */
    public static Message CallBackMsgToParent(tdxParam pParam, long nViewPtr, baseContrlView ctrlView) {
        if (pParam == null) return null;

        try {
            String szParam = pParam.getParamByNo(1);
            JSONObject jsonMsg = new JSONObject(szParam);
            // getString throws when MSGTYPE is missing, and the catch below turns that, or any
            // JSON parse failure, into a null result.
            String szMsgType = jsonMsg.getString("MSGTYPE");
            if (TextUtils.isEmpty(szMsgType)) return null;
            JSONObject msgObj = new JSONObject();
            msgObj.put("tdxParam", pParam);

            Message msg2Parent = new Message();
            msg2Parent.what = 268496899;
            msg2Parent.obj = msgObj;

            //以下消息类型转交给父视图处理
            if (szMsgType.equals("HISZST")) {
                msgObj.put("baseContrl", ctrlView);
            } else if (szMsgType.equals("REFRESHHISZST")) {
            } else if (szMsgType.contentEquals("HQFXTQJTJDATA")) {
            } else if (TextUtils.equals(szMsgType, "MT_HqSetZwpcmState")) {
            } else if (szMsgType.contentEquals("HQGGREFRESHFLAG")) {
            } else if (TextUtils.equals("HqggCtrlZbChange", szMsgType)) {
                //指标变化
            } else if (TextUtils.equals("OpenViewByItemID", szMsgType)) {
            } else if (UtilFunc.ContentEquals(szMsgType, "MT_HqSetCtrlPosition")) {
            } else if (UtilFunc.ContentEquals(szMsgType, "MT_HqMacdZbFlag")) {
            } else {
                // Types not listed return null, which makes onNotify pass the message back to the
                // control instead.
                return null;
            }

            return msg2Parent;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns true only for FXTGNBARINFO with a PARAM0 that parses as JSON; a missing or malformed
     * PARAM0 throws, is caught, and yields false so normal routing continues.
     */
    private boolean ProcessCallBackMsgNow(tdxParam pParam) {
        if (pParam == null) return false;

        try {
            String szParam = pParam.getParamByNo(1);
            JSONObject jsonMsg = new JSONObject(szParam);
            String szMsgType = jsonMsg.getString("MSGTYPE");
            if (TextUtils.isEmpty(szMsgType)) return false;

            if (szMsgType.equals("FXTGNBARINFO")) {
                String szFxtGnBarInfo = jsonMsg.optString("PARAM0");
                JSONObject loInfo = new JSONObject(szFxtGnBarInfo);
                ProcessFxtGnBarInfo(loInfo);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Applies native bar geometry only in java middle bar mode; for example Offset 300 and Height
     * 80 put an 80 px bar 300 px from the top.
     */
    private void ProcessFxtGnBarInfo(JSONObject newlp) {
        if (!mbShowFxtMiddleJavaGnBar) return;
        if (newlp == null || mLP_Bar == null) return;

        // Missing keys default to 0, so a message without them collapses the bar to zero height at
        // the top.
        int nTopValue = newlp.optInt("Offset", 0);
        int nHeightValue = newlp.optInt("Height", 0);
        // Skips requestLayout when the geometry is unchanged, avoiding a relayout on repeated
        // identical messages.
        if (mLP_Bar.topMargin == nTopValue && mLP_Bar.height == nHeightValue) return;

        mLP_Bar.topMargin = nTopValue;
        mLP_Bar.height = nHeightValue;
        if (mLayout != null) mLayout.requestLayout();
    }

    @Override
    public int OnParentNotify(Message msg) {
        switch (msg.what) {
            case 268488779:
                ProcessTdxHpClickHintFlag(msg);
                break;
            case 1342177464:
                CheckUserSet();
                break;
            case 1342177467:
                // This case and the next return 1 without calling the base class, whereas the
                // other cases fall through to super.
                SetShowFxtCmfb(true);
                return 1;
            case 1342177468: {
                String szFxtQjtjCfgInfo;
                // A non-String obj gives an empty config string; arg1 of 0 hides interval
                // statistics and any other value shows them.
                if (msg.obj instanceof String) {
                    szFxtQjtjCfgInfo = (String) msg.obj;
                } else {
                    szFxtQjtjCfgInfo = "";
                }
                if (msg.arg1 == 0) {
                    SetShowFxtQjtj(false, szFxtQjtjCfgInfo);
                } else {
                    SetShowFxtQjtj(true, szFxtQjtjCfgInfo);
                }
                return 1;
            }
            case 1342177469:
                CheckDjZq();
                break;
            case 1342177470:
                invalidateEx(0);
                break;
            case 1342177471:
                FixZbDifference();
                break;
            default:
                break;
        }
        return super.OnParentNotify(msg);
    }

    private void ProcessTdxHpClickHintFlag(Message msg) {
        if (msg == null) return;

        // The message's arg1 is passed to the chart as the notify code, and only when obj is a
        // tdxParam.
        if (msg.obj == null || !(msg.obj instanceof tdxParam)) {
            return;
        }

        tdxParam pParam = (tdxParam) msg.obj;
        if (mHqFxt != null) mHqFxt.OnCtrlNotify(msg.arg1, pParam);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        if (mTdxBaseItemInfo != null) {
            // A FXTZQ run parameter that is a valid period label overrides the starting period and
            // sets mbRunParamZq so the next activation does not replace it with the shared one.
            String szFxtZqLabel = mTdxBaseItemInfo.getRunParamValue("FXTZQ");
            if (!TextUtils.isEmpty(szFxtZqLabel)
                    && mobileFxt.IsFxtZqLab(szFxtZqLabel)) {
                mInitZQFlag = szFxtZqLabel;
                mbRunParamZq = true;
                // Applied to the chart at once if InitView has already created it; otherwise
                // InitView picks up mInitZQFlag.
                if (mHqFxt != null) mHqFxt.InitZq(mInitZQFlag);
            }
        }

        if (null != bundle && bundle.getBoolean("FirstOpenQjtj")) {
            // FirstOpenQjtj resets the shared period for all instances, not just this one.
            g_ItemInfoRunTagFxtZq = LAB_FXT;
        }
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();

        // Redraws only when the chart reports it needs drawing, using timer id 100.
        if (mHqFxt != null && mHqFxt.IsNeedDraw()) {
            mHqFxt.invalidateEx(100);
        }
    }

    @Override
    public JSONArray GetGgViewBaseInfo() {
        JSONArray aryInfo = new JSONArray();
        if (mHqFxt != null) {
            tdxCallBackMsg cbMsg = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
            // Queries the chart with a CTRL_GETRELATEDINFO message; its PARAM0 string, when it
            // parses, becomes the single element of the array.
            JSONObject jsonData = mHqFxt.GetCtrlJsonInfo(cbMsg.GetMsgObj());
            if (jsonData != null) {
                String szJsonData = jsonData.optString("PARAM0");
                if (!TextUtils.isEmpty(szJsonData)) {
                    try {
                        JSONObject jsonViewInfo = new JSONObject(szJsonData);
                        aryInfo.put(jsonViewInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty array is returned when the chart is absent, returns nothing, or PARAM0 is empty
        // or not valid JSON.
        return aryInfo;
    }

    @Override
    public void onSendOper(String szOper, String szKey, String szInfo) {
        if (TextUtils.isEmpty(szKey)) return;

        // Only the TdxRefDataRefresh key registered in the constructor is acted on, and it
        // schedules a deferred rather than an immediate refresh.
        if (TextUtils.equals(szKey, "TdxRefDataRefresh")) {
            delayRefresh();
        }
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
