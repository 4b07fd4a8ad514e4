package com.aldalia.datasets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tracked location: who, when and where, all as text. It is Parcelable so a list of them can
 * travel in an intent Bundle; the three strings are written and read back in the same order
 * (name, dateTime, address), and null values survive the round trip.
 */
public class MarkerDetailModel implements Parcelable {
    private String name;
    private String dateTime;
    private String address;

    public MarkerDetailModel(String name, String dateTime, String address) {
        this.name = name;
        this.dateTime = dateTime;
        this.address = address;
    }

    protected MarkerDetailModel(Parcel in) {
        name = in.readString();
        dateTime = in.readString();
        address = in.readString();
    }

    public static final Creator<MarkerDetailModel> CREATOR = new Creator<MarkerDetailModel>() {
        @Override
        public MarkerDetailModel createFromParcel(Parcel in) {
            return new MarkerDetailModel(in);
        }

        @Override
        public MarkerDetailModel[] newArray(int size) {
            return new MarkerDetailModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dateTime);
        dest.writeString(address);
    }

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAddress() {
        return address;
    }
}
