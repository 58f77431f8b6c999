package unnamed

import android.content.Context
import android.content.DialogInterface

/**
 * Subtitles are not available in this meeting: the guide says so, and confirming it runs the
 * caller's action (opening the page that tells how to get them).
 */
object SubtitleDialogs {

    @JvmStatic
    fun showOpenGuide(context: Context, onConfirm: Runnable?) {
        DialogBuilders.newBuilder(context)
            .setTitle(R.string.df_conf_subtitle)
            .setMessage(R.string.df_conf_subtitle_unavailable)
            .setPositiveButton(R.string.dt_conf_subtitle_open_guide, DialogInterface.OnClickListener { _, _ -> onConfirm?.run() })
            .setNegativeButton(R.string.dt_common_cancel, null)
            .show()
    }
}
