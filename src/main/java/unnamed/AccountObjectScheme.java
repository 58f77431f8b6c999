package unnamed;

import com.alibaba.android.dingtalk.userbase.model.AccountObject;

/** The serialization scheme of AccountObject: its own fields, by name. */
public final class AccountObjectScheme extends FieldScheme {
    public AccountObjectScheme() {
        super(AccountObject.class);
    }
}
