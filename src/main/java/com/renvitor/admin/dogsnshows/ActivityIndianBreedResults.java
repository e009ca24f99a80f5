/*
 * Supplies the Indian breed awards title and, for each tab that ActivityResultTabs builds, an
 * IndianBreedResultsFragment for the trophy at that position in CommonData.trophyLists.
 */
package com.renvitor.admin.dogsnshows;

import android.support.v4.app.Fragment;

/**
 * Indian breed rankings, one tab per trophy of category 3.
 */
public class ActivityIndianBreedResults extends ActivityResultTabs {

    @Override
    protected String getScreenTitle() {
        return "Indian Breed Awards";
    }

    @Override
    protected Fragment getTabFragment(int position) {
        // Positions match CommonData.trophyLists, which the base class also uses for the tab count
        // and titles.
        TrophyList trophy = CommonData.trophyLists.get(position);
        return IndianBreedResultsFragment.getInstance(trophy.getTrophy_id(), trophy.getAward_name());
    }
}
