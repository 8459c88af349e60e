/*
 * Wraps the application's default SharedPreferences in a lazily created singleton. The private
 * constructor stores the preferences and the application context in static fields that every
 * accessor reads, so getInstance must run before any getter or setter. Getters take either a key
 * string or a string resource id resolved through that context. Setters write with apply, which
 * updates memory at once and saves to disk in the background.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callalin.application.SneakerApplication;

public class SharedPrefs {
    private static SharedPrefs instance;
    private static SharedPreferences prefs;
    private static Context context;

    private SharedPrefs() {
        prefs = PreferenceManager.getDefaultSharedPreferences(SneakerApplication.getInstance());
        context = SneakerApplication.getInstance();

    }


    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static SharedPrefs getInstance() {
        if (null == instance) {
            synchronized (SharedPrefs.class) {
                if (null == instance) {
                    instance = new SharedPrefs();
                }
            }
        }
        return instance;
    }


    /**
     * The resource id is turned into its string, and that text is the key, so writers must store
     * under the same resolved text.
     */
    public boolean getBooleanRes(int resId, boolean defValue) {
        return prefs.getBoolean(context.getString(resId), defValue);
    }

    public boolean getBoolean(String resId, boolean defValue) {
        return prefs.getBoolean(resId, defValue);
    }


    public int getIntRes(int resId, int defValue) {
        return prefs.getInt(context.getString(resId), defValue);
    }

    public int getInt(String resId, int defValue) {
        return prefs.getInt(resId, defValue);
    }

    public long getLong(String resId, long defValue) {
        return prefs.getLong(resId, defValue);
    }


    public SharedPreferences getPrefs() {
        return prefs;
    }


    public String getString(String name) {
        return prefs.getString(name, "");
    }

    public String getString(String name, String defaultString) {
        return prefs.getString(name, defaultString);
    }


    /**
     * Always returns true, because apply reports no result.
     */
    public boolean putBoolean3(String name, boolean value) {

        prefs.edit().putBoolean(name, value).apply();
        return true;
    }


    public void putInt2(String name, int value) {
        prefs.edit().putInt(name, value).apply();
    }

    public void putLong2(String name, long value) {
        prefs.edit().putLong(name, value).apply();
    }


    public void putString4(String name, String value) {
        prefs.edit().putString(name, value).apply();
    }


}
