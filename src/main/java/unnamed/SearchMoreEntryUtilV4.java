package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.search.SearchParams;
import com.alibaba.android.search.model.idl.objects.SearchEntryObject;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tabs of the global search page for the selected organisation. The constant tabs are ALL,
 * contacts, groups and messages; the organisation's extra tabs come from the search entry config
 * ({"version": "...", "tabs": [{"tab": 210, "name": "...", "url": "..."}]}), none when it is empty
 * or unreadable. Loaded on a background task (see InitSearchEntryTask) and cached with the
 * organisation it was loaded for.
 */
public final class SearchMoreEntryUtilV4 {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private final SearchMoreEntryUtilV4 instance = new SearchMoreEntryUtilV4();

        public SearchMoreEntryUtilV4 getInstance() {
            return instance;
        }
    }

    /** One load of the entry config. */
    public static final class EntryResponse {
        public String version;
        public List<SearchEntryObject> tabEntry = new ArrayList<>();
        public List<SearchEntryObject> constantTab = new ArrayList<>();
    }

    public volatile EntryResponse entryResponse;
    /** The organisation entryResponse was loaded for; -1 before any load. */
    public volatile long selectOrgId = -1L;

    /** Loads the tabs of the currently selected organisation. */
    public void initSearchEntry() {
        long orgId = ContactInterface.getInstance().getSelectedOrgIdV2();
        EntryResponse response = parse(SearchParams.getEntryConfig());
        response.constantTab.addAll(defaultTabs());
        entryResponse = response;
        selectOrgId = orgId;
    }

    /** The config's version and extra tabs; an empty response for an empty or unreadable config. */
    static EntryResponse parse(String config) {
        EntryResponse response = new EntryResponse();
        if (TextUtils.isEmpty(config)) {
            return response;
        }
        try {
            JSONObject json = new JSONObject(config);
            response.version = json.optString("version", null);
            JSONArray tabs = json.optJSONArray("tabs");
            for (int i = 0; tabs != null && i < tabs.length(); i++) {
                JSONObject tab = tabs.optJSONObject(i);
                if (tab == null || tab.optInt("tab", 0) <= 0) {
                    continue;
                }
                int code = tab.optInt("tab");
                String name = tab.optString("name", "");
                response.tabEntry.add(new SearchEntryObject(code, TextUtils.isEmpty(name) ? tabName(code) : name,
                        tab.optString("url", null)));
            }
        } catch (Exception e) {
            LogUtils2.log("search", "SearchMoreEntryUtilV4.parse fail:%s", e.getMessage());
        }
        return response;
    }

    /** ALL, contacts, groups, messages. */
    public static List<SearchEntryObject> defaultTabs() {
        List<SearchEntryObject> tabs = new ArrayList<>();
        for (SearchLogConsts.SearchTabCode code : new SearchLogConsts.SearchTabCode[]{
                SearchLogConsts.SearchTabCode.ALL, SearchLogConsts.SearchTabCode.CONTACT,
                SearchLogConsts.SearchTabCode.MY_GROUP, SearchLogConsts.SearchTabCode.MSG}) {
            tabs.add(new SearchEntryObject(code.getValue(), tabName(code.getValue()), null));
        }
        return Collections.unmodifiableList(tabs);
    }

    /** The label of a tab code. */
    public static String tabName(int tab) {
        SearchLogConsts.SearchTabCode code = SearchLogConsts.SearchTabCode.valueOf(tab);
        if (code == null) {
            return String.valueOf(tab);
        }
        switch (code) {
            case ALL:
                return ResourceUtils.getString(R.string.dt_search_tab_all);
            case CONTACT:
                return ResourceUtils.getString(R.string.dt_search_tab_contact);
            case MY_GROUP:
                return ResourceUtils.getString(R.string.dt_search_tab_group);
            case MSG:
                return ResourceUtils.getString(R.string.dt_search_tab_msg);
            case LOCAL_CONTACT:
                return ResourceUtils.getString(R.string.dt_search_tab_local_contact);
            case EXTERNAL_CONTACT:
                return ResourceUtils.getString(R.string.dt_search_tab_external_contact);
            default:
                return code.name();
        }
    }

    /** The background load of the search entry config (run on the "SearchMoreEntryUtilV4" task). */
    public static class InitSearchEntryTask implements Runnable {

        private final SearchMoreEntryUtilV4 entryUtil;

        public InitSearchEntryTask(SearchMoreEntryUtilV4 entryUtil) {
            this.entryUtil = entryUtil;
        }

        @Override
        public void run() {
            entryUtil.initSearchEntry();
        }
    }
}
