/*
 * Packs a picked location or file into a map of strings and hands it to the chat's
 * ChatMessageSender as one custom message.
 */
package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;

import java.util.HashMap;
import java.util.Map;

/** Sends the locations and files picked for the chat as messages of its sender. */
public class ChatAttachmentSender {

    private final ChatMessageSender sender;

    public ChatAttachmentSender(ChatMessageSender sender) {
        this.sender = sender;
    }

    public void sendLocation(String imageId, double latitude, double longitude, String title) {
        Map<String, String> location = new HashMap<>();
        // Coordinates are stored as their String.valueOf text, so 30.5 becomes "30.5", because the
        // map holds only strings.
        location.put("latitude", String.valueOf(latitude));
        location.put("longitude", String.valueOf(longitude));
        location.put("title", title);
        location.put("image", imageId);
        sender.sendCustom(location);
    }

    public void sendFile(String uri, String name) {
        Map<String, String> file = new HashMap<>();
        file.put("fileUri", uri);
        file.put("fileName", name);
        sender.sendCustom(file);
    }
}
