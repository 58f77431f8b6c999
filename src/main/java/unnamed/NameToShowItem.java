package unnamed;

import android.text.TextUtils;

/**
 * The name to show for a user (uid) in an org (corpId) and conversation (tid): the chosen name
 * and a secondary name (e.g. the real name beside a group nick).
 */
public class NameToShowItem {
    public String corpId;
    public long uid;
    public long tid;
    public String name;
    public String displayName;
    public String nameToShow;
    public String secondaryName;

    public NameToShowItem() {
    }

    public NameToShowItem(String corpId, long uid, long tid) {
        this.corpId = corpId;
        this.uid = uid;
        this.tid = tid;
    }

    /** A real user with a name found for it. */
    public boolean isValid() {
        return uid > 0L && !(TextUtils.isEmpty(name) && TextUtils.isEmpty(displayName) && TextUtils.isEmpty(nameToShow));
    }

    @Override
    public String toString() {
        return "NameToShowItem{" + uid + ", " + (name != null ? name : displayName != null ? displayName : nameToShow) + "}";
    }
}
