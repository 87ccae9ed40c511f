/*
 * Tests the events and photo-album screens. An event row opens a detail fragment whose ticket
 * button starts a VIEW intent, and an album row opens a ViewPager over its photos. Both lists
 * first wait for their two rows from the server.
 */
package com.evtelio.dj_core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;

import org.junit.Test;

public class GraphTest extends AppTestBase {

    @Test
    public void eventsListOpensDetailsWithTicketLink() throws Exception {
        open(MenuItem.EVENTS);
        AdapterView<?> events = list(R.id.events);
        waitFor(() -> events.getCount() == 2);

        tap(events, 0);
        assertSame(EventFragment.class, content().getClass());
        assertEquals("Stub Club Night", text(R.id.event_name));
        assertEquals("Stub Club", text(R.id.event_place));
        activity.findViewById(R.id.event_tickets).performClick();
        Intent tickets = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tickets.getAction());
        assertEquals("http://localhost:8089/pages/page4.html", tickets.getDataString());
    }

    @Test
    public void albumsOpenTheirPhotosInAPager() throws Exception {
        open(MenuItem.PHOTOS);
        AdapterView<?> albums = list(R.id.albums);
        waitFor(() -> albums.getCount() == 2);
        // Row 1 carries the second album's name.
        TextView name = albums.getAdapter().getView(1, null, albums).findViewById(R.id.name);
        assertEquals("Stub Album Two", name.getText().toString());

        tap(albums, 0);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager gets its adapter only after the album's photos load, so waiting avoids reading
        // a null adapter.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages, index 2, and idles so the change takes effect
        // before it is checked.
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
