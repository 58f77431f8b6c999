/*
 * A single shared instance turns meeting events into formatted resource strings. All of them reach
 * notifyWithDuration, which records the text and shows the toast on the main looper. Most event
 * methods are thin aliases that end in notifyRes or commonStringNotify. Separately, it keeps the
 * user's mic and camera flags in volatile fields: the update methods write them and the is-
 * getters read them from any thread. It also keeps the last shown text.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.android.mozisdk.conf.AudioType;
import com.alibaba.android.mozisdk.conf.ConfMember;

/**
 * The short notices of a running meeting (who joined or left, mic and camera, host changes),
 * shown as toasts on the main thread. It also remembers the user's own mic and camera state as
 * last set by the user, and whether the host last closed the user's mic.
 */
public final class NotifyManager {

    private static final NotifyManager INSTANCE = new NotifyManager();

    /**
     * This handler is bound to the main looper, so toasts requested from other threads still run
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean selfMicOpen;
    private volatile boolean selfCameraOpen;
    private volatile boolean micClosedByOther;
    /**
     * It is volatile because it is written on the notifying thread and read elsewhere. It stays
     * null until a notice shows, and again after onAudioDeviceListShown.
     */
    private volatile String lastNotice;

    private NotifyManager() {
    }

    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static NotifyManager get() {
        return INSTANCE;
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /** The text of the notice shown last. */
    public String getLastNotice() {
        return lastNotice;
    }

    public void commonStringNotify(String text) {
        notifyWithDuration(text, Toast.LENGTH_SHORT);
    }

    public void commonStringNotifyWithMaxLine(String text, int maxLines) {
        commonStringNotify(text);
    }

    public void commonNotify(String text) {
        commonStringNotify(text);
    }

    public void commonNotify(int resId) {
        commonStringNotify(getContext().getString(resId));
    }

    public void showToast(int resId) {
        commonNotify(resId);
    }

    /** Shows text for duration ms; a duration over the short length keeps it long. */
    public void notifyWithDuration(final String text, int duration) {
        // Null or empty text shows nothing and leaves lastNotice unchanged.
        if (text == null || text.isEmpty()) {
            return;
        }
        lastNotice = text;
        // Only two toast lengths exist. A duration of 3500 gives LENGTH_LONG; 2000 or less,
        // including 0 or a negative value, gives LENGTH_SHORT.
        final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), text, length).show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is queued behind
        // work already posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    /**
     * getString with args formats like String.format, so every placeholder in the resource needs a
     * matching arg.
     */
    private void notifyRes(int resId, Object... args) {
        commonStringNotify(getContext().getString(resId, args));
    }

    /**
     * A null member, agent or nick gives an empty name, so the notice still shows, just without a
     * name.
     */
    private static String nick(ConfMember member) {
        return member == null || member.getAgent() == null || member.getAgent().userNick == null ? "" : member.getAgent().userNick;
    }

    public void showActiveNick(String nick) {
        notifyMemberJoined(nick);
    }

    public void showLeaveNick(String nick) {
        notifyMemberLeft(nick);
    }

    public void showScreenNick(String nick) {
        notifyRes(R.string.dt_conf_screen_shared_by, nick);
    }

    public void notifyMemberJoined(String nick) {
        notifyRes(R.string.conf_ui_notice_joined, nick);
    }

    public void notifyMemberLeft(String nick) {
        notifyRes(R.string.conf_ui_notice_left, nick);
    }

    public void notifyMemberStateChanged(String nick) {
        notifyRes(R.string.conf_ui_notice_rejoined, nick);
    }

    public void notifyMemberFocus(ConfMember member, boolean focused) {
        notifyRes(focused ? R.string.conf_ui_notice_focus_on : R.string.conf_ui_notice_focus_off, nick(member));
    }

    public void notifyAllWatch(ConfMember member, boolean watched) {
        notifyMemberFocus(member, watched);
    }

    /** notAllMuted: the meeting is not all-muted now, so muting all was asked for. */
    public void notifyMuteAllDenied(boolean notAllMuted) {
        notifyRes(notAllMuted ? R.string.conf_ui_notice_mute_all_denied : R.string.conf_ui_notice_unmute_all_denied);
    }

    public void notifyUnmuteNotAllowed() {
        notifyRes(R.string.conf_ui_notice_unmute_not_allowed);
    }

    /** forced: everyone's mic was opened; otherwise everyone may open it again. */
    public void notifyUnmuteAll(boolean forced) {
        notifyRes(forced ? R.string.conf_ui_notice_unmute_all_forced : R.string.conf_ui_notice_unmute_all_asked);
    }

    public void notifyWiredHeadsetInUse() {
        notifyRes(R.string.conf_ui_notice_wired_headset);
    }

    public void onAudioDeviceListShown() {
        // Clears lastNotice, so getLastNotice returns null until the next notice shows.
        lastNotice = null;
    }

    public void notifyAudioDevice(AudioType type) {
        // The device type is shown as its String.valueOf text, which is "null" for a null type.
        notifyAudioDeviceChange(String.valueOf(type));
    }

    public void notifyAudioDeviceChange(String deviceName) {
        notifyRes(R.string.conf_ui_notice_audio_device, deviceName);
    }

    public void notifyHost(ConfMember member) {
        notifyRes(R.string.conf_ui_notice_new_host, nick(member));
    }

    public void notifyHostChanged(ConfMember member) {
        notifyHost(member);
    }

    public void notifyHostState(boolean host) {
        notifyRes(host ? R.string.conf_ui_notice_you_host : R.string.conf_ui_notice_you_not_host);
    }

    public void notifyMuteState(boolean muted) {
        notifyRes(muted ? R.string.conf_ui_notice_muted : R.string.conf_ui_notice_unmuted);
    }

    public void notifyMicState(boolean open) {
        notifyRes(open ? R.string.conf_ui_notice_mic_on : R.string.conf_ui_notice_mic_off);
    }

    public void notifyMicOpen(boolean open) {
        notifyMicState(open);
    }

    public void notifyCameraState(boolean open) {
        notifyRes(open ? R.string.conf_ui_notice_camera_on : R.string.conf_ui_notice_camera_off);
    }

    public void updateSelfMic(boolean open) {
        selfMicOpen = open;
        // Any mic change made by the user clears the host-closed flag. Only updateOtherMic sets it
        // again, so whichever of the two is called last decides the value.
        micClosedByOther = false;
    }

    public void updateSelfCamera(boolean open) {
        selfCameraOpen = open;
    }

    public void updateOtherMic(boolean closedByOther) {
        micClosedByOther = closedByOther;
    }

    public boolean isSelfMicOpen() {
        return selfMicOpen;
    }

    public boolean isSelfCameraOpen() {
        return selfCameraOpen;
    }

    public boolean isMicClosedByOther() {
        return micClosedByOther;
    }
}
