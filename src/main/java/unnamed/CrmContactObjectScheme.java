package unnamed;

import com.alibaba.android.dingtalk.userbase.model.CrmContactObject;

/** The serialization scheme of CrmContactObject: its own fields, by name. */
public final class CrmContactObjectScheme extends FieldScheme {
    public CrmContactObjectScheme() {
        super(CrmContactObject.class);
    }
}
