package task;

import com.welteno.magnifyingglass.language.bean.Language;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the open screens that the user picked a language, with the layout direction it gave.
 */
public class LanguageChangeTask {
    private final Language language;
    private final int layoutDirection;

    public LanguageChangeTask(Language language, int layoutDirection) {
        this.language = language;
        this.layoutDirection = layoutDirection;
    }

    public void execute() {
        // The task posts itself, so subscribers take LanguageChangeTask as the event type and read
        // the language and direction from it.
        EventBus.getDefault().post(this);
    }

    public Language getLanguage() {
        return language;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }
}
