/*
 * Fetches one album's photos through Api and pages through them in a ViewPager. newInstance puts
 * the album id in the arguments and swaps this fragment into the activity's content frame on the
 * back stack. onViewCreated finds the pager and then starts the request, and the shared listener
 * fills the pager when the answer arrives. onDestroyView cancels requests tagged with that
 * listener, so no answer reaches a discarded view.
 */
package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.adapters.PhotosPagerAdapter;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.Photos;
import com.evtelio.dj_core.network.Api;

/**
 * Pages through the photos of the album whose id is stored under ALBUM_ID.
 */
public class AlbumPhotosFragment extends Fragment {
    private static final String ALBUM_ID = "album_id";

    private ViewPager pager;

    /**
     * One instance per fragment, which lets it serve as the cancel tag in onDestroyView.
     */
    private VolleyListener<Photos> photosListener = new VolleyListener<Photos>() {
        @Override
        public void onResponse(Photos photos) {
            String[] imageUrls = photos.getImageUrls();
            // getImageUrls gives null for an album without photos; the pager then stays empty.
            if (imageUrls != null)
                pager.setAdapter(new PhotosPagerAdapter(imageUrls, getChildFragmentManager()));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only a toast; the pager keeps whatever it showed before.
            Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    };

    public static void newInstance(FragmentManager fm, String albumId) {
        Fragment albumPhotosFragment = new AlbumPhotosFragment();
        Bundle args = new Bundle();
        args.putString(ALBUM_ID, albumId);
        albumPhotosFragment.setArguments(args);
        // The back stack entry lets the back button pop this screen and restore the previous
        // content.
        fm.beginTransaction().replace(R.id.content_frame, albumPhotosFragment).addToBackStack(AlbumPhotosFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.pager);
        // Started after pager is assigned, since the listener writes to it; the arguments exist
        // only when the fragment was built by newInstance.
        Api.getAlbumPhotos(photosListener, getArguments().getString(ALBUM_ID));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Api.cancelAllRequests(photosListener);
    }
}
