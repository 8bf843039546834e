/*
 * Robolectric tests that run the same checks over all three box opener activities. A create
 * listener collects the shadow of every MediaPlayer the screen makes, so the box sound's state can
 * be read, and the pools BEST, MEDIUM and LOW list the drawable resources each of the three item
 * slots may show. Each test sets the remote flag through TestSupport before building a screen and
 * idles the looper so the fetch has answered before the box is tapped.
 */
package com.lannelio;

import static com.lannelio.TestSupport.assertStarts;
import static com.lannelio.TestSupport.idle;
import static com.lannelio.TestSupport.serverFile;
import static com.lannelio.TestSupport.videoLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lannelio.bsgemscounter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The three box openers.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxOpenersTest {
    /**
     * Every test loops over these classes, so a new opener added here must pass the same checks as
     * the others.
     */
    private static final List<Class<? extends Activity>> OPENERS = Arrays.asList(BoxOpenerActivity.class, BoxOpener2Activity.class, BoxOpener3.class);
    /**
     * Resources allowed in slot item1; the pools hold resource ids, compared with the id each
     * shown drawable was created from.
     */
    private static final List<Integer> BEST = Arrays.asList(R.drawable.item1, R.drawable.item8, R.drawable.item10, R.drawable.item13, R.drawable.item15, R.drawable.item21);
    private static final List<Integer> MEDIUM = Arrays.asList(R.drawable.item2, R.drawable.item3, R.drawable.item4, R.drawable.item5, R.drawable.item6, R.drawable.item7, R.drawable.item11, R.drawable.item12, R.drawable.item16, R.drawable.item17, R.drawable.item18, R.drawable.item19, R.drawable.item20, R.drawable.item23, R.drawable.item24, R.drawable.item25, R.drawable.item26);
    /**
     * LOW extends MEDIUM with item9, item14, item22 and item27 to item30, while BEST shares no id
     * with either; only membership is checked, never how often an item appears.
     */
    private static final List<Integer> LOW = Arrays.asList(R.drawable.item2, R.drawable.item3, R.drawable.item4, R.drawable.item5, R.drawable.item6, R.drawable.item7, R.drawable.item9, R.drawable.item11, R.drawable.item12, R.drawable.item14, R.drawable.item16, R.drawable.item17, R.drawable.item18, R.drawable.item19, R.drawable.item20, R.drawable.item22, R.drawable.item23, R.drawable.item24, R.drawable.item25, R.drawable.item26, R.drawable.item27, R.drawable.item28, R.drawable.item29, R.drawable.item30);

    /**
     * A new list per test, since JUnit builds a new instance of the class for each test method.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void hostPlaysTheSound() {
        // The host's media player knows no sound's length until it is told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Stores each player's shadow as it is created, so the test can read the state of a player
        // the screen keeps to itself.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * Fails unless the slot is visible, then returns the resource id its drawable was made from,
     * which the caller checks against a pool.
     */
    private static int shown(Activity opener, int item) {
        ImageView view = opener.findViewById(item);
        assertEquals(View.VISIBLE, view.getVisibility());
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingTheBoxPlaysItsSoundAndShowsThreeItemsFromThePools() throws Exception {
        serverFile(TestSupport.FLAG + "=false");
        for (Class<? extends Activity> screen : OPENERS) {
            // Cleared per screen so that index 0 below is the first player this screen created.
            players.clear();
            Activity opener = Robolectric.buildActivity(screen).setup().get();
            // Lets the fetch answer first, so the gems button already reflects the false flag when
            // the box is tapped.
            idle();
            View box = opener.findViewById(R.id.box1);
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
            // Index 0 assumes the box sound is the first MediaPlayer created since the clear.
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            assertEquals(View.INVISIBLE, box.getVisibility());
            assertEquals(View.VISIBLE, opener.findViewById(R.id.title).getVisibility());
            assertEquals(View.VISIBLE, opener.findViewById(R.id.tryAgain).getVisibility());
            // With the flag off the gems button is GONE, taking no space, rather than merely
            // INVISIBLE.
            assertEquals(View.GONE, opener.findViewById(R.id.gems_btn).getVisibility());
            assertTrue(BEST.contains(shown(opener, R.id.item1)));
            assertTrue(MEDIUM.contains(shown(opener, R.id.item2)));
            assertTrue(LOW.contains(shown(opener, R.id.item3)));
        }
    }

    @Test
    public void gemsButtonShowsAfterTheTapWhenTheFlagIsOn() throws Exception {
        serverFile(TestSupport.FLAG + "=true");
        for (Class<? extends Activity> screen : OPENERS) {
            Activity opener = Robolectric.buildActivity(screen).setup().get();
            idle();
            View gems = opener.findViewById(R.id.gems_btn);
            // Before the tap the button is hidden but keeps its space; the tap alone reveals it.
            assertEquals(View.INVISIBLE, gems.getVisibility());
            opener.findViewById(R.id.box1).performClick();
            assertEquals(View.VISIBLE, gems.getVisibility());
            gems.performClick();
            // Flags 0: this start adds neither CLEAR_TOP nor SINGLE_TOP, unlike the back paths.
            assertStarts(opener, WebviewActivity.class, 0);
        }
    }

    @Test
    public void tryAgainAndBackReturnToTheMiniGamesWithTheVideo() {
        for (Class<? extends Activity> screen : OPENERS) {
            Activity opener = Robolectric.buildActivity(screen).setup().get();
            long loads = videoLoads();
            opener.findViewById(R.id.tryAgain).performClick();
            assertStarts(opener, MiniGamesMenu.class, 0);
            opener.onBackPressed();
            // Back uses the clearing flags while Try Again, checked above, starts the menu with
            // none.
            assertStarts(opener, MiniGamesMenu.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Two loads, one for Try Again and one for back, since each closes a shown video that
            // is then reloaded.
            assertEquals(loads + 2, videoLoads());
        }
    }
}
