// Stand-in for com.dexafree.materialList.view.MaterialListView (MaterialList is not served as a jar here;
// AndroidX RecyclerView is not available, so this is a ListView).
package com.dexafree.materialList.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.dexafree.materialList.card.Card;

import com.dexafree.materialList.listeners.OnDismissCallback;
import com.dexafree.materialList.listeners.RecyclerItemClickListener;

/** A list of cards: item click and long click, swipe to dismiss, scrolling to a position. */
public class MaterialListView extends ListView {
    private final MaterialListAdapter adapter = new MaterialListAdapter(this);
    private final RecyclerItemClickListener itemTouchListener = new RecyclerItemClickListener();
    private OnDismissCallback dismissCallback;
    private final int touchSlop;
    private float downX, downY;
    private int swipedPosition = INVALID_POSITION;
    private boolean swiping;

    public MaterialListView(Context context) {
        this(context, null);
    }

    public MaterialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setDivider(null);
        setDividerHeight(0);
        setAdapter(adapter);
        setOnItemClickListener(itemTouchListener);
        setOnItemLongClickListener(itemTouchListener);
    }

    @Override
    public MaterialListAdapter getAdapter() {
        return adapter;
    }

    /** Told about each dismissed card with its former position. */
    public void setOnDismissCallback(OnDismissCallback callback) {
        dismissCallback = callback;
    }

    public OnDismissCallback getOnDismissCallback() {
        return dismissCallback;
    }

    /** One more item click / long click listener. */
    public void addOnItemTouchListener(RecyclerItemClickListener.OnItemClickListener listener) {
        itemTouchListener.add(listener);
    }

    public void scrollToPosition(int position) {
        if (adapter.getCount() > 0) setSelection(Math.min(position, adapter.getCount() - 1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swipedPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
            swiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!swiping) return super.onTouchEvent(ev);

        View child = getChildAt(swipedPosition - getFirstVisiblePosition());
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (child != null) {
                    child.setTranslationX(dx);
                    child.setAlpha(1f - Math.min(1f, Math.abs(dx) / getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                if (child != null) {
                    child.setTranslationX(0f);
                    child.setAlpha(1f);
                }
                // The card snaps back and is then removed without a slide-out animation, unlike
                // MaterialList, which animates a dismissed card off the screen.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f
                        && swipedPosition < adapter.getCount()) {
                    adapter.getItem(swipedPosition).dismiss();
                }
                swipedPosition = INVALID_POSITION;
                break;
        }
        return true;
    }

    /** A mostly horizontal move beyond the touch slop that started on a dismissible card. */
    private boolean isSwipe(MotionEvent ev) {
        if (swipedPosition == INVALID_POSITION || swipedPosition >= adapter.getCount()) return false;
        Card card = adapter.getItem(swipedPosition);
        float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
        return card.isDismissible() && dx > touchSlop && dx > 2 * dy;
    }
}
