/*
 * Wraps FingerprintManager so that a recognised finger unlocks a cipher made from one key-store
 * key. init must run first to obtain the manager and the key store, and generateKey (or resetKey)
 * must have made the key before a cipher can be built. authenticate reads mPurpose to choose
 * encrypt or decrypt, starts listening, and forwards each result to the callback set beforehand.
 * stopAuthenticate cancels the listening that the last authenticate started.
 */
package com.syvitix.fingerprint.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.syvitix.tdxUtil.tdxSharedReferences;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Fingerprint check over an AES key of the Android key store that only a recognized fingerprint
 * unlocks. Purpose 1 hands the caller an encrypting cipher (to bind a password), purpose 2 a
 * decrypting one with the IV stored at binding ("tdxFPIV_" + account in the "fingerprint" store).
 * A key invalidated by a new enrollment makes isFPChanged true.
 */
public class FingerprintHelper {
    /**
     * Alias by which generateKey, resetKey and getKey all reach the same key-store entry.
     */
    private static final String KEY_NAME = "tdxFingerprintKey";
    private static final String TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/"
            + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7;
    private static FingerprintHelper instance;

    private Context mContext;
    private FingerprintManager mManager;
    private KeyStore mKeyStore;
    private SimpleAuthenticationCallback mCallback;
    /**
     * Only 2 selects decryption; 1 and any other value build an encrypting cipher.
     */
    private int mPurpose = 1;
    private CancellationSignal mCancel;

    public interface SimpleAuthenticationCallback {
        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthenticationFail();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);
    }

    public static synchronized FingerprintHelper getInstance() {
        if (instance == null) {
            instance = new FingerprintHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so the shared instance holds no activity; the passed
        // context is used only when that is null.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mManager = (FingerprintManager) mContext.getSystemService(Context.FINGERPRINT_SERVICE);
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            // A null key store makes checkFingerprintAvailable return -1 and authenticate return
            // false.
            mKeyStore = null;
        }
    }

    public void setCallback(SimpleAuthenticationCallback callback) {
        mCallback = callback;
    }

    public void setPurpose(int purpose) {
        mPurpose = purpose;
    }

    /** 1 usable, 0 no fingerprint enrolled, -1 no sensor or no key store. */
    public int checkFingerprintAvailable(Context context) {
        if (mManager == null || mKeyStore == null || !mManager.isHardwareDetected()) {
            return -1;
        }
        return mManager.hasEnrolledFingerprints() ? 1 : 0;
    }

    /** Makes the key unless it exists. */
    public void generateKey() {
        try {
            // Returning when the alias exists keeps the same key across calls, so data bound with
            // it stays readable; resetKey deletes the entry first to force a new key.
            if (mKeyStore == null || mKeyStore.containsAlias(KEY_NAME)) {
                return;
            }
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Requiring user authentication means the key only works through a cipher unlocked by
            // a recognised finger, and invalidation on enrollment is what isFPChanged detects.
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true)
                    .build());
            generator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetKey() {
        try {
            if (mKeyStore != null) {
                mKeyStore.deleteEntry(KEY_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        generateKey();
    }

    /** True when the enrolled fingerprints changed since the key was made. */
    public boolean isFPChanged() {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Initialising an encrypting cipher is enough to test the key: an invalidated key
            // throws KeyPermanentlyInvalidatedException, while any other failure, a missing key
            // included, counts as unchanged.
            cipher.init(Cipher.ENCRYPT_MODE, getKey());
            return false;
        } catch (KeyPermanentlyInvalidatedException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private SecretKey getKey() throws Exception {
        // Gives null when the alias is missing, and Cipher.init then throws, which every caller
        // catches.
        return (SecretKey) mKeyStore.getKey(KEY_NAME, null);
    }

    /**
     * Starts listening for a finger; false when the cipher cannot be made (for purpose 2, when
     * the account has no binding).
     */
    public boolean authenticate(String jyInfo) {
        if (mManager == null || mKeyStore == null || mCallback == null) {
            return false;
        }
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            if (mPurpose == 2) {
                // A CBC decrypt needs the same IV the encryption used, so it is read per account
                // from the stored binding.
                String iv = new tdxSharedReferences(mContext, "fingerprint").getStringValue("tdxFPIV_" + jyInfo);
                if (TextUtils.isEmpty(iv)) {
                    return false;
                }
                cipher.init(Cipher.DECRYPT_MODE, getKey(), new IvParameterSpec(Base64.decode(iv, Base64.URL_SAFE)));
            } else {
                // In encrypt mode the key store chooses a new IV for the cipher.
                cipher.init(Cipher.ENCRYPT_MODE, getKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Captured so a later setCallback does not redirect the results of this listening.
        final SimpleAuthenticationCallback callback = mCallback;
        // Each call replaces the stored signal, so stopAuthenticate cancels only the most recent
        // listening.
        mCancel = new CancellationSignal();
        // The prepared cipher travels in the CryptoObject and is returned unlocked in the result
        // on success; flag 0 and a null handler are passed.
        mManager.authenticate(new FingerprintManager.CryptoObject(cipher), mCancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFail();
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }
        }, null);
        return true;
    }

    public void stopAuthenticate() {
        if (mCancel != null) {
            mCancel.cancel();
            // Cleared so a second stop does nothing.
            mCancel = null;
        }
    }
}
