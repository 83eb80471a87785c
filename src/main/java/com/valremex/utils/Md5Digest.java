/*
 * Hex-encodes the MD5 digest of a byte array in lowercase, two characters per byte, and returns
 * null if the digest cannot be computed.
 */
package com.valremex.utils;

import java.security.MessageDigest;

public class Md5Digest {

    public final static String md5Hex(byte[] data) {
        char[] hexDigits = {
                '0',
                '1',
                '2',
                '3',
                '4',
                '5',
                '6',
                '7',
                '8',
                '9',
                'a',
                'b',
                'c',
                'd',
                'e',
                'f'
        };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(data);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            // An MD5 digest is 16 bytes, so str always holds 32 characters and leading zeros are
            // kept.
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, but masking with 0xf keeps only its nibble;
                // for byte 0xA5 the high nibble gives 'a' and the low gives '5'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
        }
        return null;
    }

    private Md5Digest() {
    }

}
