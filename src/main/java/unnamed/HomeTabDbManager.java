package unnamed;

import android.content.SharedPreferences;

import com.alibaba.android.rimet.tab.model.HomeTabAppsData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The stored home tab configs, one per org, kept as JSON in the "home_tab_config" preferences. */
final class HomeTabDbManager {

    private static final HomeTabDbManager INSTANCE = new HomeTabDbManager();

    private final Dao dao = new Dao();

    static HomeTabDbManager getInstance() {
        return INSTANCE;
    }

    Dao getDao() {
        return dao;
    }

    static final class Dao {

        private final Gson gson = new Gson();

        private static SharedPreferences prefs() {
            return PreferenceStore.open("home_tab_config");
        }

        /** The org's stored config, or null. */
        HomeTabAppsData query(long orgId) {
            String json = prefs().getString(String.valueOf(orgId), null);
            return json == null ? null : gson.fromJson(json, HomeTabAppsData.class);
        }

        /** The stored configs of the orgs that have one. */
        List<HomeTabAppsData> query(List<Long> orgIds) {
            List<HomeTabAppsData> out = new ArrayList<>();
            for (Long orgId : orgIds) {
                HomeTabAppsData data = orgId == null ? null : query(orgId);
                if (data != null) {
                    out.add(data);
                }
            }
            return out;
        }

        synchronized void insertOrReplace(long orgId, HomeTabAppsData data) {
            if (data != null) {
                prefs().edit().putString(String.valueOf(orgId), gson.toJson(data)).commit();
            }
        }

        /** Forgets every stored version, so that the next load asks the server for the whole config. */
        synchronized void resetAllVersion() {
            SharedPreferences.Editor editor = prefs().edit();
            for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
                HomeTabAppsData data = gson.fromJson(String.valueOf(entry.getValue()), HomeTabAppsData.class);
                data.version = "";
                editor.putString(entry.getKey(), gson.toJson(data));
            }
            editor.commit();
        }
    }
}
