/*
 * Shows a vertical timeline of steps in a RecyclerView, where each step is a map with "date",
 * "des" and "state" keys. onCreateViewHolder inflates the item layout, and MyViewHolder caches its
 * four views once. onBindViewHolder then picks the indicator drawable, the text colours and
 * whether the customer text shows, based on the row position and state. The first row always takes
 * the start style whatever its state. Later rows are styled by state "0", "-1" or "1", and the
 * last row gets an end drawable instead of a middle one.
 */
package com.zaldetro.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitix.androidCCZQ.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DDIOpenResultDetailAdapter extends RecyclerView.Adapter<DDIOpenResultDetailAdapter.MyViewHolder> {
    /**
     * The empty list initialiser is replaced in the constructor by the caller's list, so
     * getItemCount reads the caller's list from the start.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Keeps the caller's list reference rather than a copy, and builds the inflater once for every
     * later onCreateViewHolder call.
     */
    public DDIOpenResultDetailAdapter(Context mContext, List<Map<String, String>> list) {
        this.mContext = mContext;
        this.mapList = list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * notifyDataSetChanged rebinds every visible row because no per-item change is reported, so
     * the start, middle and end drawables are recomputed against the new size.
     */
    public void setList(List<Map<String, String>> list) {
        mapList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mapList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.dateTV.setText(mapList.get(position).get("date"));
        holder.desTV.setText(mapList.get(position).get("des"));
        String status = mapList.get(position).get("state");
        // Position is tested before state, so the first row shows the start style even when its
        // state is "0" or "-1".
        if (position == 0) {//开始
            holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_start);
            holder.dateTV.setTextColor(mContext.getResources().getColor(R.color.blueicon));
            holder.desTV.setTextColor(mContext.getResources().getColor(R.color.blueicon));

            holder.customerTV.setVisibility(View.GONE);

        } else if (status.equals("0")) {//等待
            // The end drawable depends on the list size: with 4 steps, positions 1 and 2 in state
            // "0" get middle_no and position 3 gets end_no.
            if (position == mapList.size() - 1) {
                holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_end_no);
            } else {
                holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_middle_no);
            }
            holder.dateTV.setTextColor(mContext.getResources().getColor(R.color.ash));
            holder.desTV.setTextColor(mContext.getResources().getColor(R.color.ash3));

            // Each branch sets customerTV visibility explicitly because holders are recycled, and
            // a holder last bound to a "-1" row would otherwise keep showing it.
            holder.customerTV.setVisibility(View.GONE);

        } else if (status.equals("-1")) {
            // The failed state uses one drawable whatever the position, and it is the only state
            // that shows customerTV.
            holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_fail);
            holder.dateTV.setTextColor(mContext.getResources().getColor(R.color.red1));
            holder.desTV.setTextColor(mContext.getResources().getColor(R.color.ash3));

            holder.customerTV.setVisibility(View.VISIBLE);

        } else if (status.equals("1")) {//成功
            if (position == mapList.size() - 1) {
                holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_end_yes);
            } else {
                holder.indicatorImg.setBackgroundResource(R.drawable.cczq_timeline_middle_yes);
            }
            holder.dateTV.setTextColor(mContext.getResources().getColor(R.color.blueicon));
            holder.desTV.setTextColor(mContext.getResources().getColor(R.color.blueicon));

            holder.customerTV.setVisibility(View.GONE);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the view, since RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.cczq_activity_ddi_open_result_detail_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated item so onBindViewHolder never calls
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView indicatorImg;
        TextView dateTV;
        TextView desTV;
        TextView customerTV;

        public MyViewHolder(View itemView) {
            super(itemView);
            indicatorImg = (ImageView) itemView.findViewById(R.id.indicatorImg);
            dateTV = (TextView) itemView.findViewById(R.id.ddiTvDate);
            desTV = (TextView) itemView.findViewById(R.id.ddiTvDes);
            customerTV = (TextView) itemView.findViewById(R.id.ddiTvCustomer);
            customerTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
    }
}
