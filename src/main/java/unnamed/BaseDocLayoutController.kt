/*
 * Shared base for controllers that place the collaborative document container on a conference
 * screen. init stores the activity, container and session, and reads whether the unified
 * large-screen mode applies. resume and setDocFragment then call the subclass's updateLayout,
 * while pause only clears the resumed flag. Subclasses work out top and bottom spacing and pass it
 * to applyContainerMargins. That method puts the spacing either into the doc fragment's padding or
 * into the container's margins, never both. Until init supplies a container, updateLayout in the
 * subclasses shown returns early.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.OnConfigurationChangedListener
import com.alibaba.android.teleconf.mozi.largescreen.ICollaborativeDocFragment
import com.alibaba.dingtalk.runtimebase.doc.DocContainerPadding

abstract class BaseDocLayoutController : ISuspendable, OnConfigurationChangedListener {

    private var _activity: Activity? = null
    protected val activity: Activity?
        get() = _activity

    private var _session: IConfSession? = null
    protected val session: IConfSession?
        get() = _session

    private var _container: ViewGroup? = null
    protected val container: ViewGroup?
        get() = _container

    private var docFragmentImpl: ICollaborativeDocFragment? = null

    protected var resumed = false
        private set

    protected var largeScreenMode = false
        private set

    /**
     * Read once at construction. When it is true, release drops the container reference; otherwise
     * release keeps it.
     */
    private val skipReset = ConferenceFeatureFlags.isFragmentLifecycleFixEnabled()

    open fun init(activity: Activity?, container: ViewGroup?, session: IConfSession?) {
        this._activity = activity
        this._container = container
        this._session = session
        largeScreenMode = ConfGrayUtils.isLargeScreenUnified(session)
    }

    fun setDocFragment(docFragment: ICollaborativeDocFragment?) {
        docFragmentImpl = docFragment
        // Lays out again at once, so the spacing moves between fragment padding and container
        // margins as soon as a fragment is attached or cleared.
        updateLayout()
    }

    override fun resume(resumeContext: IResumeContext?) {
        resumed = true
        updateLayout()
    }

    override fun pause(pauseContext: IPauseContext?) {
        // No layout work happens here. Subclasses skip updateLayout until the next resume sets
        // this flag back to true.
        resumed = false
    }

    protected abstract fun updateLayout()

    /**
     * 更新共享wv容器 margin
     * @param startPadding wv内容首部的间距
     * @param endPadding wv内容尾部的间距
     */
    protected fun applyContainerMargins(startPadding: Int, endPadding: Int) {
        val container = this.container ?: return
        val layoutParams = container.layoutParams
        // Reuses the existing margin params. Otherwise it starts from match-parent params, which
        // replace the container's params at the end.
        val marginLayoutParams = when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> layoutParams
            else -> ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // Example: start 40 and end 16 with a fragment give padding (0, 40, 0, 16) and zero
        // margins. Without a fragment they give a top margin of 40 and a bottom margin of 16.
        val containerPadding = if (docFragmentImpl != null) { //封装过的DocFragment
            DocContainerPadding(
                0,
                startPadding,
                0,
                endPadding
            ).also {
                //布局层不再使用margin
                marginLayoutParams.topMargin = 0
                marginLayoutParams.bottomMargin = 0
            }
        } else {
            DocContainerPadding(0, 0, 0, 0).also {
                marginLayoutParams.topMargin = startPadding
                marginLayoutParams.bottomMargin = endPadding
            }
        }
        docFragmentImpl?.setWebViewFragmentContainerPadding(containerPadding)
        container.layoutParams = marginLayoutParams
    }

    open fun release() {
        if (skipReset) {
            this._container = null
        }
    }
}
