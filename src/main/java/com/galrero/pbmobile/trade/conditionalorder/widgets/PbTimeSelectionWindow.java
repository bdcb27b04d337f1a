/*
 * Pops up hour, minute and second pickers for a time of day and reports each change to a
 * TimeSelection callback. The constructor inflates and styles the layout. It then lets initPicker
 * set the ranges, two-digit labels and change listeners, and lets initTime seed the fields and
 * pickers from the callback's initial string or from the clock. Each picker change updates its
 * field and calls onSelected, which sends the three fields and an HH:mm:ss string. Showing the
 * popup dims the host window to half alpha, and dismiss restores it.
 */
package com.galrero.pbmobile.trade.conditionalorder.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.customui.PbLinearlayout;
import com.galrero.pbmobile.customui.PbTextView;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.util.Calendar;

/**
 * 时间选择窗口
 */

public class PbTimeSelectionWindow extends PopupWindow {

    protected Context mContext;
    protected View mView;

    private PbLinearlayout mRootView;

    PbNumberPicker hourPicker, minutePicker, secondPicker;

    PbTextView pb_time_selection_confirm_tv;

    /**
     * Current selection. initTime overwrites these zero defaults in the constructor, and the
     * picker listeners keep them in step afterwards.
     */
    int hour = 0;
    int minute = 0;
    int second = 0;

    TimeSelection timeSelection;

    /**
     * getInitTimeStr is read in the constructor and by updateTime and should hold three
     * colon-separated parts. onTimeSelected fires on every single picker change, not only on
     * confirm.
     */
    public interface TimeSelection {
        void onTimeSelected(int hour, int minute, int second, String formatTimeStr);

        String getInitTimeStr();
    }

    /**
     * initPicker must run before initTime so that the 0–23 and 0–59 ranges and the formatter are
     * in place when initTime sets the picker values.
     */
    public PbTimeSelectionWindow(Context context, TimeSelection timeSelection) {
        super(context);
        mContext = context;
        this.timeSelection = timeSelection;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_time_selection_window, null);
        PbOrderEditPopWindowManager.setWindowStyle(this, mView);

        mRootView = (PbLinearlayout) mView.findViewById(R.id.pll_condition_menu_ll);
        mRootView.setBackground(PbThemeManager.getInstance()
                .createBackgroundRoundRectShape(20,0,"c_22_4","c_22_4"));

        hourPicker = (PbNumberPicker) mView.findViewById(R.id.hour_picker);
        minutePicker = (PbNumberPicker) mView.findViewById(R.id.minute_picker);
        secondPicker = (PbNumberPicker) mView.findViewById(R.id.second_picker);
        pb_time_selection_confirm_tv = (PbTextView) mView.findViewById(R.id.pb_time_selection_confirm_tv);
        // Confirm only closes the popup, because every change has already been reported through
        // onSelected.
        pb_time_selection_confirm_tv.setOnClickListener(view -> dismiss());
        //初始化 Picker 选项列表
        initPicker();
        //设置时间
        initTime();
    }

    private void onSelected() {
        if (timeSelection != null) {
            timeSelection.onTimeSelected(hour, minute, second, getFormattedTimeStr());
        }
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * For hour 9, minute 5 and second 30 this gives 09:05:30.
     */
    public String getFormattedTimeStr() {
        return onFormat(hour) + ":" + onFormat(minute) + ":" + onFormat(second);
    }

    /**
     * update the init time
     */
    public void updateTime() {
        // Re-reads getInitTimeStr and resets the fields and pickers, so a reused window can pick
        // up a new initial time before it is shown again.
        initTime();
    }

    /**
     * init the time Picker
     */
    private void initTime() {
        // A missing callback, an empty string or a string without exactly three parts all fall
        // back to the current clock time from Calendar.
        if (timeSelection != null) {
            String timeStr = timeSelection.getInitTimeStr();
            if (!TextUtils.isEmpty(timeStr)) {
                // split drops trailing empty parts, so 14:30: gives two parts and falls back to
                // the clock. 14:30:05 gives 14, 30 and 5.
                String[] timeArr = timeStr.split(":");
                if (timeArr != null && timeArr.length == 3) {
                    hour = PbSTD.StringToInt(timeArr[0]);
                    minute = PbSTD.StringToInt(timeArr[1]);
                    second = PbSTD.StringToInt(timeArr[2]);
                } else {
                    Calendar c = Calendar.getInstance();
                    //获取当前小时
                    int nowHour = c.get(Calendar.HOUR_OF_DAY);
                    //获取当前分钟
                    int nowMinute = c.get(Calendar.MINUTE);
                    //获取当前秒
                    int nowSecond = c.get(Calendar.SECOND);
                    hour = nowHour;
                    minute = nowMinute;
                    second = nowSecond;
                }
            } else {
                Calendar c = Calendar.getInstance();
                //获取当前小时
                int nowHour = c.get(Calendar.HOUR_OF_DAY);
                //获取当前分钟
                int nowMinute = c.get(Calendar.MINUTE);
                //获取当前秒
                int nowSecond = c.get(Calendar.SECOND);
                hour = nowHour;
                minute = nowMinute;
                second = nowSecond;
            }
        } else {
            Calendar c = Calendar.getInstance();
            //获取当前小时
            int nowHour = c.get(Calendar.HOUR_OF_DAY);
            //获取当前分钟
            int nowMinute = c.get(Calendar.MINUTE);
            //获取当前秒
            int nowSecond = c.get(Calendar.SECOND);
            hour = nowHour;
            minute = nowMinute;
            second = nowSecond;
        }
        //设置当前显示的值
        hourPicker.setValue(hour);
        //设置当前显示的值
        minutePicker.setValue(minute);
        //设置当前显示的值
        secondPicker.setValue(second);
    }

    /**
     * Zero-pads one-digit values: 7 becomes 07 and 12 stays 12. The same padding is used for the
     * picker labels and for getFormattedTimeStr.
     */
    private String onFormat(int value) {
        String tvalue = String.valueOf(value);
        if (value < 10) {
            tvalue = "0" + tvalue;
        }
        return tvalue;
    }

    //初始化时间Picker
    private void initPicker() {
        hourPicker.setFormatter(value -> onFormat(value));
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            hour = newVal;
            onSelected();
        });
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);

        minutePicker.setFormatter(value -> onFormat(value));
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            minute = newVal;
            onSelected();
        });
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);

        secondPicker.setFormatter(value -> onFormat(value));
        secondPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            second = newVal;
            onSelected();
        });
        secondPicker.setMaxValue(59);
        secondPicker.setMinValue(0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A call while the popup is already showing is ignored, so it is not shown twice and the
        // dimming is not applied again.
        if (isShowing()) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        setBackgroundAlpha(1f);
        super.dismiss();
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole host window: 0.5 while shown and 1 after dismiss. A null
        // context does nothing, and any other context must be an Activity for the cast to succeed.
        if (mContext == null) return;
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
}
