/*
 * Runs on the IntentService worker thread, handling one intent at a time. It opens an
 * HttpURLConnection for the track's URL and turns any status outside 200–299 into the same
 * IOException path as network errors. It then streams the body into a file named from the URL's
 * last path segment. Only if all of that finishes does it insert a provider row built from the
 * track and that file's absolute path.
 */
package com.evtelio.dj_core.services;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.providers.CachedMusicProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves the track passed under "tracks" into the app's files directory and records it with
 * {@link CachedMusicProvider} once the whole file is written.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        StandardTrack track = intent.getParcelableExtra("tracks");
        String url = track.getTrackUrl();
        // The name comes only from the last path segment, so two URLs ending in the same segment,
        // such as .../a/song.wav and .../b/song.wav, both map to song.wav.
        File file = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            // A 404 for an absent file, for example, is thrown here, so the catch deletes the
            // empty file and returns before the insert.
            if (status < 200 || status > 299) {
                throw new IOException("HTTP status " + status);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                // Copies in 8 KiB chunks and writes only the count each read returned, since the
                // final read usually fills just part of the buffer; -1 marks end of stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            // Nothing is recorded for a failed fetch, and no partial file is left behind.
            Log.e(TAG, "Download failed: " + url, e);
            file.delete();
            return;
        } finally {
            // This runs on both success and failure; connection is still null only if building the
            // URL or opening the connection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Reached only when the copy loop ended without an exception.
        getContentResolver().insert(CachedMusicProvider.getContentUri(this), track.toContentValues(file.getAbsolutePath()));
    }
}
