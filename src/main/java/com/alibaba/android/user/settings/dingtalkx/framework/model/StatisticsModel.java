package com.alibaba.android.user.settings.dingtalkx.framework.model;

import java.io.Serializable;

/** What a click on a settings entry is logged as: the page and the entry's name. */
public class StatisticsModel implements Serializable {
    public final String page;
    public final String name;

    public StatisticsModel(String page, String name) {
        this.page = page;
        this.name = name;
    }

    /** An entry of the discovery page. */
    public static class PageDiscoveryStatisticsModel extends StatisticsModel {
        public PageDiscoveryStatisticsModel(String name) {
            super("Page_Discovery", name);
        }
    }

    /** An entry of the "me" page. */
    public static class PageMeStatisticsModel extends StatisticsModel {
        public PageMeStatisticsModel(String name) {
            super("Page_Me", name);
        }
    }

    /** The exposure track of an entry of the "me" page. */
    public static class PageMeTrack extends StatisticsModel {
        public PageMeTrack(String name) {
            super("Page_Me", name);
        }
    }
}
