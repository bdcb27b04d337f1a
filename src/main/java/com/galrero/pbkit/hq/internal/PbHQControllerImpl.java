/*
 * Routes quote requests between two quote service modules and fans returned quote data out to
 * registered listeners. One service is the main one; the second serves only the markets listed
 * when HQConnect_WP runs. Each service is looked up lazily by module name and cached in a field.
 * getServiceForMarket picks the second service when a market ID string is in wpMarkets and that
 * service can be found, and the main one otherwise. Subscriptions are split per contract by market
 * in subscribeSplit, while unsubscriptions always reach the main service and also the second one
 * when they touch a listed market. Until HQConnect_WP fills wpMarkets, the market-routed, split
 * and ready-checked paths all use only the main service.
 */
package com.galrero.pbkit.hq.internal;

import android.text.TextUtils;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.PbHQService;
import com.galrero.hqunit.data.PbCodeInfo;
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
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.dataloop.PbAPIManagerImpl;
import com.galrero.pbkit.dataloop.PbModuleCallbackImpl;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbkit.module.PbModuleController;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.uicontroll.PbDataCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Keeps its routing state (cached services, wpMarkets, wpSubscribed) in plain public fields with
 * no locking; only the two listener lists are concurrent collections.
 */
public class PbHQControllerImpl extends PbHQController {

    /**
     * Listeners for the regular data path, and the only ones notified of function 26 results and
     * push kinds 11, 12 and 13. CopyOnWriteArrayList iterates over a snapshot, so a listener that
     * adds or removes listeners during a callback does not disturb the loop in progress.
     */
    public final List<PbHQListener> hqListeners = new CopyOnWriteArrayList<PbHQListener>();
    /**
     * Listeners registered through addHQListener_H5. They receive full returns other than function
     * 26, push kind 10, and the raw pushes of the default branch.
     */
    public final List<PbHQListener> h5Listeners = new CopyOnWriteArrayList<PbHQListener>();

    /**
     * Cached main service. While the lookup keeps returning null, getHQService repeats the lookup
     * on every call. stopModule(90000) clears it so the next call looks it up again.
     */
    public PbHQService hqService = null;
    /**
     * Cached second service, filled by getWPService and cleared by stopModule(90009); getWPService
     * repeats the lookup while it stays null.
     */
    public PbHQService wpService = null;

    /**
     * Market IDs served by the second service, as strings taken from the "market" array of the
     * HQConnect_WP user info. When it is null or empty, no market routes to the second service and
     * isWPReady is false. Lookups compare strings exactly against PbSTD.IntToString of the market
     * number, so listed IDs must be written in that same form.
     */
    public ArrayList<String> wpMarkets = null;

    /**
     * True when the last subscribeSplit that reached the second service sent it at least one
     * contract. The next split with no second-service contracts then still sends that service an
     * empty list and resets this flag.
     */
    public boolean wpSubscribed = false;

    public PbHQControllerImpl() {
    }

    /**
     * Asks only the main service, with -1 when it cannot be found; this -1 default is shared by
     * the delegating methods below that find no service.
     */
    @Override
    public int GetContractState(int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.GetContractState(MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Returns an empty string rather than null when no main service can be found.
     */
    @Override
    public String GetModuleName() {
        String strRet = "";
        PbHQService hqService = getHQService();
        if (hqService != null) {
            strRet = hqService.GetModuleName();
        }
        return strRet;
    }

    /**
     * Reports the main service's run status only; the second service's status is not consulted
     * here.
     */
    @Override
    public int GetRunStatus() {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.GetRunStatus();
        }
        return iRet;
    }

    @Override
    public int GetVersion() {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.GetVersion();
        }
        return iRet;
    }

    /**
     * Checks only the main service, even for markets listed in wpMarkets; HQCheckActive_WP is the
     * second-service counterpart.
     */
    @Override
    public int HQCheckActive(int mMarketID) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQCheckActive(mMarketID);
        }
        return iRet;
    }

    /**
     * Uses the second service without starting it, so the result stays -1 until that module has
     * been started, for example by HQConnect_WP.
     */
    @Override
    public int HQCheckActive_WP(int mMarketID) {
        int iRet = -1;
        PbHQService hqService = getWPService();
        if (hqService != null) {
            iRet = hqService.HQCheckActive(mMarketID);
        }
        return iRet;
    }

    @Override
    public int HQConnect(int mFlag, String mUserInfo) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            // The global flag is set just before connecting and only when the main service exists;
            // if the service is missing the flag is left untouched.
            PbGlobalData.mIsCalledHQConnect = true;
            iRet = hqService.HQConnect(mFlag, mUserInfo);
        }
        return iRet;
    }

    /**
     * Starts the second module if needed, records its market list, then connects it. Example: user
     * info {"market":["2000","2001"]} sets wpMarkets to ["2000","2001"], after which requests for
     * market 2000 route to the second service while it can be found.
     */
    @Override
    public int HQConnect_WP(int mFlag, String mUserInfo) {
        int iRet = -1;
        PbHQService hqService = getWPService();
        if (hqService == null) {
            // The start parameter names the module "PbModuleHQWP", the same name getWPService
            // queries, so the lookup right after startModule can find it. If the lookup still
            // returns null, the method returns -1 and leaves wpMarkets unchanged.
            String param = String.format("{\"module_name\":\"%s\", \"hq_server_cfg\":\"%s\"}", "PbModuleHQWP", "hqserver_wp.cfg");
            startModule(90009, param);
            hqService = getWPService();
        }
        if (hqService != null) {
            // Empty user info keeps the previous wpMarkets. If parsing returns null, the old list
            // also stays. A missing or empty "market" array clears it. Any exception clears it as
            // well, such as a result that is not an object or an entry that is not a string.
            if (!TextUtils.isEmpty(mUserInfo)) {
                try {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(mUserInfo);
                    if (jsonObject != null) {
                        JSONArray array = (JSONArray) jsonObject.get("market");
                        if (array != null && array.size() > 0) {
                            int nAryMarketLen = array.size();
                            wpMarkets = new ArrayList<>(nAryMarketLen);
                            for (int i = 0; i < nAryMarketLen; i++) {
                                String strMarket = (String) array.get(i);
                                wpMarkets.add(strMarket);
                            }
                        } else {
                            wpMarkets = null;
                        }
                    }
                } catch (Exception e) {
                    wpMarkets = null;
                }
            }
            // The whole user info string, "market" array included, goes to the connect call
            // unchanged, and the call is made even when the market parsing failed.
            iRet = hqService.HQConnect(mFlag, mUserInfo);
        }
        return iRet;
    }

    /**
     * Disconnects the main service only; the second service is not touched here.
     */
    @Override
    public int HQDisconnect(int mFlag) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQDisconnect(mFlag);
        }
        return iRet;
    }

    /**
     * The market number is converted to a string and passed to getServiceForMarket, so a market
     * listed in wpMarkets is answered by the second service when that service can be found.
     */
    @Override
    public int HQGetCodeArray(PbHQArrayRetData<PbNameTableItem> arrayRetData, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getCodeArray(arrayRetData, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Same market-based routing as HQGetCodeArray; the code-page text goes to the chosen service
     * unchanged.
     */
    @Override
    public int HQGetCodeArrayWithGroup(PbHQArrayRetData<PbNameTableItem> arrayRetData, int MarketItem, String szCodePages) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getCodeArrayWithGroup(arrayRetData, MarketItem, szCodePages);
        }
        return iRet;
    }

    /**
     * The action value serves as the routing key, so only an action number that equals a listed
     * market ID reaches the second service. The same holds for the other action-keyed getters
     * below.
     */
    @Override
    public int HQGetCodeTableData(PbHQArrayRetData<PbNameTableItem> arrayRetData, int mAction, String mFilterInfo) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getCodeTableData(arrayRetData, mAction, mFilterInfo);
        }
        return iRet;
    }

    /**
     * Connection info always comes from the main service; the caller's buffer and length limit
     * pass through.
     */
    @Override
    public int HQGetConnectionInfo(byte[] pBuffer, int nDictMaxLen) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQGetConnectionInfo(pBuffer, nDictMaxLen);
        }
        return iRet;
    }

    /**
     * Future base data is routed by the market number, like the other per-contract getters.
     */
    @Override
    public int HQGetFutureBaseData(PbHQArrayRetData<PbFutureBaseInfoRecord> arrayRetData, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getFutureBaseData(arrayRetData, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Routed by the action value, so group lists come from the second service only when the action
     * equals a listed market.
     */
    @Override
    public int HQGetGroupList(PbHQArrayRetData<PbGroupInfoRecord> arrayRetData, int action) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(action));
        if (hqService != null) {
            iRet = hqService.getGroupList(arrayRetData, action);
        }
        return iRet;
    }

    /**
     * K-line data is fetched through the chosen service's HQGetHistory, with the request number
     * and sub flag passed on as given.
     */
    @Override
    public int HQGetKLine(PbHQArrayRetData<PbKLineRecord> arrayRetData, int MarketItem, String szCode, int mReqNo, String mSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQGetHistory(arrayRetData, MarketItem, szCode, mReqNo, mSubFlag);
        }
        return iRet;
    }

    /**
     * Routed by the action value; the market info text itself is not read for routing.
     */
    @Override
    public int HQGetMarketGroupInfo(PbHQArrayRetData<PbGroupInfoRecord> arrayRetData, int mAction, String mMarketInfo) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getMarketGroupInfo(arrayRetData, mAction, mMarketInfo);
        }
        return iRet;
    }

    /**
     * The short market number is widened to int for routing and passed to the service as the
     * original short.
     */
    @Override
    public int HQGetMarketInfo(byte[] pBuffer, int nDictMaxLen, short MarketItem) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQGetMarketInfo(pBuffer, nDictMaxLen, MarketItem);
        }
        return iRet;
    }

    /**
     * Market state is routed by market ID through getServiceForMarket.
     */
    @Override
    public int HQGetMarketState(PbHQArrayRetData<PbMarketStatusRecord> arrayRetData, int mMarketID) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mMarketID));
        if (hqService != null) {
            iRet = hqService.HQGetMarketState(arrayRetData, mMarketID);
        }
        return iRet;
    }

    /**
     * Carries no market, so it always asks the main service.
     */
    @Override
    public int HQGetOptionAllBDList(PbHQArrayRetData<PbOptionBDGroupDetail> arrayRetData, int mAction) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getOptionAllBDList(arrayRetData, mAction);
        }
        return iRet;
    }

    /**
     * Routed by the action value, not by anything inside szCode; filter and count pass through.
     */
    @Override
    public int HQGetOptionArray(PbHQArrayRetData<PbLocalAllOptionData> arrayRetData, int mAction, String szCode, int filter, int count) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getOptionArray(arrayRetData, mAction, szCode, filter, count);
        }
        return iRet;
    }

    /**
     * The filter-object overloads carry no market, so they always use the main service.
     */
    @Override
    public int HQGetOptionArray(PbHQArrayRetData<PbLocalAllOptionData> mOptionData, PbOptionFilterParam mFilterInfo) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getOptionArray(mOptionData, mFilterInfo);
        }
        return iRet;
    }

    @Override
    public int HQGetOptionArray(PbHQArrayRetData<PbLocalAllOptionData> mOptionData, PbOptionTbaoParam mFilterInfo) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getOptionArray(mOptionData, mFilterInfo);
        }
        return iRet;
    }

    /**
     * Always uses the main service, even when the contract keys name listed markets.
     */
    @Override
    public int HQGetOptionBDArray(PbHQArrayRetData<PbContractKey> arrayRetData, ArrayList<PbContractKey> mAryContractKeys, int mAction) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getOptionBDArray(arrayRetData, mAryContractKeys, mAction);
        }
        return iRet;
    }

    /**
     * Routed by the action value; the index string passes through unchanged.
     */
    @Override
    public int HQGetOptionBDData(PbHQArrayRetData<PbStockRecord> arrayRetData, int mAction, String mIndex) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getOptionBDData(arrayRetData, mAction, mIndex);
        }
        return iRet;
    }

    /**
     * Carries no market, so it always asks the main service.
     */
    @Override
    public int HQGetOptionBDList(PbHQArrayRetData<PbOptionBDGroupRecord> arrayRetData, int mAction) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getOptionBDList(arrayRetData, mAction);
        }
        return iRet;
    }

    /**
     * Routed by the action value; the filter text is not read for routing.
     */
    @Override
    public int HQGetOptionBaseData(PbHQArrayRetData<PbLocalAllOptionData> arrayRetData, int mAction, String mFilterInfo) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getOptionBaseData(arrayRetData, mAction, mFilterInfo);
        }
        return iRet;
    }

    /**
     * Routed by the action value, like HQGetOptionBaseData.
     */
    @Override
    public int HQGetOptionDateArray(PbHQArrayRetData<String> arrayRetData, int mAction, String mFilterInfo) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mAction));
        if (hqService != null) {
            iRet = hqService.getOptionDateArray(arrayRetData, mAction, mFilterInfo);
        }
        return iRet;
    }

    /**
     * The quotation snapshot comes from the service chosen by market, so second-service markets
     * read that service's data.
     */
    @Override
    public int HQGetQuotation(PbHQArrayRetData<PbStockRecord> arrayRetData, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getQuotation(arrayRetData, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Goes to the main service only, whatever the market.
     */
    @Override
    public int HQGetRight(int mMarketID, int cqtype, int mFlag) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQGetRight(mMarketID, cqtype, mFlag);
        }
        return iRet;
    }

    /**
     * Routed by market through getServiceForMarket.
     */
    @Override
    public int HQGetStockBaseData(PbHQArrayRetData<PbStockBaseInfoRecord> arrayRetData, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getStockBaseData(arrayRetData, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Routed by market, like HQGetStockBaseData.
     */
    @Override
    public int HQGetStockBaseExData(PbHQArrayRetData<PbStockBaseInfoExRecord> arrayRetData, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getStockBaseExData(arrayRetData, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Tick data is read from the service chosen by market; the sub flag passes through unchanged.
     */
    @Override
    public int HQGetTick(PbHQArrayRetData<PbDealRecord> arrayRetData, int MarketItem, String szCode, String szSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQGetTick(arrayRetData, MarketItem, szCode, szSubFlag);
        }
        return iRet;
    }

    /**
     * Trend data is read from the service chosen by market.
     */
    @Override
    public int HQGetTrend(PbHQArrayRetData<PbTrendRecord> arrayRetData, int MarketItem, String szCode, String szSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQGetTrend(arrayRetData, MarketItem, szCode, szSubFlag);
        }
        return iRet;
    }

    /**
     * Sent to the main service only, unlike HQQueryHistory, HQQueryTick and HQQueryTrend, which
     * route by market.
     */
    @Override
    public int HQQueryBaseData(int mReqType, int mReqNo, int MarketItem, String szCode) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQQueryBaseData(mReqType, mReqNo, MarketItem, szCode);
        }
        return iRet;
    }

    /**
     * Config file queries always go to the main service.
     */
    @Override
    public int HQQueryConfigFile(int filetype, int version, String code, String filename, String md5) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQQueryConfigFile(filetype, version, code, filename, md5);
        }
        return iRet;
    }

    /**
     * Rank queries go to the main service only.
     */
    @Override
    public int HQQueryContractRank(int mReqType, int mReqNo, int mMarketID, int mFlag, String mIndex) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQQueryContractRank(mReqType, mReqNo, mMarketID, mFlag, mIndex);
        }
        return iRet;
    }

    /**
     * Only flag 30 is routed by market; every other flag uses the main service. For flag 30, empty
     * info returns -2 before any lookup. When the second service is ready, the market is read from
     * info["4"][0]["5"]. Example: {"4":[{"5":"2000"}]} with "2000" in wpMarkets goes to the second
     * service.
     */
    @Override
    public int HQQueryGeneralData(int mReqType, int mReqNo, int mFlag, String mInfo) {
        int iRet = -1;
        if (mFlag == 30) {
            if (TextUtils.isEmpty(mInfo)) {
                return -2;
            }
            // The main service is chosen first, so a parse exception, a missing array, a null
            // first entry or a blank market all fall back to it. The empty catch relies on that
            // default.
            PbHQService hqService = getHQService();
            if (isWPReady()) {
                try {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(mInfo);
                    if (jsonObject != null) {
                        JSONArray array = (JSONArray) jsonObject.get("4");
                        if (array != null && array.size() > 0) {
                            JSONObject o = (JSONObject) array.get(0);
                            if (o != null) {
                                String nMarket = o.getAsString("5");
                                if (!TextUtils.isEmpty(nMarket)) {
                                    hqService = getServiceForMarket(nMarket);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            if (hqService != null) {
                iRet = hqService.HQQueryGeneralData(mReqType, mReqNo, mFlag, mInfo);
            }
        } else {
            PbHQService hqService = getHQService();
            if (hqService != null) {
                iRet = hqService.HQQueryGeneralData(mReqType, mReqNo, mFlag, mInfo);
            }
        }
        return iRet;
    }

    /**
     * The short market is widened to int for routing and passed on as a short; the sub request
     * number and sub flag pass through.
     */
    @Override
    public int HQQueryHistory(int mReqType, int mReqNo, short MarketItem, String szCode, int mReqNoSub, String mSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQQueryHistory(mReqType, mReqNo, MarketItem, szCode, mReqNoSub, mSubFlag);
        }
        return iRet;
    }

    /**
     * Market status queries go to the main service only, even when the market info names listed
     * markets.
     */
    @Override
    public int HQQueryMarketStatus(int mReqType, int mReqNo, String mMarketInfo) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQQueryMarketStatus(mReqType, mReqNo, mMarketInfo);
        }
        return iRet;
    }

    /**
     * Unlike HQSubscribe, the code pages go unsplit to the main service.
     */
    @Override
    public int HQQueryQuotation(int mReqType, int mReqNo, String mCodePages) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQQueryQuotation(mReqType, mReqNo, mCodePages);
        }
        return iRet;
    }

    /**
     * Builds {"2":market,"3":contract}, plus "4" when type is positive, and sends it as general
     * data flag 26. The caller's mFlag becomes the request type. A market of 0 or less, or an
     * empty contract, returns -1 without sending. Because 26 is not 30, the main service always
     * handles it.
     */
    @Override
    public int HQQueryReChaoData(int mFlag, int mReqNo, int mMarketID, String mContractID, int type) {
        int iRet = -1;
        if (mMarketID > 0 && !TextUtils.isEmpty(mContractID)) {
            PbJSONObject jsObj = new PbJSONObject();
            jsObj.put("2", PbSTD.IntToString(mMarketID), false);
            jsObj.put("3", mContractID, false);
            if (type > 0) {
                jsObj.put("4", PbSTD.IntToString(type), false);
            }
            iRet = HQQueryGeneralData(mFlag, mReqNo, 26, jsObj.toJSONString());
        }
        return iRet;
    }

    /**
     * Routed by market, like HQQueryHistory.
     */
    @Override
    public int HQQueryTick(int mReqType, int mReqNo, short MarketItem, String szCode, String mSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQQueryTick(mReqType, mReqNo, MarketItem, szCode, mSubFlag);
        }
        return iRet;
    }

    /**
     * Routed by market, like HQQueryTick.
     */
    @Override
    public int HQQueryTrend(int mReqType, int mReqNo, short MarketItem, String szCode, String mSubFlag) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.HQQueryTrend(mReqType, mReqNo, MarketItem, szCode, mSubFlag);
        }
        return iRet;
    }

    /**
     * Reconnects only the main service.
     */
    @Override
    public int HQReConnect(int mFlag) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.HQReConnect(mFlag);
        }
        return iRet;
    }

    /**
     * Reconnects the second service only if it can already be found; it is not started here.
     */
    @Override
    public int HQReConnect_WP(int mFlag) {
        int iRet = -1;
        PbHQService hqService = getWPService();
        if (hqService != null) {
            iRet = hqService.HQReConnect(mFlag);
        }
        return iRet;
    }

    /**
     * When the second service is not ready, the code pages go unchanged to the main service.
     * Otherwise subscribeSplit divides them and returns the combined result.
     */
    @Override
    public int HQSubscribe(int Type, int Action, int mReqNo, String mCodePages) {
        // 分两次调用HQSubscribe，hq模块订阅普通行情，wp订阅外围行情
        int iRet = -1;
        // 如果外围模块启动ok
        if (isWPReady()) {
            iRet = subscribeSplit(Type, Action, mReqNo, mCodePages);
        } else {
            PbHQService hqService = getHQService();
            if (hqService != null) {
                iRet = hqService.HQSubscribe(Type, Action, mReqNo, mCodePages);
            }
        }

        return iRet;
    }

    @Override
    public int HQUnSubscribe(int Type, int Action, int mReqNo, String mCodePages) {
        // 含外围市场合约时也向wp取消订阅，结果以hq模块为准
        // 如果外围模块启动ok
        if (isWPReady()) {
            // The return value always comes from the main service, which is called in every case;
            // the second service's result is discarded.
            boolean bRet = false;
            if (TextUtils.isEmpty(mCodePages)) {
                // 空内容时wp也要取消订阅
                bRet = true;
            } else {
                // Scans the "1" array and stops at the first entry whose "2" market is in
                // wpMarkets; one match is enough to send the whole unchanged request to the second
                // service. A parse or cast error before a match leaves bRet false, so only the
                // main service is asked.
                try {
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(mCodePages);
                    if (jsonObject != null) {
                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            int nAryLen = jsonArray.size();
                            for (int i = 0; i < nAryLen; i++) {
                                JSONObject subJSObj = (JSONObject) jsonArray.get(i);
                                if (subJSObj == null) {
                                    continue;
                                }
                                String nMarket = subJSObj.getAsString("2");
                                if (wpMarkets != null && wpMarkets.size() > 0) {
                                    if (!TextUtils.isEmpty(nMarket)) {
                                        if (wpMarkets.contains(nMarket)) {
                                            bRet = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            if (bRet) {
                // isWPReady just confirmed the second service exists. Unlike subscribeSplit, this
                // sends the caller's code pages unchanged, main-market contracts included, and it
                // does not update wpSubscribed.
                getWPService().HQUnSubscribe(Type, Action, mReqNo, mCodePages);
            }
        }
        PbHQService hqService = getHQService();
        if (hqService != null) {
            return hqService.HQUnSubscribe(Type, Action, mReqNo, mCodePages);
        }

        return -1;
    }

    @Override
    public int damageNametable(int mMarketID) {
        int iRet = -1;
        // Routed by market ID, so a listed market's name table is marked on the second service.
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(mMarketID));
        if (hqService != null) {
            iRet = hqService.damageNametable(mMarketID);
        }
        return iRet;
    }

    //根据归属地标签提取商品集合
    @Override
    public int getCodeArrayWithLabel(PbHQArrayRetData<PbNameTableItem> arrayRetData, String mBelongID) {
        // Label lookups are served by the main service only.
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getCodeArrayWithLabel(arrayRetData, mBelongID);
        }
        return iRet;
    }

    // 返回值是否有某个市场的权限
    @Override
    public boolean getMarketsPermission(int marketID) {
        // Routes by market, asks that service for its permitted markets, and converts each entry
        // with StringToInt before comparing. It returns false when no service exists, the result
        // code is negative, or the list is empty. Example: entries ["2000","2001"] and marketID
        // 2001 match on the second entry.
        boolean bIsHasPermission = false;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(marketID));
        if (hqService != null) {
            PbHQArrayRetData<String> arrayRetData = new PbHQArrayRetData<String>();
            hqService.getMarketsPermission(arrayRetData);
            if (arrayRetData.m_result >= 0 && arrayRetData.getDataCount() > 0) {
                ArrayList<String> markets = arrayRetData.getDatas();
                if (markets != null) {
                    int nSize = markets.size();
                    for (int i = 0; i < nSize; i++) {
                        int nCmpMarket = PbSTD.StringToInt(markets.get(i));
                        if (marketID == nCmpMarket) {
                            bIsHasPermission = true;
                            break;
                        }
                    }
                }
            }
        }
        return bIsHasPermission;
    }

    // 发送普通行情获取套利对标签
    @Override
    public int getTaoliLabel(PbHQArrayRetData<PbHQLabelData> arrayRetData, int marketID, String codeID) {
        // Asks only the main service, whatever market the contract belongs to.
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.getTaoliLabel(arrayRetData, marketID, codeID);
        }
        return iRet;
    }

    //初始化期权行情
    @Override
    public int initOptionQuotation() {
        // Option quotation setup runs on the main service only.
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.initOptionQuotation();
        }
        return iRet;
    }

    //根据市场ID判断该市场行情走的是不是外围服务器
    @Override
    public boolean isMarketFromWPServer(String marketID) {
        // Answers from wpMarkets alone and does not check that the second service can be found. It
        // can therefore return true while getServiceForMarket still falls back to the main
        // service.
        boolean bRet = false;
        if (wpMarkets != null && !wpMarkets.isEmpty()) {
            bRet = wpMarkets.contains(marketID);
        }
        return bRet;
    }

    //查询是否交易日
    @Override
    public int isTradingDay(int nMarket, int nDate) {
        // Trading-day checks always go to the main service.
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.isTradingDay(nMarket, nDate);
        }
        return iRet;
    }

    /**
     * Function 26 results are parsed into code infos and handed only to hqListeners, and the
     * method then returns. The startup query managers and h5Listeners never see them. Function 999
     * first updates the global parameters, then continues down the general path.
     */
    @Override
    public boolean onDataAllReturn(int ModuleID, int Reservid, int hOwner, int hRecv, int mReqNo, int Functionno, long Errorcode, int IsLastPack, int Datasize, JSONObject mJsonData) {
        if (26 == Functionno) {
            ArrayList<PbCodeInfo> reChaoList = PbHQDataManager.getInstance().parseRechaoData(mJsonData);
            for (PbHQListener hqListener : hqListeners) {
                if (null == hqListener) {
                    continue;
                }
                hqListener.onHQReChaoDataResult(reChaoList, mReqNo);
            }

            return false;
        } else if (999 == Functionno) {
            PbHQDataManager.getInstance().parseGlobalParamInfoData(mJsonData);
        }
        // Copies the reply into a command object for the two startup query managers. They run
        // before any listener is notified.
        PbDataCommand dataCommand = new PbDataCommand(0);
        dataCommand.mModuleID = ModuleID;
        dataCommand.mReservid = Reservid;
        dataCommand.mhOwner = hOwner;
        dataCommand.mhRecv = hRecv;
        dataCommand.mReqNo = mReqNo;
        dataCommand.mFunctionNo = Functionno;
        dataCommand.mErrorcode = Errorcode;
        dataCommand.mIsLastPack = IsLastPack;
        dataCommand.mJsonDataSize = Datasize;
        dataCommand.mJsonData = mJsonData;
        PbHQStartQueryManager.getInstance().processHQStartupQuery(dataCommand);
        PbHQStartQueryManager.getInstance().processQiQuanQuotationQuery(dataCommand);

        // Regular listeners are notified before H5 listeners, each with the same arguments and the
        // same JSON object.
        for (PbHQListener hqListener : hqListeners) {
            if (null == hqListener) {
                continue;
            }
            hqListener.onHQDataAllReturn(ModuleID, Reservid, hOwner, hRecv, mReqNo,
                    Functionno, Errorcode, IsLastPack, Datasize, mJsonData);
        }

        // H5
        for (PbHQListener hqListener : h5Listeners) {
            if (null == hqListener) {
                continue;
            }
            hqListener.onHQDataAllReturn(ModuleID, Reservid, hOwner, hRecv, mReqNo,
                    Functionno, Errorcode, IsLastPack, Datasize, mJsonData);
        }
        // Returns false on every path.
        return false;
    }

    /**
     * Push kinds 10, 11, 12 and 13 are first reduced to lists of market and code taken from
     * data["Data"]; a null data object or missing "Data" array notifies nobody. Any other kind
     * passes the raw push to both lists.
     */
    @Override
    public boolean onDataPush(int ModuleID, int Reservid, int hRecv, int Size, JSONObject data) {
        switch (hRecv) {
            case 10:
                if (data != null) {
                    // Each element's "code" becomes ContractID, and "market" goes through
                    // StringToInt and a short cast. Null elements are skipped, so the list can be
                    // shorter than the array.
                    JSONArray jsonArray = (JSONArray) data.get("Data");
                    if (jsonArray != null) {
                        int jsonArraySize = jsonArray.size();
                        ArrayList<PbCodeInfo> list = new ArrayList<>(jsonArraySize);
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject != null) {
                                PbCodeInfo codeInfo = new PbCodeInfo();
                                codeInfo.ContractID = jsonObject.getAsString("code");
                                codeInfo.MarketID = (short) PbSTD.StringToInt(jsonObject.getAsString("market"));
                                list.add(codeInfo);
                            }
                        }

                        for (PbHQListener hqListener : hqListeners) {
                            if (null == hqListener) {
                                continue;
                            }
                            // Each listener gets its own copy, so one listener changing its list
                            // does not change what the next one receives.
                            ArrayList<PbCodeInfo> dataKeysCache = new ArrayList<PbCodeInfo>();
                            dataKeysCache.addAll(list);
                            hqListener.onHQQuotationPushResult(dataKeysCache, -1, hRecv, Size, data);
                        }

                        // H5
                        for (PbHQListener hqListener : h5Listeners) {
                            if (null == hqListener) {
                                continue;
                            }
                            ArrayList<PbCodeInfo> dataKeysCache = new ArrayList<PbCodeInfo>();
                            dataKeysCache.addAll(list);
                            hqListener.onHQQuotationPushResult(dataKeysCache, -1, hRecv, Size, data);
                        }
                    }
                }
                break;
            // Kind 13 goes only to hqListeners as a K-line result with request number -1; every
            // listener receives the same list instance.
            case 13:
                if (data != null) {
                    JSONArray jsonArray = (JSONArray) data.get("Data");
                    if (jsonArray != null) {
                        int jsonArraySize = jsonArray.size();
                        ArrayList<PbCodeInfo> list = new ArrayList<>(jsonArraySize);
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject != null) {
                                PbCodeInfo codeInfo = new PbCodeInfo();
                                codeInfo.ContractID = jsonObject.getAsString("code");
                                codeInfo.MarketID = (short) PbSTD.StringToInt(jsonObject.getAsString("market"));
                                list.add(codeInfo);
                            }
                        }

                        for (PbHQListener hqListener : hqListeners) {
                            if (null == hqListener) {
                                continue;
                            }
                            hqListener.onHQKLineDataResult(list, -1);
                        }
                    }
                }
                break;
            // Kind 11 goes only to hqListeners as a trend result with request number -1, sharing
            // one list instance.
            case 11:
                if (data != null) {
                    JSONArray jsonArray = (JSONArray) data.get("Data");
                    if (jsonArray != null) {
                        int jsonArraySize = jsonArray.size();
                        ArrayList<PbCodeInfo> list = new ArrayList<>(jsonArraySize);
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject != null) {
                                PbCodeInfo codeInfo = new PbCodeInfo();
                                codeInfo.ContractID = jsonObject.getAsString("code");
                                codeInfo.MarketID = (short) PbSTD.StringToInt(jsonObject.getAsString("market"));
                                list.add(codeInfo);
                            }
                        }

                        for (PbHQListener hqListener : hqListeners) {
                            if (null == hqListener) {
                                continue;
                            }
                            hqListener.onHQTrendDataResult(list, -1);
                        }
                    }
                }
                break;
            // Kind 12 goes only to hqListeners as a detail result with request number -1.
            case 12:
                if (data != null) {
                    JSONArray jsonArray = (JSONArray) data.get("Data");
                    if (jsonArray != null) {
                        int jsonArraySize = jsonArray.size();
                        ArrayList<PbCodeInfo> list = new ArrayList<>(jsonArraySize);
                        for (int i = 0; i < jsonArray.size(); ++i) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            if (jsonObject != null) {
                                PbCodeInfo codeInfo = new PbCodeInfo();
                                codeInfo.ContractID = jsonObject.getAsString("code");
                                codeInfo.MarketID = (short) PbSTD.StringToInt(jsonObject.getAsString("market"));
                                list.add(codeInfo);
                            }
                        }

                        for (PbHQListener hqListener : hqListeners) {
                            if (null == hqListener) {
                                continue;
                            }
                            hqListener.onHQDetailDataResult(list, -1);
                        }
                    }
                }
                break;
            // The default branch does no parsing; a null data object is passed on as is.
            default:
                // 其它推送消息转发给监听者
                for (PbHQListener hqListener : hqListeners) {
                    if (null == hqListener) {
                        continue;
                    }
                    hqListener.onHQDataPush(ModuleID, Reservid, hRecv, Size, data);
                }
                //H5
                for (PbHQListener hqListener : h5Listeners) {
                    if (null == hqListener) {
                        continue;
                    }
                    hqListener.onHQDataPush(ModuleID, Reservid, hRecv, Size, data);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onDataRepReturn(int ModuleID, int Reservid, int hOwner, int hRecv, int mReqNo, int Functionno, int numerator, int denominator, int moduleDatasize, JSONObject JsonData) {
        return false;
    }

    @Override
    public boolean onDataTimeOut(int ModuleID, int Reservid, int hOwner, int hRecv, int mReqNo, int Functionno) {
        return false;
    }

    @Override
    public boolean onModuleCurStatus(int ModuleID, int Status, int ErrorID, int Datasize, JSONObject mJsonData) {
        return false;
    }

    /**
     * Refreshes the main service's name table only.
     */
    @Override
    public int refreshNametable() {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.refreshNametable();
        }
        return iRet;
    }

    /**
     * Releases idle memory on the main service only.
     */
    @Override
    public int releaseIdleMemory(int mFlag) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.releaseIdleMemory(mFlag);
        }
        return iRet;
    }

    /**
     * When the second service is ready, its result is returned at once and the main service is not
     * called; otherwise the main service handles the flag.
     */
    @Override
    public int setCalcFlag(int nCalcFlag, String mUserInfo) {
        int iRet = -1;
        if (isWPReady()) {
            PbHQService wpService = getWPService();
            if (wpService != null) {
                return wpService.setCalcFlag(nCalcFlag, mUserInfo);
            }
        }
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.setCalcFlag(nCalcFlag, mUserInfo);
        }
        return iRet;
    }

    /**
     * Option market settings go to the main service only.
     */
    @Override
    public int setOptionMarket(int MarketItem, int[] Marketlist, int nDataSize) {
        int iRet = -1;
        PbHQService hqService = getHQService();
        if (hqService != null) {
            iRet = hqService.setOptionMarket(MarketItem, Marketlist, nDataSize);
        }
        return iRet;
    }

    /**
     * Every start passes through the shared module controller with the shared API manager and
     * callback instances. The caller supplies the module ID and the JSON parameter text.
     */
    @Override
    public void startModule(int nModuleID, String param) {
        PbModuleController.getInstance().startModule(nModuleID, PbAPIManagerImpl.getInstance(), PbModuleCallbackImpl.getInstance(), param);
    }

    /**
     * Acts only on IDs 90009 and 90000, stopping that module and clearing its cached service so
     * the next getter looks it up again; other IDs are ignored. wpMarkets and wpSubscribed are
     * kept, so after 90009 stops, isWPReady depends on a fresh lookup.
     */
    @Override
    public void stopModule(int nModuleID) {
        if (nModuleID == 90009) {
            PbModuleController.getInstance().stopModule(90009);
            wpService = null;
        } else if (nModuleID == 90000) {
            PbModuleController.getInstance().stopModule(90000);
            hqService = null;
        }
    }

    /**
     * A null listener also lands in the logging branch and is not added, and an already registered
     * listener is not added twice.
     */
    @Override
    public void addHQListener(PbHQListener hqListener) {
        if (null != hqListener && !hqListeners.contains(hqListener)) {
            hqListeners.add(hqListener);
        } else {
            PbLog.d("This PbHQListener instance is already registed!");
        }
    }

    /**
     * Same rules as addHQListener, applied to the H5 list.
     */
    @Override
    public void addHQListener_H5(PbHQListener hqListener) {
        if (null != hqListener && !h5Listeners.contains(hqListener)) {
            h5Listeners.add(hqListener);
        } else {
            PbLog.d("This PbHQListener H5 instance is already registed!");
        }
    }

    /**
     * A null listener is ignored, and removing a listener that was never added changes nothing.
     */
    @Override
    public void removeHQListener(PbHQListener hqListener) {
        if (null != hqListener) {
            hqListeners.remove(hqListener);
        }
    }

    @Override
    public void removeHQListener_H5(PbHQListener hqListener) {
        if (null != hqListener) {
            h5Listeners.remove(hqListener);
        }
    }

    /**
     * Returns the cached main service, or looks up the module named "PbModuleHQ" and stores
     * whatever comes back. A null result leaves the field null, so the next call looks it up
     * again.
     */
    public final PbHQService getHQService() {
        if (hqService != null) {
            return hqService;
        }
        PbModuleObject moduleObject = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleHQ", 0, moduleObject);
        hqService = (PbHQService) moduleObject.mModuleObj;
        return hqService;
    }

    /**
     * Same lazy lookup as getHQService, using the module name "PbModuleHQWP" that HQConnect_WP
     * passes when starting it.
     */
    public final PbHQService getWPService() {
        if (wpService != null) {
            return wpService;
        }
        PbModuleObject moduleObject = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleHQWP", 0, moduleObject);
        wpService = (PbHQService) moduleObject.mModuleObj;
        return wpService;
    }

    /**
     * Starts from the main service and switches only when the market string is non-empty, listed
     * in wpMarkets, and the second service can be found. Example: with wpMarkets ["2000"], market
     * "2000" with no second service and market "1000" both get the main service. The result is
     * null when the main service is also missing.
     */
    public final PbHQService getServiceForMarket(String strMarket) {
        PbHQService hqService = getHQService();
        if (!TextUtils.isEmpty(strMarket)) {
            if (wpMarkets != null && !wpMarkets.isEmpty()) {
                if (wpMarkets.contains(strMarket)) {
                    if (getWPService() != null) {
                        hqService = getWPService();
                    }
                }
            }
        }
        return hqService;
    }

    /**
     * Ready means the second service can be found and at least one market is listed; the lookup
     * may also cache the service as a side effect.
     */
    public final boolean isWPReady() {
        PbHQService hqService_wp = getWPService();
        return (hqService_wp != null && wpMarkets != null && wpMarkets.size() > 0);
    }

    /**
     * Example: with wpMarkets ["2000"] and pages
     * {"1":[{"2":"1000","3":"A"},{"2":"2000","3":"B"}],"5":[...]}, the main service receives A and
     * the second receives B, each with the "5" array attached. The main result is returned, or the
     * second result when the main one is -1.
     */
    public final int subscribeSplit(int Type, int Action, int mReqNo, String mCodePages) {
        // 普通模块
        ArrayList<PbCodeInfo> hqAryCodeInfos = new ArrayList<PbCodeInfo>();
        // 外围模块
        ArrayList<PbCodeInfo> wpAryCodeInfos = new ArrayList<PbCodeInfo>();

        JSONArray calendarJsonAry = null;

        // Empty pages go unchanged to the main service only; the second service is not told and
        // wpSubscribed is unchanged.
        if (TextUtils.isEmpty(mCodePages)) {
            PbHQService hqService = getHQService();
            if (hqService != null) {
                return hqService.HQSubscribe(Type, Action, mReqNo, mCodePages);
            } else {
                return -1;
            }
        }

        // 解析失败时仍按已拆分的内容继续发送
        try {
            // Each "1" entry is sorted by its "2" market, and entries with a missing or unlisted
            // market join the main list. The "5" array is kept aside for whichever side has
            // contracts. If an exception occurs, the lists keep what was split before it and
            // sending continues.
            JSONObject jsonObject = (JSONObject) JSONValue.parse(mCodePages);
            if (jsonObject != null) {
                JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                calendarJsonAry = (JSONArray) jsonObject.get("5");

                if (jsonArray != null && jsonArray.size() > 0) {
                    int nAryLen = jsonArray.size();
                    for (int i = 0; i < nAryLen; i++) {
                        JSONObject subJSObj = (JSONObject) jsonArray.get(i);
                        if (subJSObj == null) {
                            continue;
                        }
                        String nMarket = subJSObj.getAsString("2");
                        String strCode = subJSObj.getAsString("3");
                        if (wpMarkets != null && wpMarkets.size() > 0 && !TextUtils.isEmpty(nMarket)
                                && wpMarkets.contains(nMarket)) {
                            PbCodeInfo codeInfo = new PbCodeInfo();
                            codeInfo.MarketID = (short) PbSTD.StringToInt(nMarket);
                            codeInfo.ContractID = strCode;
                            wpAryCodeInfos.add(codeInfo);
                        } else {
                            PbCodeInfo codeInfo = new PbCodeInfo();
                            codeInfo.MarketID = (short) PbSTD.StringToInt(nMarket);
                            codeInfo.ContractID = strCode;
                            hqAryCodeInfos.add(codeInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        int iRet = -1;

        // 发送hq
        PbHQService hqService = getHQService();
        if (hqService != null) {
            // The main request is sent whenever the main service exists, even with an empty "1"
            // list, for example when every contract belongs to listed markets.
            PbJSONArray jsonArray = new PbJSONArray();
            for (int i = 0; i < hqAryCodeInfos.size(); i++) {
                PbCodeInfo subCodeInfo = hqAryCodeInfos.get(i);
                PbJSONObject jsonObject = new PbJSONObject();
                jsonObject.put("2", PbSTD.IntToString(subCodeInfo.MarketID), false);
                jsonObject.put("3", subCodeInfo.ContractID, false);
                jsonArray.add(jsonObject.getString());
            }
            PbJSONObject jsonObject_head = new PbJSONObject();
            jsonObject_head.put("1", jsonArray.getString(), true);
            if (hqAryCodeInfos.size() > 0 && calendarJsonAry != null) {
                jsonObject_head.put("5", calendarJsonAry.toJSONString(), true);
            }

            String strContent = jsonObject_head.toJSONString();
            iRet = hqService.HQSubscribe(Type, Action, mReqNo, strContent);
        }

        // wp之前有订阅时，收到空订阅也要给wp发请求
        boolean bSubScribeClear = (wpAryCodeInfos.size() <= 0 && wpSubscribed);
        // wp
        PbHQService wpService = getWPService();
        // Example: a previous call sent market 2000 contracts, so wpSubscribed is true. Now only
        // main-market contracts arrive, so the second service receives an empty "1" list and
        // wpSubscribed becomes false. A later call with no second-service contracts then skips
        // that service.
        if (wpService != null && (wpAryCodeInfos.size() > 0 || bSubScribeClear)) {
            if (wpAryCodeInfos.size() > 0) {
                wpSubscribed = true;
            } else {
                wpSubscribed = false;
            }
            PbJSONArray jsonArray = new PbJSONArray();
            for (int i = 0; i < wpAryCodeInfos.size(); i++) {
                PbCodeInfo subCodeInfo = wpAryCodeInfos.get(i);
                PbJSONObject jsonObject = new PbJSONObject();
                jsonObject.put("2", PbSTD.IntToString(subCodeInfo.MarketID), false);
                jsonObject.put("3", subCodeInfo.ContractID, false);
                jsonArray.add(jsonObject.getString());
            }
            PbJSONObject jsonObject_head = new PbJSONObject();
            jsonObject_head.put("1", jsonArray.getString(), true);
            if (wpAryCodeInfos.size() > 0 && calendarJsonAry != null) {
                jsonObject_head.put("5", calendarJsonAry.toJSONString(), true);
            }

            String strContent = jsonObject_head.toJSONString();
            int iRet_wp = wpService.HQSubscribe(Type, Action, mReqNo, strContent);
            // The second result is used only when the main call returned -1 or was not made; any
            // other main result wins.
            if (iRet == -1) {
                iRet = iRet_wp;
            }
        }

        return iRet;
    }

    @Override
    public int HQGetFiredFutureOptionArrayWithNum(PbHQArrayRetData<PbStockRecord> arrayRetData, int mDate) {
        return -1;
    }

    @Override
    public int HQGetFiredStockOptionArrayWithNum(PbHQArrayRetData<PbContractKey> arrayRetData, int mDate) {
        return -1;
    }

    /**
     * This overload returns market info records, routed by market like the byte-buffer
     * HQGetMarketInfo.
     */
    @Override
    public int HQGetMarketInfo(PbHQArrayRetData<PbMarketInfoRecord> arrayRetData, int MarketItem) {
        int iRet = -1;
        PbHQService hqService = getServiceForMarket(PbSTD.IntToString(MarketItem));
        if (hqService != null) {
            iRet = hqService.getMarketInfo(arrayRetData, MarketItem);
        }
        return iRet;
    }
}
