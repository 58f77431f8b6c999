package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.android.dingtalkim.adapters.ISessionItemHost;
import com.alibaba.android.dingtalkim.adapters.SessionItemExpandFoldAnim;
import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.session.ISessionHost;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionListAdapter extends BaseSessionAdapter implements ISessionItemHost {
    public static final String TAG = SessionListAdapter.class.getSimpleName();

    /**
     * 监听器
     */
    private final SessionItemListener listener;
    /**
     * 列表数据
     */
    private List<DingtalkConversation> conversations = new ArrayList<>();
    public boolean showCategories;

    public final boolean animEnabled = ImGrayUtil.isCategoryExpandAnimEnabled();
    private final boolean efficientMode = ImGrayUtil.isCategoryExpandEnabled();

    private ISessionHost host;
    private final HashMap<String, SessionViewHolder> holderMap = new HashMap<>();
    public boolean trackingEnabled;
    public SessionItemExpandFoldAnim expandFoldAnim;

    public SessionListAdapter(Activity activity, ISessionHost host, SessionItemListener listener) {
        super(activity);
        this.listener = listener;
        this.host = host;
    }

    @Override
    public final void setConversationList(List list) {
        if (list == null) list = new ArrayList<DingtalkConversation>();
        if (efficientMode) {
            this.conversations = list;
            replaceConversations(list);
        } else {
            this.items = list;
        }
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SessionTrace.begin();
        SessionTrace.log("[SessionAdapter]getView: ", type, activity);

        if (convertView != null) {
            SessionViewHolder holder = (SessionViewHolder) convertView.getTag();
            if (holder.viewType != type) {
                convertView = null;
            } else if (animEnabled && expandFoldAnim != null && (expandFoldAnim.animatingHolders.containsValue(holder) ||
                    (expandFoldAnim.pendingHolders != null && expandFoldAnim.pendingHolders.containsValue(holder)))) {
                long categoryType = expandFoldAnim.categoryType;
                DingtalkConversation conv = items.get(position);
                if (conv.categoryType != categoryType) {
                    convertView = null;
                }
            }
        }

        SessionViewHolder holder;
        if (convertView == null) {
            holder = SessionViewHolderFactory.create(type, activity, (AbsListView) parent, this.listener,
                    items, showCategories);
            convertView = holder.createView(activity.getLayoutInflater(), host.getLayoutPreloadManager());
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        if (efficientMode) {
            holder.setItemHost(this);
        }
        holder.setPosition(position);
        holder.viewType = type;
        DingtalkConversation conv = items.get(position);

        if (conv.mConversation != null) {
            String cid = conv.mConversation.conversationId();
            if (holderMap.containsKey(holder.conversationId) && holderMap.get(holder.conversationId) == holder) {
                holderMap.remove(holder.conversationId);
            }
            if (!TextUtils.isEmpty(cid) && !cid.equals(holder.conversationId)) {
                //位置复用，可能会错位，先清除一下
                holder.resetView();
            }
            holder.conversationId = cid;
            holderMap.put(cid, holder);
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE && trackingEnabled) {
                // debug builds only: notify when a registered matcher matches this conversation
                ConversationDebugMonitor monitor = ConversationDebugMonitor.getInstance();
                Conversation conversation = conv.mConversation;
                if (!monitor.matchers.isEmpty()) {
                    for (ConversationMatcher matcher : monitor.matchers) {
                        if (conversation != null && matcher.matches(conversation)) {
                            conversation.conversationId();
                            ConversationMatcher.onMatched();
                            break;
                        }
                    }
                }
            }
        }
        holder.prepareBind(conv);
        // 处理动效
        if (animEnabled) {
            if (expandFoldAnim != null) {
                if (conv.categoryType == expandFoldAnim.categoryType) {
                    expandFoldAnim.applyTo(holder);
                } else {
                    holder.collapseTips();
                }
            } else {
                holder.collapseTips();
            }
        }
        bindHolder(holder, conv);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        DingtalkConversation conv = (DingtalkConversation) getItem(position);
        if (conv == null) return 2;
        if (ConversationTypeUtils.isSpecialConversation(conv.mConversation)) return 5;
        return conv.displayType;
    }

    private static void bindHolder(SessionViewHolder holder, DingtalkConversation conv) {
        if (conv == null) return;
        if (holder.itemView != null && conv.mConversation != null) {
            holder.itemView.setTag(conv.mConversation.conversationId());
        }
        holder.bindConversation(conv);
        holder.onBindFinished();
    }

    @Override
    public void notifyDataSetChanged() {
        if (animEnabled && expandFoldAnim != null) {
            return;
        }
        refreshData(efficientMode);
    }

    private void refreshData(boolean refresh) {
        if (efficientMode) {
            if (host.isEfficientMode()) {
                if (refresh) {
                    replaceConversations(getVisibleConversations());
                }
            } else {
                replaceConversations(conversations);
            }
        }
        super.notifyDataSetChanged();
    }

    private List<DingtalkConversation> getVisibleConversations() {
        List<DingtalkConversation> visibleList = new ArrayList<>();
        if (conversations != null) {
            for (DingtalkConversation conversation : conversations) {
                if (CategoryFoldHelper.Companion.getInstance().isFolded(conversation)
                        && !SessionUtils.isCategorySpan(conversation)) {
                    continue;
                }
                visibleList.add(conversation);
            }
        }
        return visibleList;
    }

    private void replaceConversations(List<DingtalkConversation> newList) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        items.addAll(newList);
    }

    public final void startExpandFold(long categoryType, boolean expandAnim, final Callback<Void> callback) {
        if (!efficientMode) {
            callback.onSuccess(null);
            return;
        }
        if (!animEnabled) {//无动画
            callback.onSuccess(null);
            notifyDataSetChanged();
            return;
        }
        if (expandFoldAnim != null) {//动画中
            callback.onSuccess(null);
            return;
        }
        expandFoldAnim = new SessionItemExpandFoldAnim(expandAnim, categoryType);
        expandFoldAnim.onFinish = () -> onExpandFoldFinished(callback);
        if (expandFoldAnim.animator != null) {
            expandFoldAnim.animator.start();
        }
        MainThreadHandler.getInstance().postDelayed(expandFoldAnim.finishRunnable, 400L);
        refreshData(expandAnim);
    }

    private void onExpandFoldFinished(Callback callback) {
        expandFoldAnim = null;
        callback.onSuccess(null);
        notifyDataSetChanged();
    }

    public final void refreshConversation(DingtalkConversation conv) {
        SessionViewHolder holder = findHolder(conv);
        if (holder != null) {
            bindHolder(holder, conv);
        }
    }

    public final void refreshCategory(DingtalkConversation conv) {
        SessionViewHolder holder = null;
        if (conv != null && conv.mConversation != null) {
            for (SessionViewHolder item : holderMap.values()) {
                if (item != null && item.boundConversation != null
                        && item.boundConversation.displayType == 4
                        && item.boundConversation.categoryType == conv.categoryType) {
                    holder = item;
                    break;
                }
            }
        }
        if (holder != null) {
            holder.bindConversation(holder.boundConversation);
        }
    }


    public final void updateConversation(DingtalkConversation conv) {
        SessionViewHolder holder = findHolder(conv);
        if (holder != null) {
            holder.updateContent(conv);
        }
    }

    public final SessionViewHolder findHolder(DingtalkConversation conv) {
        if (conv == null || conv.mConversation == null) return null;
        String cid = conv.mConversation.conversationId();
        SessionViewHolder holder = holderMap.get(cid);
        if (holder != null && holder.conversationId != null
                && holder.conversationId.equals(conv.mConversation.conversationId())) {
            return holder;
        }
        return null;
    }

    @Override
    public List<DingtalkConversation> getConvListByCategory(long categoryType) {
        if (conversations == null) {
            return null;
        }
        List<DingtalkConversation> list = null;
        for (DingtalkConversation conversation : conversations) {
            if (SessionUtils.isInCategory(conversation, categoryType)) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(conversation);
            }
        }
        return list;
    }

    @Override
    public final String getNameForSection(Object item) {
        return null;
    }
}
