/*
 * Converts a gem amount typed into the usd field into a dollar price at 0.07 per gem, shown in a
 * dialog, with Tapdaq banner and video ads around it. click(View) waits for a Firebase Remote
 * Config fetch to complete before reading the field. It then posts a short delayed task that
 * parses the amount, shows the dialog, and uses a remote flag to decide whether the "Get Free
 * Gems" button appears. Unlike the box calculators, back press shows no dialog: it goes straight
 * to CalculatorMenu and requests the video interstitial preloaded in onCreate.
 */
package com.lannelio;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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

public class CalculatorActivity extends AppCompatActivity {
    private TMBannerAdView bannerAd ;
    /**
     * Shared between run() and updateAdButton so the helper can reach the buttons of the dialog
     * just shown.
     */
    androidx.appcompat.app.AlertDialog dialog;
    public int clickCount;

    public void click(View view) {


        // Final so the anonymous listener and Runnable can read the flag from it later.
        final FirebaseRemoteConfig config= FirebaseRemoteConfig.getInstance();
        // With an expiry of 0, each click fetches fresh values; the listener is tied to this
        // activity and dropped if it stops first.
        config.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // A failed fetch leaves the earlier active values, which the flag check then uses.
                if(task.isSuccessful()){
                    config.activateFetched();
                }
                // clickCount cycles 0, 1, 2, 0 with each completed fetch.
                if(clickCount<=1){
                    ++clickCount;
                }
                else if (clickCount>1){
                    clickCount=0;
                }


                resetInput();


                String usdinput = ((EditText) findViewById(R.id.usd)).getText().toString().trim();

                // The trimmed text must be non-blank before any parsing happens.
                if (!usdinput.isEmpty() && usdinput.length()!= 0 && !usdinput.equals("") && usdinput != null) {

                    Handler handler = new Handler();
                    // Posting with a 1 ms delay runs the dialog code as a later main-thread
                    // message, after onComplete returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(CalculatorActivity.this);

                            EditText usdrate = (EditText) findViewById(R.id.usd);

                            usdrate.setInputType(InputType.TYPE_CLASS_NUMBER);

                            // Non-numeric text makes parseDouble throw NumberFormatException here;
                            // surrounding spaces are stripped by parseDouble itself.
                            double gemsInput = Double.parseDouble(usdrate.getText().toString());


                            // Each gem costs 0.07 dollars, and binary rounding shows in the
                            // message: 100 gems prints 7.000000000000001 rather than 7.0.
                            double outputusd = gemsInput * .07;


                            builder.setIcon(R.drawable.alertogo);
                            builder.setTitle("Dollar To Gems Cost");
                            builder.setMessage("Buying This Much Gems will cost: " + String.valueOf(outputusd) + " Dollars");


                            // The positive button opens WebviewActivity, reusing an existing
                            // instance through CLEAR_TOP with SINGLE_TOP.
                            builder.setPositiveButton("Get Free Gems", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {


                                    Intent toWebview = new Intent(CalculatorActivity.this, WebviewActivity.class);
                                    toWebview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(toWebview);

                                }

                            });

                            // Ok cancels the dialog and keeps the typed amount.
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });



                            // Kept in the field before show() so that updateAdButton works on this
                            // instance.
                            dialog = builder.create();
                            dialog.show();

                            // Only valid after show(), since getButton returns null until the
                            // dialog's buttons are built.
                            updateAdButton();

                        }
                            // Shows the positive button only when the remote flag is enabled
                            private void updateAdButton(){
                                // Reads false when the key has neither a fetched nor a default
                                // value.
                                Boolean specialTrickWebView=config.getBoolean("Quardraz_BSGemo_Enabled");


                                // Hidden first, so only a true flag reveals the button.
                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);


                                 if(specialTrickWebView.equals(true)){
                                     dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                                }




                            }

                    }, 1L);
                }

            }
        });

    }
    /**
     * Shows this screen's video placement; a new listener is attached, and its didClose reloads
     * the ad.
     */
    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.GemDollaCalc_VideoInterstitial), new VideoAdListener());
    }
    /**
     * Switches the field to numeric input on every completed fetch, before its text is read.
     */
    void resetInput(){

        EditText set = (EditText) findViewById(R.id.usd);

        set.setInputType(InputType.TYPE_CLASS_NUMBER);

        String deminput = set.getText().toString();

        if (TextUtils.isEmpty(deminput)) {

            //do nothing

        }

    }
    /**
     * Back does not call super; it brings CalculatorMenu forward, clearing anything stacked above
     * an existing instance, then requests the video.
     */
    @Override
    public void onBackPressed() {

        Intent toMainMenu = new Intent(CalculatorActivity.this, CalculatorMenu.class);
        toMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(toMainMenu);
        showVideoAd();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the banner lookup below.
        setContentView(R.layout.activity_calculator);

        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        bannerAd.load(this, getResources().getString(R.string.GemDollaCalc_Banner), TMBannerAdSizes.STANDARD,  new BannerAdListener());

        // Preloads the video that back press shows.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.GemDollaCalc_VideoInterstitial), new VideoAdListener());
        // Applies to the shared Tapdaq config, not only this screen.
        Tapdaq.getInstance().config().setAutoReloadAds(true);


    }
    /**
     * Logs banner load results; the other callbacks do nothing.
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
     * didClose reloads the same placement with this listener, so a video is ready for the next
     * back press.
     */
    public class VideoAdListener extends TMAdListener {

         @Override
        public void didClose()
        {
        Tapdaq.getInstance().loadVideo(CalculatorActivity.this, getResources().getString(R.string.GemDollaCalc_VideoInterstitial), this);

        }

        @Override
        public void didLoad()
        {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");

        }
    }

}
