package com.syvitix.jyViewV2;

import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//////////////////////////////////////////////////////////////////////////////////////////////
public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {

    private tdxV2SelQsInfo mTdxCurSelQsInfo = null;//当前选择的券商信息
    private tdxUserRecored mTdxUserRecored = null;//用户记录

    private tdxV2QsTradeInfo mQsTradeInfo = null;
    private String mstrYhm = "";//当前选择的用户名
    private int mHostType = 0;//交易主站类型
    private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null;
    private tdxUserRecored.UserInfo mInitUserInfo = null;//初始化登陆对象
    private boolean mUseGMSslFlag = true;//是否使用商密登录
    private String mGmErrMsg = "";//商密登录失败信息
    private int xcVersion = 0;
    private int mCfgBindPhone = 0;//是否绑定手机号
    private int mCfgRemenberZh = 0;// 账号配置

    /*
        使用默认PIN续期商密证书
     */
    private void renewCertByDefaultPin(JSONObject jsonParam) {
        //调用原生模块处理
        tdxModuleInterface tmi = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxGuomiModule");
        // Without the GM module this only shows a toast and returns, with no retry and no fallback
        // login.
        if(tmi == null) {
            tdxAppFuncs.getInstance().ToastTs("无商密模块.");
            return;
        }

        tmi.tdxSetModuleWebCall(mContext, "tdxGMCertRenew", jsonParam.toString(),"","",new tdxModuleInterface.tdxModeuleWebCallListener() {
            @Override
            public void onCallBackListener(String s, String s1, String fileData , int errcode, String strInfo, String moduleName) {
                // errcode 0 means the certificate was renewed, and the whole login is then
                // restarted.
                if(errcode == 0) {
                    //续期成功后重新登录
                    onBtnOkClick();
                } else {
                    // The module's reason is kept in mGmErrMsg before falling back to normal
                    // login.
                    mGmErrMsg = "续期证书失败,转为非商密登录:"+strInfo;
                    tdxAppFuncs.getInstance().ToastTs("续期证书失败,转为非商密登录。");
                    chgToNormalLogin();
                }
            }
        });
    }

    private void chgToNormalLogin() {
        // The flag is cleared first so the following loginJy call runs with GM login off.
        mUseGMSslFlag = false;
        loginJy();
    }
    /**
     * 获取商密登陆参数
     */
    private JSONObject getGuomiJsonParam() {
        // A broker ID of 0 is treated as no broker selected.
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return null;
        }

        //通过券商ID获取券商配置信息
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        // This also overwrites mQsTradeInfo. A mismatched broker ID is rejected the same way as a
        // missing config.
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return null;
        }
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("InputZh",mstrYhm);
            // The account type comes from the broker config's login mode, not from mCurLoginMode.
            jsonParam.put("acctype",mQsTradeInfo.mCurLoginMode.mType);
            jsonParam.put("qsid",mTdxCurSelQsInfo.mQsid);
            jsonParam.put("branchid",mTdxCurSelQsInfo.mYybid);
            jsonParam.put("hosttype",mTdxCurSelQsInfo.mHostType);

            return jsonParam;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns null on a JSON error as well, so callers see the same result as for a failed
        // lookup.
        return null;
    }

    /**
     * 显示选择登陆界面
     */
    public void showChooseDlxx(String pageType){
        //交易主站类型
        int hostType = mHostType;
        //默认页面
        String defalutPage = "file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/tdx-select-login/index.html";
        String customPage = tdxAppFuncs.getInstance().tdxQsJyProxyModuleActions(mContext,"OEMKEY_JYLOGIN_YHMPATH","",null,null,null);
        // The two marker strings are proxy status replies, not paths. Only some other non-empty
        // reply replaces the default page.
        if((TextUtils.isEmpty(customPage) == false) && (TextUtils.equals("#ProcessED#", customPage) == false) && (TextUtils.equals("#NoProcess#", customPage) == false)) {
            defalutPage = customPage;
        }
        // A custom page may already carry a query string, so the parameters are joined with '&'
        // instead of a second '?'.
        if(defalutPage.contains("?")) {
            defalutPage+="&type="+pageType+"&HostType="+hostType;
        } else {
            defalutPage+="?type="+pageType+"&HostType="+hostType;
        }

        ArrayList<tdxUserRecored.UserInfo> userRecoredList = null;
        if(TextUtils.equals(pageType,"ChooseYhm")) {

            //显示选择用户名界面
            userRecoredList = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), hostType);
            // The list for the selected broker replaces the one fetched by the current broker ID.
            if(mTdxCurSelQsInfo != null) {
                userRecoredList = mTdxUserRecored.GetUserRecoredListByHostType(mTdxCurSelQsInfo.mQsid, hostType);
            }

            int isYHT = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
            //合并用户名列表
            if (isYHT == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()){
                //未绑定手机号或配置记住账号时合并
                if(mCfgBindPhone == 0 || mCfgRemenberZh == 1){
                    userRecoredList = mergeUserInfoList(hostType,userRecoredList);
                }
            }

        }

        // The anonymous listener can only capture a final local. The list stays null unless
        // pageType is "ChooseYhm".
        final ArrayList<tdxUserRecored.UserInfo> tmpUserList = userRecoredList;

        //打开web页面
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), defalutPage, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String s, String msg) {

                if(TextUtils.isEmpty(msg)) {
                    return;
                }
                //解析选择信息
                try {
                    JSONObject jObject = new JSONObject(msg);
                    String data = jObject.optString("data");
                    String type = jObject.optString("type");

                    // Messages without a type are ignored, so unknown payloads do not reach the
                    // branches below.
                    if(TextUtils.isEmpty(type)){
                        return;
                    }

                    if(TextUtils.equals(type,"ChooseYhm")){
                        JSONObject jobj = new JSONObject(data);
                        String dlzh = jobj.optString("DLZH");
                        int dlfs = jobj.optInt("DLFS");
                        int dllx = jobj.optInt("DLLX");
                        int qsid = jobj.optInt("QSID");
                        int hostType = jobj.optInt("HostType");
                        // With no list there is nothing to match the page's choice against.
                        if(tmpUserList == null ) {
                            return;
                        }
                        for(int i = 0;i < tmpUserList.size();i++) {
                            tdxUserRecored.UserInfo userInfo = tmpUserList.get(i);
                            if(userInfo == null) {
                                continue;
                            }

                            // An entry passes if its nDlfs equals either the login mode or the
                            // host type sent by the page.
                            if(userInfo.nDlfs != dlfs && userInfo.nDlfs != hostType) {
                                continue;
                            }

                            if(!userInfo.szDlzh.equals(dlzh)) {
                                continue;
                            }

                            if(userInfo.nQsid != qsid){
                                continue;
                            }
                            if(userInfo.nDllx != dllx) {
                                continue;
                            }

                            //设置登录信息
                            SetLoginInfo(userInfo);
                            if(xcVersion == 1) {
                                mInitUserInfo = userInfo;//记录选择的用户
                                mV2JyView.SetViewInfo("chooseyhm_FP",null);
                            }
                            // Only the first entry matching on mode, account, broker and login
                            // type is applied.
                            break;
                        }
                    } else if(TextUtils.equals(type,"ChooseZhlb")) {
                        JSONArray dataArray = new JSONArray(data);
                        tdxV2QsTradeInfo.tdxLoginMode curLoginMode = new tdxV2QsTradeInfo.tdxLoginMode(dataArray);
                        mCurLoginMode = curLoginMode;
                        SetZhlx(mCurLoginMode.mType, mCurLoginMode.mstrZhDes);
                        // A new account type invalidates the entered user name, so it is cleared.
                        SetYhm("");
                    } else if(TextUtils.equals(type,"ChooseTxfs")) {
                        //选择通讯方式
                        JSONObject jobj = new JSONObject(data);
                        jobj.optString("content");
                        jobj.optInt("txfsType");
                        mV2JyView.SetViewInfo("ChooseTxfs",data,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示登陆错误提示
     */
    public void showLoginErrorDialog(String alertMsg) {
        // NO_WRAP keeps the Base64 text on one line so it fits into the URL query.
        String mTjmsg = Base64.encodeToString(alertMsg.getBytes(), Base64.NO_WRAP);
        //默认页面
        String defalutPage = "file:///"+tdxAndroidCore.GetUserPath()+"webApp/app/tdx-xc-alert/index.html";
        if(defalutPage.contains("?")) {
            defalutPage+="&content="+mTjmsg;
        } else {
            defalutPage+="?content="+mTjmsg;
        }
        //打开web页面
        tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), defalutPage, new UIDialogBase.WebviewDialogMsgListener() {
            @Override
            public void onMsgCallBack(String s, String msg) {

                if(TextUtils.isEmpty(msg)) {
                    return;
                }

            }
        });
    }

    //获取商密证书地址
    private String getGuomiCertPath() {
        if(mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        //通过券商ID获取券商配置信息
        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mHostType);
        // This lookup also overwrites mQsTradeInfo. A result for a different broker ID counts as
        // failure, and failure returns "".
        if(mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid) {
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return "";
        }

        //获取证书容器名
        String conatinerName = tdxStaticFuns.getGuomiContainerName(mstrYhm,mQsTradeInfo.mCurLoginMode.mType,mTdxCurSelQsInfo.mQsid,mTdxCurSelQsInfo.mYybid,mTdxCurSelQsInfo.mHostType);

        tdxCallBackMsg userCall = new tdxCallBackMsg("tdxGetGUIDStr");
        String phoneGuid = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(userCall.GetMsgString());
        //证书设备类型，默认cms
        String certDev = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev", "cms");
        //证书存放路径
        String certModelPath = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(),"CertDev",certDev);
        String mUserDataPath = tdxAppFuncs.getInstance().GetUserDataPath();

        // The container name is used both as the folder and as the file inside it: dataPath +
        // guid/certModel/name/name.
        return (mUserDataPath+phoneGuid+ File.separator + certModelPath + File.separator + conatinerName + File.separator + conatinerName);

    }

    private Map<String, String> parseLoginInfo(String loginInfo) {
        Map<String, String> infoMap = new HashMap<String, String>();

        // Splits "a=1;b=2" into {a=1, b=2}. A pair without exactly one '=' is dropped, so "k=v=w"
        // and "flag" are lost. A repeated key keeps its last value.
        String[] pairs = loginInfo.split(";");
        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                infoMap.put(keyValue[0], keyValue[1]);
            }
        }

        return infoMap;
    }
    /**
     *  将主站类型转为掩码位
     * @param hostType
     */
    public static int  ConverHosttypeMask( int  hostType){
        // Maps host types 0 to 4 onto single bits (1 << hostType), so 3 gives 0x08 and 4 gives
        // 0x10. Any other value, such as 7 or -1, is returned unchanged rather than as a bit.
        if (hostType == 0){
            return 0x01;
        }
        if (hostType == 1){
            return 0x02;
        }
        if (hostType == 2){
            return 0x04;
        }
        if (hostType == 3) {
            return 0x08;
        }
        if (hostType == 4) {
            return 0x10;
        }
        return hostType;
    }
}
