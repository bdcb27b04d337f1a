/*
 * Builds a themed confirmation dialog for orders and plain prompts in two phases: builder inflates
 * the layout, hides every part and creates the Dialog, and it must run before any setter, because
 * the setters write to the views it finds. Most setters fill texts and raise a show flag, and
 * setLayout, run by show, turns those flags into visibility. The cancel hint and the stop-loss and
 * take-profit lines are the exception and change at once. Setters return self() typed as T. clear
 * lowers the flags for reuse, and onThemeChanged repaints the views.
 */
package com.galrero.pbmobile.customui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbOnThemeChangedListener;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.ArrayList;

/**
 * 委托下单提示弹框
 */
public class PbAlertDialog<T extends PbAlertDialog<T>> implements PbOnThemeChangedListener
{
    /**
     * Context the dialog is built on; when it is an Activity, show and dismiss act only while that
     * activity is neither finishing nor destroyed.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Default display of the window manager, read only by builder to size the dialog's width.
     */
    private Display display;

    /**
     * Root of the dialog content; builder sets its width and initViewColors recolors its
     * background, which must therefore be a GradientDrawable.
     */
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg1;
    private EditText edit_num;
    private EditText edit_num2;
    /**
     * Container of the fs section with its separator img_sepLine; setKJFS shows both, while the
     * rows of the section follow their own flags.
     */
    private LinearLayout lLayout_kjfs;
    private ImageView img_sepLine;
    /**
     * Container of the zd section with its separator img_sepLine2, shown by setKJZD; its rows use
     * the views ending in _fs2.
     */
    private LinearLayout lLayout_kjfs2;
    private ImageView img_sepLine2;
    private TextView txt_optionname, txt_optionnamevalue;
    private TextView txt_optioncode, txt_optioncodevalue;
    private TextView txt_wtjg, txt_wtjgvalue;
    private TextView txt_wtsl, txt_wtslvalue;
    private TextView txt_bzj, txt_bzjvalue;
    private TextView txt_jylx, txt_jylxvalue;
    private TextView txt_cancel;
    private CheckBox check_notify;

    private TextView txt_optionname_fs, txt_optionnamevalue_fs;
    private TextView txt_optioncode_fs, txt_optioncodevalue_fs;
    private TextView txt_wtjg_fs, txt_wtjgvalue_fs;
    private TextView txt_wtsl_fs, txt_wtslvalue_fs;
    private TextView txt_bzj_fs, txt_bzjvalue_fs;
    private TextView txt_jylx_fs, txt_jylxvalue_fs;

    private TextView txt_optionname_fs2, txt_optionnamevalue_fs2;
    private TextView txt_optioncode_fs2, txt_optioncodevalue_fs2;
    private TextView txt_wtjg_fs2, txt_wtjgvalue_fs2;
    private TextView txt_wtsl_fs2, txt_wtslvalue_fs2;
    private TextView txt_bzj_fs2, txt_bzjvalue_fs2;
    private TextView txt_jylx_fs2, txt_jylxvalue_fs2;

    /**
     * Countdown line filled by setTimeReminder.
     */
    private TextView tv_time_reminder;
    /** Stop-loss / take-profit rows of the main, fs and zd sections. */
    private TextView txt_zszy, txt_zszy_fs, txt_zszy_fs2;
    /**
     * Stop-loss and take-profit spreads of the main section, kept so that setZSJC and setZYJC can
     * each rebuild both lines from the two fields.
     */
    private String mZSJC, mZYJC;
    /**
     * Set by setShowEditInput; show needs it together with showEdit before it focuses the field
     * and asks for the soft keyboard.
     */
    private boolean showEditInput = false;

    /**
     * Scrolling block for the long text of setTzxxMsg; setLayout shows or hides the scroll view,
     * not the text inside it.
     */
    private ScrollView scroll_tzxx;
    private TextView txt_msg_tzxx;

    private View line_center;
    /**
     * Holds the positive and negative buttons side by side; img_line separates them when both
     * show.
     */
    private View button_container_horizontal;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;

    /**
     * Holds the three stacked buttons of setButton1, setButton2 and setButton3; img_line2 sits
     * between buttons 1 and 2, img_line3 between 2 and 3.
     */
    private View button_container_vertical;
    private Button btn_1;
    private Button btn_2;
    private Button btn_3;
    private ImageView img_line2;
    private ImageView img_line3;

    /**
     * Show flags: each setter raises its own flag, setLayout reads them when show runs, and clear
     * lowers them. A flag raised after show changes nothing on screen until show is called again.
     */
    private boolean showTitle = false;
    private boolean showTimeMsg = false;
    private boolean showTzxxMsg = false;
    private boolean showMsg = false;
    private boolean showMsg1 = false;
    private boolean showEdit = false;
    private boolean showEdit2 = false;
    private boolean showOptionInfo = false;
    /**
     * Raised by setOptionZdc. setLayout then hides the price row. A setOptionInfo call made
     * afterwards also relabels the type row 委托类型.
     */
    private boolean showOptionInfoZdc = false;
    private boolean showOptionBZJ = false;
    private boolean showOptionJYLX = false;
    private boolean showCancelConfirm = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showKJFS = false;
    private boolean showKJZD = false;
    private boolean showOptionInfo_fs = false;
    private boolean showOptionInfo_zd = false;
    private boolean showOptionBZJ_fs = false;
    private boolean showOptionJYLX_fs = false;
    private boolean showOptionJYLX_zd = false;
    private boolean showCheckBox = false;
    /**
     * When true, the negative button runs its listener but leaves the dialog open. The value is
     * read at click time, so it may be set before or after setNegativeButton.
     */
    private boolean bNegBtnKeepDialog = false;
    /**
     * Needed for the contract code row of the main section: under showOptionInfo that row stays
     * hidden unless this flag is raised as well.
     */
    private boolean showDataInfo  = false;
    /**
     * Marks the cancel-list form of setXQCDListTxt. In that form the type row shows only when
     * showOptionJYLX is raised, not merely because showOptionInfo is.
     */
    private boolean xqDialog = false;

    private boolean showBtn1 = false;
    private boolean showBtn2 = false;
    private boolean showBtn3 = false;

    /**
     * Back-key behaviour: true asks for confirmation before closing, false makes the dialog ignore
     * the back key.
     */
    private boolean isShowBackDialog = true;

    /**
     * Cancel hint. setCDHint makes it visible directly rather than through setLayout, and only
     * clear hides it again.
     */
    private PbTextView mChaiDanHint;

    /**
     * An Activity counts as valid only while it is not finishing or destroyed; any other kind of
     * context always counts as valid.
     */
    private boolean isValidContext() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity != null && !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * Only stores the context and the display. Nothing is inflated until builder runs, so before
     * that isShowing is false and the setters would dereference views that are still null.
     */
    public PbAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout and looks up every view. Each view is hidden so that it shows only when
     * a setter raises its flag. Then it creates the Dialog in AlertDialogStyle. Calling it again
     * on the same instance replaces all views and the Dialog, but the flags keep their values.
     */
    public T builder() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_order_alertdialog, null);

        lLayout_bg = view.findViewById(R.id.lLayout_bg);

        txt_title = view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        txt_msg1 = view.findViewById(R.id.txt_msg1);
        txt_msg1.setVisibility(View.GONE);
        edit_num = view.findViewById(R.id.edit_num);
        edit_num2 = view.findViewById(R.id.edit_num2);
        edit_num2.setVisibility(View.GONE);
        edit_num.setVisibility(View.GONE);

        check_notify = view.findViewById(R.id.check_notify);
        check_notify.setVisibility(View.GONE);
        txt_optionname = view.findViewById(R.id.txt_optionname);
        txt_optionname.setVisibility(View.GONE);
        txt_optionnamevalue = view.findViewById(R.id.txt_optionnamevalue);
        txt_optionnamevalue.setVisibility(View.GONE);
        txt_optioncode = view.findViewById(R.id.txt_optioncode);
        txt_optioncode.setVisibility(View.GONE);
        txt_optioncodevalue = view.findViewById(R.id.txt_optioncodevalue);
        txt_optioncodevalue.setVisibility(View.GONE);
        txt_wtjg = view.findViewById(R.id.txt_wtjg);
        txt_wtjg.setVisibility(View.GONE);
        txt_wtjgvalue = view.findViewById(R.id.txt_wtjgvalue);
        txt_wtjgvalue.setVisibility(View.GONE);
        txt_wtsl = view.findViewById(R.id.txt_wtsl);
        txt_wtsl.setVisibility(View.GONE);
        txt_wtslvalue = view.findViewById(R.id.txt_wtslvalue);
        txt_wtslvalue.setVisibility(View.GONE);
        txt_bzj = view.findViewById(R.id.txt_bzj);
        txt_bzj.setVisibility(View.GONE);
        txt_bzjvalue = view.findViewById(R.id.txt_bzjvalue);
        txt_bzjvalue.setVisibility(View.GONE);
        txt_jylx = view.findViewById(R.id.txt_jylx);
        txt_jylx.setVisibility(View.GONE);
        txt_jylxvalue = view.findViewById(R.id.txt_jylxvalue);
        txt_jylxvalue.setVisibility(View.GONE);
        txt_cancel = view.findViewById(R.id.txt_cancel);
        txt_cancel.setVisibility(View.GONE);

        lLayout_kjfs = view.findViewById(R.id.layout_kjfs);
        lLayout_kjfs.setVisibility(View.GONE);
        img_sepLine = view.findViewById(R.id.sep_line);
        img_sepLine.setVisibility(View.GONE);
        txt_optionname_fs = view.findViewById(R.id.txt_optionname_fs);
        txt_optionname_fs.setVisibility(View.GONE);
        txt_optionnamevalue_fs = view.findViewById(R.id.txt_optionnamevalue_fs);
        txt_optionnamevalue_fs.setVisibility(View.GONE);
        txt_optioncode_fs = view.findViewById(R.id.txt_optioncode_fs);
        txt_optioncode_fs.setVisibility(View.GONE);
        txt_optioncodevalue_fs = view.findViewById(R.id.txt_optioncodevalue_fs);
        txt_optioncodevalue_fs.setVisibility(View.GONE);
        txt_wtjg_fs = view.findViewById(R.id.txt_wtjg_fs);
        txt_wtjg_fs.setVisibility(View.GONE);
        txt_wtjgvalue_fs = view.findViewById(R.id.txt_wtjgvalue_fs);
        txt_wtjgvalue_fs.setVisibility(View.GONE);
        txt_wtsl_fs = view.findViewById(R.id.txt_wtsl_fs);
        txt_wtsl_fs.setVisibility(View.GONE);
        txt_wtslvalue_fs = view.findViewById(R.id.txt_wtslvalue_fs);
        txt_wtslvalue_fs.setVisibility(View.GONE);
        txt_bzj_fs = view.findViewById(R.id.txt_bzj_fs);
        txt_bzj_fs.setVisibility(View.GONE);
        txt_bzjvalue_fs = view.findViewById(R.id.txt_bzjvalue_fs);
        txt_bzjvalue_fs.setVisibility(View.GONE);
        txt_jylx_fs = view.findViewById(R.id.txt_jylx_fs);
        txt_jylx_fs.setVisibility(View.GONE);
        txt_jylxvalue_fs = view.findViewById(R.id.txt_jylxvalue_fs);
        txt_jylxvalue_fs.setVisibility(View.GONE);

        lLayout_kjfs2 = view.findViewById(R.id.layout_kjfs2);
        lLayout_kjfs2.setVisibility(View.GONE);
        img_sepLine2 = view.findViewById(R.id.sep_line2);
        img_sepLine2.setVisibility(View.GONE);
        txt_optionname_fs2 = view.findViewById(R.id.txt_optionname_fs2);
        txt_optionname_fs2.setVisibility(View.GONE);
        txt_optionnamevalue_fs2 = view.findViewById(R.id.txt_optionnamevalue_fs2);
        txt_optionnamevalue_fs2.setVisibility(View.GONE);
        txt_optioncode_fs2 = view.findViewById(R.id.txt_optioncode_fs2);
        txt_optioncode_fs2.setVisibility(View.GONE);
        txt_optioncodevalue_fs2 = view.findViewById(R.id.txt_optioncodevalue_fs2);
        txt_optioncodevalue_fs2.setVisibility(View.GONE);
        txt_wtjg_fs2 = view.findViewById(R.id.txt_wtjg_fs2);
        txt_wtjg_fs2.setVisibility(View.GONE);
        txt_wtjgvalue_fs2 = view.findViewById(R.id.txt_wtjgvalue_fs2);
        txt_wtjgvalue_fs2.setVisibility(View.GONE);
        txt_wtsl_fs2 = view.findViewById(R.id.txt_wtsl_fs2);
        txt_wtsl_fs2.setVisibility(View.GONE);
        txt_wtslvalue_fs2 = view.findViewById(R.id.txt_wtslvalue_fs2);
        txt_wtslvalue_fs2.setVisibility(View.GONE);
        txt_bzj_fs2 = view.findViewById(R.id.txt_bzj_fs2);
        txt_bzj_fs2.setVisibility(View.GONE);
        txt_bzjvalue_fs2 = view.findViewById(R.id.txt_bzjvalue_fs2);
        txt_bzjvalue_fs2.setVisibility(View.GONE);
        txt_jylx_fs2 = view.findViewById(R.id.txt_jylx_fs2);
        txt_jylx_fs2.setVisibility(View.GONE);
        txt_jylxvalue_fs2 = view.findViewById(R.id.txt_jylxvalue_fs2);
        txt_jylxvalue_fs2.setVisibility(View.GONE);

        line_center = view.findViewById(R.id.line_center);
        button_container_horizontal = view.findViewById(R.id.button_container_horizontal);
        button_container_horizontal.setVisibility(View.GONE);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        button_container_vertical = view.findViewById(R.id.button_container_vertical);
        button_container_vertical.setVisibility(View.GONE);
        btn_1 = view.findViewById(R.id.btn_1);
        btn_1.setVisibility(View.GONE);
        btn_2 = view.findViewById(R.id.btn_2);
        btn_2.setVisibility(View.GONE);
        btn_3 = view.findViewById(R.id.btn_3);
        btn_3.setVisibility(View.GONE);
        img_line2 = view.findViewById(R.id.img_line2);
        img_line2.setVisibility(View.GONE);
        img_line3 = view.findViewById(R.id.img_line3);
        img_line3.setVisibility(View.GONE);
        tv_time_reminder = view.findViewById(R.id.tv_time_reminder);
        tv_time_reminder.setVisibility(View.GONE);
        txt_zszy = view.findViewById(R.id.txt_zszy);
        txt_zszy.setVisibility(View.GONE);
        txt_zszy_fs = view.findViewById(R.id.txt_zszy_fs);
        txt_zszy_fs.setVisibility(View.GONE);
        txt_zszy_fs2 = view.findViewById(R.id.txt_zszy_fs2);
        txt_zszy_fs2.setVisibility(View.GONE);

        scroll_tzxx = view.findViewById(R.id.scroll_tzxx);
        scroll_tzxx.setVisibility(View.GONE);
        txt_msg_tzxx = view.findViewById(R.id.txt_msg_tzxx);

        mChaiDanHint = view.findViewById(R.id.pb_wt_dialog_cd_hint);

        // Colors are applied only after every view has been found, because initViewColors touches
        // all of them.
        initViewColors();

        //定义Dialog布局和参数
        dialog = new Dialog(context,R.style.AlertDialogStyle);
        // After the content is set, the background is sized to 70% of the display width and wraps
        // its content in height. For example, 756 px on a 1080 px wide display; the int cast drops
        // any fraction.
        dialog.setContentView(view);

        //调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.7), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Acts on the back key's key-down only. When isShowBackDialog is false the key is consumed
        // and the dialog stays open. Otherwise a second PbAlertDialog opens on the current
        // activity and asks 确认关闭当前对话框?, and only its 确定 closes this dialog. Any other key or event
        // returns false.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!isShowBackDialog) {
                        return true;
                    }
                    // The confirmation is built on the activity on top of PbActivityStack, not on
                    // this dialog's context. Its negative listener is empty because
                    // setNegativeButton's wrapper already closes the confirmation itself.
                    new PbAlertDialog(PbActivityStack.getInstance().currentActivity())
                            .builder()
                            .setMsg("确认关闭当前对话框?")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // dialogInterface is this dialog, so 确定 closes both: the
                                    // confirmation through its own button wrapper, and this dialog
                                    // here.
                                    dialogInterface.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                    return true;
                }
                return false;
            }
        });

        // Returned as T so that a call chain starting at builder keeps the caller's subclass type.
        return self();
    }

    /**
     * Paints every view from the theme by color id. The backgrounds of lLayout_bg and the two
     * horizontal buttons are recolored in place, so they must be GradientDrawable. Because it
     * overwrites every text color, a theme change also undoes colors given by setMsg1,
     * setOptionJYLX, setButtonColor and similar setters. It also resets the positive button
     * background set by setOptionInfo.
     */
    public void initViewColors()
    {
        ((GradientDrawable) lLayout_bg.getBackground()).setColor(PbThemeManager.getInstance().getColorById("c_7_1"));

        txt_title.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        txt_msg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_msg1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        edit_num.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        edit_num2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_7"));
        check_notify.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        txt_optionname.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optionnamevalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncode.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncodevalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjgvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtsl.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtslvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_bzj.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_bzjvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_cancel.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        img_sepLine.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));

        txt_optionname_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optionnamevalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncode_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncodevalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjg_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjgvalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtsl_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtslvalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        txt_bzj_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_bzjvalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylx_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        img_sepLine2.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));

        txt_optionname_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optionnamevalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncode_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_optioncodevalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjg_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtjgvalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtsl_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_wtslvalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        txt_bzj_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_bzjvalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylx_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_jylxvalue_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));

        line_center.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        btn_neg.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        btn_pos.setTextColor(PbThemeManager.getInstance().getColorById("c_1_5"));
        img_line.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));

        ((GradientDrawable) btn_neg.getBackground()).setColor(PbThemeManager.getInstance().getColorById("c_7_4"));
        ((GradientDrawable) btn_pos.getBackground()).setColor(PbThemeManager.getInstance().getColorById("c_7_3"));

        btn_1.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));
        btn_3.setTextColor(PbThemeManager.getInstance().getColorById("c_1_1"));

        img_line2.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));
        img_line3.setBackgroundColor(PbThemeManager.getInstance().getColorById("c_7_2"));

        tv_time_reminder.setTextColor(PbThemeManager.getInstance().getColorById("c_1_2"));

        txt_msg_tzxx.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zszy.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zszy_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        txt_zszy_fs2.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
    }

    @Override
    public void onThemeChanged() {
        // Runs from the theme listener. Only colors change; texts and visibility stay as they are.
        initViewColors();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Unchecked cast, correct only when the instance really is a T, as with class X extends
        // PbAlertDialog<X>; raw use, as in the back-key confirmation, just gets the raw type.
        return (T) this;
    }

    /**
     * Puts the number between fixed words. For example, msg "5" gives "----- 未成交5秒后撤单 -----", and
     * an empty msg leaves the number out.
     */
    public T setTimeReminder(String msg){
        showTimeMsg = true;
        String textHint = "----- 未成交" + msg + "秒后撤单 -----";
        if ("".equals(msg)) {
            tv_time_reminder.setText(textHint);
        } else {
            tv_time_reminder.setText(textHint);
        }
        return self();
    }
    /**
     * Long notice text for the scrolling block; an empty msg clears it.
     */
    public T setTzxxMsg(String msg){
        showTzxxMsg = true;
        if ("".equals(msg)) {
            txt_msg_tzxx.setText("");
        } else {
            txt_msg_tzxx.setText(msg);
        }
        return self();
    }
    /**
     * An empty title shows the placeholder 标题. Whether the title shows at all is decided by
     * setLayout, together with setMsg.
     */
    public T setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return self();
    }

    /**
     * An empty msg clears the text. A String argument selects this overload rather than the
     * CharSequence one.
     */
    public T setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return self();
    }

    /**
     * Sets the text exactly as given, so a styled CharSequence keeps its spans.
     */
    public T setMsg(CharSequence msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return self();
    }


    /**
     * Second message line. A textColor of -1 keeps the current color, so opaque white (0xFFFFFFFF,
     * which is -1 as an int) cannot be chosen here. Any other value replaces the color until
     * initViewColors runs again.
     */
    public T setMsg1(String msg, int textColor) {
        showMsg1 = true;
        if ("".equals(msg)) {
            txt_msg1.setText("");
        } else {
            txt_msg1.setText(msg);
        }
        if (textColor != -1) {
            txt_msg1.setTextColor(textColor);
        }
        return self();
    }

    /**
     * A null or empty msg keeps the check box text from the layout. Read the state with
     * getCheckBoxChecked, for example in a button listener, which runs before the dialog closes.
     */
    public T setCheckBox(boolean defaultCheck, String msg) {
        showCheckBox = true;
        check_notify.setChecked(defaultCheck);
        if (msg != null && !msg.isEmpty()) {
            check_notify.setText(msg);
        }
        return self();
    }

    public boolean getCheckBoxChecked() {
        return check_notify.isChecked();
    }

    /**
     * Main edit field; a null textNum clears it, and bTextNumOnly is then not applied. With text,
     * digits-only input is set first when asked, then the cursor goes to the end: "10" leaves it
     * after position 2. This overload never sets the input type back to text.
     */
    public T setEdit(String textNum, boolean bTextNumOnly) {
        showEdit = true;
        if (textNum != null) {
            if (bTextNumOnly) {
                edit_num.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            edit_num.setText(textNum);
            edit_num.setSelection(edit_num.getText().length());
        } else {
            edit_num.setText("");
        }
        return self();
    }

    public String getEditText() {
        return edit_num.getText().toString();
    }

    /**
     * Second edit field; its input type stays as the layout defines it, and a null text clears it.
     */
    public T setEdit2(String textNum) {
        showEdit2 = true;
        if (textNum != null) {
            edit_num2.setText(textNum);
        } else {
            edit_num2.setText("");
        }
        return self();
    }

    public String getEditText2() {
        return edit_num2.getText().toString();
    }

    /**
     * Shows only the fs container and its separator. Its rows are filled and shown by
     * setOptionInfo_fs, setOptionBZJ_fs and setOptionJYLX_fs through their own flags.
     */
    public T setKJFS() {
        showKJFS = true;
        return self();
    }

    /**
     * Shows only the zd container and its separator. Its rows are filled and shown by
     * setOptionInfo_zd and setOptionJYLX_zd.
     */
    public T setKJZD() {
        showKJZD = true;
        return self();
    }

    /**
     * The hint becomes visible at once and stays so across show calls until clear. Null or empty
     * text leaves the hint as it was.
     */
    public T setCDHint(String cdHint) {
        if (mChaiDanHint != null && !TextUtils.isEmpty(cdHint)) {
            mChaiDanHint.setVisibility(View.VISIBLE);
            mChaiDanHint.setText(cdHint);
        }
        return self();
    }

    /**
     * Fills the values of the fs name, code, price and quantity rows; their labels come from the
     * layout.
     */
    public T setOptionInfo_fs(String txt_optionname1, String txt_optioncode1,
                                               String txt_wtjgvalue1, String txt_wtslvalue1) {
        showOptionInfo_fs = true;
        txt_optionnamevalue_fs.setText(txt_optionname1);
        txt_optioncodevalue_fs.setText(txt_optioncode1);
        txt_wtjgvalue_fs.setText(txt_wtjgvalue1);
        txt_wtslvalue_fs.setText(txt_wtslvalue1);
        return self();
    }

    /**
     * Same for the zd section, whose views carry the _fs2 suffix.
     */
    public T setOptionInfo_zd(String txt_optionname1, String txt_optioncode1,
                                               String txt_wtjgvalue1, String txt_wtslvalue1) {
        showOptionInfo_zd = true;
        txt_optionnamevalue_fs2.setText(txt_optionname1);
        txt_optioncodevalue_fs2.setText(txt_optioncode1);
        txt_wtjgvalue_fs2.setText(txt_wtjgvalue1);
        txt_wtslvalue_fs2.setText(txt_wtslvalue1);
        return self();
    }

    // 内容对齐方式
    public T setContentGravity(int gravity) {
        // Affects only the main message, not txt_msg1 or the notice block.
        if (txt_msg != null) {
            txt_msg.setGravity(gravity);
        }
        return self();
    }

    /**
     * A null margin leaves the fs row as it was. An empty one shows "0", whereas setOptionBZJ
     * shows "--" for empty input.
     */
    public T setOptionBZJ_fs(String txt_optionbzj)
    {
        if (txt_optionbzj == null) {
            return self();
        }
        showOptionBZJ_fs = true;
        if ("".equals(txt_optionbzj)) {
            txt_bzjvalue_fs.setText("0");
        } else {
            txt_bzjvalue_fs.setText(txt_optionbzj);
        }
        return self();
    }

    /**
     * A null type leaves the fs type row untouched; an empty one shows "--".
     */
    public T setOptionJYLX_fs(String txt_optionjylx)
    {
        if (txt_optionjylx == null) {
            return self();
        }
        showOptionJYLX_fs = true;
        if ("".equals(txt_optionjylx)) {
            txt_jylxvalue_fs.setText("--");
        } else {
            txt_jylxvalue_fs.setText(txt_optionjylx);
        }
        return self();
    }
    /**
     * The color applies only to a non-empty type; an empty type shows "--" in the current color.
     */
    public T setOptionJYLX_fs(String txt_optionjylx, int txt_optionjylxColor) {
        if (txt_optionjylx == null) {
            return self();
        }
        showOptionJYLX_fs = true;
        if ("".equals(txt_optionjylx)) {
            txt_jylxvalue_fs.setText("--");
        } else {
            txt_jylxvalue_fs.setText(txt_optionjylx);
            txt_jylxvalue_fs.setTextColor(txt_optionjylxColor);
        }
        return self();
    }
    /**
     * Type row of the zd section, with the same null and empty rules as setOptionJYLX_fs and no
     * color.
     */
    public T setOptionJYLX_zd(String txt_optionjylx)
    {
        if (txt_optionjylx == null) {
            return self();
        }
        showOptionJYLX_zd = true;
        if ("".equals(txt_optionjylx)) {
            txt_jylxvalue_fs2.setText("--");
        } else {
            txt_jylxvalue_fs2.setText(txt_optionjylx);
        }
        return self();
    }

    /**
     * Fills the main order rows, which show when show runs. The code row also needs showDataInfo,
     * which this overload does not raise, so the code value stays hidden unless another call
     * raises it. Call setOptionZdc first to get the 委托类型 label, because the label is changed only
     * here.
     */
    public T setOptionInfo(String txt_optionname1, String txt_optioncode1,
                                            String txt_wtjgvalue1, String txt_wtslvalue1, String txt_jylxvalue1) {
        showOptionInfo = true;
        txt_optionnamevalue.setText(txt_optionname1);
        txt_optioncodevalue.setText(txt_optioncode1);
        txt_wtjgvalue.setText(txt_wtjgvalue1);
        txt_wtslvalue.setText(txt_wtslvalue1);
        txt_jylxvalue.setText(txt_jylxvalue1);
        //setOptionZdc() 设置后，标签改为委托类型
        if(showOptionInfoZdc){
            txt_jylx.setText("委托类型");
        }
        return self();
    }

    /**
     * The order form with a protection price (market orders of stock options): it takes the
     * margin row, labelled 保护限价, when the price is not empty.
     */
    public T setOptionInfo(String txt_optionname1, String txt_optioncode1, String txt_wtjgvalue1,
                           String txt_protectPrice, String txt_wtslvalue1, String txt_jylxvalue1) {
        // Delegates first, then overwrites the margin row's label and value. An empty protectPrice
        // leaves the margin row to setOptionBZJ.
        setOptionInfo(txt_optionname1, txt_optioncode1, txt_wtjgvalue1, txt_wtslvalue1, txt_jylxvalue1);
        if (!TextUtils.isEmpty(txt_protectPrice)) {
            showOptionBZJ = true;
            txt_bzj.setText("保护限价");
            txt_bzjvalue.setText(txt_protectPrice);
        }
        return self();
    }

    /**
     * Also shows the code row and colors the type value. The positive button background takes the
     * same color, so the confirm button matches the type shown.
     */
    public T setOptionInfo(String txt_optionname1, String txt_optioncode1,
                                            String txt_wtjgvalue1, String txt_wtslvalue1, String txt_jylxvalue1,
                                            int txt_optionjylxColor) {
        showOptionInfo = true;
        showDataInfo = true;
        txt_optionnamevalue.setText(txt_optionname1);
        txt_optioncodevalue.setText(txt_optioncode1);
        txt_wtjgvalue.setText(txt_wtjgvalue1);
        txt_wtslvalue.setText(txt_wtslvalue1);
        txt_jylxvalue.setText(txt_jylxvalue1);
        txt_jylxvalue.setTextColor(txt_optionjylxColor);

        //setOptionZdc() 设置后，标签改为委托类型
        if(showOptionInfoZdc){
            txt_jylx.setText("委托类型");
        }
        ((GradientDrawable) btn_pos.getBackground()).setColor(txt_optionjylxColor);
        return self();
    }
    /**
     * Same as the overload above, then gives the positive button its own background color,
     * replacing the type color that was just applied.
     */
    public T setOptionInfo(String txt_optionname1, String txt_optioncode1,
                                            String txt_wtjgvalue1, String txt_wtslvalue1, String txt_jylxvalue1, int txt_optionjylxColor, int btn_pos_bg_color) {
        setOptionInfo(txt_optionname1,
                txt_optioncode1,
                txt_wtjgvalue1,
                txt_wtslvalue1,
                txt_jylxvalue1, txt_optionjylxColor);
        ((GradientDrawable) btn_pos.getBackground()).setColor(btn_pos_bg_color);
        return self();
    }

    //隐藏委托价格并修改交易类型标签
    public T setOptionZdc() {
        // Only raises the flag. The price row hides at setLayout whatever the call order, but the
        // label change happens only in a setOptionInfo call made after this one.
        showOptionInfoZdc = true;
        return self();
    }

    /**
     * Needs at least twelve entries as label/value pairs: 0-1 name, 2-3 code, 4-5 price, 6-7
     * quantity, 8-9 margin, 10-11 type. The code pair shows only when entry 3 is not empty, and
     * the question 您确认撤单吗？ is added. Null or fewer entries show just a type row of "--" and "--".
     * The labels written here stay until reSetSelfDefinedTenTxt.
     */
    public T setSelfDefinedTenTxt(ArrayList<String> msg) {
        if ((msg != null) && (msg.size() >= 12)) {
            showOptionInfo = true;

            txt_optionname.setText(msg.get(0));
            txt_optionnamevalue.setText(msg.get(1));

            if(!TextUtils.isEmpty(msg.get(3))){
                showDataInfo = true;

                txt_optioncode.setText(msg.get(2));
                txt_optioncodevalue.setText(msg.get(3));
            }

            txt_wtjg.setText(msg.get(4));
            txt_wtjgvalue.setText(msg.get(5));
            txt_wtsl.setText(msg.get(6));
            txt_wtslvalue.setText(msg.get(7));

            showOptionBZJ = true;

            txt_bzj.setText(msg.get(8));
            txt_bzjvalue.setText(msg.get(9));

            showOptionJYLX = true;

            txt_jylx.setText(msg.get(10));
            txt_jylxvalue.setText(msg.get(11));

            showCancelConfirm = true;
            txt_cancel.setText("您确认撤单吗？");
        } else {
            showOptionJYLX = true;

            txt_jylx.setText("--");
            txt_jylxvalue.setText("--");
        }

        return self();
    }

    /**
     * Cancel form of at least eight entries: the name, code, price and quantity pairs, laid out as
     * in setSelfDefinedTenTxt, with no margin or type rows, since xqDialog hides the type row.
     * Null or fewer entries show a "--" type row instead, because that branch raises
     * showOptionJYLX.
     */
    public T setXQCDListTxt(ArrayList<String> msg) {
        xqDialog = true;
        if ((msg != null) && (msg.size() >= 8)) {
            showOptionInfo = true;

            txt_optionname.setText(msg.get(0));
            txt_optionnamevalue.setText(msg.get(1));

            if(!TextUtils.isEmpty(msg.get(3))){
                showDataInfo = true;

                txt_optioncode.setText(msg.get(2));
                txt_optioncodevalue.setText(msg.get(3));
            }

            txt_wtjg.setText(msg.get(4));
            txt_wtjgvalue.setText(msg.get(5));
            txt_wtsl.setText(msg.get(6));
            txt_wtslvalue.setText(msg.get(7));


            showCancelConfirm = true;
            txt_cancel.setText("您确认撤单吗？");
        } else {
            showOptionJYLX = true;

            txt_jylx.setText("--");
            txt_jylxvalue.setText("--");
        }

        return self();
    }

    /**
     * Restores the default labels that setSelfDefinedTenTxt and setXQCDListTxt overwrite; values,
     * flags and visibility are left untouched.
     */
    public void reSetSelfDefinedTenTxt(){
        txt_jylx.setText("交易类型：");
        txt_optionname.setText("合约名称：");
        txt_optioncode.setText("合约代码：");
        txt_bzj.setText("预估保证金：");
        txt_wtjg.setText("委托价格：");
        txt_wtsl.setText("委托数量：");
    }


    /**
     * A null margin leaves the row as it was. Empty text and "0.00" both show "--", while a value
     * such as "1200.00" is shown as given.
     */
    public T setOptionBZJ(String txt_optionbzj) {
        if (txt_optionbzj == null) {
            return self();
        }
        showOptionBZJ = true;
        if (!TextUtils.isEmpty(txt_optionbzj) && !TextUtils.equals(txt_optionbzj, "0.00")) {
            txt_bzjvalue.setText(txt_optionbzj);
        } else {
            txt_bzjvalue.setText("--");
        }
        return self();
    }

    /**
     * Main type row: a null type leaves it as it was, an empty one shows "--".
     */
    public T setOptionJYLX(String txt_optionjylx) {
        if (txt_optionjylx == null) {
            return self();
        }
        showOptionJYLX = true;
        if ("".equals(txt_optionjylx)) {
            txt_jylxvalue.setText("--");
        } else {
            txt_jylxvalue.setText(txt_optionjylx);
        }
        return self();
    }

    /**
     * As above, and the color applies only to a non-empty type; an empty type shows "--" in the
     * current color.
     */
    public T setOptionJYLX(String txt_optionjylx, int txt_optionjylxColor) {
        if (txt_optionjylx == null) {
            return self();
        }
        showOptionJYLX = true;
        if ("".equals(txt_optionjylx)) {
            txt_jylxvalue.setText("--");
        } else {
            txt_jylxvalue.setText(txt_optionjylx);
            txt_jylxvalue.setTextColor(txt_optionjylxColor);
        }
        return self();
    }

    /**
     * Read each time the back key is pressed, so it may change while the dialog is showing.
     */
    public T setShowBackDialog(boolean isShowBackDialog) {
        this.isShowBackDialog = isShowBackDialog;
        return self();
    }

    /**
     * Passed straight to the Dialog, so builder must have run first. It takes effect at once, not
     * at show.
     */
    public T setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return self();
    }

    public T setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return self();
    }

    public T setNegBtnKeepDialog(boolean keepDialog) {
        bNegBtnKeepDialog = keepDialog;
        return self();
    }

    /**
     * -1 leaves both colors. Any other color applies to both button texts until the next theme
     * change repaints them.
     */
    public T setButtonColor(int color) {
        if (color != -1) {
            if (btn_pos != null) {
                btn_pos.setTextColor(color);
            }
            if (btn_neg != null) {
                btn_neg.setTextColor(color);
            }
        }
        return self();
    }

    public T setPosButonTextColor(int color) {
        if (color != -1) {
            if (btn_pos != null) {
                btn_pos.setTextColor(color);
            }
        }
        return self();
    }

    public T setNegButtonTextColor(int color) {
        if (color != -1) {
            if (btn_neg != null) {
                btn_neg.setTextColor(color);
            }
        }
        return self();
    }

    /**
     * The wrapper runs the listener first and then closes the dialog, so the listener can still
     * read getEditText or getCheckBoxChecked. Empty text shows 确定, and a null listener only closes
     * the dialog.
     */
    public T setPositiveButton(String text, final OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        return self();
    }

    /**
     * Like setPositiveButton, but the dialog stays open after the click unless autoDismiss is set
     * (the listener closes it itself, e.g. once an input is valid).
     */
    public T setPositiveButton(String text, final OnClickListener listener, boolean autoDismiss) {
        // The first call installs the closing wrapper and raises showPosBtn. When autoDismiss is
        // false, the bare listener replaces that wrapper, so a null listener then leaves the click
        // without any effect.
        setPositiveButton(text, listener);
        if (!autoDismiss) {
            btn_pos.setOnClickListener(listener);
        }
        return self();
    }

    /**
     * Empty text shows 取消. After the listener runs, the dialog closes unless
     * setNegBtnKeepDialog(true) was called.
     */
    public T setNegativeButton(String text, final OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (bNegBtnKeepDialog == false) {
                    dialog.dismiss();
                }
            }
        });

        return self();
    }

    /**
     * Top stacked button, default text 确认. Its listener is called without a null check, so it must
     * not be null; the dialog closes after it.
     */
    public T setButton1(String text, final OnClickListener listener) {
        showBtn1 = true;
        if ("".equals(text)) {
            btn_1.setText("确认");
        } else {
            btn_1.setText(text);
        }
        btn_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });

        return self();
    }

    /**
     * Middle stacked button, default text 中间, with the same rules as setButton1.
     */
    public T setButton2(String text, final OnClickListener listener) {
        showBtn2 = true;
        if ("".equals(text)) {
            btn_2.setText("中间");
        } else {
            btn_2.setText(text);
        }
        btn_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return self();
    }

    /**
     * Bottom stacked button, default text 取消, with the same rules as setButton1.
     */
    public T setButton3(String text, final OnClickListener listener) {
        showBtn3 = true;
        if ("".equals(text)) {
            btn_3.setText("取消");
        } else {
            btn_3.setText(text);
        }
        btn_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return self();
    }

    /**
     * Edit field with the given input type (InputType flags); null clears the field.
     */
    public T setEdit(String textNum, int inputType) {
        // Delegates with digits-only off, then sets the given type and moves the cursor to the end
        // again. With null text the field is cleared before the type is set.
        setEdit(textNum, false);
        edit_num.setInputType(inputType);
        edit_num.setSelection(edit_num.getText().length());
        return self();
    }

    /**
     * Keeps whatever input type the field has at the time of the call.
     */
    public T setEdit(String textNum) {
        return setEdit(textNum, false);
    }

    /**
     * When true, show() focuses the edit field and opens the soft keyboard.
     */
    public T setShowEditInput(boolean showInput) {
        showEditInput = showInput;
        return self();
    }

    /**
     * Same as setPosButonTextColor, so -1 changes nothing.
     */
    public T setPositiveButtonColor(int color) {
        return setPosButonTextColor(color);
    }

    /**
     * Like setPositiveButton, with the text color given as a theme color id such as "c_22_22".
     */
    public T setPositiveButton(String text, String colorId, final OnClickListener listener) {
        setPositiveButton(text, listener);
        // The color is looked up at call time, so a later theme change resets it to c_1_5.
        btn_pos.setTextColor(PbThemeManager.getInstance().getColorById(colorId));
        return self();
    }

    /**
     * Negative counterpart: the text color comes from a theme color id, applied after the normal
     * setNegativeButton.
     */
    public T setNegativeButton(String text, String colorId, final OnClickListener listener) {
        setNegativeButton(text, listener);
        btn_neg.setTextColor(PbThemeManager.getInstance().getColorById(colorId));
        return self();
    }

    /**
     * Stop-loss and take-profit spreads of the order: entry 0 stop-loss, entry 1 take-profit; a
     * null entry leaves its line out, and a null or short array shows nothing.
     */
    public T setOptionZS(String[] zszy) {
        // Writes the main line and shows or hides it at once, without touching mZSJC or mZYJC. A
        // later setZSJC or setZYJC therefore rebuilds the line from those fields and drops what
        // this call wrote.
        setZSZYText(txt_zszy, zszy);
        return self();
    }

    /**
     * Same line in the fs section; the spreads are not stored anywhere.
     */
    public T setOptionZS_fs(String[] zszy) {
        setZSZYText(txt_zszy_fs, zszy);
        return self();
    }

    public T setOptionZS_zd(String[] zszy) {
        setZSZYText(txt_zszy_fs2, zszy);
        return self();
    }

    /**
     * Stop-loss spread of the main section; null removes it.
     */
    public T setZSJC(String zsjc) {
        // For example, setZSJC("5") with no take-profit gives 止损价差：5, and a later setZYJC("8")
        // shows both lines.
        mZSJC = zsjc;
        setZSZYText(txt_zszy, new String[]{mZSJC, mZYJC});
        return self();
    }

    /**
     * Take-profit spread of the main section; null removes it.
     */
    public T setZYJC(String zyjc) {
        mZYJC = zyjc;
        setZSZYText(txt_zszy, new String[]{mZSJC, mZYJC});
        return self();
    }

    /**
     * Builds up to two lines and sets visibility right away rather than in setLayout. {"5", "8"}
     * gives 止损价差：5 with 止盈价差：8 on the next line. {null, "8"} gives only the take-profit line, with
     * no leading break. An empty result hides the view.
     */
    private void setZSZYText(TextView view, String[] zszy) {
        StringBuilder text = new StringBuilder();
        if (zszy != null && zszy.length >= 2) {
            if (zszy[0] != null) {
                text.append("止损价差：").append(zszy[0]);
            }
            if (zszy[1] != null) {
                text.append(text.length() > 0 ? "\n" : "").append("止盈价差：").append(zszy[1]);
            }
        }
        view.setText(text);
        view.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Turns the show flags into visibility; show runs it just before the Dialog opens.
     */
    private void setLayout() {
        // The two title blocks together leave the title visible when showTitle is set or no
        // message is set, and hidden for a message alone. With neither set it reads 提示. For
        // example, after setMsg only, the first block hides the title and the second keeps it
        // hidden.
        if (!showTitle && !showMsg) {
            txt_title.setText("提示");
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        if (showTitle || !showMsg) {
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        } else {
            txt_msg.setVisibility(View.GONE);
        }

        if (showMsg1) {
            txt_msg1.setVisibility(View.VISIBLE);
        } else {
            txt_msg1.setVisibility(View.GONE);
        }

        if (showCheckBox) {
            check_notify.setVisibility(View.VISIBLE);
        } else {
            check_notify.setVisibility(View.GONE);
        }

        if (showEdit) {
            edit_num.setVisibility(View.VISIBLE);
        } else {
            edit_num.setVisibility(View.GONE);
        }
        if (showEdit2) {
            edit_num2.setVisibility(View.VISIBLE);
        } else {
            edit_num2.setVisibility(View.GONE);
        }

        // Name, quantity and type rows show with showOptionInfo. The code row also needs
        // showDataInfo, and the price row is hidden under setOptionZdc.
        if (showOptionInfo) {
            txt_optionname.setVisibility(View.VISIBLE);
            txt_optionnamevalue.setVisibility(View.VISIBLE);

            if(showDataInfo)
            {
                txt_optioncode.setVisibility(View.VISIBLE);
                txt_optioncodevalue.setVisibility(View.VISIBLE);
            }else{
                txt_optioncode.setVisibility(View.GONE);
                txt_optioncodevalue.setVisibility(View.GONE);
            }

            if (showOptionInfoZdc) {
                txt_wtjg.setVisibility(View.GONE);
                txt_wtjgvalue.setVisibility(View.GONE);
            } else {
                txt_wtjg.setVisibility(View.VISIBLE);
                txt_wtjgvalue.setVisibility(View.VISIBLE);
            }
            txt_wtsl.setVisibility(View.VISIBLE);
            txt_wtslvalue.setVisibility(View.VISIBLE);

            txt_jylx.setVisibility(View.VISIBLE);
            txt_jylxvalue.setVisibility(View.VISIBLE);
        } else {
            txt_optionname.setVisibility(View.GONE);
            txt_optionnamevalue.setVisibility(View.GONE);
            txt_optioncode.setVisibility(View.GONE);
            txt_optioncodevalue.setVisibility(View.GONE);
            txt_wtjg.setVisibility(View.GONE);
            txt_wtjgvalue.setVisibility(View.GONE);
            txt_wtsl.setVisibility(View.GONE);
            txt_wtslvalue.setVisibility(View.GONE);

            txt_jylx.setVisibility(View.GONE);
            txt_jylxvalue.setVisibility(View.GONE);
        }

        if (showOptionBZJ) {
            txt_bzj.setVisibility(View.VISIBLE);
            txt_bzjvalue.setVisibility(View.VISIBLE);
        } else {
            txt_bzj.setVisibility(View.GONE);
            txt_bzjvalue.setVisibility(View.GONE);
        }

        // Decides the type row again after the block above. It is visible with showOptionJYLX, or
        // with showOptionInfo outside the cancel-list form, so the setXQCDListTxt form hides it.
        if (showOptionJYLX) {
            txt_jylx.setVisibility(View.VISIBLE);
            txt_jylxvalue.setVisibility(View.VISIBLE);
        } else if ((showOptionInfo == true) && (xqDialog == false)){
            txt_jylx.setVisibility(View.VISIBLE);
            txt_jylxvalue.setVisibility(View.VISIBLE);
        }else {
            txt_jylx.setVisibility(View.GONE);
            txt_jylxvalue.setVisibility(View.GONE);
        }

        if (showCancelConfirm) {
            txt_cancel.setVisibility(View.VISIBLE);
        } else {
            txt_cancel.setVisibility(View.GONE);
        }

        if (showKJFS) {
            lLayout_kjfs.setVisibility(View.VISIBLE);
            img_sepLine.setVisibility(View.VISIBLE);
        } else {
            lLayout_kjfs.setVisibility(View.GONE);
            img_sepLine.setVisibility(View.GONE);
        }

        if (showKJZD) {
            lLayout_kjfs2.setVisibility(View.VISIBLE);
            img_sepLine2.setVisibility(View.VISIBLE);
        } else {
            lLayout_kjfs2.setVisibility(View.GONE);
            img_sepLine2.setVisibility(View.GONE);
        }

        if (showOptionInfo_fs) {
            txt_optionname_fs.setVisibility(View.VISIBLE);
            txt_optionnamevalue_fs.setVisibility(View.VISIBLE);
            txt_optioncode_fs.setVisibility(View.VISIBLE);
            txt_optioncodevalue_fs.setVisibility(View.VISIBLE);
            txt_wtjg_fs.setVisibility(View.VISIBLE);
            txt_wtjgvalue_fs.setVisibility(View.VISIBLE);
            txt_wtsl_fs.setVisibility(View.VISIBLE);
            txt_wtslvalue_fs.setVisibility(View.VISIBLE);
        } else {
            txt_optionname_fs.setVisibility(View.GONE);
            txt_optionnamevalue_fs.setVisibility(View.GONE);
            txt_optioncode_fs.setVisibility(View.GONE);
            txt_optioncodevalue_fs.setVisibility(View.GONE);
            txt_wtjg_fs.setVisibility(View.GONE);
            txt_wtjgvalue_fs.setVisibility(View.GONE);
            txt_wtsl_fs.setVisibility(View.GONE);
            txt_wtslvalue_fs.setVisibility(View.GONE);
        }

        if (showOptionBZJ_fs) {
            txt_bzj_fs.setVisibility(View.VISIBLE);
            txt_bzjvalue_fs.setVisibility(View.VISIBLE);
        } else {
            txt_bzj_fs.setVisibility(View.GONE);
            txt_bzjvalue_fs.setVisibility(View.GONE);
        }
        if (showOptionJYLX_fs) {
            txt_jylx_fs.setVisibility(View.VISIBLE);
            txt_jylxvalue_fs.setVisibility(View.VISIBLE);
        } else {
            txt_jylx_fs.setVisibility(View.GONE);
            txt_jylxvalue_fs.setVisibility(View.GONE);
        }


        if (showOptionInfo_zd) {
            txt_optionname_fs2.setVisibility(View.VISIBLE);
            txt_optionnamevalue_fs2.setVisibility(View.VISIBLE);
            txt_optioncode_fs2.setVisibility(View.VISIBLE);
            txt_optioncodevalue_fs2.setVisibility(View.VISIBLE);
            txt_wtjg_fs2.setVisibility(View.VISIBLE);
            txt_wtjgvalue_fs2.setVisibility(View.VISIBLE);
            txt_wtsl_fs2.setVisibility(View.VISIBLE);
            txt_wtslvalue_fs2.setVisibility(View.VISIBLE);
        } else {
            txt_optionname_fs2.setVisibility(View.GONE);
            txt_optionnamevalue_fs2.setVisibility(View.GONE);
            txt_optioncode_fs2.setVisibility(View.GONE);
            txt_optioncodevalue_fs2.setVisibility(View.GONE);
            txt_wtjg_fs2.setVisibility(View.GONE);
            txt_wtjgvalue_fs2.setVisibility(View.GONE);
            txt_wtsl_fs2.setVisibility(View.GONE);
            txt_wtslvalue_fs2.setVisibility(View.GONE);
        }
        if (showOptionJYLX_zd) {
            txt_jylx_fs2.setVisibility(View.VISIBLE);
            txt_jylxvalue_fs2.setVisibility(View.VISIBLE);
        } else {
            txt_jylx_fs2.setVisibility(View.GONE);
            txt_jylxvalue_fs2.setVisibility(View.GONE);
        }

        // With no button requested, a default 确定 positive button appears whose click only closes
        // the dialog, so the dialog never opens without a button.
        if (!showPosBtn && !showNegBtn && !showBtn1 && !showBtn2 && !showBtn3) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            button_container_horizontal.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // From here on buttons are only ever shown. Buttons hidden by builder or clear stay hidden
        // unless requested, and nothing here hides a button that an earlier show displayed.
        if (showPosBtn || showNegBtn) {
            button_container_horizontal.setVisibility(View.VISIBLE);
        }

        // The separator img_line appears only when both horizontal buttons show.
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_neg.setVisibility(View.VISIBLE);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }

        if (showBtn1 || showBtn2 || showBtn3) {
            button_container_vertical.setVisibility(View.VISIBLE);
        }

        if (showBtn1) {
            btn_1.setVisibility(View.VISIBLE);
        }

        if (showBtn2) {
            btn_2.setVisibility(View.VISIBLE);
        }

        if (showBtn3) {
            btn_3.setVisibility(View.VISIBLE);
        }

        // Separators appear only between neighbours, so buttons 1 and 3 shown alone get none.
        if (showBtn1 && showBtn2) {
            img_line2.setVisibility(View.VISIBLE);
        }

        if (showBtn2 && showBtn3) {
            img_line3.setVisibility(View.VISIBLE);
        }

        if (showTimeMsg) {
            tv_time_reminder.setVisibility(View.VISIBLE);
        } else {
            tv_time_reminder.setVisibility(View.GONE);
        }

        if (showTzxxMsg) {
            scroll_tzxx.setVisibility(View.VISIBLE);
        } else {
            scroll_tzxx.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out and opens the dialog; with an Activity context both steps are skipped while that
     * activity is finishing or destroyed.
     */
    public void show() {
        if (context instanceof Activity) {
            if (isValidContext()) {
                setLayout();
                dialog.show();
            }
        } else {
            setLayout();
            dialog.show();
        }
        // Focus and an always-visible soft keyboard need both setShowEditInput(true) and a setEdit
        // call.
        if (showEditInput && showEdit && dialog.getWindow() != null) {
            edit_num.requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void showAfterDelayTimer(Handler handler) {
        // Shows 500 ms later on the handler's thread; the activity check runs at that moment, not
        // when this method is called.
        handler.postDelayed(() -> show(), 500);
    }

    /**
     * False until builder has created the Dialog.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Closes only while the context is valid, so a dialog whose activity is finishing or destroyed
     * is left alone.
     */
    public void dismiss() {
        if (dialog != null && isValidContext()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Ignored before builder; the new listener replaces any earlier dismiss listener of the
     * Dialog.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        if (dialog != null) {
            dialog.setOnDismissListener(mOnDismissListener);
        }
    }

    /**
     * Prepares the instance for reuse. It lowers every show flag and restores back confirmation.
     * It clears the stop-loss and take-profit spreads and hides their lines, the buttons, the
     * separators and the cancel hint. Texts, labels, listeners and the negative keep-open setting
     * stay, so set what should change before the next show.
     */
    public void clear() {
        showTitle = false;
        showMsg = false;
        showMsg1 = false;
        showEdit = false;
        showEdit2 = false;

        showOptionInfo = false;
        showOptionInfoZdc = false;
        showOptionBZJ = false;
        showOptionJYLX = false;
        showCancelConfirm = false;

        showPosBtn = false;
        showNegBtn = false;
        showBtn1 = false;
        showBtn2 = false;
        showBtn3 = false;
        showKJFS = false;
        showKJZD = false;
        showOptionInfo_fs = false;
        showOptionBZJ_fs = false;
        showOptionJYLX_fs = false;
        showOptionInfo_zd = false;
        showOptionJYLX_zd = false;
        showTimeMsg = false;
        showTzxxMsg = false;
        showCheckBox = false;
        showDataInfo = false;
        xqDialog = false;

        isShowBackDialog = true;
        showEditInput = false;
        mZSJC = null;
        mZYJC = null;
        txt_zszy.setVisibility(View.GONE);
        txt_zszy_fs.setVisibility(View.GONE);
        txt_zszy_fs2.setVisibility(View.GONE);

        button_container_horizontal.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        img_line.setVisibility(View.GONE);

        button_container_vertical.setVisibility(View.GONE);
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        btn_3.setVisibility(View.GONE);
        img_line2.setVisibility(View.GONE);
        img_line3.setVisibility(View.GONE);

        mChaiDanHint.setVisibility(View.GONE);

        // Type values may carry a color from setOptionJYLX or setOptionJYLX_fs; both go back to
        // the theme's c_1_6.
        if (txt_jylxvalue != null) {
            txt_jylxvalue.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }

        if (txt_jylxvalue_fs != null) {
            txt_jylxvalue_fs.setTextColor(PbThemeManager.getInstance().getColorById("c_1_6"));
        }
    }
}
