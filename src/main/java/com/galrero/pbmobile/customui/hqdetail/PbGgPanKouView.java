/*
 * Shows a quote panel of about thirty labelled values for one instrument, built from a single
 * inflated layout. The constructor reads screen metrics, inflates pb_jy_gg_pankou_view and caches
 * each value cell. Callers push data through updateData, which stores four records in fields and
 * redraws. updateOptionView formats each cell with PbViewTools from a numeric field ID of
 * mOptionData, with mStockData passed alongside, mStockBaseInfo for some rows and mStockBaseInfoEx
 * for others; when mOptionData is null it writes "--" instead. onThemeChanged reuses the stored
 * records, so before any updateData it only writes placeholders.
 */
package com.galrero.pbmobile.customui.hqdetail;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockBaseInfoExRecord;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.tools.PbViewTools;

public class PbGgPanKouView extends LinearLayout{
	protected Context mContext;
	private TextView mBuyPrice;
	private TextView mBuyLiang;
	private TextView mSellPrice;
	private TextView mSellLiang;
	private TextView mZXJia;
	private PbAutoScaleTextView mZDJia;
	private TextView mJinkai;
	private TextView mZuoShou;
	private TextView mZhangTing;
	private TextView mDieTing;
	private TextView mChengjiaojunjia;
	private TextView mChengJiaoLiang;
	private TextView mWaiPan;
	private TextView mNeiPan;
	private TextView mWeiBi;
	private TextView mWeiCha;
	private TextView mHsl;
	private TextView mLiangBi;
	private TextView mSjl;
	private TextView mSyl;
	private TextView mJzc;
	private TextView mZongguBen;
	private TextView mZongShiZhi;
	private TextView mLiuTongGuBen;
	private TextView mLiuTongShiZhi;
	private TextView mZuiGao;
	private TextView mZuiDi;
	private TextView mShangWeiYingLi;
	private TextView mShangWeiYingLiTittle;
	private TextView mZhuCeZhi;
	private TextView mBiaoJueQuanChaYi;
	private TextView mXieYiKongZhiJiaGou;
	/**
	 * A row container rather than a TextView; updateOptionView shows or hides it by market instead
	 * of giving it text.
	 */
	private LinearLayout llayout_xykzjg;

	/**
	 * Records from the last updateData call. Only mOptionData decides between real values and
	 * placeholders; the other records only feed the formatting and title calls.
	 */
	private PbStockRecord mStockData;
	private PbStockRecord mOptionData;
	private PbStockBaseInfoRecord mStockBaseInfo;

	private boolean mbListViewForScrollView;

	/**
	 * Root of the inflated layout. Every findViewById in this class searches it, so it must be
	 * assigned before initDetailView runs.
	 */
	private View view;
	private DisplayMetrics mScreenSize;
	private PbStockBaseInfoExRecord mStockBaseInfoEx;

	/**
	 * Order matters: initData fills mScreenSize before initView, and initView inflates before
	 * caching the children. Until updateData or onThemeChanged runs, the cells keep the text the
	 * layout gives them.
	 */
	public PbGgPanKouView(Context context, boolean isListViewForScrollView) {
		super(context);
		mContext = context;
		mbListViewForScrollView = isListViewForScrollView;
		initData();
		initView(context);
	}

	private void initData(){
		mScreenSize = PbViewTools.getScreenSize(mContext);
	}

	private void initView(Context context){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent drops the layout root's XML layout params, which is why
		// params are set on it explicitly before it is added.
		view = layoutInflater.inflate(R.layout.pb_jy_gg_pankou_view, null);
		initDetailView();
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.setLayoutParams(params);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.addView(view);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Looks up each cell by id in the inflated view. A cast throws ClassCastException if the
	 * layout changes a cell's widget type, and the zhandie cell must be a PbAutoScaleTextView.
	 */
	private void initDetailView(){
		mBuyPrice = (TextView) view.findViewById(R.id.tv_buyjia_content);
		mBuyLiang = (TextView) view.findViewById(R.id.tv_buyliang_content);
		mSellPrice = (TextView) view.findViewById(R.id.tv_selljia_content);
		mSellLiang = (TextView) view.findViewById(R.id.tv_sellliang_content);
		mZXJia = (TextView) view.findViewById(R.id.tv_zxjia_content);
		mZDJia = (PbAutoScaleTextView) view.findViewById(R.id.tv_zhandie_content);
		mJinkai = (TextView) view.findViewById(R.id.tv_jinkai_content);
		mZuoShou = (TextView) view.findViewById(R.id.tv_zuoshou_content);
		mZhangTing = (TextView) view.findViewById(R.id.tv_zhangtin_content);
		mDieTing = (TextView) view.findViewById(R.id.tv_dietin_content);
		mZuiGao = (TextView) view.findViewById(R.id.tv_zuigao_content);
		mZuiDi = (TextView) view.findViewById(R.id.tv_zuidi_content);
		mChengjiaojunjia = (TextView) view.findViewById(R.id.tv_chengjiaojunjia_content);
		mChengJiaoLiang = (TextView) view.findViewById(R.id.tv_chengjiaoe_content);
		mWaiPan = (TextView) view.findViewById(R.id.tv_waipan_content);
		mNeiPan = (TextView) view.findViewById(R.id.tv_neipan_content);
		mWeiBi = (TextView) view.findViewById(R.id.tv_weibi_content);
		mWeiCha = (TextView) view.findViewById(R.id.tv_weicha_content);
		mHsl = (TextView) view.findViewById(R.id.tv_hsl_content);
		mLiangBi = (TextView) view.findViewById(R.id.tv_liangbi_content);
		mSjl = (TextView) view.findViewById(R.id.tv_sjl_content);
		mSyl = (TextView) view.findViewById(R.id.tv_syl_content);
		mJzc = (TextView) view.findViewById(R.id.tv_jzc_content);
		mZongguBen = (TextView) view.findViewById(R.id.tv_zgb_content);
		mZongShiZhi = (TextView) view.findViewById(R.id.tv_zsz_content);
		mLiuTongGuBen = (TextView) view.findViewById(R.id.tv_ltgb_content);
		mLiuTongShiZhi = (TextView) view.findViewById(R.id.tv_ltsz_content);
		mShangWeiYingLi = (TextView) view.findViewById(R.id.tv_swyl_content);
		mZhuCeZhi = (TextView) view.findViewById(R.id.tv_zcz_content);
		mBiaoJueQuanChaYi = (TextView) view.findViewById(R.id.tv_bjqcy_content);
		mXieYiKongZhiJiaGou = (TextView) view.findViewById(R.id.tv_xykzjg_content);	
		llayout_xykzjg = (LinearLayout) view.findViewById(R.id.llayout_xykzjg);
		// This is the row's label rather than its value, because updateOptionView rewrites the
		// label depending on isKcs.
		mShangWeiYingLiTittle = (TextView) view.findViewById(R.id.tv_swyl);
	}

	/**
	 * All four references are replaced before the redraw, so a null argument also affects later
	 * redraws through onThemeChanged. A null data switches every cell to "--".
	 */
	public void updateData(PbStockRecord data, PbStockRecord stockData,PbStockBaseInfoRecord stockBaseInfo,PbStockBaseInfoExRecord stockBaseInfoEx) {
		mOptionData = data;
		mStockData = stockData;
		mStockBaseInfo = stockBaseInfo;
		mStockBaseInfoEx = stockBaseInfoEx;
		updateOptionView();
	}

	private void updateOptionView() {
		if (mOptionData != null) {
			// Each row is formatted from a field ID of mOptionData, with mStockData as the extra
			// record. The trailing true flag is passed only for mBuyLiang, mSellLiang, mWaiPan,
			// mNeiPan and mWeiCha. Two color helpers are used: getColorByFieldID2 for buy, sell,
			// latest, change, high and low, and getColorByFieldID for the others. Rows with no
			// setTextColor keep their current color.
			mBuyPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 72, mStockData));
			mBuyPrice.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 72));

			mBuyLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 60,mStockData, true));

			mSellPrice.setText(PbViewTools.getStringByFieldID(mOptionData, 73, mStockData));
			mSellPrice.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 73));

			mSellLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 61, mStockData,true));

			mZXJia.setText(PbViewTools.getStringByFieldID(mOptionData, 5, mStockData));
			mZXJia.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 5));
			
			// Two formatted fields are joined by a slash. If field 32 formats as X and field 24 as
			// Y, the cell reads "X/Y"; its color follows field 32 alone.
			mZDJia.setText(PbViewTools.getStringByFieldID(mOptionData, 32, mStockData) +"/"+PbViewTools.getStringByFieldID(mOptionData, 24, mStockData));
			mZDJia.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 32));

			mJinkai.setText(PbViewTools.getStringByFieldID(mOptionData, 2, mStockData));
			mJinkai.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 2));

			mZuoShou.setText(PbViewTools.getStringByFieldID(mOptionData, 1, mStockData));
			mZuoShou.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 1));

			mZhangTing.setText(PbViewTools.getStringByFieldID(mOptionData, 70, mStockData));
			mZhangTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

			mDieTing.setText(PbViewTools.getStringByFieldID(mOptionData, 71, mStockData));
			mDieTing.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

			mZuiGao.setText(PbViewTools.getStringByFieldID(mOptionData, 3, mStockData));
			mZuiGao.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 3));

			mZuiDi.setText(PbViewTools.getStringByFieldID(mOptionData, 4, mStockData));
			mZuiDi.setTextColor(PbViewTools.getColorByFieldID2(mOptionData, 4));

			mChengjiaojunjia.setText(PbViewTools.getStringByFieldID(mOptionData, 18, mStockData));
			mChengjiaojunjia.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 18));

			mChengJiaoLiang.setText(PbViewTools.getStringByFieldID(mOptionData, 7, mStockData));

			mWaiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 75, mStockData,true));
			// mWaiPan and mNeiPan take their colors from fields 70 and 71, the same fields as
			// mZhangTing and mDieTing, not from their own fields 75 and 62.
			mWaiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 70));

			mNeiPan.setText(PbViewTools.getStringByFieldID(mOptionData, 62, mStockData,true));
			mNeiPan.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 71));

			mWeiBi.setText(PbViewTools.getStringByFieldID(mOptionData, 40, mStockData));
			mWeiBi.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 40));

			mWeiCha.setText(PbViewTools.getStringByFieldID(mOptionData, 41, mStockData,true));
			mWeiCha.setTextColor(PbViewTools.getColorByFieldID(mOptionData, 41));

			// From here the rows use the overload that takes mStockBaseInfo with the field ID
			// after it. These values depend on the base-info record too, and none of them set a
			// color.
			mHsl.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 15));
			
			mLiangBi.setText(PbViewTools.getStringByFieldID(mOptionData, 14, mStockData));

			mSjl.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 26));
			
			mSyl.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 16));
			
			mJzc.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 87));

			mZongguBen.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 83,true));

			mZongShiZhi.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 85,true));

			mLiuTongGuBen.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 80,true));

			mLiuTongShiZhi.setText(PbViewTools.getStringByFieldID(mOptionData, mStockBaseInfo, 84,true));

			// One label and cell pair serves two rows. When isKcs accepts mStockBaseInfoEx, the
			// title becomes 成长层 and the value comes from getCZCBoolean. Otherwise the title is
			// 尚未盈利 and the value is field 501 of the extended record.
			if(PbViewTools.isKcs(mStockBaseInfoEx)){
				mShangWeiYingLiTittle.setText("成长层");
				mShangWeiYingLi.setText(PbViewTools.getCZCBoolean(mStockBaseInfoEx));
			}else{
				mShangWeiYingLiTittle.setText("尚未盈利");
				mShangWeiYingLi.setText(PbViewTools.getStringExByFieldID(mOptionData, mStockBaseInfoEx, 501));
			}

			// Fields 501 to 504 go through getStringExByFieldID, which reads mStockBaseInfoEx
			// alongside mOptionData.
			mZhuCeZhi.setText(PbViewTools.getStringExByFieldID(mOptionData, mStockBaseInfoEx, 503));

			mBiaoJueQuanChaYi.setText(PbViewTools.getStringExByFieldID(mOptionData, mStockBaseInfoEx, 502));

			mXieYiKongZhiJiaGou.setText(PbViewTools.getStringExByFieldID(mOptionData, mStockBaseInfoEx, 504));
			// The llayout_xykzjg row is visible only for MarketID 1001 and gone for every other
			// market. The placeholder branch does not touch its visibility.
			if(mOptionData.MarketID == 1001){
				llayout_xykzjg.setVisibility(View.VISIBLE);
			}else{
				llayout_xykzjg.setVisibility(View.GONE);
			}
		} else {
			// Placeholder branch: each value cell gets "--" and no text color is set, so cells
			// keep the color of the last redraw or theme pass.
			mBuyPrice.setText("--");
			mBuyLiang.setText("--");
			mSellPrice.setText("--");
			mSellLiang.setText("--");
			mZXJia.setText("--");
			mZDJia.setText("--");
			mJinkai.setText("--");
			mZuoShou.setText("--");
			mZhangTing.setText("--");
			mDieTing.setText("--");
			mChengjiaojunjia.setText("--");
			mChengJiaoLiang.setText("--");
			mJinkai.setText("--");
			mJinkai.setText("--");
			mJinkai.setText("--");
			mWaiPan.setText("--");
			mNeiPan.setText("--");
			mWeiBi.setText("--");
			mWeiCha.setText("--");
			mHsl.setText("--");
			mLiangBi.setText("--");
			mSjl.setText("--");
			mSyl.setText("--");
			mJzc.setText("--");
			mZongguBen.setText("--");
			mZongShiZhi.setText("--");
			mLiuTongGuBen.setText("--");
			mLiuTongShiZhi.setText("--");
			mZuiGao.setText("--");
			mZuiDi.setText("--");
			mShangWeiYingLi.setText("--");
			mZhuCeZhi.setText("--");
			mBiaoJueQuanChaYi.setText("--");
			mXieYiKongZhiJiaGou.setText("--");

			// The title still depends on mStockBaseInfoEx, so with no quote record the label can
			// read 成长层 while its value shows "--".
			if(PbViewTools.isKcs(mStockBaseInfoEx)){
				mShangWeiYingLiTittle.setText("成长层");
			}else{
				mShangWeiYingLiTittle.setText("尚未盈利");
			}
		}
	}

	/**
	 * First re-applies theme resources to the whole tree under lLayout_bg. It then redraws from
	 * the stored records, so the per-field text colors from updateOptionView are set after the
	 * theme's defaults.
	 */
	public void onThemeChanged() {
		ViewGroup lLayoutBG = (ViewGroup)view.findViewById(R.id.lLayout_bg);
		PbViewTools.traversalViewTheme(lLayoutBG);
		updateOptionView();
	}
}
