/*
 * Shows counts of advancing and declining stocks as two numbers beside a horizontal bar whose up
 * and down segments are sized by their share of the total. The constructor subscribes to the
 * "TdxSCGKZDInfo" feed and loads colours, font and height; InitControl then builds the views and
 * sends a refresh request. Counts arrive either as JSON through onNotify (JAMSG_SETHQDATA) when no
 * block id is set, or as an underscore-separated string through onSendOper when the block id
 * matches. Both paths set the texts and store the segment ratios in the weights of mLP_ZBar,
 * mLP_DBar and mLP_PBar, which the bar's draw listener reads on each redraw.
 */
package com.syvitix.ViewV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxHqContrlView;
import com.syvitix.AndroidCore.tdxParam;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ZdyTextView.tdxZdyTextView;
import com.syvitix.tdxUtil.tdxTransfersDataTypeUtil;

import org.json.JSONObject;

public class UIHqZdjsBarV3 extends tdxHqContrlView implements IRegWebInterface
{
	
	/**************************************************************************************************/
	private final static int JAMSG_REFRESH		    		= 1;
	/**
	 * Only JAMSG_SETHQDATA is handled in onNotify; JAMSG_REFRESH is sent outward by ReqData.
	 */
	private final static int JAMSG_SETHQDATA		    	= 2;
	
	
	private LinearLayout mLayout					= null;
	private TextView mTextZ1					= null;
	private TextView mTextD1					= null;
	/**
	 * Custom-drawn bar; its width comes from layout, and its segments are painted in DrawZDBarEx's
	 * listener.
	 */
	private tdxZdyTextView mTextZDbar				= null;
	private ImageView mImageZ1						= null;
	private ImageView mImageD1						= null;
	/**
	 * In the arrow layout these three params are never attached to a view; they only carry the up,
	 * down and gap ratios that OnDraw multiplies by the bar width, and their weights sum to 1.0
	 * (0.48 + 0.48 + 0.04 by default).
	 */
	private LinearLayout.LayoutParams mLP_ZBar		= null;
	private LinearLayout.LayoutParams mLP_DBar		= null;
	private LinearLayout.LayoutParams mLP_PBar		= null;
	
	
	
	//Color
	private int mBackColor;
	private int mColorLevel;
	private int mColorUp;
	private int mColorDown;
	private tdxSizeSetV2.tdxFontInfo mTxtFont;
	
	/**
	 * Overwritten in LoadXtFontAndEdgeSet before any view is built, so 50 is never used for
	 * layout.
	 */
	private int mHeight = 50;
	
	/**
	 * Stays empty unless the parent item supplies "Blockid"; when non-empty, only subscription
	 * strings whose first field equals it are applied and JSON replies in onNotify are ignored.
	 */
	private String blockId = "";
	/**
	 * Chooses the text format in SetAnsHqData: true gives labelled text with a unit, false gives
	 * bare numbers; each layout builder sets it.
	 */
	private boolean mbTBMode = false;
	
	public UIHqZdjsBarV3(Context cb)
	{
		super(cb);
		
		mszNativeCtrlClass = "UMobileZdjsBarV3";
		
		//注册订阅方法
		tdxAppFuncs.getInstance().RegisterSubscribeObj(this,"TdxSCGKZDInfo","");
		
		// Colours and height must be loaded before InitControl, because InitView and the draw
		// listener read these fields.
		InitColor();
    	LoadXtFontAndEdgeSet();
	}
	private void InitColor()
	{
    	mBackColor = tdxColorSetV2.getInstance().GetHqZdjsBarColor("BackColor");
    	
    	mColorLevel = tdxColorSetV2.getInstance().GetTdxColorSetV2("HQZDJSBAR", "Level");
    	mColorUp = tdxColorSetV2.getInstance().GetTdxColorSetV2("HQZDJSBAR", "Up");
    	mColorDown = tdxColorSetV2.getInstance().GetTdxColorSetV2("HQZDJSBAR", "Down");
    }
	
	protected void LoadXtFontAndEdgeSet()
	{
		// The "Height" key does not change the result: 42 scaled by the vertical rate is used
		// either way.
		mHeight = GetEdge("Height", 42);
		mTxtFont = tdxSizeSetV2.getInstance().GetHqZdjsBarFontInfo("Font");
	}
	private int GetEdge(String sEdge, int nDefault)
	{
		if(sEdge == null)
		{
			return tdxAppFuncs.getInstance().GetValueByVRate(nDefault);
		}
		
		return tdxAppFuncs.getInstance().GetValueByVRate(nDefault);
	}
	
	public void SetTdxItemInfo(tdxItemInfo ItemInfo)
	{
		if(ItemInfo != null && ItemInfo.mParantItemInfo != null)
		{
			// Read before the base call so the block id is already in place for later onNotify and
			// onSendOper calls.
			blockId = ItemInfo.mParantItemInfo.getRunParamValue("Blockid"); 
		}
		
		super.SetTdxItemInfo(ItemInfo);
	}
	public int InitControl(int nType, long ptXmlComm, Handler msgHandler,
			Context cb, UIViewBase view) 
	{  
		super.InitControl(nType, ptXmlComm, msgHandler, cb, view);  
		
		// Builds mLayout; GetAddView returns null until this has run.
		InitView(msgHandler, cb); 
		
		return 0;
	}
	
	private View InitView(Handler msgHandler, Context cb)
	{
		mHandler = msgHandler;
		
		mLayout = new LinearLayout(cb);
		
		// Full width, fixed scaled height, with 17.78 scaled units of margin on each side.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight);
		layoutParams.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(17.78f), 0, tdxAppFuncs.getInstance().GetValueByVRate(17.78f), 0);
		mLayout.addView(CreateZdViewEx(), layoutParams);
		
		mLayout.setBackgroundColor(mBackColor);
		
		// Called after the views exist, so any reply can update the texts and bar.
		ReqData();
		
		return mLayout;
	}
	
	private void ReqData()
	{
		tdxParam HqParam = new tdxParam();
		
		//镜像请求
		OnCtrlNotify(JAMSG_REFRESH, HqParam);		
	}

	private View CreateZdView()
	{
		// Stacked variant: a thin two-colour bar row (3 scaled units high) above a row of labelled
		// texts, with mLP_ZBar and mLP_DBar attached to the bar cells.
		mbTBMode = true;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(mBackColor);
		
		LinearLayout layoutBar = new LinearLayout(mContext);
		layoutBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutBar.setBackgroundColor(mBackColor);
		
		LinearLayout layoutZd = new LinearLayout(mContext);
		layoutZd.setOrientation(LinearLayout.HORIZONTAL);
		layoutZd.setBackgroundColor(mBackColor);
		
		mTextZ1 = new TextView(mContext);
		mTextZ1.setTextColor(mColorUp);
		mTextZ1.setText("沪深上涨");
		mTextZ1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);//居中
		mTextZ1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
		TextView ZBar = new TextView(mContext);
		ZBar.setBackgroundColor(mColorUp);
		ZBar.setTextColor(mColorUp);
		ZBar.setText("");
		ZBar.setGravity(Gravity.CENTER);
		ZBar.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
		
		TextView DBar = new TextView(mContext);
		DBar.setBackgroundColor(mColorDown);
		DBar.setTextColor(mColorDown);
		DBar.setText("");
		DBar.setGravity(Gravity.CENTER);
		DBar.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
		
		mTextD1 = new TextView(mContext);
		mTextD1.setTextColor(mColorDown);
		mTextD1.setText("沪深下跌");
		mTextD1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//居中
		mTextD1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27.0f)));
		
		
		int ZdTextHeight = tdxAppFuncs.getInstance().GetValueByVRate(3.0f);
		
		LinearLayout.LayoutParams HorLayPra = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams linePara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ZdTextHeight);
		LinearLayout.LayoutParams VerticalLayPra = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLP_ZBar = new LinearLayout.LayoutParams(0, ZdTextHeight);
		mLP_DBar = new LinearLayout.LayoutParams(0, ZdTextHeight);	
		
		HorLayPra.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15.0f), 0, tdxAppFuncs.getInstance().GetValueByVRate(15.0f), 0);
		mLP_ZBar.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(15.0f), 0, 0, 0);
		mLP_DBar.setMargins(0, 0, tdxAppFuncs.getInstance().GetValueByVRate(15.0f), 0);
		
		// Both text cells share one params object with weight 0.5, so each takes half the row.
		HorLayPra.weight = 0.5f;
		mLP_ZBar.weight = 0.5f;
		mLP_DBar.weight = 0.5f;
		
		layoutBar.addView(ZBar, mLP_ZBar);
		layoutBar.addView(DBar, mLP_DBar);
		
		layoutZd.addView(mTextZ1, HorLayPra);
		layoutZd.addView(mTextD1, HorLayPra);
		
		layout.addView(layoutBar, linePara);
		layout.addView(layoutZd, VerticalLayPra);
		
		return layout;
	}
	/**
	 * 增加箭头标识
	 */
	private View CreateZdViewEx()
	{
		// Arrow variant: left column (up arrow and count), the drawn bar in the middle, right
		// column (down count and arrow).
		mbTBMode = false;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(mBackColor);
		
		LinearLayout layoutBar = new LinearLayout(mContext);
		layoutBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutBar.setBackgroundColor(mBackColor);
		
		LinearLayout layoutZd = new LinearLayout(mContext);
		layoutZd.setOrientation(LinearLayout.HORIZONTAL);
		layoutZd.setBackgroundColor(mBackColor);
		
		mImageZ1 = new ImageView(mContext);
		mImageZ1.setBackground(tdxAppFuncs.getInstance().GetResDrawable("zd_up_arrow"));
		
		// Arrow icon is 18.67 units scaled separately by horizontal and vertical rate.
		LinearLayout.LayoutParams imgLayPra = new LinearLayout.LayoutParams(
				Math.round(18.67f * tdxAppFuncs.getInstance().GetHRate()),
				Math.round(18.67f * tdxAppFuncs.getInstance().GetVRate()));
		imgLayPra.gravity = Gravity.CENTER_VERTICAL;
		
		mTextZ1 = new TextView(mContext);
		mTextZ1.setTextColor(mColorUp);
		mTextZ1.setText("up");
		mTextZ1.setGravity(Gravity.CENTER);//居中
		mTextZ1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.5f)));
		if(mImageZ1 != null)
			layoutBar.addView(mImageZ1, imgLayPra);
		
		// Count text width is 64 × 0.75 = 48 units scaled by the horizontal rate; the same params
		// serve both counts.
		LinearLayout.LayoutParams zTextLayPra = new LinearLayout.LayoutParams(
				Math.round(64*0.75f*tdxAppFuncs.getInstance().GetHRate()),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		zTextLayPra.gravity = Gravity.CENTER;
		layoutBar.addView(mTextZ1, zTextLayPra);
		
		/**
		 * 建立基础条形图View，解决按照比例映射的影响
		 */
		mTextZDbar = new tdxZdyTextView(mContext);
		mTextZDbar.SetPadding(0, 0);
		mTextZDbar.SetCommboxFlag(true);
		
		mTextD1 = new TextView(mContext);
		mTextD1.setTextColor(mColorDown);
		mTextD1.setText("down");
		mTextD1.setGravity(Gravity.CENTER);
		mTextD1.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28.5f)));
		
		mImageD1 = new ImageView(mContext);
		mImageD1.setBackground(tdxAppFuncs.getInstance().GetResDrawable("zd_down_arrow"));
		
		layoutZd.addView(mTextD1, zTextLayPra);
		if(mImageZ1 != null)
			layoutZd.addView(mImageD1, imgLayPra);
		
		// Each side column is 66.67 units wide scaled horizontally.
		int nBarWidth = Math.round(66.67f * tdxAppFuncs.getInstance().GetHRate());
		LinearLayout.LayoutParams VerticalLayLeft = new LinearLayout.LayoutParams(nBarWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout.LayoutParams ZdbarLay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		// The bar is the only weighted child, so it takes all width left after the two fixed side
		// columns whatever the weight value.
		ZdbarLay.weight = 0.65f;
		
		mLP_ZBar = new LinearLayout.LayoutParams(0, mHeight);
		mLP_DBar = new LinearLayout.LayoutParams(0, mHeight);	
		mLP_PBar = new LinearLayout.LayoutParams(0, mHeight);	
		
		mLP_ZBar.weight = 0.48f;
		mLP_DBar.weight = 0.48f;
		mLP_PBar.weight = 0.04f;
		
		// Installs the draw listener now; it runs on every redraw, so later weight changes show
		// after invalidate.
		DrawZDBarEx(mTextZDbar);
		
		layout.addView(layoutBar, VerticalLayLeft);
		layout.addView(mTextZDbar, ZdbarLay);
		layout.addView(layoutZd, VerticalLayLeft);
		
		return layout;
	}
	private void DrawZDBarEx(final tdxZdyTextView ZDTextView)
	{
		if(ZDTextView == null) return;
		
		ZDTextView.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
			
			@Override
			public void OnDraw(Canvas canvas) {
				
				int nHeight = ZDTextView.getHeight();
				int nWidth = ZDTextView.getWidth();
				
				int arrowWidth = tdxAppFuncs.getInstance().GetValueByVRate(10.66f);		//线宽
				float arrowLen = tdxAppFuncs.getInstance().GetValueByVRate(3.35f);	//等腰直角三角形直角边长度
				float arrowRadius = (arrowWidth/2f) + tdxAppFuncs.getInstance().GetValueByVRate(1.0f);	//边缘外扩一半，便于直角清晰显示
				// Fallback split used only if any of the three params is still null.
				int nZbarWidth = (int)(nWidth*0.48f);
				int nPbarWidth = (int)(nWidth*0.04f);
				int nDbarWidth = nZbarWidth;
				if((mLP_ZBar != null) && (mLP_DBar != null) && (mLP_PBar != null))
				{
					nZbarWidth = (int)(nWidth * mLP_ZBar.weight);
					nDbarWidth = (int)(nWidth * mLP_DBar.weight);
					nPbarWidth = (int)(nWidth * mLP_PBar.weight);
				}
				Paint paint = new Paint();  
		        paint.setAntiAlias(true);  
		        paint.setTextAlign(Paint.Align.CENTER);     
		        paint.setStrokeWidth(arrowWidth);
		        
		        Paint pathPaint = new Paint();
		        pathPaint.setAntiAlias(true);  
		        pathPaint.setStrokeWidth(arrowWidth);
		        pathPaint.setStrokeCap(Paint.Cap.ROUND);
		        
		        // All strokes are centred vertically.
		        int nY = nHeight / 2;
		        
		        // Segments start 15 px from the left; the down segment ends 30 px short of its
		        // share. Example with width 600 and the even split: up 15–303, gap 303–327, down
		        // 327–585.
		        int nStorkeStartX = 15;
		        int nStorkesBarX = nStorkeStartX + nZbarWidth;
		        int nDbarX = nStorkesBarX + nPbarWidth;
		        
		        pathPaint.setColor(mColorUp);
		        canvas.drawLine(nStorkeStartX, nY, nStorkesBarX, nY, pathPaint);
		        // Triangles filled with the background colour are painted over the round stroke
		        // caps at each joint, trimming them into straight angled edges; arrowRadius
		        // exceeds half the stroke width so the cover spans the whole stroke height.
		        Path pathUp = new Path();
		        int UpOldXsave = nStorkesBarX;
		        pathUp.moveTo(UpOldXsave - arrowLen, nY + arrowRadius);
		        pathUp.lineTo(UpOldXsave, nY + arrowRadius);
		        pathUp.lineTo(UpOldXsave, nY - arrowRadius);
		        pathUp.close();
				paint.setColor(mBackColor);
				canvas.drawPath(pathUp, paint);
				
				pathPaint.setColor(mColorDown);
				canvas.drawLine(nDbarX, nY, nDbarX + nDbarWidth - 30, nY, pathPaint);
				
				paint.setColor(mColorLevel);
				// Gap segment in the level colour, drawn with butt caps since paint has no round
				// cap set.
				canvas.drawLine(UpOldXsave, nY, nDbarX, nY, paint);
				
				Path pathMidUp = new Path();
				pathMidUp.moveTo(UpOldXsave, nY + arrowRadius);
				pathMidUp.lineTo(UpOldXsave, nY - arrowRadius);
				pathMidUp.lineTo(UpOldXsave + arrowLen, nY - arrowRadius);
				pathMidUp.close();
				paint.setColor(mBackColor);
				canvas.drawPath(pathMidUp, paint);
				pathMidUp.moveTo(nDbarX - arrowLen, nY + arrowRadius);
				pathMidUp.lineTo(nDbarX, nY + arrowRadius);
				pathMidUp.lineTo(nDbarX, nY - arrowRadius);
				pathMidUp.close();
				paint.setColor(mBackColor);
				canvas.drawPath(pathMidUp, paint);
				
				Path pathMidDown = new Path();
				pathMidDown.moveTo(nDbarX + arrowLen, nY - arrowRadius);
				pathMidDown.lineTo(nDbarX, nY - arrowRadius);
				pathMidDown.lineTo(nDbarX, nY + arrowRadius);
				pathMidDown.close();
				paint.setColor(mBackColor);
				canvas.drawPath(pathMidDown, paint);
			}
		});
	}
	
	/**
	 * Handles the JSON reply: "N" is the up count and "A" the down count; a null param, missing
	 * field or malformed string leaves the counts at 0, which then falls to the even split.
	 */
	private void SetAnsHqData(tdxParam hqData)
	{
		if(hqData == null)
			return;
		
		String strParam = hqData.getParamByNo(1);
		if(strParam == null)
			return;
		
		int nUpNum = 0;
		int nDownNum = 0;
		int nMidNum = 0;
		try
		{
			JSONObject js = new JSONObject(strParam);
			nUpNum = js.optInt("N", 0);
			nDownNum = js.optInt("A", 0);
			try
			{
				nMidNum = js.optInt("M", 0);
			}
			catch(Exception e)
			{
				
			}
		}
		catch (Exception e)
		{  
			
		}
		
		// Same text formats as the string path below.
		if(mbTBMode)
		{
			if(mTextZ1 != null) mTextZ1.setText("沪深上涨  " + nUpNum + "只");
			if(mTextD1 != null) mTextD1.setText(nDownNum + "只  沪深下跌");
		}
		else
		{
			if(mTextZ1 != null) mTextZ1.setText("" + nUpNum);
			if(mTextD1 != null) mTextD1.setText("" + nDownNum);
		}
		float fDivideNum = 0.96f;
		// The 0.96 leaves 0.04 for the gap so the three ratios sum to 1.0. Example: 3000 up, 1000
		// down gives 0.75 × 0.96 = 0.72 and 0.24.
		if(mLP_ZBar != null) mLP_ZBar.weight = ((float)nUpNum / ((float)nUpNum + (float)nDownNum)) * fDivideNum;
		if(mLP_DBar != null) mLP_DBar.weight = ((float)nDownNum / ((float)nUpNum + (float)nDownNum)) * fDivideNum;
		if(mLP_PBar != null) mLP_PBar.weight = 0.04f;
		// Any count of zero or less falls back to an even 0.48/0.48 split. This also covers both
		// counts being zero, where 0/0 gives NaN.
		if(nUpNum <= 0 || nDownNum <= 0)
		{
			mLP_DBar.weight = 0.48f;
			mLP_ZBar.weight = 0.48f;
			mLP_PBar.weight = 0.04f;
		}
		
		// Changing weights on detached params triggers nothing by itself, so the bar is
		// invalidated to rerun OnDraw.
		if(mTextZDbar != null)
		{
			mTextZDbar.invalidate();
		}
		
		if(mLayout != null)
		{
			mLayout.invalidate();
		}
		
	}
	
	/**
	 * Handles the subscription string; example "B_1200_800" with blockId "B" gives 1200 up, 800
	 * down, weights 0.576 and 0.384.
	 */
	private void SetAnsHqData(String szParam)
	{
		if(TextUtils.isEmpty(szParam) || !szParam.contains("_"))
		{
			return;
		}
		//格式：blockId_上涨家数_下跌家数
		
		String[] arrData = szParam.split("_");
		// Exactly three fields are needed, so a block id that itself contains "_" never matches.
		if(arrData.length != 3)
			return;
		
		// Updates for other blocks are dropped; with an empty blockId only a string with an empty
		// first field passes.
		if(!blockId.equals(arrData[0]))
			return;
		
		// Fields are parsed with 0 passed as the fallback value, which would lead to the even
		// split below.
		int nUpNum = tdxTransfersDataTypeUtil.GetParseInt(arrData[1],0);
		int nDownNum = tdxTransfersDataTypeUtil.GetParseInt(arrData[2],0);
		
		if(mbTBMode)
		{
			if(mTextZ1 != null) mTextZ1.setText("沪深上涨  " + nUpNum + "只");
			if(mTextD1 != null) mTextD1.setText(nDownNum + "只  沪深下跌");
		}
		else
		{
			if(mTextZ1 != null) mTextZ1.setText("" + nUpNum);
			if(mTextD1 != null) mTextD1.setText("" + nDownNum);
		}
		float fDivideNum = 0.96f;
		if(mLP_ZBar != null) mLP_ZBar.weight = ((float)nUpNum / ((float)nUpNum + (float)nDownNum)) * fDivideNum;
		if(mLP_DBar != null) mLP_DBar.weight = ((float)nDownNum / ((float)nUpNum + (float)nDownNum)) * fDivideNum;
		if(mLP_PBar != null) mLP_PBar.weight = 0.04f;
		if(nUpNum <= 0 ||nDownNum <= 0)
		{
			mLP_DBar.weight = 0.48f;
			mLP_ZBar.weight = 0.48f;
			mLP_PBar.weight = 0.04f;
		}
		
		if(mTextZDbar != null)
		{
			mTextZDbar.invalidate();
		}
		
		if(mLayout != null)
		{
			mLayout.invalidate();
		}
		
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Drops the subscription registered in the constructor so the feed no longer calls
		// onSendOper.
		tdxAppFuncs.getInstance().UnRegisterSubscribeObj(this,"TdxSCGKZDInfo");
	}

	@Override
	public View GetAddView()
	{
		return mLayout;
	}
	
	@Override
	public int onNotify(int nType, tdxParam Param, long sParam)
	{
		// With a block id, updates come only from the subscription, so JSON replies are passed on
		// to the base unhandled.
		if(!TextUtils.isEmpty(blockId))
		{
			//存在blockId时由订阅数据更新，不处理行情应答
			return super.onNotify(nType, Param, sParam);
		}
		
		switch (nType)
		{
		case JAMSG_SETHQDATA:
			SetAnsHqData(Param);
			break;
			
		}
		
		return super.onNotify(nType, Param, sParam);
	}
	
	@Override
	public void onSendOper(String sOper, String sKey, String sValue)
	{
		// Empty or null keys are ignored; only the "TdxSCGKZDInfo" key is handled, and its value
		// goes to the string parser.
		if (sKey == null || sKey.isEmpty()) {
            return;
        }
        // 处理订阅返回的结果
        if (sKey.equals("TdxSCGKZDInfo"))
        {
            SetAnsHqData(sValue);
            return;
        }
	}

	@Override
	public int GetRegWebType()
	{
		return 2;
	}
}
