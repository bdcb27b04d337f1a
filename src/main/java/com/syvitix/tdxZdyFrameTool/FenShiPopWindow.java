/*
 * Keeps one instance per context: getInstance builds a new one whenever it is called with a
 * different context. show builds a vertical list of tdxTextView rows, with colours and font taken
 * from the configured domains, and opens it in a focusable popup. The popup's dismiss listener
 * forwards to OnPopDismiss, and mCurMenuName both marks the highlighted row and records the last
 * tap.
 */
package com.syvitix.tdxZdyFrameTool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxBreedLabelUtil;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxSizeSetV2;
import com.syvitix.javaControl.tdxTextView;

import java.util.ArrayList;

/**
 * The menu of the minute-chart tool button: one row per menu entry of the stock's breed, shown
 * above the button, the current entry marked. A tap tells the listener and closes the menu.
 */
public class FenShiPopWindow {
    public interface OnPopWindowListener {
        void OnItemClick(tdxBreedLabelUtil.tdxBreedLabelMenu menu);

        void OnPopDismiss();
    }

    /**
     * Replaced when another context asks, so the listener, current name and domains do not carry
     * over between contexts.
     */
    private static FenShiPopWindow sInstance;
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private OnPopWindowListener mListener;
    private String mCurMenuName = "";
    /**
     * Domain names for the colour and size sets. They stay empty until setColorAndSizeDomain is
     * called and are read at each show.
     */
    private String mColorDomain = "", mSizeDomain = "";

    private FenShiPopWindow(Context context) {
        mContext = context;
    }

    public static FenShiPopWindow getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) sInstance = new FenShiPopWindow(context);
        return sInstance;
    }

    public void setColorAndSizeDomain(String colorDomain, String sizeDomain) {
        mColorDomain = colorDomain == null ? "" : colorDomain;
        mSizeDomain = sizeDomain == null ? "" : sizeDomain;
    }

    public void setCurMenuName(String name) {
        mCurMenuName = name == null ? "" : name;
    }

    public String getCurMenuName() {
        return mCurMenuName;
    }

    public void setOnItemClickListener(OnPopWindowListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) mPopupWindow.dismiss();
    }

    public void show(View anchor, ArrayList<tdxBreedLabelUtil.tdxBreedLabelMenu> menus) {
        // Closing an open popup first fires its OnPopDismiss; after that, with no anchor or no
        // entries, nothing opens.
        dismiss();
        if (anchor == null || menus == null || menus.isEmpty()) return;
        tdxAppFuncs app = tdxAppFuncs.getInstance();
        int txtColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "TxtColor");
        int selColor = tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "SelTxtColor");
        float size = app.GetFontSize1080(tdxSizeSetV2.getInstance().GetTdxFontInfo(mSizeDomain, "Font"));
        int rowH = app.GetValueByVRate(40);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(tdxColorSetV2.getInstance().GetTdxColorSet(mColorDomain, "BackColor"));
        for (final tdxBreedLabelUtil.tdxBreedLabelMenu menu : menus) {
            tdxTextView row = new tdxTextView(mContext, 1);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(size);
            row.setText(app.ConvertJT2FT(menu.mstrMenuName));
            // The match is exact and uses the raw mstrMenuName, not the text ConvertJT2FT shows.
            row.setTextColor(menu.mstrMenuName.equals(mCurMenuName) ? selColor : txtColor);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is stored before the listener runs, and dismiss fires OnPopDismiss
                    // ahead of OnItemClick.
                    mCurMenuName = menu.mstrMenuName;
                    dismiss();
                    if (mListener != null) mListener.OnItemClick(menu);
                }
            });
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
        }
        int width = Math.max(anchor.getWidth(), app.GetValueByVRate(120));
        mPopupWindow = new PopupWindow(layout, width, rowH * menus.size(), true);
        // The transparent background drawable and outside touch let a tap outside close the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) mListener.OnPopDismiss();
            }
        });
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // Raises the popup by its height so its bottom meets the anchor's top. For example, an
        // anchor at y 200 with 3 rows of 40 gives y 80. Near the top, y is clamped to 0 and the
        // popup covers the anchor.
        mPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, loc[0], Math.max(0, loc[1] - rowH * menus.size()));
    }
}
