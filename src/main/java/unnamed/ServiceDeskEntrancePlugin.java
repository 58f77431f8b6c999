package unnamed;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.Collections;
import java.util.List;

/**
 * Entrance for conversations under entrance id 3124529440L. It is visible only when enabled and
 * the entrance conversation is found in memory.
 */
@RegisterPlugin("im_session_dingKitBar_service_desk")
public class ServiceDeskEntrancePlugin extends BaseEntrancePlugin {
    private final EntranceItem entranceItem = new EntranceItem();
    /**
     * Entrance id changes only matter while the entrance is hidden. Unread and notification
     * changes update the badge.
     */
    private final ConversationChangeListener changeListener = new ConversationChangeListener() {
        @Override
        public void onEntrancedIdChanged(final List<Conversation> conversations) {
            refreshIfRelevant(conversations);
        }

        @Override
        public void onUnreadCountChanged(final List<Conversation> conversations) {
            refreshFromConversations(conversations);
        }

        @Override
        public void onNotificationChanged(final List<Conversation> conversations) {
            refreshFromConversations(conversations);
        }
    };
    private final ConversationListener conversationListener = new ConversationListener() {
        @Override
        public void onAdded(final List<Conversation> conversations) {
            refreshIfRelevant(conversations);
        }

        // Removal and refresh are not tracked here. Visibility is recomputed only when isVisible
        // runs.
        @Override
        public void onRemoved(final List<Conversation> conversations) {
        }

        @Override
        public void onRefreshed(final List<Conversation> conversations) {
        }
    };
    private Boolean serviceDeskEnabled;
    private boolean hasConversation = false;

    @Override
    public final void init() {
        // When disabled, no listeners are registered. destroy makes the same cached check, so the
        // two always agree.
        if (!isEnabled()) {
            return;
        }
        entranceItem.icon = new Iconfont(Resources2.StringIds.icon_service);
        entranceItem.title = getContext().getString(Resources2.StringIds.dt_im_dingkitbar_service_desk_title);
        IMEngine.getIMService(ConversationService.class).addConversationChangeListener(changeListener);
        IMEngine.getIMService(ConversationService.class).addConversationListener(conversationListener);
        // The initial badge fetch uses an id built from the constant and the current uid. A
        // failure leaves the badge empty.
        final String sdConversationId = ConversationUtils.buildConversationId(3124529440L, IMEngine.getUid());
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(final Conversation data) {
                refreshFromConversations(Collections.singletonList(data));
            }

            @Override
            public void onException(final String errorCode, final String reason) {
            }

            @Override
            public void onProgress(final Conversation data, final int progress) {
            }
        }, sdConversationId);
    }

    @Override
    public boolean isVisible() {
        final String sdConversationId = ConversationHelper.getEntranceConversationId(3124529440L);
        Conversation cachedConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(sdConversationId);
        // Recomputed on every call, and it gates refreshIfRelevant.
        hasConversation = isEnabled() && cachedConversation != null;
        if (cachedConversation == null) {
            // On a memory miss this fetches asynchronously. Success asks the host to refresh so
            // visibility can be checked again.
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(final Conversation data) {
                    refreshIfRelevant(Collections.singletonList(data));
                }

                @Override
                public void onException(final String errorCode, final String reason) {
                    ImLogger.reportWarning("DingKitBarServiceDeskPlugin", sdConversationId + " getConversation failed: " + errorCode + ", " + reason);
                }

                @Override
                public void onProgress(final Conversation data, final int progress) {
                }
            }, sdConversationId);
        }
        return hasConversation;
    }

    @Override
    public EntranceItem getEntranceItem() {
        return entranceItem;
    }

    @Override
    public void destroy() {
        if (!isEnabled()) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).removeConversationChangeListener(changeListener);
        IMEngine.getIMService(ConversationService.class).removeConversationListener(conversationListener);
    }

    @Override
    public void onClick(View v) {
        Bundle param = new Bundle();
        // The entranceId here is the same constant used for matching.
        param.putString("url", "dingtalk://dingtalkclient/page/entrance_convsation_list?entranceId=3124529440");
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(v.getContext(), param);
    }

    @Override
    public void onShow(View v) {

    }

    final void updateConversation(Conversation conversation) {
        if (conversation != null) {
            entranceItem.count = conversation.unreadMessageCount();
            // 1 while notifications are enabled, 0 when they are off.
            entranceItem.badgeType = conversation.isNotificationEnabled() ? 1 : 0;
            host.refresh();
        }
    }

    private boolean isEnabled() {
        // Read once per instance and cached, so later config changes are not seen. The default is
        // true only in debug running mode.
        if (serviceDeskEnabled == null) {
            boolean defaultValue = false;
            final int runningMode = Doraemon.getRunningMode();
            if (runningMode == Doraemon.MODE_DEBUG) {
                defaultValue = true;
            }
            serviceDeskEnabled = GaeaConfigInterface.getInstance().getBoolean("general", "enable_home_top_entry_service_desk", defaultValue, false);
        }
        return serviceDeskEnabled;
    }

    private void refreshFromConversations(final List<Conversation> conversations) {
        if (conversations == null) {
            return;
        }

        boolean requireRefresh = false;
        for (final Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }
            // A peer match updates the badge directly. The first entrance-id match stops the loop,
            // and later items, including peer matches, are skipped.
            if (conversation.getPeerId() == 3124529440L) {
                updateConversation(conversation);
            } else if (conversation.getEntranceId() == 3124529440L) {
                // the entrance conversation itself is taken from memory below
                requireRefresh = true;
                break;
            }
        }
        if (requireRefresh) {
            final String sdConversationId = ConversationHelper.getEntranceConversationId(3124529440L);
            Conversation cachedConversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(sdConversationId);
            // On a memory miss the badge keeps its previous values.
            if (cachedConversation != null) {
                updateConversation(cachedConversation);
            }
        }

    }

    private void refreshIfRelevant(final List<Conversation> conversations) {
        // Once shown, changes are ignored. Refreshing only while hidden lets the entrance appear
        // once its conversation exists.
        if (hasConversation || conversations == null) {
            return;
        }
        for (final Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }
            if (conversation.getPeerId() == 3124529440L ||
                    conversation.getEntranceId() == 3124529440L) {
                ImLogger.logInfo("DingKitBarServiceDeskPlugin", "refreshDingKitBar");
                if (host != null) {
                    host.refresh();
                }
                return;
            }
        }
    }
}
