/*
 * Keeps one shared holder of the cloud-notice request module, found by name through
 * PbH5Utils.queryModule, and passes start, stop and ring-setting calls on to it. The cloud-trade
 * support flag is read once, in the constructor, so startPush and stopPush return at once if it
 * was false then. Each public entry point retries the module lookup while the cached reference is
 * still null, and returns without doing anything if it stays null.
 */
package com.galrero.pbmobile.ytz;

import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import net.minidev.json.JSONObject;

public class PbYTZDataPushManager {

    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot build
     * two instances.
     */
    private static PbYTZDataPushManager instance = null;
    private PbYunTZRequestService mModule;
    /**
     * 是否支持云推送
     */
    boolean isCloudTradeSupport = false;

    private PbYTZDataPushManager() {
        mModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        isCloudTradeSupport=PbGlobalData.getInstance().checkCloudTradeSupport(-1,-1);
    }

    public synchronized static PbYTZDataPushManager getInstance() {
        if (instance == null) {
            instance = new PbYTZDataPushManager();
        }
        return instance;
    }

    public void startPush() {
        if (!isCloudTradeSupport) {
            return;
        }
        if(mModule==null){
            mModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        }
        if(mModule==null){
            return;
        }
        String ytzCertifyUserId = PbGlobalData.getInstance().getCloudCertifyUserId();
        String ytzJGID = PbGlobalData.getInstance().getJGID();
        String ytzToken = PbGlobalData.getInstance().getCloudCertifyToken();
        // The request JSON holds the certified user id, broker id and token read from
        // PbGlobalData, plus a fixed platform and method "1".
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("UserID", ytzCertifyUserId);
        jsonObj.put("BrokerID", ytzJGID);
        jsonObj.put("Token", ytzToken);

        jsonObj.put("Platform", "ANDROID");

        jsonObj.put("Method", "1");
        // The module's return code is kept in requestCode; nothing shown here reads it back.
        requestCode = startPushService(jsonObj.toJSONString());
    }

    int requestCode;

    public void stopPush() {
        if (!isCloudTradeSupport) {
            return;
        }
        if(mModule==null){
            mModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        }
        if(mModule==null){
            return;
        }
        stopPushService();
    }

    public void sendRingTypeToServer(int ringOpen, int ringVolumeMax, int ringTimes, String ringToneName) {
        if(mModule==null){
            mModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        }
        if(mModule==null){
            return;
        }
        mModule.UpdateRing(ringOpen, ringVolumeMax, ringTimes, ringToneName);
    }

    /**
     * 启动服务
     */

    public int startPushService(String param) {

        // No null check here, so mModule must already be non-null, as startPush makes sure before
        // it calls this.
        return mModule.StartPushService(param);
    }

    /**
     * 停止服务
     */

    public int stopPushService() {

        return mModule.StopPushService();
    }
}
