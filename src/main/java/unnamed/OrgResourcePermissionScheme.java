package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgResourcePermissionObject;

/** The serialization scheme of OrgResourcePermissionObject: its own fields, by name. */
public final class OrgResourcePermissionScheme extends FieldScheme {
    public OrgResourcePermissionScheme() {
        super(OrgResourcePermissionObject.class);
    }
}
