/*
 * Provides a base callback class for conference session events in which every method is empty,
 * plus one process-wide slot for the installed instance. Code that wants these events subclasses
 * it, overrides only the callbacks it needs and installs it with setListener. getListener and
 * getInstance then return that instance, or the shared empty one when none is set, so callers
 * never need a null check. Because the slot is static, installing a listener replaces any earlier
 * one for the whole process.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.UserAgent;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;

import java.util.Map;

public class ConfSessionListener {
    /**
     * Shared empty instance used as the fallback; its callbacks do nothing.
     */
    private static final ConfSessionListener DEFAULT_LISTENER = new ConfSessionListener();
    private static ConfSessionListener listener = DEFAULT_LISTENER;

    public static void setListener(ConfSessionListener listener) {
        // Passing null is allowed; getListener then falls back to the default instance.
        ConfSessionListener.listener = listener;
    }

    /**
     * 获取自定义回调类，如果没有自定义则返回一个空实现。
     * @return 自定义的会话回调类。
     */
    public static ConfSessionListener getListener() {
        return listener == null ? DEFAULT_LISTENER : listener;
    }

    /**
     * Every callback below is an empty default, so a subclass overrides only what it handles, and
     * events it doesn't handle do nothing.
     */
    public void onSessionCreated(IConfSession session) {

    }

    public void onSessionStarted(IConfSession session) {
    }

    /**
     * The paused, resumed and recording variants are separate methods, so overriding one does not
     * receive calls made to another; each variant that is needed must be overridden.
     */
    public void onSessionPaused(IConfSession session) {
    }

    public void onSessionPausedWith(IConfSession session, String value) {
    }

    public void onSessionPausedFlag(IConfSession session, boolean flag) {
    }

    public void onSessionResumed(IConfSession session) {
    }

    public void onSessionResumedWith(IConfSession session, String value) {
    }

    public void onSessionResumedFlag(IConfSession session, boolean flag) {
    }

    public void onSessionRecording(IConfSession session) {
    }

    public void onSessionRecordingFlag(IConfSession session, boolean flag) {
    }

    public void onSessionMuteChanged(IConfSession session, boolean flag) {
    }

    public void onSessionMuteCause(IConfSession session, boolean flag, ConfMember.StateCause cause) {
    }

    public void onSessionLocked(IConfSession session) {
    }

    public void onSessionUnlocked(IConfSession session) {
    }

    /**
     * A second onSessionEnded overload that takes a code appears further down; overriding this one
     * alone does not see calls made to that one.
     */
    public void onSessionEnded(IConfSession session) {
    }

    public void onSessionEndedReason(IConfSession session, int code, String reason) {
    }

    public void onSessionEndFlag(IConfSession session, boolean flag) {
    }

    public void onUserAgentAdded(IConfSession session, UserAgent userAgent) {
    }

    public void onUserAgentUpdated(IConfSession session, UserAgent userAgent, boolean flag) {
    }

    public void onUserAgentRemoved(IConfSession session, UserAgent userAgent) {
    }

    public void onUserAgentLeft(IConfSession session, UserAgent userAgent) {
    }

    public void onSessionStateChanged(IConfSession session, IConfSession.ConfState oldState, IConfSession.ConfState newState) {
    }

    public void onSessionMemberChangedPlaceholder(IConfSession session, ConfMember.StateChangeEvent event) {
    }

    public void onSessionMessage(IConfSession session, String message) {
    }

    public void onSessionMessagePair(IConfSession session, String first, String second) {
    }

    public void onSessionProgress(IConfSession session, int progress) {
    }

    public void onSessionProgressReason(IConfSession session, int code, String reason) {
    }

    public void onSessionCodeMessage(IConfSession session, int code, String message) {
    }

    public void onSessionCodeExtras(IConfSession session, int code, Map<String, String> extras) {
    }

    public void onSessionCodeFlag(IConfSession session, int code, boolean flag) {
    }

    public void onSessionFailed(IConfSession session, ErrorInfo2 errorInfo) {
    }

    public void onSessionReset(IConfSession session) {
    }

    /**
     * Distinct from the one-argument onSessionEnded; overriding it does not catch calls made to
     * that overload.
     */
    public void onSessionEnded(IConfSession session, int code) {
    }

    public void onSessionClosing(IConfSession session) {
    }

    public void onSessionClosed(IConfSession session) {
    }

    public void onSessionReleased(IConfSession session) {
    }

    public void onRequestEvent(IConfSession session, ErrorCode code) {

    }

    public void onCreateConfRequested(IConfSession session, CreateConfRequest request) {
    }

    public void onCreateConfFailed(IConfSession session, CreateConfRequest request, ErrorInfo2 errorInfo) {
    }

    public void onJoinConfRequested(IConfSession session, JoinConfRequest request) {
    }

    public void onCreateConfResponse(IConfSession session, CreateConfRequest request) {
    }

    public void onSessionStringEvent(IConfSession session, String value) {
    }

    public void onSessionTextEvent(IConfSession session, String text) {
    }

    public void onSessionTextPair(IConfSession session, String first, String second) {
    }

    public void onSessionKeyValue(IConfSession session, String key, String value) {
    }

    public void onSessionFlagChanged(IConfSession session, boolean flag) {

    }

    public void onSessionFlagCause(IConfSession session, boolean flag, ConfMember.StateCause cause) {
    }

    /**
     * The AddressList arrives as given, and its public list may be shared with whoever built it.
     */
    public void onAddressListChanged(IConfSession session, AddressList addressList) {
    }

    /**
     * @param session 会话类
     * @param presetHolder 会议预设配置持有者
     */
    public void onPresetChanged(IConfSession session, ConfPresetHolder presetHolder) {
    }

    public void onSessionErrorReported(IConfSession session, ErrorInfo2 errorInfo) {
    }

    public static ConfSessionListener getInstance() {
        // Same result as getListener, so it never returns null.
        return getListener();
    }

    public void onLockStatusUpdate(IConfSession session, boolean locked) {
    }

    public void onNickLockStatusUpdate(IConfSession session, boolean locked) {
    }
}
