/*
 * Shows a popup list in which the user picks one name/id entry, and reports the pick to a
 * listener. A caller builds it in order: constructor, builder() to inflate the layout and create
 * the Dialog, setListData to attach the adapter, then optionally setSelection and
 * setOnItemClickListener, and finally show(). builder() must come before setListData and show,
 * because they use the list view and Dialog it creates. Tapping a row calls the listener with the
 * item and its position, then closes the dialog. The inner adapter colours the row whose name
 * matches the current selection differently from the others.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

public class PbSelectionDialog {
    private SelectionAdapter adapter;
    private Context context;
    private Display display;
    private Dialog dialog;
    /**
     * Read by the adapter's row click handler; when it is null a tap only closes the dialog.
     */
    SelectionItemClick itemClick;
    private LinearLayout pb_selection_dialog_ll;
    private ListView pb_selection_dialog_list;

    public interface SelectionItemClick {
        void onSelection(SelectionItem selectionItem, int i);
    }

    public static class SelectionItem {
        public String id;
        public String name;

        public SelectionItem(String name, String id) {
            this.name = name;
            this.id = id;
        }
    }

    /**
     * Binds SelectionItem rows and highlights the one matching selected; it reaches the outer
     * context, listener and dialog through PbSelectionDialog.this.
     */
    class SelectionAdapter extends BaseAdapter {
        ArrayList<SelectionItem> data;
        /**
         * Compared by name only, so a different object with the same name still counts as
         * selected.
         */
        SelectionItem selected;

        public SelectionAdapter(ArrayList<SelectionItem> data) {
            this.data = data;
        }

        public void setData(ArrayList<SelectionItem> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        class ViewHolder {
            View clickArea;
            TextView tvName;

            ViewHolder() {
            }
        }

        public int getCount() {
            return this.data.size();
        }

        public Object getItem(int arg0) {
            return this.data.get(arg0);
        }

        public long getItemId(int arg0) {
            // Every row reports id 0; callers get the position through onSelection instead.
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            SelectionItem item = (SelectionItem) getItem(position);
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when the list has none to reuse, and
            // the ViewHolder tag avoids repeated findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(PbSelectionDialog.this.context).inflate(R.layout.pb_qh_selection_dialog_item, (ViewGroup) null);
                holder.tvName = (TextView) view.findViewById(R.id.pb_selection_item_field);
                holder.clickArea = (RelativeLayout) view.findViewById(R.id.pb_selection_dialog_item_click_area);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(item.name);
            SelectionItem selectionItem = this.selected;
            // Only equal names take c_1_1, and every other row takes c_1_6. For example, with
            // selected named "A", rows "A" and "B" get c_1_1 and c_1_6, and with no selection all
            // rows get c_1_6.
            if (selectionItem == null || !item.name.equals(selectionItem.name)) {
                PbThemeManager.getInstance().setTextColor(holder.tvName, "c_1_6");
            } else {
                PbThemeManager.getInstance().setTextColor(holder.tvName, "c_1_1");
            }
            // The listener is set on every bind, so a recycled row reports its current item and
            // position rather than those of the row it first showed.
            holder.clickArea.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (PbSelectionDialog.this.itemClick != null) {
                        PbSelectionDialog.this.itemClick.onSelection(item, position);
                    }
                    // Closes the dialog whether or not a listener is set.
                    PbSelectionDialog.this.dialog.dismiss();
                }
            });
            return view;
        }

        /**
         * Stores the selection and redraws the rows so the highlight moves.
         */
        public void setSelection(SelectionItem selection) {
            this.selected = selection;
            notifyDataSetChanged();
        }
    }

    public PbSelectionDialog(Context context) {
        this.context = context;
        // "window" is the window service key; the default display is captured once and used by
        // builder() for sizing.
        this.display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    public PbSelectionDialog builder() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pb_selection_dialog, (ViewGroup) null);
        this.pb_selection_dialog_ll = (LinearLayout) view.findViewById(R.id.pb_selection_dialog_ll);
        this.pb_selection_dialog_list = (ListView) view.findViewById(R.id.pb_selection_dialog_list);
        Dialog dialog = new Dialog(this.context, R.style.AlertDialogStyle);
        this.dialog = dialog;
        dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(true);
        // Width is 60% of the display width, truncated to int, with wrap-content height (-2). For
        // example, a 1080-pixel-wide display gives 648.
        this.pb_selection_dialog_ll.setLayoutParams(new FrameLayout.LayoutParams((int) (((double) this.display.getWidth()) * 0.6d), -2));
        return this;
    }

    public PbSelectionDialog setListData(ArrayList<SelectionItem> data) {
        // A null or empty list is ignored, so the list keeps its earlier adapter, or none.
        if (data != null && data.size() > 0) {
            SelectionAdapter selectionAdapter = new SelectionAdapter(data);
            this.adapter = selectionAdapter;
            this.pb_selection_dialog_list.setAdapter(selectionAdapter);
        }
        return this;
    }

    /**
     * Before setListData has created an adapter, the selection is dropped and not kept for later.
     */
    public PbSelectionDialog setSelection(SelectionItem selection) {
        SelectionAdapter selectionAdapter = this.adapter;
        if (selectionAdapter != null) {
            selectionAdapter.setSelection(selection);
        }
        return this;
    }

    public PbSelectionDialog setOnItemClickListener(SelectionItemClick selectionItemClick) {
        this.itemClick = selectionItemClick;
        return this;
    }

    private void setLayout() {
    }

    /**
     * When the context is an Activity that is finishing, nothing is shown; any other context shows
     * right away.
     */
    public void show() {
        if (this.context instanceof Activity) {
            if (!((Activity) this.context).isFinishing()) {
                setLayout();
                this.dialog.show();
                return;
            }
            return;
        }
        setLayout();
        this.dialog.show();
    }

    /**
     * Reports false before builder() has created the Dialog.
     */
    public boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Only dismisses a Dialog that exists and is showing, so calling this early or twice does
     * nothing.
     */
    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
