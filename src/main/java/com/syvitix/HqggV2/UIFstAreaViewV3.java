/*
 * Builds an intraday chart screen for one security from two child views: a left chart from
 * UIFstLeftViewTransferExV3 and an optional fixed-width right panel from FstRightViewFactoryL1,
 * placed side by side in one RelativeLayout. The code expects setBundleData before InitView,
 * because InitView passes mBundleInit to both children and GetRightStyle reads mTdxBaseItemInfo.
 * SetZqInfo and CheckUserSet use IsHideRight to decide whether the right panel shows, and
 * RequestLayout then rebuilds the layout to match. Child notifications go up to the parent through
 * onNotify, and parent messages come down to the chart or right panel through OnParentNotify. The
 * static g_ShowRightViewFlag holds the user's show or hide choice for every instance.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.mobileFst;
import com.syvitix.ViewExV3.UIFstLeftViewTransferExV3;
import com.syvitix.ViewExV3.UIFstRightViewL2LRExV3;
import com.syvitix.hq.subRightView.FstRightViewFactoryL1;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//项目扩展分时走势页面
public class UIFstAreaViewV3 extends UIHqggChildViewBase implements IRegWebInterface
{
    public interface OnPriceListener{
        void OnPriceClick(String price,String szInfo);
    }

    /**
     * Receives every notification passed to onNotify, before this view does its own handling or
     * calls the base class.
     */
    public interface OnNotifyListener{
        void OnNotify(int nNotifyCode, tdxParam param, long parm);
    }

    private RelativeLayout mlayout = null;

    private mobileFst mHqfst = null;
    private String mszCode = "";
    private String mszZqmc = "";
    private int mSetcode = 0;

    private OnPriceListener mOnPriceListener = null;
    private OnNotifyListener mOnNotifyListener = null;

    private Bundle mBundleInit;

    /**
     * Set from config item HKXXPKDEFSHOW. When true, IsHideRight does not force flag 1 for domains
     * where IsHKStockDomain holds, even if IsSSGGLogin is false.
     */
    private boolean mHKXxpkDefShow = false;

    private FstRightViewFactoryL1 mFstRightView;
    private HqBottomTool mToolBarEx;

    private UIFstLeftViewTransferExV3 mFstLeftViewV3;

    public static final int NO_INIT = -1;
    public static final int RIGHT_HIDE = 0;
    public static final int RIGHT_SHOW = 1;

    /**
     * Static, so it is shared by every instance. Once HideRightView sets it, IsHideRight in any
     * instance applies it whenever the computed flag would otherwise be 2.
     */
    public static int g_ShowRightViewFlag = NO_INIT;

    private boolean mbOnlyTickView = false;   //屏蔽逐笔委托，只显示逐笔成交
    private boolean mbUpDownStyle = true; //true -上下结构  false-左右结构
    /**
     * Computed once when the object is created, so InitView and RequestLayout both use this stored
     * width. A later change of the app's short side is not picked up.
     */
    private int mRightViewWidth = (int)(UtilFunc.GetAppShortSide() * RightBaseView.getRightWidthRatio());
    private int mRightMargin = UtilFunc.GetValueByVRate(RightBaseView.RIGHT_MARGINS);
    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Reads the config defaults for right panel style and tick-only mode, then subscribes to
     * TdxRefDataRefresh. onSendOper receives those events and ExitView removes the subscription.
     */
    public UIFstAreaViewV3(Context context) {
        super(context);
        mbUpDownStyle = tdxProcessHq.getInstance().IsWdMxUpDownStyle();
        mbOnlyTickView = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQGGHIDEFSTXXPKLAB",0) == 1;
        mHKXxpkDefShow = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HKXXPKDEFSHOW",0) == 1;
        //注册订阅TdxRefDataRefresh
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxRefDataRefresh","");
    }

    //读取右侧样式:界面创建参数RightStyleL1优先,否则按配置项;返回 2-只显示逐笔成交 1-上下结构 0-左右结构
    private int GetRightStyle(){
        if (null != mTdxBaseItemInfo) {
            if (mTdxBaseItemInfo.IsRunParamContainsKey("RightStyleL1")) {
                String szValue = mTdxBaseItemInfo.getRunParamValue("RightStyleL1");
                if (szValue != null && !TextUtils.isEmpty(szValue)) {
                    try {
                        int nval = Integer.parseInt(szValue.trim());
                        // Only the values 4, 0 and 1 override the constructor defaults. Any other
                        // number, or text that fails to parse, leaves both fields unchanged.
                        // Example: RightStyleL1 = " 1 " trims to 1, which clears both flags, so
                        // the method returns 0.
                        if (nval == 4){
                            mbOnlyTickView = true;
                            mbUpDownStyle = false;
                        }
                        else if (nval == 0){
                            mbUpDownStyle = true;
                            mbOnlyTickView = false;
                        }
                        else if (nval == 1){
                            mbUpDownStyle = false;
                            mbOnlyTickView = false;
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }

        // Tick-only takes priority over layout: when mbOnlyTickView is true the result is 2
        // whatever mbUpDownStyle holds.
        if(mbOnlyTickView)
            return 2;
        else if (mbUpDownStyle)
            return 1;
        else
            return 0;
    }
    @Override
    public View InitView(Handler WorkHandler, Context context) {
        super.InitView(WorkHandler, context);
        // The right view must exist before the layout params are built, because lp1 needs the
        // right view's id for its LEFT_OF rule.
        CreateRightView(WorkHandler,context);

        mlayout = new RelativeLayout(context);
        mlayout.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
        SetShowView(mlayout);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                mRightViewWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp2.setMargins(0,0,mRightMargin,0);


        mFstLeftViewV3 = new UIFstLeftViewTransferExV3(View.generateViewId(),
                nNativeViewPtr, WorkHandler, context, this,GetLeftStyle(), mBundleInit,null);
        // The left view gets its own generated id so both children can be told apart inside the
        // RelativeLayout.
        mFstLeftViewV3.GetShowView().setId(View.generateViewId());
        mHqfst = mFstLeftViewV3.GetMobileFst();
        mHqfst.SetCtrlRightLine();

        // The right panel is pinned to the parent's right edge with mRightMargin. The left view
        // takes all the space to its left.
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp1.addRule(RelativeLayout.LEFT_OF, mFstRightView.GetShowView().getId());

        mFstLeftViewV3.GetShowView().setLayoutParams(lp1);
        mFstRightView.GetShowView().setLayoutParams(lp2);

        mlayout.addView(mFstLeftViewV3.GetShowView());
        mlayout.addView(mFstRightView.GetShowView());

        return mlayout;
    }

    public mobileFst GetFst(){
        return mHqfst;
    }

    private void CreateRightView(Handler workHandler, Context context){
        // Guards against a repeated InitView. The existing right view, and the id that the LEFT_OF
        // rules point to, are kept.
        if (mFstRightView != null){ //已经创建,不重复创建
            return;
        }

        mFstRightView = new FstRightViewFactoryL1(View.generateViewId(), nNativeViewPtr, workHandler, context, this,GetRightStyle(),mBundleInit,null);
        mFstRightView.GetShowView().setId(View.generateViewId());
    }

    /**
     * Called by ProcessHQDataMaintainNotify for the subtype "ZSTUpdate". It forwards a fixed
     * notify code to the chart control.
     */
    public void GetZSTUpdate(){
        if (mHqfst != null){
            mHqfst.OnCtrlNotify(268464173,null);
        }
    }

    public void GetTickUpdate() {
        if (mFstRightView != null){
            mFstRightView.GetTickUpdate();
        }
    }

    public void GetXxpkUpdate() {
        if (mFstRightView != null){
            mFstRightView.GetXxpkUpdate();
        }
    }

    @Override
    public void invalidateEx(int nBjdCtrlFlag) {
        if (mHqfst != null)
        {
            mHqfst.invalidateEx(nBjdCtrlFlag);
        }
    }

    @Override
    public void RefreshCtrl() {
        if (mHqfst != null)
        {
            mHqfst.RefreshCtrl();
        }
    }

    @Override
    public void ResetRefreshTimer(){
        super.ResetRefreshTimer();
        if (mHqfst != null){
            mHqfst.ResetRefreshTimer();
        }
    }

    @Override
    protected void SetZqInfo(int nSetCode, String szZqDm, String szZqMc) {
        mSetcode = nSetCode;
        mszCode = (szZqDm == null) ? "" : szZqDm;
        mszZqmc = (szZqMc == null) ? "" : szZqMc;
        if (mHqfst != null) {
            mHqfst.SetHqCtrlStkInfoEx(mszCode, mszZqmc, mSetcode);
        }

        if (mFstRightView != null){
            mFstRightView.SetZqInfo(mSetcode,mszCode,mszZqmc);
        }

        if (mFstLeftViewV3 != null){
            mFstLeftViewV3.SetZqInfo(mSetcode,mszCode,mszZqmc);
        }

        RequestLayout(IsHideRight(mszCode,mSetcode));
    }

    private void RequestLayout(boolean isHideRight){
        // Does nothing before InitView has built mlayout, or after ExitView has cleared
        // mFstRightView.
        if(mlayout == null || mFstRightView == null)
            return;

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if (isHideRight){
            // When hiding, the right panel is only detached, not destroyed, so a later call can
            // add it back with fresh params.
            mlayout.removeAllViews();
            mlayout.addView(mFstLeftViewV3.GetShowView(), lp1);
            mlayout.requestLayout();
        } else {
            // New params are built on each call because the hide branch gives the left view
            // full-size params without the LEFT_OF rule.
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    mRightViewWidth,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp2.setMargins(0,0,mRightMargin,0);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            lp1.addRule(RelativeLayout.LEFT_OF, mFstRightView.GetShowView().getId());

            mFstLeftViewV3.GetShowView().setLayoutParams(lp1);
            mFstRightView.GetShowView().setLayoutParams(lp2);

            mlayout.removeAllViews();
            mlayout.addView(mFstLeftViewV3.GetShowView());
            mlayout.addView(mFstRightView.GetShowView());
            mlayout.requestLayout();
        }
    }

    //计算盘口标志并交给分时控件,只有标志为2时显示右侧区域
    private boolean IsHideRight(String szCode, int nSetCode) {
        // The flag starts at 0 for set code 33 and at 2 for any other. Flags 0 and 1 both hide the
        // panel; only 2 shows it.
        int nResult = (nSetCode == 33) ? 0 : 2;
        if(!TextUtils.isEmpty(szCode) && tdxStaticFuns.IsZs(szCode, nSetCode)) {
            nResult = 0;
        }

        // In OEM mode, securities where IsMgStockDomain holds are forced to 0.
        if (tdxAppFuncs.getInstance().IsOemMode() && tdxStaticFuns.IsMgStockDomain(nSetCode)){
            nResult = 0;
        }

        if (!tdxAppFuncs.getInstance().IsOemMode()){
            // Outside OEM mode, these domains get flag 1 unless IsSSGGLogin is true or
            // mHKXxpkDefShow is set.
            if (tdxStaticFuns.IsHKStockDomain(nSetCode)){
                if (!tdxAppFuncs.getInstance().IsSSGGLogin() && !mHKXxpkDefShow) {
                    nResult = 1;
                }
            }
        }

        //用户手动设置过
        if (nResult == 2 && g_ShowRightViewFlag != NO_INIT ){
            // The user's choice is applied only when nothing above has forced 0 or 1, so it can
            // never show the panel for index securities. Example: set code 33 starts at 0, this
            // block is skipped, and the method returns true even when g_ShowRightViewFlag is
            // RIGHT_SHOW.
            if (g_ShowRightViewFlag == RIGHT_HIDE){
                nResult = 1;
            } else if (g_ShowRightViewFlag == RIGHT_SHOW){
                nResult = 2;
            }
        }

        // The chart control receives the final flag as a side effect of this check, which is why
        // both SetZqInfo and CheckUserSet run it.
        if (mHqfst != null){
            mHqfst.SetHsXxpkFlag(nResult);
        }

        return (nResult != 2);
    }

    /**
     * Changes the layout directly, without IsHideRight. The panel therefore follows the user's
     * choice until the next SetZqInfo or CheckUserSet applies the domain rules again.
     */
    public void HideRightView(boolean isHide){
        g_ShowRightViewFlag =  isHide ? RIGHT_HIDE : RIGHT_SHOW;
        RequestLayout(isHide);
    }

    @Override
    public int onNotify(int nNotifyCode, tdxParam param, long lparam) {
        if (mOnNotifyListener != null){
            mOnNotifyListener.OnNotify(nNotifyCode,param,lparam);
        }

        Message msg;
        switch (nNotifyCode){
            // All four codes are passed to the parent with the tdxParam attached. Only the first
            // also updates the toolbar price through setCrossPrice.
            case 268488766: //交互光标点位
            case 268488767:
            case 268488785:
            case 268488802:
            {
                msg = new Message();
                msg.what = nNotifyCode;
                msg.obj = param;
                SendParentNotify(msg);
                if (nNotifyCode == 268488766) {
                    setCrossPrice(param);
                }
            }
            break;
            case 268496899:
            {
                // lparam is the key into mControlMap that identifies the sending control. If
                // CallBackMsgToParent recognises the message type, the message goes up to the
                // parent; otherwise it is returned to that control, when one is found.
                baseContrlView view = mControlMap.get(lparam);
                msg = CallBackMsgToParent(param, lparam, view);
                if (msg != null) {
                    SendParentNotify(msg);//由父类抛到顶层
                    break;
                }
                if (view != null) {
                    view.SendTdxCtrlMsg(268496899, param);
                }
            }
            break;
            default:
                break;
        }
        return super.onNotify(nNotifyCode, param, lparam);
    }

    /**
     * Parses parameter 1 as JSON and reads MSGTYPE. For each listed type it returns a message with
     * what 268496899. It returns null for a null param, text that is not JSON, a missing MSGTYPE
     * (getString throws), or a type not in the list.
     */
    public static Message CallBackMsgToParent (tdxParam param,long reserve,baseContrlView BaseCtrl) {
        if (param == null)
            return null;

        Message msg;
        try {
            String text = param.getParamByNo(1);
            JSONObject object = new JSONObject(text);
            String msgtype = object.getString("MSGTYPE");
            if (TextUtils.isEmpty(msgtype))
                return null;

            // The parsed JSON is replaced by a new object, so the message carries the original
            // tdxParam under the key "tdxParam" instead of the parsed fields.
            object = new JSONObject();
            object.put("tdxParam",param);

            msg = new Message();
            msg.what = 268496899;
            msg.obj = object;

            if (msgtype.contentEquals("HQGGREFRESHFLAG"))
            {
                return msg;
            }

            if (msgtype.contentEquals("SHOWHIDEPHPOP"))
            {
                return msg;
            }

            if (msgtype.contentEquals("HQTOMOREBSQUEUE"))
            {
                return msg;
            }

            if (TextUtils.equals("OpenViewByItemID", msgtype))
            {
                return msg;
            }

            if (TextUtils.equals("HqggCtrlZbChange", msgtype))
            {
                return msg;
            }

            if (UtilFunc.ContentEquals(msgtype, "MT_HqSetCtrlPosition"))
            {
                return msg;
            }

            if (UtilFunc.ContentEquals(msgtype, "HQFXTQJTJDATA"))
            {
                return msg;
            }
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public int OnParentNotify(Message msg) {
        // Most cases fall through to the base class after their handling. The two SdJY cases
        // return 1 instead, so the base class never sees them.
        switch (msg.what) {
            case 268464173:
                ProcessHQDataMaintainNotify(msg);
                break;
            case 268488779:{
                ProcessTdxHpClickHintFlag(msg);
            }
            break;
            case 1342177463:
            {
                // A nonzero arg1 means hide the right panel; zero means show it.
                boolean IsHide = msg.arg1 != 0;
                HideRightView(IsHide);
            }
            break;
            case 1342177464:
                CheckUserSet();
                break;
            case 1342177470:
                invalidateEx(0);
                break;
            case 1342177469:
                CheckDjZq();
                break;
            case 1342177471:
                FixZbDifference();
                break;
            case 1342177437:
                ProcessShowSdJY(msg);
                return 1;
            case 1342177439:
                ProcessHideSdJY(msg);
                return 1;
        }
        return super.OnParentNotify(msg);
    }

    private void ProcessHideSdJY(Message msg){
        // Clearing the toolbar stops setCrossPrice from forwarding prices. Removing the listener
        // stops price clicks in the right panel.
        mToolBarEx = null;
        if (mFstRightView != null){
            mFstRightView.SetOnPriceListener(null);
        }
    };
    private void ProcessShowSdJY(Message msg){
        if (msg == null)
            return;
        if (msg.obj == null || !(msg.obj instanceof HqBottomTool))
            return;
        mToolBarEx = (HqBottomTool)msg.obj;
        // The listener captures this final copy, so it keeps pointing at this toolbar even if
        // mToolBarEx changes later.
        final HqBottomTool toolBarEx = (HqBottomTool)msg.obj;

        if (mFstRightView != null){
            mFstRightView.SetOnPriceListener(new UIFstRightViewL2LRExV3.OnPriceListener() {
                @Override
                public void OnPriceClick(String szPrice,String szInfo) {
                    if (toolBarEx != null) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("Price", szPrice);
                            toolBarEx.NotifyAllToolMsg("ClickPrice", obj.toString());
                        } catch (JSONException e) {
                        }
                    }
                }
            });
        }
    };

    public void setCrossPrice(tdxParam param){
        JSONObject object = PackFunc.getJSONObjectParam1(param);
        if (object == null){
            return;
        }

        String szPrice = object.optString("CrossPrice");
        int inScroll = object.optInt("InScroll");
        int inLongPress = object.optInt("InLongPress");
        // Forwards only while the user scrolls or long-presses. Example:
        // {"CrossPrice":"10.25","InScroll":1} sends {"Price":"10.25"} to the toolbar. With both
        // counters at 0, or an empty price, nothing is sent.
        if (!TextUtils.isEmpty(szPrice) && (inScroll > 0 || inLongPress > 0))
        {
            if (mToolBarEx != null){
                object = new JSONObject();
                try {
                    object.put("Price", szPrice);
                    mToolBarEx.NotifyAllToolMsg("ClickPrice", object.toString());
                } catch (JSONException e) {
                }
            }
        }
    }

    private void ProcessTdxHpClickHintFlag(Message msg)
    {
        if (msg == null)
            return;

        if (msg.obj == null || !(msg.obj instanceof tdxParam))
            return;

        tdxParam param = (tdxParam)msg.obj;
        if (mHqfst != null)
        {
            // arg1 of the message is used as the notify code given to the chart control.
            mHqfst.OnCtrlNotify(msg.arg1, param);
        }
    }

    //使用消息子类型区分数据源
    private void ProcessHQDataMaintainNotify(Message msg){
        if (msg == null)
            return;
        if (msg.obj == null || !(msg.obj instanceof String))
            return;

        String subtype = (String)msg.obj;
        // Each subtype refreshes one child: "ZSTUpdate" the chart, "HQINFOUpdate" and "TickUpdate"
        // the right panel. Any other string is ignored.
        if (subtype.equals("ZSTUpdate")){
            GetZSTUpdate();
        }
        else if (subtype.equals("HQINFOUpdate"))
        {
            GetXxpkUpdate();
        }
        else if (subtype.equals("TickUpdate"))
        {
            GetTickUpdate();
        }
    }

    @Override
    public void setBundleData(Bundle bundle)
    {
        // Stores the bundle for the child constructors in InitView, finds the item info that
        // GetRightStyle reads, then parses the security fields.
        mBundleInit = bundle;
        mTdxBaseItemInfo = FindTdxItemInfoByKey(bundle);
        AnalyZqInfo(bundle);
    }

    public static tdxItemInfo FindTdxItemInfoByKey(Bundle bundle){
        // Returns null for a null bundle or an empty "tdxItemInfo" key; otherwise the lookup
        // result is returned.
        if (bundle == null)
            return null;

        String key = bundle.getString("tdxItemInfo");
        if (!TextUtils.isEmpty(key)){
            return tdxAppFuncs.getInstance().FindTdxItemInfoByKey(key);
        }

        return null;
    }

    public void AnalyZqInfo(Bundle bundle)
    {
        if (bundle == null)
        {
            return;
        }

        // A missing or empty "zqinfo" leaves the current security fields unchanged.
        String szParam = bundle.getString("zqinfo");
        if (szParam == null || szParam.isEmpty())
            return;

        String szZqdm;
        String szZqname;
        int domain = 0;
        try {
            JSONObject jsonObject = new JSONObject(szParam);
            // Missing JSON fields become "" and 0. Malformed JSON throws before any field is
            // assigned, so the previous values stay.
            szZqdm = jsonObject.optString("zqdm", "");
            szZqname = jsonObject.optString("zqname", "");
            domain = jsonObject.optInt("domain", 0);

            mszCode = szZqdm;
            mszZqmc = szZqname;
            mSetcode = domain;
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
     * 延时通知刷新数据
     */
    public void delayRefresh(){
        if (null != mHqfst) mHqfst.SetCtrlDelayRefresh();
    }

    /**
     * 检测用户设置修改
     */
    public void CheckUserSet()
    {
        if (mHqfst != null)
        {
            mHqfst.CheckUserSet();
        }

        // The layout is recomputed only once a security code is known, so an empty code keeps the
        // current layout.
        if (!TextUtils.isEmpty(mszCode)) {
            RequestLayout(IsHideRight(mszCode, mSetcode));
        }
    }

    public void CheckDjZq()
    {
        if (mHqfst != null)
        {
            mHqfst.CheckDjZq();
        }
    }

    public void CheckUserSetByKey(String cmdid, String setCode)
    {
        if (mHqfst != null)
        {
            mHqfst.CheckUserSetByKey(cmdid, setCode);
        }
    }

    public void FixZbDifference()
    {
        if (mHqfst != null)
        {
            mHqfst.FixZbDifference();
        }
    }

    public void SetCheckZb(){
        if (mHqfst != null){
            mHqfst.SetCheckZb();
        }
    }

    public void SetSupNdkDoubleTouch(boolean bSupport){
        if (mHqfst != null){
            mHqfst.SetSupNdkDoubleTouch(bSupport);
        }
    }

    @Override
    public void onSendOper(String subtype, String itemid,String reserve) {
        // Reacts only to the item id "TdxRefDataRefresh", the subscription made in the
        // constructor, by asking the chart for a delayed refresh.
        if (TextUtils.isEmpty(itemid))
            return;
        if (TextUtils.equals(itemid, "TdxRefDataRefresh")){
            delayRefresh();
            return;
        }
    }
    public void SetOnPriceListener(OnPriceListener listener){
        mOnPriceListener = listener;
    }
    public void SetOnNotifyListener(OnNotifyListener listener){
        mOnNotifyListener = listener;
    }

    @Override
    protected void onInvalidate() {
        super.onInvalidate();
        // The chart is redrawn only when it reports that it needs a draw, which avoids redrawing
        // on every invalidate.
        if (mHqfst != null && mHqfst.IsNeedDraw())
            mHqfst.invalidateEx(100);
    }
    @Override
    public void ExitView() {
        super.ExitView();
        if (mFstRightView != null){
            mFstRightView.ExitView();
        }
        // Clearing the reference turns later calls to RequestLayout, GetTickUpdate and
        // GetXxpkUpdate into no-ops.
        mFstRightView = null;

        //注销订阅TdxRefDataRefresh
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxRefDataRefresh");
    }

    @Override
    public JSONArray GetGgViewBaseInfo()
    {
        // The result holds at most one object. It is empty when there is no chart, no info object,
        // an empty PARAM0, or PARAM0 that does not parse as JSON.
        JSONArray array = new JSONArray();
        if (mHqfst != null)
        {
            tdxCallBackMsg msg = new tdxCallBackMsg("CTRL_GETRELATEDINFO");
            JSONObject obj = mHqfst.GetCtrlJsonInfo(msg.GetMsgObj());
            if (obj != null)
            {
                String szParam = obj.optString("PARAM0");
                if (!TextUtils.isEmpty(szParam))
                {
                    try {
                        array.put(new JSONObject(szParam));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return array;
    }

    private void ProcessZbBarItemClick(Message msg)
    {
        // Wraps the JSON message body in a tdxParam and passes it to the left view under the
        // message's own code.
        if (msg != null && msg.obj != null && msg.obj instanceof JSONObject)
        {
            JSONObject jsonObject = (JSONObject)msg.obj;
            if (mFstLeftViewV3 != null){
                tdxParam param = new tdxParam();
                param.setTdxParam(0,3,jsonObject.toString());
                mFstLeftViewV3.OnNotify(msg.what,param, 0L);
            }
        }
    }

    private int GetLeftStyle() {
        return 4;//固定左侧样式
    }
}
