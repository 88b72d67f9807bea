/*
 * Cleans file names, URL-decodes repeatedly and makes MD5 hex digests; failures are logged and
 * replaced by a fallback string instead of thrown.
 */
package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;

import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern PATTERN_ALL_BLANK = Pattern.compile("\\s*|\t|\r|\n");
    /**
     * Matches whitespace, backslash, slash, colon, asterisk, question mark, double quote, angle
     * brackets and the vertical bar; each becomes one underscore, so "a b:c" becomes a_b_c.
     */
    private static final Pattern PATTERN_FILENAME_FORBID = Pattern.compile("[\\s\\\\/:*?\"<>|]");

    public static String sanitizeFileName(final String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        return PATTERN_FILENAME_FORBID.matcher(src).replaceAll("_");
    }

    /**
     * Keeps decoding until the text stops changing: %2541 decodes to %41, the check pass turns
     * that into A, and the recursive call finds A stable.
     */
    public static String urlDecode(String src) {
        String input = src;
        String output = "";
        try {
            output = URLDecoder.decode(input, "UTF-8");
            input = output;
            String check = URLDecoder.decode(output, "UTF-8");
            if (!output.equals(check)) {
                input = output;
                output = urlDecode(check);
            }
        } catch (Throwable e) {
            Logger2.dev("urlDecode failed " + e.getMessage());
            // A decode failure at this level returns the last successful decode, or src if none.
            output = input;
        }
        return output;
    }

    public static String md5(final String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] raw = digest.digest(source.getBytes("UTF-8"));
            final int length = raw.length;
            // Each digest byte becomes two lowercase hex characters, high nibble first, so MD5's
            // 16 bytes give 32 characters; the byte 0x3c gives 3 and then c.
            final StringBuilder builder = new StringBuilder(length << 1);
            int i = 0;
            while (i < length) {
                builder.append(HEX_DIGITS[(raw[i] & 240) >>> 4]);
                builder.append(HEX_DIGITS[raw[i] & 15]);
                i++;
            }
            return builder.toString();
        } catch (final Exception e) {
            Logger2.devError(e);
        }

        return "";
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
}
