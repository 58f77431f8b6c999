/*
 * Builds TextBarrageData items for live comments; only the text is set, plus the background for
 * pinned ones.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.android.avbase.idl.model.InteractCommentModel;

/** Makes the barrage items of comments: "nick: content", and pinned ones with their label. */
public final class BarrageDataFactory {

    private BarrageDataFactory() {
    }

    public static TextBarrageData createComment(String nick, String content, long commentTime, long commentId) {
        TextBarrageData data = new TextBarrageData();
        // An empty or null nick gives the content alone; nick "a" with content "hi" gives "a: hi".
        data.text = TextUtils.isEmpty(nick) ? content : nick + ": " + content;
        return data;
    }

    public static TextBarrageData createTopComment(InteractCommentModel comment, String label, Drawable background) {
        // A null time becomes 0 and a null id becomes -1 before they reach createComment, which
        // does not use them.
        TextBarrageData data = createComment(comment.senderNick, comment.content,
                comment.createTime == null ? 0L : comment.createTime, comment.commentId == null ? -1L : comment.commentId);
        data.text = label + " " + data.text;
        data.background = background;
        return data;
    }
}
