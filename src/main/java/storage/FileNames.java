package storage;

import android.os.Environment;

import constants.PathConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNames {
    /**
     * The app's picture folder on external storage, created when missing.
     */
    public static String getDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), PathConstants.RELATIVE_PATH);
        // mkdirs also creates missing parents and leaves an existing folder as it is.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A new picture name from the current time, e.g. IMG_20240131_142501_123.jpg.
     */
    public static String getFileName() {
        // Locale.US keeps the digits ASCII in any device language, and the milliseconds keep names
        // from the same second apart.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
