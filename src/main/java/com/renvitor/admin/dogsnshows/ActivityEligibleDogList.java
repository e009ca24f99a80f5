/*
 * Shows the dogs eligible for one event in a two-column grid, loaded from a server call and
 * filterable by dog name. onCreate reads the show details and a colour from the intent and sets up
 * the views, then makeCall posts a request whose response, handled in EligibleDogList.getResult,
 * refills the shared CommonData.dogDetails list, counts cart entries and installs a new adapter.
 * The cart count and the footer views are static, so the static cartDeleted and showCart can
 * update the footer without an instance. They always point at the views of the most recently
 * created activity. After a load the footer is revealed by a timer task, and after cart changes it
 * is revealed directly by showCart.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEligibleDogList extends AppCompatActivity implements View.OnClickListener, SearchView.OnQueryTextListener, EligibleDogListAdapter.OnCartAdded, onItemDeleted {

    /**
     * Static so that ShowSnakBar can reach it; it holds the layout of the most recently created
     * instance.
     */
    public static CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private TextView mClubName, mShowName, mVenueName, mTextCheckout;
    private LinearLayout mParentLayout, mNoItemLayout;
    public static TextView mTextNoOfItems;
    /**
     * Set in onCreate from the intent, and read by makeCall for the event id and by getResult for
     * the class type and club message.
     */
    public static ShowDetails showDetails;
    private FloatingActionButton mCartButton;
    public static Animation animSlide;
    /**
     * Replaced in getResult before each schedule, because a Timer that has been cancelled throws
     * IllegalStateException if it is scheduled again.
     */
    private Timer timer = new Timer();
    /**
     * Defaults to 0 when the extra is missing; it tints the cart button and is passed to each
     * adapter.
     */
    private int colour;
    public static RelativeLayout mLayoutFooter;
    /**
     * Number of dogs in the cart. Each successful load resets it to zero and recounts it, and cart
     * callbacks adjust it by deltas in between.
     */
    public static int mNoOfItems;
    public static EligibleDogListAdapter eligibleDogListAdapter;

    //service result...
    private String Dog_sex, Dog_id, breed_name, dog_age, selected_class, Dog_mic_no, Dog_name, breed_id, Cart_status, Dog_dob,
            Dog_kci_number, Dog_class_name, Dog_class_value, Dog_Selected_Class;

    /**
     * Replaced with a new list for each dog, so that every EligbleDogDetails keeps its own class
     * list.
     */
    private ArrayList<DogClassDetails> mDogClassDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eligible_dog);

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf");
        // Runs after setContentView, because it walks the views already inflated under the content
        // root.
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // initViews dereferences this straight away, so the activity cannot start without the
        // "club_details" extra.
        showDetails = getIntent().getParcelableExtra("club_details");
        colour = getIntent().getIntExtra("colour", 0);

        // initViews must come before makeCall, because getResult uses recyclerView, the footer and
        // the layouts that it looks up.
        initViews();
        initCollapsingToolbar();
        makeCall();
    }

    private void initViews() {
        mClubName = (TextView) findViewById(R.id.txt_club_name);
        mShowName = (TextView) findViewById(R.id.txt_show_name);
        mVenueName = (TextView) findViewById(R.id.txt_venue_name);
        mTextCheckout = (TextView) findViewById(R.id.text_checkout);
        mTextNoOfItems = (TextView) findViewById(R.id.text_no_items);
        mCartButton = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (RecyclerView) findViewById(R.id.eligible_dogs);
        mParentLayout = (LinearLayout) findViewById(R.id.layout_parent);
        mNoItemLayout = (LinearLayout) findViewById(R.id.layout_no_items);
        mLayoutFooter = (RelativeLayout) findViewById(R.id.layout_footer);

        // The span count of 2 here must match the one given to GridSpacingItemDecoration, which
        // computes columns on its own.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mCartButton.setOnClickListener(this);
        mTextCheckout.setOnClickListener(this);

        mClubName.setText(showDetails.getClub_name());
        mShowName.setText(showDetails.getShow_name());
        mVenueName.setText(showDetails.getEvent_venue());

        // Hidden until a load or a cart callback reports a positive count.
        mLayoutFooter.setVisibility(View.GONE);

        mCartButton.setBackgroundTintList(ColorStateList.valueOf(colour));

        //show cart animation start...
        animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom);
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The title stays blank while the bar is expanded; the listener below puts the app name in
        // only when the bar is fully collapsed.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar collapses and expands.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // A value of -1 means the range has not been read yet; it is read once, on the first
            // offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The offset runs from 0 down to minus the range, so with a range of 300 an offset
                // of -300 sums to 0 and counts as fully collapsed.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    public void makeCall() {
        // When offline, no request is made and nothing is shown, so the list keeps whatever it
        // held before.
        if (NetworkStatus.isOnline(ActivityEligibleDogList.this)) {
            JSONObject jsonObject = new JSONObject();

            JSONObject searchString = new JSONObject();
            try {
                // The body is the same on every call; only the URL path below changes.
                jsonObject.put("per_page", "");
                jsonObject.put("page_no", "");
                searchString.put("dog_name", "");
                searchString.put("kci_no", "");
                searchString.put("breed_name", "");
                searchString.put("sex", "");

                jsonObject.put("search", searchString);
                // Built from the session user id and the event id, for example user "12" and event
                // "7" give "/eligible_doglist/12/7".
                String webservice = "/eligible_doglist/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + showDetails.getEvent_id();

                // The constructor starts the request itself; the response comes back through
                // getResult.
                new EligibleDogList(webservice, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static, so any caller can show a message in the coordinator layout of the last created
     * activity.
     */
    public static void ShowSnakBar(String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_checkout:
                // Passes the same show details on to the cart screen under the same extra key.
                startActivity(new Intent(getApplicationContext(), ActivityCartList.class).putExtra("club_details", showDetails));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Enter Dog Name");

        MenuItemCompat.setOnActionExpandListener(myActionMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // restore the full list when the search closes; before the list loads, or
                        // when it failed, there is no adapter to restore
                        if (eligibleDogListAdapter != null)
                            eligibleDogListAdapter.setFilter(CommonData.dogDetails);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The up arrow in the toolbar behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Filtering already happens on each text change, so a submit has nothing to add; returning
        // false leaves it to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters the full CommonData list rather than the adapter's current rows, so deleting
        // characters widens the results again.
        List<EligbleDogDetails> filteredList = filter(CommonData.dogDetails, newText);
        if (eligibleDogListAdapter != null)
            eligibleDogListAdapter.setFilter(filteredList);
        return true;
    }

    /**
     * Case-insensitive substring match on the dog name, keeping list order. For example, "rex"
     * matches "T-Rex", and an empty query matches every dog.
     */
    private List<EligbleDogDetails> filter(List<EligbleDogDetails> dogDetails, String query) {
        query = query.toLowerCase();
        final List<EligbleDogDetails> filteredEventList = new ArrayList<>();
        for (EligbleDogDetails details : dogDetails) {
            final String text = details.getDog_name().toLowerCase();
            if (text.contains(query)) {
                filteredEventList.add(details);
            }
        }
        return filteredEventList;
    }

    private class EligibleDogList implements APIResult {

        public EligibleDogList(String webserviceUrl, JSONObject postParams) {
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityEligibleDogList.this, this, postParams, false);
            service.execute(webserviceUrl);
        }

        @Override
        public void getResult(boolean status, final String responsestring) {
            // A false status takes the else branch, which shows the response text as a toast.
            if (status) {
                try {
                    if (CommonData.dogDetails.size() > 0) {
                        // Cleared before refilling so that a reload after a cart change does not
                        // duplicate the dogs.
                        CommonData.dogDetails.clear();
                    }
                    // Recounted below from Cart_status, replacing any deltas applied by the cart
                    // callbacks.
                    mNoOfItems = 0;
                    JSONObject mainObj = new JSONObject(responsestring);
                    // When the error flag is true, the list is swapped for the no-items layout.
                    if (!mainObj.getBoolean("error")) {
                        JSONArray jsonArray = mainObj.getJSONObject("message").getJSONArray("dog_list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mDogClassDetails = new ArrayList<>();
                            Dog_sex = jsonArray.getJSONObject(i).getString("Dog_sex");
                            Dog_id = jsonArray.getJSONObject(i).getString("Dog_id");
                            breed_name = jsonArray.getJSONObject(i).getString("breed_name");
                            dog_age = jsonArray.getJSONObject(i).getString("dog_age");
                            selected_class = jsonArray.getJSONObject(i).getString("selected_class");
                            Dog_mic_no = jsonArray.getJSONObject(i).getString("Dog_mic_no");
                            Dog_name = jsonArray.getJSONObject(i).getString("Dog_name");
                            breed_id = jsonArray.getJSONObject(i).getString("breed_id");
                            Cart_status = jsonArray.getJSONObject(i).getString("Cart_status");
                            // Only "A" counts as in the cart; for example, statuses "A", "A" and
                            // anything else give a count of 2.
                            if (Cart_status.equals("A"))
                                mNoOfItems++;
                            Dog_dob = jsonArray.getJSONObject(i).getString("Dog_dob");
                            Dog_kci_number = jsonArray.getJSONObject(i).getString("Dog_kci_number");


                            // class_det is read as a string and then parsed, so a missing or
                            // non-array value throws JSONException and ends the whole parse.
                            JSONArray mClassTypeArray = new JSONArray(jsonArray.getJSONObject(i).getString("class_det"));
                            // Shows that are not "OBS" get a leading placeholder entry, "NO" /
                            // "Select Class", ahead of the server's classes.
                            if (!showDetails.getClass_type().equals("OBS")) {
                                DogClassDetails details = new DogClassDetails("NO", "Select Class", "");
                                mDogClassDetails.add(details);
                            }
                            if (mClassTypeArray.length() > 0) {
                                if (mClassTypeArray != null) {
                                    for (int j = 0; j < mClassTypeArray.length(); j++) {
                                        Dog_class_name = mClassTypeArray.getJSONObject(j).getString("class");
                                        Dog_class_value = mClassTypeArray.getJSONObject(j).getString("class_name");
                                        // optString gives an empty string when "selected" is
                                        // absent, whereas "class" and "class_name" are required by
                                        // getString.
                                        Dog_Selected_Class = mClassTypeArray.getJSONObject(j).optString("selected");
                                        DogClassDetails details = new DogClassDetails(Dog_class_name, Dog_class_value, Dog_Selected_Class);
                                        mDogClassDetails.add(details);
                                    }
                                }
                            }
                            if (showDetails.getClass_type().equals("OBS")){
                                // The first argument is TYPE_OBC for "OBS" shows and TYPE_FCI for all
                                // others; the rest of the fields are the same in both branches.
                                EligbleDogDetails details = new EligbleDogDetails(EligbleDogDetails.TYPE_OBC, Dog_sex, Dog_id, breed_name, dog_age,
                                        selected_class, Dog_mic_no, Dog_name, breed_id, Cart_status, Dog_dob, Dog_kci_number, mDogClassDetails);

                                CommonData.dogDetails.add(details);
                                Log.e("ShowDetails", details.toString());
                            }

                            else {
                                EligbleDogDetails details = new EligbleDogDetails(EligbleDogDetails.TYPE_FCI, Dog_sex, Dog_id, breed_name, dog_age,
                                        selected_class, Dog_mic_no, Dog_name, breed_id, Cart_status, Dog_dob, Dog_kci_number, mDogClassDetails);

                                CommonData.dogDetails.add(details);
                                Log.e("ShowDetails", details.toString());
                            }
                            Log.e("Success Message", CommonData.showDetails.toString());
                            // This runs inside the loop, so a new adapter is made for each dog;
                            // the last one wraps the full list and is the one that search
                            // filtering uses. When dog_list is empty, no adapter is set and the
                            // previous one stays.
                            if (CommonData.dogDetails.size() > 0) {
                                eligibleDogListAdapter = new EligibleDogListAdapter(ActivityEligibleDogList.this, CommonData.dogDetails, colour, ActivityEligibleDogList.this,
                                        showDetails.getClub_msg2());
                                recyclerView.setAdapter(eligibleDogListAdapter);
                            }
                        }

                        if (mNoOfItems > 0) {
                            // The footer is shown by a timer task: the first run comes after 1000
                            // ms, then every 2000 ms until the count is positive. A reload after a
                            // cart change needs a new timer, as the first run cancelled the old one.
                            timer.cancel();
                            timer = new Timer();
                            timer.schedule(new MyTimerTask(), 1000, 2000);
                        }
                    } else {
                        mParentLayout.setVisibility(View.GONE);
                        mNoItemLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                // The toast is posted to the UI thread and shows the raw response string.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), responsestring);
                    }
                });
            }
        }
    }

    @Override
    public void cartAdded(int count, int position) {

        // count is added as a delta, then makeCall reloads the list, and the server response
        // recomputes mNoOfItems from Cart_status.
        mNoOfItems = mNoOfItems + count;
        // The count is concatenated into a String, because setText(int) would treat the number as
        // a string resource id.
        mTextNoOfItems.setText("" + mNoOfItems);
        showCart(mNoOfItems);
        makeCall();
    }

    /**
     * Subtracts its argument from the count. For example, a count of 3 and an argument of 1 leave
     * 2 on the footer, while 0 or below hides the footer.
     */
    public static void cartDeleted(int pos) {
        mNoOfItems = mNoOfItems - pos;
        mTextNoOfItems.setText("" + mNoOfItems);
        showCart(mNoOfItems);
    }

    @Override
    public void itemDeleted(int pos) {
        mNoOfItems = mNoOfItems - pos;
        mTextNoOfItems.setText("" + mNoOfItems);
        showCart(mNoOfItems);
    }

    /**
     * A positive size shows the footer with the slide animation; zero or a negative size hides it.
     */
    public static void showCart(int size) {
        if (size > 0) {
            mLayoutFooter.setVisibility(View.VISIBLE);
            mLayoutFooter.setAnimation(animSlide);
            mTextNoOfItems.setText("" + size);
        } else
            mLayoutFooter.setVisibility(View.GONE);
    }

    /**
     * Runs on the Timer's own thread, so the view work is posted to the UI thread. Runs that see a
     * count of zero or less do nothing, and the timer keeps firing every 2000 ms.
     */
    private class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNoOfItems > 0) {
                        mLayoutFooter.setVisibility(View.VISIBLE);
                        mLayoutFooter.setAnimation(animSlide);
                        mTextNoOfItems.setText("" + mNoOfItems);
                        // Stops further runs once the footer is shown; the cancelled timer cannot
                        // be reused, which is why getResult creates a new one.
                        timer.cancel();
                    }
                }
            });
        }
    }



    /**
     * Splits the spacing so that every item gets equal width. With a spacing of 10, 2 columns and
     * edges included, column 0 gets left 10 and right 5, and column 1 gets left 5 and right 10, so
     * the gap between them is 5 + 5 = 10.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Assumes every item spans one column; with 2 columns, position 5 falls in column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every row gets bottom spacing, which keeps
                // the gaps between rows equal to spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with a spacing of 10, column 0 gets left 0 and right 5, and
                // column 1 gets left 5 and right 0, so outer edges are flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels, rounded to the nearest pixel; for example, 10
     * dp at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }
}
