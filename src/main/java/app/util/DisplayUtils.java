package app.util;

import android.content.Context;
import android.view.View;

public abstract class DisplayUtils {
    /**
     * Pixels to density-independent pixels, rounded.
     */
    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(px / density);
    }

    /**
     * The screen position of a point given in the view's own coordinates, written into out (a
     * new array when out is null) and returned.
     */
    public static int[] getScreenPoint(View view, int[] localPoint, int[] out) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] point = out == null ? new int[2] : out;
        point[0] = location[0] + localPoint[0];
        point[1] = location[1] + localPoint[1];
        return point;
    }
}
