/*
 * Bridges app-core notifications to a Flutter page. The constructor subscribes the view to a fixed
 * set of notification ids and registers it with tdxFlutterUtil, and ExitView undoes both.
 * onSendOper turns each notification into a method call on this view's engine channel, mostly
 * "ZXGChanged" or "ZXGGroupChanged". While the view is inactive, many updates are recorded in
 * reloadList or reloadAllList instead of being sent, and tdxActivity replays them. zxgChange
 * merges bursts of changes into one delayed message, and onNotify handles two top-bar notification
 * types.
 */
package io.flutter.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.NaviAssistantUtils;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import io.flutter.enginegroup.EngineBindings;
import io.flutter.tdxfluttermodule.tdxFlutterUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TdxFlutterZxgView extends tdxFlutterboostView{
    String TAG = "TdxFlutterZxgView";
    /**
     * Set in tdxUnActivity and cleared in tdxActivity; while true, most group changes are deferred
     * into reloadList or reloadAllList.
     */
    boolean tdxUnActivityFlag = false;
    /**
     * When true, the next zxgChange call is swallowed and the flag is cleared; nothing in this
     * class sets it to true.
     */
    public boolean isFirstIn = false;
    /**
     * Pending per-group reload, replayed by tdxActivity through zxgChange.
     */
    boolean reloadList = false;
    /**
     * Pending full reload, replayed by tdxActivity as "ZXGGroupChanged"; it is checked before
     * reloadList.
     */
    boolean reloadAllList = false;
    /**
     * Last quote push forwarded to Flutter; an identical next payload is dropped.
     */
    String oldStrParam;
    /**
     * True while a 150 ms send from zxgChange is pending; calls inside that window are dropped.
     */
    boolean delayNotify = false;

    public TdxFlutterZxgView(Context context) {
        super(context);
        // Subscribes before registering with tdxFlutterUtil; ExitView removes both.
        registerNotification();
        tdxFlutterUtil.getInstance().addFlutterZxgView(this);
    }

    public void tdxActivity()
    {
        super.tdxActivity();
        tdxUnActivityFlag = false;
        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCloseDialog", "by_flutter");
        Log.d(TAG, "reloadList:" + reloadList + reloadAllList + this);

        // Each activation asks the core to refresh data while the current group id is JY_WDCC.
        if (TextUtils.equals(tdxFlutterUtil.getInstance().mCurGroupId, "JY_WDCC")){
            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxFlutterRefreshJycc", "", null);
        }
        // A pending full reload returns early and leaves reloadList set, so a pending per-group
        // reload waits for the next activation.
        if (reloadAllList) {
            sendWebCallMsgToFlutter("ZXGGroupChanged", "");
            reloadAllList = false;
            return;
        }
        if (reloadList) {
            // The flag was cleared above, so zxgChange schedules a send rather than deferring
            // again, unless isFirstIn swallows the call.
            zxgChange();
            reloadList = false;
        }
        if (reloadAllList) {
            sendWebCallMsgToFlutter("ZXGGroupChanged", "");
            reloadAllList = false;
        }
    }

    public void ExitView()
    {
        // Base teardown runs before unsubscribing and deregistering from tdxFlutterUtil.
        super.ExitView();
        unRegisterNotification();
        tdxFlutterUtil.getInstance().removeFlutterZxgView(this);
    }

    @Override
    public View InitView(Handler pHandler, Context pContext) {
        return super.InitView(pHandler, pContext);
    }

    public void tdxUnActivity() {
        super.tdxUnActivity();
        tdxUnActivityFlag = true;
    }

    public void onSendOper(String sender, String itemId, String strParam) {
        super.onSendOper(sender, itemId, strParam);
        // Stores the showNaviAssistant preference and switches the assistant on the main activity
        // to match; a missing isShowZDZS counts as false.
        if (TextUtils.equals(sender, "flutter") && TextUtils.equals(itemId, "unionNotificationName")) {
            try {
                JSONObject jsonData = new JSONObject(strParam);
                String messageId = jsonData.optString("MessageId", "");
                if (TextUtils.equals(messageId, "Global.noti_TdxUserZxgSet_isShowZDZS")) {
                    boolean isShowZDZS = jsonData.optBoolean("isShowZDZS", false);
                    new tdxSharedReferences(mContext).putValue("showNaviAssistant", isShowZDZS);
                    NaviAssistantUtils.getInstance().switchControlNaviAssistant(tdxAppFuncs.getInstance().getMainActivity(), isShowZDZS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(itemId, "TdxDTFZXGProgress")) {

            // Forwards only the payload's "data" field, which is empty when strParam is not JSON.
            EngineBindings rootEngineBinding = engineBindings;
            rootEngineBinding.getChannel().invokeMethod("tdxDynamicGroupProgressMSG", getNotificationData(strParam));
        } else if (TextUtils.equals(itemId, "tdxSetDtFzFinish") || TextUtils.equals(itemId, "TdxDTFZWendaFinish")) {
            EngineBindings rootEngineBinding = engineBindings;
            rootEngineBinding.getChannel().invokeMethod("tdxDynamicGroupFinishMSG", getNotificationData(strParam));
            // The finish message is forwarded first. A non-empty ErrorInfo is then shown as a
            // centred short toast and ends handling. A payload that is not JSON throws here and
            // falls through to the count check, so "12" sends "" to Flutter and shows the count
            // toast with 12.
            try {
                JSONObject jyLoginedParam = new JSONObject(strParam);
                String errInfo = jyLoginedParam.optString("ErrorInfo");
                if (!TextUtils.isEmpty(errInfo)) {
                    Toast toast = Toast.makeText(this.mContext, errInfo, 0);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (tdxStaticFuns.CheckTextIsNum(strParam)) {
                // JAVA中的格式化
                String msgInfo = String.format("选股完成,共选出%d只股票", Integer.valueOf(strParam));
                Toast toast = Toast.makeText(this.mContext, msgInfo, 0);
                toast.setGravity(17, 0, 0);
                toast.show();
            }
        } else if (TextUtils.equals(itemId, "tdxOpenZxgFzEdit")) {
            tdxAppFuncs.getInstance().SendSubscribeNotification("tdxCloseDialog", "by_flutter");
        } else if (TextUtils.equals(itemId, "TdxZxgFileChanged")) {
            // Outside the edit page, the change goes through the throttled zxgChange. On the edit
            // page, "ZXGChanged" with callbackFunc "SetAllZXG" is sent at once, even while the
            // view is inactive.
            if (!isZxgEditPage) {
                this.zxgChange();
            } else {
                try {
                    JSONObject params = new JSONObject();
                    params.put("GroupName", tdxFlutterUtil.getInstance().getmCurGroupId());
                    params.put("callbackFunc", "SetAllZXG");
                    sendWebCallMsgToFlutter("ZXGChanged", params.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.equals(itemId, "TdxScreenChanged")) {
            try {
                JSONObject params = new JSONObject();
                params.put("InMagicWindow", tdxAppFuncs.getInstance().isInMagicWindow());
                sendWebCallMsgToFlutter("ScreenChanged", params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals(itemId, "tdxZxgFzInfoChanged")) {
            Log.d("TdxFlutterZxgView", itemId + strParam + this.tdxUnActivityFlag);
            // An active view always sends "ZXGGroupChanged" now. An inactive view with an empty
            // payload sets reloadAllList. With a non-empty payload, callbackFunc "tdxAddZXG"
            // defers only a per-group reload, while any other payload, parsable or not, defers a
            // full reload.
            if (!this.tdxUnActivityFlag || TextUtils.isEmpty(strParam)) {
                if (this.tdxUnActivityFlag) {
                    reloadAllList = true;
                } else {
                    sendWebCallMsgToFlutter("ZXGGroupChanged", "");
                }
            } else {
                try {
                    JSONObject reloadObj = new JSONObject(strParam);
                    String funCallback = reloadObj.optString("callbackFunc");
                    if (TextUtils.equals(funCallback, "tdxAddZXG")) {
                        reloadList = true;
                    } else if (this.tdxUnActivityFlag) {
                        reloadAllList = true;
                    } else {
                        sendWebCallMsgToFlutter("ZXGGroupChanged", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (this.tdxUnActivityFlag) {
                        reloadAllList = true;
                    } else {
                        sendWebCallMsgToFlutter("ZXGGroupChanged", "");
                    }
                }
            }
        } else if (TextUtils.equals(itemId, "tdxHqPushData")) {
            // Only the topmost Flutter view forwards quote pushes, and consecutive identical
            // payloads are sent once.
            if(this == tdxFlutterUtil.getInstance().getTopFlutterView()){
                if(!TextUtils.equals(strParam,oldStrParam)){
                    sendWebCallMsgToFlutter("tdxSubscribeMessage",strParam);
                    oldStrParam = strParam;
                }
            }
        } else if (TextUtils.equals(itemId, "tdxZxgStateChanged")) {
            String groupId;
            Log.d("TdxFlutterZxgView", itemId + strParam);
            // The id "ZXG_ALL" is compared as "zxg". On the edit page, the notification is ignored
            // during the SetAllZxgData operation and otherwise sent as that group. A match on the
            // current group or its dynamic MD5 name goes through zxgChange. An empty name is
            // ignored, and any other group is sent directly.
            groupId = tdxFlutterUtil.getInstance().getmCurGroupId();
            if (TextUtils.equals(groupId, "ZXG_ALL")) {
                groupId = "zxg";
            }
            if (this.isZxgEditPage && TextUtils.equals(tdxProcessHq.getInstance().getSzOperType(), "SetAllZxgData")) {
                return;
            } else if (this.isZxgEditPage) {
                sendZxgChangeMsg(strParam);
                return;
            } else if (TextUtils.equals(groupId, strParam)) {
                zxgChange();
                return;
            } else if (compareMd5GroupName(strParam)) {
                zxgChange();
                return;
            } else if (TextUtils.isEmpty(strParam)) {
                return;
            }
            sendZxgChangeMsg(strParam);
            return;
        } else if (TextUtils.equals(itemId, "tdxNotifyJyccReady")) {
            // "TdxActivity" is sent 500 ms later, and only while tdxProcessHq reports
            // IsCurZxgJyccFz; strParam is captured as it was at notify time.
            if (tdxProcessHq.getInstance().IsCurZxgJyccFz()) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendWebCallMsgToFlutter("TdxActivity", strParam);
                    }
                }, 500L);
            }
        } else {

            if (TextUtils.equals(itemId, "closeOrOpenNaviAssistant")) {
                final JSONObject params = new JSONObject();
                try {
                    // This view only ever sends isClose true for this notification.
                    params.put("isClose", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendWebCallMsgToFlutter("closeOrOpenNaviAssistant", params.toString());
            }
            else if (TextUtils.equals(itemId, "MSG_ZXG_CHANGE")) {
                Log.d("TdxFlutterZxgView", itemId + strParam);
                // Active views refresh all groups at once, while inactive ones defer a full
                // reload.
                if (tdxUnActivityFlag) {
                    reloadAllList = true;
                } else {
                    sendWebCallMsgToFlutter("ZXGGroupChanged", "");
                }
            }
        }
    }

    /**
     * True only when groupName starts with the prefix and equals the prefix plus stringToMD5 of
     * the current group id, upper-cased as a whole; if stringToMD5 returned "ab12", only
     * "ZXGDYNAMEIC_AB12" matches.
     */
    public boolean compareMd5GroupName(String groupName) {
        if (!TextUtils.isEmpty(groupName) && groupName.startsWith("ZXGDYNAMEIC_")) {
            return TextUtils.equals(("ZXGDYNAMEIC_" + tdxStaticFuns.stringToMD5(tdxFlutterUtil.getInstance().getmCurGroupId())).toUpperCase(), groupName);
        }
        return false;
    }

    /**
     * The same ids in the same order are unsubscribed in unRegisterNotification, so the two lists
     * must be changed together.
     */
    private void registerNotification() {
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxDTFZXGProgress", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetDtFzFinish", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxDTFZWendaFinish", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxOpenZxgFzEdit", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxSetZxgFz", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZxgFzInfoChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxHqPushData", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxZxgFileChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxScreenChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZxgStateChanged", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxNotifyJyccReady", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "closeOrOpenNaviAssistant", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "MSG_ZXG_CHANGE", "");
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxZXGChanged", "");
    }

    private void unRegisterNotification() {
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxDTFZXGProgress");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSetDtFzFinish");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxDTFZWendaFinish");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxOpenZxgFzEdit");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxSetZxgFz");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxZxgFzInfoChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxHqPushData");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxZxgFileChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "TdxScreenChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxZxgStateChanged");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxNotifyJyccReady");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "closeOrOpenNaviAssistant");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "MSG_ZXG_CHANGE");
        tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this, "tdxZXGChanged");
    }

    /**
     * Fire-and-forget with no result callback; the call is dropped when the view has no engine
     * binding.
     */
    public void sendWebCallMsgToFlutter(final String method, final String params)
    {
        if (engineBindings != null) {
            engineBindings.getChannel().invokeMethod(method, params);
        }
    }

    /**
     * Returns the payload's "data" field as a string, "" when it is missing, and "" when strParam
     * is not a JSON object.
     */
    public String getNotificationData(String strParam) {
        try {
            JSONObject jyLoginedParam = new JSONObject(strParam);
            jyLoginedParam.put("Name", tdxFlutterUtil.getInstance().mCurGroupId);
            return jyLoginedParam.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int onNotify(int notifyId, tdxParam srcTdxParam, long notifyHandle) {
        // Acts only on notifyId 1342181502 carrying two params whose first has type 0; the first
        // param is parsed as the notify type. The base onNotify runs in every case.
        if (notifyId == 1342181502 && srcTdxParam.getParamNum() == 2 && srcTdxParam.getParamTypeByNo(0) == 0) {
            int nNotifyType =  Integer.parseInt(srcTdxParam.getParamByNo(0));
            switch (nNotifyType) {
                case 11:
                    // On the edit page this opens group stock search. Elsewhere it refuses dynamic
                    // groups (unless NEWZXGDYNAMIC is 1) and the zxg_history group with a toast,
                    // and otherwise asks the core to open group editing.
                    if (TextUtils.equals("ZXGEditPage", this.mContainerUrl)) {
                        goToFlutterSearch();
                    } else {
                        int n = tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEWZXGDYNAMIC", 0);
                        if (n != 1 && tdxFlutterUtil.getInstance().isCurDTFZ()) {
                            tdxAppFuncs.getInstance().ToastTs("动态分组不能编辑");
                        } else if (TextUtils.equals("zxg_history", tdxFlutterUtil.getInstance().getmCurGroupId())) {
                            tdxAppFuncs.getInstance().ToastTs("最近分组不能编辑");
                        } else {
                            tdxAppFuncs.getInstance().tdxFuncCall("", "tdxOpenZxgFzEdit", "", null);
                        }
                    }
                    break;
                case 12:
                    // Forwards notify 1342177373 to the top bar only when one exists.
                    if (this.GetUITopBar() != null) {
                        this.GetUITopBar().SendNotify(1342177373, 1, 0, 0L);
                    }
                    break;
            }
        }
        return super.onNotify(notifyId, srcTdxParam, notifyHandle);
    }

    private void goToFlutterSearch() {
        // Does nothing without a FindFzStkSearch item. The run param carries the current group and
        // adds tabName "Stock" for the StockSearchGroupPage route, e.g.
        // {"GroupName":"zxg","tabName":"Stock"}.
        tdxItemInfo itemInfo = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FindFzStkSearch");
        if (itemInfo != null)
        {
            Bundle bundle = new Bundle();
            JSONObject json = new JSONObject();

            try {
                json.put("GroupName", tdxFlutterUtil.getInstance().getmCurGroupId());
                if (TextUtils.equals(itemInfo.getRunParamValue("tdxFlutterRoute"), "StockSearchGroupPage")) {
                    json.put("tabName", "Stock");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            bundle.putString("tdxFlutterRunParam", json.toString());
            tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(itemInfo, bundle);
        }
    }

    /**
     * Gates apply in order: isFirstIn swallows one call, an inactive view defers to reloadList,
     * and a pending send drops the call. Three changes within 150 ms therefore yield one
     * "ZXGChanged".
     */
    public void zxgChange() {
        if (isFirstIn) {
            isFirstIn = false;
            return;
        }
        if (tdxUnActivityFlag) {
            reloadList = true;
            return;
        }
        if (delayNotify) return;
        delayNotify = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayNotify = false;
                // The group id is read when the delayed task runs, so a group switch during the
                // delay sends the new group.
                sendZxgChangeMsg(tdxFlutterUtil.getInstance().getmCurGroupId());
            }
        }, 150);

    }

    /**
     * Inactive views outside the edit page defer to reloadList, and the later replay sends the
     * current group rather than curGroupName. Otherwise the payload is, for example,
     * {"GroupName":"zxg","callbackFunc":"tdxAddZXG"}.
     */
    public void sendZxgChangeMsg(String curGroupName) {
        if (tdxUnActivityFlag && !isZxgEditPage) {
            reloadList = true;
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("GroupName", curGroupName);
            params.put("callbackFunc", "tdxAddZXG");
            sendWebCallMsgToFlutter("ZXGChanged", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
