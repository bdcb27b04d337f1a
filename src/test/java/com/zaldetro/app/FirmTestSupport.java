package com.zaldetro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.CommonViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import firmserver.FirmServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Firm server with fresh data and a client logged in, as after a trade login. */
public final class FirmTestSupport {
    private FirmTestSupport() {
    }

    public static void login(String clientId) throws Exception {
        FirmServer.start();
        FirmServer.reset();
        // The app started by the user: its main frame starts the core and its transport, once a
        // process (a later frame only hands on its intent and closes).
        if (tdxAppFuncs.getInstance().GetRootView() == null) {
            Robolectric.buildActivity(TdxAndroidActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fresh bus, so that pages of earlier tests no longer receive events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        AccountModel account = new AccountModel();
        account.setHostType(0);
        account.setAccountNo(clientId);
        account.setBranchNo("1001");
        account.setAccountName(FirmServer.state().getJSONObject("clients").getJSONObject(clientId).getJSONObject("info").getString("client_name"));
        account.setLogin(true);
        CczqAccountHelp.getInstance().setAccountModel(account);
        CommonViewUtils.setClientId(clientId);
    }

    /**
     * The program started (the frame starts once a process: one such test a class), the client's
     * trade login from the trade centre, the frame's 我的 tapped: the mine page, once it holds the
     * client's data from the counter.
     */
    public static View minePage(String clientId) throws Exception {
        FirmServer.start();
        FirmServer.reset();
        V2JyLoginTest.login(V2JyLoginTest.openLogin(), clientId, "123456");
        HqTestSupport.tap(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "我的");
        PbSdkTestSupport.waitUntil("the client's data", () -> CczqAccountHelp.getInstance().getAccountModel().getDdiInfo() != null);
        return tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
    }

    /** The activity that the page in from started, created as the system creates it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static JSONObject client(String clientId) {
        return FirmServer.state().getJSONObject("clients").getJSONObject(clientId);
    }
}
