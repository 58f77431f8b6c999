/*
 * Tracks whether the device is half folded during a session and switches the page layout setting
 * to match. setHalfFolding must run on the main thread and acts only on a real change. When the
 * focus-interaction flag read in onSessionCreated is on, it forces Speaker and later releases the
 * force. Otherwise it saves the current layout, sets Speaker and restores the saved layout on
 * unfold. Fold listeners are notified after the setting is updated. In the non-forced mode the
 * manager also watches conference state, so that Ended reapplies a saved layout that was never
 * restored. The companion holds process-wide detection state and a single detect listener that are
 * separate from any session.
 */
package com.alibaba.android.teleconf.mozi.manager

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.setting.data.item.PageLayoutModeSettingPrior
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import unnamed.BaseComponent
import unnamed.ConfAssert
import unnamed.ConfGrayUtils
import unnamed.DoraemonLogger
import unnamed.LazyUtils
import unnamed.PageLayoutModeItem
import unnamed.RomUtils
import unnamed.SettingFactory

class FoldStatusManager : BaseComponent(),
    IConfSession.ConfStateListener {

    /**
     * Writing this field directly changes neither the layout nor the listeners; setHalfFolding
     * does both.
     */
    @JvmField
    var halfFolding = false
    val isHalfFolding: Boolean get() = halfFolding
    /**
     * Decided once per session and chooses between the forced-prior path and the save-and-restore
     * path.
     */
    private var prefersForceLayout = false
    /**
     * Non-null only between a fold and the matching unfold in the non-forced mode.
     */
    private var layoutBeforeFold: LayoutMode? = null
    /**
     * A CopyOnWriteArrayList, so a listener may remove itself during a notification.
     */
    private val foldListeners = CopyOnWriteArrayList<OnFoldStatusChangedListener>()

    interface OnFoldStatusChangedListener {
        fun onFoldStatusChanged(isHalfFolding: Boolean)
    }

    interface OnFoldDetectStatusChangedListener {
        fun onFoldDetectStatusChanged(isHalfFolding: Boolean)
    }

    override fun onSessionCreated(confSession: IConfSession) {
        super.onSessionCreated(confSession)
        // The conference-state listener is needed only when a saved layout might have to be put
        // back.
        prefersForceLayout = ConfGrayUtils.isFocusInteractionEnabled(confSession)
        if (!prefersForceLayout) {
            confSession.addConfStateListener(this)
        }
    }

    fun setHalfFolding(value: Boolean) {
        ConfAssert.assertMainThread()
        // A repeated fold is ignored, so the saved layout is not overwritten with Speaker on a
        // second true.
        if (value != halfFolding) {
            halfFolding = value
            DoraemonLogger.logIfNotEmpty(
                "SessionExtra",
                "isHalfFolding changed: value = [$value]"
            )

            val layoutModeSetting: PageLayoutModeItem =
                SettingFactory.getSetting(
                    session,
                    TeleSettingKey.PageLayoutMode
                ) as PageLayoutModeItem
            if (value) {
                if (prefersForceLayout) {
                    layoutModeSetting.setLayoutModeWithPrior(
                        PageLayoutModeSettingPrior.Force,
                        LayoutMode.Speaker
                    )
                } else {
                    // Saves the layout read from the setting before Speaker overwrites it.
                    layoutBeforeFold = layoutModeSetting.getLayoutMode(LayoutMode.FourGrid)
                    layoutModeSetting.setLayoutMode(LayoutMode.Speaker)
                }
            } else {
                if (prefersForceLayout) {
                    // Passing null with the Force prior releases the forced Speaker layout;
                    // nothing saved needs restoring.
                    layoutModeSetting.setLayoutModeWithPrior(
                        PageLayoutModeSettingPrior.Force,
                        null
                    )
                } else {
                    // layoutBeforeFold is cleared after restoring, so the conference-end handler
                    // does not apply it again.
                    layoutBeforeFold?.also { layoutModeSetting.setLayoutMode(it) }
                    layoutBeforeFold = null
                }
            }
            // Listeners run after the layout setting has already changed.
            notifyFoldStatusChanged(halfFolding)
        }
    }

    private fun notifyFoldStatusChanged(isHalfFolding: Boolean) {
        foldListeners.forEach {
            it.onFoldStatusChanged(isHalfFolding)
        }
    }

    fun addFoldStatusListener(listener: OnFoldStatusChangedListener) {
        ConfAssert.assertMainThread()
        if (!foldListeners.contains(listener)) {
            foldListeners.add(listener)
        }
    }

    fun removeFoldStatusListener(listener: OnFoldStatusChangedListener) {
        ConfAssert.assertMainThread()
        foldListeners.remove(listener)
    }

    override fun onStateChange(oldStatus: IConfSession.ConfState, newStatus: IConfSession.ConfState) {
        when(newStatus) {
            // layoutBeforeFold is still set here only if the device was folded when the conference
            // ended. It is not cleared afterwards.
            IConfSession.ConfState.Ended -> {
                val layoutModeSetting =
                    SettingFactory.getSetting(
                        session,
                        TeleSettingKey.PageLayoutMode
                    ) as PageLayoutModeItem
                // When the conference ends, put back the pre-fold layout if it has not been restored yet.
                layoutBeforeFold?.also { layoutModeSetting.setLayoutMode(it) }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * The ROM check runs at most once per process.
         */
        private val isOppoRom: Lazy<Boolean> = LazyUtils.lazy {
            RomUtils.isOppo()
        }
        /**
         * Static, so it is shared by all sessions. Setting a new listener replaces the previous
         * one.
         */
        private var detectStatusListener: OnFoldDetectStatusChangedListener? = null
        private var halfFoldDetected = false

        @JvmStatic
        fun get(session: IConfSession?): FoldStatusManager? =
            create(session, FoldStatusManager::class.java) as FoldStatusManager?

        @JvmStatic
        fun isFoldLayoutApplicable(isFoldDevice: Boolean, switchToFourGrid: Boolean): Boolean {
            // Example: a fold device on Oppo with switchToFourGrid true gives false, and on
            // another ROM gives true. A non-fold device always gives false.
            return isFoldDevice && !(isOppoRom.value && switchToFourGrid)
        }

        @JvmStatic
        fun setDetectStatusListener(listener: OnFoldDetectStatusChangedListener?) {
            detectStatusListener = listener
        }

        fun setHalfFoldDetected(halfFolding: Boolean) {
            halfFoldDetected = halfFolding
        }

        fun getDetectStatusListener(): OnFoldDetectStatusChangedListener? = detectStatusListener

        @JvmStatic
        fun isHalfFoldDetected(): Boolean = halfFoldDetected

        fun dispatchDetectStatus(isHalfFolding: Boolean) {
            setHalfFoldDetected(isHalfFolding)
            // Stores the value first and then passes the stored value to the single detect
            // listener, if one is set.
            getDetectStatusListener()?.onFoldDetectStatusChanged(isHalfFoldDetected())
        }
    }

}
