/*
 * Shows a paged list of live replay records for one conversation, either the plain list or the
 * results for a keyword search. onViewCreated builds the adapter and loads the first page.
 * onScroll asks for the next page of 30 once the user is within 10 rows of the end. search clears
 * the list, resets paging and bumps searchSeq, so late replies to an earlier query are dropped.
 * Local broadcasts remove a replay or rename it in place, and long clicks go to the presenter,
 * which reports removals back through onRemoveData.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.live.business.BlurImageManager;
import com.alibaba.android.dingtalk.live.idl.models.SearchLiveRecordsReqModel;
import com.alibaba.android.dingtalk.live.ui.replay.search.IReplaySearchListener;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.io.Serializable;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.AppContextHolder;
import unnamed.AppMonitor;
import unnamed.EventTracker;
import unnamed.IntentUtils;
import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.LiveNavigator;
import unnamed.LiveResources;
import unnamed.LiveRpcFacade;
import unnamed.LiveServiceImpl;
import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.UserEngine;

public class LiveReplayListFragment extends DingtalkBaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RemovePresenter.IRemoveView {

    /**
     * Conversation id from the fragment arguments; it is sent with every list and search request,
     * used for the conversation lookup and passed along when a replay is opened.
     */
    private String cid;
    /**
     * Sent as the request's openId; a positive value equal to the current user's uid makes
     * isMyLive true, and any positive value selects the "mine" page name and tracking code.
     */
    private long anchorId;
    private TextView tipsText;
    private ListView listView;
    private View emptyView;
    /**
     * Package-visible adapter whose liveInfos list is the only copy of the loaded records;
     * loading, removal and title edits all change that list directly.
     */
    LiveReplayAdapter adapter;
    private String keyword;

    /**
     * Offset sent as the next request's index, advanced by the raw size of each reply's records
     * list; search resets it to 0.
     */
    private int index;
    /**
     * Set from the reply's isEnd, or to true on a null reply; once true, loadData and onScroll
     * stop fetching until search resets it.
     */
    private boolean isEnd;
    /**
     * True while a request is in flight, so overlapping scroll events start only one request.
     */
    private boolean loading;
    /**
     * Generation counter for queries; each callback keeps the value it started with and ignores
     * its reply if search has changed it since.
     */
    private int searchSeq;

    private boolean isMyLive;
    /**
     * Filled in asynchronously by the lookup in onCreate and stays null until that lookup
     * succeeds.
     */
    Conversation conversation;
    private BroadcastReceiver receiver;

    /**
     * Set from outside this file; a null presenter makes long clicks return false.
     */
    RemovePresenter presenter;
    /**
     * Copied into the adapter only in onViewCreated, so it must be assigned before the view is
     * created to reach the rows.
     */
    LiveReplayAdapter.LiveReplayListener replayListener;

    /**
     * Read once in onCreate; when true, the tips text and the empty-state setup move into
     * wrapListCallback and wrapSearchCallback.
     */
    private boolean tipsOptEnabled;

    @Override
    public final int getLayoutId() {
        return LiveResources.Layouts.fragment_live_replay_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The flag is read before the argument check, so it is set even when the fragment has no
        // arguments.
        tipsOptEnabled = LiveGrayUtils.isGaeGrayFeatureOpen("enable_replay_list_tips_opt_android");
        if (arguments != null) {
            cid = arguments.getString("cid");
            anchorId = arguments.getLong("anchorId");
            // The current user counts as the anchor only for a positive anchorId, so a missing id
            // of 0 never matches.
            isMyLive = anchorId > 0L && UserEngine.getInstance().getCurrentUid() == anchorId;
            keyword = arguments.getString("keyword");

            Callback<Conversation> callback = new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    LiveReplayListFragment.this.conversation = conversation;
                }

                @Override
                public void onProgress(Conversation conversation, int i) {

                }

                @Override
                public void onException(String code, String reason) {

                }
            };
            // Wraps the callback in the monitor's factory only while the activity is usable;
            // otherwise the plain callback is used.
            if (ActivityUtils.isActivityAvailable(getActivity())) {
                callback = AppMonitor.getCallbackFactory().newCallback(callback, Callback.class, getActivity());
            }
            IMEngine.getIMService(ConversationService.class).getConversation(
                    callback,
                    cid
            );
        }

        // The guard registers one receiver per fragment instance; it is registered on the
        // application context and removed in onDestroy.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if ("intent_action_replay_list_changed".equals(action)) {
                        onReplayListChanged(intent);
                    } else if ("intent_action_live_title_changed".equals(action)) {
                        onLiveTitleChanged(intent);
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent_action_replay_list_changed");
            intentFilter.addAction("intent_action_live_title_changed");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplicationContext()).registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsText = (TextView) view.findViewById(LiveResources.Ids.tv_tips);
        listView = (ListView) view.findViewById(LiveResources.Ids.list_view);
        emptyView = view.findViewById(LiveResources.Ids.layout_empty);

        adapter = new LiveReplayAdapter(getContext());
        // The listener is copied by value, so a later change to replayListener does not reach an
        // existing adapter.
        adapter.replayListener = replayListener;
        adapter.replayCountListener = new LiveReplayAdapter.ReplayCountListener() {
            @Override
            public void onReplayCountChanged(boolean empty) {
                // When the flag is on and a keyword is set, this listener leaves the tips alone,
                // because search already hid them.
                if (!tipsOptEnabled || TextUtils.isEmpty(keyword)) {
                    tipsText.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnItemLongClickListener(this);
        // Loads the first page at the current index; with no keyword this is the plain list,
        // otherwise a search.
        loadData();
    }

    @Override
    public void onDestroy() {
        // Unregisters on the same application-context manager used for registration and clears the
        // field, so a second onDestroy does nothing.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ActivityUtils.isActivityAvailable(getActivity())) {
            return;
        }
        if (parent == null || parent.getAdapter() == null) {
            return;
        }
        Object object = parent.getAdapter().getItem(position);
        if (!(object instanceof LiveInfoObject)) {
            return;
        }
        LiveInfoObject tradeInfo = (LiveInfoObject) object;
        // Marks the record as watched locally and refreshes the rows before leaving, so the list
        // shows it as watched on return.
        if (!tradeInfo.hasWatched) {
            tradeInfo.hasWatched = true;
            adapter.notifyDataSetChanged();
        }

        LiveNavigator.openReplay(
                getActivity(),
                tradeInfo.playUrl,
                tradeInfo.token,
                tradeInfo.liveUuid,
                cid,
                tradeInfo.title,
                null);

        // The gray switch chooses which click event name is sent to statistics.
        if (LiveGrayUtils.isUtStatisticsOptEnabled()) {
            AppMonitor.getStatistics().uploadClickPropsWithSpmD("replay_item");
        } else {
            AppMonitor.getStatistics().uploadClickPropsWithSpmD("ReplyCover");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ActivityUtils.isActivityAvailable(getActivity())) {
            return false;
        }
        if (parent == null || parent.getAdapter() == null) {
            return false;
        }
        Object object = parent.getAdapter().getItem(position);
        if (!(object instanceof LiveInfoObject)) {
            return false;
        }
        LiveInfoObject tradeInfo = (LiveInfoObject) object;
        // Returns true, consuming the long click, only when a presenter exists and handles the
        // record; otherwise the list treats it as unhandled.
        return presenter != null && presenter.handleLongClick(tradeInfo);
    }

    private void loadData() {
        // Guards against paging past the end and against a second request while one is running;
        // onScroll relies on this to avoid duplicate loads.
        if (this.isEnd || this.loading) {
            return;
        }
        // Captures the current query generation, so a reply that arrives after search has started
        // a new query can be recognised and ignored.
        final int seq = searchSeq;
        Callback<ListLiveRecordsRspObject> callback = new Callback<ListLiveRecordsRspObject>() {
            @Override
            public void onSuccess(ListLiveRecordsRspObject response) {
                EventTracker.commitScene("scene_live_records", "0");
                // The scene result is recorded before the stale check, so replies to an abandoned
                // query are still counted.
                if (seq != searchSeq) {
                    return;
                }
                loading = false;
                String defaultTips = ResourceUtils.getString(LiveResources.StringResources.dt_live_replay_list_tips);
                if (response != null) {
                    isEnd = response.isEnd;
                    int count = response.records == null ? 0 : response.records.size();
                    // Index grows by the reply's full size, including null or duplicate records
                    // that are skipped below; for example, a first page of 30 records makes the
                    // next request start at index 30.
                    index += count;
                    LiveLogger.log("LiveReplayListFragment-onSuccess: isEnd = ", isEnd, " mIndex = ", index, " count = ", count);
                    // Append only records not already in the list (same anchor and live uuid)
                    List<LiveInfoObject> records = response.records;
                    // Each incoming record is compared against the whole list on anchorId and
                    // liveUuid, so a page that overlaps an earlier one adds nothing twice.
                    boolean changed = false;
                    if (records != null) {
                        for (LiveInfoObject record : records) {
                            if (record == null) {
                                continue;
                            }
                            boolean exists = false;
                            for (LiveInfoObject existing : adapter.liveInfos) {
                                if (existing != null && existing.anchorId == record.anchorId
                                        && TextUtils.equals(existing.liveUuid, record.liveUuid)) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                adapter.liveInfos.add(record);
                                changed = true;
                            }
                        }
                    }
                    // The rows and the count listener are refreshed only when a record was
                    // actually added.
                    if (changed) {
                        adapter.notifyDataSetChanged();
                        adapter.notifyReplayCountChanged();
                    }
                    // Without the flag, the tips line shows the server's recordSaveText, or the
                    // default string when that text is empty.
                    if (!tipsOptEnabled) {
                        tipsText.setText(!TextUtils.isEmpty(response.recordSaveText) ? response.recordSaveText : defaultTips);
                    }
                } else {
                    LiveLogger.log("LiveReplayListFragment-onSuccess: response is null");
                    isEnd = true;
                }
                if (!tipsOptEnabled) {
                    // In plain-list mode the empty view is built once from the layout and attached
                    // to the list; the getEmptyView check keeps later pages from rebuilding it.
                    if (TextUtils.isEmpty(keyword)) {
                        String emptyTips = (response != null && !TextUtils.isEmpty(response.recordSaveText)) ? response.recordSaveText : defaultTips;
                        if (getView() != null && listView.getEmptyView() == null) {
                            RimetListEmptyView mEmptyView = (RimetListEmptyView) getView().findViewById(LiveResources.Ids.empty);
                            mEmptyView.setEmptyIconFontResource(LiveResources.StringResources.icon_live_fill);
                            mEmptyView.setEmptyTextContent(isMyLive ? LiveResources.StringResources.dt_lv_no_my_live_records : LiveResources.StringResources.dt_lv_no_live_records);
                            mEmptyView.setEmptyDescription(emptyTips);
                            listView.setEmptyView(mEmptyView);
                        }
                    } else if (adapter.getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onProgress(ListLiveRecordsRspObject listLiveRecordsRspObject, int i) {

            }

            @Override
            public void onException(String code, String reason) {
                EventTracker.commitScene("scene_live_records", "1");
                // Failures on the current query only clear loading, leaving isEnd and index
                // unchanged, so the next scroll retries the same page.
                if (seq != searchSeq) {
                    return;
                }
                loading = false;
                Logger.log("live", null,
                        StringUtils.concat(new String[]{"listLiveRecords failed, code=", code, ", reason=", reason}));
            }
        };

        if (ActivityUtils.isActivityAvailable(getActivity())) {
            // Uses the monitor wrapper only while the activity is usable, as in onCreate.
            callback = AppMonitor.wrapCallback(callback, Callback.class, getActivity());
        }

        // Set before the request is sent, so any scroll events that arrive before the reply are
        // rejected by the guard.
        loading = true;
        if (TextUtils.isEmpty(keyword)) {
            if (tipsOptEnabled) {
                // The tips wrapper goes around the monitored callback, so the shared onSuccess
                // runs first and the adapter is already merged when tips and the empty view are
                // updated.
                callback = wrapListCallback(callback);
            }

            ListLiveRecordsReqObject request = new ListLiveRecordsReqObject();
            request.cid = cid;
            request.openId = anchorId;
            // Page size is fixed at 30, matching the 10-row prefetch margin in onScroll.
            request.count = 30;
            request.index = index;

            LiveServiceImpl.getInstance().listLiveRecords(request, callback);
            LiveLogger.log("LiveReplayListFragment-loadData: mCid=", cid, ";mOpenId=", anchorId, ";mIndex=", index);
        } else {
            if (tipsOptEnabled) {
                callback = wrapSearchCallback(callback);
            }

            SearchLiveRecordsReqModel request = new SearchLiveRecordsReqModel();
            request.keyword = keyword;
            request.cid = cid;
            request.count = 30;
            request.index = index;

            // Search replies arrive through the same callback type as the plain list, so dedupe,
            // paging and the stale check are shared.
            LiveRpcFacade.searchLiveRecords(request, callback);
            LiveLogger.log("LiveReplayListFragment-loadData: mCid=", cid, ";mOpenId=", anchorId, ";mIndex=", index, ";mKeyword=", keyword);
        }
    }

    /**
     * Used only for the plain list when the flag is on; all three events reach the wrapped
     * callback first, then onSuccess updates the tips and the empty state.
     */
    private Callback<ListLiveRecordsRspObject> wrapListCallback(final Callback<ListLiveRecordsRspObject> callback) {
        return new Callback<ListLiveRecordsRspObject>() {
            @Override
            public void onSuccess(ListLiveRecordsRspObject response) {
                callback.onSuccess(response);
                if (response != null) {
                    String defaultTips = ResourceUtils.getString(LiveResources.StringResources.dt_live_replay_list_tips);
                    // The tips line is updated only when a reply exists; a null reply leaves the
                    // previous text.
                    tipsText.setText(!TextUtils.isEmpty(response.recordSaveText) ? response.recordSaveText : defaultTips);
                }

                String defaultEmptyTips = ResourceUtils.getString(LiveResources.StringResources.dt_live_replay_list_no_record_tips);
                // Unlike the unflagged path, the empty description comes from
                // recordSaveTextNoRecord, with its own default string.
                String emptyTips = (response != null && !TextUtils.isEmpty(response.recordSaveTextNoRecord)) ? response.recordSaveTextNoRecord : defaultEmptyTips;
                // As in the unflagged path, the empty view is attached at most once, and only
                // while the fragment still has a view.
                if (getView() != null && listView.getEmptyView() == null) {
                    RimetListEmptyView mEmptyView = (RimetListEmptyView) getView().findViewById(LiveResources.Ids.empty);
                    mEmptyView.setEmptyIconFontResource(LiveResources.StringResources.icon_live_fill);
                    mEmptyView.setEmptyTextContent(isMyLive ? LiveResources.StringResources.dt_lv_no_my_live_records : LiveResources.StringResources.dt_lv_no_live_records);
                    mEmptyView.setEmptyDescription(emptyTips);
                    listView.setEmptyView(mEmptyView);
                }
            }

            @Override
            public void onProgress(ListLiveRecordsRspObject listLiveRecordsRspObject, int i) {
                callback.onProgress(listLiveRecordsRspObject, i);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        };
    }

    /**
     * Used only for searches when the flag is on; after the shared handling it switches between
     * the list and the empty layout by the adapter's count.
     */
    private Callback<ListLiveRecordsRspObject> wrapSearchCallback(final Callback<ListLiveRecordsRspObject> callback) {
        return new Callback<ListLiveRecordsRspObject>() {
            @Override
            public void onSuccess(ListLiveRecordsRspObject response) {
                callback.onSuccess(response);
                if (adapter.getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgress(ListLiveRecordsRspObject listLiveRecordsRspObject, int i) {
                callback.onProgress(listLiveRecordsRspObject, i);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }
        };
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a drag begins and the host activity implements the search listener, its keyboard is
        // hidden.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && getActivity() instanceof IReplaySearchListener) {
            ((IReplaySearchListener) getActivity()).hideKeyboard();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int total) {
        // Triggers the next page when fewer than 10 rows remain below the visible ones; for
        // example, first 15 with 8 visible and 30 total gives 23 > 20, so it loads.
        if (!this.isEnd && first + visibleCount > total - 10) {
            this.loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives the view, so its blur cache is emptied under the cache's own lock
        // and the blur manager is removed from event delivery; a new adapter is built in the next
        // onViewCreated.
        if (adapter != null) {
            BlurImageManager blurImageManager = adapter.blurImageManager;
            synchronized (blurImageManager.bitmapCache) {
                blurImageManager.bitmapCache.evictAll();
            }
            blurImageManager.eventManager.unregisterEventListener(blurImageManager);
        }
    }

    @Override
    public void showNoPermUI() {

    }

    @Override
    public void onRemoveData(LiveInfoObject infoObject) {
        if (adapter != null) {
            adapter.removeLiveInfo(infoObject);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is shown only when the host is the base activity type; any other host shows
        // nothing.
        if (getActivity() instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) getActivity()).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // Mirrors showLoadingDialog, so show and dismiss reach the same activity.
        if (getActivity() instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) getActivity()).dismissLoadingDialog();
        }
    }

    /**
     * Clears the rows at once, then resets paging and starts a fresh load; an empty keyword
     * returns to the plain list.
     */
    public final void search(String keyword) {
        if (adapter != null) {
            adapter.liveInfos.clear();
            adapter.notifyDataSetChanged();
            adapter.notifyReplayCountChanged();
        }
        this.keyword = keyword;
        this.isEnd = false;
        // Loading is cleared so the new query is not blocked by a request still in flight for the
        // old one.
        this.loading = false;
        this.index = 0;
        // Advancing the generation drops earlier replies; for example, going from 2 to 3 means a
        // reply that captured 2 returns early in onSuccess.
        this.searchSeq++;
        if (tipsOptEnabled && !TextUtils.isEmpty(keyword)) {
            // Tips stay hidden while showing search results
            if (tipsText != null) {
                // The view may not exist yet when search is called early, so the null check keeps
                // this from failing.
                tipsText.setVisibility(View.GONE);
            }
        }
        loadData();
    }

    @Override
    public String getPageName() {
        // With the statistics switch on, the name depends on whether a keyword is set and whether
        // an anchor id is given; otherwise one fixed name is used.
        if (LiveGrayUtils.isUtStatisticsOptEnabled()) {
            if (!TextUtils.isEmpty(keyword)) {
                return "Replay_List_Search";
            } else {
                if (anchorId > 0L) {
                    return "Page_Replay_List_Mine";
                } else {
                    return "Replay_List_All";
                }
            }
        }
        return "Page_Replay_Search_Replay_List";
    }

    @Override
    public String getPageSpmCnt() {
        // Picks the tracking code by the same branches as getPageName, so each page name pairs
        // with its own code.
        if (LiveGrayUtils.isUtStatisticsOptEnabled()) {
            if (!TextUtils.isEmpty(keyword)) {
                return "a21hs.b43356762";
            } else {
                if (anchorId > 0L) {
                    return "a21hs.b43590515";
                } else {
                    return "a21hs.b42643359";
                }
            }
        }
        return "a21hs.b94330267";
    }

    private void onReplayListChanged(Intent intent) {
        if (adapter != null) {
            // The removed record arrives as a serializable extra; any other type or a missing
            // extra is ignored.
            Serializable serializableExtra = intent.getSerializableExtra("intent_extra_live_info");
            if (serializableExtra instanceof LiveInfoObject) {
                adapter.removeLiveInfo((LiveInfoObject) serializableExtra);
            }
        }
    }

    private void onLiveTitleChanged(Intent intent) {
        if (adapter != null) {
            // Both the id and the new title must be non-empty, or nothing is changed.
            String liveUuid = IntentUtils.getStringExtra(intent, "liveUuid");
            String title = IntentUtils.getStringExtra(intent, "intent_extra_live_title");
            if (!TextUtils.isEmpty(liveUuid) && !TextUtils.isEmpty(title)) {
                // Only the first record with a matching liveUuid is renamed; the loop returns
                // after that single refresh.
                for (LiveInfoObject info : adapter.liveInfos) {
                    if (info != null && TextUtils.equals(liveUuid, info.liveUuid)) {
                        info.title = title;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }
}
