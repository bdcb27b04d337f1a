/*
 * getTransformation returns a view over the source rather than a copy of it. length reads the
 * source each time, so the mask grows and shrinks as the user types, and charAt ignores the index.
 * getInstance creates one shared instance on its first call and returns that same instance
 * afterwards.
 */
package com.syvitix.javaControl;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a password as '*', with no moment of showing the typed character.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {
    private static AsteriskPasswordTransformationMethod sInstance;

    public static AsteriskPasswordTransformationMethod getInstance() {
        if (sInstance == null) sInstance = new AsteriskPasswordTransformationMethod();
        return sInstance;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        final CharSequence src = source;
        return new CharSequence() {
            public int length() {
                return src.length();
            }

            public char charAt(int index) {
                return '*';
            }

            public CharSequence subSequence(int start, int end) {
                // (?s) makes '.' match line breaks too, so every character in the range, newlines
                // included, becomes '*'.
                return src.subSequence(start, end).toString().replaceAll("(?s).", "*");
            }

            @Override
            public String toString() {
                return subSequence(0, length()).toString();
            }
        };
    }
}
