/*
 * Shows one captured picture, passed in the launching Intent under "PICTURE", with back, delete
 * and share buttons routed to PicturePresenter by view id. Views are bound before the presenter is
 * created and given the Intent, so callbacks such as showPicture, setOverlayVisibility and showAd
 * find them ready. A hint overlay is hidden on the first touch of the picture and that is saved in
 * AppSettings, and a bottom banner ad is loaded with one fallback ad unit if the first fails.
 */
package com.welteno.magnifyingglass.picture;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.base.BaseActivity;
import com.welteno.magnifyingglass.picture.bean.Picture;
import com.welteno.magnifyingglass.picture.view.PictureView;

import app.util.AppSettings;
import app.util.DisplayMetricsUtil;

import com.welteno.magnifyingglass.R;

import pictureview.PictureContract;

import picturepresenter.PicturePresenter;

public class PictureActivity extends BaseActivity implements PictureContract {

    private PicturePresenter presenter;

    private RelativeLayout adLayout;
    private RelativeLayout adContainer;
    private PictureView pictureView;
    private ImageView overlayView;

    /**
     * One listener for all three buttons; the view id selects the action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onViewClick(view.getId());
        }
    };

    private PictureView.PictureTouchListener pictureListener = new PictureView.PictureTouchListener() {
        @Override
        public void onTouch() {
            // Acting only while the overlay is visible means the setting is written once per
            // display of the hint, not on every touch.
            if (overlayView.getVisibility() == View.VISIBLE) {
                overlayView.setVisibility(View.GONE);

                AppSettings.getInstance().setPictureScale(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    public static void start(Context context, Picture picture) {
        Intent starter = new Intent(context, PictureActivity.class);
        // The Picture travels as an Intent extra; this activity passes the whole Intent to its
        // presenter in initPresenter.
        starter.putExtra("PICTURE", picture);
        context.startActivity(starter);
    }

    private void initialize() {
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new PicturePresenter(this);
        // The presenter gets the launching Intent and so reaches the Picture extra set in start.
        presenter.init(getIntent());
    }

    private void initViews() {
        setContentView(R.layout.activity_picture);

        findViewById(R.id.back_button).setOnClickListener(clickListener);
        findViewById(R.id.delete_button).setOnClickListener(clickListener);
        findViewById(R.id.share_button).setOnClickListener(clickListener);

        pictureView = findViewById(R.id.picture_view);
        // Touches on the picture reach pictureListener, which dismisses the hint overlay.
        pictureView.setListener(pictureListener);

        overlayView = findViewById(R.id.overlay_view);

        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public void showPicture(Picture picture) {
        // From Android 10 on the picture is loaded by its content URI, before that by its file path
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String uriStr = picture.getUri();
            Uri uri = Uri.parse(uriStr);

            // Glide is bound to the application context, so the load follows the application's
            // lifecycle rather than this activity's.
            Glide.with(MagnifyingGlassApplication.getContext())
                    .load(uri)
                    .into(pictureView);
        } else {
            String imagePath = picture.getPath();

            Glide.with(MagnifyingGlassApplication.getContext())
                    .load(imagePath)
                    .into(pictureView);
        }
    }

    @Override
    public void setOverlayVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        overlayView.setVisibility(visibility);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showAd() {
        // The banner is rebuilt from scratch on each call.
        loadFirstAd();
    }

    private void loadFirstAd() {
        // Clearing first keeps repeated loads from stacking banners.
        adContainer.removeAllViews();

        float displayWidth = DisplayMetricsUtil.getScreenWidth();
        // Converts the screen width from pixels to dp for the adaptive banner; 1440 px at density
        // 3.5 gives 411 dp after truncation.
        int adWidth = (int) (displayWidth / getResources().getDisplayMetrics().density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        AdRequest adRequest = new AdRequest.Builder().build();

        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PICTURE_BANNER_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            // Falls back to a second ad unit when this one fails to load
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                // A loaded banner is revealed only when AdManager.canShowAd allows it.
                if (!AdManager.canShowAd())
                    return;

                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        // Attached while still loading; the surrounding layout is what turns visible in
        // onAdLoaded.
        adContainer.addView(adView);
    }

    private void loadFallbackAd() {
        adContainer.removeAllViews();

        float displayWidth = DisplayMetricsUtil.getScreenWidth();
        int adWidth = (int) (displayWidth / getResources().getDisplayMetrics().density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        AdRequest adRequest = new AdRequest.Builder().build();

        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_PICTURE_FALLBACK_BANNER_AD_UNIT_ID");
        // With no failure handler, a failed fallback simply leaves the ad area as it was.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!AdManager.canShowAd())
                    return;

                adLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        adContainer.addView(adView);
    }
}
