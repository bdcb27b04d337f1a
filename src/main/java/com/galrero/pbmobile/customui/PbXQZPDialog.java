/*
 * Shows a list of JSON rows in a centred dialog that closes only through its button. The
 * constructor builds the Dialog, applies the theme colours and attaches an adapter over an empty
 * array. Each showWithData call swaps in the new array and refreshes the list before showing, so
 * one instance can be reused.
 */
package com.galrero.pbmobile.customui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import net.minidev.json.JSONArray;

public class PbXQZPDialog {
    private Dialog mDialog;
    private ListView mListView;
    private PbXQZPDialogAdapter mAdapter;

    public PbXQZPDialog(Context context) {
        initDialog(context);
    }

    public void showWithData(JSONArray datas) {
        refreshWithData(datas);
        mDialog.show();
    }

    private void initDialog(Context context) {
        mDialog = new Dialog(context, R.style.AlertDialogStyle);
        mDialog.setContentView(R.layout.pb_xqzq_dialog_back);
        // Back press and outside taps are both disabled, leaving the button as the only way to
        // close the dialog.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setGravity(Gravity.CENTER);

        mListView = (ListView) mDialog.findViewById(R.id.pb_xqzp_dialog_list);

        Button btn = (Button) mDialog.findViewById(R.id.pb_xqzp_dialog_list_btn);
        btn.setOnClickListener(view -> mDialog.dismiss());
        initViewColor(mDialog);
        // An empty array gives the list a working adapter with no rows before any data arrives.
        mAdapter = new PbXQZPDialogAdapter(new JSONArray());
        mListView.setAdapter(mAdapter);
    }

    private void initViewColor(Dialog view) {
        PbThemeManager.getInstance().setBackgroundColor(view.findViewById(R.id.pb_xqzp_dia_back), "c_7_1");
        PbThemeManager.getInstance().setTextColor((TextView) view.findViewById(R.id.tv), "c_1_6");
        PbThemeManager.getInstance().setTextColor((TextView) view.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_1_1");
        PbThemeManager.getInstance().setBackgroundColor(view.findViewById(R.id.pb_xqzp_dialog_list_btn), "c_7_1");
        PbThemeManager.getInstance().setBackgroundColor(view.findViewById(R.id.ll), "c_4_2");
        PbThemeManager.getInstance().setTextColor((TextView) view.findViewById(R.id.name), "c_1_6");
        PbThemeManager.getInstance().setTextColor((TextView) view.findViewById(R.id.fangxiang), "c_1_6");
        PbThemeManager.getInstance().setTextColor((TextView) view.findViewById(R.id.shuliang), "c_1_6");

    }

    /**
     * The adapter keeps the array reference itself, and notifyDataSetChanged makes the list redraw
     * its rows from it.
     */
    private void refreshWithData(JSONArray datas) {
        mAdapter.setDatas(datas);
        mAdapter.notifyDataSetChanged();
    }
}
