package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import dingtalk.alipay.mobile.h5container.api.H5Event;

/** What the runtime knows of a running mini app: its id, navigation config and declared tab bar. */
public final class MiniAppInfo {

    /** The tab bar an app declares: the page urls of its tabs. */
    public static final class TabBar {
        private final JSONArray items;

        public TabBar(JSONArray items) {
            this.items = items == null ? new JSONArray() : items;
        }

        /**
         * Takes a tab-bar call: "setTabBar" and a "switchTab" to one of the declared tabs are
         * consumed; a switch to any other url is not.
         */
        public boolean handle(H5Event event) {
            if ("setTabBar".equals(event.a)) {
                return true;
            }
            if (!"switchTab".equals(event.a) || event.e == null) {
                return false;
            }
            String url = event.e.getString("url");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item != null && url != null && url.equals(item.getString("pagePath"))) {
                    return true;
                }
            }
            return false;
        }
    }

    public final String appId;
    public NavConfig navConfig;
    public TabBar tabBar;

    public MiniAppInfo(String appId) {
        this.appId = appId;
    }
}
