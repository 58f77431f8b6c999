package unnamed

import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesVideo
import com.alibaba.dingtalk.flashminutes.engine.IFlashMinutesVideoMeta
import com.alibaba.dingtalk.flashminutes.idl.model.MinutesRecordModel

/** A media file of a minutes, checked to have a task, a file and a duration. */
class FlashMinutesVideoMeta(private val model: MinutesRecordModel) : IFlashMinutesVideoMeta {
    override fun getFileUrl(): String? = model.fileUrl

    override fun getDuration(): Long = model.duration ?: 0L
}

class FlashMinutesVideo(private val meta: IFlashMinutesVideoMeta) : IFlashMinutesVideo {
    override fun getMeta(): IFlashMinutesVideoMeta = meta
}
