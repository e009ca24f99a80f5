/*
 * Loads the user's show registrations and shows them as tabs. onCreate sets up the toolbar, tabs
 * and a one-shot timer, then, only when the device is online, posts an empty search to the server.
 * RegisteredClubList parses the reply into ShowDetails objects in the shared static list
 * CommonData.showDetails, each with its own payment and judge lists. Only after that reply does
 * setupViewPager attach the six filtered FragmentUpComingShows pages, so while offline, or before
 * the reply arrives, the pager has no adapter.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityManageClub extends AppCompatActivity {
    private RecyclerView mRecyclerView;


    /**
     * Rebuilt for every show in the parsing loop, so each ShowDetails holds its own payment and
     * judge lists instead of sharing one list across shows.
     */
    private ArrayList<PaymentDetails> mPaymentDetails;
    private ArrayList<JudgeDetails> mJudgeDetails;
    public static ClubListAdapter clubListAdapter;

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private ViewPager viewPager;
    private TabLayout tabLayout, tabLayoutYear;
    public Toolbar toolbar;
    /**
     * Cancelled by MyTimerTask after its first run, so it never fires again and can't be
     * rescheduled.
     */
    private Timer timer = new Timer();

    /**
     * Scratch holders that the parsing loop overwrites for each show; after a reply they hold the
     * values of the last show in the list.
     */
    private String class_type,gateway_url,dog_price,dog_total_price,payment_url,salt_id;
    private String show_name,show_type,ind_price_tax,ind_dog_price,ind_total_price;
    private String working_key,app_working_key,payment_type,app_saltkey,merchant_id,club_name;
    private String club_msg,Event_venue,Location,Event_registration_opening_date;
    private String club_msg2,Event_registration_closing_date,Event_showdate,Event_id,club_logo;
    private String dog_price_tax;
    private String judgeTitle,judgeName,judgeCountry;
    private JudgeDetails judge_details;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before FontChangeCrawler walks the content view, otherwise the
        // font is applied to an empty tree.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_club);
        new FontChangeCrawler(getAssets(), "CaviarDreams.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        initViews();

        /**
         *This API is used to get information about shows, that means the user registered the shows and when the shows is available
         *and etc..
         * */
        if (NetworkStatus.isOnline(this)) {
            //API command constants
            JSONObject obj_parameter = new JSONObject();
            JSONObject obj_parameter_obj = new JSONObject();
            // Builds a body with blank paging and filters, for example
            // {"per_page":"","page_no":"","search":{"club_name":"","show_name":"","show_date":""}}.
            try {
                obj_parameter.put("per_page", "");
                obj_parameter.put("page_no", "");

                obj_parameter_obj.put("club_name", "");
                obj_parameter_obj.put("show_name", "");
                obj_parameter_obj.put("show_date", "");

                obj_parameter.put("search", obj_parameter_obj);

                //this API call constant used to call API
                String api = "show_registration/";
                // The session user id is appended to the path, so user id 42 gives
                // "show_registration/42".
                api = api + SessionSave.getSession("user_id", getApplicationContext());

                new RegisteredClubList(api, obj_parameter);
            } catch (Exception ex) {
                // A failure while building the request is only printed, and then no request is
                // sent and no tabs appear.
                ex.printStackTrace();
            }
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upcoming Shows");

        //For ViewPager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab titles come from the adapter's getPageTitle once setupViewPager attaches it.
        tabLayout.setupWithViewPager(viewPager);

        // The first run is after 1000 ms; the 2000 ms period has no effect because the task
        // cancels the timer on its first run.
        timer.schedule(new MyTimerTask(), 1000, 2000);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {

            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    // Moves the pager to page 1 and back to 0 once, then stops the timer
    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // TimerTask runs on the timer's own thread, so the pager is only touched through
            // runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Moving to page 1 and back to page 0 leaves the pager on the first tab.
                    viewPager.setCurrentItem(1);
                    viewPager.setCurrentItem(0);
                    // Cancelling from inside the task stops any later run.
                    timer.cancel();
                }
            });

        }
    }

    //==== Actionbar Items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow (android.R.id.home) behaves like the back button; any other item
        // goes to the default handling.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each page gets the same first argument and a type code ("ALL", "P", "NP", "SS", "OBS",
        // "OS"); tab order matches the order of these calls.
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "ALL"), "ALL SHOWS");
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "P"), "POINTED");
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "NP"), "NON POINTED");
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "SS"), "SPECIALITY SHOW");
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "OBS"), "OBEDIENCE SHOW");
        adapter.addFrag(FragmentUpComingShows.getInstance("ID", "OS"), "OPEN SHOW");
        viewPager.setAdapter(adapter);
    }


    //For ViewPager <Fragment>
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists are filled together by addFrag, so index i of one matches index i of the
         * other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter
            // reports a data change, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    private class RegisteredClubList implements APIResult {
        public RegisteredClubList(String url, JSONObject jsonObject) {
            // The response comes back through getResult on this same object.
            new APIService_Volley_JSON(ActivityManageClub.this, RegisteredClubList.this, jsonObject, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {

            // A failed call shows the returned result text in a snackbar and leaves the pager
            // untouched.
            if (isSuccess) {
                try {

                    //Clear array list before add value
                    if (CommonData.showDetails.size() > 0) {
                        // The shared list is emptied before parsing, so a repeated call replaces
                        // the previous shows instead of adding duplicates.
                        CommonData.showDetails.clear();
                    }

                    JSONObject objResponse = new JSONObject(result);
                    // When the server reports error=true, the pager is still set up, over whatever
                    // the shared list holds after the clear.
                    if (!objResponse.getBoolean("error")) {

                        JSONObject jObj = objResponse.getJSONObject("message");
                        // Expects a reply shaped like
                        // {"error":false,"message":{"show_list":[...]}}; a missing key throws
                        // JSONException, so no tabs are built.
                        JSONArray jData = jObj.getJSONArray("show_list");

                        //Get Data to Array
                        for (int j = 0; j < jData.length(); j++) {


                                // New lists for this show; reusing the previous ones would attach
                                // one show's judges and payment to the next.
                                mPaymentDetails = new ArrayList<>();
                                mJudgeDetails = new ArrayList<>();

                                //Read show values
                                Event_id = jData.getJSONObject(j).getString("Event_id");
                                club_logo = jData.getJSONObject(j).getString("club_logo");
                                club_name = jData.getJSONObject(j).getString("club_name");
                                show_name = jData.getJSONObject(j).getString("show_name");
                                show_type = jData.getJSONObject(j).getString("show_type");
                                class_type = jData.getJSONObject(j).getString("class_type");
                                Event_registration_opening_date = jData.getJSONObject(j).getString("Event_registration_opening_date");
                                Event_registration_closing_date = jData.getJSONObject(j).getString("Event_registration_closing_date");
                                Event_showdate = jData.getJSONObject(j).getString("Event_showdate");
                                Event_venue = jData.getJSONObject(j).getString("Event_venue");
                                Location = jData.getJSONObject(j).getString("Location");
                                club_msg = jData.getJSONObject(j).getString("club_msg");
                                club_msg2 = jData.getJSONObject(j).getString("club_msg2");


                                //Getting Judge Details array in array
                                JSONArray jJudgeArray  = new JSONArray(jData.getJSONObject(j).getString("judge_details"));

                                //Getting judge details value
                                for(int k = 0; k<jJudgeArray.length();k++){
                                    //Read judge values
                                    judgeTitle          = jJudgeArray.getJSONObject(k).getString("title");
                                    // Each entry in judge_details needs title, judge_name and
                                    // country, or the whole parse stops.
                                    judgeName           = jJudgeArray.getJSONObject(k).getString("judge_name");
                                    judgeCountry        = jJudgeArray.getJSONObject(k).getString("country");



                                    // One JudgeDetails is added per judge entry, so a show with an
                                    // empty judge array gets an empty judge list.
                                    JudgeDetails judgeDetails = new JudgeDetails(judgeTitle,judgeName,judgeCountry);

                                    //Adding judge details to the list
                                    mJudgeDetails.add(judgeDetails);
                                }


                                //Getting payment value in object
                                JSONObject jObj_payment = new JSONObject(jData.getJSONObject(j).getString("payment"));

                                //Read payment values
                                payment_type        = jObj_payment.getString("payment_type");
                                // Every payment key below is required; a missing one throws and
                                // leaves the shared list holding only the shows parsed so far.
                                merchant_id         = jObj_payment.getString("merchant_id");
                                salt_id             = jObj_payment.getString("salt_id");
                                app_saltkey         = jObj_payment.getString("app_saltkey");
                                working_key         = jObj_payment.getString("working_key");
                                app_working_key     = jObj_payment.getString("app_working_key");
                                payment_url         = jObj_payment.getString("payment_url");
                                gateway_url         = jObj_payment.getString("gateway_url");
                                dog_price           = jObj_payment.getString("dog_price");
                                dog_price_tax       = jObj_payment.getString("dog_price_tax");
                                dog_total_price     = jObj_payment.getString("dog_total_price");
                                ind_dog_price       = jObj_payment.getString("ind_dog_price");
                                ind_price_tax       = jObj_payment.getString("ind_price_tax");
                                ind_total_price     = jObj_payment.getString("ind_total_price");

                                //Adding Payment details to array object
                                PaymentDetails paymentDetail = new PaymentDetails(payment_url, ind_price_tax, dog_total_price,dog_price,dog_price_tax, gateway_url,ind_total_price, ind_dog_price,working_key, salt_id, app_working_key, merchant_id, app_saltkey, payment_type);
                                // The payment list always holds exactly one entry per show, built
                                // from that show's single payment object.
                                mPaymentDetails.add(paymentDetail);

                                //Adding Show details to array object
                                ShowDetails showDetails = new ShowDetails(Event_showdate,mPaymentDetails,club_logo,Event_registration_opening_date,Event_venue, Event_registration_closing_date, Location,Event_id, club_name,class_type,club_msg2, club_msg,mJudgeDetails,show_name,show_type);
                                // Added only after all of this show's fields, judges and payment
                                // have parsed, so a show that fails part-way is never added.
                                CommonData.showDetails.add(showDetails);

                                //Log
                                Log.e("ShowDetails",showDetails.toString());


                        }//end for

                        Log.e("Success Message", CommonData.showDetails.toString());




                        // With error=false but an empty show_list, this check is false and the
                        // pager never gets an adapter.
                        if (CommonData.showDetails.size() > 0) {

                            //Calling Set view pager method
                            setupViewPager(viewPager);
                        }

                    } else {
                        //Calling Set view pager method
                        setupViewPager(viewPager);
                    }

                } catch (JSONException e) {
                    // A parse failure is only printed; no snackbar is shown and setupViewPager is
                    // skipped.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {

                // Here result carries the failure text passed back by the request helper.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }
    }


}
