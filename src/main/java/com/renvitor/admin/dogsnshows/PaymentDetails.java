/*
 * Holds the payment figures and gateway settings of one payment as fourteen strings and lets them
 * travel between Android components as a Parcelable. Values come in through the full constructor
 * or the setters and are read back through matching getters; none is parsed or checked.
 * writeToParcel and the protected Parcel constructor must list the fields in the same order,
 * because a Parcel stores values by position, not by name. CREATOR is how the platform reaches
 * that constructor.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentDetails implements Parcelable {

    /**
     * Prices, totals and taxes are kept as text, so any arithmetic needs parsing by the caller.
     */
    private String payment_url,ind_price_tax,dog_total_price,dog_price,dog_price_tax,
            gateway_url,ind_total_price,ind_dog_price,working_key,salt_id,app_working_key,
            merchant_id,app_saltkey,payment_type;

    /**
     * Parameters follow the same order the Parcel writes. All fourteen are strings, so swapping
     * two arguments still compiles without error.
     */
    public PaymentDetails(String payment_url, String ind_price_tax, String dog_total_price, String dog_price, String dog_price_tax, String gateway_url, String ind_total_price, String ind_dog_price, String working_key, String salt_id, String app_working_key, String merchant_id, String app_saltkey, String payment_type) {
        this.payment_url = payment_url;
        this.ind_price_tax = ind_price_tax;
        this.dog_total_price = dog_total_price;
        this.dog_price = dog_price;
        this.dog_price_tax = dog_price_tax;
        this.gateway_url = gateway_url;
        this.ind_total_price = ind_total_price;
        this.ind_dog_price = ind_dog_price;
        this.working_key = working_key;
        this.salt_id = salt_id;
        this.app_working_key = app_working_key;
        this.merchant_id = merchant_id;
        this.app_saltkey = app_saltkey;
        this.payment_type = payment_type;
    }

    /**
     * Each getter and setter reads or replaces a single field and touches no other.
     */
    public String getPayment_url() {
        return payment_url;
    }

    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }

    public String getInd_price_tax() {
        return ind_price_tax;
    }

    public void setInd_price_tax(String ind_price_tax) {
        this.ind_price_tax = ind_price_tax;
    }

    public String getDog_total_price() {
        return dog_total_price;
    }

    public void setDog_total_price(String dog_total_price) {
        this.dog_total_price = dog_total_price;
    }

    public String getDog_price() {
        return dog_price;
    }

    public void setDog_price(String dog_price) {
        this.dog_price = dog_price;
    }

    public String getDog_price_tax() {
        return dog_price_tax;
    }

    public void setDog_price_tax(String dog_price_tax) {
        this.dog_price_tax = dog_price_tax;
    }

    public String getGateway_url() {
        return gateway_url;
    }

    public void setGateway_url(String gateway_url) {
        this.gateway_url = gateway_url;
    }

    public String getInd_total_price() {
        return ind_total_price;
    }

    public void setInd_total_price(String ind_total_price) {
        this.ind_total_price = ind_total_price;
    }

    public String getInd_dog_price() {
        return ind_dog_price;
    }

    public void setInd_dog_price(String ind_dog_price) {
        this.ind_dog_price = ind_dog_price;
    }

    public String getWorking_key() {
        return working_key;
    }

    public void setWorking_key(String working_key) {
        this.working_key = working_key;
    }

    public String getSalt_id() {
        return salt_id;
    }

    public void setSalt_id(String salt_id) {
        this.salt_id = salt_id;
    }

    public String getApp_working_key() {
        return app_working_key;
    }

    public void setApp_working_key(String app_working_key) {
        this.app_working_key = app_working_key;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getApp_saltkey() {
        return app_saltkey;
    }

    public void setApp_saltkey(String app_saltkey) {
        this.app_saltkey = app_saltkey;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    /**
     * Every field appears in the text, the key and salt fields included, and a null field prints
     * as null.
     */
    @Override
    public String toString()
    {
        return
                "ClassPojo [payment_url = "+payment_url+", ind_price_tax = "+ind_price_tax+", dog_total_price = "+dog_total_price+", dog_price = "+dog_price+", dog_price_tax = "+dog_price_tax+", gateway_url = "+gateway_url+", ind_total_price = "+ind_total_price+", ind_dog_price = "+ind_dog_price+", working_key = "+working_key+", salt_id = "+salt_id+", app_working_key = "+app_working_key+", merchant_id = "+merchant_id+", app_saltkey = "+app_saltkey+", payment_type = "+payment_type+"]";
    }

    /**
     * Zero tells the platform the parcel carries no file descriptors; only strings are written.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes all fourteen fields as strings, and a null field round-trips as null. A new field
     * must be added here and in the Parcel constructor at the same position, or every later field
     * is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(payment_url);
        dest.writeString(ind_price_tax);
        dest.writeString(dog_total_price);
        dest.writeString(dog_price);
        dest.writeString(dog_price_tax);
        dest.writeString(gateway_url);
        dest.writeString(ind_total_price);
        dest.writeString(ind_dog_price);
        dest.writeString(working_key);
        dest.writeString(salt_id);
        dest.writeString(app_working_key);
        dest.writeString(merchant_id);
        dest.writeString(app_saltkey);
        dest.writeString(payment_type);
    }
    /**
     * Android looks up a public static CREATOR field to rebuild a Parcelable. Without it, reading
     * a PaymentDetails back from an Intent or Bundle fails.
     */
    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>()
    {
        @Override
        public PaymentDetails createFromParcel(Parcel source)
        {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size)
        {
            // Returns an array of the given size with every slot null, used when the platform
            // unpacks an array of these objects.
            return new PaymentDetails[size];
        }
    };
    /**
     * Reads fields back in the exact order writeToParcel wrote them. For example, the ninth
     * readString fills working_key because working_key was the ninth string written.
     */
    protected PaymentDetails(Parcel in)
    {
        this.payment_url = in.readString();
        this.ind_price_tax = in.readString();
        this.dog_total_price = in.readString();
        this.dog_price = in.readString();
        this.dog_price_tax = in.readString();
        this.gateway_url = in.readString();
        this.ind_total_price = in.readString();
        this.ind_dog_price = in.readString();
        this.working_key = in.readString();
        this.salt_id = in.readString();
        this.app_working_key = in.readString();
        this.merchant_id = in.readString();
        this.app_saltkey = in.readString();
        this.payment_type = in.readString();
    }
}
