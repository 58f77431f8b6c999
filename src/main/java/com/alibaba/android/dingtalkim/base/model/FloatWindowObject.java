package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/** A floating bar a conversation shows (a live going on, ...), with its data as JSON. */
public class FloatWindowObject implements Serializable {

    public enum FloatWindowType {
        UNKNOWN(0), LIVING(1);

        public final int type;

        FloatWindowType(int type) {
            this.type = type;
        }
    }

    /** A {@link FloatWindowType} value. */
    public int type;
    /** The data of the bar, as JSON. */
    public Object extension;
}
