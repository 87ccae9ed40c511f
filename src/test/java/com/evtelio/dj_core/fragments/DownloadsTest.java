/*
 * Tests the Downloads screen and DownloadService against the cached-music provider. A download
 * from the player writes the file and one row, and a failed fetch leaves neither. A stored track
 * plays from its local path, and edit mode deletes checked tracks along with their files. The
 * stored helper writes a file and inserts its row directly, so the last two tests need no
 * download.
 */
package com.evtelio.dj_core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.providers.CachedMusicProvider;
import com.evtelio.dj_core.services.DownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class DownloadsTest extends AppTestBase {

    /**
     * The provider table DownloadService inserts into and whose rows the downloads list shows.
     */
    private Uri tracksUri() {
        return CachedMusicProvider.getContentUri(app);
    }

    /**
     * Writes three bytes to <id>.wav in the files directory and inserts a track whose URL points
     * at port 8089 but whose stored path is that file. It returns the file so tests can check
     * whether it survives.
     */
    private File stored(String id) throws Exception {
        File file = new File(app.getFilesDir(), id + ".wav");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        app.getContentResolver().insert(tracksUri(),
                new StandardTrack(id, "Track " + id, null, "http://localhost:8089/" + id, null).toContentValues(file.getPath()));
        return file;
    }

    @Test
    public void downloadActionStoresThePlayingTrack() throws Exception {
        // Playing first makes this track the current one that the download action uses.
        play(0);
        clickMenu(R.id.action_download);
        // The player started MusicService first.
        Intent download = shadowOf(app).getNextStartedService();
        // Skips earlier service starts until the intent aimed at DownloadService.
        while (!DownloadService.class.getName().equals(download.getComponent().getClassName()))
            download = shadowOf(app).getNextStartedService();
        // The test builds the service from the captured intent itself. startCommand queues the
        // intent for the worker thread, so the row is awaited below.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        waitFor(() -> count(tracksUri()) == 1);
        // A WAV file's header alone is 44 bytes, so a longer file shows that audio data arrived.
        assertTrue(new File(app.getFilesDir(), "pod-1.wav").length() > 44);

        open(MenuItem.DOWNLOADS);
        AdapterView<?> downloads = list(R.id.downloads);
        assertEquals("Podcast Episode 1", ((StandardTrack) downloads.getAdapter().getItem(0)).getName());
    }

    @Test
    public void failedFetchRecordsNothing() throws Exception {
        // No file is served at this path, so the fetch fails.
        StandardTrack missing = new StandardTrack("m", "Missing", null, "http://localhost:8089/media/missing.wav", null);
        Intent download = new Intent(app, DownloadService.class).putExtra("tracks", missing);
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1).get();
        // An IntentService stops itself once its queue is empty, which marks the end of
        // onHandleIntent whether or not it failed.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(0, count(tracksUri()));
        assertFalse(new File(app.getFilesDir(), "missing.wav").exists());
    }

    @Test
    public void downloadedTrackPlaysItsLocalFile() throws Exception {
        // Two rows, so that tapping index 1 shows the tapped row, not simply the first, is played.
        stored("a");
        File file = stored("b");
        open(MenuItem.DOWNLOADS);
        AdapterView<?> downloads = list(R.id.downloads);
        assertEquals(2, downloads.getCount());

        tap(downloads, 1);
        waitFor(() -> musicService.isPlaying());
        // The service plays the stored local path rather than the network URL the track was
        // created with.
        assertEquals(file.getPath(), musicService.getCurrentTrack().getTrackUrl());
    }

    @Test
    public void checkedTracksAreDeletedWithTheirFiles() throws Exception {
        File a = stored("a");
        File b = stored("b");
        File c = stored("c");
        open(MenuItem.DOWNLOADS);
        AdapterView<?> downloads = list(R.id.downloads);

        clickMenu(R.id.action_edit);
        View first = null;
        // Checks rows 0 and 2, built fresh, and keeps the first built row to reuse as a recycled
        // view.
        for (int position : new int[]{0, 2}) {
            View row = downloads.getAdapter().getView(position, null, downloads);
            ((CheckBox) row.findViewById(R.id.track_selection)).setChecked(true);
            first = first == null ? row : first;
        }
        // A recycled row shows its new track's box, not the old one's.
        View recycled = downloads.getAdapter().getView(1, first, downloads);
        assertFalse(((CheckBox) recycled.findViewById(R.id.track_selection)).isChecked());
        // Rows a and c and their files should go, b should stay, and the list should shrink to
        // one.
        clickMenu(R.id.action_delete);
        assertEquals(1, count(tracksUri()));
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertEquals(1, downloads.getCount());

        // A second edit click leaves edit mode, so row checkboxes are hidden again.
        clickMenu(R.id.action_edit);
        View row = downloads.getAdapter().getView(0, null, downloads);
        assertEquals(View.GONE, row.findViewById(R.id.track_selection).getVisibility());
    }
}
