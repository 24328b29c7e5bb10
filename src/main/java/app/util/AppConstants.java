/*
 * Holds shared constants for photo selection and for the app's storage folder. FOCUS_DIR is
 * computed once when the class loads: the external storage root's absolute path followed by
 * /focus.
 */
package app.util;

import android.os.Environment;

public class AppConstants
{
    public static final String ACTION_DELETE = "DELETE";
    public static final String ACTION_RESELECT = "RESELECT";
    public static final String FOCUS_DIR;
    public static final int MAX_PHOTO_COUNT = 4;
    public static final String SELECTED_PHOTO_LIST_KEY = "sel_photo_list";
    
    static {
        final StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/focus");
        FOCUS_DIR = sb.toString();
    }
    
    public AppConstants() {
        super();
    }
}
