/*
 * Mutable record describing one data event, whose kind is set at construction from the COMMAND_
 * constants. Public fields carry the module, request and function numbers, frame counters, status,
 * error code and an optional JSON payload. toString prints the type, module, request and function
 * numbers, then the payload text after "data:".
 */
package com.galrero.uimanager.uicontroll;

import net.minidev.json.JSONObject;

public class PbDataCommand {
    public int mCommandType = 0;
    public int mModuleID = 0;
    public int mhRecv = 0;
    public int mhOwner = 0;
    public int mReqNo = 0;
    public int mReservid = 0;

    public int mFunctionNo = 0;
    public int mAllFrame = 0;
    public int mCurFrame = 0;
    public int mIsLastPack = 0;
    public int mStatus = 0;
    public long mErrorcode = 0;
    /**
     * Kept apart from mJsonData and stays 0 unless a caller sets it.
     */
    public int mJsonDataSize = 0;
    public JSONObject mJsonData = null;
    
    public static final int COMMAND_DATA_ALL_RETURN = 0;
    public static final int COMMAND_DATA_REP_RETURN = 1;
    public static final int COMMAND_DATA_PUSH = 2;
    public static final int COMMAND_DATA_TIME_OUT = 3;
    public static final int COMMAND_STATUS_CHANGE = 4;
    
    /**
     * Accepts any int; nothing checks it against the COMMAND_ constants.
     */
    public PbDataCommand(int commandtype) {
        mCommandType = commandtype;
    }

    @Override
    public String toString() {
        // The null branch avoids calling toString on a missing payload, so "data:" is left with
        // nothing after it.
        if (mJsonData == null) {
            return "PbDataCommand. type:" + mCommandType + " moduleId:"
                    + mModuleID + " nReqNo:" + mReqNo + " functionNo:"
                    + mFunctionNo + " data:";
        } else {
            return "PbDataCommand. type:" + mCommandType + " moduleId:"
                    + mModuleID + " nReqNo:" + mReqNo + " functionNo:"
                    + mFunctionNo + " data:" + mJsonData.toString();
        }

    }
}
