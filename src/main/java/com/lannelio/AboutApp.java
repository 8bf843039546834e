/*
 * Shows the about screen with a banner ad and preloads a video interstitial from the About
 * placements. Pressing back returns to SplashActivity and then asks the ad SDK to show the
 * preloaded video. AboutVideoListener loads the next video whenever one closes, so later back
 * presses still have an ad to show.
 */
package com.lannelio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class AboutApp extends AppCompatActivity {

    /**
     * Looked up from the layout in onCreate, so it is null before that point.
     */
    private TMBannerAdView bannerAdView;

    //Ads
    public void showVideoAd(){
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.About_VideoInterstitial), new AboutVideoListener());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings forward an existing SplashActivity in the task and
        // finishes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        // super.onBackPressed is not called, so this screen is finished only when the CLEAR_TOP
        // flag removes it from the stack.
        showVideoAd();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        bannerAdView = findViewById(R.id.banner_ad);

        bannerAdView.load(AboutApp.this, getResources().getString(R.string.About_Banner), TMBannerAdSizes.STANDARD, new AboutBannerListener());
        // The video is loaded here so that a later showVideoAd call has an ad to show.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.About_VideoInterstitial), new AboutVideoListener());

        //Ads reload automatically
        Tapdaq.getInstance().config().setAutoReloadAds(true);

    }
    //Ads
    public class AboutBannerListener extends TMAdListener {

        /**
         * These banner callbacks only log to "myTag". The refresh and click callbacks below do
         * nothing.
         */
        @Override
        public void didLoad() {
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError error) {
            Log.d("myTag", "Banner is Failed!!!!");
        }

        @Override
        public void didRefresh() {

        }
        @Override
        public void didFailToRefresh(TMAdError error) {

        }

        @Override
        public void didClick() {

        }
    }
    //Ads
    public class AboutVideoListener extends TMAdListener{
        @Override
        public void didLoad(){
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        @Override
        public void didClose() {
            // Passing this same listener again means the reloaded video will also trigger a reload
            // when it closes.
            Tapdaq.getInstance().loadVideo(AboutApp.this, getResources().getString(R.string.About_VideoInterstitial), this);
        }
    }
}
