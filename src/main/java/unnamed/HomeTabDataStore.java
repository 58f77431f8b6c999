/*
 * Holds the latest home tab config published to it, read through get.
 */
package unnamed;

import com.alibaba.android.rimet.tab.model.HomeTabAppsData;
import com.alibaba.dingtalk.dingtalkframework.widget.config.ConfigNodeDataModel;

import java.util.Set;

/** Keeps the home tab config last published. */
final class HomeTabDataStore {

    /**
     * volatile, so a get on another thread sees the latest update.
     */
    private volatile HomeTabAppsData data;

    void update(Set<ConfigNodeDataModel> models) {
        for (ConfigNodeDataModel model : models) {
            // With several models the last one iterated wins; an empty set leaves data unchanged,
            // and a non-HomeTabAppsData model throws ClassCastException.
            data = (HomeTabAppsData) model;
        }
    }

    HomeTabAppsData get() {
        return data;
    }
}
