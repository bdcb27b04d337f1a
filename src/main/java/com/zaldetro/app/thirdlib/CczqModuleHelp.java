/*
 * Turns action strings from the host trading framework into app screens, web pages and account
 * flows. tdxSetModuleActions checks the action against a long run of separate if-blocks. Unless a
 * block returns early, it then passes the same key to businessHandlingActions, whose exact-match
 * switch opens account, password and HSOBM flows. businessHandler serves a configured
 * openType/openUrl pair instead. When that pair needs a login the user lacks, it parks the pair in
 * the shared static fields. Several actions finish later in callbacks (SSO token, XET settings,
 * trading-hour check), and every return path yields "#NoProcess#".
 */
package com.zaldetro.app.thirdlib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldetro.app.activity.CczqPDFActivity;
import com.zaldetro.app.activity.CczqWebviewActivity;
import com.zaldetro.app.activity.ddi.DDITradingDetailActivity;
import com.zaldetro.app.activity.ddi.DDITransferOutActivity;
import com.zaldetro.app.activity.gem.GEMMainActivity;
import com.zaldetro.app.activity.internetboss.CczqAccountInfoActivity;
import com.zaldetro.app.activity.internetboss.CczqForgetTransactionPwActivity;
import com.zaldetro.app.activity.internetboss.CczqIndividualInfoActivity;
import com.zaldetro.app.activity.internetboss.CczqMineActivity;
import com.zaldetro.app.activity.internetboss.CczqModifyPhoneNumActivity;
import com.zaldetro.app.activity.internetboss.CczqModifySecondRelationActivity;
import com.zaldetro.app.activity.messageCenter.CczqColumnMangerActivity;
import com.zaldetro.app.activity.xet.XeSdkActivity;
import com.zaldetro.app.activity.xet.XetSetting;
import com.zaldetro.app.frame.eventbus.event.AccountInfoEvent;
import com.zaldetro.app.model.CCInfo;
import com.zaldetro.app.model.TdxInfo;
import com.zaldetro.app.util.AesUtils;
import com.zaldetro.app.util.DataUtil;
import com.zaldetro.app.util.LogUtils;
import com.zaldetro.app.util.ToastUtil;
import com.zaldetro.app.view.CczqCustomDialog;
import com.engagelab.privates.core.api.MTCorePrivatesApi;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.Android.TdxApp;
import com.syvitix.AndroidCore.ITdxUIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.androidCCZQ.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaoe.shop.webcore.core.XiaoEWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class CczqModuleHelp
{
    /**
     * Set true by businessHandler, together with openType and openUrl, when a login-required
     * request arrives while logged out. The next businessHandler call that gets past the login
     * check clears all three. The fields are volatile so writes from one thread are seen by
     * others.
     */
    public static volatile boolean isCCBusiness = false;
    public static volatile String openType = "";
    public static volatile String openUrl = "";
    /**
     * Fixed page opened through startWebView with an empty title and param when the CC_ZNZG action
     * arrives.
     */
    private static String URL_ZNZG = "https://partner.example/intelligentDiagnosisSearch.html";
    private static String URL_TJXG = "https://partner.example/findStock.html";


    public final static String FILE_OBM = "cczq/obm.json";
    
    /**
     * Action keys. tdxSetModuleActions compares most of them case-insensitively, but CC_XET and
     * CC_QQT use equals, and businessHandlingActions matches them exactly in a switch.
     */
    public final static String CC_INIT          = "CopyFinish";
    public final static String CC_NUI           = "NUI";
    public final static String CC_WEBVIEW       = "shouldOverrideUrlLoading";						    //H5页面跳转
    public final static String CC_TRADE_LOGIN   = "TradeLoginClick";      //登录成功
    public final static String CC_SETTING       = "Setting";
    public final static String COLUMN_MANGER    = "column_manger";		    //咨询栏目管理

    public final static String CC_WSKH  	    	= "WSKH"; 		         //开户
    public final static String CC_ZNZG  	    	= "ZNZG"; 		         //智能诊股
    public final static String CC_TJXG  	    	= "TJXG"; 			     //推荐选股
    public final static String CC_KFZX  	    	= "KFZX"; 			     //客服咨询
    public final static String CC_ZHFX  	    	= "ZHFX";
    public final static String CC_SCFXCP	    	= "SCFXCP";		 	     //首次风险测评
    public final static String CC_FXCP              = "FXCP";                 //风险测评
    public final static String CC_HSOBH  	    	= "HSOBH";
    public final static String CC_HSOOA  	    	= "HSOOA";
    public final static String CC_XET     	        = "XET";
    public final static String CC_QQT     	        = "QQT";

    public final static String CC_ZQZHZX  	    	= "ZQZHZX";				 //证券账户注销
    public final static String CC_ZHZH              = "ZHZH";                //证券账户转户
    public final static String CC_KZXXGX  	    	= "KZXXGX"; 			 //开户信息更新
    public final static String CC_XMZHJH  	    	= "XMZHJH"; 			 //激活账户加挂
    public final static String CC_DRYK              = "DRYK";             	 //当日盈亏

    public final static String CC_ZHXX  	    	= "ZHXX"; 				 //账户信息
    public final static String CC_YZD               = "YZD";
    public final static String CC_SJHMXG  	    	= "SJHMXG";              //手机号码修改
    public final static String CC_CZMM              = "CZMM"; 			     //重置密码
    public final static String CC_XGJYMM   	    	= "XGJYMM"; 			 //修改交易密码
    public final static String CC_XGZJMM   	    	= "XGZJMM"; 			 //修改资金密码
    public final static String CC_WJJYMM   	    	= "WJJYMM";  			 //忘记交易密码
    public final static String CC_WJHF   	    		= "WJHF";
    public final static String CC_GDHZK   	    	= "GDHZK";
    public final static String CC_GGTKT              = "GGTKT";               //港股通开通
    public final static String CC_BTDELXR   	    	= "BTDELXR";  			 //绑定/删除联系人
    public final static String CC_GDHZH             = "GDHZH";               //股东号转户

    public final static String CC_ZGSL   	            = "ZGSL";
    public final static String CC_CXZDJY   	    	= "CXZDJY";
    public final static String CC_FXJSBKT           = "FXJSBKT";             //风险警示板块开通
    public final static String CC_ZDJY              = "ZDJY";
    public final static String CC_CYBZQ    	        = "CYBZQ";    			 //创业板权限
    public final static String CC_RZFX    	        = "RZFX";
    public final static String CC_ZQFX              = "ZQFX";
    public final static String CC_SFZGX    	        = "SFZGX";    			 //身份证更新
    public final static String CC_GRZLGX            = "GRZLGX";              //个人资料更新
    public final static String CC_GZQXKT            = "GZQXKT";

    public final static String CC_GRXX    	    	= "GRXX";    			 //个人信息
    public final static String CC_CGFX              = "CGFX";
    public final static String CC_TTYKT    	        = "TTYKT";    			 //天天盈开通
    public final static String CC_TTYWEB            = "TTYWEB";              //天天盈首页
    public final static String CC_TTYZC             = "TTYZC";               //天天盈转出
    public final static String CC_TTYJY             = "TTYJY";               //天天盈交易

    public final static String CC_PDF    	   	    = "CCPDF";    			 //PDF文档预览

    public final static String CC_CUSTOMER_SERVICE  = "Customer_Service";    //客服中心

    /**
     * Dispatches one framework action. tdxModuleId carries the logged-in account id for
     * CC_TRADE_LOGIN, a handler name for OEMCOMMAND, and the loaded URL for CC_WEBVIEW. tdxObject,
     * when present, must be a Bundle for the blocks that read it. Blocks are not exclusive: after
     * them every action reaches businessHandlingActions unless a block returned first.
     */
    public static String tdxSetModuleActions(Context context, String tdxAction, String tdxModuleId, Object tdxObject, final tdxModuleInterface.tdxActionResultListener tdxActionListener)
    {
        // Fetched once and reused by the blocks below and by the final businessHandlingActions
        // call.
        CczqAccountHelp accountHelp = CczqAccountHelp.getInstance();

        if(tdxAction.equalsIgnoreCase(CC_INIT))
        {
        }
        if(tdxAction.equalsIgnoreCase(CC_SETTING))
        {
            // Opens the settings menu; the callback only logs what the page returns.
            CczqTdxHelp.callSetting(new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("test", "tdxMark=" + tdxPageID + ",tdxFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",tdxResult=" + szData);

                }
            });

        }
        // The id length tells the account kind. For "1234567" (7 chars) a trade-account login runs
        // the revisit check, posts the event and tags crash reports. It then reaches the check
        // below and, unless isCCZQ is true, loads trade accounts and continues to later blocks.
        // For "12345678" (8 chars) credit accounts load, then the length check below returns
        // early.
        if(tdxAction.equalsIgnoreCase(CC_TRADE_LOGIN))
        {
            //登录成功
            if(!TextUtils.isEmpty(tdxModuleId) && tdxModuleId.length()==7)
            {
                //交易账户登录成功
                CczqCCHelp.questionRevisit(tdxModuleId);

                // Posted on the default EventBus so every subscriber to AccountInfoEvent receives
                // the new account id.
                AccountInfoEvent acountInfoEvent =  new AccountInfoEvent("9",tdxModuleId);
                EventBus.getDefault().post(acountInfoEvent);
                //崩溃上报的 user id
                CrashReport.setUserId(tdxModuleId);
            }
            if(!TextUtils.isEmpty(tdxModuleId) && tdxModuleId.length()==8)
            {
                //信用账户登录成功
                accountHelp.getCreditAccounts();
            }
            // Early return skips businessHandlingActions. It happens for any id that is not 7
            // characters, and for a 7-character id when isCCZQ is true.
            if(accountHelp.isCCZQ() || TextUtils.isEmpty(tdxModuleId) || tdxModuleId.length()!=7)
            {
                return "#NoProcess#";
            }
            accountHelp.getTradeAccounts();


        }

        if(tdxAction.equalsIgnoreCase(CC_CUSTOMER_SERVICE))
        {
        }

        // If the user is logged in, the page opens at once; otherwise accountHelp only records the
        // entrance request and nothing opens now.
        if(tdxAction.equalsIgnoreCase(CC_TTYWEB))
        {
            //天天盈
            CczqMineActivity mineActivity = new CczqMineActivity(context);
            if(accountHelp.checkLogin())
                mineActivity.callDayDayIncrescence();
            else
                accountHelp.setDdiEntrance(true);
        }
        if(tdxAction.equalsIgnoreCase(CC_TTYZC))
        {
            //天天盈转出
            DDITransferOut(context);
        }
        if(tdxAction.equalsIgnoreCase(CC_TTYJY))
        {
            //天天盈交易明细
            Intent intent = new Intent(context.getApplicationContext(), DDITradingDetailActivity.class);
            // Needed because startActivity is called on a Context that may not be an Activity, and
            // Android then requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }


        /**
         * 开户页面
         */
        if(tdxAction.equalsIgnoreCase(CC_WSKH)||tdxAction.equalsIgnoreCase("ZDYHandler1"))
        {
            CczqHSOBMHelp.openBeeKH(context);
        }
        if(tdxAction.equalsIgnoreCase(CC_ZNZG))
        {
            //智能诊股
            startWebView(context,URL_ZNZG,"","");

        }
        if(tdxAction.equalsIgnoreCase(CC_TJXG))
        {
            //推荐选股
            startWebView(context,URL_TJXG,"","");
        }

        if(tdxAction.equalsIgnoreCase(CC_KFZX))
        {
            // Opens the framework menu "cczq_column_list"; its callback ignores the result.
            CczqTdxHelp.callBase("cczq_column_list", new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {

                }
            });
        }

        if(tdxAction.equalsIgnoreCase(CC_ZHZH))
        {
            //账户转户
            CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,false,"0040");
        }
        if(tdxAction.equalsIgnoreCase(CC_CZMM))
        {
            //重置密码
            CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,false,"0014");
        }
        if(tdxAction.equalsIgnoreCase(CC_XMZHJH))
        {
            //激活账户加挂
            CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,false,"0042");
        }

        if(tdxAction.equalsIgnoreCase(CC_SCFXCP))
        {
            //风险测评
            CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"");
        }

        if(tdxAction.equalsIgnoreCase(COLUMN_MANGER))
        {
            Intent intent = new Intent(context.getApplicationContext(), CczqColumnMangerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }

        // Case-sensitive match. The whole Bundle becomes the intent extras, so CczqPDFActivity
        // receives exactly the keys the caller supplied. With no Bundle a data-error toast is
        // shown instead.
        if("CCPDF".equals(tdxAction))
        {
            //PDF文档预览
            if(tdxObject!=null){
                Bundle bundle=(Bundle) tdxObject;
                String title = bundle.getString("title");
                String url = bundle.getString("url");
                LogUtils.d("bundle>>>>>"+bundle.toString());
                Intent intent = new Intent(context.getApplicationContext(), CczqPDFActivity.class);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                ToastUtil.show(context.getResources().getText(R.string.share_data_error)+"");
            }

        }
        // With a Bundle the page path gets the stock code, market code and UTF-8 URL-encoded name.
        // For zqdm "600000", setcode 1 and zqname "AB C" it becomes
        // "tjd/index.html?stockCode=600000&marketCode=1&stockName=AB+C". Without a Bundle the
        // "TJD_XC" menu opens instead.
        if("TJD_ALL".equals(tdxAction)){
            if(tdxObject!=null){
                Bundle bundle=(Bundle) tdxObject;
                String tdxItemInfo = bundle.getString("tdxItemInfo");
                String zqname = bundle.getString("zqname");
                String zqdm = bundle.getString("zqdm");
                int setcode = bundle.getInt("setcode");
                LogUtils.d("bundle>>>>>"+bundle.toString());
                    try {
                        CczqTJDHelp.openTJDPage(String.format("%s?stockCode=%s&marketCode=%s&stockName=%s","tjd/index.html",zqdm,setcode, URLEncoder.encode(zqname, "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is always available on Android, so this rethrow as an unchecked
                        // exception is only reached if encoding fails anyway.
                        throw new RuntimeException(e);
                    }
            }else {
                CczqTdxHelp.callBase("TJD_XC", null);
            }

        }
        if("TJD_DEV".equals(tdxAction)){
            CczqTJDHelp.openTJDPage("http://203.0.113.10:8088/app/#/home");
        }
        if("TJD_SUB".equals(tdxAction)){
            if(tdxObject!=null){
                Bundle bundle=(Bundle) tdxObject;
                String subid = bundle.getString("sub_id");
                String subname = bundle.getString("sub_name");

                LogUtils.d("bundle>>>>>"+bundle.toString());
                // sub_name is appended to TJD_SUB_URL as given, without encoding; for sub_name
                // "abc" the page is TJD_SUB_URL + "abc".
                CczqTJDHelp.openTJDPage(String.format("%s%s",CczqTJDHelp.TJD_SUB_URL,subname));
            }else {
                CczqTJDHelp.openTJDPage(CczqTJDHelp.TJD_HOME_URL);
            }

        }
        if("TJD_GZNHG".equals(tdxAction)){
            if(tdxObject!=null){
                Bundle bundle=(Bundle) tdxObject;
                String tdxItemInfo = bundle.getString("tdxItemInfo");
                String zqname = bundle.getString("zqname");
                String zqdm = bundle.getString("zqdm");
                int setcode = bundle.getInt("setcode");
                LogUtils.d("bundle>>>>>"+bundle.toString());
                // The inner format builds TJD_SUB_URL + "gznhg" first, and the stock fields follow
                // after "&". Here zqname goes in without URL encoding. Without a Bundle only the
                // base "gznhg" page opens.
                CczqTJDHelp.openTJDPage(String.format("%s&stockCode=%s&marketCode=%s&stockName=%s",String.format("%s%s",CczqTJDHelp.TJD_SUB_URL,"gznhg"),zqdm,setcode,zqname));
            }else {
                CczqTJDHelp.openTJDPage(String.format("%s%s",CczqTJDHelp.TJD_SUB_URL,"gznhg"));
            }

        }
        if("TJD_HISTORY".equals(tdxAction)){
            CczqTJDHelp.openTJDPage(CczqTJDHelp.TJD_HISTORY);

        }
        if("TJD_FKSZ".equals(tdxAction)){
            CczqTJDHelp.openTJDPage(CczqTJDHelp.TJD_FKSZ);

        }
        if("TJD_JRCF".equals(tdxAction)){
            CczqTJDHelp.openTJDPage(CczqTJDHelp.TJD_JRCF);

        }
        if("TJD_SSJK".equals(tdxAction)){
            CczqTJDHelp.openTJDPage(CczqTJDHelp.TJD_SSJK);
        }
        // Builds the payload the TJD H5 page needs in two steps. First the request header is
        // serialised to JSON and Base64-encoded as "reserve". Then an SSO token is fetched
        // asynchronously for the current session and sent to the page together with that value.
        if("TJD_GETDATA".equals(tdxAction)){
            String data = "";
            try {
                //reserve 参数：请求头的 JSON 经 Base64 编码
                data = Base64.encodeToString(JSON.toJSONString(CczqTdxHelp.getHeader()).getBytes("UTF-8"),Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                // On failure "reserve" stays an empty string and the flow continues.
                e.printStackTrace();
            }
            // Copied into a variable that is never reassigned, so the anonymous callback below can
            // capture it.
            String finalData = data;
            //获取 token 失败时沿用上次的 token
            CczqTdxHelp.getTokenFromSSO(CczqAccountHelp.getInstance().getAccountModel().getSessionID(), "", new tdxWebViewCtroller.tdxSendCallBackListener() {

                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData)
                {
                    LogUtils.d("water=" + tdxMark + ";strFuncName=" + strFuncName);
                    // A fresh token is stored as the last token. An empty one is replaced by the
                    // stored last token, so a failed fetch still sends the previous token when one
                    // exists.
                    String token =  DataUtil.getSsoToken(TdxAndroidActivity.getContext(), szData);
                    LogUtils.d("token》》》" + (TextUtils.isEmpty(token) ? "empty" : "received"));
                    if (!TextUtils.isEmpty(token)) {
                        CczqAccountHelp.getInstance().setLastToken(token);
                    } else {
                        token = CczqAccountHelp.getInstance().getLastToken();
                    }
                    LogUtils.d("token 1》》》" + (TextUtils.isEmpty(token) ? "empty" : "set"));
                    String TokenCiphertext = "";

                    if (!TextUtils.isEmpty(token)) {
                        try {
                            // The key is "APP_SALT" followed by the eight-digit local date, so it
                            // changes at each midnight. 8 + 8 characters give 16 bytes, the
                            // AES-128 key size.
                            String appKey = new StringBuilder().append("APP_SALT").append(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()))).toString();
                            TokenCiphertext = Base64.encodeToString(AesUtils.encrypt(token.getBytes("UTF-8"), appKey.getBytes("UTF-8")),Base64.DEFAULT);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        // Only reached when neither a fresh nor a stored token exists. The
                        // callback fields are reported under code "5010" and the user is asked to
                        // retry. The JSON is still sent below with an empty token.
                        CczqCCHelp.getHSTransedErrmsg("5010", "tjd2" + "_" + tdxMark + "_" + strFuncName + "_" + nErrFlag +"_" + szData,
                                CczqAccountHelp.getInstance().getAccountModel().getSessionID(), null);
                        ToastUtil.show("获取token失败，请退出重试");
                    }

                    JSONObject tjdData = new JSONObject();
                    // trim removes the trailing newline that Base64.DEFAULT appends to its output.
                    tjdData.put("token",TokenCiphertext.trim());
                    tjdData.put("reserve", finalData.trim());
                    // Push registration id from the push SDK, sent so the page can address this
                    // device.
                    tjdData.put("regid", MTCorePrivatesApi.getRegistrationId(TdxApp.getContext()));
                    tjdData.put("base_url",CczqTJDHelp.TJD_REQUEST_URL);
                    LogUtils.d("tjdData keys="+tjdData.keySet());
                    // Delivered to the H5 side under the event name "tjdHomeData".
                    CczqTdxHelp.notifyToH5("tjdHomeData", tjdData, null);
                }
            });

        }

        // Case-sensitive match. type defaults to "1" with an empty product id when there is no
        // Bundle or the Bundle has no type. When type is present but product_id is missing,
        // productId stays null.
        if(tdxAction.equals(CC_XET))
        {
            String type="1";
            String productId="";
            if(tdxObject!=null) {
                Bundle bundle = (Bundle) tdxObject;
                type=bundle.getString("type");
                productId=bundle.getString("product_id");
            }
            if(TextUtils.isEmpty(type))
            {
                type="1";
                productId="";
            }
            LogUtils.d("xet="+tdxObject+",type="+type);
            CczqCCHelp.getXetSetting(type,productId,new tdxWebViewCtroller.tdxSendCallBackListener()
            {
                @Override
                public void onRecData(String tdxMark, String strFuncName, int nErrFlag, String szData) {
                    LogUtils.d("test", "tdxMark=" + tdxMark + ",tdxFuncName=" + strFuncName + ",nErrFlag=" + nErrFlag + ",tdxResult=" + szData);
                    TdxInfo response =  CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    // Success needs errorFlag 0, at least one record, and a CCInfo with code "0"
                    // and non-empty data. Every other outcome falls through to the failure toast.
                    if(response.getErrorFlag() == 0 && response.getNum() > 0)
                    {
                        CCInfo info = CczqCCHelp.handleResponse(response);
                        if(info.getCode().equals("0") && info.getData()!=null && !info.getData().isEmpty())
                        {
                            // The settings are stored on XeSdkActivity and the XiaoEWeb SDK is
                            // initialised with the X5 web view before the "cczq_xet" menu opens.
                            // The return then skips the failure toast.
                            XetSetting xetSetting = JSON.parseObject(info.getData().toString(),XetSetting.class);
                            LogUtils.d("test="+xetSetting.toString()+xetSetting.getClientId());
                            XeSdkActivity.setXetSetting(xetSetting);
                            XiaoEWeb.init(TdxApp.getContext(), xetSetting.getAppId(),xetSetting.getClientId(), XiaoEWeb.WebViewType.X5);
                            XiaoEWeb.isOpenLog(true);
                            CczqTdxHelp.callBase("cczq_xet", new tdxWebViewCtroller.tdxWebCallListener() {
                                @Override
                                public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {
                                }
                            });
                            return;
                        }
                    }
                    ToastUtil.show("操作失败");
                }
            });
        }
        // Case-sensitive match. Without a registered phone, the "ZDYFIRSTREG" UI item runs its
        // click process and the method returns early. The creator callback then refreshes the
        // trade-mark info. With a phone, the number goes to PbSdkData and PbSDKHomeActivity opens
        // with the white theme.
        if(tdxAction.equals(CC_QQT))
        {
            String op = CczqAccountHelp.getInstance().getOpstation();
            String regphone = CczqAccountHelp.getInstance().getRegphone();
            LogUtils.d("water 00 op="+op+",phone="+regphone);
            if(TextUtils.isEmpty(regphone))
            {
               tdxItemInfo tdxItemInfo = tdxAppFuncs.getInstance().FindTdxItemInfoByKey("ZDYFIRSTREG");
               LogUtils.d("water tdxItemInfo= "+tdxItemInfo);
               // The toast tells the user that the "ZDYFIRSTREG" item is not defined in UIConfig.
               if(tdxItemInfo == null)
                   tdxAppFuncs.getInstance().ToastTs("自定义验证界面在UIConfig中未定义");

               tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(tdxItemInfo,null,new ITdxUIViewBase.tdxCreatorListener()
               {
                    @Override
                    public void OnNotifyCreator(String szAction, String szParam) {
                        LogUtils.d("water 11="+szAction+",szParam="+szParam);
                        CczqAccountHelp.getInstance().getTradeMarkInfo();
                        LogUtils.d("water 22="+CczqAccountHelp.getInstance().getRegphone());
                    }
                });
                return "#NoProcess#";
            }else
            {
                PbSdkData.getInstance().setPhoneNum(regphone);
                Intent intent = new Intent(context.getApplicationContext(), PbSDKHomeActivity.class);
                intent.putExtra("theme", "Theme_White");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }

        /**
         * OEMCOMMAND 命令处理
         */
        if(tdxAction.equalsIgnoreCase("OEMCOMMAND")){
            if (tdxModuleId.equalsIgnoreCase("ZDYHandler1")) {
                //开户
                LogUtils.e(">>>>>>> 点击开户");
                CczqHSOBMHelp.openBeeKH(context);
            }
            if (tdxModuleId.equalsIgnoreCase("ZDYHandler2")) {

            }

        }

        // Every action that did not return early is also tried here, with tdxModuleId passed as
        // szResult. This is how CC_WEBVIEW delivers its URL. TdxAndroidActivity.getContext() is
        // used instead of the given context.
        businessHandlingActions(TdxAndroidActivity.getContext(),tdxAction,tdxModuleId,accountHelp);
        return "#NoProcess#";
    }




    /**
     * Exact, case-sensitive switch on szKey, reached from tdxSetModuleActions and from
     * businessHandler's "native" type. switchAccount2IndividualInfo runs first for every key, even
     * ones no case handles. Unknown keys reach default, which only reacts to an "SDTY" prefix.
     */
    public static void businessHandlingActions(Context context,String szKey,String szResult,CczqAccountHelp accountHelp)
    {
        LogUtils.d("businessHandlingActions szKey="+szKey+",szResult="+szResult);

        accountHelp.switchAccount2IndividualInfo(accountHelp);

        // One Intent is shared by the setClass cases. They add no FLAG_ACTIVITY_NEW_TASK, so they
        // need context to be an Activity.
        Intent intent=new Intent();
        switch (szKey)
        {
            case CC_ZHXX:
                intent.setClass(context.getApplicationContext(), CczqAccountInfoActivity.class);
                context.startActivity(intent);
                break;
            case CC_GRXX:
                intent.setClass(context.getApplicationContext(), CczqIndividualInfoActivity.class);
                intent.putExtra("current_account_info",accountHelp.getAccountModel().getAccountNo());
                context.startActivity(intent);
                break;
            case CC_BTDELXR:
                //绑定/删除联系人
                intent.setClass(context.getApplicationContext(), CczqModifySecondRelationActivity.class);
                context.startActivity(intent);
                break;
            case CC_CYBZQ:
                //创业板权限开通
                context.startActivity(new Intent(context, GEMMainActivity.class));
                break;
            case CC_WJJYMM:
                //忘记交易密码
                context.startActivity(new Intent(context.getApplicationContext(), CczqForgetTransactionPwActivity.class));

                break;
            case CC_XGJYMM:
                //修改交易密码
                CczqTdxHelp.callTdxPasswordModifyView("Stock.jysz.xgmm2","YWBL",((Activity) context));
                break;
            case CC_XGZJMM:
                //修改资金密码
                CczqTdxHelp.callTdxPasswordModifyView("Stock.jysz.xgzjmm2","YWBL",((Activity) context));

                break;
            case CC_WJHF:
                CczqTdxHelp.callFHHF();
                break;
            case CC_GDHZK:
                break;
            case CC_FXCP:
                //风险测评
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"");
                break;
            case CC_GGTKT:
                //港股通开通
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0002");
                break;
            case CC_ZQZHZX:
                //证券账户注销
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.XH,false,"");
                break;
            case CC_KZXXGX:
                //开户信息更新
                if(TdxAndroidActivity.expandFinish && TdxAndroidActivity.customFinish)
                {
                    TdxAndroidActivity.expandFinish = false;
                    TdxAndroidActivity.customFinish = false;
                    CczqTdxHelp.getAllExtendedInformation(context,"CczqBusinessHandlingActivity");
                }

                break;
            case CC_TTYKT:
                //天天盈开通
                CczqMineActivity mineActivity = new CczqMineActivity(context);
                mineActivity.callDayDayIncrescence();
                break;
            case CC_GRZLGX:
                //个人资料更新
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0015");
                break;
            case CC_GZQXKT:
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0047");
                break;
            case CC_GDHZH:
                //股东号转户
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0201");
                break;
            case CC_CXZDJY:
                break;
            case CC_FXJSBKT:
                //风险警示板块开通
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0001");

                break;
            case CC_ZDJY:

                break;
            case CC_SFZGX:
                //身份证更新
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0016");

                break;
            case "SJHMCZ":
                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"0010");
                break;
            case CC_SJHMXG:
                //手机号码修改
                intent.setClass(context.getApplicationContext(), CczqModifyPhoneNumActivity.class);
                context.startActivity(intent);
                break;
            case CC_HSOBH:

                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH,true,"");

                break;
            case CC_HSOOA:

                CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OOA,false,"");
                break;

            case CC_WEBVIEW:
                if(szResult.startsWith("cczqmyb://"))
                {
                    LogUtils.d("water szResult 0="+szResult);
                    szResult = szResult.substring(szResult.indexOf("?")+1);
                    LogUtils.d("water szResult 1="+szResult);
                    String szParam[] = szResult.split("&");
                    if(szParam.length > 2 && szParam[2].contains("="))
                    {
                        JSONObject param = JSONObject.parseObject(szParam[2].split("=", 2)[1]);
                        if(param!=null && !param.isEmpty() && param.containsKey("userToken"))
                        {
                            String token = param.getString("userToken");

                            CczqHSOBMHelp.openHSOBM(context,CczqHSOBMHelp.OOA+"?user_token="+param.getString("userToken"),false,"");
                        }
                    }
                }
                break;

            default:

                // Commas in szResult become '&' before needLogin is looked up. "a=1,needLogin=1"
                // becomes "a=1&needLogin=1", which yields "1". Exceptions while parsing are caught
                // and only logged.
                if(szKey.startsWith("SDTY"))
                {
                    LogUtils.e("szResult>>>>"+szResult);
                    if(!TextUtils.isEmpty(szResult)){
                        try {
                            String param = getParamByUrl(changeString(szResult),"needLogin");

                        } catch (Exception e) {
                            LogUtils.e("数据解析失败"+e.getLocalizedMessage());
                        }
                    }

                }
                break;
        }

    }

    /**
     *
     * @param openType 打开类型
     * @param openUrl 打开链接
     * @param login 是否需要登录
     */
    public static void businessHandler(Context context ,String openType,String openUrl,boolean login)
    {
        LogUtils.d(isCCBusiness+",businessHandler openType="+openType+",openUrl="+openUrl+",login="+login);

        if(!"id".equalsIgnoreCase(openType) && login && !CczqAccountHelp.getInstance().checkLogin())
        {
            //未登录时先记录，登录后再处理
            isCCBusiness = true;
            // Parameters of the same name shadow the static fields, so the class prefix is needed
            // to write the fields.
            CczqModuleHelp.openType =openType;
            CczqModuleHelp.openUrl = openUrl;

        }else {
            if (isCCBusiness) {
                isCCBusiness = false;
                CczqModuleHelp.openType = "";
                CczqModuleHelp.openUrl = "";
            }
            LogUtils.d(isCCBusiness+",businessHandler 1 openType="+openType+",openUrl="+openUrl+",login="+login);

            // Exact, lowercase match. "native" treats openUrl as a businessHandlingActions key,
            // and "hs" treats it as an OBH business code with the same login flag. "id" treats it
            // as a menu id. "file" and "http" load it as a web page, differing only in the two
            // boolean flags passed to callWeb. Any other type shows a not-yet-available toast.
            switch (openType) {
                case "native":
                    //原生页面跳转
                    businessHandlingActions(context, openUrl, "", CczqAccountHelp.getInstance());
                    break;
                case "hs":
                    CczqHSOBMHelp.openHSOBM(context, CczqHSOBMHelp.OBH, login, openUrl);
                    break;
                case "id":
                    //通过id找菜单
                    CczqTdxHelp.callBase(openUrl, new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {

                        }
                    });
                    break;
                case "file":
                    //加载本地链接
                    CczqTdxHelp.callWeb("示例证券", openUrl, true, true, new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {

                        }
                    });
                    break;
                case "http":
                    //加载http链接
                    CczqTdxHelp.callWeb("示例证券", openUrl, false, false, new tdxWebViewCtroller.tdxWebCallListener() {
                        @Override
                        public void onCallBackListener(String tdxPageID, String strFuncName, int nErrFlag, String szData) {

                        }
                    });
                    break;
                default:
                    ToastUtil.show("此功能正在开发中，敬请期待");
                    break;
            }
        }

    }
    /**
     * Packs title, url and param into one JSON string under the "data" extra, which
     * CczqWebviewActivity receives as its only input here.
     */
    private static void  startWebView(Context context,String url,String title,String param)
    {
        JSONObject data = new JSONObject();
        data.put("title",title);
        data.put("url",url);
        data.put("param",param);
        Intent intent = new Intent(context, CczqWebviewActivity.class);
        intent.putExtra("data", data.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Asks whether the current account is within transfer-out hours, then acts in the callback.
     * "inTime" "1" opens DDITransferOutActivity and "0" shows the not-in-time dialog, whose only
     * button dismisses it. Any other value does nothing. A non-"0" code shows the server message,
     * and a non-zero nErrFlag or empty response ends silently.
     */
    private static void DDITransferOut(Context mContext)
    {
        CczqCCHelp.checkTradingHour(CczqAccountHelp.getInstance().getAccountModel().getAccountNo(), "", "1", new tdxWebViewCtroller.tdxSendCallBackListener() {
            @Override
            public void onRecData(String tdxMark,String strFuncName, int nErrFlag, String szData)
            {
                LogUtils.d("tdxMark="+tdxMark+",strFuncName="+strFuncName+",nErrFlag="+nErrFlag+",szData="+szData);
                if(nErrFlag == 0)
                {
                    TdxInfo response = CczqTdxHelp.transferResponse(tdxMark, strFuncName, nErrFlag, szData);
                    if(response != null && response.getErrorCode() == 0 && response.getNum() > 0)
                    {
                        CCInfo info = CczqCCHelp.handleResponse(response);
                        if(info!=null && info.getCode().equals("0"))
                        {
                            String inTime = info.getData().getString("inTime");

                            if(inTime.equals("1"))
                            {
                                Intent intent = new Intent();
                                intent.setClass(mContext, DDITransferOutActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }else if(inTime.equals("0")){
                                new CczqCustomDialog.Builder(TdxAndroidActivity.getContext())
                                        .setMessage(R.string.ddi_tips_not_time)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }

                        }else{
                            ToastUtil.show(info.getMessage());
                        }
                    }

                }

            }
        });
    }

    /*
    把url中的英文逗号换成英文&
     */
    public static String changeString(String str){
        // Replaces every comma, so "a=1,b=2" becomes "a=1&b=2", ready for getParamByUrl.
        return str.replace(",","&");
    }

    /*
    获取url中某个子参数的值
     */
    public static String getParamByUrl(String url,String paramName){
        // The added '&' gives the last parameter the terminator the pattern needs. "x?needLogin=1"
        // becomes "x?needLogin=1&", which matches "?needLogin=1&", splits to "1&" and returns "1".
        url+="&";
        // The name must follow '?' or '&', with an optional '#'. The value may hold only letters
        // and digits, then '&'. A value like "a-b", or a name at the very start of the string,
        // returns null. paramName is not escaped, so regex characters in it act as pattern syntax.
        Pattern pattern=Pattern.compile("(\\?|&){1}#{0,1}"+paramName+"=[a-zA-Z0-9]*(&{1})");
        Matcher matcher = pattern.matcher(url);
        if(matcher.find()){
            System.out.println(matcher.group(0));
            return matcher.group(0).split("=")[1].replace("&", "");
        }
        return null;
    }

    //拼接URL 字符串
    private static String appendUrl(String url, Map<String,Object> params) {
        StringBuffer sb = new StringBuffer();
        for (String key: params.keySet()) {
            sb.append(key + "=" + params.get(key).toString() +"&");
        }
        String str=sb.toString();

        // Drops the trailing '&'. This needs at least one param: with an empty map str is empty
        // and substring(0, -1) throws.
        str = str.substring(0,str.length()-1);

        if (url.indexOf("?") >= 0){
            str=url+"&"+str;
            return  str;
        } else {
            str=url+"?"+str;
            return  str;
        }

    }

}
