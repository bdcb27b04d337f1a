package com.galrero.pbmobile.trade.tradedetailpages;

import android.view.View;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.tradelog.PbLogWriter;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.settings.PbPresetZSZYSpreadManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeViewLog;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder>
        implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout {

    private PbAlertDialog mWTConfirmDialog;
    private TradeOrderManager mTradeOrderMgr;

    /**
     * FOK is checked first, so if both flags are set only "FOK" is appended. For example, "3500"
     * becomes "3500FOK". There is no separator, unlike the dialog's price text.
     */
    private String getLogPriceWithFOKFAK(String price) {
        if (mTradeOrderMgr.mbFok) {
            price += ("FOK");
        } else if (mTradeOrderMgr.mbFak) {
            price += ("FAK");
        }
        return price;
    }

    private PbStockRecord getStockRecord() {
        return (mTradeOrderMgr.mOptionData != null) ? mTradeOrderMgr.mOptionData : null;
    }

    private String getTradeCode() {
        return mTradeOrderMgr.getTradeStockCode();
    }

    /**
     * A null result means no preset stop-loss/take-profit applies. Callers pass null != spread as
     * the requestWTAuto flag, so a disabled bTBBZ also turns that flag off.
     */
    private PbPresetZSZYSpreadManager.ZSZYSpread getSettingOpenZSZY(boolean bTBBZ, boolean bIsOpen) {
        if (bTBBZ == false) return null;

        return PbOpenZSHelper.getInstance().getSettingOpenZSZY(bIsOpen, getStockRecord(), getTradeCode(), getMinPriceStep());
    }

    /**
     * Builds one confirmation dialog for up to three automatic orders: close-today (PJ), close
     * (PC) and open (ZDWT). An order counts only if its quantity parses to more than zero. If none
     * does, count stays 0 and no dialog is shown.
     */
    private void processZDWTDialog(PbTradeLocalRecord recOpen) {
        String strWTInfoPJ = "";
        String strWTInfoPC = "";
        String strWTInfoKP = "";
        PbTradeLocalRecord rc1 = new PbTradeLocalRecord();
        PbTradeLocalRecord rc2 = new PbTradeLocalRecord();
        PbTradeLocalRecord rc3 = new PbTradeLocalRecord();
        int count = 0;
        // Bit mask of the orders present: 4 = PJ, 2 = PC, 1 = ZDWT. For example, PJ plus open
        // gives 4|1 = 5 with count 2. The two-order and one-order branches pick their records from
        // this value.
        byte WTStatus = 0;
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 4); // [2]
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 2); // [1]
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
            count += 1;
            WTStatus = (byte) (WTStatus | 1); // [0]
        }

        // FOK takes precedence over FAK. With TAS active (state 2) the prefix goes in front, so
        // "3500" can become "TAS限价3500 FOK". The same price string is shown on every row.
        String price = mTradeOrderMgr.mTradeRecordZDWT.mWTPrice;
        if (mTradeOrderMgr.mbFok) {
            price = String.format("限价%s FOK", price);
        } else if (mTradeOrderMgr.mbFak) {
            price = String.format("限价%s FAK", price);
        }
        if (mTradeOrderMgr.mTASState == 2) {
            price = "TAS" + price;
        }

        // 平今 + 平仓 + 开仓委托弹窗
        if (count == 3) {
            // mMMLB '0' is buy and '1' is sell. Any other value leaves the label empty.
            if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
            }

            if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                strWTInfoPC = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                strWTInfoPC = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
            }

            if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                strWTInfoKP = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
            } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                strWTInfoKP = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
            }

            // The dialog instance is reused, so earlier rows and buttons must be cleared before it
            // is rebuilt.
            mWTConfirmDialog.clear();
            // Stop-loss settings follow the open order only. In this branch the enable flag comes
            // from the manager's mTbbz, not from the record's own mTBBZ.
            boolean bIsOpen = (mTradeOrderMgr.mTradeRecordZDWT.mKPBZ == '0');
            boolean bIsBuy = (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0');
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(mTradeOrderMgr.mTbbz.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);

            // Not cancelable, not even by touching outside, so only the confirm or cancel button
            // can close the dialog.
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoPJ)
                    .setKJFS()
                    .setOptionInfo_fs(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(strWTInfoPC)
                    .setKJZD()
                    .setOptionInfo_zd(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            mTradeOrderMgr.mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(strWTInfoKP)
                    .setOptionZS_zd(zszyString)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 多选框确认后对下单事件处理
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));

                            // Orders are sent close-today first, then close, then open. Only the
                            // open order carries the stop-loss flag.
                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPJ, false, false, PbNewTradeOrderFragment.this);
                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWTPC, false, false, PbNewTradeOrderFragment.this);
                            mTradeOrderMgr.requestWTAuto(mTradeOrderMgr.mTradeRecordZDWT, false, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                            // Runs only after confirmation, so cancelling keeps the FOK/FAK choice
                            // for the next attempt.
                            resetFOKFAKStatus();
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        // 多选框取消的处理
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
                    })
                    .show();

            // This log is written when the dialog is shown, whatever the user then chooses.
            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(
                    getContractName(),
                    zszyString,
                    mTradeOrderMgr.mTradeRecordZDWTPJ,
                    mTradeOrderMgr.mTradeRecordZDWTPC,
                    mTradeOrderMgr.mTradeRecordZDWT));
        }
        // 两笔委托弹窗
        if (count == 2) {
            rc1.clear();
            rc2.clear();

            // rc1 and rc2 always keep the fixed order PJ, PC, open. rc2 is therefore the later
            // order, and only it gets stop-loss settings. The label variables are reused by
            // position: strWTInfoPJ holds the first row, strWTInfoPC the second. For example, with
            // status 3 strWTInfoPJ holds a close label.
            if (WTStatus == 6) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoPC = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoPC = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }
            } else if (WTStatus == 5) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoPJ = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoPJ = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoPC = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoPC = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            } else if (WTStatus == 3) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                rc2.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoPJ = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoPJ = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoPC = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoPC = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            }

            mWTConfirmDialog.clear();
            // Stop-loss is looked up from rc2's own open flag and mTBBZ. rc1 never carries it.
            boolean bIsOpen = (rc2.mKPBZ == '0');
            boolean bIsBuy = (rc2.mMMLB == '0');
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(rc2.mTBBZ.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);

            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc1.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoPJ)
                    .setKJFS()
                    .setOptionInfo_fs(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc2.mWTSL)
                    .setOptionJYLX_fs(strWTInfoPC)
                    .setCancelable(false)
                    .setOptionZS_fs(zszyString)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 多选框确认后对下单事件处理
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, true));

                            mTradeOrderMgr.requestWTAuto(rc1, false, false, PbNewTradeOrderFragment.this);
                            // rc1 is submitted before rc2, matching the top-to-bottom row order of
                            // the dialog.
                            mTradeOrderMgr.requestWTAuto(rc2, false, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                            resetFOKFAKStatus();
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        // 多选框取消的处理
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, true));
                    })
                    .show();

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLogAuto(
                    getContractName(),
                    zszyString,
                    rc1,
                    rc2));
        }
        // 平仓/开仓 委托弹窗
        if (count == 1) {
            rc1.clear();

            // True only for the close-type single orders (status 4 or 2). An open-only order
            // (status 1) is logged as non-auto.
            boolean bLogAuto = false;
            if (WTStatus == 4) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strWTInfoKP = "买入平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strWTInfoKP = "卖出平今(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPJ.mTBBZ);
                }

                bLogAuto = true;
            } else if (WTStatus == 2) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strWTInfoKP = "买入平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strWTInfoKP = "卖出平仓(净仓)" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWTPC.mTBBZ);
                }

                bLogAuto = true;
            } else if (WTStatus == 1) {
                rc1.copy(mTradeOrderMgr.mTradeRecordZDWT);
                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strWTInfoKP = "买入开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strWTInfoKP = "卖出开仓" + appendTaobaoString(mTradeOrderMgr.mTradeRecordZDWT.mTBBZ);
                }
            }
            mWTConfirmDialog.clear();
            boolean bIsOpen = (rc1.mKPBZ == '0');
            boolean bIsBuy = (rc1.mMMLB == '0');
            PbPresetZSZYSpreadManager.ZSZYSpread mZSZYSpread = getSettingOpenZSZY(rc1.mTBBZ.equals(String.valueOf('1')), bIsOpen);
            String[] zszyString = PbOpenZSHelper.getInstance().getZSZYDialogString(mZSZYSpread, bIsBuy);
            // The click listeners need an effectively final copy, because bLogAuto is reassigned
            // above.
            boolean finalBLogAuto = bLogAuto;
            mWTConfirmDialog.setTitle("委托确认")
                    .setOptionInfo(mTradeOrderMgr.mOptionData.ContractName, mTradeOrderMgr.mOptionData.ExchContractID,
                            price,
                            rc1.mWTSL,
                            null)
                    .setOptionJYLX(strWTInfoKP)
                    .setCancelable(false)
                    .setOptionZS(zszyString)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(true, finalBLogAuto));
                            // This is the only path that passes true as the second argument. It
                            // does not reset the FOK/FAK state after confirming.
                            mTradeOrderMgr.requestWTAuto(rc1, true, mZSZYSpread != null, PbNewTradeOrderFragment.this);
                        }
                    })
                    .setNegativeButton("取消", v -> {
                        PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowClickLog(false, finalBLogAuto));
                    })
                    .show();

            PbLogWriter.getInstance().addLog(PbTradeViewLog.createPopWindowLog(bLogAuto,
                    getContractName(),
                    zszyString,
                    rc1));
        }
    }

    /**
     * The step is passed as text. A double step such as 0.2 becomes "0.2".
     */
    private String getMinPriceStep() {
        return String.valueOf(mTradeOrderMgr.mMinPriceStep);
    }

    /**
     * Clears the manager's flags first so that invalidateFAKFOK redraws the controls from the
     * cleared state.
     */
    private void resetFOKFAKStatus() {
        mTradeOrderMgr.resetFOKFAKStatus();
        invalidateFAKFOK();
    }
}
