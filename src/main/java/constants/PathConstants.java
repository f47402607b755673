package constants;

import android.os.Environment;

/**
 * The trailing slash stays in the path; FileNames joins the path under external storage.
 */
public class PathConstants {
    /**
     * The app's folder under Pictures, as the media store's relative path.
     */
    public static final String RELATIVE_PATH = Environment.DIRECTORY_PICTURES + "/MagnifyingGlass/";
}
