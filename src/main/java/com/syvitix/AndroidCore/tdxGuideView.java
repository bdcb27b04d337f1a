/*
 * Wraps a looping ViewPager, inflated from a layout, into a page container that shows either a
 * fixed list of added Views or pages that a listener builds on demand. The constructor inflates
 * the layout and finds the pager. InitView then creates the adapter and installs listeners that
 * forward page changes to the owner view through SendNotify. InitView must run before
 * notifyDataSetChanged, SetDynPageNum or ResetViewPager, because the adapter is created there.
 * mbUseDynView chooses the mode: static pages come from pageViews, while dynamic pages take their
 * count from mDynPageNum and their views from MyAdpterListener. Ad-info messages build image pages
 * that are added to the static list.
 */
package com.syvitix.AndroidCore;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.javaControl.tdxMenuImageView;
import com.syvitix.javaControlV3.LoopPagerAdapterWrapper;
import com.syvitix.javaControlV3.LoopViewPager;
import com.syvitix.tdxUtil.tdxLogOut;

import java.util.ArrayList;

public class tdxGuideView extends UIViewBase
{
	/**
	 * Sent to this view by LoadAdInfo through OnViewNotify.
	 */
	private static final int MYGUIDEVIEW_LOADADINFO = 1 ;

	/**
	 * Handled in onNotify, where it builds an image page from the message parameters.
	 */
	private static final int MYGUIDEVIEW_SETADINFO  = 2 ;
	
	private UIViewBase mOwnerView = null ;

	private GuidePageAdapter mGuidePageAdapter;

	private boolean mbUseDynView = false ;

	private MyAdpterListener mAdpterLisener = null;
	/**
	 * Page count reported by the adapter in dynamic mode only; the static list size is ignored
	 * then.
	 */
	private int mDynPageNum = 0 ;

	private LoopViewPager viewPager;


	private ViewGroup GuideView;
	private ViewGroup group;

	/**
	 * Shared by every instance: the first constructor to run (or SetInflater) fixes it, and later
	 * contexts reuse that inflater.
	 */
	private static LayoutInflater mInflater = null ;
	
	private ImageView imageView;

	/**
	 * Stays null until setDotImageView is called; while it is null, the scroll listener leaves the
	 * indicator alone.
	 */
	private ImageView dotImageView = null;

	
	/**
	 * Passed to the pager only in InitView, so it must be set before InitView; ResetViewPager does
	 * not reapply it.
	 */
	private boolean mLoopPager = true ;
	
	/**
	 * Static-mode pages in page order; AddView keeps them free of duplicate references.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();

	/**
	 * 关闭或者开启 循环ViewPage类
	 */
	public void SetGuideViewLoopPagerFlag(boolean LoopPager) {
		mLoopPager = LoopPager;
	}
	
	/**
	 * 设置Owner View 
	 */
	public void SetOwner(UIViewBase mOwner)
	{
		mOwnerView = mOwner ;
	}

	public void SetDynPageNum(int PageNum)
	{
		mDynPageNum = PageNum ;
		// The count change reaches the pager only through this refresh, which needs the adapter
		// built by InitView.
		notifyDataSetChanged() ;
	}

	public void SetUseDynView(boolean flag)
	{
		mbUseDynView = flag ;
	}

	public void SetMyAdpterListener(MyAdpterListener Adpterlisener)
	{
		// Installing a listener switches on dynamic mode; a later SetUseDynView(false) switches it
		// off again.
		mbUseDynView = true ;
		mAdpterLisener = Adpterlisener ;
	}

	public void SetDrawingCacheEnabled(){
		// The guard makes sure the cache is built only the first time.
		if(!GuideView.isDrawingCacheEnabled()){
			GuideView.setDrawingCacheEnabled(true);
			GuideView.buildDrawingCache();
		}
	}

	//设置inflater
	public static void SetInflater(LayoutInflater inflater)
	{
		mInflater = inflater ;
	}

	public void SetViewPagerScrollFlag(boolean bSroll)
	{
		viewPager.setScanScroll(bSroll);
	}


	public tdxGuideView(Context context)
	{
		super(context) ;
		if ( mInflater == null )
		{
			mInflater = LayoutInflater.from(context);
		}
		if ( mInflater != null )
		{
			GuideView = (ViewGroup) mInflater.inflate(tdxResourceUtil.getLayoutId(context, "guideview3"), null);
			group = (ViewGroup) GuideView.findViewById(tdxResourceUtil.getId(context, "viewGroup"));
			viewPager = (LoopViewPager) GuideView.findViewById(tdxResourceUtil.getId(context, "guidePages"));
			// Keeps one page on each side of the current page alive.
			viewPager.setOffscreenPageLimit(1);
		}
	}

	public ViewPager getViewPager(){

		return viewPager;
	}
	
	public boolean contains(Object object) {
		
		return pageViews.contains(object);
	}
	
	public int AddView(View ItemView)
	{
		// Returns 1 when the view is added and 0 for null or an already present view; the pager is
		// not refreshed here, so call notifyDataSetChanged afterwards.
		if ( ItemView == null )
			return 0 ;
		if ( pageViews.contains(ItemView) )
			return  0 ;

		// Every added page gets the same fixed 100 by 100 pixel layout params.
		ItemView.setLayoutParams(new ViewGroup.LayoutParams(100,100));

		pageViews.add(ItemView) ;
		return 1 ;
	}

	public boolean RemoveView(View mView)
	{
		if (mView != null) {
			// Returns whether the view was in the list; like AddView, this does not refresh the
			// pager.
			return pageViews.remove(mView) ;
		}
		return false ;
	}
	
	public ViewGroup GetViewGroup()
	{
		return GuideView ;
	}
	
	
	//初始化View
	@Override
	public View InitView(Handler handler,Context mContext )
	{
		super.InitView(handler, mContext) ;
		mHandler = handler ;
		mGuidePageAdapter = new GuidePageAdapter() ;
		// The adapter goes in before the listeners, which report positions from it.
		viewPager.setAdapter(mGuidePageAdapter);
		viewPager.setOnPageChangeListenerEx(new GuidePageChangeListener());
		viewPager.SetLoopWorkedListener(new LoopViewPager.OnLoopWorkedListener() {
			@Override
			public void onLoopWorked(int position) {
				if (mOwnerView != null) {
					// Forwards the looped position to the owner under a fixed message code.
					mOwnerView.SendNotify(1342177453, position, 0, 0L);
				}
			}
		});
		viewPager.SetLoopPagerFlag(mLoopPager);
		
		SetShowView(GuideView) ;
		return GuideView;
	}

	//重新设置下adapter
	public void ResetViewPager()
	{
		// Replacing the adapter makes the pager build every page again; the loop flag keeps its
		// earlier setting.
		mGuidePageAdapter = new GuidePageAdapter() ;
		viewPager.setAdapter(mGuidePageAdapter);
		viewPager.setOnPageChangeListenerEx(new GuidePageChangeListener());
		viewPager.SetLoopWorkedListener(new LoopViewPager.OnLoopWorkedListener() {
			@Override
			public void onLoopWorked(int position) {
				if (mOwnerView != null) {
					mOwnerView.SendNotify(1342177453, position, 0, 0L);
				}
			}
		});
	}
	
	//退出View
	@Override
	public void ExitView()
	{
		super.ExitView() ;
		// Detaches the page views from the pager when the view exits.
		viewPager.removeAllViews() ;
	}
	
	public void notifyDataSetChanged()
	{
		// The LoopViewPager gets its own notification after the adapter's.
		mGuidePageAdapter.notifyDataSetChanged() ;
		viewPager.notifyDataSetChanged() ;
	}
	
	/**
	 * 获取当前的view
	 * @param iIndex 要转到的那一页
	 */
	public View GetCurView(int iIndex){
		
		// The index picks among the pager's current child views, not a page position, so only
		// pages that are instantiated can be returned.
		return viewPager.getChildAt(iIndex) ;
	}

	/**
	 * 选择页面切换
	 * @param iIndex 要转到的那一页
	 * @param bSmooth 是否平滑滚动
	 */
	public void SetCurPageItem(int iIndex,boolean bSmooth){
		
		viewPager.setCurrentItemEx(iIndex,bSmooth) ;
	}

	/**
	 * 选择页面切换
	 * @param iIndex 要转到的那一页
	 */
	public void SetCurPageItem(int iIndex){
		
		viewPager.setCurrentItem(iIndex) ;
	}

	//加载广告信息
	public void LoadAdInfo()
	{
		OnViewNotify(MYGUIDEVIEW_LOADADINFO, null) ;
	}
	
	//收到内置代码消息
	@Override
	public int onNotify(int iMsg,tdxParam lpParam,long userParam)
	{
		// Accepts only messages with exactly two parameters; every message, matched or not, still
		// goes on to the base class.
		if ( iMsg == MYGUIDEVIEW_SETADINFO && lpParam.getParamNum() == 2 )
		{
			//广告内容信息格式：plateid,内容信息
			if ( ( lpParam.getParamTypeByNo(0) == 0 ) && ( lpParam.getParamTypeByNo(1) == 3 ) )
			{
				// Parameter 0 must be numeric text, or parseInt throws. For example, "5" and "pic"
				// give an image page with id 5 that draws "pic".
				int    lPlateID = Integer.parseInt(lpParam.getParamByNo(0)) ;
				String lAdInfo = lpParam.getParamByNo(1) ;

				tdxMenuImageView imageView = new tdxMenuImageView(mContext) ;
				imageView.setId(lPlateID) ;
				imageView.SetDrawPicName(lAdInfo);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});

				//添加进去
				AddView(imageView) ;
			}
		}

		return super.onNotify(iMsg, lpParam, userParam) ;
	}

	/**
	 * 页面切换监听
	 */
	private class GuidePageChangeListener implements LoopViewPager.OnPageChangeListenerEx {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			tdxLogOut.i("tdx", "chenke onPageScrolled position: " + position + " positionOffset: " + positionOffset + " positionOffsetPixels: " + positionOffsetPixels);

			if(dotImageView != null) {//dotImageView默认为空，需要赋值。
				// The indicator changes only when scrolling settles (offset 0) on positions 0 to
				// 2. For example, position 1 at 0 pixels shows threedot2, and other positions keep
				// the current image.
				if (position == 0 && positionOffsetPixels == 0) {
					dotImageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("threedot1"));
				} else if (position == 1 && positionOffsetPixels == 0) {
					dotImageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("threedot2"));
				} else if (position == 2 && positionOffsetPixels == 0) {
					dotImageView.setImageDrawable(tdxPicManage.getInstance().GetCacheDrawable("threedot3"));
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageSelectedEx(int position,int iOriginPos) {
			if ( mOwnerView != null )//通知ownerview
			{
				// Sends both the new position and iOriginPos to the owner under a fixed message
				// code.
				mOwnerView.SendNotify(1342177365, position, iOriginPos, 0L);
			}
		}

	}

	private class GuidePageAdapter extends PagerAdapter {

		//获取数量
		@Override
		public int getCount() {
			// In static mode the count is the list size; in dynamic mode it is the value set by
			// SetDynPageNum.
			if ( mbUseDynView == false )
				return pageViews.size();
			else
			{
				return mDynPageNum ;
			}
		}
		
		@Override
		public int getItemPosition(Object object) {
			if ( mbUseDynView == false )
				return pageViews.contains(object) ? pageViews.indexOf(object) : POSITION_NONE;
			
			else
			{
				if ( mAdpterLisener !=null )
				{
					UIViewBase oldView = null ;
					if ( ( object != null ) && ( object instanceof View ) )
					{
						// In dynamic mode the page view's tag is cast to UIViewBase, and the
						// listener decides the position from that tag.
						oldView = (UIViewBase)((View)object).getTag() ;
					}

					return mAdpterLisener.onGetItemPosition(oldView) ;
				}
			}
			// Dynamic mode without a listener reports position 0.
			return 0 ;
		}

		//销毁view
		@Override
		public void destroyItem(View container, int position, Object mObject) {
			if ( mbUseDynView == false )
				((ViewPager) container).removeView((View) mObject);
			else
			{
				if (( mObject != null ) && ( mObject instanceof View ) )
				{
					View view = (View) mObject;
					// The tag is read before the view is removed so the listener still receives
					// it.
					UIViewBase oldView = (UIViewBase) view.getTag() ;
					((ViewPager) container).removeView(view);
					if ( mAdpterLisener !=null )
					{
						mAdpterLisener.onDestroyItem(container,oldView) ;
					}
				}
			}
		}

		//结束更新内容
		@Override
		public void finishUpdate(View arg0) {

		}

		//是否添加的是view
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so identity is enough.
			return arg0 == arg1;
		}

		//恢复View等
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		//添加view
		@Override
		public Object instantiateItem(View container, int position) {
			if ( mbUseDynView == false )
			{
				((ViewPager) container).addView(pageViews.get(position));
				// The same list instance is re-added each time its position is instantiated.
				return pageViews.get(position);
			}
			else
			{
				if ( mAdpterLisener !=null )
				{
					View view = mAdpterLisener.onInstantiateItem(container,position) ;
					if ( view != null )
					{
						ViewGroup  parentView = (ViewGroup)view.getParent() ;
						if ( parentView != null )
						{
							// The parent is emptied because ViewGroup.addView throws if the view
							// still has a parent; this clears all of that parent's children, not
							// only this view.
							parentView.removeAllViews() ;
						}
					}
					((ViewPager) container).addView(view);
					return view ;
				}
				else
				{
					// Without a listener, dynamic mode yields no page object.
					return null ;
				}
			}
		}
    }
	
	/**
	 * onInstantiateItem supplies the view for a position; onDestroyItem and onGetItemPosition
	 * receive the page view's tag rather than the view.
	 */
	public interface MyAdpterListener {
		public View onInstantiateItem(View arg0,int arg1) ;
		public void onDestroyItem(View arg0,Object mObject) ;
		public int  onGetItemPosition(Object object) ;
	}

	public void setDotImageView(ImageView dotImageView) {
		this.dotImageView = dotImageView;
	}

	/**
	 * 接口 设置使用view缓存的监听器
	 */
	public void SetUseCacheViewListener(LoopPagerAdapterWrapper.OnUseCacheViewListener UseCacheViewListener){
		// Ignored when the pager was never found during construction.
		if(viewPager != null)
			viewPager.SetUseCacheViewListener(UseCacheViewListener);
	}
}
