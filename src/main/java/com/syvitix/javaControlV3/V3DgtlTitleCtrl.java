/*
 * Draws a single-row quote title into a custom-drawn text view from a JSON record, placing the
 * texts left to right at a running x position. The constructor loads colors, creates the view and
 * registers a draw listener. SetJsData and setZhtShowFlag only store state and invalidate, and the
 * listener reads the record and the flag at draw time. The row shows the name, code, price, change
 * and change percent, followed by a bitmap icon near the right edge of the screen width. The
 * price, change and change percent are tinted by the sign of Zd.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

public class V3DgtlTitleCtrl {

    private tdxZdyTextView mTextTBar;
    private JSONObject mJsTitleData = null;
    /**
     * When false, the name and code are drawn as empty strings, and the price moves left into
     * their space.
     */
    private boolean mbZhtShow = true;
    private int mTitleTextColor;
    private int mSubTxtColor;

    private int mBackColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
    private int mDivideColor;

    public V3DgtlTitleCtrl(Context context) {
        InitColor();
        mTextTBar = new tdxZdyTextView(context);
        mTextTBar.SetPadding(0, 0);
        mTextTBar.SetCommboxFlag(true);
        DrawTBarEx(mTextTBar);
    }
    /**
     * 初始化颜色
     */
    private void InitColor(){

        mBackColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("BackColor");
        mUpColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Down");
        mLevelColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Level");
        mDivideColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("DivideColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("TitleTextColor");
        mSubTxtColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("SubTxtColor");
    }

    /**
     * 设置数据
     */
    public void SetJsData(JSONObject js){
        // The record is kept by reference and read during drawing; a null record makes the next
        // draw paint nothing.
        mJsTitleData = js;
        if(null!=this.mTextTBar){
            this.mTextTBar.invalidate();
        }
    }

    /** Whether the title names the security (in XG mode only a complex or its related underlying does). */
    public void setZhtShowFlag(boolean bShow) {
        mbZhtShow = bShow;
        // This redraw is needed because the flag is read only inside the draw listener.
        mTextTBar.invalidate();
    }

    //绘制标题
    private void DrawTBarEx(tdxZdyTextView zdyText) {
        if (zdyText == null)
            return;
        zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {

                if(null == mJsTitleData){
                    return;
                }
                String Name = mbZhtShow ? mJsTitleData.optString("Name","") : "";
                String code = mbZhtShow ? mJsTitleData.optString("Code","") : "";
                String newprice  = mJsTitleData.optString("Now","");
                String zd = mJsTitleData.optString("Zd","");
                String zdf= mJsTitleData.optString("Zdf",""); //涨跌幅
                //是否有涨跌
                double hqzd =  mJsTitleData.optDouble("Zd",0);
                // Only positive changes gain a "+", so Zd "0.25" shows as "+0.25"; negative values
                // already carry their sign, and zero is left as given.
                if (0.0 < hqzd) {
                    zd = "+" + zd;
                }
                //画笔
                int h = zdyText.getHeight();
                int w =  zdyText.getWidth();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL);
                //名称字体
                paint.setColor(mTitleTextColor);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32));
                int gap = tdxAppFuncs.getInstance().GetValueByVRate(5);
                Rect rect = new Rect(0, 0, w, h);
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres the name vertically in the full view height, with the same formula that
                // is applied to each font below.
                int baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2;

                paint.setColor(mTitleTextColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(Name,0, baseline, paint);
                // newpriceX is a running cursor: each item moves it by its measured width plus a
                // gap of GetValueByVRate(5) after the name, 30 after the code, 10 after the price
                // and 5 after the change. With the flag off, both name and code measure 0, so the
                // price starts at GetValueByVRate(5) + GetValueByVRate(30).
                int newpriceX = (int) (paint.measureText(Name) + gap);
                //代码
                int hight = h +tdxAppFuncs.getInstance().GetValueByVRate(5);
                Rect rect2 = new Rect(0, 0, w, hight);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                Paint.FontMetricsInt fm1 = paint.getFontMetricsInt();
                int baseline1 = (rect2.bottom + rect2.top - fm1.bottom - fm1.top) / 2;

                paint.setColor(mSubTxtColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(code, newpriceX,baseline1, paint );
                newpriceX = newpriceX+(int) (paint.measureText(code) + tdxAppFuncs.getInstance().GetValueByVRate(30));
                //现价
                paint.setColor(GetColor(hqzd));
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(47.5f));
                Rect rect1 = new Rect(0, 0, w, h);
                Paint.FontMetricsInt fm2 = paint.getFontMetricsInt();
                // The change and change percent are drawn on this same baseline at the smaller
                // size 27, so they share a line with the price.
                int baseline2 = (rect1.bottom + rect1.top - fm2.bottom - fm2.top) / 2;
                canvas.drawText(newprice, newpriceX, baseline2, paint);
                newpriceX = newpriceX+ (int) (paint.measureText(newprice) + tdxAppFuncs.getInstance().GetValueByVRate(10));
                //zd
                paint.setColor(GetColor(hqzd));
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(27));
                canvas.drawText(zd, newpriceX,baseline2,paint);
                newpriceX = newpriceX+(int) (paint.measureText(zd) + tdxAppFuncs.getInstance().GetValueByVRate(5));
                //zdf
                canvas.drawText(zdf, newpriceX,baseline2,paint);

                // The icon's position comes from GetWidth rather than the view width w: it spans
                // from GetValueByVRate(48) to GetValueByVRate(25) left of that edge, with
                // GetValueByVRate(14) insets at top and bottom.
                Rect moreIconRect = new Rect(tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(48), tdxAppFuncs.getInstance().GetValueByVRate(14),
                        tdxAppFuncs.getInstance().GetWidth() - tdxAppFuncs.getInstance().GetValueByVRate(25), h - tdxAppFuncs.getInstance().GetValueByVRate(14));
                Bitmap moreIcon = tdxAppFuncs.getInstance().GetCachePic("img_hq_more");
                // A null source rect scales the whole bitmap into moreIconRect.
                canvas.drawBitmap(moreIcon, null, moreIconRect, paint);
            }
        });
    }
    /**
     * Same sign-to-color rule as the price uses: zero and NaN fail both comparisons and keep the
     * level color.
     */
    private int GetColor(double value) {
        int lineColor = mLevelColor;
        if (0.0 < value) {
            lineColor = mUpColor;
        } else if (value < 0.0) {
            lineColor =  mDownColor;
        }
        return lineColor;
    }

    /**
     * Returns the single view created in the constructor; drawing uses its current width and
     * height.
     */
    public View GetShowView(){
        return mTextTBar;
    }


}
