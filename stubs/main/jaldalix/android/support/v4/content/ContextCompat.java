// Stand-in for the relocated support library (jaldalix.android.support.v4.content.ContextCompat):
// the permission check, done by the platform's Context.
package jaldalix.android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
}
