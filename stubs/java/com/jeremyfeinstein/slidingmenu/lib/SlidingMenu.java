/*
 * Small replacement for the SlidingMenu library's side-menu view. That library is not served by any
 * Maven registry, so this class was written here from its callers (MainActivity) and has only the
 * members they use.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A container holding two views: the menu ("behind") at the left edge and the content ("above")
 * on top of it. While the menu is hidden the content covers the whole container and the menu is
 * invisible. {@link #toggle()} slides the content aside by the behind width so the menu shows
 * beside it, and slides it back again.
 *
 * <p>With {@link #TOUCHMODE_FULLSCREEN} a rightward swipe anywhere on the content opens the menu.
 * While the menu is showing, a tap on the content or a leftward swipe closes it.</p>
 */
public class SlidingMenu extends FrameLayout {

    /** Touch mode for the content: a swipe anywhere on it opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final long ANIMATION_MS = 250;
    private static final int SHADOW_COLOR = 0x55000000;

    private final FrameLayout behind;
    private final View shadow;
    private final FrameLayout above;

    private int behindWidth;
    private int shadowWidth;
    private float fadeDegree;
    private int touchModeAbove;

    /** Whether the menu is (or is moving to being) shown. */
    private boolean showing;
    /** How far the menu is open, 0 (hidden) to 1 (fully shown). */
    private float openFraction;
    private ValueAnimator animator;

    // touch tracking
    private final int touchSlop;
    private float downX;
    private float downY;
    private float downFraction;
    private boolean dragging;
    private boolean tapToClose;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));

        above = new FrameLayout(context);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        shadow = new View(context);
        shadow.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {0x00000000, SHADOW_COLOR}));
        shadow.setVisibility(INVISIBLE);
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.LEFT));
    }

    /**
     * Sets the width of the shadow drawn along the content's edge while the menu shows.
     *
     * @param resId a dimension resource
     */
    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        ViewGroup.LayoutParams lp = shadow.getLayoutParams();
        lp.width = shadowWidth;
        shadow.setLayoutParams(lp);
        applyFraction(openFraction);
    }

    /**
     * Sets how wide the menu is, in pixels; the content slides aside by this much when the menu
     * shows.
     */
    public void setBehindWidth(int width) {
        behindWidth = width;
        ViewGroup.LayoutParams lp = behind.getLayoutParams();
        lp.width = width;
        behind.setLayoutParams(lp);
        applyFraction(openFraction);
    }

    /**
     * Sets how much the menu is faded while partly open, from 0 (no fading) to 1 (fully
     * transparent when about to close).
     */
    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        applyFraction(openFraction);
    }

    /**
     * Sets how the content reacts to swipes. {@link #TOUCHMODE_FULLSCREEN} lets a swipe anywhere on
     * it open the menu; any other value turns swipe-to-open off.
     */
    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** @return true if the menu is shown (or is sliding open) */
    public boolean isMenuShowing() {
        return showing;
    }

    /** Shows the menu if it is hidden, hides it if it is shown. */
    public void toggle() {
        setShowing(!showing, true);
    }

    // ---- used by SlidingFragmentActivity ----

    /** Puts the activity's content into the container above the menu, replacing what was there. */
    public void setContent(View view, ViewGroup.LayoutParams params) {
        above.removeAllViews();
        if (params != null) {
            above.addView(view, params);
        } else {
            above.addView(view);
        }
    }

    /** Container that holds the activity's content. */
    public ViewGroup getContentContainer() {
        return above;
    }

    /** Puts the menu view into the container behind the content, replacing what was there. */
    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Container that holds the menu view. */
    public ViewGroup getMenuContainer() {
        return behind;
    }

    // ---- internals ----

    private int effectiveBehindWidth() {
        if (behindWidth > 0) {
            return behindWidth;
        }
        return getWidth() * 3 / 4;
    }

    private void setShowing(boolean show, boolean animate) {
        showing = show;
        float target = show ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate || !isLaidOut() || getWindowToken() == null) {
            applyFraction(target);
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration((long) (ANIMATION_MS * Math.abs(target - openFraction)));
        animator.addUpdateListener(a -> applyFraction((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void applyFraction(float fraction) {
        openFraction = Math.max(0f, Math.min(1f, fraction));
        float offset = effectiveBehindWidth() * openFraction;
        above.setTranslationX(offset);
        shadow.setTranslationX(offset - shadowWidth);
        boolean visible = openFraction > 0f;
        behind.setVisibility(visible ? VISIBLE : INVISIBLE);
        shadow.setVisibility(visible && shadowWidth > 0 ? VISIBLE : INVISIBLE);
        behind.setAlpha(1f - fadeDegree * (1f - openFraction));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keeps the content's offset right when the default width depends on the size
        applyFraction(openFraction);
    }

    private boolean onContent(float x) {
        return x >= above.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                // while the menu shows, touches on the content close it instead of reaching it
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    int width = effectiveBehindWidth();
                    if (width > 0) {
                        applyFraction(downFraction + (ev.getX() - downX) / width);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    setShowing(openFraction > 0.5f, true);
                } else if (tapToClose && showing) {
                    setShowing(false, true);
                }
                dragging = false;
                tapToClose = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    setShowing(showing, true);
                }
                dragging = false;
                tapToClose = false;
                return true;
            default:
                return true;
        }
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downFraction = openFraction;
        dragging = false;
        tapToClose = showing && onContent(downX);
    }

    private boolean checkDragStart(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        boolean opening = !showing && dx > 0 && touchModeAbove == TOUCHMODE_FULLSCREEN;
        boolean closing = showing && dx < 0;
        if (opening || closing) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            dragging = true;
            downX = ev.getX();
            downFraction = openFraction;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
