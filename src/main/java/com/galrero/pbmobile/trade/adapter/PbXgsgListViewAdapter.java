/*
 * Shows one selectable row for each entry of a JSON array. Each row has a check box, price, upper
 * limit and a default quantity. getView binds each recycled row and attaches a
 * SgCheckChangeListener. That listener writes the box state back into the row's JSONObject under
 * "SGCHECK", then posts to the handler whether any row is now selected. The default quantity is
 * capped by per-exchange quotas that setEd stores; call setEd before rows are bound, since both
 * quotas start at 0.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbAutoScaleTextView;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbXgsgListViewAdapter extends BaseAdapter
{
    class ViewHolder {
        TextView tv_zq_name; // 证券名称
        TextView tv_zq_code; // 证券代码
        TextView tv_price; // 发行价
        TextView tv_sgsx; //申购上限
        PbAutoScaleTextView tv_sgsl; //申购数量
        CheckBox ckbox_check;
        View tv_viewItem;
        View line_bottom;
    }

    /**
     * Bound to one position and holder per getView call, and a new one replaces the old on every
     * rebind, so a recycled box writes to the row it currently shows.
     */
    class SgCheckChangeListener implements CheckBox.OnCheckedChangeListener{
        private int mPosition;
        private ViewHolder mViewHolder;
        public SgCheckChangeListener(int position, ViewHolder viewHolder) {
            mPosition = position;
            mViewHolder = viewHolder;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            if(buttonView == mViewHolder.ckbox_check)
            {
                // Writes into the caller's array itself, so the selection is visible to whoever
                // holds that array.
                JSONObject dicData = (JSONObject) mDatas.get(mPosition);
                if(isChecked){
                    dicData.put("SGCHECK", "1");
                }else{
                    dicData.put("SGCHECK", "0");
                }
            }

            //通知是否有选中项
            Message msgShowSg = mHandler.obtainMessage();
            // Sent after every change, whatever box raised it: what is 100020, and arg1 is 1 when
            // at least one row has SGCHECK exactly "1", otherwise 0. The scan stops at the first
            // hit.
            msgShowSg.what = 100020;
            msgShowSg.arg1 = 0;
            for(int i = 0; i<mDatas.size(); i++)
            {
                JSONObject dicData = (JSONObject) mDatas.get(i);
                String check = dicData.getAsString("SGCHECK");
                if(check != null && check.equals("1"))
                {
                    msgShowSg.arg1 = 1;
                    break;
                }
            }
            mHandler.sendMessage(msgShowSg);
        }

    }

    private Context mContext;
    private JSONArray mDatas;
    private Handler mHandler;
    /**
     * Quotas that cap the default quantity in getView: mSZed applies to rows whose "54" is
     * "SZSE-A", mSHed to every other row.
     */
    private int mSHed = 0;
    private int mSZed = 0;

    public PbXgsgListViewAdapter(Context context, JSONArray datas, Handler handler) {
        mContext = context;
        mDatas = datas;
        mHandler = handler;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Argument order is Shenzhen first, then Shanghai. New values show only when rows are bound
     * again.
     */
    public void setEd(int sz, int sh)
    {
        mSZed = sz;
        mSHed = sh;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated and its views looked up only when no recycled view is passed;
        // otherwise the holder kept in the tag gives the same views.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.pb_gg_xgsg_sg_listview, null);

            holder.ckbox_check = (CheckBox) convertView.findViewById(R.id.tv_xg_check);
            holder.tv_zq_name = (TextView) convertView.findViewById(R.id.tv_xg_name);
            holder.tv_zq_code = (TextView) convertView.findViewById(R.id.tv_xg_code);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_xg_price);
            holder.tv_sgsx = (TextView) convertView.findViewById(R.id.tv_xg_maxsl);
            holder.tv_sgsl = (PbAutoScaleTextView) convertView.findViewById(R.id.tv_xg_sgsl);
            holder.line_bottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject dicData = (JSONObject) mDatas.get(position);

        // The listener is set before setChecked, so when a recycled box changes state here it
        // fires at once. It writes that same state into this row and posts the selection message
        // again.
        holder.ckbox_check.setOnCheckedChangeListener(new SgCheckChangeListener(position, holder));
        String check = dicData.getAsString("SGCHECK");
        // Any value other than null or "0" shows as checked; a row without "SGCHECK" shows
        // unchecked.
        if(check != null && !check.equals("0"))
            holder.ckbox_check.setChecked(true);
        else
            holder.ckbox_check.setChecked(false);


        holder.tv_zq_name.setText(dicData.getAsString("513"));
        holder.tv_zq_code.setText(dicData.getAsString("512"));
        // The price keeps 3 decimals and gets the yuan suffix from resources; the limit below uses
        // 0 decimals and the share suffix.
        holder.tv_price.setText(PbViewTools.getBigValue(dicData.getAsString("562"), 3,true)  + mContext.getResources().getString(R.string.IDS_GP_Yuan));
        holder.tv_sgsx.setText(PbViewTools.getBigValue( dicData.getAsString("563"), 0,true) + mContext.getResources().getString(R.string.IDS_GP_Gu));
        String _29 = dicData.getAsString("54");
        int _563 = PbSTD.StringToInt(dicData.getAsString("563"));
        int numccc = 0;
        //默认申购数量为申购上限，但不超过所属交易所（深圳或上海）的额度
        if(_29 != null && _29.equals("SZSE-A"))
        {
            // Worked case: with "563" at "10000" and mSZed at 5000, an "SZSE-A" row shows 5000.
            // With mSHed at 20000, a row of any other exchange shows 10000. A null "54" falls to
            // the Shanghai quota.
            numccc = _563 >= mSZed?mSZed:_563;
        }
        else
        {
            numccc = _563 >= mSHed?mSHed:_563;
        }

        holder.tv_sgsl.setText(PbViewTools.getBigValue(String.valueOf(numccc), 0,true));

        // Colours are reapplied on every bind, so recycled rows follow the current theme.
        holder.tv_zq_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_zq_code.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_price.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.tv_sgsx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        holder.tv_sgsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }

}
