/*
 * Keeps the menu texts and colours, and Rebuild remakes the popup's vertical layout from them each
 * time one of them changes. Each row is a text view whose background shows the check colour while
 * pressed. Rows are split by one-pixel gaps and can be followed by a cancel row. A tap dismisses
 * the popup before the listener set through either setter is told.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.javaControl.tdxButton;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

/**
 * Menu of text rows in a popup, optionally with a cancel row at the end. A tap on a row closes the
 * menu and tells the listener the row's index, the menu's node name and the row's text; the row
 * view itself (tagged with its index) goes to onClick.
 */
public class tdxPopupWindow extends PopupWindow {
    /**
     * Both methods have empty defaults, so a listener can implement only the one it needs.
     */
    public interface tdxListClickListener {
        default void onLabTextClick(int position, String key, String value) {
        }

        default void onClick(View view) {
        }
    }

    private final Context mContext;
    private final int mItemHeight;
    private final boolean mbCancel;
    private final LinearLayout mLayout;
    private final ArrayList<String> mMenuNames = new ArrayList<>();
    private String mNodeName = "";
    private int mItemColor = Color.WHITE, mCheckItemColor = Color.LTGRAY, mCancelBackColor = Color.WHITE;
    private int mBtnTextColor = Color.BLACK, mItemTextColor = Color.BLACK;
    private tdxListClickListener mListener;

    public tdxPopupWindow(Context context, int itemHeight, boolean withCancel) {
        this(context, itemHeight, withCancel, Color.TRANSPARENT);
    }

    public tdxPopupWindow(Context context, int itemHeight, boolean withCancel, int backColor) {
        super(context);
        mContext = context;
        mItemHeight = itemHeight;
        mbCancel = withCancel;
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(backColor);
        setContentView(mLayout);
        // The popup takes the full screen width as the app reports it, and is only as tall as its
        // rows.
        setWidth(tdxAppFuncs.getInstance().GetWidth());
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so a touch outside the
        // popup or the back key closes it. Older platform versions need the background for this.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void CreatePopupWindow() {
        // Every setter below except SetNodeName and the listener setters also rebuilds. This call
        // matters mainly for names added through the list returned by GetMenuNameList.
        Rebuild();
    }

    public void SetMenuNameList(ArrayList<String> names) {
        mMenuNames.clear();
        if (names != null) mMenuNames.addAll(names);
        Rebuild();
    }

    public ArrayList<String> GetMenuNameList() {
        // Returns the live list; changes to it show only after CreatePopupWindow or another
        // rebuild.
        return mMenuNames;
    }

    public void SetNodeName(String name) {
        // The node name is read at tap time, so it needs no rebuild; null becomes an empty string.
        mNodeName = name == null ? "" : name;
    }

    public void SetPopupWindowItemColor(int color) {
        mItemColor = color;
        Rebuild();
    }

    public void SetPopupWindowCheckItemColor(int color) {
        mCheckItemColor = color;
        Rebuild();
    }

    public void SetCancelTextBackColor(int color) {
        mCancelBackColor = color;
        Rebuild();
    }

    public void setTextColor(int btnTextColor, int itemTextColor) {
        mBtnTextColor = btnTextColor;
        mItemTextColor = itemTextColor;
        Rebuild();
    }

    public void SetTdxListClickListener(tdxListClickListener listener) {
        mListener = listener;
    }

    public void setTdxListClickListener(tdxListClickListener listener) {
        mListener = listener;
    }

    private tdxTextView MakeRow(String text, int txtColor, int backColor) {
        tdxTextView row = new tdxTextView(mContext, 1);
        row.setGravity(Gravity.CENTER);
        row.setText(tdxAppFuncs.getInstance().ConvertJT2FT(text));
        row.setTextColor(txtColor);
        // The normal state uses the row's own colour and the pressed state the check colour, both
        // read at build time.
        row.setBackground(tdxButton.MakeStateDrawable(new ColorDrawable(backColor), new ColorDrawable(mCheckItemColor)));
        return row;
    }

    private void Rebuild() {
        mLayout.removeAllViews();
        for (int i = 0; i < mMenuNames.size(); i++) {
            final int pos = i;
            tdxTextView row = MakeRow(mMenuNames.get(i), mItemTextColor, mItemColor);
            // The tag carries the row index for listeners that only get the view through onClick.
            row.setTag(i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed first, so it is already closed when the listener
                    // runs.
                    dismiss();
                    if (mListener != null) {
                        mListener.onLabTextClick(pos, mNodeName, mMenuNames.get(pos));
                        mListener.onClick(v);
                    }
                }
            });
            mLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
            // A one-pixel view goes between rows but not after the last, so three rows get two
            // gaps. The layout background shows through each gap.
            if (i < mMenuNames.size() - 1) mLayout.addView(new View(mContext), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        if (mbCancel) {
            // The cancel row only closes the popup; it does not call the listener.
            tdxTextView cancel = MakeRow("取消", mBtnTextColor, mCancelBackColor);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            // A gap of 8 scaled by the vertical rate sets the cancel row apart from the menu rows.
            lp.topMargin = tdxAppFuncs.getInstance().GetValueByVRate(8);
            mLayout.addView(cancel, lp);
        }
    }
}
