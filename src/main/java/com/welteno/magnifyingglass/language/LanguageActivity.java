/*
 * Screen listing the app languages. LanguagePresenter loads them and pushes them into the adapter
 * through displayItems(), and back clicks are forwarded to the presenter by view id. The adapter
 * records the choice and reports it to this activity. The activity then applies the locale,
 * updates the window's layout direction and runs LanguageChangeTask with the chosen language and
 * that direction.
 */
package com.welteno.magnifyingglass.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.magnifyingglass.base.BaseActivity;
import com.welteno.magnifyingglass.language.adapter.LanguageListAdapter;
import com.welteno.magnifyingglass.language.bean.Language;

import app.ui.ActivityHost;
import presenter.LanguagePresenter;
import com.welteno.magnifyingglass.R;
import task.LanguageChangeTask;

import java.util.List;

public class LanguageActivity extends BaseActivity implements ActivityHost {

    private RecyclerView recyclerView;

    private LanguageListAdapter languageAdapter;

    private LanguagePresenter presenter;

    /**
     * 返回按钮点击监听器
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClick(v.getId());
        }
    };

    /**
     * 语言项点击监听器
     */
    private LanguageListAdapter.OnItemClickListener itemClickListener = new LanguageListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Language language) {
            // Scrolls to the top because the adapter moves the chosen language to position 0.
            recyclerView.scrollToPosition(0);

            //切换语言
            String languageCode = language.getLanguage();
            // A code with an underscore is split into language and country, e.g. "pt_BR" gives
            // setLanguage("pt", "BR"); any parts after the second are ignored.
            if (languageCode.contains("_")) {
                String[] parts = languageCode.split("_");

                setLanguage(parts[0], parts[1]);
            } else {
                setLanguage(language.getLanguage());
            }

            //更新视图的Layout Direction
            int layoutDirection = getResources().getConfiguration().getLayoutDirection();
            getWindow().getDecorView().setLayoutDirection(layoutDirection);

            LanguageChangeTask task = new LanguageChangeTask(language, layoutDirection);
            task.execute();
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LanguageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        setupViews();
        // Views are set up before the presenter, so the adapter exists if loadLanguages() calls
        // displayItems().
        setupPresenter();
    }

    protected void setupViews() {
        setContentView(R.layout.activity_language);

        findViewById(R.id.back).setOnClickListener(backClickListener);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Vertical list.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        languageAdapter = new LanguageListAdapter(this);
        languageAdapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(languageAdapter);
    }

    protected void setupPresenter() {
        presenter = new LanguagePresenter(this);
        presenter.loadLanguages();
    }


    @Override
    public void displayItems(List languages) {
        // The list reference goes to the adapter, which reorders it in place when a language is
        // picked.
        languageAdapter.setLanguages(languages);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
