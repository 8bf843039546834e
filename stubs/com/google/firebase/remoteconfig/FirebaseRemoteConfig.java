/*
 * Stand-in for the Firebase Remote Config client. Its server is a key=value file on this machine,
 * named by the system property remoteconfig.file: a fetch reads it after a server's round trip,
 * and fails when there is none.
 */
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final long ROUND_TRIP_MILLIS = 100;
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * cacheExpirationSeconds is ignored in this stub, so every fetch reads anew; real Firebase
     * serves cached values younger than that age.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> answer = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try (Reader in = new FileReader(System.getProperty("remoteconfig.file", ""))) {
                    Properties values = new Properties();
                    values.load(in);
                    fetched = values;
                    answer.setResult(null);
                } catch (IOException e) {
                    answer.setException(e);
                }
            }
        }, ROUND_TRIP_MILLIS);
        return answer.getTask();
    }

    /** Makes the last fetched values active; false when nothing new was fetched. */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value of the key; false when it has none. */
    public boolean getBoolean(String key) {
        // Only "true", in any case, counts as true here; Firebase also accepts 1, yes and on.
        return Boolean.parseBoolean(active.getProperty(key));
    }
}
