/*
 * Lists the logged-in user's registered dogs in a RecyclerView whose adapter works on the shared
 * CommonData.mRegisteredDog list. onCreate builds the views and the adapter once. Each onResume
 * sends a new registered_doglist request when online, and RegisteredDogList refills the shared
 * list in place and switches between the list layout and the empty-state layout. The list object
 * is never swapped out, so the adapter, which DogDetailsActivity reaches through the static field,
 * always works on the list that was just refilled.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's registered dogs, one card each. A tap opens DogDetailsActivity. The list is loaded in
 * onResume, so edits and deletions made there show when the user comes back.
 */
public class ManageDogActivity extends AppCompatActivity {

    /**
     * Set by RegisteredDogAdapter to the tapped card's position. DogDetailsActivity removes that
     * row from CommonData.mRegisteredDog after a delete and notifies registeredDogAdapter.
     */
    public static int deletePosition;
    /**
     * Made in initViews, so it is replaced each time this screen is created.
     */
    public static RegisteredDogAdapter registeredDogAdapter;
    public static Toolbar toolbar;

    private RecyclerView mListDogs;
    private LinearLayout mLayoutParent, mLayoutNoItems;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Builds the views only; the data comes in onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_dog);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When offline, only a toast is shown and whatever list is already on screen stays.
        if (NetworkStatus.isOnline(ManageDogActivity.this)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Every request sends empty paging values and an empty search object.
                jsonObject.put("per_page", "");
                jsonObject.put("page_no", "");
                jsonObject.put("search", new JSONObject());
                // The user id comes from the session at each resume, so the request always uses
                // the current login.
                String url = "registered_doglist/" +
                        SessionSave.getSession("user_id", getApplicationContext());
                new RegisteredDogList(url, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(),
                    getString(R.string.check_net_connection));
        }
    }

    private void initViews() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mListDogs = (RecyclerView) findViewById(R.id.list_registered_dogs);
        mLayoutParent = (LinearLayout) findViewById(R.id.layout_parent);
        mLayoutNoItems = (LinearLayout) findViewById(R.id.layout_no_items);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Manage Dogs");

        // The list layout shows until the first answer arrives, when the response decides between
        // the list and the empty state.
        mLayoutParent.setVisibility(View.VISIBLE);
        mLayoutNoItems.setVisibility(View.GONE);

        // The RecyclerView's own size is fixed, so adapter changes don't trigger a new layout of
        // the view itself.
        mListDogs.setHasFixedSize(true);
        mListDogs.setLayoutManager(new LinearLayoutManager(ManageDogActivity.this));
        // The adapter works on the shared list itself, so DogDetailsActivity can remove a row
        // from CommonData.mRegisteredDog and notify this adapter.
        registeredDogAdapter = new RegisteredDogAdapter(ManageDogActivity.this, CommonData.mRegisteredDog);
        mListDogs.setAdapter(registeredDogAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the request and fills CommonData.mRegisteredDog from "dog_list". A response with
     * "error" true counts as an empty list.
     */
    private class RegisteredDogList implements APIResult {
        /**
         * Building one sends the request; the answer arrives in getResult.
         */
        public RegisteredDogList(String url, JSONObject jsonObject) {
            APIService_Volley_JSON mAPIService = new APIService_Volley_JSON(
                    ManageDogActivity.this, this, jsonObject, false);
            mAPIService.execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String message) {
            if (isSuccess) {
                try {
                    JSONObject object = new JSONObject(message);
                    // Rows are parsed first, so a broken row leaves the shown list untouched.
                    ArrayList<RegisteredDog> dogs = new ArrayList<>();
                    // With "error" true the loop is skipped and dogs stays empty, so the shared
                    // list is cleared and the empty-state layout shows.
                    if (!object.getBoolean("error")) {
                        // A missing "message" object or "dog_list" array throws JSONException,
                        // which is caught below before the shared list is touched.
                        JSONArray dog_list = object.getJSONObject("message").getJSONArray("dog_list");
                        for (int i = 0; i < dog_list.length(); i++) {
                            JSONObject dog = dog_list.getJSONObject(i);
                            // Any missing key in a row throws JSONException, so the whole response
                            // is dropped rather than half applied; every row starts with its last
                            // flag false.
                            dogs.add(new RegisteredDog(dog.getString("Dog_id"), dog.getString("Dog_user_id"),
                                    dog.getString("Dog_name"), dog.getString("Dog_kci_number"),
                                    dog.getString("Dog_mic_no"), dog.getString("Dog_sex"),
                                    dog.getString("colour"), dog.getString("Dog_dob"),
                                    dog.getString("dog_age"), dog.getString("breed_id"),
                                    dog.getString("breed_name"), dog.getString("Dog_sire"),
                                    dog.getString("Dog_dam"), dog.getString("Dog_bread_in"),
                                    dog.getString("owner_title"), dog.getString("Dog_owner_name"),
                                    dog.getString("Dog_bready_name"), dog.getString("Dog_mobile"),
                                    dog.getString("cert_front"), dog.getString("cert_back"), false));
                        }
                    }
                    // Cleared and refilled in place instead of reassigned, because the adapter
                    // holds this same list object.
                    CommonData.mRegisteredDog.clear();
                    CommonData.mRegisteredDog.addAll(dogs);
                    registeredDogAdapter.notifyDataSetChanged();
                    // For example, a reply with three dogs shows the list, and a reply with none
                    // shows the empty-state layout.
                    if (CommonData.mRegisteredDog.size() > 0) {
                        mLayoutParent.setVisibility(View.VISIBLE);
                        mLayoutNoItems.setVisibility(View.GONE);
                    } else {
                        mLayoutParent.setVisibility(View.GONE);
                        mLayoutNoItems.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // An unparsable reply is only logged and the screen keeps its previous state.
                    e.printStackTrace();
                }
            } else {
                // A failed request shows the returned text on the main thread and leaves the
                // current list as it is.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
