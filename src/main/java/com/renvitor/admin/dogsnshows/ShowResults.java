/*
 * Holds one show placing as five strings that the constructor sets. The class offers only getters,
 * so nothing in it changes them after construction.
 */
package com.renvitor.admin.dogsnshows;

/**
 * One placing of a club show, read from show_results and listed by ShowResultsClubAdapter.
 */
public class ShowResults {
    /**
     * These fields are package-private, so classes in this package can also read them without the
     * getters.
     */
    String award, points, dogName, breedName, ownerName;

    public ShowResults(String award, String points, String dogName, String breedName, String ownerName) {
        this.award = award;
        this.points = points;
        this.dogName = dogName;
        this.breedName = breedName;
        this.ownerName = ownerName;
    }

    public String getAward() {
        return award;
    }

    public String getPoints() {
        return points;
    }

    public String getDogName() {
        return dogName;
    }

    public String getBreedName() {
        return breedName;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
