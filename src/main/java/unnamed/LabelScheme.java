package unnamed;

import com.alibaba.android.dingtalk.userbase.model.LabelObject;

/** The serialization scheme of LabelObject: its own fields, by name. */
public final class LabelScheme extends FieldScheme {
    public LabelScheme() {
        super(LabelObject.class);
    }
}
