/*
 * Lists the award results of one show. Club, show and venue names come from the Intent and label
 * the header. When the device is online, the rows are fetched from show_results/<showId>.
 * ShowResultClub sends the request from its constructor. Its getResult fills the shared
 * CommonData.showResults with ShowResults objects, then attaches a ShowResultsClubAdapter to the
 * RecyclerView. The window is marked secure, and the collapsing app bar shows the app name only
 * when fully collapsed.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShowResultsClub extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView mClubName, mShowName, mVenueName;
    private String clubName, showName, venue, showId;
    private ShowResultsClubAdapter showResultsClubAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Scratch values overwritten for each result row; each row's values are copied into a new
     * ShowResults object.
     */
    private String award, points, dogName, breedName, ownerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_club_final_results);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // Read before initViews, which writes clubName, showName and venue into the header views.
        showId = getIntent().getStringExtra("show_id");
        clubName = getIntent().getStringExtra("club_name");
        showName = getIntent().getStringExtra("show_name");
        venue = getIntent().getStringExtra("venue");
        initViews();
        initCollapsingToolbar();

        if (NetworkStatus.isOnline(this)) {
            // For example, showId "12" gives "show_results/12"; a missing extra makes showId null,
            // and string concatenation turns it into "show_results/null".
            String ResultList_API = "show_results" + "/" + showId;
            // When offline nothing is requested or shown.
            new ShowResultClub(ResultList_API);
        }
    }

    private void initViews() {
        mClubName = (TextView) findViewById(R.id.txt_club_name);
        mShowName = (TextView) findViewById(R.id.txt_show_name);
        mVenueName = (TextView) findViewById(R.id.txt_venue_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.show_results);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Show Results");
        mClubName.setText(clubName);
        mShowName.setText(showName);
        mVenueName.setText(venue);
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read once on the first callback and cached; -1 means not yet
                // read.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // The sum is zero only when the bar is fully collapsed, for example a range of 300
                // with an offset of -300.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShowResultClub implements APIResult {

        public ShowResultClub(String url) {
            // No request body is sent here, unlike ResultList in ActivityShowResults, which posts
            // the KCI number.
            new APIService_Volley_JSON(ActivityShowResultsClub.this, this, null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    // The shared list is cleared so rows from an earlier show do not mix with
                    // these.
                    if (CommonData.showResults.size() > 0) {
                        CommonData.showResults.clear();
                    }
                    JSONObject jsonResponse = new JSONObject(result);
                    // No error flag is read; if "message" or "results" is absent, a JSONException
                    // is thrown and caught, and no adapter is attached.
                    JSONArray mJsonArrayMessage = jsonResponse.getJSONObject("message").getJSONArray("results");
                    for (int i = 0; i < mJsonArrayMessage.length(); i++) {

                        award = mJsonArrayMessage.getJSONObject(i).getString("award");
                        points = mJsonArrayMessage.getJSONObject(i).getString("points");
                        dogName = mJsonArrayMessage.getJSONObject(i).getString("dog_name");
                        breedName = mJsonArrayMessage.getJSONObject(i).getString("breed_name");
                        ownerName = mJsonArrayMessage.getJSONObject(i).getString("owner_name");
                        ShowResults showResults = new ShowResults(award, points, dogName, breedName, ownerName);
                        CommonData.showResults.add(showResults);

                    }
                    // The adapter is attached once, after the loop, so if parsing fails part way
                    // nothing is shown. An empty results array attaches an empty adapter.
                    showResultsClubAdapter = new ShowResultsClubAdapter(getApplicationContext(), CommonData.showResults);
                    mRecyclerView.setAdapter(showResultsClubAdapter);
                    System.out.println("CommonData.mBreedList "+CommonData.showResults.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {

                // The toast is posted to the UI thread through runOnUiThread, with the failure
                // result string as its text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

}
