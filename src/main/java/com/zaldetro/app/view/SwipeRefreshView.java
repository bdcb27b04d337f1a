/*
 * Adds load-more on top of pull-to-refresh for a child ListView. On layout it finds the ListView
 * and sets its scroll listener. Each scroll that reaches the last row of a list holding at least
 * itemCount rows calls loadMore. The loading flag blocks further calls until the caller clears it
 * with setLoading(false).
 */
package com.zaldetro.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新并支持上拉加载更多：内部列表滚到最后一项且已满一页（itemCount）时回调 onLoadMore，
 * 加载结束后由调用方 setLoading(false)。
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private ListView listView;
    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    /**
     * Rows needed before load-more can fire. With the default of 10, a list of 8 rows never
     * triggers it.
     */
    private int itemCount = 10;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Page size: load-more starts only once the list holds at least this many rows.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The lookup repeats on each layout until a ListView child is found. It sets that list's
        // scroll listener, replacing any scroll listener the list already had.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListView) {
                    listView = (ListView) child;
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int first, int visible, int total) {
                            // The list must hold at least itemCount rows and its last row must be
                            // visible. For example, with itemCount 10, 12 rows, first 5 and
                            // visible 7, 5 + 7 >= 12 triggers.
                            if (total >= itemCount && first + visible >= total) {
                                loadMore();
                            }
                        }
                    });
                }
            }
        }
    }

    private void loadMore() {
        // Skipped while a refresh is running or a load is already pending.
        if (!loading && !isRefreshing() && loadMoreListener != null) {
            // Set before the callback, so scroll events during the load do not fire it again.
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
