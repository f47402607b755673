/*
 * Operations SettingsPresenter calls on the settings screen: title, subtitle, remove-ads entry,
 * ads, closing.
 */
package contract;

import android.app.Activity;

public interface SettingsView {
    Activity getActivity();

    void finish();

    void setTitle(Integer titleResId);

    void setSubtitle(String subtitle);

    void showSkinContainer();

    void hideSkinContainer();

    void loadAds();

    void hideAdLayout();
}
