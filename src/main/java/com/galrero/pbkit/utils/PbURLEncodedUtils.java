/*
 * Builds application/x-www-form-urlencoded text. Static BitSets, indexed by unsigned byte value,
 * define which bytes stay literal. encodeWithSet turns a string into charset bytes and writes each
 * byte as itself, as '+' for a space when asked, or as %XX otherwise. The format overloads walk a
 * list of PbNameValuePair, encode each name and value through encode, which uses SAFE_CHARS and
 * writes spaces as '+', and join the pairs with '&' or a given separator. The static block fills
 * all the sets before any method can run.
 */
package com.galrero.pbkit.utils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.BitSet;
import java.util.List;

public class PbURLEncodedUtils {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    public final static char PARAM_SEPARATOR = '&';
    public final static char ALT_PARAM_SEPARATOR = ';';
    public final static String NAME_VALUE_SEPARATOR = "=";
    public static final int RADIX = 16;
    public static final char[] SEPARATORS = new char[] {PARAM_SEPARATOR, ALT_PARAM_SEPARATOR};
    /**
     * Builds the regex character class "[&;]" for splitting a query on either separator.
     */
    public static final String SEPARATOR_REGEX = "[" + new String(SEPARATORS) + "]";

    /**
     * Each set has 256 bits, one per unsigned byte value, and encodeWithSet indexes them directly
     * with a byte.
     */
    public static final BitSet UNRESERVED = new BitSet(256);
    public static final BitSet SUB_DELIMS = new BitSet(256);
    public static final BitSet UNRESERVED_OR_SUB_DELIMS = new BitSet(256);
    public static final BitSet PATH_SAFE = new BitSet(256);
    public static final BitSet USER_INFO = new BitSet(256);
    public static final BitSet RESERVED = new BitSet(256);
    public static final BitSet SAFE_CHARS = new BitSet(256);

    static {
        // unreserved = ALPHA : 数字+小写+大写
        for (int i = 'a'; i <= 'z'; i++) {
            UNRESERVED.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            UNRESERVED.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            UNRESERVED.set(i);
        }
        // letters, digits and "_-.*" are left as they are in form encoding
        UNRESERVED.set('_');
        UNRESERVED.set('-');
        UNRESERVED.set('.');
        UNRESERVED.set('*');
        // SAFE_CHARS is copied before the marks below are added, so form encoding keeps only
        // letters, digits and "_-.*" literal; for example, '!' still becomes %21.
        SAFE_CHARS.or(UNRESERVED);
        //+ other unreserved chars
        UNRESERVED.set('!');
        UNRESERVED.set('~');
        UNRESERVED.set('\'');
        UNRESERVED.set('(');
        UNRESERVED.set(')');

        SUB_DELIMS.set(',');
        SUB_DELIMS.set(';');
        SUB_DELIMS.set(':');
        SUB_DELIMS.set('$');
        SUB_DELIMS.set('&');
        SUB_DELIMS.set('+');
        SUB_DELIMS.set('=');

        // Union of the two sets, for contexts where sub-delimiters may also stay literal.
        UNRESERVED_OR_SUB_DELIMS.or(UNRESERVED);
        UNRESERVED_OR_SUB_DELIMS.or(SUB_DELIMS);

        // path characters: unreserved plus the delimiters below
        PATH_SAFE.or(UNRESERVED);
        PATH_SAFE.set('/');
        PATH_SAFE.set(';');
        PATH_SAFE.set(':');
        PATH_SAFE.set('@');
        PATH_SAFE.set('&');
        PATH_SAFE.set('=');
        PATH_SAFE.set('+');
        PATH_SAFE.set('$');
        PATH_SAFE.set(',');

        // reserved->gen-delims+sub-delims
        RESERVED.set(';');
        RESERVED.set('/');
        RESERVED.set('?');
        RESERVED.set(':');
        RESERVED.set('@');
        RESERVED.set('&');
        RESERVED.set('=');
        RESERVED.set('+');
        RESERVED.set('$');
        RESERVED.set(',');
        RESERVED.set('[');
        RESERVED.set(']');

        // User info allows every reserved and unreserved character.
        USER_INFO.or(RESERVED);
        USER_INFO.or(UNRESERVED);
    }

    public static String encodeWithSet(
            final String content,
            final Charset charsetParam,
            final BitSet safeSet,
              final boolean spaceAsPlus) {
        if (content == null) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        Charset charset = charsetParam;

        // Encoding to bytes first means a multi-byte character such as 'é' in UTF-8 becomes two
        // escapes, %C3%A9.
        ByteBuffer bb = charset.encode(content);
        while (bb.hasRemaining()) {
            // Masking with 0xff turns the signed byte into 0..255; without it, bytes above 127
            // would be negative and BitSet.get would throw.
            int b = bb.get() & 0xff;
            if (safeSet.get(b)) {
                buf.append((char) b);
            } else if (spaceAsPlus && b == ' ') {
                buf.append('+');
            } else {
                buf.append("%");
                // High nibble first, then low nibble, in upper-case hex; for example, byte 0x2F
                // ('/') gives "%2F".
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, RADIX));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, RADIX));
                buf.append(hex1);
                buf.append(hex2);
            }
        }

        return buf.toString();
    }

    /**
     * 构建URL参数格式化为字符串
     */
    public static String format(final List parameters, final String charset) {
        return format(parameters, PARAM_SEPARATOR, charset);
    }


    /**
     * 构建URL参数格式化为字符串
     */
    public static String format(
            final List parameters,
            final char parameterSeparator,
            String charset) {
        StringBuilder result = new StringBuilder();
        for (final Object param : parameters) {
            // Every element must be a PbNameValuePair, or the cast throws ClassCastException.
            PbNameValuePair pair = ((PbNameValuePair)param);
            final String encodedName = encode(pair.getName(), charset);
            final String encodedValue = encode(pair.getValue(), charset);
            // The separator goes only before the second and later pairs, so there is no leading or
            // trailing '&'.
            if (result.length() > 0) {
                result.append(parameterSeparator);
            }
            result.append(encodedName);
            // A null value writes the name alone with no '='; for example, pairs (a,"1") and
            // (b,null) give "a=1&b".
            if (encodedValue != null) {
                result.append(NAME_VALUE_SEPARATOR);
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * 构建URL参数格式化为字符串
     */
    public static String format(final Iterable parameters, final Charset charset) {
        return format(parameters, PARAM_SEPARATOR, charset);
    }

    /**
     * 构建URL参数格式化为字符串
     */
    public static String format(
           final Iterable parameters,
           final char parameterSeparator,
           final Charset charset) {
        StringBuilder result = new StringBuilder();
        for (final Object param : parameters) {
            // Same cast rule as the String-charset overload: each element must be a
            // PbNameValuePair.
            PbNameValuePair pair = ((PbNameValuePair)param);

            final String encodedName = encode(pair.getName(), charset);
            final String encodedValue = encode(pair.getValue(), charset);
            if (result.length() > 0) {
                result.append(parameterSeparator);
            }
            result.append(encodedName);
            // A null value writes the bare name, as in the other overload.
            if (encodedValue != null) {
                result.append(NAME_VALUE_SEPARATOR);
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    /**
     * Encode the given string with the given charset, writing spaces as '+'.
     *
     * @param content the source string
     * @param charset the encoding charset, UTF-8 if null
     * @return the encoded string
     */
    public static String encode(final String content, final String charset) {
        if (content == null) {
            // Null passes through, which format treats as a name with no value.
            return null;
        }
        String tempCharset = charset;
        if (tempCharset == null) {
            tempCharset = "UTF-8";
        }
        // Charset.forName throws for an unknown or unsupported charset name.
        return encodeWithSet(content, Charset.forName(tempCharset), SAFE_CHARS, true);
    }


    /**
     * Encode the given string with the given charset.
     * @param content the source string
     * @param charset the encoding charset, UTF-8 if null
     * @return the encoded string
     */
    public static String encode(final String content, final Charset charset) {
        if (content == null) {
            return null;
        }
        Charset tempCharset = charset;
        if (tempCharset == null) {
            // A null charset falls back to UTF-8, the same default as the String overload.
            tempCharset = Charset.forName("UTF-8");
        }
        return encodeWithSet(content, tempCharset, SAFE_CHARS, true);
    }
}
