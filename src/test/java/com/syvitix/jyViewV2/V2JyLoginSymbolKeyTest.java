package com.syvitix.jyViewV2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitix.AndroidCore.ShadowRootView;
import com.syvitix.AndroidCore.ShadowUIViewBase;
import com.syvitix.AndroidCore.ShadowbaseContrlView;
import com.syvitix.AndroidCore.ShadowtdxAndroidCore;
import com.syvitix.AndroidCore.ShadowtdxSessionMgrProtocol;
import com.syvitix.tdxJniBridge.ShadowJIXCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import start.Finger;

import static com.syvitix.HqModule.HqTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The trade's password typed with the symbol keys (符) of the app's keyboard, in the lock dialog that
 * a trade item asks for once the screen went off after the login: the double quote has its own key
 * and types a double quote, next to the apostrophe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowtdxAndroidCore.class, ShadowUIViewBase.class, ShadowRootView.class, ShadowbaseContrlView.class,
        ShadowtdxSessionMgrProtocol.class, ShadowJIXCommon.class}, instrumentedPackages = {"com.syvitix", "softKeyboard", "tdx.com"})
public class V2JyLoginSymbolKeyTest {

    /** Taps the key on screen that reads the text (in the window on top that has one). */
    private static void key(String text) {
        TextView key = null;
        for (View window : Finger.windows()) {
            View found = Finger.firstShown(window, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
            if (found != null) {
                key = (TextView) found;
            }
        }
        assertNotNull("no key " + text + " on screen", key);
        Finger.tap(key);
        idle();
    }

    @Test
    public void theLockDialogsSymbolKeysTypeAnApostropheAndADoubleQuote() {
        V2JyLoginTest.login(V2JyLoginTest.openLogin(), "123456");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        V2JyLoginTest.menu("买入");
        EditText password = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(8195);
        Finger.tap(password);
        idle();
        key("符");
        key("'");
        key("\"");
        assertEquals("'\"", password.getText().toString());
    }
}
