// Stand-in for the long-link protocol's message attribute keys, and the attribute holder.
package com.selrovel.protocol.attribute;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Attributes {

    /** A typed attribute key. */
    public static final class Key<T> {
        private final String name;

        Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** A settable attribute value. */
    public static final class Attribute<T> {
        private volatile T value;

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    /** The attributes of one message. */
    public static class Holder {
        private final Map<Key<?>, Attribute<?>> attrs = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public <T> Attribute<T> attr(Key<T> key) {
            Attribute<T> a = (Attribute<T>) attrs.get(key);
            if (a == null) {
                a = new Attribute<>();
                attrs.put(key, a);
            }
            return a;
        }

        public boolean hasAttr(Key<?> key) {
            Attribute<?> a = attrs.get(key);
            return a != null && a.get() != null;
        }
    }

    public static final Key<Long> CLIENT_SEND_TIME = new Key<>("client_send_time");
    public static final Key<Long> CLIENT_RECV_TIME = new Key<>("client_recv_time");
    public static final Key<Boolean> LAUNCH_FLAG = new Key<>("launch_flag");
    public static final Key<Long> REQUEST_TIMEOUT = new Key<>("request_timeout");
    public static final Key<Boolean> REMOTE = new Key<>("remote");
    public static final Key<String> REQUEST_BIZ_NAME = new Key<>("request_biz_name");
    public static final Key<Boolean> SLAVER = new Key<>("slaver");

    private Attributes() {
    }
}
