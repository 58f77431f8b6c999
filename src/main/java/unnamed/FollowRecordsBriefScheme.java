package unnamed;

import com.alibaba.android.dingtalk.userbase.model.FollowRecordsBriefObject;

/** The serialization scheme of FollowRecordsBriefObject: its own fields, by name. */
public final class FollowRecordsBriefScheme extends FieldScheme {
    public FollowRecordsBriefScheme() {
        super(FollowRecordsBriefObject.class);
    }
}
