/*
 * Glide transformation that first center-crops a bitmap to the requested size and then redraws it
 * with rounded corners, optionally with a gray outline. transform hands the cropped bitmap from
 * CenterCrop to applyRoundCorners, which paints it through a shader onto a second ARGB_8888 bitmap
 * taken from the pool or newly created. Pixels outside the rounded rectangle stay transparent.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dorrerix.focus.R;
import com.dorrerix.focus.base.FocusApplication;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedBitmapTransform extends CenterCrop {

    /**
     * Read when the transform is constructed, so FocusApplication.appContext must already be set.
     */
    public float strokeWidth = FocusApplication.appContext.getResources().getDimension(R.dimen.dp1);
    /**
     * Corner radius in pixels, used for both the x and the y radius; 0 gives square corners.
     */
    public int                radius;
    /**
     * When true, a second pass strokes the same rounded rectangle in gray on top of the image.
     */
    public boolean drawBorder;

    public RoundedBitmapTransform(int radius) {

        this(radius, false);
    }

    public RoundedBitmapTransform(int radius, boolean drawBorder) {

        this.radius = radius;
        this.drawBorder = drawBorder;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth,
                              int outHeight) {
        // super.transform returns the bitmap already cropped to outWidth by outHeight, so corners
        // are rounded at the final size, not the source's.
        return applyRoundCorners(pool, super.transform(pool, source, outWidth, outHeight));
    }

    private Bitmap applyRoundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        } else {
            // Same size as the cropped input; ARGB_8888 keeps an alpha channel so the cut-off
            // corners can be transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // Because rectF matches the source size exactly, the shader maps the source one-to-one
            // and CLAMP only affects the outer edge.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0.0F, 0.0F, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);

            if (drawBorder) {
                paint = new Paint();
                paint.setDither(true);
                paint.setAntiAlias(true);
                paint.setColor(Color.GRAY);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                // A stroke is centered on the rectangle's edge, so about half of strokeWidth lies
                // outside the bitmap and is clipped.
                canvas.drawRoundRect(rectF, radius, radius, paint);
            }
            return result;
        }
    }
}
