/*
 * Carries one show result as ten strings, all set through the constructor; ClubResultsAdapter
 * reads them to fill its rows and to build the intent for the results screen.
 */
package com.renvitor.admin.dogsnshows;

/**
 * Fields are package-private, so code in this package can read or change them without the
 * accessors; no field is checked, and any of them may be null.
 */
public class ClubResults {
    String showId;
    String clubName;
    String showName;
    String showType;
    /**
     * ClubResultsAdapter splits this value on "-" and needs a two-digit month in part 1 and the
     * day in part 2.
     */
    String showDate;
    String showVenue;
    /**
     * ClubResultsAdapter shows the judge line only when both title and name are non-empty, and it
     * calls equals on them, so neither may be null there.
     */
    String judgeTitle;
    String judgeName;
    String judgeCountry;
    String point;

    /**
     * Arguments are stored in the order given, with no checks.
     */
    public ClubResults(String showId, String clubName, String showName, String showType, String showDate, String showVenue, String judgeTitle, String judgeName, String judgeCountry, String point) {
        this.showId = showId;
        this.clubName = clubName;
        this.showName = showName;
        this.showType = showType;
        this.showDate = showDate;
        this.showVenue = showVenue;
        this.judgeTitle = judgeTitle;
        this.judgeName = judgeName;
        this.judgeCountry = judgeCountry;
        this.point = point;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getShowVenue() {
        return showVenue;
    }

    public void setShowVenue(String showVenue) {
        this.showVenue = showVenue;
    }

    public String getJudgeTitle() {
        return judgeTitle;
    }

    public void setJudgeTitle(String judgeTitle) {
        this.judgeTitle = judgeTitle;
    }

    public String getJudgeName() {
        return judgeName;
    }

    public void setJudgeName(String judgeName) {
        this.judgeName = judgeName;
    }

    public String getJudgeCountry() {
        return judgeCountry;
    }

    public void setJudgeCountry(String judgeCountry) {
        this.judgeCountry = judgeCountry;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
