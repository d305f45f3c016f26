/*
 * Returns screen width and height in pixels and the density factor, using DisplayMetrics first and
 * falling back to the Display when the metrics report a zero size.
 */
package dalvavel.quiz.teamsquiz;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

class ManageScreenSize {

    static int GetScreenWidth(Display display, DisplayMetrics displayMetrics) {
        int deviceWidth;
        // Falls back if either dimension is zero; on API 17 and later getRealSize gives the full
        // display size, and older versions use getWidth.
        if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                deviceWidth = size.x;
            } else {
                deviceWidth = display.getWidth();
            }
        } else {deviceWidth = displayMetrics.widthPixels;}
        return deviceWidth;
    }

    static int GetScreenHeight(Display display, DisplayMetrics displayMetrics) {
        int deviceHeight;
        // Same fallback as for width, checking both dimensions so width and height come from the
        // same source.
        if (displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                deviceHeight = size.y;
            } else {
                deviceHeight = display.getHeight();
            }
        } else {deviceHeight = displayMetrics.heightPixels;}
        return deviceHeight;
    }

    static float GetScreenDensity(DisplayMetrics displayMetrics) {
        // Scale from dp to pixels; callers divide pixel sizes by it to get sp values.
        return displayMetrics.density;
    }

}
