/*
 * Shows a list of strings in a dialog pinned near the top of the screen. builder() inflates the
 * layout, applies theme colors, attaches a one-column RecyclerView adapter, and places the window
 * at full width, 40 dp below the top. It must run before setAdapter, the cancel setters and show.
 * setAdapter hands the strings to the adapter, while show and dismiss first check that an Activity
 * context is neither destroyed nor finishing.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;
import com.galrero.uimanager.data.tools.PbViewTools;

import java.util.List;

public class PbPopupDialog {

    private Context context;
    private Dialog dialog;
    private RecyclerView rv_action;
    private PbPopupDialogdapter adapter;

    private LinearLayout lineBg;
    private Display display;

    public PbPopupDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * A non-Activity context always counts as valid; an Activity counts only while it is neither
     * finishing nor destroyed.
     */
    private boolean isValidContext() {
        if (context instanceof Activity) {
            return ((Activity) context) != null && !((Activity) context).isDestroyed() && !((Activity) context).isFinishing();
        }
        return true;
    }

    public PbPopupDialog builder() {

        // 获取自定义布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_popup_list_dialog, null);
        lineBg = view.findViewById(R.id.lLayout_bg);
        rv_action = view.findViewById(R.id.detail_recycle);
        // The colors need lineBg and rv_action, and the adapter needs rv_action, so these steps
        // come after the lookups.
        initViewColors(view);
        initRecycleView();
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The background spans the whole display width, and its height follows the content.
        lineBg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        //获取窗口属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口出现的位置
        lp.x = 0; // 新位置X坐标
        //40 是距离窗口头部的高度
        lp.y = PbViewTools.dip2px(40); // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        // With TOP gravity, lp.y counts down from the top edge, and lp.x of 0 adds no horizontal
        // shift.
        dialogWindow.setGravity(Gravity.TOP);
        return this;
    }
    public void initViewColors(View rootView) {
        lineBg.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        rv_action.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        // Colors the view with id txt_option_name in the dialog layout, not the list rows, which
        // the adapter themes.
        PbThemeManager.getInstance().setTextColorByResIdWithPbColorId(rootView, R.id.txt_option_name, "c_1_6");

    }

    public void initRecycleView(){
        adapter = new PbPopupDialogdapter(context);
        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(context, 1);
        rv_action.setLayoutManager(manager);
        rv_action.setAdapter(adapter);
    }

    public PbPopupDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbPopupDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbPopupDialog setAdapter(List<String> data) {
        // Before builder() both are null and the data is dropped; a null list is also ignored by
        // the adapter.
        if(rv_action!=null && adapter!=null){
            adapter.setData(data);
        }
        return this;
    }

    public void setTextData(LinearLayout mLayout,TextView mTextView,String key){
        // A null or empty key hides the whole row instead of showing a blank label.
        if(TextUtils.isEmpty(key)){
            mLayout.setVisibility(View.GONE);
        }else{
            mLayout.setVisibility(View.VISIBLE);
            mTextView.setText(key);
        }
    }

    public void clear() {
    }

    public void show() {
        if (context instanceof Activity){
            // The dialog shows only while the hosting Activity is alive.
            if (isValidContext()) {
                dialog.show();
            }
        } else {
            dialog.show();
        }

    }

    public boolean isShowing(){
        if(dialog == null){
            return false;
        }
        return dialog.isShowing();
    }

    public void dismiss(){
        // With a destroyed or finishing Activity, the dialog is left as it is rather than
        // dismissed.
        if (dialog != null && isValidContext()) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }
}
