/*
 * Runs a one-shot "box opening" screen: a tap on the box plays a sound, hides the box and shows
 * three item images picked at random from three pools, plus a title and a try-again button. A
 * banner ad and an interstitial video are loaded in onCreate, and the video is shown when the user
 * leaves through back or try-again. A Firebase Remote Config boolean controls whether the gems
 * button appears, and that button opens WebviewActivity. The gems button's visibility is set in
 * several places (a posted runnable, the fetch callback and the box tap), and whichever runs last
 * wins.
 */
package com.lannelio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lannelio.bsgemscounter.R;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.Random;

public class BoxOpenerActivity extends AppCompatActivity {

    private TMBannerAdView bannerAd;
    /**
     * Created once in onCreate and released in onDestroy, so it must not be used after the
     * activity is destroyed.
     */
    private MediaPlayer mp;
    ImageView boxImage, titleImage;
    Button tryAgainButton, gemsButton;

    /**
     * Only load success and failure are logged, under the tag "myTag". Click and refresh callbacks
     * are left empty, so a failed refresh goes unreported.
     */
    public class BannerAdListener extends TMAdListener {
        @Override
        public void didClick() {

        }

        @Override
        public void didFailToLoad(TMAdError error) {
            Log.d("myTag", "Banner is Failed!!!!");
        }

        @Override
        public void didFailToRefresh(TMAdError error) {

        }

        @Override
        public void didLoad() {
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didRefresh() {

        }
    }

    public class VideoAdListener extends TMAdListener {

        @Override
        public void didClose() {
            // Loads the next video as soon as one is closed and passes this same listener, so each
            // close queues another load for the same ad unit.
            Tapdaq.getInstance().loadVideo(BoxOpenerActivity.this, getResources().getString(R.string.BoxOpen_VideoInterstitial), this);
        }

        @Override
        public void didLoad() {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }
    }

    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new VideoAdListener());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back never simply pops this screen. If a
        // MiniGamesMenu is already in the task, CLEAR_TOP closes everything above it, this screen
        // included, and SINGLE_TOP reuses that instance. Otherwise a new menu is started.
        Intent i = new Intent(BoxOpenerActivity.this, MiniGamesMenu.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        // The video is requested after the menu is started, so it plays over the menu rather than
        // over this screen.
        showVideoAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_opener);


        boxImage = (ImageView) findViewById(R.id.box1);
        titleImage = (ImageView) findViewById(R.id.title);
        tryAgainButton = (Button) findViewById(R.id.tryAgain);
        gemsButton = (Button) findViewById(R.id.gems_btn);
        final ImageView item1 = (ImageView) findViewById(R.id.item1);
        final ImageView item2 = (ImageView) findViewById(R.id.item2);
        final ImageView item3 = (ImageView) findViewById(R.id.item3);
        mp = MediaPlayer.create(this, R.raw.box_open);

        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        // The banner's ad-unit id comes from the string resource BoxOpen_Banner; BannerAdListener
        // only logs the outcome.
        bannerAd.load(this, getResources().getString(R.string.BoxOpen_Banner), TMBannerAdSizes.STANDARD, new BannerAdListener());

        // Preloads the interstitial so showVideoAd has something to show; auto-reload is enabled
        // on the shared Tapdaq config right after.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new VideoAdListener());
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A cache expiration of 0 asks for fresh values on every visit. Binding the listener to
        // this activity ties its lifetime to the activity.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
                if(task.isSuccessful()){
                    remoteConfig.activateFetched();
                }

                // Runs even when the fetch fails, so the flag then comes from the previously
                // activated values or the default (false).
                updateGemsButtonVisibility();
            }

            // The gems button is hidden unless the remote config flag is set
            private void updateGemsButtonVisibility() {
                final Boolean showGemsBtn = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");
                // GONE is set first so that a false flag always hides the button. A true flag only
                // makes it INVISIBLE: it keeps its layout space but is not shown until the box is
                // tapped.
                gemsButton.setVisibility(View.GONE);
                if(showGemsBtn.equals(true)) {
                    gemsButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The box becomes INVISIBLE on the first tap, so in practice this runs once per visit; the
        // try-again button opens the menu instead of resetting the box.
        boxImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mp.start();
                boxImage.setVisibility(View.INVISIBLE);
                item1.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                item3.setVisibility(View.VISIBLE);
                titleImage.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.VISIBLE);


                final Boolean gemsEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");
                // Same rule as the fetch callback, except that a true flag now makes the button
                // VISIBLE. If the fetch has not completed yet, this reads the older active values.
                gemsButton.setVisibility(View.GONE);
                if(gemsEnabled.equals(true)) {
                    gemsButton.setVisibility(View.VISIBLE);
                }

                Random r = new Random();
                // Each bound must equal the length of the matching array below (6, 17 and 24). For
                // example, nextInt(6) yields 0–5, which indexes every entry of prizeImages, and a
                // larger bound would throw ArrayIndexOutOfBoundsException.
                int prize = r.nextInt(6);
                int prize2 = r.nextInt(17);
                int prize3 = r.nextInt(24);

                int[] prizeImages = {R.drawable.item1,R.drawable.item8,R.drawable.item10,R.drawable.item13,R.drawable.item15,R.drawable.item21}; //x6

                // The medium and low pools share many drawables, so item2 and item3 can show the
                // same picture.
                int[] prizeImagesMedium = {R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item11,R.drawable.item12,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26}; //x17

                int[] prizeImagesLow = {R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item9,R.drawable.item11,R.drawable.item12,R.drawable.item14,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item22,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26,R.drawable.item27,R.drawable.item28,R.drawable.item29,R.drawable.item30}; //x24


                item1.setImageResource(prizeImages[prize]);
                item2.setImageResource(prizeImagesMedium[prize2]);
                item3.setImageResource(prizeImagesLow[prize3]);
            }
        });

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set here, unlike back, so a new MiniGamesMenu is stacked on top and
                // this screen stays beneath it.
                Intent intent = new Intent(BoxOpenerActivity.this, MiniGamesMenu.class);
                startActivity(intent);
                showVideoAd();
            }
        });

        // Runs on the main thread at least 1 ms after onCreate returns, so it overrides any
        // visibility set earlier. A later fetch completion or box tap can still change it.
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                gemsButton.setVisibility(View.GONE);
            }
        }, 1);

        gemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BoxOpenerActivity.this, WebviewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player once the activity is gone.
        mp.release();
    }
}
