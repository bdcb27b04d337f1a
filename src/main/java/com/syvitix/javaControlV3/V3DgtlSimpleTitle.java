/*
 * Draws a two-row quote title into a custom-drawn text view from a JSON record. The constructor
 * loads the colors, creates the view and registers a draw listener. SetJsData only stores the
 * record and invalidates the view, and the listener reads Name, Code, Now, Zd and Zdf from the
 * record at draw time. The upper 60% of the height holds the name on the left and, on the right, a
 * rounded badge filled by the sign of Zd with Zdf in white. The lower part holds the code on the
 * left and the price on the right, above a divider line. IsHadData lets callers check whether the
 * stored record is usable.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.ZdyTextView.tdxZdyTextView;

import org.json.JSONObject;

public class V3DgtlSimpleTitle {
    private tdxZdyTextView mTextTBar;
    /**
     * Read on every draw rather than copied into fields, so each repaint reflects the record most
     * recently passed to SetJsData.
     */
    private JSONObject mJsTitleData = null;
    private int mTitleTextColor;
    private int mSubTxtColor;
    private int mBackColor;
    private int mUpColor;
    private int mDownColor;
    private int mLevelColor;
    private int mDivideColor;
    public V3DgtlSimpleTitle(Context context) {
        // Colors are loaded before the view exists; the draw listener reads them later whenever
        // the view repaints.
        InitColor();
        mTextTBar = new tdxZdyTextView(context);
        mTextTBar.SetPadding(0, 0);
        mTextTBar.SetCommboxFlag(true);
        DrawTBarEx(mTextTBar);
    }

    private void InitColor() {
        mBackColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("BackColor");
        mUpColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Up");
        mDownColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Down");
        mLevelColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("Level");
        mDivideColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("DivideColor");
        mTitleTextColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("TitleTextColor");
        mSubTxtColor = tdxColorSetV2.getInstance().GetHQZxgDgtlColor("SubTxtColor");
    }

    public void SetJsData(JSONObject js){
        mJsTitleData = js;
        if(null!=this.mTextTBar){
            // Nothing is drawn here; invalidating makes the view repaint, which runs the listener
            // against the new record.
            this.mTextTBar.invalidate();
        }
    }

    /**
     * True only when a record is stored, its Code is non-empty and JustCode is 0; a missing
     * JustCode also counts as 0.
     */
    public boolean IsHadData(){
        if(null!= mJsTitleData){
            int justcode = mJsTitleData.optInt("JustCode",0);//0有效数据
            String code = mJsTitleData.optString("Code","");
            if(null!=code&&code.length()>0&&justcode==0){
                return true;
            }
        }
        return false;
    }

    //绘制标题
    private void DrawTBarEx(tdxZdyTextView zdyText) {
        if (zdyText == null)
            return;
        zdyText.SetOnDrawListener(new tdxZdyTextView.OnDrawListener() {
            @Override
            public void OnDraw(Canvas canvas) {

                // Before the first SetJsData, or after a null one, the view paints nothing.
                if(null == mJsTitleData){
                    return;
                }
                String Name = mJsTitleData.optString("Name","");
                String code = mJsTitleData.optString("Code","");
                String newprice  = mJsTitleData.optString("Now","");
                String zd = mJsTitleData.optString("Zd","");
                String zdf= mJsTitleData.optString("Zdf",""); //涨跌幅
                //是否有涨跌
                double hqzd =  mJsTitleData.optDouble("Zd",0);
                //画笔
                int h = zdyText.getHeight();
                int w =  zdyText.getWidth();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL);
                //第一行 名称字体
                paint.setColor(mTitleTextColor);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(32));
                int left = 0;
                // The title row takes 60% of the height (60 of 100 pixels, for example); the
                // second row uses the rest less a GetValueByVRate(3) bottom margin.
                int titleHeigth = (int) (h*0.6);
                // zdHeigth is the badge's width at the right edge; the Zdf text is centred in it
                // at x = w - zdHeigth / 2.
                int zdHeigth = tdxAppFuncs.getInstance().GetValueByVRate(80);
                Rect rect = new Rect(left, 0, w, titleHeigth);
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Centres text vertically in rect: with rect 0..60 and font metrics top -30 and
                // bottom 8, the baseline is (60 + 0 - 8 + 30) / 2 = 41.
                int baseline = (rect.bottom + rect.top - fm.bottom - fm.top) / 2;

                paint.setColor(mTitleTextColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(Name,0, baseline, paint);
                // The badge is drawn only when Zdf is present; its fill comes from GetColor on Zd,
                // and it is inset by GetValueByVRate(4) at the top and bottom of the title row.
                if(null!=zdf&&!zdf.isEmpty()){
                    int zdfTop = tdxAppFuncs.getInstance().GetValueByVRate(4);
                    RectF rectF = new RectF(w - zdHeigth, zdfTop, w, titleHeigth-zdfTop);
                    paint.setColor(GetColor(hqzd));
                    canvas.drawRoundRect(rectF, (float) 3, (float) 3,paint);//画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
                }

                //涨跌幅
                paint.setColor(Color.rgb(255, 255, 255));
                // Zdf is drawn in white at size 36 on the title-row baseline, which was computed
                // with the size-32 metrics, so it sits on the same line as the name.
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(36));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(zdf, w - zdHeigth / 2, baseline, paint);
                //第二行字体
                int top = titleHeigth;
                // Raising the bottom bound by GetValueByVRate(3) centres the second row slightly
                // above the divider drawn at h - 1.
                int hight = h -tdxAppFuncs.getInstance().GetValueByVRate(3);
                Rect rect2 = new Rect(left, top, w, hight);
                paint.setTextSize(tdxAppFuncs.getInstance().GetFontSize1080_ASCII(28));
                Paint.FontMetricsInt fm1 = paint.getFontMetricsInt();
                int baseline1 = (rect2.bottom + rect2.top - fm1.bottom - fm1.top) / 2;

                paint.setColor(mSubTxtColor);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(code, 0, baseline1,paint);
                paint.setColor(mTitleTextColor);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(newprice, w, baseline1, paint);
                paint.setColor(mDivideColor);
                // Draws the divider along the bottom edge at y = h - 1.
                canvas.drawLine(0, h - 1, w, h - 1, paint);
            }
        });
    }
    /**
     * Maps a change to a color: a positive value is up and a negative value is down; zero and NaN
     * fail both comparisons and keep the level color.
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
     * Returns the single view created in the constructor; the drawing uses that view's current
     * width and height, so its size is set by the layout that holds it.
     */
    public View GetShowView(){
        return mTextTBar;
    }
}
