/*
 * Checks that a language passed to setLanguage shows on the next screen only once AppSettings
 * holds a chosen language; with none saved, a new screen stays on the system language, en.
 */
package com.welteno.magnifyingglass.base;

import static org.junit.Assert.assertEquals;

import com.welteno.magnifyingglass.AppTestCase;
import com.welteno.magnifyingglass.moreapps.MoreAppsActivity;

import org.junit.Test;

import app.util.AppSettings;

public class BaseActivityTest extends AppTestCase {
    @Test
    public void screenFollowsTheSystemLanguageUntilOneIsChosen() {
        start(MoreAppsActivity.class).setLanguage("ar");
        assertEquals("en", start(MoreAppsActivity.class).getCurrentLanguage().getLanguage());

        AppSettings.getInstance().setLanguage("ar");
        start(MoreAppsActivity.class).setLanguage("ar");
        assertEquals("ar", start(MoreAppsActivity.class).getCurrentLanguage().getLanguage());
    }
}
