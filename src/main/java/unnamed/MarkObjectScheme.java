package unnamed;

import com.alibaba.android.dingtalk.userbase.model.MarkObject;

/** The serialization scheme of MarkObject: its own fields, by name. */
public final class MarkObjectScheme extends FieldScheme {
    public MarkObjectScheme() {
        super(MarkObject.class);
    }
}
