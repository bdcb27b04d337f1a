package com.syvitix.jyViewV2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import com.syvitix.AndroidCore.JyFuncManage;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxEditText;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.TdxJyGuomiUtil;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.ZhConnectSID;
import com.syvitix.toolbar.UIBottomBar;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller  implements tdxTxInterface.tdxJyLoginResultListener {

    private tdxV2SelQsInfo mTdxCurSelQsInfo = null;
    private tdxV2QsTradeInfo mQsTradeInfo = null;

    private String mstrYhm = "";
    private String mstrYhmm = "";

    private int mHostType = 0;

    private String mstrCurSessionName = "";

    private boolean mbUseTxmm = false;
    private UIJyXzVerify.VerifyInfo mVerifyMode = null;
    private String mDefaulTverifykey = "";
    private boolean mUseGMSslFlag = true;

    public boolean mbHbAutoLoginFlag = false;

    private boolean mbUseDefaultPinFlag = false;

    /**
     * Codes 0, 3 and 2 each show a prompt, using configured text or the built-in text when the
     * setting is empty. Any other code finishes login at once.
     */
    public void ProcessHqzhztbz(JIXCommon jixCommon)
    {
        jixCommon.MoveToFirst();
        int errno = jixCommon.GetItemLongValueFromID(1223);
        if(errno == 0){
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("WPCFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您尚未进行风险承受能力等级测评，为了更好的保护您的投资权益，请您尽快完成投资者适当性评估调查，谢谢！";
            }
            // FXTSSKIP of 0 gives a two-button prompt; any other value gives a single confirm
            // button.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else if (errno == 3) {
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("GQFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您的风险等级已经过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else if (errno == 2) {
            String szMsg = tdxAppFuncs.getInstance().GetQsCfgStringFrame("JGQFXTS","");
            if(szMsg.isEmpty())
            {
                szMsg = "尊敬的投资者，您的风险等级即将过期，为了更好的保护您的投资权益，请您尽快重新完成投资者适当性评估调查，谢谢！";
            }
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("FXTSSKIP",0) == 0){
                mV2JyView.tdxMessageBox(16386, "提示", szMsg, "开始测评","稍后测评");
            }else{
                mV2JyView.tdxMessageBox(16387, "提示", szMsg, "确定",null);
            }
        } else {
            LoginSuc();
        }
    }

    public  void ProcessXgxyqstscx(JIXCommon jixCommon)
    {
        int errno = jixCommon.GetItemLongValueFromID(1223);
        String szUrl = jixCommon.GetItemValueFromID(251);
        // Any code other than 1 asks the user to sign first.
        if(errno != 1){
            String strYjXM = jixCommon.GetItemValueFromID(1227);
            mV2JyView.tdxMessageBox(16388,"提示",strYjXM,"现在签署","稍后签署",new UIDialogBase.tdxDialogClickListener() {
                @Override
                public void OnClickBtn(int btnIndex) {
                    // Both buttons finish login first; only button 1 then opens the signing page.
                    // Any other index does nothing.
                    if (btnIndex == 1) {
                        LoginSuc();
                        GoXgxyqs(szUrl);
                    } else if (btnIndex == 2) {
                        LoginSuc();
                    }
                }
            });
        }else
        {
            LoginSuc();
        }
    }

    /**
     * Rows 1 through 599 are read. Null or empty rows are skipped, and each kept row ends with
     * CRLF. The box is shown even when no rows were kept.
     */
    public void ProcessDZD(JIXCommon jixCommon)
    {
        String sDzdContext = "";
        jixCommon.MoveToFirst();
        for(int i=1;i<600;i++)
        {
            jixCommon.MoveToLine(i);
            String strLine = jixCommon.GetItemValueFromID(149);
            if(strLine!=null && strLine.length()>0)
                sDzdContext += strLine +"\r\n";
        }
        // Login is finished before the bill is shown.
        LoginSuc();
        mV2JyView.tdxMessageBox(0,"账单",sDzdContext,"确定",null);
    }
    public void GoFxpc()
    {
        String szFxpcUrl = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(mV2JyView.GetCurJyQsID(),
                "FXCPZDYURL","");
        // A null or empty configured URL falls back to the built-in page.
        if(szFxpcUrl == null || szFxpcUrl.length() <= 0)
            szFxpcUrl = "jyhtml/works/kfsjj/jjfxcslcp.html";
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromweb",true);
        bundle.putString("name","风险评测");
        bundle.putString("webpage",szFxpcUrl);
        bundle.putString("param1","0");

        JyFuncManage manage = new JyFuncManage(mContext);
        manage.ProcessJyAction("0", szFxpcUrl, bundle);
    }
    public void GoXgxyqs(String szUrl)
    {
        V2JyXgxyqsView currentView = new V2JyXgxyqsView(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("webpage",szUrl);
        currentView.setBundleData(bundle);
        currentView.showDialog();
    }

    /**
     * Quits the current session if there is one, then switches the bottom bar to "SY".
     */
    public void TcJy()
    {
        // 退出交易
        tdxV2JyUserInfo v2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if(v2JyUserInfo != null)
        {
            tdxJyInfo.mTdxJyInfoMan.QuitSession(v2JyUserInfo.mstrSessionName);
        }
        UIBottomBar bottomBar = tdxAppFuncs.getInstance().GetViewManage().GetBottomBar();
        if(bottomBar != null)
        {
            bottomBar.OnClickBtn("SY"); // 返回首页
        }
    }
    @Override
    public void SetUseTxmmFlag(int nUseFlag)
    {
        // Any nonzero value turns the flag on.
        if(nUseFlag == 0)
            mbUseTxmm = false;
        else
            mbUseTxmm = true;
    }

    // 取当前券商下指定交易类型的关联账号
    private ArrayList<tdxUserRecored.UserInfo> GetYhtGlzhList(int nJylx)
    {
        ArrayList<JyGlUserInfo> jyGlUserList = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if(jyGlUserList == null)
            return null;

        ArrayList<tdxUserRecored.UserInfo> nlist = new ArrayList<tdxUserRecored.UserInfo>(0);
        for(int nIndex=0; nIndex < jyGlUserList.size(); nIndex++)
        {
            if(nJylx == jyGlUserList.get(nIndex).mJylx
                    && jyGlUserList.get(nIndex).mQsid == tdxAppFuncs.getInstance().GetCurQsID() )
            {
                JyGlUserInfo info = jyGlUserList.get(nIndex);
                tdxUserRecored.UserInfo userInfo = new tdxUserRecored.UserInfo();
                userInfo.nDlfs = info.mJylx;
                userInfo.nQsid = info.mQsid;
                userInfo.nDlyybid = info.mYybid;
                userInfo.szDlzh = info.mszDlzh;
                userInfo.szKhh = info.mszKhh;
                userInfo.nDllx = info.mZhlb;
                nlist.add(userInfo);
            }
        }
        if(nlist.size() == 0)
            return null;
        else
            return nlist;
    }

    /**
     * Appends related accounts not already in the list, matched by broker id and login account.
     * Existing entries keep their order. A null list is only created when there is something to
     * add, so it can still come back null.
     */
    private ArrayList<tdxUserRecored.UserInfo> mergeUserInfoList(int nJylx,ArrayList<tdxUserRecored.UserInfo> list)
    {
        ArrayList<tdxUserRecored.UserInfo> nlist = GetYhtGlzhList(nJylx);
        if(nlist != null)
        {
            for (int i = 0; i < nlist.size(); i++) {
                tdxUserRecored.UserInfo u = nlist.get(i);
                    boolean bExist = false;
                    if(list!=null) {
                        for (int j = 0; j < list.size(); j++) {
                            tdxUserRecored.UserInfo exsitE = list.get(j);
                            if (u.nQsid == exsitE.nQsid && u.szDlzh.equals(exsitE.szDlzh)) {
                                bExist = true;
                                break;
                            }
                        }
                    }else
                    {
                        list = new ArrayList<tdxUserRecored.UserInfo>();
                    }

                    if(!bExist)
                        list.add(u);
            }
        }
        return list;
    }

    private void SetEditViewQuestFocus(View view)
    {
        if(view!=null) {
            view.requestFocus();
            // Only tdxEditText gets the soft keyboard shown; other views just take focus.
            if(view instanceof tdxEditText)
            {
                tdxEditText eTxtView = (tdxEditText)view;
                eTxtView.ShowKeyBoard(true);
            }
        }
    }

    private void UntieJyZh(tdxUserRecored.UserInfo userInfo)
    {
        try {

            ZhConnectSID zhConnectSID = new ZhConnectSID();
            zhConnectSID.mJYLX = userInfo.nDlfs;
            zhConnectSID.mQSID = userInfo.nQsid;
            zhConnectSID.mZHLB = userInfo.nDllx;
            zhConnectSID.mszDLZH = userInfo.szDlzh;
            zhConnectSID.mLoginYyb = userInfo.nDlyybid;

            // The reply is tied to this object through the generated request id. Any exception
            // here is only printed.
            tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(AccountManageUtil.getAtypeByZhlb(userInfo.nDlfs), userInfo.szKhh,userInfo.nQsid+"", userInfo.nDlyybid+"",
                    zhConnectSID.GetZhConnectSID(),"","","0","SM_UIJYZHGLVIEW_OFF_CONNECT",tdxAppFuncs.getInstance().GetMsgServiceManager().GenReqObjID(this));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the verify-password check for the session. It does nothing when the user info or the
     * input view 8197 is absent, since that view is later cast to EditText and read.
     */
    private void ReqVerifyPassword(tdxV2JyUserInfo v2JyUserInfo)
    {
        if(v2JyUserInfo == null)
            return;
        View verifyPasswordView = mV2JyView.GetCtrlStrByView(8197);
        if(verifyPasswordView == null)
            return;
        tdxV2ReqParam reqParam = new tdxV2ReqParam();
        //客户号
        reqParam.SetParam(120, v2JyUserInfo.mstrTdxId);
        //客户密码
        reqParam.SetParam(134, v2JyUserInfo.GetJymm(mContext));

        //业务名
        reqParam.SetParam(1202, "ACL.checkuser");
        //附加数据
        reqParam.SetParam(1228, "2");
        JSONObject requestJson = new JSONObject();
        try{
            requestJson.put("InputZH",v2JyUserInfo.mstrTdxId);
            // InputZHLB is only sent when a login mode is known.
            if (mQsTradeInfo != null && mQsTradeInfo.mCurLoginMode != null) {
                requestJson.put("InputZHLB",mQsTradeInfo.mCurLoginMode.mType+"");
            }
            requestJson.put("YWLX",0);
            requestJson.put("AuthType",2);
            requestJson.put("AuthInfo",((EditText) mV2JyView.GetCtrlStrByView(8197)).getText().toString());
            String machineInfo = tdxAppFuncs.getInstance().genMachineInfo(v2JyUserInfo.mstrTdxId, mstrYhmm);
            requestJson.put("MobileMachineInfo",machineInfo);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONArray paramJson = new JSONArray();
        // The request object is wrapped in a one-element array before it is sent as parameter
        // 1227.
        paramJson.put(requestJson);
        //委托数据
        reqParam.SetParam(1227, paramJson.toString());
        tdxJyTCFullReq.SendReq(this,v2JyUserInfo.mstrSessionName,5010,"FLAG_VERIFY_PAWW", reqParam);

    }

    private void ProcessVerifyPassword(String sessionName, JIXCommon jixCommon){
        tdxV2JyUserInfo mTdxV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (mTdxV2JyUserInfo == null)
            return;
        jixCommon.MoveToFirst();
        String retStr = jixCommon.GetItemValueFromID(1227);
        try {
            // Each pass turns every pair of backslashes into one, so running it twice makes four
            // backslashes one before the text is parsed as JSON.
            retStr = retStr.replace("\\\\","\\").replace("\\\\","\\");
            // The reply is a JSON array whose first element is itself the text of a JSON array of
            // the form [error code, message].
            JSONArray tempArray = new JSONArray(retStr);
            retStr =tempArray.optString(0,"");
            JSONArray jsonArray = new JSONArray(retStr);
            // A missing or non-numeric code defaults to -1, so it is handled as a failure.
            int ErrCode = jsonArray.optInt(0,-1);
            String ErrMsg = jsonArray.optString(1,"");
            // Any failure ends the session and drops its user info, so no half-verified session
            // stays registered.
            if(ErrCode != 0){
                mV2JyView.tdxMessageBox(tdxAppFuncs.getInstance().ConvertJT2FT(ErrMsg));
                mV2JyView.SetViewInfo("log_err",ErrMsg,null);
                mtdxSessionMgrProtocol.QuiteSession(sessionName);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
                return ;
            }
            String verifyString = ((EditText) mV2JyView.GetCtrlStrByView(8197)).getText().toString();
            // This is only a warning; login still goes on to the next query below.
            if(!TextUtils.isEmpty(verifyString) && verifyString.equals(mDefaulTverifykey))
            {
                ErrMsg = "您使用的是默认的认证口令登陆,为了您交易的安全请修改认证口令重新登陆";
                ErrMsg = tdxAppFuncs.getInstance().ConvertJT2FT(ErrMsg);
                mV2JyView.tdxMessageBox(ErrMsg);
            }
            // A positive JYDZHYKT chooses the query that runs next; otherwise the shareholder info
            // is requested.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT",0) > 0) {
                ReqDzhyCx(sessionName,9);
            }else
                ReqGdxx(mTdxV2JyUserInfo);
        }catch (JSONException e){
            String ErrMsg = tdxAppFuncs.getInstance().ConvertJT2FT("口令校验解析错误.");
            mV2JyView.tdxMessageBox(ErrMsg);
            mV2JyView.SetViewInfo("log_err","口令校验解析错误.",null);
            mtdxSessionMgrProtocol.QuiteSession(sessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
            e.printStackTrace();
        }

    }

    public UIJyXzVerify.VerifyInfo GetVerifyMode(){
        return mVerifyMode;
    }

    /**
     * 释放当前存在的交易连接
     */
    public void RemoveSession(){
        // Does nothing when no session name is set. The name itself is left as it is.
        if(TextUtils.isEmpty(mstrCurSessionName))
            return;
        mtdxSessionMgrProtocol.QuiteSession(mstrCurSessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrCurSessionName);
    }

    protected void SendLoginFailMsg(int errorCode, String errorMsg){
        JSONObject loginErr = new JSONObject();
        try {
            loginErr.put("ErrCode",errorCode);
            loginErr.put("ErrMsg",errorMsg);
            loginErr.put("HostType",mHostType);
            loginErr.put("InputZH",mstrYhm);
            // The broker id comes from the selected broker when there is one, else from the app's
            // current id.
            if(mTdxCurSelQsInfo!=null)
                loginErr.put("QSID",mTdxCurSelQsInfo.mQsid);
            else
                loginErr.put("QSID",tdxAppFuncs.getInstance().GetCurQsID());

            //登录失败的消息
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginFailMSG",
                    loginErr.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void _setGuomiLoginFlag(boolean bGuomi) {
        mUseGMSslFlag = bGuomi;
    }

    public void _setHbAutoLoginFlag(boolean bHbAutoLogin) {
        mbHbAutoLoginFlag = bHbAutoLogin;
    }

    public void _setUseDefaultPinFlag(boolean bUseDefaultPin) {
        mbUseDefaultPinFlag = bUseDefaultPin;
    }

    public void OpenGuomiCertUrl(String certType){
        // Stops with a toast when no broker is selected or its id is 0.
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0){
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        // The trade info is refreshed and must match the selected broker id before any URL is
        // built.
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid){
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        try {
            JSONObject requestData = new JSONObject();
            String openCertUrl = TdxJyGuomiUtil.getInstance().getGuomiCertUrl(certType, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mTdxCurSelQsInfo.mHostType, requestData);
            // The open fields are put into requestData only after it has been passed to
            // getGuomiCertUrl.
            requestData.put("OpenName", "证书申请")
                    .put("OpenUrl", openCertUrl)
                    .put("OpenType", "native");
            tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl",requestData.toString(),null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
