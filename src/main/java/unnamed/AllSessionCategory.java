/*
 * Runs the conversation page for the all-sessions category. It builds an AllSessionDataLoader,
 * registers itself as that loader's AllDataLoadListener and passes the loader's results on to the
 * listeners held in the inherited listeners field. allDataLoader is set only in createDataLoader,
 * so that must run before attachActivity, onVisibilityChanged or onDestroy. Each attach turns the
 * loader on, dispatches ON_CREATE and starts a full load. The session listeners' onActivityCreated
 * and loadData hooks fire only on the first attach, and loadDataDone fires only after the first
 * finished load. Once onDestroy sets destroyed, load success and error are no longer passed on.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.session.SessionListener;
import com.alibaba.android.dingtalkim.session.load.CustomSessionListPluginInterface;
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface;
import com.alibaba.android.dingtalkim.session.load.notify.Event;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.android.dingtalkim.session.v7.data.AllSessionDataLoader;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

public final class AllSessionCategory extends ConversationPage implements AllSessionDataLoader.AllDataLoadListener {
    /**
     * Null until createDataLoader assigns it; every lifecycle method below dereferences it.
     */
    public AllSessionDataLoader allDataLoader;
    /**
     * Set by onDestroy and never cleared; it blocks onLoadSuccess and onLoadError from being
     * passed on, but not unread count updates.
     */
    private boolean destroyed;
    /**
     * One-shot guards: each starts true and is cleared the first time its hook fires, so the
     * matching listener callback runs once per page instance.
     */
    private boolean firstActivityCreate = true;
    private boolean firstDataLoad = true;
    private boolean firstLoadDone = true;
    private ChatSessionPresenterConfig pluginProvider = new ChatSessionPresenterConfig();

    public AllSessionCategory(CategoryObject categoryObject, IMInterface.ConversationFilter conversationFilter) {
        super(categoryObject, conversationFilter);
    }

    @Override
    public final void attachActivity(Activity activity) {
        super.attachActivity(activity);
        this.allDataLoader.setActive(true);
        SessionEventDispatcher.dispatch(Event.ON_CREATE);
        // The listener list is copied before the loop, so a listener that adds or removes
        // listeners during its callback does not disturb the loop; null entries are skipped.
        if (this.firstActivityCreate) {
            this.firstActivityCreate = false;
            List<SessionListener> listeners = this.listeners.getSessionListeners();
            if (listeners != null) {
                for (SessionListener sessionListener : new ArrayList<>(listeners)) {
                    if (sessionListener != null) {
                        sessionListener.onActivityCreated();
                    }
                }
            }
        }
        // Every attach asks for a full load (true), while loadInitialData only notifies listeners
        // on the first attach.
        this.allDataLoader.loadConversations(true);
        loadInitialData();
    }

    private void loadInitialData() {
        if (this.firstDataLoad) {
            this.firstDataLoad = false;
            List<SessionListener> listeners = this.listeners.getSessionListeners();
            if (listeners != null) {
                for (SessionListener sessionListener : new ArrayList<>(listeners)) {
                    if (sessionListener != null) {
                        sessionListener.loadData();
                    }
                }
            }
        }
    }

    @Override
    public final void onSessionDataLoaderFinish(boolean z, ArrayList<DingtalkConversation> arrayList) {
        super.onSessionDataLoaderFinish(z, arrayList);
        // The flag is cleared whatever the outcome z was, so listeners get loadDataDone after the
        // first finished load even if it reported failure.
        if (this.firstLoadDone) {
            this.firstLoadDone = false;
            List<SessionListener> listeners = this.listeners.getSessionListeners();
            if (listeners != null) {
                for (SessionListener sessionListener : new ArrayList<>(listeners)) {
                    if (sessionListener != null) {
                        sessionListener.loadDataDone();
                    }
                }
            }
        }
    }

    @Override
    protected final CustomSessionListPlugin getCustomPlugin() {
        CustomSessionListPluginInterface customTabListLoader = this.pluginProvider.getCustomTabListLoader();
        // Plugin 1 is requested from the custom tab loader; with no loader configured the page has
        // no custom plugin.
        return customTabListLoader != null ? customTabListLoader.getCustomSessionListPlugin(1) : null;
    }

    @Override
    protected final SessionDataLoader createDataLoader() {
        // Each callback method reads the page's current field at call time, so a later change to
        // sessionFilter or the plugin providers reaches later loads without rebuilding the loader.
        this.allDataLoader = new AllSessionDataLoader(this.activity, new SessionDataLoader.ICallback() {
            @Override
            public final List<IMInterface.ConversationFilter> getSessionFilterPlugin() {
                return AllSessionCategory.this.filterPluginProvider.getFilterPlugins();
            }

            @Override
            public final CustomSessionListPlugin getCustomSessionListPlugin() {
                return AllSessionCategory.this.getCustomPlugin();
            }

            @Override
            public final IMInterface.ConversationFilter getSessionFilter() {
                return AllSessionCategory.this.sessionFilter;
            }

            @Override
            public final SessionListLoaderInterface getCustomSessionListLoaderInterface() {
                return AllSessionCategory.this.pluginProvider.getSessionListLoader();
            }
        }, this.preloadEnabled);
        // Links the loader back to this page so onLoadSuccess, onLoadError and
        // onUpdateDisplayViewUnreadCount below receive its results.
        this.allDataLoader.setAllDataLoadListener(this);
        return this.allDataLoader;
    }

    @Override
    public final void onVisibilityChanged(int i) {
        super.onVisibilityChanged(i);
        // Turns the loader on for any visibility value i, including after onPageHidden.
        this.allDataLoader.setActive(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The loader is turned off before destroyed is set; callbacks that still arrive are then
        // dropped by the destroyed checks.
        this.allDataLoader.setActive(false);
        this.destroyed = true;
    }

    @Override
    public final void onPageHidden(int i) {
        super.onPageHidden(i);
    }

    @Override
    public final void onLoadSuccess(List<Conversation> list, boolean z) {
        // Results that arrive after onDestroy are discarded rather than passed on.
        if (!this.destroyed) {
            AllSessionDataLoader.AllDataLoadListener listener = this.listeners.getAllDataLoadListener();
            if (listener != null) {
                listener.onLoadSuccess(list, z);
            }
        }
    }

    @Override
    public final void onLoadError() {
        if (!this.destroyed) {
            AllSessionDataLoader.AllDataLoadListener listener = this.listeners.getAllDataLoadListener();
            if (listener != null) {
                listener.onLoadError();
            }
        }
    }

    @Override
    public final void onUpdateDisplayViewUnreadCount(int i) {
        // Unlike load success and error, unread count updates are passed on even after onDestroy.
        AllSessionDataLoader.AllDataLoadListener listener = this.listeners.getAllDataLoadListener();
        if (listener != null) {
            listener.onUpdateDisplayViewUnreadCount(i);
        }
    }
}
