/*
 * Runs a quiz: it reads db_quiz2.json from assets into the shared AppData fields, then shows one
 * question per page in a pager that cannot be swiped. Tapping an answer moves to the next page. On
 * the last question, it opens AnswerActivity with a hero list chosen by whether a "marvel" or "dc"
 * answer was tapped. The static viewPager and selectedHero let the static QuestionFragment drive
 * the pager and record the choice. onCreate must fill AppData.items before setupPager, because the
 * adapter's page count and every fragment read that list. Every third page change also shows a
 * video interstitial.
 */
package com.lannelio;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.viewpager.widget.ViewPager;

import com.lannelio.bsgemscounter.R;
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

public class Main2Activity extends AppCompatActivity {

    /**
     * Static so that the static QuestionFragment can move pages. It is assigned in setupPager.
     */
    public static CustomViewPager viewPager;

    QuizPagerAdapter pagerAdapter;
    private TMBannerAdView bannerAd;
    /**
     * -1 means no "marvel" or "dc" answer has been tapped. It is static and is not reset in
     * onCreate, so an earlier choice stays until a new matching answer is tapped.
     */
    public static int selectedHero = -1;
    /**
     * Counts page selections for the video ad cadence and starts at 1.
     */
    int pageCounter = 1;

    private void setupPager() {
        // The cast needs the layout's pager view to be a CustomViewPager.
        viewPager = (CustomViewPager) findViewById(R.id.pager);
        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Shows a video ad on every third call
            @Override
            public void onPageSelected(int i) {
                // Starting at 1, the first selection makes 2 and the second makes 3. The third
                // shows the video and resets the counter to 1.
                if (pageCounter == 3) {
                    showVideoAd();
                    pageCounter = 1;
                } else {
                    pageCounter++;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    public void showVideoAd() {
        Tapdaq.getInstance().showVideo(this, getResources().getString(R.string.Quiz_VideoInterstitial), new QuizVideoListener());
    }

    /**
     * Position is the page's offset in page widths from the center. Pages fully off-screen are
     * hidden. For pages in between, the translation cancels the pager's slide so the page stays in
     * place while it fades. For example, position 0.25 gives translationX of -0.25 times the width
     * and alpha 0.75.
     */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position <= -1.0F || position >= 1.0F) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(0.0F);
            } else if (position == 0.0F) {
                view.setTranslationX(view.getWidth() * position);
                view.setAlpha(1.0F);
            } else {
                view.setTranslationX(view.getWidth() * -position);
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8.
     */
    public String loadQuizJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("db_quiz2.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null result makes onCreate skip parsing, so AppData.items stays empty and the
            // pager has no pages.
            return null;
        }
        return json;

    }


    @Override
    public void onBackPressed() {
        // Same rate dialog as the menu screen, except that "Exit" returns to MiniGamesMenu and
        // then shows a video.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Rate Us:");
        alert.setIcon(R.drawable.alertogo0);
        alert.setMessage("Thank You For Using Our Application Please Give Us Your Suggestions and Feedback ");
        alert.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Tries the store app first. If no activity handles the market link, the catch
                // falls back to the web listing.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try
                {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                dialog.dismiss();
                finish();
            }
        });
        alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // CLEAR_TOP with SINGLE_TOP finishes this quiz if MiniGamesMenu is already lower
                // in the task and reuses that instance.
                Intent i = new Intent(Main2Activity.this, MiniGamesMenu.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                showVideoAd();
            }
        });
        alert.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must contain both banner_ad and the pager.
        setContentView(R.layout.activity_main3);
        bannerAd = (TMBannerAdView) findViewById(R.id.banner_ad);
        bannerAd.load(Main2Activity.this, getResources().getString(R.string.Quiz_Banner), TMBannerAdSizes.STANDARD, new QuizBannerListener());

        // Loading Video Interstitial
        Tapdaq.getInstance().loadVideo(Main2Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), new QuizVideoListener());
        // Enable Auto Reload
        Tapdaq.getInstance().config().setAutoReloadAds(true);


        // The raw JSON is kept in AppData.quizJson. Items is replaced before parsing so the
        // question list starts empty each time onCreate runs.
        AppData.quizJson = loadQuizJson();
        AppData.items = new ArrayList<com.lannelio.model.Question>();
        if (AppData.quizJson != null) {
            // A malformed entry stops parsing. Items keeps the questions read so far, and
            // marvelHeroes or dcHeroes keep their earlier value if their section is not reached.
            try {
                // The JSON needs a top-level "quiz" array of objects, each with a "question"
                // string and an "answer" string array, plus a "superheros" object holding "marvel"
                // and "DC" arrays.
                JSONObject obj=new JSONObject(AppData.quizJson);
                JSONArray questions = obj.getJSONArray("quiz");
                for (int i = 0; i < questions.length(); i++) {
                    com.lannelio.model.Question q = new com.lannelio.model.Question();
                    JSONObject question = questions.getJSONObject(i);
                    q.text = question.getString("question");
                    JSONArray answers = question.getJSONArray("answer");
                    for (int j = 0; j < answers.length(); j++) {
                        q.answers.add(answers.getString(j));
                    }
                    AppData.items.add(q);
                }
                // Entries under "marvel" fill marvelHeroes and entries under "DC" fill dcHeroes. A
                // selectedHero of 1 or 2 later picks between these lists.
                JSONObject hero = obj.getJSONObject("superheros");
                JSONArray marvel = hero.getJSONArray("marvel");
                AppData.marvelHeroes = new ArrayList<String>();
                for (int k = 0; k < marvel.length(); k++) {
                    AppData.marvelHeroes.add(marvel.getString(k));
                }
                JSONArray dc = hero.getJSONArray("DC");
                AppData.dcHeroes = new ArrayList<String>();
                for (int m = 0; m < dc.length(); m++) {
                    AppData.dcHeroes.add(dc.getString(m));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after parsing so that getCount sees the final size of the list. If parsing failed
        // partway, only the questions read so far get pages.
        setupPager();
    }

    /**
     * Makes one page per question, with the page position used as the question index.
     */
    class QuizPagerAdapter extends FragmentPagerAdapter {

        public QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // The position goes into the fragment's arguments, so a fragment recreated by the
            // system still knows which question to show.
            return QuestionFragment.newInstance(pos);
        }

        @Override
        public int getCount() {
            // Reads AppData.items each time it is called, so the page count follows whatever list
            // onCreate last built.
            return AppData.items.size();
        }
    }


    /**
     * A static nested class with a no-argument constructor, so the framework can recreate it. It
     * reaches the activity's state only through static fields.
     */
    public static class QuestionFragment extends Fragment {
        /**
         * Stays -1 until onCreate reads it from the arguments.
         */
        int index = -1;
        TextView questionTextView;
        TextView pageNumberView;
        AnswerAdapter answerAdapter;
        ListView answerListView;

        static QuestionFragment newInstance(int num) {
            QuestionFragment qf = new QuestionFragment();

            Bundle args = new Bundle();
            args.putInt("num", num);
            qf.setArguments(args);

            return qf;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to question 0 when the fragment has no arguments.
            index = getArguments() != null ? getArguments().getInt("num") : 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.question_ragment, container, false);
            pageNumberView = (TextView) v.findViewById(R.id.pageNumber);
            questionTextView = (TextView) v.findViewById(R.id.questionText);
            answerListView = (ListView) v.findViewById(R.id.answerList);
            // AppData.items must already hold this index, otherwise get throws
            // IndexOutOfBoundsException.
            com.lannelio.model.Question q = AppData.items.get(index);
            questionTextView.setText(q.text);
            // One-based page label; index 2 with 5 questions shows "3/5".
            pageNumberView.setText((index + 1) + "/" + AppData.items.size());
            answerAdapter = new AnswerAdapter();
            answerListView.setAdapter(answerAdapter);
            return v;
        }

        /**
         * Lists the answers of this fragment's question, one row for each answer string.
         */
        class AnswerAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return AppData.items.get(index).answers.size();
            }

            @Override
            public Object getItem(int position) {
                // Returns the row position, not the answer text; the rows read the text straight
                // from AppData.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View row = convertView;
                // A recycled row is reused, and a new one is inflated only when none is offered.
                if (row == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    row = inflater.inflate(R.layout.answer_row, parent, false);
                }
                TextView answerText = (TextView) row.findViewById(R.id.txtAnswer);
                answerText.setText(AppData.items.get(index).answers.get(position));
                // A new listener is set on every bind, so a reused row always acts on its current
                // position.
                answerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The match ignores case, so "Marvel" or "DC" also count. Any other answer
                        // leaves selectedHero unchanged.
                        if (AppData.items.get(index).answers.get(position).equalsIgnoreCase("marvel"))
                            selectedHero = 1;
                        else if (AppData.items.get(index).answers.get(position).equalsIgnoreCase("dc"))
                            selectedHero = 2;
                        // With 5 questions, only a tap on index 4 opens the results; taps on
                        // earlier questions advance the pager.
                        if (index == AppData.items.size() - 1) {
                            Intent i = new Intent(getActivity(), AnswerActivity.class);
                            // Selection 1 sends marvelHeroes and 2 sends dcHeroes. Anything else
                            // sends both, marvelHeroes first.
                            ArrayList arrayList = new ArrayList<String>();
                            if (selectedHero == 1)
                                arrayList.addAll(AppData.marvelHeroes);
                            else if (selectedHero == 2)
                                arrayList.addAll(AppData.dcHeroes);
                            else {
                                arrayList.addAll(AppData.marvelHeroes);
                                arrayList.addAll(AppData.dcHeroes);
                            }
                            // An ArrayList is Serializable, so the extra is stored as a
                            // serializable value under the key "hero".
                            i.putExtra("hero", arrayList);
                            // CLEAR_TOP with SINGLE_TOP reuses an AnswerActivity already in the
                            // task.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(i);
                        } else {
                            // setCurrentItem animates with the depth transformer and fires
                            // onPageSelected, which advances the video ad counter.
                            viewPager.setPageTransformer(true, new DepthPageTransformer());
                            viewPager.setCurrentItem(index + 1);
                            // Clears the pressed look on the tapped text, since the fragment's
                            // view may stay alive in the pager.
                            v.setPressed(false);

                        }
                    }
                });
                return row;
            }
        }
    }


    /**
     * Only logs whether the banner loaded or failed; clicks and refreshes are ignored.
     */
    public class QuizBannerListener extends TMAdListener {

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

    /**
     * Receives the callbacks for the quiz video placement used by showVideoAd and onCreate.
     */
    public class QuizVideoListener extends TMAdListener {

        @Override
        public void didLoad() {
            //On Video Loading SuccessFully
            Log.d("myTag", "VideoAd is Ready To Go!!!!");
        }

        /**
         * Reloads with this same listener, so each closed video is followed by a fresh preload for
         * the next third page change or exit.
         */
        @Override
        public void didClose() {
            //On Video Close

            Tapdaq.getInstance().loadVideo(Main2Activity.this, getResources().getString(R.string.Quiz_VideoInterstitial), this);
        }
    }
}
