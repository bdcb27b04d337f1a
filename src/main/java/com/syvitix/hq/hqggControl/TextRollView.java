/*
 * Shows a one-line banner of short strings that rolls upward from one string to the next. Two
 * stacked rows sit in an inner layout twice the bar height. Each roll loads the next string into
 * the lower row and slides the layout up by the view's own height; when the animation ends, that
 * string is copied into the upper row, so the layout looks unchanged after it resets. A Handler
 * holding a weak reference paces the rolls with delayed messages. Callers add strings, call
 * StartRoll, and call ExitView to drop a pending roll.
 */
package com.syvitix.hq.hqggControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.hq.tdxGlobalFuncs.UtilFunc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TextRollView extends LinearLayout implements Animation.AnimationListener {
    private Context mContent;

    /**
     * AddData caps this at three entries; the rolling index into it is always taken modulo 2.
     */
    private List<String> mJsonObjects;

    /**
     * Counts finished rolls; its parity picks which of the first two strings the upper row shows.
     */
    private int mAnimCount = 0;
    /**
     * Cleared by the first StartRoll that schedules rolling and set again by ClearData, so rolling
     * is scheduled once per data set.
     */
    private boolean mbFirstAnimation = true;


    private TdxHandler mHandler;
    private final static int START_ANIMATION = 1001;
    /**
     * Pause in milliseconds between the end of one roll and the start of the next.
     */
    private int mDelayed = 1500;
    private Paint mPaintBorder;
    private TranslateAnimation mMoveUpAnimation;
    private int mTxtColor;
    private float mFontSize;
    private int mLeftPadding;
    private LinearLayout mLayout;
    private int mLineColor;
    private int mBarHeight;
    /**
     * Zero selects the full border in onDraw; a positive width draws a bottom line instead.
     */
    private float mfUnderlineWidth = 0f;
    private boolean mbShowBtnMore = false;


    /**
     * Runs from the handler: the lower row gets the other string (with mAnimCount 0 it gets index
     * 1), then the layout slides up; nothing animates until the first onLayout has built the
     * animation.
     */
    private void StartAnimation() {
        ChangeContent(GetTextViewByInidex(1), GetDataByIndex((mAnimCount + 1) % 2));
        if (mLayout != null && mMoveUpAnimation != null) {
            mLayout.startAnimation(mMoveUpAnimation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The layout returns to its start position after the slide, so the upper row must take the
     * string the lower row showed; as mAnimCount goes from 0 to 1 the upper row gets index 1. The
     * next roll is scheduled only while a second string exists, so clearing the data ends the
     * loop.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (GetDataByIndex(1) != null) {
            mAnimCount++;
            ChangeContent(GetTextViewByInidex(0), GetDataByIndex(mAnimCount % 2));
            SendStartAnimation(mDelayed);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Only the left value is stored; it is applied the next time a row is filled.
     */
    public void SetTextPadding(int left, int top, int right, int bottom) {
        mLeftPadding = left;
    }

    public void SetTextColor(int color) {
        mTxtColor = color;
    }

    public void SetDivideColor(int color) {
        mLineColor = color;
    }

    /**
     * Converted once through GetTextSize and applied to each row the next time it is filled.
     */
    public void SetTextSize(float fontSize) {
        mFontSize = tdxAppFuncs.getInstance().GetTextSize(fontSize);
    }


    /**
     * Resets the roll count and first-roll flag so the next StartRoll begins again at index 0; a
     * roll message already queued is not removed.
     */
    public void ClearData() {
        if (mJsonObjects != null) {
            mAnimCount = 0;
            mbFirstAnimation = true;
            mJsonObjects.clear();
        }
    }

    /**
     * Empty strings are skipped and entries beyond three are dropped; creating the list lazily
     * also resets the roll count.
     */
    public void AddData(String jsonObject) {
        if (UtilFunc.IsEmpty(jsonObject)) return;

        if (mJsonObjects == null) {
            mAnimCount = 0;
            mJsonObjects = new ArrayList<String>();
        }

        if (mJsonObjects.size() < 3) {
            mJsonObjects.add(jsonObject);
        }
    }

    /**
     * Always refreshes row 0. Rolling is scheduled only on the first call, since construction or
     * the last ClearData, that finds two or more strings; later calls never schedule it again.
     */
    public void StartRoll() {
        ChangeContent(GetTextViewByInidex(0), GetDataByIndex(mAnimCount % 2));
        if (mbFirstAnimation && mJsonObjects != null && 1 < mJsonObjects.size()) {
            mbFirstAnimation = false;
            SendStartAnimation(mDelayed);
            ChangeContent(GetTextViewByInidex(1), GetDataByIndex((mAnimCount + 1) % 2));
        }
    }

    /**
     * A missing list or an out-of-range index returns null, which ChangeContent treats as leaving
     * the row unchanged.
     */
    private String GetDataByIndex(int index) {
        if (mJsonObjects != null && index >= 0 && index < mJsonObjects.size()) {
            return mJsonObjects.get(index);
        } else {
            return null;
        }
    }

    /**
     * Removing first keeps at most one roll pending, so repeated calls restart the delay; a delay
     * of zero or less schedules nothing.
     */
    public void SendStartAnimation(int delayed) {
        if (mHandler != null && delayed > 0) {
            mHandler.removeMessages(START_ANIMATION);
            mHandler.sendEmptyMessageDelayed(START_ANIMATION, delayed);
        }
    }

    /**
     * Call when the view goes away so no queued roll fires; a slide already running still finishes
     * and reschedules from onAnimationEnd.
     */
    public void ExitView() {
        if (mHandler != null) {
            mHandler.removeMessages(START_ANIMATION);
        }
    }

    /**
     * mLeftPadding is set before InitView because InitSubView pads each row with it.
     */
    public TextRollView(Context context, int barHeight) {
        super(context);
        this.setWillNotDraw(false);
        mContent = context;
        mPaintBorder = new Paint();
        mBarHeight = barHeight;
        mHandler = new TdxHandler(this);
        mLeftPadding = tdxAppFuncs.getInstance().GetValueByVRate(10f);
        InitView();
    }

    private void InitView() {
        // The inner layout is twice the bar height so both rows fit stacked, one above the other.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBarHeight * 2);
        mLayout = new LinearLayout(mContent);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(InitSubView());
        mLayout.addView(InitSubView());

        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        this.addView(mLayout, layoutParams);
    }

    /**
     * Builds one row: a single-line TextView and, when mbShowBtnMore is set, a more icon, weighted
     * 0.9 to 0.1.
     */
    private ViewGroup InitSubView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight);
        LinearLayout llayout = new LinearLayout(mContent);
        llayout.setOrientation(LinearLayout.HORIZONTAL);
        llayout.setLayoutParams(layoutParams);


        LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp9.weight = 0.9f;
        lp1.weight = 0.1f;

        TextView textView = new TextView(mContent);
        textView.setId(View.generateViewId());
        textView.setPadding(mLeftPadding, 0, 0, 0);
        textView.setText("");
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        ImageView img = new ImageView(mContent);
        img.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("btn_rollbar_tomore"));
        LinearLayout.LayoutParams layoutParamsImg = new LinearLayout.LayoutParams(
                tdxAppFuncs.getInstance().GetValueByVRate(18f),
                tdxAppFuncs.getInstance().GetValueByVRate(18f)
        );
        LinearLayout morellayout = new LinearLayout(mContent);
        morellayout.setGravity(Gravity.CENTER);
        morellayout.addView(img, layoutParamsImg);

        // The row's tag holds its TextView; GetTextViewByInidex relies on this to find it.
        llayout.setTag(textView);
        llayout.addView(textView, lp9);

        if (mbShowBtnMore) {
            llayout.addView(morellayout, lp1);
        }
        return llayout;

    }

    /**
     * Null content leaves the row as it was. Size, colour and padding are reapplied on every fill
     * so setter changes take effect then, and the content goes into the TextView's own tag, not
     * the row's.
     */
    private void ChangeContent(TextView textView, String content) {
        if (content == null) return;
        if (textView != null) {
            textView.setPadding(mLeftPadding, 0, 0, 0);
            textView.setTextSize(mFontSize);
            textView.setTextColor(mTxtColor);
            textView.setText(content);
            textView.setTag(content);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The slide distance is the measured height at the first layout and is never rebuilt, so it
     * matches the row height only while this view's height equals the bar height.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int ll_height = getMeasuredHeight();
        if (mMoveUpAnimation == null) {
            // A 600 ms slide up by the full height; without fillAfter the layout returns to its
            // start position when the slide ends.
            mMoveUpAnimation = new TranslateAnimation(0f, 0f, 0f, -ll_height);
            mMoveUpAnimation.setDuration(600);
            mMoveUpAnimation.setAnimationListener(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = this.getMeasuredHeight();
        float width = this.getMeasuredWidth();
        // A near-zero underline width draws a rectangle border with stroke 2.5, inset horizontally
        // by scaled 1.05; otherwise a line of width mfUnderlineWidth is drawn along the bottom
        // edge.
        if (mfUnderlineWidth < 0.00001) {
            mPaintBorder.setStyle(Paint.Style.STROKE);
            mPaintBorder.setColor(mLineColor);
            mPaintBorder.setStrokeWidth(2.5f);
            int offset = tdxAppFuncs.getInstance().GetValueByVRate(1.05f);
            canvas.drawRect(offset, 0, width - offset, height, mPaintBorder);
        } else {
            mPaintBorder.setStyle(Paint.Style.STROKE);
            mPaintBorder.setColor(mLineColor);
            mPaintBorder.setStrokeWidth(mfUnderlineWidth);
            canvas.drawLine(0, height, width, height, mPaintBorder);
        }

        super.onDraw(canvas);
    }

    /**
     * Static and holding only a weak reference to the view, so queued messages do not keep the
     * view in memory; messages that arrive after the view is collected are ignored.
     */
    public static class TdxHandler extends Handler {
        private WeakReference<TextRollView> pOwner;

        public TdxHandler(TextRollView pView) {
            if (pView != null) {
                pOwner = new WeakReference<TextRollView>(pView);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (pOwner == null || msg == null) {
                return;
            }
            TextRollView pView = pOwner.get();
            if (pView != null) {
                switch (msg.what) {
                    case START_ANIMATION:
                        pView.StartAnimation();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Returns the TextView of the given row, or null when the layout, the index or the row's tag
     * is not as InitSubView built it.
     */
    public TextView GetTextViewByInidex(int index) {
        if (mLayout == null) return null;
        if (index < 0 || index >= mLayout.getChildCount()) return null;
        View view = mLayout.getChildAt(index);

        if (view == null || view.getTag() == null || !(view.getTag() instanceof TextView)) return null;
        return (TextView) view.getTag();
    }
}
