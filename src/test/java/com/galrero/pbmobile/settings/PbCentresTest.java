package com.galrero.pbmobile.settings;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrero.pbmobile.PbSdkTestSupport;
import com.galrero.pbmobile.R;
import com.galrero.pbmobile.trade.login.PbTradeLoginActivity;
import com.galrero.uimanager.data.PbGlobalData;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK home's 我的 opens the user centre (905002) and message centre (905003) of a registered
 * user, and the account management (805011).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PbCentresTest {
    private Activity mine;

    @Before
    public void openMine() {
        mine = PbSdkTestSupport.walk(PbSdkTestSupport.home(), "我的");
    }

    @Test
    public void centresLoadTheirPages() {
        // The user has certified (the register page's answer hands over the token).
        PbGlobalData.getInstance().setCloudCertifyTokenInfo((JSONObject) JSONValue.parse("{\"token\":\"t1\",\"userId\":\"u1\",\"tokenBeginTime\":"
                + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ",\"tokenActiveTime\":120,\"loginName\":\"13800000000\"}"), false);
        Activity user = PbSdkTestSupport.link(mine, "用户中心");
        assertTrue(user.getClass().getName(), user instanceof PbUserCenterActivity);
        String userUrl = PbSdkTestSupport.pageShown(user.findViewById(R.id.pbwv));
        assertTrue(userUrl, userUrl.endsWith("web1/modules/mine/index.html#/userInfo"));
        user.finish();
        Activity msgs = PbSdkTestSupport.link(mine, "消息中心");
        assertTrue(msgs instanceof PbMsgCenterActivity);
        assertTrue(PbSdkTestSupport.pageShown(msgs.findViewById(R.id.pbwv)).endsWith("web1/modules/message/index.html"));
    }

    @Test
    public void mineHeadShowsItsTitleAboveThePageAndItsBackLeavesTheSdk() {
        View page = PbSdkTestSupport.shown(mine, PbUserFragment.class).getView();
        TextView title = page.findViewById(R.id.tv_public_head_middle_name);
        assertEquals("我的", title.getText().toString());
        int[] at = new int[2];
        title.getLocationInWindow(at);
        int titleBottom = at[1] + title.getHeight();
        PbSdkTestSupport.webShown(mine).getLocationInWindow(at);
        assertTrue("title ends at " + titleBottom + ", page starts at " + at[1], titleBottom <= at[1]);
        PbSdkTestSupport.walk(mine, "返回");
        assertTrue(mine.isFinishing());
    }

    @Test
    public void bindingAsksForTheOptionsTradeLoginFirst() {
        Activity accounts = PbSdkTestSupport.link(mine, "账户管理");
        assertTrue(accounts instanceof PbAccountManagementActivity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // the user waits until the page's cloud query is answered and its spinner goes
        PbSdkTestSupport.waitUntil("the cloud query's spinner gone", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && PbSdkTestSupport.find(d.getWindow().getDecorView(), "云服务查询中") != null));
        // the shipped config centre names the cloud trade server; no options account is logged in yet
        // no account is bound yet: the page says so, and the user taps 绑定账号 at its foot
        assertNotNull("no tip 暂无绑定账号", PbSdkTestSupport.find(accounts.getWindow().getDecorView(), "暂无绑定账号"));
        Activity login = PbSdkTestSupport.walk(accounts, "绑定账号");
        assertTrue(login.getClass().getName(), login instanceof PbTradeLoginActivity);
        assertNotNull(PbSdkTestSupport.find(login.getWindow().getDecorView(), "股票期权交易"));
    }
}
