/*
 * Runs the settings screen. init sets the app name as title and the version as subtitle, applies
 * the purchase state and loads ads when they may show. Clicks close the screen, open the language
 * screen, share the store link, start a feedback mail, open the privacy policy or start the
 * remove-ads purchase. The share, feedback and privacy intents go through a helper that logs
 * rather than throws when they can't start.
 */
package presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.language.LanguageActivity;

import app.billing.BillingManager;
import app.util.AppInfo;
import app.util.ErrorLogger;
import contract.SettingsView;

public class SettingsPresenter {
    private final SettingsView view;

    public SettingsPresenter(SettingsView view) {
        this.view = view;
    }

    public void init() {
        view.setTitle(R.string.app_name);
        view.setSubtitle(AppInfo.getVersionName());
        // Reuses the refresh handler so the first layout already matches the current purchase
        // state.
        onBillingRefreshFinished();
        if (AdManager.canShowAd()) {
            view.loadAds();
        }
    }

    /**
     * The remove-ads entry shows while ads may show; once the purchase is owned it and the banner
     * are hidden.
     */
    public void onBillingRefreshFinished() {
        if (AdManager.canShowAd()) {
            view.showSkinContainer();
        } else {
            view.hideSkinContainer();
            view.hideAdLayout();
        }
    }

    public void handleClick(int id) {
        Activity activity = view.getActivity();
        if (id == R.id.back) {
            view.finish();
        } else if (id == R.id.language) {
            LanguageActivity.start(activity);
        } else if (id == R.id.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The shared text is the store page address built from this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            startActivity(activity, Intent.createChooser(intent, null));
        } else if (id == R.id.feedback) {
            // ACTION_SENDTO with a mailto URI offers only email apps. The subject is the app name.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            startActivity(activity, intent);
        } else if (id == R.id.privacy_policy) {
            startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))));
        } else if (id == R.id.skin_container) {
            // Only a billing client that isn't ready, or a failed flow, is reported to the user,
            // as a toast; a failure is shown as product not found. A started or successful flow
            // needs no action here.
            BillingManager.getInstance().launchBillingFlowForInapp(activity, new BillingManager.PurchaseFlowListener() {
                @Override
                public void onNotReady() {
                    Toast.makeText(activity, R.string.billing_not_ready, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onQueryStarted() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    Toast.makeText(activity, R.string.billing_product_not_found, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Keeps the screen open when starting fails and passes the exception to ErrorLogger.
     */
    private void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No app on the device handles this intent.
            ErrorLogger.logException(e);
        }
    }
}
