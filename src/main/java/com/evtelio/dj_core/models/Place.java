/*
 * Parcelable holder for an event venue's name, so an Event carrying it can travel in fragment
 * arguments.
 */
package com.evtelio.dj_core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where an event takes place. Filled by Gson; both Parcel paths handle its name.
 */
public class Place implements Parcelable {
    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    private String name;

    private Place(Parcel in) {
        // Reads the single string writeToParcel writes; any added field must be read and written
        // in the same order.
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
    }
}
