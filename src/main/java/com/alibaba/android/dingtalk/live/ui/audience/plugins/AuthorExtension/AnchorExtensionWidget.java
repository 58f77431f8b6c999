/*
 * The text, selected state and visibility are recomputed from the bound extension and the follow
 * relation whenever either one changes. A tap opens the link only when one is present, and tracks
 * the tap before opening it.
 */
package com.alibaba.android.dingtalk.live.ui.audience.plugins.AuthorExtension;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomAnchorViewExtensionObject;

import unnamed.AnchorRelationStatusConverter;
import unnamed.ExtensionInfo;
import unnamed.LiveNavigator;
import unnamed.TrackingHelper;

/**
 * A live room's custom anchor view: its title, selected while the viewer follows the anchor; a tap
 * opens its link.
 */
public class AnchorExtensionWidget extends TextView {
    ExtensionInfo info;
    LiveRoomAnchorViewExtensionObject extension;
    AnchorRelationStatusConverter relation;

    public AnchorExtensionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level of the object may be null; without a jump URL, a tap neither tracks
                // nor navigates.
                if (extension != null && extension.extension != null && !TextUtils.isEmpty(extension.extension.jumpUrl)) {
                    TrackingHelper.track("Extension-Anchor-View", "bizType", extension.extension.bizType);
                    LiveNavigator.openUrl(getContext(), extension.extension.jumpUrl);
                }
            }
        });
    }

    public void bindData(ExtensionInfo info, LiveRoomAnchorViewExtensionObject extension) {
        this.info = info;
        this.extension = extension;
        show();
    }

    public void updateRelation(AnchorRelationStatusConverter relation) {
        this.relation = relation;
        show();
    }

    /**
     * Recomputing from both fields means bindData and updateRelation can arrive in either order.
     */
    private void show() {
        String title = extension == null || extension.extension == null ? null : extension.extension.title;
        // Following counts only when the relation exists, is enabled and reports that the viewer
        // is following.
        boolean following = relation != null && relation.enable && relation.isFollowing();
        setText(title);
        // a followed anchor's view is drawn in its selected state
        setSelected(following);
        // With no title the view takes no space, whatever the follow state.
        setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
