// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior (Material Components is
// not served as a jar here). The sheet is a child of a CoordinatorLayout, lying at its bottom, and
// is moved with translationY: all in view when expanded, its peek height in view when collapsed.
// A vertical drag that starts on the sheet moves it and settles it expanded or collapsed.
package com.google.android.material.bottomsheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

public class BottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final V mView;
    private final ArrayList<BottomSheetCallback> mCallbacks = new ArrayList<>();
    private int mState = STATE_COLLAPSED;
    private int mPeekHeight;
    private boolean mTracking;
    private float mDownY;
    private float mDownTranslation;

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        // A view with another behavior or none gets a new BottomSheetBehavior installed here,
        // while Material throws IllegalArgumentException when the view is not associated with
        // BottomSheetBehavior.
        if (!(lp.getBehavior() instanceof BottomSheetBehavior)) {
            lp.setBehavior(new BottomSheetBehavior<>(view));
        }
        return (BottomSheetBehavior<V>) lp.getBehavior();
    }

    private BottomSheetBehavior(V view) {
        mView = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mState != STATE_DRAGGING) {
                    mView.setTranslationY(offsetFor(mState));
                }
            }
        });
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        mCallbacks.add(callback);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Every state is accepted here, STATE_DRAGGING too, and the sheet jumps to its place at
        // once; Material throws IllegalArgumentException for STATE_DRAGGING and animates through
        // STATE_SETTLING.
        if (state == mState) {
            return;
        }
        mState = state;
        if (state != STATE_DRAGGING) {
            mView.setTranslationY(offsetFor(state));
        }
        for (BottomSheetCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onStateChanged(mView, state);
        }
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
        if (mState != STATE_DRAGGING) {
            mView.setTranslationY(offsetFor(mState));
        }
    }

    private float collapsedOffset() {
        return Math.max(0, mView.getHeight() - mPeekHeight);
    }

    private float offsetFor(int state) {
        return state == STATE_EXPANDED ? 0 : collapsedOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        return onTouchEvent(parent, child, ev) && mState == STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTracking = true;
                mDownY = ev.getRawY();
                mDownTranslation = mView.getTranslationY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    return false;
                }
                float dy = ev.getRawY() - mDownY;
                if (mState != STATE_DRAGGING) {
                    if (Math.abs(dy) <= ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    setState(STATE_DRAGGING);
                    if (mState != STATE_DRAGGING) {
                        // A callback settled the sheet again: this drag has ended.
                        mTracking = false;
                        return false;
                    }
                }
                float collapsed = collapsedOffset();
                float translation = Math.max(0, Math.min(collapsed, mDownTranslation + dy));
                mView.setTranslationY(translation);
                for (BottomSheetCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onSlide(mView, collapsed == 0 ? 1f : (collapsed - translation) / collapsed);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mState == STATE_DRAGGING) {
                    // Settles by position alone: with a collapsed offset of 400, a release at 150
                    // (below 200) expands. Material also weighs the fling velocity.
                    setState(mView.getTranslationY() < collapsedOffset() / 2 ? STATE_EXPANDED : STATE_COLLAPSED);
                }
                return true;
            default:
                return false;
        }
    }
}
