package com.alibaba.android.mozisdk.conf.service;

/**
 * System messages the conference server sends into the session.
 */
public interface MessageService extends ApiService {

    interface MessageListener {

        /** A system message: its type and content. */
        class ConfSystemMessage {
            public int type;
            public String content;
            public String extra;
        }

        /** The same message, under the name some listeners use. */
        class SystemMessage extends ConfSystemMessage {
        }

        default void onSystemMessage(ConfSystemMessage message) {
        }

        /** Messages are delivered here; by default they go on to the other overload. */
        default void onSystemMessage(SystemMessage message) {
            onSystemMessage((ConfSystemMessage) message);
        }
    }

    void addMessageListener(MessageListener listener);

    void removeMessageListener(MessageListener listener);
}
