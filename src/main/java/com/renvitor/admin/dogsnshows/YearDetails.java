/*
 * Holds one year entry, its id, start date, end date and display name, as plain strings;
 * YearClassAdapter shows its year name.
 */
package com.renvitor.admin.dogsnshows;

public class YearDetails {
    /**
     * Dates are stored as the given strings; nothing here parses or compares them, and null is
     * accepted.
     */
    String year_id, year_start_date, year_end_date, year_name;

    public YearDetails(String year_id, String year_start_date, String year_end_date, String year_name) {
        this.year_id = year_id;
        this.year_start_date = year_start_date;
        this.year_end_date = year_end_date;
        this.year_name = year_name;
    }

    public String getYear_id() {
        return year_id;
    }

    public void setYear_id(String year_id) {
        this.year_id = year_id;
    }

    public String getYear_start_date() {
        return year_start_date;
    }

    public void setYear_start_date(String year_start_date) {
        this.year_start_date = year_start_date;
    }

    public String getYear_end_date() {
        return year_end_date;
    }

    public void setYear_end_date(String year_end_date) {
        this.year_end_date = year_end_date;
    }

    public String getYear_name() {
        return year_name;
    }

    public void setYear_name(String year_name) {
        this.year_name = year_name;
    }
}
