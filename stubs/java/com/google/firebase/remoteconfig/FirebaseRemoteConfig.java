/*
 * Stand-in for Firebase Remote Config (not served here; Firebase's servers are not here either).
 * The server is a map that stays empty unless a caller fills it with setServerValue.
 */
package com.google.firebase.remoteconfig;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, String> server = new HashMap<String, String>();
    private static FirebaseRemoteConfig instance = null;

    private final Map<String, String> defaults = new HashMap<String, String>();
    private Map<String, String> activated = new HashMap<String, String>();
    private long minimumFetchIntervalMillis = 12 * 60 * 60 * 1000L;
    private long lastFetchMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Puts a value on the stand-in server, for the next fetch to find. */
    public static void setServerValue(String key, String value) {
        synchronized (server) {
            server.put(key, value);
        }
    }

    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.getMinimumFetchIntervalInSeconds() * 1000L;
    }

    public synchronized void setDefaultsAsync(Map<String, Object> defaultValues) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultValues.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Fetches the server's values unless the last fetch was within the minimum interval, then
     * activates them. The task's result is true when that changed the active values.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long now = SystemClock.elapsedRealtime();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < minimumFetchIntervalMillis) {
            return Tasks.forResult(false);
        }
        lastFetchMillis = now;
        Map<String, String> fetched;
        synchronized (server) {
            fetched = new HashMap<String, String>(server);
        }
        if (fetched.equals(activated)) {
            return Tasks.forResult(false);
        }
        activated = fetched;
        return Tasks.forResult(true);
    }

    private synchronized String value(String key) {
        if (activated.containsKey(key)) {
            return activated.get(key);
        }
        return defaults.get(key);
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        return getString(key).trim().toLowerCase().matches("1|true|t|yes|y|on");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
