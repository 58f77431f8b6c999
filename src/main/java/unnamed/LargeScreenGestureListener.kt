/*
 * Handles single and double taps on a member item. Both taps end by toggling full screen through
 * fullScreenConsumer. Unless focus interaction is enabled, they first update the shared gallery
 * visibility. A double tap with focus interaction enabled goes back through BackActionHandler
 * instead of toggling. bindSession must run first so the session and cached flag are set.
 */
package unnamed

import android.view.View
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.manager.MCSViewState

internal class LargeScreenGestureListener : AbstractMemberItemPresenter() {
    private var isLargeScreenMode = false

    companion object {}

    override fun bindSession(session: IConfSession?) {
        super.bindSession(session)
        // Captured once per bindSession. onDoubleTap re-reads the flag on every tap instead.
        isLargeScreenMode = ConfGrayUtils.isFocusInteractionEnabled(session)
    }

    override fun onClick(item: View?) {
        Logger3.log("LargeScreenGestureListener", "onSingleTapConfirmed")
        if (!isLargeScreenMode) {
            // Outside large-screen mode, a single tap always forces the gallery visible before
            // toggling. In large-screen mode the gallery flag is left untouched.
            SpeakerModeSharedData.getInstance(session)?.galleryVisible = true
        }
        fullScreenConsumer?.toggleFullScreen(null)
    }

    override fun onDoubleTap(view: MoziMemberItemView) {
        Logger3.log("LargeScreenGestureListener", "onDoubleTap")

        if (ConfGrayUtils.isFocusInteractionEnabled(session)) {
            BackActionHandler.doBack(session, fullScreenConsumer)
            return
        }

        if (!isLargeScreenMode) {
            SpeakerModeSharedData.getInstance(session)?.let {
                // The gallery follows MCSViewState visibility. If that state instance is missing,
                // it falls back to false, hiding the gallery.
                it.galleryVisible = MCSViewState.getInstance(session)?.isVisible ?: false
            }
        }
        fullScreenConsumer?.toggleFullScreen(null)
    }
}
