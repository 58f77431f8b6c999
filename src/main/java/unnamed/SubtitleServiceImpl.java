/*
 * Keeps a conference's subtitle state in memory: the speak and listen languages, the set of
 * subscribed languages and whether subtitles are shown, held in concurrent collections and
 * volatile fields so any thread can read them. The change, subscribe and unsubscribe calls update
 * only this local state and then report success to their callback. Pushed state changes and
 * commands fan out to the registered observers in registration order. Only getSubtitleConfigInfo
 * goes to the server, through the function service found in ServiceRegistry and keyed by the
 * session's conference id.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService;
import com.alibaba.android.mozisdk.mozi.idl.service.MoziConfFunctionService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.RequestCallback;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Live subtitles of a conference: the languages spoken and listened to, the subscriptions and the
 * observers of the subtitle state and commands.
 */
@ServiceEngineRestrict(ServiceEngineRestrict.Scope.ALL)
public class SubtitleServiceImpl extends BaseService implements SubtitleService {
    /**
     * Copy-on-write lists let the notify loops iterate a snapshot, so an observer can add or
     * remove observers during a dispatch without a ConcurrentModificationException.
     */
    private final List<SubtitleStateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private final List<SubtitleCommandObserver> commandObservers = new CopyOnWriteArrayList<>();
    /**
     * A set, so subscribing the same language twice stores it once and a single unsubscribe
     * removes it.
     */
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private volatile boolean subtitleShow;
    private volatile String speakLanguage;
    private volatile String listenLanguage;
    private volatile String lastNotify;

    public SubtitleServiceImpl() {
    }

    public SubtitleServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public boolean isSubtitleActive() {
        // Active when shown or when any language is subscribed: hidden with "en" subscribed still
        // answers true.
        return subtitleShow || !subscribed.isEmpty();
    }

    @Override
    public String getCurrentSpeakLanguage() {
        return speakLanguage;
    }

    @Override
    public void setCurrentSpeakLanguage(String language) {
        speakLanguage = language;
    }

    @Override
    public String getCurrentListenLanguage() {
        return listenLanguage;
    }

    @Override
    public void changeSpeakLanguage(String language, DDCallback callback) {
        if (rejectIfDestroyed(callback)) {
            return;
        }
        // Only stores the language, like setCurrentSpeakLanguage, but first checks
        // rejectIfDestroyed and then reports success.
        speakLanguage = language;
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void subscribeSubtitle(String language, DDCallback callback) {
        if (rejectIfDestroyed(callback)) {
            return;
        }
        // A null language changes nothing, yet the callback still gets success; otherwise the
        // listen language follows the latest subscription.
        if (language != null) {
            subscribed.add(language);
            listenLanguage = language;
        }
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void unsubscribeSubtitle(String language, DDCallback callback) {
        if (rejectIfDestroyed(callback)) {
            return;
        }
        if (language != null) {
            subscribed.remove(language);
            // The listen language is cleared only when it is the one removed, and no remaining
            // language replaces it: after subscribing "en" then "fr", unsubscribing "fr" leaves it
            // null while "en" stays subscribed.
            if (language.equals(listenLanguage)) {
                listenLanguage = null;
            }
        }
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void notifySubtitleStateChange(boolean show) {
        // The flag is stored before observers run, so an observer calling isSubtitleActive sees
        // the new value.
        subtitleShow = show;
        for (SubtitleStateObserver observer : stateObservers) {
            observer.onSubtitleStateChange(show);
        }
    }

    @Override
    public void pushSubtitleNotify(String notify) {
        // The notify is only kept; nothing here reads it or tells observers.
        lastNotify = notify;
    }

    @Override
    public void dispatchSubtitleCommand(ConfCommand command) {
        for (SubtitleCommandObserver observer : commandObservers) {
            observer.onReceiveSubtitleCommand(command);
        }
    }

    @Override
    public void addSubtitleStateObserver(SubtitleStateObserver observer) {
        // Null and already-registered observers, compared by equals, are ignored, so each gets one
        // callback per dispatch.
        if (observer != null && !stateObservers.contains(observer)) {
            stateObservers.add(observer);
        }
    }

    @Override
    public void removeSubtitleStateObserver(SubtitleStateObserver observer) {
        stateObservers.remove(observer);
    }

    @Override
    public void addSubtitleCommandObserver(SubtitleCommandObserver observer) {
        if (observer != null && !commandObservers.contains(observer)) {
            commandObservers.add(observer);
        }
    }

    @Override
    public void removeSubtitleCommandObserver(SubtitleCommandObserver observer) {
        commandObservers.remove(observer);
    }

    /** Answers the subtitle config the conference server holds for this conference. */
    @Override
    public void getSubtitleConfigInfo(final DDCallback callback) {
        // Without a callback there is nobody to answer, so no request is made.
        if (callback == null) {
            return;
        }
        MoziConfFunctionService rpc = ServiceRegistry.getService(MoziConfFunctionService.class);
        // Either missing piece fails the callback at once with code -1.
        if (rpc == null || session == null) {
            callback.onFail(new ErrorInfo2(-1, "no subtitle config"));
            return;
        }
        rpc.getSubtitleConfig(session.getConfId(), new RequestCallback<SubtitleInfo>() {
            @Override
            public void onLoadSuccess(SubtitleInfo info) {
                callback.onSuccess(info);
            }

            @Override
            public void onException(String code, String reason, Throwable e) {
                // Server failures pass their code and reason on through ErrorInfo2.create.
                callback.onFail(ErrorInfo2.create(code, reason));
            }
        });
    }

    @Override
    public void setCurrentListenLanguage(String language) {
        listenLanguage = language;
    }
}
