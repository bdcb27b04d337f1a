package com.galrero.pbmobile.trade;

import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.PbBaseFragment;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoCompleteTextView;
import com.galrero.pbmobile.customui.keyboard.PbStockDigitKeyBoard;
import com.galrero.pbmobile.customui.keyboard.PbStockZMKeyBoard;
import com.galrero.pbmobile.trade.adapter.PbZQTradeSearchAdapter;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbStockSearchDataItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;
import java.util.ArrayList;

/**
 * Bond trade buy page. One flag (mOptionCodeInfo set via search) drives the name row, and the
 * search view and the order views are never visible together.
 */
public class PbZQTradeBuyFragment extends PbBaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, PbAutoRefreshHqWithNetworkInter {
	protected View mView;// 框架View

	private LinearLayout mStockInfoView; // 顶部，显示正在交易的股票
	private RelativeLayout mZqGdzhView; // 可选股东账号布局
	private RelativeLayout mOrderView; // 委托相关
	private LinearLayout mSearchView; // 搜索相关
	private PbAutoCompleteTextView mChooseOption;
	private ImageView mOptionClearImg;
	private TextView mStockName; // 证券名称
	private Button mSearchCancel; // 搜索里面的取消按键

	private ArrayList<PbStockSearchDataItem> mSearchStockList; // 搜索的全部股票-------
	private PbCodeInfo mOptionCodeInfo = null; // 正在交易的那支股票的CodeInfo
	public int mViewSwitcherIndex = 0; // 页面切换的index
	boolean isbondsBackReverse; // 是否是债券逆回购

	private ArrayList<PbStockSearchDataItem> mHistorySearchList; // 搜索历史---------
	private ArrayList<PbStockSearchDataItem> mSearchResultList; // 显示的搜索结果-------
	private PbZQTradeSearchAdapter mListAdapter_history;
	private PbZQTradeSearchAdapter mListAdapter_result;

	private PbStockDigitKeyBoard mKeyDigitboard;
	private PbStockZMKeyBoard mKeyZmBorad;
	/**
	 * 交易相关
	 */
	private EditText mEditTradeAmount;
	private ListView mListView_result;
	private ListView mListView_history;
	private TextView mTVHistoryTitle;

	/**
	 * Every color is looked up by view id inside mView, so this must run only after mView has been
	 * inflated.
	 */
	private void initViewColors() {
		// 主布局背景色
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.zq_jy_frame, "c_6_4");
		// 股东账号
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_gudong, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_zq_chose_gudong, "c_1_7");

		// 搜索框部分
		mView.findViewById(R.id.rl_zq_search_board)
				.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_7"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_15");
		PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.zq_jy_option_choose, "c_1_7");
		// 证券名称
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zq_jy_tv_stock_name, "c_1_6");
		// 取消按钮
		Button tv_cancel = (Button) mView.findViewById(R.id.zq_search_cancel);
		tv_cancel.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_4", "c_1_1"));
		tv_cancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
		// 搜索列表区域背景
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView,
				R.id.llayout_zq_jy_order_serach_view_down, "c_4_1");
		// 搜索历史 分割线
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_top, "c_3_2");
		// 搜索历史 文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_history, "c_1_7");
		// 搜索历史 分割线
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.line_bottom, "c_3_2");
		// 最大可买 部分
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy, "c_1_2");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_buy_amount, "c_1_2");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell, "c_1_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.jy_max_sell_amount, "c_1_3");
		// 限价
		mView.findViewById(R.id.pb_jy_zq_price_type).setBackground(
				PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_pb_jy_type_choose, "c_1_6");
		// 市价
		mView.findViewById(R.id.pb_gp_trade_sj_price_re).setBackground(
				PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_gp_trade_sj_price_tip, "c_1_6");
		// 选择股东
		TextView get_2 = (TextView) mView.findViewById(R.id.zq_chose_gudong2);
		get_2.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		get_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
		// - 限价的减价view
		mView.findViewById(R.id.ll_zq_price_operate_scope)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// - 数量的减量view
		mView.findViewById(R.id.ll_zq_amount_operate_scope)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// - 市价的减价view
		mView.findViewById(R.id.ll_zq_price_operate_scope_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_6_4", "c_4_13"));
		// 市价输入框
		PbThemeManager.getInstance().setEditTextHintColorByResIdWithPbColorId(mView, R.id.pb_zq_price_xj, "c_1_7");
		// 限价-
		mView.findViewById(R.id.zq_reduceprice)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 限价+
		mView.findViewById(R.id.zq_addprice)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 市价-
		mView.findViewById(R.id.zq_reduceprice_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 市价+
		mView.findViewById(R.id.zq_addprice_xj)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 数量-+
		mView.findViewById(R.id.zq_reduceamount)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		mView.findViewById(R.id.zq_addamount)
				.setBackground(PbThemeManager.getInstance().createBackgroundRectShape(3.0f, "c_4_13", "c_4_13"));
		// 最小可减限价-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin, "c_1_7");
		// 最小可增限价+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin, "c_1_7");
		// 最小可减市价-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin_xj, "c_1_7");
		// 最小可增市价+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin_xj, "c_1_7");
		// 最小可增数量+
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqupmin2, "c_1_7");
		// 最小可减数量-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.zqdownmin2, "c_1_7");
		// 输入框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_price, "c_1_6");
		// 输入市价框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_price_xj, "c_1_6");
		// 输入数量框-
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_zq_amount, "c_1_6");
		// 买入按钮
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.btn_jy_zq_buy_sell, "c_1_5");
		// 买入多少钱
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.tv_jy_zq_buy_sell_price, "c_1_5");
		// 债券交易累计融资(可融资金)
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_expendable_fund_value, "c_1_6");
		// 债券交易 预计占用天数
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days, "c_1_6");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.bonds_occupancy_days_value, "c_1_6");
		// 底部资金总资产和可用资金背景
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mView, R.id.ll_zq_money, "c_6_5");
		// 总资产文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc, "c_1_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_zzc_amount, "c_1_1");
		// 可用资金文字
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky, "c_1_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mView, R.id.pb_jy_zq_ky_amount, "c_1_1");
	}

	/**
	 * 搜索界面显示状态切换
	 * 
	 * @param showSearchView
	 */
	private void changeSerachView(boolean showSearchView) {
		// The two groups are mutually exclusive. Account, stock info and order views show only
		// while the search panel and its cancel button are hidden, and the reverse.
		if (!showSearchView) {

			// 显示所有views
			mZqGdzhView.setVisibility(View.VISIBLE);
			mStockInfoView.setVisibility(View.VISIBLE);
			mOrderView.setVisibility(View.VISIBLE);

			// 隐藏所有views
			mSearchView.setVisibility(View.GONE);
			mSearchCancel.setVisibility(View.GONE);

		} else {
			// 隐藏所有views
			mZqGdzhView.setVisibility(View.GONE);
			mStockInfoView.setVisibility(View.GONE);
			mOrderView.setVisibility(View.GONE);

			// 显示所有views
			mSearchView.setVisibility(View.VISIBLE);
			mSearchCancel.setVisibility(View.VISIBLE);
		}
	}

	private void setStockInfoView() {
		// Reset first so the flag is true only when the contract just looked up is a reverse repo,
		// not left over from the previous contract.
		isbondsBackReverse = false;
		// Needs a non-null, non-empty contract id and a non-zero market. Otherwise the name shows
		// "--".
		if (mOptionCodeInfo != null && mOptionCodeInfo.ContractID != null
				&& !mOptionCodeInfo.ContractID.isEmpty() && mOptionCodeInfo.MarketID != 0) {
			short markt = mOptionCodeInfo.MarketID;
			String code = mOptionCodeInfo.ContractID;

			PbNameTableItem nameData = PbHQDataManager.getInstance()
					.getNameTableItem(markt, code);
			// With no name table entry, nothing here is updated and the label keeps its current
			// text.
			if (nameData != null) {
				mStockName.setText(nameData.ContractName);

				// Copy the grouping from the name table into the current code info so later uses
				// of mOptionCodeInfo carry it.
				mOptionCodeInfo.GroupFlag = nameData.GroupFlag;
				mOptionCodeInfo.GroupOffset = nameData.GroupOffset;
				
				if(PbDataTools.isBondsBackReverse(nameData)) {
					isbondsBackReverse = true;
					setBondsView(true);
				}
				// Runs for every contract found, reverse repo or not.
				updateBondsReverseRepoView();
			}
		} else {
			mStockName.setText("--");
		}
	}

	/*
	 * 搜索相关部分
	 */
	private void initSearchDataAndView() {
		// Data must come first: initSearchListView binds its adapters to mSearchResultList and
		// mHistorySearchList, which are created in initSearchData.
		initSearchData();
		initSearchView();
	}

	private void initSearchData() {
		// 全部的搜索股票
		mSearchStockList = new ArrayList<PbStockSearchDataItem>();

		mSearchStockList = PbGlobalData.getInstance().getSearchCodeArrayByLoginType("0");

		// 搜索结果
		mSearchResultList = new ArrayList<PbStockSearchDataItem>();

		// 历史搜索
		initHistorySearchResultFromFile();
	}

	/**
	 * 搜索框的相关VIEW-初始化
	 */
	private void initSearchView() {
		mChooseOption = (PbAutoCompleteTextView) mView
				.findViewById(R.id.zq_jy_option_choose);

		mChooseOption.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {

					// Blocks the system keyboard so only the custom digit keyboard feeds this
					// field.
					mChooseOption.setInputType(InputType.TYPE_NULL);
					hideSoftInputMethod(mChooseOption);

					// The keyboard is created once and then reset onto the same field on later
					// taps.
					if (mKeyDigitboard == null) {
						mKeyDigitboard = new PbStockDigitKeyBoard(mActivity, searchItemsOnClick, mChooseOption);
					} else {
						mKeyDigitboard.ResetKeyboard(mChooseOption);
					}

					// Not focusable and not closed by outside touches, so the search field keeps
					// focus and the keyboard stays up until closeSearchKeyboard.
					mKeyDigitboard.setOutsideTouchable(false);
					mKeyDigitboard.setFocusable(false);
					mKeyDigitboard
							.showAtLocation(
									mView.findViewById(R.id.llayout_zq_jy_order_serach_view_down),
									Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

					changeSerachView(true);

					// Non-empty text refreshes the result list, and empty text refreshes the
					// history list.
					if (mChooseOption.getText().length() > 0) {
						if (mListAdapter_result != null) {
							mListAdapter_result.notifyDataSetChanged();
						}
					} else {
						if (mListAdapter_history != null) {
							mListAdapter_history.notifyDataSetChanged();
						}
					}
				}
				// Returning false lets the field still handle the touch itself.
				return false;
			}
		});

		// The echo view is the same field that is being watched.
		PbAutoCompleteTextView echoView = mChooseOption;
		mChooseOption.addTextChangedListener(new OptionTextWatcher(mChooseOption, echoView));

		mOptionClearImg = (ImageView) mView.findViewById(R.id.zq_option_clear);
		mOptionClearImg.setOnClickListener(this);

		initSearchListView();
	}

	/**
	 * 初始化列表
	 */
	private void initSearchListView() {
		// 初始化搜索结果列表
		if (mListView_result == null) {
			mListView_result = (ListView) mView.findViewById(R.id.fast_search_lv);
			mListAdapter_result = new PbZQTradeSearchAdapter(
					mActivity.getApplicationContext(), mSearchResultList, false);
			mListView_result.setAdapter(mListAdapter_result);
			mListView_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The adapter wraps this same list, so the clicked position indexes it
					// directly.
					PbStockSearchDataItem item = mSearchResultList
							.get(position);
					// 添加到历史纪录
					addToHistory(item);
					PbCodeInfo option = new PbCodeInfo(item.market, item.code);
					proc_MSG_OPTION_SEARCH_CHOOSE(option);
					// 隐藏搜索界面
					changeSerachView(false);

					// After a contract change, the money estimate restarts 500 ms later with the
					// amount read now. Empty or non-numeric amounts skip it.
					if (mEditTradeAmount != null) {
						String volumeString = mEditTradeAmount.getText().toString().trim();
						if (!TextUtils.isEmpty(volumeString)) {
							if (PbViewTools.isNumeric(volumeString)) {
								final int volume = PbSTD.StringToInt(volumeString);
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										startEstimateMoneyPopTimer(volume);
									}
								}, 500);
							}
						}
					}

					closeSearchKeyboard();

					// Only at switcher index 3 is the trend line requested for the new contract.
					if (3 == mViewSwitcherIndex) {
						requestTrendLine();
					}
				}
			});
			// 搜索结果滑动
			mListView_result.setOnTouchListener(new View.OnTouchListener() {
				// Any touch on the results closes the keyboard. Returning false keeps scrolling
				// and item clicks working.
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeSearchKeyboard();
					return false;
				}
			});
		}
		// 初始化搜索历史列表
		if (mListView_history == null) {
			mListView_history = (ListView) mView
					.findViewById(R.id.lv_fast_search_history);
			mListAdapter_history = new PbZQTradeSearchAdapter(
					mActivity.getApplicationContext(), mHistorySearchList, true);
			mListView_history.setAdapter(mListAdapter_history);
			mListView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// 最后一项为清除历史
					if (position == (mHistorySearchList.size() - 1)) {
						clearHistorySearch();
					} else {
						PbStockSearchDataItem item = mHistorySearchList.get(position);
						// A null entry leaves the contract and the search view unchanged, but the
						// keyboard is still closed below.
						if (item != null) {
							PbCodeInfo option = new PbCodeInfo(item.market, item.code);
							proc_MSG_OPTION_SEARCH_CHOOSE(option);

							changeSerachView(false);

							if (mEditTradeAmount != null) {
								String volumeString = mEditTradeAmount
										.getText().toString().trim();
								if (!TextUtils.isEmpty(volumeString)) {
									if (PbViewTools.isNumeric(volumeString)) {
										final int volume = PbSTD
												.StringToInt(volumeString);
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												startEstimateMoneyPopTimer(volume);
											}
										}, 500);
									}
								}
							}
						}
					}
					// Closed in every branch, including after clearing history.
					closeSearchKeyboard();

					if (3 == mViewSwitcherIndex) {
						requestTrendLine();
					}
				}
			});
			mListView_history.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					closeSearchKeyboard();
					return false;
				}
			});
		}

		mTVHistoryTitle = (TextView) mView.findViewById(R.id.tv_history);
		// The history title is made visible each time this runs.
		mTVHistoryTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭所有键盘
	 */
	private void closeSearchKeyboard() {
		// Either keyboard may never have been created, so each is dismissed only if it exists.
		if (mKeyDigitboard != null) {
			mKeyDigitboard.dismiss();
		}
		if (mKeyZmBorad != null) {
			mKeyZmBorad.dismiss();
		}
	}

}
