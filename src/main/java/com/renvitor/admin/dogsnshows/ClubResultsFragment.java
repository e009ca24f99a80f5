/*
 * Loads club shows filtered by a show type and a status, and lists them in a RecyclerView. Once
 * the fragment has been created and becomes visible while online, it sends a search request
 * through ShowList, and the reply is handled in ShowList.getResult. A successful reply replaces
 * the shared CommonData.clubResults list and sets an adapter built from a copy of it. An error
 * reply swaps the list layout for the empty layout, and a failed request shows its message in a
 * Snackbar.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClubResultsFragment extends Fragment{

    private CoordinatorLayout coordinatorLayout;
    /**
     * Argument keys for getInstance; EXTRA_MESSAGE_ID carries the show type and
     * EXTRA_MESSAGE_STATUS the show status.
     */
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_MESSAGE_STATUS = "EXTRA_MESSAGE_STATUS";

    private RecyclerView mListShows;
    private RecyclerView.LayoutManager mLayoutManager;
    private ClubResultsAdapter clubResultsAdapter;
    /**
     * Set true in onCreate and never cleared, so setUserVisibleHint only starts a load once the
     * fragment has been created.
     */
    private boolean isVisible = false;
    /**
     * Scratch fields that are overwritten for each show as a reply is parsed; afterwards they hold
     * the values of the last show parsed.
     */
    private String show_id, club_name, show_name, show_type, show_date, show_venue, judge_title, Judge_country, Judge_name, point_calc;
    private LinearLayout layout_parent, layout_child;

    private String showType;
    private String showStatus;

    /**
     * The arguments set here are copied into showType and showStatus by onCreateView, and the
     * search request then sends them.
     */
    public static ClubResultsFragment getInstance(String showType, String showStatus){
        ClubResultsFragment f1 = new ClubResultsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID, showType);
        args.putString(EXTRA_MESSAGE_STATUS, showStatus);
        f1.setArguments(args);
        return f1;
    }

    /**
     * The arguments carry neither key, so Bundle.getString returns null and onCreateView sets
     * showType and showStatus to null.
     */
    public static ClubResultsFragment getInstance(){
        ClubResultsFragment f1 = new ClubResultsFragment();
        Bundle args = new Bundle();
        f1.setArguments(args);
        return f1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs each time the fragment is shown after creation. When offline, nothing is requested
        // and the list keeps whatever it last showed.
        if (isVisibleToUser && isVisible) {
            // load the show list whenever the created fragment becomes visible
            if(NetworkStatus.isOnline(getContext())){
                JSONObject jobj = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();

                try {
                    // The paging fields and the other search filters are sent as empty strings, so
                    // only show_type and pc_status carry values.
                    jobj.put("per_page", "");
                    jobj.put("page_no", "");

                    jsonObject2.put("show_type", showType);
                    jsonObject2.put("pc_status", showStatus);
                    jsonObject2.put("club_name", "");
                    jsonObject2.put("show_name", "");
                    jsonObject2.put("show_date", "");
                    jsonObject2.put("show_venue", "");
                    jsonObject2.put("judge", "");

                    jobj.put("search", jsonObject2);
                    // The path ends with the year id stored in the session under "YEAR_ID"; for
                    // example, an id of 7 gives "updated_showlist/7".
                    String url = "updated_showlist/"+SessionSave.getSession("YEAR_ID", getContext());
                    // The constructor starts the request, and the reply arrives later in
                    // ShowList.getResult.
                    new ShowList(url, jobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        isVisible = true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

            // This runs after onCreateView, so getView() returns the inflated tree and every view
            // in it gets the bold font asset.
            FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams_Bold.ttf");
            fontChanger.replaceFonts((ViewGroup)this.getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_results, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        mListShows = (RecyclerView) view.findViewById(R.id.rcv_club_results);
        layout_parent = (LinearLayout)view.findViewById(R.id.layout_parent);
        layout_child = (LinearLayout)view.findViewById(R.id.layout_child);
        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);
        // This is the only place showType and showStatus are set; they come from the arguments
        // that getInstance stored.
        showType = getArguments().getString(EXTRA_MESSAGE_ID);
        showStatus = getArguments().getString(EXTRA_MESSAGE_STATUS);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Handles one show-list request. The constructor sends it, and getResult fills the shared list
     * and updates the views from the reply.
     */
    private class ShowList implements APIResult {


        public ShowList(String url, JSONObject jsonObject2){
            new APIService_Volley_JSON(getContext(), this,jsonObject2, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    // The shared list is emptied before parsing, so it ends up empty even when the
                    // reply is an error or does not parse.
                    if (CommonData.clubResults.size() > 0) {
                        CommonData.clubResults.clear();
                    }
                    JSONObject mJsonObject = new JSONObject(result);

                    // A missing "error" key throws JSONException, and the catch below leaves the
                    // views as they were.
                    if (!mJsonObject.getBoolean("error")) {
                        // The list comes back if an earlier reply showed the empty layout.
                        layout_parent.setVisibility(View.VISIBLE);
                        layout_child.setVisibility(View.GONE);
                        JSONObject mJsonObject1 = mJsonObject.getJSONObject("message");
                        JSONArray mJsonArray = mJsonObject1.getJSONArray("shows");

                        // getString throws when a field is missing. That stops the loop and leaves
                        // the shows parsed so far both in the list and on screen.
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            show_id = mJsonArray.getJSONObject(i).getString("id");
                            club_name = mJsonArray.getJSONObject(i).getString("club_name");
                            show_name = mJsonArray.getJSONObject(i).getString("show_name");
                            show_type = mJsonArray.getJSONObject(i).getString("show_type");
                            show_date = mJsonArray.getJSONObject(i).getString("show_date");
                            show_venue = mJsonArray.getJSONObject(i).getString("show_venue");
                            judge_title = mJsonArray.getJSONObject(i).getString("judge_title");
                            Judge_name = mJsonArray.getJSONObject(i).getString("Judge_name");
                            Judge_country = mJsonArray.getJSONObject(i).getString("Judge_country");
                            point_calc = mJsonArray.getJSONObject(i).getString("point_calc");

                            ClubResults clubResults = new ClubResults(show_id, club_name, show_name, show_type, show_date, show_venue, judge_title,
                                    Judge_name, Judge_country, point_calc);
                            CommonData.clubResults.add(clubResults);

                            // The adapter gets a copy of the shared list, so a later clear of
                            // CommonData.clubResults does not change what it shows. An empty
                            // "shows" array sets no adapter, and the previous one stays in place.
                            clubResultsAdapter = new ClubResultsAdapter(getContext(), new ArrayList<>(CommonData.clubResults));
                            mListShows.setAdapter(clubResultsAdapter);
                            clubResultsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An error reply hides the list and shows the empty-state layout.
                        layout_parent.setVisibility(View.GONE);
                        layout_child.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }

            } else {
                // On failure, result holds the message that the Snackbar shows.
                Snackbar.make(coordinatorLayout,result,Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
