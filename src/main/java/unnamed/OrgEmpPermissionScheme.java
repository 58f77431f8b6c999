package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmpPermissionObject;

/** The serialization scheme of OrgEmpPermissionObject: its own fields, by name. */
public final class OrgEmpPermissionScheme extends FieldScheme {
    public OrgEmpPermissionScheme() {
        super(OrgEmpPermissionObject.class);
    }
}
