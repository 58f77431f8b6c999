package unnamed;

import com.alibaba.android.dingtalk.userbase.model.SpecialOrgUserObject;

/** The serialization scheme of SpecialOrgUserObject: its own fields, by name. */
public final class SpecialOrgUserObjectScheme extends FieldScheme {
    public SpecialOrgUserObjectScheme() {
        super(SpecialOrgUserObject.class);
    }
}
