/*
 * evalPassword must return false for null, a five-character string, runs, a repeated digit and
 * repeated blocks, and true for the other listed strings, including the seven-character 1212123.
 */
package com.syvitix.passwordcheck;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordCheckUtilTest {
    @Test
    public void easyPasswordsAreRefusedOthersPass() {
        for (String weak : new String[]{null, "12345", "888888", "123456", "654321", "121212", "123123", "abcabc"}) {
            assertFalse(weak, PasswordCheckUtil.evalPassword(weak));
        }
        for (String ok : new String[]{"135790", "123457", "a1b2c3", "1212123"}) {
            assertTrue(ok, PasswordCheckUtil.evalPassword(ok));
        }
    }
}
