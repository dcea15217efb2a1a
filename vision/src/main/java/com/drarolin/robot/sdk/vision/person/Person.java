package com.drarolin.robot.sdk.vision.person;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person the host sees, as found by the legacy person API. Its id is what
 * startPersonTracking(int) and stopPersonTracking(int) take.
 */
public class Person implements Parcelable {
    private final int mId;

    public Person(int id) {
        mId = id;
    }

    protected Person(Parcel in) {
        mId = in.readInt();
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    public int getId() {
        return mId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
    }

    @Override
    public String toString() {
        return "Person{id=" + mId + '}';
    }
}
