/*
 * Shows a must-read message dialog shortly after app launch, using notifications cached by the
 * cloud-notification module that the constructor looks up. queryMsgOnAppStart waits one second and
 * checks that cached message types exist. It then reads the cached type-2 messages, and entries
 * with must_read "1" go into dialogDatas in arrival order. Entries also marked cut "1" need their
 * full content requested; their request numbers sit in reqMsgInfoSet, and each reply fills in
 * content and removes its number. When no request is pending, showMsgDialog shows all collected
 * entries on a live Activity and clears dialogDatas.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbMustReadMsgDialog;
import com.galrero.yuntzmodule.PbYunTZRequestService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * 启动app时根据用户的云通知判断是否要弹框
 */
public class PbYTZQueryMsgOnAppLaunchManager
{
    /**
     * Request numbers that callers match with hasMsgHistoryReqNo; emptying it through
     * onMsgQueryFinished(Context, int) starts message processing. While it is null, both methods
     * do nothing.
     */
    private HashSet<Integer> reqMsgHistorySet;
    /**
     * Outstanding content requests of the latest batch; a new set replaces it on each
     * onMsgQueryFinished(Context) run, and the dialog shows once it empties.
     */
    private HashSet<Integer> reqMsgInfoSet;
    /**
     * Must-read entries keyed by numeric msg_id; insertion order is the order the dialog receives
     * them. It is set to null after a dialog is shown, so the next batch starts empty.
     */
    private LinkedHashMap<Long, PbNotificationBean> dialogDatas;
    private final static int BUFFER_SIZE = 2048;
    private final static int EXPIRE_DATE = 15;

    /**
     * volatile, so the double-checked lock in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private volatile static PbYTZQueryMsgOnAppLaunchManager instance = null;
    private final PbYunTZRequestService module;

    private PbYTZQueryMsgOnAppLaunchManager()
    {
        // Every buffer read and content request in this class goes through this module, looked up
        // once for the singleton.
        module = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
    }

    /**
     * 单例对象实例
     *
     * @return PbYTZQueryMsgOnAppLaunchManager instance
     */
    public static PbYTZQueryMsgOnAppLaunchManager getInstance()
    {
        // The outer check avoids locking after creation; the inner check stops two threads that
        // both saw null from each building an instance.
        if (instance == null)
        {
            synchronized (PbYTZQueryMsgOnAppLaunchManager.class)
            {
                if (instance == null)
                {
                    instance = new PbYTZQueryMsgOnAppLaunchManager();
                }
            }
        }
        return instance;
    }

    /**
     * app启动时有对应类型的消息会弹框
     *
     * @param activity 当前Activity
     */
    public void queryMsgOnAppStart(final Activity activity, final int mOwner, final int mReceiver)
    {
        // Handler() binds to the calling thread's Looper, so the caller needs a thread with one
        // (normally the main thread); the body runs 1000 ms later on that thread.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                String rsp = loadHDMsgTypes();
                PbLog.d("YTZ", "queryMsgOnAppStart=" + rsp);

                JSONObject data = null;
                try
                {
                    // A parse result that is not a JSON object fails the cast inside this try and
                    // ends the run just like unparsable text.
                    data = (JSONObject) JSONValue.parse(rsp);
                }
                catch (Exception e)
                {
                    // ignore
                }
                if (data == null)
                {
                    return;
                }
                JSONArray msg_type = (JSONArray) data.get("msg_type");
                if (msg_type == null || msg_type.isEmpty())
                {
                    return;
                }

                // Goes straight on to processing the cached messages; of these arguments only
                // activity is used.
                handleMsgHistoryQuery(activity, module, mOwner, mReceiver, 0, "");
            }
        }, 1000);
    }

    /**
     * 获得当前缓存的客户有类型
     */
    private String loadHDMsgTypes()
    {
        byte[] buff = new byte[BUFFER_SIZE];
        // Two-pass read: the first call reports the needed size, e.g. 5000 gives a new 5001-byte
        // buffer and a second call. A negative size returns an empty string, and zero keeps the
        // first buffer unchanged.
        int size = module.LoadMsgTypes(buff, BUFFER_SIZE);
        if (size < 0)
        {
            return "";
        }
        else if (size > 0)
        {
            buff = new byte[size + 1];
            module.LoadMsgTypes(buff, size + 1);
        }

        String rsp = PbH5Utils.getValidStr(buff);
        return rsp;
    }

    /**
     * 从缓存中读取 type为2的消息
     */
    private String getUnReadPopMsgs()
    {
        byte[] buff = new byte[3000];
        // Same two-pass read for cached type-2 messages, except that a size of zero or below falls
        // through with the original 3000-byte buffer.
        int size = module.LoadMsgsByType(buff, 3000, 2, 0);
        if (size > 0)
        {
            buff = new byte[size + 1];
            module.LoadMsgsByType(buff, size + 1, 2, 0);
        }
        String msgs = PbH5Utils.getValidStr(buff);
        return msgs;
    }

    public boolean hasMsgHistoryReqNo(int reqNo)
    {
        if (reqMsgHistorySet == null)
        {
            return false;
        }
        return reqMsgHistorySet.contains(reqNo);
    }

    /**
     * Called per finished history request; only the call that empties the set triggers processing.
     */
    public void onMsgQueryFinished(Context context, int reqNo)
    {
        if (reqMsgHistorySet == null)
        {
            return;
        }
        reqMsgHistorySet.remove(reqNo);
        if (reqMsgHistorySet.isEmpty())
        {
            onMsgQueryFinished(context);
        }
    }

    public boolean hasMsgInfoReqNo(int reqNo)
    {
        if (reqMsgInfoSet == null)
        {
            return false;
        }
        return reqMsgInfoSet.contains(reqNo);
    }

    /**
     * 处理缓存中的消息
     */
    public void onMsgQueryFinished(Context context)
    {
        String unreadMsgs = getUnReadPopMsgs();
        PbLog.e("ytz unreadMsgs  Msgs=    "+unreadMsgs);
        if (TextUtils.isEmpty(unreadMsgs))
        {
            return;
        }

        JSONObject obj;
        try
        {
            obj = (JSONObject) JSONValue.parse(unreadMsgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        if (obj == null)
        {
            return;
        }

        JSONArray arr = (JSONArray) obj.get("messages");
        if (arr == null || arr.size() < 1)
        {
            return;
        }
        // Not reset here, so entries from an earlier run that never reached a dialog are shown
        // together with this batch.
        if(dialogDatas == null)
        {
            dialogDatas = new LinkedHashMap<>();
        }
        List<String> msgCut = new LinkedList<>();
        for (Object object : arr)
        {
            if (!(object instanceof JSONObject))
            {
                continue;
            }
            JSONObject msgObj = (JSONObject) object;
            String title = msgObj.getAsString("msg_title");
            String content = msgObj.getAsString("content");
            String msg_id = msgObj.getAsString("msg_id");
            String must_read = msgObj.getAsString("must_read"); // 是否需要阅读
            String cut = msgObj.getAsString("cut"); // 是否需要截取
            if(TextUtils.equals(must_read, "1"))
            {
                // A repeated msg_id overwrites the earlier bean but keeps that entry's original
                // position in the map order.
                dialogDatas.put(PbSTD.StringToLong(msg_id), new PbNotificationBean(title, content));
                if(TextUtils.equals(cut, "1"))
                {
                    msgCut.add(msg_id);
                }
            }

        }

        // A fresh set per batch, so replies to requests from an earlier batch no longer match
        // hasMsgInfoReqNo.
        reqMsgInfoSet = new HashSet<>();
        for (String msgId : msgCut)
        {
            // One content request per truncated message; hasMsgInfoReqNo and
            // onMsgContentQueryFinished match replies against the returned number.
            int reqNO = PbYTZUtils.ytzGetMsgInfo(900001, 900001, msgId, module);
            reqMsgInfoSet.add(reqNO);
            PbLog.e("112 send nReqNo=  "+reqNO);
        }
        // With nothing to fetch, the dialog shows at once; otherwise it waits for the reply that
        // empties the set.
        if(reqMsgInfoSet.isEmpty())
        {
            showMsgDialog(context);
        }

    }

    public void onMsgContentQueryFinished(Context context, JSONObject obj, int reqNo)
    {
        if (reqMsgInfoSet == null)
        {
            return;
        }
        // The number is removed before the content is merged, so the reply that empties the set is
        // already applied when the dialog shows. A number not in the set still has its content
        // applied.
        reqMsgInfoSet.remove(reqNo);
        onMsgContentQueryFinished(obj);
        if (reqMsgInfoSet.isEmpty())
        {
            showMsgDialog(context);
        }
    }

    private void showMsgDialog(Context context){
        if (dialogDatas != null && !dialogDatas.isEmpty())
        {

            ArrayList<PbNotificationBean> datas = new ArrayList<>();
            for (Map.Entry<Long, PbNotificationBean> entry : dialogDatas.entrySet())
            {
                datas.add(entry.getValue());
            }
            if (datas.isEmpty())
            {
                return;
            }

            // Prefers the Activity on top of the app stack and falls back to the given context,
            // which must then be an Activity or the cast throws.
            Activity topActivity = PbActivityStack.getInstance().currentActivity();
            if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            {
                topActivity = (Activity) context;
            }
            if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            {
                // With no live Activity, dialogDatas is kept, so a later call can still show it.
                return;
            }
            new PbMustReadMsgDialog(topActivity, datas).show();
            dialogDatas = null;
        }
    }

    /**
     * 消息内容回包处理
     */
    public void onMsgContentQueryFinished(JSONObject obj)
    {
        if (obj == null || dialogDatas == null)
        {
            return;
        }
        String error = obj.getAsString("error");
        // Only a reply whose error field is the string "0" changes content; any other reply leaves
        // the cached text.
        if (!"0".equals(error))
        {
            return;
        }
        JSONObject result = (JSONObject) obj.get("result");
        if (result == null)
        {
            return;
        }

        String msgId = result.getAsString("msg_id");
        String content = result.getAsString("content");

        // The msg_id is converted the same way as when it was stored, so the reply finds its
        // entry; ids with no entry are ignored.
        PbNotificationBean dialogData = dialogDatas.get(PbSTD.StringToLong(msgId));
        if(dialogData == null)
        {
            return;
        }
        // The cached content is replaced even when the reply lacks content, in which case it
        // becomes null.
        dialogData.content = content;
    }

    /**
     * 获得缓存中最新的一条消息信息
     */
    private String getLatestMsg(PbYunTZRequestService module, int type)
    {
        if (module == null)
        {
            return "-1";
        }
        byte[] buff = new byte[3000];
        // Returns "-1" when there is no module; otherwise it does the same two-pass read for the
        // newest cached message of the given type.
        int size = module.GetLatestMsg(buff, buff.length, type);
        if (size > 0)
        {
            buff = new byte[size + 1];
            module.GetLatestMsg(buff, buff.length, type);
        }
        String msg = PbH5Utils.getValidStr(buff);
        return msg;
    }

    /**
     * Always returns 0; a null activity skips processing entirely.
     */
    private int handleMsgHistoryQuery(Activity activity, PbYunTZRequestService module, int mOwner, int mReceiver, int id, String txt)
    {
        if(activity != null)
        {
            onMsgQueryFinished(activity);
        }
        return 0;
    }
}
