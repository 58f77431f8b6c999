package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgPositionObject;

/** The serialization scheme of OrgPositionObject: its own fields, by name. */
public final class OrgPositionScheme extends FieldScheme {
    public OrgPositionScheme() {
        super(OrgPositionObject.class);
    }
}
