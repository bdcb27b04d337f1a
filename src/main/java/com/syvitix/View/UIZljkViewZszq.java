/*
 * Builds a list of stock alert records for the Shanghai, Shenzhen and Beijing exchanges, with a
 * top bar, a title row, and empty-state views for when there is nothing to show. The host calls
 * setMode and then InitControl. In jkjlMode, building the title row already sends the first
 * request through ProcessPageByID. Requests leave through ReqZjlkData as JAMSG_GETDATAV3. Replies
 * come back through onNotify as per-exchange clear and append messages, and JAMSG_SETDATAOVERV3
 * merges the three buffers by time into mWarnJsArrayAll and rebuilds the layout. The adapter, the
 * click handlers and the long-press popup all read the array that mCurBtnID selects, and they use
 * each row view's ID as the index into it.
 */
package com.syvitix.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxFWRootView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ControlList.JkjlInfo;
import com.syvitix.DialogView.AddToGroupDialogZs;
import com.syvitix.FrameCfg.tdxFrameCfgV3;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControlV3.V3ZljkTextCtrl;
import com.syvitix.tdxUtil.StatusBarUtil;
import com.syvitix.tdxUtil.TdxFunctionUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxXwtjUtil;
import com.syvitix.tdxhqgg.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @note   控件说明：智能龙卡业务-列表
 **/
public class UIZljkViewZszq extends baseContrlView
{
	/**
	 * Border height in pixels, read every time the layout is rebuilt, so InitBorderHeight affects
	 * only layouts built after the call.
	 */
	private int mBorderHeight = 1;			//上边框的高度
	/**
	 * Read only inside CreateView, so InitDividerHeight must be called before InitControl or it
	 * has no visible effect.
	 */
	private int mDividerHeight = 1;			//分割线的高度

	/**
	 * Upper bound on adapter rows: getCount returns the smaller of this cap and the current array
	 * length, so 10000 leaves ordinary data uncapped.
	 */
	private int mMaxRowNum = 10000;
	/**
	 * Pixel height of each list row, taken by getView for every row; SetRowHeight can replace it,
	 * and rows built later pick up the new value.
	 */
	private int mRowHeight;

	/**
	 * Tab IDs; they are also set as the view IDs of mTextAll and mTextZxg, which the underline
	 * drawer compares with mCurBtnID, and they are sent as text in the first request slot.
	 */
	public final static int BTNID_ALL = 1;
	public final static int BTNID_ZXG = 2;

	/**
	 * Array size for per-type switches; the loops in LoadState and CheckSetState visit indexes 0
	 * through 40.
	 */
	public final static int MAX_WARN_MORE_TYPE = 41;//龙卡最大类型 0 - 40

	/**
	 * Selected tab; getCount, getView, the click handlers, ProcessWarnZxg and ReqZjlkData all
	 * branch on it, so it must be set before any of them runs for a new page.
	 */
	private int mCurBtnID = BTNID_ALL;

	private LinearLayout mShowLayout = null;
	private LinearLayout mTitleLayout= null;
	private RelativeLayout mTopBarLayout = null;	//顶部标题栏
	private ListView mListView = null;
	private ChoiceListAdapter mChoiceListAdapter = null;
	private UIViewBase.tdxViewOemListener mOemListener = null;

	/**
	 * Stock list for the ZXG tab, filled by LoadZxg; GetContentView treats null or empty as "no
	 * stocks" and shows GetNoZxgView instead of the list.
	 */
	private JSONArray mJsArrayZxg = null;			//自选股数据
	/**
	 * Per-exchange buffers: SetWarnSH, SetWarnSZ and setWarnBJ prepend replies into them, and
	 * ReqZjlkData and the CLEAR messages replace them with empty arrays.
	 */
	private JSONArray mWarnJsArraySH = null;		//上海
	private JSONArray mWarnJsArraySZ = null;		//深圳
	private JSONArray mWarnJsArrayBJ = null;		//北交
	/**
	 * Merged, time-ordered result built by ProcessWarnAll; it can be the very same object as
	 * mWarnJsArraySH or mWarnJsArraySZ when the other exchange had no entries.
	 */
	private JSONArray mWarnJsArrayAll = null;		//沪深合成
	/**
	 * Rows for the ZXG tab; ProcessWarnZxg points it at the merged array while that tab is
	 * selected and leaves it empty otherwise.
	 */
	private JSONArray mWarnJsArrayZxg = null;		//自选股


	/**
	 * These tab views exist only outside jkjlMode, so ResetBtnColor checks them for null and does
	 * nothing in jkjlMode.
	 */
	private tdxZdyTextView mTextAll = null;
	private tdxZdyTextView mTextZxg = null;



	/**
	 * 各类型的设置状态
	 */
	private int mWTypeStateArr[]; //1 显示  0不显示

	/**
	 * All colors are filled once by LoadColor in the constructor; views built later copy these
	 * values when they are created.
	 */
	private int mBackColor	= 0;
	private int mTitleBackColor = 0;
	private int mTitleTextColor	=	0;
	private int mTitleTextColor_Sel = 0;
	private int mCtrlTxtColor = 0;
	private int mUpColor = 0;
	private int mDownColor = 0;
	private int mLevelColor = 0;
	private int mDivideColor = 0;
	private int mNoteTxtColor = 0;

	//智能龙卡点击个股池搜索开关
	private int szZljkSearch = 0;

	/**
	 * Shared-preference keys holding the last chosen group ID, tab and name; loadJkjlLayout reads
	 * them, and the popup's onSure writes them.
	 */
	private String JKJL_DEFAULT_ID = "JKJL_ID";		//默认选中的组ID
	private String JKJL_DEFAULT_TYPE = "JKJL_TYPE";	//默认选中的类型
	private String JKJL_DEFAULT_NAME = "JKJL_NAME";	//默认选中的组名称
	/**
	 * Preference flag that initListener writes as true; while it is still false, initListener
	 * first switches on alert types 1 to 40.
	 */
	private String JKJL_ONE_KEY_SWITCH = "JKJL_ONE_KEY";//一键切换配置
	/**
	 * Second request parameter, holding a group ID or the search payload; only ProcessPageByID
	 * assigns it, together with mCurBtnID.
	 */
	private String mZljkParams = "";

	/**
	 * Created on the first long press and reused for every later one, so its listeners are
	 * attached only once.
	 */
	private tdxJkjlLongPressPopView mLongPressPopView;
	/**
	 * True while the long-press popup is open; onNotify then skips the JAMSG_SETDATAOVERV3 rebuild
	 * so the rows under the popup keep their positions.
	 */
	private boolean mbStopDataUpdateFlag = false;
	/**
	 *  ID定义
	 */
	public final static int JAMSG_GETDATAV3  = 1;		//获取异动雷达数据
	/**
	 * IDs 2 to 9 arrive through onNotify; IDs 1 and 7 are sent out through OnCtrlNotify by
	 * ReqZjlkData and InitSetState.
	 */
	public final static int JAMSG_CLEAR_SHV3 = 2;		//清除全部数据 上海
	public final static int JAMSG_SET_SHV3   = 3;		//追加异动雷达数据 上海
	
	public final static int JAMSG_CLEAR_SZV3 = 4;		//清除全部数据 深圳
	public final static int JAMSG_SET_SZV3   = 5;		//追加异动雷达数据 深圳
	
	public final static int JAMSG_SETDATAOVERV3 = 6;	//数据设置完成通知
	public final static int JAMSG_INITSETSTATEV3 = 7;	//初始化设置项标志
	
	public final static int JAMSG_CLEAR_BJV3 = 8;		//清除全部数据 北交所
	public final static int JAMSG_SET_BJV3   = 9;		//追加异动雷达数据 北交所

	/**
	 * JSON key under which ProcessClickToList stores each entry's original row position;
	 * getSortIndex reads it back to find the tapped row.
	 */
	String strIndex = "index";
	private TextView tvZxg;
	private TextView tvType;
	private ImageView ivZxg;
	private ImageView ivType;
	private View llContentFind;
	private View llNormal;
	/**
	 * An empty searchId means normal mode; otherwise it holds JSON array text that LoadZxg parses
	 * as the stock list and that is also sent as the request parameter.
	 */
	private String searchId;
	private String searchName;
	/**
	 * Saved group ID and tab from shared preferences; cancelling a search restores the page from
	 * these two values.
	 */
	private String defaultId;
	private int defaultBtnId;

	/**
	 * Must be called before InitControl, because CreateTopBarView and CreateTitleView read
	 * jkjlMode, and loadJkjlLayout reads searchId and searchName while the views are being built.
	 */
	public void setMode(boolean jkjlMode, String searchId, String searchName) {
		this.jkjlMode = jkjlMode;
		this.searchId = searchId;
		this.searchName = searchName;
	}

	/**
	 * Selects between the two title layouts, the help icon or the settings text in the top bar,
	 * and the title text.
	 */
	private boolean jkjlMode;

	/**
	 * Size and color sets read by the jkjlMode title, the search box and InitControl's title
	 * height.
	 */
	SizeSet sizeSet;
	ColorSet colorSet;
	/**
	 * Reads margins, icon widths, the title height and font sizes under the domain key HQDPYDLD,
	 * scaled through the base class helpers.
	 */
	class SizeSet extends TdxXtSetLoad {
		protected int helpIconWidth;
		protected int  searchIconWidth;
		protected int titleHeight;
		protected int margin;
		protected int space;
		protected float titleSize;
		protected float btnFont;
		protected int margin1;
		protected float normalSize;
		protected float searchTxtFont;
		protected float markerMarginTop, markerMarginLeft;

		@Override
		public void onSetDoamin() {
			setDoaminKey("HQDPYDLD");
		}

		@Override
		public void loadXtSet() {
			helpIconWidth = getValueByVRate("HelpIconWidth");
			searchIconWidth = getValueByVRate("SearchIconWidth");
			titleHeight = getValueByVRate("TitleHeight");
			margin = getValueByVRate("Edge");
			margin1 = getValueByVRate("Edge1");
			space = getValueByVRate("Space");
			titleSize = getFontSize1080_JZ("TitleFont");
			normalSize = getFontSize1080_JZ("Font");
			btnFont = getFontSize1080_JZ("BtnFont");
			searchTxtFont = getFontSize1080_JZ("SearchTxtFont");
			markerMarginTop = getTdxEdge("MarkerMarginTop");
			markerMarginLeft = getTdxEdge("MarkerMarginLeft");
		}

		@Override
		public void onResetColor() {
		}

	}

	/**
	 * Text colors for the two jkjlMode title buttons: txtColor for the normal state and
	 * btnTxtColor_Sel while a button's popup is open.
	 */
	class ColorSet extends TdxXtSetLoad {

		//非选中颜色
		private int txtColor;
		//选中颜色
		private int btnTxtColor_Sel;

		@Override
		public void onSetDoamin() {
			setDoaminKey("HqConditionSelector");
		}

		@Override
		public void loadXtSet() {
			txtColor = getTdxColorSet("TxtColor");
			btnTxtColor_Sel = getTdxColorSet("BtnTxtColor_Sel");
		}

		@Override
		public void onResetColor() {

		}
	}

	/**
	 * Search box colors under the HQDPYDLD domain; loadJkjlLayout creates one instance and reads
	 * its fields straight away.
	 */
	class ColorSetFind extends TdxXtSetLoad {

		private int searchBackColor;
		private int searchTxtColor;
		private int searchCloseColor;

		@Override
		public void onSetDoamin() {
			setDoaminKey("HQDPYDLD");
		}

		@Override
		public void loadXtSet() {
			searchBackColor = getTdxColorSet("SearchBackColor");
			searchTxtColor = getTdxColorSet("SearchTxtColor");
			searchCloseColor = getTdxColorSet("SearchCloseColor");
		}

		@Override
		public void onResetColor() {
		}
	}

	/**
	 * Stores the default group, the tab and the one-key flag across sessions.
	 */
	private final tdxSharedReferences theSharedRef;

	/**
	 * The exchange and merged arrays start empty rather than null, while both ZXG arrays start as
	 * null; getCount and GetContentView handle that null.
	 */
	public UIZljkViewZszq(Context context) {
		super(context);
		mszNativeCtrlClass = "UMobileZljkListV3";

		mWarnJsArraySH		= new JSONArray();
		mWarnJsArraySZ		= new JSONArray();
		mWarnJsArrayBJ		= new JSONArray();
		mWarnJsArrayAll		= new JSONArray();

		// Default row height is 58.5 units scaled by GetValueByVRate; SetRowHeight can replace it
		// before rows are built.
		mRowHeight= tdxAppFuncs.getInstance().GetValueByVRate(58.5f);
		sizeSet = new SizeSet();
		colorSet = new ColorSet();
		theSharedRef = new tdxSharedReferences(mContext);
		// Colors and type states are loaded here, before any view exists, because CreateView,
		// CreateTopBarView and CreateTitleView read them.
		LoadColor();
		LoadState();


	}


	
	/*
	 * 个股异动监控颜色配置
	 */
	 private void LoadColor()
	 {
		 // Colors come from the alert color group of tdxColorSetV2; the search switch is read at
		 // the end of this method from the ZLJKSEARCH config, defaulting to 0.
		 mBackColor   = tdxColorSetV2.getInstance().GetHqYdldColor("BackColor");
		 mTitleBackColor   = tdxColorSetV2.getInstance().GetHqYdldColor("TitleBackColor");
		 mTitleTextColor = tdxColorSetV2.getInstance().GetHqYdldColor("TitleTextColor");
		 mTitleTextColor_Sel   = tdxColorSetV2.getInstance().GetHqYdldColor("TitleTextColor_Sel");
		 mCtrlTxtColor = tdxColorSetV2.getInstance().GetHqYdldColor("CtrlTxtColor");
		 mUpColor      = tdxColorSetV2.getInstance().GetHqYdldColor("Up");
		 mDownColor    = tdxColorSetV2.getInstance().GetHqYdldColor("Down");
		 mLevelColor   = tdxColorSetV2.getInstance().GetHqYdldColor("Level");
		 mDivideColor = tdxColorSetV2.getInstance().GetHqYdldColor("DivideColor");
		 mNoteTxtColor   = tdxColorSetV2.getInstance().GetHqYdldColor("NoteTxtColor");
		 //智能龙卡点击个股池搜索开关
		 szZljkSearch = tdxAppFuncs.getInstance().GetQsCfgIntHQ("ZLJKSEARCH", 0);
	 }
	 
	 
	/*
	 * 读取配置
	 */
	 private void LoadState() 
	 {
		// Snapshot of every type switch taken at construction; CheckSetState compares fresh switch
		// values with this array to decide whether to re-request data.
		mWTypeStateArr = new int[MAX_WARN_MORE_TYPE];

		for (int i = 0; i < MAX_WARN_MORE_TYPE; i++)
		{
			boolean bState = tdxProcessHq.getInstance().GetZljkSetState(i);
			mWTypeStateArr[i] = bState ? 1 : 0;
		}
	}


	/**
	 * 事件通知，会调函数
	 */
	public void SetOemListener(UIViewBase.tdxViewOemListener listener)
	{
		// The listener is used only when the empty ZXG view is tapped in OEM mode.
		mOemListener = listener;
	}

	/**
	 * 初始化通信句柄,由主框架
	 */
	@Override
	public int InitControl(int iStartId,long lContextId,Handler Handler_1,Context context,UIViewBase ParentView)
	{
		// The order of steps matters: mListView must exist before the title row is built, because
		// in jkjlMode CreateTitleView runs ProcessPageByID, which sends the first request and
		// calls ResetShowLayout; that call returns early because mShowLayout is still null.
		super.InitControl(iStartId, lContextId, Handler_1, context, ParentView);

		CreateView(context);
		CreateTopBarView();
		CreateTitleView();
		
		// This first layout holds mListView directly; the empty-state views can only appear after
		// a later SetDataOver rebuilds the layout through GetContentView.
		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);

		// Vertical stack: the top bar at its configured height, the title at sizeSet.titleHeight,
		// a border line of mBorderHeight, then the content filling the rest.
		LinearLayout.LayoutParams topBarViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetTopBarHeight());
		LinearLayout.LayoutParams titleViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSet.titleHeight);
		LinearLayout.LayoutParams borderViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBorderHeight);
		LinearLayout.LayoutParams listViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		mShowLayout.addView(mTopBarLayout, topBarViewParms);
		mShowLayout.addView(mTitleLayout, titleViewParms);

		//添加上边框
		mShowLayout.addView(tdxProcessHq.getInstance().GetBorderLine(mDivideColor), borderViewParms);

		mShowLayout.addView(mListView, listViewParms);

		return 0;
	}
	
	/**
	 * 创建列表框
	 */
   private void CreateView(Context context)
   {			
		// The adapter is attached before any data arrives and shows zero rows until an array is
		// set; the list-level item click does nothing, because each row view carries its own click
		// and long-click handlers.
		mChoiceListAdapter = new ChoiceListAdapter();
		mListView = new ListView(context);
		mListView.setAdapter(mChoiceListAdapter);
		mListView.setFadingEdgeLength(0);
		// The divider color and height are fixed here, so changing mDividerHeight later has no
		// effect on this list.
		mListView.setDivider(new ColorDrawable(mDivideColor));
		mListView.setDividerHeight(mDividerHeight);
		mListView.setBackgroundColor(mBackColor);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
			}
		});		
   }


	/**
	 * 顶部区域创建
	 */
	public View CreateTopBarView()
	{
		// In OEM mode the top bar is built but hidden, so ResetShowLayout still adds it and it
		// takes up no space.
		mTopBarLayout = new RelativeLayout(mContext);
		if(tdxAppFuncs.getInstance().IsOemMode())
			mTopBarLayout.setVisibility(View.GONE);
		
		int iTitleColor1 = tdxColorSetV2.getInstance().GetTopBarColor("TxtColor");
		int iBackColor = tdxColorSetV2.getInstance().GetTopBarColor("BackColor");
		int iCtrlColor = tdxColorSetV2.getInstance().GetTopBarColor("CtrlTxtColor");

		// layParams1 places the back button on the left; layParams2 is a title one third of the
		// screen wide, centered.
		RelativeLayout.LayoutParams layParams1 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetValueByVRate(80), RelativeLayout.LayoutParams.MATCH_PARENT);
		layParams1.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(28), 0,tdxAppFuncs.getInstance().GetValueByVRate(3) , 0);
		RelativeLayout.LayoutParams layParams2 = new RelativeLayout.LayoutParams(tdxAppFuncs.getInstance().GetWidth()/3, RelativeLayout.LayoutParams.MATCH_PARENT);
		layParams2.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3), 0, 0, 0);

		// In jkjlMode the right item is a square help icon of helpIconWidth; otherwise it is a
		// full-height area a quarter of the screen wide for the settings text.
		RelativeLayout.LayoutParams layParams3 = new RelativeLayout.LayoutParams(jkjlMode?sizeSet.helpIconWidth:tdxAppFuncs.getInstance().GetWidth()/4, jkjlMode?sizeSet.helpIconWidth:RelativeLayout.LayoutParams.MATCH_PARENT);
		layParams3.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0);

		Drawable ImgDrBack = tdxAppFuncs.getInstance().GetResDrawable("img_back");
		// setCompoundDrawables draws a drawable with the bounds already set on it, so without this
		// 30-unit square the back arrow would not show.
		ImgDrBack.setBounds(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(30),tdxAppFuncs.getInstance().GetValueByVRate(30));

		TextView backView = new TextView(mContext);
		backView.setTextColor(iCtrlColor);
		backView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(50));
		backView.setGravity(Gravity.LEFT);
		backView.setLayoutParams(layParams1);

		backView.setCompoundDrawables(ImgDrBack, null, null, null);
		backView.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(0));

		backView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				tdxStaticFuns.DoBack();

			}
		});

		tdxZdyTextView titleView = new tdxZdyTextView(mContext);
		titleView.SetCommboxFlag(true);
		titleView.setBackgroundColor(iBackColor);
		titleView.setTextAlign(4352);
		titleView.setTextColor(iTitleColor1);
		titleView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38f));
		// The title text differs by mode: the monitor wording in jkjlMode and the alert radar
		// wording otherwise.
		titleView.setText(jkjlMode?"监控精灵":"异动雷达");
		titleView.setLayoutParams(layParams2);
		titleView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
			}
		});

		TextView helpView = new TextView(mContext);
		helpView.setTextColor(iCtrlColor);
		helpView.setText("设置");
		helpView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36f)));
		helpView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		helpView.setLayoutParams(layParams3);

		helpView.setCompoundDrawablePadding(tdxAppFuncs.getInstance().GetValueByVRate(5f));

		helpView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Calls tdxXwtjUtil before OpenSetView sends the settings message.
				tdxXwtjUtil.getInstance().addZxgJkjlSet();
				OpenSetView();
			}
		});

		ImageView ivHelp = new ImageView(mContext);
		ivHelp.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_jkjl_help"));
		ivHelp.setLayoutParams(layParams3);

		ivHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the request for tdxFuncCall's tdxOpenUrl; OpenParam is nested as JSON
				// text rather than as an object, and a JSONException here only prints a trace, so
				// nothing opens.
				JSONObject obj = new JSONObject();
				try {
					obj.put("OpenName","监控精灵说明");
					obj.put("OpenUrl","changes-description/description.html");
					obj.put("OpenType","native");


					JSONObject OpenParam = new JSONObject();
					OpenParam.put("UrlType","Absolute");
					OpenParam.put("WebViewType", "LocalURL");
					OpenParam.put("PullMode","0");
					OpenParam.put("InputFocusNoScroll","1");
					obj.put("OpenParam",OpenParam.toString());

					tdxAppFuncs.getInstance().tdxFuncCall("","tdxOpenUrl",obj.toString(),null);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

		// These rules are added after setLayoutParams but still take effect, because the views
		// hold these same parameter objects and RelativeLayout reads the rules at layout time;
		// ivHelp and helpView share layParams3, and only one of them is added.
		layParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		layParams1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

		layParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		layParams3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);

		layParams2.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

		mTopBarLayout.addView(backView);
		mTopBarLayout.addView(titleView);
		if (jkjlMode) {
			mTopBarLayout.addView(ivHelp);
		} else {
			mTopBarLayout.addView(helpView);
		}

		mTopBarLayout.setBackgroundColor(iBackColor);

		return mTopBarLayout;
	}

	/**
	 * Works only after the jkjlMode layout has been built, since llNormal, llContentFind and
	 * etFind exist only there; with an empty searchId it does nothing.
	 */
	public void reloadSearchView() {
		if (!TextUtils.isEmpty(searchId)) {
			llNormal.setVisibility(View.GONE);
			llContentFind.setVisibility(View.VISIBLE);
			EditText etFind = mTitleLayout .findViewById(R.id.etFind);
			etFind.setText(searchName);
			LoadZxg();
			// The ZXG tab is used with searchId as the request parameter, matching what LoadZxg
			// has just parsed into mJsArrayZxg.
			ProcessPageByID(BTNID_ZXG,searchId);
		}
	}

	/**
	 * Hides the view in place; ResetShowLayout keeps re-adding it, so the hidden state survives
	 * later rebuilds.
	 */
	public void HideTopBar(){
		if(mTopBarLayout != null)
			mTopBarLayout.setVisibility(View.GONE);
	}

	public void HideTitle(){
		if(mTitleLayout != null)
			mTitleLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置上边框高度
	 * @param height
	 */
	public void InitBorderHeight( int height )
	{
		mBorderHeight = height;
	}
	
	/**
	 * 设置分割线高度
	 * @param height
	 */
	public void InitDividerHeight( int height )
	{
		mDividerHeight = height;
	}	

	public void  SetRowHeight(int iRowHeight)
	{
		mRowHeight = iRowHeight;
	}

	/**
	 * Takes effect at the next notifyDataSetChanged, since getCount reads the cap on every call.
	 */
	public void SetRowNum(int MaxRowNum) {
		mMaxRowNum = MaxRowNum;

	}

	/**
	 * While a button's popup is open it shows the selected color and an up arrow; otherwise it
	 * shows the normal color and a down arrow.
	 */
	private void initZxgTitle(TextView textView, ImageView imageView, boolean select) {
		textView.setTextColor(select? colorSet.btnTxtColor_Sel : colorSet.txtColor);
		imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(select?"img_jkjl_arrow_up":"img_jkjl_arrow_down"));
	}

	private void initTypeTitle(TextView textView, ImageView imageView, boolean select) {
		textView.setTextColor(select?colorSet.btnTxtColor_Sel : colorSet.txtColor);
		imageView.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(select?"img_jkjl_arrow_up":"img_jkjl_arrow_down"));
	}

	/**
	 * Only valid in jkjlMode, because tvZxg, ivZxg, tvType and ivType are assigned only in
	 * loadJkjlLayout.
	 */
	private void resetTitleStatus(boolean zxgSelect, boolean typeSelect) {
		initZxgTitle(tvZxg, ivZxg, zxgSelect);
		initTypeTitle(tvType, ivType, typeSelect);
	}

	private View CreateTitleView()
	{
		// jkjlMode inflates the group/type/search title row; the other mode builds two equal tabs
		// by hand.
		if (jkjlMode) {
			loadJkjlLayout();
		} else {
			mTitleLayout = new LinearLayout(mContext);
			mTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
			mTitleLayout.setBackgroundColor(mTitleBackColor);

			// mTextAll starts in the selected color because mCurBtnID starts as BTNID_ALL; in this
			// mode no ProcessPageByID runs during construction.
			mTextAll = new tdxZdyTextView(mContext);
			mTextAll.setId(BTNID_ALL);
			mTextAll.SetPadding(0,0);
			mTextAll.SetCommboxFlag(true);
			mTextAll.setTextColor(mTitleTextColor_Sel);
			mTextAll.setText("沪深个股");
			mTextAll.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38F));
			mTextAll.setTextAlign(4352);
			mTextAll.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ProcessPageByID(BTNID_ALL,"");
				}
			});

			// Installs the underline drawer, which draws only while mCurBtnID equals this view's
			// ID.
			DrawSelLine(mTextAll, BTNID_ALL);

			mTextZxg = new tdxZdyTextView(mContext);
			mTextZxg.setId(BTNID_ZXG);
			mTextZxg.SetPadding(0,0);
			mTextZxg.SetCommboxFlag(true);
			mTextZxg.setTextColor(mTitleTextColor);
			mTextZxg.setText("自选");
			mTextZxg.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(38F));
			mTextZxg.setTextAlign(4352);
			mTextZxg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// LoadZxg runs first so that GetContentView, called from ProcessPageByID, sees
					// the current group list when it chooses between the list and the empty-state
					// views.
					LoadZxg();
					ProcessPageByID(BTNID_ZXG,"");
				}
			});

			// Width 0 with weight 0.5 on both tabs splits the row into equal halves whatever the
			// text lengths are.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			textParams.weight = 0.5f;


			mTitleLayout.addView(mTextAll, textParams);
			mTitleLayout.addView(mTextZxg, textParams);

		}

		return mTitleLayout;
	}

	private void loadJkjlLayout() {
		// Inflates the title row, styles it, restores the saved group name and page, and wires the
		// listeners; it also sends the first data request through ProcessPageByID.
		mTitleLayout = (LinearLayout) View.inflate(mContext, R.layout.jkjl_layout_title,null);
		mTitleLayout.setPadding(sizeSet.margin, 0, sizeSet.margin, 0);
		llContentFind = mTitleLayout .findViewById(R.id.llContentFind);
		llNormal = mTitleLayout .findViewById(R.id.llNormal);
		LinearLayout llType = mTitleLayout .findViewById(R.id.llType);
		LinearLayout llZxg = mTitleLayout .findViewById(R.id.llZxg);


		tvZxg = mTitleLayout .findViewById(R.id.tvZxg);
		ivZxg = mTitleLayout.findViewById(R.id.ivZxg);
		tvType = mTitleLayout.findViewById(R.id.tvType);
		tvType = mTitleLayout.findViewById(R.id.tvType);
		ivType = mTitleLayout.findViewById(R.id.ivType);
		ImageView ivSearch = mTitleLayout .findViewById(R.id.ivSearch);
		tvZxg.setTextSize(sizeSet.titleSize);
		tvType.setTextSize(sizeSet.titleSize);
		// Both title buttons start in the normal state with down arrows, until one of their popups
		// opens.
		resetTitleStatus(false, false);

		ivSearch.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_jkjl_search"));

		ivZxg.setPadding(sizeSet.margin1,0,0,0);
		ivType.setPadding(sizeSet.margin1,0,0,0);
		ivSearch.setLayoutParams(new LinearLayout.LayoutParams(sizeSet.searchIconWidth, sizeSet.searchIconWidth));


		//智能龙卡点击个股池搜索开关
		if(szZljkSearch == 1) {
			ivSearch.setVisibility(View.GONE);
		}
		ColorSetFind colorSetFind = new ColorSetFind();
		LinearLayout llFind = mTitleLayout.findViewById(R.id.llFind);
		ImageView ivFind = mTitleLayout.findViewById(R.id.ivFind);
		EditText etFind = mTitleLayout.findViewById(R.id.etFind);
		TextView tvCancel = mTitleLayout.findViewById(R.id.tvCancel);

		ivFind.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_jkjl_search"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sizeSet.searchIconWidth, sizeSet.searchIconWidth);
		layoutParams.leftMargin = sizeSet.margin;
		ivFind.setLayoutParams(layoutParams);

		// Assumes the shape_find_box_bg resource inflates to a GradientDrawable, since the cast
		// and setColor depend on that.
		GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.shape_find_box_bg);
		drawable.setColor(colorSetFind.searchBackColor);
		llFind.setBackground(drawable);

		etFind.setText(searchName);
		// The field only displays searchName; it cannot take focus, so no keyboard opens inside
		// this title row.
		etFind.setFocusable(false);
		etFind.setBackground(null);
		etFind.setTextColor(colorSetFind.searchTxtColor);
		etFind.setTextSize(sizeSet.searchTxtFont);

		tvCancel.setTextColor(colorSetFind.searchCloseColor);
		tvCancel.setTextSize(sizeSet.searchTxtFont);
		boolean isEmpty = TextUtils.isEmpty(searchId);
		defaultId = theSharedRef.getStringValue(JKJL_DEFAULT_ID);
		defaultBtnId = theSharedRef.getIntValue(JKJL_DEFAULT_TYPE);
		String zxgName = theSharedRef.getStringValue(JKJL_DEFAULT_NAME);
		// With no saved group name the button shows the "all" label.
		tvZxg.setText(TextUtils.isEmpty(zxgName)?"全部":zxgName);
		if (!TextUtils.isEmpty(searchId)) {
			llNormal.setVisibility(View.GONE);
			llContentFind.setVisibility(View.VISIBLE);
			LoadZxg();
		}
		// Without a search, the saved tab and group ID are restored; with a search, the ZXG tab is
		// used with searchId as the parameter, after LoadZxg has parsed it above.
		ProcessPageByID(isEmpty? defaultBtnId :BTNID_ZXG, isEmpty? defaultId:searchId);

		initListener(llType, llZxg, ivSearch, tvCancel, llFind);


	}

	/**
	 * Wires the search box, cancel, both title buttons and the search icon; it runs only from
	 * loadJkjlLayout, after defaultId has been read.
	 */
	private void initListener(LinearLayout llType, LinearLayout llZxg, ImageView ivSearch, TextView tvCancel,
			LinearLayout llFind) {
		llFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoFlutterSearch();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling goes back to the normal bar and clears searchId, so LoadZxg reloads
				// the saved group instead of reparsing the search payload; the saved tab and ID
				// are then requested.
				llNormal.setVisibility(View.VISIBLE);
				llContentFind.setVisibility(View.GONE);
				searchId = "";
				LoadZxg();
				ProcessPageByID(defaultBtnId, defaultId);
			}
		});

		final JkjlPopView jkjlPop;
		// Until the one-key flag is stored, alert types 1 to 40 are switched on through
		// WriteZljkSetState (type 0 is left as it was); the flag is then stored as true after the
		// popup is created.
		if (!theSharedRef.getBooleanValue(JKJL_ONE_KEY_SWITCH, false)) {
			for (int i = 1;i<=40;i++) {
				tdxProcessHq.getInstance().WriteZljkSetState(i, true);
			}
		}
		// One popup serves both buttons: llZxg opens it with true and llType with false.
		jkjlPop = new JkjlPopView(defaultId);
		theSharedRef.putValue(JKJL_ONE_KEY_SWITCH, true);
		jkjlPop.setOnPopDismissListener(new JkjlPopView.OnPopDismissListener() {
			@Override
			public void onSure(JkjlInfo btnTitle, List<String> selecIds) {
				if (btnTitle != null && !TextUtils.isEmpty(btnTitle.getName())) {
					tvZxg.setText(btnTitle.getName());
					defaultId = btnTitle.getId();
					defaultBtnId = btnTitle.getBtnId();
					theSharedRef.putValue(JKJL_DEFAULT_ID, btnTitle.getId());
					theSharedRef.putValue(JKJL_DEFAULT_NAME, btnTitle.getName());
					theSharedRef.putValue(JKJL_DEFAULT_TYPE, btnTitle.getBtnId());
					LoadZxg();
					ProcessPageByID(btnTitle.getBtnId(), btnTitle.getId());
				} else {
					CheckSetState();
				}
			}

			@Override
			public void onCancel() {
				// Dismissing without a choice only returns both buttons to the normal state.
				resetTitleStatus(false, false);
			}
		});

		llZxg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTitleStatus(true, false);
				jkjlPop.showPopWindow(mContext, mTitleLayout, true);
			}
		});
		llType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTitleStatus(false, true);
				jkjlPop.showPopWindow(mContext, mTitleLayout, false);
			}
		});
		ivSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoFlutterSearch();
			}
		});
	}

	//跳转flutter搜索页面
	private void gotoFlutterSearch() {
		// Does nothing unless a FlutterSearch item is configured; mContext must be an Activity,
		// because it is cast for the status bar call.
		tdxItemInfo info = tdxFrameCfgV3.getInstance().FindTdxItemInfoByKey("FlutterSearch");
		if (info != null) {
			TdxFunctionUtil.setStatusBarState(getContext(), 0);

			Bundle ConfigInfo = new Bundle();
			ConfigInfo.putBoolean("JKJL", true);

			JSONObject runParam = new JSONObject();
			try {
				// The tabs value is stored as JSON text inside the run parameter rather than as a
				// nested array.
				runParam.put("tabs", "[\"Stock\"]");
				ConfigInfo.putString("tdxFlutterRunParam",runParam.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			tdxAppFuncs.getInstance().GetItemInfoClickProcess().onClickZdyListItem(info,ConfigInfo);
			StatusBarUtil.setColorForDrawerLayout((Activity) mContext,
					tdxFWRootView.getInstance().GetSlidingMenu(),
					tdxColorSetV2.getInstance().GetTopBarColor("BackColor"),0);//设置顶部状态条颜色
		}
	}

	/**
	 * mCurBtnID and mZljkParams are stored first, because ResetBtnColor, ReqZjlkData and the
	 * adapter all read them; SetDataOver then redraws at once from the merged data still held,
	 * since ReqZjlkData clears only the per-exchange buffers.
	 */
	private void ProcessPageByID(int nBtn, String zljkParams)
	{
		mCurBtnID = nBtn;
		mZljkParams = zljkParams;

		ResetBtnColor(nBtn);
		ReqZjlkData();
		SetDataOver();
		GoToListHead();
	}
	
	/**
	 * Attaches an underline drawer to a tab; a null tab, as in jkjlMode, is skipped.
	 */
	private void DrawSelLine(final tdxZdyTextView zdyText,final int index)
	{
		if(null == zdyText)
			return;


		zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
			@Override
			public void OnDraw(Canvas canvas) {

					// Only the tab whose ID equals mCurBtnID draws a line, so the unselected tab's
					// drawer does nothing.
					if(mCurBtnID != zdyText.getId())
						return;

					int iHeight = zdyText.getHeight();
					int iWidth = zdyText.getWidth();


					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setStrokeWidth(5);
					paint.setTextSize(zdyText.GetTextSize());
					paint.setColor(zdyText.GetTextColor());

					int iTextWdith  = (int) paint.measureText(zdyText.getText());
					// The line sits 5 px above the bottom and spans the measured text width,
					// centered; for a 540 px wide tab with 80 px of text it runs from x=230 to
					// x=310.
					int iDrawY = iHeight - 5;
					int iDrawX = (iWidth - iTextWdith)/2;

					canvas.drawLine(iDrawX,iDrawY, iDrawX+iTextWdith,iDrawY, paint);
				
			}
		});
		
	}
	
	/**
	 * Sends a message with fixed codes through the base class mHandler; OpenSetView is reached
	 * from the settings text in the top bar.
	 */
	private void OpenSetView()
	{
		Message msg = new Message();
		msg.what = 1342177281;  			 //当前消息
		msg.arg2 = 2;
		msg.arg1 = 829751296;

		Bundle data = new Bundle();
		data.putString("tdxItemInfo", "Deafult");
		msg.setData(data);
		mHandler.sendMessage(msg);		
	}
	
	
	/*
	 * 重置按钮颜色
	 */
	private void ResetBtnColor(int nBtn)
	{
		// Returns early in jkjlMode, where the two tab views are never created.
		if(null == mTextZxg || null == mTextAll)
			return;
		
		// Both tabs are first reset to the normal color, so at most one tab ends up in the
		// selected color.
		mTextZxg.setTextColor(mTitleTextColor);
		mTextAll.setTextColor(mTitleTextColor);
	  
		if (nBtn == BTNID_ALL)
		{
			mTextAll.setTextColor(mTitleTextColor_Sel);
		}
		if (nBtn == BTNID_ZXG)
		{
			mTextZxg.setTextColor(mTitleTextColor_Sel);
		}
		
		// Both drawers are re-attached; they read mCurBtnID when drawing, so the underline follows
		// the new selection.
		DrawSelLine(mTextAll,BTNID_ALL);
		DrawSelLine(mTextZxg,BTNID_ZXG);
	}
	/**
	 * 自选股
	 */
	private void LoadZxg()
	{
		// With no search active, the stored group is loaded, falling back to "zxg" when no group
		// ID is saved; with a search, searchId is parsed as the stock list.
		if (TextUtils.isEmpty(searchId)) {
			mJsArrayZxg = tdxProcessHq.getInstance().GetAllZxgByGroupId(TextUtils.isEmpty(defaultId) ? "zxg" : defaultId);
		} else {
			try {
				// If parsing fails, only a trace is printed and mJsArrayZxg keeps its previous
				// value.
				mJsArrayZxg = new JSONArray(searchId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The arrows are reset only in normal jkjlMode; the data is reloaded only when the ZXG tab is
	 * shown without a search and its stock list is null or empty.
	 */
	public void ReLoadZxg() {
		if (jkjlMode && TextUtils.isEmpty(searchId)) {
			resetTitleStatus(false, false);
		}
			if((mCurBtnID == BTNID_ZXG) && TextUtils.isEmpty(searchId))
			{
				// A non-empty stock list is left alone, so this call sends no new request once
				// stocks are loaded.
				if(null == mJsArrayZxg || 0 == mJsArrayZxg.length())
				{
					LoadZxg();
					ProcessPageByID(mCurBtnID,mZljkParams);
				}
			}
	}
	
	/**
	 * 没有数据
	 * return
	 */
	private View GetNoDataView()
	{
		// Shown when the selected array has no alert rows; it is built anew on every layout
		// rebuild.
		LinearLayout containLayout = new LinearLayout(mContext);
		containLayout.setBackgroundColor(mBackColor);
		containLayout.setOrientation(LinearLayout.VERTICAL);
		
		TextView noDataView = new TextView(mContext);
		noDataView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("btn_no_data"));
		
		TextView txtView = new TextView(mContext);
		
		txtView.setTextColor(mNoteTxtColor);
		txtView.setPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(15), 0, 0);
		txtView.setText("当前条件暂无异动记录");
		txtView.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		txtView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35f)));
		
		int iVthcume = tdxAppFuncs.getInstance().GetValueByVRate(100.f);//高
		// The image is 1.625 times wider than it is tall; if GetValueByVRate(100) returns 100, the
		// image is 162 wide by 100 high.
		int iHthcume = (int)(iVthcume * 1.625);//宽
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(iHthcume,iVthcume);
		layParams.setMargins(0,0, 0,0);//Left,top,right,bot

		LinearLayout noDataLay = new LinearLayout(mContext);
		noDataLay.setOrientation(LinearLayout.HORIZONTAL);
		noDataLay.setBackgroundColor(mBackColor);
		noDataLay.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
	
		noDataLay.addView(noDataView, layParams);
		

		// The top block takes 35% of the screen height with the image at its bottom center; the
		// text row below is a fixed 120 scaled units.
		LinearLayout.LayoutParams layoutP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(tdxAppFuncs.getInstance().GetHeight() * 0.35));
		LinearLayout.LayoutParams layoutP2 =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(120));
		containLayout.addView(noDataLay, layoutP1);
		containLayout.addView(txtView, layoutP2);
		return containLayout;
	}

	/**
	 * 无自选股页面
	 * return
	 */
	private View GetNoZxgView()
	{
		LinearLayout containLayout = new LinearLayout(mContext);
		containLayout.setBackgroundColor(mBackColor);
		containLayout.setOrientation(LinearLayout.VERTICAL);
		// Tapping anywhere on the empty ZXG view starts adding stocks: in OEM mode it notifies
		// mOemListener with a FindFzStk message, and otherwise it calls SetModuleActions with
		// openpyxgdialog.
		containLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tdxCallBackMsg msg = null;
				if (tdxAppFuncs.getInstance().IsOemMode()) {
					msg = new tdxCallBackMsg("ZXGVIEWADDZXG");
					msg.SetParam("FindFzStk");
					if (null != mOemListener)
						mOemListener.onOemNotify(msg.GetMsgObj());
				} else {
					tdxAppFuncs.getInstance().SetModuleActions("openpyxgdialog", "", this);
				}
			}
		});

		TextView noDataView = new TextView(mContext);
		noDataView.setBackgroundDrawable(tdxAppFuncs.getInstance().GetResDrawable("img_zszxg_addzxg"));

		TextView txtView = new TextView(mContext);

		txtView.setTextColor(mNoteTxtColor);
		txtView.setPadding(0, tdxAppFuncs.getInstance().GetValueByVRate(20), 0, 0);
		txtView.setText("暂无自选股,点击添加");
		txtView.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		txtView.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35f)));

		int iVthcume = tdxAppFuncs.getInstance().GetValueByVRate(110.f);//高
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(iVthcume, iVthcume);
		layParams.setMargins(0, 0, 0, 0);//Left,top,right,bot

		LinearLayout noDataLay = new LinearLayout(mContext);
		noDataLay.setOrientation(LinearLayout.HORIZONTAL);
		noDataLay.setBackgroundColor(mBackColor);
		noDataLay.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

		noDataLay.addView(noDataView, layParams);


		LinearLayout.LayoutParams layoutP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(tdxAppFuncs.getInstance().GetHeight() * 0.35));
		LinearLayout.LayoutParams layoutP2 =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetValueByVRate(120));
		containLayout.addView(noDataLay, layoutP1);
		containLayout.addView(txtView, layoutP2);
		return containLayout;
	}
	
	/**
	 * For the ZXG tab, an empty stock list gives GetNoZxgView and an empty alert array gives
	 * GetNoDataView; for the all tab, only the merged array is checked. For example, ZXG with
	 * three stocks and no alerts shows GetNoDataView.
	 */
	private View GetContentView()
	{
		if(mCurBtnID == BTNID_ZXG)
		{
			if(null == mJsArrayZxg || mJsArrayZxg.length() == 0)
			{
				return GetNoZxgView();
			}
			else if(null == mWarnJsArrayZxg || mWarnJsArrayZxg.length() == 0)
				return GetNoDataView();
			else
				return mListView;
		}

		if(null == mWarnJsArrayAll || mWarnJsArrayAll.length() == 0)
		{
			return GetNoDataView();
		}
		return mListView;
	}
	
	/**
	 * 重新设置显示界面布局
	 */
	private void ResetShowLayout()
	{
		// Returns early before InitControl has created the container; the first layout comes from
		// InitControl itself.
		if(null == mShowLayout)
			return ;

		LinearLayout.LayoutParams topBarViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tdxAppFuncs.getInstance().GetTopBarHeight());
		LinearLayout.LayoutParams titleViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sizeSet.titleHeight);
		LinearLayout.LayoutParams borderViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mBorderHeight);
		LinearLayout.LayoutParams listViewParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		// Removing all children detaches the top bar, title and list so they can be added again;
		// addView throws for a view that still has a parent.
		mShowLayout.removeAllViews();		
		mShowLayout.addView(mTopBarLayout, topBarViewParms);
		mShowLayout.addView(mTitleLayout, titleViewParms);

		//添加上边框
		mShowLayout.addView(tdxProcessHq.getInstance().GetBorderLine(mDivideColor), borderViewParms);

		// Either the shared mListView or a newly built empty-state view fills the remaining
		// height.
		View contentView =  GetContentView();
		mShowLayout.addView(contentView, listViewParms);
		
	}

	/**
	 * 获取显示视图 
	 */
	@Override
	public View GetAddView()
	{
		// Hosts add this container, not the control itself, so setVisibility forwards visibility
		// to it.
		return mShowLayout;
	}
	
	/**
	 * 是否显示中 ,提供给外部接口使用,这一个控件不要传递事件
	 */
	@Override
	public boolean IsInShow()
	{
		return (this.getVisibility() == View.VISIBLE);
	}
		
	@Override
	protected void onCtrlActivity(int iActionCtrl)
	{
		super.onCtrlActivity(iActionCtrl);
	}
	
	/**
	 * 通用隐藏显示
	 */
	@Override
	public void setVisibility(int visibility)
	{
		// Visibility is mirrored onto mShowLayout, because that container is what actually appears
		// on screen.
		super.setVisibility(visibility);
		if(null != mShowLayout)
			mShowLayout.setVisibility(visibility);
	}

	@Override
	public int onNotify(int ID,tdxParam ctrlParamInfo,long Param)
	{
		// Every case falls through to the base onNotify, so the base class sees all messages,
		// including those handled here.
		switch(ID)
		{
		case JAMSG_SETDATAOVERV3 :
			{
				//长按弹窗显示期间不刷新数据
				if(mbStopDataUpdateFlag)
					return super.onNotify(ID,ctrlParamInfo,Param);

				// The rebuild happens only while the first row is visible; otherwise new entries
				// wait in the per-exchange buffers until a later notify arrives while the list is
				// scrolled to the top.
				if(null != mListView && mListView.getFirstVisiblePosition() == 0) {
					// The order matters: the merge must finish before ProcessWarnZxg copies its
					// result and before SetDataOver redraws.
					ProcessWarnAll();
					ProcessWarnZxg();
					SetDataOver();
				}
				break;
			}

		case JAMSG_SET_SHV3: //上海异动数据
			SetWarnSH(ctrlParamInfo);
			break;

		// A CLEAR message installs a new empty array instead of emptying the old one, so a merged
		// array still sharing the old object keeps its rows until the next merge.
		case JAMSG_CLEAR_SHV3: //上海异动数据
			mWarnJsArraySH = new JSONArray();
			break;
			
		case JAMSG_SET_SZV3: //深圳异动数据
			SetWarnSZ(ctrlParamInfo);
			break;	
			
		case JAMSG_CLEAR_SZV3: //深圳异动数据
			mWarnJsArraySZ = new JSONArray();
			break;

		case JAMSG_SET_BJV3: //北交所异动数据
			setWarnBJ(ctrlParamInfo);
			break;

		case JAMSG_CLEAR_BJV3: //北交所异动数据
			mWarnJsArrayBJ = new JSONArray();
			break;
		}			
		
		return super.onNotify(ID,ctrlParamInfo,Param);
	}
	  
	 
	
	/**
	 * 设置上海
	 * @param param
	 */
	public void SetWarnSH(tdxParam param) 
	{
		// Each SET message carries JSON array text in parameter 1; the new batch is placed ahead
		// of the rows already held.
		if(null == mWarnJsArraySH)
			return;

		JSONArray mJsArrayTemp = new JSONArray();
		
		{
			String strWarnMore = param.getParamByNo(1);
			
			try {	
				
				mJsArrayTemp = mWarnJsArraySH;
				// For example, with [A, B] held and [C] received, the buffer becomes [C, A, B], so
				// the later batch comes first.
				mWarnJsArraySH = new JSONArray(strWarnMore);
				for(int j=0;j < mJsArrayTemp.length();j++)
					mWarnJsArraySH.put(mJsArrayTemp.get(j));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				// If the text fails to parse, the old rows are dropped as well and the buffer
				// becomes empty.
				mWarnJsArraySH = new JSONArray();
			}
		}
	}	
	 
	
	/**
	 * 设置深圳
	 * @param param
	 */
	public void SetWarnSZ(tdxParam param) 
	{
		// Same prepend rule as SetWarnSH, applied to the Shenzhen buffer.
		if(null == mWarnJsArraySZ)
			return;
		JSONArray mJsArrayTemp = new JSONArray();
		
		{
			String strWarnMore = param.getParamByNo(1);
			
			try {
				
				mJsArrayTemp = mWarnJsArraySZ;
				mWarnJsArraySZ = new JSONArray(strWarnMore);
				for(int j=0; j < mJsArrayTemp.length(); j++)
					mWarnJsArraySZ.put(mJsArrayTemp.get(j));
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				mWarnJsArraySZ = new JSONArray();
			}
		}
	 }

	/**
	 * 设置北交所
	 * @param param
	 */
	public void setWarnBJ(tdxParam param)
	{
		// Same prepend rule as SetWarnSH, applied to the Beijing buffer.
		if(null == mWarnJsArrayBJ)
			return;

		JSONArray mJsArrayTemp = new JSONArray();

		String strWarnMore = param.getParamByNo(1);

		try {

			mJsArrayTemp = mWarnJsArrayBJ;
			mWarnJsArrayBJ = new JSONArray(strWarnMore);
			for(int j=0; j < mJsArrayTemp.length(); j++)
				mWarnJsArrayBJ.put(mJsArrayTemp.get(j));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			mWarnJsArrayBJ = new JSONArray();
		}
	 }

	 
	 
	/** 处理沪深异动
	 */
	private void ProcessWarnAll()
	{
		// The merge expects both buffers to be ordered newest first, because it compares the head
		// of each buffer; a fresh array is installed first so a failed merge never leaves the old
		// merged result in place.
		mWarnJsArrayAll = new JSONArray();
		
		if (null == mWarnJsArraySZ || null == mWarnJsArraySH)
			return;
		
		if (mWarnJsArraySZ.length() == 0)
		{
			// When one side is empty, the other buffer object itself becomes the merged result,
			// with no copy and no time filter.
			mWarnJsArrayAll = mWarnJsArraySH;
		}
		else if (mWarnJsArraySH.length() == 0)
		{
			mWarnJsArrayAll = mWarnJsArraySZ;
		}
		else if (mWarnJsArraySZ.length() > 0 && mWarnJsArraySH.length() > 0)
		{
			int nSH = 0;//上海索引
			JSONObject WarnSZ;
			JSONObject WarnSH;
			try {
			// For each Shenzhen row, Shanghai rows at or after its time are emitted first; for
			// example, SZ [1503, 1501] and SH [1502, 1500] merge to 1503, 1502, 1501, 1500.
			for (int i=0;i < mWarnJsArraySZ.length();i++)
			{
				WarnSZ =new JSONObject(mWarnJsArraySZ.getString(i));
				String strShowTime = WarnSZ.optString("T","-1");
				int dTime = ToTntTime(strShowTime);
				// A Shenzhen row whose T field does not parse to a time is skipped and never
				// emitted.
				if(dTime < 0)
					continue;
					
				// Once the Shanghai rows are used up, the remaining Shenzhen rows are appended in
				// their own order.
				if(mWarnJsArraySH.length() <= nSH)
				{
					mWarnJsArrayAll.put(WarnSZ);
					continue;
				}
				
				int nNext = nSH;//最后合并的上海数据之后的位置
				int j = nSH;
				for(;j < mWarnJsArraySH.length();j++)
				{
					WarnSH = new JSONObject(mWarnJsArraySH.getString(j));
					
					strShowTime = WarnSH .optString("T","-1");
					int dTempTime = ToTntTime(strShowTime);
					if(dTempTime < 0)
						continue;
					
					// Only a strictly later Shenzhen time goes first; on equal times the Shanghai
					// row is emitted before the Shenzhen row.
					if (dTime > dTempTime)
					{
						mWarnJsArrayAll.put(WarnSZ);
						break;
					}
					else
					{
						mWarnJsArrayAll.put(WarnSH);
						nNext = j + 1;
					}
						
				}
				// If the scan stopped early, the next Shenzhen row resumes at j, the Shanghai row
				// not yet emitted; if it ran to the end, every Shanghai row has been emitted, and
				// the Shenzhen row is appended after them.
				if (j < mWarnJsArraySH.length())
				{
					nSH = j;
				}
				else
				{
					nSH = nNext;
					//剩余上海数据都不早于该条深圳数据，深圳数据排在其后
					mWarnJsArrayAll.put(WarnSZ);
				}
			}
			
			
			// Shanghai rows left after the last Shenzhen row are appended, again skipping any with
			// an unreadable time.
			for(int w = nSH ; w < mWarnJsArraySH.length() ; ++w)
			{
				WarnSH = new JSONObject(mWarnJsArraySH.getString(w));
				String strShowTime = WarnSH .optString("T","-1");
				
				int dTime = ToTntTime(strShowTime);
				if(dTime < 0)
					continue;
				
				mWarnJsArrayAll.put(WarnSH);
			}
			} catch (Exception e) {
			}
		}
		// The Beijing rows are added after the Shanghai/Shenzhen merge, whichever branch above
		// ran.
		addWarnBjToAll();
	}

	//沪深数据添加北交所数据
	private void addWarnBjToAll() {
		// Returns early, leaving the Shanghai/Shenzhen result as it is, when UtilFunc.isEmpty
		// reports the Beijing buffer empty.
		if (UtilFunc.isEmpty(mWarnJsArrayBJ))
			return;
		List<JSONObject> warnDatas = new ArrayList<>(0);
		try {
			// lastTime is the time of the final, oldest merged row; it stays 0 when the merged
			// array is empty, so every Beijing row with a readable time is kept.
			int lastTime = 0;
			if (null != mWarnJsArrayAll){
				int length = mWarnJsArrayAll.length();
				for (int i = 0; i <length; i++) {
					JSONObject obj = new JSONObject(mWarnJsArrayAll.getString(i));
					warnDatas.add(obj);
					if(i == length - 1){
						String strShowTime = obj.optString("T","-1");
						lastTime = ToTntTime(strShowTime);
					}
				}
				//取最后一条数据的时间，北交所数据时间不早于它时才添加
				if (null != mWarnJsArrayBJ){
					int bjLength = mWarnJsArrayBJ.length();
					for (int i = 0; i < bjLength; i++) {
						JSONObject bjObj = new JSONObject(mWarnJsArrayBJ.getString(i));
						String time = bjObj.optString("T","-1");
						int showtime = ToTntTime(time);
						// Beijing rows older than the oldest merged row are dropped; for example,
						// with the merged rows ending at 93000, a Beijing row at 92500 is skipped
						// and one at 94000 is kept.
						if (lastTime <= showtime)
							warnDatas.add(bjObj);
					}
				}
			}
		} catch (Exception e){

		}
		//根据时间重新排序 降序排序（时间大的显示在最上面）
		Collections.sort(warnDatas, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject o1, JSONObject o2) {
				String stime1 = o1.optString("T","-1");
				String stime2 = o2.optString("T","-1");
				// Sorts newest first; the times are at most six digits, so subtracting them cannot
				// overflow, and Collections.sort is stable, so rows with equal times keep their
				// merged order.
				return ToTntTime(stime2) - ToTntTime(stime1);
			}
		});
		// A fresh array is installed, so it no longer shares an object with either exchange
		// buffer.
		mWarnJsArrayAll = new JSONArray();
		for (int i = 0, size = warnDatas.size(); i < size; i++) {
			mWarnJsArrayAll.put(warnDatas.get(i));
		}
	}

	/*
	 * 将时间字符串去掉冒号后转为整数，失败返回-1
	 */
	private int ToTntTime(String strSourTime)
	{
		// Removes every colon and parses the rest, so "09:31:05" becomes 93105; null, the default
		// "-1", or any non-numeric text gives -1, which the callers treat as invalid.
		if(null == strSourTime)
			return -1;

		String strTemp = strSourTime.replaceAll(":", "");

		int iTTTime = -1;

		try {
			iTTTime = Integer.parseInt(strTemp);
		} catch (Exception e) {
			return -1;
		}

		return iTTTime;
	}
	
	/**
	 * In the ZXG tab the list reads the same merged array object; outside that tab the ZXG array
	 * stays empty.
	 */
	private void ProcessWarnZxg()
	{
		mWarnJsArrayZxg = new JSONArray();
		if(mCurBtnID != BTNID_ZXG)
			return;
		
		//将异动数据拷贝过来
		mWarnJsArrayZxg = mWarnJsArrayAll;
	}

	/**
	 * 处理用户自选股数据
	 */
	private void ProcessWarnZxgByFilt()
	{
		// Keeps only the merged rows whose D value and C code equal the first and second items of
		// some stock-list entry; a stock listed twice adds the same row twice.
		mWarnJsArrayZxg = new JSONArray();
		if(mCurBtnID != BTNID_ZXG)
			return;
		
		if(null == mWarnJsArrayAll || null == mJsArrayZxg)
			return;
		
		for(int j=0 ; j < mWarnJsArrayAll.length() ; ++j)
		{	
			try 
			{
				JSONObject warnJson = new JSONObject(mWarnJsArrayAll.getString(j));
				int iSetCode = warnJson.optInt("D",0);
				String stzqdm = warnJson.optString("C","");
				
				for(int i=0 ; i < mJsArrayZxg.length() ; ++i)
				{
					JSONArray aJson = mJsArrayZxg.getJSONArray(i);
					
					if(null != aJson && iSetCode == aJson.optInt(0,0)
							&& stzqdm.contentEquals(aJson.optString(1,"")))
						mWarnJsArrayZxg.put(warnJson);
				}
			} catch (Exception e){}
		}
	}
	

	/*
	 * 数据设置完成并通知外部
	 */
	private void SetDataOver()
	{
		// The layout is rebuilt first, so the list or an empty-state view is chosen, and then the
		// adapter re-reads the current array.
		ResetShowLayout();

		if(null != mChoiceListAdapter)
			mChoiceListAdapter.notifyDataSetChanged();
	}

	private void GoToListHead()
	{
		// Scrolls to row 0 after a page switch, which also meets the first-row condition that
		// onNotify requires before refreshing.
		if(mListView != null)
			mListView.smoothScrollToPosition(0);
	}

	/*
	 * 通知取预警数据
	 */
	public void ReqZjlkData()
	{
		// Only the per-exchange buffers are cleared; the merged array keeps the old rows until the
		// next JAMSG_SETDATAOVERV3 merge.
		mWarnJsArraySH = new JSONArray();
		mWarnJsArraySZ = new JSONArray();
		mWarnJsArrayBJ = new JSONArray();

		tdxParam parm = new tdxParam();
		// The first slot carries the tab ID as text and the second carries mZljkParams, the group
		// ID or search payload.
		parm.setTdxParam(0, 0, ""+mCurBtnID);
		parm.setTdxParam(1, 3, mZljkParams);
		OnCtrlNotify(JAMSG_GETDATAV3, parm);//通知外部脚本
	}
	
	/*
	 * 通知外部界面配置项刷新
	 */
	public void InitSetState( )
	{
		// Sent with an empty parameter object, only when CheckSetState finds a changed switch.
		tdxParam parm = new tdxParam();
		OnCtrlNotify(JAMSG_INITSETSTATEV3, parm);//通知外部脚本
	}
	
	
	/**
	 * 检测设置项的变化
	 */
	public void CheckSetState()
	{
		// Refreshes the snapshot and re-requests data if any type changed; for example, turning
		// type 5 off changes mWTypeStateArr[5] from 1 to 0, which sets bReq.
		if(null == mWTypeStateArr)
			return ;
		
		boolean bReq = false;
		
		for(int i = 0 ; i < MAX_WARN_MORE_TYPE; ++i)
		{		
			int state = 1;
			boolean bState = tdxProcessHq.getInstance().GetZljkSetState(i);
			state = bState ? 1:0;
								
			if(mWTypeStateArr[i] != state)
				bReq = true;
			
			mWTypeStateArr[i] = state;
		}
		
		// Only a request is sent here; the rows are redrawn when the reply's JAMSG_SETDATAOVERV3
		// arrives.
		if(true == bReq)
		{
			InitSetState();
			ReqZjlkData();
		}
	}

	/**
	 * The popup is created once, with its dismiss listener clearing mbStopDataUpdateFlag and its
	 * click listener acting on the tapped entry.
	 */
	private void handleLongClick(View view, int pos) {
		if (null == mLongPressPopView) {
			mLongPressPopView = new tdxJkjlLongPressPopView(mContext);
			mLongPressPopView.SetPopViewDismissListener(new tdxJkjlLongPressPopView.tdxPopViewDismissListener() {
				@Override
				public void onDismissListener() {
					mbStopDataUpdateFlag = false;
				}
			});
			mLongPressPopView.SetPopViewOnClickListener(new tdxJkjlLongPressPopView.tdxPopViewOnClickListener() {
				@Override
				public void onPopViewClickListener(View view, int pos) {
					// 根据点击项的标签分别处理
					String tag = (String) view.getTag();
					// The array is chosen when the popup is clicked, not when it was built; pos
					// here is the callback's own argument, not handleLongClick's parameter.
					JSONArray warnArray = mCurBtnID == BTNID_ZXG ? mWarnJsArrayZxg : mWarnJsArrayAll;
					try {
						switch (tag) {
							// DGTL converts every row into a code/name/setcode entry and opens the
							// main view with the whole list and the pressed position.
							case "DGTL":
								JSONArray array = new JSONArray();
								for (int i = 0; i < warnArray.length(); i++) {
									JSONObject object = new JSONObject(warnArray.getString(i));
									JSONObject temp = new JSONObject();
									String warnstockcode = object.optString("C", "");
									String warnstockname = object.optString("N", "");
									int warnstocksetcode = object.optInt("D", 0);

									temp.put("zqdm",warnstockcode);
									temp.put("ZQNAME",warnstockname);
									temp.put("setcode",warnstocksetcode);
									temp.put("target",0);
									array.put(temp);
								}
								Bundle budle = new Bundle();
								budle.putString("scrolldata", array.toString());
								budle.putInt("position", pos);
								budle.putString("BEFROM","多股同列");
								tdxAppFuncs.getInstance().OpenMainView(793313280, 2,budle);

								break;
							// TJDFZ opens the add-to-group dialog for the single row at pos, using
							// its C code and D value.
							case "TJDFZ":
								JSONObject warnJson = new JSONObject(warnArray.getString(pos));
								int iSetCode = warnJson.optInt("D",0);
								String stzqdm = warnJson.optString("C","");
								AddToGroupDialogZs dialog = new AddToGroupDialogZs(mContext);
								dialog.SetZxgInfo(stzqdm, iSetCode);
								dialog.showDialog();
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}
		mLongPressPopView.setCurPos(pos);
		mLongPressPopView.show(view);
		// The flag is set after show, and it stays true until the popup's dismiss listener clears
		// it.
		mbStopDataUpdateFlag = true;
	}

	/**
	 * 点击告警
	 */
	private void ProcessClick(View view,JSONArray WarnData)
	{
		// Opens the quote view for one row; it returns early for a null view or array.
		if (null == view || null == WarnData )
			return;

		int ViewID = view.getId();

		// The view ID is the row position set in getView, so it is checked against the array
		// length before it is used as an index.
		if ( ViewID < 0 || WarnData.length() <= ViewID)
			return ;

		JSONObject warnJson;
		try {
			warnJson = new JSONObject(WarnData.getString(ViewID));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		int iSetCode = warnJson.optInt("D",0);
		String stzqdm = warnJson.optString("C","");
		String sZqName = warnJson.optString("N","");

		// Rows without a C code are ignored.
		if(null == stzqdm || stzqdm.length() < 1)
			return;

		tdxProcessHq.getInstance().OpenHqGgView(stzqdm,sZqName,iSetCode,"FROMYDLD" );

		return;

	}

	/**
	 * Collapses consecutive rows that share a name into one entry and opens the main view at the
	 * tapped stock; for example, names [A, A, B, C, C] with row 3 tapped give entries [A0, B2, C3]
	 * and currow 2.
	 */
	private void ProcessClickToList(View view,JSONArray WarnData)
	{
		if (null == view || null == WarnData )
			return;

		int ViewID = view.getId();

		if ( ViewID < 0 || WarnData.length() <= ViewID)
			return ;

		JSONObject warnJson;
		try {
			warnJson = new JSONObject(WarnData.getString(ViewID));
			String curStockName = warnJson.optString("N", "");

			JSONArray jsonArray = new JSONArray();
			//用来存储scrolldata中index
			int currow = ViewID;

			//默认是否找到选中的位置
			boolean isFindPos = false;
			// Only a row directly after another row with the same N merges into it; the same name
			// further apart gets its own entry.
			for (int i = 0; i < WarnData.length(); i++) {
				JSONObject curWarnJson = new JSONObject(WarnData.getString(i));

				String warnstockname = curWarnJson.optString("N", "");


				int lastPosition = i - 1;
				if (lastPosition >= 0) {
					JSONObject lastWarnJson = new JSONObject(WarnData.getString(lastPosition));

					//这次数据和上次数据名称一样，需要合并
					if (TextUtils.equals(warnstockname, lastWarnJson.optString("N", ""))) {
						// Each merged row before the tapped one shifts the tapped stock up by one
						// entry; tapping a merged row itself sets isFindPos.
						if (i < ViewID) {
							currow--;
						}
						if (i == ViewID) {
							isFindPos = true;
						}
						continue;
					}
				}

				int warnstocksetcode = curWarnJson.optInt("D", 0);
				String warnstockcode = curWarnJson.optString("C", "");

				JSONObject temp = new JSONObject();
				temp.put("zqdm",warnstockcode);
				temp.put("ZQNAME",warnstockname);
				temp.put("setcode",warnstocksetcode);
				temp.put("target",0);
				temp.put("BEFROM","自选");
				// The original row position is kept in each entry so getSortIndex can match the
				// tapped row when no name match is found.
				temp.put(strIndex,i);
				jsonArray.put(temp);
			}

			currow = getSortIndex(ViewID, currow, curStockName, jsonArray, isFindPos);

			Bundle mExt = new Bundle();
			mExt.putInt("scrollview",738197504);
			mExt.putInt("currow", currow);
			mExt.putString("scrolldata", jsonArray.toString());

			tdxAppFuncs.getInstance().OpenMainView(788987904,2,mExt);

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}


		return;

	}

	/**
	 * Finds the entry index to open at, first by name when the tapped row was merged, then by the
	 * stored original position, and finally 0.
	 */
	private int getSortIndex(int ViewID, int currow, String curStockName, JSONArray jsonArray, boolean isFindPos) throws JSONException {
		if (isFindPos) {
			// The loop walks down from currow but stops before index 0; for names [A, A, B, C]
			// with row 1 tapped, no name matches, and the method falls through to the final return
			// 0.
			for (int i = Math.min(currow,jsonArray.length() - 1); i > 0 ; i--) {
				JSONObject temp = new JSONObject(jsonArray.getString(i));
				if (TextUtils.equals(curStockName, temp.optString("ZQNAME", ""))) {
					return i;
				}
			}
		}

		// Looks for the entry whose stored index equals the tapped row; in the earlier example,
		// row 3 matches the C3 entry at index 2.
		for (int j = 0; j < jsonArray.length();j++) {
			JSONObject temp = new JSONObject(jsonArray.getString(j));
			int index = temp.optInt(strIndex,-1);
			if (index == ViewID) {
				return j;
			}
		}
		return 0;
	}

	/**
	 * 列表数据
	 */
	private class ChoiceListAdapter extends BaseAdapter
	{

		public ChoiceListAdapter() {
			super();
		}

		/**
		 * Returns 0 while the selected array is null, which is the case for the ZXG tab until the
		 * first merge.
		 */
		@Override
		public int getCount() {
			JSONArray WarnData =  null;
			
			if(mCurBtnID == BTNID_ZXG)
				WarnData = mWarnJsArrayZxg;
			else
				WarnData = mWarnJsArrayAll;
			if (WarnData == null) {
				return 0;
			}
			return UtilFunc.MIN(WarnData.length(), mMaxRowNum);
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Each row reads the selected array at build time; the click handlers read it again when
		 * they fire.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			JSONArray WarnData =  null;
			
			if(mCurBtnID == BTNID_ZXG)
				WarnData = mWarnJsArrayZxg;
			else
				WarnData = mWarnJsArrayAll;
			JSONObject info = null;
			try {
				// A position beyond the array leaves info null, and the row is built with no text
				// or colors.
				if (position < WarnData.length()) {
					info = new JSONObject(WarnData.getString(position));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			LinearLayout content = null;
			if (convertView != null) {
				content = (LinearLayout) convertView;
			} else {
				content = new LinearLayout(mContext);
				content.setOrientation(LinearLayout.HORIZONTAL);
				content.setBackgroundColor(mBackColor);
			}
 		    // A new alert control is created on every call, even when a recycled container is
 		    // passed in; that container is emptied before the new control is added.
 		    V3ZljkTextCtrl  WarnTemp = new V3ZljkTextCtrl(mContext);
 		    // The row position becomes the view ID, and ProcessClickToList and handleLongClick use
 		    // it as the array index.
 		    WarnTemp.GetShowView().setId(position);
			WarnTemp.SetTxtSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(35.f, false));
			WarnTemp.SetTextSize2(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32.5f, false));
			WarnTemp.SetPadding1(tdxAppFuncs.getInstance().GetValueByVRate(10),0);
			WarnTemp.SetPadding3(tdxAppFuncs.getInstance().GetValueByVRate(5),0);
			WarnTemp.SetPadding4(0,tdxAppFuncs.getInstance().GetValueByVRate(10));
		    WarnTemp.SetBackgroundColor(mBackColor);
		    if(null != info)
		    {
				// The S field supplies the color for the text and for the color block, falling
				// back to mLevelColor when it is missing.
				WarnTemp.SetTextColor1(info.optInt("S",mLevelColor));
				WarnTemp.SetTextColor3(info.optInt("S",mLevelColor));
				WarnTemp.SetTextColor4(info.optInt("S",mLevelColor));
	
			     String strCompany = info.optString("W", "");
				 String strNum = info.optString("V","");				 
					    
				 // When IsWarnHasSpeUnit accepts the W text, the "手" suffix is appended to the V
				 // value before display.
				 if(tdxStaticFuns.IsWarnHasSpeUnit(strCompany))
					 strNum += "手";							     
			  
				WarnTemp.SetText1(info.optString("T", ""));
				WarnTemp.SetText2(strCompany);
				WarnTemp.SetText3(info.optString("N", ""));
				WarnTemp.SetText4(strNum);
				
				//数值文字过长时缩小字体
				if(null != strNum)
				{
					// Values of 12 or more characters switch to the smaller 30 font; for example,
					// 11 digits plus the suffix is 12 characters and shrinks.
					if(12 <= strNum.length() )
						WarnTemp.SetTextSize4(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30f));
				}
				
				//设置色块颜色
				WarnTemp.SetTextColor2(info.optInt("S",mLevelColor));
				WarnTemp.SetBackgroundDrawable2(tdxAppFuncs.getInstance().GetShapeDrawable(info.optInt("S",mLevelColor)));
		    }
		    
		    WarnTemp.GetShowView().setOnClickListener(new View.OnClickListener()
			{					
				@Override
				public void onClick(View v) 
				{
					// The tab is checked again at click time, so a tab switch after the row was
					// built still sends the click to the current array.
					JSONArray WarnData =  null;
					
					if(mCurBtnID == BTNID_ZXG)
						WarnData = mWarnJsArrayZxg;
					else
						WarnData = mWarnJsArrayAll;
					
					ProcessClickToList(v,WarnData);
				}
			});	
		    
		  //长按
		    WarnTemp.GetShowView().setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					//配置YDLDLongPressMode为1时才响应长按
					String longPressMode = tdxAppFuncs.getInstance().GetQsCfgStringHQ("YDLDLongPressMode", "0");
					// Long press responds only when the YDLDLongPressMode config equals "1";
					// otherwise it returns false and the event is not consumed.
					if (!TextUtils.equals(longPressMode, "1")) {
						return false;
					}
					handleLongClick(v, position);
					return true;
				}
			});

			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, mRowHeight);
		    // The container also takes the position as its ID, and its old children are removed so
		    // the recycled container holds only this row's control.
		    content.setId(position);
			content.removeAllViews();
		    content.addView(WarnTemp.GetShowView(), lineParams);
			    
		    return  content;
		}
		
	}

}
