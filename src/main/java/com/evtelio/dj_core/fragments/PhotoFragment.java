package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.evtelio.dj_core.R;

    /**
     * Shows a single image, loaded from the URL stored under IMAGE_URL.
     */
    public class PhotoFragment extends ImageLoadingFragment {
        public static final String IMAGE_URL = "image_url";

        /**
         * Builds the fragment with its arguments but does not add it to any fragment manager.
         */
        public static PhotoFragment newInstance(String imageUrl) {
            PhotoFragment newFragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(IMAGE_URL, imageUrl);
            newFragment.setArguments(args);
            return newFragment;
        }

    /**
     * Create a new instance of this fragment!
     *
     * @param fm The fragment manager to be packed in this transaction.
     * @param imageUrl A string URL pointed to the image that will used to represent this photo.
     */
    public static void newInstance(FragmentManager fm, String imageUrl) {
        // Reuses the factory above so the argument key is set in one place. The fragment replaces
        // the content frame and joins the back stack.
        PhotoFragment photoFragment = newInstance(imageUrl);
        fm.beginTransaction().replace(R.id.content_frame, photoFragment).addToBackStack(PhotoFragment.class.getName()).commit();
    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_photo, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            ImageView imageView = getView().findViewById(R.id.photo);
            // A null URL is passed straight to loadImage.
            loadImage(imageView, getArguments().getString(IMAGE_URL));
        }
}
