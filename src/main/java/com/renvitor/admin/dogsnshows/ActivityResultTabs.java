package com.renvitor.admin.dogsnshows;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Shared host of the four results screens: one tab per entry of the list ResultsActivity filled
 * just before starting the screen. By default that is CommonData.trophyLists, titled by award name;
 * a subclass names the fragment of each page and may take its tabs from another list.
 */
public abstract class ActivityResultTabs extends AppCompatActivity {

    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    protected abstract String getScreenTitle();

    protected abstract Fragment getTabFragment(int position);

    protected int getTabCount() {
        return CommonData.trophyLists.size();
    }

    protected String getTabTitle(int position) {
        return CommonData.trophyLists.get(position).getAward_name();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_club);
        new FontChangeCrawler(getAssets(), "CaviarDreams.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getScreenTitle());
        // The pages read YEAR_ID themselves; its season name is shown under the title.
        String yearId = SessionSave.getSession("YEAR_ID", getApplicationContext());
        for (YearDetails yearDetails : CommonData.yearDetails) {
            if (yearDetails.getYear_id().equals(yearId)) {
                getSupportActionBar().setSubtitle(yearDetails.getYear_name());
            }
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The pager tells a page it is visible before it has created that page, and the pages load
        // only on a hint that comes after they are created. So the page on screen, when the pager
        // has only now created it (the first page, or a page a tab jumps to), is told again.
        ActivityManageClub.ViewPagerAdapter adapter = new ActivityManageClub.ViewPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void finishUpdate(ViewGroup container) {
                Fragment shown = getCount() > 0 ? getItem(viewPager.getCurrentItem()) : null;
                boolean created = shown == null || shown.getLifecycle().getCurrentState() != Lifecycle.State.INITIALIZED;
                super.finishUpdate(container);
                if (!created) {
                    shown.setUserVisibleHint(true);
                }
            }
        };
        for (int i = 0; i < getTabCount(); i++) {
            adapter.addFrag(getTabFragment(i), getTabTitle(i));
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
