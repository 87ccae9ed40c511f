package com.evtelio.dj_core.fragments;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Base of the screens that show images: Glide bound to this fragment's lifecycle.
 */
public abstract class ImageLoadingFragment extends Fragment {

    protected RequestManager getImageLoader() {
        return Glide.with(this);
    }

    /**
     * The options every loadImage call applies. Subclasses add their placeholder.
     */
    protected RequestOptions getDefaultRequestOptions() {
        return new RequestOptions();
    }

    protected void loadImage(ImageView imageView, String url) {
        getImageLoader().load(url).apply(getDefaultRequestOptions()).into(imageView);
    }
}
