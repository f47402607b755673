/*
 * Wraps Firebase Remote Config. The shared instance is created on first use with a default
 * ad_show_interval_second of 60. fetch pulls and activates remote values, logging only whether
 * that succeeded, and getNumber reads any key as a long.
 */
package remote;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Map;

public class RemoteConfig {
    /**
     * In-app defaults, used until a fetch brings other values.
     */
    private static final Map<String, Object> DEFAULTS = Collections.singletonMap("ad_show_interval_second", (Object) 60L);

    private static FirebaseRemoteConfig config;

    /**
     * The Remote Config instance, its in-app defaults set on first use.
     */
    private static synchronized FirebaseRemoteConfig getConfig() {
        if (config == null) {
            config = FirebaseRemoteConfig.getInstance();
            config.setDefaultsAsync(DEFAULTS);
        }
        return config;
    }

    public static void fetch(Activity activity) {
        // The completion listener is tied to the activity, so it is removed once that activity
        // stops.
        getConfig().fetchAndActivate().addOnCompleteListener(activity,
                task -> Log.i("RemoteConfig", "fetchAndActivate, isSuccessful = " + task.isSuccessful()));
    }

    public static long getNumber(String key) {
        return getConfig().getLong(key);
    }
}
