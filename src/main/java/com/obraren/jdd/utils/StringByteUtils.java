/*
 * Measures and truncates strings by their GBK-encoded byte length, where a Chinese character takes
 * two bytes and ASCII takes one, and tests text for an embedded http or https URL. truncate
 * applies the default limit of 16 bytes.
 */
package com.obraren.jdd.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringByteUtils {
    public static final String CHARSET_NAME = "GBK";
    public static final int DEFAULT_BYTE_LIMIT = 16;
    public static String truncate(final String content) {
        return truncateToBytes(content, DEFAULT_BYTE_LIMIT);
    }

    /**
     * Encodes each char on its own and sums the lengths; null or empty input gives 0.
     */
    public static int getByteLength(final String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int count = 0;
        try {
            for (final char ch : content.toCharArray()) {
                final byte[] bytes = String.valueOf(ch).getBytes(CHARSET_NAME);
                count += bytes.length;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * 将内容截断到不超过指定的字节最大值
     *
     * @param content 要截断的内容
     * @param maxByteCount 最大字节数
     * @return 截断后的字符串
     */
    private static String truncateToBytes(final String content, int maxByteCount) {
        // Keeps whole characters only, stopping at the first char that would push the count past
        // maxByteCount. For example, with 16 bytes, seven Chinese characters (14 bytes) plus "ab"
        // (16 bytes) fit, and any further char is dropped.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        try {
            int count = 0;
            for (final char ch : content.toCharArray()) {
                final byte[] bytes = String.valueOf(ch).getBytes(CHARSET_NAME);
                count += bytes.length;
                if (count > maxByteCount) {
                    break;
                }
                builder.append(ch);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 判断一个字符串中是否包含url
     */
    public static boolean isUrl(String url){
        // find() matches anywhere in the text, so text that merely contains a URL returns true.
        // The pattern needs an http or https scheme in any case, then a dotted host ending in a
        // label of 2 to 6 letters or four dotted number groups, optionally followed by a port and
        // path.
        String reg1 = "((http|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        Pattern p = Pattern.compile(reg1, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(url);
        return m.find();
    }

}
