/*
 * Static wrappers over one private SharedPreferences file named share_data, fetched through the
 * application context on each call. Getters return fixed defaults when a key is absent (empty
 * string, false, 0), and writes use apply except in putObject, which commits synchronously.
 * Objects are stored by Java-serializing them and saving the bytes as an uppercase hex string,
 * which getObject reverses through hexToBytes. A key written by putObject must be read with
 * getObject.
 */
package com.obraren.jdd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.obraren.jdd.AppContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 使用SharedPerference保存数据
 */
public class SharedPrefs {
    public static final String SHARE_DATA_FILE = "share_data";

    public static String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static int getIntWithDefault(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getPrefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    /**
     * 清除所有的数据
     */
    public static void clearAll(Context context) {
        // Clears every key in share_data, including the flag that makes the PhotoPickHelper guide
        // show only once.
        getPrefs().edit().clear().apply();
    }

    /**存储对象
     * @param key
     * @param obj 要存储的对象，只能保存实现了serializable的对象
     */
    public static void putObject(String key, Object obj) {
        // Only Serializable object graphs can be written. Anything else throws
        // NotSerializableException, an IOException, which is logged here and nothing is stored.
        try {
            SharedPreferences.Editor editor = getPrefs().edit();
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建字节对象输出流
            ObjectOutputStream out = new ObjectOutputStream(baos);
            // 然后通过writeObject方法将对象写入
            out.writeObject(obj);
            String objStr = bytesToHex(baos.toByteArray());
            editor.putString(key, objStr);
            // commit writes synchronously and reports success, unlike the apply calls in the other
            // setters.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, with a leading zero for values under 16. The &
     * 0xFF maps a negative byte into 0..255 first. For example, bytes {10, -1} give 0AFF.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        if (bytes.length == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }

            sb.append(hex.toUpperCase());
        }

        return sb.toString();
    }
    /**
     * 获取保存的Obj对象
     */
    public static Object getObject(String key) {
        try {
            SharedPreferences prefs = getPrefs();
            // Returns null when the key is missing, the stored string is empty, or reading or
            // deserializing fails.
            if (prefs.contains(key)) {
                String objStr = prefs.getString(key, "");

                if (TextUtils.isEmpty(objStr)) {
                    return null;
                }

                byte[] bytes = hexToBytes(objStr);
                // 创建字节输入流
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                // 创建对象输入流，并将字节输入流对象作为构造参数
                ObjectInputStream ois = new ObjectInputStream(bais);
                // 返回反序列化得到的对象
                Object obj = ois.readObject();
                return obj;
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * hex 转 byte[]
     * @param hexString the hex string of byte array
     * @return byte array
     */
    public static byte[] hexToBytes(String hexString) {
        // Accepts either letter case because it uppercases first; an odd length or any non-hex
        // character returns null. Each pair becomes high*16 + low. For example, "0A" gives 0*16+10
        // = 10, and "FF" gives 15*16+15 = 255, stored as byte -1.
        hexString = hexString.toUpperCase().trim();
        int stringLen = hexString.length();
        if (stringLen % 2 != 0) {
            return null;
        }
        int byteLen = stringLen / 2;
        byte[] bytes = new byte[byteLen];
        for (int i = 0; i < stringLen; i++) {
            char highHalfByte = hexString.charAt(i);
            int highByte = 0;
            if (highHalfByte >= '0' && highHalfByte <= '9') {
                // '0' is 0x30, so digits map to 0..9. 'A' is 0x41, and 0x41-0x37 = 10, so A..F map
                // to 10..15.
                highByte = (highHalfByte - 0x30) * 16;
            } else if (highHalfByte >= 'A' && highHalfByte <= 'F') {
                highByte = (highHalfByte - 0x37) * 16;
            } else {
                return null;
            }

            // i advances twice per pair, so after the second step i/2 is the byte index; for
            // example, i=3 writes bytes[1].
            i++;
            char lowHalfByte = hexString.charAt(i);
            int lowByte = 0;
            if (lowHalfByte >= '0' && lowHalfByte <= '9') {
                lowByte = (lowHalfByte - 0x30);
            } else if (lowHalfByte >= 'A' && lowHalfByte <= 'F') {
                lowByte = (lowHalfByte - 0x37);
            } else {
                return null;
            }

            int thisByte = highByte + lowByte;
            bytes[i / 2] = (byte) thisByte;
        }

        return bytes;
    }

    private static SharedPreferences getPrefs() {
        return AppContext.getInstance().getSharedPreferences(SHARE_DATA_FILE, Context.MODE_PRIVATE);
    }
}
