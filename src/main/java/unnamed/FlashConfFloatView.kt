/*
 * Builds the floating window for a flash conference: the local user's video in a FloatMemberView
 * above a FloatOperateLayout, both bound to the same session. A feature flag read once at
 * construction decides whether the compact layout is used, and that fixes the corner radii, the
 * video size and whether backgrounds are kept. onShow and onHide switch the member decor view's
 * floating mode and the operate layout's visibility together, and getView always hands out the
 * single view inflated in init.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.moziapp.ui.BaseMemberDecorView
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.FloatMemberView
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate.FloatOperateLayout
import com.alibaba.android.teleconf.mozi.v3.view.MoziMemberDecorView

public class FlashConfFloatView(context: Context, confSession: IConfSession) : AbstractFloatContentView() {
    private val context: Context
    private val confSession: IConfSession
    private val contentView: View
    /**
     * Set before the init block runs, since property initializers and init blocks run in source
     * order, so init can read it; it never changes afterwards.
     */
    private val useCompactLayout: Boolean = ConferenceFeatureFlags.isFloatWindowEdgeStickyEnabled()
    private val memberView: FloatMemberView
    private val operateLayout: FloatOperateLayout

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun onShow() {
        // The decor view is marked floating only when it is a MoziMemberDecorView; a null decor
        // view or one of another type is skipped.
        val baseDecorView: BaseMemberDecorView? = memberView.decorView
        val decorView: MoziMemberDecorView? = baseDecorView as? MoziMemberDecorView
        decorView?.setFloating(true)
        operateLayout.show()
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun onHide() {
        val baseDecorView: BaseMemberDecorView? = memberView.decorView
        val decorView: MoziMemberDecorView? = baseDecorView as? MoziMemberDecorView
        decorView?.setFloating(false)
        operateLayout.hide()
    }

    init {
        this.context = context
        this.confSession = confSession

        val inflate: View = LayoutInflater.from(this.context).inflate(ResourceIds3.LayoutResources.layout_flash_conf_float, null)
        this.contentView = inflate

        val floatMemberView: FloatMemberView = contentView.findViewById(ResourceIds3.IdResources.video_view)
        floatMemberView.initSession(this.confSession)
        floatMemberView.setRoundCorner(true)
        floatMemberView.setDecorViewStyle(0)
        // Compact uses roundCornerRadius for all eight values; otherwise the first four use
        // topCornerRadius and the last four are 0.
        floatMemberView.setRadiusArray(if (useCompactLayout) floatArrayOf(Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius, Dimens.roundCornerRadius) else floatArrayOf(Dimens.topCornerRadius, Dimens.topCornerRadius, Dimens.topCornerRadius, Dimens.topCornerRadius, 0.0f, 0.0f, 0.0f, 0.0f))
        // With this gray key the self master node from MemberNodeManager is bound, or null if
        // there is no manager; otherwise the self member is subscribed directly, with the same
        // SubscribeOption(true, false) either way.
        if (this.confSession.getSessionConfig().getProperty(SessionConfig.GrayKey.MEMBER_CHANT_TO_NODE_OPT)) {
            val manager: MemberNodeManager? = MemberNodeManager.fromSession(this.confSession)
            floatMemberView.bindNode(manager?.getMasterNode(this.confSession.self), SubscribeOptionProvider2(SubscribeOption(true, false)))
        } else {
            floatMemberView.subscribeMember(this.confSession.self, SubscribeOption(true, false))
        }
        this.memberView = floatMemberView

        val floatOperateLayout: FloatOperateLayout = contentView.findViewById(ResourceIds3.IdResources.float_operate_layout)
        floatOperateLayout.initConfSession(this.confSession)
        this.operateLayout = floatOperateLayout
        if (useCompactLayout) {
            // In compact mode the video view gets the fixed float window width and height, and
            // both backgrounds are removed.
            BottomSheetUtils.setSize(memberView, ResourceUtils.getDimensionPixelSize(ResourceIds3.DimenResources.conf_float_window_width), ResourceUtils.getDimensionPixelSize(ResourceIds3.DimenResources.conf_float_window_height))
            contentView.setBackground(null)
            operateLayout.setBackground(null)
        }
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun getView(parent: ViewGroup?): View? {
        // Ignores parent and returns the view inflated in init.
        return contentView
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun getFloatStyle(): TeleFloatStyle? {
        return TeleFloatStyle.FloatFlashConf
    }

    // com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView
    public override fun isCompactLayout(): Boolean {
        return useCompactLayout
    }
}
