/*
 * Sends the opening order of a stop-loss open and computes the hint figures shown next to the
 * spread fields. requestWT clears the three pairing collections, records the quantity and sends
 * once, or in parts on the worker thread. requestYunZSKC later turns one accepted order number and
 * quantity into a cloud stop order through PbOpenZSHelper. The loss and gain getters read the
 * typed spread, price and lots from the view holder and return text, or an empty string when an
 * input is missing or not positive. setPriceEditContent applies a price mode choice to the price
 * field, the keyboard and the step buttons.
 */
package com.galrero.pbmobile.trade.tradedetailpages.datamanager;

import android.text.TextUtils;
import android.widget.EditText;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.tradedetailpages.PbTradeZSOrderFragment;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeZSOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeOrderParam;
import com.galrero.uimanager.data.cloudtrade.interfaces.TJDRequestCallback;
import com.galrero.uimanager.data.tools.PbTradeConstants;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

/**
 * Order data of the open-with-stop-loss page. An opening order is sent whole (its request number in
 * mRequestCode[5], its quantity in mCurrentWTSL) or split at the account's per-order maximum (each
 * request number with its quantity in mOpenZSWTRequests). The page pairs each accepted order
 * number with its quantity in mOpenZSTradeWTBHArray and mOpenZSTradeWTSLArray and posts a cloud
 * stop-loss/take-profit order for each through requestYunZSKC. The hint figures are computed from
 * the typed price, quantity and spreads.
 */
public class TradeZSOrderManager extends TradeOrderManager {

    /**
     * Filled by getMinStep. It stays empty until that method runs, and again whenever no contract
     * is set.
     */
    public String mStrMinStep = "";
    /**
     * The whole quantity of the latest opening order, set even when the order is split.
     */
    public String mCurrentWTSL = "";
    /**
     * Paired by index with mOpenZSTradeWTSLArray; both are cleared at each new opening order.
     */
    public final ArrayList<String> mOpenZSTradeWTBHArray = new ArrayList<>();
    public final ArrayList<String> mOpenZSTradeWTSLArray = new ArrayList<>();
    /**
     * Concurrent because the worker thread puts the parts; it maps each request number to that
     * part's quantity.
     */
    public final Map<Integer, String> mOpenZSWTRequests = new ConcurrentHashMap<>();

    private final int mZSOwner;
    private final int mZSReceiver;

    public TradeZSOrderManager(int ownerId, int receiverId, ExecutorService workerThread) {
        super(ownerId, receiverId, workerThread);
        mZSOwner = ownerId;
        mZSReceiver = receiverId;
    }

    /**
     * Sends the opening order of vol lots at the current price settings.
     */
    public void requestWT(boolean bOpenZS, String vol, PbTradeZSOrderFragment fragment) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Returns quietly, so the collections below keep their previous contents.
        if (mOptionData == null || tradeData == null || !wtPrehandleTradeConnected()) {
            return;
        }
        String market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        String code = tradeData.GetTradeCodeFromHQCode(mOptionData.ContractID, mOptionData.ExchContractID, mOptionData.MarketID);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        String gdzh = tradeData.GetGDZHFromMarket(market, mTbbz);
        String xwh = tradeData.GetXWHFromMarket(market);
        PbTradeOrderParam param = PbTradeOrderParam.getPriceParam(mSellWTPriceMode, mbFok, mbFak);
        String remark = PbTradeConstants.FormatXDYY("1", getPriceModeForStatics());
        // Example: vol "25" with max 10 sends parts "10", "10" and "5", each stored under its
        // request number. With max 0, or total up to max, vol goes out as one request.
        int total = PbSTD.StringToInt(vol);
        int max = tradeData.getMaxOrderNum(market, code, param.jglb == '2');
        mIsWTBack = false;
        // Cleared before sending, so entries of a previous opening are gone before this order's
        // requests go out.
        mOpenZSTradeWTBHArray.clear();
        mOpenZSTradeWTSLArray.clear();
        mOpenZSWTRequests.clear();
        mCurrentWTSL = vol;
        if (max > 0 && max < total) {
            // The lambda reads mMMLB, mKPBZ, mWTPrice and getSJType() when each part is sent, so a
            // change on the page during the loop affects the later parts.
            mWorkerThread.execute(() -> {
                for (int left = total; left > 0; left -= max) {
                    String part = PbSTD.IntToString(Math.min(left, max));
                    int requestCode = PbJYDataManager.getInstance().Request_WT(-1, mZSOwner, mZSReceiver, market, code, mMMLB, mKPBZ,
                            part, mWTPrice, gdzh, xwh, 0, getSJType(), param.jglb, param.yxq, param.cjlx, '1', "0", mTbbz, remark);
                    mOpenZSWTRequests.put(requestCode, part);
                    try {
                        // Pauses m_wtIntervalTime between parts and after the last one, reading
                        // the current trade data again each time.
                        Thread.sleep(PbJYDataManager.getInstance().getCurrentTradeData().m_wtIntervalTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mRequestCode[5] = PbJYDataManager.getInstance().Request_WT(-1, mZSOwner, mZSReceiver, market, code, mMMLB, mKPBZ,
                    vol, mWTPrice, gdzh, xwh, 0, getSJType(), param.jglb, param.yxq, param.cjlx, '1', "0", mTbbz, remark);
        }
        // The parsed total is saved as the default quick-trade quantity whether or not the order
        // was split.
        PbTradeOrderDefaultCountUtil.saveDefaultQuickTradeAmount(total);
        if (fragment != null) {
            fragment.showProgress();
        }
    }

    /**
     * Posts the cloud stop-loss/take-profit order of one filled-or-pending opening order with the
     * spreads typed on the page.
     */
    public int requestYunZSKC(String wtbh, String wtsl, PbTradeZSOrderViewHolder holder, TJDRequestCallback callback) {
        PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        // Returns -2 with a not-logged-in message when either the contract or the trade data is
        // missing; the callback may be null.
        if (mOptionData == null || tradeData == null) {
            if (callback != null) {
                callback.onRequestBack(false, "交易未登录");
            }
            return -2;
        }
        String market = PbTradeData.GetTradeMarketFromHQMarket(mOptionData.MarketID, mOptionData.GroupOffset);
        String code = tradeData.GetTradeCodeFromHQCode(mOptionData.ContractID, mOptionData.ExchContractID, mOptionData.MarketID);
        // The spreads go out as raw text, unlike the hint methods, which treat non-numeric text as
        // 0.
        String zs = holder.getEtStopLossPriceDiff().getText().toString();
        String zy = holder.getEtStopGainPriceDiff().getText().toString();
        // The direction flag is mMMLB == '0', the same test stopPrice uses, and the title is the
        // contract name followed by a fixed suffix.
        return PbOpenZSHelper.requestZskcTJDWithCID(tradeData.cid, mOptionData.ContractName + "的止损开仓", mOptionData.ContractName,
                market, code, wtbh, wtsl, mMMLB == '0', zs, holder.isAbsoluteStopLoss(), zy, 1, callback);
    }

    /**
     * The contract's minimum price step as text; it is kept in mStrMinStep for the spread checks.
     */
    public String getMinStep() {
        if (mOptionData == null) {
            mStrMinStep = "";
        } else {
            // The step is formatted to the contract's mPriceDotLen decimals and then passed
            // through subZeroAndDot.
            mStrMinStep = PbSTD.subZeroAndDot(String.format("%." + mPriceDotLen + "f", mMinPriceStep));
        }
        return mStrMinStep;
    }

    public String getLossPrice(PbTradeZSOrderViewHolder holder) {
        // The loss price shows only in absolute stop-loss mode and is empty otherwise.
        return holder.isAbsoluteStopLoss() ? stopPrice(holder, spread(holder, true), false) : "";
    }

    public String getLoss(PbTradeZSOrderViewHolder holder) {
        return amount(holder, spread(holder, true));
    }

    public String getLossPercent(PbTradeZSOrderViewHolder holder) {
        return percent(holder, spread(holder, true));
    }

    public String getGainPrice(PbTradeZSOrderViewHolder holder) {
        return stopPrice(holder, spread(holder, false), true);
    }

    public String getGain(PbTradeZSOrderViewHolder holder) {
        return amount(holder, spread(holder, false));
    }

    public String getGainPercent(PbTradeZSOrderViewHolder holder) {
        return percent(holder, spread(holder, false));
    }

    private double spread(PbTradeZSOrderViewHolder holder, boolean loss) {
        String text = (loss ? holder.getEtStopLossPriceDiff() : holder.getEtStopGainPriceDiff()).getText().toString();
        // Empty or non-numeric text counts as 0, which every figure below turns into an empty
        // string.
        return PbTradeDetailUtils.isNumeric(text) ? PbSTD.StringToDouble(text) : 0;
    }

    /**
     * The typed price, else the last price of the contract; 0 when neither is known.
     */
    private double orderPrice(PbTradeZSOrderViewHolder holder) {
        String text = holder.getTradePrice().getText().toString();
        if (PbTradeDetailUtils.isNumeric(text)) {
            return PbSTD.StringToDouble(text);
        }
        // Falls back to the contract's price read by getPriceByFieldNo(5, ...) when the typed
        // price is not numeric.
        return mOptionData == null ? 0 : PbViewTools.getPriceByFieldNo(5, mOptionData);
    }

    private double lots(PbTradeZSOrderViewHolder holder) {
        // The lot count is parsed as an int and returned as a double for the products below.
        return PbSTD.StringToInt(holder.getTradeAmount().getText().toString());
    }

    private String stopPrice(PbTradeZSOrderViewHolder holder, double spread, boolean gain) {
        double price = orderPrice(holder);
        if (spread <= 0 || price <= 0) {
            return "";
        }
        // A long position gains above its price and loses below it; a short one the other way.
        boolean up = (mMMLB == '0') == gain;
        // Example: with mMMLB '0' at price 100 and spread 5, the gain price is 105 and the loss
        // price 95, printed to mPriceDotLen decimals; any other mMMLB flips both.
        return String.format("%." + mPriceDotLen + "f", up ? price + spread : price - spread);
    }

    private String amount(PbTradeZSOrderViewHolder holder, double spread) {
        if (spread <= 0 || mOptionData == null || lots(holder) <= 0) {
            return "";
        }
        // Example: spread 5, 3 lots and multiplier 10 give "150.00"; a multiplier below 1 counts
        // as 1.
        return String.format("%.2f", spread * lots(holder) * Math.max(1, mOptionData.Multiplier));
    }

    private String percent(PbTradeZSOrderViewHolder holder, double spread) {
        double price = orderPrice(holder);
        if (spread <= 0 || price <= 0) {
            return "";
        }
        // Example: spread 5 at price 200 gives "2.50", a percentage of the order price that does
        // not depend on lots.
        return String.format("%.2f", spread / price * 100);
    }

    /**
     * The price field and its buttons after a price mode choice, as on the futures order page.
     */
    public void setPriceEditContent(String content, EditText etPrice, PbTradeOrderCodePriceKeyBoard keyboard, PbTradeZSOrderViewHolder viewHolder) {
        // A null label means setPriceMode did not take the choice, and the page is left as it was.
        String label = setPriceMode(content);
        if (label == null) {
            return;
        }
        // Mode 33 shows the fixed text TAS instead of its label.
        etPrice.setText(mSellWTPriceMode == 33 ? "TAS" : label);
        // Limit-like modes (-1 to 4, or surplus) keep FOK/FAK and the price steps usable.
        boolean limit = mbIsChaoYiUse || (mSellWTPriceMode >= -1 && mSellWTPriceMode <= 4);
        if (!limit) {
            // Non-limit modes drop FOK/FAK both in the flags and on the holder's controls.
            mbFak = mbFok = false;
            viewHolder.showFOK(false, keyboard);
            viewHolder.showFAK(false, keyboard);
        }
        if (keyboard != null) {
            keyboard.setFOKFAKEnabled(limit);
            if (limit) {
                // For limit-like modes, the keyboard's list selection index is reset to -1.
                keyboard.setSJListAdapterSelectIndex(-1);
            }
            // With mbIsChaoYiUse on and a mode from 0 to 4, setChaoYiEnable(false) is applied on
            // the keyboard.
            if (mbIsChaoYiUse && mSellWTPriceMode >= 0 && mSellWTPriceMode <= 4) {
                keyboard.setChaoYiEnable(false);
            }
        }
        // The price step buttons follow the same limit test as FOK/FAK.
        viewHolder.getAddPriceBtn().setEnabled(limit);
        viewHolder.getReducePriceBtn().setEnabled(limit);
    }

    public void updateOptionDataForResume(PbTradeZSOrderViewHolder viewHolder) {
        // The available quantity is refreshed only when updateOptionData(-1) returns true.
        if (updateOptionData(-1)) {
            viewHolder.initKMSLAmount();
        }
    }

    /**
     * Subscribes the page's contract and the given ones; this page lists no positions.
     */
    public void requestHQPushData(PbCodeInfo option, ArrayList<PbCodeInfo> contractList) {
        requestHQPushData(option, contractList, -1);
    }

    public void requestKMSL(String buyPrice, String sellPrice, PbStockRecord option, char bhlx) {
        requestKMSL(buyPrice, sellPrice, option, null, bhlx);
    }

    public void initSearchStockList() {
        initSearchStockList(true);
    }

    /**
     * The search result at index as a contract, or null when there is none.
     */
    public PbCodeInfo getSearchCodeInfo(int index) {
        PbStockSearchDataItem item = getSearchResult(index);
        if (item == null) {
            return null;
        }
        // Only the code, market, group offset and name are copied; the other PbCodeInfo fields
        // keep their defaults.
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = item.code;
        codeInfo.MarketID = item.market;
        codeInfo.GroupOffset = item.groupOffset;
        codeInfo.ContractName = item.name;
        return codeInfo;
    }
}
