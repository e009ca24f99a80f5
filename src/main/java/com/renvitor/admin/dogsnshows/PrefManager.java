package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one SharedPreferences file holding the first-launch and logged-in flags. A single editor
 * is kept and reused for every write.
 */
public class PrefManager {
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    // shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "androidhive-welcome";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_LOGGED_IN = "IsLoggedIn";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously, so the value is stored when the setter returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Returns true until a value has been stored, so a fresh install counts as a first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
    public void setLoggedIn(boolean isFirstTime) {
        editor.putBoolean(IS_LOGGED_IN, isFirstTime);
        editor.commit();
    }

    // The stored flag is false while a user is logged in: login stores false, logout stores true,
    // and MainActivity opens the dashboard only on false.
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGGED_IN, true);
    }
}
