// Stand-in for the Android support library's ActivityCompat (no registry here serves support-v4):
// hands on to the platform's permission check.
package android.support.v4.app;

import android.content.Context;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
