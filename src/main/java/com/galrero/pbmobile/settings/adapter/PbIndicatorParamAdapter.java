/*
 * Edits the user parameters of one indicator, one EditText row per PbIndicatorParam. Each row's
 * TextWatcher writes the typed text, trimmed, stripped of a leading plus and cleared if not
 * numeric, back into the matching item's userParam. updateIndicatorParam then checks the items in
 * order and, only when all pass, hands the values to PbIndexManager for the indicator id given at
 * construction and writes them to local storage. Edits therefore live only in the item list until
 * updateIndicatorParam is called.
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
import com.galrero.pbmobile.customui.render.index.indexgraph.PbIndexManager;
import com.galrero.pbmobile.settings.PbIndicatorParam;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;
import java.util.List;

public class PbIndicatorParamAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<PbIndicatorParam> mDatas;
    private String  indicatorId;
    /**
     * Holds the position of the row whose text last changed; it starts at -1, before any change.
     */
    private Integer mIndex = -1;

    public PbIndicatorParamAdapter(Context context, List<PbIndicatorParam> data, String indicatorId) {
        this.indicatorId = indicatorId;
        mContext = context;
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public PbIndicatorParam getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because valid is part of the loop condition, the loop stops right after the first item that
     * fails. Example: three params with the second invalid: params gets two entries, false is
     * returned and nothing is stored. Only when every item passes are the values set on the
     * indicator and written to local storage through the application context.
     */
    public boolean updateIndicatorParam() {
        boolean valid = true;
        List<String> params = new ArrayList<>();
        for(int i = 0; i < mDatas.size() && valid ; i ++) {
            valid = mDatas.get(i).checkUserParamValid();
            params.add(mDatas.get(i).userParam);
        }
        if (valid) {
            PbIndexManager.getInstance().getIndexByID(indicatorId).setUserParams(params);
            PbIndexManager.getInstance().writeUserIndicatorsToLocal(mContext.getApplicationContext());
        }
        return valid;
    }

    private void updateParamItem(int index, String value) {
        mDatas.get(index).userParam = value;
    }

    /**
     * Returns "" for null, empty or anything Double.parseDouble rejects, else the same text with
     * one leading plus removed. Example: "+12" parses as 12.0 and yields "12"; "-3.5" stays
     * "-3.5"; "1a" and a lone "-" yield "".
     */
    private String getNumberSignedWithoutPlus(String number)
    {
        String strNumber = "";
        if (number != null && !number.isEmpty())
        {
            strNumber = number;
        }
        else
        {
            return "";
        }

        try
        {
            Double.parseDouble(strNumber);
        }
        catch (NumberFormatException e)
        {
            strNumber = "";
        }

        if (strNumber.startsWith("+"))
        {
            strNumber = strNumber.substring(1);
        }
        return strNumber;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Read before inflation because the input type chosen below depends on this item.
        PbIndicatorParam data = mDatas.get(position);

        View rowView = null;
        final ViewHolder holder;
        if (convertView == null) {
            synchronized (this) {
                holder = new ViewHolder();
                rowView = mInflater.inflate(
                        R.layout.pb_indicator_param_item, null);
                holder.prevHine = (TextView) rowView
                        .findViewById(R.id.tv_hint_prev);
                holder.paramEdit = (EditText) rowView
                        .findViewById(R.id.et_indicator_param);
                holder.nextHint = (TextView) rowView
                        .findViewById(R.id.tv_hint_next);
                holder.line_up = (View)rowView.findViewById(R.id.line_up);
                holder.line_down = (View)rowView.findViewById(R.id.line_down);
                // The input type is set once, when the row is inflated, from the item at that
                // position; a recycled row keeps the type it was created with.
                if (canInputDecimal(data)) {
                    // Decimal input only for BOLL parameters; every other indicator gets signed
                    // whole numbers.
                    holder.paramEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }else{
                    holder.paramEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                rowView.setTag(holder);
            }
        }
        else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        // The position is kept in the EditText's tag so the watcher can find which item to update
        // after this view is rebound.
        holder.paramEdit.setTag(position);
        holder.paramEdit.clearFocus();

        // Removing the previous bind's watcher keeps one watcher per EditText; otherwise each
        // rebind would add another that also fires on every edit.
        if (holder.paramWatcher != null) {
            holder.paramEdit.removeTextChangedListener(holder.paramWatcher);
        }
        holder.paramWatcher = new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Moves the cursor to the end after every change, including the setText done
                // during bind.
                int length = holder.paramEdit.getText().length();
                holder.paramEdit.setSelection(length);
                int index = (int) holder.paramEdit.getTag();
                // The cleaned text goes into the item at the tagged position, not at the position
                // captured when the watcher was created.
                updateParamItem(index, getNumberSignedWithoutPlus(s.toString().trim()));
                mIndex = (Integer) holder.paramEdit.getTag();
            }
        };
        // The watcher is attached before setText, so setText itself fires afterTextChanged and
        // rewrites userParam in cleaned form; e.g. a stored "+5" becomes "5".
        holder.paramEdit.addTextChangedListener(holder.paramWatcher);
        holder.paramEdit.setText(data.userParam);
        holder.prevHine.setText(data.prevHint);
        holder.nextHint.setText(data.nextHint);

        rowView.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_1"));
        holder.line_up.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        holder.line_down.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_4_12"));
        holder.prevHine.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.nextHint.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        holder.paramEdit.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        return rowView;
    }

    /**
     * True only when the item's indicatorId equals "BOLL" ignoring case; a null item gives false.
     */
    private boolean canInputDecimal(PbIndicatorParam data) {
        if (data != null && "BOLL".equalsIgnoreCase(data.indicatorId)) {
            return true;
        }
        return false;
    }

    class ViewHolder {
        TextView prevHine;
        EditText paramEdit;
        TextView nextHint;
        View     line_up;
        View     line_down;
        /**
         * Kept so the next bind of this holder can remove it before attaching a new one.
         */
        TextWatcher paramWatcher;
    }
}
