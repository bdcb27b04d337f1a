/*
 * Exercises the condition-order editor reached from the condition orders' 新建条件单. One test taps
 * every row of the three kind lists (ids kaicang_lv, pingcang_lv, gaoji_lv), checks that the
 * editor's commit button shows, and goes back to the same home page before the next row. The other
 * opens 价格条件开仓 on rebar and turns tracking on, which swaps the self trigger price for a target
 * choice and target price; it then picks cu2512 by search. Both start from PbConditionOrderTest's
 * helpers, which log in and bind the account to the local condition server.
 */
package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 新建条件单: every kind the page offers opens its editor and goes back; in 价格条件开仓 the
 * tracked contract is chosen only with 跟踪 on, by a touch on its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbConditionEditorTest {

    @Test
    public void everyKindOfferedOpensItsEditor() throws Exception {
        PbConditionalOrderActivity home = PbConditionOrderTest.openConditionOrders(RuntimeEnvironment.getApplication());
        // The three sections are walked in turn and each child row counts as one kind, so a kind
        // added to any section is covered without changing the test.
        for (int section : new int[]{R.id.kaicang_lv, R.id.pingcang_lv, R.id.gaoji_lv}) {
            ViewGroup kinds = home.findViewById(section);
            for (int i = 0; i < kinds.getChildCount(); i++) {
                Thread.sleep(400); // the page ignores a tap within 300 ms of the last one
                Finger.tap(kinds.getChildAt(i));
                PbOrderEditActivity edit = PbSdkTestSupport.next(PbOrderEditActivity.class);
                PbSdkTestSupport.settle();
                // A visible commit button shows the editor finished laying out for that kind.
                assertTrue(edit.findViewById(R.id.pb_con_setting_commit_tv).isShown());
                Finger.tap(edit.findViewById(R.id.pb_back));
                // Back must return to the same home instance, since the loop keeps tapping rows of
                // views taken from it.
                assertEquals(home, PbSdkTestSupport.top());
            }
        }
    }

    @Test
    public void trackingOnShowsTheTargetToPick() throws Exception {
        PbOrderEditActivity edit = PbConditionOrderTest.openingEditorOfRebar(RuntimeEnvironment.getApplication(), 0); // 价格条件开仓
        View target = edit.findViewById(R.id.pb_con_trigger_target_choice);
        View targetPrice = edit.findViewById(R.id.pb_con_trigger_target_price);
        assertFalse(target.isShown() || targetPrice.isShown()); // 跟踪 off: only 触发价格

        Finger.tap(edit.findViewById(R.id.pb_con_tracking_toggle).findViewById(R.id.toggle_tracking));
        PbSdkTestSupport.settle();
        // With tracking on, the contract's own trigger price gives way to the target's fields.
        assertFalse(edit.findViewById(R.id.pb_con_trigger_self_price).isShown());
        TextView choice = target.findViewById(R.id.pb_con_choice_tv);
        assertTrue(choice.isShown() && targetPrice.isShown());
        // The placeholder shows until a target is picked.
        assertEquals("请选择跟踪目标", choice.getText().toString());
        Finger.tap(choice);
        // Searching selects the contract, and the choice then reads its name with the code in
        // parentheses.
        PbSdkTestSupport.search("cu2512");
        assertEquals("Copper 2512(cu2512)", choice.getText().toString());
    }
}
