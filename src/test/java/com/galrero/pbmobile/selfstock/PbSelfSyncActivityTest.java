package com.galrero.pbmobile.selfstock;

import android.app.Activity;

import com.galrero.cloudself.PbCloudSelfServer;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import start.Finger;

import static org.junit.Assert.assertEquals;

/** Cloud sync of the self list, from the setting drawer of the SDK home's 自选: an upload keeps it on the server, a download puts it back on the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbSelfSyncActivityTest {
    private static final int SELF = PbSelfGroup.PLATE_ID_DEFAULT_SELF;

    @Test
    public void uploadThenDownloadRestoresTheSelfList() throws Exception {
        Activity home = PbSdkTestSupport.home();
        // The config center names the self-list server; here it points at this machine.
        PbGlobalData.getInstance().setConfigCenterMsg((JSONObject) JSONValue.parse(
                "{\"body\":{\"zixuan\":{\"serverUrl\":\"" + PbCloudSelfServer.start() + "\",\"isSupportCloudV2\":\"1\"}}}"));
        // The user has certified (the register page's answer hands over the token).
        PbGlobalData.getInstance().setCloudCertifyTokenInfo((JSONObject) JSONValue.parse("{\"token\":\"t1\",\"userId\":\"u1\",\"tokenBeginTime\":"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ",\"tokenActiveTime\":120,\"loginName\":\"13800000000\"}"), false);
        PbNewSelfDataManager self = PbNewSelfDataManager.getInstance();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) self.removeFromSelf(-1, -1, "", c);
        self.addContractToGroup(new PbCodeInfo(2000, "cu2512", 0, "Copper 2512", 0), SELF);

        Activity main = PbSdkTestSupport.walk(home, "自选");
        PbSelfSyncActivity page = (PbSelfSyncActivity) PbSdkTestSupport.walk(PbSdkTestSupport.tap(main, R.id.img_public_head_right_myhq_setting), "自选同步");
        Finger.tap(page.findViewById(R.id.iv_btn_upload_self));
        // (the must-read notice the home shows at start may still be open beneath)
        PbSdkTestSupport.waitUntil("sync dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("groups uploaded", () -> PbCloudSelfServer.groupsOf("u1") != null);

        self.removeFromSelf(-1, -1, "", self.getSelfGroupContractList(SELF).get(0));
        self.addContractToGroup(new PbCodeInfo(1000, "600000", 0, "PF Bank", 0), SELF);
        Finger.tap(page.findViewById(R.id.tv_btn_download_self));
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
        PbSdkTestSupport.waitUntil("groups downloaded", () -> codes(self).equals(List.of("cu2512")));
    }

    private static List<String> codes(PbNewSelfDataManager self) {
        List<String> codes = new ArrayList<>();
        for (PbCodeInfo c : self.getSelfGroupContractList(SELF)) codes.add(c.ContractID);
        return codes;
    }
}
