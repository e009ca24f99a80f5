/*
 * Shows the points one dog has won. The header text comes from the launching Intent and the rows
 * come from a network request. onCreate reads the extras, builds the views and, when the device is
 * online, creates a ResultList. Its constructor sends the request, passing this activity as
 * context and itself as the callback. getResult parses the reply into WinningList objects held in
 * the shared CommonData.winningLists, which backs a ShowResultsAdapter on the RecyclerView. The
 * collapsing app bar shows the app name only while fully collapsed.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShowResults extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView mDogName, mBreedName, mOwnerName;
    /**
     * Values copied from the launching Intent. getStringExtra gives null for any missing key, and
     * a TextView given null shows empty text.
     */
    private String dog_kci, dogName, breedName, ownerName, trophyId, awardId;
    private ShowResultsAdapter showResultsAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Scratch values overwritten for each array element in getResult. Each row's values are passed
     * into its own WinningList, so only their values at construction time matter.
     */
    private String award, points, bpoints, club_name, show_type, show_name, show_date, show_venue, judge_title, judge_name, judge_country, judge_id, point_calc, taken, win_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_results);

        // Works on the view tree under android.R.id.content, so it has to come after
        // setContentView has inflated the layout.
        new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // The extras must be read before initViews, which copies dogName, breedName and ownerName
        // into the header views; reversing the order would leave the header blank.
        dog_kci = getIntent().getStringExtra("dog_kci");
        dogName = getIntent().getStringExtra("dog_name");
        breedName = getIntent().getStringExtra("breed_name");
        ownerName = getIntent().getStringExtra("owner_name");
        trophyId = getIntent().getStringExtra("trophy_id");
        awardId = getIntent().getStringExtra("award_id");
        initViews();
        initCollapsingToolbar();

        // When offline no request is made and no message is shown, so the list stays empty.
        if (NetworkStatus.isOnline(getApplicationContext())) {
            String WinnerList_API = "dog_winning_list";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("kci_no", dog_kci);
                // The path segments are year, award, trophy; for example year "5", awardId "2" and
                // trophyId "7" give "dog_winning_list/5/2/7". The dog's KCI number travels in the
                // JSON body, not in the path.
                WinnerList_API = WinnerList_API + "/" + SessionSave.getSession("YEAR_ID", getApplicationContext()) + "/" + awardId + "/" + trophyId;
                // The constructor starts the request, so no reference needs to be kept; the reply
                // arrives through getResult.
                new ResultList(WinnerList_API, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        mDogName = (TextView) findViewById(R.id.txt_dog_name);
        mBreedName = (TextView) findViewById(R.id.txt_breed_name);
        mOwnerName = (TextView) findViewById(R.id.txt_owner_name);
        mRecyclerView = (RecyclerView) findViewById(R.id.show_results);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's overflow menu button uses the info drawable instead of the default three
        // dots.
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.info));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Points");
        mDogName.setText(dogName);
        mBreedName.setText(breedName);
        mOwnerName.setText(ownerName);

    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The title stays blank while the bar is expanded; the offset listener below switches it.
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 marks the range as not yet read. It is read once on the first callback and then
            // cached, so a later change in app-bar height is not picked up.
            int scrollRange = -1;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and the app name
                // appears.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in initViews arrives as android.R.id.home and acts as Back; all
        // other items go to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new Dialog from R.layout.dialog on each call and shows it; nothing here dismisses
     * it, so it closes through the dialog's own cancel handling.
     */
    public void showPointsInfoDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Custom Dialog");
        dialog.show();
    }


    /**
     * Callback object for one request: it sends the request from its constructor and receives the
     * outcome in getResult.
     */
    private class ResultList implements APIResult {

        public ResultList(String url, JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityShowResults.this, this, jsonObject, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    // The list is shared through CommonData, so it is emptied first to drop rows
                    // from an earlier screen; an error reply therefore leaves it empty.
                    if (CommonData.winningLists.size() > 0) {
                        CommonData.winningLists.clear();
                    }
                    JSONObject jsonResponse = new JSONObject(result);
                    // Rows are read only when the reply's error flag is false; otherwise nothing
                    // new is shown.
                    if (!jsonResponse.getBoolean("error")) {
                        JSONArray mJsonArrayMessage = jsonResponse.getJSONObject("message").getJSONArray("winnings");
                        for (int i = 0; i < mJsonArrayMessage.length(); i++) {

                            // getString throws JSONException when a key is absent, which ends the
                            // loop. Keys are case-sensitive, so "Judge_name" and "Judge_country"
                            // must match the reply exactly.
                            win_id = mJsonArrayMessage.getJSONObject(i).getString("id");
                            award = mJsonArrayMessage.getJSONObject(i).getString("award");
                            points = mJsonArrayMessage.getJSONObject(i).getString("points");
                            bpoints = mJsonArrayMessage.getJSONObject(i).getString("bpoints");
                            club_name = mJsonArrayMessage.getJSONObject(i).getString("club_name");
                            show_type = mJsonArrayMessage.getJSONObject(i).getString("show_type");
                            show_name = mJsonArrayMessage.getJSONObject(i).getString("show_name");
                            show_date = mJsonArrayMessage.getJSONObject(i).getString("show_date");
                            show_venue = mJsonArrayMessage.getJSONObject(i).getString("show_venue");
                            judge_title = mJsonArrayMessage.getJSONObject(i).getString("judge_title");
                            judge_name = mJsonArrayMessage.getJSONObject(i).getString("Judge_name");
                            judge_country = mJsonArrayMessage.getJSONObject(i).getString("Judge_country");
                            judge_id = mJsonArrayMessage.getJSONObject(i).getString("judge_id");
                            point_calc = mJsonArrayMessage.getJSONObject(i).getString("point_calc");
                            taken = mJsonArrayMessage.getJSONObject(i).getString("taken");
                            WinningList winningList = new WinningList(win_id ,award, points, bpoints, club_name, show_type, show_name, show_date, show_venue, judge_title, judge_name, judge_country, judge_id, point_calc, taken);
                            CommonData.winningLists.add(winningList);
                            // The adapter is rebuilt and attached on each pass, so if parsing
                            // stops part way, the rows read so far are still shown. An empty
                            // winnings array attaches no adapter.
                            showResultsAdapter = new ShowResultsAdapter(getApplicationContext(), CommonData.winningLists, awardId);
                            mRecyclerView.setAdapter(showResultsAdapter);
                            showResultsAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                // On failure, the result string itself is shown as the Snackbar message.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
