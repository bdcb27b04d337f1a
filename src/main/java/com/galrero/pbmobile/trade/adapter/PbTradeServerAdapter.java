/*
 * Fills a list of trade server names, one row each, and keeps track of which row is highlighted. A
 * second text on each row is read at the same position from the separate list csList, and it is
 * shown only when the trade config value getShowTradeServerNetDelay equals "1". Tapping a row
 * stores its position in mCurrentSel and redraws the list. When a Handler was given, the tap also
 * posts a message with what 30000 and arg1 set to the position. updateData swaps only csList, so
 * the name list and csList must stay aligned by index.
 */
package com.galrero.pbmobile.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 交易服务器节点
 */
public class PbTradeServerAdapter extends BaseAdapter
{
    private Context                         mContext;
    private LayoutInflater                  mInflater;
    /**
     * Row names; its size sets getCount, and csList is read at the same indexes.
     */
    private ArrayList<String>               mJiaoYiServerList;
    /**
     * Secondary strings read by row position when the config flag is "1"; updateData replaces this
     * list.
     */
    private ArrayList<String>               csList;
    /**
     * Index of the highlighted row; an int field starts at 0, so the first row is marked until
     * setCurrentSelection or a tap changes it.
     */
    private int                             mCurrentSel;
    /**
     * May be null; taps then update only the highlight and send no message.
     */
    private Handler                         mHandler;
    
    public PbTradeServerAdapter(Context context, ArrayList<String> list, ArrayList<String> csList, Handler handler)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mJiaoYiServerList = list;
        this.csList = csList;
        mHandler = handler;
    }


    /**
     * 设置当前选中的位置
     * @param sel
     */
    public void setCurrentSelection(int sel)
    {
        // Only stores the index; the caller must call notifyDataSetChanged to redraw, whereas the
        // click listeners do both.
        mCurrentSel = sel;
    }

    /**
     * 获取当前选中的位置
     * @return
     */
    public int getCurrentSelection()
    {
        return mCurrentSel;
    }

    /**
     * Replaces the secondary strings and redraws; the names and the current selection are kept.
     */
    public void updateData(ArrayList<String> csList){
        this.csList = csList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mJiaoYiServerList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mJiaoYiServerList.get(position);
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
        // A new row is inflated against parent without attaching it, and its child views are
        // cached in a ViewHolder tag so recycled rows skip the lookups.
        if (convertView == null)
        {
            synchronized (this)
            {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.pb_trade_login_jy_server_listview_item, parent, false);
                holder.rootView = view.findViewById(R.id.pb_trade_server_choose_item_re);
                holder.tv_trade_server_name = (TextView) view.findViewById(R.id.tv_trade_server_name);
                holder.tv_cs = (TextView) view.findViewById(R.id.pb_trade_server_choose_item_cs_tv);
                holder.checkIma = view.findViewById(R.id.iv_trade_select_gou);
                holder.line_bottom = view.findViewById(R.id.line_bottom);
                view.setTag(holder);
            }
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        String pathValue = mJiaoYiServerList.get(position);
        // A null or empty name shows blank text rather than "null".
        if (pathValue == null || pathValue.length() == 0)
        {
            holder.tv_trade_server_name.setText("");
        }
        else
        {
            holder.tv_trade_server_name.setText(pathValue);
        }
        holder.tv_trade_server_name.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));

        // TextUtils.equals accepts null, so a missing config value hides the text; INVISIBLE keeps
        // its space so rows keep the same layout.
        if(TextUtils.equals(PbTradeConfigJson.getInstance().getShowTradeServerNetDelay(),"1")){
            holder.tv_cs.setVisibility(View.VISIBLE);
            // When the flag is "1", csList must have at least position + 1 entries.
            holder.tv_cs.setText(csList.get(position));
            holder.tv_cs.setTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        }else {
            holder.tv_cs.setVisibility(View.INVISIBLE);
        }

        // Both branches set the checkbox and background, because a recycled view still carries the
        // look of the row it showed before.
        if (mCurrentSel == position)
        {
            PbThemeManager.getInstance().setBackgroundResource(holder.checkIma,"pb_trade_server_choose_checkbox_selected");
            holder.rootView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_31_12"));
        }
        else
        {
            PbThemeManager.getInstance().setBackgroundResource(holder.checkIma,"pb_trade_server_choose_checkbox");
            holder.rootView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_2_7"));
        }

        holder.line_bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));

        // A new listener per bind captures the current position, so a recycled view reports the
        // row it now shows.
        holder.rootView.setOnClickListener(new ItemOnClickListener(position));
        return view;
    }

    /**
     * Handles a tap on a whole row: it marks the row as selected, redraws, and reports the
     * position to mHandler.
     */
    class ItemOnClickListener implements View.OnClickListener
    {
        private int mPosition;
        
        public ItemOnClickListener(int position)
        {
            mPosition = position;
        }
        
        @Override
        public void onClick(View v)
        {
            // Checks the stored position against the current list size, e.g. size 3 accepts 0 to
            // 2, so a tap on a stale row after the list shrinks is ignored.
            if ((mPosition >= 0) && (mJiaoYiServerList.size() - 1 >= mPosition))
            {
                setCurrentSelection(mPosition);
                // The redraw clears the highlight on the previously selected row.
                notifyDataSetChanged();
                if (mHandler != null)
                {
                    // The message comes from the handler's pool and already targets it; receivers
                    // tell it apart by what 30000 and read the row from arg1.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 30000;
                    msg.arg1 = mPosition;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Same selection and message as a row tap, but driven by a checked state; unchecking does
     * nothing and no bounds check is made.
     */
    class SgCheckChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        private int mPosition;
        
        public SgCheckChangeListener(int position)
        {
            mPosition = position;
        }
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                setCurrentSelection(mPosition);
                notifyDataSetChanged();
                if (mHandler != null)
                {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 30000;
                    msg.arg1 = mPosition;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Caches the row's child views so getView looks them up once per inflated row.
     */
    class ViewHolder
    {
        TextView     tv_trade_server_name;
        TextView     tv_cs;
        View         line_bottom;
        View         checkIma;
        View rootView;
    }
}
