/*
 * Clears the avatar file cache and then the video file cache for the given context.
 */
package unnamed

import android.content.Context
import com.alibaba.alimei.mail.avatar.AvatarFileCache
import com.alibaba.alimei.mail.cache.VideoFileCache

object MediaCacheCleaner {
    @JvmStatic
    fun clearMediaCaches(context: Context) {
        val avatarFileCache = AvatarFileCache(context)
        avatarFileCache.clear()

        val videoFileCache = VideoFileCache(context)
        videoFileCache.clear()
    }
}
