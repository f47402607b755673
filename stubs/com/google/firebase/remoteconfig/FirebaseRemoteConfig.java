/*
 * Stand-in for Firebase Remote Config, which no registry here serves. There is no Remote Config
 * server here: a fetch fails, and every value stays the in-app default.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("No Remote Config server is reachable"));
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        // A String default "5" gives 0 here; the SDK parses it as 5.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }
}
