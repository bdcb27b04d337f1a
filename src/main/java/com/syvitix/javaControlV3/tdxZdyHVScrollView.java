/*
 * Builds a grid where each row has a fixed first column followed by a horizontally scrollable
 * part, and ties the scrolling of the header row and every list row together. initView assembles
 * the header row, a centered tips text and a ListView, optionally wrapped in pull-to-refresh;
 * initItemLayout builds one row (position -1 is the header) and hooks its tdxHorizontalScrollView
 * into one listener list shared by every row. A per-row touch handler marks the touched row as
 * leader, runs highlight and long-click, and after a drag posts a ScrollRunnable that polls until
 * motion stops and then snaps the offset to a column boundary. Setters for sizes, padding and
 * flags are read while views are built, so they must run before initView and initItemLayout, and
 * the header must be built before any body row.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Point;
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
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxPicManage;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.ControlUtil.R;
import com.syvitix.javaControl.tdxImageView;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.PullToRefreshTdxListView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Registered in the constructor for tab bar click messages, which onSendOper turns into a scroll
 * to the top of the list.
 */
public class tdxZdyHVScrollView implements IRegWebInterface{

    public interface InvalidateData{
         void invalidateData(int width, int height,int mode);
    }

    /**
     * Called from the pull-to-refresh handler after that handler has scheduled the refresh
     * indicator to close.
     */
    public interface tdxPullDownListener{
         void onRefresh();
    }

    /**
     * Supplies the scrollable child for a row; the argument is the row position, or -1 for the
     * header.
     */
    public interface ScrollContent{
         View getScrollContent(int Param);
    }

    /**
     * Receives the offsets a row reports while that row's HScrollChangeListener is allowed to
     * follow.
     */
    public interface ScrollHorizontalListener{
         void onScrollHorizontal(int l, int t, int oldl, int oldt);
    }

    /**
     * Values returned by getScrollMode: SCROLLING is set on any move and while ScrollRunnable
     * still sees motion, IDLE once it has snapped or a long click ends.
     */
    public static final int SCROLL_MODE_IDLE = 16;
    public static final int SCROLL_MODE_SCROLLING = 17;
    /**
     * IDs given to the views built here, so findViewById can locate the header, its wrapper, the
     * inner list, the outer pull-to-refresh list and the tips text.
     */
    public static final int ID_Item = 4113;
    public static final int ID_FirstRow = 4114;
    public static final int ID_FirstRowWrapper = 4117;
    public static final int ID_VerticalList = 4115;
    public static final int ID_TEXT_TIPS = 4118;
    public static final int ID_LISTVIEW = 4119;
    /**
     * Read from config once in the constructor; when 0, the header row gets the arrow image.
     */
    private int mADDZSZXGMODE;
    private BaseAdapter mAdapter;
    /**
     * Last ScrollRunnable posted; the next ACTION_DOWN removes it so an older poll cannot snap
     * during a new gesture.
     */
    private Runnable callBack;
    private int mClickColor;
    private GradientDrawable mDrawable;
    /**
     * Width of the leading zone used when mbShowZstFlag is set; together with mOtherColumnWidth it
     * bounds the shown and hidden states.
     */
    private int mFsjtColumnWidth;
    private ImageView mImgScrooll;
    private InvalidateData mInvalidate;
    /**
     * Listener of the previously touched row; on the next down it is allowed to follow again and
     * its scroll is stopped.
     */
    private HScrollChangeListener mLastListener;
    private tdxHorizontalScrollView mLastTouchedScrollView;
    private ListView mListView;
    private LongClickRunnable mLongClickRunnable;
    private ViewGroup.MarginLayoutParams mLP_listItem;
    private ViewGroup.MarginLayoutParams mLp_FirstCol;
    private int mNormalColor;
    private int mScrollDirect;
    private ScrollHorizontalListener mScrollHorizontalListener;
    private int mTouchSlop;
    private TouchDownListener mTouchDwonListener;
    private TouchUpListener mTouchUpListener;
    private Context mContext;
    private final int mGradientColor;

    /**
     * Down coordinates of the current gesture, compared with move and up positions against
     * mTouchSlop to tell a tap from a drag.
     */
    private float xPos;
    private float yPos;
    /**
     * Fling velocity after calcCurVelocityX adjusts it; reset to 0 on each down, and
     * ScrollRunnable only jumps ahead while it is non-zero.
     */
    private int mCurVelocityX = 0;
    private int mScrollMode = SCROLL_MODE_IDLE;
    private PullToRefreshTdxListView mPullRefreshListView = null;
    private tdxPullDownListener mPullDownListener;
    private tdxHorizontalScrollView mHeadScrollView;
    /**
     * Last screen x of the first scroll child sampled by ScrollRunnable; MAX_VALUE means no sample
     * yet, so the first poll always counts as moving.
     */
    private int mLastLocation = Integer.MAX_VALUE;
    private boolean mbCanHScroll = true;
    private boolean mbOpenFastScrollBar = false;
    private ScrollStopListerner mScrollStopListerner;
    private boolean mbUsePullRefresh = false;
    private boolean mbUseImgScroll = false;
    private boolean mbSupportScrollShade = false;
    /**
     * Shade views of every row built with scroll shade on, toggled together by SetShadeStat and
     * restyled by SetCurColorSkin; entries are never removed.
     */
    private ArrayList<View> mShadeList;
    /**
     * Lets SetShadeStat skip the loop when the requested state is already set.
     */
    private boolean mbShadeShowFlag = false;
    private boolean mbInTouch = false;
    private int mHPadding = 0;
    private boolean mbShowZstFlag = false;
    private boolean mbIsCurZstShowFlag = false; //true:首次显示在左侧（展开状态） false：首次显示在右侧（隐藏状态）

    public static final String KEY_SHOWZTFLAG = "tdxShowZxgZst";
    /**
     * Created lazily; the constructor's call to getCurZstShowFlag always creates it before
     * setCurZstShowFlag can run.
     */
    tdxSharedReferences mSharedRef = null;
    /**
     * Persists the state under KEY_SHOWZTFLAG so the next instance reads it back in its
     * constructor.
     */
    private void setCurZstShowFlag(boolean flag){
        mbIsCurZstShowFlag = flag;
        if (mbShowZstFlag && mSharedRef == null )
            mSharedRef =  new tdxSharedReferences(mContext);
        mSharedRef.putValue(KEY_SHOWZTFLAG,flag);
    }

    /**
     * Defaults to false when nothing is stored, so with mbShowZstFlag set the rows start scrolled
     * past the leading zone.
     */
    private void getCurZstShowFlag(){
        if( mSharedRef == null )
            mSharedRef =  new tdxSharedReferences(mContext);
        mbIsCurZstShowFlag = mSharedRef.getBooleanValue(KEY_SHOWZTFLAG, false);
    }

    /**
     * Read by the fling listener, by initItemLayout for the starting offset and by ScrollRunnable
     * for snapping, so set it before building rows.
     */
    public void SetShowZstFlag(boolean bFlag){
        mbShowZstFlag = bFlag;
    }
    /**
     * Turns the arrow image on only when the config lookup returns 1; the image is created with
     * the header row, so call this before initItemLayout.
     */
    public void SetUseImgScroll(){
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE",1) == 1) {
            mbUseImgScroll = true;
        }
    }
    public void SetUsePullRefresh(){
        mbUsePullRefresh = true;
    }
    /**
     * Reads the touch slop, sets default sizes (fixed column wraps, row fixed part matches
     * parent), loads config values and the stored show flag, then registers for tab bar messages.
     */
    public tdxZdyHVScrollView(Context ctx){
        mContext = ctx;
        mTouchSlop = ViewConfiguration.get(ctx).getScaledTouchSlop();
        mLp_FirstCol = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mLP_listItem = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mGradientColor = tdxColorSetV2.getInstance().GetZXGridColor("GradientColor");
        mADDZSZXGMODE = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ADDZSZXGMODE",0);
        mScrollDirect = DIRECT_INVALID;
        // Must exist before any row is built, since every row's scroll view receives this same
        // list.
        mScrollListenerList = new ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>>();
        getCurZstShowFlag();
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"MSG_TDX_TABBAR_CLICK_MSG_SUFFIX","");
    }

    /**
     * Also copies the width into the body-row params so the fixed column of each list row lines up
     * with the header; call before initView.
     */
    public void setFirstColumLayoutParams(ViewGroup.MarginLayoutParams lp){
        mLp_FirstCol = lp;
        mLP_listItem.width = lp.width;
    }

    /**
     * This width is the snap unit and the divisor in ScrollRunnable, so it must not be zero.
     */
    public void setOtherColumnWidth(int width){
        mOtherColumnWidth = width;
    }

    public void setFsjtColumnWidth(int width){
        mFsjtColumnWidth = width;
    }
    /**
     * Applies the adapter now if the list exists; otherwise initView applies it when it creates
     * the list.
     */
    public void setAdapter(BaseAdapter adapter){
        mAdapter = adapter;
        if(mListView != null)
            mListView.setAdapter(adapter);
    }
    /**
     * Used both for the row's fixed part and as the height of the row's scrollable part.
     */
    public void setLisItemHeight(int height){
        mLP_listItem.height = height;
    }

    /**
     * Builds a vertical container holding the header row in a wrapper and, below it, a
     * RelativeLayout with the tips text and the list; it sets mListView and returns the container.
     */
    public View initView(View view, ScrollContent scrollContent){
        ListView listView;
        //主View
        LinearLayout mainView = new LinearLayout(mContext);
        mainView.setOrientation(LinearLayout.VERTICAL);
        // The header fills the width and takes its height from the fixed-column params.
        LinearLayout.LayoutParams mainLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mLp_FirstCol.height);
        //首行布局 固定列和滚动列 ID_FirstRow
        View firstRow = initItemLayout(view,scrollContent,-1);
        firstRow.setId(ID_FirstRow);
        //首行布局容器
        LinearLayout firstRowWrapperLayout = new LinearLayout(mContext);
        firstRowWrapperLayout.setId(ID_FirstRowWrapper);
        firstRowWrapperLayout.addView(firstRow,mainLp);

        //首行布局容器参数
        int mWrapperHeight;
        // A MATCH_PARENT header lets the wrapper wrap its content; otherwise half of GetVRate,
        // truncated, is added, e.g. height 90 with GetVRate 2 gives 91.
        if (mLp_FirstCol.height == ViewGroup.LayoutParams.MATCH_PARENT)
            mWrapperHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        else
            mWrapperHeight = mLp_FirstCol.height + (int)( 0.5 * tdxAppFuncs.getInstance().GetVRate() );
        LinearLayout.LayoutParams firstRowWrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mWrapperHeight);
        // Both header and list get mHPadding on left and right, so SetHPadding must come before
        // initView.
        firstRowWrapperParams.setMargins(mHPadding,0,mHPadding,0);
        mainView.addView(firstRowWrapperLayout,firstRowWrapperParams);

        //主listiview布局
        RelativeLayout listViewCtn = new RelativeLayout(mContext);
        // The tips text sits centered under the list, which is added afterwards and so draws over
        // it.
        tdxTextView textView = new tdxTextView(mContext,1);
        textView.setId(ID_TEXT_TIPS);
        RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams lvLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        listViewCtn.addView(textView,tvLayoutParams);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = layoutParams.leftMargin = mHPadding;
        mainView.addView(listViewCtn,layoutParams);
        // Pull-to-refresh branch: the inner refreshable list is configured like the plain one, and
        // the wrapper gets ID_LISTVIEW.
        if(mbUsePullRefresh){
            mPullRefreshListView  = new PullToRefreshTdxListView(mContext, PullToRefreshBase.Mode.PULL_FROM_START);
            // A pull-to-refresh text color of 0 falls back to the default text color.
            int mFontColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
            if (mFontColor == 0)
                mFontColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
            mPullRefreshListView.getLoadingLayoutProxy().setTextTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
            mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(mFontColor, mFontColor, mFontColor, mFontColor));
            mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh"));
            mPullRefreshListView.setShowIndicator(false);
            mPullRefreshListView.setPullToRefreshOverScrollEnabled(false);
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView>(){
                @Override
                public void onRefresh(PullToRefreshBase<com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView> refreshView) {
                    // The indicator is closed 500 ms later whether or not a listener is set.
                    tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                        }
                    }, 500);
                    if (mPullDownListener != null){
                        mPullDownListener.onRefresh();
                    }
                }
            });
            // The inner list, not the wrapper, becomes mListView and gets ID_VerticalList.
            listView  = mPullRefreshListView.getRefreshableView();
            listView.setId(ID_VerticalList);
            listView.setFooterDividersEnabled(false);
            listView.setScrollbarFadingEnabled(false);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setVerticalScrollBarEnabled(true);
            listView.setFastScrollEnabled(mbOpenFastScrollBar);
            mPullRefreshListView.setId(ID_LISTVIEW);
            listViewCtn.addView(mPullRefreshListView,lvLayoutParams);

        }
        else {
            // Plain branch: mPullRefreshListView stays null, so the pull mode changes in the touch
            // handler are skipped.
            listView  = new com.syvitix.javaControlV2.tdxZdyHVScrollView.CustomListView(mContext);
            listView.setId(ID_VerticalList);
            listView.setFooterDividersEnabled(false);
            listView.setScrollbarFadingEnabled(false);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setVerticalScrollBarEnabled(true);
            listView.setFastScrollEnabled(mbOpenFastScrollBar);
            listViewCtn.addView(listView,lvLayoutParams);
        }
        // mListView is used by setScroll, long click, item clicks and the tab bar message.
        mListView = listView;
        if (mAdapter != null)
            listView.setAdapter(mAdapter);
        return mainView;
    }

    /**
     * Row container that records its list position; while mbCanHScroll is true it intercepts every
     * touch event, so its own touch listener handles them and hands them to the row's scroll view.
     */
    public class HorizontalScrollLayout extends LinearLayout{
        private int mListPos = -1;
        public HorizontalScrollLayout(Context ctx){
            super(ctx);
            setFocusableInTouchMode(true);
        }
        public void SetListPos(int posList){
            mListPos = posList;
        }

        public int GetListPos(){
            return mListPos;
        }
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
           if (mbCanHScroll)
               return true;
            else
                return super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean performClick(){
            return super.performClick();
        }
    }

    private ArrayList<WeakReference<tdxHorizontalScrollView.OnScrollChangedListener>> mScrollListenerList ;

    /**
     * 初始化行view
     * @param scrollContent 外部设置的布局
     */
    public View initItemLayout(View view, ScrollContent scrollContent,final int position){
        int mHeight; //行高度
        //主布局容器
        final HorizontalScrollLayout mainView = new HorizontalScrollLayout(mContext);
        mainView.setOrientation(LinearLayout.HORIZONTAL);
        if (position == -1){
            mainView.addView(view,mLp_FirstCol);
            mHeight = mLp_FirstCol.height;
        }
        else {
            mainView.addView(view, mLP_listItem);
            mHeight = mLP_listItem.height;
        }
        //可滚动部分容器
        LinearLayout.LayoutParams mScrollContLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mHeight);

        //可滚动部分
        final tdxHorizontalScrollView clHScrollView = new tdxHorizontalScrollView(mContext, mScrollListenerList);
        // With mbShowZstFlag, a fling is cancelled while the header offset is below
        // mFsjtColumnWidth plus mOtherColumnWidth, and beyond it a rightward gesture keeps half
        // its speed, e.g. 1000 becomes 500. mScrollDirect comes from the same up event, set before
        // the event reaches the scroll view.
        clHScrollView.SetHScrollViewFlingListener(new tdxHorizontalScrollView.tdxHScrollViewFlingListener() {
            @Override
            public int calcCurVelocityX(int velocityX) {
                mCurVelocityX = velocityX;
                if (mbShowZstFlag) {
                    if (mHeadScrollView.getScrollX() < (mFsjtColumnWidth+mOtherColumnWidth)) {
                        mCurVelocityX = 0;
                        return mCurVelocityX;
                    } else {
                        if (mScrollDirect == DIRECT_RIGHT) {
                            mCurVelocityX = (int)(velocityX * 0.5f);
                            return mCurVelocityX;
                        }else if (mScrollDirect == DIRECT_LEFT){
                            return mCurVelocityX;
                        }
                    }
                }
                return mCurVelocityX;
            }
        });
        clHScrollView.setCanScrollFlag(mbCanHScroll);

        // In the stored hidden state, new rows start scrolled past the leading zone.
        if (mbShowZstFlag && !mbIsCurZstShowFlag){
            clHScrollView.setInitScrollWidth(mFsjtColumnWidth + mOtherColumnWidth);
        }
        clHScrollView.setSmoothScrollingEnabled(true);
        clHScrollView.setHorizontalScrollBarEnabled(false);
        clHScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each row's listener wraps that row's own scroll view; the touch handler reads it back
        // through getCurListener.
        final HScrollChangeListener listener = new HScrollChangeListener(clHScrollView);
        clHScrollView.setId(ID_Item);
        if (position == -1){
            // The header's scroll view is the reference offset for setScroll and calcCurVelocityX.
            mHeadScrollView = clHScrollView;
        }
        clHScrollView.AddOnScrollChangedListener(listener);
        clHScrollView.setCurListener(listener); //自己成为自己的curListener
        if (scrollContent != null){
            clHScrollView.addView(scrollContent.getScrollContent(position));
        }
        if (mbUseImgScroll){
            if (position != -1)
                mainView.addView(clHScrollView, mScrollContLayoutParams);
            else
                mainView.addView(mHeadScrollView,mScrollContLayoutParams);
        }else
            mainView.addView(clHScrollView,mScrollContLayoutParams);


        // Aligns a newly built row with the header's current offset.
        setScroll(clHScrollView);
        mainView.SetListPos(position);
        // The touch handler reads the scroll view back from this tag and ignores the event if it
        // is absent.
        mainView.setTag(R.id.scrollview_listener,clHScrollView);
        mainView.setOnTouchListener(new View.OnTouchListener() {
            private float mLastX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tdxHorizontalScrollView mScrollView;
                final Object focusedView = v.getTag(R.id.scrollview_listener);
                if(focusedView != null && (focusedView instanceof tdxHorizontalScrollView))
                    mScrollView =  (tdxHorizontalScrollView)focusedView;
                else return false;
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // On down: clear the direction, cancel any pending snap, let the previous
                        // row follow again and make this row the leader.
                        mScrollDirect = DIRECT_INVALID;
                        mLastX = event.getX();
                        mbInTouch = true;
                        mCurVelocityX = 0;
                        if (callBack != null) {
                            mScrollView.removeCallbacks(callBack);
                        }
                        HScrollChangeListener curListener = (HScrollChangeListener) mScrollView.getCurListener();
                        //滑动释放上一个listener
                        if (mLastListener != null){
                            mLastListener.setCanScroll(true); //释放掉上一个滚动view设置的禁止滚动标志
                            // If the previous leader is another row, its ongoing scroll is stopped
                            // so it does not fight the new leader.
                            if (curListener.mScrollview != null && mLastListener.mScrollview !=null &&
                                    curListener.mScrollview !=  mLastListener.mScrollview){
                                curListener.mScrollview.getScrollX();
                                mLastListener.mScrollview.setStopScroll();
                            }
                        }
                        // The touched row's listener stops moving its own view, so this row leads
                        // while the others follow.
                        curListener.setCanScroll(false);
                        if (mLastTouchedScrollView != null){
                            mLastTouchedScrollView.setTouchedItem(false);
                        }
                        mScrollView.setTouchedItem(true);
                        mLastTouchedScrollView = mScrollView;
                        mLastListener = curListener;
                        xPos = event.getX();
                        yPos = event.getY();
                        mLongClickRunnable = null;
                        // Only body rows get the press color, a long click after 200 ms and the
                        // touch-down callback; the header gets none of them.
                        if (position != -1){
                            v.setBackgroundColor(mClickColor);
                            mLongClickRunnable = new LongClickRunnable(v);
                            v.postDelayed(mLongClickRunnable,200);
                            //onTouchDown touch listener
                            if (mTouchDwonListener != null) {
                                mTouchDwonListener.onTouchDown(v, position);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getX() - xPos;
                        float dy = event.getY() - yPos;
                        int mMove = (int)Math.sqrt(dx*dx + dy*dy);
                        // Moving farther than the slop from the down point cancels a pending long
                        // click.
                        if( mMove > mTouchSlop){
                            v.removeCallbacks(mLongClickRunnable);
                        }
                        // After a long click, moves are consumed here and pull-to-refresh is
                        // disabled until the finger lifts.
                        if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked){
                            if (mPullRefreshListView != null)
                                mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            return true;
                        }
                        // Any other move, even inside the slop, marks scrolling so the up event
                        // posts a snap poll.
                        mScrollMode = SCROLL_MODE_SCROLLING;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mbInTouch = false;
                        // Body rows restore the normal color and report the touch-up; if a long
                        // click fired, pull mode is restored and the gesture ends here.
                        if(position != -1){
                            v.setBackgroundColor(mNormalColor);
                            if (mTouchUpListener != null) {
                                mTouchUpListener.onTouchUp(v, position);
                            }
                            if (mLongClickRunnable != null && mLongClickRunnable.hasLongClicked) {
                                if (mPullRefreshListView != null)
                                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mScrollMode = SCROLL_MODE_IDLE;
                                return true;
                            }

                        }
                        v.removeCallbacks(mLongClickRunnable);
                        // Direction needs more than 3 px between down and up x, e.g. down at 100
                        // and up at 110 gives +10, so right.
                        float mLast = event.getX() - mLastX;
                        if (mLast > 3.0f) {
                            mScrollDirect = DIRECT_RIGHT;
                        } else if (mLast < -3.0f)
                            mScrollDirect = DIRECT_LEFT;
                        //滚动中则延时检测滚动是否停止并对齐列
                        if (mScrollMode == SCROLL_MODE_SCROLLING) {
                            // Stored in callBack so the next down can remove it.
                            mScrollView.postDelayed(callBack = new ScrollRunnable(mScrollView), 100);
                        }
                        // Only ACTION_UP goes through tap handling; a cancel falls through to the
                        // scroll view.
                        if (event.getAction() == MotionEvent.ACTION_UP)
                            return onActionUp(v,mScrollView,event,position,view);
                        break;
                }
                return mScrollView.onTouchEvent(event);
            }
        });

        if(mbSupportScrollShade){
            FrameLayout.LayoutParams mAddImgLayoutParam = null;
            if (mShadeList == null)
                mShadeList = new ArrayList<View>();
            FrameLayout mRootViewCtn = new FrameLayout(mContext);
            FrameLayout.LayoutParams mlp_Fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

            LinearLayout mShadeView = new LinearLayout(mContext);
            FrameLayout.LayoutParams mParamsShadeView = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15.0f), ViewGroup.LayoutParams.MATCH_PARENT);
            mParamsShadeView.gravity = Gravity.LEFT;
            mParamsShadeView.leftMargin = mLp_FirstCol.width;

            mShadeView.setBackgroundDrawable(mDrawable);
            mShadeView.setVisibility(View.GONE);
            mShadeList.add(mShadeView);

            //首行
            if (position == -1) {

                mlp_Fl.leftMargin = mlp_Fl.rightMargin = mHPadding;
                mParamsShadeView.leftMargin = mLp_FirstCol.width + mHPadding;
                mAddImgLayoutParam  = new FrameLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(15.0f),
                        tdxAppFuncs.getInstance().GetValueByVRate(15.0f),
                        Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mImgScrooll  = new tdxImageView(mContext);
                mImgScrooll.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgarrowflag"));
                if (mADDZSZXGMODE == 0) {
                    mRootViewCtn.addView(mImgScrooll, mAddImgLayoutParam);
                }
            }

            mRootViewCtn.addView(mainView,mlp_Fl);
            mRootViewCtn.addView(mShadeView,mParamsShadeView);
            return mRootViewCtn;
        }
        return mainView;
    }

    /**
     * Direction of the last gesture, set on up and cleared on down.
     */
    private final static int DIRECT_INVALID = 0;
    private final static int DIRECT_LEFT = 1;
    private final static int DIRECT_RIGHT = 2;
    private int mOtherColumnWidth = 100; //默认列 的宽度

    /**
     * A gesture within the slop counts as a tap. On a body row it performs the row click and the
     * list item click with the stored list position. On the header it hit-tests the down x against
     * the fixed column, then against each child of the scroll content. Anything else, or a missed
     * hit, goes to the scroll view.
     */
    private boolean onActionUp(View v,tdxHorizontalScrollView mScrollView,MotionEvent event,int position,View view){
        boolean flag = false;
        float dx = event.getX() - xPos;
        float dy = event.getY() - yPos;
        int mMove = (int) Math.sqrt(dx*dx + dy*dy);
        if( mMove < mTouchSlop) {
            //不是首行view,listview 点击 view
            if (position != -1) {
                int listPos = -1;
                  //获取 listview position
                if (v instanceof HorizontalScrollLayout){
                    listPos = ((HorizontalScrollLayout) v).GetListPos();
                }
                flag = v.performClick();
                // Reports handled if either the view click or the list item click did.
                flag |= mListView.performItemClick(v,listPos,v.getId());
                return flag;
            }
            //首行view
            //固定列
            if (view.getLeft() < xPos && xPos < view.getRight()) {
                Point clickPoint = new Point();
                clickPoint.x = (int) xPos;
                clickPoint.y = (int) yPos;
                view.setTag(R.id.zxgclickpoint,clickPoint);
                return view.performClick();
            }
            //可滚动列
            View container = mScrollView.getChildAt(0);
            if (container != null && container instanceof ViewGroup){
                int[] origin = new int[2];
                v.getLocationOnScreen(origin);
                for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++){
                    View ctItem = ((ViewGroup) container).getChildAt(i);
                    int[] location = new int[2];
                    ctItem.getLocationOnScreen(location);
                    // Converts each child's screen x to row-relative, e.g. row at screen x 20 and
                    // child at 220 gives 200, so a down x of 250 with width 100 hits it.
                    location[0] -= origin[0];
                    if (location[0] < xPos && xPos < location[0] + ctItem.getWidth()){
                        return ctItem.performClick();
                    }
                }
            }
        }
        return mScrollView.onTouchEvent(event);
    }

    /**
     * The scrollTo is posted through the list so it runs after pending layout; mHeadScrollView
     * must already exist, so the header is built first.
     */
    public void setScroll(final tdxHorizontalScrollView v){
        if (v == null)
            return;
        if (v.getScrollX() != mHeadScrollView.getScrollX()) {
            //顶部view偏移
           mListView.post(new Runnable() {
                @Override
                public void run() {
                    v.scrollTo(mHeadScrollView.getScrollX(),0);
                }
            });
        }
    }

    /**
     * Read when rows are built and by every row's intercept check.
     */
    public  void SetCanHScroll(boolean bCan){
        mbCanHScroll = bCan;
    }
    /**
     * Applied now if the list exists; otherwise initView uses the stored flag.
     */
    public void SetFastScrollBarFlag(boolean bSet){
        mbOpenFastScrollBar = bSet;
        if (mListView != null)
            mListView.setFastScrollEnabled(bSet);
    }

    public int getScrollMode(){
       return mScrollMode;
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Any message from the tab bar sender scrolls the list back to the first item.
     */
    @Override
    public void onSendOper(String strMsgID, String sender, String pszParam) {
        if (sender.equals("MSG_TDX_TABBAR_CLICK_MSG_SUFFIX") ){
            if (mListView != null)
                mListView.smoothScrollToPosition(0);
        }
    }

    public boolean IsInTouch(){
        return mbInTouch;
    }

    /**
     * 延时检测 判断滚动view是否停止滚动
     * 滚动停止 滑动到指定坐标
     */
    private class ScrollRunnable implements  Runnable{
        private tdxHorizontalScrollView mScrollView;
        private int[] mloc ;
        private int[] mFirstLoc;
        private View mFirstChild ;
        public ScrollRunnable(tdxHorizontalScrollView v){
            mScrollView = v;
            ViewGroup mContainer = (ViewGroup)v.getChildAt(0);
            mFirstChild = mContainer.getChildAt(0);
            mloc = new int[2];
            mFirstLoc = new int[2];
            if (mFirstChild != null)
                mFirstChild.getLocationOnScreen(mFirstLoc);
        }

        public void CleanScrollRunable(){
            if (mScrollView != null)
               mScrollView.removeCallbacks(this);
            mScrollView = null;
        }
        @Override
        public void run() {
            if (mFirstChild != null)
              mFirstChild.getLocationOnScreen(mloc);
            // Still moving: record the new x and poll again.
            if (mLastLocation != mloc[0] ) {
                mScrollMode = SCROLL_MODE_SCROLLING; //标记正在滚动 注意这里要先于后面设置  mLastLocation
                mLastLocation = mloc[0];
                mScrollView.postDelayed(this, 100);
                // With mbShowZstFlag, a rightward fling still below three columns minus a scaled
                // 45 is carried there and polled again after 200 ms; e.g. width 100 and a scaled
                // value of 45 gives 255.
                if(mbShowZstFlag && mScrollDirect == DIRECT_RIGHT && mCurVelocityX != 0 && mScrollView.getScrollX() < 3*mOtherColumnWidth -tdxAppFuncs.getInstance().GetValueByVRate(45f)){
                    mScrollView.smoothScrollTo(3 * mOtherColumnWidth - tdxAppFuncs.getInstance().GetValueByVRate(45f), 0);
                    mScrollView.removeCallbacks(this);
                    mScrollView.postDelayed(this,200);
                }
            } else{
                int mScrollX = mScrollView.getScrollX();
                // mTemp is the offset within the current column, e.g. 260 with width 100 gives 60.
                int mTemp = mScrollX / mOtherColumnWidth;
                mTemp = mScrollX - mTemp * mOtherColumnWidth;
                // Show state: scroll to 0, persist true and notify "1". The rightward case applies
                // even without mbShowZstFlag.
                if( (mbShowZstFlag && mScrollX < mFsjtColumnWidth) || (mScrollDirect == DIRECT_RIGHT && mScrollX < mFsjtColumnWidth + mOtherColumnWidth - tdxAppFuncs.getInstance().GetValueByVRate(75f))) {
                    setCurZstShowFlag(true);
                    mScrollView.smoothScrollTo(0,0);
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgZstShowFlag","1");
                }
                else if((mbShowZstFlag && mScrollX>=mFsjtColumnWidth)&&(mScrollX < mFsjtColumnWidth + mOtherColumnWidth)){
                    setCurZstShowFlag(false);
                    mScrollView.smoothScrollTo(mFsjtColumnWidth+mOtherColumnWidth,0);
                    tdxAppFuncs.getInstance().SendSubscribeNotification("TdxZxgZstShowFlag", "0");
                }else if( mTemp < mOtherColumnWidth/2)
                    mScrollView.smoothScrollTo(mScrollX - mTemp,0);
                else
                    mScrollView.smoothScrollTo(mOtherColumnWidth * (mScrollX/mOtherColumnWidth + 1),0);
                final int sscw = mScrollView.GetTotalWidth();
                // The arrow is hidden when the total width equals three columns past the column
                // the pre-snap offset falls in, e.g. width 100, offset 520 and total 800.
                if (mbUseImgScroll) {
                    if (sscw == mOtherColumnWidth * (mScrollX / mOtherColumnWidth + 3))
                        mImgScrooll.setVisibility(View.INVISIBLE);
                    else if (!mImgScrooll.isShown())
                        mImgScrooll.setVisibility(View.VISIBLE);
                }
                // Reset shared state so the next gesture's first poll counts as moving, then hide
                // the shades.
                mScrollView.removeCallbacks(this);
                mScrollMode = SCROLL_MODE_IDLE;
                mLastLocation = Integer.MAX_VALUE;
                SetShadeStat(1);

                if (mScrollStopListerner != null) {
                    mScrollStopListerner.onScrollTop();
                }
            }
        }
    }

    /**
     * 长按点击事件runnable listview(position != -1)适用
     */
    private class LongClickRunnable implements Runnable{
        private View mLongClickView;
        private boolean hasLongClicked = false;
        public LongClickRunnable(View v){
            mLongClickView = v;
        }

        @Override
        public void run() {
            if (mListView.isLongClickable()) {
                if (mLongClickView.getParent() != null) {
                    mLongClickView.performLongClick();
                    hasLongClicked = true;
                }
            }
        }
    }

    public void SetPullDownListener(tdxPullDownListener listener){
        mPullDownListener = listener;
    }

    /**
     * Acts on the pull-to-refresh wrapper, so it needs initView run after SetUsePullRefresh.
     */
    public void SetListViewVisibility(int vis){
        mPullRefreshListView.setVisibility(vis);
    }
    /**
     * 设置支持滚动阴影
     */
    public void SetSupportScrollShade(){
        if (tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZXGSUPSCROLLSHADE",1) == 1) {
            mbSupportScrollShade = true;
        }
    }

    public boolean IsSupportScrollShade(){
        return mbSupportScrollShade;
    }

    /**
     * 设置shade
     * @param i 显示与否
     */
    private void SetShadeStat(final int i){
        if (!mbSupportScrollShade)
            return;
        if (mShadeList == null)
            return;
        if (i == 0)
        {
           if (mbShadeShowFlag)
               return;
            mbShadeShowFlag = true;
            for (int j = 0, count = mShadeList.size(); j < count; ++j) {
                mShadeList.get(j).setVisibility(View.VISIBLE);
            }
        } else {
            if (!mbShadeShowFlag)
                return;
            mbShadeShowFlag = false;
            for (int j = 0, count = mShadeList.size(); j < count; ++j) {
                mShadeList.get(j).setVisibility(View.GONE);
            }
        }
    }
    //设置当前背景 white black
    public void SetCurColorSkin(String skinName ){
        // Names other than white and black clear the drawable; existing shades are updated now,
        // and rows built later take mDrawable when created.
        if(skinName == null || skinName.isEmpty())
            return;
        if (skinName.equals("white")){
            mDrawable = new GradientDrawable
                        (GradientDrawable.Orientation.RIGHT_LEFT,
                                new int[]{0x4dffffff, 0xb3ffffff , 0xffffffff, 0xffffffff, 0xffffffff});
        }else if( skinName.equals("black")){
            mDrawable = new GradientDrawable
                    (GradientDrawable.Orientation.RIGHT_LEFT,
                            new int[]{0x33000000, 0x80000000 , 0xb3000000, 0xe6000000, 0xff000000});
        }else
            mDrawable = null;
        if (mbSupportScrollShade && mShadeList != null) {
            for (int j = 0, count = mShadeList.size(); j < count; ++j) {
                mShadeList.get(j).setBackgroundDrawable(mDrawable);
            }
        }
    }
    /**
     * Read by initView and by the header shade layout, so set it before building.
     */
    public void SetHPadding(int padding){
        mHPadding = padding;
    }

    /**
     * 重置下拉刷新的文字颜色和图标
     */
    public void ResetColor(){
        if (mPullRefreshListView != null) {
            int mFontColor = tdxColorSetV2.getInstance().GetPullToRefreshColor("TxtColor");
            if (mFontColor == 0)
                mFontColor = tdxColorSetV2.getInstance().GetDefaultColor("TxtColor");
            mPullRefreshListView.getLoadingLayoutProxy().setTextColor(tdxStaticFuns.createColorStateList(mFontColor, mFontColor,mFontColor,mFontColor));
            mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(tdxPicManage.getInstance().GetCacheDrawable("img_pullrefresh"));
        }
    }

    /**
     * Applied to body rows on down and up; both stay 0 until this is called.
     */
    public void setClickColor(int mNormalCor,int mClickCor){
        mNormalColor = mNormalCor;
        mClickColor = mClickCor;
    }

    public void setInvalidateData(InvalidateData listener){
        mInvalidate = listener;
    }

    public void setTouchUpListener(TouchUpListener listener){
        mTouchUpListener = listener;
    }
    public void setTouchDwonListener(TouchDownListener listener){
        mTouchDwonListener = listener;
    }

    /**
     * 手指抬起回调方法
     */
    public interface TouchUpListener {
        void onTouchUp(View view, int position);
    }
    /**
     * 手指Down回调方法
     */
    public interface TouchDownListener {
        void onTouchDown(View view, int position);
    }

    public void setScrollHorizontalListener(ScrollHorizontalListener listener){
        mScrollHorizontalListener = listener;
    }

    public void setScrollStopListener(ScrollStopListerner listener){
        mScrollStopListerner = listener;
    }

    public interface  ScrollStopListerner{
        void onScrollTop();
    }

    /**
     * One per row: while follow is allowed it scrolls its own view to the reported offset and
     * forwards it; shades are shown whenever a finger is down.
     */
    private class HScrollChangeListener implements tdxHorizontalScrollView.OnScrollChangedListener{
        private boolean mbCanScroll = true;
        private tdxHorizontalScrollView mScrollview ;
        private HScrollChangeListener(tdxHorizontalScrollView v){
            mScrollview = v;
        }

        public void setCanScroll(boolean bCan){
            mbCanScroll = bCan;
        }
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            if (mbInTouch)
                SetShadeStat(0);
            if(mbCanScroll) {
                mScrollview.smoothScrollTo(l, t);
                if (mScrollHorizontalListener != null)
                    mScrollHorizontalListener.onScrollHorizontal(l,t,oldl,oldt);
            }
        }
    }
}
