/*
 * Uploads heap-dump files and reports what a heap analysis found. uploadHeapDump can zip the dump
 * through compressHprof, refuses files over a size limit, uploads through UploadServiceDelegate,
 * hands the media URL to the caller and then deletes the files. reportHeapDumpInfo sends that URL,
 * with the user's nick and the dump context, through ReportSender. reportLeaks runs on a
 * background executor and posts GC-path, thread, file-descriptor and unreachable-array findings
 * both to MemLeakReportUtils and to SpmTracker metrics. Flags in MemTrackRegistrar mark each
 * metric set as registered, so that later commits skip registration.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.dingtalk.javaoom.monitor.analysis.HeapReportInfo
import com.alibaba.doraemon.utils.ZipUtil
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import com.alibaba.wukong.upload.UploadListener
import com.alibaba.wukong.upload.UploadParams
import com.selrovel.protocol.media.MediaIdManager
import java.io.File

object HeapDumpReporter {
    /**
     * This holds the decoded report key for the QR path and is filled lazily by
     * reportHeapDumpInfo; a null or empty value makes the next call decode it again.
     */
    private var cachedUploadKeyQr: String? = null
    /**
     * This is the same lazily decoded key cache, used for the non-QR path.
     */
    private var cachedUploadKeyNormal: String? = null

    /**
     * If the path is missing or is a directory, the method returns with no callback. maxSize is
     * compared in bytes against the file actually uploaded, so with compress set the zip's size
     * counts: a 60 MB zip against a maxSize of 50,000,000 cancels the upload. onUploadFailure runs
     * only when the upload itself reports an exception. After a success the files are always
     * deleted, while deleteOnFailure decides whether they are deleted after a failure.
     */
    fun uploadHeapDump(
        file: File,
        compress: Boolean,
        maxSize: Int,
        deleteOnFailure: Boolean,
        onUploadSuccess: (String) -> Unit,
        onUploadFailure: () -> Unit
    ) {
        if (file.exists() && !file.isDirectory) {
            // compressHprof returns the zip path even when compression failed, so the zip may not
            // exist; the existence check below catches that case.
            val targetFile = if (compress) compressHprof(file) else file
            val uploadFile = targetFile
            // An oversized or missing file ends the call here: neither callback runs and nothing is
            // deleted.
            if (!targetFile.exists() || targetFile.length() > maxSize) {
                Logger.log(
                    "Memory",
                    "HeapDumpReporter",
                    "upload file cancel, file size= ${uploadFile.length()}"
                )
                return
            }
            UploadServiceDelegate.getInstance().doUploadFile(
                UploadParams().apply {
                    c("heap_dump")
                    a(uploadFile.absolutePath)
                },
                object : UploadListener<UploadResult2> {
                    // A null result skips onUploadSuccess, but the files are still deleted, so the
                    // caller gets neither callback.
                    override fun onSuccess(result: UploadResult2?) {
                        val uploadResult = result as UploadResult2?
                        if (uploadResult != null) {
                            try {
                                // If converting the media id to a URL throws, the error is only
                                // logged and onUploadSuccess is skipped, yet deleteFiles below
                                // still runs.
                                val url = MediaIdManager.convertToUrl(uploadResult.mediaId)
                                Logger.log(
                                    "Memory",
                                    "HeapDumpReporter",
                                    "upload file success ${uploadFile.absolutePath}"
                                )
                                onUploadSuccess(url)
                            } catch (e: Throwable) {
                                Logger.log("Memory", "HeapDumpReporter", "convertToUrl exception, code= ${e.message}")
                            }
                        }
                        deleteFiles()
                    }

                    // Files are deleted before onUploadFailure runs, so with deleteOnFailure set
                    // the dump is already gone when the caller is told.
                    override fun onException(code: Int, reason: String?) {
                        Logger.log(
                            "Memory",
                            "HeapDumpReporter",
                            "upload file exception, code= $code, reason= $reason"
                        )
                        if (deleteOnFailure) {
                            deleteFiles()
                        }
                        onUploadFailure()
                    }

                    override fun onProgress(current: Long, total: Long, percent: Int) {}

                    // This removes the original dump and, when compression produced a separate
                    // file, that zip too; without compression, file and uploadFile are the same
                    // object and only the second delete applies.
                    private fun deleteFiles() {
                        if (file != uploadFile) {
                            com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(file)
                            Logger.log(
                                "Memory",
                                "HeapDumpReporter",
                                "delete file  ${file.absolutePath}"
                            )
                        }
                        com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(uploadFile)
                        Logger.log(
                            "Memory",
                            "HeapDumpReporter",
                            "delete file ${uploadFile.absolutePath}"
                        )
                    }
                }
            )
        }
    }

    /**
     * The zip path comes from replacing ".hprof" in the canonical path, so /data/d/a.hprof becomes
     * /data/d/a.zip. If the name has no ".hprof", the derived path is the dump's own path, and the
     * existence check returns a file at that path without compressing.
     */
    private fun compressHprof(file: File): File {
        val absolutePath = file.absolutePath
        val zipFile = File(file.canonicalPath.replace(".hprof", ".zip"))
        // An existing zip is returned as it is and is not compressed again.
        if (zipFile.exists()) {
            Logger.log(
                "Memory",
                "HeapDumpReporter",
                "compressZip file exist ${zipFile.absolutePath}"
            )
            return zipFile
        }
        // Compress into a temporary file first, then rename it to the final zip
        val tempFile = File(file.canonicalPath.replace(".hprof", "-t.zip"))
        try {
            // Any temp file already at the -t.zip path is deleted before ZipUtil writes to it.
            if (tempFile.exists()) {
                com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(tempFile)
            }
            ZipUtil.compress(absolutePath, tempFile.absolutePath)
            // The result of renameTo is not read; if the rename fails, zipFile does not exist and
            // the caller's existence check cancels the upload.
            tempFile.renameTo(zipFile)
            Logger.log("Memory", "HeapDumpReporter", "zip compress success")
        } catch (e: Throwable) {
            Logger.log("Memory", "HeapDumpReporter", "compressZip exception ${e.message}")
        }
        // The temp file is removed whether compression and renaming succeeded or not, and any
        // error during that removal is ignored.
        try {
            if (tempFile.exists()) {
                com.alibaba.wireless.security.aopsdk.replace.java.io.File.delete(tempFile)
            }
        } catch (e: Throwable) {
        }
        return zipFile
    }

    /**
     * The report carries Keyword, Nick (the stored user nick, or empty when none is stored) and
     * FileUrl, plus reason, biz_tag and currentPage when uploadExtra is given; isQr picks which
     * cached key it is sent under. Every exception, from the preferences read to the send, is
     * swallowed.
     */
    fun reportHeapDumpInfo(url: String, uploadExtra: UploadExtra2?, isQr: Boolean) {
        try {
            val map = HashMap<String, String?>()
            val nick = PreferenceUtils.getPreferences("PreferenceForAppStart").getString(
                PreferenceUtils.getKey("pref_key_user_nick"),
                ""
            )
            map["Keyword"] = "Memory"
            map["Nick"] = nick
            map["FileUrl"] = url
            if (uploadExtra != null) {
                map["reason"] = uploadExtra.reason
                map["biz_tag"] = uploadExtra.bizTag
                map["currentPage"] = uploadExtra.currentPage
            }
            ReportSender.send(
                if (isQr) {
                    // The key is decoded only while its cache is null or empty; later calls reuse
                    // the cached value.
                    if (TextUtils.isEmpty(cachedUploadKeyQr)) {
                        cachedUploadKeyQr = StringDecoder.decode("qrTna42GEmis+De8pogHftIr6wffCxEyyRXj4rLt/Yjitl5T08INnzdlfH+Yi6LqxFzimG+7ZGc+IdgdW0hjjFXZKZk9tDg1dc2lgL7LlFX2wLq3TnKZCibfvHcq6+RzFMViEywRP/AYB25nu9aIAH1GBuE4LV/MysFCGdacdwmjR81CL7/WtDBrS/GNoMOi")
                    }
                    cachedUploadKeyQr
                } else {
                    if (TextUtils.isEmpty(cachedUploadKeyNormal)) {
                        cachedUploadKeyNormal = StringDecoder.decode("NRUbWrHRfq0oIfJvhmTpIFVD+ZxETEvE0bDNEv1qvyIFTc25mxY0/7mwATfsiFXdol2uBVhxQeB9U3W1XJTx8ndGL8bhaLQfWtqe0fojpjb6S8I0qpPjCFhL50IXGnhRUQDXoEx71RAlxtQXeSSMWda7wiXLEvUM75Dp4EuybJmLXe8Rob4vHzEQH26U1+te")
                    }
                    cachedUploadKeyNormal
                },
                map
            )
        } catch (e: Throwable) {
        }
    }

    /**
     * Null info does nothing. Otherwise one job is queued on the "HeapDumpReporter" executor, and
     * it reports in order: every GC path, repeated thread names, descriptor types, and one
     * unreachable big object. url goes to each MemLeakReportUtils call and may be null. Nothing
     * inside the job catches, so an exception stops the steps after it.
     */
    fun reportLeaks(heapReportInfo: HeapReportInfo?, url: String?) {
        if (heapReportInfo != null) {
            ActivityUtils.getExecutor("HeapDumpReporter").start(Runnable {
                // Each GC path goes to MemLeakReportUtils and to one oom_monitor_leaks commit. The
                // 250 ms sleep after each commit paces them, so five paths keep the job busy for
                // at least 1.25 s.
                for (gcPath in heapReportInfo.getGcPaths()) {
                    MemLeakReportUtils.reportGcPathLeak(gcPath, url)
                    val dumpReason = heapReportInfo.getRunningInfo().dumpReason
                    val currentPage = heapReportInfo.getRunningInfo().currentPage
                    val bizTag = heapReportInfo.getRunningInfo().bizTag
                    // The metric set is registered only while the flag is unset; the flag is set
                    // right afterwards and is never cleared here.
                    if (!MemTrackRegistrar.leaksRegistered) {
                        val statistics = SpmTracker.getStatistics()
                        statistics.register(
                            "dingtalk_app",
                            "oom_monitor_leaks",
                            DimensionSet.create().apply {
                                addDimension("oom_reason")
                                addDimension("leak_reason")
                                addDimension("leak_class")
                                addDimension("leak_object_summary")
                                addDimension("biz_tag")
                                addDimension("current_activity")
                            },
                            MeasureSet.create().apply {
                                addMeasure("instance_count")
                                addMeasure("retain_size")
                                addMeasure("statistic_version")
                            }
                        )
                        MemTrackRegistrar.leaksRegistered = true
                    }
                    val dimensionValues = DimensionValueSet.create()
                    // A null dump reason, page or biz tag is sent as an empty string; the leak
                    // reason, class and summary are passed on unchanged.
                    dimensionValues.setValue("oom_reason", dumpReason ?: "")
                    dimensionValues.setValue("leak_reason", gcPath.leakReason)
                    dimensionValues.setValue("leak_class", gcPath.leakClassName)
                    dimensionValues.setValue("leak_object_summary", gcPath.summary)
                    dimensionValues.setValue("current_activity", currentPage ?: "")
                    dimensionValues.setValue("biz_tag", bizTag ?: "")
                    val measureValues = MeasureValueSet.create()
                    // A missing instance count or retained size is sent as 0.0; statistic_version
                    // is a fixed 3.0 measure in this metric.
                    measureValues.setValue("instance_count", gcPath.instanceCount?.toDouble() ?: 0.0)
                    measureValues.setValue("retain_size", gcPath.retainedSize?.toDouble() ?: 0.0)
                    measureValues.setValue("statistic_version", 3.0)
                    SpmTracker.getStatistics().commit("dingtalk_app", "oom_monitor_leaks", dimensionValues, measureValues)
                    Thread.sleep(250)
                }
                // Only the first entry of the thread list is read, and it is taken as one
                // comma-separated list of thread names.
                if (heapReportInfo.getRunningInfo().getThreadList() != null && !heapReportInfo.getRunningInfo().getThreadList().isEmpty()) {
                    // Splitting can yield empty strings, for example from a trailing comma, and
                    // countNonEmpty drops them. A name seen 13 times gets one report with count
                    // 13, while a name seen 12 times gets none.
                    val threadNames = heapReportInfo.getRunningInfo().getThreadList().get(0).split(",")
                    for (next in countNonEmpty(threadNames).entries) {
                        if (next.value > 12) {
                            MemLeakReportUtils.reportThreadLeak(next.key, next.value, url)
                            val currentPage = heapReportInfo.getRunningInfo().currentPage
                            val bizTag = heapReportInfo.getRunningInfo().bizTag
                            // Thread leaks keep their own registration flag and their own metric
                            // set.
                            if (!MemTrackRegistrar.threadLeaksRegistered) {
                                val statistics = SpmTracker.getStatistics()
                                statistics.register(
                                    "dingtalk_app",
                                    "oom_monitor_thread_leaks",
                                    DimensionSet.create().apply {
                                        addDimension("leak_thread")
                                        addDimension("current_activity")
                                        addDimension("biz_tag")
                                    },
                                    MeasureSet.create().apply {
                                        addMeasure("leak_count")
                                        addMeasure("statistic_version")
                                    }
                                )
                                MemTrackRegistrar.threadLeaksRegistered = true
                            }
                            val dimensionValues = DimensionValueSet.create()
                            dimensionValues.setValue("leak_thread", next.key)
                            dimensionValues.setValue("current_activity", currentPage ?: "")
                            dimensionValues.setValue("biz_tag", bizTag ?: "")
                            val measureValues = MeasureValueSet.create()
                            measureValues.setValue("leak_count", next.value.toDouble())
                            measureValues.setValue("statistic_version", 3.0)
                            SpmTracker.getStatistics().commit("dingtalk_app", "oom_monitor_thread_leaks", dimensionValues, measureValues)
                            Thread.sleep(250)
                        }
                    }
                }
                // The first descriptor-list entry likewise holds comma-separated descriptor lines;
                // counts per type are always built, but nothing is reported unless there are more
                // than 1000 lines.
                if (heapReportInfo.getRunningInfo().getFdList() != null && !heapReportInfo.getRunningInfo().getFdList().isEmpty()) {
                    val fdLines = heapReportInfo.getRunningInfo().getFdList().get(0).split(",")
                    val countFileTypes = countFileTypes(fdLines)
                    if (fdLines.size > 1000) {
                        // scanFdLines picks one type from all the lines, and its count comes from
                        // the per-type map, or 0 if it is absent. For example, 1200 lines with 900
                        // of the picked type give reportFdLeak(type, 900, 1200, url).
                        val scanFdLines = FdReasonScanner.scanFdLines(fdLines)
                        val num = countFileTypes.get(scanFdLines)
                        MemLeakReportUtils.reportFdLeak(
                            scanFdLines,
                            (if (num != null) num else 0).toInt(),
                            fdLines.size,
                            url
                        )
                        val fdTypeIterator: Iterator<Map.Entry<String, Int>> = countFileTypes.entries.iterator()
                        while (fdTypeIterator.hasNext()) {
                            val entry = fdTypeIterator.next()
                            // After that, each type with at least 100 descriptors gets its own
                            // commit; this test is >= 100, whereas the thread test is > 12.
                            if (entry.value >= 100) {
                                // The key is already a scanFdLine result, and it is run through
                                // scanFdLine once more to get the reported name.
                                val fdName = FdReasonScanner.scanFdLine(entry.key)
                                val currentPage = heapReportInfo.getRunningInfo().currentPage
                                val bizTag = heapReportInfo.getRunningInfo().bizTag
                                if (!MemTrackRegistrar.fdLeaksRegistered) {
                                    val statistics = SpmTracker.getStatistics()
                                    statistics.register(
                                        "dingtalk_app",
                                        "oom_monitor_fd_leaks",
                                        DimensionSet.create().apply {
                                            addDimension("leak_fd")
                                            addDimension("current_activity")
                                            addDimension("biz_tag")
                                            addDimension("statistic_version")
                                        },
                                        MeasureSet.create().apply {
                                            addMeasure("leak_count")
                                        }
                                    )
                                    MemTrackRegistrar.fdLeaksRegistered = true
                                }
                                val dimensionValues = DimensionValueSet.create()
                                dimensionValues.setValue("leak_fd", fdName)
                                dimensionValues.setValue("current_activity", currentPage ?: "")
                                dimensionValues.setValue("biz_tag", bizTag ?: "")
                                // In this metric and the unreachable-array one, statistic_version
                                // is a dimension holding the string "3.0", not a 3.0 measure as in
                                // the leaks and thread metrics.
                                dimensionValues.setValue("statistic_version", "3.0")
                                val measureValues = MeasureValueSet.create()
                                measureValues.setValue("leak_count", entry.value.toDouble())
                                SpmTracker.getStatistics().commit("dingtalk_app", "oom_monitor_fd_leaks", dimensionValues, measureValues)
                                Thread.sleep(250)
                            }
                        }
                    }
                }
                // At most one big object is reported, and only when it has both a class name and a
                // simple summary; no sleep follows this final commit.
                val unreachableLeakBigObject = heapReportInfo.getUnreachableLeakBigObject()
                if (unreachableLeakBigObject != null
                    && unreachableLeakBigObject.getClassName() != null
                    && unreachableLeakBigObject.getSimpleSummary() != null
                ) {
                    MemLeakReportUtils.reportUnreachableBigArray(unreachableLeakBigObject, url)
                    val className = unreachableLeakBigObject.getClassName()!!
                    val totalSize = unreachableLeakBigObject.getTotalSize()
                    val bizTag = heapReportInfo.getRunningInfo().bizTag
                    if (!MemTrackRegistrar.unreachableArrayLeaksRegistered) {
                        val statistics = SpmTracker.getStatistics()
                        statistics.register(
                            "dingtalk_app",
                            "unreachable_array_leaks",
                            DimensionSet.create().apply {
                                addDimension("leak_class")
                                addDimension("biz_tag")
                                addDimension("statistic_version")
                            },
                            MeasureSet.create().apply {
                                addMeasure("total_size")
                            }
                        )
                        MemTrackRegistrar.unreachableArrayLeaksRegistered = true
                    }
                    val dimensionValues = DimensionValueSet.create()
                    dimensionValues.setValue("leak_class", className)
                    dimensionValues.setValue("biz_tag", bizTag ?: "")
                    dimensionValues.setValue("statistic_version", "3.0")
                    val measureValues = MeasureValueSet.create()
                    measureValues.setValue("total_size", totalSize.toDouble())
                    SpmTracker.getStatistics().commit("dingtalk_app", "unreachable_array_leaks", dimensionValues, measureValues)
                }
            })
        }
    }

    /**
     * This counts each non-empty string in first-seen order; for example ["a", "", "b", "a"] gives
     * {a=2, b=1}.
     */
    fun countNonEmpty(split: List<String>): Map<String, Int> {
        val hashMap = LinkedHashMap<String, Int>()
        for (str in split) {
            if (!str.isNullOrEmpty()) {
                var num = hashMap.get(str)
                hashMap.put(str, (if (num != null) num else 0).toInt() + 1)
            }
        }
        return hashMap
    }

    /**
     * This groups non-empty descriptor lines by their scanFdLine result and counts each group in
     * first-seen order, so three lines that map to X, Y and X give {X=2, Y=1}.
     */
    fun countFileTypes(split: List<String>): Map<String, Int> {
        val hashMap = LinkedHashMap<String, Int>()
        for (str in split) {
            if (!str.isNullOrEmpty()) {
                val scanFdLine = FdReasonScanner.scanFdLine(str)
                var num = hashMap.get(scanFdLine)
                hashMap.put(scanFdLine, (if (num != null) num else 0).toInt() + 1)
            }
        }
        return hashMap
    }
}
