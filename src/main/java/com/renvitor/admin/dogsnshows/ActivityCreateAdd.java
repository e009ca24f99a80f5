/*
 * Checks a litter ad form and posts it as JSON under the logged-in user's id. onCreate reads the
 * session breed list and then builds the views, handing that list to the breed field's suggestion
 * adapter. onClick checks the fields in a fixed order and builds the request body. CreateAd sends
 * that body and, on success, disables the post button and reopens the litter board once its
 * message closes. A rejected post or a failed request only shows a message and leaves the form as
 * it was.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Form for posting a litter ad. The breed is picked from the session "breedList" that the
 * dashboard stores. The ad is posted to "create_litterad/<user_id>" under the same keys the ad
 * list carries.
 */
public class ActivityCreateAdd extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar;
    /**
     * All of these are read through text() in onClick and are looked up once in initViews.
     */
    private EditText mTitle, mDescription, mCity, mContactName, mContactNumber, mEmail, mSire, mDam;
    private AutoCompleteTextView mBreed;
    private Button mPost;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Starts empty, so the adapter still gets a list when the session holds no breeds; onCreate
     * replaces it when there are breeds.
     */
    private List<BreedList> jsonBreedList = new ArrayList<BreedList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_add);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // An empty session value gives null, and then the breed list stays empty.
        BreedList[] mBreedList = new Gson().fromJson(SessionSave.getSession("breedList", getApplicationContext()), BreedList[].class);
        if (mBreedList != null) {
            // Copied into a growable ArrayList rather than kept as the fixed-size Arrays.asList
            // view.
            jsonBreedList = new ArrayList<BreedList>(Arrays.asList(mBreedList));
        }
        // Must come after the breed list is read, because initViews passes jsonBreedList to the
        // adapter; assigning the field later would leave the adapter on the empty starting list.
        initViews();
    }

    private void initViews() {
        mTitle = (EditText) findViewById(R.id.edtAdTitle);
        mBreed = (AutoCompleteTextView) findViewById(R.id.edtAdBreed);
        mDescription = (EditText) findViewById(R.id.edtAdDescription);
        mCity = (EditText) findViewById(R.id.edtAdCity);
        mContactName = (EditText) findViewById(R.id.edtContactName);
        mContactNumber = (EditText) findViewById(R.id.edtContactNumber);
        mEmail = (EditText) findViewById(R.id.edtContactEmail);
        mSire = (EditText) findViewById(R.id.edtAdSire);
        mDam = (EditText) findViewById(R.id.edtAdDam);
        mPost = (Button) findViewById(R.id.btnPostAd);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Post Litter Ad");

        // Suggestions appear from the first typed character.
        mBreed.setThreshold(1);
        // The breed field takes free text; onClick only requires it to be non-empty, not that it
        // match a suggestion.
        mBreed.setAdapter(new BreedAdapter(ActivityCreateAdd.this, R.layout.row_breed, R.id.lbl_name, jsonBreedList));
        mPost.setOnClickListener(this);
    }

    /**
     * Trimmed, so a field holding only spaces counts as empty in onClick and values are posted
     * without outer spaces.
     */
    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Only the first missing value is reported; sire and dam may stay empty.
        if (TextUtils.isEmpty(text(mTitle))) {
            Snackbar.make(coordinatorLayout, "Enter ad title", Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(text(mBreed))) {
            Snackbar.make(coordinatorLayout, "Select a breed", Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(text(mDescription))) {
            Snackbar.make(coordinatorLayout, "Enter description", Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(text(mCity))) {
            Snackbar.make(coordinatorLayout, "Enter city", Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(text(mContactName))) {
            Snackbar.make(coordinatorLayout, "Enter contact name", Snackbar.LENGTH_LONG).show();
        } else if (text(mContactNumber).length() != 10) {
            Snackbar.make(coordinatorLayout, "Enter valid 10 digit mobile number", Snackbar.LENGTH_LONG).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(text(mEmail)).matches()) {
            Snackbar.make(coordinatorLayout, "Enter valid EmailId", Snackbar.LENGTH_LONG).show();
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("ad_title", text(mTitle));
                json.put("breed_name", text(mBreed));
                json.put("ad_description", text(mDescription));
                json.put("city", text(mCity));
                // The place is also the contact address that the details screen shows.
                json.put("cont_address", text(mCity));
                json.put("cont_name", text(mContactName));
                json.put("contact_nos", text(mContactNumber));
                json.put("mail_id", text(mEmail));
                // Sire and dam are sent as empty strings when left blank.
                json.put("dog_sire", text(mSire));
                json.put("dog_dam", text(mDam));
                // The CreateAd constructor sends the request at once; the user id is read from the
                // session at tap time.
                new CreateAd("create_litterad/" + SessionSave.getSession("user_id", getApplicationContext()), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Building one sends the request; the answer comes back through getResult.
     */
    private class CreateAd implements APIResult {
        public CreateAd(String url, JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityCreateAdd.this, CreateAd.this, jsonObject, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // An "error" flag of false means the ad was stored; the server's "message" is
                    // shown in both cases.
                    if (!jObj.getBoolean("error")) {
                        // No second post while the message shows.
                        mPost.setEnabled(false);
                        // The screen change waits for this Snackbar's onDismissed, which runs for
                        // any dismiss event, whether timed out or swiped away.
                        Snackbar.make(coordinatorLayout, jObj.getString("message"), Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        // The litter board loads its list only in onCreate, so it
                                        // is started anew (CLEAR_TOP closes the old one and any
                                        // screen above it) to show the new ad.
                                        startActivity(new Intent(ActivityCreateAdd.this, ActivityLitter.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        // The button stays enabled, so the user can correct the form and post
                        // again.
                        Snackbar.make(coordinatorLayout, jObj.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that isn't the expected JSON is only logged and no message is shown.
                    e.printStackTrace();
                }
            } else {
                // The failure text is posted to the main thread through runOnUiThread before the
                // Snackbar is made.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
