/*
 * Builds a horizontal quote screen: a left chart view (whose mobileFst is kept as mHqfst) and an
 * optional right panel made by FstRightViewFactoryL2. setBundleData should run before InitView,
 * because InitView reads the bundle and the run parameters when it picks the left and right
 * styles. SetZqInfo pushes the security to both children and then decides whether the right panel
 * is shown. That decision uses the static g_ShowRightViewFlagL2, which all instances share.
 * Notifications from children go up to the parent, and parent messages are routed down to mHqfst
 * or the children.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.View.mobileFst;
import com.syvitix.ViewExV3.UIFstLeftViewTransferExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.hq.subRightView.FstRightViewFactoryL2;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;

import org.json.JSONException;
import org.json.JSONObject;

public class UIFstAreaViewLevel2V3 extends UIHqggChildViewBase implements IRegWebInterface{

    public interface OnPriceListener{
        void OnPriceClick(String szPrice, String szData);
    }

    /**
     * onNotify calls this listener first, before the left view and before its own switch.
     */
    public interface OnNotifyListener{
        void OnNotify(int nNotifyID, tdxParam tdxNotifyParam, long lSourceObjectId);
    }
    public static final int NO_INIT = -1;
    public static final int RIGHT_HIDE = 0; //右侧隐藏
    public static final int RIGHT_SHOW = 1; //右侧显示
    /**
     * Static, so one HideRightView call affects the next layout of every instance. It stays
     * NO_INIT until HideRightView first runs. It only matters for securities that IsHideRight does
     * not force-hide.
     */
    public static int g_ShowRightViewFlagL2= NO_INIT;

    private LinearLayout mlayout;
    private mobileFst mHqfst;
    private UIFstLeftViewTransferExV3 mFstLeftViewV3;
    private FstRightViewFactoryL2 mFstRightViewV3;

    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;
    private OnPriceListener mOnPriceListener;
    private OnNotifyListener mOnNotifyListener;
    private Bundle mBundleData;

    private boolean mbHideDwpkView = false; //是否隐藏小挂单盘口

    private boolean mbHideZbL2View = false;//是否隐藏多周期视图

    /**
     * Left width used when the right panel is shown. It is computed once here, so later changes to
     * the ratio or screen size are not picked up. Example: a ratio of 0.25 and a short side of
     * 1080 give (int)(0.75*1080) = 810.
     */
    private int mFstWidth = (int) ((1.0f- RightBaseView.getRightWidthRatio()) * UtilFunc.GetAppShortSide());

    /**
     * Right margin given to the right panel's layout params in both InitView and
     * RequestLayoutRightLeft.
     */
    private int mRightMargin = UtilFunc.GetValueByVRate(RightBaseView.RIGHT_MARGINS);
    public UIFstAreaViewLevel2V3(Context context) {
        super(context);
        mlayout = null;
        mHqfst = null;
        mOnPriceListener = null;
        mOnNotifyListener = null;
        mBundleData = null;
        mbHideDwpkView = false;
        mbHideZbL2View = false;
        // Only a config value of exactly 1 sets each hide flag; any other value leaves it false.
        mbHideZbL2View = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHIDEFSTL2ZB", 0)==1;
        mbHideDwpkView = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHIDEFSTXXPKLAB", 0)==1;

        // onSendOper turns this subscription into delayRefresh calls. ExitView unregisters the
        // same topic, so the two must stay paired.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxRefDataRefresh", "");
    }
    /**
     * Defaults to 2. A RightStyleL2 value of 5 forces the small order view hidden, and 1, 2 or 3
     * clear that flag. Any other number is returned unchanged, and a parse failure gives 2. The
     * flag is a side effect of this call, and when it is set the result becomes 5. Example:
     * HQGGHIDEFSTXXPKLAB=1 with RightStyleL2 "3" clears the flag and returns 3, so the run
     * parameter wins over the config.
     */
    private int GetRightStyle()
    {
        int nRightStyle = 2;
        if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.IsRunParamContainsKey("RightStyleL2"))
        {
            String szRightstyle = mTdxBaseItemInfo.getRunParamValue("RightStyleL2");
            if(szRightstyle!=null && !TextUtils.isEmpty(szRightstyle))
            {
                try{
                    nRightStyle = Integer.parseInt(szRightstyle.trim());
                    if(nRightStyle == 5)
                    {
                        mbHideDwpkView = true;//强制隐藏小挂单
                    }else if(nRightStyle == 3)
                    {
                        mbHideDwpkView = false;
                    }else if(nRightStyle == 2)
                    {
                        mbHideDwpkView = false;
                    } else if (nRightStyle == 1) {
                        mbHideDwpkView = false;
                    }
                }catch (Exception e)
                {
                    nRightStyle = 2;
                }
            }
        }
        if(mbHideDwpkView){
            nRightStyle = 5;
        }
        return nRightStyle;
    }

    /**
     * Only 0 to 4 are accepted. Other numbers or a parse failure give 2. Unlike GetRightStyle,
     * this does not change a flag. The config flag wins here: "3" with HQGGHIDEFSTL2ZB=1 returns
     * 0.
     */
    private int GetLeftStyle(){
        int nLeftStyle = 2;
        if(mTdxBaseItemInfo!=null && mTdxBaseItemInfo.IsRunParamContainsKey("LeftStyleL2"))
        {
            String szRightstyle = mTdxBaseItemInfo.getRunParamValue("LeftStyleL2");
            if(szRightstyle!=null && !TextUtils.isEmpty(szRightstyle))
            {
                try{
                    nLeftStyle = Integer.parseInt(szRightstyle.trim());
                    if(nLeftStyle!=0&&nLeftStyle!=1&&nLeftStyle!=2&&nLeftStyle!=3&&nLeftStyle!=4)
                    {
                        nLeftStyle = 2;
                    }
                }catch (Exception e)
                {
                    nLeftStyle = 2;
                }
            }
        }
        if(mbHideZbL2View){
            nLeftStyle = 0;
        }
        return nLeftStyle;
    }

    @Override
    public View InitView(Handler mChildHandler, Context context) {
        super.InitView(mChildHandler, context);
        // Styles are read at this moment. If setBundleData has not yet set mTdxBaseItemInfo, both
        // fall back to 2 or to the config-forced values.
        mFstLeftViewV3 = new UIFstLeftViewTransferExV3(
                View.generateViewId(),  nNativeViewPtr, mChildHandler,
                context,this, GetLeftStyle(),mBundleData,null);
        mFstRightViewV3 = new FstRightViewFactoryL2(
                View.generateViewId(),nNativeViewPtr, mChildHandler,
                context,this, GetRightStyle(),mBundleData,null);
        // mHqfst comes from the left view, so every delegating method below checks it for null
        // until InitView has run.
        mHqfst = mFstLeftViewV3.GetMobileFst();
        mHqfst.SetSupL2UI();
        mHqfst.SetCtrlRightLine();
        mHandler = mChildHandler;

        mlayout = new LinearLayout(context);
        SetShowView(mlayout);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0,0, mRightMargin,0);

        // Both children start at MATCH_PARENT width. The real split (left at mFstWidth, or left
        // alone) is applied when SetZqInfo calls RequestLayoutRightLeft.
        mlayout.addView(mFstLeftViewV3.GetShowView(),params);
        mlayout.addView(mFstRightViewV3.GetShowView(),params2);

        return mlayout;
    }

    @Override
    protected void SetZqInfo(int SetCode, String szZqdm, String szZqmc)
    {
        mSetcode = SetCode;
        if(szZqdm==null){
            szZqdm = "";
        }
        mszCode = szZqdm;
        if(szZqmc==null)
        {
            szZqmc="";
        }
        mszZqmc = szZqmc;
        if(mHqfst!=null)
        {
            mHqfst.SetHqCtrlStkInfoEx(mszCode,mszZqmc,mSetcode);
        }
        if(mFstRightViewV3!=null)
        {
            mFstRightViewV3.SetZqInfo(mSetcode,mszCode,mszZqmc);
        }
        if(mFstLeftViewV3!=null)
        {
            mFstLeftViewV3.SetZqInfo(mSetcode,mszCode,mszZqmc);
        }
        RequestLayoutRightLeft(IsHideRight(mszCode,mSetcode));

    }

    /**
     * True means the right panel is hidden, as returned by IsHideRight. Both paths remove all
     * views before re-adding them, because Android refuses to add a child that still has a parent.
     * Hidden: the left view fills the width. Shown: the left view gets mFstWidth and the right
     * view takes the rest, less mRightMargin. Before InitView, mlayout is null and nothing
     * happens.
     */
    private void RequestLayoutRightLeft(boolean bIsZs)
    {
        if(mlayout!=null)
        {
            if(bIsZs)
            {
                LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mlayout.removeAllViews();
                mlayout.addView(mFstLeftViewV3.GetShowView(),params);
                mlayout.requestLayout();
            }else{
                LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(
                        mFstWidth, ViewGroup.LayoutParams.MATCH_PARENT);

                LinearLayout.LayoutParams  params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params2.setMargins(0,0, mRightMargin,0);
                mlayout.removeAllViews();
                mlayout.addView(mFstLeftViewV3.GetShowView(),params);
                mlayout.addView(mFstRightViewV3.GetShowView(),params2);
                mlayout.requestLayout();
            }
        }
    }

    /**
     * Returns null until InitView has run.
     */
    public mobileFst GetFst()
    {
        return mHqfst;
    }

    /***
     * 根据证券代码、市场、证券名称获取JsInfoStr信息串
     * @return
     */
    private String GetJsZqInfoStr()
    {
        return tdxStaticHqFuns.GetJsZqInfoStr(mszCode,mSetcode,mszZqmc);
    }
    /**
     * Sends mHqfst the same notify ID that OnParentNotify routes to ProcessHQDataMaintainNotify,
     * with a null param.
     */
    public void GetZSTUpdate() {
        if (mHqfst!=null) {
            mHqfst.OnCtrlNotify(268464173, null);
        }
    }

    @Override
    public void invalidateEx(int dwMode)
    {
        if (mHqfst != null) mHqfst.invalidateEx(dwMode);
    }

    @Override
    public void RefreshCtrl()
    {
        if (mHqfst != null) mHqfst.RefreshCtrl();
    }


    /**
     * Reached from onSendOper when the "TdxRefDataRefresh" operation arrives.
     */
    public void delayRefresh()
    {
        if(mHqfst != null)
            mHqfst.SetCtrlDelayRefresh();
    }

    @Override
    public void ResetRefreshTimer() {
        super.ResetRefreshTimer();
        if (mHqfst != null)
        {
            mHqfst.ResetRefreshTimer();
        }
    }

    /**
     * Works out a three-state value. 0 means forced hidden (setcode 33 or IsZs). 1 means hidden by
     * the shared flag. 2 means shown. The shared flag is only consulted when nothing forced 0.
     * Examples: setcode 33 with RIGHT_SHOW gives 0, so hidden; an ordinary code with RIGHT_HIDE
     * gives 1, so hidden; NO_INIT keeps 2, so shown. mHqfst receives the value and the method
     * returns true for anything but 2.
     */
    private boolean IsHideRight(String szZqdm, int nHqSetcode)
    {
        int nShowFlag = 2;
        if( nHqSetcode ==33){
            nShowFlag = 0;
        }
        if(tdxStaticFuns.IsZs(szZqdm,nHqSetcode)){
            nShowFlag = 0;
        }
        if(nShowFlag==2 ) {
            if (g_ShowRightViewFlagL2!=NO_INIT) {
                if (g_ShowRightViewFlagL2 == RIGHT_HIDE) {
                    nShowFlag = 1;
                } else if (g_ShowRightViewFlagL2 == RIGHT_SHOW) {
                    nShowFlag = 2;
                }
            }
        }
        if(mHqfst!=null)
            mHqfst.SetHsXxpkFlag(nShowFlag);//1隐藏，2显示
        return nShowFlag != 2 ;
    }

    /***
     * 设置是否显示右边，不显示则撑满
     */
    public void HideRightView(boolean bHide){
        if(!bHide){
            g_ShowRightViewFlagL2 = RIGHT_SHOW;
        }else{
            g_ShowRightViewFlagL2 = RIGHT_HIDE;
        }
        RequestLayoutRightLeft(IsHideRight(mszCode, mSetcode));
    }

    @Override
    public int onNotify(int nNotifyID, tdxParam tdxNotifyParam, long lSourceObjectId) {
        if(mOnNotifyListener!=null){
            mOnNotifyListener.OnNotify(nNotifyID,tdxNotifyParam,lSourceObjectId);
        }
        if(mFstLeftViewV3!=null){
            mFstLeftViewV3.OnNotify(nNotifyID,tdxNotifyParam,lSourceObjectId);
        }

        switch (nNotifyID) {
            case 268488766:
            case 268488767:
            case 268488785:
            case 268488802:
                Message message = new Message();
                message.what = nNotifyID;
                message.obj = tdxNotifyParam;
                SendParentNotify(message);
                break;
            case 268496899:
            {
                // The control may be missing from mControlMap. If CallBackMsgToParent builds a
                // message, the parent gets it. Otherwise the same ID goes back to the control, if
                // there is one.
                baseContrlView baseContrl = mControlMap.get(lSourceObjectId);
                Message lastmessage = UIFstAreaViewV3.CallBackMsgToParent(tdxNotifyParam, lSourceObjectId, baseContrl);
                if(lastmessage != null){
                    SendParentNotify(lastmessage);
                }else if(baseContrl != null){// 传递到五档或拦截
                    baseContrl.SendTdxCtrlMsg(268496899, tdxNotifyParam);
                }
            }
            break;

            default:
                break;
        }
        return super.onNotify(nNotifyID, tdxNotifyParam, lSourceObjectId);
    }

    @Override
    public int OnParentNotify(Message message)
    {
        switch (message.what) {
            case 268464173:
                ProcessHQDataMaintainNotify(message);
                break;
            case 1342177471:
                FixZbDifference();
                break;
            case 1342177463:
                HideRightView(message.arg1 != 0);
                break;
            case 1342177464:
                CheckUserSet();
                break;
            case 1342177469:
                CheckDjZq();
                break;
            case 268488773:
                ProcessTdxPzxxRecHqdata(message);
                break;
            case 268488779:
                ProcessTdxHpClickHintFlag(message);
                break;
            case 1342177470:
                invalidateEx(0);
                break;
            case 1342177437:
                ProcessShowSdJY(message);
                return 1;
            case 1342177439:
                ProcessHideSdJY(message);
                return 1;
            default:
                break;
        }

        return super.OnParentNotify(message);
    }

    /**
     * Removes the right view's price listener that ProcessShowSdJY installed. The message itself
     * is not read.
     */
    private void ProcessHideSdJY(Message message) {
        if(mFstRightViewV3!=null){
            mFstRightViewV3.SetOnPriceListener(null);
        }
    }

    private void ProcessTdxPzxxRecHqdata(Message message)
    {
        if(mFstRightViewV3!=null)
            mFstRightViewV3.ProcessTdxPzxxRecHqdata(message);

    }
    /**
     * Acts only when obj is an HqBottomTool. Price clicks on the right view are then sent to that
     * tool as "ClickPrice" with JSON such as {"Price":"12.34"}. A JSONException is swallowed, so
     * that click is dropped without a trace.
     */
    private void ProcessShowSdJY(Message message) {
        if((message==null))
        {
            return;
        }
        if((message.obj==null)||!(message.obj instanceof HqBottomTool)){
            return;
        }
        final HqBottomTool toolBarEx = (HqBottomTool)message.obj;
        if(mFstRightViewV3!=null){
            mFstRightViewV3.SetOnPriceListener(new UIFstRightViewL2LRExV3.OnPriceListener() {
                @Override
                public void OnPriceClick(String szPrice, String szData) {

                    if(toolBarEx!=null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Price",szPrice);
                            toolBarEx.NotifyAllToolMsg("ClickPrice",jsonObject.toString());
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    }

    //message.obj = tdx_param,message.arg1是nMsg
    private void ProcessTdxHpClickHintFlag(Message message)
    {
        if((message==null))
        {
            return;
        }
        if((message.obj==null)||!(message.obj instanceof tdxParam)){
            return;
        }
        tdxParam tdxNotifyParam = (tdxParam)message.obj;
        if(mHqfst!=null)
            mHqfst.OnCtrlNotify(message.arg1,tdxNotifyParam);
    }
    /**
     * Only String operations are handled. "ZSTUpdate" also refreshes the chart, and every
     * operation, including that one, is then passed to the right and left views.
     */
    private void ProcessHQDataMaintainNotify(Message message) {
        if ((message == null)) {
            return;
        }
        if ((message.obj == null) || !(message.obj instanceof String)) {
            return;
        }
        String szOper = (String) message.obj;
        if (szOper.equals("ZSTUpdate")) {
           GetZSTUpdate();
        }
        if(mFstRightViewV3!=null)
            mFstRightViewV3.ProcessHQDataMaintainNotify(szOper);
        if(mFstLeftViewV3!=null)
            mFstLeftViewV3.ProcessHQDataMaintainNotify(szOper);
    }

    @Override
    public void setBundleData(Bundle bundle) {
        super.setBundleData(bundle);
        mBundleData = bundle;
        mTdxBaseItemInfo = UIFstAreaViewV3.FindTdxItemInfoByKey(bundle);
        AnalyZqInfo(mBundleData);
    }
    /**
     * Reads a JSON string under "zqinfo". Missing keys become "", "" and 0:
     * {"zqdm":"600000","domain":1} gives code "600000", an empty name and setcode 1. Malformed
     * JSON fails before any field is assigned, so all three keep their old values. Unlike
     * SetZqInfo, this method neither informs the children nor relays the layout.
     */
    public void AnalyZqInfo(Bundle bundle)
    {
        if(bundle==null){
            return;
        }
        String szZqByJson = bundle.getString("zqinfo");
        if(szZqByJson==null||szZqByJson.isEmpty()){
            return;
        }
        try {
            JSONObject mJsonRoot = new JSONObject(szZqByJson);
            mszCode = mJsonRoot.optString("zqdm", "");
            mszZqmc = mJsonRoot.optString("zqname", "");
            mSetcode = mJsonRoot.optInt("domain", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHqRefresh() {
        if (mHqfst!=null)
            mHqfst.CtrlRefresh();
    }
    /**
     * mHqfst is always told. The layout is only recomputed once a code is known, so an early call
     * leaves the InitView layout as it is.
     */
    public void CheckUserSet() {
        if(mHqfst!=null)
            mHqfst.CheckUserSet();
        if (TextUtils.isEmpty(mszCode)){
            return;
        }
        RequestLayoutRightLeft(IsHideRight(mszCode, mSetcode));
    }
    public void CheckDjZq() {
        if(mHqfst!=null)
            mHqfst.CheckDjZq();
    }
    public void CheckUserSetByKey(String szKey,String szParam){
        if(mHqfst!=null)
            mHqfst.CheckUserSetByKey(szKey,szParam);
    }
    public void FixZbDifference()
    {
        if(mHqfst!=null)
            mHqfst.FixZbDifference();
    }

    public void SetCheckZb(){
        if(mHqfst!=null)
            mHqfst.SetCheckZb();
    }

    public void ReCalcZb(int nZbType)
    {
        if(mHqfst!=null)
            mHqfst.ReCalcZb(nZbType);
    }

    /***
     * 设置是否支持NDK双击
     * @param bSup
     */
    public void SetSupNdkDoubleTouch(boolean bSup)
    {
        if(mHqfst!=null)
            mHqfst.SetSupNdkDoubleTouch(bSup);
    }

    public void SetOnPriceListener(OnPriceListener mOnPriceListener) {
        this.mOnPriceListener = mOnPriceListener;
    }

    public void SetOnNotifyListener(OnNotifyListener mOnNotifyListener)
    {
        this.mOnNotifyListener = mOnNotifyListener;
    }


    @Override
    protected void SetViewActivityFlag(boolean bActivity) {
        super.SetViewActivityFlag(bActivity);
        if (bActivity) {
            if(mFstRightViewV3!=null) mFstRightViewV3.tdxActivity();
        }else{
            if(mFstRightViewV3!=null) mFstRightViewV3.tdxUnActivity();
        }
    }
    @Override
    public void ExitView() {
        super.ExitView();
        if(mFstLeftViewV3!=null)
            mFstLeftViewV3.ExitView();
        if(mFstRightViewV3!=null)
            mFstRightViewV3.ExitView();
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxRefDataRefresh");
    }

    @Override
    public void onSendOper(String szType, String szOper, String szMsg) {
        if (android.text.TextUtils.isEmpty(szOper)) {
            return;
        }
        if(android.text.TextUtils.equals(szOper,"TdxRefDataRefresh")){
            delayRefresh();
        }
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        if (mHqfst != null && mHqfst.IsNeedDraw()) {
            mHqfst.invalidateEx(100);//内部需要重新绘制
        }
    }
    /**
     * Wraps a JSONObject payload in a tdxParam (0, 3, JSON text) and passes it to the left view
     * with message.what and a source id of 0. Messages with any other payload are ignored.
     */
    private void ProcessZbBarItemClick(Message message) {
        if((message!=null)&&(message.obj!=null)&&(message.obj instanceof JSONObject)){
            JSONObject jsonObj = (JSONObject)message.obj;
            if(mFstLeftViewV3!=null) {
                tdxParam tdxNotifyParam = new tdxParam();
                tdxNotifyParam.setTdxParam(0,3,jsonObj.toString());
                mFstLeftViewV3.OnNotify(message.what,tdxNotifyParam,0);
            }
        }
    }

    @Override
    public int GetRegWebType()
    {
        return 2;
    }
}
