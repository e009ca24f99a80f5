/*
 * Lists shows from the shared CommonData.showDetails in a RecyclerView through ClubListAdapter.
 * onCreateView reads the arguments and copies each entry whose show type equals showStatus into
 * showDetailsNew. When that filtered list is empty and the status is not "ALL", it shows the
 * empty-state layout instead. onActivityCreated runs after the view exists and attaches either the
 * whole shared list (for "ALL") or the filtered copy. showType is read from the arguments, but
 * filtering uses only showStatus.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class FragmentUpComingShows extends Fragment {

    /**
     * Holds the subset matching showStatus. It is rebuilt in each onCreateView.
     */
    private ArrayList<ShowDetails> showDetailsNew;
    private CoordinatorLayout coordinatorLayout;
    public static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
    public static final String EXTRA_MESSAGE_STATUS = "EXTRA_MESSAGE_STATUS";
    private RecyclerView mListShows;
    private String showType,showStatus;
    private RecyclerView.LayoutManager mLayoutManager;
    private boolean isVisible = false;
    private LinearLayout layout_parent,layout_child;


    /**
     * showType is stored as EXTRA_MESSAGE_ID and showStatus as the status. A status of "ALL" shows
     * the whole list.
     */
    public static FragmentUpComingShows getInstance(String showType,String showStatus) {
        FragmentUpComingShows fragment = new FragmentUpComingShows();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_ID, showType);
        args.putString(EXTRA_MESSAGE_STATUS, showStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments stay empty, so showType is read back as null and showStatus as "ALL".
     */
    public static FragmentUpComingShows getInstance() {
        FragmentUpComingShows fragment = new FragmentUpComingShows();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams_Bold.ttf").replaceFonts((ViewGroup) this.getView());


        // showStatus is set in onCreateView, which runs before this method, and it falls back to
        // "ALL" when absent, so it is never null here.
        if (showStatus.equals("ALL")){
            RecyclerView.Adapter mListAdapter;
            // Passes the shared list reference directly rather than the filtered copy.
            mListAdapter = new ClubListAdapter(getContext(), CommonData.showDetails);
            mListShows.setAdapter(mListAdapter);}
        else {
            RecyclerView.Adapter mListAdapter;
            mListAdapter = new ClubListAdapter(getContext(), showDetailsNew);
            mListShows.setAdapter(mListAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming_shows, container, false);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        mListShows = (RecyclerView) view.findViewById(R.id.rcv_upcoming_shows);
        layout_parent = (LinearLayout) view.findViewById(R.id.layout_parent);
        layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
        mLayoutManager = new LinearLayoutManager(getContext());
        mListShows.setLayoutManager(mLayoutManager);
        // A new list on every view creation, so recreating the view does not append duplicates.
        showDetailsNew = new ArrayList<>();
        showType = getArguments().getString(EXTRA_MESSAGE_ID);
        showStatus = getArguments().getString(EXTRA_MESSAGE_STATUS, "ALL");
        // This is an exact, case-sensitive match of each show's type against the status. For
        // example, status "Upcoming" keeps only entries whose show type is "Upcoming".
        for (int i =0; i<CommonData.showDetails.size();i++){
            if (CommonData.showDetails.get(i).getShow_type().equals(showStatus)){
                showDetailsNew.add(CommonData.showDetails.get(i));
            }
        }

        // "ALL" is excluded because its filter normally matches nothing, yet the full list is
        // still shown. The empty panel is only for a real filter with no hits.
        if (showDetailsNew.size() == 0 && !showStatus.equals("ALL")){
            layout_parent.setVisibility(View.GONE);
            layout_child.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
