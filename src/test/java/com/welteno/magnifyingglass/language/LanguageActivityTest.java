/*
 * Tests the LanguageActivity list. Tapping a row saves its code in AppSettings, switches the
 * activity's locale and layout direction, moves that language to the top and posts a
 * LanguageChangeTask on the default EventBus. The test subscribes itself to collect those posts,
 * so it can count them and show that tapping the current language posts nothing more.
 */
package com.welteno.magnifyingglass.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.language.adapter.LanguageListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.util.AppSettings;
import task.LanguageChangeTask;

public class LanguageActivityTest extends AppTestCase {
    /**
     * Filled by onLanguageChange once a test registers this instance with EventBus; it starts
     * empty for each test.
     */
    private final List<LanguageChangeTask> posted = new ArrayList<>();

    @Subscribe
    public void onLanguageChange(LanguageChangeTask task) {
        posted.add(task);
    }

    /**
     * Looks for the adapter position whose item has the given code, clicks that row, then idles so
     * the work the click queues can run. If no item matches, nothing is clicked.
     */
    private static void tapRow(LanguageActivity activity, String code) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        LanguageListAdapter adapter = (LanguageListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getLanguage().equals(code)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle(0);
                return;
            }
        }
    }

    private static String first(LanguageActivity activity) {
        return ((LanguageListAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter()).getItem(0).getLanguage();
    }

    @Test
    public void tappingALanguageSavesItSwitchesTheScreenMovesItUpAndTellsTheOtherScreens() {
        EventBus.getDefault().register(this);
        LanguageActivity activity = start(LanguageActivity.class);
        assertEquals("en", first(activity));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TextView firstName = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        // The chosen row, en at first, is drawn in the theme color and has its check mark visible.
        assertEquals(activity.getColor(R.color.theme_color), firstName.getCurrentTextColor());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).getVisibility());

        tapRow(activity, "ar");
        assertEquals("ar", AppSettings.getInstance().getLanguage());
        assertEquals("ar", activity.getCurrentLanguage().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertEquals("ar", first(activity));
        assertEquals(1, posted.size());
        assertEquals(View.LAYOUT_DIRECTION_RTL, posted.get(0).getLayoutDirection());

        // Tapping the language already chosen posts no second event.
        tapRow(activity, "ar");
        assertEquals(1, posted.size());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCodeWithARegionSetsLanguageAndCountry() {
        LanguageActivity activity = start(LanguageActivity.class);
        // The code zh_CN gives language zh and country CN, and app_name then resolves to the
        // Chinese string, so resources follow the new locale.
        tapRow(activity, "zh_CN");
        assertEquals("zh_CN", AppSettings.getInstance().getLanguage());
        assertEquals("zh", activity.getCurrentLanguage().getLanguage());
        assertEquals("CN", activity.getCurrentLanguage().getCountry());
        assertEquals("放大镜", activity.getString(R.string.app_name));
    }
}
