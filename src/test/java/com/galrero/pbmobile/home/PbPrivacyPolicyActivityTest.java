/*
 * Opens 我的 from the SDK home before each test and follows its 隐私政策 link to the policy page. Each
 * answer is checked against the version read from the app's privacy data. Accepting stores that
 * version, and refusing then overwrites the same key with "-" before it; both taps close the page.
 */
package com.galrero.pbmobile.home;

import android.app.Application;
import android.app.Activity;
import android.widget.TextView;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The privacy policy page, opened from the SDK home's 我的, stores the user's answer: the policy version when accepted, the version
 * with a leading "-" when refused; either way the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PbPrivacyPolicyActivityTest {

    private Activity mine;

    @Before
    public void openMine() {
        mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
    }

    private PbPrivacyPolicyActivity open() {
        return (PbPrivacyPolicyActivity) PbSdkTestSupport.link(mine, "隐私政策");
    }

    private String storedVersion() {
        // Returns "0" when nothing has been stored under the key.
        return PbPreferenceEngine.getInstance().getString("MySettingConfig", "PrivacyPolicyVersion", "0");
    }

    @Test
    public void acceptAndRefuseStoreTheVersion() {
        String version = PbGlobalData.getInstance().readFieldFromPrivacy("version");

        PbPrivacyPolicyActivity accepted = open();
        Finger.tap(accepted.findViewById(R.id.pb_tv_confirm));
        assertEquals(version, storedVersion());
        assertTrue(accepted.isFinishing());

        // A second page is opened after the accept, and its refusal replaces the stored value.
        PbPrivacyPolicyActivity refused = open();
        Finger.tap(refused.findViewById(R.id.pb_tv_cancel));
        assertEquals("-" + version, storedVersion());
        assertTrue(refused.isFinishing());
    }
}
