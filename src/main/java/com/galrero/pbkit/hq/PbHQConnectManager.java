package com.galrero.pbkit.hq;

import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Logs the quote modules in to their servers and keeps their connection state (hqStatus, the
 * status the quote module last reported: 20 connected, 2 connecting, 1 disconnected).
 */
public class PbHQConnectManager {
    public static final int HQ_STATUS_CONNECTED = 20;
    private static PbHQConnectManager instance;
    public volatile int hqStatus;
    private volatile boolean hqAlreadyLogin;

    public static synchronized PbHQConnectManager getInstance() {
        if (instance == null) {
            instance = new PbHQConnectManager();
        }
        return instance;
    }

    /** Connects the main quote module with the quote account PbGlobalData holds (the one saved by 修改行情账户, else PbMain.cfg's). */
    public int hqLogin(boolean isOpenBuyOrder) {
        return hqLogin(isOpenBuyOrder, PbGlobalData.getInstance().getJGAccount(), PbGlobalData.getInstance().getJGPwd());
    }

    /** Connects the main quote module with a quote account (userId and password may be empty). */
    public int hqLogin(boolean isOpenBuyOrder, String userId, String password) {
        JSONObject info = new JSONObject();
        info.put("userId", userId == null ? "" : userId);
        info.put("password", password == null ? "" : password);
        info.put("token", PbGlobalData.getInstance().getCloudCertifyToken());
        info.put("jgId", PbGlobalData.getInstance().getJGID());
        info.put("openBuyOrder", isOpenBuyOrder ? "1" : "0");
        return PbHQController.getInstance().HQConnect(-1, info.toJSONString());
    }

    /** Connects the outer-market quote module for the markets its own servers serve. */
    public int hqLoginWP() {
        JSONArray markets = new JSONArray();
        markets.addAll(PbHQDataManager.getInstance().getWPMarketList());
        JSONObject info = new JSONObject();
        info.put("market", markets);
        return PbHQController.getInstance().HQConnect_WP(-1, info.toJSONString());
    }

    /** Reconnects when a connect was asked for and the module is not connected now. */
    public void hqReconnectCheck() {
        if (PbGlobalData.mIsCalledHQConnect && hqStatus != HQ_STATUS_CONNECTED && hqStatus != 2) {
            PbHQController.getInstance().HQReConnect(-1);
        }
    }

    public boolean isHqAlreadyLogin() {
        return hqAlreadyLogin;
    }

    public void setHqAlreadyLogin() {
        hqAlreadyLogin = true;
    }
}
