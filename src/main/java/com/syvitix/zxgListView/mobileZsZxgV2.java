package com.syvitix.zxgListView;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.syvitix.tdxUtil.tdxSharedReferences;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The V2 watchlist list: the columns come from the column setting ("ZXGCOLINFO", merged with what
 * the core sends), a group bar above the list opens the group choice, and a long tap can also put
 * a stock on top; the page saves such a new order (getReorderedResult).
 */
public class mobileZsZxgV2 extends mobileZsZxg {
    private boolean mbReordered = false;
    private final tdxSharedReferences mSharedPref;

    public mobileZsZxgV2(Context context) {
        super(context);
        mSharedPref = new tdxSharedReferences(context);
    }

    /** Builds the V2 parts: the group bar on top. */
    public void CreateZxgView() {
        android.widget.TextView groupBar = MakeCell(com.syvitix.AndroidCore.tdxProcessHq.GROUP_INFO.mszName);
        groupBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZxgFzListener != null) {
                    mOnZxgFzListener.OnZxgFzClick(mLayout.getHeight() / 2);
                }
            }
        });
        mLayout.addView(groupBar, 1);
    }

    @Override
    public void SetColInfo(String colInfo) {
        if (TextUtils.isEmpty(colInfo)) {
            return;
        }
        if (ZxgV2ColInfo.IsNeedMergeColInof(mContext, colInfo)) {
            String saved = mSharedPref.getStringValue("ZXGCOLINFO");
            if (!TextUtils.isEmpty(saved)) {
                mSharedPref.putValue("ZXGCOLINFO", ZxgV2ColInfo.MergeColInfo(colInfo, saved));
            }
        }
        String saved = mSharedPref.getStringValue("ZXGCOLINFO");
        if (!TextUtils.isEmpty(saved)) {
            colInfo = saved;
        } else {
            mSharedPref.putValue("ZXGCOLINFO", colInfo);
        }
        List<ZxgV2ColInfo> cols = new ArrayList<ZxgV2ColInfo>();
        try {
            JSONArray array = new JSONArray(colInfo);
            for (int i = 0; i < array.length(); i++) {
                ZxgV2ColInfo col = new ZxgV2ColInfo();
                if (col.LoadColInfoFromJsonStr(array.getString(i), 0) && col.mbShow) {
                    cols.add(col);
                }
            }
        } catch (Exception e) {
            return;
        }
        if (cols.isEmpty()) {
            return;
        }
        mColIds = new int[cols.size()];
        mColNames = new String[cols.size()];
        for (int i = 0; i < cols.size(); i++) {
            mColIds[i] = cols.get(i).mColId;
            mColNames[i] = cols.get(i).mstrColName;
        }
        ResetTitle();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String[] GetRowActions() {
        return new String[]{"删除", "置顶"};
    }

    @Override
    protected void OnRowAction(int action, tdxHQGGInfo info) {
        if (action == 1) {
            ToTop(info);
        } else {
            super.OnRowAction(action, info);
        }
    }

    /** Puts a stock first in the list's own order (and shows that order). */
    public void ToTop(tdxHQGGInfo info) {
        for (tdxHQGGInfo other : mListZxg) {
            if (other.nNo < info.nNo) {
                other.nNo++;
            }
        }
        info.nNo = 0;
        mZxgComp.initializeSortType();
        mbReordered = true;
        Sort();
        ResetTitle();
    }

    @Override
    public void SetZxgInfo(JSONArray zxgArray) {
        mbReordered = false;
        super.SetZxgInfo(zxgArray);
    }

    public boolean reordered() {
        return mbReordered;
    }

    /** The stocks in the list's own (reordered) order, [[setcode, code], ...]. */
    public String getReorderedResult() {
        List<tdxHQGGInfo> list = new ArrayList<tdxHQGGInfo>(mListZxg);
        java.util.Collections.sort(list, new ZxgComparator());
        JSONArray result = new JSONArray();
        for (tdxHQGGInfo info : list) {
            result.put(new JSONArray().put(info.setcode).put(info.Code));
        }
        mbReordered = false;
        return result.toString();
    }

    public boolean isScrolling() {
        return mScrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }
}
