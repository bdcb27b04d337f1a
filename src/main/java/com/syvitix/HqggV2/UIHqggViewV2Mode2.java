/*
 * Shows one stock from a browse list as up to two swipeable pages in a ViewPager: a left child
 * view on even positions and a right child view on odd ones. setBundleData fills mJsonDataArray,
 * mViewNum and mSelNo from the launch bundle. InitView then calls CreateGgView, which uses the
 * selected stock's breed-label config to build either a single view or a left/right pair. Each
 * page is an empty LinearLayout wrapper kept in mWrapLayoutMap, and a child's show view is moved
 * into its wrapper only when that page is current or is scrolled toward. A drag that never moves
 * the pager, such as a pull against an edge, becomes event 1342177454, which steps mSelNo and
 * rebuilds both children.
 */
package com.syvitix.HqggV2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.UIViewManage;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.GgBkView.tdxGgBkChgInterface;
import com.syvitix.View.UIHqGgView;
import com.syvitix.View.UIHqScrollView;
import com.syvitix.javaControl.tdxViewPager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
描述：两个行情个股视图类
 */
public class UIHqggViewV2Mode2 extends UIViewBase implements tdxGgBkChgInterface{
	/**
	 * Static, so every instance shares it and it outlives ExitView; ProcessStartPos stores only
	 * currentItem % 2, so it holds 0 or 1 and a reopened view lands on the same side.
	 */
	private static int INIT_STARTPOS = 0;//起始页 定义为静态 退出时保存当前所在的左右页位置
	private tdxViewPager mViewPager;
	private tdxHqggPageAdapter mHqggPageAdapter;
	protected JSONArray mJsonDataArray;
	protected int mViewNum = 0;//浏览的个股总数
	protected int mSelNo = 0;//选中的个股索引
	protected UIViewBase mLeftView = null;//左边个股视图
	protected UIViewBase mRightView = null;//右边个股视图
	/**
	 * Number of children CreateGgView built (0, 1 or 2); the adapter shows that many pages, and
	 * shows none if it is above 2.
	 */
	protected int mChildNum = 0;//子视图数目
	private tdxGgxxUtil mTdxGgxx = null;//证券信息
	/**
	 * Keyed by pager position; instantiateItem adds entries and destroyItem removes them, so a
	 * missing key means that page is not instantiated now.
	 */
	protected HashMap<Integer, LinearLayout> mWrapLayoutMap;//viewpager 容器
	/**
	 * Reset to -1 at each drag start; onPageScrolled updates it only while it is below 0.9, so
	 * once a drag reaches 0.9 the later callbacks in that drag attach no wrappers.
	 */
	protected float mLastPositionOffset = -1f;//每一页的移动偏移百分比 范围[0,1)
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private tdxBreedLabelUtil mBreedLabelUtil;
	
	private UIHqGgView.ClickBkggStkInfoListener mClickBkggInfoListener;//板块个股 点击回调
	/**
	 * Null until the first drag; each drag replaces it with a fresh array, and every
	 * onPageScrolled call appends its offset, including calls made while the pager settles.
	 */
	private JSONArray mJsonArrScrollPosOff = null;//滚动中的浮点数值返回
	private boolean mbShowCancel = false;//是否显示取消按钮
	
	public UIHqggViewV2Mode2(Context context){
		super(context);
		this.mViewPager = new tdxViewPager(context);
		this.mBreedLabelUtil = tdxBreedLabelUtil.getInstance();
		mWrapLayoutMap = new HashMap<Integer, LinearLayout>();
	}
	//初始化
	@Override
	public View InitView(Handler mainhandler, Context context){
		//设置父视图 设置本地视图
		super.InitView(mainhandler, context);
		this.SetShowView(mViewPager);
		// With no data, an invalid index or no breed config, nothing is built and the pager is
		// returned without an adapter or a page listener.
		if(CreateGgView() == 0)
		{
			return mViewPager;
		}
		mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
			// positionOffset表示页面偏移占整个页面宽度的百分比
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 记录滚动手势中的偏移数值
				try {
					if (mJsonArrScrollPosOff != null) {
						mJsonArrScrollPosOff.put(positionOffset);
					}
				} catch (Exception e) {}

				// Below 0.5 the next page (position+1) is being revealed. For example, dragging
				// from page 0 with offset 0.3 attaches page 1's wrapper. When position+1 has no
				// wrapper, the map returns null and AddContViewToWrap does nothing.
				if (mLastPositionOffset < 0.9f){
					mLastPositionOffset = positionOffset;
					if (mLastPositionOffset < 0.5){
						//左移，需要将后移一个位置的视图添加到容器层
						AddContViewToWrap(mWrapLayoutMap.get(position+1),(position+1));
					}else{
						//右移，将当前视图添加到容器层
						AddContViewToWrap(mWrapLayoutMap.get(position),position);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// 如果有新的当前选择，就需要把当前页面的View添加到滚动容器层
				AddContViewToWrap(mWrapLayoutMap.get(position),position);

				// Calls tdxActivity(false) on the child whose parity matches the selected page:
				// even positions map to mLeftView, odd ones to mRightView.
				if (position % 2 == 0){
					if (mLeftView != null){
						mLeftView.tdxActivity(false);
					}
				}else{
					if (mRightView != null){
						mRightView.tdxActivity(false);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Dragging starts a fresh offset record and idle evaluates it, so the edge check
				// sees the offsets of one gesture only.
				if (state == ViewPager.SCROLL_STATE_DRAGGING){
					mLastPositionOffset = -1f;

					//开始记录滚动手势中的偏移数值
					mJsonArrScrollPosOff = new JSONArray();
				}
				else if (state == ViewPager.SCROLL_STATE_IDLE){
					// 滚动结束，处理记录的偏移数值
					ProcessJsonArrScrollPosOff();
				}
			}
		};
		mViewPager.addOnPageChangeListener(mOnPageChangeListener);
		mHqggPageAdapter = new tdxHqggPageAdapter();
		mViewPager.setAdapter(mHqggPageAdapter);
		mHqggPageAdapter.notifyDataSetChanged();
		// Restores the side saved by the last ExitView or stock switch.
		mViewPager.setCurrentItem(INIT_STARTPOS,false);

		// 通知 当前页脚dat
		if(tdxAppFuncs.getInstance().GetViewManage().GetTopBar() != null){
			// Sends event 1342177455 carrying the stock count mViewNum to the top bar, when one
			// exists.
			tdxAppFuncs.getInstance().GetViewManage().GetTopBar().SendNotify(1342177455, mViewNum, 0, 0L);
		}
		return mViewPager;
	}
	//激活
	@Override
	public void tdxActivity(){
		super.tdxActivity();
		ProcessActivity();

		if (mbShowCancel) {
			this.GetUITopBar().ShowCancelBtn();
		}
	}
	/**
	 * Activates only the child shown on the current page, picked by parity, then repeats the
	 * stock-count notification to the top bar.
	 */
	private void ProcessActivity(){
		if(mViewPager == null)
			return ;
		int iCurrIndex = mViewPager.getCurrentItem();
		int iIndex = iCurrIndex % 2;
		if(iIndex == 0){
			if(mLeftView != null){
				mLeftView.tdxActivity();
			}
		}
		if(iIndex == 1){
			if(mRightView != null){
				mRightView.tdxActivity();
			}
		}
		// 通知 当前页脚dat
		if(tdxAppFuncs.getInstance().GetViewManage().GetTopBar() != null){
			tdxAppFuncs.getInstance().GetViewManage().GetTopBar().SendNotify(1342177455, mViewNum, 0, 0L);
		}
	}

	private void ProcessJsonArrScrollPosOff(){
		// An empty record means no scroll callback ran during the gesture, so no stock switch
		// happens.
		if (mJsonArrScrollPosOff == null || mJsonArrScrollPosOff.length() <= 0){
			return;
		}

		for (int i = 0;i<mJsonArrScrollPosOff.length();i++){
			double val = mJsonArrScrollPosOff.optDouble(i, -1);

			// An offset whose magnitude exceeds 0.00001 means the pager really moved, so the
			// gesture was a page swipe and not an edge pull. A non-numeric entry reads as -1 and
			// also stops here.
			if (0.00001 < Math.abs(val)){// 页面发生过偏移，不处理
				return;
			}
		}

		// 页面未发生偏移（在边界处滑动），通知切换个股
		int iPageType = 0;
		if (mViewPager != null){
			int iCurrIndex = mViewPager.getCurrentItem();
			iPageType = iCurrIndex % 2;//奇偶模拟左右视图
		}

		// The left page sends flag "0" (previous stock) and the right page sends flag "1" (next
		// stock); onNotify handles both.
		if (iPageType == 0){// 左视图
			tdxParam sendParam = new tdxParam();
			sendParam.setTdxParam(0, 0, String.valueOf(0));
			sendParam.setTdxParam(1, 0, String.valueOf(0));
			onNotify(1342177454, sendParam, 0L);
		}else{// 右视图
			tdxParam sendParam = new tdxParam();
			sendParam.setTdxParam(0, 0, String.valueOf(1));
			sendParam.setTdxParam(1, 0, String.valueOf(0));
			onNotify(1342177454, sendParam, 0L);
		}
	}

	//退出
	@Override
	public void ExitView(){
		super.ExitView();
		//释放视图
		mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
		ReleaseView();
		ProcessStartPos();
	}
	/**
	 * ExitView calls this after ReleaseView, and onNotify calls it before setCurrentItem, so the
	 * pager returns to the same side.
	 */
	private void ProcessStartPos(){
		// 保存好停留数据，下次重新进入时用
		if (mViewPager != null){
			INIT_STARTPOS = mViewPager.getCurrentItem() % 2;
		}
	}
	//创建个股界面
	protected int CreateGgView(){
		//重置子个数
		mChildNum = 0;
		//当前没有浏览个股 先不创建
		if(mJsonDataArray == null)
			return 0;
		// mSelNo must index mJsonDataArray; for example, with 3 entries only 0 to 2 build views.
		if(mSelNo < 0 || mSelNo >= mJsonDataArray.length())
			return 0;
		//个股视图参数设置
		String scrollinfo = mJsonDataArray.optString(mSelNo);
		//获取证券信息
		mTdxGgxx = new tdxGgxxUtil(scrollinfo);
		//加载品种标签配置 判断是否切换到多股同列界面
		tdxBreedLabelUtil.tdxBreedLabelCfg pBreedCfg = GetBreedLableCfg(mTdxGgxx.mSetCode, mTdxGgxx.mszZqdm);
		if(pBreedCfg == null)
			return 0;
		// Single-view branch: builds view type 738197504, activates it and returns 1, without a
		// right view and without calling RegistChildView.
		if(!pBreedCfg.mbGgV2Mode)
		{
			//单股视图
			mLeftView = UIViewManage.CreateViewBase(mContext, 738197504, null);
			if(mLeftView == null)
				return 0;
			//设置视图类型
			mLeftView.mViewType = 738197504;
			//设置自选股票信息
			if(mJsonDataArray != null)
				mLeftView.SetScrollInfo(mJsonDataArray.optString(mSelNo));
			//设置父视图
			mLeftView.SetOwnerViewBase(this);
			//创建视图
			mLeftView.InitView(mHandler, mContext);
			//激活个股视图
			mLeftView.tdxActivity();
			mChildNum++;
			return 1;
		}
		//多股同列视图
		mLeftView = UIViewManage.CreateViewBase(mContext, 795148288, null);
		if(mLeftView == null)
			return 0;
		// Listeners are wired only when the factory returns a UIHqggViewV2. Scroll flags toggle
		// pager swiping through setScanScroll, item changes go to ProcessCurrentItem, and
		// sector-stock clicks go to the external listener or to ClickBkggStkInfo.
		if(mLeftView instanceof UIHqggViewV2)
		{
			//设置个股窗口滚动标记的方法
			((UIHqggViewV2)(mLeftView)).SetOnViewScrollFlagListener(new UIHqScrollView.OnViewScrollFlagListener() {
				@Override
				public void OnSetViewScrollFlag(boolean bFlag) {
					if(mViewPager != null)
						mViewPager.setScanScroll(bFlag);
				}

				@Override
				public void OnTopCacelBtnClick() {

				}
			});
			((UIHqggViewV2)(mLeftView)).SetOnCurrentItemViewListener(new UIHqggViewV2.OnCurrentItemViewListener() {
				@Override
				public void OnCurrentItemView(int index, String filename) {
					ProcessCurrentItem(index,filename);
				}
			});

			// 板块个股点击回调
			((UIHqggViewV2)mLeftView).SetClickBkggStkInfo(new UIHqGgView.ClickBkggStkInfoListener() {
				@Override
				public void onClickBkggStkInfo(int setcode, String zqdmStr, String zqmc) {
					if(mClickBkggInfoListener != null) {
						mClickBkggInfoListener.onClickBkggStkInfo(setcode, zqdmStr, zqmc);
					}else {
						// 如果未设置业务逻辑层集成的回调接口时候，自己模块内部默认开启单个个股页面
						ClickBkggStkInfo(setcode, zqdmStr, zqmc);
					}
				}
			});
		}

		mLeftView.SetScrollInfo(scrollinfo);
		//创建视图
		mLeftView.InitView(mHandler, mContext);
		//注册个股视图
		RegistChildView(mLeftView);
		//激活个股视图
		mLeftView.tdxActivity();
		mChildNum++;
		//添加第二个视图 右边需要自定义的子视图
		String szRightId = pBreedCfg.mGgV2RootItem.getRunParamValue("RightView");
		if(TextUtils.isEmpty(szRightId))
			return mChildNum;
		//查找右边需要打开的视图ID
		tdxItemInfo pItemInfo = pBreedCfg.FindTdxItemByID(szRightId);
		if(pItemInfo == null)
			return mChildNum;
		// The same bundle, which carries the item ID under SETTRDITEMKEY, goes both to
		// CreateViewBase and to setBundleData.
		Bundle data = new Bundle();
		data.putString("SETTRDITEMKEY", pItemInfo.mstrID);
		//多股同列视图
		mRightView = UIViewManage.CreateViewBase(mContext, 795148288, data);
		if(mRightView == null)
			return mChildNum;
		if(mRightView instanceof UIHqggViewV2)
		{
			//设置个股窗口滚动标记的方法
			((UIHqggViewV2)(mRightView)).SetOnViewScrollFlagListener(new UIHqScrollView.OnViewScrollFlagListener() {
				@Override
				public void OnSetViewScrollFlag(boolean bFlag) {
					if(mViewPager != null)
						mViewPager.setScanScroll(bFlag);
				}

				@Override
				public void OnTopCacelBtnClick() {

				}
			});
			//设置视图滑动响应方法
			((UIHqggViewV2)(mRightView)).SetOnCurrentItemViewListener(new UIHqggViewV2.OnCurrentItemViewListener() {
				@Override
				public void OnCurrentItemView(int index, String filename) {
					ProcessCurrentItem(index,filename);
				}
			});

			// 板块个股点击回调
			((UIHqggViewV2)mRightView).SetClickBkggStkInfo(new UIHqGgView.ClickBkggStkInfoListener() {
				@Override
				public void onClickBkggStkInfo(int setcode, String zqdmStr, String zqmc) {
					if(mClickBkggInfoListener != null) {
						mClickBkggInfoListener.onClickBkggStkInfo(setcode, zqdmStr, zqmc);
					}else {
						// 如果未设置业务逻辑层集成的回调接口时候，自己模块内部默认开启单个个股页面
						ClickBkggStkInfo(setcode, zqdmStr, zqmc);
					}
				}
			});
		}
		mRightView.setBundleData(data);
		mRightView.SetScrollInfo(scrollinfo);
		//创建视图
		mRightView.InitView(mHandler, mContext);
		//注册个股视图
		RegistChildView(mRightView);
		//不激活个股视图
		mRightView.tdxActivity(false);
		mChildNum++;
		return mChildNum;
	}
	
	/**
	 * A child calls this when its current item changes, and the index parity picks the pager side.
	 * For example, index 3 while on page 0 gives 1, so the pager jumps to page 1, and for filename
	 * FXTCMFB or FXTQJTJ the right child gets the matching OnParentNotify call. A negative index
	 * or matching parity does nothing.
	 */
	private void ProcessCurrentItem(int index, String filename){
		if(index < 0 || mViewPager == null) return;
		int iIndex = index % 2;
		if(iIndex != (mViewPager.getCurrentItem() % 2))
		{
			mViewPager.setCurrentItem(iIndex,false);
			if((iIndex % 2) == 1) {
				if(mRightView != null){
					if(!TextUtils.isEmpty(filename))
					{
						if (filename.contentEquals("FXTCMFB"))
						{
							((UIHqggViewV2) mRightView).OnParentNotifyToCmfb();
						}else if(filename.contentEquals("FXTQJTJ"))
						{
							((UIHqggViewV2) mRightView).OnParentNotifyToQjtj(true,"");
						}
					}
					
				}
			}
		}
	}

	//消息通知
	@Override
	public int onNotify(int eventid, tdxParam param, long extradata){
		switch(eventid){
			case 1342177454:
			{
				//只有一个个股 不处理切换
				if(mViewNum <= 1)
					return 1;
				String chgflag = param.getParamByNo(0);
				// Steps with wrap-around: with mViewNum 5, flag "0" at mSelNo 0 gives 4, and flag
				// "1" at 4 gives 0. Any other flag keeps mSelNo but still rebuilds.
				if("0".equals(chgflag))
				{
					//上移一个显示
					mSelNo--;
					if(mSelNo < 0)
					{
						mSelNo = mViewNum - 1;
					}
				}
				else if("1".equals(chgflag))
				{
					//下移一个显示
					mSelNo++;
					if(mSelNo == mViewNum)
					{
						mSelNo = 0;
					}
				}
				//重新设置 当前的行情数据组
				ReleaseView();
				CreateGgView();
				ProcessStartPos();
				mHqggPageAdapter.notifyDataSetChanged();

				if (mbShowCancel) {
					this.GetUITopBar().ShowCancelBtn();
				}
				//选中重置的位置
				mViewPager.setCurrentItem(INIT_STARTPOS,false);
			}
			break;
			case 1342177480:
			{
				// 0 hides the cancel button and any other value shows it; tdxActivity and stock
				// switches apply the flag.
				if (0 == param.getIntParamByNo(0, 0)) {//不显示取消按钮
					mbShowCancel = false;
				} else {
					mbShowCancel = true;
				}
			}
			break;
		}
		return super.onNotify(eventid, param, extradata);
	}
	//释放行情视图
	protected void ReleaseView(){
		//移除左边视图 退出
		if(mLeftView != null){
			// Each show view is detached from its wrapper before ExitView, so rebuilt wrappers do
			// not hold an exited child.
			ViewParent parent = mLeftView.GetShowView().getParent();
			if(parent != null && parent instanceof ViewGroup)
			{
				((ViewGroup)parent).removeView(mLeftView.GetShowView());
			}
			mLeftView.ExitView();
			mLeftView = null;
		}
		//移除右边视图 退出
		if(mRightView != null){
			ViewParent parent = mRightView.GetShowView().getParent();
			if(parent != null && parent instanceof ViewGroup)
			{
				((ViewGroup)parent).removeView(mRightView.GetShowView());
			}
			mRightView.ExitView();
			mRightView = null;
		}
	}
	//获取品种标签配置
	protected tdxBreedLabelUtil.tdxBreedLabelCfg GetBreedLableCfg(int iSetCode, String szZqdm){
		//code为空 不需要再处理
		if(TextUtils.isEmpty(szZqdm))
			return null;
		// Both an empty code and an empty breed ID yield null, and CreateGgView then builds
		// nothing.
		String szBreedID = tdxProcessHq.getInstance().GetBreedTypeStr("", szZqdm, iSetCode);
		if(TextUtils.isEmpty(szBreedID))
			return null;
		tdxBreedLabelUtil.tdxBreedLabelCfg pBreedCfg = mBreedLabelUtil.LoadBreedCfg(szBreedID);
		return pBreedCfg;
	}
	//参数处理
	@Override
	public void setBundleData(Bundle bundle){
		super.setBundleData(bundle);
		if(bundle == null)
			return;
		//list 数据
		mSelNo = bundle.getInt("currow");
		String szScrollData = bundle.getString("scrolldata");
		// Precedence: a scrolldata array comes first, then a single stock from fromwebv2 with
		// ZQCODE, then Index/StkInfo. A malformed scrolldata is only logged, and earlier data
		// stays.
		if(!TextUtils.isEmpty(szScrollData))
		{
			try{
				mJsonDataArray = new JSONArray(szScrollData);
				mViewNum = mJsonDataArray.length();
				//保存自选股
				tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
			}catch (JSONException e)
			{
				e.printStackTrace();
			}
		}else if (bundle.getBoolean("fromwebv2") && bundle.containsKey("ZQCODE")) {//处理网页传入的单个证券信息
			String szZqsetcode = bundle.getString("ZQSETCODE");
			String szZqcode = bundle.getString("ZQCODE");
			String szZqname = bundle.getString("ZQNAME");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("ZQCODE", szZqcode);
				jsonObject.put("ZQNAME", szZqname);
				jsonObject.put("ZQSETCODE", szZqsetcode);
				mJsonDataArray = new JSONArray();
				mJsonDataArray.put(jsonObject);
				mViewNum = mJsonDataArray.length();
				//保存自选股
				tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
				// A single web stock always selects index 0.
				mSelNo = 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else
		{
			//添加的股票信息
			//Index StkInfo
			ProcessJsonData(bundle);
		}
	}
	//处理json格式的数据
	private void ProcessJsonData(Bundle bundle){
		//参数是空
		if( bundle == null)
			return ;
		//当前选中的个股
		String strIndex = bundle.getString("Index");
		try{
			if(!TextUtils.isEmpty(strIndex)){
				// A non-numeric Index is ignored, so the currow value stays.
				mSelNo = Integer.parseInt(strIndex);
			}
		}
		catch(Exception e)
		{

		}
		//个股信息
		String szStkInfo = bundle.getString("StkInfo");
		//没有个股信息 不处理
		if(TextUtils.isEmpty(szStkInfo))
			return ;
		//是个股json数据
		JSONArray jsonIn;
		try{
			jsonIn = new JSONArray(szStkInfo);
			mJsonDataArray = new JSONArray();
			int iLength = jsonIn.length();
			// Each StkInfo element must be an array [setcode, code, name]. For example,
			// ["1","A","B"] becomes {ZQSETCODE:"1", ZQCODE:"A", ZQNAME:"B", TARGET:"0"}; a missing
			// setcode becomes "0" and a missing code or name becomes "".
			for(int i=0;i<iLength;i++){
				JSONArray pArrChild = jsonIn.getJSONArray(i);
				JSONObject jSonItem = new JSONObject();
				jSonItem.put("ZQSETCODE",pArrChild.optString(0,"0"));
				jSonItem.put("ZQCODE",pArrChild.optString(1, ""));
				jSonItem.put("ZQNAME",pArrChild.optString(2, ""));
				jSonItem.put("TARGET","0");
				mJsonDataArray.put(jSonItem);
			}
			//个股总数
			mViewNum = mJsonDataArray.length();
			//保存该数据
			tdxProcessHq.getInstance().SetGgScrollJsonDataArray(mJsonDataArray);
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 进入单个个股页面
	 * @param setcode 市场代码
	 * @param zqdmStr 证券代码
	 * @param zqmc 证券名称
	 */
	private void ClickBkggStkInfo(int setcode, String zqdmStr, String zqmc){
		// Builds the one-entry scrolldata format that setBundleData reads, with currow 0, and
		// opens main view 788987904 with it; an empty code opens nothing.
		if (TextUtils.isEmpty(zqdmStr)) {
			return;
		}
		JSONArray jsonDataArray = new JSONArray();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ZQSETCODE", setcode);
			jsonObject.put("ZQCODE", zqdmStr);
			jsonObject.put("ZQNAME", zqmc);
			jsonObject.put("TARGET", "0");
			jsonDataArray.put(jsonObject);
		}catch (Exception e) {

		}
		Bundle bundle = new Bundle();
		bundle.putInt("currow", 0);
		bundle.putString("scrolldata", jsonDataArray.toString());
		//打开单个个股页面
		tdxAppFuncs.getInstance().OpenMainView(788987904, 2, bundle);
	}
	/**
	 * 设置 板块个股 点击回调，由使用本库的主程序添加个股页面逻辑操作
	 * @param listener 点击回调
	 */
	@Override
	public void SetClickBkggStkInfo(UIHqGgView.ClickBkggStkInfoListener listener) {
		mClickBkggInfoListener = listener;
	}
	/**
	 * 空实现
	 * @param listener 滚动标记回调
	 */
	@Override
	public void SetOnViewScrollFlagListener(UIHqGgView.OnViewScrollFlagListener listener) {
	}

	/**
	 * Attaches lazily, leaving alone any wrapper that already has a child. The show view is first
	 * removed from its old parent because Android refuses to add a view that still has one. Even
	 * positions take mLeftView and odd ones take mRightView.
	 */
	protected void AddContViewToWrap(LinearLayout llContLayout, int position){
		if (llContLayout == null || position < 0) return;

		if (llContLayout.getChildCount() > 0) return;// 已经加入过视图，不需要再添加

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (position % 2 == 0){// 左视图
			// 先将其从原来父视图移除
			ViewParent pParent = mLeftView.GetShowView().getParent();
			if ( pParent != null&&pParent instanceof ViewGroup){
				((ViewGroup)pParent).removeView(mLeftView.GetShowView());
			}
			llContLayout.addView(mLeftView.GetShowView(), layoutParams);
		}else{
			// 先将其从原来父视图移除
			ViewParent pParent = mRightView.GetShowView().getParent();
			if ( pParent != null&&pParent instanceof ViewGroup){
				((ViewGroup)pParent).removeView(mRightView.GetShowView());
			}
			llContLayout.addView(mRightView.GetShowView(), layoutParams);
		}
	}

	/**
	 * 获取当前个股的打开信息
	 */
	@Override
	public JSONObject getZDInfo() {
		// Produces reopening info in the Index/StkInfo form that ProcessJsonData parses, plus
		// FuncUrl as setcode#code; for example, setcode 1 and code A give "1#A". Returns null when
		// no stock was built or JSON building fails.
		if(mTdxGgxx == null)
			return null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("FuncType","tdxOpenNativeModule");
			jsonObject.put("FuncName",mTdxGgxx.mszZqmc);
			JSONObject jsonObjectFuncParam = new JSONObject();
			jsonObjectFuncParam.put("OpenID","HQGG2");
			JSONObject jsonOObjectParam = new JSONObject();
			jsonOObjectParam.put("Index",0);
			JSONArray jsonArrayStkInfo = new JSONArray();
			JSONArray jsonArrayStk = new JSONArray();
			jsonArrayStk.put(mTdxGgxx.mSetCode).put(mTdxGgxx.mszZqdm).put(mTdxGgxx.mszZqmc);
			jsonArrayStkInfo.put(jsonArrayStk);
			jsonOObjectParam.put("StkInfo",jsonArrayStkInfo);
			jsonObjectFuncParam.put("OpenParam",jsonOObjectParam);
			jsonObject.put("FuncParam",jsonObjectFuncParam);
			String szUrl = mTdxGgxx.mSetCode + "#" + mTdxGgxx.mszZqdm;
			jsonObject.put("FuncUrl", szUrl);
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	//滑动适配器
	protected class tdxHqggPageAdapter extends PagerAdapter{
		//获取总共数目
		@Override
		public int getCount() {
			// Capped at two: above 2 the pager shows no pages.
			return mChildNum>2?0:mChildNum;
		}
		//判断是否有效对象
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			//从容器层移除LinearLayout
			if (mWrapLayoutMap.containsKey(position)){
				((ViewPager)container).removeView(mWrapLayoutMap.get(position));
				mWrapLayoutMap.remove(position);
			}
		}
		@Override
		public Object instantiateItem(View container, int position) {
			//添加到ViewPager中
			if (!mWrapLayoutMap.containsKey(position)){
				LinearLayout linearLayout = new LinearLayout(mContext);
				mWrapLayoutMap.put(position, linearLayout);
			}
			//当前个股视图需要添加到容器层
			if (mViewPager.getCurrentItem() == position){
				AddContViewToWrap(mWrapLayoutMap.get(position), position);
			}

			((ViewPager)container).addView(mWrapLayoutMap.get(position));

			return mWrapLayoutMap.get(position);
		}
		@Override
		public int getItemPosition(Object object){
			// POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, and
			// the stock switch in onNotify depends on this.
			return POSITION_NONE;
		}
	}
}
