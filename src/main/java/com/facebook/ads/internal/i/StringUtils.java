/*
 * Static string helpers: an empty check and an MD5 hex digest.
 */
package com.facebook.ads.internal.i;

import java.security.MessageDigest;

public final class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() <= 0;
    }

    /**
     * Lowercase 32-character MD5 hex of the UTF-8 bytes; null if hashing fails.
     */
    public static String md5(String content) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // A null content throws inside the try as well, so it yields null instead of an
            // exception.
            byte[] result = digest.digest(content.getBytes("utf-8"));
            StringBuilder str = new StringBuilder();
            // Each byte becomes exactly two hex digits: adding 256 forces a three-digit string,
            // and substring(1) drops the leading 1.
            for (byte hash : result) {
                // Byte 0x0A gives 266, "10a", then "0a". Byte -1 gives 511, "1ff", then "ff".
                String hashStr = Integer.toString((hash & 255) + 256, 16).substring(1);
                str.append(hashStr);
            }

            return str.toString();
        } catch (Exception ignored) {
            // Do nothing.
        }
        return null;
    }
}
