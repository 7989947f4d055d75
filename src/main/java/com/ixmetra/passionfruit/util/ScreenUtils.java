/*
 * Returns the display width in pixels as reported by the context's resources.
 */
package com.ixmetra.passionfruit.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
