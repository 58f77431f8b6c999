package unnamed;

import com.alibaba.android.search.model.idl.objects.PushUserObject;
import com.alibaba.android.search.model.idl.objects.PushUserResultObject;
import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies a batch of pushed intimacy changes to the kept entries: a deleted entry goes, a newer
 * one (any one, with forceUpdate) replaces the kept one. result tells which were deleted and
 * which updated.
 */
final class UserIntimacyPusher {

    static final class Result {
        final List<UserIntimacyPushObject> deleted = new ArrayList<>();
        final List<UserIntimacyPushObject> updated = new ArrayList<>();
    }

    PushUserResultObject resultObject;
    boolean forceUpdate;
    Result result;

    void apply() {
        result = new Result();
        if (resultObject == null || resultObject.objectList == null) {
            return;
        }
        UserIntimacyCache cache = UserIntimacyCache.getInstance();
        for (PushUserObject push : resultObject.objectList) {
            if (push == null || push.obj == null || push.obj.uid <= 0L) {
                continue;
            }
            if (push.deleted) {
                cache.remove(push.obj.uid);
                result.deleted.add(push.obj);
                continue;
            }
            UserIntimacyPushObject kept = cache.get(push.obj.uid);
            if (forceUpdate || kept == null || kept.version < push.obj.version) {
                List<UserIntimacyPushObject> one = new ArrayList<>(1);
                one.add(push.obj);
                cache.save(one);
                result.updated.add(push.obj);
            }
        }
    }
}
