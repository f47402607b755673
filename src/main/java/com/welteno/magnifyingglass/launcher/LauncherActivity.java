package com.welteno.magnifyingglass.launcher;

import android.os.Bundle;

import com.welteno.magnifyingglass.base.BaseActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import utils.DisplayMetricsUtil;

import launcherview.LauncherView;

import launcherpresenter.LauncherPresenter;

import theme.ThemeColors;

import resources.IdRes;
import resources.LayoutIds;

/**
 * Launcher screen that shows an indeterminate progress ring while the presenter does its start-up
 * work.
 */
public class LauncherActivity extends BaseActivity implements LauncherView {

    private CircularProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    private void initialize() {
        showProgressBar();
        startLoading();
    }

    private void showProgressBar() {
        // The layout must be set before findViewById, otherwise the progress bar lookup returns
        // null.
        setContentView(LayoutIds.activity_launcher);

        progressBar = findViewById(IdRes.progress_bar);

        // The ring stroke is 2.6 dp, converted to pixels so it looks the same on every screen
        // density.
        float lineWidth = DisplayMetricsUtil.dpToPx(2.6f);
        int progressBarColor = ThemeColors.getThemeColor();

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable.Builder(this)
                .i(0.9f)
                .g(0.9f)
                .h(lineWidth)
                .f(10)
                .e(300)
                .b(progressBarColor)
                .build();
        progressBar.setIndeterminateDrawable(circularProgressDrawable);
    }

    private void startLoading() {
        // The presenter is held only in this local variable, so the activity keeps no reference to
        // it after start.
        LauncherPresenter launcherPresenter = new LauncherPresenter(this);
        launcherPresenter.start();
    }
}
