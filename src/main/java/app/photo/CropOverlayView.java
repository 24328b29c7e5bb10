/*
 * Draws a crop frame over its content. Four semi-transparent black rectangles darken everything
 * outside a centered box, then a white stroked rectangle outlines the box. The box spans the view
 * width minus horizontalPadding on each side, and its height is that width times heightWidthScale,
 * centered vertically. Both values are recomputed from the current size on every draw.
 */
package app.photo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CropOverlayView extends View {
    public int horizontalPadding;
    public int verticalOffset;
    public int cropWidth;
    public int strokeColor = Color.parseColor("#FFFFFF");
    public double heightWidthScale;
    public Paint paint;
    public int strokeWidth = 1;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 1 dp default is turned into pixels once, here; any value written to strokeWidth
        // later is used as pixels.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cropWidth = getWidth() - horizontalPadding * 2;
        // Example: a width of 1080, padding of 40, scale of 0.75 and height of 1750 give a
        // cropWidth of 1000, a box height of 750 and a verticalOffset of 500. The box then runs
        // from y 500 to y 1250.
        verticalOffset = (getHeight() - (int) (cropWidth * heightWidthScale)) / 2;
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint); // LEFT
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint); // RIGHT
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset, paint); // TOP
        canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth() - horizontalPadding, getHeight(), paint); // BOTTOM
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalOffset, getWidth() - horizontalPadding, getHeight() - verticalOffset, paint); // BORDER
    }

    /**
     * The new value takes effect on the next onDraw; this setter does not request a redraw.
     */
    public void setHeightWidthScale(double heightWidthScale) {
        this.heightWidthScale = heightWidthScale;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
