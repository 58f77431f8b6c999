/*
 * Connects a link-mic live view to its client. start subscribes to member changes, and each add,
 * removal or state change pushes a freshly built grid list to the view. Most queries and actions
 * pass straight to the client. The grid holds only members whose attend state is Linked and, in
 * picture-in-picture layout, leaves out the small window's member. A view that is an audio-share
 * observer is registered when screencasting starts and removed on stop.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.presenter.ILiveViewPresenter;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.data.LiveInfo;
import com.alibaba.android.mcslive.services.ScreencastService;
import com.alibaba.android.mozisdk.utils.DDCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a link-mic live view in step with its client: the members on the mic (the small window's
 * member left out of the grid in picture-in-picture), the layout and the sharing states.
 */
public class LiveViewPresenter implements ILiveViewPresenter, ILiveSession.MemberListener {
    private final ILiveView view;
    private final ILinkMicClientInterface client;
    /** Told of the choices made in the view's member dialogs. */
    LinkMicDialogListener linkMicListener;

    public LiveViewPresenter(ILiveView view, ILinkMicClientInterface client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void start() {
        client.addMemberListener(this);
    }

    @Override
    public void stop() {
        client.removeMemberListener(this);
        // Mirrors onStartScreencast, which registers the view as an audio-share observer only when
        // it implements that interface.
        if (view instanceof ScreencastService.AudioShareObserver) {
            client.removeAudioShareObserver((ScreencastService.AudioShareObserver) view);
        }
    }

    @Override
    public ILinkMicClientInterface getClient() {
        return client;
    }

    @Override
    public LiveInfo.LayoutType getLayoutType() {
        return client.getLayoutType();
    }

    @Override
    public List<LiveMember> getGridMemberList() {
        List<LiveMember> members = new ArrayList<>();
        // Only picture-in-picture has a separate small window; in other layouts small is null and
        // no member is excluded. The exclusion compares references, so it works only if the client
        // lists the same object. Example: A (Linked), B (Linked, small window) and C (not linked)
        // give [A] in picture-in-picture and [A, B] in grid.
        LiveMember small = getLayoutType() == LiveInfo.LayoutType.LAYOUT_PIC_IN_PIC ? getSmallWindowMember() : null;
        for (LiveMember member : client.getMembers()) {
            if (member != small && member.getAttendState() == LiveMember.AttendState.Linked) {
                members.add(member);
            }
        }
        return members;
    }

    @Override
    public LiveMember getSmallWindowMember() {
        return client.getSmallWindowMember();
    }

    @Override
    public LiveMember getMainScreenMember() {
        return client.getMainScreenMember();
    }

    @Override
    public void closeSmallWindow() {
        // The small window is closed by switching the whole layout to grid.
        client.changeLayoutType(LiveInfo.LayoutType.LAYOUT_GRID, null);
    }

    @Override
    public boolean isScreencasting() {
        return client.isScreencasting();
    }

    @Override
    public void onStartScreencast() {
        if (view instanceof ScreencastService.AudioShareObserver) {
            client.addAudioShareObserver((ScreencastService.AudioShareObserver) view);
        }
    }

    @Override
    public void stopScreencast(Activity activity) {
        client.stopScreencast();
    }

    @Override
    public boolean isAudioSharing() {
        return client.isAudioSharing();
    }

    @Override
    public void startAudioShare(DDCallback<Object> callback) {
        client.startAudioShare(callback);
    }

    @Override
    public void stopAudioShare() {
        client.stopAudioShare();
    }

    @Override
    public void setLinkMicListener(LinkMicDialogListener listener) {
        linkMicListener = listener;
    }

    @Override
    public void onMemberAdd(LiveMember member) {
        // Each member event rebuilds the whole grid list instead of applying the one change, so
        // the member argument goes unused.
        view.onMemberListChange(getGridMemberList());
    }

    @Override
    public void onMemberRemove(LiveMember member) {
        view.onMemberListChange(getGridMemberList());
    }

    @Override
    public void onMemberStateChange(LiveMember.StateChange change) {
        view.onMemberListChange(getGridMemberList());
    }
}
