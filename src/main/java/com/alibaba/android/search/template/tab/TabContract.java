/*
 * Pairs the search page's tab strip with its presenter: the view draws the tab entries, switches
 * tab and fragment and reports whether it is still active, and the presenter keeps the selected
 * tab and the keyword. setPresenter links a view to its presenter.
 */
package com.alibaba.android.search.template.tab;

import com.alibaba.android.search.model.idl.objects.SearchEntryObject;

import java.util.List;

/** The tab strip of the global search page and the presenter that keeps its tabs. */
public interface TabContract {

    interface View {
        void updateTabView(List<SearchEntryObject> entries);

        void switchTab(int tab);

        void switchFragment(SearchEntryObject entry, boolean animate);

        void scrollList();

        void updateStatus();

        void setPresenter(Presenter presenter);

        boolean isActive();
    }

    interface Presenter {
        int getCurrentSelectedTab();

        void setCurrentSelectedTab(int tab);

        SearchEntryObject getTabEntry(int tab);

        int getTabPosition(int tab);

        void switchTab(int tab);

        void setKeyword(String keyword);

        void reset();
    }
}
