/*
 * Shared Robolectric base for the app's tests. Once per class it makes sure something listens on
 * localhost:8089, starting Python's http.server over stubs/site if nothing answers. Before each
 * test it fixes the media player's timing, registers a MusicService binder and builds
 * MainActivity. After each test it releases the activity, Api's static Volley queue and Glide, so
 * the next test's Application can set them up again. The helpers move the main looper and the UI,
 * and play combines them by tapping a feed row and waiting for the service to play.
 */
package com.evtelio.dj_core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.evtelio.dj_core.activities.MainActivity;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.network.Api;
import com.evtelio.dj_core.services.MusicService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its host would: the stand-in site on 8089, the real Application and
 * MainActivity, and MusicService handed to bindService the way the device would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Set only when this class started the server; it stays null when something was already
     * listening, so stopSite leaves such a server running.
     */
    private static Process server;
    protected Application app;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected MusicService musicService;

    @BeforeClass
    public static void startSite() throws Exception {
        if (listening())
            return;
        server = new ProcessBuilder("python3", "-m", "http.server", "8089", "--directory", "stubs/site")
                .redirectErrorStream(true).redirectOutput(new File("target/stub-site.log")).start();
        // Polls 100 times at 100 ms, about 10 s in all, for the port to open; if it never opens,
        // no error is raised here.
        for (int i = 0; i < 100 && !listening(); i++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void stopSite() {
        if (server != null)
            server.destroy();
        server = null;
    }

    /**
     * Treats the server as up when a TCP connect to port 8089 succeeds; any exception, such as a
     * refused connection, means not up. The socket is closed at once.
     */
    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source reports a 60 000 ms duration and a 100 ms preparation delay.
        // prepareAsync therefore completes once the looper clock moves 100 ms, and a track ends
        // after 60 s of looper time.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
        // The test creates the service itself so that it can inspect the same instance the
        // activity talks to.
        musicService = Robolectric.buildService(MusicService.class).create().get();
        Intent bind = new Intent(app, MusicService.class);
        // Robolectric will answer a bindService for this intent with the binder from onBind. This
        // is registered before setup() below runs the activity's lifecycle.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MusicService.class), musicService.onBind(bind));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() throws Exception {
        // Runs the remaining lifecycle steps in their usual order.
        controller.pause().stop().destroy();
        // Api keeps its queue in a static field and refuses a second init; each test's
        // Application inits it again.
        Field queue = Api.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(null)).stop();
        queue.set(null, null);
        // Glide also keeps a process-wide instance, and tearing it down gives the next test a
        // fresh one.
        Glide.tearDown();
    }

    /** Runs the main looper, advancing its clock, until the condition holds or 10 s pass. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 50 ms and sleeps 20 ms of real time, so 500 rounds
        // give about 10 s of wall time and 25 s of looper time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return;
            // The real sleep gives work on other threads, such as network responses, time to post
            // results before the next check.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void open(MenuItem item) {
        AdapterView<?> drawer = activity.findViewById(R.id.left_drawer);
        // The row index passed is the MenuItem's ordinal, so this relies on each item's drawer row
        // sitting at its ordinal.
        drawer.performItemClick(null, item.ordinal(), item.ordinal());
        idle();
    }

    protected void tap(AdapterView<?> list, int position) {
        // No row view is passed, and the position also serves as the id.
        list.performItemClick(null, position, position);
        idle();
    }

    protected void clickMenu(int id) {
        // The click is routed through the activity's options handling, and idle then runs any
        // fragment transaction it posted.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T content() {
        // The unchecked cast lets callers assign the result to any Fragment subtype; a wrong type
        // fails only where the value is used.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The number of rows the app's content resolver finds at uri. */
    protected int count(Uri uri) {
        // The cursor is closed after its rows are counted.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    protected AdapterView<?> list(int id) {
        return activity.findViewById(id);
    }

    /** Opens the podcast feed's track at position in the player and waits until it plays. */
    protected void play(int position) throws InterruptedException {
        AdapterView<?> tracks = list(R.id.tracks);
        // The feed's three entries must have loaded from the server, because tapping earlier would
        // hit an empty list.
        waitFor(() -> tracks.getCount() == 3);
        tap(tracks, position);
        // Playback starts only after the 100 ms preparation delay passes on the looper, which
        // waitFor advances.
        waitFor(() -> musicService.isPlaying());
    }
}
