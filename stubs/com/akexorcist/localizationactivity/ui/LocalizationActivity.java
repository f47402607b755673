/*
 * Stand-in for LocalizationActivity of the Localization library (com.akexorcist), which no registry
 * here serves: an AppCompatActivity that switches its own locale in place and keeps the choice for
 * the activities started after it. Only the members the app calls.
 */
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {
    private static final String PREFERENCES = "localization_activity";
    private static final String KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String tag = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null);
        if (tag != null) {
            applyLocale(Locale.forLanguageTag(tag));
        }
        super.onCreate(savedInstanceState);
    }

    public Locale getCurrentLanguage() {
        return getResources().getConfiguration().getLocales().get(0);
    }

    public void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    public void setLanguage(String language, String country) {
        setLanguage(new Locale(language, country));
    }

    /**
     * Changes the locale in place without recreating the activity, unlike the library, which
     * recreates it.
     */
    public void setLanguage(Locale locale) {
        SharedPreferences preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
        applyLocale(locale);
    }

    @SuppressWarnings("deprecation")
    private void applyLocale(Locale locale) {
        // Configuration.setLocale also sets the layout direction of the locale.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
}
