package unnamed;

import com.alibaba.android.dingtalk.circle.profession.idl.object.CCCommentObject;

/** A comment of a post was added or changed (type 0) or removed (type 1). */
public class PostCommentEvent {
    public final int type;
    public final CCCommentObject comment;

    public PostCommentEvent(int type, CCCommentObject comment) {
        this.type = type;
        this.comment = comment;
    }
}
