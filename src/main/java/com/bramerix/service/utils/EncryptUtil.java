/*
 * Converts strings to and from Base64 and computes a lowercase hex MD5 digest of a string; md5 is
 * a thin entry point into the private digest helper.
 */
package com.bramerix.service.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    public EncryptUtil() {

    }

    // =====base64=============================================================================
    public static String encodeBase64(String str) {
        // Null or empty input returns null; getBytes uses the platform charset, and Base64.DEFAULT
        // adds line breaks to the output.
        return TextUtils.isEmpty(str) ? null : Base64.encodeToString(
                str.getBytes(), Base64.DEFAULT);
    }

    public static String decodeBase64(String str) {
        return TextUtils.isEmpty(str) ? null : new String(Base64.decode(str,
                Base64.DEFAULT));
    }

    // =====MD5==================================================================================

    public static String md5(String sourceStr) {
        return digest(sourceStr, "md5");
    }

    /**
     * 获取字符串的摘要
     *
     * @param sourceStr 源字符串
     * @param algorithm 摘要算法，如 md5、sha-1、sha-256；为空时默认算法为md5
     * @return 字符串的对应摘要值
     */
    private static String digest(String sourceStr, String algorithm) {
        String resultStr = null;
        // A null or whitespace-only source skips hashing and returns null.
        if (sourceStr != null && !"".equals(sourceStr.trim())) {
            MessageDigest md;
            algorithm = "".equals(algorithm.trim()) ? "md5" : algorithm;
            try {
                md = MessageDigest.getInstance(algorithm);
                md.update(sourceStr.getBytes("UTF8"));
                byte[] temp = md.digest();
                StringBuffer sb = new StringBuffer();
                String tempStr = "";
                for (int i = 0; i < temp.length; i++) {
                    // OR-ing 0x100 forces three hex digits so substring(1, 3) keeps a leading
                    // zero: byte 0x0a gives "10a" then "0a", byte -1 gives "1ff" then "ff".
                    tempStr = Integer.toHexString(temp[i] & 0xff | 0x100);
                    sb.append(tempStr.substring(1, 3));
                }
                resultStr = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // An unknown algorithm or encoding leaves resultStr null.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return resultStr;
    }

}
