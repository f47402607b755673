/*
 * Pixel helpers using the application context's display.
 */
package app.util;

import android.graphics.Point;
import android.view.WindowManager;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

public abstract class DisplayMetricsUtil {
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.625 gives 26.25 +
        // 0.5 = 26.75, stored as 26.
        return (int) ((dp * MagnifyingGlassApplication.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth() {
        Point point = new Point();
        ((WindowManager) MagnifyingGlassApplication.getContext().getSystemService("window")).getDefaultDisplay().getSize(point);
        return point.x;
    }
}
