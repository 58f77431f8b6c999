package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserOverageObject;

/** The serialization scheme of UserOverageObject: its own fields, by name. */
public final class UserOverageObjectScheme extends FieldScheme {
    public UserOverageObjectScheme() {
        super(UserOverageObject.class);
    }
}
