/*
 * Shows a track list string in one text view: newInstance stores the string in the arguments and
 * swaps this fragment into the content frame, and onViewCreated reads it back, falling back to a
 * string resource when it is absent.
 */
package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtelio.dj_core.R;

public class TrackListFragment extends Fragment {

    private static final String TRACKLIST = "tracklist";

    public static void newInstance(FragmentManager fm, String tracklist) {
        Fragment tracksFragment = new TrackListFragment();
        Bundle args = new Bundle();
        args.putString(TRACKLIST, tracklist);
        tracksFragment.setArguments(args);
        // Adding to the back stack means pressing back pops this fragment and restores the one it
        // replaced.
        fm.beginTransaction().replace(R.id.content_frame, tracksFragment).addToBackStack(TrackListFragment.class.getName()).commit();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracklist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String trackList = getArguments().getString(TRACKLIST);
        // Null and empty are handled alike, so the view is never left blank.
        if(trackList == null || trackList.isEmpty()) {
            trackList = getString(R.string.no_tracklist);
        }

        TextView tracklistView = view.findViewById(R.id.tracklist);
        tracklistView.setText(trackList);
    }

}
