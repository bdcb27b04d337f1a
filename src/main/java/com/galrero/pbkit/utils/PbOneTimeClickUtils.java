/*
 * Debounces clicks on a view. with(view) returns a builder whose click, interval and countdown
 * calls fill a settings object; start wraps the listener in FinalClickWrapper and records the pair
 * in clickWrappers. An accepted click disables the view, runs the listener, and re-enables the
 * view after the interval. In countdown mode, the view is re-enabled instead after a per-second
 * label countdown on a Button. Clicks that arrive within the interval of the last accepted one are
 * dropped.
 */
package com.galrero.pbkit.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PbOneTimeClickUtils {
    // 支持设置间隔时间和倒计时显示
    public long intervalMillis = 500;
    public boolean countdownEnabled = false;
    /**
     * Passed to String.format with the remaining seconds, so it needs exactly one integer
     * placeholder.
     */
    public String countdownFormat = "等待%d秒";

    // 目标控件
    public View targetView;
    // 点击操作
    public View.OnClickListener clickListener;

    /**
     * Shared by all builders. start replaces a view's entry, and an entry is removed while its view
     * is detached from its window.
     */
    public final static Map<View, View.OnClickListener> clickWrappers = new ConcurrentHashMap<>();

    // 链式调用入口方法
    public static OneTimeClickBuilder with(View view) {
        return new OneTimeClickBuilder(view);
    }

    // 链式调用构建器类
    public static class OneTimeClickBuilder {
        /**
         * Each builder owns a fresh settings object, which its wrapper reads at click time.
         */
        public final PbOneTimeClickUtils utils = new PbOneTimeClickUtils();

        public OneTimeClickBuilder(View view) {
            utils.targetView = view;
        }
        // 链式设置点击操作
        public OneTimeClickBuilder click(View.OnClickListener listener) {
            utils.clickListener = listener;
            return this;
        }
        // 链式设置倒计时显示
        public OneTimeClickBuilder countdown(String format) {
            utils.countdownEnabled = true;
            utils.countdownFormat = format;
            return this;
        }
        // 链式设置间隔时间
        public OneTimeClickBuilder interval(long millis) {
            utils.intervalMillis = millis;
            return this;
        }

        // 链式启动应用
        public void start() {
            // Without both a view and a listener, start does nothing.
            if (utils.targetView != null && utils.clickListener != null){
                // Re-registering a view clears its old listener first; the new wrapper then
                // replaces the map entry.
                if (clickWrappers.containsKey(utils.targetView)){
                    utils.targetView.setOnClickListener(null);//先清除关联
                }
                FinalClickWrapper wrapper = new FinalClickWrapper(utils);
                utils.targetView.setOnClickListener(wrapper);
                clickWrappers.put(utils.targetView,wrapper);
                // Each start adds another attach-state listener. Each listener compares the map
                // entry with its own wrapper, so one left by an earlier start never removes a
                // newer entry.
                utils.targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    boolean removed = false;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Restores the entry only if this listener removed it and nothing else
                        // took the slot in the meantime.
                        if (removed && !clickWrappers.containsKey(v)) {
                            clickWrappers.put(v, wrapper);
                        }
                        removed = false;
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (clickWrappers.get(v) == wrapper) {
                            clickWrappers.remove(v);
                            removed = true;
                        }
                    }
                });
            }
        }
    }

    // 简化的终极防抖实现类
    public static class FinalClickWrapper implements View.OnClickListener {
        /**
         * Time of the last accepted click; starting at 0 lets the first click through.
         */
        public long lastClickTime = 0;

        public final PbOneTimeClickUtils owner;

        public FinalClickWrapper(PbOneTimeClickUtils owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            long currentTime = SystemClock.elapsedRealtime();
            // For example, with an interval of 500 and the last accepted click at 10000, a click
            // at 10300 is dropped and one at 10600 runs. Dropped clicks leave lastClickTime alone,
            // so the window counts from the last accepted click.
            if((currentTime - lastClickTime < owner.intervalMillis)) {
                // 操作过于频繁
                if(owner.countdownEnabled) {
                    Toast.makeText(v.getContext(), "操作过于频繁", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            lastClickTime = currentTime;

            if (owner.countdownEnabled) {
                // Countdown mode needs the view to be a Button, because startCountdown casts it.
                startCountdown(v);
            }else{
                // 禁用按钮
                v.setEnabled(false);

                // 自动恢复按钮
                resetEnabledAfter(v, owner.intervalMillis);
            }

            // 执行原始点击逻辑
            owner.clickListener.onClick(v);
        }

        // 倒计时功能
        public final void startCountdown(final View view) {
            // Truncated to whole seconds. The 500 ms default gives 0, so the button is re-enabled
            // at once and shows its original label. 3500 ms gives three ticks. The view must be a Button.
            final int seconds = (int) (owner.intervalMillis / 1000);
            final CharSequence originalText = ((Button) view).getText();
            view.setEnabled(false);

            view.post(new Runnable() {
                // Counts down once per tick; the first tick runs as soon as the posted runnable
                // executes.
                int remaining = seconds;

                @Override
                public void run() {
                    // Stops early if something else re-enabled the view. With 3500 ms, the label
                    // shows 3, 2 and 1, and the view is re-enabled about three seconds after the
                    // click, not three and a half.
                    if (remaining > 0 && !view.isEnabled()) {
                        ((Button) view).setText(String.format(owner.countdownFormat, remaining--));
                        view.postDelayed(this, 1000);
                    } else {
                        view.setEnabled(true);
                        ((Button)view).setText(originalText);
                    }
                }
            });
        }

        public final void resetEnabledAfter(final View view, long delay) {
            // Runs on the UI thread after delay milliseconds.
            view.postDelayed(() -> {
                // Re-enables the view unless its context is a finishing Activity.
                if (view != null && (!(view.getContext() instanceof Activity)
                        || !((Activity) view.getContext()).isFinishing())) {
                    view.setEnabled(true);
                }
            }, delay);
        }
    }
}
