// Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout (AndroidX is not served as a
// jar here): a FrameLayout whose children can carry a Behavior in their LayoutParams; a touch that
// starts on such a child goes to its behavior first, which may take over the gesture from the
// child's own views (as BottomSheetBehavior does for a drag).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public abstract static class Behavior<V extends View> {
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
            return false;
        }

        public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
            return false;
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        private Behavior<?> mBehavior;

        /**
         * A layout_behavior attribute is not read from XML here, unlike AndroidX; a behavior comes
         * only from setBehavior.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public Behavior<?> getBehavior() {
            return mBehavior;
        }

        public void setBehavior(Behavior<?> behavior) {
            mBehavior = behavior;
        }
    }

    private View mTouchChild;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @SuppressWarnings("unchecked")
    private boolean toBehavior(MotionEvent ev, boolean intercept) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchChild = null;
            // Only the topmost visible child under the down point is asked; AndroidX offers
            // intercepts to every child with a behavior.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getVisibility() == VISIBLE && ((LayoutParams) child.getLayoutParams()).mBehavior != null
                        && ev.getX() >= child.getLeft() + child.getTranslationX()
                        && ev.getX() < child.getRight() + child.getTranslationX()
                        && ev.getY() >= child.getTop() + child.getTranslationY()
                        && ev.getY() < child.getBottom() + child.getTranslationY()) {
                    mTouchChild = child;
                    break;
                }
            }
        }
        if (mTouchChild == null) {
            return false;
        }
        Behavior<View> behavior = (Behavior<View>) ((LayoutParams) mTouchChild.getLayoutParams()).mBehavior;
        return intercept ? behavior.onInterceptTouchEvent(this, mTouchChild, ev)
                : behavior.onTouchEvent(this, mTouchChild, ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return toBehavior(ev, true) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return toBehavior(ev, false) || super.onTouchEvent(ev);
    }
}
