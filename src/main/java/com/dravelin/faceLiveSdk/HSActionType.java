package com.dravelin.faceLiveSdk;

/**
 * Action the liveness flow asks for; IDLE means no action is pending.
 */
public enum HSActionType {

    HS_ACTION_TYPE_IDLE, //无动作待检测
    HS_ACTION_TYPE_KEEPSTILL, //保持静止实时检测
    HS_ACTION_TYPE_NODHEAD, //点头
    HS_ACTION_TYPE_SHAKEHEAD, //摇头
    HS_ACTION_TYPE_BLINKEYE, //眨眼
    HS_ACTION_TYPE_OPENMOUTH, //张嘴
    HS_ACTION_TYPE_LIVEDETECT, //独立静默活检
}
