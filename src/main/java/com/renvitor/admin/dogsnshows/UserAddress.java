package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved address of the user, as the server sends it (keys id, user_id, Address, Street1,
 * Street2, City, State, Pincode, Country, df). Passed to the address form as an Intent extra and
 * kept in the session as Gson JSON.
 */
public class UserAddress implements Parcelable {
    private String address_id, user_id, address, street1, street2, city, state, pincode, country, delete_flag;

    public UserAddress(String address_id, String user_id, String address, String street1, String street2,
                       String city, String state, String pincode, String country, String delete_flag) {
        this.address_id = address_id;
        this.user_id = user_id;
        this.address = address;
        this.street1 = street1;
        this.street2 = street2;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.country = country;
        this.delete_flag = delete_flag;
    }

    public String getAddressID() {
        return address_id;
    }

    /**
     * The "Address" value, i.e. the door number line.
     */
    public String getUserAddress() {
        return address;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPinCode() {
        return pincode;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(address_id);
        dest.writeString(user_id);
        dest.writeString(address);
        dest.writeString(street1);
        dest.writeString(street2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pincode);
        dest.writeString(country);
        dest.writeString(delete_flag);
    }

    protected UserAddress(Parcel in) {
        address_id = in.readString();
        user_id = in.readString();
        address = in.readString();
        street1 = in.readString();
        street2 = in.readString();
        city = in.readString();
        state = in.readString();
        pincode = in.readString();
        country = in.readString();
        delete_flag = in.readString();
    }

    public static final Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>() {
        public UserAddress createFromParcel(Parcel in) {
            return new UserAddress(in);
        }

        public UserAddress[] newArray(int size) {
            return new UserAddress[size];
        }
    };
}
