/*
 * Asks the system media scanner to index one file, given by path, by broadcasting a scan intent
 * carrying its file URI.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;

import com.welteno.magnifyingglass.MagnifyingGlassApplication;

import java.io.File;

public abstract class MediaScanner {
    public static void scanMediaFile(String path) {
        Uri uri = Uri.fromFile(new File(path));
        MagnifyingGlassApplication.getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
    }
}
