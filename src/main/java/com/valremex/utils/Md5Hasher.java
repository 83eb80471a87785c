package com.valremex.utils;

import java.security.MessageDigest;

/**
 * MD5工具类
 *
 */
public class Md5Hasher {

    // 16进制下所有数字的字符表示
    private final static String[] hexDigits = {"0", "1", "2",
            "3", "4", "5", "6", "7", "8",
            "9", "a", "b", "c", "d", "e",
            "f"};

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private static String toHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHex(b[i]));
        }
        return resultSb.toString();
    }

    private static String byteToHex(byte b) {
        // Bytes are signed; adding 256 maps them to 0..255, e.g. -16 becomes 240, giving "f0".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * JAVA Md5
     *
     * @param sourceStr  加密前,源字符串
     * @param resultCode 源字符串转换为字节时使用的编码，为空时使用默认编码
     * @return
     */
    public static String md5Encode(String sourceStr, String resultCode) {
        String resultString = null;
        try {
            // Set before hashing. When resultCode names an unknown charset, null is returned
            // instead of a hash. A null sourceStr
            // gives null.
            resultString = new String(sourceStr);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            if (resultCode != null && !"".equals(resultCode)) {
                resultString = toHexString(md.digest(resultString
                        .getBytes(resultCode)));
            } else {
                resultString = toHexString(md.digest(resultString.getBytes()));
            }
        } catch (Exception ex) {
            resultString = null;

        }
        return resultString;
    }

}
