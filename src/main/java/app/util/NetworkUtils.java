/*
 * Reports whether the device has an active network that is available.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

public abstract class NetworkUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MagnifyingGlassApplication.getContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing service or no active network gives false; isAvailable is checked, not
        // isConnected, so an available but unconnected network still counts.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }
}
