package common;

import android.graphics.Bitmap;

/**
 * The one picture slot the screens hand on: the picked photo, then the cut-out.
 */
public class ImageHolder {
    /**
     * Static, so it lives as long as the process and each screen overwrites it.
     */
    public static Bitmap image;
}
