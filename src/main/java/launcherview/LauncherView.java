/*
 * Lets LauncherPresenter close the launcher screen once the main screen has opened.
 */
package launcherview;

public interface LauncherView {
    void finish();
}
