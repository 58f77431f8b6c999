/*
 * Speaker-mode controller that moves the document container clear of the gallery, the remote focus
 * area and the bottom bar. Outside large-screen mode, init subscribes to remote focus changes; in
 * that mode it subscribes to the large-screen node selector instead. In both cases it also
 * subscribes to shared speaker data, gallery animation and the MCS view state. release removes the
 * same listeners, relying on the mode chosen in init. Every event reruns updateLayout, which adds
 * up top and bottom spacing from the current state. In large-screen mode it writes the spacing
 * through applyContainerMargins; otherwise it writes it straight into the container margins.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.GalleryAnimatorState
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeRemoteFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector

class SpeakerDocLayoutController : BaseDocLayoutController(),
    GalleryAnimatorState.GalleryAnimatorStateListener,
    SpeakerModeRemoteFocusManager.OnRemoteFocusChangedListener, SpeakerModeSharedData.OnSpeakerModeSharedDataChangedListener
    , MCSViewState.ViewStateListener, LargeScreenNodeSelector.OnLargeNodeChangeListener {

    private var nodeSelector: LargeScreenNodeSelector? = null

    // Both flags are read on first use and then stay fixed for the life of this controller.
    private val compactLayoutFlag: Boolean by lazy { ConferenceFeatureFlags.isPadFeatureV2Enabled() }
    private val bottomPaddingFlag: Boolean by lazy { ConferenceFeatureFlags.isShareBarEmbedStrategyHeightFixEnabled() }

    override fun init(activity: Activity?, container: ViewGroup?, session: IConfSession?) {
        super.init(activity, container, session)
        if(!largeScreenMode){
            SpeakerModeRemoteFocusManager.getInstance(this.session)?.addListener(this)
        }else{
            // The selector is kept so that release removes the listener from the same object.
            nodeSelector = LargeScreenNodeSelector.getInstance(this.session)
            nodeSelector?.addListener(this)
        }
        SpeakerModeSharedData.getInstance(this.session)?.addListener(this)
        GalleryAnimatorState.getInstance(this.session)?.addListener(this)
        MCSViewState.getInstance(this.session)?.addListener(this)
    }

    override fun release() {
        // The base release runs first. The getInstance calls below still use the session, which
        // the base release does not clear.
        super.release()
        if(!largeScreenMode){
            SpeakerModeRemoteFocusManager.getInstance(session)?.removeListener(this)
        }else{
            nodeSelector?.removeListener(this)
        }
        SpeakerModeSharedData.getInstance(session)?.removeListener(this)
        GalleryAnimatorState.getInstance(session)?.removeListener(this)
        MCSViewState.getInstance(session)?.removeListener(this)
    }

    override fun onGalleryDidEndAnimation(height: Int) {
        updateLayout()
    }

    override fun onGalleryVisibilityChanged(visible: Boolean) {
        updateLayout()
    }

    override fun onRemoteFocusChanged() {
        updateLayout()
    }

    override fun onNodeChange(
        screen: LargeScreenNodeSelector.Screen,
        memberNode: MemberNode?,
        memberNode2: MemberNode?
    ) {
        // Only changes on the default screen can move the document; changes on other screens are
        // ignored.
        if(screen == defaultScreen){
            updateLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        updateLayout()
    }

    override fun onStateChange(viewState: MCSViewState) {
        updateLayout()
    }

    override fun updateLayout() {
        if (activity == null) {
            return
        }
        val container = this.container ?: return
        if (!resumed) {
            return
        }
        var contentTopPadding = 0     //wv顶部和内容间距
        var contentBottomPadding = 0   //wv底部和内容间距

        val mcsViewState = MCSViewState.getInstance(session)
        // A state that is not visible, or a missing state, adds the gallery offset: 14 dp
        // normally, or compactTopOffset when the compact flag is on.
        if (mcsViewState?.isVisible() != true) { // 画廊造成的偏移
            contentTopPadding += if(!compactLayoutFlag) galleryPaddingLarge else ViewDimens.compactTopOffset
        }

        SpeakerModeSharedData.getInstance(session)?.galleryVisible?.let {
            if (it) {
                // While the gallery is shown, the page height from the last gallery animation is
                // added. A null height adds nothing.
                GalleryAnimatorState.getInstance(session)?.animationEndPage?.let { it1 ->
                    contentTopPadding += it1
                }
            }
        }

        // Unlike the top check, a missing state counts as not visible here, so no bottom spacing
        // is added for it.
        val isRemoteFocusVisible = mcsViewState?.isVisible() == false

        if (isRemoteFocusVisible) {
            // Example: with the height-fix flag off and a screen-cast focus, the bottom spacing is
            // 16 dp + 11 dp = 27 dp.
            contentBottomPadding += remoteFocusPadding

            if(!bottomPaddingFlag){
                // Without the height-fix flag, another 11 dp is added for a screen-cast focus or a
                // CollaborativeNode focus, and 0 otherwise.
                contentBottomPadding += if (SpeakerModeRemoteFocusManager.getInstance(session)?.focusedNode?.getSelectedVideoType() != "screen-cast") {
                    SpeakerModeRemoteFocusManager.getInstance(session)?.focusedNode.let {
                        if (it is CollaborativeNode) galleryPaddingSmall else 0
                    }
                }else galleryPaddingSmall
            }else{
                // With the height-fix flag on, only a paused state adds pausedBottomOffset.
                MCSViewState.getInstance(session)?.let {
                    if(it.isPaused()) {
                        contentBottomPadding += ViewDimens.pausedBottomOffset
                    }
                }
            }
        }
        if(largeScreenMode){
            applyContainerMargins(contentTopPadding, contentBottomPadding)
        }else{
            // Outside large-screen mode the spacing always goes into margins, whether or not a doc
            // fragment is set.
            val layoutParams = container.layoutParams
            val marginLayoutParams = when (layoutParams) {
                is ViewGroup.MarginLayoutParams -> layoutParams
                else -> ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            marginLayoutParams.topMargin = contentTopPadding
            marginLayoutParams.bottomMargin = contentBottomPadding
            container.layoutParams = marginLayoutParams
        }
    }

    companion object {
        /**
         * Pixel values computed from Dimens.dp once, when the companion object initialises.
         */
        private val galleryPaddingLarge = 14 * Dimens.dp
        private val galleryPaddingSmall = 11 * Dimens.dp
        private val remoteFocusPadding = 16 * Dimens.dp

        private val defaultScreen = LargeScreenNodeSelector.Screen.Screen1
    }

}
