// Stand-in for androidx.core.content.ContextCompat (androidx.core AAR, not served here): the
// members the app calls, done by the platform's Context methods.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
