/*
 * Builds and shows a non-cancelable dialog that explains the permissions being requested.
 * builder() inflates the layout and creates the Dialog, so it must run before the setters, which
 * use those views. setConfig fills the title and two explanation sections, and hides a section
 * whose title or text ends up empty; the button setters attach click handlers. show() skips a
 * finishing Activity, and isShowing, dismiss and setOnDismissListener check for a dialog that was
 * never built.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrero.pbkit.config.system.PbTradeConfigJson;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

/**
 * description： 权限提示弹窗
 */
public class PbPermissionDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView tv_logo;
    private TextView tv_logo_des;
    private TextView tv_storage;
    private TextView tv_storage_des;
    private Button btn_pos;
    private Button mBtn_neg;

    private LinearLayout logoLayout;
    private LinearLayout storaLayout;
    private RelativeLayout lLayout_bg;
    private Display display;
    public PbPermissionDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public PbPermissionDialog builder() {
        return builder(true);
    }
    /**
     * Each call inflates a new view tree and a new Dialog, replacing the references held from any
     * earlier call.
     */
    public PbPermissionDialog builder(boolean isShowClose) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.pb_permission_alertdialog, null); // 获取自定义布局
        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        txt_title = view.findViewById(R.id.txt_title);

        tv_logo   = view.findViewById(R.id.tv_premission_logo_tittle);
        tv_logo_des  = view.findViewById(R.id.tv_premission_logo_des);

        tv_storage   = view.findViewById(R.id.tv_premission_storage_tittle);
        tv_storage_des  = view.findViewById(R.id.tv_premission_storage_des);

        logoLayout = view.findViewById(R.id.ll_premission_logo);
        storaLayout = view.findViewById(R.id.ll_premission_storage);


        btn_pos = view.findViewById(R.id.btn_pos);
        // The positive button's background comes from the theme color c_28_1 rather than from the
        // layout.
        btn_pos.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_28_1"));
        mBtn_neg = view.findViewById(R.id.btn_dialog_neg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.PBPermissionDialogStyle);
        dialog.setContentView(view);
        // 设置点击空白区域不可取消
        dialog.setCanceledOnTouchOutside(false);
        // 设置返回键不可取消
        dialog.setCancelable(false);
        return this;
    }
    public PbPermissionDialog setConfig(String msg) {
        // Only the exact empty string fills every section from the config; any other text, null
        // included, replaces just the title and leaves both sections as the layout has them.
        if("".equals(msg)){
            // Each text comes from PbTradeConfigJson, with a built-in Chinese wording passed in as
            // the argument.
            txt_title.setText(PbTradeConfigJson.getInstance().getperTittle("需要下列权限才能正常使用"));
            tv_logo.setText(PbTradeConfigJson.getInstance().perLogoTittle("手机状态权限申请说明"));
            tv_logo_des.setText(PbTradeConfigJson.getInstance().perLogoDes("根据《证券公司交易终端信息管理技术规范》的要求，我们需收集您的设备信息用于交易留痕。若拒绝授权”读取手机信息”权限，将无法使用交易业务，但不影响您使用其他基础功能。"));
            // Reads back what the views now hold, so a null or empty result from the config hides
            // the whole section.
            if(TextUtils.isEmpty(tv_logo.getText()) || TextUtils.isEmpty(tv_logo_des.getText())){
                logoLayout.setVisibility(View.GONE);
            }

            // Unlike the other texts, the storage title passes an empty argument, so the storage
            // section shows only if the config call returns a non-empty title.
            tv_storage.setText(PbTradeConfigJson.getInstance().perStorageTittle(""));
            tv_storage_des.setText(PbTradeConfigJson.getInstance().perStorageDes("由于监管机构要求交易时需要留痕，同时为提升您的使用体验，记录崩溃日志，因此需要读取您的设备存储权限"));
            if(TextUtils.isEmpty(tv_storage.getText()) || TextUtils.isEmpty(tv_storage_des.getText())){
                storaLayout.setVisibility(View.GONE);
            }

        }else{
            txt_title.setText(msg);
        }
        return this;
    }

    public PbPermissionDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbPermissionDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public PbPermissionDialog setPositiveButton(String text,
                                              final View.OnClickListener listener) {
        btn_pos.setVisibility(View.VISIBLE);
        // Only "" gets the default label; null is passed to setText unchanged.
        if("".equals(text)){
            btn_pos.setText("开启权限");
        }else{
            btn_pos.setText(text);
        }

        // The listener must be non-null; it runs on click, and the dialog is not dismissed here.
        btn_pos.setOnClickListener(v -> listener.onClick(v));

        return this;
    }

    public PbPermissionDialog setNegativeButton(String text,
                                              final View.OnClickListener listener) {
        // If the layout has no such button, the call does nothing.
        if(mBtn_neg == null){
            return this;
        }
        mBtn_neg.setVisibility(View.VISIBLE);
        // Covers null as well as empty, and both get the default label.
        if(TextUtils.isEmpty(text)){
            text = "拒绝";
        }

        mBtn_neg.setText(text);

        mBtn_neg.setOnClickListener(v -> {
            listener.onClick(v);
            // Dismissed after the listener returns, so the listener still sees a showing dialog.
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        if (context instanceof Activity){
            // Showing over a finishing Activity is skipped; a non-Activity context always shows.
            if (!(((Activity) context).isFinishing())) {
                dialog.show();
            }
        } else {
            dialog.show();
        }
    }
    public boolean isShowing(){
        // Before builder() runs there is no dialog, so this reports false.
        if(dialog == null){
            return false;
        }
        return dialog.isShowing();
    }

    public void dismiss(){
        // Dismisses only while showing, so repeated calls do nothing.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }
}
