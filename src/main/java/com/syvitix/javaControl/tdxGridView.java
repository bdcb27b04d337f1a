package com.syvitix.javaControl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * A table the native grid paints cell by cell: a list of rows, each row cols tdxGridCell of equal
 * width, told their row, column and the native grid. Rows are reused as the list scrolls; a touch
 * on a cell goes to the cell listener with the row's holder.
 */
public class tdxGridView extends ListView {
    /** The cells of one shown row. */
    public static class ViewHolder {
        public final tdxGridCell[] mCells;
        public int mRow;

        ViewHolder(tdxGridCell[] cells) {
            mCells = cells;
        }
    }

    private long mNativeGridPtr;
    private int mRows, mCols = 1, mRowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private tdxGridCell.tdxGridCellListener mCellListener;
    private final BaseAdapter mAdapter = new BaseAdapter() {
        public int getCount() { return mRows; }
        public Object getItem(int position) { return position; }
        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (h == null || h.mCells.length != mCols) {
                LinearLayout row = new LinearLayout(getContext());
                tdxGridCell[] cells = new tdxGridCell[mCols];
                for (int c = 0; c < mCols; c++) {
                    cells[c] = new tdxGridCell(getContext());
                    row.addView(cells[c], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
                h = new ViewHolder(cells);
                row.setTag(h);
                convertView = row;
            }
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            if (lp != null && lp.height != mRowHeight) {
                lp.height = mRowHeight;
                convertView.setLayoutParams(lp);
            }
            h.mRow = position;
            for (int c = 0; c < mCols; c++) {
                h.mCells[c].SetCellInfo(position, c, mNativeGridPtr, h);
                h.mCells[c].SetTdxGridCellLinstener(mCellListener);
            }
            return convertView;
        }
    };

    public tdxGridView(Context context) {
        super(context);
        setAdapter(mAdapter);
    }

    /** The native grid and its size; the rows are laid again. */
    public void SetGridInfo(long nativeGridPtr, int rows, int cols, int rowHeight) {
        mNativeGridPtr = nativeGridPtr;
        mRows = Math.max(0, rows);
        mCols = Math.max(1, cols);
        mRowHeight = rowHeight;
        mAdapter.notifyDataSetChanged();
    }

    public void SetGridCellListener(tdxGridCell.tdxGridCellListener listener) {
        mCellListener = listener;
        mAdapter.notifyDataSetChanged();
    }
}
