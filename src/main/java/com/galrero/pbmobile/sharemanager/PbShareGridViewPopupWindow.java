/*
 * A full-screen focusable popup that shows share modules in a grid of at most three columns.
 * Showing it scales the panel up from zero over 250 ms. A tap on the backdrop container or on a
 * cell starts the reverse scale, and 200 ms later the window is dismissed. For a cell, that
 * module's doShare also runs. The adapter keeps the same list object PbShareManager passes in, so
 * after that list changes, notifyDatasetChanged redraws the cells without a new window.
 */
package com.galrero.pbmobile.sharemanager;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * 分享的gridview弹出层
 */
public class PbShareGridViewPopupWindow extends PopupWindow {
    private GridViewAdapter mAdapter;
    private final ObjectAnimator showScaleX;
    private final ObjectAnimator showScaleY;
    private final ObjectAnimator dismissScaleX;
    private final ObjectAnimator dismissScaleY;

    /**
     * Builds the views, wires both click paths, prepares the four animators, and sizes the window
     * to fill its parent.
     */
    public PbShareGridViewPopupWindow(List<PbShareInterface> shareModules, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.pbshare_popupwindow, null);
        View rlSharePanel = contentView.findViewById(R.id.rl_share_panel);
        rlSharePanel.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        GridView view = (GridView) contentView.findViewById(R.id.gridview);
        // A no-argument Handler posts to the looper of the thread that builds the popup, so the
        // delayed dismiss runs on that same UI thread.
        Handler handler = new Handler();
        View shareContainer = contentView.findViewById(R.id.pb_fl_share_pop);
        // The 200 ms delay is shorter than the 250 ms scale-out, so the window closes just before
        // the shrink finishes.
        shareContainer.setOnClickListener(v -> {
            startDismissAnim();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 200);
        });
        mAdapter = new GridViewAdapter(shareModules);
        view.setAdapter(mAdapter);
        // Caps columns at three: five modules give three columns in two rows, and two modules give
        // two columns. PbShareManager.show returns early for an empty list, so zero columns is
        // never set from there.
        int size = shareModules.size() > 3 ? 3 : shareModules.size();
        view.setNumColumns(size);
        view.setVerticalScrollBarEnabled(false);
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnItemClickListener((parent, itemView, position, id) -> {
            startDismissAnim();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Dismissing first closes the panel before doShare runs. The position comes
                    // from the click, so it indexes the same list the adapter draws from.
                    dismiss();
                    shareModules.get(position).doShare();
                }
            }, 200);
        });
        // The show and dismiss pairs scale both axes together so the panel grows and shrinks
        // evenly.
        showScaleX = ObjectAnimator.ofFloat(rlSharePanel, "scaleX", 0.0F, 1.0F).setDuration(250);
        showScaleY = ObjectAnimator.ofFloat(rlSharePanel, "scaleY", 0.0F, 1.0F).setDuration(250);
        dismissScaleX = ObjectAnimator.ofFloat(rlSharePanel, "scaleX", 1.0F, 0.0F).setDuration(250);
        dismissScaleY = ObjectAnimator.ofFloat(rlSharePanel, "scaleY", 1.0F, 0.0F).setDuration(250);
        setContentView(contentView);
        // Matching the parent in both directions makes the translucent container cover the screen,
        // so taps that reach it outside the grid cells close the popup.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus from the window underneath while it is shown.
        setFocusable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The scale-up starts just before the window is attached, so the panel grows from zero as
        // it appears.
        startShowAnim();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void startShowAnim() {
        if (showScaleX != null) {
            showScaleX.start();
        }
        if (showScaleY != null) {
            showScaleY.start();
        }
    }

    private void startDismissAnim() {
        if (dismissScaleX != null) {
            dismissScaleX.start();
        }
        if (dismissScaleY != null) {
            dismissScaleY.start();
        }
    }

    /**
     * PbShareManager.show calls this when it reuses an existing window for a changed module list.
     */
    public void notifyDatasetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 针对gridview的adapter
     */
    private static class GridViewAdapter extends BaseAdapter {
        /**
         * Holds the caller's list by reference, not a copy, so cell positions match those the
         * click handler uses.
         */
        private List<PbShareInterface> mDatas;

        public GridViewAdapter(List<PbShareInterface> shareModels) {
            mDatas = shareModels;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public PbShareDataInterface getItem(int position) {
            // Each module's data bean must implement PbShareDataInterface, or this cast throws
            // ClassCastException.
            return (PbShareDataInterface) mDatas.get(position).getDataBean();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PbShareDataInterface shareDataBean = getItem(position);
            // A recycled view is reused, and icon, label and colour are reset on every call, so it
            // never shows a previous item.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.pbshare_grid_item, null);
            }
            View iconView = convertView.findViewById(R.id.iv_image);
            iconView.setBackgroundResource(shareDataBean.getTypeIconResId());
            TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
            textView.setText(shareDataBean.getTypeName());
            ((TextView) convertView.findViewById(R.id.tv_text)).setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
            return convertView;
        }
    }
}
