/*
 * Tests the three feed screens filled from the server on port 8089: podcasts as a list, remixes as
 * tiles, videos handed to an outside viewer, and the refresh action. Each test waits for three
 * rows before acting, because rows appear only once the feed response is delivered on the main
 * looper.
 */
package com.evtelio.dj_core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedsTest extends AppTestBase {

    @Test
    public void podcastsListTitlesAndOpenThePlayer() throws Exception {
        AdapterView<?> tracks = list(R.id.tracks);
        waitFor(() -> tracks.getCount() == 3);
        // Builds row 1's view straight from the adapter, so its title is checked without the list
        // laying out rows.
        TextView title = tracks.getAdapter().getView(1, null, tracks).findViewById(R.id.track_title);
        assertEquals("Podcast Episode 2", title.getText().toString());

        tap(tracks, 1);
        // The tap shows the player fragment at once, and playback follows after the preparation
        // delay.
        assertSame(MusicFragment.class, content().getClass());
        waitFor(() -> musicService.isPlaying());
        // Index 1 is the second episode, whose id is pod-2.
        assertEquals("pod-2", musicService.getCurrentTrack().getId());
    }

    @Test
    public void remixesShowAsTilesAndOpenThePlayer() throws Exception {
        open(MenuItem.REMIX_FEED);
        assertSame(SquareTracksFragment.class, content().getClass());
        AdapterView<?> tiles = list(R.id.tracks);
        waitFor(() -> tiles.getCount() == 3);

        // Tile index 2 is the third remix.
        tap(tiles, 2);
        waitFor(() -> musicService.isPlaying());
        assertEquals("Remix 3", musicService.getCurrentTrack().getName());
    }

    @Test
    public void videosStartAViewIntent() throws Exception {
        open(MenuItem.VIDEO_FEED);
        AdapterView<?> videos = list(R.id.tracks);
        waitFor(() -> videos.getCount() == 3);

        tap(videos, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8089/media/video-1.mp4", view.getDataString());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void refreshFetchesTheFeedAgain() throws Exception {
        AdapterView<?> tracks = list(R.id.tracks);
        waitFor(() -> tracks.getCount() == 3);
        // Keeps the first item object so that refresh can be detected by identity: the content
        // stays the same, but the objects are parsed anew.
        Object first = tracks.getAdapter().getItem(0);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_refresh).isVisible());

        clickMenu(R.id.action_refresh);
        // The toast appears as part of the click, while the new data arrives later.
        assertEquals(activity.getString(R.string.msg_refreshing), ShadowToast.getTextOfLatestToast());
        waitFor(() -> tracks.getAdapter().getItem(0) != first);
        assertNotSame(first, tracks.getAdapter().getItem(0));
    }
}
