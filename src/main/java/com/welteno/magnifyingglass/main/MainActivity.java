/*
 * Runs the magnifier camera screen: button clicks, camera callbacks and zoom bar moves all go to a
 * CameraController, which calls back through the MainView methods here to open or close the
 * camera, highlight a mode icon, switch the torch and set zoom. Most CameraView calls are wrapped
 * in try/catch and only logged through ErrorLogger. Views are bound before the controller is
 * created and started, and the activity joins the event bus there for language and billing events,
 * leaving it in onDestroy. A bottom banner ad is loaded on request, with a second ad unit tried
 * once if the first fails.
 */
package com.welteno.magnifyingglass.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.ad.manager.InterstitialAdManager;
import com.welteno.magnifyingglass.base.BaseActivity;
import com.welteno.magnifyingglass.language.bean.Language;
import com.welteno.magnifyingglass.rating.RatingDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.welteno.magnifyingglass.R;

import theme.ThemeColors;

import events.EventBusRegistry;

import billing.BillingRefreshFinishEvent;

import app.util.DisplayMetricsUtil;
import app.util.ErrorLogger;
import app.util.Permissions;

import task.LanguageChangeTask;

import mainview.MainView;

import app.capture.CameraController;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;


public class MainActivity extends BaseActivity implements MainView {

    /**
     * Receives all input from this screen; it is created in onCreate, so the listeners below and
     * onResume rely on onCreate having run first.
     */
    private CameraController presenter;

    private RelativeLayout adLayout;
    private RelativeLayout adContainer;
    private CameraView cameraView;
    private SeekBar zoomBar;
    private ImageView freezeIcon;
    private ImageView flashIcon;
    private ImageView closeIcon;

    /**
     * Shared by every button and icon; the clicked view's id tells the controller which action to
     * take.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.onAction(view.getId());
        }
    };

    private CameraListener cameraListener = new CameraListener() {
        @Override
        public void onCameraOpened(CameraOptions options) {
            // Restoring the saved camera state after each open must not crash the screen, so
            // failures are only logged.
            try {
                presenter.restoreCameraState();
            } catch (Exception ex) {
                ErrorLogger.logException(ex);
            }
        }

        @Override
        public void onPictureTaken(PictureResult result) {
            presenter.onPictureTaken(result);
        }

        @Override
        public void onZoomChanged(float newZoom, float[] bounds, PointF[] fingers) {
            presenter.onPinchZoom(newZoom, bounds, fingers);
        }
    };

    /**
     * Only progress changes are forwarded; fromUser lets the controller tell a user drag from a
     * programmatic setProgress call such as the one in setZoom.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            presenter.onZoomBarChanged(progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The controller is told about every return to the foreground, including the first one
        // right after onCreate.
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the register call in initPresenter so the destroyed activity stops receiving
        // events.
        EventBusRegistry.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The shared Permissions helper sees the result first; the controller is notified after
        // it.
        Permissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // A request made while another is pending is answered at once with no result; asking again
        // for it would loop.
        if (grantResults.length > 0) {
            presenter.onPermissionsGranted();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context, such as the
        // application context.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private void initialize() {
        initViews();
        // Views come first because starting the controller may call back into the view methods
        // below.
        initPresenter();
    }

    private void initPresenter() {
        EventBusRegistry.register(this);

        presenter = new CameraController(this);
        presenter.start();
    }

    private void initViews() {
        setContentView(R.layout.activity_main);

        findViewById(R.id.back_button).setOnClickListener(clickListener);
        findViewById(R.id.switch_camera_button).setOnClickListener(clickListener);
        findViewById(R.id.zoom_out_button).setOnClickListener(clickListener);
        findViewById(R.id.zoom_in_button).setOnClickListener(clickListener);
        findViewById(R.id.take_picture_button).setOnClickListener(clickListener);
        findViewById(R.id.settings_button).setOnClickListener(clickListener);

        try {
            cameraView = findViewById(R.id.camera_view);
            // Permission requests are left to Permissions, not to the camera view.
            cameraView.setRequestPermissions(false);
            // Binding to this lifecycle lets CameraView open and close the camera itself as the
            // activity resumes and pauses.
            cameraView.setLifecycleOwner(this);
            cameraView.addCameraListener(cameraListener);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        zoomBar = findViewById(R.id.zoom_bar);
        zoomBar.setOnSeekBarChangeListener(seekListener);

        freezeIcon = findViewById(R.id.freeze_icon);
        freezeIcon.setOnClickListener(clickListener);

        flashIcon = findViewById(R.id.flash_icon);
        flashIcon.setOnClickListener(clickListener);

        closeIcon = findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(clickListener);

        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad_container);
    }

    @Override
    public boolean isTakingPicture() {
        // Any camera error is reported as "not taking a picture" instead of propagating.
        try {
            return cameraView.isTakingPicture();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }

    @Override
    public int getZoomProgress() {
        return zoomBar.getProgress();
    }

    @Override
    public void openCamera() {
        // Clears any highlighted mode icon before the live preview returns.
        resetIcons();

        try {
            cameraView.open();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void closeCamera() {
        resetIcons();

        // The close icon is tinted with the theme color on a selected background to mark closed
        // mode; resetIcons just above ensures no other icon stays highlighted.
        Drawable iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_close, getTheme());
        iconDrawable.setTint(ThemeColors.getThemeColor());
        closeIcon.setImageDrawable(iconDrawable);
        closeIcon.setBackgroundResource(R.drawable.bg_icon_selected);

        try {
            cameraView.close();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void setFacing(Facing facing) {
        try {
            // A failure to switch facing is only logged.
            cameraView.setFacing(facing);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void showFreezeIcon() {
        resetIcons();

        // Same highlight scheme as closeCamera, applied to the freeze icon.
        Drawable iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_freeze, getTheme());
        iconDrawable.setTint(ThemeColors.getThemeColor());
        freezeIcon.setImageDrawable(iconDrawable);
        freezeIcon.setBackgroundResource(R.drawable.bg_icon_selected);

        // The frozen view is the last frame of the stopped preview.
        try {
            cameraView.close();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void showFlashIcon() {
        resetIcons();

        Drawable iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_flash_on, getTheme());
        iconDrawable.setTint(ThemeColors.getThemeColor());
        flashIcon.setImageDrawable(iconDrawable);
        flashIcon.setBackgroundResource(R.drawable.bg_icon_selected);

        try {
            // The torch needs the live camera, which the other modes may have closed.
            cameraView.open();
            cameraView.setFlash(Flash.TORCH);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void turnOffFlash() {
        // The camera stays open; only the torch goes off and the icons return to their defaults.
        resetIcons();

        try {
            cameraView.setFlash(Flash.OFF);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void clearIcons() {
        resetIcons();
    }

    @Override
    public void setZoom(int progress) {
        // Updating the bar fires onProgressChanged with fromUser false when the value changes,
        // which reaches the controller through seekListener.
        setZoomProgress(progress);

        try {
            // Progress is scaled by 0.1 into CameraView's zoom value: progress 0 gives 0.0, 5
            // gives 0.5 and 10 gives full zoom 1.0.
            cameraView.setZoom(0.1f * progress);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void takePicture() {
        try {
            // The picture arrives later in cameraListener.onPictureTaken, not as a result of this
            // call.
            cameraView.takePicture();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }
    }

    @Override
    public void showCamera() {
        cameraView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCamera() {
        // INVISIBLE rather than GONE keeps the preview's space in the layout, so surrounding views
        // do not shift.
        cameraView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setZoomProgress(int progress) {
        zoomBar.setProgress(progress);
    }

    @Override
    public boolean isCameraOpened() {
        // Any camera error is reported as closed, as isTakingPicture does for its own check.
        try {
            return cameraView.isOpened();
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
            return false;
        }
    }

    private void resetIcons() {
        freezeIcon.setImageResource(R.drawable.ic_freeze);
        // Color 0 is fully transparent, removing the selected background; after this all three
        // icons show their default drawables.
        freezeIcon.setBackgroundColor(0);
        closeIcon.setImageResource(R.drawable.ic_close);
        closeIcon.setBackgroundColor(0);
        flashIcon.setImageResource(R.drawable.ic_flash);
        flashIcon.setBackgroundColor(0);
    }

    /**
     * Runs on the main thread because it changes the locale and the window's layout direction,
     * both of which touch the UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageSelectedEvent(LanguageChangeTask languageChangeTask) {
        if (languageChangeTask != null) {
            Language language = languageChangeTask.getLanguage();

            if (language != null) {
                String languageStr = language.getLanguage();

                // A code containing "_" carries both a language and a region part
                if (languageStr.contains("_")) {
                    String[] languageParts = languageStr.split("_");
                    // For example "pt_BR" becomes setLanguage("pt", "BR"); any part after a second
                    // "_" is ignored.
                    setLanguage(languageParts[0], languageParts[1]);
                } else {
                    setLanguage(language.getLanguage());
                }
            }

            Window window = getWindow();
            View decorView = window.getDecorView();
            // Layout direction is applied even when the event carries no language.
            decorView.setLayoutDirection(languageChangeTask.getLayoutDirection());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        // Billing refreshes are only forwarded; the controller decides what follows.
        presenter.onBillingRefresh();
    }

    @Override
    public Activity getActivity() {
        // Lets the controller reach the Activity without knowing this class.
        return this;
    }

    @Override
    public void showAd() {
        // Each call rebuilds the banner from scratch through loadFirstAd.
        loadFirstAd();
    }

    @Override
    public void hideAdLayout() {
        // GONE removes the ad area from the layout so it takes no space.
        adLayout.setVisibility(View.GONE);
    }

    @Override
    public void pauseForAd() {
        // A loaded interstitial may cover the screen: the camera closes for it, and the camera
        // view, bound to this lifecycle, opens it again when this screen's resume completes.
        if (InterstitialAdManager.getInstance().isAdLoaded()) {
            cameraView.close();
        }
    }

    @Override
    public void showRating() {
        // A new dialog is created on each request.
        new RatingDialog(this).show();
    }

    private void loadFirstAd() {
        // Clearing first keeps repeated calls from stacking several banners in the container.
        adContainer.removeAllViews();

        float displayWidth = DisplayMetricsUtil.getScreenWidth();
        // Adaptive banner sizes take a width in dp, so screen pixels are divided by density: 1080
        // px at density 3.0 gives 360 dp.
        int adWidth = (int) (displayWidth / getResources().getDisplayMetrics().density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // A new AdView is built on each load; earlier ones were removed just above.
        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_MAIN_BANNER_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            // Falls back to a second ad unit when this one fails to load
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadFallbackAd();
            }

            @Override
            public void onAdLoaded() {
                // A loaded banner becomes visible only if AdManager.canShowAd allows it at that
                // moment.
                if (!AdManager.canShowAd())
                    return;

                adLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The view is attached right after its load starts; the layout around it appears only in
        // onAdLoaded.
        adContainer.addView(adView);
    }

    private void loadFallbackAd() {
        adContainer.removeAllViews();

        float displayWidth = DisplayMetricsUtil.getScreenWidth();
        // Same size calculation as loadFirstAd, done again for the current screen.
        int adWidth = (int) (displayWidth / getResources().getDisplayMetrics().density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        BaseAdView adView = new AdView(this);
        adView.setAdSize(adSize);
        adView.setAdUnitId("YOUR_MAIN_FALLBACK_BANNER_AD_UNIT_ID");
        // No failure handler here, so a failed fallback ends the chain instead of retrying again.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!AdManager.canShowAd())
                    return;

                adLayout.setVisibility(View.VISIBLE);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adContainer.addView(adView);
    }
}
