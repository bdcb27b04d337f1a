/*
 * Connects native quote screens to views hosted in Flutter. CreateFlutterView packs a route,
 * security info and the screen width into a bundle and builds the view. Many helpers build a JSON
 * payload tagged with a msgType and send it through sendParentNotify, which hands it to the view's
 * OnParentNotify as a Message. The quick-setting path matches a runTag, finds the target child
 * area view in a list by its type, and may save a flag before passing the value on. The only
 * shared state is the map of pending gesture-off tasks used by setFlutterGestureFlag, and
 * AS_TransferHandleMessage turns numeric message codes into readable names.
 */
package com.syvitix.hq.flutterView;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.syvitix.AndroidCore.IFlutterEventCallBack;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlSet.HqggQuickSetting;
import com.syvitix.HqggV2.UIDrFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIDrFstAreaViewV3;
import com.syvitix.HqggV2.UIFstAreaViewLevel2V3;
import com.syvitix.HqggV2.UIFstAreaViewV3;
import com.syvitix.HqggV2.UIFxtAreaViewV3;
import com.syvitix.HqggV2.UIHqggChildViewBase;
import com.syvitix.HqggV2.UIHqggViewV2;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Every member is static. The pending gesture map has weak keys, so a view that nothing else
 * references can leave the map without being removed explicitly.
 */
public class FlutterCtrlBridge {

    // Delayed gesture-off notifies that have not run yet, keyed by view.
    private static final WeakHashMap<UIViewBase, Runnable> sPendingGestureOff = new WeakHashMap<>();




    /*

        Flutter 通用控件逻辑
                             */

    // 创建通用控件

    public static UIViewBase CreateFlutterView(Handler hand, Context context, String route, JSONObject zqInfo, Bundle bundle) {
        // A null zqInfo is replaced by one with set code 0 and an empty code and name, so the view
        // always gets a zqInfo entry.
        if (zqInfo == null)
            zqInfo = getZqInfo(0, "", "");
        String zqInfoStr = zqInfo.toString();

        // Values from the caller's bundle form the base of the run parameters. When there is no
        // bundle, or Bundle2Json returns null, the code starts from an empty object.
        JSONObject runParam;
        if (null != bundle)
            runParam = tdxStaticFuns.Bundle2Json(bundle);
        else
            runParam = null;
        if (null == runParam) {
            runParam = new JSONObject();
        }
        // These four puts replace any keys of the same name that came from the bundle. Here zqInfo
        // is stored as a JSON string, not as a nested object. If a put throws, the exception is
        // swallowed and the object keeps only the keys put before it.
        try {
            runParam.put("route", route);
            runParam.put("horizontal", 0);
            runParam.put("zqInfo", zqInfoStr);
            // The width is the short-side value from tdxAppFuncs, passed through Px2dip.
            runParam.put("width", UtilFunc.Px2dip(context, tdxAppFuncs.getInstance().GetShortSide())); //宽度
        } catch (Exception ex) {

        }
        // The whole run-parameter object travels as one string. The route and the TextureView
        // render mode are also set as separate keys.
        Bundle arg = new Bundle();
        arg.putString("tdxFlutterRunParam", runParam.toString());
        arg.putString("tdxFlutterRoute", route);
        arg.putString("tdxFlutterRenderMode", "TextureView");

        // Only the HQRoot route gets the first class index. Every other route gets the second.
        int nClassIndex;
        if (TextUtils.equals(route, TdxFlutterCacheViewType.HQRoot.getValue())) {
            nClassIndex = 839778304;
        } else {
            nClassIndex = 839450624;
        }
        // If CreateViewBase returns null, this method returns null and initializes nothing.
        UIViewBase view = UIViewManage.CreateViewBase(context, nClassIndex, arg);
        if (view == null) {

            if (TextUtils.equals(route, TdxFlutterCacheViewType.HQRoot.getValue())) {
            }
            return null;
        }
        // The bundle is attached before InitView, so the arguments are already on the view when it
        // initializes. The caller gets back a view that is already initialized.
        view.setBundleData(arg);
        view.InitView(hand, context);
        return view;
    }

    // 触发OnParentNotify消息

    public static void sendParentNotify(UIViewBase viewInstance, JSONObject jsonParam, IFlutterEventCallBack callBack) {
        // A null view or null payload is dropped without any notice. Each call builds a new
        // Message with the callback as obj and the payload string as FuncParam, under the fixed
        // FuncName TdxParentNotify. The Message goes straight to OnParentNotify on the caller's
        // thread; it is not posted to a handler.
        if (viewInstance == null || jsonParam == null)
            return;
        Message tMsg = new Message();
        tMsg.what = 1342177495;
        tMsg.obj = callBack;
        Bundle bd = new Bundle();
        bd.putString("FuncName", "TdxParentNotify");
        bd.putString("FuncParam", jsonParam.toString());
        tMsg.setData(bd);
        viewInstance.OnParentNotify(tMsg);
    }

    //  设置控件证券信息
    public static void setCtrlZqInfo(UIViewBase view, JSONObject zqInfo) {
        // Unlike in CreateFlutterView, zqInfo is nested here as a JSON object. A null zqInfo
        // becomes an empty object, not the default that getZqInfo builds.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_SetCtrlZqInfo";
            jsonObject.put("msgType", typeValue);
            if (null == zqInfo)
                zqInfo = new JSONObject();
            jsonObject.put("zqInfo", zqInfo);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    //  设置盘中信息
    public static void pzxxRawDataRefresh(UIViewBase view, String rawData) {

        // rawData is sent unchanged. With Android's JSONObject, putting a null value removes the
        // key, so a null rawData leaves out pzxxRawData.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_PzxxRawDataRefresh";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("pzxxRawData", rawData);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    //  设置行情共享数据
    public static void hqggSharedData(UIViewBase view, String rawData, String requestFlag) {

        // The raw shared data and the caller's request flag go out unchanged, under the keys data
        // and flag.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSharedData";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("data", rawData);
            jsonObject.put("flag", requestFlag);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    //  设置行情共享母版原生函数回调
    public static void nativeHqFunction(UIViewBase view, String nativeData) {

        // nativeData goes out unchanged as one string field beside the msgType.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_NativeHqFunction";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("nativeData", nativeData);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    public static void hqggSetCtrlZb(UIViewBase view, String ctrlType, int zbID, String ctrlCode) {

        // zbID is sent under the key assit. This method and hqggSetCtrlZbExternal build the same
        // fields and differ only in msgType.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetCtrlZb";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("assit", zbID);
            jsonObject.put("code", ctrlCode);
            jsonObject.put("ctrlType",ctrlType);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    //  设置指标
    public static void hqggSetCtrlZbExternal(UIViewBase view, String ctrlType, int zbID, String ctrlCode) {

        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetCtrlZbExternal";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("assit", zbID);
            jsonObject.put("code", ctrlCode);
            jsonObject.put("ctrlType",ctrlType);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    //设置分时图临时叠加
    public static void hqggSetCtrlCkNum(UIViewBase view, String ctrlType, int num) {

        // num is sent unchanged for the ctrlType control, with no range check.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetCtrlCkNum";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("num", num);
            jsonObject.put("ctrlType",ctrlType);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    public static void hqggSetCurAction(UIViewBase view, String action, int refresh) {

        // The refresh argument is sent as the isForce value.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetAction";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("action", action);
            jsonObject.put("isForce", refresh);
        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    public static void hqggSwitchHisZst(UIViewBase view, int DataLen) {
        // DataLen is sent under the key goTo.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSwitchHisZst";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("goTo", DataLen);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggCheckUserSet(UIViewBase view, String ctrlType) {
        // Only the control type is sent; the receiver decides what to check.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggCheckUserSet";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("ctrlType",ctrlType);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggCheckUserSetByKey(UIViewBase view, String ctrlType, String key, String data) {
        // key and data go out as given, so a null one is left out of the payload.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggCheckUserSetByKey";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("ctrlType",ctrlType);
            jsonObject.put("key",key);
            jsonObject.put("data",data);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggCheckDjZq(UIViewBase view, String ctrlType) {
        // The payload carries only the control type beside the msgType.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_CheckDjZq";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("ctrlType",ctrlType);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }


    public static void hqggSetJyBSTData(UIViewBase view, String ctrlType, String data, int ZQSETCODE, String ZQCODE) {
        // The security is identified by ZQCODE as a string and ZQSETCODE as an int, sent with the
        // data for the ctrlType control. hqggSetJyCccbx sends the same shape under another
        // msgType.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetJyBSTData";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("ctrlType",ctrlType);
            jsonObject.put("data",data);
            jsonObject.put("ZQCODE",ZQCODE);
            jsonObject.put("ZQSETCODE",ZQSETCODE);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggSetJyCccbx(UIViewBase view, String ctrlType, String data, int ZQSETCODE, String ZQCODE) {
        // Same fields as hqggSetJyBSTData; only the msgType differs.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetJyCccbx";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("ctrlType",ctrlType);
            jsonObject.put("data",data);
            jsonObject.put("ZQCODE",ZQCODE);
            jsonObject.put("ZQSETCODE",ZQSETCODE);
        } catch (Exception e) {
        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }





    // 构造证券信息

    public static JSONObject getZqInfo(int zqSetCode, String zqCode, String zqName) {

        // The level-2 state is read at the moment of the call, so a zqInfo built earlier keeps the
        // value from that time.
        JSONObject zqInfo = new JSONObject();
        try {
            zqInfo.put("ZQCODE", zqCode);
            zqInfo.put("ZQNAME", zqName);
            zqInfo.put("ZQSETCODE", zqSetCode);
            // isHqLevel2 is "0" when IsLevel2Login returns 0, and "1" for any other result; for
            // example, 1 and -1 both give "1".
            boolean isHqLevel2 = tdxAppFuncs.getInstance().IsLevel2Login() == 0;
            zqInfo.put("isHqLevel2", isHqLevel2 ? "0" : "1");
        } catch (Exception e) {

        }

        return zqInfo;
    }

    public static void hqggSetFxtCmfbState(UIViewBase view, boolean show) {
        // show is sent as 1 or 0 under the key value.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_SetShowCmfb";
            int nValue = show ? 1 : 0;
            jsonObject.put("msgType", typeValue);
            jsonObject.put("value", nValue);

        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggSetFxtQjtjState(UIViewBase view, boolean show, String zb) {
        // show becomes 1 or 0, and the zb string goes under data.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetFxtQjtjState";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("show", show ? 1 : 0);
            jsonObject.put("data", zb);

        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void hqggSetZstQjtjState(UIViewBase view, boolean show) {
        // This payload has no ctrlType, only the msgType and the show flag.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_HqggSetZstQjtjState";
            jsonObject.put("msgType", typeValue); // show show=1 显示叠加统计 show=0 关闭叠加统计
            jsonObject.put("show", show ? 1 : 0);

        } catch (Exception e) {
        }

        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    public static void hqggCtrlTradeInfo(UIViewBase view, JSONObject tradeInfo) {
        // The caller's own tradeInfo is changed in place. msgType and ctrlType ZST are added to
        // it, replacing any existing values, and they remain on the object after the call. A null
        // tradeInfo returns without sending.
        if (null == tradeInfo)
            return;
        try {
            String typeValue = "MT_HqggCtrlTradeInfo";
            tradeInfo.put("msgType", typeValue);
            tradeInfo.put("ctrlType", "ZST");
        } catch (Exception e) {

        }

        FlutterCtrlBridge.sendParentNotify(view, tradeInfo, null);

    }


    /**
     * @description: 初始化证券
     */

    public static void initZq(UIViewBase view, String strZqInfo) {
        // strZqInfo is sent as a string under zq. resetZq sends the same shape under
        // MT_CtrlResetZq.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_CtrlInitZq";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("zq", strZqInfo);
        } catch (Exception e) {

        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);

    }

    public static void resetZq(UIViewBase view, String strZqInfo) {
        // Same payload as initZq; only the msgType differs.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_CtrlResetZq";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("zq", strZqInfo);
        } catch (Exception e) {

        }
        FlutterCtrlBridge.sendParentNotify(view, jsonObject, null);
    }

    public static void setFlutterGestureFlag(UIViewBase viewBase, int onOffFlag) {
        // The payload is built once and used by both the immediate send and the delayed task.
        JSONObject obj = new JSONObject();
        try {
            String typeValue = "onOffZstTouch";
            obj.put("msgType", typeValue);
            obj.put("isOff", onOffFlag);
        } catch (Exception e) {

        }
        // A flag of 1 is sent at once, while any other value is posted to the app handler 100 ms
        // later. A 1 cancels any 0 still pending for the same view, so the latest request wins.
        // Sending 1 and then 0 keeps the expected order.
        if (onOffFlag == 1) {
            // The pending entry and its callback are removed before sending, so a queued 0 cannot
            // arrive after this 1.
            Runnable pending = sPendingGestureOff.remove(viewBase);
            if (pending != null)
                tdxAppFuncs.getInstance().GetHandler().removeCallbacks(pending);
            FlutterCtrlBridge.sendParentNotify(viewBase, obj, null);
        } else {
            Runnable offTask = new Runnable() {
                @Override
                public void run() {
                    // The identity check removes the map entry only while it still points at this
                    // task, so an older task cannot remove the entry of a newer one.
                    if (sPendingGestureOff.get(viewBase) == this)
                        sPendingGestureOff.remove(viewBase);
                    FlutterCtrlBridge.sendParentNotify(viewBase, obj, null);
                }
            };
            // The entry is recorded before posting, so a 1 that arrives within the 100 ms finds it
            // and cancels it.
            sPendingGestureOff.put(viewBase, offTask);
            // The delayed send runs on the thread of the app handler from tdxAppFuncs, which may
            // not be the caller's thread.
            tdxAppFuncs.getInstance().GetHandler().postDelayed(offTask, 100);
        }
    }

    /**
     * A linear scan returns the first UIFxtAreaViewV3 in list order. Null entries are skipped, and
     * a null list or no match gives null.
     */
    public static UIViewBase GetFxtAreaViewV3(ArrayList<UIViewBase> listViewChild) {
        if (listViewChild == null)
            return null;
        int nCount = listViewChild.size();
        for (int i = 0; i < nCount; ++i) {
            UIViewBase tViewBase = listViewChild.get(i);
            if (tViewBase != null) {
                if (tViewBase instanceof UIFxtAreaViewV3)
                    return tViewBase;
            }
        }
        return null;
    }

    /**
     * Both the plain and the Level2 area view match, and whichever comes first in the list is
     * returned.
     */
    public static UIViewBase GetFstAreaViewV3(ArrayList<UIViewBase> listViewChild) {
        if (listViewChild == null)
            return null;
        int nCount = listViewChild.size();
        for (int i = 0; i < nCount; ++i) {
            UIViewBase tViewBase = listViewChild.get(i);
            if (tViewBase != null) {
                if (tViewBase instanceof UIFstAreaViewV3
                        || tViewBase instanceof UIFstAreaViewLevel2V3)
                    return tViewBase;
            }
        }
        return null;
    }

    /**
     * Same scan as above, for the two DrFst area view types. The first one in list order wins, and
     * null means none was found.
     */
    public static UIViewBase GetDrFstAreaViewV3(ArrayList<UIViewBase> listViewChild) {
        if (listViewChild == null)
            return null;
        int nCount = listViewChild.size();
        for (int i = 0; i < nCount; ++i) {
            UIViewBase tViewBase = listViewChild.get(i);
            if (tViewBase != null) {
                if (tViewBase instanceof UIDrFstAreaViewV3
                        || tViewBase instanceof UIDrFstAreaViewLevel2V3)
                    return tViewBase;
            }
        }
        return null;
    }


    public static void setCtrlQuickSetting(UIViewBase CtrlView, String runtag, int key) {
        // A null view returns before any payload is built. This is why callers can pass lookup
        // results that may be null.
        if (null == CtrlView) {
            return;
        }
        // The payload pairs the runTag with the chosen value under the keys runTag and value.
        JSONObject jsonObject = new JSONObject();
        try {
            String typeValue = "MT_SetCtrlQuickSetting";
            jsonObject.put("msgType", typeValue);
            jsonObject.put("runTag", runtag);
            jsonObject.put("value", key);
        } catch (Exception e) {
        }
        if (CtrlView instanceof UIHqggChildViewBase) {
        }
    }

    public static void ProcessQuickSetting(ArrayList<UIViewBase> listViewChild, String nsjKey, String runTag, int key, HqggQuickSetting quickSetting, UIHqggViewV2 hqggViewV2) {
        // Both nsjKey and runTag must be non-empty, or nothing happens. runTag is then compared
        // exactly with the tags below, only the first matching branch runs, and a tag that matches
        // none does nothing.
        if (TextUtils.isEmpty(nsjKey)||TextUtils.isEmpty(runTag) )
            return;
        // 此处进行任务划分，不同的key需要调用不同的View
        if (TextUtils.equals("USERSET.HQGG.FST.FTSZ", runTag)) {
            // Tags for the Fst area look up that view and forward the key unchanged.
            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FST.DJ", runTag)) {

            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);

        }
        else if (TextUtils.equals("USERSET.HQGG.FST.PHCJ", runTag)) {
            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);

        }
        else if (TextUtils.equals("USERSET.HQGG.GDSZ", runTag)) {
            // This tag opens the more-settings screen instead of reaching a view, so key is not
            // used.
            FlutterCtrlUtil.OpenSettingMore();


        }
        else if (TextUtils.equals("USERSET.HQGG.FST.JHJJ", runTag)) {
            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);

        }
        else if (TextUtils.equals("USERSET.HQGG.FTDJQHZB", runTag)) {
            // This tag reaches three views, the Fst, Fxt and DrFst areas, each looked up on its
            // own. One that is missing is skipped by the null check in setCtrlQuickSetting.
            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
            UIViewBase FxtCtrlView = GetFxtAreaViewV3(listViewChild);
            setCtrlQuickSetting(FxtCtrlView, runTag, key);
            UIViewBase DrFstCtrlView = GetDrFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(DrFstCtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.XXPK.CJJE", runTag)) {
            // The whole child list and the key go to FlutterCtrlUtil; no view is looked up here.
            FlutterCtrlUtil.SetXxpkCjje(listViewChild, key);

        }
        else if (TextUtils.equals("USERSET.HQGG.DRFST.XZTS", runTag)) {
            // Tags for the DrFst area forward to the first DrFst area view in the list.
            UIViewBase CtrlView = GetDrFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.DRFST.FTSZ", runTag)) {
            UIViewBase CtrlView = GetDrFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.FTSZ", runTag)) {
            UIViewBase CtrlView = GetFxtAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.DJ", runTag)) {

        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.FQ", runTag)) {
            // SetFxtFQ checks the range of key and needs hqggViewV2 only to show a toast.
            SetFxtFQ(listViewChild, runTag, key, hqggViewV2);
        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.XSQK", runTag)) {
            UIViewBase CtrlView = GetFxtAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.DOWNCOLOR", runTag)) {
            UIViewBase CtrlView = GetFxtAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.HPHX", runTag)) {

        }
        else if (TextUtils.equals("USERSET.HQGG.TAB.SORT", runTag)) {
           // This tag opens the tab sort screen, and key is not used.
           FlutterCtrlUtil.OpenTabSort();


        }
        else if (TextUtils.equals("USERSET.HQGG.FST.MG", runTag)) {
            // The MG, IOPV, QDFB and ZBYS tags each go through a helper that saves a flag before
            // forwarding to the Fst view.
            SetHqggZstMgSectionFlag(listViewChild, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FST.IOPV", runTag)) {
            setZstEtfIOPVState(listViewChild, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FST.QDFB", runTag)) {
            setZstQdpkFbState(listViewChild, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FST.ZBYS", runTag)) {
            setZstZbysState(listViewChild, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.QHQQ.ZDF", runTag)) {
            // The quick-setting panel, when one is given, is closed before the new value is
            // forwarded.
            if (null != quickSetting)
                quickSetting.close();
            UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
            setCtrlQuickSetting(CtrlView, runTag, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.XXPK.VOL.BAR", runTag)) {

            // Like the CJJE tag, this hands the list and key to FlutterCtrlUtil.
            FlutterCtrlUtil.setXxpkVolBarFlag(listViewChild, key);
        }
        else if (TextUtils.equals("USERSET.HQGG.FST.QJTJ", runTag)) {

        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.QJTJ", runTag)) {

        }
        else if (TextUtils.equals("USERSET.HQGG.FXT.STYLE", runTag)) {
            // The line style is changed through hqggViewV2 without using key. A null hqggViewV2
            // makes this branch do nothing.
            if (null != hqggViewV2)
                hqggViewV2.SetFxtLineStyle();
        }

    }


    public static void setZstZbysState(ArrayList<UIViewBase> listViewChild, String runTag, int selectIndex) {
        // The stored style is 0 for index 0 and 1 for any other index; for example, 2 stores 1.
        // The original selectIndex is still forwarded.
        tdxProcessHq.getInstance().WriteFstZbStyle(selectIndex == 0 ? 0 : 1);
        UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
        setCtrlQuickSetting(CtrlView, runTag, selectIndex);
    }

    public static void SetFxtFQ(ArrayList<UIViewBase> listViewChild, String runTag, int nFqType, UIHqggViewV2 hqggViewV2) {
        // Only 0, 1 and 2 pass; any other value returns before any view is touched. For 2, a toast
        // is shown first if hqggViewV2 is non-null, and the value is forwarded either way.
        if (nFqType < 0 || nFqType > 2)
            return;
        if (nFqType == 2) {
            if (null != hqggViewV2)
                PackFunc.ToastHq(hqggViewV2.getContext(), "后复权将不进行动态维护", 17, 1);
        }
        UIViewBase CtrlView = GetFxtAreaViewV3(listViewChild);
        setCtrlQuickSetting(CtrlView, runTag, nFqType);
    }

    public static void SetHqggZstMgSectionFlag(ArrayList<UIViewBase> listViewChild, String runTag, int selectIndex) {
        // Indexes 0 to 3 are saved and forwarded. A value such as 4 or -1 returns with nothing
        // saved.
        if (selectIndex < 0 || selectIndex > 3)
            return;
        IniFileFunc.setMgFstSectionFlag(selectIndex);
        UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
        setCtrlQuickSetting(CtrlView, runTag, selectIndex);
    }

    public static void setZstEtfIOPVState(ArrayList<UIViewBase> listViewChild, String runTag, int key) {

        // There is no range check. Any non-zero key stores 1 while the raw key is forwarded; for
        // example, key 5 stores 1 and sends 5.
        IniFileFunc.setFstShowIOPVFlag(key == 0 ? 0 : 1);

        UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
        setCtrlQuickSetting(CtrlView, runTag, key);
    }

    public static void setZstQdpkFbState(ArrayList<UIViewBase> listViewChild, String runTag, int key) {

        // Turning the option on needs IsLevel2Login to return more than 0; otherwise a toast is
        // shown and nothing is saved or sent. Turning it off with key 0 is always allowed.
        if (tdxAppFuncs.getInstance().IsLevel2Login() <= 0 && key != 0) {
            tdxAppFuncs.getInstance().ToastHq("请先登录L2账号", 17, 1);
            return;
        }

        // The stored flag is 0 or 1, while the view receives the raw key.
        IniFileFunc.setFstShowQdpkFlag(key == 0 ? 0 : 1);

        UIViewBase CtrlView = GetFstAreaViewV3(listViewChild);
        setCtrlQuickSetting(CtrlView, runTag, key);

        // The hint toast appears only after an on value has been saved and forwarded.
        if (key != 0)
            tdxAppFuncs.getInstance().ToastHq("打开分时涨跌停坐标可显示全部挂单分布", 17, 1);
    }




    /*

    行情统一消息

     */

    public static String AS_TransferHandleMessage(int nMsgCode)//数字转换消息
    {
        // Maps the listed numeric message codes to their names for readable output. Any code not
        // listed, for example 0, returns UNKNOWN!. Every case assigns and then breaks, so no case
        // falls through.
        String strMsg = "";
        switch (nMsgCode) {
            case 268464173:
                strMsg = "TDXMSG_ROOTVIEW_HQDataMaintainNotify";
                break;
            case 268496899:
                strMsg = "TDXMSG_CALLBACKMSG";
                break;
            case 268496902:
                strMsg = "TDXMSG_TESTDATASPEED";
                break;
            case 268488788:
                strMsg = "TDXMSG_HQBASE_SETPZXXDATA";
                break;
            case 268488814:
                strMsg = "TDXMSG_HQBASE_NewestItemHqInfo";
                break;
            // For example, 268488813 yields TDXMSG_HQBASE_PzxxRawDataRefresh, and the next lower
            // code maps to a different name.
            case 268488813:
                strMsg = "TDXMSG_HQBASE_PzxxRawDataRefresh";
                break;
            case 268488784:
                strMsg = "TDXMSG_BQBASE_CLICKPZXXGL";
                break;
            case 268488768:
                strMsg = "TDXMSG_HQBASE_HPSHOWFLAG";
                break;
            case 268488767:
                strMsg = "TDXMSG_HQBASE_CLOSECROSS";
                break;
            case 268488760:
                strMsg = "TDXMSG_HQBASE_HP";
                break;
            case 268488772:
                strMsg = "TDXMSG_BQBASE_CLICKPZXXHYZONE";
                break;
            case 268488773:
                strMsg = "TDXMSG_HQBASE_PZXXRECHQDATA";
                break;
            case 268488766:
                strMsg = "TDXMSG_HQBASE_SHOWCROSS";
                break;
            case 268488758:
                strMsg = "TDXMSG_HQBASE_FXTCLOSEHP";
                break;
            case 268488757:
                strMsg = "TDXMSG_HQBASE_SETHQCTRLSTKINFOEX";
                break;
            case 268488816:
                strMsg = "TDXMSG_HQBASE_HqggPzxxData";
                break;
            case 268488817:
                strMsg = "TDXMSG_HQBASE_HqggPzxxClick";
                break;
            case 268488786:
                strMsg = "TDXMSG_HQBASE_SETHISZSTINFO";
                break;
            case 268488785:
                strMsg = "TDXMSG_HQBASE_HQGGSCROLLFLAG";
                break;
            case 268488802:
                strMsg = "TDXMSG_HQBASE_HQGGSWITCHTAP";
                break;
            case 268488820:
                strMsg = "TDXMSG_HQBASE_HqSharedData";
                break;
            case 268488797:
                strMsg = "TDXMSG_HQBASE_HIDESHOWGGBYWEB";
                break;
            case 268488796:
                strMsg = "TDXMSG_HQBASE_HIDESHOWGGPOP";
                break;
            case 268488807:
                strMsg = "TDXMSG_HQBASE_HIDESHOWGGINSIDE";
                break;
            case 268488795:
                strMsg = "TDXMSG_HQBASE_HIDESHOWHPZXGLIST";
                break;
            case 268488794:
                strMsg = "TDXMSG_HQBASE_SETFXTCURZB";
                break;
            case 268488793:
                strMsg = "TDXMSG_HQBASE_XSFXTAREATIME";
                break;
            case 268488792:
                strMsg = "TDXMSG_HQBASE_XSFXTAREADATA";
                break;
            default:
                strMsg = "UNKNOWN!";
                break;
        }
        return strMsg;
    }

}
