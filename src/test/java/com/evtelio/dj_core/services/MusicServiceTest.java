/*
 * Checks MusicService on a two-track list served from a local test server: times read zero until
 * preparation ends, and next or previous at either end of the list replays the current track.
 */
package com.evtelio.dj_core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.models.StandardTrack;

import org.junit.Test;

public class MusicServiceTest extends AppTestBase {

    private StandardTrack track(String id) {
        // A new object each call, so isPlayingTrack must accept an equal track, not just the same
        // instance.
        return new StandardTrack(id, id, null, "http://localhost:8089/media/" + id + ".wav", null);
    }

    @Test
    public void timesAreZeroUntilPreparedAndEndsOfTheListRestartTheirTrack() throws Exception {
        musicService.setTracks(new StandardTrack[]{track("a"), track("b")});
        musicService.prepareTrack(1);
        assertEquals(0, musicService.getTimeElapsed());
        assertEquals(0, musicService.getDuration());
        assertTrue(musicService.isPlayingTrack(track("b")));
        // The served file lasts 60 000 ms, and preparing alone does not start playback.
        waitFor(() -> musicService.getDuration() == 60_000);
        assertFalse(musicService.isPlaying());

        // Index 1 is the last track, so next stays on it.
        musicService.next();
        waitFor(() -> musicService.isPlaying());
        assertEquals(1, musicService.getCurrentPosition());
        musicService.previous();
        // The first previous moves to 0, and the second, already at the start, stays there.
        musicService.previous();
        waitFor(() -> musicService.isPlaying());
        assertEquals(0, musicService.getCurrentPosition());
    }
}
