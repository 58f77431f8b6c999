package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserPermissionObject;

/** The serialization scheme of UserPermissionObject: its own fields, by name. */
public final class UserPermissionObjectScheme extends FieldScheme {
    public UserPermissionObjectScheme() {
        super(UserPermissionObject.class);
    }
}
