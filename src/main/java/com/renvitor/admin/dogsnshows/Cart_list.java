/*
 * Groups one event's cart entries with its show date, venue, club name, show name, amenities, code
 * history and current code, and lets the group travel in a Parcel. writeToParcel and the Parcel
 * constructor handle the eight fields in the same order. Cart entries go through
 * Cart_details.CREATOR as a typed list, while the amenity and code lists use the generic list
 * calls with each class's own loader.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Cart_list implements Parcelable {
    private String Event_showdate;

    private ArrayList<Cart_details> cart_det;

    private String Event_venue;

    private String club_name;

    private String show_name;

    private ArrayList<Amenities> amenities;

    private ArrayList<CodeHistory> codeHistory;

    private String current_code;

    /**
     * Stores the lists it is given, not copies, so later changes the caller makes to them show
     * here too.
     */
    public Cart_list(String event_showdate, ArrayList<Cart_details> cart_det, String event_venue, String club_name, String show_name, ArrayList<Amenities> amenities, ArrayList<CodeHistory> codeHistory, String current_code) {
        Event_showdate = event_showdate;
        this.cart_det = cart_det;
        Event_venue = event_venue;
        this.club_name = club_name;
        this.show_name = show_name;
        this.amenities = amenities;
        this.codeHistory = codeHistory;
        this.current_code = current_code;
    }


    public String getEvent_showdate() {
        return Event_showdate;
    }

    public void setEvent_showdate(String event_showdate) {
        Event_showdate = event_showdate;
    }

    public ArrayList<Cart_details> getCart_det() {
        return cart_det;
    }

    public void setCart_det(ArrayList<Cart_details> cart_det) {
        this.cart_det = cart_det;
    }

    public String getEvent_venue() {
        return Event_venue;
    }

    public void setEvent_venue(String event_venue) {
        Event_venue = event_venue;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public ArrayList<Amenities> getAmenities() {
        return amenities;
    }

    public void setAmenities(ArrayList<Amenities> amenities) {
        this.amenities = amenities;
    }

    public ArrayList<CodeHistory> getCodeHistory() {
        return codeHistory;
    }

    public void setCodeHistory(ArrayList<CodeHistory> codeHistory) {
        this.codeHistory = codeHistory;
    }

    public String getCurrent_code() {
        return current_code;
    }

    public void setCurrent_code(String current_code) {
        this.current_code = current_code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Event_showdate);
        // writeTypedList writes each Cart_details through its own writeToParcel; a null cart_det
        // is written as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.cart_det);
        dest.writeString(this.Event_venue);
        dest.writeString(this.club_name);
        dest.writeString(this.show_name);
        // writeList stores each element with Parcel.writeValue, so every Amenities and CodeHistory
        // item must be a type writeValue accepts, such as Parcelable or Serializable.
        dest.writeList(this.amenities);
        dest.writeList(this.codeHistory);
        dest.writeString(this.current_code);
    }

    protected Cart_list(Parcel in) {
        this.Event_showdate = in.readString();
        // createTypedArrayList uses Cart_details.CREATOR to rebuild each entry from the parcel.
        this.cart_det = in.createTypedArrayList(Cart_details.CREATOR);
        this.Event_venue = in.readString();
        this.club_name = in.readString();
        this.show_name = in.readString();
        // readList fills a list it is given, so a fresh list is made first; the class loader lets
        // readList find the Amenities class when it rebuilds elements.
        this.amenities = new ArrayList<Amenities>();
        in.readList(this.amenities, Amenities.class.getClassLoader());
        this.codeHistory = new ArrayList<CodeHistory>();
        in.readList(this.codeHistory, CodeHistory.class.getClassLoader());
        this.current_code = in.readString();
    }

    public static final Parcelable.Creator<Cart_list> CREATOR = new Parcelable.Creator<Cart_list>() {
        @Override
        public Cart_list createFromParcel(Parcel source) {
            return new Cart_list(source);
        }

        @Override
        public Cart_list[] newArray(int size) {
            return new Cart_list[size];
        }
    };
}
