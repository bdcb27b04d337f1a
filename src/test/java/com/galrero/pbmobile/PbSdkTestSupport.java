package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbmobile.sdk.PbSDK;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.PbStartupUIController;
import com.galrero.standin.PbStandInDelivery;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;
import com.syvitix.HqModule.HqTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A process starts the SDK once, but tests share one class loader: each SDK test drops what an
 * earlier test's start left (open pages, the started flags) so the SDK starts on this test's
 * application.
 */
public final class PbSdkTestSupport {
    private PbSdkTestSupport() {
    }

    /** The pages the user opened, the one on top first. */
    private static final Deque<ActivityController<?>> pages = new ArrayDeque<>();
    /** The page each web view shows. */
    private static final Map<WebView, String> shownPages = new WeakHashMap<>();
    /** Pages started and not opened yet, the one started last first. */
    private static final List<Intent> started = new ArrayList<>();

    /** The state of a process whose SDK has not started yet. */
    public static Application freshProcess() {
        pages.clear();
        started.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started by an earlier test
        }
        PbActivityStack.getInstance().finishAllActivity();
        PbGlobal.mInstance = null;
        PbStartupActivity.isStartupActivityFirstLaunched = true;
        PbStartupUIController.getInstance().clear();
        PbJYDataManager.sInstance = null;
        PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_KILLED;
        return RuntimeEnvironment.getApplication();
    }

    /** The SDK started on this test's application; with startupDone, as a finished startup leaves it. */
    public static Application startSdk(boolean startupDone) {
        Application app = freshProcess();
        new PbMobileApplication(app).init();
        if (startupDone) {
            PbMobileApplication.APP_STATUS = PbMobileApplication.APP_STATUS_NORMAL;
        }
        return app;
    }

    /**
     * Lets the stand-ins' answers pass the app's worker threads and reach the pages: rounds of
     * handing over the answers posted so far, 50 ms for the workers and 300 ms of the main looper.
     */
    public static void settle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            PbStandInDelivery.drain(5000);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    /** Ten rounds: what a page's requests and their answers take on the stand-ins. */
    public static void settle() {
        settle(10);
    }

    /** Settles round by round until the condition holds; fails, naming what, when it does not within 100 rounds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 100 && !held; i++) {
            settle(1);
            held = condition.getAsBoolean();
        }
        assertTrue("timed out waiting for " + what, held);
    }

    /**
     * The SDK home as the firm's app opens it for a user with a registered phone (CczqModuleHelp,
     * QQT), on fresh stand-ins: the SDK starts from it, the user agrees to the privacy policy and
     * declines the app upgrade it offers.
     */
    public static PbSDKHomeActivity home() {
        PbTradeServer.reset();
        PbQuoteServer.reset();
        PbProductServer.reset();
        Application app = freshProcess();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        PbSdkData.getInstance().setPhoneNum("13800000000");
        ActivityController<PbSDKHomeActivity> home = Robolectric.buildActivity(PbSDKHomeActivity.class,
                new Intent(app, PbSDKHomeActivity.class).putExtra("theme", "Theme_White")).setup();
        pages.push(home);
        open(PbStartupActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        waitUntil("the SDK started", () -> {
            Dialog upgrade = ShadowDialog.getLatestDialog();
            if (upgrade.isShowing() && upgrade.findViewById(R.id.iv_cancel) != null) {
                upgrade.findViewById(R.id.iv_cancel).performClick();
            }
            return PbSDK.isSDKStarted() && top() == home.get();
        });
        return home.get();
    }

    /**
     * The page on top, as the system shows it: pages that finished close (a result goes to the
     * page below when it asked for one) and the page below resumes.
     */
    public static Activity top() {
        while (pages.size() > 1 && pages.peek().get().isFinishing()) {
            Activity done = pages.pop().pause().stop().destroy().get();
            try {
                shadowOf(pages.peek().get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notAskedFor) {
                // the page below did not start it for a result
            }
            pages.peek().resume();
            settle();
        }
        return pages.peek().get();
    }

    /** The page of the given class that a tap started last, opened over the page on top (which pauses). */
    public static <T extends Activity> T open(Class<T> type) {
        List<Intent> latest = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            latest.add(i);
        }
        started.addAll(0, latest);
        Intent next = started.stream().filter(i -> type.getName().equals(i.getComponent().getClassName())).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " was started"));
        started.remove(next);
        if (!pages.isEmpty()) top();
        if (!pages.isEmpty()) pages.peek().pause();
        ActivityController<T> page = Robolectric.buildActivity(type, next).setup();
        pages.push(page);
        settle();
        return page.get();
    }

    /** The open page of the given class, the one nearest the top. */
    public static <T extends Activity> T page(Class<T> type) {
        return pages.stream().map(ActivityController::get).filter(type::isInstance).map(type::cast).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " is open"));
    }

    /** Taps the link reading text on the web page of the page on top (its pobo: address goes to the SDK's web bridge). */
    public static void tapLink(String text) {
        WebView web = HqTestSupport.find(top().getWindow().getDecorView(), WebView.class);
        // the page's address: the last one loaded that is not a script the app ran on it (javascript:reload() on show)
        String url = shadowOf(web).getLastLoadedUrl();
        if (url.startsWith("javascript:")) url = shownPages.get(web);
        shownPages.put(web, url);
        try {
            String html = new String(Files.readAllBytes(Paths.get(url.replaceFirst("^file://", "").replaceFirst("[?#].*", ""))), "UTF-8");
            Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(html);
            assertTrue("no link " + text + " on " + url, link.find());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** On the search page the last tap opened: types the code and taps its one result, which goes back to the page below. */
    public static void search(String code) {
        PbStockSearchActivity search = open(PbStockSearchActivity.class);
        ((EditText) search.findViewById(R.id.edit_public_head_middle)).setText(code);
        ListView list = search.findViewById(R.id.fast_search_lv);
        waitUntil("one result", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        top();
    }
}
