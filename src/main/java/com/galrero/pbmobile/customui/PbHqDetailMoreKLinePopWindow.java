/*
 * Builds a popup whose content is a vertical LinearLayout holding a ListView of caller-supplied
 * rows and a fixed text row under it. The caller fills the list with setContent and setListSize,
 * chooses whether the extra row shows, and sets callbacks. show then sizes the window from the row
 * count and places it at the anchor. A tap on a list row passes its position to PopWindowCallBack
 * and closes the window; the extra row closes the window first and then calls
 * OnSettingClickListener. Colours come from PbThemeManager in onThemeChanged, which the
 * constructor runs once.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * Drop-down list under (or, with showTop, above) an anchor, e.g. the K-line periods behind the
 * "more" button; optionally ends with a "设置" row. Picking a row reports its index and closes it.
 */
public class PbHqDetailMoreKLinePopWindow extends PopupWindow implements PbOnThemeChangedListener {

    public interface PopWindowCallBack {
        void popwindowdo(int position);
    }

    public interface OnShowListener {
        void onShow();
    }

    public interface OnSettingClickListener {
        void onSettingClick();
    }

    private final View mAnchor;
    private final boolean mShowTop;
    private final boolean mFullWidth;
    /**
     * 40 dp in pixels. Each list row and the extra row are taken to be this tall when the window
     * is sized.
     */
    private final int mItemHeight;
    private final LinearLayout mRoot;
    private final ListView mListView;
    private final TextView mSetting;
    private int mListSize;
    private PopWindowCallBack mCallback;
    private OnShowListener mOnShowListener;
    private OnSettingClickListener mOnSettingClickListener;

    /**
     * @param anchor     the view the list opens at
     * @param arrowView  the view that shows the open/closed arrow (may be the anchor itself)
     * @param showTop    open above the anchor instead of below
     * @param fullWidth  as wide as the screen instead of as the anchor
     */
    public PbHqDetailMoreKLinePopWindow(Context context, View anchor, View arrowView, boolean showTop, boolean fullWidth) {
        super(context);
        mAnchor = anchor;
        mShowTop = showTop;
        mFullWidth = fullWidth;
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mListView = new ListView(context);
        // The position is reported before the window is dismissed.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (mCallback != null) {
                mCallback.popwindowdo(position);
            }
            dismiss();
        });
        mRoot.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSetting = new TextView(context);
        mSetting.setText("设置");
        mSetting.setGravity(Gravity.CENTER);
        mSetting.setOnClickListener(v -> {
            // Here the window closes before the listener runs, the reverse order of the list rows.
            dismiss();
            if (mOnSettingClickListener != null) {
                mOnSettingClickListener.onSettingClick();
            }
        });
        mRoot.addView(mSetting, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        setContentView(mRoot);
        // Focusable makes the popup take focus from the window beneath it; outside-touchable lets
        // it receive touches that land outside its content.
        setFocusable(true);
        setOutsideTouchable(true);
        onThemeChanged();
    }

    public void setShowPopSetting(boolean show) {
        mSetting.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setListSize(int size) {
        // Row count used only by show to size the window; it is not checked against the adapter's
        // count.
        mListSize = size;
    }

    public void setContent(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setPopWindowCallback(PopWindowCallBack callback) {
        mCallback = callback;
    }

    public void setOnShowListener(OnShowListener listener) {
        mOnShowListener = listener;
    }

    public void setOnSettingClickListener(OnSettingClickListener listener) {
        mOnSettingClickListener = listener;
    }

    public void show() {
        // Example: 5 rows at 40 dp on a density-3 screen give 5 × 120 = 600 px, plus 120 when the
        // extra row is visible, for 720 px.
        int height = mListSize * mItemHeight + (mSetting.getVisibility() == View.VISIBLE ? mItemHeight : 0);
        // The list gets an exact height so the extra row below it stays in view; this has to be
        // set before the window is shown.
        mListView.getLayoutParams().height = mListSize * mItemHeight;
        // Anchor-width mode reads the anchor's current width, so show must run after the anchor
        // has been laid out.
        setWidth(mFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : mAnchor.getWidth());
        setHeight(height);
        if (mShowTop) {
            // A drop-down sits at the anchor's bottom edge. Moving it up by the window height plus
            // the anchor height puts the window's bottom at the anchor's top.
            showAsDropDown(mAnchor, 0, -(height + mAnchor.getHeight()));
        } else {
            showAsDropDown(mAnchor);
        }
        // The show listener runs only after showAsDropDown has been called.
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
    }

    @Override
    public void onThemeChanged() {
        // A new ColorDrawable is made each time, so a theme change replaces the window background;
        // list rows keep whatever colours the adapter gives them.
        setBackgroundDrawable(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_7_1")));
        mSetting.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }
}
