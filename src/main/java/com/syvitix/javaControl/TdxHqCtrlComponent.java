/*
 * Embeds one native quote view inside a Weex component and bridges messages between the Weex
 * script and that view. Setting the "tdxType" property picks a creation branch. That branch builds
 * a view base, registers it with the parent Weex view, adds its view to the host layout and fires
 * "tdxHqContrlCreated". Script calls to SendTdxMsg become callback messages on the current view
 * base. Notifications coming back from the view pass through ProcessOemNotify, which turns them
 * into Weex events or forwards them to the parent's listener. A stock refresh sent before any view
 * exists is kept in mInitJsonParam and replayed when a view is created.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.View.UIWeexView;
import com.syvitix.View.UIWeexViewManager;

import java.util.HashMap;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weex component whose host view is a LinearLayout; every tdxType assignment appends the view
 * built for that type as a new child of it.
 */
public class TdxHqCtrlComponent extends WXComponent<View> {
    /**
     * Values of the "tdxType" property that CreateViewByType compares against mHqCtrlType,
     * case-sensitively.
     */
    public static final String KEY_JYFST = "JYFST";
    public static final String KEY_JYFST2 = "JYFST2";
    public static final String KEY_QQTXBJ="QQTXBJ";
    public static final String KEY_XSFXTTITLE="XSFXTTITLE";
    public static final String KEY_XSFXTITEM="XSFXTITEM";
    public static final String KEY_XTLDFXT="XTLDFXT";
    public static final String KEY_TDXFST = "TDXFST";

    //WEEX嵌入行情组件：
    public static final String WEEX_NATIVE_CTRL_FXT = "WEEX_NATIVE_CTRL_FXT";//分析图
    public static final String WEEX_NATIVE_CTRL_FST = "WEEX_NATIVE_CTRL_FST";//分时图

    /**
     * Captured in initComponentHostView and used later both to build views and as the argument of
     * the tdxQsJyProxy check.
     */
    private Context mContext;
    private tdxHqContrlView mHqCtrl;
    /**
     * Stays "JYFST" until "tdxType" is set; SetTdxHqCtrlType turns a null value into an empty
     * string.
     */
    protected String mHqCtrlType="JYFST";
    /**
     * The "tdxParam" string split on ';', one "tag:value" entry per element, read by
     * getParamValue.
     */
    public String[] mRunParams;
    private String mszParam;
    /**
     * Null until initComponentHostView runs, so a tdxType assignment made before then builds no
     * view.
     */
    private LinearLayout mViewLayout;
    /**
     * The view base built most recently; every SendTdxMsg branch targets it and does nothing to
     * the view while it is null.
     */
    private UIViewBase mCurViewBase;
    /**
     * Written by the "tdxSetStkInfo" message only when no view base exists yet; every creation
     * path sends it to the new view after InitView.
     */
    private JSONObject mInitJsonParam=null;//存放页面刚打开时传入的tdxParam
    /**
     * Read once in the constructor with default 0; JYFST views get ClickOpenGG only when this is
     * 1.
     */
    private int mJyFstJumpFlag=0;//JYFST 公告跳转配置(TRADEJYFSTJUMPGG)
    /**
     * JYFST2 views get ClickOpenGG only when this is 0, the inverse of the JYFST rule.
     */
    private int mJyFst2JumpFlag=0;//JYFST2 公告跳转配置(TRADEFSTJUMPGG)

    /**
     * Looked up by this instance's id; while it is null CreateViewByType returns a bare
     * LinearLayout and creates no view base.
     */
    private UIWeexView mParantWeexView;
    public TdxHqCtrlComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mParantWeexView=UIWeexViewManager.getInstance().GetUIWeexViewByInstancId(getInstance().getInstanceId());
        // Both flags are read only here, so a configuration change takes effect only for
        // components constructed afterwards.
        mJyFstJumpFlag=tdxAppFuncs.getInstance().GetQsCfgIntFrame("TRADEJYFSTJUMPGG",0);
        mJyFst2JumpFlag=tdxAppFuncs.getInstance().GetQsCfgIntFrame("TRADEFSTJUMPGG",0);
        this.getRef();
    }
    @Override
    protected View initComponentHostView(Context context) {
        mContext=context;
        mViewLayout=new LinearLayout(context);
        return mViewLayout;
    }
    /**
     * Each creating branch follows one order: create the view base, set mViewType, register it
     * with the parent, call InitView with the app handler, tag the view with its view base, replay
     * mInitJsonParam, call tdxActivity, then fire "tdxHqContrlCreated" carrying this component's
     * ref. An unmatched type returns an empty LinearLayout and leaves mCurViewBase unchanged.
     */
    private View CreateViewByType(Context context){
        if(mParantWeexView==null)
            return new LinearLayout(context);
        // Both variants create the same view type and differ only in bundle flags. For example,
        // JYFST2 with flag 0 gets withoutGgxx and ClickOpenGG; JYFST with flag 0 gets an empty
        // bundle.
        if(TextUtils.equals(mHqCtrlType, KEY_JYFST) || TextUtils.equals(mHqCtrlType, KEY_JYFST2)) {
            Bundle bundle=new Bundle();
            if (TextUtils.equals(mHqCtrlType, KEY_JYFST2)){
                bundle .putBoolean("withoutGgxx",true);                 //是否弹出公告页面
                if (mJyFst2JumpFlag==0){
                    bundle .putBoolean("ClickOpenGG",true);
                }
            }else if (TextUtils.equals(mHqCtrlType,KEY_JYFST)){
                if (mJyFstJumpFlag==1){
                    bundle .putBoolean("ClickOpenGG",true);
                }
            }
            // The same bundle is given at creation and again through setBundleData before
            // InitView.
            mCurViewBase = UIViewManage.CreateViewBase(context, 1376911360,bundle);
            mCurViewBase.mViewType = 1376911360;
            mParantWeexView.RegistChildView(mCurViewBase);
            mCurViewBase .setBundleData(bundle);
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            view.setTag(mCurViewBase);
            // The pending refresh is sent only after InitView, so the view exists when it receives
            // the message.
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            mCurViewBase.tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }
        else if(TextUtils.equals(mHqCtrlType,KEY_QQTXBJ)){
            // Unlike the other branches, this one sends a mode message ("SetJYQQMode") before
            // InitView, and the view type is assigned after init.
            mCurViewBase = UIViewManage.CreateViewBase(context, 795082752,null);
            tdxCallBackMsg msg = new tdxCallBackMsg("SetJYQQMode");
            mCurViewBase .SendCallBackMsg(msg.GetMsgObj());
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            // Routes the view's notifications to ProcessOemNotify. The JYFST, XSFXTITEM and TDXFST
            // branches attach no such listener, so their notifications never reach it.
            mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject jsonObject) {
                    return ProcessOemNotify(jsonObject);
                }
            });
            mCurViewBase.mViewType = 795082752;
            mParantWeexView.RegistChildView(mCurViewBase);
            view.setTag(mCurViewBase);
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            // Called only in this branch, after the pending parameter and before tdxActivity.
            mCurViewBase.SetNotSetPhoneTopBarTxtFlag();
            mCurViewBase .tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }else if (TextUtils.equals(mHqCtrlType,KEY_XSFXTTITLE)){
            mCurViewBase = UIViewManage.CreateViewBase(context, 795279360,null);
            mCurViewBase.mViewType = 795279360;
            mParantWeexView.RegistChildView(mCurViewBase);
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject jsonObject) {
                    return ProcessOemNotify(jsonObject);
                }
            });
            view.setTag(mCurViewBase);
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            mCurViewBase .tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }else if (TextUtils.equals(mHqCtrlType,KEY_XSFXTITEM)){
            mCurViewBase = UIViewManage.CreateViewBase(context, 795344896,null);
            mCurViewBase.mViewType = 795344896;
            mParantWeexView.RegistChildView(mCurViewBase);
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            view.setTag(mCurViewBase);
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            mCurViewBase .tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }else if (TextUtils.equals(mHqCtrlType,KEY_XTLDFXT)){
            mCurViewBase = UIViewManage.CreateViewBase(context, 795410432,null);
            mCurViewBase.mViewType = 795410432;
            mParantWeexView.RegistChildView(mCurViewBase);
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
                @Override
                public String onOemNotify(JSONObject jsonObject) {
                    return ProcessOemNotify(jsonObject);
                }
            });
            view.setTag(mCurViewBase);
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            mCurViewBase .tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }
        else if (TextUtils.equals(mHqCtrlType,WEEX_NATIVE_CTRL_FXT)){
            return CreateWeexFxt(context);
        }
        else if (TextUtils.equals(mHqCtrlType,WEEX_NATIVE_CTRL_FST)){
            return CreateWeexFst(context);
        }
        else if(TextUtils.equals(mHqCtrlType,KEY_TDXFST)){
            // Gate on the proxy result: any value other than 1 returns an empty layout without
            // creating a view base or firing the created event.
            int iRet=tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_JY_WEEX_FST","",null);
            if(iRet!=1){
                return new LinearLayout(context);
            }
            // Created with a null bundle; the notice flag is attached afterwards through
            // setBundleData.
            mCurViewBase = UIViewManage.CreateViewBase(context, 1376911360,null);
            mCurViewBase.mViewType = 1376911360;

            //交易分时显示公告
            Bundle bundle=new Bundle();
            bundle.putInt("JyfstGgxxFlag",1);
            mCurViewBase.setBundleData(bundle);

            mParantWeexView.RegistChildView(mCurViewBase);
            View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
            view.setTag(mCurViewBase);
            if(mInitJsonParam!=null){
                mCurViewBase.SendCallBackMsg(mInitJsonParam);
            }
            mCurViewBase.tdxActivity();
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            fireEvent("tdxHqContrlCreated",mValue);
            return view;
        }

        return new LinearLayout(context);
    }

    private View CreateWeexFxt(Context context) {
        // Fixed view type number passed with no bundle, so CreateView substitutes an empty one.
        return CreateView(context,386007040,null);
    }

    private View CreateWeexFst(Context context) {
        return CreateView(context,385941504,null);
    }
    /**
     * Shared creation path for the two Weex-embedded types. A null bundle is replaced with an
     * empty one so that CreateViewBase and setBundleData never receive null. Here the OEM listener
     * is attached after tdxActivity, not before it as in the per-type branches.
     */
    private View CreateView(Context context,int nViewType,Bundle data){
        if (null==data){
            data=new Bundle();
        }
        mCurViewBase = UIViewManage.CreateViewBase(context, nViewType,data);
        mCurViewBase.mViewType = nViewType;
        mParantWeexView.RegistChildView(mCurViewBase);
        mCurViewBase .setBundleData(data);
        View view=mCurViewBase.InitView(tdxAppFuncs.getInstance().GetHandler(), context);
        view.setTag(mCurViewBase);
        if(mInitJsonParam!=null){
            mCurViewBase.SendCallBackMsg(mInitJsonParam);
        }
        mCurViewBase.tdxActivity();
        mCurViewBase.SetTdxViewOemListener(new UIViewBase.tdxViewOemListener() {
            @Override
            public String onOemNotify(JSONObject jsonObject) {
                return ProcessOemNotify(jsonObject);
            }
        });
        //回调通知
        HashMap<String,Object> mValue=new HashMap<>();
        mValue .put("ref",this .getRef());
        fireEvent("tdxHqContrlCreated",mValue);
        return view;
    }
    @WXComponentProp(name = "tdxType")
    public void SetTdxHqCtrlType(String szType){
        mHqCtrlType=szType;
        if(mHqCtrlType==null)
        {
            mHqCtrlType = "";
        }
        if(mViewLayout!=null) {
            View view = CreateViewByType(mContext);
            mViewLayout .addView(view);
        }
    }
    @WXComponentProp(name = "tdxParam")
    public void SetTdxHqCtrlParam(String szParam){
        mszParam=szParam;
        if(mszParam==null||mszParam.isEmpty())
            return;
        mRunParams = mszParam.split(";");
    }
    /**
     * Returns the value after the first colon of the first entry whose tag matches, or "" when
     * none does. For example, with "Code:600000;Name:x", the tag "Code" yields "600000".
     */
    protected String getParamValue(String szTag) {
        if (mRunParams == null || mRunParams.length == 0)
            return "";
        if (szTag==null||szTag.isEmpty())
            return "";
        for (int nIndex = 0; nIndex < mRunParams.length; nIndex++) {
            // The first entry whose tag before the first colon equals szTag wins.
            String[] subParams = mRunParams[nIndex].split(":");
            if (subParams[0].equals(szTag)) {
                // A matching entry with no colon, such as "Code", is skipped and the loop keeps
                // looking for a later match.
                if (subParams.length >= 2) {
                    return subParams[1];
                }
            }
        }
        return "";
    }

    /**
     * Dispatches on MSGTYPE ignoring case. Three types become Weex events carrying this
     * component's ref; any other non-empty type goes to the parent view's OEM listener, if one is
     * set. The return value is "" on every path.
     */
    protected String ProcessOemNotify(JSONObject jsonData){
        String msgType=jsonData .optString("MSGTYPE");
        // An empty or missing MSGTYPE is dropped without forwarding.
        if (TextUtils.isEmpty(msgType)){
            return "";
        }
        //点击期权信息
        else if (msgType.equalsIgnoreCase("ClickQQInfo")){
            // optInt yields 0 when PARAM0 is absent or not numeric, so the event then reports
            // Setcode 0.
            int setCode=jsonData .optInt("PARAM0");      //setcode
            String stockCode=jsonData .optString("PARAM1");  //code
            String stockMonth=jsonData .optString("PARAM2"); //月份
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            mValue.put("Setcode", setCode);
            mValue.put("Code", stockCode);
            // The event's "Name" field carries PARAM2, the month value.
            mValue.put("Name", stockMonth);
            fireEvent("ClickQQInfo",mValue);
        }else if (msgType.equalsIgnoreCase("SetXsFxtAreaData")){
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            // The whole notification object is passed to script as one JSON string.
            mValue.put("XsInfo", jsonData .toString());
            fireEvent("SetXsFxtAreaData",mValue);
        }else if (msgType.equalsIgnoreCase("tdxXtldFxtAreaInfo")){
            //回调通知
            HashMap<String,Object> mValue=new HashMap<>();
            mValue .put("ref",this .getRef());
            mValue.put("AreaInfo", jsonData .toString());
            fireEvent("tdxXtldFxtAreaInfo",mValue);
        }
        else {
            if(mParantWeexView.GetOemListner()!=null) {
                mParantWeexView.GetOemListner().onOemNotify(jsonData);
            }
        }
        return "";
    }
    //触发控件动作
    @JSMethod
    public void SendTdxMsg(String msgName,String tdxParam){
        if(msgName==null){
            return;
        }
        if(msgName .equals("tdxSetStkInfo")) {
            try {
                JSONObject jsonObject = new JSONObject(tdxParam);
                String zqdm = jsonObject.optString("Code");
                String zqname = jsonObject.optString("Name");
                // A missing Setcode gives "0" through the default, and a present but empty one is
                // mapped to "0" on the next line; for example, "Setcode":"" produces domain "0".
                String stkSetcode=jsonObject .optString("Setcode","0");
                String szSetcode=(!TextUtils.isEmpty(stkSetcode))?stkSetcode:"0";
                JSONObject obj=new JSONObject();
                obj .put("MSGTYPE","refreshview");
                obj .put("zqdm",zqdm);
                obj .put("zqname",zqname );
                obj .put("domain",szSetcode);
                if(mCurViewBase!=null) {
                    // Clearing the pending value keeps a later view creation from replaying an
                    // older refresh; with no view yet, the refresh is stored so the next created
                    // view receives it.
                    mInitJsonParam = null;
                    mCurViewBase.SendCallBackMsg(obj);
                    mCurViewBase .tdxActivity();
                }
                else {
                    mInitJsonParam = obj;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgName .equals("tdxWeexResetColorNode")){
            //换肤
            if(mCurViewBase==null){
                return;
            }
            // Any exception, including a JSON parse failure, is swallowed silently here.
            try {
                JSONObject jsonObject = new JSONObject(tdxParam);
                String fstNode = jsonObject .optString("fstNode");
                JSONObject obj=new JSONObject();
                obj .put("MSGTYPE","tdxWeexResetColorNode");
                obj .put("fstNode",fstNode);
                mCurViewBase.SendCallBackMsg(obj);
                mCurViewBase .tdxActivity();
            }
            catch (Exception ex){

            }
        }else if(msgName .equals("weexHqCtrlTdxActivity")){
            if(mCurViewBase!=null) {
                mCurViewBase .tdxActivity();
            }
        }else if(msgName .equals("tdxSetQQInfo")){
            try {
                JSONObject jsonObject = new JSONObject(tdxParam);
                String zqdm = jsonObject.optString("Code");//805;1;USDGY;20200327
                String szYf = jsonObject.optString("Month");
                String szSetcode = jsonObject.optString("Setcode");
                // Parameters are added in the order setcode, code, month.
                tdxCallBackMsg msg=new tdxCallBackMsg("setqqstkinfoex");
                msg.SetParam(szSetcode);
                msg.SetParam(zqdm);
                msg.SetParam(szYf);
                if(mCurViewBase!=null) {
                    mCurViewBase.SendCallBackMsg(msg.GetMsgObj());
                    mCurViewBase.tdxActivity();
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(msgName .equals("tdxSetXsFxtReserveNum")) {
            try {
                JSONObject jsonObject = new JSONObject(tdxParam);
                String ReservedNum = jsonObject.optString("ReservedNum");//保留小数位数
                String ShapeNum = jsonObject.optString("ShapeNum");
                // This branch sends the message but does not call tdxActivity afterwards.
                tdxCallBackMsg msg=new tdxCallBackMsg("SetXsFxtReserveNum");
                msg.SetParam(ReservedNum);
                msg.SetParam(ShapeNum);
                if(mCurViewBase!=null) {
                    mCurViewBase.SendCallBackMsg(msg.GetMsgObj());
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(msgName .equals("tdxInitXtldFxt")){
            // tdxParam is passed through unparsed as the message's single parameter.
            tdxCallBackMsg msg=new tdxCallBackMsg("tdxInitXtldFxt");
            msg.SetParam(tdxParam);
            if(mCurViewBase!=null) {
                mCurViewBase.SendCallBackMsg(msg.GetMsgObj());
            }
        } else if (msgName.equals("tdxGetXtldFxtData")) {
            tdxCallBackMsg msg=new tdxCallBackMsg("tdxGetXtldFxtData");
            msg.SetParam(tdxParam);
            if(mCurViewBase!=null) {
                mCurViewBase.SendCallBackMsg(msg.GetMsgObj());
            }
        } else if (TextUtils.equals(msgName, "tdxChangeFxtZQ")) {
            // These two names are compared with TextUtils.equals, and tdxParam is forwarded
            // unparsed through ViewBaseCallBackMsg.
            ViewBaseCallBackMsg("MT_HQ_WeexChangeFxtZq",tdxParam);
        }else if(TextUtils.equals(msgName, "tdxWeexSetFxtZb")){
            ViewBaseCallBackMsg("MT_HQ_WeexSetFxtZb",tdxParam);
        }
    }

    /**
     * Wraps one string parameter in a callback message of the given type. An empty type name sends
     * nothing, a null parameter is sent as "", and nothing is sent while mCurViewBase is null.
     */
    private void ViewBaseCallBackMsg(String unittypeName,String msg){
        if(TextUtils.isEmpty(unittypeName)){
            return;
        }
        tdxCallBackMsg callBackMsg=new tdxCallBackMsg(unittypeName);
        if (msg==null){
            msg="";
        }
        callBackMsg.SetParam(msg);
        if(mCurViewBase!=null) {
            mCurViewBase.SendCallBackMsg(callBackMsg.GetMsgObj());
        }
    }


    @Override
    public void destroy() {
        super .destroy();
    }

    /**
     * 视图销毁事件处理
     */
    private void ProcessViewDestroy(){

    }
}
