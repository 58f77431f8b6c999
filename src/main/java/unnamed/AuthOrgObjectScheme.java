package unnamed;

import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;

/** The serialization scheme of AuthOrgObject: its own fields, by name. */
public final class AuthOrgObjectScheme extends FieldScheme {
    public AuthOrgObjectScheme() {
        super(AuthOrgObject.class);
    }
}
