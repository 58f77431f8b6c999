/*
 * Holds the current speak and listen languages, changes the speak language and subscribes or
 * unsubscribes subtitle languages, and reports each result through a callback. State changes and
 * subtitle commands go to two separate kinds of observer. notifySubtitleStateChange and
 * dispatchSubtitleCommand take the same boolean and ConfCommand that those observers receive.
 */
package com.alibaba.android.mozisdk.conf.subtitle;

import com.alibaba.android.mozisdk.conf.ConfCommand;
import com.alibaba.android.mozisdk.conf.service.ApiService;
import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Live subtitles (and translation) of the conference.
 */
public interface SubtitleService extends ApiService {

    interface SubtitleStateObserver {
        void onSubtitleStateChange(boolean isSubtitleShow);
    }

    interface SubtitleCommandObserver {
        void onReceiveSubtitleCommand(ConfCommand command);
    }

    boolean isSubtitleActive();

    String getCurrentSpeakLanguage();

    void setCurrentSpeakLanguage(String language);

    String getCurrentListenLanguage();

    /**
     * Unlike setCurrentSpeakLanguage, this takes a callback, so the outcome of the change is
     * reported there rather than returned.
     */
    void changeSpeakLanguage(String language, DDCallback callback);

    void subscribeSubtitle(String language, DDCallback callback);

    void unsubscribeSubtitle(String language, DDCallback callback);

    void notifySubtitleStateChange(boolean show);

    void pushSubtitleNotify(String notify);

    void dispatchSubtitleCommand(ConfCommand command);

    void addSubtitleStateObserver(SubtitleStateObserver observer);

    void removeSubtitleStateObserver(SubtitleStateObserver observer);

    void addSubtitleCommandObserver(SubtitleCommandObserver observer);

    void removeSubtitleCommandObserver(SubtitleCommandObserver observer);

    /** Answers the conference's {@link SubtitleInfo}. */
    void getSubtitleConfigInfo(DDCallback callback);

    void setCurrentListenLanguage(String language);
}
