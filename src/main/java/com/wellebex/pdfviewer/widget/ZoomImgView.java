/*
 * Shows one bitmap fitted to the view's width and lets the user drag it with one finger and
 * pinch-zoom it with two. The fields scale, offsetX and offsetY fully define the drawing
 * transform. A scale of 0 means the fit has not been computed yet, and scaleInit computes it on
 * the first draw after the view has a width. ACTION_DOWN records drag baselines. Each ACTION_MOVE
 * goes through moveEventHandle to zoomMoveHandle, which chooses pinch or drag by pointer count.
 * Both paths clamp the image so it keeps covering the rectangle it filled at fit time.
 */
package com.wellebex.pdfviewer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
 * 图片缩放/移动控件
 */
public class ZoomImgView extends View {

    private static final String TAG = "ZoomImgView";

    private Bitmap bitmap;

    private Matrix matrix;
    private Paint mPaint;
    private Path mPath;
    private Runnable longPressCheckRunnable;
    private long downTime;
    private RectF desRect;

    /**
     * A scale of 0 marks the fit as not yet computed. The offsets are the on-screen position of
     * the bitmap's top-left corner.
     */
    private float scale, offsetX, offsetY;

    // 操作方式 0-无 1-移动/缩放
    public static final int OPT_MODE_ZOOM = 1;
    private final int OPT_MODE_NONE = 0;

    // 缩放方式 0-未进入 1-移动 2-缩放
    private int optZoomType;
    private final int OPT_ZOOM_NONE = 0;
    private final int OPT_ZOOM_MOVE = 1;
    private final int OPT_ZOOM_SCALE = 2;

    // 当前操作模式
    private int optMode;

    /**
     * The finger position a drag is measured from. It is reset when a pinch turns back into a
     * one-finger drag.
     */
    private PointF downPoint;
    // 移动基点offset
    private float moveBaseOffsetX, moveBaseOffsetY;
    // 移动操作开始时图片上边和下边的实际y坐标
    private float downTop, downBottom;
    // 图片移动的边界
    private float rightMin, offsetXMax;
    /**
     * These bounds are fixed by scaleInit from the fitted image. The left and top edges may not
     * pass offsetXMax and offsetYMax, and the right and bottom edges may not fall short of
     * rightMin and bottomMin.
     */
    private float bottomMin, offsetYMax;
    // 缩放基点的offset、高度、宽度
    private float scaleBaseOffsetX, scaleBaseOffsetY;
    // 缩放比例的最小值与最大值
    private float minScale, maxScale;
    /**
     * The scaled image size and the finger distance at the moment a pinch starts. Later pinch
     * frames scale relative to these.
     */
    private float scaleBaseH, scaleBaseW, scaleBaseInterval;

    /**
     * The fraction of the image's width and height at which the pinch midpoint sat when the pinch
     * started. Keeping it fixed makes zoom centre on the fingers.
     */
    private float scaleBaseRatioX, scaleBaseRatioY;
    private PointF scaleBaseCenter;

    // 是否已在画线
    private boolean lineStartFlag;
    private Path linePath;

    private List<PointF> currPath;
    private List<Integer> pointColors;

    private boolean longPressCheckFlag;

    // 多点触摸流程标记
    private boolean multiPointFlag;
    //屏幕密度，备选
    private float density;

    /**
     * Counts move events since the last ACTION_DOWN.
     */
    private int moveCount;

    private Handler mHandler;

    // 放大镜参数
    private boolean drawMagnifyFlag;
    private Path magnifyPath;
    private RectF magnifyRect;
    private PointF magnifyPoint;

    public ZoomImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 长按检测，触发放大镜绘制
        longPressCheckRunnable = new Runnable() {
            @Override
            public void run() {
                if (longPressCheckFlag) {
                    drawMagnifyFlag = true;
                    invalidate();
                    longPressCheckFlag = false;
                }
            }
        };
        initValues();
    }

    private void initValues() {
        matrix = new Matrix();
        mPaint = new Paint();
        // Starting in zoom mode makes downEventHandle take its drag and zoom branch.
        optMode = OPT_MODE_ZOOM;
        linePath = new Path();
        mPath = new Path();
        currPath = new ArrayList<>();
        pointColors = new ArrayList<>();
        pointColors.add(Color.parseColor("#e7362e"));
        pointColors.add(Color.parseColor("#26bf42"));
        pointColors.add(Color.parseColor("#329ef8"));

        density = getResources().getDisplayMetrics().density;

        // The no-argument Handler constructor binds to the looper of the thread that builds the
        // view.
        mHandler = new Handler();

        magnifyPath = new Path();
        magnifyRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // The fit is computed lazily here because the view may have no width before layout.
        if (scale == 0) {
            scaleInit();
        }
        // scaleInit leaves scale at 0 while the width is still 0, so nothing is drawn yet.
        if (scale == 0) {
            return;
        }

        drawImg(canvas);
    }

    /**
     * 绘制图片
     *
     * @param canvas
     */
    private void drawImg(Canvas canvas) {

        // The matrix is rebuilt on every draw: scaling about the origin, then translating. Bitmap
        // pixel (x, y) therefore lands at (x*scale+offsetX, y*scale+offsetY).
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);

        canvas.drawBitmap(bitmap, matrix, mPaint);
    }

    /**
     * 设置图片，回收旧图并重置缩放比例
     */
    public void setBitmap(Bitmap bitmap) {
        // The previous bitmap is recycled, so callers must not use it after handing over a new
        // one.
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
        // Resetting scale to 0 makes the next draw fit the new bitmap to the view.
        scale = 0;
        invalidate();
    }

    /**
     * Re-fits the current bitmap on the next draw and discards any zoom or drag.
     */
    public void resetBitmapRect() {
        scale = 0;
        invalidate();
    }

    /**
     * 初始化时的缩放比例
     */
    private void scaleInit() {
        // Without a laid-out width no scale can be derived, so scale stays 0.
        if (getWidth() == 0) {
            return;
        }
        int viewWidth = getWidth();

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        // 按宽度适配，同时作为最小缩放比例
        scale = viewWidth * 1.0f / imgWidth;
        minScale = scale;
        // Fit to width sets both the current scale and the minimum. For example, a 1080 px view
        // and a 540 px image give a scale of 2, a minScale of 2 and a maxScale of 8. The max is
        // raised to the fit scale if that exceeds 8, so the maximum never drops below the minimum.
        maxScale = Math.max(8.0f, scale);

        // Because scale equals viewWidth/imgWidth, this offset is about 0, which gives offsetXMax
        // ≈ 0 and rightMin ≈ viewWidth.
        offsetX = (viewWidth - imgWidth * scale) / 2;
        offsetY = 0;

        offsetXMax = offsetX;
        offsetYMax = offsetY;
        rightMin = offsetX + imgWidth * scale;
        bottomMin = offsetY + imgHeight * scale;

        // desRect tracks the image's current on-screen rectangle. It starts at the fitted
        // rectangle and is updated by dragging and pinching.
        desRect = new RectF(offsetXMax, offsetYMax, rightMin, bottomMin);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until the fit exists, because the handlers rely on
        // desRect and bitmap scaling.
        if (scale == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveEventHandle(event);
                break;
            case MotionEvent.ACTION_DOWN:
                downEventHandle(event);
                break;
        }
        // Returning true for every event keeps this view receiving the whole gesture.
        return true;
    }

    private void downEventHandle(MotionEvent event) {
        // 通用初始化
        downTime = System.currentTimeMillis();
        multiPointFlag = false;
        moveCount = 0;
        downPoint = new PointF(event.getX(), event.getY());
        downTop = desRect.top;
        downBottom = desRect.bottom;

        // Only zoom mode is handled; in any other mode a down event just records the common values
        // above.
        switch (optMode) {
            case OPT_MODE_ZOOM:
                // 模式判断,移动图片初始化参数
                optZoomType = OPT_ZOOM_NONE;
                // Drag offsets are computed from these baselines plus the finger's travel since
                // down.
                moveBaseOffsetX = offsetX;
                moveBaseOffsetY = offsetY;
                return;
        }
    }

    private void moveEventHandle(MotionEvent event) {
        // 多点触摸流程标记
        if (event.getPointerCount() > 1) {
            multiPointFlag = true;
            if (lineStartFlag) {
                lineStartFlag = false;
                mPath.reset();
            }
        }

        // Counting happens for every move, before the gesture is dispatched.
        moveCount++;

        zoomMoveHandle(event);
    }

    private void zoomMoveHandle(MotionEvent event) {
        // 手指数为2则为缩放
        if (event.getPointerCount() == 2) {
            // The first two-finger frame only records the pinch baseline, so the image doesn't
            // jump when the second finger lands.
            if (optZoomType != OPT_ZOOM_SCALE) {
                optZoomType = OPT_ZOOM_SCALE;
                resetScaleBase(event);
            } else {
                scaleHandle(event);
            }
        } else {
            // When a pinch drops to one finger, the drag is rebased on the current finger and
            // offsets. Otherwise the image would jump by the distance from the original down
            // point.
            if (optZoomType == OPT_ZOOM_SCALE) {
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                moveBaseOffsetX = offsetX;
                moveBaseOffsetY = offsetY;
                optZoomType = OPT_ZOOM_MOVE;
            } else {
                if (optZoomType == OPT_ZOOM_NONE) {
                    optZoomType = OPT_ZOOM_MOVE;
                }
                // The first one-finger move after down already moves the image; no baseline frame
                // is needed, since downEventHandle set it.
                doZoomMove(event);
            }
        }
    }

    /**
     * Euclidean distance between two points, for example from (0,0) to (3,4) gives 5.
     */
    private float calcInterval(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 判断点是否在图片内
     */
    private boolean pointInImg(MotionEvent event) {
        if (event.getX() < offsetX) {
            return false;
        }
        if (event.getX() > offsetX + bitmap.getWidth() * scale) {
            return false;
        }
        if (event.getY() < offsetY) {
            return false;
        }
        if (event.getY() > offsetY + bitmap.getHeight() * scale) {
            return false;
        }
        return true;
    }

    /**
     * 执行滑动
     */
    private void doZoomMove(MotionEvent event) {
        // The finger's travel since down is added to the baseline offsets.
        float xOffset = event.getX() - downPoint.x;
        float yOffset = event.getY() - downPoint.y;
        // 防止过度移动
        float offsetWidth = bitmap.getWidth() * scale, offsetHeight = bitmap.getHeight() * scale;
        float currXOffset = moveBaseOffsetX + xOffset, currYOffset = moveBaseOffsetY + yOffset;
        // An image narrower than the view is centred. Otherwise its left edge is kept at or left
        // of offsetXMax, and its right edge at or right of rightMin. For example, a 2160 px wide
        // image with bounds 0 and 1080 has its x offset clamped into [-1080, 0].
        if (offsetWidth < getWidth()) {
            currXOffset = (getWidth() - offsetWidth) / 2;
        } else {
            if (currXOffset > offsetXMax) {
                currXOffset = offsetXMax;
            } else if (currXOffset + offsetWidth < rightMin) {
                currXOffset = (rightMin - offsetWidth);
            }
        }
        // An image shorter than the view stays pinned to the top. A taller one is clamped between
        // offsetYMax and bottomMin like the horizontal case.
        if (offsetHeight < getHeight()) {
            currYOffset = 0;
        } else {
            if (currYOffset > offsetYMax) {
                currYOffset = offsetYMax;
            } else if (currYOffset + offsetHeight < bottomMin) {
                currYOffset = (bottomMin - offsetHeight);
            }
        }
        offsetX = currXOffset;
        offsetY = currYOffset;

        desRect.left = offsetX;
        desRect.top = offsetY;
        desRect.right = desRect.left + offsetWidth;
        desRect.bottom = desRect.top + offsetHeight;
        invalidate();
    }

    /**
     * 双指缩放处理-x,y均为实际坐标
     *
     * @param event
     */
    private void scaleHandle(MotionEvent event) {
        // 根据比例计算图像大小
        float xyInterval = calcInterval(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        // The zoom factor is the current finger distance over the distance at pinch start. It
        // applies to the image size at pinch start, not to the size on the previous frame.
        float goalScale = xyInterval / scaleBaseInterval;
        float goalW = scaleBaseW * goalScale, goalH = scaleBaseH * goalScale;
        // 防止过度缩放
        float goalSc = goalW / bitmap.getWidth();
        // Pinching below the fit scale snaps back to the fitted, centred layout instead of
        // shrinking further.
        if (goalSc < minScale) {
            scale = minScale;
            offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
            offsetY = 0;
            desRect.left = offsetX;
            desRect.top = offsetY;
            desRect.right = desRect.left + bitmap.getWidth() * scale;
            desRect.bottom = desRect.top + bitmap.getHeight() * scale;
            invalidate();
            return;
        }
        // Above maxScale the frame is ignored, so the image keeps its last allowed scale and
        // position.
        if (goalSc > maxScale) {
            return;
        }
        // 根据比例计算图像左上角坐标
        PointF nowCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        // Moving the pinch midpoint also pans the image by the same amount.
        float xMoveOffset = nowCenter.x - scaleBaseCenter.x, yMoveOffset = nowCenter.y - scaleBaseCenter.y;
        // The growth in size is shifted off by the baseline ratio, which keeps the image point
        // under the pinch centre fixed. For example, a 1000 px wide image at offset 0 with ratio
        // 0.5 that grows to 2000 px gets offset -500, plus any midpoint travel.
        float goalOffsetX = scaleBaseOffsetX - (goalW - scaleBaseW) * scaleBaseRatioX + xMoveOffset;
        float goalOffsetY = scaleBaseOffsetY - (goalH - scaleBaseH) * scaleBaseRatioY + yMoveOffset;

        // No centring case is needed here, because reaching this point means the scale is at least
        // minScale. The width therefore never falls below the fitted width, and these clamps are
        // enough.
        if (goalOffsetX > offsetXMax) {
            goalOffsetX = offsetXMax;
        } else if (goalOffsetX + goalW < rightMin) {
            goalOffsetX = rightMin - goalW;
        }

        if (goalOffsetY > offsetYMax) {
            goalOffsetY = offsetYMax;
        } else if (goalOffsetY + goalH < bottomMin) {
            goalOffsetY = bottomMin - goalH;
        }

        scale = goalW / bitmap.getWidth();
        offsetX = goalOffsetX;
        offsetY = goalOffsetY;
        desRect.left = offsetX;
        desRect.top = offsetY;
        desRect.right = desRect.left + bitmap.getWidth() * scale;
        desRect.bottom = desRect.top + bitmap.getHeight() * scale;
        invalidate();
    }

    private void resetScaleBase(MotionEvent event) {
        Log.e(TAG, "resetScaleBase: ");
        // The pinch baseline is taken from the current scale and offsets, so a new pinch continues
        // from wherever the last gesture left the image.
        this.scaleBaseH = bitmap.getHeight() * scale;
        this.scaleBaseW = bitmap.getWidth() * scale;
        scaleBaseOffsetX = offsetX;
        scaleBaseOffsetY = offsetY;
        scaleBaseInterval = calcInterval(event.getX(0), event.getY(0), event.getX(1), event.getY(1));

        scaleBaseCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        // The ratios locate the midpoint within the image. A midpoint at x=300 on an image 1000 px
        // wide at offset -200 gives a ratio of 0.5.
        scaleBaseRatioX = (scaleBaseCenter.x - offsetX) / scaleBaseW;
        scaleBaseRatioY = (scaleBaseCenter.y - offsetY) / scaleBaseH;
    }

    /**
     * 释放方法-将Bitmap回收
     */
    public void release() {
        // Frees the bitmap's pixel memory but keeps the reference. The view should not be drawn
        // again afterwards unless setBitmap supplies a new bitmap.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
