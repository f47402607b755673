/*
 * Resolves the theme_color resource through the application context, so no activity is needed.
 */
package theme;

import androidx.core.content.ContextCompat;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.R;

public class ThemeColors {
    public static int getThemeColor() {
        return ContextCompat.getColor(MagnifyingGlassApplication.getContext(), R.color.theme_color);
    }
}
