/*
 * Supplies the breed awards title and, for each tab that ActivityResultTabs builds, a
 * BreedResultsFragment for the trophy at that position in CommonData.trophyLists.
 */
package com.renvitor.admin.dogsnshows;

import android.support.v4.app.Fragment;

/**
 * Breed award rankings, one tab per trophy of category 2.
 */
public class ActivityBreedResults extends ActivityResultTabs {

    @Override
    protected String getScreenTitle() {
        return "Breed Awards";
    }

    @Override
    protected Fragment getTabFragment(int position) {
        // Tab positions follow CommonData.trophyLists, the same list the base class counts and
        // titles tabs from.
        TrophyList trophy = CommonData.trophyLists.get(position);
        return BreedResultsFragment.getInstance(trophy.getTrophy_id(), trophy.getAward_name());
    }
}
