package unnamed;

import android.content.Context;

/**
 * Views of one kind made ahead of use on a worker thread and handed out one at a time.
 */
public interface PreCreateItem {
    /** Makes one more view ready. */
    void create(Context context);

    /** A ready view, or null when none is. */
    Object takeView();

    /** Whether fewer views are ready than wanted. */
    boolean needCreate();

    /** Milliseconds to wait before refilling after a view is taken; negative for no refill. */
    int getCreateDelay();
}
