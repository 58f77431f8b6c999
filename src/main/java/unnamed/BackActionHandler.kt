/*
 * Handles a back action in a conference session by undoing focus and full-screen state and
 * returning the display to its default layout. The static handleBack forwards to doBack. When
 * focus interaction is gray-enabled, doBack returns early unless a local focus node exists, then
 * runs restoreLayout and leaves full screen, possibly through a reversed zoom animation.
 * restoreLayout reads the current display mode and the saved page layout setting, then either
 * clears the speaker focus or switches to Pager mode.
 */
package unnamed

import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackAction
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer

class BackActionHandler {

    companion object : IBackAction {
        @JvmStatic
        fun handleBack(session: IConfSession?, consumer: IFullScreenConsumer?) {
            doBack(session, consumer)
        }

        override fun doBack(confSession: IConfSession?, fullScreenConsumer: IFullScreenConsumer?) {
            // A null session turns the whole back action into a no-op.
            val session = confSession ?: return
            if (ConfGrayUtils.isFocusInteractionEnabled(session)) {
                // With nothing locally focused there is no zoomed state to undo, so the back
                // action does nothing here.
                if (LocalFocusManager.get(session)?.focusedNode == null) {
                    return
                }

                val task = Runnable {
                    restoreLayout(session)
                    fullScreenConsumer?.toggleFullScreen(false)
                }

                val animator = MemberZoomAnimator.createIfSupported(session)
                if (animator != null) {
                    // reversed animation
                    animator.startCallback = Runnable { task.run() }
                    // Passing true runs the animation reversed, and the restore task is attached
                    // as its startCallback instead of running directly.
                    animator.animate(animator.animationInfo, true)
                } else {
                    task.run()
                }
            } else {
                restoreLayout(session)
            }
        }

        private fun restoreLayout(session: IConfSession) {
            val displayMode = DisplayModeManager.getInstance(session)?.currentMode ?: return
            val setting = SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem

            // actualMode is null when the setting is absent or is not a PageLayoutModeItem, and
            // null never equals Speaker, so such cases fall through to Pager.
            val actualMode = setting?.getLayoutMode(LayoutMode.FourGrid)

            if (!ConfGrayUtils.isLargeScreenUnified(session)) {
                val collaborativeManager = CollaborativeManager.getInstance(session)
                if (collaborativeManager != null && collaborativeManager.isCollaborating) {
                    collaborativeManager.stopCollaborating()
                }

                // Example: in Gallery with a saved Speaker layout, only the speaker focus is
                // cleared; any other combination switches the display to Pager.
                if (displayMode == DisplayModeManager.DisplayMode.Gallery && actualMode == LayoutMode.Speaker) {
                    SpeakerModeLocalFocusManager.getInstance(session)?.setFocusedNode(null)
                } else {
                    DisplayModeManager.getInstance(session)?.setDisplayMode(DisplayModeManager.DisplayMode.Pager)
                }
            } else {
                // 对于大屏来说，特例：只有不回到演讲者布局，才去切换为PageView布局
                if (displayMode != DisplayModeManager.DisplayMode.Gallery || actualMode != LayoutMode.Speaker) {
                    DisplayModeManager.getInstance(session)?.setDisplayMode(DisplayModeManager.DisplayMode.Pager)
                }
                // On large screens both global and local focus are cleared, whichever mode was
                // chosen above.
                FocusManager.getInstance(session)?.setFocusedNode(null)
                LocalFocusManager.get(session)?.setFocusedNode(null)
            }
        }
    }
}
