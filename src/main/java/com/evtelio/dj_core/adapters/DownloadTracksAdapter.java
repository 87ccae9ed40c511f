/*
 * Shows tracks as rows with art, a title and a selection checkbox that is visible only in edit
 * mode. Checked state lives in a set of positions that the caller passes in and that the adapter
 * reads only while binding. The same listener is attached to every box and finds its row through
 * the box's tag. Any change the listener makes to the set appears on the next bind.
 */
package com.evtelio.dj_core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.models.StandardTrack;

import java.util.Set;

public class DownloadTracksAdapter extends BasicArrayAdapter<StandardTrack> {

    private RequestManager imageRequestManager;
    /**
     * Stays false until setEditMode is called, so the boxes start hidden.
     */
    private boolean isEditMode;
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * Holds positions, not tracks, and updateData never touches it. After the data is replaced,
     * the same row indexes therefore stay checked.
     */
    private Set<Integer> checkedPositions;

    public DownloadTracksAdapter(RequestManager imageRequestManager, CompoundButton.OnCheckedChangeListener listener, Set<Integer> checkedPositions) {
        this.imageRequestManager = imageRequestManager;
        this.listener = listener;
        this.checkedPositions = checkedPositions;
    }

    public void setEditMode(boolean isEditMode){
        this.isEditMode = isEditMode;
        // Rebinds the visible rows so that each box's visibility matches the new mode.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Inflates a row and stores its holder only when nothing is recycled. Otherwise it reuses
        // the holder from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_editable_track, viewGroup, false);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        StandardTrack standardTrack = getItem(position);

        viewHolder.trackTitleView.setText(standardTrack.getName());

        String imageUrl = standardTrack.getImageUrl();

        // A null or empty URL falls back to the launcher icon. Loading something in both branches
        // replaces the art a recycled row showed for its previous track.
        if(imageUrl != null && !imageUrl.isEmpty()) {
            imageRequestManager.load(imageUrl).into(viewHolder.trackArtView);
        }
        else {
            imageRequestManager.load(R.mipmap.ic_launcher).into(viewHolder.trackArtView);
        }

        // The tag holds the row position so the shared listener can tell which track a box belongs
        // to. It is set on every bind because views are recycled, and so is the box's state, with no
        // listener attached while it is set.
        viewHolder.selectionBox.setOnCheckedChangeListener(null);
        viewHolder.selectionBox.setChecked(checkedPositions.contains(position));
        viewHolder.selectionBox.setTag(position);
        viewHolder.selectionBox.setOnCheckedChangeListener(listener);

        // Visibility is set in both branches because a recycled row may still carry the other
        // mode. GONE takes the box out of the layout instead of leaving a gap.
        if(isEditMode) {
            viewHolder.selectionBox.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.selectionBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder{

        public CheckBox selectionBox;
        public ImageView trackArtView;
        public TextView trackTitleView;

        public ViewHolder(View view) {
            selectionBox = view.findViewById(R.id.track_selection);
            trackArtView = view.findViewById(R.id.track_art);
            trackTitleView = view.findViewById(R.id.track_title);
        }
    }
}
