/*
 * Fills a drag-to-reorder grid of the user's chosen line shapes, giving each cell a name, a tinted
 * preview and a remove icon over one shared rounded background. Flags inherited from
 * PbDragBaseAdapter pick the cells drawn blank: the held cell after a move, the last cell while
 * isVisible is false, and the cell at remove_position. When the list is flagged empty, a cell with
 * an empty name shows only its icon.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.draggridview.adapter.PbDragBaseAdapter;
import com.galrero.pbmobile.customui.render.line.view.PbLineShapeEntity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbDrawLineShapeDragAdapter extends PbDragBaseAdapter<PbLineShapeEntity> {
    /**
     * Built once in the constructor and set as the background of every cell.
     */
    private ShapeDrawable mBgDrawable;
    private static final String TAG = "PbDrawLineShapeDragAdap";

    public PbDrawLineShapeDragAdapter(Context context, ArrayList<PbLineShapeEntity> channelList) {
        super(context, channelList);

        mBgDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(0, PbViewTools.dip2px(1), "c_22_3", "c_22_15");
    }

    @Override
    protected View getView2(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so no blanked or hidden
        // state carries over from an earlier cell.
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.pb_adapter_shape_user_item, null);
        TextView textView = (TextView) convertView.findViewById(R.id.text_item);
        ImageView deleteImg = (ImageView) convertView.findViewById(R.id.remove_icon);
        ImageView preview = (ImageView) convertView.findViewById(R.id.img_item);

        PbLineShapeEntity item = getItem(position);
        textView.setText(item.name);
        preview.setImageDrawable(getDrawable(item.resName));

        convertView.setBackground(mBgDrawable);
        deleteImg.setImageResource(R.drawable.pb_draw_line_setting_remove);


        // The held cell is blanked once; isChanged is then reset, so the next bind of that
        // position draws it normally.
        if (isChanged && position == holdPosition && !isItemShow) {
            Log.d(TAG, "getView: isChanged=" + isChanged + ",position" + position);
            textView.setText("");
            preview.setImageDrawable(null);
            deleteImg.setImageDrawable(null);
            isChanged = false;
        }
        // While isVisible is false, the last cell is drawn blank but keeps its place in the grid.
        if (!isVisible && (position == -1 + channelList.size())) {
            textView.setText("");
            preview.setImageDrawable(null);
            deleteImg.setImageDrawable(null);
        }
        // The cell at remove_position is drawn blank.
        if (remove_position == position) {
            textView.setText("");
            preview.setImageDrawable(null);
            deleteImg.setImageDrawable(null);
        }

        // 最后是空的时候，只显示编辑按钮
        if (mListEmpty && TextUtils.isEmpty(item.name)) {
            textView.setVisibility(View.GONE);
            preview.setVisibility(View.GONE);
            deleteImg.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
            preview.setVisibility(View.VISIBLE);
            deleteImg.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns null for an empty name or a missing resource. Otherwise it mutates the drawable so
     * the tint stays on this copy, then tints it with the c_21_1 theme colour.
     */
    private Drawable getDrawable(String resourceName) {
        if (TextUtils.isEmpty(resourceName)) {
            return null;
        }

        Drawable drawable = PbThemeManager.getInstance().getDrawableByResourceIdNoTheme(resourceName);
        if (drawable == null) {
            return null;
        }

        drawable = drawable.mutate();

        int color = PbThemeManager.getInstance().getColorById("c_21_1");
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }
}
