/*
 * Groups the ErrorInfo entries reported for one robot id and supports both Gson JSON mapping and
 * Parcel transport.
 */
package com.drarolin.robot.sdk.locomotion.system.gx.errorcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GxError implements Parcelable {
    /**
     * Gson reads and writes this list under the JSON key errorMap, even though the value is a
     * list.
     */
    @SerializedName("errorMap")
    private List<ErrorInfo> mErrorInfoList = new ArrayList<>();
    @SerializedName("robotId")
    private String robotId;

    public GxError(String robotId) {
        this.robotId = robotId;
    }

    /**
     * Null entries are dropped without notice, so this method never adds a null to the list.
     */
    public void addErrorInfo(ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        mErrorInfoList.add(errorInfo);
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object.
     */
    public List<ErrorInfo> getErrorInfoList() {
        return mErrorInfoList;
    }

    public void setErrorInfoList(List<ErrorInfo> errorInfoList) {
        mErrorInfoList = errorInfoList;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the robot id, and the Parcel constructor reads them back in
        // the same order.
        dest.writeTypedList(this.mErrorInfoList);
        dest.writeString(this.robotId);
    }

    protected GxError(Parcel in) {
        this.mErrorInfoList = in.createTypedArrayList(ErrorInfo.CREATOR);
        this.robotId = in.readString();
    }

    public static final Parcelable.Creator<GxError> CREATOR = new Parcelable.Creator<GxError>() {
        @Override
        public GxError createFromParcel(Parcel source) {
            return new GxError(source);
        }

        @Override
        public GxError[] newArray(int size) {
            return new GxError[size];
        }
    };
}
