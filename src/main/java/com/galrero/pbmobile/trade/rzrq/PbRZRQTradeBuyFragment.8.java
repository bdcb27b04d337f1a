package com.galrero.pbmobile.trade.rzrq;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzCCView;
import com.galrero.pbmobile.trade.rzrq.view.PbRzPriceTypeBottomDialog;
import com.galrero.pbmobile.trade.rzrq.view.PbRzTrendFiveView;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.pbmobile.utils.PbFrequencyControlUtils;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQTradeBuyFragment extends PbBaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter{

    protected char mMMLB;
    private boolean mIsViewReady = false;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    private PbRzCCView mCCView;
    private PbRzTrendFiveView mFiveView;
    protected boolean mIsBuyOrSellView = true;
    protected int mOwner;
    protected int mReceiver;
    private TextView mTvMaxBuy;
    private TextView mTvMaxSell;

    private PbAutoScaleTextView mZtPrice;
    private PbAutoScaleTextView mSellPrice;

    private TextView mSellPriceTx;
    private PbRzPriceTypeBottomDialog msjWindow;

    private JSONObject mHoldList;
    private JSONObject mListData_CC;
    private JSONObject mMoney;
    private JSONObject xyObject;
    private int[] mRequestCode;

    private TextView zxjValue;
    private TextView zdValue;
    private TextView zdfValue;
    private TextView zslTittle;
    private TextView zslValue;

    private ArrayList<PbCodeInfo> mZqSelfList;
    private ArrayList<PbGdzhData> mGdList;

    private Timer mTimerRequestKMSL = null;
    private int mSellWTPriceMode = -1;

    private EditText mChooseOption;                 //交易合约
    private EditText mEditTradeAmount;              //委托数量
    private EditText mEditTradePrice;               //委托价格

    protected int mCurrentRZRQBuyType = 0; // 担保买入0  融资买入1  融券卖出2
    protected int mCurrentRZRQSellType = 3; // 卖出平仓3 直接还款4 买入券还券5

    private PbNameTableItem getNameTableItem() {
        if (mOptionCodeInfo == null) {
            return null;
        }
        return PbHQDataManager.getInstance().getNameTableItem(mOptionCodeInfo.MarketID,mOptionCodeInfo.ContractID);
    }

    /**
     * Returns 100 when the setting has never been saved.
     */
    private int getDefaultEditAmount() {
        return PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_RZ", 100);
    }

    /**
     * Cancels any pending timer first, so at most one delayed request is outstanding. In
     * limit-price mode nothing is scheduled while the price field is empty. In other modes the
     * request is always scheduled.
     */
    private void startRequestKMSLTimer(long mills){
        stopRequestKMSLTimer();

        // Without a quote record or contract ID no request is scheduled, and the cancelled timer
        // stays null.
        if (mOptionData == null || mOptionData.ContractID.isEmpty()){
            return;
        }
        if (isXjPriceType()) {
            if (mEditTradePrice.getText().length() > 0) {
                mTimerRequestKMSL = new Timer();
                mTimerRequestKMSL.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The price type is read when the timer fires, not when it was scheduled,
                        // so a mode switch during the delay is picked up.
                        char sjType = getSJType();
                        requestKMSL(mOptionData, sjType);
                    }
                }, mills);
            }
        }else{
            mTimerRequestKMSL = new Timer();
            mTimerRequestKMSL.schedule(new TimerTask() {
                @Override
                public void run() {
                    char sjType = getSJType();
                    requestKMSL(mOptionData, sjType);
                }
            }, mills);
        }
    }

    /**
     * Does nothing unless there is current trade data with the login flag set. The trade market,
     * shareholder account and seat are derived from the quote market and group flag.
     */
    public void requestKMSL(PbStockRecord optionCodeInfo, char sjTyp) {
        if (optionCodeInfo == null) {
            return;
        }
        PbJYDataManager dataManager = PbJYDataManager.getInstance();
        PbTradeData tradeData = dataManager.getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return;
        }
        String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(optionCodeInfo.MarketID, optionCodeInfo.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarket);
        String price = "";
        if (isXjPriceType()){
            price = mEditTradePrice.getText().toString();
        }else{
            String  priceType = getPriceEditContent('0');
            price = priceType;
        }
        // A market-price type can resolve to the literal "市价". The request then sends the typed
        // price, or "0" when the price field is empty.
        if (TextUtils.equals(price, "市价")) {
            if (!TextUtils.isEmpty(mEditTradePrice.getText())) {
                price = mEditTradePrice.getText().toString();
            } else {
                price = "0";
            }

        }

        // The type char depends on the view and order type. Buy view: 1 uses 'a', 2 uses 'c', 0
        // uses 'g' for an RZRQ account and '0' otherwise. Sell view: 4 and 5 use 'g'; 3 and any
        // other type use 'g' or '0' as for buy type 0. Each call overwrites mRequestCode[6], so
        // only the latest request's code is kept.
        if (mIsBuyOrSellView && mCurrentRZRQBuyType == 1) {
            // 融资买入可买股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'a', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == 2) {
            // 融券卖出可卖股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                   mReceiver, tradeMarket, optionCodeInfo.ContractID, 'c', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (mIsBuyOrSellView && mCurrentRZRQBuyType == 0) {
            char ch = isRZRQAccount() ? 'g' : '0';

            // 担保品买入可买股数
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        } else if (!mIsBuyOrSellView && (mCurrentRZRQSellType == 4 ||mCurrentRZRQSellType == 5)) {
            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'g', '0', price, gdzh, xwh, 0,sjTyp);
        } else if (!mIsBuyOrSellView && mCurrentRZRQSellType == 3) {
            // 卖出平仓可卖股数
            char ch = isRZRQAccount() ? 'g' : '0';

            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        } else {
            char ch = isRZRQAccount() ? 'g' : '0';

            mRequestCode[6] = dataManager.Request_GP_KMSL(-1, mOwner,
                mReceiver, tradeMarket, optionCodeInfo.ContractID, ch, '0', price, gdzh, xwh, 0,sjTyp);
        }

        // Direct repayment (sell type 4) sends a second quantity request of type 'b' in slot 7,
        // alongside the slot 6 request made above.
        if (!mIsBuyOrSellView && mCurrentRZRQSellType == 4) {
            // 直接还款时另取 'b' 类型数量
            mRequestCode[7] = dataManager.Request_GP_KMSL(-1, mOwner,
                    mReceiver, tradeMarket, optionCodeInfo.ContractID, 'b', '0', price, gdzh, xwh, 0,sjTyp);
        }
    }

    private void requestOccupancyDay(PbCodeInfo optionCodeInfo,char sjTyp){
        if (optionCodeInfo == null) {
            return ;
        }
        PbJYDataManager dataManager = PbJYDataManager.getInstance();
        PbTradeData tradeData = dataManager.getCurrentTradeData();
        if (tradeData == null || !tradeData.mTradeLoginFlag) {
            return ;
        }
        String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(optionCodeInfo.MarketID, optionCodeInfo.GroupFlag);
        String gdzh = tradeData.GetGDZHFromMarket(tradeMarket, "");
        String xwh = tradeData.GetXWHFromMarket(tradeMarket);
        // The occupancy-days request code is kept in slot 18.
        mRequestCode[18] = dataManager.Request_SJZYTS(-1,mOwner,mReceiver,tradeMarket,optionCodeInfo.ContractID,gdzh,xwh,sjTyp);
    }
    private void stopRequestKMSLTimer(){
        if (mTimerRequestKMSL != null) {
            mTimerRequestKMSL.cancel();
        }
        mTimerRequestKMSL = null;
    }

    private void updateZJData() {
        if (mMoney == null) {
            mMoney = new JSONObject();
        }
        mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();
    }

    private void update7105Data(JSONObject jsonObject) {
        if (xyObject == null) {
            xyObject = new JSONObject();
        }
        xyObject = jsonObject;
    }


    private void updateZsData(JSONObject json){
        if (zslTittle!=null && zslValue != null){
            zslTittle.setVisibility(View.VISIBLE);
            // The count is shown from field "588", and its title is made visible at the same time.
            zslValue.setText(json.getAsString("588"));
        }
    }

    /**
     * true reloads the holdings snapshot, pushes it to the view and resubscribes quotes. false
     * only refreshes the view through the frequency-control queue under task id 1001 with a 300 ms
     * value. The max-sell label is updated in both cases.
     */
    public void updateChiCang(boolean isLocalFirstRequestData) {
        if (isLocalFirstRequestData) {
            if (PbJYDataManager.getInstance().getCurrentTradeData() == null) {
                return;
            }
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (mCCView != null) {
            if (isLocalFirstRequestData) {
                mCCView.updateData(mListData_CC);
                requestHQPushData(null, null);
            } else {
                PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1001, () -> {
                    mCCView.notifyDataSet();
                }, 300));
            }
        }
        updateMaxSell();
    }

    public void updateChiCang(ArrayList<PbCodeInfo> codeList) {
        if (mCCView != null) {
            mCCView.notifyDataSet(codeList);
        }
    }

    /**
     * Builds one subscription list in this order: the current contract, then held contracts, then
     * the RZRQ self-selected list. A contract already in the list by market ID and
     * case-insensitive contract ID is not added again. count grows with each addition, so later
     * items are also checked against rows added in this call.
     */
    private void requestHQPushData(PbCodeInfo optionCodeInfo, ArrayList<PbCodeInfo> codeList) {
        if (codeList == null) {
            codeList = new ArrayList<PbCodeInfo>();
        }
        if (optionCodeInfo != null) {
            mOptionCodeInfo = optionCodeInfo;
        }

        // This check uses contains(), which goes through PbCodeInfo equality rather than the
        // market/contract comparison used below.
        if (mOptionCodeInfo != null && !codeList.contains(mOptionCodeInfo)) {
            codeList.add(mOptionCodeInfo);
        }
        int count = codeList.size();

        // getCurrentTradeData() is not null-checked here. The updateChiCang path returns early
        // when it is null.
        mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
        mListData_CC = PbTradeData.deepCopy(mHoldList);

        // 持仓合约
        if (mListData_CC != null) {
            JSONArray dataArray = (JSONArray) mListData_CC.get("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject item = (JSONObject) dataArray.get(i);
                    String tradeMarket = item.getAsString("54");
                    String contract = item.getAsString("63");
                    // Holding rows carry a trade market string, so it is mapped to the quote
                    // market ID before comparing.
                    int hqMarketID = PbViewTools.getHQMarketFromTradeMarket(tradeMarket);
                    boolean isContain = false;
                    for (int j = 0; j < count; j++) {
                        if (hqMarketID == codeList.get(j).MarketID && contract.equalsIgnoreCase(codeList.get(j).ContractID)) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        codeList.add(new PbCodeInfo((short)hqMarketID, contract));
                        count++;
                    }
                }
            }
        }

        // 融资融券配置自选股
        if (mZqSelfList != null && mZqSelfList.size() > 0) {
            for (int i = 0; i < mZqSelfList.size(); i++) {
                PbCodeInfo codeInfo = mZqSelfList.get(i);
                boolean isContain = false;
                for (int j = 0; j < count; j++) {
                    if (codeInfo.MarketID == codeList.get(j).MarketID && codeInfo.ContractID.equalsIgnoreCase(codeList.get(j).ContractID)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    codeList.add(codeInfo);
                    count++;
                }
            }
        }

        PbJSONArray array = new PbJSONArray();
        for (int i = 0; i < codeList.size(); i++) {
            PbCodeInfo codeInfo = codeList.get(i);
            PbJSONObject obj = new PbJSONObject();
            // Each entry becomes {"2": market, "3": contract}, e.g. market 1000 and "600000" give
            // "2":"1000","3":"600000". All entries go under key "1".
            obj.put("2",
                    PbSTD.IntToString(codeInfo.MarketID), false);
            obj.put("3",
                    codeInfo.ContractID, false);
            array.add(obj.getString());
        }
        PbJSONObject json = new PbJSONObject();
        json.put("1", array.getString(), true);

        String params = json.toJSONString();
        mRequestCode[1]
                = PbHQController.getInstance().HQSubscribe(mOwner, mReceiver, 0, params);
    }

    public void updateAllView() {
        updateHQView("",false,false);
        updateZJView();
    }

    /**
     * isFiveChange keeps the contract text and initial price untouched. currentSubject resets the
     * price-type dialog, shareholder account, price and amount. mGdList must be non-null in that
     * case.
     */
    public void updateHQView(String volume,boolean currentSubject,boolean isFiveChange) {
        if (mOptionCodeInfo != null && !isFiveChange) {
            mChooseOption.setText(mOptionCodeInfo.ContractID);
            setStockInfoView();
        }
        if (mOptionCodeInfo != null && currentSubject) {
            if(msjWindow != null){
                msjWindow.initSelected();
            }
            // Uses the first shareholder account whose trade market matches the current contract.
            for (int i = 0; i < mGdList.size(); i++) {
                if (mGdList.get(i).mTradeMarket.equalsIgnoreCase(PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag))) {
                    updateGdzh(i);
                    break;
                }
            }
            if (!isFiveChange) {
                setInitPriceAndVolume();
            }
            // An empty volume, or a bond reverse repo, falls back to the configured default
            // amount.
            if (!volume.isEmpty() && !isBondsReverseRepo()) {
                mEditTradeAmount.setText(volume);
            } else {
                int defaultAmount = getDefaultEditAmount();
                mEditTradeAmount.setText(String.valueOf(defaultAmount));
            }
        }
        if (mOptionData != null) {
            updatePriceView();
        }
        // After a five-level change, the price is filled only while the field still shows the
        // empty placeholder. Otherwise it is filled only when mSellWTPriceMode is set. Both cases
        // apply in limit-price mode only.
        if (isFiveChange) {
            if (TextUtils.equals(mEditTradePrice.getText(), PbViewTools.VIEW_DEFAULT_EMPTY_PRICE) && isXjPriceType()) {
                String price = getPriceEditContent(mMMLB);
                updateBuySellButton(price);
                mEditTradePrice.setText(price);
            }
        }else{
            if (mSellWTPriceMode != -1 && isXjPriceType()) {
                String price = getPriceEditContent(mMMLB);
                updateBuySellButton(price);
                mEditTradePrice.setText(price);
            }
        }
    }

    private void updatePriceView() {
        if (mOptionData != null) {
            // The sell price label and its value both take their color from field 73.
            mSellPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));

            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73));
            mZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
        }
    }

    private void updateWuDangView() {
        if (mFiveView != null) {
            mFiveView.updateData(mOptionData);
        }
        updataNowPrice();
    }

    private void updataNowPrice(){
        if (zxjValue == null || zdValue == null || zdfValue == null) {
            return;
        }
        if (mOptionData != null){
            String valueString = PbViewTools.getStringByFieldID(mOptionData, 5);
            zxjValue.setText(valueString);
            zxjValue.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));
            zdValue.setText(PbViewTools.getStringByFieldID(mOptionData, 32));
            zdValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mOptionData, 32));

            zdfValue.setText(PbViewTools.getStringByFieldID(mOptionData, 24));
            zdfValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mOptionData, 24));
        }
    }

    /**
     * Ignored until the view is ready. Index 0 is the buy quantity and index 1 the sell quantity.
     * The array is read when the queued task (id 1000, 200 ms) runs, not when this method is
     * called.
     */
    public void updateKMSLView(int[] kmslamount) {
        if (!mIsViewReady) {
            return;
        }
        PbFrequencyControlUtils.getInstance().addTaskAndReplaceLastOne(new PbFrequencyControlUtils.MyTask(1000, () -> {
            String buyNum = String.valueOf(kmslamount[0]);
            mTvMaxBuy.setText(buyNum + "股");
            String sellNum = String.valueOf(kmslamount[1]);
            mTvMaxSell.setText(sellNum + "股");
        }, 200));
    }

    private void updateMaxSell() {
        if (mOptionCodeInfo == null || mOptionData == null) {
            return;
        }
        // Any exception leaves the label as it was.
        try {
            int max_num = getMaxSell();
            mTvMaxSell.setText(max_num + "股");
        } catch (Exception e) {
        }
    }

    /**
     * Reloads holdings only when the snapshot exists but is empty; a null snapshot is not
     * reloaded. Returns field "137" of the row matching market and contract (case-insensitive),
     * truncated to int, e.g. "1500.0" gives 1500. Returns 0 when there is no data array or no
     * matching row.
     */
    private int getMaxSell() {
        if (mListData_CC != null && mListData_CC.size() == 0) {
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().getStepStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (mListData_CC != null) {
            JSONArray dataArray = (JSONArray) mListData_CC.get("data");
            if (dataArray == null) {
                return 0;
            }

            JSONObject cc_data = null;
            if (mOptionCodeInfo != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    JSONObject cc_item = (JSONObject) dataArray.get(i);
                    String contractID = cc_item.getAsString("63");
                    String tradeMarket = cc_item.getAsString("54");
                    int hqMarketID = PbViewTools.getHQMarketFromTradeMarket(tradeMarket);
                    if (mOptionCodeInfo.MarketID == hqMarketID && mOptionCodeInfo.ContractID.equalsIgnoreCase(contractID)) {
                        cc_data = cc_item;
                        break;
                    }
                }
            }
            if (cc_data == null) {
                return 0;
            }
            int orderNum = (int)PbSTD.StringToDouble(cc_data.getAsString("137"));

            return orderNum;
        }
        return 0;
    }


}
