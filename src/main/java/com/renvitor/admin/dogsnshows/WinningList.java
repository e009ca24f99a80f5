/*
 * Holds one award record as fifteen strings, set through the constructor and read or replaced
 * field by field, with no behaviour beyond storage.
 */
package com.renvitor.admin.dogsnshows;

public class WinningList {
    /**
     * Every field, including points, bpoints, show_date and point_calc, is kept as a String
     * exactly as given: nothing here parses, checks or trims it, and null is stored as is. The
     * fields are package-private, so code in the same package can read or change them without the
     * accessors.
     */
    String win_id, award, points, bpoints, club_name, show_type, show_name, show_date, show_venue, judge_title, judge_name, judge_country, judge_id, point_calc, taken;

    /**
     * Arguments are assigned by position in the same order as the field list; since all fifteen
     * are Strings, swapping two at a call site still compiles and puts values in the wrong fields.
     */
    public WinningList(String win_id, String award, String points, String bpoints, String club_name, String show_type, String show_name, String show_date, String show_venue, String judge_title, String judge_name, String judge_country, String judge_id, String point_calc, String taken) {
        this.win_id = win_id;
        this.award = award;
        this.points = points;
        this.bpoints = bpoints;
        this.club_name = club_name;
        this.show_type = show_type;
        this.show_name = show_name;
        this.show_date = show_date;
        this.show_venue = show_venue;
        this.judge_title = judge_title;
        this.judge_name = judge_name;
        this.judge_country = judge_country;
        this.judge_id = judge_id;
        this.point_calc = point_calc;
        this.taken = taken;
    }

    /**
     * Accessors return and replace the stored references directly, so a setter changes the object
     * in place for every holder of that instance.
     */
    public String getWin_id() {
        return win_id;
    }

    public void setWin_id(String win_id) {
        this.win_id = win_id;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getBpoints() {
        return bpoints;
    }

    public void setBpoints(String bpoints) {
        this.bpoints = bpoints;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getShow_date() {
        return show_date;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public String getShow_venue() {
        return show_venue;
    }

    public void setShow_venue(String show_venue) {
        this.show_venue = show_venue;
    }

    public String getJudge_title() {
        return judge_title;
    }

    public void setJudge_title(String judge_title) {
        this.judge_title = judge_title;
    }

    public String getJudge_name() {
        return judge_name;
    }

    public void setJudge_name(String judge_name) {
        this.judge_name = judge_name;
    }

    public String getJudge_country() {
        return judge_country;
    }

    public void setJudge_country(String judge_country) {
        this.judge_country = judge_country;
    }

    public String getJudge_id() {
        return judge_id;
    }

    public void setJudge_id(String judge_id) {
        this.judge_id = judge_id;
    }

    public String getPoint_calc() {
        return point_calc;
    }

    public void setPoint_calc(String point_calc) {
        this.point_calc = point_calc;
    }

    public String getTaken() {
        return taken;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }
}
