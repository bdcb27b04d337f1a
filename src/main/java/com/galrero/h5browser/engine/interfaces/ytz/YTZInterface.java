/*
 * The notification module's calls as a page uses them. Message lists are paged: each load call
 * that takes a page number returns that page as text, while counts, status calls and cloud
 * requests return int codes. Messages are grouped by an int message type throughout, and a single
 * message is named by a String id.
 */
package com.galrero.h5browser.engine.interfaces.ytz;

/**
 * JS calls of the notification (YTZ) module: its state, message types and messages, read marks, subscriptions and the cloud requests of the notice service.
 */
public interface YTZInterface {
    String ytzGetModulName();
    int ytzGetVersion();
    int ytzGetRunStatus();
    int ytzIsServiceReady();
    int ytzReloadConfig();
    int ytzModifyParam(String key);
    int ytzGetUnReadMsgCount();
    int ytzGetUnReadMsgCountByType(int msgType);
    String ytzLoadMsgTypes();
    String ytzGetProFileMsg(String key);
    int ytzDeleteProfileMsg(String key);
    /**
     * ytzLoadMsgsByType and ytzLoadUnReadPopMsgs take the same pair, type then page;
     * ytzLoadProFileMsg, ytzLoadHDMsgTypes and ytzLoadProfileTypeMsg take a page as well.
     */
    String ytzLoadMsgsByType(int msgType, int page);
    void ytzUpdateReaded(String msgId);
    String ytzLoadUnReadPopMsgs(int msgType, int page);
    int ytzPrivateSubscribeOrUnSubscribe(int msgType, String status);
    /**
     * This per-type switch takes its status as a boolean, whereas ytzPrivateSubscribeOrUnSubscribe
     * and ytzUpdateRing take theirs as text.
     */
    int ytzOffLineMsgTypeOpenClose(int msgType, boolean status);
    int ytzGetMsgDetailById(String id);
    int ytzOffLineMsgTypeStatus();
    int ytzUpdateRing(int msgType, String status);
    int getYTZRunStatus();
    int ytzUpdateLatestMsg(String msg, int type);
    String ytzGetLatestMsg(int msgType);
    int ytzAddProfileMsg(String json);
    String ytzLoadProFileMsg(int page, String id);
    String ytzLoadHDMsgTypes(int page);
    String ytzGetReceivedMsgIds(int msgType, String id);
    String ytzLoadProfileTypeMsg(int page, int type, String qsId);
    String ytzLoadProfileTypesMsg(String types);
    void ytzUpdateProfileMsg(String map, String json);
    String ytzGetMsgType(int msgType);
    int ytzCheckTodayMsgTypes();
    String ytzLoadHDMsgDivdTypes();
    int ytzHandleMsgHistoryQuery(int msgType, String json);
    int ytzGetMsgInfo(String json);
    /**
     * Each ytzCloudRequest and ytzCloudReport call returns an int code except
     * ytzCloudRequestBindingEquipment, which returns nothing.
     */
    int ytzCloudRequestBindingEquipmentMsgQuery();
    void ytzCloudRequestBindingEquipment(int isClose);
    int ytzCloudRequestOffLineMsg(int closeInt, boolean openDeviceLock);
    int ytzCloudRequestInquire();
    int ytzCloudRequestMsgTypeQuery();
    int ytzCloudRequestBindOtherAccount(String qsName, int type, String presentName, int bindType, String rangeArray);
    int ytzCloudRequestOtherAccountBindRelateQuery(String deviceToken, String qsName);
    int ytzCloudReportOnMsgReadedStatus(String msgSign, String presentName);
    String ytzLoadOffLineMsg();
}
