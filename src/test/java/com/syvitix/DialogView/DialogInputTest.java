/*
 * Drives the current page of a started program through a message box, a choice list and a date
 * dialog, and collects what each hands back in one list, so a single assertion checks both the
 * values and their order. The box and the list report through listener callbacks. The date dialog
 * is read back with GetDate after its initial date and again after its picker moves. A second test
 * forces the SDK level to Android 6 only around showTime, then runs the main looper through the
 * three seconds it asked for.
 */
package com.syvitix.DialogView;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message boxes, choice lists and date pickers a page opens hand what the user chose back to their caller. */
@RunWith(RobolectricTestRunner.class)
public class DialogInputTest {
    /**
     * Main-looper handler that InitView of the date dialog needs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Test
    public void buttonsListAndDateReachTheCaller() {
        HqTestSupport.start();
        UIViewBase page = tdxAppFuncs.getInstance().GetViewManage().GetCurView();
        final List<String> got = new ArrayList<>();

        // Tapping 取消, the box's second button, makes the callback record "btn 2".
        page.tdxMessageBox(8192, "提示", "确认退出?", "确定", "取消", new UIDialogBase.tdxDialogClickListener() {
            public void OnClickBtn(int nBtn) { got.add("btn " + nBtn); }
        });
        HqTestSupport.idle();
        HqTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");

        // The entries come as a JSON array string; tapping the third row (child 2) reports index
        // 2.
        page.tdxListViewDialog(1, "城市", "[\"上海\",\"深圳\",\"北京\"]", "取消", new UIDialogBase.OnTdxListViewListener() {
            public void OnListViewClick(int n) { got.add("item " + n); }
        });
        HqTestSupport.idle();
        ListView lv = HqTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        Finger.tap(lv.getChildAt(2));

        Application app = RuntimeEnvironment.getApplication();
        // The dialog is never shown: InitView only builds its views, and GetDate reads the date as
        // yyyyMMdd. SetInitDate(2024, 2, 29) yields "20240229", while DatePicker.updateDate(2025,
        // 0, 31) takes a 0-based month and yields "20250131".
        SetTimeDialog date = new SetTimeDialog(app);
        date.SetInitDate(2024, 2, 29);
        ViewGroup dateRoot = (ViewGroup) date.InitView(handler, app);
        got.add(date.GetDate());
        findPicker(dateRoot).updateDate(2025, 0, 31);
        got.add(date.GetDate());

        assertEquals(List.of("btn 2", "item 2", "20240229", "20250131"), got);
    }

    /** The loading box a login shows for its time (showTime) shows on Android 6 too, and closes when the time is up. */
    @Test
    public void loadingDialogShowsForItsTimeOnAndroid6() {
        Activity activity = HqTestSupport.start();
        tdxLoadingDialog loading = new tdxLoadingDialog(activity, "正在登录...");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by the whole run, so the finally block restores it even
        // if showTime throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            loading.showTime(3000);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertTrue(loading.isShowing());
        // Three seconds matches the 3000 ms given to showTime, so the box must be closed by now.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());
    }

    /**
     * Only the direct children of g are searched. A picker nested deeper returns null, and the
     * caller then fails with a NullPointerException.
     */
    private static DatePicker findPicker(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof DatePicker) return (DatePicker) g.getChildAt(i);
        return null;
    }
}
