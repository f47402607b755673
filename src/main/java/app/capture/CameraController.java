/*
 * Drives a magnifier camera screen through a MainView: it restores lens facing and zoom from
 * AppSettings, handles taps routed by view id, and saves captured pictures before opening
 * PictureActivity. Three flags, live, torchOn and frozen, record the current mode. The tap
 * handlers and onPermissionsGranted read these flags and change them only through small helpers,
 * each of which also opens or closes the camera or shows an icon. onResume resets the flags, then
 * counts app opens and may show the rating dialog, the interstitial and the consent form. Captures
 * go to MediaStore on Android 10 and later, or to a plain file on older releases.
 */
package app.capture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.welteno.magnifyingglass.R;

import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.ad.manager.InterstitialAdManager;
import com.welteno.magnifyingglass.main.view.TakingPictureDialog;
import com.welteno.magnifyingglass.picture.PictureActivity;
import com.welteno.magnifyingglass.picture.bean.Picture;
import com.welteno.magnifyingglass.rating.RatingDialog;
import com.welteno.magnifyingglass.settings.SettingsActivity;

import consent.ConsentManager;
import constants.PathConstants;
import app.util.AppSettings;
import app.util.ErrorLogger;
import app.util.MediaScanner;
import app.util.Permissions;
import remote.RemoteConfig;
import mainview.MainView;
import review.RatingPolicy;
import storage.FileNames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Flags: live while the preview runs (openCamera), torchOn while the torch is on (showFlashIcon
 * and turnOffFlash), and frozen while the view is frozen.
 * Live ends when the torch or the freeze starts and comes back when either ends, since both leave
 * the camera open. Each tap handler ends the other modes before toggling its own.
 */
public class CameraController {
    /**
     * All camera, dialog and navigation work goes through this view; it is set in the constructor
     * and not reassigned anywhere in this class.
     */
    private MainView view;
    private boolean live;
    private boolean torchOn;
    private boolean frozen;

    /**
     * Progress dialog for the current capture; takePicture dismisses any earlier one before
     * replacing it, and onPictureTaken dismisses it.
     */
    private TakingPictureDialog pictureDialog;

    /**
     * Only stores the view; no camera, ad or permission work happens until start or onResume is
     * called.
     */
    public CameraController(MainView view) {
        this.view = view;
    }

    /**
     * Shows the banner while ads may show, then shows or asks for the camera.
     */
    public void start() {
        // The banner is shown before the permission check, so it appears even when the camera
        // permission is missing and a request is made instead of a preview.
        if (AdManager.canShowAd()) {
            view.showAd();
        }
        onPermissionsGranted();
    }

    /**
     * Hides the ad layout once the purchase is owned.
     */
    public void onBillingRefresh() {
        // This only hides the layout; nothing here shows it again if canShowAd later turns true.
        if (!AdManager.canShowAd()) {
            view.hideAdLayout();
        }
    }

    /**
     * 恢复相机状态
     */
    public void restoreCameraState() {
        // 恢复镜头朝向（0为后置镜头）
        if (AppSettings.getInstance().getFacing() == 0) {
            // A stored facing of 0 maps to BACK; every other value, 1 or any unexpected number,
            // falls to the else branch and selects FRONT.
            view.setFacing(Facing.BACK);
        } else {
            view.setFacing(Facing.FRONT);
        }
        // 恢复缩放倍数
        view.setZoom(AppSettings.getInstance().getMagnifyLevel());
    }

    /**
     * Runs on each resume. The camera-dependent steps (interstitial, open counter, rating prompt,
     * consent form) run only with camera permission, while RemoteConfig is fetched either way.
     */
    public void onResume() {
        restoreCameraState();

        // The flags are reset before the permission check, so onPermissionsGranted restarts only
        // the live preview.
        live = true;
        torchOn = false;
        frozen = false;

        // 检查相机权限
        if (Permissions.hasCameraPermission(view.getActivity())) {
            // 弹出插页广告
            if (AdManager.canShowAd()) {
                view.pauseForAd();

                // 申请展示插页广告
                InterstitialAdManager.getInstance().requestShowOnResume(view.getActivity());
            }

            // 记录应用打开次数
            int appOpenCount = AppSettings.getInstance().getAppOpenCount() + 1;
            // The counter is bumped and saved only when permission is present, so resumes without
            // camera permission are not counted; e.g. a stored 1 becomes 2, which meets the first
            // rating condition below.
            AppSettings.getInstance().setAppOpenCount(appOpenCount);

            // 检查是否显示评分对话框
            if (!AppSettings.getInstance().isRatingDialogYesClicked()) {
                // 上次显示评分对话框时间
                long lastShowTime = AppSettings.getInstance().getRatingDialogShowTime();
                // A negative lastShowTime marks a dialog never shown. Six hours is 6 * 60 * 60 *
                // 1000 = 21,600,000 ms, so with lastShowTime 1,000 and now 21,601,001 the gap
                // 21,600,000 is not above the limit and nothing shows, while one millisecond later
                // it does. A lastShowTime of exactly 0 matches neither clause.
                long now = System.currentTimeMillis();
                // 打开两次及以上且从未显示过，或距上次显示超过6小时
                if ((appOpenCount >= 2 && lastShowTime < 0) ||
                        (lastShowTime > 0 && (now - lastShowTime) > 6 * 60 * 60 * 1000L)) {
                    // 显示评分对话框
                    RatingDialog dialog = new RatingDialog(view.getActivity());
                    dialog.show();
                }
            }

            // The consent form is requested after the rating dialog may have been shown, and only
            // on this permission-granted path.
            showAdConsent();
        }

        // 拉取RemoteConfig数据
        RemoteConfig.fetch(view.getActivity());
    }

    /**
     * Touches no camera state: it only asks RatingPolicy whether to show the rating and, if so,
     * lets the view show it.
     */
    public void refreshCamera() {
        if (RatingPolicy.shouldShowRating()) {
            // 显示评分对话框
            view.showRating();
        }

    }

    /**
     * @param zoom    缩放倍数
     * @param fromUser 是否由用户拖动
     */
    public void onZoomBarChanged(int zoom, boolean fromUser) {
        // Nothing is saved or applied when the zoom bar was not moved by the user.
        if (fromUser) {
            // The level is saved before being applied, so restoreCameraState brings it back on the
            // next resume.
            AppSettings.getInstance().setMagnifyLevel(zoom);
            view.setZoom(zoom);
        }
    }

    /**
     * 拍照回调
     */
    public void onPictureTaken(PictureResult result) {
        // A null result shows the error toast. In both cases the progress dialog is dismissed
        // after the save attempt, so it closes on success and failure alike.
        if (result != null) {
            // 保存到媒体库
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // RELATIVE_PATH, which saveToMediaStore relies on, exists only from API 29 (Q).
                // Below that, saveToFile writes to a directory and asks the media scanner to index
                // the file.
                saveToMediaStore(result);
            } else {
                saveToFile(result);
            }
        } else {
            Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_taken_error, Toast.LENGTH_SHORT).show();
        }

        // 隐藏弹窗
        if (pictureDialog != null) {
            pictureDialog.dismiss();
        }
    }

    /**
     * 请求权限回调，如果已经获取相机权限，则恢复、刷新相机，
     * 否则申请权限
     */
    public void onPermissionsGranted() {
        // start also calls this, so the same restart logic runs on first display and after a
        // permission result.
        if (Permissions.hasCameraPermission(view.getActivity())) {
            // 刷新预览
            view.showCamera();

            // Order matters: the preview is restarted first, then the torch is turned on again,
            // and a freeze is ended before the preview starts again.
            if (live) {
                startPreview();
            }

            // torchOn is still set only if a flash tap happened since the last onResume;
            // turnOnTorch then clears live again and shows the flash icon.
            if (torchOn) {
                turnOnTorch();
            }

            // A frozen view is not kept: the freeze is ended and the preview reopened, leaving
            // frozen false and live true.
            if (frozen) {
                unfreeze();
                startPreview();
            }
        } else {
            // 显示权限被拒绝时，需要的界面
            view.hideCamera();

            // 关闭相机
            view.closeCamera();

            // 再次申请权限
            Permissions.requestCameraPermission(view.getActivity());
        }
    }

    /**
     * 根据ID，响应不同的点击事件
     *
     * @param id 控件ID
     */
    public void onAction(int id) {
        // An id that matches none of these branches falls through every check and does nothing.
        if (id == R.id.back_button) {
            // 返回
            close();
        } else if (id == R.id.switch_camera_button) {
            // 切换镜头
            switchCamera();
        } else if (id == R.id.zoom_out_button) {
            // 减小放大倍数
            zoomOut();
        } else if (id == R.id.zoom_in_button) {
            // 放大
            zoomIn();
        } else if (id == R.id.close_icon) {
            // 关闭相机
            handleCloseTap();
        } else if (id == R.id.flash_icon) {
            // 手电筒
            handleFlashTap();
        } else if (id == R.id.take_picture_button) {
            // 拍照
            takePicture();
        } else if (id == R.id.freeze_icon) {
            // 定格画面
            handleFreezeTap();
        } else if (id == R.id.settings_button) {
            // 进入设置
            openSettings();
        }
    }

    //-------------------------------------------------------------------------------
    // Internals
    //-------------------------------------------------------------------------------

    private void close() {
        // Only finishes the activity through the view; the flags and camera are not touched here.
        view.finish();
    }

    private void switchCamera() {
        // Apart from switching Camera state, also check permissions.
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        // Switch camera facing unless the camera is busy (0: back, 1: front).
        if (!view.isTakingPicture()) {
            // The new facing is written to AppSettings as well as the view, so restoreCameraState
            // and the front-lens check in handleFlashTap read the same value; any stored value
            // other than 0 switches to the back lens.
            if (AppSettings.getInstance().getFacing() == 0) {
                AppSettings.getInstance().setFacing(1);

                view.setFacing(Facing.FRONT);
            } else {
                AppSettings.getInstance().setFacing(0);

                view.setFacing(Facing.BACK);
            }
        }
    }

    /**
     * 放大（缩放倍数加1）
     */
    private void zoomIn() {
        // Steps from the view's current progress, not from the stored level, and clamps at 9; e.g.
        // progress 4 becomes 5 and progress 9 stays 9, and the result is saved and applied.
        int step = 1;
        int zoom = view.getZoomProgress() + step;
        if (zoom > 9) {
            zoom = 9;
        }
        AppSettings.getInstance().setMagnifyLevel(zoom);
        view.setZoom(zoom);
    }

    /**
     * 缩小（缩放倍数减1）
     */
    private void zoomOut() {
        // Clamps at 0, so progress 3 becomes 2 and 0 stays 0; zoomIn and onPinchZoom keep the same
        // 0 to 9 range.
        int step = 1;
        int zoom = view.getZoomProgress() - step;
        if (zoom < 0) {
            zoom = 0;
        }
        AppSettings.getInstance().setMagnifyLevel(zoom);
        view.setZoom(zoom);
    }

    /**
     * Without camera permission a request is made and settings are not opened.
     */
    private void openSettings() {
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        SettingsActivity.start(view.getActivity());
    }

    /**
     * 拍照
     */
    private void takePicture() {
        // The checks run in order: camera permission, storage permission below Android 10, the
        // freeze, a capture in progress, and an open camera. The first check that fails stops the
        // capture, and a closed camera stops it with no message.
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        // Android 9及以下检查文件读写权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On these releases saveToFile writes a plain file, which is why storage access is
            // checked only here.
            if (!Permissions.hasStoragePermission(view.getActivity())) {
                Permissions.requestStoragePermission(view.getActivity());
                return;
            }
        }

        // No picture can be taken while the view is frozen.
        if (frozen) {
            Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_video_taken_alert, Toast.LENGTH_SHORT).show();
            return;
        }

        // A tap during a running capture is ignored, so no second dialog or capture request is
        // made.
        if (view.isTakingPicture()) {
            return;
        }

        if (view.isCameraOpened()) {
            // The earlier dialog is dismissed before the field is overwritten so it is not left on
            // screen without a reference.
            if (pictureDialog != null) {
                pictureDialog.dismiss();
            }
            // 显示弹窗
            pictureDialog = new TakingPictureDialog(view.getActivity());
            pictureDialog.show();

            view.takePicture();
        }
    }

    /**
     * Matches an image by exact RELATIVE_PATH and DISPLAY_NAME and returns its id and DATA path.
     * The caller must close the cursor, and ContentResolver.query may return null.
     */
    private Cursor queryImage(String relativePath, String displayName) {
        // 按相对路径和文件名查询图片
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.RELATIVE_PATH + " = ? AND " + MediaStore.Images.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{relativePath, displayName};
        return MagnifyingGlassApplication.getContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, null);
    }

    /**
     * Writes the captured bytes to dir/fileName, replacing any file of that name, then opens
     * PictureActivity with the absolute path and requests a media scan. Failures are logged and
     * end in the error toast.
     */
    private void saveToFile(PictureResult result) {
        // 文件名
        String dir = FileNames.getDirectory();
        String fileName = FileNames.getFileName();

        // 保存至文件
        File path = new File(dir, fileName);

        FileOutputStream fos = null;
        try {
            // 如果存在就是删除
            if (path.exists()) {
                // An existing file of the same name is removed first, so the new capture replaces
                // it.
                path.delete();
            }
            if (!path.exists()) {
                path.createNewFile();
            }
            fos = new FileOutputStream(path);

            byte[] bytes = result.getData();
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            ErrorLogger.logException(e);
            path.delete();
        } finally {
            if (fos != null) {
                try {
                    // A close error is only logged; the exists check below still decides whether
                    // the picture is treated as saved.
                    fos.close();
                } catch (IOException e) {
                    ErrorLogger.logException(e);
                }
            }
        }

        // The picture counts as saved when the file exists after the write attempt; a failed write
        // deletes the empty or truncated file above.
        if (path.exists()) {
            Picture picture = new Picture();
            picture.setPath(path.getAbsolutePath());

            // Here the Picture carries only the absolute path, while the MediaStore branch also
            // sets a content Uri.
            PictureActivity.start(view.getActivity(), picture);

            // 通知媒体库更新
            MediaScanner.scanMediaFile(path.getAbsolutePath());
        } else {
            Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_taken_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First tries to overwrite an existing MediaStore row with the same relative path and name.
     * Only if no row is found, or writing to it throws, does it insert a new row, write the bytes
     * into it and look up the row's DATA path for the Picture.
     */
    private void saveToMediaStore(PictureResult result) {
        String relativePath = PathConstants.RELATIVE_PATH;
        String fileName = FileNames.getFileName();

        // 检查文件是否已经存在
        Cursor cursor = null;
        try {
            // A row with the same path and name is reused rather than inserting a second entry
            // under that name.
            cursor = queryImage(relativePath, fileName);

            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                // 获取已存在文件的URI并添加上文件ID(文件存在)
                Uri existingUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                if (existingUri != null) {
                    try {
                        // 写入数据至文件
                        try (OutputStream stream = MagnifyingGlassApplication.getContext().getContentResolver().openOutputStream(existingUri)) {
                            stream.write(result.getData());
                            stream.flush();
                        }

                        // 跳转到照片界面
                        Picture picture = new Picture();
                        picture.setUri(existingUri.toString());
                        picture.setPath(path);

                        PictureActivity.start(view.getActivity(), picture);

                        // Returning here skips the insert path, and the finally block still closes
                        // the cursor.
                        return;
                    } catch (Exception e) {
                        // A failed overwrite is only logged, and control falls through to insert a
                        // new row.
                        ErrorLogger.logException(e);
                    }
                }
            }
        } catch (Exception e1) {
            // Query or cursor errors are logged and the insert path is still tried.
            ErrorLogger.logException(e1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 插入新文件（文件不存在）
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The row is placed under PathConstants.RELATIVE_PATH, the same value queryImage
            // matches when it looks the row up again.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);

            // 保存至媒体库(新文件)
            ContentResolver resolver = MagnifyingGlassApplication.getContext().getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try {
                    try (OutputStream stream = resolver.openOutputStream(uri)) {
                        stream.write(result.getData());
                        stream.flush();
                    }
                } catch (Exception e1) {
                    ErrorLogger.logException(e1);
                    // Deleting the just-inserted row keeps an empty entry from staying in the
                    // media store after a failed write.
                    resolver.delete(uri, null, null);

                    Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_taken_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                // 查询保存后的文件路径
                Picture picture = new Picture();
                picture.setUri(uri.toString());
                try {
                    // The cursor from the first lookup was already closed in its finally block, so
                    // the variable is reused for a fresh query that fetches the new row's DATA
                    // path.
                    cursor = queryImage(relativePath, fileName);

                    // If the row is not found, the Picture keeps only its Uri, its path stays
                    // unset, and PictureActivity is still started.
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        // 设置文件路径
                        picture.setPath(path);
                    }
                } catch (Exception e2) {
                    ErrorLogger.logException(e2);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // 跳转逻辑
                PictureActivity.start(view.getActivity(), picture);
            } else {
                // 提示保存失败
                Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_taken_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // 异常
            ErrorLogger.logException(e);

            // Any failure in the insert steps ends in the same error toast as a null result.
            Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.picture_taken_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * From the live state a tap calls stopPreview and then turnOnTorch, leaving live false and
     * torchOn true. A second tap calls turnOffTorch, which sets live true and turns the flash off.
     */
    private void handleFlashTap() {
        // Check permissions first.
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        // Not available with the front camera (1).
        if (1 == AppSettings.getInstance().getFacing()) {
            // The check reads the facing stored by switchCamera, so it follows the last lens
            // chosen there.
            Toast.makeText(MagnifyingGlassApplication.getContext(), R.string.capture_alert, Toast.LENGTH_SHORT).show();
            return;
        }

        // The live preview and the freeze are ended first, then the torch is toggled.
        if (live) {
            stopPreview();
        }
        if (frozen) {
            unfreeze();
        }

        if (torchOn) {
            turnOffTorch();
        } else {
            turnOnTorch();
        }
    }

    /**
     * From live, a tap calls stopPreview and then freeze, giving frozen true and live false. A
     * second tap calls unfreeze, which clears frozen and reopens the preview through startPreview.
     */
    private void handleFreezeTap() {
        // Check permissions first.
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        // The live preview and the torch are ended before the freeze is toggled.
        if (live) {
            stopPreview();
        }

        if (torchOn) {
            turnOffTorch();
        }

        if (frozen) {
            unfreeze();
        } else {
            freeze();
        }
    }

    /**
     * From torch mode, turnOffTorch sets live true, so the next check stops the preview and the
     * tap ends with the camera closed. From a freeze, unfreeze reopens the preview and the same
     * check closes it. With no other mode active and live false, the tap starts the preview.
     */
    private void handleCloseTap() {
        // Check permissions first.
        if (!Permissions.hasCameraPermission(view.getActivity())) {
            Permissions.requestCameraPermission(view.getActivity());
            return;
        }

        // The torch and the freeze are ended before the live preview is toggled.
        if (torchOn) {
            turnOffTorch();
        }
        if (frozen) {
            unfreeze();
        }

        if (live) {
            stopPreview();
        } else {
            startPreview();
        }
    }

    /**
     * Each helper below sets its flags and makes one view call; the handlers change mode only
     * through them, so the flags match what the view was last told.
     */
    private void startPreview() {
        live = true;
        view.openCamera();
    }

    private void stopPreview() {
        live = false;
        view.closeCamera();
    }

    /**
     * Clears live without calling closeCamera; handleFreezeTap has already called stopPreview when
     * live was set.
     */
    private void freeze() {
        frozen = true;
        live = false;
        view.showFreezeIcon();

        Toast.makeText(view.getActivity(), R.string.video_process, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ending a freeze always restarts the live preview through startPreview, which sets live to
     * true.
     */
    private void unfreeze() {
        frozen = false;
        startPreview();
    }

    /**
     * Clears live without calling closeCamera; showFlashIcon is its only view call.
     */
    private void turnOnTorch() {
        torchOn = true;
        live = false;
        view.showFlashIcon();
    }

    /**
     * Sets live to true and turns the flash off on the view, but makes no openCamera call itself.
     */
    private void turnOffTorch() {
        torchOn = false;
        live = true;
        view.turnOffFlash();
    }

    /**
     * The consent form is requested only while ads can show, and that decision is logged under the
     * ump tag.
     */
    private void showAdConsent() {
        boolean canShowAd = AdManager.canShowAd();
        Log.i("ump", "canShowAd: " + canShowAd);
        if (canShowAd) {
            ConsentManager.getInstance().showConsent(view.getActivity());
        }
    }

    /**
     * Maps a pinch scale to a level from 0 to 9. The scale is clamped to 0..0.9, multiplied by 10
     * and truncated; e.g. 0.57 gives 5.7 and level 5, and 1.4 is clamped to 0.9 and gives 9. Null
     * bounds or fingers skip the update. The level is saved and set through setZoomProgress,
     * unlike the buttons, which call setZoom.
     */
    public void onPinchZoom(float pinchScale, float[] bounds, PointF[] fingers) {
        if (bounds == null || fingers == null) {
            return;
        }

        if (pinchScale < 0) {
            pinchScale = 0F;
        }
        // 0~9
        if (pinchScale > 0.9F) {
            pinchScale = 0.9F;
        }
        int zoom = (int) (pinchScale * 10);

        AppSettings.getInstance().setMagnifyLevel(zoom);
        view.setZoomProgress(zoom);
    }
}
