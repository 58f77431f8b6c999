package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.search.model.idl.objects.SearchEntryObject;
import com.alibaba.android.search.template.tab.TabContract;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import java.util.ArrayList;
import java.util.List;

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
