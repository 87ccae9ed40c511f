/*
 * Holds one event's id, name, start and end times, place, description, ticket link and cover, and
 * carries it between components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order, with Place and Cover nested as Parcelables. Times stay as raw
 * strings; getFormattedDate parses the start time only when asked.
 */
package com.evtelio.dj_core.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Event implements Parcelable {
    /**
     * Lets Android rebuild events, and typed event arrays, from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    private String id;
    private String name;
    private String start_time;
    private String end_time;
    private Place place;
    private String description;
    private String ticket_uri;
    private Cover cover;

    public Event(String id, String name, String startTime, String endTime, Place place, String description, String ticketUri, Cover cover) {
        this.id = id;
        this.name = name;
        this.start_time = startTime;
        this.end_time = endTime;
        this.place = place;
        this.description = description;
        this.ticket_uri = ticketUri;
        this.cover = cover;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so any change to one side needs the same
     * change to the other; the nested objects use their own class loaders.
     */
    public Event(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.place = in.readParcelable(Place.class.getClassLoader());
        this.description = in.readString();
        this.ticket_uri = in.readString();
        this.cover = in.readParcelable(Cover.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(start_time);
        out.writeString(end_time);
        // Nested objects are written with flags 0; a null place or cover is written as null and
        // reads back as null.
        out.writeParcelable(place, 0);
        out.writeString(description);
        out.writeString(ticket_uri);
        out.writeParcelable(cover, 0);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    /**
     * Expects start_time as a date-time with a numeric zone offset such as +0100, matching the Z
     * pattern; other text throws ParseException. The output uses formatString with the default
     * locale and time zone, and end_time is never used.
     */
    public String getFormattedDate(String formatString) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(start_time);
        return new SimpleDateFormat(formatString).format(date);
    }

    public Place getPlace() {
        return place;
    }

    public String getDescription() {
        return description;
    }

    public String getTicketUri() {
        return ticket_uri;
    }

    public Cover getCover() {
        return cover;
    }
}
