/*
 * Shows a popup calendar that dims the activity and lets the user pick one day from a list
 * supplied by a DaySelection callback. The constructor inflates the layout, then configures the
 * calendar. The callback's list sets the bounds and the enabled days, and its checked day sets the
 * opening month and the header. The previous and next arrows are enabled only while the shown
 * month lies inside the list's month range. Picking a day hands it back as a yyyy-MM-dd string and
 * closes the window, and closing restores the activity's window alpha.
 */
package com.galrero.pbmobile.customui.CalendarView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.conditionalorder.PbOrderEditPopWindowManager;
import com.galrero.uimanager.data.theme.PbThemeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历选择窗口
 */
public class PbCalendarWindow extends PopupWindow {

    protected Context mContext;
    protected View mView;
    private PbCalendarView calendar;
    private TextView checkDay;
    private ImageView lastMonth;
    private ImageView nextMonth;
    /**
     * Source of the selectable days and receiver of the pick; when it is null, initCalendar leaves
     * the calendar unconfigured.
     */
    DaySelection timeSelection;

    /**
     * Shared by both calendar listeners to turn the shown or picked date back into the yyyy-MM-dd
     * form that DaySelection uses.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public PbCalendarWindow(Context context, DaySelection timeSelection) {
        super(context);
        mContext = context;
        this.timeSelection = timeSelection;
        // initView must run first, because initCalendar reads the calendar and checkDay views that
        // it looks up.
        initView(context);
        initCalendar();
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.pb_calenar_popwindow, null);
        PbOrderEditPopWindowManager.setWindowStyle(this, mView);
        calendar = mView.findViewById(R.id.pb_log_calendar_view);
        checkDay = mView.findViewById(R.id.pb_log_checkday_tv);
        lastMonth = mView.findViewById(R.id.pb_log_calendar_pre_month_tv);
        nextMonth = mView.findViewById(R.id.pb_log_calendar_next_month_tv);
        // After each month step the arrows are checked again against minMonth and maxMonth, so an
        // arrow turns off once the list's first or last month is shown.
        lastMonth.setOnClickListener(view -> {
            calendar.lastMonth();
            checkMonthEnable();
        });
        nextMonth.setOnClickListener(view -> {
            calendar.nextMonth();
            checkMonthEnable();
        });
    }

    /**
     * Enabled arrows use the c_21_1 tint and disabled ones use c_21_3, the same colour
     * initCalendar gives to disabled days.
     */
    private void enableLast(boolean isEnable) {
        lastMonth.setEnabled(isEnable);
        Drawable img = isEnable ? PbThemeManager.getInstance().getColorFilterDrawable("pb_calendar_pre", "c_21_1")
                : PbThemeManager.getInstance().getColorFilterDrawable("pb_calendar_pre", "c_21_3");
        lastMonth.setImageDrawable(img);
    }

    private void enableNext(boolean isEnable) {
        nextMonth.setEnabled(isEnable);
        Drawable img = isEnable ? PbThemeManager.getInstance().getColorFilterDrawable("pb_calendar_next", "c_21_1")
                : PbThemeManager.getInstance().getColorFilterDrawable("pb_calendar_next", "c_21_3");
        nextMonth.setImageDrawable(img);
    }

    /**
     * Text that does not parse is logged and replaced by the current date, so the calendar still
     * opens on a valid month.
     */
    public Date parseDate(String dateStr) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    private void initCalendar() {
        if (timeSelection == null || calendar == null) {
            return;
        }
        // Opens on today unless the callback supplies a checked day, which replaces this date
        // below.
        calendar.setDate(new Date());
        calendar.setInterval(false);
        calendar.setMonthScrollable(false);
        calendar.setDisableTextColor(PbThemeManager.getInstance().getColorById("c_21_3"));
        calendar.setCheckDayCircleColor(PbThemeManager.getInstance().getColorById("c_brand_1"));
        calendar.setNowMonthDayTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        calendar.setCheckDayTextColor(PbThemeManager.getInstance().getColorById("c_21_9"));
        calendar.setWeekTextColor(PbThemeManager.getInstance().getColorById("c_21_1"));
        if (!TextUtils.isEmpty(timeSelection.getCheckDay())) {
            calendar.setCheckTime(timeSelection.getCheckDay());
            checkDay.setText(getChineseDate(timeSelection.getCheckDay()));
            calendar.setDate(parseDate(timeSelection.getCheckDay()));
        }
        calendar.setOnCalendarChangeListener((view, date) -> {
            String dayStr = dateFormat.format(date.getTime());
            String chineseDate = getChineseDate(dayStr);
            checkDay.setText(chineseDate);
        });
        // The first and last entries are taken as the lower and upper bounds, so the list is
        // expected in ascending yyyy-MM-dd order; a null or empty list leaves both arrows
        // disabled.
        ArrayList<String> days = timeSelection.getAllDays();
        if (days != null && days.size() > 0) {
            calendar.setMinTime(days.get(0));
            calendar.setMaxTime(days.get(days.size() - 1));
            calendar.setEnableDates(days);
            // Bounds are kept as yyyyMM integers so that months compare as plain numbers; for
            // example, 2024-03-05 becomes 202403.
            minMonth = PbSTD.StringToInt(getYearMonth(days.get(0)));
            maxMonth = PbSTD.StringToInt(getYearMonth(days.get(days.size() - 1)));
            checkMonthEnable();
        } else {
            enableLast(false);
            enableNext(false);
        }
        // A picked day is formatted, passed to the callback, and the window is closed, which also
        // restores the background alpha.
        calendar.setOnItemSelectListener((view, date) -> {
            String dayStr = dateFormat.format(date);
            timeSelection.onDaySelected(dayStr);
            this.dismiss();
        });
    }

    int minMonth, maxMonth;

    /**
     * Encodes the shown month like minMonth and maxMonth, so year 2024 and month 3 give 202403;
     * the match relies on getMonth using the same numbering as the MM field. The previous arrow is
     * on only above minMonth, and the next arrow only below maxMonth.
     */
    private void checkMonthEnable() {
        int yearMonth = calendar.getYear() * 100 + calendar.getMonth();
        enableLast(yearMonth > minMonth);
        enableNext(yearMonth < maxMonth);
    }


    /**
     * Drops one leading zero from the month, so 2024-03-05 gives 2024年3月 and 2024-10-05 gives
     * 2024年10月. Text that is not exactly three dash-separated parts is returned unchanged, and
     * null or empty text gives an empty string.
     */
    private String getChineseDate(String dayStr) {
        if (!TextUtils.isEmpty(dayStr)) {
            String[] split = dayStr.split("-");
            if (split != null && split.length == 3) {
                String month = split[1];
                if (month.startsWith("0")) {
                    month = month.substring(1);
                }
                dayStr = split[0] + "年" + month + "月";
            }
            return dayStr;
        }
        return "";
    }

    /**
     * For example, 2024-03-05 gives 202403; any other shape gives an empty string, which is then
     * passed on to PbSTD.StringToInt.
     */
    private String getYearMonth(String dayStr) {
        if (!TextUtils.isEmpty(dayStr)) {
            String[] split = dayStr.split("-");
            if (split != null && split.length == 3) {
                return split[0] + split[1];
            }
        }
        return "";
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skipping a second show keeps an already open window from dimming the background again.
        if (isShowing()) return;
        super.showAtLocation(parent, gravity, x, y);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        // Alpha is restored before the window closes, including when a day pick triggers the
        // dismiss.
        setBackgroundAlpha(1.0f);
        super.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        if (mContext == null) {
            return;
        }
        // The context must be an Activity, because the dim level is set on its window attributes;
        // 0.5 halves the background's opacity and 1.0 restores it.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public interface DaySelection {
        ArrayList<String> getAllDays();

        String getCheckDay();

        void onDaySelected(String day);
    }
}
