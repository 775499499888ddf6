/*
 * Listens to every touch that reaches a RecyclerView before the list handles it.
 * onInterceptTouchEvent finds the row under the finger and passes the event to a GestureDetector;
 * when the detector reports a finished tap, onClick fires with that row. A long press is reported
 * from the detector's own callback, which looks up the row again from the press position. Both
 * callbacks need the row's adapter position and a non-null ClickListener.
 */
package com.brironia.icma_android.instruments.fragment;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView row into ClickListener calls with the row's view
 * and adapter position. Touches outside any row are ignored, and no touch is consumed.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;
    private final RecyclerView recyclerView;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        this.recyclerView = recyclerView;
        // Built once per listener; the anonymous callbacks read the recyclerView and clickListener
        // captured here.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent report true when a tap is
                // released, which is the case onInterceptTouchEvent waits for before calling
                // onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Called by the detector after the finger has been held still; the row is found
                // from the press coordinates, so pressing between rows does nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // A row without an adapter position, for example one being removed while the
                    // adapter updates, is skipped.
                    if (position != RecyclerView.NO_POSITION) {
                        clickListener.onLongClick(child, position);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The checks short-circuit: events over no row, or with no listener, never reach the
        // detector.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION) {
                clickListener.onClick(child, position, recyclerView);
            }
        }
        // Returning false leaves scrolling and the rows' own handlers working; RecyclerView then
        // never calls onTouchEvent below for this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Receives the tapped or long-pressed row's view and adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position, RecyclerView recyclerView);

        void onLongClick(View view, int position);
    }
}
