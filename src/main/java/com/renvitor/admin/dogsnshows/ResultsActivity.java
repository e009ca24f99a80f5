/*
 * Runs the results menu screen: four animated cards, a year spinner in the action bar, and network
 * handlers that load years, show types and trophy lists. On create it starts the year and
 * show-type requests when online. YearList fills CommonData.yearDetails and sets it as the
 * spinner's adapter. A spinner pick stores the year id under "YEAR_ID" and its name in mYearText.
 * Tapping a trophy card reads that id back, builds a trophy_list path and starts a request. The
 * request's handler refills the shared CommonData.trophyLists, shows the chosen year in a
 * snackbar, and opens a result screen once the bar is dismissed. The club card skips the request
 * and goes straight to the snackbar.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four cards, and onClick dispatches on the tapped view's
 * id.
 */
public class ResultsActivity extends AppCompatActivity implements View.OnClickListener {

    public static Toolbar toolbar;
    /**
     * The four tappable cards, wired to this listener and animated in initViews.
     */
    CardView mCardDogOfYear, mCardBreedAward, mCardIndianBreedAward, mClubWiseAward;
    private Spinner spinner;
    /**
     * Name of the year picked in the spinner, used only in snackbar text; it stays null until the
     * spinner first reports a selection.
     */
    private String mYearText;
    /**
     * Anchor view for every snackbar this screen shows, including those raised from the result
     * handlers.
     */
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        // Applies the CaviarDreams.ttf asset font by passing the content root to
        // FontChangeCrawler. This has to come after setContentView, or there would be no inflated
        // views to pass.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar ran on the
        // line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Results");

        // Views are bound before any request starts, because the result handlers need
        // coordinatorLayout for their snackbars.
        initViews();
        // When offline, no request starts and no message is shown, unlike the card taps. The
        // spinner then never gets an adapter.
        if (NetworkStatus.isOnline(this)) {
            new YearList("yearlist");
            new ShowTypes("show_types");
        }
    }

    private void initViews() {
        // The cards alternate between the slide and slide_opp animations. The first and third
        // cards get one, the second and fourth get the other.
        Animation slideAnimationleft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        Animation slideAnimationRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_opp);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mCardDogOfYear = (CardView) findViewById(R.id.layout_dog_of_the_year);
        mCardBreedAward = (CardView) findViewById(R.id.layout_breed_awards);
        mCardIndianBreedAward = (CardView) findViewById(R.id.layout_indian_breed);
        mClubWiseAward = (CardView) findViewById(R.id.layout_club_results);
        mCardDogOfYear.setOnClickListener(this);
        mCardBreedAward.setOnClickListener(this);
        mCardIndianBreedAward.setOnClickListener(this);
        mClubWiseAward.setOnClickListener(this);

        mCardDogOfYear.startAnimation(slideAnimationleft);
        mCardBreedAward.startAnimation(slideAnimationRight);
        mCardIndianBreedAward.startAnimation(slideAnimationleft);
        mClubWiseAward.startAnimation(slideAnimationRight);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu carries a Spinner as the action view of its spinner item. This is the only
        // place the spinner field is set, and YearList's handler needs it to attach the adapter.
        getMenuInflater().inflate(R.menu.android_action_bar_spinner_menu, menu);

        MenuItem item = menu.findItem(R.id.spinner);
        spinner = (Spinner) item.getActionView();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the YearClassAdapter built over CommonData.yearDetails, which is
                // why the cast to YearDetails holds.
                YearDetails selectedYear = (YearDetails) parent.getAdapter().getItem(position);

                // Storing the id in preferences lets every later card tap read it. It stays there
                // across launches until another year is picked.
                SessionSave.saveSession("YEAR_ID", selectedYear.getYear_id(), getApplicationContext());

                mYearText = selectedYear.getYear_name();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each trophy card builds its path from the stored year id plus a fixed category number.
        // For year id 7, the first card asks for trophy_list/7/1, and the next two ask for
        // trophy_list/7/2 and trophy_list/7/3.
        switch (view.getId()) {
            case R.id.layout_dog_of_the_year:
                String dogOfYearUrl = "trophy_list/" + SessionSave.getSession("YEAR_ID", getApplicationContext()) + "/" + "1";
                if (NetworkStatus.isOnline(getApplicationContext())) {
                    // Constructing the handler sends the request, and nothing keeps a reference to
                    // it. The rest of the flow continues in its getResult.
                    new getTrophy(dogOfYearUrl);

                } else {
                    DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
                }
                break;
            case R.id.layout_breed_awards:
                String breedUrl = "trophy_list/" + SessionSave.getSession("YEAR_ID", getApplicationContext()) + "/" + "2";
                if (NetworkStatus.isOnline(getApplicationContext())) {
                    new getBreedTrophy(breedUrl);

                } else {
                    DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
                }
                break;
            case R.id.layout_indian_breed:
                String indianUrl = "trophy_list/" + SessionSave.getSession("YEAR_ID", getApplicationContext()) + "/" + "3";
                if (NetworkStatus.isOnline(getApplicationContext())) {
                    new getIndianBreedTrophy(indianUrl);

                } else {
                    DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
                }
                break;
            case R.id.layout_club_results:
                // The club card makes no request. It only shows the year bar and opens the club
                // screen once the bar goes away.
                if (NetworkStatus.isOnline(getApplicationContext())) {
                    // If no year has been picked yet, mYearText is null, and string concatenation
                    // makes the bar read "(null)".
                    Snackbar.make(coordinatorLayout, "You have selected year (" + mYearText + ")", Snackbar.LENGTH_SHORT)
                            .addCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    super.onDismissed(snackbar, event);
                                    // A bar that the next card's bar replaced opens nothing.
                                    if (event == DISMISS_EVENT_CONSECUTIVE)
                                        return;
                                    // Every dismissal other than a replacement logs the view event
                                    // and starts the club screen. That includes the timeout and a
                                    // swipe.
                                    Answers.getInstance().logCustom(new CustomEvent("Club Results Viewed")
                                            .putCustomAttribute("Category", "Club Results")
                                            .putCustomAttribute("Length", 350));
                                    startActivity(new Intent(getApplicationContext(), ActivityClubResults.class));
                                }
                            })
                            .show();
                } else {
                    DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
                }
                break;
            default:
                break;
        }

    }


    //------------------------------------Handle Volley Async Response----------------------------------------

    private class getBreedTrophy implements APIResult {

        /**
         * Building the object sends the request. ResultsActivity.this supplies the context, and
         * this object receives getResult.
         */
        public getBreedTrophy(String mUrl) {
            new APIService_Volley_JSON(ResultsActivity.this, this, null, true).execute(mUrl);
        }

        @Override
        public void getResult(boolean isSuccess, final String mJsonResponse) {
            if (isSuccess) {
                try {
                    // The shared list is emptied before the response is parsed. So an error reply
                    // or a parse failure leaves it empty. A failure partway through the loop
                    // leaves only the trophies read before it.
                    if (CommonData.trophyLists.size() > 0)
                        CommonData.trophyLists.clear();


                    JSONObject jsonRootObject = new JSONObject(mJsonResponse);
                    // A reply with error set to true shows the "No Trophies found" bar and opens
                    // nothing. A missing error key makes getBoolean throw, and the JSONException
                    // catch ends the handler.
                    boolean error = jsonRootObject.getBoolean("error");
                    if (!error) {
                        JSONObject msgObject = jsonRootObject.getJSONObject("message");

                        // The expected shape is
                        // {"error":false,"message":{"trophies":[{"trophy_id","award_name","award_short"},
                        // ...]}}. Each array entry becomes one TrophyList, added in array order.
                        JSONArray jsonArray = msgObject.getJSONArray("trophies");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String trophy_id = jsonArray.getJSONObject(i).getString("trophy_id");
                            String award_name = jsonArray.getJSONObject(i).getString("award_name");
                            String award_short = jsonArray.getJSONObject(i).getString("award_short");

                            TrophyList trophyList = new TrophyList(trophy_id, award_name, award_short);
                            CommonData.trophyLists.add(trophyList);

                        }

                        System.out.println("CommonData.mBreedList "+CommonData.yearDetails.size());

                        // The breed screen is started from this bar's dismissal callback rather
                        // than here. So it opens only after the bar times out or is swiped away.
                        Snackbar.make(coordinatorLayout, "You have selected year (" + mYearText + ")", Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        // A bar that the next card's bar replaced opens nothing.
                                        if (event == DISMISS_EVENT_CONSECUTIVE)
                                            return;
                                        Answers.getInstance().logCustom(new CustomEvent("Breed Results Viewed")
                                                .putCustomAttribute("Category", "Breed Results")
                                                .putCustomAttribute("Length", 350));
                                        startActivity(new Intent(getApplicationContext(), ActivityBreedResults.class));
                                    }
                                })
                                .show();
                    } else {
                        Snackbar.make(coordinatorLayout, "No Trophies found ", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {
                // On failure, the response string itself becomes the toast text, posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), mJsonResponse);
                    }
                });
            }
        }

    }

    private class getIndianBreedTrophy implements APIResult {

        public getIndianBreedTrophy(String mUrl) {
            new APIService_Volley_JSON(ResultsActivity.this, this, null, true).execute(mUrl);
        }

        /**
         * Follows the same parsing and snackbar flow as getBreedTrophy. Only the analytics labels
         * differ, and it ends in ActivityIndianBreedResults.
         */
        @Override
        public void getResult(boolean isSuccess, final String mJsonResponse) {
            if (isSuccess) {
                try {
                    // All three trophy handlers share CommonData.trophyLists, so whichever
                    // response is handled last decides its contents.
                    if (CommonData.trophyLists.size() > 0)
                        CommonData.trophyLists.clear();


                    JSONObject jsonRootObject = new JSONObject(mJsonResponse);
                    boolean error = jsonRootObject.getBoolean("error");
                    if (!error) {
                        JSONObject msgObject = jsonRootObject.getJSONObject("message");

                        JSONArray jsonArray = msgObject.getJSONArray("trophies");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String trophy_id = jsonArray.getJSONObject(i).getString("trophy_id");
                            String award_name = jsonArray.getJSONObject(i).getString("award_name");
                            String award_short = jsonArray.getJSONObject(i).getString("award_short");

                            TrophyList trophyList = new TrophyList(trophy_id, award_name, award_short);
                            CommonData.trophyLists.add(trophyList);

                        }

                        System.out.println("CommonData.mBreedList "+CommonData.yearDetails.size());

                        Snackbar.make(coordinatorLayout, "You have selected year (" + mYearText + ")", Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        // A bar that the next card's bar replaced opens nothing.
                                        if (event == DISMISS_EVENT_CONSECUTIVE)
                                            return;
                                        Answers.getInstance().logCustom(new CustomEvent("Indian Breed Results Viewed")
                                                .putCustomAttribute("Category", "Indian Breed Results")
                                                .putCustomAttribute("Length", 350));
                                        startActivity(new Intent(getApplicationContext(), ActivityIndianBreedResults.class));
                                    }
                                })
                                .show();
                    } else {
                        Snackbar.make(coordinatorLayout, "No Trophies found ", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), mJsonResponse);
                    }
                });
            }
        }

    }

    private class getTrophy implements APIResult {

        public getTrophy(String mUrl) {
            new APIService_Volley_JSON(ResultsActivity.this, this, null, true).execute(mUrl);
        }

        /**
         * Follows the same flow as getBreedTrophy, ending in ActivityYearResults for the first
         * card.
         */
        @Override
        public void getResult(boolean isSuccess, final String mJsonResponse) {
            if (isSuccess) {
                try {
                    if (CommonData.trophyLists.size() > 0)
                        CommonData.trophyLists.clear();


                    JSONObject jsonRootObject = new JSONObject(mJsonResponse);
                    boolean error = jsonRootObject.getBoolean("error");
                    if (!error) {
                        JSONObject msgObject = jsonRootObject.getJSONObject("message");

                        JSONArray jsonArray = msgObject.getJSONArray("trophies");

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String trophy_id = jsonArray.getJSONObject(i).getString("trophy_id");
                            String award_name = jsonArray.getJSONObject(i).getString("award_name");
                            String award_short = jsonArray.getJSONObject(i).getString("award_short");

                            TrophyList trophyList = new TrophyList(trophy_id, award_name, award_short);
                            CommonData.trophyLists.add(trophyList);

                        }

                        System.out.println("CommonData.mBreedList "+CommonData.yearDetails.size());

                        Snackbar.make(coordinatorLayout, "You have selected year (" + mYearText + ")", Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        // A bar that the next card's bar replaced opens nothing.
                                        if (event == DISMISS_EVENT_CONSECUTIVE)
                                            return;
                                        Answers.getInstance().logCustom(new CustomEvent("Dog Of The Year Results Viewed")
                                                .putCustomAttribute("Category", "Dog Of The Year Results")
                                                .putCustomAttribute("Length", 350));
                                        startActivity(new Intent(getApplicationContext(), ActivityYearResults.class));
                                    }
                                })
                                .show();
                    } else {
                        Snackbar.make(coordinatorLayout, "No Trophies found ", Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), mJsonResponse);
                    }
                });
            }
        }

    }



    private class YearList implements APIResult {

        public YearList(String mUrl) {
            new APIService_Volley_JSON(ResultsActivity.this, this, null, true).execute(mUrl);
        }

        @Override
        public void getResult(boolean isSuccess, final String mJsonResponse) {
            if (isSuccess) {
                try {
                    // Clearing first means a failed parse leaves the year list empty or partly
                    // filled, not stale.
                    if (CommonData.yearDetails.size() > 0)
                        CommonData.yearDetails.clear();


                    JSONObject jsonRootObject = new JSONObject(mJsonResponse);

                    // No error flag is checked here. A missing message object or yearlist array
                    // throws JSONException, which leaves the list empty and the spinner unchanged.
                    JSONObject msgObject = jsonRootObject.getJSONObject("message");

                    JSONArray jsonArray = msgObject.getJSONArray("yearlist");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each entry needs id, start_date, end_date and year_name. A missing key
                        // makes getString throw, which ends the handler with the entries read so
                        // far still in the list, and skips both the save and the adapter.
                        String year_id = jsonArray.getJSONObject(i).getString("id");
                        String year_start_date = jsonArray.getJSONObject(i).getString("start_date");
                        String year_end_date = jsonArray.getJSONObject(i).getString("end_date");
                        String year_name = jsonArray.getJSONObject(i).getString("year_name");

                        YearDetails yearDetails = new YearDetails(year_id, year_start_date, year_end_date, year_name);
                        CommonData.yearDetails.add(yearDetails);

                    }
                    // The list is also saved as a Gson JSON string under the "yearList" key in
                    // preferences.
                    SessionSave.saveSession("yearList", new Gson().toJson(CommonData.yearDetails), getApplicationContext());
                    System.out.println("CommonData.mBreedList "+CommonData.yearDetails.size());
                    // The adapter holds CommonData.yearDetails itself, not a copy. The next clear
                    // in this handler therefore also empties the list behind the adapter.
                    YearClassAdapter yearAdapter = new YearClassAdapter(getApplicationContext(), R.layout.row_year, R.id.lbl_text, CommonData.yearDetails);
                    // If onCreateOptionsMenu has not run yet, spinner is null, and the
                    // NullPointerException catch ends the handler after the save. With a non-empty
                    // list, the spinner selects its first item. That fires onItemSelected, which
                    // stores that year as YEAR_ID.
                    spinner.setAdapter(yearAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), mJsonResponse);
                    }
                });
            }
        }

    }

    private class ShowTypes implements APIResult {

        public ShowTypes(String mUrl) {
            new APIService_Volley_JSON(ResultsActivity.this, this, null, true).execute(mUrl);
        }

        @Override
        public void getResult(boolean isSuccess, final String mJsonResponse) {
            if (isSuccess) {
                try {
                    // Fills CommonData.showType from message.types, where each entry needs
                    // type_id, type_name and pc_status. The result is saved as JSON under
                    // "showList".
                    if (CommonData.showType.size() > 0)
                        CommonData.showType.clear();


                    JSONObject jsonRootObject = new JSONObject(mJsonResponse);

                    // As in YearList, no error flag is checked before reading message, so a reply
                    // without it ends in the JSONException catch.
                    JSONObject msgObject = jsonRootObject.getJSONObject("message");

                    JSONArray jsonArray = msgObject.getJSONArray("types");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        String type_id = jsonArray.getJSONObject(i).getString("type_id");
                        String type_name = jsonArray.getJSONObject(i).getString("type_name");
                        String pc_status = jsonArray.getJSONObject(i).getString("pc_status");

                        ShowType showType = new ShowType(type_id, type_name, pc_status);
                        CommonData.showType.add(showType);

                    }
                    SessionSave.saveSession("showList", new Gson().toJson(CommonData.showType), getApplicationContext());
                    System.out.println("CommonData.mBreedList "+CommonData.yearDetails.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), mJsonResponse);
                    }
                });
            }
        }

    }

}
