// Stand-in for androidx.constraintlayout.widget.ConstraintLayout (AndroidX is not served as a jar
// here): a plain FrameLayout the views sit in.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
