/*
 * Tests the player screen against the MusicService from AppTestBase, where every track reports 60
 * s and prepares in 100 ms of looper time. Each test starts a track with play(index), then drives
 * buttons, media keys, the seek bar or the options menu. It checks both service state and what the
 * dashboard shows. Time moves only on the main looper: click and idle run pending work without
 * moving the clock, while pass moves it by a given number of milliseconds.
 */
package com.evtelio.dj_core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.views.MusicDashboard;

import org.junit.Test;

import java.time.Duration;

public class PlayerTest extends AppTestBase {

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads which drawable resource the centre button was given, to tell the play icon from the
     * pause icon.
     */
    private int centerImage() {
        ImageButton center = activity.findViewById(R.id.btn_center);
        return shadowOf(center.getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper clock forward by ms and runs everything that falls due, including
     * playback progress and track completion.
     */
    private void pass(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tappedTrackIsPreparedShownAndPlayed() throws Exception {
        play(0);
        // Once prepared, the spinner is gone and both the centre button and the seek bar accept
        // input.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals("Podcast Episode 1", text(R.id.track_title));
        assertTrue(activity.findViewById(R.id.btn_center).isEnabled());
        assertTrue(activity.findViewById(R.id.track_progress).isEnabled());
    }

    @Test
    public void centerButtonAndMediaKeyPauseAndResume() throws Exception {
        play(0);
        assertEquals(R.drawable.btn_pause, centerImage());
        // Clicking while playing pauses and swaps the icon to play.
        click(R.id.btn_center);
        assertFalse(musicService.isPlaying());
        assertEquals(R.drawable.btn_play, centerImage());

        MusicDashboard dashboard = activity.findViewById(R.id.player_surface);
        // PLAY_PAUSE toggles, so from paused it resumes.
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(musicService.isPlaying());
        assertEquals(R.drawable.btn_pause, centerImage());
        // The dedicated keys only ever play, or only ever pause.
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
        assertTrue(musicService.isPlaying());
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
        assertFalse(musicService.isPlaying());
    }

    @Test
    public void nextAndPreviousPlayTheNeighbours() throws Exception {
        play(1);
        // From index 1, next loads index 2, the last of the three tracks.
        click(R.id.btn_next);
        waitFor(() -> musicService.isPlaying() && musicService.getCurrentPosition() == 2);
        assertEquals("Podcast Episode 3", text(R.id.track_title));
        // Two presses go from 2 to 1 to 0, and each reloads, so the wait is for index 0 to be
        // playing.
        click(R.id.btn_prev);
        click(R.id.btn_prev);
        waitFor(() -> musicService.isPlaying() && musicService.getCurrentPosition() == 0);
    }

    @Test
    public void seekButtonsAndBarMovePlaybackAndTimesFollow() throws Exception {
        play(0);
        int start = musicService.getTimeElapsed();
        // Seek ahead should move at least 15 000 ms, and 200 ms of looper time lets the seek
        // complete.
        click(R.id.btn_seek_ahead);
        pass(200);
        assertTrue(musicService.getTimeElapsed() >= start + 15_000);

        SeekBar bar = activity.findViewById(R.id.track_progress);
        // 500 maps to 30 000 ms of the 60 000 ms track, so the bar spans 1 000 steps;
        // onStopTrackingTouch triggers the seek.
        bar.setProgress(500);
        ((MusicDashboard) activity.findViewById(R.id.player_surface)).onStopTrackingTouch(bar);
        pass(200);
        assertEquals(30_000, musicService.getTimeElapsed(), 1_000);
        pass(1_000);
        // The dashboard redraws every half second, so it shows 30 s or 31 s.
        assertTrue(text(R.id.time_elapsed).matches("00:3[01]"));
        assertTrue(text(R.id.time_remaining).matches("00:2[89]"));
        // A tolerance of 20 steps is about 1.2 s at 60 ms per step.
        assertEquals(500, bar.getProgress(), 20);
    }

    @Test
    public void trackEndPlaysTheNextAndLastEndLeavesControlsUsable() throws Exception {
        play(1);
        // 60 500 ms passes the 60 000 ms end, so completion loads index 2 with playWhenPrepared
        // set.
        pass(60_500);
        waitFor(() -> musicService.isPlaying() && musicService.getCurrentPosition() == 2);
        // The last track's end broadcasts playback_ended and loads nothing, so playback stops
        // while the buttons stay enabled.
        pass(60_500);
        waitFor(() -> !musicService.isPlaying());
        assertTrue(activity.findViewById(R.id.btn_center).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_prev).isEnabled());
    }

    @Test
    public void trackListShowsTheDescription() throws Exception {
        AdapterView<?> tracks = list(R.id.tracks);
        waitFor(() -> tracks.getCount() == 3);
        tracks.performItemClick(null, 0, 0);
        // Clicking without idle and then running the pending transactions shows MusicFragment
        // while the service connection is still queued on the looper.
        activity.getSupportFragmentManager().executePendingTransactions();
        // Before the service is bound there is no track to list.
        clickMenu(R.id.action_tracklist);
        assertSame(MusicFragment.class, content().getClass());
        waitFor(() -> musicService.isPlaying());
        clickMenu(R.id.action_tracklist);
        assertSame(TrackListFragment.class, content().getClass());
        // The track list shows the current track's description text.
        assertEquals(musicService.getCurrentTrack().getDescription(), text(R.id.tracklist));
    }

    @Test
    public void nowPlayingReturnsToTheSameTrack() throws Exception {
        play(2);
        open(MenuItem.PHOTOS);
        // Leaving the player keeps playback going, and the now-playing action appears in the menu.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_now_playing).isVisible());
        clickMenu(R.id.action_now_playing);
        assertSame(MusicFragment.class, content().getClass());
        waitFor(() -> "Podcast Episode 3".equals(text(R.id.track_title)));
        assertTrue(musicService.isPlaying());
    }
}
