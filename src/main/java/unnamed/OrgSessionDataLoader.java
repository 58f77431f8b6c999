/*
 * Loads the conversation list for the organisation page, keeping only conversations that
 * SessionUtils.isOrgSession accepts. The organisation check is applied in two places. The
 * conversation filter drops other conversations before handing the rest to the base class's
 * filter. loadConversations reads the conversation list from the IM service in a posted task and
 * applies only the organisation ones.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.v7.data.SessionDataLoader;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The loader of the organisation page: the kept groups that belong to an organisation. */
public final class OrgSessionDataLoader extends ConversationLoader {

    public OrgSessionDataLoader(Activity activity, SessionDataLoader.ICallback callback, boolean preload) {
        // The preload flag is not passed on; the base class gets null as its third argument.
        super(activity, callback, null);
    }

    @Override
    protected IMInterface.ConversationFilter createConversationFilter(CategoryObject category, ICallback callback) {
        final IMInterface.ConversationFilter pageFilter = super.createConversationFilter(category, callback);
        return new IMInterface.ConversationFilter() {
            @Override
            public void filter(List<Conversation> conversations) {
                // Removes entries in place through the iterator, because the base filter then
                // works on the same list.
                Iterator<Conversation> it = conversations.iterator();
                while (it.hasNext()) {
                    if (!SessionUtils.isOrgSession(it.next())) {
                        it.remove();
                    }
                }
                if (pageFilter != null) {
                    pageFilter.filter(conversations);
                }
            }

            @Override
            public void filterDisplay(List<DingtalkConversation> conversations) {
                if (pageFilter != null) {
                    pageFilter.filterDisplay(conversations);
                }
            }
        };
    }

    @Override
    public void loadConversations(final boolean fullRefresh) {
        postTask(new Runnable() {
            @Override
            public void run() {
                List<Conversation> groups = new ArrayList<>();
                for (Conversation c : IMEngine.getIMService(ConversationService.class).listConversations(null, 0, Integer.MAX_VALUE)) {
                    if (SessionUtils.isOrgSession(c)) {
                        groups.add(c);
                    }
                }
                applyConversationList(groups, fullRefresh);
            }
        });
    }
}
