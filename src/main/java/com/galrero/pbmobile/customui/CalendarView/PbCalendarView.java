/*
 * Draws one month as a 7-column grid: row 0 holds the week header and rows 1 to 6 hold the days,
 * placed from the weekday of the month's first day. mMonth always sits on day 1, and day strings
 * are built from it in yyyy-MM-dd form; these strings are compared with the check, min, max and
 * enabled dates. Tapping maps the touch point back to a day number using the same grid arithmetic
 * as drawing, so the two must change together. A tap on an enabled day checks it and notifies the
 * item listener. Moving the month notifies the change listener.
 */
package com.galrero.pbmobile.customui.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One month as a grid of days under a week header. Days outside [min, max] or not among the
 * enabled dates are drawn in the disabled color and can't be picked; the checked day gets a
 * circle. Tapping an enabled day reports it to the item-select listener; changing the month
 * reports the new month's first day to the calendar-change listener.
 */
public class PbCalendarView extends View {

    public interface OnCalendarChangeListener {
        void onCalendarChange(PbCalendarView view, Date date);
    }

    public interface OnItemSelectListener {
        void onItemSelect(PbCalendarView view, Date date);
    }

    /**
     * Starts on Sunday, because column index is DAY_OF_WEEK minus 1 (Sunday is 1).
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Used both to build and to parse day strings; Locale.CHINA keeps the digits ASCII, so string
     * comparison works.
     */
    private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Kept on day 1 so DAY_OF_WEEK gives the weekday of the month's first day; adding months to
     * day 1 never overflows into the next month.
     */
    private final Calendar mMonth = Calendar.getInstance();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mCheckTime;
    private String mMinTime;
    private String mMaxTime;
    private List<String> mEnableDates;
    private boolean mMonthScrollable = true;
    private int mDisableTextColor = 0xFFBBBBBB;
    private int mCheckDayCircleColor = 0xFFE02B2B;
    private int mNowMonthDayTextColor = 0xFF333333;
    private int mCheckDayTextColor = 0xFFFFFFFF;
    private int mWeekTextColor = 0xFF333333;
    private OnCalendarChangeListener mChangeListener;
    private OnItemSelectListener mSelectListener;

    public PbCalendarView(Context context) {
        this(context, null);
    }

    public PbCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Moves the current date to the first of its month.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setDate(Date date) {
        // Only year and month of date matter. The time of day is kept, and no change listener is
        // called.
        mMonth.setTime(date);
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    /**
     * Kept for the interval (range) mode of the caller's config; a single day is picked here.
     */
    public void setInterval(boolean interval) {
    }

    public void setMonthScrollable(boolean scrollable) {
        mMonthScrollable = scrollable;
    }

    public void setDisableTextColor(int color) {
        mDisableTextColor = color;
    }

    public void setCheckDayCircleColor(int color) {
        mCheckDayCircleColor = color;
    }

    public void setNowMonthDayTextColor(int color) {
        mNowMonthDayTextColor = color;
    }

    public void setCheckDayTextColor(int color) {
        mCheckDayTextColor = color;
    }

    public void setWeekTextColor(int color) {
        mWeekTextColor = color;
    }

    /** "yyyy-MM-dd" */
    public void setCheckTime(String day) {
        mCheckTime = day;
        invalidate();
    }

    public void setMinTime(String day) {
        // Unlike setCheckTime, the bounds do not invalidate; they apply at the next redraw.
        mMinTime = day;
    }

    public void setMaxTime(String day) {
        mMaxTime = day;
    }

    public void setEnableDates(ArrayList<String> days) {
        mEnableDates = days;
        invalidate();
    }

    public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
        mChangeListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mSelectListener = listener;
    }

    public int getYear() {
        return mMonth.get(Calendar.YEAR);
    }

    /** 1 to 12 */
    public int getMonth() {
        return mMonth.get(Calendar.MONTH) + 1;
    }

    public void lastMonth() {
        moveMonth(-1);
    }

    public void nextMonth() {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        mMonth.add(Calendar.MONTH, delta);
        invalidate();
        if (mChangeListener != null) {
            // Passes the new month's first day, with the time of day the Calendar already held.
            mChangeListener.onCalendarChange(this, mMonth.getTime());
        }
    }

    private String dayString(int day) {
        // Works on a clone so mMonth stays on day 1.
        Calendar c = (Calendar) mMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return mFormat.format(c.getTime());
    }

    /**
     * Enabled when inside [min, max] and, if a list of dates is set, listed there.
     */
    boolean isEnable(String day) {
        // A null bound is open. Zero-padded yyyy-MM-dd strings sort like dates, so bounds must use
        // that same form.
        if (mMinTime != null && day.compareTo(mMinTime) < 0) {
            return false;
        }
        if (mMaxTime != null && day.compareTo(mMaxTime) > 0) {
            return false;
        }
        // A null list enables every day in range; an empty list disables all of them.
        return mEnableDates == null || mEnableDates.contains(day);
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        // Seven rows: the header plus up to six weeks, e.g. a 31-day month starting Saturday ends
        // in cell 36, row 6.
        return getHeight() / 7f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is requested as 0.8 of the width, e.g. 700 wide asks 560, giving cells of 100 by
        // 80.
        setMeasuredDimension(width, resolveSize((int) (width * 0.8f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellWidth(), ch = cellHeight();
        // Shifts the baseline so text is centred vertically on the cell centre.
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;
        mPaint.setColor(mWeekTextColor);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cw * i + cw / 2, ch / 2 + textOffset, mPaint);
        }
        int firstWeekday = mMonth.get(Calendar.DAY_OF_WEEK) - 1;
        int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // Example: a month starting Wednesday has firstWeekday 3, so day 1 is cell 3 (row 1,
            // column 3) and day 5 is cell 7 (row 2, column 0).
            int cell = firstWeekday + day - 1;
            float cx = cw * (cell % 7) + cw / 2;
            float cy = ch * (cell / 7 + 1) + ch / 2;
            String dayStr = dayString(day);
            // The checked day gets the circle even if it is outside the enabled dates.
            if (dayStr.equals(mCheckTime)) {
                mPaint.setColor(mCheckDayCircleColor);
                canvas.drawCircle(cx, cy, Math.min(cw, ch) * 0.4f, mPaint);
                mPaint.setColor(mCheckDayTextColor);
            } else {
                mPaint.setColor(isEnable(dayStr) ? mNowMonthDayTextColor : mDisableTextColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Consuming ACTION_DOWN is required to receive the following ACTION_UP, where the pick
            // happens.
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int row = (int) (event.getY() / cellHeight());
        int col = (int) (event.getX() / cellWidth());
        // Inverse of the drawing formula: with firstWeekday 3, a tap at row 2, column 0 gives 7 +
        // 0 - 3 + 1 = 5.
        int day = (row - 1) * 7 + col - (mMonth.get(Calendar.DAY_OF_WEEK) - 1) + 1;
        // The header row, blank cells before day 1 or after the last day, and a touch at the right
        // edge are consumed without effect.
        if (row < 1 || col >= 7 || day < 1 || day > mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        String dayStr = dayString(day);
        if (!isEnable(dayStr)) {
            return true;
        }
        // Set before the listener runs, so the listener sees the new check already in place.
        mCheckTime = dayStr;
        invalidate();
        if (mSelectListener != null) {
            try {
                // Parsing back gives midnight of that day in the default time zone.
                mSelectListener.onItemSelect(this, mFormat.parse(dayStr));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
