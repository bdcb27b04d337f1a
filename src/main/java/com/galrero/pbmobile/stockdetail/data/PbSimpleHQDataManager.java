/*
 * Holds the current contract record (the option) and its underlying record for a detail screen,
 * refreshes both from the quote cache, and builds the JSON subscription and query requests for
 * them. setOptionRecord copies a record into an instance this manager owns, then works out the
 * contract used for orders. For a main contract, that step reads the futures base info; if the
 * info is not cached, it sends a base-data query and stores the request so that
 * isRequestFromThisFragment can recognise the reply. Subscription payloads list the current
 * contract first, then the underlying when it has a contract id, then any extra items.
 */
package com.galrero.pbmobile.stockdetail.data;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbSimpleHQDataManager {
    public static final String TAG = "PbSimpleHQDataManager";
    /**
     * Owned by this manager: setOptionRecord copies data into it rather than keeping the caller's
     * object, so later changes to the caller's record do not leak in.
     */
    protected PbStockRecord mPbOptionRecord; //当前期权合约
    protected PbStockRecord mPbBiaodiRecord; //当前标的物合约
    /**
     * Recomputed by updateCodeInfo on every setOptionRecord. It is null when no trade contract can
     * be resolved, including while base info for a main contract is still being fetched.
     */
    protected PbCodeInfo mHQCodeForTrade; //用于下单的合约
    /**
     * Keyed by request code (RCodeMainContract is the key requestFutureBaseInfo uses); each value
     * keeps the id returned by the controller, which isRequestFromThisFragment matches replies
     * against.
     */
    protected SparseArray<PbRequest> viewRequestSparseArray = new SparseArray<>();

    protected int mOwner;
    protected int mReceiver;
    protected Handler delayHandler;
    /******************************动态行情请求*******************************/
    public int mReqHQPushCode; //期权合约
    /**
     * Id returned by the last list subscription; either hqListSubscribe overload overwrites it.
     */
    public int mReqHQPushList;
    public static final int RCodeTrendMore = 104;
    public static final int RCodeDetail = 105;
    public static final int RCodeTrendHistory = 106;
    public static final int RCodeStockTrendLine = 107;
    public static final int RCodeMainContract = 108;//主力合约查询
    public static final int RCodeStockTrendMore = 109;

    /**
     * Id of the last base-data query. A negative value means the controller refused it and nothing
     * was cached.
     */
    public int mReqCodeMainContract;//主力合约查询

    /**
     * Drops every pending callback and message, then releases the handler. Anything that posts to
     * it afterwards must create a new one.
     */
    public void removeHandlerMessage() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    /**
     * Sets the owner and receiver ids that hqSingleSubscribe sends. Until this is called both stay
     * 0.
     */
    public void initBeforeRequest(int owner, int receiver) {
        mOwner = owner;
        mReceiver = receiver;
    }

    /******************************当前合约判断*******************************/
    /**
     * 是否为当前合约
     */
    public boolean isCurrentContract(ArrayList<PbCodeInfo> records) {
        return isCurrentContract(this.mPbOptionRecord, records);
    }

    /**
     * True as soon as any non-null entry matches on both contract id and market id. A null or
     * empty list gives false.
     */
    public static boolean isCurrentContract(PbStockRecord record, ArrayList<PbCodeInfo> records) {
        if ((records != null) && (records.size() > 0)) {
            for (PbCodeInfo codeInfo : records) {
                if (codeInfo != null && isCurrentContract(record, codeInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCurrentBiaodiContract(ArrayList<PbCodeInfo> records) {
        if ((records != null) && (records.size() > 0)) {
            for (PbCodeInfo codeInfo : records) {
                if (codeInfo != null && isCurrentContract(this.mPbBiaodiRecord, codeInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both contract id and market id must match, since the same contract id can exist in more than
     * one market. record.ContractID must be non-null here.
     */
    public static boolean isCurrentContract(PbStockRecord record, PbCodeInfo codeInfo) {
        return codeInfo != null && record != null &&
                record.ContractID.equals(codeInfo.ContractID) && record.MarketID == codeInfo.MarketID;
    }

    /**
     * An empty or null contractId never matches, even if the stored record's id is also empty.
     */
    public boolean isCurrentContract(short marketId, String contractId) {
        return this.mPbOptionRecord != null &&
                !TextUtils.isEmpty(contractId) &&
                this.mPbOptionRecord.ContractID.equals(contractId) &&
                this.mPbOptionRecord.MarketID == marketId;
    }

    public boolean isCurrentContract(PbStockRecord stockRecord) {
        return stockRecord != null &&
                this.mPbOptionRecord != null &&
                stockRecord.ContractID.equals(this.mPbOptionRecord.ContractID) &&
                stockRecord.MarketID == this.mPbOptionRecord.MarketID;
    }

    /**
     * 清空缓存的请求
     */
    public void clearRequestCache() {
        // After this, isRequestFromThisFragment returns false for every id until a new request is
        // cached.
        viewRequestSparseArray.clear();
    }

    /**
     * 设置当前合约（期权）
     */
    public void setOptionRecord(PbStockRecord record) {
        // Reuses the existing instance when there is one, so references handed out by
        // getPbOptionRecord see the new data.
        if (record != null) {
            if (mPbOptionRecord == null) {
                mPbOptionRecord = new PbStockRecord();
            }
            mPbOptionRecord.copyData(record);
        } else {
            mPbOptionRecord = null;
        }
        // Must run after the record changes, because the trade contract is derived from it.
        // Passing null therefore also clears mHQCodeForTrade.
        updateCodeInfo();
    }

    public void clearData() {
        clearOptionStock();
    }

    public void resetData() {
        resetOptionStock();
    }

    public void queryPushData() {
        hqSingleSubscribe(false);
    }

    /**
     * Needs an option record to be set, since its fields are read without a null check. The record
     * is replaced only when the cache lookup succeeds, and the time zone is adjusted before
     * storing so that updateCodeInfo works on the adjusted copy.
     */
    public boolean updateStockWhenPush() {
        PbStockRecord item = new PbStockRecord();
        boolean findItem = PbHQDataManager.getInstance().getHQData(item, this.getPbOptionRecord().MarketID, this.getPbOptionRecord().ContractID, this.getPbOptionRecord().GroupFlag);
        if (findItem) {
            PbContractDetailUtil.changeStockTimeZone(item);
            setOptionRecord(item);
        }
        return findItem;
    }

    /**
     * Looks up the underlying named by the option's OptionRecord with group flag 0. The stored
     * underlying changes only on a successful lookup, and false is returned when there is no
     * option or option info.
     */
    public boolean updateBiaoDiStockWhenPush() {
        boolean result = false;
        PbStockRecord stockRecord = new PbStockRecord();
        if (getPbOptionRecord() != null && getPbOptionRecord().OptionRecord != null) {
            if (PbHQDataManager.getInstance().getHQData(stockRecord,
                    getPbOptionRecord().OptionRecord.StockMarket,
                    getPbOptionRecord().OptionRecord.StockCode, 0)) {
                setBiaoDiStockRecord(stockRecord);
                result = true;
            }
        }
        return result;
    }

    /**
     * isDynamic is sent as flag 1 or 0 and logged as the increment mode. For example, an option
     * with an underlying gives a list of two entries, each holding market id under "2" and
     * contract id under "3", wrapped under "1".
     */
    public void hqSingleSubscribe(boolean isDynamic) {
        if (mPbOptionRecord == null)
            return;

        PbJSONObject jsContract = null;
        PbJSONArray jsArrContractList = new PbJSONArray();

        try {
            jsContract = new PbJSONObject();
            jsContract.put("2", PbSTD.IntToString(mPbOptionRecord.MarketID), false);
            jsContract.put("3", mPbOptionRecord.ContractID, false);
            jsArrContractList.add(jsContract.getString());
            if (mPbBiaodiRecord != null && !TextUtils.isEmpty(mPbBiaodiRecord.ContractID)) {
                jsContract = new PbJSONObject();
                jsContract.put("2", PbSTD.IntToString(mPbBiaodiRecord.MarketID), false);
                jsContract.put("3", mPbBiaodiRecord.ContractID, false);
                jsArrContractList.add(jsContract.getString());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return;
        }

        PbJSONObject jsObject = new PbJSONObject();
        jsObject.put("1", jsArrContractList.getString(), true);
        String buf = jsObject.toJSONString();
        mReqHQPushCode = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, isDynamic ? 1 : 0, buf);
        PbLog.d(TAG, "HQSubscribe : " + buf + "\n increment=" + isDynamic);
    }

    /**
     * Uses fixed owner and receiver 801300 instead of mOwner and mReceiver. Each list item is
     * appended after the option and underlying. For example, three items plus both records give
     * five entries, and an empty list still subscribes the two records.
     */
    public void hqListSubscribe(ArrayList<PbCodeInfo> list) {
        PbJSONArray jsArrContractList = new PbJSONArray();

        if (mPbOptionRecord != null && !TextUtils.isEmpty(mPbOptionRecord.ContractID)) {
            PbJSONObject jsContract = new PbJSONObject();
            jsContract.put("2", PbSTD.IntToString(mPbOptionRecord.MarketID), false);
            jsContract.put("3", mPbOptionRecord.ContractID, false);
            jsArrContractList.add(jsContract.getString());
        }
        if (mPbBiaodiRecord != null && !TextUtils.isEmpty(mPbBiaodiRecord.ContractID)) {
            PbJSONObject jsContract = new PbJSONObject();
            jsContract.put("2", PbSTD.IntToString(mPbBiaodiRecord.MarketID), false);
            jsContract.put("3", mPbBiaodiRecord.ContractID, false);
            jsArrContractList.add(jsContract.getString());
        }

        // The items are copied into a local list first and then serialised, so every item in the
        // list is sent.
        if ((list != null) && (list.size() > 0)) {
            ArrayList<PbCodeInfo> contractList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                PbCodeInfo item = list.get(i);
                contractList.add(item);
            }

            for (int i = 0; i < contractList.size(); i++) {
                PbCodeInfo item = contractList.get(i);
                PbJSONObject jsContract = new PbJSONObject();
                jsContract.put("2", PbSTD.IntToString(item.MarketID), false);
                jsContract.put("3", item.ContractID, false);
                jsArrContractList.add(jsContract.getString());
            }
        }

        PbJSONObject jsObject = new PbJSONObject();
        jsObject.put("1", jsArrContractList.getString(), true);
        String buf = jsObject.toJSONString();
        mReqHQPushList = PbHQController.getInstance().HQSubscribe(801300, 801300, 0, buf);
        PbLog.d(TAG, "HQSubscribe List item size:" + (list == null ? 0 : list.size()));
        PbLog.d(TAG, "HQSubscribe List " + buf);
    }

    /**
     * nCount works as an exclusive end index, not as a count. With nIndexBgn 2, nCount 5 and a
     * list of 10 items, indices 2, 3 and 4 are sent, which the log reports as startIndex and
     * endIndex.
     */
    public void hqListSubscribe(ArrayList<PbNameTableItem> list, int nIndexBgn, int nCount) {
        PbJSONArray jsArrContractList = new PbJSONArray();

        if (mPbOptionRecord != null && !TextUtils.isEmpty(mPbOptionRecord.ContractID)) {
            PbJSONObject jsContract = new PbJSONObject();
            jsContract.put("2", PbSTD.IntToString(mPbOptionRecord.MarketID), false);
            jsContract.put("3", mPbOptionRecord.ContractID, false);
            jsArrContractList.add(jsContract.getString());
        }
        if (mPbBiaodiRecord != null && !TextUtils.isEmpty(mPbBiaodiRecord.ContractID)) {
            PbJSONObject jsContract = new PbJSONObject();
            jsContract.put("2", PbSTD.IntToString(mPbBiaodiRecord.MarketID), false);
            jsContract.put("3", mPbBiaodiRecord.ContractID, false);
            jsArrContractList.add(jsContract.getString());
        }

        if ((list != null) && (list.size() > 0)) {
            ArrayList<PbNameTableItem> contractList = new ArrayList<>();

            for (int i = nIndexBgn; (i < list.size()) && (i < nCount); i++) {
                PbNameTableItem item = list.get(i);
                contractList.add(item);
            }

            for (int i = 0; i < contractList.size(); i++) {
                PbNameTableItem item = contractList.get(i);
                PbJSONObject jsContract = new PbJSONObject();
                jsContract.put("2", PbSTD.IntToString(item.MarketID), false);
                jsContract.put("3", item.ContractID, false);
                jsArrContractList.add(jsContract.getString());
            }
        }

        PbJSONObject jsObject = new PbJSONObject();
        jsObject.put("1", jsArrContractList.getString(), true);
        String buf = jsObject.toJSONString();
        mReqHQPushList = PbHQController.getInstance().HQSubscribe(801300, 801300, 0, buf);
        PbLog.d(TAG, "HQSubscribe List item size:" + (list == null ? 0 : list.size()) + ",startIndex:" + nIndexBgn + ",endIndex:" + nCount);
        PbLog.d(TAG, "HQSubscribe List " + buf);
    }

    /**
     * 是否主力合约
     */
    public boolean isMainContract() {
        if (PbDataTools.isMainContract(getPbOptionRecord())) {
            return true;
        }
        return false;
    }

    /**
     * Returns null both when there is no option record and when the base info is not cached yet.
     * In the second case a base-data query is sent, so a later call can succeed once the reply has
     * filled the cache.
     */
    private PbFutureBaseInfoRecord getMappedBaseRecord() {
        PbStockRecord record = getPbOptionRecord();
        if (null == record) {
            return null;
        }

        PbFutureBaseInfoRecord baseInfoRecord = new PbFutureBaseInfoRecord();
        boolean bGet = PbHQDataManager.getInstance().getFutureBaseInfo(baseInfoRecord, record.MarketID, record.ContractID);

        if (!bGet) {
            PbCodeInfo codeInfo = new PbCodeInfo(record.MarketID, record.ContractID);
            requestFutureBaseInfo(codeInfo);
            return null;
        }

        return baseInfoRecord;
    }

    /**
     * A main contract is mapped to the contract named in its base info, and only when that gives a
     * positive market and a non-empty code. Otherwise the option record itself is returned, which
     * may be null.
     */
    public PbStockRecord getMappedStockForTrade() {
        PbStockRecord stockRecord = null;
        if (isMainContract()) {
            PbFutureBaseInfoRecord baseInfoRecord = getMappedBaseRecord();
            if ((baseInfoRecord != null) && (baseInfoRecord.StockMarket > 0) && !TextUtils.isEmpty(baseInfoRecord.StockCode)) {
                stockRecord = PbDataTools.getStockRecordFromNameTable(baseInfoRecord.StockMarket, baseInfoRecord.StockCode);
            }
        } else {
            stockRecord = getPbOptionRecord();
        }
        return stockRecord;
    }

    /**
     * Query keys differ from the subscription keys: market id goes under "3", contract id under
     * "4", and the array sits under "2". The stored request takes its contract from
     * mPbOptionRecord, so that must be non-null whenever the id is non-negative.
     */
    protected void requestFutureBaseInfo(PbCodeInfo codeInfo) {
        if (codeInfo == null) {
            return;
        }

        PbJSONArray jsArrayIn = new PbJSONArray();
        PbJSONObject jsObj = new PbJSONObject();
        jsObj.put("3", PbSTD.IntToString(codeInfo.MarketID), false);
        jsObj.put("4", codeInfo.ContractID, false);

        jsArrayIn.add(jsObj.getString());
        PbJSONObject objOut = new PbJSONObject();
        objOut.put("2", jsArrayIn.getString(), true);

        String buf = objOut.toJSONString();
        mReqCodeMainContract = PbHQController.getInstance().HQQueryBaseData(-1, -1, 103, buf);

        if (mReqCodeMainContract >= 0) {
            PbLog.d(TAG, "RequestFutureBaseInfo : " + buf);
            PbRequest requestItem = new PbRequest(0, mReqCodeMainContract, buf);
            requestItem.setContract(this.mPbOptionRecord.MarketID, this.mPbOptionRecord.ContractID);
            // Replaces any earlier base-info request, so only the latest query id is recognised.
            viewRequestSparseArray.put(RCodeMainContract, requestItem);
        }
    }

    /**
     * Scans every cached request and compares its responseCode with nRequestID, returning true on
     * the first match. An empty cache gives false.
     */
    public boolean isRequestFromThisFragment(int nRequestID) {
        if ((viewRequestSparseArray == null) || (viewRequestSparseArray.size() == 0)) {
            return false;
        }
        boolean validRequestID = false;
        for (int i = 0; i < viewRequestSparseArray.size(); i++) {
            int requestCode = viewRequestSparseArray.keyAt(i);
            PbRequest request = viewRequestSparseArray.get(requestCode);
            if (request != null) {
                if (request.responseCode == nRequestID) {
                    validRequestID = true;
                    break;
                }
            }
        }

        return validRequestID;
    }

    /**
     * Passes field ids 5, 17 and 23 to PbViewTools and returns the string it builds.
     */
    private String getHQSubscribeField() {
        ArrayList<String> filedList = new ArrayList<>();
        filedList.add(String.valueOf(5));
        filedList.add(String.valueOf(17));
        filedList.add(String.valueOf(23));
        return PbViewTools.getHQSubscribeFieldNoArray(filedList);
    }

    /**
     * Can send a base-data query as a side effect through getMappedBaseRecord, whenever the option
     * is a main contract whose base info is not cached.
     */
    private void updateCodeInfo() {
        PbStockRecord mappedStockForTrade = getMappedStockForTrade();
        if (mappedStockForTrade != null) {
            mHQCodeForTrade = mappedStockForTrade.getCodeInfo();
        } else {
            mHQCodeForTrade = null;
            PbLog.d(TAG, "updateCodeInfo: clear hq code for trade");
        }
    }

    /**
     * 获取当前合约（期权）
     */
    public PbStockRecord getPbOptionRecord() {
        return mPbOptionRecord;
    }

    public PbCodeInfo getCodeInfoForTrade() {
        return mHQCodeForTrade;
    }

    /******************************标的物*******************************/

    /**
     * 设置标的物合约
     */
    public void setBiaoDiStockRecord(PbStockRecord record) {
        // Unlike setOptionRecord, this does not recompute the trade contract, because that mapping
        // depends only on the option record.
        if (record != null) {
            if (mPbBiaodiRecord == null) {
                mPbBiaodiRecord = new PbStockRecord();
            }
            mPbBiaodiRecord.copyData(record);
        } else {
            mPbBiaodiRecord = null;
        }
    }

    /**
     * 获取标的物合约
     */
    public PbStockRecord getBiaoDiStockRecord() {
        return mPbBiaodiRecord;
    }

    /**
     * 查询标的物合约
     */
    public void searchBiaoDi() {
        // Creates an empty underlying before the lookup and ignores the result. The record is
        // therefore non-null afterwards even if nothing was found, which is why the subscription
        // code checks for an empty contract id.
        if (mPbOptionRecord != null && mPbOptionRecord.OptionRecord != null) {
            if (mPbBiaodiRecord == null) {
                mPbBiaodiRecord = new PbStockRecord();
            }
            PbHQDataManager.getInstance().getHQData(mPbBiaodiRecord, mPbOptionRecord.OptionRecord.StockMarket, mPbOptionRecord.OptionRecord.StockCode, 0);
        }
    }

    /**
     * 重新获取期权合约/标的物合约行情
     */
    private void resetOptionStock() {
        // Refreshes the option in place instead of calling setOptionRecord, so mHQCodeForTrade is
        // not recomputed here.
        if (mPbOptionRecord != null) {
            PbHQDataManager.getInstance().getHQData(mPbOptionRecord, mPbOptionRecord.MarketID, mPbOptionRecord.ContractID, mPbOptionRecord.GroupFlag);
        }

        searchBiaoDi();
    }

    private void clearOptionStock() {
        // Goes through the setters so that the trade contract is cleared along with both records.
        setOptionRecord(null);

        setBiaoDiStockRecord(null);
    }

    /**
     * Needs an option record to be set. Both records are updated in place, so the trade contract
     * is not recomputed. The underlying is copied only when its lookup succeeds, which also needs
     * mPbBiaodiRecord to exist already, for example from searchBiaoDi.
     */
    public void updateStockDataWhenAllDataReturn() {
        //重新获取期权合约行情并存入
        PbStockRecord record = new PbStockRecord();
        boolean find = PbHQDataManager.getInstance().getHQData(record, getPbOptionRecord().MarketID, getPbOptionRecord().ContractID, getPbOptionRecord().GroupFlag);

        if (find) {
            getPbOptionRecord().copyData(record);
        }

        //重新获取标的物合约行情并存入
        PbStockRecord biaodiRecord = new PbStockRecord();
        if (getPbOptionRecord().OptionRecord != null && PbHQDataManager.getInstance().getHQData(biaodiRecord, getPbOptionRecord().OptionRecord.StockMarket, getPbOptionRecord().OptionRecord.StockCode, 0)) {
            mPbBiaodiRecord.copyData(biaodiRecord);
        }
    }
}
