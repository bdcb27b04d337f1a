/*
 * Adapter that shows each JSON object of the given array as one list row, with the title from
 * field 234 and the content from field 243. The array is held by reference, and theme colors are
 * applied again each time a row is bound.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbEligibilityNotifyAdapter extends BaseAdapter
{
    JSONArray mDatas;

    public PbEligibilityNotifyAdapter(JSONArray dataJSON)
    {
        mDatas = dataJSON;
    }

    @Override
    public int getCount()
    {
        // mDatas must not be null; the activity builds this adapter only with a non-empty array.
        return mDatas.size();
    }

    @Override
    public JSONObject getItem(int position)
    {
        // Every element must be a JSONObject, or this cast throws while a row is bound.
        return (JSONObject) mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; only a new row is inflated, and all its texts and
        // colors are overwritten below.
        if(convertView==null)
        {
            convertView = View.inflate(parent.getContext(), R.layout.pb_eligibility__activity_notify_item,null);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.pb_tv_notify_title);
        TextView contentTv = (TextView) convertView.findViewById(R.id.pb_tv_notify_content);

        String title = getItem(position).getAsString("234");
        // A missing field gives null, which TextUtils.isEmpty treats as empty, so the row shows
        // "".
        titleTv.setText(TextUtils.isEmpty(title)? "":title);

        String content = getItem(position).getAsString("243");
        contentTv.setText(TextUtils.isEmpty(content)? "":content);

        titleTv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        contentTv.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        return convertView;
    }


}
