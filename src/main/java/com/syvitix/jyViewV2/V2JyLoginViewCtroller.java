package com.syvitix.jyViewV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxCTPSendList;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONArray;
import org.json.JSONException;

//交易登录界面控制器
public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {

    /**
     * Message IDs run from 12289 to 12295. They sit above the view IDs (8193 to 10202 would
     * overlap nothing; actual range 8193 to 8202) and dialog IDs (4097 to 4101), and below the
     * business dialog IDs (16385 to 16388), so no two families share a value.
     */
    public static final int MSG_BASE = 12288;
    public static final int LOGINMSG_SETYHM = MSG_BASE + 1; //设置用户名
    public static final int LOGINMSG_SETZHLX = MSG_BASE + 2; //设置账户类型
    public static final int LOGINMSG_SETQSINFO = MSG_BASE + 3; //设置券商信息
    public static final int LOGINMSG_SETYYB = MSG_BASE + 4; //设置营业部
    public static final int LOGINMSG_SETVERIFY = MSG_BASE + 5; //校验信息
    public static final int LOGINMSG_OEMLOGINSUC = MSG_BASE + 6;  //OEM登录成功
    public static final int LOGINMSG_LOGINFAILED = MSG_BASE + 7;


    public static final int VID_BASE = 8192;
    public static final int VID_YYB = VID_BASE + 1;// 选择营业部
    public static final int VID_EDYHM = VID_BASE + 2;//编辑用户名
    public static final int VID_EDYHMM = VID_BASE + 3; //交易密码
    public static final int VID_ZHLX = VID_BASE + 4;   //账户类型
    public static final int VID_YZFS = VID_BASE + 5;   //验证方式
    public static final int VID_QSID = VID_BASE + 6;   //券商图标
    public static final int VID_TXMM = VID_BASE + 7;   //通讯密码
    public static final int VID_VERIFY = VID_BASE + 8;   //校验内容
    public static final int VID_EDPIN = VID_BASE + 9;  //PIN码
    public static final int VID_TXFS = VID_BASE + 10; //通讯方式

    public static final String FLAG_LOGIN = "log_ing";
    public static final String FLAG_LOGINSUC = "log_suc";
    public static final String FLAG_ERR = "log_err";
    public static final String FLAG_ERRPIN = "log_errPin";
    public static final String FLAG_ERREx = "log_errEx";
    public static final String FLAG_DISMISSDLG = "dismissdlg";
    public static final String FLAG_GGTGDCX = "ggtgdcx_1122";
    public static final String FLAG_GDCX = "gdcx_1122";
    public static final String FLAG_XGSGZQQUERY = "xgsg_zq_query";
    public static final String FLAG_XGXYQSTS = "xgxyqsts_140";
    public static final String FLAG_DZHYCX = "dzhycx_1154"; //电子合约查询
    public static final String FLAG_XYJYLLXXCX = "XyjyLlxx_3254"; //信用交易联络信息查询
    public static final String FLAG_SJWTCX = "sjwtcx_170";
    public static final String FLAG_FALSE = "FALSE";
    public static final String FLAG_TRUE = "TRUE";

    public static final int DLG_BASE = 4096;
    public static final int DLG_XZQS = DLG_BASE + 1; //选择券商
    public static final int DLG_XZZHLX = DLG_BASE + 2; // 选择账户类型
    public static final int DLG_XZYHM = DLG_BASE + 3;  //选择用户名
    public static final int DLG_YDLTS = DLG_BASE + 4;
    public static final int DLG_MAXLOGINTRADEACC = DLG_BASE + 5; //登陆账户已达最大数量

    public static final String CHOOSEYHM_TYPE = "ChooseYhm";
    public static final String CHOOSETXFS_TYPE = "ChooseTxfs";
    public static final String CHOOSEZHLB_TYPE = "ChooseZhlb";
    public static final String JYLOGIN_VERIFY = "JYLOGIN_VERIFY";
    public static final String JYLOGIN_VERIFY_MODE = "JYLOGIN_VERIFY_MODE";

    protected tdxCTPSendList mCtpSendList;

    public static final int YW_BASE = 16384;
    public static final int DIALOG_FXTS = YW_BASE + 1; //风险提示
    public static final int DIALOG_FXCP = YW_BASE + 2; //风险测评
    public static final int DIALOG_FXTSNOCP = YW_BASE + 3; //风险提示无测评
    public static final int DIALOG_XGXYTS = YW_BASE + 4; //相关协议提示

    private static final String FLAG_CHECK_ID_CARD = "CHECK_ID_CARD";


    public static final String FLAG_CHOOSEYHM_FP = "chooseyhm_FP";
    private static final String FLAG_VERIFY_PAWW = "FLAG_VERIFY_PAWW";


    public static final String KEY_WTKT = "__@TdxWtkt@:";

    public static final int TCERR_NOCHOICEFLAG = -1001;

    public static final String TCERR_NOCHOICESTR = "交易账号异常 强制升级";



    private static final String FLAG_APPLYSSO = "apply_sso_5010";

    private tdxV2SelQsInfo mTdxCurSelQsInfo = null;

    private tdxUserRecored mTdxUserRecored = null;

    private tdxV2QsTradeInfo mQsTradeInfo = null;

    private String mstrYhm = "";

    private String mstrYhmm = "";

    private String mstrTxmm = "";

    private String mstrPin = "";

    private int mCfgBindPhone = 0;  //判断是否绑定手机号 配置

    private int mCfgRemenberZh = 0;  //记住账号选择配置

    private int mHostType = 0;
    private int mLoginAction = 0; //登录动作

    private boolean mUseSilenceLogin = false;

    /**
     * Once set, this mode is forced onto each trade info returned by GetCurV2QsTradeInfoByQsID.
     */
    private tdxV2QsTradeInfo.tdxLoginMode mCurLoginMode = null; //要登录的方式

    private tdxUserRecored.UserInfo mInitUserInfo = null; //初次设置进来的用户信息

    private String mstrRetInfo = "";  //服务器返回提示信息

    private String mstrSjwtktSession = "";



    private boolean mbFxtsDlgShown = false; //风险提示已经显示

    private String mstrCurSessionName = "";

    private boolean mbUseTxmm = false;  //是否用通讯密码

    private int mIsXyZkq = 0;             //是不是开启了两融账户

    private boolean mbIn2FACheckStat = false;  //是不是处于二次登录校验状态中

    private boolean mbInReqYzmStat = false;  //是不是处于请求验证码状态

    private int mPopaleRtafterLogin = 0; // 是不是登录成功后弹出提示

    private int mDelGldlzh = 0;  // 锁定账号过滤删除配置

    private UIJyXzVerify mUIJyXzVerify = null;

    private UIJyXzVerify.VerifyInfo mVerifyMode = null;

    private int szQsCfgVerifyMode = 0;  //券商验证方式配置

    private String  mDefaulTverifykey = ""; //缺省的验证值

    private SharedPreferences mVerifySharedPrefs = null;

    private boolean mbXzYybCleanYhmFlag = true;  //切换营业部清空用户名标志 缺省支持

    private boolean mUseGMSslFlag = true;  //是否使用国密ssl

    private int szJyLoginChooseStyle = 0; //登录界面，选择按钮的样式

    private UIDialogBase mRetInfoDialogBase = null;

    private int mLoginErrorMode = 0; //登录失败处理模式

    private String mGmErrMsg = "";

    private String mInitDlZh = "";  //记录传入的登陆账号

    private int xcVersion = 0; //记录版本

    private boolean bProcessGuomiErrFlag = false;

    private int loginGuomiTimes = 0;

    public boolean mbHbAutoLoginFlag = false;

    private boolean mbUseDefaultPinFlag = false;  //使用默认PIN码

    public V2JyLoginViewCtroller(Context context) {
        super(context);
        // Registers this controller as the engine's login result listener as soon as it is built,
        // before records and config are read.
        tdxTx.mtdxTxEngine.RegistListenJyLogin(this);

        mTdxUserRecored = new tdxUserRecored();
        //创建对象后加载用户记录
        mTdxUserRecored.LoadTdxUserRecored();

        mCtpSendList = tdxTx.mtdxTxEngine.GetCTPSendList();
        mCfgBindPhone = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYZHBDPHONE",0);
        mCfgRemenberZh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYACCOUNTREMAIND",0);
        mIsXyZkq = tdxAppFuncs.getInstance().GetQsCfgIntFrame("XYJYZKQ",0);
        mPopaleRtafterLogin = tdxAppFuncs.getInstance().GetQsCfgIntFrame("POPALERTAFTERLOGIN",0);
        mDelGldlzh = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GLDLZHDEL",0);
        szQsCfgVerifyMode =  tdxAppFuncs.getInstance().GetQsCfgIntFrame("VERIFYMODE",0);
        mDefaulTverifykey = tdxAppFuncs.getInstance().GetQsCfgStringFrame("DEFAULTVERIFYKEY","888888");
        szJyLoginChooseStyle = tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYLOGINCHOOSESTYLE",0);
        mLoginErrorMode = tdxAppFuncs.getInstance().GetQsCfgIntFrame("LOGINERRORMODE",0);
        xcVersion = tdxAppFuncs.getInstance().tdxQsJyProxy(mContext,"OEMKEY_XC_VERSION","",null);

        // The verify UI, verify mode and verify preferences are created only when VERIFYMODE is 1
        // or more. Otherwise mUIJyXzVerify, mVerifyMode and mVerifySharedPrefs stay null.
        if(szQsCfgVerifyMode >= 1){
            mUIJyXzVerify = new UIJyXzVerify(mContext);
            // Config value 2 maps to default verify info 0. Any other value of 1 or more is passed
            // through as is, so 1 gives GetDefVerifyInfo(1).
            if(szQsCfgVerifyMode == 2) {
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(0);  //配置为2时使用缺省验证模式
            }else{
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(szQsCfgVerifyMode);
            }

            // These preferences are only read here, and only when a verify mode is configured.
            mVerifySharedPrefs =  mContext.getSharedPreferences(JYLOGIN_VERIFY, Context.MODE_PRIVATE);

            // A non-empty saved mode replaces the one picked from config, so a stored choice wins
            // over VERIFYMODE.
            String czwMode = mVerifySharedPrefs.getString(JYLOGIN_VERIFY_MODE, "");
            if(!TextUtils.isEmpty(czwMode)){
                mVerifyMode = mUIJyXzVerify.GetDefVerifyInfo(tdxTransfersDataTypeUtil.GetParseInt(czwMode));
            }
        }
    }

    //获取指定券商id的信息
    private tdxV2QsTradeInfo GetCurV2QsTradeInfoByQsID(int qsid,int yybid) {
        tdxV2QsTradeInfo qsTradeInfo = tdxV2JyUtil.GetTradeInfoByQsID(mV2JyView,qsid);

        //交易配置键json字符串
        String qsLoginModes = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,qsid,yybid);
        // Login modes for this broker and branch are reloaded into the trade info on every call.
        qsTradeInfo.LoadTdxLoginModeByJsonString(qsLoginModes);

        //设置当前登陆方式
        if (mCurLoginMode != null) {
            // A login mode already chosen on this controller overrides the current mode of every
            // trade info built here.
            qsTradeInfo.SetCurLoginMode(mCurLoginMode);
        }

        return qsTradeInfo;
    }

    private String GetFullZjzh(String zjzh,tdxV2QsTradeInfo qsTradeInfo,tdxV2SelQsInfo curSelQsInfo){
        // Only login types 8 and 9 ask the host to build a full account string. Every other type
        // returns zjzh unchanged.
        if(qsTradeInfo.mCurLoginMode.mType == 8 ||
                qsTradeInfo.mCurLoginMode.mType == 9) {
            // The receiver depends on parameter order: qsid, yybid, maximum account length, login
            // type, then the account as typed.
            tdxCallBackMsg callBackMsg = new tdxCallBackMsg("JYGETFULZJZH");
            callBackMsg.SetParam(curSelQsInfo.mQsid); //0. qsid
            callBackMsg.SetParam(curSelQsInfo.mYybid);//1. yybid
            callBackMsg.SetParam(qsTradeInfo.mZJZHMaxLen);//2. 交易帐号最大长度
            callBackMsg.SetParam(qsTradeInfo.mCurLoginMode.mType);//3. 登陆类型
            callBackMsg.SetParam(zjzh);
            zjzh = tdxV2JyUtil.GetFullZjzh(mV2JyView,callBackMsg.GetMsgString());
        }

        return zjzh;
    }

    public void SetLoginMode(int qsid,int yybid){
        int svrlistCount = 0;
        //交易配置键json字符串
        String qsLoginModes = tdxV2JyUtil.GetLoginModeByQsID(mV2JyView,qsid,yybid);
        try{
            JSONArray jsonArray = new JSONArray(qsLoginModes);
            svrlistCount = jsonArray.length();
            // Only the first login mode, itself a JSON array, sets the account type. An empty
            // array leaves the account type unchanged.
            if(svrlistCount > 0){
                JSONArray jsonArrayItem = jsonArray.getJSONArray(0);
                tdxV2QsTradeInfo.tdxLoginMode ldModes = new tdxV2QsTradeInfo.tdxLoginMode(jsonArrayItem);
                SetZhlx(ldModes.mType,ldModes.mstrZhDes);
            }
        }catch (JSONException e){
            // A malformed login mode string is only logged, so the account type keeps its previous
            // value.
            e.printStackTrace();
        }
    }


}
