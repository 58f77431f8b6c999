package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.idl.objects.SearchEntryObject;
import com.alibaba.android.search.template.tab.TabContract;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of the global search page. The tab list is the search-entry config's constant tabs and
 * organisation tabs when one has been fetched, else the default ALL, contacts, groups and messages.
 * The contact tab is left out when the feature flags say contacts cannot be searched (0x20000).
 * The page starts on the pending tab when it is one the page can show, else on ALL.
 */
public class TabPresenter implements TabContract.Presenter {

    public static final int FLAG_NO_SEARCH_MORE = 0x10;
    public static final int FLAG_NO_SEARCH_PERSON = 0x20;
    public static final int FLAG_NO_CONTACT = 0x20000;

    private final DingtalkBaseActivity activity;
    private final TabContract.View view;
    private final int showFlag;
    private final int featureFlags;
    private final List<SearchEntryObject> entries = new ArrayList<>();
    private int currentTab = SearchLogConsts.SearchTabCode.ALL.getValue();
    private String keyword;

    public TabPresenter(DingtalkBaseActivity activity, TabContract.View view, int pendingTab, int showFlag, int featureFlags) {
        this.activity = activity;
        this.view = view;
        this.showFlag = showFlag;
        this.featureFlags = featureFlags;
        loadEntries();
        view.setPresenter(this);
        SearchEntryObject start = pendingTab > 0 ? getTabEntry(pendingTab) : null;
        if (start == null) {
            start = getTabEntry(SearchLogConsts.SearchTabCode.ALL.getValue());
        }
        currentTab = start.getTab();
        view.updateTabView(entries);
        view.switchFragment(start, false);
    }

    /**
     * The category search page's presenter (the older page): it lists the tabs the show flag
     * names, keeps the result count each tab's list reports and hands itself to the view.
     */
    public TabPresenter(DingtalkBaseActivity activity, com.alibaba.android.search.presenter.TabContract.View view, int tabShowFlag) {
        this.activity = activity;
        this.view = null;
        this.showFlag = tabShowFlag;
        this.featureFlags = 0;
        new CategoryTabs(view, tabShowFlag);
    }

    /** The category tabs and their show-flag bits, in strip order. */
    private static final SearchGroupType[] CATEGORY_TABS = {SearchGroupType.ALL, SearchGroupType.CONTACT,
            SearchGroupType.MY_GROUP, SearchGroupType.MSG, SearchGroupType.FUNCTION, SearchGroupType.EXTERNAL_CONTACT,
            SearchGroupType.DEPT, SearchGroupType.LABEL};
    private static final int[] CATEGORY_FLAGS = {0x1, 0x2, 0x4, 0x8, 0x40, 0x10, 0x20, 0x20000};

    /** All category tabs but the label tab, which a launch asks for. */
    public static int getDefaultTabFlag() {
        return 0x1 | 0x2 | 0x4 | 0x8 | 0x10 | 0x20 | 0x40;
    }

    public static int removeTabFlag(int flag, int tabFlag) {
        return flag & ~tabFlag;
    }

    private static final class CategoryTabs implements com.alibaba.android.search.presenter.TabContract.Presenter {
        private final com.alibaba.android.search.presenter.TabContract.View view;
        private final List<SearchTab> tabs = new ArrayList<>();
        private final Map<SearchGroupType, Integer> counts = new HashMap<>();
        private SearchGroupType current = SearchGroupType.ALL;
        private String keyword;

        CategoryTabs(com.alibaba.android.search.presenter.TabContract.View view, int tabShowFlag) {
            this.view = view;
            for (int i = 0; i < CATEGORY_TABS.length; i++) {
                if ((tabShowFlag & CATEGORY_FLAGS[i]) != 0) {
                    SearchLogConsts.SearchTabCode code = SearchLogConsts.toTabCode(CATEGORY_TABS[i]);
                    tabs.add(new SearchTab(CATEGORY_TABS[i], code != null && code.getGroupType() == CATEGORY_TABS[i]
                            ? SearchMoreEntryUtilV4.tabName(code.getValue()) : CATEGORY_TABS[i].name()));
                }
            }
            view.setPresenter(this);
            view.updateTabView(tabs);
            view.switchFragment(current, false);
        }

        @Override
        public SearchGroupType getCurrentSelectedTab() {
            return current;
        }

        @Override
        public void setCurrentSelectedTab(SearchGroupType tab) {
            current = tab;
        }

        @Override
        public int getTabPosition(SearchGroupType tab) {
            for (int i = 0; tab != null && i < tabs.size(); i++) {
                if (tab.name().equals(tabs.get(i).typeName)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public boolean containsTab(SearchGroupType tab) {
            return getTabPosition(tab) >= 0;
        }

        @Override
        public int getTabResultCount(SearchGroupType tab) {
            Integer count = counts.get(tab);
            return count == null ? 0 : count;
        }

        @Override
        public void clearCount() {
            counts.clear();
        }

        @Override
        public void switchTab(SearchGroupType tab) {
            view.switchTab(tab);
        }

        @Override
        public void attachFragment() {
            view.switchFragment(current, false);
        }

        @Override
        public void setTabResultCount(SearchGroupType tab, int count) {
            counts.put(tab, count);
            view.updateCount(tab, count);
        }

        @Override
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
        }
    }

    /** The flag with the given bits cleared. */
    public static int removeFlag(int flag, int bits) {
        return flag & ~bits;
    }

    private void loadEntries() {
        entries.clear();
        SearchMoreEntryUtilV4.EntryResponse response = SearchMoreEntryUtilV4.Companion.getInstance().entryResponse;
        if (response != null) {
            addAll(response.constantTab);
            addAll(response.tabEntry);
        }
        if (entries.isEmpty()) {
            addAll(SearchMoreEntryUtilV4.defaultTabs());
        }
    }

    private void addAll(List<SearchEntryObject> list) {
        if (list == null) {
            return;
        }
        for (SearchEntryObject entry : list) {
            if (entry == null || indexOf(entry.getTab()) >= 0) {
                continue;
            }
            if (entry.getTab() == SearchLogConsts.SearchTabCode.CONTACT.getValue() && (featureFlags & FLAG_NO_CONTACT) != 0) {
                continue;
            }
            entries.add(entry);
        }
    }

    private int indexOf(int tab) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getTab() == tab) {
                return i;
            }
        }
        return -1;
    }

    public List<SearchEntryObject> getEntries() {
        return entries;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public int getCurrentSelectedTab() {
        return currentTab;
    }

    @Override
    public void setCurrentSelectedTab(int tab) {
        currentTab = tab;
    }

    /**
     * The entry of a listed tab; a known tab that is not on the strip (opened by a launch extra,
     * e.g. local contacts 217) gets an entry of its own without a url; null for an unknown code.
     */
    @Override
    public SearchEntryObject getTabEntry(int tab) {
        int index = indexOf(tab);
        if (index >= 0) {
            return entries.get(index);
        }
        SearchLogConsts.SearchTabCode code = SearchLogConsts.SearchTabCode.valueOf(tab);
        if (code == null) {
            return null;
        }
        if (code == SearchLogConsts.SearchTabCode.CONTACT && (featureFlags & FLAG_NO_CONTACT) != 0) {
            return null;
        }
        return new SearchEntryObject(tab, SearchMoreEntryUtilV4.tabName(tab), null);
    }

    /** The tab's place on the strip, -1 when it is not on it. */
    @Override
    public int getTabPosition(int tab) {
        return indexOf(tab);
    }

    @Override
    public void switchTab(int tab) {
        if (getTabEntry(tab) == null) {
            return;
        }
        view.switchTab(tab);
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            view.updateStatus();
        }
    }

    @Override
    public void reset() {
        keyword = null;
    }
}
