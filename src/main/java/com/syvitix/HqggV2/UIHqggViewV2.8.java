package com.syvitix.HqggV2;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewV2.tdxZdyFixTabViewV2;
import com.syvitix.ViewV2.tdxZdyListViewV2;
import com.syvitix.ViewV3.UIZsToolAreaV3;
import com.syvitix.hq.flutterHqgg.FlutterHqggMsg;
import com.syvitix.hq.hqCtrlSet.HqTabSortXml;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.tdxMsgZx.MsgServiceManager;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqggViewV2  extends UIViewBase
        implements UIHqScrollView.IHqScrollViewChgInterface,tdxGgBkChgInterface, ITdxHQPushInterface, IRegWebInterface,
        UIHqScrollView.INeedChgL1L2Interface {
    private tdxGgxxUtil         	mTdxGgxx;
    private HqBottomTool mToolBarEx;
    private UIZsToolAreaV3 mZsToolView = null;
    private tdxBreedLabelUtil.tdxBreedLabelCfg mBreedLabelCfg;
    private tdxZdyListViewV2    mTdxZdyListView;
    private String              mTapSortXmlType = "";
    private boolean             mbShowTopView = true;
    private boolean             mbOemGgViewActivityFlag = false;
    private JSONObject          mOemZdyZsBarJsObj = null;
    private int                 mSpecialBarHeight = 0;
    private boolean             easyMode = false;


    private static tdxGgxxUtil   g_CurActivityTdxGgxx = null;

    private boolean 			mbLevel2Flag = false;
    private int                 checkVerResult = 0 ;
    private String              yhtPhoneNum = "";
    private ArrayList<tdxHqPushUtil.tdxSubcribeStkInfo> mGgOtherStkInfoList ;//非个股本身，其他附属但需要接收推送的品种
    private boolean			mbIsInited = false;
    private tdxItemInfo         mTdxItemInfoFlutterHqgg = null;
    private boolean             mIsHqFxtFtZbZdYs = false; //分钟区域高度是否自动延长
    private int                 mAhBarHeight = 0;
    private boolean				mbUseFlutterHqgg = false;

    public void RegistChildView(UIViewBase theView )
    {
        if (null != theView) {
            // Sends the current code (type 3), name (type 3) and setcode (type 0) to the child,
            // then the breed label config.
            Message msg = new Message();
            msg.what = 268488757;
            tdxParam param3 = new tdxParam();
            param3.setTdxParam(0,3,mTdxGgxx.mszZqdm);
            param3.setTdxParam(1,3,mTdxGgxx.mszZqmc);
            param3.setTdxParam(2,0,mTdxGgxx.mSetCode+"");
            msg.obj = param3;
            theView.OnParentNotify(msg);

            //子视图不接收手机端顶栏设置的信息
            theView.SetNotSetPhoneTopBarTxtFlag();

            Message msg1 = new Message();
            msg1.what = 268488801;
            msg1.obj = mBreedLabelCfg;
            theView.OnParentNotify(msg1);

            SetSupNdkDoubleTouchToHP(theView);
            // Price listeners are attached only to OEM-mode time-sharing area children.
            if(tdxAppFuncs.getInstance().IsOemMode()&&null!=theView&&theView instanceof UIFstAreaViewV3){
                SetXxpkPriceListener((UIFstAreaViewV3)theView);
            }
            if (theView instanceof UIHqggChildViewBase){
                JSONArray  jsonArray  = ((UIHqggChildViewBase) theView).GetGgViewBaseInfo();
                if (jsonArray == null){
                    // A child that reports no info array returns here, so neither
                    // ProcessFromDpydBar nor the base RegistChildView runs for it.
                    return;
                }
                for (int i = 0;i<jsonArray.length();i++){
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String mFlag = jsonObject.optString("From");
                        switch (mFlag) {
                            case "ZST":
                                int DjSetcode = jsonObject.optInt("DjSetcode");
                                String DjCode = jsonObject.optString("DjCode");
                                // ZST and FXT add their extra code to the push list. The list is
                                // resubscribed at once only while this view is active; otherwise
                                // tdxActivity resubscribes it on activation.
                                tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, DjSetcode, DjCode, 0);
                                if(mViewActivityFlag) {
                                    tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);
                                }
                                // The page config is sent through OnViewNotify(15) only before
                                // initialisation. DRZST sends one too but adds no push
                                // subscription.
                                if(!mbIsInited){
                                    JSONObject  jsonObject1 = new JSONObject();
                                    jsonObject1.put("PageType",0);
                                    jsonObject1.put("zst_gzhgtime",jsonObject.optInt("HasGzhgTime"));
                                    jsonObject1.put("has_auction",jsonObject.optInt("AuctionFlag"));
                                    jsonObject1.put("acution_close",jsonObject.optInt("HasCloseAuc"));
                                    jsonObject1.put("tick_want",20);
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,jsonObject1.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            case "DRZST":
                                if(!mbIsInited){
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("PageType",1);
                                    jsonObject1.put("zst5_recentnum",jsonObject.optInt("ReqNum"));
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,jsonObject1.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            case "FXT":
                                // DjSetcode and DjCode are the variables declared in the ZST case,
                                // because all switch cases share one scope.
                                DjSetcode = jsonObject.optInt("DjSetcode");
                                DjCode = jsonObject.optString("DjCode");
                                tdxHqPushUtil.getInstance().AddSubibeStkInfo(mGgOtherStkInfoList, DjSetcode, DjCode, 0);
                                if(mViewActivityFlag) {
                                    tdxHqPushUtil.getInstance().SetHqSubcribe(this, 1, mGgOtherStkInfoList);
                                }
                                if(!mbIsInited){
                                    JSONObject  jsonObject1 = new JSONObject();
                                    jsonObject1.put("PageType",2);
                                    jsonObject1.put("fxt_linetype",jsonObject.optInt("Period"));
                                    jsonObject1.put("fxt_mulnum",jsonObject.optInt("ZqMulnum"));
                                    jsonObject1.put("fxt_wantnum",jsonObject.optInt("ReqNum"));
                                    jsonObject1.put("fxt_TQFlag",jsonObject.optInt("FqMark"));
                                    jsonObject1.put("fxt_floatvolume",jsonObject.optInt("FloatVolume"));
                                    jsonObject1.put("fxt_bVolTQ",jsonObject.optInt("VolTQ"));
                                    jsonObject1.put("fxt_has_ltgb",jsonObject.optInt("HasLtgb"));
                                    tdxParam param  = new tdxParam();
                                    param.setTdxParam(0,3,jsonObject1.toString());
                                    this.OnViewNotify(15,param);
                                }
                                break;
                            default:
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ProcessFromDpydBar(theView);
        super.RegistChildView(theView);
    }
    /**
     * Posts to the parent only. The parent decides what the message does.
     */
    private void CheckUserSet(String strFrom)
    {
        Message msg = new Message();
        msg.what  =  1342177464;
        msg.obj = strFrom;
        OnParentNotify(msg);
    }

    private void CheckDjZqInfo()
    {
        Message msg = new Message();
        msg.what  =  1342177469;
        OnParentNotify(msg);
    }

    // HQGG INVAL
    private void InvalidateByActivity()
    {
        Message msg = new Message();
        msg.what  =  1342177470;
        OnParentNotify(msg);
    }
    /**
     * @content 修复Zb设置不同步
     */
    private void FixZbDifference(){
        Message msg = new Message();
        msg.what = 1342177471;
        OnParentNotify(msg);

    }
    private void FixDrFstDayNum(){
        Message msg = new  Message();
        msg.what = 1342177466;
        OnParentNotify(msg);
    }
    private void ProcessFromDpydBar(UIViewBase theView){

        if (null == theView){
            return;
        }
        // Applies only to the board view opened from the DPYDBAR entry. After 100 ms it scrolls to
        // the top (FG2 style) or the bottom of the first fixed tab's shown view. If any part is
        // missing, it scrolls to 0.
        if (theView instanceof UIHqggBkydViewV3 &&null!= mstrBeFrom && mstrBeFrom.contentEquals("DPYDBAR")){
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int oftSet = 0; //偏移距离
                    tdxZdyFixTabViewV2 tdxZdyFixTabViewV2 = null;
                    if(mTdxZdyListView!=null){
                         tdxZdyFixTabViewV2 = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
                        if(tdxZdyFixTabViewV2!=null){
                            if(tdxZdyFixTabViewV2.GetShowView()!=null){
                                if(tdxProcessHq.getInstance().IsHqggStyleFG2()){
                                    oftSet = tdxZdyFixTabViewV2.GetShowView().getTop();
                                }else{
                                    oftSet = tdxZdyFixTabViewV2.GetShowView().getBottom();
                                }
                            }
                        }
                    }

                    if(mTdxZdyListView!=null && mTdxZdyListView.mTheScollView !=null){
                        mTdxZdyListView.mTheScollView.smoothScrollTo(0, oftSet);
                    }
                }
            },100);
        }
    }
    // 重新Active FixTabView
    private void ProcessFixTabViewHeightDelayed(final String strFrom) {
        tdxAppFuncs theFactory = tdxAppFuncs.getInstance();
        final Handler theHandler = theFactory.GetHandler();

        if (theHandler == null)
            return;

        // Height is recomputed 15 ms later on the shared handler, not inside tdxActivity. With no
        // handler, nothing is recomputed.
        theHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessFixTabViewHeight(strFrom);
            }
        }, 15);
    }

    private void ProcessFixTabViewHeight(String strFrom) {

        //分钟、日重叠时计算是否需要延长分钟高度
        mIsHqFxtFtZbZdYs = tdxProcessHq.getInstance().IsHqFxtFtzbAutoExtend();

        //Flutter版行情个股处理
        if (mbUseFlutterHqgg) {
            // The Flutter page takes over height handling. OEM mode and styles other than FG0
            // leave the height untouched.
            FlutterHqggMsg.ProcessFixTabViewHeight(mChildViewList, mIsHqFxtFtZbZdYs, mTdxItemInfoFlutterHqgg, mbLevel2Flag, mSpecialBarHeight, mAhBarHeight, strFrom);
            return;
        }

        if (tdxAppFuncs.getInstance().IsOemMode()) {
            return ;
        }

        if(!tdxProcessHq.getInstance().IsHqggStyleFG0()){
            return;
        }

        // Any missing list, tab, shown view, holder, child, item info, run tag, size domain or
        // layout params leaves the current height as it is.
        if(null==mTdxZdyListView){
            return;
        }
        tdxZdyFixTabViewV2 theFixTabView = mTdxZdyListView.GetTdxZdyFixTabViewV2(0);
        if (null == theFixTabView) {
            return;
        }

        if (null == theFixTabView.GetShowView()) {
            return ;
        }

        tdxZdyFixTabViewV2.CurChildViewHolder theViewHolder = theFixTabView.GetCurChildViewHolder();
        if (null == theViewHolder) {
            return;
        }
        if(null == theViewHolder.curChildView){
            return;
        }
        tdxItemInfo theCurItemInfo = theViewHolder.curItemInfo;
        if (null == theCurItemInfo) {
            return;
        }
        if (TextUtils.isEmpty(theCurItemInfo.mstrRunTag))
            return;
        if(TextUtils.isEmpty(theCurItemInfo.mSizeDomain)){
            return;
        }
        if(theViewHolder.curChildView.getLayoutParams()==null){
            return;
        }

        float fvalue=0;
        fvalue = tdxSizeSetV2.getInstance().GetTdxEdge(theCurItemInfo.mSizeDomain,"Height");

        // The "_L2" size domain is used only when the item declares SupportL2 as "1" and Level-2
        // is on. Otherwise the plain domain height stays.
        if(!TextUtils.isEmpty(theCurItemInfo.getRunParamValue("SupportL2"))&&theCurItemInfo.getRunParamValue("SupportL2").equals("1")){
            if(mbLevel2Flag){
                //L2对于盘口高度有要求
                fvalue =  tdxSizeSetV2.getInstance().GetTdxEdge(theCurItemInfo.mSizeDomain+"_L2","Height");
            }
        }
        // The configured height is converted to real pixels before the minute-area stretch and the
        // top bar deduction are applied.
        int mCurHeight = tdxAppFuncs.getInstance().GetCtrlRealHeightByAvalue(fvalue);
       //  顶部栏 特殊
        int topBarHeight = mSpecialBarHeight;

        if(mIsHqFxtFtZbZdYs){
            //处理每屏显示日线个数
            int ckNum = 0;
            if(TextUtils.equals("GGFXT" , theCurItemInfo.mstrRunTag)){
                ckNum = tdxProcessHq.getInstance().GetFxtCkNum();
                // Only four or more candles per screen stretch the minute area: each count above
                // three adds 19.5% of the base height, cast down to int. For example, ckNum 5 with
                // a base of 1000 px gives 1000 + (int)(2 × 195) = 1390.
                if ((ckNum - 1) > 2) {
                    //通过扩大分钟区域高度 得到 日线每屏显示根数 满足 最大显示
                    mCurHeight += (int) ((ckNum - 3) * (0.195f * mCurHeight));
                }

            }else if(TextUtils.equals("GGFST" , theCurItemInfo.mstrRunTag)){
                ckNum = tdxProcessHq.getInstance().GetZstCkNum();
            } else if (TextUtils.equals("GGDRFST", theCurItemInfo.mstrRunTag)) {
                ckNum = tdxProcessHq.getInstance().GetDrZstCkNum();
                // Same stretch as GGFXT. GGFST reads its count but never changes the height.
                if ((ckNum - 1) > 2) {
                    //通过扩大分钟区域高度 得到 日线每屏显示根数 满足 最大显示
                    mCurHeight += (int) ((ckNum - 3) * (0.195f * mCurHeight));
                }
            } else {
                //  不处理
            }
        }

        // 高度扣除顶部栏高度
        int difVal = MIN(topBarHeight,mAhBarHeight * 2);
        // Subtracts the smaller of the special top bar height and twice the AH bar height. For
        // example, a top bar of 120 and an AH bar of 40 subtract 80. The result has no lower
        // bound.
        theViewHolder.curChildView.getLayoutParams().height = mCurHeight-difVal;
        theViewHolder.curChildView.requestLayout();
    }

    // 激活时同步工具栏、顶栏及当前品种信息
    private void  ProcessTdxActivity()
    {
        if (mZsToolView != null) {
            mZsToolView.tdxActivity(false);
        }

        // Bottom tools leave stock trading only when the activity change did not come from the
        // system.
        if(mToolBarEx!=null && !tdxAppFuncs.getInstance().IsActivityChangedFromSysFlag()){
            //通知底部工具栏退出个股交易
            mToolBarEx.NotifyAllToolMsg("HqggExitGgTrade","");
        }

        if(null!=GetUITopBar()&&null!=mTdxGgxx){
            GetUITopBar().SetCurCode(mTdxGgxx.mszZqdm,mTdxGgxx.mSetCode,mTdxGgxx.mszZqmc);
        }
        // The top bar is reset only when a code is present.
        if(null!=mTdxGgxx && !TextUtils.isEmpty(mTdxGgxx.mszZqdm)){
            ResetUITopBar();
        }

        if(mTdxGgxx != null){

            // The static record is shared by every instance and always holds the code of the most
            // recently activated view. It is copied field by field rather than replaced.
            g_CurActivityTdxGgxx.mSetCode = mTdxGgxx.mSetCode;
            g_CurActivityTdxGgxx.mszZqdm = mTdxGgxx.mszZqdm;
            g_CurActivityTdxGgxx.mszZqmc = mTdxGgxx.mszZqmc;
            SetPzMoreByWebActivityZqInfo(mTdxGgxx.mSetCode,mTdxGgxx.mszZqdm);
            tdxProcessHq.getInstance().AddZjllHqgg(g_CurActivityTdxGgxx.mszZqdm, g_CurActivityTdxGgxx.mSetCode);

            // 更新单例中记录的当前品种类型
            SingleInstanceFunc.getInstance().setActivityBreedType(tdxProcessHq.getInstance().GetBreedTypeStr(mTdxGgxx.mszZqmc, mTdxGgxx.mszZqdm, mTdxGgxx.mSetCode));

            // The subscribe notification goes out only when a stock array could be built.
            JSONArray jsonArray = PackFunc.getStkJSONArray(mTdxGgxx.mszZqdm, "", mTdxGgxx.mSetCode, "HQGG");
            if (jsonArray != null) {
                // 发送订阅标的的通知
                tdxAppFuncs.getInstance().SendSubscribeNotification("TdxJyBsStkInfo", jsonArray.toString());
            }

        }
        //通知Oem个股页面已激活，仅一次
        if(null!=mOemListener&&null!=mTdxGgxx&&!mbOemGgViewActivityFlag){
            mbOemGgViewActivityFlag = true;
            tdxCallBackMsg theMsg = new tdxCallBackMsg("ggviewactivity");
            theMsg.SetParam(mTdxGgxx.mSetCode);
            theMsg.SetParam(mTdxGgxx.mszZqdm);
            theMsg.SetParam(mTdxGgxx.mszZqmc);
            if(mbShowTopView){
                theMsg.SetParam(1);
            }else{
                theMsg.SetParam(0);
            }
            mOemListener.onOemNotify(theMsg.GetMsgObj());
            if(null!=mOemZdyZsBarJsObj){
                mOemListener.onOemNotify(mOemZdyZsBarJsObj);
            }
            HqTabSortXml.getInstance().SetCurSortType(mTapSortXmlType);
        }

    }

    //窗口激活时，调用
    public void tdxActivity()
    {
        super.tdxActivity();
        // When checkVerResult is 1 and no phone is cached, the first activation that finds an
        // account phone stores it and returns early, skipping every refresh below. Because the
        // phone is now cached, later activations run normally.
        if (1 != checkVerResult) {
        } else {
            if (yhtPhoneNum.isEmpty()) {
                MsgServiceManager mMsgManager = tdxAppFuncs.getInstance().GetMsgServiceManager();
                if (null == mMsgManager || null == mMsgManager.GetYhtZhInfo() || null == mMsgManager.GetYhtZhInfo().mszYhtPhone || mMsgManager.GetYhtZhInfo().mszYhtPhone.length() <= 0) {
                } else {
                    this.yhtPhoneNum = mMsgManager.GetYhtZhInfo().mszYhtPhone;
                    if(TextUtils.isEmpty(mMsgManager.GetYhtZhInfo().mszRightEx)){
                        //未开通L2权限，打开购买页
                        tdxProcessHq.getInstance().OpenUIItemByID("HQGG_BUY_L2",null);
                    }
                    return;
                }
            }
        }
        tdxAppFuncs.getInstance().SetModuleActions(mContext, "tdxWeexMODULE", "tdxIgnoreCloseWeexSdjy", "0", null, null);
        easyMode = isTradeEasyMode(mContext);
        if(easyMode&&mViewActivityFlag){
            createBothWayTradeView();
        }else {
            if(mToolBarEx != null && mToolBarEx.getBottomToolView() != null){
                mToolBarEx.getBottomToolView().setVisibility(View.VISIBLE);
            }
        }
        // The calls run in this order: user settings and indicator fixes first, then the activity
        // sync, then the delayed height and the tab selection.
        SetTdxHpClickHintFlag();
        AutoResetFxLab();
        CheckUserSet("Activity");
        FixZbDifference();
        RefOemFxtZb();
        CheckDjZqInfo();
        FixDrFstDayNum();
        InvalidateByActivity();
        SetHqggZbBarInfoDelayed("");
        ProcessFxtFq();
        ProcessTdxActivity();
        ProcessFixTabViewHeightDelayed("");
        ProcessFixTabUpdateSel();
        //刷新当前订阅品种
        tdxHqPushUtil.getInstance().SetHqSubcribe(this,1,mGgOtherStkInfoList);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("setcode",mTdxGgxx.mSetCode);
            jsonObject.put("zqdm",mTdxGgxx.mszZqdm);
            jsonObject.put("ZQNAME",mTdxGgxx.mszZqmc);
            tdxAppFuncs.getInstance().SetModuleActionsEx(
                    mContext, "GGVIEWACTIVITY", jsonObject
                            .toString(), null, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void ProcessFxtFq(){
        mobileFxt fxt = GetMobileFxt();
        if (fxt!= null){
            JSONObject info = GetCtrlRelatedInfo(fxt);
            if (info != null){
                // A missing FqMark reads as -1. If the chart's adjustment state differs from the
                // global K-line state, the global state is applied to the chart.
                int state = info.optInt("FqMark",-1);
                int lastState = 	tdxProcessHq.getInstance().GetKLineFqState();
                if (state != lastState){
                    SetFxtFQ(lastState);
                }
            }
        }
    }
    /**
     * Returns the object parsed from the control's PARAM0 string. It returns null for a null
     * control, no reply, an empty PARAM0 or text that does not parse.
     */
    public JSONObject GetCtrlRelatedInfo(baseContrlView c ){
        if (c != null){
            JSONObject sub = c.GetCtrlJsonInfo(new tdxCallBackMsg("CTRL_GETRELATEDINFO").GetMsgObj());
            if (sub !=    null){
                String s = sub.optString("PARAM0");
                if (!TextUtils.isEmpty(s)){
                    try {
                        return new JSONObject(s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

}
