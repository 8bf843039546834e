/*
 * Runs the same box-opening flow as the second opener, using its own layout and listener classes.
 * A tap reveals three random prizes, the title and try-again, and plays a sound. gemsButton
 * becomes visible on the tap only when "Quardraz_BSGemo_Enabled" is true. onCreate wires views,
 * the MediaPlayer, BoxOpen banner and video ads, and a Remote Config fetch whose callback only
 * hides the button. Back and try-again go to MiniGamesMenu and then request the video.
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

public class BoxOpener3 extends AppCompatActivity {
    ImageView box1View;
    ImageView titleView;
    Button tryAgainButton;
    Button gemsButton;
    private TMBannerAdView bannerAdView;
    /**
     * Made in onCreate, played when the box is tapped, and released in onDestroy.
     */
    private MediaPlayer player;

    //Ads
    public void showVideoAd(){
        // A fresh Box3VideoListener per show so the closed video leads to another load.
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new Box3VideoListener());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MiniGamesMenu.class);
        // An existing MiniGamesMenu in the task is reused and the activities above it are
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        showVideoAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_opener3);

        box1View = findViewById(R.id.box1);
        titleView= findViewById(R.id.title);
        tryAgainButton = findViewById(R.id.tryAgain);
        gemsButton = findViewById(R.id.gems_btn);
        // These final locals are captured by the box tap listener below.
        final ImageView item1View= findViewById(R.id.item1);
        final ImageView item2View= findViewById(R.id.item2);
        final ImageView item3View= findViewById(R.id.item3);
        // One player serves every tap, so the sound comes from the same instance each time.
        player = MediaPlayer.create(this,R.raw.box_open);

        bannerAdView = findViewById(R.id.banner_ad);

        bannerAdView.load(BoxOpener3.this, getResources().getString(R.string.BoxOpen_Banner), TMBannerAdSizes.STANDARD, new Box3BannerListener());
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new Box3VideoListener());

        //Ads reload automatically
        Tapdaq.getInstance().config().setAutoReloadAds(true);



        // Final so the anonymous listeners can capture it.
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // Zero cache expiration asks for fresh values. The callback runs on the main thread once
        // onCreate has returned.
        remoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful()) {
                            // Activation publishes the fetched flag. On failure, earlier or
                            // default values remain in effect.
                            remoteConfig.activateFetched();

                        }

                        updateGemsVisibility();
                    }

                    private void updateGemsVisibility() {
                        Boolean rbxEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");

                        // A true flag leads to INVISIBLE, which keeps the button's layout space;
                        // false leads to GONE. Neither state shows the button before the box is
                        // tapped.
                        gemsButton.setVisibility(View.GONE);

                        if(rbxEnabled.equals(true)){
                            gemsButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });



        // Once box1View is invisible it no longer receives taps, so the prizes are drawn once per
        // visit.
        box1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                player.start();
                box1View.setVisibility(View.INVISIBLE);
                item1View.setVisibility(View.VISIBLE);
                item2View.setVisibility(View.VISIBLE);
                item3View.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.VISIBLE);

                // The flag is read at tap time, so a fetch that finished by then decides whether
                // the button appears.
                Boolean rbxEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");


                // Starting from GONE leaves the button hidden unless the flag is true.
                gemsButton.setVisibility(View.GONE);

                if(rbxEnabled.equals(true)){
                    gemsButton.setVisibility(View.VISIBLE);
                }

                // The pools hold 6 (prizeImages), 17 (prizeImagesMedium) and 24 (prizeImagesLow)
                // drawables. nextInt(length) covers every index. prizeImagesMedium and
                // prizeImagesLow share entries, so item2 and item3 can match.
                final Random r=new Random();

                final int [] prizeImages={R.drawable.item1,R.drawable.item8,R.drawable.item10,R.drawable.item13,R.drawable.item15,R.drawable.item21};
                // nextInt(6) returning 5 picks item21.
                item1View.setImageResource(prizeImages[r.nextInt(prizeImages.length)]);

                final int [] prizeImagesMedium={R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item11,R.drawable.item12,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26};
                // nextInt(17) returning 16 picks item26.
                item2View.setImageResource(prizeImagesMedium[r.nextInt(prizeImagesMedium.length)]);

                final int [] prizeImagesLow={R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item9,R.drawable.item11,R.drawable.item12,R.drawable.item14,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item22,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26,R.drawable.item27,R.drawable.item28,R.drawable.item29,R.drawable.item30};
                // nextInt(24) returning 6 picks item9, which is only in this pool.
                item3View.setImageResource(prizeImagesLow[r.nextInt(prizeImagesLow.length)]);


            }});


        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished, so the menu opens above it.
                Intent intent = new Intent(BoxOpener3.this, MiniGamesMenu.class);
                startActivity(intent);

                showVideoAd();
            }
        });

        // hide the button right after start
        final Handler h = new Handler();
        // The 1 ms delay queues the hide on the main thread after setup completes.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                gemsButton.setVisibility(View.GONE);
            }

        }, 1);



        gemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens WebviewActivity regardless of the flag, which only decides whether
                // the button is shown.
                startActivity(new Intent(BoxOpener3.this, WebviewActivity.class));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player cannot be started again; this activity does not use it after
        // this point.
        player.release();
    }
    //Ads
    public class Box3BannerListener extends TMAdListener {

        @Override
        public void didLoad() {
            // Load results are only logged; the other banner callbacks are empty.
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
    public class Box3VideoListener extends TMAdListener{
        @Override
        public void didLoad(){
            // Logs readiness; showVideoAd is what displays the ad.
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        @Override
        public void didClose() {
            // Loads the BoxOpen video again after each close so showVideoAd has one ready.
            Tapdaq.getInstance().loadVideo(BoxOpener3.this, getResources().getString(R.string.BoxOpen_VideoInterstitial), this);
        }
    }
}
