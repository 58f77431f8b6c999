// Stand-in for the IM engine's message: one message kept by the in-memory engine.
package com.alibaba.wukong.im;

import java.util.List;
import java.util.Map;

public interface Message extends java.io.Serializable {

    enum CreatorType {
        SELF(0), OTHER(1), SYSTEM(2);

        private final int value;

        CreatorType(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    enum MessageStatus {
        OFFLINE(0), SENDING(1), SENT(2);

        private final int value;

        MessageStatus(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    enum MessageType {
        NORMAL(0), ENCRYPT(1), BURN(2);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    enum ReadStatus {
        UNREAD(0), READ(1);

        private final int value;

        ReadStatus(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    enum MessagePreviewStatus {
        NONE, CREATE, LOADING, COMPLETE, FAIL
    }

    /** The app a message was sent from. */
    class MsgSrcApp implements java.io.Serializable {
        public String id;
        public String name;
    }

    long messageId();

    String localId();

    Conversation conversation();

    /** The id of the message's conversation; null when it has none. */
    default String conversationId() {
        Conversation conversation = conversation();
        return conversation == null ? null : conversation.conversationId();
    }

    long senderId();

    long createdAt();

    CreatorType creatorType();

    MessageStatus status();

    MessageType messageType();

    MessageContent messageContent();

    MessagePreviewStatus previewStatus();

    MsgSrcApp getMsgSrcApp();

    Map<Long, String> atOpenIds();

    List<Long> atCustomRoleIds();

    boolean isAt();

    boolean canRecall();

    int recallStatus();

    int shieldStatus();

    boolean isDecrypted();

    void tryToDecryptSync();

    boolean isRead();

    boolean iHaveRead();

    boolean isClicked();

    void read();

    void viewMessage();

    Map<String, String> extension();

    String extension(String key);

    void updateExtension(Map<String, String> extension);

    String privateExtension(String key);

    Map<String, String> localExtras();

    void updateLocalExtras(Map<String, String> extras);

    void updateLocalExtrasByKeys(Map<String, String> extras);

    void updateLocalExtrasByKeys(Map<String, String> extras, boolean notify);

    Object getMemoryCache(String key);

    void putMemoryCache(String key, Object value);

    AudioStreamController getAudioStreamController();

    /**
     * Answers how many kept messages of the conversation lie from this message up to {@code anchor}:
     * positive when this one is older, negative when newer, 0 for the same message.
     */
    void compareOffset(Message anchor, Message end, com.alibaba.wukong.Callback<Integer> callback);

    /** Sends this message, built by the message builder, into the conversation. */
    void sendTo(Conversation conversation, com.alibaba.wukong.Callback<Message> callback);
}
