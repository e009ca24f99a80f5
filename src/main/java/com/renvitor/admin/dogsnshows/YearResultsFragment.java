/*
 * Shows one trophy's ranked dog results for the year stored in the session, fetched from the
 * server when the page becomes visible. getInstance puts the trophy id into the arguments,
 * onCreateView reads it back, and setUserVisibleHint sends the request only once onCreate has set
 * isVisible and only while the device is online. ResultList gets the reply, refills the static
 * CommonData.dogResults list from its results array and gives the RecyclerView a new adapter built
 * on a copy of that list, or shows the empty layout when the reply reports an error. Fonts are
 * applied to the whole view tree in onActivityCreated.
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

public class YearResultsFragment extends Fragment {

    private RecyclerView mListShows;
    private RecyclerView.LayoutManager mLayoutManager;
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_MESSAGE_STATUS = "EXTRA_MESSAGE_STATUS";
    /**
     * Set in onCreate, so a visibility hint that arrives before the fragment is created sends no
     * request.
     */
    private boolean isVisible = false;
    /**
     * Hold the current row's values only while the reply is parsed; each row overwrites them.
     */
    private String awardName, rank, bred_in, dog_name, kci_no, breed_name, owner_name, points, trophyId;
    private YearResultsAdapter yearResultsAdapter;
    private LinearLayout layout_parent, layout_child;
    private CoordinatorLayout coordinatorLayout;


    /**
     * trophyId and awardName go into the arguments bundle.
     */
    public static YearResultsFragment getInstance(String trophyId, String awardName) {
        YearResultsFragment fragment = new YearResultsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE_ID, trophyId);
        bundle.putString(EXTRA_MESSAGE_STATUS, awardName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With an empty bundle, both getString calls in onCreateView return null, so trophyId is null.
     */
    public static YearResultsFragment getInstance() {
        YearResultsFragment fragment = new YearResultsFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both conditions are needed: the page must be shown to the user and the fragment must
        // already be created.
        if (isVisibleToUser && isVisible) {
            if (NetworkStatus.isOnline(getContext())) {

                JSONObject params = new JSONObject();
                JSONObject search = new JSONObject();
                try {
                    // Paging and every search field are sent empty.
                    params.put("per_page", "");
                    params.put("page_no", "");

                    search.put("dog_name", "");
                    search.put("breed_name", "");
                    search.put("owner_name", "");
                    search.put("breeder_name", "");

                    params.put("search", search);

                    // The path is built from the session's YEAR_ID, a fixed 1 and this fragment's
                    // trophyId, which onCreateView must have read first.
                    String url = "all_dog_results/" + SessionSave.getSession("YEAR_ID", getContext()) + "/1/" + trophyId;
                    // The constructor starts the request itself, so the instance is not kept.
                    new ResultList(url, params);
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
        FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams_Bold.ttf");
        // Runs after onCreateView, so getView() returns the inflated root; the cast needs that
        // root to be a ViewGroup.
        fontChanger.replaceFonts((ViewGroup) getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_year_results, container, false);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        mListShows = (RecyclerView) rootView.findViewById(R.id.rcv_year_results);

        layout_parent = (LinearLayout) rootView.findViewById(R.id.layout_parent);
        layout_child = (LinearLayout) rootView.findViewById(R.id.layout_child);

        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);
        Bundle bundle = getArguments();

        // getArguments() is null if the fragment was built without a bundle; both factory methods
        // always set one.
        trophyId = bundle.getString(EXTRA_MESSAGE_ID);
        awardName = bundle.getString(EXTRA_MESSAGE_STATUS);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class ResultList implements APIResult{
        public ResultList(String url, JSONObject params){
            // Passes this object as the callback, so getResult runs once the request finishes.
            new APIService_Volley_JSON(getContext(), this, params, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess){

                try {
                    // The shared static list is emptied before refilling. Each adapter keeps its
                    // own copy, since another page's reply refills this list.
                    if (CommonData.dogResults.size() > 0) {
                        CommonData.dogResults.clear();
                    }

                    final JSONObject jsonObject = new JSONObject(result);
                    // A reply with error true, or one without the key, which throws JSONException,
                    // never reaches the list code.
                    if (jsonObject.getBoolean("error") == false) {
                        // The list comes back if an earlier reply showed the empty layout.
                        layout_parent.setVisibility(View.VISIBLE);
                        layout_child.setVisibility(View.GONE);

                        final JSONArray result_array = jsonObject.getJSONObject("message").
                                getJSONArray("results");

                        for (int j = 0; j < result_array.length(); j++) {

                            rank = result_array.getJSONObject(j).getString("rank");
                            bred_in = result_array.getJSONObject(j).getString("bred_in");
                            dog_name = result_array.getJSONObject(j).getString("dog_name");
                            kci_no = result_array.getJSONObject(j).getString("kci_no");
                            breed_name = result_array.getJSONObject(j).getString("breed_name");
                            owner_name = result_array.getJSONObject(j).getString("owner_name");
                            points = result_array.getJSONObject(j).getString("points");
                            DogResults dogResults = new DogResults(rank, bred_in, dog_name, kci_no, breed_name, owner_name, points);
                            CommonData.dogResults.add(dogResults);
                            // The adapter is rebuilt after each row, so with three results it is
                            // replaced three times, holding one, two and then three rows; with an
                            // empty results array no adapter is set and the earlier one stays.
                            yearResultsAdapter = new YearResultsAdapter(getContext(), new ArrayList<>(CommonData.dogResults), trophyId);
                            mListShows.setAdapter(yearResultsAdapter);
                            yearResultsAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // No results: show the empty layout instead of the list
                        layout_parent.setVisibility(View.GONE);
                        layout_child.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (Exception e){
                }
            }else {
                // On failure the result string is shown as the message, and the list and layouts
                // are left unchanged.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
