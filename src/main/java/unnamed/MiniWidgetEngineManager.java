/*
 * Keeps, per Context, one MiniWidgetDXEngine and the set of widgets using it. obtain creates the
 * entry on first use, and release destroys the engine once the set empties. Both methods are
 * synchronized because a WeakHashMap is not thread-safe, and the weak keys let an entry go once
 * its Context is otherwise unreferenced.
 */
package unnamed;

import android.content.Context;

import com.alibaba.lightapp.runtime.dinamicx.miniwidget.MiniWidgetDXEngine;
import com.alibaba.lightapp.runtime.miniwidget.MiniDXWidget;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One template engine per screen, shared by the mini widgets on it; the engine is destroyed when
 * the last widget of the screen lets it go.
 */
public final class MiniWidgetEngineManager {

    private static final class Entry {
        final MiniWidgetDXEngine engine = new MiniWidgetDXEngine();
        final Set<MiniDXWidget> widgets = new HashSet<>();
    }

    private static final Map<Context, Entry> ENGINES = new WeakHashMap<>();

    private MiniWidgetEngineManager() {
    }

    public static synchronized MiniWidgetDXEngine obtain(Context context, MiniDXWidget widget) {
        Entry entry = ENGINES.get(context);
        if (entry == null) {
            entry = new Entry();
            ENGINES.put(context, entry);
        }
        entry.widgets.add(widget);
        return entry.engine;
    }

    public static synchronized void release(Context context, MiniDXWidget widget) {
        Entry entry = ENGINES.get(context);
        if (entry == null) {
            return;
        }
        entry.widgets.remove(widget);
        // For example, two widgets obtain the engine and one release leaves one widget and keeps
        // the engine. The second release empties the set, destroys the engine and removes the
        // entry, so a later obtain builds a new engine.
        if (entry.widgets.isEmpty()) {
            entry.engine.engine.onDestroy();
            ENGINES.remove(context);
        }
    }
}
