/*
 * Robolectric tests that the launcher entry resolves to SplashActivity and that both menus'
 * buttons start their screens in order. The launcher test also prints the splash title and the
 * text of each child of its root layout as a readable listing of the menu. assertButtonsOpen
 * clicks each button, checks the next started intent and then builds the target activity from that
 * intent.
 */
package com.lannelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;


import com.lannelio.bsgemscounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts from the manifest's launcher entry, and its two menus open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app as its launcher does: the activity of the manifest's launcher entry. */
    @Test
    public void launcherEntryOpensSplashActivity() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Read from the manifest's launcher entry; null when no activity declares one, which fails
        // on the next line.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // Built from the launch intent itself, as the system would start it.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The content view's first child is the layout root; the loop casts each of its children
        // to TextView, so any other kind of child throws ClassCastException.
        android.view.ViewGroup menu = (android.view.ViewGroup) ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder shown = new StringBuilder("Started " + splash.getClass().getSimpleName() + ": " + splash.getTitle());
        for (int i = 0; i < menu.getChildCount(); i++) {
            shown.append("\n  [").append(((android.widget.TextView) menu.getChildAt(i)).getText()).append(']');
        }
        // Only printed; nothing asserts the listed texts.
        System.out.println(shown);
    }

    @Test
    public void splashButtonsOpenTheirScreens() {
        assertButtonsOpen(Robolectric.buildActivity(SplashActivity.class).setup().get(),
                new int[]{R.id.gems_menu, R.id.coins_menu, R.id.big_box, R.id.mega_box, R.id.mini_games, R.id.about},
                CalculatorMenu.class, CalculatorMenue2Activity.class, Calculator4Activity.class, Calculator5Activity.class, MiniGamesMenu.class, AboutApp.class);
    }

    @Test
    public void miniGamesMenuButtonsOpenTheirScreens() {
        assertButtonsOpen(Robolectric.buildActivity(MiniGamesMenu.class).setup().get(),
                new int[]{R.id.quiz1, R.id.quiz2, R.id.quiz3, R.id.box_opener1, R.id.box_opener2, R.id.box_opener3},
                Main2Activity.class, Main3Activity.class, Main4Activity.class, BoxOpenerActivity.class, BoxOpener2Activity.class, BoxOpener3.class);
    }

    private static void assertButtonsOpen(Activity menu, int[] buttons, Class<?>... screens) {
        // screens must have at least buttons.length entries, in the same order as the buttons.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the oldest unread start, so each click's intent is
            // read before the next click.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen opened must itself start without a missing class or resource.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup();
        }
    }
}
