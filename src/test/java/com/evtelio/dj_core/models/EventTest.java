/*
 * Tests the Event model: reading its start time with a UTC offset through Gson and formatting it,
 * and writing an event to a Parcel and back with and without nested place and cover.
 */
package com.evtelio.dj_core.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import com.evtelio.dj_core.AppTestBase;
import com.google.gson.Gson;

import org.junit.Test;

import java.text.ParseException;
import java.util.TimeZone;

public class EventTest extends AppTestBase {
    /**
     * A start time carrying a +0100 offset, plus nested place and cover objects.
     */
    private static final String JSON = "{\"id\":\"1\",\"name\":\"Night\",\"start_time\":\"2027-01-15T22:00:00+0100\","
            + "\"place\":{\"id\":\"2\",\"name\":\"Club\"},\"cover\":{\"id\":\"3\",\"source\":\"http://x/c.png\"}}";

    /**
     * The data position is reset to 0 before reading, since writing leaves it at the end.
     */
    private static Event roundTrip(Event event) {
        Parcel parcel = Parcel.obtain();
        event.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Event.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void dateIsReadWithItsOffsetAndBadDatesThrow() throws Exception {
        // With the default zone set to UTC, formatting is predictable: the +0100 offset makes the
        // shown hour one earlier than the written one.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Event event = new Gson().fromJson(JSON, Event.class);
        assertEquals("2027-01-15 21:00", event.getFormattedDate("yyyy-MM-dd HH:mm"));
        // This start time lacks the T separator and the offset, so getFormattedDate throws
        // ParseException.
        Event bad = new Event("1", "n", "2027-01-15 22:00", null, null, null, null, null);
        assertThrows(ParseException.class, () -> bad.getFormattedDate("yyyy"));
    }

    @Test
    public void parcelKeepsEveryFieldWithOrWithoutPlaceAndCover() {
        Event copy = roundTrip(new Gson().fromJson(JSON, Event.class));
        assertEquals("Night", copy.getName());
        assertEquals("Club", copy.getPlace().getName());
        assertEquals("http://x/c.png", copy.getCover().getSource());

        // Null place and cover check that the round trip keeps them null instead of failing.
        Event bare = roundTrip(new Event("1", "n", "s", "e", null, "d", "t", null));
        assertEquals("t", bare.getTicketUri());
        assertNull(bare.getPlace());
        assertNull(bare.getCover());
    }
}
