package unnamed;

import com.alibaba.android.mozisdk.conf.subtitle.SubtitleInfo;

import com.alibaba.android.mozisdk.conf.service.ServiceEngineRestrict;
import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.subtitle.SubtitleService;
import com.alibaba.android.mozisdk.utils.DDCallback;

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
    private final List<SubtitleStateObserver> stateObservers = new CopyOnWriteArrayList<>();
    private final List<SubtitleCommandObserver> commandObservers = new CopyOnWriteArrayList<>();
    private final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private volatile boolean subtitleShow;
    private volatile String speakLanguage;
    private volatile String listenLanguage;
    private volatile String lastNotify;
    /** The subtitle config the conference server gave; until it gives one, the unbought one. */
    private volatile SubtitleInfo config;

    public SubtitleServiceImpl() {
    }

    public SubtitleServiceImpl(IConfSession session) {
        this.session = session;
    }

    @Override
    public boolean isSubtitleActive() {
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
        speakLanguage = language;
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void subscribeSubtitle(String language, DDCallback callback) {
        if (rejectIfDestroyed(callback)) {
            return;
        }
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
            if (language.equals(listenLanguage)) {
                listenLanguage = null;
            }
        }
        CallbackUtils2.notifySuccess(callback, null);
    }

    @Override
    public void notifySubtitleStateChange(boolean show) {
        subtitleShow = show;
        for (SubtitleStateObserver observer : stateObservers) {
            observer.onSubtitleStateChange(show);
        }
    }

    @Override
    public void pushSubtitleNotify(String notify) {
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

    /** The conference server's subtitle config for this conference. */
    public void setSubtitleConfig(SubtitleInfo info) {
        this.config = info;
    }

    @Override
    public void getSubtitleConfigInfo(DDCallback callback) {
        if (callback == null) {
            return;
        }
        SubtitleInfo info = config;
        if (info == null) {
            // The conference server sells nothing: subtitles are offered in the meeting but not
            // bought, so they can't be used, and there is no page to buy them from.
            info = new SubtitleInfo();
            info.isServiceOpen = true;
        }
        callback.onSuccess(info);
    }

    @Override
    public void setCurrentListenLanguage(String language) {
        listenLanguage = language;
    }
}
