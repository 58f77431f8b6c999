/*
 * Shows call records in a RecyclerView and keeps them in step with outside events. In onCreate it
 * registers a local broadcast receiver and a record-change listener, and onDestroy unregisters
 * both. The receiver starts calls or conferences after a contact pick, redraws rows after setting
 * or feedback changes, and marks records as external. The listener merges added records into the
 * inherited record map and strips deleted ones. The adapter calls back into the view-contract
 * methods for clicks, long-click deletion, navigation, and load-more state, which a scroll
 * listener drives when paging is enabled.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.data.TeleConfRecordObject;
import com.alibaba.android.teleconf.listeners.OnConfRecordChangeListener;
import com.alibaba.android.teleconf.operation.TeleConfConfigCenter;
import com.alibaba.dingtalk.telebase.models.TelQuickStartSource;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ActivityUtils;
import unnamed.CallLauncher;
import unnamed.CollectionUtils;
import unnamed.ConfDetailConfig;
import unnamed.ConfRecordNotifier;
import unnamed.ConfRecordUtils;
import unnamed.IntentExtras;
import unnamed.Logger3;
import unnamed.QuickStartLauncher;
import unnamed.RecordLoader;
import unnamed.ResIds;
import unnamed.SpmTracker;

/**
 * Fields such as recordList, recordMap, recordType, loadMoreEnabled, conversation and
 * conversationId are not declared here, so they come from the parent fragment and are shared with
 * its merge and load logic.
 */
public class TeleVoipRecordListFragment extends TeleConfRecordAbstractFragment implements TeleVoipRecordContract.View {
    /**
     * Kept so that onDestroy can remove the same instance it added to the notifier.
     */
    private OnConfRecordChangeListener recordChangeListener;
    /**
     * Stays null until onViewCreated, so the receiver and the list setters check it before use.
     */
    TeleVoipRecordAdapter adapter;
    private BroadcastReceiver receiver;
    /**
     * While true, the scroll listener does not request load state 1 when the list end is reached.
     */
    boolean loadMoreFlag;

    /**
     * Both the conversation id and the conversation are stored if either one is present. For
     * example, a null conversation with an empty id stores neither key, while groupType is always
     * stored.
     */
    public static TeleVoipRecordListFragment newInstance(String pConversationId, Conversation pConversation, int pGroupType) {
        TeleVoipRecordListFragment fragment = new TeleVoipRecordListFragment();
        Bundle args = new Bundle();
        if (pConversation != null || !TextUtils.isEmpty(pConversationId)) {
            args.putString("conversation_id", pConversationId);
            args.putSerializable("conversation", pConversation);
        }
        // The record type is fixed at 2 for every instance made by this factory.
        args.putInt("recordType", 2);
        args.putInt("groupType", pGroupType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getLayoutId() {
        return ResIds.layout.layout_voip_call_record_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dispatches on the intent action; each of the four actions handled here is also added to
        // the filter below.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context pContext, Intent pIntent) {
                if ("com.workapp.choose.people.from.contact".equals(pIntent.getAction())) {
                    String identify = IntentExtras.getString(pIntent, "activity_identify");
                    int chooseMode = pIntent.getIntExtra("choose_mode", -1);
                    ArrayList<UserIdentityObject> identities = pIntent.getParcelableArrayListExtra("choose_user_identities");
                    // An empty or missing pick is logged and dropped before the identify string is
                    // checked, so no start path runs.
                    if (identities == null || identities.isEmpty()) {
                        Logger3.log("TeleVoipRecordListFragment", "Result of choosing member is null", new Object[0]);
                        return;
                    }
                    // The identify string picks the call kind and choose_mode picks the variant.
                    // When the extra is absent it is -1, which matches no branch. Mode 0 starts a
                    // call with every picked identity, while mode 1 quick-starts with only the
                    // first one.
                    if ("CONF_RECORD_ACTIVITY_CREATE_CALL".equals(identify)) {
                        Logger3.log("TeleVoipRecordListFragment", "create conf in record page " + identities.size(), new Object[0]);
                        if (chooseMode == 0) {
                            SpmTracker.getStatistics().ctrlClicked("phone_makecall_seleccallee_click");
                            CallLauncher.startCall(getContext(), identities, (String) null);
                        } else if (1 == chooseMode) {
                            QuickStartLauncher.getInstance().startQuickCall(getActivity(), identities.get(0), TelQuickStartSource.LOCAL_CONTACT);
                        }
                    } else if ("CONF_RECORD_ACTIVITY_CREATE_VOIP_CALL".equals(identify)) {
                        Logger3.logWithModule("tele_conf", "TeleVoipRecordListFragment", "create voip call size " + identities.size());
                        // For this identify, only mode 1 starts a call.
                        if (1 == chooseMode) {
                            CallLauncher.startCall(getContext(), identities, (String) null);
                        }
                    } else if ("CONF_RECORD_ACTIVITY_CREATE_CONF_CALL".equals(identify)) {
                        Logger3.log("TeleVoipRecordListFragment", "create conf call size " + identities.size(), new Object[0]);
                        if (chooseMode == 0) {
                            // Conferences from this page are marked as started from home, with an
                            // empty conversation id.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("conference_from_home", true);
                            bundle.putString("conversation_id", "");
                            CallLauncher.startConfCall(getContext(), identities, bundle);
                        }
                    } else if ("CONF_RECORD_ACTIVITY_CREATE_VOIP_CONF".equals(identify)) {
                        Logger3.log("TeleVoipRecordListFragment", "create voip conf size " + identities.size(), new Object[0]);
                        if (chooseMode == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("conference_from_home", true);
                            bundle.putString("conversation_id", "");
                            // Same bundle as the conference call path, plus conf_type 2, and it
                            // goes to the VoIP conference launcher.
                            bundle.putInt("conf_type", 2);
                            CallLauncher.startVoipConf(getContext(), identities, bundle);
                        }
                    } else if ("CONF_RECORD_ACTIVITY_CREATE_VIDEO_CALL".equals(identify)
                            || "CONF_RECORD_ACTIVITY_CREATE_VIDEO_CALL_OLD".equals(identify)) {
                        Logger3.log("TeleVoipRecordListFragment", "create video call size " + identities.size(), new Object[0]);
                        if (chooseMode == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "conf_caller");
                            bundle.putInt("conf_video_to_user_type", 1);
                            bundle.putBoolean("conf_video_auto", true);
                            bundle.putBoolean("conf_video_3g_remind_flag", true);
                            // Both video identifiers share this bundle; only the older one adds
                            // the flag for the old conference engine.
                            if ("CONF_RECORD_ACTIVITY_CREATE_VIDEO_CALL_OLD".equals(identify)) {
                                bundle.putBoolean("k_use_old_conf_engine", true);
                            }
                            CallLauncher.startVideoCall(getActivity(), identities, bundle);
                        }
                    }
                } else if ("com.workapp.conf.setting".equals(pIntent.getAction())) {
                    TeleVoipRecordListFragment.this.notifySettingMenuChanged();
                } else if ("com.workapp.conf.feedback.update".equals(pIntent.getAction())) {
                    String confState = pIntent.getStringExtra("message");
                    long confQualityTime = pIntent.getLongExtra("conf_quality_time", 0);
                    // A missing quality time defaults to 0. The adapter then redraws all rows,
                    // since any of them may show the saved feedback time.
                    TeleConfConfigCenter.getInstance().saveFeedbackTime(confState, confQualityTime);
                    if (TeleVoipRecordListFragment.this.adapter != null) {
                        TeleVoipRecordListFragment.this.adapter.notifyDataSetChanged();
                    }
                } else if ("com.workapp.org.external.added".equals(pIntent.getAction())) {
                    OrgEmployeeExtensionObject orgExternalInfo = (OrgEmployeeExtensionObject) pIntent.getSerializableExtra("employee_info");
                    if (orgExternalInfo == null || TeleVoipRecordListFragment.this.recordList == null) return;
                    for (TeleConfRecordObject recordObj : TeleVoipRecordListFragment.this.recordList) {
                        if (recordObj == null || recordObj.itemType != TeleConfRecordObject.InfoItemType.InfoItem) continue;
                        ConfRecordItem record = recordObj.recordItem;
                        // Only info rows with call type 6 are checked, and targetUids is parsed as
                        // a number to compare with the added employee's uid. The first match is
                        // flagged external and visible, the whole list is handed to the adapter
                        // again, and the scan stops.
                        if (record != null && record.callType == 6
                                && Long.valueOf(record.targetUids) == orgExternalInfo.uid) {
                            record.isExternal = true;
                            record.isSelfCanVisitExternal = true;
                            TeleVoipRecordListFragment.this.adapter.setRecords(TeleVoipRecordListFragment.this.recordList);
                            break;
                        }
                    }
                }
            }
        };
        // Registration here is paired with the unregister in onDestroy. Without it, the receiver
        // would outlive the fragment.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.choose.people.from.contact");
        filter.addAction("com.workapp.conf.setting");
        filter.addAction("com.workapp.conf.feedback.update");
        filter.addAction("com.workapp.org.external.added");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

        recordChangeListener = new OnConfRecordChangeListener() {
            @Override
            public void onConfRecordAdded(List<ConfRecordItem> pAddedRecords) {
                if (pAddedRecords != null && !pAddedRecords.isEmpty()) {
                    // Records of other types are dropped, so a change to another record list
                    // causes no reload here.
                    List<ConfRecordItem> toAddList = ConfRecordUtils.filterByRecordType(pAddedRecords, recordType);
                    if (toAddList == null || toAddList.isEmpty()) return;
                    Logger3.log("TeleVoipRecordListFragment", "onConfRecordAdded: " + toAddList.size(), new Object[0]);
                    // In paging mode, a record is discarded when its msgId equals that of the
                    // first item already stored under its recordKey. For example, if key K maps to
                    // [msg 5, msg 3], an added K record with msgId 5 is dropped and one with msgId
                    // 6 is kept.
                    if (loadMoreEnabled) {
                        // skip records whose newest message is already shown
                        Iterator<ConfRecordItem> iterator = toAddList.iterator();
                        while (iterator.hasNext()) {
                            ConfRecordItem record = iterator.next();
                            if (record != null) {
                                List<ConfRecordItem> list = recordMap.get(record.recordKey);

                                if (!CollectionUtils.isEmpty(list)) {
                                    ConfRecordItem itemInList = list.get(0);
                                    if (itemInList.msgId == record.msgId) {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                        // If every added record was already shown, nothing is merged and no reload
                        // starts.
                        if (CollectionUtils.isEmpty(toAddList)) return;
                    }
                    // The map is updated first so that the loader, which is given this fragment,
                    // works from the merged records.
                    mergeRecords(recordMap, toAddList);
                    new RecordLoader(TeleVoipRecordListFragment.this).load();
                }
            }

            @Override
            public void onoConfRecordRemoved(List<ConfRecordItem> pRemovedRecords) {
                // Nothing is done when there is nothing to remove or no records are held.
                if (pRemovedRecords == null || pRemovedRecords.isEmpty()
                        || recordMap == null || recordMap.isEmpty()) {
                    return;
                }
                Logger3.log("TeleVoipRecordListFragment", "onoConfRecordRemoved: " + pRemovedRecords.size(), new Object[0]);
                // In paging mode, each removed key's whole group leaves the map. Only list rows
                // whose msgId matches the removed record are taken out, and the adapter is
                // refreshed just when a row was actually removed.
                if (loadMoreEnabled) {
                    for (ConfRecordItem recordItem : pRemovedRecords) {
                        List<ConfRecordItem> list = recordMap.remove(recordItem.recordKey);
                        if (list != null) {
                            if (CollectionUtils.removeAll(recordList, new Function1<TeleConfRecordObject, Boolean>() {
                                @Override
                                public Boolean invoke(TeleConfRecordObject item) {
                                    boolean b = (item != null && item.recordItem != null && item.recordItem.msgId == recordItem.msgId);
                                    return b;
                                }
                            })) {
                                refreshRecordList();
                            }
                        }
                    }
                    return;
                }

                // Outside paging mode, groups stay in the map but lose their matching items, and a
                // single merge afterwards covers all keys.
                for (ConfRecordItem recordItem : pRemovedRecords) {
                    List<ConfRecordItem> list = recordMap.get(recordItem.recordKey);
                    if (list == null || list.isEmpty()) continue;

                    // Ids are taken from the whole removed batch, so one group loses any item
                    // whose id appears anywhere in the batch.
                    final List<Long> msgIds = CollectionUtils.map(pRemovedRecords, new Function1<ConfRecordItem, Long>() {
                        @Override
                        public Long invoke(ConfRecordItem confRecordItem) {
                            return confRecordItem.msgId;
                        }
                    });
                    CollectionUtils.removeAll(list, new Function1<ConfRecordItem, Boolean>() {
                        @Override
                        public Boolean invoke(ConfRecordItem item) {
                            return msgIds.contains(item.msgId);
                        }
                    });
                }
                // Passes null as the added list, so only the trimmed map is merged.
                mergeRecords(recordMap, null);
            }
        };
        // Tied to the activity's notifier instance; onDestroy removes it from that same instance.
        ConfRecordNotifier.getInstance(getActivity()).addListener(recordChangeListener);
    }

    @Override
    public void onViewCreated(View pView, Bundle pSavedInstanceState) {
        super.onViewCreated(pView, pSavedInstanceState);
        RecyclerView recyclerView = (RecyclerView) pView.findViewById(ResIds.id.list_records);
        adapter = new TeleVoipRecordAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        // Predictive item animations are turned off for this list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        // The scroll listener is only attached when paging is enabled, so otherwise the list never
        // asks for more.
        if (loadMoreEnabled) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager ms = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastItem = ms.findLastVisibleItemPosition();
                    // Fires when the last visible position is the final item. For example, with 20
                    // items and position 19 visible, it sets load state 1, and setLoadState
                    // forwards that to the adapter. This repeats on every scroll event at the end
                    // while loadMoreFlag is false.
                    if (lastItem == ms.getItemCount() - 1 && !TeleVoipRecordListFragment.this.loadMoreFlag) {
                        TeleVoipRecordListFragment.this.setLoadState(1);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Both registrations are cleared before super.onDestroy, and the fields are nulled so a
        // second call does nothing.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        if (recordChangeListener != null) {
            ConfRecordNotifier.getInstance(getActivity()).removeListener(recordChangeListener);
            recordChangeListener = null;
        }
        super.onDestroy();
    }

    /**
     * The presenter is ignored; nothing is stored.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {

    }

    @Override
    public void removeRecord(TeleConfRecordObject pRecord) {
        // The row is removed from the list and redrawn before any message deletion, so the list
        // changes whatever the deletion result is.
        if (pRecord == null || recordList == null || recordList.isEmpty()) {
            return;
        }
        recordList.remove(pRecord);
        refreshRecordList2(recordList);
        // Messages are deleted only when a conversation and the record map are known; otherwise
        // the row just disappears locally.
        if (pRecord != null && pRecord.recordItem != null
                && conversation != null && recordMap != null) {
            // Every message grouped under the row's key is deleted, not only the one shown. For
            // example, a key holding 3 items yields an array of 3 msgIds.
            List<ConfRecordItem> records = recordMap.get(pRecord.recordItem.recordKey);
            if (records != null && records.size() > 0) {
                Long[] msgIds = new Long[records.size()];
                int i = 0;
                for (ConfRecordItem item : records) {
                    msgIds[i++] = item.msgId;
                }
                String cid = conversation.conversationId();
                // The callback is wrapped with the activity, and only a toast reports success or
                // failure; the removed row is not restored on failure.
                IMEngine.getIMService(MessageService.class).removeMessages(
                        SpmTracker.wrapUiCallback(new Callback<Void>() {
                            @Override
                            public void onSuccess(Void pVoid) {
                                ActivityUtils.showToast(ResIds.string.dt_conference_record_delete_success);
                            }

                            @Override
                            public void onException(String pI, String pS) {
                                ActivityUtils.showToast(ResIds.string.dt_conference_record_delete_fail);
                            }

                            @Override
                            public void onProgress(Void pVoid, int pI) {

                            }
                        }, Callback.class, getActivity()), cid, msgIds);
            }
        }
    }

    @Override
    public final void setLoadState(int pState) {
        // The base class always gets the state, but the adapter only gets it in paging mode.
        super.setLoadState(pState);
        if (loadMoreEnabled && adapter != null) {
            adapter.setLoadState(pState);
        }
    }

    /**
     * Loading indicators are not shown by this view.
     */
    @Override
    public void dismissLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setRecordList(List<TeleConfRecordObject> pMergedRecords) {
        // Records arriving while there is no adapter or the activity is inactive are dropped, not
        // kept for later.
        if (adapter != null && ActivityUtils.isActivityActive(getActivity())) {
            adapter.setRecords(pMergedRecords);
        }
    }

    @Override
    public void refreshRecordList() {
        if (adapter != null && ActivityUtils.isActivityActive(getActivity())) {
            // Redraws the adapter's current rows without handing it new data, under the same guard
            // as setRecordList.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isRecordDetailEnabled() {
        // Details count as enabled exactly when a detail handler has been registered in the
        // config.
        return ConfDetailConfig.getInstance().getDetailHandler() != null;
    }

    @Override
    public boolean isEnableLoadMore() {
        return loadMoreEnabled;
    }

    @Override
    public void gotoRecordDetail(ConfRecordItem pRecord) {
        // Passes the full group of records stored under the clicked record's key along with it.
        ConfRecordUtils.openRecordDetail(getActivity(), conversationId, getBizNumInfo(), pRecord, recordMap.get(pRecord.recordKey));
    }

    @Override
    public void gotoFeedback(String msgId, long conversationId) {
        ConfRecordUtils.openFeedback(getActivity(), msgId, conversationId);
    }

    @Override
    public void gotoDingDetail(String entryID) {
        ConfRecordUtils.openDingDetail(getActivity(), entryID);
    }

    @Override
    public void showInviteDialog(long conversationCid, String entryId) {
        ConfRecordUtils.showInviteDialog(getActivity(), conversationCid, entryId);
    }

    @Override
    public void onRecordClicked(TeleConfRecordObject pRecord) {
        if (pRecord == null) return;
        // Only info rows open a record; other item types ignore the click.
        if (TeleConfRecordObject.InfoItemType.InfoItem == pRecord.itemType) {
            Logger3.log("TeleVoipRecordListFragment", "click record: %s", pRecord.recordItem.recordId);
            ConfRecordUtils.openRecord(getActivity(), pRecord);
        }
    }

    @Override
    public void onRecordLongClicked(final TeleConfRecordObject pRecord) {
        if (pRecord == null) return;

        // The forbidden check runs before the type check, so any row type that forbids deletion
        // shows the toast.
        if (pRecord.isDeleteForbidden()) {
            ActivityUtils.showToast(ResIds.string.dt_conference_record_delete_forbidden_tip);
            return;
        }

        if (TeleConfRecordObject.InfoItemType.InfoItem == pRecord.itemType) {
            Logger3.log("TeleVoipRecordListFragment", "delete record: %s", pRecord.recordItem.recordId);
            // The row is removed only after the user confirms in the dialog.
            ConfRecordUtils.showDeleteConfirmDialog(getActivity(), new Runnable() {
                @Override
                public void run() {
                    removeRecord(pRecord);
                }
            });
        }
    }

    @Override
    public void showError(String pTitle, String pErrMsg) {
        // Passes both strings straight to the shared error display.
        ActivityUtils.showError(pTitle, pErrMsg);
    }

    @Override
    public boolean isActive() {
        // Active means the hosting activity is active, which is the same check the list setters
        // use.
        return ActivityUtils.isActivityActive(getActivity());
    }
}
