/*
 * Grid adapter for menu entries. setData supplies a JSONArray whose objects carry a titleStr label
 * and an imageStr asset file name. getView binds each entry to a recycled cell with text and icon,
 * reading the icons through the theme manager from the pbSDKHomeRes assets folder.
 */
package com.galrero.pbmobile.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class PbSDKMenuAreaAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private JSONArray mMenuArea = new JSONArray();
    private Context mContext;
    LinearLayout.LayoutParams params;

    public PbSDKMenuAreaAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
    }

    public void setData(JSONArray jDataMenuHome){
        // Null input is ignored, keeping the current entries.
        if (jDataMenuHome != null) {
            mMenuArea = jDataMenuHome;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMenuArea.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenuArea.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        View v;

        // Views are inflated once and their label and icon views cached in a ViewHolder tag for
        // reuse.
        if (convertView == null) {
            vh = new ViewHolder();

            v = mInflater.inflate(R.layout.pb_sdk_menuarea_gridview_item, null);

            vh.mName = (TextView) v.findViewById(R.id.pb_sdk_menu_tv);
            vh.mImage = (ImageView) v.findViewById(R.id.pb_sdk_menu_iv);

            v.setTag(vh);
        } else {
            v = convertView;
            vh = (ViewHolder) v.getTag();
        }
        // Each array element must be a JSONObject, or this cast fails.
        JSONObject jData = (JSONObject) mMenuArea.get(position);
        String titleStr = (String) jData.get("titleStr");
        String imageStr = (String) jData.get("imageStr");
        vh.mName.setText(titleStr);

        // The asset path is the folder plus the file name, so imageStr icon.png loads
        // pbSDKHomeRes/icon.png.
        Bitmap bmpIcon = PbThemeManager.getInstance().getBitmapFromAssets("pbSDKHomeRes/" + imageStr);

        // The image is set only when a bitmap loads; otherwise the ImageView keeps its current
        // content, which for a recycled cell is the earlier item's icon.
        if(null != bmpIcon){
            vh.mImage.setImageBitmap(bmpIcon);
        }
        // Only the label gets the theme color; the icon is left as loaded.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(v,R.id.pb_sdk_menu_tv,"c_1_6");

        return v;
    }

    class ViewHolder {
        public TextView mName;
        public ImageView mImage;
    }

}
