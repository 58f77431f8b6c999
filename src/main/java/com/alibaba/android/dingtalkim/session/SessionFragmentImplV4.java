/*
 * Builds the home conversation list screen in code: a kit bar of entrance plugins, a horizontally
 * scrolling category bar, a column of header plugins and a holder that shows one page at a time.
 * onCreate starts the entrance plugins and onDestroy destroys them. onViewCreated shows all
 * conversations, asks the category service for the bar and attaches the header plugins, whose
 * show, visibility and destroy calls follow the fragment's lifecycle. Every page switch first goes
 * through releasePage, so the old page is hidden and destroyed before a new page or grouped
 * ListView replaces the holder's content. Service answers reach views only through runOnUiThread,
 * and are dropped once the fragment has no activity.
 */
package com.alibaba.android.dingtalkim.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkim.adapters.SessionItemListener;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.session.SessionListener;
import com.alibaba.android.dingtalkim.session.header.SessionHeaderHost;
import com.alibaba.android.rimet.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpHomeEntrance;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.CategoryServiceV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.QueryConversationResObject;
import com.alibaba.wukong.im.category.CategoryObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllSessionCategory;
import unnamed.BaseEntrancePlugin;
import unnamed.CategoryFoldHelper;
import unnamed.CategoryTitles;
import unnamed.ConversationPage;
import unnamed.ImGrayUtil;
import unnamed.LaunchStatistics;
import unnamed.OrgSessionCategory;
import unnamed.RealmUtils;
import unnamed.SessionListAdapter;
import unnamed.SessionHeaderItem;
import unnamed.SessionHeaderManager;
import unnamed.SessionPage;
import unnamed.SessionViewHolder;

/**
 * The home screen's conversation list page: its top bar ("kit bar") shows the visible entrances
 * (alerts, calendar, documents, service desk...), one title each; under it the categories' bar
 * and the pager that shows one category's page at a time (all conversations first). In efficient
 * mode "all" is one list grouped by category, whose title rows fold their conversations away
 * when swiped. Above the page, the registry's header plugins (network error, image banner) show
 * their headers, in their sort order.
 */
public class SessionFragmentImplV4 extends Fragment implements ISessionHost, SessionItemListener, SessionHeaderHost {
    /** The organisation category's id. */
    private static final long CATEGORY_ORG = 9L;

    /**
     * onCreate fills this with started plugins and refreshKitBar replaces it whole. onDestroy
     * casts every entry to BaseEntrancePlugin, so each entry must be one.
     */
    public List<EpHomeEntrance> kitBarData = new ArrayList<>();
    private LinearLayout kitBar;
    private LinearLayout categoryBar;
    private FrameLayout pageHolder;
    /**
     * One PageContext is shared by every page made here, so what it holds outlives page switches.
     */
    private final SessionPage.PageContext pageContext = new SessionPage.PageContext();
    /**
     * The page now in pageHolder; null while the grouped list shows and after release.
     */
    private ConversationPage currentPage;
    /**
     * Non-null only while the grouped list shows; switchFoldState animates through it.
     */
    private SessionListAdapter groupedAdapter;
    private SessionHeaderManager headerManager;
    /**
     * Header plugins attached in onViewCreated, in registry order. It is cleared in onDestroyView
     * so a recreated view does not call them twice.
     */
    private final List<SessionHeaderItem> headerItems = new ArrayList<>();

    /** The launch's session stages: the all-conversations page made, its first load begun and done. */
    private final SessionListener launchStages = new SessionListener() {
        @Override
        public void onActivityCreated() {
            // Stages 0, 1 and 2 are reported only by the all-conversations page, the only page
            // given this listener.
            LaunchStatistics.getInstance().onCreateStage(0);
        }

        @Override
        public void loadData() {
            LaunchStatistics.getInstance().onCreateStage(1);
        }

        @Override
        public void loadDataDone() {
            LaunchStatistics.getInstance().onCreateStage(2);
        }
    };

    /** The kit bar as its entrances' host: a refresh redraws it on the main thread. */
    private final BaseEntrancePlugin.Host kitBarHost = new BaseEntrancePlugin.Host() {
        @Override
        public void refresh() {
            // getActivity here is the override below, which returns the fragment's activity; null
            // once detached, and the refresh is then dropped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws from kitBarData as it stands when the runnable runs.
                        refreshKitBar(kitBarData);
                    }
                });
            }
        }

        @Override
        public android.app.Activity getActivity() {
            return SessionFragmentImplV4.this.getActivity();
        }
    };

    /** The kit bar's entrances are the registry's "im_session_dingKitBar_*" plugins, started once. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<EpHomeEntrance> entrances = new ArrayList<>();
        // Each plugin gets its host before init, so a refresh during init is accepted; it only
        // stores data until kitBar exists.
        for (BaseEntrancePlugin entrance : PluginManager.getInstance().getPlugins(BaseEntrancePlugin.class)) {
            entrance.setHost(kitBarHost);
            entrance.init();
            entrances.add(entrance);
        }
        kitBarData = entrances;
        // Runs after kitBarData is assigned and is given that same list.
        RealmUtils.updateServiceDeskPlugin(this, kitBarData);
    }

    @Override
    public void onDestroy() {
        // The cast requires every entry to be a BaseEntrancePlugin.
        for (EpHomeEntrance entrance : kitBarData) {
            ((BaseEntrancePlugin) entrance).destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        kitBar = new LinearLayout(inflater.getContext());
        root.addView(kitBar);
        HorizontalScrollView categoryScroll = new HorizontalScrollView(inflater.getContext());
        categoryBar = new LinearLayout(inflater.getContext());
        categoryScroll.addView(categoryBar);
        root.addView(categoryScroll);
        LinearLayout headers = new LinearLayout(inflater.getContext());
        headers.setOrientation(LinearLayout.VERTICAL);
        root.addView(headers);
        headerManager = new SessionHeaderManager(getActivity(), headers);
        pageHolder = new FrameLayout(inflater.getContext());
        // Height 0 with weight 1 makes the holder take the space left below the bars and headers.
        root.addView(pageHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Draws the entrances collected in onCreate, because earlier refreshes only stored data
        // while kitBar was null.
        refreshKitBar(kitBarData);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page is shown before the category request, so the list appears without waiting for
        // the bar.
        showAll();
        loadCategories();
        // For each item: host first, then the manager, then onCreate, so onCreate can already
        // reach the host and its header slot.
        for (SessionHeaderItem item : PluginManager.getInstance().getPlugins(SessionHeaderItem.class)) {
            item.attachHost(this);
            headerManager.addHeaderItem(item);
            item.onCreate();
            headerItems.add(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (SessionHeaderItem item : headerItems) {
            // Runs on every resume, including the first.
            item.onShow();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (SessionHeaderItem item : headerItems) {
            // hidden true means not visible, hence the negation.
            item.onVisibilityChanged(!hidden);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public SessionHeaderManager getSessionHeaderManager() {
        return headerManager;
    }

    /** This is the home screen's conversation list. */
    @Override
    public boolean isHomeSession() {
        return true;
    }

    @Override
    public void onDestroyView() {
        for (SessionHeaderItem item : headerItems) {
            item.onDestroy();
        }
        headerItems.clear();
        // Hidden before it is destroyed, the same order as releasePage.
        if (currentPage != null) {
            currentPage.onPageHidden(0);
            currentPage.onDestroy();
            currentPage = null;
        }
        super.onDestroyView();
    }

    /** Shows the visible entrances of the data in the top bar. */
    public void refreshKitBar(List<EpHomeEntrance> data) {
        // null becomes an empty list, so the loops here and in onDestroy need no null check.
        kitBarData = data == null ? new ArrayList<EpHomeEntrance>() : data;
        // Before onCreateView only the data is stored.
        if (kitBar == null) {
            return;
        }
        kitBar.removeAllViews();
        for (EpHomeEntrance entrance : kitBarData) {
            // Entries that are not BaseEntrancePlugin, or are not visible, get no view.
            if (entrance instanceof BaseEntrancePlugin && entrance.isVisible()) {
                final BaseEntrancePlugin plugin = (BaseEntrancePlugin) entrance;
                TextView item = new TextView(kitBar.getContext());
                unnamed.EntranceItem entranceItem = plugin.getEntranceItem();
                // For example, title "Alerts" with count 3 shows "Alerts 3"; a count of 0 or below
                // shows the title alone.
                item.setText(entranceItem.count > 0 ? entranceItem.title + " " + entranceItem.count : entranceItem.title);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        plugin.onClick(v);
                    }
                });
                item.setPadding(16, 8, 16, 8);
                kitBar.addView(item);
            }
        }
        // A bar with no visible entrance collapses.
        kitBar.setVisibility(kitBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The categories' bar: all conversations, then the user's categories in their order. */
    private void loadCategories() {
        // Both answers end in showCategoryBar; a failure passes null so the bar still offers
        // "all".
        IMEngine.getIMService(CategoryServiceV2.class).listCategory(false, true, new Callback<List<CategoryObject>>() {
            @Override
            public void onSuccess(List<CategoryObject> categories) {
                showCategoryBar(categories);
            }

            @Override
            public void onException(String code, String reason) {
                showCategoryBar(null);
            }

            @Override
            public void onProgress(List<CategoryObject> data, int progress) {
            }
        });
    }

    private void showCategoryBar(final List<CategoryObject> categories) {
        // The answer can come after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // categoryBar is null until onCreateView has run.
                if (categoryBar == null) {
                    return;
                }
                categoryBar.removeAllViews();
                // addCategoryButton gives "all" a listener for showCategory(null). It is replaced
                // here so the button goes through showAll and follows efficient mode.
                TextView all = addCategoryButton(getString(R.string.im_session_category_all), null);
                all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAll();
                    }
                });
                if (categories != null) {
                    for (CategoryObject category : categories) {
                        // Categories of type 0 use their own title; others look one up by id,
                        // falling back to category.title when the lookup gives null or empty.
                        String title = category.type == 0 ? category.title : CategoryTitles.getCategoryTitle(category.id);
                        addCategoryButton(title == null || title.isEmpty() ? category.title : title, category);
                    }
                }
            }
        });
    }

    private TextView addCategoryButton(String title, final CategoryObject category) {
        TextView button = new TextView(categoryBar.getContext());
        button.setText(title);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategory(category);
            }
        });
        categoryBar.addView(button);
        return button;
    }

    /** The pager turns to the category's page (null: all conversations); the old page is released. */
    public ConversationPage showCategory(CategoryObject category) {
        // Released first, so at most one page is alive.
        releasePage();
        ConversationPage page;
        if (category == null) {
            page = new AllSessionCategory(null, null);
            // Only the all-conversations page reports launch stages.
            page.listeners.addSessionListener(launchStages);
        } else if (category.id == CATEGORY_ORG) {
            page = new OrgSessionCategory(category, null);
        } else {
            page = new ConversationPage(category, null);
        }
        // Context and activity are set before the page's view is added and shown.
        page.setPageContext(pageContext);
        page.attachActivity(getActivity());
        pageHolder.removeAllViews();
        pageHolder.addView(page.getRecyclerView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.onVisibilityChanged(0);
        currentPage = page;
        return page;
    }

    public ConversationPage getCurrentPage() {
        return currentPage;
    }

    private void releasePage() {
        if (currentPage != null) {
            currentPage.onPageHidden(0);
            currentPage.onDestroy();
            currentPage = null;
        }
        // Cleared so switchFoldState stops animating a list that is gone.
        groupedAdapter = null;
    }

    /** All conversations: grouped by category in efficient mode, else the all-conversations page. */
    public void showAll() {
        // Checked on every call, so a change of the flag takes effect the next time "all" is
        // shown.
        if (isEfficientMode()) {
            showGroupedList();
        } else {
            showCategory(null);
        }
    }

    @Override
    public SessionViewHolder.LayoutPreloadManager getLayoutPreloadManager() {
        // There is no preloader here.
        return null;
    }

    @Override
    public boolean isEfficientMode() {
        return ImGrayUtil.isCategoryExpandEnabled();
    }

    /** The list grouped by category: each category's title row, then its conversations. */
    public SessionListAdapter showGroupedList() {
        releasePage();
        final ListView list = new ListView(getActivity());
        final SessionListAdapter adapter = new SessionListAdapter(getActivity(), this, this);
        adapter.showCategories = true;
        adapter.setListView(list);
        list.setAdapter(adapter);
        list.setOnTouchListener(new SwipeFoldListener(list));
        groupedAdapter = adapter;
        pageHolder.removeAllViews();
        pageHolder.addView(list, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Asks for the categories again rather than reusing the bar's answer. Failure or null
        // gives an empty list, and loadGroups still publishes.
        IMEngine.getIMService(CategoryServiceV2.class).listCategory(false, true, new Callback<List<CategoryObject>>() {
            @Override
            public void onSuccess(List<CategoryObject> categories) {
                loadGroups(adapter, categories == null ? new ArrayList<CategoryObject>() : categories);
            }

            @Override
            public void onException(String code, String reason) {
                loadGroups(adapter, new ArrayList<CategoryObject>());
            }

            @Override
            public void onProgress(List<CategoryObject> data, int progress) {
            }
        });
        return adapter;
    }

    private void loadGroups(final SessionListAdapter adapter, final List<CategoryObject> categories) {
        final List<List<DingtalkConversation>> groups = new ArrayList<>();
        // One count per category answer plus one for the call after the loop, so nothing is
        // published before every request is sent. Two categories start at 3; only the call that
        // brings it to 0 publishes. With none it starts at 1 and publishes an empty list at once.
        final int[] pending = {categories.size() + 1};
        for (CategoryObject category : categories) {
            final DingtalkConversation span = new DingtalkConversation();
            // Each group starts with a made-up row carrying the category's id and title, with
            // displayType 4.
            span.displayType = 4;
            span.categoryType = category.id;
            span.categoryTitle = category.type == 0 ? category.title : CategoryTitles.getCategoryTitle(category.id);
            final List<DingtalkConversation> group = new ArrayList<>();
            group.add(span);
            // Groups are added in category order before any request is sent, so the final rows
            // follow category order, not answer order.
            groups.add(group);
            final Callback<QueryConversationResObject> collect = new Callback<QueryConversationResObject>() {
                @Override
                public void onSuccess(QueryConversationResObject result) {
                    if (result != null && result.conversations != null) {
                        for (Conversation conversation : result.conversations) {
                            DingtalkConversation row = DingtalkConversation.castToDisplay(conversation, true);
                            // Each conversation row takes the category id of its group's title
                            // row.
                            row.categoryType = span.categoryType;
                            group.add(row);
                        }
                    }
                    finishGroup(adapter, groups, pending);
                }

                @Override
                public void onException(String code, String reason) {
                    // A failure counts down too, so one failed category does not stall the list;
                    // its group keeps only its title row.
                    finishGroup(adapter, groups, pending);
                }

                @Override
                public void onProgress(QueryConversationResObject data, int progress) {
                }
            };
            IMEngine.getIMService(ConversationService.class).listConversationsByCategoryIdV2(category, collect);
        }
        finishGroup(adapter, groups, pending);
    }

    /** Once every category has answered, shows each title row followed by its conversations. */
    private void finishGroup(final SessionListAdapter adapter, List<List<DingtalkConversation>> groups, int[] pending) {
        final List<DingtalkConversation> rows = new ArrayList<>();
        // The lock makes each countdown, and the flattening after the last one, happen as one step
        // against the other answers.
        synchronized (pending) {
            // Prefix decrement: only the call that takes the count to 0 goes on.
            if (--pending[0] > 0) {
                return;
            }
            for (List<DingtalkConversation> group : groups) {
                rows.addAll(group);
            }
        }
        // The answers can come after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setConversationList(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void switchFoldState(long categoryType, boolean fold, Callback<Void> callback) {
        // The fold state is stored first, whether or not a grouped list is showing.
        CategoryFoldHelper.getInstance().setFolded(categoryType, fold);
        if (groupedAdapter != null) {
            // fold false asks the adapter to expand. Without a grouped list, the callback succeeds
            // at once and must not be null.
            groupedAdapter.startExpandFold(categoryType, !fold, callback);
        } else {
            callback.onSuccess(null);
        }
    }

    /** A horizontal swipe over a row is handed to its holder (a category row folds or unfolds). */
    private static final class SwipeFoldListener implements View.OnTouchListener {
        private final ListView list;
        private final int touchSlop;
        private float downX;
        private float downY;

        SwipeFoldListener(ListView list) {
            this.list = list;
            // Scaled for the screen's density.
            this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = Math.abs(event.getX() - downX);
                // A swipe is a move wider than the touch slop and wider than it is tall. For
                // example, with a slop of 24, dx 40 and dy 10 is a swipe.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    // Uses the down point, so the row is the one where the swipe began.
                    int position = list.pointToPosition((int) downX, (int) downY);
                    // getChildAt takes an index among the shown children, so the first visible
                    // position is subtracted.
                    View row = position < 0 ? null : list.getChildAt(position - list.getFirstVisiblePosition());
                    if (row != null && row.getTag() instanceof SessionViewHolder) {
                        // The holder's answer becomes the touch's result; true means the ListView
                        // does not get this up event.
                        return ((SessionViewHolder) row.getTag()).onSwipeFold(dx);
                    }
                }
            }
            // false leaves scrolling and clicks to the ListView.
            return false;
        }
    }
}
