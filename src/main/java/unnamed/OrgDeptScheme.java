package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;

/** The serialization scheme of OrgDeptObject: its own fields, by name. */
public final class OrgDeptScheme extends FieldScheme {
    public OrgDeptScheme() {
        super(OrgDeptObject.class);
    }
}
