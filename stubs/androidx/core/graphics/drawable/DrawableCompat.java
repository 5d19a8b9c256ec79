// Stand-in for androidx.core.graphics.drawable.DrawableCompat (AndroidX is not served as a jar
// here).
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
