/*
 * Per-session component that records the gallery position where the last animation ended and
 * broadcasts it to registered listeners. The position is stored before listeners are called, so
 * getAnimationEndPage already returns the new value inside a callback.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery;

import com.alibaba.android.mozisdk.conf.IConfSession;

import java.util.LinkedList;
import java.util.List;

import unnamed.BaseComponent;

public class GalleryAnimatorState extends BaseComponent {
    public interface GalleryAnimatorStateListener {
        void onGalleryDidEndAnimation(int currentPosition);
    }

    private List<GalleryAnimatorStateListener> listeners = new LinkedList<>();

    /**
     * Stays 0 until the first onAnimationEnd.
     */
    private int animationEndPage = 0;

    public static GalleryAnimatorState getInstance(IConfSession session) {
        return getComponent(session, GalleryAnimatorState.class);
    }

    public final void onAnimationEnd(int currentPosition) {
        animationEndPage = currentPosition;
        for (GalleryAnimatorStateListener listener : listeners) {
            if (listener != null) {
                listener.onGalleryDidEndAnimation(currentPosition);
            }
        }
    }

    public final int getAnimationEndPage() {
        return animationEndPage;
    }

    public final void addListener(GalleryAnimatorStateListener listener) {
        // Duplicate registrations are ignored; a null listener can be stored once but is skipped
        // on notify.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(GalleryAnimatorStateListener listener) {
        listeners.remove(listener);
    }
}
