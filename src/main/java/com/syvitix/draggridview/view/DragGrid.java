/*
 * Turns a long press into a drag of that cell and a release into a reorder through the DragAdapter
 * given by SetDragAdapter. The long-press listener records the pressed position and view, dims the
 * view and notifies the adapter. onTouchEvent then moves that view by the finger's offset from the
 * ACTION_DOWN point. On up or cancel it restores the view and asks the adapter to exchange the
 * lifted position with the one under the finger.
 */
package com.syvitix.draggridview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syvitix.draggridview.adapter.DragAdapter;

/**
 * Grid of the shown columns. In edit state a long press lifts a cell, which follows the finger and
 * is dropped into the cell under it (the adapter reorders the columns); the first lift tells the
 * adapter's listener that dragging began. Outside edit state cells are only tapped.
 */
public class DragGrid extends OtherGridView {
    private boolean mbEditState = false;
    private DragAdapter mAdapter;
    private View mDragView;
    private int mDragPos = INVALID_POSITION;
    /**
     * Recorded on every ACTION_DOWN, before any long press, so drag offsets are measured from
     * where the press began.
     */
    private float mDownX, mDownY;

    public DragGrid(Context context) {
        super(context);
        Init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    private void Init() {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an adapter, false lets the press fall through as an ordinary long click.
                if (mAdapter == null) return false;
                if (!mbEditState) setEditState(true);
                mDragPos = position;
                mDragView = view;
                // The dimmed view is the one that follows the finger; its alpha is set back to 1
                // on release.
                view.setAlpha(0.6f);
                mAdapter.NotifyStartDraging();
                return true;
            }
        });
    }

    public void SetDragAdapter(DragAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isEditState() {
        return mbEditState;
    }

    public void setEditState(boolean edit) {
        mbEditState = edit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // With no lifted cell every touch goes to the normal grid handling.
        if (mDragView == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragView.setTranslationX(ev.getX() - mDownX);
                mDragView.setTranslationY(ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragView.setTranslationX(0);
                mDragView.setTranslationY(0);
                mDragView.setAlpha(1f);
                // pointToPosition gives INVALID_POSITION when the finger is released between or
                // outside cells, and then no exchange happens.
                int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (drop != INVALID_POSITION && mDragPos != INVALID_POSITION) mAdapter.exchange(mDragPos, drop);
                // Cleared on both up and cancel so the next touch starts with no drag.
                mDragView = null;
                mDragPos = INVALID_POSITION;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
