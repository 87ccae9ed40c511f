/*
 * Grid of albums fetched through Api, drawn by an AlbumsAdapter that loads images with this
 * fragment's Glide loader. onViewCreated builds the adapter and starts the request, and the
 * listener hands the returned array to the adapter. onDestroyView cancels the outstanding request
 * through the listener that tagged it.
 */
package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.adapters.AlbumsAdapter;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.Albums;
import com.evtelio.dj_core.network.Api;

/**
 * Grid of the page's photo albums. Tapping one opens its photos in an AlbumPhotosFragment.
 */
public class AlbumsFragment extends ImageLoadingFragment {
    private AlbumsAdapter adapter;

    private VolleyListener<Albums> albumsListener = new VolleyListener<Albums>() {
        @Override
        public void onResponse(Albums albums) {
            adapter.updateData(albums.getAlbums());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_albums, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before the request at the end of this method, because the listener writes into
        // it.
        adapter = new AlbumsAdapter(getImageLoader());
        GridView albumsView = view.findViewById(R.id.albums);
        albumsView.setAdapter(adapter);
        // The tapped position indexes the adapter's current data, and that album's id goes to
        // AlbumPhotosFragment, which replaces this grid on the back stack.
        albumsView.setOnItemClickListener((parent, cell, position, id) ->
                AlbumPhotosFragment.newInstance(getFragmentManager(), adapter.getItem(position).getId()));
        Api.getAlbums(albumsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Api.cancelAllRequests(albumsListener);
    }
}
