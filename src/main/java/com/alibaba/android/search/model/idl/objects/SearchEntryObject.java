package com.alibaba.android.search.model.idl.objects;

import java.io.Serializable;

/** A tab of the global search page: its code, its name, and the page it opens (if not native). */
public class SearchEntryObject implements Serializable {
    private final int tab;
    private final String name;
    private final String url;

    public SearchEntryObject(int tab, String name, String url) {
        this.tab = tab;
        this.name = name;
        this.url = url;
    }

    public int getTab() {
        return tab;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
