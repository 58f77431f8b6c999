package com.alibaba.android.search.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.presenter.BaseSearchContract;
import com.alibaba.android.search.presenter.ContactSearchContract;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSearchPresenter;
import unnamed.R;

/**
 * The contact results: a section of the all-results page, and the base of the contact tab's list.
 * With the page's contact search presenter the section searches through it and is its view (a
 * recommend group it reports goes to the page's recommend section); without one it searches the
 * kept profiles itself.
 */
public class ContactSearchFragment extends BaseSearchFragment implements ContactSearchContract.View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.CONTACT;
    }

    @Override
    public void setPresenter(BaseSearchContract.Presenter presenter) {
        super.setPresenter(presenter);
        if (presenter instanceof BaseSearchPresenter) {
            ((BaseSearchPresenter) presenter).view = this;
        }
    }

    @Override
    public void search(String keyword) {
        if (!(presenter instanceof BaseSearchPresenter)) {
            super.search(keyword);
            return;
        }
        this.keyword = keyword;
        // The presenter already runs (or ran) this keyword.
        if (!TextUtils.isEmpty(keyword) && keyword.equals(presenter.getKeyWord())) {
            return;
        }
        ((BaseSearchPresenter) presenter).onSearch(keyword, false);
    }

    @Override
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    /** Shows the presenter's results (its steps may answer off the main thread). */
    @Override
    public void update(List<BaseModel> models) {
        final List<BaseModel> shown = models == null ? new ArrayList<BaseModel>() : new ArrayList<>(models);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showResults(shown);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    showResults(shown);
                }
            }
        });
    }

    /** The recommend group goes to the page's recommend section; the contact group is this list (update). */
    @Override
    public void updateAllFragment(final SearchGroupType groupType, List models) {
        if (groupType != SearchGroupType.RECOMMEND || models == null || !(getParentFragment() instanceof AllSearchFragment)) {
            return;
        }
        final List<BaseModel> shown = new ArrayList<BaseModel>(models);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActive()) {
                    ((AllSearchFragment) getParentFragment()).updateResults(groupType, shown);
                }
            }
        });
    }

    @Override
    public void markRecommendSearched() {
    }
}
