/*
 * Holds the details of one show event, mostly as strings (dates, venue, location, club name, logo
 * and messages, show name and type), plus two lists of payment and judge entries, and lets it pass
 * between Android components as a Parcelable. The full constructor and the setters fill the
 * fields, the getters hand them back, and toString prints them all. writeToParcel and the
 * protected Parcel constructor work as a pair: they must write and read the same fields in the
 * same order, and the framework reaches that constructor through CREATOR.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShowDetails implements Parcelable{
    private String Event_showdate;

    /**
     * Written with writeList and rebuilt on reading as a fresh ArrayList, so after a trip through
     * a Parcel it is a different list object and never null.
     */
    private ArrayList<PaymentDetails> payment;

    private String club_logo;

    private String Event_registration_opening_date;

    private String Event_venue;

    private String Event_registration_closing_date;

    private String Location;

    private String Event_id;

    private String club_name;

    private String class_type;

    private String club_msg2;

    private String club_msg;

    private ArrayList<JudgeDetails> judge_details;

    private String show_name;

    private String show_type;

    /**
     * Stores the two lists by reference, with no copy, so later changes the caller makes to them
     * show up in this object and in anything it writes to a Parcel afterwards.
     */
    public ShowDetails(String event_showdate, ArrayList<PaymentDetails> payment, String club_logo, String event_registration_opening_date, String event_venue, String event_registration_closing_date, String location, String event_id, String club_name, String class_type, String club_msg2, String club_msg, ArrayList<JudgeDetails> judge_details, String show_name, String show_type) {
        Event_showdate = event_showdate;
        this.payment = payment;
        this.club_logo = club_logo;
        Event_registration_opening_date = event_registration_opening_date;
        Event_venue = event_venue;
        Event_registration_closing_date = event_registration_closing_date;
        Location = location;
        Event_id = event_id;
        this.club_name = club_name;
        this.class_type = class_type;
        this.club_msg2 = club_msg2;
        this.club_msg = club_msg;
        this.judge_details = judge_details;
        this.show_name = show_name;
        this.show_type = show_type;
    }

    public String getEvent_showdate() {
        return Event_showdate;
    }


    public void setEvent_showdate(String Event_showdate){
        this.Event_showdate = Event_showdate;
    }
    /**
     * Returns the live list, not a copy: adding or removing entries through it changes this
     * object.
     */
    public ArrayList<PaymentDetails> getPayment() {
        return payment;
    }

    public void setPayment(ArrayList<PaymentDetails> payment) {
        this.payment = payment;
    }

    public String getClub_logo ()
    {
        return club_logo;
    }

    public void setClub_logo (String club_logo)
    {
        this.club_logo = club_logo;
    }

    public String getEvent_registration_opening_date ()
    {
        return Event_registration_opening_date;
    }

    public void setEvent_registration_opening_date (String Event_registration_opening_date)
    {
        this.Event_registration_opening_date = Event_registration_opening_date;
    }

    public String getEvent_venue ()
    {
        return Event_venue;
    }

    public void setEvent_venue (String Event_venue)
    {
        this.Event_venue = Event_venue;
    }

    public String getEvent_registration_closing_date ()
    {
        return Event_registration_closing_date;
    }

    public void setEvent_registration_closing_date (String Event_registration_closing_date)
    {
        this.Event_registration_closing_date = Event_registration_closing_date;
    }

    public String getLocation ()
    {
        return Location;
    }

    public void setLocation (String Location)
    {
        this.Location = Location;
    }

    public String getEvent_id ()
    {
        return Event_id;
    }

    public void setEvent_id (String Event_id)
    {
        this.Event_id = Event_id;
    }

    public String getClub_name ()
    {
        return club_name;
    }

    public void setClub_name (String club_name)
    {
        this.club_name = club_name;
    }

    public String getClass_type ()
    {
        return class_type;
    }

    public void setClass_type (String class_type)
    {
        this.class_type = class_type;
    }

    public String getClub_msg2 ()
    {
        return club_msg2;
    }

    public void setClub_msg2 (String club_msg2)
    {
        this.club_msg2 = club_msg2;
    }

    public String getClub_msg ()
    {
        return club_msg;
    }

    public void setClub_msg (String club_msg)
    {
        this.club_msg = club_msg;
    }

    public ArrayList<JudgeDetails> getJudge_details() {
        return judge_details;
    }

    public void setJudge_details(ArrayList<JudgeDetails> judge_details) {
        this.judge_details = judge_details;
    }

    public String getShow_name ()
    {
        return show_name;
    }

    public void setShow_name (String show_name)
    {
        this.show_name = show_name;
    }

    public String getShow_type ()
    {
        return show_type;
    }

    public void setShow_type (String show_type)
    {
        this.show_type = show_type;
    }

    /**
     * Each list is printed through its own toString, which for ArrayList puts the elements'
     * toString output in brackets, so the element classes decide how payments and judges read
     * here.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [Event_showdate = "+Event_showdate+", payment = "+payment+", club_logo = "+club_logo+", Event_registration_opening_date = "+Event_registration_opening_date+", Event_venue = "+Event_venue+", Event_registration_closing_date = "+Event_registration_closing_date+", Location = "+Location+", Event_id = "+Event_id+", club_name = "+club_name+", class_type = "+class_type+", club_msg2 = "+club_msg2+", club_msg = "+club_msg+", judge_details = "+judge_details+", show_name = "+show_name+", show_type = "+show_type+"]";
    }

    /**
     * Zero tells the framework that none of the written contents are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The order of these writes is the whole layout of the Parcel. The Parcel constructor reads
     * the same sequence back with no field names, so adding, removing or moving a field must
     * happen at the same place in both, or each later value lands in the wrong field. writeList
     * writes each element through Parcel.writeValue, so PaymentDetails and JudgeDetails must be
     * types it accepts, such as Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Event_showdate);
        dest.writeList(payment);
        dest.writeString(this.club_logo);
        dest.writeString(this.Event_registration_opening_date);
        dest.writeString(this.Event_venue);
        dest.writeString(this.Event_registration_closing_date);
        dest.writeString(this.Location);
        dest.writeString(this.Event_id);
        dest.writeString(this.club_name);
        dest.writeString(this.class_type);
        dest.writeString(this.club_msg2);
        dest.writeString(this.club_msg);
        dest.writeList(judge_details);
        dest.writeString(this.show_name);
        dest.writeString(this.show_type);

    }

    /**
     * The framework looks up this static field to rebuild objects; newArray only allocates a typed
     * array of the given size with null slots.
     */
    public static final Creator<ShowDetails> CREATOR = new Creator<ShowDetails>() {
        @Override
        public ShowDetails createFromParcel(Parcel source) {
            return new ShowDetails(source);
        }

        @Override
        public ShowDetails[] newArray(int size) {
            return new ShowDetails[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; each list is first set to a new
     * empty ArrayList because readList appends into an existing list rather than creating one.
     */
    protected ShowDetails(Parcel in) {
        this.Event_showdate = in.readString();
        this.payment = new ArrayList<PaymentDetails>() ;
        // The element class's loader is passed so readList can resolve and build the
        // PaymentDetails entries.
        in.readList(this.payment,PaymentDetails.class.getClassLoader());
        this.club_logo = in.readString();
        this.Event_registration_opening_date = in.readString();
        this.Event_venue = in.readString();
        this.Event_registration_closing_date = in.readString();
        this.Location = in.readString();
        this.Event_id = in.readString();
        this.club_name = in.readString();
        this.class_type = in.readString();
        this.club_msg2 = in.readString();
        this.club_msg = in.readString();
        this.judge_details = new ArrayList<JudgeDetails>();
        // Same pattern as the payment list, using JudgeDetails' loader for the judge entries.
        in.readList(judge_details,JudgeDetails.class.getClassLoader());
        this.show_name = in.readString();
        this.show_type = in.readString();
    }
}
