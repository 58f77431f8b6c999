package com.alibaba.android.dingtalk.search.base;

import java.util.List;
import java.util.Map;

/** Told of a search task's answers: each task's rows as they come, whether more pages follow, and all rows at the end. */
public interface SearchTaskListener {
    void onNewDataCome(String type, List<Map<String, String>> data);

    void canLoadMore(boolean canLoadMore);

    void onAllDataCome(Map<String, List<Map<String, String>>> allSearchResult);
}
