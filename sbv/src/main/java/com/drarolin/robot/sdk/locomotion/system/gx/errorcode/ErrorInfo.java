/*
 * Immutable record of one error that holds a code, a text and a level and can be carried through a
 * Parcel.
 */
package com.drarolin.robot.sdk.locomotion.system.gx.errorcode;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {
    private final int errorCode;
    private final String errorInfo;
    private final int errorLevel;

    public ErrorInfo(int errorCode, String errorInfo, int errorLevel) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.errorLevel = errorLevel;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, a string and an int; the Parcel constructor reads them back in that same
     * order, and a null text comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorCode);
        dest.writeString(this.errorInfo);
        dest.writeInt(this.errorLevel);
    }

    protected ErrorInfo(Parcel in) {
        this.errorCode = in.readInt();
        this.errorInfo = in.readString();
        this.errorLevel = in.readInt();
    }

    /**
     * Android looks up this static field by name when rebuilding ErrorInfo objects, including
     * those inside GxError's typed list.
     */
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
        @Override
        public ErrorInfo createFromParcel(Parcel source) {
            return new ErrorInfo(source);
        }

        @Override
        public ErrorInfo[] newArray(int size) {
            return new ErrorInfo[size];
        }
    };
}
