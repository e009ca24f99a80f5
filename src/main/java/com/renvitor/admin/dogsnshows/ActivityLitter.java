/*
 * Shows the board of litter ads. On create, if the device is online, it sends a search request
 * with empty paging and filter values to "litter_ad_list". The AddListCall callback rebuilds the
 * shared CommonData.addLists from the response's "ad_list" array and binds a new AddAdapter to the
 * RecyclerView. If the array is empty or the server sets "error", it swaps the list for the
 * no-items layout. The toolbar's up button goes back, and the add_post menu item opens
 * ActivityCreateAdd.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.renvitor.admin.dogsnshows.Models.AddList;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLitter extends AppCompatActivity {
    public static Toolbar toolbar;
    private RecyclerView mListAdds;
    private LinearLayout mLayoutParent, mLayoutNoItems;

    private RecyclerView.LayoutManager mLayoutManager;
    private AddAdapter addAdapter;

    /**
     * Scratch fields reused for every ad while parsing. After the loop they hold only the last
     * ad's values, so the per-ad data lives in the AddList objects alone.
     */
    private String for_front, dog_img, front_image, id, reference_id, breedy_name, ad_title, ad_description, state, city, contact_nos, cont_name, cont_address, mail_id, pincode, dog_sire, sire_photo, dog_dam, dam_photo, sire_kci, dam_kci, dam_breeder, sire_breeder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_litter_adds);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        initViews();

        // The request is only sent when online. Otherwise a toast is shown and the screen stays as
        // initViews left it: list visible, no-items layout hidden and no adapter set.
        if (NetworkStatus.isOnline(ActivityLitter.this)) {
            try {
                // The body sent is
                // {"per_page":"","page_no":"","search":{"city":"","state":"","breed_name":""}},
                // with every filter and paging value left empty.
                JSONObject JobjSearch = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("per_page", "");
                jsonObject.put("page_no", "");
                JobjSearch.put("city", "");
                JobjSearch.put("state", "");
                JobjSearch.put("breed_name", "");
                jsonObject.put("search", JobjSearch);
                // Building an AddListCall starts the request at once; the response comes back
                // through its getResult.
                new AddListCall("litter_ad_list", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    private void initViews() {
        mListAdds = (RecyclerView) findViewById(R.id.list_adds);
        mLayoutParent = (LinearLayout) findViewById(R.id.layout_parent);
        mLayoutNoItems = (LinearLayout) findViewById(R.id.layout_no_items);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Litter Board");
        // The list layout starts visible; getResult is what switches to the no-items layout on an
        // empty or error response.
        mLayoutParent.setVisibility(View.VISIBLE);
        mLayoutNoItems.setVisibility(View.GONE);

        // An OvershootInterpolator with tension 1f makes each item slide up and overshoot slightly
        // before settling.
        SlideInUpAnimator animator1 = new SlideInUpAnimator(new OvershootInterpolator(1f));
        mListAdds.setItemAnimator(animator1);
        mListAdds.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mListAdds.setLayoutManager(mLayoutManager);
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
        } else if (id == R.id.add_post) {
            startActivity(new Intent(getApplicationContext(), ActivityCreateAdd.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /* ------------------------------------------- Custom Classes ------------------------------------------- */
    private class AddListCall implements APIResult {
        /**
         * The request starts as soon as the object is constructed, with this object as the
         * listener that receives the result.
         */
        public AddListCall(final String cmd, JSONObject jsonObject) {
            APIService_Volley_JSON apiService = new APIService_Volley_JSON(ActivityLitter.this, this, jsonObject, false);
            apiService.execute(cmd);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            // When the call did not complete, result is shown to the user as the message text of a
            // toast.
            if (isComplete) {
                try {
                    // The shared list is emptied before parsing so a reload does not duplicate
                    // ads; this happens even when the response later turns out to be an error or
                    // malformed.
                    if (CommonData.addLists.size() > 0)
                        CommonData.addLists.clear();
                    JSONObject jobj = new JSONObject(result);

                    // A missing "error" key throws JSONException, which is caught below, leaving
                    // the list cleared and the layouts unchanged.
                    if (!jobj.getBoolean("error")) {
                        JSONObject object = jobj.getJSONObject("message");
                        JSONArray array = object.getJSONArray("ad_list");
                        // Each getString throws if its key is missing, so one incomplete ad ends
                        // the loop. Ads parsed before it stay in CommonData.addLists, but no
                        // adapter is set.
                        for (int i = 0; i < array.length(); i++) {
                            sire_breeder = array.getJSONObject(i).getString("sire_breeder");
                            dog_sire = array.getJSONObject(i).getString("dog_sire");
                            dam_photo = array.getJSONObject(i).getString("dam_photo");
                            sire_photo = array.getJSONObject(i).getString("sire_photo");
                            ad_description = array.getJSONObject(i).getString("ad_description");
                            dog_img = array.getJSONObject(i).getString("dog_img");
                            state = array.getJSONObject(i).getString("state");
                            sire_kci = array.getJSONObject(i).getString("sire_kci");
                            dam_kci = array.getJSONObject(i).getString("dam_kci");
                            dog_dam = array.getJSONObject(i).getString("dog_dam");
                            for_front = array.getJSONObject(i).getString("for_front");
                            city = array.getJSONObject(i).getString("city");
                            front_image = array.getJSONObject(i).getString("front_image");
                            id = array.getJSONObject(i).getString("id");
                            pincode = array.getJSONObject(i).getString("pincode");
                            breedy_name = array.getJSONObject(i).getString("breed_name");
                            reference_id = array.getJSONObject(i).getString("reference_id");
                            ad_title = array.getJSONObject(i).getString("ad_title");
                            cont_address = array.getJSONObject(i).getString("cont_address");
                            dam_breeder = array.getJSONObject(i).getString("dam_breeder");
                            cont_name = array.getJSONObject(i).getString("cont_name");
                            contact_nos = array.getJSONObject(i).getString("contact_nos");
                            mail_id = array.getJSONObject(i).getString("mail_id");

                            // The arguments are positional, so their order here must match
                            // AddList's constructor, not the order of the keys in the JSON.
                            AddList addList = new AddList(sire_breeder, dog_sire, dam_photo, sire_photo, ad_description, dog_img, state, sire_kci, dam_kci, dog_dam, for_front, city, front_image, id, pincode, breedy_name, reference_id, ad_title, cont_address, dam_breeder, cont_name, contact_nos, mail_id);
                            CommonData.addLists.add(addList);
                        }
                        System.out.println("CommonData.mRegisteredDog " + CommonData.mRegisteredDog.size());
                        // A new adapter is created on every successful load rather than refreshing
                        // an existing one.
                        if (CommonData.addLists.size() > 0) {
                            addAdapter = new AddAdapter(ActivityLitter.this, CommonData.addLists);
                            mListAdds.setAdapter(addAdapter);
                        } else {
                            // A successful response with an empty "ad_list" is treated the same
                            // way as a server error: the list is hidden and the empty state is
                            // shown.
                            mLayoutParent.setVisibility(View.GONE);
                            mLayoutNoItems.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLayoutParent.setVisibility(View.GONE);
                        mLayoutNoItems.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                } catch (Exception ce) {
                }
            } else {
                // runOnUiThread posts the toast to the main thread, whichever thread delivered the
                // callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }
}
