package com.galrero.pbmobile.trade.conditionalorder;

import android.app.Application;

import com.galrero.pbmobile.trade.rzrq.PbMarginTradeTest;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.cloudtrade.model.PbConditionTradeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbOrderInterfaceTest {

    /** A condition order is refused before anything is sent: without a trade login, then without a binding. */
    @Test
    public void conditionIsRefusedWithoutLoginOrBinding() {
        PbJYDataManager trade = PbJYDataManager.getInstance();
        if (trade.getCurrentTradeData() != null) trade.logoutAccount(trade.getCurrentCid()); // left by an earlier test
        final String[] back = new String[1];
        PbConditionTradeModel model = new PbConditionTradeModel();
        PbOrderInterface.commitConditionRequest(model, (ok, msg) -> back[0] = ok + " " + msg);
        assertEquals("false 交易未登录", back[0]);

        PbMarginTradeTest.loginMargin(RuntimeEnvironment.getApplication());
        PbOrderInterface.commitConditionRequest(model, (ok, msg) -> back[0] = ok + " " + msg);
        assertEquals("false 当前用户未绑定条件单", back[0]);
    }
}
