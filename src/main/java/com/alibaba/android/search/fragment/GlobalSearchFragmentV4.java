/*
 * Hosts the global search screen: a tab strip over a container that holds one child result
 * fragment at a time, swapped through child fragment transactions when the tab changes. onCreate
 * reads launch arguments and strips disabled features from the tab flags, and onActivityCreated
 * creates a TabPresenter with the inner TabContract.View plus a SearchHelper whose callback feeds
 * setKeyword. The presenter field is only assigned through that view's setPresenter. Keywords from
 * typing, the helper or an intent reach startSearch, which either switches to a pending tab or
 * re-arguments and re-searches the current child. A top banner appears when a non-empty keyword
 * meets no network, and a main-thread handler slides it away after three seconds.
 */
package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.activity.BaseSearchActivity;
import com.alibaba.android.search.activity.GlobalSearchActivity;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.model.idl.objects.SearchEntryObject;
import com.alibaba.android.search.template.tab.TabContract;
import com.alibaba.android.search.utils.SearchUtils;
import com.alibaba.android.search.utils.log.SearchLogConsts;
import com.alibaba.android.search.widget.DDHorizontalScrollView;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.R;
import unnamed.SearchHelper;
import unnamed.SearchTabAdapter;
import unnamed.TabPresenter;
import unnamed.SearchMoreEntryUtilV4;
import unnamed.SearchErrorReporter;
import unnamed.LogUtils2;
import unnamed.SearchTracker;
import unnamed.SearchEntryParams;
import unnamed.MapUtils;
import unnamed.SearchToastHelper;

public class GlobalSearchFragmentV4 extends BaseGlobalSearchFragment {
    /**
     * Current query; parseArguments can set it to null when neither "keyword" nor "kw" is present,
     * so checks go through TextUtils, which treats null and "" alike.
     */
    protected String keyword = "";
    /**
     * Tab requested by arguments but not yet shown; startSearch switches to any value above 0 and
     * then resets it to 0, and onActivityCreated hands it to TabPresenter and resets it too.
     */
    protected int pendingTab = 0;
    /**
     * Copy of the animate flag from the latest switchFragment call, used there to choose between
     * no animation and a directional slide.
     */
    private boolean animateTransition = true;
    protected int currentTab = SearchGroupType.ALL.getValue();

    /**
     * Replaced in onCreate by the launch argument, or -1 when that key is missing.
     */
    private int searchEntry = BaseSearchLogConsts.SearchEntryCode.HP.getValue();
    /**
     * Filled once in onCreate, with tab fixed at 200 and start at 0.
     */
    private final SearchEntryParams searchEntryParams = new SearchEntryParams();

    //顶部网络错误提示
    private View networkErrorView;
    private TextView networkErrorText;

    /**
     * Runs on the main thread so it can touch views; message 1 is the delayed request to hide the
     * network banner, queued by showNetworkError and cancelled by updateNetworkStatus.
     */
    private final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The message fires 3 s later, when this fragment may no longer be active, so
                    // views are not animated then.
                    if (!ActivityUtils.isFragmentActive(GlobalSearchFragmentV4.this)) {
                        return;
                    }
                    // Both child animations run together for 500 ms; false lets each keep its own
                    // interpolator.
                    AnimationSet set = new AnimationSet(false);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0);
                    alphaAnimation.setDuration(500);

                    // Height is read when the message fires, so the banner slides up by its full
                    // measured height, e.g. 120 px moves from 0 to -120 while fading out.
                    TranslateAnimation tranAnimation = new TranslateAnimation(0f, 0f, 0f,
                            -1.0f * networkErrorView.getHeight());
                    tranAnimation.setDuration(500);
                    // Keeps the banner at its end position until onAnimationEnd hides it.
                    tranAnimation.setFillAfter(true);
                    tranAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing the animation before GONE stops the fill-after offset from
                            // carrying over when the banner is shown again.
                            networkErrorView.clearAnimation();
                            networkErrorView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    set.addAnimation(alphaAnimation);
                    set.addAnimation(tranAnimation);
                    networkErrorView.startAnimation(set);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Pick mode from the arguments, forwarded to every child through buildArguments.
     */
    private int chooseMode;

    /**
     * Begun anew on each switchFragment call and committed at its end.
     */
    private FragmentTransaction fragmentTransaction;
    private long chooseEnterpriseOid;

    /**
     * Set only by tabContractView.setPresenter; switchTab, startSearch and the view callbacks call
     * it directly, so they need it set first.
     */
    private TabContract.Presenter presenter;
    /**
     * Child created by the latest switchFragment; null if the factory returned none.
     */
    private DingtalkBaseFragment currentFragment;
    View customSearchItem;
    TextView customSearchText;
    SearchHelper searchHelper;
    /**
     * Tab visibility bits from arguments, with disabled-feature bits removed in onCreate.
     */
    private int searchTabShowFlag;
    /**
     * Bits marking features switched off in onCreate, passed to TabPresenter.
     */
    private int featureFlags;

    /**
     * View side of the tab contract; it builds the tab strip lazily on the first updateTabView and
     * drives child fragment swaps.
     */
    private final TabContract.View tabContractView = new TabContract.View() {
        private DDHorizontalScrollView tabScrollView;
        private SearchTabAdapter tabAdapter;
        // Entries from the latest updateTabView, used to turn a click position into a tab code.
        private List<SearchEntryObject> tabEntries;

        @Override
        public void updateTabView(final List<SearchEntryObject> entries) {
            // The first call finds the strip in rootView and wires adapter and click listener;
            // later calls only refresh entries and selection.
            if (tabScrollView == null) {
                tabScrollView = (DDHorizontalScrollView) rootView.findViewById(R.id.lv_tabs);
                tabAdapter = new SearchTabAdapter(getActivity());
                tabScrollView.setAdapter(tabAdapter);
                tabAdapter.itemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // A position outside the list yields tab -1, e.g. position 5 with 3
                        // entries, and -1 is still logged and passed to switchTab.
                        int tab = -1;
                        if (tabEntries.size() > position && position >= 0) {
                            tab = tabEntries.get(position).getTab();
                        }
                        SearchClickLogModel model = new SearchClickLogModel();
                        model.setType(String.valueOf(tab));
                        model.setPositionType(SearchLogConsts.SearchPositionType.TAB.getValue());
                        SearchErrorReporter.logClick(model);
                        SearchTracker.getInstance().click("search_tab_click", MapUtils.buildMap("tab_pos", position, "tab", tab, "t", SearchUtils.currentTime()));
                        switchTab(tab);
                    }
                };
            }
            tabEntries = entries;
            tabAdapter.setEntries(entries);
            tabAdapter.setSelectedTab(GlobalSearchFragmentV4.this.presenter.getCurrentSelectedTab());
            updateTabVisibility(GlobalSearchFragmentV4.this.presenter.getCurrentSelectedTab());
        }

        // Hides the strip only on the ALL tab with an empty keyword, then maps the tab to a toast
        // search type: ALL is 3, CONTACT is 1, any other tab is 2.
        private void updateTabVisibility(final int tab) {// 搜索0个字时，隐藏tab
            if (tab == SearchLogConsts.SearchTabCode.ALL.getValue()
                    && TextUtils.isEmpty(keyword)) {
                tabScrollView.setVisibility(View.GONE);
            } else {
                tabScrollView.setVisibility(View.VISIBLE);
            }

            FragmentActivity activity = getActivity();
            if (activity instanceof BaseSearchActivity) {
                SearchToastHelper mToastHelper = ((BaseSearchActivity) activity).getToastHelper();
                if (mToastHelper != null) {
                    if (tab == SearchLogConsts.SearchTabCode.ALL.getValue()) {
                        mToastHelper.setSearchType(3);
                    } else if (tab == SearchLogConsts.SearchTabCode.CONTACT.getValue()) {
                        mToastHelper.setSearchType(1);
                    } else {
                        mToastHelper.setSearchType(2);
                    }
                }
            }
        }

        @Override
        public void switchTab(final int tab) {
            // Re-selecting the shown tab does nothing, so no transaction or animation runs.
            if (tab == presenter.getCurrentSelectedTab()) {
                return;
            }
            currentTab = tab;
            // switchFragment runs before setCurrentSelectedTab, so inside it the presenter still
            // reports the old tab, which oldPosition needs to pick the slide direction.
            SearchEntryObject tabEntry = presenter.getTabEntry(tab);
            switchFragment(tabEntry, true);
            presenter.setCurrentSelectedTab(tab);
            tabAdapter.setSelectedTab(tab);
            int tabPosition = presenter.getTabPosition(tab);
            tabScrollView.scrollToPosition(tabPosition);
        }

        @Override
        public void switchFragment(SearchEntryObject entry, boolean animate) {
            if (entry == null) {
                LogUtils2.log("search", "GlobalSearchFragmentV4.switchFragment fail:tab=%s", presenter == null ? null : presenter.getCurrentSelectedTab());
                return;
            }
            LogUtils2.log("search", "GlobalSearchFragmentV4.switchFragment:tab=%s", presenter == null ? null : presenter.getCurrentSelectedTab());
            // Both guards stop a child transaction from being begun when the activity or this
            // fragment cannot host it.
            if (!ActivityUtils.isActivityActive(GlobalSearchFragmentV4.this.getActivity())) {
                return;
            }
            if (!GlobalSearchFragmentV4.this.isAdded()) {
                return;
            }
            updateNetworkStatus();
            animateTransition = animate;
            fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (entry != null) {
                final int tab = entry.getTab();
                Bundle args = buildArguments(entry);
                // The factory may return null; the empty transaction is still committed and
                // currentFragment becomes null.
                AbsSearchFragment fragment = FragmentFactory.createFragment(getActivity(), tab, entry.getUrl(), args);
                if (fragment != null) {
                    int newPosition = presenter.getTabPosition(entry.getTab());
                    int oldPosition = presenter.getTabPosition(presenter.getCurrentSelectedTab());
                    // Moving from position 1 to 3 gives 3 >= 1, so the new child enters from the
                    // right; moving from 3 to 1 enters from the left; the same position counts as
                    // forward.
                    if ( !animateTransition){
                        fragmentTransaction.setCustomAnimations(0, 0);
                    } else if (newPosition >= oldPosition) {
                        fragmentTransaction.setCustomAnimations(R.anim.right_in, R.anim.left_out);
                    } else {
                        fragmentTransaction.setCustomAnimations(R.anim.left_in, R.anim.right_out);
                    }
                    fragment.setArguments(args);
                    fragment.setSearchListener(searchListener);
                    // The child shares this fragment's searchContext and search listener.
                    fragment. searchContext = searchContext;
                    try {
                        // An IllegalArgumentException from replace is only logged; the transaction
                        // below is still committed.
                        fragmentTransaction.replace(R.id.ll_search_result_fragment_container, fragment);
                    } catch (IllegalArgumentException e) {
                        LogUtils2.log("search", StringUtils.concat("switchToAllSearchFragment error: ", Log.getStackTraceString(e)));
                    }
                }
                currentFragment = fragment;
            }
            // Allows the commit even after instance state was saved, accepting that the swap may
            // be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
            if (null != searchHelper) {
                // Tells the helper whether the new child is the ALL tab.
                searchHelper.onSwitchFragment(entry.getTab() == SearchLogConsts.SearchTabCode.ALL.getValue());
            }
            updateTabVisibility(entry.getTab());
        }


        @Override
        public void scrollList() {
            // Scrolls the strip to the presenter's selected tab.
            tabScrollView.scrollToPosition(presenter.getTabPosition(presenter.getCurrentSelectedTab()));
        }

        @Override
        public void updateStatus() {
            updateTabVisibility(GlobalSearchFragmentV4.this.presenter.getCurrentSelectedTab());
        }

        @Override
        public void setPresenter(final TabContract.Presenter presenter) {
            GlobalSearchFragmentV4.this.presenter = presenter;
        }

        @Override
        public boolean isActive() {
            // Activity liveness decides whether the presenter may still update this view.
            return ActivityUtils.isActivityActive(GlobalSearchFragmentV4.this.getActivity());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs the factory on the manager hosting this fragment before super.onCreate runs.
        getFragmentManager().setFragmentFactory(new FragmentFactory.SysFragmentFactory(this.getActivity()));
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            chooseEnterpriseOid = getArguments().getLong("choose_enterprise_oid", 0l);
            chooseMode = getArguments().getInt("choose_mode");
            searchTabShowFlag = getArguments().getInt("intent_key_search_tab_show_flag", 0);
            // Also seeds keyword, recFactor and pendingTab from the same arguments.
            this.parseArguments(getArguments());
        }
        // Each disabled feature sets a bit in featureFlags and passes the same value to
        // TabPresenter.removeFlag on searchTabShowFlag: 0x10 is 16, 0x20 is 32, 0x20000 is 131072.
        if (!SearchParams.isSearchMoreEnabled()) {
            featureFlags |= 0x10;
            searchTabShowFlag = TabPresenter.removeFlag(searchTabShowFlag, 16);
        }
        if (!SearchParams.isSearchPersonEnabled()) {
            featureFlags |= 0x20;
            searchTabShowFlag = TabPresenter.removeFlag(searchTabShowFlag, 32);
        }
        if (!canSearchContact()) {
            featureFlags |= 0x20000;
            searchTabShowFlag = TabPresenter.removeFlag(searchTabShowFlag, 131072);
        }
        // launchArgs is dereferenced here, so it must be set by this point; -1 means the entry key
        // was missing.
        searchEntry = launchArgs.getInt("intent_key_search_entry", -1);
        searchEntryParams.entryCode = searchEntry;
        searchEntryParams.tab = 200;
        searchEntryParams.start = 0;
        searchEntryParams.entryConfig = SearchParams.getEntryConfig();
        // Bad or unexpected entry codes are logged as errors, not thrown.
        if (searchEntry == -1) {
            LogUtils2.logError(this.getClass().getSimpleName(), new RuntimeException("Invalid entry code for " + this.getActivity()));
        }
        if (searchEntry == BaseSearchLogConsts.SearchEntryCode.HP.getValue() && !(this.getActivity() instanceof GlobalSearchActivity)) {
            LogUtils2.logError(this.getClass().getSimpleName(), new RuntimeException("Unexpected entry code 101 for " + this.getActivity()));
        }
        currentTab = SearchLogConsts.SearchTabCode.ALL.getValue();
        SearchMoreEntryUtilV4 entryUtil = SearchMoreEntryUtilV4.Companion.getInstance();
        final long selectOrgId = ContactInterface.getInstance().getSelectedOrgIdV2();
        // Entry data is reloaded in the background when nothing is cached, no org was recorded, or
        // the selected org changed; onCreate does not wait for it.
        if (entryUtil.entryResponse == null || entryUtil.selectOrgId == -1L || entryUtil.selectOrgId != selectOrgId) {
            ActivityUtils.createTask("SearchMoreEntryUtilV4", 1).start(new SearchMoreEntryUtilV4.InitSearchEntryTask(entryUtil));
        }
        if (entryUtil.entryResponse != null) {
            LogUtils2.log("search", "SearchMoreEntryUtilV4.initSearchEntry:mSelectOrgId=%s,getSelectedOrgIdV2=%s,version=%s,entrySize=%s,tabSize=%s",
                    entryUtil.selectOrgId, selectOrgId, entryUtil.entryResponse.version,
                    CollectionUtils.size(entryUtil.entryResponse.tabEntry), CollectionUtils.size(entryUtil.entryResponse.constantTab));
        } else {
            LogUtils2.log("search", "SearchMoreEntryUtilV4.initSearchEntry:mSelectOrgId=%s,getSelectedOrgIdV2=%s", entryUtil.selectOrgId, selectOrgId);
        }
    }


    @Override
    public final int getLayoutId() {
        return R.layout.activity_global_search_v4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is read right after super.onCreateView, so it must be set by then.
        super.onCreateView(inflater, container, savedInstanceState);
        networkErrorView = rootView.findViewById(R.id.network_error_view);
        networkErrorText = (TextView) networkErrorView.findViewById(R.id.tv_network_error_content);
        // Tapping the banner hides it at once.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
        customSearchItem = rootView.findViewById(R.id.item_custom_search);
        customSearchText = (TextView) rootView.findViewById(R.id.text_custom_search);
        // Without custom search the whole item is hidden and its text gets no listener.
        if (ContactInterface.getInstance().isCustomSearchEnabled()) {
            customSearchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSearch();
                }
            });
        } else {
            customSearchItem.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public final boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pending tab becomes the presenter's starting tab and is cleared so startSearch does
        // not switch to it again; the presenter object is not kept here.
        new TabPresenter((DingtalkBaseActivity) GlobalSearchFragmentV4.this.getActivity(),
                tabContractView, pendingTab, searchTabShowFlag, featureFlags);
        pendingTab = 0;

        // Searches raised by the helper go through setKeyword, so duplicates are filtered there.
        searchHelper = new SearchHelper(getActivity(), new SearchHelper.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                GlobalSearchFragmentV4.this.setKeyword(key);
            }
        });
        searchHelper.onInit();
    }

    @Override
    protected final void onTabChanged(int position) {

    }

    @Override
    public final boolean handleIntent(Intent intent) {
        // Returns whether the intent's extras started a search.
        return handleQueryIntent(intent.getExtras());
    }

    /**
     * Returns true when a search started, or when it threw in non-debug mode, where the error is
     * only logged; in debug mode the throwable is rethrown.
     */
    private boolean handleQueryIntent(Bundle args) {
        if (args != null) {
            parseArguments(args);
            try {
                if (!TextUtils.isEmpty(keyword) || (pendingTab > 0)) {
                    startSearch();
                    return true;
                }
            } catch (Throwable e) {
                if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                    throw e;
                }
                LogUtils2.log("search", "GlobalSearchFragment.handleQueryIntent:fail", StringUtils.getStackTrace(e));
                return true;
            }
        }
        return false;
    }

    private void parseArguments(final Bundle args) {
        if (args == null) {
            return;
        }
        // "kw" is the fallback key when "keyword" is missing or empty.
        keyword = args.getString("keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = args.getString("kw");
        }
        recFactor = args.getString("recfactor");
        int tab = args.getInt("tab");
        // getInt gives 0 when "tab" is absent; a tab equal to the shown one leaves pendingTab
        // unchanged, so no switch is queued.
        if (presenter == null || tab != presenter.getCurrentSelectedTab()) {
            pendingTab = tab;
        }
    }

    @Override
    public void switchTab(int tab) {
        // Delegates to the presenter, so it must already be set.
        presenter.switchTab(tab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter state is reset with the view; the presenter is null if none was ever set.
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public final void onReturnClick() {
        SearchClickLogModel model = new SearchClickLogModel();
        model.setPositionCode(SearchLogConsts.SearchPositionCode.HP_RETURN.getValue());
        SearchErrorReporter.logBackClick(model);
    }

    @Override
    public final void setKeyword(String keyword) {
        // Skips when both values are empty, null and "" counting as equal, or when they are
        // identical, so "a" after "a" does not search again.
        if ((TextUtils.isEmpty(keyword) && TextUtils.isEmpty(this.keyword))
                || TextUtils.equals(keyword, this.keyword)) {
            return;
        }
        this.keyword = keyword;
        if (presenter != null) {
            presenter.setKeyword(keyword);
        }
        startSearch();
    }

    @Override
    public final boolean isSearchContainerReady() {
        // Ready only when the shown child is a SearchContainerFragment that reports ready.
        return (currentFragment instanceof SearchContainerFragment) && ((SearchContainerFragment) currentFragment).isReady();
    }

    @Override
    public final void onKeywordInput(final String keyword) {
        // Input arriving after the fragment stops being active is dropped.
        if (ActivityUtils.isFragmentActive(this)) {
            setKeyword(keyword);
        }
    }

    /**
     * 触发搜索事件
     */
    final void startSearch() {
        // Logs searchEntryParams.tab, which onCreate fixes at 200.
        LogUtils2.log("search", "GlobalSearchFragmentV4.startSearch:tab=%s", searchEntryParams.tab);
        updateNetworkStatus();
        // A pending tab is searched by building a new child whose arguments already carry the
        // keyword; otherwise the current child gets fresh arguments and an explicit search call.
        if (pendingTab > 0) {
            presenter.switchTab(pendingTab);
            pendingTab = 0;
        } else {
            if (ActivityUtils.isFragmentActive(currentFragment)) {
                currentFragment.setArguments(buildArguments(presenter.getTabEntry(presenter.getCurrentSelectedTab())));
                if (currentFragment instanceof SearchContainerFragment) {
                    ((SearchContainerFragment) currentFragment).search(keyword);
                } else if (currentFragment instanceof SearchEAppFragment) {
                    ((SearchEAppFragment) currentFragment).search(keyword);
                }
            }
            // Refreshes strip visibility, since an empty keyword on ALL hides it.
            tabContractView.updateStatus();
        }
    }

    private void updateNetworkStatus() {
        // The banner shows only for a non-empty keyword when either network check fails; otherwise
        // it is hidden and every queued hide message is dropped.
        if (!TextUtils.isEmpty(keyword) && (!ActivityUtils.isNetworkConnected(getContext()) || !ActivityUtils.isNetworkAvailable(getContext()))) {
            showNetworkError(R.string.dt_search_no_network_hint);
        } else {
            networkErrorView.setVisibility(View.GONE);
            hideHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 显示没有网络的提示
     */
    private void showNetworkError(int resId) {
        //3秒后消失
        hideHandler.removeMessages(1);
        // Each call restarts the 3000 ms timer, so repeated calls keep the banner up until 3 s
        // after the last one.
        hideHandler.sendEmptyMessageDelayed(1, 3000);

        // Already shown: only the timer was extended and the text is kept.
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            return;
        }

        networkErrorText.setText(resId);
        networkErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Launch arguments are copied first so the explicit keys below override them.
     */
    private Bundle buildArguments(SearchEntryObject entry) {
        Bundle args = new Bundle();

        if (launchArgs != null) {
            args.putAll(launchArgs);
        }
        args.putString("keyword", keyword);
        args.putInt("intent_key_search_entry", searchEntry);
        args.putString("intent_key_rec_factor", getRecFactor());
        args.putInt("intent_key_search_tab_show_flag", searchTabShowFlag);
        //pick模式
        args.putInt("choose_mode", chooseMode);

        if (entry != null) {
            args.putInt("tab", entry.getTab());
            args.putString("title", entry.getName());
            // Entry and hot sections are shown only on the ALL tab.
            args.putBoolean("intent_key_show_entry", entry.getTab() == SearchLogConsts.SearchTabCode.ALL.getValue());
            args.putBoolean("intent_key_show_hot", entry.getTab() == SearchLogConsts.SearchTabCode.ALL.getValue());
        }
        args.putBoolean("intent_key_show_fragment_title", false);
        args.putBoolean("intent_key_show_feed", true);
        args.putLong("choose_enterprise_oid", chooseEnterpriseOid);
        // The contact search kind flag is passed on from this fragment's own arguments, defaulting
        // to 0.
        if (getArguments() != null) {
            args.putInt("intent_key_contact_search_kind_flag", getArguments().getInt("intent_key_contact_search_kind_flag", 0));
        }
        return args;
    }
    @Override
    @Deprecated
    public final com.alibaba.android.search.presenter.TabContract.Presenter presenter() {
        // Always returns null.
        return null;
    }
}
