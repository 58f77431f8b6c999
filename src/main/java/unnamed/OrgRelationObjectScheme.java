package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgRelationObject;

/** The serialization scheme of OrgRelationObject: its own fields, by name. */
public final class OrgRelationObjectScheme extends FieldScheme {
    public OrgRelationObjectScheme() {
        super(OrgRelationObject.class);
    }
}
