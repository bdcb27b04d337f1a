/*
 * Draws a grid of name/value pairs parsed from a JSON string, three cells per row, on a filled
 * background. SetData stores the start position and the item array, then calls invalidate.
 * onLayout records the view size in mRect. onDraw paints the background, and DrawItem then places
 * each item by its "Pos" field. Cell height is read from the static UIPzxxMoreV4.g_CellHeight,
 * which stays 0 until a UIPzxxMoreV4 has been constructed, so that constructor must run before
 * items get any height.
 */
package com.syvitix.ViewV4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;
import com.syvitix.tdxFuncsV4.tdxStaticHqFuns;

import org.json.JSONArray;
import org.json.JSONObject;

public class UIPzxxMoreCtrlV4 extends View
{
    private Rect mRect;
    private Context mContext;
    /**
     * Positions below this value are skipped when drawing, and rows and columns are counted from
     * it.
     */
    private int mStartPos;//数据起始位置
    private int mOneRowShowNum = 3;//一行显示数据
    private boolean mbAddRate = false;
    private JSONArray mJsDataArr;
    /**
     * Items whose position is this value or larger are never drawn.
     */
    private static int MAX_ITEM_NUM = 64;

    private int mBackColor;
    private int mNameColor;
    private int mNumColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;

    public UIPzxxMoreCtrlV4(Context context)
    {
        super(context);
        mContext = context;
        mRect = new Rect();
        mJsDataArr = null;
        mStartPos = 7;
        InitColor();
    }

    private void InitColor()
    {
        mBackColor = tdxColorSetV2.getInstance().GetGgHqColor("BackColor");
        mNameColor = tdxColorSetV2.getInstance().GetGgHqColor("NameColor");
        mNumColor = tdxColorSetV2.getInstance().GetGgHqColor("NumColor");
        mUpColor = tdxColorSetV2.getInstance().GetGgHqColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetGgHqColor("Down");
    }

    //获得入口更多数据
    public void SetData(String szJsData)
    {
        // Null input returns without a redraw.
        if(szJsData == null)
            return;

        try
        {
            JSONObject js = new JSONObject(szJsData);
            int nStartPos = js.optInt("StartPos",7);//数据头部信息个数
            mStartPos = UtilFunc.fixStartPos(nStartPos);
            // A missing "Data" key gives an empty array, so nothing is drawn. A parse failure is
            // swallowed: if it happens after StartPos was read, mStartPos is already updated while
            // the old item array is kept, and the view still redraws.
            mJsDataArr = new JSONArray(js.optString("Data", "[]"));
        }
        catch (Exception e)
        {
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Stored in local coordinates, so left and top are always 0 and right and bottom are the
        // width and height.
        mRect.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mRect == null)
            return;
        Paint p = new Paint();
        p.setAntiAlias(true); 
        p.setAlpha(0xff);    
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(1f);
        p.setColor(mBackColor);
        canvas.drawRect(mRect, p);
        // mOneRowShowNum is never changed from 3 in this class, so items are drawn on every frame
        // that has data.
        if(mOneRowShowNum==3)
            DrawItem(canvas);
    }

    private void DrawItem(Canvas canvas)
    {
        if (canvas == null || mJsDataArr == null)
            return;

        int nLeftMargin = tdxAppFuncs.getInstance().GetValueByVRate(10);
        int nOneItemSpaceWidth = tdxAppFuncs.getInstance().GetValueByVRate(25);

        int nAllSpaceWidth = nLeftMargin * 2 + nOneItemSpaceWidth * (mOneRowShowNum - 1);
        // Example with a margin of 10 and a gap of 25 at width 1080: the spaces total
        // 10*2+25*2=70, and each cell is (1080-70)/3=336 wide, so cells start at x=10, 371 and
        // 732.
        int nItemWidth = (mRect.right - nAllSpaceWidth) / mOneRowShowNum;
        int nStartTop = mRect.top;
        int nItemHeight = UIPzxxMoreV4.g_CellHeight;

        int[] nItemRectLeft = new int[mOneRowShowNum];
        int[] nItemRectRight = new int[mOneRowShowNum];
        nItemRectLeft[0] = mRect.left + nLeftMargin;
        nItemRectRight[0] = nItemRectLeft[0] + nItemWidth;
        for (int i = 1; i < mOneRowShowNum; i++)
        {
            nItemRectLeft[i] = nItemRectRight[i - 1] + nOneItemSpaceWidth;
            nItemRectRight[i] = nItemRectLeft[i] + nItemWidth;
        }

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setAlpha(0xFF);
        p.setStrokeWidth(3);
        p.setStyle(Paint.Style.FILL);
        float fTextSize = tdxAppFuncs.getInstance().GetFontSize1080_ASCII(29, mbAddRate);
        p.setTextSize(fTextSize);
        // Metrics are taken once at the base size 29 and used for the baseline of every item, even
        // though each string's size is changed below.
        Paint.FontMetricsInt fontMetricsInt = p.getFontMetricsInt();
        for (int i = 0; i < mJsDataArr.length(); i++)
        {
            int nValueColor;
            String szName;
            String szValue;
            JSONObject js;
            try
            {
                // Each element is read as a string and parsed again, so entries that are not JSON
                // objects are skipped.
                js = new JSONObject(mJsDataArr.getString(i));
            }
            catch (Exception e)
            {
                continue;
            }
            int nFieldID = js.optInt("ID",0);//数据字段ID
            int nItemPos = js.optInt("Pos",0);//数据位置

            if ((nItemPos < mStartPos) || (MAX_ITEM_NUM <= nItemPos))
                continue;

            szName 				= js.optString("Name", "");
            szValue 			= js.optString("Value", "");
            // A missing "VColor" falls back to the theme number color.
            nValueColor 		= js.optInt("VColor", mNumColor);

            // The offset from mStartPos gives the column and row: with StartPos 7 and Pos 11,
            // offset 4 puts the item in column 4%3=1 and row 4/3=1.
            int nNIndex = (nItemPos - mStartPos) % mOneRowShowNum;
            int nRectLeft = nItemRectLeft[nNIndex];
            int nRectRight = nItemRectRight[nNIndex];
            int nRectTop = (int)((nItemPos - mStartPos) / mOneRowShowNum) * nItemHeight + nStartTop;
            int nRectBottom = nRectTop + nItemHeight;
            // The loop ends at the first item whose row runs past the view bottom, so any later
            // array entries are not drawn even if their rows would fit.
            if (mRect.bottom < nRectBottom)
                break;
            //绘制一个数据项
            Rect itemRect = new Rect(nRectLeft, nRectTop, nRectRight, nRectBottom);
            // Centres text vertically because fm.top is negative: with top 0, bottom 28, fm.top
            // -25 and fm.bottom 7, the baseline is (28+0-7+25)/2=23.
            int nFontY = (itemRect.bottom + itemRect.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;

            //绘制名称
            p.setColor(mNameColor);
            p.setTextAlign(Paint.Align.LEFT);
            // The base size 29 is passed through ProcessTextSizeByStrLenASCII with the name and a
            // length of 6, so the name's size depends on its length. The name is left-aligned at
            // the cell's left edge and the value right-aligned at its right edge.
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(29.0f, szName, 6.0f), mbAddRate));
            canvas.drawText(szName, nRectLeft, nFontY, p);

            //绘制内容值
            p.setColor(nValueColor);
            p.setTextAlign(Paint.Align.RIGHT);
            p.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(tdxStaticHqFuns.ProcessTextSizeByStrLenASCII(29.0f, szValue, 8.0f), mbAddRate));
            canvas.drawText(szValue, nRectRight, nFontY, p);
        }
    }

}
