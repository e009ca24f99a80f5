/*
 * Shows the dogs entered for one show, using data passed in the Intent; no network request is
 * made. onCreate reads a UserEntries parcelable and builds the views. initViews fills the header
 * from it and copies each entry dog into new EntryDogList objects in the shared
 * CommonData.entryDogLists, which backs a UserEntriesListAdapter. The window is marked secure, an
 * info menu is inflated into the toolbar, and the collapsing app bar shows the app name only when
 * fully collapsed.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.renvitor.admin.dogsnshows.Models.EntryDogList;
import com.renvitor.admin.dogsnshows.Models.UserEntries;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class ActivityUserEntriesList extends AppCompatActivity {

    private CoordinatorLayout coordinatorLayout;
    private Toolbar toolbar;
    private TextView mClubName, mShowName, mLocationName;
    private UserEntriesListAdapter userEntriesListAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private UserEntries userEntries;
    private int position;

    /**
     * Scratch values overwritten for each dog in initViews; each set is copied into a new
     * EntryDogList.
     */
    private String Dog_sex, paid, breed_name, Dog_name, class_name, Cart_status, Dog_kci_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_entries_list);
        // FLAG_SECURE blocks screenshots and screen recording and hides this window's content in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        // getParcelableExtra returns null when the extra is missing; initViews checks for that.
        userEntries = getIntent().getParcelableExtra("EntryList");
        position = getIntent().getIntExtra("position", 0);
        // Must follow reading the extras, because initViews reads userEntries to fill the header
        // and the list.
        initViews();
        initCollapsingToolbar();
    }

    private void initViews() {
        mClubName = (TextView) findViewById(R.id.txt_club_name);
        mShowName = (TextView) findViewById(R.id.txt_show_name);
        mLocationName = (TextView) findViewById(R.id.txt_location);
        mRecyclerView = (RecyclerView) findViewById(R.id.show_results);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.info));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Entry List");

        // The overshoot tension of 1 makes items slide up slightly past their place and settle
        // back. This animator replaces the DefaultItemAnimator set a few lines above, because the
        // last setter wins.
        SlideInUpAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1f));
        mRecyclerView.setItemAnimator(animator);
        // Tells the RecyclerView that changes to its items do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        // This assigns the field, not the local variable of the same name declared above, and
        // replaces that earlier layout manager.
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // With no UserEntries, the header keeps its layout text and no adapter is attached.
        if(userEntries != null){
            mClubName.setText(userEntries.getClub_name());
            mShowName.setText(userEntries.getShow_name());
            mLocationName.setText(userEntries.getEvent_venue());
            // The list is shared through CommonData, so it is emptied first so dogs from a
            // previously opened show do not remain.
            if (CommonData.entryDogLists.size() > 0) {
                CommonData.entryDogLists.clear();
            }
            // Each entry dog is copied field by field into a new EntryDogList; an empty entry list
            // produces an empty adapter.
            for (int i = 0; i < userEntries.getEntry_dog_list().size(); i++) {

                Dog_sex = userEntries.getEntry_dog_list().get(i).getDog_sex();
                paid = userEntries.getEntry_dog_list().get(i).getPaid();
                breed_name = userEntries.getEntry_dog_list().get(i).getBreed_name();
                Dog_name = userEntries.getEntry_dog_list().get(i).getDog_name();
                class_name = userEntries.getEntry_dog_list().get(i).getClass_name();
                Cart_status = userEntries.getEntry_dog_list().get(i).getCart_status();
                Dog_kci_number = userEntries.getEntry_dog_list().get(i).getDog_kci_number();
                EntryDogList entryDogLists = new EntryDogList(Dog_sex, paid, breed_name, Dog_name, class_name, Cart_status, Dog_kci_number);
                CommonData.entryDogLists.add(entryDogLists);
            }
            userEntriesListAdapter = new UserEntriesListAdapter(getApplicationContext(), CommonData.entryDogLists);

            mRecyclerView.setAdapter(userEntriesListAdapter);
        }
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);

        // The title stays blank while the bar is expanded; the listener below switches it.
        collapsingToolbar.setTitle(" ");

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            // -1 means the scroll range has not been read; it is read on the first callback and
            // cached.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Zero only when the bar is fully collapsed; with a range of 300, an offset of
                // -300 shows the app name.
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

    /**
     * Puts menu_info into the toolbar, whose overflow icon is the info drawable; returning true
     * makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow is handled here, acting as Back; every other item, including those
        // from menu_info, goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
