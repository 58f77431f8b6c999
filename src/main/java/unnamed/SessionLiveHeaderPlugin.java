/*
 * Shows a header for the live sessions currently running, hides it when none are left, and lets
 * the user dismiss the ones shown. onCreate reads whether live sessions are enabled, registers a
 * change listener and calls refresh. refresh reloads liveSessions, drops ids stored in a
 * semicolon-separated ignore preference, asks the host to add or remove the header, and updates
 * the view text. createView builds the LiveHeaderView lazily. A click opens a single session
 * directly, or otherwise the live session list, and closing the header appends the shown ids to
 * the ignore preference. On each change, the listener trims the ignore preference to ids that are
 * still live.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.listener.ILiveSessionChangedListener;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.session.header.LiveHeaderView;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@RegisterPlugin(cacheType = PluginCacheType.NO_CACHE, value = "chat_sessionLiveNew_header")
public class SessionLiveHeaderPlugin extends EpSessionHeader implements LiveHeaderView.ILiveHeaderClickListener {
    /**
     * Set by setHost; it must be set before onCreate, because refresh there calls host.addHeader
     * or host.removeHeader.
     */
    private EpSessionHeader.Host host;
    private LiveHeaderView headerView;
    /**
     * Read once in onCreate; when false, no listener is registered and createView returns null.
     */
    private boolean liveEnabled;
    private ILiveSessionChangedListener sessionChangedListener;
    /**
     * Sessions left after ignore filtering; each refresh replaces and filters them, and updateView
     * and onHeaderClick read them.
     */
    private final List<LiveSession> liveSessions = new ArrayList<>();

    @Override
    public final void setHost(EpSessionHeader.Host host) {
        this.host = host;
    }

    @Override
    public final void onCreate() {
        this.liveEnabled = LiveInterface.getInstance().isLiveSessionEnabled();
        if (this.liveEnabled) {
            this.sessionChangedListener = new ILiveSessionChangedListener() {
                @Override
                public final void onLiveSessionChanged(List<LiveSession> sessionList) {
                    SessionLiveHeaderPlugin.log("SessionLiveHeaderPlugin-onLiveSessionChanged");
                    // refresh runs before the trimming below, so it filters against the ignore
                    // list as it stood before this change.
                    SessionLiveHeaderPlugin.this.refresh();
                    // keep only the ignored ids whose sessions are still live
                    String oldSessionList = PreferenceStore.getString(null, IGNORE_LIVE_SESSION_LIST, "");
                    if (!TextUtils.isEmpty(oldSessionList)) {
                        String[] oldArray = oldSessionList.split(";");

                        StringBuilder sb = new StringBuilder();
                        // Matches against the listener's sessionList, not liveSessions: stored
                        // "a;b;" with live sessions b and c becomes "b;", and ids no longer live
                        // are dropped.
                        for (String key : oldArray) {
                            for (LiveSession session : sessionList) {
                                if (session != null && TextUtils.equals(key, session.getUniqueId())) {
                                    sb.append(key);
                                    sb.append(";");
                                    break;
                                }
                            }
                        }
                        String sessionUniqueIds = sb.toString();
                        SessionLiveHeaderPlugin.log("SessionLiveHeaderPlugin-clearIgnoreSession: sessionList = ", sessionUniqueIds, "; oldSessionList = ", oldSessionList);
                        PreferenceStore.putString(null, IGNORE_LIVE_SESSION_LIST, sessionUniqueIds);
                    }
                }
            };
            LiveInterface.getInstance().addLiveSessionChangedListener(this.sessionChangedListener);
            log("SessionLiveHeaderPlugin-onCreate");
            refresh();
        }
    }

    @Override
    public final View createView(Activity activity, ViewGroup parent) {
        // With live sessions disabled, no view is created and null is returned.
        if (!this.liveEnabled) {
            return null;
        }
        // The view is built once and reused on later calls; refresh before this point only loaded
        // data.
        if (this.headerView == null) {
            this.headerView = new LiveHeaderView(activity);
            this.headerView.clickListener = this;
            // the sessions were loaded in onCreate, before there was a view to show them
            updateView();
        }
        return this.headerView;
    }

    @Override
    public void onDestroy() {
        if (this.sessionChangedListener != null) {
            LiveInterface.getInstance().removeLiveSessionChangedListener(this.sessionChangedListener);
        }
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void onHeaderClick() {
        // A single session opens its jumpUrl if one is set, or else its chat by cid with an
        // auto-play extra; a null session, or one with neither, does nothing. Zero or several
        // sessions open the live session list.
        if (this.liveSessions.size() == 1) {
            LiveSession session = this.liveSessions.get(0);
            if (session == null) {
                return;
            }

            SpmTracker.getInstance().ctrlClicked("OneLive_ChatList", "Live_Header", null);
            if (!TextUtils.isEmpty(session.jumpUrl)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", session.jumpUrl);
                MainModuleInterface.getInstance().openUrl(this.host.getActivity(), bundle);
                log("SessionLiveHeaderPlugin-onHeaderClick: jumpUrl = ", session.jumpUrl);
                return;
            } else if (!TextUtils.isEmpty(session.cid)) {
                IMInterface.getInstance().navToChat(this.host.getActivity(), session.cid, new IntentRewriter() {
                    @Override
                    public final Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("intent_key_live_auto_play_in_wifi", true);
                        return intent;
                    }
                });
                log("SessionLiveHeaderPlugin-onHeaderClick: cid = ", session.cid);
                return;
            } else {
                return;
            }
        }

        log("SessionLiveHeaderPlugin-onHeaderClick: nav2LiveSessionList");
        LiveInterface.getInstance().nav2LiveSessionList((Context) this.host.getActivity());
    }

    @Override
    public void onCloseClick() {
        log("SessionLiveHeaderPlugin-onCloseClick");
        List<LiveSession> sessionList = liveSessions;
        // Appends each shown session's id plus ";" to the stored value, so "a;" with sessions b
        // and c becomes "a;b;c;"; the header is removed whether or not any sessions were shown.
        if (sessionList.size() != 0) {
            // update-然后存储
            String oldSessionList = PreferenceStore.getString(null, IGNORE_LIVE_SESSION_LIST, "");
            StringBuilder sb = new StringBuilder(oldSessionList);
            for (LiveSession e : sessionList) {
                if (e != null) {
                    sb.append(e.getUniqueId());
                    sb.append(";");
                }
            }
            String sessionUniqueIds = sb.toString();
            log("SessionLiveHeaderPlugin-saveIgnoreSessionList: sessionList = ", sessionUniqueIds);
            PreferenceStore.putString(null, IGNORE_LIVE_SESSION_LIST, sessionUniqueIds);
        }

        this.host.removeHeader();
    }

    private void refresh() {
        // Order matters: updateVisibility filters liveSessions in place, so updateView counts only
        // the sessions that are not ignored.
        loadSessions();
        updateVisibility();
        updateView();
    }

    private void loadSessions() {
        // Cleared first, so each load replaces the list instead of appending to it.
        liveSessions.clear();
        liveSessions.addAll(LiveInterface.getInstance().getLiveSessions());
    }

    private static final String IGNORE_LIVE_SESSION_LIST = "ignore_live_session_list";

    private void updateVisibility() {
        // Removes the header when nothing is live; otherwise ignored ids are removed in place
        // through the iterator, and the header is removed if every session was ignored and added
        // if any remain.
        if (this.liveSessions.size() <= 0) {
            this.host.removeHeader();
            return;
        }

        List<String> ignoredList = getIgnoredSessionIds();
        if (ignoredList != null && ignoredList.size() > 0) {
            Iterator<LiveSession> it = liveSessions.iterator();
            while (it.hasNext()) {
                LiveSession e = it.next();
                if (e != null && ignoredList.contains(e.getUniqueId())) {
                    it.remove();
                }
            }
        }

        if (liveSessions.size() <= 0) {
            host.removeHeader();
            return;
        }

        host.addHeader();
    }

    private void updateView() {
        if (this.headerView != null) {
            if (this.liveSessions.size() == 1) {
                LiveSession session = this.liveSessions.get(0);
                if (session == null) {
                    return;
                }

                String headerTip;
                // A floatingWindowType of 1 formats the title into one string resource, 2 formats
                // the nickName into another, and any other value uses convTitle; an empty result
                // becomes an empty title.
                if (session.floatingWindowType == 1) {
                    headerTip = Doraemon.getContext().getString(R.string.dt_live_my_forecast, new Object[]{session.title});
                } else if (session.floatingWindowType == 2) {
                    headerTip = Doraemon.getContext().getString(R.string.dt_live_my_follow, new Object[]{session.nickName});
                } else {
                    headerTip = session.convTitle;
                }
                if (TextUtils.isEmpty(headerTip)) {
                    headerTip = "";
                }

                headerView.setTitle(headerTip);
                headerView.setSingleSession(true);
                return;
            }

            // Zero or several sessions show a count title, with "3" passed for three sessions, and
            // single-session mode is turned off.
            String tip = Doraemon.getContext().getString(R.string.dt_live_current_lives_tips, new Object[]{String.valueOf(this.liveSessions.size())});
            headerView.setTitle(tip);
            headerView.setSingleSession(false);
        }
    }

    /**
     * Returns null when the preference is empty, or otherwise the split ids as a fixed-size list;
     * String.split drops trailing empty strings, so "a;b;" yields [a, b].
     */
    private static List<String> getIgnoredSessionIds() {
        List<String> ignoredList = null;
        String oldSessionList = PreferenceStore.getString(null, IGNORE_LIVE_SESSION_LIST, "");
        if (!TextUtils.isEmpty(oldSessionList)) {
            log("SessionLiveHeaderNewPlugin-getIgnoreSessionUniqueIdList: ", oldSessionList);
            String[] s = oldSessionList.split(";");
            ignoredList = Arrays.asList(s);
        }

        return ignoredList;
    }

    /**
     * Concatenates every argument through String.valueOf, so null prints as "null", and writes one
     * line under the "live" tag; a call with no arguments logs nothing.
     */
    public static void log(Object... msg) {
        if (msg.length == 0) {
            return;
        }

        String str;
        if (msg.length == 1) {
            str = String.valueOf(msg[0]);
        } else {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            for (Object s : msg) {
                sb.append(String.valueOf(s));
            }
            str = sb.toString();
        }

        int mode = Doraemon.MODE_DEBUG;
        Doraemon.getRunningMode();
        Logger.log("live", null, str);
    }
}
