package com.syvitix.DialogViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The indicator editor's link to the indicator engine: reads, compiles, explains, checks and
 * saves indicator formulas. Answers that the page waits for go to the owner view as notices with
 * the page's reply address first and the answer second: 5 compile, 8 explain, 16 code check,
 * 2 the indicators of a kind.
 */
public class V2SetZbInfo extends baseContrlView {
    public static final int NOTIFY_ZBLX = 2, NOTIFY_COMPILE = 5, NOTIFY_EXPLAIN = 8, NOTIFY_CHECK = 16;
    private JSONObject mJsZbInfo = new JSONObject();

    public V2SetZbInfo(Context context) {
        super(context);
    }

    public void GetZbInfo(String acCode) {
        mJsZbInfo = new JSONObject();
        if (acCode == null || acCode.isEmpty()) return;
        try {
            mJsZbInfo = new JSONObject(NativeFunc.AS_GetLocalZbInfo(acCode, 0, 0));
        } catch (Exception e) {
            mJsZbInfo = new JSONObject();
        }
    }

    public JSONObject GetJsZbInfo() {
        return mJsZbInfo;
    }

    private void Answer(int code, String back, String result) {
        if (mOwnerView == null) return;
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, back == null ? "" : back);
        param.setTdxParam(1, 3, result == null ? "" : result);
        mOwnerView.onNotify(code, param, 0);
    }

    public void CompileZb(String zbInfo, String back) {
        Answer(NOTIFY_COMPILE, back, NativeFunc.AS_CompileZb(zbInfo));
    }

    public void ExplainZb(String zbInfo, String back) {
        Answer(NOTIFY_EXPLAIN, back, NativeFunc.AS_ExplainZb(zbInfo));
    }

    public void CheckAcCode(String acCode, String back) {
        Answer(NOTIFY_CHECK, back, NativeFunc.AS_CheckZbAcCode(acCode));
    }

    public void AddUserZb(String zbInfo) {
        NativeFunc.AS_AddLocalZb(zbInfo, 0, false);
    }

    public void ChangeZb(String zbInfo) {
        NativeFunc.AS_ChangeZb(zbInfo, "", 0);
    }

    /**
     * Gives the formula of the indicator oldAcCode the code newAcCode.
     */
    public void ResetAcCode(String oldAcCode, String newAcCode) {
        NativeFunc.AS_ChangeZb(oldAcCode, newAcCode, 1);
    }

    public void GetZbLxByIndex(int zbLx, int drawMode, String back) {
        JSONObject head = new JSONObject();
        try {
            head.put("zbLx", zbLx).put("nDrawMode", drawMode).put("back", back == null ? "{}" : back);
        } catch (JSONException e) {
            return;
        }
        tdxParam param = new tdxParam();
        param.setTdxParam(0, 3, head.toString());
        param.setTdxParam(1, 3, NativeFunc.AS_GetZbList(zbLx, drawMode, ""));
        if (mOwnerView != null) mOwnerView.onNotify(NOTIFY_ZBLX, param, 0);
    }
}
