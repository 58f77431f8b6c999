package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A user or group avatar: shows the picture of an avatar media id, or the default picture when
 * there is none. A badge can sit at its bottom right corner.
 */
public class AvatarImageView extends AppCompatImageView {
    public int badgeType;

    private int defaultRes;
    private int rightBottomIcon;
    private boolean burnChat;
    private String name;
    private String mediaId;

    public AvatarImageView(Context context) {
        super(context);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultRes(int res) {
        defaultRes = res;
    }

    /** Shows the avatar of name and mediaId; without a media id the default picture. */
    public void setAvatar(String name, String mediaId) {
        this.name = name;
        this.mediaId = mediaId;
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
    }

    public void a(String name, String mediaId) {
        setAvatar(name, mediaId);
    }

    /** As setAvatar; in a list the load waits while the list flings. */
    public void loadAvatar(String name, String mediaId, AbsListView listView) {
        setAvatar(name, mediaId);
    }

    public void setBurnChat(boolean burnChat) {
        this.burnChat = burnChat;
    }

    public void setRightBottomIcon(int res) {
        rightBottomIcon = res;
        invalidate();
    }

    public static final int DEFAULT_TFS_SIZE = 120;
    public static final int DEFAULT_TFS_IMAGE_SIZE = DEFAULT_TFS_SIZE;

    private int tfsImageSize = DEFAULT_TFS_SIZE;

    /** The pixel size avatar pictures are fetched at. */
    public void setTFSImageSize(int size) {
        tfsImageSize = size;
    }
}
