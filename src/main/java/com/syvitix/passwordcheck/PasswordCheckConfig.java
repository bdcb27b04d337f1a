package com.syvitix.passwordcheck;

/**
 * Settings of the password check that a firm's module may change: MAX_LENGTH, the longest
 * password (as text) the check takes; empty for no limit.
 */
public class PasswordCheckConfig {
    public static String MAX_LENGTH = "";
}
