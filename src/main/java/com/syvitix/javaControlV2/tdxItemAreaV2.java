/*
 * Lays out one box per group entry in rows of COL_NUM, each box a text view whose selected flag
 * holds its ticked state. The first state comes from the watch-list store for the given stock;
 * after that only taps change it. Each tap recolours the box and reports to the listener set
 * through SetOnAreaListener. The listener is read at tap time, so it can be set after
 * construction.
 */
package com.syvitix.javaControlV2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.javaControl.tdxTextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Objects;

/**
 * The watch-list groups as boxes to tick, three to a row, each ticked when the stock is in that
 * group already. A tap flips a box and tells the listener the new state, the stock and the group
 * (GroupName of the group entries {"Name", "GroupName"}).
 */
public class tdxItemAreaV2 {
    public static final int COL_NUM = 3;

    public static class StkInfo {
        public String mszCode;
        public int mSetcode;

        /**
         * A null code becomes an empty string, so equals can compare codes without a null check.
         */
        public StkInfo(String code, int setcode) {
            mszCode = code == null ? "" : code;
            mSetcode = setcode;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof StkInfo && ((StkInfo) o).mSetcode == mSetcode && ((StkInfo) o).mszCode.equals(mszCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mszCode, mSetcode);
        }
    }

    public interface OnAreaListener {
        void OnClick(boolean bChecked, String code, String szGroupNameID);
    }

    private final LinearLayout mLayout;
    private OnAreaListener mListener;

    public tdxItemAreaV2(Context context, final StkInfo stk, JSONArray groups) {
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // Row height 52 and box margin 5, both scaled by the app's vertical rate.
        int rowH = tdxAppFuncs.getInstance().GetValueByVRate(52), gap = tdxAppFuncs.getInstance().GetValueByVRate(5);
        final int on = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtOKColor"), off = tdxColorSetV2.getInstance().GetMsgBoxColor("TxtColor");
        LinearLayout row = null;
        int n = groups == null ? 0 : groups.length();
        for (int i = 0; i < n; i++) {
            JSONObject g = groups.optJSONObject(i);
            if (g == null) continue;
            final String groupId = g.optString("GroupName");
            // Every COL_NUM-th index starts a new full-width row, so indexes 0, 3 and 6 open rows.
            if (i % COL_NUM == 0) {
                row = new LinearLayout(context);
                mLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowH));
            }
            final tdxTextView box = new tdxTextView(context, 1);
            box.setGravity(Gravity.CENTER);
            box.setText(tdxAppFuncs.getInstance().ConvertJT2FT(g.optString("Name")));
            boolean checked = tdxAppFuncs.getInstance().IsInZxgGroup(groupId, stk.mszCode, stk.mSetcode);
            box.setSelected(checked);
            box.setTextColor(checked ? on : off);
            box.setBackgroundColor(checked ? 0x22ff0000 : Color.TRANSPARENT);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected flag is the only record of the state, so the new state is its
                    // inverse. The listener gets the stock code but not its set code.
                    boolean now = !box.isSelected();
                    box.setSelected(now);
                    box.setTextColor(now ? on : off);
                    box.setBackgroundColor(now ? 0x22ff0000 : Color.TRANSPARENT);
                    if (mListener != null) mListener.OnClick(now, stk.mszCode, groupId);
                }
            });
            // Zero width with weight 1 splits each row into equal shares.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(box, lp);
        }
        // Fills a short last row with empty weighted views so its boxes keep the width of full
        // rows. With five groups, n % 3 = 2 and one filler is added; with six, n % 3 = 0 and none
        // is added.
        if (row != null)
            for (int i = n % COL_NUM; i != 0 && i < COL_NUM; i++)
                row.addView(new View(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public View GetShowView() {
        return mLayout;
    }

    public void SetOnAreaListener(OnAreaListener listener) {
        mListener = listener;
    }
}
