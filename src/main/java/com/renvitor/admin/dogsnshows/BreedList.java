/*
 * Holds one breed's id and name and implements Parcelable, so that a breed can be written to a
 * Parcel and rebuilt from it.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class BreedList implements Parcelable {
    String breed_id;
    String breed_name;

    public BreedList(String breed_id, String breed_name) {
        this.breed_id = breed_id;
        this.breed_name = breed_name;
    }

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written id first, then name; the Parcel constructor must read them in this same order.
        dest.writeString(breed_id);
        dest.writeString(breed_name);
    }
    /**
     * Android looks up this static CREATOR field to rebuild single BreedList objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<BreedList> CREATOR = new Parcelable.Creator<BreedList>() {
        public BreedList createFromParcel(Parcel in) {
            return new BreedList(in);
        }

        public BreedList[] newArray(int size) {

            return new BreedList[size];
        }
    };

    protected BreedList(Parcel in){
        breed_id = in.readString();
        breed_name = in.readString();
    }


}
