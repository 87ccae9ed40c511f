/*
 * Exercises CachedMusicProvider through a ContentResolver, using the table URI and that URI with
 * one track id appended. Rows inserted from StandardTrack.toContentValues are counted, updated and
 * deleted through both forms. Inserting on a single-row URI, and querying or deleting on a deeper
 * path, throw IllegalArgumentException.
 */
package com.evtelio.dj_core.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.models.StandardTrack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CachedMusicProviderTest extends AppTestBase {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri tracks = CachedMusicProvider.getContentUri(RuntimeEnvironment.getApplication());

    private void insert(String id) {
        // Each row's name equals its id, and each gets its own path.
        resolver.insert(tracks, new StandardTrack(id, id, null, "u", null).toContentValues("/f/" + id));
    }

    @Test
    public void rowsAreReachedThroughBothUrisAndOtherUrisAreRefused() {
        insert("x");
        insert("y");
        insert("z");
        Uri x = Uri.withAppendedPath(tracks, "x");
        // Insert is refused on a single-row URI, and the count of 3 just after shows nothing was
        // added.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(x, new ContentValues()));
        assertEquals(3, count(tracks));
        assertEquals(1, count(x));

        ContentValues renamed = new ContentValues();
        renamed.put("track_name", "renamed");
        assertEquals(1, resolver.update(x, renamed, null, null));
        // The selection leaves out x, so only y and z change, giving 2.
        assertEquals(2, resolver.update(tracks, renamed, "track_id <> ?", new String[]{"x"}));
        assertEquals(1, resolver.delete(x, null, null));
        assertEquals(1, resolver.delete(tracks, "track_id = ?", new String[]{"y"}));
        // Deleting x by URI and y by selection leaves only z.
        assertEquals(1, count(tracks));

        // Two segments after the table path match neither URI form.
        Uri other = Uri.withAppendedPath(tracks, "x/y");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
    }
}
