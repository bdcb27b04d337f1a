/*
 * Shows, as a list, those of the user's self-selected instruments that resolve to option items.
 * The constructor inflates the layout and connects a list view to an adapter built over mDatas,
 * and the adapter is also given the handler. updateAllData rebuilds mDatas from the self-stock
 * manager. It keeps only entries that the quote manager resolves and whose market passes
 * PbDataTools.isStockQiQuan, then tells the adapter to redraw. refreshWithTheme swaps in a new
 * adapter over the same list.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.adapter.PbQqSelfListViewAdapter;
import com.galrero.pbmobile.trade.optionandstockpages.customviews.PbOverScrollListView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

/**
 * 期权页面
 */
public class PbQqSelfView extends LinearLayout implements AdapterView.OnItemClickListener {
	protected Context mContext;
	/**
	 * 期权自选view
	 */
	private View mView;

	/**
	 * 自选listview
	 */
	private PbOverScrollListView mSelfListView;
	/**
	 * 自选listview的适配器
	 */
	private PbQqSelfListViewAdapter mListAdapter;

	private Handler mHandler;

	/**
	 * 屏幕尺寸
	 */
	private DisplayMetrics mScreenSize;

	/**
	 * 总的listItem个数
	 */
	private int mTotalListItemNum = 0;

	/**
	 * Row source handed to the adapter. It is assigned only in initView and later refilled in
	 * place, so the list object given to each adapter stays the one that holds the current rows.
	 */
	private ArrayList<PbNameTableItem> mDatas;
	
	/**
	 * Working copy of the self-stock list. It is created on the first rebuild and cleared on every
	 * rebuild.
	 */
	private ArrayList<PbCodeInfo> mMyStockCodeInfos;

	public PbQqSelfView(Context context, Handler handler) {
		super(context);
		mContext = context;
		mHandler = handler;
		initData();
		initView(context);
	}

	private void initData() {
		mScreenSize = PbViewTools.getScreenSize(mContext);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pb_jy_qq_self_view, null);

		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mView.setLayoutParams(params);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// mDatas must exist before refreshWithTheme runs, because that call passes it to the
		// adapter.
		if (mSelfListView == null) {
			mSelfListView = (PbOverScrollListView) mView.findViewById(R.id.pb_qq_trade_cc_listview);
			mSelfListView.setOnItemClickListener(this);
			mDatas = new ArrayList<PbNameTableItem>();

			refreshWithTheme();
		}

		initViewColors();
		addView(mView);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	
	/**
	 * Builds a new adapter on each call over the existing mDatas, so rows already loaded are shown
	 * again without a rebuild.
	 */
	public void refreshWithTheme() {
		mListAdapter = new PbQqSelfListViewAdapter(mContext, mDatas, mHandler);
		mSelfListView.setAdapter(mListAdapter);
	}

	public PbOverScrollListView getSelfListView() {
		return mSelfListView;
	}

	/**
	 * 设置view颜色
	 */
	public void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this.mView, R.id.divider1, "c_4_12");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this.mView, R.id.lLayout_order_list_header, "c_4_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this.mView, R.id.tv_option_name, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this.mView, R.id.tv_nowprice, "c_1_7");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this.mView, R.id.tv_zdf, "c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this.mView, R.id.divider2, "c_4_12");
	}

	/**
	 * Returns the number of option rows now in mDatas. With three self-selected entries of which
	 * two resolve to option items, mTotalListItemNum becomes 3 and the result is 2.
	 */
	public int updateAllData() {
		int listNum = initListDatas();
		mListAdapter.notifyDataSetChanged();
		return listNum;
	}

	public void notifyDataSetChanged(){
		mListAdapter.notifyDataSetChanged();
	}
	/**
	 * 生成list列表的数据源
	 */
	private int initListDatas() {
		mDatas.clear();
		if(mMyStockCodeInfos == null){
			mMyStockCodeInfos = new ArrayList<PbCodeInfo>();
		}
		// Cleared even when the manager then returns null or an empty list, so a failed read gives
		// zero rows instead of stale ones.
		mMyStockCodeInfos.clear();
		ArrayList<PbCodeInfo> arrCode = PbNewSelfDataManager.getInstance().getAllSelfStockList();
		if (arrCode != null && arrCode.size()>0) {
			mMyStockCodeInfos.addAll(arrCode);
		}
		mTotalListItemNum = mMyStockCodeInfos.size();
		for (int i = 0; i < mTotalListItemNum; i++) {
			PbCodeInfo item  = mMyStockCodeInfos.get(i);
			// Entries the name table does not resolve come back null and are skipped.
			PbNameTableItem nameItem = PbHQDataManager.getInstance().getNameTableItem(item.MarketID, item.ContractID);
			if (nameItem != null && (PbDataTools.isStockQiQuan(nameItem.MarketID))){
				mDatas.add(nameItem);
			}
		}
		return mDatas.size();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
