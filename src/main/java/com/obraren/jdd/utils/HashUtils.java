/*
 * Produces lowercase hex digests. md5 and sha1 hash the UTF-8 bytes of a string through hash and
 * toHexString. md5File reads the whole file into memory with readFileBytes and hashes it through
 * md5Hex. Both encoders emit two characters per byte, so 32 for MD5 and 40 for SHA-1. Algorithm,
 * encoding and file-open failures are printed and end in a null result, while blank string input
 * is rejected with IllegalArgumentException.
 */
package com.obraren.jdd.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * hash算法工具
 */

public class HashUtils {

    /**
     * md5加密
     */
    public static String md5(String value) {
        // "md5" works because MessageDigest algorithm names are matched case-insensitively.
        return hash(value, "md5");
    }

    /**
     * sha1加密
     */
    public static String sha1(String value) {
        // "sha-1" likewise resolves to SHA-1.
        return hash(value, "sha-1");
    }

    /**
     * 以下为:文件md5加密
     */
    /**
     * 读取文件的字节缓存
     */
    private static byte[] readFileBytes(File file) {
        // The buffer is sized from file.length() cast to int, so the whole file is held in memory.
        // One read call is made into it, and the buffer is still returned if that read throws
        // IOException.
        byte[] fileBytes = new byte[(int) file.length()];
        try {
            InputStream in = new FileInputStream(file);
            try {
                in.read(fileBytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file gives null, which md5Hex's catch turns into a null digest.
            return null;
        }
        return fileBytes;
    }

    /**
     * md5 加密
     */
    private static String md5Hex(byte[] buffer) {
        //用来将字节转换成 16 进制表示的字符
        char hexChars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer);
            byte[] digestBytes = md5.digest();
            int len = digestBytes.length;
            char[] digestStrChar = new char[len * 2];
            int index = 0; //当前 chars 的索引
            for (int i = 0; i < len; i++) {
                //将字节转换成16进制
                byte byte0 = digestBytes[i];
                // Writes the high nibble, then the low one. Masking with 0xf keeps sign-extended
                // negative bytes within 0..15, so byte 0xAB gives 'a' then 'b'.
                digestStrChar[index++] = hexChars[byte0 >>> 4 & 0xf];
                digestStrChar[index++] = hexChars[byte0 & 0xf];
            }
            return new String(digestStrChar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回文件的 md5 值
     */
    public static String md5File(File file) {
        return md5Hex(readFileBytes(file));
    }

    /**
     * 生成 value 的 md5、sha1 hash
     *
     * @param value 输入字串
     * @param type  md5/MD5/sha1/SHA1
     * @return MD5/SHA1
     */
    private static String hash(String value, String type) {
        // Whitespace-only input is rejected the same way as null, before any digest is made.
        if (value == null || "".equals(value.trim())) {
            throw new IllegalArgumentException("请输入要加密的内容");
        }
        // A null or blank algorithm name falls back to md5.
        if (type == null || "".equals(type.trim()))
            type = "md5";
        try {
            MessageDigest m = MessageDigest.getInstance(type);
            m.update(value.getBytes("UTF8"));
            byte s[] = m.digest();
            return toHexString(s);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 16进制转换
     */
    private static String toHexString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a leading zero: 0x0f
            // becomes "10f" and then "0f".
            sb.append(Integer.toHexString(0x100 + (b[i] & 0xff))
                    .substring(1, 3));
        }
        return sb.toString();
    }
}
