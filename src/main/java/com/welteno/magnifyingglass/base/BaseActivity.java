/*
 * Base activity that, on each resume, switches the localization to the system locale when the user
 * has saved no language and the current one differs.
 */
package com.welteno.magnifyingglass.base;

import android.text.TextUtils;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.welteno.magnifyingglass.MagnifyingGlassApplication;

import app.util.AppSettings;

public class BaseActivity extends LocalizationActivity {
    @Override
    protected void onResume() {
        super.onResume();

        // Only language codes are compared, so a region difference alone does not trigger a
        // switch.
        if (TextUtils.isEmpty(AppSettings.getInstance().getLanguage()) && !getCurrentLanguage().getLanguage().equals(MagnifyingGlassApplication.getSystemLocale().getLanguage())) {
            setLanguage(MagnifyingGlassApplication.getSystemLocale());
        }
    }

}
