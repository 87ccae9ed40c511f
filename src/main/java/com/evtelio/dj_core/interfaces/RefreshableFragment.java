package com.evtelio.dj_core.interfaces;

/**
 * A screen whose content can be fetched again from the activity's refresh action.
 */
public interface RefreshableFragment {
    void refresh();
}
