/*
 * Base fragment that loads one conversation's call-record messages, filters them to its record
 * type, groups them into recordMap and mirrors the grouped result in recordList for display.
 * Loading starts in onActivityCreated and runs through TeleConfRecordDataFetcher callbacks: the
 * conversation load, then the first record page, then, when paging is enabled, older pages
 * requested before a cursor message. loadState (1 idle, 2 while a load is in flight, 3 completed)
 * gates paging and only changes while the paging flag is on. Every data path ends in
 * refreshRecordViews, which rebuilds recordList, toggles the empty, list and loading views and
 * hands the list to RecordUpdater.
 */
package com.alibaba.android.teleconf.home.voip.record;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.alibaba.android.teleconf.data.ConfRecordItem;
import com.alibaba.android.teleconf.data.TeleConfRecordObject;
import com.alibaba.android.teleconf.fragment.TeleConfBaseFragment;
import com.alibaba.android.teleconf.operation.ITeleConfRecordDataStore;
import com.alibaba.android.teleconf.operation.TeleConfRecordDataFetcher;
import com.alibaba.android.teleconf.presenters.conf.ConfRecordContract;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.MainThreadHandler;
import unnamed.ResIds;
import unnamed.Logger3;
import unnamed.RecordLoader;
import unnamed.ConfRecordUtils;
import unnamed.RecordUpdater;
import unnamed.ActivityNavigator;
import unnamed.ConferenceFeatureFlags;
import unnamed.HandlerThreadHolder;

public abstract class TeleConfRecordAbstractFragment extends TeleConfBaseFragment implements ITeleConfRecordDataStore, TeleConfRecordDataFetcher.OnFetchCallback {
    protected View recordListView;
    protected View emptyView;
    protected View loadingView;

    /**
     * Host activity, cast in onAttach and cleared in onDetach; every call on it is null-checked
     * for the time the fragment is detached.
     */
    protected ConfRecordContract.OnFragmentDataChangeListener dataChangeListener;

    protected String conversationId;
    /**
     * Replaced in onCreate by the "recordType" argument (0 when absent, as Bundle.getInt returns)
     * and used to filter converted items before grouping.
     */
    protected int recordType = 1;
    protected int groupType = 0;
    protected Conversation conversation;

    protected TelBizNumInfo bizNumInfo;
    protected boolean bizValid = false;

    /**
     * Display list derived from recordMap; refilled in place by refreshRecordViews and null after
     * onDestroy.
     */
    protected List<TeleConfRecordObject> recordList;
    /**
     * Grouped records that every load merges into; null after onDestroy, which isRecordMapEmpty
     * treats as empty.
     */
    protected Map<String, List<ConfRecordItem>> recordMap;
    private TeleConfRecordDataFetcher dataFetcher;
    private RecordUpdater recordUpdater;
    /**
     * First message of the last page that held at least 100 messages; older pages are requested
     * from it, and null means paging has ended.
     */
    private Message cursorMessage;

    /**
     * Read once when the fragment is constructed; when false, the cursor, load state and debounce
     * handler are all bypassed.
     */
    protected final boolean loadMoreEnabled = ConferenceFeatureFlags.isVoipRecordLoadMoreEnabled();
    /**
     * Created only when paging is enabled. Adapter updates posted here run on the main thread,
     * the same thread that clears and refills recordList.
     */
    private final Handler loadMoreHandler = loadMoreEnabled ? new Handler(Looper.getMainLooper()) : null;

    private int loadState = 1; // idle
    /**
     * Number of consecutive loadMore calls that found recordMap empty; reset to 0 by a call that
     * finds records, and paging stops once it reaches 5.
     */
    private int emptyLoadCount;
    private boolean loadMoreExhausted = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host activity implements
        // OnFragmentDataChangeListener.
        this.dataChangeListener = (ConfRecordContract.OnFragmentDataChangeListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.conversationId = fragmentArgs.getString("conversation_id");
        this.recordType = fragmentArgs.getInt("recordType");
        this.groupType = fragmentArgs.getInt("groupType");
        this.conversation = (Conversation) fragmentArgs.getSerializable("conversation");

        this.recordUpdater = new RecordUpdater(getActivity(), this);
        this.dataFetcher = new TeleConfRecordDataFetcher(this);

        this.recordList = new ArrayList<>();
        this.recordMap = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view missing from the layout is replaced by a detached Space, so refreshRecordList2
        // can call setVisibility without null checks.
        this.loadingView = findOptionalView(rootView, ResIds.id.ll_loading);
        this.recordListView = findOptionalView(rootView, ResIds.id.list_records);
        this.emptyView = findOptionalView(rootView, ResIds.id.ll_empty);
        return rootView;
    }

    private View findOptionalView(View rootView, int resId) {
        View targetView = rootView.findViewById(resId);
        if (targetView == null) {
            targetView = new Space(getContext());
        }
        return targetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks a load as in flight before fetching, so loadMore ignores calls until a callback
        // sets the state back to idle; the chain continues in onConversationLoadSuccess.
        this.setLoadState(2);
        this.dataFetcher.loadConversation(getActivity(), this.conversation, this.conversationId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling both collections makes refreshRecordViews return early and
        // isRecordMapEmpty report empty for any callback that arrives later.
        if (this.recordList != null) {
            this.recordList.clear();
            this.recordList = null;
        }
        if (this.recordMap != null) {
            this.recordMap.clear();
            this.recordMap = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.dataChangeListener = null;
    }

    // CHECKSTYLE:OFF
    public final void notifySettingMenuChanged() {
        if (null != this.dataChangeListener) {
            this.dataChangeListener.onSettingMenuChanged();
        }
    }

    /**
     * Requests one older page, but only when paging is on, no load is in flight or finished, and
     * fewer than five consecutive calls have found recordMap empty. Example: while the map stays
     * empty, calls raise the count to 1 through 5 and each one fetches; the sixth call logs once,
     * sets loadMoreExhausted and stops. The fetch runs 500 ms later and uses the cursor as it is
     * at that moment.
     */
    public final void loadMore() {
        if (!this.loadMoreEnabled) {
            return;
        }
        if (this.loadState != 1) {
            return;
        }
        if (this.emptyLoadCount >= 5) {
            if (!this.loadMoreExhausted) {
                Logger3.logInfo("TeleConfRecordAbstractFragment", "onLoadMoreEmptyCountReached[%s]", this.recordType);
            }
            this.loadMoreExhausted = true;
            return;
        }
        if (this.isRecordMapEmpty()) {
            this.emptyLoadCount++;
        } else {
            this.emptyLoadCount = 0;
        }
        // Set before posting, so repeated calls during the 500 ms delay fail the idle check.
        this.setLoadState(2);
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                TeleConfRecordAbstractFragment.this.dataFetcher.loadPrevMessages(
                    conversation, cursorMessage, getActivity());
            }
        }, 500L);
    }

    /**
     * When paging is off the state keeps its initial idle value, so no loadState check ever
     * blocks.
     */
    public void setLoadState(int state) {
        if (!this.loadMoreEnabled) {
            return;
        }
        this.loadState = state;
    }

    /**
     * Visibility follows the list passed in: null or empty shows the empty view and hides the
     * list, otherwise the reverse; the loading view is hidden in both cases.
     */
    public final void refreshRecordList2(List<TeleConfRecordObject> recordList) {
        this.setRecordList(recordList);

        if (recordList == null || recordList.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.recordListView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.recordListView.setVisibility(View.VISIBLE);
        }

        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * With paging on, adapter updates are debounced: each call cancels whatever is pending on
     * loadMoreHandler, so several refreshes within 250 ms produce one update with the latest list.
     * With paging off the update runs at once.
     */
    private void scheduleAdapterUpdate(final List<TeleConfRecordObject> recordObjects) {
        if (!this.loadMoreEnabled) {
            this.recordUpdater.update(recordObjects);
            return;
        }
        Handler handler = this.loadMoreHandler;
        if (handler == null) {
            this.recordUpdater.update(recordObjects);
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.loadMoreHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                TeleConfRecordAbstractFragment.this.recordUpdater.update(recordObjects);
            }
        }, 250L);
    }

    /**
     * Merges the given items into the given map with the third flag set to true, then redraws from
     * this fragment's own recordMap.
     */
    public final void mergeRecords(Map<String, List<ConfRecordItem>> recordMap, List<ConfRecordItem> recordList) {
        ConfRecordUtils.mergeIntoGroupMap(recordMap, recordList, true, this.groupType, false);
        this.refreshRecordViews();
    }

    /**
     * Refills recordList in place rather than replacing it, so every holder of that reference sees
     * the new contents; it does nothing once onDestroy has nulled the list.
     */
    private void refreshRecordViews() {
        if (this.recordList == null) {
            return;
        }
        this.recordList.clear();
        List<TeleConfRecordObject> objectList = ConfRecordUtils.toRecordObjects(this.recordMap);
        this.recordList.addAll(objectList);
        this.refreshRecordList2(this.recordList);
        this.scheduleAdapterUpdate(this.recordList);
    }

    /**
     * Handles the first page: items are converted, filtered to recordType and merged into
     * recordMap, then redrawn. Idle is set before updateCursor, so a short page (fewer than 100
     * messages) or a null list moves the state to completed. A later loadMore on an empty map then
     * returns without fetching.
     */
    private void handleRecordMessages(List<Message> list) {
        this.setLoadState(1);
        List<ConfRecordItem> recordItemList = ActivityNavigator.toRecordItems(list);
        List<ConfRecordItem> recordList = ConfRecordUtils.filterByRecordType(recordItemList, this.recordType);
        ConfRecordUtils.mergeIntoGroupMap(this.recordMap, recordList, false, this.groupType, false);
        this.refreshRecordViews();
        this.updateCursor(list);
        if (this.isRecordMapEmpty()) {
            this.loadMore();
        }
        new RecordLoader(this).load();
    }

    /**
     * Called when the first page is empty or has failed. A failure clears the cursor and ends
     * paging; an empty result keeps the cursor and tries loadMore, which counts toward the
     * five-call limit.
     */
    private void handleEmptyRecords(boolean error) {
        this.setLoadState(1);
        this.refreshRecordList2(this.recordList);
        if (error) {
            this.updateCursor(null);
        } else {
            this.loadMore();
        }
    }

    /**
     * Handles an older page, or null on failure. The cursor is updated before the empty check, so
     * a null or short page ends paging. Items are sorted by beginTime descending (for example 300,
     * 200, 100) before being merged with the last flag set; if the map is still empty afterwards,
     * another page is requested.
     */
    private void handlePrevMessages(List<Message> messages) {
        if (!this.loadMoreEnabled) {
            return;
        }
        this.setLoadState(1);
        this.updateCursor(messages);
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        List<ConfRecordItem> recordItemList = ActivityNavigator.toRecordItems(messages);
        List<ConfRecordItem> recordList = ConfRecordUtils.filterByRecordType(recordItemList, this.recordType);
        // Newest first
        Collections.sort(recordList, new Comparator<ConfRecordItem>() {
            @Override
            public final int compare(ConfRecordItem lhs, ConfRecordItem rhs) {
                return Long.compare(rhs.beginTime, lhs.beginTime);
            }
        });
        ConfRecordUtils.mergeIntoGroupMap(this.recordMap, recordList, false, this.groupType, true);
        this.refreshRecordViews();
        if (this.isRecordMapEmpty()) {
            this.loadMore();
        } else {
            new RecordLoader(this).load();
        }
    }

    private boolean isRecordMapEmpty() {
        return this.recordMap == null || this.recordMap.isEmpty();
    }

    /**
     * Keeps a cursor only from a page of at least 100 messages, taking its first element, and only
     * when isPagingEnd rejects it. Example: 99 messages give a null cursor and state 3; 100
     * messages leave the state idle with messages.get(0) as the next cursor.
     */
    private void updateCursor(List<Message> messages) {
        if (!this.loadMoreEnabled) {
            return;
        }
        Message msg = null;
        if (messages != null && messages.size() >= 100) {
            msg = messages.get(0);
        }
        this.cursorMessage = ConfRecordUtils.isPagingEnd(msg) ? null : msg;
        if (this.cursorMessage == null) {
            this.setLoadState(3); // COMPLETED
        }
    }

    @Override
    public List<TeleConfRecordObject> getRecordList() {
        return this.recordList;
    }

    @Override
    public void loadBizInfo() {
        // Reset first, so a missing listener or null info makes getBizNumInfo return null; an
        // older bizNumInfo is kept but not exposed.
        this.bizValid = false;
        if (null != this.dataChangeListener) {
            TelBizNumInfo bizNumInfo = this.dataChangeListener.getBizInfo();
            if (bizNumInfo != null) {
                this.bizValid = bizNumInfo.mBeValid;
                this.bizNumInfo = bizNumInfo;
            }
        }
    }

    @Override
    public boolean enableLoadMoreRecord() {
        return this.loadMoreEnabled;
    }

    @Override
    public TelBizNumInfo getBizNumInfo() {
        return this.bizValid ? this.bizNumInfo : null;
    }
    // CHECKSTYLE:ON

    // OnFetchCallback
    @Override
    public void onConversationLoadSuccess(Conversation conversation) {
        // A null conversation skips the record fetch and goes straight to the first-page handler
        // with no messages.
        if (conversation == null) {
            this.handleRecordMessages(null);
            return;
        }
        this.conversation = conversation;
        this.dataFetcher.loadRecordMessages(this.getActivity(), this.conversation);
    }

    @Override
    public void onConversationLoadFailed(String code, String reason) {
        // The failure is only handled while the host activity is still alive.
        if (ActivityUtils.isActivityAlive(getActivity())) {
            this.handleRecordMessages(null);
        }
    }

    @Override
    public void onRecordLoadFailed(String code, String reason) {
        Logger3.logInfo("TeleConfRecordAbstractFragment", "onRecordLoadFailed[%s]: %s, %s", this.recordType, code, reason);
        if (ActivityUtils.isActivityAlive(getActivity())) {
            this.handleEmptyRecords(true);
        }
    }

    @Override
    public void onRecordLoadSuccess(List<Message> messages) {
        Logger3.logInfo("TeleConfRecordAbstractFragment", "onGetRecordMessage[%s]: %s", this.recordType, messages != null ? messages.size() : 0);
        this.handleRecordMessages(messages);
    }

    @Override
    public void onGetRecordMessageEmpty() {
        Logger3.logInfo("TeleConfRecordAbstractFragment", "onGetRecordMessageEmpty[%s]", this.recordType);
        this.handleEmptyRecords(false);
    }

    @Override
    public void onLoadPrevMsgSuccess(List<Message> messages) {
        Logger3.logInfo("TeleConfRecordAbstractFragment", "onLoadPrevMsgSuccess[%s]", this.recordType);
        this.handlePrevMessages(messages);
    }

    @Override
    public void onLoadPrevMsgFail(final String code, final String reason) {
        Logger3.logInfo("TeleConfRecordAbstractFragment", "onLoadPrevMsgFail[%s]: %s, %s", this.recordType, code, reason);
        // A failure is handled like an empty older page, which clears the cursor and stops further
        // paging.
        this.handlePrevMessages(null);
    }
}
