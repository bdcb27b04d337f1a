/*
 * One PopupWindow, as wide as GetWidth and as high as its content, is built once and reused.
 * showView refills mItems from the config item's visible children, rebuilds the grid with Fill,
 * picks a parent and shows the window. setGridColNum also rebuilds with Fill. An entry tap
 * dismisses the window before calling the listener, so onDismiss runs before onItemClick.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

/**
 * The "more" panel of the tool bars: the entries of a config item as a grid (icon over title, four
 * to a row unless set), rising from the bottom or dropping under an anchor. A tap on an entry
 * closes the panel and hands the entry to the listener, which opens it.
 */
public class tdxGridPopWindow {
    public interface PopWindowListener {
        void onItemClick(tdxItemInfo item);

        /**
         * Called for every close, whether from an entry tap, dismiss(), an outside touch or the
         * back key.
         */
        void onDismiss();
    }

    public static final int DEF_COL_NUM = 4;
    private final Context mContext;
    private final PopupWindow mPop;
    private final LinearLayout mLayout;
    private final ArrayList<tdxItemInfo> mItems = new ArrayList<>();
    private int mColNum = DEF_COL_NUM;
    private PopWindowListener mListener;

    public tdxGridPopWindow(Context context) {
        mContext = context;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetDefaultColor("BackColor"));
        // Focusable so the window takes the back key; with outside touch on and a background
        // drawable set, a touch outside closes it.
        mPop = new PopupWindow(mLayout, tdxAppFuncs.getInstance().GetWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) mListener.onDismiss();
            }
        });
    }

    public void setPopWindowListener(PopWindowListener listener) {
        mListener = listener;
    }

    public void setGridColNum(int colNum) {
        // Values of 0 or less are ignored, since Fill divides by mColNum. An unchanged value skips
        // the rebuild.
        if (colNum <= 0 || colNum == mColNum) return;
        mColNum = colNum;
        Fill();
    }

    public ArrayList<tdxItemInfo> GetItems() {
        // This is the live list, not a copy; changing it does not rebuild the grid until Fill runs
        // again.
        return mItems;
    }

    public boolean isShowing() {
        return mPop.isShowing();
    }

    public void dismiss() {
        if (mPop.isShowing()) mPop.dismiss();
    }

    /**
     * Shows the entries of the config item itemID, under anchor or, without one, at the bottom of
     * the current page.
     */
    public void showView(String itemID, View anchor, boolean bFromBottom) {
        // Cleared first, so an unknown itemID leaves an empty panel.
        mItems.clear();
        tdxItemInfo item = tdxAppFuncs.getInstance().FindTdxItemInfoByKey(itemID);
        if (item != null && item.mChildList != null)
            for (tdxItemInfo child : item.mChildList) if (!child.IsHideItem()) mItems.add(child);
        Fill();
        View parent = anchor;
        // Without an anchor, the window is attached to the current page's view from the view
        // manager.
        if (parent == null && tdxAppFuncs.getInstance().GetViewManage() != null && tdxAppFuncs.getInstance().GetViewManage().GetCurView() != null)
            parent = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        // An unattached parent has no window token and showing would throw. The grid is still
        // rebuilt, but nothing is shown.
        if (parent == null || parent.getWindowToken() == null) return;
        // A null anchor always shows at the bottom. bFromBottom also puts it at the bottom even
        // when an anchor is given, and the anchor then only supplies the window.
        if (anchor == null || bFromBottom) mPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        else mPop.showAsDropDown(anchor);
    }

    private void Fill() {
        mLayout.removeAllViews();
        // Cell height and icon side come from GetValueByVRate(80) and (30).
        int cellH = tdxAppFuncs.getInstance().GetValueByVRate(80), icon = tdxAppFuncs.getInstance().GetValueByVRate(30);
        LinearLayout row = null;
        for (int i = 0; i < mItems.size(); i++) {
            final tdxItemInfo item = mItems.get(i);
            // A new row starts every mColNum entries; with 4 columns and 6 entries, rows start at
            // i = 0 and i = 4.
            if (i % mColNum == 0) {
                row = new LinearLayout(mContext);
                mLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellH));
            }
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            ImageView image = new ImageView(mContext);
            // An entry with no image name keeps an empty icon-sized box, so titles stay in line.
            if (item.mstrImage != null && !item.mstrImage.isEmpty())
                image.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable(item.mstrImage));
            cell.addView(image, new LinearLayout.LayoutParams(icon, icon));
            tdxTextView title = new tdxTextView(mContext, 1);
            title.setGravity(Gravity.CENTER);
            title.setText(tdxAppFuncs.getInstance().ConvertJT2FT(item.mstrTitle));
            title.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
            cell.addView(title);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first fires onDismiss, then the listener gets the entry.
                    dismiss();
                    if (mListener != null) mListener.onItemClick(item);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Pads the last row so its cells keep full-row width. For 6 entries in 4 columns this adds
        // 2 spacers, and none when the count divides evenly.
        if (row != null)
            for (int i = mItems.size() % mColNum; i != 0 && i < mColNum; i++)
                row.addView(new View(mContext), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }
}
