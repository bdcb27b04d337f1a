/*
 * Stand-in for the device's Android key store (secure hardware, not rebuilt): a JCA provider named
 * "AndroidKeyStore" that makes AES keys (KeyGenParameterSpec) and keeps them in memory by alias.
 * Installed with Security.addProvider where the device's provider is missing (Robolectric).
 */
package com.syvitix.fingerprint;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Registers an "AndroidKeyStore" provider whose AES key generator and key store share one static
 * in-memory map keyed by alias, so keys last only while the process runs, unlike Android, where
 * they persist on the device.
 */
public class StandInAndroidKeyStore extends Provider {
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public StandInAndroidKeyStore() {
        super("AndroidKeyStore", 1.0, "Android key store stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static class Generator extends KeyGeneratorSpi {
        private String mAlias;
        private SecureRandom mRandom = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            mAlias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            if (random != null) mRandom = random;
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // The key is always 256 bits, and the spec's key size, purposes and authentication
            // settings are ignored; its material can be read through getEncoded, unlike Android
            // keystore keys, which return null there.
            byte[] key = new byte[32];
            mRandom.nextBytes(key);
            SecretKey secret = new SecretKeySpec(key, "AES");
            KEYS.put(mAlias, secret);
            return secret;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
