/*
 * Builds and fills a two-part list of securities: a fixed first column with each security's name
 * and code, and a horizontally scrolling block of value columns. Both parts are hosted in a
 * tdxZdyHVScrollView inside the vertical layout returned by GetShowView. SetColInfo picks the
 * columns and their width, and CreateView builds the views, so both should run before data
 * arrives. SetBaseCodeInfo then replaces the rows from a JSON array, reusing cached tdxHQGGInfo
 * objects by hash key. SetAnsData merges quote fields into those cached objects and schedules a
 * delayed refresh through mLocalHandler. Tapping a row sends the whole list as JSON, plus the
 * tapped position, to the registered OnZjllItemListener.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.HqModule.tdxHqModuleInterface;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.javaControl.tdxTextView;
import com.syvitix.javaControlV2.tdxHorizontalScrollView;
import com.syvitix.javaControlV2.tdxZdyHVScrollView;
import com.syvitix.tdxUtil.ToolUtil;
import com.syvitix.tdxUtil.tdxSharedReferences;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;
import com.syvitix.tdxhqprotocolutil.TdxZxgStockInfoUtil;
import com.syvitix.zxgListView.ZxgComparator;
import com.syvitix.zxgListView.ZxgV2ColInfo;
import com.syvitix.zxgListView.tdxHQGGInfo;
import com.syvitix.zxgListView.tdxZsZxgExInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqZjllV3 {
	/**
	 * Message codes handled by mLocalHandler through ProcessLocalHandler: MSG_STARTSORT sorts and
	 * refreshes, and MSG_NOTIFYDATACHANGED only refreshes.
	 */
	private static final int MSG_STARTSORT = 1;
	private static final int MSG_NOTIFYDATACHANGED=2;  //刷新本地数据
	/**
	 * Delay in milliseconds for the refresh message; SetAnsData removes any pending refresh before
	 * posting a new one, so several calls within 100 ms lead to a single notifyDataSetChanged.
	 */
	private static final int M_DELAYTIME = 100;
	private Context mContext;
	private ZxgLinearLayout mLayout;
	private LinearLayout.LayoutParams mLP_listLayout;
	/**
	 * Extension info (block colour, mark, tip word) in the same order as the codes sent in
	 * SetBaseCodeInfo; readers check the index against its size because it may hold fewer entries
	 * than the list.
	 */
	private ArrayList<TdxZxgStockInfoUtil.TdxStockExtInfo> stockExtInfos;
	/**
	 * Rows in display order, wrapped as a synchronized list; the adapter's count and every bind
	 * read from it.
	 */
	private List<tdxHQGGInfo> mListHqgg = null;
	/**
	 * Cache keyed by GetHashKey; entries are only added in this class, so quote data loaded by
	 * SetAnsData survives later calls to SetBaseCodeInfo for the same code.
	 */
	private HashMap<String, tdxHQGGInfo> mMapHqgginfo=null;
	private tdxZdyHVScrollView mHvScrollView;
	private tdxZdyHVScrollView.CustomListView mListView;
	private int mConTVFlag;
	/**
	 * Header text views by column index, refilled each time the header content is rebuilt with
	 * position -1.
	 */
	private HashMap<Integer,tdxTextView> mConTVMap = new HashMap<Integer,tdxTextView>(); 
	private tdxV2ScrollContent mHeadScrollContent;
	private tdxV2Adapter mtheV2Adpter;
	private tdxSharedReferences mShredPref;
	private ArrayList<ZxgV2ColInfo> mColInfoList;
	private ZxgComparator mZxgComp = new ZxgComparator();
	
	/**
	 * Row height used for the name line, which takes 60% of it: the default 50 gives a 30-pixel
	 * name view.
	 */
	private int mCellHeight = 50;
	private int mTxtClr_Zqdm = Color.rgb(121, 121, 121);
	private int mTxtClr_Zqmc = Color.rgb(98, 98, 98);
	private int CLR_LISTHEADBKG = Color.rgb(129, 178, 226);
	private int CLR_LISTHEADDIVIDE = Color.rgb(129, 178, 226);
	private int CLR_LISTHEADTXT = Color.WHITE;
	private int CLR_LISTHEADCTRLTXT;
	private int mBkgColor = Color.WHITE;
	private int mFgxColor = Color.WHITE;
	/**
	 * Vertical gap between name and code, applied as a negative top margin so the code line moves
	 * up by this many pixels.
	 */
	private int mGpmcdmSpace = 0 ;
	private int mTxtClr_DaysAndZdb;
	/**
	 * First visible position and its top offset, saved when scrolling stops and restored by
	 * ScrollToItem.
	 */
	private int mScrollTop = 0;
	private int mPosition = 0;
	private int mLsatTag = -1;
	
	private OnZjllItemListener mOnZjllItemListener;
	private float mLeftRightMargin;
	private tdxTextView mTxtZqmc;
	private int mFirstColWidth;
	private tdxZsZxgExInfo mZsZxgExInfo; //关于指数自选股信息托管类
	private SpannableString mTspanText;//t位信息
	
	private float mFont_ZxgZqmc;//证券名称字体
	private tdxSizeSetV2.tdxFontInfo mFont_ZxgZqdm;//证券代码字体
	private tdxSizeSetV2.tdxFontInfo mFont_ZxgHeadTxt;//表头字体
	private float mFont_ZxgListTxt;//表格字体
	private float mFont_ZxgListUpDown2;//第二行涨幅或量比显示字体
	private float mFont_ZxgListDaysAndZdb ;//第三行信息（连红天），字体

	private float mEdge_ZxgHeadHeight  = 45;//表头高度（高度尺寸组）
	private boolean mbShowZxgDxbJTJB=false;
	
	/**
	 * Loads colours, fonts and sizes from the shared setting singletons. It registers a listener
	 * on the shared index info holder that refreshes the adapter. The adapter only exists after
	 * CreateView, so a callback before that does nothing.
	 */
	public UIHqZjllV3(Context context) {
		mContext = context;

		mShredPref = new tdxSharedReferences(mContext);

		mColInfoList = new ArrayList<ZxgV2ColInfo>();
		mListHqgg = Collections.synchronizedList(new ArrayList<tdxHQGGInfo>());  
		stockExtInfos=new ArrayList<>();
		mMapHqgginfo=new HashMap<String, tdxHQGGInfo>();
		mLayout = new ZxgLinearLayout(mContext);

		mZsZxgExInfo=tdxHqModuleInterface.mZsZxgExInfo;//从外面持有
		if(mZsZxgExInfo!=null){
			mZsZxgExInfo.SetZsZxgExInfoChangedListener(new tdxZsZxgExInfo.tdxZsZxgExInfoChangedListener() {
				@Override
				public void OnSetZxgExInfo() {
					if(mtheV2Adpter!=null)
						mtheV2Adpter.notifyDataSetChanged();
				}
			});
		}
		
		LoadXtColorSet();
		LoadXtFontAndEdgeSet();
		mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();

	}

	/**
	 * Layout subclass that only forwards onLayout to LinearLayout.
	 */
	public class ZxgLinearLayout extends LinearLayout
	{

		public ZxgLinearLayout(Context context) {
			super(context);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b)
		{
			super.onLayout(changed, l, t, r, b);
		}
	}
	/**
	 * Runs on mLocalHandler's thread. A sort that throws IllegalArgumentException, which Java's
	 * sort raises when a comparator breaks its contract, skips the refresh and posts a short toast
	 * through the app handler instead.
	 */
	public void ProcessLocalHandler(int Msg)
	{
		switch (Msg) {
			case MSG_STARTSORT:
				try {
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");//使用旧版归并排序
					Collections.sort(mListHqgg, mZxgComp);//调用排序方法
					mtheV2Adpter.notifyDataSetChanged();

				} catch (IllegalArgumentException e) {
					tdxAppFuncs.getInstance().GetHandler().post(new Runnable()
					{
						@Override
						public void run()
						{
							Toast.makeText(mContext,"排序异常", Toast.LENGTH_SHORT).show();
						}
					});
				}
				break;
				case MSG_NOTIFYDATACHANGED:
					mtheV2Adpter.notifyDataSetChanged();
					break;
				default:break;
		}
	}
	/**
	 * Adapter over mListHqgg; getItem returns null, so row data is always looked up by position in
	 * mListHqgg.
	 */
	private class tdxV2Adapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return  mListHqgg.size();
		}
		@Override
		public int getItemViewType(int position) {

			// A position outside the list, or any position when the list is empty, reports view
			// type 1; valid rows report 0.
			if (!(position >= 0 && position < mListHqgg.size())||mListHqgg.size()<=0) {
				return 1;
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row gets its new position. While the custom list is only measuring, that
			// row is returned as it is, so a measure pass does not rebind it.
			if ((convertView instanceof tdxZdyHVScrollView.HorizontalScrollLayout)) {
				((tdxZdyHVScrollView.HorizontalScrollLayout) convertView).SetListPos(position);
				if ((parent instanceof ListView) && (((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure())) {
					return convertView;
				}
			} else if ((convertView == null)
					|| !(((tdxZdyHVScrollView.CustomListView) parent).getOnMeasure())) {
				// A row is built when there is no usable view, or when the list is not measuring.
				// It is a vertical name-over-code block, wrapped by initItemLayout together with
				// its own scroll content. A ViewHolder is stored as the tag so later binds can
				// reach the views.
				ViewHolder cache = new ViewHolder();
				tdxV2ScrollContent scontext = new tdxV2ScrollContent();

				LinearLayout listLayout = new LinearLayout(mContext);
				listLayout.setOrientation(LinearLayout.VERTICAL);

				LinearLayout.LayoutParams Lp_Zqmc_tv = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) (mCellHeight * 0.6f));
				LinearLayout.LayoutParams Lp_Zqdm_tdxtv = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				Lp_Zqdm_tdxtv.topMargin = -mGpmcdmSpace;

				tdxTextView Zqmc_tv = new tdxTextView(
						mContext, 1);
				Zqmc_tv.SetCommboxFlag(true);
				Zqmc_tv.SetPadding(0, 0, 0, 0);
				Zqmc_tv.setTextSize(mFont_ZxgZqmc);
				Zqmc_tv.setTextColor(mTxtClr_Zqmc);
				Zqmc_tv.setLayoutParams(Lp_Zqmc_tv);
				Zqmc_tv.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				// 代码说明
				tdxZdyTextView Zqdm = new tdxZdyTextView(
						mContext);

				Zqdm.setTextColor(mTxtClr_Zqdm);
				Zqdm.SetPadding(0, tdxAppFuncs.getInstance()
						.GetValueByVRate(5f));
				Zqdm.setTextAlign(65537);

				Zqdm.setTextSize(tdxAppFuncs.getInstance()
						.GetFontSize1080_ASCII(mFont_ZxgZqdm));
				Zqdm.setLayoutParams(Lp_Zqdm_tdxtv);

				listLayout.addView(Zqmc_tv);
				listLayout.addView(Zqdm);

				cache.mZqdmTV = Zqdm;
				cache.mZqmcTv = Zqmc_tv;
				cache.mScrollContent = scontext;

				convertView = mHvScrollView.initItemLayout(listLayout,
						scontext, position);
				convertView.setTag(cache);
			}
			// Every path except the measuring shortcut rebinds the row to the current position.
			SetViewHolderInfo(convertView, position);
			return convertView;
		}

	}

	/**
	 * Views of one row, kept in its tag: name, code and the provider of the scrolling value cells.
	 */
	public static class ViewHolder {
		tdxTextView mZqmcTv;
		tdxZdyTextView mZqdmTV;
		tdxZdyHVScrollView.ScrollContent mScrollContent;
	}

	/**
	 * Supplies scrolling content in two modes: position -1 builds header cells, and any other
	 * position fills one row's value cells. Each row owns its own instance.
	 */
	private class tdxV2ScrollContent implements tdxZdyHVScrollView.ScrollContent {
		private View mScrollContentView;
		private LinearLayout hvlayotu;
		@Override
		public View getScrollContent(int position) {
			int colCount = mColInfoList.size();
			// Header mode reuses the same horizontal layout, clearing its children, then adds one
			// right-aligned text view per column, mColumWidth wide and tagged with its index.
			if (position == -1) {
				if (hvlayotu != null)
					hvlayotu.removeAllViews();
				else 
				{
					hvlayotu = new LinearLayout(mContext);
					hvlayotu.setOrientation(LinearLayout.HORIZONTAL);
				}

				mConTVFlag = 0;
				for (int i = 0; i < colCount; i++) {
					ZxgV2ColInfo colInfo = mColInfoList.get(i);
					tdxTextView txtView = new tdxTextView(mContext,1);
					txtView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgHeadTxt));
					txtView.setText(colInfo.mstrColName);
					txtView.setTextColor(CLR_LISTHEADTXT);
					txtView.SetCommboxFlag(true);
					txtView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					txtView.setTag(i);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mColumWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					lp.gravity = Gravity.CENTER_VERTICAL;
					hvlayotu.addView(txtView, lp);
					mConTVMap.put(i, txtView);
				}
				return hvlayotu;
			} else {
				
				// Value cells are built from mColInfoList only on first use for this row; later
				// calls only refill the existing cells.
				if (this.mScrollContentView == null) {
					this.mScrollContentView = InitScrollContentLayout();
				}
				SetScrollContentInfo(position);
				return this.mScrollContentView;
			}
		}

		/**
		 * One cell per column, tagged with the column id so SetScrollContentInfo can find it with
		 * findViewWithTag. Columns 14 and 6 are drawn by DrawZafJtjb. They sit in a right-gravity
		 * wrapper with vertical padding from the Space2 edge and right padding, and the inner view
		 * is narrower by the right margin.
		 */
		private View InitScrollContentLayout() {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					mColumWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			// 水平滚动布局
			LinearLayout layout_zftxt = new LinearLayout(mContext);
			layout_zftxt.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < mColInfoList.size(); i++) {
				tdxZdyTextView txtview = new tdxZdyTextView(mContext);
				txtview.SetCommboxFlag(true);
				txtview.setTag(mColInfoList.get(i).mColId);

				if (mColInfoList.get(i).mColId == 14 || mColInfoList.get(i).mColId == 6) {
					int space2Value = (int) (tdxSizeSetV2.getInstance().GetZXGridEdge("Space2") * tdxAppFuncs.getInstance().GetVRate());
					LinearLayout.LayoutParams LP_txtview = new LinearLayout.LayoutParams(mColumWidth - tdxAppFuncs.getInstance().GetMarginRight(), LinearLayout.LayoutParams.MATCH_PARENT);
					txtview.setTextAlign(272);
					LinearLayout vcenter_layout = new LinearLayout(mContext);
					vcenter_layout.setLayoutParams(lp);
					vcenter_layout.setGravity(Gravity.RIGHT);
					vcenter_layout.setPadding(0, space2Value, tdxAppFuncs.getInstance().GetMarginRight(), space2Value);
					vcenter_layout.addView(txtview, LP_txtview);
					layout_zftxt.addView(vcenter_layout, lp);
				} else {
					txtview.setTextAlign(272);
					txtview.SetPadding(0, 0, tdxAppFuncs.getInstance().GetMarginRight(), 0);
					layout_zftxt.addView(txtview, lp);
				}

			}
			return layout_zftxt;
		}

		/**
		 * Fills each cell from the row's column values. Column 14 is always custom drawn without a
		 * tip. Column 6 is custom drawn with the tip word only when extension info exists at this
		 * position. Every other column, including column 6 without extension info, shows plain
		 * text.
		 */
		private void SetScrollContentInfo(int position) {
			tdxHQGGInfo ggInfo = mListHqgg.get(position);
			TdxZxgStockInfoUtil.TdxStockExtInfo stockExtInfo=null;
			if(position<stockExtInfos.size()){
				stockExtInfo=stockExtInfos.get(position);
			}
			for (int i = 0; i < mColInfoList.size(); i++) {
				int nColId = mColInfoList.get(i).mColId;
				tdxZdyTextView tdxtv = (tdxZdyTextView) mScrollContentView
						.findViewWithTag(nColId);
				tdxtv.setTextSize(mFont_ZxgListTxt);
            	if(nColId == 14)//涨幅和盘中 
				{
							DrawZafJtjb(tdxtv, ggInfo,null);
				}else if(nColId == 6 && stockExtInfo!=null){
						DrawZafJtjb(tdxtv, ggInfo,stockExtInfo.getTIPWORD());
				}
				else {
					// A recycled cell may still carry a draw listener from an earlier bind, so it
					// is cleared before plain text is set.
					tdxtv.SetOnDrawListener(null);
					tdxtv.setText(ggInfo.GetColInfoByID(nColId).szColValue);
					// Values longer than 7 display units are shrunk by getTextSizeValue.
					tdxtv.setTextSize(getTextSizeValue(ggInfo.GetColInfoByID(nColId).szColValue, mFont_ZxgListTxt));
				}
				// Colour is set for every column, including custom-drawn ones, whose listener sets
				// its own paint colour.
				tdxtv.setTextColor(ggInfo.GetColInfoByID(nColId).
						nColTdxColor);
			}

		}

	}
	
	/**
	 * Clears the text and installs a listener that paints up to two right-aligned lines at draw
	 * time. The main value comes from column 6 when a tip is given, otherwise from column 14. A
	 * non-empty TP flag replaces the main value and hides the second line, but only without a tip.
	 * The second line is the tip, or the sign status when the flag is on. mbShowZxgDxbJTJB is read
	 * at draw time, so a changed flag shows on the next redraw.
	 */
	private void DrawZafJtjb(final tdxZdyTextView zdytextview,final tdxHQGGInfo ggInfo,final String tipStr)
	{
		if(zdytextview ==null || ggInfo  == null)
			return;
		zdytextview.setText("");
		zdytextview.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {

			@Override
			public void OnDraw(Canvas canvas) {
				int viewHeight = zdytextview.getHeight();
				int viewWidth = zdytextview.getWidth();
				String mSZafStr="";
				//画表格正常的内容
				int zafColId=14,nTcolor;
				String mSZafValue="";
				String mSZafLine2="";//第二行显示内容
				if(tipStr!=null)
				{
					zafColId=6;//提示词取第6列
					mSZafValue = tipStr;
				}
				else if(mbShowZxgDxbJTJB) //显示大宗交易提示
					mSZafValue = ggInfo.AS_GetSignZtStatus1And2(false);
				nTcolor= ggInfo.GetColInfoByID(zafColId).nColTdxColor;
				mSZafStr= ggInfo.GetColInfoByID(zafColId).szColValue;
				if(tipStr==null && ggInfo.mstrTPFlag!=null && !ggInfo.mstrTPFlag.isEmpty())
					mSZafStr = ggInfo.mstrTPFlag;
				else
					mSZafLine2 = mSZafValue;
				Paint mPaint = new Paint();
				mPaint.setAntiAlias(true);//抗锯齿
				mPaint.setAlpha(255);
				mPaint.setStyle(Paint.Style.FILL);

				mPaint.setTextSize(getTextSizeValue(mSZafStr,mFont_ZxgListUpDown2));
				// With a second line, the first line gets the top 55% of the height; for a
				// 100-pixel view that is 0 to 55.
				int zafAvlHeight = (int)(viewHeight*0.55);
				if(TextUtils.isEmpty(mSZafLine2))
				{
					zafAvlHeight = viewHeight;
				}
				Rect zafRect = new Rect(0, 0, viewWidth,zafAvlHeight);
				Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
				// Centres text vertically in the rectangle. With a rectangle from 0 to 55, font
				// top -20 and font bottom 5, the baseline is (55 - 5 + 20) / 2 = 35.
				int zafBaseLine = (zafRect.bottom + zafRect.top
						- fontMetrics.bottom - fontMetrics.top) / 2;
				mPaint.setColor(nTcolor);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(mSZafStr, viewWidth, zafBaseLine,
						mPaint);

				//画其他的第二行
				if(!TextUtils.isEmpty(mSZafLine2))
				{
					// The second line uses the space below the first, inset by one scaled pixel at
					// top and bottom, with its own font and the days colour.
					Rect mSZblRect2 = new Rect(0, zafAvlHeight+tdxAppFuncs.getInstance().GetValueByVRate(1), viewWidth, viewHeight-tdxAppFuncs.getInstance().GetValueByVRate(1));
					mPaint.setTextSize(getTextSizeValue(mSZafLine2,mFont_ZxgListDaysAndZdb));
					Paint.FontMetricsInt fontMetrics2 = mPaint.getFontMetricsInt();
					int zblBaseLine = (mSZblRect2.bottom + mSZblRect2.top
							- fontMetrics2.bottom - fontMetrics2.top) / 2;
					mPaint.setColor(mTxtClr_DaysAndZdb);
					mPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(mSZafLine2, viewWidth, zblBaseLine,
							mPaint);
				}
			}
		});
	}

	/**
	 * Returns the size unchanged for values up to 7 display units and 85% of it above that; size
	 * 30 becomes 25.5.
	 */
	private float getTextSizeValue(String colVale,float textSizeValue){
		float showTextSize = textSizeValue;
		if(7 < tdxStaticFuns.GetSpaceStringLen(colVale))
			showTextSize = textSizeValue * 0.85f;
		else
			showTextSize = textSizeValue;
		return showTextSize;
	}
	//刷新是否显示大宗交易提示的设置
	public void getShowZxgDxbJTJBFlag()
	{
		mbShowZxgDxbJTJB=tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();        
	}


	/**
	 * Reads all grid and header colours from the colour set, including the pressed-row colour
	 * passed to setClickColor in CreateView.
	 */
	protected void LoadXtColorSet()
	{
		mTxtClr_Zqdm = tdxColorSetV2.getInstance().GetZXGridColor("CodeColor");
		mTxtClr_Zqmc = tdxColorSetV2.getInstance().GetZXGridColor("NameColor");
		CLR_LISTHEADBKG = tdxColorSetV2.getInstance()
				.GetZXGridHeadColor("BackColor");
		CLR_LISTHEADDIVIDE = tdxColorSetV2.getInstance()
				.GetZXGridHeadColor("DivideColor");
		CLR_LISTHEADTXT = tdxColorSetV2.getInstance()
				.GetZXGridHeadColor("TxtColor");
		CLR_LISTHEADCTRLTXT = tdxColorSetV2.getInstance()
				.GetZXGridHeadColor("CtrlTxtColor");
		mBkgColor = tdxColorSetV2.getInstance().GetZXGridColor("BackColor");
		mFgxColor = tdxColorSetV2.getInstance().GetZXGridColor("DivideColor");
		mBackColor_sel = tdxColorSetV2.getInstance().GetZXGridColor("BackColor_Sel");
		mTxtClr_DaysAndZdb = tdxColorSetV2.getInstance().GetZXGridColor("DaysAndZdbColor");
	}

	/**
	 * Reads fonts and edges and scales them by the screen rates; it also sets a first value for
	 * mColumWidth, which assumes three columns until ParseColInfo recomputes it.
	 */
	protected void LoadXtFontAndEdgeSet() {
		mEdge_ZxgHeadHeight = tdxSizeSetV2.getInstance().GetZXGridHeadEdge("Height");
		mFont_ZxgHeadTxt = tdxSizeSetV2.getInstance().GetZXGridHeadFontInfo("Font");
		mFont_ZxgListTxt = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(
				tdxSizeSetV2.getInstance().GetZXGridFontInfo("FontPrice"));
		mFont_ZxgListUpDown2 = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetZXGridFontInfo("FontUpDown2"));
		mFont_ZxgListDaysAndZdb = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxSizeSetV2.getInstance().GetZXGridFontInfo("FontDaysAndZdb"));
		mFont_ZxgZqmc = tdxAppFuncs.getInstance().GetFontSize1080(
				tdxSizeSetV2.getInstance().GetZXGridFontInfo("Font"));
		mFont_ZxgZqdm = tdxSizeSetV2.getInstance().GetZXGridFontInfo(
				"FontCode");
		mGpmcdmSpace = (int) (tdxSizeSetV2.getInstance().GetZXGridEdge(
				"Space")* tdxAppFuncs.getInstance().GetVRate());
		mLeftRightMargin =   tdxSizeSetV2.getInstance().GetZXGridEdge(
				"Edge")* tdxAppFuncs.getInstance().GetHRate();
		mFirstColWidth = tdxAppFuncs.getInstance().GetValueByVRate(
				tdxSizeSetV2.getInstance().GetZXGridEdge("FirstColWidth"));
		// Screen width minus the first column and both margins, split into three. Width 1080,
		// first column 300 and margin 30 give (1080 - 300 - 60) / 3 = 240. The margin is cast to
		// int before doubling, so 15.7 counts as 30.
		mColumWidth = (tdxAppFuncs.getInstance().GetWidth()-mFirstColWidth-(int)mLeftRightMargin*2)/3;
	}

	private int mColumWidth; 
	/**
	 * Builds the view tree once. The scroll view's header, row list and divider are reached
	 * through the ids it assigns. It must run before SetBaseCodeInfo with data, ScrollToItem or
	 * ResetListPos, because those use mLP_listLayout and mListView, which are created here.
	 */
	protected void CreateView()
	{
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(mBkgColor);

		mLP_listLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// 创建列表
		FrameLayout mShowContentView = new FrameLayout(mContext);
		FrameLayout.LayoutParams FrLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);

		//表格头部
		mHvScrollView = new tdxZdyHVScrollView(mContext);
		// Normal and pressed row colours for the scroll view.
		mHvScrollView.setClickColor(mBkgColor, mBackColor_sel);
		LinearLayout.LayoutParams lp_contvflag = new LinearLayout.LayoutParams(
				mFirstColWidth,   // view width
				tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight));    // height
		mHvScrollView.setFirstColumLayoutParams(lp_contvflag);
		mHvScrollView.setLisItemHeight(tdxAppFuncs.getInstance().GetValueByVRate(
				tdxSizeSetV2.getInstance().GetZXGridEdge("Height")));
		// Data invalidation callbacks from the scroll view are ignored.
		mHvScrollView.setInvalidateData(new tdxZdyHVScrollView.InvalidateData() {
			@Override
			public void  invalidateData(int nPosition, int nGNo, int nHGGType)
			{
			}
		});

		mTxtZqmc = new tdxTextView(mContext,1);
		mTxtZqmc.setTextColor(CLR_LISTHEADTXT);
		mTxtZqmc.SetCommboxFlag(true);
		mTxtZqmc.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080(mFont_ZxgHeadTxt));
		mTxtZqmc.setText(tdxAppFuncs.getInstance().ConvertJT2FT("证券名称"));
		mTxtZqmc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);  
		mTxtZqmc.setPadding(0, 0, 0, 0);
		mTxtZqmc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});//表头名称点击不做处理
		// Header content provider passed to initView together with the fixed name header.
		mHeadScrollContent = new tdxV2ScrollContent();
		View headLayout = mHvScrollView.initView(mTxtZqmc,
				mHeadScrollContent);
		// View 4114 of the header layout gets the header background colour and height.
		View back = (View) headLayout.findViewById(4114);
		back.setBackgroundColor(CLR_LISTHEADBKG);
		LinearLayout.LayoutParams lp_heloutview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				tdxAppFuncs.getInstance().GetValueByVRate(mEdge_ZxgHeadHeight));
		back.setLayoutParams(lp_heloutview);
		
		View line = headLayout.findViewById(4117);
		line.setBackgroundColor(CLR_LISTHEADDIVIDE);

		//listview的
		mListView = (tdxZdyHVScrollView.CustomListView) headLayout
				.findViewById(4115);
		mListView.setDivider(new ColorDrawable(mFgxColor));
		mListView.setSelector(android.R.color.transparent); // 设置点击时的颜色
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDividerHeight(1);
		mListView.setFadingEdgeLength(0);

		// Only the idle state is handled: it records the first visible position and the top of the
		// first child, or 0 when no child exists, for ScrollToItem.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE)//停止滑动
				{
					mPosition=mListView.getFirstVisiblePosition();
					if(mListHqgg!=null)
					{
						View v = mListView.getChildAt(0);
						if (v != null) {
							mScrollTop = v.getTop();
						} else {
							mScrollTop = 0;
						}
					}
				}
			}
			@Override
			public void onScroll(AbsListView arg0,
								 int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
			}
		});

		//列表的部分长按
		mListView.setLongClickable(true);
		// A long press within the list calls processItemLongClick, whose body is empty. Returning
		// true marks every long press as handled, so it is not followed by a click.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long arg3) {
				if(position<mListHqgg.size() ) //只有没空的地方才弹出框
					processItemLongClick(view, position);
				return true;
			}
		});
		//添加 mHvScrollView
		mHvScrollView.setOtherColumnWidth(mColumWidth);

		mtheV2Adpter = new tdxV2Adapter();
		mHvScrollView.setAdapter(mtheV2Adpter); //添加 mtheV2Adpter 到mHvScrollView

		// Left and right margins are the scaled Edge value, truncated to int.
		FrLayoutParams.setMargins((int)mLeftRightMargin, 0, (int)mLeftRightMargin, 0); //添加左右边距
		mShowContentView.addView(headLayout,FrLayoutParams);
		mLayout.addView(mShowContentView, mLP_listLayout);
	}

	//出口，额外指定容器显示
	public View GetShowView() {
		return mLayout;
	}
	
	private void processItemLongClick(View view,int selItem){
	}

	/**
	 * Each entry must be an array of setcode (int), code (string) and name (string); nNo is its
	 * index. A code already cached reuses its cached object, keeping its old name and quote data,
	 * and only nNo is updated. If a code appears twice, both rows share one object, and its nNo
	 * ends as the later index.
	 */
	public void SetBaseCodeInfo(JSONArray jsonArray)
	{
		try {
			// The list is emptied before the null check, so a null argument leaves an empty list,
			// and the adapter is notified.
			mListHqgg.clear();
			if (jsonArray == null){
				if(mtheV2Adpter!=null)
					mtheV2Adpter.notifyDataSetChanged();
				return;
			}
			int nSize = jsonArray.length();
			// An empty list shrinks the list area to wrap its content; otherwise it fills the
			// parent.
			if(nSize==0)
				mLP_listLayout.height= ViewGroup.LayoutParams.WRAP_CONTENT;
			else
				mLP_listLayout.height= ViewGroup.LayoutParams.MATCH_PARENT;
			mLayout.requestLayout();  //重绘自身和孩子

			for(int n = 0; n<nSize; ++n) {
				JSONArray array = (JSONArray) jsonArray.getJSONArray(n);
				tdxHQGGInfo qqInfo = new tdxHQGGInfo();
				qqInfo.nNo = n;
				qqInfo.setcode = array.getInt(0);
				qqInfo.Code = array.getString(1);
				qqInfo.Name= array.getString(2);
				String hqggKey=qqInfo.GetHashKey();
				if(mMapHqgginfo.containsKey(hqggKey)){
					tdxHQGGInfo newGGInfo=mMapHqgginfo.get(hqggKey);
					newGGInfo.nNo=n;
					mListHqgg.add(newGGInfo);
				}else{
					mListHqgg.add(qqInfo);
					mMapHqgginfo.put(hqggKey,qqInfo);
				}
			}
			//读取自选股相关的扩展信息 板块和标记
			ArrayList<TdxZxgStockInfoUtil.TdxStockCode> addStockCodes = new ArrayList<TdxZxgStockInfoUtil.TdxStockCode>();
			TdxZxgStockInfoUtil tdxZxgStockInfoUtil = new TdxZxgStockInfoUtil();
			// Extension info is requested for every row in list order, with the setcode narrowed
			// to short.
			for (int i = 0; i < mListHqgg.size(); i ++) {
				addStockCodes.add(
						tdxZxgStockInfoUtil.new TdxStockCode(
								(short) (mListHqgg.get(i).setcode),
								(mListHqgg.get(i).Code)));
			}
			//获取自选股扩展信息;
			stockExtInfos = TdxZxgStockInfoUtil.getSingleInstance().getStockExInfo("", addStockCodes);

			if(mtheV2Adpter!=null)
				mtheV2Adpter.notifyDataSetChanged();
		} catch (JSONException e) {
			// A bad entry stops the loop, leaving the rows read so far, and still refreshes the
			// adapter.
			e.printStackTrace();
			if(mtheV2Adpter!=null)
				mtheV2Adpter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Restores the position saved by the scroll listener; it does nothing before CreateView.
	 */
	public void ScrollToItem() 
	{
		if(mListView != null)
			mListView.setSelectionFromTop(mPosition, mScrollTop);
	}
	/**
	 * Needs mListView, so CreateView must run first.
	 */
	public void ResetListPos()
	{
		mListView.scrollTo(0, 0);
	}
	/**
	 * Each element is a string holding a JSON object with setcode, Code and quote fields. Only
	 * codes already in the cache are updated, and unknown codes are dropped. Elements are read
	 * from last to first, so for a duplicated code the earliest element is loaded last and its
	 * values remain. A parse error keeps updates already made but skips the refresh.
	 */
	public void SetAnsData(String strjson)
	{
		try {
			JSONArray jarary = new JSONArray(strjson);
			int nlen = jarary.length();
			for (int nPos = nlen - 1; nPos >= 0; nPos--) {
				String v = jarary.getString(nPos);
				JSONObject jobj = new JSONObject(v);
				tdxHQGGInfo ggInfo = new tdxHQGGInfo();
				ggInfo.setcode = jobj.getInt("setcode");
				ggInfo.Code = jobj.getString("Code");
				tdxHQGGInfo ggInfo2=mMapHqgginfo.get(ggInfo.GetHashKey());
				if(ggInfo2 != null) {
					ggInfo2.LoadDataFromJson(jobj);
				}
			}
			mLocalHandler.removeMessages(MSG_NOTIFYDATACHANGED);
			mLocalHandler.sendEmptyMessageDelayed(MSG_NOTIFYDATACHANGED, M_DELAYTIME);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that constructs
	 * this object, and sorting and refreshes happen there.
	 */
	private Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProcessLocalHandler(msg.what);
		}
	};

	/**
	 * A null or empty argument is ignored. The stored "ZXGCOLINFO" value takes precedence: the
	 * first call stores its argument, and while a value is stored later arguments are replaced by
	 * it.
	 */
	public void SetColInfo(String colinfo)
	{
		if(colinfo == null || colinfo.isEmpty())
		{
			return;
		}
		String mStrResetColInfo=mShredPref.getStringValue("ZXGCOLINFO");
		if(TextUtils .isEmpty(mStrResetColInfo) )
			mShredPref.putValue("ZXGCOLINFO", colinfo);
		else
			colinfo = mStrResetColInfo;
		ParseColInfo(colinfo);
	}

	/**
	 * Keeps only columns that load, are shown and do not have the ids -31073, 10000, 10001 or
	 * 10002. If the JSON cannot be parsed, the list may be partly filled and the width is left
	 * unchanged.
	 */
	private void ParseColInfo(String strjson) {
		mColInfoList.clear();
		try {
			JSONArray jsonArray = new JSONArray(strjson);
			for (int n = 0; n < jsonArray.length(); ++n) {
				String jobject = jsonArray.getString(n);
				ZxgV2ColInfo colInfo = new ZxgV2ColInfo();
				// Each colInfo is loaded with the column width current at that moment. The width
				// recomputed below only affects later loads and the header and row layouts built afterwards.
				if (colInfo.LoadColInfoFromJsonStr(jobject, mColumWidth)) {
					if (colInfo.mbShow) {
						if (colInfo.mColId == -31073
								|| colInfo.mColId == 10000
								|| colInfo.mColId == 10001
								|| colInfo.mColId == 10002)
							continue;
						mColInfoList.add(colInfo);//表格数据
					}
				}
			}
			int alSize=mColInfoList.size();
			// A count of 0 or more than 3 is treated as 3. Two columns with 780 pixels to share
			// give 390 each.
			if(alSize<=0||alSize>3)
				alSize=3;

			mColumWidth = (tdxAppFuncs.getInstance().GetWidth()-mFirstColWidth-(int)mLeftRightMargin*2)/alSize;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Affects only rows built after the call, since the name height is set when a row is created.
	 */
	public void SetCellHeight(int cellHeight) {
		mCellHeight = cellHeight;
	}
	
	/**
	 * Sets a click listener for this position, then redraws the first column. Name and code
	 * colours are reset first because a block colour may remain on a recycled view. Row data is
	 * read through the cache by hash key, and the row keeps its old text if the key is missing.
	 * Extension info is indexed by the entry's nNo, not by the list position.
	 */
	private void SetViewHolderInfo(View convertView, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProcessListItemClick(position);
			}
		});
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			return;
		}
		holder.mZqmcTv.setTextColor(mTxtClr_Zqmc);
		holder.mZqdmTV.setTextColor(mTxtClr_Zqdm);
		holder.mScrollContent.getScrollContent(position);

		tdxHorizontalScrollView mv=(tdxHorizontalScrollView)(convertView.findViewById(4113));
		mHvScrollView.setScroll(mv);
		tdxHQGGInfo ggInfo = mListHqgg.get(position);

		tdxHQGGInfo gginfo2=mMapHqgginfo.get(ggInfo.GetHashKey());
		if(gginfo2==null)
			return;

		// The T marker span is built once and reused for every row that needs it.
		if(mTspanText==null)
		{
			mTspanText = new SpannableString("T");
			DynamicDrawableSpan span = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE){ 
				@Override
				public Drawable getDrawable() {
					Drawable d = tdxAppFuncs.getInstance().GetResDrawable("zxg_t");
					// Icon bounds scale with the vertical rate: at rate 2 they are (0, -24, 18,
					// 18).
					d.setBounds(0, -(int)(12f*tdxAppFuncs.getInstance().GetVRate()), (int)(9f*tdxAppFuncs.getInstance().GetVRate()), (int)(9*tdxAppFuncs.getInstance().GetVRate()));
					return d;
				}
			};
			mTspanText.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
		}
		holder.mZqmcTv.setText(gginfo2.Name);
		// Long names are scaled down by getTextSize.
		holder.mZqmcTv.setTextSize(getTextSize(gginfo2.Name,mFont_ZxgZqmc));
		//股票扩展信息
		TdxZxgStockInfoUtil.TdxStockExtInfo stockExtInfo=null;
		if(gginfo2.nNo<stockExtInfos.size()){
			stockExtInfo=stockExtInfos.get(gginfo2.nNo);
		}
		if(stockExtInfo!=null){
			int block=stockExtInfo.getClrBlock();
			// A block colour of 0 keeps the default name colour.
			if(block!=0){
				holder.mZqmcTv.setTextColor(block);
			}
		}
		//标记
		if(stockExtInfo!=null&&!stockExtInfo.getMark().isEmpty()){
			CharSequence markFlag=ToolUtil.getZxgMarkFlag(stockExtInfo.getMark());
			holder.mZqmcTv.append(markFlag);
		}
		//配配债T位信息,
		if(mZsZxgExInfo.IsAddFlagT(gginfo2)&&(mTspanText!=null)) {
			holder.mZqmcTv.append(mTspanText);//t位信息
		}

		holder.mZqdmTV.setText(UtilFunc.GetGIOpperAbbr(gginfo2.setcode, gginfo2.Code));

		{//RP信息
			if(mZsZxgExInfo.IsAddFlagRP(gginfo2)){
				holder.mZqdmTV.AddImageName("zxg_rp");
			}
		}

		//标志
		int mTypeFlag;
		// US-market codes get only the US badge from this block. All others can get the HK,
		// margin-trading, connect-scheme and option badges, with the option badge limited to
		// setcode 0 or 1, and within the HS domain either the new-listing badge or the other
		// listing badge.
		if (tdxStaticFuns.IsMgStockDomain(gginfo2.setcode)){
			holder.mZqdmTV.AddImageName("img_zxg_us");
		}
		else {
			if (tdxStaticFuns.IsHKStockDomain(gginfo2.setcode)){
				holder.mZqdmTV.AddImageName("img_zxg_hk");
			}
			mTypeFlag= tdxTransfersDataTypeUtil.GetParseInt(gginfo2.Flag);
			if (tdxStaticFuns.IsRzrqFlag(gginfo2.setcode,mTypeFlag))
				holder.mZqdmTV.AddImageName("img_zxg_rzrq");
			if (tdxStaticFuns.IsHuGangTFlag(gginfo2.setcode,mTypeFlag))
				holder.mZqdmTV.AddImageName("img_zxg_ggt");
			if (gginfo2.setcode==1||gginfo2.setcode==0)
				if (tdxStaticFuns.IsZqQQFlag(gginfo2.setcode,mTypeFlag))
					holder.mZqdmTV.AddImageName("img_zxg_qq");
			if(tdxStaticFuns.IsHSDomain(gginfo2.setcode)){
				if(tdxStaticFuns.IsHSXgFlag(gginfo2.setcode,mTypeFlag))
					holder.mZqdmTV.AddImageName("img_zxg_xg");
				else if(tdxStaticFuns.IsHSCxgFlag(gginfo2.setcode,mTypeFlag))
					holder.mZqdmTV.AddImageName("img_zxg_cxg");

			}
		}
		//特殊标志信息
		{
			if (tdxStaticFuns.IsHLT(gginfo2.setcode, gginfo2.SpecType))
				holder.mZqdmTV.AddImageName("img_zxg_hlt");
			if (tdxStaticFuns.IsZLHY(gginfo2.setcode, gginfo2.SpecType))
				holder.mZqdmTV.AddImageName("tdx_tool_main");
			if (tdxStaticFuns.IsZczCYB(gginfo2.setcode, gginfo2.SpecType))
				holder.mZqdmTV.AddImageName("img_zxg_zcz");
			if (tdxStaticFuns.IsTbZdtJJ(gginfo2.setcode, gginfo2.SpecType))
				holder.mZqdmTV.AddImageName("img_zxg_tbzdtjj");
		}

		// Breed types BJAG and KCB each add their own code badge.
		String strStockType = tdxProcessHq.getInstance().GetBreedTypeStr(gginfo2.Name, gginfo2.Code, gginfo2.setcode);
		if(TextUtils.equals("BJAG",strStockType))
			holder.mZqdmTV.AddImageName("zxg_flag_bjzq");
		if (TextUtils.equals("KCB",strStockType))
			holder.mZqdmTV.AddImageName("zxg_flag_kcb");
	}
	
	/**
	 * Steps the name size down by display length: 5 gives 86%, 6 gives 75%, 7 gives 65% and more
	 * than 7 gives 55%. Size 40 with length 6 becomes 30; lengths under 5 keep the full size.
	 */
	private float getTextSize(String strName,float fontsize)
	{
		if(5 == tdxStaticFuns.GetSpaceStringLen(strName))
			return fontsize*0.86f;
		else if(6 == tdxStaticFuns.GetSpaceStringLen(strName))
			return fontsize*0.75f;
		else if(7 == tdxStaticFuns.GetSpaceStringLen(strName))
				return fontsize*0.65f;
		else if(7 < tdxStaticFuns.GetSpaceStringLen(strName))
			return fontsize*0.55f;
		else
			return fontsize;
	}
	
	/**
	 * Sends a GGVIEW message holding the whole list as JSON and the tapped position, and sends
	 * nothing if no listener is set.
	 */
	private void ProcessListItemClick(int position)
	{
		tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
		msg.SetParam(GetJsonCodeInfo());
		msg.SetParam(position);
		if (mOnZjllItemListener != null)
			mOnZjllItemListener.onClickNotify(msg.GetMsgObj());

	}
	
	/**
	 * One object per row in list order, with code, name and setcode, a target of 0 and the fixed
	 * source label in BEFROM.
	 */
	private JSONArray GetJsonCodeInfo()
	{
		JSONArray array = new JSONArray();
		for (int n = 0; n < mListHqgg.size(); ++n) {
			tdxHQGGInfo ggInfo = mListHqgg.get(n);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("zqdm", ggInfo.Code);
				jobj.put("ZQNAME", ggInfo.Name);
				jobj.put("setcode", ggInfo.setcode);
				jobj.put("target", 0);
				jobj.put("BEFROM", "最近浏览");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(jobj);
		}
		return array;
	}
	/**
	 * Pressed-row colour loaded by LoadXtColorSet and passed to the scroll view in CreateView.
	 */
	private int mBackColor_sel;
	/**
	 * Receives the message object built by ProcessListItemClick when a row is tapped.
	 */
	public interface OnZjllItemListener {
		public void onClickNotify(JSONObject jsonobj);
	}

	public void SetOnZjllItemListener(OnZjllItemListener listener) {//外部调用的入口
		mOnZjllItemListener = listener;
	}
	/**
	 * No work is done when the view becomes active.
	 */
	public void OnViewActivity()
	{
	}
	/**
	 * Returns the position unchanged.
	 */
	private int GetRealPos(int position) {
		return position;
	}

}
