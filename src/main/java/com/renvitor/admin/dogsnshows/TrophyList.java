package com.renvitor.admin.dogsnshows;

/**
 * One trophy of a results category, read from trophy_list. Each one becomes a tab of the results
 * screen that ResultsActivity opens next.
 */
public class TrophyList {
    String trophy_id, award_name, award_short;

    public TrophyList(String trophy_id, String award_name, String award_short) {
        this.trophy_id = trophy_id;
        this.award_name = award_name;
        this.award_short = award_short;
    }

    public String getTrophy_id() {
        return trophy_id;
    }

    public String getAward_name() {
        return award_name;
    }
}
