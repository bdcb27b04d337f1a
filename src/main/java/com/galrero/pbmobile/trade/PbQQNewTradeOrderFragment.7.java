package com.galrero.pbmobile.trade;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.hq.ReferenceHandlerInterface;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionFragmentBridgeInter;
import com.galrero.pbmobile.trade.optionandstockpages.options.interfaces.PbOptionRequestUtils;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Option order-entry fragment. It tracks the current contract, its neighbouring options in the
 * same underlying, expiry and call/put list, and the enabled state of the close buttons derived
 * from positions.
 */
public class PbQQNewTradeOrderFragment extends PbBaseFragment
        implements View.OnClickListener, View.OnTouchListener, ProfitCheckManager.AfterCheck,
        PbAutoRefreshHqWithNetworkInter, PbOnThemeChangedListener,
        ReferenceHandlerInterface, PbOptionFragmentBridgeInter.PbOptionOrderAndBaseFragmentBridge {

    
    private PbStockRecord mCurrentRecord = null;
    private PbCodeInfo mCurrentCodeinfo = null;
    private boolean mBDFlag = false;
    private boolean is3PingFromSelect = true;
    private char clickContracType;
    private String currentOptionTag;
    private TextView mLastNewPriceValue;
    private PbAutoScaleTextView mLastNewPrice;
    private PbAutoScaleTextView mSellOnePrice;
    private TextView mSellOnePriceValue;
    private PbAutoScaleTextView mBuyOnePrice;
    private TextView mBuyOnePriceValue;
    private PbAutoScaleTextView mSellOnePrice2;
    private TextView mSellOnePrice2Value;
    private PbAutoScaleTextView mBuyOnePrice2;
    private TextView mBuyOnePrice2Value;
    private EditText mEditTradePrice ;
    private EditText mEditTradeAmount ;
    private CheckBox mBdCheck;
    private PbAutoScaleTextView mChooseOption;
    private View mBtnBuyPing;
    private View mBtnSellPing;
    //平
    private View mBtn3Ping;
    //平仓
    private View mBtnSell2Ping;

    View mBtn2View;
    View mBtn3View;
    View mBtn4View;

    //左选期权项视图（前一个）
    public TextView mLeftOptionName;
    public TextView mLeftOptionPrice;
    //右选期权项视图（后一个）
    private View mBtnNextOption;
    private View mBtnPreOption;
    public TextView mRightOptionName;
    public TextView mRightOptionPrice;

    private ImageView mImg_PreOption;
    private ImageView mImg_NextOption;

    private View bdView;
    public boolean mbFok = false;

    private PbQqSJPopWindow msjWindow;

    /**
     * "2key" suppresses the BD row in updateHQView.
     */
    private String mShowKey = "3key";

    //记录期权当前下标
    private int mCurrentOptionIndex = 0;
    private PbStockRecord mPreOptionData = null;
    private PbStockRecord mNextOptionData = null;
    private ArrayList<PbCodeInfo> mOptionCodeInfoList;


    /**
     * Sums the closable quantity of positions matching the current contract by market and code
     * (code compared case-insensitively). Rows are skipped entirely while HQRecord is null.
     */
    private int getBuyOrSellPingNumber() {
        if (mCurrentRecord == null) {
            return -1;
        }
        JSONObject result = getCCData();
        JSONArray ccarray = (JSONArray) result.get("data");
        if (ccarray == null) {
            return -1;
        }
        // The flag is read once, so the whole sum uses one BD state.
        boolean bBD = mBDFlag;
        int buyPingNumber = 0;
        int sellPingNumber = 0;
        for (int i = 0; i < ccarray.size(); i++) {
            JSONObject tempItem = (JSONObject) ccarray.get(i);
            final String tempZSJGLX = tempItem.getAsString("54");
            //期权合约代码
            final String tempZQDM = tempItem.getAsString("63");
            StringBuffer zqdm = new StringBuffer();
            short zsjg = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tempZSJGLX, tempZQDM, zqdm, null);
            String zcztdm = zqdm.toString();
            if (mCurrentRecord.HQRecord != null) {
                if (mCurrentRecord.HQRecord.MarketID != zsjg) {
                    continue;
                }
                if (!mCurrentRecord.HQRecord.ContractID.equalsIgnoreCase(zcztdm)) {
                    continue;
                }
                float tempMMBZ = PbSTD.StringToValue(tempItem.getAsString("112"));
                float tempCC = PbSTD.StringToValue(tempItem.getAsString("125"));
                // Field "112" is read as a number: 0 gives direction 0 and any other value gives
                // 1. Field "125" counts as 1 only when it parses exactly to 1.
                int tempDirection = (tempMMBZ == 0) ? 0 : 1;
                int tempKSC = 0;
                if (tempCC != 1) {
                    tempKSC = 0;
                }
                else {
                    tempKSC = 1;
                }
                String tempKY = getChicangKeyongNum(tempItem);
                // With the BD flag set, only rows with direction 1 and "125" equal to 1 are
                // counted, all as buy quantity. Otherwise only rows whose "125" is not 1 count,
                // split by direction.
                if (bBD) {
                    if (tempDirection == 1 && tempKSC == 1) {
                        buyPingNumber += PbSTD.StringToInt(tempKY);
                    }
                }
                else {
                    if (tempKSC == 0) {
                        if (tempDirection == 0) {
                            sellPingNumber += PbSTD.StringToInt(tempKY);
                        }
                        else {
                            buyPingNumber += PbSTD.StringToInt(tempKY);
                        }
                    }
                }
            }
        }
        // Result codes: 0 buy only, 1 sell only, 2 both, 3 neither. -1 means no current record, no
        // "data" array, or a negative total left over from the summed quantities.
        if (buyPingNumber > 0 && sellPingNumber == 0) {
            return 0;
        }
        else if (sellPingNumber > 0 && buyPingNumber == 0) {
            return 1;
        }
        else if (sellPingNumber > 0 && buyPingNumber > 0) {
            return 2;
        }
        else if (sellPingNumber == 0 && buyPingNumber == 0) {
            return 3;
        }
        return -1;
    }

    /**
     * 平仓按钮状态
     *
     * @param buyCount 买仓数量
     * @param sellCount 卖仓数量
     */
    private void updatePingButtonState(int buyCount, int sellCount) {
        // Only the first visible layout is updated, checked in the order 4, 2, 3. If none is
        // visible, nothing changes.
        if (mBtn4View.getVisibility() == View.VISIBLE) {
            mBtnBuyPing.setEnabled(buyCount > 0 ? true : false);
            mBtnSellPing.setEnabled(sellCount > 0 ? true : false);
        }
        else if (mBtn2View.getVisibility() == View.VISIBLE) {
            mBtnSell2Ping.setEnabled(sellCount > 0 ? true : false);
        }
        else if (mBtn3View.getVisibility() == View.VISIBLE) {
            if (buyCount < 1 && sellCount < 1) {
                //无持仓
                mBtn3Ping.setEnabled(false);
            }
            else {
                // A selection-driven close always resets the order side from the current record.
                if (is3PingFromSelect) {
                    setCurrentRecordMMLB();
                }
                else if ((buyCount < 1 || sellCount < 1) && !isCurrentRecord()) {
                    //单向持仓且不是当前合约,则重新设置
                    setCurrentRecordMMLB();
                }

                // The names are crossed: held buy quantity enables the sell-side close, and held
                // sell quantity enables the buy-side close.
                boolean sellBtnEnable = buyCount > 0 ? true : false;
                boolean buyBtnEnable = sellCount > 0 ? true : false;

                // Type '1' needs sell-side holdings and '0' needs buy-side holdings. Any other
                // type value leaves the single close button enabled.
                if (clickContracType == '1' && !buyBtnEnable) {
                    mBtn3Ping.setEnabled(false);
                }
                else if (clickContracType == '0' && !sellBtnEnable) {
                    mBtn3Ping.setEnabled(false);
                }
                else {
                    mBtn3Ping.setEnabled(true);
                }
            }
            // The background selector is reapplied on every update of the three-button layout.
            mBtn3Ping.setBackground(get3PingBackgroundSelector());
        }
    }

    /**
     * 判断持仓情况买卖合约是否跟当前合约相同
     *
     * @return 是否是当前合约
     */
    private boolean isCurrentRecord() {
        if (mCurrentRecord == null) {
            return false;
        }
        if (TextUtils.isEmpty(currentOptionTag)) {
            return false;
        }
        JSONObject result = getCCData();
        JSONArray ccarray = (JSONArray) result.get("data");
        if (ccarray == null) {
            return false;
        }
        for (int i = 0; i < ccarray.size(); i++) {
            JSONObject tempItem = (JSONObject) ccarray.get(i);
            // Rows whose "135" field is "0" are never matched.
            if (TextUtils.equals(tempItem.getAsString("135"), "0"))
                continue;
            final String tempZSJGLX = tempItem.getAsString("54");
            //期权合约代码
            String tempZQDM = tempItem.getAsString("63");
            StringBuffer zqdm = new StringBuffer();
            short zsjg = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tempZSJGLX, tempZQDM, zqdm, null);
            String zcztdm = zqdm.toString();
            // The quote-side code replaces the trade code only when the conversion gives a nonzero
            // market and a non-empty code.
            if (zsjg != 0 && !zcztdm.isEmpty()) {
                tempZQDM = zcztdm;
            }
            String tempOptionTag = tempZQDM;
            String s_buy_sell = tempItem.getAsString("112");
            s_buy_sell = s_buy_sell == null ? "" : s_buy_sell;
            String tempCc = tempItem.getAsString("125");
            tempCc = tempCc == null ? "" : tempCc;
            // The tag is the position code plus the raw "112" and "125" strings, with null read as
            // "". For example code "X", "112" = "1" and "125" = "0" give "X10". It must match
            // currentOptionTag exactly, including case.
            tempOptionTag = tempOptionTag.concat(s_buy_sell).concat(tempCc);
            if (TextUtils.equals(currentOptionTag, tempOptionTag)) {
                return true;
            }
        }
        return false;
    }

    //按间隔提交可买卖数量查询请求
    private void requestKMMSL(long delayTime) {
        // No request is made while the price field is empty or there is no contract code.
        if (mEditTradePrice.getText().length() <= 0) {
            return;
        }

        if (mCurrentRecord == null || mCurrentRecord.ContractID.isEmpty())
            return;

        // Task id 241 with a 500 ms interval. The lambda reads mCurrentRecord when it runs, not
        // when it is posted.
        PbOptionRequestUtils.postTaskAtInterval(241, () -> {
            requestKMSL(mCurrentRecord, getSJType());
        }, 500,false);

    }

    private void setPreAndNextOptionData(){
        // Needs a non-null list. The list is cleared first so the early-return path leaves no
        // stale neighbours behind.
        mOptionCodeInfoList.clear();

        if (mCurrentCodeinfo == null || mCurrentRecord == null || mCurrentRecord.OptionRecord == null){
            mCurrentOptionIndex = 0;
            setPreNextOptionData();
            return;
        }

        mOptionCodeInfoList = PbHQDataManager.getInstance().getOptionListTbao(
                mCurrentRecord.OptionRecord.StockMarket, mCurrentRecord.OptionRecord.StockCode,
                mCurrentRecord.OptionRecord.StrikeDateNoDay, mCurrentRecord.OptionRecord.OptionCP,1,1);

        for (int i = 0; i < mOptionCodeInfoList.size(); i++) {
            // There is no break, so the last matching entry wins. If nothing matches,
            // mCurrentOptionIndex keeps its previous value.
            if (mCurrentCodeinfo.ContractID.equalsIgnoreCase(mOptionCodeInfoList.get(i).ContractID)
                    && mCurrentCodeinfo.MarketID == mOptionCodeInfoList.get(i).MarketID) {
                mCurrentOptionIndex = i;
            }
        }
        setPreNextOptionData();
    }

    private void setPreNextOptionData(){
        int count = mOptionCodeInfoList.size();
        if (count <= 0){
            mPreOptionData = null;
            mNextOptionData = null;
            return;
        }

        // An out-of-range index returns without touching mPreOptionData or mNextOptionData, so
        // older neighbour records can stay.
        if (mCurrentOptionIndex >= count || mCurrentOptionIndex < 0){
            return;
        }
        //set preOptionData
        if (mCurrentOptionIndex > 0){
            if (mPreOptionData == null){
                mPreOptionData = new PbStockRecord();
            }
            boolean result = PbHQDataManager.getInstance().getHQData(mPreOptionData,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).MarketID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).ContractID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex - 1).GroupFlag);
            // On a failed fetch the record is set to null, so the next call allocates a fresh one
            // rather than reusing partly filled data.
            if (!result){
                mPreOptionData = null;
            }
        }
        //set nextOptionData
        if (mCurrentOptionIndex < count - 1){
            if (mNextOptionData == null){
                mNextOptionData = new PbStockRecord();
            }
            boolean result = PbHQDataManager.getInstance().getHQData(mNextOptionData,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).MarketID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).ContractID,
                    mOptionCodeInfoList.get(mCurrentOptionIndex + 1).GroupFlag);
            if (!result){
                mNextOptionData = null;
            }
        }
    }

    private void setPreAndNextOptionViews(){
        //默认--
        String name = "--";
        String price = "--";
        if (mPreOptionData != null
                && mCurrentOptionIndex - 1 >= 0 && mCurrentOptionIndex - 1 < mOptionCodeInfoList.size()
                && mPreOptionData.OptionRecord != null){
            name = mPreOptionData.ContractName;
            if (mPreOptionData.OptionRecord.OptionCP == 0) {
                // Keeps the text after the first "购" (or "沽" for puts). If that character is
                // absent, indexOf gives -1 and the whole name is kept. For example "A购B" becomes
                // "B".
                name = name.substring(name.indexOf("购") + 1);
            }
            else if (mPreOptionData.OptionRecord.OptionCP == 1) {
                name = name.substring(name.indexOf("沽") + 1);
            }
            price = PbViewTools.getStringByFieldID(mPreOptionData, 5);
        }
        mLeftOptionName.setText(name);
        mLeftOptionPrice.setText(price);

        //默认--
        name = "--";
        price = "--";
        if (mNextOptionData != null
                && mCurrentOptionIndex + 1 > 0 && mCurrentOptionIndex + 1 < mOptionCodeInfoList.size()
                && mNextOptionData.OptionRecord != null){
            name = mNextOptionData.ContractName;
            if (mNextOptionData.OptionRecord.OptionCP == 0) {
                name = name.substring(name.indexOf("购") + 1);
            }
            else if (mNextOptionData.OptionRecord.OptionCP == 1) {
                name = name.substring(name.indexOf("沽") + 1);
            }
            price = PbViewTools.getStringByFieldID(mNextOptionData, 5);
        }
        mRightOptionName.setText(name);
        mRightOptionPrice.setText(price);

        // Navigation is enabled only for a contract with a positive market ID.
        if (mCurrentCodeinfo != null && mCurrentCodeinfo.MarketID > 0) {
            if (mCurrentOptionIndex <= 0){//第一个
                mBtnPreOption.setEnabled(false);
                mBtnPreOption.setClickable(false);
                mBtnNextOption.setEnabled(true);
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setVisibility(View.GONE);
                mImg_NextOption.setVisibility(View.VISIBLE);
            }else if (mCurrentOptionIndex < mOptionCodeInfoList.size() - 1){
                mBtnPreOption.setEnabled(true);
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(true);
                mBtnNextOption.setClickable(true);
                mImg_PreOption.setVisibility(View.VISIBLE);
                mImg_NextOption.setVisibility(View.VISIBLE);
            } else {//最后一个
                mBtnPreOption.setEnabled(true);
                mBtnPreOption.setClickable(true);
                mBtnNextOption.setEnabled(false);
                mBtnNextOption.setClickable(false);
                mImg_PreOption.setVisibility(View.VISIBLE);
                mImg_NextOption.setVisibility(View.GONE);
            }
        }
        else {
            mBtnPreOption.setEnabled(false);
            mBtnPreOption.setClickable(false);
            mBtnNextOption.setEnabled(false);
            mBtnNextOption.setClickable(false);
            mImg_PreOption.setVisibility(View.GONE);
            mImg_NextOption.setVisibility(View.GONE);
        }

    }

    //updateHQ为true时重置价格和数量；isRefresh且设置保持交易数量时，数量取chosenOptionName
    public void updateHQView(String chosenOptionName, boolean updateHQ, boolean isRefresh,boolean isFutures) {
        if (mCurrentRecord != null) {
            if (!isFutures) {
                mChooseOption.setText(mCurrentRecord.ContractName);
            }
            if (msjWindow != null) {
                msjWindow.initSelected();
            }
            // Overwrites PriceDecimal before any price below is formatted with it.
            mCurrentRecord.PriceDecimal = getPriceDecimal();

            if (mCurrentRecord.OptionRecord != null) {

                if (mCurrentRecord.OptionRecord.OptionCP == 0) {
                    if (!isFutures) {
                        mBdCheck.setEnabled(true);
                        mBdCheck.setChecked(mBDFlag);
                    }
                    // The BD row is shown for calls only when the layout is not "2key" and not
                    // futures. Puts hide it and clear mBDFlag.
                    if (!TextUtils.equals(mShowKey, "2key") && !isFutures) {
                        bdView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (!isFutures) {
                        mBdCheck.setEnabled(false);
                        mBdCheck.setChecked(false);
                        mBDFlag = false;

                        bdView.setVisibility(View.GONE);
                    }
                }
            }
        }
        else {
            // With no contract, BD is disabled and the flag cleared, so a later count does not use
            // a stale BD state.
            mChooseOption.setText("点击进入T报选择合约");
            mBdCheck.setEnabled(false);
            mBdCheck.setChecked(false);
            mBDFlag = false;
        }

        if (mCurrentRecord != null && updateHQ) {
            setInitPriceAndVolume();
            mbFok = false;
            showFOK(false);
            // Default order quantity comes from settings, 1 if unset. Keeping the quantity is on
            // by default.
            int tradeNumber = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderCount_QQ", 1);//默认报单数量
            boolean isKeepNum = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "QQ_Contract_Trade_Number", true);//是否保持交易数量
            if (isRefresh && isKeepNum) {
                mEditTradeAmount.setText(chosenOptionName);
            }
            else {
                mEditTradeAmount.setText(String.valueOf(tradeNumber));
            }
        }
        else {
            // Only the price button is refreshed when price and volume are not reset.
            updateOrderPriceBtn();
        }
        updateSellOneBuyOne();
        setPreAndNextOptionViews();
    }
    
    /**
     * 更新买卖一
     */
    private void updateSellOneBuyOne() {
        if (mCurrentRecord != null && mCurrentRecord.HQRecord != null) {
            mLastNewPrice.setTextColor(PbViewTools.getColorByFieldID2(mCurrentRecord, 5));
            mLastNewPrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 5));

            mSellOnePrice.setTextColor(PbViewTools.getColorByFieldID(mCurrentRecord, 73));
            mSellOnePrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 73));

            mBuyOnePrice.setTextColor(PbViewTools.getColorByFieldID2(mCurrentRecord, 72));
            mBuyOnePrice.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 72));

            // Index 1 is the second level of the book. Index 0 feeds the first-level volumes
            // below.
            String sell2Price = PbViewTools.getStringByPrice(mCurrentRecord.HQRecord.sellPrice[1], 0, mCurrentRecord.PriceDecimal, mCurrentRecord.PriceRate);
            mSellOnePrice2.setText(sell2Price);
            mSellOnePrice2.setTextColor(PbViewTools.getColor(mCurrentRecord.HQRecord.sellPrice[1],
                    mCurrentRecord.HQRecord.nLastClear));

            String buy2Price = PbViewTools.getStringByPrice(mCurrentRecord.HQRecord.buyPrice[1], 0, mCurrentRecord.PriceDecimal, mCurrentRecord.PriceRate);
            mBuyOnePrice2.setText(buy2Price);
            mBuyOnePrice2.setTextColor(PbViewTools.getColor(mCurrentRecord.HQRecord.buyPrice[1],
                    mCurrentRecord.HQRecord.nLastClear));

            mLastNewPriceValue.setText(PbViewTools.getStringByFieldID(mCurrentRecord, 24));
            mLastNewPriceValue.setTextColor(PbViewTools.getHeadPankouColorByFiledId2(mCurrentRecord, 24));

            String sellPrice2Value = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.sellVolume[1], mCurrentRecord.MarketID, 1, 6, false, false);
            mSellOnePrice2Value.setText(sellPrice2Value);

            String sellPriceValue = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.sellVolume[0], mCurrentRecord.MarketID, 1, 6, false, false);
            mSellOnePriceValue.setText(sellPriceValue);

            String buyPriceValue = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.buyVolume[0], mCurrentRecord.MarketID, 1, 6, false, false);
            mBuyOnePriceValue.setText(buyPriceValue);

            String buyPrice2Value = PbViewTools.getStringByVolume(mCurrentRecord.HQRecord.buyVolume[1], mCurrentRecord.MarketID, 1, 6, false, false);
            mBuyOnePrice2Value.setText(buyPrice2Value);
        }
        else {
            // Without quotes every field shows "--" in the neutral color.
            int equalcolor = PbThemeManager.getInstance().getEqualColor();
            int downColor = PbThemeManager.getInstance().getDownColor();
            int upColor = PbThemeManager.getInstance().getUpColor();
            mLastNewPrice.setText("--");
            mLastNewPrice.setTextColor(equalcolor);

            mSellOnePrice.setText("--");
            mSellOnePrice.setTextColor(equalcolor);

            mBuyOnePrice.setText("--");
            mBuyOnePrice.setTextColor(equalcolor);

            mSellOnePrice2.setText("--");
            mSellOnePrice2.setTextColor(equalcolor);

            mBuyOnePrice2.setText("--");
            mBuyOnePrice2.setTextColor(equalcolor);

            mLastNewPriceValue.setText("--");
            mLastNewPriceValue.setTextColor(equalcolor);

            mSellOnePrice2Value.setText("--");
            mSellOnePrice2Value.setTextColor(equalcolor);

            mSellOnePriceValue.setText("--");
            mSellOnePriceValue.setTextColor(equalcolor);

            mBuyOnePriceValue.setText("--");
            mBuyOnePriceValue.setTextColor(equalcolor);

            mBuyOnePrice2Value.setText("--");
            mBuyOnePrice2Value.setTextColor(equalcolor);
        }
    }

}
