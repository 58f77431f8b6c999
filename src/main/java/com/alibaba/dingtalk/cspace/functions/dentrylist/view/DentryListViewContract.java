package com.alibaba.dingtalk.cspace.functions.dentrylist.view;

public class DentryListViewContract {

    public static class Presenter {
        public <T> T getDentryListWrapper() {
            return null;
        }
    }
}
