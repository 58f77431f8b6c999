/*
 * Builds the title bar in code as one horizontal row: a 32 dp back text, a 32 dp avatar hidden
 * until there is one, and a column of title over subtitle taking the rest of the width.
 * setCallback routes taps: the back text to onBackClick, and the avatar and the text column to
 * onAnchorClick; with no callback set, taps do nothing. setData fills the texts and loads the
 * avatar.
 */
package com.alibaba.android.avbase.plugin.title;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.ActivityUtils;
import unnamed.TitleData;

/**
 * The title bar of a live screen: a back button, the anchor's avatar, the title (or the anchor's
 * nick in a live room) over a subtitle such as the watch count.
 */
public class TitleWidget extends LinearLayout {

    /** Told of taps on the back button and on the anchor. */
    public interface ICallback {
        void onBackClick();

        void onAnchorClick();
    }

    private final TextView backView;
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView subtitleView;
    private ICallback callback;

    public TitleWidget(Context context) {
        this(context, null);
    }

    public TitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both the back button and the avatar are squares of this size.
        int size = ActivityUtils.dpToPx(context, 32.0F);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextColor(0xFFFFFFFF);
        backView.setGravity(Gravity.CENTER);
        addView(backView, new LayoutParams(size, size));
        avatarView = new ImageView(context);
        avatarView.setVisibility(GONE);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView = new TextView(context);
        subtitleView.setTextColor(0x99FFFFFF);
        subtitleView.setSingleLine(true);
        texts.addView(titleView);
        texts.addView(subtitleView);
        // Zero width with weight 1 lets the text column fill what the two squares leave, so a long
        // title is cut with an ellipsis instead of pushing them aside.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F);
        textParams.setMarginStart(ActivityUtils.dpToPx(context, 8.0F));
        addView(texts, textParams);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so setCallback may come after construction or
                // replace an earlier one.
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        OnClickListener anchorClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnchorClick();
                }
            }
        };
        avatarView.setOnClickListener(anchorClick);
        texts.setOnClickListener(anchorClick);
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    /** In a live room (mode 5) the anchor's nick leads; otherwise the live's title. */
    public void setData(TitleData data) {
        if (data == null) {
            return;
        }
        // Mode 5 with an empty nick falls back to the title, as does any other mode: mode 5 with
        // nick "A" shows "A", while mode 1 shows the title.
        boolean room = data.mode == 5 && !TextUtils.isEmpty(data.nick);
        titleView.setText(room ? data.nick : data.title);
        subtitleView.setText(data.subtitle);
        // An empty media id hides the avatar again, so data without an avatar set after data with
        // one drops the old picture.
        if (TextUtils.isEmpty(data.avatarMediaId)) {
            avatarView.setVisibility(GONE);
        } else {
            avatarView.setVisibility(VISIBLE);
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(avatarView, data.avatarMediaId, null);
        }
    }

    /**
     * Returns whichever text setData chose, the nick or the title.
     */
    public CharSequence getTitleText() {
        return titleView.getText();
    }
}
