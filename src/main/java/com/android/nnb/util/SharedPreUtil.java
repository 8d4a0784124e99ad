package com.android.nnb.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.nnb.base.App;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The app's key-value settings (login profile, location, app parameters) in one
 * SharedPreferences file.
 */
public class SharedPreUtil {

    private static final String NAME = "nnb";

    /** Profile keys written from the server's user object and cleared on logout. */
    private static final String[] userKeys = {"userId", "userName", "telphone", "passWord", "headUrl",
            "nUserType", "Province", "city", "country", "Township", "Village", "specialType",
            "isVegetables", "EppoType", "isQuarantine", "isAdmin", "companyAddress", "Sex", "Birthday"};

    private static SharedPreferences preferences() {
        // One private file holds all settings, looked up again on every call.
        return App.context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The saved value, or "" for a key never saved. */
    public static String read(String key) {
        // Never returns null, so callers test for empty text.
        return preferences().getString(key, "");
    }

    public static void save(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    /**
     * Saves the user object of the Login/Register reply: each field whose name matches a profile
     * key (ignoring case, e.g. "TelPhone" or "userid") is stored under that key.
     */
    public static void saveUserInfo(JSONObject message) {
        SharedPreferences.Editor editor = preferences().edit();
        Iterator<String> names = message.keys();
        while (names.hasNext()) {
            String name = names.next();
            for (String key : userKeys) {
                // Matching ignores case, so the stored key always uses the local spelling,
                // whatever casing the server sends.
                if (key.equalsIgnoreCase(name)) {
                    Object value = message.opt(name);
                    // JSON null is stored as empty text. Numbers and booleans are stored as their
                    // text.
                    editor.putString(key, value == null || value == JSONObject.NULL ? "" : value.toString());
                }
            }
        }
        // All fields go in one apply. Reply fields not in userKeys are dropped.
        editor.apply();
    }

    /** Clears the login state and the profile. */
    public static void loginOut() {
        SharedPreferences.Editor editor = preferences().edit();
        // Only the login flag and profile keys are removed; location and other settings survive
        // logout.
        editor.remove("logined");
        for (String key : userKeys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
