package com.syvitix.zxgListView;

import android.view.View;

import org.json.JSONArray;

/** A watchlist list the watchlist pages drive: its stocks, their quotes, the index strip, its sizes. */
public interface tdxZxgInterface {
    View GetShowView();

    void SetBtnWidth(int width);

    void SetCellHeight(int cellHeight);

    void SetOnZxgFzListener(OnZxgFzListener listener);

    void SetTdxMobileZsZxgListener(tdxMobileZsZxgListener listener);

    /** The stocks, each [flag, setcode, code, name, ...] as tdxProcessHq.ProcessZxgInfo gives them. */
    void SetZxgInfo(JSONArray zxgArray);

    /** The quotes answered for the stocks. */
    void SetZxgData(String data);

    void SetZsInfoByNo(int no, String info);

    void SetXgxx(int arg0, int arg1, int arg2);

    void SetColInfo(String colInfo);

    void ResetGroupInfo();

    void ResetZxgListPos();

    void ScrollToItem();

    void onViewActivity();

    void ReFreshSyncTime();
}
