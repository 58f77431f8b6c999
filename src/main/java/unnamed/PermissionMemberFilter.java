package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.utils.Filter;

/**
 * Picks a member who holds the given permission (a permission entry under that key).
 */
public final class PermissionMemberFilter implements Filter<ConfMember> {

    private final String permissionKey;

    public PermissionMemberFilter(String permissionKey) {
        this.permissionKey = permissionKey;
    }

    @Override
    public boolean filter(ConfMember member) {
        return member != null && member.getPermissionInfo(permissionKey) != null;
    }
}
