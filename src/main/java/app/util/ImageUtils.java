/*
 * Static helpers for loading, orienting and saving photos as Bitmaps. decodeBitmap caps the size
 * by decoding twice, first for bounds only and then with a power-of-two sample size.
 * readRotationDegrees turns the file's EXIF tag into the angle that rotateBitmap takes, so a
 * decoded image can be turned upright. saveBitmap writes a finished bitmap as a JPEG under
 * AppConstants.FOCUS_DIR and reports failure with an empty path.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * The EXIF orientation as a clockwise angle: 6 gives 90, 3 gives 180, 8 gives 270; anything
     * else, or an unreadable file, gives 0.
     */
    public static int readRotationDegrees(String path) {
        try {
            // A file with no orientation tag reads as ORIENTATION_NORMAL, which falls to the
            // default branch and gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Decodes the file for display, at most 1920 px on either side; null when it cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        return decodeSampledBitmap(path, 1920);
    }

    /**
     * Returns the source itself for a null bitmap or a 0 angle.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height in the new bitmap; true turns on
        // filtering for smoother edges.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes with the smallest power-of-two sample size that keeps both sides within maxSide.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated and the call
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int i = 0;
        // Shifting right by i divides by 2^i. For 4000 x 3000 with maxSide 1920, i=1 leaves 2000 x
        // 1500, still too wide, and i=2 leaves 1000 x 750, so the loop stops at 2 and inSampleSize
        // becomes 4.
        while (options.outWidth >> i > maxSide || options.outHeight >> i > maxSide) {
            ++i;
        }
        options.inSampleSize = 1 << i;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG named fileName into AppConstants.FOCUS_DIR and returns its path.
     * A null bitmap or a failed write gives "", never null.
     */
    public static String saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(AppConstants.FOCUS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
