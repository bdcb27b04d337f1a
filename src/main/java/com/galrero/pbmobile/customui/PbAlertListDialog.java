/*
 * Shows a dialog with an optional title, a list of key/value rows taken from a Map, and one bottom
 * button that runs a listener and closes the dialog. The constructor reads the default display.
 * builder() inflates the layout, creates the Dialog and attaches a PbAlertListDialogAdapter, and
 * the setters then fill in the title, rows and button before show(). The context must be non-null,
 * and builder() must run before any other method, because every method dereferences the fields it
 * sets.
 */
package com.galrero.pbmobile.customui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Map;

public class PbAlertListDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private RecyclerView alert_recycle;
    private TextView txt_cancel;
    private View sep_line, sep_line2;
    private Display display;
    private PbAlertListDialogAdapter pbAlertListDialogAdapter;

    public PbAlertListDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns false only for an Activity that is destroyed or finishing; any other context is
     * treated as valid.
     */
    private boolean isValidContext(){
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    public PbAlertListDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_list_alert_dialog, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        txt_title = (TextView) view.findViewById(R.id.txt_title);

        alert_recycle = (RecyclerView) view.findViewById(R.id.alert_recycle);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        //两根线
        sep_line = (View) view.findViewById(R.id.alert_sep_line);
        sep_line2 = (View) view.findViewById(R.id.alert_sep_line2);

        //设置基础色彩
        initViewColors();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this, the background is narrowed to 70% of the display width, for example 756 px
        // on a 1080 px display, while the inflated view keeps the full width as its minimum.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));

        // The adapter is created only if none exists yet, while the layout manager is replaced on
        // every builder() call.
        if (pbAlertListDialogAdapter == null){
            pbAlertListDialogAdapter = new PbAlertListDialogAdapter();
            alert_recycle.setAdapter(pbAlertListDialogAdapter);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        alert_recycle.setLayoutManager(layoutManager);

        return this;
    }

    public PbAlertListDialog setTitle(String title) {
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public PbAlertListDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PbAlertListDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Empty text becomes the default label. The click runs listener, which must be non-null, and
     * then dismisses the dialog.
     */
    public PbAlertListDialog setButton(String text, final View.OnClickListener listener) {
        if ("".equals(text)) {
            txt_cancel.setText("取消");
        } else {
            txt_cancel.setText(text);
        }
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * A null or empty map hides the list; otherwise the rows are replaced through the adapter,
     * which builder() has normally created already.
     */
    public PbAlertListDialog setAdaperList(Map<String, String> data){
        if(data != null && data.size() != 0){
            alert_recycle.setVisibility(View.VISIBLE);
            if (pbAlertListDialogAdapter == null){
                pbAlertListDialogAdapter = new PbAlertListDialogAdapter();
                alert_recycle.setAdapter(pbAlertListDialogAdapter);
                pbAlertListDialogAdapter.setData(data);
            }else{
                pbAlertListDialogAdapter.setData(data);
            }
        }else{
            alert_recycle.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * With an Activity context, that Activity must still be alive; any other context shows the
     * dialog directly.
     */
    public void show() {
        if(context instanceof Activity){
            if(isValidContext()){
                dialog.show();
            }
        }else{
            dialog.show();
        }
    }

    /**
     * Dismisses without checking whether the dialog is showing or the Activity is alive.
     */
    public void dismiss(){
        dialog.dismiss();
    }

    /**
     * Casts the layout background to GradientDrawable to tint it while keeping its shape, so that
     * background must be a GradientDrawable. builder() calls this once all views are found.
     */
    public void initViewColors() {
        GradientDrawable gradientDrawableBg = (GradientDrawable) lLayout_bg.getBackground();
        gradientDrawableBg.setColor(PbThemeManager.getInstance().getColorById("c_7_1"));
        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_title.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_1"));
        txt_cancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        txt_cancel.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_4"));
        alert_recycle.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_8_4"));
        sep_line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_2"));
        sep_line2.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_3_2"));
    }
}
