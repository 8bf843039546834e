/*
 * Presents a swipeable quiz built from the asset db_quiz4.json, with a banner using the
 * About_Banner placement and video ads from the Tapdaq SDK. onCreate loads the ads, fills the
 * shared AppData lists from the JSON (questions, then hero names), and then sets up the pager,
 * which creates one QuestionFragment per question. An answer tap can set the static heroFilter,
 * then advances the static pager or, after the last question, opens AnswerActivity with the chosen
 * hero names. Each third page selection shows a video ad, a closed video triggers the next load,
 * and back shows a rate-or-exit dialog.
 */
package com.lannelio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.viewpager.widget.ViewPager;

import com.lannelio.bsgemscounter.R;
import com.lannelio.model.Question;
import com.tapdaq.sdk.TMBannerAdView;
import com.tapdaq.sdk.Tapdaq;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.listeners.TMAdListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager adapter, fragments and answer lists read AppData directly, so onCreate must finish
 * filling it before setupPager.
 */
public class Main4Activity extends AppCompatActivity {

    /**
     * Static, so fragments can page forward; it keeps its activity reachable until the next
     * setupPager call replaces it.
     */
    public static CustomViewPager pager;
    /**
     * Only onCreate uses this field, to start the banner load.
     */
    private TMBannerAdView bannerAd;

    /**
     * Static hero choice read when the quiz ends: -1 before any answer matches, 1 after an answer
     * equal to "marvel", 2 after one equal to "dc", ignoring case. It outlives pages and activity
     * instances, and no code in this class sets it back to -1.
     */
    public static int heroFilter = -1;

    QuizPagerAdapter pagerAdapter;
    /**
     * Starts at 1, so the ad shows on the third call to onPageSelected.
     */
    int videoCounter = 1;

    private void setupPager()
    {
        // Assigned to the static field before fragments are created, since their answer clicks use
        // it to page forward.
        pager = (CustomViewPager) findViewById(R.id.pager);

        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);


        // Added after setCurrentItem(0), so showing the first page does not count toward an ad.
        pager.addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {

                // Show a video ad on every third page change.
                if (videoCounter == 3) {
                    showVideoAd();
                    videoCounter = 1;
                }
                else
                {
                    videoCounter++;
                }
            }
        });
    }

    /**
     * Keeps a leaving page in place while it fades, by offsetting it against the pager's scroll
     * and lowering its alpha with distance.
     */
    public static class PageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            // Hides pages one or more widths away; a page at position -1 is moved one extra width
            // to the left.
            if (position <= -1.0F || position >= 1.0F) {
                // This page is off-screen.
                page.setTranslationX(page.getWidth() * position);
                page.setAlpha(0);

            } else if( position == 0 ) {
                page.setTranslationX(page.getWidth() * position);

                page.setAlpha(1);

            } else {
                // This page is moving out of view.
                page.setTranslationX(page.getWidth() * -position);
                // The negated offset undoes the pager's slide. At position 0.5 the page shifts
                // -0.5 widths and alpha is 0.5.
                page.setAlpha(1 - Math.abs(position));
            }
        }
    }

    /**
     * Displays the question at the page index given in its arguments, with its answers in a list.
     */
    public static class QuestionFragment extends Fragment {

        TextView pageNumberView;
        TextView questionView;
        ListView answerList;
        AnswerAdapter answerAdapter;

        /**
         * Stays -1 until onCreate reads "num"; with no arguments the fragment uses index 0.
         */
        int position = -1;

        /**
         * The index goes into the arguments bundle so it survives the fragment manager recreating
         * the fragment.
         */
        static QuestionFragment newInstance(int position)
        {
            QuestionFragment questionFragment = new QuestionFragment();
            Bundle args = new Bundle();
            args.putInt("num", position);
            questionFragment.setArguments(args);

            return questionFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            position = getArguments() != null ? getArguments().getInt("num") : 0;
        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.question_ragment, container, false);

            pageNumberView = (TextView)view.findViewById(R.id.pageNumber);
            questionView = (TextView)view.findViewById(R.id.questionText);
            answerList = (ListView)view.findViewById(R.id.answerList);

            // AppData.items must already hold this index, or this call throws.
            Question question = AppData.items.get(position);

            questionView.setText(question.text);
            // 1-based display: index 0 of four questions shows "1/4".
            pageNumberView.setText(String.valueOf(position + 1) + "/" + String.valueOf(AppData.items.size()));

            answerAdapter = new AnswerAdapter();

            answerList.setAdapter(answerAdapter);

            return view;
        }

        /**
         * Adapter over the enclosing question's answers; getItem and getItemId both return the row
         * index itself.
         */
        class AnswerAdapter extends BaseAdapter
        {

            @Override
            public int getCount() {
                return AppData.items.get(position).answers.size();
            }

            @Override
            public Object getItem(int arg0) {
                return arg0;
            }

            @Override
            public long getItemId(int arg0) {
                return arg0;
            }

            /**
             * Here position means the answer row and shadows the fragment's field, so the question
             * index is reached through QuestionFragment.this.
             */
            @Override
            public View getView(int position, View view, ViewGroup arg2) {

                // Inflates only when no recycled row is supplied.
                if(view == null)
                {
                    view = getActivity().getLayoutInflater().inflate(R.layout.answer_row,arg2,false);
                }

                TextView txtAnswer = (TextView)view.findViewById(R.id.txtAnswer);
                txtAnswer.setText(AppData.items.get(QuestionFragment.this.position).answers.get(position));

                // Rebound on every getView call, so a recycled row's listener always matches the
                // answer it displays.
                txtAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Other answer texts leave heroFilter unchanged, so a match from an
                        // earlier question still applies.
                        if(AppData.items.get(QuestionFragment.this.position).answers.get(position).equalsIgnoreCase("marvel"))
                        {
                            heroFilter = 1;
                        }
                        else if(AppData.items.get(QuestionFragment.this.position).answers.get(position).equalsIgnoreCase("dc"))
                        {
                            heroFilter = 2;
                        }

                        // Reaching the final question opens the result screen; earlier questions
                        // just advance.
                        if(QuestionFragment.this.position == AppData.items.size() - 1)
                        {
                            Intent answerIntent = new Intent(getActivity(), AnswerActivity.class);

                            // A new list per finish, so the extra is a copy rather than the shared
                            // AppData lists.
                            ArrayList<String> superHeros = new ArrayList<>();

                            switch(heroFilter)
                            {
                                case 1:{
                                    superHeros.addAll(AppData.marvelHeroes);
                                }
                                break;
                                case 2:{
                                    superHeros.addAll(AppData.dcHeroes);
                                }
                                break;
                                // Used while heroFilter is still -1: marvelHeroes first, then
                                // dcHeroes.
                                default:
                                {
                                    superHeros.addAll(AppData.marvelHeroes);
                                    superHeros.addAll(AppData.dcHeroes);
                                }
                            }

                            // ArrayList is Serializable and not Parcelable, so this calls the
                            // Serializable overload of putExtra.
                            answerIntent.putExtra("hero", superHeros);

                            // Reuses an AnswerActivity already in the task by clearing the
                            // activities above it and delivering this intent to it.
                            answerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(answerIntent);

                        }
                        else {

                            // Replaced on every click; true makes the pager draw pages in reverse
                            // order.
                            pager.setPageTransformer(true, new PageTransformer());
                            // Also triggers onPageSelected, so it counts toward the video ad.
                            pager.setCurrentItem(QuestionFragment.this.position + 1);
                            // Removes the pressed state left on the tapped answer.
                            view.setPressed(false);
                        }
                    }
                });

                return view;
            }
        }
    }

    /**
     * Creates one QuestionFragment per question; FragmentPagerAdapter stores them in the fragment
     * manager and asks getItem only for positions without one.
     */
    class QuizPagerAdapter extends FragmentPagerAdapter
    {
        public QuizPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            // Follows AppData.items, so an unreadable asset leaves the pager empty.
            return AppData.items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionFragment.newInstance(position);
        }

    }

    /**
     * Shows the Quiz_VideoInterstitial video with a new listener; that listener's didClose reloads
     * the placement for the next show.
     */
    public void showVideoAd()
    {
        Tapdaq.getInstance().showVideo(Main4Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), new VideoAdListener());
    }

    /**
     * Handing itself to loadVideo on close chains each load to the previous video.
     */
    public class VideoAdListener extends TMAdListener{

        @Override
        public void didLoad() {

            Log.d("myTag","VideoAd is Ready To Go!!!!");
        }

        @Override
        public void didClose() {

            Tapdaq.getInstance().loadVideo(Main4Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), this);
        }
    }

    /**
     * Reads the whole asset as UTF-8 text; any IOException yields null, which onCreate checks
     * before parsing.
     */
    public String readQuizJson()
    {
        String quizDb = null;

        AssetManager assetManager = getAssets();

        try {

            InputStream is = assetManager.open("db_quiz4.json");

            // available() sets the buffer size and a single read fills it.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            quizDb = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return quizDb;
    }

    /**
     * Overrides back so the activity only leaves through one of the dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Main4Activity.this);
        myAlertDialog.setTitle("Rate Us:");

        myAlertDialog.setIcon(R.drawable.alertogo0);

        myAlertDialog.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");

        // Opens the market: URI, falling back to the web store page for this package when no app
        // handles it, then dismisses the dialog and finishes.
        myAlertDialog.setNegativeButton("Rate Us", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface arg0, int arg1) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                try{
                    startActivity(rateApp);
                }
                catch( ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

                arg0.dismiss();
                finish();
            }
        });

        // Opens MiniGamesMenu with CLEAR_TOP and SINGLE_TOP, which drops this activity if that
        // menu is below it in the task, then plays a video ad.
        myAlertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface arg0, int arg1) {


                Intent alertintent = new Intent(Main4Activity.this,MiniGamesMenu.class);
                alertintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(alertintent);
                showVideoAd();
            }
        });

        myAlertDialog.create();
        myAlertDialog.show();
    }

    /**
     * Ad loading comes first and parsing second; setupPager must stay last since its adapter and
     * fragments read AppData.items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);

        bannerAd = (TMBannerAdView)findViewById(R.id.banner_ad);
        bannerAd.load(this, getResources().getString(R.string.About_Banner), TMBannerAdSizes.STANDARD, new BannerAdListener());
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.Quiz_VideoInterstitial), new VideoAdListener());
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        AppData.quizJson = readQuizJson();
        // Emptied first, so no asset means zero pages and a parse failure keeps only questions
        // read before it.
        AppData.items = new ArrayList<>();

        if(AppData.quizJson != null) {
            try {
                // Expected shape: a "quiz" array of objects with a "question" string and an
                // "answer" string array, and a "superheros" object holding "marvel" and "DC"
                // string arrays.
                JSONObject quizObj = new JSONObject(AppData.quizJson);

                JSONArray quizDb = quizObj.getJSONArray("quiz");

                for(int i = 0; i < quizDb.length(); i++)
                {
                    Question q = new Question();

                    JSONObject questionOb = quizDb.getJSONObject(i);

                    q.text = questionOb.getString("question");

                    JSONArray answers = questionOb.getJSONArray("answer");

                    for(int a = 0; a < answers.length(); a++)
                    {
                        q.answers.add(answers.getString(a));
                    }

                    AppData.items.add(q);
                }

                // If this part fails, marvelHeroes and dcHeroes keep their earlier contents.
                JSONObject superhero = quizObj.getJSONObject("superheros");

                JSONArray marvelNames = superhero.getJSONArray("marvel");

                AppData.marvelHeroes = new ArrayList<>();

                for(int i = 0; i < marvelNames.length(); i++)
                {
                    AppData.marvelHeroes.add(marvelNames.getString(i));
                }

                // A missing "DC" key leaves marvelHeroes already replaced and dcHeroes unchanged.
                JSONArray dcNames = superhero.getJSONArray("DC");
                AppData.dcHeroes = new ArrayList<>();

                for(int i = 0; i < dcNames.length(); i++)
                {
                    AppData.dcHeroes.add(dcNames.getString(i));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setupPager();
    }

    /**
     * Logs banner load success and failure; the remaining callbacks are empty.
     */
    public class BannerAdListener extends TMAdListener{

        @Override
        public void didLoad() {

            Log.d("myTag","Banner is Ready To Go!!!!");
        }

        @Override
        public void didFailToLoad(TMAdError error) {

            Log.d("myTag","Banner is Failed!!!!");
        }

        @Override
        public void didClick() {

        }

        @Override
        public void didRefresh() {

        }

        @Override
        public void didFailToRefresh(TMAdError error) {

        }
    }
}
