package com.galrero.pbmobile.home;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The privacy policy page stores the user's answer: the policy version when accepted, the version
 * with a leading "-" when refused; either way the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbPrivacyPolicyActivityTest {

    @Before
    public void setUp() {
        // The SDK pages open after the startup has run (PbBaseActivity restarts the app otherwise).
        PbSdkTestSupport.startSdk(true);
    }

    private PbPrivacyPolicyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PbPrivacyPolicyActivity.class);
        intent.putExtra("url", PbGlobalData.getInstance().readFieldFromPrivacy("privacyPolicyUrl"));
        return Robolectric.buildActivity(PbPrivacyPolicyActivity.class, intent).setup().get();
    }

    private String storedVersion() {
        return PbPreferenceEngine.getInstance().getString("MySettingConfig", "PrivacyPolicyVersion", "0");
    }

    @Test
    public void acceptAndRefuseStoreTheVersion() {
        String version = PbGlobalData.getInstance().readFieldFromPrivacy("version");

        PbPrivacyPolicyActivity accepted = open();
        ((TextView) accepted.findViewById(R.id.pb_tv_confirm)).performClick();
        assertEquals(version, storedVersion());
        assertTrue(accepted.isFinishing());

        PbPrivacyPolicyActivity refused = open();
        ((TextView) refused.findViewById(R.id.pb_tv_cancel)).performClick();
        assertEquals("-" + version, storedVersion());
        assertTrue(refused.isFinishing());
    }
}
