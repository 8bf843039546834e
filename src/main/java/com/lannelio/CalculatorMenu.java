/*
 * Menu screen that opens the gem-to-dollar calculator or Caclulator2Activity from its two buttons,
 * with Tapdaq banner and video ads. onCreate inflates the layout, loads the banner, preloads the
 * video and wires the buttons. Each button starts its activity and then requests the video
 * interstitial. Back press shows a rate-or-exit dialog, and here Exit plays no video.
 */
package com.lannelio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

public class CalculatorMenu extends AppCompatActivity {
    /**
     * Assigned in onCreate; null until the layout is inflated.
     */
    private TMBannerAdView bannerAd ;
    Button calc2Button;
    Button calc3Button;

    /**
     * Plays the menu's video placement; the listener passed here reloads it after each close.
     */
    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.GemMenu_VideoInterstitial), new VideoAdListener());
    }

    /**
     * super is not called, so back only shows the dialog; cancelling it keeps the menu open.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate Us:");
        builder.setIcon(R.drawable.alertogo0);
        builder.setMessage("Thank You For Using Our Application " + "Please Give Us Your Suggestions and Feedback ");
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The market: URI opens the store app; if nothing handles it, the catch falls back
                // to the web store page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // The menu finishes after the store opens, so returning does not show it again.
                dialog.dismiss();
                finish();
            }
        });


        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Brings SplashActivity forward, clearing activities above an existing instance;
                // this activity is not finished and no video is requested.
                Intent toMainMenu = new Intent(CalculatorMenu.this, SplashActivity.class);
                toMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMainMenu);

            }
        });


        builder.create();
        builder.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the banner and button lookups that follow.
        setContentView(R.layout.calculator_menu);

        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        bannerAd.load(this, getResources().getString(R.string.GemMenu_Banner), TMBannerAdSizes.STANDARD,  new BannerAdListener());

        // Preloads the video so the first button press has one to show.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.GemMenu_VideoInterstitial), new VideoAdListener());
        // Turns on auto-reload in the shared Tapdaq config.
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        calc2Button = (Button) findViewById(R.id.calc_btn2);
        calc3Button = (Button) findViewById(R.id.calc_btn3);

        // Opens CalculatorActivity, then requests the video interstitial over it.
        calc2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toCalc = new Intent(CalculatorMenu.this, CalculatorActivity.class);
                startActivity(toCalc);
                showVideoAd();

            }
        });
        // Opens Caclulator2Activity, then requests the video interstitial.
        calc3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toCalc2 = new Intent(CalculatorMenu.this, Caclulator2Activity.class);
                startActivity(toCalc2);
                showVideoAd();


            }
        });

    }


    /**
     * Only load and load-failure are logged; clicks and refreshes are ignored.
     */
    public class  BannerAdListener extends TMAdListener {



        @Override
        public void didClick()
        {
        }

        @Override
        public void didRefresh()
        {
        }

        @Override
        public void didFailToRefresh( final TMAdError error)
        {
        }

        @Override
        public void didLoad()
        {
            Log.d("myTag", "Banner is Ready To Go!!!!");


        }

        @Override
        public void didFailToLoad( final TMAdError error)
        {
            Log.d("myTag", "Banner is Failed!!!!");

        }


    }
    /**
     * Reloads the menu placement on close, reusing this listener, so the next button press can
     * show a video again.
     */
    public class VideoAdListener extends TMAdListener {

        @Override
        public void didClose()
        {
            Tapdaq.getInstance().loadVideo(CalculatorMenu.this, getResources().getString(R.string.GemMenu_VideoInterstitial), this);

        }

        @Override
        public void didLoad()
        {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");

        }
    }
}
