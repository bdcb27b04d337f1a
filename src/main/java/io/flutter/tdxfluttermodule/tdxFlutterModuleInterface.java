/*
 * Bridges the host app core and its Flutter pages. On init it registers Flutter view classes and
 * main-bar function names under fixed numeric IDs. Host lifecycle events arrive as module actions,
 * and calls from Flutter pages arrive as web calls. Both are dispatched on a name string, with a
 * JSON text parameter, to host services: config, frame items, the quote session, self-selected
 * stock groups and notifications. Replies go back through the supplied listener with flag 0 for
 * success and -1 for failure, and each method returns "#ProcessED#" or "#NoProcess#". The only
 * state kept between calls is the context captured at init, the search market setting and the
 * search-history flag.
 */
package io.flutter.tdxfluttermodule;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.ITdxAppCoreInterface;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.Control.tdxWebViewCtroller;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfg;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxFuncSearchUtil;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControlV2.tdxZdyListViewClickProcess;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxHqRecCallBack;
import com.syvitix.AndroidCore.tdxJsonJx;
import com.syvitix.tdxUtil.tdxKEY;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import io.flutter.enginegroup.DataModel;
import io.flutter.view.TdxFlutterGgView;
import io.flutter.view.TdxFlutterRootView;
import io.flutter.view.TdxFlutterZxgView;
import io.flutter.view.tdxFlutterZHSSView;
import io.flutter.view.tdxFlutterZHSSViewMS;
import io.flutter.view.tdxFlutterboostView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tdxFlutterModuleInterface implements tdxModuleInterface {
    /**
     * Set only by tdxModuleInit and later passed to click processors and module actions, so any
     * web call that opens an item relies on init having run first.
     */
    private Context mContext;
    /**
     * Captured on the APPCREATED action, and only when that action's context is an Application. A
     * later APPCREATED with another kind of context keeps the earlier value.
     */
    private Application mApp;
    private ITdxAppCoreInterface mTdxAppCoreIn = null;
    /**
     * Config key read on CopyFileFinish. Only the value 1 switches the search view to the
     * alternate class.
     */
    private final String MS_SEARCH_MODE = "SEARCHMODE";
    /**
     * Search market choice reported by tdxGetSearchMarket. It stays -1 until CopyFileFinish loads
     * it from frame config or tdxSetSearchMarket sets it, and whichever of the two runs last wins.
     */
    private int marketConfig = -1;
    /**
     * Set by tdxSetSearchPlaceHolderText and tdxSetSearchText, then read and cleared by
     * tdxSetBehaviorAnalysisData, so the next search-result log entry is marked as coming from a
     * set search text.
     */
    boolean typeHistory = false;
    @Override
    public void tdxModuleInit(ITdxAppCoreInterface appcore, Context context) {
        mContext = context;
        mTdxAppCoreIn = appcore;
        tdxFrameCfg.RegisterMainBarNativeFunc("flutterView", 839450624);
        tdxFrameCfg.RegisterMainBarNativeFunc("flutterSearch", 839581696);
        tdxFrameCfg.RegisterMainBarNativeFunc("flutterZxgView", 839712768);
        UIViewManage.RegisterClass(839450624, tdxFlutterboostView.class);
        UIViewManage.RegisterClass(839581696,tdxFlutterZHSSView.class);
        UIViewManage.RegisterClass(839647232,TdxFlutterGgView.class);
        UIViewManage.RegisterClass(839712768,TdxFlutterZxgView.class);
        UIViewManage.RegisterClass(839778304,TdxFlutterRootView.class);
    }

    @Override
    public void tdxModuleExit(Context context) {

    }

    @Override
    public String tdxSetModuleActions(Context context, String actionName, String actionParam, Object o, tdxActionResultListener tdxActionResultListener) {
        if (TextUtils.isEmpty(actionName)) {
            return "#NoProcess#";
        }
        if (actionName.equals("CopyFileFinish")) {
            int HQ_SEARCHMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ(MS_SEARCH_MODE, 0);
            if (HQ_SEARCHMODE == 1) {
                UIViewManage.RegisterClass(839581696, tdxFlutterZHSSViewMS.class);
            }
            // Reloads the market choice from frame config with -1 as the default. This replaces
            // any value set earlier through tdxSetSearchMarket.
            marketConfig = tdxAppFuncs.getInstance().GetQsCfgIntFrame("SEARCHMARKET", -1);
        }

        if(TextUtils.equals(actionName, "APPCREATED")){
            if(context != null && context instanceof Application){
                mApp = (Application)context;
            }
            // Without an Application, from this call or an earlier one, the Flutter engine group
            // cannot be initialized, so the action is skipped.
            if(mApp == null)
                return "#NoProcess#";
            DataModel.getInstance().initFlutterEngineGroup(mApp);
            return "#NoProcess#";
        }
        if(TextUtils.equals(actionName, "NotifyAllFlutterView")){
            try{
                // MsgType is required because getString throws when the key is missing, while
                // MsgParam falls back to "". A parse failure is swallowed and the action is still
                // reported as processed, with nothing broadcast.
                JSONObject joParam = new JSONObject(actionParam);
                String MsgType = joParam.getString("MsgType");
                String MsgParam = joParam.optString("MsgParam");
                tdxFlutterUtil.getInstance().notifyAllFlutterEvent(MsgType, MsgParam);
            } catch (JSONException e) {
            }
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    @Override
    public String tdxSetModuleWebCall(Context context, String tdxFuncName, String tdxParam, String tdxCallBack, String tdxPageID, tdxModeuleWebCallListener WebCallListener) {
        if (TextUtils.isEmpty(tdxFuncName)) {
            return "#NoProcess#";
        }

        if (TextUtils.equals(tdxFuncName, "tdxGetImagePath")) {
            try {
                // The path is built as the Flutter dir, then the skin folder, a separator,
                // DirPath, a separator and Name. For skin "dark", DirPath "icons" and Name
                // "arrow", the result is <flutterDir>dark/icons/arrow.png. No separator is added
                // between the Flutter dir and the skin folder.
                String curSkinFolder = tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir();
                if (!TextUtils.isEmpty(curSkinFolder)) {
                    JSONObject json = new JSONObject(tdxParam);
                    String dirPath = json.getString("DirPath");
                    String name = json.getString("Name");
                    // ".png" is added only when the name has no dot anywhere, so "logo.gif" and
                    // "a.b" are kept as given.
                    if (!name.contains(".")) {
                        name = name + ".png";
                    }

                    String strFilePath = tdxFlutterUtil.GetFlutterDir() + curSkinFolder + File.separator + dirPath + File.separator + name;
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, strFilePath, "RESULT");
                    }
                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when the skin folder is empty, or when DirPath or Name is missing (getString
            // throws). Either way the page gets -1 with a fixed failure message.
            if (WebCallListener != null) {
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "获取信息失败", "");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxOpenWenda")) {
            try {
                JSONObject json = new JSONObject(tdxParam);
                // The keyword is URL-encoded and passed to the TOOL_AIXG tool item as the URL
                // parameter "shouye=<encoded keyword>". This branch never calls back to the page,
                // even when the item is not configured or parsing fails.
                String keyWordTitle = json.optString("keyword", "");
                json.optString("searchString", "");
                if (tdxFrameCfgV3.getInstance() != null) {
                    tdxItemInfo toolInfo = tdxFrameCfgV3.getInstance().FindToolItemInfoByID("TOOL_AIXG");
                    if (toolInfo != null) {
                        Bundle bundle = new Bundle();
                        String url = tdxWebViewCtroller.toURLEncoded(keyWordTitle);
                        bundle.putString("URLPARAM", "shouye=" + url);
                        tdxZdyListViewClickProcess iClickProcess = new tdxZdyListViewClickProcess(mContext);
                        iClickProcess.onClickZdyListItem(toolInfo, bundle);
                    }
                }
            } catch (Exception e) {
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetMarketDes")) {
            try {
                JSONObject json = new JSONObject(tdxParam);
                // Both keys default, to 0 and "". An empty description means no callback at all,
                // so the page can wait without an answer.
                int zqsetcode = json.optInt("ZQSETCODE", 0);
                String zqcode = json.optString("ZQCODE", "");
                String result = tdxStaticFuns.GetKeyGuyTypeStr(zqsetcode, zqcode);
                if (WebCallListener != null && !TextUtils.isEmpty(result)) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, result, null);
                }
            } catch (Exception e) {

            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetSearchMarket")) {
            // A reply is always sent. If building the object fails part way, the page receives
            // whatever keys were already put, possibly just "{}".
            JSONObject json = new JSONObject();
            try {
                JSONArray market_list = GetSearchMarketJsArr();
                json.put("market_config", marketConfig);
                json.put("market_list", market_list);
            } catch (Exception e) {

            }
            if (WebCallListener != null) {
                // The reply shape is {"market_config": n, "market_list": [{"TITLE", "VALUE"}...]},
                // where the list comes from GetSearchMarketJsArr.
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, json.toString(), null);
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxSetSearchMarket")) {
            try {
                JSONObject json = new JSONObject(tdxParam);
                // A well-formed parameter without market_config resets the choice to -1. A
                // malformed one leaves the current value unchanged. The value is held only in this
                // instance and is not written back to config.
                marketConfig = json.optInt("market_config", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetHotInfo")) {
            // TYPE and WANTNUM default to 0 and are sent as "type" and "num". If the parameter
            // fails to parse, the request is still sent, with an empty object.
            JSONObject json = new JSONObject();
            try {
                JSONObject joParam = new JSONObject(tdxParam);
                int TYPE = joParam.optInt("TYPE", 0);
                int WANTNUM = joParam.optInt("WANTNUM", 0);
                json.put("type", TYPE);
                json.put("num", WANTNUM);
            } catch (Exception e) {

            }
            // A non-positive return means the request was not sent, and the page gets -1 at once.
            // Otherwise the answer arrives later through onHqRec.
            int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("MPDATADIGREQ", json.toString(), new ITdxHqRecCallBack() {
                @Override
                public void onHqRec(Object pSender, int nErrorNo, String strErrorInfo, String trRecvJson, String strResv) {
                    if (nErrorNo == 0) {
                        try {
                            JSONObject joRec = new JSONObject(trRecvJson);
                            // The "list" field holds a JSON array as text, and each element is
                            // itself a JSON object as text, hence the nested parsing. The result
                            // is reshaped to
                            // {"ERR_CODE":0,"KEY_DATA":{"DATA":[{setcode,code,name,rate}]}}.
                            // KEY_DATA here is an object holding DATA, unlike tdxGetSymbol where
                            // it is the array itself.
                            String list = joRec.optString("list");
                            JSONArray jaHotInfo = new JSONArray(list);
                            JSONArray jaHSDataList = new JSONArray();
                            for (int i = 0; i < jaHotInfo.length(); i++) {
                                JSONObject jo = new JSONObject(jaHotInfo.optString(i));
                                JSONObject joHSData = new JSONObject();
                                joHSData.put("setcode", jo.optInt("setcode"));
                                joHSData.put("code", jo.optString("code"));
                                joHSData.put("name", jo.optString("name"));
                                joHSData.put("rate", jo.optInt("rate"));
                                jaHSDataList.put(joHSData);
                            }
                            JSONObject joKEYData = new JSONObject();
                            joKEYData.put("DATA", jaHSDataList);
                            JSONObject joResult = new JSONObject();
                            joResult.put("ERR_CODE", 0);
                            joResult.put("KEY_DATA", joKEYData);
                            if (WebCallListener != null) {
                                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, joResult.toString(), null);
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        if (WebCallListener != null) {
                            // On a server error, the raw received text is forwarded as the failure
                            // data.
                            WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, trRecvJson, null);
                        }
                    }
                }

                @Override
                public void exception(int nErrorNo, String strErrorInfo) {

                }
            });
            if (nRet <= 0) {
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送数据失败", null);
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxHideSearchKeyBoard")) {
            // Hides the host's search keyboard and always replies success with empty data.
            tdxAppFuncs.getInstance().GetTdxKeyBoard().HideKey();
            if (WebCallListener != null) {
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", null);
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetSymbol")) {
            JSONObject json = new JSONObject();
            try {
                JSONObject joParam = new JSONObject(tdxParam);
                String Text = joParam.optString("Text");
                // WantCount stays a string, defaulting to "30", and is sent as m_cWantCount.
                String WantCount = joParam.optString("WantCount", "30");
                // An empty or missing Text stops the request and replies -1 with a fixed message.
                if (TextUtils.isEmpty(Text)) {
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数为空", "");
                    }
                    return "#ProcessED#";
                }
                json.put("m_szCode", Text);
                // Offset, restrict and find-by-class are fixed at "0", "0" and "1". Most market
                // flags default to 1. BKZS, ZHT, OnlyQQ and NoCWJJ default to 0.
                json.put("m_nOffset", "0");
                json.put("m_cWantCount", WantCount);
                json.put("m_bRestrict", "0");
                json.put("m_bFindByClass", "1");
                int FindBKZS = joParam.optInt("FindBKZS", 0);
                // Asking for BKZS forces the SHSZ flag on. For example, {FindBKZS:1, FindSHSZ:0}
                // sends m_bFindSHSZ 1, while {FindBKZS:0, FindSHSZ:0} sends 0.
                json.put("m_bFindSHSZ", FindBKZS == 1 ? 1 : joParam.optInt("FindSHSZ", 1));
                json.put("m_bFindQH", joParam.optInt("FindQH", 1));
                json.put("m_bFindHK", joParam.optInt("FindHK", 1));
                // The caller's key FindUS is sent as m_bFindMG.
                json.put("m_bFindMG", joParam.optInt("FindUS", 1));
                json.put("m_bFindALLOTHER", joParam.optInt("FindALLOTHER", 1));
                json.put("m_bFindBKZS", FindBKZS);
                json.put("m_bFindZHT", joParam.optInt("FindZHT", 0));
                json.put("m_bFindBZ", joParam.optInt("FindBZ", 1));
                // These three flags are left out of the request when the caller omits the key,
                // unlike the other flags, which are always present.
                if (joParam.has("OnlyStock"))
                    json.put("m_bStock", joParam.optInt("OnlyStock", 0));
                if (joParam.has("OnlyOther"))
                    json.put("m_bOnlyOther", joParam.optInt("OnlyOther", 0));
                if (joParam.has("NOGN"))
                    json.put("m_bNOGN", joParam.optInt("NOGN", 0));
                json.put("m_bOnlyQQ", joParam.optInt("OnlyQQ", 0));
                json.put("m_bNoCWJJ", joParam.optInt("NoCWJJ", 0));
                // FuncSearch comes from the HQ config (default 0), not from the caller.
                json.put("FuncSearch", tdxAppFuncs.getInstance().GetQsCfgIntHQ("FUNCSEARCH", 0));
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure ends the call as processed without any callback.
                return "#ProcessED#";
            }
            int nRet = tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendHqReq("HQREQ_MPFINDSYMBOL", json.toString(), new ITdxHqRecCallBack() {
                @Override
                public void onHqRec(Object pSender, int nErrorNo, String strErrorInfo, String trRecvJson, String strResv) {
                    if (nErrorNo == 0) {
                        try {
                            JSONArray SymbolResultArray = new JSONArray();
                            // The response is an array whose elements are arrays as text.
                            // Positions 0 to 5 map to setcode, code, name, SPELL, ADDR and HY, and
                            // rate is always 0. An element with fewer than six entries throws, and
                            // the page then gets -1 with a fixed message.
                            JSONArray json_res = new JSONArray(trRecvJson);
                            for (int i = 0; i < json_res.length(); i++) {
                                JSONArray symbol_info = new JSONArray(json_res.getString(i));
                                JSONObject result = new JSONObject();
                                result.put("setcode", symbol_info.get(0));//市场
                                result.put("code", symbol_info.get(1));//证券代码
                                result.put("name", symbol_info.get(2));//证券名称
                                result.put("SPELL", symbol_info.get(3));//拼音
                                result.put("ADDR", symbol_info.get(4));//归属地区
                                result.put("HY", symbol_info.get(5));//行业
                                result.put("rate", 0);
                                SymbolResultArray.put(result);
                            }
                            JSONObject ResultJson = new JSONObject();
                            ResultJson.put("ERR_CODE", 0);
                            ResultJson.put("KEY_DATA", SymbolResultArray);
                            if (WebCallListener != null) {
                                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, ResultJson.toString(), null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (WebCallListener != null) {
                                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "组装结果集失败", null);
                            }
                        }
                    } else {
                        if (WebCallListener != null) {
                            WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, trRecvJson, null);
                        }
                    }
                }

                @Override
                public void exception(int nErrorNo, String strErrorInfo) {
                    // Unlike tdxGetHotInfo, a transport exception here is reported to the page
                    // with the error text.
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, strErrorInfo, null);
                    }
                }
            });
            if (nRet <= 0) {
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "发送数据失败", null);
                }
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxSetSearchPlaceHolderText") ||
                TextUtils.equals(tdxFuncName, "tdxSetSearchText")) {
            // The flag is set before parsing, so a call with a bad parameter still marks the next
            // search-result log entry.
            typeHistory = true;
            try {
                JSONObject json = new JSONObject(tdxParam);
                int instance = 0;
                // A page ID of the form "__FlutterPageId:<n>" selects view instance n. For
                // example, "__FlutterPageId:3" gives 3. Any other page ID, or a suffix that does
                // not parse, leaves instance 0.
                if (!TextUtils.isEmpty(tdxPageID) && tdxPageID.startsWith("__FlutterPageId")) {
                    instance = tdxTransfersDataTypeUtil.GetParseInt(tdxPageID.replace("__FlutterPageId:", ""), 0);
                }
                UIViewBase par_view = tdxFlutterUtil.GetFlutterViewBaseByKey(instance);
                if (par_view != null) {
                    // The view gets the function name and parameter wrapped by GetTdxParam under
                    // notify code 268496899. SendMsgToFlutterOwnerView uses the same code.
                    par_view.onNotify(268496899, tdxFlutterUtil.GetTdxParam(tdxFuncName, tdxParam), 0L);
                } else {
                    //如果没有在flutterboost里面  就接受此广播
                    tdxAppFuncs.getInstance().SendSubscribeNotification("FLUTTER_SHOW_SEARCH_HISTORY", json.getString("keyword"));
                }
            } catch (Exception e) {
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetFrameItemInfo")) {
            try {
                JSONObject jsonParam = new JSONObject(tdxParam);
                String ItemID = jsonParam.optString("ItemID");
                // The item is looked up by ItemID, and an unknown ID replies -1. Unlike the other
                // branches, the replies here do not check the listener for null.
                tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey(ItemID);
                if (info == null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "UIConfig配置错误", "RESULT");
                    return "#ProcessED#";
                }

                JSONObject json = new JSONObject();
                JSONArray childItems = new JSONArray();

                // The "childItems" key is present only when the item has a child list. Each child
                // and the item itself are added as their GetString() text, not as nested objects.
                if (info.mChildList != null) {
                    for (tdxItemInfo item : info.mChildList) {
                        childItems.put(item.GetString());
                    }
                    json.put("childItems", childItems);
                }
                json.put("item", info.GetString());

                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, json.toString(), "RESULT");
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数解析错误", "RESULT");
                return "#ProcessED#";
            }

        } else if (TextUtils.equals(tdxFuncName, "tdxGetQscfg")) {
            try {
                String Section, Key, Default;
                JSONObject joparam = null;
                joparam = new JSONObject(tdxParam);
                Section = joparam.optString("Section");
                Key = joparam.optString("Key");
                Default = joparam.optString("Default");
                // Reads Section/Key from syscfg/qscfg.ini under the user data path, using Default
                // as the fallback value. When Section or Key is empty, the page gets -1 with
                // Default, possibly "", as data.
                if (!TextUtils.isEmpty(Section) && !TextUtils.isEmpty(Key)) {
                    String filePath = tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/qscfg.ini";
                    String ini_value = tdxAppFuncs.getInstance().GetPrivateProfileString(Section, Key, Default, filePath);
                    if (WebCallListener != null){
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, ini_value, null);
                    }
                } else {
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, Default, null);
                    }
                }
            } catch (Exception e) {
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常", null);
                }
            }
              return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxOpenFlutter")) {
            try {
                JSONObject jsonparam = new JSONObject(tdxParam);
                // OpenID is required, because getString throws and the error is caught with no
                // callback. ZXGEditSingleGroupPage is checked before the emptiness check and is
                // handed to tdxOpenZxgFzEdit with the raw parameter.
                String openID = jsonparam.getString("OpenID");
                if(TextUtils.equals("ZXGEditSingleGroupPage", openID)){
                    tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenZxgFzEdit", tdxParam, null);
                    return "#ProcessED#";
                }
                if (TextUtils.isEmpty(openID)) {
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "OpenID不能为空", null);
                    }
                    return "#ProcessED#";
                }
                String pageName = jsonparam.optString("pageName", "");
                Bundle bundle = new Bundle();
                // The whole parameter travels as tdxFlutterRunParam and OpenID as the route.
                // haveTopBar is 1 only when the value reads as "1"; optString turns a numeric 1
                // into "1" as well. StatusBarFlag defaults to 1.
                bundle.putString("tdxFlutterRunParam", tdxParam);
                bundle.putString("tdxFlutterRoute", openID);
                if(!TextUtils.isEmpty(pageName)){
                    bundle.putString("pageName", pageName);
                }
                if(TextUtils.equals(jsonparam.optString("haveTopBar", "0"), "1"))
                    bundle.putInt("haveTopBar", 1);
                else
                    bundle.putInt("haveTopBar", 0);
                bundle.putInt("__tdxOtherAcivity__", 1);
                bundle.putInt("StatusBarFlag", jsonparam.optInt("StatusBarFlag", 1));
                String OpenTool = jsonparam.optString("OpenTool", "");
                if(!TextUtils.isEmpty(OpenTool))
                    bundle.putString("ZdyTool", OpenTool);
                String openTitle = jsonparam.optString("title", "");
                if(!TextUtils.isEmpty(openTitle)){
                    bundle.putString("Title", openTitle);
                }
                // The open request goes through the host handler, so the page opens asynchronously
                // and no callback is sent. arg1 carries the view ID registered for
                // tdxFlutterboostView at init, switched to the ID registered for TdxFlutterZxgView
                // when the route is ZXGLandscapePage.
                Message msg = new Message();
                msg.what = 1342177281;
                msg.arg1 = 839450624;
                msg.arg2 = 2;
                msg.setData(bundle);
                if(TextUtils.equals(openID, "ZXGLandscapePage")){
                    msg.arg1 = 839712768;
                }
                tdxAppFuncs.getInstance().GetHandler().sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxGetShowGroupName")) {
            try {
                JSONObject jsonparam = new JSONObject(tdxParam);
                String GroupName = jsonparam.optString("groupName");
                // PlatFrom "1" only changes how the found name is shown; the lookup itself is the
                // same for both platforms.
                String PlatFrom = jsonparam.optString("PlatFrom");//0/1-自选/基金
                if (TextUtils.isEmpty(GroupName)) {
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "参数groupName不能为空", null);
                    }
                    return "#ProcessED#";
                }
                String realGroupID = tdxProcessHq.GetZxgRealFileGroupID(GroupName);
                // Fast path: when a current group name exists and the current group ID resolves to
                // the same real ID, that current name is returned without scanning.
                if(!TextUtils.isEmpty(tdxProcessHq.getInstance().GetCurZxgGroupName()) && TextUtils.equals(realGroupID, tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()))){
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, tdxProcessHq.getInstance().GetCurZxgGroupName(), null);
                    }
                    return "#ProcessED#";
                }

                // Scans all groups and answers with the first entry whose GroupName equals the
                // resolved real ID or the raw groupName. A real ID of "zxg" is compared as
                // "ZXG_ALL". With no match the loop ends and the page gets -1 with the parse-error
                // message.
                JSONArray jaAllFzInfo = tdxProcessHq.getInstance().GetAllZxgFzInfo(true);
                for (int i = 0; i < jaAllFzInfo.length(); i++) {
                    JSONObject object = jaAllFzInfo.getJSONObject(i);
                    String Name = object.optString("Name");
                    String GpName = object.optString("GroupName");
                    if (TextUtils.equals(realGroupID, "zxg")) {
                        realGroupID = "ZXG_ALL";
                    }
                    if (!TextUtils.equals(realGroupID, GpName) && !TextUtils.equals(GroupName, GpName)){
                        continue;
                    }
                    if (TextUtils.equals(PlatFrom, "1")) {
                        // For the fund platform, a fixed prefix is removed from the shown name.
                        Name = Name.replace("我的基金.", "");
                    }
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, Name, null);
                    }
                    return "#ProcessED#";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (WebCallListener != null) {
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常", null);
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxFlutterShare")) {
            tdxAppFuncs.getInstance().GetQsCfgStringFrame("ZXHTTPSSITE", "https://quotes.example:7625");
            // The share URL is built as the FLUTTERSHARESITE config value, then "?resId=", then
            // ShareURL. For site "S" and ShareURL "abc" this gives "S?resId=abc". ShareType,
            // ShareURL, Title and SubTitle are all required, and a missing one replies -1.
            // SubTitle is sent as Summary.
            String ShareSite = tdxAppFuncs.getInstance().GetQsCfgStringFrame("FLUTTERSHARESITE", "");
            try {
                JSONObject joParam = new JSONObject(tdxParam);
                int ShareType = joParam.getInt("ShareType");
                String url =  ShareSite + "?resId=" + joParam.getString("ShareURL");
                JSONObject json = new JSONObject();
                json.put("ShareType", ShareType);
                json.put("Title", joParam.getString("Title"));
                json.put("Summary", joParam.getString("SubTitle"));
                json.put("Url", url);
                json.put("GGShareType", 0);
                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxSfShareFunction", json.toString(), null);
                if(WebCallListener != null){
                    // Success is reported once the request is handed to tdxSfShareFunction, not
                    // when sharing completes.
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "调用成功",null);
                }
                return "#ProcessED#";
            }catch (JSONException e){
                e.printStackTrace();
                if(WebCallListener != null){
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "分享失败",null);
                }
                return "#ProcessED#";
            }
        } else if (TextUtils.equals(tdxFuncName, "tdxGetSearchGNIDDes")) {
            try {
                JSONObject jsonparam = new JSONObject(tdxParam);
                String GNID = jsonparam.optString("GNID", "");
                if (TextUtils.isEmpty(GNID)) {
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "GNID不能为空", null);
                    }
                    return "#ProcessED#";
                }
                // An unknown GNID is still a success, answered with empty openId and gnPath
                // strings.
                tdxItemInfo item = tdxFuncSearchUtil.getInstance().FindItemInfoByGNID(GNID);
                if (item == null) {
                    JSONObject json = new JSONObject();
                    json.put("openId", "");
                    json.put("gnPath", "");
                    if (WebCallListener != null) {
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, json.toString(), "RESULT");
                    }
                    return "#ProcessED#";
                }
                JSONObject json = new JSONObject();
                json.put("openId", item.mstrID);
                json.put("gnPath", item.mstrGNPATH);
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, json.toString(), "RESULT");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常", null);
                }
                return "#ProcessED#";
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxRunCommand")) {
            // The parameter is parsed with fastjson and passed to the host's tdxRunCommand module
            // action. It is then parsed again with org.json to log the search-result click.
            com.alibaba.fastjson.JSONObject joParam = com.alibaba.fastjson.JSONObject.parseObject(tdxParam);
            tdxAppFuncs.getInstance().SetModuleActionsEx(mContext, "tdxRunCommand", null, joParam, null);
            try {
                JSONObject json = new JSONObject(tdxParam);
                String openParam = json.optString("OpenParam");
                // OpenParam is an object held as text. When it is missing, parsing "" throws, and
                // only the click log is skipped. The log detail is "productCode#productName".
                // There is no callback, and the branch falls through to "#NoProcess#".
                JSONObject openParamJson = new JSONObject(openParam);
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("SEARCHRESULTCLICK", "搜索结果点击", "", tdxKEY.OPER_SEARCH, openParamJson.optString("productCode") + "#" + openParamJson.optString("productName"), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(tdxFuncName, "tdxCacheStockName")) {
            // Answers success with empty data at once. The parameter is not read.
            WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "RESULT");
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxIsInMagicWindow")) {
            JSONObject json = new JSONObject();
            try {
                // The magic-window state is sent as 1 or 0 under "IsInMagicWindow".
                json.put("IsInMagicWindow", tdxAppFuncs.getInstance().isInMagicWindow() ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (WebCallListener != null) {
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, json.toString(), "RESULT");
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxSetBehaviorAnalysisData")) {
            try {
                JSONObject json = new JSONObject(tdxParam);
                // Param is an object held as text. The log detail is "keyword#result_count", and
                // the last field is "0" when a set-search-text call came before it, otherwise "".
                // The flag is cleared only when parsing succeeds.
                String param = json.optString("Param");
                JSONObject jsonObject = new JSONObject(param);
                String keyword = jsonObject.optString("keyword");
                jsonObject.optString("keyword_type");
                String result_count = jsonObject.optString("result_count");
                tdxAppFuncs.getInstance().GetRootView().SetClientOperInfo("SEARCHRESULT", "返回搜索结果", "", tdxKEY.OPER_SEARCH, keyword + "#"  + result_count,typeHistory?"0":"");
                typeHistory = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (TextUtils.equals(tdxFuncName, "tdxHqggSetCtrlZb")) {
            // The target view comes from the "instance" key inside the parameter, not from the
            // page ID as in the search-text branches.
            SendMsgToFlutterOwnerView(tdxFuncName, tdxParam);
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxFlutterCloseDialog")){
            // Broadcasts the close request with an empty payload and sends no callback.
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxFlutterCloseDialog", "");
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxGetCodeInfo")){
            // The global index table is loaded on every call, before parsing. An unknown Code is a
            // success with empty data.
            HashMap<String, tdxFlutterUtil.GlobalIndexInfo> getGlobalIndexMap = tdxFlutterUtil.getInstance().loadGlobalIndexInfo();
            try {
                JSONObject json = new JSONObject(tdxParam);
                String Code = json.optString("Code");
                tdxFlutterUtil.GlobalIndexInfo info = getGlobalIndexMap.get(Code);
                if (WebCallListener != null) {
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, info == null? "":info.toString(), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxRegNotificationFlutter")){
            try {
                JSONObject json = new JSONObject(tdxParam);
                String name = json.optString("NotificationName");
                String OperCallBack = json.optString("OperCallBack");
                int instance = 0;
                if (!TextUtils.isEmpty(tdxPageID) && tdxPageID.startsWith("__FlutterPageId")) {
                    instance = tdxTransfersDataTypeUtil.GetParseInt(tdxPageID.replace("__FlutterPageId:", ""), 0);
                }
                UIViewBase par_view = tdxFlutterUtil.GetFlutterViewBaseByKey(instance);
                // Registration is possible only when the page ID resolves to a
                // tdxFlutterboostView. Any other view, or none, replies -1. The registration
                // result chooses between the success and failure replies.
                if(par_view != null && par_view instanceof tdxFlutterboostView){
                    tdxFlutterboostView boostView = (tdxFlutterboostView) par_view;
                    boolean IsOK =  tdxAppFuncs.getInstance().GetRegWebManager().RegisterWeb(boostView, name, OperCallBack);
                    if(!IsOK){
                        if (WebCallListener != null)
                            WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "注册失败",null);
                        return "#ProcessED#";
                    }
                    if (WebCallListener != null)
                        WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "注册成功", null);
                    return "#ProcessED#";
                }
                if (WebCallListener != null)
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "无对应实例",null);
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                if (WebCallListener != null)
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "注册失败",null);
                return "#ProcessED#";
            }
        }else if(tdxFuncName.equals("tdxGetFlutterColor")){
            // Without a listener there is nobody to answer, so the call returns before any work is
            // done.
            if(WebCallListener == null)
                return "#ProcessED#";
            try{
                // The parameter is never read, but it must be valid JSON, or the page gets -1.
                new JSONObject(tdxParam);
                int instance = 0;
                if (!TextUtils.isEmpty(tdxPageID) && tdxPageID.startsWith("__FlutterPageId")) {
                    instance = tdxTransfersDataTypeUtil.GetParseInt(tdxPageID.replace("__FlutterPageId:", ""), 0);
                }
                UIViewBase par_view = tdxFlutterUtil.GetFlutterViewBaseByKey(instance);
                if(par_view != null && par_view instanceof tdxFlutterboostView){
                    tdxFlutterboostView boostView = (tdxFlutterboostView) par_view;
                    String color = boostView.getFlutterColor();
                    WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, color, null);
                    return "#ProcessED#";
                }
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "无对应实例",null);
                return "#ProcessED#";
            } catch (JSONException e) {
                e.printStackTrace();
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, -1, "解析异常",null);
                return "#ProcessED#";
            }
        }else if(TextUtils.equals(tdxFuncName, "tdxGotoTrade")){//------------跳转交易页面------------
            JSONObject json = new JSONObject();
            try {
                // Asks the host to jump to the page "Trade". No callback is sent.
                json.put("JumpPageID", "Trade");
                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxJumpPage", json.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxGetAllGroupEx")){//------------获取分组信息------------
            // Answers later from the nested callback, passing on that callback's function name.
            // The result must contain a "tdxZxgFz" array. This branch falls through
            // to "#NoProcess#".
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxGetZxgFzInfo", "", new tdxWebViewCtroller.tdxWebCallListener() {
                @Override
                public void onCallBackListener(String pageID, String funcName, int nErrFlag, String szData) {
                    // The nested callback's error flag is not checked, and the reply always uses
                    // flag 0. The "Result" item is itself JSON text. If it cannot be parsed, no
                    // reply is sent.
                    String Result = tdxJsonJx.ProecessT2EEResult(szData).GetReturnItem("Result");
                    try {
                        JSONObject json = new JSONObject(Result);
                        JSONArray jsonArray = json.getJSONArray("tdxZxgFz");
                        WebCallListener.onCallBackListener(tdxPageID, funcName, tdxCallBack, 0, jsonArray.toString(), "RESULT");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if(TextUtils.equals(tdxFuncName, "tdxGetFixLine")) {//------------获取定位行------------
            try {
                JSONObject json = new JSONObject(tdxParam);
                String GroupName = json.optString("GroupName");
                // The root view is queried with a "tdxGetZxgFixLine" message carrying the group's
                // real ID, and its answer is parsed as an int (default 0). Data and keys are
                // parallel arrays: position "5" for group "A" replies [5,"A"] with keys
                // ["topNum","GroupName"].
                tdxCallBackMsg fixLineMsg = new tdxCallBackMsg("tdxGetZxgFixLine");
                fixLineMsg.SetParam(tdxProcessHq.GetZxgRealFileGroupID(GroupName));
                String jsonPosition = tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(fixLineMsg.GetMsgString());
                int Position = tdxTransfersDataTypeUtil.GetParseInt(jsonPosition, 0);
                JSONArray array = new JSONArray();
                array.put(Position);
                array.put(GroupName);
                JSONArray keys = new JSONArray();
                keys.put("topNum");
                keys.put("GroupName");
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, array.toString(), keys.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxSetFixLine")) {//------------设置定位行------------
            try{
                JSONObject json = new JSONObject(tdxParam);
                String GroupName = json.optString("GroupName");
                String Position = json.optString("TopNum");
                // Parameters are added in the order group real ID, then TopNum as a string. The
                // root view's answer is ignored, and the page gets success whenever parsing works.
                tdxCallBackMsg msgset = new tdxCallBackMsg("tdxSetZxgFixLine");
                msgset.SetParam(tdxProcessHq.GetZxgRealFileGroupID(GroupName));
                msgset.SetParam(Position);
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msgset.GetMsgString());
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, "", "RESULT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if (TextUtils.equals(tdxFuncName, "tdxSetZXGCache")) {//------------设置当前选择分组并刷新------------
            try {
                JSONObject json = new JSONObject(tdxParam);
                //0-自选  1-基金
                String PlatFrom = json.optString("PlatFrom");
                // The group key depends on the platform: GroupName_Fund for funds, GroupName
                // otherwise.
                boolean IsFund = TextUtils.equals(PlatFrom, "1");
                String group = json.optString(IsFund ? "GroupName_Fund" : "GroupName");
                boolean IsDynamic = json.optBoolean("Dynamic"); //true：动态，false：静态
                // Sort type and column go into static fields of tdxWebViewCtroller, so they apply
                // to every user of those fields, not just this page.
                tdxWebViewCtroller.SORT_TYPE = json.optString("SortType");
                tdxWebViewCtroller.SORT_COL_ID = json.optString("SortColID");
                // For group "Tech", dynamic mode sets ("Tech", "__@DTFZ__Tech") and static mode
                // sets ("", "Tech"). In dynamic mode the whole parameter is also stored as
                // DynamicParam. No callback is sent.
                tdxProcessHq.getInstance().SetGroupInfo(IsDynamic ? group : "",IsDynamic ? genFzidByName(group) : group);
                tdxFlutterUtil.getInstance().setmCurGroupId(group, IsFund);
                tdxFlutterUtil.getInstance().saveCurGroupId(group, IsFund);
                // Selecting the JY_WDCC group also triggers the host's tdxFlutterRefreshJycc call.
                if(TextUtils.equals(group, "JY_WDCC")){
                    tdxAppFuncs.getInstance().tdxFuncCall("","tdxFlutterRefreshJycc", "",null);
                }
                if(IsDynamic){
                    tdxProcessHq.getInstance().setDynamicParam("DynamicParam", json.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxSetZxgFz") || TextUtils.equals(tdxFuncName, "tdxSetDtFz")){
            // Both names need a topmost Flutter view; without one the call is left to other
            // handlers as "#NoProcess#". Any open dialog is closed before the group is applied.
            if(tdxFlutterUtil.getInstance().getTopFlutterView() == null)
                return "#NoProcess#";
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCloseDialog", "by_flutter");
            boolean IsFinish = true;
            if (TextUtils.equals(tdxFuncName, "tdxSetDtFz")  ) {
                try {
                    JSONObject json = new JSONObject(tdxParam);
                    String Name = json.optString("Name");
                    String xgtime = json.optString("xgtime");
                    // IsFinish turns false only when xgtime is present and the current group is
                    // not "__@DTFZ__"+Name. For example, with Name "Tech", xgtime "1" and current
                    // group "__@DTFZ__Tech", it stays true.
                    if(TextUtils.isEmpty(xgtime) || (TextUtils.equals(tdxProcessHq.getInstance().GetCurZxgGroupID(), "__@DTFZ__" + Name))) {
                        IsFinish = true;
                    } else {
                        IsFinish = false;
                    }
                } catch (JSONException e) {
                    IsFinish = true;
                    e.printStackTrace();
                }
                // When tdxHqModule is present, its tdxFlutterSetDtFz action result replaces
                // tdxParam. This happens even when IsFinish is false.
                tdxModuleInterface iModule = tdxStaticFuns.GetModuleInterFace(tdxAppFuncs.getAppCoreInInstance(), "tdxHqModule");
                if(iModule != null)
                    tdxParam = iModule.tdxSetModuleActions(mContext, "tdxFlutterSetDtFz", tdxParam, null, null);
            }

            // The top view always receives the name "tdxSetZxgFz", whichever of the two names was
            // called.
            if(IsFinish)
                tdxFlutterUtil.getInstance().getTopFlutterView().sendWebCallMsgToFlutter("tdxSetZxgFz", tdxParam);
            return "#ProcessED#";
        }else if(TextUtils.equals(tdxFuncName, "AddZXGGroup")){//-----------添加自选分组------------
            // The proxy module gets the first chance, and only an exact "#ProcessED#" ends the
            // call there. Otherwise the FindFzStkSearch item is opened with the parameter, and
            // when it is not configured, the host's openpyxgdialog action is used instead.
            String result = tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext,"OEMKEY_ADDZXG_CLICK",tdxFuncName,tdxParam,null,null);
            if(!TextUtils.isEmpty(result) && TextUtils.equals("#ProcessED#",result))
                return "#ProcessED#";
            tdxItemInfo zxgFzEditItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FindFzStkSearch");
            if(zxgFzEditItem != null){
                Bundle bundle = new Bundle();
                bundle.putString("tdxFlutterRunParam", tdxParam);
                tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(zxgFzEditItem, bundle);
            } else {
                tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog", "", this);
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxOpenZxgAllEdit")){//------------自选编辑------------
            // HQ_FLUTTER_ZXG is preferred and opens the group editor. HQZXGEDIT is the second
            // choice. With neither configured, nothing opens, and the call still reports
            // processed.
            tdxItemInfo zxgFzEditItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG");
            if (zxgFzEditItem != null) {//自选分组自编辑
                tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenZxgFzEdit", "", null);
                return "#ProcessED#";
            }
            zxgFzEditItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQZXGEDIT");
            if(zxgFzEditItem != null){
                tdxZdyListViewClickProcess iClickProcess = new tdxZdyListViewClickProcess(mContext);
                iClickProcess.onClickZdyListItem(zxgFzEditItem);
            }
            return "#ProcessED#";
        }  else if(TextUtils.equals(tdxFuncName, "tdxOpenRemind")){
            tdxItemInfo zxgFzEditItem = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("GGMORE_TJTX");
            Bundle bundle = new Bundle();
            try {
                JSONObject json = new JSONObject(tdxParam);
                String zqcode = json.optString("ZQCODE");
                String zqsetcode = json.optString("ZQSETCODE");
                String zqname = json.optString("ZQNAME");
                // The bundle carries the raw parameter, code, name, setcode text, and setcode as
                // an int "domain". A parse failure leaves the bundle empty, but the item is still
                // opened if it is configured.
                bundle.putString("WebCallOpenParam", tdxParam);
                bundle.putString("zqdm",zqcode);
                bundle.putString("zqname",zqname);
                bundle.putString("setcode",zqsetcode);
                bundle.putInt("domain", tdxTransfersDataTypeUtil.GetParseInt(zqsetcode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(zxgFzEditItem != null){
                tdxZdyListViewClickProcess iClickProcess = new tdxZdyListViewClickProcess(mContext);
                iClickProcess.onClickZdyListItem(zxgFzEditItem,bundle);
            }
            return "#ProcessED#";
        } else if(TextUtils.equals(tdxFuncName, "tdxHideAssistant") || TextUtils.equals(tdxFuncName, "tdxShowAssistant")){
            // tdxHideAssistant passes true and tdxShowAssistant passes false. No callback is sent,
            // and the branch falls through to "#NoProcess#".
            boolean IsShow = TextUtils.equals(tdxFuncName, "tdxHideAssistant");
            NaviAssistantUtils.getInstance().tdxHideAssistant(IsShow);
        } else if(TextUtils.equals(tdxFuncName, "tdxGetStockCanTrade")){//判断个股是否支持交易
            try {
                JSONObject json = new JSONObject(tdxParam);
                String zqcode = json.optString("ZQCODE","");
                String zqsetcode = json.optString("ZQSETCODE", "0");
                // ZQSETCODE is read as text (default "0") and parsed to an int (default 0). The
                // answer is "1" or "0" under RESULT.
                boolean support_trade = tdxProcessHq.getInstance().GetHqggSupJyFlag("",zqcode,tdxTransfersDataTypeUtil.GetParseInt(zqsetcode, 0));
                WebCallListener.onCallBackListener(tdxPageID, tdxFuncName, tdxCallBack, 0, support_trade?"1":"0", "RESULT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "#ProcessED#";
        }
        return "#NoProcess#";
    }

    /**
     * Routes a call to the Flutter view named by the parameter's "instance" key. The message is
     * wrapped twice: first into an MT_FlutterToViewBase message with FuncName and the parameter,
     * then through GetTdxParam under notify code 268496899. Empty inputs, a missing instance and
     * every exception all end quietly.
     */
    public static void SendMsgToFlutterOwnerView(String FuncName, String tdxParam){
        try {
            if(TextUtils.isEmpty(tdxParam))
                return;
            if(TextUtils.isEmpty(FuncName))
                return;
            UIViewBase owner_view = GetFlutterViewBase(new JSONObject(tdxParam));
            if(owner_view != null){
                tdxCallBackMsg msg = new tdxCallBackMsg("MT_FlutterToViewBase");
                msg.SetParam(FuncName);
                msg.SetParam(tdxParam);
                owner_view.onNotify(268496899, tdxFlutterUtil.GetTdxParam(FuncName, msg.GetMsgString()), 0L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns a group name into a dynamic-group ID, and adds the prefix only once. "Tech" becomes
     * "__@DTFZ__Tech", "__@DTFZ__Tech" is kept unchanged, and an empty name gives "".
     */
    private String genFzidByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.startsWith("__@DTFZ__")) {
            return name;
        }
        return "__@DTFZ__" + name;
    }

    /**
     * Returns null unless an "instance" key exists. A non-numeric value there becomes 0 through
     * optInt.
     */
    public static UIViewBase GetFlutterViewBase(JSONObject paramJson) {
        if(paramJson == null || !paramJson.has("instance"))
            return null;
        return tdxFlutterUtil.GetFlutterViewBaseByKey(paramJson.optInt("instance"));
    }

    @Override
    public String tdxQueryModuleInfo(Context context, String actionName, String actionParam, Object o) {
        return null;
    }

    @Override
    public Object QueryModuleInterface() {
        return null;
    }

    /**
     * Parses a "title:value,title:value" config string into [{"TITLE","VALUE"}]. For "A:1,B:x,C"
     * only {"TITLE":"A","VALUE":1} is kept: B's value is not an integer and is dropped by the
     * catch, and C has no colon. Values are trimmed, titles are not, and an empty config gives an
     * empty array.
     */
    public static JSONArray GetSearchMarketJsArr() {
        JSONArray market_list = new JSONArray();
        //格式：标题:市场值,标题:市场值...
        String SEARCHMARKETTITLE = tdxAppFuncs.getInstance().GetQsCfgStringFrame("SEARCHMARKETTITLE", "全部:-1,沪深京:1,港股:2,美股:4,期货:8,其他:16");
        if (!TextUtils.isEmpty(SEARCHMARKETTITLE)) {
            String[] titles = SEARCHMARKETTITLE.split(",");
            if (titles == null) {
                return market_list;
            }
            for (int i = 0; i < titles.length; i++) {
                try {
                    String[] each = titles[i].split(":");
                    // Entries with more than one colon, such as "A:1:2", split into three parts
                    // and are skipped as well.
                    if (each == null || each.length != 2) {
                        continue;
                    }
                    JSONObject each_json = new JSONObject();
                    each_json.put("TITLE", each[0]);
                    each_json.put("VALUE", Integer.parseInt(each[1].trim()));
                    market_list.put(each_json);
                } catch (Exception e) {

                }
            }
        }
        return market_list;
    }
}
