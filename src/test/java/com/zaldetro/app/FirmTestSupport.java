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
import com.syvitix.androidCCZQ.R;
import com.zaldetro.app.model.AccountModel;
import com.zaldetro.app.thirdlib.CczqAccountHelp;
import com.zaldetro.app.util.CommonViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import firmserver.FirmServer;
import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Firm server with fresh data and a client logged in, as after a trade login. */
public final class FirmTestSupport {
    private FirmTestSupport() {
    }

    public static void login(String clientId) throws Exception {
        opened.clear();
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
     * The program started (the frame starts once a process: one such test a class), the frame's
     * 我的 tapped, its 登录 and the client's trade login: the mine page, once it holds the client's
     * data from the counter.
     */
    public static View minePage(String clientId) throws Exception {
        opened.clear();
        FirmServer.start();
        FirmServer.reset();
        HqTestSupport.start();
        HqTestSupport.tap(tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView(), "我的");
        View mine = tdxAppFuncs.getInstance().GetViewManage().GetCurView().GetShowView();
        tap(mine.findViewById(R.id.mineBtnLogin));
        V2JyLoginTest.login(V2JyLoginTest.plain(), clientId, "123456");
        PbSdkTestSupport.waitUntil("the client's data", () -> CczqAccountHelp.getInstance().getAccountModel().getDdiInfo() != null);
        return mine;
    }

    /** The activity that the page in from started, created as the system creates it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        closeFinished();
        ActivityController<T> page = Robolectric.buildActivity(expected, intent).setup();
        opened.add(page);
        return page.get();
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The pages that finished leave the screen, as the system destroys them. */
    private static void closeFinished() {
        for (ActivityController<?> page : new ArrayList<>(opened)) {
            if (page.get().isFinishing()) {
                opened.remove(page);
                page.pause().stop().destroy();
            }
        }
    }

    /** Taps the view by a touch where it is laid out, on what the screen shows now, then lets the main thread run. */
    public static void tap(View view) {
        closeFinished();
        Finger.tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static JSONObject client(String clientId) {
        return FirmServer.state().getJSONObject("clients").getJSONObject(clientId);
    }
}
