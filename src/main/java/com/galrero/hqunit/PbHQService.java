/*
 * A thin Java layer over the native quote module. Apart from the constructor every method is
 * native, and each call reaches the module instance whose pointer was stored at construction.
 * PbHQModule.init builds the service right after the native Init, using whatever pointer came
 * back, so a failed init still leaves a service that holds pointer 0. Query calls carry the page
 * pair that answers are routed to, while read calls fill a caller-supplied PbHQArrayRetData and
 * also return an int.
 */
package com.galrero.hqunit;

import com.galrero.hqunit.data.PbContractKey;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbHQArrayRetData;
import com.galrero.hqunit.data.PbHQLabelData;
import com.galrero.hqunit.data.PbKLineRecord;
import com.galrero.hqunit.data.PbLocalAllOptionData;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbMarketStatusRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbOptionBDGroupRecord;
import com.galrero.hqunit.data.PbOptionFilterParam;
import com.galrero.hqunit.data.PbOptionTbaoParam;
import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;

import java.util.ArrayList;

/**
 * Requests to one running quote module (native library PoboHQ), as PbHQModule hands it out.
 * HQQuery... and HQSubscribe calls send a request whose answer comes back through the module
 * callback; the get... calls read the module's data into the records given and return the
 * result code. mNativeModulePtr names the module instance on the native side.
 */
public class PbHQService {
    /**
     * Copied from PbHQModule.mNativeModulePtr at init. The two fields are separate longs, so
     * changing one does not change the other.
     */
    public long mNativeModulePtr;

    public PbHQService(long nativeModulePtr) {
        mNativeModulePtr = nativeModulePtr;
    }

    public native String GetModuleName();
    public native int GetVersion();
    public native int GetRunStatus();
    public native int GetContractState(int market, String code);
    public native int HQConnect(int flag, String userInfo);
    public native int HQReConnect(int flag);
    public native int HQDisconnect(int flag);
    public native int HQCheckActive(int market);
    /**
     * These two calls write into a byte buffer that the caller owns, up to maxLen bytes, and
     * return an int. PbSTD.getStringFromBytes can read such a buffer back up to its first NUL.
     */
    public native int HQGetConnectionInfo(byte[] buffer, int maxLen);
    public native int HQGetMarketInfo(byte[] buffer, int maxLen, short market);
    public native int HQGetRight(int market, int cqType, int flag);
    /**
     * owner and recv are the same page pair that DataAllReturn, DataRepReturn and DataTimeOut
     * report back, so an answer can be matched to the page that asked for it.
     */
    public native int HQQueryQuotation(int owner, int recv, String codes);
    /**
     * The trend, tick and history queries take the market as a short, unlike the base-data and
     * rank queries, which take an int.
     */
    public native int HQQueryTrend(int owner, int recv, short market, String code, String flag);
    public native int HQQueryTick(int owner, int recv, short market, String code, String flag);
    public native int HQQueryHistory(int owner, int recv, short market, String code, int subReqNo, String flag);
    public native int HQQueryBaseData(int owner, int recv, int market, String code);
    public native int HQQueryMarketStatus(int owner, int recv, String markets);
    public native int HQQueryContractRank(int owner, int recv, int market, int flag, String index);
    public native int HQQueryGeneralData(int owner, int recv, int flag, String info);
    /**
     * The config-file query and the subscribe calls take no owner or recv, so their results are
     * not tied to a requesting page by that pair.
     */
    public native int HQQueryConfigFile(int fileType, int version, String code, String fileName, String md5);
    /**
     * Instead of owner and recv, subscriptions carry a reqNo that the caller passes in.
     */
    public native int HQSubscribe(int type, int action, int reqNo, String codes);
    public native int HQUnSubscribe(int type, int action, int reqNo, String codes);
    /**
     * Each read call fills the given ret and returns an int. ret.m_result starts at -1, so a ret
     * that is left untouched reads as a failure.
     */
    public native int getQuotation(PbHQArrayRetData<PbStockRecord> ret, int market, String code);
    public native int getCodeArray(PbHQArrayRetData<PbNameTableItem> ret, int market, String code);
    public native int getCodeArrayWithGroup(PbHQArrayRetData<PbNameTableItem> ret, int market, String groups);
    public native int getCodeArrayWithLabel(PbHQArrayRetData<PbNameTableItem> ret, String belongId);
    public native int getCodeTableData(PbHQArrayRetData<PbNameTableItem> ret, int action, String filter);
    public native int HQGetTrend(PbHQArrayRetData<PbTrendRecord> ret, int market, String code, String flag);
    public native int HQGetTick(PbHQArrayRetData<PbDealRecord> ret, int market, String code, String flag);
    public native int HQGetHistory(PbHQArrayRetData<PbKLineRecord> ret, int market, String code, int reqNo, String flag);
    public native int HQGetMarketState(PbHQArrayRetData<PbMarketStatusRecord> ret, int market);
    public native int getMarketInfo(PbHQArrayRetData<PbMarketInfoRecord> ret, int market);
    public native int getMarketGroupInfo(PbHQArrayRetData<PbGroupInfoRecord> ret, int action, String markets);
    public native int getGroupList(PbHQArrayRetData<PbGroupInfoRecord> ret, int action);
    public native int getMarketsPermission(PbHQArrayRetData<String> ret);
    public native int getStockBaseData(PbHQArrayRetData<PbStockBaseInfoRecord> ret, int market, String code);
    public native int getStockBaseExData(PbHQArrayRetData<PbStockBaseInfoExRecord> ret, int market, String code);
    public native int getFutureBaseData(PbHQArrayRetData<PbFutureBaseInfoRecord> ret, int market, String code);
    public native int getTaoliLabel(PbHQArrayRetData<PbHQLabelData> ret, int market, String code);
    /**
     * There are three overloads: by action, code, filter and count, or by a PbOptionFilterParam or
     * a PbOptionTbaoParam object. Java chooses between the last two by the static type of the
     * second argument, so a null filter must be cast.
     */
    public native int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, int action, String code, int filter, int count);
    public native int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, PbOptionFilterParam filter);
    public native int getOptionArray(PbHQArrayRetData<PbLocalAllOptionData> ret, PbOptionTbaoParam filter);
    public native int getOptionBDArray(PbHQArrayRetData<PbContractKey> ret, ArrayList<PbContractKey> keys, int action);
    public native int getOptionBDData(PbHQArrayRetData<PbStockRecord> ret, int action, String index);
    public native int getOptionBDList(PbHQArrayRetData<PbOptionBDGroupRecord> ret, int action);
    public native int getOptionAllBDList(PbHQArrayRetData<PbOptionBDGroupDetail> ret, int action);
    public native int getOptionBaseData(PbHQArrayRetData<PbLocalAllOptionData> ret, int action, String filter);
    public native int getOptionDateArray(PbHQArrayRetData<String> ret, int action, String filter);
    /**
     * From here on no call fills a ret; each returns its answer or status as a bare int.
     */
    public native int initOptionQuotation();
    public native int isTradingDay(int market, int date);
    public native int refreshNametable();
    public native int damageNametable(int market);
    public native int releaseIdleMemory(int flag);
    public native int setCalcFlag(int flag, String userInfo);
    public native int setOptionMarket(int market, int[] markets, int count);
}
