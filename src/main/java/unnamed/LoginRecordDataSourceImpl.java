/*
 * Stores each record as JSON under its openId, so saving the same openId again replaces the
 * earlier entry. A lookup by uid reads one key, a group query scans every entry, and a delete
 * removes one key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.user.datasource.LoginRecordDataSource;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The login records, one JSON entry per account in the app's "login_record" preferences. */
@RegisterPlugin("LoginRecordDataSourceImpl")
public class LoginRecordDataSourceImpl extends BasePlugin implements LoginRecordDataSource {

    /**
     * The preferences are fetched again on each call through the app context, so that context must
     * be available before any method runs.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences("login_record", Context.MODE_PRIVATE);
    }

    @Override
    public LoginRecordObject getRecordByUid(long openId) {
        String json = prefs().getString(String.valueOf(openId), null);
        return json == null ? null : JsonUtils.fromJson(json, LoginRecordObject.class);
    }

    @Override
    public List<LoginRecordObject> getRecordsByGroupId(String groupId, int limit) {
        List<LoginRecordObject> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            // Each stored value is JSON text written by saveRecord.
            LoginRecordObject record = JsonUtils.fromJson(String.valueOf(entry.getValue()), LoginRecordObject.class);
            // A null groupId matches nothing, so the result is an empty list.
            if (record != null && groupId != null && groupId.equals(record.groupId)) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<LoginRecordObject>() {
            @Override
            public int compare(LoginRecordObject a, LoginRecordObject b) {
                // Comparing b before a sorts by lastLoginTime newest first, so times 100, 300, 200
                // come out as 300, 200, 100.
                return Long.compare(b.lastLoginTime, a.lastLoginTime);
            }
        });
        // With limit 2 and three matches, a new list holding the two newest records is returned.
        return records.size() > limit ? new ArrayList<>(records.subList(0, limit)) : records;
    }

    @Override
    public void saveRecord(LoginRecordObject record) {
        // Records with an openId of zero or below are not saved.
        if (record != null && record.openId > 0) {
            prefs().edit().putString(String.valueOf(record.openId), JsonUtils.toJson(record)).apply();
        }
    }

    @Override
    public void deleteRecord(long openId) {
        prefs().edit().remove(String.valueOf(openId)).apply();
    }
}
