/*
 * Wraps the app's default SharedPreferences with typed getters and setters for the read type,
 * notifications, per-source filters, text size, repeat and image settings. Every setter uses
 * commit, which writes synchronously and blocks until the value is stored.
 */
package com.garbedex.sport.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SessionManager {
    public static final String KEY_READ_TYPE = "read_type_key";
    public static final String KEY_NOTIFICATIONS = "notifications_key";
    public static final String KEY_SOURCE = "source_key";
    public static final String KEY_SIZE = "size_key";
    public static final String KEY_REPEAT = "repeat_key";
    public static final String KEY_PHOTO = "image_key";

    private SharedPreferences sharedPreferences;
    private Context context;

    public SessionManager(Context context) {
        try {
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            this.context = context;
        } catch (Exception e) {
        }
    }

    public void setPreferences(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }


    public String getPreferences(String key) {
        // Returns an empty string for a key that was never set.
        return sharedPreferences.getString(key, "");
    }

    public void clear() {
        // Removes every stored setting, so all getters fall back to their defaults.
        sharedPreferences.edit().clear().commit();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Unset values return these defaults: read type 3, notifications on, every source on, text
     * size "normal", repeat off and the image option on.
     */
    public int getReadType() {
        return sharedPreferences.getInt(KEY_READ_TYPE, 3);
    }

    public void setReadType(int readType) {
        sharedPreferences.edit().putInt(KEY_READ_TYPE, readType).commit();
    }

    public boolean getNotification() {
        return sharedPreferences.getBoolean(KEY_NOTIFICATIONS, true);
    }

    public void setNotifications(boolean isEnable) {
        sharedPreferences.edit().putBoolean(KEY_NOTIFICATIONS, isEnable).commit();
    }

    public boolean getSourceSelected(String source) {
        // Each source has its own key, made of source_key_ and the source name; for a source "X"
        // the key is "source_key_X".
        return sharedPreferences.getBoolean(KEY_SOURCE + "_" + source, true);
    }

    public void setSourceSelected(String source, boolean isEnable) {
        sharedPreferences.edit().putBoolean((KEY_SOURCE + "_" + source), isEnable).commit();
    }
    public void setTextSize(String size) {
        sharedPreferences.edit().putString(KEY_SIZE, size).commit();
    }

    public String getTextSize() {
        return sharedPreferences.getString(KEY_SIZE, "normal");
    }
    public boolean getRepeat() {
        return sharedPreferences.getBoolean(KEY_REPEAT, false);
    }

    public void setRepeat(boolean isEnable) {
        sharedPreferences.edit().putBoolean(KEY_REPEAT, isEnable).commit();
    }
    public boolean getImageHight() {
        return sharedPreferences.getBoolean(KEY_PHOTO, true);
    }

    public void setImageHight(boolean isEnable) {
        sharedPreferences.edit().putBoolean(KEY_PHOTO, isEnable).commit();
    }

}
