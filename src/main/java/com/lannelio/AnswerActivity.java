/*
 * Shows one name picked at random from a string list that the previous screen passes as the "hero"
 * extra. It also offers buttons to go back to MiniGamesMenu, rate the app, or open
 * WebviewActivity. onCreate starts banner and video ad loading, then a Remote Config fetch whose
 * completion sets rbxButton's visibility from the "Quardraz_BSGemo_Enabled" flag. A task posted 1
 * ms later also hides that button. Pressing back opens a dialog that either opens the store page
 * and finishes, or returns to MiniGamesMenu and shows the Quiz video ad.
 */
package com.lannelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lannelio.bsgemscounter.R;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AnswerActivity extends Activity {
    TextView heroNameView;
    /**
     * These views are bound in onCreate after the Remote Config listener is registered. They must
     * stay bound before that listener or any click handler runs.
     */
    Button tryAgainButton;
    Button rateAppButton;
    Button rbxButton;
    private TMBannerAdView bannerAdView;


    /**
     * Starts empty and is replaced by the "hero" list from the launching intent.
     */
    ArrayList<String> heroes = new ArrayList<>();

    /**
     * Created only when the activity has an intent, right before its single use.
     */
    private Random random;

    //Ads
    public void showVideoAd(){
        // Each call passes a fresh AnswerVideoListener, whose didClose requests the next Quiz
        // video.
        Tapdaq.getInstance().showVideo(AnswerActivity.this, getResources().getString(R.string.Quiz_VideoInterstitial), new AnswerVideoListener());
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AnswerActivity.this);
        dialog.setTitle("Rate Us:");
        dialog.setIcon(R.drawable.alertogo0);
        dialog.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        // The negative slot carries "Rate Us": it opens the app's store page in a store app and
        // then closes this screen.
        dialog.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // A store app that cannot handle the market scheme throws
                    // ActivityNotFoundException, so the same page is opened through a web URL
                    // instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                // finish runs after the store intent starts, so returning from the store lands on
                // whatever activity is below this one.
                finish();
            }
        });
        dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Exit does not call finish. This screen leaves the stack only if CLEAR_TOP finds
                // a MiniGamesMenu below it.
                Intent intent = new Intent(AnswerActivity.this, MiniGamesMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                // The video is requested after the menu intent is started, so the ad appears over
                // the navigation.
                showVideoAd();
            }
        });
        dialog.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_activity);


        bannerAdView = findViewById(R.id.banner_ad);

        bannerAdView.load(AnswerActivity.this, getResources().getString(R.string.Quiz_Banner), TMBannerAdSizes.STANDARD, new AnswerBannerListener());
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.Quiz_VideoInterstitial), new AnswerVideoListener());

        //Ads reload automatically
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // A cache expiration of 0 asks for fresh values instead of reusing cached ones. The
        // listener is bound to this activity and runs on the main thread, so it cannot run before
        // onCreate returns and rbxButton is bound.
        remoteConfig.fetch(0L)
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful()) {
                            // Activation makes the fetched values visible to getBoolean. If the
                            // fetch fails, the previously active or default values are read
                            // instead.
                            remoteConfig.activateFetched();

                        }

                        // Runs on every completion, whether or not task.isSuccessful() held.
                        updateRbxVisibility();
                    }

                    private void updateRbxVisibility() {
                        // Remote Config returns false for a boolean key with no value, so a
                        // missing key keeps the button hidden.
                        Boolean rbxEnabled = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");

                        // Hiding the button first means only a true flag makes it visible.
                        rbxButton.setVisibility(View.GONE);

                        if(rbxEnabled.equals(true)){
                            rbxButton.setVisibility(View.VISIBLE);
                        }
                    }
                });


        heroNameView = (TextView)findViewById(R.id.heroName);
        rateAppButton = findViewById(R.id.rateApp);
        tryAgainButton = findViewById(R.id.tryAgain);
        rbxButton = findViewById(R.id.rbx_btn);


        //grabbing the sent data from last activity
        Intent intent = getIntent();
        if (intent != null) {

            // The list must be non-empty: for example, with 3 names nextInt(3) yields 0, 1 or 2,
            // but an empty list makes nextInt(0) throw IllegalArgumentException.
            heroes  = intent.getExtras().getStringArrayList("hero");

            // shuffle reorders the received list in place before a random index picks the
            // displayed name.
            Collections.shuffle(heroes); // randomizing
            random = new Random();
            heroNameView.setText(heroes.get(random.nextInt(heroes.size())));


            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu is started without flags and this screen is not finished, so it
                    // stays on the back stack under the new menu.
                    Intent intent = new Intent(AnswerActivity.this, MiniGamesMenu.class);
                    startActivity(intent);
                    showVideoAd();
                }
            });

            // hide the button right after start
            final Handler h = new Handler();
            // The 1 ms delay makes the hide run from the main thread's queue after onCreate
            // returns, rather than inline during setup.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                rbxButton.setVisibility(View.GONE);
                }

            }, 1);



            rbxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This always opens WebviewActivity; the button's visibility alone controls
                    // whether users can reach it.
                    startActivity(new Intent(AnswerActivity.this, WebviewActivity.class));
                }
            });


            rateAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });


        }

    }

    public class AnswerBannerListener extends TMAdListener {

        @Override
        public void didLoad() {
            // The banner callbacks only log; refresh, refresh failure and click are ignored.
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
    public class AnswerVideoListener extends TMAdListener{
        @Override
        public void didLoad(){
            // Only logs. Showing is triggered separately through showVideoAd.
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        /**
         * Reloads the Quiz placement after each close so the next showVideoAd call has an ad.
         */
        @Override
        public void didClose() {
            Tapdaq.getInstance().loadVideo(AnswerActivity.this, getResources().getString(R.string.Quiz_VideoInterstitial), this);
        }
    }
}
