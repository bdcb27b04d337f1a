package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbMustReadMsgPicDialog;
import com.galrero.pbmobile.ytz.pbytzui.pbdialogmanagement.PbMustReadMsgTextDialog;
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

public class PbYTZQueryMsgForceOnAppLaunchManager {
    private static volatile PbYTZQueryMsgForceOnAppLaunchManager instance;
    private final PbYunTZRequestService module;

    private static final int BUFFER_SIZE = 2048;

    /**
     * 弹窗类型的系统消息
     */
    private HashSet<Integer> reqMsgHistorySet;
    private HashSet<Integer> reqMsgInfoSet;

    private LinkedHashMap<Long, PbNotificationBean> dialogDatas;

    private PbYTZQueryMsgForceOnAppLaunchManager(){
        module = (PbYunTZRequestService) PbH5Utils.queryModule("PbModuleYunTZ");
    }

    public static PbYTZQueryMsgForceOnAppLaunchManager getInstance() {
        if (instance == null) {
            synchronized (PbYTZQueryMsgForceOnAppLaunchManager.class) {
                if (instance == null) {
                    instance = new PbYTZQueryMsgForceOnAppLaunchManager();
                }
            }
        }
        return instance;
    }

    public void queryMsgOnAppStart(Activity activity, int aNReqNoInterval, int aNMsgType){
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String response = loadHDMsgTypes();
                PbLog.d("YTZ文字图片消息", "queryMsgOnAppStart=   " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = (JSONObject) JSONValue.parse(response);
                }catch (Exception e){

                }
                if(jsonObject == null){
                    return;
                }
                JSONArray jsonArray = (JSONArray)jsonObject.get("msg_type");
                if(jsonArray != null && !jsonArray.isEmpty()){
                    handleMsgHistoryQuery(activity, module, aNReqNoInterval, aNMsgType,
                            0, "");
                }
            }
        },1000);
    }

    private String loadHDMsgTypes(){
        byte[] buf = new byte[BUFFER_SIZE];
        int respLen = -1;
        respLen = module.LoadMsgTypes(buf, BUFFER_SIZE);
        if (respLen < 0) {
            return "";
        } else if (respLen > 0) {
            buf = new byte[respLen + 1];
            module.LoadMsgTypes(buf, respLen + 1);
        }
        return PbH5Utils.getValidStr(buf);
    }

    private String getUnReadPopMsgs() {
        final int BUFFER_SIZE = 3000;

        byte[] buf = new byte[BUFFER_SIZE];
        int respLen = module.LoadMsgsByType(buf, BUFFER_SIZE, 11, 1);
        if (respLen > 0) {
            buf = new byte[respLen + 1];
            module.LoadMsgsByType(buf, respLen + 1, 11, 1);
        }
        return PbH5Utils.getValidStr(buf);
    }

    /**
     * 系统消息
     */
    public boolean hasMsgHistoryReqNo(int aNReqNo) {
        if (reqMsgHistorySet == null) {
            return false;
        }
        return reqMsgHistorySet.contains(aNReqNo);
    }

    public void onMsgQueryFinished(Context aContext, int aNReqNo) {
        if (reqMsgHistorySet == null) {
            return;
        }
        reqMsgHistorySet.remove(aNReqNo);
        if (reqMsgHistorySet.isEmpty()) {
            onMsgQueryFinished(aContext);
        }
    }

    /**
     * 消息详情
     */
    public boolean hasMsgInfoReqNo(int aNReqNo) {
        if (reqMsgInfoSet == null) {
            return false;
        }
        return reqMsgInfoSet.contains(aNReqNo);
    }

    public void onMsgQueryFinished(Context context) {
        String unreadMsgs = getUnReadPopMsgs();
        PbLog.e("ytz unreadMsgs  imag=    " + unreadMsgs);
        if (TextUtils.isEmpty(unreadMsgs)) {
            return;
        }
        JSONObject obj = null;
        try {
            obj = (JSONObject) JSONValue.parse(unreadMsgs);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (obj == null || obj.size() < 1) {
            return;
        }
        JSONArray jsonArray = (JSONArray) obj.get("messages");
        if (jsonArray == null || jsonArray.size() < 1) {
            return;
        }
        if (dialogDatas == null) {
            dialogDatas = new LinkedHashMap<>();
        }
        List<String> cutMsgs = new LinkedList<>();
        for (Object o : jsonArray) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject jsonObject = (JSONObject) o;
            String msgTitle = jsonObject.getAsString("msg_title");
            String content = jsonObject.getAsString("content");
            String msgId = jsonObject.getAsString("msg_id");
            String skipPage = jsonObject.getAsString("skip_page");
            String msgType = jsonObject.getAsString("msg_type");
            dialogDatas.put(PbSTD.StringToLong(msgId), new PbNotificationBean(msgTitle,
                    content, skipPage, msgType));
            String cut = jsonObject.getAsString("cut");
            if (TextUtils.equals(cut, "1")) {
                cutMsgs.add(msgId);
            }
        }

        reqMsgInfoSet = new HashSet<>();
        for (String msgId : cutMsgs) {
            int reqNo = PbYTZUtils.ytzGetMsgInfo(
                    900001,
                    900001,msgId, module);
            reqMsgInfoSet.add(reqNo);
            PbLog.e("112 send imag   nReqNo=  "+reqNo);
        }

        if (reqMsgInfoSet.isEmpty()) {
            showMsgDialog(context);
        }

    }


    public void onMsgContentQueryFinished(Context context, JSONObject aObj, int aNReqNo) {
        if (reqMsgInfoSet == null) {
            return;
        }
        reqMsgInfoSet.remove(aNReqNo);
        onMsgContentQueryFinished(aObj);

        if (reqMsgInfoSet.isEmpty()) {
            showMsgDialog(context);
        }
    }

    private void showMsgDialog(Context aContext){
        if (dialogDatas == null || dialogDatas.isEmpty()) {
            return;
        }
        ArrayList<PbNotificationBean> spareDatas = new ArrayList<>();
        for (Map.Entry<Long, PbNotificationBean> entry : dialogDatas.entrySet()) {
            spareDatas.add(entry.getValue());
        }
        if (spareDatas.isEmpty()) {
            return;
        }

        PbNotificationBean bean = spareDatas.get(spareDatas.size() - 1);
        Activity activity = PbActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity =  (Activity)aContext;
        }
        if(activity == null || activity.isFinishing() || activity.isDestroyed()){
            return;
        }

        if(bean.msgTypeInt == 11) {
            Bitmap bitmap = getImage(bean);
            if (bitmap == null) {
                return;
            }
            PbMustReadMsgPicDialog dialog = new PbMustReadMsgPicDialog(activity, bitmap,bean.url);
            dialog.show();
            dialogDatas = null;
        }
        else if(bean.url!=null&&!bean.url.isEmpty()){
            PbMustReadMsgTextDialog dialog = new PbMustReadMsgTextDialog(activity, spareDatas);
            dialog.show();
            dialogDatas = null;
        }
        else {
            PbMustReadMsgTextDialog dialog = new PbMustReadMsgTextDialog(activity, spareDatas);
            dialog.show();
            dialogDatas = null;
        }
    }

    public Bitmap getImage(PbNotificationBean mNotificationBean){
        String base64String = mNotificationBean.content;
        if (!TextUtils.isEmpty(base64String)) {
            byte[] bytes = Base64.decode(base64String, Base64.NO_WRAP);
            if (bytes != null && bytes.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    public void onMsgContentQueryFinished(JSONObject obj) {
        if (obj == null || dialogDatas == null) {
            return;
        }
        String error = obj.getAsString("error");
        if (!"0".equals(error)) {
            return;
        }
        JSONObject resultObj = (JSONObject)obj.get("result");
        if (resultObj == null) {
            return;
        }
        String msgId = resultObj.getAsString("msg_id");
        String title = resultObj.getAsString("msg_title");
        String content = resultObj.getAsString("content");
        String url = resultObj.getAsString("skip_page");

        PbNotificationBean bean = dialogDatas.get(PbSTD.StringToLong(msgId));
        if (bean == null) {
            return;
        }
        // 已有标题时不覆盖
        if (bean.title == null || bean.title.isEmpty()) {
            bean.title = title;
        }
        bean.content = content;
        bean.url = url;
    }

    private String getLatestMsg(PbYunTZRequestService module, int recvTime) {
        if (module == null) {
            return "-1";
        }
        final int BUFFER_SIZE = 3000;
        byte[] buf = new byte[BUFFER_SIZE];
        int respLen = module.GetLatestMsg(buf, BUFFER_SIZE, recvTime);
        if (respLen > 0) {
            buf = new byte[respLen + 1];
            respLen = module.GetLatestMsg(buf, respLen + 1, recvTime);
        }
        return PbH5Utils.getValidStr(buf);
    }

    private int handleMsgHistoryQuery(Activity mContext, PbYunTZRequestService module,
            int aNReqNoInterval, int aNMsgType, int pageIndex, String latestRecvTime) {
        int nReqNo = 0;
        if (mContext != null) {
            onMsgQueryFinished(mContext);
        }
        return nReqNo;
    }
}
