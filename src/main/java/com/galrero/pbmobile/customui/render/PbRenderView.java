/*
 * A base chart View that keeps the view's layout bounds, paints, font sizes and border margins,
 * and defines PbDrawLimit, a vertical drawing band that converts values to y pixels and back. The
 * constructor runs initPaint, which creates the paints, the scratch rect and an empty subViews
 * list, then reads font sizes and margins from PbFFConstants. When the bounds change, onLayout
 * stores them in mClientRect and calls the drawInit and dataInit hooks, which are empty here.
 * resetSubViewNum calls the same two hooks again and then invalidates.
 */
package com.galrero.pbmobile.customui.render;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.customui.render.index.IPAbsIndexData;
import com.galrero.pbmobile.customui.render.index.indexgraph.BaseIndexImpl;
import com.galrero.pbmobile.customui.render.index.indexgraph.DrawStep;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRenderView extends View {
    protected Rect mClientRect;

    /**
     * Changed only through setSubViewNum, which rejects values above
     * PbFFConstants.getMaxSubViewNum().
     */
    protected int showSubViewNum = 1;

    protected int HORIZONTAL_MARGIN_BORDER_LEFT;
    protected int HORIZONTAL_MARGIN_BORDER_RIGHT;
    protected int VERTICAL_MARGIN_BORDER;

    protected int mLineLeft;
    protected int mLineRight;
    protected int mLineTopY;
    protected int mLineMidY;
    protected int mLineBottomY;
    protected double mLineSpace;

    protected float dotCircleRadius;

    protected float mFontSize;
    protected float mCountDownFontSize;

    protected Paint mPaint;
    protected Paint circlePaint;
    protected DisplayMetrics mScreenSize;
    protected RectF mRectTemp;
    protected Paint linePaint;
    protected int mFontH = 0;
    protected float mCountFontH = 0;//sub Countdown
    protected ArrayList<PbDrawLimit> subViews;
    /**
     * The main drawing band. getMainHeight reads it without a null check, so it must be assigned
     * before that is called.
     */
    protected PbDrawLimit drawAR0;

    public PbRenderView(Context context) {
        super(context);
        initPaint(context);
    }

    protected void initPaint(Context mContext) {
        mClientRect = new Rect();

        mPaint = new Paint();
        linePaint = new Paint();
        circlePaint = new Paint();

        mPaint.setAntiAlias(true);

        // A 2dp radius converted to pixels for the current screen density.
        dotCircleRadius = PbViewTools.dip2px(mContext, 2);
        this.mScreenSize = PbViewTools.getScreenSize(mContext);

        mRectTemp = new RectF();

        subViews = new ArrayList<>();
        // setFont calls mPaint.setTextSize, so it has to run after mPaint is created above.
        setFont();
        setBorderMargin();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is rebuilt only when the bounds change, not on every layout pass. The arguments
        // are relative to the parent, so mClientRect holds the view's position inside its parent.
        if (changed) {
            mClientRect.set(left, top, right, bottom);
            // drawInit runs before dataInit, the same order resetSubViewNum uses.
            drawInit(mClientRect);
            dataInit();
        }
    }

    protected void dataInit() {
    }

    protected void drawInit(Rect clientRect) {
    }

    protected void setSubViewNum(int num) {
        // A value equal to the maximum is accepted. A larger value is logged and ignored, so the
        // previous count stays. There is no lower bound, so 0 is accepted.
        if (num <= PbFFConstants.getMaxSubViewNum()) {
            showSubViewNum = num;
        } else
            PbLog.d("PbRenderView", " wrong setting number");
    }

    protected void initSubViewState(){
        setSubViewNum(1);
    }

    /**
     * true shows one sub view and false shows none.
     */
    public void resetLandSubViewShow(boolean visible) {
        if (visible) {
            resetSubViewNum(1);
        } else
            resetSubViewNum(0);
    }

    public void resetSubViewNum(int num) {
        setSubViewNum(num);
        drawInit(mClientRect);
        dataInit();
        invalidate();
    }

    /**
     * Only the field is set here. Nothing is laid out again or redrawn.
     */
    public void clearRightMargin(boolean clearMargin) {
        if (clearMargin) {
            HORIZONTAL_MARGIN_BORDER_RIGHT = 0;
        } else {
            HORIZONTAL_MARGIN_BORDER_RIGHT = PbFFConstants.getHorizontalMargin(this.getContext());
        }
    }

    public int getDrawFrameLeftMargin() {
        return HORIZONTAL_MARGIN_BORDER_LEFT;
    }

    public int getDrawFrameRightMargin() {
        return HORIZONTAL_MARGIN_BORDER_RIGHT;
    }

    /**
     * Returns the y of the top line, not one of the margin constants.
     */
    public int getDrawFrameTopMargin() {
        return mLineTopY;
    }

    protected void setBorderMargin() {
        HORIZONTAL_MARGIN_BORDER_LEFT = PbFFConstants.getHorizontalMargin(this.getContext());
        HORIZONTAL_MARGIN_BORDER_RIGHT = PbFFConstants.getHorizontalMargin(this.getContext());
        VERTICAL_MARGIN_BORDER = PbFFConstants.getVerticalMargin(this.getContext());
    }

    protected void setFont() {
        setFontSize();
        mPaint.setTextSize(mFontSize);
    }

    protected void setFontSize() {
        mFontSize = PbFFConstants.getFont(getContext());
        // Heights come from the sizes, so setFontSize must run before any code that reads mFontH
        // or mCountFontH. mFontH is an int, while mCountFontH is a float.
        mFontH = PbViewTools.getFontHeight(mFontSize);
        mCountDownFontSize = PbFFConstants.getCountFont(getContext());
        mCountFontH = PbViewTools.getFontHeight(mCountDownFontSize);
    }

    /**
     * y坐标是否在主区域内，指可绘制的区域
     */
    public boolean isYInMainRect(float y) {
        return isYInRect(y, drawAR0);
    }

    /**
     * 主区域的高度，指可绘制的区域
     */
    public int getMainHeight() {
        return drawAR0.bottom - drawAR0.top;
    }

    /**
     * y坐标是否在某个区域内，指可绘制的区域
     */
    public boolean isYInRect(float y, PbDrawLimit limit) {
        if (limit == null) return false;
        // Both bounds are exclusive. With top=100 and bottom=300, y=100 gives false and y=150
        // gives true.
        return y > limit.top && y < limit.bottom;
    }

    /**
     * y坐标是否在某个区域内，指整个View的区域
     */
    public boolean isYInAllRect(float y) {
        return y > mClientRect.top && y < mClientRect.bottom;
    }

    /**
     * A non-static inner class, so its methods read the outer mLineLeft, mLineRight and
     * mClientRect and call getContext.
     */
    public class PbDrawLimit {
        public int id;
        public int top;
        public int bottom;
        public int midY;
        public int xOffset;
        public int padding;
        public int indexNameX;
        public int indexNameY;
        public int indexStringEndX;
        public int indexStringEndY;
        public int titleColorOffset;
        public int left;
        public int right;
        public double maxValue;
        public double minValue;
        public double[][] computed = new double[][]{};
        public double YScale;
        public double XScale;
        public DrawStep drawStep;

        public PbDrawLimit(int id) {
            this.id = id;
        }

        public int getYFromValue(double v) {
            // Larger values map to smaller y, that is, higher on screen. With bottom=300,
            // padding=10, minValue=0 and YScale=2, v=50 gives 300-10-100=190. The cast truncates
            // toward zero.
            return bottom - padding - (int) ((v - minValue) * YScale);
        }

        public Rect getRect() {
            // The horizontal extent comes from the outer line positions, not from this band's own
            // left and right fields.
            return new Rect(mLineLeft, top, mLineRight, bottom);
        }

        public RectF getRectF() {
            return new RectF(mLineLeft, top, mLineRight, bottom);
        }

        public int getYFromValueRaw(double v) {
            // Scales v by the rate before mapping it. With a rate of 100, v=1.5 is mapped as 150.
            return getYFromValue(v * getRate());
        }

        public long getRate() {
            // The rate stays 1 unless a bound index has a BaseIndexImpl as its draw
            // implementation.
            if (this.indexData != null) {
                if (this.indexData.getIndexImpls() instanceof BaseIndexImpl) {
                    return ((BaseIndexImpl) this.indexData.getIndexImpls()).getRate();
                }
            }
            return 1;
        }

        public int formatCeil(int y) {
            // Clamps y into the range [top, bottom].
            if (y > bottom) return bottom;
            if (y < top) return top;
            return y;
        }

        public int getValueFromY(float y) {
            // The inverse of getYFromValue, truncated to an int. With the numbers above, y=190
            // gives 0+(300-10-190)/2=50.
            return (int) (minValue + (bottom - padding - y) / YScale);
        }

        public boolean isMainDrawLimit() {
            return id == 0;
        }

        public IPAbsIndexData indexData;

        public void bindIndex(IPAbsIndexData impl) {
            indexData = impl;
        }

        public IPAbsIndexData getBindIndex() {
            return indexData;
        }

        public PbDrawLimit getFollowupLimit() {
            // Copies the position and label fields and takes left and right from the outer lines.
            // The value range, scales, computed data, drawStep and bound index are not copied.
            PbDrawLimit limit = new PbDrawLimit(this.id);
            limit.bottom = this.bottom;
            limit.top = this.top;
            limit.midY = this.midY;
            limit.padding = this.padding;
            limit.xOffset = this.xOffset;
            limit.indexNameX = this.indexNameX;
            limit.indexNameY = this.indexNameY;
            limit.indexStringEndX = this.indexStringEndX;
            limit.indexStringEndY = this.indexStringEndY;
            limit.titleColorOffset = this.titleColorOffset;
            limit.left = mLineLeft;
            limit.right = mLineRight;
            return limit;
        }

        public boolean isInIndexNameRange(int x, int y) {
            // The title padding widens the hit box. x runs from the client left edge to indexNameX
            // plus the padding, and y runs from indexNameY minus the padding down to the band top.
            int padding = PbFFConstants.getTitleAreaPadding(getContext());
            boolean xInRange = x >= mClientRect.left && x <= indexNameX + padding;
            boolean yInRange = y >= indexNameY - padding && y <= top;
            return xInRange && yInRange;
        }

        public boolean isInRange(int x, int y) {
            // Both bounds are inclusive, unlike isYInRect, and x is ignored.
            return y >= top && y <= bottom;
        }
    }
}
