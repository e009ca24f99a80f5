/*
 * Shows one litter ad, identified by the "LitterID" intent extra, by requesting
 * "view_litterad/<id>". On a successful response, AdDetailsCall fills the description, address,
 * email and phone, loads the sire and dam photos with Glide, and feeds the puppy image paths into
 * a ViewPager slider. A Timer advances that slider every three seconds. The pedigree card opens
 * ActivityPedigreeTree once the sire and dam names are known, and the email and phone texts launch
 * mail and dialer intents. The shimmer placeholder runs from initViews until a successful parse,
 * and onDestroy cancels the slider timer.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLitterDetails extends AppCompatActivity {
    private TextView mTextAdDescription, mTextAddress, mTextEmail, mTextCall;
    private Toolbar mToolBar;
    /**
     * mLitterId comes from the intent; the other strings are filled only from the parsed response.
     */
    private String mLitterId, Litter_id, Dog_Sire, Dog_Dam, breed_name;
    private ImageView mSireImage, mDamImage;
    private CardView mCardPedigree;
    private ShimmerFrameLayout mShimmerViewContainer;

    /* ------------------------------------------- Photo Slider - Start ------------------------------------------- */
    private ViewPager mPager;
    private Timer swipeTimer;
    /**
     * currentPage and NUM_PAGES are static, so they are shared by every instance of this screen
     * and keep their values after it closes. A reopened screen therefore resumes from the previous
     * currentPage.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Holds the puppy image paths in response order; getResult only appends to it.
     */
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private static final String[] IMAGES = {
            "https://media.example/slider/slider_one.jpg",
            "https://media.example/slider/slider_two.jpg",
            "https://media.example/slider/slider_three.jpg"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_details);
        // If the extra is absent, string concatenation turns the null into the text "null" inside
        // the request command.
        mLitterId = getIntent().getStringExtra("LitterID");

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        initViews();
        // Only finds the pager; its adapter and indicator are attached once the response arrives.
        initSlider();

        if (NetworkStatus.isOnline(ActivityLitterDetails.this)) {
            try {
                String cmd = "view_litterad/" + mLitterId;
                // The litter id travels in the command path, so no JSON body is sent.
                new AdDetailsCall(cmd, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }

        // Dog_Sire and Dog_Dam are set only after the response is parsed. Until then, or when the ad
        // could not be loaded, a tap does nothing, since the pedigree screen needs both names.
        mCardPedigree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Dog_Sire == null || Dog_Dam == null) {
                    return;
                }
                startActivity(new Intent(getApplicationContext(), ActivityPedigreeTree.class)
                        .putExtra("sire_value", Dog_Sire)
                        .putExtra("dam_value", Dog_Dam)
                        .putExtra("litter_id", mLitterId));
            }
        });

        //To initiate Mail Intent
        mTextEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds a mailto URI from whatever address is currently shown. The chooser lets
                // the user pick the mail app each time.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mTextEmail.getText().toString().trim(), null));
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }
        });

        //To initiate Call Intent
        mTextCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to place the call and no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mTextCall.getText().toString().trim(), null));
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("breed_name"));
        mShimmerViewContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        // The shimmer is stopped only in the success branch of getResult; on an error flag, parse
        // failure or network failure it keeps running.
        mShimmerViewContainer.startShimmerAnimation();

        mTextAdDescription = (TextView) findViewById(R.id.txtAddDescription);
        mTextAddress = (TextView) findViewById(R.id.txt_address);
        mTextEmail = (TextView) findViewById(R.id.txt_email);
        mTextCall = (TextView) findViewById(R.id.txt_call);
        mSireImage = (ImageView) findViewById(R.id.img_sire);
        mDamImage = (ImageView) findViewById(R.id.img_dam);
        mCardPedigree = (CardView) findViewById(R.id.card_pedigree);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }else if (id == R.id.add_post) {
            startActivity(new Intent(getApplicationContext(), ActivityCreateAdd.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful response, hence the null check. Cancelling it
        // stops the task from posting slider updates once the screen is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();
    }

    /* ------------------------------------------- Slider - Start ------------------------------------------- */
    private void initSlider() {
        mPager = (ViewPager) findViewById(R.id.pager);
    }
    /* ------------------------------------------- Slider - End ------------------------------------------- */

    private class AdDetailsCall implements APIResult {
        public AdDetailsCall(final String cmd, JSONObject jsonObject) {
            APIService_Volley_JSON apiService = new APIService_Volley_JSON(ActivityLitterDetails.this, this, jsonObject, true);
            apiService.execute(cmd);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // When "error" is true nothing is updated: no texts, photos or slider, and the
                    // shimmer keeps running.
                    if (!jobj.getBoolean("error")) {
                        JSONObject object = jobj.getJSONObject("message");
                        object = object.getJSONObject("litter");
                        JSONArray array = object.getJSONArray("puppy_list");
                        for (int i = 0; i < array.length(); i++) {
                            ImagesArray.add(array.getJSONObject(i).getString("image_path"));
                        }

                        // A missing key throws partway through. For example, without "Mobile" the
                        // description, address and email are set, but no photos, slider or timer
                        // follow.
                        Litter_id = object.getString("id");
                        Dog_Sire = object.getString("dog_sire");
                        Dog_Dam = object.getString("dog_dam");
                        breed_name = object.getString("breed_name");
                        mTextAdDescription.setText(object.getString("ad_description"));
                        mTextAddress.setText(object.getString("cont_address"));
                        mTextEmail.setText(object.getString("mail_id"));
                        mTextCall.setText(object.getString("Mobile"));
                        Glide.with(getApplicationContext()).load(object.getString("sire_photo")).into(mSireImage);
                        Glide.with(getApplicationContext()).load(object.getString("dam_photo")).into(mDamImage);

                        mShimmerViewContainer.stopShimmerAnimation();
                        // The adapter is built only after every path has been added, so it sees
                        // the full list.
                        mPager.setAdapter(new SlidingImage_Adapter(ActivityLitterDetails.this, ImagesArray));

                        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
                        indicator.setViewPager(mPager);
                        final float density = getResources().getDisplayMetrics().density;
                        // For example, three puppies give NUM_PAGES = 3, the wrap-around point for
                        // the auto-advance below.
                        NUM_PAGES = ImagesArray.size();

                        // Auto start of viewpager
                        final Handler handler = new Handler();
                        final Runnable Update = new Runnable() {
                            public void run() {
                                // With NUM_PAGES = 3, the post-increment shows pages 0, 1 and 2.
                                // When currentPage reaches 3 it is reset before use, so the cycle
                                // repeats 0, 1, 2, 0…
                                if (currentPage == NUM_PAGES) {
                                    currentPage = 0;
                                }
                                mPager.setCurrentItem(currentPage++, true);
                            }
                        };
                        swipeTimer = new Timer();
                        // TimerTask runs on the timer's own thread, so it posts Update through a
                        // Handler created on the main thread, which is the thread that may touch
                        // the ViewPager. The first tick comes after 3000 ms, then every 3000 ms.
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, 3000, 3000);

                        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int pos, float arg1, int arg2) {

                            }

                            @Override
                            public void onPageSelected(int pos) {
                                // Syncs the counter with manual swipes. After a swipe to page 2,
                                // the next tick calls setCurrentItem(2), which causes no visible
                                // move, and the tick after that advances to page 3 or wraps.
                                currentPage = pos;
                            }

                            @Override
                            public void onPageScrollStateChanged(int pos) {

                            }
                        });
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                } catch (Exception ce) {
                }
            } else {
                // A failed call's result text is shown as a toast on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }
}
