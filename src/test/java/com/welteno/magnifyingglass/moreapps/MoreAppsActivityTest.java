/*
 * Checks that MoreAppsActivity fills its eight rows with the configured app names, seen here in
 * the first and eighth rows, and that tapping the third row opens that app's store web page.
 */
package com.welteno.magnifyingglass.moreapps;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.R;

import org.junit.Test;

public class MoreAppsActivityTest extends AppTestCase {
    @Test
    public void showsEightAppsAndTheThirdOpensItsStorePage() {
        MoreAppsActivity activity = start(MoreAppsActivity.class);
        assertEquals("YOUR_APP_1_NAME", ((TextView) activity.findViewById(R.id.itemOne)).getText().toString());
        assertEquals("YOUR_APP_8_NAME", ((TextView) activity.findViewById(R.id.itemEight)).getText().toString());
        activity.findViewById(R.id.itemThree).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=YOUR_APP_3_PACKAGE_ID", nextStarted().getDataString());
    }
}
