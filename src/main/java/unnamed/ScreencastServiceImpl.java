/*
 * A start request is checked in order: the service is not destroyed, no cast is running, and a
 * permission intent is present. The casting flag and the requester's projectionActive are then
 * set, and the intent goes to ScreenCastIntentCallback. If that succeeds, the self member is
 * marked as sharing, its status is reported and observers are told; if it fails, only the casting
 * flag is cleared. Stopping undoes this and also turns off audio sharing, which can only be turned
 * on during a cast. Observers sit in copy-on-write lists with no duplicates.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.mozisdk.mozi.client.screencast.McsScreenCaster;
import com.alibaba.android.mozisdk.mozi.client.screencast.MediaProjectionRequester;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCastIntentCallback;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziRequestScreenSharingResultModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.Filter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Screen and device-audio sharing of a conference. Casting needs the projection consent and, on
 * Android 10 with target 29, a foreground service; the self member is then shown as sharing, and
 * the other members see it publish its screen once the server tells them.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class ScreencastServiceImpl extends BaseService implements ScreencastService {
    /**
     * Copy-on-write, so an observer may add or remove observers from inside its callback without
     * disturbing the notify loop.
     */
    private final List<ScreencastObserver> screencastObservers = new CopyOnWriteArrayList<>();
    private final List<AudioShareObserver> audioShareObservers = new CopyOnWriteArrayList<>();
    /**
     * Start and stop use this without a null check, so attach2 or the two-argument constructor
     * must run before either of them; onDestroy tolerates null.
     */
    private MediaProjectionRequester requester;
    /**
     * Set before the projection intent is handed over and cleared on failure or stop; a start made
     * while it is true is refused.
     */
    private boolean screencasting;
    /**
     * Only set while a cast runs; stopScreencast clears it through disableAudioShare.
     */
    private boolean audioSharing;
    private boolean audioMusicMode;

    public ScreencastServiceImpl() {
    }

    /**
     * Keeps the session and builds the requester without going through attach2.
     */
    public ScreencastServiceImpl(Context context, IConfSession session) {
        this.session = session;
        this.requester = new MediaProjectionRequester(context);
    }

    @Override
    public void attach2(Context context, IConfSession session) {
        super.attach2(context, session);
        // A new requester for the given context replaces any earlier one.
        this.requester = new MediaProjectionRequester(context);
    }

    @Override
    public void startScreencast(Intent permissionIntent, DDCallback callback) {
        // Wraps a bare permission intent as a cast param with no notification factory.
        ScreenCaster.CastParam param = new ScreenCaster.CastParam();
        param.intent = permissionIntent;
        startScreenCast(param, callback);
    }

    @Override
    public void startScreenCast(ScreenCaster.CastParam castParam, final DDCallback callback) {
        // The checks run in order (destroyed, already casting, no param, no intent), so a caller
        // sees only the first failure that applies.
        if (rejectIfDestroyed(callback)) {
            return;
        }
        if (screencasting) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("already in screen casting"));
            return;
        }
        if (castParam == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("invalid screen cast param"));
            return;
        }
        // intent wins; data is used only when intent is null, so a param carrying only data still
        // starts a cast.
        Intent permissionIntent = castParam.intent != null ? castParam.intent : castParam.data;
        if (permissionIntent == null) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("screen cast need an permission intent"));
            return;
        }
        ScreenCaster.ScreenCastConfig config = new ScreenCaster.ScreenCastConfig();
        // The same preference applies here: notificationFactory over factory.
        config.factory = castParam.notificationFactory != null ? castParam.notificationFactory : castParam.factory;
        // Set before ScreenCastIntentCallback reports back, so a second start made before the
        // outcome arrives is refused as already casting.
        screencasting = true;
        requester.projectionActive = true;
        // The permission intent is fed in through onSuccess; the inner callback receives the
        // outcome.
        new ScreenCastIntentCallback(requester, new DDCallback<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                // The self member is marked first, then observers are told, then the caller, so
                // observers already see the self member as sharing.
                setSelfSharing(true);
                notifyScreencastChanged(true);
                CallbackUtils2.notifySuccess(callback, null);
            }

            @Override
            public void onFail(ErrorInfo2 errorInfo) {
                // Only the casting flag is cleared, which lets a new start through.
                screencasting = false;
                CallbackUtils2.notifyFail(callback, errorInfo);
            }
        }, config).onSuccess(permissionIntent);
    }

    @Override
    public void stopScreencast() {
        // Cleared before the check, so projectionActive drops even when no cast is running, for
        // example after a failed start.
        requester.projectionActive = false;
        if (!screencasting) {
            return;
        }
        screencasting = false;
        // Audio sharing needs a running cast, so it is switched off, with audio observers told,
        // before the self member and screencast observers hear of the stop.
        disableAudioShare();
        setSelfSharing(false);
        notifyScreencastChanged(false);
    }

    @Override
    public boolean isScreencasting() {
        return screencasting;
    }

    /** Sharing is allowed unless another member shares the screen already. */
    @Override
    public void requestScreenSharing(DDCallback<Boolean> callback) {
        // true when no other member is sharing; the self member sharing does not block.
        CallbackUtils2.notifySuccess(callback, otherSharer() == null);
    }

    @Override
    public void requestScreenSharingV2(DDCallback<MoziRequestScreenSharingResultModel> callback) {
        ConfMember sharer = otherSharer();
        MoziRequestScreenSharingResultModel result = new MoziRequestScreenSharingResultModel();
        // Allowed gives code 0 and a null reason; a member already sharing gives code 1, with that
        // member's uid as the reason.
        result.allowed = sharer == null;
        result.code = sharer == null ? 0 : 1;
        result.reason = sharer == null ? null : sharer.getUid();
        CallbackUtils2.notifySuccess(callback, result);
    }

    @Override
    public boolean isSupportAudioShare() {
        return McsScreenCaster.isAudioShareSupported();
    }

    @Override
    public boolean isAudioSharing() {
        return audioSharing;
    }

    @Override
    public void enableAudioShare(DDCallback callback) {
        // Without a cast this fails with "no media projection" even on a device that lacks audio
        // support, because this check comes first.
        if (!screencasting) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("no media projection"));
            return;
        }
        if (!isSupportAudioShare()) {
            CallbackUtils2.notifyFail(callback, ErrorInfo2.of("audio projection not supported"));
            return;
        }
        // A second enable notifies no one but still reports success.
        if (!audioSharing) {
            audioSharing = true;
            notifyAudioShareChanged(true);
        }
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void disableAudioShare() {
        // Does nothing when sharing is already off, so stopScreencast can call it unconditionally.
        if (audioSharing) {
            audioSharing = false;
            notifyAudioShareChanged(false);
        }
    }

    @Override
    public void saveAudioMusicMode(boolean isAudioMusicMode) {
        audioMusicMode = isAudioMusicMode;
    }

    @Override
    public void addScreencastObserver(ScreencastObserver observer) {
        // Null and duplicate observers are ignored, so each one is notified at most once per
        // change.
        if (observer != null && !screencastObservers.contains(observer)) {
            screencastObservers.add(observer);
        }
    }

    @Override
    public void removeScreencastObserver(ScreencastObserver observer) {
        screencastObservers.remove(observer);
    }

    @Override
    public void addAudioShareObserver(AudioShareObserver observer) {
        if (observer != null && !audioShareObservers.contains(observer)) {
            audioShareObservers.add(observer);
        }
    }

    @Override
    public void removeAudioShareObserver(AudioShareObserver observer) {
        audioShareObservers.remove(observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a service built with the no-argument constructor and never attached.
        if (requester != null) {
            requester.projectionActive = false;
        }
    }

    private ConfMember otherSharer() {
        // Null without a session; otherwise the member session.getMember returns for the filter,
        // which matches a sharing member other than self.
        return session == null ? null : session.getMember(new Filter<ConfMember>() {
            @Override
            public boolean filter(ConfMember member) {
                return member.isScreenSharing() && !member.isSelf();
            }
        });
    }

    private void setSelfSharing(boolean sharing) {
        // With no session or no self member, nothing is marked or reported.
        ConfMember self = session == null ? null : session.getSelf();
        if (self != null) {
            self.setScreenSharing(sharing);
            // The members hear of it from the server: the report carries the self's sharing state.
            session.reportSelfStatus(new ConfParamHolder(null, new Integer[0]));
        }
    }

    private void notifyScreencastChanged(boolean casting) {
        // Runs on the caller's thread over a snapshot of the list taken when the loop starts.
        for (ScreencastObserver observer : screencastObservers) {
            observer.onScreencastChange(casting);
        }
    }

    private void notifyAudioShareChanged(boolean sharing) {
        for (AudioShareObserver observer : audioShareObservers) {
            observer.onAudioShareChange(sharing);
        }
    }
}
