package com.galrero.pbmobile.selfstock;

import android.app.Activity;

import android.webkit.WebView;

import com.galrero.cloudself.PbCloudSelfServer;
import com.galrero.cloudtrade.PbConditionServer;
import com.galrero.h5browser.engine.interfaces.sys.SYSInterface;
import com.galrero.hqunit.data.PbCodeInfo;
import com.galrero.pbkit.selfstock.PbNewSelfDataManager;
import com.galrero.pbkit.selfstock.PbSelfGroup;
import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import start.Finger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud sync of the self list, from the setting drawer of the SDK home's 自选: an upload keeps it on the server, a download puts it back on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbSelfSyncActivityTest {
    private static final int SELF = PbSelfGroup.PLATE_ID_DEFAULT_SELF;

    @Test
    public void uploadThenDownloadRestoresTheSelfList() throws Exception {
        PbConditionServer.start(); // the cloud sign-in, and the self-list server, where the shipped config center points
        PbCloudSelfServer.start();
        Activity home = PbSdkTestSupport.home();
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);

        Activity main = PbSdkTestSupport.walk(home, "自选");
        PbSelfSyncActivity page = (PbSelfSyncActivity) PbSdkTestSupport.walk(PbSdkTestSupport.tap(main, R.id.img_public_head_right_myhq_setting), "自选同步");
        // A visitor is asked to sign in to the cloud first; the sign-in page hands the app its answer.
        Finger.tap(page.findViewById(R.id.iv_btn_upload_self));
        signIn(PbSdkTestSupport.walk(page, "确认"), "13800000000", "pw1");
        PbSdkTestSupport.waitUntil("signed in", () -> PbSdkTestSupport.top() == page);
        Finger.tap(page.findViewById(R.id.iv_btn_upload_self));
        // (the must-read notice the home shows at start may still be open beneath)
        PbSdkTestSupport.waitUntil("sync dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("groups uploaded", () -> PbCloudSelfServer.groupsOf(PbGlobalData.getInstance().getCloudCertifyUserId()) != null);

        self.removeFromSelf(-1, -1, "", self.getSelfGroupContractList(SELF).get(0));
        self.addContractToGroup(new PbCodeInfo(1000, "600000", 0, "PF Bank", 0), SELF);
        Finger.tap(page.findViewById(R.id.tv_btn_download_self));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("groups downloaded", () -> codes(self).equals(List.of("cu2512")));
    }

    /**
     * Signs in on the cloud sign-in page (web1/modules/reg) as its script does (scripts do not run
     * here): posts the phone and password to the sign-in the page reads from the config center
     * ("reg"/"serverUrl" + "login"), and hands the answer's loginUser to the app through its bridge.
     */
    private static void signIn(Activity reg, String phone, String pwd) throws Exception {
        WebView web = PbSdkTestSupport.webShown(reg);
        assertTrue(PbSdkTestSupport.pageShown(web), PbSdkTestSupport.pageShown(web).contains("web1/modules/reg/index.html"));
        SYSInterface bridge = (SYSInterface) shadowOf(web).getJavascriptInterface("pbESYS");
        HttpURLConnection post = (HttpURLConnection) new URL(bridge.getSettingForH5("reg", "serverUrl") + "login").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("loginName=" + phone + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
        JSONObject answer = (JSONObject) JSONValue.parse(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        bridge.sendMessageToNative("PbKey_H5_Home_Auth_Data", ((JSONObject) answer.get("loginUser")).toJSONString());
    }

    private static List<String> codes(PbNewSelfDataManager self) {
        List<String> codes = new ArrayList<>();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) codes.add(c.ContractID);
        return codes;
    }
}
