package com.drarolin.robot.sdk.vision.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

/**
 * Static helper over one private preferences file. initWithContext must run before any other
 * method; otherwise sharedPreferences is null and every call throws NullPointerException.
 */
public class SharedPrefUtils {
    private static final String TAG = "SharedPrefUtils";
    private static final String FILE_NAME = "intrisic_ext";
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static final String BASE_KEY = "rk_sensor_intrinsics";

    private SharedPrefUtils() {
    }

    public static void initWithContext(Context context) {
        sharedPreferences = context.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Put the stream intrinsics with json string
     * For sdk developers, not used generally.
     */
    public static void putIntrinsicsByType(int streamType, String intrinsics) {
        Log.d(TAG, "putIntrinsicsByType: streamType " + streamType + " intrinsics " + intrinsics);
        editor = sharedPreferences.edit();
        // The key is the base key followed by the stream type number, so type 32 is stored under
        // "rk_sensor_intrinsics32". apply() writes to disk asynchronously.
        editor.putString(BASE_KEY + streamType, intrinsics);
        editor.apply();
    }

    /**
     * Get the stream intrinsics with json string
     */
    public static String getIntrinsicsByType(int streamType) {
        // Returns an empty string when no intrinsics are stored for the type.
        String res = sharedPreferences.getString(BASE_KEY + streamType, "");
        Log.d(TAG, "getIntrinsicsByType: " + streamType + " "  + res);
        return res;
    }

    /**
     * Puts a value into the {@link SharedPrefUtils}  .
     * For sdk developers, not used generally.
     *
     * @param key   name to store.
     * @param value value to store
     */
    public static void put(String key, Object value) {
        editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString. A null value throws NullPointerException
            // here.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Retrieves  value from the preference,
     * For sdk developers, not used generally.
     *
     * @param key          name of the preference to retrieve.
     * @param defaultValue value to return if this preference does not exist.
     * @return the preference value if it exists, or defaultValue.
     */
    public static Object get(String key, Object defaultValue) {
        // The type of the default chooses the getter, and it must match the stored type or
        // SharedPreferences throws ClassCastException. A null or other default reads a string with
        // a null fallback.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            return sharedPreferences.getString(key, null);
        }
    }

    /**
     * Remove a certain preference from SharedPreferences
     * For sdk developers, not used generally.
     */
    public static void remove(String key) {
        editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Clear all preference from SharedPreferences
     * For sdk developers, not used generally.
     */
    public static void clear() {
        editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Check SharedPreferences has a certain preference or not
     * For sdk developers, not used generally.
     */
    public static boolean contains(int streamType) {
        // Checks only intrinsics keys built from a stream type, not arbitrary keys.
        return sharedPreferences.contains(BASE_KEY + streamType);
    }

    /**
     * Get all key-value in SharedPreferences
     * For sdk developers, not used generally.
     */
    public static Map<String, ?> getAll() {
        return sharedPreferences.getAll();
    }


}
