package com.alibaba.android.dingtalk.live.ui.replay.search;

import java.util.List;

/** The search-word suggestions of the replay list. */
public interface ReplaySearchSuggestContract {

    interface View {
        /** The suggestions for the keyword; null when there are none to show. */
        void onGetSuggest(List<String> suggestions);
    }

    interface Presenter {
        void loadSuggest(String keyword);
    }
}
