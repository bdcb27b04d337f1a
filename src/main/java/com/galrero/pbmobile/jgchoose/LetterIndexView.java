/*
 * Draws the letters set by setLetters in equal vertical slots and maps a touch's y position to a
 * slot. A touch-down, or a move onto a new slot, stores the index in mChoose, passes the letter to
 * UpdateListView and shows it in the dialog TextView; lifting the finger hides the dialog.
 * updateLetterIndexView is the reverse path: it moves the highlight to follow the list's scroll
 * position.
 */
package com.galrero.pbmobile.jgchoose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter bar beside a list: touching a letter shows it in the center text view and asks
 * the list to jump to it; the list's scrolling highlights the letter of its first item.
 */
public class LetterIndexView extends View {

    public interface UpdateListView {
        void updateListView(String letter);
    }

    private String[] mLetters = new String[0];
    /**
     * Index of the highlighted letter; -1 means none is highlighted.
     */
    private int mChoose = -1;
    private TextView mTextViewDialog;
    private UpdateListView mUpdateListView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LetterIndexView(Context context) {
        this(context, null);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in scaled pixels (12 sp), so the letters follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextViewDialog(TextView textView) {
        mTextViewDialog = textView;
    }

    public void setUpdateListView(UpdateListView updateListView) {
        mUpdateListView = updateListView;
    }

    public void setLetters(String[] letters) {
        mLetters = letters == null ? new String[0] : letters;
        invalidate();
    }

    /**
     * Highlights the letter whose char code is section (as given by the list's adapter).
     */
    public void updateLetterIndexView(int section) {
        for (int i = 0; i < mLetters.length; i++) {
            // Compares the first char's code with section, e.g. section 66 matches "B". If nothing
            // matches, the previous highlight stays.
            if (mLetters[i].charAt(0) == section) {
                if (mChoose != i) {
                    mChoose = i;
                    invalidate();
                }
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.length == 0) {
            return;
        }
        // Example: a bar 520 px high with 26 letters gives 20 px slots, and letter 3 is drawn with
        // its baseline at 60 + 14 = 74 px.
        float itemHeight = (float) getHeight() / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#E02B2B") : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(mLetters[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.7f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.length == 0) {
            return false;
        }
        // Scales y over the height to the letter count, e.g. y 130 of 520 with 26 letters gives 6.
        // Touches above or below the bar clamp to the first or last letter: y 600 gives 30, which
        // is kept as 25.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A down always reports, even on the letter already chosen. Moves report only on a
                // change of letter, so the list is not asked to jump on every move event.
                if (index != mChoose || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mChoose = index;
                    if (mUpdateListView != null) {
                        mUpdateListView.updateListView(mLetters[index]);
                    }
                    invalidate();
                }
                if (mTextViewDialog != null) {
                    mTextViewDialog.setText(mLetters[index]);
                    mTextViewDialog.setVisibility(View.VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTextViewDialog != null) {
                    mTextViewDialog.setVisibility(View.GONE);
                }
                // mChoose is kept, so the last touched letter stays highlighted after release.
                return true;
        }
        return super.onTouchEvent(event);
    }
}
