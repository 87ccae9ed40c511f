/*
 * Maps each navigation MenuItem to a new Fragment instance. A class registered through
 * overrideFragment takes precedence over the built-in switch, which picks a track list, download,
 * events, albums or web page fragment. The web page URLs come from Api.endpoints, so Api.init must
 * run before a web page item is requested.
 */
package com.evtelio.dj_core.providers;

import androidx.fragment.app.Fragment;

import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.fragments.AlbumsFragment;
import com.evtelio.dj_core.fragments.DownloadFragment;
import com.evtelio.dj_core.fragments.EventsFragment;
import com.evtelio.dj_core.fragments.SquareTracksFragment;
import com.evtelio.dj_core.fragments.TracksFragment;
import com.evtelio.dj_core.fragments.WebViewFragment;
import com.evtelio.dj_core.models.StandardTrack;
import com.evtelio.dj_core.network.Api;

import java.util.HashMap;

public final class FragmentProvider {
    /**
     * Static and shared by all callers; a later overrideFragment call for the same item replaces
     * the earlier class.
     */
    private final static HashMap<MenuItem, Class<? extends Fragment>> overrides = new HashMap<>();

    public static Fragment getFragment(MenuItem menuItem) {
        if (overrides.containsKey(menuItem))
            try {
                // newInstance needs an accessible no-argument constructor; any failure is printed
                // and rethrown as IllegalStateException naming the class.
                return overrides.get(menuItem).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("The application is in an illegal state. Override fragment " + overrides.get(menuItem).getName() + " can't be instantiated.");
            }

        switch (menuItem) {
            case CMS_FEED:
                // The CMS and video feeds share TracksFragment and the remix feed uses
                // SquareTracksFragment, each told which media type to load.
                return TracksFragment.newInstance(StandardTrack.MediaTypes.CMS_FEED);
            case REMIX_FEED:
                return SquareTracksFragment.newInstance(StandardTrack.MediaTypes.REMIX_FEED);
            case VIDEO_FEED:
                return TracksFragment.newInstance(StandardTrack.MediaTypes.VIDEO_FEED);
            case DOWNLOADS:
                return new DownloadFragment();
            case EVENTS:
                return new EventsFragment();
            case PHOTOS:
                return new AlbumsFragment();
            case WEBVIEW1:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW1);
            case WEBVIEW2:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW2);
            case WEBVIEW3:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW3);
            case WEBVIEW4:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW4);
            case WEBVIEW5:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW5);
            case WEBVIEW6:
                return WebViewFragment.newInstance(Api.endpoints.WEBVIEW6);
            // Any MenuItem with no case above and no override ends here.
            default:
                throw new IllegalStateException("Unknown menu item!");
        }
    }

    public static void overrideFragment(MenuItem item, Class<? extends Fragment> fragmentClass) {
        // Nulls are rejected here, so getFragment never finds a null key or null class in the map.
        if (item == null || fragmentClass == null)
            throw new IllegalArgumentException("Cannot pass null argument(s).");
        overrides.put(item, fragmentClass);
    }
}
