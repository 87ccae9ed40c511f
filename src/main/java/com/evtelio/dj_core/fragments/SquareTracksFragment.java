package com.evtelio.dj_core.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.RequestOptions;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.activities.MainActivity;
import com.evtelio.dj_core.adapters.SquareTracksAdapter;
import com.evtelio.dj_core.interfaces.RefreshableFragment;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.network.Api;

/**
 * Shows a feed of tracks in a square card design.
 *
 */
public class SquareTracksFragment extends ImageLoadingFragment implements AdapterView.OnItemClickListener, RefreshableFragment {

    /**
     * FEED_TYPE holds a StandardTrack.MediaTypes. TRACKS is an optional track array that replaces
     * the network fetch.
     */
    public static final String FEED_TYPE = "feed_type";
    public static final String TRACKS = "tracks";

    private StandardTrack.MediaTypes feedType;

    private SquareTracksAdapter adapter;

    /**
     * onItemClick positions index into this array, so it must always match the data last given to
     * the adapter.
     */
    private StandardTrack[] tracks;

    /**
     * The listener which handles any {@link StandardTrack} feeds that is requested by
     * {@link #fetchDataForType(StandardTrack.MediaTypes, boolean)}.
     */
    private VolleyListener<StandardTrack[]> feedListener = new VolleyListener<StandardTrack[]>() {
        @Override
        public void onResponse(StandardTrack[] tracks) {
            // The array and the adapter data are replaced together, so click positions keep
            // matching.
            SquareTracksFragment.this.tracks = tracks;
            adapter.updateData(SquareTracksFragment.this.tracks);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Create a new instance of this fragment!
     *
     * @param type The type of tracks that will be utilized.
     */
    public static SquareTracksFragment newInstance(StandardTrack.MediaTypes type) {
        SquareTracksFragment newFragment = new SquareTracksFragment();
        Bundle args = new Bundle();
        args.putSerializable(FEED_TYPE, type);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracks_square, container, false);
    }

    @Override
    protected RequestOptions getDefaultRequestOptions() {
        return super.getDefaultRequestOptions().placeholder(R.mipmap.ic_launcher);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // the activity must know that a refresh is available
        ((MainActivity)getActivity()).setRefreshAvailable(true);

        AdapterView trackListView = view.findViewById(R.id.tracks);

        // create and associate the adapter
        adapter = new SquareTracksAdapter(getImageLoader());
        trackListView.setAdapter(adapter);
        trackListView.setOnItemClickListener(this);


        Parcelable[] tracksFromArguments = getArguments().getParcelableArray(TRACKS);
        feedType = (StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE);

        // get the tracks
        if (tracksFromArguments != null && tracksFromArguments.length > 0) {
            // tracks were passed in the arguments, so no fetch is needed
            tracks = StandardTrack.toStandardTracks(tracksFromArguments);
            adapter.updateData(tracks);
        } else {
            // The first load passes true for cache, while refresh() passes false.
            fetchDataForType(feedType, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (StandardTrack.MediaTypes.VIDEO_FEED.equals(feedType)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri videoUri = Uri.parse(tracks[position].getTrackUrl());
            i.setDataAndType(videoUri, "video/*");
            this.startActivity(i);

        } else {

            // Playback starts at the tapped track. true marks the fragment as user-created, so it
            // plays once the track is prepared.
            MusicFragment.newInstance(getFragmentManager(), tracks, position, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).setRefreshAvailable(false);
        // Given tracks are fetched again on refresh, so only a fragment without a feed type has
        // nothing to cancel.
        if(getArguments().getSerializable(FEED_TYPE) == null) {
            return;
        }

        StandardTrack.MediaTypes type = (StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE);
        switch (type) {
            case CMS_FEED:
            case REMIX_FEED:
            case VIDEO_FEED:
                // Cancellation is keyed by the shared listener, so all three feeds cancel the same
                // way.
                Api.cancelAllRequests(feedListener);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }

    @Override
    public void refresh() {
        // notify the user that this fragment is refreshing
        Toast.makeText(getActivity(), R.string.msg_refreshing, Toast.LENGTH_SHORT).show();
        // false for cache, unlike the first load in onViewCreated.
        fetchDataForType((StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE), false);
    }

    /**
     * Fetches the feed matching the given media type.
     *
     * @param type The type of fetch to request.
     */
    private void fetchDataForType(StandardTrack.MediaTypes type, boolean cache) {
        // A null type makes the switch throw NullPointerException. Any other unlisted type throws
        // IllegalArgumentException.
        switch (type) {
            case CMS_FEED:
                Api.getCMSFeed(feedListener, cache);
                break;
            case REMIX_FEED:
                Api.getRemixFeed(feedListener, cache);
                break;
            case VIDEO_FEED:
                Api.getVideoFeed(feedListener, cache);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }


}
