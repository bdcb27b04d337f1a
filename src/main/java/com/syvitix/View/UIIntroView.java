/*
 * Shows a paged introduction before the startup screen. A ViewPager holds YDYPICNUM pages, each
 * with the background "intro"+index and a button that is visible only on the last page. An
 * optional skip label can count down from 4 seconds. Every exit goes through skipToInitView, which
 * stores the OEM version under VERSION, builds view 268500992 with the same handler, and activates
 * it, doing this once. ViewPagerScroller replaces the pager's scroller through reflection so every
 * page change takes a fixed 1000 ms.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import java.lang.reflect.Field;

public class UIIntroView extends UIViewBase{
	
	private ViewPager mViewPager;
	
	private RelativeLayout mLayout;

	private TextView mTextView;
	
	/**
	 * UIInitView.setBundleData compares its "BEFROM" entry with this value to learn it was opened
	 * from here.
	 */
	public static final String KEY_YDTNAME = "引导图";
    
	/**
	 * An empty pager results when YDYPICNUM is missing, since the default is 0.
	 */
	private int mPicNum = 0;//YDY图片个数
	
	private boolean mCfgClickSwitch = false;//是否显示点击切换
	
	/**
	 * SharedPreferences key under which skipToInitView stores the OEM version.
	 */
	public static final String VERSION = "VERSION";
	
	private tdxAppFuncs appFuncs = tdxAppFuncs.getInstance();
	
	/**按钮比例*/
	private float mBtnSize = 0;
	
	
	public UIIntroView(Context context) 
	{
		super(context);
		mPicNum = appFuncs.GetQsCfgIntFrame("YDYPICNUM", 0);				
		mBottomMargin =  tdxSizeSetV2.getInstance().GetTdxEdge("Default", "YdyBtn");
		mCfgClickSwitch = appFuncs.GetQsCfgIntFrame("IntroClickSwitch", 0)==1;
		mBtnSize = tdxTransfersDataTypeUtil.GetParseFloat(appFuncs.GetQsCfgStringFrame("YDY_BTN_SIZE", "0"));
		if(mBottomMargin == 0)
		{
			mBottomMargin = 32.5f;
		}
	}

	@Override
	public View InitView(Handler handler, Context context) 
	{
		tdxAppFuncs.getInstance().SetModuleActionsEx(mContext,"XCShowPrivacyPolicy","",null,null);
		// Same message id that UIInitView sends for notification 268460038, here with arg1 fixed
		// to 1.
		Message msg = new Message();
		msg.what = 1342177328;
		msg.arg1 = 1;
		mHandler.sendMessage(msg);

		mLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTextView = new TextView(mContext);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);//尾部对齐
		layoutParams2.setMargins(0,30,25,0);

		mViewPager = new ViewPager(mContext);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setHorizontalFadingEdgeEnabled(false);
		//自定义滑动时长
		ViewPagerScroller scroller = new ViewPagerScroller(context);
		scroller.setScrollDuration(1000);
		scroller.initViewPagerScroll(mViewPager);

		mLayout.addView(mViewPager, layoutParams1);

		mINTROVIEWYDY = appFuncs.GetQsCfgIntHQ("INTROVIEWYDY", 0);
		mJumpInitroView = appFuncs.GetQsCfgIntFrame("JUMPINTROVIEW", 0);
		int mszqIntroYdy = appFuncs.GetQsCfgIntHQ("MSZQINTROVIEWYDY",0);

		// The skip label is only added when JUMPINTROVIEW > 0. With MSZQINTROVIEWYDY = 1 it also
		// counts down.
		if(mJumpInitroView > 0) {
			if(mszqIntroYdy == 1) {
				this.handler = new Handler();
				// time starts at 4 and the first tick runs at once: it shows 3, then 2, then 1,
				// and at 0 it skips, about three seconds in. Non-final ticks install a listener
				// that also cancels the pending tick.
				runnable = new Runnable() {
					@Override
					public void run() {
						--time;
						mTextView.setText("跳过 (" + time + "s)");
						if (time == 0) {
							skipToInitView();
							return;
						}else{
							mTextView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									skipToInitView();
									UIIntroView.this.handler.removeCallbacks(runnable);
								}
							});
						}
						if (UIIntroView.this.handler != null) {
							UIIntroView.this.handler.postDelayed(this, 1000);
						}
					}
				};

				this.handler.postDelayed(runnable, 0);

			}
			mTextView.setPadding(10, 10, 10, 10);
			// Replaced by the countdown text on the first tick when the countdown is active.
			mTextView.setText(" 跳 过 ");
			mTextView.setTextColor(tdxColorSetV2.getInstance().GetJumpIntoColor("TxtColor"));
			mTextView.setBackground(tdxAppFuncs.getInstance().GetResDrawable("jumpintro"));
			mLayout.addView(mTextView, layoutParams2);
		}
		// Has no visible effect when the label was never added to the layout.
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipToInitView();
			}
		});

		SetShowView(mLayout);
		return mLayout;
	}
	private Handler handler;
	private Runnable runnable;
	private int mINTROVIEWYDY;
	private int mJumpInitroView;
	private int time=4;
	private final static int mDuration= 1000; ///滑动动效的时间
	
	/**
	 * Defaults only. With INTROVIEWYDY = 1 both are overwritten from the size set on each page
	 * build.
	 */
	private float mYdyBtnHeight = 60;	
	private float mYdyBtnWidth = 290;	
	private float mBottomMargin;
	private PagerAdapter mAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return mPicNum;//数量
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			RelativeLayout view = new RelativeLayout(mContext);
			// A tap advances with animation. The guard stops at the last page, whose listener is
			// replaced below anyway.
			if(mCfgClickSwitch)
			{
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(position+1<mPicNum)
						{
							mViewPager.setCurrentItem(position+1,true);
						}
					}
				});
			}
			view.setBackgroundDrawable(appFuncs.GetResDrawable("intro"+position));
			float btnWidth = 0;
			float btnHeight = 0;
			
			// Width is screen width × mBtnSize, and height keeps the drawable's aspect ratio.
			// Example: 1080 × 0.5 = 540 wide, and a 400×100 image gives 100 × 540/400 = 135 high.
			// A zero mBtnSize leaves both at 0, so the fallbacks below apply.
			Drawable btnDrawable = tdxAppFuncs.getInstance().GetResDrawable("btn_intro");
			if(btnDrawable != null)
			{
				int nBtnDrawWidth = btnDrawable.getIntrinsicWidth();
				int nBtnDrawHeight = btnDrawable.getIntrinsicHeight();
				btnWidth = tdxAppFuncs.getInstance().GetWidth() * mBtnSize;
				btnHeight = nBtnDrawHeight * (btnWidth/nBtnDrawWidth);
			}
			
		    tdxButton v = new tdxButton(mContext);
		    // INTROVIEWYDY = 1 takes sizes from the size set and gives the button a zero colour.
		    // Otherwise it uses 280×55 scaled by the screen rates and the "btn_intro" images.
		    if(mINTROVIEWYDY == 1)
	        {	        	
	        	mYdyBtnHeight = tdxSizeSetV2.getInstance().GetTdxEdge("Default", "YdyBtnHeight");
	        	mYdyBtnWidth =  tdxSizeSetV2.getInstance().GetTdxEdge("Default", "YdyBtnWidth");
		        if(btnWidth <= 0)
				{
					btnWidth = mYdyBtnWidth * appFuncs.GetHRate();
				}
		        if(btnHeight <= 0)
				{
					btnHeight = mYdyBtnHeight * appFuncs.GetVRate();
				}
		        v.SetBtnColor(0, 0);
	        }
	        else
	        {	        	
				if(btnWidth <= 0)
				{
					btnWidth = 280*appFuncs.GetHRate();
				}
				if(btnHeight <= 0)
				{
					btnHeight = 55*appFuncs.GetVRate();
				}
	        	v.SetResName("btn_intro", "btn_intro_p");
	        }
		    // Sizes are truncated to whole pixels.
		    RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams((int)btnWidth, (int)btnHeight);
		    bp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    bp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    bp.bottomMargin = (int) (mBottomMargin*appFuncs.GetVRate());
			v.SetTextColor(Color.WHITE);//白色字体
			v.setTextSize(appFuncs.GetFontSize1080(40));
			v.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
					skipToInitView();
				}
		    });
			view.addView(v, bp);
			//最后一页添加进入平台按钮
			if(position == this.getCount() - 1)
			{
				v.setVisibility(View.VISIBLE);
				view.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						skipToInitView();
					}
				});
			}
			else
			{
				v.setVisibility(View.GONE);
			}
			container.addView(view);
			return view;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	};

	private boolean mbSkipToInitViewFlag = false;
	/**
	 * Guarded by a flag because the button, page tap, skip label and countdown can all fire.
	 */
	private void skipToInitView()
	{
		//防多次触发
		if(mbSkipToInitViewFlag)
		{
			return;
		}
		mbSkipToInitViewFlag = true;
		
		//记录版本并打开初始界面
		new tdxSharedReferences(mContext).putValue(VERSION, appFuncs.GetTdxAndroidCore().GetOemVerInfo());
		// The new view is initialised with this view's handler. Height is reset from this layout,
		// then the view is activated and notified with id 1.
		UIViewBase newView = tdxAppFuncs.getInstance().GetViewManage().CreateUIView(mContext, 268500992, 4);
		
		newView.InitView(mHandler, mContext);
		appFuncs.ReSetHeight(mLayout.getHeight());
		newView.tdxActivity();
		// 通知界面入口
		newView.OnViewNotify(1, null);
	}

	/**
	 * Scroller that ignores the requested duration and always uses mScrollDuration.
	 */
	public static class ViewPagerScroller extends Scroller {
		private int mScrollDuration = 2000;

		ViewPagerScroller(Context context) {
			super(context);
		}

		void setScrollDuration(int duration) {
			mScrollDuration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);

		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, mScrollDuration);
		}

		/**
		 * Swaps ViewPager's private "mScroller" field. On failure the stack trace is printed and
		 * the default scroller stays.
		 */
		void initViewPagerScroll(ViewPager viewPager) {
			try {
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				mScroller.set(viewPager, this);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void tdxActivity()
	{
		super.tdxActivity();
		// Clears the window background on activation so only the pages' own backgrounds show.
		tdxAppFuncs.getInstance().getWindow().setBackgroundDrawable(null);
	}
}
