/*
 * Holds a record's media files as given, together with the record they belong to.
 */
package com.alibaba.dingtalk.flashminutes.engine

class FlashMinutesVideoBundle(
    private val flashMinutes: IFlashMinutes,
    private val videos: List<IFlashMinutesVideo>,
) : IFlashMinutesVideoBundleService {
    override fun getFlashMinutes(): IFlashMinutes = flashMinutes

    override fun getVideos(): List<IFlashMinutesVideo> = videos
}
