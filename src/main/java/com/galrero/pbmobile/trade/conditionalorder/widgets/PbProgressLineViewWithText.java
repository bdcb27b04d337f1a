/*
 * Draws one row of a vertical timeline: a small ring marker near the left edge, dashed connectors
 * above and below it, a time line beside the ring, the content wrapped into lines under it, and,
 * on the last row, a centered load-more or no-more tip. setTimeContent and setStyle supply the
 * text and the first and last flags. onLayout records the view bounds in mClientRect, and onDraw
 * uses them to place the text. lineWidth is shared by drawing and measuring: setTimeContent seeds
 * it from the screen width so onMeasure can estimate the wrapped line count before the first draw,
 * and onDraw then replaces it with the width it actually has.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbProgressLineViewWithText extends View {

    private static final String TAG = PbProgressLineViewWithText.class.getSimpleName();
    /**
     * Upper bound on the line count that onMeasure estimates, so very long content cannot make the
     * row arbitrarily tall.
     */
    static final int MAX_LINE = 12;
    private Paint mTextPaint;
    protected float mFontSize;
    protected int mFontH = 0;
    int timeColor, contentColor;
    private RectF mRingRect;
    private Rect mClientRect;
    private Paint mRingPaint;
    /**
     * Ring stroke width of 1dp; onDraw also shifts the ring right by this amount, which keeps the
     * stroke inside the left edge.
     */
    private final int roundWidth = PbViewTools.dip2px(1);
    private String time;
    private String content;
    private boolean firstItem, lastItem;

    /**
     * These two flags only matter on the last row (see isLoadingTip); setting them triggers no
     * redraw or remeasure on its own.
     */
    boolean hasMore = false;
    boolean isLoading = false;

    public PbProgressLineViewWithText(Context context) {
        this(context, null);
    }

    public PbProgressLineViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRingPaint();
        initDashPaint();
        initFont();
    }

    private void initFont() {
        mFontSize = getContext().getResources()
                .getDimension(R.dimen.pb_font_9);
        mFontH = PbViewTools.getFontHeight(mFontSize);
        timeColor = PbThemeManager.getInstance().getColorById("c_21_2");
        contentColor = PbThemeManager.getInstance().getColorById("c_21_1");

        mClientRect = new Rect();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mFontSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setStyle(Paint.Style.FILL);
    }

    public void setTimeContent(String time, String content) {
        this.time = time;
        this.content = content;
        // Seeded only while still zero, from the screen width minus 70dp, so onMeasure has a
        // positive width to divide by; once onDraw has run, its value is kept instead.
        if(lineWidth == 0){
            lineWidth = PbViewTools.getScreenSize(getContext()).widthPixels - PbViewTools.dip2px(10*7);
        }
        invalidate();
    }

    private void initRingPaint() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(roundWidth);
        mRingPaint.setColor(PbThemeManager.getInstance().getColorById("c_21_2"));
    }

    private void initDashPaint() {
        int lineColor = PbThemeManager.getInstance().getColorById("c_21_2");
        // Dash pattern of 1dp drawn and 3dp blank, starting 2dp into the pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{
                PbViewTools.dip2px(1), PbViewTools.dip2px(3)}, PbViewTools.dip2px(2));

        mDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画笔的宽度
        mDashPaint.setStrokeWidth(PbViewTools.dip2px(1));
        mDashPaint.setColor(lineColor);
        mDashPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔样式为虚线
        mDashPaint.setPathEffect(effect);
    }
    private Paint mDashPaint;

    public void setStyle(boolean first,boolean end) {
        // The first row gets the c_21_6 ring colour and every other row gets c_21_2;
        // setRingColor's invalidate only schedules a redraw, so that draw still sees the flags set
        // right after it.
        setRingColor(first ? "c_21_6":"c_21_2");
        setFirstItem(first);
        setLastItem(end);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLoading(boolean isLoading)
    {
        this.isLoading = isLoading;
    }

    public void setRingColor(String id) {
        if (mRingPaint == null) {
            initRingPaint();
        }
        mRingPaint.setColor(PbThemeManager.getInstance().getColorById(id));
        invalidate();
    }

    public void setFirstItem(boolean first) {
        firstItem = first;
    }

    public void setLastItem(boolean end) {
        lastItem = end;
    }

    private int getLinePadding()
    {
        return  PbViewTools.dip2px(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = PbViewTools.dip2px(3);
        float centerX = mClientRect.left + radius + roundWidth;
        int linePadding = getLinePadding();
        // Worked example in pixels: with mFontH 24, linePadding 18 and radius 9, the ring's box
        // runs from 30 to 48 and lineBottom is also 48, so the upper dash ends at the ring's top
        // and the lower dash starts at its bottom.
        float centerY = mFontH / 2 + linePadding;
        float lineTop = 0;
        float lineBottom = mFontH / 2 + linePadding + radius*2;
        float right = centerX + radius;
        float left = centerX - radius;
        float top = centerY;
        float bottom = centerY + radius*2;
        mRingRect = new RectF(left, top, right, bottom);
        // A sweep of 360 degrees draws the whole circle, so the start angle has no effect.
        canvas.drawArc(mRingRect, 360f, 360f, false, mRingPaint);// 画圆环

        int height = getHeight();
        // The first row has no connector above its ring and the last row has none below, so the
        // dashes only join neighbouring rows.
        if (!firstItem) {
            canvas.drawLine(centerX,lineTop,centerX,top,mDashPaint);
        }
        if(!lastItem) {
            canvas.drawLine(centerX, lineBottom, centerX, height, mDashPaint);
        }

        // The ring and connectors are drawn before this check, so a row with missing text still
        // shows its marker.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(content)) {
            // 时间和内容必须不为空才进行绘制
            return;
        }
        // Text starts to the right of the ring's diameter plus a gap of half a font height; the
        // time gets the band from linePadding down to textT.
        int textL = (int) (mClientRect.left + this.getPaddingLeft() + radius * 2 + mFontH / 2);
        int textR = mClientRect.right - this.getPaddingRight();
        int textT = mFontH + linePadding;
        mTextPaint.setColor(timeColor);
        PbViewTools.DrawText(canvas, time, textL, textR, linePadding, textT, mTextPaint);

        int textT2 = textT +  getLinePadding();
        int textB2 = textT2 + mFontH;
        // Keeps two widths of the character "一" as a right margin, and stores the result so the
        // next onMeasure and the tip centering below use the real width; content is then capped at
        // 9 full lines plus one shortened line.
        lineWidth = textR - textL - (int) mTextPaint.measureText("一") * 2;
        ArrayList<String> contents = splitContents(lineWidth, 9);
        mTextPaint.setColor(contentColor);
        // Each row starts one padding below the previous row's bottom; after the loop textB2
        // already points one row past the last line, and textT3 adds another font height and
        // padding before the tip.
        for (String line : contents) {
            PbViewTools.DrawText(canvas, line, textL, textR, textT2, textB2, mTextPaint);
            textT2 = textB2 + getLinePadding();
            textB2 = textT2 + mFontH;
        }

        if(isLoadingTip()){
            mTextPaint.setColor(timeColor);
            int textT3 = textB2 + mFontH + getLinePadding();
            int textB3 = textT3 + mFontH;
            String hasMoreTips = hasMore ? "- 上拉加载更多内容 -" : "- 没有更多内容了-";
            // Centers the tip within lineWidth from textL; a tip wider than lineWidth gets a
            // negative offset and starts left of textL.
            int tipLeft = textL + (int)((lineWidth - mTextPaint.measureText(hasMoreTips))/2);
            PbLog.d(TAG," --- draw has more text ---: " + hasMoreTips);
            PbViewTools.DrawText(canvas, hasMoreTips, tipLeft, textR, textT3, textB3, mTextPaint);
        }
    }

    /**
     * The tip appears only on the last row, and only while no load is in progress.
     */
    private boolean isLoadingTip(){
        return lastItem && !isLoading;
    }

    private int lineWidth;
    /**
     * Splits the content into at most maxLine lines of the given width; any remaining
     * text is added as one more line, shortened with "..." when it is too long.
     */
    private ArrayList<String> splitContents(float width, int maxLine) {
        // Greedy wrapping: each pass grows the substring from head one character at a time until
        // its measured width reaches width, so a line ends with the character that reached or
        // crossed the limit. Example with 12px characters and width 30: the widths 0, 12 and 24
        // are below 30, tail stops at 3, and the line is 3 characters and 36px wide. With a width
        // of 0 or less no character fits, giving maxLine empty lines followed by "...".
        ArrayList<String> strList = new ArrayList<>();
        int head, tail = 0;
        int line = 0;
        head = 0;
        // The post-increment lets this loop run at most maxLine times.
        while (head < content.length() && line++ < maxLine) {
            tail = head;
            while (tail < content.length() && mTextPaint.measureText(content.substring(head, tail)) < width) {
                tail++;
            }
            String line_str = content.substring(head, tail);
            strList.add(line_str);
            head = tail;
        }

        // The leftover becomes one extra line as long as the last full line minus two characters.
        // Example: a 10-character last line allows 8 characters, so a 20-character remainder
        // becomes its first 8 characters plus "...", while a remainder of 8 or fewer is added
        // whole.
        if(tail < content.length()) {
            if(!strList.isEmpty()){
                String lastLine = strList.get(strList.size()-1);
                int lastLength = lastLine.length();
                lastLength = Math.max(0,lastLength - 2);
                if(tail < content.length() - lastLength) {
                    String replace = content.substring(tail, tail + lastLength) + "...";
                    strList.add(replace);
                }else{
                    strList.add(content.substring(tail));
                }
            }
        }
        return strList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width comes from the spec size whatever its mode; both branches below replace the
        // spec height.
        float width = MeasureSpec.getSize(widthMeasureSpec);
        float height = MeasureSpec.getSize(heightMeasureSpec);

        if(!TextUtils.isEmpty(content) && mTextPaint != null && lineWidth > 0){
            // Rows are estimated as the content's single-line width divided by lineWidth, rounded
            // down, plus two. Example: content 1000px wide with lineWidth 300 gives 3 + 2 = 5
            // rows, which is 5 font heights plus 7 paddings.
            int line = (int)(mTextPaint.measureText(content)/lineWidth)+2;
            line = Math.min(line,MAX_LINE);
            height = line*mFontH + (line+2)*getLinePadding();
            PbLog.d(TAG,"dynamic height: lines:" + line + " content:" + content);
        }else{
            // Without content or a known line width, the row reserves three font rows and four
            // paddings.
            height = 3*mFontH + getLinePadding()*4;
            PbLog.d(TAG,"fix height:" + height);
        }

        // The last row adds the same three-row block again to make room for the tip.
        if(isLoadingTip()){
            height += (3*mFontH + getLinePadding()*4);
        }
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // mClientRect holds the view's own size with origin 0,0; it is updated only when the
        // bounds change and stays empty until the first layout.
        if (changed) {
            mClientRect.set(0, 0, right - left, bottom - top);
        }
    }
}
