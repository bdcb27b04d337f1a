/*
 * Shows a two-part stock list: a fixed left column with name and code, and five value columns that
 * scroll sideways under a matching header. initData picks a request from the bundle's "coltype"
 * value, and sendRequest posts it. The reply's Content string goes to getDisplayData, which
 * rebuilds beanList and refreshes tdxZxgV2Adapter. The adapter's rows get their text from
 * SetViewHolderInfo and tdxZxgV2ScrollContent. A header click sets mKkComp's column and posts a
 * delayed MSG_STARTSORT, and mLocalHandler then sorts beanList in place. beanList, the header maps
 * and the sort-click state are shared by these paths, and type must be set by setBundleData before
 * initData runs or the request string stays empty.
 */
package com.syvitix.HqCardViewUI;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.NativeFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV3.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxhqdg.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIKkDgView extends UIViewBase
{
	/**
	 * Sizes and colors are loaded into customData here, before InitView, because CreateZxgView and
	 * every row read them from customData. beanList is wrapped with Collections.synchronizedList,
	 * so each single call on it is synchronized.
	 */
	public UIKkDgView(Context context)
	{
		super(context);
		mNativeClass = "UMobileViewBaseV3";
		mPhoneTobBarTxt = "";
		mTopBarClass = "com.syvitix.toolbar.UIPhoneTopBarV2";
		mPhoneTopbarType = 42;
		mbUseZdyTitle = true;
		LoadKkFontAndEdgeSet();
		LoadKkColorSet();
		beanList = Collections.synchronizedList(new ArrayList<KKAllListViewBean>());
	}
	private LinearLayout mLayout;
	/**
	 * Arrow images and title views of the scrolling header, keyed by column index 0 to columnNum -
	 * 1. They are refilled each time the header is rebuilt, so they always point at the newest
	 * header views.
	 */
	private HashMap<Integer,ImageView> mImageMap = new HashMap<Integer,ImageView>();
	private HashMap<Integer,tdxTextView> mConTVMap = new HashMap<Integer,tdxTextView>();
	/**
	 * Index of the value column clicked last, or -1 before any column click.
	 */
	private int mLastTag = -1;
	private tdxTextView mTxtZqmc;
	private tdxZdyHVScrollView mHvScrollView;
	private tdxZxgV2ScrollContent mHeadScrollContent;
	private tdxZxgV2Adapter mtheV2Adpter;
	private String mStrName = "";
	/**
	 * First visible row and its top offset, saved when scrolling stops and restored by
	 * ScrollToItem.
	 */
	private int mPosition = 0;
	private int mScrollTop = 0;
	private View mfirstRowViewWrapper;
	private View mfirstRowView;
	private com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView mListView;
	private static final int MSG_STARTSORT = 1;
	private static final int MSG_NOTIFYDATACHANGED = 2;
	/**
	 * Delay in milliseconds before a queued sort runs. Each click removes any pending
	 * MSG_STARTSORT first, so rapid clicks lead to one sort.
	 */
	private static final int mDelayTime = 100;
	private int mArrowImageWidth;
	private int mListHPadding;
	/**
	 * Click count on the current sort column. It cycles 1, 2, then back to 0 on the third click,
	 * and picks the arrow image and title color.
	 */
	private int mConTVFlag = 0;
	private CustomData customData = new CustomData();

	/*当前行情区域值颜色*/
	private String colorDomain = "HQ_HS_KKLIST";
	private String sizeDomain = "HQ_HS_KKLIST";

	private KkComparator mKkComp = new KkComparator();
	private List<KKAllListViewBean> beanList;
	/**
	 * Edges from sizeDomain are scaled by the vertical rate. The arrow width is 8.9 scaled by the
	 * horizontal rate, so a rate of 2.0 gives (int)17.8 = 17 pixels.
	 */
	protected void LoadKkFontAndEdgeSet()
	{
		customData.setRowHeight((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "RowHeight") * tdxAppFuncs.getInstance().GetVRate()));
		customData.setFirstColWidth((int)(tdxSizeSetV2.getInstance().GetTdxEdge(sizeDomain, "FirstColWidth") * tdxAppFuncs.getInstance().GetVRate()));
		customData.setNameFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "NameFont"));
		customData.setTitleFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "TitleFont"));
		customData.setValueFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "ValueFont"));
		customData.setCodeFont(tdxSizeSetV2.getInstance().GetTdxFontInfo(sizeDomain, "CodeFont"));
		mArrowImageWidth = (int)(tdxAppFuncs.getInstance().GetHRate() * 8.9);
		mListHPadding = tdxAppFuncs.getInstance().GetValueByVRate(17.78f);
	}
	/**
	 * Up, Down and Level come from GetTdxColorSetV2 and are chosen per cell by the color flag in
	 * SetScrollContentInfo. The other colors come from GetTdxColorSet.
	 */
	protected void LoadKkColorSet()
	{
		customData.setBackColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor"));
		customData.setBackColorSel(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "BackColor_Sel"));
		customData.setTitleColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor"));
		
		customData.setUpColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Up"));
		customData.setDownColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Down"));
		customData.setLevelColor(tdxColorSetV2.getInstance().GetTdxColorSetV2(colorDomain, "Level"));
		customData.setNameColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "NameColor"));
		customData.setCodeColor(tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "CodeColor"));
	}
	/**
	 * Stored as the plain tag of each row's item view in getView, and read back in
	 * SetViewHolderInfo to fill the row without new lookups.
	 */
	public static class ViewHolder{
		//名称
		TextView mZqmcTv;
		//代码
		TextView mZqdmTV;
		tdxZdyHVScrollView.ScrollContent mScrollContent;
	}
	
	@Override
	public View InitView(Handler handler, Context context) {
		tdxLogOut.i("tdx","rmoss UIKkDgView InitView");
		/* 基础初始化 */
		super.InitView(handler, context);
		
		// The request is sent before the views exist. getDisplayData checks mtheV2Adpter for null,
		// so an early reply only fills beanList, and the adapter reads it once it is set.
		initData();
		CreateZxgView();
		SetShowView(mLayout);
		return mLayout;
	}
	private int columnNum;
	private int columnWidth;
	/**
	 * Column i of this header shows bean column i + 1 and sorts by comparator column i + 1.
	 * Comparator column 0 is the name column.
	 */
	private String[] colTitle = {"涨跌幅","开盘涨幅","换手率","成交额","流通市值"};
	protected void CreateZxgView()
	{
		// Root vertical layout holding the whole scroll view. InitView returns it and also passes
		// it to SetShowView.
		mLayout = new LinearLayout(mContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(customData.getBackColor());
		
		LinearLayout.LayoutParams paramsVH = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mHvScrollView = new tdxZdyHVScrollView(mContext);
		mHvScrollView.SetShowZstFlag(false);
		mHvScrollView.SetSupportScrollShade();
		mHvScrollView.SetHPadding(0);
		mHvScrollView.SetUseImgScroll();
		mHvScrollView.SetUsePullRefresh();
		mHvScrollView.SetCurColorSkin(tdxFrameCfgV3.getInstance().GetTdxSkinMan().GetCurSkinInfo().GetSkinDir());
		mHvScrollView.setClickColor(0, customData.getBackColorSel());
		
		LinearLayout.LayoutParams paramsFC = new LinearLayout.LayoutParams(customData.getFirstColWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
		mHvScrollView.setFirstColumLayoutParams(paramsFC);
		mHvScrollView.setLisItemHeight(customData.getRowHeight());
		mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData()
		{
			
			@Override
			public void invalidateData(int position, int strId, int resId)
			{
			}
		});
		mTxtZqmc = new tdxTextView(mContext,1);
		mTxtZqmc.setBackgroundColor(customData.getBackColor());
		mTxtZqmc.setTextColor(customData.getTitleColor());
		mTxtZqmc.SetCommboxFlag(true);
		mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
		mTxtZqmc.setPadding(mListHPadding,0,0,0);
		mTxtZqmc.setText(tdxAppFuncs.getInstance().ConvertJT2FT("股票名称"));
		mHeadScrollContent = new tdxZxgV2ScrollContent();
		LinearLayout lnzqmcLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lnzqmcLayout.addView(mTxtZqmc, titleLayoutParams);
		lnzqmcLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		lnzqmcLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicking the fixed name header sorts by comparator column 0 and resets every
				// value column's arrow and title color. The loop expects both maps to hold keys 0
				// to size - 1, which the header build guarantees.
				mKkComp.SetCurColNo(0);
				mLocalHandler.removeMessages(MSG_STARTSORT);
				mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);
				for (int i = 0; i < mImageMap.size(); i++){
					mImageMap.get(i).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
					mConTVMap.get(i).setTextColor(customData.getTitleColor());

					mConTVFlag = 0;
				}
			}
		});
		/*************设置列宽**********/
		this.columnNum = colTitle.length;
		// Leaves room for three value columns on screen; the rest scroll. For example, a width of
		// 1080 with a first column of 300 gives (1080 - 300 - 40) / 3 = 246.
		this.columnWidth = (tdxAppFuncs.getInstance().GetWidth() - customData.getFirstColWidth() - 40)/3;
		mHvScrollView.setOtherColumnWidth(this.columnWidth);
		mHvScrollView.setFsjtColumnWidth(10);
		// The fixed title layout and mHeadScrollContent become the header. tdxZxgV2ScrollContent
		// treats position -1 as that header.
		View layoutV = mHvScrollView.initView(lnzqmcLayout,mHeadScrollContent);
		mHvScrollView.SetPullDownListener(new tdxZdyHVScrollView.tdxPullDownListener() {
			
			@Override
			public void onRefresh() {
				tdxLogOut.i("tdx","rmoss UIKkDgView mHvScrollView onRefresh");
				// Pull to refresh sends the same request again, chosen by the current type.
				initData();
			}
		});
		
		// Child views created by initView are found by fixed numeric ids, and then recolored or
		// resized.
		mfirstRowView = layoutV.findViewById(4114);
		mfirstRowView.setBackgroundColor(customData.getBackColor());
		mfirstRowViewWrapper = layoutV.findViewById(4117);
		mfirstRowViewWrapper.setBackgroundColor(customData.getBackColorSel());
		mListView = (com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView) layoutV.findViewById(4115);
		
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDivider(null);
		mListView.setSelector(android.R.color.transparent);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                tdxLogOut.i("tdx", "rmoss UIKkDgView onScrollStateChanged scrollstate: " + scrollState);
                // The position and offset are saved only when scrolling stops, so tdxReActivity
                // can restore the exact place. A top of -20 means the first row was scrolled 20
                // pixels out of view.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {
                    mPosition = mListView.getFirstVisiblePosition();
                    if(beanList != null)
                    {
                        View v = mListView.getChildAt(0);
						mScrollTop = (v == null) ? 0 : v.getTop();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });
        LinearLayout.LayoutParams paramsLH = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, customData.getRowHeight());
		// A small scaled gap under the header row shows the wrapper's BackColor_Sel color as a
		// divider line.
		paramsLH.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(0.7f);
		mfirstRowView.setLayoutParams(paramsLH);
		mtheV2Adpter = new tdxZxgV2Adapter();
		mHvScrollView.setAdapter(mtheV2Adpter);

		mLayout.addView(layoutV,paramsVH);
	}
	public void ScrollToItem()
    {
        if(mListView != null)
        {
            mListView.setSelectionFromTop(mPosition, mScrollTop);
        }
    }
	/**
	 * Rows read beanList directly by position, so getItem returning null has no effect on the
	 * shown rows.
	 */
	private class tdxZxgV2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return beanList == null ? 0 : beanList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getItemViewType(int position) {
			// Returns 0 for any position inside beanList and 1 otherwise.
			if((position >= 0) && (position < beanList.size()) && (beanList.size() > 0))
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            tdxLogOut.i("tdx","rmoss UIKkDgView getView");
			View itemView = null;
			if (convertView != null)
			{
				Object obj = convertView.getTag(R.id.tag_more);
				if( (obj != null) &&(obj instanceof View ) )
				{
					itemView = (View)obj;
				}
			}
			
			if( (convertView == null) || (itemView == null) )
			{
				convertView = new LinearLayout(mContext);
                ((LinearLayout)convertView).setOrientation(LinearLayout.VERTICAL);

				ViewHolder holder = new ViewHolder();
				tdxZxgV2ScrollContent theScrollContent = new tdxZxgV2ScrollContent();
				LinearLayout lnzqmcLayout = new LinearLayout(mContext);
				lnzqmcLayout.setOrientation(LinearLayout.VERTICAL);
				//名称、代码布局参数
				LinearLayout.LayoutParams sHorScroll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(customData.getRowHeight()*0.55f));
				LinearLayout.LayoutParams mSnScroll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(customData.getRowHeight()*0.35f));

				TextView zqmcTV = new TextView(mContext);
				zqmcTV.setPadding(mListHPadding,0,0,0);
				zqmcTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getNameFont().m_fSize));
				zqmcTV.setTextColor(customData.getNameColor());
				zqmcTV.setLayoutParams(sHorScroll_params);
				zqmcTV.setGravity(Gravity.BOTTOM|Gravity.LEFT);

				TextView zqdmTV = new TextView(mContext);
				zqdmTV.setTextColor(customData.getCodeColor());
				zqdmTV.setPadding(mListHPadding,0,0,0);
				zqdmTV.setGravity(Gravity.TOP|Gravity.LEFT);
				zqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
				zqdmTV.setLayoutParams(mSnScroll_params);

				holder.mZqmcTv = zqmcTV;
				holder.mZqdmTV = zqdmTV;
				lnzqmcLayout.addView(zqmcTV);
				lnzqmcLayout.addView(zqdmTV);
				lnzqmcLayout.setGravity(Gravity.CENTER_VERTICAL);
				//设置滚动参数
				holder.mScrollContent = theScrollContent;
				// Joins the fixed name and code column with this row's own scroll content.
				itemView = mHvScrollView.initItemLayout(lnzqmcLayout, theScrollContent, position);
				itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// The holder is set as the item view's plain tag. SetViewHolderInfo receives this
				// item view, not the wrapper, so it finds the holder there.
				itemView.setTag(holder);
				((LinearLayout)convertView).addView(itemView);

				View fgxView = new View(mContext);
				fgxView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
				fgxView.setBackgroundColor(customData.getBackColorSel());
				((LinearLayout)convertView).addView(fgxView);
				convertView.setTag(R.id.tag_more, itemView);
				convertView.setTag(R.id.tag_zxgfgxview,fgxView);
			}
			// Recolors the separator on every bind, so recycled rows also pick up the current
			// BackColor_Sel.
			Object cacheObj = convertView.getTag(R.id.tag_zxgfgxview);
			if( (cacheObj != null) && (cacheObj instanceof View) )
			{
				((View)cacheObj).setBackgroundColor(customData.getBackColorSel());
			}
			SetViewHolderInfo(itemView,position);
			return convertView;
		}

		
	}
	/**
	 * One instance backs the header and one backs each row. A row instance builds its cell layout
	 * once and refills it for each position it is bound to.
	 */
	private class tdxZxgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {
		private View mScrollContentView;
		private View mShadowView;
		//表头布局
		private LinearLayout hvlayotu;
		@Override
		public View getScrollContent(int position) {
			if(position == -1) {
				/********对于固定表头的处理**************/
				if (hvlayotu != null){
					hvlayotu.removeAllViews();
				}else {
					hvlayotu = new LinearLayout(mContext);
					hvlayotu.setOrientation(LinearLayout.HORIZONTAL);
					hvlayotu.setGravity(Gravity.CENTER);
				}

				for(int i = 0; i < columnNum;i++){
					final ImageView mImage = new ImageView(mContext);
					mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
					LinearLayout.LayoutParams mImage_params = new LinearLayout.LayoutParams(mArrowImageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
					mImage.setTag(i);
					mImageMap.put(i,mImage);
					mImage_params.gravity = Gravity.CENTER;
					final tdxTextView conTV = new tdxTextView(mContext,1);
					conTV.setBackgroundColor(customData.getBackColor());
					conTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getTitleFont().m_fSize));
					conTV.setText(colTitle[i]);
					conTV.setTextColor(customData.getTitleColor());
					conTV.SetCommboxFlag(true);
					conTV.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
					conTV.setPadding(0,0,tdxAppFuncs.getInstance().GetValueByVRate(5f),0);
					conTV.setTag(i);
					mConTVMap.put(i,conTV);
					conTV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							int pos = (Integer)view.getTag();
							int colorId = tdxColorSetV2.getInstance().GetTdxColorSet(colorDomain, "TitleColor_Sel");
							// A repeat click on the same column, or the first click ever, advances
							// mConTVFlag. From a fresh state, clicking column 2 three times gives
							// flag 1 with the down arrow, then 2 with the up arrow, then the plain
							// arrow and flag 0. A sort is queued on every click.
							if( (mLastTag == pos) || (mLastTag == -1) ) {
								mKkComp.SetCurColNo(pos + 1);
								mLocalHandler.removeMessages(MSG_STARTSORT);
								mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

								mConTVFlag++;
								// The image and the clicked title both carry index i, so this
								// branch updates this column's own arrow.
								if (((Integer)mImage.getTag()).intValue() == ((Integer)view.getTag()).intValue()) {
									if (mConTVFlag == 1) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
										conTV.setTextColor(colorId);
									} else if (mConTVFlag == 2) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
										conTV.setTextColor(colorId);
									} else {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										conTV.setTextColor(customData.getTitleColor());

										mConTVFlag = 0;
									}
								}
								mLastTag = pos;
							}else{
								mLastTag = pos;
								mKkComp.SetCurColNo(pos + 1);
								mLocalHandler.removeMessages(MSG_STARTSORT);
								mLocalHandler.sendEmptyMessageDelayed(MSG_STARTSORT, mDelayTime);

								for(int i = 0;i < mImageMap.size();i++){
									if (i != mLastTag) {
										mImageMap.get(i).setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										mConTVMap.get(i).setTextColor(customData.getTitleColor());
									}
								}

								mConTVFlag = 0;
								mConTVFlag++;
								if (((Integer)mImage.getTag()).intValue() == ((Integer)view.getTag()).intValue()) {
									if (mConTVFlag == 1) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
										conTV.setTextColor(colorId);
									} else if (mConTVFlag == 2) {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
										conTV.setTextColor(colorId);
									} else {
										mImage.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
										conTV.setTextColor(customData.getTitleColor());

										mConTVFlag = 0;
									}
								}
							}
						}
					});
					// The title takes the column width minus the arrow, so title plus arrow span
					// exactly columnWidth. This keeps the header lined up with the data cells
					// below.
					LinearLayout.LayoutParams conTV_params = new LinearLayout.LayoutParams(columnWidth - mArrowImageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					conTV_params.gravity = Gravity.CENTER_VERTICAL;
					hvlayotu.addView(conTV,conTV_params);
					hvlayotu.addView(mImage,mImage_params);
				}
				// The trailing spacer is mListHPadding wide, matching the one at the end of each
				// data row, so both end at the same place.
				LinearLayout ln_iaera = new LinearLayout(mContext);
				LinearLayout.LayoutParams tmplayotup = new LinearLayout.LayoutParams(mListHPadding,LinearLayout.LayoutParams.MATCH_PARENT);
				hvlayotu.addView(ln_iaera,tmplayotup);
				return hvlayotu;
			}
			// The cell layout is built lazily on the first row call and reused. Later calls only
			// rewrite texts and colors.
			if (mScrollContentView == null) {
				mScrollContentView = InitScrollContentLayout();
			}
			SetScrollContentInfo(position);
			return mScrollContentView;
		}
		
		/**
		 * Builds one tdxZdyTextView per column, each columnWidth wide and tagged with its index,
		 * so SetScrollContentInfo can find it with findViewWithTag.
		 */
		private View InitScrollContentLayout() {
			LinearLayout hVerticalScrollView = new LinearLayout(mContext);
			hVerticalScrollView.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams mtvhVScroll_params = new LinearLayout.LayoutParams(columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			mtvhVScroll_params.gravity = Gravity.CENTER_VERTICAL;
			for (int i = 0; i < columnNum; i++) {
				tdxZdyTextView zdyTextView = new tdxZdyTextView(mContext);
				zdyTextView.SetCommboxFlag(true);
				zdyTextView.setTag(i);
				// 垂直居中、右对齐
				zdyTextView.setTextAlign(272);
				zdyTextView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(8),0,0,0);
				hVerticalScrollView.addView(zdyTextView, mtvhVScroll_params);
			}
			LinearLayout ln_iaera = new LinearLayout(mContext);
			LinearLayout.LayoutParams tmplayotup = new LinearLayout.LayoutParams(mListHPadding,LinearLayout.LayoutParams.MATCH_PARENT);
			hVerticalScrollView.addView(ln_iaera,tmplayotup);
			return hVerticalScrollView;
		}
		/**
		 * Column i reads bean column i + 1. A color flag of 1 uses the Up color, 2 uses Down, and
		 * any other value uses Level. A view that is missing or of another type is skipped.
		 */
		private void SetScrollContentInfo(int position)
		{
			KKAllListViewBean bean = beanList.get(position);
			for(int i = 0; i < columnNum; i++) {
				View view = mScrollContentView.findViewWithTag(i);
				if((view == null) || (!(view instanceof tdxZdyTextView)))
					continue;

				tdxZdyTextView zdyTextView = (tdxZdyTextView) view;
				zdyTextView.SetOnDrawListener(null);

				zdyTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(customData.getValueFont().m_fSize));
				zdyTextView.setText(bean.GetColInfoByID(i + 1).szColValue);
				if(bean.GetColInfoByID(i + 1).szColColor == 1)
				{
					zdyTextView.setTextColor(customData.getUpColor());
				}
				else if(bean.GetColInfoByID(i + 1).szColColor == 2)
				{
					zdyTextView.setTextColor(customData.getDownColor());
				}
				else
				{
					zdyTextView.setTextColor(customData.getLevelColor());
				}
			}
		}

		/**
		 * Returns the header layout if this instance built one, otherwise the row cell layout, or
		 * null if neither exists yet.
		 */
		public View GetShowView()
		{
			if(hvlayotu != null)
			{
				return hvlayotu;
			}
			if(mScrollContentView != null)
			{
				return mScrollContentView;
			}
			return null;
		}

		public void setShadowView(View view)
		{
			mShadowView = view;
		}

	}
	
	/**
	 * The listener is rebuilt on every bind so it captures the current position. On click it sends
	 * the whole beanList in its current, possibly sorted, order along with the clicked index, so
	 * the index points into that same array.
	 */
	private void SetViewHolderInfo(View convertView, final int position)
	{
        tdxLogOut.i("tdx","rmoss UIKkDgView SetViewHolderInfo");
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
                tdxLogOut.i("tdx","rmoss UIKkDgView onClick");
				try 
				{
					// An empty list sends nothing.
					if(beanList.size() == 0)
						return ;
					tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
					JSONArray root = new JSONArray();
					for(int i = 0;i < beanList.size();i++)
					{
						KKAllListViewBean bean = beanList.get(i);
						// Each entry carries the code as zqdm, the name as ZQNAME and the market
						// as setcode.
						JSONObject jObject = new JSONObject();
						jObject.put("zqdm", bean.getCode());
						jObject.put("ZQNAME", bean.getName());
						jObject.put("setcode", bean.getMarket());
						root.put(jObject);
					}
					msg.SetParam(root);
					msg.SetParam(position);
					tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, msg.GetMsgString(), 0L);
				} catch (JSONException e) {
                    tdxLogOut.i("tdx","rmoss UIKkDgView SetViewHolderInfo JSONException");
					e.printStackTrace();
				}

			}
		});
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder != null) {
			holder.mZqmcTv.setTextColor(customData.getNameColor());
			holder.mZqdmTV.setTextColor(customData.getCodeColor());
			if (holder.mScrollContent instanceof tdxZxgV2ScrollContent) {
				((tdxZxgV2ScrollContent)holder.mScrollContent).GetShowView().requestLayout();
			}
			holder.mScrollContent.getScrollContent(position);
			// Hands this row's horizontal scroller, found by its numeric id, to mHvScrollView.
			mHvScrollView.setScroll((tdxHorizontalScrollView) convertView.findViewById(4113));
			holder.mZqmcTv.setText(beanList.get(position).getName());
			// The name's font size comes from the base name font, the name text and the limit 8.0,
			// passed through ProcessTextSizeByStrLenASCII and then converted by
			// GetFontSize1080_JZ.
			float fFactSize = tdxAppFuncs.getInstance().GetFontSize1080_JZ(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(customData.getNameFont().m_fSize, beanList.get(position).getName(), 8.0f));
			holder.mZqmcTv.setTextSize(fFactSize);
			holder.mZqdmTV.setText(beanList.get(position).getCode());
			holder.mZqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(customData.getCodeFont().m_fSize));
		}
		
	}
	/**
	 * Set from the bundle's "coltype". Only "1", "2" and "3" select a request; any other value, or
	 * null, sends an empty string.
	 */
	private String type;
	/**
	 * "3" uses ReqId 200223 without a Type field. "1" and "2" use ReqId 200221 and pass that value
	 * as Type. All three ask for Page -1 with PageSize 8.
	 */
	private void initData() {
		String reqStr = "";
		if( (type != null) && (type.equals("3")) ) {
			reqStr = "[{\"ReqId\":\"200223\",\"Date\":\"0\",\"Page\":\"-1\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		}else if((type != null) && (type.equals("2"))){
			reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"2\",\"Page\":\"-1\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		}else if((type != null) && (type.equals("1"))){
			reqStr = "[{\"ReqId\":\"200221\",\"Date\":\"0\",\"Type\":\"1\",\"Page\":\"-1\",\"PageSize\":\"8\",\"modname\":\"mod_dxqx.dll\"}]";
		}
        tdxLogOut.i("tdx","rmoss UIKkDgView reqStr: "+ reqStr);
		sendRequest(reqStr);
	}
	private void sendRequest(String reqStr) 
	{
		
		ITdxJsonCallBack pullback = new ITdxJsonCallBack() 
		{
			@Override
			public void onCallBack(Object object, String data) 
			{
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					int errCode = jsonObject.optInt("ErrorCode");
					if (errCode != 0) {
						return;
					}
					JSONArray resultSets;
					resultSets = jsonObject.optJSONArray("ResultSets");
					if (resultSets == null) 
					{
						return;
					}
					JSONObject jsonIndex;
					jsonIndex = resultSets.getJSONObject(0);
					String strContent = jsonIndex.getString("Content");
					if (strContent == null) 
					{
						return;
					}
					getDisplayData(strContent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void exception(int nReqId, String strMsg) 
			{
				tdxLogOut.i("tdx","UIHqLHBView SendTqlData exception");
			}
		};
		// Sends the request on the "HQSession" session to "HQServ.hq_nlp", with pullback receiving
		// the reply or the error.
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData("HQSession", "HQServ.hq_nlp", reqStr, "", pullback );	
	}
	/**
	 * Expects rows shaped like [["a","b",...],["c","d",...]]. The outer two characters on each
	 * side are cut off, and the rest is split into rows on "],[". For example,
	 * [["X1","N","1","0.5","0.2","1.1","9","8"]] becomes one row whose fields are then split on
	 * ",".
	 */
	private void getDisplayData(String dataStr) {
		String mDateStr = dataStr;

		// Content shorter than 10 characters is treated as no data, and the current list is kept.
		if(mDateStr.length()<10){
			return;
		}
		mDateStr = mDateStr.substring(2, mDateStr.length() - 2);
		String[] segmentV = mDateStr.split("\\],\\[");
		if (segmentV.length <= 0){
            tdxLogOut.i("tdx","rmoss getSJQDDisplayData data result wrong");
			return;
		}

		DecimalFormat decFormat = new DecimalFormat("#0.00");
		/*如果正在触摸屏幕不进行更新数据*/
		if(mHvScrollView != null && mHvScrollView.IsInTouch())
		{
			return;
		}
		// The old rows are cleared before parsing, so the list then holds only rows from this
		// reply.
		beanList.clear();
		float trf = 0.0f;
		float kpzf = 0.0f;
		for (int i = 0; i < segmentV.length; i++) {
			/*从接口获取数据，TxT，包含所有数据*/
			KKAllListViewBean bean = new KKAllListViewBean();
			// Splits on "," with its quotes, so the quote before field 0 and the one after field 7
			// stay attached. The substring(1) and replace below remove them. A row with fewer than
			// eight fields is skipped.
			String[] idV = segmentV[i].split("\",\"");
			if (idV.length < 8) {
				continue;
			}
			String Code = idV[0].substring(1);
			/*设置代码*/
			bean.setCode(Code);
			bean.setName(idV[1]);
			bean.setMarket(idV[2]);
			try {
			/*设置涨跌幅*/
			if(idV[3] != null && !idV[3].isEmpty()){
				trf  = Float.parseFloat(idV[3]);
				// "#0.00" always gives two decimals, so 0.5 becomes "0.50%".
				bean.setZdf(decFormat.format(trf)+"%");
			}
			// Values within 0.0001 of zero get no flag, so they use the Level color.
			if(trf > 0.0001f)
				bean.setZdfFlag(1);
			else if(trf < -0.0001f)
				bean.setZdfFlag(2);

			/*设置开盘涨幅*/
			if(idV[4] != null && !idV[4].isEmpty()){
				kpzf  = Float.parseFloat(idV[4]);
				bean.setKpzf(decFormat.format(kpzf)+"%");
			}
			if(kpzf > 0.0001f)
				bean.setKpzfFlag(1);
			else if(kpzf < -0.0001f)
				bean.setKpzfFlag(2);
            /*换手率*/
			if(idV[5] != null && !idV[5].isEmpty()){
				String sjhsl  = decFormat.format(Float.parseFloat(idV[5]));
				bean.setSjhsl(sjhsl+"%");
			}

            /*成交额*/
			if(idV[6] != null && !idV[6].isEmpty()){
				// The raw amount is passed to NativeFunc.AS_AnalMoney with mode 1, which returns
				// the display text.
				bean.setCje(NativeFunc.AS_AnalMoney(Float.parseFloat(idV[6]), 1));
			}

            /*流通市值*/
			if(idV[7] != null && !idV[7].isEmpty()){
				bean.setSjltsz(NativeFunc.AS_AnalMoney(Float.parseFloat(idV[7].replace("\"","")), 1));
			}
			} catch (NumberFormatException e) {
				continue;
			}
			/*设置编号*/
			bean.setnNo(beanList.size());
			// Appending straight after clear() keeps the list in server order, with nNo equal
			// to the index.
			beanList.add(bean);
		}
		// Refreshes the rows only once the adapter exists. Before that, the parsed rows wait in
		// beanList.
		if(mtheV2Adpter != null) {
            tdxLogOut.i("tdx","rmoss UIKkDgView notifyDataSetChanged2");
			mtheV2Adpter.notifyDataSetChanged();
		}
	}
	
	@Override
	public int onNotify(int nNotifyID, tdxParam param, long nIntentFlag)
	{
		switch (nNotifyID)
		{
		// This notify id reloads the data. Every notify, this one included, still goes on to the
		// base class.
		case 268488812:
			initData();
			break;
		default:
			break;
		}
		return super.onNotify(nNotifyID, param, nIntentFlag);
	}
	
	@Override
	public void setBundleData(Bundle bundle)
	{
		super.setBundleData(bundle);
		if (bundle != null)
		{
			// The title shows the "name" value, or falls back to "zqname" when name is missing or
			// empty. "coltype" sets the type that initData uses.
			mStrName = bundle.getString("name");
			type = bundle.getString("coltype");
			mPhoneTobBarTxt = mStrName;
			if (mPhoneTobBarTxt == null || mPhoneTobBarTxt.isEmpty())
				mPhoneTobBarTxt = bundle.getString("zqname");
		}
	}
	
	@Override
	protected String GetCientOperaInfoParam()
	{
		// Reports the current title as {"name": title}, or an empty string if the JSON cannot be
		// built.
		JSONObject root = new JSONObject();
		try
		{
			root.put("name", mPhoneTobBarTxt);
			return root.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
			return "";
		}
	}
	@Override
	public void tdxActivity()
	{
        tdxLogOut.i("tdx","rmoss UIKkDgView tdxActivity");
		super.tdxActivity();
		// The top bar has four slots: back, an empty slot, the title and find.
		String[] TopBarType = new String[4];
		TopBarType[0] = "Back";
		TopBarType[1] = "";
		TopBarType[2] = "Title";
		TopBarType[3] = "Find";
		GetUITopBar().SetTopBarTypeByString(TopBarType);
	}
	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
        tdxLogOut.i("tdx","rmoss UIKkDgView tdxUnActivity");
	}
	@Override
	public void tdxReActivity()
	{
		tdxLogOut.i("tdx","rmoss UIKkDgView tdxReActivity");
		super.tdxReActivity();
		// Brings the list back to the row and offset saved when scrolling last stopped.
		ScrollToItem();
	}

	/**
	 * Created with the thread that builds the view, so sorts and adapter refreshes run on that
	 * thread's looper.
	 */
	private Handler mLocalHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_NOTIFYDATACHANGED:
                    tdxLogOut.i("tdx","rmoss UIKkDgView notifyDataSetChanged1");
	                mtheV2Adpter.notifyDataSetChanged();
					break;
				case MSG_STARTSORT:
	                try
					{
						//避免 java.lang.IllegalArgumentException: Comparison method violates its general contract!
						System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
						// Sorts beanList in place by mKkComp's current column, then redraws. A
						// comparator that breaks the sort contract raises
						// IllegalArgumentException, which shows a short toast through the app
						// handler, and the list order may then be partly changed.
						Collections.sort(beanList, mKkComp);
						mtheV2Adpter.notifyDataSetChanged();
					}
					catch (IllegalArgumentException e)
					{
						tdxAppFuncs.getInstance().GetHandler().post( new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(mContext, "排序异常", Toast.LENGTH_SHORT).show();
							}
						});
					}
					break;
				default:
					break;
			}
		}
	};
}
