/*
 * Keeps the state of one order screen and turns it into quote queries, subscriptions and trade
 * requests. The contract is held three ways: as mOptionCodeInfo, as the cached quote record
 * mOptionData and as the trade item mTradeOptionData. updateOptionData and setStockData fill them,
 * and most other methods read them. Holding rows that detailHoldListJustMSSL loads into
 * mListData_CC are scanned for closable counts, position status and the split of an order. Price
 * modes come from preferences or per-market label tables, and orders over the single-order limit
 * go out in batches on the worker executor, with request codes kept in mRequestCode slots or
 * lists.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.h5browser.engine.impl.PbH5Utils;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbDealRecord;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.quick.PbBZJLUtil;
import com.galrero.pbmobile.stockdetail.data.PbHqDetailDataManager;
import com.galrero.pbmobile.stockdetail.util.PbContractDetailUtil;
import com.galrero.pbmobile.trade.PbQHKJFSManager;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.reconnect.PbTradeReconnectManager;
import com.galrero.pbmobile.trade.tradedetailpages.PbNewTradeOrderFragment;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnHandlerMsgListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.trade.tradedetailpages.utils.TradeDetailHandler;
import com.galrero.pbmobile.trade.yun.PbYunJYManager;
import com.galrero.tradeModule.PbTradeRequestService;
import com.galrero.uimanager.data.PbCJListData;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeOrderParam;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.ocrsdk.Utils;
import com.galrero.uimanager.data.tools.PbChineseToPinyinHelper;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbHQDefine;
import com.galrero.uimanager.data.tools.PbJYDefine;
import com.galrero.uimanager.data.tools.PbPinYin;
import com.galrero.uimanager.data.tools.PbRandomTools;
import com.galrero.uimanager.data.tools.PbTradeConstants;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Each instance serves one owner and receiver pair, and every quote and trade request it sends
 * carries both ids. setHandler registers it as a message listener, but its listener callbacks
 * below do nothing with the messages.
 */
public class TradeOrderManager
        implements OnHandlerMsgListener
{
    public PbTradeLocalRecord mTradeRecordQBPC;
    /**
     * processZdWT rewrites the three ZDWT records on every call. The PJ record takes the part sent
     * with KPBZ '2', the PC record the part sent with KPBZ '1', and ZDWT the rest with the
     * caller's own KPBZ. Their quantities add up to the requested one.
     */
    public PbTradeLocalRecord mTradeRecordZDWTPC;
    public PbTradeLocalRecord mTradeRecordZDWTPJ;
    public PbTradeLocalRecord mTradeRecordZDWT;
    public PbTradeLocalRecord mTradeRecordKJFS;
    public List<PbTradeZJRecord> m_ZJDataList;
    public boolean mIsWTBack = true;
    public boolean mCustomerPriceTypeChaoYi = false;
    /**
     * Trend points of the contract in mStockData. onBiaodiTrendReturn replaces them, and
     * requestBiaodiTrendLine clears them when there is no such contract.
     */
    public ArrayList<PbTrendRecord> mTrendStockDataArray;
    public ArrayList<PbDealRecord> mDealDataArray;
    /**
     * Four counts for a two-leg contract, written by getCurrentTLFutureInHoldList. getPingArray
     * returns this very array for such contracts, so a caller that keeps the reference sees later
     * updates.
     */
    public int[] mKePingSL;
    /**
     * Holding rows under key "data", as a JSONArray of JSONObject. detailHoldListJustMSSL replaces
     * it and the holding scans read it. Rows are matched by field 63 against a contract code and
     * by field 54 against a trade market.
     */
    public JSONObject mListData_CC;
    public ArrayList<PbStockSearchDataItem> mSearchStockList;
    public ArrayList<PbCJListData> mCJDataArray;
    /**
     * Holding entries whose contracts requestHQPushData also subscribes when it is called with
     * source 0.
     */
    public CopyOnWriteArrayList<PbFutureOption> mCCListAdapterData;
    public ArrayList<PbFutureOption> mQQCCList;
    // 请求编号，按请求类型保存在固定下标
    public int[] mRequestCode;
    public int[] mKMSL;
    public float mDWBZJ;
    /**
     * refreshDWBZJ resets this to 0.01 and then takes it from the matching trade item.
     * getPriceBySettings moves a price by this step and passes mPriceDotLen as the decimal count.
     */
    public float mMinPriceStep = 0.01f;
    public int mPriceDotLen = 2;
    public ArrayList<PbTrendRecord> mTrendDataArray;
    /**
     * Index of a row in the full holdings array. When it is in range and the current contract has
     * a position, getCurrentFutureInHoldList takes mIsJC and mStatusPC from that row instead.
     */
    public int mCCSelectedIndex = -1;
    /**
     * getCurrentFutureInHoldList can also leave 13 or 14 here, by adding 12 to a one-sided state
     * when the matching rows mix field 742 flags.
     */
    public int mStatusInCC = 0; // 0：无持仓；1: 卖出持仓；2：买入持仓；3：双向持仓
    public int mStatusPC = 0; // 0：无持仓；1：多仓；2：空仓；3：双向持仓；4：单方套利持仓

    private PbTradeRequestService mJY;

    public char mMMLB;

    public boolean mSelfSearch = false;
    /**
     * Set to 1 only when the QHOrderUiStyle preference equals 1; the WP settings always set it to
     * 0.
     */
    public int mKeysMode = 0;

    /**
     * 委托所用的价格
     */
    public String mWTPrice;
    public String mSJPrice;

    public int m2Key3CheckModule = 201;
    public boolean mbTradeModeAuto = false;

    public int mPos;
    /**
     * 当前选择的合约
     */
    public PbCodeInfo mOptionCodeInfo = null;
    /**
     * Quote record of mOptionCodeInfo. It comes from the quote cache in updateOptionData or is
     * rebuilt from the name table by setStockData, and it is null when neither knows the contract.
     */
    public PbStockRecord mOptionData = null;
    /**
     * Quote record of the contract named in mOptionData.OptionRecord. It is null when that is
     * absent or the cache lookup fails.
     */
    public PbStockRecord mStockData = null;
    /**
     * Either a copy made by convertToTradeItem or the item that updateOptionData takes from
     * PbGlobalData. getTradeMarketCode and getTradeStockCode prefer it over mOptionData.
     */
    public PbTradeDataItem mTradeOptionData = null;

    /**
     * Result of isSupportTAS, set by convertToTradeItem. A value of 2 forces price mode 33 and
     * makes getCurrentFutureInHoldList match rows under the code mapped by getTradeCodeFromTAS.
     */
    public int mTASState = 0;
    public char mKPBZ;
    public JSONObject mMoney;
    /**
     * Both flags go to PbTradeOrderParam.getPriceParam together with the mode. They are cleared by
     * resetFOKFAKStatus, and by setPriceEditContent when it picks a mode outside -1 to 4 with
     * surplus mode off.
     */
    public boolean mbFok = false;
    public boolean mbFak = false;
    public boolean mIsJC = false;
    public String mCurrentKJBJContent = "";
    /**
     * -1 when the price text matched no label in the current market's table.
     * getSellEntrustPriceMode and the load methods overwrite it from preferences. A TAS state of 2
     * forces 33, which setPriceEditContent shows as "TAS".
     */
    public int mSellWTPriceMode = -1;
    /** 委托所用的自定义的一些数据 **/
    public String mCustomerPriceType;        // 委托价格类型
    public String mCustomerPrice;            // 委托价格
    public String mCustomerOrderNum;        // 委托数量

    /**
     * Sent with every quote and trade request of this class and handed to the margin helper
     * through its adapter.
     */
    private int mOwner;
    private int mReceiver;
    /**
     * Loaded from preferences. When true, modes 0, 1 and 2 are reported as 8, 35 and 36 in order
     * remarks, and setPriceMode relabels the price text.
     */
    public boolean mbIsChaoYiUse = false;

    /**
     * Set by setHandler; the Yun count getters also pass it to PbYunJYManager.getInstance.
     */
    private TradeDetailHandler handler;
    /**
     * Created on first use by post. It is separate from mWorkerThread, which the batch orders use.
     */
    private ExecutorService processQueue;
    /**
     * Request codes of the latest batch order. The worker thread appends to it as each sub-order
     * goes out.
     */
    public ArrayList<Integer> mWTRequestCodeArray;
    public JSONArray mDRWTCDList;
    public JSONObject mDRWTList;
    public PbBZJLUtil pbBZJLUtil;
    /**
     * Quantity step read from preferences, 1 when unset; this class only stores and returns it.
     */
    public int mAmountChangeNum = 1;
    public boolean mIsWTCDSucess = false;
    public boolean mbInitInputAmount = false;
    public int mDealRequestMax = 25;
    /**
     * Computed once from mDealRequestMax when the object is built, so it is 20 unless set
     * directly. updateCJList uses it as the row cap.
     */
    public int mDealShowMax = mDealRequestMax - 5;
    /**
     * Set to "1" in init. It is sent with margin, KMSL and order requests and compared with field
     * 119 of holding rows.
     */
    public String mTbbz;

    /**
     * init runs before the ids and the executor are assigned, so nothing reached from init may use
     * mOwner, mReceiver or mWorkerThread. The margin helper created afterwards reads those fields
     * only when its callbacks run.
     */
    public TradeOrderManager(int ownerId, int receiverId, ExecutorService workerThread)
    {
        init();
        mOwner = ownerId;
        mReceiver = receiverId;
        mWorkerThread = workerThread;
        createBZJUtil();
    }

    /**
     * Allocates every collection and record up front, so other methods can clear or fill them
     * without null checks. It then reads the order settings from preferences.
     */
    private void init()
    {
        mRequestCode = new int[20];
        mWTRequestCodeArray = new ArrayList<Integer>();
        mKMSL = new int[4];
        mKePingSL = new int[4];
        mListData_CC = new JSONObject();
        mCCListAdapterData = new CopyOnWriteArrayList<>();
        mMoney = new JSONObject();
        mDRWTCDList = new JSONArray();
        // requestWTSynFlash checks this for null before using it.
        mJY = (PbTradeRequestService) PbH5Utils.queryModule("PbModuleTrade");

        mSearchStockList = new ArrayList<PbStockSearchDataItem>();
        mTrendDataArray = new ArrayList<PbTrendRecord>();
        mTrendStockDataArray = new ArrayList<PbTrendRecord>();
        mDealDataArray = new ArrayList<PbDealRecord>();

        mTradeRecordQBPC = new PbTradeLocalRecord();
        mTradeRecordKJFS = new PbTradeLocalRecord();
        mTradeRecordZDWTPC = new PbTradeLocalRecord();
        mTradeRecordZDWTPJ = new PbTradeLocalRecord();
        mTradeRecordZDWT = new PbTradeLocalRecord();
        m_ZJDataList = new ArrayList<PbTradeZJRecord>();

        mCJDataArray = new ArrayList<PbCJListData>();

        mTbbz = String.valueOf('1');
        Log.d("TaoBao", "trade data manager init. tbbz:" + mTbbz);

        getTradeSettings();
    }

    /**
     * The adapter returns current values on each call, so the margin helper follows later contract
     * changes without being rebuilt. The helper is created only once.
     */
    private void createBZJUtil()
    {
        if (null == pbBZJLUtil)
        {
            pbBZJLUtil = new PbBZJLUtil(new PbBZJLUtil.IPPBZJData()
            {
                @Override
                public String getMarketCode()
                {
                    return getTradeMarketCode();
                }

                @Override
                public String getTradeCode()
                {
                    return getTradeStockCode();
                }

                @Override
                public PbCodeInfo getStockRecord()
                {
                    return mOptionCodeInfo;
                }

                @Override
                public int getOwner()
                {
                    return mOwner;
                }

                @Override
                public int getReceiver()
                {
                    return mReceiver;
                }
            });
        }
    }

    /**
     * Does nothing when the helper is null; mTbbz is passed along.
     */
    public void requestBZJ()
    {
        if (null != pbBZJLUtil)
        {
            pbBZJLUtil.requestBZJ(mTbbz);
        }
    }

    /**
     * @Description: 获得一个合约的保证金率
     */
    public int getBZJ(String contract)
    {
        // A null helper or a null contract gives 0.
        if (null != pbBZJLUtil && null != contract)
        {
            return pbBZJLUtil.getBZJ(contract, mTbbz);
        }
        return 0;
    }

    /**
     * @Description: 更新保证金率回调信息
     */
    public void updateBZJData(JSONObject aData, int bzjType)
    {
        if (null != pbBZJLUtil)
        {
            pbBZJLUtil.updateBZJData(aData, bzjType);
        }
    }

    /**
     * The handler must be non-null. This manager is added to it as a listener, with 0 as the
     * second argument.
     */
    public void setHandler(TradeDetailHandler handler)
    {
        this.handler = handler;
        this.handler.addOnMsgListeners(this, 0);
    }

    private int mCurrentKJBJType = 2;
    public ArrayList<PbStockSearchDataItem> mSearchResultList = new ArrayList<PbStockSearchDataItem>();

    protected ExecutorService mWorkerThread;

    /**
     * Stores the values as given, without parsing; bSurplus goes to mCustomerPriceTypeChaoYi.
     */
    public void setCustomerOrderParam(String customerOrderPriceType, String customerOrderMoney,
                                      String customerOrderNum, boolean bSurplus)
    {
        mCustomerOrderNum = customerOrderNum;
        mCustomerPriceType = customerOrderPriceType;
        mCustomerPrice = customerOrderMoney;
        mCustomerPriceTypeChaoYi = bSurplus;
    }

    /**
     * mKeysMode becomes 1 only when QHOrderUiStyle equals 1, with PbGlobalData's default used when
     * the preference is unset. The amount step defaults to 1 and auto mode to false.
     */
    public void getTradeSettings()
    {
        if (PbPreferenceEngine.getInstance().getInt("MySettingConfig", "QHOrderUiStyle", PbGlobalData.getInstance().getDefaultQhTradeMode()) == 1)
        {
            mKeysMode = 1;
        }
        else
        {
            mKeysMode = 0;
        }
        mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_QH", 1);
        mbTradeModeAuto = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_AUTO_STORAGE_SET_QH", false);
    }

    /**
     * The WP variant reads only the step, from its own key. It always sets mKeysMode to 0 and auto
     * mode off.
     */
    public void getWPTradeSettings()
    {
        mKeysMode = 0;
        mAmountChangeNum = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_AddNum_WP", 1);
        mbTradeModeAuto = false;
    }

    /**
     * Picks a quote field by price type and bdFlag and returns its text; unknown types return an
     * empty string. Type 2 reads the field opposite to type 0 and never steps. For example, bdFlag
     * '0' gives field 72 for type 2 but field 73 for type 0.
     */
    public String getPriceBySettings(int priceType, PbStockRecord stock,
                                     char bdFlag, boolean isPing)
    {
        String strPrice = "";
        switch (priceType)
        {
            case 0:
            {
                // Type 0 reads one of two preferences: the QuanPing key when isPing, the KJFS key
                // otherwise. When that preference is true, the price moves by one mMinPriceStep,
                // with direction flag false for bdFlag '1' and true otherwise.
                boolean chaoyiMode;
                if (isPing)
                {
                    chaoyiMode = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                            "DefaultQuanPingMode_CHAOYI_QH", false);
                }
                else
                {
                    chaoyiMode = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig",
                            "DefaultKJFSMode_CHAOYI_QH", false);
                }

                if (bdFlag == '1')
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 72);
                    if (chaoyiMode)
                    {
                        strPrice = PbViewTools.getPriceByStep(strPrice, mMinPriceStep, false, mPriceDotLen);
                    }
                }
                else
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 73);
                    if (chaoyiMode)
                    {
                        strPrice = PbViewTools.getPriceByStep(strPrice, mMinPriceStep, true, mPriceDotLen);
                    }
                }
            }
            break;
            case 1:
            {
                strPrice = PbViewTools.getStringByFieldID(stock, 5);
            }
            break;
            case 2:
            {
                if (bdFlag == '1')
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 73);
                }
                else
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 72);
                }
            }
            break;
            case 3:
                strPrice = PbViewTools.getStringByFieldID(stock, 70);
                break;
            case 4:
                strPrice = PbViewTools.getStringByFieldID(stock, 71);
                break;
            // Type 30 chooses between fields 70 and 71 by bdFlag: '1' gives 71, anything else
            // gives 70.
            case 30:
            {
                if (bdFlag == '1')
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 71);
                }
                else
                {
                    strPrice = PbViewTools.getStringByFieldID(stock, 70);
                }
            }
            break;
            default:
                break;
        }
        return strPrice;
    }

    public int getKeyMode()
    {
        return mKeysMode;
    }

    public int getTradeAmountChangeNum()
    {
        return mAmountChangeNum;
    }

    public int getOrderMode()
    {
        return m2Key3CheckModule;
    }

    public void setOrderMode(int nMode)
    {
        m2Key3CheckModule = nMode;
    }

    /**
     * Loads the QH mode, 0 when unset; loadWPEntrustPriceMode does the same from the WP key.
     */
    public void loadEntrustPriceMode()
    {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_QH", 0);
    }

    public void loadWPEntrustPriceMode()
    {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_WP", 0);
    }

    /**
     * Only modes 0, 1 and 2 are remapped when mbIsChaoYiUse is set. For example, mode 1 gives 35,
     * while mode 33 or -1 passes through unchanged. The value goes into the order remark.
     */
    public int getPriceModeForStatics()
    {
        if (mbIsChaoYiUse)
        {
            switch (mSellWTPriceMode)
            {
                case 0:
                    return 8;
                case 1:
                    return 35;
                case 2:
                    return 36;
            }
        }
        return mSellWTPriceMode;
    }

    /**
     * Reads the QH preference, false when unset; loadWPSurplusMode reads the WP key into the same
     * field.
     */
    public void loadSurplusMode()
    {
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_QH", false);
    }

    public void loadWPSurplusMode()
    {
        mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
    }

    /**
     * Returns 0 in every case, including when the holdings have no data array.
     */
    public int detailZSZYWithHoldData()
    {
        JSONArray listData = (JSONArray) this.mListData_CC.get("data");
        if (listData == null)
        {
            return 0;
        }
        JSONObject item;
        String senable;
        for (int i = 0; i < listData.size(); i++)
        {
            item = (JSONObject) listData.get(i);
            item.getAsString("63");
            item.getAsString("54");
            item.getAsString("112");
            senable = item.getAsString("742");
            if (senable != null)
            {
                PbSTD.StringToInt(senable);
            }
        }
        return 0;
    }

    /**
     * @return 获取云-条件单的数量
     */
    public int getYunTradeTjdNum()
    {
        // Both Yun counts come from the PbYunJYManager instance obtained with this manager's
        // handler.
        return PbYunJYManager.getInstance(this.handler).getActiveYunTradeTJDNum();
    }

    public int getYunTradeZszyNum()
    {
        return PbYunJYManager.getInstance(this.handler).getActiveYunTradeZSZYNum();
    }

    public void resetFOKFAKStatus()
    {
        mbFak = mbFok = false;
    }

    public PbStockSearchDataItem getSearchResult(int index)
    {
        return getRawSearchResult(index);
    }

    /**
     * Returns null for an empty list or an index outside 0 to size-1. For example, index 3 of a
     * 3-item list gives null.
     */
    private PbStockSearchDataItem getRawSearchResult(int index)
    {
        if (PbTradeDetailUtils.isListEmpty(mSearchResultList))
        {
            return null;
        }
        if (index < 0 || index > mSearchResultList.size() - 1)
        {
            return null;
        }
        return mSearchResultList.get(index);
    }

    /**
     * Re-reads the preference on each call, replacing any mode chosen through setPriceMode or
     * getMCurrentKJBJContent. The WP variant below does the same with its key.
     */
    public int getSellEntrustPriceMode()
    {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_QH", 0);
        return mSellWTPriceMode;
    }

    public int getWPSellEntrustPriceMode()
    {
        mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig",
                "DefaultOrderMode_WP", 0);
        return mSellWTPriceMode;
    }

    /**
     * Tasks passed here run one at a time, in the order submitted, on a single thread created on
     * the first call.
     */
    private void post(Runnable r)
    {
        if (processQueue == null)
        {
            processQueue = Executors.newSingleThreadExecutor();
        }
        processQueue.submit(r);
    }

    @Deprecated
    public void requestDRCJ()
    {
    }

    @Deprecated
    public void requestDRWT()
    {
    }

    /**
     * With no contract, the old points are cleared so nothing stale remains. Otherwise keys 4 to 7
     * are sent as 0 and key 20 carries the compare price type. onTrendReturn later copies the
     * points the quote cache holds.
     */
    public void requestTrendLine()
    {
        if (mOptionData == null)
        {
            mTrendDataArray.clear();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("4", 0);
        object.put("5", 0);
        object.put("6", 0);
        object.put("7", 0);
        object.put("20", PbViewTools.getCustomZDComparePriceTypeString(mOptionData));
        String reqData = object.toJSONString();
        mRequestCode[0] = PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver,
                mOptionData.MarketID, mOptionData.ContractID, reqData);
    }

    /**
     * Same request for mStockData, but the request code is not kept in any slot.
     */
    public void requestBiaodiTrendLine()
    {
        if (mStockData == null)
        {
            mTrendStockDataArray.clear();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("4", 0);
        object.put("5", 0);
        object.put("6", 0);
        object.put("7", 0);
        object.put("20", PbViewTools.getCustomZDComparePriceTypeString(mStockData));
        String reqData = object.toJSONString();
        PbHQController.getInstance().HQQueryTrend(mOwner, mReceiver,
                mStockData.MarketID, mStockData.ContractID, reqData);
    }

    public void requestZJ()
    {
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
    }

    @Deprecated
    public void requestHoldStock(String AccountID, String Market)
    {
    }

    /**
     * Asks for ticks of the current contract, with mDealRequestMax (25 by default) as key 5, and
     * keeps the code in slot 3. Without a contract nothing is sent.
     */
    public void requestDetail()
    {
        if (mOptionData == null)
        {
            return;
        }

        PbJSONObject object = new PbJSONObject();
        object.put("4", "-1", false);
        object.put("5", String.valueOf(mDealRequestMax), false);
        object.put("6", "1", false);
        String data = object.getString();

        if (mOptionData != null)
        {
            mRequestCode[3] = PbHQController.getInstance()
                    .HQQueryTick(mOwner, mReceiver, mOptionData.MarketID, mOptionData.ContractID, data);
        }
    }

    /**
     * Sends a sync for the current trade connection's cid. Nothing is sent without the trade
     * module or current trade data.
     */
    public void requestWTSynFlash()
    {
        if (mJY != null)
        {
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null)
            {
                mJY.WTSynFlash(tradeData.cid, 0, "");
            }
        }
    }

    /**
     * Subscribes quotes for the caller's list, the current contract and, depending on source, the
     * holding contracts (0) or the self-selected contracts (4). A non-null contractList is
     * appended to in place. A non-null option first replaces mOptionCodeInfo.
     */
    public void requestHQPushData(PbCodeInfo option, ArrayList<PbCodeInfo> contractList, int source)
    {
        if (contractList == null)
        {
            contractList = new ArrayList<PbCodeInfo>();
        }
        if (option != null)
        {
            mOptionCodeInfo = option;
        }
        // Keys added in this call, as market$lowercase-code, starting with the current contract.
        // The caller's own entries are not entered here, so only entries added by this method are
        // deduplicated.
        HashSet<String> contractSaver = new HashSet<>();
        if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null)
        {
            contractList.add(mOptionCodeInfo);
            contractSaver.add(getMapKey(mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID));
        }
        // 持仓页面：同时订阅持仓中的合约
        if (source == 0 && mCCListAdapterData != null)
        {
            // A holding entry needs a market id above 0 and a non-empty code. The code is
            // lowercased only for the key; the stored PbCodeInfo keeps its case.
            for (int ii = 0; ii < mCCListAdapterData.size(); ii++)
            {
                PbFutureOption future = mCCListAdapterData.get(ii);

                short marketID = future.getHqMarket();
                String contractID = future.getHqCode();
                if (future != null && marketID > 0 && !TextUtils.isEmpty(contractID))
                {
                    String key = getMapKey(marketID, contractID.toLowerCase());
                    if (!contractSaver.contains(key))
                    {
                        contractList.add(new PbCodeInfo(marketID, contractID));
                        contractSaver.add(key);
                    }
                }
            }
        }

        // 自选页面：同时订阅自选合约
        if (source == 4)
        {
            // Self-selected contracts are added in list order, skipping null entries and keys
            // already present.
            ArrayList<PbCodeInfo> selfStockList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
            if (null != selfStockList)
            {
                for (int ii = 0; ii < selfStockList.size(); ii++)
                {
                    PbCodeInfo selfCodeInfo = selfStockList.get(ii);
                    if (null != selfCodeInfo)
                    {
                        String key = getMapKey(selfCodeInfo.MarketID, selfCodeInfo.ContractID);
                        if (!contractSaver.contains(key))
                        {
                            contractList.add(selfCodeInfo);
                            contractSaver.add(key);
                        }
                    }
                }
            }
        }

        // 每批最多订阅50个合约
        int size = contractList.size();
        // Batches hold 50 contracts each. For example, 120 contracts give 120/50+1 = 3 batches of
        // 50, 50 and 20.
        int GET_POINT = 50;
        int comparedSize = size / GET_POINT + 1;
        for (int ii = 0; ii < comparedSize; ii++)
        {
            PbJSONArray arrayObj = new PbJSONArray();
            for (int jj = ii * GET_POINT; jj < contractList.size() && jj < (ii + 1) * GET_POINT; jj++)
            {
                PbCodeInfo codeInfo = contractList.get(jj);
                PbJSONObject object = new PbJSONObject();
                object.put("2", PbSTD.IntToString(codeInfo.MarketID), false);
                object.put("3", codeInfo.ContractID, false);
                arrayObj.add(object.getString());
            }
            PbJSONObject object = new PbJSONObject();
            object.put("1", arrayObj.getString(), true);
            String data = object.toJSONString();
            // The first batch goes with flag 0 and every later batch with flag 1.
            if (ii == 0)
            {
                PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, data);
            }
            else
            {
                PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 1, data);
            }
        }
    }

    /**
     * Same mapping as getPriceModeForStatics, but with the given flag and mode, so
     * requestWTWithFlag can report a mode other than the current one. For example, (true, 2) gives
     * 36 and (false, 2) gives 2.
     */
    public int getPriceModeForStaticsWithParam(boolean bChaoYiUse, int priceMode)
    {
        if (bChaoYiUse)
        {
            switch (priceMode)
            {
                case 0:
                    return 8;
                case 1:
                    return 35;
                case 2:
                    return 36;
            }
        }
        return priceMode;
    }

    /**
     * A random 10-character id shared by all sub-orders of one call, so PbOpenZSHelper can group
     * them.
     */
    private String getWTID()
    {
        return PbRandomTools.getRandomString(10);
    }

    /**
     * An empty code shows a modal alert on the current activity and returns false, and the order
     * methods then stop without sending.
     */
    private boolean isTradeCodeValid(String code)
    {
        if (!TextUtils.isEmpty(code))
        {
            return true;
        }

        new PbAlertDialog(PbActivityStack.getInstance().currentActivity()).builder()
                .setMsg("该合约暂不支持交易")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton("确认", v -> {
                })
                .show();

        return false;
    }

    /**
     * Derived from mSellWTPriceMode on each call.
     */
    public char getSJType()
    {
        return PbTradeOrderParam.getQhShwtType(mSellWTPriceMode);
    }

    /**
     * Queries KMSL for a contract given either as a quote record or as a trade item. It stops when
     * there is no current trade data, no trade login, or neither source. Both queries share GDZH,
     * XWH and the price parameters and differ only in the direction flag, '0' or '1'.
     */
    public void requestKMSL(String buyPrice, String sellPrice, PbStockRecord option, PbTradeDataItem tradeRecord, char bhlx)
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null)
        {
            return;
        }
        if (!PbJYDataManager.getInstance().getCurrentTradeData().mTradeLoginFlag)
        {
            return;
        }
        if (option == null && tradeRecord == null)
        {
            return;
        }

        String market = "";
        String stock = "";
        // A quote record is converted to trade market and code. The conversion also reads
        // mOptionData.ExchContractID, so mOptionData must be set as well.
        if (option != null)
        {
            market = PbTradeData.GetTradeMarketFromHQMarket(option.MarketID, option.GroupOffset);
            stock = tradeData.GetTradeCodeFromHQCode(option.ContractID, mOptionData.ExchContractID, option.MarketID);
        }
        else
        {
            market = tradeRecord.tradeMarket;
            stock = tradeRecord.tradeCode;
        }
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market, mTbbz);
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

        PbTradeOrderParam tradeOrder;
        // Price type, validity and deal type follow the current mode and the FOK and FAK flags.
        tradeOrder = PbTradeOrderParam.getPriceParam(mSellWTPriceMode, mbFok, mbFak);

        char jglb = tradeOrder.jglb;
        char yxq = tradeOrder.yxq;
        char cjlx = tradeOrder.cjlx;

        // 价格为0或"--"时不请求，bhlx为'1'时总是请求
        if ((!buyPrice.equalsIgnoreCase("0") && !buyPrice.equalsIgnoreCase("--")) || bhlx == '1')
        {
            // For example, buyPrice "--" with bhlx '0' sends no buy query, and slot 6 keeps its
            // previous code.
            mRequestCode[6] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, market, stock, '0', '0',
                    buyPrice, gdzh, xwh, 0, bhlx, jglb, yxq, cjlx, null, mTbbz);
        }
        if ((!sellPrice.equalsIgnoreCase("0") && !sellPrice.equalsIgnoreCase("--")) || bhlx == '1')
        {
            mRequestCode[8] = PbJYDataManager.getInstance().Request_KMSL(-1, mOwner, mReceiver, market, stock, '1', '0',
                    sellPrice, gdzh, xwh, 0, bhlx, jglb, yxq, cjlx, null, mTbbz);
        }
    }

    /**
     * Re-reads the QH preference on each call; getWPIsSurplus does the same with the WP key. Both
     * overwrite mbIsChaoYiUse.
     */
    public boolean getIsSurplus()
    {
        loadSurplusMode();
        return mbIsChaoYiUse;
    }

    public boolean getWPIsSurplus()
    {
        loadWPSurplusMode();
        return mbIsChaoYiUse;
    }

    /**
     * Applies the price text chosen by the user: setPriceMode updates the mode, then the field and
     * controls follow it. viewHolder must be non-null; keyboard may be null. Nothing changes when
     * no contract is set.
     */
    public void setPriceEditContent(String content, final EditText etConditionPrice, final PbTradeOrderCodePriceKeyBoard keyboard, final PbTradeOrderViewHolder viewHolder)
    {
        String content11 = setPriceMode(content);
        if (content11 == null)
        {
            return;
        }
        // Mode 33 shows "TAS" instead of the label.
        if(mSellWTPriceMode == 33){
            etConditionPrice.setText("TAS");
        }else {
            etConditionPrice.setText(content11);
        }
        // A mode outside -1 to 4 with surplus mode off, such as 33, turns FOK and FAK off and
        // disables them and the price step buttons. Every other case enables them and clears the
        // keyboard's list selection.
        if (mSellWTPriceMode != -1 && mSellWTPriceMode != 0 &&
                mSellWTPriceMode != 1 && mSellWTPriceMode != 2
                && mSellWTPriceMode != 3 && mSellWTPriceMode != 4 && !mbIsChaoYiUse)
        {
            mbFak = mbFok = false;
            viewHolder.showFOK(mbFok,keyboard);
            viewHolder.showFAK(mbFak, keyboard);
            if(keyboard != null)
            {
                keyboard.setFOKFAKEnabled(false);
            }
            viewHolder.getAddPriceBtn().setEnabled(false);
            viewHolder.getReducePriceBtn().setEnabled(false);
        }
        else
        {
            if(keyboard != null)
            {
                keyboard.setFOKFAKEnabled(true);
                keyboard.setSJListAdapterSelectIndex(-1);
            }
            viewHolder.getAddPriceBtn().setEnabled(true);
            viewHolder.getReducePriceBtn().setEnabled(true);
        }
        // With surplus mode on, modes 0 to 4 also disable the keyboard's surplus switch.
        if (mSellWTPriceMode == 0 || mSellWTPriceMode == 1 ||
                mSellWTPriceMode == 2 || mSellWTPriceMode == 3 ||
                mSellWTPriceMode == 4)
        {
            if(mbIsChaoYiUse)
            {
                if(keyboard != null)
                {
                    keyboard.setChaoYiEnable(false);
                }
            }
        }
    }

    /**
     * Sets mCurrentKJBJType and mSellWTPriceMode from the price text and returns the text to show;
     * null when no contract is set.
     */
    protected String setPriceMode(String content)
    {
        String content11 = content;
        if (mOptionCodeInfo == null && mTradeOptionData == null)
        {
            return null;
        }
        // marketId stays 0 when only a trade item is set, so the market-id checks cannot match and
        // the trade market code decides.
        short marketId = 0;
        if (mOptionCodeInfo != null)
        {
            marketId = mOptionCodeInfo.MarketID;
        }
        // Market checks run in a fixed order: stock option market ids first, then trade market
        // codes, then the WP market id. For example, a CZCE trade market gives 14 for a CZCE
        // option market id and 6 otherwise. If nothing matches, mCurrentKJBJType keeps its
        // previous value. Types 8 and 9 are set only by getMarket.
        String marketCode = getTradeMarketCode();

        if (PbDataTools.isMarketIdSZGPQQ(marketId))
        {
            mCurrentKJBJType = 3;
        }
        else if (PbDataTools.isMarketIdSHGPQQ(marketId))
        {
            mCurrentKJBJType = 2;
        }
        else if (PbDataTools.isTradeMarketSHFE(marketCode))
        {
            mCurrentKJBJType = 4;
        }
        else if (PbDataTools.isTradeMarketDCE(marketCode))
        {
            mCurrentKJBJType = 5;
        }
        else if (PbDataTools.isTradeMarketGFEX(marketCode))
        {
            mCurrentKJBJType = 21;
        }
        else if (PbDataTools.isTradeMarketCZCE(marketCode))
        {
            if (PbDataTools.isMarketIdCZCE_QHQQ(marketId))
            {
                mCurrentKJBJType = 14;
            }
            else
            {
                mCurrentKJBJType = 6;
            }
        }
        else if (PbDataTools.isTradeMarketCFFEX(marketCode))
        {
            mCurrentKJBJType = 7;
        }
        else if (PbDataTools.isTradeMarketINE(marketCode))
        {
            mCurrentKJBJType = 10;
        }
        else if (PbDataTools.isWPMarket(marketId))
        {
            mCurrentKJBJType = 11;
        }

        // A TAS state of 2 forces mode 33 whatever the text. Otherwise the text's position in the
        // market's label table picks the mode at the same position in the paired mode table, so
        // each sKjbjTypes array must line up with its sKjbjMode array. Empty or unknown text gives
        // -1.
        if (mTASState == 2)
        {
            mSellWTPriceMode = 33;
        }
        else
        {
            if (mCurrentKJBJType == 3)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[position];
                }
            }
            else if (mCurrentKJBJType == 2)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[position];
                }
            }
            else if (mCurrentKJBJType == 4)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHQH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHQH[position];
                }
            }
            else if (mCurrentKJBJType == 5)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesDLQH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeDLQH[position];
                }
            }
            else if (mCurrentKJBJType == 21)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesGZQH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeGZQH[position];
                }
            }
            else if (mCurrentKJBJType == 6)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZZQH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQH[position];
                }
            }
            else if (mCurrentKJBJType == 14)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZZQHQQ, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQHQQ[position];
                }
            }
            else if (mCurrentKJBJType == 7)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZJQH, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZJQH[position];
                }
            }
            else if (mCurrentKJBJType == 10)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHNYZX, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHNYZX[position];
                }
            }
            else if (mCurrentKJBJType == 11)
            {
                int position = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesWP, content);
                if (content.isEmpty() || position < 0)
                {
                    mSellWTPriceMode = -1;
                }
                else
                {
                    mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeWP[position];
                }
            }
        }
        // In surplus mode, the label comes from the SH names table for every market, at the
        // position of the current mode in sKjbjModeSH, with its last character replaced by "超一".
        // A mode not in that table keeps the content as it is.
        if(mbIsChaoYiUse){
            int typeIndex = -1;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjModeSH.length; ii++)
            {
                if (PbQqSJPopWindow.sKjbjModeSH[ii] == mSellWTPriceMode)
                {
                    typeIndex = ii;
                    break;
                }
            }
            if (typeIndex >= 0)
            {
                String priceTypeName = PbQqSJPopWindow.sKjbjTypesSH[typeIndex];
                content11 = priceTypeName.substring(0, priceTypeName.length() - 1) + "超一";
            }
        }
        return content11;
    }

    /**
     * A null option gives false without touching aStockRecord.
     */
    public boolean getQHStockHQData(PbStockRecord aStockRecord, PbCodeInfo option, boolean isSave)
    {
        if (null == option)
        {
            return false;
        }
        return getQHStockHQData(aStockRecord, option.MarketID, option.ContractID, isSave);
    }

    /**
     * Returns false for a null record, market 0 or an empty code. Otherwise it returns whatever
     * the quote cache lookup into aStockRecord returns.
     */
    public boolean getQHStockHQData(PbStockRecord aStockRecord, short anMarketID, String aszStockCode, boolean isSave)
    {
        if (aStockRecord == null || anMarketID == 0 || aszStockCode == null || aszStockCode.isEmpty())
        {
            return false;
        }

        return PbHQDataManager.getInstance().getHQData(aStockRecord, anMarketID, aszStockCode, 0);
    }

    /**
     * For example, market 7 and code "AB12" give "7$ab12"; the lowercase form lets keys match
     * regardless of the case a source uses.
     */
    private String getMapKey(int market, String code)
    {
        return market + "$" + code.toLowerCase();
    }

    /**
     * The trade item wins over the quote record, and the result is null when neither is set.
     * getTradeStockCode follows the same order but also needs current trade data to convert a
     * quote code.
     */
    public String getTradeMarketCode()
    {
        if (mTradeOptionData != null)
        {
            return mTradeOptionData.tradeMarket;
        }
        else if (mOptionData != null)
        {
            return PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        return null;
    }

    public String getTradeStockCode()
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (mTradeOptionData != null)
        {
            return mTradeOptionData.tradeCode;
        }
        else if (tradeData != null && mOptionData != null)
        {
            return tradeData.GetTradeCodeFromHQCode(mOptionData.ContractID,
                    mOptionData.ExchContractID, mOptionData.MarketID);
        }

        return null;
    }

    /**
     * 比较TBBZ是否与当前一致，空值视为一致
     */
    private boolean isTBBZEqual(String compareTbbz)
    {
        return compareTbbz.equalsIgnoreCase(mTbbz) || TextUtils.isEmpty(compareTbbz);
    }

    /**
     * info must be non-null, and each row must carry fields 63 and 54, which are compared without
     * null checks.
     */
    public String getKeYong(PbCodeInfo info)
    {
        JSONArray listData = (JSONArray) this.mListData_CC.get("data");

        if (!Utils.isEmpty(listData))
        {
            JSONObject item;
            String scontractCode;
            String stradeMarket;
            for (int ii = 0; ii < listData.size(); ii++)
            {
                item = (JSONObject) listData.get(ii);
                scontractCode = item.getAsString("63");
                stradeMarket = item.getAsString("54");

                // Field 54 is compared with the trade market of the numeric market ID. The first
                // match returns its field 137, and "0" is returned when there is no match.
                if (scontractCode.equalsIgnoreCase(info.ContractID) &&
                        stradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(info.MarketID, 0)))
                {
                    String available = item.getAsString("137");
                    return available;
                }
            }
        }
        return "0";
    }

    /**
     * Sums field 137 of matching rows into four buckets. Indices 0 and 2 take rows whose field 112
     * is non-zero, 1 and 3 rows where it is zero; 2 and 3 are used when the market supports
     * PingJin and field 742 equals 2. For example, in such a market, rows (112 non-zero, 137 "5",
     * 742 "1") and (112 "0", 137 "3", 742 "2") give {5, 0, 0, 3}.
     */
    public int[] getPingArray()
    {
        // Two-leg contracts skip the scan and return the shared array last filled by
        // getCurrentTLFutureInHoldList.
        if (mOptionData != null && PbDataTools.isSPContract(mOptionData.ContractID))
        {
            if (mKePingSL != null)
            {
                return mKePingSL;
            }
        }

        JSONArray listData = (JSONArray) mListData_CC.get("data");
        int[] founds = {0, 0, 0, 0};

        if (null != listData)
        {
            // The loop runs over a shallow copy, so adding or removing rows in the holdings array
            // during the loop does not change its range.
            JSONArray listDataClone = (JSONArray) listData.clone();

            JSONObject item;
            String scontractCode;
            String stradeMarket;
            String accountType;

            String tradeMarket = getTradeMarketCode();
            String contractCode = getTradeStockCode();
            // An empty market or code, or no trade data, returns all zeros.
            if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(contractCode))
            {
                return founds;
            }
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData == null)
            {
                return founds;
            }
            // For a TAS contract (isSupportTAS returns 2), rows under the mapped code match as
            // well as rows under the code itself.
            String matchCode = contractCode;
            if (tradeData.isSupportTAS(tradeMarket, contractCode) == 2)
            {
                matchCode = PbTradeData.getTradeCodeFromTAS(contractCode);
            }
            for (int ii = 0; ii < listDataClone.size(); ii++)
            {
                item = (JSONObject) listDataClone.get(ii);
                scontractCode = item.getAsString("63");
                stradeMarket = item.getAsString("54");
                accountType = item.getAsString("119");

                // A row also needs field 119 equal to mTbbz, or empty.
                if ((scontractCode.equalsIgnoreCase(matchCode) || scontractCode.equalsIgnoreCase(contractCode))
                        && stradeMarket.equalsIgnoreCase(tradeMarket) && isTBBZEqual(accountType))
                {
                    boolean positionZero = PbSTD.StringToValue(item.getAsString("112")) == 0;

                    String szMMBL = item.getAsString("137");

                    // Without PingJin support every row counts as flag 1 and goes to index 0 or 1.
                    int pingFlag = 1;
                    // 判断是否有平今功能
                    if (PbTradeData.IsTradeMarketSupportPingJin(stradeMarket))
                    {
                        String szPosFlag = item.getAsString("742");
                        int posFlag = 1;
                        if (szPosFlag != null)
                        {
                            posFlag = (int) PbSTD.StringToValue(szPosFlag);
                        }

                        if (posFlag == 2)
                        {
                            pingFlag = 2;
                        }
                        else
                        {
                            pingFlag = 1;
                        }
                    }
                    if (!positionZero)
                    {
                        if (pingFlag == 1)
                        {
                            founds[0] += (int) PbSTD.StringToValue(szMMBL);
                        }
                        else
                        {
                            founds[2] += (int) PbSTD.StringToValue(szMMBL);
                        }
                    }
                    else
                    {
                        if (pingFlag == 1)
                        {
                            founds[1] += (int) PbSTD.StringToValue(szMMBL);
                        }
                        else
                        {
                            founds[3] += (int) PbSTD.StringToValue(szMMBL);
                        }
                    }
                }
            }
        }
        return founds;
    }

    /**
     * @Description: 获得当前合约的持仓状态，相同合约中的持仓
     */
    public void getCurrentFutureInHoldList()
    {
        // Derives mStatusInCC, mStatusPC and mIsJC for the current contract from the holding rows.
        // Without a quote record it only zeroes mKePingSL, and it hands two-leg contracts to
        // getCurrentTLFutureInHoldList.
        if (mOptionData == null)
        {
            if (mKePingSL != null)
            {
                mKePingSL[0] = 0;
                mKePingSL[1] = 0;
                mKePingSL[2] = 0;
                mKePingSL[3] = 0;
            }
            return;
        }
        // 判断是否为特殊合约处理
        if (PbDataTools.isSPContract(mOptionData.ContractID))
        {
            getCurrentTLFutureInHoldList();
            return;
        }
        // Reset before the scan, so each call starts from no position.
        mStatusInCC = 0;
        JSONArray listData = (JSONArray) this.mListData_CC.get("data");

        String scontractCode;
        String stradeMarket;
        float position;

        String tradeMarket = getTradeMarketCode();
        String contractCode = getTradeStockCode();
        // With TAS state 2, rows are matched under the code mapped from TAS.
        if (mTASState == 2)
        {
            contractCode = PbTradeData.getTradeCodeFromTAS(contractCode);
        }

        // An empty market or code returns with mStatusInCC at 0 and mStatusPC and mIsJC unchanged.
        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(contractCode))
        {
            return;
        }

        // jc_status values: -1 no match yet, 0 only flags other than '2', 1 only '2', 2 both seen.
        // The first match adds 1 to mStatusInCC when field 112 is zero and 2 otherwise. A later
        // row of the other kind adds the missing part, giving 3 and ending the loop; a row of the
        // same kind only updates jc_status.
        int jc_status = -1;
        if (listData != null)
        {
            for (int ii = 0; ii < listData.size(); ii++)
            {
                JSONObject item = (JSONObject) listData.get(ii);
                scontractCode = item.getAsString("63");
                stradeMarket = item.getAsString("54");
                if (stradeMarket.equalsIgnoreCase(tradeMarket) && scontractCode.equalsIgnoreCase(contractCode))
                {
                    position = PbSTD.StringToValue(item.getAsString("112"));

                    char pingFlag = '1';
                    // 判断是否有平今功能
                    if (PbTradeData.IsTradeMarketSupportPingJin(stradeMarket))
                    {
                        String szPosFlag = item.getAsString("742");
                        if (szPosFlag != null)
                        {
                            pingFlag = szPosFlag.charAt(0);
                        }
                    }

                    // A zero field 112 counts toward the 1 part of the state, a non-zero one
                    // toward the 2 part.
                    boolean b_wpStockCodePosition = (position == 0);
                    switch (mStatusInCC)
                    {
                        case 0:
                        {
                            if (b_wpStockCodePosition)
                            {
                                mStatusInCC += 1;
                            }
                            else
                            {
                                mStatusInCC += 2;
                            }
                            if (pingFlag == '2')
                            {
                                jc_status = 1;
                            }
                            else
                            {
                                jc_status = 0;
                            }
                        }
                        break;
                        case 2:
                        {
                            if (b_wpStockCodePosition)
                            {
                                mStatusInCC += 1;
                            }
                            else
                            {
                                if (jc_status == 0)
                                {
                                    if (pingFlag == '1' || pingFlag == '0')
                                    {
                                        jc_status = 0;
                                    }
                                    else if (pingFlag == '2')
                                    {
                                        jc_status = 2;
                                    }
                                }
                                else if (jc_status == 1)
                                {
                                    if (pingFlag == '1')
                                    {
                                        jc_status = 2;
                                    }
                                    else if (pingFlag == '2')
                                    {
                                        jc_status = 1;
                                    }
                                }
                            }
                        }
                        break;
                        case 1:
                        {
                            if (!b_wpStockCodePosition)
                            {
                                mStatusInCC += 2;
                            }
                            else
                            {
                                if (jc_status == 0)
                                {
                                    if (pingFlag == '1' || pingFlag == '0')
                                    {
                                        jc_status = 0;
                                    }
                                    else if (pingFlag == '2')
                                    {
                                        jc_status = 2;
                                    }
                                }
                                else if (jc_status == 1)
                                {
                                    if (pingFlag == '1')
                                    {
                                        jc_status = 2;
                                    }
                                    else if (pingFlag == '2')
                                    {
                                        jc_status = 1;
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // 买卖都有持仓，直接不再判断
                    if (mStatusInCC == 3)
                    {
                        break;
                    }
                }
            }
        }

        // Mixed flags on a one-sided position add 12. For example, two non-zero rows in a PingJin
        // market flagged '1' then '2': the first gives state 2 and jc 0, the second gives jc 2.
        // The state becomes 14 and mStatusPC 3, and mIsJC keeps its old value unless a selected
        // row applies.
        if (jc_status == 2)
        {
            if (mStatusInCC == 1 || mStatusInCC == 2)
            {
                mStatusInCC += 12;
            }
        }

        // mIsJC becomes true when only '2' flags were seen and false when only other flags were
        // seen. Mixed flags, or no matching row, leave it to the steps below.
        if (jc_status == 1)
        {
            mIsJC = true;
        }
        else if (jc_status == 0)
        {
            mIsJC = false;
        }

        // State 1 (only zero rows) maps to 2, state 2 to 1, and states 3, 13 and 14 to 3.
        switch (mStatusInCC)
        {
            case 0:
                mStatusPC = 0;
                break;
            case 1:
                mStatusPC = 2;
                break;
            case 2:
                mStatusPC = 1;
                break;
            case 3:
            case 13:
            case 14:
                mStatusPC = 3;
                break;
            default:
                break;
        }
        // Applies only when some matching position exists, and reads the row at mCCSelectedIndex
        // in the full holdings array.
        if (mCCSelectedIndex >= 0 && listData != null && mCCSelectedIndex < listData.size())
        {
            if (mStatusInCC != 0)
            {
                JSONObject item = (JSONObject) listData.get(mCCSelectedIndex);
                boolean b_wpStockCodePosition = (PbSTD.StringToValue(item.getAsString("112")) == 0);
                char pingFlag = '1';
                // 判断是否有平今功能
                if (PbTradeData.IsTradeMarketSupportPingJin(item.getAsString("54")))
                {
                    String szPosFlag = item.getAsString("742");
                    if (szPosFlag != null)
                    {
                        pingFlag = szPosFlag.charAt(0);
                    }
                }
                if (pingFlag == '2')
                {
                    mIsJC = true;
                }
                else
                {
                    mIsJC = false;
                }
                mStatusPC = b_wpStockCodePosition ? 2 : 1;
            }
        }
        // When no position matches, mIsJC always ends up false.
        if (mStatusInCC == 0)
        {
            mIsJC = false;
        }
    }

    /**
     * @Description: 处理TL、SP合约的持仓，主要区分平仓使用
     */
    public void getCurrentTLFutureInHoldList()
    {
        // Splits the two-leg code with getTLSepareateCode and sums field 137 per leg into four
        // counters each, by whether field 112 is zero and whether field 742 starts with '2' in a
        // PingJin market. If the split does not give exactly two codes, the method returns with
        // mStatusInCC at 0 and the other fields unchanged.
        if (mOptionData == null)
        {
            if (mKePingSL != null)
            {
                mKePingSL[0] = 0;
                mKePingSL[1] = 0;
                mKePingSL[2] = 0;
                mKePingSL[3] = 0;
            }
            return;
        }
        mStatusInCC = 0;
        JSONArray listData = (JSONArray) mListData_CC.get("data");

        String scontractCode;
        String stradeMarket;
        float position;

        String tradeMarket = getTradeMarketCode();
        String contractCode = getTradeStockCode();

        if (TextUtils.isEmpty(tradeMarket) || TextUtils.isEmpty(contractCode))
        {
            return;
        }
        ArrayList<String> listTL = PbDataTools.getTLSepareateCode(contractCode);
        if (listTL == null || listTL.size() != 2)
        {
            return;
        }
        // The first leg's counters have no trailing 1 and the second leg's end in 1. KP is for
        // non-zero field 112 and KC for zero; One is for flags other than '2', Two for '2'.
        int mKPOne = 0, mKCOne = 0, mKPTwo = 0, mKCTwo = 0;
        int mKPOne1 = 0, mKCOne1 = 0, mKPTwo1 = 0, mKCTwo1 = 0;
        String szCode1 = listTL.get(0);
        String szCode2 = listTL.get(1);
        if (listData != null)
        {
            for (int ii = 0; ii < listData.size(); ii++)
            {
                JSONObject item = (JSONObject) listData.get(ii);
                scontractCode = item.getAsString("63");
                stradeMarket = item.getAsString("54");

                if (stradeMarket.equalsIgnoreCase(tradeMarket))
                {
                    if (scontractCode.equalsIgnoreCase(szCode1))
                    {
                        position = PbSTD.StringToValue(item.getAsString("112"));
                        int mmbl = PbSTD.StringToInt(item.getAsString("137"));
                        char pingFlag = '1';
                        // 判断是否有平今功能
                        if (PbTradeData.IsTradeMarketSupportPingJin(stradeMarket))
                        {
                            String szPosFlag = item.getAsString("742");
                            if (szPosFlag != null)
                            {
                                pingFlag = szPosFlag.charAt(0);
                            }
                        }
                        // Without PingJin support the flag stays '1', so all quantities go to the
                        // One counters.
                        boolean b_wpStockCodePosition = (position == 0);
                        if (b_wpStockCodePosition)
                        {
                            if (pingFlag == '2')
                                mKCTwo += mmbl;
                            else
                                mKCOne += mmbl;
                        }
                        else
                        {
                            if (pingFlag == '2')
                                mKPTwo += mmbl;
                            else
                                mKPOne += mmbl;
                        }
                    }
                    else if (scontractCode.equalsIgnoreCase(szCode2))
                    {
                        position = PbSTD.StringToValue(item.getAsString("112"));
                        int mmbl = PbSTD.StringToInt(item.getAsString("137"));
                        char pingFlag = '1';
                        // 判断是否有平今功能
                        if (PbTradeData.IsTradeMarketSupportPingJin(stradeMarket))
                        {
                            String szPosFlag = item.getAsString("742");
                            if (szPosFlag != null)
                            {
                                pingFlag = szPosFlag.charAt(0);
                            }
                        }
                        boolean b_wpStockCodePosition = (position == 0);
                        if (b_wpStockCodePosition)
                        {
                            if (pingFlag == '2')
                                mKCTwo1 += mmbl;
                            else
                                mKCOne1 += mmbl;
                        }
                        else
                        {
                            if (pingFlag == '2')
                                mKPTwo1 += mmbl;
                            else
                                mKPOne1 += mmbl;
                        }
                    }
                }
            }
            // 组合可平数量取两条腿中相反方向的较小值
            mKePingSL[0] = mKPOne >= mKCOne1 ? mKCOne1 : mKPOne;
            mKePingSL[1] = mKCOne >= mKPOne1 ? mKPOne1 : mKCOne;
            mKePingSL[2] = mKPTwo >= mKCTwo1 ? mKCTwo1 : mKPTwo;
            mKePingSL[3] = mKCTwo >= mKPTwo1 ? mKPTwo1 : mKCTwo;
        }
        // For example, first-leg KPOne 5 and second-leg KCOne1 3 give mKePingSL[0] = 3. Only
        // indices 0 and 1 set the state: index 0 adds 2, index 1 adds 1, and both together give 3,
        // which maps to mStatusPC 4. Without a data array the counts keep their old values and
        // still set the state.
        if (mKePingSL[0] > 0)
            mStatusInCC += 2;
        if (mKePingSL[1] > 0)
            mStatusInCC += 1;

        switch (mStatusInCC)
        {
            case 0:
                mStatusPC = 0;
                break;
            case 1:
                mStatusPC = 2;
                break;
            case 2:
                mStatusPC = 1;
                break;
            case 3:
                mStatusPC = 4;
                break;
            default:
                break;
        }
        if (mStatusInCC == 0)
        {
            mIsJC = false;
        }
    }

    /**
     * 行情缓存中没有该合约时，从码表中补全合约信息
     *
     * @param data
     */
    public void setStockData(PbCodeInfo data)
    {
        // Acts only when the quote cache has no data for the contract; on a hit it returns without
        // touching mOptionData. On a miss, mOptionData is cleared first, then rebuilt from the
        // first name-table item with the same market id and a case-insensitively equal code.
        if (data == null)
        {
            return;
        }
        PbStockRecord tmpRecord = new PbStockRecord();
        if (getQHStockHQData(tmpRecord, data, false) == false)
        {
            mOptionData = null;
            PbNameTableItem item;
            ArrayList<PbNameTableItem> nameTableList = PbHQDataManager.getInstance().
                    getNameTableArray(data.MarketID);
            if (nameTableList != null)
            {
                int nameTableSize = nameTableList.size();
                // Items with another market id are skipped even though the list is fetched for
                // this market.
                for (int ii = 0; ii < nameTableSize; ii++)
                {
                    item = nameTableList.get(ii);
                    if (item == null)
                    {
                        continue;
                    }
                    if (item.MarketID != data.MarketID)
                    {
                        continue;
                    }
                    if (data.ContractID.equalsIgnoreCase(item.ContractID) == true)
                    {
                        mOptionData = tmpRecord;
                        mOptionData.PriceDecimal = item.PriceDecimal;
                        mOptionData.PriceRate = item.PriceRate;
                        mOptionData.VolUnit = item.VolUnit;
                        mOptionData.ContractName = item.ContractName;
                        mOptionData.ContractID = item.ContractID;

                        mOptionData.MarketID = item.MarketID;
                        mOptionData.GroupCode = item.GroupCode;
                        mOptionData.GroupOffset = item.GroupOffset;
                        mOptionData.ExchContractID = item.ExchContractID;
                        mOptionData.GroupOffset = item.GroupOffset;
                        mOptionData.GroupFlag = item.GroupFlag;

                        break;
                    }
                }
            }

            // If the name table has no match, mOptionData stays null and nothing more is done.
            if (mOptionData == null)
            {
                return;
            }

            // Group info replaces the GroupFlag taken from the name table and supplies TradeFields
            // and the 4-element Start and End arrays. Without group info the record keeps those
            // defaults and an error is logged.
            PbGroupInfoRecord groupInfo = PbHQDataManager.getInstance().searchMarketGroupInfo(
                    mOptionData.MarketID, mOptionData.ContractID);
            PbMarketInfoRecord infoRecord = PbHQDataManager.getInstance()
                    .getMarketInfoByMarket(mOptionData.MarketID);
            if (infoRecord != null)
            {
                mOptionData.MarketCode = infoRecord.Code;
            }
            if (groupInfo != null)
            {
                mOptionData.TradeFields = groupInfo.TradeFields;
                PbSTD.memcpy(mOptionData.Start, groupInfo.Start, 4);
                PbSTD.memcpy(mOptionData.End, groupInfo.End, 4);
                mOptionData.GroupFlag = groupInfo.Flag;
            }
            else
            {
                PbLog.e("MyApp",
                        "ERROR: MarketInfo.search failed,marketId=" + (int) mOptionData.HQRecord.MarketID + ",code="
                                + mOptionData.HQRecord.ContractID);
            }
            // Reached only with a rebuilt record, so mTradeOptionData and the TAS state are
            // refreshed from it.
            convertToTradeItem(mOptionData);
        }
    }

    /**
     * Loads the holdings from the current trade data into mListData_CC and then edits the rows in
     * place. Nothing is loaded without current trade data.
     */
    public void detailHoldListJustMSSL()
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null)
        {
            return;
        }
        // The holdings object is replaced on each call, and the edits below change the rows of
        // that object.
        mListData_CC = tradeData.GetHoldStock();

        JSONArray listData = (JSONArray) mListData_CC.get("data");
        if (listData == null)
        {
            return;
        }

        // Rows are edited only when the tradable list is non-empty; otherwise two-leg rows stay in
        // the array.
        ArrayList<PbTradeDataItem> list = tradeData.getCanTradeOptionList();
        if (list != null && list.size() > 0)
        {
            JSONObject item;
            String scontractCode;
            // Walks backwards so that removing a two-leg row does not skip the row after it.
            for (int ii = listData.size() - 1; ii >= 0; ii--)
            {
                item = (JSONObject) listData.get(ii);
                scontractCode = item.getAsString("63");
                if (PbDataTools.isSPContract(scontractCode))
                {
                    listData.remove(ii);
                    continue;
                }
                // Field 244 of each kept row is set to getHYCS for the row's market (field 54) and
                // code.
                String hycs = String.valueOf(tradeData
                        .getHYCS(item.getAsString("54"), scontractCode));
                item.put("244", hycs);

                item.getAsString("112");
                String posFlag = item.getAsString("742");
                if (posFlag != null)
                {
                    PbSTD.StringToInt(posFlag);
                }
            }
        }
    }

    /**
     * Fills mSearchStockList for code search. A non-empty cached list in the trade data is copied
     * over. Otherwise items are built from the tradable contracts, either matched against the
     * quote search list (bWithCode) or made from the trade items alone. Each built item is also
     * given to the trade data with addStockIntoSearchList.
     */
    public void initSearchStockList(boolean bWithCode)
    {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null)
        {
            return;
        }
        ArrayList<PbStockSearchDataItem> allStockList = tradeData.getSearchStockList();
        if (allStockList != null && allStockList.size() > 0)
        {
            mSearchStockList.clear();
            mSearchStockList.addAll(allStockList);
        }
        else
        {
            // The build branches append to mSearchStockList without clearing it first.
            ArrayList<PbTradeDataItem> tradeList = tradeData.getCanTradeOptionList();
            if (bWithCode)
            {

                // An interrupt while reading the quote search list is printed and leaves hqList
                // null, so the method returns just below.
                ArrayList<PbStockSearchDataItem> hqList = null;
                try
                {
                    hqList = PbGlobalData.getInstance().getSearchCodeArray();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                if (tradeList == null || tradeList.isEmpty() || hqList == null || hqList.isEmpty())
                {
                    return;
                }
                int hqSize = hqList.size();
                PbStockSearchDataItem item;

                // Maps each lowercase quote code to its trade market, so a later tradable item
                // with the same code replaces an earlier one.
                HashMap<String, String> filterCode = new HashMap<String, String>();
                PbTradeDataItem dataItem = null;
                for (Iterator<PbTradeDataItem> iterator = tradeList.iterator(); iterator.hasNext(); )
                {
                    dataItem = iterator.next();
                    filterCode.put(dataItem.hqCode.toLowerCase(), dataItem.tradeMarket);
                }
                boolean bIsLogin_WP = PbGlobalData.getInstance().isWPLogin();
                for (int ii = 0; ii < hqSize; ii++)
                {
                    item = hqList.get(ii);
                    boolean isStockQiQuan = PbDataTools.isStockQiQuan(item.market);
                    boolean hasMarketFiter = false;
                    // Items in any of these categories are skipped. After a WP login, items for
                    // which isStockQH, isStockQHQiQuan or isStockGZQiQuan is true are skipped too.
                    if (isStockQiQuan || PbDataTools.isStockIndex(item.market, item.groupFlag)
                            || PbDataTools.isStockBKIndex(item.market, item.groupFlag)
                            || PbDataTools.isStockZQ(item.market, item.groupFlag)
                            || PbDataTools.isStockXH(item.market, item.groupFlag)
                            || PbDataTools.isStockSHGoldXH(item.market, item.groupFlag)
                            || PbDataTools.isStockSHGoldTD(item.market, item.groupFlag))
                    {
                        hasMarketFiter = true;
                    }
                    if (bIsLogin_WP && !hasMarketFiter)
                    {
                        hasMarketFiter = PbDataTools.isStockQH(item.market, item.groupFlag)
                                || PbDataTools.isStockQHQiQuan(item.market, item.groupFlag)
                                || PbDataTools.isStockGZQiQuan(item.market, item.groupFlag);
                    }
                    if (!hasMarketFiter)
                    {
                        // A kept item needs a tradable contract with the same lowercase code,
                        // whose trade market equals the one derived from the item's market with
                        // group offset 0.
                        String stradeCode = PbTradeData.GetTradeMarketFromHQMarket(item.market, 0);
                        String itemMarket = filterCode.get(item.code.toLowerCase());
                        if (itemMarket != null && itemMarket.equalsIgnoreCase(stradeCode))
                        {
                            tradeData.addStockIntoSearchList(item);
                            mSearchStockList.add(item);
                        }
                    }
                }
            }
            else
            {
                if (tradeList == null)
                {
                    return;
                }
                if (tradeList.isEmpty())
                {
                    return;
                }
                PbStockSearchDataItem item;
                PbTradeDataItem stock;
                // The three builders are reused for every item and emptied at the start of each
                // one.
                StringBuilder quanPinBuilder = new StringBuilder();
                StringBuilder tradeJianPinBuilder = new StringBuilder();
                StringBuilder JianPinBuilder = new StringBuilder();
                String name;
                String tradename;
                for (Iterator<PbTradeDataItem> iterator = tradeList.iterator(); iterator.hasNext(); )
                {
                    stock = iterator.next();
                    if (null == stock)
                    {
                        continue;
                    }
                    item = new PbStockSearchDataItem();
                    tradename = stock.tradeName;
                    name = stock.hqName;

                    item.tradename = stock.tradeName;
                    item.tradeCode = stock.tradeCode;
                    item.tradeMarket = stock.tradeMarket;
                    item.compareCode1 = stock.tradeCode;
                    // 生成交易名称简拼
                    tradeJianPinBuilder.delete(0, tradeJianPinBuilder.length());
                    // Digits, ASCII letters and '-' are kept as they are. Any other character
                    // becomes PbPinYin.pinyinFirstLetter minus 32, which turns a lowercase ASCII
                    // letter into its capital, for example 'z' (122) into 'Z' (90). So "AB-1"
                    // stays "AB-1".
                    for (int ii = 0; tradename != null && ii < tradename.length(); ii++)
                    {
                        char ch = tradename.charAt(ii);
                        if (ch >= '0' && ch <= '9')
                        {
                            tradeJianPinBuilder.append(ch);
                        }
                        else if (ch >= 'a' && ch <= 'z')
                        {
                            tradeJianPinBuilder.append(ch);
                        }
                        else if (ch >= 'A' && ch <= 'Z')
                        {
                            tradeJianPinBuilder.append(ch);
                        }
                        else if (ch == '-')
                        {
                            tradeJianPinBuilder.append(ch);
                        }
                        else
                        {
                            tradeJianPinBuilder.append((char) (PbPinYin.pinyinFirstLetter(ch)
                                    - (char) 32));
                        }
                    }
                    // 生成名称拼音
                    JianPinBuilder.delete(0, JianPinBuilder.length());
                    quanPinBuilder.delete(0, quanPinBuilder.length());

                    // The quote name gets both forms: jianpin uses the same first-letter rule, and
                    // quanPin takes the full pinyin from PbChineseToPinyinHelper.
                    for (int ii = 0; name != null && ii < name.length(); ii++)
                    {
                        char ch = name.charAt(ii);
                        if (ch >= '0' && ch <= '9')
                        {
                            JianPinBuilder.append(ch);
                            quanPinBuilder.append(ch);
                        }
                        else if (ch >= 'a' && ch <= 'z')
                        {
                            JianPinBuilder.append(ch);
                            quanPinBuilder.append(ch);
                        }
                        else if (ch >= 'A' && ch <= 'Z')
                        {
                            JianPinBuilder.append(ch);
                            quanPinBuilder.append(ch);
                        }
                        else if (ch == '-')
                        {
                            JianPinBuilder.append(ch);
                            quanPinBuilder.append(ch);
                        }
                        else
                        {
                            JianPinBuilder.append((char) (PbPinYin.pinyinFirstLetter(ch) - (char) 32));
                            quanPinBuilder.append(PbChineseToPinyinHelper.getInstance().convert(String.valueOf(ch)));
                        }
                    }
                    // 组装数据到item
                    item.name = stock.hqName;
                    item.code = stock.hqCode;
                    item.groupOffset = 0;
                    item.market = (short) stock.hqMarket;
                    item.tradeJianpin = tradeJianPinBuilder.toString();
                    item.jianpin = JianPinBuilder.toString();
                    item.quanPin = quanPinBuilder.toString();
                    item.extcode = stock.hqExtCode;
                    item.groupFlag = 0;
                    item.groupCode = "";
                    tradeData.addStockIntoSearchList(item);
                    mSearchStockList.add(item);
                }
            }

        }
    }

    /**
     * Without current trade data, mMoney keeps its previous value, or an empty object if it was
     * null.
     */
    public void updateZJData()
    {
        if (null == mMoney)
            mMoney = new JSONObject();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData != null)
        {
            mMoney = tradeData.GetMoney();
        }
    }

    /**
     * Sends a prepared record as a normal order (bNormalWT) or a reverse order. A reverse order is
     * refused with a toast while the reverse manager is still running. jglb is fixed at '2', with
     * GFD and AV in the yxq and cjlx places, and the remark uses the statistics mode from the
     * arguments. fragment must be non-null on every path that sends.
     */
    public void requestWTWithFlag(PbTradeLocalRecord info, boolean bNormalWT, boolean closeOrderPosition, PbNewTradeOrderFragment fragment,
                                  int sellWTPriceMode, boolean bMyChaoyiUse)
    {
        if (!bNormalWT && PbQHKJFSManager.getInstance().isKJFSRunning())
        {
            Toast.makeText(fragment.getActivity(), "之前的快捷反手还未完成，请稍后再操作！", Toast.LENGTH_SHORT).show();
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        int maxOrderNum = 0;
        if (tradeData != null)
        {
            maxOrderNum = tradeData.getMaxOrderNum(info.mMarketCode, info.mStockCode, true);
        }
        int size = PbSTD.StringToInt(info.mWTSL);

        String marketCode = info.mMarketCode;
        String stock = info.mStockCode;
        // These checks come after the reverse-order check, so a failed check returns without
        // showing progress.
        if (!wtPrehandleTradeConnected())
        {
            return;
        }
        if (!isTradeCodeValid(stock))
        {
            return;
        }

        String wtID = getWTID();
        // The limit is requested with true, matching the fixed jglb '2'. A limit of 0, or an
        // amount within the limit, sends one order. For example, limit 10 with amount 25 takes the
        // batch path instead.
        if (maxOrderNum > 0 && maxOrderNum < size)
        {
            char tc = PbJYDefine.POBO_TRADE_TC_GFD;
            char vc = PbJYDefine.POBO_TRADE_VC_AV;
            if (bNormalWT)
            {
                if (mWTRequestCodeArray == null)
                {
                    mWTRequestCodeArray = new ArrayList<Integer>();
                }
                mWTRequestCodeArray = new ArrayList<Integer>();
                // Normal orders collect their batch codes in mWTRequestCodeArray, tagged "2".
                // Reverse orders use the reverse manager's own list, tagged "3". The normal list is
                // replaced with a new one, and the reverse list cleared, right before the batch starts.
                batchCD(wtID, mWTRequestCodeArray, false, size, maxOrderNum, info, '2', tc, vc, '1', "0",
                        PbTradeConstants.FormatXDYY("2", getPriceModeForStaticsWithParam(bMyChaoyiUse, sellWTPriceMode)));
            }
            else
            {
                if (PbQHKJFSManager.getInstance().mKJFSRequestCodeArray == null)
                {
                    PbQHKJFSManager.getInstance().mKJFSRequestCodeArray = new ArrayList<Integer>();
                }
                PbQHKJFSManager.getInstance().mKJFSRequestCodeArray.clear();
                batchCD(wtID, PbQHKJFSManager.getInstance().mKJFSRequestCodeArray, false, size, maxOrderNum, info, '2', tc, vc,
                        '1', "0", PbTradeConstants.FormatXDYY("3", getPriceModeForStaticsWithParam(bMyChaoyiUse, sellWTPriceMode)));
            }
            fragment.showProgress();
        }
        else
        {
            char tc = PbJYDefine.POBO_TRADE_TC_GFD;
            char vc = PbJYDefine.POBO_TRADE_VC_AV;
            if (bNormalWT)
            {
                // A single normal order keeps its code in slot 10 and a reverse order in slot 11.
                // Each is logged under its code with the contract name, or with the stock code
                // when there is no quote record.
                mRequestCode[10] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, marketCode, stock, info.mMMLB, info.mKPBZ, info.mWTSL, info.mWTPrice,
                        info.mGDZH, info.mXWH, info.mBDFlag, info.mSJType, '2', tc, vc, '1', "0", info.mTBBZ,
                        PbTradeConstants.FormatXDYY("2", getPriceModeForStaticsWithParam(bMyChaoyiUse, sellWTPriceMode)));
                PbTradeViewLog.saveWTLogInfo(mRequestCode[10], PbTradeViewLog.createWTSendLog(info, mOptionData != null ? mOptionData.ContractName : info.mStockCode));
            }
            else
            {
                mRequestCode[11] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, marketCode, stock, info.mMMLB, info.mKPBZ, info.mWTSL, info.mWTPrice,
                        info.mGDZH, info.mXWH, info.mBDFlag, info.mSJType, '2', tc, vc, '1', "0", info.mTBBZ,
                        PbTradeConstants.FormatXDYY("3", getPriceModeForStaticsWithParam(bMyChaoyiUse, sellWTPriceMode)));
                PbTradeViewLog.saveWTLogInfo(mRequestCode[11], PbTradeViewLog.createWTSendLog(info, mOptionData != null ? mOptionData.ContractName : info.mStockCode));
            }
            fragment.showProgress();
        }
        // After a closing order, FOK and FAK are cleared and the fragment redraws them.
        if (closeOrderPosition)
        {
            resetFOKFAKStatus();
            if (fragment != null)
            {
                fragment.invalidateFAKFOK();
            }
        }
    }

    public void requestWTAuto(boolean closeOrderPosition, boolean bOpenZS, String wtSave, PbNewTradeOrderFragment fragment)
    {
        // Builds the order from the current contract and screen fields: mMMLB, mKPBZ, mWTPrice,
        // the mode's SJ type, mTbbz and bdFlag 0. Nothing is sent without a contract.
        if (mOptionData == null && mTradeOptionData == null)
        {
            return;
        }
        String marketCode = "";
        String stock = "";
        if (mOptionData != null)
        {
            marketCode = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
            PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
            if (tradeData != null)
            {
                stock = tradeData.GetTradeCodeFromHQCode(mOptionData.ContractID,
                        mOptionData.ExchContractID, mOptionData.MarketID);
            }
        }
        else
        {
            marketCode = mTradeOptionData.tradeMarket;
            stock = mTradeOptionData.tradeCode;
        }

        String wtID = getWTID();

        // Current trade data must exist here, since GDZH and XWH are read from it directly.
        String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(marketCode, mTbbz);
        String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(marketCode);
        PbTradeOrderParam tradeOrder;

        // Price type, validity and deal type come from the current mode and the FOK and FAK flags.
        // The order-size limit below is requested with jglb == '2'.
        tradeOrder = PbTradeOrderParam.getPriceParam(mSellWTPriceMode, mbFok, mbFak);
        char jglb = tradeOrder.jglb;
        char yxq = tradeOrder.yxq;
        char cjlx = tradeOrder.cjlx;

        int wtSLInt = PbSTD.StringToInt(wtSave);

        // The screen fields are read once into this record, and a batch job reads the record, not
        // the fields.
        PbTradeLocalRecord wtRecord = new PbTradeLocalRecord();

        wtRecord.mMarketCode = marketCode;
        wtRecord.mStockCode = stock;
        wtRecord.mGDZH = gdzh;
        wtRecord.mXWH = xwh;
        wtRecord.mMMLB = mMMLB;
        wtRecord.mKPBZ = mKPBZ;
        wtRecord.mWTSL = wtSave;
        wtRecord.mWTPrice = mWTPrice;
        wtRecord.mSJType = getSJType();
        wtRecord.mBDFlag = 0;
        wtRecord.mTBBZ = mTbbz;
        if (!wtPrehandleTradeConnected())
        {
            return;
        }
        if (!isTradeCodeValid(wtRecord.mStockCode))
        {
            return;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        int maxOrderNum = 0;

        if (tradeData != null)
        {
            maxOrderNum = tradeData.getMaxOrderNum(marketCode, stock, jglb == '2');
            PbLog.d("OpenZS", " max order num:" + maxOrderNum);
        }

        // Over the limit, the amount is sent in batches with remark tag "1". Both paths save the
        // amount as the quick-trade default. With bOpenZS, the single path registers its one code
        // with PbOpenZSHelper and the batch path registers each sub-order.
        if (maxOrderNum > 0 && maxOrderNum < wtSLInt)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray = new ArrayList<Integer>();
            batchCD(wtID, mWTRequestCodeArray, bOpenZS, wtSLInt, maxOrderNum,
                    wtRecord, jglb, yxq, cjlx, '1', "0", PbTradeConstants.FormatXDYY("1", getPriceModeForStatics()));
            PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(wtSLInt);
            if (fragment != null)
            {
                fragment.showProgress();
            }
        }
        else
        {
            // The single order keeps its code in slot 5 and is logged under it.
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, marketCode, stock, mMMLB, mKPBZ,
                    wtSave, mWTPrice, gdzh, xwh, 0, getSJType(), jglb, yxq, cjlx, '1', "0", mTbbz, PbTradeConstants.FormatXDYY("1", getPriceModeForStatics()));
            PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(PbSTD.StringToInt(wtSave));
            PbTradeViewLog.saveWTLogInfo(mRequestCode[5], PbTradeViewLog.createWTSendLog(wtRecord, mOptionData != null ? mOptionData.ContractName : wtRecord.mStockCode));
            if (bOpenZS)
            {
                PbOpenZSHelper.getInstance().addWTRequest(wtID, mRequestCode[5], stock, marketCode,
                        wtSave, mMMLB, PbSTD.StringToInt(wtSave));
            }
            if (fragment != null)
            {
                fragment.showProgress();
            }
        }
        if (closeOrderPosition)
        {
            resetFOKFAKStatus();
            if (fragment != null)
            {
                fragment.invalidateFAKFOK();
            }
        }

    }

    /**
     * 委托，自动选择单笔或分批委托
     *
     * @param info 委托记录
     * @param bOpenZS 是否登记到止损止盈辅助
     */
    public void requestWTAuto(PbTradeLocalRecord info, boolean closeOrderPosition, boolean bOpenZS, PbNewTradeOrderFragment fragment)
    {
        // Same flow as the overload above, but the market, code, price and flags come from info.
        // The single path reads mOptionData.ContractName, so it needs a quote record.
        int size = PbSTD.StringToInt(info.mWTSL);
        PbTradeOrderParam tradeOrder;

        tradeOrder = PbTradeOrderParam.getPriceParam(mSellWTPriceMode, mbFok, mbFak);
        char jglb = tradeOrder.jglb;
        char yxq = tradeOrder.yxq;
        char cjlx = tradeOrder.cjlx;
        String marketCode = info.mMarketCode;
        String stock = info.mStockCode;
        if (!wtPrehandleTradeConnected())
        {
            return;
        }
        if (!isTradeCodeValid(stock))
        {
            return;
        }

        String wtID = getWTID();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        int maxOrderNum = 0;
        if (tradeData != null)
        {
            maxOrderNum = tradeData.getMaxOrderNum(marketCode, stock, jglb == '2');
        }

        if (maxOrderNum > 0 && maxOrderNum < size)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray = new ArrayList<Integer>();
            batchCD(wtID, mWTRequestCodeArray, bOpenZS, size, maxOrderNum, info, jglb, yxq, cjlx, '1', "0",
                    PbTradeConstants.FormatXDYY("1", getPriceModeForStatics()));
            PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(size);
            if (fragment != null)
            {
                fragment.showProgress();
            }
        }
        else
        {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, info.mMarketCode, info.mStockCode,
                    info.mMMLB, info.mKPBZ, info.mWTSL, info.mWTPrice, info.mGDZH, info.mXWH, info.mBDFlag, info.mSJType,
                    jglb, yxq, cjlx, '1', "0", info.mTBBZ, PbTradeConstants.FormatXDYY("1", getPriceModeForStatics()));
            PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(PbSTD.StringToInt(info.mWTSL));
            PbTradeViewLog.saveWTLogInfo(mRequestCode[5], PbTradeViewLog.createWTSendLog(info, mOptionData.ContractName));
            if (bOpenZS)
            {
                PbOpenZSHelper.getInstance().addWTRequest(wtID, mRequestCode[5], info.mStockCode, info.mMarketCode,
                        info.mWTSL, info.mMMLB, size);
            }
            if (fragment != null)
            {
                fragment.showProgress();
            }
        }
        if (closeOrderPosition)
        {
            resetFOKFAKStatus();
            if (fragment != null)
            {
                fragment.invalidateFAKFOK();
            }
        }

    }

    // 委托数量超过单笔上限时，在工作线程中按上限拆分成多笔委托依次发送
    private void batchCD(final String wtID, final ArrayList<Integer> wtRequestCodeArray, final boolean bOpenZS, final int WTSL,
                         final int maxCount, final PbTradeLocalRecord wtRecord, final char jglb, final char yxq, final char cjlx,
                         final char cjType, final String szTimeChange, final String remark)
    {
        // Runs on the shared worker thread because it sleeps between sub-orders.
        // wtRequestCodeArray is filled from that thread after the caller has already cleared or
        // replaced it, so the caller returns before any code is added.
        mWorkerThread.execute(new TradeOrderManager$$ExternalSyntheticLambda0(this, WTSL, maxCount, wtRecord, jglb, yxq, cjlx, cjType,
                szTimeChange, remark, wtRequestCodeArray, bOpenZS, wtID));
    }

    /**
     * The body of batchCD's job on the worker thread.
     */
    void runBatchCD(final int WTSL, final int maxCount,
            final PbTradeLocalRecord wtRecord, final char jglb, final char yxq, final char cjlx, final char cjType, final String szTimeChange,
            final String remark, final ArrayList<Integer> wtRequestCodeArray, final boolean bOpenZS, final String wtID)
    {
        // Sends WTSL in pieces of at most maxCount; for example, WTSL 23 with maxCount 10 gives
        // 10, 10 and 3. maxCount must be above 0, which callers ensure by batching only for
        // positive limits. wtRecord is read for each piece, so changes a caller makes to it while
        // the job runs reach the later pieces.
        int wtHaveNum = WTSL;
        int wtNeedNum;
        while (wtHaveNum > 0)
        {
            if (wtHaveNum > maxCount)
            {
                wtNeedNum = maxCount;
            }
            else
            {
                wtNeedNum = wtHaveNum;
            }
            wtHaveNum -= wtNeedNum;
            String sWTSL = PbSTD.IntToString(wtNeedNum);

            int requestCode = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, wtRecord.mMarketCode, wtRecord.mStockCode,
                    wtRecord.mMMLB, wtRecord.mKPBZ, sWTSL, wtRecord.mWTPrice, wtRecord.mGDZH, wtRecord.mXWH, wtRecord.mBDFlag, wtRecord.mSJType, jglb,
                    yxq, cjlx, cjType, szTimeChange, wtRecord.mTBBZ, remark);
            // Each code is added from the worker thread as its piece goes out. With bOpenZS, each
            // piece is registered together with the total WTSL.
            wtRequestCodeArray.add(requestCode);

            if (bOpenZS)
            {
                PbOpenZSHelper.getInstance().addWTRequest(wtID, requestCode, wtRecord.mStockCode, wtRecord.mMarketCode,
                        sWTSL, wtRecord.mMMLB, WTSL);
            }

            Log.d("CDLOG", " new wt cd:" + requestCode + " size:" + wtRequestCodeArray.size());
            PbTradeViewLog.saveWTLogInfo(requestCode, PbTradeViewLog.createBatchWTSendLog(wtRecord, wtRecord.mStockCode, sWTSL));

            try
            {
                // The pause follows every piece, including the last, and current trade data must
                // still exist at that point. An interrupt is printed and the loop goes on;
                // Thread.sleep clears the thread's interrupt status when it throws.
                Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * @Description: 反手开仓委托
     */
    public void requestBackhandOpen(PbTradeLocalRecord info, PbNewTradeOrderFragment fragment)
    {
        // Unlike requestWTAuto, this uses the defaults of a new PbTradeOrderParam as price
        // parameters, not the current mode or the FOK and FAK flags. The remark tag is "3". The
        // single path shares slot 5 with requestWTAuto and reads mOptionData.ContractName. Nothing
        // is saved as a default amount or registered with PbOpenZSHelper.
        int size = PbSTD.StringToInt(info.mWTSL);
        PbTradeOrderParam tradeOrder;

        tradeOrder = new PbTradeOrderParam();
        char jglb = tradeOrder.jglb;
        char yxq = tradeOrder.yxq;
        char cjlx = tradeOrder.cjlx;

        if (!wtPrehandleTradeConnected())
        {
            return;
        }

        if (!isTradeCodeValid(info.mStockCode))
        {
            return;
        }

        String wtID = getWTID();
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        int maxOrderNum = 0;
        if (tradeData != null)
        {
            maxOrderNum = tradeData.getMaxOrderNum(info.mMarketCode, info.mStockCode, jglb == '2');
        }

        if (maxOrderNum > 0 && maxOrderNum < size)
        {
            if (mWTRequestCodeArray == null)
            {
                mWTRequestCodeArray = new ArrayList<Integer>();
            }
            mWTRequestCodeArray = new ArrayList<Integer>();
            batchCD(wtID, mWTRequestCodeArray, false, size, maxOrderNum, info, jglb, yxq, cjlx, '1', "0",
                    PbTradeConstants.FormatXDYY("3", getPriceModeForStatics()));
        }
        else
        {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mOwner, mReceiver, info.mMarketCode, info.mStockCode,
                    info.mMMLB, info.mKPBZ, info.mWTSL, info.mWTPrice, info.mGDZH, info.mXWH, info.mBDFlag, info.mSJType,
                    jglb, yxq, cjlx, '1', "0", info.mTBBZ, PbTradeConstants.FormatXDYY("3", getPriceModeForStatics()));
            PbTradeViewLog.saveWTLogInfo(mRequestCode[5], PbTradeViewLog.createWTSendLog(info, mOptionData.ContractName));
        }
        // fragment must be non-null.
        fragment.showProgress();
    }

    public boolean onTrendReturn()
    {
        // Copies the trend points the quote cache holds for mOptionData, after shifting their
        // times with changeTrendTimeZone. On null, the old points stay and false is returned.
        // onBiaodiTrendReturn does the same for mStockData.
        ArrayList<PbTrendRecord> trendArray = PbHqDetailDataManager.getTrendArray(null, mOptionData);
        if (trendArray != null)
        {
            PbContractDetailUtil.changeTrendTimeZone(mOptionData, trendArray);
            mTrendDataArray.clear();
            mTrendDataArray.addAll(trendArray);
            return true;
        }

        return false;
    }

    public boolean onBiaodiTrendReturn()
    {
        ArrayList<PbTrendRecord> trendArray = PbHqDetailDataManager.getTrendArray(null, mStockData);
        if (trendArray != null)
        {
            PbContractDetailUtil.changeTrendTimeZone(mStockData, trendArray);
            mTrendStockDataArray.clear();
            mTrendStockDataArray.addAll(trendArray);
            return true;
        }

        return false;
    }

    public boolean isCurrentContract(ArrayList<PbCodeInfo> arrayList)
    {
        return PbHqDetailDataManager.isCurrentContract(mOptionData, arrayList);
    }

    public boolean onDealDataReturn()
    {
        // Replaces the deals with those cached for mOptionData, after the time-zone change; on
        // null the old list stays and false is returned. updateCJList reads this list, so it
        // should run after this method.
        ArrayList<PbDealRecord> dealData = PbHqDetailDataManager.getDealArray(mOptionData);
        if (dealData != null)
        {
            PbContractDetailUtil.changeDetailTimeZone(mOptionData, dealData);
            if (dealData != null)
            {
                mDealDataArray.clear();
                mDealDataArray.addAll(dealData);
                return true;
            }
        }
        return false;
    }

    public void updateCJList()
    {
        // Keeps at most mDealShowMax (20 by default) entries, filtered by the quote data manager.
        // A null result leaves the old rows.
        ArrayList<PbCJListData> datas = PbHQDataManager
                .getInstance().getFilterDealList(mOptionData, mDealDataArray, mDealShowMax);
        if (datas != null)
        {
            mCJDataArray.clear();
            mCJDataArray.addAll(datas);
        }
    }

    /**
     * @Description: 页面恢复时，重新绑定当前合约信息（mOptionCodeInfo、mOptionData、mTradeOptionData），并重新订阅行情、刷新保证金
     */
    public void updateOptionDataForResume(PbTradeOrderViewHolder viewHolder, int nFrom)
    {
        // initKMSLAmount runs only when a contract was found.
        if (updateOptionData(nFrom))
        {
            viewHolder.initKMSLAmount();
        }
    }

    /**
     * Takes the contract chosen elsewhere and refreshes its data; true when there is a contract.
     */
    protected boolean updateOptionData(int nFrom)
    {
        // Global values replace the fields only when they are non-null, so a null current option
        // keeps the previous contract.
        if (PbGlobalData.getInstance().getCurrentOption() != null)
        {
            mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }
        if (PbGlobalData.getInstance().getCurrentTradeOption() != null)
        {
            mTradeOptionData = PbGlobalData.getInstance().getCurrentTradeOption();
        }
        if (mOptionCodeInfo != null)
        {
            // A new record each time, so a failed lookup does not disturb mOptionData before
            // setStockData runs. setStockData may leave mOptionData null.
            PbStockRecord stockRecord = new PbStockRecord();
            if (getQHStockHQData(stockRecord, mOptionCodeInfo, false) == true)
            {
                mOptionData = stockRecord;
                convertToTradeItem(mOptionData);
            }
            else
            {
                setStockData(mOptionCodeInfo);
            }
            // The underlying record is looked up with -1 instead of 0, and mStockData is cleared
            // when the lookup fails.
            PbStockRecord stockRecord2 = new PbStockRecord();
            if (null != mOptionData && null != mOptionData.OptionRecord && PbHQDataManager.getInstance()
                    .getHQData(stockRecord2, mOptionData.OptionRecord.StockMarket, mOptionData.OptionRecord.StockCode, -1))
            {
                mStockData = stockRecord2;
            }
            else
            {
                mStockData = null;
            }
            // A contract known on the quote side gets subscriptions, the unit margin refresh and a
            // margin request. A trade-only contract gets only the refresh.
            requestHQPushData(mOptionCodeInfo, null, nFrom);
            refreshDWBZJ();
            requestBZJ();
            return true;
        }
        else if (mTradeOptionData != null)
        {
            refreshDWBZJ();
            return true;
        }
        return false;
    }

    public void refreshDWBZJ()
    {
        // Resets to 0 and 0.01 first, so those defaults remain when no item matches.
        mDWBZJ = 0;
        mMinPriceStep = 0.01f;
        if (mOptionData == null && mTradeOptionData == null)
        {
            return;
        }
        String stradeMarket = "";
        String stradeCode = "";
        // With a quote record only the market is set, so matching by trade code below applies only
        // when there is just a trade item.
        if (mOptionData != null)
        {
            stradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        }
        else
        {
            stradeMarket = mTradeOptionData.tradeMarket;
            stradeCode = mTradeOptionData.tradeCode;
        }
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (tradeData == null)
        {
            return;
        }
        ArrayList<PbTradeDataItem> list = tradeData.getCanTradeOptionList();
        if (list != null && list.size() > 0)
        {
            PbTradeDataItem item;
            for (Iterator<PbTradeDataItem> iterator = list.iterator(); iterator.hasNext(); )
            {
                item = iterator.next();
                // An item matches on its quote code against mOptionData or, when only a trade item
                // exists, on its trade code; it must also have the same trade market. The first
                // such item wins. For example, strMinPrice "0.2" gives a step of 0.2.
                if ((mOptionData != null && !TextUtils.isEmpty(item.hqCode) && item.hqCode
                        .equalsIgnoreCase(mOptionData.ContractID)) || (!TextUtils.isEmpty(stradeCode) && stradeCode.equalsIgnoreCase(item.tradeCode)))
                {
                    if (item.tradeMarket.equalsIgnoreCase(stradeMarket))
                    {
                        mDWBZJ = PbSTD.StringToValue(item.strDWBZJ);
                        mMinPriceStep = PbSTD.StringToValue(item.strMinPrice);
                        PbSTD.subZeroAndDot(item.strMinPrice);
                        break;
                    }
                }
            }
        }
    }

    public void convertToTradeItem(PbStockRecord option)
    {
        // Looks up the trade item by mOptionData's market and code; the argument only decides
        // between looking up and clearing. The found item is copied into a new PbTradeDataItem
        // rather than kept.
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if (option == null)
        {
            mTradeOptionData = null;
        }
        else
        {
            if (tradeData != null)
            {
                PbTradeDataItem tradeItem = tradeData.getTradeDataItem(
                        mOptionData.MarketID, mOptionData.ContractID);
                if (tradeItem != null)
                {
                    mTradeOptionData = new PbTradeDataItem();
                    mTradeOptionData.copy(tradeItem);
                }
                else
                {
                    mTradeOptionData = null;
                }
            }
            else
            {
                mTradeOptionData = null;
            }
        }
        // TAS处理
        if (mTradeOptionData == null)
        {
            // The TAS state is 0 without a trade item or trade data, and isSupportTAS's result
            // otherwise. State 2 forces mode 33.
            mTASState = 0;
        }
        else
        {
            if (tradeData == null)
            {
                mTASState = 0;
            }
            else
            {
                mTASState = tradeData.isSupportTAS(mTradeOptionData.tradeMarket, mTradeOptionData.tradeCode);
            }
        }

        if (mTASState == 2)
        {
            mSellWTPriceMode = 33;
        }
    }

    /**
     * @param info 委托记录
     * @param bTodayBuyPingLast 为true时优先平今，为false时优先平仓
     */
    public void processZdWT(PbTradeLocalRecord info, boolean bTodayBuyPingLast)
    {
        // Splits an order into a PJ part, a PC part and a remainder using the holding rows. First,
        // all three records are cleared and given quantity "0" and info's TBBZ.
        mTradeRecordZDWTPC.clear();
        mTradeRecordZDWTPJ.clear();
        mTradeRecordZDWT.clear();
        mTradeRecordZDWTPC.mWTSL = "0";
        mTradeRecordZDWTPJ.mWTSL = "0";
        mTradeRecordZDWT.mWTSL = "0";
        mTradeRecordZDWTPJ.mTBBZ = info.mTBBZ;
        mTradeRecordZDWTPC.mTBBZ = info.mTBBZ;
        mTradeRecordZDWT.mTBBZ = info.mTBBZ;
        int spPingCount = 0, holdPingCount = 0;
        // With no holdings object the scan is skipped and both counts stay 0, so ZDWT gets the
        // whole quantity but no code, market or price.
        if (mListData_CC != null)
        {
            JSONArray listData = (JSONArray) mListData_CC.get("data");
            // With no data array, ZDWT copies info and the method returns early, before the split.
            if (listData == null)
            {
                mTradeRecordZDWT.mStockCode = info.mStockCode;
                mTradeRecordZDWT.mMarketCode = info.mMarketCode;
                mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                mTradeRecordZDWT.mMMLB = info.mMMLB;
                mTradeRecordZDWT.mGDZH = info.mGDZH;
                mTradeRecordZDWT.mXWH = info.mXWH;
                mTradeRecordZDWT.mSJType = info.mSJType;
                mTradeRecordZDWT.mWTSL = info.mWTSL;
                return;
            }

            String scontractCode;
            String stradeMarket;
            String mmbl;
            String szACCount;
            // A TAS code is matched under its mapped code.
            boolean isTAS = PbHQDefine.STOCK_ATTR.STOCK_TAS == PbDataTools.getStockAttr("", info.mStockCode);
            String szMatchCode = info.mStockCode;
            if (isTAS)
            {
                szMatchCode = PbTradeData.getTradeCodeFromTAS(szMatchCode);
            }

            // For two-leg codes the row scan below is skipped. If all four counts are 0, ZDWT
            // takes the whole order.
            if (PbDataTools.isSPContract(szMatchCode))
            {
                boolean isMatchCode = false;
                // 组合合约按拆分后的可平数量处理
                getCurrentTLFutureInHoldList();
                if (mKePingSL != null && (mKePingSL[0] > 0 || mKePingSL[1] > 0 || mKePingSL[2] > 0 || mKePingSL[3] > 0))
                {
                    isMatchCode = true;
                    mTradeRecordZDWTPJ.mStockCode = info.mStockCode;
                    mTradeRecordZDWTPJ.mMarketCode = info.mMarketCode;
                    mTradeRecordZDWTPJ.mWTPrice = info.mWTPrice;
                    mTradeRecordZDWTPJ.mKPBZ = '2';
                    mTradeRecordZDWTPJ.mMMLB = info.mMMLB;
                    mTradeRecordZDWTPJ.mGDZH = info.mGDZH;
                    mTradeRecordZDWTPJ.mXWH = info.mXWH;
                    mTradeRecordZDWTPJ.mSJType = info.mSJType;

                    mTradeRecordZDWTPC.mStockCode = info.mStockCode;
                    mTradeRecordZDWTPC.mMarketCode = info.mMarketCode;
                    mTradeRecordZDWTPC.mWTPrice = info.mWTPrice;
                    mTradeRecordZDWTPC.mKPBZ = '1';
                    mTradeRecordZDWTPC.mMMLB = info.mMMLB;
                    mTradeRecordZDWTPC.mGDZH = info.mGDZH;
                    mTradeRecordZDWTPC.mXWH = info.mXWH;
                    mTradeRecordZDWTPC.mSJType = info.mSJType;

                    mTradeRecordZDWT.mStockCode = info.mStockCode;
                    mTradeRecordZDWT.mMarketCode = info.mMarketCode;
                    mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                    mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                    mTradeRecordZDWT.mMMLB = info.mMMLB;
                    mTradeRecordZDWT.mGDZH = info.mGDZH;
                    mTradeRecordZDWT.mXWH = info.mXWH;
                    mTradeRecordZDWT.mSJType = info.mSJType;
                    // mMMLB '1' uses indices 3 and 1; any other value uses 2 and 0.
                    if (info.mMMLB == '1')
                    {
                        spPingCount = mKePingSL[3];
                        holdPingCount = mKePingSL[1];
                    }
                    else
                    {
                        spPingCount = mKePingSL[2];
                        holdPingCount = mKePingSL[0];
                    }
                }

                if (!isMatchCode)
                {
                    mTradeRecordZDWT.mStockCode = info.mStockCode;
                    mTradeRecordZDWT.mMarketCode = info.mMarketCode;
                    mTradeRecordZDWT.mWTSL = info.mWTSL;
                    mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                    mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                    mTradeRecordZDWT.mMMLB = info.mMMLB;
                    mTradeRecordZDWT.mGDZH = info.mGDZH;
                    mTradeRecordZDWT.mXWH = info.mXWH;
                    mTradeRecordZDWT.mSJType = info.mSJType;
                }
            }
            else
            {
                boolean isMatchCode = false;
                for (int ii = 0; ii < listData.size(); ii++)
                {
                    JSONObject item = (JSONObject) listData.get(ii);
                    scontractCode = item.getAsString("63");
                    stradeMarket = item.getAsString("54");
                    mmbl = item.getAsString("112");
                    szACCount = item.getAsString("119");
                    // A row matches on code, market, field 119 equal to info's TBBZ, and the first
                    // character of field 112 being '0' when mMMLB is '1' and '1' otherwise.
                    char mmlbFlag = info.mMMLB == '1' ? '0' : '1';
                    if (TextUtils.isEmpty(scontractCode) == false && scontractCode.equalsIgnoreCase(szMatchCode) &&
                            info.mMarketCode.equalsIgnoreCase(stradeMarket) && mmlbFlag == mmbl.charAt(0) && szACCount.equals(info.mTBBZ))
                    {
                        // Each matching row assigns its count rather than adding it, so when
                        // several rows of the same kind match, the last one's field 137 is the
                        // count.
                        isMatchCode = true;
                        mTradeRecordZDWTPJ.mStockCode = info.mStockCode;
                        mTradeRecordZDWTPJ.mMarketCode = stradeMarket;
                        mTradeRecordZDWTPC.mStockCode = info.mStockCode;
                        mTradeRecordZDWTPC.mMarketCode = stradeMarket;
                        mTradeRecordZDWT.mStockCode = info.mStockCode;
                        mTradeRecordZDWT.mMarketCode = stradeMarket;

                        if (PbTradeData.IsTradeMarketSupportPingJin(info.mMarketCode))
                        {
                            char pingFlag = '1';
                            // 判断是否有平今功能
                            String szPosFlag = item.getAsString("742");
                            if (szPosFlag != null)
                            {
                                pingFlag = szPosFlag.charAt(0);
                            }

                            if (pingFlag == '2')
                            {
                                mTradeRecordZDWTPJ.mWTPrice = info.mWTPrice;
                                mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                                mTradeRecordZDWTPJ.mKPBZ = '2';
                                mTradeRecordZDWTPJ.mMMLB = info.mMMLB;
                                mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                                mTradeRecordZDWT.mMMLB = info.mMMLB;

                                mTradeRecordZDWTPJ.mGDZH = info.mGDZH;
                                mTradeRecordZDWTPJ.mXWH = info.mXWH;
                                mTradeRecordZDWTPJ.mSJType = info.mSJType;
                                mTradeRecordZDWT.mGDZH = info.mGDZH;
                                mTradeRecordZDWT.mXWH = info.mXWH;
                                mTradeRecordZDWT.mSJType = info.mSJType;
                                // Rows flagged '2' in a PingJin market set the PJ count; other
                                // rows, and every row in other markets, set the PC count.
                                spPingCount = (int) PbSTD.StringToValue(item.getAsString("137"));
                            }
                            else
                            {
                                mTradeRecordZDWTPC.mWTPrice = info.mWTPrice;
                                mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                                mTradeRecordZDWTPC.mKPBZ = '1';
                                mTradeRecordZDWTPC.mMMLB = info.mMMLB;
                                mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                                mTradeRecordZDWT.mMMLB = info.mMMLB;
                                mTradeRecordZDWTPC.mGDZH = info.mGDZH;
                                mTradeRecordZDWTPC.mXWH = info.mXWH;
                                mTradeRecordZDWTPC.mSJType = info.mSJType;
                                mTradeRecordZDWT.mGDZH = info.mGDZH;
                                mTradeRecordZDWT.mXWH = info.mXWH;
                                mTradeRecordZDWT.mSJType = info.mSJType;
                                holdPingCount = (int) PbSTD.StringToValue(item.getAsString("137"));
                            }
                        }
                        else
                        {
                            mTradeRecordZDWTPC.mWTPrice = info.mWTPrice;
                            mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                            mTradeRecordZDWTPC.mKPBZ = '1';
                            mTradeRecordZDWTPC.mMMLB = info.mMMLB;
                            mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                            mTradeRecordZDWT.mMMLB = info.mMMLB;

                            mTradeRecordZDWTPC.mGDZH = info.mGDZH;
                            mTradeRecordZDWTPC.mXWH = info.mXWH;
                            mTradeRecordZDWTPC.mSJType = info.mSJType;
                            mTradeRecordZDWT.mGDZH = info.mGDZH;
                            mTradeRecordZDWT.mXWH = info.mXWH;
                            mTradeRecordZDWT.mSJType = info.mSJType;
                            holdPingCount = (int) PbSTD.StringToValue(item.getAsString("137"));
                        }
                    }
                }

                if (!isMatchCode)
                { // 没有持仓
                    mTradeRecordZDWT.mStockCode = info.mStockCode;
                    mTradeRecordZDWT.mMarketCode = info.mMarketCode;
                    mTradeRecordZDWT.mWTSL = info.mWTSL;
                    mTradeRecordZDWT.mWTPrice = info.mWTPrice;
                    mTradeRecordZDWT.mKPBZ = info.mKPBZ;
                    mTradeRecordZDWT.mMMLB = info.mMMLB;
                    mTradeRecordZDWT.mGDZH = info.mGDZH;
                    mTradeRecordZDWT.mXWH = info.mXWH;
                    mTradeRecordZDWT.mSJType = info.mSJType;
                }
            }
        }

        int wtSl = (int) PbSTD.StringToValue(info.mWTSL);
        // For example, 10 to send with PJ 4 and PC 8: preferring PJ keeps 4 and cuts PC to 6;
        // otherwise PC keeps 8 and PJ drops to 2. Either way the remainder is 0. With 15 to send
        // neither count is cut and the remainder is 3.
        if (bTodayBuyPingLast)
        {
            if (wtSl < spPingCount + holdPingCount)
            {
                if (wtSl > spPingCount)
                {
                    holdPingCount = wtSl - spPingCount;
                }
                else
                {
                    spPingCount = wtSl;
                    holdPingCount = 0;
                }
            }
        }
        else
        {
            if (wtSl < spPingCount + holdPingCount)
            {
                if (wtSl > holdPingCount)
                {
                    spPingCount = wtSl - holdPingCount;
                }
                else
                {
                    holdPingCount = wtSl;
                    spPingCount = 0;
                }
            }
        }
        // The remainder is what the holdings cannot close, so the three quantities add up to the
        // amount parsed from info.mWTSL.
        int ch = wtSl - spPingCount - holdPingCount;
        mTradeRecordZDWTPJ.mWTSL = String.valueOf(spPingCount);
        mTradeRecordZDWTPC.mWTSL = String.valueOf(holdPingCount);
        mTradeRecordZDWT.mWTSL = String.valueOf(ch);
    }

    public ArrayList<String> getMarket(int marketID, String tradeMarket)
    {
        // Returns the labels from index 5 onward of the market's table and sets mCurrentKJBJType;
        // getMCurrentKJBJContent adds the 5 back. For example, an 8-label table gives 3 labels.
        // The check order differs from setPriceMode. If nothing matches, the list is empty and the
        // type is unchanged.
        ArrayList<String> rMarket = new ArrayList<String>();
        rMarket.clear();
        if (PbDataTools.isMarketIdSHGPQQ(marketID))
        {
            mCurrentKJBJType = 2;
            // Labels before index 5 are never offered here.
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSH.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSH[ii]);
                }
            }
        }
        else if (PbDataTools.isMarketIdSZGPQQ(marketID))
        {
            mCurrentKJBJType = 3;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSZ.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSZ[ii]);
                }
            }
        }
        else if (PbDataTools.isTradeMarketSHFE(tradeMarket))
        {
            mCurrentKJBJType = 4;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSHQH.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSHQH[ii]);
                }
            }
        }
        else if (PbDataTools.isTradeMarketDCE(tradeMarket))
        {
            mCurrentKJBJType = 5;
            // 期权不添加这些类型
            if (!PbDataTools.isMarketIdDCE_QHQQ(marketID))
            {
                // DCE and GFEX option market ids still set the type but return no labels.
                for (int ii = 0; ii < PbQqSJPopWindow.sKjbjModeDLQH.length; ii++)
                {
                    if (ii > 4)
                    {
                        rMarket.add(PbQqSJPopWindow.sKjbjTypesDLQH[ii]);
                    }
                }
            }
        }
        else if (PbDataTools.isTradeMarketGFEX(tradeMarket))
        {
            mCurrentKJBJType = 21;
            // 期权不添加这些类型
            if (!PbDataTools.isMarketIdGFEX_QHQQ(marketID))
            {
                for (int ii = 0; ii < PbQqSJPopWindow.sKjbjModeGZQH.length; ii++)
                {
                    if (ii > 4)
                    {
                        rMarket.add(PbQqSJPopWindow.sKjbjTypesGZQH[ii]);
                    }
                }
            }
        }
        else if (PbDataTools.isTradeMarketCZCE(tradeMarket))
        {
            if (PbDataTools.isMarketIdCZCE_QHQQ(marketID))
            {
                mCurrentKJBJType = 14;
                for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesZZQHQQ.length; ii++)
                {
                    if (ii > 4)
                    {
                        rMarket.add(PbQqSJPopWindow.sKjbjTypesZZQHQQ[ii]);
                    }
                }
            }
            else
            {
                mCurrentKJBJType = 6;
                for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesZZQH.length; ii++)
                {
                    if (ii > 4)
                    {
                        rMarket.add(PbQqSJPopWindow.sKjbjTypesZZQH[ii]);
                    }
                }
            }
        }
        else if (PbDataTools.isTradeMarketCFFEX(tradeMarket))
        {
            mCurrentKJBJType = 7;
            // 这两个市场不添加这些类型
            if (marketID == 2390 || marketID == 2302)
            {
                // Market ids 2390 and 2302 return an empty list after setting type 7.
                return rMarket;
            }
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesZJQH.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesZJQH[ii]);
                }
            }

        }
        else if (marketID == 1000)
        {
            // Market ids 1000 and 1001 are checked by value, before INE and WP, and give types 8
            // and 9.
            mCurrentKJBJType = 8;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSHZQ.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSHZQ[ii]);
                }
            }
        }
        else if (marketID == 1001)
        {
            mCurrentKJBJType = 9;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSZZQ.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSZZQ[ii]);
                }
            }
        }
        else if (PbDataTools.isTradeMarketINE(tradeMarket))
        {
            mCurrentKJBJType = 10;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesSHNYZX.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesSHNYZX[ii]);
                }
            }
        }

        else if (PbDataTools.isWPMarket(marketID))
        {
            mCurrentKJBJType = 11;
            for (int ii = 0; ii < PbQqSJPopWindow.sKjbjTypesWP.length; ii++)
            {
                if (ii > 4)
                {
                    rMarket.add(PbQqSJPopWindow.sKjbjTypesWP[ii]);
                }
            }
        }
        return rMarket;
    }

    public String getMCurrentKJBJContent(int ishowindex)
    {
        // Maps an index in the list from getMarket back to the full tables by adding 5; for
        // example, type 2 with index 0 gives sKjbjModeSH[5] and its label. An out-of-range index
        // clears the content but keeps the mode. An unknown type returns the previous content
        // unchanged.
        if (mCurrentKJBJType == 3)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSZ.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSZ[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 2)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSH[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 4)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSHQH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHQH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSHQH[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 5)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeDLQH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeDLQH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesDLQH[ishowindex];
            }
        }

        else if (mCurrentKJBJType == 21)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeGZQH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeGZQH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesGZQH[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 6)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeZZQH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesZZQH[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 14)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeZZQHQQ.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQHQQ[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesZZQHQQ[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 7)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeZJQH.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZJQH[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesZJQH[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 8)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSHZQ.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHZQ[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSHZQ[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 9)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSZZQ.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZZQ[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSZZQ[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 10)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeSHNYZX.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHNYZX[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesSHNYZX[ishowindex];
            }
        }
        else if (mCurrentKJBJType == 11)
        {
            ishowindex += 5;
            if (ishowindex >= PbQqSJPopWindow.sKjbjModeWP.length)
            {
                mCurrentKJBJContent = "";
            }
            else
            {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeWP[ishowindex];
                mCurrentKJBJContent = PbQqSJPopWindow.sKjbjTypesWP[ishowindex];
            }
        }
        return mCurrentKJBJContent;
    }

    public boolean hasContractId()
    {
        // mOptionData decides whenever it is present, even with an empty ID, and the trade item is
        // then not consulted.
        if (mOptionData != null)
        {
            return !TextUtils.isEmpty(mOptionData.ContractID);
        }
        if (mTradeOptionData != null)
        {
            return !TextUtils.isEmpty(mTradeOptionData.tradeCode);
        }
        return false;
    }

    public boolean wtPrehandleTradeConnected()
    {
        // Each order-sending method calls this before sending and returns without sending when it
        // is false.
        int cid = PbJYDataManager.getInstance().getCurrentCid();
        return PbTradeReconnectManager.getInstance().wtPrehandleTradeConnected(cid);
    }

    /**
     * This and the other callbacks below do nothing with what they receive, and onPreProcessMsg
     * returns true for every message.
     */
    @Override
    public void onModuleCurrentStatus(Bundle moduleStatus, final JSONObject reqJsonData,
                                      int requestCode, int reqType, int subType, int owner, int receiver, int responseCode)
    {

    }

    @Override
    public void onOtherMsgReceived(Message msg, JSONObject reqJsonData, int requestCode, int reqType, int idType, int owner,
                                   int receiver, int responseCode)
    {

    }

    @Override
    public boolean onPreProcessMsg(JSONObject jsonData, int requestCode, int reqType, int subType, int owner, int receiver, int responseCode)
    {
        return true;
    }

    @Override
    public void onDataRepReturn(JSONObject reqJsonData, int requestID, int reqType, int subType, int owner, int receiver, int responseCode)
    {

    }

    @Override
    public void onDataAllReturn(JSONObject reqJsonData, int requestCode, int reqType, int subType, int owner, int receiver, int responseCode)
    {

    }

    @Override
    public void onDataPush(JSONObject reqJsonData, int requestCode, int reqType, int subType, int owner, int receiver, int responseCode)
    {

    }

    @Override
    public void onDataTimeOut(final JSONObject reqJsonData, int requestID, int reqType, int idType, int owner,
                              int receiver, int responseCode)
    {

    }
}
