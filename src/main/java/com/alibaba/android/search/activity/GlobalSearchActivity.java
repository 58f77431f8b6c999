package com.alibaba.android.search.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alibaba.android.dingtalk.search.base.BaseSearchLogConsts;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.fragment.AllSearchFragment;
import com.alibaba.android.search.fragment.BaseGlobalSearchFragment;
import com.alibaba.android.search.fragment.GlobalSearchFragmentV3;
import com.alibaba.android.search.fragment.GlobalSearchFragmentV4;

import unnamed.R;
import unnamed.SearchContactPresenter;

/**
 * The global search page: a keyword field over the tabbed search body. Launch extras or link
 * parameters ("keyword"/"kw", "tab") go to the body, which searches at once. When the config turns
 * the all-results page on, the body is that sectioned page instead of the tabs.
 */
public class GlobalSearchActivity extends BaseSearchActivity {

    BaseGlobalSearchFragment searchFragment;
    AllSearchFragment allSearchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search_host);
        Bundle args = launchArgs(getIntent());
        if (!args.containsKey("intent_key_search_entry")) {
            args.putInt("intent_key_search_entry", BaseSearchLogConsts.SearchEntryCode.HP.getValue());
        }
        EditText input = (EditText) findViewById(R.id.global_search_input);
        String keyword = args.getString("keyword", args.getString("kw"));
        if (SearchParams.isAllSearchPageEnabled()) {
            openAllSearchPage(input, keyword, args);
            return;
        }
        searchFragment = (BaseGlobalSearchFragment) getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        if (searchFragment == null) {
            // The tab strip page, or the older category-tab page when the switch turns it off.
            searchFragment = SearchParams.isSearchV4Enabled() ? new GlobalSearchFragmentV4() : new GlobalSearchFragmentV3();
            searchFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.global_search_body, searchFragment).commitNow();
        }
        if (keyword != null) {
            input.setText(keyword);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchFragment.onKeywordInput(s.toString());
            }
        });
        // The launch keyword and tab reach the body through its arguments; it opens on them.
    }

    /** The sectioned all-results page on the keyword; a new keyword searches its sections again. */
    private void openAllSearchPage(EditText input, String keyword, Bundle args) {
        args.putString("keyword", keyword);
        allSearchFragment = (AllSearchFragment) getSupportFragmentManager().findFragmentById(R.id.global_search_body);
        if (allSearchFragment == null) {
            allSearchFragment = new AllSearchFragment();
            allSearchFragment.setArguments(args);
            // The contact section searches through the contact search presenter, every step on.
            SearchContactPresenter contacts = new SearchContactPresenter();
            contacts.activity = this;
            contacts.setSearchKindFlag(0);
            allSearchFragment.contactPresenter = contacts;
            getSupportFragmentManager().beginTransaction().add(R.id.global_search_body, allSearchFragment).commitNow();
        }
        if (keyword != null) {
            input.setText(keyword);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                allSearchFragment.setKeyword(s.toString());
                allSearchFragment.refreshSubFragments();
            }
        });
    }

    /**
     * The intent's extras, plus the "keyword"/"kw" and "tab" query parameters of a link
     * (https://qr.app.example/page/search.html?keyword=...&tab=203) when the extras lack them.
     */
    static Bundle launchArgs(Intent intent) {
        Bundle args = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String key : new String[]{"keyword", "kw"}) {
                String value = data.getQueryParameter(key);
                if (!args.containsKey(key) && !TextUtils.isEmpty(value)) {
                    args.putString(key, value);
                }
            }
            String tab = data.getQueryParameter("tab");
            if (!args.containsKey("tab") && tab != null && TextUtils.isDigitsOnly(tab) && !tab.isEmpty()) {
                try {
                    args.putInt("tab", Integer.parseInt(tab));
                } catch (NumberFormatException ignored) {
                    // Out of int range: no tab is taken from the link.
                }
            }
        }
        return args;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (searchFragment == null) {
            if (allSearchFragment != null) {
                Bundle args = launchArgs(intent);
                String keyword = args.getString("keyword", args.getString("kw"));
                if (keyword != null) {
                    ((EditText) findViewById(R.id.global_search_input)).setText(keyword);
                }
            }
            return;
        }
        searchFragment.handleIntent(new Intent(intent).replaceExtras(launchArgs(intent)));
    }

    @Override
    public void onBackPressed() {
        if (searchFragment == null) {
            super.onBackPressed();
            return;
        }
        if (searchFragment.handleBackPress()) {
            return;
        }
        searchFragment.onReturnClick();
        super.onBackPressed();
    }
}
