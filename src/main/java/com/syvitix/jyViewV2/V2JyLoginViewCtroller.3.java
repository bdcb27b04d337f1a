package com.syvitix.jyViewV2;

import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxIntentProcess;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyView.AccountManageUtil;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.toolbar.UIPhoneBottomBarV3;
import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener
{
    private tdxV2SelQsInfo mTdxCurSelQsInfo = null; // 当前选择——证券信息
    private tdxUserRecored mTdxUserRecored = null; // 本地登录用户记录对象
    private tdxV2QsTradeInfo mQsTradeInfo = null; // 当前券商信息
    private String mstrYhm = ""; // 登录交易账号
    private String mstrYhmm = ""; // 登录交易密码
    private String mstrTxmm = "";
    private String mstrPin = ""; // 国密pin码
    private int mHostType = 0; // 交易登录服务类型
    private int mLoginAction = 0; //操作登录的类型：0为默认值-登录交易点击按钮
    private String mstrSjwtktSession = "";
    private String mstrCurSessionName = "";
    private boolean mbUseTxmm = false;
    private boolean mUseGMSslFlag = true;   //当前是否使用国密进行连接 控制器内变量
    private String mGmErrMsg = "";          //国密错误信息 控制器内变量
    private String mInitDlZh = "";//记录初始登录账号
    private int xcVersion = 0;


    private void loginJy()
    {
        // Runs before validation, so the dialog is closed even when the login then stops with a
        // toast.
        if (mUseGMSslFlag) //国密登录前先关闭交易登录框
        {
            mV2JyView.SetViewInfo("dismissdlg", null);
        }

        if (mTdxCurSelQsInfo == null || mTdxCurSelQsInfo.mQsid == 0)
        {// 异常信息
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }

        mQsTradeInfo = GetCurV2QsTradeInfoByQsID(mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mHostType);
        if (mQsTradeInfo == null || mQsTradeInfo.mQsId != mTdxCurSelQsInfo.mQsid)
        {// 异常信息
            tdxAppFuncs.getInstance().ToastTs("登录信息获取失败.");
            return;
        }
        // 补全资金账号
        mstrYhm = GetFullZjzh(mstrYhm, mQsTradeInfo, mTdxCurSelQsInfo);

        // 账号能映射到营业部时，替换当前营业部
        int iYybid = tdxV2JyUtil.GetZhByMapFindYybid(mV2JyView, mstrYhm, mTdxCurSelQsInfo.mQsid);
        if (iYybid >= 0)
        {
            mTdxCurSelQsInfo.mYybid = iYybid;
        }

        // Built after the branch may have been replaced, so the session name carries the mapped
        // branch, not the one chosen in the dialog.
        mstrCurSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);
        // 检查当前是否登陆，防止登陆多个相同账号。
        tdxV2JyUserInfo tdxJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrCurSessionName);
        // 处于国密降级中的账号允许重新登录
        if ((tdxJyUserInfo == null) || tdxJyUserInfo.isInGuomiDegrade())
        {
            int iMaxLogCount = tdxAppFuncs.getInstance().GetQsCfgIntFrame("MAXLOGINTRADEACC", 0);
            // Zero means no limit. The cap counts local records for the current broker over every
            // host type (-1). Once the count reaches the cap, only an account already in those
            // records may log in.
            if (iMaxLogCount != 0)
            {
                if ((tdxJyInfo.mTdxJyInfoMan.GetUserInfoMap() != null) && (mTdxUserRecored != null))
                {
                    ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
                    if ((listUser != null) && (listUser.size() >= iMaxLogCount))
                    {
                        int sIndex = 0;
                        for (; sIndex < listUser.size(); sIndex++)
                        {
                            if ((listUser.get(sIndex) != null) && listUser.get(sIndex).szDlzh.equals(mstrYhm))
                            {// 已经登录过
                                break;
                            }
                        }
                        if (sIndex >= listUser.size())
                        {// 没有登录过
                            mV2JyView.tdxMessageBox(4101, "提示", tdxAppFuncs.getInstance().GetQsCfgStringFrame("MAXLOGINTRADEACCTIP", "已登录账号数已经达到最大值，不能再登录新账号！"), "确定", null);
                            return;
                        }
                    }
                }
            }

            // 开始登陆交易
            tdxJsonIXComm tdxJsonLog = new tdxJsonIXComm();
            try
            {
                if ((mHostType == 4) || (mHostType == 2))
                {
                    if (mHostType == 4)
                    {
                        tdxJsonLog.Add("@MMAC", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));
                        tdxJsonLog.Add("user_id", mstrYhm);
                        tdxJsonLog.Add("user_password", mstrYhmm);
                        tdxJsonLog.Add("user_param", "");
                        tdxJsonLog.Add("broker_id", mTdxCurSelQsInfo.mYybid);
                        tdxJsonLog.Add("user_type", mQsTradeInfo.mCurLoginMode.mType);
                        tdxJsonLog.Add("user_token", "");
                        tdxJsonLog.Add("token_type", "0");
                        tdxJsonLog.Add("other_password", "");
                        tdxJsonLog.Add("login_session", "");
                        tdxJsonLog.Add("mac_address", "");
                        tdxJsonLog.Add("ip_address", "");

                        String strGGQQWebSocketUrl = String.format("option_%s:login", mQsTradeInfo.mstrQsjc); // 期权登录地址

                        int iRet = mtdxSessionMgrProtocol.LoginGGQQ(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, strGGQQWebSocketUrl, tdxJsonLog.GetString());
                        if (iRet == 1)
                        {
                            // The topbar is switched to host type 2 here even though this branch
                            // handles host type 4.
                            if (tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null) == 1)
                            {
                                JSONObject param = new JSONObject();
                                param.put("HostType", 2);
                                tdxAppFuncs.getInstance().SendSubscribeNotification("KEY_SETFRAMESECNO_TOPBAR",
                                        param.toString());
                            }

                            mV2JyView.SetViewInfo("log_ing", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        }
                        else
                        {
                            mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + iRet);
                        }
                    }
                    else // CTP交易
                    {
                        tdxJsonLog.Add("BrokerID", mTdxCurSelQsInfo.mYybid);
                        tdxJsonLog.Add("UserID", mstrYhm);
                        tdxJsonLog.Add("Password", mstrYhmm);
                        int iRet = mtdxSessionMgrProtocol.LoginCTPQH(mQsTradeInfo.GetCurJySiteIDByHostType(mHostType), mstrCurSessionName, tdxJsonLog.GetString());
                        if (iRet == 1)
                        {
                            mV2JyView.SetViewInfo("log_ing", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn Suc");
                        }
                        else
                        {
                            mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                            tdxLogOut.e("mTdxSessionMgrProtocol", "Conn  Faile:" + iRet);
                        }
                    }
                }
                else
                {
                    tdxJsonLog.Add("tdx_yhm", mstrYhm); // 客户号
                    tdxJsonLog.Add("tdx_yhmm", mstrYhmm); // 登录密码
                    if (mbUseTxmm)
                    {
                        tdxJsonLog.Add("tdx_txmm", mstrTxmm); // 通讯密码
                    }

                    tdxJsonLog.Add("tdx_yhlx", mQsTradeInfo.mCurLoginMode.mType);

                    tdxJsonLog.Add("tdx_yybid", mTdxCurSelQsInfo.mYybid);
                    tdxJsonLog.Add("tdx_qsid", mTdxCurSelQsInfo.mQsid);

                    if (mUseGMSslFlag)
                    {
                        String strUserCertName = "";
                        strUserCertName = tdxStaticFuns.getGuomiUserName(mstrYhm, mQsTradeInfo.mCurLoginMode.mType, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, mHostType);
                        String certDev = tdxAppFuncs.getInstance().GetQsCfgStringFrame("CertDev", "cms");
                        String certDevName = tdxAppFuncs.getInstance().GetTradeCfgStringTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "CertDev", certDev);

                        String strGuomiCertPath = String.format("%s/%s/%s/", certDevName, strUserCertName, strUserCertName);
                        tdxJsonLog.Add("tdxCerInfo", strGuomiCertPath); //证书信息
                        tdxJsonLog.Add("tdxPin", mstrPin); //国密pin
                        // Defaults to 5 when the broker sets no GUOMIDOWNGRADETIME.
                        int downgradeTimeout = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mTdxCurSelQsInfo.mQsid,"GUOMIDOWNGRADETIME",5);
                        tdxJsonLog.Add("tdxGuomiTimeOut", downgradeTimeout); //国密降级时间间隔
                        tdxJsonLog.Add("tdxGuomiCertPath", getGuomiCertPath()); //国密证书的本地路径
                    }

                    tdxJsonIXComm tdxJsonAttach = new tdxJsonIXComm();
                    // Carries the last guomi error text, which is empty unless set elsewhere, to
                    // the server with the login.
                    tdxJsonAttach.Add("1282", mGmErrMsg);
                    tdxJsonLog.Add("tdx_attach", tdxJsonAttach.GetJosnObj().toString()); //携带的附加信息数据
                    tdxJsonLog.Add("MobileMachineInfo", tdxAppFuncs.getInstance().genMachineInfoforJy(mstrYhm, tdxAppFuncs.getInstance().GetRootView().GetViewStringInfo(4105)));

                    int SiteId = mQsTradeInfo.GetCurJySiteIDByHostType(mHostType, mUseGMSslFlag);//获取站点ID
                    if (mHostType == 99)
                    {
                        SiteId = 9990;
                    }

                    // 券商53的12位账号使用专用站点和营业部
                    if ((mTdxCurSelQsInfo.mQsid == 53) && (mstrYhm.length() == 12))
                    {
                        // Worked example: site 1234 or 31234 becomes 21234, because only the last
                        // four digits are kept and 20000 is added. A host type 99 session reaches
                        // this step as 9990 and becomes 29990. This step must run before the
                        // +10000 below, or that offset would be lost.
                        SiteId = 20000 + SiteId % 10000;
                        tdxJsonLog.Add("tdx_yybid", 1000);
                    }

                    if ((mTdxCurSelQsInfo.mYybHostType == 6) || (mTdxCurSelQsInfo.mYybHostType == 7))
                    {
                        // Adds on top of whatever the steps above chose, so a 12-digit account at
                        // broker 53 on branch host type 6 or 7 ends at 31234, not 21234.
                        SiteId = SiteId + 10000;
                    }

                    int iRet = mtdxSessionMgrProtocol.LoginJy(SiteId, mstrCurSessionName, "", tdxJsonLog.GetString());
                    if (iRet == 1)
                    {
                        mV2JyView.SetViewInfo("log_ing", null);
                    }
                    else
                    {
                        mV2JyView.SetViewInfo("log_err", "发送数据失败", null);
                    }
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            int iCloseJySession = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINTRADE", 0);
            // JYLOGINTRADE 1 switches to the Trade tab for the existing session. Host types other
            // than 0, 1, 2 and 4 switch tabs without setting the current account.
            if (iCloseJySession == 1) // 已登录时直接进入交易
            {
                if (mV2JyView != null)
                {
                    mV2JyView.CloseDialog();
                }
                // 打开交易
                ((UIPhoneBottomBarV3) tdxAppFuncs.getInstance().GetViewManage().GetBottomBar()).onClickImgBtn("Trade", true);

                if (mHostType == 0)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "0", this);
                }
                else if (mHostType == 1)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "1", this);
                }
                else if (mHostType == 4)
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "4", this);
                }
                else if (mHostType == 2) // CTP
                {
                    tdxAppFuncs.getInstance().SetModuleActions("set_curjyzhinfo", "2", this);
                }
            }
            else
            {
                tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(null);
                // Outside an external launch the user sees an "already logged in" box. A launch
                // from another app gets the existing session name through notify 12294 instead.
                if (!process.getFromTdxAppFlag())
                {
                    mV2JyView.tdxMessageBox(4100, "提示", "用户：" + mstrYhm + "已登录！", "确定", null);
                }
                else
                {
                    mV2JyView.SendNotify(12294, 0, mstrCurSessionName, 0L);
                }
            }
        }
    }

    @Override
    public int onNotify(int iMsgID, tdxParam param)
    {

        switch (iMsgID)
        {
        case 1342177450:
            tdxIntentProcess process = tdxIntentProcess.getTdxIntentProcess(mContext);
            // Account details passed in from outside are used only when they belong to the current
            // broker.
            if (process.GetTradeAccInfo().mQsid != tdxAppFuncs.getInstance().GetCurQsID())
            {
                //券商信息不匹配,直接中断处理
                break;
            }

            tdxUserRecored.UserInfo userInfo = tdxUserRecored.CreateUserInfo();
            userInfo.szDlzh = process.GetTradeAccInfo().mDlzh; // 登录账户
            userInfo.nDllx = process.GetTradeAccInfo().mZhlb; // 账号类别
            userInfo.nDlyybid = process.GetTradeAccInfo().mLoginYyb; // 登录营业部信息
            userInfo.nQsid = process.GetTradeAccInfo().mQsid;
            mHostType = process.GetTradeAccInfo().mJylx;
            // Cleared after reading so the same passed-in account is applied only once. mHostType
            // is set directly, which skips the local-record lookup in SetHostType.
            process.GetTradeAccInfo().CleanTradeAccInfo();
            SetLoginInfo(userInfo);
            break;
        case 268484640:
            if (param != null)
            {
                // Parameter 0 must hold a decimal integer, or parseInt throws.
                SetHostType(Integer.parseInt(param.getParamByNo(0)));
            }
            break;
        case 1342177283:
            ProcessDialogClick(param);
            break;
        case 1342177405:
            //用户对代客委托交易进行确认
            if ((mstrSjwtktSession != null) && (!mstrSjwtktSession.isEmpty()))
            {
                // 清除未授权session
                mV2JyView.SetViewInfo("log_err", null);
                // The session is quit and removed, then its name is cleared, so a repeated notify
                // does nothing.
                tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                mstrSjwtktSession = "";
            }
            break;
        case 1342177406:
            //手机实时代客委托提示服务端响应
            if (Integer.parseInt(param.getParamByNo(0)) == 1)
            {
                //处理打开代客委托提示自动关闭登录框
                mV2JyView.SetViewInfo("log_err", null);
                tdxJyInfo.mTdxJyInfoMan.QuitSession(mstrSjwtktSession);
                tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(mstrSjwtktSession);
                mstrSjwtktSession = "";
            }
            else
            {
                tdxV2JyUserInfo tdxJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(mstrSjwtktSession);
                if (tdxJyUserInfo != null)
                {
                    // 请求股东信息
                    ReqGdxx(tdxJyUserInfo);
                    // Cleared only when user info was found. Otherwise the name stays for a later
                    // notify.
                    mstrSjwtktSession = "";
                }
            }
        // The case above has no break and falls through to here, which only breaks. Every message
        // then also reaches the base class.
        default:
            break;
        }
        return super.onNotify(iMsgID, param);
    }

    /**
     * The parameter shadows the field, so only this.mHostType changes the stored value.
     */
    private void SetHostType(int mHostType)
    {

        this.mHostType = mHostType;

        // 多券商交易版本按账号匹配本地记录
        if (tdxAppFuncs.getInstance().isJyMushQsVersion())
        {
            tdxUserRecored.UserInfo userInfo = null;
            if ((mV2JyView != null) && !TextUtils.isEmpty(mV2JyView.getMstrDLZH()))
            {
                if (mTdxCurSelQsInfo != null)
                {
                    userInfo = getMatchLocalUser(mTdxCurSelQsInfo.mQsid, mV2JyView.getMstrDLZH());
                }
                else
                {
                    userInfo = getMatchLocalUser(tdxAppFuncs.getInstance().GetCurQsID(), mV2JyView.getMstrDLZH());
                }
            }
            else
            {
                if (mTdxCurSelQsInfo != null)
                {
                    userInfo = getMatchLocalUser(mTdxCurSelQsInfo.mQsid, "", mHostType);
                }
            }
            SetLoginInfo(userInfo);
        }
        else
        {
            tdxUserRecored.UserInfo userInfo = GetFirstUserRecored(this.mHostType);
            SetLoginInfo(userInfo);
        }
    }

    /**
     * 获取第一条合法的本地记录账号
     * @param HostType 服务类型
     */
    public tdxUserRecored.UserInfo GetFirstUserRecored(int HostType)
    {
        if (mLoginAction != 0)
        {
            //除了默认操作登录交易按钮外，不自动选择账户
            return null;
        }
        tdxUserRecored.UserInfo mUserInfo = getLocalUser(HostType);
        //非账户管理模式返回本地元素
        if (AccountManageUtil.getZhGLMode() != 1)
        {
            return mUserInfo;
        }
        ArrayList<JyGlUserInfo> jyGlUserInfos = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (jyGlUserInfos != null)
        {
            // Only the first server account with the same host type counts. A local record, when
            // present, wins over it even if the accounts differ.
            for (JyGlUserInfo userInfo : jyGlUserInfos)
            {
                if (userInfo.mJylx == HostType)
                {
                    tdxUserRecored.UserInfo mTempUserInfo = tdxUserRecored.CreateUserInfo();
                    mTempUserInfo.szDlzh = userInfo.mszDlzh;
                    mTempUserInfo.nDlyybid = userInfo.mYybid;
                    mTempUserInfo.nQsid = userInfo.mQsid;
                    mTempUserInfo.szKhh = userInfo.mszKhh;
                    mTempUserInfo.nDlfs = userInfo.mJylx;
                    mTempUserInfo.nDllx = userInfo.mZhlb;
                    if (mUserInfo == null)
                    {
                        // 无本地
                        return mTempUserInfo;
                    }
                    else
                    {
                        // 有本地
                        return mUserInfo;
                    }
                }
            }
        }
        // 服务器账号无匹配情况下，非合并模式不显示任何账号
        if (AccountManageUtil.isMergeAccount())
        {
            // 合并模式无召唤账号 默认返回本地账号
            return mUserInfo;
        }
        return null;
    }

    /**
     * 获取本地的账号处理
     */
    private tdxUserRecored.UserInfo getLocalUser(int HostType)
    {
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), HostType);
        if ((listUser != null) && (listUser.size() > 0))
        {
            // Only when xcVersion is 1 is the initial login account searched. Every other case,
            // and a search with no match, returns the first record.
            if (xcVersion == 1)
            {
                if (TextUtils.isEmpty(mInitDlZh))
                {
                    return listUser.get(0);
                }
                else
                {
                    for (tdxUserRecored.UserInfo item : listUser) // 查找账号
                    {
                        if (item != null)
                        {
                            if (item.szDlzh.equals(mInitDlZh))
                            {// 匹配到
                                return item;
                            }
                        }
                    }
                }
            }
            return listUser.get(0);
        }
        return null;
    }

    // 根据券商ID和登录账号匹配本地账号
    private tdxUserRecored.UserInfo getMatchLocalUser(int qsid, String dlzh)
    {
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(qsid, -1);
        if (listUser != null)
        {
            Iterator<tdxUserRecored.UserInfo> iterator = listUser.iterator();
            while (iterator.hasNext())
            {
                tdxUserRecored.UserInfo item = iterator.next();
                if (item != null)
                {
                    if (!TextUtils.isEmpty(dlzh) && item.szDlzh.equals(dlzh) && item.nQsid == qsid)
                    {// 匹配到
                        return item;
                    }
                }
            }
        }
        return null;
    }

    // 根据券商ID和服务类型匹配本地账号
    private tdxUserRecored.UserInfo getMatchLocalUser(int qsid, String dlzh, int hosttype)
    {
        ArrayList<tdxUserRecored.UserInfo> listUser = mTdxUserRecored.GetUserRecoredListByHostType(qsid, -1);
        if (listUser != null)
        {
            for (tdxUserRecored.UserInfo item : listUser)
            {
                if (item != null)
                {
                    if ((item.nDlfs == hosttype) && (item.nQsid == qsid))
                    {// 匹配到
                        return item;
                    }
                }
            }
        }
        return null;
    }

}
