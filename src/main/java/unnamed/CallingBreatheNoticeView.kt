/*
 * Shows the calling notice as a looping breathing animation on the last member's avatar, together
 * with a member count. initView looks up the views, builds a reversing, endlessly repeating
 * animator and creates the presenter, so it must run before resume or renderMembers. resume starts
 * the animation and shows the presenter, and pause stops it and destroys the presenter.
 * renderMembers hides the view and stops the animation when there are no members; otherwise it
 * fills in the count and avatar and starts the animation. The animationState flag turns repeated
 * start or stop calls into no-ops.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.alibaba.android.avbase.widget.CircleAvatarImageView
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.confnotice.CallingNoticeView
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 通话动画视图
 * 通话界面中的呼吸灯动画，显示最后一位成员的头像和成员人数
 */
class CallingBreatheNoticeView : CallingNoticeView() {

    private var breatheCircleView: View? = null
    private var avatarView: CircleAvatarImageView? = null
    private var memberCountView: TextView? = null

    // 记录动画执行状态（1 播放中，2 已停止），避免重复播放或重复停止
    private var animationState = 0

    private var breatheAnimator: ValueAnimator? = null

    private val presenter by lazy {
        CallingNoticePresenter()
    }

    override fun getLayoutRes(): Int {
        return R.layout.teleconf_layout_mozi_video_conf_calling_normal
    }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)

        breatheCircleView = rootView.findViewById(R.id.v_calling_breathe_circle)
        val voiceHintView = rootView.findViewById<View>(R.id.v_calling_middle_circle)

        avatarView = rootView.findViewById(R.id.iv_calling_member_avatar)
        memberCountView = rootView.findViewById(R.id.tv_calling_member_num)

        // 计算动画大小
        val avatarSize = ResourceUtils.getDimension(R.dimen.dp24)
        val avatarSizeSrc = ResourceUtils.getDimension(R.dimen.dp28)

        val breatheCircleSize = ResourceUtils.getDimension(R.dimen.conf_video_calling_breathe_size)
        val breatheCircleSizeSrc = ResourceUtils.getDimension(R.dimen.dp28)

        // Scale offsets relative to 1. For a 36 px target over a 28 px source the change is about
        // 0.286, so the update listener moves the scale between 1 and about 1.286. Equal sizes
        // give 0 and no scaling.
        val avatarScaleChange = avatarSize.toFloat() / avatarSizeSrc - 1
        val breatheCircleScaleChange = breatheCircleSize.toFloat() / breatheCircleSizeSrc - 1

        breatheAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float

                val avatarScale = avatarScaleChange * value + 1
                avatarView?.scaleX = avatarScale
                avatarView?.scaleY = avatarScale

                val breatheScale = breatheCircleScaleChange * value + 1
                breatheCircleView?.scaleX = breatheScale
                breatheCircleView?.scaleY = breatheScale
                // Circle alpha fades from 1 at value 0 to 0.12 at value 1, then back again because
                // the animation reverses.
                breatheCircleView?.alpha = 1f - value * 0.88f
            }
            duration = 1500
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }

        // Without a session, initView returns here and the presenter is never created; the
        // animator above is built either way.
        presenter.create(initContext.confSession ?: return, voiceHintView)
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        startAnimation()
        presenter.show()
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        stopAnimation()
        presenter.destroy()
    }

    override fun renderMembers(memberList: List<ConfMember>?) {
        if (memberList.isNullOrEmpty()) {
            rootView.visibility = View.INVISIBLE
            stopAnimation()
        } else {
            rootView.visibility = View.VISIBLE
            val size = memberList.size
            // A single member shows no count. For example, 5 members show "5" and 150 show "99+".
            val memberCount = if (size > 99) {
                "99+"
            } else if (size >= 2) size.toString() else ""
            memberCountView?.setText(memberCount)

            // The avatar comes from the last entry of the list.
            val confMember = memberList[size - 1]
            avatarView?.setImage(confMember.agent.userNick, confMember.agent.avatarMediaId)

            startAnimation()
        }
    }

    private fun startAnimation() {
        if (animationState == 1) {
            return
        }
        // animationState starts at 0, so the first start call goes through, while a start right
        // after another start is skipped.
        breatheAnimator?.start()
        animationState = 1
    }

    private fun stopAnimation() {
        if (animationState == 2) {
            return
        }
        breatheAnimator?.cancel()
        animationState = 2
    }

    companion object {
    }
}
