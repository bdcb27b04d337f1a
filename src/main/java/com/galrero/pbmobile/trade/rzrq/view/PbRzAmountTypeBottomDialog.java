/*
 * Shows a dialog anchored to the bottom of the screen that lists two amount types, by quantity and
 * by amount, and reports the choice to the Handler passed in. The constructor builds everything in
 * initView, in this order: layout, window size, adapter, data, item listener and theme colors.
 * Tapping a row sends a message with the row position, marks that row in the adapter and closes
 * the dialog. The cancel button only closes it.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzAmountTypeDialogAdapter;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRzAmountTypeBottomDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private View mKeyboardView;
    private ListView mListView;
    private PbRzAmountTypeDialogAdapter dataAdapter;
    private ArrayList<String> dataArray;
    private Handler mHandle;
    private Button cancelBt;


    public PbRzAmountTypeBottomDialog(Context context, Handler handler) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mHandle = handler;
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        mKeyboardView = View.inflate(context, R.layout.pb_jy_rz_amount_type_bottom_dialog, null);
        setContentView(mKeyboardView);
        // The window spans the full width and half the screen height left after the status bar.
        // For example, (2340 - 80) / 2 = 1130 px.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (PbViewTools.getScreenSize(context).heightPixels - SizeUtils.getStatusBarHeight(context)) / 2);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mListView = mKeyboardView.findViewById(R.id.pb_jy_rz_amount_type_bottom_dialog_list);
        dataArray = new ArrayList<>();
        cancelBt = mKeyboardView.findViewById(R.id.pb_jy_rz_amount_type_bottom_dialog_cancel_bt);
        cancelBt.setOnClickListener(this);

        dataAdapter = new PbRzAmountTypeDialogAdapter(context);
        mListView.setAdapter(dataAdapter);
        initData();
        initListener();
        setViewsColor();
    }


    private void initData() {

        // Positions follow this order, so the message carries 0 for by quantity and 1 for by
        // amount.
        if (dataArray != null && dataAdapter != null) {
            dataArray.add("按数量");
            dataArray.add("按金额");
            dataAdapter.setData(dataArray);
        }

    }

    private void initListener() {

        if (mListView == null) {
            return;
        }
        mListView.setOnItemClickListener((parent, itemView, position, id) -> {

            // Ignores any position past the adapter's last row.
            if (dataAdapter != null && (dataAdapter.getCount() - 1) >= position) {
                // The receiving handler tells this message apart by its what value and reads the
                // choice under the key amountType.
                Message msg = mHandle.obtainMessage();
                msg.what = 20000;
                Bundle bundle = new Bundle();
                // The bundle is filled after setData; the message still receives the value because
                // it holds this same Bundle object.
                msg.setData(bundle);
                bundle.putInt("amountType", position);
                mHandle.sendMessage(msg);
                // The highlight is updated before dismissing, so it is already in place the next
                // time showDialog is called.
                dataAdapter.setSelected(position);
                dismiss();
            }
        });
    }

    public void setViewsColor() {
        // Public, so callers can apply the theme colors to the same views again.
        cancelBt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7", "c_6_7"));

        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(
                mKeyboardView,
                R.id.pb_jy_rz_amount_type_bottom_dialog_cancel_bt,
                "c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mKeyboardView,
                R.id.pb_jy_rz_amount_type_bottom_dialog_list,
                "c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(
                mKeyboardView,
                R.id.pb_jy_rz_amount_type_bottom_dialog_main_re,
                "c_2_10");
    }

    /**
     * Changes only the adapter's highlight and sends no message.
     */
    public void setCurrentSelected(int select) {
        if (dataAdapter != null) {
            dataAdapter.setSelected(select);
        }
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }
        // Only the cancel button is registered with this listener in initView.
        if (v.getId() == cancelBt.getId()) {
            dismissDialog();
        }
    }
}
