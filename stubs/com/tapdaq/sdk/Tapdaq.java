/*
 * Stand-in for the Tapdaq ad SDK (no ad network here): a loaded video answers didLoad, and a
 * shown video, having nothing to show, answers didClose.
 */
package com.tapdaq.sdk;

import android.app.Activity;

import com.tapdaq.sdk.listeners.TMAdListener;

public class Tapdaq {
    private static final Tapdaq INSTANCE = new Tapdaq();
    private final Config config = new Config();

    public static Tapdaq getInstance() {
        return INSTANCE;
    }

    public Config config() {
        return config;
    }

    public void loadVideo(Activity activity, String placementTag, TMAdListener listener) {
        listener.didLoad();
    }

    public void showVideo(Activity activity, String placementTag, TMAdListener listener) {
        // Closes at once with nothing shown, unlike Tapdaq, which displays the video first.
        listener.didClose();
    }

    public static class Config {
        private boolean autoReloadAds;

        public void setAutoReloadAds(boolean autoReloadAds) {
            this.autoReloadAds = autoReloadAds;
        }
    }
}
