/*
 * Checks navigation through MainActivity's drawer. It covers the entries listed and the fragment
 * shown at start, each web-page entry loading its configured URL, the share entry launching a
 * chooser, and an entry whose fragment class was replaced through FragmentProvider.
 */
package com.evtelio.dj_core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.fragments.TracksFragment;
import com.evtelio.dj_core.fragments.WebViewFragment;
import com.evtelio.dj_core.providers.FragmentProvider;

import org.junit.Test;

public class NavigationTest extends AppTestBase {

    @Test
    public void startShowsDrawerAndPodcasts() throws Exception {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Login is disabled, so LOGOUT is left out; the entries without a title are hidden.
        assertEquals(MenuItem.values().length - 1, drawer.getCount());
        StringBuilder shown = new StringBuilder();
        // Builds each row fresh from the adapter and keeps only visible ones, appending a comma
        // after each title, so the expected string ends in a comma.
        for (int i = 0; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            if (row.getVisibility() == View.VISIBLE)
                shown.append(((android.widget.TextView) row).getText()).append(',');
        }
        // Thirteen titles in drawer order; hidden rows still count toward getCount above but are
        // absent here.
        assertEquals("Podcasts,Remixes,Videos,Downloads,Events,Photos,About,Biography,Tour,Contact,Press,Links,Share,", shown.toString());

        assertSame(TracksFragment.class, content().getClass());
        ListView tracks = activity.findViewById(R.id.tracks);
        // The start screen's list fills only after the feed request returns, hence the wait for
        // three rows.
        waitFor(() -> tracks.getCount() == 3);
    }

    @Test
    public void webPageEntriesOpenTheirUrls() {
        int[] urls = {R.string.webview1_url, R.string.webview2_url, R.string.webview3_url,
                R.string.webview4_url, R.string.webview5_url, R.string.webview6_url};
        // Entries pair with string resources by index: i = 0 opens WEBVIEW1 and expects
        // webview1_url, and i = 5 opens WEBVIEW6 and expects webview6_url.
        for (int i = 0; i < urls.length; i++) {
            open(MenuItem.valueOf("WEBVIEW" + (i + 1)));
            assertSame(WebViewFragment.class, content().getClass());
            WebView browser = activity.findViewById(R.id.browser);
            assertEquals(activity.getString(urls[i]), shadowOf(browser).getLastLoadedUrl());
        }
    }

    @Test
    public void shareStartsChooserWithShareText() {
        open(MenuItem.SHARE);
        // Share starts an activity rather than showing a fragment, and the share intent itself
        // travels inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void overriddenEntryOpensTheGivenClass() {
        // The override maps BOOKING to plain Fragment, so the content frame must then hold exactly
        // that class.
        FragmentProvider.overrideFragment(MenuItem.BOOKING, Fragment.class);
        open(MenuItem.BOOKING);
        assertSame(Fragment.class, content().getClass());
    }
}
