/*
 * Runs on a worker thread for one command: it zips the logs selected by the command's conditions
 * and passes a non-empty zip to the handler's uploadFile, while a missing or empty zip is reported
 * as a miss stat of size 0 and logged.
 */
package unnamed;

import com.alibaba.android.holmes.loghub.models.EndpointLogCollectCmdModel;

import java.io.File;

final class UploadRunnable implements Runnable {
    final HolmesPullHandler handler;
    final EndpointLogCollectCmdModel model;

    UploadRunnable(HolmesPullHandler handler, EndpointLogCollectCmdModel model) {
        this.handler = handler;
        this.model = model;
    }

    @Override
    public final void run() {

        Logger.log("Holmes", "", "[HolmesPullHandler] start uploadFile...");
        File logFile = HolmesPullHandler.zipLogFile(model.conditions);
        // A zero-length zip is treated like a missing one, so nothing empty is ever uploaded.
        if (logFile != null && logFile.length() > 0L) {
            // 上传
            handler.uploadFile(model.conditions, logFile);
        } else {
            StatsReporter.report(new StatsReporter.Builder()
                                     .setBizType("holmes")
                                     .setResult("miss")
                                     .build()
                                     .toParams(),
                                 0L);
            Logger.log("Holmes", "", "[HolmesPullHandler] uploadFile is null or size <= 0");
        }


    }
}
