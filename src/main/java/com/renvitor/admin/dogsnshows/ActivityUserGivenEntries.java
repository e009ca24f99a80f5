/*
 * Fetches the show entries registered for the user whose id is in the session and lists them, one
 * row per show entry, with that entry's dogs nested inside. onCreate builds the views, then, if
 * the device is online, posts a request to "registered_events/" plus that user_id, with all paging
 * and search fields set to empty strings. With no connection it only shows a toast. The reply
 * reaches getResult on the inner UserGivenEntriesList, which rebuilds the shared
 * CommonData.userEntries list and gives it to UserGivenEntriesAdapter. When the reply has an error
 * flag or no entries, it shows the empty-state layout instead.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.renvitor.admin.dogsnshows.Models.EntryDogList;
import com.renvitor.admin.dogsnshows.Models.UserEntries;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUserGivenEntries extends AppCompatActivity{

    private RecyclerView mListUserEntries;
    /**
     * Scratch fields holding the values of the show entry or dog being parsed; getResult
     * overwrites them on every loop pass, so after parsing they hold only the last item read.
     */
    private String payment_type, club_name,show_name,Event_venue,Event_showdate,paid,unpaid,
    Dog_name,Dog_kci_number,Dog_sex,breed_name,Cart_status,class_name,paid_status;
    private LinearLayout mLayoutParent, mLayoutNoItems;
    private UserGivenEntriesAdapter userGivenEntriesAdapter;

    /**
     * Static, so one reference is shared by every instance of this activity and is replaced each
     * time any of them runs initViews.
     */
    public static Toolbar toolbar;

    /**
     * A new list is made for each show entry, so every UserEntries keeps its own dog list rather
     * than sharing one.
     */
    private ArrayList<EntryDogList> mEntryDogLists;

    private  RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_entries);
        // Fonts are swapped across the content view only after setContentView, because the crawler
        // can reach only views that are already inflated.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // initViews must run before the request is sent, since getResult writes to the
        // RecyclerView and to both layouts looked up there.
        initViews();
        if (NetworkStatus.isOnline(ActivityUserGivenEntries.this)) {
            JSONObject jsonObject = new JSONObject();
            JSONObject searchObject = new JSONObject();
            try {
                jsonObject.put("per_page", "");
                jsonObject.put("page_no", "");
                searchObject.put("club_name", "");
                searchObject.put("show_name", "");
                searchObject.put("dog_name", "");
                searchObject.put("kci_no", "");
                searchObject.put("breed_name", "");
                searchObject.put("show_date", "");
                jsonObject.put("search", searchObject);
                String url = "registered_events/" +
                        SessionSave.getSession("user_id", getApplicationContext());
                // The constructor sends the request itself; results come back through getResult.
                new UserGivenEntriesList(url, jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            DashboardActivity.ShowToast(getApplicationContext(),
                    getString(R.string.check_net_connection));

        }

    }
    private void initViews() {

        mListUserEntries = (RecyclerView) findViewById(R.id.list_user_entries);
        mLayoutParent = (LinearLayout) findViewById(R.id.layout_parent);
        mLayoutNoItems = (LinearLayout) findViewById(R.id.layout_no_items);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar has to come first so that the getSupportActionBar calls below return
        // the action bar backed by this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("User Given Entries");

        // The list starts visible and the empty-state layout hidden; getResult swaps them only
        // when the reply has an error flag or no entries.
        mLayoutParent.setVisibility(View.VISIBLE);
        mLayoutNoItems.setVisibility(View.GONE);

        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        mListUserEntries.setItemAnimator(animator);
        mListUserEntries.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(ActivityUserGivenEntries.this);
        mListUserEntries.setLayoutManager(mLayoutManager);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in initViews behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Passes itself to APIService_Volley_JSON as the APIResult, which ties the reply to this
     * activity's views and fields.
     */
    private class UserGivenEntriesList implements APIResult {
        public UserGivenEntriesList(String url, JSONObject jsonObject) {
            APIService_Volley_JSON mAPIService = new APIService_Volley_JSON(
                    ActivityUserGivenEntries.this, this, jsonObject, false);
            mAPIService.execute(url);
        }
        @Override
        public void getResult(boolean isSuccess, final String message) {
            if (isSuccess) {

                // If parsing fails partway, entries already added stay in CommonData.userEntries
                // and no adapter is set; exceptions other than the two printed ones are dropped
                // without any output.
                try {
                    // The shared list is emptied before parsing, so a repeated load replaces
                    // earlier entries instead of appending to them.
                    if (CommonData.userEntries.size() > 0) {
                        CommonData.userEntries.clear();
                    }
                    JSONObject object = new JSONObject(message);
                    // A true "error" flag shows the empty-state layout without reading "message"
                    // at all.
                    if (!object.getBoolean("error")) {
                        JSONObject userDetails = object.getJSONObject("message");
                        JSONArray entry_list = userDetails.getJSONArray("entry_list");
                        for (int i = 0; i < entry_list.length(); i++) {
                            mEntryDogLists = new ArrayList<>();
                            payment_type = entry_list.getJSONObject(i).getString("payment_type");
                            club_name = entry_list.getJSONObject(i).getString("club_name");
                            show_name=entry_list.getJSONObject(i).getString("show_name");
                            Event_venue=entry_list.getJSONObject(i).getString("Event_venue");
                            Event_showdate=entry_list.getJSONObject(i).getString("Event_showdate");
                            paid=entry_list.getJSONObject(i).getString("paid");
                            unpaid=entry_list.getJSONObject(i).getString("unpaid");
                            // dog_det is read as a string and then parsed again as a JSON array;
                            // each of its elements becomes one EntryDogList.
                            JSONArray dog_det = new JSONArray(entry_list.getJSONObject(i).getString("dog_det"));
                            for(int j=0;j<dog_det.length();j++){
                                Dog_name=dog_det.getJSONObject(j).getString("Dog_name");
                                Dog_kci_number=dog_det.getJSONObject(j).getString("Dog_kci_number");
                                Dog_sex=dog_det.getJSONObject(j).getString("Dog_sex");
                                breed_name=dog_det.getJSONObject(j).getString("breed_name");
                                Cart_status=dog_det.getJSONObject(j).getString("Cart_status");
                                class_name=dog_det.getJSONObject(j).getString("class_name");
                                // The dog's own "paid" value, separate from the show-level paid
                                // and unpaid values read above.
                                paid_status=dog_det.getJSONObject(j).getString("paid");
                                EntryDogList entryDogList = new EntryDogList(Dog_sex,paid_status,breed_name,
                                        Dog_name,class_name,Cart_status,Dog_kci_number);
                                mEntryDogLists.add(entryDogList);
                            }
                            UserEntries entries = new UserEntries(Event_showdate,paid,Event_venue,club_name,mEntryDogLists,
                                    unpaid,show_name,payment_type);
                            CommonData.userEntries.add(entries);
                        }
                        System.out.println("CommonData.mRegisteredDog " + CommonData.mRegisteredDog.size());
                        // For example, an entry_list of two shows with three dogs each yields two
                        // UserEntries, each holding three EntryDogList items, and the list is
                        // shown.
                        if (CommonData.userEntries.size() > 0) {
                            userGivenEntriesAdapter = new UserGivenEntriesAdapter(ActivityUserGivenEntries.this,
                                    CommonData.userEntries);
                            mListUserEntries.setAdapter(userGivenEntriesAdapter);
                        } else {
                            mLayoutParent.setVisibility(View.GONE);
                            mLayoutNoItems.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutParent.setVisibility(View.GONE);
                        mLayoutNoItems.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                // The failure message goes through runOnUiThread, so the toast is shown on the UI
                // thread whichever thread delivered the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), message);
                    }
                });
            }
        }
    }

}
