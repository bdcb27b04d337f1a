/*
 * Sends a 1122 request for one session's user to fill that user's list of JyGdInfo entries, then
 * reports the outcome as JSON to a listener. reqGdInfo looks up the user info by session and
 * stores it in mV2JyUserInfo, and both response handlers read and change it. The response comes
 * back through OnRecTqlData, which picks a handler by the function flag. When the config value
 * "GGTGDINFOCX" is 1 and mHostType is 0, the first response starts a second 1122 request, and only
 * that second response reports success. Each success path leaves at least one entry in the list,
 * adding an empty one if no row was kept.
 */
package com.syvitix.jyViewV2;

import android.content.Context;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxJyInfo.tdxJyInfo;
import com.syvitix.tdxTx.tdxTxInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class tdxV2JyGdInfoReq extends tdxTxInterface {
    /**
     * These flags are sent as the function name with each request and matched case-insensitively
     * in OnRecTqlData to choose the handler.
     */
    public static final String FLAG_GDCX = "gdcx_1122";
    public static final String FLAG_GGTGDCX = "ggtgdcx_1122";

    /**
     * These values are written as errCode in the JSON given to the listener.
     */
    private static final int QUERY_FAILED = -1;
    private static final int QUERY_OK = 0;

    private Context mContext;
    /**
     * Set by reqGdInfo and shared by ReqGgtGdxx and both handlers, which use it without a null
     * check, so reqGdInfo must run first.
     */
    private tdxV2JyUserInfo mV2JyUserInfo;

    private OnGetResultListener mOnGetResultListener;

    public tdxV2JyGdInfoReq(Context context) {
        mContext = context;
    }

    public void reqGdInfo(String sessionName){
        // If no user info matches the session, nothing is sent and the listener is never called.
        mV2JyUserInfo = tdxJyInfo.mTdxJyInfoMan.GetV2JyUserInfoBySession(sessionName);
        if (mV2JyUserInfo == null) return;
        tdxV2ReqParam paramInfo;
        paramInfo = new tdxV2ReqParam();
        // Fields 120 and 134 carry the user's mstrTdxId and the password read through mContext.
        paramInfo.SetParam(120, mV2JyUserInfo.mstrTdxId);
        paramInfo.SetParam(134, mV2JyUserInfo.GetJymm(mContext));
        tdxJyTCFullReq.SendReq(this, mV2JyUserInfo.mstrSessionName, 1122, FLAG_GDCX, paramInfo);
    }

    /**
     * 查询港股通股东信息
     */
    private void ReqGgtGdxx(){
        tdxV2ReqParam paramInfo;
        paramInfo = new tdxV2ReqParam();
        paramInfo.SetParam(120, mV2JyUserInfo.mstrTdxId);
        paramInfo.SetParam(134, mV2JyUserInfo.GetJymm(mContext));
        // Differs from reqGdInfo only in field 361 set to "1" and the FLAG_GGTGDCX flag, so the
        // answer is routed to ProcessGgtGdcx.
        paramInfo.SetParam(361, "1");
        tdxJyTCFullReq.SendReq(this, mV2JyUserInfo.mstrSessionName, 1122, FLAG_GGTGDCX, paramInfo);
    }

    @Override
    public void OnRecTqlData(String strSender, String strCode, int tqlResult, String errInfo, String szFucName, JIXCommon theJixCmm) {
        // A non-zero tqlResult reports errInfo, and a negative return number reports the server
        // message; neither path changes the list.
        if(tqlResult != 0){
            queryResult(QUERY_FAILED, errInfo);
            return;
        }
        if (theJixCmm.GetReturnNo() < 0){ //请求失败,提示错误.
            queryResult(QUERY_FAILED,theJixCmm.GetErrmsg());
            return;
        }
        // A flag matching neither constant is ignored, and the listener gets no call.
        if(szFucName.equalsIgnoreCase(FLAG_GDCX)){
            ProcessGdcx(theJixCmm);
        }else if(szFucName.equalsIgnoreCase(FLAG_GGTGDCX)){
            ProcessGgtGdcx(theJixCmm);
        }
    }

    private void ProcessGdcx(JIXCommon theJixCmm){
        int iTotalLine = theJixCmm.GetTotalReturn();
        theJixCmm.MoveToFirst();

        ArrayList<tdxV2JyUserInfo.JyGdInfo> listGdinfo = mV2JyUserInfo.mListGdinfo;
        // Clearing here makes each new query replace the earlier entries instead of adding to
        // them.
        if (listGdinfo != null && listGdinfo.size() != 0) {
            listGdinfo.clear();
        }
        // Rows are numbered from 1, so for 3 rows MoveToLine gets 1, 2 and 3.
        for (int i=1; i<(iTotalLine+1); i++){
            theJixCmm.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo theGdinfo = mV2JyUserInfo.NewJyGdInfo();
            theGdinfo.mstrGddm = theJixCmm.GetItemValueFromID(123);
            theGdinfo.mstrGdmc = theJixCmm.GetItemValueFromID(124);
            theGdinfo.mGddomain = theJixCmm.GetItemLongValueFromID(125);
            theGdinfo.mstrZjzh = theJixCmm.GetItemValueFromID(121);
            theGdinfo.mstrXwdm = theJixCmm.GetItemValueFromID(173);
            theGdinfo.mZzhbz =  theJixCmm.GetItemLongValueFromID(246);
            theGdinfo.mstrZfsm =  theJixCmm.GetItemValueFromID(1213);
            theGdinfo.SetDomain(theGdinfo.mGddomain);
            int iHideFlag =  theJixCmm.GetItemLongValueFromID(281);
            // A row is kept whenever mHostType is 1; otherwise it is kept only when field 281 is
            // not 1. For example, with mHostType 0 and field 281 equal to 1, the row is dropped.
            if (mV2JyUserInfo.mHostType == 1||iHideFlag != 1){
                mV2JyUserInfo.AddJyGdInfo(theGdinfo);
            }
        }
        // With the config value at 1 and mHostType 0, reporting is left to ProcessGgtGdcx; in
        // every other case the result is reported here.
        if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("GGTGDINFOCX", 0) == 1) {
            if (mV2JyUserInfo.mHostType == 0) {
                ReqGgtGdxx();
            }else{
                // Adds an empty placeholder entry so callers always find at least one.
                if (mV2JyUserInfo.GetGdInfoNum() == 0) {
                    tdxV2JyUserInfo.JyGdInfo theGdinfo = mV2JyUserInfo.NewJyGdInfo();
                    mV2JyUserInfo.AddJyGdInfo(theGdinfo);
                }
                queryResult(QUERY_OK, theJixCmm.GetErrmsg());
            }
        }else{
            if (mV2JyUserInfo.GetGdInfoNum() == 0) {
                tdxV2JyUserInfo.JyGdInfo theGdinfo = mV2JyUserInfo.NewJyGdInfo();
                mV2JyUserInfo.AddJyGdInfo(theGdinfo);
            }
            queryResult(QUERY_OK, theJixCmm.GetErrmsg());
        }
    }

    private void ProcessGgtGdcx(JIXCommon theJixCmm){
        int iTotalLine = theJixCmm.GetTotalReturn();
        theJixCmm.MoveToFirst();
        for (int i=1; i<(iTotalLine+1); i++){
            theJixCmm.MoveToLine(i);
            tdxV2JyUserInfo.JyGdInfo theGdinfo = mV2JyUserInfo.NewJyGdInfo();
            theGdinfo.mstrGddm = theJixCmm.GetItemValueFromID(123);
            theGdinfo.mstrGdmc = theJixCmm.GetItemValueFromID(124);
            theGdinfo.mGddomain = theJixCmm.GetItemLongValueFromID(125);
            theGdinfo.mstrZjzh = theJixCmm.GetItemValueFromID(121);
            theGdinfo.mstrXwdm = theJixCmm.GetItemValueFromID(173);
            theGdinfo.mZzhbz =  theJixCmm.GetItemLongValueFromID(246);
            theGdinfo.mstrZfsm =  theJixCmm.GetItemValueFromID(1213);
            theGdinfo.SetDomain(theGdinfo.mGddomain);
            int iHideFlag =  theJixCmm.GetItemLongValueFromID(281);
            if (mV2JyUserInfo.mHostType == 1||iHideFlag != 1){
                // Skips a row whose mstrGddm and mGddomain both match an entry already in the
                // list, such as one kept by the first query. equals is called on the new row's
                // mstrGddm.
                boolean bHasSame  = false;
                for(int j = 0; j < mV2JyUserInfo.GetGdInfoNum(); j++){
                    tdxV2JyUserInfo.JyGdInfo tempInfo = mV2JyUserInfo.GetGddmInfoByNo(j);
                    if(tempInfo != null){
                        if(theGdinfo.mstrGddm.equals(tempInfo.mstrGddm) && theGdinfo.mGddomain == tempInfo.mGddomain){
                            bHasSame = true;
                            break;
                        }
                    }
                }
                if(!bHasSame){
                    mV2JyUserInfo.AddJyGdInfo(theGdinfo);
                }
            }
        }

        // Same placeholder rule as the first query, applied after the merge.
        if (mV2JyUserInfo.GetGdInfoNum() == 0) {
            tdxV2JyUserInfo.JyGdInfo theGdinfo = mV2JyUserInfo.NewJyGdInfo();
            mV2JyUserInfo.AddJyGdInfo(theGdinfo);
        }
        queryResult(QUERY_OK, theJixCmm.GetErrmsg());
    }

    /**
     * Builds {"errCode":n,"result":text}, with a null text turned into "". When no listener is
     * set, nothing is built or sent.
     */
    private void queryResult(int errNum, String result) {
        if (result == null) result = "";
        JSONObject resultJO = new JSONObject();
        if (mOnGetResultListener != null) {
            try {
                resultJO.put("errCode", errNum);
                resultJO.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mOnGetResultListener.getResult(resultJO.toString());
        }
    }

    /**
     * 查询结果返回监听器
     */
    public interface OnGetResultListener {
        void getResult(String result);
    }

    /**
     * The listener must be set before the response arrives, or the outcome is lost.
     */
    public void SetOnGetResultListener(OnGetResultListener listener) {
        mOnGetResultListener = listener;
    }
}
