/*
 * Lists the locally stored tracks and lets the user play or delete them. loadTracks queries
 * CachedMusicProvider, builds a StandardTrack array whose track URL is the file path, and hands it
 * to DownloadTracksAdapter together with the shared set of checked positions. Tapping a row opens
 * MusicFragment on the whole array at that position. The edit action toggles isEditMode, which the
 * adapter and the delete menu item both follow, and the delete action removes each checked track
 * through the provider and deletes its file, then reloads.
 */
package com.evtelio.dj_core.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.adapters.DownloadTracksAdapter;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.providers.CachedMusicProvider;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Lists the downloaded tracks, which play from their stored files. In edit mode the checked
 * tracks can be deleted, row and file.
 */
public class DownloadFragment extends ImageLoadingFragment implements AdapterView.OnItemClickListener {

    /**
     * Indexed by row position, the same positions that checkedPositions holds and onItemClick
     * hands to MusicFragment.
     */
    private StandardTrack[] tracks;
    private ListView downloadsView;
    private DownloadTracksAdapter adapter;
    private boolean isEditMode;
    // Positions into tracks, so they are dropped whenever tracks is replaced.
    private final Set<Integer> checkedPositions = new HashSet<>();

    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The adapter stores the row position in the tag.
            Integer position = (Integer) buttonView.getTag();
            if (isChecked) {
                checkedPositions.add(position);
            } else {
                checkedPositions.remove(position);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloads, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadsView = view.findViewById(R.id.downloads);
        // The adapter gets this same set, so the boxes it draws match what checkListener records.
        adapter = new DownloadTracksAdapter(getImageLoader(), checkListener, checkedPositions);
        // Edit mode outlives the view, as when coming back from the player.
        adapter.setEditMode(isEditMode);
        downloadsView.setAdapter(adapter);
        downloadsView.setOnItemClickListener(this);
        loadTracks();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes tracks, which matches the list because both come from the last
        // loadTracks.
        MusicFragment.newInstance(getFragmentManager(), tracks, position, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.downloads, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Re-evaluated whenever invalidateOptionsMenu runs, as after each edit toggle.
        menu.findItem(R.id.action_delete).setVisible(isEditMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            isEditMode = !isEditMode;
            adapter.setEditMode(isEditMode);
            // Reloading also clears the checked set and the boxes.
            loadTracks();
            getActivity().invalidateOptionsMenu();
            return true;
        }
        if (id == R.id.action_delete) {
            Context context = getActivity();
            // HashSet order is unspecified, but each deletion targets a track by its id, so the
            // order does not matter.
            for (int position : checkedPositions) {
                StandardTrack track = tracks[position];
                // Each row is addressed by appending the track id to the provider's content URI.
                context.getContentResolver().delete(Uri.withAppendedPath(CachedMusicProvider.getContentUri(context), track.getId()), null, null);
                // The track URL of a download is its stored file.
                new File(track.getTrackUrl()).delete();
            }
            // Reloading drops the deleted rows and clears positions that now point at different
            // tracks.
            loadTracks();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads every download again, with its file as the track URL, and unchecks all rows.
     */
    private void loadTracks() {
        // A null projection, selection and sort order ask for every column of every row in the
        // provider's default order.
        Cursor cursor = getActivity().getContentResolver().query(CachedMusicProvider.getContentUri(getActivity()), null, null, null, null);
        // Sized from getCount and filled at cursor positions, so with 3 rows indices 0, 1 and 2
        // are filled in order.
        tracks = new StandardTrack[cursor.getCount()];
        while (cursor.moveToNext()) {
            tracks[cursor.getPosition()] = new StandardTrack(text(cursor, "track_id"), text(cursor, "track_name"),
                    text(cursor, "description"), text(cursor, "file_path"), text(cursor, "image_url"));
        }
        cursor.close();

        // Cleared after tracks is replaced because the stored positions referred to the old array.
        checkedPositions.clear();
        adapter.updateData(tracks);
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
