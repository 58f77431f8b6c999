package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgUnionObject;

/** The serialization scheme of OrgUnionObject: its own fields, by name. */
public final class OrgUnionScheme extends FieldScheme {
    public OrgUnionScheme() {
        super(OrgUnionObject.class);
    }
}
