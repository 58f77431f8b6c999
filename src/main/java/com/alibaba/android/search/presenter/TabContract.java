package com.alibaba.android.search.presenter;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.search.SearchGroupType;

import java.util.List;

import unnamed.SearchTab;

/** The older category-tab presenter of the global search page: its tabs, their counts, the shown tab. */
public interface TabContract {
    interface Presenter extends BasePresenter {
        SearchGroupType getCurrentSelectedTab();

        void setCurrentSelectedTab(SearchGroupType tab);

        /** The tab's place on the strip, -1 when it is not on it. */
        int getTabPosition(SearchGroupType tab);

        boolean containsTab(SearchGroupType tab);

        /** The keyword's result count on the tab, 0 when not counted. */
        int getTabResultCount(SearchGroupType tab);

        void clearCount();

        void switchTab(SearchGroupType tab);

        /** Shows the current tab's page again (after a new keyword or filter). */
        void attachFragment();

        /** A tab's list tells how many results it shows. */
        void setTabResultCount(SearchGroupType tab, int count);

        void setKeyword(String keyword);
    }

    interface View extends BaseView<BasePresenter> {
        void showLoading();

        void dismissLoading();

        void showError(String errorCode, String errorMsg);

        boolean isActive();

        void updateTabView(List<SearchTab> tabList);

        void switchTab(SearchGroupType type);

        void switchFragment(SearchGroupType type, boolean animated);

        void updateCount(SearchGroupType type, int count);

        void scrollList();
    }
}
