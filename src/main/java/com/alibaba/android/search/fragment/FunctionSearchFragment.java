/*
 * Base function search page: fixes the layout, reports the FUNCTION group type, disables assure by
 * default (FunctionDetailSearchFragment turns it on), and stamps every click log with the
 * HP_FUNCTION_MORE position code.
 */
package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.SearchClickLogModel;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import unnamed.R;

/**
 * 功能搜索片段
 */
public class FunctionSearchFragment extends BaseSearchFragment {


    @Override
    protected final int getLayoutResId() {
        return R.layout.search_function;
    }

    @Override
    protected boolean isAssureEnabled() {
        return false;
    }

    @Override
    protected final SearchGroupType getSearchGroupType() {
        return SearchGroupType.FUNCTION;
    }

    @Override
    protected final void decorateClickLog(SearchClickLogModel clickLogModel) {
        clickLogModel.setPositionCode(SearchLogConsts.SearchPositionCode.HP_FUNCTION_MORE.getValue());
    }
}
