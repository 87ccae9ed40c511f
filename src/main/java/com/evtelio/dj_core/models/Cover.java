/*
 * Parcelable holder for an event cover's image URL, so an Event carrying it can travel in fragment
 * arguments.
 */
package com.evtelio.dj_core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event's cover image. Filled by Gson; both Parcel paths handle its source.
 */
public class Cover implements Parcelable {
    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel in) {
            return new Cover(in);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };

    private String source;

    private Cover(Parcel in) {
        // Reads the single string writeToParcel writes; any added field must be read and written
        // in the same order.
        source = in.readString();
    }

    public String getSource() {
        return source;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(source);
    }
}
