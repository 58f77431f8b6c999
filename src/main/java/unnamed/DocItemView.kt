/*
 * Binds one document tile of a speaker-mode gallery. The view inflates its layout, finds the
 * content view in initView, and bindNode then sizes the tile and passes collaborative nodes on to
 * that content view. initView has to run before bindNode, because until then contentView is null
 * and the node is not shown.
 */
package unnamed

import android.widget.FrameLayout
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.MoziVideoConfRunningSpeakerModeGalleryContentFragment
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeItemView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

class DocItemView : AbstractTeleConfView() {
    private var contentView: CollaborativeItemView? = null

    /**
     * Read on the first bindNode call and cached for the life of this view; when false, bindNode
     * leaves the layout params and padding unchanged.
     */
    private val featureEnabledLazy = lazy {
        ConferenceFeatureFlags.isAutoOrientationV2Enabled()
    }
    /**
     * Taken once when the view is constructed, so a later layout change does not alter the width
     * chosen in bindNode.
     */
    private val isCompact = ActivityUtils.isCompactLayout()

    override fun getLayoutRes(): Int {
        return R.layout.layout_speaker_mode_gallery_doc_item
    }

    override fun initView(initContext: InitContext) {
        super.initView(initContext)
        contentView = rootView.findViewById(R.id.content_view)
    }

    fun bindNode(docNode: MemberNode) {
        if (featureEnabledLazy.value) {
            // Compact or tablet layouts get the large item width plus the gap and the others get
            // the small width plus the gap; the height is the small item width in both cases.
            rootView.layoutParams = if (isCompact || ContextUtils.isTablet(rootView.context)) {
                FrameLayout.LayoutParams(
                    MoziVideoConfRunningSpeakerModeGalleryContentFragment.largeItemWidth + Dimens.itemGap,
                    MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth
                )
            } else {
                FrameLayout.LayoutParams(
                    MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth + Dimens.itemGap,
                    MoziVideoConfRunningSpeakerModeGalleryContentFragment.smallItemWidth
                )
            }
            rootView.setPadding(Dimens.sidePadding, 0, Dimens.sidePadding, 0)
        }
        // Other node types leave the content view showing whatever it held before.
        if (docNode is CollaborativeNode) {
            contentView?.setCollaborativeNode(docNode)
        }
    }

}
