/*
 * Widens the strip along a DrawerLayout's screen edge where a swipe starts to open the drawer.
 * Both methods reach private fields of DrawerLayout and its ViewDragHelper by reflection, looking
 * them up by name. The left-side method never shrinks the strip and gives up silently. The
 * right-side method sets an exact size and prints any failure.
 */
package app.util;

import android.app.Activity;
import android.graphics.Point;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

public class DrawerUtils
{
    public DrawerUtils() {
        super();
    }
    
    // Widens the left drawer's swipe edge to at least the given fraction of the screen width.
    public static void setLeftDrawerEdgeRatio(final Activity activity, final DrawerLayout drawerLayout, final float range) {
        if (activity != null && drawerLayout != null) {
            // Missing or inaccessible fields are ignored without logging. Other runtime
            // exceptions, such as a null dragger, still propagate.
            try {
                // getDeclaredField searches only the runtime class, not its superclasses, so on a
                // DrawerLayout subclass this throws NoSuchFieldException and nothing changes.
                final Field mDraggerField = drawerLayout.getClass().getDeclaredField("mLeftDragger");
                mDraggerField.setAccessible(true);
                final ViewDragHelper draggerObj = (ViewDragHelper)mDraggerField.get(drawerLayout);
                final Field mEdgeSizeField = draggerObj.getClass().getDeclaredField("mEdgeSize");
                mEdgeSizeField.setAccessible(true);
                final int oldEdge = mEdgeSizeField.getInt(draggerObj);
                final Point point = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(point);
                final int w = point.x;
                // Example: a 1080-pixel-wide screen with range 0.3 gives 324. The edge becomes 324
                // unless the existing edge is already larger.
                mEdgeSizeField.setInt(draggerObj, Math.max(oldEdge, (int)(w * range)));
            }
            catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException ex) {}
        }
    }
    
    /**
     * Sets the right edge to exactly edge, which can also shrink it. Any failure, including a null
     * drawerLayout, only prints a trace.
     */
    public static void setRightDrawerEdgeSize(final DrawerLayout drawerLayout, final int edge) {
        try {
            final Field mDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");
            mDraggerField.setAccessible(true);
            final ViewDragHelper draggerObj = (ViewDragHelper)mDraggerField.get(drawerLayout);
            final Field mEdgeSizeField = draggerObj.getClass().getDeclaredField("mEdgeSize");
            mEdgeSizeField.setAccessible(true);
            final int old = mEdgeSizeField.getInt(draggerObj);
            mEdgeSizeField.setInt(draggerObj, edge);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
