package com.alibaba.android.ding.base.objects;

import java.io.Serializable;
import java.util.Map;

/** The content of a DING comment: its type and the people it mentions (uid -> name). */
public abstract class CommentContent implements Serializable {

    public enum CommentContentType {
        Text(1);

        private final int value;

        CommentContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public CommentContentType contentType;
    public Map<Long, String> atOpenIds;
}
