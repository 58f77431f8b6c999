package unnamed;

import com.alibaba.android.dingtalk.userbase.model.FriendRequestObject;

/** The serialization scheme of FriendRequestObject: its own fields, by name. */
public final class FriendRequestObjectScheme extends FieldScheme {
    public FriendRequestObjectScheme() {
        super(FriendRequestObject.class);
    }
}
