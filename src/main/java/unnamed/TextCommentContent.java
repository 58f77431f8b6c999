/*
 * The constructor marks the content type as Text and stores the given text unchanged, null
 * included.
 */
package unnamed;

import com.alibaba.android.ding.base.objects.CommentContent;

/** A text comment. */
public class TextCommentContent extends CommentContent {
    public String text;

    public TextCommentContent(String text) {
        this.contentType = CommentContentType.Text;
        this.text = text;
    }
}
