/*
 * Shows one web-page dialog shortly after app launch, driven by notifications cached by the
 * cloud-notification module. After a one-second delay it checks that cached message types exist.
 * It then reads cached type-13 messages and keeps those with must_read "1" in dialogDatas in
 * arrival order. Entries marked cut "1" have their full content requested first, with the pending
 * numbers tracked in reqMsgInfoSet. Once nothing is pending, showMsgDialog opens the earliest
 * entry's content as a URL in a non-cancelable dialog and clears all collected entries.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbMustWebDialog;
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

public class PbYTZQueryWebOnAppLaunchManager
{
    /**
     * Request numbers that callers match with hasMsgHistoryReqNo; emptying it through
     * onMsgQueryFinished(Context, int) starts message processing. While it is null, both methods
     * do nothing.
     */
    private HashSet<Integer> reqMsgHistorySet;
    /**
     * Content requests still awaited for the current batch; each onMsgQueryFinished(Context) run
     * replaces it with a new set.
     */
    private HashSet<Integer> reqMsgInfoSet;
    /**
     * Must-read entries keyed by numeric msg_id in insertion order; only the first entry is ever
     * displayed, and the whole map is dropped after each display attempt that finds an Activity.
     */
    private LinkedHashMap<Long, PbNotificationBean> dialogDatas;
    private final static int BUFFER_SIZE = 2048;
    private final static int EXPIRE_DATE = 15;

    /**
     * volatile, so the double-checked lock in getInstance cannot publish a partly constructed
     * instance.
     */
    private volatile static PbYTZQueryWebOnAppLaunchManager instance = null;
    private final PbYunTZRequestService module;

    private PbYTZQueryWebOnAppLaunchManager()
    {
        // All cached reads and content requests in this class use this module, looked up once for
        // the singleton.
        module = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
    }

    /**
     * 单例对象实例
     *
     * @return PbYTZQueryWebOnAppLaunchManager instance
     */
    public static PbYTZQueryWebOnAppLaunchManager getInstance()
    {
        // The outer check skips the lock after creation; the inner check prevents a second
        // instance when two threads race past the first check.
        if (instance == null)
        {
            synchronized (PbYTZQueryWebOnAppLaunchManager.class)
            {
                if (instance == null)
                {
                    instance = new PbYTZQueryWebOnAppLaunchManager();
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
        // Handler() uses the calling thread's Looper, so the caller needs a thread with one; the
        // body runs there after 1000 ms.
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
                    // ends the run just like bad text.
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

                // Processes cached messages directly; only activity among these arguments is used.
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
        // Two-pass read: a first call learns the size, e.g. 4000 leads to a 4001-byte buffer and a
        // second call. A negative size gives an empty string, and zero keeps the first buffer.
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
     * 从缓存中读取 type为13的消息
     */
    private String getUnReadPopMsgs()
    {
        byte[] buff = new byte[3000];
        // Same two-pass read for cached type-13 messages; a size of zero or below keeps the
        // original 3000-byte buffer.
        int size = module.LoadMsgsByType(buff, 3000, 13, 0);
        if (size > 0)
        {
            buff = new byte[size + 1];
            module.LoadMsgsByType(buff, size + 1, 13, 0);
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
     * Runs cached-message processing only when this call removes the last pending history request.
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
        PbLog.e("ytz unreadMsgs  web=    "+unreadMsgs);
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
        // Kept across runs, so entries not yet displayed are merged with this batch and still
        // precede it in order.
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
            String must_read = msgObj.getAsString("must_read");
            String cut = msgObj.getAsString("cut");
            if(TextUtils.equals(must_read, "1"))
            {
                // A duplicate msg_id replaces the earlier bean but keeps its original place, which
                // matters because only the first place is shown.
                dialogDatas.put(PbSTD.StringToLong(msg_id), new PbNotificationBean(title, content));
                if(TextUtils.equals(cut, "1"))
                {
                    msgCut.add(msg_id);
                }
            }

        }

        // Replaced per batch, so replies to an earlier batch's requests stop matching
        // hasMsgInfoReqNo.
        reqMsgInfoSet = new HashSet<>();
        for (String msgId : msgCut)
        {
            // Requests the full content of a truncated message; the returned number identifies its
            // reply.
            int reqNO = PbYTZUtils.ytzGetMsgInfo(900001, 900001, msgId, module);
            reqMsgInfoSet.add(reqNO);
            PbLog.e("112 send nReqNo=  "+reqNO);
        }
        // Nothing to fetch means the dialog can show now; otherwise the last reply triggers it.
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
        // The reqNo is removed before the content is merged, so the final reply's content is in
        // place when the dialog opens.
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

            // Only the earliest inserted entry is used; e.g. with ids 7 then 3 stored, entry 7 is
            // shown and entry 3 is discarded when the map is cleared.
            PbNotificationBean dialogData = datas.get(0);
            // Prefers the top Activity of the app stack and falls back to the given context, which
            // then has to be an Activity or the cast throws.
            Activity topActivity = PbActivityStack.getInstance().currentActivity();
            if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            {
                topActivity = (Activity) context;
            }
            if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed())
            {
                // Without a live Activity, the entries are kept for a later attempt.
                return;
            }
            // The content field holds the page URL; a null value means no dialog, but the entries
            // are still cleared.
            if(dialogData.content != null)
            {
                PbMustWebDialog dialog = new PbMustWebDialog(topActivity);
                // Neither the back key nor an outside touch can dismiss it, so the close button is
                // the only exit offered.
                dialog.builder()
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setCloseButton(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                            }
                        })
                        .setWebUrl(dialogData.content).show();
                dialogDatas = null;
            }
            else
            {
                dialogDatas = null;
            }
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
        // Only a reply whose error field is exactly the string "0" updates anything.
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

        // Looked up with the same msg_id conversion used when storing, so the reply finds its
        // entry; unknown ids are ignored.
        PbNotificationBean dialogData = dialogDatas.get(PbSTD.StringToLong(msgId));
        if(dialogData == null)
        {
            return;
        }
        // Overwrites the URL even when the reply has no content field, leaving null, which later
        // makes showMsgDialog skip the dialog.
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
        // Returns "-1" when there is no module; otherwise it does a two-pass read of the newest
        // cached message of the given type.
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
     * Always returns 0; with a null activity nothing is processed.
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
