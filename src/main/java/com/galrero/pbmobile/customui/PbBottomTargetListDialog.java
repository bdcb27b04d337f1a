/*
 * Shows a title and a list of adapter rows in a dialog placed near the top of the screen. Tapping
 * a row passes its position to the callback, then dismisses the dialog. Theme colors are applied
 * once, at construction. The window height is set from the adapter's row count in setContent().
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbBottomTargetListDialog {

    private Context mContext;
    private Dialog dialog;
    private ListView listView;
    private DialogcallbackTarget dialogcallback;
    /**
     * The dialog's window, kept so setParams() can resize it.
     */
    private final Window mDialogWindow;
    private final float mDialogMaxHeight;
    private final float mItemHeight;
    private View line_sep;

    private TextView mTitle;

    public interface DialogcallbackTarget {
        public void dialogdo(int position);
    }

    public PbBottomTargetListDialog(Context context) {
        super();
        this.mContext = context;
        dialog = new Dialog(mContext, R.style.PbSearchDialogStyle);
        dialog.setContentView(R.layout.pb_view_sheet_dialog);
        mDialogWindow = dialog.getWindow();
        mDialogWindow.setGravity(Gravity.TOP);
        mDialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // getDimension returns pixels, so both heights below are pixel values.
        mDialogMaxHeight = mContext.getResources().getDimension(R.dimen.pb_hq_pixel764);
        mItemHeight = mContext.getResources().getDimension(R.dimen.pb_hq_pixel115);
        View group = dialog.findViewById(R.id.ll_sheet_dialog);
        group.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        View bottom = dialog.findViewById(R.id.view_bottom);
        bottom.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        listView = (ListView) dialog.findViewById(R.id.device_list);
        line_sep = dialog.findViewById(R.id.line_sep);
        line_sep.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        listView.setDivider(new ColorDrawable(PbThemeManager.getInstance().getColorById("c_7_2")));
        listView.setDividerHeight(1);
        mTitle = (TextView) dialog.findViewById(R.id.txt_mydialog_title);
        mTitle.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The callback must be set before a row can be tapped. It runs before the dismiss.
                dialogcallback.dialogdo(position);
                PbBottomTargetListDialog.this.dismiss();
            }
        });
    }

    public void setDialogCallback(DialogcallbackTarget dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * The height is fixed from the row count at this call; later changes to the adapter's data do
     * not resize the window unless setContent() is called again.
     */
    public void setContent(ListAdapter adapter) {
        listView.setAdapter(adapter);
        setParams(adapter);
    }

    private void setParams(ListAdapter adapter) {
        WindowManager.LayoutParams lp = mDialogWindow.getAttributes();
        // Five or more rows use the fixed maximum height. Fewer rows get one extra item height
        // plus 6 px; for example, 3 rows with 100 px items give 406 px.
        if (adapter.getCount() >= 5) {
            lp.height = (int) mDialogMaxHeight;
        } else {
            lp.height = (int) (mItemHeight * (adapter.getCount() + 1) + 6.0F);
        }

        // With TOP gravity, y is the offset down from the top edge.
        lp.y = (int) mContext.getResources().getDimension(R.dimen.pb_hq_pixel312);
        mDialogWindow.setAttributes(lp);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Hides the window but keeps the dialog, so show() can bring it back; dismiss() removes it.
     */
    public void hide() {
        dialog.hide();
    }

    public void dismiss() {
        dialog.dismiss();
    }

}
