/*
 * Stand-in for the Tapdaq ad SDK's banner: an empty view that layouts hold; a load answers
 * didLoad.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class TMBannerAdView extends View {
    public TMBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(Activity activity, String placementTag, TMBannerAdSizes size, TMAdListener listener) {
        // Answers didLoad at once without fetching an ad, unlike Tapdaq.
        listener.didLoad();
    }
}
