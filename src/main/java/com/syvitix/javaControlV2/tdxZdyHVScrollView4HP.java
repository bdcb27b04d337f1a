/*
 * Builds a stock-list style table whose first column stays fixed while the remaining columns
 * scroll sideways, with every row's horizontal scroll view kept in step with the header's.
 * initView creates the header row first (which becomes mHeadScrollView) and then a plain or
 * pull-to-refresh ListView; the adapter is expected to build each list row through initItemLayout,
 * which wraps the row in a touch-intercepting layout. One shared touch listener per row turns
 * gestures into scroll leadership, clicks, long clicks and a delayed ScrollRunnable that waits for
 * the fling to stop and snaps to a column boundary. Configuration setters such as SetHPadding,
 * SetCanHScroll, SetSupportScrollShade, SetUsePullRefresh and setFirstColumLayoutParams only
 * affect views built after they are called.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tdxZdyHVScrollView4HP
{
	/**
	 * Values returned by getScrollMode: SCROLLING is set on ACTION_MOVE and while ScrollRunnable
	 * still sees the content moving; IDLE is set after the snap or when an up event is consumed by
	 * a long click.
	 */
	public static final int SCROLL_MODE_IDLE = 0x0010;
	public static final int SCROLL_MODE_SCROLLING = 0x0011;
	
	/**
	 * View ids: ID_Item goes on every row's horizontal scroll view, ID_FirstRow on the header row,
	 * ID_VerticalList on the list.
	 */
	public static final int ID_Item = 0x1011;			//项item
	public static final int ID_FirstRow = 0x1012;		//固定行layout
	public static final int ID_VerticalList = 0x1013;	//list
	public static final int ID_FirstRowWrapper = 0x1015;// FirstRow的包装器
	
	//表头的横向scroll
	private tdxHorizontalScrollView mHeadScrollView;
	//滑屏方式
	private int mScrollMode = SCROLL_MODE_IDLE;
	//list
	private ListView mListView;
	//数据Adapter
	private BaseAdapter mAdapter;
	//下拉刷新监听
	private tdxPullDownListener mPullDownListener;
	/**
	 * Stays null unless SetUsePullRefresh was called before initView, so the refresh-only methods
	 * depend on that order.
	 */
	private PullToRefreshTdxListView mPullRefreshListView = null;
	//除首列外 每个条目的宽度
	private int mOtherColumnWidth = 100;
	//检测滑屏过程中 手指移开屏幕的操作
	private Runnable callBack;
	//长按检测
	private LongClickRunnable mLongClickRunnable;
	//触屏点
	private float xPos, yPos;
	//最小滑动距离
	private int mTouchSlop;
	//在滑动过程中 记录上一个点的位置
	private int mLastLocation = Integer.MAX_VALUE;
	//默认背景颜色
	private int mNormalColor;
	//自定义点击颜色
	private int mClickColor;
	//第一列的宽度等信息
	private ViewGroup.MarginLayoutParams mLp_FirstCol;
	//列表项首列的布局参数
	private ViewGroup.MarginLayoutParams mLP_listItem;
	//是否可横向滚动
	private boolean mbCanHScroll = true;
	//是否开启fastscrollbar
	private boolean mbOpenFastScrollBar = false;
	private InvalidateData mInvalidate;
	private Context mContext;
	//是否使用下拉刷新
	private boolean mbUsePullRefresh = false;
	private boolean mbUseImgScroll = false;
	/**
	 * Listener of the row touched last; on the next ACTION_DOWN it is switched back to following
	 * so that only the newly touched row leads.
	 */
	private HScrollChangeListener mLastListener;
	//上一个被触摸的scrollview
	private tdxHorizontalScrollView mLastTouchedScrollView;
	//左右滑动时的阴影层
	private boolean mbSupportScrollShade = false;
	/**
	 * Holds one shade view per row built while shading is supported, header included, so
	 * SetShadeStat and SetCurColorSkin can update them all together.
	 */
	private ArrayList<View> mShadeList;
	/**
	 * Tracks the current shade state so repeated show or hide requests return early instead of
	 * walking the whole list again.
	 */
	private boolean mbShadeShowFlag = false;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; scroll changes show the shade only
	 * while it is set.
	 */
	private boolean mbInTouch = false;
	private int mHPadding = 0;
	private GradientDrawable mDrawable;
	//zxg箭头
	private ImageView mImgScrooll;
	private final int mGradientColor;
	/**
	 * Read once at construction; when it is 0 the header gets the arrow image added to its shade
	 * frame.
	 */
	private int mADDZSZXGMODE;
	//HorizontalScrollview的scroll change 监听
	private ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>> mScrollListenerList;
	
	public tdxZdyHVScrollView4HP(Context context)
	{
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLp_FirstCol = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	    mLP_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	    		ViewGroup.LayoutParams.WRAP_CONTENT);
	    mGradientColor = tdxColorSetV2.getInstance().GetZXGridColor("GradientColor");
	    mADDZSZXGMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ADDZSZXGMODE", 0);
	    // This single list is handed to every tdxHorizontalScrollView created by initItemLayout,
	    // so all rows share it.
	    mScrollListenerList = new ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>>();
	}
	
	//配置使用image平滑滑动的
	public void SetUseImgScroll()
	{
		if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE", 1) == 1)
			mbUseImgScroll = true;
		mbUseImgScroll = false;
	}
	
	public void SetUsePullRefresh()
	{
		mbUsePullRefresh = true;
	}
	
	/**
	 * List rows take the same first-column width as the header so the fixed columns line up; call
	 * this before initView, because the header height is read from these params there.
	 */
	public void setFirstColumLayoutParams(ViewGroup.MarginLayoutParams layoutParams)
	{
		mLp_FirstCol = layoutParams;
		//列表项首列宽度与固定列一致
	    mLP_listItem.width = mLp_FirstCol.width;
	}
	
	/**
	 * Width of each scrolling column used by ScrollRunnable to snap; it is a divisor there, so it
	 * must be positive.
	 */
	public void setOtherColumnWidth(int width)
	{
		mOtherColumnWidth = width;
	}

	public void setAdapter(BaseAdapter adapter)
	{
		mAdapter = adapter;
		// Works before or after initView: before it, the adapter is kept and simply not attached
		// yet.
		if (mListView != null)
			mListView.setAdapter(adapter);
	}
	
	public void setLisItemHeight(int height)
	{
		mLP_listItem.height = height;
	}
	
	/**
	 * Must be called before any list row is built, because rows align to mHeadScrollView, which
	 * only exists once the header has been created here.
	 */
	public View initView(View content, ScrollContent overAllContent)
	{
		LinearLayout contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLp_FirstCol.height);
		LinearLayout firstRowWrapper = new LinearLayout(mContext);
		firstRowWrapper.setId(ID_FirstRowWrapper);
		// Position -1 marks the header; initItemLayout uses it to choose the header params and to
		// record the view as mHeadScrollView.
		View firstRow = initItemLayout(content, overAllContent, -1);
		firstRow.setId(ID_FirstRow);
		firstRowWrapper.addView(firstRow, lp);
		contentLayout.addView(firstRowWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams lp1 =	new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// Only the list gets the side padding here; the header receives it through lpParent when
		// shading is on.
		lp1.leftMargin = lp1.rightMargin = mHPadding;
		
		if (mbUsePullRefresh)
		{
			mPullRefreshListView = new PullToRefreshTdxListView(mContext,
					PullToRefreshBase.Mode.PULL_FROM_START);
			int textColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
			if (textColor == 0)
				textColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
			//字体和颜色设置
			mPullRefreshListView.getLoadingLayoutProxy().setTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
			mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(textColor, textColor, textColor, textColor));
			mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh"));
			mPullRefreshListView.setShowIndicator(false); 
			//禁用下拉过度效果
			mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
			//设置刷新事件监听
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<tdxZdyHVScrollView.CustomListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<tdxZdyHVScrollView.CustomListView> refreshView) {
					//延迟结束刷新状态
					tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The refresh state is ended 500 ms later no matter what the listener
							// does, so callers are not required to signal completion.
							mPullRefreshListView.onRefreshComplete();
						}
					}, 500);	
					if (mPullDownListener != null)
						mPullDownListener.onRefresh();
				}
			});
			
	    	// The list inside the pull-to-refresh wrapper gets the same setup as the plain list
	    	// below, but the wrapper is what gets added to the layout.
	    	mListView = mPullRefreshListView.getRefreshableView();
	    	mListView.setId(ID_VerticalList);
	    	mListView.setFooterDividersEnabled(false);
	    	mListView.setScrollbarFadingEnabled(false);
	    	mListView.setVerticalFadingEdgeEnabled(false);
	    	mListView.setVerticalScrollBarEnabled(true);
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
	    	contentLayout.addView(mPullRefreshListView, lp1);
	        
		}else {
			//竖向滑屏listview
			mListView = new tdxZdyHVScrollView.CustomListView(mContext);
			mListView.setId(ID_VerticalList);
			mListView.setFooterDividersEnabled(false);
			mListView.setScrollbarFadingEnabled(false);
			mListView.setVerticalFadingEdgeEnabled(false);
			mListView.setVerticalScrollBarEnabled(true);
			mListView.setFastScrollEnabled(mbOpenFastScrollBar);
			contentLayout.addView(mListView, lp1);
		}
		return contentLayout;
	}
	
	/**
	 * Returns the row view: the caller's first-column view followed by a horizontal scroll view
	 * holding overAllContent's cells for pos, optionally wrapped in a FrameLayout with the shade
	 * strip.
	 */
	public View initItemLayout(View content, ScrollContent overAllContent, int pos)
	{
		HorizontalScrollLayout scrollLayout = new HorizontalScrollLayout(mContext);
		scrollLayout.setOrientation(LinearLayout.HORIZONTAL);
		//设置第一背景项
		LinearLayout.LayoutParams lp_Content;
		// The header uses mLp_FirstCol for its height and list rows use mLP_listItem, so
		// setLisItemHeight controls only list rows.
		if (pos == -1)
	    {
			scrollLayout.addView(content, mLp_FirstCol);
			lp_Content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mLp_FirstCol.height);
	    }
	    else {
			scrollLayout.addView(content, mLP_listItem);
			//整个item的layout
			lp_Content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					mLP_listItem.height);
		}
		//设置横向scroll
		final tdxHorizontalScrollView scrollView = new tdxHorizontalScrollView(mContext, mScrollListenerList);
		// Read when each row is built, so SetCanHScroll affects only rows created afterwards.
		scrollView.setCanScrollFlag(mbCanHScroll);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        // Each row's listener drives its own scroll view; it is stored on the view so the touch
        // handler can switch following on and off.
        final HScrollChangeListener curListener = new HScrollChangeListener(scrollView);
        scrollView.setId(ID_Item);
        if (pos == -1)
        	mHeadScrollView =scrollView;
        scrollView.AddOnScrollChangedListener(curListener);
        scrollView.setCurListener(curListener);
	    if (overAllContent != null)
	        scrollView.addView(overAllContent.getScrollContent(pos));
	    if (mbUseImgScroll)
	    {
	    	if (pos != -1)
	    		scrollLayout.addView(scrollView, lp_Content);
	    	else
	    		scrollLayout.addView(mHeadScrollView, lp_Content);
	    }else {
	    	scrollLayout.addView(scrollView, lp_Content);
		}
        // For the header this does nothing, since it is compared with itself; list rows get an
        // async scrollTo the header's offset so recycled or new rows appear aligned.
        setScroll(scrollView);
        //记录list位置
        scrollLayout.SetListPos(pos);
		// Copied into a final local so the anonymous touch listener can tell the header (-1) from
		// list rows.
		final int i = pos;
        scrollLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction())
				{
				// Cancels any pending snap check so a new touch is not snapped mid-gesture, then
				// makes this row the leader: the previous leader follows again and this row stops
				// following.
				case MotionEvent.ACTION_DOWN:
					mbInTouch = true;
					if (callBack != null)
						scrollView.removeCallbacks(callBack);
	            	HScrollChangeListener curListener = (HScrollChangeListener) scrollView.getCurListener();

	            	if (mLastListener != null)
	            		mLastListener.setCanScroll(true);
	            	curListener.setCanScroll(false);
	            	//还原上个被touch点的view
	            	if (mLastTouchedScrollView != null)
		            	mLastTouchedScrollView.setTouchedItem(false);
	        		scrollView.setTouchedItem(true);
	        		mLastTouchedScrollView = scrollView;
	            	mLastListener = curListener;
					xPos = event.getRawX();
					yPos = event.getRawY();
					// Only list rows get the pressed color and a delayed long-press check; the
					// header gets neither.
					if (i != -1)
					{
						v.setBackgroundColor(mClickColor);
						mLongClickRunnable = new LongClickRunnable(v);
						//延迟触发长按
						v.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
					}
					// The events are forwarded to the scroll view because HorizontalScrollLayout
					// intercepts touches and its children would not otherwise receive them.
					return scrollView.onTouchEvent(event);
				case MotionEvent.ACTION_MOVE:
					float xD = event.getRawX() - xPos;
					float yD = event.getRawY() - yPos;
					//判断滑动距离，取消长按事件
					if ((int)Math.sqrt(xD * xD + yD * yD) > mTouchSlop)
						v.removeCallbacks(mLongClickRunnable);
					mScrollMode = SCROLL_MODE_SCROLLING;
		        	return scrollView.onTouchEvent(event);
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					mbInTouch = false;
					if (i != -1)
					{
						//还原背景项颜色
						v.setBackgroundColor(mNormalColor);
						v.removeCallbacks(mLongClickRunnable);
						// A long click that has already fired consumes the up event, so no click
						// or snap follows it.
						if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked)
						{
							//已触发长按则消费本次事件
							mScrollMode = SCROLL_MODE_IDLE;
							return true;
						}
					}
					// The snap check starts 200 ms after release and keeps re-posting itself until
					// the content stops moving.
					scrollView.postDelayed(callBack = new ScrollRunnable(scrollView), 200);
					return onActionUp(v, scrollView, event, i, content);
				default:
					return scrollView.onTouchEvent(event);
				}
			}
		});
        
        //外包一层FrameLayout，用于叠加阴影层
        if (mbSupportScrollShade)
        {
        	if (mShadeList == null)
        		mShadeList = new ArrayList<View>();
        	FrameLayout fg = new FrameLayout(mContext);
        	FrameLayout.LayoutParams lpParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
        	
        	LinearLayout v = new LinearLayout(mContext);
        	//阴影层位于首列右侧
        	FrameLayout.LayoutParams lpImg = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15.0f),
        			ViewGroup.LayoutParams.MATCH_PARENT);
        	lpImg.gravity = Gravity.LEFT;
        	// The strip starts at the first column's right edge so the shade falls over the
        	// scrolling area next to the fixed column.
        	lpImg.leftMargin = mLp_FirstCol.width;
            //阴影背景
            v.setBackgroundDrawable(mDrawable);
            //默认隐藏
            v.setVisibility(View.GONE);
            mShadeList.add(v);
            //如果是头部 需要建立图标项
            if (pos == -1)
            {
            	//头部加上左右间隔
            	lpParent.leftMargin = lpParent.rightMargin = mHPadding;
            	// The header frame has side margins of mHPadding, so the strip is offset by the
            	// same amount to stay on the column edge.
            	lpImg.leftMargin = mLp_FirstCol.width + mHPadding;
            	FrameLayout.LayoutParams lpImg1 = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15.0f),
            			tdxAppFuncs.getInstance().GetValueByVRate(15.0f), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            	mImgScrooll = new tdxImageView(mContext);
            	mImgScrooll.setVisibility(View.GONE);
            	mImgScrooll.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgarrowflag"));
        		if (mADDZSZXGMODE == 0)
        			fg.addView(mImgScrooll, lpImg1);
            }
            //需要在原布局基础上外扩展
            fg.addView(scrollLayout, lpParent);
            // Added after the row so the strip is drawn above it.
            fg.addView(v, lpImg);
            return fg;
        }
		return scrollLayout;
	}
    
    //重写item的动作事件
	/*
	 * listItem 标识
	 * content 列项绘制list
	 * firstColView 首列view
	 * */
    private boolean onActionUp(View listItem, tdxHorizontalScrollView content
    		, MotionEvent event, int listPos, View firstColView)
    {
    	//检测移动距离
        float xD = event.getRawX() - xPos;
        float yD = event.getRawY() - yPos;
        // The same slop rule as in ACTION_MOVE decides tap versus drag, using the down point saved
        // in xPos and yPos.
        double value = Math.sqrt(xD*xD+yD*yD);
        //移动距离小于阈值当作点击处理
        if ((int) value < mTouchSlop)
        {
        	int i = -1;
        	if (listPos != -1)
        	{
        		if (listItem instanceof HorizontalScrollLayout)
        			i = ((HorizontalScrollLayout)listItem).GetListPos();
        		// The non-short-circuit | makes both the row's own click and the list's item click
        		// run, with the position recorded by SetListPos.
        		return listItem.performClick() | mListView.performItemClick(listItem, i, listItem.getId());
        	}
        	if (firstColView.getLeft() < xPos && firstColView.getRight() > xPos)
        	{
        		//首列点击不做处理
        	}
        	//如果是scrollview的点击处理函数，需要获取子类中的符合xPos位置的类
    		int[] scrollviewPos = new int[2];
    		int scrollviewWidth;
        	content.getLocationInWindow(scrollviewPos);
        	scrollviewWidth = content.getMeasuredWidth();
        	//分析每一个子类
        	View v = content.getChildAt(0);
    		if (v instanceof ViewGroup)
    		{
    			for (int j = 0; j < ((ViewGroup)v).getChildCount(); j++)
    			{
    				View v1 = ((ViewGroup)v).getChildAt(j);
    				//获取坐标
    				int[] pos = new int[2];
    				v1.getLocationOnScreen(pos);
    				int viemewWidth = v1.getMeasuredWidth();
    				if (scrollviewPos[0] <= pos[0] && viemewWidth + pos[0]<= scrollviewPos[0] + scrollviewWidth
    						&& (pos[0] < xPos && viemewWidth + pos[0] > xPos))
    				{
    					return v1.performClick();
    				}
    			}
    		}
        }
    	// Drags, and header taps that hit no cell, fall through to the scroll view so it can
    	// finish the gesture.
    	return content.onTouchEvent(event);
    }
    
	
	//配置可横向Scroll
	public void SetCanHScroll(boolean value)
	{
		// Besides the scroll flag on new scroll views, HorizontalScrollLayout reads this at
		// intercept time, so it also changes touch interception for rows already built.
		mbCanHScroll = value;
	}
	
	//设置是否打开快速滚动条
	public void SetFastScrollBarFlag(boolean value)
	{
		mbOpenFastScrollBar = value;
		if (mListView != null)
			mListView.setFastScrollEnabled(value);
	}
	
	public void setScroll(final tdxHorizontalScrollView scrollView){
	    // Alignment is posted on the list rather than done directly, presumably so it runs after
	    // the current layout pass; it needs mListView and mHeadScrollView already set.
	    if (scrollView!= null && scrollView.getScrollX() != mHeadScrollView.getScrollX()) {
	    	mListView.post(new Runnable() {
				
				@Override
				public void run() {
					//异步对齐表头的滚动位置
			        scrollView.scrollTo(mHeadScrollView.getScrollX(), 0);
				}
			});
	    }
	  }
    
    public int getScrollMode(){
        return this.mScrollMode;
      }
    
    /**
     * mClickColor is shown while a list row is pressed, and mNormalColor restores it on release or
     * when a long click fires.
     */
    public void setClickColor(int normalColor, int clickColor)
    {
    	mNormalColor = normalColor;
    	mClickColor = clickColor;
    }
    
	public void setInvalidateData(InvalidateData obj)
	{
		mInvalidate = obj;
	}
	
    public void SetPullDownListener(tdxPullDownListener listener)
    {
    	mPullDownListener = listener;
    }
    
    public void SetListViewVisibility(int visible)
    {
    	mPullRefreshListView.setVisibility(visible);
    }
    
    //supScrollShade配置项
    public void SetSupportScrollShade()
    {
    	// Shading is on unless the config value is something other than 1; call it before rows are
    	// built, since the shade views are created in initItemLayout.
    	int support = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE", 1);
    	if (support == 1)
    		mbSupportScrollShade = true;
    }
    
    //0 显示阴影  其他 隐藏阴影
    private void SetShadeStat(int flag)
    {
    	if (!mbSupportScrollShade || mShadeList == null)
    		return;
    	switch(flag)
    	{
	    	// Flag 0 shows every shade and any other value hides them all, each only when the
	    	// state actually changes.
	    	case 0:
	    		if (mbShadeShowFlag)
	    			return;
	    		mbShadeShowFlag = true;
	    		for (int i = 0, count = mShadeList.size(); i < count; i++)
	    		{
	    				mShadeList.get(i).setVisibility(View.VISIBLE);
	    		}
	    		break;
	    	default:
	    		if (!mbShadeShowFlag)
	    			return;
	    		mbShadeShowFlag = false;
	    		for (int i = 0, count = mShadeList.size(); i < count; i++)
	    		{
	    				mShadeList.get(i).setVisibility(View.GONE);
	    		}
	    		break;
    	}
    }
    
    //选择阴影颜色
    public void SetCurColorSkin(String dstColor)
    {
    	// A null or empty name keeps the current drawable; an unknown name clears it; rows built
    	// later pick up mDrawable when they are created.
    	if (dstColor == null || dstColor.isEmpty())
    		return;
    	//白色皮肤
    	if (dstColor.equals("white"))
    		mDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				new int[] {0x4DFFFFFF, 0xB3FFFFFF, 0xFFFFFFFF,0xFFFFFFFF, 0xFFFFFFFF});
    	//黑色皮肤
    	else if (dstColor.equals("black"))
    		mDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
    				new int[] {0x33000000, 0x80000000, 0xB3000000,  0xE6000000, 0xFF000000});
    	else
    		mDrawable = null;
    	// Existing shade views are updated in place so a skin change applies to rows already on
    	// screen.
    	if (!mbSupportScrollShade || mShadeList == null)
    		return;
		for (int i = 0, count = mShadeList.size(); i < count; i++)
		{
				mShadeList.get(i).setBackgroundDrawable(mDrawable);
		}
    }
    
    //设置HP
    public void SetHPadding(int v)
    {
    	// Read in initView and initItemLayout, so it must be set before they run.
    	mHPadding = v;
    }

	//切换皮肤时重置下拉刷新控件的颜色
	public void ResetColor() {
		// Repeats the color and icon setup from initView so a skin change reaches an existing
		// refresh header; it does nothing without pull-to-refresh.
		if (mPullRefreshListView != null) {
			int textColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
			if (textColor == 0)
				textColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
			mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(textColor, textColor, textColor, textColor));
			mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh"));
		}
	}

    /**
     * Posted on ACTION_DOWN after the system long-press timeout and cancelled by movement beyond
     * the slop or by release; hasLongClicked tells ACTION_UP to consume the event.
     */
    private class LongClickRunnable implements Runnable
    {
    	private View mLongClickView;
    	private boolean hasLongClicked = false;

    	public LongClickRunnable(View view)
    	{
    		mLongClickView = view;
    	}

		@Override
		public void run()
		{
			// Fires only while the list allows long clicks and the row is still attached, so a row
			// recycled away in the meantime is skipped.
			if (mListView.isLongClickable() && mLongClickView.getParent() != null)
			{
				mLongClickView.setBackgroundColor(mNormalColor);
				mLongClickView.performLongClick();
				hasLongClicked = true;
			}
		}
    }
    
	//横向scroll的联动监听
	private class HScrollChangeListener implements tdxHorizontalScrollView.OnScrollChangedListener {
		
		/**
		 * The scroll view this listener moves when it is notified.
		 */
		private tdxHorizontalScrollView mScrollview;
		//是否跟随滚动
		private boolean mbCanScroll = true;
		
		private HScrollChangeListener(tdxHorizontalScrollView scrollview) {
			mScrollview = scrollview;
		}
		
		public void setCanScroll(boolean b)
		{
			mbCanScroll = b;
		}
		
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Any scroll change during a touch reveals the shade; ScrollRunnable hides it again
			// after snapping.
			if (mbInTouch)
				SetShadeStat(0);
			// Following is off only for the row being touched, so the leader is not pushed back by
			// its own notifications.
			if (mbCanScroll)
				mScrollview.smoothScrollTo(l, t);
		}
	}
    
    /**
     * Row container that claims every touch while horizontal scrolling is enabled, so the touch
     * listener in initItemLayout handles all gestures, and that remembers its list position for
     * item clicks.
     */
    public class HorizontalScrollLayout extends LinearLayout
    {
    	//列表位置
    	private int mListPos = -1;
		public HorizontalScrollLayout(Context context) {
			super(context);
			setFocusableInTouchMode(true);
		}
		
		public void SetListPos(int pos)
		{
			mListPos = pos;
		}
		
		public int GetListPos()
		{
			return mListPos;
		}
		
        /**
         * Returning true keeps the cells from receiving touches directly; clicks reach them
         * through onActionUp instead.
         */
        @Override public boolean onInterceptTouchEvent(MotionEvent ev){
            if(mbCanHScroll){
              return true;
            }
            return super.onInterceptTouchEvent(ev);
          }

        @Override
    	public boolean performClick() {
    		return super.performClick();
    	}
    }
    
    //自动回滚runnable
    private class ScrollRunnable implements Runnable
    {
    	private tdxHorizontalScrollView mScrollView;
    	private View mFirstChild;
    	private int mloc[];
    	
		/**
		 * Expects the scroll view's first child to be a ViewGroup; the first cell inside it is
		 * sampled to detect motion.
		 */
		public ScrollRunnable(tdxHorizontalScrollView view)
		{
			mScrollView = view;
			//获取horizontalScroll内的第一个子view
    		ViewGroup son = (ViewGroup) view.getChildAt(0);
   			mFirstChild = son.getChildAt(0);
            mloc = new int[2];
		}
		
		/**
		 * Drops this check from the scroll view's queue and releases the scroll view.
		 */
		public void CleanScrollRunable()
		{
			if (mScrollView != null)
				mScrollView.removeCallbacks(this);
			mScrollView = null;
		}

		@Override
		public void run() {
			//获取View在屏幕中的位置
			if (mFirstChild != null)
				mFirstChild.getLocationOnScreen(mloc);
			//位置仍在变化 继续定时检测
			if (mLastLocation != mloc[0])
			{
				// mLastLocation starts at Integer.MAX_VALUE, so the first run always counts as
				// moving and checks again 150 ms later; it settles once two samples match.
				mScrollMode = SCROLL_MODE_SCROLLING;
				mLastLocation = mloc[0];
				mScrollView.postDelayed(this, 150);
			}
			else {
				//停止后按列宽对齐
				int fullPage = mScrollView.getScrollX() / mOtherColumnWidth;
				// Snap example with a column width of 100: scrollX 250 gives fullPage 2 and
				// remainder 50, which is not under 50, so it scrolls to 300; scrollX 240 has
				// remainder 40 and snaps back to 200.
				int scrollRemainder = mScrollView.getScrollX() - (fullPage * mOtherColumnWidth);
				if (scrollRemainder < mOtherColumnWidth / 2){
					mScrollView.smoothScrollTo(mScrollView.getScrollX() - scrollRemainder, 0);
				}else {
					mScrollView.smoothScrollTo(mOtherColumnWidth * (fullPage + 1), 0);
				}
				mScrollView.GetTotalWidth();
				mScrollView.removeCallbacks(this);
				mScrollMode = SCROLL_MODE_IDLE;
				// Reset so the next release starts a fresh motion check.
				mLastLocation = Integer.MAX_VALUE;
				SetShadeStat(1);
			}
		}
    	
    }
    
    //数据刷新回调
	public interface InvalidateData
	{
		void invalidateData(int xPos, int yPos, int mode);
	}
	
	public interface ScrollContent
	{
		/**
		 * Called with -1 for the header and with the list position for each row; the returned view
		 * becomes the child of that row's scroll view.
		 */
		public View getScrollContent(int pos);
	}
	
	//下拉刷新回调
	public interface tdxPullDownListener
	{
		/**
		 * Called on each pull-to-refresh, right after the delayed completion is scheduled.
		 */
		public void onRefresh();
	}
}
