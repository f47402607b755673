/*
 * Stores the app's persisted user choices and counters in the default SharedPreferences, exposed
 * as typed getters and setters on a lazily created singleton. Each getter returns the same
 * fallback whether the key is absent or the preferences object is null, and each setter writes one
 * key and commits it at once. Callers reach it only through getInstance.
 */
package app.util;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

public class AppSettings {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AppSettings instance;
    /**
     * Static but assigned by the constructor, so it stays null until getInstance first runs.
     */
    private static SharedPreferences preferences;

    private AppSettings() {
        preferences = PreferenceManager.getDefaultSharedPreferences(MagnifyingGlassApplication.getContext());
    }

    public static AppSettings getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public boolean getDoNotAskCameraAgain() {
        // Copied to a local so the null check and the read use the same reference; every accessor
        // below repeats this pattern.
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Reads false until setDoNotAskCameraAgain(true) is stored, which Permissions does
            // after a blocked camera prompt.
            return sharedPreferences.getBoolean("DO_NOT_ASK_CAMERA_PERMISSION_AGAIN", false);
        }
        return false;
    }

    public boolean getDoNotAskStorageAgain() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Storage counterpart of the camera flag, set by
            // Permissions.onRequestPermissionsResult.
            return sharedPreferences.getBoolean("DO_NOT_ASK_STORAGE_PERMISSION_AGAIN", false);
        }
        return false;
    }

    public int getAppOpenCount() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as 1, not 0, on both the stored-preferences and null-preferences paths.
            return sharedPreferences.getInt("APP_OPEN_COUNT", 1);
        }
        return 1;
    }

    public int getFacing() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as 0; the int is returned as stored, with no range check.
            return sharedPreferences.getInt("FACING", 0);
        }
        return 0;
    }

    public String getLanguage() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as an empty string.
            return sharedPreferences.getString("LANGUAGE", "");
        }
        return "";
    }

    public int getMagnifyLevel() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as 2, and setMagnifyLevel stores any int without clamping.
            return sharedPreferences.getInt("MAGNIFY_LEVEL", 2);
        }
        return 2;
    }

    public long getRatingDialogShowTime() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as -1; the long is passed back untouched, with no unit conversion.
            return sharedPreferences.getLong("RATING_DIALOG_SHOW_TIME", -1);
        }
        return -1;
    }

    public boolean isRatingDialogYesClicked() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Independent of the rating-to-unlock flag below; each has its own key and defaults to
            // false.
            return sharedPreferences.getBoolean("RATING_DIALOG_YES_CLICKED", false);
        }
        return false;
    }

    public boolean isRatingToUnlockDialogYesClicked() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("RATING_TO_UNLOCK_DIALOG_YES_CLICKED", false);
        }
        return false;
    }

    public int getSkinId() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as 1, like the open count.
            return sharedPreferences.getInt("SKIN_ID", 1);
        }
        return 1;
    }

    public boolean isInapp() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Unset reads as false until setInapp(true) is committed.
            return sharedPreferences.getBoolean("INAPP", false);
        }
        return false;
    }

    public boolean isPictureScale() {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean("PICTURE_SCALE", false);
        }
        return false;
    }

    public void setAppOpenCount(int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // commit writes synchronously on the calling thread and its boolean result is dropped;
            // apply would return before the disk write.
            sharedPreferences.edit().putInt("APP_OPEN_COUNT", i).commit();
        }
    }

    public void setDoNotAskCameraAgain(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Permissions calls this with true only after a denial that showed no rationale.
            sharedPreferences.edit().putBoolean("DO_NOT_ASK_CAMERA_PERMISSION_AGAIN", z).commit();
        }
    }

    public void setDoNotAskStorageAgain(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("DO_NOT_ASK_STORAGE_PERMISSION_AGAIN", z).commit();
        }
    }

    public void setFacing(int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("FACING", i).commit();
        }
    }

    public void setInapp(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("INAPP", z).commit();
        }
    }

    public void setLanguage(String str) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Any string is stored as given, and getLanguage returns it unchanged.
            sharedPreferences.edit().putString("LANGUAGE", str).commit();
        }
    }

    public void setMagnifyLevel(int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("MAGNIFY_LEVEL", i).commit();
        }
    }

    public void setPictureScale(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("PICTURE_SCALE", z).commit();
        }
    }

    public void setRatingDialogShowTime(long j) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            // Overwrites any earlier time with the given long.
            sharedPreferences.edit().putLong("RATING_DIALOG_SHOW_TIME", j).commit();
        }
    }

    public void setRatingDialogYesClicked(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("RATING_DIALOG_YES_CLICKED", z).commit();
        }
    }

    public void setRatingToUnlockDialogYesClicked(boolean z) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putBoolean("RATING_TO_UNLOCK_DIALOG_YES_CLICKED", z).commit();
        }
    }

    public void setSkinId(int i) {
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("SKIN_ID", i).commit();
        }
    }
}
