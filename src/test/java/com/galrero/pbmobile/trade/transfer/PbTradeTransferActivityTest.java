package com.galrero.pbmobile.trade.transfer;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.tradeModule.PbTradeServer;
import com.syvitix.HqModule.HqTestSupport;

import start.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bank-futures transfer from the trade home's menu after a futures login from the SDK home
 * (account 80001, its bank in trade.csv): money comes in from the bank, goes out to it with the
 * fund password (the tab shows what may go out); a wrong fund password and more than the available
 * money are refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeTransferActivityTest {

    /** On the shown tab: types the amount (and the fund password on the security keyboard) and confirms; the answer shown. */
    private static String transfer(PbTradeTransferActivity page, String amount, String password) {
        View tab = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f.isVisible()) tab = f.getView();
        assertEquals("Test Bank", ((TextView) tab.findViewById(R.id.tv_select_bank_value)).getText().toString());
        View keys = type(tab.findViewById(R.id.pb_et_zhuan_ru_jin_e), amount);
        if (password != null) {
            type(tab.findViewById(R.id.pb_et_zjmm), password);
        }
        Finger.tap(keys.findViewById(R.id.btn_complete));
        Finger.tap(tab.findViewById(R.id.btn_confirm_transfer));
        settle();
        // the answer's alert, which the user confirms (the page reuses it for the next answer)
        Dialog answer = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.btn_pos) != null)
                .reduce((a, b) -> b).get();
        String shown = texts(answer.getWindow().getDecorView());
        Finger.tap(answer.findViewById(R.id.btn_pos));
        return shown;
    }

    /** Types into the field on the security keyboard its touch opens, after deleting what it holds; the keyboard. */
    private static View type(EditText field, String text) {
        Finger.tap(field);
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (field.length() > 0) Finger.tap(keys.findViewById(R.id.btn_zm_delete));
        for (char c : text.toCharArray()) HqTestSupport.tap(keys, String.valueOf(c));
        return keys;
    }

    @Test
    public void moneyComesInFromTheBankAndGoesOutToIt() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);
        PbTradeServer.Account account = PbTradeServer.get().sessions.get(cid).account;
        PbTradeTransferActivity page = (PbTradeTransferActivity) PbSdkTestSupport.link(PbSdkTestSupport.top(), "银期转账");
        PbSdkTestSupport.settle();

        String shown = transfer(page, "1000", null);
        assertTrue(shown, shown.contains("流水号：1"));
        assertEquals(1001000, account.cash, 0.001);
        assertEquals(49000, account.bankBalance, 0.001);

        HqTestSupport.tap(page.getWindow().getDecorView(), "期货转银行");
        settle();
        // the tab shows what may go out: the money's withdrawable, asked when the tab shows
        View out = PbSdkTestSupport.shown(page, PbTradeToBankFragment.class).getView();
        assertEquals("期货可转资金|1001000|", texts(out.findViewById(R.id.tv_kzzj_title)) + texts(out.findViewById(R.id.tv_kzzj_value)));
        shown = transfer(page, "300", "222222");
        assertTrue(shown, shown.contains("资金密码错误"));
        shown = transfer(page, "2000000", "111111");
        assertTrue(shown, shown.contains("可取资金不足"));
        shown = transfer(page, "300", "111111");
        assertTrue(shown, shown.contains("流水号：2"));
        assertEquals(1000700, account.cash, 0.001);
        assertEquals("1000700", ((TextView) out.findViewById(R.id.tv_kzzj_value)).getText().toString());
        assertEquals(49300, account.bankBalance, 0.001);
    }
}
