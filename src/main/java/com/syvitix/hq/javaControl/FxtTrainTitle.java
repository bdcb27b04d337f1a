/*
 * Draws a three-by-three quote panel for a training chart: a background fill, labelled values read
 * from a quote JSON object, and a large earnings-rate figure read from a separate training JSON
 * object. SetFxtData and SetTrainData store their objects and call invalidate, so each non-null
 * update triggers a redraw, while a null argument is ignored and the previous data stays. onLayout
 * records the view size in mRect, and onDraw paints the background and then hands off to DrawItem,
 * which places each cell by its position index (row = index / 3, column = index % 3). Colours are
 * read only once, in the constructor, so later colour-set changes are not picked up by an existing
 * view.
 */
package com.syvitix.hq.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.hq.hqggModule.FxtTrainTitleInterface;
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.util.ArrayList;

import org.json.JSONObject;

public class FxtTrainTitle extends View implements FxtTrainTitleInterface
{
	/**
	 * One grid cell. nPos is its position index, szName is the label drawn at the cell's left, and
	 * szKey is either a JSON key or a marker that selects how the value is drawn. A null name or
	 * key becomes an empty string, so drawing code never sees null.
	 */
	public class ItemInfo{
		public int nPos;
		public String szName = "";
		public String szKey  = "";
		public ItemInfo(int nPos,String szName,String szKey){
			this.nPos = nPos;
			this.szKey = szKey==null?"":szKey;
			this.szName = szName==null?"":szName;
		}
		
		
	}
	/**
	 * Fixed list of nine cells built by InitItemList. Its size divided by three gives DrawItem's
	 * row count.
	 */
	private ArrayList<ItemInfo> mItemInfoArray;
	/**
	 * Latest object passed to SetFxtData. Until the first call it is null, so every value reads as
	 * empty and is drawn as "--".
	 */
	private JSONObject mJsFxtData = null;
	/**
	 * Latest object passed to SetTrainData. Only its earningRate field is read, and it falls back
	 * to "0.00".
	 */
	private JSONObject mJsTrainData = null;
	
	private int mBackColor;
	private int mNameColor;
	private int mNumColor;
	private int mUpColor;
	private int mDownColor;
	private int mLevelColor;
	private int mNumColor2;
	
	private Context mContext;
	/**
	 * Drawing bounds in the view's own coordinates, reset on every layout. Before the first layout
	 * it is an empty rect.
	 */
	private Rect mRect;
	
	
	public FxtTrainTitle(Context context)
	{
		super(context);
		mContext = context;
		mRect = new Rect();

		InitItemList();
		InitColor();
	}

	/**
	 * Builds the cells in row-major order. Positions 0 and 3 both carry the earningRate key with
	 * no label, and DrawItem draws each into the same rect spanning column 0 of rows one and two.
	 * Position 6 draws only a fixed caption in column 0 of the third row.
	 */
	private void InitItemList(){
		mItemInfoArray = new ArrayList<ItemInfo>(0);
		mItemInfoArray.add(new ItemInfo(0,"","earningRate"));
		mItemInfoArray.add(new ItemInfo(1,"今   开","Open"));
		mItemInfoArray.add(new ItemInfo(2,"最   高","High"));
		
		mItemInfoArray.add(new ItemInfo(3,"","earningRate"));
		mItemInfoArray.add(new ItemInfo(4,"最   低","Low"));
		mItemInfoArray.add(new ItemInfo(5,"昨   收","Close"));
		
		mItemInfoArray.add(new ItemInfo(6,"","SYL_TXT"));
		mItemInfoArray.add(new ItemInfo(7,"换手率","Hsl"));
		mItemInfoArray.add(new ItemInfo(8,"成交额","Amount"));
	}
	
	/**
	 * Linear search by position. It returns null when no cell matches, and DrawItem then skips
	 * that index.
	 */
	private ItemInfo GetItemInfoByPos(int nPos){
		if (mItemInfoArray!=null){
			for (int i=0;i<mItemInfoArray.size();i++){
				ItemInfo Item = mItemInfoArray.get(i);
				if (Item!=null&&Item.nPos==nPos){
					return Item;
				}
			}
		}
		return null;
	}
	
	private void InitColor()
	{
		mBackColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "BackColor");
		mNameColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NameColor");
		mNumColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor");
		mUpColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Up");
		mDownColor 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "Down");
		mNumColor2 	= tdxColorSetV2.getInstance().GetTdxColorSet("HQGG_FXT_TRAIN", "NumColor2");
	}
	
	@Override
	public void SetFxtData(JSONObject fxtData)
	{
		if (fxtData!=null){
			mJsFxtData = fxtData;
			invalidate();
		}
	}
	
	@Override
	public void SetInitData(JSONObject fxtData){
		
	}
	
	@Override
	public void SetOverData(JSONObject fxtData){
		
	}
	
	@Override
	public void SetTrainData(JSONObject TrainData){
		if (TrainData!=null){
			mJsTrainData = TrainData;
			invalidate();
		}
	}
	
	/**
	 * Returns the training earnings rate as raw text. With no training data yet it reports "0.00",
	 * which is shown as 0.00%.
	 */
	private String GetTrainSyl(){
		if (mJsTrainData!=null){
			return mJsTrainData.optString("earningRate","0.00");
		}
		return "0.00";
	}
	
	/**
	 * An empty result covers both missing data and a missing key; DrawItem turns it into "--".
	 */
	private String GetStrValue(String Key){
		if (mJsFxtData!=null&&!TextUtils.isEmpty(Key)){
			return mJsFxtData.optString(Key,"");
		}
		return "";
	}
	
	/**
	 * Numeric counterpart of GetStrValue. It returns 0 when there is no data or key, or when the
	 * field is not numeric.
	 */
	private double GetDValue(String Key){
		if (mJsFxtData!=null&&!TextUtils.isEmpty(Key)){
			return mJsFxtData.optDouble(Key,0);
		}
		return 0;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Stores the size relative to the view's own origin, because onDraw's canvas is already
		// translated to the view. For example, l=0, r=1080, t=200, b=500 gives a 1080×300 rect.
		mRect.set(0, 0, r-l, b-t);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mRect==null){
			return;
		}
		Paint vPaint = new Paint();
		vPaint.setAntiAlias(true);
		vPaint.setAlpha(255);
		vPaint.setStyle(Paint.Style.FILL);
		vPaint.setStrokeWidth(1);

		
		vPaint.setColor(mBackColor);
		canvas.drawRect(mRect, vPaint);
		DrawItem(canvas);
	}
	
	/**
	 * Splits the rect into three equal columns inside a horizontal margin, and into rows inside a
	 * vertical margin. If both margins scale to 10 and the rect is 1080×300, then nItemW =
	 * (1080-20)/3 = 353, columns start at 10, 363 and 716, and nItemH = (300-20)/3 = 93.
	 */
	private void DrawItem(Canvas canvas){
		if (canvas==null){
			return;
		}
		int nHMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
		int nVSpcae  = tdxAppFuncs.getInstance().GetValueByVRate(10);
		int nColCount = 3;
		int nItemCount = mItemInfoArray.size();
		// Integer division: nine items give three rows, and fewer than three items draw nothing.
		int nRowCount = nItemCount/nColCount;
		if(nRowCount<=0){
			return;
		}
		int nItemH = (mRect.bottom-mRect.top-nVSpcae*2)/nRowCount;
		int nTop = mRect.top+nVSpcae;
		int nItemW = (mRect.right-nHMargin*2)/nColCount;
		int[] nItemLeft = new int[3];
		int[] nItemRight = new int[3];
		nItemLeft[0] = mRect.left+nHMargin;nItemRight[0] = nItemLeft[0]+nItemW;
		nItemLeft[1] = nItemRight[0];nItemRight[1] = nItemLeft[1]+nItemW;
		nItemLeft[2] = nItemRight[1];nItemRight[2] = nItemLeft[2]+nItemW;
		
		Paint vPaint = new Paint();
		vPaint.setAntiAlias(true);
		vPaint.setAlpha(255);
		vPaint.setStrokeWidth(3);
		vPaint.setStyle(Paint.Style.FILL);
		vPaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31));
		Paint.FontMetricsInt fontMtr = vPaint.getFontMetricsInt();
		
		// 名称区宽度：4个汉字
		int nPaintWH = (int)(vPaint.measureText("名")*4+0.5f);
		// The loop looks cells up by position rather than by list order, so the list order need
		// not match positions. The label-column width above was measured at the initial size of
		// 31, before each cell sets size 30.
		for (int i=0;i<nItemCount;i++){
			ItemInfo Item = GetItemInfoByPos(i);
			if (Item!=null&&Item.szName!=null&&Item.szKey!=null){
				String szName = Item.szName;
				String szKey  = Item.szKey;
				String szText = GetStrValue(szKey);
				if (TextUtils.isEmpty(szText)){
					szText = "--";
				}
				int nCol = i%nColCount;
				int nOldvalueLeft = nItemLeft[nCol];
				int nOldvalueRight = nItemRight[nCol];
				int nValueLeft = nOldvalueLeft;
				// Row comes from i / 3. For example, i=7 lands in column 1, row 2, with top = nTop
				// + 2*nItemH.
				int nValueTop = nTop+nItemH*(i/nColCount);
				
				Rect valueRect = new Rect(nValueLeft,nValueTop,nOldvalueRight,nValueTop+nItemH);

				// Baseline that centres text vertically in the cell. fontMtr.top is negative, so
				// subtracting it moves the baseline down. The metrics were taken at the size set
				// before the loop.
				int nTextY = (valueRect.bottom+valueRect.top-fontMtr.bottom-fontMtr.top)/2;
				
				
				float fTextSize = 30;
				
				

				//画名称
				vPaint.setColor(this.mNameColor);
				vPaint.setTextAlign(Paint.Align.LEFT);
				vPaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fTextSize));
				canvas.drawText(szName,nValueLeft, nTextY, vPaint);
				
				
				// Values start after the label column. If "名" measures 31 px, nPaintWH = (int)(124
				// + 0.5) = 124, so the value is drawn 124 px right of the column's left edge.
				int nTextLeft = nOldvalueLeft+nPaintWH;
				
				//画值
				vPaint.setTextAlign(Paint.Align.LEFT);
				

				vPaint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fTextSize));
				
				if (UtilFunc.ContentEquals(Item.szKey, "Amount")){
					//格式化
					vPaint.setColor(this.mNameColor);
					// Turnover amount is reformatted by AnalMoney and drawn in the label colour
					// rather than a number colour.
					szText = UtilFunc.AnalMoney(szText, 1);
					canvas.drawText(szText,nTextLeft, nTextY, vPaint);
				}else if (UtilFunc.ContentEquals(Item.szKey, "Open")
						||UtilFunc.ContentEquals(Item.szKey, "High")
						||UtilFunc.ContentEquals(Item.szKey, "Low")){
					// Open, High and Low are coloured by comparing each value with the previous
					// close through GetCompareColor.
					vPaint.setColor(tdxProcessHq.getInstance().GetCompareColor(szText, GetStrValue("Close")));
					canvas.drawText(szText,nTextLeft, nTextY, vPaint);
				}else if (UtilFunc.ContentEquals(Item.szKey, "Hsl")){//换手率加%
					// The percent sign is added only to a real value, so missing turnover shows
					// "--" rather than "--%".
					if (!UtilFunc.ContentEquals(szText,"--")){
						szText = szText+"%";
					}
					vPaint.setColor(this.mNumColor);
					canvas.drawText(szText,nTextLeft, nTextY, vPaint);
				}else if (UtilFunc.ContentEquals(Item.szKey, "earningRate")){
					// The quote text is ignored here. The percent sign is always added, so missing
					// training data shows "0.00%".
					String earningRate = GetTrainSyl();
					szText = earningRate+"%";
					Rect TextRect =new Rect(nItemLeft[0], nTop,nItemRight[0], nTop+2*nItemH);

					PackFunc.TextPara para = new PackFunc.TextPara();
					para.setPadding(0,0,0,0);
					para.setTextColor(tdxProcessHq.getInstance().GetCompareColor(earningRate, "0"));
					float fMaxSize = 68;
					// The font size is derived from a base of 68 and the text length through
					// ProcessTextSizeByStrLenASCII, then scaled like the other sizes.
					float fSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(UtilFunc.ProcessTextSizeByStrLenASCII(fMaxSize, szText,6));
					para.setTextSize(fSize);
					para.setTextAlign(4352);
					para.setRect(TextRect);
					PackFunc.DrawRectText(canvas, vPaint,szText,para);
				}else if (UtilFunc.ContentEquals(Item.szKey, "SYL_TXT")){
					// A fixed caption replaces any value. It fills the whole cell rect through
					// DrawRectText in the label colour.
					szText = "收益率";
					PackFunc.TextPara vTextPara = new PackFunc.TextPara();
					vTextPara.setPadding(0, 0, 0, 0);
					vTextPara.setTextColor(mNameColor);
					vTextPara.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fTextSize));
					vTextPara.setTextAlign(4352);
					vTextPara.setRect(valueRect);
					PackFunc.DrawRectText(canvas, vPaint,szText,vTextPara);
				}else{
					// Only Close reaches this branch; it is drawn in the plain number colour.
					vPaint.setColor(this.mNumColor);
					vPaint.setTextAlign(Paint.Align.LEFT);
					canvas.drawText(szText,nTextLeft, nTextY, vPaint);
				}
			}
		}
	}
	
	

	@Override
	public void ExitView() {
		
	}


	
	

}
