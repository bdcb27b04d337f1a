/*
 * Binds a RecyclerView of menu rows from a JSONArray whose JSONObjects carry titleStr,
 * imageNameStr and pageIdNum strings. The adapter is itself the single click listener for every
 * row: onBindViewHolder stores the position in the item view's tag, and onClick reads it back and
 * forwards it to the registered OnItemClickListener. One row, matched by pageIdNum, also shows a
 * hint built from sgNumber.
 */
package com.galrero.pbmobile.trade.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbImageView;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbRZRQHomeListAdapter extends RecyclerView.Adapter<PbRZRQHomeListAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Starts empty so getItemCount is 0 before setData; setData replaces the array and redraws,
     * and needs a non-null array since size is called on it.
     */
    private JSONArray mList = new JSONArray();
    private int sgNumber = 0;

    public void setData(JSONArray jsonArray) {
        mList = jsonArray;
        notifyDataSetChanged();

    }

    /**
     * Only the hint row uses this count, but every row is rebound.
     */
    public void setSgNumber(int number){
        sgNumber = number;
        notifyDataSetChanged();
    }

    @Override
    public PbRZRQHomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        //这里进行ViewHolder创建，会利用自定义的布局item.xml进行创建
        PbRZRQHomeListAdapter.ViewHolder holder = new PbRZRQHomeListAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.pb_rzrq_homo_list_item, parent, false));
        //为create出来的View设置监听器
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(PbRZRQHomeListAdapter.ViewHolder holder, final int position) {
        //进行对各组件赋值。
        holder.itemView.setTag(position);

        JSONObject item = (JSONObject) mList.get(position);

        String sTitleStr = (String) item.get("titleStr");
        holder.name.setText(sTitleStr);
        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_29"));
        holder.line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_22"));

        String sImageID = (String) item.get("imageNameStr");
        // An empty or missing image name leaves the icon untouched.
        if(!TextUtils.isEmpty(sImageID)) {
            holder.mImage.setImageResource(sImageID);
        }

        String sPageIdNum = (String) item.get("pageIdNum");
        // pageIdNum must be present since equals is called on it; only "802150" shows the hint,
        // e.g. sgNumber 3 gives 今日有3只新股, and every other row hides it with GONE so it takes no
        // space.
        if(sPageIdNum.equals("802150")){
            holder.hint.setVisibility(View.VISIBLE);
            holder.hint.setText("今日有" + sgNumber + "只新股");
        }
        else{
            holder.hint.setVisibility(View.GONE);
        }
        holder.mArrow.setImageResource("pb_rzrq_trade_home_arrow");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the base default, which is RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    @Override
    public void onClick(View v) {
        //自定义一个点击事件接口
        if (mOnItemClickListener != null){
            // Clicks are dropped while no listener is set.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Finds child views once and applies theme colours at creation; the hint colour is set only
     * here, while name and line colours are also reapplied on each bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public PbImageView mImage;
        public View line;
        public TextView hint;
        public PbImageView mArrow;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.pb_rzrq_list_item_name);
            mImage = (PbImageView) view.findViewById(R.id.pb_rzrq_list_item_iv);
            line = view.findViewById(R.id.pb_rzrq_list_item_line);
            hint = (TextView)view.findViewById(R.id.pb_rzrq_list_item_hint);
            mArrow = (PbImageView)view.findViewById(R.id.pb_rzrq_trade_home_arrow_iv);

            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,R.id.pb_rzrq_list_item_name,"c_1_29");
            PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(view,R.id.pb_rzrq_list_item_line,"c_4_22");
            PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(view,R.id.pb_rzrq_list_item_hint,"c_21_2");
        }
    }

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener{
        void onItemClick(View v, int position);
    }
    /** 设置item的监听事件的接口 */
//item的点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
