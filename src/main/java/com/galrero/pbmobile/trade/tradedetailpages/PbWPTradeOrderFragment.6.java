package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Dialog;
import android.view.View;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbNewQHStockZMKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbNewStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import java.util.Timer;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder>
        implements PbOnThemeChangedListener, OnBottomViewChangedListener,
        View.OnClickListener, IExpandingListLayout {
    private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;             // 自定义键盘
    private PbWPTradeOrderManager mTradeOrderMgr;

    private int mViewType = -1;
    private boolean mIsViewReady = false;

    private PbAlertDialog mWTConfirmDialog;

    private PbNewStockDigitKeyBoard mKeyDigitboard;//数字键盘
    private PbNewQHStockZMKeyBoard mKeyZmBorad;//字母键盘

    private Timer mWTCDTimer;
    private Dialog mWTCDProgress;

    // 期权委托确认弹窗
    private void processZDWTDialog(PbTradeLocalRecord tradeRecordZDWT) {
        byte TradeFlag = 0;
        int TradeNum = 0;
        PbTradeLocalRecord recordCombine1 = new PbTradeLocalRecord();
        PbTradeLocalRecord recordCombine2 = new PbTradeLocalRecord();
        PbTradeLocalRecord recordCombine3 = new PbTradeLocalRecord();
        // Each leg with a positive quantity adds one to TradeNum and sets its own bit: 0x04
        // close-today, 0x02 close, 0x01 open. For example, close-today 2, close 0 and open 3 give
        // TradeNum 2 and TradeFlag 0x05. With no positive leg, no dialog is shown.
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x04;
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x02;
        }
        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
            TradeNum++;
            TradeFlag |= 0x01;
        }

        String strWTJG = mTradeOrderMgr.mTradeRecordZDWT.mWTPrice;
        // FOK is checked first, so it wins if both flags are set. For example, price "12.5" with
        // FOK shows as "限价12.5 FOK". Every leg shows this same price.
        if (mTradeOrderMgr.mbFok) {
            strWTJG = String.format("限价%s FOK", strWTJG);
        } else if (mTradeOrderMgr.mbFak) {
            strWTJG = String.format("限价%s FAK", strWTJG);
        }

        // All three legs are shown and sent in the fixed order close-today, close, open. The
        // confirm handler reads the manager's records when the button is pressed, not copies taken
        // here.
        if (TradeNum == 3) {
            String strOrderTypePJ = "";

            // An mMMLB other than '0' or '1' leaves the label empty rather than failing.
            if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                strOrderTypePJ = "买入平今(自动)";
            } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                strOrderTypePJ = "卖出平今(自动)";
            }

            String strOrderTypePC = "";

            if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                strOrderTypePC = "买入平仓(自动)";
            } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                strOrderTypePC = "卖出平仓(自动)";
            }

            String strOrderTypeZD = "";

            if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                strOrderTypeZD = "买入开仓";
            } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                strOrderTypeZD = "卖出开仓";
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL,
                            null)
                    .setOptionJYLX(strOrderTypePJ)
                    .setKJFS()
                    .setOptionInfo_fs(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)
                    .setOptionJYLX_fs(strOrderTypePC)
                    .setKJZD()
                    .setOptionInfo_zd(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            mTradeOrderMgr.mTradeRecordZDWT.mWTSL)
                    .setOptionJYLX_zd(strOrderTypeZD)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWTPJ, false,
                                            PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWTPC, false,
                                            PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(
                                            mTradeOrderMgr.mTradeRecordZDWT, false,
                                            PbWPTradeOrderFragment.this);
                                    // FOK/FAK is cleared only after all legs are sent. Cancel
                                    // leaves it set for the next attempt.
                                    resetFOKFAKStatus();
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
        // Only the combinations 0x06, 0x05 and 0x03 are possible with two legs. The lower-bit leg
        // always goes into the second slot, so closing is shown and sent before opening.
        if (TradeNum == 2) {
            recordCombine1.clear();
            recordCombine2.clear();
            String strOrderTypeX = "";
            String strOrderTypeY = "";
            if (TradeFlag == 0x06) { //平仓 平今
                // The chosen legs are copied into recordCombine1/2 so both dialog slots and the
                // confirm handler use the same pair, whichever legs were picked.
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWTPC);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderTypeX = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderTypeX = "卖出平今(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderTypeY = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderTypeY = "卖出平仓(自动)";
                }
            } else if (TradeFlag == 0x05) {//平今 开仓
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderTypeX = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderTypeX = "卖出平今(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderTypeY = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderTypeY = "卖出开仓";
                }
            } else if (TradeFlag == 0x03) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);
                recordCombine2.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderTypeX = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderTypeX = "卖出平仓(自动)";
                }

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderTypeY = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderTypeY = "卖出开仓";
                }
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            recordCombine1.mWTSL,
                            null)
                    .setOptionJYLX(strOrderTypeX)
                    .setKJFS()
                    .setOptionInfo_fs(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            recordCombine2.mWTSL)
                    .setOptionJYLX_fs(strOrderTypeY)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTradeOrderMgr.requestWT(recordCombine1, false, PbWPTradeOrderFragment.this);
                                    mTradeOrderMgr.requestWT(recordCombine2, false, PbWPTradeOrderFragment.this);
                                    resetFOKFAKStatus();
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
        if (TradeNum == 1) {
            recordCombine1.clear();
            String strOrderType = "";
            if (TradeFlag == 0x04) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPJ);

                if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '0') {
                    strOrderType = "买入平今(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPJ.mMMLB == '1') {
                    strOrderType = "卖出平今(自动)";
                }
            } else if (TradeFlag == 0x02) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWTPC);

                if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '0') {
                    strOrderType = "买入平仓(自动)";
                } else if (mTradeOrderMgr.mTradeRecordZDWTPC.mMMLB == '1') {
                    strOrderType = "卖出平仓(自动)";
                }
            } else if (TradeFlag == 0x01) {
                recordCombine1.copy(mTradeOrderMgr.mTradeRecordZDWT);

                if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '0') {
                    strOrderType = "买入开仓";
                } else if (mTradeOrderMgr.mTradeRecordZDWT.mMMLB == '1') {
                    strOrderType = "卖出开仓";
                }
            }

            mWTConfirmDialog
                    .setTitle("委托确认")
                    .setOptionInfo(
                            mTradeOrderMgr.mOptionData.ContractName,
                            mTradeOrderMgr.mOptionData.ExchContractID,
                            strWTJG,
                            recordCombine1.mWTSL,
                            null)
                    .setOptionJYLX(strOrderType)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A single leg is sent with true, while multi-leg orders pass
                                    // false. This path does not reset FOK/FAK.
                                    mTradeOrderMgr.requestWT(recordCombine1, true, PbWPTradeOrderFragment.this);
                                }
                            })
                    .setNegativeButton("取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
        }
    }

    /**
     * Clears the manager's flags, then redraws both toggles so the view matches them.
     */
    private void resetFOKFAKStatus() {
        mTradeOrderMgr.resetFOKFAKStatus();
        invalidateFAKFOK();
    }

    public void procAutoSetSearchResult(PbStockSearchDataItem item) {
        PbCodeInfo codeInfo = new PbCodeInfo();
        codeInfo.ContractID = item.code;
        codeInfo.MarketID = item.market;
        codeInfo.GroupOffset = item.groupOffset;
        codeInfo.ContractName = item.name;

        // -1 clears the selected position row, because the new contract may not match it.
        mTradeOrderMgr.mCCSelectedIndex = -1;

        // This must run before setCurrentOption, so the new code is compared against the contract
        // that is still current.
        if (isContractChanged(codeInfo)) {
            viewHolder.setTransTypeChecked(201);
        }
        PbGlobalData.getInstance().setCurrentOption(codeInfo);
        resetFOKFAKStatus();
        // The saved preference read below overrides the price mode that updateOptionData(false)
        // sets.
        updateOptionData(false);
        viewHolder.getContractName().setThreshold(100);

        //设置委托价的模式
        mTradeOrderMgr.mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_WP", 0);
        mTradeOrderMgr.mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_WP", false);
        // The stored mode is used directly as an array index. A value outside sKjbjTypesSH throws
        // ArrayIndexOutOfBoundsException.
        String defaultText = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
        mTradeOrderMgr.setPriceEditContent(defaultText, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);

        viewHolder.updateHQView(mIsViewReady, "", false, mPriceKeyboad);
        // Quotes, detail and trend are requested only after mOptionCodeInfo has been refreshed by
        // updateOptionData.
        mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
        mTradeOrderMgr.requestDetail();
        mTradeOrderMgr.requestTrendLine();

        dismissKeyboards();
    }

    /**
     * Either keyboard may be null here, so each is checked before it is dismissed.
     */
    private void dismissKeyboards() {
        if (null != mKeyZmBorad && mKeyZmBorad.isShowing()) {
            mKeyZmBorad.dismiss();
        }

        if (mKeyDigitboard != null && mKeyDigitboard.isShowing()) {
            mKeyDigitboard.dismiss();
        }
    }

    public void invalidateFAKFOK() {
        viewHolder.showFAK(mTradeOrderMgr.mbFak, mPriceKeyboad);
        viewHolder.showFOK(mTradeOrderMgr.mbFok, mPriceKeyboad);
    }

    /**
     * The dialog reference is dropped only when it is still showing. A dialog that is already
     * hidden stays referenced.
     */
    public void closeCircleProgress() {
        if (mWTCDProgress != null) {
            if (mWTCDProgress.isShowing()) {
                mWTCDProgress.cancel();
                mWTCDProgress.dismiss();
                mWTCDProgress = null;
            }
        }
        // java.util.Timer cannot be reused after cancel(). A new Timer is needed before scheduling
        // again. Calling cancel() twice has no effect.
        if (mWTCDTimer != null) {
            mWTCDTimer.cancel();
        }
    }

    /**
     * isUpdateHQ true means quote refresh only. The price-mode reset, the local quote lookup and
     * the KMSL timer are skipped.
     */
    public void updateOptionData(boolean isUpdateHQ) {
        // The global values overwrite the manager's only when they are non-null. Otherwise the
        // earlier contract and trade data are kept.
        if (PbGlobalData.getInstance().getCurrentOption() != null) {
            mTradeOrderMgr.mOptionCodeInfo = PbGlobalData.getInstance().getCurrentOption();
        }
        if (PbGlobalData.getInstance().getCurrentTradeOption() != null) {
            mTradeOrderMgr.mTradeOptionData = PbGlobalData.getInstance().getCurrentTradeOption();
        }

        if (!isUpdateHQ) {
            mTradeOrderMgr.getWPSellEntrustPriceMode();
            mTradeOrderMgr.getWPIsSurplus();
            String defaultText = PbQqSJPopWindow.sKjbjTypesSH[mTradeOrderMgr.mSellWTPriceMode];
            mTradeOrderMgr.setPriceEditContent(defaultText, viewHolder.getTradePrice(), mPriceKeyboad, viewHolder);
        }

        // This path runs when there is trade data but no quote code info. It refreshes the margin
        // and available quantity without loading quotes.
        if (mTradeOrderMgr.mOptionCodeInfo == null && mTradeOrderMgr.mTradeOptionData != null) {
            mTradeOrderMgr.refreshDWBZJ();
            viewHolder.initKMSLAmount();
        } else if (mTradeOrderMgr.mOptionCodeInfo != null) {
            if (!isUpdateHQ) {
                PbStockRecord stockData = new PbStockRecord();
                // If cached quote data is found, it is used and a push subscription is requested.
                // Otherwise setStockData is used to fill in the data.
                boolean isGet = mTradeOrderMgr.getQHStockHQData(stockData, mTradeOrderMgr.mOptionCodeInfo, false);
                if (isGet) {
                    mTradeOrderMgr.mOptionData = stockData;
                    mTradeOrderMgr.requestHQPushData(mTradeOrderMgr.mOptionCodeInfo, null, mViewType);
                } else {
                    mTradeOrderMgr.setStockData(mTradeOrderMgr.mOptionCodeInfo);
                }
                mTradeOrderMgr.refreshDWBZJ();
                viewHolder.initKMSLAmount();
            }
        }
        if (!isUpdateHQ) {
            startRequestKMSLTimer(100L);
        }
    }
}
