package com.renvitor.admin.dogsnshows;

import android.support.v4.app.Fragment;

/**
 * Dog of the year rankings, one tab per trophy of category 1.
 */
public class ActivityYearResults extends ActivityResultTabs {

    @Override
    protected String getScreenTitle() {
        return "Dog Of The Year";
    }

    @Override
    protected Fragment getTabFragment(int position) {
        TrophyList trophy = CommonData.trophyLists.get(position);
        return YearResultsFragment.getInstance(trophy.getTrophy_id(), trophy.getAward_name());
    }
}
