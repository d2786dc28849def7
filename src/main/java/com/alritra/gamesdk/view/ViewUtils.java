package com.alritra.gamesdk.view;

import android.content.Context;

public final class ViewUtils {
    /** dp to pixels at the display's density, rounded. */
    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 rounds instead of truncating: 3 dp at density 1.5 is 4.5, which gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
