/*
 * Draws a stretched slope image for a fallback or bounce condition and overlays two rounded text
 * boxes, an identifier label, a fixed auto-monitor label and small pointer triangles. onMeasure
 * sets the height from the width at the 375:130 standard aspect. onLayout stores the size and the
 * width and height ratios against that standard. Many position getters multiply their offsets by
 * those ratios, so positions only match the view after a layout. The fallback flag chooses the
 * bitmap, box offsets, texts and colours, and subclasses override the protected getters to move
 * boxes or change texts.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

/**
 * 程序化报单上的逐笔反弹/回撤斜线
 * 高度按375*130的宽高比由宽度决定，绘制位置按实际宽高相对该尺寸的比例缩放
 */
public class PbSlopePathView extends View {
    private static final String TAG = "PbSlopePathView";
    /**
     * Upper-box text. When empty, the box is hidden unless demo mode or start-on-create is set.
     */
    String monitorPrice = "";
    /**
     * Value appended after the lower box's prefix. When empty, both the lower box and the
     * identifier label are hidden unless demo mode is on.
     */
    String grandTotalPrice = "";
    static int DEFAULT_FONT_SIZE = 11;
    /**
     * Working font size that setFontSize resets to the default and may lower before each draw.
     * getFont scales it and applies the MIN_FONT_SIZE floor.
     */
    int defaultFontSize = DEFAULT_FONT_SIZE;
    static int MIN_FONT_SIZE = 8;
    // 逐笔回撤或逐笔反弹
    boolean fallback = true;
    protected boolean demoMode = false;
    /**
     * When set, the upper box is always shown, and getMonitorPrice replaces its text with the
     * fixed create-then-monitor message.
     */
    boolean startMonitorWhenCreated = false;

    /**
     * Set only in onLayout. mTop and mLeft are always 0 because drawing uses the view's own
     * coordinates.
     */
    protected int mTop;
    protected int mBottom;
    protected int mLeft;
    protected int mRight;
    /**
     * Used as the right and bottom of the bitmap target rectangle, so the bitmap stays empty until
     * a layout has run.
     */
    private int mWidth;
    private int mHeight;
    protected Paint mPaint;
    /**
     * Shared by the boxes, the triangles and the bitmap; its colour is set again before each use.
     */
    protected Paint mRectPaint;

    private static String DEMO_WORD = "_";

    public PbSlopePathView(Context context) {
        this(context, null);
    }

    public PbSlopePathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setParams(attrs);
    }

    /**
     * Resets the flags, then lets XML attributes override them. Paints and rects are created
     * before setFallbackType so that onDraw never meets null fields. setFallbackType is also the
     * only place identifier gets a value.
     */
    protected void setParams(AttributeSet attrs) {
        fallback = true;
        demoMode = false;
        startMonitorWhenCreated = false;
        if (attrs != null) {
            TypedArray styled = getContext().obtainStyledAttributes(attrs, R.styleable.PbConditionItemStyle);
            if (styled != null) {
                demoMode = styled.getBoolean(R.styleable.PbConditionItemStyle_pbDemoMode, false);
                fallback = styled.getBoolean(R.styleable.PbConditionItemStyle_pbFallback, true);
                startMonitorWhenCreated = styled.getBoolean(R.styleable.PbConditionItemStyle_pbStartMonitor, false);
                // TypedArray must be recycled once read.
                styled.recycle();
            }
        }

        initPaint();
        setFallbackType(fallback);
        setDemoMode(demoMode);
    }

    public void setDemoMode(boolean isDemoMode) {
        demoMode = isDemoMode;
        setSlopeString();
    }

    /**
     * Start-on-create takes priority over demo mode. With neither flag set, the texts are left
     * unchanged. Example: demo plus fallback gives "大于等于_ 后开始监控", with "_" as the total.
     */
    private void setSlopeString() {
        if (startMonitorWhenCreated) {
            monitorPrice = "创建后开始监控";
        } else if (demoMode) {
            if (fallback) {
                monitorPrice = "大于等于" + DEMO_WORD + " 后开始监控";
            } else {
                monitorPrice = "小于等于" + DEMO_WORD + " 后开始监控";
            }
            grandTotalPrice = DEMO_WORD;
        }
    }

    /**
     * 设置反弹或回撤
     */
    public void setFallbackType(boolean fallbackType) {
        fallback = fallbackType;
        // The bitmap, demo texts and identifier all depend on fallback, so all three are refreshed
        // here before the redraw.
        setSlopeBitmap();
        setSlopeString();
        identifier = fallback ? "最高点识别" : "最低点识别";
        invalidate();
    }

    /**
     * Null until setFallbackType runs. It is drawn only together with the lower box.
     */
    String identifier;

    /**
     * 设置监控价格
     */
    public void setMonitorPrice(String monitorPrice) {
        this.monitorPrice = monitorPrice;
        invalidate();
    }

    /**
     * 设置累计回撤/反弹价格
     */
    public void setGrandTotalPrice(String totalPrice) {
        this.grandTotalPrice = totalPrice;
        invalidate();
    }

    /**
     * Does not redraw. getMonitorPrice and isMonitorPriceShow read the flag directly at the next
     * draw.
     */
    public void setStartMonitorWhenCreated(boolean createWithTrigger) {
        this.startMonitorWhenCreated = createWithTrigger;
    }

    /**
     * 通过各个文字框的位置来设置字体大小
     */
    private void setFontSize() {
        // 先恢复字体大小，再调整
        defaultFontSize = DEFAULT_FONT_SIZE;
        if ((int) getR1Left() < 0) {
            defaultFontSize = defaultFontSize - 1;
        }
        // standardWidth times widthRatio equals the laid-out width. So if the lower box, which
        // starts at a fixed left and grows with its text, runs past the view's right edge, the
        // font is reduced.
        if ((int) getR2Right() > standardWidth * getWidthRatio()) {
            defaultFontSize = defaultFontSize - 1;
        }
    }

    /**
     * 是否显示监控价格
     */
    private boolean isMonitorPriceShow() {
        // Start-on-create is tested first, then demo mode, and only after that the text itself.
        if (startMonitorWhenCreated) {
            // 创建时订阅的报单，一定显示监控内容
            return true;
        }
        if (demoMode) {
            // 样例模式总是显示监控
            return true;
        }
        return isPriceValid(monitorPrice);
    }

    /**
     * 是否显示累计回撤/反弹
     */
    private boolean isGrandTotalPriceShow() {
        if (demoMode) {
            // 样例模式总是显示累计回撤/反弹
            return true;
        }
        boolean isValid = isPriceValid(grandTotalPrice);
        return isValid;
    }

    /**
     * Any non-empty string counts as valid. The content is not parsed.
     */
    private boolean isPriceValid(String price) {
        return !TextUtils.isEmpty(price);
    }

    /**
     * 位于斜线上面的矩形以及文字
     *
     * @param canvas
     */
    protected void drawMonitorPrice(Canvas canvas) {
        // The box spans the text width plus padding on both sides. The text top matches the box
        // top, and DrawText is given a box one font height tall.
        int fontHeight = getFontHeight();
        // 绘制文字背景
        mRectPaint.setColor(getR1BGColor());
        rect1.set(getR1Left(), getR1Top(), getR1Right(), getR1Bottom());
        canvas.drawRoundRect(rect1, getRectRoundX(), getRectRoundX(), mRectPaint);
        // 绘制文字
        mPaint.setColor(getTextColor());
        int left = (int) (getR1TextLeft());
        int right = (int) (left + getTextWidth(getMonitorPrice()));
        int top = (int) (getR1TextTop());
        int bottom = top + fontHeight;
        PbViewTools.DrawText(canvas, getMonitorPrice(), left, right, top, bottom, mPaint);
    }

    /**
     * 位于斜线下面的矩形以及文字
     *
     * @param canvas
     */
    protected void drawGrandPrice(Canvas canvas) {
        // Same layout as the upper box, but it uses the lower box's getters and its
        // fallback-dependent background colour.
        int fontHeight = getFontHeight();
        // 绘制文字背景
        mRectPaint.setColor(getR2BGColor());
        rect2.set(getR2Left(), getR2Top(), getR2Right(), getR2Bottom());
        canvas.drawRoundRect(rect2, getRectRoundX(), getRectRoundX(), mRectPaint);
        // 绘制文字
        mPaint.setColor(getTextColor());
        int left = (int) (getR2TextLeft());
        int right = (int) (left + getTextWidth(getTotalPriceString()));
        int top = (int) (getR2TextTop());
        int bottom = top + fontHeight;
        PbViewTools.DrawText(canvas, getTotalPriceString(), left, right, top, bottom, mPaint);
    }

    /**
     * 绘制最高点/最低点识别文字
     *
     * @param canvas
     */
    protected void drawIdentifierText(Canvas canvas) {
        // Colour and text come from getIdentifierColor and the string set in setFallbackType.
        // Position comes from the overridable identifier getters.
        int fontHeight = getFontHeight();
        mPaint.setColor(getIdentifierColor());
        int left = getIdentifierTextLeft();
        int right = (int) (left + getTextWidth(getIdentifierString()));
        int top = getIdentifierTextTop();
        int bottom = top + fontHeight;
        PbViewTools.DrawText(canvas, getIdentifierString(), left, right, top, bottom, mPaint);
    }

    /**
     * 自动监控文字
     *
     * @param canvas
     */
    protected void drawAutoMonitor(Canvas canvas) {
        // Always drawn whenever the slope bitmap exists, whatever the price texts are.
        int fontHeight = getFontHeight();
        mPaint.setColor(getAutoStartColor());
        int left = getAutoStartTextLeft();
        int right = (int) (left + getTextWidth(getAutoStartString()));
        int top = getAutoStartTextTop();
        int bottom = top + fontHeight;
        PbViewTools.DrawText(canvas, getAutoStartString(), left, right, top, bottom, mPaint);
    }

    /**
     * While null, onDraw draws nothing at all.
     */
    Bitmap slopeBitmap;
    private final Rect bitmapOriginRect = new Rect();
    private final RectF bitmapTargetRect = new RectF();

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: the bitmap goes first so the boxes sit on top. setFontSize runs before
        // any text is measured, so box widths and drawn text use the same size. The triangles come
        // last.
        super.onDraw(canvas);
        if (slopeBitmap != null) {
            bitmapOriginRect.set(0, 0, slopeBitmap.getWidth(), slopeBitmap.getHeight());
            // Stretches the whole bitmap over the view. Before a layout, mWidth and mHeight are 0,
            // so nothing shows.
            bitmapTargetRect.set(mLeft, mTop, mWidth, mHeight);
            canvas.drawBitmap(slopeBitmap, bitmapOriginRect, bitmapTargetRect, mRectPaint);
            // 根据文字框位置调整字体大小
            setFontSize();
            if (isMonitorPriceShow()) {
                drawMonitorPrice(canvas);
            }
            if (isGrandTotalPriceShow()) {
                drawGrandPrice(canvas);
                drawIdentifierText(canvas);
            }
            drawAutoMonitor(canvas);
            drawTriangles(canvas);
        }
    }

    private int getRectRoundX() {
        return PbViewTools.dip2px(1F);
    }

    protected void setSlopeBitmap() {
        // Decodes a new bitmap on every call. Subclasses override this to use their own drawables.
        if (fallback) {
            slopeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pb_con_slope_fb);
        } else {
            slopeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pb_con_slope_bounce);
        }
    }

    /**
     * Reused by each draw to avoid allocating during onDraw.
     */
    RectF rect1;
    RectF rect2;

    private int getFontHeight() {
        return PbViewTools.getFontHeight(getFont());
    }

    private void initPaint() {
        mPaint = new Paint();
        mRectPaint = new Paint();
        rect1 = new RectF();
        rect2 = new RectF();
        initTextPaint();
        initRectPaint();
    }

    private void initTextPaint() {
        mPaint.setAntiAlias(true);
        // The size set here is overwritten by getTextWidth each time text is measured.
        mPaint.setColor(getTextColor());
        mPaint.setTextSize(getFont());
        mPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void initRectPaint() {
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStyle(Paint.Style.FILL);
    }

    protected String getTotalPriceString() {
        return fallback ? "累计回撤 " + grandTotalPrice : "累计反弹 " + grandTotalPrice;
    }

    private String getIdentifierString() {
        return identifier;
    }

    private String getAutoStartString() {
        return "自动监控";
    }

    /**
     * Reference size that all offsets are written against. widthHeightRatio is roughly 2.88, so a
     * 750 px wide view is measured about 260 px tall.
     */
    private float standardWidth = PbViewTools.dip2px(375F);
    private float standardHeight = PbViewTools.dip2px(130F);
    private float widthHeightRatio = standardWidth / standardHeight;
    /**
     * Stay at 1 until onLayout sets them, so the font and positions use unscaled offsets before
     * then.
     */
    float widthRatio = 1f;
    float heightRatio = 1f;

    protected String getMonitorPrice() {
        // The fixed message is returned even if monitorPrice holds something else, keeping the
        // measured width and drawn text consistent.
        if (startMonitorWhenCreated) {
            return "创建后开始监控";
        }
        return monitorPrice;
    }

    float triWidth = PbViewTools.dip2px(6F);
    float triHeight = PbViewTools.dip2px(4F);

    protected float getR1Width() {
        // Example: text 100 px wide with 12 px padding per side gives a 124 px box.
        return getTextWidth(getMonitorPrice()) + getTextLeftRightPadding() * 2;
    }

    protected int getIdentifierTextTop() {
        // For fallback the label sits at the very top of the view; for bounce it sits lower.
        if (fallback) {
            // 回撤
            return (int) (PbViewTools.dip2px(0) * getHeightRatio());
        } else {
            return (int) (PbViewTools.dip2px(88) * getHeightRatio());
        }
    }

    protected int getIdentifierTextLeft() {
        if (fallback) {
            // 回撤
            return (int) (PbViewTools.dip2px(190) * getWidthRatio());
        } else {
            return (int) (PbViewTools.dip2px(190) * getWidthRatio());
        }
    }

    protected float getR1Top() {
        if (fallback) {
            return PbViewTools.dip2px(40F) * getHeightRatio();
        } else {
            return PbViewTools.dip2px(64F) * getHeightRatio();
        }
    }

    private int getAutoStartTextLeft() {
        return (int) (PbViewTools.dip2px(168) * getWidthRatio());
    }

    private int getAutoStartTextTop() {
        return (int) (PbViewTools.dip2px(110) * getWidthRatio());
    }

    protected float getR1Height() {
        // Box height is not scaled by the ratios, unlike the box positions.
        return PbViewTools.dip2px(18F);
    }

    protected float getR2Height() {
        return getR1Height();
    }

    protected float getIdentifierTriTop() {
        return fallback ? getIdentifierTextTop() + PbViewTools.dip2px(15) + PbViewTools.dip2px(4) : getIdentifierTextTop() - PbViewTools.dip2px(4);
    }

    protected float getR1TextTop() {
        return getR1Top();
    }

    /**
     * Text is inset by the padding so it sits centred in the box width computed in getR1Width.
     */
    protected float getR1TextLeft() {
        return getR1Left() + getTextLeftRightPadding();
    }

    protected float getR2Top() {
        if (fallback) {
            return PbViewTools.dip2px(30) * getHeightRatio();
        } else {
            return PbViewTools.dip2px(63) * getHeightRatio();
        }
    }

    protected float getR2TextTop() {
        return getR2Top();
    }

    protected float getR2TextLeft() {
        return getR2Left() + getTextLeftRightPadding();
    }

    protected float getR1Left() {
        // Puts 8/11 of the box left of a scaled anchor and clamps at 0. Example: with the anchor
        // at 339 px, a 110 px box starts at 259 px, while a 500 px box would start at -25 and is
        // clamped to 0.
        return Math.max(0F, PbViewTools.dip2px(113) * getWidthRatio() - getR1Width() * 8f / 11f);
    }

    protected float getR1Right() {
        return getR1Left() + getR1Width();
    }

    protected float getR1Bottom() {
        return getR1Top() + getR1Height();
    }

    protected float getR2Bottom() {
        return getR2Top() + getR2Height();
    }

    protected float getR2Width() {
        return getTextWidth(getTotalPriceString()) + getTextLeftRightPadding() * 2;
    }

    protected float getR2Left() {
        // Fixed left edge, so longer text extends the box rightwards. setFontSize handles the
        // overflow.
        return PbViewTools.dip2px(292) * getWidthRatio();
    }

    protected float getR2Right() {
        return getR2Left() + getR2Width();
    }

    protected int getTextLeftRightPadding() {
        return PbViewTools.dip2px(4F);
    }

    protected int getTextColor() {
        // Colours are looked up from the current theme on each call, so a theme change shows on
        // the next draw.
        return PbThemeManager.getInstance().getColorById("c_21_9");
    }

    protected int getIdentifierColor() {
        return PbThemeManager.getInstance().getColorById("c_21_6");
    }

    protected int getAutoStartColor() {
        return PbThemeManager.getInstance().getColorById("c_21_2");
    }

    protected int getR1BGColor() {
        return PbThemeManager.getInstance().getColorById("c_21_6");
    }

    protected int getR2BGColor() {
        if (fallback) {
            return PbThemeManager.getInstance().getColorById("c_21_5");
        }
        return PbThemeManager.getInstance().getColorById("c_21_4");
    }

    protected float getFont() {
        // Scales the working size by the width ratio with a floor. Example: ratio 0.5 with size 11
        // gives 5.5 units, which is raised to the 8-unit minimum.
        return Math.max(PbViewTools.dip2px(defaultFontSize) * getWidthRatio(), PbViewTools.dip2px(MIN_FONT_SIZE));
    }

    private float getTextWidth(String text) {
        // Setting the size here keeps each measurement in step with the size later used for
        // drawing.
        mPaint.setTextSize(getFont());
        float textWidth = mPaint.measureText(text);
        return textWidth;
    }

    /**
     * Shared by all triangle helpers, which reset it before each use.
     */
    Path path = new Path();

    /**
     * Flat edge at top with the apex triHeight below, centred on centerX.
     */
    private void drawDownTriangle(Canvas canvas, Paint paint, float centerX, float top) {
        path.reset();
        path.moveTo(centerX - triWidth / 2, top);
        path.lineTo(centerX + triWidth / 2, top);
        path.lineTo(centerX, top + triHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Flat edge at bottom with the apex triHeight above.
     */
    private void drawUpTriangle(Canvas canvas, Paint paint, float centerX, float bottom) {
        path.reset();
        path.moveTo(centerX - triWidth / 2, bottom);
        path.lineTo(centerX + triWidth / 2, bottom);
        path.lineTo(centerX, bottom - triHeight);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Vertical edge at x = right with the apex triHeight to its left, so it points out of the
     * lower box's left side.
     */
    private void drawLeftTriangle(Canvas canvas, Paint paint, float right, float centerY) {
        path.reset();
        path.moveTo(right, centerY - triWidth / 2);
        path.lineTo(right, centerY + triWidth / 2);
        path.lineTo(right - triHeight, centerY);
        path.close();
        canvas.drawPath(path, paint);
    }

    private float getR1TriX() {
        return PbViewTools.dip2px(117) * getWidthRatio();
    }

    private float getR2TriX() {
        // Matches the lower box's left edge, so the left-pointing triangle touches the box.
        return getR2Left();
    }

    private float getR2TriY() {
        return getR2Top() + getR2Height() / 2;
    }

    private float getR1TriY() {
        // The fallback triangle hangs below the upper box; the bounce triangle rises from its top,
        // matching drawTriangles' choice of down or up.
        if (fallback) {
            return getR1Bottom();
        } else {
            return getR1Top();
        }
    }

    private float getIdentifierTriX() {
        return PbViewTools.dip2px(230);
    }

    private float getIdentifierTriY() {
        return fallback ? getIdentifierTriTop() + getFontHeight() + PbViewTools.dip2px(2) : getIdentifierTriTop() - PbViewTools.dip2px(2);
    }

    private void drawTriangles(Canvas canvas) {
        // Both branches draw the lower box's triangle the same way; only the upper pointer's
        // direction differs.
        if (fallback) {
            mRectPaint.setColor(getR1BGColor());
            drawDownTriangle(canvas, mRectPaint, getR1TriX(), getR1TriY());
            mRectPaint.setColor(getR2BGColor());
            drawLeftTriangle(canvas, mRectPaint, getR2TriX(), getR2TriY());
        } else {
            mRectPaint.setColor(getR1BGColor());
            drawUpTriangle(canvas, mRectPaint, getR1TriX(), getR1TriY());
            mRectPaint.setColor(getR2BGColor());
            drawLeftTriangle(canvas, mRectPaint, getR2TriX(), getR2TriY());
        }
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes only when the bounds changed and have a positive bottom, so unchanged layouts
        // keep their previous ratios.
        if (changed && bottom > 0) {

            mTop = 0;
            mBottom = bottom;
            mLeft = 0;
            mRight = right;
            mWidth = right - left;
            mHeight = bottom - top;

            // Example: a 750 px wide layout against a 1125 px standard gives widthRatio 0.667.
            widthRatio = mWidth / standardWidth;
            heightRatio = mHeight / standardHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec and forces an exact height of width divided by the
        // standard aspect ratio.
        int value = (int) (View.MeasureSpec.getSize(widthMeasureSpec) / widthHeightRatio);
        int mode = View.MeasureSpec.EXACTLY;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(value, mode));
    }
}
