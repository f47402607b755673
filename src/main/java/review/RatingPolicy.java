package review;

import app.util.AppSettings;

public class RatingPolicy {
    private static final long SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000L;

    /**
     * Until rating was answered: after two opens when never shown, or six hours after it was shown.
     */
    public static boolean shouldShowRating() {
        AppSettings settings = AppSettings.getInstance();
        if (settings.isRatingDialogYesClicked()) {
            return false;
        }
        long lastShowTime = settings.getRatingDialogShowTime();
        // A negative show time means never shown, and 0 meets neither branch. For example, after a
        // show at 10:00 the rating may show again after 16:00.
        return (settings.getAppOpenCount() >= 2 && lastShowTime < 0)
                || (lastShowTime > 0 && System.currentTimeMillis() - lastShowTime > SIX_HOURS_MILLIS);
    }
}
