package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.teleconf.mozi.biz.subtitle.control.TeleConfSubtitleControlFragment

/** "Turn on subtitles" in the host's prompt: opens the subtitle panel where they are turned on. */
class SubtitleEnableListener(private val context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        TeleConfSubtitleControlFragment.show2((context as? FragmentActivity)?.supportFragmentManager)
    }
}
