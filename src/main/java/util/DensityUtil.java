package util;

import android.content.Context;

/**
 * Converts dp to pixels by the display density and rounds the result; 3 dp at density 1.5 gives
 * 4.5, which rounds to 5 px.
 */
public abstract class DensityUtil {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
