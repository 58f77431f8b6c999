package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;

/** The serialization scheme of OrgNodeItemObject: its own fields, by name. */
public final class OrgNodeItemScheme extends FieldScheme {
    public OrgNodeItemScheme() {
        super(OrgNodeItemObject.class);
    }
}
