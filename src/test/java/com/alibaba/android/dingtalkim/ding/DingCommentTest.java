/*
 * Runs the comment manager through one test. A comment is sent, read back through a listing,
 * removed by a task run on the manager's executor, and the listing is then checked to be empty.
 * Every call answers through an Answer listener that the test polls until a callback has fired, so
 * each step waits for the one before it. The last two calls check that a listing for id 0 and a
 * null comment are both answered with error code "-1".
 */
package com.alibaba.android.dingtalkim.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ding.base.objects.CommentObject;
import com.alibaba.android.ding.data.idl.SendCommentModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.ImTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import unnamed.DingCommentManager;
import unnamed.RemoveCommentTask;
import unnamed.TextCommentContent;

/** DING comments: sent, listed and removed on the comment pool, answered through the listener. */
@RunWith(RobolectricTestRunner.class)
public class DingCommentTest {

    /**
     * Records whichever callback arrives, and both callbacks set done, so a waiter stops on
     * success and on error alike. The fields are volatile so that writes made on the callback's
     * thread are seen by the thread that polls them.
     */
    static final class Answer<T> implements ApiEventListener<T> {
        volatile T data;
        volatile String code;
        volatile boolean done;

        @Override
        public void onDataReceived(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(String code, String reason) {
            this.code = code;
            done = true;
        }
    }

    /**
     * Polls through ImTestSupport.waitFor until done is set, then returns the same listener so the
     * caller can read data or code inline.
     */
    private static <T> Answer<T> await(Answer<T> answer) throws Exception {
        ImTestSupport.waitFor(() -> answer.done);
        return answer;
    }

    private static List<CommentObject> list(long dingId) throws Exception {
        Answer<List<CommentObject>> listed = new Answer<>();
        DingCommentManager.getInstance().listDingComments(dingId, 0, true, 0, listed);
        return await(listed).data;
    }

    @Test
    public void aSentCommentIsListedWithItsTextAndMentionsUntilRemoved() throws Exception {
        DingCommentManager manager = DingCommentManager.getInstance();
        CommentObject comment = new CommentObject();
        comment.dingId = 42;
        comment.commenterUid = 7;
        comment.content = new TextCommentContent("done, see attached");
        comment.content.atOpenIds = Collections.singletonMap(8L, "Bo");
        comment.replyIds = new long[] {3};
        Answer<SendCommentModel> sent = new Answer<>();
        manager.sendComment(comment, sent);
        // The comment id from the send reply is what the removal below targets, so the send has to
        // finish before anything else happens.
        long commentId = await(sent).data.commentId;

        List<CommentObject> comments = list(42);
        assertEquals(1, comments.size());
        assertEquals("done, see attached", ((TextCommentContent) comments.get(0).content).text);
        assertEquals("Bo", comments.get(0).content.atOpenIds.get(8L));
        assertEquals(7, comments.get(0).commenterUid);
        assertEquals(3, comments.get(0).replyIds[0]);

        Answer<Object> removed = new Answer<>();
        // Removal runs as a task handed straight to the manager's executor. A null code afterwards
        // means onException never fired.
        manager.executor.execute(new RemoveCommentTask(manager, 42, commentId, removed));
        assertEquals(null, await(removed).code);
        assertTrue(list(42).isEmpty());

        Answer<List<CommentObject>> invalid = new Answer<>();
        manager.listDingComments(0, 0, true, 0, invalid);
        assertEquals("-1", await(invalid).code);
        Answer<SendCommentModel> none = new Answer<>();
        manager.sendComment(null, none);
        assertEquals("-1", await(none).code);
    }
}
