/*
 * Stores and reads string values in one private SharedPreferences file named "KEY", keyed by the
 * token argument. A missing token reads back as an empty string, and clearSession removes every
 * entry in that file.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description To save data in shared preferences
 */
public class SessionSave {

    public static void saveSession(String token, String value, Context self) {

        SharedPreferences taskMode = self.getSharedPreferences("KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor taskData = taskMode.edit();
        taskData.putString(token, value);
        // commit writes to storage synchronously before returning, so the value is saved once this
        // method ends.
        taskData.commit();
    }
    public static String getSession(String token, Context self) {
        SharedPreferences taskSettings = self.getSharedPreferences("KEY", Context.MODE_PRIVATE);
        return taskSettings.getString(token, "");
    }

    public static void clearSession(Context cg){
        SharedPreferences taskMode = cg.getSharedPreferences("KEY", Context.MODE_PRIVATE);
        SharedPreferences.Editor taskData = taskMode.edit();
        taskData.clear();
        taskData.commit();
    }
}
