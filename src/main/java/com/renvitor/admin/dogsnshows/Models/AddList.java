/*
 * Holds one listing's text fields as plain strings and lets the object be passed between Android
 * components inside a Parcel. Callers build it with the 23-argument constructor and read or change
 * fields through the getters and setters. The platform serializes it by calling writeToParcel and
 * rebuilds it through CREATOR, which calls the protected Parcel constructor. No field is checked,
 * trimmed or converted anywhere, so nulls and empty strings pass through unchanged.
 */
package com.renvitor.admin.dogsnshows.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instances are mutable and no method is synchronized, so an object shared across threads needs
 * outside coordination.
 */
public class AddList implements Parcelable {
    /**
     * The declaration order below matches the constructor parameters, writeToParcel and the Parcel
     * constructor one for one.
     */
    private String sire_breeder;
    private String dog_sire;
    private String dam_photo;
    private String sire_photo;
    private String ad_description;
    private String dog_img;
    private String state;
    private String sire_kci;
    private String dam_kci;
    private String dog_dam;
    private String for_front;
    private String city;
    private String front_image;
    private String id;
    private String pincode;
    private String breed_name;
    private String reference_id;
    private String ad_title;
    private String cont_address;
    private String dam_breeder;
    private String cont_name;
    private String contact_nos;
    private String mail_id;



    /**
     * Assigns each argument to the field of the same name with no checks. All 23 parameters are
     * Strings, so passing two of them in the wrong order still compiles and silently stores, for
     * example, the city value in state; match positions carefully at call sites.
     */
    public AddList(String sire_breeder, String dog_sire, String dam_photo, String sire_photo, String ad_description, String dog_img, String state, String sire_kci, String dam_kci, String dog_dam, String for_front, String city, String front_image, String id, String pincode, String breed_name, String reference_id, String ad_title, String cont_address, String dam_breeder, String cont_name, String contact_nos, String mail_id) {
        this.sire_breeder = sire_breeder;
        this.dog_sire = dog_sire;
        this.dam_photo = dam_photo;
        this.sire_photo = sire_photo;
        this.ad_description = ad_description;
        this.dog_img = dog_img;
        this.state = state;
        this.sire_kci = sire_kci;
        this.dam_kci = dam_kci;
        this.dog_dam = dog_dam;
        this.for_front = for_front;
        this.city = city;
        this.front_image = front_image;
        this.id = id;
        this.pincode = pincode;
        this.breed_name = breed_name;
        this.reference_id = reference_id;
        this.ad_title = ad_title;
        this.cont_address = cont_address;
        this.dam_breeder = dam_breeder;
        this.cont_name = cont_name;
        this.contact_nos = contact_nos;
        this.mail_id = mail_id;
    }

    /**
     * Each getter returns its field directly and each setter replaces it with no validation. A
     * change made through a setter appears in later writeToParcel output but not in copies already
     * rebuilt from an earlier parcel.
     */
    public String getSire_breeder() {
        return sire_breeder;
    }

    public void setSire_breeder(String sire_breeder) {
        this.sire_breeder = sire_breeder;
    }

    public String getDog_sire() {
        return dog_sire;
    }

    public void setDog_sire(String dog_sire) {
        this.dog_sire = dog_sire;
    }

    public String getDam_photo() {
        return dam_photo;
    }

    public void setDam_photo(String dam_photo) {
        this.dam_photo = dam_photo;
    }

    public String getSire_photo() {
        return sire_photo;
    }

    public void setSire_photo(String sire_photo) {
        this.sire_photo = sire_photo;
    }

    public String getAd_description() {
        return ad_description;
    }

    public void setAd_description(String ad_description) {
        this.ad_description = ad_description;
    }

    public String getDog_img() {
        return dog_img;
    }

    public void setDog_img(String dog_img) {
        this.dog_img = dog_img;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSire_kci() {
        return sire_kci;
    }

    public void setSire_kci(String sire_kci) {
        this.sire_kci = sire_kci;
    }

    public String getDam_kci() {
        return dam_kci;
    }

    public void setDam_kci(String dam_kci) {
        this.dam_kci = dam_kci;
    }

    public String getDog_dam() {
        return dog_dam;
    }

    public void setDog_dam(String dog_dam) {
        this.dog_dam = dog_dam;
    }

    public String getFor_front() {
        return for_front;
    }

    public void setFor_front(String for_front) {
        this.for_front = for_front;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFront_image() {
        return front_image;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public void setBreed_name(String breed_name) {
        this.breed_name = breed_name;
    }

    public String getReference_id() {
        return reference_id;
    }

    public void setReference_id(String reference_id) {
        this.reference_id = reference_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getCont_address() {
        return cont_address;
    }

    public void setCont_address(String cont_address) {
        this.cont_address = cont_address;
    }

    public String getDam_breeder() {
        return dam_breeder;
    }

    public void setDam_breeder(String dam_breeder) {
        this.dam_breeder = dam_breeder;
    }

    public String getCont_name() {
        return cont_name;
    }

    public void setCont_name(String cont_name) {
        this.cont_name = cont_name;
    }

    public String getContact_nos() {
        return contact_nos;
    }

    public void setContact_nos(String contact_nos) {
        this.contact_nos = contact_nos;
    }

    public String getMail_id() {
        return mail_id;
    }

    public void setMail_id(String mail_id) {
        this.mail_id = mail_id;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object that the Parcel
     * would need to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 23 fields as strings in declaration order and ignores flags. The parcel stores
     * only values, not field names, so the reader relies purely on position. If a field is added,
     * removed or moved here without the identical change in the Parcel constructor, every later
     * field is read into the wrong member; swapping the city and state writes here would bring
     * each value back in the other's slot. writeString accepts null, and readString returns it as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sire_breeder);
        dest.writeString(this.dog_sire);
        dest.writeString(this.dam_photo);
        dest.writeString(this.sire_photo);
        dest.writeString(this.ad_description);
        dest.writeString(this.dog_img);
        dest.writeString(this.state);
        dest.writeString(this.sire_kci);
        dest.writeString(this.dam_kci);
        dest.writeString(this.dog_dam);
        dest.writeString(this.for_front);
        dest.writeString(this.city);
        dest.writeString(this.front_image);
        dest.writeString(this.id);
        dest.writeString(this.pincode);
        dest.writeString(this.breed_name);
        dest.writeString(this.reference_id);
        dest.writeString(this.ad_title);
        dest.writeString(this.cont_address);
        dest.writeString(this.dam_breeder);
        dest.writeString(this.cont_name);
        dest.writeString(this.contact_nos);
        dest.writeString(this.mail_id);
    }

    /**
     * Rebuilds an instance by reading the strings back in exactly the order writeToParcel wrote
     * them; outside the package and subclasses it is reached through CREATOR.
     */
    protected AddList(Parcel in) {
        this.sire_breeder = in.readString();
        this.dog_sire = in.readString();
        this.dam_photo = in.readString();
        this.sire_photo = in.readString();
        this.ad_description = in.readString();
        this.dog_img = in.readString();
        this.state = in.readString();
        this.sire_kci = in.readString();
        this.dam_kci = in.readString();
        this.dog_dam = in.readString();
        this.for_front = in.readString();
        this.city = in.readString();
        this.front_image = in.readString();
        this.id = in.readString();
        this.pincode = in.readString();
        this.breed_name = in.readString();
        this.reference_id = in.readString();
        this.ad_title = in.readString();
        this.cont_address = in.readString();
        this.dam_breeder = in.readString();
        this.cont_name = in.readString();
        this.contact_nos = in.readString();
        this.mail_id = in.readString();
    }

    /**
     * The Android Parcelable mechanism looks up this static field by name to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Parcelable.Creator<AddList> CREATOR = new Parcelable.Creator<AddList>() {
        @Override
        public AddList createFromParcel(Parcel source) {
            return new AddList(source);
        }

        @Override
        public AddList[] newArray(int size) {
            return new AddList[size];
        }
    };
}
