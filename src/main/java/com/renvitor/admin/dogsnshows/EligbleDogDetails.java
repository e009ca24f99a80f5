/*
 * Holds one dog's eligibility data for a show list and carries it between Android components as a
 * Parcelable. The adapter reads mType to pick a card layout, reads the string fields to fill that
 * card, and reads the class list to fill its spinner. writeToParcel writes eleven strings, then
 * the class list, then mType. The Parcel constructor reads them back in exactly that order, and
 * CREATOR hands that constructor to the platform.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EligbleDogDetails implements Parcelable {
    /**
     * Public and read directly by the adapter; it has no getter or setter, and it travels through
     * the parcel after every other field.
     */
    public int mType;

    /**
     * Values for mType. The adapter also uses them as view types.
     */
    public static final int TYPE_FCI = 0;
    public static final int TYPE_OBC = 1;

    /**
     * All dog data is kept as text. The adapter tests Cart_status against "A" and Dog_sex against
     * "D" with equals, so both must be non-null before a card is bound.
     */
    String Dog_sex;
    String Dog_id;
    String breed_name;
    String dog_age;
    String selected_class;
    String Dog_mic_no;
    String Dog_name;
    String breed_id;
    String Cart_status;
    String Dog_dob;
    String Dog_kci_number;
    /**
     * Each entry is one class option for this dog. The adapter marks as selected the entries whose
     * getClassSelected() is "yes".
     */
    ArrayList<DogClassDetails> dogClassDetails;

    /**
     * Stores the given references as they are; the class list is shared with the caller, not
     * copied.
     */
    public EligbleDogDetails(int mType, String dog_sex, String dog_id, String breed_name, String dog_age, String selected_class, String dog_mic_no, String dog_name, String breed_id, String cart_status, String dog_dob, String dog_kci_number, ArrayList<DogClassDetails> dogClassDetails) {
        Dog_sex = dog_sex;
        Dog_id = dog_id;
        this.breed_name = breed_name;
        this.dog_age = dog_age;
        this.selected_class = selected_class;
        Dog_mic_no = dog_mic_no;
        Dog_name = dog_name;
        this.breed_id = breed_id;
        Cart_status = cart_status;
        Dog_dob = dog_dob;
        Dog_kci_number = dog_kci_number;
        this.dogClassDetails = dogClassDetails;
        this.mType = mType;
    }

    public String getDog_sex() {
        return Dog_sex;
    }

    public void setDog_sex(String dog_sex) {
        Dog_sex = dog_sex;
    }

    public String getDog_id() {
        return Dog_id;
    }

    public void setDog_id(String dog_id) {
        Dog_id = dog_id;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getDog_age() {
        return dog_age;
    }

    public void setDog_age(String dog_age) {
        this.dog_age = dog_age;
    }

    public String getSelected_class() {
        return selected_class;
    }

    public void setSelected_class(String selected_class) {
        this.selected_class = selected_class;
    }

    public String getDog_mic_no() {
        return Dog_mic_no;
    }

    public void setDog_mic_no(String dog_mic_no) {
        Dog_mic_no = dog_mic_no;
    }

    public String getDog_name() {
        return Dog_name;
    }

    public void setDog_name(String dog_name) {
        Dog_name = dog_name;
    }

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getCart_status() {
        return Cart_status;
    }

    public void setCart_status(String cart_status) {
        Cart_status = cart_status;
    }

    public String getDog_dob() {
        return Dog_dob;
    }

    public void setDog_dob(String dog_dob) {
        Dog_dob = dog_dob;
    }

    public String getDog_kci_number() {
        return Dog_kci_number;
    }

    public void setDog_kci_number(String dog_kci_number) {
        Dog_kci_number = dog_kci_number;
    }

    public ArrayList<DogClassDetails> getDogClassDetails() {
        return dogClassDetails;
    }

    public void setDogClassDetails(ArrayList<DogClassDetails> dogClassDetails) {
        this.dogClassDetails = dogClassDetails;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.Dog_sex);
        parcel.writeString(this.Dog_id);
        parcel.writeString(this.breed_name);
        parcel.writeString(this.dog_age);
        parcel.writeString(this.selected_class);
        parcel.writeString(this.Dog_mic_no);
        parcel.writeString(this.Dog_name);
        parcel.writeString(this.breed_id);
        parcel.writeString(this.Cart_status);
        parcel.writeString(this.Dog_dob);
        parcel.writeString(this.Dog_kci_number);
        // writeTypedList writes each DogClassDetails through its own writeToParcel; a null list is
        // written as a marker that reads back as null.
        parcel.writeTypedList(dogClassDetails);
        parcel.writeInt(this.mType);
    }

    /**
     * Reads in the same order writeToParcel wrote: eleven strings, the typed list, then mType.
     */
    protected EligbleDogDetails(Parcel in) {
        Dog_sex = in.readString();
        Dog_id = in.readString();
        breed_name = in.readString();
        dog_age = in.readString();
        selected_class = in.readString();
        Dog_mic_no = in.readString();
        Dog_name = in.readString();
        breed_id = in.readString();
        Cart_status = in.readString();
        Dog_dob = in.readString();
        Dog_kci_number = in.readString();
        // Rebuilds the list as a new ArrayList through DogClassDetails.CREATOR, so the element
        // type must match what was written.
        dogClassDetails = in.createTypedArrayList(DogClassDetails.CREATOR);
        mType = in.readInt();
    }
    /**
     * The platform calls createFromParcel to rebuild one instance and newArray to size arrays of
     * them.
     */
    public static final Creator<EligbleDogDetails> CREATOR = new Creator<EligbleDogDetails>() {
        @Override
        public EligbleDogDetails createFromParcel(Parcel in) {
            return new EligbleDogDetails(in);
        }

        @Override
        public EligbleDogDetails[] newArray(int size) {
            return new EligbleDogDetails[size];
        }
    };

}
