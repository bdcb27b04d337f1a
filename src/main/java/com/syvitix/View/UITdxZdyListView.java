/*
 * Builds a page whose content is a tdxZdyListViewV2 made from this page's config item, its start
 * bundle and the creation listener. InitView makes that list and shows its view as the page. Quote
 * refreshes and the exit are then passed on to the list. The listener must be set before InitView,
 * because its value is handed over only at that moment.
 */
package com.syvitix.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.FrameCfg.tdxItemInfo;
import com.syvitix.ViewV2.tdxZdyListViewV2;

/**
 * A page built from a config item (view 791412736): the item's children one under another in a
 * pull-to-refresh page (tdxZdyListViewV2). The listener is told of each child view made.
 */
public class UITdxZdyListView extends UIViewBase {
    public interface tdxZdyListCreateViewListener {
        void onCreatedView(tdxItemInfo theChildItem, View theShowView);
    }

    private tdxZdyListViewV2 mZdyListView;
    private tdxZdyListCreateViewListener mCreateViewListener;

    public UITdxZdyListView(Context context) {
        super(context);
        mNativeClass = "CUITdxZdyListView";
    }

    public void SetCreateViewListener(tdxZdyListCreateViewListener listener) {
        mCreateViewListener = listener;
    }

    @Override
    public View InitView(Handler handler, Context context) {
        super.InitView(handler, context);
        // The list gets the app core interface and this page as its owner.
        mZdyListView = new tdxZdyListViewV2(context, mAppCoreInterface, this);
        // A listener set after this call stays in the field and is never handed to the list.
        mZdyListView.initViewByTdxItemInfo(GetBaseItemInfo(), initBundle, mCreateViewListener);
        View view = mZdyListView.GetShowView();
        SetShowView(view);
        return view;
    }

    @Override
    public void onHqRefresh() {
        super.onHqRefresh();
        // Before InitView the list is null, so a refresh reaches only the base class.
        if (mZdyListView != null) mZdyListView.onHqRefresh();
    }

    @Override
    public void ExitView() {
        // The list is torn down before the base class exits this page.
        if (mZdyListView != null) mZdyListView.ExitView();
        super.ExitView();
    }
}
