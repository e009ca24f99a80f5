/*
 * Runs the main menu screen. onCreate swaps the fonts, wires the menu tiles, starts a timed image
 * slider and derives a numeric app version; when online, it requests the breed list and a version
 * check. The breed reply fills CommonData.breedLists and saves it as JSON in the session. A
 * version reply that reports a newer version sets mUpdate and shows a store dialog, and onResume
 * shows that dialog again. The options menu handles up navigation and a logout confirmation, and
 * back must be pressed twice within two seconds to leave.
 */
package com.renvitor.admin.dogsnshows;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLayoutManageDog, mLayoutEditProfile, mLayoutDogRegistration, mLayoutLogout,mLayoutGiveEntries,mLayoutUserEntries,mLayoutResults,mLayoutLitter;
    /**
     * Set true only by the version check; once set, onResume shows the update dialog again on
     * every resume.
     */
    private boolean mUpdate;
    private String version;
    /**
     * app_version is derived from the package info and db_version comes from the server reply;
     * each stays 0 if its parsing fails.
     */
    private float app_version, db_version;
    /**
     * Static, so it holds the toolbar of the most recently created dashboard.
     */
    public static Toolbar toolbar;

    PrefManager prefManager;

    /**
     * These are static, so the pager reference and the slider position are shared by all dashboard
     * instances in the process.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Each file name is joined to CommonData.SliderPath to build one slider image address.
     */
    private static final String[] IMAGES = {"slider_one.jpg",
            "slider_two.jpg",
            "slider_three.jpg"};

    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private Timer swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        initView();
        initSlider();

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version string joins versionName and versionCode. For example, name "1.2" and
            // code 5 give "1.25", which parses to 1.25f. One that does not parse, such as "1.0.1"
            // and 1, leaves app_version at 0.
            version = pInfo.versionName + pInfo.versionCode;
            app_version = Float.valueOf(version.trim());
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            e.printStackTrace();
        }

        prefManager = new PrefManager(this);

        if(NetworkStatus.isOnline(this)) {
            // If getPackageInfo failed, version is still null and string concatenation gives
            // "version_check/null".
            String url = "version_check/"+version;
            // Both requests start together and their replies can arrive in either order; neither
            // handler reads what the other one writes.
            new BreedNameArray("breedlist");
            new versionCheck(url);
        }


    }



    /**
     * Looks up the menu tiles and the toolbar, and sends each tile's clicks to onClick, which
     * picks the screen by view id.
     */
    private void initView() {
        mLayoutManageDog = (LinearLayout) findViewById(R.id.layout_managedog);
        mLayoutEditProfile = (LinearLayout) findViewById(R.id.layout_editprofile);
        mLayoutDogRegistration = (LinearLayout) findViewById(R.id.layout_registerdog);
        mLayoutGiveEntries = (LinearLayout) findViewById(R.id.layout_give_entries);
        mLayoutResults = (LinearLayout) findViewById(R.id.layout_results);
        mLayoutUserEntries = (LinearLayout) findViewById(R.id.layout_user_entries);

        mLayoutLitter = (LinearLayout) findViewById(R.id.layout_litter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled here, and onOptionsItemSelected routes it to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pet Shows");

        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_logout_new) );

        mLayoutManageDog.setOnClickListener(this);
        mLayoutEditProfile.setOnClickListener(this);
        mLayoutDogRegistration.setOnClickListener(this);
        mLayoutGiveEntries.setOnClickListener(this);
        mLayoutResults.setOnClickListener(this);
        mLayoutUserEntries.setOnClickListener(this);

        mLayoutLitter.setOnClickListener(this);
    }

    private void initSlider(){
        // Builds one address per entry in IMAGES order, so the pager's pages follow the same order
        // as IMAGES.
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(CommonData.SliderPath + IMAGES[i]);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(DashboardActivity.this, ImagesArray));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;

        NUM_PAGES = IMAGES.length;

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Runs on the main thread through the handler. It shows currentPage and then advances it,
        // wrapping to 0 after the last page; with three pages, the order is 0, 1, 2, 0, and so on.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The timer fires on its own thread every 3 seconds, starting 3 seconds in. It only posts
        // Update to the handler, because the pager may only be changed on the main thread that
        // created the handler.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentPage is the page after the one selected, the next one the slider shows,
                // including after a manual swipe.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });
    }

    /**
     * Each tile id opens its own screen; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_managedog:
                startActivity(new Intent(getApplicationContext(), ManageDogActivity.class));
                break;
            case R.id.layout_registerdog:
                startActivity(new Intent(getApplicationContext(), ActivityDogRegistration.class));
                break;
            case R.id.layout_editprofile:
                startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                break;
            case R.id.layout_give_entries:
                startActivity(new Intent(getApplicationContext(), ActivityManageClub.class));
                break;
            case R.id.layout_user_entries:
                startActivity(new Intent(getApplicationContext(), ActivityUserGivenEntries.class));
                break;
            case R.id.layout_results:
                startActivity(new Intent(getApplicationContext(), ResultsActivity.class));
                break;
            case R.id.layout_litter:
                startActivity(new Intent(getApplicationContext(), ActivityLitter.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so that no more page changes are posted once the screen is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog cannot be cancelled, so while mUpdate is true the user can only leave it
        // through the store button.
        if (mUpdate) {
            final String appPackageName = getPackageName();
            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
            builder.setMessage("Update the application");
            builder.setTitle("Update");
            builder.setCancelable(false);
            builder.setPositiveButton("Go To Store", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Opens the store app's page for this package; when no app handles market
                        // links, ActivityNotFoundException falls back to the web store page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate( R.menu.menu_logout, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // The up arrow behaves like back, so it also goes through the double-press exit check.
        if (menuId == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (menuId == R.id.logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this).setTitle("Logout User")
                    .setMessage("Are you sure you want to logout");
            builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    prefManager.setLoggedIn(true);
                    // The session is cleared before MainActivity starts, and finish removes the
                    // dashboard from the back stack.
                    SessionSave.clearSession(getApplicationContext());
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    finish();
                }});
            final AlertDialog alert = builder.create();
            alert.show();
            final Handler handler  = new Handler();
            // dismiss the dialog automatically after three seconds
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if(alert.isShowing()){
                        alert.dismiss();
                    }
                }
            };

            // Dropping the pending close when the dialog is dismissed keeps the delayed runnable
            // from outliving the dialog.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });

            // If the user does not confirm within three seconds, the dialog closes and the logout
            // does not happen.
            handler.postDelayed(runnable, 3000);
        }
        // Logout falls through to the superclass after it shows the dialog, while home returns
        // true straight away.
        return super.onOptionsItemSelected(item);
    }

    public static void ShowToast(Context context, String string) {
        Toast.makeText(context, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Requests the given path. On success it only checks that the reply parses and contains a
     * "message" object; on failure it shows result in a toast.
     */
    private class DeviceCheck implements APIResult {

        public DeviceCheck(String url) {

            new APIService_Volley_JSON(DashboardActivity.this, this,null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    JSONObject mJsonObject = new JSONObject(result);
                    mJsonObject.getJSONObject("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

            } else {
                // runOnUiThread puts the toast on the main thread, whichever thread delivers the
                // result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    private class BreedNameArray implements APIResult {
        public BreedNameArray(String url) {
            new APIService_Volley_JSON(DashboardActivity.this, this, null,true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    // Cleared first, so after a full parse the list holds only the breeds from
                    // this reply.
                    if (CommonData.breedLists.size() > 0) {
                        CommonData.breedLists.clear();
                    }

                    JSONObject mJsonObject = new JSONObject(result);
                    JSONObject mJsonObject1 = mJsonObject.getJSONObject("message");
                    JSONArray mJsonArray = mJsonObject1.getJSONArray("breedlist");
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        String breed_id = mJsonArray.getJSONObject(i).getString("breed_id");
                        String breed_name = mJsonArray.getJSONObject(i).getString("breed_name");
                        BreedList breedList = new BreedList(breed_id, breed_name);
                        CommonData.breedLists.add(breedList);

                    }

                    // Saved as JSON under "breedList". A missing field throws before this point,
                    // so the session copy is only written after every breed has parsed.
                    SessionSave.saveSession("breedList", new Gson().toJson(CommonData.breedLists), getApplicationContext());
                    System.out.println("CommonData.mBreedList " + CommonData.breedLists.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    /**
     * Compares the server's version with app_version and decides whether the update dialog is
     * shown.
     */
    private class versionCheck implements APIResult {


        public versionCheck(String url) {
            new APIService_Volley_JSON(DashboardActivity.this, this,null, true).execute(url);
        }


        //Handles the version check response
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    Log.e("RESULT", jsonobj.toString());
                    String version = jsonobj.getString("version");
                    // A non-numeric version throws NumberFormatException, which the last catch
                    // swallows, leaving mUpdate unchanged.
                    db_version = Float.valueOf(version);
                    boolean error = jsonobj.getBoolean("error");
                    // The dialog only appears when "error" is true and the app version is lower.
                    // For example, app_version 1.25 against db_version 1.3 shows it, and so does
                    // an app_version left at 0 by a failed parse. With error false, nothing is
                    // shown whatever the versions are.
                    if (error == false) {
                        mUpdate = false;
                    } else if (app_version < db_version) {
                        mUpdate = true;
                        final String appPackageName = getPackageName();
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                        builder.setMessage("Update the application");
                        builder.setTitle("Update");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Go To Store", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Set on the first back press and cleared two seconds later; a second press inside that window
     * runs the normal back handling.
     */
    boolean doubleBackToExitPressedOnce = false;
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The handler is created on the main thread, so the reset runs there and
        // doubleBackToExitPressedOnce is only touched on that thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
