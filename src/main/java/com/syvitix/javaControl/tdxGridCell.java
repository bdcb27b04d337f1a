/*
 * Draws one grid cell through native code and reports touch-downs to a listener. A cell is rebound
 * to a new row, column, native grid handle and holder through SetCellInfo, and it repaints only
 * when its position changes.
 */
package com.syvitix.javaControl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class tdxGridCell extends View {
	private int mRow = 0;
	private int mCol = 0;
	private Context mContext = null;
	private tdxGridView.ViewHolder mViewHolder = null;
	/**
	 * The native grid handle passed to nativeGridCellDraw. It stays 0 until SetCellInfo is called.
	 */
	private long mNativeGridPtr = 0;
	
	public interface tdxGridCellListener {
		void onGridCellTouchDown(tdxGridView.ViewHolder viewHolder, int row, int col);
	}
	private tdxGridCellListener mTdxGridCellListener = null;
	
	public tdxGridCell(Context context) {
		super(context);
		mContext = context;
	}
	public tdxGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void SetCellInfo(int nRow, int nCol, long NativePtr, tdxGridView.ViewHolder viewHolder) {
		// A rebind to the same row and column with a new handle or holder does not repaint by
		// itself.
		boolean redraw = (mRow == nRow && mCol == nCol) ? false : true;	//行列变化后需要重画
		mRow = nRow;
		mCol = nCol;
		mNativeGridPtr = NativePtr;
		mViewHolder = viewHolder;
		if (redraw)
			invalidate();
	}
	
	public tdxGridView.ViewHolder GetViewHolder() { 
		return mViewHolder; 
	}
	
	public int GetColNo() { 
		return mCol; 
		}
	public int GetRowNo() { 
		return mRow; 
	}
	public void SetRowNo(int row) { 
		mRow = row; 
	}
	
	public void SetTdxGridCellLinstener(tdxGridCellListener TdxGridCellListener) {
		mTdxGridCellListener = TdxGridCellListener;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// The listener hears only ACTION_DOWN, and the event still goes on to the default View
		// handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mTdxGridCellListener != null) {
				mTdxGridCellListener.onGridCellTouchDown(mViewHolder, mRow, mCol);
			}
		}
		
		return super.onTouchEvent(event);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Passes the current size so native code draws to fit the cell, e.g. a 200×60 px cell gets
		// w=200, h=60.
		nativeGridCellDraw(canvas, mRow, mCol, w, h, mNativeGridPtr);
	}
	
	private native void nativeGridCellDraw(Canvas canvas, int row, int col, int w, int h, long ptrGrid);
	private native void nativeGridCellTouch(int x, int y, long ptrGrid);
}
