/*
 * List adapter that shows each PbJXParam as a row and writes typed periods straight back into
 * those items. The caller therefore reads edited values from the same list it passed in. Rows are
 * recycled through a ViewHolder that holds the row's widgets and the param the row shows. The
 * single watcher on each view writes into that param.
 */
package com.galrero.pbmobile.settings.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbJXParam;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.List;

/**
 * Rows of the average-line setting page: the line's name, its period (editable, whole days) and
 * the unit. Typing writes the period back into the row's PbJXParam.
 */
public class PbJXParamAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PbJXParam> mDatas;

    public PbJXParamAdapter(Context context, List<PbJXParam> data) {
        mDatas = data;
        mInflater = LayoutInflater.from(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pb_indicator_param_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_hint_prev);
            holder.day = (EditText) convertView.findViewById(R.id.et_indicator_param);
            holder.unit = (TextView) convertView.findViewById(R.id.tv_hint_next);
            // Asks for a numeric keyboard. The period is kept as trimmed text and is never parsed
            // here.
            holder.day.setInputType(InputType.TYPE_CLASS_NUMBER);
            // The watcher is added once per inflated view, not once per bind, so recycled rows
            // never stack watchers.
            holder.day.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // param is null while getView fills in the text, so that programmatic change
                    // writes into no item.
                    if (holder.param != null) {
                        holder.param.setJXEditDay(s.toString().trim());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PbJXParam data = mDatas.get(position);
        // Order matters here. Clearing param first stops setText from writing this row's period
        // into the item the recycled view showed before. Setting it afterwards routes later typing
        // to this row's item. Example: a view that showed MA5 with "5" is reused for MA10 with
        // "10". Without the clear, setText("10") would change MA5's period to "10".
        holder.param = null;
        holder.day.setText(data.getJXEditDay());
        holder.param = data;
        holder.name.setText(data.getJXName());
        holder.unit.setText(data.getJXR());

        // Theme colours are set on every bind, so rows drawn after a theme change pick up the new
        // colours.
        convertView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        holder.name.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.unit.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.day.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        return convertView;
    }

    /**
     * Lives in the view's tag. param switches to whichever item the recycled view currently shows.
     */
    static class ViewHolder {
        TextView name;
        EditText day;
        TextView unit;
        PbJXParam param;
    }
}
