package com.galrero.uimanager.data.encryption;

import com.galrero.uimanager.data.PbGlobalData;

/**
 * Encryption of what goes to the certify service (the login name): AES with a key made from the
 * organisation's auth code of the config center, so the service can read it back.
 */
public class PbEncryptionForAuth {
    private static String authCode() {
        String code = PbGlobalData.getInstance().getAuthCode();
        return code == null ? "" : code;
    }

    public static String encrypt(String text) {
        return PbEncryption.ecb(PbEncryption.key(authCode()), text, true);
    }

    public static String decrypted(String text) {
        return PbEncryption.ecb(PbEncryption.key(authCode()), text, false);
    }
}
