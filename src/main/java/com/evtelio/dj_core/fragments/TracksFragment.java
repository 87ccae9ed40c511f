/*
 * Shows one media feed as a clickable list. Rows come either from a track array already placed in
 * the arguments under TRACKS or, when that is null or empty, from an Api request chosen by the
 * FEED_TYPE argument; both paths end in the shared tracks field and adapter.updateData. A click
 * opens a video in another app for the video feed and otherwise hands the whole array and the
 * position to MusicFragment. refresh repeats the request without cache, and onDestroyView cancels
 * requests made with feedListener and switches the activity's refresh control off.
 */
package com.evtelio.dj_core.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.request.RequestOptions;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.activities.MainActivity;
import com.evtelio.dj_core.adapters.TracksAdapter;
import com.evtelio.dj_core.interfaces.RefreshableFragment;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.network.Api;

public class TracksFragment extends ImageLoadingFragment implements AdapterView.OnItemClickListener, RefreshableFragment {
    public static final String TRACKS = "tracks";
    public static final String FEED_TYPE = "feed_type";

    /**
     * Read from the arguments in onViewCreated and compared in onItemClick to choose how a tapped
     * row opens.
     */
    private StandardTrack.MediaTypes feedType;
    /**
     * Backs the adapter's rows; onItemClick indexes it by list position, so it is only replaced
     * together with a call to adapter.updateData.
     */
    private StandardTrack[] tracks;
    private ListView tracksView;
    private TracksAdapter adapter;

    /**
     * One listener shared by every feed request, which is also what Api.cancelAllRequests receives
     * in onDestroyView. A response replaces tracks and the adapter data; an error only shows a
     * short toast and leaves the current list in place.
     */
    private VolleyListener<StandardTrack[]> feedListener = new VolleyListener<StandardTrack[]>() {
        @Override
        public void onResponse(StandardTrack[] feed) {
            tracks = feed;
            adapter.updateData(tracks);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sets only FEED_TYPE, so the fragment fetches its own list unless a track array is added
     * under TRACKS separately.
     */
    public static TracksFragment newInstance(StandardTrack.MediaTypes feedType) {
        TracksFragment fragment = new TracksFragment();
        Bundle args = new Bundle();

        args.putSerializable(FEED_TYPE, feedType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tracks, container, false);
    }

    @Override
    protected RequestOptions getDefaultRequestOptions() {
        // Keeps ImageLoadingFragment's defaults and adds the launcher icon as the placeholder
        // shown while row images load.
        return super.getDefaultRequestOptions().placeholder(R.mipmap.ic_launcher);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setRefreshAvailable(true);

        tracksView = view.findViewById(R.id.tracks);
        // The adapter is attached empty and filled later, either from the arguments below or from
        // feedListener.
        adapter = new TracksAdapter(getImageLoader());
        tracksView.setAdapter(adapter);
        tracksView.setOnItemClickListener(this);

        getImageLoader().applyDefaultRequestOptions((new RequestOptions().placeholder(R.mipmap.ic_launcher)));

        // A non-empty TRACKS array takes precedence and no request is made; null or empty falls
        // through to a fetch.
        Parcelable[] receivedParcels = getArguments().getParcelableArray(TRACKS);
        feedType = (StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE);

        if (receivedParcels == null || receivedParcels.length <= 0) {
            // First load passes useCache true, while refresh passes false.
            fetchDataForType(feedType, true);
        } else {
            tracks = StandardTrack.toStandardTracks(receivedParcels);
            adapter.updateData(tracks);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (feedType == StandardTrack.MediaTypes.VIDEO_FEED) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(tracks[position].getTrackUrl()), "video/*");
            startActivity(intent);
        } else {
            MusicFragment.newInstance(getFragmentManager(), tracks, position, true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released because the view hierarchy is gone while the fragment instance may live on.
        this.tracksView = null;
        ((MainActivity) getActivity()).setRefreshAvailable(false);

        // Given tracks are fetched again on refresh, so only a fragment without a feed type has
        // nothing to cancel.
        if (getArguments().getSerializable(FEED_TYPE) == null) {
            return;
        }

        StandardTrack.MediaTypes type = (StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE);

        // This must list the same types as fetchDataForType. A MediaTypes value added there but
        // not here throws when the view is destroyed.
        switch (type) {
            case CMS_FEED:
            case REMIX_FEED:
            case VIDEO_FEED:
                // Cancels pending requests made with the shared listener.
                Api.cancelAllRequests(feedListener);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
    }

    @Override
    public void refresh() {
        // The toast appears before the request; new rows arrive later through feedListener.
        Toast.makeText(getActivity(), R.string.msg_refreshing, Toast.LENGTH_SHORT).show();
        StandardTrack.MediaTypes type = (StandardTrack.MediaTypes) getArguments().getSerializable(FEED_TYPE);
        // useCache false here, unlike the first load in onViewCreated.
        fetchDataForType(type, false);
    }

    /**
     * Maps each feed type to its Api call, all answering to feedListener; any type not listed
     * throws IllegalArgumentException.
     */
    private void fetchDataForType(StandardTrack.MediaTypes feedType, boolean useCache) {
        switch (feedType) {
            case CMS_FEED:
                Api.getCMSFeed(feedListener, useCache);
                break;
            case REMIX_FEED:
                Api.getRemixFeed(feedListener, useCache);
                break;
            case VIDEO_FEED:
                Api.getVideoFeed(feedListener, useCache);
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + feedType);
        }
    }
}
