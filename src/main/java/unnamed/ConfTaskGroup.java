/*
 * Per-session component that holds back tasks until every acquired token is released. Releasing
 * the last token runs the pending tasks in insertion order and then clears the list. Releasing a
 * token that is no longer held, or releasing it twice, does nothing.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.LinkedList;
import java.util.List;

public class ConfTaskGroup extends BaseComponent {
    public List<Token> tokens = new LinkedList<>();
    /**
     * Within this class, these tasks run only inside Token.release, when the token list becomes
     * empty.
     */
    public List<Runnable> pendingTasks = new LinkedList<>();

    public static ConfTaskGroup getInstance(IConfSession confSession) {
        return getComponent(confSession, ConfTaskGroup.class);
    }

    public final Token acquire(String tag) {
        Token token = new Token(this, tag);
        tokens.add(token);
        return token;
    }

    public static final class Token {
        Token(ConfTaskGroup owner, String tag) {
            this.owner = owner;
            this.tag = tag;
        }

        ConfTaskGroup owner;
        String tag;

        public final void release() {
            // Tokens do not override equals, so contains and remove match this exact instance.
            if (owner == null || !owner.tokens.contains(this)) {
                return;
            }
            owner.tokens.remove(this);
            // 所有令牌释放后执行等待中的任务
            if (CollectionUtils4.isEmpty(owner.tokens)) {
                for (Runnable run : owner.pendingTasks) {
                    run.run();
                }
                owner.pendingTasks.clear();
            }
        }
    }
}
