package com.galrero.pbmobile.trade;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQQAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.PbZqKCView;
import com.galrero.pbmobile.customui.PbZqTrendFiveView;
import com.galrero.pbmobile.customui.keyboard.PbZqOrderCountKeyBoard;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.PbTradeZJRecord;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 固收-买入
 */

public class PbZQTradeBuyFragment extends PbBaseFragment implements  View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
    //存储各个请求返回的key
    private int[] mRequestCode;
    private JSONObject mListData_CC;
    private JSONObject mListData_FZ;
    private JSONObject mListData_KR;
    protected char mMMLB;//买卖类别
    protected int mOwner;
    protected int mReceiver;

    private ArrayList<PbGdzhData> mGdList;

    private ArrayList<PbCodeInfo> mZqSelfList;
    private PbCodeInfo mOptionCodeInfo = null;
    private PbStockRecord mOptionData = null;

    private PbQQAlertDialog mWTConfirmDialog;

    /**
     * -1 means no holding row is selected.
     */
    private int mCCSelectedIndex = -1;

    private JSONObject mHoldList;
    private JSONObject mMoney;

    private PbQqSJPopWindow msjWindow;

    private PbAutoCompleteTextView mChooseOption;
    private TextView mTvMaxBuy;
    private TextView mTvTotalAsset;
    private TextView mTvMaxSell;
    private TextView mTvKyzj;
    private PbAutoScaleTextView mxjText;
    private TextView mzdfText;
    private TextView mBuyPriceTx;
    private PbAutoScaleTextView mBuyPrice;
    private TextView mSellPriceTx;
    private PbAutoScaleTextView mSellPrice;
    private PbAutoScaleTextView mZtPrice;
    private PbAutoScaleTextView mdtPrice;
    private EditText mEditTradeAmount;
    private PbZqKCView mKCView;
    private PbZqOrderCountKeyBoard mAmountKeyboad;
    private PbZqTrendFiveView mFivePriceView;

    //委托价格
    private String mWTPrice;
    //卖出委托价格的盘口模式，-1表示未设置
    private int mSellWTPriceMode = -1;

    boolean isbondsBackReverse;
    TextView mBontsKyzj,occupancyDayTv ;

    private TextView[] mZJConfigTexts;
    private TextView[] mZJConfigAmounts;

    private ArrayList<PbTradeZJRecord> m_ZJDataList;

    protected View mView;
    protected boolean mIsBuyOrSellView = true; //买入或者卖出页面

    /**
     * This stays false until the views are bound, and the update methods return early while it is
     * false.
     */
    private boolean mIsViewReady = false;

    /**
     * 行情数据更新后刷新界面
     */
    public void updateHQView(String amount, boolean isSJBK, boolean isHqBack) {

        // Quote callbacks (isHqBack) skip redrawing the code text and stock info. They only
        // refresh prices below.
        if (mOptionCodeInfo != null && !isHqBack){
            mChooseOption.setText(mOptionCodeInfo.ContractID);
            setStockInfoView();
        }

        // On a contract switch, the first shareholder account whose trade market equals the market
        // mapped from the contract's quote market and group flag is selected. With no match, the
        // current account stays.
        if (mOptionCodeInfo != null && isSJBK) {
            if (null != msjWindow) {
                msjWindow.initSelected();
            }

            //选择对应市场的股东账户
            for (int i = 0; i < mGdList.size(); i++) {
                PbGdzhData gdzhData = mGdList.get(i);
                String gdMarket = gdzhData.mTradeMarket;
                String targetMarket = PbTradeData.GetTradeMarketFromHQMarket(mOptionCodeInfo.MarketID, mOptionCodeInfo.GroupFlag);
                if (gdMarket.equalsIgnoreCase(targetMarket)) {
                    updateGdzh(i);
                    break;
                }
            }

            setInitPriceAndVolume();
            // Reverse repo always uses the default amount, ignoring any amount passed in.
            if (amount.isEmpty() || isBondsReverseRepo()) {
                int validAmount = getDefaultEditAmount();
                mEditTradeAmount.setText(String.valueOf(validAmount));
            }else{
                mEditTradeAmount.setText(amount);
            }
        }
        if (null != mOptionData) {
            updatePriceView();
        }

        //如果是卖出时，价格类型变化，则更新价格
        if (mSellWTPriceMode != -1) {
            String price = getPriceEditContent(mMMLB);
            updateBuySellButton(price);
        }
    }

    private void updatePriceView() {
        if (null != mOptionData) {
            mxjText.setText(PbViewTools.getStringByFieldID(mOptionData, 5));
            mxjText.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 5));

            mzdfText.setText(PbViewTools.getStringByFieldID(mOptionData, 24));
            mzdfText.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 24));

            mSellPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 73));
            mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73));
            mBuyPriceTx.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 72));
            mBuyPrice.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 72));
            mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72));

            mZtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 70));
            mdtPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 71));
        }
    }

    private void updateWuDangView() {
        if (null != mFivePriceView) {
            mFivePriceView.updateData(mOptionData);
        }
    }

    /**
     * 更新可买可卖
     */
    public void updateKMSLView(int[] result) {
        // Updates that arrive before the views are bound are dropped. result must hold at least
        // two entries: can-buy first, can-sell second.
        if (!mIsViewReady){
            return;
        }
        //可买
        String strCanBuy = String.valueOf(result[0]);
        mTvMaxBuy.setText(strCanBuy);

        //可卖
        String strCanSell = String.valueOf(result[1]);
        mTvMaxSell.setText(strCanSell);
    }

    /**
     * 更新可卖数量
     */
    private void updateMaxSell() {
        if (null == mOptionCodeInfo || null == mOptionData) {
            return;
        }
        // Any parsing failure is swallowed and leaves the previous text shown.
        try {
            int canSellQty = getMaxSell();
            mTvMaxSell.setText(String.valueOf(canSellQty));
        } catch (Exception e) {
        }
    }

    private int getMaxSell() {
        int canSellQty = 0;

        // An empty cached holding list is refilled from the current trade data's holdings. A null
        // cache is left null, and the method returns 0.
        if (mListData_CC != null && mListData_CC.size() == 0) {
            mHoldList = PbJYDataManager.getInstance().getCurrentTradeData().GetHoldStock();
            mListData_CC = PbTradeData.deepCopy(mHoldList);
        }

        if (null != mListData_CC) {
            JSONArray jsonArrayData = (JSONArray) mListData_CC.get("data");

            if (null == jsonArrayData) {
                return 0;
            }

            // The search by code runs only when no row is selected yet. Each row's trade market
            // and code are mapped to a quote market ID and contract ID, and both must match, the
            // code case-insensitively. The first matching row wins and stays selected for later
            // calls.
            if (mCCSelectedIndex == -1 && null != mOptionCodeInfo && jsonArrayData.size() > 0) {
                for (int i = 0; i < jsonArrayData.size(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArrayData.get(i);
                    String code = jsonObject.getAsString("63");
                    String market = jsonObject.getAsString("54");
                    StringBuffer codeBuffer = new StringBuffer();
                    StringBuffer marketBuffer = new StringBuffer();
                    int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
                    if (mOptionCodeInfo.MarketID == marketID && mOptionCodeInfo.ContractID.equalsIgnoreCase(codeBuffer.toString())) {
                        mCCSelectedIndex = i;
                        break;
                    }
                }
            }

            // The stored index is used only while it falls inside the current array. A stale index
            // from a longer earlier list yields 0 instead of an out-of-range read.
            if (mCCSelectedIndex != -1 && mCCSelectedIndex <= jsonArrayData.size() - 1) {
                JSONObject jsonObject = (JSONObject) jsonArrayData.get(mCCSelectedIndex);
                //持仓数量
                String qty = jsonObject.getAsString("137");
                // The int cast drops any fraction, so "1500.0" becomes 1500.
                canSellQty = (int) PbSTD.StringToDouble(qty);
            }
        }
        return canSellQty;
    }

    /**
     * 更新资产相关信息
     */
    private void updateZJView() {
        if (null == mMoney) {
            return;
        }
        if (!mIsViewReady){
            return;
        }
        // Every row of money data rewrites all configured labels, so with several rows the last
        // row's values remain. mZJConfigTexts and mZJConfigAmounts must be at least as long as
        // m_ZJDataList. Each value is read by its first step key, with the second as backup, and
        // shows "--" when both are absent.
        JSONArray jsonArrayData = (JSONArray) mMoney.get("data");

        if (null != jsonArrayData) {
            int size = jsonArrayData.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = (JSONObject) jsonArrayData.get(i);
                for (int j = 0; j < m_ZJDataList.size(); j++) {
                    PbTradeZJRecord ZJRecord = m_ZJDataList.get(j);
                    mZJConfigTexts[j].setText(ZJRecord.mTitle + ":");
                    String zjdValue = PbTradeData.GetFieldValueStringWithBackup(ZJRecord.mStepVaules[0], ZJRecord.mStepVaules[1], jsonObject);
                    if (zjdValue != null) {
                        mZJConfigAmounts[j].setText(zjdValue);
                    } else {
                        mZJConfigAmounts[j].setText("--");
                    }
                    updateBondsKYZJ();
                }
            }

        }else {
            mTvKyzj.setText("--");
            mTvTotalAsset.setTag("--");
        }
    }

    public void updateBondsReverseRepoView(){
        if (isbondsBackReverse) {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.GONE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.VISIBLE);
            // These views are looked up once, on first use.
            if (mBontsKyzj == null) {
                mBontsKyzj = mView.findViewById(R.id.bonds_expendable_fund_value);
            }
            updateBondsKYZJ();
            if (occupancyDayTv == null) {
                occupancyDayTv = mView.findViewById(R.id.bonds_occupancy_days_value);
            }
            String defaultStr = getResources().getString(R.string.IDS_Null);
            // Occupancy days show the placeholder until the reply to requestOccupancyDay arrives.
            occupancyDayTv.setText(defaultStr);
            requestOccupancyDay(mOptionCodeInfo,getSJType());
        }else {
            mView.findViewById(R.id.jy_lay1).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.bonds_reverse_repo_layout).setVisibility(View.GONE);
        }
    }

    private void updateBondsOccupancyDay(int businessNum){
        if (occupancyDayTv != null ){
            // The value is written only while the view is visible.
            if( occupancyDayTv.getVisibility() == View.VISIBLE){
                occupancyDayTv.setText(String.valueOf(businessNum));
            }
        }
    }

    private void updateBondsKYZJ(){
        if (mBontsKyzj != null) {
            // This mirrors the ordinary available-funds text, so it must run after mTvKyzj has
            // been updated.
            if (mBontsKyzj.getVisibility() == View.VISIBLE) {
                mBontsKyzj.setText(mTvKyzj.getText());
            }
        }
    }
    /**
     * 截断到小数点后两位
     */
    private String getNeedStr(String originalStr) {
        if (originalStr != null && !originalStr.isEmpty()) {
            int size = originalStr.length();
            int pointLocation = originalStr.indexOf(".");
            if (pointLocation != -1) {
                // This keeps at most two digits after the point and never rounds. "12.345" becomes
                // "12.34", while "12.3" and "12" come back unchanged. Null and empty input are
                // returned as given.
                if (size - pointLocation > 2) {
                    return originalStr.substring(0, pointLocation + 3);
                }
            }
        }
        return originalStr;
    }

    /**
     * 请求资金
     */
    private void requestZJ() {
        PbJYDataManager.getInstance().Request_Money(-1, mOwner, mReceiver, "", "");
    }

    /**
     * 请求持仓
     */
    public void requestHoldStock(String stockCode, String marketCode) {

        // The whole holding list is requested. The key is kept in slot 2 so the reply can be
        // matched.
        mRequestCode[2] = PbJYDataManager.getInstance().Request_HoldStock(-1, mOwner, mReceiver, null, null);
    }

    /**
     * 质押持仓
     */
    public void requestHoldFZ() {

        // The key is kept in slot 13 for matching the reply.
        mRequestCode[13] = PbJYDataManager.getInstance().Request_ListQuery(7006, mOwner, mReceiver, -1, null);
    }

    public void requestHoldKR() {
        // The key is kept in slot 14 for matching the reply.
        mRequestCode[14] = PbJYDataManager.getInstance().Request_ListQuery(7106, mOwner, mReceiver, -1, null);
    }

    private void updateKC() {
        if (null != mKCView) {
            mKCView.updateData();
        }
    }

    /**
     * 请求当日委托
     */
    public void requestDRWT() {
        PbJYDataManager.getInstance().Request_DRWT(-1, mOwner, mReceiver);
    }

    public void selfUpdate() {
        requestDRWT();
        showProgress();
    }

    /**
     * 复原数量键盘的状态
     */
    private void resetKeyBoard() {
        if (mAmountKeyboad != null)
            mAmountKeyboad.ResetKeyboard(mEditTradeAmount);
    }

    /**
     * 选择FZ列表中的合约
     */
    private void proc_MSG_OPTION_FZ_CHOOSE(int nID) {
        initKMSLAmount();
        // nID must be a valid row of the FZ data, and that data must hold a "data" array.
        JSONArray jsonArrayData = (JSONArray) mListData_FZ.get("data");
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("512");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        // FZ prefills the default amount, while KR below passes an empty amount.
        int canBuy = getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(canBuy));

        requestHQPushData(codeInfo, null);
    }

    /**
     * 选择KR列表中的合约
     */
    private void proc_MSG_OPTION_KR_CHOOSE(int nID) {
        initKMSLAmount();
        // nID must be a valid row of the KR data, and that data must hold a "data" array.
        JSONArray jsonArrayData = (JSONArray) mListData_KR.get("data");
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("512");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        updateTradeOrderOptionData("");

        requestHQPushData(codeInfo, null);
    }

    /**
     * 持仓
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int nID) {

        // The previous contract, quotes, selection, five-level and trend views are cleared first,
        // so nothing from the old contract shows against the new one.
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        JSONArray jsonArrayData = (JSONArray) mListData_CC.get("data");

        if (null == jsonArrayData) {
            return;
        }

        // An out-of-range row leaves everything cleared and requests nothing.
        if (nID > jsonArrayData.size() - 1) {
            return;
        }

        // Setting the index here lets getMaxSell read this row directly instead of searching by
        // code.
        if (mCCSelectedIndex != nID) {
            mCCSelectedIndex = nID;
        }

        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        String code = jsonObject.getAsString("63");
        String market = jsonObject.getAsString("54");

        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer marketBuffer = new StringBuffer();
        int marketID = PbTradeData.getGPHQMarketAndCodeFromTradeMarketAndCode(market, code, codeBuffer, marketBuffer);
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.MarketID = (short) marketID;
        codeInfo.ContractID = codeBuffer.toString();
        PbGlobalData.getInstance().setCurrentOption(codeInfo);

        int defaultAmount = this.getDefaultEditAmount();
        // The buy page prefills the default amount, and the sell page prefills the whole holding.
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(codeInfo, null);
    }

    private void proc_MSG_OPTION_SELF_CHOOSE(int nID) {
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        // An empty or missing own-bond list leaves the page cleared.
        if (null == mZqSelfList || mZqSelfList.size() <= 0) {
            return;
        }

        if (nID > mZqSelfList.size() - 1) {
            return;
        }

        PbCodeInfo optionCodeInfo = mZqSelfList.get(nID);
        PbGlobalData.getInstance().setCurrentOption(optionCodeInfo);
        // The contract is read back from global data rather than taken from the list item.
        mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();

        int defaultAmount = this.getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(optionCodeInfo, null);
    }

    /**
     * 搜索合约切换
     */
    private void proc_MSG_OPTION_SEARCH_CHOOSE(PbCodeInfo nCodeInfo) {
        mOptionCodeInfo = null;
        mOptionData = null;
        initKMSLAmount();
        mCCSelectedIndex = -1;
        clearFivePriceView();
        clearTrendView();

        PbGlobalData.getInstance().setCurrentOption(nCodeInfo);
        // The contract is read back from global data after it is set there.
        mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();

        int defaultAmount = this.getDefaultEditAmount();
        updateTradeOrderOptionData(PbSTD.IntToString(mIsBuyOrSellView ? defaultAmount : getMaxSell()));

        requestHQPushData(nCodeInfo, null);
    }

    /**
     * 当日委托---撤单点击
     */
    private void proc_MSG_ADAPTER_KC_CD_CLICK(int nID) {
        final PbTradeLocalRecord data = new PbTradeLocalRecord();

        // nID indexes the cancelable orders. A null row aborts without showing the dialog.
        JSONArray jsonArrayData = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
        JSONObject jsonObject = (JSONObject) jsonArrayData.get(nID);
        if (null == jsonObject) {
            return;
        }

        String code = jsonObject.getAsString("63");
        String market = jsonObject.getAsString("54");
        String price = jsonObject.getAsString("129");

        PbNameTableItem nameTableItem = PbTradeData.getNameTableItemFromTradeMarket(market, code);
        // If the contract is not in the name table, the raw price string is shown unformatted. An
        // empty item is used so that the name falls back to field 64 below.
        if (null == nameTableItem) {
            nameTableItem = new PbNameTableItem();
            data.mWTPrice = price;
        } else {
            double dPrice = PbSTD.StringToValue(price);
            data.mWTPrice = PbViewTools.getStringByFloatPrice(dPrice, 0, nameTableItem.PriceDecimal);
        }
        String contractName = nameTableItem.ContractName;
        if (TextUtils.isEmpty(contractName)) {
            contractName = jsonObject.getAsString("64");
        }

        data.mStockCode = code;
        data.mWTBH = jsonObject.getAsString("65");
        data.mWTSHJ = jsonObject.getAsString("160");
        data.mGDZH = jsonObject.getAsString("52");
        data.mMarketCode = market;
        data.mXWH = jsonObject.getAsString("161");
        data.mXDXW = jsonObject.getAsString("162");
        data.mWTZT = jsonObject.getAsString("156");
        data.mWTZTMC = jsonObject.getAsString("157");

        data.mBiaodiCode = jsonObject.getAsString("121");
        data.mBiaodiMC = jsonObject.getAsString("122");
        String strWTSL = jsonObject.getAsString("130");
        String strCJSL = jsonObject.getAsString("113");
        // A null or empty quantity counts as 0. For example, 1000 ordered and 300 filled gives a
        // cancel quantity of 700.
        int iWTSL = strWTSL != null ? (int) PbSTD.StringToValue(strWTSL.length() == 0 ? "0" : strWTSL) : 0;
        int iCJSL = strCJSL != null ? (int) PbSTD.StringToValue(strCJSL.length() == 0 ? "0" : strCJSL) : 0;
        data.mWTSL = String.valueOf(iWTSL - iCJSL);// 委托数量减去成交数量，得到还可以撤单的数量

        //弹框二次确认
        if (null != mWTConfirmDialog) {
            mWTConfirmDialog.dismiss();
        } else {
            mWTConfirmDialog = new PbQQAlertDialog(this.getActivity()).builder();
        }
        mWTConfirmDialog.clear();
        // Entries alternate label then value, in display order.
        ArrayList<String> content = new ArrayList<>();
        content.add("委托编号:");
        content.add(data.mWTBH);
        content.add("委托时间:");
        content.add(data.mWTSHJ);
        content.add("委托状态:");
        content.add(data.mWTZTMC);
        content.add("股票名称:");
        content.add(contractName);
        content.add("委托价格:");
        content.add(data.mWTPrice);
        content.add("撤单数量:");
        content.add(data.mWTSL);

        mWTConfirmDialog.setTitle("撤单确认").setSelfDefinedTenTxt(content)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 委托查询---撤单
                        mRequestCode[12] = PbJYDataManager.getInstance().Request_WTCD(-1, mOwner, mReceiver,
                                data.mWTBH,//委托编号
                                data.mWTSHJ,//委托时间
                                data.mGDZH,//股东账号
                                data.mMarketCode,//市场代码
                                data.mStockCode,//股票代码
                                data.mXWH,//席位号
                                data.mXDXW,
                                null);
                        // Both buttons reset the dialog's custom text, so the next cancel starts
                        // blank. The request key sits in slot 12 of mRequestCode so the reply can
                        // be matched.
                        mWTConfirmDialog.reSetSelfDefinedTenTxt();
                        showProgress();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWTConfirmDialog.reSetSelfDefinedTenTxt();
                    }
                }).show();
    }


}
