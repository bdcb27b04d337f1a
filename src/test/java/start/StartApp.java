package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Security;
import java.util.List;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.syvitix.fingerprint.StandInAndroidKeyStore;
import com.syvitix.jyViewV2.V2JyMcCxViewTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README): creates the Application named in the manifest (TdxApp) and
 * the launcher, then the activity given by -Dstart.activity if another, prints the texts on the screen
 * and saves a PNG of the window to target/start/; -Dstart.taps then taps texts in turn, as a user does,
 * saving a PNG after each. The firm's server replacement (stubs/firmserver)
 * and the SDK's cloud condition-order service and sign-in (stubs/com/galrero/cloudtrade), cloud
 * self-list server (stubs/com/galrero/cloudself) and log collection server
 * (stubs/com/galrero/logupload), where the shipped config center points, run on this machine for it, and the key-store stand-in stands for the
 * device's where that is missing (stubs/com/syvitix/fingerprint). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static final String LAUNCHER = "com.syvitix.Android.TdxAndroidActivity";

    @Test
    public void start() throws Exception {
        firmserver.FirmServer.start();
        com.galrero.cloudtrade.PbConditionServer.start();
        com.galrero.cloudself.PbCloudSelfServer.start();
        com.galrero.logupload.PbLogUploadServer.start();
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new StandInAndroidKeyStore());
        }
        String name = System.getProperty("start.activity", LAUNCHER);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // the launcher first, as on the device, where every other screen opens from the main frame
        Activity activity = Robolectric.buildActivity(Class.forName(LAUNCHER).asSubclass(Activity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.syvitix.guomi.GuomiServerStandIn.StartForApp(); // the GM server replacement, at the certificate site of taapi.xml
        if (!name.equals(LAUNCHER)) {
            activity = Robolectric.buildActivity(cls).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity.getApplication()).peekNextStartedActivity() != null) {
                activity = PbSdkTestSupport.next(Activity.class); // a page it opens at once (the SDK's startup) comes on top
            }
        }
        Activity base = activity;
        System.out.println("start: " + name + " title=" + activity.getTitle());
        show(cls.getSimpleName());
        // -Dstart.taps=交易,买入: taps each text in turn as a user does, showing the screen after each
        String taps = System.getProperty("start.taps", "");
        int n = 0;
        int toasts = ShadowToast.shownToastCount();
        String phone = null;
        for (String text : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (text.contains("=")) {  // 请输入手机号=13800000000: types into the field that reads (or hints) it
                String typed = text.substring(text.indexOf('=') + 1);
                if (typed.equals("sms")) {  // the code last sent to the phone typed before, as its inbox shows it
                    typed = com.syvitix.tdxMsgZx.TdxMsgServerStandIn.getInstance().SentCode(phone);
                } else if (typed.matches("1\\d{10}")) {
                    phone = typed;
                }
                typeInto(text.substring(0, text.indexOf('=')), typed);
            } else {
                if (text.equals("允许")) {  // the system's permission box: the user allows what it asks
                    PbSdkTestSupport.allow();
                } else {
                    activity = PbSdkTestSupport.walk(activity, text);
                }
                PbSdkTestSupport.settle();
                while (PbSdkTestSupport.pageOpened()) {
                    activity = PbSdkTestSupport.next(Activity.class); // a page the opened page opens at once (the SDK's startup)
                }
            }
            PbSdkTestSupport.settle();
            if (activity.isFinishing()) {  // the tap closed the page: it leaves the screen, and the one under it is on top
                try {
                    activity = PbSdkTestSupport.top();
                } catch (IndexOutOfBoundsException onlyTheStartsOwnPage) {
                    activity = base;
                }
            }
            String toast = ShadowToast.getTextOfLatestToast();
            if (toast == null && ShadowToast.getLatestToast() != null) {  // tdxAppFuncs.ToastTs: its text in a view of its own
                toast = V2JyMcCxViewTest.texts(ShadowToast.getLatestToast().getView()).trim().replace('\n', ' ');
            }
            System.out.println("start: tapped " + text + ", on top " + activity.getClass().getName()
                    + (ShadowToast.shownToastCount() > toasts ? ", toast " + toast : ""));
            toasts = ShadowToast.shownToastCount();
            show(cls.getSimpleName() + "-" + (++n) + "-" + text.replaceAll("[/\\\\ ]", "_"));
        }
    }

    /** Touches the field on the window on top that reads or hints label and types text, as a user does. */
    private static void typeInto(String label, String text) {
        View field = PbSdkTestSupport.onTop(root -> Finger.firstShown(root, v -> v instanceof EditText
                && (((EditText) v).getText().toString().startsWith(label) || String.valueOf(((EditText) v).getHint()).startsWith(label))));
        if (field == null) {
            throw new AssertionError("no field on screen reads " + label);
        }
        Finger.type((EditText) field, text);
    }

    /** Prints the texts of the windows on screen and saves them, each at its place, as one PNG. */
    private static void show(String file) throws Exception {
        List<View> windows = Finger.windows();
        View base = windows.get(0);
        int w = base.getWidth() > 0 ? base.getWidth() : 480;
        int h = base.getHeight() > 0 ? base.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows) {
            if (!root.isShown()) {
                continue;
            }
            printTexts(root, "  ");
            canvas.save();
            canvas.translate(Finger.frame(root).left, Finger.frame(root).top);
            root.draw(canvas);
            canvas.restore();
        }
        File out = new File(System.getProperty("start.dir", "target/start"), file + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: screenshot " + out.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
