/*
 * Shows an image through one Matrix that maps the drawable into view coordinates. fitToCrop resets
 * the matrix to cover the crop box. The scroll and pinch detectors post moves and scales onto it,
 * and applyMatrix then clamps it so the box stays covered. getCropRect derives the box from
 * horizontalPadding and heightWidthScale, and cropBitmap renders the same matrix into a bitmap the
 * size of the box.
 */
package app.client.core.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image under the crop box that CropOverlayView draws: it starts scaled to cover the box and
 * centred on it, can be dragged and pinched, and always keeps the box covered.
 */
public class CropImageView extends AppCompatImageView {
    public int horizontalPadding;
    public double heightWidthScale = 1.0;
    public TextView rollView;
    public final Matrix imageMatrix = new Matrix();
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y are the movement since the previous scroll event, positive when the
                // finger moves left or up, so they are negated to make the image follow the
                // finger.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix(true);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                applyMatrix(true);
                return true;
            }
        });
    }

    /**
     * The same box CropOverlayView.onDraw computes.
     */
    public RectF getCropRect() {
        // The box spans the width minus the padding on each side and is centred vertically. For
        // example, a 1080x1920 view with padding 40 and scale 1.5 gives width 1000, height 1500
        // and offset (1920 - 1500) / 2 = 210, so the box is 40,210,1040,1710. The integer division
        // can lose a pixel.
        int cropWidth = getWidth() - horizontalPadding * 2;
        int verticalOffset = (getHeight() - (int) (cropWidth * heightWidthScale)) / 2;
        return new RectF(horizontalPadding, verticalOffset, getWidth() - horizontalPadding, getHeight() - verticalOffset);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fitToCrop();
    }

    public void setHeightWidthScale(double heightWidthScale) {
        this.heightWidthScale = heightWidthScale;
        fitToCrop();
    }

    /**
     * Enabled once the image was moved; rollback disables it again.
     */
    public void setRollView(TextView rollView) {
        this.rollView = rollView;
        rollView.setEnabled(false);
    }

    /**
     * Back to the starting fit for the given height/width scale.
     */
    public void rollback(float scale) {
        this.heightWidthScale = scale;
        fitToCrop();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToCrop();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box depends on the view size, so a resize refits the image and drops any pan or
        // zoom.
        fitToCrop();
    }

    // Scales the image to cover the box and centres it there.
    private void fitToCrop() {
        // Also reached from the super constructor, before the fields are set; the view has no size then.
        if (getWidth() == 0 || getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }
        RectF box = getCropRect();
        float width = getDrawable().getIntrinsicWidth();
        float height = getDrawable().getIntrinsicHeight();
        // The larger ratio makes both sides at least the box size. A 1000x1500 box and a 2000x1000
        // image give ratios 0.5 and 1.5, so the scale is 1.5 and the image becomes 3000x1500.
        float scale = Math.max(box.width() / width, box.height() / height);
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate(box.centerX() - width * scale / 2, box.centerY() - height * scale / 2);
        applyMatrix(false);
    }

    // Pulls the image back so it is not smaller than the box and leaves no gap at its edges.
    private void applyMatrix(boolean moved) {
        RectF box = getCropRect();
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        imageMatrix.mapRect(image);
        // Above 1 when a pinch has left the image smaller than the box along either side; growing
        // about the box centre restores cover.
        float minScale = Math.max(box.width() / image.width(), box.height() / image.height());
        if (minScale > 1) {
            imageMatrix.postScale(minScale, minScale, box.centerX(), box.centerY());
            image.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            imageMatrix.mapRect(image);
        }
        // After the scale the image is at least as wide as the box, so at most one side shows a
        // gap. A left edge at 100 with the box at 40 gives dx = -60. A right edge short of the box
        // shifts the image right, and otherwise dx is 0.
        float dx = image.left > box.left ? box.left - image.left : Math.max(box.right - image.right, 0);
        float dy = image.top > box.top ? box.top - image.top : Math.max(box.bottom - image.bottom, 0);
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
        if (rollView != null) {
            rollView.setEnabled(moved);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * The pixels inside the box as shown, or null while there is no image or no box.
     */
    public Bitmap cropBitmap() {
        RectF box = getCropRect();
        if (getDrawable() == null || box.width() <= 0 || box.height() <= 0) {
            return null;
        }
        // The result has the box's on-screen size, truncated to whole view pixels, not the image's
        // own resolution. Shifting by the box origin and applying the display matrix draws the
        // image as shown.
        Bitmap result = Bitmap.createBitmap((int) box.width(), (int) box.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-box.left, -box.top);
        canvas.concat(imageMatrix);
        getDrawable().draw(canvas);
        return result;
    }
}
