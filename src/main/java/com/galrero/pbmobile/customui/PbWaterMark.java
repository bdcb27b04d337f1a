/*
 * A process-wide singleton that lays a text watermark over an Activity. show() adds a full-size
 * FrameLayout to the Activity's content view, and that layout's background is a drawable that
 * paints the text diagonally. Each layout is recorded under the Activity's simple class name:
 * showing again first removes the previous layout, and hide() removes it. Map entries hold weak
 * references and are pruned on every show or hide. The setters change shared fields that the
 * drawable reads on each draw, so the changes reach every live watermark the next time it redraws.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PbWaterMark {

    private static final String TAG = "PbWaterMark";

    /**
     * volatile makes the double-checked locking in getInstance work, so another thread never sees
     * a half-built instance.
     */
    private static volatile PbWaterMark sInstance;
    /**
     * 水印文字内容
     */
    private String mText = "模拟交易";
    /**
     * 水印文字颜色
     */
    private int mTextColor = 0xB3FF3B30;
    /**
     * 水印文字尺寸
     */
    private float mTextSize = 20F;
    /**
     * 水印透明度
     */
    private int mAlpha = 125;
    /**
     * 水印文字是否加粗
     */
    private boolean isBold;

    /**
     * 水印布局：key 为类名(Activity ClassName)
     */
    private final HashMap<String, WeakReference<FrameLayout>> mLayoutMap = new HashMap<>();

    private PbWaterMark() {

    }


    public static PbWaterMark getInstance() {
        if (sInstance == null) {
            synchronized (PbWaterMark.class) {
                if (sInstance == null) {
                    sInstance = new PbWaterMark();
                }
            }
        }
        return sInstance;
    }

    public PbWaterMark setText(String text) {
        this.mText = text;
        return this;
    }

    public PbWaterMark setAlpha(int alpha) {
        // Expected range is 0 to 255. When drawing, this replaces the alpha byte of mTextColor, so
        // the default color's own alpha is overridden by 125.
        this.mAlpha = alpha;
        return this;
    }

    public PbWaterMark setTextColor(int textColor) {
        this.mTextColor = textColor;
        return this;
    }

    public PbWaterMark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return this;
    }

    public PbWaterMark setTextBold(boolean isBold) {
        this.isBold = isBold;
        return this;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The two-argument overload repeats these checks, so this outer guard only returns early.
        show(activity, mText);
    }

    public void show(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        clearInvalidRef();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        // Two Activities of the same class share one key, so the map keeps only the layout from
        // the latest show.
        String key = activity.getClass().getSimpleName();
        removeWatermarkByKey(contentView, key);
        // A null or empty text keeps the stored text. A non-empty one overwrites mText for good,
        // so a later show(activity) reuses it.
        if (!TextUtils.isEmpty(text)) {
            this.mText = text;
        }
        final Context appContext = activity.getApplicationContext();
        // The drawable keeps only the application context, which it uses for the dip-to-px
        // conversion of the text size.
        final PbWatermarkDrawable watermarkDrawable = new PbWatermarkDrawable(this, appContext);
        final FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frameLayout.setBackground(watermarkDrawable);
        // Added last, so it draws above the existing content children. As a plain non-clickable
        // FrameLayout it does not consume touches, which fall through to the views below.
        contentView.addView(frameLayout);
        mLayoutMap.put(key, new WeakReference<>(frameLayout));
        PbLog.d(TAG, "show success, mapSize = " + mLayoutMap.size());
    }

    public void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        clearInvalidRef();
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }
        String key = activity.getClass().getSimpleName();
        removeWatermarkByKey(contentView, key);
        PbLog.d(TAG, "hide success, mapSize = " + mLayoutMap.size());
    }

    /**
     * Removes the view only while it still has a parent. The map entry is dropped in every case
     * where the key exists, even when the referenced layout is already gone.
     */
    private void removeWatermarkByKey(ViewGroup contentView, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (mLayoutMap.containsKey(key)) {
            WeakReference<FrameLayout> reference = mLayoutMap.get(key);
            if (reference != null) {
                FrameLayout frameLayout = reference.get();
                if (frameLayout != null && frameLayout.getParent() != null) {
                    contentView.removeView(frameLayout);
                }
            }
            mLayoutMap.remove(key);
        }
    }

    private void clearInvalidRef() {
        // An explicit iterator is used so entries can be removed while walking the map without a
        // ConcurrentModificationException.
        final Iterator<Map.Entry<String, WeakReference<FrameLayout>>> iterator = mLayoutMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final WeakReference<FrameLayout> valueReference = iterator.next().getValue();
            if (valueReference == null || valueReference.get() == null) {
                iterator.remove();
            }
        }
    }


    private static class PbWatermarkDrawable extends Drawable {

        private final PbWaterMark mWaterMark;
        private final Context mAppContext;
        private final Paint mPaint;


        private PbWatermarkDrawable(PbWaterMark watermark, Context appContext) {
            this.mWaterMark = watermark;
            this.mAppContext = appContext;
            this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public void draw(Canvas canvas) {
            // right and bottom serve as width and height because a view background's bounds start
            // at 0,0.
            final int bWith = getBounds().right;
            final int bHeight = getBounds().bottom;

            mPaint.setColor(mWaterMark.mTextColor);
            mPaint.setTextSize(PbViewTools.dip2px(mAppContext, mWaterMark.mTextSize));
            mPaint.setFakeBoldText(mWaterMark.isBold);
            // Set after setColor, so it overrides the alpha carried in mTextColor.
            mPaint.setAlpha(mWaterMark.mAlpha);

            float textWidth = mPaint.measureText(mWaterMark.mText);

            //整个canvas 背景清空
            canvas.drawColor(Color.TRANSPARENT);

            // Three rows by two columns give six copies of the text. Rows start at y = 400 + i *
            // height / 3; for a height of 1800 that is 400, 1000 and 1600.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 2; j++) {
                    Path path = new Path();
                    // For 4 characters measuring 160 px, column 0 runs from x 170 to 330 and
                    // column 1 from 602 to 762. Both rise textWidth/2, so both lines have the same
                    // length and slope.
                    float rowx = (mWaterMark.mText.length() * 68 + textWidth) * j + 170f;

                    float fYStart = 400 + (bHeight / 3f) * i;
                    // The end x is the start x plus textWidth, so each path spans exactly
                    // textWidth horizontally.
                    float fXEnd = 170f + textWidth + j * (mWaterMark.mText.length() * 68 + textWidth);
                    path.moveTo(rowx, fYStart);
                    // Rising textWidth/2 over a run of textWidth makes the path about 1.118 times
                    // textWidth long, for example about 179 px for 160 px of text, so the whole
                    // string fits along it.
                    path.lineTo(fXEnd, fYStart - textWidth / 2f);

                    canvas.drawPath(path, mPaint);
                    //文字路径绘制
                    canvas.drawTextOnPath(mWaterMark.mText, path, 0, 0f, mPaint);

                }
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            // Reports TRANSLUCENT so the view system draws whatever lies beneath this background.
            return PixelFormat.TRANSLUCENT;
        }
    }


}
