/*
 * Checks that the app's launcher intent resolves to MainActivity, then starts that activity and
 * checks that its login controls are shown: a user id field, a password field, a button, and
 * sign-up and forgot-password texts.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends ScreenTest {
    @Test
    public void launcherShowsTheLoginScreen() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is checked; if no activity matches, get(0) throws instead of
        // failing the assertion.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);

        MainActivity activity = start(MainActivity.class);
        // isShown needs the view and every ancestor to be visible. An id with no view gives null
        // here and throws NullPointerException.
        for (int id : new int[]{R.id.edtUserid, R.id.edtPassword, R.id.button, R.id.textSignup, R.id.textForgotPassword}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.findViewById(R.id.edtUserid) instanceof EditText);
        assertTrue(activity.findViewById(R.id.button) instanceof Button);
        assertTrue(((TextView) activity.findViewById(R.id.textSignup)).getText().length() > 0);
    }
}
