/*
 * Exposes the push-message service to page JavaScript. Each @JavascriptInterface method forwards
 * its arguments to the one PbYunTZRequestService held in mYtzModule and returns its result, or
 * builds a string from the bytes it writes. Every method first calls the inherited
 * hasPermission(); on denial it returns "" for strings, -1 for ints, or just returns for void
 * methods, and the service is never called. Methods that return text read in two passes: first
 * into a 3000-byte buffer, then into a buffer sized from the length the first call reported.
 * Request-style calls also pass the engine's mOwner and mReceiver, and ytzGetProFileMsg cancels
 * the system notification that PbYTZNotificationQueue holds for the same key.
 */
package com.galrero.h5browser.engine.impl;

import android.app.NotificationManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galrero.h5browser.engine.interfaces.ytz.YTZInterface;
import com.galrero.pbmobile.PbMobileApplication;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.yuntzmodule.PbYunTZRequestService;

class PbYTZImpl extends PbBaseModule<PbYunTZRequestService> implements YTZInterface {
    private final PbYunTZRequestService mYtzModule;

    PbYTZImpl(PbEngine engine) {
        super(engine);
        // When mIsForBrowser is false, the service is looked up by the name "PbModuleYunTZ" and
        // cast, so a registered object of another type fails here with ClassCastException. When it
        // is true, a new instance is created directly and shares no state with any registered one.
        if (!PbMobileApplication.mIsForBrowser) {
            mYtzModule = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
        } else {
            mYtzModule = new PbYunTZRequestService();
        }
    }

    @Override
    protected PbMODULE_NAME getCurrentModuleEnum() {
        return PbMODULE_NAME.YTZ;
    }

    @JavascriptInterface
    @Override
    public String ytzGetModulName() {
        // A denied call returns "", so the page cannot tell denial from a service that returns an
        // empty name.
        if (!hasPermission()) {
            return "";
        }

        return mYtzModule.GetModulName();
    }

    @JavascriptInterface
    @Override
    public int ytzGetVersion() {
        if (!hasPermission()) {
            // -1 is the denial value for every int method here; a service call that itself returns
            // -1 looks the same to the page.
            return -1;
        }

        return mYtzModule.GetVersion();
    }

    @JavascriptInterface
    @Override
    public int ytzGetRunStatus() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.GetRunStatus();
    }

    @JavascriptInterface
    @Override
    public int ytzIsServiceReady() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.IsServiceReady();
    }

    @JavascriptInterface
    @Override
    public int ytzReloadConfig() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.ReloadConfig();
    }

    @JavascriptInterface
    @Override
    public int ytzModifyParam(String key) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.ModifyParam(key);
    }

    @JavascriptInterface
    @Override
    public int ytzGetUnReadMsgCount() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.GetUnReadMsgCount();
    }

    @JavascriptInterface
    @Override
    public int ytzGetUnReadMsgCountByType(int msgType) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.GetUnReadMsgCountByType(msgType);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadMsgTypes() {
        if (!hasPermission()) {
            return "";
        }

        // The length from the first call sizes the second. If the first call reports 4500, the
        // buffer is reallocated to 4501 bytes and the call is repeated. The repeat happens
        // whenever the length is positive, even when 3000 bytes were enough. A zero or negative
        // length leaves the first 3000-byte buffer as the result.
        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        int actualLen = mYtzModule.LoadMsgTypes(recvBytes, bufLen);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadMsgTypes(recvBytes, bufLen);
        }
        // Every new Java array starts zero-filled, so any byte the service does not write stays 0
        // when getValidStr converts the buffer.
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public String ytzGetProFileMsg(String key) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // key goes to both calls, so the second call answers the same query whose length sized its
        // buffer.
        int actualLen = mYtzModule.GetProFileMsg(recvBytes, bufLen, key);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.GetProFileMsg(recvBytes, bufLen, key);
        }

        // The notification is cancelled after the read, whether or not any bytes came back. key
        // must be non-null, because the queue lookup calls key.equalsIgnoreCase. An unknown key
        // yields id -1, which is passed to cancel unchanged.
        NotificationManager manager = (NotificationManager) PbGlobalData.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(PbYTZNotificationQueue.getInstance().getNotificationId(key));
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public int ytzDeleteProfileMsg(String key) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.DeleteProfileMsg(key);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadMsgsByType(int msgType, int page) {
        if (!hasPermission()) {
            return "";
        }

        // The same two-pass read; msgType and page must match on both calls, or the first call's
        // length would not describe the second result.
        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        int actualLen = mYtzModule.LoadMsgsByType(recvBytes, bufLen, msgType, page);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadMsgsByType(recvBytes, bufLen, msgType, page);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public void ytzUpdateReaded(String msgId) {
        if (!hasPermission()) {
            return;
        }

        // Void bridge: the page gets nothing back either way, so a denied update cannot be
        // detected from JavaScript.
        mYtzModule.UpdateReaded(msgId);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadUnReadPopMsgs(int msgType, int page) {
        if (!hasPermission()) {
            return "";
        }

        // The same two-pass read, with msgType and page repeated unchanged on the second call.
        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        int actualLen = mYtzModule.LoadUnReadPopMsgs(recvBytes, bufLen, msgType, page);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadUnReadPopMsgs(recvBytes, bufLen, msgType, page);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public int ytzPrivateSubscribeOrUnSubscribe(int msgType, String status) {
        if (!hasPermission()) {
            return -1;
        }

        // The request-style calls pass the engine's mOwner and mReceiver ahead of their own
        // arguments; the int returned is whatever the service returns.
        return mYtzModule.PrivateSubscribeOrUnSubscribe(engine.mOwner, engine.mReceiver, msgType, status);
    }

    @JavascriptInterface
    @Override
    public int ytzOffLineMsgTypeOpenClose(int msgType, boolean status) {
        if (!hasPermission()) {
            return -1;
        }

        // status arrives from JavaScript as a boolean here, while the similar
        // ytzPrivateSubscribeOrUnSubscribe takes it as a String.
        return mYtzModule.OffLineMsgTypeOpenClose(engine.mOwner, engine.mReceiver, msgType, status);
    }

    @JavascriptInterface
    @Override
    public int ytzGetMsgDetailById(String id) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.GetMsgDetailById(engine.mOwner, engine.mReceiver, id);
    }

    @JavascriptInterface
    @Override
    public int ytzOffLineMsgTypeStatus() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.OffLineMsgTypeStatus(engine.mOwner, engine.mReceiver);
    }

    @JavascriptInterface
    @Override
    public int ytzUpdateRing(int msgType, String status) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.UpdateRing(engine.mOwner, engine.mReceiver, msgType, status);
    }

    @JavascriptInterface
    @Override
    public int getYTZRunStatus() {
        if (!hasPermission()) {
            return -1;
        }

        // The same service call as ytzGetRunStatus, exposed to the page under a second name.
        return mYtzModule.GetRunStatus();
    }

    @JavascriptInterface
    @Override
    public int ytzUpdateLatestMsg(String msg, int type) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.UpdateLatestMsg(msg, type);
    }

    @JavascriptInterface
    @Override
    public String ytzGetLatestMsg(int msgType) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read keyed by msgType alone.
        int actualLen = mYtzModule.GetLatestMsg(recvBytes, bufLen, msgType);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.GetLatestMsg(recvBytes, bufLen, msgType);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public int ytzAddProfileMsg(String json) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.AddProfileMsg(json);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadProFileMsg(int page, String id) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read; page and id are passed identically to both calls.
        int actualLen = mYtzModule.LoadProFileMsg(recvBytes, bufLen, page, id);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadProFileMsg(recvBytes, bufLen, page, id);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadHDMsgTypes(int page) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read, paged by page.
        int actualLen = mYtzModule.LoadHDMsgTypes(recvBytes, bufLen, page);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadHDMsgTypes(recvBytes, bufLen, page);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public String ytzGetReceivedMsgIds(int msgType, String id) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The page-facing name differs from the service call, which is GetReceivedMsgIdsByType;
        // msgType and id are repeated on both passes.
        int actualLen = mYtzModule.GetReceivedMsgIdsByType(recvBytes, bufLen, msgType, id);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.GetReceivedMsgIdsByType(recvBytes, bufLen, msgType, id);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadProfileTypeMsg(int page, int type, String qsId) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read with three query arguments, all repeated on the second call.
        int actualLen = mYtzModule.LoadProfileTypeMsg(recvBytes, bufLen, page, type, qsId);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadProfileTypeMsg(recvBytes, bufLen, page, type, qsId);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadProfileTypesMsg(String types) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read; types is forwarded as the page sent it.
        int actualLen = mYtzModule.LoadProfileTypesMsg(recvBytes, bufLen, types);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadProfileTypesMsg(recvBytes, bufLen, types);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public void ytzUpdateProfileMsg(String map, String json) {
        if (!hasPermission()) {
            return;
        }

        // Void bridge: map and json are forwarded as raw strings, and the page receives no result.
        mYtzModule.UpdateProfileMsg(map, json);
    }

    @JavascriptInterface
    @Override
    public String ytzGetMsgType(int msgType) {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // This calls the service's GetMsgTypeById, using the same two-pass read.
        int actualLen = mYtzModule.GetMsgTypeById(recvBytes, bufLen, msgType);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.GetMsgTypeById(recvBytes, bufLen, msgType);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public int ytzCheckTodayMsgTypes() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CheckTodayMsgTypes();
    }

    @JavascriptInterface
    @Override
    public String ytzLoadHDMsgDivdTypes() {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read with no query arguments.
        int actualLen = mYtzModule.LoadHDMsgDivdTypes(recvBytes, bufLen);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadHDMsgDivdTypes(recvBytes, bufLen);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

    @JavascriptInterface
    @Override
    public int ytzHandleMsgHistoryQuery(int msgType, String json) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.HandleMsgHistoryQuery(engine.mOwner, engine.mReceiver, msgType, json);
    }

    @JavascriptInterface
    @Override
    public int ytzGetMsgInfo(String json) {
        if (!hasPermission()) {
            return -1;
        }

        // This calls the service's GetMsgInfoById with the owner, the receiver and the page's JSON
        // string.
        return mYtzModule.GetMsgInfoById(engine.mOwner, engine.mReceiver, json);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestBindingEquipmentMsgQuery() {
        if (!hasPermission()) {
            return -1;
        }

        // Issues the same CloudRequestMsgTypeQuery as ytzCloudRequestMsgTypeQuery, so both
        // JavaScript names send an identical request.
        return mYtzModule.CloudRequestMsgTypeQuery(engine.mOwner, engine.mReceiver);
    }

    @JavascriptInterface
    @Override
    public void ytzCloudRequestBindingEquipment(int isClose) {
        if (!hasPermission()) {
            return;
        }

        // No return value reaches the page; isClose is forwarded as an int.
        mYtzModule.CloudRequestBindingEquipment(engine.mOwner, engine.mReceiver, isClose);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestOffLineMsg(int closeInt, boolean openDeviceLock) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CloudRequestOffLineMsg(engine.mOwner, engine.mReceiver, closeInt, openDeviceLock);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestInquire() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CloudRequestInquire(engine.mOwner, engine.mReceiver);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestMsgTypeQuery() {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CloudRequestMsgTypeQuery(engine.mOwner, engine.mReceiver);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestBindOtherAccount(
            String qsName, int type, String presentName, int bindType, String rangeArray) {
        if (!hasPermission()) {
            return -1;
        }

        // Arguments go to the service in the order the page supplied them, after mOwner and
        // mReceiver.
        return mYtzModule.CloudRequestBindOtherAccount(
                engine.mOwner, engine.mReceiver, qsName, type, presentName, bindType, rangeArray);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudRequestOtherAccountBindRelateQuery(String deviceToken, String qsName) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CloudRequestOtherAccountBindRelateQuery(
                engine.mOwner, engine.mReceiver, deviceToken, qsName);
    }

    @JavascriptInterface
    @Override
    public int ytzCloudReportOnMsgReadedStatus(String msgSign, String presentName) {
        if (!hasPermission()) {
            return -1;
        }

        return mYtzModule.CloudReportOnMsgReadedStatus(
                engine.mOwner, engine.mReceiver, msgSign, presentName);
    }

    @JavascriptInterface
    @Override
    public String ytzLoadOffLineMsg() {
        if (!hasPermission()) {
            return "";
        }

        int bufLen = 3000;
        byte[] recvBytes = new byte[bufLen];
        // The same two-pass read; the service takes no query arguments here.
        int actualLen = mYtzModule.LoadOffLineMsg(recvBytes, bufLen);
        if (actualLen > 0) {
            bufLen = actualLen + 1;
            recvBytes = new byte[bufLen];
            mYtzModule.LoadOffLineMsg(recvBytes, bufLen);
        }
        return PbH5Utils.getValidStr(recvBytes);
    }

}
