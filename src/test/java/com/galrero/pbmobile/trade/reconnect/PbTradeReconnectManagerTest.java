package com.galrero.pbmobile.trade.reconnect;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.galrero.pbmobile.trade.login.PbTradeLoginTest.loginFutures;
import static com.galrero.pbmobile.PbSdkTestSupport.settle;
import static com.galrero.pbmobile.PbSdkTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a futures login on the SDK home the phone loses its network and the server drops the
 * login; when the network is back, the app logs the account in again on the same connection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbTradeReconnectManagerTest {

    @Test
    public void aDroppedLinkIsLoggedInAgainWhenTheNetworkIsBack() {
        Application app = RuntimeEnvironment.getApplication();
        int cid = loginFutures(app);
        PbTradeServer.Session session = PbTradeServer.get().sessions.get(cid);
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();

        shadowOf(network).setActiveNetworkInfo(null);
        session.loggedIn = false;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(1706, PbJYDataManager.getInstance().getCurrentTradeData(cid).mCurrentNetworkState);

        shadowOf(network).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the re-login runs on the SDK's own thread: its answer ends the reconnecting (1708) one way or the other
        waitUntil("the re-login's answer", () -> PbTradeReconnectManager.getInstance().getCurrentStatus(cid) == 1709
                || PbTradeReconnectManager.getInstance().getCurrentStatus(cid) == 1707);
        assertTrue(session.loggedIn);
        assertEquals(1709, PbTradeReconnectManager.getInstance().getCurrentStatus(cid));
        assertTrue(PbJYDataManager.getInstance().isTradeConnected(cid));
    }
}
