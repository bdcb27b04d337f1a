/*
 * Holds the data shared by up to five RecyclerView adapters of a scroll table: left rows, right
 * rows, title settings and a PZ position. Subclasses of the nested PbTBaseScrollTableAdater take
 * this object in their constructor and read their rows from it, choosing the left or right list by
 * their adapter type. Changing data here and calling notifyDataSetChanged therefore refreshes
 * every registered adapter at once. Adapters are registered with setAdapterImpl, and null ones are
 * skipped when notifying. The row count follows the left list alone.
 */
package com.galrero.pbmobile.customui.scrolltable;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

abstract public class PbTScrollTableAdadperImpl<T, T1> {
    private PbTBaseScrollTableAdater mLeftAdapter;
    private PbTBaseScrollTableAdater mRightAdapter;
    private PbTBaseScrollTableAdater mMiddleAdapter;
    private PbTBaseScrollTableAdater mLeftIndicateAdapter;
    private PbTBaseScrollTableAdater mRightIndicateAdapter;
    private List<T> mLeftData = null;
    private List<T> mRightData = null;
    private List<T1> mTitleSettings = null;
    private int mPZPosition = 0;
    protected Context mContext = null;

    public PbTScrollTableAdadperImpl(Context context) {
        this.mContext = context;
    }


    public void setAdapterImpl(PbTBaseScrollTableAdater leftAdapter, PbTBaseScrollTableAdater rightAdapter, PbTBaseScrollTableAdater MiddleAdapter, PbTBaseScrollTableAdater leftIndiAdapter, PbTBaseScrollTableAdater rightIndiAdapter) {
        this.mLeftAdapter = leftAdapter;
        this.mRightAdapter = rightAdapter;
        this.mMiddleAdapter = MiddleAdapter;
        this.mLeftIndicateAdapter = leftIndiAdapter;
        this.mRightIndicateAdapter = rightIndiAdapter;
    }

    public PbTBaseScrollTableAdater getLeftAdapter() {
        return mLeftAdapter;
    }
    public PbTBaseScrollTableAdater getRigthAdaptr() {
        return  mRightAdapter;
    }

    public  PbTBaseScrollTableAdater getMiddleAdaptr() {
        return mMiddleAdapter;
    }

    public  PbTBaseScrollTableAdater getLeftIndicateAdapter() {return mLeftIndicateAdapter;}
    public  PbTBaseScrollTableAdater getRightIndicateAdapter() {return mRightIndicateAdapter;}

    /**
     * 刷新两边的数据和指标项
     */
    public void setData(List<T> leftData, List<T> rightData, List<T1> titleData, int pzPosition) {
        // The lists are stored by reference, not copied, so later addData and clear change the
        // caller's lists too.
        mLeftData = leftData;
        mRightData = rightData;
        mTitleSettings = titleData;
        mPZPosition = pzPosition;
        // The middle adapter is refreshed first, then again together with all the others in
        // notifyDataSetChanged.
        notifyMiddleDataSetChanged();//确保先刷新中间列的数据
        notifyDataSetChanged();
    }

    public void notifyMiddleDataSetChanged() {
        if (getMiddleAdaptr() != null) {
            getMiddleAdaptr().notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        if (getLeftAdapter() != null) {
            getLeftAdapter().notifyDataSetChanged();
        }
        if (getRigthAdaptr() != null) {
            getRigthAdaptr().notifyDataSetChanged();
        }

        if (getMiddleAdaptr() != null) {
            getMiddleAdaptr().notifyDataSetChanged();
        }

        if (getLeftIndicateAdapter() != null) {
            getLeftIndicateAdapter().notifyDataSetChanged();

        }

        if (getRightIndicateAdapter() != null) {
            getRightIndicateAdapter().notifyDataSetChanged();
        }
    }

    public List<T> getLeftData() {
        return mLeftData;
    }

    public List<T> getRightData() {
        return mRightData;
    }

    public List<T1> getTitleSettings() {
        return mTitleSettings;
    }

    public int getPZPosition() {
        return mPZPosition;
    }

    public void addData(List<T> leftData, List<T> rightData) {
        // Lists are created lazily so appending works before any setData. Both arguments must be
        // non-null, since addAll is called on them. Left and right should grow by the same count
        // so their rows stay paired.
        if (mLeftData == null) {
            mLeftData = new ArrayList<>(10);
        }
        mLeftData.addAll(leftData);
        if (mRightData == null) {
            mRightData = new ArrayList<>(10);
        }
        mRightData.addAll(rightData);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Emptiness and count look only at the left list, so the right list needs at least as many
        // entries for right adapters to read every row.
        return mLeftData == null ? true : mLeftData.isEmpty();
    }

    public int getItemCount() {
        return mLeftData != null ? mLeftData.size() : 0;
    }

    public void clear() {
        // Lists are cleared in place rather than dropped, so a list handed in through setData is
        // emptied as well.
        if (mLeftData != null) {
            mLeftData.clear();
        }
        if (mRightData != null) {
            mRightData.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * 根据位置获取对应的数据
     */
    public T getItem(int childPosition, boolean isLeft) {
        // A list that was never set gives null. An index outside the list throws from List.get.
        if (isLeft) {
            return mLeftData != null ? mLeftData.get(childPosition) : null;
        } else {
            return mRightData != null ? mRightData.get(childPosition) : null;
        }
    }

    public static abstract class PbTBaseScrollTableAdater extends PbRecycleViewPageAdapter {
        /**
         * Any value other than "left" (ignoring case) makes getData and getItem read the right
         * list. The field is protected, so subclasses can change it.
         */
        protected String mAdapterType = "left";
        private PbTScrollTableAdadperImpl baseImpl = null;

        /**
         * Keeps the shared data holder. The context and list view go to the base page adapter.
         */
        public PbTBaseScrollTableAdater(PbTScrollTableAdadperImpl adapter, Context activity, RecyclerView listview)
        {
            super(activity, listview);

            baseImpl = adapter;

        }


        @Override
        public List getData() {
            if (mAdapterType.equalsIgnoreCase("left")) {
                return baseImpl.getLeftData();
            } else {
                return baseImpl.getRightData();
            }
        }

        public List getTitleSettings() {
            return baseImpl.getTitleSettings();
        }

        public int getPZPosition() {
            return baseImpl.getPZPosition(); }

        @Override
        public Object getItem(int position) {

            if (mAdapterType.equalsIgnoreCase("left")) {
                // When a head view is shown, adapter position p reads data index p + 1. For
                // example, position 0 returns the second entry.
                return baseImpl.getLeftData().get(isShowHeadView() ? position + 1 : position);
            } else {
                return baseImpl.getRightData().get(isShowHeadView() ? position + 1 : position);
            }
        }

        /**
         * 需要添加上header的个数
         */
        @Override
        public int getItemCount() {
            // An empty holder yields 0 even if getOtherCount would add rows. Otherwise the left
            // row count is increased by getOtherCount from the base adapter; for example, 10 rows
            // plus 1 gives 11.
            return baseImpl.isEmpty() ? 0 : baseImpl.getItemCount() + getOtherCount();
        }
    }
}
