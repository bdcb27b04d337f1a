package com.syvitix.Control;

import android.content.Context;

public class CalendarReminderUtils {
    public CalendarReminderUtils(Context context) {  }
}
