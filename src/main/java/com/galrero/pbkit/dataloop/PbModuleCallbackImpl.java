/*
 * Adapts the module callback interface to UI commands. Each of the five callbacks creates a
 * PbDataCommand of its own type, copies in the values it receives and passes it to post. post
 * attaches the parsed JSON and the text length, then forwards the command to the UI callback held
 * by PbModuleController. Fields a callback doesn't receive keep the values the new command starts
 * with.
 */
package com.galrero.pbkit.dataloop;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleCallbackInterface;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.uimanager.uicontroll.PbDataCommand;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The callback every module gets: turns each report into a PbDataCommand and hands it to the
 * registered UI callback (PbUIManager), whose loop threads dispatch it.
 */
public class PbModuleCallbackImpl implements PbModuleCallbackInterface {
    private static PbModuleCallbackImpl instance;

    public static synchronized PbModuleCallbackImpl getInstance() {
        if (instance == null) {
            instance = new PbModuleCallbackImpl();
        }
        return instance;
    }

    static JSONObject parse(String jData) {
        // Null or empty text gives null without parsing.
        if (jData == null || jData.isEmpty()) return null;
        try {
            Object o = JSONValue.parse(jData);
            // Text that parses to an array or a scalar also gives null; only JSON objects are
            // kept. Parse errors are logged and give null.
            return o instanceof JSONObject ? (JSONObject) o : null;
        } catch (Exception e) {
            PbLog.e("PbModuleCallbackImpl", "bad json: " + e);
            return null;
        }
    }

    void post(PbDataCommand cmd, String jData) {
        cmd.mJsonData = parse(jData);
        // The size is the character count of the raw text and is set even when parsing fails:
        // "{bad" gives null data and size 4.
        cmd.mJsonDataSize = jData == null ? 0 : jData.length();
        PbUICallbackInterface ui = PbModuleController.getInstance().getPoboDataCallBack();
        // With no UI callback registered, the command is dropped; nothing queues it for later.
        if (ui != null) {
            ui.onDataCommand(cmd);
        }
    }

    @Override
    public void DataAllReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                              long errorCode, int isLastPack, String jData) {
        PbDataCommand cmd = new PbDataCommand(PbDataCommand.COMMAND_DATA_ALL_RETURN);
        cmd.mModuleID = moduleId;
        cmd.mReservid = reservId;
        cmd.mhOwner = owner;
        cmd.mhRecv = recv;
        cmd.mReqNo = reqNo;
        cmd.mFunctionNo = functionNo;
        cmd.mErrorcode = errorCode;
        cmd.mIsLastPack = isLastPack;
        post(cmd, jData);
    }

    @Override
    public void DataRepReturn(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo,
                              int allFrame, int curFrame, String jData) {
        PbDataCommand cmd = new PbDataCommand(PbDataCommand.COMMAND_DATA_REP_RETURN);
        cmd.mModuleID = moduleId;
        cmd.mReservid = reservId;
        cmd.mhOwner = owner;
        cmd.mhRecv = recv;
        cmd.mReqNo = reqNo;
        cmd.mFunctionNo = functionNo;
        cmd.mAllFrame = allFrame;
        cmd.mCurFrame = curFrame;
        post(cmd, jData);
    }

    @Override
    public void DataPush(int moduleId, int reservId, int functionNo, long errorCode, String jData) {
        PbDataCommand cmd = new PbDataCommand(PbDataCommand.COMMAND_DATA_PUSH);
        cmd.mModuleID = moduleId;
        cmd.mReservid = reservId;
        cmd.mFunctionNo = functionNo;
        cmd.mErrorcode = errorCode;
        post(cmd, jData);
    }

    @Override
    public void DataTimeOut(int moduleId, int reservId, int owner, int recv, int reqNo, int functionNo) {
        PbDataCommand cmd = new PbDataCommand(PbDataCommand.COMMAND_DATA_TIME_OUT);
        cmd.mModuleID = moduleId;
        cmd.mReservid = reservId;
        cmd.mhOwner = owner;
        cmd.mhRecv = recv;
        cmd.mReqNo = reqNo;
        cmd.mFunctionNo = functionNo;
        // A timeout carries no payload, so the data is null and the size is 0.
        post(cmd, null);
    }

    @Override
    public void ModuleStatusChange(int moduleId, int reservId, int status, long errorCode, String jData) {
        // A status change carries the status and error code, but no owner, receiver or request
        // number.
        PbDataCommand cmd = new PbDataCommand(PbDataCommand.COMMAND_STATUS_CHANGE);
        cmd.mModuleID = moduleId;
        cmd.mReservid = reservId;
        cmd.mStatus = status;
        cmd.mErrorcode = errorCode;
        post(cmd, jData);
    }
}
