/*
 * Drives the launcher screen. start waits one second on the main looper, then opens the main
 * screen with the application context and tells the view to finish.
 */
package launcherpresenter;

import android.os.Handler;
import android.os.Looper;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.main.MainActivity;

import launcherview.LauncherView;

public class LauncherPresenter {
    /**
     * How long the launcher shows before the main screen opens.
     */
    private static final long START_DELAY_MILLIS = 1000;

    private final LauncherView view;

    public LauncherPresenter(LauncherView view) {
        this.view = view;
    }

    /**
     * Each call posts its own delayed task, and nothing here cancels it.
     */
    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            MainActivity.start(MagnifyingGlassApplication.getContext());
            view.finish();
        }, START_DELAY_MILLIS);
    }
}
