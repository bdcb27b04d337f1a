/*
 * Watches one user's trading session while that user's mUseGuomiFlag is set, and switches it to an
 * ordinary login when the connection keeps dropping. When the active session disconnects twice
 * within the configured interval and the network is up, the flag is cleared, a degrade mark is set
 * and the session is quit. A silent login then follows 1.4 s later. Each login result is processed
 * 200 ms after it arrives: failures retry every 2 s, an error of -1001 with the exact message
 * removes the user, and success drops both subscriptions and clears the degrade mark. The
 * constructor subscribes and onExitJy unsubscribes.
 */
package com.syvitix.tdxJyInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.jyViewV2.tdxV2JyUserInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxGuomiDegradeHelp implements IRegWebInterface, tdxTxInterface.tdxJyLoginResultListener {


    private Context context;

    private tdxV2JyUserInfo mTdxV2JyUserInfo;

    /**
     * Time in ms of the previous counted disconnect. A value of 0 means none has been seen yet.
     */
    private long lastDisconnectTime = 0;

    //国密降级时间间隔（2次断开比较）
    private long mDegradeTimeInterval = 60 * 1000;

    public TdxGuomiDegradeHelp(Context context, tdxV2JyUserInfo tdxV2JyUserInfo) {
        this.context = context;
        this.mTdxV2JyUserInfo = tdxV2JyUserInfo;
        // The config value is in seconds, so the default of 60 becomes 60000 ms.
        mDegradeTimeInterval = 1000 * tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxV2JyUserInfo.mQsid,"GUOMIDEGRADETIMEINTERVAL",60);
        // From here on the instance receives disconnect events and login results until onExitJy or
        // a successful degraded login unregisters it.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSessionDisConn", "");
        tdxTx.mtdxTxEngine.RegistListenJyLogin(this);
    }

    protected void onExitJy() {
        // Nulling the user makes any pending delayed loginTrade or processJyLoginInfo return at
        // once.
        mTdxV2JyUserInfo = null;
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSessionDisConn");
        tdxTx.mtdxTxEngine.UnRegistListenJyLogin(this);
    }

    //执行降级操作
    private void degradeTrade() {
        // With the flag cleared, onSendOper ignores later disconnects and processJyLoginInfo
        // starts accepting login results for this session.
        mTdxV2JyUserInfo.mUseGuomiFlag = false;
        //设置降级标志
        mTdxV2JyUserInfo._setInGuomiDegradeFlag(true);
        //退出session
        tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(mTdxV2JyUserInfo.mstrSessionName);

        // The relogin waits 1400 ms after QuiteSession. A JSONException from building the request
        // is dropped, so no login is sent.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loginTrade();
                } catch (JSONException e) {

                }
            }
        }, 1400);
    }

    //执行登录操作
    private void loginTrade() throws JSONException {
        // Guards delayed calls that run after onExitJy.
        if (mTdxV2JyUserInfo == null) {
            return;
        }
        JSONObject e;
        e = new JSONObject();
        e.put("yhxxdlzh", mTdxV2JyUserInfo.mstrDlzh);
        e.put("yhxxdlmm", mTdxV2JyUserInfo.GetJymm(context));
        e.put("yhxxdllx", mTdxV2JyUserInfo.mDlzhlb);
        e.put("yhxxqsid", mTdxV2JyUserInfo.mQsid);
        e.put("yhxxyybid", mTdxV2JyUserInfo.mVirtualYybId);
        e.put("yhxxdlfs", mTdxV2JyUserInfo.mHostType);
        //登录传递在线标志
        e.put("LoginOnline", true);
        tdxAppFuncs.getInstance().tdxFuncCall(context, "", "tdxLoginJySilence", e.toString(), null);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the network counts as unavailable and no degrade happens.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onSendOper(String objKey, String funcName, String SenderInfo) {
        if (!TextUtils.equals(funcName, "tdxSessionDisConn")) {
            return;
        }
        if (mTdxV2JyUserInfo == null || !mTdxV2JyUserInfo.mUseGuomiFlag) {
            return;
        }

        tdxV2JyUserInfo cur;
        cur = tdxJyInfo.mTdxJyInfoMan.GetCurJyUserInfo();
        if (cur == null) {
            return;
        }
        // SenderInfo carries the disconnected session's name. It must match both the current
        // active user and this helper's own user before the disconnect counts.
        if (!TextUtils.equals(SenderInfo, cur.mstrSessionName)) {
            //非当前活动session
            return;
        }

        if (!TextUtils.equals(cur.mstrSessionName, mTdxV2JyUserInfo.mstrSessionName)) {
            return;
        }
        if (!isNetworkAvailable()) {
            //网络不可用时，不需要降级
            return;
        }

        long now = System.currentTimeMillis();
        // Example with a 60000 ms interval: a disconnect at 0 is only recorded, one at 45000 gives
        // a gap of 45000 ≤ 60000 and degrades, while one at 70000 only restarts the window.
        if (lastDisconnectTime == 0) {
            lastDisconnectTime = now;
        } else {
            long dtime = now - lastDisconnectTime;
            if (dtime <= mDegradeTimeInterval) {
                if (tdxAppFuncs.getInstance().GetResDebugFlag()) {
                    Toast.makeText(context, "检查到国密链接多次断开，启动降级逻辑", Toast.LENGTH_SHORT).show();
                }
                //时间间隔内再次断开，降级
                lastDisconnectTime = now;
                //执行降级操作
                degradeTrade();
            } else {
                lastDisconnectTime = now;
            }
        }

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    private void processJyLoginInfo(int iSubFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        if (mTdxV2JyUserInfo == null) {
            return;
        }
        // While the flag is still set, the login is not a degraded one, so it is ignored.
        if (mTdxV2JyUserInfo.mUseGuomiFlag) {
            //仅处理降级后的非国密登录
            return;
        }
        if (!TextUtils.equals(szSessionName, mTdxV2JyUserInfo.mstrSessionName)) {
            return;
        }
        // This specific error quits and removes the session and calls tdxTCUpdateInfo(1), with no
        // retry.
        if (iSubFlag == -1001 && TextUtils.equals(szErrInfo, "交易账号异常 强制升级")) {
            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSessionName);
            tdxJyInfo.mTdxJyInfoMan.RemoveTdxV2JyUserInfo(szSessionName);
            tdxAppFuncs.getInstance().GetRootView().tdxTCUpdateInfo(1);
            return;
        }
        // A nonzero sub flag or a nonzero return number counts as failure. Retries continue every
        // 2 s for as long as logins fail and the user is not cleared.
        if (iSubFlag != 0 || theJIXComm.GetReturnNo() != 0) {
            //登录失败重试
            if (tdxAppFuncs.getInstance().GetResDebugFlag()) {
                Toast.makeText(context, "国密交易降级失败，2秒后重试", Toast.LENGTH_SHORT).show();
            }
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        loginTrade();
                    } catch (JSONException e) {

                    }
                }
            }, 2000);
            return;
        }
        // The helper stays in TdxGuomiDegradeUtil's map but no longer reacts to disconnects or
        // logins.
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSessionDisConn");
        tdxTx.mtdxTxEngine.UnRegistListenJyLogin(this);
        mTdxV2JyUserInfo._setInGuomiDegradeFlag(false);
        if (tdxAppFuncs.getInstance().GetResDebugFlag()) {
            Toast.makeText(context, "国密交易降级成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTdxJyLoginResult(int iSubFlag, String szErrInfo, int nLoginType, String szSessionName, JIXCommon theJIXComm) {
        // Processing is moved onto the app handler 200 ms later, so it runs there rather than on
        // the caller's thread.
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                processJyLoginInfo(iSubFlag, szErrInfo, nLoginType, szSessionName, theJIXComm);
            }
        }, 200);
    }
}
