/*
 * Builds a right-hand quote panel that switches between a Xxpk view, a tick list and an optional
 * ZhuBi list through a row of three tab buttons above a stacked content area. The constructor
 * reads the bundle and config flags, then CreateRightView builds every child view once and
 * FitRightView arranges them into the button row and content area. SetZqInfo pushes the security
 * code to each child and rebuilds the arrangement. ShowViewByBtnID toggles visibility and selected
 * styling. Xxpk price clicks and data changes go to an OEM callback, a listener, a proxy action or
 * the web manager, and refresh notifications become child OnCtrlNotify calls.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.View.UITickView;
import com.syvitix.View.UIXxpkView;
import com.syvitix.View.UIXxpkViewZszq;
import com.syvitix.View.UIZhuBiView;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.subRightView.RightBaseView;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;
import com.syvitix.tdxOemInterface.OemResultTemp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIFstRightViewL2LRExV3 extends RightBaseView{

	/**
	 * Receives the clicked price and mmflag from the Xxpk view. When set, it is used instead of
	 * the default tdxGGPKClick proxy action, but OEM mode still goes first. It also stops a tick
	 * click from opening the full tick list.
	 */
	public interface OnPriceListener
	{
		void OnPriceClick(String price,String mmflag);
	}

	private Handler mHandler = null;
    private Context mContext = null;
    /**
     * Passed unchanged into each child's InitControl together with that child's id (1, 2 or 3).
     */
    private long nNativeViewPtr = 0;
    private UIViewBase mViewBase;

    /**
     * True when config HQSHSUPCKQD is 1. IsHqggSupL2Ckqd reads it only for setcode 1.
     */
    private boolean mbSHSupCkqd = false;
    private int mBackColor;
    private int mBtnTxtColor;
    private int mBtnTxtColor_Sel;
    /**
     * Set only from the bundle's L2State. It picks 10 versus 5 Xxpk levels, the Xxpk button label
     * and the child L2 modes.
     */
    private boolean mbL2State = false;
    private boolean mbShowTick = true;
    /**
     * Becomes true only in L2 state with FstRightStyle other than 1. When false, no ZhuBi view is
     * created.
     */
    private boolean mbShowZhubi = false;
    /**
     * When true, the button row gets height 0, and taps inside the Xxpk and tick views switch
     * between them instead.
     */
    private boolean mbHideSwitchBtn = false;
    private boolean mbClickSwitchPKTICK = false;

    private LinearLayout mlayout = null;
    private LinearLayout mMainLayout = null;
    private LinearLayout mBtnLayout = null;
    private LinearLayout mSubViewLayout = null;

    /**
     * Normalized to "" by SetZqInfo, so later JSON and visibility checks never see null.
     */
    private String mszCode = "";
    private String mszZqmc  = "";
    private int mSetcode   = 0;

    private UIXxpkView mXxpkView = null;
    private UITickView mTickView = null;
    private UIZhuBiView mZhuBiView		= null;
    private RelativeLayout mXxpkViewLayout;
    private RelativeLayout mTickViewLayout;

    private tdxZdyTextView mBtnXxpk 		= null;
    private tdxZdyTextView mBtnFenBi 		= null;
    private tdxZdyTextView mBtnZhuBi 		= null;

    private OnPriceListener mOnPriceListener = null;

    private String mszZhuBiBtnFlag = "逐笔";
    /**
     * Replaced by the OEM label in the constructor, which runs before CreateRightView reads it for
     * the tick button.
     */
    private String mszTickBtnFlag = "明细";

	//买卖档位比例条
	private UIHqXxpkBlBarHPExV3 mXxpkBlBarHPExV3;
	//L2状态栏
	private UIHqL2StateBarExV3  mHqL2StateBar;
	/**
	 * Bottom bar of the Xxpk area. It holds the L2 state bar and the Ckqd button, and at most one
	 * of them is visible.
	 */
	private LinearLayout mXxpkBtnBarLayout;

	private tdxZdyTextView mZhuBiDes;
	private tdxZdyTextView mBtnCkqd;

	/**
	 * Tab ids for ShowViewByBtnID. Any other value leaves every view and button unchanged.
	 */
	private static final int BTNID_XXPK = 0;
	private static final int BTNID_FENBI = 1;
	private static final int BTNID_ZHUBI = 2; 

	public UIFstRightViewL2LRExV3(int nFstStyle, long nViewPtr, Handler handler, Context context, UIViewBase viewbase,
			Bundle extInfo) {
		super(context);
        // Must run first so that mbL2State, mbShowTick and mbShowZhubi are set before
        // CreateRightView decides which children to build.
        ProcessBundle(extInfo);
		mContext 	 = context;
		mHandler     = handler;
        nNativeViewPtr = nViewPtr;
        mViewBase    = viewbase;
        mbSHSupCkqd =  tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQSHSUPCKQD", 0) == 1 ? true : false;
        int nHidePkSwitch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("HQPKHIDESWITCHBTN", 0);
        // Resets any value set by ProcessBundle. After this line only ClickSwitchCHPKTICK decides
        // whether the buttons are hidden.
        mbHideSwitchBtn = false;
        nHidePkSwitch=tdxAppFuncs.getInstance().GetQsCfgIntHQ("ClickSwitchCHPKTICK",0);
        mbClickSwitchPKTICK = (nHidePkSwitch==1?true:false);
        	
        //点击盘口/明细切换时隐藏切换按钮
        if(mbClickSwitchPKTICK){        		
        		mbHideSwitchBtn = true;
        }
        
        if(tdxAppFuncs.getInstance().IsOemMode()){
    		mszTickBtnFlag = "分笔";
    	}

		// Colors are needed before InitView, because every layout created there takes mBackColor.
		InitColor();

		InitView(mHandler, mContext);
	}

	/**
	 * With no bundle, or no L2State key, the field defaults stay: tick shown, ZhuBi not shown.
	 * Example: L2State true with FstRightStyle 1 gives tick on and ZhuBi off, so the ZhuBi button
	 * later gets weight 0. FstRightStyle is -1 when the key is absent.
	 */
	private void ProcessBundle(Bundle bundle){
		if(bundle != null ){
			int nFstStyle = -1;
			if(bundle.containsKey("FstRightStyle")){
				nFstStyle = bundle.getInt("FstRightStyle", -1);
			}
			if(bundle.containsKey("L2State")){
				mbL2State = bundle.getBoolean("L2State",false);
				if(mbL2State){
					mbShowTick = true;
					mbShowZhubi = true;
					mbHideSwitchBtn = false;
					if(nFstStyle == 1){
						//盘口样式1 不显示逐笔
						mbShowZhubi = false;
					}
				}
			}
		}
	}
	
	/**
	 * Decides whether the L2 state bar shows. In L2 state it is true only in OEM mode; outside L2
	 * state tdxHqggStaticFunc decides from code and setcode.
	 */
	private boolean GetHqggSupL2BtnFlag(String code, int setcode) {
		if(mbL2State){
			if(tdxAppFuncs.getInstance().IsOemMode()){
				return true;
			}else{
				return false;
			}
		} else {
			return tdxHqggStaticFunc.IsHqggShowL2Btn(code, setcode);
		}
	}

	/**
	 * Decides whether the Ckqd button shows. It is true only in L2 state outside OEM mode: always
	 * for setcode 0, per mbSHSupCkqd for setcode 1, and never for other setcodes.
	 * ProcessXxpkLayout checks it before the state-bar flag, so the Ckqd button wins when both
	 * hold.
	 */
	private boolean IsHqggSupL2Ckqd(String code, int setcode) {
		if(mbL2State){
			if(tdxAppFuncs.getInstance().IsOemMode()){
				return false;
			}else {
				if(setcode == 1){
					return mbSHSupCkqd;
				}else if(setcode == 0){
					return true;
				}else{
					return false;
				}
			}
		}
		else {
			return false;
		}
	}

	private void InitColor()
	{
		mBackColor 		 = tdxColorSetV2.getInstance().GetGGKColor("BackColor");
		mBtnTxtColor 		 = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor");
		mBtnTxtColor_Sel 			 = tdxColorSetV2.getInstance().GetGgTabColor("BtnTxtColor_Sel");
	}

	/**
	 * Selected-tab background. The unselected one comes from Gg_pk_unsel, and the two are swapped
	 * by ShowViewByBtnID.
	 */
	private Drawable Gg_pk_sel() {
		return tdxAppFuncs.getInstance().GetResDrawable("gg_pk_sel");
	}

	private Drawable Gg_pk_unsel() {
		return  tdxAppFuncs.getInstance().GetResDrawable("gg_pk_unsel");
	}

	@Override
	public View GetShowView() {
		return mlayout;
	}

	/**
	 * Creates children only on the first call, since CreateRightView returns early once
	 * mMainLayout exists. Each call wraps the rebuilt main layout in a new horizontal mlayout,
	 * which GetShowView returns.
	 */
	public View InitView(Handler handler, Context context) {

		CreateRightView(handler, context);
    	
        mlayout = new LinearLayout(context);
        mlayout.setOrientation(LinearLayout.HORIZONTAL);
        mlayout.setBackgroundColor(mBackColor);
        LinearLayout.LayoutParams contentParm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentParm.setMargins(0, 0,tdxAppFuncs.getInstance().GetValueByVRate(0) ,0);
        mlayout.addView(FitRightView(), contentParm);

		return mlayout;
	}

	/**
	 * Returns null until CreateRightView has run. Each container is emptied before children are
	 * re-added, because Android refuses to add a view that still has a parent. That is what lets
	 * SetZqInfo call this again.
	 */
	private View FitRightView() {

		if(mMainLayout == null)
	   		return null;

		mMainLayout.removeAllViews();
		mBtnLayout.removeAllViews();
		mSubViewLayout.removeAllViews();

		int nBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(30.0f);

        // The button row has height 0 when buttons are hidden, otherwise 30 scaled by
        // GetValueByVRate.
        LinearLayout.LayoutParams mainParm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, mbHideSwitchBtn ? 0 : nBtnHeight);
        LinearLayout.LayoutParams contentParm = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		LinearLayout.LayoutParams btnParm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams btnParmFenbi = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams btnParmZhubi = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		btnParm.weight = 1;
		btnParmFenbi.weight = 1;
		btnParmZhubi.weight = 1;

		// A missing tick or ZhuBi view gets weight 0 with width 0, so its button still sits in the
		// row but takes no space. Example: no ZhuBi view gives the Xxpk and tick buttons half the
		// width each.
		if(mTickView == null)
			btnParmFenbi.weight = 0;
		if(mZhuBiView == null)
			btnParmZhubi.weight = 0;

		mBtnLayout.addView(mBtnXxpk, btnParm);
		mBtnLayout.addView(mBtnFenBi, btnParmFenbi);
		mBtnLayout.addView(mBtnZhuBi, btnParmZhubi);

		// Every content child uses MATCH_PARENT. Which one is seen is decided by the visibility
		// that ShowViewByBtnID sets.
		mSubViewLayout.addView(ProcessXxpkLayout(), contentParm);

		if(mTickView != null)
			mSubViewLayout.addView(ProcessTickLayout(), contentParm);
		
		if(mZhuBiView != null)
			mSubViewLayout.addView(mZhuBiView.GetAddView(),contentParm);
		
		mMainLayout.addView(mBtnLayout, mainParm);
		mMainLayout.addView(mSubViewLayout, contentParm);

		return mMainLayout;
	}

	/**
	 * Returns the bare tick view when the wrapper or context is missing, or when the
	 * OEMKEY_XC_VERSION proxy result is not 1. Otherwise the tick view is placed above a rounded
	 * "查看更多 >" button pinned to the bottom of mTickViewLayout.
	 */
	private View ProcessTickLayout(){
		if(mTickViewLayout == null || mContext == null){
			return mTickView.GetAddView();
		}


		//OEMKEY_XC_VERSION为1时才在明细下方显示查看更多
		int nOem = tdxAppFuncs.getInstance().tdxQsHqProxy(mContext, "OEMKEY_XC_VERSION", null, null);
		if (nOem != 1) {
			return mTickView.GetAddView();
		}
		//创建查看更多的view
		int nBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(30.0f);
		int nSeniorFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
		// The senior edition enlarges the button by 1.2. Example: if GetValueByVRate(30) gives 60,
		// the height becomes (int)72.0 = 72.
		if(nSeniorFlag==1){
			nBtnHeight = (int)(nBtnHeight * 1.2);
		}

		LinearLayout layout = new LinearLayout(mContext);
		// Needs an id because params2 positions the tick view ABOVE this button by that id. Each
		// call makes a new button with a new id.
		layout.setId(View.generateViewId());
		GradientDrawable shape =  new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setColor(Color.rgb(255, 85, 65));
		shape.setCornerRadius(16);
		layout.setBackground(shape);
		layout.setGravity(Gravity.CENTER);

		TextView view = new TextView(mContext);
		view.setText(tdxAppFuncs.getInstance().ConvertJT2FT("查看更多 >"));
		view.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_JZ(28));
		view.setTextColor(Color.WHITE);
		layout.addView(view);

		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens HQ_CJMX_FBCJ only when that item is registered, passing the current code,
				// name and setcode as zqinfo JSON. Otherwise the tap does nothing.
				if(tdxAppFuncs.getInstance().FindTdxItemInfoByKey("HQ_CJMX_FBCJ")!=null) {
					Bundle bundle = new Bundle();
					bundle.putString("zqinfo", GetJsZqInfoStr());
					tdxProcessHq.getInstance().OpenUIItemByID("HQ_CJMX_FBCJ", bundle);
				}
			}
		});


		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nBtnHeight);
		params.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(5),tdxAppFuncs.getInstance().GetValueByVRate(2),tdxAppFuncs.getInstance().GetValueByVRate(5),
				tdxAppFuncs.getInstance().GetValueByVRate(2));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.ABOVE,layout.getId());

		// Cleared first, because FitRightView calls this on every rebuild.
		mTickViewLayout.removeAllViews();
		mTickViewLayout.addView(mTickView.GetAddView(),params2);
		mTickViewLayout.addView(layout,params);
		return mTickViewLayout;
	}

	/**
	 * Stacks three views in mXxpkViewLayout: the ratio bar at the top, the Xxpk view in the
	 * middle, and the bottom bar. The middle view is bounded BELOW the ratio bar's id and ABOVE
	 * the bottom bar's id. Returns null only before CreateRightView has run.
	 */
	private View ProcessXxpkLayout(){
		if(mXxpkViewLayout == null){
			return null;
		}

		RelativeLayout.LayoutParams paramBtnBar = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// The state bar and Ckqd button are both re-added hidden, and the whole bar is hidden. At
		// most one of them is then made visible by the checks below, which read mszCode and
		// mSetcode.
		mXxpkBtnBarLayout.removeAllViews();
		//PK盘底展示逻辑处理
		mXxpkBtnBarLayout.setOrientation(LinearLayout.VERTICAL);
		// A fresh id is set before paramXxpk's ABOVE rule reads it through getId().
		mXxpkBtnBarLayout.setId(View.generateViewId());
		mXxpkBtnBarLayout.addView(mHqL2StateBar.GetShowView(),paramBtnBar);
		mXxpkBtnBarLayout.addView(mBtnCkqd,paramBtnBar);
		mHqL2StateBar.GetShowView().setVisibility(View.GONE);
		mBtnCkqd.setVisibility(View.GONE);

		//默认 不显示
		mXxpkBtnBarLayout.setVisibility(View.GONE);

		if(IsHqggSupL2Ckqd(mszCode, mSetcode)){
			mBtnCkqd.setVisibility(View.VISIBLE);
			mXxpkBtnBarLayout.setVisibility(View.VISIBLE);
		} else if(GetHqggSupL2BtnFlag(mszCode,mSetcode)){
			mHqL2StateBar.GetShowView().setVisibility(View.VISIBLE);
			mXxpkBtnBarLayout.setVisibility(View.VISIBLE);
		}

		// The ratio bar is visible only in OEM mode.
		mXxpkBlBarHPExV3.GetShowView().setVisibility(View.GONE);
		if(tdxAppFuncs.getInstance().IsOemMode()){
			mXxpkBlBarHPExV3.GetShowView().setVisibility(View.VISIBLE);
		}

		RelativeLayout.LayoutParams paramBar = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(30.0f));
		RelativeLayout.LayoutParams paramXxpk = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		//底部按钮栏的高度
		int nBtnHeight = tdxAppFuncs.getInstance().GetValueByVRate(30.0f);
		int nSeniorFlag = tdxAppFuncs.getInstance().GetSeniorEditionFlag();
		if(nSeniorFlag==1){
			nBtnHeight = (int)(nBtnHeight * 1.2);
		}
		RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, nBtnHeight);

		paramBar.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		paramXxpk.addRule(RelativeLayout.BELOW,mXxpkBlBarHPExV3.GetID());
		paramXxpk.addRule(RelativeLayout.ABOVE,mXxpkBtnBarLayout.getId());
		paramBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

		mXxpkBlBarHPExV3.GetShowView().setLayoutParams(paramBar);
		mXxpkView.setLayoutParams(paramXxpk);
		mXxpkBtnBarLayout.setLayoutParams(paramBtn);

		mXxpkViewLayout.removeAllViews();
		mXxpkViewLayout.addView(mXxpkBlBarHPExV3.GetShowView());
		mXxpkViewLayout.addView(mXxpkView);
		mXxpkViewLayout.addView(mXxpkBtnBarLayout);
		return mXxpkViewLayout;
	}

	/**
	 * Runs its body once. mMainLayout doubles as the already-built marker, so later calls keep the
	 * existing children.
	 */
	private void CreateRightView(Handler handler, Context context)
	{
		if(mMainLayout !=null)
			return;
		
		mMainLayout = new LinearLayout(context);
		mMainLayout.setOrientation(LinearLayout.VERTICAL);
		mMainLayout.setBackgroundColor(mBackColor);
		
		mBtnLayout = new LinearLayout(context);
		mBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		mBtnLayout.setBackgroundColor(mBackColor);

		mSubViewLayout = new LinearLayout(context);
		mSubViewLayout.setOrientation(LinearLayout.VERTICAL);
		mSubViewLayout.setBackgroundColor(mBackColor);

        mXxpkViewLayout = new RelativeLayout(context);
        mXxpkViewLayout.setBackgroundColor(mBackColor);

        mTickViewLayout = new RelativeLayout(context);
        mTickViewLayout.setBackgroundColor(mBackColor);

        mXxpkBtnBarLayout = new LinearLayout(mContext);
        mXxpkBtnBarLayout.setBackgroundColor(mBackColor);

		//买卖档位比例条
		mXxpkBlBarHPExV3 = new UIHqXxpkBlBarHPExV3(mHandler, mContext);
		// The id must be set here, because ProcessXxpkLayout anchors the Xxpk view BELOW it
		// through GetID.
		mXxpkBlBarHPExV3.SetID(View.generateViewId());
		mXxpkBlBarHPExV3.SetTextSize(25);

		//L2状态栏
		mHqL2StateBar = new UIHqL2StateBarExV3(mHandler,mContext,mViewBase,1);
		mHqL2StateBar.SetID(View.generateViewId());
		mHqL2StateBar.SetModeL2(mbL2State);

		// 创建盘口
		mXxpkView = new UIXxpkView(context, mbL2State ? 10 : 5);
		mXxpkView.setId(View.generateViewId());
		mXxpkView.InitControl(1, nNativeViewPtr, handler, context,mViewBase);
		mXxpkView.DrawBottomFgx(false);
		// Handles a price click in priority order. OEM mode goes to ProcessOemPriceClick.
		// Otherwise a set mOnPriceListener receives it. Otherwise, in hidden-button mode, the view
		// switches to the tick list, and the click is posted as tdxGGPKClick JSON carrying zqname,
		// zqdm, setcode, Price and mmflag.
		mXxpkView.SetOnPkClickListener(new ITdxHQIn.OnPkClickListener() {
			@Override
			public void OnClick(String price, String mmflag) {
				if(tdxAppFuncs.getInstance().IsOemMode()){
					tdxHqggStaticFunc.ProcessOemPriceClick(mViewBase.GetOemListner(), mszCode, mSetcode, mszZqmc, price, mmflag);
				}
				else if(mOnPriceListener != null){
					mOnPriceListener.OnPriceClick(price, mmflag);
				}
				else{	
					if(mbHideSwitchBtn){
						ShowViewByBtnID(BTNID_FENBI);
					}//end if(mbHideSwitchBtn)
					
					OemResultTemp sResultTemp = new OemResultTemp();
					JSONObject data = new JSONObject();
					try {
						data.put("zqname",mszZqmc);
						data.put("zqdm",mszCode);
						data.put("setcode", mSetcode);
						data.put("Price", price);
						data.put("mmflag", mmflag);
					} catch (JSONException jsonError) {
						jsonError.printStackTrace();
					}
					tdxAppFuncs.getInstance().tdxQsHqProxyModuleActions(mContext, "tdxGGPKClick",
							data.toString(), null, sResultTemp, null); 
				}
			}
		});

		//盘口数据改变的回调
		mXxpkView.SetOnXxpkDataChangeListener(new UIXxpkViewZszq.OnXxpkDataChangeListener() {
			@Override
			public void OnDataChange(JSONArray data, double presscloese, int digits,String zqcode,int setcode) {
				if(mXxpkBlBarHPExV3 != null){
					mXxpkBlBarHPExV3.SetDataChange(data,presscloese,digits);
				}

				ProcessXxpkDataChange(data,presscloese,digits,zqcode,setcode);
			}
		});

		// 创建成交明细
		if(mbShowTick){
			mTickView = new UITickView(context);
			mTickView.setVisibility(View.GONE);
			mTickView.SetShowTickNum(20);
			mTickView.SetFullTick(false);
			mTickView.SetViewHP(false);
			mTickView.SetL2State(mbL2State);
			mTickView.SetOnTickClickListener(new UITickView.OnTickClickListener() {
				@Override
				public void OnClick(int nReserved) {
					// In hidden-button mode a tick tap switches back to the Xxpk view, so taps
					// toggle the two. Otherwise it opens the full tick list only when no price
					// listener is set.
					if(mbHideSwitchBtn){
						ShowViewByBtnID(BTNID_XXPK);
					}
					else{
						if(mOnPriceListener == null){
							mTickView.OpenFullTick();
						}//end if(mOnPriceListener == null)
					}//end if(mbHideSwitchBtn)
				}
			});
			mTickView.InitControl(2, nNativeViewPtr, handler,context, mViewBase);
		}

		// 创建逐笔
		if(mbShowZhubi){
			mZhuBiView			= new UIZhuBiView(context);
			mZhuBiView.setVisibility(View.GONE);
			mZhuBiView.InitControl(3, nNativeViewPtr, handler,context, mViewBase);
		}

		// Only the Xxpk button starts in selected colors, because the Xxpk area is the one visible
		// at first.
		mBtnXxpk = new tdxZdyTextView(mContext);
		mBtnXxpk.setTextAlign(4352);
		mBtnXxpk.SetCommboxFlag(true);
		mBtnXxpk.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mbL2State ? "十档" : "五档"));
		mBtnXxpk.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnXxpk.setTextColor(mBtnTxtColor_Sel);
		mBtnXxpk.setBackground(Gg_pk_sel());
		mBtnXxpk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowViewByBtnID(BTNID_XXPK);
			}
		});

		mBtnFenBi = new tdxZdyTextView(mContext);
		mBtnFenBi.setTextAlign(4352);
		mBtnFenBi.SetCommboxFlag(true);
		mBtnFenBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszTickBtnFlag));
		mBtnFenBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnFenBi.setTextColor(mBtnTxtColor);
		mBtnFenBi.setBackground(Gg_pk_unsel());
		mBtnFenBi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowViewByBtnID(BTNID_FENBI);
			}
		});

		mBtnZhuBi = new tdxZdyTextView(mContext);
		mBtnZhuBi.setTextAlign(4352);
		mBtnZhuBi.SetCommboxFlag(true);
		
		mBtnZhuBi.setText(tdxAppFuncs.getInstance().ConvertJT2FT(mszZhuBiBtnFlag));
		mBtnZhuBi.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29));
		mBtnZhuBi.setTextColor(mBtnTxtColor);
		mBtnZhuBi.setBackground(Gg_pk_unsel());
		mBtnZhuBi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowViewByBtnID(BTNID_ZHUBI);

			}
		});

		// Needs an id of its own because it sits inside mXxpkBtnBarLayout. Its click goes to
		// OpenQdLevel2.
		mBtnCkqd = new tdxZdyTextView(mContext);
		mBtnCkqd.setId(View.generateViewId());
		mBtnCkqd.setTextAlign(4352);
		mBtnCkqd.SetCommboxFlag(true);
		mBtnCkqd.setText(tdxAppFuncs.getInstance().ConvertJT2FT("查看千档"));
		mBtnCkqd.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30));
		mBtnCkqd.setTextColor(mBtnTxtColor);
		mBtnCkqd.setBackground(Gg_pk_unsel());
		mBtnCkqd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenQdLevel2();
			}
		});

		mZhuBiDes = new tdxZdyTextView(mContext);
		mZhuBiDes.setTextAlign(4352);
		mZhuBiDes.SetCommboxFlag(true);
		mZhuBiDes.setText(tdxAppFuncs.getInstance().ConvertJT2FT("点击上面查看更多"));
		mZhuBiDes.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.5f));
		mZhuBiDes.setTextColor(mBtnTxtColor);
		mZhuBiDes.setBackgroundColor(mBackColor);
		mZhuBiDes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});


	}

	/**
	 * Builds the zqinfo JSON with ZQCODE, ZQNAME and ZQSETCODE, used by the tick button,
	 * OpenQdLevel2 and OpenQdpkInTab. If a put fails, the keys added up to that point are still
	 * returned.
	 */
	private String GetJsZqInfoStr()
	{
		JSONObject data = new JSONObject();
		try {
			data.put("ZQCODE",mszCode);
			data.put("ZQNAME",mszZqmc);
			data.put("ZQSETCODE",mSetcode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data.toString();
	}

	//发出盘口数据的改变通知
	private void ProcessXxpkDataChange(JSONArray data, double presscloese, int digits,String zqcode,int setcode)
	{
		// Null data sends nothing.
		if(data == null)
			return;
		JSONObject hqdata = new JSONObject();

		// The keys are added in order, so an exception on one key leaves out the keys after it,
		// and the partial object is still sent.
		try {
			hqdata.put("data",data);
			hqdata.put("close",presscloese);
			hqdata.put("num",digits);
			hqdata.put("ZQCODE",zqcode);
			hqdata.put("setcode",setcode);
		} catch (Exception e) {

		}

		// Broadcasts as xxpkdatachange with a null target, carrying the same digits value under
		// "num".
		tdxAppFuncs.getInstance().GetRegWebManager().SendWebOper(null, "xxpkdatachange", hqdata.toString());
	}

	/**
	 * Tries three routes in order: the tab item when QDPKINTAB is set, then an OEM notify when OEM
	 * mode has a listener, then OpenMainView with the zqinfo bundle.
	 */
	private void OpenQdLevel2(){
		if(OpenQdpkInTab())
			return;

		if(tdxAppFuncs.getInstance().IsOemMode() && mViewBase.GetOemListner() != null){
			tdxCallBackMsg callback = new tdxCallBackMsg("QDLEVLE2VIEW");
			callback.SetParam(GetJsZqInfoStr());
			mViewBase.GetOemListner().onOemNotify(callback.GetMsgObj());
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("zqinfo", GetJsZqInfoStr());
			tdxAppFuncs.getInstance().OpenMainView(792133632, 2, bundle);
		}
	}

	/**
	 * Returns false without side effects when QDPKINTAB is 0. Otherwise it opens HQ_L2_PKXX and
	 * reports that the request was handled.
	 */
	private boolean OpenQdpkInTab(){
		int nQdpkFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("QDPKINTAB", 0);
		if(nQdpkFlag==0){
			return false;
		}
		Bundle bundle = new Bundle();
		bundle.putString("zqinfo", GetJsZqInfoStr());
		tdxProcessHq.getInstance().OpenUIItemByID("HQ_L2_PKXX",bundle);
		return true;
	}

	/**
	 * The tick view may not exist when mbShowTick is false, hence the null check. Both update
	 * methods send the same notify code to their child.
	 */
	@Override
	public void GetTickUpdate() {
        if(mTickView != null){
            mTickView.OnCtrlNotify(268464173, null);
        }
	}
	
	@Override
	public void GetXxpkUpdate() {
        if(mXxpkView != null){
            mXxpkView.OnCtrlNotify(268464173, null);
        }
	}
	
	/**
	 * First hides both wrapper layouts and any existing child, and resets each button to
	 * unselected. Then it shows and selects only the chosen one, so exactly one tab looks
	 * selected.
	 */
	private void ShowViewByBtnID(int nBtnID){
	   if(nBtnID == BTNID_XXPK || nBtnID == BTNID_FENBI 
	    		 || nBtnID == BTNID_ZHUBI)
	   {
	        mXxpkViewLayout.setVisibility(View.GONE);
	        mTickViewLayout.setVisibility(View.GONE);          
	        mBtnXxpk.setBackground(Gg_pk_unsel());          
	        mBtnXxpk.setTextColor(mBtnTxtColor);
	        
	        if(mTickView != null)
	        {
	            mTickView.setVisibility(View.GONE);
	            mBtnFenBi.setBackground(Gg_pk_unsel());
	            mBtnFenBi.setTextColor(mBtnTxtColor);
	        }//end if(mTickView != null)
	
	        if(mZhuBiView != null)
	        {
	            mZhuBiView.setVisibility(View.GONE);
	            mBtnZhuBi.setBackground(Gg_pk_unsel());
	            mBtnZhuBi.setTextColor(mBtnTxtColor);
	        }//end if(mZhuBiView != null)
	    }//end if(nBtnID == BTNID_XXPK || nBtnID == BTNID_FENBI || nBtnID == BTNID_ZHUBI)
	    
	    
	    if(nBtnID == BTNID_XXPK)
	    {
	        mXxpkViewLayout.setVisibility(View.VISIBLE);
	        mBtnXxpk.setBackground(Gg_pk_sel());
	        mBtnXxpk.setTextColor(mBtnTxtColor_Sel);  
	        mlayout.requestLayout();
	    }//end if(nBtnID == BTNID_XXPK)
	    else if(nBtnID == BTNID_FENBI)
	    {
	        mTickViewLayout.setVisibility(View.VISIBLE);
	        if(mTickView != null)
	        {
	            mTickView.setVisibility(View.VISIBLE);
	            mBtnFenBi.setBackground(Gg_pk_sel());
	            mBtnFenBi.setTextColor(mBtnTxtColor_Sel);
	            mlayout.requestLayout();
	            mTickView.CtrlForceRefresh();
	        }
	    }//end if(nBtnID == BTNID_FENBI)
	    else if(nBtnID == BTNID_ZHUBI)
	    {
	        if(mZhuBiView != null)
	        {
	            mZhuBiView.setVisibility(View.VISIBLE);
	            mBtnZhuBi.setBackground(Gg_pk_sel());
	            mBtnZhuBi.setTextColor(mBtnTxtColor_Sel);
	            mlayout.requestLayout();
	            mZhuBiView.ReqData();
	        }
	    }//end if(nBtnID == BTNID_ZHUBI)
	}//end ShowViewByBtnID(int nBtnID)
	
	
	/**
	 * Requests data only for children that are actually on screen. isShown requires the view and
	 * all its ancestors to be visible. The ZhuBi view is not refreshed here.
	 */
	public void RefreshCtrl() {
		if(mTickView != null)
        {
            if(mTickView.isShown()){
                mTickView.ReqTick();
            }        
        }//end if(mTickView != null)
		
		if(mXxpkView != null)
        {
            if(mXxpkView.isShown()){
                mXxpkView.ReqXxpk();
                mXxpkView.Refresh();
            }  
        }//end if(mXxpkView != null)		
	}

	/**
	 * Fields are set before the children are updated and before FitRightView. ProcessXxpkLayout
	 * reads mszCode and mSetcode there to choose the bottom-bar content.
	 */
	@Override
	public void SetZqInfo(int nSetCode, String szZqCode, String szZqName) {
		mSetcode = nSetCode;
        mszCode  = szZqCode == null ? "" : szZqCode;
        mszZqmc  = szZqName == null ? "" : szZqName;
        if(mXxpkView != null){
            mXxpkView.SetZqInfo(mSetcode, mszCode, mszZqmc);
            // Runs only when the Xxpk view exists, so a refresh is queued right after the code
            // changes.
            LoadDataByDelayed();
        }
        if(mTickView != null)
        {
            mTickView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }//end if(mTickView != null)

        if(mZhuBiView != null)
        {
            mZhuBiView.SetZqInfo(mSetcode, mszCode, mszZqmc);
        }//end if(mZhuBiView != null)
        
        if(mHqL2StateBar != null)
        {
        		mHqL2StateBar.SetZqInfo(mSetcode,mszCode,mszZqmc);        		
        }
        
        // Rebuilds the layout tree without calling ShowViewByBtnID, so the visibility chosen
        // earlier is kept.
        FitRightView();
	}

	@Override
	public void ProcessHQDataMaintainNotify(String szNotifyFlag) {
		// Only HQINFOUpdate and TickUpdate are acted on. Null, empty or other flags are ignored.
		if(TextUtils.isEmpty(szNotifyFlag))
    		return;
        if(szNotifyFlag.equals("HQINFOUpdate")){
        	GetXxpkUpdate();
        }else if(szNotifyFlag.equals("TickUpdate")){
        	GetTickUpdate();
        }
	}

	@Override
	public void ProcessTdxPzxxRecHqdata(Message pdata) {
		
	}
	   //====延时刷新盘口
	private void LoadDataByDelayed()
    {
        if( tdxAppFuncs.getInstance().GetHandler() ==null)
        {
            return;
        }
        tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
				if(mViewBase != null && mXxpkView!=null
						&&(!mViewBase.GetViewActivityFlag()))
				{
					mXxpkView.Refresh();
				}
            }
        }, 100);

    }
	
    public void onHqRefresh()
    {
        RefreshCtrl();
    }
    
    /**
     * A non-null listener also locks the ZhuBi view. Passing null clears the listener and unlocks
     * it.
     */
    @Override
    public void SetOnPriceListener(OnPriceListener listener){
		mOnPriceListener = listener;
		if(mZhuBiView != null){
			mZhuBiView.SetLockViewFlag(listener != null);
		}
	}
	
	/**
	 * Only the ZhuBi view is told about activation changes. The Xxpk and tick views are not.
	 */
	@Override
	public void tdxActivity(){
		if(mZhuBiView != null){
			mZhuBiView.tdxActivity();
		}
	}
	
	@Override
	public void tdxUnActivity(){
		if(mZhuBiView != null){
			mZhuBiView.tdxUnActivity();
		}
	}
}
