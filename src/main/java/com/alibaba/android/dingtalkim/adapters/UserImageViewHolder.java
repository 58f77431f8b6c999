/*
 * Shows an image message inside the incoming or outgoing bubble layout, with the image stub
 * inflated into it. On each bind it loads the image content's URL through SpaceFileBubbleHelper
 * with the image loader artifact. It also sets a tap that opens the photo preview with this URL
 * and the URLs of every image message in the chat's adapter.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImagePreviewLauncher;
import unnamed.R;
import unnamed.SpaceFileBubbleHelper;

/** An image message's row: the picture; a tap opens the full-screen preview over the chat's images. */
public class UserImageViewHolder extends AbsUserMsgHolder {

    private ImageView imageView;

    public UserImageViewHolder(boolean isOutgoing) {
        super(isOutgoing);
    }

    @Override
    protected int getLayoutId() {
        // The direction picks the bubble frame; the picture itself comes from the stub layout.
        return isOutgoing ? R.layout.chatting_item_to : R.layout.chatting_item_from;
    }

    @Override
    protected int getStubLayoutId() {
        return R.layout.chatting_item_image;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        super.initViews(activity, view);
        imageView = (ImageView) view.findViewById(R.id.chatting_content_image);
    }

    @Override
    protected void bindMessage(final Activity activity, final Message message, int position) {
        final String url = urlOf(message);
        // Content that is not an image gives a null URL: nothing is loaded, but the tap still
        // opens the preview with that null URL.
        if (url != null) {
            SpaceFileBubbleHelper.loadMessageImage(activity, message, imageView, null,
                    (ImageMagician) Doraemon.getArtifact("IMAGE"), url, null);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image list is gathered at tap time, so it includes messages added to the
                // adapter after this row was bound.
                ImagePreviewLauncher.openPhotoPreview(activity, itemView, message, url, url, chatImages(activity));
            }
        });
    }

    private static String urlOf(Message message) {
        MessageContent content = message.messageContent();
        return content instanceof MessageContent.ImageContent ? ((MessageContent.ImageContent) content).url() : null;
    }

    /** The URLs of the chat's image messages, in the list's order. */
    private static List<String> chatImages(Activity activity) {
        List<String> urls = new ArrayList<>();
        // Outside the chat page the list stays empty.
        if (activity instanceof ChatMsgActivity) {
            for (Message m : ((ChatMsgActivity) activity).messageAdapter.getMessages()) {
                String url = urlOf(m);
                if (url != null) {
                    urls.add(url);
                }
            }
        }
        return urls;
    }
}
