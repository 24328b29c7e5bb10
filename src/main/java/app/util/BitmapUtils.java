/*
 * Decodes, resizes, compresses, rotates and reshapes Android bitmaps taken from files, URLs and
 * other bitmaps. Most decoders make two passes. The first uses inJustDecodeBounds to read only the
 * width and height, and the second does a real decode with an inSampleSize worked out from those
 * sizes. The compression helpers re-encode into in-memory JPEG or PNG buffers and measure them in
 * whole kilobytes. Network loading runs either on the calling thread or on a new thread that
 * reports through the single static callback.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BitmapUtils
{
    /**
     * One listener is shared by all callers, and setting it replaces any earlier one.
     * loadBitmapAsync reads it only after its decode finishes.
     */
    public static BitmapCallback callback;
    
    public static BitmapCallback getCallback() {
        return BitmapUtils.callback;
    }
    
    public static void setCallback(final BitmapCallback callback) {
        BitmapUtils.callback = callback;
    }
    
    // Lowers the JPEG quality step by step until the data is at most 32 KB.
    public static byte[] compressToLimit(final Bitmap image) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int quality = 100;
        // Size is whole KB by integer division, so up to 33791 bytes passes. Quality is lowered
        // after each use, so the first pass re-encodes at 100 again, then 90, 80 and so on, down
        // to 0; what is still larger at 0 is returned as it is.
        while (out.toByteArray().length / 1024 > 32 && quality >= 0) {
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        }
        Logger.verbose("compressImage", "baos: " + out.toByteArray().length);
        return out.toByteArray();
    }
    
    /**
     * Makes a small JPEG in three steps. It encodes at full quality and drops to quality 50 if the
     * result is over 1024 KB. It then decodes that data downsampled so the longer side nears 200
     * pixels. Finally it squeezes the result under the 32 KB limit.
     */
    public static byte[] compressToThumbnailBytes(Bitmap image) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (out.toByteArray().length / 1024 > 1024) {
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        final ByteArrayInputStream isBm = new ByteArrayInputStream(out.toByteArray());
        final BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        final int w = newOpts.outWidth;
        final int h = newOpts.outHeight;
        final int ww = 200;
        final int hh = 200;
        int inSampleSize = 1;
        // Example: 1000 x 800 gives 1000 / 200 = 5. The decoder rounds a sample size down to a
        // power of two, so it decodes at 4, giving 250 x 200. A square image matches neither
        // branch and keeps a size of 1.
        if (w > h && w > ww) {
            inSampleSize = (int)(w / (float)ww);
        }
        else if (w < h && h > hh) {
            inSampleSize = (int)(newOpts.outHeight / (float)hh);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        newOpts.inSampleSize = inSampleSize;
        // Decodes from a fresh stream over the same bytes because the bounds pass has already read
        // the first one.
        image = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, newOpts);
        return compressToLimit(image);
    }
    
    // Decodes with a power-of-two sample size so neither side exceeds bound; very elongated images give null.
    public static Bitmap decodeBounded(final String file, final int bound) {
        // Any exception or OutOfMemoryError in this block makes the method return null; only
        // exceptions print a stack trace.
        try {
            final BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(new File(file)));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            // These are integer divisions. 5000 x 1000 gives 5 and is rejected, while 4900 x 1000
            // gives 4 and passes.
            if (options.outWidth / options.outHeight > 4 || options.outHeight / options.outWidth > 4) {
                return null;
            }
            int i = 0;
            // Example with bound 1024: 4000 x 3000 needs i = 2 to reach 1000 x 750, so
            // inSampleSize becomes 4.
            while (options.outWidth >> i > bound || options.outHeight >> i > bound) {
                ++i;
            }
            // Reopens the file because the bounds pass has already read from the first stream and
            // closed it.
            final BufferedInputStream inputStream2 = new BufferedInputStream(new FileInputStream(new File(file)));
            options.inSampleSize = (int)Math.pow(2.0, i);
            // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inJustDecodeBounds = false;
            final Bitmap result = BitmapFactory.decodeStream(inputStream2, null, options);
            inputStream2.close();
            return result;
        }
        catch (OutOfMemoryError e) {
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
    
    /**
     * Decodes a file with the power-of-two sample size from calculateInSampleSize. When the image
     * is at least width x height, the result is too.
     */
    public static Bitmap decodeFileSampled(final String file, final int width, final int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }
    
    /**
     * Shrinks a bitmap toward a 480 x 800 frame and calls itself while its input encodes to more
     * than 32 KB as PNG. The caller's sampleSize is used for square images, for landscape images
     * at most 480 wide, and for portrait images at most 800 high.
     */
    public static Bitmap decodeScaled(final Bitmap input, final int sampleSize) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (out.toByteArray().length / 1024 > 32) {
            out.reset();
            input.compress(Bitmap.CompressFormat.JPEG, 50, out);
        }
        final ByteArrayInputStream isBm = new ByteArrayInputStream(out.toByteArray());
        final BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        final int w = newOpts.outWidth;
        final int h = newOpts.outHeight;
        final double ww = 480.0;
        final double hh = 800.0;
        int inSampleSize = sampleSize;
        if (w > h && w > ww) {
            // Example: a 1920 x 1080 landscape input gives 1920 / 480.0 = 4 and decodes at 480 x
            // 270.
            inSampleSize = (int)(w / ww);
        }
        else {
            inSampleSize = sampleSize;
            if (w < h) {
                inSampleSize = sampleSize;
                if (newOpts.outHeight > hh) {
                    inSampleSize = (int)(newOpts.outHeight / hh);
                }
            }
        }
        newOpts.inSampleSize = inSampleSize;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(out.toByteArray());
        final Bitmap scaled = BitmapFactory.decodeStream(byteArrayInputStream, null, newOpts);
        // The size check is made on this call's input; the scaled result is passed on when it was
        // too big and this pass shrank it (a sample size above 1), else returned.
        final ByteArrayOutputStream check = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.PNG, 100, check);
        if (check.toByteArray().length / 1024 > 32 && inSampleSize > 1) {
            return decodeScaled(scaled, inSampleSize);
        }
        return scaled;
    }
    
    /**
     * Downloads and decodes an image on the calling thread. Any failure gives null, including a
     * non-HTTP URL failing the cast and Android's network-on-main-thread check when called from
     * the main thread.
     */
    public static Bitmap downloadBitmap(final String imgPath) {
        Bitmap bmp = null;
        try {
            final URLConnection conn = new URL(imgPath).openConnection();
            final int length = ((HttpURLConnection)conn).getContentLength();
            conn.connect();
            final InputStream is = conn.getInputStream();
            // The content length is -1 when the server does not send it.
            final BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            bmp = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
    
    /**
     * Doubles the sample size while halving both sides still leaves them at least the requested
     * size. Example: 4000 x 3000 asked for 1000 x 750 has halves 2000 x 1500. The check passes at
     * sizes 1 and 2 and fails at 4, so 4 is returned and the image decodes at exactly 1000 x 750.
     */
    public static int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            for (int halfWidth = width / 2; halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth; inSampleSize *= 2) {}
        }
        return inSampleSize;
    }
    
    /**
     * Runs decodeBounded with a 1024-pixel bound. The catches here only see errors that
     * decodeBounded does not already catch.
     */
    public static Bitmap loadBitmapSafe(final String file) {
        try {
            return decodeBounded(file, 1024);
        }
        catch (OutOfMemoryError e) {
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }
    
    /**
     * Each call starts a new thread that decodes the URL at a quarter of its width and height. The
     * bitmap, possibly null, goes to the callback on that background thread. A failure only prints
     * a trace, and the callback is not called.
     */
    public static void loadBitmapAsync(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final InputStream is = new URL(url).openConnection().getInputStream();
                    final BitmapFactory.Options ops = new BitmapFactory.Options();
                    ops.inSampleSize = 4;
                    final Bitmap bitmap = BitmapFactory.decodeStream(is, null, ops);
                    is.close();
                    if (BitmapUtils.getCallback() != null) {
                        BitmapUtils.getCallback().onBitmapLoaded(bitmap);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    public static Bitmap loadRotatedBitmap(final String filePath, final int width, final int height) {
        final Bitmap bitmap = decodeFileSampled(filePath, width, height);
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        int rotate = 0;
        if (exifInterface != null) {
            // Only the three plain rotations are handled. Mirrored orientations, normal, undefined
            // and a failed EXIF read all leave rotate at 0, and the bitmap is returned as decoded.
            final int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (ori != ExifInterface.ORIENTATION_ROTATE_180) {
                if (ori != ExifInterface.ORIENTATION_ROTATE_90) {
                    if (ori == ExifInterface.ORIENTATION_ROTATE_270) {
                        rotate = 270;
                    }
                }
                else {
                    rotate = 90;
                }
            }
            else {
                rotate = 180;
            }
        }
        if (rotate == 0) {
            return bitmap;
        }
        final Matrix m = new Matrix();
        m.postRotate(rotate);
        // Builds a new rotated bitmap with filtering; for 90 and 270 degrees its width and height
        // swap. The sampled bitmap is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
    
    /**
     * PNG is lossless and ignores the quality value. When shouldRecycle is true the bitmap is
     * recycled after encoding and must not be used again.
     */
    public static byte[] toPngBytes(final Bitmap bitmap, final boolean shouldRecycle) {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (shouldRecycle) {
            bitmap.recycle();
        }
        final byte[] data = baos.toByteArray();
        try {
            baos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
    
    /**
     * Returns a new ARGB_8888 bitmap of the same size, with the corners outside the rounded
     * rectangle transparent. The input bitmap is left unchanged.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, final int radiusX, final int radiusY) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // radiusX and radiusY are the x and y corner radii; the opaque white fill serves as the
        // mask.
        canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
        // SRC_IN keeps source pixels only where the mask already drawn is opaque, which cuts the
        // bitmap to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    
    /**
     * Receives the result of loadBitmapAsync.
     */
    public interface BitmapCallback
    {
        void onBitmapLoaded(final Bitmap bitmap);
    }
}
