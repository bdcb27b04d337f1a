package com.galrero.pbmobile.trade;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbGroupInfoRecord;
import com.galrero.hqunit.data.PbMarketInfoRecord;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbGJSTrendFiveView;
import com.galrero.pbmobile.customui.PbGjsKCView;
import com.galrero.pbmobile.customui.PbGjsSelfView;
import com.galrero.pbmobile.customui.PbQqSJPopWindow;
import com.galrero.pbmobile.customui.keyboard.PbQQCodePriceKeyBoard;
import com.galrero.pbmobile.customui.render.trendview.PbFFTrendFrameForTrade;
import com.galrero.pbmobile.trade.tradedetailpages.tradedetailviews.tradedetailviews.PbQhCCView;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import net.minidev.json.JSONObject;

public class PbGJSTradeOrderFragment extends PbBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	ViewFlipper mFlipper;
	private View mReducePrice, mAddPrice;

	private TextView mTvWtType;
	private TextView mTvMaxBuy, mTvMaxSell;
	private TextView mTvMaxBuyPing, mTvMaxSellPing;
	private EditText mEditTradePrice;

	private JSONObject mListData_CC;

	private int mViewType = 1; //当前显示的视图类型：0 五档，1 持仓，3 分时
	private JSONObject mHoldList;
	private JSONObject mMoney;

	private PbStockRecord mOptionData = null;
	private PbQhCCView mCCView;
	private PbGjsSelfView mSelfView;
	private PbFFTrendFrameForTrade mTrendLineView;
	private PbGjsKCView mKCView;
	private PbGJSTrendFiveView mFivePriceView;


	public boolean mbFok = false;
	public boolean mbFak = false;
	private PbCodeInfo mOptionCodeInfo = null;     //当前合约代码
	private int mCurrentKJBJType = 2;

	private PbQqSJPopWindow msjWindow;

	private int[] mKMSL;

	private PbQQCodePriceKeyBoard mPriceKeyboad;
	public int mViewSwitcherIndex = 1;
	private int mSellWTPriceMode = -1;

	private boolean mbIsChaoYiUse = false;
	public View mView;

	/**
	 * Switches the lower panel: 0 five-price view, 1 holdings, 2 KC view, 3 trend line, 4 self
	 * view. Each view is created once and reused. Selecting the current index does nothing. With
	 * changeView false, only the index and the view's data change and the flipper is left as it
	 * is.
	 */
	private void onChangeView(int index, boolean changeView) {
		if (index == 0) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mFivePriceView == null) {
					mFivePriceView = new PbGJSTrendFiveView(mActivity, mHandler);
				}
				View frame = mView.findViewById(R.id.pb_hq_detail_qhxh_news_framelayout);
				frame.getLayoutParams();
				int height = frame.getHeight();
				//区域高度不少于200dp时，五档视图固定为200dp
				if (PbViewTools.px2dip(mActivity, height) >= 200) {
					// Below 200dp the five-price view keeps the height it already has.
					int fiveHeight = PbViewTools.dip2px(mActivity, 200.0f);
					mFlipper.setMeasureAllChildren(true);
					mFivePriceView.getLayoutParams().height = fiveHeight;
				}
				updateWuDangView();
				if (changeView) {
					ChangeView(index, mFivePriceView);
				}
			}
		} else if (index == 1) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mCCView == null) {
					mCCView = new PbQhCCView(mActivity, mHandler);
				}
				requestHoldStock(null, null);
				if (changeView) {
					ChangeView(index, mCCView);
				}
			}
		} else if (index == 2) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mKCView == null) {
					mKCView = new PbGjsKCView(mActivity, mHandler);
				}
				mKCView.updateData();
				if (changeView) {
					ChangeView(index, mKCView);
				}
			}
		} else if (index == 3) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mTrendLineView == null) {
					// The trend frame gets its data at creation, so later refreshes call
					// updateData on the same instance.
					mTrendLineView = new PbFFTrendFrameForTrade(mActivity, getIPTrendData());
				}
				mTrendLineView.updateData();
				if (changeView) {
					ChangeView(index, mTrendLineView);
				}
				requestTrendLine();
			}
		} else if (index == 4) {
			if (mViewSwitcherIndex != index) {
				mViewSwitcherIndex = index;
				if (mSelfView == null) {
					mSelfView = new PbGjsSelfView(mActivity, mHandler);
				}
				mSelfView.updateData();
				if (changeView) {
					ChangeView(index, mSelfView);
				}
			}
		}
	}

	/**
	 * Skips when viewType already matches mViewType, which starts at 1 to match the holdings panel
	 * shown first.
	 */
	private void ChangeView(int viewType, View nextView) {
		if (viewType == mViewType)//不切换
			return;
		// The new view is added and shown before index 0 is removed, so the flipper always has
		// something to display. If it held one child before, it ends with only the new view.
		mFlipper.addView(nextView);
		mViewType = viewType;
		mFlipper.showNext();
		mFlipper.removeViewAt(0);
	}

	/**
	 * Like updateOptionData, but it never reloads the order mode and always restarts the amount
	 * timer.
	 */
	public void updateOptionDataForResume() {
		PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();
		if (code != null) {
			mOptionCodeInfo = code;
		}
		// Keeps the previous contract when the global current option is null, so a null here never
		// clears the selection.
		if (mOptionCodeInfo != null) {
			PbStockRecord record = new PbStockRecord();
			PbHQDataManager manager = PbHQDataManager.getInstance();
			// With a quote record, the fragment subscribes to pushes for it. Without one, it
			// builds a record from the name table. Either way the four amounts are reset until the
			// timer fetches them again.
			if (manager.getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
				mOptionData = record;
				requestHQPushData(mOptionCodeInfo, null);
				refreshDWBZJ();
				initKMSLAmount();
			} else {
				setStockData(mOptionCodeInfo);
				refreshDWBZJ();
				initKMSLAmount();
			}
		}
		startRequestKMSLTimer(100);
	}	
	
	/**
	 * On the first update the price type is left alone and no timer is started. Later calls apply
	 * the saved default order mode.
	 */
	public void updateOptionData(boolean firstupdate) {

		PbCodeInfo code = PbGlobalData.getInstance().getCurrentOption();

		if (code != null) {
			mOptionCodeInfo = code;
		}


		if (!firstupdate)
		{
			// Defaults to 0. The value indexes sKjbjTypesSH, so a stored value outside that table
			// throws.
			mSellWTPriceMode = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "DefaultOrderMode_GJS", 0);
			mbIsChaoYiUse = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "DefaultOrderMode_CHAOYI_GJS", false);
			String sSellWTPriceMode = PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
			setPriceEditContent(sSellWTPriceMode);

		}

		if (mOptionCodeInfo != null) {
			PbStockRecord record = new PbStockRecord();
			PbHQDataManager manager = PbHQDataManager.getInstance();
			if (manager.getHQData(record, mOptionCodeInfo.MarketID, mOptionCodeInfo.ContractID, mOptionCodeInfo.GroupFlag)) {
				mOptionData = record;
				requestHQPushData(mOptionCodeInfo, null);
				refreshDWBZJ();
				initKMSLAmount();
			} else {
				setStockData(mOptionCodeInfo);
				refreshDWBZJ();
				initKMSLAmount();
			}
		}

		if (!firstupdate) {

			startRequestKMSLTimer(100);
		}
	}


	//初始化每一个数量类型的值
	private void initKMSLAmount() {
		// mKMSL may be null. When set, it needs at least four slots, matching the four max-amount
		// labels reset below.
		if (null != mKMSL) {
			mKMSL[0] = 0;
			mKMSL[1] = 0;
			mKMSL[2] = 0;
			mKMSL[3] = 0;
		}
		mTvMaxBuy.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxSell.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxBuyPing.setText(getResources().getString(R.string.IDS_QH_NULL));
		mTvMaxSellPing.setText(getResources().getString(R.string.IDS_QH_NULL));
	}

	/**
	 * Fills mOptionData from the name table when no quote record exists for the code. Group flag
	 * -1 is passed here, unlike in updateOptionData.
	 */
	private void setStockData(PbCodeInfo code) {
		if (code == null)
			return;
		PbStockRecord record = new PbStockRecord();
		PbHQDataManager manager = PbHQDataManager.getInstance();
		if (!manager.getHQData(record, code.MarketID, code.ContractID, -1)) {
			ArrayList<PbNameTableItem> nameArray = manager.getNameTableArray(code.MarketID);
			if (nameArray != null) {
				int length = nameArray.size();
				for (int i = 0; i < length; i++) {
					PbNameTableItem obj = nameArray.get(i);
					if (obj == null)
						continue;
					// A match needs the same market and a contract ID equal ignoring case. Only
					// the first match is used.
					if (obj.MarketID == code.MarketID && code.ContractID.equalsIgnoreCase(obj.ContractID)) {
						mOptionData = record;
						mOptionData.PriceDecimal = obj.PriceDecimal;
						mOptionData.PriceRate = obj.PriceRate;
						mOptionData.VolUnit = obj.VolUnit;

						mOptionData.ContractName = obj.ContractName;
						mOptionData.ContractID = obj.ContractID;
						mOptionData.MarketID = obj.MarketID;
						mOptionData.GroupCode = obj.GroupCode;
						mOptionData.GroupOffset = obj.GroupOffset;
						mOptionData.ExchContractID = obj.ExchContractID;
						mOptionData.GroupOffset = obj.GroupOffset;
						mOptionData.GroupFlag = obj.GroupFlag;
						break;
					}
				}
			}

			// Returns when nothing matched and no record was set earlier.
			if (mOptionData == null)
				return;

			PbGroupInfoRecord groupData = manager.searchMarketGroupInfo(mOptionData.MarketID, mOptionData.ContractID);
			PbMarketInfoRecord marketData = manager.getMarketInfoByMarket(mOptionData.MarketID);

			if (marketData != null)
				mOptionData.MarketCode = marketData.Code;

			if (groupData != null) {
				mOptionData.TradeFields = groupData.TradeFields;
				// Exactly four entries of the start and end arrays are copied from the group info.
				PbSTD.memcpy(mOptionData.Start, groupData.Start, 4);
				PbSTD.memcpy(mOptionData.End, groupData.End, 4);
				mOptionData.GroupFlag = groupData.Flag;
			} else {
				PbLog.e("MyApp", "ERROR: MarketInfo.search failed,marketId=" + mOptionData.HQRecord.MarketID + ",code="
						+ mOptionData.HQRecord.ContractID);
			}
		}

	}


	public void updateAllData() {
		updateOptionDataForResume();
		updateZJData();
		if (mViewType == 1) {
			updateChiCang(true);
		}
		if (mViewType == 3) {
			if (mTrendLineView != null) {
				mTrendLineView.updateData();
				requestTrendLine();
			}
		}
	}	

	/*
	 * 更新资金信息
	 */
	public void updateZJData() {

		if (mMoney == null) {
			mMoney = new JSONObject();
		}
		mMoney = PbJYDataManager.getInstance().getCurrentTradeData().GetMoney();

	}

	/**
	 * 更新持仓信息
	 *
	 * @param ChangeView
	 *            是否更新view，true更新，false不更新
	 */
	public void updateChiCang(boolean ChangeView) {

		// Without trade data or a hold list, the previous holdings are kept.
		PbTradeData d = PbJYDataManager.getInstance().getCurrentTradeData();
		if (d == null)
			return;

		mHoldList = d.GetHoldStock();
		if(mHoldList == null)
		{
			return ;
		}
		// The view gets a clone of the hold map, not the live one from the trade data.
		mListData_CC = (JSONObject) mHoldList.clone();

		if (ChangeView) {
			detailHoldListJustMSSL();
		}

		if (mCCView != null) {
			if (ChangeView) {
				mCCView.updateData(mListData_CC, true, false);

// 持仓里请求了先请求一次行情
				requestHQPushData(null, null);
			} else {
				mCCView.updateData(mListData_CC, false, false);
			}
		}

	}


	// =========================GJS 定义报价类型
	public void setPriceEditContent(String sPriceType) {
		// Picks the price-type table by market. When no market matches, the previous type is kept;
		// it starts at 2, the SH tables.
		if (mOptionData != null) {
			if (PbDataTools.isMarketIdSZGPQQ(mOptionData.MarketID)) {
				mCurrentKJBJType = 3;
			} else if (PbDataTools.isMarketIdSHGPQQ(mOptionData.MarketID)) {
				mCurrentKJBJType = 2;
			} else if (PbDataTools.isMarketIdSHFE(mOptionData.MarketID)) {
				mCurrentKJBJType = 4;
			} else if (PbDataTools.isMarketIdDCE(mOptionData.MarketID)) {
				mCurrentKJBJType = 5;
			} else if (PbDataTools.isMarketIdCZCE(mOptionData.MarketID)) {
				mCurrentKJBJType = 6;
			} else if (PbDataTools.isMarketIdCFFEX(mOptionData.MarketID)) {
				mCurrentKJBJType = 7;
			}
		}

		if (mCurrentKJBJType == 3) {

			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSZ, sPriceType);
			// sPriceType must not be null. An empty string or a label missing from the table gives
			// mode -1.
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSZ[iIndex];
		} else if (mCurrentKJBJType == 2) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSH[iIndex];
		} else if (mCurrentKJBJType == 4) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesSHQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeSHQH[iIndex];
		} else if (mCurrentKJBJType == 5) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesDLQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeDLQH[iIndex];

		} else if (mCurrentKJBJType == 6) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZZQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZZQH[iIndex];
		} else if (mCurrentKJBJType == 7) {
			int iIndex = PbSTD.IsHave(PbQqSJPopWindow.sKjbjTypesZJQH, sPriceType);
			if (sPriceType.isEmpty() || iIndex < 0)
				mSellWTPriceMode = -1;
			else
				mSellWTPriceMode = PbQqSJPopWindow.sKjbjModeZJQH[iIndex];

		}
		// The ChaoYi form is always built from the SH table. Its last character is replaced with
		// "超一", so a label "ABC" becomes "AB超一".
		if (mbIsChaoYiUse)
		{
			String strPriceType=PbQqSJPopWindow.sKjbjTypesSH[mSellWTPriceMode];
			sPriceType=strPriceType.substring(0,strPriceType.length() - 1) + "超一";
		}
		mEditTradePrice.setText(sPriceType);
		// Modes -1, 0, 1 and 2, and any ChaoYi mode, count as limit orders. Every other mode is a
		// market order.
		if (mSellWTPriceMode != -1 &&  //价格类型编号
				mSellWTPriceMode != 0 &&
				mSellWTPriceMode != 1 &&
				mSellWTPriceMode != 2 &&
				!mbIsChaoYiUse)//超一类型
		{

			mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHShiJiaWeitTuo));
			// Market orders clear FOK and FAK and disable the price step buttons.
			mbFok = false;
			mbFak = false;
			showFOK(false);
			showFAK(mbFak);
			if (mPriceKeyboad != null) {
				mPriceKeyboad.setFoKEnabled(false);
				mPriceKeyboad.setFaKEnabled(false);
			}
			mAddPrice.setEnabled(false);
			mReducePrice.setEnabled(false);

		} else {
			mTvWtType.setText(mActivity.getResources().getString(R.string.IDS_QHXianJiaWeitTuo));
			// Back on a limit order, the market-price popup resets to its first entry and closes
			// if it is open.
			if (null != msjWindow) {
				msjWindow.setCurrentSelected(0);
				if (msjWindow.isShowing())
					msjWindow.dismiss();
			}
			if (mPriceKeyboad != null) {
				mPriceKeyboad.setFoKEnabled(true);
				mPriceKeyboad.setFaKEnabled(true);
			}
			mAddPrice.setEnabled(true);
			mReducePrice.setEnabled(true);

		}

	}



}
