/*
 * Stand-in for the SM2/SM3/SM4 engine and the GM SSL protocol of the native guomi library
 * (libtdxguomi, not rebuilt), on bouncycastle. Used by the shadows of its JNI classes (client)
 * and by GuomiServerStandIn (server). The protocol, in records [type][length 4][payload]:
 *   1 ClientHello   random 32, has key 1, [client SM2 public key 65]
 *   2 ServerHello   random 32, server key 65, not-after 8, CA signature (over key and not-after),
 *                   server signature (over both randoms), signatures with 2-byte lengths
 *   3 KeyExchange   SM2-encrypted 32-byte secret (to the server key), [client signature over
 *                   both randoms and the encrypted secret]
 *   20 Finished     from the server, SM4 of "FINISHED" and the client random
 *   21 Alert        one byte: 21/22 certificate error, 23 expired
 *   23 Data         16-byte IV and SM4-CBC (PKCS7) of the data
 * Keys: SM3(secret, client random, server random): 16 bytes client-to-server, 16 server-to-client.
 */
package com.syvitix.guomi;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

public class GmStandIn {
    public static final int REC_HELLO = 1, REC_SERVER_HELLO = 2, REC_KEY = 3, REC_FINISHED = 20, REC_ALERT = 21, REC_DATA = 23;
    public static final SecureRandom RANDOM = new SecureRandom();
    private static final X9ECParameters X9 = GMNamedCurves.getByName("sm2p256v1");
    public static final ECDomainParameters DOMAIN = new ECDomainParameters(X9.getCurve(), X9.getG(), X9.getN(), X9.getH());

    public static AsymmetricCipherKeyPair NewKeyPair() {
        ECKeyPairGenerator gen = new ECKeyPairGenerator();
        gen.init(new ECKeyGenerationParameters(DOMAIN, RANDOM));
        return gen.generateKeyPair();
    }

    public static ECPrivateKeyParameters Private(String hex) {
        return new ECPrivateKeyParameters(new BigInteger(hex, 16), DOMAIN);
    }

    public static ECPublicKeyParameters PublicOf(ECPrivateKeyParameters priv) {
        return new ECPublicKeyParameters(DOMAIN.getG().multiply(priv.getD()).normalize(), DOMAIN);
    }

    public static byte[] Encode(ECPublicKeyParameters pub) {
        return pub.getQ().getEncoded(false);
    }

    public static ECPublicKeyParameters Public(byte[] encoded) {
        return new ECPublicKeyParameters(DOMAIN.getCurve().decodePoint(encoded), DOMAIN);
    }

    public static byte[] Sign(ECPrivateKeyParameters priv, byte[]... parts) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(true, new ParametersWithRandom(priv, RANDOM));
            for (byte[] p : parts) signer.update(p, 0, p.length);
            return signer.generateSignature();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean Verify(ECPublicKeyParameters pub, byte[] sig, byte[]... parts) {
        SM2Signer signer = new SM2Signer();
        signer.init(false, pub);
        for (byte[] p : parts) signer.update(p, 0, p.length);
        return signer.verifySignature(sig);
    }

    public static byte[] Sm2(boolean encrypt, Object key, byte[] data) {
        try {
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(encrypt, encrypt ? new ParametersWithRandom((ECPublicKeyParameters) key, RANDOM) : (ECPrivateKeyParameters) key);
            return engine.processBlock(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] Sm3(byte[]... parts) {
        SM3Digest d = new SM3Digest();
        for (byte[] p : parts) d.update(p, 0, p.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return out;
    }

    /** SM4-CBC with PKCS7; null when decryption fails. */
    public static byte[] Sm4(boolean encrypt, byte[] key, byte[] iv, byte[] data) {
        try {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()), new PKCS7Padding());
            c.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
            byte[] out = new byte[c.getOutputSize(data.length)];
            int n = c.processBytes(data, 0, data.length, out, 0);
            n += c.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            return null;
        }
    }

    /** IV followed by the SM4 ciphertext. */
    public static byte[] Seal(byte[] key, byte[] data) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        return Cat(iv, Sm4(true, key, iv, data));
    }

    public static byte[] Open(byte[] key, byte[] sealed) {
        if (sealed.length < 32) return null;
        return Sm4(false, key, Arrays.copyOf(sealed, 16), Arrays.copyOfRange(sealed, 16, sealed.length));
    }

    public static byte[] Cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    public static byte[] Lv(byte[] data) {
        return Cat(new byte[]{(byte) (data.length >> 8), (byte) data.length}, data);
    }

    public static byte[] Record(int type, byte[] payload) {
        return Cat(new byte[]{(byte) type}, ByteBuffer.allocate(4).putInt(payload.length).array(), payload);
    }

    public static String HexOf(byte[] b) {
        return Hex.toHexString(b);
    }

    public static byte[] FromHex(String s) {
        return Hex.decode(s);
    }

    /** Collects received bytes and hands out whole records: {type} and payload. */
    public static class RecordReader {
        private byte[] mPending = new byte[0];

        public void Feed(byte[] data, int len) {
            mPending = Cat(mPending, Arrays.copyOf(data, Math.min(len, data.length)));
        }

        /** The next whole record as type byte + payload, or null. */
        public byte[] Next() {
            if (mPending.length < 5) return null;
            int len = ByteBuffer.wrap(mPending, 1, 4).getInt();
            if (mPending.length < 5 + len) return null;
            byte[] rec = Cat(new byte[]{mPending[0]}, Arrays.copyOfRange(mPending, 5, 5 + len));
            mPending = Arrays.copyOfRange(mPending, 5 + len, mPending.length);
            return rec;
        }
    }

    /** Reads fields of a payload in order. */
    public static class Fields {
        private final ByteBuffer mBuf;

        public Fields(byte[] payload, int offset) {
            mBuf = ByteBuffer.wrap(payload, offset, payload.length - offset);
        }

        public byte[] Take(int n) {
            byte[] b = new byte[n];
            mBuf.get(b);
            return b;
        }

        public byte[] TakeLv() {
            return Take(((mBuf.get() & 0xff) << 8) | (mBuf.get() & 0xff));
        }

        public long TakeLong() {
            return mBuf.getLong();
        }

        public boolean More() {
            return mBuf.hasRemaining();
        }
    }

    /**
     * The client side of a connection: the CA key it trusts and its own key (null for a
     * connection without client certificate).
     */
    public static class ClientSession {
        public final ECPublicKeyParameters mCa;
        public final ECPrivateKeyParameters mKey;
        private final RecordReader mReader = new RecordReader();
        private byte[] mRandom, mServerRandom, mWriteKey, mReadKey;
        public boolean mConnected;
        public long mRet;

        public ClientSession(ECPublicKeyParameters ca, ECPrivateKeyParameters key) {
            mCa = ca;
            mKey = key;
        }

        public byte[] Hello() {
            mRandom = new byte[32];
            RANDOM.nextBytes(mRandom);
            byte[] payload = mKey == null ? Cat(mRandom, new byte[]{0}) : Cat(mRandom, new byte[]{1}, Encode(PublicOf(mKey)));
            return Record(REC_HELLO, payload);
        }

        /**
         * Feeds server bytes: the bytes to send back (key exchange), an empty array when more is
         * needed, null when the handshake finished, or throws with mRet set on failure.
         */
        public byte[] OnServer(byte[] data, int len) {
            mReader.Feed(data, len);
            byte[] out = new byte[0];
            for (byte[] rec = mReader.Next(); rec != null; rec = mReader.Next()) {
                if (rec[0] == REC_ALERT) {
                    throw Fail(rec.length > 1 ? rec[1] : 21);
                } else if (rec[0] == REC_SERVER_HELLO) {
                    Fields f = new Fields(rec, 1);
                    mServerRandom = f.Take(32);
                    byte[] serverKey = f.Take(65);
                    long notAfter = f.TakeLong();
                    byte[] caSig = f.TakeLv(), serverSig = f.TakeLv();
                    if (!Verify(mCa, caSig, serverKey, ByteBuffer.allocate(8).putLong(notAfter).array())) throw Fail(21);
                    ECPublicKeyParameters server = Public(serverKey);
                    if (!Verify(server, serverSig, mRandom, mServerRandom)) throw Fail(22);
                    if (notAfter < System.currentTimeMillis()) throw Fail(23);
                    byte[] secret = new byte[32];
                    RANDOM.nextBytes(secret);
                    byte[] enc = Sm2(true, server, secret);
                    byte[] keys = Sm3(secret, mRandom, mServerRandom);
                    mWriteKey = Arrays.copyOf(keys, 16);
                    mReadKey = Arrays.copyOfRange(keys, 16, 32);
                    byte[] payload = mKey == null ? Lv(enc) : Cat(Lv(enc), Lv(Sign(mKey, mRandom, mServerRandom, enc)));
                    out = Cat(out, Record(REC_KEY, payload));
                } else if (rec[0] == REC_FINISHED) {
                    byte[] plain = mReadKey == null ? null : Open(mReadKey, Arrays.copyOfRange(rec, 1, rec.length));
                    if (plain == null || !Arrays.equals(plain, Cat("FINISHED".getBytes(), mRandom))) throw Fail(22);
                    mConnected = true;
                    return null;
                }
            }
            return out;
        }

        private IllegalStateException Fail(int ret) {
            mRet = ret;
            return new IllegalStateException("handshake " + ret);
        }

        public byte[] Seal(byte[] data) {
            return Record(REC_DATA, GmStandIn.Seal(mWriteKey, data));
        }

        /** Feeds received bytes; the data of the whole records among them. */
        public byte[] OnData(byte[] data, int len) {
            mReader.Feed(data, len);
            byte[] out = new byte[0];
            for (byte[] rec = mReader.Next(); rec != null; rec = mReader.Next()) {
                byte[] plain = rec[0] == REC_DATA ? Open(mReadKey, Arrays.copyOfRange(rec, 1, rec.length)) : null;
                if (plain != null) out = Cat(out, plain);
            }
            return out;
        }
    }
}
