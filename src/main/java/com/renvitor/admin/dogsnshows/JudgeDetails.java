/*
 * Holds one judge's title, name and country as strings and lets them be passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order, because the fields are read back by position, not by name.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class JudgeDetails implements Parcelable {
    private String title;

    private String judge_name;

    private String country;

    public JudgeDetails(String title, String judge_name, String country) {
        this.title = title;
        this.judge_name = judge_name;
        this.country = country;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJudge_name() {
        return judge_name;
    }

    public void setJudge_name(String judge_name) {
        this.judge_name = judge_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // Produces a readable dump for logs; its label reads "ClassPojo" rather than the class
        // name.
        return "ClassPojo [title = " + title + ", judge_name = " + judge_name + ", country = " + country + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.judge_name);
        dest.writeString(this.country);
    }

    protected JudgeDetails(Parcel in) {
        this.title = in.readString();
        this.judge_name = in.readString();
        this.country = in.readString();
    }

    /**
     * Android looks up CREATOR by this exact name to rebuild instances; newArray only allocates an
     * array whose slots are all null.
     */
    public static final Creator<JudgeDetails> CREATOR = new Creator<JudgeDetails>() {
        @Override
        public JudgeDetails createFromParcel(Parcel source) {
            return new JudgeDetails(source);
        }

        @Override
        public JudgeDetails[] newArray(int size) {
            return new JudgeDetails[size];
        }
    };
}
