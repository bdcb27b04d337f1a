/*
 * Draws a speech-bubble shape behind its children: a rounded rectangle inset by the padding, plus
 * a triangle that pokes out into the padding on one chosen side. Colors are theme ids from XML
 * that PbThemeManager turns into colors on one shared Paint, which onThemeChanged rebuilds.
 * onSizeChanged must run first: it sets mRect from the size and padding, and it places mDatumPoint
 * at the middle of the chosen side, shifted by mOffset. onDraw then picks the matching draw
 * method, which builds mPath and fills it with a shadow.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbBubbleLayout extends FrameLayout implements PbOnThemeChangedListener {

    private static final String TAG = "PbBubbleLayout";
    /**
     * Values for mDirection, read from the pbdirection attribute. Any other value leaves the datum
     * point at (0, 0), so nothing is drawn.
     */
    public static final int LEFT = 1;
    public static final int TOP = 2;
    public static final int RIGHT = 3;
    public static final int BOTTOM = 4;
    private Path mPath;
    private RectF mRect;
    private int mDirection;//三角形位置
    private Paint mBorderPaint;
    /**
     * It lies on the inner edge of the padding. The triangle's base is centered on it and the tip
     * sits padding / 2 beyond it.
     */
    private Point mDatumPoint;//三角形基准点
    /**
     * Shift of the datum point along its side, in px. It is added to y for LEFT and RIGHT, and to
     * x for TOP and BOTTOM.
     */
    private int mOffset;
    private int mShadowSize;
    private int mDefShadowSize;
    /**
     * Theme color ids, not color values. initPaint looks them up on each call, so a theme switch
     * picks up the new colors.
     */
    private String mBackGroundColor;
    private String mShadowColor;
    private int mRadius;

    @Override
    public void onThemeChanged() {
        initPaint();
        invalidate();
    }

    public PbBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PbBubbleLayout);
        mBackGroundColor = attributes.getString(R.styleable.PbBubbleLayout_pbBgColor);
        mShadowColor = attributes.getString(R.styleable.PbBubbleLayout_pb_shadow_color);
        // COMPLEX_UNIT_PX leaves the value unscaled, so the default shadow radius is 4 px on every
        // screen.
        mDefShadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 4, getResources().getDisplayMetrics());
        mShadowSize = attributes.getDimensionPixelSize(R.styleable.PbBubbleLayout_pb_shadow_size, mDefShadowSize);
        mRadius = attributes.getDimensionPixelSize(R.styleable.PbBubbleLayout_pb_radius, 0);
        mDirection = attributes.getInt(R.styleable.PbBubbleLayout_pbdirection, BOTTOM);
        mOffset = attributes.getDimensionPixelOffset(R.styleable.PbBubbleLayout_pb_offset, 0);
        attributes.recycle();

        initPaint();
        mPath = new Path();
        mRect = new RectF();
        mDatumPoint = new Point();

        // ViewGroups skip onDraw by default; without this the bubble would never be painted.
        setWillNotDraw(false);
        // A software layer lets the Paint's shadow layer render around a path, which hardware
        // drawing does not do on older Android versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initPaint() {
        //新建Paint
        if (null == mBorderPaint) {
            // Created once and then reused, so a theme change updates the same Paint that onDraw
            // fills with.
            mBorderPaint = new Paint();
        }
        mBorderPaint.setAntiAlias(true);
        if (!TextUtils.isEmpty(mBackGroundColor)) {
            //如果有指定颜色，就使用指定颜色
            int color = PbThemeManager.getInstance().getColorById(mBackGroundColor);
            mBorderPaint.setColor(color);
        } else {
            //没有指定颜色，就默认赋值
            mBorderPaint.setColor(0xffffff);
        }

        //阴影效果
        if (!TextUtils.isEmpty(mShadowColor)) {
            //如果设置了阴影，就使用设置的颜色
            mBorderPaint.setShadowLayer(mShadowSize, 0, 0, PbThemeManager.getInstance().getColorById(mShadowColor));
        } else {
            //阴影颜色为透明
            mBorderPaint.setShadowLayer(mShadowSize, 0, 0, 0xffffff);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // FrameLayout paints its background here and the bubble goes over it. Children are drawn
        // later in dispatchDraw, so they appear on top of the bubble.
        super.onDraw(canvas);
        // The point stays at (0, 0) until onSizeChanged sets it. LEFT or TOP with zero padding
        // also put it on the edge, so these cases draw nothing.
        if (mDatumPoint.x <= 0 || mDatumPoint.y <= 0) {
            return;
        }

        // Reset on every frame so that shapes from earlier draws do not pile up in the shared
        // path.
        mPath.reset();
        switch (mDirection) {
            case LEFT://左三角
                drawLeftTriangle(canvas);
                break;
            case TOP://上三角
                drawTopTriangle(canvas);
                break;
            case RIGHT://右三角
                drawRightTriangle(canvas);
                break;
            case BOTTOM://下三角
                drawBottomTriangle(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * 左三角
     */
    private void drawLeftTriangle(Canvas canvas) {
        //三角形的顶边是padding方向，如果是0的话，那么就不应绘制
        int padding = getPaddingLeft();
        // Returning here also skips the rounded rectangle, so the whole bubble is drawn only when
        // the triangle's side has padding.
        if (padding == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);//矩形和圆角
        // Example: paddingLeft 20 and height 100 put the datum at (20, 50), giving the points (20,
        // 40), (10, 50) and (20, 60). Integer division turns an odd padding of 7 into a half-size
        // of 3.
        mPath.moveTo(mDatumPoint.x, mDatumPoint.y - padding / 2);//移到到第一个点
        mPath.lineTo(mDatumPoint.x - padding / 2, mDatumPoint.y);//画线到第二个点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + padding / 2);//画线到第三个点
        mPath.close();//封闭
        canvas.drawPath(mPath, mBorderPaint);//画出来
    }

    /**
     * 顶三角
     */
    private void drawTopTriangle(Canvas canvas) {
        //三角形的顶边是padding方向，如果是0的话，那么就不应绘制
        int padding = getPaddingTop();
        if (padding == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);//矩形和圆角
        // The base runs along y = datum.y and the tip points up into the top padding.
        mPath.moveTo(mDatumPoint.x + padding / 2, mDatumPoint.y);//移到到第一个点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y - padding / 2);//画线到第二个点
        mPath.lineTo(mDatumPoint.x - padding / 2, mDatumPoint.y);//画线到第三个点
        mPath.close();//封闭
        canvas.drawPath(mPath, mBorderPaint);//画出来
    }

    /**
     * 右三角
     */
    private void drawRightTriangle(Canvas canvas) {
        //三角形的顶边是padding方向，如果是0的话，那么就不应绘制
        int padding = getPaddingRight();
        if (padding == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);//矩形和圆角
        // Mirror of the left triangle, with the tip at datum.x + padding / 2.
        mPath.moveTo(mDatumPoint.x, mDatumPoint.y - padding / 2);//移到到第一个点
        mPath.lineTo(mDatumPoint.x + padding / 2, mDatumPoint.y);//画线到第二个点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + padding / 2);//画线到第三个点
        mPath.close();//封闭
        canvas.drawPath(mPath, mBorderPaint);//画出来
    }

    /**
     * 底三角
     */
    private void drawBottomTriangle(Canvas canvas) {
        //三角形的顶边是padding方向，如果是0的话，那么就不应绘制
        int padding = getPaddingBottom();
        if (padding == 0) return;
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CCW);//矩形和圆角
        // The base runs along y = datum.y and the tip points down into the bottom padding.
        mPath.moveTo(mDatumPoint.x + padding / 2, mDatumPoint.y);//移到第一个点
        mPath.lineTo(mDatumPoint.x, mDatumPoint.y + padding / 2);//画线到第二个点
        mPath.lineTo(mDatumPoint.x - padding / 2, mDatumPoint.y);//画线到第三个点
        mPath.close();//封闭
        canvas.drawPath(mPath, mBorderPaint);//画出来
    }

    /**
     * 清空路径
     */
    public void clearPath() {
        // A fresh Path rather than reset(); onDraw resets it again before it is used.
        mPath = new Path();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Done before recomputing, so the next draw starts from an empty path.
        clearPath();
        // The rectangle is the view bounds minus the padding, which leaves the padding as room for
        // the triangle and the shadow.
        mRect.left = getPaddingLeft();
        mRect.top = getPaddingTop();
        mRect.right = w - getPaddingRight();
        mRect.bottom = h - getPaddingBottom();

        switch (mDirection) {
            case LEFT://左三角
                mDatumPoint.x = getPaddingLeft();
                // Example: width 200, height 100 and paddingLeft 20 give the datum (20, 50), the
                // middle of the rectangle's left edge.
                mDatumPoint.y = h / 2;
                break;
            case TOP://上三角
                mDatumPoint.x = w / 2;
                mDatumPoint.y = getPaddingTop();
                break;
            case RIGHT://右三角
                mDatumPoint.x = w - getPaddingRight();
                mDatumPoint.y = h / 2;
                break;
            case BOTTOM://下三角
                mDatumPoint.x = w / 2;
                mDatumPoint.y = h - getPaddingBottom();
                break;
            default:
                break;
        }

        // The switch above resets the point to the center of the side, so mOffset has to be added
        // again after each size change.
        if (mOffset != 0) {
            //应用偏移
            applyOffset();
        }
    }

    /**
     * Stores the offset so that later size changes reapply it, and shifts the current datum point
     * by it before redrawing.
     */
    public void setTriangleOffset(int offset) {

        mOffset = offset;
        applyOffset();
        invalidate();
    }

    /**
     * Adds mOffset to the coordinate that runs along the triangle's side. For example, TOP with
     * width 200 and offset -30 moves x from 100 to 70.
     */
    private void applyOffset() {
        switch (mDirection) {
            case LEFT://左三角
            case RIGHT://右三角
                mDatumPoint.y += mOffset;
                break;
            case TOP://上三角
            case BOTTOM://下三角
                mDatumPoint.x += mOffset;
                break;
            default:
                break;
        }
    }
}
