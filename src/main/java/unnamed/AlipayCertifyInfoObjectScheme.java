package unnamed;

import com.alibaba.android.dingtalk.userbase.model.AlipayCertifyInfoObject;

/** The serialization scheme of AlipayCertifyInfoObject: its own fields, by name. */
public final class AlipayCertifyInfoObjectScheme extends FieldScheme {
    public AlipayCertifyInfoObjectScheme() {
        super(AlipayCertifyInfoObject.class);
    }
}
