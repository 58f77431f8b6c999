package unnamed;

import com.alibaba.android.dingtalk.userbase.model.MixFollowObject;

/** The serialization scheme of MixFollowObject: its own fields, by name. */
public final class MixFollowObjectScheme extends FieldScheme {
    public MixFollowObjectScheme() {
        super(MixFollowObject.class);
    }
}
