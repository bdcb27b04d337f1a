/*
 * Builds one section of the group dialog as a vertical LinearLayout: an optional title row with an
 * edit label on its right, then cells built from the JSON groups. Every tap goes out through the
 * single OnAreaListener. The edit label reads tdxProcessHq.GROUP_INFO at tap time, while cell
 * highlighting reads it only when the view is built.
 */
package com.syvitix.zxgListView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One area of the watchlist group dialog: a title row (with an edit mark) and the area's groups
 * ({"Name","GroupName"}) three to a row. A group tap reports position 1, the edit mark position 3
 * with the group in use.
 */
public class V2ZxgFzArea {
    public static final int POS_GROUP = 1;
    public static final int POS_EDIT = 3;
    private static final int COLS = 3;

    /**
     * An id with its display text; V2ZxgFzListAdapter uses mId as the item id and mDes as the tab
     * label.
     */
    public static class IdDes {
        public int mId;
        public String mDes;

        public IdDes(int id, String des) {
            mId = id;
            mDes = des;
        }
    }

    /**
     * Read only when GetShowView builds; both hide flags can only be switched on.
     */
    public static class AreaTitle {
        public String mTitle;
        public String mEditTxt;
        public boolean mbHideTitle = false;
        public boolean mbHideEdit = false;

        public AreaTitle(String title, String editTxt) {
            mTitle = title;
            mEditTxt = editTxt;
        }

        public void SetHideTitle() {
            mbHideTitle = true;
        }

        public void HideEditIcon() {
            mbHideEdit = true;
        }
    }

    public interface OnAreaListener {
        void OnClick(int nAreaPos, String szGroupName, String szGroupID);
    }

    private final Context mContext;
    private final int mLabID;
    private final AreaTitle mTitle;
    /**
     * A null array becomes an empty one, so GetShowView then builds only the title row.
     */
    private final JSONArray mGroups;
    private OnAreaListener mListener;
    /**
     * Replaced on each GetShowView call, which builds a new view tree every time.
     */
    private LinearLayout mLayout;

    public V2ZxgFzArea(Context context, int nLabID, AreaTitle title, JSONArray groups) {
        mContext = context;
        mLabID = nLabID;
        mTitle = title;
        mGroups = groups == null ? new JSONArray() : groups;
    }

    public void SetOnAreaListener(OnAreaListener listener) {
        mListener = listener;
    }

    /**
     * Taps made while no listener is set are dropped.
     */
    private void Notify(int pos, String name, String id) {
        if (mListener != null) {
            mListener.OnClick(pos, name, id);
        }
    }

    public View GetShowView() {
        // One height is shared by the title row and every row of cells.
        int rowHeight = tdxAppFuncs.getInstance().GetValueByVRate(62);
        int txtColor = tdxColorSetV2.getInstance().GetZbUIColor("TextColor");
        mLayout = new LinearLayout(mContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        // the dialog's width, as its rows of cells have, also without groups (the new-group row below it takes this width)
        mLayout.setMinimumWidth(tdxAppFuncs.getInstance().GetWidth());
        if (!mTitle.mbHideTitle) {
            RelativeLayout titleRow = new RelativeLayout(mContext);
            TextView title = new TextView(mContext);
            title.setText(mTitle.mTitle);
            title.setTextColor(txtColor);
            title.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleRow.addView(title, lp);
            // The edit label is left out when the title hides it or when the lab id is 2; it also
            // goes when the whole title row is hidden.
            if (!mTitle.mbHideEdit && mLabID != 2) {
                TextView edit = new TextView(mContext);
                // A null or empty edit text falls back to "编辑".
                edit.setText(mTitle.mEditTxt == null || mTitle.mEditTxt.isEmpty() ? "编辑" : mTitle.mEditTxt);
                edit.setTextColor(txtColor);
                edit.setGravity(Gravity.CENTER_VERTICAL);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current group is read at tap time, so the group in use when tapped
                        // is reported, not the one at build time.
                        Notify(POS_EDIT, tdxProcessHq.GROUP_INFO.mszName, tdxProcessHq.GROUP_INFO.mszGroupID);
                    }
                });
                RelativeLayout.LayoutParams ep = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
                ep.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                titleRow.addView(edit, ep);
            }
            mLayout.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // Each cell is a fixed third of the app width; a width of 1080 gives 360 per cell, and
        // integer division drops any remainder.
        int cellWidth = tdxAppFuncs.getInstance().GetWidth() / COLS;
        LinearLayout row = null;
        for (int i = 0; i < mGroups.length(); i++) {
            JSONObject group = mGroups.optJSONObject(i);
            // Entries that are not JSON objects take no cell slot, so the next group fills their
            // place.
            if (group == null) {
                continue;
            }
            // A new row starts with the first group and whenever the current row already holds
            // three cells; seven groups give rows of 3, 3 and 1.
            if (row == null || row.getChildCount() == COLS) {
                row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
            }
            final String name = group.optString("Name");
            // optString returns "" for a missing key, so a group without "GroupName" reports an
            // empty id.
            final String id = group.optString("GroupName");
            TextView cell = new TextView(mContext);
            cell.setText(name);
            cell.setGravity(Gravity.CENTER);
            // Compared once at build time; the highlight does not follow later group changes until
            // GetShowView runs again.
            boolean cur = id.equals(tdxProcessHq.GROUP_INFO.mszGroupID);
            cell.setTextColor(cur ? tdxColorSetV2.getInstance().GetZbUIColor("BtnTxtColor_Sel") : txtColor);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Notify(POS_GROUP, name, id);
                }
            });
            row.addView(cell, new LinearLayout.LayoutParams(cellWidth, rowHeight));
        }
        return mLayout;
    }
}
