/*
 * Holds the members who are speaking now as a list and lets listeners be added and removed to hear
 * each new list.
 */
package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.conf.ConfMember;

import java.util.List;

/**
 * Who is speaking now.
 */
public interface SpeakDetectService extends ApiService {

    interface SpeakListener {
        void onSpeakerChange(List<ConfMember> speakers);
    }

    List<ConfMember> getSpeakers();

    void addListener(SpeakListener listener);

    void removeListener(SpeakListener listener);
}
