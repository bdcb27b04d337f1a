/*
 * Floating vertical toolbar of four icon views for line drawing, from top to bottom: color, width,
 * type and delete. The bar can be dragged anywhere within the screen bounds, and a touch that
 * moves less than 3 px counts as a tap, mapped to a button by its vertical position. Color, width
 * and type taps open the matching chooser dialog seeded with the current value, and each result is
 * stored and forwarded with its ID through OnBarClickListener; delete is forwarded at once with
 * value 0. The position lives in the static g_floatBarX and g_floatBarY, shared by all instances,
 * loaded from SharedPreferences on construction and written back only by SaveXY.
 */
package com.syvitix.ControlHX;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;

public class TdxFloatToolBarHX extends ViewGroup {

    private int mLRSpace,mVSpace;//内边距
    private int mWidth,mHeight;
    private int mChildWidth,mChildHeight;
    private final int BTN_NUM = 4;
    /**
     * Maps child index to action ID: index 0 is color, 1 width, 2 type and 3 delete; InitView tags
     * children through it, and SetLineColor relies on child 0 being the color button.
     */
    private final int[] g_ID = new int[] {ID_SELECTCOLOR, ID_SELECTWIDTH, ID_SELECTTYPE, ID_SELECTDEL};

    public static final int ID_SELECTCOLOR	 = 1;
    public static final int ID_SELECTWIDTH	 = 2;
    public static final int ID_SELECTTYPE	 = 3;
    public static final int ID_SELECTDEL = 4;
    private float mPrePosX,mPrePosY,mDownRawX,mDownRawY;
    private Context mContext;
    /**
     * Static, so a drag on any instance moves the remembered position for all of them; the
     * constructor overwrites both with the stored values.
     */
    public static float g_floatBarX 		= tdxAppFuncs.getInstance().GetValueByVRate(60);
    public static float g_floatBarY		= tdxAppFuncs.getInstance().GetValueByVRate(80);
    private OnBarClickListener mOnBarClickListener;
    private int mCurLineColor;
    private int mCurLineType;
    private int mCurLineWidth;
    public TdxFloatToolBarHX(Context context) {
        super(context);

        mContext = context;

        mLRSpace = tdxAppFuncs.getInstance().GetValueByVRate(10);
        mVSpace = tdxAppFuncs.getInstance().GetValueByVRate(12);

        mChildWidth = tdxAppFuncs.getInstance().GetValueByVRate(30);
        mChildHeight = mChildWidth;
        // Fixed size that ignores the parent's specs: with 10 and 12 px spacing and a 30 px
        // button, width is 10*2 + 30 = 50 and height is 30*4 + 12*5 = 180.
        mWidth  = (mLRSpace*2 + mChildHeight);
        mHeight = (mChildHeight * BTN_NUM + mVSpace * (BTN_NUM + 1));

        int nBorderColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "BorderColor");
        int nBackColor = tdxColorSetV2.getInstance().GetTdxColorSet("GGDRLINE_TOOLBAR", "FloatBarBackColor");
        // A border shape with the fill shape inset over it.
        setBackground(GetLayerDrawable(nBorderColor, nBackColor));


        InitView();

        // Loaded before SetXY, while getWidth() and getHeight() are still 0, so this first clamp
        // only keeps the corner on screen.
        g_floatBarX = GetFloatBarX();
        g_floatBarY = GetFloatBarY();

        SetXY( g_floatBarX, g_floatBarY);
    }


    /**
     * Persists the static position that drags have been updating; nothing else in the class saves
     * it.
     */
    public void SaveXY()
    {
        SetFloatBarXY(g_floatBarX,g_floatBarY);
    }
    private LayerDrawable GetLayerDrawable(int colorBoder, int colorBack)
    {
        //背景
        int iVBorderSpace = tdxAppFuncs.getInstance().GetValueByVRate((float) 1.35);
        int iHBorderSpace = tdxAppFuncs.getInstance().GetValueByVRate((float) 1.35);

        float fRadiusPx = 3.0f;
        Drawable[] drs = new Drawable[1+1];
        drs[0] = tdxAppFuncs.getInstance().GetShapeDrawableEx(colorBoder, tdxAppFuncs.getInstance().GetValueByVRate(1.5f), fRadiusPx);
        drs[1] = tdxAppFuncs.getInstance().GetShapeDrawableEx(colorBack, tdxAppFuncs.getInstance().GetValueByVRate(0.0f), fRadiusPx);
        LayerDrawable layerDrawable = new LayerDrawable(drs);//根据数组创建LayerDrawable对象
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // The fill layer is inset about 1.35 scaled units on each side, so the border layer shows
        // as a frame around it.
        layerDrawable.setLayerInset(1, iHBorderSpace, iVBorderSpace, iHBorderSpace, iVBorderSpace);
        return layerDrawable;
    }
    private void SetFloatBarXY(float fr, float br)
    {
        //保存参数
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("HP_FLOATBAR_XY", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat("FLOATBAR_X", fr);
            editor.putFloat("FLOATBAR_Y", br);
            // commit writes synchronously, so the position is stored by the time SaveXY returns.
            editor.commit();
        }
    }
    private float GetFloatBarX()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("HP_FLOATBAR_XY", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // Falls back to the same default the static field starts with when nothing has been
            // saved yet.
            return sharedPreferences.getFloat("FLOATBAR_X", tdxAppFuncs.getInstance().GetValueByVRate(60));
        }
        return tdxAppFuncs.getInstance().GetValueByVRate(60);
    }
    private float GetFloatBarY()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("HP_FLOATBAR_XY", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getFloat("FLOATBAR_Y", tdxAppFuncs.getInstance().GetValueByVRate(80));
        }
        return tdxAppFuncs.getInstance().GetValueByVRate(80);
    }

    private int GetID(int nIndex)
    {
        if(nIndex >= 0 && nIndex < g_ID.length)
            return g_ID[nIndex];
        // -1 matches no case in ProcessClickBtn, so an index out of range does nothing.
        return  -1;
    }
    private void InitView()
    {
        for (int i=0; i<BTN_NUM;i++) {
            View btn = new View(mContext);
            btn.setTag(GetID(i));
            // Each icon resource name ends in the child index.
            btn.setBackground(tdxAppFuncs.getInstance().GetResDrawable("ggdrfloaticon_" + i));
            addView(btn);
        }
    }

    private boolean ProcessClickBtn(int id)
    {
        switch (id)
        {
            case ID_SELECTCOLOR:
            {
                ChooseColorHX colorHX = new ChooseColorHX(mContext, "FXT", true);
                colorHX.SetCurColor(mCurLineColor);
                colorHX.ShowDialog();
                colorHX.SetOnDialogListener(new ChooseColorHX.OnDialogListener() {
                    @Override
                    public void OnDialogClose(int type) {
                        // SetLineColor also repaints the color button with the chosen color.
                        SetLineColor(type);
                        ProcessChoose(ID_SELECTCOLOR, type);
                    }
                });
            }
            break;
            case ID_SELECTTYPE:
            {
                ChooseTypeHX typeHX = new ChooseTypeHX(mContext, "FXT", true);
                typeHX.SetCurType(mCurLineType);
                typeHX.ShowDialog();
                typeHX.SetOnDialogListener(new ChooseTypeHX.OnDialogListener() {
                    @Override
                    public void OnDialogClose(int type) {
                        mCurLineType = type;
                        ProcessChoose(ID_SELECTTYPE, type);
                    }
                });
            }
            break;
            case ID_SELECTWIDTH:
            {
                ChooseWidthHX widthHX = new ChooseWidthHX(mContext, "FXT", true);
                widthHX.SetCurWidth(mCurLineWidth);
                // The width chooser reads its listener only on click or dismiss, so attaching the
                // listener after ShowDialog still receives every result.
                widthHX.ShowDialog();
                widthHX.SetOnDialogListener(new ChooseWidthHX.OnDialogListener() {
                    @Override
                    public void OnDialogClose(int type) {
                        mCurLineWidth = type;
                        ProcessChoose(ID_SELECTWIDTH, type);
                    }
                });
            }
            break;
            case ID_SELECTDEL:
                // Delete needs no dialog and sends value 0.
                ProcessChoose(ID_SELECTDEL, 0);
                break;
        }
        return true;
    }

    private void ProcessChoose(int id, int value)
    {
        if(mOnBarClickListener != null)
        {
            // The int value widens to the listener's float parameter.
            mOnBarClickListener.OnClick(id, value);
        }
    }
    /**
     * Seeds the values each chooser opens with; the color also repaints child 0.
     */
    public void SetHXFloatBarParm(int lineColor, int lineType, int lineWidth)
    {
        mCurLineWidth = lineWidth;
        mCurLineType = lineType;
        SetLineColor(lineColor);
    }

    public void SetLineColor(int lineColor)
    {
        mCurLineColor = lineColor;
        if(getChildCount() > 0)
        {
            View selcolor = getChildAt(0);
            if(selcolor != null)
            {
                // Replaces that child's icon with a solid fill of the line color.
                selcolor.setBackgroundColor(lineColor);
            }
        }
    }
    private void SetXY(float x, float y)
    {
        setX(ProcessX(x));
        setY(ProcessY(y));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        for (int i=0;i < getChildCount();i++) {
            // The cast holds because children added without params get this class's LayoutParams
            // from generateDefaultLayoutParams.
            TdxFloatToolBarHX.LayoutParams layoutParams = (TdxFloatToolBarHX.LayoutParams) getChildAt(i).getLayoutParams();
            layoutParams.left = 0;
            // Stacks the buttons: with a 30 px button and a 12 px gap the tops are 0, 42, 84 and
            // 126, before onLayout adds the mVSpace offset.
            layoutParams.top = (mChildHeight + mVSpace) * i;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i=0;i < getChildCount();i++) {
            View child = getChildAt(i);
            TdxFloatToolBarHX.LayoutParams layoutParams = (TdxFloatToolBarHX.LayoutParams) child.getLayoutParams();
            // Both the right and bottom edges use mChildWidth, so every button is square.
            child.layout(layoutParams.left + mLRSpace,layoutParams.top + mVSpace, layoutParams.left + mLRSpace + mChildWidth,layoutParams.top + mVSpace + mChildWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected TdxFloatToolBarHX.LayoutParams generateDefaultLayoutParams() {
        return new TdxFloatToolBarHX.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            // New position is the start position plus the raw screen movement since DOWN, so it
            // does not depend on the view moving under the finger, and each step is clamped to the
            // screen.
            case MotionEvent.ACTION_MOVE:
                //拖动
                g_floatBarX = ProcessX(mPrePosX + (event.getRawX() - mDownRawX));
                g_floatBarY = ProcessY(mPrePosY + (event.getRawY() - mDownRawY));
                setX(g_floatBarX);
                setY(g_floatBarY);
                break;
            // Records the bar's start position and the raw touch point that MOVE offsets from and
            // UP compares against.
            case MotionEvent.ACTION_DOWN:
                //DOWN 作为一次触屏判断的开始
                mPrePosX = getX();
                mPrePosY = getY();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
            break;
            // A tap is an UP less than 3 px from DOWN on both axes, even after a drag that came
            // back near its start.
            case MotionEvent.ACTION_UP:
                //UP 起来时判断距离还是点击
                if (Math.abs(mDownRawX-event.getRawX()) < 3 && Math.abs(mDownRawY-event.getRawY()) < 3) {
                    ProcessUP(event);
                }
            break;
        }

        // Always returning true keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Clamps X to the range from 0 to the long side minus the bar width, for example 1950 for a
     * 2000 px long side and a 50 px bar; ProcessY does the same with the short side and the bar
     * height.
     */
    private float ProcessX(float dst)
    {
        if (dst <= 0) {
            dst = 0;
        } else if ((tdxAppFuncs.getInstance().GetLongSide() - getWidth()) < dst) {
            dst = tdxAppFuncs.getInstance().GetLongSide() - getWidth();
        }
        return dst;
    }
    private float ProcessY(float dst)
    {
        if (dst <= 0) {
            dst = 0;
        } else if ((tdxAppFuncs.getInstance().GetShortSide() - getHeight()) < dst) {
            dst = tdxAppFuncs.getInstance().GetShortSide() - getHeight();
        }
        return dst;
    }
    private void ProcessUP(MotionEvent event)
    {
        if(event!=null)
        {
            int iHeight = getHeight();
            // Splits the bar into four equal bands rather than the padded button rectangles: with
            // height 180 each band is 45 px, and a tap at y = 100 scans down from index 3, stops
            // at 2 because 90 <= 100, and picks the type action.
            int iItemHeight = iHeight/BTN_NUM;

            // Stays 0, the color action, if no band matches.
            int nIndex = 0;
            for (int i=BTN_NUM-1;i>=0;i--)
            {
                if((iItemHeight*i)<=event.getY())
                {
                    nIndex = i;
                    break;
                }
            }

            int ID = GetID(nIndex);
            ProcessClickBtn(ID);
        }
    }
    public void SetBarClickListener(OnBarClickListener listener) {
        this.mOnBarClickListener = listener;
    }
    public interface OnBarClickListener {
        /**
         * type is one of the ID constants; value is the chosen color, type or width, or 0 for
         * delete.
         */
        void OnClick(int type, float value);
    }
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Offsets filled in by onMeasure and read by onLayout; they leave out the padding that
         * onLayout adds.
         */
        public int left = 0;
        public int top = 0;
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
