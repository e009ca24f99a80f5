/*
 * Holds one cart entry as twelve strings and lets it travel in a Parcel. writeToParcel and the
 * Parcel constructor write and read the fields in the same fixed order, and CREATOR calls that
 * constructor, so a field added to one must be added at the same place in the other. equals is not
 * overridden, so two entries are equal only when they are the same object, which the delete lookup
 * in CartListAdapter relies on.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class Cart_details implements Parcelable {
    private String dog_price;

    private String dog_amount;

    private String Dog_name;

    private String class_name;

    private String Cart_status;

    private String Dog_kci_number;

    private String Dog_sex;

    private String dog_tax;

    private String Cart_id;

    private String Class_id;

    private String payment_type;

    private String Breat_breat_name;

    /**
     * Every argument is stored as given, with no parsing, so amounts stay as text such as "0",
     * which CartListAdapter compares as strings.
     */
    public Cart_details(String dog_price, String dog_amount, String dog_name, String class_name, String cart_status, String dog_kci_number, String dog_sex, String dog_tax, String cart_id, String class_id, String payment_type, String breat_breat_name) {
        this.dog_price = dog_price;
        this.dog_amount = dog_amount;
        Dog_name = dog_name;
        this.class_name = class_name;
        Cart_status = cart_status;
        Dog_kci_number = dog_kci_number;
        Dog_sex = dog_sex;
        this.dog_tax = dog_tax;
        Cart_id = cart_id;
        Class_id = class_id;
        this.payment_type = payment_type;
        Breat_breat_name = breat_breat_name;
    }


    public String getDog_price() {
        return dog_price;
    }

    public void setDog_price(String dog_price) {
        this.dog_price = dog_price;
    }

    /**
     * CartListAdapter shows this value in the total column, while getDog_price fills the amount
     * column.
     */
    public String getDog_amount() {
        return dog_amount;
    }

    public void setDog_amount(String dog_amount) {
        this.dog_amount = dog_amount;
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

    public String getDog_sex() {
        return Dog_sex;
    }

    public void setDog_sex(String dog_sex) {
        Dog_sex = dog_sex;
    }

    public String getDog_tax() {
        return dog_tax;
    }

    public void setDog_tax(String dog_tax) {
        this.dog_tax = dog_tax;
    }

    public String getCart_id() {
        return Cart_id;
    }

    public void setCart_id(String cart_id) {
        Cart_id = cart_id;
    }

    public String getClass_id() {
        return Class_id;
    }

    public void setClass_id(String class_id) {
        Class_id = class_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getBreat_breat_name() {
        return Breat_breat_name;
    }

    public void setBreat_breat_name(String breat_breat_name) {
        Breat_breat_name = breat_breat_name;
    }

    @Override
    public String toString() {
        // Lists every field, prefixed with the label ClassPojo.
        return "ClassPojo [dog_price = " + dog_price + ", dog_amount = " + dog_amount + ", Dog_name = " + Dog_name + ", class_name = " + class_name + ", Cart_status = " + Cart_status + ", Dog_kci_number = " + Dog_kci_number + ", Dog_sex = " + Dog_sex + ", dog_tax = " + dog_tax + ", Cart_id = " + Cart_id + ", Class_id = " + Class_id + ",  payment_type = " + payment_type + ", Breat_breat_name = " + Breat_breat_name + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: the constructor below reads the same twelve
        // strings in the same sequence, and any mismatch would shift every later field.
        dest.writeString(this.dog_price);
        dest.writeString(this.dog_amount);
        dest.writeString(this.Dog_name);
        dest.writeString(this.class_name);
        dest.writeString(this.Cart_status);
        dest.writeString(this.Dog_kci_number);
        dest.writeString(this.Dog_sex);
        dest.writeString(this.dog_tax);
        dest.writeString(this.Cart_id);
        dest.writeString(this.Class_id);
        dest.writeString(this.payment_type);
        dest.writeString(this.Breat_breat_name);
    }

    /**
     * Reads the fields back in writeToParcel's order; null strings written there come back as
     * null.
     */
    protected Cart_details(Parcel in) {
        this.dog_price = in.readString();
        this.dog_amount = in.readString();
        this.Dog_name = in.readString();
        this.class_name = in.readString();
        this.Cart_status = in.readString();
        this.Dog_kci_number = in.readString();
        this.Dog_sex = in.readString();
        this.dog_tax = in.readString();
        this.Cart_id = in.readString();
        this.Class_id = in.readString();
        this.payment_type = in.readString();
        this.Breat_breat_name = in.readString();
    }

    /**
     * Required static field through which Parcels rebuild Cart_details objects; Cart_list uses it
     * with createTypedArrayList.
     */
    public static final Parcelable.Creator<Cart_details> CREATOR = new Parcelable.Creator<Cart_details>() {
        @Override
        public Cart_details createFromParcel(Parcel source) {
            return new Cart_details(source);
        }

        @Override
        public Cart_details[] newArray(int size) {
            return new Cart_details[size];
        }
    };
}
