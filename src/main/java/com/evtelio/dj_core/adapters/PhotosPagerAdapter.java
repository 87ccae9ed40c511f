/*
 * Pages through an array of image URLs and creates one PhotoFragment per position with that page's
 * URL. The page count is the array's length, so the array must not be null.
 */
package com.evtelio.dj_core.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evtelio.dj_core.fragments.PhotoFragment;

public class PhotosPagerAdapter extends FragmentPagerAdapter {

    private String[] imageUrls;

    public PhotosPagerAdapter(String[] imageUrls, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(imageUrls[position]);
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }
}
