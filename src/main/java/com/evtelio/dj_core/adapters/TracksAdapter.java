/*
 * Shows tracks as list rows with a title and art. The art loads from the track's URL with the
 * launch logo as a placeholder, and the logo alone is used when no URL is set. Rows are recycled
 * through a holder stored in each view's tag, so the title and image are rebound on every call.
 */
package com.evtelio.dj_core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.models.StandardTrack;

public class TracksAdapter extends BasicArrayAdapter<StandardTrack> {

    /**
     * One request manager serves every row's image load.
     */
    private final RequestManager imageRequestManager;

    public TracksAdapter(RequestManager imageRequestManager) {
        this.imageRequestManager = imageRequestManager;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // A null view means nothing is recycled, so the row is inflated and its holder cached in
        // the tag. Otherwise the cached holder is reused.
        if(view == null){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_track, viewGroup, false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) view.getTag();
        }

        StandardTrack standardTrack = getItem(position);

        viewHolder.trackTitleView.setText(standardTrack.getName());

        String imageUrl = standardTrack.getImageUrl();

        // Null or empty URLs take the logo branch. Loading an image in both branches replaces the
        // art a recycled row showed for its earlier track.
        if(imageUrl != null && !imageUrl.isEmpty())
            imageRequestManager.load(imageUrl)
                    .placeholder(R.drawable.app_launch_logo)
                    .into(viewHolder.trackArtView);

        else {
            imageRequestManager.load(R.drawable.app_launch_logo)
                       .into(viewHolder.trackArtView);
        }

        return view;
    }

    private static class ViewHolder {
        private ImageView trackArtView;
        private TextView trackTitleView;

        public ViewHolder(View view) {
            trackArtView = view.findViewById(R.id.track_art);
            trackTitleView = view.findViewById(R.id.track_title);
        }
    }
}
