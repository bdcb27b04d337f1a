/*
 * Builds the whole view in the constructor. A title header comes first, then rows of COL_NUM
 * equal-width cells, one per string in zbArr, and the last row is padded with empty views. Each
 * cell's click goes to OnClickZb. The listeners are read only at click time, so they can be set
 * any time after construction.
 */
package com.syvitix.javaControlV3;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.DialogViewV2.V2ZbArea;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One kind of indicators in the indicator list: its title over its indicators, four to a row. A
 * tap on an indicator is first offered to the page's notice listener ({"ZBACCODE": code}); if
 * that does not take it, the indicator joins the common indicators and the listener is told.
 */
public class V3ZbListElement {
    public static final int COL_NUM = 4;

    /**
     * The title text; a null title is stored as "".
     */
    public static class ElementTitle {
        public String mszTitle;
        public boolean mbFold;

        public ElementTitle(String title, boolean fold) {
            mszTitle = title == null ? "" : title;
            mbFold = fold;
        }
    }

    public interface OnCyZbAreaListener {
        void OnCyZbClick(String zbName);
    }

    private final LinearLayout mLayout;
    private UIViewBase.tdxViewOemListener mOemListener;
    private OnCyZbAreaListener mListener;

    public V3ZbListElement(Context context, ElementTitle title, JSONArray zbArr) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        int rowH = tdxAppFuncs.getInstance().GetValueByVRate(40);
        tdxTextView head = new tdxTextView(context, 1);
        head.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        head.setText(tdxAppFuncs.getInstance().ConvertJT2FT(title.mszTitle));
        head.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("SubTxtColor"));
        mLayout.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
        LinearLayout row = null;
        // A null array gives a header with no rows.
        int n = zbArr == null ? 0 : zbArr.length();
        for (int i = 0; i < n; i++) {
            // optString turns a non-string entry into its text and a missing one into "".
            final String code = zbArr.optString(i);
            // A new row starts every COL_NUM cells; six codes start rows at i = 0 and i = 4.
            if (i % COL_NUM == 0) {
                row = new LinearLayout(context);
                mLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
            }
            tdxTextView cell = new tdxTextView(context, 1);
            cell.setGravity(Gravity.CENTER);
            cell.setText(code);
            cell.setTextColor(tdxColorSetV2.getInstance().GetDefaultColor("TxtColor"));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnClickZb(code);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Pads the last row so its cells keep the same width as full rows. For n = 6, i runs from
        // 2 to 3, adding 2 spacers; for n = 8 the remainder is 0 and nothing is added. row is null
        // only when there are no codes.
        if (row != null)
            for (int i = n % COL_NUM; i != 0 && i < COL_NUM; i++)
                row.addView(new View(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void OnClickZb(String code) {
        // The page's listener gets the first say. A non-empty reply means it handled the tap and
        // nothing else happens. A JSONException from put also ends the tap with nothing done.
        if (mOemListener != null) {
            JSONObject js = new JSONObject();
            try {
                js.put("ZBACCODE", code);
            } catch (JSONException e) {
                return;
            }
            // TextUtils.isEmpty treats a null reply like "", so both count as not handled.
            if (!TextUtils.isEmpty(mOemListener.onOemNotify(js))) return;
        }
        // Runs only when the tap was not handled above, and happens before this element's own
        // listener is told.
        V2ZbArea.ChangeCyzb(code, true, 0);
        if (mListener != null) mListener.OnCyZbClick(code);
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetViewOemListener(UIViewBase.tdxViewOemListener listener) {
        mOemListener = listener;
    }

    public void SetOnCyZbAreaListener(OnCyZbAreaListener listener) {
        mListener = listener;
    }
}
