/*
 * Keeps a deduplicated list of stock (setcode, code) pairs for one trading session or for all of
 * them, and pushes that list to the root view as the JY_WDCC group. getCacheStkInfo chooses a
 * session and getCacheStkInfoBySession first tries the per-session cache file (loadCacheStockInfo,
 * getJyccStkInfo); on a miss, getJyccInfo sends a 1114 request whose callback fills the list,
 * refreshes the view, rewrites the cache (updateJyccStkInfo) and may post tdxNotifyJyccReady.
 * Every load or fetch first calls getJyccSendMark, which empties the shared stockInfosList and
 * issues a new mark, so replies to older requests no longer change the list. A trade-login message
 * deletes that session's cache file and fetches it again.
 */
package com.syvitix.zxgListViewZSV2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxModuleInterface;
import com.syvitix.AndroidCore.tdxSessionMgrProtocol;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.tdxJniBridge.JIXCommon;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.TdxIXCallBack;
import com.syvitix.tdxUtil.QsID;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxStaticFuns;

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


public class TdxJyccUtil implements IRegWebInterface {
    /**
     * Value pair used as a list entry; equals matches on both setcode and code, which is what lets
     * ArrayList.contains and containsAll in addStockInfo and compareStockList detect duplicates.
     */
    public class StockInfo {
        private String code;
        private int setcode;

        public  StockInfo(){

        }
        public StockInfo(int setcode, String code) {
            this.code = code;
            this.setcode = setcode;
        }


        public int getSetcode() {
            return setcode;
        }

        public String getCode() {
            return code;
        }

        /**
         * TextUtils.equals treats two null codes as equal, so two entries with the same setcode
         * and null codes match.
         */
        public  boolean equals( Object o ) {
            if (o == null ||  !(o instanceof StockInfo))
                return false;
            if ( o == this )
                return true;

            StockInfo s = ( StockInfo ) o;
            return s.setcode == this.setcode && (TextUtils.equals(s.code, this.code));
        }

        /**
         * Produces the same [setcode, code] shape that the cache file stores, for example [1,
         * "600000"], so notifyJyccReady output and loadCacheStockInfo input agree.
         */
        public JSONArray getStkJsonInfo(){
            JSONArray stkInfoArray = new JSONArray();
            stkInfoArray.put(this.setcode);
            stkInfoArray.put(this.code);
            return stkInfoArray;
        }
    }
    /**
     * Cache file name is PREFIX followed by the MD5 of the session id, inside GetUserDataPath() +
     * KEY_JYCCPATH; the read, write and delete paths all build it the same way.
     */
    public static final String PREFIX = "__@JYCC__";
    public static final String KEY_JYCCPATH = "user/jycc/";
    private static final String SENDMARK_JYCC = "JYCCSENDMARK";
    /**
     * Special session value that means every session listed by query_tradeSessions.
     */
    public static final String ALLJYCC = "AllJycc";
    private String curJyccSession;
    /**
     * Mark of the most recent request; a callback carrying any other mark still writes the cache
     * but leaves the list and the view alone.
     */
    private String curJyccSendMark = "";
    private ArrayList<StockInfo> stockInfosList;
    /**
     * Copy of the list taken after the previous server reply, compared by compareStockList to
     * decide whether to notify.
     */
    private ArrayList<StockInfo> lastStockInfosList;
    private static TdxJyccUtil singleInstance;
    private  int mCounter=0;
    /**
     * Read from trade config in tdxGetJyccSessionInfo; when it is 1, curSessionID there is always
     * the current trade session.
     */
    private int mJyzhChgRealHqcc = 0;
    public TdxJyccUtil() {
        // Subscribing here is what makes onSendOper run after each trade login.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "TdxTradeLoginOKMSG", "");
    }

    /**
     * When set, the next server reply shows a toast and clears it.
     */
    public boolean refreshFlag = false;
    public boolean selectJyccFz = false;

    public static TdxJyccUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new TdxJyccUtil();
        }
        return singleInstance;
    }


    public String getCurJyccSession() {
        return curJyccSession;
    }

    public void setCurJyccSession(String curJyccSession) {
        this.curJyccSession = curJyccSession;
    }

    /**
     * Each call returns a new mark such as "JYCCSENDMARK_0", then "JYCCSENDMARK_1", and empties or
     * creates the list, so it must run before any addStockInfo for a new load.
     */
    private synchronized String getJyccSendMark() {
        curJyccSendMark = String.format("%s_%d", SENDMARK_JYCC, mCounter++);
        if(stockInfosList == null){
            stockInfosList = new ArrayList<>();
        }else {
            stockInfosList.clear();
        }
        return curJyccSendMark;
    }

    /**
     * Relies on stockInfosList already existing, which every caller gets from an earlier
     * getJyccSendMark; empty codes and entries already present are dropped.
     */
    private void addStockInfo(int setCode, String stkCode) {
        if (TextUtils.isEmpty(stkCode))
            return;
        StockInfo stockInfo = new StockInfo(setCode, stkCode);
        if (stockInfosList.contains(stockInfo)) {
            return;
        }

        stockInfosList.add(stockInfo);
    }

    /**
     * Captured on the first getCacheStkInfoBySession call; until then onSendOper cannot fetch
     * after a login.
     */
    private Context appContext = null;
    /**
     * Set by refreshJyccInfo so the next reply posts tdxNotifyJyccReady even if the list did not
     * change.
     */
    boolean isRefreshFlag = false;
    public void getCacheStkInfo(Context context) {
        String targetJyccSession = curJyccSession;
        // ALLJYCC skips the account check and is passed on unchanged.
        if( !TextUtils.equals( targetJyccSession, ALLJYCC)) {
            String szJyccZhInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_jyccZhInfo", targetJyccSession);
            // A session with no account info, or one answered with "#NoProcess#", is replaced by
            // the current trade session; that replacement is used for this load even when
            // isVliadJySession rejects it, only curJyccSession stays as it was.
            if( TextUtils.isEmpty( targetJyccSession ) || TextUtils.isEmpty( szJyccZhInfo ) || TextUtils.equals(szJyccZhInfo, "#NoProcess#" ) ) {
                targetJyccSession = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession", "");
                if( isVliadJySession( targetJyccSession))
                    curJyccSession = targetJyccSession;
            }
            if( TextUtils.isEmpty( targetJyccSession ) )
                return ;
        }
        getCacheStkInfoBySession(context, targetJyccSession);
    }

    public boolean isVliadJySession(String szCurTradeSession) {
        // For example "abc_1" is accepted and "abc_99" is rejected, as is an empty string.
        return !TextUtils.isEmpty( szCurTradeSession ) && !szCurTradeSession.endsWith("_99");
    }

    /**
     * Gets a fresh mark first, which clears the list, then serves from cache when possible and
     * otherwise asks the server with that same mark so its replies count as current.
     */
    public void getCacheStkInfoBySession(Context context, String sessionId) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        if (TextUtils.isEmpty(sessionId))
            return;

        int code = 0;
        String sendMark = getJyccSendMark();
        // For ALLJYCC each session's cache is loaded in order into one list; the first miss stops
        // the loop, and an empty session array leaves code at 0 so an empty list is shown.
        if (TextUtils.equals(sessionId, ALLJYCC)) {
            String szJyAccList = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeSessions",null);
            if( TextUtils.isEmpty( szJyAccList ) )
                return;
            try {
                JSONArray jsonArray = new JSONArray( szJyAccList );
                for (int index = 0; index < jsonArray.length(); index++) {
                    code = loadCacheStockInfo(jsonArray.getString(index));
                    if (code < 0) {
                        break;
                    }
                }
                // every cache load succeeded (or there was nothing to load)
                if (code >= 0) {
                    notifyJyccReady();
                    return;
                }
            }catch ( JSONException e ) {
                e.printStackTrace();
            }
            // Reached after a cache miss or a parse error; the list may already hold entries from
            // sessions loaded before the miss, and server replies add to them.
            getStkInfoBySeesion(context, sessionId, sendMark);
        } else {
            code = loadCacheStockInfo(sessionId);

            // loadCacheStockInfo returns 1 on a hit and -1 on a miss, so only a hit skips the
            // server.
            if (code > 0) {
                notifyJyccReady();
            } else {
                getStkInfoBySeesion(context, sessionId, sendMark);
            }
        }

    }

    /**
     * Sends "SetAllZXG" with "JY_WDCC" and the list as JSON, for example
     * [[1,"600000"],[0,"000001"]], or "[]" when the list is null or empty, through the root view's
     * GetJsonInfo.
     */
    private void notifyJyccReady() {
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("SetAllZXG");

        callBackMsg.SetParam("JY_WDCC");

        if ((stockInfosList == null) || (stockInfosList.size() == 0)) {
            callBackMsg.SetParam( "[]" );
        } else {

            JSONArray jsonGroupZxg = new JSONArray();

            for (int index = 0; index < stockInfosList.size(); index++) {
                jsonGroupZxg.put(stockInfosList.get(index).getStkJsonInfo());
            }

            callBackMsg.SetParam(jsonGroupZxg.toString ());
        }
        tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
    }

    /**
     * Returns -1 when the session is empty, the file is missing or unreadable, or stkInfo is
     * absent or empty; otherwise adds each usable entry and returns 1, even if every entry was
     * skipped.
     */
    private int loadCacheStockInfo(String sessionId) {
        if (TextUtils.isEmpty(sessionId))
            return -1;
        JSONObject jsonObject = getJyccStkInfo(sessionId);
        if (jsonObject == null)
            return -1;
        JSONArray jsonStkInfo = jsonObject.optJSONArray("stkInfo");

        if (jsonStkInfo == null || jsonStkInfo.length() == 0)
            return -1;

        for (int index = 0; index < jsonStkInfo.length(); index++) {
            JSONArray stkInfoArray = jsonStkInfo.optJSONArray(index);
            if (stkInfoArray == null)
                continue;

            // optInt gives 0 for a missing setcode and optString gives "" for a missing code, so
            // malformed entries fall into the skip check below.
            int setCode = stkInfoArray.optInt(0);
            String stkCode = stkInfoArray.optString(1);
            if (TextUtils.isEmpty(stkCode) || setCode < 0)
                continue;

            addStockInfo(setCode, stkCode);
        }
        return 1;
    }

    /**
     * Forces a server fetch for the current session (all sessions for ALLJYCC) and makes sure the
     * reply posts tdxNotifyJyccReady.
     */
    public void refreshJyccInfo(Context context) {
        if (TextUtils.isEmpty(curJyccSession))
            return;
        isRefreshFlag = true;
        getStkInfoBySeesion(context, curJyccSession);
    }

    public void getStkInfoBySeesion(Context context, String sessionId) {
        // Public entry point; the new mark clears the list before the request goes out.
        getStkInfoBySeesion(context, sessionId, getJyccSendMark());
    }

    private void getStkInfoBySeesion(Context context, String sessionId, String sendMark) {
        if (TextUtils.isEmpty(sessionId))
            return;

        // For ALLJYCC one request per listed session goes out under a single mark; each current
        // reply adds to the same list and re-sends it, so after replies from sessions A and B the
        // view holds both.
        if (TextUtils.equals(sessionId, ALLJYCC)) {
            String sessionInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeSessions", null);
            if (TextUtils.isEmpty(sessionInfo))
                return;

            try {
                JSONArray jsonArray = new JSONArray(sessionInfo);
                for (int index = 0; index < jsonArray.length(); index++) {
                    getJyccInfo(context, jsonArray.getString(index), sendMark);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            getJyccInfo(context, sessionId, sendMark);
        }
    }

    /**
     * Deletes one session's cache file; it does nothing unless the account query for the session
     * returns a value and the cache directory exists.
     */
    private void cleanCacheData(String szSessionID) {
        tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData sessionID:" + szSessionID);
        if (TextUtils.isEmpty(szSessionID))
            return;

        String szZjzh = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyzjzhbysession", szSessionID);

        if (TextUtils.isEmpty(szZjzh)) {
            tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData szZjzh:" + szZjzh + " is Empty");
            return;
        }
        tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData szZjzh:" + szZjzh);
        // Hashing the session id gives the same file name that updateJyccStkInfo writes and
        // getJyccStkInfo reads.
        String cryptSessionID = tdxStaticFuns.stringToMD5(szSessionID);

        String szPath = tdxAppFuncs.getInstance().GetUserDataPath() + KEY_JYCCPATH;
        File dirFile = new File(szPath);
        if (!dirFile.exists()) {
            tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData szZjzh failed,dirFile is not exists");
            return;
        }

        String szJyccFile = szPath + PREFIX + cryptSessionID;
        try {
            File file = new File(szJyccFile);
            // File.delete reports failure through its return value, so a missing file still logs
            // success here.
            file.delete();
            tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData szZjzh Suc");
        } catch (Exception e) {
            tdxLogOut.LogAllE("tdx", "TdxJyccUtil cleanCacheData szZjzh Exception");
        }
    }

    /**
     * Builds a 1114 request in a JIXCommon bound to the session's IX cache, lets
     * tdxJyFramingModule add the session's fixed fields, then sets items 110 and 1207 and closes
     * the record; it returns silently if the module is absent or the structure cannot be created.
     */
    private void getJyccInfo(Context context, String szSessionName, String sendMark) {
        if (TextUtils.isEmpty(szSessionName))
            return;

        tdxModuleInterface moduleInterfaces = tdxAppFuncs.getInstance().FindModuleInterfaceByName("tdxJyFramingModule");
        if (moduleInterfaces == null)
            return;

        JIXCommon jixCommon = new JIXCommon();

        tdxSessionMgrProtocol sessionMgrProt = tdxTx.mtdxTxEngine.GetSessionMgrProtocol();

        jixCommon.SetCache(sessionMgrProt.GetIXCacheInst(szSessionName));

        if (jixCommon.CreateStructToNodeWrite(1114)) {
            jixCommon.InitBuffer();

            moduleInterfaces.tdxSetModuleActions(context, "tdxSetFixJyInfoToJIXComm", szSessionName, jixCommon, null );
            jixCommon.SetItemValue(110, "7");
            jixCommon.SetItemValue(1207, "P");
            jixCommon.AddEOL();
            jixCommon.SetEOR();

            // Handles the reply: parses every row, adds rows to the list only for the current
            // mark, re-sends the group, writes the cache, then updates flags and may post
            // tdxNotifyJyccReady.
            TdxIXCallBack updateJyccInfoCallCack = new TdxIXCallBack() {
                @Override
                public void onCallBack(Object object, JIXCommon jixResCommon) {
                    // Compares the mark stored on this callback at send time with the newest mark,
                    // so a reply overtaken by a later load counts as stale.
                    boolean isCurGroupId = TextUtils.equals(((TdxIXCallBack) object).getCacheInfo("sendMark"), curJyccSendMark);

                    String strStockCode;
                    JSONArray jsonStkInfos = new JSONArray();
                    int lineNum = jixResCommon.GetMultiPageNum();
                    // result lines are numbered from 1
                    for (int stockNum = 1; stockNum <= lineNum; stockNum++) {
                        jixResCommon.MoveToLine(stockNum);

                        // Rows without a code in item 140 are skipped; the setcode comes from
                        // GetSetcode using the code and item 100.
                        strStockCode = jixResCommon.GetItemValueFromID(140);
                        int setcode = 0;
                        if (TextUtils.isEmpty(strStockCode))
                            continue;
                        jixResCommon.GetItemValueFromID(141);
                        int nSetID = tdxStaticFuns.GetSetcode(strStockCode, jixResCommon.GetItemLongValueFromID(100));
                        setcode = nSetID;
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(nSetID);
                        jsonArray.put(strStockCode);
                        jsonStkInfos.put(jsonArray);
                        // Stale replies still collect rows so the cache file is refreshed, but
                        // they do not touch the list.
                        if (!isCurGroupId)
                            continue;

                        addStockInfo(setcode, strStockCode);
                    }

                    if (isCurGroupId) {
                        // The group is cleared before the full list is sent so the view ends up
                        // holding exactly stockInfosList.
                        cleanCurJyccData();
                        notifyJyccReady();
                    }

                    // Written for stale replies too; an empty result stores an empty stkInfo,
                    // which loadCacheStockInfo treats as a miss, so the next load asks the server
                    // again.
                    updateJyccStkInfo(szSessionName, jsonStkInfos);

                    if (refreshFlag) {
                        Context context = tdxAppFuncs.getInstance().getMainActivity();
                        Toast.makeText(context,"刷新成功",Toast.LENGTH_SHORT).show();
                        refreshFlag = false;
                    }
                    // Cleared after every reply, current or stale.
                    selectJyccFz = false;

                    // The first reply always notifies because lastStockInfosList starts null;
                    // later replies notify only when the list changed or a refresh was asked for.
                    if (!compareStockList() || isRefreshFlag) {
                        tdxAppFuncs.getInstance().SendSubscribeNotification("tdxNotifyJyccReady", "");
                    }
                    isRefreshFlag = false;

                    // A copy is taken because the next getJyccSendMark clears stockInfosList in
                    // place.
                    lastStockInfosList = new ArrayList<>(stockInfosList);
                }

                @Override
                public void exception(int nErrorNo, String szInfo) {
                }
            };

            // The mark is attached to the callback object itself, which is how onCallBack recovers
            // it.
            updateJyccInfoCallCack.setCacheInfo("sendMark", sendMark);

            JSONObject jsonCB = new JSONObject();
            try {
                // __MultiPage is set to 1 in the send options, and the callback reads the reply
                // with GetMultiPageNum.
                jsonCB.put("__MultiPage", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sessionMgrProt.SendX5BridgeData(szSessionName,
                    sessionMgrProt.GetRouteStrBySessionName(szSessionName) + "1114", jixCommon.GetIXCommonPtr(),
                    jsonCB.toString(), updateJyccInfoCallCack);
        }
    }

    /**
     * True only when a snapshot exists, sizes match and the current list contains every snapshot
     * entry; since addStockInfo removes duplicates this means the same set, for example [A,B] then
     * [B,A] gives true, while [A,B] then [A,C] gives false.
     */
    public boolean compareStockList() {
        if (lastStockInfosList == null)
            return false;

        if (lastStockInfosList.size() != stockInfosList.size())
            return false;

        if (stockInfosList.containsAll(lastStockInfosList))
            return true;
        else
            return false;
    }

    public void setRefreshFlag(boolean refreshFlag) {
        this.refreshFlag = refreshFlag;
    }

    public void setSelectJyccFz(boolean selectJyccFz) {
        this.selectJyccFz = selectJyccFz;
    }

    public boolean getSelectJyccFz() {
        return selectJyccFz;
    }

    public boolean getRefreshFlag() {
        return refreshFlag;
    }

    /**
     * Writes {"updateTime":..., "stkInfo":[...]} through encryptToBase64 keyed by the session's
     * account string, replacing any earlier file and creating the directory if needed; returns 1
     * on success and -1 on an empty session, a null list, no account or any exception.
     */
    private int updateJyccStkInfo(String szSessionName, JSONArray jsonStkInfos) {
        if (TextUtils.isEmpty(szSessionName))
            return -1;
        if (jsonStkInfos == null)
            return -1;

        String szZjzh = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyzjzhbysession", szSessionName);
        if (TextUtils.isEmpty(szZjzh))
            return -1;
        String cryptSessionID = tdxStaticFuns.stringToMD5(szSessionName);

        String szPath = tdxAppFuncs.getInstance().GetUserDataPath() + KEY_JYCCPATH;
        File dirFile = new File(szPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String szJyccFile = szPath + PREFIX + cryptSessionID;
        File jyccFile = new File(szJyccFile);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year = calendar.get(Calendar.YEAR);
            // Calendar months start at 0, hence the +1; the fields are zero-padded into a 14-digit
            // year-month-day-hour-minute-second string.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("updateTime", String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, second));
            jsonObject.put("stkInfo", jsonStkInfos);

            String cryptString = tdxStaticFuns.encryptToBase64(jsonObject.toString().getBytes(), szZjzh);

            FileOutputStream fileOutputStream = new FileOutputStream(jyccFile);
            fileOutputStream.write(cryptString.getBytes());
            fileOutputStream.close();

            return 1;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reverses updateJyccStkInfo: reads the whole file in 1024-byte chunks, decrypts with the same
     * account string and parses JSON; returns null when the session, account, directory or file is
     * missing or when any step throws.
     */
    private JSONObject getJyccStkInfo(String sessionId) {
        if (TextUtils.isEmpty(sessionId))
            return null;

        String szZjzh = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjyzjzhbysession", sessionId);
        if (TextUtils.isEmpty(szZjzh))
            return null;

        String cryptSessionID = tdxStaticFuns.stringToMD5(sessionId);

        String szPath = tdxAppFuncs.getInstance().GetUserDataPath() + KEY_JYCCPATH;
        File dirFile = new File(szPath);
        if (!dirFile.exists()) {
            return null ;
        }

        String szJyccFile = szPath + PREFIX + cryptSessionID;
        File jyccFile = new File(szJyccFile);

        if (!jyccFile.exists())
            return null;

        StringBuilder stringBuilder = new StringBuilder("");
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(jyccFile);

            int size = 1024;
            byte[] bBuf = new byte[size];

            for (int nSize = fileInputStream.read(bBuf); nSize > 0; nSize = fileInputStream.read(bBuf)) {
                String string = new String(bBuf, 0, nSize, "UTF-8");
                stringBuilder.append(string);
            }
            fileInputStream.close();

            String deCryptString = tdxStaticFuns.decryptInBase64(stringBuilder.toString(), szZjzh);

            return new JSONObject(deCryptString);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null ;
    }

    /**
     * Builds {"list":[{qsid,qsmc,dlzh,zjzh,sessionID,khh},...],"curSessionID":...} from the
     * logged-in sessions, leaving out those whose account info is empty or "#NoProcess#".
     */
    public String tdxGetJyccSessionInfo() {
        mJyzhChgRealHqcc = tdxAppFuncs.getInstance().GetTradeCfgIntTradeBase(tdxAppFuncs.getInstance().GetCurQsID(), "JYZHCHGREALHQCC", 0);
        String jyLoginSession = tdxAppFuncs.getInstance().QueryModuleInfo("query_tradeSessions", null);
        if (TextUtils.isEmpty(jyLoginSession))
            return "";

        tdxItemInfo isNewFix = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("HQ_FLUTTER_ZXG");

        try {
            JSONArray jsonArray = new JSONArray(jyLoginSession);
            JSONObject retObj = new JSONObject ();
            JSONArray jyzhInfo = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                String sessionId = jsonArray.optString(i);
                String jyccZhInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_jyccZhInfo", sessionId);
                if( !TextUtils.isEmpty( jyccZhInfo ) && !TextUtils.equals(jyccZhInfo, "#NoProcess#" )) {
                    JSONObject jyzh = new JSONObject();
                    JSONObject jyccZh = new JSONObject(jyccZhInfo);
                    // getInt and getString throw when yhxxqsid or yhxxdlzh is missing, and the
                    // catch below then returns "" for the whole call.
                    int qsid = jyccZh.getInt("yhxxqsid");
                    String dlzh = jyccZh.getString("yhxxdlzh");
                    String zjzh = jyccZh.optString("ZJZH", "");
                    String qsmc = QsID.GetQsNameById(qsid);
                    String khh = jyccZh.optString("khh", "");
                    jyzh.put("qsid", qsid);
                    jyzh.put("qsmc", qsmc);
                    jyzh.put("dlzh", dlzh);
                    // When HQ_FLUTTER_ZXG is configured the account is masked, and an empty list
                    // makes the method return "".
                    if( isNewFix != null )
                         zjzh = getStrZjzh(zjzh, dlzh);
                    jyzh.put("zjzh", zjzh);
                    jyzh.put("sessionID", sessionId);
                    jyzh.put("khh", khh);
                    jyzhInfo.put(jyzh);
                }
            }
            retObj.put("list", jyzhInfo);
            String currSession = curJyccSession;
            String attachInfo;
            // curJyccSession is kept when it is ALLJYCC or has account info; otherwise it is
            // emptied and replaced with the current trade session.
            if( !TextUtils.equals( currSession, ALLJYCC )) {
                String szJyccZhInfo = tdxAppFuncs.getInstance().QueryModuleInfo("query_jyccZhInfo", currSession);
                if( TextUtils.isEmpty( szJyccZhInfo ) || TextUtils.equals(szJyccZhInfo, "#NoProcess#" ) )
                    currSession = "";
                attachInfo = "";
            }else
                attachInfo = "";
            String QsidSession = tdxAppFuncs.getInstance().QueryModuleInfo("query_curjysession", attachInfo);
            if( TextUtils.isEmpty( currSession ) )
                currSession = QsidSession;
            // With mJyzhChgRealHqcc set to 1 the current trade session wins even over ALLJYCC.
            retObj.put("curSessionID",  mJyzhChgRealHqcc == 1 ? QsidSession : currSession);
            if( isNewFix != null && jyzhInfo.length() == 0 )
                return "";
            return retObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "" ;
    }

    // masks the middle of the account number, falling back to the login account
    public String getStrZjzh(String zjzh, String dlzh ) {
        // A string longer than 7 keeps its first 3 and last 4 characters, for example "1234567890"
        // gives "123***7890"; shorter ones keep the last character, so "12345" gives "123***5",
        // "12" gives "1***2" and "1" gives "***1".
        if( TextUtils.isEmpty( zjzh ) )
            zjzh = dlzh;
        if( TextUtils.isEmpty( zjzh ) )
            return zjzh;

        StringBuilder sbZjzh = new StringBuilder( zjzh );
        if( zjzh.length() > 7 )
            sbZjzh.replace( 3, sbZjzh.length() - 4, "***" );
        else
            sbZjzh.replace( Math.min( 3, sbZjzh.length() - 1 ), sbZjzh.length() - 1, "***" );
        return sbZjzh.toString();
    }



    /**
     * Empties the JY_WDCC group in the root view; the server callback calls it just before
     * notifyJyccReady.
     */
    public void cleanCurJyccData() {
        tdxCallBackMsg callBackMsg = new tdxCallBackMsg("ClearZxgInGroup");
        callBackMsg.SetParam("JY_WDCC");
        callBackMsg.SetParam(0);

        tdxAppFuncs.getInstance().GetRootView().GetJsonInfo(callBackMsg.GetMsgString());
    }
    @Override
    public void onSendOper(String msgID, String sMsgName, String sMsgData) {
        // After a login the session's cache is deleted and a fresh fetch starts; its new mark
        // clears the list, so the list then holds only this session's reply even when
        // curJyccSession is ALLJYCC.
        if( TextUtils.equals( sMsgName, "TdxTradeLoginOKMSG" ) ) {
            try {
                JSONObject jsonObject = new JSONObject( sMsgData );
                String sessionID = jsonObject.optString("SessionID");
                cleanCacheData(sessionID);
                if( appContext != null ) {
                    getStkInfoBySeesion(appContext, sessionID);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int GetRegWebType() {
        return 2;
    }
}
