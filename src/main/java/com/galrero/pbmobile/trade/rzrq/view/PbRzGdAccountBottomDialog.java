/*
 * Bottom sheet dialog that lists the account strings returned by the current trade data for
 * markets "SHSE-A" and "SZSE-A" and reports a tapped row through a Handler. The constructor
 * inflates the layout and sizes the window to full width and half the screen height below the
 * status bar, pinned to the bottom. It then fills the adapter once and wires the listeners.
 * Tapping a row sends message 20006 carrying the row position, marks that row selected and
 * dismisses; the cancel button only dismisses.
 */
package com.galrero.pbmobile.trade.rzrq.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.galrero.pbmobile.R;
import com.galrero.pbmobile.notchutils.SizeUtils;
import com.galrero.pbmobile.trade.rzrq.adapter.PbRzGdAccountDialogAdapter;
import com.galrero.uimanager.data.PbGdzhData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.ArrayList;

public class PbRzGdAccountBottomDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private View mKeyboardView;
    private ListView mListView;
    /**
     * Receives the what = 20006 message for each accepted row tap.
     */
    private Handler mHandle;
    private PbRzGdAccountDialogAdapter dataAdapter;
    /**
     * Rows in display order: every "SHSE-A" account, then every "SZSE-A" account; tapped positions
     * index into this order.
     */
    private ArrayList<PbGdzhData> dataArray;
    private Button cancelBt;
    public PbRzGdAccountBottomDialog(Context context, Handler handler) {
        super(context, R.style.ActionSheetDialogStyle);
        mHandle = handler;
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mKeyboardView = View.inflate(mContext, R.layout.pb_jy_rz_gd_account_bottom_dialog, null);
        setContentView(mKeyboardView);

        Window window = getWindow();
        // Height is half of the screen height less the status bar: with a 2400 px screen and a 100
        // px status bar, (2400 - 100) / 2 = 1150 px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (PbViewTools.getScreenSize(context).heightPixels - SizeUtils.getStatusBarHeight(context)) / 2);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        mListView = mKeyboardView.findViewById(R.id.pb_jy_rz_amount_type_bottom_dialog_list);
        dataArray = new ArrayList<>();
        cancelBt = mKeyboardView.findViewById(R.id.pb_jy_rz_amount_type_bottom_dialog_cancel_bt);
        cancelBt.setOnClickListener(this);
        dataAdapter = new PbRzGdAccountDialogAdapter(mContext);
        mListView.setAdapter(dataAdapter);

        // dataArray and the adapter are created above; initData() must stay after them, or it
        // returns without loading anything.
        initData();
        initListener();
        setViewsColor();
    }

    private void initData() {
        if(dataArray == null || dataAdapter == null){
            return;
        }
        initGDZH();
        dataAdapter.setData(dataArray);
    }

    /**
     * Adds entries only while dataArray is empty, so a repeated call cannot duplicate rows; with
     * no current trade data the list stays empty.
     */
    private void initGDZH(){
        PbTradeData mTradeData = PbJYDataManager.getInstance().getCurrentTradeData();
        if(mTradeData == null){
            return;
        }
        ArrayList<String> shdaArray = mTradeData.GetStockGDZHFromMarket("SHSE-A");
        ArrayList<String> szdaArray = mTradeData.GetStockGDZHFromMarket("SZSE-A");
        if(dataArray.size() <= 0) {
            if (shdaArray.size() > 0) {
                for (int i = 0; i < shdaArray.size(); i++) {
                    PbGdzhData data = new PbGdzhData("SHSE-A", shdaArray.get(i));
                    dataArray.add(data);
                }
            }
            if (szdaArray.size() > 0) {
                for (int i = 0; i < szdaArray.size(); i++) {
                    PbGdzhData data = new PbGdzhData("SZSE-A", szdaArray.get(i));
                    dataArray.add(data);
                }
            }
        }

    }

    private void initListener(){
        if(mListView == null){
            return;
        }
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if(dataAdapter != null){
                // Ignores positions past the last adapter row, e.g. position 3 when the count is
                // 3.
                if(dataAdapter.getCount() - 1 < position){
                    return;
                }
                Message message = mHandle.obtainMessage();
                message.what = 20006;
                Bundle data = new Bundle();
                message.setData(data);
                // The tapped position is stored under key "GDZH"; it follows dataArray's order,
                // Shanghai entries first.
                data.putInt("GDZH",position);
                mHandle.sendMessage(message);
                // The adapter records the selection, so the row stays highlighted if this same
                // dialog is shown again.
                dataAdapter.setSelected(position);
                dismiss();
            }
        });
    }

    public void setViewsColor() {
        cancelBt.setBackground(PbThemeManager.getInstance().createBackgroundRoundRectShape("c_6_7","c_6_7"));
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_amount_type_bottom_dialog_cancel_bt,"c_1_4");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_amount_type_bottom_dialog_list,"c_2_10");
        PbThemeManager.getInstance().setBackgroundColorByResIdWithPbColorId(mKeyboardView, R.id.pb_jy_rz_amount_type_bottom_dialog_main_re,"c_2_10");
    }

    /**
     * Lets callers restore a highlighted row, e.g. from a previously sent position; does nothing
     * without an adapter.
     */
    public void setCurrentSelected(int selected){
        if(dataAdapter != null){
            dataAdapter.setSelected(selected);
        }
    }
    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * Only the cancel button is registered with this listener; a click from any other view is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == cancelBt.getId()) {
            dismissDialog();
        }
    }
}
