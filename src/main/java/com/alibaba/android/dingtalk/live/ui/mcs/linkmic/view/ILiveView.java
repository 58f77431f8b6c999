package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

import java.util.List;

/** The view of the members on the mic of a link-mic live. */
public interface ILiveView {

    interface MemberItemViewClickListener {
        void onMemberItemViewClick(LiveMember member);
    }

    interface MemberItemViewLongClickListener {
        boolean onMemberItemViewLongClick(LiveMember member);
    }

    /** Where the small window of a picture-in-picture layout goes, for the live's orientation and its anchor. */
    interface SmallLayoutParamsProvider {
        FrameLayout.LayoutParams getLayoutParams(boolean isLandscape, LiveMember anchor);
    }

    void initClient(ILinkMicClientInterface client);

    void setSmallLayoutParamsProvider(SmallLayoutParamsProvider provider);

    void setIsLandscape(boolean isLandscape);

    void setMemberItemViewClickListener(MemberItemViewClickListener listener);

    void setMemberItemViewLongClickListener(MemberItemViewLongClickListener listener);

    void setLinkMicListener(LinkMicDialogListener listener);

    void start();

    void stop();

    void onMemberListChange(List<LiveMember> members);

    Context getViewContext();
}
