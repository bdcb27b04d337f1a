/*
 * Bridges web-page calls to the trading engine and to device state. tdxGetLoadInfoByClusterID and
 * tdxGetSystemNetStat take a function name, page id and callback name and answer through
 * tdxStaticFuns.moduleWebcallCallBack with a result code and data. tdxGetLoadInfoByClusterID opens
 * a separate session for each request and registers a LoadInfoConnListener. That listener replies
 * once its own session connects, then quits the session and unregisters itself.
 * tdxGetSystemNetStat reports the network type, and checkFlag sends a permission query whose
 * asynchronous answer writes switch states or opens a page. The one shared instance holds the
 * counter that keeps session names distinct.
 */
package com.syvitix.tdxframework;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxT2EEReuslt;
import com.syvitix.javaControlV3.V3SegmentAdapter;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTx.tdxTxInterface;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxJsonIXComm;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFrameworkUtil {

    /**
     * Created by getInstance on first use; every caller shares it and its SessionId counter.
     */
    private static TdxFrameworkUtil singleInstance;

   /**
    * Prefix for session names; the counter is appended so each request gets its own session.
    */
   private static String KEY_PRESESSIONLOADINFO = "__GETLOADINFOBYCLUSTERID__";

   /**
    * Next suffix for session names, starting at 1. It advances on every request that parses,
    * before the connection is tried, so failed attempts also use up a number.
    */
   private int SessionId = 1;

    public static TdxFrameworkUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxFrameworkUtil();
        }
        return singleInstance;
    }


    /**
     * Reads ClusterID (required) and TradeHost (default 0) from szjson and starts a connection.
     * The real answer comes later through the registered listener, not from this call. Result code
     * -1 is sent at once if the JSON is invalid or lacks ClusterID, or if ConnSession returns 0 or
     * less.
     */
    public void tdxGetLoadInfoByClusterID(Context context, String sjs, String szjson, String callback, String pageId, tdxModuleInterface.tdxModeuleWebCallListener l){
        try {
            JSONObject jobjtemp = new JSONObject(szjson);
            int clusterID = jobjtemp.getInt("ClusterID");
            int TradeHost = jobjtemp.optInt("TradeHost",0);
            // Example: with SessionId at 3 the name is "__GETLOADINFOBYCLUSTERID__3" and the
            // counter moves to 4.
            String sessionID = KEY_PRESESSIONLOADINFO + SessionId++;
            if (tdxTx.mtdxTxEngine.GetSessionMgrProtocol().ConnSession(clusterID, sessionID, TradeHost) > 0) {
                tdxTx.mtdxTxEngine.RegistSessionConn(new LoadInfoConnListener(context, sessionID, sjs, sjs, callback, pageId, l) {
                    @Override
                    void OnLoadInfoTxConn(LoadInfoConnListener l, String sessionName, int errorNo) {
                        // A non-zero engine error ends the request with -1 and the
                        // connection-failed message. The base class still quits the session and
                        // unregisters afterwards.
                        if (errorNo != 0) {
                            tdxStaticFuns.moduleWebcallCallBack(l.l, l.tdxPageID, l.tdxFuncName, l.tdxCallBack, -1, "建立连接失败", "");
                            return;
                        }
                        //返回LoadInfo map中的LoadInfo
                        String szLoadInfo = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().GetSessionOpt(sessionName, "GetLoaderInfo");
                        // The loader info is read from the session options here, before
                        // OnTdxTxConn quits the session after this method returns. It is sent with
                        // result code 0.
                        tdxStaticFuns.moduleWebcallCallBack(l.l, l.tdxPageID, l.tdxFuncName, l.tdxCallBack, 0, szLoadInfo, "");
                    }
                });
            }else{
                tdxStaticFuns.moduleWebcallCallBack(l, pageId, sjs, callback, -1, "建立连接失败", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            tdxStaticFuns.moduleWebcallCallBack(l, pageId, sjs, callback, -1, "参数错误", "");
        }

    }


    /**
     * Holds the web-call routing values for one load-info request and reacts only to the connect
     * event of one named session. Subclasses supply OnLoadInfoTxConn to build the reply; the base
     * class does the cleanup.
     */
    public abstract class LoadInfoConnListener implements tdxTxInterface.tdxTxOnConnListener {
        private String szSessionName;
        private Context context;
        private String tdxFuncName;
        private String tdxFuncParam;
        private String tdxCallBack;
        private String tdxPageID;
        private tdxModuleInterface.tdxModeuleWebCallListener l;

        /**
         * sjs is stored as the function name and szjson as the parameter; callback, pageId and l
         * are what the reply is routed with.
         */
        public LoadInfoConnListener(Context context, String szSessionName, String sjs, String szjson, String callback, String pageId, tdxModuleInterface.tdxModeuleWebCallListener l) {
            this.szSessionName = szSessionName;
            this.context = context;
            tdxFuncName = sjs;
            tdxFuncParam = szjson;
            tdxCallBack = callback;
            tdxPageID = pageId;
            this.l = l;
        }

        @Override
        public void OnTdxTxConn(String szSession, int nErrorNo) {
            // Events for other session names are ignored, and no cleanup happens for them.
            if (!TextUtils.equals(szSessionName, szSession)) return;
            OnLoadInfoTxConn(this,szSession,nErrorNo);
            // Cleanup runs after the reply. The session is closed and the listener removed, so
            // each listener handles at most one matching event.
            tdxTx.mtdxTxEngine.GetSessionMgrProtocol().QuiteSession(szSession);
            tdxTx.mtdxTxEngine.UnRegistSessiononConn(LoadInfoConnListener.this);
        }

        abstract void OnLoadInfoTxConn(LoadInfoConnListener l, String szSession, int nErrorNo);
    }


    /**
     * 获取系统联网状态 网络类型 无网络为NONE 移动流量为MOBILE  WIFI网络为WIFI
     * @param context
     * @param sjs
     * @param szjson
     * @param callback
     * @param tdxPageID
     * @param l
     */
    public void tdxGetSystemNetStat(Context context, String sjs, String szjson, String callback, String tdxPageID, tdxModuleInterface.tdxModeuleWebCallListener l){
        // Without privacy-policy consent nothing is queried, and the caller gets result code 1
        // with a message.
        if(!tdxAppFuncs.getInstance().IsAgreePrivacyPolicy(context)){
            tdxStaticFuns.moduleWebcallCallBack(l, tdxPageID, sjs, callback, 1,"用户未同意隐私协议", "");
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first and WiFi second. When both are connected or connecting, the WiFi
        // check overwrites the value and "WIFI" is reported.
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        String szNetype="";
        if (activeNetInfo != null){
            NetworkInfo.State mobileState = activeNetInfo.getState();
            // CONNECTING counts the same as CONNECTED, so a network that is still coming up is
            // reported too.
            if (NetworkInfo.State.CONNECTED == mobileState || mobileState==NetworkInfo.State.CONNECTING) {
                szNetype="MOBILE";
            }
        }
        tdxParam tdxparam = new tdxParam();

        activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetInfo != null){
            NetworkInfo.State mobileState = activeNetInfo.getState();
            if (NetworkInfo.State.CONNECTED == mobileState || mobileState==NetworkInfo.State.CONNECTING) {
                szNetype="WIFI";
            }

        }

        // If neither type is connected or connecting, or either NetworkInfo is null, the value is
        // "NONE". Once consent is given the reply always carries code 0.
        if(TextUtils.isEmpty(szNetype)){
            szNetype="NONE";
        }

        tdxStaticFuns.moduleWebcallCallBack(l, tdxPageID, sjs, callback, 0, szNetype, "");

    }

    /**
     *检测开户状况以及开通开关
     * @param flag -1:全部开启  0:开启对应开关  其他:关闭对应开关
     * @param controlType 具体控制的开关区分
     */

    public void checkFlag(final int flag, String controlType, final V3SegmentAdapter mV3SegmentAdapter) {

        String zjzhKey;
        // Account data comes from the trade module as JSON. If it does not parse, the
        // JSONException is only printed and no query is sent.
        String userInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeUserInfo", "");
        try {
            final JSONObject jyInfo = new JSONObject(userInfo);
            // The customer id comes from the dlzh field when zjzh is empty or absent.
            zjzhKey = TextUtils.isEmpty(jyInfo.optString("zjzh")) ? "dlzh" : "zjzh";
            tdxJsonIXComm ix = new tdxJsonIXComm();
            ix.Add("QSID", jyInfo.opt("qsid"));
            ix.Add("counterID", jyInfo.opt("hostType"));
            ix.Add("CustID", jyInfo.opt(zjzhKey));
            // The query is asynchronous. All flag handling happens in onCallBack, and checkFlag
            // returns right after sending.
            tdxAppFuncs.getInstance().GetMsgServiceManager().SendTqlData("CaAnalysis.queryAnalysisPermission", ix.GetArrayString(), "ZCFXCHECK", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object whichInterface, String szResult) {
                    tdxT2EEReuslt pT2E = tdxJsonJx.ProecessT2EEResult(szResult);
                    // The callback ends without any change if there is no parsed result, a
                    // non-zero error code, or zero returned rows.
                    if (pT2E == null) return;
                    if (pT2E.mErrorCode == 0) {
                        if (pT2E.mReturnNum == 0) {
                            return;
                        }
                        String inquiryFlag = pT2E.GetReturnItem("flag", 0);
                        // Any flag value other than "1", empty included, counts as no permission.
                        // Only flag 0 reacts: it moves the segment adapter to index 1 and opens
                        // the asset page with hasPermission=0. Other flag values do nothing here.
                        if (TextUtils.isEmpty(inquiryFlag) || !inquiryFlag.equals("1")) {
                            if (flag == 0) {
                                if(mV3SegmentAdapter!=null) mV3SegmentAdapter.SetCurSel(1);

                                String zcfxUrl = "file:///" + tdxAndroidCore.GetUserPath() + "webApp/app/zcfx/index.html?" + "hasPermission=0";
                                JSONObject urlJson = new JSONObject();
                                try {
                                    urlJson.put("OpenName", "资产分析").put("OpenUrl", zcfxUrl).put("OpenType", "native");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenUrl", urlJson.toString(), null);
                            }
                        } else {
                            //是否已开通记录
                            if (flag == -1) {
                                // With flag -1 all four switch states are set to 1.
                                tdxProcessHq.getInstance().WriteZstJyBSSupState(1);
                                tdxProcessHq.getInstance().WriteCbxSupState(1);
                                tdxProcessHq.getInstance().WriteFxtJyBSTSupState(1);
                                tdxProcessHq.getInstance().WriteDrZstJyBSSupState(1);
                            }
                            //标志记录
                            if (flag == 0) {
                                // With flag 0 only the switch named by controlType is set to 1; a
                                // name that matches no case changes nothing.
                                switch (controlType) {
                                    case "#GetFstJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteZstJyBSSupState(1);
                                        break;
                                    case "#GetCbxSupState#":
                                        tdxProcessHq.getInstance().WriteCbxSupState(1);
                                        break;
                                    case "#GetFxtJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteFxtJyBSTSupState(1);
                                        break;
                                    case "#GetDrFstJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteDrZstJyBSSupState(1);
                                        break;
                                }
                            } else {
                                // This branch runs for every flag other than 0, -1 included, and
                                // writes 0 to the switch named by controlType.
                                switch (controlType) {
                                    case "#GetFstJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteZstJyBSSupState(0);
                                        break;
                                    case "#GetCbxSupState#":
                                        tdxProcessHq.getInstance().WriteCbxSupState(0);
                                        break;
                                    case "#GetFxtJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteFxtJyBSTSupState(0);
                                        break;
                                    case "#GetDrFstJyBSSupState#":
                                        tdxProcessHq.getInstance().WriteDrZstJyBSSupState(0);
                                        break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void exception(int i, String szErrMsg) {
                      // Transport errors are only logged; no switch state changes and no page
                      // opens.
                      tdxLogOut.i("V3Segment", "exception szErrMsg："+szErrMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
