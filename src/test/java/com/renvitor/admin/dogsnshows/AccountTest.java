package com.renvitor.admin.dogsnshows;

import android.content.Intent;

import org.junit.Test;

import backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ScreenTest {
    @Test
    public void loginWithTheRightPasswordOpensTheDashboard() {
        Accounts.User user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        MainActivity activity = start(MainActivity.class);
        type(activity, R.id.edtUserid, "ravi@mail.com");
        type(activity, R.id.edtPassword, "secret1");
        click(activity, R.id.button);
        waitFor(() -> "Login Success".equals(snackbar(activity)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(user.id, SessionSave.getSession("user_id", activity));
    }
}
