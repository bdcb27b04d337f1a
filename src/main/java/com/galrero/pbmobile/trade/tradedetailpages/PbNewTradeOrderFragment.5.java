package com.galrero.pbmobile.trade.tradedetailpages;

import android.text.TextUtils;
import android.view.View;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.pbmobile.utils.PbSensorDataMonitor;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

// 报单 界面
public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {

    private TradeOrderManager mTradeOrderMgr;
    /**
     * Created lazily on first use and reused for every later confirmation or hint on this page.
     */
    private PbAlertDialog mWTConfirmDialog;

    // 请求下单。type：100买入开仓 101卖出开仓（自动模式或二键三检），102买入开仓，103卖出开仓，104平仓，105卖出平仓，106买入平仓
    private void requestWTClick(int type) {
        // With no contract data loaded, the click is ignored without any message.
        if (mTradeOrderMgr.mOptionData == null) {
            return;
        }
        // This runs before any validation, so even a rejected click refreshes the online time.
        PbJYDataManager.getInstance().resetOnlineTime();
        String price = viewHolder.getTradePrice().getText().toString();
        // 委托价格为空，弹出提示窗口
        if (price.isEmpty()) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示").setMsg("请输入委托价格").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }
        // 委托数量为空或不大于0，弹出提示窗口
        String wtsl = viewHolder.getTradeAmount().getText().toString();
        // A quantity that is empty or parses to 0 or less is rejected before any direction is set.
        if (TextUtils.isEmpty(wtsl) || PbSTD.StringToInt(wtsl) <= 0) {
            new PbAlertDialog(mActivity).builder()
                    .setTitle("提示").setMsg("请输入有效委托数量").setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
            return;
        }
        PbLog.d("PbNewTradeOrderFragment", " price type string:" + price);
        PbTradeViewLog.addPriceStatics(getActivity(), price);
        String logJYLX = "";
        String confirmbuttontext = "";
        boolean isAutoDlg = false;
        boolean needDlg = false;
        // 自动交易模式
        if ((type == 100) && mTradeOrderMgr.mbTradeModeAuto) {
            // mMMLB '0' is buy and '1' is sell; mKPBZ '0' is open, '1' is close and '2' is
            // close-today, as the paired log texts show.
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            logJYLX = "买入开仓";
            confirmbuttontext = "确认自动买入开仓";
            isAutoDlg = true;
        } else if ((type == 101) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            logJYLX = "卖出开仓";
            isAutoDlg = true;
            confirmbuttontext = "确认自动卖出开仓";
        } else {
            // Outside auto mode, types 100/101 take their open/close flag from m2Key3CheckModule:
            // 201 gives '0', 202 gives '1' and 203 gives '2'. A 100 or 101 with any other module
            // value matches no branch here. mMMLB and mKPBZ then keep their earlier values and
            // both texts stay empty.
            if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 201)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认买入开仓";
                logJYLX = "买入开仓";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 201)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认卖出开仓";
                logJYLX = "卖出开仓";
            } else if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 202)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '1';
                confirmbuttontext = "确认买入平仓";
                logJYLX = "买入平仓";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 202)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '1';
                confirmbuttontext = "确认卖出平仓";
                logJYLX = "卖出平仓";
            } else if ((type == 100 && mTradeOrderMgr.m2Key3CheckModule == 203)) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '2';
                confirmbuttontext = "确认买入平今";
                logJYLX = "买入平今";
            } else if ((type == 101 && mTradeOrderMgr.m2Key3CheckModule == 203)) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '2';
                confirmbuttontext = "确认卖出平今";
                logJYLX = "卖出平今";
            } else if (type == 102) {
                mTradeOrderMgr.mMMLB = '0';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认买入开仓";
                logJYLX = "买入开仓";
            } else if (type == 103) {
                mTradeOrderMgr.mMMLB = '1';
                mTradeOrderMgr.mKPBZ = '0';
                confirmbuttontext = "确认卖出开仓";
                logJYLX = "卖出开仓";
            } else if (type == 104) {
                // mStatusPC 1 closes by buying and 2 by selling; mIsJC picks close-today ('2')
                // over close ('1'). For mStatusPC 3 nothing is set and the hint dialog below is
                // used instead.
                if (mTradeOrderMgr.mStatusPC == 1) {
                    mTradeOrderMgr.mMMLB = '0';
                    if (mTradeOrderMgr.mIsJC) {
                        mTradeOrderMgr.mKPBZ = '2';
                        confirmbuttontext = "确认买入平今";
                        logJYLX = "买入平今";
                    } else {
                        mTradeOrderMgr.mKPBZ = '1';
                        confirmbuttontext = "确认买入平仓";
                        logJYLX = "买入平仓";
                    }
                } else if (mTradeOrderMgr.mStatusPC == 2) {
                    mTradeOrderMgr.mMMLB = '1';
                    if (!mTradeOrderMgr.mIsJC) {
                        mTradeOrderMgr.mKPBZ = '1';
                        confirmbuttontext = "确认卖出平仓";
                        logJYLX = "卖出平仓";
                    } else {
                        mTradeOrderMgr.mKPBZ = '2';
                        confirmbuttontext = "确认卖出平今";
                        logJYLX = "卖出平今";
                    }
                } else if (mTradeOrderMgr.mStatusPC == 3) {
                    needDlg = true;
                }
            } else if (type == 105) {
                mTradeOrderMgr.mMMLB = '1';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    confirmbuttontext = "确认卖出平仓";
                    logJYLX = "卖出平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    confirmbuttontext = "确认卖出平今";
                    logJYLX = "卖出平今";
                }
            } else if (type == 106) {
                mTradeOrderMgr.mMMLB = '0';
                if (mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '2';
                    confirmbuttontext = "确认买入平今";
                    logJYLX = "买入平今";
                } else {
                    mTradeOrderMgr.mKPBZ = '1';
                    confirmbuttontext = "确认买入平仓";
                    logJYLX = "买入平仓";
                }
            }
        }

        // Only type 104 with mStatusPC 3 reaches this branch, and never in auto mode. No order is
        // sent here. The user only gets a hint when mStatusInCC is 3, 13 or 14; any other value
        // shows nothing. mMMLB and mKPBZ are not assigned on this path, so the log carries the
        // values left from an earlier call.
        if (needDlg && !isAutoDlg) {
            if (mWTConfirmDialog != null) {
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
            }

            String logContent = createWTOperationLog(type, false) +
                    PbTradeViewLog.createWTLog(getContractName(),
                            getLogPriceWithFOKFAK(price),
                            mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
            PbLogWriter.getInstance().addLog(logContent);
            if (mTradeOrderMgr.mStatusInCC == 3) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("锁仓状态")
                        .setMsg("该合约锁仓状态 请选择一条持仓")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            } else if (mTradeOrderMgr.mStatusInCC == 13 || mTradeOrderMgr.mStatusInCC == 14) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("提示")
                        .setMsg("该合约有昨仓和今仓 请选择一条持仓")
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        } else {
            if (!isAutoDlg) {
                String logContent = createWTOperationLog(type, false) +
                        PbTradeViewLog.createWTLog(getContractName(),
                                getLogPriceWithFOKFAK(price),
                                mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
                PbLogWriter.getInstance().addLog(logContent);


                // The order price comes from getPriceEditContent keyed on mMMLB, not from the text
                // checked above, so the direction must already be set by the branch chain before
                // this read.
                String priceEditContent = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
                // The price-content check runs only outside TAS state 2 and only for price modes
                // 0, 1 and 2; any other mode is passed through unchecked.
                if (mTradeOrderMgr.mTASState != 2
                        && (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2 || mTradeOrderMgr.mSellWTPriceMode == 1)) {
                    if (TextUtils.isEmpty(priceEditContent) || priceEditContent.contains("--") || priceEditContent.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                        String msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);

                        new PbAlertDialog(mActivity).builder()
                                .setTitle("提示").setMsg(msg).setCancelable(false)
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

                mTradeOrderMgr.mWTPrice = priceEditContent;

                if (mTradeOrderMgr.mSJPrice != null && !mTradeOrderMgr.mSJPrice.isEmpty()) {
                    // The "市价" label is swapped for mSJPrice only when mSJPrice is non-empty;
                    // otherwise the label itself is stored as the order price.
                    if (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价")) {
                        mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                        // The dialog shows the resolved price too, not the label.
                        priceEditContent = mTradeOrderMgr.mWTPrice;
                    }
                }

                // These suffixes only change the displayed text, never mWTPrice. When both flags
                // are set, FOK wins.
                if (mTradeOrderMgr.mbFok) {
                    priceEditContent = String.format("限价%s FOK", priceEditContent);
                } else if (mTradeOrderMgr.mbFak) {
                    priceEditContent = String.format("限价%s FAK", priceEditContent);
                }

                String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupOffset);
                if (tradeMarket != null) {
                    // For SHFE or INE, in module 202 with mKeysMode 0, processZdWT is run without
                    // sending, only to test the quantity. A positive remainder in
                    // mTradeRecordZDWTPJ stops the order with "持仓不足".
                    if ((tradeMarket.equalsIgnoreCase("SHFE") || tradeMarket.equalsIgnoreCase("INE"))
                            && (mTradeOrderMgr.m2Key3CheckModule == 202)
                            && mTradeOrderMgr.mKeysMode == 0) {    //平仓逻辑需要拆单
                        String tradecode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                                mTradeOrderMgr.mOptionData.ExchContractID, mTradeOrderMgr.mOptionData.MarketID);
                        PbTradeLocalRecord mWTRecord = new PbTradeLocalRecord();
                        mWTRecord.mMarketCode = tradeMarket;
                        mWTRecord.mStockCode = tradecode;
                        mWTRecord.mMMLB = mTradeOrderMgr.mMMLB;
                        mWTRecord.mKPBZ = mTradeOrderMgr.mKPBZ;
                        // The quantity is read from the view again here rather than reusing wtsl.
                        mWTRecord.mWTSL = viewHolder.getTradeAmount().getText().toString();
                        mWTRecord.mWTPrice = mTradeOrderMgr.mWTPrice;
                        mWTRecord.mTBBZ = mTradeOrderMgr.mTbbz;

                        mTradeOrderMgr.processZdWT(mWTRecord, false);
                        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                            new PbAlertDialog(mActivity).builder()
                                    .setTitle("提示").setMsg("持仓不足").setCancelable(false)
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
                }
                // Both flags compare against the char '0', not the digit 0.
                final boolean isopen = mTradeOrderMgr.mKPBZ == (char) ('0');
                final boolean isbuy = mTradeOrderMgr.mMMLB == (char) ('0');
                // The first argument is true only when mTbbz equals "1".
                final PbPresetZSZYSpreadManager.ZSZYSpread zszySpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), isopen);
                // The preference defaults to true, so confirmation is shown unless it was turned
                // off. A non-null zszySpread forces the dialog even when the preference is off.
                boolean openXD = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
                if ((zszySpread != null) || openXD) { // 开启确认报单弹窗
                    // One dialog instance is reused across clicks. An open one is dismissed before
                    // being cleared and refilled, so two confirmations never stack.
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    String trustPrice = priceEditContent;
                    // The TAS prefix is for display and logging only; the order itself uses
                    // mWTPrice.
                    if (mTradeOrderMgr.mTASState == 2) {
                        trustPrice = "TAS" + priceEditContent;
                    }

                    String[] zszydailog = PbOpenZSHelper.getInstance().getZSZYDialogString(zszySpread, isbuy);
                    mWTConfirmDialog.setTitle("委托确认")
                            .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID, trustPrice, wtsl, null)
                            .setOptionJYLX(logJYLX + appendAutoTaobString())
                            .setOptionZS(zszydailog)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(confirmbuttontext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true));
                                    // wtsl is the quantity read when the button was pressed, not
                                    // when the dialog is confirmed. The second argument tells the
                                    // request whether a zszySpread was attached.
                                    mTradeOrderMgr.requestWTAuto(true, (zszySpread != null), wtsl, PbNewTradeOrderFragment.this);
                                    PbSensorDataMonitor.trackAppEvent(mActivity.getString(R.string.statis_label_trade_submit));
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false));
                                }
                            })
                            .show();
                    String logWindowContent = PbTradeViewLog.createPopWindowLog(getContractName(), zszydailog,
                            trustPrice, mTradeOrderMgr.mTbbz, mTradeOrderMgr.mMMLB, mTradeOrderMgr.mKPBZ, wtsl);
                    PbLogWriter.getInstance().addLog(logWindowContent);

                } else {
                    mTradeOrderMgr.requestWTAuto(true, false, wtsl, PbNewTradeOrderFragment.this);
                    PbSensorDataMonitor.trackAppEvent(mActivity.getString(R.string.statis_label_trade_submit));
                }
            } else {
                String logPriceWithFOKFAK = getLogPriceWithFOKFAK(price);

                String priceEditContent = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
                if (mTradeOrderMgr.mTASState != 2
                        && (mTradeOrderMgr.mSellWTPriceMode == 0 || mTradeOrderMgr.mSellWTPriceMode == 2 || mTradeOrderMgr.mSellWTPriceMode == 1)) {
                    if (TextUtils.isEmpty(priceEditContent) || priceEditContent.contains("--") || priceEditContent.equalsIgnoreCase(PbSTD.IntToString(-999999999))) {
                        String msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                        new PbAlertDialog(mActivity).builder()
                                .setTitle("提示").setMsg(msg).setCancelable(false)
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

                mTradeOrderMgr.mWTPrice = priceEditContent;

                if (mTradeOrderMgr.mSJPrice != null && !mTradeOrderMgr.mSJPrice.isEmpty()) {
                    if (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价")) {
                        mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                    }
                }

                final PbTradeLocalRecord mWTRecord = new PbTradeLocalRecord();
                String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID, mTradeOrderMgr.mOptionData.GroupOffset);
                String tradeGDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarket, mTradeOrderMgr.mTbbz);
                String tradeXWH = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarket);
                String tradecode = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                        mTradeOrderMgr.mOptionData.ExchContractID, mTradeOrderMgr.mOptionData.MarketID);

                mWTRecord.mMarketCode = tradeMarket;
                mWTRecord.mStockCode = tradecode;
                mWTRecord.mMMLB = mTradeOrderMgr.mMMLB;
                mWTRecord.mKPBZ = mTradeOrderMgr.mKPBZ;
                mWTRecord.mWTSL = viewHolder.getTradeAmount().getText().toString();
                mWTRecord.mWTPrice = mTradeOrderMgr.mWTPrice;
                mWTRecord.mGDZH = tradeGDZH;
                mWTRecord.mXWH = tradeXWH;
                mWTRecord.mSJType = mTradeOrderMgr.getSJType();
                mWTRecord.mTBBZ = mTradeOrderMgr.mTbbz;


                mTradeOrderMgr.processZdWT(mWTRecord, true);
                boolean openZD = (PbSTD.StringToInt(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) || (PbSTD.StringToInt(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0);
                // A blank is logged in place of mKPBZ, since open/close is decided per split
                // record.
                String logContent = createWTOperationLog(type, openZD) +
                        PbTradeViewLog.createWTLog(getContractName(),
                                logPriceWithFOKFAK,
                                mTradeOrderMgr.mMMLB, ' ', wtsl);
                PbLogWriter.getInstance().addLog(logContent);

                // The spread lookup uses the open/close flag of the split record mTradeRecordZDWT
                // rather than mTradeOrderMgr.mKPBZ, because the split decides how much is opened.
                final boolean newisopen = mTradeOrderMgr.mTradeRecordZDWT.mKPBZ == (char) ('0');
                final char newisbuy = mTradeOrderMgr.mTradeRecordZDWT.mMMLB;
                final PbPresetZSZYSpreadManager.ZSZYSpread zszySpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), newisopen);
                boolean openXD = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is_XDCDFS_Set_QH", true);
                if ((zszySpread != null) || openXD) { // 开启确认报单弹窗
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    processZDWTDialog(mWTRecord);
                } else {
                    String logChaiDangContent = PbTradeViewLog.createAutoChaiDan(getContractName(), mTradeOrderMgr.mTradeRecordZDWTPJ, mTradeOrderMgr.mTradeRecordZDWTPC, mTradeOrderMgr.mTradeRecordZDWT);
                    PbLogWriter.getInstance().addLog(logChaiDangContent);

                    // Split orders go out in this order: mTradeRecordZDWTPJ, then
                    // mTradeRecordZDWTPC, then mTradeRecordZDWT, each only when its quantity is
                    // positive. StringToValue is cast to int, so a quantity of 0.9 counts as 0 and
                    // is skipped.
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPJ, false, false, PbNewTradeOrderFragment.this);
                    }

                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPC, false, false, PbNewTradeOrderFragment.this);
                    }

                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
                        mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWT, false, false, PbNewTradeOrderFragment.this);
                    }

                    // If the split produced no positive quantity at all, the unsplit record is
                    // sent as entered, so a click on this path always sends at least one order.
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) <= 0
                            && (int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) <= 0
                            && (int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) <= 0) {
                        mTradeOrderMgr.requestWTAuto(mWTRecord, false, false, PbNewTradeOrderFragment.this);
                    }
                    // FOK/FAK flags are reset only on this direct-send path; the dialog paths
                    // leave them as they are.
                    resetFOKFAKStatus();
                }
            }
        }
    }

}
