/*
 * Tracks the trade connection of each logged-in account and restarts it when it drops. Network up
 * and down, a return to the foreground and an account switch all go through handleStatus.
 * handleStatus updates the network or connect state on each account's PbTradeData from
 * PbJYDataManager's logged trade data map, then calls processBackToFront or
 * jyReconnectWithPPFInfo. A reconnect runs only if the account is logged in, not already
 * reconnecting (1708), has network, is not failed (1707) and has fewer than 3 attempts; it then
 * re-logs in through PbJYDataManager, optionally with device info gathered asynchronously.
 */
package com.galrero.pbmobile.trade.reconnect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoDismissDialog;
import com.galrero.pbmobile.utils.PbNetworkUtils;
import com.galrero.thirdsdkinterface.PbInfoCollectionInterface;
import com.galrero.thirdsdkproxy.PbThirdSDKProxyFactory;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbUser;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.HashMap;

import net.minidev.json.JSONObject;

public class PbTradeReconnectManager {
    /**
     * Created lazily by the synchronized getInstance, so every caller shares one trade module
     * reference and one handler.
     */
    private static PbTradeReconnectManager mInstance;

    /**
     * Action codes passed to handleStatus; ACTION_CHANGE_ACCOUNT is acted on only when a specific
     * cid is given, the others only in the all-accounts loop.
     */
    public static final int ACTION_NETWORK_DISCONNECTED = -1;
    public static final int ACTION_NETWORK_CONNECTED    =  0;
    public static final int ACTION_BACK_TO_FRONT_CHECK  =  1;
    public static final int ACTION_CHANGE_ACCOUNT  =  4;
    /**
     * Filled by queryModule in the constructor; processBackToFront casts its mModuleObj to
     * PbTradeRequestService.
     */
    private PbModuleObject mTrade = new PbModuleObject();

    public static synchronized PbTradeReconnectManager getInstance() {
        if (mInstance == null) {
            mInstance = new PbTradeReconnectManager();
        }
        return mInstance;
    }

    private PbTradeReconnectManager() {
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mTrade);
    }

    /**
     * Bound to the main looper; passed to the auto-dismiss dialog and as the handler for
     * asyncGetDeviceInfo.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 交易通道是否连接
     */
    private boolean wtPrehandleTradeConnected(int cid, boolean needToast) {
        // True only when the account's data exists with connect state 1709 and network state 1705;
        // unlike the public int overload, a failure here changes no state and only shows the
        // dialog when asked.
        PbTradeData tradeData = PbJYDataManager.getInstance().getLoggedTradeDataMap().get(cid);
        if (tradeData != null &&
                tradeData.mCurrentConnectState == 1709 &&
                tradeData.mCurrentNetworkState == 1705) {
            return true;
        } else {
            if (needToast) {
                PbAutoDismissDialog.autoDismiss(PbActivityStack.getInstance().currentActivity(), "交易通道断开，请稍后再试!", handler);
            }

            return false;
        }
    }

    /**
     * 交易通道是否连接
     */
    public boolean wtPrehandleTradeConnected(boolean needToast) {
        // Checks the account that PbJYDataManager reports as current.
        return wtPrehandleTradeConnected(PbJYDataManager.getInstance().getCurrentCid(), needToast);
    }

    /**
     * 交易通道是否连接
     *
     * @param cid 登录账号的唯一标识
     */
    public boolean wtPrehandleTradeConnected(int cid){
        // Same 1709/1705 test, but on failure it also shows a toast when an activity is on the
        // stack and reports a status to the UI.
        PbTradeData tradeData = PbJYDataManager.getInstance().getLoggedTradeDataMap().get(cid);
        if (tradeData != null &&
                tradeData.mCurrentConnectState == 1709 &&
                tradeData.mCurrentNetworkState == 1705) {
            return true;
        } else {
            if(PbActivityStack.getInstance().currentActivity()!=null){
                Toast.makeText(PbActivityStack.getInstance().currentActivity(), "交易通道断开，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
            // With data present and a state other than 1711: an account already in the failed
            // state 1707 is set to 1707 again and reported with code -9997; any other state is
            // re-applied unchanged with no report.
            if (tradeData != null && tradeData.mCurrentConnectState != 1711){
                if (tradeData.mCurrentConnectState==1707){
                    tradeData.updateConnectStatus(1707);
                    JSONObject status = new JSONObject();
                    status.put("jyReconnectErrMsg", "交易连接失败");
                    PbUIManager.getInstance().notifyModulCurStatus(90002,cid, -9997, status.size(), status);
                }else{
                    tradeData.updateConnectStatus(tradeData.mCurrentConnectState);
                }
            }else{
                // Reached when there is no data for the cid or its state is 1711; reports code
                // -9996, so a null lookup gives a toast, a -9996 notice and false.
                JSONObject status = new JSONObject();
                status.put("jyReconnectErrMsg", "交易连接失败");
                PbUIManager.getInstance().notifyModulCurStatus(90002,cid, -9996, status.size(), status);
            }

            return false;
        }
    }

    /**
     * 网络恢复连接
     */
    public void jyOnNetworkConnected() {
        handleStatus(ACTION_NETWORK_CONNECTED);
    }

    /**
     * 网络断开连接
     */
    public void jyOnNetworkDisconnectd() {

        handleStatus(ACTION_NETWORK_DISCONNECTED);
    }

    /**
     * 程序由后台切换到前台，需检查网络状态，若网络连接正常进行交易重连接,若网络未连接则更新网络状态(离线)
     */
    public void jyCheck() {
        handleStatus(ACTION_BACK_TO_FRONT_CHECK);
    }

    /**
     * 交易推送修改交易帐号为当前使用交易帐号
     */
    public void jyChangeAccount(int cid) {
        handleStatus(ACTION_CHANGE_ACCOUNT, cid);
    }

    /**
     * 交易重连接成功
     */
    public void onJyConnected(int cid, JSONObject jsonObject) {
        PbJYDataManager.getInstance().onJyReconnectSuccess(cid, jsonObject);
    }

    private void handleStatus(int action) {
        // -8888 marks "no specific account" and makes handleStatus loop over every logged account.
        handleStatus(action, -8888);
    }

    private void handleStatus(int action, int outerCid) {
        HashMap<Integer, PbTradeData> tradeDatas = PbJYDataManager.getInstance().getLoggedTradeDataMap();
        PbTradeData jyUserData;
        // With a cid, an unknown account is ignored, and only ACTION_CHANGE_ACCOUNT does anything;
        // other actions fall through the switch.
        if (outerCid != -8888) {
            jyUserData = tradeDatas.get(outerCid);
            if (jyUserData == null)
                return;
            switch (action) {
                case ACTION_CHANGE_ACCOUNT:
                    PbLog.d("JyReconnect", "ACTION_CHANGE_ACCOUNT");
                    processBackToFront(jyUserData);
                    break;
            }
        } else {
            // DISCONNECTED only marks each account's network 1706; CONNECTED marks it 1705 and
            // starts a reconnect per account; BACK_TO_FRONT probes each one.
            for (Integer cid : tradeDatas.keySet()) {
                jyUserData = tradeDatas.get(cid);
                switch (action) {
                    case ACTION_NETWORK_DISCONNECTED:
                        if (jyUserData != null) {
                            jyUserData.updateNetworkStatus(1706);
                        }
                        break;

                    case ACTION_NETWORK_CONNECTED:
                        if (jyUserData != null) {
                            jyUserData.updateNetworkStatus(1705);
                            jyReconnectWithPPFInfo(jyUserData.cid);
                        }
                        break;

                    case ACTION_BACK_TO_FRONT_CHECK:
                        processBackToFront(jyUserData);
                        break;
                }
            }
        }
    }

    private void processBackToFront(PbTradeData jyUserData) {
        if (jyUserData == null)
            return;
        // The WTCheckActive result decides the path: -2 restarts the connection, -38 reports an
        // error and marks the account failed, and any other value leaves it unchanged.
        int nRet = ((PbTradeRequestService) mTrade.mModuleObj).WTCheckActive(-1, -1, jyUserData.cid);
        PbLog.d("JyReconnect", "check, nErrID=" + nRet);
        switch (nRet) {
            case -2:
                //只对已成功登录的交易做离线的更新
                if (jyUserData.mTradeLoginFlag) {
                    jyUserData.updateConnectStatus(1710);
                    // Clearing the counter lets jyReconnectWithPPFInfo get past its 3-attempt
                    // limit.
                    jyUserData.resetReconnectTimes();
                }
                // Runs even when the account is not logged in; jyReconnectWithPPFInfo then sets
                // 1711 and returns without reconnecting.
                jyReconnectWithPPFInfo(jyUserData.cid);
                break;
            case -38:
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("jyReconnectErrMsg", "账号连接出错，请重新登录");
                PbUIManager.getInstance().notifyModulCurStatus(90002, jyUserData.cid, -9996, jsonObject.size(), jsonObject);
                // Once set to 1707, later calls to jyReconnectWithPPFInfo for this account return
                // early.
                jyUserData.updateConnectStatus(1707);
                break;
        }
    }

    public int getCurrentStatus(int cid) {
        PbTradeData jyUserData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        if (jyUserData == null)
            return 1711;
        return jyUserData.mCurrentConnectState;
    }

    public void jyReconnectWithPPFInfo(int cid) {
        PbTradeData jyUserData = PbJYDataManager.getInstance().getCurrentTradeData(cid);
        if (jyUserData == null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("jyReconnectErrMsg", "账号连接出错，请重新登录");
            PbUIManager.getInstance().notifyModulCurStatus(90002, cid, -9996, jsonObject.size(), jsonObject);
            return;
        } else if (!jyUserData.mTradeLoginFlag) {
            jyUserData.updateConnectStatus(1711);
            return;
        }
        //正在重连中，不重复发起
        if (jyUserData.mCurrentConnectState == 1708) {
            return;
        }
        //无网络，
        if (!PbNetworkUtils.isNetworkConnected(PbGlobalData.getInstance().getContext())) {
            jyUserData.updateNetworkStatus(1706);
            return;
        } else {
            //有网络，网络状态不是已链接，要改网络状态为connected
            if (jyUserData.mCurrentNetworkState != 1705) {
                jyUserData.updateNetworkStatus(1705);
            }
        }
        //重连失败状态不进行重连
        if (jyUserData.mCurrentConnectState == 1707) {
            return;
        }
        //重连超过3次，不进行重链
        if (jyUserData.getReconnectTimes() >= 3) {
            jyUserData.updateConnectStatus(1707);
            return;
        }
        // Set before the re-login, so repeated calls return at the 1708 check while the re-login
        // is under way.
        jyUserData.updateConnectStatus(1708);

        PbUser user = PbJYDataManager.getInstance().getUserByCid(cid);
        //设备环境信息
        if (user == null || TextUtils.isEmpty(user.getPPFType())){
            PbJYDataManager.getInstance().jyUserReLogin(cid, jyUserData,null);
        }else{
            String deviceName = user.getPPFType();
            String envir = PbGlobalData.getInstance().getContext().getString(R.string.CTS_ENVIR_DEFINE);
            PbInfoCollectionInterface collectionInterface = PbThirdSDKProxyFactory.getInstance().getProxyInstance(PbInfoCollectionInterface.class);
            if(collectionInterface != null){
                collectionInterface.asyncGetDeviceInfo(handler, params -> {
                    String phoneNum = PbGlobalData.getInstance().getPhoneNum();
                    // A non-empty SMS verification number from preferences takes the place of the
                    // global phone number in the device info.
                    String smsPhoneNum = PbPreferenceEngine.getInstance().getString("tradeLoginConfig", "SmsVerifyPhoneNum", "");
                    if(!TextUtils.isEmpty(smsPhoneNum)){
                        phoneNum = smsPhoneNum;
                    }
                    String info = PbGlobalData.getInstance().getDeviceJsonInfo(user.getLoginType(),phoneNum,params,false,true);
                    PbLog.d("PbDeviceMonitor", " req jyReconnectWithPPFInfo:"+info);

                    // Runs from the async callback, so the re-login happens only after the device
                    // info is collected.
                    PbJYDataManager.getInstance().jyUserReLogin(cid, jyUserData,info);
                },deviceName, envir);
            }else{
                PbJYDataManager.getInstance().jyUserReLogin(cid, jyUserData,null);
            }
        }
    }
}
