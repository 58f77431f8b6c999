/*
 * A meeting settings row that opens the feedback module for the "tele_video_conf" scene when
 * tapped.
 */
package unnamed

import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.dingtalk.feedback.FeedbackInterface

/**
 * 反馈: asks the app's feedback module for feedback on this meeting.
 */
class FeedbackSettingItem : AbstractNavSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_feedback)
        rootView.setOnClickListener {
            // The conference id is read at each tap, so a session attached after initView is still
            // picked up; a null id is passed through when there is none.
            FeedbackInterface.getInstance()?.showFeedback(FEEDBACK_SCENE, initContext.confSession?.confId, null, null)
        }
    }

    companion object {
        private const val FEEDBACK_SCENE = "tele_video_conf"
    }
}
