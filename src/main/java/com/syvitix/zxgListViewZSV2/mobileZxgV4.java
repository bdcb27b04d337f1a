package com.syvitix.zxgListViewZSV2;

import android.os.Handler;
import android.content.Context;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxHqZoneInfoUtil;
import com.syvitix.AndroidCore.tdxProcessHq;
import com.syvitix.zxgListView.OnZxgFzListener;
import com.syvitix.zxgListView.tdxHQGGInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The portrait watchlist of the V4 watchlist page: the list of ZXGList4HP (columns, sorting,
 * pushes, long-press menu, reordering) with the page's group bar and refresh hooks.
 */
public class mobileZxgV4 extends ZXGList4HP {
    private OnZxgFzListener mOnZxgFzListener;

    mobileZxgV4(Context context, tdxHqZoneInfoUtil.tdxHqZoneInfo zoneInfo, long viewPtr, Handler handler, UIViewBase view) {
        super(context, zoneInfo, viewPtr, handler, view);
    }

    public void CreateZxgView() {
        initView();
    }

    public View GetListView() {
        return mListView;
    }

    public void ChangeZxgSize(String size) {
        changeZxgSize(size);
    }

    @Override
    public void SetOnZxgFzListener(OnZxgFzListener listener) {
        mOnZxgFzListener = listener;
    }

    /** Opens the group choice, as a tap on the group bar does. */
    public void ProcessGroupClick(View view) {
        if (mOnZxgFzListener != null) {
            mOnZxgFzListener.OnZxgFzClick(0);
        }
    }

    /** Reads again whether limit-up states show, and redraws. */
    public void ResetHqZxgDxbJTJB(boolean bRedraw) {
        mbShowZxgDxbJTJB = tdxProcessHq.getInstance().IsShowHqDgDxbJTJB();
        if (bRedraw && mListView != null) {
            mListView.invalidateViews();
        }
    }

    /** Redraws the rows after the up/down shading setting changed. */
    public void ResetZxgUpDownShadowState(boolean bRedraw) {
        if (bRedraw && mListView != null) {
            mListView.invalidateViews();
        }
    }

    /** Whether the list holds a stock whose quote the portfolio-service rules hide. */
    public boolean checkHasZhtStk() {
        for (tdxHQGGInfo info : new ArrayList<tdxHQGGInfo>(mListZxg)) {
            if (!info.canShowZhtStk()) {
                return true;
            }
        }
        return false;
    }

    /** Loads the stocks' extra information again (after a sync), keeping the group's order. */
    public void updateStkInfo() {
        List<tdxHQGGInfo> list = new ArrayList<tdxHQGGInfo>(mListZxg);
        Collections.sort(list, new Comparator<tdxHQGGInfo>() {
            @Override
            public int compare(tdxHQGGInfo a, tdxHQGGInfo b) {
                return a.nNo - b.nNo;
            }
        });
        JSONArray array = new JSONArray();
        for (tdxHQGGInfo info : list) {
            array.put(new JSONArray().put(info.setcode).put(info.Code).put(info.Name));
        }
        SetZxgInfo(array);
    }
}
