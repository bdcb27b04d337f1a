/*
 * Holds the string keys, header names and integer codes that this package matches by exact value.
 * The interceptor reads OKH_TDXSSLTYPE and OKH_SSL_GUOMI to decide which requests leave OkHttp's
 * normal network path.
 */
package com.syvitix.guomi;

/**
 * String keys and numeric codes shared by the com.syvitix.guomi classes. Values are matched exactly,
 * so changing a string breaks any caller that still sends the old one.
 */
public class TdxCurlKey {
    /**
     * Keys for where to connect and which CA material to use. The string values, not the field
     * names, are what get matched.
     */
    public static final String KEY_CAPATH = "CAPATH";
    public static final String KEY_ROOT = "ROOT";
    public static final String KEY_HOST = "HOST";
    public static final String KEY_HOSTPORT = "HOSTPORT";
    public static final String KEY_HOSTYPE = "HOSTTYPE";

    /**
     * Account and credential keys. Field names and values differ in places, for example KEY_BRACH
     * holds BRANCH, so go through the constant rather than retyping the string.
     */
    public static final String KEY_DEV = "DEV";
    public static final String KEY_ACCTYPE = "ACCTYPE";
    public static final String KEY_BRACH = "BRANCH";
    public static final String KEY_ACCID = "ACCID";
    public static final String KEY_PWD = "PWD";
    public static final String KEY_MI = "MI";
    public static final String KEY_TXMM = "TXMM";

    public static final String KEY_GUID = "GUID";
    public static final String KEY_EXTINFO = "ExtInfo";
    public static final String KEY_RETRYCOUNT = "RETRYCOUNT";
    public static final String KEY_ConnectTimeOutMS = "ConnectTimeOutMS";
    public static final String KEY_BussTimeOut = "BussTimeOut";
    public static final String KEY_MIEx = "MIEx";

    public static final String KEY_KEYFLAG = "KEYFLAG";
    public static final String KEY_LOGLEVEL = "LOGLEVEL";
    /**
     * 1 means success and 0 means failure here, which is the reverse of TdxGMErrCode, where SAR_OK
     * is 0.
     */
    public static final int KEY_SUC      = 1;	//控制成功
    public static final int KEY_FAIL     = 0;	//控制失败


    /**
     * Codes 19001 to 19004 lie outside every value that TdxGMErrCode.SKF_ErrorString lists, so
     * that method maps them to its default 失败.
     */
    public static final int E_NOCERT = 19001;
    public static final int E_INVALIDCONT = 19002;
    public static final int E_TDXCURLERR = 19003;
    public static final int E_TDXSENDFAILED = 19004;

    //session header keys
    public static final String TDXMESSETION_SETSKFHOST = "TDXSESSION_SETSKFHOST";
    /**
     * Each session option key's value equals its constant's name, so a lookup by the literal
     * string and a lookup by the constant agree.
     */
    public static final String TDXGMSESSION_VERBOSE = "TDXGMSESSION_VERBOSE";        //是否支持日志
    public static final String TDXGMSESSION_HTTPHEADER = "TDXGMSESSION_HTTPHEADER";    //http请求头
    public static final String TDXGMSESSION_NOSIGNAL = "TDXGMSESSION_NOSIGNAL";        //忽略所有信号
    public static final String TDXGMSESSION_NOPROGRESS = "TDXGMSESSION_NOPROGRESS";
    public static final String TDXGMSESSION_FOLLOWLOCATION = "TDXGMSESSION_FOLLOWLOCATION";
    public static final String TDXGMSESSION_USEGMSSLVERSION = "TDXGMSESSION_USEGMSSLVERSION";
    public static final String TDXGMSESSION_TIMEOUT = "TDXGMSESSION_TIMEOUT";        //超时退出
    public static final String TDXGMSESSION_SSLVERSION = "TDXGMSESSION_SSLVERSION";            //ssl安全模式
    public static final String TDXGMSESSION_CAINFO = "TDXGMSESSION_CAINFO";            //根证书路径
    public static final String TDXGMSESSION_CONNECTTIMEOUT = "TDXGMSESSION_CONNECTTIMEOUT";            //超时时间
    public static final String TDXGMSESSION_TCP_NODELAY = "TDXGMSESSION_TCP_NODELAY";    //无阻塞模式
    public static final String TDXGMSESSION_USERAGENT = "TDXGMSESSION_USERAGENT";    //客户端信息
    public static final String TDXGMSESSION_GMCERTCONTAINER = "TDXGMSESSION_GMCERTCONTAINER";   //证书容器handle

    /**
     * 0x0A100001 sits outside the 0x0A000000 to 0x0A000032 block of TdxGMErrCode, so
     * SKF_ErrorString returns 失败 for it.
     */
    public static final int SAR_NETERROR = 0x0A100001;    //https请求，socket网络错误

    /**
     * Zero marks an empty container handle. The interceptor's getHandleContainer() == 0L test uses
     * the same value to return a no-certificate response.
     */
    public static final long NULLCONTAINER = 0;    //空容器

    /**
     * The interceptor compares OKH_TDXSSLTYPE with OKH_SSL_GUOMI as a POST header or as a GET
     * query parameter. TextUtils.equals makes that match case-sensitive.
     */
    public static final String    OKH_TDXSSLTYPE        = "TDXSSLTYPE";
    public static final String    OKH_SSL_GUOMI         = "GUOMI";            //请求类型标志(国密)
    public static final String    OKH_POSTBODYTYPE      = "TDXPOSTBODY";
    public static final String    OKH_PBT_BINARY        = "Binary";

}
