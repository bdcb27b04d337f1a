/*
 * Keeps the stocks as tdxHQGGInfo objects in two places: mListZxg holds the shown order, and
 * mMapZxginfo indexes the same objects by hash key, so a quote update found through the map
 * changes the row already in the list. SetZxgInfo rebuilds the list from [setcode, code, name]
 * arrays and reuses objects already known. SetZxgData then fills in quotes by key and re-sorts.
 * ZxgAdapter reads mListZxg directly, so each change to the list is followed by
 * notifyDataSetChanged, and ResetTitle rebuilds the title row whenever the sort column changes.
 */
package com.syvitix.zxgListView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxCallBackMsg;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.AndroidCore.tdxProcessHq;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watchlist list: an index strip, a title row whose group name offers the groups and whose
 * columns sort the list on a tap (down, up, own order), and one row per stock (name and code, then
 * the columns). A tap opens the stock (the whole list goes along to page through), a long tap
 * offers the row's actions (delete), an empty list offers to add stocks.
 */
public class mobileZsZxg implements tdxZxgInterface {
    public interface tdxZsZxgPullToRefreshListener {
        void onPullToRefresh();
    }

    /**
     * The number of index cells built in the strip; SetZsInfoByNo ignores numbers outside 0 to
     * ZS_NUM - 1.
     */
    protected static final int ZS_NUM = 3;

    protected Context mContext;
    protected LinearLayout mLayout;
    protected LinearLayout mZsLayout;
    protected LinearLayout mTitleRow;
    protected ListView mListView;
    protected TextView mAddView;
    protected final List<tdxHQGGInfo> mListZxg = new ArrayList<tdxHQGGInfo>();
    /**
     * SetZxgData looks entries up with a key built as setcode, "#" and code, so an entry gets
     * quotes only when its GetHashKey equals that string.
     */
    protected final Map<String, tdxHQGGInfo> mMapZxginfo = new HashMap<String, tdxHQGGInfo>();
    protected final ZxgComparator mZxgComp = new ZxgComparator();
    /** The column ids after the name column, with their titles. */
    protected int[] mColIds = {tdxHQGGInfo.COL_ZJCJ, tdxHQGGInfo.COL_ZAF};
    /**
     * Paired with mColIds by index, so the two arrays must stay the same length; each row is built
     * with mColIds.length + 1 cells.
     */
    protected String[] mColNames = {"最新", "涨幅"};
    /**
     * The full row height; the title row uses half of it.
     */
    protected int mCellHeight;
    protected int mBtnWidth;
    /**
     * The last scroll state the list reported; it is only stored.
     */
    protected int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    protected tdxMobileZsZxgListener mListener;
    protected OnZxgFzListener mOnZxgFzListener;
    protected tdxZsZxgPullToRefreshListener mPullToRefreshListener;
    protected final ZxgAdapter mAdapter = new ZxgAdapter();

    public mobileZsZxg(Context context) {
        mContext = context;
        // The default height; SetCellHeight can replace it, but views already built keep the
        // height they were given.
        mCellHeight = tdxAppFuncs.getInstance().GetValueByVRate(120);
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetZXGridColor("BackColor"));
        mZsLayout = new LinearLayout(context);
        // Empty placeholders, each filled later by SetZsInfoByNo at the same index.
        for (int i = 0; i < ZS_NUM; i++) {
            mZsLayout.addView(MakeCell(""), new LinearLayout.LayoutParams(0, mCellHeight, 1));
        }
        mLayout.addView(mZsLayout);
        mTitleRow = new LinearLayout(context);
        mLayout.addView(mTitleRow);
        mAddView = MakeCell("+ 添加自选");
        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAddZxg();
                }
            }
        });
        mLayout.addView(mAddView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mCellHeight));
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnClickRow(position);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OnLongClickRow(position);
                return true;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                mScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Height 0 with weight 1 gives the list whatever height is left below the strip, the title
        // and the add cell.
        mLayout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        ResetTitle();
        // The list is still empty here, so the add cell starts visible.
        ShowAddView();
    }

    protected TextView MakeCell(String text) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(false);
        tv.setText(text);
        tv.setTextColor(tdxColorSetV2.getInstance().GetZXGridColor("TxtColor"));
        return tv;
    }

    /** The title row: the name column (the group's name, a tap offers the groups) and the columns, the sorted one with its arrow. */
    protected void ResetTitle() {
        mTitleRow.removeAllViews();
        TextView group = MakeCell(tdxProcessHq.GroupInfo.mszName);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnZxgFzListener != null) {
                    // Passes half the whole layout's height, so a 1600-pixel layout sends 800;
                    // before the first layout pass the height is 0.
                    mOnZxgFzListener.OnZxgFzClick(mLayout.getHeight() / 2);
                }
            }
        });
        mTitleRow.addView(group, new LinearLayout.LayoutParams(0, mCellHeight / 2, 1));
        for (int i = 0; i < mColIds.length; i++) {
            final int colId = mColIds[i];
            // Only the column the comparator currently sorts by gets the comparator's arrow text.
            String arrow = mZxgComp.getCurColNo() == colId ? mZxgComp.GetSortTypeString() : "";
            TextView cell = MakeCell(mColNames[i] + arrow);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SortByCol(colId);
                }
            });
            mTitleRow.addView(cell, new LinearLayout.LayoutParams(0, mCellHeight / 2, 1));
        }
    }

    /** A tap on a column title: down, then up, then back to the list's own order. */
    public void SortByCol(int colId) {
        // The comparator records the column; Sort then reorders mListZxg in place, and the title
        // is rebuilt to move the arrow.
        mZxgComp.SetCurColNo(colId);
        Sort();
        ResetTitle();
    }

    protected void Sort() {
        // Collections.sort is stable, so rows the comparator treats as equal keep their order
        // relative to each other.
        Collections.sort(mListZxg, mZxgComp);
        mAdapter.notifyDataSetChanged();
    }

    protected void ShowAddView() {
        mAddView.setVisibility(mListZxg.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the live list itself, so later re-sorts show through it and changes made by the
     * caller reach the adapter.
     */
    public List<tdxHQGGInfo> GetShowList() {
        return mListZxg;
    }

    protected void OnClickRow(int position) {
        if (mListener == null) {
            return;
        }
        // Built from the list in its current sorted order, so the position sent below indexes the
        // tapped stock in this array.
        JSONArray codes = new JSONArray();
        try {
            for (tdxHQGGInfo info : mListZxg) {
                codes.put(new JSONObject().put("zqdm", info.Code).put("ZQNAME", info.Name).put("setcode", info.setcode)
                        .put("target", 0).put("BEFROM", "自选"));
            }
        } catch (Exception e) {
            // If any put throws, no message is sent.
            return;
        }
        tdxCallBackMsg msg = new tdxCallBackMsg("GGVIEW");
        msg.SetParam(codes);
        // Parameters are added codes first, then the tapped position.
        msg.SetParam(position);
        mListener.onClickNotify(msg.GetMsgObj());
    }

    /** The actions a long tap offers on a row. */
    protected String[] GetRowActions() {
        // Each index here is the action number OnRowAction receives, so a subclass that adds
        // actions has to handle them there as well.
        return new String[]{"删除"};
    }

    protected void OnRowAction(int action, tdxHQGGInfo info) {
        if (action == 0 && mListener != null) {
            // Sends nNo, the stock's index in the array last given to SetZxgInfo, not its sorted
            // row; a stock third in that array but first on screen sends 2.
            mListener.OnDeleteZxg(info.nNo, info.Code);
        }
    }

    protected void OnLongClickRow(final int position) {
        // Captured when the dialog opens, so the chosen action applies to this stock even if the
        // list changes meanwhile.
        final tdxHQGGInfo info = mListZxg.get(position);
        new AlertDialog.Builder(mContext).setTitle(info.Name).setItems(GetRowActions(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OnRowAction(which, info);
            }
        }).show();
    }

    @Override
    public View GetShowView() {
        return mLayout;
    }

    @Override
    public void SetBtnWidth(int width) {
        mBtnWidth = width;
    }

    @Override
    public void SetCellHeight(int cellHeight) {
        // Zero or negative heights are ignored.
        if (cellHeight > 0) {
            mCellHeight = cellHeight;
        }
    }

    @Override
    public void SetOnZxgFzListener(OnZxgFzListener listener) {
        mOnZxgFzListener = listener;
    }

    @Override
    public void SetTdxMobileZsZxgListener(tdxMobileZsZxgListener listener) {
        mListener = listener;
    }

    public void SetZsZxgPullToRefreshListener(tdxZsZxgPullToRefreshListener listener) {
        mPullToRefreshListener = listener;
    }

    @Override
    public void SetZxgInfo(JSONArray zxgArray) {
        // Only the list is cleared; the map keeps every stock seen so far, along with its last
        // quote.
        mListZxg.clear();
        if (zxgArray != null) {
            for (int i = 0; i < zxgArray.length(); i++) {
                JSONArray item = zxgArray.optJSONArray(i);
                if (item == null) {
                    continue;
                }
                tdxHQGGInfo info = new tdxHQGGInfo();
                info.setcode = item.optInt(0);
                info.Code = item.optString(1);
                info.Name = item.optString(2);
                tdxHQGGInfo old = mMapZxginfo.get(info.GetHashKey());
                if (old != null) {
                    // A known stock keeps its object and its quote values, and only its nNo is set
                    // again below.
                    info = old;
                } else {
                    mMapZxginfo.put(info.GetHashKey(), info);
                }
                // Records the input position before sorting; OnRowAction sends it for deletion.
                info.nNo = i;
                mListZxg.add(info);
            }
        }
        ShowAddView();
        // Re-sorted because reused objects may already carry quote values.
        Sort();
    }

    /** The stocks of the list, [[setcode, code, name], ...] (the row number is not used). */
    public void SetZxgInfo(int iNo, String strZxgInfo) {
        try {
            SetZxgInfo(new JSONArray(strZxgInfo));
        } catch (Exception e) {
            // Text that cannot be parsed empties the list, as a null array does.
            SetZxgInfo((JSONArray) null);
        }
    }

    @Override
    public void SetZxgData(String data) {
        try {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // Each element is itself a JSON string and is parsed separately.
                JSONObject json = new JSONObject(array.getString(i));
                tdxHQGGInfo info = mMapZxginfo.get(json.optInt("setcode") + "#" + json.optString("Code"));
                // Quotes for stocks not in the map are ignored.
                if (info != null) {
                    info.LoadDataFromJson(json);
                }
            }
        } catch (Exception e) {
            // A parse failure partway through keeps the updates already applied but skips the
            // re-sort.
            return;
        }
        Sort();
    }

    public void SetZxgData(int iNo, String data) {
        SetZxgData(data);
    }

    /** One cell of the index strip: the index quote (as the list's rows load it). */
    @Override
    public void SetZsInfoByNo(int no, String info) {
        if (no < 0 || no >= mZsLayout.getChildCount()) {
            return;
        }
        TextView cell = (TextView) mZsLayout.getChildAt(no);
        try {
            tdxHQGGInfo zs = new tdxHQGGInfo();
            // The index quote is parsed the same way as a row's quote: the name, then the current
            // price with the change column's value, coloured by that column.
            zs.LoadDataFromJson(new JSONObject(info));
            tdxHQGGInfo.tdxColInfo zaf = zs.GetColInfoByID(tdxHQGGInfo.COL_ZAF);
            cell.setText(zs.Name + "\n" + zs.Now + "  " + zaf.szColValue);
            cell.setTextColor(zaf.nColTdxColor);
        } catch (Exception e) {
            // On any failure the raw string is shown as it is.
            cell.setText(info);
        }
    }

    @Override
    public void SetXgxx(int arg0, int arg1, int arg2) {
    }

    @Override
    public void SetColInfo(String colInfo) {
    }

    @Override
    public void ResetGroupInfo() {
        // Only the shown list is emptied; the map keeps its objects, so stocks that return keep
        // their quotes.
        mListZxg.clear();
        ResetTitle();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void ResetZxgListPos() {
        mListView.setSelection(0);
    }

    @Override
    public void ScrollToItem() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewActivity() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void ReFreshSyncTime() {
    }

    public void ResetColorSet() {
        mLayout.setBackgroundColor(tdxColorSetV2.getInstance().GetZXGridColor("BackColor"));
        ResetTitle();
        mAdapter.notifyDataSetChanged();
    }

    public void Exit() {
        mListZxg.clear();
        // The map is cleared as well, so all kept quote objects are dropped and the next
        // SetZxgInfo starts from new objects.
        mMapZxginfo.clear();
    }

    protected class ZxgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mListZxg.size();
        }

        @Override
        public Object getItem(int position) {
            return mListZxg.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, so ids change when the list is re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only if it holds the name cell plus one cell per column; if
            // mColIds grows from 2 to 3, an old 3-cell row is rejected and a new one is built.
            LinearLayout row = convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mColIds.length + 1
                    ? (LinearLayout) convertView : null;
            if (row == null) {
                row = new LinearLayout(mContext);
                for (int i = 0; i <= mColIds.length; i++) {
                    row.addView(MakeCell(""), new LinearLayout.LayoutParams(0, mCellHeight, 1));
                }
            }
            tdxHQGGInfo info = mListZxg.get(position);
            ((TextView) row.getChildAt(0)).setText(info.Name + "\n" + info.Code);
            for (int i = 0; i < mColIds.length; i++) {
                tdxHQGGInfo.tdxColInfo col = info.GetColInfoByID(mColIds[i]);
                TextView cell = (TextView) row.getChildAt(i + 1);
                // An empty column value shows as "--", and a colour of 0 falls back to the grid
                // text colour.
                cell.setText(col.szColValue.isEmpty() ? "--" : col.szColValue);
                cell.setTextColor(col.nColTdxColor != 0 ? col.nColTdxColor : tdxColorSetV2.getInstance().GetZXGridColor("TxtColor"));
            }
            return row;
        }
    }
}
