package com.drarolin.robot.algo.dts;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings handed to the host when a tracking run starts; the host reads them, the SDK only passes
 * them on.
 */
public class PersonTrackingProfile implements Parcelable {

    public PersonTrackingProfile() {
    }

    protected PersonTrackingProfile(Parcel in) {
    }

    public static final Creator<PersonTrackingProfile> CREATOR = new Creator<PersonTrackingProfile>() {
        @Override
        public PersonTrackingProfile createFromParcel(Parcel in) {
            return new PersonTrackingProfile(in);
        }

        @Override
        public PersonTrackingProfile[] newArray(int size) {
            return new PersonTrackingProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
