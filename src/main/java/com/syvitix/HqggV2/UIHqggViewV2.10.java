package com.syvitix.HqggV2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.Control.tdxWebView;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.View.mobileFst;
import com.syvitix.View.mobileFxt;
import com.syvitix.ViewV2.GGTipsPopWindow;
import com.syvitix.hq.setView.SetFxtLineStyle;
import com.syvitix.tdxUtil.ITdxHQPushInterface;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxZdyFrameTool.HqBottomTool;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Individual-stock quote view. It dispatches subscribed messages to the time-share (mobileFst) and
 * analysis (mobileFxt / UIFxtAreaViewV3) child views, and matches quote pushes to itself by
 * hashCode.
 */
public class UIHqggViewV2 extends UIViewBase implements UIHqScrollView.IHqScrollViewChgInterface,tdxGgBkChgInterface,ITdxHQPushInterface, IRegWebInterface, UIHqScrollView.INeedChgL1L2Interface {

    private View mContView;
    private boolean mbLevel2Flag = false;//是否L2
    private UIHqScrollView.OnViewScrollFlagListener mOnViewScrollFlagListener = null;
    private UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener;

    private int mSpecialBarHeight = 0;//特殊状态栏，AH股或者港股通等

    private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener;

    private boolean easyMode = false;//极简交易模式
    private OnCurrentItemViewListener mOnCurrentItemViewListener;
    private int mAhBarHeight = 0;
    private RelativeLayout mShowLayout;
    private tdxGgxxUtil mTdxGgxx;
    private tdxWebView mZhtTdxWebView;
    private HashMap<String, Integer> mHqggBarMap;
    private HqBottomTool mToolBarEx;

    private long lastTime = 0;
    private boolean mbUseFlutterHqgg = false;
    private boolean msShareClickNotity = false;
    private int jyBstShow;

    //注销消息监听
    private void UnRegisterMsgListener()
    {
        // Keep this list in step with the message IDs handled in onSendOper.
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklineftsl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstftsl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklineqksl");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstssbtnstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklinefqstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "openfxtqjtj");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "openfxtcmfb");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setklinestyle");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setcbxsupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setfxtjybssupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setzstjybssupstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setfxtzbautoextendstate");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "setshowspecialbar");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "usersetHqggFxtDj");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "HqCtrlCheckZB");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_SET_CTRL_POSITION");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_SET_CTRL_BOTHWAY_TRADE");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "usersetHqggFxtStyle");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "MSG_HqCloseZbEdit");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "ggtipspopwinnotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "KEY_ForcedBsFstNotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "tdxZxgChgNotify");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "TDXAPI_SetHqggCtrlTradePrice");
        mAppCoreInterface.UnRegisterSubscribeObj(this, "MSSHARECLICK");
        // The three account login/exit messages are only unsubscribed in XG mode, matching the
        // only branch of onSendOper that reacts to them.
        if(tdxAppFuncs.getInstance().IsXGMode())
        {
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxExitAllZJZH");
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxLoginZJZH");
            tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxExitZJZH");
        }
    }

    @Override
    public void onSendOper(String target, String msgID, String jsonData) {//消息api 一定不要直接调用内部UI类的函数！！！
        // A null message ID or an exited view ends handling before any child view is touched.
        if(msgID==null) return;
        if(mbViewExitFlag) return;

        if(msgID.contentEquals("setklineftsl"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();//分析
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if (TextUtils.equals(msgID, "HqCtrlCheckZB"))
        {//指标栏处理
            SetHqggZbBarInfoDelayed("DlgZB");
        }
        else if(msgID.contentEquals("setfxtzbautoextendstate"))
        {//分析
            ProcessFixTabViewHeight("");
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setshowspecialbar"))
        {
            ProcessShowSpecialBar(jsonData);
        }
        else if(msgID.contentEquals("usersetHqggFxtDj"))
        {//【异动】按钮
            // In Flutter mode this native chart is not used, so the button does nothing here.
            if (mbUseFlutterHqgg)return;
            // The analysis chart is opened before the DJ info is passed to it.
            OpenHqggFxt("FXT.DJ");
            ProcessUserSetMsg("FXT.DJ");
        }
        else if(msgID.contentEquals("setzstftsl"))
        {
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setzstjybssupstate"))
        {//分时界面交易标识
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(TextUtils.equals("TDXAPI_SetHqggCtrlTradePrice",msgID))
        {//分时
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null&&!TextUtils.isEmpty(jsonData))
            {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String price = jsonObject.optString("PRICE","0");
                    String merketId = jsonObject.optString("ZQCODE");
                    int setCode = jsonObject.optInt("ZQSETCODE");
                    // Price and range are applied only when ZQCODE and ZQSETCODE match the current
                    // stock. PRICE defaults to "0". A parse failure, or mTdxGgxx being null, is
                    // swallowed by the catch.
                    if(TextUtils.equals(merketId,mTdxGgxx.mszZqdm)&& mTdxGgxx.mSetCode == setCode){
                        mFstAreaViewV3.SetCtrlTradePrice(price);
                        mFstAreaViewV3.SetCtrlTradeMaxMin(jsonObject.toString());
                    }
                }catch (Exception e){
                }

            }
        }
        else if(msgID.contentEquals("setklineqksl"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setzstssbtnstate"))
        {
            mobileFst mFstAreaViewV3 = GetMobileFst();//分时
            if(mFstAreaViewV3!=null)
            {
                mFstAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setklinefqstate"))
        {
            if(jsonData!=null)
            {
                // A null payload leaves the adjustment state unchanged. A payload that is not an
                // integer resets it to index 0.
                int nFqIndex = 0;
                try
                {
                    nFqIndex = Integer.parseInt(jsonData);
                }
                catch(Exception e){}
                UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
                if(mFxtAreaViewV3!=null)
                {
                    mFxtAreaViewV3.ResetFq(nFqIndex);
                }
            }
        }
        else if(msgID.contentEquals("openfxtqjtj"))
        {
            ProcessFxtQjtj();
        }
        else if(msgID.contentEquals("openfxtcmfb"))
        {
            ProcessFxtCmfb();
        }
        else if(msgID.contentEquals("setklinestyle"))
        {//样式
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setcbxsupstate"))
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(msgID.contentEquals("setfxtjybssupstate"))
        {//分析交易标识
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null)
            {
                mFxtAreaViewV3.CheckUserSetByKey(msgID,"");
            }
        }
        else if(TextUtils.equals(msgID, "MSG_HqCloseZbEdit"))
        {
            processCloseZbEdit();
        }
        else if(msgID.contentEquals("tdxZxgChgNotify"))//自选更改之后重新绘制
        {
            UIHqggChildViewBase mUIHqggChildView = GetViewBaseTopPzxx();
            if(mUIHqggChildView != null)
            {
                mUIHqggChildView.invalidateEx(0);
            }
        }
        else if(TextUtils.equals(msgID, "KEY_SET_CTRL_POSITION")){
            //仓位
            if(mViewActivityFlag){
                GGTipsPopWindow.getInstance().handlerJsonMsg(mContext,jsonData);
            }
        }
        else if(TextUtils.equals(msgID,"TdxExitAllZJZH")||TextUtils.equals(msgID,"TdxLoginZJZH")||TextUtils.equals(msgID,"TdxExitZJZH")){//登录状态变化通知
            // This runs only in XG mode and only after createZhtView has built the web view. It
            // shows the normal content when ZHT info may be shown, and otherwise swaps in the
            // login page.
            if(mZhtTdxWebView!=null&& tdxAppFuncs.getInstance().IsXGMode()){
                if(tdxProcessHq.getInstance().isCanShowZHTInfo()){
                    mShowLayout.removeAllViews();
                    if(mContView!=null){
                        mShowLayout.addView(mContView);
                    }
                }else{
                    mShowLayout.removeAllViews();
                    mShowLayout.addView(mZhtTdxWebView.GetShowView());
                }

            }
        }
        else if(TextUtils.equals(msgID,"KEY_SET_CTRL_BOTHWAY_TRADE")){//双向交易
            if(jsonData!=null){
               if(mViewActivityFlag){
                   // "1" opens the two-way trade popup and any other non-null value closes it.
                   // easyMode is re-read afterwards because the change can alter it.
                   if(jsonData.equals("1")){
                       openBothWayTradePop();
                   }else {
                       closeBothWayTradePop();
                   }

                   easyMode = isTradeEasyMode(mContext);
               }
            }
        }
        else if(TextUtils.equals(msgID, "usersetHqggFxtStyle"))
        {//设置分析样式
            if(mViewActivityFlag)
            {
                OpenHqggFxt("");
                SetFxtLineStyle();
            }
        }
        else if(TextUtils.equals(msgID,"ggtipspopwinnotify")){//刷新交易标识
            // Both trade-mark refresh paths clear and then redraw the marks. This path also needs
            // jyBstShow == 1 and is throttled; the forced one below is not.
            if(mViewActivityFlag && mTdxGgxx != null&& jyBstShow== 1) {
                long time = System.currentTimeMillis();
                Log.e("hqdev","hqdev=====ggtipspopwinnotify      间隔事件="+(time-lastTime));
                // Refreshes are throttled to one per 3000 ms. lastTime starts at 0, so the first
                // notification always passes, and it only moves when a refresh runs. Notifications
                // at t, t+2 s and t+4 s refresh at t and t+4 s only.
                if(time-lastTime>3*1000){
                    lastTime = time;
                    mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                    if (mFxtAreaViewV3 != null) {
                        Log.e("hqdev","hqdev===clearJyBst==");
                        mFxtAreaViewV3.clearJyBst();
                        mFxtAreaViewV3.refreshJyBst();
                    }
                }
            }
        }else if(TextUtils.equals(msgID,"KEY_ForcedBsFstNotify")){ //刷新交易标识
            if(mViewActivityFlag && mTdxGgxx != null) {
                mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                if (mFxtAreaViewV3 != null) {
                    Log.e("hqdev","hqdev===tdxKEY.KEY_ForcedBsFstNotify==");
                    mFxtAreaViewV3.clearJyBst();
                    mFxtAreaViewV3.refreshJyBst();
                }
            }
        }else if(TextUtils.equals(msgID,"MSSHARECLICK")){
            msShareClickNotity = true;
        }

    }

    private void ProcessUserSetMsg(String sDataType)
    {
        // Skipped once the view is no longer active.
        if(!mViewActivityFlag) return;//窗口已经退出

        if(TextUtils.isEmpty(sDataType)) return;
        try
        {
            UIFxtAreaViewV3 mFxtAreaViewV3 = GetViewBaseFxtAreaViewV3();
            if(mFxtAreaViewV3!=null&&"FXT.DJ".equalsIgnoreCase(sDataType))
            {
                // The payload nests JSON as a string: {"PARAM0":"{\"TYPE\":\"FXT\"}"}.
                JSONObject mJObject = new JSONObject();
                mJObject.put("TYPE","FXT");
                JSONObject mCallObject = new JSONObject();
                mCallObject.put("PARAM0",mJObject.toString());
                mFxtAreaViewV3.SetDjZqInfo(mCallObject);
            }
        }
        catch (Exception e){}
    }

    public void SetFxtLineStyle()
    {
        try{
            SetFxtLineStyle mSetFxtLineStyle = new SetFxtLineStyle(mContext, null, false);
            mSetFxtLineStyle.ShowDialog(mContext);
            mSetFxtLineStyle.SetOnDialogCloseListener(new SetFxtLineStyle.OnDialogCloseListener() {
                @Override
                public void OnDialogClose(String type) {
                    CheckUserSet("FXT");
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    //处理是否显示AH/港股通等特殊状态栏
    private void ProcessShowSpecialBar(String jsonData)
    {
        if(mHqggBarMap == null)
        {
            mHqggBarMap = new HashMap<String,Integer>();
        }
        if(mTdxGgxx!=null&&jsonData!=null)
        {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                String sType = jsonObject.optString("param1","");

                String sReqCode = jsonObject.optString("ZQCODE","");
                int nReqSetCode = jsonObject.optInt("setcode",-1);
                // A message applies only when its code and set code match the stock on screen. A
                // missing "setcode" becomes -1, so it never matches a real set code.
                if( TextUtils.equals(sReqCode,mTdxGgxx.mszZqdm) && nReqSetCode == mTdxGgxx.mSetCode )
                {//set code和market id对上了。
                    if (! TextUtils.isEmpty(sType)) {
                        // mHqggBarMap only grows, so each bar type is counted once and a repeated
                        // message for it is ignored. Nothing here removes a type, so the height
                        // never shrinks.
                        if ( ! mHqggBarMap.containsKey(sType) )
                        {//防止重复处理
                            mHqggBarMap.put(sType, 1);
                            // The height is rebuilt from scratch. It is the number of known bar
                            // types present times mAhBarHeight, so AHBAR and GZBAR with
                            // mAhBarHeight 40 give 80. Types not in the list are recorded but add
                            // nothing.
                            mSpecialBarHeight =0;

                            String []sSpecialBarArray = {"AHBAR","GZBAR","HKQZBAR","QQBAR","DSTXBAR"};
                            // The bound 5 must match the length of sSpecialBarArray.
                            for(int i=0;i<5;i++)
                            {
                                if(mHqggBarMap.containsKey(sSpecialBarArray[i]))
                                {
                                    mSpecialBarHeight+=mAhBarHeight;
                                }
                            }
                            ProcessFixTabViewHeight("");
                        }
                    }
                }
            }catch (Exception e)
            {
            }
        }
    }

    @Override
    public void SetScrollInfo(String szZqdm)
    {
        // The base class handles the scroll info first. The stock info is then parsed from the
        // same string, and mstrBeFrom is taken from it.
        super.SetScrollInfo(szZqdm);
        mTdxGgxx = new tdxGgxxUtil(szZqdm);
        mstrBeFrom = mTdxGgxx.mszbFrom;
    }

    //是否需要切换L1L2 true 需要 false 不需要
    @Override
    public boolean IsNeedChangeL1L2()
    {
        // Returns true when the stock's L2 support differs from the current mbLevel2Flag. With no
        // stock info it reports no change.
        if(mTdxGgxx==null) return false;
        return (IsSupportL2(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm, mTdxGgxx.mszZqmc)!=mbLevel2Flag);
    }

    //设置当前页面事件监听
    public void SetOnCurrentItemViewListener(OnCurrentItemViewListener mOnCurrentItemViewListener)
    {
        this.mOnCurrentItemViewListener=mOnCurrentItemViewListener;
    }

    //设置当前页面接口
    public interface OnCurrentItemViewListener {
        void OnCurrentItemView(int index, String szReason);
    }

    //设置滚动是否完成监听
    @Override
    public void SetOnViewScrollFlagListener(UIHqScrollView.OnViewScrollFlagListener listenr)
    {
        mOnViewScrollFlagListener = listenr;
    }

    //返回板块列表点击个股的位置
    @Override
    public void SetClickBkggStkInfo(UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener)
    {
        this.mClickBkggInfoListener = mClickBkggInfoListener;
    }

    @Override
    public void SetOnViewScrollFlagListener(UIHqGgView.OnViewScrollFlagListener mOnGGViewScrollFlagListener)
    {
        this.mOnGGViewScrollFlagListener = mOnGGViewScrollFlagListener;
    }

    @Override
    public String getJobDataStr(int iJobID)
    {
        String sJobStr = "";
        switch(iJobID)
        {
            case 1:
                // Only job 1 has a tag. With hashCode 12345 it is "GGVIEW_12345:1"; every other
                // job ID gets "".
                sJobStr = String.format("GGVIEW_%d:%d", this.hashCode(), iJobID);
                break;
        }
        return sJobStr;
    }

    //是否当前活动窗口
    @Override
    public boolean IsObjActivity() {
        // Simply reports the view's activity flag.
        if(this.GetViewActivityFlag()) {
            return true;
        }
        return false;
    }

    @Override
    public void onHqPushDataRec(String sDataTag, int nJobID, Object oPushData) {
        if(TextUtils.isEmpty(sDataTag)||oPushData==null)
        {
            return;
        }
        // The tag must split on ':' into exactly two parts: a hash part and a job ID. Any other
        // shape is ignored.
        String []JobDetail = sDataTag.split(":");
        if(JobDetail.length!=2)
        {
            return;
        }

        int nHashCode = tdxTransfersDataTypeUtil.GetParseInt(JobDetail[0], 0);
        int nReqID = tdxTransfersDataTypeUtil.GetParseInt(JobDetail[1], 0);

        // Pushes whose hash part does not resolve to this object's hashCode are dropped, so
        // several stock views can share one push channel without handling each other's data.
        if(nHashCode!=hashCode())
        {
            return;
        }

        switch(nReqID)
        {
            case 1:
                if(oPushData==null||!(oPushData instanceof tdxHqPushUtil.tdxHQPushDataInfo)) return;
                tdxHqPushUtil.tdxHQPushDataInfo mTdxHQPushDataInfo = (tdxHqPushUtil.tdxHQPushDataInfo)oPushData;
                break;
            default:
                break;
        }
    }

    @Override
    protected String GetCientOperaInfoParam()
    {
        // Builds "setcode#code#name", for example "1#000001#name". mTdxGgxx must already be set.
        return mTdxGgxx.mSetCode+ "#" +mTdxGgxx.mszZqdm+ "#" +mTdxGgxx.mszZqmc;
    }

    @Override
    public JSONObject getZDInfo()
    {
        // Returns null when there is no stock info or a JSON error occurs. Otherwise returns an
        // open-module request for "HQGG2", with StkInfo as [[setcode, code, name]] and FuncUrl as
        // "setcode#code".
        if(mTdxGgxx== null) return null;
        try
        {
            JSONArray mJBkData = new JSONArray();
            JSONArray stkInfo = new JSONArray();
            stkInfo.put(mTdxGgxx.mSetCode);
            stkInfo.put(mTdxGgxx.mszZqdm);
            stkInfo.put(mTdxGgxx.mszZqmc);
            mJBkData.put(stkInfo);

            JSONObject mJObject = new JSONObject();
            mJObject.put("FuncType","tdxOpenNativeModule");
            mJObject.put("FuncName",mTdxGgxx.mszZqmc);

            JSONObject mJVObject = new JSONObject();
            mJVObject.put("OpenID","HQGG2");

            JSONObject mJVPObject = new JSONObject();
            mJVPObject.put("Index",0);
            mJVPObject.put("StkInfo",mJBkData);
            mJVObject.put("OpenParam",mJVPObject);

            mJObject.put("FuncParam",mJVObject);
            mJObject.put("FuncUrl",mTdxGgxx.mSetCode+"#"+mTdxGgxx.mszZqdm);
            return mJObject;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private View createZhtView(){
        // Falls back to the plain constructor when the factory returns null, so mZhtTdxWebView is
        // non-null past this point.
        mZhtTdxWebView = tdxWebView.CreateTdxWebViewV2(mHandler, mContext, this, nNativeViewPtr,0);
        if(mZhtTdxWebView==null)
        {
            mZhtTdxWebView = new tdxWebView(mHandler, mContext, this, nNativeViewPtr,0);
        }
        String url = "file:///"+ tdxAndroidCore.GetUserPath()+"webApp/app/zhtjydl/callUpLogin.html";
        mZhtTdxWebView.loadUrl(url);
        return mZhtTdxWebView.GetWebView();
    }

    private HqBottomTool initHqBottomTool(Context context,UIViewBase base){
        try{
            // The tool class name can come from the OEM hook. Empty results, the two marker
            // strings and names outside com.syvitix fall back to the default HqBottomTool.
            String className = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "OEMKEY_HQBOTTOMTOOL","",null,null,null);
            if(TextUtils.isEmpty(className)||TextUtils.equals("#ProcessED#",className)||TextUtils.equals("#NoProcess#",className)||(!className.contains("com.syvitix"))){
                className = "com.syvitix.tdxZdyFrameTool.HqBottomTool";
            }
            Class clazz = Class.forName(className);
            // The class must offer a public (Context, UIViewBase) constructor and be a
            // HqBottomTool. A cast failure is not caught here.
            Constructor constructor = clazz.getConstructor(new Class[]{Context.class, UIViewBase.class});
            mToolBarEx = (HqBottomTool)constructor.newInstance(new Object[]{context,base});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // After a caught reflection failure this returns whatever mToolBarEx already held, which
        // may be null.
        return mToolBarEx;
    }

    @Override
    public void onHqRefresh()
    {
        super.onHqRefresh();
        // easyMode is refreshed before the user settings are re-checked on activation.
        easyMode = isTradeEasyMode(mContext);
        SetTdxHpClickHintFlag();//设置是否屏蔽多空提示
        AutoResetFxLab();
        CheckUserSet("Activity");

        FixZbDifference();
        RefOemFxtZb();

        CheckDjZqInfo();

        FixDrFstDayNum();

        InvalidateByActivity();

        SetHqggZbBarInfoDelayed("");
        ProcessFxtFq();
        ProcessFixTabViewHeightDelayed("");
        ProcessFixTabUpdateSel();

        Log.e("hqdev","hqdev==onHqRefresh=====clearJyBst==");
        // With a trading login, buy/sell data is re-requested, and the chart's trade marks are
        // cleared and redrawn 1000 ms later on mHandler. If mHandler is null the redraw is
        // skipped.
        if(tdxAppFuncs.getInstance().IsJyLogin(-1)){
            tdxProcessHq.getInstance().GetHqggJyData().refreshBsData();
            if(mHandler!=null){
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                        if (mFxtAreaViewV3 != null) {
                            mFxtAreaViewV3.clearJyBst();
                            mFxtAreaViewV3.refreshJyBst();
                        }
                    }
                }, 1000);
            }
        }

    }

    private void AutoResetFxLab()
    {
    }

    public void HqyDelaySm(int iIsRefreshHqg)
    {

    }

    private void RefOemFxtZb()
    {
    }

    private UIFstAreaViewV3 GetViewBaseFstAreaViewV3()
    {
        return null;
    }

    private void HQDataForceRefresh(){

    }

    @Override
    public int GetRegWebType()
    {
        return 2;
    }

    private void processCloseZbEdit(){
        // Runs 200 ms later on the app handler. The view may have become inactive by then, so the
        // flag is checked again.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!mViewActivityFlag){
                    return;
                }
                mobileFxt mFxtAreaViewV3 = GetMobileFxt();//分析
                if (mFxtAreaViewV3 != null) {
                    mFxtAreaViewV3.SetCheckZb();
                }

            }
        }, 200);
    }
}
