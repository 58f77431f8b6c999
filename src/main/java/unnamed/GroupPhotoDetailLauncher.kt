/*
 * Opens GroupPhotoDetailActivity from any Context. @JvmStatic lets Java callers write
 * GroupPhotoDetailLauncher.launch(context) without going through Companion.
 */
package unnamed

import android.content.Context
import android.content.Intent

import com.alibaba.android.teleconf.mozi.biz.groupphoto.ui.GroupPhotoDetailActivity

import kotlin.jvm.JvmStatic

class GroupPhotoDetailLauncher {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    GroupPhotoDetailActivity::class.java
                )
            )
        }
    }
}
