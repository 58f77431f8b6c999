package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * A user or group avatar: shows the default picture, or, without one, the first letter of the
 * name on a round coloured disc (pictures of avatar media ids are not fetched here). A badge can
 * sit at its bottom right corner, and an inactive user's avatar is greyed.
 */
public class AvatarImageView extends AppCompatImageView {
    public int badgeType;

    private int defaultRes;
    private int rightBottomIcon;
    private boolean burnChat;
    private String name;
    private String mediaId;
    private boolean showInactiveMask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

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
        } else {
            setImageDrawable(null);
        }
        invalidate();
    }

    public void showAvatar(String name, String mediaId) {
        setAvatar(name, mediaId);
    }

    /** Greys the avatar of a user who is not active. */
    public void setShowInactiveMask(boolean show) {
        showInactiveMask = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (getDrawable() == null && !TextUtils.isEmpty(name)) {
            paint.setColor(0xFF3296FA);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(textSize > 0 ? textSize : radius * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            String letter = name.substring(0, name.offsetByCodePoints(0, 1)).toUpperCase();
            canvas.drawText(letter, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        } else {
            super.onDraw(canvas);
        }
        if (showInactiveMask) {
            paint.setColor(0x80FFFFFF);
            canvas.drawCircle(cx, cy, radius, paint);
        }
        if (rightBottomIcon != 0) {
            Drawable badge = ContextCompat.getDrawable(getContext(), rightBottomIcon);
            if (badge != null) {
                int size = (int) (radius * 0.6f);
                badge.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
                badge.draw(canvas);
            }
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

    private float textSize;

    /** The size (px) of the name's letter drawn when there is no picture; 0 sizes it to the avatar. */
    public void setTextSize(float px) {
        textSize = px;
        invalidate();
    }
}
