/*
 * Builds the performance readout and refreshes it once a second on the main thread while it is
 * attached. getOrCreateContainer lazily makes a vertical layout that listens to its own attach
 * state. Attaching posts run, which reads the latest main and Mcs samples, creates the two rows on
 * first use, updates them and posts itself again. Detaching removes the pending run and so ends
 * the loop.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.doraemon.Doraemon

class PerformanceInfoView(private val context: Context, private val parentView: ViewGroup) :
    View.OnAttachStateChangeListener,
    Runnable {

    private var container: ViewGroup? = null

    private var cpuView: PerformanceRowView? = null
    private var memView: PerformanceRowView? = null

    companion object {
        @JvmStatic
        fun shouldShowPerformanceInfo(session: IConfSession?): Boolean {
            // Debug mode always shows it. Otherwise the session's gray-config flag must be exactly
            // true, so a missing session, config or property hides it.
            if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) return true
            return session?.sessionConfig?.getProperty(SessionConfig.GrayKey.SHOW_PERFORMANCE_INFO) == true
        }
    }

    fun getOrCreateContainer(): ViewGroup {
        var c = container
        if (c == null) {
            c = LinearLayout(context)
            c.orientation = LinearLayout.VERTICAL
            c.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            c.background = context.getDrawable(R.drawable.telesaascore_bg_dev_performance_info)
            c.addOnAttachStateChangeListener(this)
            container = c
        }
        return c
    }

    override fun onViewAttachedToWindow(v: View?) {
        MainThreadHandler.getInstance().post(this)
    }

    override fun onViewDetachedFromWindow(v: View?) {
        MainThreadHandler.getInstance().removeCallbacks(this)
    }

    override fun run() {
        // Either sample is null while PerformanceSampler is stopped.
        val main = PerformanceSampler.getMainSample()
        val mcs = PerformanceSampler.getMcsSample()

        var cpu = cpuView
        if (cpu == null) {
            cpu = PerformanceRowView(context, parentView)
            getOrCreateContainer().addView(cpu.getView())
            cpuView = cpu
        }
        // cpuView shows the main process sample and memView shows the Mcs sample.
        cpu.update(main)

        var mem = memView
        if (mem == null) {
            mem = PerformanceRowView(context, parentView)
            getOrCreateContainer().addView(mem.getView())
            memView = mem
        }
        mem.update(mcs)

        MainThreadHandler.getInstance().postDelayed(this, 1000)
    }
}
