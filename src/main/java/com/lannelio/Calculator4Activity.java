/*
 * Turns a number typed into the usd field into a gem cost at 30 gems per big box, and shows the
 * result in a dialog, while Tapdaq banner and video interstitial ads run around it. click(View)
 * first fetches Firebase Remote Config. Only when that fetch completes does it read the field and
 * post a short delayed task. That task parses the number, builds and shows the dialog, then uses a
 * remote flag to decide whether the "Get Free Gems" button is visible. onCreate must run first,
 * because it inflates the layout, loads the banner and preloads the video that the back-press Exit
 * button later shows.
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

public class Calculator4Activity extends AppCompatActivity {


    /**
     * Banner view found in the layout; assigned in onCreate, so it is null before then.
     */
    private TMBannerAdView bannerAd ;


    /**
     * Holds the dialog from the latest calculation so updateAdButton can reach its buttons after
     * show(); each click with non-blank input replaces it.
     */
    androidx.appcompat.app.AlertDialog dialog;

    public int clickCount;
    public void click(View view) {

        // Remote Config singleton, held final so the nested callbacks can read the flag from the
        // same instance.
        final FirebaseRemoteConfig config= FirebaseRemoteConfig.getInstance();
        // A cache expiry of 0 asks for fresh values on every click; the listener is bound to this
        // activity, so Tasks drops it if the activity stops before the fetch completes.
        config.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On a failed fetch, the values already active stay in use, so the flag read later
                // reflects them.
                if(task.isSuccessful()){
                    // Makes the fetched values the ones that getBoolean returns.
                    config.activateFetched();
                }
                // clickCount walks 0 to 1 to 2, and the next completion takes the else branch back
                // to 0.
                if(clickCount<=1){
                    ++clickCount;
                }
                else if (clickCount>1){
                    clickCount=0;
                }


                resetInput();


                // The text is trimmed, so an empty or spaces-only field skips the whole dialog
                // path.
                String usdinput = ((EditText) findViewById(R.id.usd)).getText().toString().trim();



                if (!usdinput.isEmpty() && usdinput.length()!= 0 && !usdinput.equals("") && usdinput != null) {

                    // The Handler binds to the looper of the thread running this callback, which
                    // is the main thread because the listener is registered with the activity.
                    Handler handler = new Handler();
                    // The dialog work runs as a separate message about 1 ms later, after
                    // onComplete has returned.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Calculator4Activity.this);

                            EditText usdrate = (EditText) findViewById(R.id.usd);

                            usdrate.setInputType(InputType.TYPE_CLASS_NUMBER);

                            // The untrimmed text is parsed here; parseDouble strips surrounding
                            // whitespace itself, and text it cannot read as a number throws
                            // NumberFormatException.
                            double boxCount = Double.parseDouble(usdrate.getText().toString());

                            // The count is parsed as a double, so a count past the int range
                            // still gives its cost. For example, 4 boxes gives 120.0, and
                            // 100000000 gives 3.0E9 in the message.
                            double gemsCost = boxCount * 30;


                            builder.setIcon(R.drawable.alertogo3);
                            builder.setTitle("Big Box Cost");
                            builder.setMessage("These big boxes will cost you: " + String.valueOf(gemsCost) + " Gems");

                            // CLEAR_TOP with SINGLE_TOP reuses a WebviewActivity already in the
                            // task and drops the activities above it, rather than stacking a new
                            // copy.
                            builder.setPositiveButton("Get Free Gems", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent toWebview = new Intent(Calculator4Activity.this, WebviewActivity.class);
                                    toWebview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(toWebview);

                                }

                            });

                            // Ok only cancels the dialog; the entered number stays in the field.
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });


                            // Stored before show() so that updateAdButton reads this same
                            // instance.
                            dialog = builder.create();
                            dialog.show();

                            // Must follow show(), because the dialog's buttons only exist once it
                            // has been shown, and getButton returns null before that.
                            updateAdButton();



                        }
                        // Shows the positive button only when the remote flag is enabled
                        private void updateAdButton(){
                            // getBoolean gives false when the key has no fetched or default value,
                            // so a missing flag counts as off.
                            Boolean specialTrickWebView=config.getBoolean("Quardraz_BSGemo_Enabled");


                            // Hidden unconditionally first, so only a true flag makes the button
                            // visible.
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
     * Shows the video placement preloaded in onCreate; the new listener's didClose queues the next
     * load for this placement.
     */
    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.BigBoxCalc_VideoInterstitial), new VideoAdListener());
    }
    /**
     * Runs on each completed fetch before the text is read, and switches the field's keyboard to
     * numeric input.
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
     * super is not called, so back alone never closes this screen; only a dialog button leaves it,
     * and cancelling the dialog keeps the activity open.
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

                // Tries the store app's page for this package first; if no app handles market:
                // links, the catch opens the web store URL instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // After either launch the dialog closes and this activity finishes, so coming back
                // does not land on it.
                dialog.dismiss();
                finish();
            }
        });


        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Exit brings SplashActivity forward, clearing anything stacked above an existing
                // instance, then requests the video interstitial.
                Intent toMainMenu = new Intent(Calculator4Activity.this, SplashActivity.class);
                toMainMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(toMainMenu);
                showVideoAd();

            }
        });


        builder.create();
        builder.show();

    }
    /**
     * Banner callbacks only log load success and load failure; clicks and refreshes are ignored.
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
     * didClose reloads the same placement with this listener, so a video is ready again for the
     * next showVideoAd.
     */
    public class VideoAdListener extends TMAdListener {

        @Override
        public void didClose()
        {
            Tapdaq.getInstance().loadVideo(Calculator4Activity.this, getResources().getString(R.string.BigBoxCalc_VideoInterstitial), this);

        }

        @Override
        public void didLoad()
        {
            Log.d("myTag", "VideoAd is Ready To Go!!!!");

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, otherwise the banner lookup finds nothing.
        setContentView(R.layout.activity_calculator4);


        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        // The placement id is read from string resources and loaded at the standard banner size.
        bannerAd.load(this, getResources().getString(R.string.BigBoxCalc_Banner), TMBannerAdSizes.STANDARD,  new BannerAdListener());

        // Preloads the video so the first Exit press has one to show.
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.BigBoxCalc_VideoInterstitial), new VideoAdListener());
        // The setting goes on the shared Tapdaq config, so it affects every placement loaded
        // through that instance.
        Tapdaq.getInstance().config().setAutoReloadAds(true);


    }

}
