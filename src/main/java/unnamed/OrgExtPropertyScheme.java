package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgExtPropertyObject;

/** The serialization scheme of OrgExtPropertyObject: its own fields, by name. */
public final class OrgExtPropertyScheme extends FieldScheme {
    public OrgExtPropertyScheme() {
        super(OrgExtPropertyObject.class);
    }
}
