/*
 * Sends shared content into each picked chat. Share type 1 sends one link card and nothing else.
 * Every other type goes through the same order of images, then files, then text, and each part is
 * sent only when it is present. Uris are kept as strings, and the Realm check counts types 4 and 5
 * as files and all others as messages.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shares what another app or page hands over, by share type: 1 a link, 2 a text, 3 pictures, 4
 * files, 5 pictures and files. Pictures go as image messages (those of the device once uploaded),
 * files as file messages with their name; a text given with them goes as a text message.
 */
public class ShareTypeForwardHandler extends BaseForwardHandler {

    transient Message srcMessage;
    final int filePrivateTag;
    final int shareFrom;
    final int shareType;
    /**
     * Filled with the toString values of the constructor's Uri list; a null list leaves it empty
     * and null entries are dropped.
     */
    final ArrayList<String> imageUris = new ArrayList<>();
    final ArrayList<String> fileUris = new ArrayList<>();
    final String shareText;
    final boolean fromShare;
    final String sharePicUrlToDing;
    final String mimeType;
    final String dingText;
    final String shareUrl;
    final String sharePicUrl;
    final String shareTitle;
    boolean isMessage;
    boolean nav2Home;
    boolean belongRealm;

    public ShareTypeForwardHandler(Message srcMessage, int filePrivateTag, int shareFrom, int shareType,
                                   ArrayList<Uri> imageUris, ArrayList<Uri> fileUris, String shareText,
                                   boolean fromShare, String sharePicUrlToDing, String mimeType, String dingText,
                                   String shareUrl, String sharePicUrl, String shareTitle) {
        this.srcMessage = srcMessage;
        this.filePrivateTag = filePrivateTag;
        this.shareFrom = shareFrom;
        this.shareType = shareType;
        if (imageUris != null) {
            for (Uri uri : imageUris) {
                if (uri != null) {
                    this.imageUris.add(uri.toString());
                }
            }
        }
        if (fileUris != null) {
            for (Uri uri : fileUris) {
                if (uri != null) {
                    this.fileUris.add(uri.toString());
                }
            }
        }
        this.shareText = shareText;
        this.fromShare = fromShare;
        this.sharePicUrlToDing = sharePicUrlToDing;
        this.mimeType = mimeType;
        this.dingText = dingText;
        this.shareUrl = shareUrl;
        this.sharePicUrl = sharePicUrl;
        this.shareTitle = shareTitle;
    }

    public void setIsMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public void setNav2Home(boolean nav2Home) {
        this.nav2Home = nav2Home;
    }

    public void setIsBelongRealm(boolean belongRealm) {
        this.belongRealm = belongRealm;
    }

    @Override
    protected int getRealmShareType() {
        return shareType == 4 || shareType == 5 ? REALM_FILE : REALM_MESSAGE;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            ChatMessageSender sender = new ChatMessageSender(target);
            // The continue skips the image, file and text steps for a link share.
            if (shareType == 1) {
                sender.send(new MessageContent.LinkedContent(shareUrl, shareTitle, shareText, sharePicUrl));
                continue;
            }
            // When no image was handed over, a non-empty sharePicUrlToDing is sent as the only
            // image; given images always win over it.
            List<String> images = imageUris;
            if (images.isEmpty() && !TextUtils.isEmpty(sharePicUrlToDing)) {
                images = java.util.Collections.singletonList(sharePicUrlToDing);
            }
            for (String image : images) {
                sender.sendImage(image);
            }
            for (String file : fileUris) {
                Map<String, String> fields = new HashMap<>();
                fields.put("fileUrl", file);
                // A uri with no path yields a null name.
                fields.put("fileName", Uri.parse(file).getLastPathSegment());
                sender.sendCustom(fields);
            }
            // dingText wins over shareText when both are set; the text goes after the images and
            // files, so type 2 with no media sends only the text.
            String text = TextUtils.isEmpty(dingText) ? shareText : dingText;
            if (!TextUtils.isEmpty(text)) {
                sender.send(new MessageContent.TextContent(text));
            }
        }
        // Called once, after every target has had its messages sent.
        onShared(activity, targets);
    }
}

