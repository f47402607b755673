/*
 * What PicturePresenter needs from the picture screen: activity, closing, picture, hint overlay,
 * ad.
 */
package pictureview;

import android.app.Activity;

import com.welteno.magnifyingglass.picture.bean.Picture;

public interface PictureContract {
    Activity getActivity();

    void finish();

    void showPicture(Picture picture);

    void setOverlayVisibility(int visibility);

    void showAd();
}
