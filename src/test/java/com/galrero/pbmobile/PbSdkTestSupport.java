package com.galrero.pbmobile;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galrero.h5browser.engine.impl.PbEngine;
import com.galrero.h5browser.engine.impl.confmanager.PbConfManager;
import com.galrero.hqunit.PbQuoteServer;
import com.galrero.pbkit.hq.PbHQController;
import com.galrero.pbkit.hq.internal.PbHQControllerImpl;
import com.galrero.pbmobile.sdk.PbSDKHomeActivity;
import com.galrero.pbmobile.sdk.utils.PbSdkData;
import com.galrero.pbmobile.search.PbStockSearchActivity;
import com.galrero.pbmobile.startup.PbStartupActivity;
import com.galrero.pbmobile.startup.PbStartupUIController;
import com.galrero.standin.PbStandInDelivery;
import com.galrero.tradeModule.PbProductServer;
import com.galrero.tradeModule.PbTradeServer;
import com.galrero.uimanager.data.PbJYDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import start.Finger;

import static org.junit.Assert.assertNotNull;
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

    /** The state of a process whose SDK has not started yet. */
    public static Application freshProcess() {
        pages.clear();
        started.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started by an earlier test
        }
        PbJYDataManager.sInstance = null;
        PbJYDataManager.getInstance();  // built on the main thread as the app builds it (its handler needs a Looper), not by an earlier test's late reply
        PbActivityStack.getInstance().finishAllActivity();
        PbGlobal.mInstance = null;
        ((PbHQControllerImpl) PbHQController.getInstance()).hqService = null;  // the quote module this process starts
        ((PbHQControllerImpl) PbHQController.getInstance()).wpService = null;
        PbStartupUIController.getInstance().clear();
        PbStartupActivity.isStartupActivityFirstLaunched = true;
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
     * The SDK home as the firm's app opens it (CczqModuleHelp): the home starts the SDK, whose
     * startup screen runs once the privacy policy is agreed (an upgrade that is not forced is
     * declined) and logs in to the local quote server. The firm's app hands the SDK the user's
     * registered phone, which the SDK's trade login needs, and its white theme; the trade stand-ins
     * start afresh. The user closes the must-read notices the home shows.
     */
    public static PbSDKHomeActivity home() {
        return home("Theme_White");
    }

    /** The same with the given theme extra; null opens the home without one, as the README start does. */
    public static PbSDKHomeActivity home(String theme) {
        PbQuoteServer.reset();
        PbTradeServer.reset();
        PbProductServer.reset();
        Application app = freshProcess();
        PbSdkData.getInstance().setPhoneNum("13800000000");
        PbSDKHomeActivity home = show(Robolectric.buildActivity(PbSDKHomeActivity.class,
                theme == null ? new Intent(app, PbSDKHomeActivity.class) : new Intent(app, PbSDKHomeActivity.class).putExtra("theme", theme)));
        next(PbStartupActivity.class);
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing() && privacy.findViewById(R.id.btn_agree) != null) {  // asked until agreed once
            Finger.tap(privacy.findViewById(R.id.btn_agree));
        }
        waitUntil("SDK started", () -> {
            Dialog upgrade = ShadowDialog.getLatestDialog();
            if (upgrade.isShowing() && upgrade.findViewById(R.id.iv_cancel) != null) {
                Finger.tap(upgrade.findViewById(R.id.iv_cancel));
            }
            return home.findViewById(R.id.progressBar).getVisibility() == View.GONE;
        });
        // the must-read notices the home then shows (a modal dialog) are read and closed
        for (int i = 0; i < 20; i++) {
            Dialog notice = ShadowDialog.getLatestDialog();
            if (notice != null && notice.isShowing() && notice.findViewById(R.id.pb_dialog_btn_pos) != null) {
                Finger.tap(notice.findViewById(R.id.pb_dialog_btn_pos));
                break;
            }
            settle(1);
        }
        return home;
    }

    /**
     * Taps each text in turn as a user does: on the window on top that shows it (a popup or
     * dialog before the page on top under it), its list row by the row's click, else its nearest
     * clickable view; else the icon it describes, else the link that reads it on the page's web
     * page; a page a tap opens is created and becomes the one on top. Returns that page.
     */
    public static Activity walk(Activity page, String... texts) {
        for (String text : texts) {
            View view = onTop(root -> find(root, text));
            if (view == null) {  // an icon described by the text
                view = onTop(root -> Finger.firstShown(root, v -> text.equals(String.valueOf(v.getContentDescription()))));
            }
            if (view == null && Finger.firstShown(page.getWindow().getDecorView(), v -> v instanceof WebView) != null) {
                page = link(page, text);  // a link on the local web page the page shows
                continue;
            }
            assertNotNull("nothing on screen reads " + text, view);
            page = click(page, view);
        }
        return page;
    }

    /** What match finds on the windows from the top down (a popup or dialog before the page on top), or null. */
    public static View onTop(Function<View, View> match) {
        View view = null;
        closeFinished();
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
            View root = roots.get(i);
            view = match.apply(root);
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                break;  // the page on top hides the pages under it
            }
        }
        return view;
    }

    /**
     * Taps the link that reads text on the local web page the page shows, as its web view hands a
     * tapped link to its client (the SDK's pobo: links open native pages); follows the page it opens.
     */
    public static Activity link(Activity page, String text) {
        closeFinished();
        WebView web = webShown(page);
        String file = pageShown(web).replaceFirst("^file://", "").replaceFirst("[#?].*$", "");
        String html;
        try {
            html = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Matcher a = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue(file + " has no link " + text, a.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, a.group(1));
        settle(1);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null ? next(Activity.class) : page;
    }

    /** The web view the page shows. */
    public static WebView webShown(Activity page) {
        WebView web = (WebView) Finger.firstShown(page.getWindow().getDecorView(), v -> v instanceof WebView);
        assertNotNull("no web page shown", web);
        return web;
    }

    /** The local page the web view shows (its last file loaded, else its engine's; scripts run on it are no pages). */
    @SuppressWarnings("unchecked")
    public static String pageShown(WebView web) {
        try {
            Field history = ShadowWebView.class.getDeclaredField("history");
            history.setAccessible(true);
            List<String> urls = new ArrayList<>((List<String>) history.get(shadowOf(web)));
            urls.add(shadowOf(web).getLastLoadedUrl());
            String page = null;
            for (String url : urls) {
                if (url != null && url.startsWith("file:")) page = url;
            }
            Object bridge = shadowOf(web).getJavascriptInterface("pbESYS");
            if (page == null && bridge != null) {  // the page its engine loaded, before scripts ran on it
                Field engine = bridge.getClass().getSuperclass().getDeclaredField("engine");
                engine.setAccessible(true);
                page = PbConfManager.getInstance().getValidUrl(((PbEngine) engine.get(bridge)).getCurrentUrl());
            }
            assertNotNull("no local page loaded: " + urls, page);
            return page;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the shown view of the given id (an icon the user sees), following the page it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tap(Activity page, int id) {
        closeFinished();
        View view = Finger.firstShown(page.getWindow().getDecorView(), v -> v.getId() == id);
        assertNotNull("nothing shown with id " + id, view);
        return (T) click(page, view);
    }

    private static Activity click(Activity page, View view) {
        Finger.tap(view);
        showFrames();
        settle(1);
        return pageOpened() ? next(Activity.class) : page;
    }

    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Whether a page was opened and waits to come on top (not the system's permission box, which allow answers). */
    public static boolean pageOpened() {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return opened != null && !ASK_PERMISSIONS.equals(opened.getAction());
    }

    /** The user allows what the system's permission box asks for the page on top; the page gets the answer. */
    public static void allow() {
        Activity page = top();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertTrue("no permission asked", asked != null && ASK_PERMISSIONS.equals(asked.intent.getAction()));
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(page.getApplication()).grantPermissions(names);
        page.onRequestPermissionsResult(asked.requestCode, names, new int[names.length]);  // each PERMISSION_GRANTED
        settle();
    }

    /**
     * The screen's frames for a while: each frame's draw pass moves the scrolling views on (their
     * computeScroll), so a drawer a tap opens slides out and a scroll view's scroll comes to rest.
     */
    private static void showFrames() {
        for (int i = 0; i < 20; i++) {
            for (View window : windows()) {
                Finger.computeScroll(window);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The first view on screen under root that reads text (what a user sees: hidden views left out). */
    public static TextView find(View root, String text) {
        View exact = Finger.firstShown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
        return (TextView) (exact != null ? exact : Finger.firstShown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)));
    }

    /** The first view of the type on screen in the row (the parent) of the label a user reads. */
    public static <T extends View> T beside(Activity page, String label, Class<T> type) {
        TextView text = find(page.getWindow().getDecorView(), label);
        assertNotNull("no label " + label, text);
        View found = Finger.firstShown((View) text.getParent(), type::isInstance);
        assertNotNull("no " + type.getSimpleName() + " beside " + label, found);
        return type.cast(found);
    }

    /** The fragment of the given type that the page shows (among its fragments and theirs). */
    public static <T extends Fragment> T shown(Activity page, Class<T> type) {
        return shown(((FragmentActivity) page).getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (f.isHidden() || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T child = shown(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static final List<ActivityController<?>> pages = new ArrayList<>();

    private static <T extends Activity> T show(ActivityController<T> page) {
        pages.add(page);
        return page.setup().get();
    }

    /**
     * The system ends the pages that finished, and their windows leave the screen; a page that
     * comes back on top gets the result it asked for and resumes. They end from the top down, so a
     * page that the result finishes ends too and is not resumed (the system resumes no finishing page).
     */
    private static void closeFinished() {
        Activity top = pages.isEmpty() ? null : pages.get(pages.size() - 1).get();
        List<ActivityController<?>> topDown = new ArrayList<>(pages);
        Collections.reverse(topDown);
        for (ActivityController<?> page : topDown) {
            if (page.get().isFinishing()) {
                pages.remove(page);
                page.pause().stop().destroy();
                if (!pages.isEmpty()) {
                    try {
                        shadowOf(pages.get(pages.size() - 1).get()).receiveResult(page.get().getIntent(),
                                shadowOf(page.get()).getResultCode(), shadowOf(page.get()).getResultIntent());
                    } catch (RuntimeException notAskedFor) {
                        // the page below did not start it for a result
                    }
                }
            }
        }
        if (!pages.isEmpty() && top != pages.get(pages.size() - 1).get()) {
            pages.get(pages.size() - 1).resume();
            settle();
        }
    }

    /** The page on top, once the pages that finished are closed. */
    public static Activity top() {
        closeFinished();
        return pages.get(pages.size() - 1).get();
    }

    /** On the search page the last tap opened: types the code and taps its one result, which goes back to the page below. */
    public static void search(String code) {
        PbStockSearchActivity search = next(PbStockSearchActivity.class);
        Finger.type((EditText) search.findViewById(R.id.edit_public_head_middle), code);
        ListView list = search.findViewById(R.id.fast_search_lv);
        waitUntil("one result", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getChildCount() == 1);
        Finger.tap(list.getChildAt(0));
        top();
    }

    /** The windows on screen, the one on top last. */
    static List<View> windows() {
        return Finger.windows();
    }

    /** Pages started and not shown yet, the one started last first. */
    private static final List<Intent> started = new ArrayList<>();

    /**
     * The page the last tap opened (the last started of the type given, or a subtype; pages
     * started beside it stay to be shown), created and shown over the page on top, which pauses.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> type) {
        List<Intent> latest = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            latest.add(i);
        }
        started.addAll(0, latest);
        try {
            for (Intent intent : started) {
                Class<? extends Activity> opened = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                if (!type.isAssignableFrom(opened)) continue;
                started.remove(intent);
                if (!pages.isEmpty() && !pages.get(pages.size() - 1).get().isFinishing()) pages.get(pages.size() - 1).pause();
                T page = (T) show(Robolectric.buildActivity(opened, intent));
                settle(1);
                return page;
            }
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened: " + started);
    }

    /**
     * Lets the stand-ins' answers pass the app's worker threads and reach the pages: rounds of
     * handing over the answers posted so far, 50 ms for the workers, 300 ms of the main looper and
     * a frame that moves the scrolling views on.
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
            for (View window : windows()) {
                Finger.computeScroll(window);
            }
        }
    }

    /** Ten rounds: what a page's requests and their answers take on the stand-ins. */
    public static void settle() {
        settle(10);
    }

    /**
     * Settles round by round until the condition holds; fails, naming what, when it does not within 100
     * rounds and 30 s (the SDK's own threads, e.g. its start, run slower on a loaded machine).
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        long end = System.currentTimeMillis() + 30_000;
        for (int i = 0; (i < 100 || System.currentTimeMillis() < end) && !held; i++) {
            settle(1);
            held = condition.getAsBoolean();
        }
        assertTrue("timed out waiting for " + what, held);
    }
}
