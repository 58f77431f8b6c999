package com.alibaba.android.search.impls;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.search.fragment.ContactSearchFragment;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/** The search module's implementation of its entry; it keeps the entry's answers where it adds none. */
public class SearchInterfaceImpl extends SearchInterface {

    public static SearchInterfaceImpl getInstance() {
        return PluginManager.getInstance().getPlugin(SearchInterfaceImpl.class);
    }

    /** The contact search list: the people this device keeps whose names have the keyword. */
    @Override
    public AbsSearchFragment newContactSearchFragment() {
        return new ContactSearchFragment();
    }
}
