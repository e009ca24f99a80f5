/*
 * Holds one selectable class entry as three strings and lets it travel through a Parcel, for
 * example inside an Intent or Bundle. DogClassAdapter reads className and classValue to build each
 * row's label.
 */
package com.renvitor.admin.dogsnshows;

import android.os.Parcel;
import android.os.Parcelable;

public class DogClassDetails implements Parcelable {
    String className,classValue,classSelected;

    public DogClassDetails(String className, String classValue,String classSelected) {
        this.className = className;
        this.classValue = classValue;
        this.classSelected=classSelected;
    }
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassValue() {
        return classValue;
    }

    public void setClassValue(String classValue) {
        this.classValue = classValue;
    }

    public String getClassSelected() {
        return classSelected;
    }

    public void setClassSelected(String classSelected) {
        this.classSelected = classSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(className);
        parcel.writeString(classValue);
        parcel.writeString(classSelected);


    }
    /**
     * Rebuilds entries from a Parcel through the protected constructor; newArray gives an array of
     * nulls of the requested size.
     */
    public static final Creator<DogClassDetails> CREATOR = new Creator<DogClassDetails>() {
        @Override
        public DogClassDetails createFromParcel(Parcel parcel) {
            return new DogClassDetails(parcel);
        }

        @Override
        public DogClassDetails[] newArray(int i) {
            return new DogClassDetails[i];
        }
    };

    protected DogClassDetails(Parcel parcel) {
        className = parcel.readString();
        classValue = parcel.readString();
        classSelected = parcel.readString();
    }
}
