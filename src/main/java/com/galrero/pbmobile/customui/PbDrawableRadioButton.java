/*
 * Draws up to four bitmaps around a radio button's text, one each on the left, top, right and
 * bottom, over the normal radio button drawing. Source bitmaps and their margins come from XML
 * attributes or the change methods and are kept in mInitialDrawList. calculateDrawablePosition
 * turns them into positioned copies in mDrawlist whenever the size or text changes or an existing
 * icon is replaced. onDraw then paints each copy at its computed left and top. Margins are clamped
 * so each icon stays clear of the measured text plus a fixed gap.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galrero.pbmobile.R;

public class PbDrawableRadioButton extends AppCompatRadioButton
{
    private Context mContext;

    /**
     * Gap in pixels kept on each side of the text; icon margins are clamped so icons stay outside
     * it.
     */
    private final static int MARGIN_TEXT= 30;

    /**
     * Size from the last onSizeChanged; it stays 0 until the first layout, and while it is 0 no
     * positions are calculated.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Positioned copies indexed by slot (0 left, 1 top, 2 right, 3 bottom); onDraw paints only
     * these.
     */
    private DrawBean mDrawlist[];
    private float mWidthText;
    private Paint mPaint;
    private Matrix mMatrix;

    private Rect mRectText;
    private TextPaint mTextPaint;

    /* 默认的图标数据，图标再View中的位置类型在这里定义*/
    private DrawBean mInitialDrawList[];

    public PbDrawableRadioButton(Context context) {
        this(context, null);
    }

    public PbDrawableRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PbDrawableRadioButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // A side with no drawable attribute keeps a null slot, and every later loop skips null
        // slots.
        mInitialDrawList = new DrawBean[4];

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PbDrawableRadioButton);

        int nLeft = ta.getResourceId(R.styleable.PbDrawableRadioButton_pbLeftDrawable, 0);
        // A resource id of 0 means the attribute is absent; the margin attribute is read only when
        // an icon exists.
        if (nLeft != 0)
        {
            int nMargin = ta.getInteger(R.styleable.PbDrawableRadioButton_pbDrawableLeftMargin, 0);
            mInitialDrawList[0] = new DrawBean(
                    BitmapFactory.decodeResource(context.getResources(),nLeft),nMargin,0);
        }

        int nTop = ta.getResourceId(R.styleable.PbDrawableRadioButton_pbTopDrawable, 0);
        if (nTop != 0){
            int nMargin = ta.getInteger(R.styleable.PbDrawableRadioButton_pbDrawableTopMargin, 0);
            mInitialDrawList[1] = new DrawBean(
                    BitmapFactory.decodeResource(context.getResources(),nTop),nMargin,1);
        }

        int nRight = ta.getResourceId(R.styleable.PbDrawableRadioButton_pbRightDrawable, 0);
        if (nRight != 0){
            int nMargin = ta.getInteger(R.styleable.PbDrawableRadioButton_pbDrawableRightMargin, 0);
            mInitialDrawList[2] = new DrawBean(
                    BitmapFactory.decodeResource(context.getResources(),nRight),nMargin,2);
        }

        int nBottom = ta.getResourceId(R.styleable.PbDrawableRadioButton_pbBottomDrawable, 0);
        if (nBottom != 0){
            int nMargin = ta.getInteger(R.styleable.PbDrawableRadioButton_pbDrawableBottomMargin, 0);
            mInitialDrawList[3] = new DrawBean(
                    BitmapFactory.decodeResource(context.getResources(),nBottom),nMargin,3);
        }

        ta.recycle();

        mPaint = new Paint();
        mMatrix = new Matrix();
        mRectText = new Rect();
        mDrawlist = new DrawBean[4];
        mTextPaint = new TextPaint();
    }

    /**
     * 设置最左边的图标
     */
    public void changeDrawableLeft(int idres){
        changeDrawable(0, idres);
    }
    public void changeDrawableRight(int idres){
        changeDrawable(2, idres);
    }
    public void changeDrawableTop(int idres){
        changeDrawable(1, idres);
    }

    public void changeDrawableBottom(int idres){
        changeDrawable(3, idres);
    }

    /**
     * Decodes the resource into a bitmap. A new slot gets margin 0. An existing slot keeps its
     * margin, receives the new bitmap and has all positions recomputed.
     */
    private void changeDrawable(int index, int idres){
        /*转换分辨率，生成bitmap*/
        Bitmap drawable = BitmapFactory.decodeResource(mContext.getResources(),idres);
        if (mInitialDrawList[index] == null){
            mInitialDrawList[index] = new DrawBean(drawable, 0, index);
        }else{
            mInitialDrawList[index].drawable = drawable;
            calculateDrawablePosition();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every icon position depends on the width and height, so the new size is stored and the
        // icons are repositioned.
        mWidth= w;
        mHeight= h;
        calculateDrawablePosition();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The text's width and height limit the icon margins, so new text repositions the icons.
        calculateDrawablePosition();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the icons appear above the button's own background and
        // text.
        for (DrawBean b : mDrawlist)
        {
            if(b != null){
                // The matrix only translates, so each bitmap is drawn at its own size with its
                // corner at (left, top).
                mMatrix.setTranslate(b.left, b.top);
                canvas.drawBitmap(b.drawable, mMatrix, mPaint);
            }
        }
    }

    /**
     * 当宽度发生改变时，需要重新计算图标的位置
     */
    private void calculateDrawablePosition(){
        CharSequence strtext = getText();
        String textString = strtext != null ? strtext.toString() : null;
        // The null check covers setText calls made while the superclass constructor runs, before
        // mTextPaint is created; mWidth is also still 0 then, so that early call does nothing.
        if ((textString != null)&& (mTextPaint != null)) {
            mTextPaint.setTextSize(getTextSize());
            // measureText gives the advance width used for horizontal limits, and getTextBounds
            // gives the drawn height used for vertical limits.
            mWidthText= mTextPaint.measureText(textString, 0, textString.length());
            mTextPaint.getTextBounds(textString, 0, textString.length(), mRectText);
        }
        if (mWidth != 0){
            // Space between the view edge and the text, minus the gap. Width 300 with text width
            // 100 gives (300 - 100 - 60) / 2 = 70; height 100 with text height 20 gives (100 - 20
            // - 60) / 2 = 10.
            int maxLeft = (int)((mWidth - mWidthText - 2 * MARGIN_TEXT) / 2);
            int maxTop= (mHeight- mRectText.height() - MARGIN_TEXT * 2)/2;
            for (int i = 0; i < mInitialDrawList.length; i++)
            {
                DrawBean b = mInitialDrawList[i];
                if(b != null){
                    // A fresh bean on every pass, so each position comes from the source entry's
                    // bitmap and margin.
                    mDrawlist[i] = new DrawBean(b.drawable, mInitialDrawList[i].margin, i);
                    mDrawlist[i].adjustLeftAndTop(mDrawlist[i].margin,maxLeft,maxTop);
                }
            }
        }
    }

    /**
     * margin takes effect only when the right slot is empty; an existing right icon keeps its
     * margin and only gets the new bitmap.
     */
    public void setRightDrawableMargin(int idres, int margin){
        Bitmap drawable = BitmapFactory.decodeResource(mContext.getResources(),idres);
        if (mInitialDrawList[2] == null){
            mInitialDrawList[2] = new DrawBean(
                    BitmapFactory.decodeResource(mContext.getResources(),idres),margin,2);
        }else{
            mInitialDrawList[2].drawable = drawable;
            calculateDrawablePosition();
        }
        invalidate();
    }


    /**
     * Drawbean图标实体类
     */
    private class DrawBean {
        Bitmap drawable;
        int margin;
        int left;
        int top;
        /*
         * 位置类型
         *  0:左
         *  1:上
         *  2:右
         *  3:下
         */
        int type;
        DrawBean(Bitmap bitmap, int nMargin, int nType){
            drawable = bitmap;
            margin = nMargin;
            type = nType;
        }

        /**
         * Subtracts the bitmap size from each limit so the whole icon fits beside the text, clamps
         * the limit at 0, then caps the margin. With maxLeft 70 and a 24-pixel-wide icon the limit
         * is 46, so a left margin of 60 gives left 46. Reads the enclosing view's mWidth and
         * mHeight.
         */
        void adjustLeftAndTop(int nMargin, int maxLeft, int maxTop)
        {
            int nMaxWidth= drawable.getWidth();
            int nMaxHeight= drawable.getHeight();
            maxLeft = maxLeft - nMaxWidth;
            maxTop= maxTop - nMaxHeight;
            if(maxLeft < 0){
                maxLeft = 0;
            }
            if(maxTop < 0){
                maxTop = 0;
            }

            switch (type){

                case 0:
                    left = nMargin > maxLeft ? maxLeft : nMargin;
                    // Shifting right by one halves the free height, which centers the icon
                    // vertically.
                    top = (mHeight - nMaxHeight) >> 1;
                    break;

                case 1:
                    left = (mWidth - nMaxWidth) >> 1;
                    top = nMargin > maxTop ? maxTop : nMargin;
                    break;

                case 2:
                    // Measured from the right edge: width 300, icon width 24 and margin 10 give
                    // left 300 - 24 - 10 = 266.
                    left = (mWidth - nMaxWidth) - (nMargin > maxLeft ? maxLeft : nMargin);
                    top = (mHeight - nMaxHeight) >> 1;

                    break;

                case 3:
                    left = (mWidth - nMaxWidth) >> 1;
                    // Measured up from the bottom edge, mirroring the top case.
                    top = (mHeight - nMaxHeight) - (nMargin > maxTop ? maxTop : nMargin);
                    break;
            }
        }
    }
}
