/*
 * Lists mini apps in a RecyclerView: either the user's own apps ("my_applications", the default)
 * or the apps of a conversation ("applications_in_chat"). onCreate reads the intent, sets the
 * title and adapter limits, registers a local launch receiver and calls loadItems.
 * MiniAppListDataManager then reports cached data to localDataChangeListener, which replaces all
 * items, and network pages to netDataChangeListener. That listener appends pages, tracks hasMore
 * and adds an empty view or a settings footer. As MiniAppListHostHandler, the activity lets the
 * adapter ask for more pages and read the conversation id, content type and list type. A launch
 * broadcast reloads the list; the receiver is removed in onDestroy.
 */
package com.alibaba.lightapp.runtime.miniapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.adapter.MiniAppListHostHandler;
import com.alibaba.lightapp.runtime.adapter.RecyclerAdapterWithHeaderAndFooter;
import com.alibaba.lightapp.runtime.adapter.holder.MiniAppListBaseViewHolder;
import com.alibaba.lightapp.runtime.miniapp.datasource.IMiniAppListLocalDataChangeListener;
import com.alibaba.lightapp.runtime.miniapp.datasource.IMiniAppListNetDataChangeListener;
import com.alibaba.lightapp.runtime.model.MiniAppListItemModel;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.FeatureConfig;
import unnamed.MiniAppPackagePreloadTask;
import unnamed.MiniAppListDataManager;
import unnamed.MiniAppListViewHolderFactory;
import unnamed.MiniAppLogger;

public class MiniAppListActivity extends DingtalkBaseActivity implements MiniAppListHostHandler {
    private RecyclerView listView;
    private RecyclerAdapterWithHeaderAndFooter adapter;
    private BroadcastReceiver localBroadcastReceiver;
    private String conversationId;
    /**
     * Stays -1 when there is no intent or no ding_content_type extra; handed out unchanged by
     * getCType.
     */
    private int contentType = -1;
    /**
     * Kept when the intent lacks a non-empty mini_app_list_type, so a missing extra shows the
     * user's own apps.
     */
    private String listType = "my_applications";
    private boolean firstResumePending;
    /**
     * Cached data replaces the whole item list. The header is added only for a non-empty list, and
     * a null list leaves the adapter cleared with its state views reset.
     */
    private IMiniAppListLocalDataChangeListener localDataChangeListener = new IMiniAppListLocalDataChangeListener() {
        public final void onLocalDataChanged(List<MiniAppListItemModel> localMiniAppList) {
            if (adapter != null) {
                RecyclerAdapterWithHeaderAndFooter listAdapter = adapter;
                listAdapter.items.clear();
                listAdapter.resetStateViews();
                if (localMiniAppList != null && !localMiniAppList.isEmpty()) {
                    listAdapter.addListHeader();
                }
                if (localMiniAppList != null) {
                    listAdapter.items.addAll(localMiniAppList);
                }
                listAdapter.notifyDataSetChanged();
            }
        }
    };
    private IMiniAppListNetDataChangeListener netDataChangeListener = new IMiniAppListNetDataChangeListener() {

        public final void onNetDataChanged(boolean isFirstRequest, List<MiniAppListItemModel> remoteMiniAppList) {
            if (adapter != null) {
                RecyclerAdapterWithHeaderAndFooter listAdapter = adapter;
                if (remoteMiniAppList != null && !remoteMiniAppList.isEmpty()) {
                    // a page shorter than 20 items is the last one
                    if (remoteMiniAppList.size() < 20) {
                        listAdapter.hasMore = false;
                    } else {
                        listAdapter.hasMore = true;
                    }
                    // A first request, or no items loaded yet, starts over. pageIndex goes to -1
                    // so the increment below makes the first page 0. For example, a first page of
                    // 20 gives loadedCount 20, pageIndex 0 and hasMore true. With requestLimit
                    // 200, the tenth full page reaches 200 and paging stops.
                    if (listAdapter.loadedCount == 0 || isFirstRequest) {
                        listAdapter.items.clear();
                        listAdapter.loadedCount = 0;
                        listAdapter.pageIndex = -1;
                    }
                    // headersAdded makes the header go in only once per adapter, even across later
                    // pages and first requests.
                    if (!listAdapter.headersAdded) {
                        listAdapter.resetStateViews();
                        listAdapter.addListHeader();
                        listAdapter.headersAdded = true;
                    }
                    listAdapter.items.addAll(remoteMiniAppList);
                    listAdapter.loadedCount += remoteMiniAppList.size();
                    listAdapter.pageIndex++;
                    if (listAdapter.requestLimit > 0 && listAdapter.loadedCount >= listAdapter.requestLimit) {
                        listAdapter.hasMore = false;
                    }
                } else {
                    // A null or empty page ends paging but keeps the items already shown.
                    listAdapter.hasMore = false;
                }
                // nothing to list: append the empty view to the headers
                if (listAdapter.items.isEmpty()) {
                    MiniAppListBaseViewHolder holder = MiniAppListViewHolderFactory.create(listAdapter.context, 3, listAdapter.hostHandler, listAdapter.layoutManager);
                    if (holder.getView() != null) {
                        View view = holder.getView();
                        int size = listAdapter.headerViews.size();
                        int added;
                        // The empty view is registered in viewsById and holdersById only when that
                        // same view is not already a header. This stops repeated empty responses
                        // from stacking copies of one view.
                        if (!listAdapter.headerViews.contains(view) && size >= 0) {
                            listAdapter.viewsById.put(view.getId(), view);
                            if (size < listAdapter.headerViews.size()) {
                                listAdapter.headerViews.add(size, view);
                                listAdapter.notifyItemInserted(size);
                            } else {
                                listAdapter.headerViews.add(view);
                                listAdapter.notifyItemInserted(listAdapter.headerViews.size() - 1);
                            }
                            added = 1;
                        } else {
                            added = 0;
                        }
                        if (added != 0) {
                            listAdapter.holdersById.put(holder.getView().getId(), holder);
                        }
                    }
                }
                // items present and no footer yet: append the footer view
                if (!listAdapter.items.isEmpty() && listAdapter.footerViews.size() <= 0 && listAdapter.showSetting) {
                    MiniAppListBaseViewHolder holder = MiniAppListViewHolderFactory.create(listAdapter.context, 4, listAdapter.hostHandler, listAdapter.layoutManager);
                    if (holder.getView() != null) {
                        View view = holder.getView();
                        int added;
                        if (listAdapter.footerViews.contains(view)) {
                            added = 0;
                        } else {
                            listAdapter.viewsById.put(view.getId(), view);
                            listAdapter.footerViews.add(view);
                            listAdapter.notifyItemInserted(listAdapter.getItemCount() - 1);
                            added = 1;
                        }
                        if (added != 0) {
                            listAdapter.holdersById.put(holder.getView().getId(), holder);
                        }
                    }
                }
                // The full refresh after the single-item notifications redraws everything,
                // including the newly added or cleared items.
                listAdapter.notifyDataSetChanged();
            }
            FeatureConfig.getInstance();
            // The package preload runs even when the adapter is gone. It starts only for a
            // non-empty page and runs on a separate named thread, off the callback's thread.
            if (FeatureConfig.getBoolean("hybrid_enable_eapp_package_push_recompense", true)) {
                MiniAppLogger.log("mini_data", "EAppPackagePushRecompenseManager", new Object[]{"personalAppRecompense"});
                if (remoteMiniAppList != null && !remoteMiniAppList.isEmpty()) {
                    ActivityUtils.newThread("EAppPackagePushRecompenseManager").start(new MiniAppPackagePreloadTask(remoteMiniAppList));
                }
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miniapp_list_layout);
        // firstResumePending is set here and cleared by the first onResume.
        this.firstResumePending = true;
        Intent intent = getIntent();
        if (intent != null) {
            this.conversationId = getIntent().getStringExtra("conversation_id");
            this.contentType = getIntent().getIntExtra("ding_content_type", -1);
            String listType = getIntent().getStringExtra("mini_app_list_type");
            if (!TextUtils.isEmpty(listType)) {
                this.listType = listType;
            }
        }
        this.listView = (RecyclerView) findViewById(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.listView.setLayoutManager(layoutManager);
        this.listView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new RecyclerAdapterWithHeaderAndFooter(this.listView, this, layoutManager);
        this.listView.setAdapter(this.adapter);
        String type;
        type = this.listType;
        int typeCase=-1;
        // The hash only narrows the case; equals confirms the match. Any other list type leaves
        // typeCase at -1, so no title or adapter limits are set.
        switch (type.hashCode()) {
            case -1094936362:
                if (type.equals("my_applications")) {
                    typeCase = 0;
                    break;
                }
                break;
            case -52484330:
                if (type.equals("applications_in_chat")) {
                    typeCase = 1;
                    break;
                }
                break;
            default:
                break;
        }
        switch (typeCase) {
            case 0:
                setTitle(R.string.dt_miniapp_my_app);
                if (adapter != null) {
                    adapter.showSetting = true;
                    // For the user's own apps, the settings footer is enabled and the total loaded
                    // count is capped at 200. The conversation list never pages, because
                    // hasMoreItems returns false for it.
                    adapter.requestLimit = 200;
                    break;
                }
                break;
            case 1:
                setTitle(R.string.dt_conversation_setting_mini_app_title);

                if (adapter != null) {
                    adapter.showSetting = false;
                }
                break;
            default:
                break;
        }
        // Registered only once per instance; onDestroy unregisters it and clears the field.
        if (localBroadcastReceiver == null) {
            localBroadcastReceiver = new LaunchBroadcastReceiver(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(localBroadcastReceiver, new IntentFilter("com.miniapp.launch.broadcast"));
        }
        loadItems();
    }

    public void onResume() {
        super.onResume();
        if (this.firstResumePending) {
            this.firstResumePending = false;
        }
    }

    public void onStop() {
        super.onStop();
        if (this.adapter != null) {
            // The adapter is released on every stop, not only when the activity is destroyed.
            this.adapter.release();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver);
            localBroadcastReceiver = null;
        }
    }

    /**
     * The list type is matched the same way as in onCreate; an unknown type requests nothing, so
     * the list stays empty.
     */
    final void loadItems() {
        int typeCase=-1;
        String type = this.listType;
        switch (type.hashCode()) {
            case -1094936362:
                if (type.equals("my_applications")) {
                    typeCase = 0;
                    break;
                }
                break;
            case -52484330:
                if (type.equals("applications_in_chat")) {
                    typeCase = 1;
                    break;
                }
                break;
            default:
                break;
        }
        switch (typeCase) {
            case 0:
                MiniAppListDataManager.getInstance().loadMyApps(this.localDataChangeListener, this.netDataChangeListener);
                return;
            case 1:
                // The conversation list is loaded with the id from the conversation_id extra,
                // which may be null when the intent lacked it.
                MiniAppListDataManager.getInstance().loadConversationApps(this.conversationId, this.localDataChangeListener, this.netDataChangeListener);
            default:
                return;
        }
    }

    public void fetchMoreItems() {
        int offset = 0;
        if (this.adapter != null) {
            // The offset is the number of data items only; header and footer views are kept in
            // separate lists and are not counted.
            offset = this.adapter.items.size();
        }
        // More pages come back through netDataChangeListener, the same path as the first network
        // load.
        MiniAppListDataManager.getInstance().loadMore(offset, false, this.netDataChangeListener);
    }

    public boolean hasMoreItems() {
        // The conversation list never asks for more pages, whatever the adapter's hasMore says.
        if (TextUtils.equals("applications_in_chat", this.listType)) {
            return false;
        }
        if (this.adapter != null) {
            return this.adapter.hasMore;
        }
        return false;
    }

    public boolean needDisplayFooterView() {
        if (this.adapter != null) {
            // The footer is shown only when showSetting is on, which is set for the user's own
            // apps.
            return this.adapter.showSetting;
        }
        return false;
    }

    public String getCid() {
        return this.conversationId;
    }

    public int getCType() {
        return this.contentType;
    }

    public String getHostType() {
        return this.listType;
    }

    public boolean isFixedOrientation() {
        return true;
    }

    /**
     * Reloads the current list type whenever a "com.miniapp.launch.broadcast" local broadcast
     * arrives, so launched apps show up without reopening the page.
     */
    private static final class LaunchBroadcastReceiver extends BroadcastReceiver {
        final MiniAppListActivity activity;

        LaunchBroadcastReceiver(MiniAppListActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A mini app was launched: the lists are loaded again.
            activity.loadItems();
        }
    }
}
