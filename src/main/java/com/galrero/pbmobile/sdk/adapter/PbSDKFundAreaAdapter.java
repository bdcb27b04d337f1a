/*
 * Grid adapter showing labeled values. setData supplies a JSONArray of item descriptors, each with
 * a titleStr label and a contentKeyStr naming a field. updateData supplies a separate JSONObject
 * of values that are looked up by those keys. Either call can come first, and until values exist
 * every cell shows --. Each bind reapplies theme color c_1_6 to both texts.
 */
package com.galrero.pbmobile.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbSDKFundAreaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private JSONArray mFundArea = new JSONArray();
    private Context mContext;

    /**
     * Values keyed by each item's contentKeyStr; null until updateData runs.
     */
    private JSONObject jDataFundValue;

    LinearLayout.LayoutParams params;

    public PbSDKFundAreaAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    public void setData(JSONArray jDataFundHome){
        // A null array is ignored and the previous items stay.
        if (jDataFundHome != null) {
            mFundArea = jDataFundHome;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mFundArea.size();
    }

    @Override
    public Object getItem(int position) {
        return mFundArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;

        // Views are inflated once and their TextViews cached in a ViewHolder tag, so recycled
        // views skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();

            v = mInflater.inflate(R.layout.pb_sdk_fundarea_gridview_item, null);

            vh.mName = (TextView) v.findViewById(R.id.pb_sdk_demo_name);
            vh.mValue = (TextView) v.findViewById(R.id.pb_sdk_demo_value);

            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }

        // Each array element must be a JSONObject, or this cast fails.
        JSONObject jData = (JSONObject) mFundArea.get(position);

        String titleStr = (String) jData.get("titleStr");                 //标题
        vh.mName.setText(titleStr);

        if (jDataFundValue != null) {
            String contentStr = (String) jData.get("contentKeyStr");      // 内容字段
            String contentValue = jDataFundValue.getAsString(contentStr);
            // Missing or empty values show -- instead of a blank.
            if(TextUtils.isEmpty(contentValue)){
                vh.mValue.setText("--");
            }
            else{
                // Only these four field keys get the 元 suffix; key 101 with value 2000.00 shows
                // 2000.00元, while other keys show the raw value.
                if(contentStr.equals("101")
                        ||contentStr.equals("111")
                        ||contentStr.equals("96")
                        ||contentStr.equals("152")){
                    contentValue = contentValue+ "元";
                }
                vh.mValue.setText(contentValue);
            }
        } else {
            vh.mValue.setText("--");
        }

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(v,R.id.pb_sdk_demo_name,"c_1_6");
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(v,R.id.pb_sdk_demo_value,"c_1_6");

        return v;
    }

    class ViewHolder {
        public TextView mName;
        public TextView mValue;
    }

    /**
     * Replaces the whole value set; passing null sets every cell back to --.
     */
    public void updateData(JSONObject jDataFundValue) {
        this.jDataFundValue = jDataFundValue;
        this.notifyDataSetInvalidated();
    }
}
