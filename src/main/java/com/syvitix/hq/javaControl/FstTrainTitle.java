/*
 * Draws a training-mode quote header as a custom View, with six items laid out in two rows of
 * three columns. Quote values come from the JSON passed to SetHqData, and the earning rate comes
 * from the JSON passed to SetTrainData; each setter stores a non-null object and requests a
 * redraw. onLayout records the view's size in mRect, and onDraw fills that area with the
 * background colour before calling DrawItem. DrawItem looks up each item by position, reads its
 * value by key, and chooses a colour and drawing style for that key. All colours are read once, at
 * construction, from the HQGG_FXT_TRAIN colour section.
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
import com.syvitix.hq.tdxGlobalFuncs.PackFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.hq.tdxGlobalFuncs.UtilSafe;

import java.util.ArrayList;

import org.json.JSONObject;

public class FstTrainTitle extends View {
    private Context mContext = null;
    private Rect mRect = null;
    private int mBackColor;
    private int mNameColor;
    private int mNumColor;
    private int mNumColor2;
    private JSONObject mJsHqData = null;
    private JSONObject mJsTrainData = null;
    private ArrayList<ItemInfo> mItemInfoArray;

    /**
     * Binds a grid position to a label and a JSON key. A null name or key is stored as an empty
     * string, so the drawing code can use both without null checks.
     */
    public class ItemInfo{
        public int nPos = 0;
        public String szName = "";
        public String szKey = "";
        public ItemInfo(int pos,String name,String key){
            nPos = pos;
            if (key == null) {
                key = "";
            }
            szKey = key;
            if (name == null) {
                name = "";
            }
            szName = name;
        }
    }

    public FstTrainTitle(Context context){
        super(context);
        mContext = context;
        mRect = new Rect();
        InitItemList();
        InitColor();
    }

    /**
     * The position decides the cell: the column is nPos % 3 and the row is nPos / 3, so position 4
     * lands in the middle column of the second row. Positions 0 and 3 carry no label because
     * DrawItem draws their keys in a style of their own in the first column.
     */
    private void InitItemList(){
        mItemInfoArray = new ArrayList<>(0);
        mItemInfoArray.add(new ItemInfo(0,"","earningRate"));
        mItemInfoArray.add(new ItemInfo(1,"时间","Time"));
        mItemInfoArray.add(new ItemInfo(2,"均价","Average"));
        mItemInfoArray.add(new ItemInfo(3,"","SYL_TXT"));
        mItemInfoArray.add(new ItemInfo(4,"现价","Now"));
        mItemInfoArray.add(new ItemInfo(5,"涨跌","Zdf"));
    }

    /**
     * Linear search that returns the first entry whose nPos matches, or null if none does.
     * DrawItem skips a null result, so a position missing from the list leaves its cell blank.
     */
    private ItemInfo GetItemInfoByPos(int nPos){
        if (mItemInfoArray != null){
            for (int i = 0; i < mItemInfoArray.size(); i++){
                ItemInfo info = mItemInfoArray.get(i);
                if (info != null){
                    if (info.nPos == nPos){
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Colours are taken from the shared colour set only here, so they stay fixed for the life of
     * the view.
     */
    private void InitColor(){
        final String Load_SectionName = "HQGG_FXT_TRAIN";
        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "BackColor");
        mNameColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "NameColor");
        mNumColor = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "NumColor");
        mNumColor2 = tdxColorSetV2.getInstance().GetTdxColorSet(Load_SectionName, "NumColor2");
    }

    /**
     * A null argument is ignored and the previous data stays on screen. invalidate schedules
     * onDraw, which reads the stored object again.
     */
    public void SetHqData(JSONObject jsHqData){
        if (jsHqData != null){
            mJsHqData = jsHqData;
            invalidate();
        }
    }

    public void SetTrainData(JSONObject jsTrainData){
        if (jsTrainData != null){
            mJsTrainData = jsTrainData;
            invalidate();
        }
    }

    /**
     * "0.00" is used when no training data was set or when it lacks "earningRate".
     */
    private String GetTrainSyl(){
        String szSyl = "0.00";
        if (mJsTrainData != null){
            szSyl = mJsTrainData.optString("earningRate", "0.00");
        }
        return szSyl;
    }

    /**
     * Returns an empty string when no quote data is set or when the key is empty or absent.
     * DrawItem shows such values as a placeholder.
     */
    private String GetStrValue(String key){
        String szValue = "";
        if (mJsHqData != null && !TextUtils.isEmpty(key)){
            szValue = mJsHqData.optString(key,"");
        }
        return szValue;
    }

    private double GetDValue(String key){
        double dValue = 0.00;
        if (mJsHqData != null && !TextUtils.isEmpty(key)){
            dValue = mJsHqData.optDouble(key,0.00);
        }
        return dValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed,left,top,right,bottom);
        // Stores the size with its origin at zero, so drawing uses view-local coordinates and
        // mRect.left and mRect.top are 0 here.
        mRect.set(0,0,right - left,bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (mRect == null){
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        // The whole view is filled first, so the text drawn by DrawItem sits on the section
        // background.
        paint.setColor(mBackColor);
        canvas.drawRect(mRect,paint);

        DrawItem(canvas);
    }

    private void DrawItem(Canvas canvas){
        if (canvas == null){
            return;
        }
        int nXMargin = tdxAppFuncs.getInstance().GetValueByVRate(10.0f);
        int nYMargin = tdxAppFuncs.getInstance().GetValueByVRate(6.5f);
        float fCol = 3.00f;
        int nItemCount = mItemInfoArray.size();
        // Only whole groups of three form rows: six items give 2 rows, while zero to two items
        // give 0 rows and nothing is drawn, which also avoids dividing by zero below.
        int nRowCount = nItemCount / 3;
        if (nRowCount <= 0){
            return;
        }
        // Example: with a view height of 200 and an nYMargin of 13, each row is (200 - 26) / 2 =
        // 87 pixels.
        int nRowHeight = (mRect.bottom - mRect.top - nYMargin * 2) / nRowCount;
        int nItemTop = mRect.top + nYMargin;
        // The three columns share the width left after both side margins. With a width of 1080 and
        // an nXMargin of 20, each column is (1080 - 40) / 3 = 346, giving cells at 20 to 366, 366
        // to 712 and 712 to 1058.
        int nColWidth = (int)((mRect.right - nXMargin * 2) / fCol);
        int[] viCellLeft = new int[3];
        int[] viCellRight = new int[3];
        viCellLeft[0] = mRect.left + nXMargin;
        viCellRight[0] = viCellLeft[0] + nColWidth;
        viCellLeft[1] = viCellRight[0];
        viCellRight[1] = viCellLeft[1] + nColWidth;
        viCellLeft[2] = viCellRight[1];
        viCellRight[2] = viCellLeft[2] + nColWidth;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(31));
        // Metrics are taken once, before the text size changes inside the loop, and are reused to
        // centre the text in every row.
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float fSize = 30.0f;

        int nLeft = 0;
        int nRight = 0;
        int nTop = 0;
        // width reserved for a four-character name label
        int nNameHeight = (int)(paint.measureText("名") * 4 + 0.5f);
        Rect rcItem = null;
        int nYPos = 0;
        ItemInfo itemInfo = null;
        for (int i = 0; i < nItemCount; i++){
            itemInfo = GetItemInfoByPos(i);
            if (itemInfo != null && itemInfo.szName != null && itemInfo.szKey != null){
                String szNameTxt = itemInfo.szName;
                // Every item first reads its value from the quote data; the earningRate branch
                // later replaces that value with the one from the training data.
                String szData = GetStrValue(itemInfo.szKey);
                if (TextUtils.isEmpty(szData)){
                    szData = "--";
                }
                int nIndex = i % 3;
                nLeft = viCellLeft[nIndex];
                nRight = viCellRight[nIndex];
                // The row offset uses integer division, so items 0 to 2 start at nItemTop and
                // items 3 to 5 start one row height lower.
                nTop = nItemTop + (i / 3) * nRowHeight;
                rcItem = new Rect(nLeft,nTop,nRight,nTop + nRowHeight);
                // Baseline that centres the text vertically in the cell. fontMetrics.top is
                // negative and bottom is positive, so subtracting both from top + bottom and
                // halving puts the middle of the glyph box at the middle of the cell.
                nYPos = (rcItem.top + rcItem.bottom - fontMetrics.bottom - fontMetrics.top)/2;
                paint.setColor(mNameColor);//名
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize));
                canvas.drawText(szNameTxt,nLeft,nYPos,paint);
                // Values start after the reserved name width rather than after the measured label,
                // so the values in a column line up whatever the label length.
                int nDataLeft = nLeft + nNameHeight;
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize));
                if (UtilFunc.ContentEquals(itemInfo.szKey,"Zdf")){
                    // The sign is taken from the text alone: a leading minus gives -1 and anything
                    // else gives 1. The "--" placeholder also starts with a minus, so it is
                    // coloured as negative.
                    paint.setColor(UtilFunc.GetCmpColor(0.0f, UtilSafe.indexOf(szData,"-") == 0?-1:1));
                    canvas.drawText(szData,nDataLeft,nYPos,paint);
                }else if (UtilFunc.ContentEquals(itemInfo.szKey,"Now")){
                    // The colour comes from comparing the current price with the Close value in
                    // the same quote data.
                    paint.setColor(UtilFunc.GetCmpColor(GetStrValue("Close"),szData));
                    canvas.drawText(szData,nDataLeft,nYPos,paint);
                }else if (UtilFunc.ContentEquals(itemInfo.szKey,"earningRate")){
                    // The rate is drawn in a box that spans the first column from the top edge of
                    // the view down 1.75 row heights, not in its grid cell. With a row height of
                    // 87 the box ends at 152.
                    szData = GetTrainSyl();
                    String szEarningRate = szData + "%";
                    int nELeft = viCellLeft[0];
                    int nETop = mRect.top;
                    int nERight = viCellRight[0];
                    int nEBottom = (int)(mRect.top + nRowHeight * 1.75);
                    Rect rcERect = new Rect(nELeft,nETop,nERight,nEBottom);
                    PackFunc.TextPara textPara = new PackFunc.TextPara();
                    textPara.setPadding(0,0,0,0);
                    textPara.setTextColor(UtilFunc.GetCmpColor("0",szData));
                    // The size is derived from a base of 58, the full text including the percent
                    // sign, and 6, and is then scaled by GetFontSize1080_ASCII.
                    textPara.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(UtilFunc.ProcessTextSizeByStrLenASCII(58.0f,szEarningRate,6.0f)));
                    textPara.setTextAlign(4352);
                    textPara.setRect(rcERect);
                    PackFunc.DrawRectText(canvas,paint,szEarningRate,textPara);
                }else if (UtilFunc.ContentEquals(itemInfo.szKey,"SYL_TXT")){
                    // A fixed label is drawn in the first column of the second row, in the name
                    // colour and with the same alignment code as the rate above it; the quote
                    // value for this key is never shown.
                    int nELeft = viCellLeft[0];
                    int nETop = nItemTop + nRowHeight;
                    int nERight = viCellRight[0];
                    int nEBottom = nItemTop + nRowHeight * 2;
                    Rect rcERect = new Rect(nELeft,nETop,nERight,nEBottom);
                    PackFunc.TextPara textPara = new PackFunc.TextPara();
                    textPara.setPadding(0,0,0,0);
                    textPara.setTextColor(mNameColor);
                    textPara.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(fSize));
                    textPara.setTextAlign(4352);
                    textPara.setRect(rcERect);
                    PackFunc.DrawRectText(canvas,paint,"收益率",textPara);
                }else{
                    // Time, Average and any other key land here and are drawn in the plain number
                    // colour.
                    paint.setColor(mNumColor);
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(szData,nDataLeft,nYPos,paint);
                }
            }
        }
    }
}
