package com.syvitix.jyViewV2;

import android.text.TextUtils;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.jyViewV2.CfgDefine.tdxV2QsTradeInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxJyInfo.tdxUserRecored;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxUtil.BlowfishUtil;
import com.syvitix.tdxUtil.JyGlUserInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class V2JyLoginViewCtroller extends V2JyBaseViewCtroller implements tdxTxInterface.tdxJyLoginResultListener {
    private tdxV2SelQsInfo		mTdxCurSelQsInfo  = null;

    private tdxUserRecored      mTdxUserRecored	  = null;
    private tdxV2QsTradeInfo	mQsTradeInfo      = null;   // 当前选中券商的交易信息
    private String              mstrYhm           = "";
    private int                 mHostType		  = 0;		// 交易类别
    private int                 mPopaleRtafterLogin = 0;
    private int                 mCfgBindPhone;
    private int                 mCfgRemenberZh;


    public void SetZhlx( int zhlx , String zh) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, zh);
        param.setTdxParam(1, 3, (zhlx) + "");
        mV2JyView.onNotify(12290, param, 0);

    }

    public void SetYhm( String szYhm ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYhm);
        mV2JyView.onNotify(12289, param,  0);

    }

    public void SetQsInfo( String szQsxh, String szQsMc, String szJyServer, String szQsMask  ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szQsxh);
        param.setTdxParam(1, 3, szQsMc);
        param.setTdxParam(2, 3, szJyServer);
        param.setTdxParam(3, 3, szQsMask);
        mV2JyView.onNotify(12291, param,  0);
    }

    public void SetYyb( String szYyblx ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, szYyblx);
        mV2JyView.onNotify(12292, param,  0);

    }

    public void SetVerify( int vid, String strValue ) {
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, (vid) + "");
        param.setTdxParam(1, 3, strValue);
        mV2JyView.onNotify(12293, param,  0);
    }

    /**
     * The control is reset to empty strings with mask "0" and account type -1.
     */
    public void ClearLoginCtrl() {
        SetQsInfo("", "", "", "0");
        SetYyb("");
        SetYhm("");
        SetZhlx(-1, "");
    }

    /**
     * Any code other than 8, 9 or 50 gives an empty name.
     */
    public static String GetZhlxName(int zhlx) {
        String strName = "";
        if (zhlx == 8) {
            strName = "资金账号";
        }
        else if (zhlx == 9) {
            strName = "客户号";
        }
        else if (zhlx == 50) {
            strName = "手机号";
        }
        return strName;
    }

    // 根据交易类型获取该交易类型的短名称
    public static String GetJyLxSmByJylx( int jylx )
    {
        String retLx = "";
        // Any value outside 0 to 3 gives an empty string.
        switch (jylx)
        {
            case 0:	//普通
                retLx = "普通";
                break;
            case 1: //信用
                retLx = "信用";
                break;
            case 2: //期货
                retLx = "期货";
                break;
            case 3: //港股
                retLx = "港股";
                break;

        }
        return retLx;
    }

    public boolean IsDlzhUseful( String szZh) {
        return szZh != null && szZh.length() != 0 && !szZh.isEmpty();
    }

    public void ProcessDialogClick(tdxParam param) {
        if (param == null) {
            return;
        }

        // Both fields go through Integer.valueOf. A null or non-numeric field throws here; only a
        // null param is guarded.
        int nMessageType = (int) Integer.valueOf(param.getParamByNo(0));
        int nBtnNo  = (int) Integer.valueOf(param.getParamByNo(1));

        if (nBtnNo == 1) {
            switch (nMessageType) {
                case 4101:
                    if (mV2JyView != null) {
                        mV2JyView.CloseDialog();
                    }
                    break;

                case 16385:
                {
                    // loginJy runs before the flag is cleared. Button 2 on the same message only
                    // clears the flag.
                    loginJy();
                    mbFxtsDlgShown = false;
                    break;
                }

                case 4100:
                {
                    if (tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "JYLOGINEDTSFLAG", 0) == 1)
                    {
                        // This needs mTdxCurSelQsInfo to be set. The name is built from mstrYhm,
                        // the selected mQsid and mYybid, and mHostType, so it matches the session
                        // created at login.
                        String strSessionName = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(mstrYhm, mTdxCurSelQsInfo.mQsid,
                                mTdxCurSelQsInfo.mYybid, mHostType);
                        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName(strSessionName);
                        if (mV2JyView != null) {
                            mV2JyView.CloseDialog();
                        }
                    }
                    break;
                }

                case 16387:
                {
                    if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                        ReqZhztbz140("11", "xgxyqsts_140");
                    }
                    else {
                        LoginSuc();
                    }
                    break;
                }

                case 16386:
                {
                    LoginSuc();
                    GoFxpc();
                    break;
                }

                default:
                    break;
            }
        } else if (nBtnNo == 2) {
            switch (nMessageType) {

                case 16386:
                    LoginSuc();
                    break;

                case 16385:
                    // This is the last case in the switch, so the missing break changes nothing.
                    mbFxtsDlgShown = false;
            }
        }
    }

    public void ProcessLoginSucMsg(String strSessionName , tdxV2JyUserInfo  pUserInfo) {
        SetMsgToJniLoginSuc(strSessionName, pUserInfo);
        tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();

        int nFxpcFlag = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "TRADEFXCPFLAG", 0);

        // Flag 1 sends the 140 request only for host type 0. Other host types with flag 1 fall
        // through to the final else chain.
        if ( nFxpcFlag == 1 && mHostType == 0 ) {
            ReqZhztbz140();
        }
        else if ( nFxpcFlag == 2 ) {
            if ( mHostType == 0 ) {
                ReqZhztbz140();
            }
            else if ( mHostType == 1 ) {
                ReqZhztbz140();
            }
            else {
                if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0) == 1 ) {
                    ReqDZD122();
                }
                else {
                    if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                        ReqZhztbz140("11", "xgxyqsts_140");
                    }
                    else {

                        if ( tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "XGSGZQQUERY", 0) == 1 ){
                            ReqZhztbz140("2", "40", "xgsg_zq_query");
                        }
                        else {
                            LoginSuc();	// 登录成功后的工作
                        }
                    }
                }
            }
        }
        else {
            // The keys are checked in order and the first one set to 1 wins. LoginSuc is called
            // here only when none is set.
            if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSDZD", 0) == 1 ) {
                ReqDZD122();
            }
            else {
                if ( tdxAppFuncs.getInstance().GetQsCfgIntFrame("DLXSXGXYQSTS", 0) == 1 ) {
                    ReqZhztbz140("11", "xgxyqsts_140");
                }
                else {
                    if ( tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(mV2JyView.GetCurJyQsID(), "XGSGZQQUERY", 0) == 1 ){
                        ReqZhztbz140("2", "40", "xgsg_zq_query");
                    }
                    else {
                        LoginSuc();	// 登录成功后的工作
                    }
                }
            }
        }
    }

    private String mstrRetInfo = "";

    private boolean mbFxtsDlgShown = false;

    /**
     * The message is shown only when mstrRetInfo is non-empty and mode is not 1. The "dismissdlg"
     * and "log_suc" notices at the end are always sent, whatever the mode.
     */
    private void LoginSuc()	{
        if (mstrRetInfo != null && !mstrRetInfo.isEmpty() && mPopaleRtafterLogin != 1)	{
            // Order matters. The literal backslash-r-backslash-n pair must be replaced first. If
            // it were not, the "\\n" rule would hit its tail and leave a stray literal backslash-r
            // before the break. For example, the text a\r\nb written with backslashes becomes "a",
            // CR LF, "b".
            mstrRetInfo = mstrRetInfo.replace("\\r\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\n", "\r\n");
            mstrRetInfo = mstrRetInfo.replace("\\t", "    ");
            // If mode is 2 but the core is null, this branch is skipped and control falls to the
            // final else. The message is then shown with no MAC/IMEI check.
            if (mPopaleRtafterLogin == 2 && tdxAppFuncs.getInstance().GetTdxAndroidCore() != null) {
                String mac = tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevMac();
                if (!TextUtils.isEmpty(mac) ) {
                    // Colons are stripped so that "AA:BB:CC" is compared as "AABBCC" against the
                    // map's MAC value.
                    mac = mac.replace(":","");
                }

                String imei = tdxAppFuncs.getInstance().GetTdxAndroidCore().getDevId();
                Map<String, String> map = parseLoginInfo(mstrRetInfo);
                // If parsing yields no map, no message is shown at all in mode 2.
                if (null != map ) {
                    // Both MAC and IMEI must match for the message to stay hidden. A missing key
                    // or a null value counts as a mismatch, so the message is shown.
                    boolean bValidMac  = map.containsKey("MAC")  && map.get("MAC")  != null && map.get("MAC").equals(mac);
                    boolean bValidImei = map.containsKey("IMEI") && map.get("IMEI") != null && map.get("IMEI").equals(imei);
                    if (bValidMac && bValidImei) {
                        // 验证通过
                    }
                    else {
                        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if ( tdxAppFuncs.getInstance().GetRootView() != null ) {
                                    tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
                                }
                            }
                        }, 100);
                    }
                }
            }
            else if (mPopaleRtafterLogin == 3) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("tradeInfo", mstrRetInfo);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                tdxAppFuncs.getInstance().SetModuleWebCall("tdxJyLoginTradeInfo", obj.toString(), "", "", null);
            }
            else {
                // The runnable reads mstrRetInfo when it runs, 100 ms later, not when it is
                // posted. A change to the field in between changes what is shown. If the root view
                // is gone by then, nothing is shown.
                tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ( tdxAppFuncs.getInstance().GetRootView() != null ) {
                            tdxAppFuncs.getInstance().GetRootView().tdxMessageBox(mstrRetInfo, 10);
                        }
                    }
                }, 100);
            }

        }
        //通知交易完成登录
        mV2JyView.SetViewInfo("dismissdlg", null);
        mV2JyView.SetViewInfo("log_suc", null);
    }

    public void ProcessGgtGdcx(String strSessionName, JIXCommon pData) {
        tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if ( pUserInfo == null )
            return ;

        int nReturn = pData.GetTotalReturn();

        pData.MoveToFirst();
        tdxV2JyUserInfo.JyGdInfo pGdInfo;
        // Rows are addressed from 1 to nReturn inclusive. When nReturn is 0 the loop does not run.
        for ( int i = 1; i < nReturn + 1; i ++ ) {
            pData.MoveToLine(i);
            pGdInfo = pUserInfo.NewJyGdInfo();
            pGdInfo.mstrGddm = pData.GetItemValueFromID(123);
            pGdInfo.mstrGdmc = pData.GetItemValueFromID(124);
            pGdInfo.mGddomain = pData.GetItemLongValueFromID(125);
            pGdInfo.mstrZjzh = pData.GetItemValueFromID(121);
            pGdInfo.mstrXwdm = pData.GetItemValueFromID(173);
            pGdInfo.mZzhbz = pData.GetItemLongValueFromID(246);
            pGdInfo.mstrZfsm = pData.GetItemValueFromID(1213);
            pGdInfo.SetDomain(pGdInfo.mGddomain);

            // 信用账号或标志不为1时才加入，已存在的股东不重复加入
            int nJhzhFlag = pData.GetItemLongValueFromID(281);
            if (pUserInfo.mHostType == 1 || nJhzhFlag != 1)
            {
                boolean bExist = false;
                for (int j = 0; j < pUserInfo.GetGdInfoNum(); j++)
                {
                    tdxV2JyUserInfo.JyGdInfo pExitGdInfo = pUserInfo.GetGddmInfoByNo(j);
                    if (pExitGdInfo != null)
                    {
                        // A duplicate needs both the same mstrGddm and the same mGddomain. The
                        // same code under another domain is kept as a separate entry.
                        if (pGdInfo.mstrGddm.equals(pExitGdInfo.mstrGddm) &&pGdInfo.mGddomain == pExitGdInfo.mGddomain)
                        {
                            bExist = true;
                            break;
                        }
                    }
                }

                if (!bExist) {
                    pUserInfo.AddJyGdInfo(pGdInfo);
                }
            }
        }

        // This guarantees at least one, possibly empty, entry before ProcessLoginSucMsg runs.
        if (pUserInfo.GetGdInfoNum() == 0) {
            tdxV2JyUserInfo.JyGdInfo pGd = pUserInfo.NewJyGdInfo();
            pUserInfo.AddJyGdInfo(pGd);
        }

        // 登录成功根据配置发送信息
        ProcessLoginSucMsg(strSessionName, pUserInfo);

        boolean	bLoginOK =  false;
        // YHT counts as on when it is not configured. The manager, its send manager and a
        // completed login are all required.
        if (tdxAppFuncs.getInstance().GetQsCfgIntFrame("YHT", 1) == 1 &&
                tdxAppFuncs.getInstance().GetMsgServiceManager() != null &&
                tdxAppFuncs.getInstance().GetMsgServiceManager().GetSendDataManager() != null &&
                tdxAppFuncs.getInstance().GetMsgServiceManager().IsLoginOk()) {
            bLoginOK = true;
        }

        if (bLoginOK && mV2JyView.CheckJyzhBd()) {
            // The SSO request goes out when mCfgBindPhone is 0 or mCfgRemenberZh is 1.
            if ((mCfgBindPhone == 0) || (mCfgRemenberZh == 1) ) {
                ReqApplySso(pUserInfo);
            }
        }
    }

    private void ProcessApplySSO(String strSessionName, JIXCommon pData ) {
        tdxV2JyUserInfo pUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(strSessionName);
        if (pUserInfo == null) {
            return;
        }

        pData.MoveToFirst();
        String strRetInfo = pData.GetItemValueFromID(1227);
        String strJsRet = "";
        // The loop body runs exactly once.
        do
        {
            try {
                JSONArray jsRetArray = new JSONArray(strRetInfo);
                // 第4个元素为账号列表
                if (jsRetArray.length() >= 4) {
                    // Element 3 is itself a JSON string, so it is parsed again. Only its first
                    // entry is queried. Malformed JSON, or fewer than four elements, results in no
                    // query.
                    strJsRet = jsRetArray.optString(3, "");
                    jsRetArray = new JSONArray(strJsRet);
                    if (jsRetArray.length() > 0) {
                        String strJyzh = jsRetArray.optString(0);
                        if (strJyzh != null && strJyzh.length() > 0) {
                            QueryJyzhBdState(pUserInfo, strJyzh);
                        }
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }while (false);

    }

    private void QueryJyzhBdState(tdxV2JyUserInfo	pUserInfo, String strZh) {
        String strXwdm = "";

        // Host types other than 0, 1 and 4 send an empty strXwdm.
        if ( pUserInfo.mHostType == 0 )
            strXwdm = "1020";
        else if ( pUserInfo.mHostType == 1 )
            strXwdm = "1120";
        else if ( pUserInfo.mHostType == 4 )
            strXwdm = "1220";

        // 账户类型 & 账户
        JSONArray zhArray = new JSONArray();
        // The account list is built as two-element arrays with the category first. The first is
        // [mstrZjlb, mstrTdxId], then one [cZhlb, szZjzh] per capital account, then one
        // [mGddomain, mstrGddm] per entry.
        JSONArray jsArray = new JSONArray();
        jsArray.put(pUserInfo.mstrZjlb);
        jsArray.put(pUserInfo.mstrTdxId);
        zhArray.put(jsArray);

        //资金账号
        for (int i = 0; i < pUserInfo.mListZjzhInfo.size(); i++) {
            tdxV2JyUserInfo.JyZjzhInfo jyZjzhInfo = pUserInfo.GetZjzhInfoByNo(i);
            if (jyZjzhInfo != null) {
                jsArray = new JSONArray();
                //账户类别
                jsArray.put(jyZjzhInfo.cZhlb + "");
                //账户
                jsArray.put(jyZjzhInfo.szZjzh);
                zhArray.put(jsArray);
            }
        }

        //股东号
        for (int i = 0; i < pUserInfo.GetGdInfoNum(); i ++ ) {
            tdxV2JyUserInfo.JyGdInfo jyGdInfo = pUserInfo.GetGddmInfoByNo(i);
            if (jyGdInfo != null) {
                jsArray = new JSONArray();
                //类别
                jsArray.put("" + jyGdInfo.mGddomain);
                jsArray.put(jyGdInfo.mstrGddm);
                zhArray.put(jsArray);
            }
        }

        JSONObject jsJyInfo = new JSONObject();
        try {
            jsJyInfo.put("QSID", pUserInfo.mQsid + "");
            jsJyInfo.put("DLZH", pUserInfo.mstrDlzh);
            // ZHLB is left out when no login mode is known.
            if (pUserInfo.mCurQsTradeInfo != null && pUserInfo.mCurQsTradeInfo.mCurLoginMode != null) {
                jsJyInfo.put("ZHLB", pUserInfo.mCurQsTradeInfo.mCurLoginMode.mType);
            }
            jsJyInfo.put("JYLX", pUserInfo.mHostType + "");
            jsJyInfo.put("LOGINYYB", pUserInfo.mVirtualYybId + "");
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        // The root view is used without a null check, so it must exist at this point.
        tdxAppFuncs.getInstance().GetRootView().QueryJyZhBd(strXwdm, pUserInfo.mstrTdxId, pUserInfo.mQsid + "",
                pUserInfo.mYybId + "", jsJyInfo.toString(), zhArray.toString(), strZh, "1", null, null);

    }

    /***
     * 申请绑定(5010)
     * @param pUserInfo 需要申请绑定的券商账号
     */
    private void ReqApplySso(tdxV2JyUserInfo	pUserInfo) {
        // An account already in the bound list gets no second 5010 request.
        if (  JyzhIsBinding(pUserInfo) ) {
            return;
        }

        tdxV2ReqParam jyReq = new tdxV2ReqParam();
        jyReq.SetParam(120, pUserInfo.mstrTdxId);
        jyReq.SetParam(134, pUserInfo.GetJymm(mContext));
        jyReq.SetParam(1202, "SSO:applysso");
        jyReq.SetParam(1228, "2");
        JSONObject jsSSOInfo = new JSONObject();
        try {
            jsSSOInfo.put("TDXID", pUserInfo.mstrTdxId);    // 用户通达信ID
            jsSSOInfo.put("SysSource", pUserInfo.mQsid);
            jsSSOInfo.put("YYB", pUserInfo.mYybId);    // 用户所选中的营业部
            jsSSOInfo.put("ZHLB", tdxAppFuncs.getInstance().GetRootView().GetAtypeByZhlb(pUserInfo.mHostType)); // 用户登录时候的账号类型
            jsSSOInfo.put("Reserve", "");
            jsSSOInfo.put("SSOMode", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONArray jsArray = new JSONArray();
        jsArray.put(jsSSOInfo);

        // The SSO info goes into field 1227 as a one-element JSON array.
        jyReq.SetParam(1227, jsArray.toString());
        tdxJyTCFullReq.SendReq(this, pUserInfo.mstrSessionName , 5010 , "apply_sso_5010", jyReq );

    }

    /***
     * 交易账号是否已在绑定列表中
     * @param pUserInfo 交易账号
     * @return true：已绑定
     */
    private boolean JyzhIsBinding(tdxV2JyUserInfo pUserInfo) {
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            return false;
        }

        ArrayList<JyGlUserInfo> gaUserArray = tdxAppFuncs.getInstance().GetRootView().GetJyGlUserList();
        if (gaUserArray == null) {
            return false;
        }

        for (int i = 0 ; i < gaUserArray.size(); i ++) {
            JyGlUserInfo  pUserInfoExist = gaUserArray.get(i);
            if (pUserInfoExist == null) {
                return false;
            }

            // A match needs all four fields to agree. The branch is compared by mVirtualYybId,
            // while the request sends mYybId.
            if (pUserInfoExist.mQsid == pUserInfo.mQsid && pUserInfoExist.mJylx == pUserInfo.mHostType &&
                    pUserInfoExist.mszKhh.equals(pUserInfo.mstrTdxId) && pUserInfoExist.mYybid == pUserInfo.mVirtualYybId) {
                return true;
            }
        }
        return false;
    }

    private boolean queryCurJyzhLoginOrNot() {
        ArrayList<tdxUserRecored.UserInfo> tdxUserRoUserInfoList = mTdxUserRecored.GetUserRecoredListByHostType(tdxAppFuncs.getInstance().GetCurQsID(), -1);
        if (tdxUserRoUserInfoList == null || mTdxCurSelQsInfo == null) {
            return false;
        }
        tdxUserRecored.UserInfo pUserInfo = null;
        for (int i = 0 ; i < tdxUserRoUserInfoList.size(); i++) {
            pUserInfo = tdxUserRoUserInfoList.get(i);
            if (pUserInfo == null) {
                return false;
            }

            // This is true only when a recorded user matches the selected mQsid, mHostType and
            // mYybid, and the login name equals mstrYhm.
            if (pUserInfo.nQsid == mTdxCurSelQsInfo.mQsid &&
                    pUserInfo.nDlfs == mTdxCurSelQsInfo.mHostType &&
                    pUserInfo.szDlzh.equals(mstrYhm) &&
                    pUserInfo.nDlyybid == mTdxCurSelQsInfo.mYybid) {
                return true;
            }
        }
        return  false;
    }

    private void SetMsgToJniLoginSuc(String strSessionName, tdxV2JyUserInfo pUserInfo)  {
        // The session becomes current before any early return. It stays current even when the JNI
        // notice is skipped for host type 99, a missing login mode or an unbound account.
        tdxJyInfo.mTdxJyInfoMan.SetCurSessionName( strSessionName );

        if (mQsTradeInfo == null || mQsTradeInfo.mCurLoginMode == null || mTdxCurSelQsInfo == null){
            return;
        }

        if (mHostType == 99) {
            return;
        }

        if (!mV2JyView.CheckJyzhBd() ) {
            return;
        }

        tdxParam jyParam = new tdxParam();
        jyParam.setTdxParam(0, 3, strSessionName);
        jyParam.setTdxParam(1, 0, mQsTradeInfo.mCurLoginMode.mType + "");
        jyParam.setTdxParam(2, 3, mstrYhm);
        jyParam.setTdxParam(3, 0, ConverHosttypeMask(mHostType) + "");
        jyParam.setTdxParam(4, 0, 0 + "");
        jyParam.setTdxParam(5, 0, mTdxCurSelQsInfo.mYybid + "");
        jyParam.setTdxParam(6, 0, mTdxCurSelQsInfo.mQsid + "");
        jyParam.setTdxParam(7, 3, pUserInfo.mstrTdxId);
        jyParam.setTdxParam(8, 0, "0");

        // For QsID 26 the account is recorded locally and the view is not sent 16385. For any
        // other ID the view is notified and nothing is recorded.
        if ( tdxAppFuncs.getInstance().GetCurQsID() == 26 ) {
            jyParam.setTdxParam(9, 0, "" + mTdxCurSelQsInfo.mYybHostType);
            if ( mTdxUserRecored != null ) {
                mTdxUserRecored.addAccount(mstrYhm, mHostType, mQsTradeInfo.mCurLoginMode.mType, pUserInfo.mstrTdxId, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid + "", mTdxCurSelQsInfo.mYybHostType + "");
            }
        }
        else
        {
            mV2JyView.OnViewNotify(16385, jyParam);
        }

        // The current QsID is switched only after the check above, so that check sees the previous
        // ID.
        tdxAppFuncs.getInstance().SetCurQsID(mTdxCurSelQsInfo.mQsid);

        JSONObject loginObj = new JSONObject();
        try {
            loginObj.put("AccountType", pUserInfo.mDlzhlb);    //账户类型
            loginObj.put("BranchID", mTdxCurSelQsInfo.mYybid);			        // 营业部
            loginObj.put("HostType", pUserInfo.mHostType);             // 交易类型(0:普通，1:信用，2:期货，3：港股)
            loginObj.put("InputZH", pUserInfo.mstrDlzh);               // 当前登录账号
            loginObj.put("KHH", pUserInfo.mstrTdxId);                  // 当前登录账号相关联的通达信kh
            loginObj.put("QSID", mTdxCurSelQsInfo.mQsid);                     // 对应券商id
            loginObj.put("SessionID", strSessionName );
            JSONArray jsArray = new JSONArray();
            if (pUserInfo.mListZjzhInfo != null) {
                for (int i = 0; i < pUserInfo.mListZjzhInfo.size(); i ++ ) {
                    jsArray.put(pUserInfo.mListZjzhInfo.get(i).szZjzh);
                }
            }
            loginObj.put("ZJZH", jsArray);

            // The stored name is looked up under the MD5 of the session name built from mstrDlzh.
            // "Name" is added only when a stored value exists.
            String strSessionMd5 = tdxJyInfo.mTdxJyInfoMan.CreateSessionName(pUserInfo.mstrDlzh, mTdxCurSelQsInfo.mQsid, mTdxCurSelQsInfo.mYybid, pUserInfo.mHostType);
            strSessionMd5 = tdxStaticFuns.stringToMD5(strSessionMd5);
            tdxSharedReferences tdxSharedReferences = new tdxSharedReferences(mContext);
            String encryptStr = tdxSharedReferences.getStringValue(strSessionMd5);
            if (!TextUtils.isEmpty(encryptStr)) {
                String decryptStr = BlowfishUtil.decrypt(BlowfishUtil.PREFIX, BlowfishUtil.BLOWFISH_KEY, encryptStr, BlowfishUtil.BLOWFISH_SALT);
                loginObj.put("Name", decryptStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same payload goes out under both notification names.
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeLoginOKMSG", loginObj.toString());
        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxTradeCurAccLoginOKMSG", loginObj.toString());
    }

}
