/*
 * Wraps Android SharedPreferences across four files: a caller-named file for ints, a fixed file
 * for booleans and strings, USER_MESSAGE for login fields and a bank flag, and USER_INFO for
 * Serializable objects kept as Base64 text. Every write ends with commit, which saves
 * synchronously before returning. putBean and getBean pair up: a stored object is serialized,
 * encoded and saved as a string, and reading the same key decodes and deserializes it, giving null
 * when the key is absent or any step throws.
 */
package com.galvolin.idskin_cut.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings("deprecation")
public class SharedPreferencesUtil {
    /**
     * Preference file behind getBoolean, getStrings, putString and putBoolean.
     */
    private static final String spFileName = "welcomePage";
    public static final String FIRST_OPEN = "first_open";
    /**
     * Used below as a file name, not a key, for the login fields and the bank flag.
     */
    public static final String USER_MESSAGE = "USER_MESSAGE";
    public static final String M_CONNECTION_TYPE = "M_CONNECTION_TYPE";
    public static final String M_LANGUAGE_TYPE = "LANGUAGE_TYPE";
    public static final String USER_INFO = "USER_INFO";

    public static int getInt(Context ac, String fileName, String key, int defValue) {
        SharedPreferences sp = ac.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void putInt(Context ac, String fileName, String key, int value) {
        SharedPreferences.Editor editor = ac.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * defValue is unboxed when passed on, so a null default throws NullPointerException.
     */
    public static Boolean getBoolean(Context ac, String key, Boolean defValue) {
        SharedPreferences sp = ac.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static String getStrings(Context ac, String key, String defValue) {
        SharedPreferences sp = ac.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putString(Context ac, String key, String value) {
        SharedPreferences.Editor editor = ac.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();

    }

    public static void putBoolean(Context ac, String key, Boolean value) {
        SharedPreferences.Editor editor = ac.getSharedPreferences(spFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * Both fields go into one edit, so a single commit writes the pair together.
     */
    public static void putUSER_MESSAGE(Context ac, String username, String password) {
        SharedPreferences.Editor editor = ac.getSharedPreferences(USER_MESSAGE, Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.commit();

    }

    public static void putUSER_MESSAGE_ISBANK(Context ac, boolean isfinancial) {
        SharedPreferences.Editor editor = ac.getSharedPreferences(USER_MESSAGE, Context.MODE_PRIVATE).edit();
        editor.putBoolean("isbank", isfinancial);
        editor.commit();

    }

    public static boolean getUSER_MESSAGE_ISBANK(Context ac) {
        SharedPreferences sp = ac.getSharedPreferences(USER_MESSAGE, Context.MODE_PRIVATE);
        return sp.getBoolean("isbank", false);
    }

    /**
     * Any type other than the three named ones reads the date key, and a missing value reads as an
     * empty string; a null type throws on equals.
     */
    public static String getUSER_MESSAGE(Context ac, String type) {
        SharedPreferences sp = ac.getSharedPreferences(USER_MESSAGE, Context.MODE_PRIVATE);
        if (type.equals("username"))
            return sp.getString("username", "");
        else if (type.equals("password"))
            return sp.getString("password", "");
        else if (type.equals("tenantId"))
            return sp.getString("tenantId", "");
        else
            return sp.getString("date", "");

    }

    /**
     * All bean storage goes to the USER_INFO file, kept apart from the other helpers.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    public static void putBean(Context context, String key, Object obj) {
        // Objects that are not Serializable are refused with IllegalArgumentException; an
        // IOException while writing is only printed, so nothing is stored and the caller is not
        // told.
        if (obj instanceof Serializable) {// obj必须实现Serializable接口，否则会出问题
            // 本地化到文件
            try {
                // 创建字节输出流
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // 创建对象输出流，并封装字节流
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(baos);
                // 将对象写入字节流
                oos.writeObject(obj);
                // 将字节流编码成base64的字符窜
                // 将字节数组编码为字符串形式的数据。字符串中只有base64的64个字符和“=”
                String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                SharedPreferences sp = getSharedPreferences(context);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, objBase64).commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
    }

    public static Object getBean(Context context, String key) {
        Object beanObject = null;
        try {
            SharedPreferences sp = getSharedPreferences(context);
            // With an empty-string default, this check separates an absent key from a stored bean,
            // and an absent key returns null.
            String objectBase64 = sp.getString(key, "");
            // 若已经存在bean
            if (!objectBase64.equals("")) {
                // 将base64字符串解码为字节数组，使用Base64.NO_PADDING模式
                byte[] objectBytes = Base64.decode(objectBase64.getBytes(), Base64.NO_PADDING);
                // 创建字节输入流，封装字节数组
                ByteArrayInputStream bais = new ByteArrayInputStream(objectBytes);
                // 创建对象输入流，并封装字节流
                ObjectInputStream ois = new ObjectInputStream(bais);
                // 将对象从字节流中读取出来
                beanObject = ois.readObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanObject;
    }

}
