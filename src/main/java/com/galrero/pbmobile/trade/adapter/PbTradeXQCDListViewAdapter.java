/*
 * Shows one row per JSONObject in a JSONArray, reading fields by string keys. Key "159" fills the
 * time text and "130" gives an integer quantity. Key "156" supplies the status, which sets the
 * first status text, its color and whether the second status view appears. The contract name comes
 * from a fallback chain over keys "63", "54" and "64" and may be split over two lines.
 * mCurrentCheckedIndex is only stored and returned for callers; getView does not read it.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbDataTools;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbTradeXQCDListViewAdapter extends BaseAdapter
{
    /**
     * Each element is cast to JSONObject in getView; setDatas swaps the array without redrawing,
     * so the caller must call notifyDataSetChanged.
     */
    public JSONArray mDatas;
    public Context mContext;
    /**
     * -1 means no row is checked; drawing ignores this value.
     */
    private int     mCurrentCheckedIndex           = -1;  // 当前列表点击的position 默认是-1

    public JSONArray getDatas() {
        return mDatas;
    }

    public void setDatas(JSONArray mDatas) {
        this.mDatas = mDatas;
    }

    public PbTradeXQCDListViewAdapter(Context context, JSONArray datas)
    {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount()
    {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDatas.get(position);
    }

    public void setCheckedIndex(int index){
        mCurrentCheckedIndex = index;
    }
    public int getCheckedIndex(){
        return mCurrentCheckedIndex;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;
        if (convertView == null)
        {
            synchronized (this)
            {

                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflated with a null root, so layout params come from no parent; child views are
                // cached in the ViewHolder tag.
                view = inflater.inflate(R.layout.pb_trade_xqcd_listview_item, null);
                holder.tv_xqtime = (TextView) view.findViewById(R.id.tv_xqcd_time);
                holder.tv_position_name = (TextView) view.findViewById(R.id.tv_xqcd_optionname);
                holder.tv_xqsl = (TextView) view.findViewById(R.id.tv_xqcd_num);
                holder.tv_xqstate1 = (TextView) view.findViewById(R.id.tv_xqcd_state1);
                holder.tv_xqstate2 = (TextView) view.findViewById(R.id.tv_xqcd_state2);
                holder.line_bottom = (View) view.findViewById(R.id.line_bottom);
                view.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // 成交时间
        if (position < getCount()) {
            {
                // The cast throws if an element is not a JSONObject.
                JSONObject object = (JSONObject) mDatas.get(position);
                String tv_xqtime = object.getAsString("159");
                holder.tv_xqtime.setText(tv_xqtime);

                // 合约简称
                String marketName ="";
                String code = object.getAsString("63");
                String key = object.getAsString("54");
                StringBuffer marketId = new StringBuffer();
                StringBuffer outCode2 = new StringBuffer();
                // Converts the trade key "54" and code "63" into a quote market and code, written
                // into the two StringBuffers; only the converted code is used here.
                PbTradeData.GetHQMarketAndCodeFromTradeMarketAndCode(key, code, marketId, outCode2);
                if (!TextUtils.isEmpty(outCode2.toString())) {
                    marketName = outCode2.toString();
                }
                // The name falls back in order: converted code, then key "64", then the raw "63"
                // code. For example, an empty conversion and a missing "64" show the code.
                if (TextUtils.isEmpty(marketName)) {
                    marketName = object.getAsString("64");
                }
                if (TextUtils.isEmpty(marketName)) {
                    marketName = code;
                }
                {
                    ArrayList<String> listVec = new ArrayList<String>();

                    // When the helper splits the name and returns true, its first two parts are
                    // joined by a newline, so the name shows on two lines.
                    if (PbDataTools.separateStringByGouGuorCP(marketName, listVec)) {
                        marketName = "";
                        marketName = marketName + listVec.get(0) + "\n" + listVec.get(1) ;
                    }
                }
                holder.tv_position_name.setText(marketName);

                // 手数
                String str_position = object.getAsString("130");
                // The string is parsed to a number and cast to int, which drops any fraction, e.g.
                // a parsed 3.7 shows as "3".
                String shuliang = PbSTD.IntToString((int)PbSTD.StringToValue(str_position));
                holder.tv_xqsl.setText(shuliang);

                // 状态
                String ref_trade_status = object.getAsString("156");
                

                // The same status string gives both the display text and its color, so the two
                // always match.
                String product_avg_price = PbViewTools.getWtztName(ref_trade_status);
                holder.tv_xqstate1.setText(product_avg_price);
                int wtztColor = PbViewTools.getWtztColor(ref_trade_status);
                holder.tv_xqstate1.setTextColor(wtztColor);

                holder.tv_position_name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                holder.tv_xqtime.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                holder.tv_xqsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
                // 查询条件撤销
                if (PbDataTools.isCDStatusEnabled(ref_trade_status))
                {
                    holder.tv_xqstate2.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.tv_xqstate2.setVisibility(View.GONE);
                }

                holder.tv_xqstate2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
            }
        }

        // The divider and background are themed on every bind, outside the position check.
        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        view.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));

        return view;
    }

    /**
     * Static holder, so it keeps no reference to the adapter; it caches the row's text views.
     */
    public static class ViewHolder
    {
        View        line_bottom;
        TextView    tv_xqtime;
        TextView    tv_position_name;
        TextView    tv_xqsl;
        TextView    tv_xqstate1;
        TextView    tv_xqstate2;
    }
}
