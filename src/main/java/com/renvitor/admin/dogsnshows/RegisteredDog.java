/*
 * Holds one registered dog's details as twenty string fields and lets the record be passed between
 * Android components as a Parcelable. Instances come from the all-fields constructor or are
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel stores values by position, not by name.
 * Getters and setters read or replace one field each with no checks, so any field may hold null.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class RegisteredDog implements Parcelable {
    /**
     * Fields are package-private, so other classes in this package can read or write them directly
     * without the setters. Every value, including the birth date and age, is kept as a string.
     */
    String Dog_id;
    String Dog_user_id;
    String Dog_name;
    String Dog_kci_number;
    String Dog_mic_no;
    /**
     * RegisteredDogAdapter shows "DOG" only when this is exactly "D", and "BITCH" for any other
     * value, including "d".
     */
    String Dog_sex;
    String colour;
    String Dog_dob;
    /**
     * RegisteredDogAdapter splits this on a dot and shows the first two parts as months and days,
     * so "14.3" appears as "14M 3D".
     */
    String dog_age;
    String breed_id;
    String breed_name;
    String Dog_sire;
    String Dog_dam;
    String Dog_bread_in;
    String owner_title;
    String Dog_owner_name;
    String Dog_bready_name;
    String Dog_mobile;
    String cert_front;
    String cert_back;

    public String getDog_id() {
        return Dog_id;
    }

    public void setDog_id(String dog_id) {
        Dog_id = dog_id;
    }

    public String getDog_user_id() {
        return Dog_user_id;
    }

    public void setDog_user_id(String dog_user_id) {
        Dog_user_id = dog_user_id;
    }

    public String getDog_name() {
        return Dog_name;
    }

    public void setDog_name(String dog_name) {
        Dog_name = dog_name;
    }

    public String getDog_kci_number() {
        return Dog_kci_number;
    }

    public void setDog_kci_number(String dog_kci_number) {
        Dog_kci_number = dog_kci_number;
    }

    public String getDog_mic_no() {
        return Dog_mic_no;
    }

    public void setDog_mic_no(String dog_mic_no) {
        Dog_mic_no = dog_mic_no;
    }

    public String getDog_sex() {
        return Dog_sex;
    }

    public void setDog_sex(String dog_sex) {
        Dog_sex = dog_sex;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getDog_dob() {
        return Dog_dob;
    }

    public void setDog_dob(String dog_dob) {
        Dog_dob = dog_dob;
    }

    public String getDog_age() {
        return dog_age;
    }

    public void setDog_age(String dog_age) {
        this.dog_age = dog_age;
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

    public String getDog_sire() {
        return Dog_sire;
    }

    public void setDog_sire(String dog_sire) {
        Dog_sire = dog_sire;
    }

    public String getDog_dam() {
        return Dog_dam;
    }

    public void setDog_dam(String dog_dam) {
        Dog_dam = dog_dam;
    }

    public String getDog_bread_in() {
        return Dog_bread_in;
    }

    public void setDog_bread_in(String dog_bread_in) {
        Dog_bread_in = dog_bread_in;
    }

    public String getOwner_title() {
        return owner_title;
    }

    public void setOwner_title(String owner_title) {
        this.owner_title = owner_title;
    }

    public String getDog_owner_name() {
        return Dog_owner_name;
    }

    public void setDog_owner_name(String dog_owner_name) {
        Dog_owner_name = dog_owner_name;
    }

    public String getDog_bready_name() {
        return Dog_bready_name;
    }

    public void setDog_bready_name(String dog_bready_name) {
        Dog_bready_name = dog_bready_name;
    }

    public String getDog_mobile() {
        return Dog_mobile;
    }

    public void setDog_mobile(String dog_mobile) {
        Dog_mobile = dog_mobile;
    }

    public String getCert_front() {
        return cert_front;
    }

    public void setCert_front(String cert_front) {
        this.cert_front = cert_front;
    }

    public String getCert_back() {
        return cert_back;
    }

    public void setCert_back(String cert_back) {
        this.cert_back = cert_back;
    }

    /**
     * Each argument is assigned to the field of the same name. The arguments follow the
     * declaration order, and every one is a String, so a caller who swaps two of them, such as sex
     * and colour, gets no compile error, only wrong data.
     */
    public RegisteredDog(String dog_id, String dog_user_id, String dog_name, String dog_kci_number, String dog_mic_no, String dog_sex, String colour, String dog_dob, String dog_age, String breed_id, String breed_name, String dog_sire, String dog_dam, String dog_bread_in, String owner_title, String dog_owner_name, String dog_bready_name, String dog_mobile, String cert_front, String cert_back, boolean flag) {
        Dog_id = dog_id;
        Dog_user_id = dog_user_id;
        Dog_name = dog_name;
        Dog_kci_number = dog_kci_number;
        Dog_mic_no = dog_mic_no;
        Dog_sex = dog_sex;
        this.colour = colour;
        Dog_dob = dog_dob;
        this.dog_age = dog_age;
        this.breed_id = breed_id;
        this.breed_name = breed_name;
        Dog_sire = dog_sire;
        Dog_dam = dog_dam;
        Dog_bread_in = dog_bread_in;
        this.owner_title = owner_title;
        Dog_owner_name = dog_owner_name;
        Dog_bready_name = dog_bready_name;
        Dog_mobile = dog_mobile;
        this.cert_front = cert_front;
        this.cert_back = cert_back;
    }

    /**
     * Returns 0 because the record holds only strings and no file descriptors that would need
     * special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty fields in declaration order, and the flags do not change what is written.
     * writeString accepts null, and readString gives it back as null, so unset fields survive the
     * round trip. A new field must be added at the same position here and in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Dog_id);
        dest.writeString(this.Dog_user_id);
        dest.writeString(this.Dog_name);
        dest.writeString(this.Dog_kci_number);
        dest.writeString(this.Dog_mic_no);
        dest.writeString(this.Dog_sex);
        dest.writeString(this.colour);
        dest.writeString(this.Dog_dob);
        dest.writeString(this.dog_age);
        dest.writeString(this.breed_id);
        dest.writeString(this.breed_name);
        dest.writeString(this.Dog_sire);
        dest.writeString(this.Dog_dam);
        dest.writeString(this.Dog_bread_in);
        dest.writeString(this.owner_title);
        dest.writeString(this.Dog_owner_name);
        dest.writeString(this.Dog_bready_name);
        dest.writeString(this.Dog_mobile);
        dest.writeString(this.cert_front);
        dest.writeString(this.cert_back);
    }

    /**
     * Reads the strings back in the same order writeToParcel wrote them. If two lines are swapped,
     * values land in the wrong fields with no error, for example colour ending up in Dog_sex. It
     * is protected, so code outside the package rebuilds instances through CREATOR.
     */
    protected RegisteredDog(Parcel in) {
        this.Dog_id = in.readString();
        this.Dog_user_id = in.readString();
        this.Dog_name = in.readString();
        this.Dog_kci_number = in.readString();
        this.Dog_mic_no = in.readString();
        this.Dog_sex = in.readString();
        this.colour = in.readString();
        this.Dog_dob = in.readString();
        this.dog_age = in.readString();
        this.breed_id = in.readString();
        this.breed_name = in.readString();
        this.Dog_sire = in.readString();
        this.Dog_dam = in.readString();
        this.Dog_bread_in = in.readString();
        this.owner_title = in.readString();
        this.Dog_owner_name = in.readString();
        this.Dog_bready_name = in.readString();
        this.Dog_mobile = in.readString();
        this.cert_front = in.readString();
        this.cert_back = in.readString();
    }

    /**
     * Android looks up this exact public static field name when it unpacks a RegisteredDog from a
     * Parcel, such as the "DogDetails" extra that RegisteredDogAdapter puts into an Intent.
     */
    public static final Parcelable.Creator<RegisteredDog> CREATOR = new Parcelable.Creator<RegisteredDog>() {
        @Override
        public RegisteredDog createFromParcel(Parcel source) {
            return new RegisteredDog(source);
        }

        @Override
        public RegisteredDog[] newArray(int size) {
            return new RegisteredDog[size];
        }
    };
}
