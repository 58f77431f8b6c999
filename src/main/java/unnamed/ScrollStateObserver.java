package unnamed;

import android.view.View;

/**
 * Tells whether a scrolling container is moving, so its tiles can defer loading video until it
 * rests.
 */
public abstract class ScrollStateObserver<T extends View> {
    protected int scrollState;

    public ScrollStateObserver(T target) {
        attach(target);
    }

    public abstract boolean isScrolling();

    public abstract void attach(View target);

    public abstract void detach(View target);
}
