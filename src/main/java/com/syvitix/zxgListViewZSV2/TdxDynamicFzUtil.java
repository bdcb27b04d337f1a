/*
 * Keeps named stock groups whose members come from a server-side screening, storing each group's
 * settings and last result as a JSON file under the user data path. A group's JSON is parsed into
 * a DynamicFzInfo, merged with the file already saved under the same name, written back, and
 * announced to the root view. A refresh starts at reqZxgData: it sends a 2101 request, polls 2002
 * once a second until the server's progress counters match, then fetches result pages into the
 * group and saves them, reporting through TdxDynamicResultListener. The outer object holds the
 * most recently created group in curDynamicFzInfo and is reached through a single lazily created
 * instance.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.DialogView.RichCoinDialogUtil;
import com.syvitix.tdxJYCC.tdxStkInfo;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.TdxTqlResultV2;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two pieces of state are shared across calls: addNewType, read by createDtFz, and
 * curDynamicFzInfo, which createDtFz replaces and updateStockList, getDynamicFzInfoByID and
 * addNewSktInfo read or write.
 */
public class TdxDynamicFzUtil {


    /**
     * Receives the end of a refresh: code 0 with a completion message, the server's own error code
     * and text, or -999 for local request-building and send failures, or -800 for replies that
     * could not be read.
     */
    public interface TdxDynamicResultListener{
        void onDynamicResult(int code,String des);
    }

    /**
     * Fed by parseCheckXgResult with the parsed calc_currnum and calc_toatlnum values, each
     * becoming 0 when it is not a number, once per progress poll.
     */
    public interface TdxXGProcessListerner{
        void onPorcess(int cur,int total);
    }

    /**
     * When true and createDtFz is called with isCreate, codes from the incoming list that the
     * saved list lacks are appended to the saved list instead of replacing it.
     */
    boolean addNewType = false;

    public boolean isAddNewType() {
        return addNewType;
    }

    public void setAddNewType(boolean addNewType) {
        this.addNewType = addNewType;
    }

    /**
     * One group: its settings, its last result as a JSON string in stkInfo, and a scratch list
     * that collects result pages. loadFlag gates writing: getRecordString, saveDynamicInfo and
     * delDynamicInfo do nothing until parseSetInfo has succeeded, so an instance built with the
     * empty constructor cannot be written until it is parsed.
     */
    public class DynamicFzInfo{

        /**
         * Appended to GetUserDataPath to form the directory that holds one file per group; saving
         * creates it when absent.
         */
        public static final String KEY_DTFZPATH="user/dtfz/";
        /**
         * Page size for result requests; parseReqResult derives the next page number by dividing
         * the collected count by 200, which matches this value.
         */
        public static final int REQ_STEP = 200;
        /**
         * Upper bound for totalnum through setTotalnum; if the server reports 1000 matches,
         * totalnum becomes 700 and paging stops once 700 codes are collected.
         */
        public static final int MAX_XGRESULT = 700;


        /**
         * isCanSendXgReq returns RC_SUC when a request may go out, and RC_OUTL1 or RC_OUTL2 when
         * the shared refresh count has reached the limit for the user's right level.
         */
        public static final int RC_SUC=0;//成功
        public static final int RC_TOOFREQL1=1;
        public static final int RC_TOOFREQL2=2;
        public static final int RC_OUTL1=3;//一级权限次数限制
        public static final int RC_OUTL2=4;//二级权限次数限制

        //PREFIX+ fz id
        public String PREFIX = "__@DTFZ__";
        /**
         * Set only by parseSetInfo (and by renaming) from genFzidByName(name), so it is the
         * prefixed name, e.g. name "A" gives "__@DTFZ__A"; it is not written by getRecordString
         * and is rebuilt on every load.
         */
        private String id;//分组id
        private String name;
        private String zblist;
        /**
         * Fourteen-digit local timestamp from getCurTime, year first down to seconds; an empty
         * value marks a group that has never been refreshed, which createDtFz and isCanSendXgReq
         * treat specially.
         */
        private String xgtime;
        /**
         * JSON array of [setcode, code] pairs, as built by saveStkResult; an empty result is
         * stored as "[]", which counts as non-empty for the TextUtils.isEmpty checks in
         * createDtFz.
         */
        private String stkInfo;
        private int xgType;
        private String xgInfo;
        private String resultType;//结果类型
        /**
         * Incremented by updateXgTime for each save on the same day as the previous one and reset
         * to 1 on a new day; persisted under the key countPerDay.
         */
        private int xgCounter = 0;//当日次数

        /**
         * Copy of the JSON text last accepted by parseSetInfo; set to "" when parsing throws.
         */
        private String rawString;//缓存json字段

        private int totalnum = 0;
        /**
         * Clamps to MAX_XGRESULT so parseReqResult never waits for more than 700 codes.
         */
        protected void setTotalnum(int totalnum) {
            this.totalnum = Math.min(totalnum,MAX_XGRESULT);
        }

        public int getTotalnum() {
            return totalnum;
        }

        /**
         * Accumulates stocks across result pages; saveStkResult turns it into stkInfo.
         */
        private ArrayList<tdxStkInfo> mRecStkInfoList;
        /**
         * Called when a calculation finishes so codes from an earlier run do not mix with the new
         * pages; totalnum is zeroed here and set again straight after by the caller.
         */
        public void initRecStat(){
            totalnum = 0;
            if(mRecStkInfoList == null)
                mRecStkInfoList = new ArrayList<>();
            if(mRecStkInfoList !=null){
                mRecStkInfoList.clear();
            }
        }
        /**
         * Creates the list on first use so parseReqResult can append without a null check.
         */
        protected ArrayList<tdxStkInfo> getRecStkInfoList(){
            if(mRecStkInfoList == null){
                mRecStkInfoList = new ArrayList<>();
            }
            return mRecStkInfoList;
        }

        /**
         * Serialises the collected list as [[setcode, code], ...], stamps xgtime, rewrites the
         * file, and when this group is the one shown, sends notify 8283 to the root view with the
         * id and new list. A null list still produces "[]", so stkInfo is never left empty after
         * this call.
         */
        protected void saveStkResult(){
            stkInfo="";
            JSONArray stkArray = new JSONArray();
            if(mRecStkInfoList != null){
                for(int i = 0;i<mRecStkInfoList.size();i++){
                    tdxStkInfo info = mRecStkInfoList.get(i);
                    JSONArray array = new JSONArray();
                    array.put(info.mSetcode);
                    array.put(info.mstrCode);
                    stkArray.put(array);
                }
            }
            stkInfo = stkArray.toString();
            //实时更新json
            updateXgTime();
            // Runs after updateXgTime so the file carries the new timestamp and day counter
            // together with the new list.
            saveDynamicInfo();
            //触发界面刷新
            if(TextUtils.equals(tdxProcessHq.getInstance().GetCurZxgGroupID(),id)){
                // The same two-parameter 8283 notify that setDynamicFz sends: slot 0 holds the
                // group id and slot 1 the JSON list.
                tdxParam param = new tdxParam();
                param.setTdxParam(0,3,id);
                param.setTdxParam(1,3,stkInfo);
                tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8283, param);

            }

        }

        //加载标志，大于0有效
        private int loadFlag = -1;

        /**
         * -1 before parsing or after a parse exception, 1 after a successful parseSetInfo; other
         * methods compare it with 0 to decide whether the instance is usable.
         */
        public int getLoadFlag() {
            return loadFlag;
        }

        public int getXgType() {
            return xgType;
        }

        public String getXgInfo() {
            return xgInfo;
        }

        public DynamicFzInfo(){

        }

        private TdxXGProcessListerner listener;

        /**
         * Never returns null, so callers can pass the result straight to MD5 and JSON helpers.
         */
        public String getName() {
            return TextUtils.isEmpty(name)?"":name;
        }

        //解析成功返回1，失败返回-1
        public int parseSetInfo(String info){
            // Empty input returns -1 without changing loadFlag or any field, so an instance that
            // parsed earlier stays loaded.
            if(TextUtils.isEmpty(info))
                return -1;
            try {
                // Set before parsing and rolled back in the catch; the opt* getters fill missing
                // keys with "" or 0 instead of throwing, so only malformed JSON makes this fail.
                loadFlag=1;
                JSONObject object = new JSONObject(info);
                name = object.optString("Name");
                zblist = object.optString("zblist");
                xgtime = object.optString("xgtime");
                xgCounter = object.optInt("countPerDay");
                stkInfo = object.optString("StkInfo");
                xgType = object.optInt("xgType");
                xgInfo = object.optString("xgInfo");
                resultType = object.optString("ResultType");
                // The id always follows the parsed name; if Name is missing, name is "" and
                // genFzidByName returns "" as the id.
                id = genFzidByName(name);
                rawString = info;
            } catch (JSONException e) {
                loadFlag=-1;
                rawString = "";
                e.printStackTrace();
            }
            return loadFlag;
        }

        /**
         * Appends to the caller's list without clearing it; each setcode is parsed with default 0.
         * If an entry is malformed the JSON exception stops the loop, and entries added before it
         * stay in the list.
         */
        public void getLastStkInfoList(ArrayList<tdxStkInfo> lastStkInfoList){
            if(!TextUtils.isEmpty(stkInfo)){
                try {
                    JSONArray codes = new JSONArray(stkInfo);
                    for(int i =0;i<codes.length();i++){
                        JSONArray temp = new JSONArray(codes.get(i).toString());
                        String setCode = temp.get(0).toString();
                        String code = temp.get(1).toString();
                        lastStkInfoList.add( new tdxStkInfo(tdxTransfersDataTypeUtil.GetParseInt(setCode,0),code));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //保存修改
        public int saveDynamicInfo(){
            // Writes the full record over the group's file and returns 1, or -1 when the instance
            // is not loaded or the write throws.
            String info = getRecordString();
            if(loadFlag <0 || TextUtils.isEmpty(info))
                return -1;
            String rootPath = tdxAppFuncs.getInstance().GetUserDataPath()+KEY_DTFZPATH;
            File root = new File(rootPath);
            if(!root.exists()){
                root.mkdirs();
            }

            // The file name comes from the name, not from id: the prefix plus the MD5 of the name,
            // so any code that changes name must also save under the new name, as
            // renameDynamicInfoName does.
            String filePath = rootPath+genFzidByName(tdxStaticFuns.stringToMD5(name));
            File file = new File(filePath);
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(file);
                byte[] bytes = info.getBytes("UTF-8");
                os.write(bytes);
                os.close();
                return 1;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(os != null){
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }

        //删除修改
        public int delDynamicInfo(){
            // Removes only the MD5-named file for the current name; it uses the same loaded-state
            // check as saving, so an unparsed instance deletes nothing.
            String info = getRecordString();
            if(loadFlag <0 || TextUtils.isEmpty(info))
                return -1;
            String rootPath = tdxAppFuncs.getInstance().GetUserDataPath()+KEY_DTFZPATH;
            File root = new File(rootPath);
            if(!root.exists()){
                root.mkdirs();
            }

            String filePath = rootPath+genFzidByName(tdxStaticFuns.stringToMD5(name));
            File file = new File(filePath);
            file.delete();
            return -1;
        }

        public String getStkInfo() {
            return stkInfo;
        }
        public void setStkInfo(String stkInfo) {
            this.stkInfo = stkInfo;
        }

        /**
         * Dividing the fourteen-digit stamp by 1,000,000 drops the hour, minute and second digits,
         * so two stamps from the same calendar day give equal quotients and the day counter grows;
         * a different day, or no earlier stamp, restarts it at 1.
         */
        public void updateXgTime(){
            String outTime = xgtime;
            xgtime = getCurTime();
            if(!TextUtils.isEmpty(outTime)){
                long lastTemp =tdxTransfersDataTypeUtil.GetParseLong(outTime);
                long curTemp =tdxTransfersDataTypeUtil.GetParseLong(xgtime);
                if(lastTemp/1000000==curTemp/1000000){
                    xgCounter++;
                }else{
                    xgCounter=1;
                }
            }else{
                xgCounter=1;
            }
        }

        /**
         * Splits the fourteen-digit stamp by powers of ten, year = value / 10^10, month = next two
         * digits, and so on down to minutes; seconds are computed but not printed. An unloaded
         * group, an empty stamp or one that does not parse as a number gives the fixed refresh
         * prompt instead.
         */
        public String getDes(){
            if(loadFlag < 0 || TextUtils.isEmpty(xgtime)){
                return "点击刷新";
            }
            long value = tdxTransfersDataTypeUtil.GetParseLong(xgtime,0L);
            if(value ==0){
                return "点击刷新";
            }else{
                long year = value /10000000000L;
                long month = (value %10000000000L)/100000000;
                long day = (value  %100000000)/1000000;
                long hour = (value  %1000000)/10000;
                long min = (value  %10000)/100;
                long sec = value %100;
                return String.format("更新于:%04d-%02d-%02d %02d:%02d",year,month,day,hour,min);
            }
        }
        /**
         * Same digit split as getDes without the prefix text, returning "" when xgtime is empty or
         * not a number.
         */
        public String getFormatTime(){
            long value = tdxTransfersDataTypeUtil.GetParseLong(xgtime,0L);
            if(value == 0){
                return "";
            }else{
                long year = value /10000000000L;
                long month = (value %10000000000L)/100000000;
                long day = (value  %100000000)/1000000;
                long hour = (value  %1000000)/10000;
                long min = (value  %10000)/100;
                long sec = value %100;
                return String.format("%04d-%02d-%02d %02d:%02d",year,month,day,hour,min);
            }
        }

        public String getZblist() {
            return zblist;
        }

        public String getResultType() {
            return resultType;
        }

        /**
         * Writes the same keys that parseSetInfo reads, so a saved file loads back into equal
         * fields; id and rawString are not written. Returns "" when not loaded, which makes
         * saveDynamicInfo and delDynamicInfo return -1.
         */
        public String getRecordString() {
            if(loadFlag<0){
                return "";
            }else{
                JSONObject object = new JSONObject();
                try {
                    object.put("Name",name);
                    object.put("zblist",zblist);
                    object.put("xgtime",xgtime);
                    object.put("StkInfo",stkInfo);
                    object.put("xgType",xgType);
                    object.put("xgInfo",xgInfo);
                    object.put("countPerDay",xgCounter);
                    object.put("ResultType",resultType);
                    return object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        /**
         * Checks in order: a group never refreshed may always send; then an unparsable timestamp
         * lets the request through; xgType 2 is never counted; otherwise a refresh count kept by
         * RichCoinDialogUtil is compared with 80 for users with the L2 right and 20 for others.
         * Each allowed call raises that count by one, e.g. 19 without L2 passes and becomes 20,
         * and the next call returns RC_OUTL1.
         */
        public int isCanSendXgReq(Context context){
            //空的优先发送
            if(TextUtils.isEmpty(xgtime))
                return RC_SUC;
            // Stays false when the message service manager or its account info is absent, which
            // applies the lower limit of 20.
            boolean hasL2Right = false;
            if(tdxAppFuncs.getInstance().GetMsgServiceManager()!=null
                    && tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo()!=null){
                hasL2Right = tdxAppFuncs.getInstance().GetMsgServiceManager().GetYhtZhInfo().hasL2Right();
            }
            // Both values come from fourteen-digit strings; the limit check only runs when both
            // parse to positive numbers.
            long cur = tdxTransfersDataTypeUtil.GetParseLong(getCurTime());
            long out = tdxTransfersDataTypeUtil.GetParseLong(xgtime);
            if(cur>0&&out>0 ){
                //xgType为2时不限制次数
                if(xgType ==2){
                    return RC_SUC;
                }
                int temp = RichCoinDialogUtil.getInstance().getTotalRefreshCount(context);
                if(temp<(hasL2Right?80:20)){
                    RichCoinDialogUtil.getInstance().setTotalRefreshCount(context,temp+1);
                    return RC_SUC;
                }
                return hasL2Right?RC_OUTL2:RC_OUTL1;
            }else{
                return RC_SUC;
            }
        }
        /***
         * 当前时间 精确到秒 24小时制
         * 年月日时分秒
         *
         *
         * */
        public String getCurTime(){
            // Uses the device's default time zone; Calendar months start at 0, hence the +1. The
            // result always has fourteen digits because every field is zero-padded.
            Calendar curDate = Calendar.getInstance();
            curDate.setTimeInMillis(System.currentTimeMillis());

            int year =    curDate.get(Calendar.YEAR)  ;
            int month =    curDate.get(Calendar.MONTH) +1 ;
            int day =    curDate.get(Calendar.DAY_OF_MONTH) ;
            int hour =curDate.get(Calendar.HOUR_OF_DAY) ;
            int minute = curDate.get(Calendar.MINUTE) ;
            int second = curDate.get(Calendar.SECOND) ;

            return String.format("%04d%02d%02d%02d%02d%02d",year,month,day,hour,minute,second);
        }


        /**
         * The progress listener is stored per group, so polling for one group reports only to that
         * group's listener.
         */
        public void setXGProcessListener(TdxXGProcessListerner listener){
            this.listener =listener;
        }

        public TdxXGProcessListerner getListener() {
            return listener;
        }
    }

    /**
     * Most recent group passed to createDtFz, or the one resolved by updateStockList;
     * getDynamicFzInfoByID returns it without reading the file when ids match, so edits held only
     * in memory are visible there.
     */
    private  DynamicFzInfo curDynamicFzInfo;

    /**
     * Marks screening scopes that name a user group; the prefix is cut off to get the group id
     * passed to GetAllZxgByGroupId.
     */
    private static final String PREFIX_ZDYFZ = "ZDY_";

    //新的存储方法 ZXGDYNAMEIC_+MD5
    public String getMd5ZxgName(String zdyName){
        // The whole result is upper-cased, so the MD5 hex digits appear in capitals after the
        // fixed prefix; the same name always gives the same key, which createDtFz and deleteDTFZ
        // both send.
        StringBuilder builder = new StringBuilder();
        builder.append("ZXGDYNAMEIC_");

        builder.append(tdxStaticFuns.stringToMD5(zdyName));

        return builder.toString().toUpperCase();
    }

    //更新当前分组股票列表
    public void updateStockList(String stockJson){
        // Resolves the group from the currently selected group id only when nothing is cached;
        // after that the cached group keeps receiving updates until createDtFz replaces it.
        if( curDynamicFzInfo == null){
            curDynamicFzInfo = getDynamicFzInfoByID(tdxProcessHq.getInstance().GetCurZxgGroupID());
        }
        curDynamicFzInfo.setStkInfo(stockJson);
        curDynamicFzInfo.saveDynamicInfo();
    }

    private static TdxDynamicFzUtil singleInstance;

    /**
     * Created on first call and reused, so curDynamicFzInfo and addNewType are shared by all
     * callers.
     */
    public static TdxDynamicFzUtil getSingleInstance() {
        if(singleInstance ==null){
            singleInstance = new TdxDynamicFzUtil();
        }
        return singleInstance;
    }

    /**
     * Parses the group JSON; on success it may register the group, fills gaps from the saved file
     * of the same name, optionally merges lists, saves, and may push the list to the root view
     * under its MD5 key. When isCreate is set the group is then selected and, if empty, an
     * automatic refresh may be requested. The return value is 1 in every path.
     */
    public int createDtFz(String json,boolean isCreate,boolean notifyFlag){
        curDynamicFzInfo = new DynamicFzInfo();
        if(curDynamicFzInfo.parseSetInfo(json) >0){
            // True when the incoming JSON carries no refresh time, which the code takes as a group
            // that has not been filled yet; only then is it registered with tdxProcessHq.
            boolean noExit = TextUtils.isEmpty(curDynamicFzInfo.xgtime);
            if(isCreate && noExit)
                tdxProcessHq.getInstance().SetGroupInfo(curDynamicFzInfo.name,genFzidByName(curDynamicFzInfo.name));
            // The saved copy is looked up by the incoming name, so its stock list, refresh time,
            // type and day counter carry over into the new object.
            DynamicFzInfo tempInfo = loadDynamicInfoByName(curDynamicFzInfo.name);
            // An incoming list wins; the saved list and its timestamp are copied only when the
            // incoming JSON has no StkInfo, keeping list and time consistent.
            if(TextUtils.isEmpty(curDynamicFzInfo.getStkInfo())){
                if(tempInfo != null && !TextUtils.isEmpty(tempInfo.getStkInfo())){
                    curDynamicFzInfo.setStkInfo(tempInfo.stkInfo);
                    curDynamicFzInfo.xgtime = tempInfo.xgtime;
                }
            }
            // Type and day counter always come from the saved file when one exists, whatever the
            // incoming JSON says; xgInfo is taken from it only when the incoming value is empty.
            if(tempInfo !=null){
                curDynamicFzInfo.xgType = tempInfo.xgType;
                curDynamicFzInfo.xgCounter=tempInfo.xgCounter;
                if(TextUtils.isEmpty(curDynamicFzInfo.xgInfo))
                    curDynamicFzInfo.xgInfo = tempInfo.xgInfo;
            }

            // Merges the saved list with the incoming one; when the saved list is empty
            // addNewSktInfo returns at once and the incoming list stays. If the saved list was
            // already copied in above, every incoming code is found and nothing is appended.
            if(addNewType && isCreate){
                String oldStkInfo = tempInfo == null ? "":tempInfo.getStkInfo();
                String newStkInfo = curDynamicFzInfo != null ? curDynamicFzInfo.getStkInfo():"";
                addNewSktInfo(oldStkInfo, newStkInfo);
            }

            curDynamicFzInfo.saveDynamicInfo();
            // When the frame setting NEWZXGDYNAMIC is 1, the group's list is also sent to the root
            // view as an AddZxgArr message keyed by getMd5ZxgName.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEWZXGDYNAMIC",0) == 1){
                tdxCallBackMsg msg = new tdxCallBackMsg("AddZxgArr");
                msg.SetParam(getMd5ZxgName(curDynamicFzInfo.getName()));
                msg.SetParam(curDynamicFzInfo.getStkInfo());
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
            }
        }
        // Runs even when parsing failed; setDynamicFz then does nothing because loadFlag is
        // negative.
        if(isCreate){
            setDynamicFz(curDynamicFzInfo,notifyFlag);
            if(TextUtils.isEmpty(curDynamicFzInfo.xgtime)
                    && TextUtils.isEmpty(curDynamicFzInfo.getStkInfo()))
            {
                // Only when the HQ setting DTFZAUTOREFRESHIFNULL is non-zero and the group has
                // neither a refresh time nor a list; the refresh is requested through a
                // TdxDTFZWendaRefresh notification carrying name, type and info, not by calling
                // reqZxgData here.
                if(tdxAppFuncs.getInstance().GetQsCfgIntHQ("DTFZAUTOREFRESHIFNULL",0)!=0){
                    try {
                        //自动刷新
                        JSONObject tempObject = new JSONObject();
                        tempObject.put("Name",curDynamicFzInfo.getName());
                        tempObject.put("xgType",curDynamicFzInfo.getXgType());
                        tempObject.put("xgInfo",curDynamicFzInfo.getXgInfo());
                        tdxAppFuncs.getInstance().SendSubscribeNotification("TdxDTFZWendaRefresh",tempObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 1;

    }

    //删除动态分组
    public int deleteDTFZ(String json){
        // getString throws when Name is missing, which the catch turns into the -1 result below.
        try {
            String name = new JSONObject(json).getString("Name");
            if(TextUtils.isEmpty(name))
                return -1;
            // With NEWZXGDYNAMIC set to 1 and a name that is not already an MD5 key, the group is
            // removed from the root view as a DelGroup message and the method returns here,
            // leaving the local file in place.
            if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("NEWZXGDYNAMIC",0) == 1
                    && !name.startsWith("ZXGDYNAMEIC_")){
                //删除的是当前分组时先切回全部自选
                if(TextUtils.equals(tdxProcessHq.getInstance().GetCurZxgGroupName(),name)){
                    // Switches back to the ZXG_ALL group before deleting the group being shown, so
                    // the view is not left on a removed group.
                    JSONObject temp = new JSONObject();
                    try {
                        temp.put("GroupName","ZXG_ALL");
                        temp.put("Name","自选");
                        temp.put("CloseFlag","1");
                        tdxAppFuncs.getInstance().SetModuleWebCall("tdxSetZxgFz",temp.toString(),"","",null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String md5ZxgName = getMd5ZxgName(name);
                tdxCallBackMsg msg = new tdxCallBackMsg("DelGroup");
                msg.SetParam(md5ZxgName);
                tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(msg.GetMsgString());
                return -1;
            }
            // Otherwise the file must exist and parse; if the group being shown maps to this id,
            // the current group is reset before the file is deleted.
            DynamicFzInfo info = loadDynamicInfoByName(name);
            if(info == null || info.loadFlag < 0)
                return -1;
            if(TextUtils.equals(tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID()),info.id)){
                tdxProcessHq.getInstance().ResetZxgGroup();
            }
            info.delDynamicInfo();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //把新列表中原列表没有的股票追加到原列表
    private void addNewSktInfo(String oldStkInfo,String newStkInfo){
        // Matches entries by code (index 1) only, ignoring setcode, and keeps old entries first
        // followed by new ones in their new order. Example: old [[0,"A"]] and new
        // [[1,"A"],[0,"B"]] give [[0,"A"],[0,"B"]]. The result is written into curDynamicFzInfo.
        if(TextUtils.isEmpty(oldStkInfo))
            return;
        try {
            JSONArray oldArray = new JSONArray(oldStkInfo);
            // A new list that is not valid JSON, including "", throws here and the catch leaves
            // curDynamicFzInfo unchanged.
            JSONArray newArray = new JSONArray(newStkInfo);
            JSONArray addArray = new JSONArray();
            for(int i = 0;i<newArray.length();i++){
                JSONArray newItem = new JSONArray(newArray.get(i).toString());
                String code = newItem.get(1).toString();
                boolean found = false;
                for(int j = 0;j<oldArray.length();j++){
                    // Each old entry is re-parsed from its text form for each new entry, so cost
                    // grows with the product of both list lengths.
                    if(code.equals(new JSONArray(oldArray.get(j).toString()).get(1).toString())){
                        found = true;
                        break;
                    }
                }
                if(!found)
                    addArray.put(newItem);
            }
            for(int i = 0;i<addArray.length();i++){
                oldArray.put(addArray.get(i));
            }
            curDynamicFzInfo.setStkInfo(oldArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //默认修改当前
    public void setDynamicFz(DynamicFzInfo info,boolean notifyFlag){
        // Only loaded groups are handled; the 8283 notify to the root view is sent every time,
        // while the tdxSetZxgFz notification with GroupName and Name is sent only when notifyFlag
        // is false.
        if(info != null && info.getLoadFlag()>=0){
            JSONObject temp = new JSONObject();
            try {
                temp.put("GroupName",info.id);
                temp.put("Name",info.name);
                //触发界面刷新
                    tdxParam param = new tdxParam();
                    param.setTdxParam(0,3,info.id);
                    param.setTdxParam(1,3,info.stkInfo);
                    tdxAppFuncs.getInstance().GetRootView().OnViewNotify(8283, param);

                if(!notifyFlag)
                    tdxAppFuncs.getInstance().SendSubscribeNotification("tdxSetZxgFz",temp.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    //是否重命名成功
    public boolean renameDynamicInfoName(String fromName,String toName){
        // Equal names return true without touching disk. Only the MD5-named file of fromName is
        // accepted, and the file under the new name is written and the group registered before the
        // old file is deleted.
        if(TextUtils.equals(fromName,toName))
            return true;

        String rootPath = tdxAppFuncs.getInstance().GetUserDataPath()+DynamicFzInfo.KEY_DTFZPATH;
        File root = new File(rootPath);
        if(!root.exists()){
            return false;
        }

        String filePath = rootPath+genFzidByName(tdxStaticFuns.stringToMD5(fromName));
        File file = new File(filePath);
        if(!file.exists())
            return false;

        // loadDynamicInfoByName also accepts the legacy plain-name file, but the existence check
        // above has already required the MD5-named one.
        DynamicFzInfo info = loadDynamicInfoByName(fromName);
        info.name = toName;
        info.id = genFzidByName(toName);
        info.saveDynamicInfo();
        tdxProcessHq.getInstance().SetGroupInfo(toName,genFzidByName(toName));
        file.delete();
        return true;
    }


    /**
     * Accepts a plain name or a prefixed id, tries the MD5-named file first and the legacy
     * plain-name file second, reads it all as UTF-8, and returns the group only when parsing
     * yields loadFlag 1; every other case returns null.
     */
    public DynamicFzInfo loadDynamicInfoByName(String name){
        if(TextUtils.isEmpty(name))
            return null;

        if(name.startsWith("__@DTFZ__")){
            // replaceAll removes every occurrence of the prefix, not just the leading one; the
            // prefix contains no regex metacharacters, so it is matched literally.
            name = name.replaceAll("__@DTFZ__","");
        }
        String rootPath = tdxAppFuncs.getInstance().GetUserDataPath()+DynamicFzInfo.KEY_DTFZPATH;
        File root = new File(rootPath);
        if(!root.exists()){
            return null;
        }
        String filePath = rootPath+genFzidByName(tdxStaticFuns.stringToMD5(name));
        File file = new File(filePath);
        if(!file.exists()){
            //兼容未做MD5的旧文件名
            filePath = rootPath+genFzidByName(name);
            file = new File(filePath);
        }
        if(!file.exists())
            return null;

        FileInputStream fis = null;
        String content = "";
        StringBuilder builder = new StringBuilder(content);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {

            fis = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int n = fis.read(bytes);
            // FileInputStream.read returns -1 at end of file, which ends the loop; the 1024-byte
            // buffer is reused and only the first n bytes of each read are kept.
            while (n>0){
                bos.write(bytes,0,n);
                n = fis.read(bytes);
            }
            content = bos.toString("UTF-8");

            DynamicFzInfo tempInfo = new DynamicFzInfo();
            if(tempInfo.parseSetInfo(content)>0){
                return tempInfo;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fis !=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * True when the real file group id of the current selection carries the dynamic-group prefix;
     * an empty id gives false.
     */
    public boolean isCurDTFZ(){
        String curID = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID());
        if(TextUtils.isEmpty(curID))
            return false;
        return curID.startsWith("__@DTFZ__");
    }


    /**
     * Idempotent: an already prefixed value is returned unchanged, so ids and names can be passed
     * alike; empty input gives "".
     */
    public String genFzidByName(String name){
        if(TextUtils.isEmpty(name))
            return "";
        if(name.startsWith("__@DTFZ__"))
            return name;

        return new StringBuilder().append("__@DTFZ__").append(name).toString();
    }

    /**
     * Only prefixed ids are accepted; the cached current group is returned when ids match,
     * otherwise the file is loaded, and a group that fails to parse gives null.
     */
    public DynamicFzInfo getDynamicFzInfoByID(String id){
        if(TextUtils.isEmpty(id) || !id.startsWith("__@DTFZ__"))
            return null;
        if(curDynamicFzInfo != null && TextUtils.equals(id,curDynamicFzInfo.id))
            return curDynamicFzInfo;

        DynamicFzInfo dynamicInfo = loadDynamicInfoByName(id);
        if(dynamicInfo != null && dynamicInfo.getLoadFlag() >0)
            return dynamicInfo;

        return null;
    }

    
    
    
    
    /*动态分组调用流程*/

    
    public int reqZxgData(DynamicFzInfo info,String zbInfo,TdxDynamicResultListener listener){
        // Builds one of two request forms: with stored screening settings getFullReqParam adds
        // ranges, black list and date limits; without them getReqParam sends fixed defaults.
        // Either goes to HQServ.hq_nlp_xg, and the reply goes to parse2101Result, which starts
        // progress polling for info.
        if(TextUtils.isEmpty(zbInfo)){
            if(listener!=null)
                listener.onDynamicResult(-999,"请求参数错误");
            return -1;
        }
        // Settings are read from shared preferences on each call, so changes there apply to the
        // next refresh.
        final JSONObject judgeMyDynamicZxgVip = getXgtj();
        if(judgeMyDynamicZxgVip!=null){
            String reqParam = getFullReqParam(judgeMyDynamicZxgVip,zbInfo);
            if(TextUtils.isEmpty(reqParam)){
                if(listener!=null)
                    listener.onDynamicResult(-999,"请求参数错误");
                return 1;
            }
            //发送请求
            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", reqParam, "", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object obj, String tqlResult) {
                    parse2101Result(info,tqlResult,listener);
                }

                @Override
                public void exception(int code, String message) {
                    if(listener!=null)
                        listener.onDynamicResult(code,message);
                }
            }) < 0){
                if(listener!=null)
                    listener.onDynamicResult(-999,"发送请求错误");
            }
        }else{
            //普通用法
            String reqParam = getReqParam(zbInfo);
            if(TextUtils.isEmpty(reqParam)){
                if(listener!=null)
                    listener.onDynamicResult(-999,"请求参数错误");
                return 1;
            }
            //发送请求
            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", reqParam, "", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object obj, String tqlResult) {
                    parse2101Result(info,tqlResult,listener);
                }

                @Override
                public void exception(int code, String message) {
                    if(listener!=null)
                        listener.onDynamicResult(code,message);
                }
            }) < 0){
                if(listener!=null)
                    listener.onDynamicResult(-999,"发送请求错误");
            }

        }
        return 1;
    }

    //普通流程：黑名单应答后发送白名单
    private void praseBlackListAns(String listInfo,
                                   final JSONObject judgeMyDynamicZxgVip,String tqlResult,TdxDynamicResultListener listener){
        // Step after a black-list reply: takes cacheid from the first result set and sends the
        // white-list request with it; the reply, with listInfo carried along, goes to
        // parseWhiteListAns.
        if(judgeMyDynamicZxgVip ==null){
            if(listener!=null)
                listener.onDynamicResult(-999,"请求参数错误");
            return;
        }
        if(TextUtils.isEmpty(tqlResult)){
            if(listener!=null)
                listener.onDynamicResult(-999,"应答结果错误");
            return;
        }
        TdxTqlResultV2 tempResult = new TdxTqlResultV2();
        tempResult.parseResult(tqlResult);
        if(tempResult.getErrorCode() != 0){
            if(listener!=null)
                listener.onDynamicResult(tempResult.getErrorCode(),tempResult.getErrorInfo());
            return;
        }
        TdxTqlResultV2.ResultSet resultSet = tempResult.getResultSet(0);
        if(resultSet == null ){
            if(listener!=null)
                listener.onDynamicResult(-999,"解析参数异常");
            return;
        }
        // The server's cache id ties the next request to the same screening session; an empty
        // value stops the chain with -999.
        String cachedID = resultSet.getValueByKey("cacheid",0);
        if(TextUtils.isEmpty(cachedID)){
            if(listener!=null)
                listener.onDynamicResult(-999,"解析参数异常");
            return;
        }
        //黑名单返回
        //发送白名单
        String reqParam = getWhiteListParam(judgeMyDynamicZxgVip,cachedID);
        if(TextUtils.isEmpty(reqParam)){
            if(listener!=null)
                listener.onDynamicResult(-999,"请求参数错误");
            return;
        }
        //发送请求
        if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", reqParam, "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object obj, String tqlResult) {
                parseWhiteListAns(listInfo,judgeMyDynamicZxgVip,tqlResult,listener);
            }
            @Override
            public void exception(int code, String message) {
                if(listener!=null)
                    listener.onDynamicResult(code,message);
            }
        }) < 0){
            if(listener!=null)
                listener.onDynamicResult(-999,"发送请求错误");
        }

    }


    /**
     * Step after a white-list reply: with the returned cacheid it sends the final request built by
     * getEndReqParam, passing listInfo as the indicator list.
     */
    private void parseWhiteListAns(String listInfo,final JSONObject xgtj,String tqlResult,TdxDynamicResultListener listener){
        if(xgtj ==null){
            if(listener!=null)
                listener.onDynamicResult(-999,"请求参数错误");
            return;
        }
        if(TextUtils.isEmpty(tqlResult)){
            if(listener!=null)
                listener.onDynamicResult(-999,"应答结果错误");
            return;
        }
        TdxTqlResultV2 tempResult = new TdxTqlResultV2();
        tempResult.parseResult(tqlResult);
        if(tempResult.getErrorCode() != 0){
            if(listener!=null)
                listener.onDynamicResult(tempResult.getErrorCode(),tempResult.getErrorInfo());
            return;
        }
        TdxTqlResultV2.ResultSet resultSet = tempResult.getResultSet(0);
        if(resultSet == null ){
            if(listener!=null)
                listener.onDynamicResult(-999,"解析参数异常");
            return;
        }
        String cachedID = resultSet.getValueByKey("cacheid",0);
        if(TextUtils.isEmpty(cachedID)){
            if(listener!=null)
                listener.onDynamicResult(-999,"解析参数异常");
            return;
        }
        //白名单返回
        //发送末尾请求
        String reqParam = getEndReqParam(xgtj,listInfo,cachedID);
        if(TextUtils.isEmpty(reqParam)){
            if(listener!=null)
                listener.onDynamicResult(-999,"请求参数错误");
            return;
        }
        //发送请求
        if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", reqParam, "", new ITdxJsonCallBack() {
            @Override
            public void onCallBack(Object obj, String tqlResult) {}
            @Override
            public void exception(int code, String message) {
                if(listener!=null)
                    listener.onDynamicResult(code,message);
            }
        }) < 0){
            if(listener!=null)
                listener.onDynamicResult(-999,"发送请求错误");
        }
    }

    //黑名单
    private String getBlackListParam(final JSONObject xgtj){
        // First request of the multi-step form: CacheId "-1" and End "0" start a session and leave
        // it open. Each hmd entry of "ST" or "TP" sets its filter flag, and "ZXG_ALL" or a ZDY_
        // entry expands into that group's stocks; other entries are ignored.
        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("ReqId","2101");
            queryParam.put("CacheId","-1");
            queryParam.put("End","0");

            queryParam.put("BeginDate",xgtj.optString("starttime"));
            queryParam.put("EndDate",xgtj.optString("endtime"));
            //预留参数
            queryParam.put("modname","mod_gpsj.dll");
            //添加黑名单
            JSONArray hmdTemp = xgtj.optJSONArray("hmd");
            ArrayList<String> blackList = new ArrayList<>();
            //输入内容
            if(hmdTemp!=null&&hmdTemp.length()>0){
                for(int i=0;i<hmdTemp.length();i++){
                    String tempValue = hmdTemp.optString(i);
                    if(!TextUtils.isEmpty(tempValue)){
                        if(TextUtils.equals(tempValue,"ST")){
                            queryParam.put("FilterST","1");
                        }else if(TextUtils.equals(tempValue,"TP")){
                            queryParam.put("FilterTP","1");
                        }else if(TextUtils.equals(tempValue,"ZXG_ALL")||tempValue.startsWith(PREFIX_ZDYFZ)){
                            //自定义转换一下
                            if(tempValue.startsWith(PREFIX_ZDYFZ)){
                                tempValue = tempValue.substring(PREFIX_ZDYFZ.length());
                            }

                            // 固定取一遍数据(大数据风险)
                            JSONArray zxgList = tdxProcessHq.getInstance().GetAllZxgByGroupId(tempValue);
                            if(zxgList!=null){
                                for(int z = 0; z< zxgList.length();z++){
                                    JSONArray temp = zxgList.getJSONArray(z);
                                    if(temp !=null && temp.length() >= 2){
                                        int setCode  =temp.getInt(0);
                                        String code  =temp.getString(1);
                                        // Entries are written code first, then setcode, the
                                        // reverse of the stored pair order; e.g. [1,"X"] becomes
                                        // "X|1", and the contains check keeps a stock listed in
                                        // two groups only once.
                                        String nameTemp = String.format("%s|%d",code,setCode);
                                        if(!blackList.contains(nameTemp)){
                                            blackList.add(nameTemp);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                if(blackList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    // At most the first 700 collected stocks are sent, joined by ";" with none
                    // after the last, e.g. "X|1;Y|0".
                    int max = Math.min(700,blackList.size());
                    for(int i =0;i<max;i++){
                        buffer.append(blackList.get(i));
                        if(i<max-1)
                            buffer.append(";");
                    }
                    queryParam.put("BlackSet",buffer.toString());
                }
            }
            // optString returns "" for a missing key, so the flags default to "0" only when no hmd
            // entry set them.
            if(TextUtils.isEmpty(queryParam.optString("FilterST")))
                queryParam.put("FilterST","0");
            if(TextUtils.isEmpty(queryParam.optString("FilterTP")))
                queryParam.put("FilterTP","0");


            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);

            return arrTemp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }



    //白名单
    private String getWhiteListParam(final JSONObject xgtj,String chacheid){
        // xgfw entries that name groups expand to code|setcode pairs for StockSet; every other
        // entry is sent as is in CodeRange, joined by commas, e.g. ["A","B"] gives "A,B". Without
        // xgfw, CodeRange is the number 102 and no StockSet is sent.
        if(xgtj ==null||TextUtils.isEmpty(chacheid))
            return null;
        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("ReqId","2101");
            queryParam.put("CacheId",chacheid);
            queryParam.put("End","0");
            //预留参数
            queryParam.put("modname","mod_gpsj.dll");
            //添加白名单
            JSONArray xgfwTemp = xgtj.optJSONArray("xgfw");
            if(xgfwTemp == null || xgfwTemp.length() == 0 ){
                queryParam.put("CodeRange",102);
            }else{
                ArrayList<String> whiteList = new ArrayList<>();
                ArrayList<String> codeList = new ArrayList<>();
                for(int i=0;i<xgfwTemp.length();i++){
                    String tempValue = xgfwTemp.optString(i);
                    if(!TextUtils.isEmpty(tempValue)){
                        if(TextUtils.equals(tempValue,"ZXG_ALL")||tempValue.startsWith(PREFIX_ZDYFZ)){
                            //自定义转换一下
                            if(tempValue.startsWith(PREFIX_ZDYFZ)){
                                tempValue = tempValue.substring(PREFIX_ZDYFZ.length());
                            }
                            JSONArray zxgList = tdxProcessHq.getInstance().GetAllZxgByGroupId(tempValue);
                            if(zxgList!=null){
                                for(int z = 0; z< zxgList.length();z++){
                                    JSONArray temp = zxgList.getJSONArray(z);
                                    if(temp !=null && temp.length() >= 2){
                                        int setCode  =temp.getInt(0);
                                        String code  =temp.getString(1);
                                        String nameTemp = String.format("%s|%d",code,setCode);
                                        if(!whiteList.contains(nameTemp)){
                                            whiteList.add(nameTemp);
                                        }
                                    }
                                }
                            }
                        }else{
                            codeList.add(tempValue);
                        }
                    }
                }
                if(whiteList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    int max = Math.min(700,whiteList.size());
                    for(int i =0;i<max;i++){
                        buffer.append(whiteList.get(i));
                        if(i<max-1)
                            buffer.append(";");
                    }
                    queryParam.put("StockSet",buffer.toString());
                }
                if(codeList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    int max = codeList.size();
                    for(int i =0;i<max;i++){
                        buffer.append(codeList.get(i));
                        if(i<codeList.size()-1)
                            buffer.append(",");
                    }
                    queryParam.put("CodeRange",buffer.toString());
                }else{
                    queryParam.put("CodeRange","");
                }

            }
            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);
            return arrTemp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }

    //构造请求参数
    private String getFullReqParam(final JSONObject xgtj,String zbInfo){
        // Single-request form: CacheId -1 with End "1" asks for the whole screening in one step.
        // It combines the scope of getWhiteListParam, the filters and black list of
        // getBlackListParam, the date range from settings, and the indicator list from zbInfo.
        if(TextUtils.isEmpty(zbInfo)||TextUtils.isEmpty(zbInfo))
            return null;
        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("ReqId","2101");
            queryParam.put("CacheId",-1);
            queryParam.put("End","1");

            queryParam.put("BeginDate",xgtj.optString("starttime"));
            queryParam.put("EndDate",xgtj.optString("endtime"));
            //预留参数
            queryParam.put("modname","mod_gpsj.dll");
            //添加白名单
            JSONArray xgfwTemp = xgtj.optJSONArray("xgfw");
            // An absent or empty xgfw sends CodeRange as the number 102; otherwise CodeRange is a
            // string, "" when every entry was a group.
            if(xgfwTemp == null || xgfwTemp.length() == 0 ){
                queryParam.put("CodeRange",102);
            }else{
                ArrayList<String> whiteList = new ArrayList<>();
                ArrayList<String> codeList = new ArrayList<>();
                for(int i=0;i<xgfwTemp.length();i++){
                    String tempValue = xgfwTemp.optString(i);
                    if(!TextUtils.isEmpty(tempValue)){
                        if(TextUtils.equals(tempValue,"ZXG_ALL")||tempValue.startsWith(PREFIX_ZDYFZ)){
                            //自定义转换一下
                            if(tempValue.startsWith(PREFIX_ZDYFZ)){
                                tempValue = tempValue.substring(PREFIX_ZDYFZ.length());
                            }
                            JSONArray zxgList = tdxProcessHq.getInstance().GetAllZxgByGroupId(tempValue);
                            if(zxgList!=null){
                                for(int z = 0; z< zxgList.length();z++){
                                    JSONArray temp = zxgList.getJSONArray(z);
                                    if(temp !=null && temp.length() >= 2){
                                        int setCode  =temp.getInt(0);
                                        String code  =temp.getString(1);
                                        String nameTemp = String.format("%s|%d",code,setCode);
                                        if(!whiteList.contains(nameTemp)){
                                            whiteList.add(nameTemp);
                                        }
                                    }
                                }
                            }
                        }else{
                            codeList.add(tempValue);
                        }
                    }
                }
                if(whiteList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    int max = Math.min(700,whiteList.size());
                    for(int i =0;i<max;i++){
                        buffer.append(whiteList.get(i));
                        if(i<max-1)
                            buffer.append(";");
                    }
                    queryParam.put("StockSet",buffer.toString());
                }
                if(codeList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    int max = codeList.size();
                    for(int i =0;i<max;i++){
                        buffer.append(codeList.get(i));
                        if(i<codeList.size()-1)
                            buffer.append(",");
                    }
                    queryParam.put("CodeRange",buffer.toString());
                }else{
                    queryParam.put("CodeRange","");
                }

            }

            //添加黑名单
            JSONArray hmdTemp = xgtj.optJSONArray("hmd");
            // Same expansion and 700 cap as getBlackListParam, so both request forms send the same
            // black list for the same settings.
            ArrayList<String> blackList = new ArrayList<>();
            //输入内容
            if(hmdTemp!=null&&hmdTemp.length()>0){
                for(int i=0;i<hmdTemp.length();i++){
                    String tempValue = hmdTemp.optString(i);
                    if(!TextUtils.isEmpty(tempValue)){
                        if(TextUtils.equals(tempValue,"ST")){
                            queryParam.put("FilterST","1");
                        }else if(TextUtils.equals(tempValue,"TP")){
                            queryParam.put("FilterTP","1");
                        }else if(TextUtils.equals(tempValue,"ZXG_ALL")||tempValue.startsWith(PREFIX_ZDYFZ)){
                            //自定义转换一下
                            if(tempValue.startsWith(PREFIX_ZDYFZ)){
                                tempValue = tempValue.substring(PREFIX_ZDYFZ.length());
                            }
                            JSONArray zxgList = tdxProcessHq.getInstance().GetAllZxgByGroupId(tempValue);
                            if(zxgList!=null){
                                for(int z = 0; z< zxgList.length();z++){
                                    JSONArray temp = zxgList.getJSONArray(z);
                                    if(temp !=null && temp.length() >= 2){
                                        int setCode  =temp.getInt(0);
                                        String code  =temp.getString(1);
                                        String nameTemp = String.format("%s|%d",code,setCode);
                                        if(!blackList.contains(nameTemp)){
                                            blackList.add(nameTemp);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                if(blackList.size()>0){
                    StringBuffer buffer= new StringBuffer();
                    int max = Math.min(700,blackList.size());
                    for(int i =0;i<max;i++){
                        buffer.append(blackList.get(i));
                        if(i<max-1)
                            buffer.append(";");
                    }
                    queryParam.put("BlackSet",buffer.toString());
                }
            }
            if(TextUtils.isEmpty(queryParam.optString("FilterST")))
                queryParam.put("FilterST","0");
            if(TextUtils.isEmpty(queryParam.optString("FilterTP")))
                queryParam.put("FilterTP","0");


            //添加核心指标
            JSONArray listArray = new JSONArray(zbInfo);
            resetListCont(listArray,xgtj);
            queryParam.put("List",listArray);



        JSONArray arrTemp = new JSONArray();
        arrTemp.put(queryParam);

        return arrTemp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }
    /**
     * Overwrites KCnt, Period and AdjustType in each list element, taking kxsl, xgzq and fqfs from
     * settings with defaults "400", "0" and "1", or those defaults when there are no settings. A
     * non-object element stops the loop; earlier elements stay changed, and the exception is
     * caught so the caller still sends the list.
     */
    private void resetListCont(JSONArray listArray,JSONObject xgtj){
        if(listArray ==null)
            return;
        try {
            for(int i =0;i<listArray.length();i++){
                JSONObject obj = listArray.getJSONObject(i);
                if(xgtj!=null){
                    //带默认值的参数
                    obj.put("KCnt",xgtj.optString("kxsl","400"));
                    obj.put("Period",xgtj.optString("xgzq","0"));
                    obj.put("AdjustType",xgtj.optString("fqfs","1"));
                }else{
                    obj.put("KCnt","400");
                    obj.put("Period","0");
                    obj.put("AdjustType","1");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //构造末尾请求参数
    private String getEndReqParam(final JSONObject xgtj,String zbInfo,String chacheid){
        // Closes the session opened by the black-list step: the cache id from the white-list reply
        // plus End "1" and the indicator list; no scope or filters are repeated.
        if(TextUtils.isEmpty(zbInfo)||TextUtils.isEmpty(chacheid))
            return null;
        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("ReqId","2101");
            queryParam.put("CacheId",chacheid);
            queryParam.put("End","1");

            //预留参数
            queryParam.put("modname","mod_gpsj.dll");

            //添加核心指标
            JSONArray listArray = new JSONArray(zbInfo);
            resetListCont(listArray,xgtj);
            queryParam.put("List",listArray);

            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);

            return arrTemp.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    //构造请求参数
    private String getReqParam(String zbInfo){
        // Fixed request used without stored settings: CodeRange string "101", empty sets and
        // dates, filters off, and ResultType and XgType "0".
        if(TextUtils.isEmpty(zbInfo))
            return null;
        JSONObject queryParam = new JSONObject();
        try {
            queryParam.put("ReqId","2101");
            queryParam.put("CacheId",-1);
            queryParam.put("End","1");
            //预留参数
            queryParam.put("modname","mod_gpsj.dll");
            queryParam.put("CodeRange","101");
            JSONArray listArray = new JSONArray(zbInfo);
            resetListCont(listArray,null);
            queryParam.put("List",listArray);
            queryParam.put("StockSet","");
            queryParam.put("BlackSet","");
            queryParam.put("FilterTP","0");
            queryParam.put("FilterST","0");
            queryParam.put("BeginDate","");
            queryParam.put("EndDate","");
            //结果集
            queryParam.put("ResultType","0");
            queryParam.put("XgType","0");


            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);

            return arrTemp.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

    }


    //初始
    private void parse2101Result(DynamicFzInfo info,String tqlResult,TdxDynamicResultListener listener){
        // The 2101 reply must carry indexid in its first result set; that id identifies the
        // calculation for every later 2002 request.
        if(TextUtils.isEmpty(tqlResult)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        TdxTqlResultV2 tempResult = new TdxTqlResultV2();
        tempResult.parseResult(tqlResult);
        if(tempResult.getErrorCode() != 0){
            if(listener!=null)
                listener.onDynamicResult(tempResult.getErrorCode(),tempResult.getErrorInfo());
            return;
        }
        TdxTqlResultV2.ResultSet resultSet = tempResult.getResultSet(0);
        if(resultSet == null ){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        String indexID = resultSet.getValueByKey("indexid",0);
        if(TextUtils.isEmpty(indexID)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }

        //发送2002 检测进度
        checkXgResult(info,indexID, listener);

    }


    //检测结果报告
    private void checkXgResult(final DynamicFzInfo info,final String indexID,final TdxDynamicResultListener listener) {
        // Asks for page 0 with page size 0 using the group's own ResultType; the reply goes to
        // parseCheckXgResult, which reads the progress counters from it.
        if(TextUtils.isEmpty(indexID)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }

        //构造请求
        JSONObject queryParam = new JSONObject();
        try{
            queryParam.put("ReqId","2002");
            queryParam.put("IndexId",indexID);
            queryParam.put("ResultType",info.getResultType());
            queryParam.put("Page","0");
            queryParam.put("PageSize","0");
            queryParam.put("modname","mod_gpsj.dll");
            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);

            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", arrTemp.toString(), "", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object obj, String tqlResult) {
                    parseCheckXgResult(info,indexID,tqlResult,listener);
                }
                @Override
                public void exception(int code, String message) {
                    if(listener!=null)
                        listener.onDynamicResult(code,message);
                }
            }) < 0){
                if(listener!=null)
                    listener.onDynamicResult(-999,"发送请求错误");
            }
        }catch (JSONException jse){
            jse.printStackTrace();
            if(listener!=null)
                listener.onDynamicResult(-800,"请求参数异常");
        }
    }

    private void parseCheckXgResult(final DynamicFzInfo info, final String indexID, final String tqlResult, final TdxDynamicResultListener listener) {
        // Polling stops with -800 as soon as the group being shown is no longer this group, so
        // switching groups ends an unfinished refresh.
        String curGroupName = tdxProcessHq.GetZxgRealFileGroupID(tdxProcessHq.getInstance().GetCurZxgGroupID());

        if(!TextUtils.equals(curGroupName,info.id)){
            if(listener!=null)
                listener.onDynamicResult(-800,"分组已经切换");
            return;
        }
        if(TextUtils.isEmpty(indexID)||TextUtils.isEmpty(tqlResult)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        TdxTqlResultV2 tempResult = new TdxTqlResultV2();
        tempResult.parseResult(tqlResult);
        if(tempResult.getErrorCode() != 0){
            if(listener!=null)
                listener.onDynamicResult(tempResult.getErrorCode(),tempResult.getErrorInfo());
            return;
        }
        TdxTqlResultV2.ResultSet resultSet = tempResult.getResultSet(0);
        if(resultSet == null ){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        //计算进度
        String toatlNum = resultSet.getValueByKey("calc_toatlnum",0);
        String currNum = resultSet.getValueByKey("calc_currnum",0);
        if(TextUtils.isEmpty(toatlNum)||TextUtils.isEmpty(currNum)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }


        // Progress is reported on every poll before the finish check, so the last call has cur
        // equal to total.
        if(info.getListener()!=null){
            int cur = tdxTransfersDataTypeUtil.GetParseInt(currNum,0);
            int max = tdxTransfersDataTypeUtil.GetParseInt(toatlNum,0);
            info.getListener().onPorcess(cur,max);
        }


        // The two counters are compared as strings; when they match, totalnum is read and capped,
        // the scratch list cleared, and either an empty result saved or page 0 requested.
        if( TextUtils.equals(currNum,toatlNum) ){
            //开始请求结果集
            int resultNum = tdxTransfersDataTypeUtil.GetParseInt(resultSet.getValueByKey("totalnum",0),0);

            //清空一下
            info.initRecStat();
            info.setTotalnum(resultNum);
            // With no matches, saveStkResult stores "[]" and a new timestamp, so the group shows
            // as refreshed with an empty list.
            if(resultNum == 0){
                info.saveStkResult();
                if(listener!=null)
                    listener.onDynamicResult(0,"计算完成");
            }else{
                //请求0页
                reqResult(info,0,indexID,listener);
            }

        }else{
            //1s后重新检测进度
            tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkXgResult(info,indexID,listener);
                }
            },1000);
        }
    }

    /**
     * Requests one result page of REQ_STEP rows; ResultType is always "0" here, unlike the
     * progress check, which sends the group's value.
     */
    private void reqResult(DynamicFzInfo info, int page, String indexID, TdxDynamicResultListener listener){
        if(TextUtils.isEmpty(indexID)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        //构造请求
        JSONObject queryParam = new JSONObject();
        try{
            queryParam.put("ReqId","2002");
            queryParam.put("IndexId",indexID);
            queryParam.put("ResultType","0");
            queryParam.put("Page",page+"");
            queryParam.put("PageSize",DynamicFzInfo.REQ_STEP+"");
            queryParam.put("modname","mod_gpsj.dll");
            JSONArray arrTemp = new JSONArray();
            arrTemp.put(queryParam);

            if(tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp_xg", arrTemp.toString(), "", new ITdxJsonCallBack() {
                @Override
                public void onCallBack(Object obj, String tqlResult) {
                    parseReqResult(info,indexID,tqlResult,listener);
                }
                @Override
                public void exception(int code, String message) {
                    if(listener!=null)
                        listener.onDynamicResult(code,message);
                }
            }) < 0){
                if(listener!=null)
                    listener.onDynamicResult(-999,"发送请求错误");
            }
        }catch (JSONException jse){
            jse.printStackTrace();
            if(listener!=null)
                listener.onDynamicResult(-800,"请求参数异常");
        }

    }

    /**
     * Needs two result sets: the first for status and the second holding setcode and code rows.
     * Rows are appended until the list reaches totalnum; when fewer are held, the page at size/200
     * is requested. Example with totalnum 450: after page 0 there are 200, so page 1; then 400, so
     * page 2; it adds 50 and the list is saved.
     */
    public void parseReqResult(DynamicFzInfo info,String indexID,String tqlResult,TdxDynamicResultListener listener){
        if(TextUtils.isEmpty(tqlResult)){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }
        TdxTqlResultV2 tempResult = new TdxTqlResultV2();
        tempResult.parseResult(tqlResult);
        if(tempResult.getErrorCode() != 0){
            if(listener!=null)
                listener.onDynamicResult(tempResult.getErrorCode(),tempResult.getErrorInfo());
            return;
        }
        TdxTqlResultV2.ResultSet resultSet = tempResult.getResultSet(0);
        TdxTqlResultV2.ResultSet stkResultSet = tempResult.getResultSet(1);
        if(resultSet == null || stkResultSet == null){
            if(listener!=null)
                listener.onDynamicResult(-800,"应答结果集错误");
            return;
        }

        //解析股票
        int stkNum = stkResultSet.getRowNum();
        // An empty page ends paging early and saves whatever has been collected so far.
        if(stkNum == 0){
            //结束
            info.saveStkResult();
            if(listener!=null)
                listener.onDynamicResult(0,"接收数据完成");
            return;
        }
        ArrayList<tdxStkInfo> stkArray = info.getRecStkInfoList();
        for(int i =0;i<stkNum;i++){
            String setCode = stkResultSet.getValueByKey("setcode",i);
            String code = stkResultSet.getValueByKey("code",i);
            stkArray.add(  new tdxStkInfo(tdxTransfersDataTypeUtil.GetParseInt(setCode,0),code));

            // Stops inside a page once the cap is reached; with 1000 matches capped to 700, page 3
            // adds 100 rows and stops.
            if(stkArray.size() == info.getTotalnum())
                break;
        }

        if(stkArray.size()<info.getTotalnum()){
            reqResult(info,stkArray.size()/200,indexID,listener);
            return;
        }
        //保存本次结果
        info.saveStkResult();
        if(listener!=null)
            listener.onDynamicResult(0,"接收数据完成");


    }

    /**
     * Reads xgsetting from the tdxWebSetLastingCacheData preferences as Base64 text holding a JSON
     * object; a missing value, or text that does not parse as JSON after decoding, gives null,
     * which makes reqZxgData use the fixed request. Keys read from it are starttime, endtime,
     * xgfw, hmd, kxsl, xgzq and fqfs.
     */
    private JSONObject getXgtj(){
        SharedPreferences preferences = tdxAppFuncs.getInstance().getMainActivity().getSharedPreferences(
                "tdxWebSetLastingCacheData", Context.MODE_PRIVATE);
        String xgsetting = preferences.getString("xgsetting", "");
        if(TextUtils.isEmpty(xgsetting))
            return null;

        byte[] decode = Base64.decode(xgsetting, Base64.DEFAULT);
        String tempStr = xgsetting;
        if (decode != null){
            // The String constructor decodes the bytes with the platform default charset, which is
            // UTF-8 on Android.
            tempStr = new String(decode);
        }
        try {
            return new JSONObject(tempStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
