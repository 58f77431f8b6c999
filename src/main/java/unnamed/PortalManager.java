package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.portal.PortalClickListener;
import com.alibaba.android.portal.PortalFloatView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The task island: its stored entries, the listeners of their taps, and the floating ball that
 * shows them while the app is in the foreground.
 */
public final class PortalManager implements APPStateListener {

    private static final PortalManager INSTANCE = new PortalManager();

    public Context context;
    public LifecycleMonitor lifecycleMonitor;
    public BroadcastReceiver receiver;
    public final PortalDataSource dataSource = new PortalDataSource();
    public final Map<String, PortalClickListener> clickListeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile List<PortalItem> items;

    private PortalManager() {
    }

    public static PortalManager getInstance() {
        return INSTANCE;
    }

    /** The first call binds the island to the app's foreground state; each call shows the stored entries. */
    public void load() {
        if (context == null) {
            context = Doraemon.getContext();
            lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (lifecycleMonitor != null) {
                lifecycleMonitor.registerAppStateListener(this);
            }
        }
        notifyDataChanged(true);
    }

    /** Shows the entries again, read anew from the database when reload is true. */
    public void notifyDataChanged(final boolean reload) {
        if (context == null) {
            return;
        }
        if (reload) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    items = dataSource.queryAll();
                    mainHandler.post(PortalManager.this::show);
                }
            });
        } else {
            mainHandler.post(this::show);
        }
    }

    private void show() {
        PortalFloatView view = PortalStateManager.getInstance().getFloatView(context);
        view.updateItems(items);
        boolean foreground = lifecycleMonitor == null || !lifecycleMonitor.isBackgroundCompat();
        if (CollectionUtils.isEmpty(items) || !foreground) {
            view.hideFloatList(false);
            view.detachFloatBall();
        } else {
            view.attachFloatBall();
        }
    }

    /** A tapped entry goes to the listener of its type, and the list closes. */
    public void onItemClick(PortalItem item) {
        PortalClickListener listener = clickListeners.get(item.type);
        TrackLogger.log("track", "PortalManager.click:type=%s,id=%s,listener=%s", item.type, item.id, listener != null);
        if (listener != null) {
            listener.onPortalClick(item);
        }
        PortalStateManager.getInstance().getFloatView(context).hideFloatList(true);
    }

    @Override
    public void onEnterForeground() {
        notifyDataChanged(false);
    }

    @Override
    public void onEnterBackground() {
        notifyDataChanged(false);
    }
}
