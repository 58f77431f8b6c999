/*
 * Shows a conversation's group tags in a LinearLayout row, together with an encryption icon and a
 * PC-state icon. The bind methods mark the row with the conversation id as its view tag, skip the
 * work when isAlreadyBound reports that id, and otherwise clear the row and set the icons. Tags
 * then come from GroupTagRepository when both upgrade switches are on, or from the inherited
 * requestTags using the handler chain built in the constructor. Fetched lists are kept per
 * conversation id in an LRU cache and shown at once on later binds. A callback's result is applied
 * only if the row still belongs to the same conversation, because rows are reused for other
 * conversations. loadGroupTags is a separate path that keys the row with a resource-id view tag.
 */
package com.alibaba.android.dingtalkim.grouptag;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.context.IMModule;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.ConversationTagBase;
import unnamed.ConversationTagService;
import unnamed.ConversationTypeHelper;
import unnamed.EncryptionHelper;
import unnamed.GroupTagFromContextService;
import unnamed.GroupTagLogger;
import unnamed.GroupTagRepository;
import unnamed.ImGrayUtil;
import unnamed.ImLogger;
import unnamed.ImSwitchUtils;
import unnamed.NumberParser;
import unnamed.ResourceIds2;
import unnamed.SafeCallback;
import unnamed.SafeChatCache;
import unnamed.SpmTracker;
import unnamed.SubConversationTagService;

//群组标签统一接入方
public class GroupTagUnifyService extends ConversationTagBase {

    private static final String TAG = "GroupTagUnifyService";
    private static volatile GroupTagUnifyService instance;
    /**
     * Maps conversation id to its last fetched tag list, holding up to 100 entries; fetchGroupTags
     * and loadGroupTags both read and write it.
     */
    private final LruCache<String, List<GroupTagConfig>> conversationTagCache = new LruCache<>(100);

    /**
     * Builds the handler chain in the order context, then sub-conversation, then conversation, and
     * hooks its head into the inherited next field. The inherited requestTags is the fallback used
     * when the upgrade switches are off.
     */
    public GroupTagUnifyService() {
        //构造责任链
        GroupTagFromContextService firstNode = new GroupTagFromContextService();
        SubConversationTagService subNode = new SubConversationTagService();
        ConversationTagService endNode = new ConversationTagService();
        firstNode.next = subNode;
        subNode.next = endNode;
        next = firstNode;
    }

    /**
     * Double-checked locking on a volatile field. An instance registered with IMModule is
     * preferred, and a new one is created only when none is registered.
     */
    public static GroupTagUnifyService getInstance() {
        if (instance == null) {
            synchronized (GroupTagUnifyService.class) {
                if (instance == null) {
                    instance = IMModule.getInstance().getService(GroupTagUnifyService.class);
                    if (instance == null) {
                        instance = new GroupTagUnifyService();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * The result is computed once per conversation and stored in SafeChatCache. Conversation types
     * that ConversationTypeHelper does not support are recorded as not encrypted, and
     * EncryptionHelper.init runs before isEncrypted is asked.
     */
    private static boolean isEncryptedConversation(Conversation conversation) {
        Boolean safeChat = SafeChatCache.get(conversation);
        if (safeChat == null) {
            if (ConversationTypeHelper.isSupported(conversation, true)) {
                EncryptionHelper.init();
                safeChat = EncryptionHelper.isEncrypted(conversation);
            } else {
                safeChat = false;
            }
            SafeChatCache.put(conversation, safeChat);
        }
        return safeChat;
    }

    @Override
    public final void bindConversationTags(Context context, LinearLayout layout, Conversation conversation) {
        bindGroupTags(context, layout, conversation, null);
    }

    public final void bindGroupTags(Context context, LinearLayout layout, Conversation conversation, PCStateOptIntercept optIntercept) {
        if (context == null || layout == null || conversation == null) {
            return;
        }
        String cid = conversation.conversationId();
        if (isAlreadyBound(cid, layout)) {
            return;
        }

        // The view tag must hold the cid before any async request starts, because the fetch
        // callbacks compare against it to drop stale results.
        layout.setTag(cid);
        clearTags(layout);//清理标签
        boolean isEncrypted = isEncryptedConversation(conversation);
        bindTagsAndIcons(context, layout, conversation, isEncrypted, optIntercept);
    }

    /**
     * Unlike the bind methods, this path never skips: it always clears the row and requests again.
     * It stores the id under a keyed view tag, so the plain tag checked by isAlreadyBound is left
     * alone.
     */
    public final void loadGroupTags(final Context context, final LinearLayout layout, final Conversation conversation) {
        clearTags(layout); //清理标签
        if (layout == null) {
            return;
        }
        final String conversationId = conversation.conversationId();
        layout.setTag(ResourceIds2.ViewIds.v7_item_bind_item_grout_tag_data_id, conversationId);
        boolean isEncrypted = isEncryptedConversation(conversation);

        updateSafeChatIcon(context, layout, isEncrypted);

        // Cached tags are drawn at once so the row is not empty while the request runs; the
        // callback later redraws with fresh data.
        List<GroupTagConfig> groupTags = conversationTagCache.get(conversation.conversationId());
        if (groupTags != null) {
            showTags(context, layout, groupTags);
        }

        final Callback onGetTags = new SafeCallback() {
            @Override
            public void onSuccess(Object data) {
                List<GroupTagConfig> groupTags = (List<GroupTagConfig>) data;
                // By the time the callback runs, the row may have been rebound to another
                // conversation. The result is then discarded and not cached.
                if (conversationId.equals(layout.getTag(ResourceIds2.ViewIds.v7_item_bind_item_grout_tag_data_id))) {
                    conversationTagCache.put(conversationId, groupTags);
                    renderTags(context, layout, groupTags);
                }
            }

            // Failures are ignored here, so any tags drawn from the cache stay on screen.
            @Override
            public void onException(String code, String reason) {

            }
        };

        // Inside an Activity, the callback is passed through SpmTracker.bindToActivity with that
        // activity before the request is made; otherwise the plain callback is used.
        Callback finalCallback = context instanceof Activity
                ? (Callback) SpmTracker.bindToActivity(onGetTags, Callback.class, (Activity) context)
                : onGetTags;
        GroupTagRepository.INSTANCE.getGroupTags(context, conversation, finalCallback);
    }


    /**
     * 更新加密图标和PC状态图标，并请求渲染群标签
     */
    private <T> void bindTagsAndIcons(Context context, LinearLayout layout, T type, boolean isEncrypted, PCStateOptIntercept optIntercept) {
        updateSafeChatIcon(context, layout, isEncrypted);
        updatePcState(context, layout, optIntercept);
        resolveAndBind(context, layout, type);
    }

    /**
     * 将会话转换为Conversation对象，再请求群标签
     * 注意：会话可能是Conversation或DingtalkConversation，需要进行类型判断
     */
    private <T> void resolveAndBind(Context context, LinearLayout layout, T type) {
        // Both the gray flag and the switch must be on. Otherwise the original object goes to the
        // inherited requestTags unchanged. An object that is neither type leaves conversation
        // null, and fetchGroupTags then does nothing.
        if (ImGrayUtil.isGroupTagContextUpgradeEnabled() &&
                ImSwitchUtils.isGroupTagContextUpgradeEnabled()) {
            Conversation conversation = null;
            if (type instanceof Conversation) {
                conversation = (Conversation) type;
            } else if (type instanceof DingtalkConversation) {
                // The conversation is looked for in three steps: the wrapper's own field, then the
                // in-memory store by cid, then an async getConversation call.
                conversation = ((DingtalkConversation) type).mConversation;
                String cid;
                if (conversation != null) {
                    cid = conversation.conversationId();
                } else { //从DingtalkConversation的mConversationMap中取cid字段
                    cid = ((DingtalkConversation) type).mConversationMap.get("cid");
                }
                //如果从DingtalkConversation中获取不到会话对象，则用cid从内存中获取
                if (conversation == null) {
                    ImLogger.logStrings(TAG, "cid:", cid, ", dingtalk conversation is null");
                    conversation = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(cid);
                }
                //如果还获取不到，就异步获取对应的会话对象
                if (conversation == null) {
                    ImLogger.logStrings(TAG, "cid:", cid, ", conversation from memory is null");
                    String finalCid = cid;
                    Callback onGetConversation = new SafeCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            Conversation resultConversation = (Conversation) data;
                            // The result may be null, in which case fetchGroupTags returns without
                            // doing anything.
                            fetchGroupTags(context, layout, resultConversation);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            ImLogger.logStrings(TAG, "cid:", finalCid, ", getConversation exception, code:", code, ", reason:", reason);
                        }
                    };
                    Callback finalCallback = context instanceof Activity
                            ? (Callback) SpmTracker.bindToActivity(onGetConversation, Callback.class, (Activity) context)
                            : onGetConversation;
                    IMEngine.getIMService(ConversationService.class).getConversation(finalCallback, cid);
                    // The async path returns early; tags are fetched only from the callback above.
                    return;
                }
            }
            fetchGroupTags(context, layout, conversation);
        } else { //未开启时走基类逻辑
            requestTags(context, layout, type);
        }
    }

    private void fetchGroupTags(final Context context, final LinearLayout layout, final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        GroupTagLogger.Companion.log(TAG, "getGroupTags cid:", conversation.conversationId());
        List<GroupTagConfig> groupTags = conversationTagCache.get(conversation.conversationId());
        if (groupTags != null) {
            showTags(context, layout, groupTags);
        }

        final Callback onGetTags = new SafeCallback() {
            @Override
            public void onSuccess(Object data) {
                List<GroupTagConfig> groupTags = (List<GroupTagConfig>) data;
                // Stale results for a row that now shows another conversation are dropped without
                // caching.
                if (isLayoutBoundTo(conversation.conversationId(), layout)) {
                    GroupTagLogger.Companion.log(TAG, "getGroupTags success, cid:", conversation.conversationId());
                    conversationTagCache.put(conversation.conversationId(), groupTags);
                    showTags(context, layout, groupTags);
                }
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "getGroupTags failed, code:", code, ", reason:", reason);
                if (!isLayoutBoundTo(conversation.conversationId(), layout)) {
                    return;
                }
                // On failure, the plain view tag that the bind methods set to the cid is cleared,
                // so the row no longer carries this conversation's marker.
                layout.setTag(null);
            }
        };
        Callback finalCallback = context instanceof Activity
                ? (Callback) SpmTracker.bindToActivity(onGetTags, Callback.class, (Activity) context)
                : onGetTags;
        GroupTagRepository.INSTANCE.getGroupTags(context, conversation, finalCallback);
    }

    private void renderTags(Context context, LinearLayout layout, List<GroupTagConfig> groupTags) {
        if (!CollectionUtils.isEmpty(groupTags)) {
            // index counts only entries that are actually rendered. For [null, valid, invalid with
            // image, invalid without image, valid], the text tags get 0 and 2 and the image gets
            // 1.
            int index = 0;
            for (GroupTagConfig data : groupTags) {
                if (data == null) {
                    continue;
                }
                //可能只需要展示图片
                if (GroupTagConfig.isTagNameInvalid(data)) {
                    if (data.drawableRes == 0) {
                        continue;
                    }
                    addDrawableTag(context, layout, data.drawableRes);
                } else { //展示标签
                    addTagView(context, layout, data.getTagName(), data.getColor(), index);
                }
                index++;
            }
        }
        //没有子view时隐藏该layout
        layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void showPcStateIntercept(final Context context, final LinearLayout layout, final PCStateOptIntercept intercept) {
        if (null == intercept) {
            return;
        }
        // The intercept decides when to show or hide. Showing adds the icon and then calls
        // showView; hiding hides the icon and then calls hideView.
        intercept.showIntercept(new PCStateOptIntercept.Callback() {
            @Override
            public void showPCState() {
                addPcStateIcon(context, layout);
                intercept.showView();
            }

            @Override
            public void hidePCState() {
                hidePcStateIcon(layout);
                intercept.hideView();
            }
        });
    }

    private void updatePcState(Context context, LinearLayout layout, PCStateOptIntercept optIntercept) {
        // With no intercept, any PC icon left from an earlier bind of a reused row is hidden.
        if (optIntercept == null) {
            hidePcStateIcon(layout);
            return;
        }
        if (optIntercept.isShow()) {
            showPcStateIntercept(context, layout, optIntercept);
        } else {
            hidePcStateIcon(layout);
            optIntercept.hideView();
        }
    }

    private static void updateSafeChatIcon(Context context, LinearLayout layout, boolean isEncrypted) {
        if (isEncrypted) {
            showSafeChatIcon(context, layout);
        } else {
            hideSafeChatIcon(layout);
        }
    }

    private static void showSafeChatIcon(Context context, LinearLayout layout) {
        // An existing icon found by its id is reused, so repeated binds never add a second one.
        View view = layout.findViewById(ResourceIds2.ViewIds.safe_chat_icon);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            addSafeChatIcon(context, layout);
        }
        layout.setVisibility(View.VISIBLE);
    }

    private static void addPcStateIcon(Context context, LinearLayout layout) {
        View view = layout.findViewById(ResourceIds2.ViewIds.chat_pc_state_icon_view_id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            DtIconFontTextView icon = new DtIconFontTextView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.leftMargin = context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.im_chat_detail_pc_state_icon_text_left_margin);
            icon.setLayoutParams(params);
            icon.setText(ResourceIds2.StringIds.icon_XDS_Management);
            icon.setTextColor(ContextCompat.getColor(context, ResourceIds2.ColorIds.im_chat_pc_state_icon_color));
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(ResourceIds2.DimenIds.im_chat_detail_pc_state_icon_text_size));
            icon.setId(ResourceIds2.ViewIds.chat_pc_state_icon_view_id);
            // Found even when it is GONE, so the PC icon goes at index 1 whenever a safe-chat icon
            // view exists, keeping it after that icon.
            boolean showSafeChatIcon = layout.findViewById(ResourceIds2.ViewIds.safe_chat_icon) != null;
            layout.addView(icon, showSafeChatIcon ? 1 : 0);
        }
        layout.setVisibility(View.VISIBLE);
    }

    private static void hideSafeChatIcon(LinearLayout layout) {
        View view = layout.findViewById(ResourceIds2.ViewIds.safe_chat_icon);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static void hidePcStateIcon(LinearLayout layout) {
        View pcView = layout.findViewById(ResourceIds2.ViewIds.chat_pc_state_icon_view_id);
        if (pcView != null) {
            pcView.setVisibility(View.GONE);
        }
    }

    private static void addSafeChatIcon(Context context, LinearLayout layout) {
        ImageView safeChatIconView = new ImageView(context);
        safeChatIconView.setAdjustViewBounds(true);
        // Tablets use the tag height dimension for the icon height and other devices use the
        // global tag size; the width wraps the image.
        int dimen = ActivityUtils.isPad() ?
                context.getResources().getDimensionPixelSize(ResourceIds2.DimenIds.im_group_tag_height) :
                context.getResources().getDimensionPixelSize(ResourceIds2.DimenIds.im_group_tag_size_for_global);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dimen);
        safeChatIconView.setLayoutParams(params);
        safeChatIconView.setImageResource(ResourceIds2.DrawableIds.chat_conv_icon_encrypt);
        safeChatIconView.setId(ResourceIds2.ViewIds.safe_chat_icon);
        layout.addView(safeChatIconView, 0);
    }

    /**
     * Exposes the PC-state icon's view id so callers can look the icon up in the row.
     */
    public static int getPcStateIconId() {
        return ResourceIds2.ViewIds.chat_pc_state_icon_view_id;
    }

    @Override
    public final void bindTags(Context context, LinearLayout layout, DingtalkConversation conversation) {
        if (context == null || layout == null || conversation == null) {
            return;
        }
        // The cid comes from the wrapped conversation if there is one, otherwise from the "cid"
        // entry of mConversationMap. It may stay null.
        String cid = null;
        if (conversation.mConversation != null) {
            cid = conversation.mConversation.conversationId();
        }
        if (TextUtils.isEmpty(cid) && conversation.mConversationMap != null) {
            cid = conversation.mConversationMap.get("cid");
        }
        if (isAlreadyBound(cid, layout)) {
            return;
        }

        layout.setTag(cid);
        clearTags(layout);
        //真实conversation
        if (conversation.mConversation != null) {
            boolean isEncrypted = isEncryptedConversation(conversation.mConversation);
            bindTagsAndIcons(context, layout, conversation.mConversation, isEncrypted, null);
        }
        //临时conversation
        else if (conversation.mConversationMap != null) {
            boolean supported = false;
            if (conversation.mConversationMap != null && conversation.mExtension != null) {
                int tag = -1;
                if (!TextUtils.isEmpty(conversation.mConversationMap.get("tag"))) {
                    // The tag stays -1 when the map entry is empty; otherwise it is parsed with -1
                    // as the fallback argument.
                    tag = NumberParser.parseInt(conversation.mConversationMap.get("tag"), -1);
                }
                ConversationTypeHelper.init();
                supported = ConversationTypeHelper.isSupportedByTag(tag, conversation.mExtension);
            }
            bindTagsAndIcons(context, layout, conversation, supported, null);
        }
    }

    /**
     * Hook supplied by the caller for the PC-state indicator. isShow chooses the path.
     * showIntercept receives a Callback that the implementation calls to show or hide the icon,
     * and showView and hideView are then called on the caller's own view.
     */
    public interface PCStateOptIntercept {
        boolean isShow();

        void showIntercept(Callback callback);

        void showView();

        void hideView();

        interface Callback {
            void showPCState();

            void hidePCState();
        }
    }
}
