/*
 * Fills the grid of line shapes not yet chosen, giving each cell a name, a tinted preview and an
 * add icon over one shared rounded background. Flags inherited from PbOtherBaseAdapter blank the
 * last cell while isVisible is false and the cell at remove_position. When the list is flagged
 * empty, cells of type 0 are hidden completely.
 */
package com.galrero.pbmobile.stockdetail;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.draggridview.adapter.PbOtherBaseAdapter;
import com.galrero.pbmobile.customui.render.line.view.PbLineShapeEntity;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbDrawLineShapeOtherAdapter extends PbOtherBaseAdapter<PbLineShapeEntity> {
    private Drawable mBgDrawable;

    public PbDrawLineShapeOtherAdapter(Context context, ArrayList<PbLineShapeEntity> otherChannelList) {
        super(context, otherChannelList);

        // Built the same way as the chosen-shapes background, but with the c_22_4 colour id in
        // place of c_22_3.
        mBgDrawable = PbThemeManager.getInstance().createBackgroundRoundRectShape(0, PbViewTools.dip2px(1), "c_22_4", "c_22_15");
    }

    @Override
    protected View getView2(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so a cell hidden or blanked on one bind does not
        // affect the next.
        convertView = LayoutInflater.from(context)
                .inflate(R.layout.pb_adapter_shape_other_item, null);

        TextView textView = (TextView) convertView.findViewById(R.id.text_item);
        ImageView preview = (ImageView) convertView.findViewById(R.id.img_item);
        ImageView addImg = (ImageView) convertView.findViewById(R.id.add_icon);

        PbLineShapeEntity item = getItem(position);
        textView.setText(item.name);
        preview.setImageDrawable(getDrawable(item.resName));

        addImg.setImageResource(R.drawable.pb_draw_line_setting_add);
        convertView.setBackground(mBgDrawable);

        // While isVisible is false, the last cell is drawn blank but keeps its slot.
        if (!isVisible && (position == -1 + channelList.size())) {
            textView.setText("");
            preview.setImageDrawable(null);
            addImg.setImageDrawable(null);
        }
        // The cell at remove_position has its preview, name and add icon cleared.
        if (remove_position == position) {
            preview.setImageDrawable(null);
            textView.setText("");
            addImg.setImageDrawable(null);
        }

        // 空的时候，不显示
        if (mListEmpty && (item.type == 0)) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Returns null for an empty name or a missing resource, otherwise a mutated copy tinted with
     * the c_21_1 theme colour.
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
