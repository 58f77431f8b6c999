package unnamed;

import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.ArrayList;
import java.util.List;

/** Reads kept intimacy entries. */
final class UserIntimacyQuery {

    /** The kept entries of the contacts, in the order asked; contacts without one are left out. */
    List<UserIntimacyPushObject> queryList(List<Long> uids) {
        List<UserIntimacyPushObject> list = new ArrayList<>();
        if (uids != null) {
            for (Long uid : uids) {
                UserIntimacyPushObject object = uid == null ? null : UserIntimacyCache.getInstance().get(uid);
                if (object != null) {
                    list.add(object);
                }
            }
        }
        return list;
    }
}
