package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the projection client reports about each cast session (its record lines, by session id),
 * and the projector accounts this phone knows (none are kept here, so the list is empty).
 */
public final class ProjectionRecords {
    static final Map<String, List<String>> RECORDS = new ConcurrentHashMap<>();

    private ProjectionRecords() {
    }

    public static void recordInfo(String sessionId, String params) {
        String key = sessionId == null ? "" : sessionId;
        RECORDS.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
        Logger.log("focus", "ProjectionRecords", key + " " + params);
    }

    public static void fetchUsers(ApiEventListener<List<UserProfileObject>> callback) {
        callback.onDataReceived(new ArrayList<>());
    }
}
