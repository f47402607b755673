/*
 * Lazily creates one shared ConsentManager. For each call, it asks the User Messaging Platform to
 * refresh the consent status for the given activity. Only when that update succeeds does it load
 * and show the consent form, and then only if the platform says one is required. The form's
 * outcome and an update failure are both just logged under the tag ump, so nothing is reported
 * back to the caller.
 */
package consent;

import android.app.Activity;
import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class ConsentManager {
    private static ConsentManager instance;

    /**
     * Synchronized so that two threads making the first call at once still create just one
     * instance.
     */
    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * Updates the consent information and shows the consent form when one is required.
     */
    public void showConsent(Activity activity) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        formError -> Log.i("ump", "consent form done, error = " + (formError == null ? null : formError.getMessage()))),
                formError -> Log.i("ump", "consent update failed: " + formError.getMessage()));
    }
}
