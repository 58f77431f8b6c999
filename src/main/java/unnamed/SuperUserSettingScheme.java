package unnamed;

import com.alibaba.android.dingtalk.userbase.model.SuperUserSettingObject;

/** The serialization scheme of SuperUserSettingObject: its own fields, by name. */
public final class SuperUserSettingScheme extends FieldScheme {
    public SuperUserSettingScheme() {
        super(SuperUserSettingObject.class);
    }
}
