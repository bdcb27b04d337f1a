package com.galrero.pbmobile.trade;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.PbKitMain;
import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.tools.PbDataTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbZQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener ,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {

    //委托请求编号集合
    public ArrayList<Integer> mWTRequestCodeArray;

    //委托编号集合
    public ArrayList<String> mTradeWTBHArray;

    //买卖类别
    protected char mMMLB;

    //true为买入界面，false为卖出界面
    protected boolean mIsBuyOrSellView = true;

    //是否需要保护限价
    private boolean bNeedBHXJ = false;

    //自定义界面控件
    private TextView mZqGdzhText; // 股东账号

    private EditText mEditTradePrice; //下单价格
    private EditText mEditSJProtePrice; //保护限价
    private EditText mEditTradeAmount; //下单数量
    private TextView mTvWtType; //委托类型

    private PbQqSJPopWindow msjWindow;

    private LinearLayout sjProtePriceView;

    private int mCurrentKJBJType = 2; //快捷报价类型

    // 当前委托价格模式
    private int mSellWTPriceMode = -1;

    // 是否用超一价格模式
    private boolean mbIsChaoYiUse = false;

    private PopupWindow mPreviewMoneyPop;

    private View mReducePrice, mAddPrice;

    private PbZqOrderCountKeyBoard mAmountKeyboad;
    private PbQQCodePriceKeyBoard mPriceKeyboad;
    private PbStockZMKeyBoard   mKeyZmBorad;
    private PbStockDigitKeyBoard mKeyDigitboard;

    protected int ZQRQ_PTMR = 0;   //普通买入
    protected int ZQRQ_RZMR = 1;   //融资买入
    protected int ZQRQ_MQHQ = 2;   //买券还券
    protected int ZQRQ_PTMC = 3;   //普通卖出
    protected int ZQRQ_RQMC = 4;   //融券卖出
    protected int ZQRQ_MQHK = 5;   //卖券还款
    protected int mCurrentRZRQBuyType = ZQRQ_PTMR;


    protected int mCurrentRZRQSellType = ZQRQ_PTMC;

    private RadioButton ptmr_radio,rzmr_radio,mqhq_radio,ptmc_radio,
            rqmc_radio,mqhk_radio;

    protected int mReceiver, mOwner;

    //选中股东账号
    private int mCurrentGdzhIndex;

    //根据市场决定动态初始化股东账号个数
    private ArrayList<PbGdzhData> mGdList;

    private PbModuleObject mJY;
    //请求编号
    private int[] mRequestCode;


    private JSONObject mHoldList; //持仓列表数据
    private int mCCSelectedIndex = -1; //持仓列表选中项
    private JSONObject mListData_CC;

    private int[] mKMSL;

    private JSONObject mMoney; //资金数据

    private PbCodeInfo mOptionCodeInfo = null; //当前合约信息

    private PbStockRecord mOptionData = null;//当前合约数据

    private ArrayList<PbTradeZJRecord> m_ZJDataList;  //资金列表

    private ArrayList<PbCodeInfo> mZqSelfList;

    // 当前模块索引
    public int mViewSwitcherIndex = 0;

    private ArrayList<PbTrendRecord> mTrendDataArray;

    private JSONArray mDRWTCDList;
    private boolean mIsFromHQDetail = false;

    private boolean hqFirstRequestMMSL = false;   /* 标记第一次请求可买数量 */

    //设置委托价格内容，并根据价格类型刷新界面
    private void setPriceEditContent(String priceText) {
        // Whenever a quote record is loaded, the quick-quote type is recomputed from its market on
        // every call, overwriting the previous mCurrentKJBJType. Type 9 selects the SZZQ tables
        // below, and any other type selects the SHZQ tables.
        if (mOptionData != null) {
            if (mOptionData.MarketID == 1001) {
                mCurrentKJBJType = 9;
            } else {
                mCurrentKJBJType = 8;
            }
        }

        // The price text is looked up among the quick-quote labels, and a hit maps by the same
        // index into the parallel mode array. Empty text or a miss gives mode -1, an ordinarily
        // typed price, which counts as a limit price.
        if (mCurrentKJBJType == 9) {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZZQ, priceText);
            if (!priceText.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZZQ[index];
            } else {
                mSellWTPriceMode = -1;
            }
        } else {
            int index = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHZQ, priceText);
            if (!priceText.isEmpty() && index >= 0) {
                mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHZQ[index];
            } else {
                mSellWTPriceMode = -1;
            }
        }

        String showText;
        if (mbIsChaoYiUse) {
            showText = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode] + getResources().getString(R.string.IDS_ChaoYi);
        } else {
            showText = priceText;
        }
        mEditTradePrice.setText(showText);
        updateBuySellButton(getPriceEditContent(mMMLB));

        //-1到4为限价，其余为市价
        boolean isXianJia = mSellWTPriceMode >= -1 && mSellWTPriceMode <= 4;
        // Market modes lock the price step buttons. Limit modes unlock them, reset the popup to
        // its first entry and close it if open.
        if (!isXianJia) {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_ShiJia));
            mAddPrice.setEnabled(false);
            mReducePrice.setEnabled(false);
        } else {
            mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_ZQ_XianJia));
            if (msjWindow != null) {
                msjWindow.setCurrentSelected(0);
                if (msjWindow.isShowing()) {
                    msjWindow.dismiss();
                }
            }
            mAddPrice.setEnabled(true);
            mReducePrice.setEnabled(true);
        }
        // Runs last because whether the protection-limit row shows depends on the mCurrentKJBJType
        // set above.
        setPriceXJVisible();
    }

    @Override
    public void initData() {
        // The global current option is replaced only when the arguments carry both a non-zero
        // market and a non-empty code. Otherwise the option already selected stays, and the page
        // is not marked as opened from quote detail.
        Bundle args = getArguments();
        short stMarketID = 0;
        String stCode = null;
        int pageType = -1;
        if (args != null) {
            stMarketID = args.getShort("STOCK_MARKET");
            stCode = args.getString("STOCK_CODE");
            pageType = args.getInt("PageId");
            if (stMarketID != 0 && stCode != null && !stCode.isEmpty()) {
                PbCodeInfo codeInfo = new PbCodeInfo();
                codeInfo.MarketID = stMarketID;
                codeInfo.ContractID = stCode;
                PbGlobalData.getInstance().setCurrentOption(codeInfo);
                mIsFromHQDetail = true;
            }
        }

        // This checks radio buttons, so they must already be bound by the time initData runs.
        if (isRZRQAccount()) {
            setRZRQTypeView(pageType);
        }

        initPageInfo();

        mJY = new PbModuleObject();
        PbKitMain.getInstance().queryModule("PbModuleTrade", 0, mJY);


        // Room for 20 request codes. mKMSL holds two quantity values.
        mRequestCode = new int[20];
        mWTRequestCodeArray = new ArrayList<>();
        mTradeWTBHArray = new ArrayList<>();

        mKMSL = new int[2];

        mHoldList = new JSONObject();
        mListData_CC = new JSONObject();
        mMoney = new JSONObject();

        mDRWTCDList = new JSONArray();

        mTrendDataArray = new ArrayList<>();

        initSelfData();

        initGDZH();

        //资金配置数据
        initZJConfigData();

        super.initData();
    }

    /**
     * Only page ids that belong to the current side change the type. An unknown id, or an id for
     * the other side, leaves both the type and the radio states untouched. Each handled id leaves
     * exactly one radio checked.
     */
    private void setRZRQTypeView(int pageType) {
        if(mIsBuyOrSellView) {//买入
            switch (pageType) {
                case 802501:
                    mCurrentRZRQBuyType = ZQRQ_PTMR;
                    ptmr_radio.setChecked(true);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802503:
                    mCurrentRZRQBuyType = ZQRQ_RZMR;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(true);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802504:
                    mCurrentRZRQBuyType = ZQRQ_MQHQ;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(true);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                default:
                    break;
            }
        }
        else {//卖出
            switch (pageType) {
                case 802502:
                    mCurrentRZRQSellType = ZQRQ_PTMC;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(true);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(false);
                    break;
                case 802505:
                    mCurrentRZRQSellType = ZQRQ_RQMC;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(true);
                    mqhk_radio.setChecked(false);
                    break;
                case 802506:
                    mCurrentRZRQSellType = ZQRQ_MQHK;
                    ptmr_radio.setChecked(false);
                    rzmr_radio.setChecked(false);
                    mqhq_radio.setChecked(false);
                    ptmc_radio.setChecked(false);
                    rqmc_radio.setChecked(false);
                    mqhk_radio.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Owner, receiver and page id share one value. The method is protected so a subclass can
     * supply its own ids.
     */
    protected void initPageInfo() {
        mOwner = 802101;
        mReceiver = 802101;
        mPagerId = 802101;
    }

    /**
     * Codes without a name-table entry, and those isStockZQ rejects, are left out. The list is
     * cleared first, so it reflects only the current self-selected codes.
     */
    private void initSelfData() {
        if (null == mZqSelfList) {
            mZqSelfList = new ArrayList<>();
        }
        mZqSelfList.clear();
        ArrayList<PbCodeInfo> tmpList = PbNewSelfDataManager.getInstance().getAllSelfStockList();
        if (null != tmpList && tmpList.size() > 0) {
            for (int i = 0; i < tmpList.size(); i++) {
                PbCodeInfo optionCodeInfo = tmpList.get(i);
                PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(optionCodeInfo.MarketID, optionCodeInfo.ContractID);
                if (nameTableItem == null){
                    continue;
                }

                boolean quoteReqmentResult = PbDataTools.isStockZQ(nameTableItem.MarketID, nameTableItem.GroupFlag);
                if (quoteReqmentResult) {
                    mZqSelfList.add(optionCodeInfo);
                }
            }
        }
    }

    //初始化所有的股东账号
    private void initGDZH() {
        // The list is rebuilt from scratch on every call, so repeated refreshes do not duplicate
        // accounts. With no current trade data it stays empty. SHSE-A accounts come before SZSE-A
        // ones, and updateStockGdzh takes the first account whose market matches.
        mGdList = new ArrayList<PbGdzhData>();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) {
            return;
        }

        ArrayList<String> shGDZhList = tradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szGDZhList = tradeData.GetStockGDZHFromMarket("SZSE-A");

        if (mGdList.size() <= 0) {
            if (shGDZhList.size() > 0) {
                for (int i = 0; i < shGDZhList.size(); i++) {
                    PbGdzhData tmpdata = new PbGdzhData("SHSE-A", shGDZhList.get(i));
                    mGdList.add(tmpdata);
                }
            }

            if (szGDZhList.size() > 0) {
                for (int i = 0; i < szGDZhList.size(); i++) {
                    PbGdzhData tmpdata = new PbGdzhData("SZSE-A", szGDZhList.get(i));
                    mGdList.add(tmpdata);
                }
            }
        }
    }

    /**
     * The list cached on tradeData wins. The config is parsed only when that cache is empty, and
     * what it yields is stored back into tradeData.m_ZJDataList so later calls reuse it instead of
     * parsing again.
     */
    private void initZJConfigData() {
        m_ZJDataList = new ArrayList<>();

        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null) {
            return;
        }

        if (tradeData.m_ZJDataList != null && tradeData.m_ZJDataList.size() > 0) {
            m_ZJDataList.addAll(tradeData.m_ZJDataList);
            return;
        }

        //资金初始化数据(资金配置数据)
        JSONObject zjDataObject = PbTradeConfigJson.getInstance().getStockMoneyWt();

        if (zjDataObject != null) {
            String itemString, sz_Title, sz_Value, sz_YkValue;
            // Items are read as keys "item1" to "itemN", where N is the number in "icount", and
            // each holds comma-separated text "title,value,yk". For example, icount "2" reads only
            // item1 and item2. A missing or empty item, or an empty title, is skipped. A missing
            // value or yk still stores the record, with the later step values left as the record
            // defaults.
            int i, nCount = PbSTD.StringToInt(zjDataObject.getAsString("icount"));
            for (i = 0; i < nCount; i++) {
                itemString = String.format("item%d", i + 1);
                itemString = zjDataObject.getAsString(itemString);
                if (TextUtils.isEmpty(itemString)) {
                    continue;
                }
                sz_Title = PbSTD.GetValue(itemString, 1, ',');
                if (sz_Title.isEmpty()) {
                    continue;
                }

                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = sz_Title;

                sz_Value = PbSTD.GetValue(itemString, 2, ',');
                if (sz_Value.isEmpty()) {
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }
                zjRecord.mStepVaules[0] = PbSTD.StringToInt(sz_Value);

                sz_YkValue = PbSTD.GetValue(itemString, 3, ',');
                if (sz_YkValue.isEmpty()) {
                    tradeData.m_ZJDataList.add(zjRecord);
                    continue;
                }

                zjRecord.mStepVaules[1] = PbSTD.StringToInt(sz_YkValue);
                tradeData.m_ZJDataList.add(zjRecord);
            }
        }

        // If the config yields no records, two default records are added, so the funds list is
        // never left empty.
        if (tradeData.m_ZJDataList.size() <= 0) {
            String[] dataArray = {"总资产", "可用资金"};
            int[] defValueArr = {97, 93};
            int[] ykArr = {0, 0};
            for (int i = 0; i < dataArray.length; i++) {
                PbTradeZJRecord zjRecord = new PbTradeZJRecord();
                zjRecord.mTitle = dataArray[i];
                zjRecord.mStepVaules[0] = defValueArr[i];
                zjRecord.mStepVaules[1] = ykArr[i];
                tradeData.m_ZJDataList.add(zjRecord);
            }
        }

        // The fragment keeps its own list, but the record objects in it are the same ones held by
        // tradeData.
        m_ZJDataList.addAll(tradeData.m_ZJDataList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible repeats the onResume refresh, and also refills the order quantity and
        // the initial price and volume. Being hidden closes the keyboards and popups and stops the
        // timers.
        if (!hidden) {
            PbCodeInfo option = PbGlobalData.getInstance().getCurrentOption();
            //合约已切换时清除持仓选中项
            if (null != option
                    && null != mOptionCodeInfo
                    && (false == option.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
                    || option.MarketID != mOptionCodeInfo.MarketID)) {
                // The held-position selection is dropped only when the contract code (compared
                // ignoring case) or the market has changed. Switching back to the same contract
                // keeps the selection.
                mCCSelectedIndex = -1;
            }

            initGDZH();
            updateAllData();
            updateAllView();
            requestZJ();
            requestHoldStock(null, null);
            requestDRWT();
            requestHQPushData(mOptionCodeInfo, null);
            PbJYDataManager.getInstance().setHandler(mHandler);
            updateXdNum();

            setInitPriceAndVolume();
        } else {
            releaseRes();
        }
    }

    private void releaseRes() {
        changeSerachView(false);

        stopEstimateMoneyPopTimer();

        stopRequestDRWTTimer();

        stopRequestKMSLTimer();

        if (mKeyDigitboard != null)
            mKeyDigitboard.dismiss();

        if (mKeyZmBorad != null)
            mKeyZmBorad.dismiss();
        if (mPriceKeyboad != null)
            mPriceKeyboad.dismiss();
        if (mAmountKeyboad != null)
            mAmountKeyboad.dismiss();

        if (mPreviewMoneyPop != null)
            mPreviewMoneyPop.dismiss();
    }

    @Override
    public void onResume() {
        // A hidden fragment is skipped here, since it gets refreshed through onHiddenChanged when
        // it is shown.
        if (!isHidden()){
            PbCodeInfo option = PbGlobalData.getInstance().getCurrentOption();
            if (null != option
                    && null != mOptionCodeInfo
                    && (false == option.ContractID.equalsIgnoreCase(mOptionCodeInfo.ContractID)
                    || option.MarketID != mOptionCodeInfo.MarketID)) {
                mCCSelectedIndex = -1;
            }

            initGDZH();
            updateAllData();
            updateAllView();
            requestZJ();
            requestHoldStock(null, null);
            requestDRWT();
            requestHQPushData(mOptionCodeInfo, null);

            resetKeyBoard();
            PbJYDataManager.getInstance().setHandler(mHandler);

            // The trend line is requested only while view index 3 is active.
            if (3 == mViewSwitcherIndex) {
                requestTrendLine();
            }
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        releaseRes();
    }

    //刷新下单数量
    private void updateXdNum() {
        // With no current contract the amount field is left as it is. In fixed-quantity mode the
        // user's amount is never overwritten. Otherwise the buy view gets the default amount and
        // the sell view gets the maximum sellable.
        if (PbGlobalData.getInstance().getCurrentOption() == null){
            return;
        }

        if (!isFixedNumMode()){
            int amountEdit;
            int xdNum = getDefaultEditAmount();
            if (mIsBuyOrSellView) {
                amountEdit = xdNum;
            } else {
                amountEdit = getMaxSell();
            }
            mEditTradeAmount.setText(String.valueOf(amountEdit));
        }
    }

    //刷新所有的股东账号
    private void updateStockGdzh() {
        //获得当前合约对象判断应该展示哪个股东账号
        PbCodeInfo optionInfo = PbGlobalData.getInstance().getCurrentOption();
        if (optionInfo != null) {
            // Only the first account matching the contract's trade market is shown. If none
            // matches, the previous text and index stay as they were.
            for (int i = 0; i < mGdList.size(); i++) {
                PbGdzhData gdzhData = mGdList.get(i);
                if (gdzhData.mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(optionInfo.MarketID, optionInfo.GroupFlag))) {
                    updateGdzh(i);
                    break;
                }
            }
        } else {
            // With no current contract the whole view is reset instead of showing an account.
            resetAll();
        }
    }

    //将股东账号展示到view上
    private void updateGdzh(int gdzhIndex) {
        PbGdzhData data = mGdList.get(gdzhIndex);

        StringBuilder gdzh = new StringBuilder();

        if (data.mTradeMarket == "SHSE-A") {
            gdzh.append("沪A-");
            gdzh.append(data.mGdzh);
        } else if (data.mTradeMarket == "SZSE-A") {
            gdzh.append("深A-");
            gdzh.append(data.mGdzh);
        }

        mZqGdzhText.setText(gdzh.toString());

        // The selected index changes only here, after the account has been shown.
        mCurrentGdzhIndex = gdzhIndex;
    }

    //综合刷新（选中合约和资金账户切换）
    public void updateAllData() {
        updateOptionData(false);
        updateZJData();
        updateChiCang(false);
        updateStockGdzh();
    }

    //刷新选择的合约
    public void updateOptionData(boolean onlyOption) {
        // A null global option keeps the previous contract. The quote record is replaced only when
        // the fetch succeeds, otherwise the earlier record stays in use.
        PbCodeInfo info = PbGlobalData.getInstance().getCurrentOption();
        if (info != null) {
            mOptionCodeInfo = info;
        }

        if (mOptionCodeInfo != null) {
            hqFirstRequestMMSL = true; // 合约切换，标记需要重新请求
            PbStockRecord stockRecord = new PbStockRecord();
            boolean updateSuccess = PbHQDataManager.getInstance().getHQData(stockRecord, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag);
            if (updateSuccess) {
                mOptionData = stockRecord;
            }
            updateMinUnit();
        }

        // With onlyOption set, the available-quantity timer (100 ms delay) and the
        // protection-limit refresh are skipped.
        if (!onlyOption) {
            startRequestKMSLTimer(100);
            setPriceXJVisible();
        }
    }

    private void setPriceXJVisible(){
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();

        if (tradeData == null || mOptionData == null) {
            sjProtePriceView.setVisibility(View.GONE);
            mEditSJProtePrice.setText("");
            bNeedBHXJ = false;
            return;
        }

        // The protection-limit row needs all three conditions: account permission, a getSJType
        // other than '0', and quick-quote type 8. Hiding the row also clears its field, so no
        // stale value stays in it.
        bNeedBHXJ = tradeData.sjProtePermission && getSJType() != '0' && mCurrentKJBJType == 8;

        if (bNeedBHXJ) {
            sjProtePriceView.setVisibility(View.VISIBLE);
        } else {
            sjProtePriceView.setVisibility(View.GONE);
            mEditSJProtePrice.setText("");
        }
    }
}
