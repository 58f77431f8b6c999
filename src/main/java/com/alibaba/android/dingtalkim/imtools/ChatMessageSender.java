package com.alibaba.android.dingtalkim.imtools;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.alibaba.wukong.im.message.MessageImpl;
import com.alibaba.wukong.upload.UploadListener;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ImLogger;
import unnamed.StreamUtils;
import unnamed.UploadResult2;
import unnamed.UploadServiceDelegate;

/** Sends what the chat screen composes into its conversation through the IM engine. */
public class ChatMessageSender {

    private static final String TAG = "ChatMessageSender";

    /** Told when a message of this sender is kept by the server or fails. */
    public interface ChatSenderListener {
        void onSent(Message message);

        void onFailed(String code, String reason);
    }

    /** The chat this sender sends into. */
    public static final class ChatInfo {
        public final Conversation conversation;

        ChatInfo(Conversation conversation) {
            this.conversation = conversation;
        }
    }

    public final Conversation conversation;
    public final ChatInfo chatInfo;
    public ChatSenderListener senderListener;

    public ChatMessageSender(Conversation conversation) {
        this.conversation = conversation;
        this.chatInfo = new ChatInfo(conversation);
    }

    /** A recorded voice file of durationMs, with its volume samples. */
    public void sendAudioFile(String path, int durationMs, List<Integer> volumes) {
        send(new MessageContent.AudioContent(path, durationMs, volumes, null));
    }

    /** A voice message sent while it is still recorded; its stream controller ends it. */
    public void sendStreamingAudio(Message message, boolean chatMode, String recordId) {
        ((MessageImpl) message).mCid = conversation == null ? null : conversation.conversationId();
        post(message);
    }

    /** A recording cut off (by a call, ...) is sent as far as it went, by its record id. */
    public void sendInterruptedAudio(String recordId, long duration, List<Integer> volumes) {
        send(new MessageContent.AudioContent(recordId, duration, volumes, null));
    }

    /** A name card: the person's uid, name, phone (when shared) and avatar. */
    public void sendNamecard(NamecardDo namecard) {
        if (namecard == null) {
            return;
        }
        Map<String, String> card = new HashMap<>();
        card.put("uid", String.valueOf(namecard.uid));
        card.put("name", namecard.name);
        if (namecard.phone != null) {
            card.put("phone", namecard.phone);
        }
        if (namecard.avatarMediaId != null) {
            card.put("avatarMediaId", namecard.avatarMediaId);
        }
        sendCustom(card);
    }

    /** A picture (a path or URI of the device, or a web address); one of the device is uploaded first. */
    public void sendImage(String imagePath) {
        Uri uri = imagePath == null ? null : Uri.parse(imagePath);
        if (uri != null && !"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            uploadImage(uri.getScheme() == null ? Uri.fromFile(new File(imagePath)) : uri);
            return;
        }
        Map<String, String> image = new HashMap<>();
        image.put("imageUrl", imagePath);
        sendCustom(image);
    }

    /** Copies the device's picture into the cache and uploads it; its uploaded address is sent. */
    private void uploadImage(Uri uri) {
        Context context = Doraemon.getContext();
        File copy = new File(context.getCacheDir(), "chat_image_" + System.nanoTime());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            if (senderListener != null) {
                senderListener.onFailed(null, e.getMessage());
            }
            return;
        }
        UploadParams params = new UploadParams();
        params.filePath = copy.getPath();
        UploadServiceDelegate.getInstance().doUploadFile(params, new UploadListener<UploadResult2>() {
            @Override
            public void onSuccess(UploadResult2 result) {
                Map<String, String> image = new HashMap<>();
                image.put("imageUrl", result.url);
                sendCustom(image);
            }

            @Override
            public void onException(int code, String reason) {
                if (senderListener != null) {
                    senderListener.onFailed(String.valueOf(code), reason);
                }
            }

            @Override
            public void onProgress(long totalSize, long uploadedSize, int progress) {
            }
        });
    }

    /** A custom message that carries its fields in its extension. */
    public void sendCustom(Map<String, String> fields) {
        send(new MessageContent.CustomMessageContent(null, fields));
    }

    /** A text message with its @ mentions; extra goes into its extension. */
    public void sendTextMessage(MessageBuilderParam param, Map<String, String> extra) {
        if (param == null) {
            return;
        }
        MessageImpl message = (MessageImpl) build(new MessageContent.TextContent(param.text));
        message.mAtOpenIds = param.atOpenIds;
        message.mAtCustomRoleIds = param.atCustomRoleIds;
        if (extra != null) {
            message.mExtension.putAll(extra);
        }
        post(message);
    }

    public void send(MessageContent content) {
        post(build(content));
    }

    private Message build(MessageContent content) {
        Message message = new MessageBuilder().buildTextMessage(null);
        MessageImpl impl = (MessageImpl) message;
        impl.mContent = content;
        impl.mCid = conversation == null ? null : conversation.conversationId();
        return message;
    }

    private void post(Message message) {
        IMEngine.getIMService(MessageService.class).sendMessage(message, new Callback<Message>() {
            @Override
            public void onSuccess(Message sent) {
                if (senderListener != null) {
                    senderListener.onSent(sent);
                }
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "send failed: ", code, " ", reason);
                if (senderListener != null) {
                    senderListener.onFailed(code, reason);
                }
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }

    /** A message of a burn-after-reading chat. */
    public static boolean isBurnChat(Message message) {
        return message != null && ConversationUtils.isBurnChat(message.conversation());
    }
}
