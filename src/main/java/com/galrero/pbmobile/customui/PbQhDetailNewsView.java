/*
 * Shows a news list for a detail page, backed by one list that this view owns and shares with its
 * adapter. updateData copies the caller's items into that list, swaps between an empty hint and
 * the list, and re-registers a row click handler. The handler opens the news detail screen with
 * the tapped item's id, type and title. The view inflates its layout once at construction and
 * sizes itself to match its parent.
 */
package com.galrero.pbmobile.customui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.stockdetail.PbNews;
import com.galrero.pbmobile.stockdetail.PbNewsDetailActivity;
import com.galrero.pbmobile.stockdetail.PbNewsReportAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbQhDetailNewsView extends LinearLayout {
    protected Context mContext;
    private TextView mtv_hint;
    private View mView;
    private PbNewsReportAdapter mListAdapter;
    private ListView mNewsListView;
    /**
     * The same instance is handed to the adapter. It is cleared and refilled but never replaced,
     * so the adapter always sees the current items.
     */
    private ArrayList<PbNews> mDatas;

    public PbQhDetailNewsView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so match-parent params are set on it explicitly before it
        // is added as this view's child.
        mView = LayoutInflater.from(context).inflate(R.layout.pb_hq_detail_qh_news_listview, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mtv_hint = mView.findViewById(R.id.tv_hint);
        mView.setLayoutParams(params);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The list view is still null when the constructor calls this, so the adapter is always
        // created here.
        if (mNewsListView == null) {
            mNewsListView = (ListView) mView.findViewById(R.id.pb_detail_news_listview);
            mDatas = new ArrayList<PbNews>();
            mListAdapter = new PbNewsReportAdapter(mContext, mDatas);
            mNewsListView.setAdapter(mListAdapter);
        }
        initViewColors();
        addView(mView);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(params2);
    }

    public void initViewColors(){
        mView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        mtv_hint.setTextColor(PbThemeManager.getInstance().getNoDataColor());
    }

    private void loadListDatas(ArrayList<PbNews> datas) {
        // For null or empty data the hint shows and the list turns INVISIBLE, which keeps its
        // layout space, rather than GONE.
        if(datas == null || datas.isEmpty()) {
            mtv_hint.setVisibility(VISIBLE);
            mNewsListView.setVisibility(INVISIBLE);
        } else {
            mtv_hint.setVisibility(GONE);
            mNewsListView.setVisibility(VISIBLE);
        }
        // 更新列表数据
        initListDatas(datas);

        // Reinstalls the default click handler on every load, replacing any listener set through
        // setOnClick.
        setOnItemClick();

        mListAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    // 初始化每页新闻集合
    private void initListDatas(ArrayList<PbNews> datas) {
        // Clears, then copies. A null input leaves the list empty, and later changes to the
        // caller's list do not reach the adapter.
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    private void setOnItemClick() {
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                int typeId = 0;
                String newsID;
                String newsTitle;
                // A position beyond the data still opens the detail screen, with an empty id and
                // title and type 0.
                if(mDatas != null && mDatas.size() > position) {
                    newsID = mDatas.get(position).NewsID;
                    typeId = mDatas.get(position).Type;
                    newsTitle = mDatas.get(position).Title;
                } else {
                    newsID = "";
                    newsTitle = "";
                }

                intent.putExtra("news_id", newsID);
                intent.putExtra("typeid", typeId);
                intent.putExtra("news_title", newsTitle);
                intent.setClass(mContext, PbNewsDetailActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void updateData(ArrayList<PbNews> mDatas) {
        loadListDatas(mDatas);
    }

    /**
     * The next updateData call replaces this listener with the default one.
     */
    public void setOnClick(AdapterView.OnItemClickListener listener) {
        mNewsListView.setOnItemClickListener(listener);
    }

    public boolean dataEmpty() {
        if (mDatas == null || mDatas.size() == 0) {
            return true;
        }
        return false;
    }
}
