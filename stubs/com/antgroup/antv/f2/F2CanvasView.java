// Stand-in for the F2 chart library's canvas view (a renderer): a plain view that asks its adapter
// to draw when a draw is posted and passes touches on; it paints nothing itself.
package com.antgroup.antv.f2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class F2CanvasView extends View {

    public interface Adapter {
        void onCanvasDraw(F2CanvasView view);

        void onDestroy();
    }

    public interface OnCanvasTouchListener {
        void onTouch(F2CanvasView view, TouchEvent event);
    }

    /** A touch on the canvas. */
    public static class TouchEvent {
        public final MotionEvent motionEvent;

        public TouchEvent(MotionEvent motionEvent) {
            this.motionEvent = motionEvent;
        }
    }

    private Adapter adapter;
    private OnCanvasTouchListener touchListener;

    public F2CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCanvasContext() {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setOnCanvasTouchListener(OnCanvasTouchListener listener) {
        this.touchListener = listener;
    }

    /** Draws through the adapter on the view's next turn of the main thread. */
    public void postCanvasDraw() {
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.onCanvasDraw(F2CanvasView.this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(this, new TouchEvent(event));
            return true;
        }
        return super.onTouchEvent(event);
    }
}
