package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;

/** The serialization scheme of OrgInfoObject: its own fields, by name. */
public final class OrgInfoScheme extends FieldScheme {
    public OrgInfoScheme() {
        super(OrgInfoObject.class);
    }
}
