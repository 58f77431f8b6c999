package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

/** The serialization scheme of UserTitleConfig: its own fields, by name. */
public final class UserTitleConfigScheme extends FieldScheme {
    public UserTitleConfigScheme() {
        super(UserProfileObject.UserTitleConfig.class);
    }
}
