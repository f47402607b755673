/*
 * Presents one saved picture. init reads the Picture passed as the intent extra "PICTURE", shows
 * it, sets the touch-hint overlay and shows an ad when ads are allowed. Later clicks close, delete
 * or share that picture. init must run before onViewClick, because delete and share read the
 * picture it stores.
 */
package picturepresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;
import com.welteno.magnifyingglass.R;
import com.welteno.magnifyingglass.ad.manager.AdManager;
import com.welteno.magnifyingglass.picture.bean.Picture;

import app.util.AppSettings;
import app.util.MediaScanner;
import pictureview.PictureContract;

import java.io.File;

public class PicturePresenter {
    private final PictureContract view;
    private Picture picture;

    public PicturePresenter(PictureContract view) {
        this.view = view;
    }

    public void init(Intent intent) {
        picture = (Picture) intent.getSerializableExtra("PICTURE");
        view.showPicture(picture);
        // The touch hint shows until it was dismissed once.
        view.setOverlayVisibility(AppSettings.getInstance().isPictureScale() ? View.GONE : View.VISIBLE);
        if (AdManager.canShowAd()) {
            view.showAd();
        }
    }

    public void onViewClick(int id) {
        if (id == R.id.back_button) {
            view.finish();
        } else if (id == R.id.delete_button) {
            delete();
        } else if (id == R.id.share_button) {
            share();
        }
    }

    private void delete() {
        // From Android 10 (Q) on, the picture is removed through its content URI. Earlier versions
        // delete the file by its path and then pass that path to MediaScanner.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MagnifyingGlassApplication.getContext().getContentResolver().delete(Uri.parse(picture.getUri()), null, null);
        } else {
            new File(picture.getPath()).delete();
            MediaScanner.scanMediaFile(picture.getPath());
        }
        // The screen closes after deleting, whether or not the delete removed anything.
        view.finish();
    }

    private void share() {
        // Prefers the stored content URI and falls back to a file URI built from the path.
        Uri uri = picture.getUri() != null ? Uri.parse(picture.getUri()) : Uri.fromFile(new File(picture.getPath()));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app chosen to receive the share read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        view.getActivity().startActivity(Intent.createChooser(intent, null));
    }
}
