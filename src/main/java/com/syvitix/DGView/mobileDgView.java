/*
 * Builds a scrollable quote grid and keeps it filled with data. Each row has a fixed first column
 * with a name and code, plus a horizontally scrolling band of value columns whose headers sort the
 * data. Rows live sparsely in mListStkInfo, keyed by absolute row position. The view does not
 * fetch data itself: it asks the registered mobileDgViewListenr through onReqDgData for a window
 * (start, count, column, sort direction), and the host answers by calling SetRecData with a JSON
 * array for that window. Columns must be set through SetColInfo or SetColInfoArray before
 * initView, and SetMaxStkNum, which uses the scroll view, must follow initView. Scrolling requests
 * a new window once the list has moved far enough, and a long press freezes updates until its
 * popup closes.
 */
package com.syvitix.DGView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;
import com.syvitix.tdxUtil.TdxFoldingScreenUtil;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;
import com.syvitix.zxgListView.ZxgV2ColInfo;
import com.syvitix.zxgListView.tdxHQGGInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mobileDgView
{
	 /**
	  * Background color for a selected row, passed with mBkgColor to the scroll view as its click
	  * and long-press colors; it stays 0 until LoadXtColorSet runs in the constructor.
	  */
	 private int mBackColor_sel;
     /**
      * LoadXtColorSet, called from the constructor, replaces most of these literal defaults with
      * values from the shared grid color set, so the literals only matter if that loader is
      * skipped.
      */
     private int mTxtClr_Zqdm = Color.rgb(121,121,121);
	private int mTxtClr_Zqmc = Color.rgb(98,98,98);
	private int mTxtClr_ZqmcInZxg = Color.rgb(98,98,98);
	private int mTxtClr_Up = Color.rgb(255,61,61);
	private int mTxtClr_Down = Color.rgb(40, 195, 117);
	private int mTxtClr_Level = Color.rgb(98,98,98);
	private int CLR_LISTHEADBKG = Color.rgb(129 ,178 ,226);
	private int CLR_LISTHEADTXT = Color.WHITE;
	private int mBkgColor = Color.WHITE;
	private int mFgxColor = Color.WHITE;
    private int mTxtClr_DaysAndZdb = Color.rgb(98,98,98);
    private int mFgxZoneColor = Color.argb(0,0,0,0);
    private int mFgxColor2 = Color.argb(0,0,0,0);
	/**
	 * ResetTitleFlag appends one of these arrows to the title of the sorted column: DOWNARROW when
	 * mSortType is 1, UPARROW for any other value.
	 */
	private static final String UPARROW = "↑" ;		//向上的箭头
	private static final String DOWNARROW = "↓";	//向下的箭头

	// 以下为字体设置
	private float mLeftRightMargin;
	/**
	 * Set in LoadXtFontAndEdgeSet as the first column width minus the scaled side margin.
	 */
	private float mZqmcItemWidth;
	private tdxSizeSetV2.tdxFontInfo mFont_ZxgHeadTxt;
	/**
	 * These sizes are kept unscaled and converted with GetFontSize1080 or GetFontSize1080_ASCII
	 * where they are applied. mFont_ZxgListUpDown2 and mFont_ZxgListDaysAndZdb are the exception:
	 * they are converted once when loaded.
	 */
	private float mFont_ZxgListTxt;
	private float mFont_ZxgListUpDown2;
	private float mFont_ZxgListDaysAndZdb;
	private float mFont_ListTxtLzgName;
    private float mFont_ZxgZqmc;
    private tdxSizeSetV2.tdxFontInfo mFont_ZxgZqdm;

	// 以下为尺寸设置,单位VPX

	private int mColumWidth;
	/**
	 * Default replaced at load time by GetValueByVRate(140); mColumWidth is derived from it and
	 * from the screen width.
	 */
	private int mFirstColWidth = 100;
	private float mEdge_ZxgHeadHeight = 45;
	private int mGpmcdmSpace = 0;
	/**
	 * Row count reported by the adapter. It stays 0 until SetMaxStkNum, so the list shows no rows
	 * before that call, whatever data has arrived.
	 */
	private int mMaxNum = 0;
	private LinearLayout.LayoutParams mLP_listLayout;
	protected Context mContext;
	private FrameLayout mLayout;
	private ArrayList<ZxgV2ColInfo> mColInfoList;
	private tdxZdyHVScrollView mHvScrollView;
	private tdxZdyHVScrollView.CustomListView mListView;
	private tdxDgV2Adpter mtheV2Adpter;
	private ArrayList<tdxTextView> mHeadTitleList;
	/**
	 * Sparse map from absolute row position to quote info. Every sort change clears it, so rows
	 * show "--" until the next batch fills them.
	 */
	private SparseArray<tdxHQGGInfo> mListStkInfo;
	private mobileDgViewListenr mInitedListener;
	 private tdxZdyTextView mTipText;
	private tdxDgLongPressPopView mLongPressPopView;
	private int mCellHeight = 50;
	/**
	 * Start index of the last window requested from the listener. mChangedReqNo is the candidate
	 * start computed while scrolling, and mReqNum is the batch size sent with every request.
	 */
	private int mCurReqNo = 0;
	private int mChangedReqNo = 0;
	private int mReqNum = 50;
    /**
     * -1 means no sort column yet; SetColInfo replaces a negative value with the configured
     * DefaultColId. A header click sets mSortType to 1 for a new column and negates it on a
     * repeated click, while the name title click sets both to 0.
     */
    private int mColType = -1;
    private int mSortType = 1;
    /**
     * Set by touch scrolling or flinging, and cleared only when the idle handler actually sends a
     * new request.
     */
    private boolean mbScrolled = false;
	private tdxZdyTextView mTxtZqmc;
	private boolean mbShowZxgDxbJTJB = false;
	private boolean mbCanHScroll = true;
	private boolean mbCanSortByCode = true;
	/**
	 * Column id skipped, together with ids 10000 to 10002, when SetColInfo merges in the watchlist
	 * columns.
	 */
	public static final int CID_ZXGCOLSETTING = -31073;
	// 当前收到数据开始位置和条数
	public int mCurRecDataNo = 0;
	public int mCurRecDataNum = 0;
	// 设置停止数据自动更新，默认为false
	private boolean mbStopDataUpdateFlag = false;
	// 风格版本查询结果
	private int checkVerResult = 0;

	/**
	 * When 1, the name line takes 45% of the cell height instead of 60%.
	 */
	private int mSeniorEditionFlag = 0;

	/**
	 * The handler hides the position tip. The hide is posted with a one second delay once
	 * scrolling stops or after a first batch arrives; each post removes any pending one first, so
	 * only the latest hide stays queued.
	 */
	private static final int MSG_INVISIVTIPTXT = 1;
	private Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_INVISIVTIPTXT:
					if(mTipText != null) {
						mTipText.setVisibility(View.INVISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * Sizes are loaded before colors, and both before any column setup, because SetColInfo passes
	 * the mColumWidth computed in LoadXtFontAndEdgeSet to each column parser.
	 */
	public mobileDgView(Context context)
	{
		mContext = context;
		mColInfoList  = new ArrayList<ZxgV2ColInfo>();
		mHeadTitleList  = new ArrayList<tdxTextView>();
		mListStkInfo = new SparseArray<tdxHQGGInfo>();
		mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
		mSeniorEditionFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();

		// 加载系统配置好的尺寸设置
		LoadXtFontAndEdgeSet();

		LoadXtColorSet();
	}

	/**
	 * Re-reads the flag that enables custom drawing of column 14, so cells bound or redrawn later
	 * follow the current setting.
	 */
	public void tdxActivity()
	{
		mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
	}


	// 创建视图层次
	public void initView()
	{
		// Once the root exists, later calls return at once, which makes this method build the
		// hierarchy at most once.
		if (mLayout != null)
			return;
		if (mColInfoList == null)
			return;

		// Read before any row is bound because SetViewHolderInfo checks it for every row.
		checkVerResult = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext,"OEMKEY_XC_VERSION",null,null);
		mLP_listLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// 创建根布局
		mLayout = new FrameLayout(mContext);

		// With no columns the root frame stays empty: no scroll view, list, adapter or tip is
		// created and no request is sent. Because mLayout is now set, a later initView will not
		// rebuild, so columns must be configured first.
		if(mColInfoList.size() == 0) {
			return;
		}
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mHvScrollView = new tdxZdyHVScrollView(mContext);
		mHvScrollView.SetCanHScroll(mbCanHScroll);

		// Uses mColumWidth as it stands now, which SetColInfo may have widened when there are
		// fewer than three columns.
		mHvScrollView.setOtherColumnWidth(mColumWidth);

		//设置一下 单击和长按的颜色
		mHvScrollView.setClickColor(mBkgColor, mBackColor_sel);

		// 设置首列最小宽度，和标题高度
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mFirstColWidth, tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight));
		// The header cell of the first column is mFirstColWidth wide and as tall as the scaled
		// header height.
		mHvScrollView.setFirstColumLayoutParams(lp);
		// 设置listView 每行的高度
		mHvScrollView.setLisItemHeight(tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetZXGridEdge("Height")));

		// 设置 当 listView 滑动的时候 回掉方法
		mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {
			// Rebinds every attached row after a scroll. Child i shows absolute row i +
			// startPosition, so with startPosition 20 the fourth child (i 3) shows row 23.
			// Children that getChildAt does not return, or that have no holder, are skipped.
			public void invalidateData(int startPosition, int uCountInView, int allCount) {
				for (int i = 0; i < allCount; i++) {
					View view = mListView.getChildAt(i);
					if (view != null) {
						ViewHolder viewHolder = (ViewHolder) view.getTag();
						if(viewHolder != null){
							((tdxDgV2ScrollContent)viewHolder.mScrollContent).SetScrollContentInfo(i + startPosition);
						}
					}
				}
			}
		});

		//通过 mHvScrollView.initView 初始化 mTxtZqmc mscrollcontent
		mTxtZqmc = new tdxZdyTextView(mContext);//首列标题 如 名称/代码,需要SetCommboxFlag(true)
		// Header of the first column; it shows the name title and is clickable for sorting by
		// code.
		mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
		mTxtZqmc.SetCommboxFlag(true);
		mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgHeadTxt));
		mTxtZqmc.setTextAlign(257);
		mTxtZqmc.SetPadding(tdxAppFuncs.getInstance().GetValueByVRate(30), 0, 0, 0);
		mTxtZqmc.setText(tdxAppFuncs.getInstance().ConvertJT2FT("名称"));

		mTxtZqmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches to column type 0 and sort type 0, clears every header arrow, drops all
				// cached rows, scrolls to the top and requests again from row 0. The click does
				// nothing while SetCanSortByCodeFlag has disabled it.
				if(!mbCanSortByCode)
					return;

				mColType = 0;
				mSortType = 0;
				ResetTitleFlag(-1);
				mListStkInfo.clear();
				mListView.setSelection(0);
				mCurReqNo = 0;
				if(mInitedListener != null)
					mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
			}
		});

		// The scroll view calls getScrollContent(-1) on the content object passed here to build
		// the header row of value columns, which also fills mHeadTitleList.
		View contentView = mHvScrollView.initView(mTxtZqmc, new tdxDgV2ScrollContent());

		//获取 首列标题 布局id
		View firstColumn = contentView.findViewById(tdxZdyHVScrollView.ID_FirstRow);
		// Header background color, which differs from the row background mBkgColor.
		firstColumn.setBackgroundColor(CLR_LISTHEADBKG);

		// 定义列表项
		mListView = (tdxZdyHVScrollView.CustomListView) contentView.findViewById(tdxZdyHVScrollView.ID_VerticalList);
		// 设置分割线
		mListView.setDivider(new ColorDrawable(mFgxColor));

		// 设置选中项的背景 无-透明
		mListView.setSelector(android.R.color.transparent);
		// A transparent selector and a zero cache hint with a one pixel divider keep rows on the
		// grid colors while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(1);
		mListView.setFadingEdgeLength(0);

		// 滑动状态监听
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// On idle, a new window is requested only when the list has moved more than five
				// rows from the last request. Example: mCurReqNo 0 and first visible row 30 give
				// mChangedReqNo 15, a difference of 15 > 5, so rows 15 to 64 are requested with
				// mReqNum 50. Smaller moves leave mbScrolled set, so the next idle checks again.
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if(mbScrolled) {
							if(Math.abs(mChangedReqNo - mCurReqNo) > 5) {
								mbScrolled = false;
								mCurReqNo = mChangedReqNo;
								if(mInitedListener != null)
									mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
							}
						}
						// The tip stays up for one second after scrolling stops.
						mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
						mLocalHandler.sendEmptyMessageDelayed(MSG_INVISIVTIPTXT,1000);
						break;
					// Cancels any pending hide and shows the tip, but only if it already holds
					// text; text is first set in onScroll.
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动中
						mbScrolled = true;
						mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
						if(mTipText != null && !mTipText.isShown()) {
							String strText = mTipText.getText().toString();
							if(!strText.isEmpty()) {
								mTipText.setVisibility(View.VISIBLE);
							}
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 迅速滚动
						mbScrolled = true;
						mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
						if(mTipText != null && !mTipText.isShown()) {
							String strText = mTipText.getText().toString();
							if(!strText.isEmpty()) {
								mTipText.setVisibility(View.VISIBLE);
							}
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The request start is 15 rows above the first visible row, clamped at 0, so a
				// window also covers rows just above the view.
				mChangedReqNo = firstVisibleItem - 15;
				if(mChangedReqNo < 0)
					mChangedReqNo = 0;
				// The tip shows the last visible row over the total. First visible 10, 8 visible
				// and 200 total give "18/200". It is left unchanged while the list is empty.
				if(mTipText != null) {
					if(totalItemCount == 0) {
						return;
					}
					mTipText.setText(String.format("%d/%d", firstVisibleItem + visibleItemCount, totalItemCount));
				}
			}
		});

		// The first column header is then stretched to full width, at the same scaled header
		// height.
		firstColumn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight)));
		mHvScrollView.setOtherColumnWidth(mColumWidth);
		mtheV2Adpter = new tdxDgV2Adpter();
		mHvScrollView.setAdapter(mtheV2Adpter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without data, or outside the last received window, only show a waiting
				// toast. With window start 15 and 50 rows, a click on row 70 is refused. Otherwise
				// the listener gets the whole cache together with the window bounds.
				tdxHQGGInfo info = mListStkInfo.get(position);
				if(info == null) {
					tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
					return;
				}
				if(position < mCurRecDataNo || position >= mCurRecDataNo + mCurRecDataNum) {
					tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
					return;
				}
				if (mInitedListener != null) {
					mInitedListener.onClickItem(mListStkInfo, mCurRecDataNo,mCurRecDataNum,position,mMaxNum);
				}
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,View view,int pos,long id)
			{
				// The popup and its two listeners are created once and reused. The listeners look
				// up mListStkInfo when the menu is clicked, so they see the data current at that
				// moment.
				if(mLongPressPopView == null) {
					mLongPressPopView = new tdxDgLongPressPopView(mContext);
					mLongPressPopView.SetPopViewDismissListener(new tdxDgLongPressPopView.tdxPopViewDismissListener() {
						@Override
						public void onDismissListener() {

							// Closing the popup lets SetRecData accept batches again.
							mbStopDataUpdateFlag = false;
						}
					});
					mLongPressPopView.SetPopViewOnClickListener(new tdxDgLongPressPopView.tdxPopViewOnClickListener() {
						@Override
						public void onPopViewClickListener(View tagView,int position) // 根据tag判断点击的菜单项
						{
							tdxHQGGInfo info = mListStkInfo.get(position);
							if(info == null) {
								tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
								return;
							}

							// The menu item is chosen by its string tag, and unknown tags do
							// nothing. "TJDFZ" opens the add-to-group dialog for the row's code
							// and set code. "DGTL" sends the current window as JSON, with the
							// row's index inside it: window start 15 and row 20 give position 5.
							String strTag = (String) tagView.getTag();
							switch (strTag) {
								case "TJDFZ":
									// 对话框添加到分组
									AddToGroupDialogZs mAddToGroupDialogZs = new AddToGroupDialogZs(mContext);
									mAddToGroupDialogZs.SetZxgInfo(info.Code,info.setcode);
									mAddToGroupDialogZs.showDialog();
									break;
								case "DGTL":
									if(position < mCurRecDataNo || position >= mCurRecDataNo + mCurRecDataNum) {
										tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
										return;
									}
									Bundle bundle = new Bundle();
									JSONArray jsonArray = getJsonCodeInfo();
									bundle.putString("scrolldata",jsonArray.toString());
									bundle.putInt("position",position - mCurRecDataNo);
									bundle.putString("BEFROM","多股同列");
									tdxAppFuncs.getInstance().OpenMainView(793313280, 2, bundle);
									break;
							}
						}
					});
				}

				// A long press on a row without data only shows the toast. It still returns true,
				// so the press is consumed and no item click follows.
				if(mListStkInfo.get(pos) == null) {
					tdxAppFuncs.getInstance().ToastTs("正在请求数据，请稍后...");
					return true;
				}

				mLongPressPopView.setCurPos(pos);
				mLongPressPopView.show(view);

				// Freezes data updates while the popup is shown, so the row behind the menu keeps
				// its content.
				mbStopDataUpdateFlag = true;
				return true;
			}
		});
		mLayout.setBackgroundColor(mBkgColor);
		mLayout.addView(contentView, layoutParams);
		// First request, made with the current column, sort type and start row.
		if(mInitedListener != null)
			mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);

		// The position tip is a small scaled box centered at the bottom. It starts invisible and
		// empty, which keeps the scroll handlers from showing it before onScroll gives it text.
		FrameLayout.LayoutParams TipLPS = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100), tdxAppFuncs.getInstance().GetValueByVRate(30));
		TipLPS.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		TipLPS.bottomMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
		mTipText = new tdxZdyTextView(mContext);
		mTipText.setTextColor(Color.WHITE);
		mTipText.setTextAlign(4352);
		mTipText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
		mTipText.setText("");
		mTipText.setVisibility(View.INVISIBLE);
		mTipText.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("bkg_dgtip"));
		mLayout.addView(mTipText, TipLPS);
	}

	/**
	 * Builds one JSON object per row of the current window, in row order, with keys zqdm, ZQNAME,
	 * setcode and target 0. Array index 0 is row mCurRecDataNo, which is why the DGTL action sends
	 * position minus mCurRecDataNo.
	 */
	private JSONArray getJsonCodeInfo() {
		JSONArray jsonArray = new JSONArray();
		for (int i = mCurRecDataNo; i < mCurRecDataNo + mCurRecDataNum; i++) {
			tdxHQGGInfo baseStockInfo = mListStkInfo.get(i);

			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("zqdm", baseStockInfo.Code);
				jsonObject.put("ZQNAME",baseStockInfo.Name);
				jsonObject.put("setcode",baseStockInfo.setcode);
				jsonObject.put("target",0);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}
		return jsonArray;
	}

	// 设置一次最大的请求数
	public void SetReqNum(int reqNum)
	{
		// Used as the count of every later onReqDgData call; it does not trigger a request.
		mReqNum = reqNum;
	}

	// 设置横向是否可以滚动
	public void SetCanHScroll(boolean bValue)
	{
		// Can be called before or after initView; the stored flag is applied when the scroll view
		// is created.
		mbCanHScroll = bValue;
		if(mHvScrollView != null)
			mHvScrollView.SetCanHScroll(bValue);
	}

	public void SetCanSortByCodeFlag(boolean bValue)
	{
		// Only gates the first column title click; value column headers sort regardless.
		mbCanSortByCode = bValue;
	}

	/**
	 * Reads every grid and header color by key from the shared color set; called from the
	 * constructor, before initView uses the colors.
	 */
	protected void LoadXtColorSet() {
        mTxtClr_Zqdm = tdxColorSetV2.getInstance().GetGridColor("CodeColor");
		mTxtClr_ZqmcInZxg = tdxColorSetV2.getInstance().GetGridColor("ZxgInScNameColor");
		mTxtClr_Zqmc = tdxColorSetV2.getInstance().GetGridColor("NameColor");
		mTxtClr_Up = tdxColorSetV2.getInstance().GetGridColor("Up");
		mTxtClr_Down = tdxColorSetV2.getInstance().GetGridColor("Down");
		mTxtClr_Level = tdxColorSetV2.getInstance().GetGridColor("Level");
		mTxtClr_DaysAndZdb = tdxColorSetV2.getInstance().GetGridColor("DaysAndZdbColor");
		CLR_LISTHEADBKG = tdxColorSetV2.getInstance().GetGridHeadColor("BackColor");
		CLR_LISTHEADTXT = tdxColorSetV2.getInstance().GetGridHeadColor("TxtColor");
		mBkgColor = tdxColorSetV2.getInstance().GetGridColor("BackColor");
		mFgxColor = tdxColorSetV2.getInstance().GetGridColor("DivideColor");
        mBackColor_sel = tdxColorSetV2.getInstance().GetGridColor("BackColor_Sel");
	}

	// 加载系统配置字体尺寸设置
	protected void LoadXtFontAndEdgeSet()
	{
		//  获取尺寸设置
		mEdge_ZxgHeadHeight = tdxSizeSetV2.getInstance().GetSCGridHeadEdge("Height");
		 // Header height and fonts come from the size set, while spacing and margins are scaled by
		 // the vertical or horizontal rate.
		 mFont_ZxgHeadTxt = tdxSizeSetV2.getInstance().GetSCGridHeadFontInfo("Font");
		mFont_ZxgListTxt = tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontPrice").m_fSize;
		 mFont_ZxgListUpDown2 = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontUpDown2"));
		 mFont_ZxgListDaysAndZdb = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontDaysAndZdb"));
		mFont_ListTxtLzgName = tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontPrice").m_fSize;
		mFont_ZxgZqmc = tdxSizeSetV2.getInstance().GetSCGridFontInfo("Font").m_fSize;
		mFont_ZxgZqdm = tdxSizeSetV2.getInstance().GetSCGridFontInfo("FontCode");
		mGpmcdmSpace = (int)(tdxSizeSetV2.getInstance().GetSCGridEdge("Space") * tdxAppFuncs.getInstance().GetVRate());
		mLeftRightMargin = tdxSizeSetV2.getInstance().GetSCGridEdge("Edge") * tdxAppFuncs.getInstance().GetHRate();

		// The value column width shares what is left of the screen after the first column: two
		// columns when the senior flag is 1, otherwise three. For example a minimum width of 1080
		// and a first column of 140 give (1080 - 140) / 3 = 313 by integer division.
		mFirstColWidth = tdxAppFuncs.getInstance().GetValueByVRate(140);
        if(tdxAppFuncs.getInstance().GetSeniorEditionFlag() == 1){
			mColumWidth = (TdxFoldingScreenUtil.getSingleInstance().getMinWidth() - mFirstColWidth) / 2;
		}else{
			mColumWidth = (TdxFoldingScreenUtil.getSingleInstance().getMinWidth() - mFirstColWidth) / 3;
		}
		mZqmcItemWidth = mFirstColWidth - mLeftRightMargin;
		mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(tdxSizeSetV2.getInstance().GetSCGridEdge("Height"));
	}

	// 显示DG视图
	public View GetShowView()
	{
		// Null before initView; after initView with no columns it is an empty frame.
		return mLayout;
	}

	public void SetMaxStkNum(int maxNum)
	{
		// Sets the adapter row count, enables the fast scroll bar when it exceeds 100 and
		// refreshes the list so the new count takes effect.
		mMaxNum = maxNum;
		if(maxNum > 100)
			mHvScrollView.SetFastScrollBarFlag(true);
		else
			mHvScrollView.SetFastScrollBarFlag(false);
		if(mtheV2Adpter != null)
			mtheV2Adpter.notifyDataSetChanged();
	}

	/**
	 * 设置收到的品种数据
	 */
	public void SetRecData(int startIdx, String json) {
		// Batches that arrive while the popup is open are dropped, not queued.
		if (mbStopDataUpdateFlag)
			return;

		try {
			JSONArray recodearray = new JSONArray(json);
			int itemCount = recodearray.length();
			// The window is recorded before parsing, so a malformed item part way through keeps
			// the new window and the rows parsed before it, but skips the adapter refresh.
			mCurRecDataNo = startIdx;
			mCurRecDataNum = itemCount;
			boolean bShowTip = false;
			// The tip is flashed only when this batch is the first data in an empty cache, as on
			// first load or after a sort change.
			if(mListStkInfo.size() ==0 && mCurRecDataNum > 0)
				bShowTip = true;
			for (int i = 0; i < itemCount; i++) {
				// 取收到单支品种的数据
				String dataItem = recodearray.getString(i);
				JSONObject jsonObj1 = new JSONObject(dataItem);

				// Item i goes to row startIdx + i. Existing info objects are updated in place by
				// LoadDataFromJson, and only missing rows get a new object.
				tdxHQGGInfo itemInfo = mListStkInfo.get(startIdx + i);
				Boolean bIsNew = false;
				if (itemInfo == null) {
					bIsNew = true;
					itemInfo = new tdxHQGGInfo();
				}
				itemInfo.LoadDataFromJson(jsonObj1, true);
				if (bIsNew) {
					mListStkInfo.put(startIdx + i, itemInfo);
				}
			}
			if(mtheV2Adpter != null) {
				mtheV2Adpter.notifyDataSetChanged();
			}
			if(bShowTip) {
				mTipText.setVisibility(View.VISIBLE);
				mLocalHandler.removeMessages(MSG_INVISIVTIPTXT);
				mLocalHandler.sendEmptyMessageDelayed(MSG_INVISIVTIPTXT, 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置当前取数据的范围
	 */
	public void SetCurRecDataRange(int startIdx,int recCount)
	{
		// Records a window without storing any data, for hosts that fill rows through SetHQGGInfo.
		mCurRecDataNo = startIdx;
		mCurRecDataNum = recCount;
	}

	/**
	 * 设置行情信息
	 * @param pos
	 * @param info
	 */
	public void SetHQGGInfo(int pos, tdxHQGGInfo info)
	{
		// Stores the given object as is at pos, replacing any entry. It does not refresh the
		// adapter, so the change shows on the next bind.
		if (pos < 0 || info == null || mListStkInfo == null)
			return;

		mListStkInfo.put(pos, info);
	}

	/**
	 * 设置当前选中的属性列
	 */
	public void SetColType(int colType)
	{
		// Only stored. It is used by the next request and by the next header build, which marks
		// this column.
		mColType = colType;
	}

	/**
	 * 设置当前的排序顺序
	 */
	public void SetSortType(int sortType)
	{
		mSortType = sortType;
	}

	public void SetColInfo(String strJson)
	{
		// Expects an object with an "Item" array, an integer "DefaultColId" and an optional
		// "UseZxg". The list is cleared first, and only columns whose parser returns true are
		// kept. A missing DefaultColId throws and is caught after the Item columns are loaded, so
		// the merge and the width step are skipped.
		if(strJson == null || strJson == null)
			return;
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			JSONArray jsonArray = jsonObject.getJSONArray("Item");

			mColInfoList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				String colJson = jsonArray.getString(i);
				ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
				if(colInfo.LoadColInfoFromJsonStr(colJson, mColumWidth))
					mColInfoList.add(colInfo);
			}
			// 取默认选中项
			int defColId = jsonObject.getInt("DefaultColId");
			// The configured default only applies while no column has been chosen.
			if(mColType < 0)
				mColType = defColId;

			// 取自选设置项
			int bUseZxg = jsonObject.optInt("UseZxg", 0);

			// When UseZxg is positive, watchlist columns are added after the configured ones. Ids
			// CID_ZXGCOLSETTING and 10000 to 10002 are skipped, as are ids already present and
			// columns whose mbShow is false.
			if(bUseZxg > 0) {
				String colInfoStr = tdxProcessHq.getInstance().getZxgColInfo();
				JSONArray jArray = new JSONArray(colInfoStr);
				for (int i = 0; i < jArray.length(); i++) {
					String colJson = jArray.getString(i);
					ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
					if(colInfo.LoadColInfoFromJsonStr(colJson, mColumWidth)) {
					//特殊处理配置按钮，扩展按钮
						if(colInfo.mColId == CID_ZXGCOLSETTING || colInfo.mColId == 10000
								|| colInfo.mColId == 10001 || colInfo.mColId == 10002 )
							continue;
						//  过滤已经包含的属性列
						boolean bFind = false;
						for(int j = 0; j < mColInfoList.size(); j++) {
							if(mColInfoList.get(j).mColId == colInfo.mColId)
								bFind = true;
						}
						if(!bFind && colInfo.mbShow) {
							mColInfoList.add(colInfo);
						}
					}
				}
			}

			// 处理屏幕宽度
			int colCount = mColInfoList.size();
			// With one or two columns the remaining screen width is shared among them. Width 1080,
			// first column 140 and 2 columns give 470 each. Columns already parsed were given the
			// earlier mColumWidth.
			if(colCount > 0 && colCount < 3) {
				// 列数少于3时按屏幕宽度均分
				mColumWidth = (tdxAppFuncs.getInstance().GetWidth() - mFirstColWidth)/colCount;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置属性列，属性列为JSON数组格式
	 * 调用SetColInfo，是属性列的另一种格式
	 * @param strArrayJson
	 */
	public void SetColInfoArray(String strArrayJson)
	{
		// Same column loading as SetColInfo for a bare JSON array, without a default column or
		// watchlist merge.
		if(strArrayJson == null || strArrayJson == null)
			return;
		try {
			JSONArray jsonArray = new JSONArray(strArrayJson);

			mColInfoList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				String colJson = jsonArray.getString(i);
				ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
				if(colInfo.LoadColInfoFromJsonArrayStr(colJson, mColumWidth))
					mColInfoList.add(colInfo);
			}

			// 处理屏幕宽度
			int colCount = mColInfoList.size();
			if(colCount > 0 && colCount < 3) {
				// 列数少于3时按屏幕宽度均分
				mColumWidth = (tdxAppFuncs.getInstance().GetWidth() - mFirstColWidth)/colCount;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the first column of row pos (name, code, badges) and asks the row's scroll content to
	 * fill the value columns for pos.
	 */
	private void SetViewHolderInfo(View convertView, int pos)
	{
		//设置 点击事件监听器
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		//取到自定义的ViewHolder
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if(holder == null)
			return;

		holder.mZqmcTv.setTextColor(mTxtClr_Zqmc);
		holder.mZqdmTV.setTextColor(mTxtClr_Zqdm);
		// Any pos other than -1 makes the scroll content fill its per-row views instead of
		// building a header.
		holder.mScrollContent.getScrollContent(pos);

		//设置滚动条
		mHvScrollView.setScroll((tdxHorizontalScrollView) convertView.findViewById(tdxZdyHVScrollView.ID_Item));
		// 美股、港股名称去掉前面的“美股-”、“港股-”
		tdxHQGGInfo itemInfo = mListStkInfo.get(pos);
		// A name that starts with either market prefix loses its first three characters, so
		// "港股-ABC" shows as "ABC"; other names show unchanged.
		if(itemInfo != null){
			String subZqmc = "";
			if(itemInfo.Name != null) {
				subZqmc = itemInfo.Name;
				if(itemInfo.Name.indexOf("美股-") == 0)
					subZqmc = itemInfo.Name.substring(3);
				else if(itemInfo.Name.indexOf("港股-") == 0){
					subZqmc = itemInfo.Name.substring(3);
				}
			}
			// 设置名称
			holder.mZqmcTv.setText(subZqmc);

			// The name color is chosen in order: default name color, then the watchlist color if
			// the stock is in the watchlist, then the block color from the stock extra info when
			// it is non-zero.
			if(tdxAppFuncs.getInstance().IsInZxg(itemInfo.Code, itemInfo.setcode))
			{
				holder.mZqmcTv.setTextColor(mTxtClr_ZqmcInZxg);
			}else {
				holder.mZqmcTv.setTextColor(mTxtClr_Zqmc);
			}

			//板块名称颜色设置
            TdxZxgStockInfoUtil.TdxStockExtInfo stockExInfo = TdxZxgStockInfoUtil.getSingleInstance().getStockExInfo("", itemInfo.setcode, itemInfo.Code, 0.0F);
            if (stockExInfo != null)
            {
                int clrBlock = stockExInfo.getClrBlock(); // 有可能是0
                if (clrBlock != 0)
                {
                    holder.mZqmcTv.setTextColor(clrBlock);
                }
            }

			setTextSize(holder.mZqmcTv,mFont_ZxgZqmc, 0);

            //设置代码字符串
            holder.mZqdmTV.setText(UtilFunc.GetGIOpperAbbr(itemInfo.setcode, itemInfo.Code));
            //获取设置的偏移值显示,没有配置则不显示
            int iIconLeft = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ZXGLEFTICONOFCODE", 0);
            // The code line's left icon offset comes from configuration and defaults to 0.
            holder.mZqdmTV.setIconLeft(iIconLeft);    //设置图片左侧偏移

            // Badges are added from the parsed Flag value. With checkVerResult 1 and a Hong Kong
            // domain, a flag of 0x0300 adds both the 0x0200 and the 0x0100 badges.
            int nTdxFlag = tdxTransfersDataTypeUtil.GetParseInt(itemInfo.Flag);
            if (tdxStaticFuns.IsRzrqFlag(itemInfo.setcode, nTdxFlag))
            {
                holder.mZqdmTV.AddImageName("img_zxg_rzrq");
            }

            //支持沪港通的显示沪股通深股通
            if (checkVerResult == 1)
            {
                if (tdxStaticFuns.IsHKStockDomain(itemInfo.setcode))
                {
                    if ((nTdxFlag & 0x0200) != 0)
                        holder.mZqdmTV.AddImageName("img_hgt", 1);

                    if ((nTdxFlag & 0x0100) != 0)
                        holder.mZqdmTV.AddImageName("img_sgt", 1);
                }
            }
            else if (tdxStaticFuns.IsHuGangTFlag(itemInfo.setcode, nTdxFlag))
                holder.mZqdmTV.AddImageName("img_zxg_ggt");
            // Within that domain, only one of the two listing badges is added, and the IsHSXgFlag
            // check wins.
            if (tdxStaticFuns.IsHSDomain(itemInfo.setcode))
            {
                if (tdxStaticFuns.IsHSXgFlag(itemInfo.setcode, nTdxFlag))
                    holder.mZqdmTV.AddImageName("img_zxg_xg");
                else if (tdxStaticFuns.IsHSCxgFlag(itemInfo.setcode, nTdxFlag))
                    holder.mZqdmTV.AddImageName("img_zxg_cxg");
                 }
            if(tdxStaticFuns.IsZczCYB(itemInfo.setcode, itemInfo.SpecType))
            	holder.mZqdmTV.AddImageName("img_zxg_zcz");    // "注"字标

            //弄个新的标识
            String sBanKuaiName = tdxProcessHq.getInstance().GetBreedTypeStr(itemInfo.Name, itemInfo.Code, itemInfo.setcode);
            // The breed type string adds one more badge for the "BJAG" or "KCB" types.
            if ( TextUtils.equals("BJAG", sBanKuaiName))
            {
                holder.mZqdmTV.AddImageName("zxg_flag_bjzq");
            }

            if (TextUtils.equals("KCB", sBanKuaiName)) {
                holder.mZqdmTV.AddImageName("zxg_flag_kcb");
            }

		}else
		{
			// Rows without data show "--" for both name and code, with the name still sized by its
			// text.
			holder.mZqmcTv.setText("--");
			setTextSize(holder.mZqmcTv,mFont_ZxgZqmc, 0);
			holder.mZqdmTV.setText("--");
		}
	}

    /**
     * Rewrites every header title from mColInfoList and adds the sort arrow, shown in red, to the
     * column at columIndex. Any index that matches no column, such as -1, clears every arrow. It
     * reads mSortType, so callers set the sort type before calling it.
     */
    protected void ResetTitleFlag(int columIndex)
    {
    	if(mColInfoList == null)
    		return;

        int colCount = mColInfoList.size();
        for (int idx = 0; idx < colCount; idx++)
        {
            tdxTextView colTitle = mHeadTitleList.get(idx);
            ZxgV2ColInfo colInfo = mColInfoList.get(idx);

            if (idx == columIndex)
            {
                String strArrow;

                // 设定列表的升序降序箭头
                if (mSortType == 1)
                    strArrow = DOWNARROW;
                else
                    strArrow = UPARROW;

                String strText = colInfo.mstrColName + strArrow;
                // The span starts at the arrow found in the joined text and covers exactly the
                // arrow's length.
                int indstart = strText.indexOf(strArrow);
                int indend = indstart + strArrow.length();
                SpannableStringBuilder style = new SpannableStringBuilder(strText);
				// 设定升序降序符号颜色为红色
                style.setSpan(new ForegroundColorSpan(0xFFFF0000), indstart, indend, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                colTitle.setText(style);
            } else
            {
                colTitle.setText(colInfo.mstrColName);
            }
        }
    }

 // 绘制涨幅端部显示委比
    private void DrawZafJtjb(final tdxZdyTextView zqzf, final tdxHQGGInfo  GGInfo)
    {
    	
        // Clears the text and installs a draw listener that paints column 14 itself. The value is
        // drawn right-aligned in its column color, and the status text from
        // AS_GetSignZtStatus1And2 goes on a second line below it when present.
        String strText = "";        

		if (GGInfo == null || zqzf == null)
            return;

        zqzf.setText(strText);
		zqzf.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {
                // The flag is checked at draw time, so turning it off stops the custom drawing on
                // the next redraw.
                if (!mbShowZxgDxbJTJB)
                    return;

                int cHeight = zqzf.getHeight(); //Bitmap 高度
                int cWidth = zqzf.getWidth();   //Bitmap 宽度

                int clrValue = GGInfo.GetColInfoByID(14).nColTdxColor;
                String zafValue = GGInfo.GetColInfoByID(14).szColValue;
                String szZtStatusText = GGInfo.AS_GetSignZtStatus1And2(false);

                Paint pt = new Paint();
                pt.setAntiAlias(true);
                pt.setAlpha(255);
                pt.setStyle(Paint.Style.FILL);
                //设置 涨幅 文字大小
                pt.setTextSize(tdxStaticFuns.getTextSizeValue(zafValue, mFont_ZxgListUpDown2));
                // With a status line the value takes the top 60%. For a height of 100 the value
                // band is 0 to 60 and the status band 60 to 99; with no status the value uses the
                // full height.
                int hight = (int)(cHeight * 0.6);
                int width = cWidth;
                //如果没有涨停状态，大小就为bitmap高度
                if (TextUtils.isEmpty(szZtStatusText))
                    hight = cHeight;
                Rect rect = new Rect(0, 0, width, hight);
                //文字居中显示
                Paint.FontMetricsInt frontFmI = pt.getFontMetricsInt();
                // Centers the text vertically in rect. A band from 0 to 60 with font top -30 and
                // bottom 8 gives (60 + 0 - 8 + 30) / 2 = 41.
                int baseline = (rect.bottom + rect.top - frontFmI.bottom - frontFmI.top) / 2;
                pt.setColor(clrValue);

			// 设置首行字符串右边缘为 width[bitmap宽度]
			pt.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(zafValue, width, baseline, pt);

			if (!TextUtils.isEmpty(szZtStatusText)) {
				String strText = szZtStatusText;

                rect = new Rect(0, hight+ tdxAppFuncs.getInstance().GetValueByVRate(0), width, cHeight- tdxAppFuncs.getInstance().GetValueByVRate(1));

                pt.setTextSize(tdxStaticFuns.getTextSizeValue(strText, mFont_ZxgListDaysAndZdb));

                frontFmI = pt.getFontMetricsInt();
                baseline = (rect.bottom + rect.top - frontFmI.bottom - frontFmI.top) / 2;

                // 设置第二行字符串右边缘为 width[bitmap宽度]
                pt.setColor(mTxtClr_DaysAndZdb);
                pt.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(strText, width, baseline, pt);
            }
         }
        });
    }

	/**
	 * Shrinks the font according to the text already set, so the text must be set before this
	 * call. Column ids 0 and 9001 use the Hanzi rule with limit 4; all other ids use the ASCII
	 * rule with limit 8.
	 */
	private void setTextSize(tdxZdyTextView textView, float fontSize, int colId)
    {

        if (textView == null)
            return;

		String szName = textView.getText();
		switch (colId)
		{
			case 0:
			case 9001:
				textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(tdxStaticHqFuns.ProcessTextSizeByStrLenHZ(fontSize,szName,4)));
				break;
			default:
				textView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(fontSize,szName,8)));
		}
    }

    /**
     * Must be set before initView for the first request to be sent.
     */
    public void SetMobileDgInitedListener(mobileDgViewListenr listener)
    {
    	mInitedListener = listener;
    }

	/**
	 * The list size comes from mMaxNum, not from the cached rows. Rows are looked up in
	 * mListStkInfo by position, so getItem and getItemId are placeholders.
	 */
	protected class tdxDgV2Adpter extends BaseAdapter {

		/**
		 * 设置显示的最大条数 但是要考虑请求的最多数量
		 */
		@Override
		public int getCount() {
			return mMaxNum;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row first gets its new position. During a measure pass it is returned
			// unbound; otherwise it falls through to rebinding.
			if (convertView instanceof tdxZdyHVScrollView.HorizontalScrollLayout) {
				// 使用复用的情况下 设置list每项的position
				((tdxZdyHVScrollView.HorizontalScrollLayout) convertView).SetListPos(position);
				// 调用 setAdapter 或 notifyDataSetChanged 的时候会调用getView 方法
				if (parent instanceof ListView) {
					// 设置 已经测量完成 不需要再去测量计算子View 的尺寸布局
					tdxZdyHVScrollView.CustomListView listView = (tdxZdyHVScrollView.CustomListView) parent;
					if (listView.getOnMeasure()) {
						return convertView;
					}
				}
			} else if (convertView == null || !((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure()) {

				// A new row is built with a two-line first column cell (name over code) and its
				// own scroll content, wrapped by initItemLayout. The holder is stored as the row
				// tag, and SetViewHolderInfo and invalidateData read it from there.
				ViewHolder holder = new ViewHolder();

				tdxZdyHVScrollView.ScrollContent tempScrollContent =new tdxDgV2ScrollContent();
				//初始化视图控件
				int cellH = (int) (mCellHeight * 0.6f);
				if(mSeniorEditionFlag==1)
				{
					cellH = (int) (mCellHeight*0.45f);
				}
				//排版， left-right：设置
				LinearLayout cellLayout = new LinearLayout(mContext);
				cellLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellH);//名称

				LinearLayout.LayoutParams codeLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				// The negative top margin pulls the code line up by the configured name-to-code
				// space, and both lines share the scaled left margin.
				codeLP.topMargin = -mGpmcdmSpace;
				nameLP.leftMargin =(int)(mLeftRightMargin);
				codeLP.leftMargin = nameLP.leftMargin;

				tdxZdyTextView zqmcTV = new tdxZdyTextView(mContext);
				zqmcTV.SetCommboxFlag(true);

				setTextSize(zqmcTV,mFont_ZxgZqmc, 0);
				zqmcTV.SetPadding(0, 0);

				zqmcTV.setTextColor(mTxtClr_Zqmc);
				zqmcTV.setLayoutParams(nameLP);
				zqmcTV.setTextAlign(1048577);


				tdxZdyTextView zqdmTV = new tdxZdyTextView(mContext);


				zqdmTV.setTextColor(mTxtClr_Zqdm);
				zqdmTV.SetPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(5), 0, 0);
				zqdmTV.setTextAlign(65537);
				zqdmTV.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(mFont_ZxgZqdm));
				zqdmTV.setLayoutParams(codeLP);

				cellLayout.addView(zqmcTV);
				cellLayout.addView(zqdmTV);

				holder.mZqdmTV = zqdmTV;
				holder.mZqmcTv = zqmcTV;
				holder.mScrollContent = tempScrollContent;

				convertView = ((mobileDgView.this.mHvScrollView).initItemLayout(cellLayout, tempScrollContent,position));

				convertView.setTag(holder);
			}
			SetViewHolderInfo(convertView, position);
			return convertView;
		}
	}

	/**
	 * Each row and the header own one instance. pos -1 builds the sortable header row; any other
	 * pos builds the value views once and then fills them for that row.
	 */
	private class tdxDgV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {

		private View mScrollContentView;

		/**
		 * 标题行用layout进行了包裹，因此可以提供统一的初始化模板，
		 * SetScrollContentInfo为每一项添加内容
		 */
		@Override
		public View getScrollContent(int pos) {

			int colCount = mColInfoList.size();

			//实现滚动,默认上下滚动，需要设置左右
			if (pos == -1) {
				// mHeadTitleList is rebuilt in column order so ResetTitleFlag can pair titles and
				// columns by index. iFlagIdx records where the current sort column is.
				LinearLayout headerLayout = new LinearLayout(mContext);
				headerLayout.setOrientation(LinearLayout.HORIZONTAL);
				mHeadTitleList.clear();
				int index = 0;
				int iFlagIdx = -1;
				for (index = 0; index < colCount; index++) {
					ZxgV2ColInfo tempColInfo = mColInfoList.get(index);
					if(tempColInfo.mColId == mColType)
						iFlagIdx = index;

					tdxTextView headerItem = new tdxTextView(mContext, 1);
					mHeadTitleList.add(headerItem);
					headerItem.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgHeadTxt));
					headerItem.setText(tempColInfo.mstrColName);
					headerItem.setTextColor(CLR_LISTHEADTXT);
					headerItem.SetCommboxFlag(true);
					headerItem.SetPadding(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(10), 0);
					headerItem.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					headerItem.setTag(index);

					headerItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The header tag holds the column index. Column ids of 9001 and above
							// cannot be sorted. A new column starts at sort type 1 and a repeated
							// click negates it (1 to -1). The cache is then cleared and a new
							// request starts from row 0.
							int colIndex = (Integer) view.getTag();
							if(colIndex >= mColInfoList.size())
								return;

							ZxgV2ColInfo colInfo = mColInfoList.get(colIndex);
							if(colInfo == null || colInfo.mColId >= 9001)
								return;

							if(mColType != colInfo.mColId) {
								mColType = colInfo.mColId;
								mSortType = 1;
							}
							else
								mSortType = -mSortType;

							mListStkInfo.clear();
							mListView.setSelection(0);
							mCurReqNo = 0;
							ResetTitleFlag(colIndex);
							if(mInitedListener != null)
								mInitedListener.onReqDgData(mCurReqNo, mReqNum, mColType, mSortType);
						}
					});

					LinearLayout.LayoutParams vLP = null;
					vLP = new LinearLayout.LayoutParams(mColumWidth, ViewGroup.LayoutParams.MATCH_PARENT);
					vLP.gravity = Gravity.CENTER_VERTICAL;

					headerLayout.addView(headerItem, vLP);//width,wap 填充一行
				}

				// Marks the current sort column, or clears all arrows if mColType is not among the
				// columns.
				ResetTitleFlag(iFlagIdx);

				return headerLayout;
			}else {

				// The view set is built once per instance and reused for each position this row
				// shows.
				if(mScrollContentView == null)
				{
					mScrollContentView = InitScrollContentLayout();
				}
				SetScrollContentInfo(pos);

			}

			return mScrollContentView;
		}

		/**
		 * 采用复用机制，pos只标识对应的postion
		 */
		private View InitScrollContentLayout() {

			// Every value view shares one layout params object with the width of mColumWidth at
			// build time. A later change to mColumWidth does not resize rows that already exist.
			LinearLayout.LayoutParams tempLP = null;
			tempLP = new LinearLayout.LayoutParams(mColumWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			tempLP.gravity = Gravity.CENTER_VERTICAL;
			LinearLayout contentLayout = new LinearLayout(mContext);
			contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mColInfoList.size(); i++) {
				tdxZdyTextView itemText = new tdxZdyTextView(mContext);
				itemText.SetCommboxFlag(true);
				itemText.setTag(mColInfoList.get(i).mColId);
				itemText.setTextAlign(272);
				contentLayout.addView(itemText, tempLP);
			}
			return contentLayout;
		}

		/**
		 * Finds each column's view by its column id tag. The draw listener is removed first so a
		 * recycled view does not keep painting another row's column 14.
		 */
		private void SetScrollContentInfo(int pos) {

			tdxHQGGInfo ggInfo = mListStkInfo.get(pos);
			for (int i = 0; i < mColInfoList.size(); i++) {
				int tag = mColInfoList.get(i).mColId;
				tdxZdyTextView itemText = (tdxZdyTextView) mScrollContentView.findViewWithTag(tag);
				itemText.SetOnDrawListener(null);
				if(ggInfo != null) {
					// Column 14 is painted by DrawZafJtjb only while the flag is set. Every other
					// case shows the column's text and color, and column 9001 uses the name font
					// size.
					if(tag == 14 && mbShowZxgDxbJTJB){
						DrawZafJtjb(itemText, ggInfo);
					}else {
						itemText.setText(ggInfo.GetColInfoByID(tag).szColValue);
						if(tag == 9001) {
							setTextSize(itemText,mFont_ListTxtLzgName, tag);
						} else {
							setTextSize(itemText,mFont_ZxgListTxt, tag);
						}
						itemText.setTextColor(ggInfo.GetColInfoByID(tag).nColTdxColor);
					}
				}
				else{
					// Rows without data show "--" in the level color for every column.
					itemText.setText("--");
					itemText.setTextColor(mTxtClr_Level);
				}
			}
		}
	}
	/**
	 * Stored as the tag of each row view, and set up when the row is first created.
	 */
	public class ViewHolder {
		/**
		 * 名称
		 */
		public tdxZdyTextView mZqmcTv;
		/**
		 * 代码
		 */
		public tdxZdyTextView mZqdmTV;
		public tdxZdyHVScrollView.ScrollContent mScrollContent;

	}

	/**
	 * Host callbacks. onReqDgData asks for num rows from pos, sorted by colType and sortType, and
	 * the host answers through SetRecData. onClickItem receives the whole row cache with the
	 * current window and total count.
	 */
	public interface mobileDgViewListenr
	{
		public void onClickItem(SparseArray<tdxHQGGInfo> StkInfoList, int curStart, int curNum, int position, int totalNum);

		//请求数据
		public void onReqDgData(int pos, int num,  int colType, int sortType);
	}
}
