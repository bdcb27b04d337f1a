/*
 * Shows a stock's bid/ask depth ladder as a scrolling list and keeps it in step with depth data
 * pushed to it. SetZqInfo or ReqXxpk send a request out through OnCtrlNotify; the answer comes
 * back through onNotify as a close price plus a JSON array of levels, and SetXxpkData parses it
 * into mXxpkJsArray. The adapter shows 2 × BSP_NUM rows: sell levels from deepest to best, then
 * buy levels from best to deepest. Each row is painted by DrawXxpk as label, price coloured
 * against the close, volume, a proportional volume bar and a flash bitmap. The flash appears when
 * a level's volume differs from the previous snapshot in mXxpkJsArrayOld. That snapshot is set
 * equal to the current data 800 ms after the latest update, which ends the flash.
 */
package com.syvitix.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syvitix.AndroidCore.ITdxHQIn;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.ZdyTextView.tdxSpecTextAndDrawView;
import com.syvitix.ZdyTextView.tdxZdyDrawText;
import com.syvitix.tdxFuncsV4.tdxHqggStaticFunc;
import com.syvitix.tdxUtil.tdxStaticFuns;
import com.syvitix.zdylayout.tdxRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIXxpkViewZszq extends tdxHqContrlView 
{
	/**
	 * Upper bound for SetShowBspNum and for the label index used in DrawXxpk; both label arrays
	 * hold this many entries by default.
	 */
	public final static int MAX_PKNUM = 10;												//最大显示档位：支持1档，5档，10档显示
	
	public final static int JAMSG_GETXXPK	= 0x0001;										//获取五档盘口数据
	public final static int JAMSG_SETXXPK	= 0x0002;										//设置五挡盘口数据
	public final static int JAMSG_REFRESH	= 0x0003;										//刷新五档盘口数据
	public final static int JAMSG_HQGGINFO  = 0x0004;										//行情公告推送消息,用于获取specType
	
	public final static int MSG_INVALIDATE	= 0x2000;										//盘口失效检查消息
	
	private int mTotalWidth 		= 0;													//咱对主控件宽度
	private int mTotalHeight		= 0;													//咱对主控件高度
	
	public int COL_NUM 				= 3 ;													//列数：3		
	/**
	 * Sets the adapter's row count (twice this value). CheckShowBSPNum coerces anything other than
	 * 1, 5 or 10 back to 5 before each count.
	 */
	public int BSP_NUM				= 5;													//档数：1、5、10 无效则设置为 5
	
	public double mdClose			= 0;													//收盘价 
	
	public String []mszBuyArr		= {"买一","买二","买三","买四","买五","买六","买七","买八","买九","买十"} ;					//买标志
	public String []mszSellArr   	= {"卖一","卖二","卖三","卖四","卖五","卖六","卖七","卖八","卖九","卖十"};					//卖标志
	/**
	 * Column boundaries as fractions of row width. With a 1000 px row the label spans 0–240, the
	 * price 240–440 and the volume 440–1000. DrawZdRect starts its bar from the third entry.
	 */
	private double[] mdRowCol      	= {0.0  , 0.24  , 0.44  , 1.0};	       
	private boolean mbShowBottomFgx	= true;													//是否显示最下方分隔线
	
	private String mszCode		= "";														//股票代码
	private String mszName		= "";														//股票名称
	private int    mSetcode     = 0;														//股票市场
	
	
	private JSONArray mXxpkJsArray		= null;												//盘口五档数据数组
	
	/**
	 * Previous depth snapshot, compared level by level in DrawZdAnimation. It becomes the same
	 * object as mXxpkJsArray when MSG_INVALIDATE is handled, so no volume differs and the flash
	 * stops.
	 */
	private JSONArray mXxpkJsArrayOld	= null;												//盘口五档数据数组旧的
	
	private ITdxHQIn.OnPkClickListener mOnPkClickListener = null;							//盘口点击事件监听器
	
	private float 			mfDivideWidth		= 1.0f;										//分割线线宽
	
	/**
	 * When non-negative, DrawOther fills each row it draws with the divider colour.
	 */
	private int mTouchRow	      		= -1;											//触摸行
	
	private Rect mRect;
	/**
	 * Row height in pixels, recomputed in getView as a tenth of the layout height. CalTouchRow
	 * returns -1 while it is below 1.
	 */
	private int mCellHeight;																//数据项高度
	
	private tdxRelativeLayout        mShowLayout;
	
	private boolean mbNeedReqData  		= false;										//控件是否需要请求数据
	private boolean mbShowOnlyOne		= false;										//是否只展示买卖单下一档
	private boolean mbXxpkViewHP  		= false;										//是否为HP模式的盘口视图
	private boolean mbResetBSFlagArr	= false;										//是否重置了买卖标志数组
	private ListView				mListView 	= null;
	private ChoiceListAdapter		mChoiceListAdapter;
	private String mszColorDomain 		= "GGXXPK_ZSZQ";									//盘口使用的颜色域：GGXXPK_ZSZQ
	/**
	 * Largest single Buyv or Sellv across the shown levels. It is the denominator for the bar
	 * widths in DrawZdRect; at 0 no bars are drawn.
	 */
	private int    mMaxVol				= 0;												//最大委托量
	
	private ArrayList<tdxZdyDrawText>   mSellListZdyDrawText;//卖标志 
	private ArrayList<tdxZdyDrawText>   mBuyListZdyDrawText;//买标志  
	/**
	 * Read from the "XXPKSUPGZFLAG" config key, default 0. While 0, SetHqggInfo ignores
	 * announcement pushes.
	 */
	private int 					mSupGZSpecTypeFlag = 0;								//是否支持公告配置不同标志:0不支持 其它支持
	
	/**
	 * Created without an explicit Looper, so messages run on the looper of the thread that
	 * constructs the view.
	 */
	private Handler mXxpkHandler = new Handler() 	
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			ProcessXxpkMsg(msg);
		}
	};
	
	private void ProcessXxpkMsg(Message msg)
	{
		if (null == msg)
			return;
		
		if(MSG_INVALIDATE == msg.what)//盘口失效检查处理
		{
			// Aliasing the old snapshot to the current one makes every level compare equal, so the
			// next redraw drops the change flash.
			mXxpkJsArrayOld = mXxpkJsArray;
			NotifyXxpkChanged();
		}
	}		
	
	/**
	 * Called at the end of SetXxpkData with the parsed levels, the close, the current level count
	 * and the instrument identity.
	 */
	public interface OnXxpkDataChangeListener
	{
		void  OnDataChange(JSONArray xxpkArray,double dClose,int nShowNum,String szCode,int setcode);
	}
	
	private OnXxpkDataChangeListener mOnXxpkDataChangeListener;
	public void  SetOnXxpkDataChangeListener(  OnXxpkDataChangeListener onXxpkDataChangeListener )
	{
		mOnXxpkDataChangeListener =  onXxpkDataChangeListener;
	}
	
	private ITdxHQIn.OnRefreshXxpkListener mOnRefreshXxpkListener;
	
	public UIXxpkViewZszq(Context context)
	{
		super(context);
		
		InitUIXxpk(context);
	}
	
	/**
	 * The depth is applied before InitUIXxpk; values outside 1–10 leave the default of 5.
	 */
	public UIXxpkViewZszq(Context context,int nDeep)
	{
		super(context);
		
		SetShowBspNum(nDeep);
		InitUIXxpk(context);
	}
	
	/**
	 * Called from both constructors. It must run before any drawing, because the JSON arrays and
	 * mRect start out null.
	 */
	private void InitUIXxpk(Context context)
	{
		mszNativeCtrlClass = "UMobileXxpkV2";//对应Native的控件类
		mXxpkJsArray	   = new JSONArray();
		mXxpkJsArrayOld	   = new JSONArray();
		mRect			   = new Rect();
	
		InitTextList(context);
		
		// In OEM mode the default labels are replaced through SetBSFlagArr. This also sets
		// mbResetBSFlagArr, so announcement pushes can no longer change the labels.
		if(true == tdxAppFuncs.getInstance().IsOemMode())
		{
			SetBSFlagArr(  new String[]{"买1","买2","买3","买4","买5","买6","买7","买8","买9","买10"},
			               new String[]{"卖1","卖2","卖3","卖4","卖5","卖6","卖7","卖8","卖9","卖10"});
		}
		mSupGZSpecTypeFlag = tdxAppFuncs.getInstance().GetQsCfgIntHQ("XXPKSUPGZFLAG",0);
	}

	public void SetViewHP(boolean mbCollXxpkView)
	{
		this.mbXxpkViewHP  = mbCollXxpkView;
	}
	/*
	 * brief Description	: 设置要展示的档数：无效则不设置
	 * param1 [In]			: 要展示的盘口档数：1~10
	 * return				: 无效
	 * exception 			: none
	 * */
	public void SetShowBspNum(int nDeep)
	{
		// Any value from 1 to 10 is stored here. Values other than 1, 5 or 10 are later forced to
		// 5 by CheckShowBSPNum, so 3 ends up as 5.
		if( nDeep >= 1 && nDeep <= MAX_PKNUM  )
		{
			BSP_NUM      = nDeep;
			
			// With 10 levels there are 20 rows. Position 5 maps to sell level index 4, so the list
			// opens with the five best sell levels at the top.
			if( BSP_NUM == 10 && null != mListView )
				mListView.setSelection(5);
		}
	}
	
	/**
	 * One-shot guard for AutoSelection. SetZqInfo clears it when the instrument changes, so each
	 * new code scrolls once.
	 */
	private boolean mbSetListSelection	= false;	
	
	private void AutoSelection()
	{
		if(mbSetListSelection)
			return;
			
		// The flag is set before the handler check, so if the app handler is missing no later
		// update will retry the scroll.
		mbSetListSelection	= true;
		if( null == tdxAppFuncs.getInstance().GetHandler() )
			return;
		
		// The 150 ms delay lets the list take in the new data before setSelection runs. The depth
		// is checked again when the runnable fires.
		tdxAppFuncs.getInstance().GetHandler().postDelayed(new Runnable(){

			@Override
			public void run()
			{
				if( null != mListView  )
				if(BSP_NUM == 10 )
					mListView.setSelection(5);	
		        
			}
			
		},150);
	}
	
	/*
	 * brief Description	: 设置买卖单展示是否只展示一档
	 * param1 [In]			: 买卖单是否只展示一档
	 * return				: 无效
	 * exception 			: none
	 * */
	public void SetShowOnlyOneFlag(boolean bOnlyOne)
	{
		mbShowOnlyOne  = bOnlyOne;
	}
	
	/*
	 * brief Description	: 重置买卖标志数组
	 * param1 [In]			: 买标志数组
	 * param2 [In]			: 卖标志数组
	 * return				: 无效
	 * exception 			: none
	 * */
	public void SetBSFlagArr(String[] szBuyFlag,String[] szSellFlag)
	{
		// Null or empty arrays are ignored. Accepted arrays must have at least BSP_NUM entries,
		// because DrawXxpk indexes them by level.
		if( null == szBuyFlag || szBuyFlag.length <= 0 ||
			null == szSellFlag|| szSellFlag.length <= 0  )
		{
			return;
		}
		else
		{
			mszBuyArr   =  szBuyFlag;
			mszSellArr  =  szSellFlag;
			
			// Marks the labels as set by the caller, which stops SetHqggInfo from overwriting
			// them.
			mbResetBSFlagArr = true;
			
			invalidate();
		}
	}
	
	/*
	 * brief Description	: 设置分割线线条粗细
	 * param1 [In]			: 线条粗细
	 * return				: 无效
	 * exception 			: none
	 * */
	public void SetDivideWidth(float fWidth)
	{		
		// Negative widths are rejected and zero is allowed. DrawOther draws with this value plus
		// 0.25.
		if( fWidth < -0.00001f)
			return;
		
		mfDivideWidth = fWidth;
	}
	
	/*
	 * brief Description	: 是否绘制最下方分割线
	 * param1 [In]			: 标志：true绘制 false:不绘制
	 * return				: 无效
	 * exception 			: none
	 * */
	public void DrawBottomFgx(boolean bFlag)
	{
		mbShowBottomFgx = bFlag;
	}
	
	@Override
	public int InitControl(int lOption, long lParam1, Handler lParam2,Context context, UIViewBase BasehqView)
	{
		// The layout and list are built before the base initialisation runs, so mShowLayout
		// already exists when the base class is handed control.
		InitControl();
		
		int nRet = super.InitControl(lOption, lParam1, lParam2, context, BasehqView);
		
		return nRet;
	}
	
	public int InitControl( )
	{		
		// This layout, not the view itself, is what GetAddView returns for the host to add. The
		// ListView is its only child.
		mShowLayout = new tdxRelativeLayout(mContext);
		
		mShowLayout.setBackgroundColor( tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor"));
		
		mShowLayout.SetRelativeLayoutOnLayoutListener(new com.syvitix.zdylayout.tdxRelativeLayout.tdxRelativeLayoutOnLayoutListener()
		{
			@Override
			public void onRelativeLayoutOnLayout(boolean changed, int left, int top, int right, int bottom)
			{			
				// Size is clamped at 0. getView derives mCellHeight from mTotalHeight, so rows
				// created before the first layout get height 0.
				mTotalWidth  = tdxStaticFuns.MAX(right - left, 0);
				mTotalHeight = tdxStaticFuns.MAX(bottom - top, 0);					
				
				if( changed )
				{
					// Only an actual size change rebuilds the rows, which then pick up the new
					// mTotalHeight.
					NotifyXxpkChanged();
				}					
			}
		});
		
		mShowLayout.SetOnDrawListener(new com.syvitix.zdylayout.tdxRelativeLayout.tdxRelativeLayoutOnDrawListener()
		{	
			@Override
			public void onRelativeLayoutOnDraw(Canvas canvas)
			{
			}
		});
	
		
		// Each list row is a custom-drawn view whose draw callback calls DrawXxpk with the row's
		// adapter position.
		mChoiceListAdapter = new ChoiceListAdapter();
		mListView = new ListView(mContext);
		mListView.setAdapter(mChoiceListAdapter);
		mListView.setFadingEdgeLength(0);//去除渐变
		mListView.setDividerHeight(0);//去除分割线
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() 
		{		
			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState)
			{
			
			}
			
			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		} );
			
		mListView.setOnTouchListener( new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		} );
	
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mListView.setLayoutParams(params);
		mShowLayout.addView(mListView,params);
		
		return 0;
	}
	
										
	/**
	 * Makes the list ask the adapter for its count and rows again. Every data, size or skin change
	 * goes through here to reach the screen.
	 */
	public void NotifyXxpkChanged()
	{			
		if( null != mChoiceListAdapter )
			mChoiceListAdapter.notifyDataSetChanged();			
		
	}
	
	/**
	 * Rereads the background colour, then rebuilds the rows so DrawXxpk fetches the current
	 * palette.
	 */
	public void RetSkin()
	{
		if(null != mShowLayout)
		{
			mShowLayout.setBackgroundColor( tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor"));
		}	
		NotifyXxpkChanged();		
	}
	
	
	@Override
	public View GetAddView()
	{
		return mShowLayout;
	}
	
	@Override
	public boolean IsInShow()
	{
		return (getVisibility() == View.VISIBLE);
	}

	@Override
	public void setVisibility(int visibility)
	{		
		// Mirrored onto mShowLayout because that layout is the view actually placed in the
		// hierarchy.
		super.setVisibility(visibility);
		
		if( null != mShowLayout )
		{
			mShowLayout.setVisibility(visibility);
		}			
	}
	
	@Override
	protected void onCtrlActivity(int nActivity )
	{
		super.onCtrlActivity(nActivity);	
		
		if( nActivity > 0 )
		{
			// mbFirstActivityFlag comes from the base class. A data request is flagged only on the
			// first activation after a deactivation, and deactivation re-arms it.
			if( true == mbFirstActivityFlag )
			{
				mbFirstActivityFlag = false;
				
				mbNeedReqData = true;
			}			
		}
		else
		{
			mbFirstActivityFlag = true;	
			mbNeedReqData = false;	
		}			
	}
	
	public void SetZqInfo(int nSetcode,String szCode,String szName)
	{
		
		// Existing data is cleared when the code is null, or when a non-empty previous code
		// differs from the new one. Re-sending the same code keeps the current ladder on screen
		// until the reply arrives.
		if( null == szCode || (null != mszCode && false == mszCode.isEmpty() && false == mszCode.contentEquals(szCode))  )
		{
			ClearXxpk();
			
			mbSetListSelection = false;			
		}			
				
		mSetcode = nSetcode;
		
		mszCode = ( null == szCode) ? "" : szCode;
		
		mszName = ( null == szName) ? "" : szName;
		
		// A request is issued on every call, even when the code is unchanged.
		ReqXxpk();
	}
	
	public void ReqXxpk()
	{
		if( null == mszCode  )
			return;
		
		tdxParam tParam = new tdxParam();
		
		// The request carries three values in order: market as a string, code and name.
		tParam.setTdxParam(0, 0, ""+mSetcode);
		tParam.setTdxParam(1, 3, mszCode);
		tParam.setTdxParam(2, 3, mszName);
		
		OnCtrlNotify(JAMSG_GETXXPK, tParam);
	}
	
	/**
	 * Needs no parameters, so it relies on whatever instrument the receiver already holds.
	 */
	public void Refresh()
	{
		if( null == mszCode  )
			return;
		
		OnCtrlNotify(JAMSG_REFRESH, new tdxParam());
	}
	
	/**
	 * Both snapshots are replaced together so DrawZdAnimation finds no stale difference once new
	 * data arrives.
	 */
	public void ClearXxpk()
	{
		mdClose	   = 0;
		
		mXxpkJsArray	   = new JSONArray();
		
		mXxpkJsArrayOld	   = new JSONArray();		
		
		invalidate();	
	}

	@Override
	public int onNotify(int wParam, tdxParam lParam, long lResult)
	{
		switch(wParam)
		{
		// Data is parsed, rows are rebuilt, the one-time scroll is armed and listeners are told.
		// Any pending snapshot sync is then replaced, so updates at 0 ms and 500 ms push the sync
		// to 1300 ms.
		case JAMSG_SETXXPK:
			SetXxpkData(lParam);
			NotifyXxpkChanged();//通知刷新UI		
			
			AutoSelection();
			
			if( null != mOnRefreshXxpkListener )
				mOnRefreshXxpkListener.onRefreshXxpk();
			
			if( null != mXxpkHandler )
			{
				mXxpkHandler.removeMessages(MSG_INVALIDATE);
				mXxpkHandler.sendEmptyMessageDelayed( MSG_INVALIDATE,800 );
			}
			break;
			
		case JAMSG_HQGGINFO:
			// Announcement info only changes the row labels. Nothing here forces a redraw.
			SetHqggInfo(lParam);
			break;
		}
		
		return super.onNotify(wParam, lParam, lResult);
	}
	
	
	/**
	 * Parameter 0 is the close price and parameter 1 is the depth as a JSON array string.
	 */
	public void SetXxpkData( tdxParam lParam )
	{		
		String szClose   			= lParam.getParamByNo(0);	
		String szJArray				= lParam.getParamByNo(1);
		
		try 
		{ 	
			// The outgoing array becomes the comparison base, so volume changes flash on this
			// redraw.
			mXxpkJsArrayOld	   = mXxpkJsArray;
			mXxpkJsArray	   = new JSONArray(szJArray);
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
			// On malformed JSON both arrays are emptied. The ladder shows no rows' data and no
			// flash.
			mXxpkJsArray	   = new JSONArray();
			mXxpkJsArrayOld	   = new JSONArray();
		}
		
		try 
		{ 	
			// An unparsable close becomes 0, which makes GetColor's comparisons treat every
			// positive price as above the close.
			mdClose    = Double.parseDouble(szClose);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			mdClose    = 0;
		}
		
		// The maximum must be recomputed before the listener and the redraw, since DrawZdRect
		// scales bars against it.
		mMaxVol = CalcMaxVol();
		
		if( null != mOnXxpkDataChangeListener )
		{
			mOnXxpkDataChangeListener.OnDataChange(mXxpkJsArray, mdClose, BSP_NUM,mszCode,mSetcode);
		}
	}
	
	private void  SetHqggInfo(tdxParam lParam)
	{
		if(0 == mSupGZSpecTypeFlag)
			return;
		
		// Labels set through SetBSFlagArr, including the OEM ones, take precedence over
		// announcement types.
		if(mbResetBSFlagArr)
			return;			
		
		String szJson = lParam.getParamByNo(1);
				
		int nSpecType = 0;
		try
		{
			JSONObject json = new JSONObject(szJson);
			nSpecType = json.optInt("specType",0);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		// specType 5 or 6 switches to the alternative label set. Any other value, including a
		// missing key or JSON that fails to parse (both give 0), restores the default labels.
		if( nSpecType == 5 || nSpecType == 6 )
		{
			mszBuyArr  = new String[]{"参考","未匹","最优","最优","最优","","","","",""};
			mszSellArr = new String[]{"参考","未匹","最优","最优","最优","","","","",""};
		}
		else
		{
			mszBuyArr  = new String[]{"买一","买二","买三","买四","买五","买六","买七","买八","买九","买十"};
			mszSellArr = new String[]{"卖一","卖二","卖三","卖四","卖五","卖六","卖七","卖八","卖九","卖十"};
		}
		
	}
	
	private int CalTouchRow(MotionEvent event)
	{
		if(mRect == null || mCellHeight < 1)
			return -1;
		
		// Integer division of the offset by the row height. With rows of 60 px, a touch at y = 250
		// gives row 4.
		return (int)((event.getY() - mRect.top) / mCellHeight);
	}
	
	/**
	 * Converts a touch into a level price and side and hands them to mOnPkClickListener. Nothing
	 * happens when there is no data.
	 */
	private void TapXxpk(MotionEvent event)
	{
		String szPrice = "";
		String szDbs   = "";
		
		if( null == mXxpkJsArray || mXxpkJsArray.length() == 0 )
			return;
		
		int nRow  = CalTouchRow(event);
		
		if( null != mOnPkClickListener )
		{
			try
			{	
				if( nRow < BSP_NUM )
				{
					// Rows above BSP_NUM are sell levels in reverse order. With 5 levels, row 1
					// reads array entry 3.
					JSONObject    JsA  = new JSONObject(mXxpkJsArray.getString(BSP_NUM - 1 - nRow));	
					szPrice    = JsA.optString("Sellp","");					
					szDbs	   = "SELL";
				}
				else
				{
					// Rows from BSP_NUM down are buy levels in array order. With 5 levels, row 6
					// reads entry 1.
					JSONObject    JsA  = new JSONObject(mXxpkJsArray.getString(nRow - BSP_NUM));	
					szPrice    = JsA.optString("Buyp","");	
					szDbs	   = "BUY";
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// The listener is called even after an exception. If reading the entry fails, both
			// price and side are still empty strings.
			mOnPkClickListener.OnClick(szPrice, szDbs);
		}
	}
	
	private void  InitTextList(Context mContext)
	{
		mSellListZdyDrawText = new ArrayList<tdxZdyDrawText>();
		mBuyListZdyDrawText  = new ArrayList<tdxZdyDrawText>();

		
		// Builds COL_NUM × 10 text objects per side, 30 each with COL_NUM at 3, all sized from the
		// 1080-based font size 27.
		for(int m = 0; m < COL_NUM; ++m)
		{
			for(int x = 0;x < 10;++x)
			{
				tdxZdyDrawText mTempText = new tdxZdyDrawText(mContext);
				mTempText.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
				
				tdxZdyDrawText mTempText1 = new tdxZdyDrawText(mContext);
				mTempText1.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
				
				
				mSellListZdyDrawText.add(mTempText);
				mBuyListZdyDrawText.add(mTempText1);
			}
		}	
	}
	
	private void DrawOther(tdxSpecTextAndDrawView  mSpecTextAndDrawView,Canvas canvas,int nPosition)
	{
		if( mSpecTextAndDrawView == null || canvas == null)
			return;				
		
		final int nHeight = mSpecTextAndDrawView.getHeight();
		final int nWidth  = mSpecTextAndDrawView.getWidth();	
		
		//绘制分割线
		int nIndex 		  	  = GetRealIndex(nPosition);
		
		// Scaled inset that keeps the divider line off the row edges.
		final float nDivideWidth = tdxAppFuncs.getInstance().GetValueByVRate(1);
		
		// Index 0 with a sell position is the best sell row, the last sell row, so the line is
		// drawn along its bottom edge between sell and buy.
		if( 0 == nIndex && nPosition < BSP_NUM )//在卖盘与买盘之间绘制分割线
		{
			Paint p = new Paint();
			p.setAntiAlias(false);
			p.setAlpha(255);
			p.setStyle(Paint.Style.FILL);
	        p.setStrokeWidth(mfDivideWidth + 0.25f);
			p.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"DivideColor"));			
	
			
			canvas.drawLine( nDivideWidth,nHeight - 1,nWidth - nDivideWidth,nHeight - 1, p );
		}	
		
		if(-1 < mTouchRow)
		{
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setAlpha(255);
			p.setStyle(Paint.Style.FILL);          
			p.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"DivideColor"));					
			
			Rect mtemp = new Rect();
			mtemp.left = 0;
			mtemp.right = nWidth;
			mtemp.top = 0	;
			mtemp.bottom = nHeight;
			
			canvas.drawRect(mtemp,p);
		}	
	}

	/**
	 * The three static helpers hand value formatting to tdxHqggStaticFunc, which DrawXxpk uses for
	 * prices and volumes.
	 */
	public static String ZeroToSpace(String szData)
	{
		return tdxHqggStaticFunc.ZeroToSpace( szData );
	}
	
	public static String ZeroToSpecialFlag(String szData)
	{
		return tdxHqggStaticFunc.PriceZeroToSpecialFlag( szData );
	}
	
	public static String MakeVol(String szData)
	{
		return tdxHqggStaticFunc.MakeXxpkVol( szData );
	}
	
	/*
	 * brief Description	: 获取盘口价格与之比较的数据的比较色
	 * param1 [In]			: 盘口价格
	 * param2 [In]			: 需要比较的值
	 * return				: 比较色
	 * exception 			: none
	 * */
	public int GetColor( double dBsPrice,String szCmpData )
	{
		// Returned unchanged when the compared value is empty, zero, negative or unparsable.
		int nColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Level");//平盘色
		
		double dCmpData = 0;
		
		if( null == szCmpData || true == szCmpData.isEmpty() )
			return nColor;
		
		try 
		{
			dCmpData = Double.parseDouble(szCmpData);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			dCmpData = 0f;
		}
		
		if( dCmpData < 0.00001 )
			return nColor;		
		
		// The close is the first argument and the level price the second. With a close of 10.00
		// and a price of "10.05" the price is higher, so the result is the Up colour. A gap within
		// the 0.00001 tolerance yields the Level colour.
		if( dBsPrice < dCmpData - 0.00001f )
			nColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Up");//上涨色
		else if( dCmpData + 0.00001f < dBsPrice )
			nColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Down");//下跌色
		else 
			nColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Level");//平盘(相等比较)	
		
		return nColor;	
	}
	
	/*
	 * brief Description	: 设置盘口点击监听器
	 * param1 [In]			: 盘口点击事件监听器
	 * return				: 无
	 * exception 			: none
	 * */
	public void SetOnPkClickListener( ITdxHQIn.OnPkClickListener onPkClickListener  )
	{
		mOnPkClickListener = onPkClickListener;
	}
	
	public void setOnRefreshXxpkListener( ITdxHQIn.OnRefreshXxpkListener listener )
	{
		 mOnRefreshXxpkListener = listener;
	}
	
	/*
	 * brief Description	: 执行外部控制接口
	 * param1 [In]			: 控件要执行的接口名
	 * param2 [In]			: 控件要执行的接口参数
	 * return				: 接口名为空则返回"#!!NOFUNCS"
	 * exception 			: none
	 * */
	@Override
	public String CallHqContrlFuncs(String szFuncName,Object  pObj )
	{
		// Returned only for a null or empty name. Other names fall through to the base class,
		// except ClearXxpk, which returns "" directly.
		String szRet = "#!!NOFUNCS";
		
		if( null == szFuncName || true == szFuncName.isEmpty() )
			return szRet;
		
		if( true == szFuncName.equalsIgnoreCase("ClearXxpk") )
		{
			ClearXxpk();
			return "";
		}
		else if( true == szFuncName.equalsIgnoreCase("Refresh") )
		{
			Refresh();
		}
		else if( true == szFuncName.equalsIgnoreCase("SetZqInfo") )
		{
			// Missing keys give setcode 0 and an empty code and name. A non-JSONObject argument is
			// ignored.
			if( null != pObj && pObj instanceof JSONObject )
			{
				JSONObject json = (JSONObject)pObj;
				SetZqInfo(json.optInt("setcode"), json.optString("code"),json.optString("name"));
			}	
		}
		
		return super.CallHqContrlFuncs(szFuncName, pObj);
	}
	
	/**
	 * True only when the connection state is 0 and no depth rows are held.
	 */
	private boolean IsNoDataByNoNet()
	{
		boolean bNetError = false; 		
		boolean bNoData   = null == mXxpkJsArray || mXxpkJsArray.length() == 0;
		
		bNetError = ( tdxProcessHq.getInstance().GetCurNetState() == 0 && true == bNoData );
		
		return bNetError;
	}
	
	/**
	 * Called from getCount, so an unsupported depth is corrected when the list next counts its
	 * rows.
	 */
	private int CheckShowBSPNum()
	{
		if( BSP_NUM != 1 && BSP_NUM != 5 && BSP_NUM != 10 )
			BSP_NUM = 5;
		
		return BSP_NUM;
	}
	
	/**
	 * Maps an adapter position to a level index. With BSP_NUM 5, positions 0–4 give 4,3,2,1,0
	 * (sell, deepest first) and positions 5–9 give 0–4 (buy, best first).
	 */
	private int  GetRealIndex(int nIndex)
	{
		int nReturn = 0;

		if(BSP_NUM <= nIndex)//买
			nReturn = nIndex - BSP_NUM;
		else
			nReturn = BSP_NUM - 1 - nIndex;	
		
		return nReturn;
	}
	
	private JSONObject GetRealItemData(int nIndex)
	{		
		int nPosition   = GetRealIndex(nIndex);		
		JSONObject JsA = null;
		
		// Returns null when the array is shorter than the level, so shallow data leaves the deeper
		// rows blank.
		if( null == mXxpkJsArray || nPosition >= mXxpkJsArray.length() )
			return null;
		
		try
		{
			JsA  = new JSONObject(mXxpkJsArray.getString(nPosition));				
		}
		catch (JSONException e)
		{	
			e.printStackTrace();
		}
		
		return JsA;
	}
	
	private JSONObject GetRealItemDataOld(int nIndex)
	{		
		int nPosition   = GetRealIndex(nIndex);		
		JSONObject JsA = null;
		
		if( null == mXxpkJsArrayOld || nPosition >= mXxpkJsArrayOld.length() )
			return null;

		try
		{
			JsA  = new JSONObject(mXxpkJsArrayOld.getString(nPosition));				
		}
		catch (JSONException e)
		{	
			e.printStackTrace();
		}
		
		return JsA;
	}
	
	/**
	 * Paints one row: label, price and volume text, then the volume bar, the change flash and the
	 * divider. The later layers are drawn on top of the earlier ones.
	 */
	private void DrawXxpk(tdxSpecTextAndDrawView  mSpecTextAndDrawView,Canvas canvas,int nPosition)
	{
		if( mSpecTextAndDrawView == null || canvas == null)
			return;
		
		// For futures codes shown at depth 1, entry 0 of both label arrays is overwritten in
		// place. The change persists for later instruments and depths.
		if ( true == tdxStaticFuns.IsQhStockDomain(mSetcode) && BSP_NUM == 1 )
		{
			mszBuyArr[0] = "买入";	
			mszSellArr[0]= "卖出";
		}		
		
		int nLevelColor  = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Level");
		final int nWidth = mSpecTextAndDrawView.getWidth();	

		final int nHeight = mSpecTextAndDrawView.getHeight();
		
		final float nTextSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27);
		
		double[] nRowCol  =  mdRowCol;
		
		int nIndex 		= GetRealIndex(nPosition);
		
		
		String szBsFlag   		= "";
		String szBsPrice  		= "";
		String szKeyPrice  		= "";
		String szKeyVol    		= "";
		
		JSONObject JsA = null;		
		
		JsA = GetRealItemData(nPosition);				

		// Text is drawn only for a level that exists in the data. Empty rows still get the bar,
		// flash and divider calls, which themselves draw nothing without data.
		if( nIndex < MAX_PKNUM && null != JsA  )
		{
			if( BSP_NUM <= nPosition )//买
			{	
				szBsFlag = mszBuyArr[nIndex];							
				szKeyPrice   	  = "Buyp";				
				szKeyVol   		  = "Buyv";	
			}
			else
			{	
				szBsFlag = mszSellArr[nIndex];		
				szKeyPrice   	  = "Sellp";
				szKeyVol   		  = "Sellv";
			}

			tdxZdyDrawText mZdyDrawBsFlag  = new tdxZdyDrawText(mContext);
			tdxZdyDrawText mZdyDrawPrice   = new tdxZdyDrawText(mContext);
			tdxZdyDrawText mZdyDrawVol     = new tdxZdyDrawText(mContext);
			
			// Each column rectangle spans the full row height between two neighbouring fractions
			// of mdRowCol.
			double dValueStart  = nRowCol[0];
			double dValue		= nRowCol[1];
			Rect rLeft = new Rect((int)(dValueStart*nWidth),0,(int)(dValue*nWidth),nHeight);
			
			double dValue1		= nRowCol[1];
			double dValue2 		= nRowCol[2];
			Rect rCenter = new Rect((int)(dValue1*nWidth),0,(int)(dValue2*nWidth),nHeight);

			double dValue3		= nRowCol[2];
			double dValue4 		= nRowCol[3];
			Rect rRight = new Rect((int)(dValue3*nWidth),0,(int)(dValue4*nWidth),nHeight);
			
			mZdyDrawBsFlag.setRect(rLeft);
			mZdyDrawPrice.setRect(rCenter);
			mZdyDrawVol.setRect(rRight);
			
			mZdyDrawBsFlag.setTextSize(nTextSize);
			mZdyDrawPrice.setTextSize(nTextSize);
			mZdyDrawVol.setTextSize(nTextSize);

			mZdyDrawBsFlag.SetPadding(0, 0);
			mZdyDrawPrice.SetPadding(0, 0);
			mZdyDrawVol.SetPadding(0, 0);

			mZdyDrawBsFlag.setTextAlign(257);
			mZdyDrawPrice.setTextAlign(272);
			mZdyDrawVol.setTextAlign(272);
			
			mZdyDrawBsFlag.setTextColor(nLevelColor);
			mZdyDrawBsFlag.setText(tdxAppFuncs.getInstance().ConvertJT2FT(szBsFlag));

			if( null != JsA )
			{
				szBsPrice =  JsA.optString(szKeyPrice,"");
				// The price colour comes from comparing this level's price with the close, so sell
				// levels above the close use the Up colour.
				mZdyDrawPrice.setTextColor(GetColor(mdClose, szBsPrice));
				mZdyDrawPrice.setText(ZeroToSpecialFlag(JsA.optString(szKeyPrice,"")));
			}
			else if( true == IsNoDataByNoNet() )
			{
				mZdyDrawPrice.setTextColor(nLevelColor);//平盘
				mZdyDrawPrice.setText("--");
			}

			if( null != JsA )
			{
				mZdyDrawVol.setTextColor(nLevelColor);//平盘
				mZdyDrawVol.setText(MakeVol(ZeroToSpace(JsA.optString(szKeyVol,""))));	
			}
			else if( true == IsNoDataByNoNet() )
			{
				mZdyDrawVol.setTextColor(nLevelColor);//平盘
				mZdyDrawVol.setText("--");
			}

			mZdyDrawBsFlag.onDraw(canvas);
			mZdyDrawPrice.onDraw(canvas);
			mZdyDrawVol.onDraw(canvas);
		}
		
		DrawZdRect(mSpecTextAndDrawView, canvas, nPosition);
		DrawZdAnimation(mSpecTextAndDrawView, canvas, nPosition);
		//绘制其它
		DrawOther(mSpecTextAndDrawView, canvas, nPosition);
	}
	
	/**
	 * Scans at most BSP_NUM array entries and takes the larger of Buyv and Sellv in each. An entry
	 * that fails to parse is skipped.
	 */
	private int CalcMaxVol()
	{
		int nMaxVol = 0;
		
		for( int m = 0; m < BSP_NUM ; ++m )
		{
			if( null == mXxpkJsArray || m >= mXxpkJsArray.length() )
				break;
			
			try
			{	
				JSONObject JsA = new JSONObject(mXxpkJsArray.getString(m));
				
				int nBv = JsA.optInt("Buyv", 0);
				int nSv = JsA.optInt("Sellv", 0);
				
				nMaxVol = tdxStaticFuns.MAX(nMaxVol,nBv);
				nMaxVol = tdxStaticFuns.MAX(nMaxVol,nSv);				
			}
			catch (JSONException e)
			{	
				e.printStackTrace();
			}				
		}		
		return nMaxVol;
	}
	
	
	/**
	 * Draws a horizontal volume bar growing leftward from 76.5% of the row width. Its length is
	 * proportional to this level's volume over mMaxVol.
	 */
	private void DrawZdRect(tdxSpecTextAndDrawView  mSpecTextAndDrawView,Canvas canvas,int nPosition)
	{
		if( mSpecTextAndDrawView == null || canvas == null)
			return;
			
		int nIndex 		  = GetRealIndex(nPosition);
		
		JSONObject JsA = GetRealItemData( nPosition );			
		
		int  nZdRectColorFlag = 0;
		int  nZdBsVol		  = 0;
		
		if( null != JsA )
		{			
			String szKeyPrice;
			String szKeyVol;
			
			if( BSP_NUM <= nPosition )//买			
			{	
				 
				szKeyPrice   	  = "Buyp";				
				szKeyVol   		  = "Buyv";	
			}
			else
			{				
				szKeyPrice   	  = "Sellp";
				szKeyVol   		  = "Sellv";
			}	
			
			nZdBsVol = JsA.optInt(szKeyVol, 0);
			
			double dBsPrice = JsA.optDouble(szKeyPrice,0);//咱不专门转字符串再转double了;
		
			// The flag records whether the level price is above or below the close; equal prices
			// leave it at 0.
			if( mdClose < dBsPrice )
			{
				nZdRectColorFlag = 1;//红色					
			}
			else if(dBsPrice < mdClose)
			{
				nZdRectColorFlag = 2;//绿色
			}
		}
		
		// The bar area starts 0.02 past the price column. With a 1000 px row, the maximum bar runs
		// from 460 to 765, which is 305 px.
		double dValueStart  = mdRowCol[2] + 0.02;
		Rect   mtemp = new Rect();
		
		final int nWidth = mSpecTextAndDrawView.getWidth();
		final int nHeight = mSpecTextAndDrawView.getHeight();
		
		final int nRectMaxWidth = (int) ((0.765 - dValueStart) * nWidth);
		final int nRectRight = (int) (nWidth * 0.765);
		
		// Vertical inset of 43.5% on each side. A 100 px row gives a bar from y = 43 to y = 57.
		int nRectTop = (int)(nHeight * 0.435 );
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setAlpha(255);
		p.setStyle(Paint.Style.FILL);          
        p.setStrokeWidth(1);      
		
		if(0 < mMaxVol)
		{	
			int nRectWidth = nRectMaxWidth;	
			
			// Volume 200 against a maximum of 800 gives 0.25 × 305 = 76 px.
			nRectWidth = tdxStaticFuns.MAX(0, (int)(nZdBsVol * 1.0f / mMaxVol * nRectWidth));	
			
			// A nonzero volume that rounds to 0 px is still shown as a 1 px sliver.
			if( nZdBsVol > 0 && nRectWidth <= 0 )
				nRectWidth = 1;
			
			mtemp.top = nRectTop;
			mtemp.bottom = nHeight - nRectTop;
			mtemp.right = nRectRight;
			mtemp.left = mtemp.right - nRectWidth;
			
			if( 1 == nZdRectColorFlag )//涨
			{
				p.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"VolumeRc"));
			}
			else if( 2 == nZdRectColorFlag )//跌
			{
				p.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"VolumeRc"));
			}
			else//平
			{
				p.setColor(tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"VolumeRc"));
			}
			
			canvas.drawRect(mtemp,p);
		}		
	}
	
	/**
	 * Overlays a red or green bitmap over the whole row when this level's volume differs from the
	 * previous snapshot. Red means the volume grew and green means it shrank.
	 */
	private void DrawZdAnimation(tdxSpecTextAndDrawView  mSpecTextAndDrawView,Canvas canvas,int nPosition)
	{
		if( mSpecTextAndDrawView == null || canvas == null)
			return;
		
		JSONObject JsA = GetRealItemData( nPosition );	
		JSONObject JsAOld = GetRealItemDataOld( nPosition );	
		
				
		int nZdRectColorFlag = 0;

		String szKeyVol;
		
		double dNewVol = 0;
		double dOldVol = 0;
		
		// Both snapshots must contain the level, so a level that has just appeared or disappeared
		// does not flash.
		if( null != JsA && null != JsAOld )//绘制涨变成交量
		{			
			if( BSP_NUM <= nPosition )//买			
			{				
				szKeyVol   		  = "Buyv";	
			}
			else
			{				
				szKeyVol   		  = "Sellv";
			}
			
			dNewVol = JsA.optDouble(szKeyVol, 0);

			dOldVol   = JsAOld.optDouble(szKeyVol, 0);
			
			// Differences within 0.00001 count as unchanged.
			if( 0.00001 < Math.abs( dNewVol - dOldVol ) )
			{				
				if( dOldVol < dNewVol )//涨
				{
					nZdRectColorFlag = 1;//红色					
				}
				else if( dNewVol < dOldVol )//跌
				{
					nZdRectColorFlag = 2;//绿色
				}
			}					
		}
		
		
		Bitmap m_rBitmap    = tdxAppFuncs.getInstance().GetCachePic("gg_xxpk_red");
		Bitmap m_gBitmap    = tdxAppFuncs.getInstance().GetCachePic("gg_xxpk_green");	
		final int nWidth    = mSpecTextAndDrawView.getWidth();
		final int nHeight   = mSpecTextAndDrawView.getHeight();
		
		// Leaves 7.5% at the top and bottom. A 100 px row gets the bitmap from y = 7 to y = 93.
		int    nRectTop     = (int)(nHeight * 0.075);//留出一定上下间隔
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setAlpha(255);
		p.setStyle(Paint.Style.FILL);          
		p.setStrokeWidth(1);     
		
		Rect rc 			= new Rect();
		rc.top     			= nRectTop;
		rc.bottom   		= nHeight - nRectTop;
		rc.left      		= 0;
		rc.right 			= nWidth;//要绘制的bitmap区域
		
		// A missing cached bitmap skips the flash without error.
		if( 1 == nZdRectColorFlag&&null != m_rBitmap  )//涨
		{					
			canvas.drawBitmap(m_rBitmap, null, rc, p);
		}
		else if(  2 == nZdRectColorFlag  && null != m_gBitmap )//跌
		{			
			canvas.drawBitmap(m_gBitmap, null, rc, p);
		}
		
	}
	
	/**
	 * Supplies the list rows. Items carry no data object, and each row reads its level from the
	 * outer view when it draws.
	 */
	private class ChoiceListAdapter extends BaseAdapter
	{
	
		public ChoiceListAdapter() 
		{
			super();
		}
	
		@Override
		public int getCount()
		{
			
			CheckShowBSPNum();
			
			int nCount = 0;
	
				// Sell rows come first, then buy rows. BSP_NUM 5 gives 10 rows.
				nCount = BSP_NUM*2;					
			
			return nCount;
		}
	
		@Override
		public Object getItem(int position)
		{
			return null;
		}
	
		@Override
		public long getItemId(int position)
		{
			return position;
		}
	
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{						
			// The height is always one tenth of the layout, whatever the depth. A 600 px layout
			// gives 60 px rows, so 5 levels fill it exactly and 10 levels scroll.
			mCellHeight  = mTotalHeight/10;			
			
			final int nPosition = position;
	
			// A new row view is built on every call and convertView is not reused. Each draw
			// callback therefore captures its own position.
			final tdxSpecTextAndDrawView	mIUserSpecTextAndDrawView = new tdxSpecTextAndDrawView(mContext);
			
			mIUserSpecTextAndDrawView.SetOnDrawListener(new tdxSpecTextAndDrawView.OnDrawListener()
			{
				
				@Override
				public void OnDraw(Canvas canvas)
				{				
					DrawXxpk(mIUserSpecTextAndDrawView, canvas, nPosition);
				}
			});
			

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mCellHeight);
	
			LinearLayout llC = new LinearLayout(mContext);	
			
			llC.addView(mIUserSpecTextAndDrawView, params);
			
			return llC;
		}
	
	}
}
