/*
 * Runs the GM certificate flow against a GuomiServerStandIn on a loopback port. setUp starts the
 * server, initialises TdxCurlSDK with a host handle pointing at it, and fills the account info
 * that both the certificate calls and the HTTP interceptor read; tearDown stops the server. One
 * test creates a certificate container, and an encrypted request succeeds only once the
 * container's handle is set on the info. The other covers a wrong password, the PIN retry count
 * down to a lock, and refused connections for an expired and for an unknown server certificate.
 */
package com.syvitix.guomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvitix.guomisocket.TdxSocket;
import com.syvitix.guomisocket.TdxSocketUtil;
import com.syvitix.guomiutil.TdxCertInfo;
import com.syvitix.guomiutil.TdxSKFInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Certificate application and SM2/SM4 exchange with the GM server replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TdxGuomiExchangeTest {
    private GuomiServerStandIn server;
    private TdxCurlSDK sdk;
    private long host;
    private TdxSKFInfo info;

    @Before
    public void setUp() throws Exception {
        server = GuomiServerStandIn.Start();
        Context context = RuntimeEnvironment.getApplication();
        sdk = TdxCurlSDK.getSingleInstance();
        // initSdk must answer 1; the SDK keeps its files under gm in the app's files directory,
        // with the CA list taken from the path given.
        assertEquals(1, sdk.initSdk(context, new File(context.getFilesDir(), "gm").getPath(), "cafiles/tdxgmca.txt"));
        HashMap<String, String> config = new HashMap<>();
        config.put("HOST", "127.0.0.1");
        config.put("HOSTPORT", "" + server.Port());
        config.put("GUID", "DEVICE1");
        config.put("DEV", "cms");
        // The handle returned here is passed to every certificate and socket call below.
        host = sdk.tdxGMCertHostInit(config);
        info = new TdxSKFInfo();
        info.setAccID("1000001");
        info.setPwd("123456");
    }

    @After
    public void tearDown() throws Exception {
        server.Stop();
    }

    /**
     * Builds a new client on each call, so the interceptor sees the info as it is at that moment,
     * including a container set later.
     */
    private Response post(String path) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TdxOKHttpInterceptor(info)).build();
        return client.newCall(new Request.Builder().url("https://127.0.0.1:" + server.Port() + path)
                .post(RequestBody.create(null, "{}".getBytes())).addHeader("TDXSSLTYPE", "GUOMI").build()).execute();
    }

    @Test
    public void certificateThenEncryptedRequestAnswersFromTheAccount() throws Exception {
        long container = sdk.tdxGMCertCreatewithdelete(host, "c10001", "12345678", info, new JTdxBufferUtil());
        assertNotEquals(0, container);
        JTdxBufferUtil certInfo = new JTdxBufferUtil();
        assertTrue(sdk.tdxGMCertGetInfo(host, "c10001", certInfo));
        TdxCertInfo cert = new TdxCertInfo("", "", certInfo.getBuffer());
        assertTrue(cert.isValidFlag());
        assertEquals("1000001", cert.getCn());

        // Without a container handle in the info, the request is expected to come back with 19001;
        // once the handle is set, it returns 200.
        assertEquals(19001, post("/zjll").code());
        info.setHandleContainer(container);
        Response response = post("/zjll");
        assertEquals(200, response.code());
        JSONObject body = new JSONObject(response.body().string());
        assertEquals("1000001", body.getString("account"));
        assertEquals(2, body.getJSONArray("flows").length());
    }

    @Test
    public void wrongPasswordPinAndUntrustedServerAreRefused() throws Exception {
        info.setPwd("000000");
        JTdxBufferUtil ans = new JTdxBufferUtil();
        assertEquals(0, sdk.tdxGMCertCreatewithdelete(host, "c10001", "12345678", info, ans));
        assertTrue(ans.getBuffer().contains("密码错误"));

        info.setPwd("123456");
        assertNotEquals(0, sdk.tdxGMCertCreatewithdelete(host, "c10001", "12345678", info, new JTdxBufferUtil()));
        // Four wrong PINs each fail with SAR_PIN_INCORRECT and report the retries left, counting
        // 4, 3, 2 and 1.
        for (int left = 4; left > 0; left--) {
            ans = new JTdxBufferUtil();
            assertEquals(0, sdk.tdxGMCertOpen(host, "c10001", "00000000", info, ans));
            assertEquals(ShadowGuomiSkfJNI.SAR_PIN_INCORRECT, ans.getRet());
            assertEquals(left, new JSONObject(ans.getBuffer()).getInt("RETRYCOUNT"));
        }
        ans = new JTdxBufferUtil();
        assertEquals(0, sdk.tdxGMCertOpen(host, "c10001", "00000000", info, ans));
        assertEquals(ShadowGuomiSkfJNI.SAR_PIN_LOCKED, ans.getRet());
        // Once the PIN is locked, even the right one opens nothing.
        assertEquals(0, sdk.tdxGMCertOpen(host, "c10001", "12345678", info, new JTdxBufferUtil()));

        // After SetNotAfter(1), the server's certificate is expected to count as expired.
        server.SetNotAfter(1);
        TdxSocket socket = TdxSocketUtil.getInstance().createTdxSocket();
        assertEquals(TdxSocketUtil.EN_CERTEXPIRED, TdxSocketUtil.getInstance().connect(socket, "127.0.0.1", server.Port(), 5000, host));
        // Overwrites the CA file with the hex of a public key made from another private key, after
        // which connect is expected to report EN_CERTERR.
        Files.write(new File(sdk.getCafile()).toPath(), GmStandIn.HexOf(GmStandIn.Encode(GmStandIn.PublicOf(GmStandIn.Private("1234")))).getBytes());
        socket = TdxSocketUtil.getInstance().createTdxSocket();
        assertEquals(TdxSocketUtil.EN_CERTERR, TdxSocketUtil.getInstance().connect(socket, "127.0.0.1", server.Port(), 5000, host));
    }
}
