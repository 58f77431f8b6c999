package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileSettingsObject;

/** The serialization scheme of UserProfileSettingsObject: its own fields, by name. */
public final class UserProfileSettingsObjectScheme extends FieldScheme {
    public UserProfileSettingsObjectScheme() {
        super(UserProfileSettingsObject.class);
    }
}
