package com.syvitix.DialogView;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.UIDialogBase;
import com.syvitix.AndroidCore.tdxAndroidCore;
import com.syvitix.AndroidCore.tdxAppFuncs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Message boxes, choice lists and date pickers hand what the user chose back to their caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class},
        instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class DialogInputTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Test
    public void buttonsListAndDateReachTheCaller() {
        tdxAppFuncs.getInstance().SetContext(app);
        tdxAppFuncs.getInstance().SetTdxAndroidCore(new tdxAndroidCore(app, 1, 22, 0, false, false));
        final List<String> got = new ArrayList<>();

        MsgDialog box = new MsgDialog(app);
        box.SetMessageDialog("提示", "确认退出?", "确定", "取消");
        box.SetDialogClickListener(new UIDialogBase.tdxDialogClickListener() {
            public void OnClickBtn(int nBtn) { got.add("btn " + nBtn); }
        });
        ViewGroup root = (ViewGroup) box.InitView(handler, app);
        ViewGroup buttons = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        buttons.findViewById(UIDialogBase.UIDIALOG_NEGATIVEEBTN).performClick();

        tdxListChoiceDialog list = new tdxListChoiceDialog(app);
        list.SetListCont("[\"上海\",\"深圳\",\"北京\"]");
        list.SetTdxListViewListener(new UIDialogBase.OnTdxListViewListener() {
            public void OnListViewClick(int n) { got.add("item " + n); }
        });
        ViewGroup listRoot = (ViewGroup) list.InitView(handler, app);
        ListView lv = findList(listRoot);
        lv.performItemClick(null, 2, 2);

        SetTimeDialog date = new SetTimeDialog(app);
        date.SetInitDate(2024, 2, 29);
        ViewGroup dateRoot = (ViewGroup) date.InitView(handler, app);
        got.add(date.GetDate());
        findPicker(dateRoot).updateDate(2025, 0, 31);
        got.add(date.GetDate());

        assertEquals(List.of("btn 2", "item 2", "20240229", "20250131"), got);
    }

    private static ListView findList(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof ListView) return (ListView) g.getChildAt(i);
        return null;
    }

    private static DatePicker findPicker(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof DatePicker) return (DatePicker) g.getChildAt(i);
        return null;
    }
}
