/*
 * Holds one dog entry's seven string fields and makes the object Parcelable so it can be written
 * into a Parcel. UserEntries keeps a list of these, written with writeTypedList and rebuilt
 * through this class's CREATOR. Values are stored exactly as given, with no parsing of paid,
 * Cart_status or any other field.
 */
package com.renvitor.admin.dogsnshows.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class EntryDogList implements Parcelable {
    /**
     * Several fields start with a capital letter while their constructor parameters and setters
     * use lower case. Because the names differ, those setters can assign without this. and still
     * reach the field.
     */
    private String Dog_sex;
    private String paid;
    private String breed_name;
    private String Dog_name;
    private String class_name;
    private String Cart_status;
    private String Dog_kci_number;

    /**
     * Parameters differ from the fields only in case and match them position for position. As all
     * are Strings, swapped arguments compile without error.
     */
    public EntryDogList(String dog_sex, String paid, String breed_name, String dog_name, String class_name, String cart_status, String dog_kci_number) {
        this.Dog_sex = dog_sex;
        this.paid = paid;
        this.breed_name = breed_name;
        this.Dog_name = dog_name;
        this.class_name = class_name;
        this.Cart_status = cart_status;
        this.Dog_kci_number = dog_kci_number;
    }

    public String getDog_sex() {
        return Dog_sex;
    }

    public void setDog_sex(String dog_sex) {
        Dog_sex = dog_sex;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getDog_name() {
        return Dog_name;
    }

    public void setDog_name(String dog_name) {
        Dog_name = dog_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getCart_status() {
        return Cart_status;
    }

    public void setCart_status(String cart_status) {
        Cart_status = cart_status;
    }

    public String getDog_kci_number() {
        return Dog_kci_number;
    }

    public void setDog_kci_number(String dog_kci_number) {
        Dog_kci_number = dog_kci_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven fields in declaration order. The Parcel constructor must read them in this
     * same order, since the parcel holds only the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Dog_sex);
        dest.writeString(this.paid);
        dest.writeString(this.breed_name);
        dest.writeString(this.Dog_name);
        dest.writeString(this.class_name);
        dest.writeString(this.Cart_status);
        dest.writeString(this.Dog_kci_number);
    }

    protected EntryDogList(Parcel in) {
        this.Dog_sex = in.readString();
        this.paid = in.readString();
        this.breed_name = in.readString();
        this.Dog_name = in.readString();
        this.class_name = in.readString();
        this.Cart_status = in.readString();
        this.Dog_kci_number = in.readString();
    }

    /**
     * UserEntries passes this to createTypedArrayList to rebuild each element of its list, so a
     * change here changes how that list is read.
     */
    public static final Parcelable.Creator<EntryDogList> CREATOR = new Parcelable.Creator<EntryDogList>() {
        @Override
        public EntryDogList createFromParcel(Parcel source) {
            return new EntryDogList(source);
        }

        @Override
        public EntryDogList[] newArray(int size) {
            return new EntryDogList[size];
        }
    };
}
