/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if the platform
 * offers no MD5.
 */
package com.base.units;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private MD5Util() {
    }

    public static final String md5(final String text) {

        final char hexTable[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Uses the platform default charset, so non-ASCII text hashes differently wherever that
        // charset differs.
        byte[] data = text.getBytes();
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(data);
            byte[] digest = mDigest.digest();
            int len = digest.length;
            char[] result = new char[len * 2];
            int k = 0;
            for (byte digestByte : digest) {
                // Each byte gives two digits, high nibble first, and the mask drops sign
                // extension: byte 0xA5 (-91) maps to 'a' and then '5'.
                result[k++] = hexTable[digestByte >> 4 & 0xf];
                result[k++] = hexTable[digestByte & 0xf];
            }
            return new String(result);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
