package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.settings.PbPresetZSZYSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static com.galrero.pbmobile.hq.qiquan.PbNewQQSaiXuanActivityTest.contrast;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 了解更多 under 委托价格 on 预设止盈止损 opens the help on its question; another question of the
 * bottom strip shows its answer (its pill's words read on the pill), and 返回 goes back to 预设止盈止损;
 * the help of the condition editor's 委托价格类型 window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbConditionHelpPageActivityTest {

    @Test
    public void moreOnPresetZSZYOpensItsQuestionAndAnotherShowsItsAnswer() {
        loginFutures(RuntimeEnvironment.getApplication());
        Activity order = PbSdkTestSupport.link(PbSdkTestSupport.top(), "下单");
        PbSdkTestSupport.tap(order, R.id.iv_menu);
        Activity preset = PbSdkTestSupport.walk(order, "预设止盈止损");

        TextView range = preset.findViewById(R.id.pb_preset_wt_price_explain);
        touchText(range, "了解更多");
        Activity help = PbSdkTestSupport.next(PbConditionHelpPageActivity.class);
        assertShown(help, "条件单帮助");
        assertShown(help, "触发价由基准价");
        assertNull(PbSdkTestSupport.find(help.getWindow().getDecorView(), "开启后"));

        PbSdkTestSupport.walk(help, "自动止损止盈");
        assertShown(help, "开启后，开仓委托成交时");
        // the chosen question of the strip reads on its fill
        TextView chosen = PbSdkTestSupport.find(help.findViewById(R.id.pb_help_bottom_panel), "自动止损止盈");
        int fill = ((GradientDrawable) chosen.getBackground()).getColor().getDefaultColor();
        assertTrue(contrast(chosen.getCurrentTextColor(), fill) >= 3);

        PbSdkTestSupport.walk(help, "返回");
        assertTrue(PbSdkTestSupport.top() instanceof PbPresetZSZYSettingActivity);
    }

    /** The help of the 委托价格类型 window (委托价格's choice in 价格条件开仓) answers on the price types. */
    @Test
    public void helpOfThePriceTypeWindowShowsItsAnswer() throws Exception {
        PbOrderEditActivity edit = PbConditionOrderTest.openingEditorOfRebar(RuntimeEnvironment.getApplication(), 0);
        Finger.tap(edit.findViewById(R.id.pb_con_entrust_price).findViewById(R.id.tv_option_result));
        Finger.tap(PbSdkTestSupport.onTop(v -> v.findViewById(R.id.ptv_contract_help)));
        assertShown(PbSdkTestSupport.next(PbConditionHelpPageActivity.class), "条件触发后按选定的价格委托");
    }

    private static void assertShown(Activity page, String text) {
        assertNotNull("nothing reads " + text, PbSdkTestSupport.find(page.getWindow().getDecorView(), text));
    }

    /** Touches the words of the text view that begin with part (a link inside its text). */
    private static void touchText(TextView view, String part) {
        int at = view.getText().toString().indexOf(part) + 1;
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(at);
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        Finger.touchAt(view.getRootView(), xy[0] + view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at),
                xy[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f);
        PbSdkTestSupport.settle(1);
    }
}
