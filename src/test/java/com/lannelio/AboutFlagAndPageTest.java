/*
 * Robolectric tests of three screens. About logs its banner load, and its back press returns to
 * SplashActivity while one video is reloaded. AnswerActivity's rbx button follows the remote flag,
 * which each test sets by rewriting TestSupport's server file before building a new answer screen.
 * The flag test depends on the remote config instance keeping its active values from one screen to
 * the next, since a failed fetch must leave the earlier value in force.
 */
package com.lannelio;

import static com.lannelio.TestSupport.assertStarts;
import static com.lannelio.TestSupport.idle;
import static com.lannelio.TestSupport.serverFile;
import static com.lannelio.TestSupport.videoLoads;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lannelio.bsgemscounter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The About screen with its ads, the remote flag, and the free-gems page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFlagAndPageTest {

    @Test
    public void aboutLoadsItsBannerAndBackReturnsToSplashWithTheVideo() {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        // Index 0 is the first log under this tag in this test, which setup has already produced.
        assertEquals("Banner is Ready To Go!!!!", ShadowLog.getLogsForTag("myTag").get(0).msg);
        // Counted just before the back press, because videoLoads counts every load logged so far
        // in this test.
        long loads = videoLoads();
        about.onBackPressed();
        // Both flags together bring the existing splash to the top instead of stacking a new copy
        // of it.
        assertStarts(about, SplashActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals("the shown video closes and is reloaded", loads + 1, videoLoads());
    }

    /** The rbx button of a new answer screen once the remote config fetch has answered. */
    private static View rbxButton() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerActivity.class);
        intent.putExtra("hero", new ArrayList<>(Arrays.asList("Hulk")));
        AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // Lets the delayed fetch answer and runs what the screen posts in reply; without it the
        // visibility would be read before the fetch had answered.
        idle();
        return answer.findViewById(R.id.rbx_btn);
    }

    @Test
    public void remoteFlagShowsTheFreeGemsButtonsAndAFailedFetchKeepsIt() throws Exception {
        serverFile(TestSupport.FLAG + "=true");
        View rbx = rbxButton();
        assertEquals(View.VISIBLE, rbx.getVisibility());
        rbx.performClick();
        // The button's context is the answer screen, so its started intents show what the click
        // opened; flags 0 means a plain start.
        assertStarts((android.app.Activity) rbx.getContext(), WebviewActivity.class, 0);

        // No file makes the fetch fail, and the button stays visible because the value activated
        // earlier in this test is still active.
        serverFile(null);
        assertEquals("a failed fetch keeps the active values", View.VISIBLE, rbxButton().getVisibility());

        serverFile(TestSupport.FLAG + "=false");
        assertEquals(View.GONE, rbxButton().getVisibility());
        // A file without the key yields no value for it, so getBoolean gives false and the button
        // is hidden.
        serverFile("");
        assertEquals(View.GONE, rbxButton().getVisibility());
    }

    @Test
    public void freeGemsPageOpensItsAddressInTheWebView() {
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        assertEquals(page.getString(R.string.free_gems_url), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
