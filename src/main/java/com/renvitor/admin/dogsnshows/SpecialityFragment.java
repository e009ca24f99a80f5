/*
 * Lists shows of type "SS" with pc_status "Y". When its view is created and the device is online,
 * it sends a search object with blank paging and blank text filters to "updated_showlist/3".
 * ShowList parses each entry of "message.shows" into a ClubResults object, stores it in the static
 * CommonData.clubResults list and binds a ClubResultsAdapter over that list to the RecyclerView.
 * Anything else that reads the static list sees its contents replaced on every successful reply.
 * When the device is offline, no request is sent and the list stays empty with no message.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialityFragment extends Fragment{

    private CoordinatorLayout coordinatorLayout;
    private RecyclerView mListShows;
    private ClubResultsAdapter clubResultsAdapter;
    /**
     * These fields hold one row's values only while the parse loop runs; each row overwrites the
     * previous one.
     */
    private String show_id, club_name, show_name, show_type, show_date, show_venue, judge_title, Judge_name, Judge_country, point_calc;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_results, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        mListShows = (RecyclerView) view.findViewById(R.id.rcv_club_results);
        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);

        // The request is sent once per view creation; returning to a destroyed view sends a new
        // one.
        if (NetworkStatus.isOnline(getContext())) {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject_search = new JSONObject();
            try {
                // Only show_type and pc_status are filled in; the paging fields and the other
                // filters are sent as empty strings.
                jsonObject.put("per_page","");
                jsonObject.put("page_no","");
                jsonObject_search.put("show_type", "SS");
                jsonObject_search.put("pc_status","Y");
                jsonObject_search.put("club_name", "");
                jsonObject_search.put("show_name", "");
                jsonObject_search.put("show_date", "");
                jsonObject_search.put("show_venue", "");
                jsonObject_search.put("judge", "");
                jsonObject.put("search",jsonObject_search);
                // Constructing ShowList starts the request; its getResult fills the list later.
                new ShowList("updated_showlist/3", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class ShowList implements APIResult {
        public ShowList(String url, JSONObject jsonObject) {
            new APIService_Volley_JSON(getContext(), this, jsonObject, false).execute(url);
        }

        public void getResult(boolean isSuccess, String result) {
            if(isSuccess == true){
                try {
                    // The shared list is cleared before the reply is parsed, so repeated loads
                    // don't pile up rows. It also means that an error reply or a parse failure
                    // leaves the list empty.
                    if (CommonData.clubResults.size() > 0) {
                        CommonData.clubResults.clear();
                    }
                    JSONObject jsonObject=new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        JSONObject jsonObj = jsonObject.getJSONObject("message");
                        JSONArray jsonArray = jsonObj.getJSONArray("shows");
                        // Each row needs all ten keys. A missing key throws JSONException and
                        // stops the loop, but rows already added stay in the list and remain
                        // bound.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            show_id = jsonArray.getJSONObject(i).getString("id");
                            club_name = jsonArray.getJSONObject(i).getString("club_name");
                            show_name = jsonArray.getJSONObject(i).getString("show_name");
                            show_type = jsonArray.getJSONObject(i).getString("show_type");
                            show_date = jsonArray.getJSONObject(i).getString("show_date");
                            show_venue = jsonArray.getJSONObject(i).getString("show_venue");
                            judge_title = jsonArray.getJSONObject(i).getString("judge_title");
                            Judge_name = jsonArray.getJSONObject(i).getString("Judge_name");
                            Judge_country = jsonArray.getJSONObject(i).getString("Judge_country");
                            point_calc = jsonArray.getJSONObject(i).getString("point_calc");

                            ClubResults clubResultsAdd = new ClubResults(show_id, club_name, show_name, show_type, show_date, show_venue, judge_title,  Judge_name, Judge_country, point_calc);
                            CommonData.clubResults.add(clubResultsAdd);
                            // A new adapter is built and set on every pass, so after the loop the
                            // last one covers all rows. With zero shows, no adapter is set at all.
                            clubResultsAdapter = new ClubResultsAdapter(getContext(), CommonData.clubResults);
                            mListShows.setAdapter(clubResultsAdapter);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }else {
                // On failure the result text is shown directly, without the runOnUiThread wrapper
                // that SignUpScreen uses.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }//getResult
    }//Show List
}
