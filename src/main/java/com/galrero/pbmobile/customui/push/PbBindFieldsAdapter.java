/*
 * Binds quote fields for each contract in the list to TextViews in a RecyclerView row, working on
 * the calling thread. Each holder maps field ids to the TextViews it found in the inflated layout.
 * A bind from RecyclerView or from a push update looks up the contract in the HQ name table and
 * fills new stock and base-info records from the quote data manager. It then writes the text of
 * each configured field, and its color when asked.
 */
package com.galrero.pbmobile.customui.push;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrero.hqunit.data.PbNameTableItem;
import com.galrero.hqunit.data.PbStockBaseInfoRecord;
import com.galrero.hqunit.data.PbStockRecord;
import com.galrero.pbkit.hq.PbHQDataManager;
import com.galrero.uimanager.data.PbCodeInterface;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;
import java.util.HashMap;

public class PbBindFieldsAdapter extends PbPushAdapter<PbCodeInterface> {


    public PbBindFieldsAdapter() {

    }

    public PbBindFieldsAdapter(int itemResId, ArrayList<PbFieldPair> attrs) {
        super(itemResId, attrs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated only when an item resource id was given; -1 means none was set,
        // and then no holder is returned.
        if (inflatedItemResId != -1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(inflatedItemResId, parent, false);
            return new FieldsBindViewHolder(view, bindAttrs);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FieldsBindViewHolder) {
            ((FieldsBindViewHolder) holder).bindFieldsToViewHolder(position);
        }
    }

    @Override
    public void updateItemView(RecyclerView.ViewHolder holder, int position) {
        // Push updates rebind the whole row at once, through the same path as onBindViewHolder.
        if (holder != null && holder instanceof FieldsBindViewHolder) {
            ((FieldsBindViewHolder) holder).bindFieldsToViewHolder(position);
        }
    }

    /**
     * viewHolder
     */
    class FieldsBindViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keyed by field id, not view id. Only views that really are TextViews are kept, so a
         * field whose view is absent or of another type gets a null lookup at bind time.
         */
        HashMap<Integer, TextView> textViews = new HashMap<>();

        public FieldsBindViewHolder(View itemView, ArrayList<PbFieldPair> attrs) {
            super(itemView);
            for (PbFieldPair attr : attrs) {
                if (itemView.findViewById(attr.resId) instanceof TextView) {
                    textViews.put(attr.fieldId, (TextView) itemView.findViewById(attr.resId));
                }
            }
        }

        protected void setFieldValue(TextView textView, int fieldId, PbStockRecord record, PbStockBaseInfoRecord baseInfoRecord, boolean fieldColor) {
            // Null when the layout had no TextView for this field.
            if (textView == null) {
                return;
            }
            textView.setText(PbViewTools.getStringByFieldIDAllMarket(record, fieldId, null, baseInfoRecord));
            // The color is derived from the field's value in the record only when the pair asks
            // for default coloring; otherwise the layout's color stays.
            if (fieldColor) {
                textView.setTextColor(PbViewTools.getColorByFieldID(record, fieldId));
            }
        }

        private void bindFieldsToViewHolder(int position) {

            if (datas == null) {
                return;
            }
            PbCodeInterface code = datas.get(position);
            if (code == null) {
                return;
            }
            short marketID = code.getMarket();
            String contractID = code.getCode();
            PbNameTableItem nameTableItem = PbHQDataManager.getInstance().getNameTableItem(marketID, contractID);
            // A code missing from the name table clears whatever was last bound
            // into this recycled holder.
            if (nameTableItem == null) {
                for (TextView textView : textViews.values()) {
                    textView.setText("");
                }
                return;
            }
            // Fresh records are allocated on every bind, and the data manager fills them in place.
            PbStockRecord stockRecord = new PbStockRecord();
            PbStockBaseInfoRecord baseInfoRecord = new PbStockBaseInfoRecord();
            PbHQDataManager.getInstance().getHQData(stockRecord, nameTableItem.MarketID, nameTableItem.ContractID, nameTableItem.GroupFlag);
            PbHQDataManager.getInstance().getStockBaseInfo(baseInfoRecord, nameTableItem.MarketID, nameTableItem.ContractID);

            if (bindAttrs != null && bindAttrs.size() > 0) {
                for (PbFieldPair attr : bindAttrs) {
                    TextView textView = textViews.get(attr.fieldId);
                    setFieldValue(textView, attr.fieldId, stockRecord, baseInfoRecord, attr.defaultColor);
                }
            }

        }
    }

}
