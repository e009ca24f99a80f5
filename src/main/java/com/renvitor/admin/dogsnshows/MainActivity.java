package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher. Hosts the login, sign-up and forgot-password fragments in one container, or goes
 * straight to the dashboard when a user is logged in.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static because AnimateFragment is static; it always holds the latest login screen.
     */
    private static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag is false while a user is logged in: login stores false, logout stores
        // true, and it reads true before anything was stored.
        if (!new PrefManager(this).isLoggedIn()) {
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        mainActivity = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    /**
     * Shows the fragment in place of the current one with a slide, on the back stack, so Back
     * returns to the previous screen.
     */
    public static void AnimateFragment(Fragment fragment) {
        mainActivity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide, R.anim.slide_opp)
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
