package unnamed;

import com.alibaba.android.dingtalk.userbase.model.WorkStatusObject;

/** The serialization scheme of WorkStatusObject: its own fields, by name. */
public final class WorkStatusScheme extends FieldScheme {
    public WorkStatusScheme() {
        super(WorkStatusObject.class);
    }
}
