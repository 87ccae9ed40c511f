package com.evtelio.djkaboo;

import android.app.Application;

import com.evtelio.dj_core.network.Api;

/**
 * The app's Application: sets up the network layer once, before any screen asks for data.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Api.init(this);
    }
}
