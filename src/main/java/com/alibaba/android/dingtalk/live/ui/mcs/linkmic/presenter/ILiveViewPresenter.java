/*
 * Declares the contract for a presenter that keeps a link-mic live view in step with its client.
 * start and stop bound its work. The getters expose the client, the layout type, and the members
 * for the grid, the small window and the main screen. The other calls close the small window, end
 * screen sharing, toggle audio sharing and set the link-mic dialog listener.
 */
package com.alibaba.android.dingtalk.live.ui.mcs.linkmic.presenter;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.data.LiveInfo;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.List;

/** Keeps a link-mic live view in step with its client: members, layout and sharing. */
public interface ILiveViewPresenter {
    void start();

    void stop();

    ILinkMicClientInterface getClient();

    LiveInfo.LayoutType getLayoutType();

    List<LiveMember> getGridMemberList();

    LiveMember getSmallWindowMember();

    LiveMember getMainScreenMember();

    void closeSmallWindow();

    boolean isScreencasting();

    void onStartScreencast();

    void stopScreencast(Activity activity);

    boolean isAudioSharing();

    void startAudioShare(DDCallback<Object> callback);

    void stopAudioShare();

    void setLinkMicListener(LinkMicDialogListener listener);
}
