/*
 * Camera, zoom, flash, freeze, picture-taking, ad and rating operations the main screen exposes.
 * It also answers whether a picture is being taken, whether the camera is open and what the
 * current zoom progress is.
 */
package mainview;

import android.app.Activity;

import com.otaliastudios.cameraview.controls.Facing;

/**
 * The main screen as its presenter, CameraController, drives it.
 */
public interface MainView {
    Activity getActivity();

    void finish();

    boolean isTakingPicture();

    boolean isCameraOpened();

    int getZoomProgress();

    void setZoomProgress(int progress);

    void setZoom(int progress);

    void setFacing(Facing facing);

    void openCamera();

    void closeCamera();

    void showFreezeIcon();

    void showFlashIcon();

    void turnOffFlash();

    void clearIcons();

    void takePicture();

    void showCamera();

    void hideCamera();

    void showAd();

    void hideAdLayout();

    void pauseForAd();

    void showRating();
}
