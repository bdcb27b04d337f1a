package com.galrero.pbmobile.trade.tradedetailpages;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.hqunit.data.PbTrendRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.keyboard.PbTradeOrderCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.IPTrendData;
import com.galrero.pbmobile.settings.PbTradeBottomTagUtils;
import com.galrero.pbmobile.trade.PbGaidanWindow;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.TradeOrderManager;
import com.galrero.pbmobile.trade.tradedetailpages.expandlayout.IExpandingListLayout;
import com.galrero.pbmobile.trade.tradedetailpages.qhgaijia.PbGaijiaRequestUtils;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhMxView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhNewCCView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhSelfView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhTrendLineView;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.views.PbTradeOrderViewHolder;
import com.galrero.pbmobile.ytz.pbytzui.PbNotificationBean;
import com.galrero.pbmobile.ytz.pbytzui.PbYTZUtils;
import com.galrero.uimanager.data.PbFutureOption;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.math.BigDecimal;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbNewTradeOrderFragment extends PbTradeBaseFragment<PbTradeOrderViewHolder> implements PbOnThemeChangedListener, View.OnClickListener, IExpandingListLayout
{
	private PbQhMxView mMxView;
	private PbQhSelfView mSelfView;
	private PbQhTrendLineView mTrendLineView;
	private PbQhNewCCView  mCCView;

	private TradeOrderManager  mTradeOrderMgr;
	private PbGaijiaRequestUtils mGaiJiaUtils;
	private PbTradeOrderCodePriceKeyBoard mPriceKeyboad;
    /**
     * This stays -1 until a view type is set. Until then none of the refreshes gated on mViewType
     * run.
     */
    private int mViewType = -1;

    private PbGaidanWindow pbGaidanWindow;

	private boolean mIsViewReady = false;

	boolean			float_tips		= true;
	private PbAlertDialog mPbAlertDialog = null;

    /**
     * A new adapter is built on each call. It reads the manager's fields at call time, so it
     * always returns the latest stock and trend data. It supplies no description and no multi-day
     * data.
     */
    public IPTrendData getBiaodiIPTrendData() {
		IPTrendData ipTrendData = new IPTrendData() {
			@Override
			public Activity getActivityContext()
			{
				return mActivity;
			}

			@Override
			public PbStockRecord getStockRecord() {
				return mTradeOrderMgr.mStockData;
			}

			@Override
			public ArrayList<PbTrendRecord> getTrendData() {
				return mTradeOrderMgr.mTrendStockDataArray;
			}

			@Override
			public String getDescription() {
				return null;
			}

			@Override
			public ArrayList<ArrayList<PbTrendRecord>> getMultiTrendData() {
				return null;
			}

			@Override
			public boolean isDrawDays() {
				return false;
			}
		};
		return ipTrendData;
	}

	@Override
	public void onHQTrendDataResult(final ArrayList<PbCodeInfo> codeList, int requestID)
	{
		runOnUiThread(() -> {
            for (PbCodeInfo code : codeList) {
                // The option contract is checked before the underlying. The loop stops at the
                // first match, so one callback refreshes at most one contract. The line view is
                // redrawn only when mViewType is 6 and the manager accepts the data.
                if (mTradeOrderMgr.mOptionCodeInfo != null && code.MarketID == mTradeOrderMgr.mOptionCodeInfo.MarketID && code.ContractID.equals(mTradeOrderMgr.mOptionCodeInfo.ContractID)) {
                    //来自期权的回调
                    if (mViewType == 6 && mTradeOrderMgr.onTrendReturn()) {
                        if (mTrendLineView != null) {
                            mTrendLineView.updateData();
                        }
                    }
                    break;
                } else if (mTradeOrderMgr.mStockData != null && code.MarketID == mTradeOrderMgr.mStockData.MarketID && code.ContractID.equals(mTradeOrderMgr.mStockData.ContractID)) {
                    //来自标的的回调
                    if (mViewType == 6 && mTradeOrderMgr.onBiaodiTrendReturn()) {
                        if (mTrendLineView != null) {
                            mTrendLineView.updateData();
                        }
                    }
                    break;
                }
            }
        });
	}

	/**
	 * MARK:FUNC HQ Quote Request Returns
	 */
	@Override
	public void onHQDetailDataResult(final ArrayList<PbCodeInfo> codeList, int requestID)
	{
		runOnUiThread(() -> {
            //只需要更新当前合约的数据
            if (mTradeOrderMgr.isCurrentContract(codeList)) {
                // The trade detail list is rebuilt whenever data arrives for the current contract.
                // It is pushed to mMxView only when mViewType is 5.
                if (mTradeOrderMgr.onDealDataReturn()) {
                    mTradeOrderMgr.updateCJList();

                    if (mMxView != null && mViewType == 5) {
                        mMxView.updateData(mTradeOrderMgr.mCJDataArray);
                    }
                }
            }
        });
	}

	/**
	 * MARK:FUNC HQ Quote Push
	 */
	@Override
	public void onHQDataPush(int serverType, int sessionId, int funcNo, int resultCode, JSONObject pbHqDataList)
	{
		runOnUiThread(() -> {
            // Only funcNo 17 is handled. It clears prices, detail and trend. The self view then
            // gets null, or the position list is refreshed with null, depending on mViewType and
            // the connection state.
            if (funcNo == 17) {
                ((PbTradeOrderViewHolder) viewHolder).clearPrices();
                clearDetailView();
                clearTrendView();

                if (mViewType == 4) {
                    if (mSelfView != null) {
                        mSelfView.updateData(null, false);
                    }
                } else if (mViewType == 0) {
                    PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                    if (tradeData != null && tradeData.mCurrentConnectState == 1709) {
                        updatePositionPush(null);
                    }
                }
                if (null != pbGaidanWindow && pbGaidanWindow.isShowing()) {
                    pbGaidanWindow.onHQPush();
                }
            }
        });
	}

	@Override
	public void onHQQuotationPushResult(final ArrayList<PbCodeInfo> codeList, int serverType, int sessionId, int numRecno, JSONObject pbDataSetArr)
	{
		// A null list returns before posting, so neither the order-modify window nor the option
		// quote is refreshed.
		if (null == codeList) {
			return;
		}
		runOnUiThread(() -> {
            if (mViewType == 4) {
                if (mSelfView != null) {
                    mSelfView.updateData(codeList, true);
                }
            } else if (mViewType == 0) {
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (tradeData != null && tradeData.mCurrentConnectState == 1709) {
                    updatePositionPush(codeList);
                }
            }

            if (null != pbGaidanWindow && pbGaidanWindow.isShowing()) {
                pbGaidanWindow.onHQPush();
            }

            // A new record is used on each push. mOptionData is replaced only when the lookup
            // succeeds, so a failed lookup keeps the previous quote.
            PbStockRecord record = new PbStockRecord();
            if (mTradeOrderMgr.mOptionCodeInfo != null) {
                if (mTradeOrderMgr.getQHStockHQData(record, mTradeOrderMgr.mOptionCodeInfo, false)) {
                    mTradeOrderMgr.mOptionData = record;
                    viewHolder.updateHQView(mIsViewReady, "", true, mPriceKeyboad);
                }
            }
        });
	}

	/**
	 * MARK:FUNC Reqs Data Return
	 */
	@Override
	public void onHQDataAllReturn(int serverType, int sessionId, int numRecno, int requestId, int responseType, int chainRequestID, long chainRequestStartFlag, int chainRequestEndFlag, int width, JSONObject jData)
	{
		runOnUiThread(() -> {
            // Chain request 103 is only logged.
            if (chainRequestID == 103) {
                PbLog.d("QuickTrade", "onHQDataAllReturn. reqNO:" + responseType + " funcNO:" + chainRequestID);
            } else if (chainRequestID == 10) {
                PbLog.d("onHQDataAllReturn reqNO:" + responseType + " funcNO:" + chainRequestID);

                //计算期权持仓市值,更新资金信息
                if (mTradeOrderMgr == null || mTradeOrderMgr.mQQCCList == null || mTradeOrderMgr.mQQCCList.size() <= 0) {
                    return;
                }

                double dQQSZ = 0;
                for (int i = 0; i < mTradeOrderMgr.mQQCCList.size(); i++) {
                    PbFutureOption option = mTradeOrderMgr.mQQCCList.get(i);

                    if (option != null) {
                        if (option.getMMBZ()) {
                            PbStockRecord stockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(stockRecord, option.getHqMarket(), option.getHqCode(), option.getGroupFlag())) {
                                String stNowPriceText = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                                double dNowPrice = PbSTD.StringToDouble(stNowPriceText);

                                double dMSSL = option.getMSSL();
                                int nCcNum = PbSTD.StringToInt(option.getCcNum().toString());
                                // getMMBZ() true adds price × MSSL × lots to the sum. Example:
                                // price 0.1234, MSSL 10000, 3 lots gives +3702.
                                dQQSZ = dQQSZ + dNowPrice * dMSSL * nCcNum;
                            }
                        } else {
                            PbStockRecord stockRecord = new PbStockRecord();
                            if (PbHQDataManager.getInstance().getHQData(stockRecord, option.getHqMarket(), option.getHqCode(), option.getGroupFlag())) {
                                String stNowPriceText = PbViewTools.getStrNowPriceWithBasePrice(5, stockRecord);
                                double dNowPrice = PbSTD.StringToDouble(stNowPriceText);

                                double dMSSL = option.getMSSL();
                                int nCcNum = PbSTD.StringToInt(option.getCcNum().toString());
                                // The same product is subtracted when getMMBZ() is false, so the
                                // same position would give -3702 here. An option whose quote
                                // getHQData cannot find adds nothing to either side.
                                dQQSZ = dQQSZ - dNowPrice * dMSSL * nCcNum;
                            }
                        }
                    }
                }

                // new BigDecimal(double) keeps the exact binary value of the double. The string
                // written to "1108" can therefore carry a long tail of digits. For example, a sum
                // of 0.1 prints as 0.1000000000000000055511151231257827...
                BigDecimal bSum = new BigDecimal(dQQSZ);
                PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
                if (tradeData != null) {
                    JSONObject jDataObj = tradeData.GetMoney();
                    if (jDataObj != null) {
                        JSONArray jArray = (JSONArray) jDataObj.get("data");
                        if (jArray != null) {
                            if (jArray.size() > 0) {
                                JSONObject obj = (JSONObject) jArray.get(0);
                                if (obj != null) {
                                    obj.put("1108", bSum.toPlainString());

                                    String strDRQY = obj.getAsString("7129");

                                    BigDecimal bDRQY = new BigDecimal(strDRQY);

                                    // "1109" is the option sum plus the value of "7129". Example:
                                    // sum 3702 and "7129" = "50000" give "53702".
                                    BigDecimal bSZQY = bSum.add(bDRQY);

                                    obj.put("1109", bSZQY.toPlainString());

                                    PbLog.d("TradeMoney", "onHQDataAllReturn  dQQSZ:" + dQQSZ + " SZQY:" + bSZQY.toPlainString());
                                }
                            }
                        }
                    }
                    // The money object is written back even when the "data" array was empty and
                    // nothing in it changed.
                    tradeData.SetMoney(jDataObj);
                }

                mTradeOrderMgr.updateZJData();
                viewHolder.updateZJView(true);
            }
        });
	}

	/**
	 * MARK:FUNC Trade Data Push
	 */
	@Override
	public void onDataPush(JSONObject jData, int dataType, int callType, int funcNo, int accountType, int brokerId, int dataCount)
	{
		// Without current trade data every push is dropped, including 90007.
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if (null == tradeData)
			return;
		// Type 90007 is handled ahead of the funcNo switch and returns, so the switch never sees
		// it.
		if (dataType == 90007) {
			if (needUpdateZXZY(jData)) {
				requestZSZY();
			}
			return;
		}
		
		switch (funcNo) {
			case 6012:
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				if (mCCView != null && mViewType == 0) {
					mCCView.reloadData(mTradeOrderMgr.mListData_CC, mTradeOrderMgr.mMoney);
				}
				break;
			case 6040:
				refreshKMSLAmount();
				break;
			case 56005:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_WTHB:" + jData.toString());
				// The order list update is queued before the modify-price check, so both run for
				// the same push.
				updateDRWTUseRunnable(jData, callType);
				if (mGaiJiaUtils != null)
				{
					// The cancel result is checked only while mGaiJiaUtils is waiting for it, and
					// only the first record of "data" is examined. The state in "65" and the
					// reason in "156" pick the outcome. The count in "113" is passed to
					// onGaiDanStop: 0 when fully traded, 1 when partly traded and canceled.
					if (mGaiJiaUtils.getWaitForCDState() && jData != null)
					{
						JSONArray array = (JSONArray) jData.get("data");

						if (array != null && array.size() > 0)
						{
							JSONObject obj = (JSONObject) array.get(0);
							if (obj != null)
							{
								String strWTZT = obj.getAsString("65");
								String strSBYY = obj.getAsString("156");

								if (mGaiJiaUtils != null)
								{
									if (mGaiJiaUtils.isCDSuccess(strWTZT, strSBYY))
									{
										mGaiJiaUtils.onCheDanResponse(false);
									}
									else if (mGaiJiaUtils.isCDAllTraded(strWTZT, strSBYY))
									{
										String strDRCJSL = obj.getAsString("113");
										mGaiJiaUtils.onGaiDanStop(0, PbSTD.StringToInt(strDRCJSL));
									}
									else if (mGaiJiaUtils.isCDPartTradedCanceled(strWTZT, strSBYY))
									{
										String strDRCJSL = obj.getAsString("113");
										mGaiJiaUtils.onGaiDanStop(1, PbSTD.StringToInt(strDRCJSL));
									}
								}
							}
						}
						
					}

				}
				break;
			case 56006:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_CJHB:"+jData.toString());
				PbBaseActivity baseActivity = (PbBaseActivity)mActivity;
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				startRequestKMSLTimer(100);
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56014:
				PbLog.d("PbNewTradeOrderFragment", "Func_Push_CCGX:" + jData.toString());
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				startRequestKMSLTimer(100);//更新当前合约可开
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56019:
				updatePositionList();
				viewHolder.updateOrderPriceBtn(false);
				mTradeOrderMgr.updateZJData();
				viewHolder.updateZJView(false);
				break;
			case 56004: {
				// Field "223" selects the kind of push. Values other than 1, 3 and 5 only reach
				// checkRedSpot.
				int nDataType = PbSTD.StringToInt(jData.getAsString("223"));

				if (nDataType == 1) {
					//当日委托推送
					mTradeOrderMgr.mDRWTCDList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
					mTradeOrderMgr.mDRWTList = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT();
					if (mViewType == 1) {
						updateKC();
					}
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				} else if (nDataType == 3) {
					PbLog.d("PbNewTradeOrderFragment", "Func_Push_WTHB:" + jData.toString());
					updatePositionList();
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				} else if (nDataType == 5) {
					updatePositionList();
					viewHolder.updateOrderPriceBtn(false);
					mTradeOrderMgr.updateZJData();
					viewHolder.updateZJView(false);
				}
				// This runs for every 56004 push, whatever its type.
				checkRedSpot("funcNO:56004 type:" + nDataType);
			}
			break;
			default:
				break;
		}
	}
    private void initSettingConstants()
    {
    	// float_tips defaults to true when the setting is absent.
    	float_tips		= PbPreferenceEngine.getInstance().getBoolean("MySettingConfig","Is_JYHB_FDTS_Set_QH",true) ;
    }
	private void checkRedSpot(String msg)
	{
		if(mBaseHandler == null)
			return;
		PbTradeData tradeData = PbJYDataManager.getInstance().getCurrentTradeData();
		if(tradeData == null)
			return;
		// arg1 carries the size of the DRWT_CD list, or 0 when that list is null.
		Message sMessage = mBaseHandler.obtainMessage();
		sMessage.what = 1000040;

		JSONArray drwtcd = PbJYDataManager.getInstance().getCurrentTradeData().GetDRWT_CD();
		if(drwtcd != null){
			int size = drwtcd.size();
			sMessage.arg1 = size;
		}else{
			sMessage.arg1 = 0;
		}
		mBaseHandler.sendMessage(sMessage);
		PbLog.d("RED SPOT"," send message. info:"+msg+"  cd list size:"+sMessage.arg1);
	}

	private void showRedSpot(int number){
		PbLog.d("RED SPOT"," receive message. show red spot. size"+number);
		for(int i = 0;i<viewHolder.getTabLayout().getTabCount();i++){
			View view = viewHolder.getTabLayout().getTabAt(i).getCustomView();
			if(i < viewHolder.getBottomTextList().size()){
				PbTradeBottomTagUtils.BottomTag tag=(PbTradeBottomTagUtils.BottomTag) viewHolder.getBottomTextList().get(i);
				// The spot is shown only on tabs whose BottomTag.tag is 1, and only when number is
				// above 0. Other tabs are hidden. Tabs past the end of the bottom text list are
				// left as they are.
				if(view != null && 1 == tag.tag && number > 0){
					view.findViewById(R.id.tab_red_spot).setVisibility(View.VISIBLE);
				}else if(view != null){
					view.findViewById(R.id.tab_red_spot).setVisibility(View.GONE);
				}
			}
		}
	}
	//延迟合并更新委托
	UpdateDRWTRunnable drwtRunnable;
	/**
	 * This coalesces order updates. Each push removes the pending runnable and reposts it 500 ms
	 * later. A burst of pushes within 500 ms becomes one update carrying the last jData and call
	 * type. Without mBaseHandler no update is made.
	 */
	private void updateDRWTUseRunnable(JSONObject jData, int nCallType){
		if(mBaseHandler != null)
		{
			if(drwtRunnable == null)
				drwtRunnable = new UpdateDRWTRunnable();
			mBaseHandler.removeCallbacks(drwtRunnable);
			drwtRunnable.setJData(jData, nCallType);
			mBaseHandler.postDelayed(drwtRunnable,500);
		}
	}

	//判断是否需要更新止损止盈
	private boolean needUpdateZXZY(JSONObject jdata){
		PbNotificationBean onLineBean = PbYTZUtils.pareseOnlinePush(jdata);
		if(onLineBean == null)
			return false;
		// This is true only for message type 6 with status "24".
		if (onLineBean.msgTypeInt == 6 && "24".equals(onLineBean.msgStatus))
			return true;
		else
			return false;
	}

	private void showConfirmDlg(String strMessage)
	{
		if (null == mPbAlertDialog)
		{
			mPbAlertDialog = new PbAlertDialog(mActivity).builder();
		}
		
		// The one dialog is reused. While it is showing only the message changes, and the title
		// and button stay as they are.
		if (mPbAlertDialog.isShowing())
		{
			mPbAlertDialog.setMsg(strMessage);
		}
		else
		{
			mPbAlertDialog.setTitle("委托")
			.setMsg(strMessage).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					})
			.show();
		}
	}
}
