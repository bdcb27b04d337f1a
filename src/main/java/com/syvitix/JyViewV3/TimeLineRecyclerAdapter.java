/*
 * Shows the steps of a repo as equal-width cells in a row, each cell showing a step name over its
 * date. The list can be swapped with UpdataList, and each cell's width is fixed when its holder is
 * created.
 */
package com.syvitix.JyViewV3;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The steps of a repo (order, money usable, money withdrawable) side by side, each with its date. */
public class TimeLineRecyclerAdapter extends RecyclerView.Adapter<TimeLineRecyclerAdapter.Holder> {

    public static class TimeLineBean {
        public String mName;
        public String mTime;

        public TimeLineBean(String name, String time) {
            mName = name;
            mTime = time;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView mText;

        Holder(TextView text) {
            super(text);
            mText = text;
        }
    }

    /**
     * May be null, in which case getItemCount returns 0.
     */
    private ArrayList<TimeLineBean> mList;
    private final Context mContext;

    public TimeLineRecyclerAdapter(ArrayList<TimeLineBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Only swaps the list reference; the view refreshes only after the caller calls
     * notifyDataSetChanged.
     */
    public void UpdataList(ArrayList<TimeLineBean> list) {
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(mContext);
        text.setGravity(Gravity.CENTER);
        // Splits the parent width evenly: a 900-pixel parent with 3 steps gives 300-pixel cells.
        // Math.max prevents division by zero when the list is empty. The width is fixed at
        // creation, so it does not follow later changes in the item count.
        text.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() / Math.max(1, getItemCount()), ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TimeLineBean bean = mList.get(position);
        holder.mText.setText(bean.mName + "\n" + bean.mTime);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
