/*
 * Keeps the in-process registry of trade sessions: a list of PbUser entries and a map from
 * connection id (cid) to PbTradeData, plus a current cid that many request helpers use when the
 * caller passes a negative cid. The Request_* methods build JSON bodies keyed by numeric field ids
 * and pass them to the PbTradeController singleton, returning its request number. parseJYData and
 * parseJYPushData take answers and pushes back from the trade layer and route them by function id
 * into the PbTradeData of the cid they arrived for. A timer on an Android Handler logs out every
 * account after a configured number of minutes, and order-type requests restart it through
 * resetOnlineTime. The class also stores trade PINs and fingerprint passwords encrypted in
 * preferences, keyed by account.
 */
package com.galrero.uimanager.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.trade.PbTradeBankItem;
import com.galrero.pbkit.trade.PbTradeController;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbkit.utils.PbSecurityUtils;
import com.galrero.uimanager.data.cloudtrade.PbBindAccountManager;
import com.galrero.uimanager.data.encryption.PbEncryption;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.sdk.PbJYAccountExitInter;
import com.galrero.uimanager.sdk.PbJYDataListener;
import com.galrero.uimanager.sdk.PbKitSdkData;
import com.galrero.uimanager.sdk.PbMessageInterface;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Used as a lazily created singleton through getInstance; all session state lives in plain
 * instance fields and collections that the logout methods also touch from background threads.
 */
public class PbJYDataManager {

    public static final String TAG = "PbJYDataManager_N";
    /**
     * Set to true by the online-timeout runnable after it logs everyone out, read through
     * IsNeedClearConnData and put back to false by resetNeedClearConnData.
     */
    public boolean needClearConnData = false;
    /**
     * Request number of the last Request_riskWarning call, kept static so an answer handler can
     * tell that request apart from others with the same function id.
     */
    public static int mHD_6080Requestcode;
    public static int mHD_6081Requestcode;

    /**
     * Preference file names; within each file the entries are keyed by account (or account key)
     * and the values are encrypted text.
     */
    public static final String PREF_TRADE_GUOMI_PIN_ACCOUNTS = "TradeGuomiPinAccount";//保存pin到本地
    public static final String PREF_FINGER_PRINT_LOGIN_ACCOUNTS = "FingerPrintLoginAccount";//保存指纹登陆密码到本地
    /**
     * Filled on the first getInstance call; being public and non-final, anything that assigns it
     * replaces the shared instance.
     */
    public static PbJYDataManager sInstance;
    /**
     * Set by Request_XQZP only when it is called for the home page, so that answer can be matched
     * to that caller.
     */
    public int mXQZPRequestCode;
    /**
     * Toggled by parseJYData: function id 0 clears it, 1 sets it, and the 6018 answer clears it
     * again.
     */
    public boolean hylbRequesting;
    /**
     * When non-null, the online-timeout runnable sends message 504 to this handler instead of
     * taking the SDK notification path.
     */
    public Handler handler;

    /**
     * Default "-2" is restored by resetGotoLoginType.
     */
    public String gotoLoginType = "-2";
    public boolean mIsNeedLoginRefresh = false;
    public Map<Integer, PbClientVerifyThread> clientVerifyThreads = new HashMap<>();
    /**
     * Each user added here is paired with an entry in mTradeDataMap under the same cid; several
     * loops below look the map up and dereference the result without a null check, so the two must
     * stay in step.
     */
    public ArrayList<PbUser> mUserArray = new ArrayList<>();
    /**
     * Keyed by cid; values are the per-session data objects that the parse methods fill in.
     */
    public HashMap<Integer, PbTradeData> mTradeDataMap = new HashMap<>();

    /**
     * Silently ignores the call unless both objects are non-null and cid is above 0, so no session
     * can ever be registered under cid 0. A null cid is only unboxed after both objects pass the
     * null check. An existing cid is not detected: the user is appended again and the map entry is
     * replaced.
     */
    public void addUserAndTradeData(PbUser mUser, PbTradeData mTradeData, Integer cid) {
        if (mUser != null && mTradeData != null && cid > 0) {
            mUserArray.add(mUser);
            mTradeDataMap.put(cid, mTradeData);
        }
    }

    /**
     * Scans the whole list without breaking, so if the same cid was added twice the later entry
     * wins; returns null when no user has that cid.
     */
    public PbUser getUserByCid(int cid) {
        PbUser retUser = null;
        for (PbUser mUser : mUserArray) {
            if (mUser != null) {
                if (mUser.cid == cid) {
                    retUser = mUser;
                }
            }
        }
        return retUser;
    }

    public Map<Integer, String> loginTypeByCid = new HashMap<Integer, String>();

    /**
     * 去掉字节数组末尾的0后转换为字符串
     */
    public static String getValidStr(byte[] bytes) {
        // Null or empty input gives null, unlike an all-zero array, which gives an empty string.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        // Scans from the end for the last non-zero byte; for bytes {65, 66, 0, 0} nLength ends at
        // 2 and the result is built from the first two bytes only, decoded with the platform
        // default charset.
        int nLength = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (bytes[i] != 0) {
                nLength = i + 1;
                break;
            }
        }
        String s = new String(bytes, 0, nLength);
        // An all-zero array leaves nLength at 0 and so yields "" here.
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Asks the trade layer for its login list rather than using the in-memory users, so it can
     * answer for sessions the controller knows about even before addUserAndTradeData was called.
     */
    public String getLoginTypeByCid(int cid) {
        // The text must be a JSON object holding an "Accinfo" array whose entries each carry a
        // numeric "CID" and a "LoginType"; empty text, a parse result of null, or a missing or
        // empty array all give null.
        String loginList = getLoginList();
        // 通过 cid 在登录列表中查找登录类型
        if (TextUtils.isEmpty(loginList)) {
            return null;
        } else {
            JSONObject jsonObject = (JSONObject) JSONValue.parse(loginList);
            if (jsonObject == null) {
                return null;
            }
            JSONArray jsonArray = (JSONArray) jsonObject.get("Accinfo");
            if (null == jsonArray || jsonArray.isEmpty()) {
                return null;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject mSubJsonObject = (JSONObject) jsonArray.get(i);
                // An entry without "CID" makes getAsNumber return null and the intValue call
                // throw, so every entry needs that field.
                int c_id = mSubJsonObject.getAsNumber("CID").intValue();
                if (c_id == cid) {
                    return mSubJsonObject.getAsString("LoginType");
                }
            }
        }
        return null;
    }

    /**
     * Reads the type from the registered PbUser, returning "" rather than null when the user or
     * its type is missing, which lets callers compare without a null check.
     */
    public String getLoginedTypeByCid(int cid) {
        PbUser pbUser = PbJYDataManager.getInstance().getUserByCid(cid);
        if (pbUser != null) {
            String longinType = pbUser.loginType;
            return longinType == null ? "" : longinType;
        }
        return "";
    }

    /**
     * Keeps at most one session per login type: every other user whose type matches
     * checkTypeloginType ignoring case is logged out through the controller and dropped from both
     * collections, while the session with cid stays. With zero or one registered user nothing is
     * done.
     */
    public void checkLoginTypeAccounts(int ReqCallBackCode, int ReqCallBackType, String checkTypeloginType, int cid) {
        int nCount = mUserArray.size();
        if (nCount <= 1) {
            return;
        }
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            String userLoginType = mUser.loginType;
            // Each user's loginType must be non-null here or equalsIgnoreCase is called on null.
            if (userLoginType.equalsIgnoreCase(checkTypeloginType) && mUser.cid != cid) {
                PbTradeController.getInstance().WTLoginOut(ReqCallBackCode, ReqCallBackType, mUser.cid);
                mTradeDataMap.remove(mUser.cid);
                mUserArray.remove(i);
                // After a removal the list shrinks, so both the cached count and the index step
                // back; with users [cid 1 type "0", cid 2 type "0", cid 3 type "8"] and cid 2, cid
                // 1 is removed, i goes to -1 and then 0, which now points at cid 2, which is kept,
                // and cid 3 is left alone.
                nCount = nCount - 1;
                i = i - 1; //当元素被移除后，数组下标往前面移动
            }
        }
    }

    /**
     * Logs out and drops every registered user whose trade data is not flagged as logged in,
     * leaving only live sessions.
     */
    public void clearHistoryConnData(int ReqCallBackCode, int ReqCallBackType) {
        if (mUserArray.size() <= 0) {
            return;
        }
        for (int i = 0; i < mUserArray.size(); i++) {
            PbUser mUser = mUserArray.get(i);
            // Assumes a map entry exists for each user's cid; the loop bound is re-read from
            // size() on each pass, so the index step-back after removal keeps the next user from
            // being skipped.
            if (!mTradeDataMap.get(mUser.cid).mTradeLoginFlag) {
                PbTradeController.getInstance().WTLoginOut(ReqCallBackCode, ReqCallBackType, mUser.cid);
                mTradeDataMap.remove(mUser.cid);
                mUserArray.remove(i);
                i = i - 1; //当元素被移除后，数组下标往前面移动
            }
        }
    }

    /**
     * Drops all local session state without asking the controller to log anything out.
     */
    public void clearTradeConnectData() {
        mUserArray.clear();
        mTradeDataMap.clear();
        // Assigned directly rather than through setCurrentCid, so no change event is raised.
        currentCid = 0;
    }

    /**
     * True only if a user with that cid is registered and its trade data is flagged as logged in.
     */
    public boolean isTradeConnected(int cid) {
        ArrayList<PbUser> aliveUserArray = getAlreadyLoginUserArray();
        int nCount = aliveUserArray.size();
        boolean bRet = false;
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = aliveUserArray.get(i);
            if (mUser.cid == cid) {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * Asks the controller for the current session's local address into a 1024-byte buffer and
     * converts that buffer to text.
     */
    public String getLocalIpAfterTradeLogin() {
        byte[] strExTnfo = new byte[1024];
        PbTradeController.getInstance().WTGetLocalIp(PbJYDataManager.getInstance().getCurrentCid(), strExTnfo, 1024);
        String ip = PbSTD.getStringFromBytes(strExTnfo, 0, 1024);
        return ip;
    }

    /**
     * Returns "" when no user has that cid; otherwise passes the raw account through
     * PbSecurityUtils.secrityAccount for display and logs.
     */
    public String getSecurityAccount(int cid) {
        String mReturnAccount = "";
        if (PbJYDataManager.getInstance().getUserByCid(cid) != null) {
            mReturnAccount = PbJYDataManager.getInstance().getUserByCid(cid).getAccount();
            mReturnAccount = PbSecurityUtils.secrityAccount(mReturnAccount);
        }
        return mReturnAccount;
    }

    public String getSecurityCurrentAccount() {
        return getSecurityAccount(getCurrentCid());
    }

    /**
     * Splits the work: the controller logout and the SDK exit callback run on a new thread, so
     * they may finish after this method returns, while the local bookkeeping below runs at once on
     * the caller's thread. The user stays in mUserArray; only its trade data is marked as logged
     * out.
     */
    public void logoutAccount(int cid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PbTradeController.getInstance().WTLoginOut(0, 0, cid);
                PbJYAccountExitInter jYAccountExitInter = PbKitSdkData.getInstance().getJYAccountExitInter();
                if (jYAccountExitInter != null) {
                    jYAccountExitInter.LogintOut();
                }
            }
        }).start();

        // Written before the loop so the account is still resolvable by cid for masking.
        PbLogWriter.getInstance().addLog("账号" + getSecurityAccount(cid) + "退出登录");
        int nCount = mUserArray.size();
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            if (mUser.cid == cid) {
                PbUser findUser = mUserArray.get(i);
                PbBindAccountManager.getInstance().clearBasicUserInfo(findUser.getLoginType(), findUser.getAccountType(), findUser.getAccount());
                // getCurrentTradeData never returns null; for a cid with no map entry it hands
                // back a new object that is not stored, so the updates below then touch nothing
                // that others can see.
                PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
                if (mTradeData != null) {
                    mTradeData.clearWTLogInfoCache();
                    // accountOpenAuthStatus is static on PbTradeData, so logging out one account
                    // clears it for every session.
                    if (PbTradeData.accountOpenAuthStatus != null) {
                        PbTradeData.accountOpenAuthStatus.clear();
                    }
                    mTradeData.mTradeLoginFlag = false;
                    mTradeData.updateConnectStatus(1711);
                }
                break;
            }
        }

        // Local copy of the field reference; the loop reads the same map.
        HashMap<Integer, PbTradeData> mTradeDataMap = this.mTradeDataMap;
        // 检查是否所有的交易账号已下线
        boolean allTradeOffline = true;
        // Any trade data still flagged as logged in keeps the online timer running; each map value
        // is assumed non-null.
        if (mTradeDataMap != null) {
            Set<Integer> keys = mTradeDataMap.keySet();
            for (Integer integer : keys) {
                PbTradeData pbTradeData = mTradeDataMap.get(integer);
                if (pbTradeData.mTradeLoginFlag) {
                    allTradeOffline = false;
                }
            }
        }
        // Only when no session is left logged in is the timer stopped, so logging out one of two
        // sessions leaves it armed.
        if (allTradeOffline) {
            // 如果所有交易账号已下线，则停止计时器。否则不动
            stopTradeOnlineTimer();
        }
    }

    /**
     * Same bookkeeping as the single-argument version, but the controller call runs on the shared
     * executor with the caller's callback code and type, no SDK exit callback is made and the
     * online timer is left as it is.
     */
    public void logoutAccount(int cid, int ReqCallBackCode, int ReqCallBackType) {
        PbPublicExecutorServices.getPubService().execute(() -> PbTradeController.getInstance().WTLoginOut(ReqCallBackCode, ReqCallBackType, cid));
        PbLogWriter.getInstance().addLog("账号" + getSecurityAccount(cid) + "退出登录");
        int nCount = mUserArray.size();
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            if (mUser.cid == cid) {
                PbBindAccountManager.getInstance().clearBasicUserInfo(mUser.getLoginType(), mUser.getAccountType(), mUser.getAccount());
                PbTradeData mTradeData = getCurrentTradeData(cid);
                if (mTradeData != null) {
                    mTradeData.clearWTLogInfoCache();
                    if (PbTradeData.accountOpenAuthStatus != null) {
                        PbTradeData.accountOpenAuthStatus.clear();
                    }
                    mTradeData.mTradeLoginFlag = false;
                    mTradeData.updateConnectStatus(1711);
                }
                break;
            }
        }
    }

    /**
     * Clears bound-user info and writes one log line per user on the caller's thread, then hands
     * the controller logouts to the shared executor; users remain in mUserArray afterwards.
     */
    public void logoutAllAccount(final int ReqCallBackCode, final int ReqCallBackType) {
        PbBindAccountManager.getInstance().clearBindUserInfo();
        if (null != mUserArray) {
            for (PbUser user : mUserArray) {
                if (user != null) {
                    PbLogWriter.getInstance().addLog("账号" + getSecurityAccount(user.cid) + "退出登录");
                }
            }
        }
        // The executor task iterates mUserArray itself, so the list is read on another thread
        // after this method has returned.
        PbPublicExecutorServices.getPubService().execute(new Runnable() {
            @Override
            public void run() {
                for (PbUser mUser : mUserArray) {
                    Integer cid = mUser.cid;
                    PbTradeController.getInstance().WTLoginOut(ReqCallBackCode, ReqCallBackType, cid);
                    // For a cid without a map entry these two calls each get a different unstored
                    // object, so the flag and status changes only stick for registered sessions.
                    getCurrentTradeData(cid).mTradeLoginFlag = false;
                    getCurrentTradeData(cid).updateConnectStatus(1711);
                }
                // The SDK exit callback fires only when an SDK type is configured and no handler
                // has been registered through setHandler.
                if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && getHandler(PbJYDataManager.this) == null) {
                    if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                        PbJYAccountExitInter jYAccountExitInter = PbKitSdkData.getInstance().getJYAccountExitInter();
                        if (jYAccountExitInter != null) {
                            jYAccountExitInter.LogintOut();
                        }
                    }

                }
            }
        });

        // Stopped on the caller's thread right away, before the background logouts have
        // necessarily run.
        stopTradeOnlineTimer();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * instance, so the first getInstance call must happen on a thread with a Looper, and the
     * timeout runnable runs on that thread.
     */
    public Handler onlineHandler = new Handler();
    public TradeOnlineRunnable onlineRunnable = new TradeOnlineRunnable();
    /**
     * Minutes, stored by startTradeOnlineTimer and reused by resetOnlineTime.
     */
    public int onlineTimeout;//在线超时时长（分钟）

    /**
     * Stores the minutes, cancels any pending run so only one timeout is ever queued, then arms
     * the runnable; 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms. The product is computed in
     * int, so values above about 35,791 minutes overflow.
     */
    public void startTradeOnlineTimer(int logoutReqCode, int logoutReqType, int minuteDelay) {
        setOnlineTimeout(minuteDelay);//将延时参数传进去
        stopTradeOnlineTimer();
        onlineRunnable.setLogoutArgs(logoutReqCode, logoutReqType);
        onlineRunnable.setIntervalMillis(onlineTimeout * 60 * 1000);
        // With a delay of 0 the runnable is posted for immediate execution on the handler's
        // thread.
        onlineHandler.postDelayed(onlineRunnable, onlineTimeout * 60 * 1000);
    }

    /**
     * removeCallbacks has no effect when nothing is pending, so this can be called at any time.
     */
    public void stopTradeOnlineTimer() {
        try {
            onlineHandler.removeCallbacks(onlineRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean IsNeedClearConnData() {
        return needClearConnData;
    }

    /**
     * Static helper that sets the flag on the given manager and returns the value it set.
     */
    public static boolean setNeedClearConnData(PbJYDataManager manager, boolean needClear) {
        manager.needClearConnData = needClear;
        return needClear;
    }

    /**
     * Inner, non-static class so run can call the outer manager's logoutAllAccount and read its
     * handler; one instance is created with the manager and reused for every arming.
     */
    public class TradeOnlineRunnable implements Runnable {
        public int logoutReqCode;
        public int logoutReqType;
        /**
         * Filled by setIntervalMillis each time the timer is armed.
         */
        public long timeoutMillis;

        public void setLogoutArgs(int reqCode, int reqType) {
            logoutReqCode = reqCode;
            logoutReqType = reqType;
        }

        /**
         * Runs when the online timeout elapses: logs every account out, marks connection data for
         * clearing, then picks one notification path depending on whether an SDK type is set,
         * whether the SDK supplied a message interface and whether a handler was registered.
         */
        @Override
        public void run() {
            logoutAllAccount(logoutReqCode, logoutReqType);
            needClearConnData = true;
            PbMessageInterface mExternalkitSDKInterFace = PbKitSdkData.getInstance().getMessageInterface();
            // SDK mode with a message interface and no handler: the SDK gets a timeout message and
            // a local broadcast with handletype 2 is sent, and the method returns here.
            if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && mExternalkitSDKInterFace != null
                    && getHandler(PbJYDataManager.this) == null) {

                mExternalkitSDKInterFace.Message("0", "在线时间超时");
                // LocalBroadcastManager only reaches receivers registered in this process.
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PbGlobalData.getInstance().getContext());
                Intent intentAction = new Intent();
                intentAction.setAction("pbunifyhandle");
                intentAction.putExtra("handletype", 2);
                broadcastManager.sendBroadcast(intentAction);
                return;
            }
            //在线超时
            if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType()) && getHandler(PbJYDataManager.this) == null) {
                if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {

                    // Reached in SDK mode without a message interface; logoutAllAccount's
                    // background task also calls the exit callback under the same
                    // SDK-and-no-handler condition.
                    PbJYAccountExitInter jYAccountExitInter = PbKitSdkData.getInstance().getJYAccountExitInter();
                    if (jYAccountExitInter != null) {
                        jYAccountExitInter.LogintOut();
                    }
                }

            }
            //在线超时，通知handler
            if (null != getHandler(PbJYDataManager.this)) {
                // With a handler registered the timeout is reported as message 504; obtainMessage
                // sets the handler as target, so sendToTarget delivers it there.
                Handler handler = getHandler(PbJYDataManager.this);
                Message message = handler.obtainMessage();
                message.what = 504;
                PbLog.d(TAG, "obtainMessage. send to target. handler:" + handler);
                message.sendToTarget();
            }
        }

        public void setIntervalMillis(long millis) {
            timeoutMillis = millis;
        }
    }

    /**
     * Returns a new list, in registration order, of users whose trade data is flagged as logged
     * in; every user must have a map entry or the flag read throws.
     */
    public ArrayList<PbUser> getAlreadyLoginUserArray() {
        int nCount = mUserArray.size();

        ArrayList<PbUser> LoginedUserArray = new ArrayList<PbUser>();

        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            PbTradeData mTradeData = mTradeDataMap.get(mUser.getCid());
            if (mTradeData.mTradeLoginFlag) {
                LoginedUserArray.add(mUser);
            }
        }

        return LoginedUserArray;
    }

    /**
     * True only when the current session's mSupportTJD is exactly "1"; because getCurrentTradeData
     * never returns null, the early return is not taken, and mSupportTJD must be non-null.
     */
    public boolean isSupportTJD() {
        boolean bRet = false;
        String strRet = "0";
        PbTradeData mCurrentData = getCurrentTradeData();
        if (null == mCurrentData)
            return bRet;

        strRet = mCurrentData.mSupportTJD;
        if (strRet.equals("1"))
            bRet = true;

        return bRet;
    }

    /**
     * Grows the buffer until the controller stops asking for more: a positive return is treated as
     * the needed size, the buffer is reallocated one byte larger and the call repeated, and a
     * return of 0 or below ends the loop. For example, a first return of 3000 leads to a 3001-byte
     * buffer and a second call.
     */
    public String getLoginList() {
        int ReturnSize = 1024;
        byte[] strReturn = new byte[ReturnSize];

        ReturnSize = PbTradeController.getInstance().WTGetLoginList(ReturnSize, strReturn);
        while (ReturnSize > 0) {
            ReturnSize = ReturnSize + 1;
            strReturn = new byte[ReturnSize];
            ReturnSize = PbTradeController.getInstance().WTGetLoginList(ReturnSize, strReturn);
        }

        if (strReturn.length == 0) return "";

        // Trailing zero bytes are cut off before decoding so the JSON text has no padding; the
        // platform default charset is used.
        int nLength = 0;
        int i;
        for (i = strReturn.length - 1; i >= 0; i--) {
            if (strReturn[i] != 0) {
                nLength = i + 1;
                break;
            }
        }

        return new String(strReturn, 0, nLength);
    }

    /**
     * True only if a user is registered under the current cid and that session's trade data is
     * flagged as logged in.
     */
    public boolean checkCurrentUserValid() {
        PbUser pbUser = getCurrentUser();
        if (pbUser != null
                && getCurrentTradeData() != null
                && getCurrentTradeData().mTradeLoginFlag) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Last match wins, as in getUserByCid; while currentCid is 0 this returns null for users added
     * through addUserAndTradeData, which rejects cid 0.
     */
    public PbUser getCurrentUser() {
        PbUser retUser = null;
        for (PbUser mUser : mUserArray) {
            if (mUser != null) {
                if (mUser.cid == currentCid) {
                    retUser = mUser;
                }
            }
        }
        return retUser;
    }

    /**
     * Raises the "8001" item-click event through PbGlobalData only when the cid really changes and
     * the new cid is non-zero; setting the same cid again or clearing to 0 stays silent.
     */
    public void setCurrentCid(int cid) {
        boolean cidUpdate = false;
        if (currentCid != cid)
            cidUpdate = true;

        currentCid = cid;

        // The event fires once per list entry with that cid, so a user registered twice produces
        // two events.
        if ((currentCid != 0) && cidUpdate) {
            for (PbUser mUser : mUserArray) {
                if (mUser != null) {
                    if (mUser.cid == cid) {
                        JSONObject param = new JSONObject();
                        param.put("cID", PbSTD.IntToString(mUser.getCid()));
                        param.put("loginType", mUser.getLoginType());
                        String sParam = param.toJSONString();
                        // The parameter carries the cid as a string and the user's login type.
                        PbGlobalData.getInstance().onPbSDKItemClickWithEvent("8001", sParam);
                    }
                }
            }

        }

    }

    public int getCurrentCid() {
        return currentCid;
    }

    /**
     * Goes through setCurrentCid, so with cid 0 no event is raised.
     */
    public void clearCurrentCid() {
        setCurrentCid(0);
    }

    /**
     * Makes current the first user whose account, account type and login type all match exactly
     * (case-sensitive) and returns its cid; with no match it returns 0 and leaves currentCid
     * unchanged.
     */
    public int resetCurrentCid(String account, String accountType, String loginType) {
        int cid = 0;
        int nCount = mUserArray.size();
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            // The user's three fields must be non-null; null arguments simply never match.
            if (mUser.account.equals(account) && mUser.accountType.equals(accountType) && mUser.loginType.equals(loginType)) {
                cid = mUser.cid;
                setCurrentCid(cid);
                break;
            }
        }
        return cid;
    }

    /**
     * Builds a fresh map of only the logged-in sessions; the values are the same PbTradeData
     * objects as in mTradeDataMap, so changes through either map are shared.
     */
    public HashMap<Integer, PbTradeData> getLoggedTradeDataMap() {
        HashMap<Integer, PbTradeData> map = new HashMap<Integer, PbTradeData>();
        if (null != mTradeDataMap) {
            Set<Integer> keys = mTradeDataMap.keySet();
            for (Integer integer : keys) {
                PbTradeData pbTradeData = mTradeDataMap.get(integer);
                if (pbTradeData.mTradeLoginFlag) {
                    map.put(integer, pbTradeData);
                }
            }
        }
        return map;
    }

    public PbTradeData getCurrentTradeData() {
        return getCurrentTradeData(currentCid);
    }

    /**
     * Falls back to a new PbTradeData that is not put into the map, so callers never see null, but
     * anything written to that object for an unknown cid is lost.
     */
    public PbTradeData getCurrentTradeData(int cid) {
        PbTradeData pbTradeData = mTradeDataMap.get(cid);
        if (pbTradeData == null) {
            pbTradeData = new PbTradeData();
        }
        return pbTradeData;
    }

    /**
     * Returns the trade data of a session whose user has login type "6"; HashMap key order is not
     * defined, so with several such sessions which one comes back is not fixed. Each map key must
     * have a registered user or getUserByCid returns null and the call throws.
     */
    public PbTradeData getOptionTradeData() {
        for (Integer cid : mTradeDataMap.keySet()) {
            if ("6".equals(getUserByCid(cid).getLoginType())) {
                return mTradeDataMap.get(cid);
            }
        }
        return null;
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls just return the
     * field.
     */
    public static final synchronized PbJYDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new PbJYDataManager();
        }
        return sInstance;
    }

    /**
     * Collects cids of users whose type matches ignoring case; asking for "0" also pulls in users
     * of type "5", so with users of types "0", "5" and "8" a query for "0" returns the first two
     * cids. A null type matches nobody.
     */
    @Deprecated
    public ArrayList<Integer> getCidArrayFromLoginType(String loginType) {
        int nCount = mUserArray.size();

        ArrayList<Integer> cidArray = new ArrayList<Integer>();

        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            if (mUser.loginType.equalsIgnoreCase(loginType)) {
                cidArray.add(mUser.cid);
            } else if (loginType != null && loginType.equals("0")) {
                if (mUser.loginType.equalsIgnoreCase("5")) {
                    cidArray.add(mUser.cid);
                }
            }
        }
        return cidArray;
    }

    /**
     * Same matching rule as getCidArrayFromLoginType, with "0" also covering "5", but a cid is
     * added only when its trade data is flagged as logged in.
     */
    public ArrayList<Integer> getOnlineCidArrayFromLoginType(String loginType) {
        int nCount = mUserArray.size();

        ArrayList<Integer> cidArray = new ArrayList<Integer>();

        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            if (mUser.loginType.equalsIgnoreCase(loginType)) {
                // Requires a map entry for every matching user.
                PbTradeData tradeData = mTradeDataMap.get(mUser.cid);
                if (tradeData.mTradeLoginFlag)
                    cidArray.add(mUser.cid);
            } else if (loginType != null && loginType.equals("0")) {
                if (mUser.loginType.equalsIgnoreCase("5")) {
                    PbTradeData tradeData = mTradeDataMap.get(mUser.cid);
                    if (tradeData.mTradeLoginFlag)
                        cidArray.add(mUser.cid);
                }
            }
        }
        return cidArray;
    }


    /**
     * Delegates to the current session's trade data; the null branch is not reached since
     * getCurrentTradeData never returns null.
     */
    public JSONObject getHoldStock() {
        PbTradeData mCurrentTradeData = getCurrentTradeData();
        if (null == mCurrentTradeData) {
            return null;
        }
        return mCurrentTradeData.GetHoldStock();
    }

    public String getGotoLoginType() {
        return gotoLoginType;
    }

    public void setGotoLoginType(String gotoLoginType) {
        this.gotoLoginType = gotoLoginType;
    }

    /**
     * Goes through the singleton, which is this same object whenever this instance is the one
     * getInstance hands out.
     */
    public void resetGotoLoginType() {
        PbJYDataManager.getInstance().setGotoLoginType("-2");
    }

    public void resetNeedClearConnData() {
        needClearConnData = false;
    }

    /**
     * Registering a non-null handler switches both the timeout notification and the logout-all
     * exit callback decision to the handler path.
     */
    public void setHandler(Handler handler) {
        PbLog.d(TAG, " set handler:" + handler);
        this.handler = handler;
    }

    /**
     * Users of the given type, compared ignoring case, whose trade data is flagged as logged in; a
     * map entry is required for each user.
     */
    public ArrayList<PbUser> getAlreadyLoginUserArrayFromLoginType(String loginType) {
        int nCount = mUserArray.size();

        ArrayList<PbUser> LoginedUserArray = new ArrayList<PbUser>();

        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            PbTradeData mTradeData = mTradeDataMap.get(mUser.getCid());
            if (mUser.loginType.equalsIgnoreCase(loginType) && mTradeData.mTradeLoginFlag) {
                LoginedUserArray.add(mUser);
            }
        }

        return LoginedUserArray;
    }

    /**
     * Logged-in users of type "0" or "5" other than the current one; with no current user nobody
     * is excluded.
     */
    public ArrayList<PbUser> getAlreadyLoginUserArrayGpOrRZ() {
        int nCount = mUserArray.size();

        ArrayList<PbUser> LoginedUserArray = new ArrayList<PbUser>();
        PbUser curUser = getInstance().getCurrentUser();
        for (int i = 0; i < nCount; i++) {
            PbUser mUser = mUserArray.get(i);
            PbTradeData mTradeData = mTradeDataMap.get(mUser.getCid());
            if (mTradeData.mTradeLoginFlag
                    && (mUser.loginType.equalsIgnoreCase("0")
                    || mUser.loginType.equalsIgnoreCase("5"))
                    && (null == curUser || mUser.getCid() != curUser.getCid())) {
                LoginedUserArray.add(mUser);
            }
        }

        return LoginedUserArray;
    }

    /**
     * Sends function 20001 only when the trade config's risk support value is 1; otherwise returns
     * -1 without contacting the controller.
     */
    public int wtRequest20001(int cid) {
        int ret = -1;
        int riskSupport = PbTradeConfigJson.getInstance().getRiskSupport();
        if (riskSupport == 1) {
            ret = PbTradeController.getInstance().WTRequest(-1, -1, cid, 20001, "");
            PbLog.d("==> 重连查询20001  " + ret);
        }
        return ret;
    }

    /**
     * Sends function 20010 whatever the risk support setting is.
     */
    public int wtRequest20010(int cid) {
        int ret = -1;
        PbTradeConfigJson.getInstance().getRiskSupport();
        ret = PbTradeController.getInstance().WTRequest(-1, -1, cid, 20010, "");
        PbLog.d("==> 重连查询20010  " + ret);
        return ret;
    }

    /**
     * Sync call for the current session; wtSynFlash(int) does the same for an explicit cid.
     */
    public int wtSynFlash() {
        return PbTradeController.getInstance().WTSynFlash(getInstance().getCurrentCid(), 0, "");
    }

    /**
     * Passes the caller's parameter text straight to the controller for the current session.
     */
    public int tradeIncreaseQuery(String param) {
        return PbTradeController.getInstance().WTIncreQueryFresh(getInstance().getCurrentCid(), 100, param);
    }

    /**
     * Starts at 0; used by most request helpers whenever the caller passes a negative cid.
     */
    public int currentCid;

    /**
     * Set while a login is in progress and read by parseJYData when the 6011 and 6018 answers
     * arrive, so it decides which login types trigger follow-up requests.
     */
    public String getCurrentLoginingType() {
        return currentLoginingType;
    }

    public void setCurrentLoginingLoginType(String loginType) {
        this.currentLoginingType = loginType;
    }

    public String currentLoginingType = "";

    /**
     * A negative cid makes this do nothing; otherwise the request number is kept in
     * mHD_6080Requestcode for matching the answer.
     */
    public void Request_riskWarning(int mCid, int ReqCallBackCode, int ReqReturnCode, String vers) {
        if (mCid < 0)
            return;

        JSONObject param = new JSONObject();
        param.put("186", "0");
        param.put("187", vers);
        mHD_6080Requestcode = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqReturnCode, mCid, 6080, param.toJSONString());
    }

    /**
     * Targets the current session; the local variable shadows the field of the same name, and the
     * request number is stored in mHD_6081Requestcode.
     */
    public void Request_riskWarningBookSign(String vers, int ReqCallBackCode, int ReqReturnCode) {

        int currentCid = getCurrentCid();
        if (currentCid < 0)
            return;

        JSONObject mCurrentJSONObject = new JSONObject();
        mCurrentJSONObject.put("186", "0");
        mCurrentJSONObject.put("187", vers);
        mHD_6081Requestcode = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqReturnCode, currentCid, 6081, mCurrentJSONObject.toJSONString());
    }

    /**
     * Same body as Request_riskWarning, but the request number is returned rather than stored, and
     * a negative cid gives -1 without a request.
     */
    public int Request_ComfirmRiskBookContent(int cid, int ReqCallBackCode, int ReqCallBackType, String vers) {
        JSONObject param = new JSONObject();
        param.put("186", "0");
        param.put("187", vers);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6080, sParam);
        }
        return nRequestNo;
    }

    /**
     * Same pattern as Request_ComfirmRiskBookContent, for function 6081.
     */
    public int Request_ComfirmRiskBookReadStatus(int cid, int ReqCallBackCode, int ReqCallBackType, String vers) {
        JSONObject param = new JSONObject();
        param.put("186", "0");
        param.put("187", vers);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6081, sParam);
        }
        return nRequestNo;
    }

    /**
     * Builds the transfer body for function 6202 and sends it through Request_ListQuery; a
     * negative cid is replaced by currentCid first because the passwords are encrypted by the
     * controller for a specific session.
     */
    public int Request_YZZZ_YZQ(int ReqCallBackCode, int ReqCallBackType, int cid, String kmh, String jydydm, String zjzh, String zjmm, String yhmm, String czbz, String yhdm, String yhzh) {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("51", kmh);
        jsonobject.put("215", jydydm);
        jsonobject.put("214", zjzh);

        if (cid < 0) {
            cid = currentCid;
        }

        // Empty passwords are left out of the body; non-empty ones are encrypted by the controller
        // into a 2048-byte buffer and put in as text, using default-charset bytes.
        if (!TextUtils.isEmpty(zjmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, zjmm.getBytes(), zjmm.getBytes().length, strEncry, 2048);
            String strZJMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("60", strZJMM);
        }
        if (!TextUtils.isEmpty(yhmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, yhmm.getBytes(), yhmm.getBytes().length, strEncry, 2048);
            String strYHMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("59", strYHMM);
        }
        jsonobject.put("56", czbz);
        jsonobject.put("220", yhdm);
        jsonobject.put("353", yhzh);
        String strFunInput = jsonobject.toJSONString();

        PbLog.d("Request_YZZZ_YZQ", strFunInput);
        // Request_ListQuery receives a non-negative cid here, since it was resolved above.
        return Request_ListQuery(6202, ReqCallBackCode, ReqCallBackType, cid, strFunInput);
    }

    /**
     * Same body layout and password handling as Request_YZZZ_YZQ, sent as function 6201.
     */
    public int Request_YZZZ_QZY(int ReqCallBackCode, int ReqCallBackType, int cid, String kmh, String jydydm, String zjzh, String zjmm, String yhmm, String czbz, String yhdm, String yhzh) {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("51", kmh);
        jsonobject.put("215", jydydm);
        jsonobject.put("214", zjzh);
        if (cid < 0) {
            cid = currentCid;
        }

        if (!TextUtils.isEmpty(zjmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, zjmm.getBytes(), zjmm.getBytes().length, strEncry, 2048);
            String strZJMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("60", strZJMM);
        }
        if (!TextUtils.isEmpty(yhmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, yhmm.getBytes(), yhmm.getBytes().length, strEncry, 2048);
            String strYHMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("59", strYHMM);
        }
        jsonobject.put("56", czbz);
        jsonobject.put("220", yhdm);
        jsonobject.put("353", yhzh);
        String strFunInput = jsonobject.toJSONString();

        PbLog.d("Request_YZZZ_QZY", strFunInput);
        return Request_ListQuery(6201, ReqCallBackCode, ReqCallBackType, cid, strFunInput);
    }

    /**
     * Same pattern as the two transfer requests but for function 6203; the body has no "220" key
     * and yhdm goes under "353".
     */
    public int Request_YHYE(int ReqCallBackCode, int ReqCallBackType, int cid, String kmh, String jydydm, String zjzh, String zjmm, String yhmm, String czbz, String yhdm) {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("51", kmh);
        jsonobject.put("215", jydydm);
        jsonobject.put("214", zjzh);
        if (cid < 0) {
            cid = currentCid;
        }

        if (!TextUtils.isEmpty(zjmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, zjmm.getBytes(), zjmm.getBytes().length, strEncry, 2048);
            String strZJMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("60", strZJMM);
        }
        if (!TextUtils.isEmpty(yhmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, yhmm.getBytes(), yhmm.getBytes().length, strEncry, 2048);
            String strYHMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("59", strYHMM);
        }
        jsonobject.put("56", czbz);
        jsonobject.put("353", yhdm);
        String strFunInput = jsonobject.toJSONString();

        PbLog.d("Request_YHYE", strFunInput);
        return Request_ListQuery(6203, ReqCallBackCode, ReqCallBackType, cid, strFunInput);
    }

    /**
     * Empty body; a negative cid is resolved by Request_ListQuery.
     */
    public int Request_YHZH(int ReqCallBackCode, int ReqCallBackType, int cid) {
        return Request_ListQuery(6200, ReqCallBackCode, ReqCallBackType, cid, "");
    }

    /**
     * The period goes under "200" only when non-empty; otherwise the body is the empty string
     * rather than "{}".
     */
    public int Request_ZZLS(int ReqCallBackCode, int ReqCallBackType, int cid, String peroid) {
        String strFunInput = "";
        if (!TextUtils.isEmpty(peroid)) {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("200", peroid);
            strFunInput = jsonobject.toJSONString();
        }

        PbLog.d("Request_YHYE", strFunInput);
        return Request_ListQuery(6205, ReqCallBackCode, ReqCallBackType, cid < 0 ? currentCid : cid, strFunInput);
    }

    /**
     * 资金内转请求
     */
    public int Request_ZJNZ(int ReqCallBackCode, int ReqCallBackType, int cid, String zjzh, String jydydm, String czbz, String zjmm, String yhmm) {
        // Uses its own key set for account, unit and flag, and puts the two encrypted passwords
        // under "20016" and "20009" only when they are non-empty; the cid is resolved before
        // encrypting, as in the bank transfer requests.
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("20014", zjzh);
        jsonobject.put("384", jydydm);
        jsonobject.put("390", czbz);
        if (cid < 0) {
            cid = currentCid;
        }

        if (!TextUtils.isEmpty(zjmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, zjmm.getBytes(), zjmm.getBytes().length, strEncry, 2048);
            String strZJMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("20016", strZJMM);
        }
        if (!TextUtils.isEmpty(yhmm)) {
            byte[] strEncry = new byte[2048];
            PbTradeController.getInstance().WTEncrypt(cid, yhmm.getBytes(), yhmm.getBytes().length, strEncry, 2048);
            String strYHMM = PbSTD.getStringFromBytes(strEncry, 0, 2048);
            jsonobject.put("20009", strYHMM);
        }
        String strFunInput = jsonobject.toJSONString();
        PbLog.d("Request_ZJNZ", strFunInput);
        return Request_ListQuery(20108, ReqCallBackCode, ReqCallBackType, cid, strFunInput);
    }

    /**
     * 获取可转账的资金账号列表
     */
    public int Request_ZJNZ_QHAccount(int ReqCallBackCode, int ReqCallBackType, int cid) {
        // Resolves the cid here as well, though Request_ListQuery would do the same for a negative
        // value.
        if (cid < 0) {
            cid = currentCid;
        }
        return Request_ListQuery(20118, ReqCallBackCode, ReqCallBackType, cid, "");
    }

    /**
     * 资金内转流水查询
     */
    public int Request_ZJNZ_LS(int ReqCallBackCode, int ReqCallBackType, int cid, String peroid) {
        // The period goes under "383" only when non-empty; otherwise an empty string is sent.
        String strFunInput = "";
        if (!TextUtils.isEmpty(peroid)) {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("383", peroid);
            strFunInput = jsonobject.toJSONString();
        }
        PbLog.d("Request_ZJNZ_LS", strFunInput);
        return Request_ListQuery(20117, ReqCallBackCode, ReqCallBackType, cid, strFunInput);
    }

    /**
     * Unlike the list queries, a negative cid is not replaced by currentCid: it returns -1 and
     * sends nothing.
     */
    public int Request_CheckVerifyCode(int cid, int ReqCallBackCode, int ReqCallBackType, String type, String key) {
        JSONObject param = new JSONObject();
        param.put("281", type);
        param.put("357", key);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        // Function 6095 with the type under "281" and the key under "357".
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6095, sParam);
        }
        return nRequestNo;
    }

    public int Request_GetVerifyCode(int cid, int ReqCallBackCode, int ReqCallBackType, String type) {
        JSONObject param = new JSONObject();
        param.put("281", type);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6094, sParam);
        }
        return nRequestNo;
    }

    /**
     * Uses WTConnectedRequest so the caller's connectFlag goes along with the 6404 request; a
     * negative cid again gives -1.
     */
    public int Request_CheckSMSVerifyCode(int cid, int ReqCallBackCode, int ReqCallBackType, String type, String key, int connectFlag) {
        JSONObject param = new JSONObject();
        param.put("281", type);
        param.put("357", key);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTConnectedRequest(ReqCallBackCode, ReqCallBackType, cid, 6404, sParam, connectFlag);
        }
        return nRequestNo;
    }

    /**
     * Works before any session exists: the controller connects using the login type's bytes and
     * sends function 6403 in one step, with up to 4096 bytes of output. A null loginType throws at
     * getBytes.
     */
    public int Request_GetSMSVerifyCode(int ReqCallBackCode, int ReqCallBackType, String type, String loginType) {
        JSONObject param = new JSONObject();
        param.put("281", type);
        param.put("67", loginType);
        String sParam = param.toJSONString();
        byte[] outData = new byte[4096];
        int nRet = PbTradeController.getInstance().WTConnectWithFunction(ReqCallBackCode, ReqCallBackType, loginType.getBytes(), sParam, 6403, null, outData, 4096);
        // On a negative result the output buffer is parsed as JSON, parse errors are swallowed,
        // and the caller still gets only nRet.
        if (nRet < 0) {
            JSONObject errObject = null;
            try {
                errObject = (JSONObject) JSONValue.parse(getValidStr(outData));
            } catch (Exception e) {
            }
            if (errObject != null) {
                errObject.getAsString("2");
            }
        }
        return nRet;
    }

    /**
     * Same one-step connect pattern as Request_GetSMSVerifyCode, for function 6405, with an empty
     * "281" value and the key under "357".
     */
    public int Request_CheckSMSVerifyCodeUp(int ReqCallBackCode, int ReqCallBackType, String key, String loginType) {
        JSONObject param = new JSONObject();
        param.put("281", "");
        param.put("357", key);
        param.put("67", loginType);
        String sParam = param.toJSONString();
        byte[] outData = new byte[4096];
        int nRet = PbTradeController.getInstance().WTConnectWithFunction(ReqCallBackCode, ReqCallBackType, loginType.getBytes(), sParam, 6405, null, outData, 4096);
        if (nRet < 0) {
            JSONObject errObject = null;
            try {
                errObject = (JSONObject) JSONValue.parse(getValidStr(outData));
            } catch (Exception e) {
            }
            if (errObject != null) {
                errObject.getAsString("2");
            }
        }
        return nRet;
    }

    /**
     * Function 6411 with the three values under "7067", "7068" and "7070"; a negative cid gives -1
     * without a request.
     */
    public int Request_CheckDA(int cid, int ReqCallBackCode, int ReqCallBackType, String szHeadFieldId, String szSign, String szEncKey) {
        JSONObject param = new JSONObject();
        param.put("7067", szHeadFieldId);
        param.put("7068", szSign);
        param.put("7070", szEncKey);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6411, sParam);
        }
        return nRequestNo;
    }

    /**
     * Restarts the online timer first, then sends a cancel through WTCancel; "160" and "44" are
     * added only when non-null, and a negative cid falls back to currentCid.
     */
    public int Request_WTCD(int cid, int ReqCallBackCode, int ReqCallBackType, String WTBH, String mWTXH, String mKHH, String mGDH, String mJYDYM, String mZJZH, String mZQDM, String pwdKey) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("65", WTBH);
        if (mWTXH != null)
            param.put("160", mWTXH);
        param.put("52", mKHH);
        param.put("54", mGDH);

        param.put("161", mZJZH);
        param.put("162", mZQDM);
        param.put("63", mJYDYM);

        if (pwdKey != null)
            param.put("44", pwdKey);

        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTCancel(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTCancel(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }

        return nRequestNo;
    }

    /**
     * Same as Request_WTCD plus the "781" value, which is put in even when null.
     */
    public int Request_WTDBPCCD(int cid, int ReqCallBackCode, int ReqCallBackType, String WTBH, String mWTXH, String mKHH, String mGDH, String mJYDYM, String mZJZH, String mZQDM, String pwdKey, String field781) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("65", WTBH);
        if (mWTXH != null)
            param.put("160", mWTXH);
        param.put("52", mKHH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("161", mZJZH);
        param.put("162", mZQDM);
        param.put("781", field781);

        if (pwdKey != null)
            param.put("44", pwdKey);

        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTCancel(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTCancel(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }

        return nRequestNo;
    }

    /**
     * An empty or null status becomes "1", so the body always has "119"; function 6079, and a
     * negative cid gives -1.
     */
    public int Request_BZJL(int cid, int ReqCallBackCode, int ReqCallBackType, String mJYDYM, String mZJZH, String mCXZT) {
        JSONObject param = new JSONObject();
        param.put("54", mJYDYM);
        param.put("63", mZJZH);
        String queryStatus = mCXZT;
        if (TextUtils.isEmpty(mCXZT))
            queryStatus = String.valueOf('1');
        param.put("119", queryStatus);

        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6079, sParam);
        }

        return nRequestNo;
    }

    /**
     * Returns nothing and does nothing for a negative cid. The "254" value is "28" whenever an SDK
     * type is configured, otherwise whatever PbGlobalData returns for the code; the request number
     * is not returned.
     */
    public void Request_StockWarningList(int cid, int ReqCallBackCode, int ReqCallBackType, String code) {
        if (cid < 0)
            return;

        JSONObject strBodyJSONObject = new JSONObject();
        strBodyJSONObject.put("282", "9");
        strBodyJSONObject.put("283", "");
        strBodyJSONObject.put("67", code);

        PbGlobalData.getInstance().getAppVersion();
        String product;
        strBodyJSONObject.put("73", "");
        String sdkType = PbKitSdkData.getInstance().getSdkType();
        if (!TextUtils.isEmpty(sdkType)) {
            product = "28";//SDK 行情终端类型
        } else {
            product = PbGlobalData.getInstance().getProduct(code);
        }
        strBodyJSONObject.put("254", product);
        String strFunInput = strBodyJSONObject.toJSONString();

        PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6402, strFunInput);
    }

    /**
     * Function 9701 with an empty body; a negative cid returns -1.
     */
    public int Request_BCMoney(int ReqCallBackCode, int ReqCallBackType, int cid) {
        if (cid < 0)
            return -1;

        String strFunInput = "";
        int nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 9701, strFunInput);
        return nRequestNo;
    }

    /**
     * The function id to send is taken from the wtsl argument rather than fixed, and the side
     * character is sent as a one-character string; a negative cid gives -1.
     */
    public int Request_BDSL(int cid, int ReqCallBackCode, int ReqCallBackType, String bdsl, String mJYDYM, String mZQDM, char EntrustBS, String mKHH, String wdjg, int wtsl) {
        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", wdjg);
        param.put("54", bdsl);
        param.put("63", mJYDYM);
        param.put("265", mZQDM);
        param.put("252", String.valueOf(EntrustBS));
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, wtsl, sParam);
        }

        return nRequestNo;
    }

    /**
     * Always sends with callback code and type 0 and uses cid exactly as given, with no
     * negative-cid fallback.
     */
    public int Request_Bank(int cid) {

        PbJSONObject param = new PbJSONObject();
        param.put("220", "", false);
        String strFunInput = param.toJSONString();

        int nRequestNo = PbTradeController.getInstance().WTRequest(0, 0, cid, 6200, strFunInput);
        return nRequestNo;
    }

    /**
     * Turns each row of the "data" array into a PbTradeBankItem by fixed keys; a null object or a
     * missing array gives null, an empty array gives an empty list, and every row must be a JSON
     * object. parseJYData uses it for the 6200 answer.
     */
    public ArrayList<PbTradeBankItem> parseBankInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONArray jsonArray = (JSONArray) jsonObject.get("data");
        if (jsonArray == null) {
            return null;
        }
        int nCount = jsonArray.size();
        ArrayList<PbTradeBankItem> bankList = new ArrayList<PbTradeBankItem>(nCount);
        for (int i = 0; i < nCount; i++) {
            JSONObject subObj = (JSONObject) jsonArray.get(i);
            PbTradeBankItem item = new PbTradeBankItem();
            item.mHBDM = subObj.getAsString("56");
            item.mYECXMMBZ = subObj.getAsString("217");
            item.mYHBM = subObj.getAsString("215");
            item.mYHFZXDM = subObj.getAsString("353");
            item.mYHMC = subObj.getAsString("216");
            item.mYHMMBZ = subObj.getAsString("219");
            item.mZJZH = subObj.getAsString("51");
            item.mZJMMBZ = subObj.getAsString("218");
            item.mYHZH = subObj.getAsString("214");
            bankList.add(item);
        }
        return bankList;
    }

    /**
     * Function 6091 with a null body; a negative cid gives -1.
     */
    public int Request_FXTZ(int cid, int ReqCallBackCode, int ReqCallBackType) {
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6091, null);
        }
        return nRequestNo;
    }

    /**
     * Restarts the online timer, then sends function 9124; a negative cid falls back to
     * currentCid.
     */
    public int Request_GZWT(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, char EntrustBS) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);

        param.put("112", String.valueOf(WTLB));
        param.put("129", WTJG);
        param.put("130", mZQDM);
        param.put("127", String.valueOf(EntrustBS));
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 9124, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 9124, sParam);
        }

        return nRequestNo;
    }

    /**
     * Function 9133 with the account fields and side; no online-timer restart.
     */
    public int Request_SJZYTS(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, String mKHH, String mZJZH, char EntrustBS) {
        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("127", String.valueOf(EntrustBS));
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 9133, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 9133, sParam);
        }
        return nRequestNo;
    }

    /**
     * Function 9137 with only "54" and "63"; a negative cid falls back to currentCid.
     */
    public int Request_STINFO(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM) {
        JSONObject param = new JSONObject();
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 9137, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 9137, sParam);
        }
        return nRequestNo;
    }

    /**
     * A null flag becomes "", an empty flag becomes "0", anything else is sent unchanged; so null
     * gives "", "" gives "0" and "2" stays "2".
     */
    public int Request_Money(int cid, int ReqCallBackCode, int ReqCallBackType, String czbz, String bz) {
        JSONObject param = new JSONObject();
        if (czbz == null) {
            czbz = "";
        } else {
            if (czbz.length() <= 0) {
                czbz = "0";
            }
        }
        param.put("56", czbz);

        // An empty or null currency becomes "1" under "347".
        String money_type = bz;
        if (TextUtils.isEmpty(bz))
            money_type = "1";
        param.put("347", money_type);
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuMoney(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuMoney(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }

        return nRequestNo;
    }

    /**
     * Always sends flag "0" and no currency key, through the same WTQuMoney call.
     */
    public int Request_Money(int cid, int ReqCallBackCode, int ReqCallBackType) {
        JSONObject param = new JSONObject();
        String czbz = "0";
        param.put("56", czbz);
        String sParam = param.toJSONString();
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuMoney(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuMoney(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        return nRequestNo;
    }

    /**
     * The two filters are added only when both are non-null; otherwise the body is "{}", which
     * requestHoldForDivdStock relies on by passing nulls.
     */
    public int Request_HoldStock(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM) {
        JSONObject param = new JSONObject();
        if (mGDH != null && mJYDYM != null) {
            param.put("54", mGDH);
            param.put("63", mJYDYM);
        }
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuStock(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuStock(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        return nRequestNo;
    }

    /**
     * Quantity query through WTQuStockBuy; "127" is left out when the side is '0'.
     */
    public int Request_GP_KMSL(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS) {
        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);

        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("129", WTJG);

        param.put("125", String.valueOf(WTSL));

        if (EntrustBS != '0')
            param.put("127", String.valueOf(EntrustBS));
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }

        return nRequestNo;
    }

    /**
     * Always sends "127", then blanks the price under "129" unless the side is '0' or 'q'; a later
     * put replaces the earlier value, so side '1' with price "10.5" sends "".
     */
    public int Request_KMSL(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS) {
        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("129", WTJG);
        param.put("125", String.valueOf(WTSL));
        param.put("127", String.valueOf(EntrustBS));
        if (EntrustBS != '0' && EntrustBS != 'q')
            param.put("129", "");
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        return nRequestNo;
    }

    /**
     * Variant without a side key: each flag equal to '\0' is omitted, "43" is added when non-null,
     * and "119" defaults to "1" when empty.
     */
    public int Request_KMSL(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                            char flag40, char flag41, char flag42, String field43, String field119) {
        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("129", WTJG);
        param.put("125", String.valueOf(WTSL));
        if (flag40 != '\0')
            param.put("40", String.valueOf(flag40));
        if (flag41 != '\0')
            param.put("41", String.valueOf(flag41));
        if (flag42 != '\0')
            param.put("42", String.valueOf(flag42));
        if (field43 != null)
            param.put("43", field43);
        if (TextUtils.isEmpty(field119)) {
            param.put("119", String.valueOf('1'));
        } else {
            param.put("119", field119);
        }
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuStockBuy(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        return nRequestNo;
    }

    /**
     * Convenience overload: all four flags are '\0' and field43 is null, so the full version sends
     * "127" and leaves the flag keys out.
     */
    public int Request_WT(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                          String field164) {
        return Request_WT(cid, ReqCallBackCode, ReqCallBackType, mGDH, mJYDYM, ZQZH, WTLB, mZQDM, WTJG, mKHH, mZJZH, WTSL, EntrustBS, '\0', '\0', '\0', '\0', null, field164);
    }

    /**
     * Passes null for both field119 and field7030, so the full version sends "119" as "1" and
     * omits "7030".
     */
    public int Request_WT(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                          char flag40, char flag41, char flag42, char flag495, String field43, String field164) {
        return Request_WT(cid, ReqCallBackCode, ReqCallBackType, mGDH, mJYDYM, ZQZH, WTLB, mZQDM, WTJG, mKHH, mZJZH, WTSL, EntrustBS, flag40, flag41, flag42, flag495, field43, null, field164, null);
    }

    /**
     * Forwards to the full version with field7030 set to null, so "7030" is omitted.
     */
    public int Request_WT(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                          char flag40, char flag41, char flag42, char flag495, String field43, String field119, String field164) {
        return Request_WT(cid, ReqCallBackCode, ReqCallBackType, mGDH, mJYDYM, ZQZH, WTLB, mZQDM, WTJG, mKHH, mZJZH, WTSL, EntrustBS, flag40, flag41, flag42, flag495, field43, field119, field164, null);
    }

    /**
     * Builds and sends an entrust; every overload ends here. Restarts the online timer, sets "683"
     * to "0", and records the request number for matching the 6021 answer.
     */
    public int Request_WT(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                          char flag40, char flag41, char flag42, char flag495, String field43, String field119, String field164, String field7030) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("130", mZQDM);
        param.put("125", String.valueOf(WTSL));
        param.put("683", String.valueOf('0'));
        // The side goes under "127" only when no flag is set; with any of flag40, flag41, flag42
        // or flag495 non-zero, the side is left out.
        if (flag40 == '\0' && flag41 == '\0' && flag42 == '\0' && flag495 == '\0') {
            param.put("127", String.valueOf(EntrustBS));
        }

        boolean priceValid = true;
        // The price is taken as given only when the side is '0' and flag40 is '\0' or '2'; in
        // every other case it must parse to a number above 0.
        if (EntrustBS != '0' || (flag40 != '\0' && flag40 != '2')) {
            priceValid = false;
            try {
                priceValid = Double.parseDouble(WTJG) > 0.0;
            } catch (Exception e) {
                // 价格无法解析时按空价格处理
            }
        }
        // Examples: side '1' with "10.5" keeps "10.5", with "0" sends "", and with "abc" the parse
        // throws, priceValid stays false and "" is sent; "TAS" in any letter case is always sent
        // as "", even on the keep path.
        if (!priceValid) {
            param.put("129", "");
        } else if (!TextUtils.isEmpty(WTJG) && WTJG.equalsIgnoreCase("TAS")) {
            param.put("129", "");
        } else {
            param.put("129", WTJG);
        }

        if (flag40 != '\0')
            param.put("40", String.valueOf(flag40));
        if (flag41 != '\0')
            param.put("41", String.valueOf(flag41));
        if (flag42 != '\0')
            param.put("42", String.valueOf(flag42));
        if (flag495 != '\0')
            param.put("495", String.valueOf(flag495));
        if (TextUtils.isEmpty(field119)) {
            param.put("119", String.valueOf('1'));
        } else {
            param.put("119", field119);
        }
        // "164" is always present, as "" when null; "7030" is added only when non-empty.
        param.put("164", field164 != null ? field164 : "");
        if (!TextUtils.isEmpty(field7030)) {
            param.put("7030", field7030);
        }
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);

        int nRequestNo;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTEntrust(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTEntrust(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        // The number goes into the current session's mWTRequestNOSet whatever cid was used, so
        // parseJYData can remove it when the 6021 answer arrives and record that entrust's "65"
        // value.
        PbTradeData mCurrentTradeData = getInstance().getCurrentTradeData();
        if (mCurrentTradeData != null) {
            mCurrentTradeData.mWTRequestNOSet.add(nRequestNo);
        }
        return nRequestNo;
    }

    /**
     * Same pattern as Request_WT but "127" is always sent, the price check depends only on the
     * side, "781" is always included and "164" defaults to "".
     */
    public int Request_WTDBPC(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS,
                              String field164, String field119, String field781) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("127", String.valueOf(EntrustBS));
        param.put("130", mZQDM);
        param.put("125", String.valueOf(WTSL));

        // With side '0' the price is sent as given; otherwise it must parse above 0 or "" is sent.
        boolean priceValid = true;
        if (EntrustBS != '0') {
            priceValid = false;
            try {
                priceValid = Double.parseDouble(WTJG) > 0.0;
            } catch (Exception e) {
                // 价格无法解析时按空价格处理
            }
        }
        param.put("129", priceValid ? WTJG : "");

        if (TextUtils.isEmpty(field119)) {
            param.put("119", String.valueOf('1'));
        } else {
            param.put("119", field119);
        }
        param.put("164", !TextUtils.isEmpty(field164) ? field164 : "");
        param.put("781", field781);
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);

        int nRequestNo;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTEntrust(ReqCallBackCode, ReqCallBackType, cid, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTEntrust(ReqCallBackCode, ReqCallBackType, currentCid, sParam);
        }
        PbTradeData mCurrentTradeData = getInstance().getCurrentTradeData();
        if (mCurrentTradeData != null) {
            mCurrentTradeData.mWTRequestNOSet.add(nRequestNo);
        }
        return nRequestNo;
    }

    /**
     * Restarts the online timer and sends function 9117 with every field filled in; no price check
     * is applied.
     */
    public int Request_XGSG(int cid, int ReqCallBackCode, int ReqCallBackType, String mGDH, String mJYDYM, char ZQZH, char WTLB, String mZQDM, String WTJG, String mKHH, String mZJZH, int WTSL, char EntrustBS) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mGDH);
        param.put("63", mJYDYM);
        param.put("112", String.valueOf(ZQZH));
        param.put("117", String.valueOf(WTLB));
        param.put("130", mZQDM);
        param.put("129", WTJG);
        param.put("125", String.valueOf(WTSL));
        param.put("127", String.valueOf(EntrustBS));
        String sParam = param.toJSONString();
        PbLog.d("request_XGSG", sParam);

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 9117, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 9117, sParam);
        }
        return nRequestNo;
    }

    /**
     * Has no cid parameter and always targets the current session; "482" is added only when the
     * side is not '0'.
     */
    public int Request_JYCC(int ReqCallBackCode, int ReqCallBackType, String mKHH, String mZJZH, String mGDH, String mJYDYM, char ZQZH, char WTLB, String WTJG, String mZQDM, int WTSL, char EntrustBS, String mTransType) {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("52", mKHH);
        jsonobject.put("161", mZJZH);
        jsonobject.put("54", mGDH);
        jsonobject.put("63", mJYDYM);
        jsonobject.put("112", String.valueOf(ZQZH));
        jsonobject.put("117", String.valueOf(WTLB));
        jsonobject.put("130", WTJG);
        jsonobject.put("129", mZQDM);
        jsonobject.put("125", String.valueOf(WTSL));
        jsonobject.put("127", String.valueOf(EntrustBS));
        if (EntrustBS != '0')
            jsonobject.put("482", mTransType);
        String strFunInput = jsonobject.toJSONString();

        int nRequestNo = -1;
        nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 9012, strFunInput);
        return nRequestNo;
    }

    /**
     * 清算查询
     *
     * @param defaultCid 当前用户不存在时使用的cid
     */
    public int Request_PZXX(int reqCallBackCode, int reqReturnCode, int defaultCid) {
        // The current user's cid takes priority over defaultCid; when there is no current user and
        // defaultCid is negative, -1 is returned without a request.
        int nRequestNo = -1;
        PbUser pbUser = getInstance().getCurrentUser();
        if (pbUser == null && defaultCid < 0) {
            return nRequestNo;
        }

        // The currentCid branch below is reached only when the chosen cid is negative, which
        // happens only if the current user itself has a negative cid.
        int cid = defaultCid;
        if (pbUser != null)
            cid = pbUser.cid;
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("7127", "2");
        // minidev JSONObject.toString produces the same compact JSON text as toJSONString.
        String strFunInput = jsonobject.toString();

        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, cid, 6412, strFunInput);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, currentCid, 6412, strFunInput);
        }

        return nRequestNo;
    }

    /**
     * Same cid selection as Request_PZXX, sending "54" and "512" as function 7000.
     */
    public int Request_RZDBZQ(int reqCallBackCode, int reqReturnCode, int defaultCid, String mGDH, String field512) {
        int nRequestNo = -1;
        PbUser pbUser = getInstance().getCurrentUser();
        if (pbUser == null && defaultCid < 0) {
            return nRequestNo;
        }

        int cid = defaultCid;
        if (pbUser != null)
            cid = pbUser.cid;
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("54", mGDH);
        jsonobject.put("512", field512);
        String strFunInput = jsonobject.toString();

        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, cid, 7000, strFunInput);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, currentCid, 7000, strFunInput);
        }

        return nRequestNo;
    }

    /**
     * Same cid selection, function 7109 with "20075" set to "0"; its answer is handled in
     * parseJYData without a result-code check.
     */
    public int Request_RZRQ(int reqCallBackCode, int reqReturnCode, int defaultCid) {
        int nRequestNo = -1;
        PbUser pbUser = getInstance().getCurrentUser();
        if (pbUser == null && defaultCid < 0) {
            return nRequestNo;
        }

        int cid = defaultCid;
        if (pbUser != null)
            cid = pbUser.cid;
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("20075", "0");
        String strFunInput = jsonobject.toString();

        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, cid, 7109, strFunInput);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, currentCid, 7109, strFunInput);
        }

        return nRequestNo;
    }

    /**
     * Same cid selection, function 7105 with an empty JSON object as body.
     */
    public int Request_RZRQXY(int reqCallBackCode, int reqReturnCode, int defaultCid) {
        int nRequestNo = -1;
        PbUser pbUser = getInstance().getCurrentUser();
        if (pbUser == null && defaultCid < 0) {
            return nRequestNo;
        }

        int cid = defaultCid;
        if (pbUser != null)
            cid = pbUser.cid;
        String strFunInput = new JSONObject().toString();

        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, cid, 7105, strFunInput);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(reqCallBackCode, reqReturnCode, currentCid, 7105, strFunInput);
        }

        return nRequestNo;
    }

    /**
     * Function 6032 with an empty body; the answer is stored through SetPersonInfo in parseJYData.
     */
    public int Request_PersonInfo(int cid, int ReqCallBackCode, int ReqCallBackType) {
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6032, "");
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 6032, "");
        }
        return nRequestNo;
    }

    /**
     * List query 6018; parseJYData clears hylbRequesting when its answer arrives.
     */
    public int Request_HYLB(int ReqCallBackCode, int ReqCallBackType, int cid) {

        return getInstance().Request_ListQuery(6018, ReqCallBackCode, ReqCallBackType, cid, "");
    }

    /**
     * List query 6040; the request number is discarded.
     */
    public void Request_GDZH(int ReqCallBackCode, int ReqCallBackType, int cid) {
        getInstance().Request_ListQuery(6040, ReqCallBackCode, ReqCallBackType, cid, "");
    }

    public int Request_Confirm_JSD(int ReqCallBackCode, int ReqCallBackType, int cid) {
        String JSD_Date = "";//结算日期
        String jsd_year = "";
        String jsd_month = "";
        String jsd_day = "";

        int currentYear = 0;
        int currentMonth = 0;
        int currentDay = 0;

        // 取得系统时间
        Calendar cal = null;
        // Date comes from the device clock in the default time zone; Calendar months start at 0,
        // hence the +1.
        cal = Calendar.getInstance();
        currentYear = cal.get(Calendar.YEAR); // 年信息
        currentMonth = cal.get(Calendar.MONTH) + 1; // 月信息
        currentDay = cal.get(Calendar.DAY_OF_MONTH); // 日信息

        jsd_year = "" + currentYear;
        jsd_month = "" + currentMonth;
        // Month and day are padded to two digits so the result is always eight characters, for
        // example month 3 becomes "03" and day 7 becomes "07".
        if (currentMonth < 10)
            jsd_month = "0" + jsd_month;
        jsd_day = "" + currentDay;
        if (currentDay < 10)
            jsd_day = "0" + jsd_day;

        JSD_Date = jsd_year + jsd_month + jsd_day;

        // The body is not JSON but "248:" followed by the date; on success parseJYData asks
        // PbTradeJSDManager to save the login trade date.
        String strFunInput = String.format("%s:%s", "248", JSD_Date);

        return PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6071, strFunInput);
    }

    /**
     * The caller's text is sent as the body unchanged.
     */
    public int Request_QXLB(int ReqCallBackCode, int ReqCallBackType, int cid, String Yxlb) {
        return getInstance().Request_ListQuery(9139, ReqCallBackCode, ReqCallBackType, cid, Yxlb);
    }

    /**
     * 将暂停状态发送给后台
     */
    public int Request_ZT() {
        // The top page id is used as both callback code and callback type, so the answer goes back
        // to whatever page is on top; sent for the current session.
        int pageId = PbUIManager.getInstance().getTopPageId();
        int FUNC_ZT = 9138;

        JSONObject param = new JSONObject();
        param.put("7077", "2");
        String querying = param.toJSONString();
        return PbJYDataManager.getInstance().Request_ListQuery(FUNC_ZT, pageId, pageId, currentCid, querying);
    }

    public int Request_ZX_LH(int cid, int ReqCallBackCode, int ReqCallBackType, String type, String field7182) {
        // Returns -1 without a request when no "uploadParam" is stored in the privacy fields;
        // otherwise that value goes under "44", with "281" and "7182" added only when non-empty.
        String uploadParam = PbGlobalData.getInstance().readFieldFromPrivacy("uploadParam");
        if (TextUtils.isEmpty(uploadParam)) {
            return -1;
        }
        JSONObject param = new JSONObject();
        param.put("44", uploadParam);
        if (!TextUtils.isEmpty(type)) {
            param.put("281", type);
        }
        if (!TextUtils.isEmpty(field7182)) {
            param.put("7182", field7182);
        }
        String sParam = param.toJSONString();
        PbLog.d("==>ZX_LH param info:" + sParam);
        int nRequestNo;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20123, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20123, sParam);
        }
        return nRequestNo;
    }

    /**
     * Behaves exactly like Request_ListQuery.
     */
    public int Request_ListQueryDR(int nType, int ReqCallBackCode, int ReqCallBackType, int cid, String strInputStr) {
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, nType, strInputStr);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, nType, strInputStr);
        }
        return nRequestNo;
    }

    /**
     * Function 6410 with an empty body; a negative cid returns -1.
     */
    public int Request_MBWT(int cid, int ReqCallBackCode, int ReqCallBackType) {
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6410, "");
        }

        return nRequestNo;
    }


    /**
     * Generic sender most list helpers route through: a negative cid is replaced by currentCid, so
     * even 0 is passed on when nothing is current.
     */
    public int Request_ListQuery(int nType, int ReqCallBackCode, int ReqCallBackType, int cid, String strInputStr) {
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, nType, strInputStr);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, nType, strInputStr);
        }
        return nRequestNo;
    }

    /**
     * Restarts the online timer and sends function 6075; the mZQDM value goes under "54".
     */
    public int Request_XunJia(int cid, int ReqCallBackCode, int ReqCallBackType, String mZQDM, String mJYDYM, String mKHH, String mZJZH) {
        resetOnlineTime();

        JSONObject param = new JSONObject();
        param.put("52", mKHH);
        param.put("161", mZJZH);
        param.put("54", mZQDM);
        param.put("63", mJYDYM);
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        PbLog.d("requestWT", sParam);
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6075, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 6075, sParam);
        }

        return nRequestNo;
    }

    /**
     * Sends function 6107 with callback code and type 0 and a null body.
     */
    public int Request_XQZP(int nCID, boolean mIsHomePage) {
        int nRequestNo = PbTradeController.getInstance().WTRequest(0, 0, nCID, 6107, null);
        // Only home-page calls record the number in mXQZPRequestCode, so the home page can
        // recognize its own answer.
        if (mIsHomePage)
            mXQZPRequestCode = nRequestNo;
        return nRequestNo;
    }

    /**
     * Function 20116 with the account under "20027" and the password text as given under "313".
     */
    public int Request_FingNicked(int ReqCallBackCode, int ReqCallBackType, int cid, String accountNo, String mJYDYM, String jymm) {
        JSONObject param = new JSONObject();
        param.put("20027", accountNo);
        param.put("313", jymm);
        param.put("73", mJYDYM);
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20116, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20116, sParam);
        }
        return nRequestNo;
    }

    /**
     * A fixed callback code of 1 is sent in place of ReqCallBackCode, with function 4; a negative
     * cid returns -1.
     */
    public int Request_SendClientVerify(int cid, int ReqCallBackCode, int ReqCallBackType, String code) {
        JSONObject param = new JSONObject();
        param.put("2066", code);
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        int fieldId = 1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(fieldId, ReqCallBackType, cid, 4, sParam);
        }
        return nRequestNo;
    }

    /**
     * Requires a current user and returns -1 otherwise; the cid is taken from that user, and
     * function 6307 is sent.
     */
    public int Request_TJD_ZSZY(int ReqCallBackCode, int ReqCallBackType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }
        int cid = user.cid;

        JSONObject param = new JSONObject();
        param.put("7086", "");
        String sParam = param.toJSONString();

        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6307, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 6307, sParam);
        }
        return nRequestNo;
    }

    /**
     * Sends the current user's mKHH and login type as function 20301; -1 when there is no current
     * user.
     */
    public int Request_TJD_AUTH(int ReqCallBackCode, int ReqCallBackType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }

        String loginType = user.getLoginType();
        String accountNo = user.mKHH;
        int cid = user.cid;

        JSONObject param = new JSONObject();
        param.put("50", accountNo);        //客户号
        param.put("67", loginType);        //登录类型
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20301, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20301, sParam);
        }

        return nRequestNo;
    }

    /**
     * Sends only the current user's mKHH as function 20302; -1 when there is no current user.
     */
    public int Request_TJD_ASSESS(int ReqCallBackCode, int ReqCallBackType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }
        String accountNo = user.mKHH;
        int cid = user.cid;

        JSONObject param = new JSONObject();
        param.put("50", accountNo);        //客户号
        String sParam = param.toJSONString();

        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20302, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20302, sParam);
        }

        return nRequestNo;
    }

    /**
     * Same body as Request_TJD_AUTH, sent as function 20305.
     */
    public int Request_TJD_OPEN_AUTH(int ReqCallBackCode, int ReqCallBackType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }

        String loginType = user.getLoginType();
        String accountNo = user.mKHH;
        int cid = user.cid;

        JSONObject param = new JSONObject();
        param.put("50", accountNo);        //客户号
        param.put("67", loginType);        //登录类型
        String sParam = param.toJSONString();

        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20305, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20305, sParam);
        }

        return nRequestNo;
    }

    /**
     * Sends mKHH and the given id under "303" as function 20303; -1 when there is no current user.
     */
    public int Request_TJD_SIGN_STATE(int ReqCallBackCode, int ReqCallBackType, String tjdId) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }
        String accountNo = user.mKHH;
        int cid = user.cid;
        JSONObject param = new JSONObject();
        param.put("50", accountNo);        //客户号
        param.put("303", tjdId);//条件单Id
        String sParam = param.toJSONString();

        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20303, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20303, sParam);
        }

        return nRequestNo;
    }

    /**
     * Sends the id under "303" and stockCode under "44" as function 20304; -1 when there is no
     * current user.
     */
    public int Request_TJD_SIGN(int ReqCallBackCode, int ReqCallBackType, String tjdId, String stockCode) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }
        int cid = user.cid;
        JSONObject param = new JSONObject();
        param.put("303", tjdId);//条件单Id
        param.put("44", stockCode);
        String sParam = param.toJSONString();
        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 20304, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 20304, sParam);
        }
        return nRequestNo;
    }

    /**
     * Function 6303 with an empty "7086" value, for the current user's session only.
     */
    public int Request_TJD_LIST(int ReqCallBackCode, int ReqCallBackType) {
        PbUser user = PbJYDataManager.getInstance().getCurrentUser();
        if (user == null) {
            return -1;
        }
        int cid = user.cid;

        JSONObject param = new JSONObject();
        param.put("7086", "");
        String sParam = param.toJSONString();

        PbLog.d("requestWT", sParam);
        int nRequestNo = -1;
        if (cid >= 0) {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, cid, 6303, sParam);
        } else {
            nRequestNo = PbTradeController.getInstance().WTRequest(ReqCallBackCode, ReqCallBackType, currentCid, 6303, sParam);
        }

        return nRequestNo;
    }

    /**
     * Routes each answer by function id into the PbTradeData of the cid it arrived for, not of the
     * current session. An answer without the "1" result field is ignored; most branches act only
     * when that value is 0 or above.
     */
    public void parseJYData(JSONObject jsonObject, int fieldid, long reqFlagExt, int ReqCallBackHandle, int reqcode, int cid, int requestNo) {
        if (jsonObject == null) {
            return;
        }

        String strTmp = jsonObject.getAsString("1");
        if (null == strTmp) {
            return;
        }

        // The result text is converted through PbSTD and truncated to long; negative values mean
        // the request failed.
        long nRet = (long) PbSTD.StringToValue(strTmp);
        if (fieldid == 0) {
            hylbRequesting = false;
        } else if (fieldid == 1) {
            hylbRequesting = true;
        } else if (fieldid == 6011) {
            // After a successful 6011 login for login types "6", "0" or "5" that needs no risk
            // assessment, the 6040 account query and a sync are sent for the same cid, with
            // ReqCallBackHandle as callback code and reqcode as callback type.
            if (nRet >= 0) {
                // 登录成功，无需风险测评时查询股东账号并同步刷新
                String loginingType = PbJYDataManager.getInstance().getCurrentLoginingType();
                if (!TextUtils.isEmpty(loginingType) && ("6".equalsIgnoreCase(loginingType)
                        || "0".equalsIgnoreCase(loginingType) || "5".equalsIgnoreCase(loginingType))
                        && !isNeedRiskAssess(jsonObject)) {
                    PbJYDataManager.getInstance().Request_GDZH(ReqCallBackHandle, reqcode, cid);
                    PbJYDataManager.getInstance().wtSynFlash(cid);
                }

            }
        } else if (fieldid == 6012) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetMoney(jsonObject);
                // In SDK mode the money answer is also forwarded to the SDK's data listener, if
                // one is set.
                if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                    PbJYDataListener mJyDataListener = PbKitSdkData.getInstance().getJyDataListener();
                    if (mJyDataListener != null) {
                        mJyDataListener.WTQuMoney(jsonObject);
                    }
                }
            }
        } else if (fieldid == 6032) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetPersonInfo(jsonObject);
                if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                    PbJYDataListener mJyDataListener = PbKitSdkData.getInstance().getJyDataListener();
                    if (mJyDataListener != null) {
                        mJyDataListener.WTQuPersonInfo(jsonObject);
                    }
                }
            }
        } else if (fieldid == 6013) {
            // The branches from here on store their answer on the session's trade data only on
            // success.
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetDRCJ(jsonObject);
            }
        } else if (fieldid == 6014) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetHoldStock(jsonObject);
            }
        } else if (fieldid == 6019) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetDRWT(jsonObject);
            }
        }
        /**
         * 历史委托
         */
        else if (fieldid == 6052) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetLSWT(jsonObject);
            }
        } else if (fieldid == 6053) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetLSCJ(jsonObject);
            }
        } else if (fieldid == 56006) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetCJHB(jsonObject);
            }
        } else if (fieldid == 6018) {
            // 登录成功以后，添加NameTable表里面订阅的代码
            String loginingType = PbJYDataManager.getInstance().getCurrentLoginingType();
            // Handled whatever the result code is: for login types "6", "0" and "5" the market
            // name-table entries are subscribed, then the list is stored and hylbRequesting is
            // cleared.
            if (!TextUtils.isEmpty(loginingType) && ("6".equalsIgnoreCase(loginingType)
                    || "0".equalsIgnoreCase(loginingType) || "5".equalsIgnoreCase(loginingType))) {
                PbHQDataManager.getInstance().setPbNameTableItemAllHqMarket(loginingType);
            }
            PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
            mCurrentTradeData.SetOptionList4(jsonObject);
            PbLog.d(" hylb response..");
            hylbRequesting = false;
        } else if (fieldid == 6200 || fieldid == 6201 || fieldid == 6202 || fieldid == 6203 || fieldid == 6205) {
            // 银证转账相关应答
            if (nRet >= 0) {
                // Functions 6200, 6201, 6202, 6203 and 6205 share SetYZZZ; only 6200 also parses
                // and stores the bank list.
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetYZZZ(jsonObject);
                if (fieldid == 6200) mCurrentTradeData.SetYHZH(parseBankInfo(jsonObject));
            }
        } else if (fieldid == 6021) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetWT(jsonObject);
                //获取到对应委托的本地委托编号
                JSONArray jsonArray = (JSONArray) jsonObject.get("data");
                String localeWTBH = "";
                if (null != jsonArray && jsonArray.size() > 0) {
                    JSONObject subObj = (JSONObject) jsonArray.get(0);

                    if (null != subObj)
                        localeWTBH = subObj.getAsString("65");
                }
                // Set.remove returns true only for a request number that Request_WT or
                // Request_WTDBPC recorded in this session's set, so each number is matched at most
                // once.
                if (mCurrentTradeData.mWTRequestNOSet.remove(requestNo)) {
                    mCurrentTradeData.mLocalWTBH.add(localeWTBH);
                }
            }
        } else if (fieldid == 6022) {
            // Cancel answers are only logged here.
            PbLog.d("撤单响应:" + jsonObject);
        } else if (fieldid == 6040) {
            // 股东账号
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                if (mCurrentTradeData != null) {
                    mCurrentTradeData.SetGDZH(jsonObject);
                }
            }
        } else if (fieldid == 6044) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetKMSL(jsonObject);
            }
        } else if (fieldid == 6100) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetXQWT(jsonObject);
            }
        } else if (fieldid == 6102) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetKXQSL(jsonObject);
            }
        } else if (fieldid == 6103) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetFJYWT(jsonObject);
            }
        } else if (fieldid == 6107) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetXQZP(jsonObject);
            }
        } else if (fieldid == 6108) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetXQLSZP(jsonObject);
            }
        } else if (fieldid == 6106) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetBDCC(jsonObject);
            }
        } else if (fieldid == 6104) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                // The "252" value picks the store: "3" and any unlisted value go to SetBDKDJSL,
                // "4" to SetBDKJDSL, and a missing value returns without storing anything.
                String mDealType = jsonObject.getAsString("252");
                if (mDealType == null) {
                    return;
                }
                if (mDealType.equals(String.format("%c", '3'))) {
                    mCurrentTradeData.SetBDKDJSL(jsonObject);
                } else if (mDealType.equals(String.format("%c", '4'))) {
                    mCurrentTradeData.SetBDKJDSL(jsonObject);
                } else {
                    mCurrentTradeData.SetBDKDJSL(jsonObject);
                }
            }
        } else if (fieldid == 6105) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetWT(jsonObject);
            }
        } else if (fieldid == 6093) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetLSZJLS(jsonObject);
            }
        } else if (fieldid == 9701) {
            // 银行转账
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.SetBCMoney(jsonObject);
            }
        } else if (fieldid == 6071) {
            if (nRet >= 0) {
                // Only a successful answer saves the trade date.
                PbTradeJSDManager.getInstance().saveLoginTradeDate();
            }
        } else if (fieldid == 6408) {
            // saveFingerPrintAccount checks the result code itself, so no check is made here.
            saveFingerPrintAccount(jsonObject, cid);
        } else if (fieldid == 9004) {
            if (nRet >= 0) {
                PbTradeData data = getCurrentTradeData(cid);
                data.setM_ZHBZJCLQD(jsonObject);
            }
        } else if (fieldid == 9139) {
            if (nRet >= 0) {
                PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
                mCurrentTradeData.setUnwindPermission(jsonObject);
            }
        } else if (fieldid == 7109) {
            // Stored without a result-code check; only a missing "data" array stops it.
            JSONArray data = (JSONArray) jsonObject.get("data");
            if (data == null)
                return;
            PbTradeData mCurrentTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
            if (null == mCurrentTradeData)
                return;
            mCurrentTradeData.setRzOptionMap(data);
        } else if (fieldid == 6412) {
            // The flag is written to the current user, not to the user of cid; "7126" values map
            // "0" to "0", "1" to "2" and "2" to "1", and any other value leaves the flag
            // unchanged.
            if (nRet >= 0) {
                PbUser currentUser = PbJYDataManager.getInstance().getCurrentUser();
                if (null == currentUser)
                    return;
                JSONArray data = (JSONArray) jsonObject.get("data");
                if ((data != null && data.size() > 0)) {
                    JSONObject objectdata = (JSONObject) data.get(0);
                    if (objectdata != null) {
                        String flag = objectdata.getAsString("7126");
                        if (!TextUtils.isEmpty(flag)) {
                            if (TextUtils.equals("0", flag)) {
                                currentUser.setPzQueryFlag("0");
                            } else if (TextUtils.equals("1", flag)) {
                                currentUser.setPzQueryFlag("2");
                            } else if (TextUtils.equals("2", flag)) {
                                currentUser.setPzQueryFlag("1");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles pushes and follow-up fetches for a session, mostly by asking its trade data to
     * refresh modules; the null checks on getCurrentTradeData never fire since it never returns
     * null.
     */
    public void parseJYPushData(JSONObject jsonObject, int fieldid, long reqFlagExt, int cid) {
        PbLog.d("JY push.." + fieldid);
        // An unknown cid leaves the login type as "", so none of the type checks below match and
        // no refresh happens.
        String loginType = "";
        PbUser user = getUserByCid(cid);
        if (user != null) {
            loginType = user.loginType;
        }

        if (fieldid == 56004) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            if (jsonObject == null) {
                return;
            }
            // "223" selects the refresh: 5 refreshes holdings for types "8", "10", "9" and "6"; 1
            // refreshes entrusts and 3 refreshes entrusts and deals for types "8", "9" and "6";
            // other values do nothing.
            int type = PbSTD.StringToInt(jsonObject.getAsString("223"));//推送消息类型
            PbLog.d("交易推送消息:type ==" + type);
            if (type == 5) {
                if (loginType.equals("8")
                        || loginType.equals("10")
                        || loginType.equals("9")
                        || loginType.equals("6")
                        ) {
                    getCurrentTradeData(cid).SetHoldStockWithModuleRe();
                }

            } else if (type == 1) {
                if (loginType.equals("8")
                        || loginType.equals("9")
                        || loginType.equals("6")) {
                    getCurrentTradeData(cid).SetDRWTWithModuleRe();
                }
            } else if (type == 3) {
                if (loginType.equals("8")
                        || loginType.equals("9")
                        || loginType.equals("6")) {
                    getCurrentTradeData(cid).SetDRWTWithModuleRe();
                    getCurrentTradeData(cid).SetDRCJWithModuleRe();
                }
            }
        } else if (fieldid == 56014) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            if (loginType.equals("8")
                    || loginType.equals("9")) {
                getCurrentTradeData(cid).SetHoldStockWithModuleRe();
            }
        } else if (fieldid == 56103) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            if (loginType.equals("8")
                    || loginType.equals("9")) {
                getCurrentTradeData(cid).SetHoldStockWithModuleRe();
            }
        } else if (fieldid == 56005 || fieldid == 6020) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            if (loginType.equals("8")
                    || loginType.equals("9")
                    || loginType.equals("6")
                    ) {
                getCurrentTradeData(cid).SetHoldStockWithModuleRe();
                getCurrentTradeData(cid).SetDRWTWithModuleRe();
            }
        } else if (fieldid == 56006 || fieldid == 6016) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            if (loginType.equals("8")
                    || loginType.equals("9")
                    || loginType.equals("6")
                    ) {
                getCurrentTradeData(cid).SetHoldStockWithModuleRe();
                getCurrentTradeData(cid).SetDRWTWithModuleRe();
                getCurrentTradeData(cid).SetDRCJWithModuleRe();
            }
        } else if (fieldid == 6018) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }

            // Fetches the full body from the controller with a growing buffer: 0 means the data is
            // in szRet, a negative value aborts, and a positive value doubles and retries, so a
            // return of 700,000 leads to a 1,400,000-byte buffer and another call.
            int nLength = 500000;
            byte[] szRet = new byte[nLength];

            while (nLength != 0) {
                nLength = PbTradeController.getInstance().WTRequestRe(cid, fieldid, nLength, szRet);
                if (nLength == 0) {
                    break;
                } else if (nLength < 0) {
                    return;
                } else {
                    nLength = nLength * 2;
                    szRet = new byte[nLength];
                }
            }

            JSONObject retObject = null;
            try {
                // Parse failures are logged and leave retObject null, which is still passed to
                // SetOptionList4.
                retObject = (JSONObject) JSONValue.parse(szRet);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getCurrentTradeData(cid).SetOptionList4(retObject);
        } else if (fieldid == 6040) {
            PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
            if (mCurrentTradeData != null) {
                mCurrentTradeData.SetGDZH(jsonObject);
            }
        } else if (fieldid == 6012) {
            PbLog.d("==> request gold money");
            if (getCurrentTradeData(cid) == null) {
                return;
            }

            // Same growing-buffer fetch as the 6018 branch, through WTQuMoneytRe, before storing
            // money and notifying the SDK listener.
            int nLength = 500000;
            byte[] szRet = new byte[nLength];
            while (nLength != 0) {
                nLength = PbTradeController.getInstance().WTQuMoneytRe(cid, nLength, szRet);
                if (nLength == 0) {
                    break;
                } else if (nLength < 0) {
                    return;
                } else {
                    nLength = nLength * 2;
                    szRet = new byte[nLength];
                }
            }
            JSONObject retObject = null;
            try {
                retObject = (JSONObject) JSONValue.parse(szRet);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCurrentTradeData(cid).SetMoney(retObject);
            if (!TextUtils.isEmpty(PbKitSdkData.getInstance().getSdkType())) {
                PbJYDataListener jyDataListener=PbKitSdkData.getInstance().getJyDataListener();
                if(jyDataListener!=null)
                    jyDataListener.WTQuMoney(retObject);
            }
        } else if (fieldid == 4) {
            if (getCurrentTradeData(cid) == null) {
                return;
            }
            // Unless page 802002 is on top, the 20001 query (sent only when risk support is 1) and
            // the 20010 query are issued for this cid.
            if (PbUIManager.getInstance().getTopPageId() != 802002) {
                wtRequest20001(cid);
                wtRequest20010(cid);
            }
        }
    }

    /**
     * A null tradeData is replaced by the session's data, or by an unstored new object for an
     * unknown cid, before the reconnect is processed.
     */
    public void jyUserReLogin(int cid, PbTradeData tradeData, String reason) {
        if (tradeData == null) {
            tradeData = getCurrentTradeData(cid);
        }
        if (tradeData != null) {
            tradeData.processTradeReconnect(reason);
        }
    }

    /**
     * Sets the connect state to 1709, the value wtPrehandleTradeConnected requires.
     */
    public void onJyConnectSuccess(int cid) {
        PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
        if (mCurrentTradeData != null) {
            mCurrentTradeData.updateConnectStatus(1709);
        }
    }

    /**
     * Passes the reconnect answer to the session's trade data.
     */
    public void onJyReconnectSuccess(int cid, JSONObject jsonObject) {
        PbTradeData mCurrentTradeData = getCurrentTradeData(cid);
        if (mCurrentTradeData != null) {
            mCurrentTradeData.onTradeReconnectSuccess(jsonObject);
        }
    }

    /**
     * Sent with Context.sendBroadcast, so receivers outside this process can get it too.
     */
    public final void sendCounterMessageBroadcast(String message) {
        Intent intent = new Intent();
        intent.setAction("pbcountermessageaction");
        // An Intent carries a single action, so this second setAction replaces the first and the
        // broadcast goes out with this action.
        intent.setAction("PbBroadCastManager.action");
        intent.putExtra("pbcountermessage", message);
        PbGlobalData.getInstance().getContext().sendBroadcast(intent);
    }

    /**
     * True only when the cid is a logged-in session whose connect state is 1709 and network state
     * is 1705.
     */
    public boolean wtPrehandleTradeConnected(int cid) {
        // Looks the cid up in the snapshot of logged-in sessions, so a session not flagged as
        // logged in counts as not connected.
        PbTradeData keyTradeData = getInstance().getLoggedTradeDataMap().get(cid);
        if (keyTradeData == null) {
            return false;
        } else if (keyTradeData.mCurrentConnectState != 1709) {
            return false;
        } else if (keyTradeData.mCurrentNetworkState != 1705) {
            return false;
        }
        return true;
    }

    /**
     * These three wrappers pass -1 as the cid, so each request goes to the current session.
     */
    public void requestDRCJ(int requestCode, int ReqCallBackType) {

        getInstance().Request_DRCJ(-1, requestCode, ReqCallBackType);
    }

    public void requestDRWT(int requestCode, int ReqCallBackType) {
        getInstance().Request_DRWT(-1, requestCode, ReqCallBackType);
    }

    public void requestHoldForDivdStock(int requestCode, int ReqCallBackType) {
        getInstance().Request_HoldStock(-1, requestCode, ReqCallBackType, null, null);
    }

    /**
     * ReqCallBackHandle is used as the cid; when either the current user or that cid's user has
     * login type "8", 0 is returned and no request is sent, which callers cannot tell from a
     * request number by value alone.
     */
    public int Request_DRWT(int ReqCallBackHandle, int ReqCallBackCode, int ReqCallBackType) {
        int nRequestNo = -1;

        JSONObject param = new JSONObject();
        PbUser user = getUserByCid(currentCid);
        PbUser userNext = getUserByCid(ReqCallBackHandle);
        if ((user != null && user.getLoginType().equalsIgnoreCase("8"))
                || (userNext != null && userNext.getLoginType().equalsIgnoreCase("8"))) {
            return 0;
        }
        String inputInfo = param.toJSONString();
        // A negative handle sends the request for the current session instead.
        if (ReqCallBackHandle >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuEntrust(ReqCallBackCode, ReqCallBackType, ReqCallBackHandle, inputInfo);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuEntrust(ReqCallBackCode, ReqCallBackType, currentCid, inputInfo);
        }
        return nRequestNo;
    }

    /**
     * Same cid handling as Request_DRWT but without the login-type check, and with an empty JSON
     * object as body.
     */
    public int Request_DRCJ(int ReqCallBackHandle, int ReqCallBackCode, int ReqCallBackType) {
        int nRequestNo = -1;

        JSONObject param = new JSONObject();
        String inputInfo = param.toJSONString();
        if (ReqCallBackHandle >= 0) {
            nRequestNo = PbTradeController.getInstance().WTQuBargain(ReqCallBackCode, ReqCallBackType, ReqCallBackHandle, inputInfo);
        } else {
            nRequestNo = PbTradeController.getInstance().WTQuBargain(ReqCallBackCode, ReqCallBackType, currentCid, inputInfo);
        }

        return nRequestNo;
    }

    /**
     * Re-arms the timer for the stored number of minutes with logout arguments 0 and 0, replacing
     * any arguments from an earlier startTradeOnlineTimer call; it arms the timer even if it was
     * not running.
     */
    public void resetOnlineTime() {
        stopTradeOnlineTimer();
        // While onlineTimeout is still 0, the runnable is posted with no delay.
        startTradeOnlineTimer(0, 0, onlineTimeout);
    }

    public final void setOnlineTimeout(int minuteDelay) {
        this.onlineTimeout = minuteDelay;
    }

    /**
     * Static accessor used by the timeout and logout code to decide between the handler path and
     * the SDK path.
     */
    public static Handler getHandler(PbJYDataManager pbJYDataManager) {
        return pbJYDataManager.handler;
    }

    /**
     * Sync for an explicit cid; used after a successful 6011 login.
     */
    public int wtSynFlash(int cid) {

        return PbTradeController.getInstance().WTSynFlash(cid, 0, "");
    }

    /*
     * 查询当前是否需要进行风险评测
     */
    public final boolean isNeedRiskAssess(JSONObject jsonObject) {
        // True only when the first row of "data" has "86" converting to 2; a null object, a
        // missing or empty array, or a missing key all give false.
        if (jsonObject == null) {
            return false;
        }
        JSONArray array = (JSONArray) jsonObject.get("data");
        if (array == null || array.isEmpty()) {
            return false;
        }
        JSONObject subJsonObject = (JSONObject) array.get(0);
        String isVerifyTimeNull = subJsonObject.getAsString("86");
        if (isVerifyTimeNull != null && PbSTD.StringToInt(isVerifyTimeNull) == 2) {
            return true;
        }
        return false;
    }

    /**
     * 读取本地保存的交易PIN
     */
    public String getTradePINFromLocal(String account) {
        // Returns "" for an empty account or when nothing is stored; otherwise the stored value is
        // AES-decrypted through PbEncryption with the app context.
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        String retPin = "";
        //读取pin加密保存
        String encryptedPin = PbPreferenceEngine.getInstance().getString(PREF_TRADE_GUOMI_PIN_ACCOUNTS, account, "");
        if (!TextUtils.isEmpty(encryptedPin)) {
            PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
            retPin = encryption.decryptedAES(encryptedPin);
        }

        return retPin;
    }

    /**
     * @Description 保存PIN到本地
     */
    public void saveTradePinToLocal(String account, String pin) {
        // Encrypts with the AES variant that getTradePINFromLocal decrypts with, and stores under
        // the account as key; neither argument is checked.
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        String encryptedPin = encryption.encryptAES(pin);
        PbPreferenceEngine.getInstance().saveString(PREF_TRADE_GUOMI_PIN_ACCOUNTS, account, encryptedPin);
    }

    /**
     * @Description 保存指纹账号密码
     */
    public final void saveFingerPrintAccount(JSONObject jsonObject, int cid) {
        // Stores the password from a 6408 answer, but only for a user who already has a
        // fingerprint password saved under either form of the account key, so it refreshes
        // existing entries and never creates new ones.
        PbUser user = getUserByCid(cid);
        if (user == null) {
            return;
        }
        // Both key forms are checked because getFingerPrintLoginPin can find entries saved under
        // either.
        String oldVerity = user.getAccountKey();
        String newVerity = user.getAccountKeyCompat();
        //当前没有设备指纹账号
        if (!hasFingerPrintAccount(oldVerity) && !hasFingerPrintAccount(newVerity)) {
            return;
        }
        //请求失败
        int ret = PbSTD.StringToInt(jsonObject.getAsString("1"));
        // A negative result code means the request failed and nothing is saved.
        if (ret < 0) {
            return;
        }

        JSONArray data = (JSONArray) jsonObject.get("data");
        if (data == null || data.isEmpty()) {
            return;
        }
        JSONObject dataObj = (JSONObject) data.get(0);
        // The "2062" value must be present; it is decrypted by the controller for this session
        // into a 2048-byte buffer.
        String output = dataObj.getAsString("2062");
        byte[] strPIN = new byte[2048];
        PbTradeController.getInstance().WTDecrypt(cid, output.getBytes(), output.length(), strPIN, 2048);
        String fingerPrintPwd = PbSTD.getStringFromBytes(strPIN, 0, 2048);
        //密码为空
        if (TextUtils.isEmpty(fingerPrintPwd)) {
            return;
        }

        //将密码加密之后保存
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        // Uses encrypt rather than encryptAES, matching the decrypted call in
        // getFingerPrintLoginPin.
        String encryptValue = encryption.encrypt(fingerPrintPwd);
        // Always saved under the older key form, whichever form held the existing entry.
        PbPreferenceEngine.getInstance().saveString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, oldVerity, encryptValue);
    }

    /**
     * @Description 是否真的有指纹保存账号
     */
    public final boolean hasFingerPrintAccount(String verity) {
        // getFingerPrintLoginPin may move a stored entry to a new key as a side effect of this
        // check.
        String accountKey = getFingerPrintLoginPin(verity);
        return !TextUtils.isEmpty(accountKey);
    }

    /**
     * @Description 读取指纹Pin 本地加密保存
     */
    public final String getFingerPrintLoginPin(String account) {
        // Looks the password up under the given key first; if nothing is there, the key is
        // AES-decrypted to get an older key, and an entry found under that older key is decrypted,
        // removed and saved again under the given key. Returns "" for an empty key or when neither
        // lookup finds anything.
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        PbEncryption encryption = new PbEncryption(PbGlobalData.getInstance().getContext());
        //读取pin加密保存
        String encryptedPin = PbPreferenceEngine.getInstance().getString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, account, "");
        String fingerPrintPwd = "";
        if (!TextUtils.isEmpty(encryptedPin)) {
            fingerPrintPwd = encryption.decrypted(encryptedPin);
            return fingerPrintPwd;
        }
        //为了兼容之前保存密码的方式，这里需要再取出一次密码
        if (TextUtils.isEmpty(fingerPrintPwd)) {
            // The given key is treated as AES-encrypted text of the older key for this lookup.
            String newKey = encryption.decryptedAES(account);
            encryptedPin = PbPreferenceEngine.getInstance().getString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, newKey, "");
            if (!TextUtils.isEmpty(encryptedPin)) {
                fingerPrintPwd = encryption.decrypted(encryptedPin);
                // The older entry is removed before the new one is written, so after one
                // successful read only the new key holds the password.
                PbPreferenceEngine.getInstance().removeKey(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, newKey);
                //将密码加密之后保存
                String encryptValue = encryption.encrypt(fingerPrintPwd);
                PbPreferenceEngine.getInstance().saveString(PREF_FINGER_PRINT_LOGIN_ACCOUNTS, account, encryptValue);
            }
        }

        return fingerPrintPwd;
    }

    /**
     * Looks at the first logged-in session of type "8" only; its flag is checked again, so true
     * means that session is still marked as logged in.
     */
    public boolean isFutureTradeLogin() {
        ArrayList<Integer> cidArray = PbJYDataManager.getInstance().getOnlineCidArrayFromLoginType("8");
        PbTradeData futureTradeData = null;
        if (cidArray != null && cidArray.size() > 0) {
            futureTradeData = PbJYDataManager.getInstance().getCurrentTradeData(cidArray.get(0));
        }
        if (futureTradeData != null && futureTradeData.mTradeLoginFlag) {
            return true;
        } else {
            return false;
        }
    }

}
