/*
 * Binds one photo grid cell whose root view is the clipping frame, holding an avatar image and a
 * nickname label. Two layout listeners keep the avatar's text size and requested image size in
 * step with the cell's current size. A nested profile listener fills the avatar once a user
 * profile arrives, but only if that profile still belongs to the holder's userId.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.teleconf.widget.CornerClipFrameLayout

class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val frameLayout: CornerClipFrameLayout
    val avatarView: AvatarImageView
    val nickView: TextView
    var userId: Long? = null

    init {
        // The root item view must itself be a CornerClipFrameLayout, otherwise this cast throws.
        frameLayout = itemView as CornerClipFrameLayout
        avatarView = itemView.findViewById(R.id.image)
        nickView = itemView.findViewById(R.id.nick)
        frameLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                val width = right - left
                val height = bottom - top
                if (width != oldRight - oldLeft || height != oldBottom - oldTop && width > 0 && height > 0) {
                    // 文字大小取短边的四分之一
                    avatarView.setTextSize(ScreenUtils.spToPx(v.context, (Math.min(width, height) / 4).toFloat()))
                }
            }
        })
        avatarView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Runs on every avatar layout pass and sizes the requested image by the shorter
                // side, treated as an sp value; a 100 by 60 view asks for spToPx of 60.
                avatarView.setTFSImageSize(ScreenUtils.spToPx(v.context, Math.min(v.width, v.height).toFloat()).toInt())
            }
        })
    }

    class UserProfileListener(private val holder: PhotoViewHolder, private val userIdStr: String?) : ApiEventListener<Any> {
        override fun onDataReceived(data: Any?) {
            val profile = data as UserProfileObject?
            if (profile != null && profile.uid == holder.userId) {
                holder.avatarView.showAvatar(userIdStr, profile.avatarMediaId)
            }
        }

        override fun onException(errCode: String?, errorMsg: String?) {

        }

        override fun onProgress(o: Any?, i: Int) {

        }
    }
}
