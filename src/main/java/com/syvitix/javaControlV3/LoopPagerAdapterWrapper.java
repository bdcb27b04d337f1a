/*
 * Sits between a ViewPager and a real adapter. It forwards each PagerAdapter call and turns inner
 * positions into real ones for instantiateItem and destroyItem. mCreatedAt records, by object
 * identity, the inner position where each page was made, so a reused page can report it. When data
 * changes, cached pages move to a dropped list and are destroyed in the next finishUpdate. This
 * keeps every real destroyItem inside the pager's startUpdate…finishUpdate pass.
 */
package com.syvitix.javaControlV3;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import com.syvitix.androidCCZQ.R;

/**
 * Wraps a pager adapter so the pages go round (LoopViewPager): with n > 1 real pages there are
 * n + 2 inner pages, inner 0 showing the last real page and inner n + 1 the first. With boundary
 * caching, a page taken down at inner 1 or n is kept and used again for the same inner position;
 * the listener is told when a page is kept and when a kept page is used again.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
    public interface OnUseCacheViewListener {
        /**
         * createPosition is the inner position where the page was first made; reusePosition is the
         * inner position where it is being handed back now.
         */
        void onInitCacheView(Object obj, int createPosition, int reusePosition);

        /** A page taken down is kept for later instead of being destroyed. */
        void onStoreCacheView(Object obj);
    }

    private final PagerAdapter mAdapter;
    /**
     * Maps an inner position (1 or n) to the page kept for it.
     */
    private final SparseArray<Object> mCache = new SparseArray<>();
    /**
     * Keyed by System.identityHashCode of the page, so the page's own equals/hashCode play no
     * part. The value is its creation inner position.
     */
    private final SparseArray<Integer> mCreatedAt = new SparseArray<>();
    /**
     * Pages pushed out of the cache, waiting for finishUpdate. mDroppedAt holds their real
     * positions at the same indexes.
     */
    private final ArrayList<Object> mDropped = new ArrayList<>();
    private final ArrayList<Integer> mDroppedAt = new ArrayList<>();
    private boolean mBoundaryCaching = false;
    private boolean mbLoop = true;
    private OnUseCacheViewListener mCacheListener;

    public LoopPagerAdapterWrapper(PagerAdapter adapter) {
        mAdapter = adapter;
        // A change reported by the wrapped adapter empties the cache, so stale kept pages are not
        // shown again.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                dropCache();
            }
        });
    }

    public void setBoundaryCaching(boolean flag) {
        mBoundaryCaching = flag;
    }

    /**
     * Turning looping on or off changes getCount and the position mapping, so observers must be
     * told.
     */
    public void SetLoopPagerAdapterFlag(boolean loop) {
        mbLoop = loop;
        notifyDataSetChanged();
    }

    public void SetUseCacheViewListener(OnUseCacheViewListener listener) {
        mCacheListener = listener;
    }

    public PagerAdapter getRealAdapter() {
        return mAdapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    private boolean IsLooping() {
        // With one page or none there is nothing to wrap, so no extra inner pages are added.
        return mbLoop && getRealCount() > 1;
    }

    @Override
    public int getCount() {
        return IsLooping() ? getRealCount() + 2 : getRealCount();
    }

    public int toRealPosition(int position) {
        int n = getRealCount();
        if (!IsLooping() || n == 0) return position;
        // Java's % keeps the sign, hence the fix below. Example with n = 3: inner 0 gives -1, then
        // 2 (the last page); inner 1 gives 0; inner 4 gives 0 (the first page).
        int r = (position - 1) % n;
        return r < 0 ? r + n : r;
    }

    public int toInnerPosition(int realPosition) {
        // Maps real 0..n-1 to inner 1..n and never to the wrap pages 0 or n+1.
        return IsLooping() ? realPosition + 1 : realPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        dropCache();
        super.notifyDataSetChanged();
    }

    private void dropCache() {
        for (int i = 0; i < mCache.size(); i++) {
            mDropped.add(mCache.valueAt(i));
            // Keys are inner positions, but the wrapped adapter's destroyItem takes real ones, so
            // they are converted now while the mapping still matches.
            mDroppedAt.add(toRealPosition(mCache.keyAt(i)));
        }
        mCache.clear();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = toRealPosition(position);
        if (mBoundaryCaching) {
            // A hit is removed from the cache, so each kept page is handed out once. Without a
            // creation record, the current position is reported as createPosition.
            Object cached = mCache.get(position);
            if (cached != null) {
                mCache.remove(position);
                Integer created = mCreatedAt.get(System.identityHashCode(cached));
                if (mCacheListener != null) mCacheListener.onInitCacheView(cached, created == null ? position : created, position);
                return cached;
            }
        }
        // the page's key (its inner position), which the owner reads when it makes the page
        container.setTag(R.id.loopviewpager_createposition, position);
        Object obj = mAdapter.instantiateItem(container, real);
        // Recorded for every new page so the creation position survives caching.
        mCreatedAt.put(System.identityHashCode(obj), position);
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int n = getRealCount();
        // Only inner 1 and n are kept; with n = 3 these are inner 1 and 3. The page stays in
        // mCreatedAt so its creation position can be reported on reuse.
        if (mBoundaryCaching && IsLooping() && (position == 1 || position == n)) {
            mCache.put(position, object);
            if (mCacheListener != null) mCacheListener.onStoreCacheView(object);
        } else {
            // The record goes with the page, so mCreatedAt does not grow with destroyed pages.
            mCreatedAt.remove(System.identityHashCode(object));
            mAdapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Destroys here pages that dropCache set aside, using the real positions noted at drop
        // time, then clears both lists.
        for (int i = 0; i < mDropped.size(); i++) {
            mCreatedAt.remove(System.identityHashCode(mDropped.get(i)));
            mAdapter.destroyItem(container, mDroppedAt.get(i), mDropped.get(i));
        }
        mDropped.clear();
        mDroppedAt.clear();
        mAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        mAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return mAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        mAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mAdapter.setPrimaryItem(container, position, object);
    }
}
