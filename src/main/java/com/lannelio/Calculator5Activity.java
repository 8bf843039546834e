/*
 * Multiplies a mega-box count from the usd field by 80 gems and shows the total in a dialog, with
 * Tapdaq banner and video ads alongside. Each click(View) starts a Firebase Remote Config fetch.
 * When that fetch completes, the field is checked for non-blank text, and a delayed task parses
 * it, shows the dialog, and reveals or hides its "Get Free Gems" button according to a remote
 * flag. The dialog lives in a field shared between that task and its helper. onCreate sets up the
 * layout, banner and a preloaded video, and back press offers rating or exit, where Exit plays
 * that video.
 */
package com.lannelio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

public class Calculator5Activity extends AppCompatActivity {


    /**
     * Assigned in onCreate from the layout; null before then.
     */
    private TMBannerAdView bannerAd;

    /**
     * Last dialog shown; the field lets updateAdButton reach the instance that run() just
     * displayed.
     */
    androidx.appcompat.app.AlertDialog dialog;
    public int clickCount;

    public void click(View view) {


        final FirebaseRemoteConfig config= FirebaseRemoteConfig.getInstance();
        // fetch(0) bypasses cached values on each click; the activity-scoped listener is removed
        // if the activity stops first.
        config.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // If the fetch fails, previously active values remain and the flag below is read
                // from them.
                if(task.isSuccessful()){
                    config.activateFetched();
                }
                // With each completion clickCount goes 0, 1, 2, then resets to 0.
                if(clickCount<=1){
                    ++clickCount;
                }
                else if (clickCount>1){
                    clickCount=0;
                }


                resetInput();


                // Whitespace is trimmed, so a field holding only spaces counts as empty and no
                // dialog appears.
                String usdinput = ((EditText) findViewById(R.id.usd)).getText().toString().trim();

                if (!usdinput.isEmpty() && usdinput.length()!= 0 && !usdinput.equals("") && usdinput != null) {

                    // Created on the main thread here, so the posted Runnable runs on the main
                    // thread too, where dialogs may be shown.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Calculator5Activity.this);

                            EditText usdrate = (EditText) findViewById(R.id.usd);

                            usdrate.setInputType(InputType.TYPE_CLASS_NUMBER);

                            // Text that is not a number makes parseDouble throw
                            // NumberFormatException inside this Runnable.
                            double boxCount = Double.parseDouble(usdrate.getText().toString());

                            // Each mega box costs 80 gems, and String.valueOf prints the double
                            // with a decimal point; for example, 3 boxes gives 240.0, and 2.5
                            // gives 200.0.
                            double gemsCost = boxCount * 80;




                            builder.setIcon(R.drawable.alertogo4);
                            builder.setTitle("Mega Box Cost");
                            builder.setMessage("These mega boxes will cost you: " + String.valueOf(gemsCost) + " Gems");


                            // The positive button leads to WebviewActivity, reusing an existing
                            // instance in the task through CLEAR_TOP with SINGLE_TOP.
                            builder.setPositiveButton("Get Free Gems", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent toWebview = new Intent(Calculator5Activity.this, WebviewActivity.class);
                                    toWebview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(toWebview);


                                }

                            });

                            // Ok simply cancels the dialog and leaves the input unchanged.
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                            // The created dialog is saved to the field before show() so the helper
                            // below sees it.
                            dialog = builder.create();
                            dialog.show();

                            // Has to come after show(); before that, the dialog has not built its
                            // buttons, and getButton returns null.
                            updateAdButton();

                        }
                        // Shows the positive button only when the remote flag is enabled
                        private void updateAdButton(){
                            // A key with no fetched or default value reads as false, so the button
                            // stays hidden in that case.
                            Boolean specialTrickWebView=config.getBoolean("Quardraz_BSGemo_Enabled");


                            // The button starts hidden, and the check below is the only path that
                            // shows it.
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);


                            if(specialTrickWebView.equals(true)){
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                            }




                        }
                    }, 1L);
                }

            }
        });

    }
    /**
     * Plays the video interstitial for the mega-box placement; closing it triggers a reload
     * through VideoAdListener.
     */
    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.MegaBoxCalc_VideoInterstitial), new VideoAdListener());
    }
    /**
     * Forces numeric input on the field each time a fetch completes, just before the click handler
     * reads it.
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
     * super is not called, so the screen stays until a dialog button acts; cancelling the dialog
     * leaves everything as it was.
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

                // The store app is tried first; ActivityNotFoundException means nothing handles
                // market: URIs, so the web store page opens instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                // Finishing after the store launch removes this screen from the back stack.
                finish();
            }
        });


        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Exit returns to SplashActivity without finishing this activity, then requests
                // the video interstitial.
                Intent toMainMenu = new Intent(Calculator5Activity.this, SplashActivity.class);
                toMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMainMenu);
                showVideoAd();

            }
        });


        builder.create();
        builder.show();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the findViewById call below can find the banner.
        setContentView(R.layout.activity_calculator5);

        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        bannerAd.load(this, getResources().getString(R.string.MegaBoxCalc_Banner), TMBannerAdSizes.STANDARD,  new BannerAdListener());

        // Preloads the video that Exit and showVideoAd rely on.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.MegaBoxCalc_VideoInterstitial), new VideoAdListener());
        // Auto-reload is set on the shared Tapdaq config, so it reaches beyond this screen's
        // placements.
        Tapdaq.getInstance().config().setAutoReloadAds(true);



    }

    /**
     * Only load and load-failure are logged; the remaining callbacks are left empty.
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
     * After each close, the same placement is loaded again with this listener, so one video stays
     * queued for the next show.
     */
    public class VideoAdListener extends TMAdListener {

        @Override
        public void didClose()
        {
            Tapdaq.getInstance().loadVideo(Calculator5Activity.this, getResources().getString(R.string.MegaBoxCalc_VideoInterstitial), this);

        }

        @Override
        public void didLoad()
        {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");

        }
    }
}
