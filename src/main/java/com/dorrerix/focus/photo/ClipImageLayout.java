/*
 * Crop widget that stacks a CropImageView and a CropOverlayView, both filling the layout, and
 * keeps them in step. The height-to-width ratio and the horizontal padding go to both children,
 * while bitmap, rollback and crop calls go to the image view alone.
 */
package com.dorrerix.focus.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.client.core.photo.CropImageView;
import app.photo.CropOverlayView;

public class ClipImageLayout extends RelativeLayout {
    public CropImageView cropImageView;
    public CropOverlayView overlayView;

    /**
     * Holds 20 as dp until the constructor converts it to pixels; at a screen density of 2.0 it
     * becomes 40.
     */
    public int horizontalPadding = 20;
    public double heightWidthScale = 1.0;

    public ClipImageLayout(Context context, AttributeSet attr) {
        super(context, attr);
        cropImageView = new CropImageView(context);
        overlayView = new CropOverlayView(context);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(cropImageView, lp);
        // The overlay is added second, so it draws above the image.
        this.addView(overlayView, lp);

        // The (int) cast truncates: 20dp at density 1.5 gives exactly 30 px, and at 1.33 gives
        // 26.6, stored as 26.
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
                        .getDisplayMetrics());

        cropImageView.setHorizontalPadding(horizontalPadding);
        overlayView.setHorizontalPadding(horizontalPadding);
    }

    public void rollback(float scale) {
        cropImageView.rollback(scale);
    }

    public Bitmap getCroppedBitmap() {
        return cropImageView.cropBitmap();
    }

    /**
     * Stores the ratio and gives both children the same value.
     */
    public void setHeightWidthScale(double hwScale) {
        this.heightWidthScale = hwScale;
        cropImageView.setHeightWidthScale(hwScale);
        overlayView.setHeightWidthScale(hwScale);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setImageBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        cropImageView.setImageDrawable(drawable);
    }

    public void setRollView(TextView rollbackView) {
        cropImageView.setRollView(rollbackView);
    }
}
