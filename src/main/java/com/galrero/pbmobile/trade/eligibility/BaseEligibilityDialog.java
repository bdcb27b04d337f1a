/*
 * Wraps an Android Dialog whose content view is inflated through data binding, and leaves the
 * layout and the binding setup to subclasses. The constructor creates the dialog, inflates
 * getLayoutRes(), sets it as the content and calls setupBinding, so both hooks run before any
 * subclass constructor body or field initializer. The setters return this for chaining. The two
 * click handlers dismiss the dialog before calling the stored listener. showWithBtnEnbaleByTimer
 * shows the dialog and starts a once-per-second Timer that counts down on the confirm label and
 * keeps the buttons disabled until zero, posting every view change to a UI thread.
 */
package com.galrero.pbmobile.trade.eligibility;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseEligibilityDialog<T extends ViewDataBinding> {
    protected Activity activity;
    protected Dialog dialog;
    protected T binding;

    /**
     * Either listener may stay null; the matching click handler then only dismisses the dialog.
     */
    private View.OnClickListener onPosClickListener;
    private View.OnClickListener onNegClickListener;

    public static class DialogContent{
        public ObservableField<String> content = new ObservableField<>();
    }

    public BaseEligibilityDialog(Activity activity){
        this.activity = activity;
        this.dialog = new Dialog(this.activity, R.style.ConfirmDialog);
        // Inflated with no parent and not attached; the next line makes the root the dialog's
        // whole content view.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), getLayoutRes(), null, false);
        this.dialog.setContentView(binding.getRoot());
        // Called from the constructor, so an override sees the subclass's fields still at their
        // defaults.
        setupBinding(binding);
    }

    public BaseEligibilityDialog setOnPositiveBtnClicked(View.OnClickListener listener){
        this.onPosClickListener = listener;
        return this;
    }

    public BaseEligibilityDialog setOnNegativeBtnClicked(View.OnClickListener listener){
        this.onNegClickListener = listener;
        return this;
    }

    public BaseEligibilityDialog setCancelable(boolean cancelable){
        this.dialog.setCancelable(cancelable);
        return this;
    }

    public BaseEligibilityDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Dismisses first, so the listener runs after the dialog is already closing.
     */
    public void onPosBtnClicked(View view){
        Utils.dismissDialog(dialog);
        if (onPosClickListener == null)return;
        onPosClickListener.onClick(view);
    }

    public void onNegBtnClicked(View view){
        Utils.dismissDialog(dialog);
        if (onNegClickListener == null)return;
        onNegClickListener.onClick(view);
    }

    public void show(){
        this.dialog.show();
    }

    protected int getLayoutRes(){
        return R.layout.pb_eligibility_normal_prompt_dialog;
    }

    /**
     * 必须重写
     */
    public abstract void setupBinding(T binding);

    /**
     * Shared between successive countdown calls and the Timer thread; mTime is decremented only on
     * that thread.
     */
    private Timer mTimer;
    private int mTime;

    /**
     * Worked example with time 3: ticks at 0, 1, 2 and 3 seconds label the button "title(3)" to
     * "title(0)", disabled for 3, 2 and 1 and enabled at 0; the tick at -1 restores the plain
     * title and cancels the timer.
     */
    public void showWithBtnEnbaleByTimer(int time, TextView confirmBtn,String confirmBtnTitle, TextView cancleBtn) {
        show();
        // Any earlier countdown is cancelled, so at most one timer drives this dialog's buttons.
        if(mTimer == null) {
            mTimer = new Timer();
        } else {
            mTimer.cancel();
            mTimer = new Timer();
        }
        confirmBtn.setText(confirmBtnTitle);
        // With zero or a negative time nothing is scheduled and the buttons keep whatever enabled
        // state they already had.
        if(time<=0)return;
        mTime = time;
        // Local copy so the dismiss listener cancels this timer even if mTimer is replaced by a
        // later call; it also replaces any other dismiss listener.
        Timer timer = mTimer;
        dialog.setOnDismissListener(d -> timer.cancel());
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!dialog.isShowing())return;
                // Snapshot taken before the decrement so the posted lambdas use this tick's value,
                // not a later one.
                final int t = mTime;
                if(mTime<0){
                    if (confirmBtn != null) {
                        TextView view = confirmBtn;
                        runOnUiThread(()->{ view.setText(confirmBtnTitle);});
                    }
                    mTimer.cancel();
                }else{
                    if (confirmBtn != null) {
                        TextView view = confirmBtn;
                        runOnUiThread(() -> {view.setText(confirmBtnTitle.concat("(").concat(String.valueOf(t)).concat(")"));});
                    }
                }
                runOnUiThread(() -> {
                    setBtnEnable(confirmBtn, t <= 0);
                    setBtnEnable(cancleBtn, t <= 0);
                });
                mTime--;
            }
        }, 0, 1000);
    }
    /**
     * Enabled buttons get pb_color1 and disabled ones pb_color28; a null view, such as a missing
     * cancel button, is skipped.
     */
    private void setBtnEnable(TextView view, boolean enable){
        if(view == null)return;
        view.setEnabled(enable);

        if(enable){
            view.setTextColor(activity.getResources().getColor(R.color.pb_color1));
        }else{
            view.setTextColor(activity.getResources().getColor(R.color.pb_color28));
        }
    }

    /**
     * Posts to whatever activity is on top of PbActivityStack, not necessarily the dialog's own
     * activity; with none on top the update is dropped.
     */
    private void runOnUiThread(Runnable runnable) {
        Activity current = PbActivityStack.getInstance().currentActivity();
        if (current != null) {
            current.runOnUiThread(runnable);
        }
    }
}
