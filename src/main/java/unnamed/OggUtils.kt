/*
 * Splits a byte list into complete Ogg pages by reading each page header, and, when a remote
 * config flag is on, remembers a task's OpusHead and OpusTags pages. All parsed pages go into the
 * shared allPages list, which is also the return value, so callers clear it before each call. The
 * head and tags pages are also kept per task id in two concurrent maps, which hasOggHeadPages
 * reads.
 */
package unnamed

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface
import java.util.concurrent.ConcurrentHashMap

class OggUtils {
    companion object{
        /**
         * Shared by all callers and not cleared by the parser; pages from an earlier call remain
         * unless the caller clears the list.
         */
        val allPages: MutableList<OggFrameData> = mutableListOf()
        /**
         * Keyed by task id; holds the first head page seen for each task.
         */
        val oggHeadMap: ConcurrentHashMap<Long, MutableList<OggFrameData>> = ConcurrentHashMap()
        /**
         * Keyed by task id; holds the first tags page seen for each task, stored only after that
         * task has a head page.
         */
        val oggTagMap: ConcurrentHashMap<Long, MutableList<OggFrameData>> = ConcurrentHashMap()

        /**
         * Loops over the buffer one page at a time and returns allPages as soon as the data is
         * short, lacks the marker, or ends with the final page. Example: a segment count of 3 with
         * lacing values 255, 255 and 10 gives a 30-byte header, a 520-byte body and a 550-byte
         * page.
         */
        fun parseOggPages(audioData: MutableList<Byte>): MutableList<OggFrameData> {
            var audioBuffer = audioData
            while (true) {
                val userBuffer: MutableList<Byte> = mutableListOf()
                // Each pass copies the remaining bytes, so the caller's list is only read and
                // never changed.
                userBuffer.addAll(audioBuffer)
                try {
                    val bufferSize = userBuffer.size

                    if(bufferSize < 4) {
                        return allPages
                    }

                    // Parsing stops at the first position that does not begin with the OggS
                    // capture pattern; bytes after it are not searched.
                    if(
                        userBuffer[0].toChar() != 'O' ||
                        userBuffer[1].toChar() != 'g' ||
                        userBuffer[2].toChar() != 'g' ||
                        userBuffer[3].toChar() != 'S'
                    ) {
                        return allPages
                    }

                    // 27 bytes is the fixed page header, and its last byte holds the segment
                    // count.
                    if (bufferSize < 27) {
                        return allPages
                    }

                    val tableLength = 27
                    // page包含的段数量
                    val packetSizes = userBuffer[tableLength - 1].toInt() and 255
                    // A page with zero segments ends parsing.
                    if (packetSizes <= 0) {
                        return allPages
                    }

                    val packetTotalSizeIndex = tableLength + packetSizes
                    if (bufferSize < packetTotalSizeIndex) {
                        return allPages
                    }

                    var packetTotalSize = 0
                    for (i in 0 until packetSizes) {
                        val packetSize = userBuffer[tableLength + i].toInt() and 255
                        // A zero-length segment is valid; it ends a packet whose length is an
                        // exact multiple of 255.
                        packetTotalSize += packetSize
                    }

                    val pageSize = packetTotalSizeIndex + packetTotalSize
                    // Example: 540 bytes buffered for a 550-byte page returns without that page.
                    if (bufferSize < pageSize) {
                        return allPages
                    }

                    // the last page in the buffer is kept until more data follows it
                    if (pageSize >= userBuffer.size) {
                        return allPages
                    }

                    val result: MutableList<OggFrameData> = mutableListOf()

                    // Head and tags pages are recorded only while this config flag is true; the
                    // page is added to allPages below either way.
                    if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "flashminutes", "enable_flash_minutes_send_ogg_head_android", false)) {
                        if (userBuffer[packetTotalSizeIndex].toChar() == 'O' &&
                            userBuffer[packetTotalSizeIndex + 1].toChar() == 'p' &&
                            userBuffer[packetTotalSizeIndex + 2].toChar() == 'u' &&
                            userBuffer[packetTotalSizeIndex + 3].toChar() == 's' &&
                            userBuffer[packetTotalSizeIndex + 4].toChar() == 'H' &&
                            userBuffer[packetTotalSizeIndex + 5].toChar() == 'e' &&
                            userBuffer[packetTotalSizeIndex + 6].toChar() == 'a' &&
                            userBuffer[packetTotalSizeIndex + 7].toChar() == 'd') {

                            val taskId: Long = SharedValueStore.getInstance().value
                            val arr = mutableListOf<Byte>()
                            arr.addAll(userBuffer.subList(0, pageSize))
                            result.add(OggFrameData(arr, arr.size))
                            // Only the first head page for each task is kept; later ones do not
                            // replace it.
                            if (!oggHeadMap.keys.contains(taskId)) {
                                oggHeadMap[taskId] = result
                            }
                        } else
                            if(userBuffer[packetTotalSizeIndex].toChar() == 'O' &&
                                userBuffer[packetTotalSizeIndex + 1].toChar() == 'p' &&
                                userBuffer[packetTotalSizeIndex + 2].toChar() == 'u' &&
                                userBuffer[packetTotalSizeIndex + 3].toChar() == 's' &&
                                userBuffer[packetTotalSizeIndex + 4].toChar() == 'T' &&
                                userBuffer[packetTotalSizeIndex + 5].toChar() == 'a' &&
                                userBuffer[packetTotalSizeIndex + 6].toChar() == 'g' &&
                                userBuffer[packetTotalSizeIndex + 7].toChar() == 's'){

                                val taskId: Long = SharedValueStore.getInstance().value
                                // A tags page is recorded only once the same task already has a
                                // head page.
                                if(oggHeadMap[taskId] != null &&
                                    oggHeadMap[taskId]!!.isNotEmpty()) {
                                    val arr = mutableListOf<Byte>()
                                    arr.addAll(userBuffer.subList(0, pageSize))
                                    result.add(OggFrameData(arr, arr.size))

                                    if (!oggTagMap.keys.contains(taskId)) {
                                        oggTagMap[taskId] = result
                                    }
                                }
                            }
                    }

                    // Every complete page, head and tags included, is copied into allPages.
                    val arr = mutableListOf<Byte>()
                    arr.addAll(userBuffer.subList(0, pageSize))
                    allPages.add(OggFrameData(arr, arr.size))

                    if(pageSize < audioBuffer.size) {
                        // The rest of the buffer becomes the next pass's input.
                        audioBuffer = userBuffer.subList(pageSize, audioBuffer.size)
                        continue
                    }

                } catch (e: Exception) {
                    // Any exception, such as an index out of range, ends parsing with the pages
                    // found so far.
                    FlashMinutesLogger.log("OggUtils", e.message)
                    return allPages
                }

                return allPages
            }
        }

        /**
         * True only if a non-empty head list is stored for the task.
         */
        fun hasOggHeadPages(taskId: Long): Boolean {
            val pages = oggHeadMap[taskId]
            return !(pages == null || (pages != null && pages.isEmpty()))
        }
    }
}
