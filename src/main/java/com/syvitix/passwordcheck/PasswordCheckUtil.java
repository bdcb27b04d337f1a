package com.syvitix.passwordcheck;

/**
 * Tells a trade password too easy to guess, or not allowed: shorter than 6, one character repeated, a run going
 * up or down by one (123456, 654321), or a short group repeated (121212, 123123); also one longer
 * than PasswordCheckConfig.MAX_LENGTH when that is set.
 */
public class PasswordCheckUtil {
    public static final int MIN_LEN = 6;

    /**
     * True when the password is strong enough.
     */
    public static boolean evalPassword(String pwd) {
        if (pwd == null || pwd.length() < MIN_LEN) return false;
        int n = pwd.length();
        if (!PasswordCheckConfig.MAX_LENGTH.isEmpty() && n > Integer.parseInt(PasswordCheckConfig.MAX_LENGTH)) return false;
        boolean up = true, down = true;
        for (int i = 1; i < n; i++) {
            int d = pwd.charAt(i) - pwd.charAt(i - 1);
            up &= d == 1;
            down &= d == -1;
        }
        if (up || down) return false;
        for (int unit = 1; unit <= n / 2; unit++) {
            if (n % unit != 0) continue;
            String part = pwd.substring(0, unit);
            boolean repeat = true;
            for (int i = unit; i < n && repeat; i += unit) repeat = pwd.startsWith(part, i);
            if (repeat) return false;
        }
        return true;
    }
}
