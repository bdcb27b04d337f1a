/*
 * Robolectric shadow standing in for the certificate (SKF container) part of the native guomi
 * library (not rebuilt). A host (tdxGMCertHostInit) holds the settings ROOT, HOST, HOSTPORT,
 * CAPATH (the CA public key as hex), GUID and DEV. A container is a file ROOT/skf/<name>.json:
 * an SM2 key pair whose private key is SM4-encrypted under the PIN, a retry counter (locked at 0)
 * and the certificate the server issued for it. Creating one applies to the certificate server
 * (GuomiServerStandIn) at HOST:HOSTPORT over GM SSL with the account's password.
 * Result codes: 0x0A000001 failure, 0x0A000024 wrong PIN (buffer {"RETRYCOUNT":n}), 0x0A000025 locked.
 */
package com.syvitix.guomi;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Implements(GuomiSkfJNI.class)
public class ShadowGuomiSkfJNI {
    public static final long SAR_FAIL = 0x0A000001L, SAR_PIN_INCORRECT = 0x0A000024L, SAR_PIN_LOCKED = 0x0A000025L;
    private static final int MAX_RETRY = 5;
    private static final Map<Long, JSONObject> sHosts = new HashMap<>();
    /** Open containers: host handle, name and private key. */
    private static final Map<Long, Object[]> sOpen = new HashMap<>();
    private static long sNext = 1000;

    static synchronized JSONObject Host(long host) {
        return sHosts.get(host);
    }

    /** A client session for a container (with its key) or a host (without). */
    static synchronized GmStandIn.ClientSession NewSession(long ctx) {
        Object[] open = sOpen.get(ctx);
        JSONObject host = Host(open == null ? ctx : (Long) open[0]);
        if (host == null) return null;
        try {
            String ca = new String(Files.readAllBytes(new File(host.optString("CAPATH")).toPath()), StandardCharsets.UTF_8).trim();
            return new GmStandIn.ClientSession(GmStandIn.Public(GmStandIn.FromHex(ca)), open == null ? null : (ECPrivateKeyParameters) open[2]);
        } catch (Exception e) {
            return null;
        }
    }

    private static File File(long host, String name) {
        return new File(Host(host).optString("ROOT") + "/skf/" + name + ".json");
    }

    private static JSONObject Load(long host, String name) {
        try {
            return new JSONObject(new String(Files.readAllBytes(File(host, name).toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static void Save(long host, String name, JSONObject c) throws Exception {
        File f = File(host, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), c.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void Fail(long buffer, long ret, String msg) {
        ShadowTdxBufferJNI.Buffer b = ShadowTdxBufferJNI.Get(buffer);
        if (b != null) {
            b.ret = ret;
            b.Set(msg);
        }
    }

    private static void Ok(long buffer, String text) {
        ShadowTdxBufferJNI.Buffer b = ShadowTdxBufferJNI.Get(buffer);
        if (b != null) {
            b.ret = 0;
            b.Set(text);
        }
    }

    /** A request to the certificate server; its answer as JSON, or null with the buffer failed. */
    private static JSONObject Ask(long host, String path, JSONObject body, long buffer) {
        JSONObject h = Host(host);
        try {
            byte[] ans = ShadowGuomiJavaBridgeJNI.Exchange(host, h.optString("HOST"), h.optInt("HOSTPORT", 443), "POST", path,
                    "[]", body.toString().getBytes(StandardCharsets.UTF_8), h.optInt("ConnectTimeOutMS", 10000));
            String text = new String(ans, StandardCharsets.UTF_8);
            JSONObject json = new JSONObject(text.substring(text.indexOf("\r\n\r\n") + 4));
            if (json.optInt("code", -1) != 0) {
                Fail(buffer, SAR_FAIL, json.optString("msg"));
                return null;
            }
            return json;
        } catch (Exception e) {
            Fail(buffer, SAR_FAIL, "证书服务器连接失败");
            return null;
        }
    }

    private static byte[] PinKey(String pin) {
        return Arrays.copyOf(GmStandIn.Sm3(pin.getBytes(StandardCharsets.UTF_8)), 16);
    }

    @Implementation
    public static synchronized long tdxGMCertHostInit(String config) {
        try {
            JSONObject json = new JSONObject(config);
            sHosts.put(sNext, json);
            return sNext++;
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    public static synchronized void tdxCertHostDeInit(long host) {
        sHosts.remove(host);
    }

    @Implementation
    public static int tdxGMCertUpdateSiteInfo(long host, String siteInfo, int port) {
        JSONObject h = Host(host);
        if (h == null) return -1;
        try {
            h.put("HOST", siteInfo).put("HOSTPORT", port);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Implementation
    public static int tdxGMCertIsExist(long host, String name) {
        return Host(host) != null && File(host, name).exists() ? 1 : 0;
    }

    @Implementation
    public static int tdxGMCertEnum(long host, long buffer) {
        if (Host(host) == null) return -1;
        File[] files = new File(Host(host).optString("ROOT") + "/skf").listFiles();
        StringBuilder names = new StringBuilder();
        int n = 0;
        for (File f : files == null ? new File[0] : files) {
            names.append(f.getName().replace(".json", "")).append('\0');
            n++;
        }
        Ok(buffer, names.toString());
        return n;
    }

    @Implementation
    public static long tdxGMCertCreate(long host, String name, String pin, String param, long buffer) {
        if (Host(host) == null || name == null || pin == null || pin.isEmpty()) return 0;
        if (File(host, name).exists()) {
            Fail(buffer, SAR_FAIL, "证书已存在");
            return 0;
        }
        try {
            AsymmetricCipherKeyPair pair = GmStandIn.NewKeyPair();
            byte[] pub = GmStandIn.Encode((ECPublicKeyParameters) pair.getPublic());
            JSONObject req = new JSONObject(param).put("PUBKEY", GmStandIn.HexOf(pub)).put("DEV", Host(host).optString("DEV"));
            JSONObject cert = Ask(host, "/cert/apply", req, buffer);
            if (cert == null) return 0;
            byte[] priv = ((ECPrivateKeyParameters) pair.getPrivate()).getD().toByteArray();
            JSONObject c = new JSONObject().put("priv", GmStandIn.HexOf(GmStandIn.Seal(PinKey(pin), priv)))
                    .put("pin", GmStandIn.HexOf(GmStandIn.Sm3(PinKey(pin)))).put("retry", MAX_RETRY).put("cert", cert.getJSONObject("cert"));
            Save(host, name, c);
        } catch (Exception e) {
            Fail(buffer, SAR_FAIL, "申请证书失败");
            return 0;
        }
        return tdxGMCertOpen(host, name, pin, "", buffer);
    }

    @Implementation
    public static long tdxGMCertCreateWithDelete(long host, String name, String pin, String param, long buffer) {
        if (Host(host) != null && name != null) File(host, name).delete();
        return tdxGMCertCreate(host, name, pin, param, buffer);
    }

    @Implementation
    public static long tdxGMCertOpen(long host, String name, String pin, String extra, long buffer) {
        JSONObject c = Host(host) == null ? null : Load(host, name);
        if (c == null) {
            Fail(buffer, SAR_FAIL, "证书不存在");
            return 0;
        }
        try {
            int retry = c.optInt("retry");
            if (retry <= 0) {
                Fail(buffer, SAR_PIN_LOCKED, "PIN已锁死");
                return 0;
            }
            if (!GmStandIn.HexOf(GmStandIn.Sm3(PinKey(pin))).equals(c.optString("pin"))) {
                c.put("retry", retry - 1);
                Save(host, name, c);
                Fail(buffer, retry - 1 <= 0 ? SAR_PIN_LOCKED : SAR_PIN_INCORRECT, new JSONObject().put("RETRYCOUNT", retry - 1).toString());
                return 0;
            }
            c.put("retry", MAX_RETRY);
            Save(host, name, c);
            byte[] priv = GmStandIn.Open(PinKey(pin), GmStandIn.FromHex(c.optString("priv")));
            synchronized (ShadowGuomiSkfJNI.class) {
                sOpen.put(sNext, new Object[]{host, name, new ECPrivateKeyParameters(new java.math.BigInteger(1, priv), GmStandIn.DOMAIN)});
                Ok(buffer, "");
                return sNext++;
            }
        } catch (Exception e) {
            Fail(buffer, SAR_FAIL, "打开证书失败");
            return 0;
        }
    }

    @Implementation
    public static synchronized void tdxGMCertClose(long host, long cert) {
        sOpen.remove(cert);
    }

    @Implementation
    public static int tdxGMCertDelete(long host, String name, String pin) {
        if (Host(host) == null || !File(host, name).delete()) return (int) SAR_FAIL;
        return 0;
    }

    private static long Info(long host, String name, long buffer) {
        JSONObject c = Host(host) == null ? null : Load(host, name);
        if (c == null) {
            Fail(buffer, SAR_FAIL, "证书不存在");
            return 0;
        }
        JSONObject cert = c.optJSONObject("cert");
        Ok(buffer, "/sn=" + cert.optString("sn") + "/cn=" + cert.optString("cn") + "/notbefore=" + cert.optString("notbefore")
                + "/notafter=" + cert.optString("notafter"));
        return 1;
    }

    @Implementation
    public static long tdxGMCertGetInfo__SWIG_0(long host, long cert, long buffer) {
        Object[] open;
        synchronized (ShadowGuomiSkfJNI.class) {
            open = sOpen.get(cert);
        }
        return open == null ? 0 : Info(host, (String) open[1], buffer);
    }

    @Implementation
    public static long tdxGMCertGetInfo__SWIG_1(long host, String name, long buffer) {
        return Info(host, name, buffer);
    }

    /** The account's default PIN on this device: digits derived from the device GUID and the account. */
    @Implementation
    public static int tdxCertUtilPIN(long host, String account, int length, String trustName, int timeout, long buffer) {
        JSONObject h = Host(host);
        if (h == null) return 0;
        String hex = GmStandIn.HexOf(GmStandIn.Sm3((h.optString("GUID") + account).getBytes(StandardCharsets.UTF_8)));
        StringBuilder pin = new StringBuilder();
        for (int i = 0; pin.length() < 8; i++) pin.append(Character.digit(hex.charAt(i), 16) % 10);
        Ok(buffer, pin.toString());
        return 1;
    }

    /** The account's certificates on the server, as a T2EE result (fields keyid, devid, data). */
    @Implementation
    public static long tdxGMCertQuery(long host, String param, long buffer) {
        try {
            JSONObject ans = Host(host) == null ? null : Ask(host, "/cert/query", new JSONObject(param), buffer);
            if (ans == null) return 0;
            Ok(buffer, ans.getJSONArray("result").toString());
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    public static long tdxGMCertGetToken(long host, String param, long buffer) {
        try {
            JSONObject ans = Host(host) == null ? null : Ask(host, "/cert/token", new JSONObject(param), buffer);
            if (ans == null) return 0;
            Ok(buffer, ans.optString("token"));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    @Implementation
    public static int tdxGMCertDeleteRemote(long host, String keyId, String token, long buffer) {
        try {
            JSONObject ans = Host(host) == null ? null : Ask(host, "/cert/delete", new JSONObject().put("keyid", keyId).put("token", token), buffer);
            return ans == null ? (int) SAR_FAIL : 0;
        } catch (Exception e) {
            return (int) SAR_FAIL;
        }
    }
}
