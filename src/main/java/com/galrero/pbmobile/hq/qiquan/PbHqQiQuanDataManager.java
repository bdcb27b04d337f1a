/*
 * Keeps the state for option quotes on one selected underlying. It restores the saved underlying,
 * builds the underlying groups with their dated contract lists, loads the call and put contracts,
 * pairs them row by row by strike, and subscribes to live quotes for the visible rows. The
 * constructor's init fills empty lists, restores the saved underlying and calls initBiaoDiList.
 * loadListData then fetches both option lists and calls sortOption, which fills the paired record
 * lists, the strike labels and the at-the-money index. mCurrentBiaodiInfo and mCurrentBiaodiData
 * are shared by every step, so loadListData has to run after the current underlying is set for the
 * rows to match it.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesOptionConfigBean;
import com.galrero.pbkit.config.system.PbIndexOptionConfigBean;
import com.galrero.pbkit.config.system.PbStockOptionConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbLogintMarkets;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class PbHqQiQuanDataManager
{
    /**
     * The three key constants choose which in-memory sort flag getQiQuanAscendOrder and
     * setQiQuanAscendOrder touch; nothing in this class writes those flags to preferences.
     */
    public static final String PREF_NAME_QIQUAN_AscendOrder = "pref_name_qiquan_ascendorder";
    public static final String PREF_KEY_QIQUAN_AscendOrder_T = "pref_key_qiquan_ascendorder_t";
    public static final String PREF_KEY_QIQUAN_AscendOrder_DOWN = "pref_key_qiquan_ascendorder_down";
    public static final String PREF_KEY_QIQUAN_AscendOrder_UP = "pref_key_qiquan_ascendorder_up";

    /**
     * Returns true for any key that matches none of the three constants, so an unknown key reads
     * as ascending; a null key throws NullPointerException on equals.
     */
    public boolean getQiQuanAscendOrder(String key)
    {
        if (key.equals(PREF_KEY_QIQUAN_AscendOrder_T)) {
            return mbAscendOrder_T;
        }
        else if (key.equals(PREF_KEY_QIQUAN_AscendOrder_DOWN)) {
            return mbAscendOrder_Down;
        }
        else if (key.equals(PREF_KEY_QIQUAN_AscendOrder_UP)) {
            return mbAscendOrder_Up;
        }
        return true;
    }
    /**
     * A key that matches no constant is ignored. Setting a flag alone does not reload anything;
     * changeDataViaAscendOrder compares these flags against mbAscendOrder to decide whether to
     * reload.
     */
    public void setQiQuanAscendOrder(String key, boolean bOrder)
    {
        if (key.equals(PREF_KEY_QIQUAN_AscendOrder_T)) {
            mbAscendOrder_T = bOrder;
        }
        else if (key.equals(PREF_KEY_QIQUAN_AscendOrder_DOWN)) {
            mbAscendOrder_Down = bOrder;
        }
        else if (key.equals(PREF_KEY_QIQUAN_AscendOrder_UP)) {
            mbAscendOrder_Up = bOrder;
        }
    }

    /**
     * Position of the current underlying's group in mBiaoDiDataList.
     * processQHQQBiaoDiListCodeInfoAndDateList sets it, and when no match is found it falls back
     * to 0.
     */
    public int getCurrentBiaoDiGroupIndex() {
        return mCurrentBiaoDiGroupIndex;
    }

    /**
     * This only changes which group a later processQHQQBiaoDiListCodeInfoAndDateList selects when
     * no current underlying is known; mCurrentBiaodiInfo itself is left as it is.
     */
    public void setCurrentBiaoDiGroupIndex(int iIndex) {
        mCurrentBiaoDiGroupIndex = iIndex;
    }

    public int getCurrentBiaoDiCodeInfoIndex() {
        return mCurrentBiaoDiCodeInfoIndex;
    }

    public void setCurrentBiaoDiCodeInfoIndex(int iIndex) {
        mCurrentBiaoDiCodeInfoIndex = iIndex;
    }

    /**
     * Groups are stored in a fixed order: futures-option groups first, then index-option groups,
     * then stock-option groups. Group indices refer to positions in this order.
     */
    public ArrayList<PbOptionBDGroupDetail> getBiaoDiOriginListData() {
        return mBiaoDiOriginData;
    }

    public ArrayList<PbBiaoDiData> getBiaoDiDataList() {
        return this.mBiaoDiDataList;
    }

    private static final String TAG = "PbHqQiQuanDataManager";

    private PbStockRecord mCurrentBiaodiData = null; // 当前标的的行情数据
    private PbBiaoDiCodeInfo mCurrentBiaodiInfo = null; // 当前标的的信息

    public PbStockRecord getCurrentBiaodiData() {
        return mCurrentBiaodiData;
    }

    /**
     * The record set here is appended to every push subscription and is the price source for the
     * at-the-money search. A null record makes refreshListData return false.
     */
    public void setBiaoDiStockRecord(PbStockRecord record) {
        mCurrentBiaodiData = record;
    }
    /**
     * Public and filled outside this class. requestHQPushDataRunnable reads it for type 3 and
     * expects every element and its HQRecord to be usable.
     */
    public ArrayList<PbStockRecord> mHotHeYueList; // 当前标的下的热门合约数据

    private ArrayList<PbCodeInfo> mUpOptionList; // 认购期权列表
    private ArrayList<PbCodeInfo> mDownOptionList; // 认沽期权列表
    private ArrayList<PbStockRecord> mUpDatas; // 认购期权股票行情数组
    private ArrayList<PbStockRecord> mDownDatas; // 认沽期权股票行情数组
    private ArrayList<String> mListXingQuanJia; // 行权价列表
    /**
     * Row index of the at-the-money strike in the paired lists, or -1 when no row has Multiplier
     * 10000.
     */
    private int mPZPosition = 0; // 平值期权的位置

    private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ; // 对照的字段设置
    private ArrayList<PbOptionBDGroupDetail> mBiaoDiOriginData; // 期权标的解析缓存数据原始数据
    private ArrayList<PbBiaoDiData> mBiaoDiDataList; // 期权标的解析缓存数据可被查询的列表数据
    private int mBiaoDiCount_GP = 0; // 股票期权 标的品种的数目
    private int mBiaoDiCount_GZ = 0; // 股指期权 标的品种的数目
    private int mBiaoDiCount_QH = 0; // 期货标的品种的数目

    private int mCurrentBiaoDiGroupIndex = 0; // 当前标的所在的品种组的位置
    private int mCurrentBiaoDiCodeInfoIndex = 0; // 当前标的对应的合约的日期的位置

    /**
     * Slot 0 receives the code returned by the most recent HQSubscribe call; a negative value is
     * logged as an error.
     */
    private int[] mRequestCode;
    boolean mbAscendOrder_Up = true;
    boolean mbAscendOrder_Down = true;
    boolean mbAscendOrder_T = true;

    /**
     * Sort order used by the last loadListData call. changeDataViaAscendOrder compares the
     * per-view flags against it.
     */
    boolean mbAscendOrder = true;

    /**
     * Row window used for push subscriptions, set through setListStartAndEndIndex and clamped
     * before each request.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;

    /**
     * Minimum number of rows a subscription window covers, measured from mStartIndex.
     */
    private static final int REFRESH_ITEM_NUM = 15;

    /**
     * init's return code, -1 when no saved underlying or no quote is found, is not checked here.
     * The object is still built with empty lists and a blank quote record.
     */
    public PbHqQiQuanDataManager()
    {
        init();
    }

    // 获取当前标的信息
    public PbBiaoDiCodeInfo getCurrentBiaodiInfo() {
        return mCurrentBiaodiInfo;
    }

    /**
     * Persists the new underlying, then sets the trade login type from its optionmarketId.
     * biaoDiInfo must not be null, because setGotoLoginType dereferences it even though saving
     * skips null.
     */
    public void setCurrentBiaodiInfo(PbBiaoDiCodeInfo biaoDiInfo) {
        mCurrentBiaodiInfo = biaoDiInfo;
        saveCurrentBiaoDiData(mCurrentBiaodiInfo);

        setGotoLoginType();
    }

    /**
     * The checks run in order: stock options give "6", then futures options or index options give
     * "8". When none match, the previous login type is left in place.
     */
    public void setGotoLoginType() {
        if (PbDataTools.isStockQiQuan(mCurrentBiaodiInfo.optionmarketId)) {
            PbJYDataManager.getInstance().setGotoLoginType("6");
        }
        else if (PbDataTools.isStockQHQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
            PbJYDataManager.getInstance().setGotoLoginType("8");
        }
        else if (PbDataTools.isStockGZQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
            PbJYDataManager.getInstance().setGotoLoginType("8");
        }
    }

    // 获取期权行情认购股票行情数据数组
    public ArrayList<PbStockRecord> getQiQuanUpData() {
        return mUpDatas;
    }

    // 获取期权行情认沽股票行情数据数组
    public ArrayList<PbStockRecord> getQiQuanDownData() {
        return mDownDatas;
    }

    /**
     * Fetches the quote for the first call contract of the current underlying, as returned by an
     * ascending call-list query. It fills a new record each time and returns null when there is no
     * underlying or the list is empty.
     */
    public PbStockRecord getQiQuanDaoQRData() {
        if (mCurrentBiaodiInfo == null) {
            return null;
        }
        PbStockRecord data;
        ArrayList<PbCodeInfo> list;
        int date = 0;

        // Stock and index options filter by the selected date, while futures options pass 0 as the
        // date. The same rule is used in loadListData.
        if (PbDataTools.isStockQiQuan(mCurrentBiaodiInfo.optionmarketId)) {
            date = mCurrentBiaodiInfo.date;
        } else if (PbDataTools.isStockGZQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
            date = mCurrentBiaodiInfo.date;
        } else if (PbDataTools.isStockQHQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
            date = 0;
        }

        list = getOptionList(mCurrentBiaodiInfo.pbCode, mCurrentBiaodiInfo.marketId, date, (byte) 0, true);
        if (list != null && list.size() > 0) {
            data = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(data, list.get(0).MarketID, list.get(0).ContractID,list.get(0).GroupFlag);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Uses the given code, market and date as they are, with no per-market date rule. It still
     * returns null while no current underlying is set.
     */
    public PbStockRecord getQiQuanDaoQRData(String pbCode, short marketId, int date) {
        if (mCurrentBiaodiInfo == null) {
            return null;
        }
        PbStockRecord data;
        ArrayList<PbCodeInfo> list;

        list = getOptionList(pbCode, marketId, date, (byte) 0, true);
        if (list != null && list.size() > 0) {
            data = new PbStockRecord();
            PbHQDataManager.getInstance().getHQData(data, list.get(0).MarketID, list.get(0).ContractID,
                    list.get(0).GroupFlag);
            return data;
        } else {
            return null;
        }
    }

    // 获取期权行情行权价数据数组
    public ArrayList<String> getXQJDataList() {
        return mListXingQuanJia;
    }

    // 获取字段设置列表
    public ArrayList<PbMyTitleSetting> getTitleSetting() {
        return mTitleSettingArray_DZ;
    }

    // mListXingQuanJia中记录的平值期权的index
    public int getPZPosition() {
        return mPZPosition;
    }

    // 获取当前标的热门合约数据
    public ArrayList<PbStockRecord> getCurrentHotOptionList() {
        return mHotHeYueList;
    }

    /**
     * Replacing the cache with the config's current list makes isTitleSettingChanged compare
     * against it from now on.
     */
    public void reloadTitleSettings() {
        mTitleSettingArray_DZ = PbStockOptionConfigBean.getInstance().getTitleSettingArray_DZ();
    }

    // 判断字段设置是否有改变。
    public boolean isTitleSettingChanged() {
        ArrayList<PbMyTitleSetting> listSetting = PbStockOptionConfigBean.getInstance().getTitleSettingArray_DZ();
        // A null cache or a different size counts as changed. Otherwise the lists are compared
        // element by element with isEQuqla, and the first mismatch returns true.
        if (mTitleSettingArray_DZ != null && mTitleSettingArray_DZ.size() == listSetting.size()) {
            for (int i = 0; i < listSetting.size(); i++) {
                if (!listSetting.get(i).isEQuqla(mTitleSettingArray_DZ.get(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Takes effect on the next push request, where a negative start becomes 0 and the end is
     * widened to at least start plus REFRESH_ITEM_NUM.
     */
    public void setListStartAndEndIndex(int startIndex, int endIndex) {
        this.mStartIndex = startIndex;
        this.mEndIndex = endIndex;
    }

    /**
     * Nothing is sent here; the request is wrapped in a task and handed to the frequency-control
     * utility, which decides when requestHQPushDataRunnable runs. type selects the rows: 0 calls,
     * 1 puts, 2 both, 3 the hot-contract list.
     */
    public void requestHQPushData(int type) {
        final int dataType = type;
        Runnable run = () ->
        {
            requestHQPushDataRunnable(dataType);
        };
        PbFrequencyControlUtils.MyTask task = new PbFrequencyControlUtils.MyTask(28,
                run,
                200, false);
        PbFrequencyControlUtils.getInstance().addTaskAtIntervals(task);
    }

    private void requestHQPushDataRunnable(int type) {
        int i;
        ArrayList<PbCodeInfo> optionCodes = new ArrayList<PbCodeInfo>();

        // Example: start 30 and end 35 becomes the window 30 to 45, since 35 is below 30 + 15. The
        // loops also stop at the list size, so a short list gives fewer codes.
        if (mStartIndex < 0) {
            mStartIndex = 0;
        }
        if (mEndIndex < mStartIndex + REFRESH_ITEM_NUM) {
            mEndIndex = mStartIndex + REFRESH_ITEM_NUM;
        }
        // Null records are skipped. Placeholder rows made by sortOption have a ContractID only if
        // the PbStockRecord constructor gives them one.
        if (type == 0) {
            if (mUpDatas != null) {
                for (i = mStartIndex; i < mUpDatas.size() && i < mEndIndex; i++) {
                    PbStockRecord upData = mUpDatas.get(i);
                    if (upData != null) {
                        optionCodes.add(new PbCodeInfo(upData.MarketID,upData.ContractID));
                    }
                }
            }
        } else if (type == 1) {
            if (mDownDatas != null) {
                for (i = mStartIndex; i < mDownDatas.size() && i < mEndIndex; i++) {
                    PbStockRecord downData = mDownDatas.get(i);
                    if (downData != null) {
                        optionCodes.add(new PbCodeInfo(downData.MarketID,downData.ContractID));
                    }
                }
            }
        } else if (type == 2) {
            if (mUpDatas != null) {
                for (i = mStartIndex; i < mUpDatas.size() && i < mEndIndex; i++) {
                    PbStockRecord upData = mUpDatas.get(i);
                    if (upData != null) {
                        optionCodes.add(new PbCodeInfo(upData.MarketID,upData.ContractID));
                    }
                }
            }
            if (mDownDatas != null) {
                for (i = mStartIndex; i < mDownDatas.size() && i < mEndIndex; i++) {
                    PbStockRecord downData = mDownDatas.get(i);
                    if (downData != null) {
                        optionCodes.add(new PbCodeInfo(downData.MarketID,downData.ContractID));
                    }
                }
            }
        } else if (type == 3) {
            // Each hot contract contributes the market and contract from its HQRecord, plus its
            // GroupFlag and name.
            for (int j = 0; j < mHotHeYueList.size(); j++) {
                if (mHotHeYueList.get(j).HQRecord != null) {
                    optionCodes.add(new PbCodeInfo(mHotHeYueList.get(j).HQRecord.MarketID,mHotHeYueList.get(j).HQRecord.ContractID, mHotHeYueList.get(j).GroupFlag, mHotHeYueList.get(j).ContractName));
                }
            }

            // The underlying stocks derived from the hot options are appended, so their quotes are
            // pushed together with the options.
            ArrayList<PbCodeInfo> etfStocks = PbHQDataManager.getInstance().getStockListByOptionList(optionCodes);
            optionCodes.addAll(etfStocks);
        }

        // 添加当前标的行情请求
        if ( mCurrentBiaodiData != null ) {
            // The current underlying is added for every type, after the option codes, so its price
            // stays live for the at-the-money search.
            optionCodes.add(new PbCodeInfo(mCurrentBiaodiData.MarketID,mCurrentBiaodiData.ContractID));
        }

        // Each code becomes an object whose key "2" holds the market ID as text and key "3" holds
        // the contract ID. The outer object carries the array under "1" and the field list under
        // "5".
        PbJSONArray jsonArray = new PbJSONArray();
        for (i = 0; i < optionCodes.size(); i++) {
            PbCodeInfo codeInfo = optionCodes.get(i);
            PbJSONObject json = new PbJSONObject();
            json.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
            json.put("3", codeInfo.ContractID, false);
            jsonArray.add(json.getString());
        }
        PbJSONObject json = new PbJSONObject();
        json.put("1", jsonArray.getString(), true);
        // Hot-contract requests use a fixed field list. All other types use the configured column
        // fields plus a fixed tail.
        if (type == 3) {
            json.put("5", getHQSubscibeFieldForRechao(), true);
        }
        else {
            json.put("5", getHQSubscribeField(), true);
        }
        String param = json.toJSONString();
        // The subscription is sent with 801200 as both sender arguments; the result lands in
        // mRequestCode[0] and is only logged.
        mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801200, 801200, 0, param);

        PbLog.d("QiQuanPush", " query push. sender:801200 \n param:" + param);

        // 接口调用错误提示！
        if (mRequestCode[0] < 0) {
            PbLog.e(TAG, "HQSubscribe Errorcode=" + mRequestCode[0]);
        }
    }

    /**
     * True when any non-null entry has the same ContractID and MarketID as the current
     * underlying's quote record; an empty or null list gives false.
     */
    public boolean isCurrentBiaodiContract(ArrayList<PbCodeInfo> codeList) {
        if (codeList != null && codeList.size() > 0) {
            for ( PbCodeInfo info: codeList) {
                if (info != null && isCurrentContract(mCurrentBiaodiData, info)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean isCurrentContract(PbStockRecord data, ArrayList<PbCodeInfo> codeList) {
        if (codeList != null && codeList.size() > 0) {
            for ( PbCodeInfo info: codeList) {
                if (info != null && isCurrentContract(data, info)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Matches on both ContractID and MarketID. data.ContractID must be non-null, since equals is
     * called on it.
     */
    public static boolean isCurrentContract(PbStockRecord data, PbCodeInfo codeInfo) {
        if (codeInfo != null && data != null
                && data.ContractID.equals(codeInfo.ContractID)
                && data.MarketID == codeInfo.MarketID) {
            return true;
        }
        return false;
    }
    /**
     * Fixed field list for hot-contract subscriptions, followed by the same tail that
     * getHQSubscribeField adds. PbViewTools turns the list into one subscription string.
     */
    private String getHQSubscibeFieldForRechao() {
        ArrayList<String> fieldList = new ArrayList<String>();
        fieldList.add(String.valueOf(5));
        fieldList.add(String.valueOf(17));
        fieldList.add(String.valueOf(23));

        fieldList.add(String.valueOf(72));
        fieldList.add(String.valueOf(73));

        fieldList.add(String.valueOf(6));
        fieldList.add(String.valueOf(305));
        fieldList.add(String.valueOf(306));
        fieldList.add(String.valueOf(320));
        fieldList.add(String.valueOf(319));
        fieldList.add(String.valueOf(300));
        fieldList.add(String.valueOf(301));
        fieldList.add(String.valueOf(304));
        fieldList.add(String.valueOf(314));
        fieldList.add(String.valueOf(315));
        fieldList.add(String.valueOf(317));
        fieldList.add(String.valueOf(316));
        fieldList.add(String.valueOf(318));

        fieldList.add(PbSTD.IntToString(3));
        fieldList.add(PbSTD.IntToString(4));
        fieldList.add(PbSTD.IntToString(6));
        fieldList.add(PbSTD.IntToString(305));

        fieldList.add(PbSTD.IntToString(200));

        return PbViewTools.getHQSubscribeFieldNoArray(fieldList);
    }

    /**
     * Loads the column settings lazily when the cache is null. The field of each configured column
     * is subscribed, then five fixed fields are appended.
     */
    private String getHQSubscribeField() {
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbStockOptionConfigBean.getInstance().getTitleSettingArray_DZ();
        }
        ArrayList<String> fieldList = new ArrayList<String>();
        for (PbMyTitleSetting myTitleSetting: mTitleSettingArray_DZ) {
            fieldList.add(myTitleSetting.id);
        }
        fieldList.add(PbSTD.IntToString(3));
        fieldList.add(PbSTD.IntToString(4));
        fieldList.add(PbSTD.IntToString(6));
        fieldList.add(PbSTD.IntToString(305));

        fieldList.add(PbSTD.IntToString(200));

        return PbViewTools.getHQSubscribeFieldNoArray(fieldList);
    }

    /**
     * Allocates every list only when it is null, so init leaves existing data in place. The
     * current underlying's quote is filled only when a saved or fallback underlying exists.
     */
    private int init() {
        if (mRequestCode == null) {
            mRequestCode = new int[2];
        }
        if (mUpDatas == null) {
            mUpDatas = new ArrayList<PbStockRecord>();
        }
        if (mDownDatas == null) {
            mDownDatas = new ArrayList<PbStockRecord>();
        }
        if (mUpOptionList == null) {
            mUpOptionList = new ArrayList<PbCodeInfo>();
        }
        if (mDownOptionList == null) {
            mDownOptionList = new ArrayList<PbCodeInfo>();
        }
        if (mListXingQuanJia == null) {
            mListXingQuanJia = new ArrayList<String>();
        }
        if ( mCurrentBiaodiData == null ) {
            mCurrentBiaodiData = new PbStockRecord();
        }
        if (mHotHeYueList == null) {
            mHotHeYueList = new ArrayList<PbStockRecord>();
        }
        if (mTitleSettingArray_DZ == null) {
            mTitleSettingArray_DZ = PbStockOptionConfigBean.getInstance().getTitleSettingArray_DZ();
        }

        // The saved underlying is read before initBiaoDiList, because the group processing matches
        // against it to find the group and date indices, and replaces it when it is null or not
        // found.
        mCurrentBiaodiInfo = getCurrentBiaoDiInfo();

        initBiaoDiList();

        if (mCurrentBiaodiInfo == null) {
            return -1;
        }

        // getHQData fills the existing record in place, keyed by the underlying's market and
        // pbCode. A missing HQRecord afterwards means no quote is available, and -1 is returned.
        PbHQDataManager.getInstance().getHQData(mCurrentBiaodiData,mCurrentBiaodiInfo.marketId,mCurrentBiaodiInfo.pbCode,0);
        if ( mCurrentBiaodiData == null || mCurrentBiaodiData.HQRecord == null) {
            return -1;
        }


        return 0;
    }

    /**
     * Reads the JSON saved by saveCurrentBiaoDiData. An empty string or any exception during
     * parsing returns null. A parse result of null still returns an info object with default
     * fields.
     */
    private PbBiaoDiCodeInfo getCurrentBiaoDiInfo() {
        String infoString = PbPreferenceEngine.getInstance().getString("pb_hq_qiquan", "pb_hq_qiquan_current_biaodi", "");
        PbBiaoDiCodeInfo info = new PbBiaoDiCodeInfo();
        try {
            if (TextUtils.isEmpty(infoString)) {
                return null;
            }
            // Numeric fields go through PbSTD.StringToInt from getAsString, so stored text and
            // stored numbers both read back.
            JSONObject json = (JSONObject) JSONValue.parse(infoString);
            if (json != null) {
                info.date = PbSTD.StringToInt(json.getAsString("date"));
                info.marketId = (short) PbSTD.StringToInt(json.getAsString("marketId"));
                info.code = json.getAsString("code");
                info.name = json.getAsString("name");
                info.pbCode = json.getAsString("pbCode");
                info.optionmarketId = PbSTD.StringToInt(json.getAsString("optionmarketId"));
                info.showName = json.getAsString("showName");
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves seven fields to the same preference file and key that getCurrentBiaoDiInfo reads;
     * biaodiType is not among them and is recomputed by loadListData.
     */
    private void saveCurrentBiaoDiData(PbBiaoDiCodeInfo info) {
        if (info == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("date", PbSTD.IntToString(info.date));
        jsonObject.put("marketId", PbSTD.IntToString(info.marketId));
        jsonObject.put("code", info.code);
        jsonObject.put("name", info.name);
        jsonObject.put("pbCode", info.pbCode);
        // optionmarketId is stored as a number, unlike date and marketId, which are stored as
        // text; the reader accepts both forms.
        jsonObject.put("optionmarketId", info.optionmarketId);
        jsonObject.put("showName", info.showName);
        String jString = jsonObject.toString();
        PbPreferenceEngine.getInstance().saveString("pb_hq_qiquan", "pb_hq_qiquan_current_biaodi", jString);
    }

    // 获取期权分段的标的数据
    public void initBiaoDiList() {
        // Collects the underlying groups for every supported login type. Type "6" loads the stock
        // list. Type "8" loads index and futures lists, but only when their config market lists
        // are non-empty.
        ArrayList<PbLogintMarkets> optionMarkets = PbGlobalData.getInstance().getSupportLoginType();
        ArrayList<PbOptionBDGroupDetail> stockList = null;
        ArrayList<PbOptionBDGroupDetail> indexList = null;
        ArrayList<PbOptionBDGroupDetail> futureList = null;
        for (int i = 0; i < optionMarkets.size(); i++) {
            PbLogintMarkets market = optionMarkets.get(i);
            if (market.getSupportHQType().equalsIgnoreCase("6")) { // 股票期权
                stockList = PbHQDataManager.getInstance().getBiaoDiList(1);
            } else if (market.getSupportHQType().equalsIgnoreCase("8")) { // 股指期权、期货期权
                ArrayList<String> indexMarketList = PbIndexOptionConfigBean.getInstance().getMarketList();
                if (indexMarketList != null && indexMarketList.size() > 0) {
                    indexList = PbHQDataManager.getInstance().getBiaoDiList(4);
                }

                ArrayList<String> futureMarketList = PbFuturesOptionConfigBean.getInstance().getMarketList();
                if (futureMarketList != null && futureMarketList.size() > 0) {
                    futureList = PbHQDataManager.getInstance().getBiaoDiList(2);
                }
            }
        }

        // Both caches are reused and cleared, not replaced, so callers that already hold the
        // returned lists see the rebuilt contents.
        if (mBiaoDiOriginData == null) {
            mBiaoDiOriginData = new ArrayList<>();
        }
        mBiaoDiOriginData.clear();

        if (mBiaoDiDataList == null) {
            mBiaoDiDataList = new ArrayList<>();
        }
        mBiaoDiDataList.clear();

        // A count is updated only when its list is non-empty; an empty list leaves the previous
        // count in place.
        if (futureList != null && futureList.size() > 0) {
            mBiaoDiCount_QH = futureList.size();
            mBiaoDiOriginData.addAll(futureList);
        }
        if (indexList != null && indexList.size() > 0) {
            mBiaoDiCount_GZ = indexList.size();
            mBiaoDiOriginData.addAll(indexList);
        }
        if (stockList != null && stockList.size() > 0) {
            mBiaoDiCount_GP = stockList.size();
            mBiaoDiOriginData.addAll(stockList);
        }

        // Must run after mBiaoDiOriginData is filled, since it builds mBiaoDiDataList and locates
        // the current underlying from it.
        processQHQQBiaoDiListCodeInfoAndDateList();
    }

    // 整理标的品种及其各日期合约列表，并定位当前标的
    private void processQHQQBiaoDiListCodeInfoAndDateList() {
        // Turns each raw group into a PbBiaoDiData with one PbBiaoDiCodeInfo per dated contract,
        // and finds where the current underlying sits in that list.
        if (mBiaoDiOriginData == null) {
            return;
        }
        boolean findCurrentBiaodiPosition = false;
        // With no current underlying, a blank one is filled from the group and date at the stored
        // indices, which are 0 and 0 on first use. Otherwise both indices are reset to -1 and
        // found by matching.
        if (mCurrentBiaodiInfo == null) {
            mCurrentBiaodiInfo = new PbBiaoDiCodeInfo();
            findCurrentBiaodiPosition = true;
        } else {
            mCurrentBiaoDiGroupIndex = -1;
            mCurrentBiaoDiCodeInfoIndex = -1;
        }

        for( int i = 0; i < mBiaoDiOriginData.size(); i ++ ) {
            PbOptionBDGroupDetail data = mBiaoDiOriginData.get(i);
            if ( data == null ) {
                continue;
            }
            int count = data.m_date_code_amount;
            PbBiaoDiData biaoDiData = new PbBiaoDiData();
            biaoDiData.code = data.m_item.code;
            biaoDiData.optionBDName = data.m_item.optionBDName;
            biaoDiData.targetSymbol = data.m_item.targetSymbol;
            biaoDiData.marketId = data.m_item.marketId;
            biaoDiData.optionmarketId = data.m_item.optionmarketId;

            // In fill mode the group at the stored index supplies market, code, name and option
            // market. In match mode a group with the same market and code sets the group index.
            if (findCurrentBiaodiPosition && i == mCurrentBiaoDiGroupIndex) {
                mCurrentBiaodiInfo.marketId = (short) biaoDiData.marketId;
                mCurrentBiaodiInfo.code = biaoDiData.code;
                mCurrentBiaodiInfo.name = biaoDiData.optionBDName;
                mCurrentBiaodiInfo.optionmarketId = biaoDiData.optionmarketId;

            } else if ( biaoDiData.marketId == mCurrentBiaodiInfo.marketId
                    && biaoDiData.code.equals(mCurrentBiaodiInfo.code) ) {
                mCurrentBiaoDiGroupIndex = i;
            }

            // count comes from m_date_code_amount, so m_optionDateItems must hold at least that
            // many entries.
            for( int j = 0; j < count; j++ ) {
                PbBiaoDiCodeInfo codeInfo = new PbBiaoDiCodeInfo();
                codeInfo.marketId = data.m_item.marketId;
                codeInfo.code = data.m_item.code;
                codeInfo.pbCode = data.m_optionDateItems.get(j).pbCode;
                codeInfo.date = data.m_optionDateItems.get(j).Date;

                codeInfo.name = data.m_item.optionBDName;
                codeInfo.optionmarketId = data.m_item.optionmarketId;

                // Futures options join name and date directly. Others join name, "|" and the last
                // four digits of the date, so 12345678 gives "5678", while a value of four or
                // fewer digits is kept whole.
                if (PbDataTools.isStockQHQiQuan(codeInfo.optionmarketId, 0)) {
                    codeInfo.showName = codeInfo.name + codeInfo.date;
                }
                else
                {
                    String strTmp = PbSTD.IntToString(codeInfo.date);
                    if (!TextUtils.isEmpty(strTmp) && strTmp.length() > 4) {
                        strTmp = strTmp.substring(strTmp.length()-4);
                    }
                    codeInfo.showName = codeInfo.name + "|" + strTmp;
                }

                biaoDiData.addBiaoDiCodeInfo(codeInfo);

                // The fill branch copies pbCode, date and showName, then turns fill mode off so
                // later entries are matched instead.
                if (findCurrentBiaodiPosition
                        && j == mCurrentBiaoDiCodeInfoIndex
                        && i == mCurrentBiaoDiGroupIndex) {

                    mCurrentBiaodiInfo.pbCode = data.m_optionDateItems.get(j).pbCode;
                    mCurrentBiaodiInfo.date = data.m_optionDateItems.get(j).Date;
                    mCurrentBiaodiInfo.showName = codeInfo.showName;

                    findCurrentBiaodiPosition = false;
                } else if (data.m_optionDateItems.get(j).Date == mCurrentBiaodiInfo.date
                            && data.m_optionDateItems.get(j).pbCode.equals(mCurrentBiaodiInfo.pbCode)) {
                        // The date index matches on date and pbCode in every group, not only the
                        // matched group, so a later match in another group overwrites an earlier
                        // one.
                        mCurrentBiaoDiCodeInfoIndex = j;
                }
            }
            mBiaoDiDataList.add(biaoDiData);
        }

        // When either index was not found, both reset to 0 and the current underlying becomes the
        // first date entry of the first group, if any group exists.
        if (mCurrentBiaoDiGroupIndex < 0 || mCurrentBiaoDiCodeInfoIndex < 0) {
            mCurrentBiaoDiGroupIndex = 0;
            mCurrentBiaoDiCodeInfoIndex = 0;

            if ( mBiaoDiDataList != null && mBiaoDiDataList.size() > 0 ) {
                mCurrentBiaodiInfo = mBiaoDiDataList.get(0).getBiaoDiCodeInfo(0);
            }
        }
    }

    /**
     * Only sends the hot-contract query for the current option market and code, with a count of
     * 20; nothing here stores the reply.
     */
    public void initHotOptionList() {
        if (mCurrentBiaodiInfo != null) {
            PbHQController.getInstance().HQQueryReChaoData(801200,
                    801200,
                    mCurrentBiaodiInfo.optionmarketId,
                    mCurrentBiaodiInfo.code,
                    20);
        }
    }

    /**
     * Does nothing until both the current underlying info and its quote record exist. The calls
     * are fetched with type 0 and the puts with type 1, then paired by sortOption.
     */
    public void loadListData(boolean bAscendOrder)
    {
        if (mCurrentBiaodiInfo != null && mCurrentBiaodiData != null) {
            mUpOptionList.clear();
            int iDate = 0;
            // biaodiType is set here, 0 for stock, 2 for index and 1 for futures options;
            // sortOption reads it to decide the label format. Futures options query with date 0,
            // which is not filtered by date.
            if (PbDataTools.isStockQiQuan(mCurrentBiaodiInfo.optionmarketId)) {
                iDate = mCurrentBiaodiInfo.date;
                mCurrentBiaodiInfo.biaodiType = 0;
            } else if (PbDataTools.isStockGZQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
                iDate = mCurrentBiaodiInfo.date;
                mCurrentBiaodiInfo.biaodiType = 2;
            } else if (PbDataTools.isStockQHQiQuan(mCurrentBiaodiInfo.optionmarketId, 0)) {
                iDate = 0;
                mCurrentBiaodiInfo.biaodiType = 1;
            }

            // The clear before each assignment empties the previous list object; the query result
            // then replaces the field.
            mUpOptionList = getOptionList(mCurrentBiaodiInfo.pbCode, mCurrentBiaodiInfo.marketId, iDate, (byte) 0, bAscendOrder);

            mDownOptionList.clear();

            mDownOptionList = getOptionList(mCurrentBiaodiInfo.pbCode, mCurrentBiaodiInfo.marketId, iDate, (byte) 1, bAscendOrder);

            // Recorded before sorting so changeDataViaAscendOrder can later tell whether a view's
            // flag differs from the loaded order.
            mbAscendOrder = bAscendOrder;
            mPZPosition = sortOption();
        }
    }

    /**
     * Ascending order passes 1 as the last argument and descending passes 2; the other arguments
     * are forwarded unchanged.
     */
    public ArrayList<PbCodeInfo> getOptionList(String biaodiCode, short biaodiMarket, int qiquanDate, byte qiquanType, boolean bAscendOrder)
    {
        if (bAscendOrder)
        {
            return PbHQDataManager.getInstance().getOptionListTbao(biaodiMarket, biaodiCode, qiquanDate, qiquanType, 1, 1);
        }
        else
        {
            return PbHQDataManager.getInstance().getOptionListTbao(biaodiMarket, biaodiCode, qiquanDate, qiquanType, 1, 2);

        }
    }

    /**
     * The reload depends on the stored view flag differing from mbAscendOrder, not on
     * bAscendOrder, so the flag should already hold the new order, set through
     * setQiQuanAscendOrder. The argument then becomes the loaded order.
     */
    public void changeDataViaAscendOrder(boolean bAscendOrder, int nType) {
        if (nType == 0) {
            if (mbAscendOrder_Up != mbAscendOrder) {
                if (mUpDatas != null) {
                    loadListData(bAscendOrder);
                }
            }
        } else if (nType == 1) {
            if (mbAscendOrder_Down != mbAscendOrder) {
                if (mDownDatas != null) {
                    loadListData(bAscendOrder);
                }
            }
        } else if (nType == 2) {
            if (mbAscendOrder_T != mbAscendOrder) {
                loadListData(bAscendOrder);
            }
        }
    }

    /**
     * Recomputes the at-the-money row from fresh prices without rebuilding the lists. It returns
     * true only when the index changed; any row without HQRecord stops the scan and leaves
     * mPZPosition as it was.
     */
    public boolean refreshListData(int type) {
        if (mCurrentBiaodiData == null || mCurrentBiaodiData.HQRecord == null) {
            return false;
        }

        // type 1 scans the puts; every other value scans the calls.
        ArrayList<PbStockRecord> data = mUpDatas;
        if (type == 1) {
            data = mDownDatas;
        }

        int iDefaultSelect = -1;
        float fDValue = -1;
        float fStrikePrice = 0;
        // Prices go through String.valueOf into BigDecimal, so subtraction uses the decimal text.
        // Example: with price 3.05, strikes 3.0 and 3.1 both give a distance of exactly 0.05, so
        // they tie as intended.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(PbViewTools.getPriceByFieldNo(5, mCurrentBiaodiData)));
        for (int i = 0; i < data.size(); i++) {
            PbStockRecord stockRecord = data.get(i);
            // Placeholder rows from sortOption may lack HQRecord, which makes this method return
            // false.
            if (stockRecord.HQRecord == null) {
                return false;
            }

            if(stockRecord.OptionRecord != null) {
                // 获取行权价
                BigDecimal bigStrikePrice = new BigDecimal(String.valueOf(stockRecord.OptionRecord.StrikePrice));
                float distance = Math.abs(bigStrikePrice.subtract(bigDecimal).floatValue());
                float strikePrice = stockRecord.OptionRecord.StrikePrice;

                // Only rows whose Multiplier is 10000 can be at the money. On equal distance the
                // later row wins if its strike is higher than the strike recorded at the last
                // strictly closer row.
                if (stockRecord.Multiplier == 10000) {
                    if (fDValue < 0 || distance < fDValue) {
                        fDValue = distance;
                        iDefaultSelect = i;
                        fStrikePrice = strikePrice;
                    } else if (distance == fDValue) {
                        if (strikePrice > fStrikePrice) {
                            fDValue = distance;
                            iDefaultSelect = i;
                        }
                    }
                }
            }
        }

        // -1 is stored when no row qualifies, and that counts as a change if the old index was
        // different.
        if (mPZPosition != iDefaultSelect) {
            mPZPosition = iDefaultSelect;
            return true;
        }

        return false;
    }

    /**
     * Rebuilds mUpDatas, mDownDatas and mListXingQuanJia from the fetched code lists and returns
     * the at-the-money row. Because both record lists end up the same length and aligned by
     * strike, one index addresses both sides and the label list.
     */
    private int sortOption() {
        mUpDatas.clear();
        mDownDatas.clear();
        mListXingQuanJia.clear();

        int iDefaultSelect =-1;
        boolean isGZBiaodi = false;
        // Index-option labels are used when loadListData marked the type as 2, or when the type is
        // still -1 and the market tests as index options.
        if (mCurrentBiaodiInfo != null && ( mCurrentBiaodiInfo.biaodiType == 2
                || (mCurrentBiaodiInfo.biaodiType == -1 && PbDataTools.isStockGZQiQuan(mCurrentBiaodiInfo.optionmarketId, 0))) ) {
            isGZBiaodi = true;
        }

        // The longer side drives the rows, with calls winning a tie. Its records are kept in
        // fetched order, and the other side is matched to them.
        if (mUpOptionList.size() >= mDownOptionList.size()) {
            for (int i = 0; i < mUpOptionList.size(); i++) {
                PbCodeInfo codeInfo = mUpOptionList.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                // Each quote fills a fresh record; every driving record is expected to carry an
                // OptionRecord, since the strike is read from it below.
                PbHQDataManager.getInstance().getHQData(stockRecord,codeInfo.MarketID, codeInfo.ContractID,0);

                mUpDatas.add(stockRecord);
            }

            // 根据标的最新价查找平值期权
            int iZRQStartPosition = -1;
            float fDValue = -1;
            float fStrikePrice = 0;
            // Same at-the-money rule as refreshListData: the closest strike among Multiplier 10000
            // rows, a higher strike preferred on an exact tie, with the price from field 5.
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(PbViewTools.getPriceByFieldNo(5, mCurrentBiaodiData)));
            StringBuilder rqBuilder = new StringBuilder();
            for (int i = 0; i < mUpDatas.size(); i++) {
                PbStockRecord stockRecord = mUpDatas.get(i);

                // 获取行权价
                BigDecimal bigStrikePrice = new BigDecimal(String.valueOf(stockRecord.OptionRecord.StrikePrice));
                float distance = Math.abs(bigStrikePrice.subtract(bigDecimal).floatValue());
                float strikePrice = stockRecord.OptionRecord.StrikePrice;

                if (stockRecord.Multiplier == 10000) {
                    if (fDValue < 0 || distance < fDValue) {
                        fDValue = distance;
                        iZRQStartPosition = i;
                        fStrikePrice = strikePrice;
                    } else if (distance == fDValue) {
                        if (strikePrice > fStrikePrice) {
                            fDValue = distance;
                            iZRQStartPosition = i;
                        }
                    }
                }

                // Each label is the text of field 307 for this record and the underlying, followed
                // by the field-22 name after distinguishStockName, one label per driving row.
                rqBuilder.delete(0, rqBuilder.length());//置空
                String name = PbViewTools.getStringByFieldID(stockRecord, 22);
                StringBuilder surplusDayBuilder = new StringBuilder(PbViewTools.getStringByFieldID(stockRecord, 307, mCurrentBiaodiData, isGZBiaodi));

                rqBuilder.append(surplusDayBuilder);

                rqBuilder.append(PbDataTools.distinguishStockName(name));
                mListXingQuanJia.add(rqBuilder.toString());
            }
            iDefaultSelect = iZRQStartPosition;

            // The other side is fetched into a temporary list that is only used for matching.
            ArrayList<PbStockRecord> downArr = new ArrayList<PbStockRecord>();
            for (int i = 0; i < mDownOptionList.size(); i++) {
                PbCodeInfo codeInfo = mDownOptionList.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord,codeInfo.MarketID, codeInfo.ContractID,0);

                downArr.add(stockRecord);
            }


            // For each call row the first matching put is taken, and later puts with the same
            // strike and multiplier are not used. When downArr is empty every call row gets a
            // placeholder, so mDownDatas stays as long as mUpDatas.
            for (int i = 0; i < mUpDatas.size(); i++) {
                // Example: puts with strikes 2.5 and 3.0. A call at 3.0 fails at j=0 and matches
                // at j=1. A call at 3.5 fails at j=1, which is the last index, so it gets a
                // placeholder.
                for (int j = 0; j < Math.max(downArr.size(), 1); j++) {
                    PbStockRecord kind = downArr.isEmpty() ? null : downArr.get(j);
                    if (kind != null && kind.OptionRecord.StrikePrice == mUpDatas.get(i).OptionRecord.StrikePrice
                            && kind.Multiplier == mUpDatas.get(i).Multiplier) {
                        mDownDatas.add(kind);
                        break;
                    } else if (j >= downArr.size()-1) {
                        // 空数据对应
                        PbStockRecord tempKind = new PbStockRecord();
                        tempKind.OptionRecord = new PbOptionRecord();
                        tempKind.OptionRecord.StrikePrice = mUpDatas.get(i).OptionRecord.StrikePrice;
                        tempKind.Multiplier = mUpDatas.get(i).Multiplier;
                        tempKind.MarketID = mUpDatas.get(i).MarketID;
                        // The placeholder copies strike, multiplier, market, group and underlying
                        // fields from the call row, and its name swaps the call character for the
                        // put character.
                        tempKind.ContractName = mUpDatas.get(i).ContractName.replace("购", "沽");
                        tempKind.GroupFlag = mUpDatas.get(i).GroupFlag;
                        tempKind.OptionRecord.StockMarket = mUpDatas.get(i).OptionRecord.StockMarket;
                        tempKind.OptionRecord.StockCode = mUpDatas.get(i).OptionRecord.StockCode;
                        mDownDatas.add(tempKind);
                    }
                }
            }

            if (downArr != null) {
                downArr.clear();
            }
        }
        else {
            // Mirror of the branch above with puts driving: labels and the at-the-money index come
            // from the puts, and calls are matched to them.
            for (int i = 0; i < mDownOptionList.size(); i++) {
                PbCodeInfo codeInfo = mDownOptionList.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord,codeInfo.MarketID, codeInfo.ContractID,0);

                mDownDatas.add(stockRecord);
            }


            // 根据标的最新价查找平值期权
            int iZRQStartPosition = -1;
            float fDValue = -1;
            float fStrikePrice = 0;
            BigDecimal bigDecimal = new BigDecimal(String.valueOf(PbViewTools.getPriceByFieldNo(5, mCurrentBiaodiData)));
            for (int i = 0; i < mDownDatas.size(); i++) {
                PbStockRecord stockRecord = mDownDatas.get(i);

                // 获取行权价
                BigDecimal bigStrikePrice = new BigDecimal(String.valueOf(stockRecord.OptionRecord.StrikePrice));
                float distance = Math.abs(bigStrikePrice.subtract(bigDecimal).floatValue());
                float strikePrice = stockRecord.OptionRecord.StrikePrice;

                if (stockRecord.Multiplier == 10000) {
                    if (fDValue < 0 || distance < fDValue) {
                        fDValue = distance;
                        iZRQStartPosition = i;
                        fStrikePrice = strikePrice;
                    } else if (distance == fDValue) {
                        if (strikePrice > fStrikePrice) {
                            fDValue = distance;
                            iZRQStartPosition = i;
                        }
                    }
                }


                String name = PbViewTools.getStringByFieldID(stockRecord, 22);
                name = PbDataTools.distinguishStockName(name);

                String temp = "";
                StringBuilder rqBuilder = new StringBuilder(temp);
                StringBuilder surplusDayBuilder = new StringBuilder(PbViewTools.getStringByFieldID(stockRecord, 307, mCurrentBiaodiData, isGZBiaodi));
                rqBuilder.append(surplusDayBuilder);
                rqBuilder.append(name);

                mListXingQuanJia.add(rqBuilder.toString());
            }
            iDefaultSelect = iZRQStartPosition;

            ArrayList<PbStockRecord> upArr = new ArrayList<PbStockRecord>();
            for (int i = 0; i < mUpOptionList.size(); i++) {
                PbCodeInfo codeInfo = mUpOptionList.get(i);
                PbStockRecord stockRecord = new PbStockRecord();
                PbHQDataManager.getInstance().getHQData(stockRecord,codeInfo.MarketID, codeInfo.ContractID,0);

                upArr.add(stockRecord);
            }

            // Same pairing rule as above: the first call with equal strike and multiplier is
            // taken, otherwise a placeholder is built once the last call has been checked.
            for (int i = 0; i < mDownDatas.size(); i++) {
                for (int j = 0; j < Math.max(upArr.size(), 1); j++) {
                    PbStockRecord kind = upArr.isEmpty() ? null : upArr.get(j);
                    if (kind != null && kind.OptionRecord.StrikePrice == mDownDatas.get(i).OptionRecord.StrikePrice
                            && kind.Multiplier == mDownDatas.get(i).Multiplier) {
                        mUpDatas.add(kind);
                        break;
                    } else if (j >= upArr.size()-1) {
                        PbStockRecord tempKind = new PbStockRecord();
                        tempKind.OptionRecord = new PbOptionRecord();
                        tempKind.OptionRecord.StrikePrice = mDownDatas.get(i).OptionRecord.StrikePrice;
                        tempKind.Multiplier = mDownDatas.get(i).Multiplier;
                        tempKind.MarketID = mDownDatas.get(i).MarketID;
                        tempKind.ContractName = mDownDatas.get(i).ContractName.replace("沽", "购");
                        tempKind.GroupFlag = mDownDatas.get(i).GroupFlag;
                        tempKind.OptionRecord.StockMarket = mDownDatas.get(i).OptionRecord.StockMarket;
                        tempKind.OptionRecord.StockCode = mDownDatas.get(i).OptionRecord.StockCode;
                        mUpDatas.add(tempKind);
                    }
                }
            }

            if (upArr != null) {
                upArr.clear();
            }

        }

        // -1 when the driving side has no Multiplier 10000 row or is empty.
        return iDefaultSelect;
    }

    /**
     * Raw Comparator that casts both arguments, so it only accepts PbStockRecord elements. Rows
     * sort by Multiplier first, then by strike.
     */
    public static class PriceComparator implements Comparator {
        boolean mbAscend = true;

        public PriceComparator(boolean bAscend) {
            this.mbAscend = bAscend;
        }

        @Override
        public int compare(Object oLhs, Object oRhs) {
            PbStockRecord lhs = (PbStockRecord) oLhs;
            PbStockRecord rhs = (PbStockRecord) oRhs;

            // Ascending mode orders multipliers and strikes from low to high. Descending mode
            // reverses the multiplier order, but when both records have an OptionRecord the
            // strikes still compare from low to high.
            if (mbAscend) {
                if (lhs.Multiplier != rhs.Multiplier) {
                    return Float.valueOf(lhs.Multiplier).compareTo(Float.valueOf(rhs.Multiplier));
                } else if (lhs.Multiplier == rhs.Multiplier && lhs.OptionRecord != null && rhs.OptionRecord != null) {
                    return Float.valueOf(lhs.OptionRecord.StrikePrice).compareTo(Float.valueOf(rhs.OptionRecord.StrikePrice));
                } else {
                    return Float.valueOf(lhs.OptionRecord.StrikePrice).compareTo(Float.valueOf(rhs.OptionRecord.StrikePrice));
                }
            } else {
                if (lhs.Multiplier != rhs.Multiplier) {
                    return Float.valueOf(rhs.Multiplier).compareTo(Float.valueOf(lhs.Multiplier));
                } else if (lhs.Multiplier == rhs.Multiplier && lhs.OptionRecord != null && rhs.OptionRecord != null) {
                    return Float.valueOf(lhs.OptionRecord.StrikePrice).compareTo(Float.valueOf(rhs.OptionRecord.StrikePrice));
                } else {
                    return Float.valueOf(rhs.OptionRecord.StrikePrice).compareTo(Float.valueOf(lhs.OptionRecord.StrikePrice));
                }
            }
        }
    }
}
