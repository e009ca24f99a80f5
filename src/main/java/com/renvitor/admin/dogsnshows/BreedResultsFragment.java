/*
 * Shows a list of dog results for one trophy, loaded from the server whenever the fragment becomes
 * visible to the user. The factory stores the trophy id and award name in the arguments, and
 * onCreateView reads them back and sets up the list. setUserVisibleHint builds an empty search
 * request and hands it to ResultList. ResultList sends it through APIService_Volley_JSON, refills
 * the shared CommonData.dogResults list from the reply, and switches between the list layout and
 * the empty layout. The request URL uses trophyId, which is filled in onCreateView.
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

public class BreedResultsFragment extends Fragment {
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_MESSAGE_STATUS = "EXTRA_MESSAGE_STATUS";
    /**
     * Set true in onCreate; setUserVisibleHint checks it so that no request is sent for a hint
     * that arrives before the fragment is created.
     */
    private boolean isVisible = false;
    private CoordinatorLayout coordinatorLayout;
    private BreedResultsAdapter breedResultsAdapter;
    private RecyclerView mListShows;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Scratch fields for each row: getResult overwrites them for every result before building a
     * DogResults, so afterwards they hold only the last row's values.
     */
    private String trophyId, kci_no, rank, bred_in, dog_name, breed_name, awardName, owner_name, points;
    private LinearLayout layout_parent, layout_child;

    /**
     * Builds a fragment for one trophy; both values travel in the arguments Bundle, so they
     * survive the fragment being recreated, and onCreateView reads them under the two EXTRA_ keys.
     */
    public static BreedResultsFragment getInstance(String trophyId, String awardName) {
        BreedResultsFragment myFragment = new BreedResultsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID, trophyId);
        args.putString(EXTRA_MESSAGE_STATUS, awardName);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Builds a fragment with an empty arguments Bundle, so getString in onCreateView returns null
     * for both trophyId and awardName.
     */
    public static BreedResultsFragment getInstance() {
        BreedResultsFragment myFragment = new BreedResultsFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A request goes out only when the fragment is now visible, onCreate has run and
        // NetworkStatus reports the device online; when offline nothing happens and the list keeps
        // what it showed before.
        if (isVisibleToUser && isVisible) {
            if (NetworkStatus.isOnline(getContext())) {

                // All six request fields are sent as empty strings, with the four name filters
                // nested under "search", so no paging or filter values reach the server.
                JSONObject jsonObject = new JSONObject();
                JSONObject subobject = new JSONObject();
                try {
                    jsonObject.put("per_page", "");
                    jsonObject.put("page_no", "");
                    subobject.put("dog_name", "");
                    subobject.put("breed_name", "");
                    subobject.put("owner_name", "");
                    subobject.put("breeder_name", "");
                    jsonObject.put("search", subobject);

                    // Path built from the year id saved in the session, a fixed 2 and the trophy;
                    // for example, year id 5 and trophy 12 give all_dog_results/5/2/12.
                    String url = "all_dog_results/" + SessionSave.getSession("YEAR_ID", getContext()) + "/2/" + trophyId;

                    // Creating ResultList sends the request at once; its getResult callback does
                    // the rest.
                    new ResultList(url, jsonObject);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes the fragment's root view and a font file from assets to FontChangeCrawler;
        // getView() is non-null here because onCreateView has already returned.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) this.getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_breed_results, container, false);


        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        mListShows = (RecyclerView) view.findViewById(R.id.rcv_breed_results);
        layout_parent = (LinearLayout) view.findViewById(R.id.layout_parent);
        layout_child = (LinearLayout) view.findViewById(R.id.layout_child);

        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);


        // Reads the values that getInstance stored; getArguments() is non-null for both factories,
        // since each one sets a Bundle.
        trophyId = getArguments().getString(EXTRA_MESSAGE_ID);
        awardName = getArguments().getString(EXTRA_MESSAGE_STATUS);


        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Callback for one results request: the constructor starts the call, and getResult receives
     * either the reply or, on failure, the error text.
     */
    private class ResultList implements APIResult {
        public ResultList(String url, JSONObject jsonObj) {
            APIService_Volley_JSON apiService = new APIService_Volley_JSON(getContext(), this, jsonObj, false);
            apiService.execute(url);


        }

        @Override

        public void getResult(boolean isSuccess, String result) {


            if (isSuccess) {
                try {
                    // The shared list is emptied before parsing, so rows from an earlier trophy or
                    // an earlier reply are not mixed in.
                    if (CommonData.dogResults.size() > 0) {
                        CommonData.dogResults.clear();
                    }
                    JSONObject object = new JSONObject(result);
                    // A reply with "error" false carries message.results, an array of rows; any
                    // other reply shows the empty layout instead.
                    if (!object.getBoolean("error")) {
                        // The list comes back if an earlier reply showed the empty layout.
                        layout_parent.setVisibility(View.VISIBLE);
                        layout_child.setVisibility(View.GONE);
                        JSONObject object_result = object.getJSONObject("message");
                        JSONArray ar_res = object_result.getJSONArray("results");
                        // Each row needs all seven string keys; a missing key makes getString
                        // throw JSONException, which ends the loop, and the rows added up to then
                        // stay in the list.
                        for (int i = 0; i < ar_res.length(); i++) {

                            rank = ar_res.getJSONObject(i).getString("rank");
                            bred_in = ar_res.getJSONObject(i).getString("bred_in");
                            dog_name = ar_res.getJSONObject(i).getString("dog_name");
                            kci_no = ar_res.getJSONObject(i).getString("kci_no");
                            breed_name = ar_res.getJSONObject(i).getString("breed_name");
                            owner_name = ar_res.getJSONObject(i).getString("owner_name");
                            points = ar_res.getJSONObject(i).getString("points");

                            DogResults dogResults = new DogResults(rank, bred_in, dog_name, kci_no, breed_name, owner_name, points);
                            CommonData.dogResults.add(dogResults);

                            // The adapter gets a copy of the shared list, so later clears of
                            // CommonData.dogResults do not change what it shows.
                            breedResultsAdapter = new BreedResultsAdapter(getContext(), new ArrayList<>(CommonData.dogResults), trophyId);
                            mListShows.setAdapter(breedResultsAdapter);
                            breedResultsAdapter.notifyDataSetChanged();

                        }
                    } else {
                        layout_parent.setVisibility(View.GONE);
                        layout_child.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException nde) {
                    nde.printStackTrace();
                } catch (Exception e) {
                }

            } else {
                // On a failed call, result holds the message, which is shown in a long Snackbar
                // anchored to the coordinator layout.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }


        }

    }

}
