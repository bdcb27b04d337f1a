/*
 * Stand-in for the firm's GM SSL server (certificate authority and services behind SM2/SM4), on
 * this machine only (127.0.0.1, a free port). It holds the CA key, accounts and fund flows of
 * stubs/com/syvitix/guomi/gmserver.json (or the file -Dgm.server.data names), the certificates
 * it has issued and the delete tokens it has handed out, and answers HTTP requests that arrive
 * inside the GmStandIn protocol:
 *   POST /cert/apply  {ACCID, PWD, PUBKEY, DEV}  -> {"code":0,"cert":{sn,cn,keyid,devid,notbefore,notafter}}
 *   POST /cert/query  {ACCID, PWD}               -> {"code":0,"result":T2EE rows keyid, devid, data}
 *   POST /cert/token  {ACCID, PWD}               -> {"code":0,"token":..}
 *   POST /cert/delete {keyid, token}             -> {"code":0} (the certificate is revoked)
 *   POST /zjll (client certificate required)     -> {"code":0,"account":..,"flows":[..]}
 * Errors answer {"code":-1,"msg":..}. A client whose key has no valid certificate gets alert 21.
 */
package com.syvitix.guomi;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class GuomiServerStandIn {
    private final ECPrivateKeyParameters mCa;
    private final AsymmetricCipherKeyPair mKey = GmStandIn.NewKeyPair();
    private final JSONObject mData;
    private final JSONArray mCerts = new JSONArray();
    private final Map<String, String> mTokens = new HashMap<>();
    private final ServerSocket mServer;
    private long mNotAfter = System.currentTimeMillis() + 365L * 86400000L;
    private int mNextSn = 1;

    public GuomiServerStandIn(String dataFile) throws Exception {
        mData = new JSONObject(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
        mCa = GmStandIn.Private(mData.getString("ca"));
        mServer = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!mServer.isClosed()) {
                    try {
                        final Socket s = mServer.accept();
                        Thread serve = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Serve(s);
                            }
                        });
                        serve.setDaemon(true);
                        serve.start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    public static GuomiServerStandIn Start() throws Exception {
        return new GuomiServerStandIn(System.getProperty("gm.server.data", "stubs/com/syvitix/guomi/gmserver.json"));
    }

    /** Starts it for the app: its port goes to the certificate site (cluster 2000) of the app's taapi.xml. */
    public static GuomiServerStandIn StartForApp() throws Exception {
        GuomiServerStandIn server = Start();
        File taapi = new File(com.syvitix.AndroidCore.tdxAppFuncs.getInstance().GetUserDataPath() + "syscfg/taapi.xml");
        String xml = new String(Files.readAllBytes(taapi.toPath()), StandardCharsets.UTF_8);
        Files.write(taapi.toPath(), xml.replaceAll("(<Cluster ID=\"2000\"[^>]*>\\s*<Host [^>]*Port=\")\\d+", "$1" + server.Port()).getBytes(StandardCharsets.UTF_8));
        return server;
    }

    public int Port() {
        return mServer.getLocalPort();
    }

    /** The CA public key as hex (the content of the app's CA file). */
    public String CaPublicHex() {
        return GmStandIn.HexOf(GmStandIn.Encode(GmStandIn.PublicOf(mCa)));
    }

    /** Lets the server's own certificate run out (or not). */
    public void SetNotAfter(long notAfter) {
        mNotAfter = notAfter;
    }

    public void Stop() throws Exception {
        mServer.close();
    }

    private static String Time(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return f.format(new Date(t));
    }

    private void Serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            GmStandIn.RecordReader reader = new GmStandIn.RecordReader();
            byte[] clientRandom = null, serverRandom = new byte[32], readKey = null, writeKey = null, clientKey = null;
            JSONObject cert = null;
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reader.Feed(buf, n);
                for (byte[] rec = reader.Next(); rec != null; rec = reader.Next()) {
                    GmStandIn.Fields f = new GmStandIn.Fields(rec, 1);
                    if (rec[0] == GmStandIn.REC_HELLO) {
                        clientRandom = f.Take(32);
                        if (f.Take(1)[0] == 1) {
                            clientKey = f.Take(65);
                            cert = CertOf(GmStandIn.HexOf(clientKey));
                            if (cert == null) {
                                out.write(GmStandIn.Record(GmStandIn.REC_ALERT, new byte[]{21}));
                                return;
                            }
                        }
                        GmStandIn.RANDOM.nextBytes(serverRandom);
                        byte[] pub = GmStandIn.Encode((ECPublicKeyParameters) mKey.getPublic());
                        byte[] notAfter = ByteBuffer.allocate(8).putLong(mNotAfter).array();
                        out.write(GmStandIn.Record(GmStandIn.REC_SERVER_HELLO, GmStandIn.Cat(serverRandom, pub, notAfter,
                                GmStandIn.Lv(GmStandIn.Sign(mCa, pub, notAfter)),
                                GmStandIn.Lv(GmStandIn.Sign((ECPrivateKeyParameters) mKey.getPrivate(), clientRandom, serverRandom)))));
                    } else if (rec[0] == GmStandIn.REC_KEY && clientRandom != null) {
                        byte[] enc = f.TakeLv();
                        if (clientKey != null && !GmStandIn.Verify(GmStandIn.Public(clientKey), f.TakeLv(), clientRandom, serverRandom, enc)) {
                            out.write(GmStandIn.Record(GmStandIn.REC_ALERT, new byte[]{22}));
                            return;
                        }
                        byte[] secret = GmStandIn.Sm2(false, mKey.getPrivate(), enc);
                        byte[] keys = GmStandIn.Sm3(secret, clientRandom, serverRandom);
                        readKey = Arrays.copyOf(keys, 16);
                        writeKey = Arrays.copyOfRange(keys, 16, 32);
                        out.write(GmStandIn.Record(GmStandIn.REC_FINISHED, GmStandIn.Seal(writeKey, GmStandIn.Cat("FINISHED".getBytes(), clientRandom))));
                    } else if (rec[0] == GmStandIn.REC_DATA && readKey != null) {
                        byte[] plain = GmStandIn.Open(readKey, Arrays.copyOfRange(rec, 1, rec.length));
                        if (plain == null) return;
                        request.write(plain);
                        byte[] answer = TryAnswer(request, cert);
                        if (answer != null) {
                            request.reset();
                            out.write(GmStandIn.Record(GmStandIn.REC_DATA, GmStandIn.Seal(writeKey, answer)));
                        }
                    }
                }
                out.flush();
            }
        } catch (Exception ignored) {
        }
    }

    /** The HTTP answer once the request is whole, else null. */
    private byte[] TryAnswer(ByteArrayOutputStream request, JSONObject cert) throws Exception {
        String text = new String(request.toByteArray(), StandardCharsets.UTF_8);
        int headEnd = text.indexOf("\r\n\r\n");
        if (headEnd < 0) return null;
        int len = 0;
        for (String line : text.substring(0, headEnd).split("\r\n")) {
            if (line.toLowerCase().startsWith("content-length:")) len = Integer.parseInt(line.substring(15).trim());
        }
        byte[] all = request.toByteArray();
        int bodyStart = text.substring(0, headEnd + 4).getBytes(StandardCharsets.UTF_8).length;
        if (all.length < bodyStart + len) return null;
        String path = text.split(" ")[1];
        String body = new String(all, bodyStart, len, StandardCharsets.UTF_8);
        JSONObject ans;
        synchronized (this) {
            ans = Handle(path, body.isEmpty() ? new JSONObject() : new JSONObject(body), cert);
        }
        byte[] out = ans.toString().getBytes(StandardCharsets.UTF_8);
        return GmStandIn.Cat(("http/1.1 200 OK\r\nContent-Type: application/json\r\nConnection: keep-alive\r\nContent-Length: "
                + out.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8), out);
    }

    private JSONObject Account(JSONObject req) throws Exception {
        JSONArray accounts = mData.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject a = accounts.getJSONObject(i);
            if (a.optString("account").equals(req.optString("ACCID")) && a.optString("password").equals(req.optString("PWD"))) return a;
        }
        throw new IllegalStateException("账号或密码错误");
    }

    private JSONObject CertOf(String pub) {
        synchronized (this) {
            for (int i = 0; i < mCerts.length(); i++) {
                JSONObject c = mCerts.optJSONObject(i);
                if (c.optString("pub").equals(pub) && !c.optBoolean("revoked")) return c;
            }
        }
        return null;
    }

    private JSONObject Handle(String path, JSONObject req, JSONObject cert) {
        try {
            JSONObject ok = new JSONObject().put("code", 0);
            if ("/cert/apply".equals(path)) {
                JSONObject acc = Account(req);
                long now = System.currentTimeMillis();
                int sn = mNextSn++;
                JSONObject c = new JSONObject().put("sn", String.format("%08X", sn)).put("cn", acc.optString("account"))
                        .put("keyid", "K" + sn).put("devid", req.optString("DEV")).put("notbefore", Time(now))
                        .put("notafter", Time(now + 365L * 86400000L)).put("pub", req.getString("PUBKEY"));
                mCerts.put(c);
                return ok.put("cert", c);
            } else if ("/cert/query".equals(path)) {
                String account = Account(req).optString("account");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < mCerts.length(); i++) {
                    JSONObject c = mCerts.getJSONObject(i);
                    if (c.optString("cn").equals(account) && !c.optBoolean("revoked")) {
                        rows.put(new JSONArray().put(c.optString("keyid")).put(c.optString("devid")).put("/sn=" + c.optString("sn")
                                + "/cn=" + c.optString("cn") + "/notbefore=" + c.optString("notbefore") + "/notafter=" + c.optString("notafter")));
                    }
                }
                JSONArray result = new JSONArray().put(new JSONArray().put(0).put("").put(rows.length()).put("").put(""))
                        .put(new JSONArray().put("keyid").put("devid").put("data")).put(new JSONArray());
                for (int i = 0; i < rows.length(); i++) result.put(rows.get(i));
                return ok.put("result", result);
            } else if ("/cert/token".equals(path)) {
                String token = GmStandIn.HexOf(GmStandIn.Sm3(String.valueOf(GmStandIn.RANDOM.nextLong()).getBytes()));
                mTokens.put(token, Account(req).optString("account"));
                return ok.put("token", token);
            } else if ("/cert/delete".equals(path)) {
                String account = mTokens.remove(req.optString("token"));
                for (int i = 0; account != null && i < mCerts.length(); i++) {
                    JSONObject c = mCerts.getJSONObject(i);
                    if (c.optString("keyid").equals(req.optString("keyid")) && c.optString("cn").equals(account)) {
                        c.put("revoked", true);
                        return ok;
                    }
                }
                throw new IllegalStateException("令牌无效或证书不存在");
            } else if ("/zjll".equals(path)) {
                if (cert == null) throw new IllegalStateException("需要客户端证书");
                JSONArray flows = new JSONArray(), all = mData.getJSONArray("flows");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("account").equals(cert.optString("cn"))) flows.put(all.getJSONObject(i));
                }
                return ok.put("account", cert.optString("cn")).put("flows", flows);
            }
            throw new IllegalStateException("不支持的请求" + path);
        } catch (Exception e) {
            try {
                return new JSONObject().put("code", -1).put("msg", e.getMessage());
            } catch (Exception e2) {
                return new JSONObject();
            }
        }
    }
}
