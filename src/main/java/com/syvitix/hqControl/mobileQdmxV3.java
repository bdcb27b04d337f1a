/*
 * Shows a two-part panel: a header row describing one order level (side, price, volume, count) and
 * a scrollable grid of integer volumes, ten per row. Data arrives as messages through onNotify:
 * JAMSG_SETTITLE stores header JSON in mJsObjTitleData, and JAMSG_SETDATA splits a flat JSON array
 * into rows in mQdmxJsArray. The header painter and ChoiceListAdapter both read these two fields
 * whenever Android redraws, so NotifyChanged must follow any change to them. InitControl builds
 * the views, and GetAddView returns null until it has run. Cell colours depend on the header's Buy
 * flag, so a header change recolours every row.
 */
package com.syvitix.hqControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.baseContrlView;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxStaticFuns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mobileQdmxV3 extends baseContrlView
{
	public static final int JAMSG_REFRESH = 1;//刷新数据
	public static final int JAMSG_SETDATA = 2;//设置返回的数据,p1 数据
	public static final int JAMSG_SETBASEINFO = 3;//设置股票基本信息,p1 股票json
	public static final int JAMSG_SETTITLE = 4;//设置列表头,p1 标题 Buy:x=1买x=0卖,Price:价格;Volume:单量, TkNum:笔数
	/**
	 * SetData chunks the flat input into rows of this size, and getView lays out exactly this many
	 * cells per row.
	 */
	public static final int ONE_ARRNUM = 10;//每行数据个数
	/**
	 * getCount caps the visible rows at this value, so at most 50,000 values are shown even if
	 * more arrive.
	 */
	public static final int MAX_QDMXNUM = 5000;//最大行数
	private tdxZdyTextView mTitleText;
	private LinearLayout mShowLayout = null;
	/**
	 * Each element is itself a JSONArray of up to ONE_ARRNUM ints; it is null when the last
	 * SETDATA payload failed to parse, which getCount treats as empty.
	 */
	private JSONArray mQdmxJsArray = null;//数据
	/**
	 * Holds the last header JSON parsed by SetTitle; while it is null the header draws nothing and
	 * cells use the note colour.
	 */
	private JSONObject mJsObjTitleData = null;
	private ListView mListView = null;
	private ChoiceListAdapter mChoiceListAdapter = null;
	private int mBackColor ;
	private int mMountTxtColor ;
	private int mNoteTxtColor;
	private int mBuyTxtColor;
	private int mSellTxtColor;
	private int mBigMountColor;
	private int mDivideColor;
	private boolean mbAddRate = false;

	private int mTitleHeight ;//标题高度
	/**
	 * Colours are cached once here; all drawing code only reads the cached fields.
	 */
	public mobileQdmxV3(Context context)
	{
		super(context);
		mType = 16901;//类型
		mszNativeCtrlClass = "CMobileQdmxV3";//原生控件类名
		// This scaled height is used as the header's fixed layout height in InitControl.
		mTitleHeight = tdxAppFuncs.getInstance().GetValueByVRate(28);
		mQdmxJsArray = new JSONArray();
		InitColor();
	}
	//初始化颜色
	private void InitColor() {
		mBackColor = tdxColorSetV2.getInstance().GetLevel2("BackColor");
		mMountTxtColor = tdxColorSetV2.getInstance().GetLevel2("MountTxtColor");
		mNoteTxtColor = tdxColorSetV2.getInstance().GetLevel2("NoteTxtColor");
		mBuyTxtColor = tdxColorSetV2.getInstance().GetLevel2("BuyTxtColor");
		mSellTxtColor = tdxColorSetV2.getInstance().GetLevel2("SellTxtColor");
		mBigMountColor = tdxColorSetV2.getInstance().GetLevel2("BigMountColor");
		mDivideColor = tdxColorSetV2.getInstance().GetLevel2("DivideColor");
	}
	//刷新数据
	public void Refresh()
	{
		tdxParam oneParam =new tdxParam();
		OnCtrlNotify(JAMSG_REFRESH, oneParam);
	}
	//设置个股基础信息
	public void SetBaseInfo(String strBaseInfoJS)
	{
		tdxParam oneParam =new tdxParam();
		oneParam.setTdxParam(0,3,strBaseInfoJS);
		OnCtrlNotify(JAMSG_SETBASEINFO, oneParam);
	}
	//设置证券代码
	public void SetZqInfo(int nSetCode, String strZqStkCode, String pCodeName) {
		if(strZqStkCode==null) return;
		SetHqCtrlStkInfoEx(strZqStkCode,pCodeName,nSetCode);
	}
	//处理消息
	@Override
	public int onNotify(int CurrID,tdxParam oneParam,long lPtrNo)
	{
		// Only SETDATA and SETTITLE are handled locally; every message, handled or not, is still
		// forwarded to the base class.
		switch (CurrID)
		{
		case JAMSG_SETDATA:
			this.SetData(oneParam);
			// SetData only replaces the model, so the redraw is requested here; after a parse
			// failure this still runs and shows an empty list.
			this.NotifyChanged();
			break;
		case JAMSG_SETTITLE://标题数据
			SetTitle(oneParam);
			break;
		}
		return super.onNotify(CurrID,oneParam,lPtrNo);
	}
	//标题信息
	private void SetTitle(tdxParam oneParam)
	{
		if(oneParam == null) return;
		String strTkData = oneParam.getParamByNo(1);
		try
		{
			double price1= 0 ;
			int buy1= 0 ;
			// The previous side and price are kept before overwriting, so the comparison below can
			// tell whether a different level was chosen.
			if(mJsObjTitleData != null)
			{
				buy1 = mJsObjTitleData.optInt("Buy",0);//x=1买x=0卖
				price1 = mJsObjTitleData.optDouble("Price",0);//价格
			}
			mJsObjTitleData = new JSONObject(strTkData);
			int buy2 = mJsObjTitleData.optInt("Buy",0);
			double price2 = mJsObjTitleData.optDouble("Price",0);
			// Only a side change or a price move of more than 1e-5 counts as a new level; e.g.
			// 10.50 to 10.51 redraws and scrolls to the top, while resending the same level leaves
			// the list where it is.
			if((buy1 != buy2)||(1e-5<Math.abs(price1-price2)))
			{
				NotifyChanged();
				ResetSelection();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// Clearing the header on bad input makes OnDraw skip painting and GetVolColor fall
			// back to the note colour.
			mJsObjTitleData = null;
		}
	}
	//设置数据
	private void SetData(tdxParam oneParam)
	{
		if(oneParam == null) return;
		String strTkData = oneParam.getParamByNo(1);
		try
		{
			// The model is reset first, so a parse failure below never leaves rows from the
			// previous payload behind.
			this.mQdmxJsArray = new JSONArray();
			JSONArray jsTmpArr = new JSONArray(strTkData);
			// Row count is the ceiling of length/ONE_ARRNUM: 23 values give 2 full rows plus 1 for
			// the remainder, i.e. rows of 10, 10 and 3.
			int nNum = jsTmpArr.length()/ONE_ARRNUM;
			if(jsTmpArr.length()%ONE_ARRNUM>0) nNum += 1;
			for(int i = 0 ; i< nNum; ++i)
			{
				JSONArray OneArr = new JSONArray();
				for(int j = 0 ; j< ONE_ARRNUM; ++j)
				{
					int nTmpPos = (i*ONE_ARRNUM + j);
					// The last row is left shorter rather than padded; values that are not numbers
					// become 0 through optInt.
					if(nTmpPos < jsTmpArr.length())
						OneArr.put(jsTmpArr.optInt(nTmpPos,0));
				}
				this.mQdmxJsArray.put(OneArr);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			this.mQdmxJsArray = null;
		}
	}
	//初始化控件
	@Override
	public int InitControl(int screenNo,long hWnd, Handler messageHandler,Context context, UIViewBase parent)
	{
		super.InitControl(screenNo,hWnd,messageHandler,context,parent);
		mShowLayout = new LinearLayout(context);
		mShowLayout.setOrientation(LinearLayout.VERTICAL);
		mShowLayout.setBackgroundColor(mBackColor);

		mChoiceListAdapter=new ChoiceListAdapter();//listview数据适配
		mListView = new ListView(context);
		mListView.setAdapter(mChoiceListAdapter);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);

		mTitleText = new tdxZdyTextView(mContext);
		mTitleText.SetPadding(0, 0);
		mTitleText.SetCommboxFlag(true);
		mTitleText.setBackgroundColor(mBackColor);

		// The header gets the fixed mTitleHeight, and the list below it is set to match the
		// parent.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,mTitleHeight);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		mShowLayout.addView(mTitleText, params1);
		mShowLayout.addView(mListView, params2);

		// The painter is installed once and reads mJsObjTitleData on every draw, so later titles
		// only need an invalidate.
		DrawTitleEx(mTitleText);
		return 0;
	}
	private void DrawTitleEx(tdxZdyTextView zdyText)
	{
		if(zdyText == null) return;
		zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
			@Override
			public void OnDraw(Canvas canvas)
			{
				// Nothing is painted until a valid title has arrived.
				if(mJsObjTitleData == null) return;
				int buy = mJsObjTitleData.optInt("Buy",0);//x=1买x=0卖
				double price = mJsObjTitleData.optDouble("Price",0);//价格
				String strPrice = mJsObjTitleData.optString("Price","");
				double close = mJsObjTitleData.optDouble("Close", 0);
				int volume = mJsObjTitleData.optInt("Volume",0);//单量
				int index = mJsObjTitleData.optInt("Index",0);//档位索引
				int nHasBig = mJsObjTitleData.optInt("HasBig",0);//大单显示
				int nTkNum = mJsObjTitleData.optInt("TkNum",0);//笔数

				// The side label joins the Buy flag with the level index, e.g. Buy=0 and Index=3
				// give 卖3.
				String strBS = "";
				if(buy == 0) strBS = "卖"+ index;
				else strBS = "买"+ index;

				int nHeight = zdyText.getHeight();
				int nWidth = zdyText.getWidth();
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setAlpha(255);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(mMountTxtColor);
				paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(30,mbAddRate));

				int nWordDiv = tdxAppFuncs.getInstance().GetValueByVRate(30);//字符间隔

				int nLeft = tdxAppFuncs.getInstance().GetValueByVRate(15);//左边距
				Rect rect = new Rect(0,0,nWidth,(int)(nHeight*0.975));
				Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
				// Centres text vertically in the top 97.5% of the view: for a rect height of 78
				// with font top -28 and bottom 8, the baseline is (78 - 8 + 28) / 2 = 49.
				int baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top)/ 2;

				paint.setColor(mMountTxtColor);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(strBS, nLeft, baseline, paint);

				// Each field starts after the previous one's measured width plus the fixed gap
				// nWordDiv, so the four fields flow left to right.
				nLeft += paint.measureText(strBS) + nWordDiv;
				paint.setColor(GetColor(close,price));
				canvas.drawText(strPrice, nLeft, baseline, paint);

				nLeft += paint.measureText(strPrice) + nWordDiv;
				paint.setColor(mMountTxtColor);
				canvas.drawText(volume+"", nLeft, baseline, paint);

				nLeft += paint.measureText(volume+"") + nWordDiv;
				String strTkNum = nTkNum+"笔";
				// A negative count or one above 5000 is shown as the fixed text >5000笔 instead of
				// the number.
				if(nTkNum<0||5000<nTkNum)
					strTkNum = ">5000笔";
				paint.setColor(mNoteTxtColor);
				canvas.drawText(strTkNum, nLeft, baseline, paint);
				//绘制分割线
				paint.setColor(mDivideColor);
				// Divider lines run along the top and bottom edges of the header.
				canvas.drawLine(0, 0, nWidth, 0, paint);
				canvas.drawLine(0, nHeight - 1, nWidth, nHeight - 1, paint);
			}
		});
	}
	//价格颜色
	public int GetColor(double dClose, double m_fOpen) {
		if (m_fOpen < 0.00001) {
			return tdxColorSetV2.getInstance().GetDefaultColor("Level");
		} else if (dClose < m_fOpen) {
			return tdxColorSetV2.getInstance().GetDefaultColor("Up");
		} else if (m_fOpen < dClose) {
			return tdxColorSetV2.getInstance().GetDefaultColor("Down");
		} else {
			return tdxColorSetV2.getInstance().GetDefaultColor("Level");
		}
	}
	//添加视图
	@Override
	public View GetAddView()
	{
		return mShowLayout;
	}
	//是否显示
	@Override
	public boolean IsInShow()
	{
		// Reads this control's own visibility, which setVisibility keeps in step with mShowLayout.
		return (this.getVisibility() == View.VISIBLE);
	}
	//激活
	@Override
	protected void onCtrlActivity(int nActivityNo)//激活
	{
		super.onCtrlActivity(nActivityNo);
		// A positive number means activation; the first activation after a deactivation
		// invalidates the layout once, and a non-positive number re-arms that flag.
		if(nActivityNo > 0)
		{
			if(mbFirstActivityFlag == true)
			{
				mbFirstActivityFlag = false;
				mShowLayout.invalidate();
			}
		}
		else
		{
			mbFirstActivityFlag = true;
		}
	}
	//设置可见性
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		if(mShowLayout != null)
		{
			// The displayed content is mShowLayout, not this view, so its visibility is mirrored
			// explicitly.
			mShowLayout.setVisibility(visibility);
		}
	}
	//通知控件修改
	public void NotifyChanged()
	{
		// Both targets are null until InitControl runs, so calling this earlier does nothing.
		if(mTitleText!= null)
			mTitleText.invalidate();
		if(mChoiceListAdapter != null)
			mChoiceListAdapter.notifyDataSetChanged();
	}

	public void ResetSelection()
	{
		// Scrolls back to the first row; does nothing before InitControl.
		if(mListView != null)
			mListView.setSelection(0);
	}
	//======================================================================
	private class ChoiceListAdapter extends BaseAdapter
	{
		public ChoiceListAdapter()
		{
		}
		@Override
		public int getCount()
		{
			if(mQdmxJsArray == null) return 0;
			// Rows beyond MAX_QDMXNUM stay in the model but are never shown.
			return tdxStaticFuns.MIN(MAX_QDMXNUM,mQdmxJsArray.length());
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
			JSONArray qdmxJsArray = null;//数据
			try
			{
				// Rows are stored as JSONArrays; optString yields a row's JSON text, which is
				// parsed again into a separate array. On failure qdmxJsArray stays null and the
				// row shows ten blank cells.
				if(position < mQdmxJsArray.length())
					qdmxJsArray = new JSONArray(mQdmxJsArray.optString(position,"[]"));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			LinearLayout linearLayout;
			if(convertView != null)
			{
				linearLayout = (LinearLayout)convertView;
				linearLayout.setBackgroundColor(mBackColor);
			}
			else
			{
				linearLayout = new LinearLayout(mContext);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setBackgroundColor(mBackColor);
			}
			linearLayout.setId(position);
			// The row is cleared and refilled, so no cells from a previously shown position
			// remain.
			linearLayout.removeAllViews();

			tdxZdyTextView zdyTextView;
			// Each of the ten cells gets weight 0.1 on zero width, splitting the row into equal
			// columns.
			float weight = (float) (0.1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							0, tdxAppFuncs.getInstance().GetValueByVRate(25));
			layoutParams.weight = weight;
			for(int i = 0; i< ONE_ARRNUM; ++i)
			{
				zdyTextView = (tdxZdyTextView)linearLayout.getChildAt(i);
				if(zdyTextView == null)
				{
					zdyTextView = new tdxZdyTextView(mContext);
					zdyTextView.SetCommboxFlag(true);
					zdyTextView.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.5f,mbAddRate));
					zdyTextView.SetPadding(0,0);
				}
				zdyTextView.setTag(position);
				zdyTextView.setTextAlign(272);
				zdyTextView.setTextColor(mNoteTxtColor);
				zdyTextView.setText("");
				// Cells past the row's length, as in a short last row, stay blank in the note
				// colour.
				if((qdmxJsArray!= null)&&(i<qdmxJsArray.length()))
				{
					zdyTextView.setText(qdmxJsArray.optString(i,""));
					zdyTextView.setTextColor(GetVolColor(qdmxJsArray.optInt(i,0)));
				}
				linearLayout.addView(zdyTextView, layoutParams);
			}
			
			return linearLayout;
		}
	}
	
	/**
	 * Volumes of 500 or more get the big-volume colour regardless of side; e.g. 520 uses
	 * mBigMountColor, while 120 falls through to the side colour.
	 */
	private int GetVolColor(int nVolume)
	{
		//买卖着色 和 大单高亮显示
		if( 500 <= nVolume)
			return mBigMountColor;
		return GetVolColor();
	}
	
	private int GetVolColor()
	{
		// The side colour follows the header's Buy flag: 0 or missing means sell, any other value
		// means buy; without a header the note colour is used.
		if(mJsObjTitleData == null) return mNoteTxtColor;
		int buy = mJsObjTitleData.optInt("Buy",0);
		if(buy == 0) return mSellTxtColor;
		return mBuyTxtColor;
	}
}
