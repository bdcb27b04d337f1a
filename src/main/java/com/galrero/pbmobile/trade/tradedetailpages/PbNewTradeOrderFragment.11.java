package com.galrero.pbmobile.trade.tradedetailpages;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbFutureBaseInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.config.system.PbFuturesConfigBean;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.PbTradeOrderDefaultCountUtil;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbBaiduMonitor;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbDataTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener,IExpandingListLayout{


    private TradeOrderManager mTradeOrderMgr;
    /**
     * 委托下单确认框
     */
    private PbAlertDialog mWTConfirmDialog = null;
    private int mViewType = -1;

    /**
     * 处理成交列表中合约的选择
     */
    private void proc_MSG_TRADE_CJ_CHOOSE(Object obj) {
        if (obj == null) {
            return;
        }
        JSONObject itemInfo = (JSONObject) obj;
        PbCodeInfo codeInfo = new PbCodeInfo();
        // A parse failure leaves codeInfo at its defaults, and the name-table lookup below then
        // rejects it.
        try {
            Integer market = (Integer) itemInfo.get("pbMarket");
            if (market != null) {
                codeInfo.MarketID = (short) market.intValue();
            }
            codeInfo.ContractID = itemInfo.getAsString("pbCode");
        } catch (Exception e) {
            // 数据格式不对时忽略，后面按码表查找结果处理
        }
        // Selections with no name-table entry stop here, before any view is cleared or state is
        // changed.
        if (PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID) == null) {
            return;
        }
        mTradeOrderMgr.mSelfSearch = true;
        clearDetailView();
        clearTrendView();
        // This must run before setCurrentOption below, because it compares the picked contract
        // against the option that is current at this moment.
        boolean contractChanged = isContractChanged(codeInfo);
        int ruleType = PbFuturesConfigBean.getInstance().getRuleType(codeInfo.MarketID, codeInfo.ContractID);
        PbFutureBaseInfoRecord baseInfoRecord = new PbFutureBaseInfoRecord();
        // Base info is fetched only for rule type 1. For any other rule type the record stays
        // empty, so the underlying-contract check below fails and the picked contract is kept.
        if (ruleType == 1) {
            PbHQDataManager.getInstance().getFutureBaseInfo(baseInfoRecord, codeInfo.MarketID, codeInfo.ContractID);
        }
        // 有对应的标的合约时，改用标的合约
        PbNameTableItem nameTableItem;
        PbCodeInfo stockCodeInfo;
        // The picked contract is kept when the underlying code is empty, its market is not above
        // 0, or it has no name-table entry.
        if (!TextUtils.isEmpty(baseInfoRecord.StockCode) && baseInfoRecord.StockMarket > 0
                && (nameTableItem = PbHQDataManager.getInstance().getNameTableItem(baseInfoRecord.StockMarket, baseInfoRecord.StockCode))
                != null) {
            stockCodeInfo = new PbCodeInfo();
            stockCodeInfo.MarketID = nameTableItem.MarketID;
            stockCodeInfo.ContractID = nameTableItem.ContractID;
            stockCodeInfo.GroupOffset = nameTableItem.GroupOffset;
            stockCodeInfo.GroupFlag = nameTableItem.GroupFlag;
            stockCodeInfo.ContractName = nameTableItem.ContractName;
        } else {
            stockCodeInfo = null;
        }
        if (stockCodeInfo != null) {
            codeInfo = stockCodeInfo;
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        mTradeOrderMgr.mCCSelectedIndex = -1;
        resetFOKFAKStatus();
        // A keYong of "0" is passed on the same as an empty value.
        String keYong = mTradeOrderMgr.getKeYong(codeInfo);
        if (keYong.equalsIgnoreCase("0")) {
            keYong = "";
        }
        // The transaction type is reset only when the contract changes, so picking the same
        // contract again keeps the current choice.
        if (contractChanged) {
            viewHolder.setTransTypeChecked(201);
        }
        onSelfDataChange(keYong);
        // Push data is requested for the final codeInfo, which may be the underlying contract.
        mTradeOrderMgr.requestHQPushData(codeInfo, null, mViewType);
    }

    /**
     * 处理持仓列表中合约的选择
     */
    private void proc_MSG_OPTION_CC_CHOOSE(int mCCSelectedIndex) {
        // The views are cleared even if the index turns out to be invalid and the method returns
        // early.
        clearDetailView();
        clearTrendView();
        // 点击次数 百度统计
        PbBaiduMonitor.onButtonClick(getContext(),R.string.statis_id_trade_positions,R.string.statis_label_trade_positions,"点击合约");
        PbStockRecord stockRecord = new PbStockRecord();
        JSONArray itemData = (JSONArray) this.mTradeOrderMgr.mListData_CC.get("data");
        if (itemData == null) {
            return;
        }
        if (mCCSelectedIndex > itemData.size() - 1) {
            return;
        }
        // 再次点击同一行时取消选中
        if (this.mTradeOrderMgr.mCCSelectedIndex == mCCSelectedIndex) {
            this.mTradeOrderMgr.mCCSelectedIndex = -1;
        } else {
            this.mTradeOrderMgr.mCCSelectedIndex = mCCSelectedIndex;
        }
        JSONObject itemInfo = (JSONObject) itemData.get(mCCSelectedIndex);
        String stockcode = itemInfo.getAsString("63");
        String tradeMarket = itemInfo.getAsString("54");
        String keyong = itemInfo.getAsString("137");
        PbSTD.StringToValue(itemInfo.getAsString("112"));
        if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
            String pjlxStr = itemInfo.getAsString("742");
            if (pjlxStr != null) {
                pjlxStr.charAt(0);
            }
        }
        StringBuffer mTradeCode = new StringBuffer();
        int hqMarket = PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarket, stockcode, mTradeCode, null);
        PbCodeInfo codeInfo = new PbCodeInfo();
        TradeOrderManager mTradeOrderMgr = this.mTradeOrderMgr;
        short mNMarketID = (short) hqMarket;
        boolean contractChanged;
        // If quote data is found, its IDs and GroupFlag are used. Otherwise the converted trade
        // code and quote market are used directly.
        if (mTradeOrderMgr.getQHStockHQData(stockRecord, mNMarketID, mTradeCode.toString(), false)) {
            codeInfo.ContractID = stockRecord.ContractID;
            codeInfo.MarketID = stockRecord.MarketID;
            codeInfo.GroupFlag = stockRecord.GroupFlag;
            // This is computed before setCurrentOption in both branches, for the same reason as in
            // the deal-list handler.
            contractChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        } else {
            codeInfo.ContractID = mTradeCode.toString();
            codeInfo.MarketID = mNMarketID;
            contractChanged = isContractChanged(codeInfo);
            PbGlobalData.getInstance().setCurrentOption(codeInfo);
            resetFOKFAKStatus();
        }
        if (contractChanged) {
            viewHolder.setTransTypeChecked(201);
        }
        PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(codeInfo.MarketID, codeInfo.ContractID);
        // Without a name-table entry the trade options are cleared instead of being filled with a
        // quantity.
        if (nameTableItem != null) {
            onPositionDataChange(getAmoutIn3KeyMode(stockcode,
                    !PbDataTools.isStockQH(nameTableItem.MarketID, nameTableItem.GroupFlag), keyong),
                    itemInfo.getAsString("119"));
        } else {
            viewHolder.clearTradeOption();
        }
    }

    /**
     * 三键模式下取可用数量，否则取默认下单数量
     */
    private String getAmoutIn3KeyMode(String code, boolean isNotStockQH, String keyong) {
        // In key mode 1, keyong "5" gives "5" and an empty keyong gives the default count. Any
        // other mode always gives the default count.
        String defaultCount = String.valueOf(PbTradeOrderDefaultCountUtil.getQihuoDefaultOrderCount(code, isNotStockQH));
        return mTradeOrderMgr.getKeyMode() == 1 ? TextUtils.isEmpty(keyong) ? defaultCount : keyong : defaultCount;
    }

    /**
     * 判断是否与当前合约不同
     */
    private boolean isContractChanged(PbCodeInfo info) {
        // Null info or a null ContractID counts as changed. Equal means the same ContractID and
        // MarketID; GroupFlag is not compared.
        boolean changed = true;
        if (info != null && info.ContractID != null) {
            PbCodeInfo currentOption = PbGlobalData.getInstance().getCurrentOption();
            if (currentOption != null && currentOption.ContractID != null
                    && currentOption.ContractID.equals(info.ContractID) && currentOption.MarketID == info.MarketID) {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * 处理持仓列表全平按钮点击
     */
    private void proc_MSG_ADAPTER_QBPC_BUTTON_CLICK(Message msg) {

        // 点击次数 百度统计
        PbBaiduMonitor.onButtonClick(getContext(),R.string.statis_id_trade_positions,R.string.statis_label_trade_positions,"全平");

        // This runs before any validation, so clicks that are later rejected still reset the
        // online time.
        PbJYDataManager.getInstance().resetOnlineTime();

        int listIndex = msg.arg1;
        Bundle b = msg.getData();
        String nominalAssetName = "";
        // The bundle name is used first. If it is empty, key 64 is used, then key 63.
        if (b != null)
        {
            nominalAssetName = msg.getData().getString("cc_click_bundle_name", "");
        }

        JSONArray itemData;
        JSONObject itemInfo;

        if (mTradeOrderMgr.mListData_CC != null) {
            itemData = (JSONArray) mTradeOrderMgr.mListData_CC.get("data");
            if (itemData == null) {
                return;
            }
            if (listIndex > itemData.size() - 1) {
                return;
            }
            itemInfo = (JSONObject) itemData.get(listIndex);
        } else {
            return;
        }

        if (listIndex < itemData.size()) {
            String cc_junjia = itemInfo.getAsString("136");
            String tradeMarket = itemInfo
                    .getAsString("54");
            String keyong = itemInfo.getAsString("137");

            PbSTD.StringToValue(itemInfo.getAsString("112"));
            //平仓与平今区分逻辑
            char pjlx = '1';
            if (PbTradeData.IsTradeMarketSupportPingJin(tradeMarket)) {
                String pjlxStr = itemInfo.getAsString("742");
                if (pjlxStr != null) {
                    pjlx = pjlxStr.charAt(0);
                }
            }
            // 判断平仓 是平仓还是平今
            boolean isPingjin = (pjlx == '2');
            if (TextUtils.isEmpty(nominalAssetName))
            {
                nominalAssetName = itemInfo.getAsString("64");
            }
            if (TextUtils.isEmpty(nominalAssetName))
            {
                nominalAssetName = itemInfo.getAsString("63");
            }
            // 可用张数为零
            if (PbSTD.StringToInt(keyong) == 0) {
                new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMsg("可用数量为零")
                        .setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                return;
            }
            String.format("%s        均价：%s    %s张", nominalAssetName, cc_junjia, keyong);
            PbTradeLocalRecord tradeInfo = new PbTradeLocalRecord();

            JSONObject item = (JSONObject) ((JSONArray) mTradeOrderMgr.mListData_CC
                    .get("data")).get(listIndex);
            String stockcode = item.getAsString("63");
            String tradeMarketID = item.getAsString("54");
            tradeInfo.mMarketCode = tradeMarketID;
            tradeInfo.mStockCode = stockcode;
            tradeInfo.mTBBZ = item
                    .getAsString("119");
            String cc_mmlb = item
                    .getAsString("112");
            // 卖出平仓
            String typeString = "买入";
            // The order goes against the held side. A held side of '0' is closed with mMMLB '1'
            // and labelled 卖出, and any other first character is closed with '0' and labelled 买入.
            if (cc_mmlb.charAt(0) == '0') {
                tradeInfo.mMMLB = '1';
                typeString = "卖出";
            } else {
                tradeInfo.mMMLB = '0';
            }

            StringBuffer mTradeCode = new StringBuffer();
            // 先判断行情市场 再判断交易市场
            short mNMarketID = (short) PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(tradeMarketID,stockcode,mTradeCode,null);
            PbStockRecord stockRecord = new PbStockRecord();
            mTradeOrderMgr.getQHStockHQData(stockRecord,mNMarketID,mTradeCode.toString(),false);

            //设置默认全平价格
            int quanPingMode = PbPreferenceEngine.getInstance().getInt(
                    "MySettingConfig", "DefaultQuanPingMode_QH", 0
            );
            String openPrice = mTradeOrderMgr.getPriceBySettings(quanPingMode, stockRecord,tradeInfo.mMMLB,true);
            // Only modes 0, 1, 2 and 30 check the price. It must be non-empty, must not contain
            // "--" and must not equal the string form of -999999999. Other modes pass the price on
            // unchecked.
            if (quanPingMode == 0
                    || quanPingMode == 2
                    || quanPingMode == 1
                    || quanPingMode == 30) {
                if (TextUtils.isEmpty(openPrice) || openPrice.contains("--") || openPrice.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                    new PbAlertDialog(mActivity).builder()
                            .setTitle("提示")
                            .setMsg("无法获取正确的价格")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                    return;
                }
            }

            tradeInfo.mWTPrice = openPrice;
            // The whole available quantity is ordered.
            tradeInfo.mWTSL = keyong;

            String title = "";
            if (isPingjin) {
                tradeInfo.mKPBZ = '2';
                title = typeString + "平今" + appendTaobaoString(tradeInfo.mTBBZ);
            } else {
                tradeInfo.mKPBZ = '1';
                title = typeString + "平仓" + appendTaobaoString(tradeInfo.mTBBZ);
            }

            if (tradeInfo.mBDFlag == 1) {
                openPrice = openPrice + " 备兑";
            }
            boolean chaoYi = PbPreferenceEngine.getInstance().getBoolean(
                    "MySettingConfig", "DefaultQuanPingMode_CHAOYI_QH", false
            );
            String content = PbTradeDetailUtils.getTradePriceString(openPrice,quanPingMode,chaoYi);
            PbLogWriter.getInstance().addLog(createPositionListQuanPingLog(content));
            String gddm = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarketID, tradeInfo.mTBBZ);
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarketID);
            tradeInfo.mGDZH = gddm;
            tradeInfo.mXWH = xwh;
            tradeInfo.mSJType = '0';
            // 是否需要下单确认框
            boolean isFirstRequest = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is_XDCDFS_Set_QH",true);
            if (!isFirstRequest) {
                mTradeOrderMgr.requestWTWithFlag(tradeInfo, true, true, this,quanPingMode, chaoYi);
            } else {
                // One dialog is reused across clicks. An open one is dismissed, and clear() below
                // empties it before it is refilled, so options from an earlier click do not carry
                // over.
                if (mWTConfirmDialog != null) {
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(this.getActivity()).builder();
                }
                String priceString = openPrice;
                // In mode 30 a sell order (mMMLB '1') is labelled 跌停价 and a buy order is labelled
                // 涨停价.
                if (quanPingMode == 30) {
                    if (tradeInfo.mMMLB == '1') {
                        priceString = openPrice + "(跌停价)";
                    } else {
                        priceString = openPrice + "(涨停价)";
                    }
                }

                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("委托确认")
                        .setOptionInfo(nominalAssetName, tradeInfo.mStockCode, priceString, tradeInfo.mWTSL, null)
                        .setOptionJYLX(title)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认" + title, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is logged before the order request is sent.
                                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                                mTradeOrderMgr.requestWTWithFlag(
                                        tradeInfo, true,
                                        true,
                                        PbNewTradeOrderFragment.this,
                                        quanPingMode,
                                        chaoYi);
                            }
                        }).setNegativeButton("取消", v -> PbLogWriter.getInstance().addLog(
                        PbTradeViewLog.createPopWindowClickLog(false)))
                .show();
                PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(getContractName(),tradeInfo));

            }

        }
    }
}
