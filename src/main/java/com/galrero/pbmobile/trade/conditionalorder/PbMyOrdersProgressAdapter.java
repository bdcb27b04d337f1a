/*
 * A RecyclerView adapter for the order-progress timeline keeps its own CopyOnWriteArrayList copy
 * of the records it is given. Each row shows the update time, the comment and a description chosen
 * by the event kind, plus a line view styled by whether the row is first or last. createUser is
 * static, so every instance and the static ViewHolder share it, and it must be set before setData
 * for the rebound rows to use it.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.widgets.PbProgressLineView;
import com.galrero.uimanager.data.cloudtrade.model.PbUpdateInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class PbMyOrdersProgressAdapter extends RecyclerView.Adapter<PbMyOrdersProgressAdapter.ViewHolder> {
    private static final String TAG = "PbMyOrdersProgressAdapter";
    /**
     * Stays null until setList runs, so getItemCount returns 0 for an adapter built with the
     * one-argument constructor.
     */
    private CopyOnWriteArrayList<PbUpdateInfo> list;
    private Context mContext;
    private static String createUser;

    public PbMyOrdersProgressAdapter(Context context) {
        mContext = context;
    }


    public PbMyOrdersProgressAdapter(Context context, List<PbUpdateInfo> mList) {
        mContext = context;
        this.setList(mList);
    }

    /**
     * Copies the caller's records, so later clearing or adding on the caller's list does not
     * change the rows until the next setData.
     */
    private void setList(List<PbUpdateInfo> mList) {
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
        } else {
            list.clear();
        }
        list.addAll(mList);
    }

    /**
     * Replaces all rows and redraws the whole list; no per-item change is reported.
     */
    public void setData(List<PbUpdateInfo> mList) {
        setList(mList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_my_orders_progress_item, parent, false);
        return new ViewHolder(inflate, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PbUpdateInfo updateInfo = list.get(position);
        // The first and end flags drive the line style; a single row is both first and end.
        holder.setViewData(position == 0, position == list.size() - 1, updateInfo);
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    public void setUserCreate(String createUser){
        PbMyOrdersProgressAdapter.createUser = createUser;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView date;
        private final TextView des;
        private final TextView title;
        private final PbProgressLineView progressLine;
        private boolean layoutListenerAdded;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            date = itemView.findViewById(R.id.pb_order_progress_date);
            des = itemView.findViewById(R.id.pb_order_progress_des);
            title = itemView.findViewById(R.id.pb_order_progress_title);
            progressLine = itemView.findViewById(R.id.pb_order_progress_dash_line);

        }

        public void setViewData(boolean first, boolean end, PbUpdateInfo updateInfo) {
            progressLine.setStyle(first, end);
            if (updateInfo == null) {
                return;
            }
            // A new formatter is built on each bind, and the time is printed in Locale.CHINA as
            // year-month-day and 24-hour time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            String format = dateFormat.format(updateInfo.updateTime);
            date.setText(format);
            StringBuilder titleStr = new StringBuilder();
            StringBuilder desStr = new StringBuilder();
            // The title is always the record's comment followed by a space, whatever the event.
            titleStr.append(updateInfo.comment).append(" ");
            // The preset note appears only on the first row, when that row is a create event and
            // the shared creator is "system".
            if (first && "create".equals(updateInfo.event)) {
                if ("system".equals(createUser)) {
                    desStr.append("(预设单生成)");
                }
            } else if ("trigger".equals(updateInfo.event)) {
                if (!TextUtils.isEmpty(updateInfo.TriggerPrice)) {
                    desStr.append("触发价：");
                    desStr.append(updateInfo.TriggerPrice).append(" ");
                }
            } else if ("order".equals(updateInfo.event) || "reorder".equals(updateInfo.event) || "finish".equals(updateInfo.event)) {
                desStr.append("委托价：");
                desStr.append(updateInfo.OrderPrice).append(" ");
                desStr.append(updateInfo.Volume).append(" 手 ");
                desStr.append(updateInfo.isBuy() ? "买入" : "卖出").append(updateInfo.isOpen() ? "开仓" : "平仓").append(" ");
                if (!TextUtils.isEmpty(updateInfo.ErrorMsg)){
                    desStr.append(updateInfo.ErrorMsg);
                }
            } else {
                // Any other event shows only the error message, if there is one.
                if (!TextUtils.isEmpty(updateInfo.ErrorMsg)) {
                    desStr.append(updateInfo.ErrorMsg);
                }
            }
            title.setText(titleStr);
            des.setText(desStr);

            if (!layoutListenerAdded) {
                layoutListenerAdded = true;
                itemView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    ViewGroup.LayoutParams params = progressLine.getLayoutParams();
                    params.height = bottom - top;
                    progressLine.setLayoutParams(params);
                });
            }

        }
    }
}
