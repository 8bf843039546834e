/*
 * Runs a paged quiz read from the asset db_quiz3.json and shows banner and video ads through the
 * Tapdaq SDK. onCreate starts the ad loads, parses the JSON into the shared AppData lists
 * (questions first, then two lists of hero names), and only then builds the pager, whose adapter
 * makes one QuestionFragment per question. Tapping an answer may record a hero choice in the
 * static heroFilter, then either moves the static pager forward or, on the last question, sends
 * the matching hero names to AnswerActivity. Every third page selection shows a video ad, and
 * closing a video starts the next load. Back opens a rate-or-exit dialog.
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
 * AppData must be filled by onCreate before setupPager runs, because the pager adapter, the
 * fragments and the answer adapters all read its lists directly.
 */
public class Main3Activity extends AppCompatActivity {

    /**
     * Static, so the question fragments can move to the next page; the pager keeps the activity
     * that set it reachable until the next setupPager call replaces it.
     */
    public static CustomViewPager pager;
    /**
     * Kept in a field but used only in onCreate, to start the banner load.
     */
    private TMBannerAdView bannerAd;

    /**
     * Hero choice shared by the question fragments: -1 means no answer has matched yet, 1 marks an
     * answer equal to "marvel" and 2 one equal to "dc", both compared ignoring case. Being static,
     * it keeps its value across pages and across later instances of this activity, and nothing in
     * this class resets it.
     */
    public static int heroFilter = -1;

    QuizPagerAdapter pagerAdapter;
    /**
     * Starts at 1, so the first two calls to onPageSelected only count up and the third shows the
     * ad.
     */
    int videoCounter = 1;

    private void setupPager()
    {
        // Stored in the static field before any fragment exists, because answer clicks page
        // forward through it.
        pager = (CustomViewPager) findViewById(R.id.pager);

        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);


        // The listener is attached after setCurrentItem(0), so placing the first page is not
        // counted toward the ad.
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
     * Fades the outgoing page where it stands: shifting it against the pager's own scroll keeps it
     * still while its alpha falls with distance.
     */
    public static class PageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            // Pages one or more widths away are hidden; at position 1 a page is shifted one
            // further width to the right.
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
                // Negating position cancels the pager's slide. At position -0.25 the shift is
                // +0.25 widths and alpha is 0.75.
                page.setAlpha(1 - Math.abs(position));
            }
        }
    }

    /**
     * Shows one question and its answers, indexing AppData.items by the page index passed in its
     * arguments.
     */
    public static class QuestionFragment extends Fragment {

        TextView pageNumberView;
        TextView questionView;
        ListView answerList;
        AnswerAdapter answerAdapter;

        /**
         * -1 until onCreate reads the "num" argument; a fragment without arguments shows the first
         * question.
         */
        int position = -1;

        /**
         * Keeps the index in the arguments bundle, which the fragment manager restores when it
         * recreates the fragment.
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

            // Throws if AppData.items has no entry at this index, so the list must be filled
            // before the pager creates pages.
            Question question = AppData.items.get(position);

            questionView.setText(question.text);
            // Shows a 1-based counter: index 2 of ten questions reads "3/10".
            pageNumberView.setText(String.valueOf(position + 1) + "/" + String.valueOf(AppData.items.size()));

            answerAdapter = new AnswerAdapter();

            answerList.setAdapter(answerAdapter);

            return view;
        }

        /**
         * Lists the answers of the enclosing fragment's question; item and id are both just the
         * row index.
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
             * The position parameter is the answer row and hides the fragment's field, which is
             * why the question index is read through QuestionFragment.this.
             */
            @Override
            public View getView(int position, View view, ViewGroup arg2) {

                // Reuses a recycled row when the list offers one; only new rows are inflated.
                if(view == null)
                {
                    view = getActivity().getLayoutInflater().inflate(R.layout.answer_row,arg2,false);
                }

                TextView txtAnswer = (TextView)view.findViewById(R.id.txtAnswer);
                txtAnswer.setText(AppData.items.get(QuestionFragment.this.position).answers.get(position));

                // A new listener is set on each bind, replacing the one from the row's earlier
                // answer, so a recycled row acts on the answer it now shows.
                txtAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Answers other than these two leave heroFilter as it was, so an earlier
                        // match carries over to later questions.
                        if(AppData.items.get(QuestionFragment.this.position).answers.get(position).equalsIgnoreCase("marvel"))
                        {
                            heroFilter = 1;
                        }
                        else if(AppData.items.get(QuestionFragment.this.position).answers.get(position).equalsIgnoreCase("dc"))
                        {
                            heroFilter = 2;
                        }

                        // Only the last question ends the quiz; every other page moves to the next
                        // one instead.
                        if(QuestionFragment.this.position == AppData.items.size() - 1)
                        {
                            Intent answerIntent = new Intent(getActivity(), AnswerActivity.class);

                            // Built fresh on each finish, so AnswerActivity gets a copy rather
                            // than the AppData lists themselves.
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
                                // Reached while heroFilter is still -1, giving marvelHeroes first
                                // and then dcHeroes.
                                default:
                                {
                                    superHeros.addAll(AppData.marvelHeroes);
                                    superHeros.addAll(AppData.dcHeroes);
                                }
                            }

                            // ArrayList is Serializable but not Parcelable, so this resolves to
                            // the Serializable overload of putExtra.
                            answerIntent.putExtra("hero", superHeros);

                            // If AnswerActivity is already in the task, the activities above it
                            // are cleared and that instance receives the intent instead of a new
                            // one being created.
                            answerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(answerIntent);

                        }
                        else {

                            // Set on every click, replacing any earlier transformer; true asks the
                            // pager to draw its pages in reverse order.
                            pager.setPageTransformer(true, new PageTransformer());
                            // This selection also goes through onPageSelected and counts toward
                            // the video ad.
                            pager.setCurrentItem(QuestionFragment.this.position + 1);
                            // Clears the pressed state the tap left on the answer view.
                            view.setPressed(false);
                        }
                    }
                });

                return view;
            }
        }
    }

    /**
     * One page per question. FragmentPagerAdapter keeps created fragments in the fragment manager
     * and calls getItem only for a position that has none yet.
     */
    class QuizPagerAdapter extends FragmentPagerAdapter
    {
        public QuizPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public int getCount() {
            // Read live from AppData.items, so it is 0 when the asset could not be read and the
            // pager then has no pages.
            return AppData.items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return QuestionFragment.newInstance(position);
        }

    }

    /**
     * Shows the video for the Quiz_VideoInterstitial placement with a fresh listener, whose
     * didClose loads the same placement for the next call.
     */
    public void showVideoAd()
    {
        Tapdaq.getInstance().showVideo(Main3Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), new VideoAdListener());
    }

    /**
     * Passing itself to loadVideo on close keeps one load following each shown video.
     */
    public class VideoAdListener extends TMAdListener{

        @Override
        public void didLoad() {

            Log.d("myTag","VideoAd is Ready To Go!!!!");
        }

        @Override
        public void didClose() {

            Tapdaq.getInstance().loadVideo(Main3Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), this);
        }
    }

    /**
     * Returns the asset text decoded as UTF-8, or null if opening or reading throws; onCreate
     * treats null as no quiz.
     */
    public String readQuizJson()
    {
        String quizDb = null;

        AssetManager assetManager = getAssets();

        try {

            InputStream is = assetManager.open("db_quiz3.json");

            // The buffer size comes from available(), and one read call fills it.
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
     * Replaces the default back action, so the activity stays open unless a dialog button is
     * pressed.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(Main3Activity.this);
        myAlertDialog.setTitle("Rate Us:");

        myAlertDialog.setIcon(R.drawable.alertogo0);

        myAlertDialog.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");

        // Tries a market: URI first; when no app can open it, the ActivityNotFoundException path
        // opens the web store page for the same package. Either way the dialog closes and the
        // activity finishes.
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

        // Starts MiniGamesMenu with CLEAR_TOP and SINGLE_TOP, which removes this activity when
        // that menu lies below it in the task, then shows a video ad.
        myAlertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface arg0, int arg1) {


                Intent alertintent = new Intent(Main3Activity.this,MiniGamesMenu.class);
                alertintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(alertintent);
                showVideoAd();
            }
        });

        myAlertDialog.create();
        myAlertDialog.show();
    }

    /**
     * Ads are requested first, then the JSON is parsed into AppData. setupPager comes last because
     * the adapter and the fragments read AppData.items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        bannerAd = (TMBannerAdView)findViewById(R.id.banner_ad);
        bannerAd.load(this, getResources().getString(R.string.Quiz_Banner), TMBannerAdSizes.STANDARD, new BannerAdListener());
        Tapdaq.getInstance().loadVideo(this, getResources().getString(R.string.Quiz_VideoInterstitial), new VideoAdListener());
        Tapdaq.getInstance().config().setAutoReloadAds(true);

        AppData.quizJson = readQuizJson();
        // Reset to an empty list before parsing, so a missing asset gives no pages and a parse
        // error keeps only the questions read before it.
        AppData.items = new ArrayList<>();

        if(AppData.quizJson != null) {
            try {
                // Expects an object holding a "quiz" array of entries, each with a "question"
                // string and an "answer" string array, plus a "superheros" object with "marvel"
                // and "DC" string arrays.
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

                // A failure here leaves marvelHeroes and dcHeroes holding whatever they held
                // before.
                JSONObject superhero = quizObj.getJSONObject("superheros");

                JSONArray marvelNames = superhero.getJSONArray("marvel");

                AppData.marvelHeroes = new ArrayList<>();

                for(int i = 0; i < marvelNames.length(); i++)
                {
                    AppData.marvelHeroes.add(marvelNames.getString(i));
                }

                // If "DC" is missing, marvelHeroes has already been replaced while dcHeroes keeps
                // its old list.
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
     * Only load success and failure are logged; the click and refresh callbacks do nothing.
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
