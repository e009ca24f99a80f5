/*
 * Holds one row of a results listing as seven strings: rank, bred_in, dog_name, kci_number,
 * breed_name, owner_name and points. Unlike DogDetails it is not Parcelable, so it cannot be put
 * into an Intent or Bundle as is.
 */
package com.renvitor.admin.dogsnshows;

public class DogResults {
    /**
     * rank and points are text, not numbers; comparing them as strings orders "10" before "9", so
     * numeric ordering needs parsing first.
     */
    String rank,bred_in,dog_name,kci_number,breed_name,owner_name,points;

    /**
     * Argument order matches the field list; all seven are Strings, so swapped arguments still
     * compile.
     */
    public DogResults(String rank, String bred_in, String dog_name, String kci_number, String breed_name, String owner_name, String points) {
        this.rank = rank;
        this.bred_in = bred_in;
        this.dog_name = dog_name;
        this.kci_number = kci_number;
        this.breed_name = breed_name;
        this.owner_name = owner_name;
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getBred_in() {
        return bred_in;
    }

    public void setBred_in(String bred_in) {
        this.bred_in = bred_in;
    }

    public String getDog_name() {
        return dog_name;
    }

    public void setDog_name(String dog_name) {
        this.dog_name = dog_name;
    }

    public String getKci_number() {
        return kci_number;
    }

    public void setKci_number(String kci_number) {
        this.kci_number = kci_number;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
