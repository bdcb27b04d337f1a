package com.syvitix.jyViewV2;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxViewMsgBoxUtil;
import com.syvitix.jyView.UIJyXzVerify;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxCTPSendList;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONException;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {

    private String mstrYhm = "";
    private String mstrYhmm = "";
    private int mHostType = 0;
    private tdxUserRecored.UserInfo mInitUserInfo = null;
    private String mstrSjwtktSession = "";
    private int mIsXyZkq = 0;
    private UIJyXzVerify.VerifyInfo mVerifyMode = null;

    private int szQsCfgVerifyMode = 0;// 0 时不弹框验证密码

    protected tdxCTPSendList mCtpSendList;
    private int mCfgBindPhone;
    private int mCfgRemenberZh;

    /**
     * When the password verify prompt is configured and the verify flag is 1, login waits for that
     * check. Otherwise it queries the electronic contract when JYDZHYKT > 0, or goes straight to
     * the shareholder query.
     */
    final void ContinueLogining(String sessionName, tdxV2JyUserInfo userInfo) {
        if (this.szQsCfgVerifyMode >= 1 && mVerifyMode != null && mVerifyMode.mVerifyFlag == 1) {
            ReqVerifyPassword(userInfo);
            return;
        }
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("JYDZHYKT", 0) > 0) {// 判断电子合约
            ReqDzhyCx(sessionName, 9);
        } else {
            ReqGdxx(userInfo);
        }
        return;
    }

    /**
     * The URL opens in an outside viewer through ACTION_VIEW. The current login is then abandoned:
     * the session quits, its user info is removed, and the view shows log_err.
     */
    final void open2FAZcDialog(String sessionName, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mContext.startActivity(intent);
        mtdxSessionMgrProtocol.QuiteSession(sessionName);
        tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
        mV2JyView.SetViewInfo("log_err", null);
    }

    // CTP 查询结算单
    private void QrySettlementInfo(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            // The trading day is the device's local date, written as eight digits: year, month,
            // day.
            jsonComm.Add("TradingDay", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQrySettlementInfo", jsonComm.GetString(),
                    "QrySettlementInfo", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 查询合约
    private void QryInstrument(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            // Empty filters request every instrument.
            jsonComm.Add("InstrumentID", "");
            jsonComm.Add("ExchangeID", "");
            jsonComm.Add("ExchangeInstID", "");
            jsonComm.Add("ProductID", "");
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQryInstrument", jsonComm.GetString(),
                    "QryInstrument", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 确认结算单
    private void SettlementInfoConfirm(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqSettlementInfoConfirm", jsonComm.GetString(),
                    "SettlementInfoConfirm", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // CTP 查询交易通知
    private void TestReqQryTradingNotice(tdxV2JyUserInfo userInfo) {
        tdxJsonIXComm jsonComm = new tdxJsonIXComm();
        try {
            userInfo.mCTPUserInfo.AddFixParam(jsonComm);
            jsonComm.Add("BrokerID", userInfo.mCTPUserInfo.mstrBrokerID);
            jsonComm.Add("InvestorID", userInfo.mCTPUserInfo.mstrUserID);
            mCtpSendList.SendCtpData(userInfo.mstrSessionName, "JSON://CTP.ReqQryTradingNotice", jsonComm.GetString(),
                    "QryTradingNotice", this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRecTqlData(String sessionName, String cmdId, int nResult, String strErrText, String strReqToken,
                             JIXCommon comRet) {
        // A nonzero nResult means the request itself failed. The new-share check still completes
        // login, some tokens are ignored silently, and a failed trading-notice query still moves
        // on to the instrument query, so CTP login is not blocked.
        if (0 != nResult) {// 请求失败后的处理
            if (!TextUtils.isEmpty(strReqToken) && strReqToken.equals("xgsg_zq_query")) {
                LoginSuc();
                return;
            }

            if (strReqToken.equals("apply_sso_5010") || strReqToken.equals("XyjyLlxx_3254")) {
                return;
            }
            if (strReqToken.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) {
                return;
            }
            if (strReqToken.equals("QryInstrument")) {
                Toast.makeText(mContext, "QryInstrument:" + nResult + ":" + strErrText,
                        Toast.LENGTH_LONG).show();
                LoginSuc();
                return;
            } else if (strReqToken.equals("QryTradingNotice")) {
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                QryInstrument(userInfo);
                return;
            }

            // Only a failure in these login-chain requests ends the session. Any other failed
            // request keeps the session but still puts the view in log_err.
            if (strReqToken.equals("gdcx_1122") || strReqToken.equals("ggtgdcx_1122") || //
                    strReqToken.equals("sjwtcx_170") || strReqToken.equals("FLAG_VERIFY_PAWW")) {
                tdxJyInfo.mTdxJyInfoMan.QuitSession(sessionName);
            }
            mV2JyView.SetViewInfo("log_err", strErrText, null);//退出 登录状态
            mV2JyView.tdxMessageBox(strErrText);//弹出登陆失败！
            return;
        }

        if (strReqToken.equals("QrySettlementInfo")) {
            // 查询结算成功。请求确认结算单
            if (comRet.GetReturnNo() == 0) {
                comRet.MoveToFirst();
                String content = comRet.GetItemValueFromKey("Content");
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                SettlementInfoConfirm(userInfo);
            } else { // 查询结算失败
                String txt = comRet.GetErrmsg();
                mV2JyView.tdxMessageBox(txt);
                mV2JyView.SetViewInfo("log_err", txt, null);
            }
            return;
        }

        // The four CTP steps always run in this order: settlement query, settlement confirm,
        // trading notice, instrument query, then LoginSuc. Each step's handler starts the next
        // one. These branches do not return, so they also reach the return-code check below and,
        // on success, the final else that forwards the token to the view.
        if (strReqToken.equals("SettlementInfoConfirm")) {
            if (comRet.GetReturnNo() != 0) {
                String txt = comRet.GetErrmsg();
                mV2JyView.tdxMessageBox(txt);
                mV2JyView.SetViewInfo("log_err", txt, null);
                return;
            } else {
                // 查询下一个模块
                tdxV2JyUserInfo userInfo = null;
                userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
                TestReqQryTradingNotice(userInfo);
            }
        } else if (strReqToken.equals("QryTradingNotice")) {
            tdxV2JyUserInfo userInfo = null;
            userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
            QryInstrument(userInfo);
        } else if (strReqToken.equals("QryInstrument")) {// 加载查询到的合约
            tdxJyInfo.mTdxCTPIsnstrumentMan.LoadCTPInstrumentByJIXCommon(comRet);
            LoginSuc();
        }

        // The request arrived but the business return code is nonzero. A failed new-share check
        // must still finish login, as it does on the success path.
        if (0 != comRet.GetReturnNo()) {// 请求失败后的处理
            if (!TextUtils.isEmpty(strReqToken) && strReqToken.equals("xgsg_zq_query")) {
                LoginSuc();
                return;
            }
            if (strReqToken.equals("SM_UIJYZHGLVIEW_OFF_CONNECT")) return;
            mV2JyView.SetViewInfo("log_err", comRet.GetErrmsg(), null);
            mV2JyView.tdxMessageBox(comRet.GetErrmsg());
            return;
        }

        // 请求成功后的处理
        if (strReqToken.equalsIgnoreCase("gdcx_1122")) {// 查询普通户股东信息
            ProcessGdcx(sessionName, comRet);
        } else if (strReqToken.equals("dzd_122")) {// 查询对账单
            ProcessDZD(comRet);
        } else if (strReqToken.equals("hqzhztbz_140")) {// 查询行情账号状态
            ProcessHqzhztbz(comRet);
        } else if (strReqToken.equalsIgnoreCase("ggtgdcx_1122")) {// 查询港股通股东信息
            ProcessGgtGdcx(sessionName, comRet);
        } else if (strReqToken.equals("sjwtcx_170")) {// 查询手机委托开通状态
            ProcessSjwtktcx(sessionName, comRet);
        } else if (strReqToken.equals("dzhycx_1154")) {// 判断电子合约
            ProcessDzhyCx(sessionName, comRet);
        } else if (strReqToken.equals("xgxyqsts_140")) {// 判断相关信用产品提示
            ProcessXgxyqstscx(comRet);
        } else if (strReqToken.equals("xgsg_zq_query")) { // 新股申购
            // The dialog opens only when rows come back and item 149 of the current row is
            // non-empty. LoginSuc runs either way.
            if (comRet.GetTotalReturn() > 0) { // 存在需要处理的新股申购
                if (!TextUtils.isEmpty(comRet.GetItemValueFromID(149))) {
                    String url = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/tdx-zq-alert/index.html";
                    tdxViewMsgBoxUtil.getInstance().OpenWebViewDialogNative(tdxAppFuncs.getInstance().getMainActivity(), tdxAppFuncs.getInstance().GetRootView(), url, new UIDialogBase.WebviewDialogMsgListener() {
                        @Override
                        public void onMsgCallBack(String id, String params) {
                            if (!TextUtils.isEmpty(params)) {

                            }
                        }
                    });
                }
            }
            LoginSuc();
        } else if (strReqToken.equals("apply_sso_5010")) {// 申请单点登录
            ProcessApplySSO(sessionName, comRet);
        } else if (strReqToken.equals("CHECK_ID_CARD")) {
            String title = comRet.GetItemValueFromID(1284);
            if (title == null || title.isEmpty()) {
                title = "提示";
            }
            String tip = comRet.GetItemValueFromID(149);
            // A tip of "0" counts as no tip. An empty title falls back to the default.
            if (tip != null && !tip.isEmpty() && !TextUtils.equals(tip, "0")) {
                mV2JyView.tdxMessageBox(8192, title, tip, "确定", null, 0);
            }
        } else if (strReqToken.equals("XyjyLlxx_3254")) {// 折扣券信息
            tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
            if (userInfo == null) return;
            int nResultCount = comRet.GetTotalReturn();
            comRet.MoveToFirst();
            for (int i = 1; i < nResultCount + 1; i++) {
                comRet.MoveToLine(i);
                tdxV2JyUserInfo.XyZkqInfo zkqInfo = userInfo.NewXyZkqInfo();
                zkqInfo.mstZkqName = comRet.GetItemValueFromID(5694);// 折扣券名称
                zkqInfo.mstZkqNumber = comRet.GetItemValueFromID(5702);// 折扣券号码
                zkqInfo.mstZkqCount = comRet.GetItemLongValueFromID(5868);// 折扣券数量
                zkqInfo.mstZkqUsedCount = comRet.GetItemLongValueFromID(5536);// 已用数量
                zkqInfo.mstZkqExpireCount = comRet.GetItemLongValueFromID(5704);// 过期数量
                zkqInfo.mstZkqStartDate = comRet.GetItemValueFromID(126);// 有效日期从
                zkqInfo.mstZkqEndDate = comRet.GetItemValueFromID(5860);// 有效日期到
                String param = comRet.GetItemValueFromID(1227);// 以逗号分隔的两段，组成折扣券参数
                // A value like "X1,Y2" gives the number "X1" and the param "X1-Y2". Without a
                // comma, the number read from the row is kept and the param is not set here.
                if (param != null && param.contains(",")) {
                    String paramsArray[] = param.split(",");
                    if (paramsArray != null && paramsArray.length >= 2) {
                        zkqInfo.mstZkqNumber = paramsArray[0];
                        zkqInfo.mstZkqParam = paramsArray[0] + "-" + paramsArray[1];
                    }
                }

                // Only coupons with a non-empty param are added. Rows that yield no param are left
                // out of the list.
                if (zkqInfo.mstZkqParam == null || zkqInfo.mstZkqParam.isEmpty()) continue;
                userInfo.AddXyZkqInfo(zkqInfo);
            }
        } else if ("SM_UIJYZHGLVIEW_OFF_CONNECT".equals(strReqToken)) {
            tdxAppFuncs.getInstance().GetRootView().ResolverJyLoginConnectAccount();
        } else if ("FLAG_VERIFY_PAWW".equals(strReqToken)) {
            ProcessVerifyPassword(sessionName, comRet);
        } else {
            mV2JyView.SetViewInfo(strReqToken, comRet);
        }
    }

    // 手机委托开通
    private void ReqSjwtktcx(String sessionName, int nDllx, int nJbzt) {
        if (sessionName == null || sessionName.isEmpty()) return;
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(113, nDllx);
        reqParams.SetParam(114, nJbzt);
        tdxJyTCFullReq.SendReq(this, sessionName, 170, "sjwtcx_170", reqParams);
    }

    private void ProcessSjwtktcx(String sessionName, JIXCommon comRet) {
        comRet.MoveToFirst();
        long nFxjsflag = comRet.GetItemLongValueFromID(149);
        // A flag of zero or less opens the local risk page and makes this session current. Any
        // positive flag ends the session and removes its user info.
        if (nFxjsflag <= 0) {
            String path = "webApp/app/jyhtml/xys/wtfs_sj_fxjss.html";
            String url = "file://" + tdxAndroidCore.GetUserPath() + path;
            mV2JyView.OpenWebViewDialog(7168, "测试一下", url);
            mstrSjwtktSession = sessionName;
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        } else {
            mV2JyView.tdxMessageBox("手机委托开通查询返回错误，请重新登录交易");
            mtdxSessionMgrProtocol.QuiteSession(sessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(sessionName);
        }
    }

    /**
     * Returns -1 when there is no current user. Otherwise it returns the result of SendReq.
     */
    public int ReqLoginCheckIdCard322() {
        tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (curJyUserInfo == null) {
            return -1;
        }
        tdxV2ReqParam reqParam;
        reqParam = tdxJyInfo.mTdxJyInfoMan.CreateFixInfoReqParam(tdxJyInfo.mTdxJyInfoMan.GetCurSessionName(), mContext,
                tdxAppFuncs.getInstance().GetViewManage().GetCurView());
        reqParam.SetParam(362, "");
        int nRet = tdxJyTCFullReq.SendReq(this, curJyUserInfo.mstrSessionName, 322, "CHECK_ID_CARD", reqParam);
        return nRet;
    }

    // 电子合约查询
    // nGNLX: 合约查询功能类型
    private void ReqDzhyCx(String sessionName, int nGNLX) {
        if (sessionName == null || sessionName.isEmpty()) return;
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(234, nGNLX);// 合约查询功能类型
        tdxJyTCFullReq.SendReq(this, sessionName, 1154, "dzhycx_1154", reqParams);
    }

    private void ProcessDzhyCx(String sessionName, JIXCommon comRet) {
        tdxV2JyUserInfo curJyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (curJyUserInfo == null) return;

        comRet.MoveToFirst();
        long nHasdzhy = comRet.GetItemFlagValueFromID(149);
        // A positive flag continues login with the shareholder query. Otherwise login stops and
        // the agreement page opens for the session, which is made current.
        if (nHasdzhy > 0) {
            ReqGdxx(curJyUserInfo);
        } else {
            mstrSjwtktSession = sessionName;
            String path = "webApp/app/jyhtml/xys/dzqmxys_xy.html";
            String url = "file://" + tdxAndroidCore.GetUserPath() + path;
            mV2JyView.OpenWebViewDialog(7168, "测试一下", url);
            tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(mstrSjwtktSession);
        }
    }

    // 普通户股东查询
    private void ReqGdxx(tdxV2JyUserInfo userInfo) {
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(120, mstrYhm); // 资金账号
        reqParams.SetParam(134, mstrYhmm); // 交易密码
        int useZjzh = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(userInfo.mQsid, "GDCXUSEZJZH", 0);// 股东查询是否用资金账号
        // The account is sent only when GDCXUSEZJZH > 0 and a current account entry exists.
        if (useZjzh > 0 && userInfo.mCurZjzhInfo != null)
            reqParams.SetParam(121, userInfo.mCurZjzhInfo.szZjzh);
        // The login type is sent only for host type 99 and only when initial user info was set.
        if (mHostType == 99) {
            if (mInitUserInfo != null)
                reqParams.SetParam(125, mInitUserInfo.nDllx); // 登录类型
        }
        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 1122, "gdcx_1122", reqParams);
    }

    // 港股通股东查询
    private void ReqGgtGdxx(tdxV2JyUserInfo userInfo) {
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        reqParams.SetParam(120, mstrYhm); // 资金账号
        reqParams.SetParam(134, mstrYhmm); // 交易密码
        reqParams.SetParam(361, "1"); // 港股通标志
        // This uses the same function as the ordinary query and differs only by the flag. The
        // separate token sends the reply to ProcessGgtGdcx.
        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 1122, "ggtgdcx_1122", reqParams);
    }

    // 登录普通户股东查询结果处理
    public void ProcessGdcx(String sessionName, JIXCommon comRet) {
        tdxV2JyUserInfo userInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (userInfo == null) return;
        int bGgtLogin = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(userInfo.mQsid, "PTJYGLXYGD", 1);
        int gddmNum = comRet.GetTotalReturn();
        comRet.MoveToFirst();
        // Rows are addressed from 1, the same as in the coupon loop. Rows with an empty
        // shareholder code are skipped.
        for (int i = 1; i < gddmNum + 1; i++) {
            comRet.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo gdInfo = userInfo.NewJyGdInfo();
            gdInfo.mstrGddm = comRet.GetItemValueFromID(123);
            gdInfo.mstrGdmc = comRet.GetItemValueFromID(124);
            gdInfo.mGddomain = comRet.GetItemLongValueFromID(125);
            gdInfo.mstrZjzh = comRet.GetItemValueFromID(121);
            gdInfo.mstrXwdm = comRet.GetItemValueFromID(173);
            gdInfo.mZzhbz = comRet.GetItemLongValueFromID(246);
            gdInfo.mstrZfsm = comRet.GetItemValueFromID(1213);
            gdInfo.SetDomain(gdInfo.mGddomain);
            int isDKH = (int) comRet.GetItemLongValueFromID(281);// 多空户标志

            // 按配置过滤普通户登录下的多空户股东
            if (userInfo.mHostType == 1 || isDKH != 1 || bGgtLogin != 1) {
                if (gdInfo.mstrGddm == null || gdInfo.mstrGddm.isEmpty()) continue;

                if (mHostType == 99) {
                    userInfo.AddJyGdInfo(gdInfo);
                } else {
                    userInfo.AddJyGdInfo(gdInfo);
                }
            }
        }

        // 信用折扣券
        if (mIsXyZkq == 1 && userInfo.mHostType == 1) {
            tdxV2JyUserInfo.XyZkqInfo zkqInfo = userInfo.NewXyZkqInfo();
            String chooseItem = ",不使用折扣券";
            String sArray[] = chooseItem.split(",");
            if (sArray != null && sArray.length >= 2) {
                zkqInfo.mstZkqNumber = sArray[0];
                zkqInfo.mstZkqParam = sArray[1];
            }
            userInfo.AddXyZkqInfo(zkqInfo);
            ReqXyjyLlxx(userInfo);
        }

        // This is read before the possible early return below.
        int nMsgServiceOn = tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1);
        int isGGTGDInfoCX = tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGTGDINFOCX", 0);
        // On this path ProcessGdcx returns early. The empty-shareholder fallback,
        // ProcessLoginSucMsg and the SSO request below are skipped here.
        if (1 == isGGTGDInfoCX || 1 == tdxAppFuncs.getInstance().tdxQsJyProxy(mContext, "OEMKEY_MSZQ_VERSION", "", null))// 登录过程中需要查询港股通股东
        {
            // 仅普通户继续查询港股通股东
            if (userInfo.mHostType == 0) {
                ReqGgtGdxx(userInfo);
                return;
            }
        }

        // This guarantees at least one shareholder entry before login success is reported.
        if (userInfo.GetGdInfoNum() == 0) // 无股东，构造空股东
        {
            tdxV2JyUserInfo.JyGdInfo gdInfo = userInfo.NewJyGdInfo();
            userInfo.AddJyGdInfo(gdInfo);
        }
        ProcessLoginSucMsg(sessionName, userInfo);

        // The SSO request needs all of these: the message service config is on, the manager and
        // its send manager exist, the manager is logged in, the account binding check passes, and
        // either phone binding is off or remembering the account is on.
        if (nMsgServiceOn == 1 && tdxAppFuncs.getInstance().GetMsgServiceManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null
                && tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            if (mV2JyView.CheckJyzhBd()) {
                if (mCfgBindPhone == 0 || mCfgRemenberZh == 1) ReqApplySso(userInfo);
            }
        }
        return;
    }

    private void ReqXyjyLlxx(tdxV2JyUserInfo userInfo)    /*  信用交易折扣券信息 */ {
        tdxV2ReqParam reqParams = new tdxV2ReqParam();
        // 资金账号
        reqParams.SetParam(120, mstrYhm);
        // 交易密码
        reqParams.SetParam(134, mstrYhmm);
        reqParams.SetParam(110, 32);
        reqParams.SetParam(1207, 1);
        reqParams.SetParam(234, 1);

        tdxJyTCFullReq.SendReq(this, userInfo.mstrSessionName, 3254, "XyjyLlxx_3254", reqParams);
    }
}
