package com.syvitix.HqggV2;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogViewV2.V2FstFxtQjtj;
import com.syvitix.DialogViewV2.V2FxtQjtjPop;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.Util.GGToolUtil;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.hq.flutterHqgg.FlutterHqggMsg;
import com.syvitix.hq.hqggInterface.HqggSubView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3HisFstCtrl;
import com.syvitix.javaControlV3.V3KcbPhZstPop;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxJYCC.ITdxGetJYBSInfoInterface;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import com.syvitix.tdxZdyFrameTool.ZdyToolUtil;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quote detail view that routes JSON messages to history intraday, interval statistics, popups and
 * sub-controls. It also hosts the interval-statistics panel, either at the bottom or below the top
 * info view.
 */
public class UIHqggViewV2 extends UIViewBase implements UIHqScrollView.IHqScrollViewChgInterface,
        tdxGgBkChgInterface, ITdxHQPushInterface, IRegWebInterface, UIHqScrollView.INeedChgL1L2Interface {
    private V3HisFstCtrl mHistoryZst;

    private FrameLayout mLayoutListViewHqgg;
    private RelativeLayout mShowLayout;

    private HqBottomTool mToolBarEx;

    private RelativeLayout.LayoutParams mLP_HisZstBar;

    private FrameLayout.LayoutParams mLP_FxtQjtjBar;

    //区间统计 插件
    private HqggSubView mFxtQjtjPop;

    private boolean mbUseFlutterHqgg = false;

    private tdxGgxxUtil mTdxGgxx;

    private boolean mbLevel2Flag = false;
    //科创板排行柱
    private V3KcbPhZstPop mKcbPhZstPop = null;
    //记录当前界面的证券品种类型
    private String breedType = "";

    //是否底部模式的区间统计
    private boolean mbQjtjBottomMode = false;

    //记录区间统计来源
    private String qjtjFrom = "";

    // 是否为交易简易模式
    private boolean easyMode = false;

    /**
     * Acts only in Flutter mode. It clears the position state, drops the intraday interval flag
     * and tells the parent the panel is closed.
     */
    private void closeQjtjFlutter() {
        if (mbUseFlutterHqgg) {
            closeFxtZwpcm();
            setFstShowQjtjFlag(false);
            OnParentNotifyToQjtj(false, "");
        }
    }
    //收到消息回调
    private void CallBackMsg(tdxParam param, JSONObject jsCallBackParam)
    {
        // A null param is ignored.
        if(param == null) return;
        // Any parse failure is swallowed and the message is dropped. This includes a missing
        // MSGTYPE, because getString throws on a missing key.
        try
        {
            String szParam = param.getParamByNo(1);
            JSONObject jsData = new JSONObject(szParam);
            String szMsgType = jsData.getString("MSGTYPE");
            if((szMsgType== null) ||(szMsgType.length()<=0))
                return;

            if(szMsgType.equals("HISZST"))   //接收历史分时
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsZstData = new JSONObject(szData);
                ProcessHisZst(jsZstData, jsCallBackParam);
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_ResetHqggHeight")) {
                String from = jsData.optString("from", "");
                // 区间统计
                String szDataItem = jsData.optString("flag", "");
                // A height reset closes the interval panel unless the flag is the FXT settings key
                // or the panel was opened from TRADE. The tab height is fixed in every case.
                if(!android.text.TextUtils.equals(szDataItem, "USERSET.HQGG.FXT.FTSZ") &&
                        !android.text.TextUtils.equals(qjtjFrom, "TRADE")) {
                    setFstShowQjtjFlag(false);
                    closeFxtZwpcm();
                    OnParentNotifyToQjtj(false, "");
                }
                ProcessFixTabViewHeightDelayed(from);
                if(mbUseFlutterHqgg){
                    FlutterHqggMsg.onParentNotifyFixTabClick(this, from);
                }
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_HqggQuickSetting")) {
                ProcessQuickSettingMSG("groupId",
                        jsData.optString("runTag", ""), 0, null);
            }
            else if(szMsgType.equals("CLOSEHISZST"))
            {
                CloseHisZst();
            }
            else if(szMsgType.equals("SWITCHHISZST"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsSwitchData = new JSONObject(szData);
                // In Flutter mode the switch goes to Flutter. Otherwise it moves the native
                // crosshair.
                if (!mbUseFlutterHqgg) {
                    SwitchHisZst(jsSwitchData);
                } else {
                    // Flutter
                    FlutterHqggMsg.onParentNotifySwitchHisZst(this, jsSwitchData);
                }
            }
            else if(szMsgType.equals("REFRESHHISZST"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsSwitchData = new JSONObject(szData);
                RefreshHisZst(jsSwitchData);
            }
            else if(szMsgType.contentEquals("HQFXTQJTJDATA")||
                    android.text.TextUtils.equals(szMsgType,"MT_HqSetZwpcmState"))//区间统计
            {
                // In easy mode the both-way trade popup is closed first and the mode is read again
                // before the data is applied.
                if (easyMode) {
                    closeBothWayTradePop();
                    easyMode = isTradeEasyMode(mContext);
                }

                String szData = jsData.optString("PARAM0");
                JSONObject jsFXTData = new JSONObject(szData);
                SetFxtQjtjData(jsFXTData);
            }
            else if(szMsgType.equals("HQGGJYBSDATA")) //接收交易标识数据
            {
                SetJyBSData(jsData);
            }
            else if(szMsgType.equals("AnswerRawPzxxInfo"))
            {
                ProcessAnswerRawPzxxInfo(jsData);
            }
            else if(szMsgType.equals("QQBARSTKINFO")) //设置权重列表信息
            {
                SetQQBarInfo(jsData);
            }
            else if(szMsgType.equals("HQPZXXDATECHANGE"))//日期切换
            {
                ProcessDateChange(jsData);
            }
            else if(szMsgType.equals("HKQZBARSTKINFO"))
            {
                SetHKQZBarInfo(jsData);
            }
            else if(szMsgType.equals("SETHKJYTIPBARINFO"))
            {
                String szData = jsData.optString("PARAM0");
                JSONObject jsHKJYTipBarInfo = new JSONObject(szData);
                SetHkJyTipBarInfo(jsHKJYTipBarInfo);
            }
            else if(szMsgType.equals("SetRelevantKzz"))//可转债
            {
                // Each message type maps to its own Message.what code. Only the PARAM0 object is
                // forwarded, not the whole message.
                SetOnParentNotifyToCtrl(1342177483, jsData);
            }
            else if(szMsgType.equals("SetRelevantAH"))// AH
            {
                SetOnParentNotifyToCtrl(1342177484, jsData);
            }
            else if(UtilFunc.ContentEquals(szMsgType, "SetEtfBarInfo"))//设置ETF/LOF信息
            {
                SetOnParentNotifyToCtrl(1342177489, jsData);
            }
            else if(android.text.TextUtils.equals(szMsgType, "MT_SetMgBarInfo"))
            {
                SetOnParentNotifyToCtrl(1342177492, jsData);
            }
            else if (android.text.TextUtils.equals(szMsgType, "MT_SetPhBarInfo")) {
                SetOnParentNotifyToCtrl(1342177493, jsData);
            }
            else if(szMsgType.equals("SHOWHIDEPHPOP"))
            {
                ProcessKcbPhPop(jsData);
            }
            else if(szMsgType.equals("HQTOMOREBSQUEUE"))
            {
                ProcessToMoreBSQueue();
            }
            else if(android.text.TextUtils.equals("OpenViewByItemID", szMsgType))//打开新界面
            {
                String szData = jsData.optString("PARAM0");
                JSONObject tdxParam = new JSONObject(szData);
                OpenViewByItemID(tdxParam);
            }
            else if(szMsgType.equals("HQGGREFRESHFLAG"))
            {
                ProcessRefreshFlag(jsData);
            }
            else if(android.text.TextUtils.equals("HqggCtrlZbChange", szMsgType))
            {
                SetHqggZbBarInfoDelayed("");
            }
            else if (android.text.TextUtils.equals("MT_HqSetCtrlPosition", szMsgType)) {
                String szData = jsData.optString("PARAM0");
                hqSetCtrlPosition(new JSONObject(szData));
            }
            else if (UtilFunc.ContentEquals(szMsgType, "MT_HqMacdZbFlag")) {
                // This is forwarded only when an OEM listener is set, and the whole message goes
                // with it.
                if (mOemListener != null) {
                    mOemListener.onOemNotify(jsData);
                }
            }
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * 设置组件位置
     * @param param
     */
    private void hqSetCtrlPosition(JSONObject param) {
        if (param != null) {
            String key = "KEY_SET_CTRL_POSITION";
            onSendOper("", key, param.toString());
        }
    }

    /**
     * 收到日期切换消息
     * @param jsData
     */
    private void ProcessDateChange(JSONObject jsData)
    {
        if(jsData==null) return;
        try
        {
            // If PARAM0 is not an object, this is null and the next line throws. The outer catch
            // drops the message, so the view is not deactivated.
            JSONObject jsParam = jsData.optJSONObject("PARAM0");
            jsParam.optInt("OldDate",0);
            jsParam.optInt("NewDate",0);

            // The view is deactivated first. The recreate notice with ForceFlag true is sent 1000
            // ms later, not at once.
            tdxUnActivity();
            //延时发送通知
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    JSONObject jsParam = new JSONObject();
                    try
                    {
                        jsParam.put("ForceFlag", true);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxGGViewRecreate", jsParam.toString());
                }
            },1000);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 打开新的页面
     * @param jsData
     */
    private void OpenViewByItemID(JSONObject jsData)
    {
        if(jsData==null) return;
        String szItemId = jsData.optString("ID");
        // An empty or missing ID opens nothing. The bundle passed on is empty.
        if(TextUtils.isEmpty(szItemId)) return;
        Bundle bundle = new Bundle();
        tdxProcessHq.getInstance().OpenUIItemByID(szItemId, bundle);
    }

    private void RefreshHisZst(JSONObject jsData)
    {
        if(jsData== null) return;
        jsData.optInt("DONOW", 0);
        // Zero delay posts the refresh after the current message on this thread's looper. The
        // refresh runs only while the history bar has a positive height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mHistoryZst != null&&mLP_HisZstBar.height>0)
                    mHistoryZst.CtrlRefresh();
            }
        }, 0);
    }

    private void ProcessToMoreBSQueue()
    {
        if(mTdxGgxx==null)return;
        // Outside OEM mode the queue page opens directly. In OEM mode the same security info and
        // URL param go to the OEM notify.
        if(!tdxAppFuncs.getInstance().IsOemMode())
        {
            Bundle bundleScatter = new Bundle();
            bundleScatter.putString("zqinfo", tdxStaticHqFuns.GetJsZqInfoStr(mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc));
            bundleScatter.putString("URLPARAM", "msgfrom=queue");
            tdxProcessHq.getInstance().OpenUIItemByID("Sec.L2MOREBSQUEUE", bundleScatter);
        }
        else
            tdxStaticHqFuns.ProcessOemNotify("HQTOMOREBSQUEUE", "Sec.L2MOREBSQUEUE",
                    GetOemListner(), mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode, mTdxGgxx.mszZqmc, "msgfrom=queue");
    }

    private void ProcessRefreshFlag(JSONObject jsData)
    {
        // Ignored while the view is inactive. If PARAM0 fails to parse, the popup is left as it
        // is. SHOW of 1 shows it and any other value dismisses it.
        if(!mViewActivityFlag) return;
        if(jsData==null) return;
        int nShow = 0;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            nShow = tdxParam.optInt("SHOW",0);
        }
        catch (Exception e)
        {
            return;
        }

        if(nShow == 1)
            tdxProcessHq.getInstance().GetRefreshAnimationPop().ShowPop(mShowLayout);
        else
            tdxProcessHq.getInstance().GetRefreshAnimationPop().PopDismiss();
    }

    //处理科创板排行弹出或隐藏
    private void ProcessKcbPhPop(JSONObject jsData)
    {
        if(!mViewActivityFlag) return;
        if(jsData==null) return;

        // POPFLAG of 1 shows the popup. A missing flag or any other value dismisses it.
        int nShow = 0;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            nShow = tdxParam.optInt("POPFLAG",0);
        }
        catch (Exception e)
        {
            return;
        }

        // The popup is created once and reused. Its security info is refreshed on every call when
        // mTdxGgxx is set.
        if(mKcbPhZstPop==null)
            mKcbPhZstPop = new V3KcbPhZstPop(1,nNativeViewPtr, mHandler, mContext, this, null);

        if((mTdxGgxx!=null))
            mKcbPhZstPop.SetZqInfo(mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc, mTdxGgxx.mSetCode);

        if(nShow == 1)
            mKcbPhZstPop.ShowPop(mShowLayout);
        else
            mKcbPhZstPop.PopDismiss();
    }

    //设置权重个股柱数据
    private void SetQQBarInfo(JSONObject jsData)
    {
        if(jsData==null) return;

        // Unlike SetOnParentNotifyToCtrl, this forwards the whole message object and does not
        // unwrap PARAM0.
        Message mes = new Message();
        mes.what = 1342177472;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    //设置港股头柱
    private void SetHKQZBarInfo(JSONObject jsData)
    {
        if(jsData==null) return;

        Message mes = new Message();
        mes.what = 1342177478;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    /**
     * 设置港股交易提示条
     * @param jsData
     */
    private void SetHkJyTipBarInfo(JSONObject jsData)
    {
        if(jsData==null) return;

        Message mes = new Message();
        mes.what = 1342177482;
        mes.obj = jsData;
        OnParentNotify(mes);
    }

    private void SetOnParentNotifyToCtrl(int nType, JSONObject jsData)
    {
        if(jsData==null) return;

        try
        {
            // A malformed PARAM0 drops the notify without a trace.
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            Message mes = new Message();
            mes.what = nType;
            mes.obj = tdxParam;
            OnParentNotify(mes);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 接收交易标识数据
     * @param jsData
     */
    private void SetJyBSData(JSONObject jsData)
    {
        if(jsData == null)
            return;

        String szFrom;
        int nDate;
        int nZqSetCode;
        String szZqCode;
        int nConnect;
        int nJybst;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);
            szFrom = tdxParam.optString("FROM", "");
            nDate = tdxParam.optInt("DATE", 0);
            nZqSetCode = tdxParam.optInt("ZQSETCODE", 0);
            szZqCode = tdxParam.optString("ZQCODE", "");
            tdxParam.optInt("LEVEL", 0);
            nConnect = tdxParam.optInt("CCCBX", 0);
            nJybst = tdxParam.optInt("JYBST", 0);
        }
        catch (Exception e)
        {
            return;
        }

        // An empty FROM is ignored. Only ZST with a positive date and an existing history control
        // is handled.
        if(TextUtils.isEmpty(szFrom))
            return;

        if(szFrom.contentEquals("ZST") && (nDate > 0) && (mHistoryZst!= null))
        {
            // Outside OEM mode the cached trade data is set at once. In OEM mode it is fetched
            // through the interface, only for a positive CCCBX or JYBST flag. The callbacks write
            // into the history control whenever they arrive.
            if(!tdxAppFuncs.getInstance().IsOemMode())
            {
                mHistoryZst.SetJyCccbx(tdxProcessHq.getInstance().GetHqggJyData().GetCccbxInfo(szZqCode, nZqSetCode));
                mHistoryZst.SetJyBSTData(tdxProcessHq.getInstance().GetHqggJyData().GetFstJyBSTData(szZqCode, nZqSetCode, nDate));
            }
            else {
                ITdxGetJYBSInfoInterface iGetJYBSInfoInterface =
                        tdxProcessHq.getInstance().GetJYBSInfoINterface();
                if(iGetJYBSInfoInterface != null) {
                    try
                    {
                        JSONObject paramJS = new JSONObject();
                        paramJS.put("code", szZqCode);
                        paramJS.put("setcode", nZqSetCode);
                        paramJS.put("date", nDate);
                        if(nConnect > 0){
                            iGetJYBSInfoInterface.GetCccbxByStkInfo(paramJS, new ITdxGetJYBSInfoInterface.tdxGetCccbxListener() {
                                @Override
                                public void onGetCccbxData(JSONObject jsData) {
                                    mHistoryZst.SetJyCccbx(jsData.toString());
                                }
                            });
                        }
                        if(nJybst > 0) {
                            iGetJYBSInfoInterface.GetZstBSDataByStkInfo(paramJS, new ITdxGetJYBSInfoInterface.tdxGetZstBSDataListener() {
                                @Override
                                public void onGetZstBSData(JSONObject jsData) {
                                    mHistoryZst.SetJyBSTData(jsData.toString());
                                }
                            });
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }
            }
        }
    }

    /**
     * 关闭区间统计
     * @param szFrom
     */
    private void closeQjtj(String szFrom) {
        // ZST closes the panel on the intraday chart and FXT on the K-line chart. Any other source
        // only gets the Flutter close, which always runs last.
        if(android.text.TextUtils.equals(szFrom, "ZST")) {
            mobileFst mFst = GetMobileFst();
            if(mFst != null) {
                String key = "KEY_SET_CTRL_CLOSE_QJTJ";
                mFst.CheckUserSetByKey(key, "");
            }
        } else if(android.text.TextUtils.equals(szFrom, "FXT")) {
            mobileFxt mFxt = GetMobileFxt();
            if(mFxt != null) {
                String key = "KEY_SET_CTRL_CLOSE_QJTJ";
                mFxt.CheckUserSetByKey(key, "");
            }
        }
        closeQjtjFlutter();
    }

    private void ProcessAnswerRawPzxxInfo(JSONObject jsData)
    {
        if(jsData==null) return;
        try
        {
            String szParam = jsData.optString("PARAM0");
            JSONObject tdxParam = new JSONObject(szParam);

            Message mes = new Message();
            mes.what = 1342177477;
            mes.obj = tdxParam;
            // This calls the base-class OnParentNotify directly.
            super.OnParentNotify(mes);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 双向交易
     */
    private void createBothWayTradeView () {
        // It must be set before the panel is built. While it is TRADE, the MT_ResetHqggHeight
        // handler leaves the panel open.
        qjtjFrom = "TRADE";

        ZdyToolUtil.setBothWayTradeFlag(mContext, 1);
        // The panel is built once. Later calls only update the security info and reload.
        if (mFxtQjtjPop == null) {
            // The panel starts with a non-zero height, so it is visible at once and anchored to
            // the bottom.
            mLP_FxtQjtjBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(1.0f));
            mLP_FxtQjtjBar.gravity = Gravity.BOTTOM;
            mFxtQjtjPop = new V2FstFxtQjtj(mContext);
            mFxtQjtjPop.setHqggSubViewListener(new HqggSubView.hqggSubViewListener() {
                @Override
                public void OnSetHeight(int height) {
                    if(height == 0) {
                        // A zero height closes the statistics for the current source before the
                        // height is stored.
                        closeQjtj(qjtjFrom);
                    }
                    mLP_FxtQjtjBar.height = height;
                    mLayoutListViewHqgg.requestLayout();
                }

                @Override
                public int getHeight() {
                    return mLP_FxtQjtjBar.height;
                }

                @Override
                public void hideBottomBar() {
                    if(mToolBarEx != null) {
                        mToolBarEx.getBottomToolView().setVisibility(View.GONE);
                    }
                }

                @Override
                public void showBottomMore() {
                    if(mToolBarEx != null && mViewActivityFlag) {
                        mToolBarEx.NotifyAllToolMsg("ShowGGBottomMoreDialog", "");
                    }
                }
            });

            // mTdxGgxx must be non-null here.
            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            View bar = mFxtQjtjPop.InitView(mHandler, mContext);
            mLayoutListViewHqgg.addView(bar, mLP_FxtQjtjBar);
        } else {
            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            mFxtQjtjPop.ReloadUrl();
        }
    }

    /**
     * 处理区间统计的数据设置，显示和关闭
     * @param jsQjtjInfo
     */
    private void SetFxtQjtjData(JSONObject jsQjtjInfo)
    {
        if(jsQjtjInfo==null)
            return;

        // The panel type is fixed when the panel is first built. A later change of bottom mode
        // changes the sizing, not the panel class.
        boolean mbRealBottom = mbQjtjBottomMode;
        int nHide = jsQjtjInfo.optInt("hide", 0);
        // A hide request with no panel is a no-op.
        if(nHide > 0 && mFxtQjtjPop == null) return;
        int nMaxHeight = 0;

        if(mbRealBottom) {
            // In bottom mode the cap is 350 scaled units.
            nMaxHeight = UtilFunc.GetValueByVRate(350f);
        }

        // In top mode the height is the top info view plus 4.5 scaled units. For example, a 300 px
        // top view with 4.5 units scaling to 9 px gives 309 px. With no top view it stays 0, so
        // the panel stays collapsed.
        if(!mbRealBottom) {
            UIViewBase uiBase = GetViewBaseTopPzxx();
            if(uiBase != null && uiBase.GetShowView() != null) {
                View uiHqsTopView = uiBase.GetShowView();
                int nLocalPixel = tdxAppFuncs.getInstance().GetValueByVRate(4.5f);
                nMaxHeight = uiHqsTopView.getHeight() + nLocalPixel;
            }
        }

        if(mFxtQjtjPop == null) {
            // A new panel starts at height 0 and opens only through the show branch below.
            mLP_FxtQjtjBar = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0);
            mLP_FxtQjtjBar.gravity = mbRealBottom ? Gravity.BOTTOM : Gravity.TOP;

            mFxtQjtjPop  = mbRealBottom ? new V2FstFxtQjtj(mContext)  : new V2FxtQjtjPop(mContext);
            mFxtQjtjPop.setHqggSubViewListener(new HqggSubView.hqggSubViewListener() {
                @Override
                public void OnSetHeight(int height) {
                    if(height == 0) {
                        // The height-0 close mirrors the bottom panel, but this one re-lays out
                        // mShowLayout.
                        closeQjtj(qjtjFrom);
                    }
                    mLP_FxtQjtjBar.height = height;
                    mShowLayout.requestLayout();
                }

                @Override
                public int getHeight() {
                    return mLP_FxtQjtjBar.height;
                }

                @Override
                public void hideBottomBar() {

                }

                @Override
                public void showBottomMore() {

                }
            });

            mFxtQjtjPop.setCurGgInfo(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode,  mbLevel2Flag, qjtjFrom);
            View bar = mFxtQjtjPop.InitView(mHandler, mContext);
            mLayoutListViewHqgg.addView(bar, mLP_FxtQjtjBar);
        }
        if(mFxtQjtjPop!= null) {
            mFxtQjtjPop.SetData(jsQjtjInfo);
            // Hide shrinks only a visible panel, and show grows only a collapsed one. So repeated
            // data while the panel is open keeps its current height.
            if(nHide > 0 && mLP_FxtQjtjBar.height > 0) {
                mLP_FxtQjtjBar.height = 0;
                mShowLayout.requestLayout();
            }
            if(nHide <= 0 && mLP_FxtQjtjBar.height <= 0) {
                mLP_FxtQjtjBar.height = nMaxHeight;
                if (mbRealBottom) {
                    // In bottom mode the stored config height for the breed type and source
                    // replaces the cap. The cap is passed in as its input.
                    mLP_FxtQjtjBar.height = GGToolUtil.getConfigHeight(breedType, nMaxHeight, qjtjFrom);
                }
                // The panel gets both its applied height and the global maximum height.
                mFxtQjtjPop.setHeight(mLP_FxtQjtjBar.height, GGToolUtil.getMaxHeight());
                mShowLayout.requestLayout();
            }
        }
    }

    private void SwitchHisZst(JSONObject jsData)
    {
        if(jsData==null) return;
        // GOTO defaults to 0. The crosshair moves only when a related K-line chart exists.
        int nGoTo = jsData.optInt("GOTO", 0);
        if((mHistoryZst != null) &&
                (mHistoryZst.GetRelationFxt()!= null))
            mHistoryZst.GetRelationFxt().MoveCross(nGoTo);
    }

}
