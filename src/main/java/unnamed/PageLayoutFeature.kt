/*
 * Sets the saved page layout to Speaker by default in release(), guarded by the persisted flag
 * "set_page_layout_default". When the feature is enabled, it also attaches a
 * PageLayoutSpeakerController as member, collaborative and all-watch listener. terminate()
 * detaches the same three listeners.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import unnamed.LazyUtils.create

class PageLayoutFeature : ConfBehavior() {
    /**
     * Whether this feature is enabled for the current conference.
     *
     * Disabled when:
     * - The feature gray switch is off
     * - The session is a special one
     */
    val isFeatureEnabled: Boolean by create {
        ConfGrayUtils.isFocusInteractionEnabled(confSession)
                && !SessionUtils.isSpecialSession(confSession)
    }

    /** Lazily-created controller that manages set layout based on presenting. */
    private val controller by create {
        // Disabled sessions get a null controller, so release() and terminate() skip all listener
        // work.
        if (isFeatureEnabled) {
            PageLayoutSpeakerController(
                confSession,
                SettingFactory.getSetting(confSession, TeleSettingKey.PageLayoutMode) as PageLayoutModeItem
            )
        } else {
            null
        }
    }

    /**
     * Applies the default Speaker layout once and sets up the controller listeners.
     */
    override fun release() {
        super.release()

        // The default is written only if the flag is unset, the session is not special and the
        // conference type is supported. The flag is set even when the setting cast yields null.
        if (!PreferenceStore.getBoolean(
                "set_page_layout_default", false
            ) && !SessionUtils.isSpecialSession(
                confSession
            ) && ConfUtils.isSupportedConfType(session)
        ) {
            (SettingFactory.getSetting(confSession, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem)?.setLayoutMode(
                LayoutMode.Speaker
            )

            PreferenceStore.putBoolean("set_page_layout_default", true)
        }

        this.controller?.let { controller ->
            controller.confSession.addMemberListener(controller)
            controller.getCollaborativeManager()?.addListener(controller)
            controller.getAllWatchManager()?.addAllWatchListener(controller)
            // Sharing, a collaborative node or an all-watch member that already exists before the
            // listeners attach produces no event. This check applies the temporary Speaker layout
            // for that case.
            if (controller.confSession.getMember(ScreenPublishedFilter) != null
                || controller.getCollaborativeManager()?.getCurrentNode() != null
                || controller.getAllWatchManager()?.allWatchInfo?.member != null
            ) {
                controller.applyTemporarySpeakerLayout(true)
            }
        }
    }

    /**
     * Removes the controller listeners.
     */
    override fun terminate() {
        super.terminate()

        // Removes exactly the three listeners that release() added.
        controller?.let { controller ->
            controller.confSession.removeMemberListener(controller)
            controller.getCollaborativeManager()?.removeListener(controller)
            controller.getAllWatchManager()?.removeAllWatchListener(controller)
        }
    }


}
