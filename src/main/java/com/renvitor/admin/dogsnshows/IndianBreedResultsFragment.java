/*
 * Loads and lists dog results for one trophy. onCreateView reads the trophy id from the arguments
 * and, if the device is online, posts a blank-search request whose path joins the saved YEAR_ID, a
 * fixed "3" and that id. ResultList parses the reply into the shared CommonData.dogResults list
 * and gives the RecyclerView an IndianBreedResultsAdapter over a copy of it, passing on the same
 * trophy id for the detail screen. A reply flagged as an error hides layout_parent and shows
 * layout_child instead.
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

public class IndianBreedResultsFragment extends Fragment {

    private RecyclerView mListShows;
    private RecyclerView.LayoutManager mLayoutManager;
    private IndianBreedResultsAdapter indianBreedResultsAdapter;
    public static final String EXTRA_MESSAGE_STATUS = "EXTRA_MESSAGE_STATUS";
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    /**
     * Per-row scratch fields overwritten while the reply is parsed; after a parse they hold the
     * last row's values.
     */
    private String dog_name, breed_name, awardName, owner_name, kci_no, bred_in, points, rank;
    private CoordinatorLayout coordinatorLayout;
    private boolean isVisible = false;
    private LinearLayout layout_parent, layout_child;
    private String trophyId;
    /**
     * Stores the trophy id under EXTRA_MESSAGE_ID, the key that onCreateView reads, and the award
     * name under EXTRA_MESSAGE_STATUS.
     */
    public static IndianBreedResultsFragment getInstance(String trophyId, String awardName) {

        IndianBreedResultsFragment indianBreedResultsFragment = new IndianBreedResultsFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID, trophyId);
        args.putString(EXTRA_MESSAGE_STATUS, awardName);
        indianBreedResultsFragment.setArguments(args);

        return indianBreedResultsFragment;
    }

    public static IndianBreedResultsFragment getInstance() {

        IndianBreedResultsFragment indianBreedResultsFragment = new IndianBreedResultsFragment();
        // The empty Bundle keeps getArguments non-null in onCreateView. The trophy id then reads
        // as null, so the request path ends in the text "null", for example
        // "all_dog_results/5/3/null".
        indianBreedResultsFragment.setArguments(new Bundle());

        return indianBreedResultsFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned, so getView gives the inflated tree whose font is
        // replaced.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(),"CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup)getView());

    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_indian_breed_results, container, false);

        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        mListShows = (RecyclerView) view.findViewById(R.id.rcv_indian_breed_results);
        layout_parent = (LinearLayout) view.findViewById(R.id.layout_parent);
        layout_child = (LinearLayout) view.findViewById(R.id.layout_child);

        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);


        trophyId = getArguments().getString(EXTRA_MESSAGE_ID);


        // When offline, no request is sent and no message is shown, so the list stays empty.
        if (NetworkStatus.isOnline(getContext())) {
            JSONObject jsonObject = new JSONObject();
            JSONObject search = new JSONObject();

            try {
                // Each paging and search field is sent as an empty string rather than left out.
                jsonObject.put("per_page", "");
                jsonObject.put("page_no", "");
                search.put("dog_name", "");
                search.put("breed_name", "");
                search.put("owner_name", "");
                search.put("breeder_name", "");

                jsonObject.put("search", search);

                // With a saved YEAR_ID of "5" and trophyId "12", this builds
                // "all_dog_results/5/3/12".
                String strSearch = "all_dog_results" + "/" + SessionSave.getSession("YEAR_ID", getContext()) + "/3/" +  trophyId;

                // Constructing ResultList sends the request at once, and the reply is handled by
                // its getResult.
                new ResultList(strSearch, jsonObject);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class ResultList implements APIResult {

        public ResultList(String endpoint, JSONObject jsonObject) {
            // Passes itself as the callback, so this same object receives the reply to this
            // request.
            new APIService_Volley_JSON(getContext(), this, jsonObject, false).execute(endpoint);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    // The shared static list is cleared before parsing, even if the reply turns
                    // out to be an error. Each adapter keeps its own copy, since the pager's
                    // neighbour page loads at the same moment and refills this list.
                    if (CommonData.dogResults.size() > 0)
                        CommonData.dogResults.clear();

                    JSONObject jsonObject = new JSONObject(result);

                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        // Rows come from message.results. Each row must carry all seven keys, or
                        // getString throws and parsing stops, leaving the rows already added.
                        JSONArray jsonArray = jsonObject.getJSONObject("message").getJSONArray("results");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            rank = jsonArray.getJSONObject(i).getString("rank");
                            bred_in = jsonArray.getJSONObject(i).getString("bred_in");
                            dog_name = jsonArray.getJSONObject(i).getString("dog_name");
                            kci_no = jsonArray.getJSONObject(i).getString("kci_no");
                            breed_name = jsonArray.getJSONObject(i).getString("breed_name");
                            owner_name = jsonArray.getJSONObject(i).getString("owner_name");
                            points = jsonArray.getJSONObject(i).getString("points");

                            DogResults dogResult = new DogResults(rank,bred_in,dog_name,kci_no,breed_name,owner_name,points);
                            CommonData.dogResults.add(dogResult);

                            // A new adapter over a fresh copy of the list is set after every row,
                            // so with three rows three adapters are built and the last one shows
                            // all three.
                            indianBreedResultsAdapter = new IndianBreedResultsAdapter(getContext(), new ArrayList<>(CommonData.dogResults), trophyId);
                            mListShows.setAdapter(indianBreedResultsAdapter);
                            indianBreedResultsAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An error reply swaps the list container for the other layout; the shared
                        // list was already emptied above.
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
                // The failure text from the service is shown exactly as received.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
