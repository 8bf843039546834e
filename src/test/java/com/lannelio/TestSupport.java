/*
 * Helpers shared by the screen tests. serverFile writes the file that each remote config fetch
 * reads, idle advances the main looper past the fetch's delay, and videoLoads counts video loads
 * in the ads' log. The start and dialog helpers read what a screen started or showed. Tests call
 * serverFile before building a screen whose fetch should see the new value.
 */
package com.lannelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * What the screens' tests share: the remote config server's file, the main looper, the ads' log
 * and the "Rate Us:" dialog.
 */
final class TestSupport {
    /**
     * The remote config key that the tests write as FLAG=true or FLAG=false to show or hide the
     * free-gems buttons.
     */
    static final String FLAG = "Quardraz_BSGemo_Enabled";

    private TestSupport() {
    }

    /** Writes the remote config server's file; null removes it, so that fetches fail. */
    static void serverFile(String content) throws IOException {
        // A fixed name in the temp directory, so every call overwrites the same file.
        File file = new File(System.getProperty("java.io.tmpdir"), "remote-config-test.properties");
        // The fetch looks the path up in this property each time it runs, so the property must be
        // set before any fetch.
        System.setProperty("remoteconfig.file", file.getPath());
        // Deleting first means null leaves no file, so the next fetch fails.
        Files.deleteIfExists(file.toPath());
        if (content != null) {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs what the main looper has due in the next second: fetch answers, their posts, clicks. */
    static void idle() {
        // One second covers the fetch's 100 ms delay and anything posted in reply within that
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** How often a video listener has logged a loaded video (each show reloads one). */
    static long videoLoads() {
        // Counts only the video message; banner messages under the same tag are left out.
        return ShadowLog.getLogsForTag("myTag").stream().filter(l -> l.msg.equals("VideoAd is Ready To Go!!!!")).count();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertStarts(Activity from, Class<?> screen, int flags) {
        Intent started = nextStarted(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Flags must match exactly, so any extra flag a screen adds fails the check.
        assertEquals(flags, started.getFlags());
    }

    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    /**
     * Back opens "Rate Us:"; Exit returns to the menu below; after a second back, Rate Us opens
     * the store's page of this app and finishes the screen.
     */
    static void assertRateUsOnBack(Activity screen, Class<?> exitTo) {
        screen.onBackPressed();
        // Takes the latest dialog, so an older dialog cannot satisfy the title check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rate Us:", shadowOf((AlertDialog) dialog).getTitle());
        // Button roles here: positive is Exit, negative is Rate Us.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertStarts(screen, exitTo, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        screen.onBackPressed();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("market://details?id=com.lannelio.bsgemscounter", nextStarted(screen).getDataString());
        assertTrue(screen.isFinishing());
    }
}
