package com.alibaba.dingtalk.cspace.functions.dentrylist.view;

import unnamed.DentryListWrapper;

/** The folder list's contract: the presenter holds the rows loaded so far. */
public class DentryListViewContract {

    public interface Presenter {
        DentryListWrapper getDentryListWrapper();
    }
}
