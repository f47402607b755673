/*
 * Settings screen that wires its controls to a SettingsPresenter and shows an adaptive banner ad.
 * onCreate builds the views first, then registers with the event bus and creates and initializes
 * the presenter, which receives this activity as its SettingsView, and every click is forwarded to
 * the presenter by view id. Banner loading tries one ad unit and, if that fails, a second unit in
 * the same container, showing the ad layout only when a load succeeds and AdManager allows ads.
 * Bus events reapply the skin color, pass billing refresh results to the presenter, and apply a
 * chosen language and layout direction.
 */
package com.welteno.magnifyingglass.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import billing.BillingRefreshFinishEvent;

import events.EventBusRegistry;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.base.BaseActivity;
import com.welteno.magnifyingglass.language.bean.Language;

import contract.SettingsView;

import task.LanguageChangeTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import presenter.SettingsPresenter;

import com.welteno.magnifyingglass.R;

import skin.SkinUsageTracker;

import theme.ThemeColors;

import app.util.DisplayMetricsUtil;

public class SettingsActivity extends BaseActivity implements SettingsView {

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout skinContainer;
    private RelativeLayout adLayout;
    private RelativeLayout adContainer;

    private SettingsPresenter presenter;

    /**
     * Clicks are dispatched by view id; the presenter already exists by then, because
     * initPresenter runs inside onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.handleClick(view.getId());
        }
    };

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initPresenter, so a destroyed activity gets no further bus
        // events.
        EventBusRegistry.unregister(this);
    }

    private void initialize() {
        // The view fields must be assigned before the presenter is created, because the
        // SettingsView methods it may call use them.
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        EventBusRegistry.register(this);
        presenter = new SettingsPresenter(this);
        presenter.init();
    }

    private void initViews() {
        setContentView(R.layout.activity_settings);
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.language).setOnClickListener(clickListener);
        findViewById(R.id.share).setOnClickListener(clickListener);
        findViewById(R.id.feedback).setOnClickListener(clickListener);
        findViewById(R.id.privacy_policy).setOnClickListener(clickListener);
        skinContainer = findViewById(R.id.skin_container);
        skinContainer.setOnClickListener(clickListener);
        // Needs skinContainer, so it comes after that field is assigned.
        applySkinColor();
        titleView = findViewById(R.id.title_text);
        subtitleView = findViewById(R.id.subtitle_text);
        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public void loadAds() {
        loadFirstAd();
    }

    private void loadFirstAd() {
        // Both loaders put their banner in adContainer; clearing it first keeps only one
        // banner there.
        adContainer.removeAllViews();
        // The banner width is given in dp: screen pixels divided by density, so 1080 px at density
        // 3.0 gives 360 dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (DisplayMetricsUtil.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        BaseAdView adView = new AdView(this);
        // Set the ad unit ID and set the ad size.
        adView.setAdSize(adSize);
        // If this first unit fails to load, loadFallbackAd replaces it with the second unit.
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The fallback replaces this banner; it has no failure handler of its own, so each
                // loadAds call makes at most two attempts.
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                // The ad layout is left as it is if AdManager forbids ads, even after a successful
                // load.
                if (!AdManager.canShowAd()) return;
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        // Add the AdView to the view hierarchy.
        adContainer.addView(adView);
    }

    private void loadFallbackAd() {
        // Removes the failed first banner before the second unit is added.
        adContainer.removeAllViews();
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (DisplayMetricsUtil.getScreenWidth() / getResources().getDisplayMetrics().density));
        AdRequest adRequest = new AdRequest.Builder().build();
        BaseAdView adView = new AdView(this);
        // Set the ad unit ID and set the ad size.
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!AdManager.canShowAd()) return;
                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        // Add the AdView to the view hierarchy.
        adContainer.addView(adView);
    }

    /**
     * 应用主题色更改
     */
    private void applySkinColor() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DisplayMetricsUtil.dpToPx(24));
        drawable.setColor(ThemeColors.getThemeColor());
        skinContainer.setBackground(drawable);
    }

    @Override
    public void setTitle(Integer titleResId) {
        // Takes a string resource id, which is unboxed for setText.
        titleView.setText(titleResId);
    }

    @Override
    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    @Override
    public void showSkinContainer() {
        skinContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSkinContainer() {
        skinContainer.setVisibility(View.GONE);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void hideAdLayout() {
        adLayout.setVisibility(View.GONE);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whichever thread posted it, so views
     * can be updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinUsageTracker event) {
        applySkinColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        presenter.onBillingRefreshFinished();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageSelectedEvent(LanguageChangeTask event) {
        if (event != null) {
            Language language = event.getLanguage();
            if (language != null) {
                String languageCode = language.getLanguage();
                // A code with an underscore is split into two parts, so "pt_BR" becomes
                // setLanguage("pt", "BR"), while "en" uses the one-argument overload; only the
                // first two parts are passed on.
                if (languageCode.contains("_")) {
                    String[] parts = languageCode.split("_");
                    setLanguage(parts[0], parts[1]);
                } else {
                    setLanguage(language.getLanguage());
                }
            }
            // The layout direction is applied whenever the event is non-null, even when it carries
            // no language.
            getWindow().getDecorView().setLayoutDirection(event.getLayoutDirection());
        }
    }
}
