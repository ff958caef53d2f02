// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipe), written from the app's calls.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * The last child is the surface; the bottom views (direct children, registered per edge with
 * addDrag) lie under it. A horizontal drag moves the surface (translationX) and reveals the bottom
 * view of that edge, whose width is how far the layout opens. Only Left and Right are dragged.
 */
public class SwipeLayout extends FrameLayout {
    public enum ShowMode { LayDown, PullOut }
    public enum DragEdge { Left, Right, Top, Bottom }

    /** Told the new state each time the layout opens or closes (used by the adapters' item manager). */
    public interface OpenListener {
        void onOpenChanged(boolean open);
    }

    private final Map<DragEdge, View> edges = new EnumMap<>(DragEdge.class);
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private DragEdge openEdge;
    private OpenListener openListener;
    private ValueAnimator animator;
    private boolean dragging;
    private float downX, downY, startX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public void addDrag(DragEdge edge, View view) {
        edges.put(edge, view);
        requestLayout();
    }

    public void setOpenListener(OpenListener listener) {
        openListener = listener;
    }

    /** Opens at once on the Right edge, or the Left one when Right has no view. */
    public void open() {
        settle(edges.get(DragEdge.Right) != null ? DragEdge.Right : DragEdge.Left, false);
    }

    /**
     * The close happens at once. In the library, close() with no argument animates.
     */
    public void close() {
        close(false);
    }

    public void close(boolean smooth) {
        settle(null, smooth);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        View r = edges.get(DragEdge.Right), l = edges.get(DragEdge.Left);
        if (r != null && r.getParent() == this) {
            r.layout(width - r.getMeasuredWidth(), r.getTop(), width, r.getBottom());
        }
        if (l != null && l.getParent() == this) {
            l.layout(0, l.getTop(), l.getMeasuredWidth(), l.getBottom());
        }
        if (!dragging && (animator == null || !animator.isRunning())) {
            moveTo(targetX(openEdge));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    float x = startX + ev.getX() - downX;
                    moveTo(Math.max(targetX(DragEdge.Right), Math.min(targetX(DragEdge.Left), x)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    float x = getSurfaceView().getTranslationX();
                    if (x < 0 && -x > -targetX(DragEdge.Right) / 2) {
                        settle(DragEdge.Right, true);
                    } else if (x > 0 && x > targetX(DragEdge.Left) / 2) {
                        settle(DragEdge.Left, true);
                    } else {
                        settle(null, true);
                    }
                }
                break;
        }
        return true;
    }

    private void down(MotionEvent ev) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = false;
        downX = ev.getX();
        downY = ev.getY();
        startX = getSurfaceView().getTranslationX();
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && (targetX(DragEdge.Right) != 0 || targetX(DragEdge.Left) != 0)) {
            dragging = true;
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /** Surface translation when open on that edge (0 when closed or the edge has no view). */
    private float targetX(DragEdge edge) {
        View v = edge == null ? null : edges.get(edge);
        if (v == null || (edge != DragEdge.Left && edge != DragEdge.Right)) {
            return 0;
        }
        return edge == DragEdge.Right ? -v.getWidth() : v.getWidth();
    }

    private void settle(DragEdge edge, boolean smooth) {
        if (animator != null) {
            animator.cancel();
        }
        boolean wasOpen = openEdge != null;
        openEdge = (edge == DragEdge.Left || edge == DragEdge.Right) && edges.get(edge) != null ? edge : null;
        float to = targetX(openEdge);
        if (smooth) {
            animator = ValueAnimator.ofFloat(getSurfaceView().getTranslationX(), to);
            animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
            animator.start();
        } else {
            moveTo(to);
        }
        if (openListener != null && wasOpen != (openEdge != null)) {
            openListener.onOpenChanged(openEdge != null);
        }
    }

    private void moveTo(float x) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(x);
        View r = edges.get(DragEdge.Right), l = edges.get(DragEdge.Left);
        if (r != null) {
            r.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
            r.setTranslationX(showMode == ShowMode.PullOut ? r.getWidth() + x : 0);
        }
        if (l != null) {
            l.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
            l.setTranslationX(showMode == ShowMode.PullOut ? x - l.getWidth() : 0);
        }
    }
}
