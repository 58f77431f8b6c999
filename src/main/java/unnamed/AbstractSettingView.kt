/*
 * Shared base for video-conference settings rows. initView captures the host Activity and fragment
 * manager. update copies the conference session and filter media id from a display update, so
 * subclasses can read them later.
 */
package unnamed

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.moban.interfaces.IUpdateParam
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 视频会议设置item
 *
 */
abstract class AbstractSettingView : AbstractTeleConfView(), ISuspendable, IUpdatable {

    var activity: Activity? = null
    var fragmentManager: FragmentManager? = null
    var session: IConfSession? = null
    var updateExtra: String? = null

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        // Stays null when the context is not an Activity, so subclasses must handle a missing
        // activity.
        activity = initContext.context as? Activity
        fragmentManager = initContext.fragmentManager
    }

    override fun update(updateParam: IUpdateParam?) {
        (updateParam as? DisplayUpdateParam)?.run {
            session = confSession
            updateExtra = filterMediaId
        }
    }

    override fun pause(pauseContext: IPauseContext?) {

    }

    override fun resume(resumeContext: IResumeContext?) {

    }
}
