package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.session.SessionListener;
import com.alibaba.android.dingtalkim.session.load.SessionListLoaderInterface;
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin;
import com.alibaba.android.dingtalkim.session.v7.data.AllSessionDataLoader;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A category's page of the home conversation list: the category's conversations, loaded while the
 * page shows. The all-conversations and organisation pages load their own way.
 */
public class ConversationPage extends CategorySessionList {

    /** Who hears the page's loads. */
    public static final class Listeners {
        private final List<SessionListener> sessionListeners = new ArrayList<>();
        private AllSessionDataLoader.AllDataLoadListener allDataLoadListener;

        public List<SessionListener> getSessionListeners() {
            return sessionListeners;
        }

        public void addSessionListener(SessionListener listener) {
            sessionListeners.add(listener);
        }

        public AllSessionDataLoader.AllDataLoadListener getAllDataLoadListener() {
            return allDataLoadListener;
        }

        public void setAllDataLoadListener(AllSessionDataLoader.AllDataLoadListener listener) {
            this.allDataLoadListener = listener;
        }
    }

    /** The conversation filters registered as plugins. */
    public static final class FilterPlugins {
        public List<IMInterface.ConversationFilter> getFilterPlugins() {
            return PluginManager.getInstance().getPlugins(IMInterface.ConversationFilter.class);
        }
    }

    protected Activity activity;
    public final Listeners listeners = new Listeners();
    protected final FilterPlugins filterPluginProvider = new FilterPlugins();
    protected IMInterface.ConversationFilter sessionFilter;
    protected boolean preloadEnabled;
    private boolean loadsOnShow;

    public ConversationPage(CategoryObject categoryObject, IMInterface.ConversationFilter conversationFilter) {
        super(categoryObject, conversationFilter);
        this.sessionFilter = conversationFilter;
    }

    @Override
    public void attachActivity(Activity activity) {
        this.activity = activity;
        super.attachActivity(activity);
    }

    @Override
    protected SessionDataLoader createDataLoader() {
        loadsOnShow = true;
        return new ConversationLoader(activity, new SessionDataLoader.ICallback() {
            @Override
            public List<IMInterface.ConversationFilter> getSessionFilterPlugin() {
                return filterPluginProvider.getFilterPlugins();
            }

            @Override
            public CustomSessionListPlugin getCustomSessionListPlugin() {
                return getCustomPlugin();
            }

            @Override
            public IMInterface.ConversationFilter getSessionFilter() {
                return sessionFilter;
            }

            @Override
            public SessionListLoaderInterface getCustomSessionListLoaderInterface() {
                return null;
            }
        }, category);
    }

    /** The page shows: it hears broadcasts again, and a category's page loads its conversations. */
    public void onVisibilityChanged(int position) {
        onPageShow(position);
        if (loadsOnShow) {
            dataLoader.setActive(true);
            dataLoader.loadConversations(true);
        }
    }

    public void onPageHidden(int position) {
        onPageHide(position);
        if (loadsOnShow) {
            dataLoader.setActive(false);
        }
    }

    public void onDestroy() {
        release();
        if (loadsOnShow) {
            dataLoader.setActive(false);
        }
    }

    @Override
    protected CustomSessionListPlugin createCustomPlugin() {
        return getCustomPlugin();
    }

    protected CustomSessionListPlugin getCustomPlugin() {
        return null;
    }

    @Override
    protected boolean isHeaderGuideEnabled() {
        return isGuideEnabled() && shouldShowHeaderGuide();
    }

    @Override
    protected boolean isFooterGuideEnabled() {
        return isGuideEnabled();
    }

    protected boolean shouldShowHeaderGuide() {
        return false;
    }

    protected boolean isGuideEnabled() {
        return false;
    }
}
