/*
 * Manages a ListView's header views, at most one per HeaderType. The constructor first adds an
 * empty placeholder header. Later headers come from the subclass's factory; each is linked back to
 * this manager and recorded in a map, so it can be updated or removed by type. A holder can also
 * remove its own view through removeHeaderView when its close button is tapped.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.user.manager.header.HeaderType;

import java.util.HashMap;

public abstract class HeaderManager {
    protected Activity activity;
    protected ListView listView;
    /**
     * Keyed by type; the placeholder is not stored here, so removeHeader cannot reach it.
     */
    private HashMap<HeaderType, HeaderViewHolder> headers = new HashMap<>();

    public HeaderManager(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        // Only the placeholder's view is kept, and its holder is dropped; the constructor uses the
        // concrete empty factory rather than createHeaderFactory.
        View emptyView = new EmptyHeaderFactory().createHeader(this.activity, this.listView, HeaderType.EMPTY, (HeaderCallback) null).getView();
        this.listView.addHeaderView(emptyView);
    }

    public final void addHeader(HeaderType headerType, HeaderCallback callback) {
        if (hasHeader(headerType)) {
            ProfileLogger.log("UserImpl", "HeaderManger", "error: holder is already added");
            return;
        }
        HeaderViewHolder holder = createHeaderFactory().createHeader(this.activity, this.listView, headerType, callback);
        // A failed holder is logged and dropped, and the list and map stay unchanged.
        if (holder == null || holder.getView() == null) {
            ProfileLogger.log("UserImpl", "HeaderManger", "error: holder is null or holder.getView() is null");
            return;
        }
        // Linking the manager before the view is added lets the holder's close button remove its
        // own view.
        holder.setManager(this);
        this.listView.addHeaderView(holder.getView());
        this.headers.put(headerType, holder);
    }

    protected abstract HeaderViewFactory createHeaderFactory();

    /**
     * Removes only the view and leaves the map untouched; removeHeader is the path that also drops
     * the map entry.
     */
    final void removeHeaderView(HeaderViewHolder headerViewHolder) {
        if (headerViewHolder != null) {
            this.listView.removeHeaderView(headerViewHolder.getView());
        }
    }

    public final void removeHeader(HeaderType headerType) {
        // The map entry is removed first; a type with no entry yields null, which removeHeaderView
        // ignores.
        removeHeaderView(this.headers.remove(headerType));
    }

    public final boolean hasHeader(HeaderType headerType) {
        return this.headers.get(headerType) != null;
    }

    /**
     * Nothing happens when no header of that type was added; the int and the object go to the
     * holder unchanged.
     */
    public final void updateHeader(HeaderType headerType, int i, Object obj) {
        HeaderViewHolder holder = this.headers.get(headerType);
        if (holder != null) {
            holder.updateData(i, obj);
        }
    }

    public final int getHeaderCount() {
        // Example: the placeholder plus two added headers gives 3 - 1 = 2.
        if (this.listView == null) {
            return 0;
        }
        // The empty placeholder header is not counted
        return this.listView.getHeaderViewsCount() - 1;
    }
}
