/*
 * Fetches shows from the server when its view is created and lists them in a RecyclerView.
 * onCreateView sets up the list and, only when NetworkStatus reports a connection, builds a search
 * body filtered by show_type "P" and pc_status "Y" and hands it to a ShowList. ShowList sends the
 * body through APIService_Volley_JSON, passing itself as the callback. Its getResult rebuilds the
 * static CommonData.clubResults and attaches a ClubResultsAdapter. OtherResultsFragment fills that
 * same static list with a different filter, so the entries left in it come from whichever response
 * was handled last.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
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

public class PointedFragment extends Fragment {

    private CoordinatorLayout coordinatorLayout;
    private ClubResultsAdapter clubResultsAdapter;
    private Context mContext;

    /**
     * These fields are reused for every show parsed in getResult and keep the last show's values
     * once the loop ends.
     */
    private String show_id,club_name,show_name,show_type,show_date,show_venue,judge_title,Judge_name,
            Judge_country,point_calc;

    private RecyclerView mListShows;
    private RecyclerView.LayoutManager mLayoutManager;
    private boolean doInOnAttach = false;

    public PointedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_club_results, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        mListShows = (RecyclerView) view.findViewById(R.id.rcv_club_results);

        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);

        // When offline no request is made, and the list stays empty with no message to the user.
        if(NetworkStatus.isOnline(getContext())) {
            JSONObject objSend = new JSONObject();
            JSONObject searchObject = new JSONObject();
            try {
                // Paging values are sent empty, and apart from the two filters every search key is
                // an empty string.
                objSend.put("per_page", "");
                objSend.put("page_no", "");

                searchObject.put("show_type", "P");
                searchObject.put("pc_status", "Y");
                searchObject.put("club_name", "");
                searchObject.put("show_name", "");
                searchObject.put("show_date", "");
                searchObject.put("show_venue", "");
                searchObject.put("judge", "");
                objSend.put("search",searchObject);

                // Creating ShowList is enough to send the request, since its constructor calls
                // execute right away.
                new ShowList("updated_showlist/3", objSend);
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
    private class ShowList implements APIResult{
        public ShowList(String str, JSONObject json){
            APIService_Volley_JSON service=new APIService_Volley_JSON(getContext(),ShowList.this,json,false);
            service.execute(str);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    // The shared list is emptied before the response is parsed. A reply whose
                    // error flag is true, or one that fails to parse, therefore leaves it empty.
                    if(CommonData.clubResults.size() > 0){
                        CommonData.clubResults.clear();
                    }
                    JSONObject objresult = new JSONObject(result);
                    // A missing or mistyped error, message or shows key throws JSONException,
                    // which the catch below absorbs.
                    if (!objresult.getBoolean("error")) {
                        JSONObject message1 = objresult.getJSONObject("message");
                        JSONArray exhibit = message1.getJSONArray("shows");

                        for (int i = 0; i < exhibit.length(); i++) {

                            // A show missing any of these keys throws inside getString, ending the
                            // loop there. Shows before it remain in the list and stay displayed.
                            show_id = exhibit.getJSONObject(i).getString("id");
                            club_name = exhibit.getJSONObject(i).getString("club_name");
                            show_name = exhibit.getJSONObject(i).getString("show_name");
                            show_type = exhibit.getJSONObject(i).getString("show_type");
                            show_date = exhibit.getJSONObject(i).getString("show_date");
                            show_venue = exhibit.getJSONObject(i).getString("show_venue");
                            judge_title = exhibit.getJSONObject(i).getString("judge_title");
                            Judge_name = exhibit.getJSONObject(i).getString("Judge_name");
                            Judge_country = exhibit.getJSONObject(i).getString("Judge_country");
                            point_calc = exhibit.getJSONObject(i).getString("point_calc");

                            ClubResults clubResults = new ClubResults(show_id, club_name,
                                    show_name, show_type, show_date, show_venue, judge_title,
                                    Judge_name, Judge_country, point_calc);

                            CommonData.clubResults.add(clubResults);

                            clubResultsAdapter = new ClubResultsAdapter(getContext(), CommonData.clubResults);
                            mListShows.setAdapter(clubResultsAdapter);
                        }
                    }
                } catch (JSONException js) {
                    js.printStackTrace();
                }catch (NullPointerException js) {
                    js.printStackTrace();
                }catch (Exception js) {
                }

            }else {
                // The result text from the service is shown as-is in the Snackbar.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }
    }


}
