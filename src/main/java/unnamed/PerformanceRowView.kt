/*
 * A white 10sp text view whose text is rebuilt by format on each update; getText reads back what
 * was last shown.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.Locale

/**
 * One line of the performance overlay: a process's latest sample as
 * "<name> cpu <j>/s mem <jvm>/<native>MB thr <n> fd <n> rtc <n>", or "-" when there is none.
 */
class PerformanceRowView(context: Context, parent: ViewGroup?) {

    private val textView: TextView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    fun getView(): View = textView

    fun update(info: PerformanceInfo?) {
        textView.text = format(info)
    }

    fun getText(): CharSequence = textView.text

    companion object {
        @JvmStatic
        fun format(info: PerformanceInfo?): String {
            // Example: name "main", 12.34 jiffies/s, jvm 48.0, native unknown, 32 threads, 120 fds
            // and 5 webrtc threads give "main cpu 12.3/s mem 48.0/-MB thr 32 fd 120 rtc 5".
            info ?: return "-"
            val mem = info.memoryUsage
            // Locale.US keeps the decimal point a dot whatever the device locale. The jvm, native
            // and thread-count fields print "-" when null.
            return String.format(
                Locale.US,
                "%s cpu %.1f/s mem %s/%sMB thr %s fd %d rtc %d",
                info.procName,
                info.cpuUsage.jiffiesPerSecond,
                mem.jvmMb?.let { String.format(Locale.US, "%.1f", it) } ?: "-",
                mem.nativeMb?.let { String.format(Locale.US, "%.1f", it) } ?: "-",
                info.threadCount?.toString() ?: "-",
                info.fdCount,
                info.webrtcUsage.threadCount
            )
        }
    }
}
