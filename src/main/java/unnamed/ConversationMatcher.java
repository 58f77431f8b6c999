package unnamed;

import android.util.Log;

import com.alibaba.wukong.im.Conversation;

/** A debug watch on the session list: which conversations to report when shown. */
public interface ConversationMatcher {
    boolean matches(Conversation conversation);

    static void onMatched() {
        Log.i("ConversationMatcher", "a watched conversation is shown");
    }
}
