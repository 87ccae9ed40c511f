package com.evtelio.dj_core.network;

import static org.junit.Assert.assertEquals;

import com.evtelio.dj_core.AppTestBase;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.enums.MenuItem;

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
}
