/*
 * Fills each cell of the drag grid for detail-screen menu entries with its label and a themed icon
 * from PbThemeManager. It blanks the cell being held during a drag, the last cell when the end is
 * not visible, and the cell marked for removal. Cells with no text are hidden while the list is
 * flagged empty.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbLog;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.draggridview.adapter.PbDragBaseAdapter;
import com.galrero.pbmobile.customui.hqdetail.PbHqBottomBtnData;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * <p>Description: 行情详情菜单 dragGridView适配器</p>
 */
public class PbHQDetailMenuDragAdapter extends PbDragBaseAdapter<PbHqBottomBtnData> {
    private static final String TAG = "PbDrawLineShapeDragAdap";
    private Context mContext;

    public PbHQDetailMenuDragAdapter(Context context, ArrayList<PbHqBottomBtnData> list) {
        super(context, list);
        mContext = context;
    }


    @Override
    protected View getView2(final int position, View convertView, ViewGroup parent) {
        // A new item view is inflated for every call.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.pb_adapter_hq_detail_setting_menu_item, null);
        TextView textView = (TextView) itemView.findViewById(R.id.text_item);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img_item);
        PbHqBottomBtnData item = getItem(position);
        PbLog.d(TAG, "item=" + item);
        if (item == null) {
            return itemView;
        }
        textView.setText(item.textStr);
        imageView.setImageDrawable(PbThemeManager.getInstance().getHQDetailMenusDrawable(mContext, item.imageRes));
        // Blanks the held cell once. Clearing isChanged means the next render of that position
        // shows its content again.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            Log.d(TAG, "getView: isChanged=" + isChanged + ",position" + position);
            textView.setText("");
            imageView.setImageDrawable(null);
            isChanged = false;
        }
        // Blanks the last cell while isVisible is false.
        if (!isVisible && (position == channelList.size() - 1)) {
            textView.setText("");
            imageView.setImageDrawable(null);
        }
        if (remove_position == position) {
            textView.setText("");
            imageView.setImageDrawable(null);
        }
        // Both child views are hidden only when the list is flagged empty and this item has no
        // text; in every other case they are made visible again.
        if(mListEmpty && TextUtils.isEmpty(item.textStr)) {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

}
