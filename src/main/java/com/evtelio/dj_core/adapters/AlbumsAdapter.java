/*
 * Binds an array of albums into grid cells that show each album's name and a cover image loaded
 * through the caller's Glide request manager. The album array arrives through the base class's
 * updateData. Each cell is inflated once, and its holder is kept in the view's tag so that
 * recycled cells skip the view lookups.
 */
package com.evtelio.dj_core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.models.Album;
import com.evtelio.dj_core.models.Photos;

public class AlbumsAdapter extends BasicArrayAdapter<Album> {

    /**
     * Handles every cover load and every clear, so the cover images follow whatever lifecycle this
     * manager was created for.
     */
    private RequestManager imageRequestManager;

    public AlbumsAdapter(RequestManager imageRequestManager) {
        this.imageRequestManager = imageRequestManager;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        // A null convertView means there is no recycled cell, so a new one is inflated with its
        // holder. Otherwise the holder stored at inflation is read back, and every field below is
        // rebound because the cell may still show another album.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_photo, viewGroup, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Album album = getItem(position);

        viewHolder.albumName.setText(album.getName());
        //fetchImage
        Photos photos = album.getPhotosObject();
        // The cover comes from the first image URL of the album's cover photo. Albums without a
        // photos object make no image request and clear a recycled row's cover.
        if(photos != null) {
            imageRequestManager.load(photos.getCoverPhoto().getFirstImageUrl()).into(viewHolder.albumCover);
        } else {
            imageRequestManager.clear(viewHolder.albumCover);
        }


        return convertView;
    }

    /**
     * Caches the cover image and name views that are found once per inflated cell.
     */
    private class ViewHolder{

        public ImageView albumCover;
        public TextView albumName;

        public ViewHolder(View view) {
            albumCover = view.findViewById(R.id.photo);
            albumName = view.findViewById(R.id.name);
        }
    }
}
