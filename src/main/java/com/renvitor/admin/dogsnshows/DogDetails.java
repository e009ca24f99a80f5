/*
 * Carries one dog record as twenty string fields, from user_id through dog_number, and lets it
 * pass through a Parcel. The full-argument constructor fills every field, while writeToParcel and
 * the Parcel constructor move the same twenty values in one fixed order. CREATOR ties the Parcel
 * constructor into Android's unparceling. No field is checked or converted; dates, numbers and sex
 * are all kept as raw strings.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class DogDetails implements Parcelable{
    /**
     * Every field is a plain String that may be null; Parcel.writeString and readString carry null
     * through, so a null set here comes back null after unparceling.
     */
    String user_id;
    String err_details;
    String submit_type;
    String explanation;
    String dog_id;
    String dog_name;
    String dog_kci_number;
    String dog_mic_number;
    String dog_sex;
    String dog_colour;
    /**
     * dog_dob is held as text in whatever form the source gives it; no date parsing or format
     * check happens in this class.
     */
    String dog_dob;
    String dog_breat_name;
    String dog_breed;
    String dog_sire;
    String dog_dam;
    String dog_bread_in;
    String owner_title;
    String owner_name;
    String bready_name;
    String dog_number;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getErr_details() {
        return err_details;
    }

    public void setErr_details(String err_details) {
        this.err_details = err_details;
    }

    public String getSubmit_type() {
        return submit_type;
    }

    public void setSubmit_type(String submit_type) {
        this.submit_type = submit_type;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getDog_id() {
        return dog_id;
    }

    public void setDog_id(String dog_id) {
        this.dog_id = dog_id;
    }

    public String getDog_name() {
        return dog_name;
    }

    public void setDog_name(String dog_name) {
        this.dog_name = dog_name;
    }

    public String getDog_kci_number() {
        return dog_kci_number;
    }

    public void setDog_kci_number(String dog_kci_number) {
        this.dog_kci_number = dog_kci_number;
    }

    public String getDog_mic_number() {
        return dog_mic_number;
    }

    public void setDog_mic_number(String dog_mic_number) {
        this.dog_mic_number = dog_mic_number;
    }

    public String getDog_sex() {
        return dog_sex;
    }

    public void setDog_sex(String dog_sex) {
        this.dog_sex = dog_sex;
    }

    public String getDog_colour() {
        return dog_colour;
    }

    public void setDog_colour(String dog_colour) {
        this.dog_colour = dog_colour;
    }

    public String getDog_dob() {
        return dog_dob;
    }

    public void setDog_dob(String dog_dob) {
        this.dog_dob = dog_dob;
    }

    public String getDog_breat_name() {
        return dog_breat_name;
    }

    public void setDog_breat_name(String dog_breat_name) {
        this.dog_breat_name = dog_breat_name;
    }

    public String getDog_breed() {
        return dog_breed;
    }

    public void setDog_breed(String dog_breed) {
        this.dog_breed = dog_breed;
    }

    public String getDog_sire() {
        return dog_sire;
    }

    public void setDog_sire(String dog_sire) {
        this.dog_sire = dog_sire;
    }

    public String getDog_dam() {
        return dog_dam;
    }

    public void setDog_dam(String dog_dam) {
        this.dog_dam = dog_dam;
    }

    public String getDog_bread_in() {
        return dog_bread_in;
    }

    public void setDog_bread_in(String dog_bread_in) {
        this.dog_bread_in = dog_bread_in;
    }

    public String getOwner_title() {
        return owner_title;
    }

    public void setOwner_title(String owner_title) {
        this.owner_title = owner_title;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getBready_name() {
        return bready_name;
    }

    public void setBready_name(String bready_name) {
        this.bready_name = bready_name;
    }

    public String getDog_number() {
        return dog_number;
    }

    public void setDog_number(String dog_number) {
        this.dog_number = dog_number;
    }

    /**
     * Arguments follow field declaration order exactly; since all twenty are Strings, the compiler
     * cannot catch two swapped arguments, so callers must match the order user_id, err_details,
     * submit_type and so on through bready_name, dog_number.
     */
    public DogDetails(String user_id,
                      String err_details,
                      String submit_type,
                      String explanation,
                      String dog_id,
                      String dog_name,
                      String dog_kci_number,
                      String dog_mic_number,
                      String dog_sex,
                      String dog_colour,
                      String dog_dob,
                      String dog_breat_name,
                      String dog_breed,
                      String dog_sire,
                      String dog_dam,
                      String dog_bread_in,
                      String owner_title,
                      String owner_name,
                      String bready_name,
                      String dog_number) {
        this.user_id = user_id;
        this.err_details = err_details;
        this.submit_type = submit_type;
        this.explanation = explanation;
        this.dog_id = dog_id;
        this.dog_name = dog_name;
        this.dog_kci_number = dog_kci_number;
        this.dog_mic_number = dog_mic_number;
        this.dog_sex = dog_sex;
        this.dog_colour = dog_colour;
        this.dog_dob = dog_dob;
        this.dog_breat_name = dog_breat_name;
        this.dog_breed = dog_breed;
        this.dog_sire = dog_sire;
        this.dog_dam = dog_dam;
        this.dog_bread_in = dog_bread_in;
        this.owner_title = owner_title;
        this.owner_name = owner_name;
        this.bready_name = bready_name;
        this.dog_number = dog_number;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(user_id);
        dest.writeString(err_details);
        dest.writeString(submit_type);
        dest.writeString(explanation);
        dest.writeString(dog_id);
        dest.writeString(dog_name);
        dest.writeString(dog_kci_number);
        dest.writeString(dog_mic_number);
        dest.writeString(dog_sex);
        dest.writeString(dog_colour);
        dest.writeString(dog_dob);
        dest.writeString(dog_breat_name);
        dest.writeString(dog_breed);
        dest.writeString(dog_sire);
        dest.writeString(dog_dam);
        dest.writeString(dog_bread_in);
        dest.writeString(owner_title);
        dest.writeString(owner_name);
        dest.writeString(bready_name);
        dest.writeString(dog_number);
    }
    /**
     * Reads the twenty strings back in the exact order writeToParcel wrote them; a Parcel holds no
     * field names, so a mismatch shifts values into the wrong fields rather than failing.
     */
    protected DogDetails(Parcel in) {
        user_id = in.readString();
        err_details = in.readString();
        submit_type = in.readString();
        explanation = in.readString();
        dog_id = in.readString();
        dog_name = in.readString();
        dog_kci_number = in.readString();
        dog_mic_number = in.readString();
        dog_sex = in.readString();
        dog_colour = in.readString();
        dog_dob = in.readString();
        dog_breat_name = in.readString();
        dog_breed = in.readString();
        dog_sire = in.readString();
        dog_dam = in.readString();
        dog_bread_in = in.readString();
        owner_title = in.readString();
        owner_name = in.readString();
        bready_name = in.readString();
        dog_number = in.readString();
    }

    /**
     * Android uses this static CREATOR field to rebuild DogDetails from a Parcel; it must stay
     * public static final and named CREATOR for getParcelableExtra and similar calls to find it.
     */
    public static final Creator<DogDetails> CREATOR = new Creator<DogDetails>() {
        @Override
        public DogDetails createFromParcel(Parcel in) {
            return new DogDetails(in);
        }

        @Override
        public DogDetails[] newArray(int size) {
            return new DogDetails[size];
        }
    };
}
