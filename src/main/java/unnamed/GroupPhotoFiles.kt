/*
 * Deletes the folder or file that GroupPhotoManager gives as the local path of a group photo, and
 * does nothing when there is no path or nothing exists there.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager
import com.alibaba.android.teleconf.sdk.idl.MoziGroupPhotoInfoModel
import com.alibaba.doraemon.utils.FileUtils

import java.io.File

class GroupPhotoFiles {
    companion object {
        fun deleteLocalFiles(photoInfo: MoziGroupPhotoInfoModel?) {
            GroupPhotoManager.getLocalPath(photoInfo)?.run {
                var file: File? = File(this)
                // A path that does not exist drops the File, so deleteDir is only reached for
                // something that is on disk.
                if (file?.exists() != true) file = null
                file?.let { FileUtils.deleteDir(it) }
            }
        }
    }
}
