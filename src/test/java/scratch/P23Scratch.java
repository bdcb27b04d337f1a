package scratch;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.Android.TdxAndroidActivity;
import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.AndroidCore.UIViewBase;
import com.syvitix.AndroidCore.tdxAppFuncs;
import com.syvitix.HqModule.HqTestSupport;
import com.syvitix.jyViewV2.V2JyLoginTest;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class P23Scratch {
    static void dump(View v, String ind) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(ind + v.getClass().getSimpleName() + ": " + ((TextView) v).getText() + (v.isClickable() ? " [c]" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    static void cur(String what) {
        System.out.println("=== " + what + " cur=" + tdxAppFuncs.getInstance().GetViewManage().GetCurView());
    }

    static boolean back(View v) {
        if (v.getVisibility() == View.VISIBLE && v.getTag() != null && v.getTag().toString().contains("\"itemtoolname\":\"Back\"")) { System.out.println("=== back " + v); v.performClick(); HqTestSupport.idle(); return true; }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (back(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void explore() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        V2JyLoginTest.login(V2JyLoginTest.openLogin(), "123456");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = tdxAppFuncs.getInstance().getMainActivity().getWindow().getDecorView();
        cur("after login");
        System.out.println("=== q " + com.syvitix.jyViewV2.V2JyMcCxViewTest.query("持仓"));
        V2JyLoginTest.menu("资金查询");
        cur("zj");
        System.out.println("=== toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dump(root, "");
    }
}
