/*
 * Shows a menu screen with two buttons, each of which opens a calculator screen and then shows a
 * video interstitial. onCreate loads a banner and preloads a video for the same placement that
 * showVideoAd later uses. After each video closes, MenuVideoListener loads the next one, so a
 * later button tap has a video to show. The back key opens a dialog instead of leaving: "Rate Us"
 * opens the store page and finishes this screen, and "Exit" returns to SplashActivity.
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

public class CalculatorMenue2Activity extends AppCompatActivity {
    /**
     * Both are looked up in onCreate after setContentView, so they are null before it runs.
     */
    Button calcButton4,calcButton5;
    private TMBannerAdView bannerAd;

    /**
     * Uses the same placement string as the preload in onCreate. Each call passes a new listener,
     * and that listener's didClose starts the next load.
     */
    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.CoinsMenu_VideoInterstitial), new MenuVideoListener());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only opens this dialog and the
        // activity stays until a button is pressed.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rate Us:");
        alert.setIcon(R.drawable.alertogo0);
        alert.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        alert.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The market scheme opens the store app. If no activity handles it, the catch
                // below opens the same listing through a web URL.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Runs after either launch attempt, so this screen closes once the store page has
                // been started.
                dialog.dismiss();
                finish();
            }
        });
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent i = new Intent(CalculatorMenue2Activity.this, SplashActivity.class);
                // If SplashActivity is already in the task, CLEAR_TOP finishes the activities
                // above it, including this one. SINGLE_TOP then delivers the intent to that
                // existing instance instead of creating a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });
        // The dialog returned here is discarded; show() below builds and shows its own dialog.
        alert.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_calculator_menue2);

        // setContentView must run first, otherwise findViewById cannot find banner_ad.
        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        bannerAd.load(CalculatorMenue2Activity.this, getResources().getString(R.string.CoinsMenu_Banner), TMBannerAdSizes.STANDARD, new MenuBannerListener());

        // Loading Video Interstitial
        Tapdaq.getInstance().loadVideo(CalculatorMenue2Activity.this, getResources().getString(R.string.CoinsMenu_VideoInterstitial), new MenuVideoListener());
        // Enable Auto Reload
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        calcButton4=(Button) findViewById(R.id.calc_btn4);
        calcButton5=(Button) findViewById(R.id.calc_btn5);

        calcButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calculator screen is started first, and the video is then requested with
                // this activity as its host.
                Intent intent=new Intent(CalculatorMenue2Activity.this,Calculator3Activity.class);
                startActivity(intent);
                showVideoAd();
            }
        });



        calcButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CalculatorMenue2Activity.this,Calculator33Activity.class);
                startActivity(intent);
                showVideoAd();
            }
        });

                } // end oncreate


    /**
     * Only logs whether the banner loaded or failed; clicks and refreshes are ignored.
     */
    public class MenuBannerListener extends TMAdListener {

        @Override
        public void didLoad() { // Banner Loaded
            Log.d("myTag", "Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError error) { // On banner Failed to load

            Log.d("myTag", "Banner is Failed!!!!");
        }

        @Override
        public void didClick() { // banner OnClick
        }

        @Override
        public void didRefresh() {  // Banner Refresh Successfully
        }

        @Override
        public void didFailToRefresh(TMAdError error) { // On banner failed
        }
    }

    public class MenuVideoListener extends TMAdListener {

        @Override
        public void didLoad() {
            //On Video Loading SuccessFully
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        /**
         * Passing this listener back into loadVideo means the next load reports to the same
         * object, so every close starts another preload.
         */
        @Override
        public void didClose() {
            //On Video Close

            Tapdaq.getInstance().loadVideo(CalculatorMenue2Activity.this, getResources().getString(R.string.CoinsMenu_VideoInterstitial), this);
        }
    }
}
