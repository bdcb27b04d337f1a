/*
 * Maps each touch point of one finger, including batched historical points, to a cell of a 3x3
 * grid over the padded area. A cell not yet drawn is appended to mPattern and marked in mDrawn.
 * The listener hears when a gesture clears and starts, about each added cell, and on lift about
 * the whole pattern. onDraw paints filled dots for drawn cells, lines between consecutive cells,
 * and a line to the finger while the gesture lasts. The static helpers convert patterns to and
 * from digit strings.
 */
package com.galrero.pbmobile.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a gesture is drawn with one finger. Each dot passed is added once;
 * lifting the finger reports the drawn cells in order. A pattern is stored as the string of its
 * cells' indexes (row * 3 + column), e.g. "0124".
 */
public class PbLockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the grid; the nine instances are shared, so equal cells are the same object. */
    public static final class Cell {
        /**
         * Built once in the static block; of throws ArrayIndexOutOfBoundsException for a row or
         * column outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }
    }

    /**
     * mPattern keeps the order of cells, while mDrawn records membership, so a cell is checked
     * quickly and never added twice.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>();
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    private boolean mInProgress = false;
    private float mX, mY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PbLockPatternView(Context context) {
        this(context, null);
    }

    public PbLockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        mDisplayMode = mode;
        invalidate();
    }

    /**
     * Also restores Correct mode, so a Wrong color set after a failed attempt goes away on the
     * next touch-down.
     */
    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            java.util.Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    /**
     * Characters outside '0'..'8' are skipped rather than rejected: "0a8" gives cells (0,0) and
     * (2,2). A null string gives an empty list, and duplicate digits are kept.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            int b = string.charAt(i) - '0';
            if (b >= 0 && b < 9) {
                result.add(Cell.of(b / 3, b % 3));
            }
        }
        return result;
    }

    /**
     * Inverse of stringToPattern: cell (1,2) becomes '5'; a null pattern gives an empty string.
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    /**
     * Can be zero or negative before layout, which cellAt checks before dividing.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose dot area (the inner part of its square) holds the point, or null. */
    private Cell cellAt(float x, float y) {
        // Only the square of half-side 0.35 of the smaller cell side around each centre counts.
        // With 90x90 cells that is 31.5 px on each axis, so touches near cell borders hit nothing.
        float w = cellWidth(), h = cellHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        // The int cast truncates toward zero, so points left of or above the padding are rejected
        // here rather than mapped to column or row 0.
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
            return null;
        }
        float radius = Math.min(w, h) * 0.35f;
        if (Math.abs(x - centerX(column)) > radius || Math.abs(y - centerY(row)) > radius) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // A dot skipped over on a straight line between the last one and this one is taken too.
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // A middle cell exists only when each axis step is 0 or 2. From (0,0) to (2,2) it is
            // (1,1), and from (0,0) to (0,2) it is (0,1). A step such as (0,0) to (1,2) has none.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                if (!mDrawn[middle.row][middle.column]) {
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        mDrawn[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mListener != null) {
            // Listeners get a copy, so a list they keep does not grow with later cells.
            mListener.onPatternCellAdded(new ArrayList<>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on a down touch means no later events of that gesture reach this view.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        mX = event.getX();
        mY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch-down starts over: old cells are cleared, and onPatternCleared comes
                // before onPatternStart.
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                mInProgress = true;
                if (mListener != null) {
                    mListener.onPatternStart();
                }
                // fall through: the first dot may be under the finger already
            case MotionEvent.ACTION_MOVE:
                // Historical points are tested first, so a fast swipe that crosses a dot between
                // two events still takes it, in order.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    hit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                hit(mX, mY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point is tested once more before the report, and an empty pattern
                // reports nothing.
                hit(mX, mY);
                mInProgress = false;
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the pattern without calling onPatternDetected.
                mInProgress = false;
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void hit(float x, float y) {
        Cell cell = cellAt(x, y);
        if (cell != null && !mDrawn[cell.row][cell.column]) {
            addCell(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn dots and lines share one color, red in Wrong mode and blue otherwise; undrawn dots
        // are gray outlines.
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
        float radius = Math.min(cellWidth(), cellHeight()) * 0.15f;
        mPaint.setStrokeWidth(radius / 2);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                mPaint.setStyle(mDrawn[r][c] ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setColor(mDrawn[r][c] ? color : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), radius, mPaint);
            }
        }
        mPaint.setColor(color);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1), b = mPattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), mPaint);
        }
        // The line to the finger is drawn only while the gesture is in progress.
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mX, mY, mPaint);
        }
    }
}
