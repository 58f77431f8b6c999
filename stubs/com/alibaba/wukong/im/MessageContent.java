// Stand-in for the IM engine's message contents: the typed bodies (text, audio, link, reply, custom ...)
// that the in-memory engine keeps with each message.
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageContent implements java.io.Serializable {

    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int MESSAGE_TYPE_IMAGE = 2;
    public static final int MESSAGE_TYPE_AUDIO = 3;
    public static final int MESSAGE_TYPE_LINKED = 102;
    public static final int MESSAGE_TYPE_CUSTOM = 104;
    public static final int MESSAGE_TYPE_MULTI = 300;
    public static final int MESSAGE_TYPE_REPLY = 1200;
    public static final int MESSAGE_TYPE_ENCRYPT = 900;
    public static final int MESSAGE_TYPE_ENCRYPT_AUDIO = 908;
    public static final int MESSAGE_TYPE_ROBOT_MARKDOWN_ICON_EX = 1101;

    private final int mType;

    protected MessageContent(int type) {
        this.mType = type;
    }

    public int type() {
        return mType;
    }

    public static class TextContent extends MessageContent {
        private String mText;

        public TextContent(String text) {
            super(MESSAGE_TYPE_TEXT);
            this.mText = text;
        }

        public String text() {
            return mText;
        }

        public void setText(String text) {
            this.mText = text;
        }
    }

    public static class AudioContent extends MessageContent {
        private final String mUrl;
        private final long mDuration;
        private final List<Integer> mVolumns;
        private final String mAuthCode;

        public AudioContent(String url, long duration, List<Integer> volumns, String authCode) {
            this(MESSAGE_TYPE_AUDIO, url, duration, volumns, authCode);
        }

        protected AudioContent(int type, String url, long duration, List<Integer> volumns, String authCode) {
            super(type);
            this.mUrl = url;
            this.mDuration = duration;
            this.mVolumns = volumns == null ? new ArrayList<Integer>() : volumns;
            this.mAuthCode = authCode;
        }

        public String url() {
            return mUrl;
        }

        public long duration() {
            return mDuration;
        }

        public List<Integer> volumns() {
            return mVolumns;
        }

        public String getAuthCode() {
            return mAuthCode;
        }
    }

    public static class EncryptContent extends MessageContent {
        private final String mUrl;
        private final long mSize;

        public EncryptContent(String url, long size) {
            this(MESSAGE_TYPE_ENCRYPT, url, size);
        }

        protected EncryptContent(int type, String url, long size) {
            super(type);
            this.mUrl = url;
            this.mSize = size;
        }

        public String url() {
            return mUrl;
        }

        public long size() {
            return mSize;
        }
    }

    public static class EncryptAudioContent extends EncryptContent {
        private final long mDuration;

        public EncryptAudioContent(String url, long size, long duration) {
            super(MESSAGE_TYPE_ENCRYPT_AUDIO, url, size);
            this.mDuration = duration;
        }

        public long duration() {
            return mDuration;
        }
    }

    public static class LinkedContent extends MessageContent {
        private final String mUrl;
        private final String mTitle;
        private final String mText;
        private final String mPicUrl;

        public LinkedContent(String url, String title, String text, String picUrl) {
            super(MESSAGE_TYPE_LINKED);
            this.mUrl = url;
            this.mTitle = title;
            this.mText = text;
            this.mPicUrl = picUrl;
        }

        public String url() {
            return mUrl;
        }

        public String title() {
            return mTitle;
        }

        public String text() {
            return mText;
        }

        public String picUrl() {
            return mPicUrl;
        }
    }

    public static class CustomMessageContent extends MessageContent {
        private final String mUrl;
        private final Map<String, String> mExtension;

        public CustomMessageContent(String url, Map<String, String> extension) {
            super(MESSAGE_TYPE_CUSTOM);
            this.mUrl = url;
            this.mExtension = extension == null ? new HashMap<String, String>() : extension;
        }

        public String url() {
            return mUrl;
        }

        public Map<String, String> extension() {
            return mExtension;
        }

        public String extension(String key) {
            return mExtension.get(key);
        }
    }

    public static class MultiMessageContent extends MessageContent {
        private final List<MessageContent> mContents;

        public MultiMessageContent(List<MessageContent> contents) {
            super(MESSAGE_TYPE_MULTI);
            this.mContents = contents == null ? new ArrayList<MessageContent>() : contents;
        }

        public List<MessageContent> contents() {
            return mContents;
        }
    }

    public static class ReplyMessageContent extends MessageContent {
        private final Message mRepliedMessage;
        private final MessageContent mContent;

        public ReplyMessageContent(Message repliedMessage, MessageContent content) {
            super(MESSAGE_TYPE_REPLY);
            this.mRepliedMessage = repliedMessage;
            this.mContent = content;
        }

        public Message repliedMessage() {
            return mRepliedMessage;
        }

        public MessageContent content() {
            return mContent;
        }

        private String mReplyText;

        /** The reply's own text (set when it was translated); the text of its content otherwise. */
        public String replyText() {
            if (mReplyText != null) {
                return mReplyText;
            }
            return mContent instanceof TextContent ? ((TextContent) mContent).text() : null;
        }

        public void setReplyText(String replyText) {
            this.mReplyText = replyText;
        }
    }

    public static class RobotMarkdownIconExContent extends MessageContent {
        private final String mTitle;
        private final String mText;

        public RobotMarkdownIconExContent(String title, String text) {
            super(MESSAGE_TYPE_ROBOT_MARKDOWN_ICON_EX);
            this.mTitle = title;
            this.mText = text;
        }

        public String title() {
            return mTitle;
        }

        public String text() {
            return mText;
        }
    }

    public static final int MESSAGE_TYPE_VIDEO = 103;

    /** A video: where it is, its cover picture and its length in milliseconds. */
    public static class VideoContent extends MessageContent {
        private final String mUrl;
        private final String mPicUrl;
        private final long mDuration;

        public VideoContent(String url, String picUrl, long duration) {
            super(MESSAGE_TYPE_VIDEO);
            this.mUrl = url;
            this.mPicUrl = picUrl;
            this.mDuration = duration;
        }

        public String url() {
            return mUrl;
        }

        public String picUrl() {
            return mPicUrl;
        }

        public long duration() {
            return mDuration;
        }
    }

    public static class ImageContent extends MessageContent {
        private final String mUrl;

        public ImageContent(String url) {
            super(MESSAGE_TYPE_IMAGE);
            this.mUrl = url;
        }

        public String url() {
            return mUrl;
        }
    }

    private final Map<String, String> mAttachmentExtension = new HashMap<>();

    /** What the content's attachment carries under key (e.g. its link cards). */
    public String attachmentExtension(String key) {
        return mAttachmentExtension.get(key);
    }

    public void putAttachmentExtension(String key, String value) {
        mAttachmentExtension.put(key, value);
    }
}
