/*
 * Shows the option contracts that match a filter condition saved in preferences, and keeps their
 * rows updated from live quote pushes. Each onResume rebuilds the condition and its contract list
 * through readDetailScreen and shows a summary line. It then calls loadData right away if the base
 * option data has already returned; otherwise it requests that data, shows a progress dialog and
 * starts a timeout that onHQDataAllReturn stops. loadData queries the options in the background,
 * installs a new adapter and subscribes to pushes, which reach refreshListData through
 * mBaseHandler and redraw only the visible rows. Touch scrolling and onPause send an empty
 * subscription, and a scroll that comes to rest subscribes again.
 */
package com.galrero.pbmobile.hq.qiquan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrero.commutils.fileutils.PbJSONArray;
import com.galrero.commutils.fileutils.PbJSONObject;
import com.galrero.commutils.fileutils.PbLog;
import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.hqunit.data.PbOptionBDGroupDetail;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.pbkit.hq.PbHQListener;
import com.galrero.pbmobile.PbBaseActivity;
import com.galrero.pbmobile.PbStartupDataQuery;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbCHScrollView;
import com.galrero.pbmobile.customui.PbHandler;
import com.galrero.pbmobile.customui.PbObserverCHScrollView;
import com.galrero.pbmobile.customui.PbTListView;
import com.galrero.pbmobile.customui.PbToastUtils;
import com.galrero.pbmobile.customui.hqmenu.PbSwitchFontView;
import com.galrero.pbmobile.hq.adapter.PbCustomQHOptionListAdapter;
import com.galrero.pbmobile.selfstock.PbOnSelfChangeListener;
import com.galrero.pbmobile.selfstock.view.PbContractMenuWindow;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbHQStartQueryManager;
import com.galrero.uimanager.data.PbOptionFilterCondition;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbPublicExecutorServices;
import com.galrero.uimanager.data.tools.PbViewTools;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import net.minidev.json.JSONObject;

/**
 * Acts as click handler for the back and settings buttons, as quote-data listener registered in
 * onResume and removed in onPause, and as listener for the header's horizontal scroll edges.
 */
public class PbNewQQSaiXuanActivity extends PbBaseActivity  implements View.OnClickListener, PbHQListener,
		PbObserverCHScrollView.ScrollViewListener {
	
	protected static final String TAG = "PbQHQQSaiXuanActivity";
	/**
	 * 10 * 1 * 1000 gives 10,000 ms, the time startTimer waits for the base option data before it
	 * closes the dialog and shows the timeout toast.
	 */
	private static final int TIMEOUT = 10 * 1*1000;

	private View incl_head_titlebar;
	private ImageView img_public_head_left_back;
	private TextView tv_public_head_middle_name;
	private TextView tv_current;
	private ImageView btn_UpdateCondition;
	private View mHead;

	private PbTListView mListView;
	private PbSwitchFontView mSwitchFontView;

	/**
	 * 数据加载完成后才刷新推送行情
	 */
	private boolean isLoadComplete=false;
	/**
	 * 子线程刷新行情用
	 */
	private ExecutorService dataProcessThread = PbPublicExecutorServices.getPubService();
	
	/**
	 * Single slot that holds the code returned by the latest HQSubscribe in queryHQPushInfo; a
	 * negative value is only logged.
	 */
	private int mRequestCode[];
    /**
     * Filled by processQHQQBiaoDiListCodeInfo; loadData runs one option query per entry and
     * concatenates the results, so several name matches widen the list.
     */
    private ArrayList<PbCodeInfo> mNameBiaoDiCodeInfoList;    
    
    /**
     * Rebuilt from preferences on every onResume; loadData then overwrites its ContractID and
     * MarketID once per entry while querying.
     */
    private PbOptionFilterCondition mCurrentCondition;
    
    private PbCustomQHOptionListAdapter mListAdapter;
    /**
     * Visible range tracked by the list's onScroll; 0..20 applies only until the first scroll
     * callback, and selfColorSingleLineRefresh reads both values.
     */
    private int mStartIndex = 0;
    private int mEndIndex = 20;
    private PbCHScrollView mHeaderScrollView;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * One shared instance that each long press overwrites, so selfColorSingleLineRefresh always
     * repaints the contract pressed last.
     */
    private PbCodeInfo mCurrentSelectOption;
    /**
     * Assigned only in loadData's subscriber; list positions, push matching and subscription
     * building all index into it.
     */
    private ArrayList<PbStockRecord> mFilterHeYueList;
    /**
     * Created on the first long press and reused afterwards; see processItemLongClickMenu.
     */
    private PbContractMenuWindow mContractMenuWindow;

	/**
	 * Request code of the base option data query; onHQDataAllReturn reacts only to replies
	 * carrying this code, and it stays -1 until onResume sends that query.
	 */
	private int mReqCodeQQQuotation = -1;

    /**
	 * 初始化界面与数据
	 */
	@Override
	public void onPreCreated() {
		super.onPreCreated();
		setContentView(R.layout.pb_qq_saixuan_activity);
		mPagerId = 801311;
		// All push callbacks and timer results post their UI work through this handler; onDestroy
		// clears and nulls it, which turns later posts into no-ops.
		mBaseHandler = new FilterHandler(this);

		// One element, because this screen keeps a single quote subscription.
		mRequestCode = new int[1];

		mNameBiaoDiCodeInfoList = new ArrayList<PbCodeInfo>();

		// Order matters: initScrollableListView sets mListView and mHead, which initLongClick and
		// initViewColors then dereference.
		initView();
		initScrollableListView();

		initLongClick();

		initViewColors();

	}

	/**
	 * 初始化View控件颜色
	 */
	private void initViewColors() {
		// Applies theme colour ids to the title bar, the condition area, the divider lines and the
		// header cells.
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.ll_rechao_view, "c_4_3");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.incl_head_titlebar, "c_2_1");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_public_head_middle_name, "c_1_4");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.rl_current, "c_4_3");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.tv_current, "c_1_7");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_up, "c_4_12");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.line_bottom, "c_4_12");
		PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(this, R.id.head_rightlist, "c_4_4");
		PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(this, R.id.item1, "c_1_7");
		// i runs from 1 to 18, so the loop resolves header cells item2 through item19 by name; the
		// layout must define every one of these ids, because a missing one gives a null view here.
		for (int i = 1; i < 19; i++) {
			String strItem = String.format("item%d", i + 1);
			int resId = getResources().getIdentifier(strItem, "id", getPackageName());
			TextView item = (TextView)mHead.findViewById(resId);
			item.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
			item = null;
		}
	}

    private void initLongClick()
    {
    	// Created before the listener is installed; the listener fills this object in place rather
    	// than allocating a new one.
    	mCurrentSelectOption = new PbCodeInfo();
    	mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    		@Override
    		public boolean onItemLongClick(AdapterView<?> parentView, View itemView,
    				int position, long row) {
    			int curIndex = position;
    			// Any long press on a non-empty list shifts the position down by one, so position
    			// 1 reads record 0; refreshListData applies the matching +1 when it maps records
    			// back to rows.
    			if(mFilterHeYueList.size()>=1)
    			{    				
    				curIndex = curIndex - 1;
    			}
    			
    			// Only the identifying fields are copied, which is all the menu and
    			// selfColorSingleLineRefresh need to find the contract.
    			mCurrentSelectOption.ContractID = mFilterHeYueList.get(curIndex).ContractID;
    			mCurrentSelectOption.ContractName = mFilterHeYueList.get(curIndex).ContractName;
    			mCurrentSelectOption.MarketID = mFilterHeYueList.get(curIndex).MarketID;
    			mCurrentSelectOption.GroupFlag = mFilterHeYueList.get(curIndex).GroupFlag;
    			mCurrentSelectOption.GroupOffset = mFilterHeYueList.get(curIndex).GroupOffset;

    			processItemLongClickMenu(mCurrentSelectOption, null);

    			// Returning true consumes the long press, so no item click follows it.
    			return true;
    		}
    	});
    }

	/**
	 * 长按菜单，显示在屏幕底部
	 * @param codeInfo
	 * @param onDismissListener 快捷交易关闭监听，可为null
	 */
	public void processItemLongClickMenu(PbCodeInfo codeInfo, DialogInterface.OnDismissListener onDismissListener) {
		// The window and both listeners are bound only on first creation; later calls just swap
		// the contract, so a different dismiss listener passed later is not applied.
		if (mContractMenuWindow == null) {
			mContractMenuWindow = new PbContractMenuWindow(this,mPagerId, codeInfo);
			mContractMenuWindow.setOutsideTouchable(true);
			mContractMenuWindow.setOnSelfChangeListener(new PbOnSelfChangeListener() {
				@Override
				public void onSelfContractChange() {
					// When the self-selection state of the contract changes, only its visible row
					// is repainted instead of the whole list.
					selfColorSingleLineRefresh();
				}

				@Override
				public void onSelfGroupChange() {

				}
			});
			mContractMenuWindow.setOnQuickTradeDismissListener(onDismissListener);
		}else{
			mContractMenuWindow.updateContract(codeInfo);
		}
		// The menu is anchored to the content root and pinned to the bottom edge of the screen.
		View view = getWindow().getDecorView().findViewById(android.R.id.content);
		mContractMenuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
    
    private void initView()
    {
    	// Both the back arrow and the update button route to onClick, which tells them apart by
    	// view id.
    	incl_head_titlebar = findViewById(R.id.incl_head_titlebar);

    	tv_public_head_middle_name      = (TextView) findViewById(R.id.tv_public_head_middle_name);

    	img_public_head_left_back       = (ImageView) findViewById(R.id.img_public_head_left_back);
    	img_public_head_left_back.setVisibility(View.VISIBLE);
    	img_public_head_left_back.setOnClickListener(this);
    	
    	tv_public_head_middle_name.setVisibility(View.VISIBLE);
    	tv_public_head_middle_name.setText(getResources().getText(R.string.IDS_qiquansaixuan));

    	tv_current = (TextView) findViewById(R.id.tv_current);

    	btn_UpdateCondition = (ImageView) findViewById(R.id.btn_update);
    	btn_UpdateCondition.setOnClickListener(this);
    }


    private void initScrollableListView()
    {
        mHeaderScrollView = (PbCHScrollView) findViewById(R.id.horizontalScrollView1);
        // mHead is the header row that initViewColors, resetRightHeadItemsLayout and the adapter
        // all work on.
        mHead = (View) findViewById(R.id.hv_head);
        
        int screenWidth = PbViewTools.getScreenSize(this).widthPixels;
		
    	View itemView = (View) findViewById(R.id.item1);
    	ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
    	// The fixed first column takes 2/9 of the screen width, e.g. 240 px on a 1080 px screen;
    	// the font switch view gets 1/9, which is 120 px.
    	layoutParams.width = screenWidth * 2 / 9;
    	itemView.setLayoutParams(layoutParams);
    	
    	initSwitchFontView(screenWidth / 9);

        resetRightHeadItemsLayout();
        
        mLeftArrow = (ImageView) findViewById(R.id.pb_qq_market_left_arrow);
        mRightArrow = (ImageView) findViewById(R.id.pb_qq_market_right_arrow);
        
        // The header starts scrolled to its left edge, so only the right arrow shows until the
        // scroll edge callbacks change it.
        mLeftArrow.setVisibility(View.INVISIBLE);
        mRightArrow.setVisibility(View.VISIBLE);

        // The null check keeps the scroll listener from being installed more than once.
        if(mListView == null)
        {
			mListView = (PbTListView) findViewById(R.id.hotoption_listView1);
        	mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Coming to rest subscribes again for the rows now on screen, and a touch drag
					// pauses pushes; fling changes neither, so the current subscription stays as
					// it is.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						queryHQPushInfo();
					} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
						// 用户正在触摸屏幕，准备开始拖拽
						pauseHQPush();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// The end index is clamped to the last position: first 5, 8 visible, 10 total
					// gives 13, which becomes 9.
					mStartIndex = firstVisibleItem;
					mEndIndex = firstVisibleItem + visibleItemCount;
					if(mEndIndex >= totalItemCount)
					{		
						mEndIndex = totalItemCount - 1;
					}
				}
			});
        }
        // Pull-to-refresh only redraws rows from data already held; see onRefresh below.
        mListView.setonRefreshListener(onRefresh);
        
        addHScrollView(mHeaderScrollView);
        
        return ;
    }
    
    /**
     * Big-font or elder style widens each scrollable column from 2/9 to 3/9 of the screen, e.g.
     * 240 px to 360 px on 1080 px.
     */
    public int getRightHeadItemsWidth(int screenWidth)
    {
    	return (PbThemeManager.getInstance().isHQListBigFont() || PbThemeManager.getInstance().isElderStyle()) ? screenWidth * 3 / 9 : screenWidth * 2 / 9;
    }
    
    private void initSwitchFontView(int width)
    {
    	mSwitchFontView = (PbSwitchFontView)findViewById(R.id.pb_switch_font_view);
    	mSwitchFontView.setWidth(width);
    	// Each font switch re-sizes the header and redraws the rows so both use the same widths.
    	mSwitchFontView.setPbSwitchListener(() -> refreshForFontSwitch());
    }

	/**
	 * 适老化切换调整布局宽度
	 */
	private void refreshForFontSwitch()
	{
		// Relies on mListAdapter having been created by loadData, which also calls this method
		// once the adapter exists.
		resetRightHeadItemsLayout();
		mListAdapter.notifyDataSetChanged();
	}

	private void resetRightHeadItemsLayout()
	{
		// Re-measures the screen on each call, then gives item2..item19 the same column width and
		// the title font size, converted from px dimensions to int, for the current style.
		int screenWidth = PbViewTools.getScreenSize(this).widthPixels;
        
        int width = getRightHeadItemsWidth(screenWidth);
        
        for (int i = 1; i < 19; i++) {
        	String strItem = String.format("item%d", i + 1);
        	int resId = getResources().getIdentifier(strItem, "id", getPackageName());
        	TextView item = (TextView)mHead.findViewById(resId);
        	ViewGroup.LayoutParams layoutParams = item.getLayoutParams();
        	layoutParams.width = width;
        	int fontSize = (int)(PbThemeManager.getInstance().isElderStyle() ?
        			getResources().getDimension(R.dimen.pb_hq_list_sec_title_elder_font)
        			:getResources().getDimension(R.dimen.pb_hq_list_sec_title_normal_font));
        	item.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSize);
        	item.setLayoutParams(layoutParams);
			item = null;
		}
	}


	/**
	 * PbTListView刷新
	 */
	private PbTListView.OnRefreshListener onRefresh = new PbTListView.OnRefreshListener()
	{
		@Override
		public void onRefresh() {
			// The task sleeps one second on a background thread, then ends the refresh animation
			// and redraws on the main thread; no new data is requested.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params)
				{
					try
					{
						Thread.sleep(1000);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					mListView.onRefreshComplete();
					
					mListAdapter.notifyDataSetChanged();
				}

			}.execute();
		}
	};

	public void loadData() {
		// Runs on a single background scheduler: for each entry it points the shared condition at
		// that entry, queries the matching options with quotes and emits the concatenated list
		// once.
		Observable.create((ObservableOnSubscribe<ArrayList<PbStockRecord>>) emitter -> {
			ArrayList<PbStockRecord> heYueList = new ArrayList<>();
			for (int i = 0; i < mNameBiaoDiCodeInfoList.size(); i++) {
				PbCodeInfo codeInfo = mNameBiaoDiCodeInfoList.get(i);
				// After the loop the condition holds the last entry's IDs, not necessarily the
				// first entry's values shown on screen.
				mCurrentCondition.ContractID = codeInfo.ContractID;//根据标的合约代码查询对应的期权
				mCurrentCondition.MarketID = codeInfo.MarketID;
				ArrayList<PbStockRecord> queryReasult = PbHQDataManager.getInstance().getOptionListWithHQ(mCurrentCondition);
				heYueList.addAll(queryReasult);
			}
			emitter.onNext(heYueList);
			emitter.onComplete();
		}).subscribeOn(Schedulers.single())
				.observeOn(AndroidSchedulers.mainThread(), false, 100)
				.subscribe(list -> {
					// Replacing the list and adapter on each load means later pushes and long
					// presses index the new results.
					mFilterHeYueList = list;
					mListAdapter = new PbCustomQHOptionListAdapter(PbNewQQSaiXuanActivity.this, PbNewQQSaiXuanActivity.this, list, mHead);//list为筛选后的合约数据
					mListView.setAdapter(mListAdapter);

					// Set before subscribing so the first pushes are not dropped by the
					// isLoadComplete check in onHQQuotationPushResult.
					isLoadComplete = true;
					if (mFilterHeYueList.size() == 0) {
						Toast.makeText(PbNewQQSaiXuanActivity.this, "当前筛选条件暂无合约", Toast.LENGTH_SHORT).show();

					} else {
						//请求实时行情推送
						dataProcessThread.execute(() -> {
							queryHQPushInfo();
						});
					}
					// Sizes the header for the current font style and redraws, now that the
					// adapter exists.
					refreshForFontSwitch();
				});
	}
    
	/**
	 * 根据筛选条件加载数据，基础数据未返回时先请求
	 */
	@Override
    protected void onResume()
    {
        // updateView runs first so the condition and entry list are fresh before loadData uses
        // them, and the listener is registered before any query so the base data reply is
        // delivered.
        super.onResume();
        updateView();
        PbHQController.getInstance().addHQListener(this);
        if(PbHQStartQueryManager.getInstance().isQQQuotationDataReturn()) {
			loadData();
		} else {
            // When a startup query is already running, no new request is sent and no dialog is
            // shown here.
            if(!PbStartupDataQuery.getInstance().checkHQQuerying()) {
                showProgressDialog("期权基础数据请求中...");

                mReqCodeQQQuotation = PbHQStartQueryManager.getInstance().queryOptionAndBiaoDiHQData();
                // A negative code means the request was not sent, so the dialog closes at once
                // instead of waiting for the timer.
                if (mReqCodeQQQuotation < 0) {
                    closeProgressDialog();
                    PbToastUtils.showToast("期权基础数据请求超时，请稍后重试");
                } else {
                    startTimer();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Pushes are paused before the listener is removed, so the empty subscription goes out
        // while this screen is still registered.
        pauseHQPush();
		PbHQController.getInstance().removeHQListener(this);
		super.onPause();
    }
	
    private void updateView()
    {
    	// Reads and resolves the saved condition, then renders its summary line.
    	readDetailScreen();

		changeConditionView();
    }

	/**
	 * 更新期权筛选条件View内容
	 */
    private void changeConditionView()
    {
		// Maps period 0..5, lever 0..3 and vitality 0..1 to fixed labels; any other value leaves
		// that label null. For example period 1, ZDF 7.9, lever 2, vitality 1 shows the name,
		// "中期看涨 看涨幅度 7%", then on the next line "杠杆倍数10~20 活跃度-活跃", since the int cast truncates
		// ZDF.
		String strTime = null;
		String strLever = null;
		String strVitality = null;
    	
    	if(0==mCurrentCondition.getFilterPeriod()) 
    		strTime = "短期看涨 看涨幅度";
    	else if(1==mCurrentCondition.getFilterPeriod()) 
    		strTime = "中期看涨 看涨幅度";
    	else if(2==mCurrentCondition.getFilterPeriod()) 
    		strTime = "长期看涨 看涨幅度";
    	else if(3==mCurrentCondition.getFilterPeriod()) 
    		strTime = "短期看跌 看跌幅度";
    	else if(4==mCurrentCondition.getFilterPeriod()) 
    		strTime = "中期看跌 看跌幅度";
    	else if(5==mCurrentCondition.getFilterPeriod()) 
    		strTime = "长期看跌 看跌幅度";
    	
    	if(1==mCurrentCondition.getLeverId()) 
    		strLever = "杠杆倍数<10";
    	else if(2==mCurrentCondition.getLeverId()) 
    		strLever = "杠杆倍数10~20";
    	else if(3==mCurrentCondition.getLeverId()) 
    		strLever = "杠杆倍数>20";
    	else if(0==mCurrentCondition.getLeverId()) 
    		strLever = "杠杆倍数全部";
    	
    	if(0==mCurrentCondition.getVitality()) 
    		strVitality = "活跃度-全部";
    	else if(1==mCurrentCondition.getVitality()) 
    		strVitality = "活跃度-活跃";
    	
    	tv_current.setText(mCurrentCondition==null ? "获取出错":
    		( mCurrentCondition.getContractName()+" "+strTime+" "+(int)mCurrentCondition.getZDF()+"%"+"\n"+
    		 strLever+" "+strVitality ) );
    }

    /**
     * 订阅最新数据请求：筛选出的期权及其标的
     */
    private void queryHQPushInfo() {
		// Subscribes every filtered record, not only the visible ones, and then appends the stock
		// list that getStockListByOptionList returns for those options.
		ArrayList<PbCodeInfo> arrayList = new ArrayList<>();
		for (int i = 0; i < mFilterHeYueList.size(); i++) {
			arrayList.add(new PbCodeInfo(mFilterHeYueList.get(i).MarketID, mFilterHeYueList.get(i).ContractID, mFilterHeYueList.get(i).GroupOffset, mFilterHeYueList.get(i).ContractName, mFilterHeYueList.get(i).GroupFlag));
		}
		ArrayList<PbCodeInfo> _arrayList = PbHQDataManager.getInstance().getStockListByOptionList(arrayList);
		arrayList.addAll(_arrayList);
		PbJSONArray contracts = new PbJSONArray();
		for (int i = 0; i < arrayList.size(); i++) {
			PbCodeInfo code = arrayList.get(i);
			PbJSONObject contract = new PbJSONObject();//单条合约
			// Each contract becomes an object with the market under key "2" as a string and the
			// contract ID under key "3"; the array goes under key "1".
			contract.put("2", PbSTD.IntToString(code.MarketID), false);
			contract.put("3", code.ContractID, false);
			contracts.add(contract.getString());

		}
		PbJSONObject param = new PbJSONObject();//请求条件
		param.put("1", contracts.getString(), true);
		String jsonString = param.toJSONString();
		mRequestCode[0] = PbHQController.getInstance().HQSubscribe(801200, 801200, 0, jsonString);
		if (mRequestCode[0] < 0) {
			PbLog.e(TAG, "HQSubscribe Errorcode=" + mRequestCode[0]);
		}
	}

	
	private void pauseHQPush()
	{
		// Reuses the same identifiers as queryHQPushInfo but sends an empty list under key "1".
		PbHQController.getInstance().HQSubscribe(801200, 801200, 0, "{\"1\":[]}");
	}

	@Override
	public void onHQDataPush(int nPagerId, int nNotifyType, int recordCount, int bfIndex, JSONObject result)
	{
		if (mBaseHandler != null)
			mBaseHandler.post(new Runnable() {
					@Override
					public void run() {

						
					}
		});
	}
    /**
	 * 行情订阅实时推送监听
	 */
	@Override
	public void onHQQuotationPushResult(ArrayList<PbCodeInfo> result,
										int errorFlag, int nRecordCount, int serviceType, JSONObject resultTrue )
	{
		// A null result is dropped; otherwise the work is posted to the main thread and applied
		// only after loadData has installed the list.
		if (result == null) return;

		if (mBaseHandler!=null)
		mBaseHandler.post(new Runnable() {

			@Override
			public void run() {

				if(isLoadComplete){ 
					refreshListData(result);
				}
			}
			
		});
	}

	/**
	 * 刷新
	 * @param arrayList 最新的订阅后的实时数据
	 */
	private void refreshListData(final ArrayList<PbCodeInfo> arrayList){
		// Runs on the executor thread and scans only the on-screen records: start is the first
		// visible position minus one, clamped at 0, and end is start plus the child count, capped
		// by the list size. First visible 6 with 10 children and 50 records scans records 5 to 14.
		if(mListView == null || mListAdapter == null || arrayList == null) return;
		dataProcessThread.execute(() -> {

			final int start = Math.max(mListView.getFirstVisiblePosition() - 1, 0);
			final int end = Math.min(mListView.getChildCount()+start, mFilterHeYueList.size());
			for (int i = start ; i < end; i++) {
				PbStockRecord stockRecord = mFilterHeYueList.get(i);
				if(stockRecord != null) {
					// Pushed codes are scanned from the end, matched on market and
					// case-insensitive contract ID.
					for (int j = arrayList.size()-1; j >= 0; j--) {
						PbCodeInfo code = arrayList.get(j);
						if(code!= null &&
								(code.MarketID == stockRecord.MarketID
							&& code.ContractID.equalsIgnoreCase(stockRecord.ContractID))){
							final int row = i;
							runOnUiThread(()->{
								synchronized (this) {
									// row + 1 reverses the one-position shift, so record 5 with
									// first visible 6 maps to child 0; getView then rebinds that
									// existing child in place rather than rebuilding the whole
									// list.
									View convertView = mListView.getChildAt(row + 1 - mListView.getFirstVisiblePosition());
									mListAdapter.getView(row, convertView, mListView);
								}
							});
							// The matched code is removed from the caller's list, so each pushed
							// code updates at most one row and later scans get shorter.
							arrayList.remove(j);
							break;
						}
					}
				}
			}
		});
	}

	/**
	 * 期权基础数据请求返回
	 */
	@Override
	public void onHQDataAllReturn(int nReqNo, int nSessionId, int nModuleId, int nFunctionId,
			int nRequestCode, int nMsgType, long nErrorcode, int nTotalCount, int nIndex, JSONObject result) {
		// Only the reply to this screen's own base data request with message type 10 is handled;
		// the timer is stopped first so its timeout toast cannot follow a reply.
		if (nRequestCode == mReqCodeQQQuotation && nMsgType == 10)
		{
			mBaseHandler.post(new Runnable() {
				@Override
				public void run() {
					stopTimer();
					closeProgressDialog();

					if (nErrorcode < 0) {
						PbToastUtils.showToast("期权基础数据请求失败，请稍后重试【" + nErrorcode + "】");
					} else {
						loadData();
					}
				}
			});
		}
	}

	@Override
	public void onHQDetailDataResult(ArrayList<PbCodeInfo> result,
			int errorFlag) {
	}

	@Override
	public void onHQTrendDataResult(ArrayList<PbCodeInfo> result, int errorFlag) {}
	@Override
	public void onHQKLineDataResult(ArrayList<PbCodeInfo> result, int errorFlag) {}
	@Override
	public void onHQReChaoDataResult(ArrayList<PbCodeInfo> result, int errorFlag) {}

    /**
     * Rebuilds the entry list from all supported entries and returns whether a real match was
     * found. An entry is added when its name equals contractName ignoring case, or otherwise when
     * its market and code both match. If nothing matches, or contractName is empty, the first
     * supported entry is added as a fallback and false is returned. With no supported entries the
     * list stays empty.
     */
    private boolean processQHQQBiaoDiListCodeInfo(int nMarketID, String contractID, String contractName)
    {
    	int i;
    	boolean bfound = false;
    	PbOptionBDGroupDetail optionItem = null;
    	PbCodeInfo info = null;

    	mNameBiaoDiCodeInfoList.clear();
    	
    	ArrayList<PbOptionBDGroupDetail> arrayList = PbHQDataManager.getInstance().getALLSupportTypeBiaoDiList();
    	int len = arrayList.size();
    	if(len>0)
    	{
    		if(TextUtils.isEmpty(contractName))
    		{
    			bfound = false;
    		}
    		else
    		{
    			for (i=0; i<len; i++)
    			{
    				optionItem = arrayList.get(i);
					if (optionItem!=null && contractName.equalsIgnoreCase(optionItem.m_item.optionBDName) )
    				{
						info = new PbCodeInfo();
    					info.MarketID = arrayList.get(i).m_item.marketId;
    					info.ContractName = arrayList.get(i).m_item.optionBDName;
    					info.ContractID = arrayList.get(i).m_item.code;
    					mNameBiaoDiCodeInfoList.add(info);
    					bfound = true;
    				}
					else if (optionItem!=null && nMarketID==optionItem.m_item.marketId && contractID.equalsIgnoreCase(optionItem.m_item.code))
    				{
    					info = new PbCodeInfo();
    					info.MarketID = arrayList.get(i).m_item.marketId;
    					info.ContractName = arrayList.get(i).m_item.optionBDName;
    					info.ContractID = arrayList.get(i).m_item.code;
    					mNameBiaoDiCodeInfoList.add(info);
    					bfound = true;
    				}
    			}
    		}
    		
    		if(!bfound)
    		{
				info = new PbCodeInfo();
    			info.MarketID = arrayList.get(0).m_item.marketId;
    			info.ContractName = arrayList.get(0).m_item.optionBDName;
    			info.ContractID = arrayList.get(0).m_item.code;
    			mNameBiaoDiCodeInfoList.add(info);
    		}
    		
    	}

		return bfound;
    }
    

    /**
     * Parses the saved condition, whose fields are read by 1-based index in the order shown below,
     * and writes it back only when it had to be defaulted or normalised. Defaults are the first
     * supported entry, period 0, ZDF 5.0, lever 0 and vitality 0; saved, they look like
     * "code|market|name|0|5.0|0|0".
     */
    public void readDetailScreen()
    {
        boolean bfound = false;
        String strConditionInfo = PbPreferenceEngine.getInstance().getString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", "");

        mCurrentCondition = new PbOptionFilterCondition();

        //字符串："合约代码|市场代码|合约名称|期限索引|涨跌幅|杠杆索引|活跃度索引"
        if (strConditionInfo.isEmpty())
        {
            processQHQQBiaoDiListCodeInfo(0, "", "");

            if((null!=mNameBiaoDiCodeInfoList) &&(mNameBiaoDiCodeInfoList.size()>0))
            {
                mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);
                mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);

                mCurrentCondition.setFilterPeriod((short)0);
                mCurrentCondition.setZDF(5.0f);
                mCurrentCondition.setLeverId((short)0);
                mCurrentCondition.setVitality((short)0);

                String strInfo = null;

                strInfo = mCurrentCondition.getContractID() + "|" +(int)mCurrentCondition.getMarketID() + "|"+ mCurrentCondition.getContractName() + "|"
                         +mCurrentCondition.getFilterPeriod()+"|"+mCurrentCondition.getZDF()+"|"+mCurrentCondition.getLeverId()+"|"+mCurrentCondition.getVitality();
                 PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", strInfo);
            }
        }
        else
        {
            String strContractId =   PbSTD.GetValue(strConditionInfo, 1, '|');
            String strContractName = PbSTD.GetValue(strConditionInfo, 3, '|');
            int nMarketId = PbSTD.StringToInt(PbSTD.GetValue(strConditionInfo, 2, '|'));
            
            boolean bNeedWriteInfo = false;
            // An empty name and the name "全部标的" both fall back to the defaults with the first
            // supported entry.
            if(TextUtils.isEmpty(strContractName))
            {
                processQHQQBiaoDiListCodeInfo(0, "", "");
                if((null!=mNameBiaoDiCodeInfoList) &&(mNameBiaoDiCodeInfoList.size()>0))
                {
                    mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                    mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);
                    mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);

                    mCurrentCondition.setFilterPeriod((short)0);
                    mCurrentCondition.setZDF(5.0f);
                    mCurrentCondition.setLeverId((short)0);
                    mCurrentCondition.setVitality((short)0);
                    bNeedWriteInfo = true;
                }
            }
            else if(strContractName.equalsIgnoreCase("全部标的"))
            {
                processQHQQBiaoDiListCodeInfo(0, "", "");

                if((null!=mNameBiaoDiCodeInfoList) &&(mNameBiaoDiCodeInfoList.size()>0))
                {
                    mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                    mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);
                    mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);

                    mCurrentCondition.setFilterPeriod((short)0);
                    mCurrentCondition.setZDF(5.0f);
                    mCurrentCondition.setLeverId((short)0);
                    mCurrentCondition.setVitality((short)0);
                    bNeedWriteInfo = true;
                }
            }
            else
            {
                // On a match the first matched entry supplies the contract, and period, ZDF, lever
                // and vitality are restored from fields 4 to 7.
                bfound = processQHQQBiaoDiListCodeInfo(nMarketId, strContractId, strContractName);
                if(bfound)
                {
                    if((null!=mNameBiaoDiCodeInfoList) &&(mNameBiaoDiCodeInfoList.size()>0))
                    {
                        mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                        mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);
                        mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);

                        mCurrentCondition.setFilterPeriod((short)PbSTD.StringToInt(PbSTD.GetValue(strConditionInfo, 4, '|')));

                        float zdfRate = PbSTD.StringToValue(PbSTD.GetValue(strConditionInfo, 5, '|'));
                        bNeedWriteInfo = false;
                        // A rate strictly between 0 and 1 is scaled to percent, e.g. 0.05 becomes
                        // 5.0, and the string is rewritten in that form.
                        if(zdfRate>0 && zdfRate<1.0)
                        {
                            // 旧格式的小数涨跌幅转为百分数后回写
                            zdfRate = zdfRate*100;
                            bNeedWriteInfo = true;
                        }
                        mCurrentCondition.setZDF(zdfRate);

                        mCurrentCondition.setLeverId((short)PbSTD.StringToInt(PbSTD.GetValue(strConditionInfo, 6, '|')));
                        mCurrentCondition.setVitality((short)PbSTD.StringToInt(PbSTD.GetValue(strConditionInfo, 7, '|')));

                        // If the match came by name but the stored code or market differs, e.g.
                        // the code changed, the string is rewritten with the current values.
                        if(!(strContractId.equalsIgnoreCase(mNameBiaoDiCodeInfoList.get(0).ContractID)
                            && strContractName.equalsIgnoreCase(mNameBiaoDiCodeInfoList.get(0).ContractName)
                            && nMarketId==mNameBiaoDiCodeInfoList.get(0).MarketID) )
                        {
                            bNeedWriteInfo = true;
                        }
                    }                    
                }
                else
                {
                    // When no entry matched, the fallback entry added by
                    // processQHQQBiaoDiListCodeInfo is used with default filter values.
                    if((null!=mNameBiaoDiCodeInfoList) &&(mNameBiaoDiCodeInfoList.size()>0))
                    {
                        mCurrentCondition.setContractID(mNameBiaoDiCodeInfoList.get(0).ContractID);
                        mCurrentCondition.setMarketID(mNameBiaoDiCodeInfoList.get(0).MarketID);
                        mCurrentCondition.setContractName(mNameBiaoDiCodeInfoList.get(0).ContractName);

                        mCurrentCondition.setFilterPeriod((short)0);
                        mCurrentCondition.setZDF(5.0f);
                        mCurrentCondition.setLeverId((short)0);
                        mCurrentCondition.setVitality((short)0);

                        bNeedWriteInfo = true;
                    }                   
                }
            }

            // Writes only when something changed, so an ordinary resume leaves the stored string
            // untouched.
            if(bNeedWriteInfo)
            {
                String strInfo = null;
                strInfo = mCurrentCondition.getContractID() + "|" +(int)mCurrentCondition.getMarketID() + "|"+ mCurrentCondition.getContractName() + "|"
    		                 +mCurrentCondition.getFilterPeriod()+"|"+mCurrentCondition.getZDF()+"|"+mCurrentCondition.getLeverId()+"|"+mCurrentCondition.getVitality();
                PbPreferenceEngine.getInstance().saveString(PbGlobalData.getInstance().getAppPreferenceName(), "hq_qhqq_query_condition", strInfo);
            }

        }
    }

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		int id = view.getId();
		// The back arrow closes the screen; the update button opens the settings screen, and the
		// onResume that runs on return re-reads the saved condition and reloads.
		if (id == R.id.img_public_head_left_back) {
			PbNewQQSaiXuanActivity.this.finish();
		} else if (id == R.id.btn_update) {
			intent.setClass(PbNewQQSaiXuanActivity.this, PbNewQQSaiXuanSettingActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Repaints the rows of the long-pressed contract after its self-selection changes. With header
	 * views the offset is the header count while the list is at the top, otherwise 1, and the scan
	 * uses the tracked range. Without headers the scan widens to cover both the tracked and the
	 * current visible range. Example: 1 header, first visible 3, match at record 4 gives child
	 * index 4 + 1 - 3 = 2.
	 */
	private void selfColorSingleLineRefresh(){
		if(mCurrentSelectOption == null) return;
		int min = mStartIndex;
		int max = mEndIndex;
		final int firstVisibleItem = mListView.getFirstVisiblePosition();
		final int lastVisibleItem = mListView.getLastVisiblePosition();
		int headCount = mListView.getHeaderViewsCount();//是否有头数据
		int compensateValue = 0;//补偿的值
		if(headCount > 0 ){
			compensateValue = headCount;
			if(firstVisibleItem != 0 ){
				compensateValue = 1;
			}
		}else{//即没有头数据
			min = Math.min(firstVisibleItem, mStartIndex);
			max = Math.max(lastVisibleItem, mEndIndex);
		}
		for(int i= min; i < mFilterHeYueList.size() && i < max; i++){
			PbStockRecord item = mFilterHeYueList.get(i);
			if(item != null){
				if(mCurrentSelectOption.ContractID.equalsIgnoreCase(item.ContractID)
						&&mCurrentSelectOption.MarketID == item.MarketID){
					int index = i+compensateValue-firstVisibleItem;
					index = index<0?0:index;
					View view = mListView.getChildAt(index);
					mListAdapter.getView(i, view, mListView);
				}
			}
		}
	}

	@Override
	public void onScrollToLeftEdge()
	{
		// The left edge hides the left arrow, the right edge hides the right arrow, and the middle
		// shows both.
		mLeftArrow.setVisibility(View.INVISIBLE);
		mRightArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollToRightEdge()
	{
		mLeftArrow.setVisibility(View.VISIBLE);
		mRightArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onScrollToMiddle()
	{
		mLeftArrow.setVisibility(View.VISIBLE);
		mRightArrow.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollStoped()
	{

	}

	@Override
	public void onScrollChanged(PbObserverCHScrollView.ScrollType scrollType) {

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Dropping queued runnables and nulling the handler makes later push and timer callbacks
		// skip their posts through their null checks.
		if(mBaseHandler!=null){
			mBaseHandler.removeCallbacksAndMessages(null);
			mBaseHandler = null;
		}
	}

	private class FilterHandler extends PbHandler 
	 {
	 	private PbNewQQSaiXuanActivity parent;
		 public FilterHandler(PbNewQQSaiXuanActivity activity)
		{
			this.parent = activity;
		}
			
		 @Override 
		 public void handleMessage(Message msg) 
		 {
			 if(!preHandleMessage(msg)){
				 return;
			 }

			 switch(msg.what){
			 		
			 }
		 }
	 }

	/**
	 * 启动等待超时计时器
	 */
	private Timer mTimer = null;
	/**
	 * Cancels any earlier timer first so only one timeout is pending; after 10 s the task cancels
	 * its own timer and posts the dialog close and the timeout toast, unless stopTimer ran first.
	 */
	private void startTimer() {
		stopTimer();
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mTimer.cancel();

				if (mBaseHandler != null) {
					mBaseHandler.post(new Runnable() {
						@Override
						public void run() {
							closeProgressDialog();
							PbToastUtils.showToast("期权基础数据请求超时，请稍后重试");
						}
					});
				}
			}
		}, TIMEOUT);
	}

	/**
	 * 销毁等待超时定时器
	 */
	private void stopTimer() {
		// Can be called with no timer running; the field is nulled because a cancelled Timer
		// cannot schedule again, so startTimer always creates a new one.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = null;
	}
}
