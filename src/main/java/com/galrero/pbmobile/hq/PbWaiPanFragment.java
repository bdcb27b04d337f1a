/*
 * Shows a quote table for a set of market tabs read from configuration. For the chosen tab it
 * groups contracts by menu title into mChildDataMap and copies the chosen group, or every group,
 * into mDatas, which backs the list adapter. Scroll callbacks keep a row window (mStartIndex to
 * mEndIndex), and only that window is subscribed. Pushed quotes redraw those rows in place through
 * the adapter's getView. Clicking a column header cycles a sort state and requests a server-side
 * ranking whose reply replaces mDatas. addChildView must create tabLayout before initData builds
 * the tabs, and setHeadView must fill mTextViewBtnArray before any tab, title or group change
 * resets it.
 */
package com.galrero.pbmobile.hq;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.pbkit.config.system.PbOutsideConfigBean;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAlertDialog;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbTabLayout;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.PbTOfferHQRightListAdapter;
import com.galrero.pbmobile.hq.myhq.interfaces.OnMineHQTitleClickListener;
import com.galrero.pbmobile.stockdetail.PbEntrustNum;
import com.galrero.pbmobile.trade.quick.PbAutoCancelTransactionManager;
import com.galrero.pbmobile.trade.quick.PbQuickTradeManager;
import com.galrero.pbmobile.trade.tradedetailpages.datamanager.PbOpenZSHelper;
import com.galrero.pbmobile.utils.PbAutoRefreshHqWithNetworkInter;
import com.galrero.uimanager.data.PbCUserMarket;
import com.galrero.uimanager.data.PbCUserMarketMenu;
import com.galrero.uimanager.data.PbCUserMarketMenuRule;
import com.galrero.uimanager.data.PbMyTitleSetting;
import com.galrero.uimanager.data.PbRequestItem;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;
import com.galrero.uimanager.uicontroll.PbUIListener;
import com.galrero.uimanager.uicontroll.PbUIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 *@说明： 外汇行情界面
 */

public class PbWaiPanFragment extends PbHQBaseFragment
		implements AbsListView.OnScrollListener, PbObserverCHScrollView.ScrollViewListener,OnMineHQTitleClickListener,AdapterView.OnItemLongClickListener , PbAutoRefreshHqWithNetworkInter
{
	/**
	 * Group name that the tab, title and group handlers use, as the same literal, to mean every
	 * group of the current tab at once.
	 */
	public static final String ALLINDEX = "全部";
	public static final int ZLHY_INDEX = 0;
	public static final int OTHER_INDEX = 1;

	private DisplayMetrics mScreenSize;
	private View mHead;
	private LinearLayout mRightHead;
	private PbTListView mListViewRight;
	private PbTabLayout tabLayout;
	/**
	 * Row list rendered by the adapter; it is handed to the adapter in setAdapter, and the code
	 * then edits it in place with clear/addAll followed by notifyDataSetChanged.
	 */
	public ArrayList<PbNameTableItem> mDatas;
	private ArrayList<PbNameTableItem> mCopyDatas;
	private PbTOfferHQRightListAdapter mListAdapterRight;
	/**
	 * Static, so every instance shares it; keyed by menu title in menu order, each value being a
	 * separate list built by loadELVData.
	 */
	public static LinkedHashMap<String, ArrayList<PbNameTableItem>> mChildDataMap;

	/**
	 * Half-open row window [mStartIndex, mEndIndex) that is subscribed and redrawn on push;
	 * onScroll recomputes it, so the first subscription covers rows 0 to 19.
	 */
	private int mStartIndex = 0;
	private int mEndIndex = 20;
	private int mTotalListItemNum = 0;
	private PbCHScrollView mHScrollView;

	public int mCurrentPosition = 0;
	public Boolean mExpandedBoolean = false;
	public int mExpandedItem;
	private PbCodeInfo mCurrentSelectOption;
	
	/**
	 * Tab definitions from configuration; mCurrentPosition indexes this list in loadELVData.
	 */
	private ArrayList<PbCUserMarket> mWPMarketList;
	private String[] strMenus;
	private int[] nMenuIds;
	protected List<PbCHScrollView> mQHHSVList = null ;
	private ArrayList<PbMyTitleSetting> mTitleSettingArray_DZ;
	//点击表头用的方法
	public static final int DATA_METHOD_ONE_TIME = 0;
	public static final int DATA_METHOD_AGAIN = 1;

	private static final String TAG = "PbWaiPanFragment";
	/**
	 * Slot 0 holds the latest subscription request number and slot 1 the latest sort query number,
	 * which onHQDataAllReturn matches against replies.
	 */
	public int[] mRequestCode;
	//看是否是自选合约
	private boolean mIsSelfStock = false;
	private boolean mIsSetListTop = false;
	//每次刷新请求列表项的个数
	private static final int REFRESH_ITEM_NUM = 15;

	/**
	 * Direction codes sent as field "2" of the sort query in requestGeneralData.
	 */
	private static final int mAscendOrder = 0;  // 升序
	private static final int mDescendOrder = 1 ;  // 降序

	/**
	 * Header sort states as bits (0, 1, 2, 4); sortFieldById shifts the state right once per
	 * click, so mOffSet is only an entry value: 0 becomes 4 and shifts to 2 (descending), then 1
	 * (ascending), then 0 (unsorted).
	 */
	private int noSortState = 0;
	private int ascendOrder = 1; 	   // 上升
	private int descendOrder = ascendOrder << 1;  //  下降
	private int mOffSet = ascendOrder << 2;  //  自动
	private View contentView;
	private int[] needSortId = new int[] {29 , 61 , 62, 47 , 40, 42, 41,43, 35, 39,63, 33, 26, 27, 28,24 };
	private  PbSwitchFontView mSwitchFontView;
	/**
	 * Both arrays are replaced in setHeadView with one slot per configured column; index k belongs
	 * to header view item(k+2).
	 */
	private int[] mNeedSortFieldId =  new int[18];
	private int[] mCurrentButtonState = new int[18]  ;
	private ImageView mLeftArrow ;
	private ImageView mRightArrow ;
	private TextView[] mTextViewBtnArray;
	private ArrayList<String> mHeadList;

	/**
	 * Messages are dropped when preHandleMessage returns false. What 1000 carries order replies,
	 * 1001 to 1004 are ignored, and any other code closes the progress indicator and redraws the
	 * list.
	 */
	public PbHandler mHandler = new PbHandler(){
		@Override
		public void handleMessage(Message msg) {
			if(preHandleMessage(msg) == false)
				return ;
			switch (msg.what){
				case 1000:
					Bundle bundle = msg.getData();
					if (bundle == null)
						return;
					int requestNo = bundle.getInt("requestNO");
					int functionNo = bundle.getInt("functionNO");
					Long errorCode = bundle.getLong("errorCode");
					int nLen = bundle.getInt("size");
					// The payload is required; a missing or empty jData ends handling before any
					// order logic runs.
					JSONObject jData = (JSONObject) bundle.getSerializable("jData");
					if (null == jData || jData.isEmpty())
						return;
					PbLog.e("handleMessage", jData.toJSONString());
					PbOpenZSHelper.getInstance().checkWTDataBack(functionNo, requestNo, jData);
					// Only replies whose request number the quick-trade manager registered are
					// handled; removeReq also unregisters it, so the same reply is processed at
					// most once.
					if (functionNo == 6021) {
						if (PbQuickTradeManager.getInstance().containsReq(requestNo)) {
							PbRequestItem reqItem = PbQuickTradeManager.getInstance().removeReq(requestNo);
							if (reqItem == null)
								return;
							String broker = reqItem.mLoginType;
							// A negative error code shows a modal dialog with the text stored
							// under key "2"; its confirm button only closes it.
							if (errorCode < 0) {
								String errInfo = jData.getAsString("2");
								new PbAlertDialog(mActivity).builder().setTitle("委托")
										.setMsg(errInfo)
										.setCancelable(false)
										.setCanceledOnTouchOutside(false)
										.setPositiveButton("确认", new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}).show();
							} else {
								// The order id comes from the first record of the "data" array,
								// key "65"; it stays an empty string when the array is missing or
								// empty, and is still queued.
								String entrustId = "";
								JSONArray nodes = (JSONArray) jData.get("data");
								if (nodes != null && nodes.size() > 0) {
									JSONObject json = (JSONObject) nodes.get(0);
									if (json != null) {
										entrustId = json.getAsString("65");
									}
								}
								String info = String.format("委托编号：%s", entrustId);
								Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
								PbEntrustNum item = new PbEntrustNum();
								item.wtbh = entrustId;
								item.time = 0;
								item.loginType = broker;
								item.isKJFS = reqItem.isKJFS;
								// Owner and receiver are set on the shared cancel manager before
								// the order is queued for automatic cancellation.
								PbAutoCancelTransactionManager.getInstance().setOwnerAndReceiver(mOwner , mReceiver);
								PbAutoCancelTransactionManager.getInstance().emmitToCancelQueue(item);
							}
						}
					}
					break;
				case 1001:
				case 1002:
				case 1003:
				case 1004:
					break;
				default:
					closeProgress();
					refreshDataList();
					break;
			}
		}
	};

	/**
	 * Pull-to-refresh resubscribes using jParam; while jParam is null, requestData builds the
	 * payload from the current row window.
	 */
	private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			requestData(jParam);
			mListAdapterRight.notifyDataSetChanged();
			mListViewRight.onRefreshComplete();
		}
	};
	/**
	 * Optional raw subscription payload for requestData. The local variable with the same name in
	 * requestGeneralData does not assign this field.
	 */
	String jParam;
	/**
	 * Set by showMineHQPageByIndex and consumed once by onHiddenChanged, which then replays
	 * procTitleClick for the stored position.
	 */
	private boolean bMineHQShowFlag = false;
	private boolean mIsFromMyHQ = false;

	private PbWoDeHangQingFragment mFatherFrag = null;

	/**
	 * Redraws only rows whose market and contract match a pushed code. Each match is removed from
	 * codeinfoList, so a pushed code updates at most one row and later rows scan fewer codes; the
	 * backward loop keeps removal from skipping entries. With a header view, the header offset
	 * stays at the header count while the top row is visible and becomes 1 once scrolled. Without
	 * one, the window widens to cover both the stored and the visible range.
	 */
	@Override
	protected void onHQQuotationPushResult(ArrayList<PbCodeInfo> codeinfoList ,int requestNo ,int functionNo
			,int RetValue ,JSONObject data ) {
		closeProgress();
		if (codeinfoList == null || mListViewRight == null || mDatas == null)
			return;
		int nStartIndex = mStartIndex;
		int nEndIndex = mEndIndex;
		int nowStartIndex = mListViewRight.getFirstVisiblePosition();
		int nowEndIndex = mListViewRight.getLastVisiblePosition();
		int nHeadViewNum = mListViewRight.getHeaderViewsCount();

		if (nHeadViewNum > 0) {
			if (nowStartIndex != 0) {
				nHeadViewNum = 1;
			}
		} else {
			nStartIndex = Math.min(nowStartIndex, mStartIndex);
			nEndIndex = Math.max(nowEndIndex, mEndIndex);
			nHeadViewNum = 0;
		}

		for (int nIndex = nStartIndex; (nIndex < mDatas.size()) && (nIndex < nEndIndex); nIndex++) {
			PbNameTableItem nametableItem = mDatas.get(nIndex);
			if (nametableItem == null)
				continue;

			for (int codeindex = codeinfoList.size() - 1; codeindex >= 0; codeindex--) {
				PbCodeInfo codeInfo = codeinfoList.get(codeindex);

				if ((codeInfo != null) && (codeInfo.MarketID == nametableItem.MarketID)
						&& (codeInfo.ContractID.equalsIgnoreCase(nametableItem.ContractID))) {
					// Converts a data index to a child of the visible list: with first visible
					// position 5, header offset 1 and data index 7, child 3 is reused; negative
					// results clamp to child 0.
					int realIndex = nIndex + nHeadViewNum - nowStartIndex;
					if (realIndex < 0) {
						realIndex = 0;
					}
					View view = mListViewRight.getChildAt(realIndex);
					mListAdapterRight.getView(nIndex, view, mListViewRight);
					codeinfoList.remove(codeindex);
					break;
				}
			}
		}
	}
	/**
	 * Handles only the reply to the latest sort query (request number in mRequestCode[1], function
	 * 30). A null parse keeps the old rows. Resubscribing afterwards is needed because sorting
	 * moves different contracts into the visible window.
	 */
	@Override
	protected void onHQDataAllReturn(int MarketId, int CodeType,
									 int RequestFrom, int nCount, int requestNo, int functionNo,
									 long errorCode, int requestDataType, int ReturnJsonDataNum,
									 JSONObject data) {

		if (null == data || data.isEmpty())
			return;
		PbLog.e("handleMessage", data.toJSONString());

		if (mRequestCode[1] == requestNo && functionNo == 30) {
			ArrayList<PbNameTableItem> mTempdata = parseSortStockData(data);
			if(mTempdata != null ){
				mDatas.clear();
				mDatas.addAll(mTempdata);
			}
			// A reply can arrive before any adapter exists, so one is created first.
			if(mListAdapterRight == null ){
				setAdapter();
			}
			mListAdapterRight.notifyDataSetChanged();
			requestData(null);
		}

	}

	/**
	 * Unlike onHQQuotationPushResult, this redraws every row in the window without checking which
	 * contract changed, and only for CodeType 17.
	 */
	@Override
	protected void onHQDataPush(int MarketId,int ContractId,
								int CodeType,int RetValue, JSONObject data) {
		closeProgress();
		if (CodeType == 17)//行情数据返回
		{
			if (mListViewRight == null  || mDatas == null)
				return;
			int nStartIndex = mStartIndex;
			int nEndIndex = mEndIndex;
			int nowStartIndex = mListViewRight.getFirstVisiblePosition();
			int nowEndIndex = mListViewRight.getLastVisiblePosition();

			int nHeadViewNum = mListViewRight.getHeaderViewsCount();
			if (nHeadViewNum > 0) {
				if (nowStartIndex != 0) {
					nHeadViewNum = 1;
				}
			} else {
				nStartIndex = Math.min(nowStartIndex, mStartIndex);
				nEndIndex = Math.max(nowEndIndex, mEndIndex);
				nHeadViewNum = 0;
			}

			for (int nIndex = nStartIndex; (nIndex < mDatas.size()) && (nIndex < nEndIndex); nIndex++) {
				PbNameTableItem nametableItem = mDatas.get(nIndex);
				if (nametableItem == null)
					continue;
					int realIndex = nIndex + nHeadViewNum - nowStartIndex;
					if (realIndex < 0) {
						realIndex = 0;
					}
					View view = mListViewRight.getChildAt(realIndex);
					mListAdapterRight.getView(nIndex, view, mListViewRight);
			}
		}
	}
	@Override
	protected void onHQTrendDataResult(ArrayList<PbCodeInfo> codeinfoList,
									   int requestNO) {

	}
	@Override
	protected void onHQDetailDataResult(ArrayList<PbCodeInfo> codeinfoList,
										int requestNO) {

	}
	@Override
	protected void onHQReChaoDataResult(ArrayList<PbCodeInfo> codeinfoList,
										int requestNO) {

	}
	@Override
	protected void onHQKLineDataResult(ArrayList<PbCodeInfo> codeinfoList,
									   int requestNO) {

	}

	/**
	 * Inflates the table and wires scroll and long-press listeners. tabLayout, mListViewRight and
	 * the arrow views set here are dereferenced later by initHeadLv and setHeadView.
	 */
	@Override
	public void addChildView()
	{
		contentView = View.inflate(mActivity, R.layout.pb_hq_qihuo_fragment, null);
		tabLayout = (PbTabLayout)contentView.findViewById(R.id.pb_tabs_layout);
		mScreenSize = PbViewTools.getScreenSize(mActivity);
		mListViewRight = (PbTListView) contentView.findViewById(R.id.listView_right);
		mLeftArrow = (ImageView) contentView.findViewById(R.id.pb_market_left_arrow);
		mRightArrow = (ImageView) contentView.findViewById(R.id.pb_market_right_arrow);
		mRightHead = (LinearLayout) contentView.findViewById(R.id.hv_head);
		mListViewRight.setOnScrollListener(this);
		mListViewRight.setOnItemLongClickListener(this);
		mListViewRight.removeAllRelatedListView();
		initDetialView();
		initViewColors();
		// When embedded in the parent quotes page, this page's title bar and tabs are hidden
		// because the parent supplies its own.
		if (mIsFromMyHQ) {
			hideViews();
		}
		mflContent.addView(contentView);
	}

	/**
	 * Sizes the corner cell and the 17 header cells. Each column is two ninths of the screen
	 * width, for example 1080 px gives 240 px. Old horizontal scrollers are cleared before this
	 * one is registered with the base class, so the header and rows share one scroller.
	 */
	private void initDetialView()
	{
		mHScrollView = (PbCHScrollView) contentView.findViewById(R.id.horizontalScrollView_qh);
		mHead = contentView.findViewById(R.id.hv_head);

		int screenWidth = PbViewTools.getScreenSize(mActivity).widthPixels;

		View view = contentView.findViewById(R.id.item1);// 添加第一角布局
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = getHeadWidth(screenWidth);
		view.setLayoutParams(layoutParams);

		initSwitchFontView(getSwitchFontViewWidth(screenWidth));

		// i runs 1 to 17, so the looked-up ids are item2 to item18; item1 is the corner cell sized
		// above.
		for (int i=1; i<18;i++)// 初始化表头
		{
			String headItemId = String.format("item%d", i+1);
			View head = mHead.findViewById(getResources().getIdentifier(headItemId, "id", mActivity.getPackageName()));
			ViewGroup.LayoutParams headLayoutParams = head.getLayoutParams();
			headLayoutParams.width = screenWidth * 2/9;
			head.setLayoutParams(headLayoutParams);
		}

		clearHScrollView();
		this.addHScrollView(mHScrollView);
		mListViewRight.setonRefreshListener(onRefresh);
	}

	/**
	 * A font switch re-lays the header and redraws rows through refreshForFontSwitch.
	 */
	private void initSwitchFontView(int width) {
		mSwitchFontView = (PbSwitchFontView) contentView.findViewById(R.id.pb_switch_font_view);
		mSwitchFontView.setWidth(width);
		mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
	}

	/**
	 * Needs mTitleSettingArray_DZ and mListAdapterRight, so setHeadView and setAdapter must run
	 * before the first font switch or visibility change.
	 */
	private void refreshForFontSwitch() {
		resetRightHeadItemsLayout(mTitleSettingArray_DZ , mRightHead);
		mListAdapterRight.notifyDataSetChanged();
	}

	/**
	 * Applies theme colours by palette id to the list background, the corner cell and the 17
	 * headers; onThemeChanged calls it again.
	 */
	private void initViewColors() {
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(contentView, R.id.hlv_listview, "c_3_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(contentView, R.id.item1, "c_1_7");
		for (int i=1; i<18;i++) {// 初始化表头
			String headItemId = String.format("item%d", i+1);
			TextView head  = (TextView)mHead.findViewById(getResources().getIdentifier(headItemId, "id", mActivity.getPackageName()));
			head.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
		}
	}


	/**
	 * Copies the pressed contract into the reused mCurrentSelectOption and opens the long-press
	 * menu; dismissListener restores this page's handler registration after the menu closes. Once
	 * the empty check passes, one is always subtracted from the adapter position before indexing
	 * mDatas.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(this.mDatas == null|| this.mDatas.isEmpty()){
			return false;
		}
		if(this.mDatas.size() >= 1)
			position = position -1 ;
		mCurrentSelectOption.ContractID = this.mDatas.get(position).ContractID;
		mCurrentSelectOption.ContractName = this.mDatas.get(position).ContractName;
		mCurrentSelectOption.MarketID = this.mDatas.get(position).MarketID;
		mCurrentSelectOption.GroupFlag = this.mDatas.get(position).GroupFlag;
		mCurrentSelectOption.GroupOffset = this.mDatas.get(position).GroupOffset;
		processItemLongClickMenu(mCurrentSelectOption , dismissListener);
		return true;
	}

	/*
	 * 如果合约切换，那么对应合约对应的Textview刷新相应的文字色
	 */
	private void selfColorSingleLineRefresh() {
		// Repaints, within the row window, the rows matching the selected contract by market id
		// and case-insensitive contract id, using the same header-offset mapping as the push
		// handlers.
		int nStartIndex = mStartIndex;
		int nEndIndex = mEndIndex;
		int nHeadViewNum;
		if(mCurrentSelectOption == null){
			return;
		}
		int nowStartIndex = mListViewRight.getFirstVisiblePosition();
		int nowEndIndex = mListViewRight.getLastVisiblePosition();

		nHeadViewNum = mListViewRight.getHeaderViewsCount();
		if(nHeadViewNum > 0)
		{
			if(nowStartIndex != 0)
			{
				nHeadViewNum = 1;
			}
		}else{
			nStartIndex = Math.min(nowStartIndex, mStartIndex);
			nEndIndex = Math.max(nowEndIndex, mEndIndex);
			nHeadViewNum = 0;
		}

		for (int nIndex = nStartIndex; (nIndex < mDatas.size()) && (nIndex < nEndIndex); nIndex++) {
			PbNameTableItem nametableItem = mDatas.get(nIndex);
			if(nametableItem == null){
				continue;
			}
			if(mCurrentSelectOption.ContractID.equalsIgnoreCase(nametableItem.ContractID) && mCurrentSelectOption.MarketID == nametableItem.MarketID){
				// 当前需要改变的view
				int realIndex = nIndex+nHeadViewNum-nowStartIndex;
				if(realIndex < 0)
				{
					realIndex = 0 ;
				}
				View v = mListViewRight.getChildAt(realIndex);// 当前需要更新的view
				mListAdapterRight.getView(nIndex, v, mListViewRight);
			}
		}
	}



	@Override
	public void requestHqPush() {
		requestData(null);
	}


	/**
	 * Builds a ranking query: "2" is the direction code, "3" the sort field id, and "4" a list of
	 * market/contract pairs covering all of mDatas, not just the visible window. The returned
	 * request number goes into mRequestCode[1] so only its reply reorders the table.
	 */
	public void requestGeneralData(int mSortType , int nPrivState ) {

		PbJSONArray Array = new PbJSONArray();
		PbJSONObject json = new PbJSONObject();
		json.put("2", PbSTD.IntToString(mSortType), false);
		json.put("3",PbSTD.IntToString(nPrivState), false);
		for (int nIndex = 0; nIndex < mDatas.size(); nIndex++) {
			PbNameTableItem item = mDatas.get(nIndex);
			PbJSONObject json1 = new PbJSONObject();
			json1.put("5", PbSTD.IntToString(item.MarketID), false);
			json1.put("6", item.ContractID, false);
			Array.add(json1.getString());
		}
		json.put("4", Array.getString(), true);
		PbViewTools.setZDSortBaseType(json,nPrivState,"WP");
		String jParam = json.toJSONString();
		mRequestCode[1] = PbHQController.getInstance().HQQueryGeneralData(
				801700, 801700, 30,
				jParam);
	}

	/**
	 * Finds which of item2 to item18 was clicked by comparing view ids and passes the zero-based
	 * column index, so item5 becomes column 3.
	 */
	class OnNeedSortFieldClickListener implements View.OnClickListener {
		TextView[] textArrays = new TextView[18]  ;
		@Override
		public void onClick(View v) {
			for (int i=1; i<18;i++)// 初始化表头
			{
				// 给第一个表头赋值
				String headItemId = String.format("item%d", i+1);
					textArrays[i-1] = (TextView) contentView.findViewById(mActivity.getResources().getIdentifier(headItemId, "id" , mActivity.getPackageName()));
					if(v.getId() == textArrays[i-1].getId()){
						sortFieldById(i-1 , textArrays[i-1]);
						break;
					}
			}
		}
	}

	/**
	 * Every other column is reset to unsorted with the default arrow, so only one column sorts at
	 * a time. The state then shifts right once per click, giving descending, ascending, then
	 * unsorted.
	 */
	public void sortFieldById(int i , TextView view){
		for(int j = 0; j < mTextViewBtnArray.length; j++ ){
			if(i != j )
			{
				mCurrentButtonState[j] = noSortState;
				setDownClickDrawable(mTextViewBtnArray[j]);
			}
		}
		if(mCurrentButtonState[i] == noSortState ){
			mCurrentButtonState[i] = mOffSet;
			setDrawable(R.drawable.pb_list_down_clickable_icon, view);
		}
		// Example: an unsorted column is set to 4 and shifts to 2, the descending state; the next
		// click gives 1 (ascending) and the one after gives 0.
		mCurrentButtonState[i] = mCurrentButtonState[i] >> 1;
		if (mCurrentButtonState[i] == ascendOrder) {
			setDrawable(R.drawable.pb_zx_img_zdf, view);
			requestGeneralData(mAscendOrder,mNeedSortFieldId[i]);
		} else if (mCurrentButtonState[i] == descendOrder) {
			setDrawable(R.drawable.pb_zx_img_zdf_jiangxu, view);
			requestGeneralData(mDescendOrder,mNeedSortFieldId[i]);
		} else if (mCurrentButtonState[i] == noSortState) {
			setDrawable(R.drawable.pb_list_down_clickable_icon, view);
			loadELVData(mCurrentPosition);
			if (mCurrentItem != "全部") {
				ArrayList<PbNameTableItem> tempItems = mChildDataMap.get(mCurrentItem);
				if (tempItems != null) {
					mDatas.clear();
					mDatas.addAll(tempItems);
				} else {
					if (tempItems == null)
						return;
				}
			} else {
				mDatas.clear();
				for (Map.Entry<String, ArrayList<PbNameTableItem>> groupEntry : mChildDataMap.entrySet()) {
					ArrayList<PbNameTableItem> groupData = groupEntry.getValue();
					mDatas.addAll(groupData);
				}
			}
			refreshDataList();
			requestData(null);
		}
	}

	/**
	 * Bounds are set from the drawable's minimum size because setCompoundDrawables draws only
	 * drawables that already have bounds.
	 */
	public void setDrawable(int id , TextView view){
		Drawable drawable= getActivity().getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		view.setCompoundDrawables(null, null,drawable,null);
	}

	/**
	 * Sets the page id and routes base-class messages to mHandler. Tab settings are read only when
	 * not already loaded, and initHeadLv then builds the tabs, so tabLayout must already exist.
	 */
	@Override
	public void initData() {
		mPagerId = 801700 ;
		mBaseHandler = mHandler;
		mRequestCode = new int[2];
		mDatas = new ArrayList<PbNameTableItem>();
		mCurrentSelectOption = new PbCodeInfo();
		if (mWPMarketList == null)
		{
			mWPMarketList = PbOutsideConfigBean.getInstance().getSettingList();
		}
		initHeadLv();
	}

	@Override
	public void setMineHQCurrentIndex(int currentPosition) {
		this.mCurrentPosition = currentPosition;
	}

	@Override
	public void showMineHQPageByIndex(int currentPosition) {
		this.mCurrentPosition = currentPosition;
		bMineHQShowFlag = true;
	}

	@Override
	public void onMineHQTitleItemClick(int index) {
		// Acts only while visible and embedded in the parent quotes page, and passes the resulting
		// group name back up.
		if(!isHidden() && mIsFromMyHQ)
		{
			mCurrentPosition = index;
			procTitleClick(index);
			setMineHQMenuName(mCurrentItem);
		}
	}

	public void setFromMyHQ(boolean isFromMyHQ , PbWoDeHangQingFragment fatherFrag) {
		this.mIsFromMyHQ = isFromMyHQ;
		mFatherFrag = fatherFrag;
	}

	@Override
	protected void setMineHQMenuName(String name) {

		// Forwards the name only when embedded and a parent was given through setFromMyHQ.
		if(mFatherFrag != null && mIsFromMyHQ)
		{
			mFatherFrag.setMineHQMenuName(name);
		}
	}

	public void hideViews() {
		if (incl_head_titlebar != null) {
			incl_head_titlebar.setVisibility(View.GONE);
		}
		if(tabLayout != null ){
			tabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates one tab per configured market name. A tab click resets sorting and scroll, reloads
	 * groups for that tab, flattens them when there are several, builds a new adapter,
	 * resubscribes and scrolls the header to its left edge.
	 */
	private void initHeadLv() {
		mHeadList = new ArrayList<>();
		for (int i = 0; i < mWPMarketList.size(); ++i) {
			mHeadList.add(mWPMarketList.get(i).mName);
		}
		tabLayout.addTabLayout(mHeadList, R.layout.pb_normal_fragment_group_tab_item, (tab , index) ->
		{
			// The sliding group menu is hidden only when a different tab is chosen.
			if ( mCurrentPosition != (index)) {
				lv_sliding_menu.setVisibility(View.GONE);
			}
			resetToPos();
			mCurrentPosition = (index);
			mChosedGroup = "全部";
			mCurrentItem = "全部";
			for(int j = 0; j < mTextViewBtnArray.length; j++ ){
				mCurrentButtonState[j] = noSortState;
				setDownClickDrawable(mTextViewBtnArray[j]);
			}
			loadELVData(mCurrentPosition);
			mStartIndex = 0;
			mIsSetListTop = true;
			// With zero or one group the group label is hidden and mDatas keeps what loadELVData
			// left in it, which is the last menu's rows; with several, every group is concatenated
			// in map order.
			if (mChildDataMap.size() <= 1) {
				showOrHidePublicHeaderLeftTV(View.INVISIBLE);
			} else {
				showOrHidePublicHeaderLeftTV(View.VISIBLE);
				updatePublicHeaderLeftTV("全部");
				mDatas.clear();
				for (Map.Entry<String, ArrayList<PbNameTableItem>> groupEntry : mChildDataMap.entrySet()) {
					ArrayList<PbNameTableItem> groupData = groupEntry.getValue();
					mDatas.addAll(groupData);
				}
			}
			setAdapter();
			requestData(null);
			refreshDataList();
			resetToPos();
			onScrollToLeftEdge();
		});
	}


	/**
	 * Same reset as a tab click, but it keeps the existing adapter and resets the horizontal
	 * scroll only when embedded.
	 */
	public void procTitleClick(int index)
	{
		if(mIsFromMyHQ)
		{
			resetToPos();
		}
		mCurrentPosition = index;
		mChosedGroup = "全部";
		mCurrentItem = "全部";
		for(int j = 0; j < mTextViewBtnArray.length; j++ ){
			mCurrentButtonState[j] = noSortState;
			setDownClickDrawable(mTextViewBtnArray[j]);
		}
		loadELVData(mCurrentPosition);
		mStartIndex = 0;
		mIsSetListTop = true;
		if(mChildDataMap.size() <= 1)
		{
			showOrHidePublicHeaderLeftTV(View.INVISIBLE);
		}
		else
		{
			showOrHidePublicHeaderLeftTV(View.VISIBLE);
			updatePublicHeaderLeftTV("全部");
			this.mDatas.clear();
			for (Map.Entry<String, ArrayList<PbNameTableItem>> groupEntry : mChildDataMap.entrySet())
			{
				ArrayList<PbNameTableItem> groupData = groupEntry.getValue();
				mDatas.addAll(groupData);
			}
		}
		requestData(null);
		refreshDataList();
	}

	/**
	 * Rebuilds the groups of the current tab. For each titled menu, mDatas is used as a scratch
	 * list filled by its rules, so after the loop it holds only the last titled menu's rows.
	 */
	private void loadELVData(int CurrentPosition) {
		if (mDatas == null)
		{
			mDatas = new ArrayList<PbNameTableItem>();
		}
		else
		{
			mDatas.clear();
		}

		if (mChildDataMap == null)
		{
			mChildDataMap = new LinkedHashMap<String, ArrayList<PbNameTableItem>>();
		}else
			mChildDataMap.clear();

		PbCUserMarket menu = mWPMarketList.get(mCurrentPosition);
		// For the two listed market ids, a right value other than 1 only shows a toast; loading
		// continues.
		if ((menu.mIds.equalsIgnoreCase("852") || menu.mIds.equalsIgnoreCase("853"))
				&& PbHQController.getInstance().HQGetRight(801700,801700,799) != 1) {
			Toast.makeText(mActivity,"账号的登录区域不支持查看此交易所数据。如有问题，请联系期货公司。",Toast.LENGTH_SHORT).show();
		}

		ArrayList<PbCUserMarketMenu> marketMenuList = menu.getMarketMenuList();

		for (int j = 0; j < marketMenuList.size(); j++)
		{
			PbCUserMarketMenu marketMenu = marketMenuList.get(j);
			String menuTitle = marketMenu.mTitle;
			mDatas.clear();
			if (menuTitle != null)
			{
				for (PbCUserMarketMenuRule menuRule : marketMenu.mRules)
				{
					// Rules whose market id parses to zero or less are skipped; other categories
					// than the three matched below add nothing.
					short marketId = (short) PbSTD.StringToInt(menuRule.mMarketID);
					if (marketId > 0)
					{
						String mCategory = menuRule.mCategory;
						if (mCategory.equalsIgnoreCase("MarketAndCode"))
						{
							ArrayList<PbNameTableItem> marketArray = PbHQDataManager.getInstance().getNameTableArrayByCode(
									marketId, menuRule.mCode);
							if (marketArray != null)
							{
								mDatas.addAll(marketArray);
							}
						} else if (mCategory.equalsIgnoreCase("MarketAndGroup"))
						{
							ArrayList<PbNameTableItem> marketArray = PbHQDataManager.getInstance().getNameTableArrayByGroup(
									marketId, menuRule.mGroupCode);
							if (marketArray != null)
							{
								mDatas.addAll(marketArray);
							}
						} else if (mCategory.equalsIgnoreCase("Market"))
						{
							ArrayList<PbNameTableItem> marketArray = PbHQDataManager.getInstance().getNameTableArray(marketId);
							if (marketArray != null)
							{
								mDatas.addAll(marketArray);
							}
						}
					}
				}

				// A repeated title keeps its first group. Copying into a new list keeps the stored
				// group intact when mDatas is cleared for the next menu.
				if (!mChildDataMap.containsKey(menuTitle))
				{
					mCopyDatas = new ArrayList<PbNameTableItem>();
					mCopyDatas.addAll(mDatas);
					mChildDataMap.put(menuTitle, mCopyDatas);
					mTotalListItemNum = mTotalListItemNum + mCopyDatas.size();
				}
			}
		}
	}

	/**
	 * The jump to the top happens once per request, since the flag is cleared here; the list is
	 * redrawn every time.
	 */
	private void refreshDataList() {
		if (mIsSetListTop == true) {
			mListViewRight.setSelection(0);
			mIsSetListTop = false;
		}
		mListAdapterRight.notifyDataSetChanged();
	}

	/**
	 * On return to the foreground, empty rows are reloaded, the header and adapter are rebuilt
	 * only when the column settings changed, and the window is resubscribed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(!isHidden())
		{
			mPagerId = 801700;
			if (this.mDatas == null || this.mDatas.size() <= 0)
				loadELVData(mCurrentPosition);
			if (this.mDatas.size() <= 0) {
				if (mChosedGroup == null)
					mChosedGroup = "全部";
				ArrayList<PbNameTableItem> tempItems = mChildDataMap.get(mChosedGroup);
				// An empty chosen group falls back to the all key, which exists in the map only if
				// a menu carries that title; otherwise no rows are added.
				if ((tempItems != null) && (tempItems.size() <= 0)) {
					mChosedGroup = "全部";
					tempItems = mChildDataMap.get(mChosedGroup);
				}
				if (tempItems != null && tempItems.size() > 0) {
					mDatas.addAll(tempItems);
				}
			}
			if (isHeadSettingBoolean()) {
				setHeadView();
				setAdapter();
				updateNewTitle();
			}
			requestData(jParam);
			refreshDataList();
			if (mIsFromMyHQ) {
				hideViews();
				//当前如果是我的行情界面的子分类界面，通知父界面刷新界面名称
				setMineHQMenuName(mCurrentItem);
			}
			onVisibleChange();
		}

	}

	/**
	 * The visible-page refresh is the font refresh: headers are re-laid and rows redrawn.
	 */
	private void onVisibleChange() {
		refreshForFontSwitch();
	}

	/**
	 * Same restore as onResume when the fragment is shown again, plus a pending procTitleClick
	 * from showMineHQPageByIndex and re-registration of the horizontal scroller when embedded.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			mPagerId = 801700;
			if (this.mDatas == null || this.mDatas.size() <= 0)
				loadELVData(mCurrentPosition);
			if (this.mDatas.size() <= 0) {
				if (mChosedGroup == null)
					mChosedGroup = "全部";
				ArrayList<PbNameTableItem> tempItems = mChildDataMap.get(mChosedGroup);
				if ((tempItems != null) && (tempItems.size() <= 0)) {
					mChosedGroup = "全部";
					tempItems = mChildDataMap.get(mChosedGroup);
				}
				if (tempItems != null && tempItems.size() > 0) {
					mDatas.addAll(tempItems);
				}
			}
			if (isHeadSettingBoolean()) {
				setHeadView();
				setAdapter();
				updateNewTitle();
			}
			requestData(jParam);
			refreshDataList();
			if(bMineHQShowFlag)
			{
				bMineHQShowFlag = false;
				procTitleClick(mCurrentPosition);
			}
			if (mIsFromMyHQ){
				hideViews();
				//当前如果是我的行情界面的子分类界面，通知父界面刷新界面名称
				setMineHQMenuName(mCurrentItem);
				addHScrollView(mHScrollView);
				resetToPos();
			}
			onVisibleChange();
		}

	}

	/**
	 * Returns true when the local column settings are missing, differ in length from the
	 * configured ones, or differ at any index as judged by isEQuqla; false means the current
	 * header can stay.
	 */
	private boolean isHeadSettingBoolean() {
		ArrayList<PbMyTitleSetting> DZSettingArrayList = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
		if (mTitleSettingArray_DZ == null
				|| mTitleSettingArray_DZ.size() != DZSettingArrayList.size()) {
			return true;
		} else {
			for (int i = 0; i < DZSettingArrayList.size(); i++) {
				PbMyTitleSetting temp = DZSettingArrayList.get(i);
				if (temp.isEQuqla(mTitleSettingArray_DZ.get(i)) == false)
					return true;
			}
		}
		return false;
	}


	/**
	 * Takes the configured columns, hides all 17 header cells, then fills item2 onwards in setting
	 * order with name, width, right alignment, the default arrow and the sort field id.
	 * Integer.valueOf throws NumberFormatException when sortType is not numeric. Each filled cell
	 * gets a sort click listener.
	 */
	private void setHeadView()
	{
		mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();
		mTextViewBtnArray = new TextView[mTitleSettingArray_DZ.size()];
		mNeedSortFieldId = new int[mTitleSettingArray_DZ.size()];
		mCurrentButtonState = new int[mTitleSettingArray_DZ.size()];
		mLeftArrow.setVisibility(View.INVISIBLE);
		// The right scroll arrow is shown only when there are more than three columns.
		if(mTitleSettingArray_DZ.size() > 3){
			mRightArrow.setVisibility(View.VISIBLE);
		}else{
			mRightArrow.setVisibility(View.INVISIBLE);
		}
		//重置表头各列状态
		for (int i=1; i<18;i++)// 初始化表头
		{
			String headItemId = String.format("item%d", i+1);
			TextView headData = (TextView) mRightHead.findViewById(getResources().getIdentifier(headItemId, "id",mActivity.getPackageName()));
			headData.setVisibility(View.GONE);
		}

		int screenWidth = mScreenSize.widthPixels;
		int nWidth = getRightHeadItemsWidth(screenWidth);
		int i  = 1;
		for (PbMyTitleSetting DZSetting : mTitleSettingArray_DZ) {
			String headItemId = String.format("item%d", i+1);
			TextView headData = (TextView) mRightHead.findViewById(getResources().getIdentifier(headItemId, "id",mActivity.getPackageName()));
			String strHeadName = DZSetting.name;
			if (strHeadName != null && !strHeadName.isEmpty()) {
				headData.setText(strHeadName);
				headData.setVisibility(View.VISIBLE);
			}

			ViewGroup.LayoutParams params = headData.getLayoutParams();
			params.width = nWidth;
			headData.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			headData.setPadding(0,0,20,0);
			Drawable drawable= getActivity().getResources().getDrawable(R.drawable.pb_self_xiala);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			headData.setCompoundDrawables(null, null,drawable,null);
			mNeedSortFieldId[i-1] = Integer.valueOf(DZSetting.sortType);
			mCurrentButtonState[i-1] = noSortState;
			mTextViewBtnArray[i-1] = headData;
			i++;
		}
		for (TextView view : mTextViewBtnArray ){
			view.setOnClickListener(new OnNeedSortFieldClickListener());
		}
		//我的外汇需要根据TAB的position来重置全部Map中需要查询的合约列表
		loadELVData(mCurrentPosition);
		if(mCurrentPosition != 0) {

			mDatas.clear();
			for (Map.Entry<String, ArrayList<PbNameTableItem>> groupEntry : mChildDataMap.entrySet()) {
				ArrayList<PbNameTableItem> groupData = groupEntry.getValue();
				mDatas.addAll(groupData);
			}
		}

	}

		/**
		 * Replacing the adapter resets the list's scroll position, so callers that need it, such
		 * as onThemeChanged, restore it themselves.
		 */
		private void setAdapter () {
			mListAdapterRight = new PbTOfferHQRightListAdapter(mActivity.getApplicationContext(),
					PbWaiPanFragment.this,mDatas,false,16,18,mActivity);
			mListViewRight.setAdapter(this.mListAdapterRight);
		}


	private void updateNewTitle() {
		mListAdapterRight.updateNewTitle();
	}


	private void requestData(String customreJParam ) {
		// With no rows nothing is subscribed and mRequestCode[0] keeps its old value.
		if (mDatas  == null || mDatas.size() <= 0)
			return;
		
		ArrayList<PbNameTableItem> currentItems = new ArrayList<PbNameTableItem>();
		
		// Collects rows in [mStartIndex, mEndIndex) capped by the list size: with a window of 3 to
		// 10 and 8 rows, rows 3 to 7 are sent.
		int nStart = mStartIndex;
		while ((nStart < mDatas.size()) && (nStart < mEndIndex)) 
		{
			currentItems.add(mDatas.get(nStart));
			nStart++;
		}

		PbJSONArray Array = new PbJSONArray();
		
		for (int j = 0; j < currentItems.size(); j++) {
			PbNameTableItem item = currentItems.get(j);
			PbJSONObject json = new PbJSONObject();
			json.put("2", PbSTD.IntToString(item.MarketID), false);
			json.put("3", item.ContractID, false);
			Array.add(json.getString());
		}
		PbJSONObject json = new PbJSONObject();
		// Payload: "1" holds the market/contract pairs and "5" the configured field list. A
		// non-null argument replaces the whole built payload.
		json.put("1", Array.getString(),true);
		json.put("5", getHQSubscribeField(), true);

		if (customreJParam == null) {
			customreJParam  = json.toJSONString();
		}
		mRequestCode[0] = PbHQController.getInstance().HQSubscribe(
				801700,801700, 0, customreJParam );
		PbLog.i(TAG , customreJParam );
	}

	//获取外汇订阅字段，从数据模块获取
	private String getHQSubscribeField() {
		// Loads the column settings on first use, so subscriptions work before setHeadView runs;
		// field ids are sent in column order.
		if (mTitleSettingArray_DZ == null )
			mTitleSettingArray_DZ = PbOutsideConfigBean.getInstance().getTitleSettingArray_DZ();

		ArrayList<String> list = new ArrayList<String>();
		for (PbMyTitleSetting DZSetting : mTitleSettingArray_DZ)
		{
			list.add(DZSetting.id);

		}
		return PbViewTools.getHQSubscribeFieldNoArray(list);
	}

	@Override
	public HashMap<String, ArrayList<PbNameTableItem>> getHQTableItemMap(){
		return mChildDataMap;
	}

	/**
	 * Resets every column to unsorted, then switches rows to the named group or to all groups. An
	 * unknown group name returns after the sort reset without refreshing the list.
	 */
	@Override
	public void slidingMenuItemChange(String chosedGroup){
		super.slidingMenuItemChange(chosedGroup);
		for(int j = 0; j < mTextViewBtnArray.length; j++ ){
			mCurrentButtonState[j] = noSortState;
			setDownClickDrawable(mTextViewBtnArray[j]);
		}
		if (this.mChosedGroup != chosedGroup){
			this.mChosedGroup = chosedGroup;
			mCurrentItem = chosedGroup;
			if(mChosedGroup.equals("全部")){
				mDatas.clear();
				for (Map.Entry<String, ArrayList<PbNameTableItem>> groupEntry : mChildDataMap.entrySet()) {
					ArrayList<PbNameTableItem> groupData = groupEntry.getValue();
					mDatas.addAll(groupData);
				}
			}else{
				ArrayList<PbNameTableItem> tempItems = mChildDataMap.get(mChosedGroup);
				if(tempItems == null){
					return;
				}
				mDatas.clear();
				mDatas.addAll(tempItems);
			}
			updatePublicHeaderLeftTV(chosedGroup);
			mStartIndex = 0;
			mIsSetListTop = true;
			refreshDataList();
			requestData(null);
		}

	}


	@Override
	protected void refreshSelfGroupChange() {

	}

	@Override
	protected void refreshSelfContractChange() {
		selfColorSingleLineRefresh();
	}


	/**
	 * Quote delivery is paused while the finger drags the list, and resumed with a fresh
	 * subscription for the new window once scrolling stops.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			super.regHandler();
			requestData(null);
		}
		else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
			super.unRegHandler();
		}
	}


	/**
	 * When the adapter has more items than mDatas, a header row is counted. Example: with a
	 * header, first visible 0 and 10 visible gives rows 0 to 9; first visible 5 gives 4 to 14. The
	 * end is then capped at the row count.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(mDatas == null){
			return;
		}

		if(totalItemCount > mDatas.size())
		{
			if(firstVisibleItem<=0)
			{
				mStartIndex = 0;
				mEndIndex = visibleItemCount -1;
			}
			else
			{
				mStartIndex = firstVisibleItem -1;
				mEndIndex =  mStartIndex +visibleItemCount;
			}
		}
		else
		{
			mStartIndex = firstVisibleItem;
			mEndIndex = firstVisibleItem +visibleItemCount;
		}

		if(mEndIndex > mDatas.size() ){
			mEndIndex = mDatas.size();
		}

	}

	/**
	 * Reads the first "Data" entry that has a "Rank" array, and each rank's market ("11") and
	 * contract ("10"). Known contracts come from the name table, and unknown ones become bare
	 * items with just those two ids. Returns null when "Data" is missing or no entry has "Rank",
	 * and an empty list for an empty rank array.
	 */
	public ArrayList<PbNameTableItem> parseSortStockData(JSONObject json)
	{
		PbLog.i(TAG, "Start parseSortStockData");

		if (json == null)
		{
			PbLog.e(TAG, "Start parseSortStockData no data recieved");
			return null;
		}

		JSONArray DataList = (JSONArray) json.get("Data");

		if (DataList != null) {

			int Length = DataList.size();
			ArrayList<PbNameTableItem> data = null;
			for (int i = 0; i < Length; i++) {
				JSONObject jData = (JSONObject) DataList.get(i);

				JSONArray Ranks = (JSONArray) jData.get("Rank");
				if (Ranks == null) {
					continue;
				}

				int count = Ranks.size();

				data = new ArrayList<PbNameTableItem>(count);

				for (int j = 0; j < count; j++) {
					JSONObject temp = (JSONObject) Ranks.get(j);

					short nMarketID = (short) PbSTD.StringToInt(temp
							.getAsString("11"));
					String strContractID = temp.getAsString("10");

					PbNameTableItem item = PbHQDataManager.getInstance().getNameTableItem(
							nMarketID, strContractID);

					if (item == null) {
						item = new PbNameTableItem();
						item.MarketID = nMarketID;
						item.ContractID = strContractID;
					}

					data.add(item);
				}

				break;
			}

			PbLog.i(TAG, "end parseSortStockData");

			return data;
		} else {
			PbLog.e(TAG, "end parseSortStockData no data recieved");
			return null;
		}
	}

	/**
	 * After the long-press menu closes, restores this page's id as the top page and re-registers
	 * mHandler with its UI listener.
	 */
	class reOnDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface p1) {

			PbWaiPanFragment.this.mPagerId = 801700;// 恢复外汇界面页面id设置
			mBaseHandler = mHandler;
			PbUIManager.getInstance().registerTop(mPagerId);
			PbUIListener uiListener = PbUIManager.getInstance().getUIListener(mPagerId);
			if (uiListener != null) {
				uiListener.regHandler(mBaseHandler);
			}
		}
	}

	reOnDismissListener dismissListener = new reOnDismissListener();

	@Override
	public void onScrollToLeftEdge() {
		mLeftArrow.setVisibility(View.INVISIBLE);
		mRightArrow.setVisibility(View.VISIBLE);
	}
	@Override
	public void onScrollToRightEdge() {
		mLeftArrow.setVisibility(View.VISIBLE);
		mRightArrow.setVisibility(View.INVISIBLE);
	}
	@Override
	public void onScrollToMiddle() {
		mLeftArrow.setVisibility(View.VISIBLE);
		mRightArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Quote delivery is paused during horizontal scrolling and resumed when the scroller is idle;
	 * unlike list idling, no new subscription is sent.
	 */
	@Override
	public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {
		if(scrollType == PbObserverCHScrollView.ScrollType.IDLE){
			super.regHandler();
		}else{
			super.unRegHandler();
		}
	}

	@Override
	public void onScrollStoped() {

	}

	/**
	 * Reapplies theme colours and builds a new adapter. The first visible position is saved first
	 * and restored afterwards, because setAdapter resets the list's scroll.
	 */
	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
		initBaseViewColors();
		initViewColors();
		 int index = 0;
		if(null != mListViewRight){
			index = mListViewRight.getFirstVisiblePosition();
		}
		setAdapter();
		if(null != mListViewRight){
			mListViewRight.initPullViewColors();
			mListViewRight.setSelection(index);
		}
		refreshForFontSwitch();
	}

}
