/*
 * Runnable that captures an ad load's context, unit id, request and callback at construction and,
 * when run, passes them to the load call. An IllegalStateException thrown by that call is caught
 * and handed, with the label "InterstitialAd.load", to an object obtained from the context, so it
 * never escapes run. Other exception types are not caught.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Rh;
import com.google.android.gms.internal.ads.jk;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final AdLoadCallback callback;

    public AdLoadTask(Context context,
                      String adUnitId,
                      AdRequest adRequest,
                      AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context mContext = context;
        String mAdUnitId = adUnitId;
        AdRequest mAdRequest = adRequest;
        AdLoadCallback mCallback = callback;
        try {
            new Rh(mContext, mAdUnitId).f(mAdRequest.a(), mCallback);
        } catch (IllegalStateException exception) {
            jk.c(mContext).b(exception, "InterstitialAd.load");
        }
    }
}
