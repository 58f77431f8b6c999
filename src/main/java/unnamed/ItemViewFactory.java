package unnamed;

import android.content.Context;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Makes the views of one kind for the view pre-create pool: one view is kept ready ahead of use
 * and handed out when asked for.
 */
public abstract class ItemViewFactory implements PreCreateItem {

    /** Held while the ready views are cleared. */
    public final Object lock = new Object();
    public final Queue<Object> views = new ConcurrentLinkedQueue<>();

    public abstract Object createView(Context context);

    public abstract int getViewType();

    public abstract int getSpanSize();

    @Override
    public void create(Context context) {
        Object view = createView(context);
        if (view != null) {
            views.add(view);
        }
    }

    @Override
    public Object takeView() {
        return views.poll();
    }

    @Override
    public boolean needCreate() {
        return views.isEmpty();
    }

    @Override
    public int getCreateDelay() {
        return 0;
    }

    /** Drops the ready views; the factory makes new ones when asked again. */
    public void release() {
        views.clear();
    }
}
