package com.alibaba.android.search.activity;

import android.os.Bundle;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.search.fragment.FunctionDetailSearchFragment;
import com.alibaba.android.search.template.fragment.SearchTabSectionListFragment;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import unnamed.R;

/**
 * All results of a keyword on a page of their own ("search more"): extras "keyword",
 * "intent_key_search_entry" and "tab" or, from the search_more.html link, the result group
 * "intent_key_search_group_type" (the function tab gets its detail page; without either, every
 * group).
 */
public class SearchMoreListActivity extends BaseSearchActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_list);
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        String keyword = args.getString("keyword");
        if (keyword != null) {
            setTitle(keyword);
        }
        if (getSupportFragmentManager().findFragmentById(R.id.search_more_body) == null) {
            int tab = args.getInt("tab", SearchLogConsts.SearchTabCode.ALL.getValue());
            if (!args.containsKey("tab")) {
                // The search_more.html link names the result group instead of the tab.
                int group = args.getInt("intent_key_search_group_type", -1);
                for (SearchLogConsts.SearchTabCode code : SearchLogConsts.SearchTabCode.values()) {
                    if (code.getGroupType() != null && code.getGroupType().getValue() == group) {
                        tab = code.getValue();
                    }
                }
            }
            args.putInt("tab", tab);
            AbsSearchFragment fragment = tab == SearchLogConsts.SearchTabCode.FUNCTION.getValue()
                    ? new FunctionDetailSearchFragment() : new SearchTabSectionListFragment();
            fragment.setArguments(args);
            fragment.setKeyword(keyword);
            getSupportFragmentManager().beginTransaction().add(R.id.search_more_body, fragment).commitNow();
        }
    }
}
