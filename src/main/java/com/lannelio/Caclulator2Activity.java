/*
 * Converts a gem amount typed into the field R.id.usd into coins at 8 coins per gem and shows the
 * result in a dialog. Each call to click fetches Firebase Remote Config first. When the fetch
 * completes, click steps mode, checks the input, and posts a runnable that builds and shows the
 * dialog. The dialog's "Get Free Gems" button opens WebviewActivity, and it stays visible only
 * while the remote boolean flag is true. A banner ad and a video interstitial are loaded in
 * onCreate, and the video is shown when back is pressed.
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

import androidx.appcompat.app.AlertDialog;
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

public class Caclulator2Activity extends AppCompatActivity {

    /**
     * Replaced each time a dialog is built. updateGemsButtonVisibility reads this field, so it
     * must run after the assignment.
     */
    AlertDialog conversionDialog;
    private TMBannerAdView bannerAd;

    /**
     * Cycles 0 → 1 → 2 → 0 with each completed fetch: values above 1 reset to 0, and anything else
     * is incremented.
     */
    public int mode;
    public void click(View v){
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Every click starts a new fetch, so repeated taps can queue several completions, each of
        // which shows its own dialog.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
                // Values are only activated on success. A failed fetch keeps the previously active
                // values (or the default, false) for the flag read later.
                if(task.isSuccessful()){
                    remoteConfig.activateFetched();
                }


                if (mode > 1) {
                    mode = 0;
                } else {

                    mode++;
                }
                // Forces the field to numeric input before it is read.
                prepareInput();

                final EditText USD = (EditText) Caclulator2Activity.this.findViewById(R.id.usd);

                String userInput = USD.getText().toString().trim();

                // Only non-blank input, after trimming, goes on to build a dialog; empty input
                // just returns without feedback.
                if (!userInput.isEmpty() && userInput.length() != 0 && !userInput.equals("") && userInput != null ){

                    // Delays the dialog by at least 1 ms on the main thread's looper rather than
                    // building it inside the fetch callback.
                    Handler handler2 = new Handler();
                    handler2.postDelayed(new Runnable() {

                        @Override
                        public void run() {


                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Caclulator2Activity.this);

                            EditText edit = (EditText) Caclulator2Activity.this.findViewById(R.id.usd);

                            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            // The untrimmed text is parsed, so input such as "12a" throws
                            // NumberFormatException. For example, 25 gems × 8.0 = 200.0, shown as
                            // "200.0 coins".
                            double coins = Double.parseDouble(edit.getText().toString()) * 8.0;
                            dialogBuilder.setIcon(R.drawable.alertogo);

                            dialogBuilder.setTitle("Gems To Coins Cost");
                            dialogBuilder.setMessage("This Much Gems will buy you: "+String.valueOf(coins) + " coins");

                            dialogBuilder.setPositiveButton("Get Free Gems", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {


                                    Intent intent = new Intent(Caclulator2Activity.this, WebviewActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing WebviewActivity
                                    // in the task and closes the activities above it, instead of
                                    // stacking a copy.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });

                            dialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {


                                    // Cancelling only dismisses this dialog; the field keeps its
                                    // value.
                                    dialog.cancel();



                                }
                            });


                            conversionDialog = dialogBuilder.create();
                            // getButton returns the dialog's buttons only after the dialog exists
                            // and is shown, so the visibility update must come after show().
                            conversionDialog.show();
                            updateGemsButtonVisibility();
                        }
                        // The "Get Free Gems" button is hidden unless the remote config flag is set
                        private void updateGemsButtonVisibility() {
                            final Boolean showGemsBtn = remoteConfig.getBoolean("Quardraz_BSGemo_Enabled");
                            // Hidden first so that a false or missing flag keeps it hidden, then
                            // shown again only when the flag reads true.
                            conversionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                            if(showGemsBtn.equals(true)) {
                                conversionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                            }
                        }
                    }, 1);

                }


            }
        });

    }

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
            // Reloads the calculator's video unit after each close and passes itself, so every
            // later close triggers another load.
            Tapdaq.getInstance().loadVideo(Caclulator2Activity.this, getResources().getString(R.string.GemCoinCalc_VideoInterstitial), this);
        }

        @Override
        public void didLoad() {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }
    }

    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.GemCoinCalc_VideoInterstitial), new VideoAdListener());
    }

    /**
     * Forces the field to numeric input; the emptiness check that follows has no effect on the
     * result.
     */
    void prepareInput() {
        EditText edit = (EditText) Caclulator2Activity.this.findViewById(R.id.usd);

        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        String text = edit.getText().toString();
        if (TextUtils.isEmpty(text)) {
        }
    }
    @Override
    public void onBackPressed() {
        // The back target is CalculatorMenu. Because super is not called, this screen closes only
        // through CLEAR_TOP, and only when that menu is already in the task.
        Intent i = new Intent(Caclulator2Activity.this, CalculatorMenu.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        showVideoAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caclulator2);


        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        // Ad-unit ids come from the GemCoinCalc_* string resources, which Calculator33Activity and
        // Calculator3Activity do not use.
        bannerAd.load(this, getResources().getString(R.string.GemCoinCalc_Banner), TMBannerAdSizes.STANDARD, new BannerAdListener());

        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.GemCoinCalc_VideoInterstitial), new VideoAdListener());
        // Auto-reload is set after the first loadVideo, on the SDK's shared config, so it affects
        // every screen that uses Tapdaq.
        Tapdaq.getInstance().config().setAutoReloadAds(true);
    }
}
