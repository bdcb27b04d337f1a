/*
 * Hashes a string with MD5 and returns the digest as lowercase hex text.
 */
package com.syvitix.fingerprint.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5Password(String password){

        StringBuffer stringBuffer = new StringBuffer();
        try {

            MessageDigest messageDigest= MessageDigest.getInstance("md5");  //获取md5摘要对象
            byte[] bytes=messageDigest.digest(password.getBytes());  //计算字符串的摘要

            for (byte b:bytes){
                // Masking turns the signed byte into 0..255, e.g. -1 becomes 255 ("ff"); 10 gives
                // "a", padded below to "0a", so each byte yields exactly two characters.
                int a = b&0xff;
                //获取字节的十六进制形式
                String s = Integer.toHexString(a);
                //如果是一位的话，补0
                if (s.length()==1){
                    stringBuffer.append("0");
                }
                stringBuffer.append(s);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A 16-byte digest gives 32 hex characters; if the algorithm is unavailable the buffer is
        // still empty and "" is returned.
        return stringBuffer.toString();
    }


}
