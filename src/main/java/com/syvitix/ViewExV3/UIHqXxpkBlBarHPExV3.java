/*
 * Builds a two-row sell/buy ratio widget inside a LinearLayout returned by GetShowView: a
 * custom-drawn bar on top, and below it a row with the sell percentage pinned left and the buy
 * percentage pinned right. Colors come from the GGXXPK_ZSZQ domain; they are loaded before the
 * views are built, and RetSkin reloads them. SetDataChange sums Sellv and Buyv over the first
 * count entries, writes each side's share to the labels, and stores the fractions as weights in
 * mLP_LeftBar and mLP_RightBar. The bar's draw listener multiplies those weights by its width on
 * every draw. When the total volume is not positive, InitBlBar resets the labels to 0.00%.
 */
package com.syvitix.ViewExV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIHqXxpkBlBarHPExV3 {
    /**
     * Color-set domain that InitColor passes with each key to tdxColorSetV2.
     */
    private String  mszColorDomain = "GGXXPK_ZSZQ";
    private int mBackColor,mColorLevel,mColorUp,mColorDown;// 背景颜色 买入卖出变化颜色

    /**
     * The left (sell) side uses the down color and the right (buy) side uses the up color, in both
     * the labels and the bar.
     */
    private int mLeftColor,mRightColor;
    private tdxZdyTextView mTextLRbar;
    private TextView mTextLeft,mTextRight;
    /**
     * These are never added to a view; they only carry the sell and buy fractions from
     * SetDataChange to the draw listener.
     */
    private LayoutParams mLP_LeftBar,mLP_RightBar;

    private LinearLayout mLayout;

    private Handler mHandler;
    private Context mContext;
    private tdxSizeSetV2.tdxFontInfo mTxtFont;
    public UIHqXxpkBlBarHPExV3(Handler handler, Context context)
    {

        mHandler = handler;
        mContext = context;

        // Colors must be loaded first, because CreateBLView reads mLeftColor and mRightColor and
        // InitView reads mBackColor.
        InitColor();
        LoadXtFontAndEdgeSet();
        InitView(handler,context);
    }
    protected void LoadXtFontAndEdgeSet() {
    }

    private int GetEdge(String szEdgeName, int dftValue) {

        return 0;
    }

    private void InitColor() {

        mBackColor = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BackColor");
        mColorLevel = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"Level");
        mColorUp = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BarUpColor");
        mColorDown = tdxColorSetV2.getInstance().GetTdxColorSet(mszColorDomain,"BarDownColor");

        mLeftColor = mColorDown;
        mRightColor = mColorUp;
    }

    /**
     * Re-reads every color and repaints the outer background. The bar's draw listener reads the
     * color fields at draw time, so it uses the new colors at its next redraw; the label text
     * colors are assigned only in CreateBLView.
     */
    public void RetSkin()   // 换肤
    {
        InitColor();
        if (mLayout != null)
        {
            mLayout.setBackgroundColor(mBackColor);
        }
    }
    private View InitView(Handler handler, Context context)
    {
        mLayout= new LinearLayout(context);

        LayoutParams rLParam= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int nVLeft = tdxAppFuncs.getInstance().GetValueByVRate(0f);
        int nVRight = tdxAppFuncs.getInstance().GetValueByVRate(0f);

        rLParam.setMargins(nVLeft, 0, nVRight, 0);
        mLayout.addView(CreateBLView(),rLParam);

        mLayout.setBackgroundColor(mBackColor);
        return mLayout;
    }

    public void SetID(int n)
    {
        if (mLayout != null)
        {
            mLayout.setId(n);
        }
    }

    public int GetID()
    {
        if (mLayout != null)
        {
            return mLayout.getId();
        }
        return 0;
    }


    private View CreateBLView(){

        LinearLayout rLayout = new LinearLayout(mContext);
        // The vertical stack is transparent so the outer layout's mBackColor shows through, which
        // is the same color used to fill the bar's notch triangles.
        rLayout.setOrientation(LinearLayout.VERTICAL);    // 垂直
        rLayout.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout rCenterLayout = new RelativeLayout(mContext);
        rCenterLayout.setBackgroundColor(Color.TRANSPARENT);

        //left
        mTextLeft = new TextView(mContext);
        mTextLeft.setTextColor(mLeftColor);
        mTextLeft.setText("0.00%");
        mTextLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTextLeft.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28f)));

        // bar
        mTextLRbar = new tdxZdyTextView(mContext);
        mTextLRbar.SetPadding(0,0);
        mTextLRbar.SetCommboxFlag(true);

        // right
        mTextRight = new TextView(mContext);
        mTextRight.setTextColor(mRightColor);
        mTextRight.setText("0.00%");
        mTextRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mTextRight.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28f)));


        // The labels sit in a RelativeLayout so the sell label hugs the left edge and the buy
        // label hugs the right edge, whatever the text length.
        RelativeLayout.LayoutParams mLeftLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams mRightLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLeftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,TextView.NO_ID);
        mRightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,TextView.NO_ID);

        mLP_LeftBar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLP_RightBar = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        // With zero weights the bar draws nothing until the first SetDataChange that has volume;
        // the half-width fallback in the listener applies only when these params are null.
        mLP_LeftBar.weight = 0;
        mLP_RightBar.weight = 0;

        DrawZDBarEx(mTextLRbar);

        rCenterLayout.addView(mTextLeft, mLeftLp);
        rCenterLayout.addView(mTextRight, mRightLp);

        // A height of 0 with weights splits the column height 35% for the bar and 65% for the
        // label row; the bar also gets a small left margin.
        LinearLayout.LayoutParams mBarlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0);
        LinearLayout.LayoutParams mTextViewlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,0);
        //设置bar的边距
        mBarlp.setMargins(tdxAppFuncs.getInstance().GetValueByVRate(3f),0,0,0);
        mBarlp.weight = 0.35f;
        mTextViewlp.weight = 0.65f;

        rLayout.addView(mTextLRbar, mBarlp); // 顶部Bar
        rLayout.addView(rCenterLayout, mTextViewlp);  // 底部txt

        return rLayout;
    }

    /**
     * dSize goes through the same conversion as the 28f used at creation, so passing 28 restores
     * the initial size.
     */
    public void SetTextSize(float dSize)
    {
        if (mTextLeft != null)
        {
            mTextLeft.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(dSize)));
        }

        if (mTextRight != null)
        {
            mTextRight.setTextSize(tdxAppFuncs.getInstance().GetTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(dSize)));
        }
    }

    /**
     * Resets only the label text; the bar weights, and so the bar drawing, keep their previous
     * values.
     */
    public void InitBlBar(){
        if(mTextLeft != null) {
            mTextLeft.setText("0.00%");
        }

        if(mTextRight != null) {
            mTextRight.setText("0.00%");
        }
    }

    private void DrawZDBarEx( tdxZdyTextView txt )
    {
        if (txt == null)
        {
            return;
        }

        txt.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {

                // Size is read at draw time, so the split follows the bar's current laid-out
                // width.
                int nHeight = txt.getHeight();
                int nWidth = txt.getWidth();

                //LineWidth
                int nLineWidth = tdxAppFuncs.getInstance().GetValueByVRate(3.85f);
                float ArrowLen = tdxAppFuncs.getInstance().GetValueByVRate(3.35f);// 箭头长度
                // Half the stroke width plus a small extra, so the notch triangle covers the full
                // line thickness; for example, a line width of 8 and an extra of 2 give 6 above
                // and 6 below the center.
                float ArrowHeight = (float)nLineWidth/2+tdxAppFuncs.getInstance().GetValueByVRate(1.f);// 箭头高度
                int nleft = nWidth/2;
                int nright = nWidth/2;
                if ((mLP_LeftBar != null) && (mLP_RightBar != null))
                {
                    // For example, weights 0.6 and 0.4 on a 500-px bar give nleft 300 and nright
                    // 200, so the sell segment runs from 0 to 300 and the buy segment from 300 to
                    // 500.
                    nleft = (int)(mLP_LeftBar.weight * nWidth);
                    nright = (int)(mLP_RightBar.weight * nWidth);;
                }


                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setTextAlign(Paint.Align.CENTER);

                paint.setStrokeWidth(nLineWidth);

                int nHigh = nHeight/2;

                paint.setColor(mLeftColor);//结束点颜色
                canvas.drawLine(0, nHigh,
                        (float) nleft, nHigh, paint);// 水平线Down

                // A triangle filled with the background color over the top-right of the sell
                // segment's end cuts a slanted edge into it at the split point.
                Path path = new Path();
                path.moveTo((float) nleft - ArrowLen, nHigh-ArrowHeight);
                path.lineTo((float) nleft, (float) nHigh-ArrowHeight);
                path.lineTo((float) nleft, (float) nHigh+ArrowHeight);
                path.close();

                paint.setColor(mBackColor);//背景颜色
                canvas.drawPath(path, paint);

                paint.setColor(mRightColor);//开始点颜色
                canvas.drawLine((float) nleft, nHigh,
                        (float) nleft+nright, nHigh, paint);// 水平线Up

                // Mirror triangle at the bottom-left of the buy segment's start; it is drawn after
                // that line so it overwrites it.
                path = new Path();
                path.moveTo((float) nleft, nHigh-ArrowHeight);
                path.lineTo((float) nleft,  nHigh+ArrowHeight);
                path.lineTo((float) nleft + ArrowLen, nHigh+ArrowHeight);
                path.close();

                paint.setColor(mBackColor);//背景颜色
                canvas.drawPath(path, paint);

            }
        });
    }

    /**
     * dZSP serves only as a guard: a value at or below 0.00001, or a null array, leaves both
     * labels and bar unchanged.
     */
    public void SetDataChange(JSONArray jsonArray, double dZSP,int count){
        if(jsonArray == null || dZSP <= 0.00001)
            return;

        int nLVOL = 0;
        int nRVOL = 0;

        JSONObject qObj = null;
        // Reads at most count entries, capped by the array length; an entry that fails to parse is
        // logged and skipped, and a missing Sellv or Buyv counts as 0.
        for (int i = 0; i < count; i++) {
            if (i < jsonArray.length()) {
                try {
                    qObj = new JSONObject(jsonArray.getString(i));

                    int nSVOL = qObj.optInt("Sellv", 0);
                    int nBVOL = qObj.optInt("Buyv",0);
                    double dSPrice = qObj.optDouble("Sellp", 0);
                    double dBPrice = qObj.optDouble("Buyp", 0);
                    nLVOL += nSVOL;
                    nRVOL += nBVOL;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        int nVOL = nLVOL + nRVOL;

        // With no volume the labels return to 0.00%, and the method returns before the weights or
        // the bar are touched.
        if (nVOL <= 0)
        {
            InitBlBar();
            return;
        }

        // For example, a Sellv total of 150 and a Buyv total of 350 give 0.3, shown as "30.00%" on
        // the left, and 0.7, shown as "70.00%" on the right.
        float fucratio = (float)nLVOL/nVOL;  // 卖出比例
        String szlUc = String.format("%.2f%%", fucratio*100);

        float fdown = (float)nRVOL/nVOL;  // 买入比例
        String szrDw = String.format("%.2f%%", fdown*100);

        if (mTextLeft != null)
        {
            mTextLeft.setText(szlUc);
        }
        if (mTextRight != null)
        {
            mTextRight.setText(szrDw);
        }

        if (mLP_LeftBar != null)
        {
            mLP_LeftBar.weight = fucratio;
        }
        if (mLP_RightBar != null)
        {
            mLP_RightBar.weight = fdown;
        }

        if ((nLVOL <= 0) && (nRVOL <= 0))
        {
            mLP_LeftBar.weight = 0;
            mLP_RightBar.weight = 0;
        }
        // Invalidating the bar reruns its draw listener with the new weights; since the weights
        // sit on detached params, no relayout is requested.
        if (mTextLRbar != null)
        {
            mTextLRbar.invalidate();
        }


        if (mLayout != null)
        {
            mLayout.invalidate();
        }
    }
    public View GetShowView()
    {
        return mLayout;
    }



}
