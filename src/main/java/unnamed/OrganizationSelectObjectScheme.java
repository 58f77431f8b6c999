package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrganizationSelectObject;

/** The serialization scheme of OrganizationSelectObject: its own fields, by name. */
public final class OrganizationSelectObjectScheme extends FieldScheme {
    public OrganizationSelectObjectScheme() {
        super(OrganizationSelectObject.class);
    }
}
