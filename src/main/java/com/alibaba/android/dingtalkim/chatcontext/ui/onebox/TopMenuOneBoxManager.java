/*
 * Shows the pinned interaction boxes at the top of a chat and keeps them in sync with conversation
 * switches and broadcasts. update checks the incoming box collection, the host flag and the global
 * and private switch objects, then finds the OneBoxView, preloads card data through CardController
 * and binds the boxes in every callback outcome. A local broadcast receiver, registered in the
 * constructor and unregistered in onDestroy, rebuilds the view after a configuration change and
 * drops boxes reported as failed or removed, hiding the strip once none remain. Fold changes
 * coming from the view go through oneBoxChangeListener into syncFoldState, which stores them per
 * conversation, while hide passes needSync false so hiding never changes the stored state.
 */
package com.alibaba.android.dingtalkim.chatcontext.ui.onebox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardController.QueryCallback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextUpdateDetailObject;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextUpdateObject;
import com.alibaba.android.dingtalkim.chatcontext.object.TopInteractionBoxObject;
import com.alibaba.android.dingtalkim.chatcontext.ui.BaseTopMenuManager;
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuListener;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugin.host.IOneBoxHost;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CardPreloadStatistics;
import unnamed.CardRequestBuilder;
import unnamed.CollectionUtils;
import unnamed.DividerColorUtils;
import unnamed.FoldStateUtils;
import unnamed.ImLogger;
import unnamed.OneBoxAdapter;
import unnamed.ResourceIds2;

public class TopMenuOneBoxManager extends BaseTopMenuManager {
    private final TopMenuListener topMenuListener;

    /**
     * Resolved lazily by update through findMenuView and then reused; while it is null, hide,
     * collapse, isExpanded and the receiver all skip their view work.
     */
    OneBoxView oneBoxView;

    public TopMenuOneBoxManager(IChatMsgHost host, IOneBoxHost bizHost, TopMenuListener listener) {
        super(host, bizHost);
        topMenuListener = listener;

        // The receiver is registered on the application context's LocalBroadcastManager for the
        // lifetime of this manager, so onDestroy must unregister the same oneBoxReceiver instance.
        IntentFilter intentFilter = new IntentFilter("intent_action_broadcast_configuration_changed");
        intentFilter.addAction("action_one_box_exception");
        intentFilter.addAction("intent_action_one_box_removed");
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(oneBoxReceiver, intentFilter);
    }

    /**
     * 更新置顶互动盒子
     */
    @Override
    public final void update(Object contextObj) {
        // Unchecked cast: callers must pass a collection of TopInteractionBoxObject, or the loop
        // below fails with a ClassCastException.
        Collection<TopInteractionBoxObject> boxList = (Collection<TopInteractionBoxObject>) contextObj;
        if (CollectionUtils.isEmpty(boxList)) {
            hide();
            return;
        }

        // When the host's isShowOneBox reports true, this top menu strip is hidden instead of
        // rendered.
        if (oneBoxHost.isShowOneBox()) {
            hide();
            return;
        }


        // 根据全局开关信息，隐藏onebox
        ChatContextUpdateObject updateObject = ChatContextUpdateObject.getObject(chatMsgHost.getConversation());
        ChatContextUpdateObject privateUpdateObject = ChatContextUpdateObject.getPrivateObject(chatMsgHost.getConversation());

        ChatContextUpdateDetailObject topOneBoxUpdateObject = null;
        if (updateObject != null) {
            topOneBoxUpdateObject = updateObject.topInteractionObject;
        }
        ChatContextUpdateDetailObject privateTopOneBoxUpdateObject = null;
        if (privateUpdateObject != null) {
            privateTopOneBoxUpdateObject = privateUpdateObject.topInteractionObject;
        }
        // With neither a global nor a private switch object there is nothing to enable the strip,
        // so it is hidden.
        if (topOneBoxUpdateObject == null && privateTopOneBoxUpdateObject == null) {
            hide();
            return;
        }

        boolean isUpdateObjectHidden = topOneBoxUpdateObject != null && !topOneBoxUpdateObject.isShowOneBox();
        boolean isPrivateUpdateObjectHidden = privateTopOneBoxUpdateObject != null && !privateTopOneBoxUpdateObject.isShowOneBox();

        // Either switch can veto display on its own: if the global object shows but the private
        // one has isShowOneBox false, isHidden is true and the strip is hidden.
        boolean isHidden = isUpdateObjectHidden || isPrivateUpdateObjectHidden;
        if (isHidden) {
            hide();
            return;
        }


        if (oneBoxView == null) {
            oneBoxView = (OneBoxView) findMenuView();
        }

        // If the menu view is not yet in the layout, update returns before any preload, and no
        // card data is requested.
        if (oneBoxView == null) {
            return;
        }

        // The listener is added on every update call, and onDestroy removes it.
        oneBoxView.changeListeners.add(oneBoxChangeListener);

        if (topMenuListener != null) {
            topMenuListener.onDividerColorChanged(DividerColorUtils.getDividerColor());
        }

        // Boxes that are null or lack boxData get no preload request, but the full boxList is
        // still passed to bindBoxes, so the request count can be smaller than the number of bound
        // boxes.
        final List<CardRequestObject> requestObjList = new ArrayList<>();
        for (TopInteractionBoxObject box : boxList) {
            if (box != null && box.boxData != null) {
                requestObjList.add(CardRequestBuilder.buildRequest(box.boxData.cardInstanceId, box.cid, box.boxId, box.boxData.distributePlatform, Long.toString(box.boxData.msgId)));
            }
        }

        ImLogger.logInfo("TopMenuOneBoxManager", "one box card pre load start...");
        CardPreloadStatistics.instance.getReporter().report("onebox");
        // Captured before preload so that each callback can log the elapsed milliseconds.
        final long startTime = System.currentTimeMillis();
        QueryCallback callback = new QueryCallback() {
            // Read once when the callback is built, so fold state is looked up for the
            // conversation that was current at update time.
            private final Conversation conversation = chatMsgHost.getConversation();

            @Override
            public void onLoadedFromMemory() {
                ImLogger.logObjects("TopMenuOneBoxManager",
                        "one box card pre load end from memory, cost time:",
                        String.valueOf(System.currentTimeMillis() - startTime),
                        ", size:", requestObjList.size()
                );

                if (oneBoxView != null) {
                    // All three outcomes bind the same boxes with the stored fold state and differ
                    // only in the log text and the report label, so a preload failure still shows
                    // the boxes.
                    oneBoxView.bindBoxes(boxList, FoldStateUtils.isFolded(conversation));
                }


                CardPreloadStatistics.instance.getReporter().report("onebox", "memory", requestObjList.size());
            }

            @Override
            public void onLoadedFromDatabase() {
                ImLogger.logObjects("TopMenuOneBoxManager",
                        "one box card pre load end from db, cost time:",
                        String.valueOf(System.currentTimeMillis() - startTime),
                        ", size:", requestObjList.size()
                );

                if (oneBoxView != null) {
                    oneBoxView.bindBoxes(boxList, FoldStateUtils.isFolded(conversation));
                }

                CardPreloadStatistics.instance.getReporter().report("onebox", "database", requestObjList.size());
            }

            @Override
            public void onError(String code, String message) {
                ImLogger.logStrings("TopMenuOneBoxManager",
                        "preload() error, code time:", code, ", message:", message);

                if (oneBoxView != null) {
                    oneBoxView.bindBoxes(boxList, FoldStateUtils.isFolded(conversation));
                }

                CardPreloadStatistics.instance.getReporter().report("onebox", "fail", requestObjList.size());
            }
        };

        CardController.preload(requestObjList, callback);
    }

    @Override
    public final void hide() {
        if (oneBoxView != null) {
            oneBoxView.setVisibility(View.GONE);
            // needSync is false, so hiding the strip leaves the conversation's stored fold state
            // unchanged.
            syncFoldState(OneBoxStatus.FOLD, false);
        }
    }

    @Override
    public final void collapse() {
        // Only a fully unfolded strip is auto-folded; any other status is left as it is.
        if (oneBoxView != null && oneBoxView.status == OneBoxStatus.FULLY_UNFOLD) {
            oneBoxView.setAutoFold(true);
        }
    }

    @Override
    public final boolean isExpanded() {
        if (oneBoxView != null) {
            // Any status other than FOLD, including partial unfold states, counts as expanded.
            return oneBoxView.getOneBoxStatus() != OneBoxStatus.FOLD;
        } else {
            return super.isExpanded();
        }
    }

    @Override
    public final int getMenuViewId() {
        return ResourceIds2.id.new_top_menu;
    }


    private final BroadcastReceiver oneBoxReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (oneBoxView == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.equals(action, "intent_action_broadcast_configuration_changed")) {
                LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                // Configuration changes that arrive while the app is in the background are
                // ignored, so the view is not rebuilt in that case.
                if (lifecycleMonitor.isBackground()) {
                    ImLogger.logInfo("TopMenuOneBoxManager", "app is background.");
                    return;
                }

                Activity activity = lifecycleMonitor.getForegroundTopActivity();
                if (activity instanceof ChatMsgActivity) {
                    // The rebuild is posted to the view's message queue, and only when a
                    // ChatMsgActivity is the top foreground activity.
                    oneBoxView.post(new OneBoxView.OneBoxCreator(oneBoxView));
                }
            } else if (TextUtils.equals(action, "action_one_box_exception")
                    || TextUtils.equals(action, "intent_action_one_box_removed")) {
                String boxId = intent.getStringExtra("boxId");
                OneBoxAdapter adapter = oneBoxView.adapter;
                if (!TextUtils.isEmpty(boxId)) {
                    // Linear search for the first adapter item whose boxId matches; -1 means not
                    // found, and the range check below then skips removal.
                    int position = -1;
                    for (int i = 0; i < adapter.items.size(); ++i) {
                        TopInteractionBoxObject item = adapter.items.get(i);
                        if (item != null && TextUtils.equals(item.boxId, boxId)) {
                            position = i;
                            break;
                        }
                    }

                    if (position >= 0 && position < adapter.items.size()) {
                        adapter.items.remove(position);
                        adapter.notifyItemRemoved(position);
                        if (adapter.removeListener != null) {
                            // The remove listener is told the removed position with an item count
                            // of 1, matching the single notifyItemRemoved call.
                            adapter.removeListener.onRemoved(position, 1);
                        }
                    }
                }

                // The empty check runs even when boxId was missing or unmatched, so an exception
                // broadcast with no boxId still hides an already empty strip.
                boolean isEmpty = oneBoxView.adapter.getItemCount() == 0;
                if (isEmpty) {
                    hide();
                }
            }
        }
    };


    // Persists the fold state of the conversation when the user changes it
    private void syncFoldState(OneBoxStatus status, boolean needSync) {
        if (!needSync) {
            return;
        }

        Conversation conversation = chatMsgHost.getConversation();
        // FOLD stores false and FULLY_UNFOLD stores true, writing only when the stored flag
        // differs; any other status leaves storage untouched.
        switch (status) {
            case FOLD:
                if (FoldStateUtils.isFolded(conversation)) {
                    FoldStateUtils.setFolded(conversation, false);
                }
                break;
            case FULLY_UNFOLD:
                if (!FoldStateUtils.isFolded(conversation)) {
                    FoldStateUtils.setFolded(conversation, true);
                }
                break;
            default:
                break;
        }
    }

    private final OneBoxView.OneBoxChangeListener oneBoxChangeListener = new OneBoxView.OneBoxChangeListener() {
        @Override
        public final void onChange(OneBoxStatus status) {
            // Status changes reported by the view are always persisted, unlike the call made from
            // hide.
            syncFoldState(status, true);
        }
    };


    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Releases the controller stored under the "im_one_box" key for this activity, the same
        // key form OneBoxCardHolder uses to obtain its CardController.
        CardController.release(ConversationUtils.buildKeyWithContext("im_one_box", chatMsgHost.getActivity()));
        if (oneBoxView != null) {
            oneBoxView.changeListeners.remove(oneBoxChangeListener);
        }

        // Unregistered before super.onDestroy so that no broadcast reaches this manager after
        // destruction.
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(oneBoxReceiver);
        super.onDestroy(owner);
    }
}
