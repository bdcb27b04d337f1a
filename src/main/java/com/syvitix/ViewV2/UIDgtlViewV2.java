/*
 * Shows a vertical, scrolling list of securities taken from a JSON array in the launch bundle, one
 * chart control per row. Each row is either a time-share chart (Fst) or an analysis chart (Fxt),
 * and two HqListViews share one container. G_DGTLSTYLE decides which list is attached, and
 * switching carries the first visible row over to the other list. A bottom bar switches mode,
 * period and indicators, which are also read from shared preferences and set the row heights.
 * Scroll listeners hold back chart requests while the list moves. An optional sort title row
 * reorders mJsonDataArray in place and can restore it from originalDataArray. setBundleData fills
 * dgtlType and the data array, so it must run before InitView for the title row and rows to
 * appear.
 */
package com.syvitix.ViewV2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitix.AndroidCore.GestureDetector;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxProcessHqgg;
import com.syvitix.AndroidCore.tdxSimpleGestureEx;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ControlSet.DgtlTabView;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.View.TlBottomBar;
import com.syvitix.View.mobileFxt;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.javaControl.HqListView;
import com.syvitix.hq.tdxGlobalFuncs.SingleInstanceFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3DgtlTitleCtrl;
import com.syvitix.javaControlV3.V3DgtlTitleCtrlNew;
import com.syvitix.tdxFuncsV4.simpleFunc;
import com.syvitix.tdxTx.tdxTx;
import com.syvitix.tdxTxInterface.ITdxJsonCallBack;
import com.syvitix.tdxUtil.TdxScreenShot;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxHttpUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxhqgg.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIDgtlViewV2 extends UIViewBase {

	/**
	 * Values for G_DGTLSTYLE: STYLE_FST attaches the time-share list and STYLE_FXT the analysis
	 * list. Some code compares G_DGTLSTYLE with the literal 0 instead.
	 */
	private static final int STYLE_FST = 0;
	private static final int STYLE_FXT = 1;
	//私有对象
	private LinearLayout      mLayout;
	private RelativeLayout    mLayoutList;					//列表
	private HqListView        mListViewFst;                 //数据展示列表
	private HqListView        mListViewFxt;                 //数据展示列表
	private ScrollListAdapterFxt  mListAdapterFxt;          //数据展示适配器
	private ScrollListAdapterFst  mListAdapterFst;          //数据展示适配器
	private ArrayList<UIDgtlFstCtrlV2> mFstCtrlList = null; //动态行情控件
	private ArrayList<UIDgtlFxtCtrlV2> mFxtCtrlList = null; //动态行情控件
	private int        mCtrlHeight      = 0;				 //分析控件高度
	private int        mBottomBarHeight = 0;				 //底部菜单高度
	/**
	 * False while the list is touched or flung, and also when two first-row changes come less than
	 * 100 ms apart. getView requests chart data only when this is true and mbHadDoScroll is false.
	 */
	private boolean    mbSpeedCanReq  = true;                //快速滑动请求数据标识
	/**
	 * True from touch-scroll or fling until the list goes idle. While it is set, getView binds
	 * rows without refreshing them.
	 */
	private boolean    mbHadDoScroll  = false;               //快速滑动执行滑动听操作
	/**
	 * Set by the single-tap gesture, cleared on ACTION_DOWN and read on ACTION_UP. A press
	 * therefore opens the detail page only when the detector saw a tap within that same press.
	 */
	private boolean    mbCtrlSimTap   = false;               //检测控件点击事件
	private String     mszTitleFrom   = "自选同列";
	/**
	 * First visible row of each list. onScroll keeps these current, and ProcessClickBtn copies one
	 * into the other so the new list opens at the same row.
	 */
	private int        mLastFstFirstNo = 0;
	private int        mLastFxtFirstNo = 0;
	private int        G_DGTLSTYLE     = STYLE_FST;
	private String     mFxtAction      = "LAB_FXT";
	private int        mDividerHeight  = 0;
	private int        mTabHeight      = 0;
	/**
	 * 1 selects the V3DgtlTitleCtrlNew header, its area-click hook and the pzxx refresh path. Any
	 * other value uses V3DgtlTitleCtrl and InitJsTitleData when it is 0.
	 */
	private int dgtlStyle=0;//回显动态行情的样式
	/**
	 * Main and minor indicators for the analysis (mainZb, minorZb) and time-share (fsMainZb,
	 * fsMinorZb) charts. The size of each minor list sets the row height of its list.
	 */
	private String mainZb;//主区指标
	private List<String> minorZb;//扩展的指标
	private String fsMainZb;//主区指标
	private List<String> fsMinorZb;//扩展的指标
	private int mCtrlHeight_fs;//分时控件高度
	public UIDgtlViewV2(Context cxt){
		super(cxt);
		mHandler = tdxAppFuncs.getInstance().GetHandler();
		mContext = cxt;
		mLayout = new LinearLayout(mContext);
		mLayoutList = new RelativeLayout(mContext);
		mFstCtrlList = new ArrayList<UIDgtlFstCtrlV2>(0);
		mFxtCtrlList = new ArrayList<UIDgtlFxtCtrlV2>(0);
		imageViews=new ArrayList<>();
		fsMinorZb = new ArrayList<>();
		minorZb = new ArrayList<>();

		// Divider height is scaled by GetValueByVRate. The tab height is 0 here, so only two
		// dividers are subtracted from the screen height.
		mDividerHeight = tdxAppFuncs.getInstance().GetValueByVRate(2);
		mTabHeight = 0;
		mBottomBarHeight = tdxAppFuncs.getInstance().GetValueByVRate(66);
		int theBottomHeight = mTabHeight + mDividerHeight * 2;
		// About a third of the space below the top bar, so roughly three rows fill the screen.
		// Example: height 1920, top bar 150, divider 4 gives (1920 - 150 - 8) / 3 = 587.
		mCtrlHeight = (tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - theBottomHeight) / 3;
		mCtrlHeight_fs=mCtrlHeight;
		dgtlStyle=tdxAppFuncs.getInstance().GetQsCfgIntHQ("DGTLTITLESTYLE",0);
		// readSP must come after fsMinorZb and minorZb are created above, because it clears and
		// refills them. It may also replace both heights just computed.
		readSP();

		if(tdxFrameCfgV3.getInstance() != null) {
			// mTdxBaseItemInfo stays unset when no frame configuration instance exists.
			mTdxBaseItemInfo = tdxFrameCfgV3.getInstance().FindHQItemInfoByID("HQDeafult");
		}
	}
	private ArrayList<ImageView> imageViews;
	/**
	 * Index of the last clicked sort column; -1 until a column has been clicked.
	 */
	private int lastTag=-1;
	private int sortFlag=0;//排序状态：0原始顺序，1降序，2升序
	/**
	 * Unbinds every control ever created: id -1, an empty security and a hidden view. The adapter
	 * then rebinds only the rows it actually shows, so rows from the old data are not left
	 * visible.
	 */
	private void CleanCtrlList(){
		for (int i = 0; i < mFstCtrlList.size(); i++) {
			mFstCtrlList.get(i).SetId(-1);
			mFstCtrlList.get(i).SetZqInfo(0, "","");
			mFstCtrlList.get(i).GetFstView().setVisibility(View.GONE);
		}
		for (int i = 0; i < mFxtCtrlList.size(); i++) {
			mFxtCtrlList.get(i).SetId(-1);
			mFxtCtrlList.get(i).SetZqInfo(0, "","");
			mFxtCtrlList.get(i).GetFxtView().setVisibility(View.GONE);
		}
	}

	/**
	 * With more than three rows, the first row is clamped so at least three rows remain below it.
	 * Example: length 10 and position 8 give 7, while position 4 stays 4. With three or fewer
	 * rows, or a negative position, the first row is 0. Both lists get the same value.
	 */
	private void InitFirstNo(int position){
		if ( mJsonDataArray == null || mJsonDataArray.length() == 0)
			return;
		int localLen = mJsonDataArray.length();
		int localNo  = 0;
		if ( localLen > 3){
			localNo = localLen - 3;
			if ( localNo >= position)
				localNo = position;
			if ( localNo < 0)
				localNo = 0;
		}		
		mLastFstFirstNo = localNo;
		mLastFxtFirstNo = localNo;
	}
	/**
	 * Creates one time-share control per new list row, passing type and style in a Bundle, and
	 * tags its view with the owning list. Every control is appended to mFstCtrlList, the same list
	 * handed to the bottom bar, and is reused by later getView calls.
	 */
	public UIDgtlFstCtrlV2 CtreateFstCtrl(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("type", dgtlType);
		bundle.putInt("style",dgtlStyle);
		UIDgtlFstCtrlV2 fstctrl = new UIDgtlFstCtrlV2(id, nNativeViewPtr, mHandler, mContext, this,bundle);
		fstctrl.SetId(id);
		fstctrl.GetFstView().setTag(R.id.tag_hq_dgtl_list, mListViewFst);
		if(dgtlStyle==1){//动态行情专属的信息栏
			V3DgtlTitleCtrlNew titleCtrlNew=fstctrl.GetDgtlTitleViewNew();
			// In the new header style, a click on the header area first prepares the fixed detail
			// tab through ProcessHqggFixTab.
			titleCtrlNew.setHyAreaClickListener(new V3DgtlTitleCtrlNew.hyAreaClickListener() {
				@Override
				public void syncInfo() {
					ProcessHqggFixTab();
				}
			});
			SetCtrlListenerNew(fstctrl.GetDgtlTitleViewNew(), fstctrl);
		}else {
			SetCtrlListener(fstctrl.GetDgtlTitleView(), fstctrl);
		}

		if(tdxAppFuncs.getInstance().GetQsCfgIntFrame("QSID", 0) == 39)
			fstctrl.GetFstView().SetPopMode();
		mFstCtrlList.add(fstctrl);
		return fstctrl;
	}
	
	/**
	 * Mirror of CtreateFstCtrl for analysis controls. Each control is appended to mFxtCtrlList.
	 */
	public UIDgtlFxtCtrlV2 CtreateFxtCtrl(int id){
		Bundle bundle = new Bundle();
		bundle.putInt("type", dgtlType);
		bundle.putInt("style",dgtlStyle);
		UIDgtlFxtCtrlV2 fxtctrl = new UIDgtlFxtCtrlV2(id, nNativeViewPtr, mHandler, mContext, this,bundle);
		fxtctrl.SetId(id);
		fxtctrl.GetFxtView().setTag(R.id.tag_hq_dgtl_list, mListViewFxt);
		if(dgtlStyle==1){//动态行情专属的信息栏
			V3DgtlTitleCtrlNew titleCtrlNew=fxtctrl.GetDgtlTitleViewNew();
			titleCtrlNew.setHyAreaClickListener(new V3DgtlTitleCtrlNew.hyAreaClickListener() {
				@Override
				public void syncInfo() {
					ProcessHqggFixTab();
				}
			});
			SetCtrlListenerNew(fxtctrl.GetDgtlTitleViewNew(), fxtctrl);
		}else {
			SetCtrlListener(fxtctrl.GetDgtlTitleView(), fxtctrl);
		}
		mFxtCtrlList.add(fxtctrl);
		return fxtctrl;
	}
	
	/**
	 * Builds a top bar with a back button and the source title centred. A tap on the title does
	 * nothing. The rules are added to params1–params3 after they are set on the views, which still
	 * takes effect because the views hold the same param objects.
	 */
	public View GetTopBarView(){
		RelativeLayout theView = new RelativeLayout(mContext);
		int txtColor = tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
		int bkColor  = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(30), tdxAppFuncs.getInstance().GetValueByVRate(30));
		params1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate((float)24.5), 0, 0, 0);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/3,RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3), 0, 0, 0);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(100),RelativeLayout.LayoutParams.MATCH_PARENT);
		params3.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);
		
		//返回按钮
		ImageButton btnBack = new ImageButton(mContext);
		btnBack.setPadding(0, 0, 0, 0);
		btnBack.setLayoutParams(params1);
		btnBack.setBackground(tdxAppFuncs.getInstance().GetResDrawable("img_back"));
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitByGoBack();
			}
		});		
		
		tdxZdyTextView theTextView = new tdxZdyTextView(mContext);
		theTextView.SetCommboxFlag(true);
		theTextView.setBackgroundColor(bkColor);
		theTextView.setTextAlign(4352);
		theTextView.setTextColor(txtColor);
		theTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38));
		theTextView.setText(mszTitleFrom);
		theTextView.setLayoutParams(params2);
		theTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);	
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);	
		
		theView.addView(btnBack);
		theView.addView(theTextView);
		theView.setBackgroundColor(bkColor);
		theView.setId(View.generateViewId());
		return theView;
	}
	
	//区分分时-分析，切换至另一个显示
	private void ProcessClickBtn(int btnStyle){
		if ( btnStyle == STYLE_FST){
			if ( G_DGTLSTYLE == STYLE_FST)
				return;
			G_DGTLSTYLE = STYLE_FST;
			mLastFstFirstNo = mLastFxtFirstNo;
		}
		else{
			if ( G_DGTLSTYLE == STYLE_FXT)
				return;
			G_DGTLSTYLE = STYLE_FXT;
			mLastFxtFirstNo = mLastFstFirstNo;			
		}
		
		ResetListView();
	}
	
	//切换至另一个显示
	private void ResetListView(){
		CleanCtrlList();
		mPreviousEventTime = 0;
		mbHadDoScroll = false;
		mbSpeedCanReq = true;
		
		// Only one list sits in the container at a time. removeAllViewsInLayout forces all rows to
		// be rebuilt, setSelection restores the position, and notifyDataSetChanged calls getView
		// again.
		mLayoutList.removeAllViews();
		if ( G_DGTLSTYLE == STYLE_FST){
			mLayoutList.addView(mListViewFst);
			mListViewFst.removeAllViewsInLayout();
			mListViewFst.setSelection(mLastFstFirstNo);
			mListAdapterFst.notifyDataSetChanged();
		}
		else{
			mLayoutList.addView(mListViewFxt);
			mListViewFxt.removeAllViewsInLayout();
			mListViewFxt.setSelection(mLastFxtFirstNo);
			mListAdapterFxt.notifyDataSetChanged();
			
			// Analysis rows are also refreshed after a delay, once the list has had a chance to
			// lay out its new children.
			RefreshFxtByPostDelayed();
		}

		// A new shadow is added last so it draws above the list; the earlier one was dropped by
		// removeAllViews.
		mLayoutList.addView(getShadowView());
	}
	
	//切换至分析后延迟加载
	private void RefreshFxtByPostDelayed(){
		if ( G_DGTLSTYLE != STYLE_FXT)
			return;
		
		Runnable theRunnable = new Runnable() {
			
			@Override
			public void run() {
				RefreshFxtView(false);
			}
		};
		
		tdxAppFuncs.getInstance().GetHandler().postDelayed(theRunnable, 220);
	}

	//刷新当前显示的分时列表
	private void RefreshFstView(){
		if ( G_DGTLSTYLE != STYLE_FST)
			return;
		
		// Only the first four attached children are checked, which covers about three full rows
		// plus a partly visible one. A control refreshes only when it has no data yet.
		for (int i = 0; i < 4; i++) {
			LinearLayout thechild =(LinearLayout) mListViewFst.getChildAt(i);
			if ( thechild == null)
				continue;
			
			ViewHolderFst theview = (ViewHolderFst) thechild.getTag();
			if ( theview != null
				&& theview.fstCtrl != null 
				&& !theview.fstCtrl.IsHadData()){
				theview.fstCtrl.CtrlRefresh();
			}
			if(dgtlStyle==1){
				theview.fstCtrl.setFlag(true);
				theview.fstCtrl.pzxxCtrlRefresh();
			}
		}
		tdxStaticFuns.Log("", "===UIDGTL=RFFST:"+mListViewFst.getChildCount());
	}
	//刷新当前显示的分析列表
	private void RefreshFxtView(boolean doSure){
		if ( G_DGTLSTYLE != STYLE_FXT)
			return;
		
		for (int i = 0; i < 4; i++) {
			LinearLayout thechild =(LinearLayout) mListViewFxt.getChildAt(i);
			if ( thechild == null)
				continue;
			
			ViewHolderFxt theview = (ViewHolderFxt) thechild.getTag();
			if ( theview == null
				|| theview.fxtCtrl == null )
				continue;
			if ( !theview.fxtCtrl.IsHadData(mFxtAction) || doSure){
				theview.fxtCtrl.ResetZq(mFxtAction);
				theview.fxtCtrl.CtrlRefresh();
			}
			if(dgtlStyle==1){
				theview.fxtCtrl.setFlag(true);
				theview.fxtCtrl.pzxxCtrlRefresh();
			}
		}
		tdxStaticFuns.Log("", "===UIDGTL=RFFXT:"+mListViewFxt.getChildCount());
	}
	
	/**
	 * 点击控件监听事件
	 */
	private void SetCtrlListenerNew(V3DgtlTitleCtrlNew titleView, final baseContrlView fxtctrl){
		if(titleView==null){
			return;
		}
		tdxSimpleGestureEx sGesture = new tdxSimpleGestureEx();
		sGesture.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
			@Override
			public void OnSingleTap(MotionEvent e) {
				mbCtrlSimTap = true;
			}
		});

		final GestureDetector gDetector = new GestureDetector(mContext, sGesture);
		titleView.GetShowView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if ( action == MotionEvent.ACTION_DOWN)
					mbCtrlSimTap = false;

				gDetector.onTouchEvent(event);
				if ( (action == MotionEvent.ACTION_UP)
						&& (mbCtrlSimTap)){
					OpenHqGg(fxtctrl.getId());
				}
				return true;
			}
		});
	}

	/**
	 * Same tap handling for the older V3DgtlTitleCtrl header.
	 */
	private void SetCtrlListener(V3DgtlTitleCtrl theView, final baseContrlView fxtctrl){
		if(theView==null){
			return;
		}
		tdxSimpleGestureEx sGesture = new tdxSimpleGestureEx();
		sGesture.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {

			@Override
			public void OnSingleTap(MotionEvent e) {
				mbCtrlSimTap = true;
			}
		});

		final GestureDetector gDetector = new GestureDetector(mContext, sGesture);
		theView.GetShowView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if ( action == MotionEvent.ACTION_DOWN)
					mbCtrlSimTap = false;

				gDetector.onTouchEvent(event);
				if ( (action == MotionEvent.ACTION_UP)
						&& (mbCtrlSimTap)){
					OpenHqGg(fxtctrl.getId());
				}
				return true;
			}
		});
	}
	/**
	 * Variant that listens on a whole control view and uses the view's id. It returns false, so
	 * the view still gets the events for its own handling.
	 */
	private void SetCtrlListener(baseContrlView theView){
		if ( theView == null)
			return;
		
		tdxSimpleGestureEx sGesture = new tdxSimpleGestureEx();
		sGesture.SetOnSingleTapListener(new tdxSimpleGestureEx.OnSingleTapListener() {
			
			@Override
			public void OnSingleTap(MotionEvent e) {
				mbCtrlSimTap = true;
			}
		});
		
		final GestureDetector gDetector = new GestureDetector(mContext, sGesture );
		theView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int theId = v.getId();
				int action = event.getAction();
				if ( action == MotionEvent.ACTION_DOWN)
					mbCtrlSimTap = false;
				
				gDetector.onTouchEvent(event);
				if ( (action == MotionEvent.ACTION_UP)
					&& (mbCtrlSimTap)){
					OpenHqGg(theId);
				}
				return false;
			}
		});
	}
	
	//产生表格点击事件
	private void OpenHqGg(int id){
		if ( mJsonDataArray == null 
			|| mJsonDataArray.length() == 0)
			return;
		
		if ( id < 0 || mJsonDataArray.length() <= id)
			return;
			
		try {
			ProcessHqggFixTab();
			tdxCallBackMsg CallBackMsg = new tdxCallBackMsg("GGVIEW");
			JSONArray localArray = new JSONArray();
			for (int i = 0; i < mJsonDataArray.length(); i++) {				
				JSONObject theTemp = mJsonDataArray.getJSONObject(i);
				if ( theTemp == null){
					break;
				}
				String name   = theTemp.optString("ZQNAME","");
				String zqcode = theTemp.optString("zqdm","");
				int setcode   = theTemp.optInt("setcode", 0);
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("zqdm", zqcode);
				jsonObj.put("ZQNAME", name);
				jsonObj.put("setcode", setcode);
				localArray.put(jsonObj);
			}

			CallBackMsg.SetParam(localArray);
			CallBackMsg.SetParam(id);
			tdxAppFuncs.getInstance().GetRootView().SendNotify(268496899, 0, CallBackMsg.GetMsgString(), 0);
		} catch (Exception e) {
		}
	}
	
	//处理默认TAB值，用来传递给GGTab()函数使用
	private void ProcessHqggFixTab(){
		if ( !tdxProcessHq.getInstance().IsHqggStyleFG0()){
			tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, null);
		}
		else{
			if ( G_DGTLSTYLE == STYLE_FXT){
				if ( simpleFunc.IsEmpty(mFxtAction))
					mFxtAction = "LAB_FXT";
			
				tdxItemInfo theItemInfo = new tdxItemInfo();
				theItemInfo.mstrOriginalID = "";
				theItemInfo.mstrType       = "Native";
				theItemInfo.mstrRunTag     = "GGFXT";
				theItemInfo.mstrRunParam   = "SupportL2:1;tdxGroupId:FXT;FXTZQ:" + mFxtAction;
				theItemInfo.mRunParams     = theItemInfo.mstrRunParam.split(";");
				tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, theItemInfo);
			}
			else{
				tdxProcessHqgg.SetClickTdxItemInfoFixTab(0, null);
			}
		}
	}

	@Override
	public View InitView(Handler TheHandler, Context context) {
		super.InitView(TheHandler, context);
		
		CreateListView();
		
		mLayoutList.setId(View.generateViewId());
		
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.removeAllViews();
		SetShowView(mLayout);
		
		TlBottomBar bottomBar=new TlBottomBar(mContext);
		bottomBar.setBottomBarType("dgtl");
		bottomBar.setDgtlFstList(mFstCtrlList);
		bottomBar.setDgtlFxtList(mFxtCtrlList);
		bottomBar.setOnChoiceChangeListener(new TlBottomBar.OnChoiceChangeListener() {
			@Override
			public void onChoiceChange(JSONObject object) {
				ProcessTabClick(object);
			}
		});
		// The bottom bar sends the chosen main indicator and a JSON-array string of minor ones.
		// Only the list of the current mode is updated, its height is recomputed and it is rebuilt
		// like ResetListView. An invalid minorName throws before removeAllViews, so the container
		// is left untouched.
		bottomBar.setOnCtrlHeightChangeListener(new TlBottomBar.OnCtrlHeightChangeListener() {

			@Override
			public void onHeightChange(JSONObject jsonObject) {
				String idexJson=jsonObject.optString("minorName");
				try {
					JSONArray jsonArray=new JSONArray(idexJson);
					mLayoutList.removeAllViews();
					if(G_DGTLSTYLE==0){
						fsMainZb=jsonObject.optString("mainName");
						fsMinorZb.clear();
						for(int i=0;i<jsonArray.length();i++){
							String tempIdex=jsonArray.optString(i);
							fsMinorZb.add(tempIdex);
						}
						changeFsCtrlHeight();
						mLayoutList.addView(mListViewFst);
						mListViewFst.removeAllViewsInLayout();
						mListViewFst.setSelection(mLastFstFirstNo);
						mListAdapterFst.notifyDataSetChanged();
					}else{
						mainZb=jsonObject.optString("mainName");
						minorZb.clear();
						for(int i=0;i<jsonArray.length();i++){
							String tempIdex=jsonArray.optString(i);
							minorZb.add(tempIdex);
						}
						changeCtrlHeight();
						mLayoutList.addView(mListViewFxt);
						mListViewFxt.removeAllViewsInLayout();
						mListViewFxt.setSelection(mLastFxtFirstNo);
						mListAdapterFxt.notifyDataSetChanged();
						RefreshFxtByPostDelayed();
					}
					mLayoutList.addView(getShadowView());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		bottomBar.readSP();
		bottomBar.initView();
		LinearLayout.LayoutParams paramsSeri;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetTopBarHeight());
		// Height 0 with weight 1 lets the list container fill the space between the optional title
		// row and the bottom bar.
		paramsSeri=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		paramsSeri.weight=1;
		LinearLayout.LayoutParams bottomBarP=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBottomBarHeight);

		//dgtlType为1时显示排序标题行
		if(dgtlType==1){
			LinearLayout.LayoutParams params_title=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(38));
			params_title.leftMargin=tdxAppFuncs.getInstance().GetValueByVRate(10);
			params_title.rightMargin=tdxAppFuncs.getInstance().GetValueByVRate(10);
			View view=GetTitleRow();
			mLayout.addView(view,params_title);
		}
		// Analysis mode also schedules the delayed refresh, because its rows may not yet hold data
		// for the stored period.
		if (bottomBar.getFsSelected() == 0) {
			G_DGTLSTYLE = STYLE_FST;
			mLayoutList.addView(mListViewFst);
		}
		else{
			G_DGTLSTYLE = STYLE_FXT;
			mLayoutList.addView(mListViewFxt);
			RefreshFxtByPostDelayed();
		}
		mLayoutList.addView(getShadowView());
		mLayout.addView(mLayoutList,paramsSeri);
		bottomBar.GetShowView().setLayoutParams(bottomBarP);
		mLayout.addView(bottomBar.GetShowView());
		return mLayout;
	}




	/**
	 * Returns a new 10-unit shadow strip pinned to the bottom of the container. Callers add a
	 * fresh one after each removeAllViews.
	 */
	private ImageView getShadowView(){
		ImageView shadowView = new ImageView(mContext);
		shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
		shadowView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("tlbottom_shadow"));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(10));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		shadowView.setLayoutParams(params);
		return shadowView;
	}

	/**
	 * Width splits the short screen side, less the two 10-unit margins, into four columns plus a
	 * small extra. Each column's id is its index 0–3, used both to pick its icon from imageViews,
	 * filled in the same order, and as the sort column.
	 */
	private View GetTitleRow(){
		LinearLayout layout=new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		int backColor=tdxColorSetV2.getInstance().GetDgtlColor("DivideColor");
		layout.setBackgroundColor(backColor);
		int width=(tdxAppFuncs.getInstance().GetShortSide()-tdxAppFuncs.getInstance().GetValueByVRate(10)*2)/4+tdxAppFuncs.getInstance().GetValueByVRate((float) 0.25);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		params.topMargin= (int) tdxSizeSetV2.getInstance().GetTdxEdge("DGTL","DivideHeight");
		params.bottomMargin= (int) tdxSizeSetV2.getInstance().GetTdxEdge("DGTL","DivideHeight");
		String[] data={"证券/市值","盈亏/比例","持仓/可卖","现价/成本"};
		for(int j=0;j<4;j++) {
			LinearLayout layout_item=new LinearLayout(mContext);
			layout_item.setOrientation(LinearLayout.HORIZONTAL);
			layout_item.setBackgroundColor(tdxColorSetV2.getInstance().GetDgtlColor("SortBarBackColor"));
			layout_item.setGravity(Gravity.CENTER_VERTICAL);
			TextView textView = new TextView(mContext);
			textView.setText(data[j]);
			layout_item.setId(j);
			textView.setTextSize(tdxAppFuncs.getInstance()
					.GetFontSize1080_JZ(tdxSizeSetV2.getInstance().GetTdxFontInfo("DGTL", "TxtFont")));
			textView.setTextColor(tdxColorSetV2.getInstance().GetDgtlColor("SortBarTxtColor"));
			textView.setPadding(tdxAppFuncs.getInstance().GetValueByVRate(5),0,tdxAppFuncs.getInstance().GetValueByVRate(5),0);
			layout_item.addView(textView);
			ImageView sort_image=new ImageView(mContext);
			sort_image.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
			LinearLayout.LayoutParams imagep=new LinearLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(10),LinearLayout.LayoutParams.WRAP_CONTENT);
			sort_image.setLayoutParams(imagep);
			imageViews.add(sort_image);
			layout_item.addView(sort_image);
			layout_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int flag=v.getId();
					ImageView currentImageView;
					List<JSONObject> datas=new ArrayList<>();
					for(int i=0;i<mJsonDataArray.length();i++){
						try {
							datas.add(mJsonDataArray.getJSONObject(i));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(imageViews==null||imageViews.size()==0){
						return;
					}else {
						currentImageView = imageViews.get(flag);
						if(currentImageView==null){
							return;
						}
						// Clicking the same column cycles sortFlag 1, 2, 0: descending, ascending,
						// then original order. Example: the first click on column 2 gives 1, a
						// second gives 2, a third gives 0. A click on another column resets the
						// other icons and starts again at 1.
						if(lastTag==flag||lastTag==-1){
							sortFlag++;
							if(sortFlag==1){
								currentImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
							}else if(sortFlag==2){
								currentImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_down"));
							}else {
								currentImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
								sortFlag=0;
							}
							processSort(flag,datas,sortFlag);
						}else {
							for(int i=0;i<imageViews.size();i++){
								ImageView image=imageViews.get(i);
								if(i!=flag){
									image.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange"));
								}
							}
							sortFlag=0;
							sortFlag++;
							currentImageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zxgChange_up"));
							processSort(flag,datas,sortFlag);
						}
						lastTag=flag;
					}
				}
			});
			switch (j){
				case 0:
					layout_item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
					break;
				default:
					layout_item.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					break;
			}
			layout.addView(layout_item,params);
		}

		layout.setId(View.generateViewId());
		return layout;
	}
	/**
	 * sortFlag 0 copies originalDataArray back element by element, but only when its length
	 * matches the current array; otherwise nothing changes.
	 */
	private void processSort(int flag,List<JSONObject> datas,int sortFlag){
		String key="";
		//sortFlag为0时恢复原始顺序
		if(sortFlag==0){
			List<JSONObject> datas_temp=new ArrayList<>();
			for(int i=0;i<originalDataArray.length();i++){
				try {
					datas_temp.add(originalDataArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(datas_temp.size()!=mJsonDataArray.length()){
				return;
			}
			for(int i=0;i<datas_temp.size();i++){
				try {
					mJsonDataArray.put(i,datas_temp.get(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ResetListView();
			return;
		}

		final int sortFlagP=sortFlag;
		// Column 0–3 maps to the keys sz, yk, ccsl and xj.
		switch (flag){
			case 0:
				key="sz";
				break;
			case 1:
				key="yk";
				break;
			case 2:
				key="ccsl";
				break;
			case 3:
				key="xj";
				break;
		}
		final String sortKey=key;
		// Compares values parsed as floats. A missing or unparsable value counts as 0, and
		// sortFlag 1 flips the sign for descending order. Collections.sort is stable, so equal
		// keys keep their relative order. Example: "3.5", "x", "1.2" in descending order become
		// 3.5, 1.2, x.
		Collections.sort(datas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject o1, JSONObject o2) {
				int desc;
				if(sortFlagP==1){
					desc=-1;
				}else {
					desc=1;
				}
				float a1=0f,a2=0f;
				try {
					a1=Float.parseFloat(o1.get(sortKey).toString());
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				try {
					a2=Float.parseFloat(o2.get(sortKey).toString());
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
				return Float.compare(a1,a2)*desc;
			}
		});
		if(datas.size()!=mJsonDataArray.length()){
			return;
		}
		// The sorted rows overwrite mJsonDataArray in place, so both adapters, OpenHqGg and
		// setJyBsInfo see the new order.
		for(int i=0;i<datas.size();i++){
			try {
				mJsonDataArray.put(i,datas.get(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		ResetListView();
	}
	/**
	 * Tab strip that starts on the time-share tab and sends choices to ProcessTabClick.
	 */
	private View GetTabView(){
		DgtlTabView theTab = new DgtlTabView(mContext);
		theTab.setId(View.generateViewId());
		theTab.checkTabByRunTag("LAB_ZST");
		theTab.setOnChoiceChangeListener(new DgtlTabView.OnChoiceChangeListener() {
			
			@Override
			public void onChoiceChange(JSONObject mSelectItem) {
				ProcessTabClick(mSelectItem);
			}
		});
		
		return theTab;
	}
	
	//处理TAB点击事件
	private void ProcessTabClick(JSONObject mSelectItem){
		if ( mSelectItem == null)
			return;
		
		String runTag = mSelectItem.optString("param_runTag", "");
		if ( TextUtils.isEmpty(runTag))
			return;
		
		if (TextUtils.equals("LAB_ZST", runTag)){
			changeFsCtrlHeight();
			ProcessClickBtn(STYLE_FST);
		}
		else if (TextUtils.equals("LAB_ZST_DR", runTag)){
			//LAB_ZST_DR不处理
		}
		else if (mobileFxt.IsFxtZqLab(runTag) ){
			// A period tag is stored before switching. RefreshFxtView(true) is needed because
			// ProcessClickBtn returns early when analysis mode is already shown, so visible rows
			// would otherwise keep the old period.
			mFxtAction = runTag;
			changeCtrlHeight();
			ProcessClickBtn(STYLE_FXT);
			RefreshFxtView(true);
		}
	}
	
	@Override
	public int onNotify(int theMsgId, tdxParam theViewParam, long Reseverd) {
		if ( theMsgId == 268488785 ){
			setScrollFlag(theViewParam);
		}

		// The screenshot is written to the temp path under a name built from the current time in
		// milliseconds, then uploaded.
		if (theMsgId == 1342181502 && theViewParam.getParamNum() == 2
				&& Integer.parseInt(theViewParam.getParamByNo(0)) == 12){
			//截屏并上传
			String picPath = tdxAppFuncs.getInstance().GetSdcardTmpPath() + System.currentTimeMillis() + "hqkz.png";
			TdxScreenShot.savePic(TdxScreenShot.takeScreenShot(tdxAppFuncs.getInstance().getMainActivity()), picPath);
			uploadPicToService(picPath);
		}
		return 0;
	}
	/**
	 * Asks the session for upload parameters, then uploads the file. The reply is cut at its last
	 * closing bracket and split on "],[", and the last group, up to its own closing bracket, is
	 * split on commas. Example: "[[a],[b,c]]" gives "b,c" and then ["b","c"].
	 */
	private void uploadPicToService(String originalContentPath){
		String sessionName = tdxAppFuncs.getInstance().GetMsgServiceManager().GetCurSessionName();
		tdxTx.mtdxTxEngine.GetSessionMgrProtocol().SendTqlData(sessionName,
				"SNS:getPolicyAndCallback", "[{}]", null, new ITdxJsonCallBack() {
					@Override
					public void onCallBack(Object context, String theResultJsonIX) {
						String temp = theResultJsonIX.substring(1, theResultJsonIX.lastIndexOf("]"));
						String[] tempArray = temp.split("],\\[");
						String[] param = tempArray[tempArray.length-1].substring(0,tempArray[tempArray.length-1].lastIndexOf("]")).split(",");

						File file = new File(originalContentPath);
						String stickerPic = tdxHttpUtil.uploadPic(file, param);
						// An empty upload result shows a failure toast and stops. Otherwise the
						// result is stored in the web cache map under tdxGetHqkzImgInfo and a
						// message is sent on the app handler.
						if (TextUtils.isEmpty(stickerPic)){
							Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
							return;
						}
						JSONObject stkObj = new JSONObject();
						try {
							stkObj.put("tdxGetHqkzImgInfo",stickerPic);
							tdxAppFuncs.getInstance().SetWebCacheDataMap(
									"tdxGetHqkzImgInfo", stkObj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						tdxAppFuncs.getInstance().GetHandler().sendEmptyMessage(1342177300);
					}

					@Override
					public void exception(int errorNo, String msg) {
					}

				});
	}


	
	/**
	 * A first param of "STOP" disables scrolling in both lists; any other value enables it. A null
	 * param is ignored.
	 */
	public void setScrollFlag(tdxParam mViewParam){
		if ( mViewParam == null)
			return;
		
		if ( TextUtils.equals(mViewParam.getParamByNo(0), "STOP")){
			if ( mListViewFst != null)
				mListViewFst.canScroll(false);
			
			if ( mListViewFxt != null )
				mListViewFxt.canScroll(false);
		}
		else{
			if ( mListViewFst != null)
				mListViewFst.canScroll(true);
			
			if ( mListViewFxt != null )
				mListViewFxt.canScroll(true);
		}
	}
	
	@Override
	public void setBundleData(Bundle bundle){
		super.setBundleData(bundle);
		ProcessInitData(bundle);
		mPhoneTobBarTxt = mszTitleFrom;
		mbUseZdyTitle = true;
	}
	
	@Override
	public void tdxActivity() {
		super.tdxActivity();
		readSP();
		setJyBsInfo();
	}
	
	/**
	 * Publishes the current row list, in its current sort order, only when the helper returns a
	 * non-null array.
	 */
	private void setJyBsInfo(){
		JSONArray localArray = SingleInstanceFunc.madeGgScrollJson(mJsonDataArray);
		if ( localArray != null){
			tdxAppFuncs.getInstance().SendSubscribeNotification("TdxJyBsStkInfo", localArray.toString());
		}
	}
	
	@Override
	public void tdxUnActivity() {
		super.tdxUnActivity();
		if(mFstCtrlList != null) {
			for (int i = 0; i < mFstCtrlList.size(); i++) {
				mFstCtrlList.get(i).ClearParamCache();
			}
		}
		if(mFxtCtrlList != null){
			for (int i = 0; i < mFxtCtrlList.size(); i++) {
				mFxtCtrlList.get(i).ClearParamCache();
			}
		}
	}
	
	@Override
	public void ExitView(){
		super.ExitView();
	}
	
	private JSONArray mJsonDataArray = null;			//数据源
	private JSONArray originalDataArray = null;			//原始顺序数据源
	private int dgtlType = 0;			//动态行情类型
	
	//处理数据参数
	private void ProcessInitData(Bundle bundle){
		if (bundle == null || bundle.isEmpty())
			return;
		
		int  localNo     = UtilFunc.GetBundleInt(bundle,"position",0);
		dgtlType         = UtilFunc.GetBundleInt(bundle,"type",0);
		String localJson = bundle.getString("scrolldata");
		String localFrom = bundle.getString("BEFROM", "自选同列");
		if ( !TextUtils.isEmpty(localFrom)){
			mszTitleFrom = localFrom;
			if ( TextUtils.equals("行情快照", localFrom)){
				mTdxBaseItemInfo.mToolBarUnit = "Back,,Title,,UploadScreenshot".split(",");
			}
		}
		
		if ( localJson != null 
			&& !localJson.isEmpty()){
			try {
				// initZqmc fills blank names in mJsonDataArray. originalDataArray is copied
				// afterwards from the filled array. If parsing fails, both arrays keep their
				// previous values.
				mJsonDataArray = new JSONArray(localJson);
				initZqmc();
				originalDataArray=new JSONArray(mJsonDataArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Runs even when no new data was parsed, so the first row is clamped against whatever
		// array is current.
		InitFirstNo(localNo);
	}
	/**
	 * Rows with an empty ZQNAME get the cached name looked up by setcode and code. Rows that
	 * already have a name are left as they are.
	 */
	public void  initZqmc() throws JSONException {
		for (int i = 0; i < mJsonDataArray.length(); i++) {
			JSONObject jsonObj = (JSONObject) mJsonDataArray.get(i);
			String name   = jsonObj.optString("ZQNAME","");
			String zqcode = jsonObj.optString("zqdm","");
			int setcode   = jsonObj.optInt("setcode", 0);
			if(TextUtils.isEmpty(name)){
				String stkName=tdxAppFuncs.getInstance().getCacheStkName(setcode,zqcode);
				jsonObj.put("ZQNAME", stkName);
			}
		}
	}


	//根据主副图的数量，改变分时
	private void changeFsCtrlHeight(){
		int commonHeight=(tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - mTabHeight - mDividerHeight * 2) / 3;
		if(fsMinorZb==null ||fsMinorZb.size() == 0){
			mCtrlHeight_fs=commonHeight;
			return;
		}else {
			int size=fsMinorZb.size()-1;
			int needHeight=size*(int)(commonHeight*0.3f);
			mCtrlHeight_fs=commonHeight+needHeight;
		}
	}
	//根据主副图的数量，改变分析
	private void changeCtrlHeight(){
		int commonHeight=(tdxAppFuncs.getInstance().GetHeight() - tdxAppFuncs.getInstance().GetTopBarHeight() - mTabHeight - mDividerHeight * 2) / 3;
		if(minorZb==null ||minorZb.size() == 0){
			mCtrlHeight=commonHeight;
			return;
		}else {
			int size=minorZb.size()-1;
			int needHeight=size*(int)(commonHeight*0.3f);
			mCtrlHeight=commonHeight+needHeight;
		}
	}
	//初始化显示列表
	private void CreateListView(){
		mListAdapterFst = new ScrollListAdapterFst();
		mListViewFst = new HqListView(mContext);
		mListViewFst.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		mListViewFst.setAdapter(mListAdapterFst);
		mListViewFst.setSelection(mLastFstFirstNo);

		mListViewFst.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetHQZxgDgtlColor("DivideColor")));
		mListViewFst.setDividerHeight(mDividerHeight);
		mListViewFst.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The last scroll state is kept so getView can tell whether a row is being bound
				// during movement.
				listScrollState=scrollState;
				switch ( scrollState){
				// On idle both gates reopen and the visible rows without data are refreshed.
				case SCROLL_STATE_IDLE:
					mbHadDoScroll = false;
					mbSpeedCanReq = true;
					RefreshFstView();
					break;
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_TOUCH_SCROLL:
					mbHadDoScroll = true;
					mbSpeedCanReq = false;
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// mPreviousEventTime is shared by both lists. Example: first-row changes at 1000
				// and 1050 ms give a gap of 50, so the request is blocked; a change at 1200 gives
				// 150, so requests are allowed again.
				if ( mLastFstFirstNo != firstVisibleItem){
					long currentTime = System.currentTimeMillis();
					long timeD       = currentTime - mPreviousEventTime;
					mPreviousEventTime = currentTime;
					mbSpeedCanReq      = true;
					if ( timeD < 100)
						mbSpeedCanReq  = false;
				}
				
				mLastFstFirstNo = firstVisibleItem;
			}
		});
		
		mListAdapterFxt = new ScrollListAdapterFxt();
		mListViewFxt = new HqListView(mContext);
		mListViewFxt.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));
		mListViewFxt.setAdapter(mListAdapterFxt);
		mListViewFxt.setSelection(mLastFxtFirstNo);
		
		mListViewFxt.setDivider(new ColorDrawable(tdxColorSetV2.getInstance().GetHQZxgDgtlColor("DivideColor")));
		mListViewFxt.setDividerHeight(mDividerHeight);
		mListViewFxt.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				listScrollState = scrollState;
				switch ( scrollState){
				case SCROLL_STATE_IDLE:
					mbHadDoScroll = false;
					mbSpeedCanReq = true;
					RefreshFxtView(false);
					break;
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_TOUCH_SCROLL:
					mbHadDoScroll = true;
					mbSpeedCanReq = false;
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Same fast-scroll timing as the time-share list, tracking mLastFxtFirstNo.
				if ( mLastFxtFirstNo != firstVisibleItem){
					long currentTime = System.currentTimeMillis();
					long timeD       = currentTime - mPreviousEventTime;
					mPreviousEventTime = currentTime;
					mbSpeedCanReq      = true;
					if ( timeD < 100)
						mbSpeedCanReq  = false;
				}
				
				mLastFxtFirstNo = firstVisibleItem;
			}
		});
	}
	private long mPreviousEventTime = 0;
	private int listScrollState=0;//控件在运动的状态
   //分时列表控件
	public class ScrollListAdapterFst extends BaseAdapter {
		
		public ScrollListAdapterFst(){
		}
				
		@Override
		public int getCount() {
			if(mJsonDataArray == null)
				return 0;
			return mJsonDataArray.length();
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
			View theview;		
			ViewHolderFst  nHolder;			
			// The height is applied on every call, so a recycled row also picks up a new
			// mCtrlHeight_fs after an indicator change.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight_fs);
			if ( convertView == null ){
				LinearLayout theunit = new LinearLayout(mContext);
				theview = theunit;
				theview.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));			
				UIDgtlFstCtrlV2 itemView = CtreateFstCtrl(position);
				nHolder = new ViewHolderFst();
				nHolder.fstCtrl = itemView;
				theview.setLayoutParams(param);
				theunit.addView(itemView.GetAddView());
				theview.setTag(nHolder);
			}
			else{
				// A recycled row is rebound to the new position and its old security is cleared
				// before the new data is set.
				theview = convertView;
				theview.setLayoutParams(param);
				nHolder  =  (ViewHolderFst)theview.getTag();			
				if ( nHolder != null
					&& nHolder.fstCtrl != null ){
					nHolder.fstCtrl.SetId(position);
					nHolder.fstCtrl.SetZqInfo(0, "","");
				}
			}
			
			if ( mJsonDataArray == null )
				return theview;
			
			try {
				JSONObject jsonData = mJsonDataArray.getJSONObject(position);
				if ( jsonData == null)
					return theview;
				
				String name   = jsonData.optString("ZQNAME","");
				String zqcode = jsonData.optString("zqdm","");
				int setcode   = jsonData.optInt("setcode", 0);
				if ( nHolder.fstCtrl != null){
					if(dgtlStyle==0){
						nHolder.fstCtrl.InitJsTitleData();
					}
					if (tdxAppFuncs.getInstance().IsXGMode()){
						nHolder.fstCtrl.setZhtFlag(canShowZhtStk(setcode));
					}
					nHolder.fstCtrl.ProcessData(jsonData);

					nHolder.fstCtrl.SetZqInfo(setcode , zqcode, name);

					nHolder.fstCtrl.GetFstView().setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(fsMainZb)) {
						nHolder.fstCtrl.GetFstView().SetZbAcCode(0,fsMainZb);
					}
					// With no stored time-share preference, two regions are shown; otherwise one
					// per minor indicator plus the main one. Example: two minors give three
					// regions.
					if(firstSetFsZb()){
						nHolder.fstCtrl.GetFstView().SetShowRcNum(2);
					}else {
						nHolder.fstCtrl.GetFstView().SetShowRcNum(fsMinorZb.size()+1);
					}
				    if(fsMinorZb.size()>0){
				    	for(int i=0;i<fsMinorZb.size();i++){
							nHolder.fstCtrl.GetFstView().SetZbAcCode(i+1,fsMinorZb.get(i));
						}
					}
					//调用在ui在滑动的时候就不刷新！
					if ( !mbHadDoScroll && mbSpeedCanReq){
						nHolder.fstCtrl.CtrlRefresh();
					}
					// In the new header style, a row bound while the list moves gets
					// setFlag(false). The Refresh methods set it back to true when the list is
					// idle.
					if( listScrollState!= AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&dgtlStyle==1){
						nHolder.fstCtrl.setFlag(false);
					}

				}
				
				tdxStaticFuns.Log("", "===UIDGTL=FSTI:" + position + "=DoS:" + mbHadDoScroll + "=CR:" + mbSpeedCanReq + "=Code:" + zqcode + "=FirstNo:" + mLastFstFirstNo + "=FST:"+mFstCtrlList.size()+"=FXT:"+mFxtCtrlList.size());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return theview;
		}		
	}

	class ViewHolderFxt {
		public UIDgtlFxtCtrlV2 fxtCtrl;
	}
	
	class ViewHolderFst {
		public UIDgtlFstCtrlV2 fstCtrl;
	}
	//分析适配器
	public class ScrollListAdapterFxt  extends BaseAdapter{
		
		public ScrollListAdapterFxt(){			
		}
		
		@Override
		public int getCount() {
			if(mJsonDataArray == null)
				return 0;
			return mJsonDataArray.length();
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
			View theview;
			ViewHolderFxt  nHolder;			
			// Analysis rows take mCtrlHeight, which changeCtrlHeight updates from the minor
			// indicator count.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCtrlHeight);
			if ( convertView == null ){
				LinearLayout theunit = new LinearLayout(mContext);
				theview = theunit;
				theview.setBackgroundColor(tdxColorSetV2.getInstance().GetGGKColor("BackColor"));			
				UIDgtlFxtCtrlV2 itemView = CtreateFxtCtrl(position);
				nHolder = new ViewHolderFxt();
				nHolder.fxtCtrl = itemView;
				theview.setLayoutParams(param);
				theunit.addView(itemView.GetAddView());
				theview.setTag(nHolder);
			}
			else{
				theview = convertView;
				theview.setLayoutParams(param);
				nHolder  =  (ViewHolderFxt)theview.getTag();			
				if ( nHolder != null
						&& nHolder.fxtCtrl != null ){
					nHolder.fxtCtrl.SetId(position);
					nHolder.fxtCtrl.SetZqInfo(0, "","");
				}
			}
			
			if ( mJsonDataArray == null )
				return theview;
			
			try {
				JSONObject jsonData = mJsonDataArray.getJSONObject(position);
				if ( jsonData != null){
					String name   = jsonData.optString("ZQNAME","");
					String zqcode = jsonData.optString("zqdm","");
					int setcode   = jsonData.optInt("setcode", 0);
					if ( nHolder.fxtCtrl != null){
						if(dgtlStyle==0){
							nHolder.fxtCtrl.InitJsTitleData();
						}

						if (tdxAppFuncs.getInstance().IsXGMode()){
							nHolder.fxtCtrl.setZhtFlag(canShowZhtStk(setcode));
						}
						nHolder.fxtCtrl.ProcessData(jsonData);

						nHolder.fxtCtrl.SetZqInfo(setcode , zqcode, name);

						nHolder.fxtCtrl.GetFxtView().setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(mainZb)) {
							nHolder.fxtCtrl.GetFxtView().ResetZb(0, mainZb);
						}
						if(firstSetKxZb()){
							nHolder.fxtCtrl.GetFxtView().SetShowRcNum(2);
						}else {
							nHolder.fxtCtrl.GetFxtView().SetShowRcNum(minorZb.size()+1);

						}
						if(minorZb.size()>0){
							for(int i=0;i<minorZb.size();i++){
								nHolder.fxtCtrl.GetFxtView().ResetZb(i+1,minorZb.get(i));
							}
						}
						// ResetZq applies the current period before the refresh, so reused
						// controls do not keep an earlier period.
						if ( !mbHadDoScroll && mbSpeedCanReq){
							nHolder.fxtCtrl.ResetZq(mFxtAction);
							nHolder.fxtCtrl.CtrlRefresh();
						}

						if( listScrollState!= AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&dgtlStyle==1){
							nHolder.fxtCtrl.setFlag(false);
						}
					}
					
					tdxStaticFuns.Log("", "===UIDGTL=FXTI:" + position + "=DoS:" + mbHadDoScroll + "=CR:" + mbSpeedCanReq + "=Code:" + zqcode + "=FirstNo:" + mLastFxtFirstNo + "=FST:"+mFstCtrlList.size()+"=FXT:"+mFxtCtrlList.size());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return theview;
		}
	}
	/**
	 * 判断第一次选择的分时
	 * @return
	 */
	private boolean firstSetFsZb(){
		// True only when no time-share indicator choice has been stored yet.
		tdxSharedReferences sharedRe=new tdxSharedReferences(mContext);
		String fsZb=sharedRe.getStringValue("ZBUSERINFO_dgtl_fs");
		if(TextUtils.isEmpty(fsZb)){
			return true;
		}
		return false;
	}

	/**
	 * 判断第一次选择的看线
	 * @return
	 */
	private boolean firstSetKxZb(){
		// True only when no analysis indicator choice has been stored yet.
		tdxSharedReferences sharedRe=new tdxSharedReferences(mContext);
		String kxzb=sharedRe.getStringValue("ZBUSERINFO_dgtl_kx");
		if(TextUtils.isEmpty(kxzb)){
			return true;
		}
		return false;
	}
	/**
	 * 从sharedReference中读取分时，看线和周期的选择信息
	 */
	private void readSP(){
		//读取周期
		tdxSharedReferences sharedRe=new tdxSharedReferences(mContext);
		// The stored period is a JSON object whose param_runTag becomes mFxtAction; an empty tag
		// falls back to LAB_FXT. Invalid JSON keeps the previous value.
		String zqJson=sharedRe.getStringValue("ZBUSERINFO_dgtl_zq");
		if(!TextUtils.isEmpty(zqJson)){
			try {
				JSONObject jsonZQ=new JSONObject(zqJson);
				mFxtAction=jsonZQ.optString("param_runTag");
				if(mFxtAction.isEmpty()){
					mFxtAction = "LAB_FXT";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//读取分时副图指标
		String jsonFs=sharedRe.getStringValue("ZBUSERINFO_dgtl_fs");
		if(TextUtils.isEmpty(jsonFs)){
		}else {
			try {
				// fsMainZb is set before minorName is parsed. If the array fails to parse, the
				// main indicator is updated but the minor list and height stay as they were.
				JSONObject fsObject=new JSONObject(jsonFs);
				fsMainZb=fsObject.optString("mainName");
				String idexJson=fsObject.optString("minorName");
				JSONArray jsonArray=new JSONArray(idexJson);
				fsMinorZb.clear();
				for(int i=0;i<jsonArray.length();i++){
					String tempIdex=jsonArray.optString(i);
					fsMinorZb.add(tempIdex);
				}
				changeFsCtrlHeight();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//读取看线副图指标
		String jsonKx=sharedRe.getStringValue("ZBUSERINFO_dgtl_kx");
		if(!TextUtils.isEmpty(jsonKx)){
			try {
				// Same layout as the time-share entry, filling mainZb and minorZb and then
				// recomputing mCtrlHeight.
				JSONObject kxObject=new JSONObject(jsonKx);
				mainZb=kxObject.optString("mainName");
				ToolUtil.getZbFrequently(1);
				String idexJson=kxObject.optString("minorName");
				JSONArray jsonArray=new JSONArray(idexJson);
				minorZb.clear();
				for(int i=0;i<jsonArray.length();i++){
					String tempIdex=jsonArray.optString(i);
					minorZb.add(tempIdex);
				}
				changeCtrlHeight();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Used only in XG mode. It returns true when the global flag allows it, otherwise only for
	 * setcodes that IsABStock rejects.
	 */
	private boolean canShowZhtStk(int setcode){
	    if (tdxProcessHq.getInstance().isCanShowZHTInfo()){
	        return true;
        }
		return !tdxStaticFuns.IsABStock(setcode);
	}
}
