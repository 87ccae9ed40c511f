/*
 * Shows tracks as rows built from a square track layout with a title and art. The art loads from
 * the track's URL with the launch logo as a placeholder, or shows the logo alone when the URL is
 * missing. A holder kept in each row's tag lets recycled rows skip the view lookups, so every
 * field is rebound on each call.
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

public class SquareTracksAdapter extends BasicArrayAdapter<StandardTrack> {

    private RequestManager imageRequestManager;

    public SquareTracksAdapter(RequestManager imageRequestManager) {
        this.imageRequestManager = imageRequestManager;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder is stored in the tag. Otherwise the holder stored earlier is read back.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_track_square, viewGroup, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StandardTrack standardTrack = getItem(position);

        viewHolder.trackTitleView.setText(standardTrack.getName());

        String imageUrl = standardTrack.getImageUrl();

        // The placeholder shows while the URL loads. An empty string counts as no URL. Loading the
        // logo in the else branch keeps a recycled row from showing the previous track's art.
        if(imageUrl != null && !imageUrl.isEmpty())
            imageRequestManager.load(imageUrl)
                    .placeholder(R.drawable.app_launch_logo)
                    .into(viewHolder.trackArtView);

        else {
            imageRequestManager.load(R.drawable.app_launch_logo)
                    .into(viewHolder.trackArtView);
        }

        return convertView;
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
