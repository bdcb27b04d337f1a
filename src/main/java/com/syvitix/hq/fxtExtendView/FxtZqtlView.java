/*
 * Shows one security in several stacked analysis-chart controls at once, one list row per enabled
 * period item, under a quote strip and an optional intraday chart. The constructor sizes
 * everything from the app height and loads the stored main and minor indicator names. InitView
 * builds the top bar, header controls, chart list and bottom bar, and the adapter binds each
 * FxtZqtlCtrl row to its period item, the current security and those indicators. Switching
 * security from the top bar walks the shared scroll list, rebuilds the layout and refreshes every
 * control. The adapter list, the indicator names and mCtrlHeight are shared by all rows, and
 * InitView reads the security stored by setBundleData, so that data must arrive first to appear in
 * the title and controls.
 */
package com.syvitix.hq.fxtExtendView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxGgxxUtil;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.TlBottomBar;
import com.syvitix.View.mobileFst;
import com.syvitix.hq.comNativeControl.FxtZqtlCtrl;
import com.syvitix.hq.hqggControl.LeftRightSwitchStock;
import com.syvitix.hq.javaControl.HqListView;
import com.syvitix.hq.setView.SetFxtZqtlView;
import com.syvitix.hq.tdxGlobalFuncs.IniFileFunc;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hqControl.mobileHqGg;
import com.syvitix.tdxUtil.tdxLogOut;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mHandler, mContext, nNativeViewPtr and mViewType are not declared in this class and are
 * inherited from UIViewBase.
 */
public class FxtZqtlView extends UIViewBase{
	private TlBottomBar bottomBar;
	private ViewStub stub;
	private HqListView mListViewFxt;
	/**
	 * True while the list is touch-scrolling or flinging and false once idle; getView reads it to
	 * call ResetZq on rows bound mid-scroll.
	 */
	private boolean mbHadDoScroll = false;
	/**
	 * Cleared on ACTION_DOWN and set by the single-tap callback of the gesture detector in
	 * SetCtrlListener.
	 */
	private boolean mbCtrlSimTap = false;//FXT单击标志
	private ScrollListAdapterFxt mListAdapterFxt;
	/**
	 * Holds the first visible list position from onScroll, which counts the ViewStub header when
	 * it is attached.
	 */
	private int mLastFirstNo = 0;//滚动时第一显示的位置
	/**
	 * Main indicator name from "mainName", in stored preferences or in bottom bar JSON; when
	 * empty, rows keep their own main indicator.
	 */
	private String mainZb;
	/**
	 * Minor indicator names from "minorName"; their count sets both the panes per row and the row
	 * height in changeCtrlHeight.
	 */
	private List<String> minorZb;
	/**
	 * Used as the list divider height and subtracted twice when the content height is computed.
	 */
	private int mDividerHeight = 0;//行间隔
	/**
	 * Adapter data: only the entries of the SetFxtZqtlView list whose nFlag is 1, in that list's
	 * order.
	 */
	private ArrayList<SetFxtZqtlView.ZqtlItem> mListZqtlItem;
	/**
	 * Gets one control for each newly created row view; the same list object is handed to the
	 * bottom bar.
	 */
	private ArrayList<FxtZqtlCtrl> mFxtCtrlList;
	private LeftRightSwitchStock mSwitchBtn;
	private String mszTitleFrom = "周期同列";
	private int mPzxxHeight = 0;//频率
	/**
	 * Row height of every chart row; the adapter reads it each time it binds a row.
	 */
	private int mCtrlHeight = 0;//分析图高，z主要周期高度
	private int mBottomBarHeight = 0;

	private int mGGKBackColor = 0;//行情公共界面背景色
	private int mGGKDivideColor = 0;
	private int mNoteTxtColor = 0;

	private LinearLayout mLayout;
	private RelativeLayout mLayoutList;
	private View mNullDataView;
	private View mTopBarView;
	private mobileHqGg mHqggPzxx;
	private mobileFst mHqggFst;
	//周期分析合约
	private String mszCode="";
	private String mszName = "";
	private int mSetCode = 0;
	/**
	 * Breed types split from configuration; IsSupBreedType rejects a security whose breed type
	 * matches any of them.
	 */
	private String[] mFilterBreed;//过滤的品种分类
	/**
	 * All sizes come from tdxAppFuncs scaling. With an app height of 1920, a top bar of 150, a
	 * quote strip of 100 and dividers of 3, the row height is (1920-150-100-6)/3 = 554, by integer
	 * division.
	 */
	public FxtZqtlView(Context context){
		super(context);
		mHandler = tdxAppFuncs.getInstance().GetHandler();
		mContext = context;
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayoutList = new RelativeLayout(context);
		mListZqtlItem = new ArrayList<>(0);
		mFxtCtrlList = new ArrayList<FxtZqtlCtrl>(0);
		minorZb = new ArrayList<>();
		mDividerHeight = tdxAppFuncs.getInstance().GetValueByVRate(2.0F);
		mPzxxHeight = tdxAppFuncs.getInstance().GetValueByVRate(65.0F);
		mBottomBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(66.0F);
		mCtrlHeight = (tdxAppFuncs.getInstance().GetAppHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - mPzxxHeight - mDividerHeight*2)/3;

		mGGKBackColor = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mGGKDivideColor = tdxColorSetV2.getInstance().GetGGKColor("DivideColor");

		mNoteTxtColor = tdxColorSetV2.getInstance().GetGGKColor("NoteTxtColor");//默认颜色
		// With the default value, two breed types are filtered; an empty setting leaves
		// mFilterBreed null, so every breed is supported.
		String filterBreed = tdxAppFuncs.getInstance().GetQsCfgStringHQ("HQGGZQTLFILTERSTOCKBREED", "HGZB,FUND");
		if(!UtilFunc.IsEmpty(filterBreed)) {
			mFilterBreed = filterBreed.split(",");
		}

		// readSP runs last, so stored indicator data can replace the default row height set above.
		readSP();
	}

	/**
	 * minorName is read with optString and then parsed, so it may be either a JSON array or a
	 * string holding one. If nothing is stored, the current values stay as they are. minorZb is
	 * cleared only after the array parses, so a bad array keeps the old minors and the old height,
	 * while mainZb is already replaced.
	 */
	private void readSP(){
		tdxSharedReferences sr = new tdxSharedReferences(mContext);
		String zqlist = sr.getStringValue("ZBUSERINFO_zqtl");
		if(TextUtils.isEmpty(zqlist)){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(zqlist);
			mainZb = jsonObject.optString("mainName");
			String minor = jsonObject.optString("minorName");
			JSONArray jsonArray = new JSONArray(minor);
			minorZb.clear();
			for(int i = 0; i <jsonArray.length(); i++){
				String s = jsonArray.optString(i);
				minorZb.add(s);
			}
			changeCtrlHeight();
			tdxLogOut.i("tdx", "FxtZqtlView readSP mCtrlHeight : " + mCtrlHeight);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//主图指标名称是否没有从分时图传过来
	private boolean firstSetZb(){
		// Reads the preferences on each call, once per bound row. When nothing is stored, getView
		// shows two panes whatever minorZb holds.
		return TextUtils.isEmpty((new tdxSharedReferences(mContext).getStringValue("ZBUSERINFO_zqtl")));
	}
	/**
	 * A null list from SetFxtZqtlView leaves no rows; null entries and entries with nFlag other
	 * than 1 are skipped.
	 */
	private void InitListItem(){
		mListZqtlItem.clear();
		ArrayList<SetFxtZqtlView.ZqtlItem> listZqtlItems = SetFxtZqtlView.GetZqtlList();
		if(listZqtlItems!=null){
			for(int i=0;i<listZqtlItems.size();i++){
				SetFxtZqtlView.ZqtlItem item = listZqtlItems.get(i);
				if(item!=null && item.nFlag==1){
					mListZqtlItem.add(item);
				}
			}
		}
	}
	/**
	 * nPos becomes the control's id and is reset by getView when the row view is reused. The
	 * listener keeps mListZqtlItem and the global list from SetFxtZqtlView in step and persists
	 * the change through updateResult.
	 */
	private FxtZqtlCtrl CtreateFxtCtrl(int nPos){
		FxtZqtlCtrl fxtCtrl = new FxtZqtlCtrl(nPos,nNativeViewPtr,mHandler,mContext,this,null);
		fxtCtrl.setFxtCtrlListener(new FxtZqtlCtrl.FxtCtrlListener() {
			@Override
			public void closeFxt(SetFxtZqtlView.ZqtlItem zqtlItem) {
				// Every global entry with the same name and action gets nFlag 0, not only the
				// first. The adapter refresh below runs even when the item was not in the local
				// list.
				if(mListZqtlItem.contains(zqtlItem)){
					zqtlItem.nFlag = 0;
					ArrayList<SetFxtZqtlView.ZqtlItem> list = SetFxtZqtlView.GetZqtlList();
					for(SetFxtZqtlView.ZqtlItem item : list){
						if(item.mName.equals(zqtlItem.mName) && item.mAction.equals(zqtlItem.mAction))
							item.nFlag = 0;
					}
					SetFxtZqtlView.updateResult(list);
					mListZqtlItem.remove(zqtlItem);
				}
				if(mListAdapterFxt!=null){
					mListAdapterFxt.notifyDataSetChanged();
					// The 150 ms delay lets notifyDataSetChanged rebind the rows before controls
					// that still lack data are refreshed.
					RefreshFxtByPostDelayed();
				}
			}
			@Override
			public void setTopFxt(SetFxtZqtlView.ZqtlItem zqtlItem) {
				// The item moves to the top of both lists; in the global list only the first entry
				// with the same name and action is moved.
				if(mListZqtlItem.contains(zqtlItem)){
					mListZqtlItem.remove(zqtlItem);
					mListZqtlItem.add(0, zqtlItem);

					ArrayList<SetFxtZqtlView.ZqtlItem> list = SetFxtZqtlView.GetZqtlList();
					SetFxtZqtlView.ZqtlItem item = null;
					for(SetFxtZqtlView.ZqtlItem item1 : list){
						if(item1.mName.equals(zqtlItem.mName) && item1.mAction.equals(zqtlItem.mAction)){
							item = item1;
							break;
						}
					}
					list.remove(item);
					list.add(0, item);

					SetFxtZqtlView.updateResult(list);
				}
				if(mListAdapterFxt!=null){
					mListAdapterFxt.notifyDataSetChanged();
					RefreshFxtByPostDelayed();
				}
			}
		});
		// Tagging the chart view with the list view gives the control access to its list through
		// R.id.tag_hq_dgtl_list.
		fxtCtrl.SetId(nPos);
		fxtCtrl.GetFxtView().setTag(R.id.tag_hq_dgtl_list, mListViewFxt);
		SetCtrlListener(fxtCtrl.GetFxtView());
		mFxtCtrlList.add(fxtCtrl);
		return fxtCtrl;
	}
	/**
	 * Left back button, centred LeftRightSwitchStock titled "name(code)" and right settings
	 * button, all sized by the vertical rate. The title uses the security known at call time, so
	 * it reads "()" if setBundleData has not run yet.
	 */
	private View GetTopBarView(){
		RelativeLayout topBarLayout = new RelativeLayout(mContext);
		tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
		int backColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
		RelativeLayout.LayoutParams layParamLeft = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(30)
				,tdxAppFuncs.getInstance().GetValueByVRate(30));
		layParamLeft.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(24.5F), 0, 0, 0);
		RelativeLayout.LayoutParams layParamMid = new RelativeLayout.LayoutParams((int)(240*tdxAppFuncs.getInstance().GetHRate())
				,LinearLayout.LayoutParams.MATCH_PARENT);
		layParamMid.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3), 0, 0, 0);
		RelativeLayout.LayoutParams layParamRight = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(30)
				, tdxAppFuncs.getInstance().GetValueByVRate(30));
		layParamRight.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(25), 0);
		ImageButton btnL = new ImageButton(mContext);
		btnL.setPadding(0, 0, 0, 0);
		btnL.setLayoutParams(layParamLeft);
		btnL.setBackground(tdxAppFuncs.getInstance().GetResDrawable("img_back"));
		btnL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitByGoBack();
			}
		});

		mSwitchBtn = new LeftRightSwitchStock(mContext,null);
		mSwitchBtn.SetTitleTxt(mszName+"("+ mszCode+")");
		mSwitchBtn.GetShowView().setLayoutParams(layParamMid);
		mSwitchBtn.SetOnChangeStockListener(new LeftRightSwitchStock.OnChangeStockListener() {
			@Override
			public void OnChangeStock(boolean bPrev) {
				ResetStockInfo(bPrev);
			}
		});

		TextView btnR = new TextView(mContext);
		btnR.setBackground(tdxAppFuncs.getInstance().GetResDrawable("btn_zqtl_set"));
		btnR.setLayoutParams(layParamRight);
		btnR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenZqtlSet();
			}
		});

		// The rules are added to the LayoutParams objects already assigned to the views, so they
		// still take effect when the bar is laid out.
		layParamLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layParamLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		layParamRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layParamRight.addRule(RelativeLayout.CENTER_VERTICAL);
		layParamMid.addRule(RelativeLayout.CENTER_IN_PARENT);

		topBarLayout.addView(btnL);
		topBarLayout.addView(mSwitchBtn.GetShowView());
		topBarLayout.addView(btnR);

		topBarLayout.setBackgroundColor(backColor);
		return topBarLayout;
	}
	//进入设置界面
	private void OpenZqtlSet(){
		Bundle bundle = new Bundle();
		tdxProcessHq.getInstance().OpenUIItemByID("Sec.Hqgg.SetFxtZqtl",bundle);
	}

	/**
	 * With the default filter and a security whose breed type is FUND, this returns false, and
	 * ResetView then shows only the top bar and the unsupported-breed view.
	 */
	private boolean IsSupBreedType(){
		if(mFilterBreed!=null){
			String currBreedType = UtilFunc.GetBreedType(mszCode, mSetCode);
			for (String breedType : mFilterBreed) {
				boolean bFilter = UtilFunc.ContentEquals(currBreedType, breedType);
				if (bFilter) return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the whole column from scratch. When supported, the list takes all height left over
	 * through weight 1, and the intraday chart gets the same base third that changeCtrlHeight
	 * computes, ignoring the minor count. Otherwise the not-supported view fills everything under
	 * the top bar.
	 */
	private void ResetView(boolean bSupBreedType){
		if(mLayout==null)
			return;
		LinearLayout.LayoutParams lp_top = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetTopBarHeight());
		LinearLayout.LayoutParams lp_null = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams lp_pzxx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mPzxxHeight);
		lp_pzxx.setMargins(UtilFunc.GetValueByVRate(10), 0, UtilFunc.GetValueByVRate(0), 0);
		int heightContent = tdxAppFuncs.getInstance().GetAppHeight()-tdxAppFuncs.getInstance().GetTopBarHeight()-mPzxxHeight-mDividerHeight*2;
		int ctrlHeight = heightContent/3;
		LinearLayout.LayoutParams lp_fst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ctrlHeight);
		lp_fst.setMargins(UtilFunc.GetValueByVRate(10), 0, UtilFunc.GetValueByVRate(10), 0);
		
		LinearLayout.LayoutParams lp_main = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp_main.weight = 1;
		LinearLayout.LayoutParams lp_bottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mBottomBarHeight);
		mLayout.removeAllViews();
		if(bSupBreedType) {
			mLayout.addView(mTopBarView, lp_top);
			mLayout.addView(mHqggPzxx, lp_pzxx);
			mLayout.addView(mHqggFst, lp_fst);
			mLayout.addView(mLayoutList, lp_main);
			mLayout.addView(bottomBar.GetShowView(),lp_bottom);
		}else {
			mLayout.addView(mTopBarView, lp_top);
			mLayout.addView(mNullDataView, lp_null);
		}
	}

	/**
	 * Moves to the previous or next entry of the shared scroll array, matching the current
	 * security by code and set code. With 5 entries and the current one at 0, previous gives -1,
	 * which wraps to 4, and next from 4 gives 5, which wraps to 0. If the current security is not
	 * found, nNewIndex stays 0 and the first entry is taken.
	 */
	private void ResetStockInfo(boolean bPrev){
		//切换合约
		int nNewIndex = 0;

		JSONArray jsonArray = tdxProcessHq.getInstance().GetGgScrollJsonDataArray();
		if(jsonArray==null)
			return;

		int nCount = jsonArray.length();
		for(int i = 0; i<nCount; i++){
			JSONObject jsonData = UtilFunc.OptJSONObject(jsonArray,i);
			if(jsonData==null)
				continue;
			int nSetCode = 	UtilFunc.GetZqSetcode(jsonData);
			String szZqdm = UtilFunc.GetZqCode(jsonData);
			String szZqName = UtilFunc.GetZqName(jsonData);

			if(UtilFunc.IsEmpty(szZqdm))
				continue;

			if(UtilFunc.ContentEquals(mszCode, szZqdm) && mSetCode == nSetCode){
				//当前是数据列表第几个
				if(bPrev)
					nNewIndex = i - 1;
				else
					nNewIndex = i + 1;

				if(nNewIndex < 0)
					nNewIndex = nCount - 1;
				else if(nCount <= nNewIndex)
					nNewIndex = 0;
				break;
			}
		}

		// Entries with an empty code are skipped while searching, but if the chosen neighbour has
		// an empty code the switch is abandoned and nothing changes.
		JSONObject jsonData = UtilFunc.OptJSONObject(jsonArray, nNewIndex);
		if(jsonData==null)
			return ;
		int nSetCode = 	UtilFunc.GetZqSetcode(jsonData);
		String szZqdm = UtilFunc.GetZqCode(jsonData);
		String szZqName = UtilFunc.GetZqName(jsonData);
		if(UtilFunc.IsEmpty(szZqdm))
			return;
		// The new security must be stored before ResetView and RefreshCtrl, because both read
		// these fields.
		mSetCode = nSetCode;
		mszCode = szZqdm;
		mszName = szZqName;
		boolean bSupBreedType = IsSupBreedType();
		ResetView(bSupBreedType);
		RefreshCtrl();

		// Passes the new security to tdxProcessHq so that the rest of the quote screens can follow
		// the switch.
		tdxGgxxUtil ggxxUtil = new tdxGgxxUtil();
		ggxxUtil.mSetCode = nSetCode;
		ggxxUtil.mszZqdm = szZqdm;
		ggxxUtil.mszZqmc = szZqName;
		tdxProcessHq.getInstance().SetTdxGgxxUtilHpChg(ggxxUtil);

		if(bottomBar != null) {
			bottomBar.setGgInfo(szZqdm, nSetCode);
		}
	}

	/**
	 * Updates the title and both header controls, then forces every visible chart row onto the new
	 * security.
	 */
	private void RefreshCtrl(){
		if(mSwitchBtn != null) {
			mSwitchBtn.SetTitleTxt(mszName + "(" + mszCode + ")");
		}
		if(mHqggPzxx!=null){
			mHqggPzxx.SetHqCtrlStkInfoEx(mszCode,mszName,mSetCode);
			mHqggPzxx.CtrlRefresh();
		}
		if(mHqggFst!=null){
			mHqggFst.SetHqCtrlStkInfoEx(mszCode,mszName,mSetCode);
			mHqggFst.CtrlRefresh();
		}
		RefreshFxtView(true);
	}

	/**
	 * Only the row views attached to the list are visited; rows scrolled off screen are rebound by
	 * getView instead. Forced mode resets each control and rebinds it to the current security,
	 * while normal mode refreshes only controls that have no data yet.
	 */
	private void RefreshFxtView(boolean bForce){
		if(mListViewFxt==null)
			return;
		int nCount = mListViewFxt.getChildCount();
		for (int i = 0; i < nCount; i++) {
			View itemView = mListViewFxt.getChildAt(i);
			// The ViewStub header, when attached, is one of the children and carries no holder, so
			// it is skipped.
			if(itemView instanceof ViewStub){
				continue;
			}
			LinearLayout itemlayout = (LinearLayout) itemView;
			Object objTag = itemlayout.getTag();
			if (itemlayout != null && objTag != null) {
				if(objTag instanceof ViewHolderFxt){
					ViewHolderFxt viewHolderFxt = (ViewHolderFxt)objTag;
					if(viewHolderFxt.fxtCtrl!=null){
						if(!viewHolderFxt.fxtCtrl.IsHadData()||bForce){
							if(bForce){
								viewHolderFxt.fxtCtrl.ResetCurStk();
								viewHolderFxt.fxtCtrl.SetZqInfo(mSetCode,mszCode,mszName);
							}
							viewHolderFxt.fxtCtrl.CtrlRefresh();
						}
					}
				}
			}
		}
	}

	/**
	 * Posted on the application handler, so the non-forced refresh runs after the pending layout
	 * pass.
	 */
	private void RefreshFxtByPostDelayed() {
		Handler handler = tdxAppFuncs.getInstance().GetHandler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				RefreshFxtView(false);
			}
		}, 150);
	}

	/**
	 * The listener returns false, so the chart view and the list still receive each event; the
	 * gesture detector only observes them to flag single taps.
	 */
	private void SetCtrlListener(baseContrlView ctrlView) {
		if (ctrlView == null)
			return;

		tdxSimpleGestureEx simpleGesture = new tdxSimpleGestureEx();
		simpleGesture.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
			@Override
			public void OnSingleTap(MotionEvent e) {
				mbCtrlSimTap = true;
			}
		});
		final GestureDetector gDetector = new GestureDetector(mContext, simpleGesture);
		ctrlView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				final int nViewID = view.getId();
				final int nEvAction = motionEvent.getAction();
				final boolean bPress = (nEvAction == MotionEvent.ACTION_DOWN);
				final boolean bUp = (nEvAction == MotionEvent.ACTION_UP);
				switch (nViewID) {
					default :
						if (bPress) {
							//单击标志
							mbCtrlSimTap = false;
						}
						gDetector.onTouchEvent(motionEvent);
						if (bUp) {
							if (mbCtrlSimTap) {//单击
							}
						}

						return false;
				}
			}
		});
	}
	/**
	 * The string tag is the period action set on the chart view in getView; it picks the fixed tab
	 * before the quote screen opens for the current security.
	 */
	private void OpenHqgg(View view){
		if(view!=null&&view.getTag()!=null && view.getTag() instanceof String){
			String szTagZQ = (String)view.getTag();
			ProcessHqggFixTab(szTagZQ);
		}
		tdxProcessHq.getInstance().OpenHqGgView(mszCode, mszName, mSetCode, "");
	}
	/**
	 * A tag that UtilFunc.IsFxtZq rejects is replaced by "LAB_FXT". Splitting the run parameter on
	 * ';' gives three entries: "SupportL2:1", "tdxGroupId:FXT" and "FXTZQ:" followed by the
	 * period.
	 */
	private void ProcessHqggFixTab(String szTagZQ){
		String szFxtZQ = szTagZQ;
		if(!UtilFunc.IsFxtZq(szFxtZQ))
			szFxtZQ = "LAB_FXT";

		tdxItemInfo clickInfo = new tdxItemInfo();
		clickInfo.mstrOriginalID = "";
		clickInfo.mstrType = "Native";
		clickInfo.mstrRunTag = "GGFXT";
		clickInfo.mstrRunParam = "SupportL2:1;tdxGroupId:FXT;FXTZQ:"+ szFxtZQ;
		clickInfo.mRunParams = clickInfo.mstrRunParam.split(";");
		tdxProcessHqgg.SetClickTdxItemInfoFixTab(0,clickInfo);
	}
	/**
	 * The top bar and list must exist before ResetView places them. The quote strip and intraday
	 * chart are kept in fields, which ResetView adds.
	 */
	@Override
	public View InitView(Handler iHandler, Context ctx) {
		super.InitView(iHandler, ctx);
		mTopBarView = GetTopBarView();
		mNullDataView = PackFunc.GetNullDataView(mContext,"暂不支持该品种",mGGKBackColor,mNoteTxtColor);

		CreateListView();

		/**
		 * 频率+分时图控件
		 */
		View Vpzxx = CreatePzxxView();
		View VFst = CreateFstView();
		// The shadow is added after the list, so the RelativeLayout draws it over the bottom 10
		// scaled units of the list.
		mLayoutList.addView(mListViewFxt);

		//下方阴影
		ImageView imgShadow = new ImageView(mContext);
		imgShadow.setScaleType(ImageView.ScaleType.FIT_XY);
		imgShadow.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tlbottom_shadow"));
		RelativeLayout.LayoutParams slp_shadow = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,tdxAppFuncs.getInstance().GetValueByVRate(10));
		slp_shadow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		imgShadow.setLayoutParams(slp_shadow);
		mLayoutList.addView(imgShadow);

		bottomBar  = new TlBottomBar(ctx);
		bottomBar.setBottomBarType("zqtl");
		// The bottom bar gets mFxtCtrlList, which holds every chart control created so far.
		bottomBar.setZqtlFxtList(mFxtCtrlList);
		bottomBar.setOnCtrlHeightChangeListener(new TlBottomBar.OnCtrlHeightChangeListener() {
			@Override
			public void onHeightChange(JSONObject json) {
				// The row height depends on the number of minor indicators. Here minorZb is
				// cleared before parsing, so a bad "minorName" leaves no minor indicators.
				// Invalidating the laid-out rows makes getView run again for every visible row,
				// reusing its view, with the new mCtrlHeight.
				mainZb = json.optString("mainName");
				String minor = json.optString("minorName");

				minorZb.clear();
				try {
					JSONArray jsonArray = new JSONArray(minor);
					for(int i = 0; i <jsonArray.length(); i++){
						String s = jsonArray.optString(i);
						minorZb.add(s);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				changeCtrlHeight();
				mListViewFxt.invalidateViews();
				// After the new heights are applied, the list jumps back to its first position.
				mListViewFxt.setSelection(0);
				mListAdapterFxt.notifyDataSetChanged();
				RefreshFxtByPostDelayed();
			}
		});
		bottomBar.setGgInfo(mszCode, mSetCode);
		bottomBar.initView();

		mLayout.setBackgroundColor(mGGKBackColor);
		mLayout.removeAllViews();
		SetShowView(mLayout);

		// The view starts empty and is filled once by ResetView according to the current
		// security's breed type.
		boolean bSupBreedType = IsSupBreedType();
		ResetView(bSupBreedType);
		return mLayout;
	}
	private View CreatePzxxView(){
		mHqggPzxx = new mobileHqGg(mContext);
		mHqggPzxx.InitControl(View.generateViewId()+ mViewType,nNativeViewPtr,mHandler,mContext,this);
		mHqggPzxx.SetHpMode();
		mHqggPzxx.SetHpHideName();
		mHqggPzxx.SetHpPriceUD();
		mHqggPzxx.SetHqCtrlStkInfoEx(mszCode,mszName,mSetCode);
		mHqggPzxx.CtrlRefresh();
		return mHqggPzxx;
	}
	private View CreateFstView(){
		mHqggFst = new mobileFst(mContext);
		mHqggFst.InitControl(View.generateViewId()+mViewType,nNativeViewPtr,mHandler,mContext,this);
		mHqggFst.SetUseByDgtl();//周期同列和多日多股分时使用
		mHqggFst.SetHqCtrlStkInfoEx(mszCode,mszName,mSetCode);
		mHqggFst.CtrlRefresh();
		return mHqggFst;
	}

	/**
	 * Each minor indicator beyond the first adds 30% of the base third, truncated. With a base of
	 * 554 and three minors, (int)(554*0.3) = 166, and 554 + 166*2 = 886; with zero or one minor
	 * the height stays 554.
	 */
	private void changeCtrlHeight(){
		int heightContent = tdxAppFuncs.getInstance().GetAppHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - mPzxxHeight - mDividerHeight*2;
		int ctrlHeight = heightContent/3;
		if(minorZb.size() == 0) {
			mCtrlHeight = ctrlHeight;
		}else{
			mCtrlHeight = ctrlHeight + (int) (ctrlHeight * 0.3f) * (minorZb.size() - 1);
		}
	}
	/**
	 * 接收消息通知
	 * @param nMsgID 消息ID
	 * @param oParamObject 消息内容
	 * @param lExtData 扩展数据
	 */
	@Override
	public int onNotify(int nMsgID, tdxParam oParamObject, long lExtData) {
		// Every other message id is ignored, and 0 is returned in all cases.
		switch (nMsgID) {
			case 268488785://滚动模式更改
				setScrollFlag(oParamObject);
				break;
		}
		return 0;
	}

	/**
	 * 滚动开关通知处理
	 * @param oParamObject 参数数据<li>STOP为停止滚动<li>START为开始滚动
	 */
	public void setScrollFlag(tdxParam oParamObject) {
		// A null parameter is ignored; "STOP" locks list scrolling, and any other value, a null
		// string included, unlocks it.
		if (null == oParamObject) return;
		String szType = oParamObject.getParamByNo(0);
		if (TextUtils.equals(szType, "STOP")) {
			if (null != mListViewFxt) {
				mListViewFxt.canScroll(false);
			}
		} else {
			if (null != mListViewFxt) {
				mListViewFxt.canScroll(true);
			}
		}
	}

	@Override
	public void tdxActivity() {
		super.tdxActivity();
		readSP();
		ResetItem();
	}
	/**
	 * The intraday chart follows the ini setting. The zero-size ViewStub header is kept in step
	 * with it, and the header counts of 0 and 1 stop the stub from being added or removed twice.
	 */
	private void ResetItem(){
		InitListItem();
		if(mListAdapterFxt!=null) {
			mListAdapterFxt.notifyDataSetChanged();
			RefreshFxtByPostDelayed();
		}
		if(mHqggFst != null){
			boolean bShowHqFst = IniFileFunc.IsZqtlShowZst();
			mHqggFst.setVisibility(bShowHqFst ? View.VISIBLE:View.GONE);
			if(stub != null && mListViewFxt != null) {
				if (bShowHqFst && mListViewFxt.getHeaderViewsCount() == 0) {
					mListViewFxt.addHeaderView(stub);
				} else if (!bShowHqFst && mListViewFxt.getHeaderViewsCount() == 1) {
					mListViewFxt.removeHeaderView(stub);
				}
			}
		}
	}
	/**
	 * 退出View
	 */
	@Override
	public void ExitView() {
		super.ExitView();
	}

	/**
	 * The header stub is attached only when the ini setting shows the intraday chart, matching the
	 * rule in ResetItem.
	 */
	private void CreateListView() {
		mListAdapterFxt = new ScrollListAdapterFxt();
		mListViewFxt = new HqListView(mContext);

		stub = new ViewStub(mContext);
		if(mListViewFxt.getHeaderViewsCount()==0
				&& IniFileFunc.IsZqtlShowZst()){
			mListViewFxt.addHeaderView(stub);
		}
		mListViewFxt.setBackgroundColor(mGGKBackColor);
		mListViewFxt.setAdapter(mListAdapterFxt);
		mListViewFxt.setSelection(0);
		mListViewFxt.setDivider(new ColorDrawable(mGGKDivideColor));
		mListViewFxt.setDividerHeight(mDividerHeight);
		mListViewFxt.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
				switch (i) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						mbHadDoScroll = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						mbHadDoScroll = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						mbHadDoScroll = false;
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mLastFirstNo = firstVisibleItem;
			}
		});
	}
	/**
	 * Rows are counted from mListZqtlItem; getItem and getItemId are not used for lookup and
	 * return null and 0.
	 */
	public class ScrollListAdapterFxt extends BaseAdapter {

		@Override
		public int getCount() {
			return mListZqtlItem.size();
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
			LinearLayout hvlayout = null;
			FxtZqtlCtrl fxtCtrl = null;
			ViewHolderFxt hvfxt = null;
			int currItemHeight = mCtrlHeight;
			LinearLayout.LayoutParams lp = new LinearLayout.
					LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currItemHeight);
			SetFxtZqtlView.ZqtlItem zqtlItem = null;
			if(mListZqtlItem!=null&&position<mListZqtlItem.size()){
				zqtlItem = mListZqtlItem.get(position);
			}

			if (convertView != null) {
				hvlayout = (LinearLayout) convertView;
				hvlayout.setLayoutParams(lp);
				hvfxt = (ViewHolderFxt) hvlayout.getTag();
				if (hvfxt != null && hvfxt.fxtCtrl != null) {
					hvfxt.fxtCtrl.SetId(position);
					hvfxt.fxtCtrl.SetZqInfo(0, "", "");
					hvfxt.fxtCtrl.ResetCurStk();
				}
			} else {
				fxtCtrl = CtreateFxtCtrl(position);

				hvfxt = new ViewHolderFxt();
				hvfxt.fxtCtrl = fxtCtrl;

				hvlayout = new LinearLayout(mContext);
				hvlayout.setLayoutParams(lp);
				hvlayout.setBackgroundColor(mGGKBackColor);
				hvlayout.addView(fxtCtrl.GetAddView());
				hvlayout.setTag(hvfxt);
			}
			if (hvfxt != null && hvfxt.fxtCtrl != null && zqtlItem != null) {
				hvfxt.fxtCtrl.GetFxtView().setTag(zqtlItem.mAction);
				hvfxt.fxtCtrl.SetZqInfo(mSetCode,mszCode,mszName);

				hvfxt.fxtCtrl.SetTitleFlag(zqtlItem.mName);
				// The period is set from the item's action after the security, and the indicators
				// are applied to that period below.
				hvfxt.fxtCtrl.InitZq(zqtlItem.mAction);
				hvfxt.fxtCtrl.setZqtlItem(zqtlItem);

				//设置主图指标
				if(!TextUtils.isEmpty(mainZb)){
					hvfxt.fxtCtrl.GetFxtView().ResetZb(0,mainZb);
                }

                //首次从分时图切过来的，周期同列未设置副图
                if(firstSetZb()) {
                    hvfxt.fxtCtrl.GetFxtView().SetShowRcNum(2);
                }else {
                    //显示主副图
                    hvfxt.fxtCtrl.GetFxtView().SetShowRcNum(minorZb.size() + 1);
                }

                //设置副图指标 minorZb.size() ==0 不显示副图。
				if (minorZb.size() > 0) {
					for (int i = 0; i < minorZb.size(); i++) {
						hvfxt.fxtCtrl.GetFxtView().ResetZb(i + 1, minorZb.get(i));
					}
				}

				//滚动中时重设周期
				if (mbHadDoScroll) {
					// Rows bound during a scroll or fling reset their period from the action as
					// well.
					hvfxt.fxtCtrl.ResetZq(zqtlItem.mAction);
				}
			}
			tdxLogOut.e("TDX","===ZQTLFXT=I:"+position +"=Do:"+mbHadDoScroll+"=Action:"+zqtlItem.mAction+"=FXT:"+mFxtCtrlList.size() + "=Count:"+mListViewFxt.getChildCount());
			return hvlayout;
		}
	}

	/**
	 * Stored as the row layout's tag, so that getView and RefreshFxtView can reach the row's
	 * control.
	 */
	class ViewHolderFxt {
		FxtZqtlCtrl fxtCtrl;
	}

	@Override
	public boolean IsHaveTopBar(){
		// The view builds its own top bar in GetTopBarView.
		return false;
	}

	@Override
	public void setBundleData(Bundle bundle) {
		super.setBundleData(bundle);
		ProcessInitData(bundle);
	}

	/**
	 * "ZQINFO" holds JSON with zqdm, zqname and domain; missing fields become "", "" and 0, and
	 * text that cannot be parsed is ignored, leaving the previous security.
	 */
	private void ProcessInitData(Bundle bundle) {
		//初始合约
		if(bundle!=null&&!bundle.isEmpty()){
			String szGGSubZqInfo = bundle.getString("ZQINFO");
			if(szGGSubZqInfo!=null){
				try {
					JSONObject jsonObject = new JSONObject(szGGSubZqInfo);
					mszCode = jsonObject.optString("zqdm","");
					mszName = jsonObject.optString("zqname","");
					mSetCode = jsonObject.optInt("domain",0);
				}catch (Exception e){
				}
			}
		}
	}
}
