package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmpSettingObject;

/** The serialization scheme of OrgEmpSettingObject: its own fields, by name. */
public final class OrgEmpSettingScheme extends FieldScheme {
    public OrgEmpSettingScheme() {
        super(OrgEmpSettingObject.class);
    }
}
