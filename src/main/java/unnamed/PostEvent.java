package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.object.ContentObject;

/** Something was done to a post: type 1 takes it off the feeds, operation says why. */
public class PostEvent {
    public final int type;
    public final ContentObject post;
    public final String operation;

    public PostEvent(int type, ContentObject post, String operation) {
        this.type = type;
        this.post = post;
        this.operation = operation;
    }
}
