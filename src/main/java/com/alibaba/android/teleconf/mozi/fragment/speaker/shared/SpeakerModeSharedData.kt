/*
 * Holds speaker mode's shared gallery visibility for one session, found through getInstance.
 * setGalleryVisible stores a new value, logs it and passes it to each registered listener, and
 * does nothing when the value is unchanged. The gallery starts out visible.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.shared

import com.alibaba.android.mozisdk.conf.IConfSession
import java.util.LinkedList
import kotlin.jvm.JvmStatic
import unnamed.BaseComponent
import unnamed.Logger3

class SpeakerModeSharedData : BaseComponent() {

    interface OnSpeakerModeSharedDataChangedListener {
        fun onGalleryVisibilityChanged(visible: Boolean)
    }

    companion object {
        @JvmStatic
        fun getInstance(session: IConfSession?): SpeakerModeSharedData? =
            findManager(session, SpeakerModeSharedData::class.java) as SpeakerModeSharedData?
    }

    private val listeners: MutableList<OnSpeakerModeSharedDataChangedListener> = LinkedList()
    /**
     * Writing this field directly changes the value without logging or listener calls; only
     * setGalleryVisible notifies.
     */
    @JvmField
    var galleryVisible: Boolean = true

    /**
     * Duplicates are ignored, so each listener gets exactly one call per visibility change.
     */
    fun addListener(listener: OnSpeakerModeSharedDataChangedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnSpeakerModeSharedDataChangedListener) {
        listeners.remove(listener)
    }

    override fun onSessionInit(confSession: IConfSession) {
        super.onSessionInit(confSession)
    }

    fun setGalleryVisible(visible: Boolean) {
        if (galleryVisible != visible) {
            galleryVisible = visible
            Logger3.log("SpeakerModeSharedData", "isGalleryVisible changed: [$galleryVisible]")
            listeners.forEach { it.onGalleryVisibilityChanged(galleryVisible) }
        }
    }
}
