/*
 * Forwards sessions, logins, requests and option calls from Java to a native handle, and sends the
 * native side's answers back to Java callbacks and listeners. Each constructor creates the handle,
 * and a flag set there picks the Service variant of a native call wherever one exists. The login
 * methods check the session name and JSON, then reshape the JSON for trade, server, stock-option
 * or CTP logins. LoginJy and the listener overloads record a route string and a per-session login
 * callback in two maps. The native layer calls the On... methods, which pass each result to the
 * callback object sent with the request, to the stored login callback, and then to at most one
 * registered listener per kind, while posting subscribe notifications through tdxAppFuncs.
 * Callbacks that get a native pointer wrap it in JIXCommon and delete the wrapper unless they hand
 * it to a consumer, which then owns it.
 */
package com.syvitix.AndroidCore;

import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxArrayByteCallBack;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.tdxTxInterface.ITdxIXCallback;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxTxInterface.ITdxJsonIXCallBack;
import com.syvitix.tdxTxInterface.ITdxTaapiServiceCallBack;
import com.syvitix.tdxTxInterface.__ITdxResponseCallBack;
import com.syvitix.tdxTxInterface.tdxTxInterfaceV2;
import com.syvitix.tdxUtil.tdxHqPushUtil;
import com.syvitix.tdxUtil.tdxJSONObject;
import com.syvitix.tdxUtil.tdxResultInfoUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:通用交易和行情的netcore协议中间层,负责对底层的接口的调用
 */
public class tdxSessionMgrProtocol implements tdxTxInterfaceV2{

    /* sessionName */
    public static final String HQSESSIONNAME = "HQSession";//行情session
    /**
     * Holds the same string as HQ2SESSIONNAME, so the two names refer to one session.
     */
    public static final String ABSSSESSION = "HQ2Session";// hq2Session会话名称
    public static final String ZXSESSIONNAME = "__zxsession";//自选session
    public static final String HQ2SESSIONNAME = "HQ2Session";//历史session
    public static final String OEML1HQSESSIONNAME = "OEML1HQSession";//Level1行情通道


    public static final String HQREQKEY_STKINFO = "StkInfo";//股票信息
    public static final String HQREQKEY_COLID = "ColID";//返回数据表格id
    public static final String HQREQ_QQINFO = "qqinfo";
    public static final String HQREQ_INFOTITLEREQ = "InfoTitleReq";//资讯标题获取
    public static final String HQREQ_MPCALCDATEREQ = "MPCALCDATEREQ";
    public static final String HQREQ_MPHQINFONREQ = "HQREQ_MPHQINFONREQ";
    public static final String HQREQ_GGTIPINFO = "HQREQ_GGTIPINFO";
    public static final String HQREQ_WEBTQLPROXY = "HQREQ_WEBTQLPROXY";//web的tql代理接口
    public static final String HQREQ_XMLBLOCK = "HQREQ_XMLBLOCK";//xml板块
    public static final String HQREQ_MPDATADIGREQ = "MPDATADIGREQ";
    public static final String HQREQ_HQGGXXPKREQ = "HQGGXXPKREQ";

    public static final String HQREQ_CHECKVER = "MPCHECKVERSION";//检查版本
    public static final String HQREQ_FILEREQ = "MPFILEREQ";//请求文件数据
    public static final String HQREQ_DWONLOADSTART = "DOWNLOADSTART";//开始下载
    public static final String HQREQ_DOWNLOADSERVICE = "DOWNLOADSERVICE";//下载服务
    public static final String HQREQ_DOWNLOADSERVICEERR = "DOWNLOADSERVICEERR";//下载服务出错
    public static final String HQREQ_DOWNLOADPROCESS = "DOWNLOADPROCESS";//下载进度
    public static final String HQREQ_MYSEARCHREQ = "MYSEARCHREQ";
    public static final String HQREQ_FLPHREQ = "HQREQ_FPPHREQ";//请求分类品种
    public static final String HQREQ_FLPHREQEx = "HQREQ_FLPHREQEx";//请求分类品种
    public static final String HQREQ_QUERYNOTICE = "HQREQ_QUERYNOTICE";//请求公告
    public static final String HQREQ_GETCOMBHQ = "tdxGetCombHq";//组合行情
    public static final String HQREQ_MPFINDSYMBOL = "HQREQ_MPFINDSYMBOL";//查找接口
    public static final String HQREQ_XGSLREQ = "XGSLREQ";
    public static final String HQREQ_XGRLREQ = "XGRLReq";
    public static final String HQREQ_GETPFXTDATA = "HQREQ_GETFXTDATA";
    public static final String HQREQ_GETPZXHDATA = "HQREQ_GETPZXHDATA";
    public static final String HQREQ_GETZSTDATA = "HQREQ_GETZSTDATA";
    public static final String HQREQ_GETDEEPWARNDATA = "HQREQ_GETDEEPWARNDATA";//深度预警数据


    /**
     * Native handle from nativeCreate or nativeCreateService. It is the first argument of every
     * instance-level native call, so it must be set by a constructor before any other method runs.
     */
    private long mNativeTaapi = 0;

    /**
     * Each listener field holds at most one listener, which its Set... method replaces. A null
     * field makes the matching callback skip that listener. For the TQL, login and push listeners,
     * it also makes the callback delete the JIXCommon wrapper itself.
     */
    private tdxSessionRecListener mtdxSessionRecListener = null;

    private tdxSessionLoginListener mtdxSessionLoginListener = null;

    private tdxSessionDisconnListener mtdxSessionDisconnListener = null;

    /**
     * Gets every push that OnRecPushData does not turn into a CTP notification, together with
     * ownership of the wrapper.
     */
    private tdxSessionPushListener mtdxSessionPushListenner = null;

    private tdxSessionHqRecListener mtdxSessionHqRecListener = null;

    private tdxSessionHqConnectedListener mtdxSessionHqConnectedListener = null;

    private tdxSessionConnListener mtdxSessionConnListener = null;

    /**
     * Notified on every engine-service answer, after the per-request callback if there is one.
     */
    private tdxSessionTaapiServiceRecListener mtdxSseesionTaapiServiceRecListener = null;

    private tdxServerSessionLoginSucListener mServerSessionLoginSucListener = null;

    private tdxHqPushDataListener mHqPushDataListener = null;

    /**
     * True only when the boolean constructor got true. Methods test it to pick the ...Service
     * native, and methods with no service variant ignore it.
     */
    private boolean mbUseInService = false;

    /**
     * Filled only by LoginJy and read by GetRouteStrBySessionName. A later LoginJy with the same
     * session name overwrites the entry.
     */
    private HashMap<String,String> mRouterStrMap;//sessionName和路由字符串的映射
    /**
     * Keyed by session name and filled by the login overloads that take a tdxLoginListener, before
     * the login is sent. OnLoginResult reads it on every login result for that name, and a later
     * registration for the same name replaces the earlier one. A null listener may be stored, and
     * OnLoginResult then skips it.
     */
    private HashMap<String, tdxLoginListener> mLoginResultCallBack;

    /* JIXComm数据获取类型 */
    private static final int IXCOMM_RAWDATA = 0;
    /**
     * Passed as the type argument of nativeGetCIXCommData. GetCIXCommData sends 0 for raw bytes,
     * and GetCIXCommJsonData sends 1 for the JSON form.
     */
    private static final int IXCOMM_JSONDATA = 1;

    //静态常量
    /* tql的keys常量 */
    public static final String KEY_TQLNAME = "tqlname";
    /**
     * These four keys are the field names that CreateHqTqlJsonParam writes.
     */
    public static final String KEY_TQLDATA = "tqldata";
    public static final String KEY_JSCALLBACK = "JSCALLBACK";
    public static final String KEY_WEBID = "WEBID";
    public static final String KEY_TARGET = "Target";
    //登录服务类型
    public static final int TYPE_JY = 1;
    /**
     * These serverType values are the second argument to nativeLogin and nativeLoginService.
     * LoginJy sends 1, LoginServer and LoginServerAnony send 2, LoginGGQQ sends 3 and LoginCTPQH
     * sends 4.
     */
    public static final int TYPE_SERVER = 2;//自定义serverType
    public static final int TYPE_GGQQ = 3;
    public static final int TYPE_CTP = 4;

    public static final int SUC = 1;//成功
    /**
     * OnRecPushHqData parses pushes of type 111 as JSON for tdxHqPushUtil, sends type 113 as a
     * Base64 notification, and passes any other type to the push-data listener.
     */
    public static final int PUSHTYPE_HQ = 111;//行情推送
    public static final int PHSHTYPE_PB = 113;//行情pb推送

    public static final int GMLOGINFAILED = 0x0A000001;//国密登录失败
    public static final int GMCERTNOTEXIST = 101;//证书不存在标示

    /* 返回的错误码 */
    public static final int ERR_WRONG_SESSIONNAME = -1;//错误的session名称
    /**
     * These negative codes are returned before any native call is made. QuiteSession, SendTqlData,
     * SetSessionOpt and GetIntValueByKey return a bare -1, which equals ERR_WRONG_SESSIONNAME even
     * when the null argument is not the session name.
     */
    public static final int ERR_NULL_TQLNAME = -2;//tql名称为空
    public static final int ERR_NULL_JSONPARAM = -3;//json参数为空
    public static final int ERR_NULL_CPTR = -4;//传入指针为空
    public static final int ERR_PUSHSERVICE_NULLOID = -5;//错误的推送OID参数
    public static final int ERR_NULL_MACHINEINFO = -6;//机器码为空
    public static final int ERR_OTHER = -9;//other
    public static final int RECONNECT_ERR = 1234567;//重新连接错误标示

    /* Login的json参数常量 */
    public static final String TDXKEY_MACHINEINFO = "MobileMachineInfo";//机器码
    /**
     * LoginJy reads and fills the MobileMachineInfo key itself. LoginServerAnony copies these
     * login keys one by one into a new JSON object it builds.
     */
    public static final String TDXKEY_INPPUTZH = "InputZH";//客户自己输入号码
    public static final String TDXKEY_YYB = "YYB";//营业部代码
    public static final String TDXKEY_INPUTYYB = "InPutYYB";//客户输入的营业部信息
    public static final String TDXKEY_RANDOMSTR = "RandomStr";//随机字符串
    public static final String TDXKEY_TICKET = "Ticket";
    public static final String TDXKEY_AUTHTYPE = "AuthType";//验证方式
    public static final String TDXKEY_AUTHINFO = "AuthInfo";//验证信息
    public static final String TDXKEY_PTOKEN = "PTOKEN";
    public static final String TDXKEY_PTYPE = "PTYPE";
    public static final String TDXKEY_ZH = "ZH";//账号
    public static final String TDXKEY_PWD = "PWD";//登陆密码
    public static final String TDXKEY_YWLX = "YWLX";
    public static final String TDXKEY_RANDOMTYPE = "RandomType";//RANDOMTYPE随机数参数
    public static final String TDXKEY_INPUTZHLB = "InputZHLB";//输入账号类别
    public static final String TDXKEY_INPUTQSID = "InputQSID";//登录时针对多券商支持的选择券商标的字段key
    public static final String TDX_TFSUpLoadEx = "tdx_tfsUpLoadEx";//tfs上传json格式参数
    public static final String TDX_TFSDownLoad = "tdx_tfsDownLoad";//tfs下载json格式参数
    public static final String TDX_GetServFile = "tdxGetServFile";//获取服务器文件
    public static final String TDXKEY_CHANNEL = "CHANNEL";//接入方式
    public static final String TDXKEY_ENCRYPTTYPE = "EncryptType";//加密类型
    public static final String TDXKEY_PUBLICKEY = "PublicKey";//公钥
    public static final String TDXKEY_LOGINTYPE = "LoginType";//登录类型
    public static final String TDXKEY_TOKEN = "Token";
    public static final String TDXKEY_SSOMode = "SSOMode";
    public static final String TDXKEY_TDXID = "TDXID";
    public static final String TDXKEY_OID = "OID";//用户登陆标识

    public static final String TDXKEY_ATYPE = "ATYPE";//验证方式
    public static final String TDXKEY_QSID = "tdx_qsid";
    public static final String TDXKEY_ATTACH = "tdx_attach";//登陆数据中扩展字段
    public static final String TDXKEY_112ATTACH = "tdx_112Attach";//请求数据中扩展字段
    public static final String TDXKEY_YYBID = "tdx_yybid";
    public static final String TDXKEY_PHONENO = "tdx_phone";
    public static final String TDXKEY_TXMM = "tdx_txmm";//通讯密码
    public static final String TDXKEY_YHLX = "tdx_yhlx";//用户类型
    public static final String TDXKEY_YHM = "tdx_yhm";//用户名
    public static final String TDXKEY_YHMM = "tdx_yhmm";//用户密码
    public static final String TDXKEY_CERTINFO = "tdxCerInfo";//证书相关信息
    public static final String TDXKEY_GMCONNTIMEOUT = "tdxGuomiTimeOut";//连接超时
    public static final String TDXKEY_GMCERTPATH = "tdxGuomiCertPath";//证书目录,绝对路径
    public static final String TDXKEY_PIN = "tdxPin";//pin
    public static final String TDXKEY_XGT2FAYZFLAG = "tdx_XGT2FAYZFLAG";//是否进行2FA验证标志

    public static final String TDXOPT_RESETPWD = "resetpwd";//重置密码
    public static final String TDXOPT_SETGGXZ2FAMODE = "SetGGXZ2FAMode";
    /**
     * reConnectSession sends this option with an empty session name and an empty value.
     */
    public static final String TDXOPT_RECONNECT = "reconnect";//重新连接
    public static final String TDXOPT_GETSESSIONSTATE = "GetSessionState";//获取session状态
    public static final String TDXOPT_SETGGRELOGIN = "SetGGRelogin";
    public static final String TDXOPT_SETZT2FARELOGIN = "SetZT2FARelogin";
    public static final String TDXOPT_GETFWSESSIONLOGINTYPE = "GetFwSessionLoginType";
    public static final String TDXOPT_GETJYVIRTUALQSID = "GetJyVirtualQsID";
    public static final String TDXOPT_SETSESSIONCONNOPTION = "SetSessionConnOption";
    public static final String TDXOPT_SETSESSIONDISCONNECT = "SetSessionDisConnect";
    public static final String TDXOPT_STARTZXGSYNC = "startzxgsync";//启动自选股同步
    public static final String TDXOPT_SETZXGSYNC = "setzxgsync";//设置是否自选股同步和自选股同步属性
    public static final String TDXOPT_SETHOSTID = "SetHostID";//设置hostID
    public static final String TDXOPT_GETLOADERINFO = "GetLoaderInfo";
    public static final String TDXOPT_SETUSEBALANCE = "SetUseBalance";//设置是否负载平衡
    public static final String TDXOPT_SETDEFCONPARAM = "SetDefConParam";//设置默认链接参数
    public static final String TDXOPT_GETDEFCONPARAM = "GetDefConParam";//获取默认链接参数
    public static final String TDXOPT_GETBESTHOST = "TdxGetBestHost";//获取最佳服务器
    public static final String TDXOPT_SET2FASTATE = "Set2FAState";//设置2FA状态
    public static final String TDXOPT_SETZBCOLOR1 = "SetZbColor_1";//设置行情指标颜色配置1
    public static final String SETOPT_SETZBPARAM = "SetZbParam";//设置行情指标参数
    public static final String GETOPT_GETZBPARAM = "GetZbParam";//获取行情指标参数
    public static final String GETOPT_CALZDT = "CalcDZT";
    public static final String GETOPT_CURRENTCONNECTINFOEX = "CurrentConnectInfoEx";//当前连接信息
    /**
     * ifSessionConnect reads this option and expects a JSON reply whose integer Connect field is 1
     * when the session is connected.
     */
    public static final String GETOPT_CURRENTCONNECTINFOEX2 = "CurrentConnectInfoEx2";//当前连接信息
    public static final String SETOPT_USEJOBCACHE = "USEJOBCACHE";//设置是否连接作业缓存
    public static final String OPTKEY_CACHEUPTRAFFIC = "CACHEUPTRAFFIC";
    public static final String OPTKEY_CACHEDOWNTRAFFIC = "CACHEDOWNTRAFFIC";
    public static final String OPTKEY_UPTRAFFIC = "UPTRAFFIC";
    public static final String OPTKEY_DOWNTRAFFIC = "DOWNTRAFFIC";
    public static final String GETOPT_GETTRAFFIC = "GetTraffic";//获取流量统计
    public static final String GETOPT_CLEANTRAFFIC = "ClearTraffic";//清空流量统计
    public static final String OPTKEY_ZQMC = "zqmc";//zqmc
    public static final String OPTKEY_ZQDM = "zqdm";//zqdm
    public static final String OPTKEY_SETCODE = "setcode";//setcode
    public static final String OPTKEY_XSWS = "xsws";//xsws
    public static final String OPTKEY_DTJ = "dtj";//dtj
    public static final String OPTKEY_PRECLOSE = "preclose";//前收
    public static final String OPTKEY_ZTJ = "ztj";//ztj
    public static final String OPTKEY_ZBJC = "ZBJC";
    public static final String OPTKEY_OPFLAG = "opflag";//opflag
    /**
     * Both connection modes are string values, not ints.
     */
    public static final String OPTKEY_CO_LAZYCON = "1";//懒连接模式，按需连接
    public static final String OPTKEY_CO_LONGCON = "2";//强制长连接模式
    public static final String OPTKEY_CLUSTERID = "ClusterId";
    public static final String OPTKEY_HOSTNAME = "HostName";//获取当前HostName
    public static final String OPTKEY_HOSTID = "HostId";//获取当前HostID
    public static final String OPTKEY_USERID = "UserID";
    public static final String OPTKEY_USEBALANCE = "UseBalance";//负载平衡
    public static final String OPTKEY_IP = "IP";
    public static final String OPTKEY_PORT = "Port";


    /**
     * LoginCTPQH reads each CTP key, plus tdx_qsid, from the caller's JSON. A failed read ends the
     * login with ERR_NULL_JSONPARAM.
     */
    public static final String CTPKEY_USERID = "UserID";//ctp的key
    public static final String CTPKEY_USERPWD = "Password";//ctp的key
    public static final String CTPKEY_BROKENID = "BrokerID";//ctp的key
    public static final String CTPKEY_CORPID = "CorpID";//ctp的key
    public static final String CTPKEY_ClientSystemInfo = "ClientSystemInfo";//ctp的key

    /* 个股期权的key */
    public static final String GGQQKEY_BANKACCOUNT = "bank_account";
    public static final String GGQQKEY_BANKID = "bank_id";
    public static final String GGQQKEY_BANKPARAM = "bank_param";
    public static final String GGQQKEY_BANKPWD = "bank_password";
    public static final String GGQQKEY_BROKERID = "broker_id";
    public static final String GGQQKEY_BSFLAG = "bs_flag";
    public static final String GGQQKEY_CURRENCYID = "currency_id";
    public static final String GGQQKEY_EXCHANGEID = "exchange_id";
    public static final String GGQQKEY_EXPIRE_DATE = "expire_date";
    public static final String GGQQKEY_FUNDACCOUNT = "fund_account";
    public static final String GGQQKEY_FUNDPARAM = "fund_param";
    public static final String GGQQKEY_FUNDPWD = "fund_password";
    public static final String GGQQKEY_HEDGE_FLAG = "hedge_flag";
    public static final String GGQQKEY_IPADDR = "ip_address";
    public static final String GGQQKEY_LOGINSESSION = "login_session";
    public static final String GGQQKEY_MAC = "@MMAC";
    public static final String GGQQKEY_MACADDR = "mac_address";
    public static final String GGQQKEY_OBJECTNAME = "object_name";
    public static final String GGQQKEY_OFFSET_FLAG = "offset_flag";
    public static final String GGQQKEY_ORDER_PRICE = "order_price";
    public static final String GGQQKEY_ORDER_PROP = "order_prop";
    public static final String GGQQKEY_ORDER_TYPE = "order_type";
    public static final String GGQQKEY_ORDER_VOLUME = "order_volume";
    public static final String GGQQKEY_OTHERPWD = "other_password";
    public static final String GGQQKEY_PRODUCT_ID = "product_id";
    public static final String GGQQKEY_QUERYITEM = "query_item";
    public static final String GGQQKEY_SECUCODE = "secu_code";
    public static final String GGQQKEY_SECUITYINFO = "secuity_info";
    public static final String GGQQKEY_SECUNAME = "secu_name";
    public static final String GGQQKEY_SECU_TYPE = "secu_type";
    public static final String GGQQKEY_TOKENTYPE = "token_type";
    public static final String GGQQKEY_TRADEACCOUNT = "trade_account";
    public static final String GGQQKEY_TRADEUNIT = "trade_unit";
    public static final String GGQQKEY_TRANSAMOUNT = "trans_amount";
    public static final String GGQQKEY_TRANSTYPE = "trans_type";
    public static final String GGQQKEY_USERID = "user_id";
    public static final String GGQQKEY_USERPARAM = "user_param";
    public static final String GGQQKEY_USERPWD = "user_password";
    public static final String GGQQKEY_USERTOKEN = "user_token";
    public static final String GGQQKEY_USERTYPE = "user_type";

    public static final String TDXINFO_DEVICETYPE = "DeviceType";//设备类型
    public static final String TDXINFO_DEVICENAME = "DeviceName";//设备名称
    public static final String TDXINFO_CLIENTVER = "ClientVer";//版本号

    /**
     * Builds a non-service instance: it creates the native handle and starts both maps empty.
     */
    public tdxSessionMgrProtocol() {
        mNativeTaapi = nativeCreate();
        mRouterStrMap = new HashMap<String,String>();
        mLoginResultCallBack = new HashMap<String,tdxLoginListener>();
    }

    /**
     * If isUseService is true, it creates the service-side handle and sets the mode flag.
     * Otherwise it matches the no-argument constructor. The mode cannot change afterwards.
     */
    public tdxSessionMgrProtocol(boolean isUseService){
        if(isUseService){
            mNativeTaapi = nativeCreateService();
            mbUseInService = true;
        }else{
            mNativeTaapi = nativeCreate();
        }
        mRouterStrMap = new HashMap<String,String>();
        mLoginResultCallBack = new HashMap<String,tdxLoginListener>();
    }

    /* 登陆接口 */

    /**
     *
     * 功能:交易登陆,机器码缺失或过短时通过machineInfoListener补充
     *
     * @param loginType 登陆类型
     * @param sessionNameStr 传入session名称供内部创建session
     * @param routeStr 路由字符串
     * @param jsonParam 登陆参数
     * @param machineInfoListener 机器码获取接口
     * @return :int,失败返回错误结果标示负数
     */
    public int LoginJy(int loginType, String sessionNameStr, String routeStr, String jsonParam, tdxGetMachineInfoListener machineInfoListener){

        // The checks run in order, so a bad session name wins over a null jsonParam, and neither
        // check records a route.
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }

        if (jsonParam == null) {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }
        // 登陆参数中需要机器码
        String machineInfoStr = "";
        // Set only when the machine info was filled or checked, so jsonParam is serialized again
        // only then. Otherwise the caller's string reaches the native side unchanged.
        boolean isInsert = false;
        try{
            JSONObject jsonObject = new JSONObject(jsonParam);
            machineInfoStr = jsonObject.optString(TDXKEY_MACHINEINFO);
            // A value that is empty or shorter than 50 characters enters this branch. Trace: if
            // the value is 30 characters and a listener exists, the listener's result replaces it.
            // If no listener exists, the 30-character value is kept and written back. If the value
            // is empty and there is no listener, the method returns ERR_NULL_MACHINEINFO.
            if (TextUtils.isEmpty(machineInfoStr) || machineInfoStr.length() < 50) {
                if(TextUtils.isEmpty(machineInfoStr) && machineInfoListener == null) {//机器码为空且无法主动获取则报错
                    return ERR_NULL_MACHINEINFO;
                } else if(machineInfoListener != null) {//获取machinecode的接口实现
                    machineInfoStr = machineInfoListener.onGetMachineInfo();
                }

                // This catches a listener that returns null or an empty string. That case fails
                // with ERR_NULL_MACHINEINFO even if the caller's JSON held a short non-empty
                // value.
                if (TextUtils.isEmpty(machineInfoStr)) {//如果还是为空或者上层获取不到，则返回错误码
                    return ERR_NULL_MACHINEINFO;
                }

                jsonObject.put(TDXKEY_MACHINEINFO, machineInfoStr);
                isInsert = true;
            }
            if(isInsert){
                jsonParam = jsonObject.toString();
            }
        }catch (JSONException e){
            e.printStackTrace();
            return ERR_NULL_JSONPARAM;
        }
        // The route is stored before the native login runs, so it stays recorded even if the
        // native call returns an error.
        mRouterStrMap.put(sessionNameStr,routeStr);//记录session使用的路由字符串
        if(mbUseInService) {
            // Returns the native login result as is. The final outcome arrives later through
            // OnLoginResult.
            return nativeLoginService(mNativeTaapi, TYPE_JY, loginType, sessionNameStr, routeStr, jsonParam);
        }else{
            return nativeLogin(mNativeTaapi, TYPE_JY, loginType, sessionNameStr, routeStr, jsonParam);
        }
    }

    @Override
    public int LoginJy(int loginType, String sessionNameStr, String routeStr, String jsonParam,
                       tdxGetMachineInfoListener machineInfoListener, tdxLoginListener loginResultCallBack){
        // The callback is stored before any validation, so it stays mapped to sessionNameStr even
        // when LoginJy then returns an error code.
        mLoginResultCallBack.put(sessionNameStr, loginResultCallBack);
        return LoginJy(loginType, sessionNameStr, routeStr, jsonParam, machineInfoListener);
    }

    public int LoginJy(int loginType, String sessionNameStr, String routeStr, String jsonParam){
        // Locks on the class object, so calls through this overload are serialized across all
        // instances. The other LoginJy overloads take no lock.
        synchronized (tdxSessionMgrProtocol.class) {
            return LoginJy(loginType, sessionNameStr, routeStr, jsonParam, null);
        }
    }

    public int ConnSession(int connOption,
                                    String sessionNameStr,
                                    int routeIdx) {
        // Only the session name is checked. connOption and routeIdx go to the native layer
        // unchecked.
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }
        if(mbUseInService){
            return nativeConnSiteService(mNativeTaapi,connOption, sessionNameStr, routeIdx);
        }else{
            return nativeConnSite(mNativeTaapi, connOption, sessionNameStr, routeIdx);
        }

    }

    /**
     * @功能 通过sessionName获取历史Route
     * @param sessionNameStr
     * @return 历史Route，无获取则为空
     */
    public String GetRouteStrBySessionName(String sessionNameStr){
        // An unknown session name, or one stored with a null route, yields "" rather than null.
        String routeStr = mRouterStrMap.get(sessionNameStr);
        if(routeStr == null){
            return "";
        }
        return routeStr;
    }

    private int LoginServerAnony(int loginType, String sessionNameStr, String jsonParam, tdxLoginListener loginResultCallBack){
        // Registers the login callback under the session name, then runs the public anonymous
        // login.
        mLoginResultCallBack.put(sessionNameStr, loginResultCallBack);
        return LoginServerAnony(loginType, sessionNameStr, jsonParam);
    }
    /**
     *功能：服务匿名登录
     * @param loginType : 登录类型
     * @return 失败返回错误结果标示负数
     */

    public int LoginServerAnony(int loginType, String sessionNameStr, String jsonParam){
        // errId is returned only from the JSON error path below. The other paths return either a
        // validation code or the native result.
        int errId = 0;
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }

        if (jsonParam == null) {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }

        if (jsonParam == null)
        {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }
        try {
            // Builds a new login object instead of forwarding the caller's JSON, so caller keys
            // not listed below never reach the native side.
            tdxJSONObject jsonObject = new tdxJSONObject(jsonParam);
            JSONObject loginJsonObj = new JSONObject();
            loginJsonObj.put(TDXKEY_TOKEN, jsonObject.optString(TDXKEY_TOKEN));
            loginJsonObj.put(TDXKEY_TDXID, jsonObject.optString(TDXKEY_TDXID));
            // InputZH always comes from the device id that tdxAppFuncs reports, never from the
            // caller's JSON.
            loginJsonObj.put(TDXKEY_INPPUTZH, tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId());
            loginJsonObj.put(TDXKEY_ZH, jsonObject.optString(TDXKEY_ZH));
            loginJsonObj.put(TDXKEY_PWD, jsonObject.optString(TDXKEY_PWD));
            // LoginType, InputZHLB, PTYPE and PTOKEN are fixed values. The caller cannot override
            // them.
            loginJsonObj.put(TDXKEY_LOGINTYPE, "99");
            loginJsonObj.put(TDXKEY_INPUTZHLB, "0");
            loginJsonObj.put(TDXKEY_PTYPE, "3");
            loginJsonObj.put(TDXKEY_PTOKEN, "-1");
            loginJsonObj.put(TDXKEY_YYB, jsonObject.optString(TDXKEY_YYB));
            loginJsonObj.put(TDXKEY_INPUTYYB, jsonObject.optString(TDXKEY_INPUTYYB));
            loginJsonObj.put(TDXKEY_AUTHTYPE, jsonObject.optString(TDXKEY_AUTHTYPE));
            loginJsonObj.put(TDXKEY_AUTHINFO, jsonObject.optString(TDXKEY_AUTHINFO));
            loginJsonObj.put(TDXKEY_YWLX, jsonObject.optString(TDXKEY_YWLX));
            loginJsonObj.put(TDXKEY_MACHINEINFO, jsonObject.optString(TDXKEY_MACHINEINFO));
            loginJsonObj.put(TDXKEY_PUBLICKEY, jsonObject.optString(TDXKEY_PUBLICKEY));
            // SSOMode falls back to "2", and Ticket and tdx_attach fall back to "", when the
            // caller leaves them out.
            loginJsonObj.put(TDXKEY_SSOMode, jsonObject.optString(TDXKEY_SSOMode,"2"));
            loginJsonObj.put(TDXKEY_TICKET, jsonObject.optString(TDXKEY_TICKET,""));
            loginJsonObj.put(TDXKEY_ATTACH, jsonObject.optString(TDXKEY_ATTACH, ""));

            if(mbUseInService) {
                // The server login passes an empty route string, and this method does not write
                // mRouterStrMap.
                return nativeLoginService(mNativeTaapi, TYPE_SERVER, loginType, sessionNameStr, "", loginJsonObj.toString());
            }else {
                return nativeLogin(mNativeTaapi, TYPE_SERVER, loginType, sessionNameStr, "", loginJsonObj.toString());
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
            errId = ERR_NULL_JSONPARAM;
        }
        return errId;
    }

    public int LoginServer(int loginType, String sessionNameStr, String jsonParam, tdxLoginListener loginResultCallBack){
        // Registers the login callback under the session name before delegating, the same way the
        // LoginJy overload does.
        mLoginResultCallBack.put(sessionNameStr, loginResultCallBack);
        return LoginServer(loginType, sessionNameStr, jsonParam);
    }

    /**
     *功能：服务登录
     * @param loginType : 登录类型
     * @return 失败返回错误结果标示负数
     */

    public int LoginServer(int loginType, String sessionNameStr, String jsonParam){
        // Unlike LoginServerAnony, this method forwards jsonParam without parsing it.
        int errId = 0;
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }

        if (jsonParam == null) {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }
        try {
            if(mbUseInService) {
                return nativeLoginService(mNativeTaapi, TYPE_SERVER, loginType, sessionNameStr, "", jsonParam);
            }else {
                return nativeLogin(mNativeTaapi, TYPE_SERVER, loginType, sessionNameStr, "", jsonParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
            errId = ERR_NULL_JSONPARAM;
        }
        return errId;
    }

    /**
     *
     * 功能:个股期权登陆
     *
     * @param loginType 登陆类型
     * @param sessionNameStr 传入session名称供内部创建session
     * @param routeStr 路由字符串
     * @param jsonParam 登陆参数
     * @return :int,失败返回错误结果标示负数
     */
    public int LoginGGQQ(int loginType, String sessionNameStr, String routeStr, String jsonParam){

        // Unlike LoginJy, this method does not record the route string in mRouterStrMap.
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }

        if (jsonParam == null) {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }
        // A JSONException from parsing or from any single-argument read below aborts the login
        // with ERR_NULL_JSONPARAM. Every field read that way must therefore be present.
        try {
            tdxJSONObject jsonObject = new tdxJSONObject(jsonParam);
            JSONObject loginJsonObj = new JSONObject();
            //登陆协议数据构造
            loginJsonObj.put(GGQQKEY_MAC, jsonObject.getString(GGQQKEY_MAC));
            loginJsonObj.put(GGQQKEY_USERID, jsonObject.getString(GGQQKEY_USERID));
            loginJsonObj.put(GGQQKEY_USERPWD, jsonObject.getString(GGQQKEY_USERPWD));
            loginJsonObj.put(GGQQKEY_USERPARAM, jsonObject.getString(GGQQKEY_USERPARAM));
            loginJsonObj.put(GGQQKEY_USERTYPE, jsonObject.getString(GGQQKEY_USERTYPE));
            loginJsonObj.put(GGQQKEY_USERTOKEN, jsonObject.getString(GGQQKEY_USERTOKEN));
            loginJsonObj.put(GGQQKEY_TOKENTYPE, jsonObject.getString(GGQQKEY_TOKENTYPE));
            loginJsonObj.put(GGQQKEY_BROKERID, jsonObject.getString(GGQQKEY_BROKERID));
            loginJsonObj.put(GGQQKEY_IPADDR, jsonObject.getString(GGQQKEY_IPADDR));
            loginJsonObj.put(GGQQKEY_MACADDR, jsonObject.getString(GGQQKEY_MACADDR));
            loginJsonObj.put(GGQQKEY_OTHERPWD, jsonObject.getString(GGQQKEY_OTHERPWD));
            loginJsonObj.put(GGQQKEY_LOGINSESSION, jsonObject.getString(GGQQKEY_LOGINSESSION));
            // tdx_attach is read through the two-argument getString with an "" fallback, the only
            // field here given a default.
            loginJsonObj.put(TDXKEY_ATTACH, jsonObject.getString(TDXKEY_ATTACH, ""));

            if(mbUseInService) {
                return nativeLoginService(mNativeTaapi, TYPE_GGQQ, loginType, sessionNameStr, routeStr, loginJsonObj.toString());
            }else{
                return nativeLogin(mNativeTaapi, TYPE_GGQQ, loginType, sessionNameStr, routeStr, loginJsonObj.toString());
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
            return ERR_NULL_JSONPARAM;
        }
    }


    /**
     *
     * 功能:CTP期货登陆
     *
     * @param loginType 登陆类型
     * @param sessionNameStr 传入session名称供内部创建session
     * @param jsonParam 登陆参数
     * @return :int,失败返回错误结果标示负数
     */
    public int LoginCTPQH(int loginType, String sessionNameStr, String jsonParam){

        // Same checks and error codes as LoginGGQQ, but the login goes out with an empty route.
        if (sessionNameStr == null || sessionNameStr.isEmpty()) {
            return ERR_WRONG_SESSIONNAME;
        }

        if (jsonParam == null) {//参数为空直接返回
            return ERR_NULL_JSONPARAM;
        }

        // All six fields are read with single-argument getString, so a JSONException from parsing
        // or reading any of them returns ERR_NULL_JSONPARAM.
        try {
            tdxJSONObject jsonObject = new tdxJSONObject(jsonParam);
            JSONObject loginJsonObj = new JSONObject();
            //登陆协议数据构造
            loginJsonObj.put(CTPKEY_USERID, jsonObject.getString(CTPKEY_USERID));
            loginJsonObj.put(CTPKEY_USERPWD, jsonObject.getString(CTPKEY_USERPWD));
            loginJsonObj.put(CTPKEY_BROKENID, jsonObject.getString(CTPKEY_BROKENID));
            loginJsonObj.put(CTPKEY_CORPID, jsonObject.getString(CTPKEY_CORPID));
            loginJsonObj.put(TDXKEY_QSID, jsonObject.getString(TDXKEY_QSID));
            loginJsonObj.put(CTPKEY_ClientSystemInfo, jsonObject.getString(CTPKEY_ClientSystemInfo));

            if(mbUseInService) {
                return nativeLoginService(mNativeTaapi, TYPE_CTP, loginType, sessionNameStr, "", loginJsonObj.toString());
            }else{
                return nativeLogin(mNativeTaapi, TYPE_CTP, loginType, sessionNameStr, "", loginJsonObj.toString());
            }
        } catch (JSONException jex) {
            jex.printStackTrace();
            return ERR_NULL_JSONPARAM;
        }
    }

    /**
     * 功能:发送hqreq
     * @param sessionNameStr
     * @param hqReqName
     * @param user
     * @return 返回错误码
     */
    public int SendHqReq(String sessionNameStr,String hqReqName, Object user) {
        // No argument is checked, and no service variant exists. This overload always sends an
        // empty parameter string, and user is carried through to onHqRec.
        return nativeSendHqReq(mNativeTaapi, sessionNameStr, hqReqName, "", user);
    }
    @Override
    public int SendHqReq(String sessionNameStr,String hqReqName, String param, Object user) {
        // Same as the three-argument form, but with a caller-supplied parameter string.
        return nativeSendHqReq(mNativeTaapi, sessionNameStr, hqReqName, param, user);
    }

    /**
     * Builds the JSON string that callers use as a TQL parameter. For example, ("n","d","cb","w")
     * gives an object with tqlname "n", tqldata "d", JSCALLBACK "cb" and WEBID "w". Android's
     * JSONObject.put removes the mapping for a null value, so null arguments are left out.
     */
    public static String CreateHqTqlJsonParam(String tqlNameStr,String tqlData,String jsCallBack,String webId) throws JSONException {
        JSONObject param = new JSONObject();
        param.put(KEY_TQLNAME,tqlNameStr);
        param.put(KEY_TQLDATA,tqlData);
        param.put(KEY_JSCALLBACK,jsCallBack);
        param.put(KEY_WEBID,webId);

        return param.toString();
    }

    /**
     * 功能:hqreq返回处理，回调给请求的回调对象和注册的监听
     */
    public void onHqRec(int errCode,String sessionName,String hqReqName,String customDataPtr,Object user) {
        // An error sends the request name, not a message, as the second argument of exception. On
        // success, user is passed back as the first argument.
        if(user instanceof ITdxHqRecCallBack){
            if(errCode != 0){
                ((ITdxHqRecCallBack) user).exception(errCode,hqReqName);
            }else {
                ((ITdxHqRecCallBack) user).onHqRec(user, errCode, sessionName, hqReqName, customDataPtr);
            }
        }
        // The registered listener is told about every answer, errors included, whether or not user
        // was a callback.
        if(mtdxSessionHqRecListener != null){
            mtdxSessionHqRecListener.OnHqRec(errCode,sessionName,hqReqName,customDataPtr,user);
        }
    }

    /**
     * 功能:行情连接状态处理，0为连接成功
     */
    public void onHqConnected(int hqConnectedStatus) {
        // A status of 0 means connected. Any other value sends only the disconnect notification
        // for HQSession.
        if(hqConnectedStatus == 0){
            tdxAppFuncs.getInstance().SendSubscribeNotification("TdxHQConnectMSG","");
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSessionConnect","HQSession");
            // Both checks are needed because the view manager and its current view can be null,
            // and then no view is notified.
            if(tdxAppFuncs.getInstance().GetViewManage() != null &&  tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null){
                //通知当前视图行情已连接
                tdxAppFuncs.getInstance().GetViewManage().GetCurView().SendParentNotify(1342177490);
            }
        }else{
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSessionDisConn","HQSession");
        }
        // The listener is called after the notifications, with the raw status in both the success
        // and failure cases.
        if(mtdxSessionHqConnectedListener != null){
            mtdxSessionHqConnectedListener.OnHqConnected(hqConnectedStatus);
        }
    }



    /* 功能：退出session
     * @param sessionNameStr : session名称
     * @return
     */
    public int QuiteSession(String sessionNameStr) {
        // Only null is rejected. An empty name goes to the native layer.
        if(sessionNameStr == null) {
            return -1;
        }
        if(mbUseInService) {
            return nativeQuiteSessionService(mNativeTaapi, sessionNameStr);
        }else{
            return nativeQuiteSession(mNativeTaapi, sessionNameStr);
        }
    }

    /**
     * 功能:发送Tql数据请求
     *
     * @param sessionNameStr //session名称
     * @param tqlNameStr     //tql协议名称
     * @param jsonDataStr    //tql协议json数据串
     * @param jsCallBack     //回调函数
     * @param user           //上下文
     * @return //返回错误码
     */
    public int SendTqlData(String sessionNameStr,String tqlNameStr, String jsonDataStr, String jsCallBack, Object user) {
        // The checks run in order and return at the first failure. A null session name gives -1, a
        // null TQL name gives ERR_NULL_TQLNAME and null JSON gives ERR_NULL_JSONPARAM.
        if(sessionNameStr == null) {
            return -1;
        }
        if(tqlNameStr == null)
        {
            return ERR_NULL_TQLNAME;
        }
        if(jsonDataStr == null)
        {
            return ERR_NULL_JSONPARAM;
        }
        // The native call gets "" instead of null. The same callback string and user come back in
        // OnRecTqlData.
        if(jsCallBack == null)
        {
            jsCallBack = "";
        }

        if(mbUseInService) {
            return nativeSendTqlDataService(mNativeTaapi, sessionNameStr, tqlNameStr, jsonDataStr, jsCallBack, user);
        }else{
            return nativeSendTqlData(mNativeTaapi, sessionNameStr, tqlNameStr, jsonDataStr, jsCallBack, user);
        }
    }

    /**
     * 功能:发送Tql数据请求，json的key为字段id，写入JIXCommon后发送
     *
     * @param sessionNameStr //session名称
     * @param tqlNameStr     //tql协议名称
     * @param jsonDataStr    //tql协议json数据串
     * @param callBack       //回调
     * @return //返回错误码
     */
    @Override
    public int SendTqlData(String sessionNameStr, String tqlNameStr, String jsonDataStr, __ITdxResponseCallBack callBack) {
        // jsonDataStr must parse as a JSON object whose keys are decimal field ids.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return ERR_NULL_JSONPARAM;
        }
        // The wrapper uses the session's IX cache from GetIXCacheInst, which is 0 for a null
        // session name.
        JIXCommon common = new JIXCommon();
        common.SetCache(GetIXCacheInst(sessionNameStr));
        // If CreateStructToNodeWrite returns false, no fields are written, but the record is still
        // closed and sent.
        if (common.CreateStructToNodeWrite(tqlNameStr)) {
            common.InitBuffer();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    String value = jsonObject.getString(key);
                    // Each key is parsed as an int field id. For example, {"1001":"abc"} sets item
                    // 1001 to "abc". A key like "abc" throws NumberFormatException, which the
                    // second catch turns into -1 after deleting the wrapper.
                    common.SetItemValue(Integer.parseInt(key), value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    common.delete();
                    return -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    common.delete();
                    return -1;
                }
            }
        }
        // The end-of-line and end-of-record marks must come after all SetItemValue calls, before
        // the pointer is sent.
        common.AddEOL();
        common.SetEOR();
        // Sends with mode 1, an empty callback string and the callback as user. The answer
        // therefore reaches OnRecTqlData through its __ITdxResponseCallBack branch.
        return SendX5BridgeDataEx(sessionNameStr, tqlNameStr, common.GetIXCommonPtr(), "", callBack, 1);
    }

    @Override
    public int SendTqlData(String sessionNameStr, String tqlNameStr, byte[] data, __ITdxResponseCallBack callBack) {
        // Sends raw bytes with an empty callback string. This path has no service variant, and the
        // answer comes back through OnRecTqlDataByArrayByte or OnRecTqlData, with callBack as
        // user.
        return nativeSendTqlDataByByte(mNativeTaapi, sessionNameStr, tqlNameStr, data, "", callBack);
    }

    public int SendPBTqlData(String sessionNameStr, String tqlNameStr, byte[] data, __ITdxResponseCallBack callBack) {
        // The only difference from the byte overload of SendTqlData is the fixed marker passed in
        // the callback-string slot.
        return nativeSendTqlDataByByte(mNativeTaapi, sessionNameStr, tqlNameStr, data, "###tdxTQLPBSendMark", callBack);
    }

    /**
     * 功能:发送hqreq数据直接用Data写入的byte数据
     * @param hqReqNo //请求号
     * @param subReqNo     //子请求号
     * @param data    //请求数据
     * @param jsCallBack     //回调函数
     * @param user           //上下文
     * @return //返回错误码
     */
    public int SendHqData(int hqReqNo,int subReqNo, byte[] data, String jsCallBack, Object user){
        // No session name is passed, because requests go by request and sub-request number. Null
        // data gives ERR_OTHER, and the extra buffer is always empty in this overload.
        if(data == null)
        {
            return ERR_OTHER;
        }
        if(jsCallBack == null)
        {
            jsCallBack = "";
        }

        return nativeSendHQData(mNativeTaapi,hqReqNo,subReqNo,data,"",jsCallBack,user);
    }

    /**
     * 功能:发送hqreq数据直接用Data写入的byte数据,包含扩展buff
     *
     * @param hqReqNo //请求号
     * @param subReqNo     //子请求号
     * @param data    //请求数据
     * @param buff
     * @param jsCallBack     //回调函数
     * @param user           //上下文
     * @return //返回错误码
     */
    public int SendHqData(int hqReqNo,int subReqNo, byte[] data,String buff, String jsCallBack, Object user){
        // Same as the shorter overload, but a null buff becomes "" so the native side never gets
        // null.
        if(data == null)
        {
            return ERR_OTHER;
        }
        if(jsCallBack == null)
        {
            jsCallBack = "";
        }
        if(buff == null){
            buff = "";
        }
        return nativeSendHQData(mNativeTaapi,hqReqNo,subReqNo,data,buff,jsCallBack,user);
    }


    /**
     * 功能:发送Tql数据请求
     *
     * @param sessionName //session名称
     * @param tqlName    //tql名称
     * @param irevPtr    //irev结构指针
     * @param jsCallBack //回调函数
     * @param user       //上下文
     * @return //返回错误码
     */
    public int SendTqlDataByJIXComm(String sessionName, //session名称
                                    String tqlName, //tql协议名称
                                    long irevPtr, //tql协议irev指针
                                    String jsCallBack, //回调函数
                                    Object user) {

        // Sends through the Ex path with mode 0. SendTqlData's JSON overload uses mode 1.
        return SendX5BridgeDataEx(sessionName,tqlName,irevPtr,jsCallBack,user,0);
    }

    /**
     * 功能:发送x5Bridge数据请求
     *
     * @param sessionName //session名称
     * @param tqlName    //tql名称
     * @param irevPtr    //irev结构指针
     * @param jsCallBack //回调函数
     * @param user       //上下文
     * @return //返回错误码
     */
    public int SendX5BridgeData(String sessionName,  //session名称
                                String tqlName,  //tql协议名称
                                long irevPtr,  //tql协议irev指针
                                String jsCallBack,  //回调函数
                                Object user
    ) {
        // The first failing check decides the code. For example, a null sessionName together with
        // irevPtr 0 returns ERR_WRONG_SESSIONNAME, not ERR_NULL_CPTR.
        if(sessionName == null)
        {
            return ERR_WRONG_SESSIONNAME;
        }
        if(tqlName == null)
        {
            return ERR_NULL_TQLNAME;
        }
        if(irevPtr == 0)
        {
            return ERR_NULL_CPTR;
        }
        if(jsCallBack == null) {
            jsCallBack = "";
        }
        if(mbUseInService) {
            return nativeSendX5BridgeDataService(mNativeTaapi, sessionName, tqlName, irevPtr, jsCallBack, user);
        }else{
            return nativeSendX5BridgeData(mNativeTaapi, sessionName, tqlName, irevPtr, jsCallBack, user);
        }
    }

    /**
     * 功能:发送x5Bridge数据请求
     *
     * @param sessionName //session名称
     * @param tqlName    //tql名称
     * @param irevPtr    //irev结构指针
     * @param jsCallBack //回调函数
     * @param user       //上下文
     * @param taapiSessionSendType //发送模式
     * @return //返回错误码
     */
    public int SendX5BridgeDataEx(String sessionName,  //session名称
                                  String tqlName,  //tql协议名称
                                  long irevPtr,  //tql协议irev指针
                                  String jsCallBack,  //回调函数
                                  Object user,int taapiSessionSendType) {

        // Same checks as SendX5BridgeData. taapiSessionSendType goes through unchanged as the
        // native mode.
        if(sessionName == null)
        {
            return ERR_WRONG_SESSIONNAME;
        }
        if(tqlName == null)
        {
            return ERR_NULL_TQLNAME;
        }
        if(irevPtr == 0)
        {
            return ERR_NULL_CPTR;
        }
        if(jsCallBack == null) {
            jsCallBack = "";
        }
        if(mbUseInService) {
            return nativeSendX5BridgeDataExService(mNativeTaapi, sessionName, tqlName, irevPtr, jsCallBack, user,taapiSessionSendType);
        }else{
            return nativeSendX5BridgeDataEx(mNativeTaapi, sessionName, tqlName, irevPtr, jsCallBack, user,taapiSessionSendType);
        }
    }

    /* 状态获取，设置功能 */

    /**
     * 功能:设置session参数
     *
     * @param sessionName //session名称
     * @param type       //设置类型
     * @param value      //对应类型值
     * @return //返回错误码
     */
    public int SetSessionOpt(String sessionName,
                             String type,
                             String value) {

        // Delegates with a null callback object.
        return SetSessionOpt(sessionName,type,value,null);
    }

    public int SetSessionOpt(String sessionName,
                             String type,
                             String value,
                             Object callback) {

        // Any null argument gives -1, but empty strings pass through. reConnectSession relies on
        // this by sending "" for both the name and the value.
        if(sessionName == null || type == null || value == null)
        {
            return -1;
        }

        // This option call has no service variant. callback is handed to the native side as an
        // opaque object.
        return  nativeSetSessionOpt(mNativeTaapi, sessionName, type, value,callback);
    }

    /**
     * 功能:获取session信息
     *
     * @param sessionName //session名称
     * @param type       //获取类型
     * @return //session信息，参数为空返回空串
     */
    public String GetSessionOpt(String sessionName,
                                String type) {

        // Returns "" for null arguments, and the native call gets an empty extend string.
        if(sessionName == null || type == null)
        {
            return "";
        }
        return nativeGetSessionOpt(mNativeTaapi, sessionName, type, "");
    }

    /**
     * 功能:获取session信息
     *
     * @param sessionName //session名称
     * @param type       //获取类型
     * @param extend     //扩充字段
     * @return //session信息，参数为空返回空串
     */
    public String GetSessionOpt(String sessionName, String type, String extend) {

        // Same as the two-argument form, except extend goes to the native call unchanged.
        if(sessionName == null || type == null)
        {
            return "";
        }

        return nativeGetSessionOpt(mNativeTaapi, sessionName, type, extend);
    }

    /**
     * 功能:退出会话列表
     */
    public void Exit() {
        // Ends the sessions on the native side. It does not clear mNativeTaapi, the route map or
        // the login callback map.
        if (mbUseInService) {
            nativeExitService(mNativeTaapi);
        }else{
            nativeExit(mNativeTaapi);
        }
    }

    /* 底层回调接口 */

    /**
     * 功能:tql数据返回处理
     */
    public void OnRecTqlData(String sessionName, String tqlName, int errId, String msg, String jsCallBack, Object user, long cPtr) {
        // This wrapper around cPtr is deleted here unless an IX callback or the rec listener
        // receives it. The callback branches never pass it to the listener.
        JIXCommon common = new JIXCommon(cPtr);
        // Callback objects passed as user take priority. The registered TQL listener is reached
        // only when user is not a __ITdxResponseCallBack.
        if (user instanceof __ITdxResponseCallBack) {
            if (errId != 0) {
                ((__ITdxResponseCallBack) user).exception(errId, msg);
                common.delete();
            } else if (user instanceof ITdxJsonCallBack) {
                ((ITdxJsonCallBack) user).onCallBack(user, msg);
                common.delete();
            } else {
                // The return code inside the result decides success. A nonzero value sends the
                // result's own error message to exception.
                int returnNo = common.GetReturnNo();
                if (returnNo != 0) {
                    ((__ITdxResponseCallBack) user).exception(returnNo, common.GetErrmsg());
                } else if (user instanceof ITdxIXCallback) {
                    ((ITdxIXCallback) user).onCallBack(user, common);
                } else if (user instanceof ITdxJsonIXCallBack) {
                    ((ITdxJsonIXCallBack) user).onCallBack(user, tdxResultInfoUtil.getResultJsonFromIX(common));
                }
                // Only an ITdxIXCallback that got a successful result keeps the wrapper, and it
                // then owns the wrapper. Every other outcome deletes it here. Example: an
                // ITdxJsonIXCallBack with return code 0 gets converted JSON, and then the wrapper
                // is deleted.
                if (returnNo != 0 || !(user instanceof ITdxIXCallback)) {
                    common.delete();
                }
            }
        } else {
            // When user is not a response callback, the wrapper goes to the listener, which then
            // must delete it.
            if (mtdxSessionRecListener != null) {
                mtdxSessionRecListener.OnRecTqlData(sessionName, tqlName, errId, msg, jsCallBack, user, common);
            } else {
                common.delete();
            }
        }
    }

    /**
     * 功能:byte数据返回处理
     */
    public void OnRecTqlDataByArrayByte(String sessionName, String tqlName, int errId, String msg, byte[] data, String jsCallBack, Object user) {
        // Unlike OnRecTqlData, there is no listener fallback here. Answers whose user is not a
        // response callback are dropped, and there is no JIXCommon to delete.
        if (user instanceof __ITdxResponseCallBack) {
            if (errId != 0) {
                //L2行情提示用户没有权限时重连L2行情
                if (tdxAppFuncs.getInstance().IsL2HQSDKMode() && TextUtils.equals(sessionName, HQ2SESSIONNAME)
                        && !TextUtils.isEmpty(msg) && msg.contains("\u7528\u6237\u6ca1\u6709\u6743\u9650")) {
                    // The L2 reconnect starts only in L2 SDK mode, only for HQ2Session, and only
                    // when msg contains the fixed text in the condition. The callback still gets
                    // exception afterwards.
                    tdxAppFuncs.getInstance().ReconnectL2Hq();
                }
                ((__ITdxResponseCallBack) user).exception(errId, msg);
            } else if (user instanceof ITdxArrayByteCallBack) {
                ((ITdxArrayByteCallBack) user).onCallBack(user, data);
            }
        }
    }

    /**
     * The notification is posted before the listener runs, and it is posted whether or not a
     * listener is set.
     */
    public void OnDisConn(String sessionName) {
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSessionDisConn", sessionName);
        if (mtdxSessionDisconnListener != null) {
            mtdxSessionDisconnListener.OnDisConn(sessionName);
        }
    }

    public void OnConn(String sessionName, int result) {
        // The connect notification is posted whatever the result value is. Only the listener
        // receives result.
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSessionConnect", sessionName);
        if (mtdxSessionConnListener != null) {
            mtdxSessionConnListener.OnConn(sessionName, result);
        }
    }

    /**
     * 功能:登陆结果处理，先回调登陆时传入的回调，再回调注册的监听
     */
    public void OnLoginResult(int result, String msg, int errId, String sessionName, long cPtr) {
        // The pointer is wrapped once and shared by the stored callback and the listener.
        JIXCommon common = new JIXCommon(cPtr);
        tdxLoginListener loginListener = mLoginResultCallBack.get(sessionName);
        if (loginListener != null) {
            // A tdxLoginIXListener gets the wrapper itself. A plain tdxLoginListener gets JSON
            // converted from it instead.
            if (loginListener instanceof tdxLoginIXListener) {
                ((tdxLoginIXListener) loginListener).OnLoginReuslt(result, msg, errId, sessionName, common);
            } else {
                loginListener.OnLoginReuslt(result, msg, errId, sessionName, tdxResultInfoUtil.getResultJsonFromIX(common));
            }
        }
        // The wrapper is deleted only when no session login listener is set. If none is set, a
        // tdxLoginIXListener must finish with the wrapper before returning. The stored per-session
        // callback is not removed, so it runs again on the next result for that session.
        if (mtdxSessionLoginListener != null) {
            mtdxSessionLoginListener.OnLoginReuslt(result, msg, errId, sessionName, common);
        } else {
            common.delete();
        }
    }

    /**
     * 功能:推送数据处理
     */
    public void OnRecPushData(String sessionName, int pushType, String pushName, String pushData, long cPtr) {
        JIXCommon common = new JIXCommon(cPtr);
        // CTP pushes never reach the push listener. The wrapper is deleted, and the data goes out
        // as a tdxCTPPushData notification whose JSON holds SessionID, PushCmdDesc and PushData.
        if (pushType == 41205) {//CTP推送数据以订阅通知转发
            JSONObject pushJson = new JSONObject();
            try {
                pushJson.put("SessionID", sessionName);
                pushJson.put("PushCmdDesc", pushName);
                pushJson.put("PushData", pushData);
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCTPPushData", pushJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            common.delete();
            return;
        }
        // The push data string fills the listener's fourth parameter. The listener takes ownership
        // of the wrapper.
        if (mtdxSessionPushListenner != null) {
            mtdxSessionPushListenner.OnRecTqlPushData(sessionName, pushType, pushName, pushData, common);
        } else {
            common.delete();
        }
    }

    /**
     * 功能:行情推送数据处理
     */
    public void OnRecPushHqData(String sessionName, int pushType, String param, byte[] data) {
        if (pushType == PUSHTYPE_HQ) {
            // Quote pushes without a param string are dropped, because the view id comes from its
            // ViewID field.
            if (TextUtils.isEmpty(param)) {
                return;
            }
            try {
                String viewId = new JSONObject(param).optString("ViewID");
                // The bytes are decoded with the platform default charset and must form a JSON
                // object. Otherwise the push is logged and dropped.
                String dataStr = new String(data);
                JSONObject dataJson = new JSONObject(dataStr);
                tdxHqPushUtil.getInstance().onHqPushData(viewId, pushType, dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        if (pushType == PHSHTYPE_PB) {
            // Base64.DEFAULT wraps lines, and replaceAll removes the breaks. Example: 100 bytes
            // encode to 136 characters, written as a 76-character line and a 60-character line.
            // Stripping gives one 136-character value.
            String pushStr = Base64.encodeToString(data, Base64.DEFAULT);
            JSONObject pushJson = new JSONObject();
            try {
                // The session id in this notification is always 0, whatever sessionName was.
                pushJson.put("KEY_SESSIONID", 0);
                pushJson.put("PUSH_DATA", pushStr.replaceAll("\\r|\\n", ""));
                pushJson.put("PUSH_TYPE", PHSHTYPE_PB);
                tdxAppFuncs.getInstance().SendSubscribeNotification("tdxHqPushData", pushJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        // Types other than 111 and 113 reach the listener as raw bytes. Without a listener they
        // are dropped.
        if (mHqPushDataListener != null) {
            mHqPushDataListener.OnHqPushData(pushType, data);
        }
    }

    public void OnTaapiServiceAns(int errId, String serviceName, String errMsg, String data, Object callBack, Object user) {
        // The per-request callback is the callBack argument, not user, matching the jsCallBack
        // object given to SendTaapiServiceReq.
        if (callBack instanceof ITdxTaapiServiceCallBack) {
            ((ITdxTaapiServiceCallBack) callBack).OnTaapiServiceAns(callBack, errId, serviceName, errMsg, data);
        }
        if (mtdxSseesionTaapiServiceRecListener != null) {
            // The listener's last two parameters get callBack and user in that order, and the
            // listener is called whatever errId is.
            mtdxSseesionTaapiServiceRecListener.OnTaapiServiceRec(errId, serviceName, errMsg, data, callBack, user);
        }
    }

    public void OnServiceLoginSuc(String sessionName) {
        // Called by the native side only with a session name. Nothing is done without a listener.
        if (mServerSessionLoginSucListener != null) {
            mServerSessionLoginSucListener.OnLoginSuc(sessionName);
        }
    }

    /*数据获取接口 */
    /**
     * 功能:获取IXCacheInst
     *
     * @param sessionName //sessionName
     * @return //缓存Inst指针
     */
    public long GetIXCacheInst(String sessionName) {
        // Returns 0 for a null name. SendTqlData's JSON overload passes this value straight into
        // JIXCommon.SetCache.
        if(sessionName == null) {
            return 0l;
        }
        if(mbUseInService) {
            return nativeGetIXCacheInstService(mNativeTaapi, sessionName);
        }else{
            return nativeGetIXCacheInst(mNativeTaapi, sessionName);
        }
    }

    /**
     * 功能:通过key名称获取指定数据
     *
     * @param sessionName //sessionName
     * @param key        //key值
     * @return //对应的整数值
     */
    public int GetIntValueByKey(String sessionName, String key){
        // Returns -1 for null arguments, which callers cannot tell apart from a stored value of
        // -1.
        if(key == null || sessionName == null) {
            return -1;
        }
        if(mbUseInService) {
            return nativeGetIntValueByKeyService(mNativeTaapi, sessionName, key);
        }else{
            return nativeGetIntValueByKey(mNativeTaapi, sessionName, key);
        }
    }

    /**
     * 功能:通过key名称获取指定数据
     *
     * @param sessionName //sessionName
     * @param key        //key值
     * @return //对应的字符串值
     */
    public String GetStrValueByKey(String sessionName, String key){
        // Returns "" for null arguments, which callers cannot tell apart from a stored empty
        // value.
        if(key == null || sessionName == null) {
            return "";
        }
        if(mbUseInService) {
            return nativeGetStrValueByKeyService(mNativeTaapi, sessionName, key);
        }else{
            return nativeGetStrValueByKey(mNativeTaapi, sessionName, key);
        }
    }

    /**
     * 功能:初始化cptr
     *
     * @param sessionName //sessionName
     * @param ptr //指针
     * @return //返回错误码
     */
    public int InitIXCommCPtr(String sessionName, long ptr){
        // Only the pointer is checked. sessionName goes to the native side as given, even if it is
        // null.
        if(ptr == 0)
        {
            return ERR_NULL_CPTR;
        }
        if(mbUseInService) {
            return nativeInitIXCommPtrService(mNativeTaapi, sessionName,ptr);
        }else{
            return nativeInitIXCommPtr(mNativeTaapi, sessionName,ptr);
        }
    }

    /**
     * 功能:发送引擎服务请求
     *
     * @param sessionName //session名称
     * @param hqReqName    //taapiservice名称
     * @param dataPtr    //请求数据
     * @param jsCallBack //回调函数
     * @param user       //上下文
     * @return //返回错误码
     */
    public int SendTaapiServiceReq(String sessionName, //session名称
            String hqReqName,  //服务名称
            String dataPtr,  //请求数据
            Object jsCallBack,  //回调函数
            Object user) {
        // A null service name reuses ERR_NULL_TQLNAME. dataPtr is a plain string despite its name,
        // and the answer comes back through OnTaapiServiceAns.
        if(sessionName == null)
        {
            return ERR_WRONG_SESSIONNAME;
        }
        if(hqReqName == null)
        {
            return ERR_NULL_TQLNAME;
        }
        if(dataPtr == null)
        {
            return ERR_NULL_JSONPARAM;
        }

        if(mbUseInService) {
            return nativeSendTaapiServiceReqService(mNativeTaapi, sessionName,hqReqName, dataPtr, jsCallBack, user);
        }else{
            return nativeSendTaapiServiceReq(mNativeTaapi, sessionName,hqReqName, dataPtr, jsCallBack, user);
        }
    }

    /**
     * 功能:当前会话是否连接
     *
     * @param sessionName //session名称
     * @return //返回布尔值连接状态
     */
    public boolean ifSessionConnect(String sessionName){
        if(TextUtils.isEmpty(sessionName)){
            return false;
        }
        // Connection state comes from the CurrentConnectInfoEx2 option. For example, {"Connect":1}
        // gives true, while {"Connect":0}, a missing field, or "" (a JSONException) all give
        // false.
        String curInfo = GetSessionOpt(sessionName,GETOPT_CURRENTCONNECTINFOEX2);
        boolean bConnected = false;

        try {
            JSONObject retJson = new JSONObject(curInfo);
            if(retJson.optInt("Connect",0) == 1){
                bConnected = true;
            }
        } catch (JSONException e) {
            bConnected = false;
        }
        return bConnected;
    }

    /**
     *  功能：重连
     */
    public void reConnectSession(){
        // Sends the reconnect option through the protocol held by tdxTx's engine, not necessarily
        // this instance, with an empty session name and value.
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SetSessionOpt("", TDXOPT_RECONNECT, "");
    }

    /**
     *  获取c++ JIXComm 返回 数据
     */
    public byte[] GetCIXCommData(long cPtr){
        // Reads the data straight from the native pointer without using mNativeTaapi, so it works
        // regardless of the mode flag.
        return nativeGetCIXCommData(cPtr,IXCOMM_RAWDATA);
    }

    public byte[] GetCIXCommJsonData(long cPtr){
        return nativeGetCIXCommData(cPtr,IXCOMM_JSONDATA);
    }

    /**
     *  功能：创建数据节点
     */
    public long CreateStructToNodeRead(String structName,byte[] data){
        // Returns a native node pointer built from structName and data. The mode flag picks the
        // builder.
        if(mbUseInService){
            return nativeCreateStructToNodeReadService(structName, data);
        }else {
            return nativeCreateStructToNodeRead(structName, data);
        }
    }

    /**
     *  功能：获取压缩数据，参数为空返回null
     */
    public byte[] GetTdxZipStr(String zipStr){
        // Returns null for null or empty input. Otherwise the string's bytes in the platform
        // default charset go to the native side.
        if(TextUtils.isEmpty(zipStr)){
            return null;
        }

        return nativeGetTdxZipStr(zipStr.getBytes());
    }

    /**
     * The listener receives the login result wrapper and owns it, because OnLoginResult deletes it
     * only when no listener is set.
     */
    public interface tdxSessionLoginListener {
        void OnLoginReuslt(int result,String msg,int errId,String sessionName,JIXCommon common);
    }

    /**
     * Replaces any earlier listener. Passing null makes OnLoginResult delete each wrapper itself.
     */
    public void SetLoginListener(tdxSessionLoginListener listener){
        mtdxSessionLoginListener = listener;
    }

    /**
     * The listener gets only answers whose user is not a __ITdxResponseCallBack, and it must
     * delete the JIXCommon it receives.
     */
    public interface tdxSessionRecListener {
        void OnRecTqlData(String sessionName,String tqlName,int errId,String msg,String jsCallBack, Object user,JIXCommon common);
    }

    /**
     * Replaces any earlier listener. Passing null makes OnRecTqlData delete unclaimed wrappers.
     */
    public void SetRecListener(tdxSessionRecListener listener){
        mtdxSessionRecListener = listener;
    }

    /**
     * Called for every HQ answer, including errors, after any callback object passed as user.
     */
    public interface tdxSessionHqRecListener {
        void OnHqRec(int errId,String sessionName,String hqRecName, String data, Object user);
    }

    public void SetHqRecListener(tdxSessionHqRecListener listener){
        mtdxSessionHqRecListener = listener;
    }


    /**
     * Gets the raw status after the notifications, where 0 means connected.
     */
    public interface tdxSessionHqConnectedListener {
        void OnHqConnected(int status);
    }

    public void SetHqConnectedListener(tdxSessionHqConnectedListener listener){
        mtdxSessionHqConnectedListener = listener;
    }

    /**
     * Called after the tdxSessionDisConn notification has been posted.
     */
    public interface tdxSessionDisconnListener {
        void OnDisConn(String sessionName);
    }

    public void SetDisconnListener(tdxSessionDisconnListener listener){
        mtdxSessionDisconnListener = listener;
    }

    /**
     * Result is the native connect result. The notification sent just before it does not carry
     * that value.
     */
    public interface tdxSessionConnListener {
        void OnConn(String sessionName,int Result);
    }

    public void SetSessionConnListener(tdxSessionConnListener listener){
        mtdxSessionConnListener = listener;
    }

    /**
     * Gets every non-CTP push. The fourth argument carries the push data string, and the listener
     * must delete the JIXCommon.
     */
    public interface tdxSessionPushListener {
        void OnRecTqlPushData(String sessionName,int PushType,String pushName,String jsCallBack,JIXCommon common);
    }

    public void SetPushDataListener(tdxSessionPushListener listener){
        mtdxSessionPushListenner = listener;
    }

    /**
     * Receives only push types other than 111 and 113, with the raw bytes unchanged.
     */
    public interface tdxHqPushDataListener {
        void OnHqPushData(int type,byte[] data);
    }

    public void SetHqPushDataListener(tdxHqPushDataListener listener){
        mHqPushDataListener = listener;
    }

    /**
     * The last two arguments are the callback object and the user object from the service answer.
     */
    public interface tdxSessionTaapiServiceRecListener{
        void OnTaapiServiceRec(int errId,String serviceName,String errMsg,String dataPtr,Object user,Object param);
    }

    public void SetSessionTaapiServiceRecListener(tdxSessionTaapiServiceRecListener listener){
        mtdxSseesionTaapiServiceRecListener = listener;
    }

    /**
     * Called with the session name when the native side reports a successful service login.
     */
    public interface tdxServerSessionLoginSucListener{
        void OnLoginSuc(String sessionName);
    }

    public void SetServerSessionLoginSucListener(tdxServerSessionLoginSucListener listener){
        mServerSessionLoginSucListener = listener;
    }
    /* Login  NativeFunc*/

    private native long nativeCreate();

    /**
     * Returns the service-mode handle that the ...Service natives expect.
     */
    private native long nativeCreateService();

    /**
     * serverType is one of TYPE_JY, TYPE_SERVER, TYPE_GGQQ or TYPE_CTP. The return value is the
     * immediate result, and the final outcome comes later through OnLoginResult.
     */
    private native int nativeLogin(long taapi,
                                   int serverType,
                                   int loginType,
                                   String sessionName,
                                   String routeStr,
                                   String jsonParam);

    private native int nativeLoginService(long taapi,
                                          int serverType,
                                          int loginType,
                                          String sessionName,
                                          String routeStr,
                                          String jsonParam);

    /**
     * Called by ConnSession with the option and route index unchanged.
     */
    private native int nativeConnSite(long taapi,
                                                     int connOption,
                                                     String sessionNameStr,
                                                     int routeIdx);

    private native int nativeConnSiteService(long taapi,
                                      int connOption,
                                      String sessionNameStr,
                                      int routeIdx);

    /**
     * The only option setter, used in both modes.
     */
    private native int nativeSetSessionOpt(long taapi,
                                           String sessionName,
                                           String type,
                                           String value,
                                           Object callback
    );

    /**
     * extend is "" when the two-argument GetSessionOpt is used.
     */
    private native String nativeGetSessionOpt(long taapi,String sessionName,String type,String extend);

    /*hqReq发送 */
    private native int nativeSendHqReq(long taapi,
                                       String SessionID,
                                       String hqReqName,
                                       String dataPtr,
                                       Object user);

    /* tql */
    private native int nativeSendTqlData(long taapi,
                                         String SessionID,
                                         String tqlName,
                                         String dataPtr,
                                         String jsCallBack,
                                         Object user);

    //tql直接传入byte数据
    private native int nativeSendTqlDataByByte(long taapi,
                                               String SessionID,
                                               String tqlName,
                                               byte[] data,
                                               String jsCallBack,
                                               Object user);
    /**
     * Service-mode counterpart of nativeSendTqlData, with the same arguments.
     */
    private native int nativeSendTqlDataService(long taapi,
                                         String SessionID,
                                         String tqlName,
                                         String dataPtr,
                                         String jsCallBack,
                                         Object user);
    /*hq发送Data接口native调用*/
    private native int nativeSendHQData(long taapi,
                                        int hqReqNo,
                                        int SubType,
                                        byte[] dataPtr,
                                        String buffer,
                                        String jsCallBack,
                                        Object user);

    /**
     * dataPtr is the IX pointer that SendX5BridgeData checks for zero.
     */
    private native int nativeSendX5BridgeData(long taapi,
                                              String SessionID,
                                              String tqlName,
                                              long dataPtr,
                                              String jsCallBack,
                                              Object user);

    private native int nativeSendX5BridgeDataService(long taapi,
                                              String SessionID,
                                              String tqlName,
                                              long dataPtr,
                                              String jsCallBack,
                                              Object user);

    /**
     * mode is 0 from SendTqlDataByJIXComm and 1 from the JSON overload of SendTqlData.
     */
    private native int nativeSendX5BridgeDataEx(long taapi,
                                                String SessionID,
                                                String tqlName,
                                                long dataPtr,
                                                String jsCallBack,
                                                Object user, //上下文
                                                int mode);

    private native int nativeSendX5BridgeDataExService(long taapi,
                                                String SessionID,
                                                String tqlName,
                                                long dataPtr,
                                                String jsCallBack,
                                                Object user, //上下文
                                                int mode);

    /**
     * 功能:发送引擎服务请求
     *
     * @param sessionName //session名称
     * @param reqName    //taapiservice名称
     * @param dataPtr    //请求数据
     * @param jsCallBack //回调函数
     * @param user       //上下文
     * @return //返回错误码
     */
    private native int nativeSendTaapiServiceReq(long taapi, //taapi实例
                            String sessionName,//session名称
                            String reqName,  //服务名称
                            String dataPtr,  //请求数据
                            Object jsCallBack,  //回调函数
                            Object user
    );

    /**
     * Service-mode counterpart with the same arguments. Its answer also returns through
     * OnTaapiServiceAns.
     */
    private native int nativeSendTaapiServiceReqService(long taapi, //taapi实例
                                                 String sessionName,//session名称
                                                 String reqName,  //服务名称
                                                 String dataPtr,  //请求数据
                                                 Object jsCallBack,  //回调函数
                                                 Object user
    );

    /* 服务连接退出  */
    private native int nativeQuiteSession(long taapi,String sessionName);

    private native int nativeQuiteSessionService(long taapi,String sessionName);


    /**
     * Returns an int that Exit discards.
     */
    private native int nativeExit(long taapi);

    private native int nativeExitService(long taapi);

    /**
     * The cache handle this returns is what GetIXCacheInst hands to JIXCommon.SetCache.
     */
    private native long nativeGetIXCacheInst(long taapi,String sessionName);

    private native long nativeGetIXCacheInstService(long taapi,String sessionName);

    private native int nativeGetIntValueByKey(long taapi,String sessionName,String key);

    private native int nativeGetIntValueByKeyService(long taapi,String sessionName,String key);

    private native String nativeGetStrValueByKey(long taapi,String sessionName,String key);

    private native String nativeGetStrValueByKeyService(long taapi,String sessionName,String key);

    /**
     * dataPtr has already been checked for zero by InitIXCommCPtr.
     */
    private native int nativeInitIXCommPtr(long taapi,String sessionName,long dataPtr);

    private native int nativeInitIXCommPtrService(long taapi,String sessionName,long dataPtr);

    /**
     * native获取JIXComm指针的数据
     *
     * @param dataPtr //指针
     * @param type   //类型 0，1
     * @return //返回数据
     */
    private native byte[] nativeGetCIXCommData(long dataPtr,int type);

    /**
     * native创建读取数据节点
     *
     * @param structName //结构名称
     * @param data   //数据
     * @return //节点指针
     */
    private native long nativeCreateStructToNodeRead(String structName,byte[] data);


    /**
     * Service-mode node builder, chosen by CreateStructToNodeRead.
     */
    private native long nativeCreateStructToNodeReadService(String structName,byte[] data);

    /**
     * native获取压缩数据
     *
     * @param dataStr //数据
     * @return //压缩后的数据流
     */
    private native byte[] nativeGetTdxZipStr(byte[] dataStr);

    //ATYPE验证方式常量
    public static final int ATYPE_ZJZH = 8;
    public static final int ATYPE_KHH = 9;
    public static final int ATYPE_WX = 310;
    public static final int ATYPE_QQ = 311;
    public static final int ATYPE_TQ = 312;
    public static final int ATYPE_XLWB = 320;
    public static final int ATYPE_SJH = 340;
}
