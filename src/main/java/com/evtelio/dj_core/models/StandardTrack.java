package com.evtelio.dj_core.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Used to standardize different track objects so they can be displayed in the same fragment/activity.
 */
public class StandardTrack implements Parcelable {

    /**
     * TracksFragment switches over every value when fetching and cancelling, so a new value must
     * be handled there too.
     */
    public enum MediaTypes {CMS_FEED, REMIX_FEED, VIDEO_FEED}

    public static final Creator<StandardTrack> CREATOR = new Creator<StandardTrack>() {
        @Override
        public StandardTrack createFromParcel(Parcel source) {
            return new StandardTrack(source);
        }

        @Override
        public StandardTrack[] newArray(int size) {
            return new StandardTrack[size];
        }
    };

    private String trackId;
    private String name;
    private String description;
    private String trackUrl;
    private String imageUrl;

    public StandardTrack(String id, String name, String description, String trackUrl, String imageUrl) {
        this.trackId = id;
        this.name = name;
        this.description = description;
        this.trackUrl = trackUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, description, track URL, image
     * URL.
     */
    public StandardTrack(Parcel source) {
        trackId = source.readString();
        name = source.readString();
        description = source.readString();
        trackUrl = source.readString();
        imageUrl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trackId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(trackUrl);
        dest.writeString(imageUrl);
    }

    public String getId() {
        Log.d("TrackId", "TrackId: " + trackId);
        return trackId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Packs this object into a ContentValues to be inserted in a DB.
     * @param filePath path of the locally stored file
     * @return ContentValues with this standard track's id, name, description, file path, track url, and image url.
     */
    public ContentValues toContentValues(String filePath) {
        // Null image URL and description are stored as empty strings. The other columns are put as
        // they are, nulls included.
        String image = imageUrl;
        if (image == null) {
            image = "";
        }

        String desc = description;
        if (desc == null) {
            desc = "";
        }

        Log.d("DownloadStuff", "Generating content values!\n ID: " + trackId + " \n Name: " + name + "\n File Path: " + filePath + "\n Track URL: " + trackUrl + "\n Image Url: " + image);

        ContentValues val = new ContentValues();
        val.put("track_id", trackId);
        val.put("track_name", name);
        val.put("description", desc);
        val.put("file_path", filePath);
        val.put("track_url", trackUrl);
        val.put("image_url", image);
        return val;
    }

    /**
     * Explicitly casts an array of arbitrary parcelable objects to an array of this objects.
     *
     * @param receivedParcels parcelable objects received from other activities/fragments/whatever
     * @return returns an array of parcels casted to standard track objects.
     */
    public static StandardTrack[] toStandardTracks(Parcelable[] receivedParcels) {
        // A Parcelable[] cannot be cast to StandardTrack[] as a whole, so elements are cast one by
        // one. Any element that is not a StandardTrack throws ClassCastException, and a null array
        // throws NullPointerException.
        StandardTrack[] tracks = new StandardTrack[receivedParcels.length];
        for (int i = 0; i < tracks.length; i++) {
            tracks[i] = (StandardTrack) receivedParcels[i];
        }


        return tracks;
    }

    /**
     * Equality depends only on trackId. Two tracks with null ids are equal, and name and URLs are
     * ignored. For any non-StandardTrack, including null, the result is always false.
     */
    @Override
    public boolean equals(Object o) {
        // Check if it's a standard track for potential to equal

        if (o instanceof StandardTrack) {
            StandardTrack potentialEqual = (StandardTrack) o;

            // Check if both are nulls, same references, or same values
            return (trackId == potentialEqual.trackId || (trackId != null && trackId.equals(potentialEqual.trackId)));
        }

        // Nope, compare references from Object class.
        return super.equals(o);
    }

    /**
     * Follows equals: only trackId counts.
     */
    @Override
    public int hashCode() {
        return trackId == null ? 0 : trackId.hashCode();
    }
}
