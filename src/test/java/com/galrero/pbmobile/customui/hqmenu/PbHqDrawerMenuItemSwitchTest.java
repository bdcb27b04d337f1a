package com.galrero.pbmobile.customui.hqmenu;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RadioButton;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 快买快卖风格 in a futures detail page's menu: 传统 and 三键 side by side under the row's name; the
 * one tapped is checked, stored, and the open quick trade window shows or hides its close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbHqDrawerMenuItemSwitchTest {

    private static Rect at(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        assertTrue(Finger.describe(v), v.getWidth() > 0 && v.getHeight() > 0);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /** The colour of the choice's ground as it shows now (0 for an outline with no fill). */
    private static int ground(View v) {
        Drawable d = v.getBackground() == null ? null : v.getBackground().getCurrent();
        assertTrue("no plain ground under " + Finger.describe(v), d instanceof GradientDrawable);
        return ((GradientDrawable) d).getColor() == null ? 0 : ((GradientDrawable) d).getColor().getDefaultColor(); // an outline only: no fill
    }

    @Test
    public void quickTradeStyleTappedInTheMenuIsKeptAndShown() {
        loginFutures(RuntimeEnvironment.getApplication());
        PbSdkTestSupport.top().onBackPressed();  // back from the trade home
        Activity page = PbSdkTestSupport.walk(PbSdkTestSupport.top(), "行情", "股票期权", "期货", "Copper 2512");
        for (String style : new String[]{"传统", "三键"}) {
            PbSdkTestSupport.tap(page, R.id.img_public_head_right_menu);
            RadioButton choice = (RadioButton) PbSdkTestSupport.find(page.findViewById(R.id.menu_kmkm_ui_style), style);
            Finger.tap(choice);
            PbSdkTestSupport.settle();
            int value = "三键".equals(style) ? 1 : 0;
            assertTrue(style + " checked", choice.isChecked());
            // under the row's name, the two choices side by side; the checked one on its own ground, each readable
            View row = page.findViewById(R.id.menu_kmkm_ui_style);
            RadioButton left = row.findViewById(R.id.rb_left), right = row.findViewById(R.id.rb_right);
            Rect name = at(row.findViewById(R.id.tv_title)), l = at(left), r = at(right);
            assertTrue("传统 " + l + " and 三键 " + r + " side by side under the name " + name,
                    l.top == r.top && r.left >= l.right && l.top >= name.bottom);
            assertTrue("the checked choice on its own ground", ground(left) != ground(right));
            for (RadioButton b : new RadioButton[]{left, right}) {
                assertTrue(b.getText() + " readable", b.getCurrentTextColor() != ground(b));
            }
            assertEquals(value, PbPreferenceEngine.getInstance().getInt("MySettingConfig", "ISQHQuickTradeStyle", -1));
            // the quick trade window then trades with two keys (传统) or shows its close button (三键)
            View quick = PbSdkTestSupport.find(page.findViewById(R.id.bottom_menu_panel), "闪电下单");
            Finger.tap(quick);
            PbSdkTestSupport.settle();
            assertEquals(value == 1 ? View.VISIBLE : View.GONE, page.findViewById(R.id.offset_layout).getVisibility());
            if (value == 0) {
                PbSdkTestSupport.walk(page, "我知道了");  // the tip on the two-key (net position) mode
            }
            PbSdkTestSupport.tap(page, R.id.img_public_head_quick_trade);  // closed by the head's button, which gives way to the menu
        }
    }
}
