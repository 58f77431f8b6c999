/*
 * Runs an action once, just before a view's next draw, then unregisters itself. attach registers
 * one instance as both the pre-draw and the attach-state listener. onPreDraw detaches first and
 * then runs the action, while detachment from the window unregisters it without running anything.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 实现view已经添加到窗口执行动作
 */
public final class OneShotPreDrawListener implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    private final View view;

    /**
     * Replaced on reattach, because the view's ViewTreeObserver can change once it joins a window.
     */
    private ViewTreeObserver observer;

    private final Runnable action;

    private OneShotPreDrawListener(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static OneShotPreDrawListener attach(View view, Runnable action) {
        if (view == null) throw new NullPointerException("view == null");
        OneShotPreDrawListener onDraw = new OneShotPreDrawListener(view, action);
        view.getViewTreeObserver().addOnPreDrawListener(onDraw);
        view.addOnAttachStateChangeListener(onDraw);
        return onDraw;
    }

    @Override
    public boolean onPreDraw() {
        detach();
        action.run();
        // Returning true lets the current draw go ahead.
        return true;
    }

    private void detach() {
        // A dead observer can no longer remove listeners, so the view's current observer is used
        // instead.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        observer = v.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        detach();
    }
}
