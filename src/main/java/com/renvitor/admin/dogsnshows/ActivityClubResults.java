package com.renvitor.admin.dogsnshows;

import android.support.v4.app.Fragment;

/**
 * Club show lists, one tab per show type loaded by ResultsActivity; each page asks for the shows
 * of its type and pointed status.
 */
public class ActivityClubResults extends ActivityResultTabs {

    @Override
    protected String getScreenTitle() {
        return "Club Results";
    }

    @Override
    protected int getTabCount() {
        return CommonData.showType.size();
    }

    @Override
    protected String getTabTitle(int position) {
        return CommonData.showType.get(position).getType_name();
    }

    @Override
    protected Fragment getTabFragment(int position) {
        ShowType showType = CommonData.showType.get(position);
        return ClubResultsFragment.getInstance(showType.getType_id(), showType.getPc_status());
    }
}
