/*
 * Singleton that decides which tips to show and shows them one at a time in a full-screen
 * PopupWindow. Tip definitions are read once from syscfg/ggtips.json under the user path. Screen
 * positions arrive through handlerJsonMsg and savePoint, keyed by tip id, and a tip can only be
 * shown once its position is known. Each tip shown is flagged true in shared preferences under its
 * id, and getShowTipsList then skips it. Dismissing the pop-up removes the head of showTipsList
 * and shows the next tip, so the list works as a queue.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxframework.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提示框管理类
 */
public class GGTipsPopWindow {
    /**
     * These are indexes into key[] and the type codes that getShowTipsList compares with
     * GGTipsInfo.getType.
     */
    int TYPE_FS = 0;
    int TYPE_KX = 1;
    Context mContext;
    List<GGTipsInfo> ggTipsInfoList;
    tdxSharedReferences mSharedReference;
    PopupWindow popupWindow;
    /**
     * Stays -1 until set. initPopTip acts only for 0 and 2, and handlerJsonMsg re-runs initPopTip
     * only in those two cases.
     */
    int mCurNo = -1;
    List<GGTipsInfo> showTipsList = new ArrayList<>();
    String[] key = {"showFsPop","showKxPop"};
    /**
     * Maps a tip id to {x, y, r, height}. Slots 2 and 3 are filled only by the five-argument
     * savePoint and otherwise stay 0.
     */
    HashMap<String,int[]> mPointMap = new HashMap<>();
    HashMap<String,String> key2IdMap = new HashMap<>();
    Map<String,OnShowTipListener> showTipListenerMap = new HashMap<>();
    boolean mShowGGZP2=false;

    /**
     * 单例模式
     */
    private GGTipsPopWindow(){
    }

    public static GGTipsPopWindow getInstance(){
        return ViewHolder.instance;
    }

    static class ViewHolder{
        /**
         * The holder class is initialised only when getInstance first touches it, so the instance
         * is created lazily, once, under the JVM's class-initialisation lock.
         */
        private static GGTipsPopWindow instance = new GGTipsPopWindow();

    }

    /**
     * Caches the first context's store and ignores later contexts. getShowTipsList and initIvTips
     * read mSharedReference directly, so this must have run before them.
     */
    public tdxSharedReferences getSharedPreferences(Context c){
        if(mSharedReference==null){
            mSharedReference = new tdxSharedReferences(c);
        }
        return mSharedReference;
    }

    //批次存储
    public void recordBatch(Context c){
        // Each call raises both counters by one, capping the first at 4 and the second at 3. For
        // example, a stored 3 becomes 4, and a stored 4 computes 5 and is written back as 4.
        int fsNo = getSharedPreferences(c).getIntValue(key[TYPE_FS],0)+1;
        int kxNo = getSharedPreferences(c).getIntValue(key[TYPE_KX],0)+1;
        getSharedPreferences(c).putValue(key[TYPE_FS],fsNo>3?4:fsNo);
        getSharedPreferences(c).putValue(key[TYPE_KX],kxNo>2?3:kxNo);
    }

    //初始化提示框
    public void initPopTip(Context c,int curNo){
        mContext = c;
        mCurNo = curNo;
        // Any nonzero "tdxHqggStyle" value turns tips off completely.
        if(getSharedPreferences(c).getIntValue("tdxHqggStyle",0)!=0){
            return;
        }
        int fsPopNo = getSharedPreferences(c).getIntValue(key[TYPE_FS],0);
        int kxPopNo = getSharedPreferences(c).getIntValue(key[TYPE_KX],0);
        if(curNo==0){
            getShowTipsList(TYPE_FS,fsPopNo);
        }
        if(curNo==2){
            getShowTipsList(TYPE_KX,kxPopNo);
        }

    }

    /**
     * Tips already flagged as shown, or of another type, are skipped. firBatch follows the first
     * remaining candidate for as long as nothing has been picked. Older batches than batchNo are
     * taken only if they match firBatch, and batchNo's own tips are taken only when no older batch
     * was picked. With batchNo 2 and unseen tips a (batch 1) then b (batch 2), only a is queued
     * and 1 is stored. If b comes first, only b is queued, so the result depends on the JSON
     * order.
     */
    public void getShowTipsList(int type,int batchNo){
        readJson();
        if(ggTipsInfoList==null){
            return;
        }
        // Leaves the queue alone while a tip is on screen, so the sequence in progress is not
        // replaced.
        if(popupWindow==null || !popupWindow.isShowing()){
            showTipsList.clear();
            int showBatch = -1;
            int firBatch = 0;
            for(GGTipsInfo info:ggTipsInfoList){
                if(!mSharedReference.getBooleanValue(info.getTipsId(),false)){
                    if(info.getType()==type){
                        if(showTipsList.isEmpty()){
                            firBatch =info.getBatch();
                        }
                        if(info.getBatch()<batchNo&&info.getBatch() == firBatch) {
                            showBatch = info.getBatch();
                            showTipsList.add(info);
                        }else if(showBatch==-1&&info.getBatch()==batchNo){
                            showTipsList.add(info);
                        }
                    }
                }
            }
            if(showBatch!=-1){
                mSharedReference.putValue(key[type],showBatch);
            }
            //延时弹出
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTipsPop();
                }
            },1300L);
        }
    }

    /**
     * 首先读取json数据
     */
    private void readJson(){
        // Loaded only once and kept for the life of the singleton. Gson returns null for null or
        // empty input, which makes every caller return early.
        if(ggTipsInfoList==null){
            String path = tdxAndroidCore.GetUserPath()+"syscfg/ggtips.json";
            String str = tdxXwtjUtil.getInstance().readCustomPathFile(path,null);
            Gson gson = new Gson();
            ggTipsInfoList = gson.fromJson(str,new TypeToken<List<GGTipsInfo>>(){}.getType());
        }
    }

    public void showCommonTips(List<GGTipsInfo> list){
        // The caller's list becomes the queue itself, so the dismiss handler removes entries from
        // that same list.
        showTipsList = list;
        showTipsPop();
    }

    public void showCommonTipsList(int type,int batch){
        readJson();
        if(ggTipsInfoList==null){
            return;
        }
        showTipsList.clear();
        // Unlike getShowTipsList, this ignores the shown flags and picks every tip of the given
        // type and batch.
        for(GGTipsInfo info:ggTipsInfoList){
            if(info.getType()==type&&info.getBatch()==batch){
                showTipsList.add(info);
            }
        }
        showTipsPop();
    }

    public void showTipsById(String tipsId){
        readJson();
        if (ggTipsInfoList == null) {
            return;
        }
        showTipsList.clear();
        for (GGTipsInfo info : ggTipsInfoList) {
            if(info==null){
                continue;
            }
            if(TextUtils.equals(info.getTipsId(),tipsId)){
                showTipsList.add(info);
            }
        }
        showTipsPop();
    }

    public void showTipsById(Context mContext,String tipsId){
        if(getSharedPreferences(mContext).getBooleanValue(tipsId, false)){
            return;
        }
        showTipsById(tipsId);
    }

    /**
     * The pop-up is created once and reused, but its click and dismiss listeners are replaced on
     * every call. Only the head of the queue is displayed, and it stays in the queue until
     * dismissed.
     */
    public void showTipsPop(){
        if(tdxAppFuncs.getInstance().isPadDevice())//pad上不显示
            return;
        tdxLogOut.d("GGTipsPopWindow","showTipsList:"+showTipsList);
        if(showTipsList.isEmpty()){//通知js层
            tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"ggtipspopwinnotify","");
            return;
        }
        if(popupWindow == null){
            View view = View.inflate(tdxAppFuncs.getInstance().getMainActivity(), R.layout.layout_pop_tips, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setClippingEnabled(false);
        }
        TipsView tipsView = (TipsView) popupWindow.getContentView().findViewById(R.id.tipsView);
        //点击内容区域关闭
        popupWindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //更新界面
        GGTipsInfo info = showTipsList.get(0);
        initIvTips(info, tipsView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Removes the dismissed tip first, and showTipsPop then shows the next one or
                // notifies the web layer once the queue is empty. Only after that is the dismissed
                // tip's Params sent as a notification.
                if(showTipsList.isEmpty()){
                    return;
                }
                GGTipsInfo info = showTipsList.get(0);
                showTipsList.remove(0);
                showTipsPop();
                if(info.getParams()!=null){
                    GGTipsInfo.Params params = info.getParams();
                    tdxAppFuncs.getInstance().SendSubscribeNotification("unionNotificationName", params.toString());
                }
            }
        });

    }

    /**
     * The listener is called only while no position has been saved for the id, so it can save one
     * before the map is read again on the next line. If there is still no position, the web layer
     * is notified and nothing is shown, and the tip stays at the head of the queue.
     */
    public void initIvTips(GGTipsInfo info, final TipsView tipsView){
        try {
            OnShowTipListener listener = showTipListenerMap.get(info.getTipsId());
            if(listener!=null&&mPointMap.get(info.getTipsId())==null){
                listener.onShowTip();
            }
            int pointxy[] = mPointMap.get(info.getTipsId());
            if(pointxy==null){
                tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null,"ggtipspopwinnotify","");
                return;
            }
            tdxLogOut.d("GGTipsPopWindow","pointXY[0]:"+pointxy[0]+","+pointxy[1]);
            int rectX = pointxy[0];
            int rectY = pointxy[1];
            // A width of -1 means full width: x becomes 0, and the height comes from slot 3, which
            // handlerJsonMsg fills with b - y.
            if (info.getWidth() == -1) {
                info.setHeight(pointxy[3]);
                rectX = 0;
            }
            tipsView.setGGTipsInfo(info);
            popupWindow.setBackgroundDrawable(new ColorDrawable(info.getBackground()));
            // measure(0, 0) passes the UNSPECIFIED spec, so the measured sizes used below are the
            // views' natural sizes.
            popupWindow.getContentView().measure(0, 0);
            if (info.getArrowLeftPercent() != 0) {
                rectX = rectX + (int) (info.getArrowLeftPercent() * tipsView.getMeasuredWidth());
                // Keeps the tip inside the app width. For example, with an app width of 1080 and a
                // 400px view, rectX 900 is moved to 1080 - 400 - 2*GetHRate. A negative x becomes
                // 2.
                if(tipsView.getMeasuredWidth()+rectX>=tdxAppFuncs.getInstance().GetAppWidth()){
                    rectX = (int) (tdxAppFuncs.getInstance().GetAppWidth()-tipsView.getMeasuredWidth()-2f*tdxAppFuncs.getInstance().GetHRate());
                }
                if(rectX<0){
                    rectX = 2;
                }
            }
            if (info.getArrowTopPercent()!=0) {
                rectY = rectY + (int) (info.getArrowTopPercent() * tipsView.getMeasuredHeight());
            }

            tdxLogOut.d("GGTipsPopWindow",info+",showX:"+rectX+",showY:"+rectY);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
            // The window itself fills the screen, centred, so the tip is positioned by its margins
            // inside the RelativeLayout.
            params.setMargins(rectX, rectY, 0, 0);
            popupWindow.showAtLocation(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // The tip is flagged as shown only after showAtLocation succeeds. If the window token
            // is invalid, a BadTokenException skips this and shows a toast instead.
            mSharedReference.putValue(info.getTipsId(), true);
        }catch (WindowManager.BadTokenException e){
            tdxAppFuncs.getInstance().ToastTs("BadTokenException");
        }
    }

    /**保存弹出框的位置*/
    public void savePoint(String id,int x,int y){
        //点坐标为空，则保存，否则不处理
        if(!TextUtils.isEmpty(id)&&!mPointMap.containsKey(id)){
            // The first position saved for an id wins, and later calls are ignored until clearMap
            // runs.
            int[] point = new int[4];
            point[0] = x;
            point[1] = y;
            mPointMap.put(id,point);
        }
    }

    public void savePoint(String id,int x,int y,int r,int h){
        savePoint(id,x,y);
        int[] point = mPointMap.get(id);
        // r and h overwrite slots 2 and 3 even when x and y were kept from an earlier call.
        point[2] = r;
        point[3] = h;
    }

    public void clearMap(){
        if(mPointMap!=null){
            mPointMap.clear();
        }
    }

    /**处理JS的消息*/
    public void handlerJsonMsg(Context context, String jsonMsg){
        try {
            if(key2IdMap.isEmpty()){
                key2IdMap.put("FST","fs1");
                key2IdMap.put("line","kx1");
                key2IdMap.put("rectMain","kx2");
                key2IdMap.put("rectAll","kx3");
                key2IdMap.put("zbBtn","kx4");
            }
            JSONObject jsonObj = new JSONObject(jsonMsg);
            String ctrlName = jsonObj.optString("ctrl");
            String position  = jsonObj.optString("position");
            int x = jsonObj.optInt("x");
            int y = jsonObj.optInt("y");
            int r = jsonObj.optInt("r");
            int b = jsonObj.optInt("b");
            // For "FXT" the position field chooses the tip id. For example, ctrl "FXT", position
            // "line", y 50, b 90 saves "kx1" with height 40 and calls initPopTip with 2. Any other
            // ctrl is looked up by name and uses 0.
            String mapKey = TextUtils.equals(ctrlName,"FXT") ? position:ctrlName;
            String key = key2IdMap.get(mapKey);
            if(TextUtils.isEmpty(key)){
                return;
            }
            int type = TextUtils.equals(ctrlName,"FXT") ?2:0;
            savePoint(key,x,y,r,b-y);
            //当前处于分时或K线界面时初始化提示
            if(mCurNo==0||mCurNo==2){
                // initPopTip also sets mCurNo to type, so the current screen follows the message's
                // control.
                initPopTip(context,type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**设置当前的界面*/
    public void setmCurNo(int mCurNo) {
        this.mCurNo = mCurNo;
    }

    public void setOnShowTipListener(String id,OnShowTipListener listener){
        //如果map已经存在，则用新的监听替换旧的
        if(showTipListenerMap.containsKey(id)){
            showTipListenerMap.remove(id);
        }
        showTipListenerMap.put(id,listener);
    }

    /**
     * Called from initIvTips when a tip is about to show but has no saved position yet.
     */
    public interface OnShowTipListener {
        void onShowTip();//拿到结果时的回调
    }

    public void setShowGGZP2(boolean showGGZP2) {
        this.mShowGGZP2 = showGGZP2;
    }

    public boolean isShowGGZP2() {
        return mShowGGZP2;
    }
}
