/*
 * Adapter for the left, name column of a list whose row 0 is a header built from its own layout,
 * while each later row shows the contract name of the record at position-1 in the list. getCount,
 * getItem and getItemViewType all rely on that one-row offset. The two view types keep header and
 * item views from being recycled into each other.
 */
package com.galrero.pbmobile.fenxi.vix.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbVIXLeftListAdapter extends BaseAdapter
{

    /**
     * Backing list, held by reference and never copied; size and items are read from it on every
     * call.
     */
    private ArrayList<PbStockRecord> mListDatas;
    /*系统通用文字颜色*/
    private int mGeneralTextColor;

    public PbVIXLeftListAdapter(ArrayList<PbStockRecord> list)
    {
        this.mListDatas = list;
        mGeneralTextColor = PbThemeManager.getInstance().getGeneralTextColor();
    }

    @Override
    public int getCount()
    {
        // One extra row for the header, so an empty list still yields a count of 1.
        return mListDatas.size() + 1;
    }

    @Override
    public PbStockRecord getItem(int position)
    {
        // Position 0 is the header and has no record, so it returns null; position 3 maps to list
        // index 2.
        if (position > 0)
        {
            return mListDatas.get(position - 1);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position == 0)
        {
            return 0;
        } else
        {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        if (type == 1)
        {
            if (convertView == null)
            {
                convertView = View.inflate(parent.getContext(), R.layout.pb_vix_list_item_left, null);
                // The background is applied only when a view is first inflated; a recycled view
                // keeps the colour it was given then.
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
            }
            PbStockRecord item = getItem(position);
            TextView tvName = convertView.findViewById(R.id.pb_vix_name);
            tvName.setTextColor(mGeneralTextColor);
            tvName.setText(getOptionName(item));
        } else
        {
            if (convertView == null)
            {
                convertView = View.inflate(parent.getContext(), R.layout.pb_vix_list_title_left, null);
                convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_4"));
            }
        }
        return convertView;
    }

    /**
     * Splits the name before the first "波指", or failing that the first "加权", so the marker text
     * moves onto a second line: "ABC波指" becomes "ABC\r\n波指". A name that is empty or has neither
     * marker comes back unchanged.
     */
    private String getOptionName(PbStockRecord item)
    {
        String contractName = item.ContractName;
        if (!TextUtils.isEmpty(contractName))
        {
            if(contractName.indexOf("波指") != -1){
                return contractName.substring(0, contractName.indexOf("波指")).concat("\r\n").concat("波指");
            }else if(contractName.indexOf("加权") != -1){
                return contractName.substring(0, contractName.indexOf("加权")).concat("\r\n").concat("加权");
            }
        }
        return item.ContractName;
    }
}
