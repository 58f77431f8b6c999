package unnamed;

import com.alibaba.android.dingtalk.userbase.model.MixCrmCustomerObject;

/** The serialization scheme of MixCrmCustomerObject: its own fields, by name. */
public final class MixCrmCustomerObjectScheme extends FieldScheme {
    public MixCrmCustomerObjectScheme() {
        super(MixCrmCustomerObject.class);
    }
}
