package com.galrero.pbmobile.trade.tradedetailpages;

import android.text.TextUtils;
import android.view.View;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbWPTradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.interfaces.OnBottomViewChangedListener;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbWPTradeOrderViewHolder;
import com.galrero.pbmobile.trade.tradedetailpages.utils.PbTradeDetailUtils;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.PbTradeLocalRecord;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;

public class PbWPTradeOrderFragment extends PbTradeBaseFragment<PbWPTradeOrderViewHolder>
        implements PbOnThemeChangedListener, OnBottomViewChangedListener, View.OnClickListener, IExpandingListLayout {

    private PbWPTradeOrderManager mTradeOrderMgr;
    private PbAlertDialog mWTConfirmDialog;

    private void requestWTClick(int nTradeActionType) {
        // At least one of mOptionData and mTradeOptionData must be set. Later code reads
        // mTradeOptionData whenever mOptionData is null.
        if((mTradeOrderMgr.mOptionData == null) && (mTradeOrderMgr.mTradeOptionData == null)) {
            return;
        }
        String tradeAmountEdit = "";
        String tradePrompt = "";
        String tradeMsgTitle = "";
        // automatic open/close mode: the order is split by processZdWT
        boolean isAutoMode = false;
        // false when the position is locked and the user has to pick one holding first
        boolean showConfirmDialog = true;
        // This runs before validation, so even a rejected click counts as activity.
        PbJYDataManager.getInstance().resetOnlineTime();
        // This checks only the raw price field for emptiness. The side-specific content is checked
        // after the side is known.
        if(viewHolder.getTradePrice().getText().toString().isEmpty()){
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入委托价格")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return;
        }

        tradeAmountEdit = viewHolder.getTradeAmount().getText().toString();
        // The amount must parse to a positive integer. Zero and negative amounts are rejected
        // here.
        if(TextUtils.isEmpty(tradeAmountEdit) || (PbSTD.StringToInt(tradeAmountEdit) <= 0)){
            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("请输入有效委托数量")
                    .setCancelable(false).setCanceledOnTouchOutside(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
            return;
        }


        // The branch order matters: the auto-mode tests come first, so for actions 100 and 101
        // auto mode wins over m2Key3CheckModule. If no branch matches (for example 100 with a
        // module other than 201 to 203), mMMLB and mKPBZ keep whatever an earlier call left, and
        // the titles stay empty.
        if ((nTradeActionType == 100) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认自动买入开仓";
            tradeMsgTitle = "买入开仓";
            isAutoMode = true;
        } else if ((nTradeActionType == 101) && mTradeOrderMgr.mbTradeModeAuto) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认自动卖出开仓";
            tradeMsgTitle = "卖出开仓";
            isAutoMode = true;
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 201)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认买入";
            tradeMsgTitle = "买入";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 201)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认卖出";
            tradeMsgTitle = "卖出";
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 202)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '1';
            tradePrompt = "确认买入平仓";
            tradeMsgTitle = "买入平仓";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 202)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '1';
            tradePrompt = "确认卖出平仓";
            tradeMsgTitle = "卖出平仓";
        } else if((nTradeActionType == 100) && (mTradeOrderMgr.m2Key3CheckModule == 203)) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '2';
            tradePrompt = "确认买入平今";
            tradeMsgTitle = "买入平今";
        } else if((nTradeActionType == 101) && (mTradeOrderMgr.m2Key3CheckModule == 203)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '2';
            tradePrompt = "确认卖出平今";
            tradeMsgTitle = "卖出平今";
        } else if((nTradeActionType == 102) ) {
            mTradeOrderMgr.mMMLB = '0';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认买入开仓";
            tradeMsgTitle = "买入开仓";
        } else if((nTradeActionType == 103)) {
            mTradeOrderMgr.mMMLB = '1';
            mTradeOrderMgr.mKPBZ = '0';
            tradePrompt = "确认卖出开仓";
            tradeMsgTitle = "卖出开仓";
        } else if((nTradeActionType == 104)) {
            // mStatusPC 1 sets mMMLB to '0' and 2 sets it to '1'. mIsJC then selects mKPBZ '2'
            // over '1'. Any other value besides 3 leaves both fields as they were.
            if (1 == mTradeOrderMgr.mStatusPC) {
                mTradeOrderMgr.mMMLB = '0';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    tradeMsgTitle = "买入平仓";
                    tradePrompt = "确认买入平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    tradeMsgTitle = "买入平今";
                    tradePrompt = "确认买入平今";
                }
            } else if (2 == mTradeOrderMgr.mStatusPC) {
                mTradeOrderMgr.mMMLB = '1';
                if (!mTradeOrderMgr.mIsJC) {
                    mTradeOrderMgr.mKPBZ = '1';
                    tradeMsgTitle = "卖出平仓";
                    tradePrompt = "确认卖出平仓";
                } else {
                    mTradeOrderMgr.mKPBZ = '2';
                    tradeMsgTitle = "卖出平今";
                    tradePrompt = "确认卖出平今";
                }
            } else if (3 == mTradeOrderMgr.mStatusPC) {
                // mStatusPC 3 sends no order. The final else branch only shows a prompt asking the
                // user to pick one holding.
                showConfirmDialog = false;
            }

        }


        if(showConfirmDialog&&!isAutoMode) {
            // The price is read for the side in mMMLB, so this must run after mMMLB is set above.
            String priceEdit =  viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
            // Price modes 0, 1 and 2 require a nonzero price. Any other mode skips this check.
            if(((mTradeOrderMgr.mSellWTPriceMode == 0) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 2) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 1)) && (PbSTD.StringToValue(priceEdit) == 0.0f)) {
                String price_error_msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(price_error_msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }

            mTradeOrderMgr.mWTPrice = priceEdit;
            // A "市价" entry is replaced by mSJPrice when one is present. priceEdit is updated too,
            // so the confirm dialog shows the price actually sent.
            if((mTradeOrderMgr.mSJPrice!=null) && (!mTradeOrderMgr.mSJPrice.isEmpty()) && (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价"))) {
                mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
                priceEdit =  mTradeOrderMgr.mWTPrice;
            }

            // FOK takes precedence over FAK. This changes only the dialog text, for example
            // "限价3500 FOK"; mWTPrice is not changed.
            if (mTradeOrderMgr.mbFok) {
                priceEdit = String.format("限价%s FOK", priceEdit);
            } else if (mTradeOrderMgr.mbFak) {
                priceEdit = String.format("限价%s FAK", priceEdit);
            }

            String market;
            // The market and code come from quote data when mOptionData is set. Otherwise the
            // trade-side fields are used unchanged.
            if(mTradeOrderMgr.mOptionData != null){
                market = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID,mTradeOrderMgr.mOptionData.GroupOffset);
            } else{
                market = mTradeOrderMgr.mTradeOptionData.tradeMarket;
            }

            // Only SHFE and INE with module 202 and mKeysMode 0 get a pre-check. processZdWT runs
            // with false, and a positive amount left in mTradeRecordZDWTPJ aborts the order with
            // "持仓不足".
            if (market != null
                    && (
                        (market.equalsIgnoreCase("SHFE")) || (market.equalsIgnoreCase("INE"))
                       )) {
                if(mTradeOrderMgr.m2Key3CheckModule == 202) {
                    if((mTradeOrderMgr.mKeysMode==0)){
                        String code;
                        if (mTradeOrderMgr.mOptionData != null) {
                            code = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                                    mTradeOrderMgr.mOptionData.ExchContractID,
                                    mTradeOrderMgr.mOptionData.MarketID);
                        } else {
                            code = mTradeOrderMgr.mTradeOptionData.tradeCode;
                        }
                        // This record is built only for the pre-check. The order itself is sent
                        // later through requestWT with the view holder.
                        PbTradeLocalRecord tlr = new PbTradeLocalRecord();
                        tlr.mMarketCode = market;
                        tlr.mStockCode = code;
                        tlr.mMMLB = mTradeOrderMgr.mMMLB;
                        tlr.mKPBZ=mTradeOrderMgr.mKPBZ;
                        tlr.mWTSL = viewHolder.getTradeAmount().getText().toString();
                        tlr.mWTPrice = mTradeOrderMgr.mWTPrice;
                        mTradeOrderMgr.processZdWT(tlr, false);
                        // The int cast truncates, so an amount such as "0.5" counts as 0 and does
                        // not block the order.
                        if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                            new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg("持仓不足")
                                    .setCancelable(false).setCanceledOnTouchOutside(false)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                            return;
                        }
                    }
                }
            }

            // Confirmation is on by default. Orders go out immediately only when the setting is
            // stored as false.
            boolean isXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
            if (!isXDCDFS) {
                mTradeOrderMgr.requestWT(true,viewHolder,PbWPTradeOrderFragment.this);
            }else{
                // A single dialog instance is reused. It is dismissed and cleared before
                // refilling, so repeated clicks neither stack dialogs nor keep earlier fields.
                if(mWTConfirmDialog != null){
                    mWTConfirmDialog.dismiss();
                } else {
                    mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                }
                mWTConfirmDialog.clear();
                String contractName;
                String contractId;
                if (mTradeOrderMgr.mOptionData != null) {
                    contractName = mTradeOrderMgr.mOptionData.ContractName;
                    contractId = mTradeOrderMgr.mOptionData.ExchContractID;
                } else {
                    contractName = mTradeOrderMgr.mTradeOptionData.tradeName;
                    contractId = mTradeOrderMgr.mTradeOptionData.tradeCode;
                }
                mWTConfirmDialog
                        .setTitle("委托确认").setOptionInfo(contractName, contractId, priceEdit,
                        tradeAmountEdit, null).setOptionJYLX(tradeMsgTitle)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton(tradePrompt, new View.OnClickListener() {//确认交易按钮
                            @Override
                            public void onClick(View v) {
                                // The order is sent only from the positive button. Cancel sends
                                // nothing and leaves the price and side fields already written to
                                // mTradeOrderMgr.
                                mTradeOrderMgr.requestWT(true,viewHolder,PbWPTradeOrderFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }

        }else if(showConfirmDialog){
            String priceEdit = viewHolder.getPriceEditContent(mTradeOrderMgr.mMMLB);
            if(((mTradeOrderMgr.mSellWTPriceMode == 0) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 2) ||
                    (mTradeOrderMgr.mSellWTPriceMode == 1)) && (PbSTD.StringToValue(priceEdit) == 0.0f)) {
                String price_error_msg = PbTradeDetailUtils.getTradePriceErrorMsg(mTradeOrderMgr.mSellWTPriceMode, mTradeOrderMgr.mMMLB);
                new PbAlertDialog(mActivity).builder().setTitle("提示").setMsg(price_error_msg)
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return;
            }
            mTradeOrderMgr.mWTPrice = priceEdit;
            if((mTradeOrderMgr.mSJPrice!=null) && (!mTradeOrderMgr.mSJPrice.isEmpty()) && (mTradeOrderMgr.mWTPrice.equalsIgnoreCase("市价"))) {
                mTradeOrderMgr.mWTPrice = mTradeOrderMgr.mSJPrice;
            }
            PbTradeLocalRecord tlr = new PbTradeLocalRecord();
            String market;
            if(mTradeOrderMgr.mOptionData != null){
                market = PbTradeData.GetTradeMarketFromHQMarket(mTradeOrderMgr.mOptionData.MarketID,mTradeOrderMgr.mOptionData.GroupOffset);
            } else{
                market = mTradeOrderMgr.mTradeOptionData.tradeMarket;
            }
            // gdzh and xwh are filled only on the auto-mode path. The manual path leaves them
            // unset on its record.
            String gdzh = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(market,"");
            String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(market);

            String code;
            if (mTradeOrderMgr.mOptionData != null) {
                code = PbJYDataManager.getInstance().getCurrentTradeData().GetTradeCodeFromHQCode(mTradeOrderMgr.mOptionData.ContractID,
                        mTradeOrderMgr.mOptionData.ExchContractID,
                        mTradeOrderMgr.mOptionData.MarketID);
            } else {
                code = mTradeOrderMgr.mTradeOptionData.tradeCode;
            }
            tlr.mMarketCode = market;
            tlr.mStockCode = code;
            tlr.mMMLB = mTradeOrderMgr.mMMLB;
            tlr.mKPBZ=mTradeOrderMgr.mKPBZ;

            tlr.mWTSL = viewHolder.getTradeAmount().getText().toString();
            tlr.mWTPrice = mTradeOrderMgr.mWTPrice;
            tlr.mGDZH = gdzh;
            tlr.mXWH = xwh;

            // Fills mTradeRecordZDWTPJ, mTradeRecordZDWTPC and mTradeRecordZDWT from tlr. Their
            // mWTSL values decide which orders are sent below.
            mTradeOrderMgr.processZdWT(tlr, true);

            boolean isXDCDFS = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "Is XDCDFS_Set_WP", true);
            if (!isXDCDFS) {
                //判断条件是否满足,满足，则用另外一个单选的发送接口
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL) > 0) {
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWTPJ,false,PbWPTradeOrderFragment.this);
                    }
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL) > 0) {
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWTPC,false,PbWPTradeOrderFragment.this);
                    }
                    if ((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL) > 0) {
                        mTradeOrderMgr.requestWT(mTradeOrderMgr.mTradeRecordZDWT,false,PbWPTradeOrderFragment.this);
                    }
                    //判断后三个委托数量是否为0，都为0，则委托页面的数据
                    if (((int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPJ.mWTSL)<=0
                            &&(int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWTPC.mWTSL)<=0
                            &&(int) PbSTD.StringToValue(mTradeOrderMgr.mTradeRecordZDWT.mWTSL)<=0)) {
                        mTradeOrderMgr.requestWT(tlr,false,PbWPTradeOrderFragment.this);
                    }
                    // The FOK/FAK flags are reset here, on the direct-send path of auto mode.
                    resetFOKFAKStatus();
                }else {
                    if (mWTConfirmDialog != null) {
                        mWTConfirmDialog.dismiss();
                    } else {
                        mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
                    }
                    mWTConfirmDialog.clear();
                    // With confirmation enabled, the auto-mode orders are sent from
                    // processZDWTDialog, not here.
                    processZDWTDialog(tlr);

            }

        }else{
            // Shows a prompt only for mStatusInCC 3, 13 or 14. For any other value the dialog is
            // dismissed or created but nothing is shown.
            if(mWTConfirmDialog != null){
                mWTConfirmDialog.dismiss();
            } else {
                mWTConfirmDialog = new PbAlertDialog(getActivity()).builder();
            }
            if (mTradeOrderMgr.mStatusInCC == 3) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("锁仓状态").setMsg("该合约锁仓状态 请选择一条持仓")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            } else if (mTradeOrderMgr.mStatusInCC == 13 || mTradeOrderMgr.mStatusInCC == 14) {
                mWTConfirmDialog.clear();
                mWTConfirmDialog.setTitle("提示").setMsg("该合约有昨仓和今仓 请选择一条持仓")
                        .setCancelable(false).setCanceledOnTouchOutside(false)
                        .setPositiveButton("知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
    }




}
