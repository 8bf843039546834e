/*
 * Robolectric tests of the three quizzes, Main2Activity, Main3Activity and Main4Activity, and of
 * AnswerActivity. play drives one quiz through its CustomViewPager: it checks that a swipe cannot
 * move the pager, then on each page clicks an answer chosen by its text, which moves to the next
 * page, and after the last page reads the hero list handed to AnswerActivity. The other tests
 * check the answer screen's buttons, its fallback from the store app to a browser, and the rate
 * dialog on back.
 */
package com.lannelio;

import static com.lannelio.TestSupport.assertRateUsOnBack;
import static com.lannelio.TestSupport.idle;
import static com.lannelio.TestSupport.nextStarted;
import static com.lannelio.TestSupport.videoLoads;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannelio.bsgemscounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The three quizzes and the answer screen they end on.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizzesTest {

    /**
     * Answers every page of the quiz, choosing the given answer where a page offers it and else
     * the first, and returns the list that the last answer hands to AnswerActivity.
     */
    private static List<String> play(Class<? extends AppCompatActivity> quiz, String choice) {
        AppCompatActivity activity = Robolectric.buildActivity(quiz).setup().get();
        CustomViewPager pager = activity.findViewById(R.id.pager);
        // The page count comes from the adapter, so play follows however many questions the quiz
        // has loaded.
        int pages = pager.getAdapter().getCount();
        long loads = videoLoads();
        swipe(pager);
        // A drag from x 400 to x 10 would turn an ordinary pager, so staying on page 0 shows pages
        // change only through answers.
        assertEquals("swiping does not turn the page", 0, pager.getCurrentItem());
        for (int page = 0; page < pages; page++) {
            // Idles first so the page change posted by the previous answer has run before the
            // current item is checked.
            idle();
            assertEquals(page, pager.getCurrentItem());
            // FragmentPagerAdapter tags each page's fragment with the pager id and position in
            // this form, which finds the page without asking the adapter.
            View view = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
            assertEquals((page + 1) + "/" + pages, ((TextView) view.findViewById(R.id.pageNumber)).getText().toString());
            ListView answers = view.findViewById(R.id.answerList);
            // Stays at index 0 when no answer text equals choice; when several match, the last one
            // wins.
            int chosen = 0;
            for (int i = 0; i < answers.getAdapter().getCount(); i++) {
                if (((TextView) answers.getAdapter().getView(i, null, answers)).getText().toString().equals(choice)) {
                    chosen = i;
                }
            }
            // getView builds a new row that is not in the list, so the click only reaches a
            // listener set on the row view itself.
            answers.getAdapter().getView(chosen, null, answers).performClick();
        }
        // A quiz of n pages makes n - 1 page changes, one video per three changes, so 8 pages give
        // (8 - 1) / 3 = 2 loads; integer division drops the remainder.
        assertEquals("a video on the third page change", loads + (pages - 1) / 3, videoLoads());
        Intent answer = nextStarted(activity);
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        return answer.getStringArrayListExtra("hero");
    }

    private static void swipe(View pager) {
        long now = SystemClock.uptimeMillis();
        // Down at x 400, then move and up at x 10 within 100 ms: a fast leftward drag that would
        // normally go to the next page.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        idle();
    }

    @Test
    public void eachQuizEndsOnTheAnswerScreenWithTheChosenList() {
        assertEquals(Arrays.asList("Iron Man", "Thor", "Hulk"), play(Main2Activity.class, "Marvel"));
        assertEquals(Arrays.asList("Wonder Woman", "Green Lantern", "Aquaman"), play(Main3Activity.class, "DC"));
        assertEquals(Arrays.asList("Cyborg", "Green Arrow", "Batgirl"), play(Main4Activity.class, "DC"));
    }

    private static AnswerActivity answerScreen(String... heroes) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        intent.putExtra("hero", new ArrayList<>(Arrays.asList(heroes)));
        // Passes the names as an ArrayList under "hero", the extra the quizzes send.
        return Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
    }

    @Test
    public void answerScreenShowsANameOfItsListAndItsButtonsWork() {
        AnswerActivity answer = answerScreen("Thor");
        // With one name in the list the shown name must be that one; the test does not fix which
        // name shows when there are several.
        assertEquals("Thor", ((TextView) answer.findViewById(R.id.heroName)).getText().toString());

        long loads = videoLoads();
        answer.findViewById(R.id.tryAgain).performClick();
        assertEquals(MiniGamesMenu.class.getName(), nextStarted(answer).getComponent().getClassName());
        assertEquals(loads + 1, videoLoads());

        answer.findViewById(R.id.rateApp).performClick();
        // Robolectric records this start although no app handles the link, since it does not check
        // activities by default.
        assertEquals("market://details?id=com.lannelio.bsgemscounter", nextStarted(answer).getDataString());

        // Without a store app for market: links, the store's web address opens in a browser.
        String web = "http://play.google.com/store/apps/details?id=com.lannelio.bsgemscounter";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a handler for the web address only; after checkActivities(true) starting the
        // store link throws ActivityNotFoundException, so the screen must fall back to the web
        // address for this click to record it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        answer.findViewById(R.id.rateApp).performClick();
        assertEquals(web, nextStarted(answer).getDataString());
    }

    @Test
    public void backOnQuizzesAndAnswerScreenAsksToRate() {
        // The answer screen here has two names; all four screens are expected to exit to
        // MiniGamesMenu.
        for (Activity screen : Arrays.<Activity>asList(Robolectric.buildActivity(Main2Activity.class).setup().get(),
                Robolectric.buildActivity(Main3Activity.class).setup().get(),
                Robolectric.buildActivity(Main4Activity.class).setup().get(), answerScreen("Hulk", "Thor"))) {
            assertRateUsOnBack(screen, MiniGamesMenu.class);
        }
    }
}
