package com.wellebex.obmbase.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collection;

/** Signing with the user's key and checking against a certificate (base64 X.509 or PKCS#7). */
public class CertUtil {
    private static final String DEFAULT_ALG = "SHA256withRSA";

    public static byte[] sign(byte[] data, PrivateKey key, String algorithm) throws Exception {
        Signature s = Signature.getInstance(algorithm == null ? DEFAULT_ALG : algorithm);
        s.initSign(key);
        s.update(data);
        return s.sign();
    }

    /** Whether sig is data's signature by the first certificate in certB64. */
    public static boolean verify(byte[] data, byte[] sig, String certB64, String algorithm, Provider provider) throws Exception {
        String alg = algorithm == null ? DEFAULT_ALG : algorithm;
        Signature s = provider == null ? Signature.getInstance(alg) : Signature.getInstance(alg, provider);
        s.initVerify(convB64Str2Certs(certB64).iterator().next());
        s.update(data);
        return s.verify(sig);
    }

    @SuppressWarnings("unchecked")
    public static Collection<Certificate> convB64Str2Certs(String b64) throws Exception {
        byte[] der = Base64.decode(b64, Base64.DEFAULT);
        return (Collection<Certificate>) CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(der));
    }
}
