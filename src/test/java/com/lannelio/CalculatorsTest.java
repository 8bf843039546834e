/*
 * Robolectric tests of six calculator screens and the two menus that open four of them. Every
 * calculation goes through calculate, which types a value, presses submit and idles the looper,
 * because the result dialog only appears after the remote config fetch answers; the latest dialog
 * is then read back. Expected results are built from doubles, so they print with Java's double
 * formatting. The flag starts off in every test, and one test turns it on midway to see the
 * dialog's button change.
 */
package com.lannelio;

import static com.lannelio.TestSupport.assertRateUsOnBack;
import static com.lannelio.TestSupport.assertStarts;
import static com.lannelio.TestSupport.idle;
import static com.lannelio.TestSupport.nextStarted;
import static com.lannelio.TestSupport.serverFile;
import static com.lannelio.TestSupport.videoLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lannelio.bsgemscounter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The six calculators and their two menus.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    @Before
    public void flagOff() throws Exception {
        // Gives each test a known false flag; a test that needs it on rewrites the file itself.
        serverFile(TestSupport.FLAG + "=false");
    }

    /** Types the number, presses submit and lets the fetch and the dialog's post run. */
    private static Dialog calculate(Activity calculator, String typed) {
        ((EditText) calculator.findViewById(R.id.usd)).setText(typed);
        calculator.findViewById(R.id.submit).performClick();
        idle();
        // Null when no dialog has been shown, which blankInputOpensNoDialog relies on.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachCalculatorShowsItsProductAfterTheFetch() {
        // Rows are screen, dialog title and full message for input 500; they imply the rates 500
        // gems giving 4000.0 coins (times 8), 500 coins giving 250.0 points (times 0.5) or costing
        // 62.5 gems (times 0.125), and boxes at 30 and 80 gems each. The first row keeps 500 *
        // 0.07 as an expression so the text matches however Java prints that double.
        Object[][] cases = {
                {CalculatorActivity.class, "Dollar To Gems Cost", "Buying This Much Gems will cost: " + 500 * 0.07 + " Dollars"},
                {Caclulator2Activity.class, "Gems To Coins Cost", "This Much Gems will buy you: 4000.0 coins"},
                {Calculator3Activity.class, "Coins To Power Points", "This much coins will give you: 250.0 Power Points"},
                {Calculator33Activity.class, "Coins To Gems Cost", "This much coins will cost you: 62.5 gems"},
                {Calculator4Activity.class, "Big Box Cost", "These big boxes will cost you: 15000.0 Gems"},
                {Calculator5Activity.class, "Mega Box Cost", "These mega boxes will cost you: 40000.0 Gems"},
        };
        for (Object[] c : cases) {
            // asSubclass makes the row's Class buildable by Robolectric and throws if a row names
            // something that is not an Activity.
            Activity calculator = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
            Dialog dialog = calculate(calculator, "500");
            assertEquals(c[1], ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals(c[2], ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void eachCalculatorTakesANumberPastTheIntRange() {
        // Input 10000000000 is above Integer.MAX_VALUE, 2147483647, so parsing it as an int would
        // throw; the expected values are the same rates times 1e10, for example 1e10 times 8 is
        // 8.0E10.
        Object[][] cases = {
                {CalculatorActivity.class, 1e10 * 0.07}, {Caclulator2Activity.class, 8.0E10}, {Calculator3Activity.class, 5.0E9},
                {Calculator33Activity.class, 1.25E9}, {Calculator4Activity.class, 3.0E11}, {Calculator5Activity.class, 8.0E11},
        };
        for (Object[] c : cases) {
            Activity calculator = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
            Dialog dialog = calculate(calculator, "10000000000");
            // The colon and spaces around the value keep a longer number that merely contains the
            // expected digits from passing.
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(": " + c[1] + " "));
        }
    }

    @Test
    public void blankInputOpensNoDialog() {
        // Three spaces count as blank: no dialog appears even after the fetch has run.
        assertNull(calculate(Robolectric.buildActivity(Caclulator2Activity.class).setup().get(), "   "));
    }

    @Test
    public void freeGemsButtonFollowsTheRemoteFlag() throws Exception {
        CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        // One calculator is reused throughout; with the flag off its dialog's positive button is
        // GONE.
        Button freeGems = ((AlertDialog) calculate(calculator, "3")).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, freeGems.getVisibility());

        // No new screen is needed: the next submit fetches again and reads the rewritten file.
        serverFile(TestSupport.FLAG + "=true");
        AlertDialog dialog = (AlertDialog) calculate(calculator, "3");
        freeGems = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, freeGems.getVisibility());
        assertEquals("Get Free Gems", freeGems.getText().toString());
        freeGems.performClick();
        idle();
        // Unlike the box openers' gems button, this start carries CLEAR_TOP and SINGLE_TOP.
        assertStarts(calculator, WebviewActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        dialog = (AlertDialog) calculate(calculator, "3");
        // The negative button only closes the dialog; no screen start is expected from it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuButtonsOpenTheirCalculatorAndShowTheVideo() {
        // Rows are menu, button id and the calculator that button should open.
        Object[][] cases = {
                {CalculatorMenu.class, R.id.calc_btn2, CalculatorActivity.class},
                {CalculatorMenu.class, R.id.calc_btn3, Caclulator2Activity.class},
                {CalculatorMenue2Activity.class, R.id.calc_btn4, Calculator3Activity.class},
                {CalculatorMenue2Activity.class, R.id.calc_btn5, Calculator33Activity.class},
        };
        for (Object[] c : cases) {
            Activity menu = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
            long loads = videoLoads();
            menu.findViewById((Integer) c[1]).performClick();
            assertEquals(((Class<?>) c[2]).getName(), nextStarted(menu).getComponent().getClassName());
            // Each menu button closes one shown video, which logs one new load.
            assertEquals("the shown video closes and is reloaded", loads + 1, videoLoads());
        }
    }

    @Test
    public void backReturnsToTheCalculatorsMenuWithTheVideo() {
        Object[][] cases = {
                {CalculatorActivity.class, CalculatorMenu.class},
                {Caclulator2Activity.class, CalculatorMenu.class},
                {Calculator3Activity.class, CalculatorMenue2Activity.class},
                {Calculator33Activity.class, CalculatorMenue2Activity.class},
        };
        for (Object[] c : cases) {
            Activity calculator = Robolectric.buildActivity(((Class<?>) c[0]).asSubclass(Activity.class)).setup().get();
            long loads = videoLoads();
            calculator.onBackPressed();
            // These four go back to their own menu with the clearing flags, not to the splash.
            assertStarts(calculator, (Class<?>) c[1], Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            assertEquals(loads + 1, videoLoads());
        }
    }

    @Test
    public void backOnBoxCalculatorsAndMenusAsksToRate() {
        // Calculator4Activity and Calculator5Activity open straight from the splash, so like the
        // two menus they exit back to it.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Calculator4Activity.class, Calculator5Activity.class, CalculatorMenu.class, CalculatorMenue2Activity.class)) {
            assertRateUsOnBack(Robolectric.buildActivity(screen).setup().get(), SplashActivity.class);
        }
    }
}
