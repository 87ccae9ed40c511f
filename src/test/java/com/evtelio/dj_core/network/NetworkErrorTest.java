package com.evtelio.dj_core.network;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;
import com.evtelio.dj_core.fragments.SquareTracksFragment;
import com.evtelio.dj_core.models.StandardTrack;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Answers that can't be fetched or read: each screen shows error_network and the app goes on.
 */
public class NetworkErrorTest extends AppTestBase {
    private static final String SITE = "http://localhost:8089/";

    private void pointAt(String graphBase, String feed) {
        Api.endpoints = new Endpoints(graphBase, "stubpage", "id", "secret", feed, SITE + "missing.xml",
                feed, null, null, null, null, null, null, null, null);
    }

    private void expectError(MenuItem item) throws InterruptedException {
        ShadowToast.reset();
        open(item);
        String error = activity.getString(R.string.error_network);
        waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedThatDoesNotParseOrIsMissingShowsError() throws Exception {
        // The podcast entry reads JSON, the remix entry a missing file.
        pointAt(SITE, SITE + "graph/stubpage/events");
        expectError(MenuItem.CMS_FEED);
        expectError(MenuItem.REMIX_FEED);
    }

    @Test
    public void graphAnswerThatIsMissingOrDoesNotReadShowsError() throws Exception {
        pointAt(SITE + "missing/", null);
        expectError(MenuItem.EVENTS);
        // Every Graph path now fetches an RSS file, which is not JSON.
        pointAt(SITE + "feeds/podcasts.xml#", null);
        expectError(MenuItem.PHOTOS);
    }

    @Test
    public void givenTilesLeftDuringARefreshHearNothingMore() throws Exception {
        pointAt(SITE, null);
        SquareTracksFragment tiles = SquareTracksFragment.newInstance(StandardTrack.MediaTypes.REMIX_FEED);
        tiles.getArguments().putParcelableArray(SquareTracksFragment.TRACKS,
                new StandardTrack[]{new StandardTrack("t", "T", null, SITE, null)});
        FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().replace(R.id.content_frame, tiles).commitNow();
        tiles.refresh();
        fragments.beginTransaction().replace(R.id.content_frame, new Fragment()).commitNow();
        // The refresh's failure, sent first, must not reach the tiles that left.
        expectError(MenuItem.REMIX_FEED);
    }
}
