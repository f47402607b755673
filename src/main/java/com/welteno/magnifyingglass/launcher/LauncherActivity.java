/*
 * Shows a themed circular spinner, then hands control to LauncherPresenter with this activity as
 * its LauncherView. The layout and spinner are set up before the presenter starts, so the view
 * exists by the time the presenter calls back.
 */
package com.welteno.magnifyingglass.launcher;

import android.os.Bundle;

import com.welteno.magnifyingglass.base.BaseActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import app.util.DisplayMetricsUtil;

import launcherview.LauncherView;

import launcherpresenter.LauncherPresenter;

import theme.ThemeColors;

import com.welteno.magnifyingglass.R;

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
        setContentView(R.layout.activity_launcher);

        progressBar = findViewById(R.id.progress_bar);

        // Stroke width is given in dp and converted to pixels so the ring looks equally thick
        // across screen densities.
        float lineWidth = DisplayMetricsUtil.dpToPx(2.6f);
        int progressBarColor = ThemeColors.getThemeColor();

        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable.Builder(this)
                .sweepSpeed(0.9f)
                .rotationSpeed(0.9f)
                .strokeWidth(lineWidth)
                .minSweepAngle(10)
                .maxSweepAngle(300)
                .color(progressBarColor)
                .build();
        progressBar.setIndeterminateDrawable(circularProgressDrawable);
    }

    private void startLoading() {
        // The presenter lives only in this local; the activity keeps no reference to it.
        LauncherPresenter launcherPresenter = new LauncherPresenter(this);
        launcherPresenter.start();
    }
}
