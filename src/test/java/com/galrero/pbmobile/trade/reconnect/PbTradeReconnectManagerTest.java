package com.galrero.pbmobile.trade.reconnect;

import android.app.Application;

import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A trade link the server has dropped is found by the check the app runs when it comes back to
 * the front, and logged in again on the same connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeReconnectManagerTest {

    @Test
    public void aDroppedLinkIsLoggedInAgainOnReturnToTheFront() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);
        PbTradeServer.Session session = PbTradeServer.get().sessions.get(cid);
        session.loggedIn = false;

        PbTradeReconnectManager.getInstance().jyCheck();
        settle();
        assertTrue(session.loggedIn);
        assertEquals(1709, PbTradeReconnectManager.getInstance().getCurrentStatus(cid));
        assertTrue(PbJYDataManager.getInstance().isTradeConnected(cid));
    }
}
