package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * One page query of a conversation's messages: from anchor (the newest end when null), older
 * (previous) or newer, pageSize rows, the anchor itself included or not, only senderId's messages
 * when it is not 0. aroundAnchor asks for the page next to an anchor the list jumped to.
 */
public final class QueryContext {
    public final Message anchor;
    public final boolean previous;
    public final boolean aroundAnchor;
    public final boolean inclusive;
    public final long senderId;
    public final int pageSize;

    QueryContext(Builder builder) {
        anchor = builder.anchor;
        previous = builder.previous;
        aroundAnchor = builder.aroundAnchor;
        inclusive = builder.inclusive;
        senderId = builder.senderId;
        pageSize = builder.pageSize;
    }

    public static final class Builder {
        public Message anchor;
        public boolean previous;
        public boolean aroundAnchor;
        public boolean inclusive;
        public long senderId;
        public int pageSize;

        public QueryContext build() {
            return new QueryContext(this);
        }
    }
}
