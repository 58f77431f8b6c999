package unnamed;

import com.alibaba.android.dingtalk.userbase.model.PersonStatusObject;

/** The serialization scheme of PersonStatusObject: its own fields, by name. */
public final class PersonStatusObjectScheme extends FieldScheme {
    public PersonStatusObjectScheme() {
        super(PersonStatusObject.class);
    }
}
