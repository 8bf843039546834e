/*
 * Shows a closed box; tapping it plays a sound, reveals the title, a try-again button and three
 * prize images drawn from three pools, and shows gemsButton when the Remote Config flag
 * "Quardraz_BSGemo_Enabled" is true. onCreate binds the views, creates the MediaPlayer that
 * onDestroy releases, starts banner and video ad loading, and starts a Remote Config fetch. The
 * fetch callback and the box tap both read that flag: the callback only hides the button, and the
 * tap makes it visible. Back and try-again both lead to MiniGamesMenu and then request the BoxOpen
 * video ad.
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

public class BoxOpener2Activity extends AppCompatActivity {
    ImageView box1View;
    ImageView titleView;
    Button tryAgainButton;
    Button gemsButton;
    private TMBannerAdView bannerAdView;
    /**
     * Created once in onCreate from the box_open sound, started on each box tap, and released in
     * onDestroy.
     */
    private MediaPlayer player;


    //Ads
    public void showVideoAd(){
        // A new Box2VideoListener per call ensures that closing the shown video triggers the next
        // load.
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new Box2VideoListener());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MiniGamesMenu.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MiniGamesMenu already in the task and finishes the
        // activities above it, this one included.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        showVideoAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_opener2);

        box1View = findViewById(R.id.box1);
        titleView= findViewById(R.id.title);
        tryAgainButton = findViewById(R.id.tryAgain);
        gemsButton = findViewById(R.id.gems_btn);
        // Kept as final locals because the box tap listener captures them; the other views are
        // fields.
        final ImageView item1View= findViewById(R.id.item1);
        final ImageView item2View= findViewById(R.id.item2);
        final ImageView item3View= findViewById(R.id.item3);
        player = MediaPlayer.create(this,R.raw.box_open);

        bannerAdView = findViewById(R.id.banner_ad);

        bannerAdView.load(BoxOpener2Activity.this, getResources().getString(R.string.BoxOpen_Banner), TMBannerAdSizes.STANDARD, new Box2BannerListener());
        Tapdaq.getInstance().loadVideo(BoxOpener2Activity.this, getResources().getString(R.string.BoxOpen_VideoInterstitial), new Box2VideoListener());

        //Ads reload automatically
        Tapdaq.getInstance().config().setAutoReloadAds(true);
       // Declared final so the fetch callback and the box tap listener can both read the same
       // instance.
       final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // A cache expiration of 0 requests fresh values. The activity-bound listener runs on the
        // main thread after onCreate has bound gemsButton.
        remoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful()) {
                            // Without activation, getBoolean keeps returning the previously active
                            // or default value.
                            remoteConfig.activateFetched();

                        }

                        updateGemsVisibility();
                    }

                    private void updateGemsVisibility() {
                        Boolean rbxEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");

                        // GONE removes the button from the layout, while INVISIBLE keeps its space
                        // but hides it. Either way, this callback never makes the button visible;
                        // only the tap does.
                        gemsButton.setVisibility(View.GONE);

                        if(rbxEnabled.equals(true)){
                            gemsButton.setVisibility(View.INVISIBLE);
                        }
                    }
                });



        // Hiding box1View stops it from receiving further taps, so the draw runs once per visit.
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


                // Reads whatever value is active at tap time. If the fetch has not completed, this
                // is the default or an earlier activated value.
                Boolean rbxEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");

                // The button is hidden before the check so a false flag leaves it hidden after the
                // reveal.
                gemsButton.setVisibility(View.GONE);

                if(rbxEnabled.equals(true)){
                    gemsButton.setVisibility(View.VISIBLE);
                }


                // Each slot has its own pool: prizeImages has 6 entries, prizeImagesMedium has 17
                // and prizeImagesLow has 24. nextInt(length) returns 0 to length-1, so every entry
                // can be picked; prizeImages, for example, yields indices 0–5. prizeImagesMedium
                // and prizeImagesLow overlap, so slots 2 and 3 can show the same image.
                final Random r=new Random();
                final int [] prizeImages={R.drawable.item1,R.drawable.item8,R.drawable.item10,R.drawable.item13,R.drawable.item15,R.drawable.item21};
                // For example, nextInt(6) returning 3 selects item13.
                item1View.setImageResource(prizeImages[r.nextInt(prizeImages.length)]);


                final int [] prizeImagesMedium={R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item11,R.drawable.item12,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26};
                // nextInt(17) returning 0 selects item2, the first medium entry.
                item2View.setImageResource(prizeImagesMedium[r.nextInt(prizeImagesMedium.length)]);


                final int [] prizeImagesLow={R.drawable.item2,R.drawable.item3,R.drawable.item4,R.drawable.item5,R.drawable.item6,R.drawable.item7,R.drawable.item9,R.drawable.item11,R.drawable.item12,R.drawable.item14,R.drawable.item16,R.drawable.item17,R.drawable.item18,R.drawable.item19,R.drawable.item20,R.drawable.item22,R.drawable.item23,R.drawable.item24,R.drawable.item25,R.drawable.item26,R.drawable.item27,R.drawable.item28,R.drawable.item29,R.drawable.item30};
                // nextInt(24) returning 23 selects item30, the last entry.
                item3View.setImageResource(prizeImagesLow[r.nextInt(prizeImagesLow.length)]);


            }});


        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is started without flags and this activity stays on the back stack
                // beneath it.
                Intent intent = new Intent(BoxOpener2Activity.this, MiniGamesMenu.class);
                startActivity(intent);
                showVideoAd();
            }
        });

        // hide the button right after start
        final Handler h = new Handler();
        // The 1 ms delay queues the hide on the main thread to run after onCreate finishes.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                gemsButton.setVisibility(View.GONE);
            }

        }, 1);



        gemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens WebviewActivity whenever the button is tapped; the flag only controls
                // its visibility.
                startActivity(new Intent(BoxOpener2Activity.this, WebviewActivity.class));
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources; player must not be started after this.
        player.release();
    }
    //Ads
    public class Box2BannerListener extends TMAdListener {

        @Override
        public void didLoad() {
            // The banner callbacks only log load results; the remaining callbacks are empty.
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
    public class Box2VideoListener extends TMAdListener{
        @Override
        public void didLoad(){
            // Only logs that a video is ready; showVideoAd does the showing.
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        @Override
        public void didClose() {
            // Reloads the BoxOpen placement after each close so the next showVideoAd call has an
            // ad.
            Tapdaq.getInstance().loadVideo(BoxOpener2Activity.this, getResources().getString(R.string.BoxOpen_VideoInterstitial), this);
        }
    }
}
