/*
 * Builds the language list for the language screen. The saved choice decides which entry is
 * selected, or the device locale when nothing is saved. That entry is moved to the front before
 * the list goes to the view.
 */
package presenter;

import android.text.TextUtils;

import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.language.bean.Language;

import app.ui.ActivityHost;
import app.util.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguagePresenter {
    /**
     * The languages the app ships strings for, by code ("language" or "language_COUNTRY").
     */
    private static final String[] CODES = {"en", "zh_CN", "ar"};
    /**
     * Name resources, index-aligned with CODES, so both arrays must keep the same order and
     * length.
     */
    private static final int[] NAMES = {R.string.language_en, R.string.language_zh_cn, R.string.language_ar};

    private final ActivityHost view;

    public LanguagePresenter(ActivityHost view) {
        this.view = view;
    }

    /**
     * Hands the view the languages, the current one marked selected and first.
     */
    public void loadLanguages() {
        String current = AppSettings.getInstance().getLanguage();
        // With no saved language, the locale's "language_COUNTRY" form is used when CODES lists
        // it, else the bare language. For example, zh-CN gives zh_CN, while en-US gives en because
        // en_US isn't listed. A device language that isn't listed at all selects nothing.
        if (TextUtils.isEmpty(current)) {
            Locale locale = view.getActivity().getResources().getConfiguration().getLocales().get(0);
            String withCountry = locale.getLanguage() + "_" + locale.getCountry();
            current = Arrays.asList(CODES).contains(withCountry) ? withCountry : locale.getLanguage();
        }
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < CODES.length; i++) {
            Language language = new Language(CODES[i]);
            language.setName(NAMES[i]);
            if (CODES[i].equalsIgnoreCase(current)) {
                language.setSelected(true);
                // Inserting at index 0 puts the selected entry first while the others keep their
                // CODES order.
                languages.add(0, language);
            } else {
                languages.add(language);
            }
        }
        view.displayItems(languages);
    }

    public void onViewClick(int id) {
        if (id == R.id.back) {
            view.finish();
        }
    }
}
