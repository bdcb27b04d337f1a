/*
 * Shows a full-screen fingerprint verification dialog with a "keep online" checkbox and a duration
 * picker. The constructor inflates the layout, subscribes to theme notifications, reads the
 * ENABLEJJBCZX setting, then wires the views and configures the window. The checkbox state and the
 * chosen duration live in the LoginOnlineUtil SharedPreferences file. The checkbox listener writes
 * to that file, and updateViewUI and the duration picker callbacks read it back. A theme
 * notification arriving through onSendOper re-applies the colors. The cancel text and the back key
 * both report to an OnDialogCancelButtonClickListener and close the dialog.
 */
package com.syvitix.fingerprint.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitix.AndroidCore.TdxXtSetLoad;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.AndroidCore.tdxColorSetV2;
import com.syvitix.Control.IRegWebInterface;
import com.syvitix.DialogViewV2.LoginOnlineUtil;
import com.syvitix.fingerprint.R;

public class FingerprintVerifyDialog extends Dialog implements IRegWebInterface {

    private CheckBox checkBox;
    private LinearLayout llContent;
    private LinearLayout llDialog;
    private TextView tvTips;
    private TextView tvOnline;
    private TextView tvTitle;
    private TextView tvCancel;
    private ImageView ivTips;
    private ImageView ivFingerprint;
    private View viewLine;
    private LinearLayout mBczxLayout = null;

    /**
     * Invoked from both the cancel text and the back key; the back key passes a null view.
     */
    private OnDialogCancelButtonClickListener mDialogSingleConfirmButtonClickListener;
    private ColorSet colorSet;
    private SharedPreferences spOnlineInfo;
    private Context mContext;

    /**
     * ENABLEJJBCZX配置，为0时隐藏bczx_layout
     */
    private int mEnableJjbczx = 0;

    public FingerprintVerifyDialog(Context context) {
        super(context, R.style.commonTipDialogStyle);
        setContentView(R.layout.fingerprint_verify_dialog);
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        // Subscribing under "tdxGetThemeName" is what routes theme changes into onSendOper with
        // that function name.
        tdxAppFuncs.getInstance().RegisterSubscribeObj(this, "tdxGetThemeName", "");

        mEnableJjbczx = tdxAppFuncs.getInstance().GetQsCfgIntFrame("ENABLEJJBCZX", 0);
        // initView needs the layout set above for findViewById and reads mEnableJjbczx, so both
        // must be in place first.
        initView();
        windowAnim();
    }

    /**
     * 更新弹窗使用的Context，为null时保持不变
     */
    public void updateFingerprintVerifyContext(Context context) {
        // spOnlineInfo stays bound to the preferences obtained in initView; only later uses of
        // mContext, such as the instruction and time windows and drawable lookups in updateColor,
        // see the new context.
        if (context != null) {
            this.mContext = context;
        }
    }

    private void initView() {
        colorSet = new ColorSet();
        SizeSet sizeSet = new SizeSet();
        // Holds the checked flag, the selected time string and the selected time index that the
        // listeners and updateViewUI share.
        spOnlineInfo = mContext.getSharedPreferences(LoginOnlineUtil.JYLOGIN_ONLINE, Context.MODE_PRIVATE);

        llContent = (LinearLayout) findViewById(R.id.llContent);
        llDialog = (LinearLayout) findViewById(R.id.llDialog);
        tvTips = (TextView) findViewById(R.id.tvTips);
        tvTips.setTextSize(sizeSet.textSizeNormal);
        tvOnline = (TextView) findViewById(R.id.tvOnline);
        tvOnline.setTextSize(sizeSet.textSizeNormal);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextSize(sizeSet.textSizeBig);
        tvTitle.setMovementMethod(new ScrollingMovementMethod());

        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setTextSize(sizeSet.textSizeBig);

        viewLine = findViewById(R.id.viewLine);

        ivFingerprint = (ImageView) findViewById(R.id.ivFingerprint);
        // Height and width come from one configured size, keeping the icon square; the params are
        // changed before the first layout pass, so no relayout request is needed.
        ivFingerprint.getLayoutParams().height = ivFingerprint.getLayoutParams().width = (int) sizeSet.iconFingerprintWidth;

        ivTips = (ImageView) findViewById(R.id.ivTips);
        ivTips.getLayoutParams().height = ivTips.getLayoutParams().width = (int) sizeSet.iconTipsWidth;

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        //去除系统默认样式
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        checkBox.getLayoutParams().height = checkBox.getLayoutParams().width = (int) sizeSet.iconTipsWidth;

        LinearLayout llTips = (LinearLayout) findViewById(R.id.llTips);
        llTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginOnlineUtil.getInstance().showOnlineInstructionsWindow(mContext);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so isChecked is the new state and
                // is saved at once. Checking it with no saved duration opens the picker.
                spOnlineInfo.edit().putBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, checkBox.isChecked()).apply();
                String string = spOnlineInfo.getString(LoginOnlineUtil.STR_ONLINE_TIME, "");
                if (checkBox.isChecked() && TextUtils.isEmpty(string))
                    showOnlineTimeSelectWindow(tvOnline, checkBox);
            }
        });
        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOnlineTimeSelectWindow(tvOnline, checkBox);
            }
        });
        updateColor();

        mBczxLayout = findViewById(R.id.bczx_layout);

        // The layout is hidden only when the setting is 0, which is also the default; any other
        // value leaves its layout visibility unchanged.
        if (mBczxLayout != null && mEnableJjbczx == 0)
            mBczxLayout.setVisibility(View.GONE);
    }


    /**
     * 根据保存的在线设置更新布局上的UI
     */
    public void updateViewUI() {

        // Reads the same keys the listeners write, so reopening the dialog shows the state saved
        // earlier.
        checkBox.setChecked(spOnlineInfo.getBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, false));
        String string = spOnlineInfo.getString(LoginOnlineUtil.STR_ONLINE_TIME, "");
        setOnlineTvInfo(string, tvOnline);
    }

    private void updateColor() {
        // The cast requires this drawable resource to be a shape that inflates as a
        // GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.common_round_corner_white_bg);
        drawable.setColor(colorSet.dialogBackgroundColor);
        llDialog.setBackground(drawable);

        llContent.setBackgroundColor(colorSet.dialogShadeColor);
        tvTips.setTextColor(colorSet.txtTipColor);
        tvOnline.setTextColor(colorSet.txtDialogColor);
        tvTitle.setTextColor(colorSet.txtTitleColor);
        tvCancel.setTextColor(colorSet.txtDialogColor);

        viewLine.setBackgroundColor(colorSet.lineColor);


        ivFingerprint.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("login_online_fingerprint"));
        ivTips.setImageDrawable(tdxAppFuncs.getInstance().GetResDrawable("login_online_tip"));

        // Each theme refresh also resyncs the checkbox with the saved flag.
        checkBox.setChecked(spOnlineInfo.getBoolean(LoginOnlineUtil.STR_ONLINE_CHECKED, false));

        Drawable drawable1 = tdxAppFuncs.getInstance().GetResDrawable("login_online_unselect");
        Drawable drawable2 = tdxAppFuncs.getInstance().GetResDrawable("login_online_select");

        // StateListDrawable uses the first state set that matches, and the empty set matches every
        // state, so the checked entry must be added before it or it would never show.
        StateListDrawable stateDrawable = new StateListDrawable();
        int[] checkedStates = new int[]{android.R.attr.state_checked};
        stateDrawable.addState(checkedStates, drawable2);
        int[] uncheckedStates = new int[]{};
        stateDrawable.addState(uncheckedStates, drawable1);

        checkBox.setBackground(stateDrawable);
    }


    private void showOnlineTimeSelectWindow(TextView tvOnline, CheckBox checkBox) {
        // Stays -1 when no index has been saved.
        int index = spOnlineInfo.getInt(LoginOnlineUtil.STR_ONLINE_TIME_INDEX, -1);
        LoginOnlineUtil.getInstance().showOnlineTimeWindow(mContext, index, new LoginOnlineUtil.TimeSelectCallback() {
            @Override
            public void onTimeSelect(int index, String selectTime) {
                // Picking an empty time unchecks the box; any non-empty time checks it.
                checkBox.setChecked(!TextUtils.isEmpty(selectTime));
                setOnlineTvInfo(selectTime, tvOnline);
            }

            @Override
            public void onDismiss() {
                // Closing the picker resets the box from the saved time, so checking it and
                // dismissing without a stored time leaves it unchecked.
                String selectTime = spOnlineInfo.getString(LoginOnlineUtil.STR_ONLINE_TIME, "");
                checkBox.setChecked(!TextUtils.isEmpty(selectTime));
            }
        });
    }

    private void setOnlineTvInfo(String selectTime, TextView onlineTime) {
        // With no time the plain label is shown and no color lookup happens.
        if (TextUtils.isEmpty(selectTime)) {
            onlineTime.setText("保持在线");
            return;
        }
        int selectColor = tdxColorSetV2.getInstance().GetTradeLoginColor("TxtSelectedColor");

        String showInfo = "保持" + selectTime + "在线";

        SpannableString spannableString = new SpannableString(showInfo);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(selectColor);

        // The prefix "保持" is two characters, so the span covers exactly the inserted time: a
        // three-character time occupies indices 2 to 5 and only it takes the selected color.
        spannableString.setSpan(foregroundColorSpan, 2, selectTime.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        onlineTime.setText(spannableString);
    }

    public void setContentText(String contentText) {
        tvTitle.setText(contentText);
    }

    public void setContentHtmlText(String contentText) {
        tvTitle.setText(Html.fromHtml(contentText));
    }

    public void setContentTextSize(float size) {
        tvTitle.setTextSize(size);
    }

    public void setContentTextColor(int colorRes) {
        tvTitle.setTextColor(colorRes);
    }

    public void setCancelTextColor(int color) {
        tvCancel.setTextColor(color);
    }

    @Override
    public void onBackPressed() {
        // After the base back handling runs, the listener is told with a null view, and dismiss
        // follows.
        super.onBackPressed();
        if (mDialogSingleConfirmButtonClickListener != null) {
            mDialogSingleConfirmButtonClickListener.onCancelClick(null);
        }

        dismiss();
    }

    /**
     * tvCancel has no click handler until this is called; each call replaces the listener and the
     * handler.
     */
    public void setOnCancelButtonClickListener(OnDialogCancelButtonClickListener listener) {
        mDialogSingleConfirmButtonClickListener = listener;
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDialogSingleConfirmButtonClickListener != null) {
                    mDialogSingleConfirmButtonClickListener.onCancelClick(view);
                }

                // The listener may already have closed the dialog, so dismiss runs only while it
                // is still showing.
                if (isShowing())
                    dismiss();
            }
        });
    }

    @Override
    public void onSendOper(String operationInfo, String funName, String variableName) {

        // Only theme notifications are handled; other function names are ignored.
        if ("tdxGetThemeName".equals(funName)) {
            updateColor();
        }
    }

    /**
     * 设置窗口动画并全屏显示
     */
    public void windowAnim() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int GetRegWebType() {
        return 2;
    }

    /**
     * Sizes come from the "JYLogin" domain; initView reads these fields right after construction,
     * so they must already be loaded by then.
     */
    class SizeSet extends TdxXtSetLoad {
        private float iconTipsWidth;
        private float iconFingerprintWidth;
        private float textSizeNormal;
        private float textSizeBig;

        @Override
        public void onSetDoamin() {
            setDoaminKey("JYLogin");
        }

        @Override
        public void loadXtSet() {
            iconTipsWidth = getValueByVRate("IconX");
            iconFingerprintWidth = getValueByVRate("IconFingerprint");
            textSizeNormal = getFontSize1080_JZ("TextSizeNormal");
            textSizeBig = getFontSize1080_JZ("TextSizeBig");
        }

        @Override
        public void onResetColor() {
        }
    }

    /**
     * Colors come from the "TradeLogin" domain; updateColor reads this one instance on every call,
     * including theme refreshes.
     */
    class ColorSet extends TdxXtSetLoad {

        public final static String KEY_PRE = "TradeLogin";

        private int txtTitleColor;
        private int txtTipColor;
        private int txtDialogColor;
        private int lineColor;
        private int dialogBackgroundColor;
        private int dialogShadeColor;

        @Override
        public void onSetDoamin() {
            setDoaminKey(KEY_PRE);
        }

        @Override
        public void onResetColor() {
        }

        @Override
        public void loadXtSet() {
            txtTitleColor = getTdxColorSet("TxtTitleColor");
            txtTipColor = getTdxColorSet("TxtTipColor");
            txtDialogColor = getTdxColorSet("TxtDialogColor");
            lineColor = getTdxColorSet("LineColor");
            dialogBackgroundColor = getTdxColorSet("DialogBackgroundColor");
            dialogShadeColor = getTdxColorSet("DialogShadeColor");
        }

    }

    /**
     * Implemented by the dialog's owner; the argument is the tapped cancel view, or null when the
     * back key closed the dialog.
     */
    public interface OnDialogCancelButtonClickListener {
        void onCancelClick(View cancelButton);
    }
}
