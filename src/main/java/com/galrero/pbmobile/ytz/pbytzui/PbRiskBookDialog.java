/*
 * Wraps an Android Dialog built from a risk-book layout, with a fluent setup: construct with a
 * Context, then call builder() before any setter or show(), because builder() inflates the views
 * and creates the dialog that every other method uses. Setters fill in the title, the message and
 * two buttons; both buttons start hidden and appear when set or relabeled. A Handler-driven
 * countdown disables both buttons and ticks once a second, either relabeling the positive button
 * with the remaining count or forwarding to an OnCountDownListener, then re-enables them or calls
 * onFinish. Back and outside taps never close it; only button clicks or dismiss() do.
 */
package com.galrero.pbmobile.ytz.pbytzui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.theme.PbThemeManager;

public class PbRiskBookDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_pos;
    private Button mBtn_neg;
    private Display display;
    /**
     * Seconds still to show; shared with the posted Runnable, which reads it on each tick and
     * decrements it afterwards.
     */
    private int mCounter;//计时器
    /**
     * Created lazily on the first countdown; new Handler() binds to the calling thread's Looper,
     * so ticks run on the thread that started the countdown.
     */
    private Handler mHandler;
    private ProgressBar dlg_progress;
    /**
     * When set, replaces the default per-tick relabeling and the final re-enabling of both
     * buttons.
     */
    private OnCountDownListener onCountDownListener;//倒计时监听

    public PbRiskBookDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder() can size the dialog to 85% of the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public PbRiskBookDialog builder() {
        return builder(true);
    }

    /**
     * With isTheme false, the theme colors are skipped and the layout's own colors stay.
     */
    public PbRiskBookDialog builder(boolean isTheme) {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.pb_view_riskbook_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_pos = view.findViewById(R.id.btn_pos);
        // Stays hidden until setPositiveButton or changePositiveButtonText makes it visible; the
        // negative button below behaves the same.
        btn_pos.setVisibility(View.GONE);
        mBtn_neg = view.findViewById(R.id.btn_dialog_neg);
        mBtn_neg.setVisibility(View.GONE);

        dlg_progress = view.findViewById(R.id.dlg_riskbook_progressbar);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // 设置content
        dialog.setContentView(view);
        // Together with the next line, neither an outside tap nor the back key can close the
        // dialog; the deprecated setters below do not change this.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        // 主题
        if(isTheme)
        {
            PbThemeManager.getInstance().setBackgroundColor(lLayout_bg, "c_7_1");
            PbThemeManager.getInstance().setTextColor(txt_title, "c_1_6");
            PbThemeManager.getInstance().setTextColor(txt_msg, "c_1_6");
            PbThemeManager.getInstance().setTextColor(btn_pos, "c_1_1");
            PbThemeManager.getInstance().setTextColor(mBtn_neg, "c_1_1");
        }
        return this;
    }

    public PbRiskBookDialog setTitle(String title) {
        // Only the empty string gets the placeholder; null is passed through to setText.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * 设置内容信息
     */
    public PbRiskBookDialog setMsg(String msg) {
        if (msg == null) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    /**
     * 设置内容信息
     */
    public PbRiskBookDialog setMsgWithSpannableString(SpannableStringBuilder msg) {
        if (msg == null) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
            // Makes ClickableSpans in the message react to taps; the gray highlight shows while a
            // link is pressed.
            txt_msg.setMovementMethod(LinkMovementMethod.getInstance());
            txt_msg.setHighlightColor(Color.GRAY);
        }
        return this;
    }

    /**
     * 进度条不可见
     */
    public void hideProgress(){
        if(dlg_progress != null){
            dlg_progress.setVisibility(View.GONE);
        }
    }

    public void startCountDown(int timer){
        startCountDown(timer, "确认");
    }

    /**
     * 开始倒计时
     * @param timer 依次显示timer timer-1 ...
     */
    public void startCountDown(int timer, final String btName){
        // 重置倒计时
        setPosBtnEnable(false);
        setNegativeBtnEnable(false);
        // Resets the count, so a restart begins again from the new value.
        mCounter = timer;
        if(mHandler == null){
            mHandler = new Handler();
        }
        // Drops any pending tick so a restarted countdown never runs two chains at once.
        mHandler.removeCallbacksAndMessages(null);
        // First tick comes after one second. With timer 3 and no listener: 1 s shows "确认(3)", 2 s
        // "(2)", 3 s "(1)", and at 4 s the counter is 0, so the label becomes "确认" and both
        // buttons are enabled; no further tick is posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returning here does not reschedule, so the countdown simply ends.
                if(context == null)
                {
                    return;
                }
                if(mCounter > 0){
                    if (onCountDownListener != null) {
                        onCountDownListener.onProgress(mCounter);
                    }else {
                        changePositiveButtonText(String.format(btName + "(%d)", mCounter));
                        setPosBtnEnable(false);
                        setNegativeBtnEnable(false);
                    }
                    // Reposts this same Runnable; the chain ends only on the branch where the
                    // counter has reached zero.
                    mHandler.postDelayed(this, 1000);
                }else {
                    if (onCountDownListener != null) {
                        onCountDownListener.onFinish();
                    }else {
                        changePositiveButtonText(String.format(btName));
                        setPosBtnEnable(true);
                        setNegativeBtnEnable(true);
                    }
                }
                // Runs after the repost, so the next tick sees the decremented value; the final
                // tick leaves the counter at -1.
                mCounter--;
            }
        }, 1000);
    }

    public void showWithTimerCountingDown(int times, String btName) {
        show();
        // A zero or negative count shows the dialog with the buttons in whatever state they
        // already have.
        if (times > 0) {
            startCountDown(times, btName);
        }
    }
    public void showWithTimerCountingDown(int times) {
        show();
        if (times > 0) {
            startCountDown(times);
        }
    }

    /**
     * Cancels pending ticks only; buttons stay as the last tick left them, which is disabled if
     * stopped mid-countdown.
     */
    public void stopCounter(){
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * No-op that keeps the fluent chain; cancelability is fixed to false in builder().
     */
    @Deprecated
    public PbRiskBookDialog setCancelable(boolean cancel) {
        return this;
    }

    @Deprecated
    public PbRiskBookDialog setCanceledOnTouchOutside(boolean isCancel) {
        return this;
    }

    public PbRiskBookDialog setPositiveButton(String text,
                                      final View.OnClickListener listener) {
        btn_pos.setVisibility(View.VISIBLE);
        if ("".equals(text)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(text);
        }
        // The listener is called without a null check before dismissing. setOnClickListener also
        // makes the button clickable again, so calling this after startCountDown undoes the
        // disabled state.
        btn_pos.setOnClickListener(view -> {
            // 点击事件响应后dismiss
            listener.onClick(view);
            dialog.dismiss();
        });
        return this;
    }

    public PbRiskBookDialog setPositiveButtonTXTColor(int itemTextColor){

        // The null check only matters if this is called before builder().
        if(btn_pos != null){
            btn_pos.setTextColor(itemTextColor);
        }
        return this;
    }

    public PbRiskBookDialog setNegativeButtonTXTColor(int itemTextColor){

        if(mBtn_neg != null){
            mBtn_neg.setTextColor(itemTextColor);
        }
        return this;
    }

    public PbRiskBookDialog setNegativeButton(String text,
                                      final View.OnClickListener listener) {
        if(mBtn_neg == null)
            return this;
        mBtn_neg.setVisibility(View.VISIBLE);
        String negString;
        // TextUtils.isEmpty treats null and "" alike, unlike setPositiveButton, which only
        // replaces "".
        negString = TextUtils.isEmpty(text)?"取消":text;

        mBtn_neg.setText(negString);
        mBtn_neg.setOnClickListener(view -> {
            // 点击事件响应后dismiss
            listener.onClick(view);
            dialog.dismiss();
        });
        return this;
    }

    /**
     * 更改确认按钮文字
     * @param text
     */
    public void changePositiveButtonText(String text) {
        // Empty or null text keeps the current label and leaves visibility unchanged.
        if(TextUtils.isEmpty(text)){
            return;
        }
        btn_pos.setVisibility(View.VISIBLE);
        btn_pos.setText(text);
    }

    /**
     * 更改取消按钮文字
     * @param text
     */
    public void changeNegativeButtonText(String text) {
        if(TextUtils.isEmpty(text)){
            return;
        }
        mBtn_neg.setVisibility(View.VISIBLE);
        mBtn_neg.setText(text);
    }

    /**
     * 设置确认按钮是否能被点击
     * @param flag
     * @return
     */
    public PbRiskBookDialog setPosBtnEnable(boolean flag){
        // The enabled state is shown only by the theme color, c_1_1 versus c_1_8, while
        // setClickable blocks touch clicks; the view's enabled flag is never changed.
        if(flag){
            PbThemeManager.getInstance().setTextColor(btn_pos, "c_1_1");
        }else{
            PbThemeManager.getInstance().setTextColor(btn_pos, "c_1_8");
        }
        btn_pos.setClickable(flag);
        return this;
    }

    /**
     * 设置取消按钮是否能被点击
     * @param flag
     * @return
     */
    public PbRiskBookDialog setNegativeBtnEnable(boolean flag){
        if(flag){
            PbThemeManager.getInstance().setTextColor(mBtn_neg, "c_1_1");
        }else{
            PbThemeManager.getInstance().setTextColor(mBtn_neg, "c_1_8");
        }
        mBtn_neg.setClickable(flag);
        return this;
    }

    /**
     * Unlike setMsg, empty or null input keeps the existing message instead of clearing it.
     */
    public PbRiskBookDialog setContent(String string) {
        if (TextUtils.isEmpty(string)) {
            return this;
        }
        txt_msg.setText(string);
        return this;
    }

    public void show() {
        // Skips showing for an Activity that is finishing, since its window is going away; other
        // contexts show directly.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(!activity.isFinishing()){
                dialog.show();
            }
        }else{
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        // Guarded so that calling it before builder() or on an already closed dialog does nothing.
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }

    }

    /**
     * onProgress receives the remaining seconds counting down to 1; onFinish is called once, when
     * the count reaches zero.
     */
    public interface OnCountDownListener{
        void onProgress(int progress);
        void onFinish();
    }


    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Before builder() there is no dialog yet, so the listener is silently dropped.
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * 设置倒计时监听（进度条和倒计时结束都通过调用）
     * @param onCountDownListener
     */
    public void setOnCountDownListener(OnCountDownListener onCountDownListener){
        // A null argument is ignored, so once a listener is set this method cannot clear it.
        if(onCountDownListener!=null){
            this.onCountDownListener = onCountDownListener;
        }
    }

}
