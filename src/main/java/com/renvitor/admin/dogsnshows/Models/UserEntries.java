/*
 * Groups one show's details with the list of dog entries made for it and makes the whole group
 * Parcelable. writeToParcel writes the strings and then the nested EntryDogList list, and the
 * Parcel constructor reads them back in the same order, using EntryDogList.CREATOR for each
 * element. paid, unpaid and payment_type are kept as strings alongside the list; no code here
 * computes them from entry_dog_list.
 */
package com.renvitor.admin.dogsnshows.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UserEntries implements Parcelable {
    private String Event_showdate;
    private String paid;
    private String Event_venue;
    private String club_name;
    /**
     * Held by reference: the constructor, getter and setter share the caller's list rather than
     * copying it, so a change made through any of them shows up in the others.
     */
    private ArrayList<EntryDogList> entry_dog_list;
    private String unpaid;
    private String show_name;
    private String payment_type;

    public UserEntries(String event_showdate, String paid, String event_venue, String club_name, ArrayList<EntryDogList> entry_dog_list, String unpaid, String show_name, String payment_type) {
        this.Event_showdate = event_showdate;
        this.paid = paid;
        this.Event_venue = event_venue;
        this.club_name = club_name;
        this.entry_dog_list = entry_dog_list;
        this.unpaid = unpaid;
        this.show_name = show_name;
        this.payment_type = payment_type;
    }

    public String getEvent_showdate() {
        return Event_showdate;
    }

    public void setEvent_showdate(String event_showdate) {
        Event_showdate = event_showdate;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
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

    public ArrayList<EntryDogList> getEntry_dog_list() {
        return entry_dog_list;
    }

    public void setEntry_dog_list(ArrayList<EntryDogList> entry_dog_list) {
        this.entry_dog_list = entry_dog_list;
    }

    public String getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(String unpaid) {
        this.unpaid = unpaid;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Event_showdate);
        dest.writeString(this.paid);
        dest.writeString(this.Event_venue);
        dest.writeString(this.club_name);
        // writeTypedList records the list size, then writes each element through its own
        // writeToParcel. A null list is written as a marker that createTypedArrayList reads back
        // as null.
        dest.writeTypedList(this.entry_dog_list);
        dest.writeString(this.unpaid);
        dest.writeString(this.show_name);
        dest.writeString(this.payment_type);
    }

    protected UserEntries(Parcel in) {
        this.Event_showdate = in.readString();
        this.paid = in.readString();
        this.Event_venue = in.readString();
        this.club_name = in.readString();
        // Must sit between club_name and unpaid, exactly as in writeToParcel. Reading the list at
        // any other position would treat string data as the list size.
        this.entry_dog_list = in.createTypedArrayList(EntryDogList.CREATOR);
        this.unpaid = in.readString();
        this.show_name = in.readString();
        this.payment_type = in.readString();
    }

    public static final Parcelable.Creator<UserEntries> CREATOR = new Parcelable.Creator<UserEntries>() {
        @Override
        public UserEntries createFromParcel(Parcel source) {
            return new UserEntries(source);
        }

        @Override
        public UserEntries[] newArray(int size) {
            return new UserEntries[size];
        }
    };
}
