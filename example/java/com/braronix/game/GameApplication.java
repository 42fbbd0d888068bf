/*
 * Starts the SDK when the game process starts, first pointing it at another server when the
 * braronix.server system property is set.
 */
package com.braronix.game;

import android.app.Application;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.net.SharePreferencesUtils;

/**
 * The example game's Application: it starts the SDK as a game does.
 */
public class GameApplication extends Application {
    /** The system property that points the SDK at a server on this machine (the stand-in). */
    public static final String SERVER_PROPERTY = "braronix.server";

    @Override
    public void onCreate() {
        super.onCreate();
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            // the host the SDK caches, and the host list it refreshes it from
            SharePreferencesUtils.getInstance().setKeyValue(this, DownloadControl.KEY_HOST_NAME_RELEASE, server);
            Constants.API_HOST_URL = server;
        }
        // Runs after any override, so the cached host and API_HOST_URL already hold the new server
        // when init and then initApplication run.
        BraroNixSDKManager.init(this);
        BraroNixSDKManager.getInstance().initApplication(this);
    }
}
